/*
 * Bottom-anchored picker activity that shows the named options of one data point of a device on a
 * LoopView wheel and sends the chosen option to the device through MQClient. onCreate reads the
 * device id from the intent and looks the device up in the application's current project. It then
 * gets the DatapointBean for the device's protocol id from Tools and turns the bean's JSON names
 * and values into Parameter entries whose texts fill the wheel. The wheel listener keeps
 * selecttext in step with the wheel. On confirm, the Parameter with that text is wrapped in a
 * SetDeviceDpData message, serialized with Gson and sent, and the activity finishes with
 * RESULT_OK.
 */
package com.dalranix.second.menred.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.Tools;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectMrdqlgRoomPowerupoffDialog extends AppCompatActivity implements View.OnClickListener {
    LoopView mSelectWenDuLoopView;
    List<String> items = new ArrayList<String>();
    /**
     * Text of the option now on the wheel; onClick finds the option to send by comparing this
     * text, not by index.
     */
    String selecttext = null;
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice = null ;
    DatapointBean dataPointBean = null ;
    List<Parameter> parameterList = null ;
    TextView title;
    TextView mTextcancel ;
    TextView mTextMakeSure ;
    String noAction = null ;
    String setUp = null ;
    Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mrdqlg_high_parameter);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        noAction = MyApplication.context.getString(R.string.noAction);
        setUp = MyApplication.context.getString(R.string.setUp);
        // Default used until an option text is known; if the data point yields no options it
        // stays, matches nothing in onClick, and confirming sends no message.
        selecttext = noAction ;
        mSelectWenDuLoopView = (LoopView) findViewById(R.id.SelectWenDuLoopView);
        title = (TextView) findViewById(R.id.title);
        mTextcancel = (TextView) findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectWenDuLoopView.setTextSize(13);
        mSelectWenDuLoopView.setNotLoop();
        // The wheel starts on its first entry, which is why getFirstSelectText later copies the
        // first option's text into selecttext.
        mSelectWenDuLoopView.setCurrentPosition(0);
        // Order matters: getData must set mDevice and dataPointBean before setTitle and initItem
        // read them, and getFirstSelectText must run after initItem fills parameterList, or
        // selecttext stays at the noAction string.
        getData();
        setTitle();
        initItem();
        getFirstSelectText();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The LoopView passes an index into items, which holds only the non-null option
                // texts.
                selecttext = items.get(index);
            }
        });
    }

    /**
     * Sets the heading to the setUp string followed by the data point description; with no bean or
     * an empty description the title view keeps its layout text.
     */
    private void setTitle() {
        String title1 = setUp ;
        if(dataPointBean != null){
            String desc = dataPointBean.getDesc();
            if(desc != null && desc.length()>0){
                if(title != null){
                    title.setText(title1 + desc);
                }
            }
        }
    }

    private void getFirstSelectText() {
        if(parameterList != null && parameterList.size()>0){
            Parameter parameter = parameterList.get(0);
            if(parameter != null){
                selecttext = parameter.getDpText();
            }
        }
    }

    private void getData() {
        // A missing "DeviceID" extra gives 0, which is then looked up like any other id.
        this.mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        this.mDevice = getDeviceByDeviceID(mDeviceID);
        dataPointBean = getLockDataPointBean();
    }

    /**
     * Returns null when no device matched, so later steps see no data point and build no options.
     */
    private DatapointBean getLockDataPointBean() {
        if(mDevice != null){
            return Tools.getMrdqlgRoomPowerupoffDataPointBean(mDevice.getProtocolid());
        }
        return null ;
    }

    /**
     * Fills parameterList from the bean's names and values, then copies each non-null option text
     * into items; with no bean, items stays empty and parameterList stays null.
     */
    private void initItem() {
        if(dataPointBean != null){
            List<Parameter> parameterList1 = getParameterList( dataPointBean.getId(),dataPointBean.getNames()
                    ,dataPointBean.getValues());
            parameterList = parameterList1 ;
            if(parameterList != null){
                int size = parameterList.size();
                for (int i =0;i< size;i++){
                    Parameter parameter = parameterList.get(i);
                    if(parameter != null){
                        String dpText = parameter.getDpText();
                        if(dpText != null){
                            items.add(dpText);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);  //去除activity进入退出动画
    }

    /**
     * Pairs the i-th entry of the names JSON array with the i-th entry of the values JSON array
     * under one data point id; names ["A","B"] with values [0,1] give two Parameters, A with 0 and
     * B with 1. Arrays of different lengths yield an empty list, and a JSONException stops the
     * loop but keeps the entries added before it. dpid must be a decimal integer string, as its
     * parse sits outside the try.
     */
    private List<Parameter> getParameterList(String dpid,String names,String values){
        List<Parameter> parameterList = new ArrayList<Parameter>() ;
        if(dpid != null && names != null && values != null){
            int dpiddInt = Integer.parseInt(dpid);
            try {
                JSONArray namesArray = new JSONArray(names);
                JSONArray valuesArray = new JSONArray(values);
                if(namesArray.length() == valuesArray.length()){
                    int length = namesArray.length();
                    for(int i = 0 ; i < length ;i++) {
                        String nameString = namesArray.getString(i);
                        int valueInt = valuesArray.getInt(i);
                        Parameter parameter = new Parameter(dpiddInt,valueInt,nameString);
                        parameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList ;
    }

    /**
     * Builds one Parameter per integer from min to max inclusive, labelled with the number, a
     * space and the bean's unit; min 1, max 3 and unit "x" give "1 x", "2 x", "3 x". It reads the
     * dataPointBean field, so that must be set first.
     */
    private List<Parameter> getParameterList(String dpid,int min,int max){
        List<Parameter> parameterList = new ArrayList<Parameter>() ;
        if(dpid != null){
            int dpiddInt = Integer.parseInt(dpid);
            for(int i = min ; i < max +1 ;i++){
                Parameter parameter = new Parameter(dpiddInt, i,i+" "+ dataPointBean.getUnit());
                parameterList.add(parameter);
            }
        }
        return parameterList ;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.text_cancel:
                finish();
                break;
            // Sends one message for each option whose text equals selecttext, so duplicate texts
            // would each be sent; the activity returns RESULT_OK and closes whether or not
            // anything matched.
            case R.id.text_make_sure:
                if(selecttext != null ){
                    if(parameterList != null){
                        int size = parameterList.size();
                        for(int i = 0 ;i < size ; i++){
                            Parameter parameter = parameterList.get(i);
                            if(parameter != null)
                                if(parameter.getDpText().equals(selecttext)){
                                    // mDevice is non-null here, because options exist only when a
                                    // device was found and its data point resolved.
                                    SetDeviceDpData dpData = getQueryDevieData(mDevice.getDeviceid()
                                            ,parameter.getDpId(),parameter.getDpValue());
                                    MQClient.getInstance().sendMessage(gson.toJson(dpData));
                                }
                        }
                    }
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private SetDeviceDpData getQueryDevieData(int devid,int dpid,Object data) {
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return setDeviceDpData;
    }

    /**
     * Linear scan of the current project's device list that returns the first device with this id,
     * or null when there is no project, no device list or no match.
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int DeviceID) {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if(project != null){
            List<ProjectListResponse.Device> allDevice = project.getAllDevice();
            if(allDevice != null && allDevice.size()>0){
                int size = allDevice.size();
                for (int i = 0 ;i < size ;i++){
                    ProjectListResponse.Device device = allDevice.get(i);
                    if(device != null){
                        if(device.getDeviceid() == DeviceID){
                            return device ;
                        }
                    }
                }
            }
        }
        return null ;
    }
}
