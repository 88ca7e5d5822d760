/*
 * Shows a bottom-aligned wheel of named options for one datapoint of the device named by the
 * "DeviceID" intent extra, and on confirm sends the chosen option's integer value to that device
 * as JSON through the MQClient singleton. onCreate finds the device in the current project and
 * gets its datapoint through Tools by protocol id. It then pairs the datapoint's JSON name and
 * value arrays into parameterList, whose texts fill items for the LoopView. The wheel reports an
 * index into items, selecttext keeps that text, and the confirm handler finds the Parameter with
 * the same text to get its datapoint id and value.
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

public class SelectMrdqlgRoomSpeedDialog extends AppCompatActivity implements View.OnClickListener {

    /**
     * Option texts shown in the wheel, in the same order as parameterList; the selection listener
     * indexes straight into this list.
     */
    List<String> items= new ArrayList<>();

    LoopView mSelectWenDuLoopView;
    TextView title,mTextcancel,mTextMakeSure;



    String noAction,setUp;
    /**
     * The empty start value is replaced by the noAction text in onCreate, then by the first
     * option's text if there is one.
     */
    String selecttext="";

    int mDeviceID = 0;// 设备ID
    ProjectListResponse.Device mDevice = null;

    /**
     * Set in getData; null when no device matched, and then the title, items and parameterList are
     * left untouched.
     */
    DatapointBean datapointBean=null;
    List<Parameter> parameterList = null;

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mrdqlg_high_parameter);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        noAction= MyApplication.context.getString(R.string.noAction);
        setUp = MyApplication.context.getString(R.string.setUp);
        selecttext=noAction;

        mSelectWenDuLoopView = (LoopView) findViewById(R.id.SelectWenDuLoopView);
        title = (TextView) findViewById(R.id.title);
        mTextcancel = (TextView) findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectWenDuLoopView.setTextSize(13);
        mSelectWenDuLoopView.setNotLoop();
        mSelectWenDuLoopView.setCurrentPosition(0);


        // getData must run first because setTitle and initItem read datapointBean, and initItem
        // must run before getFirstSelectText, which reads parameterList, and before setItems.
        getData();
        setTitle();
        initItem();
        getFirstSelectText();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // index is a position in items, so this relies on items being the same list given
                // to setItems.
                selecttext=items.get(index);
            }
        });


    }


    /**
     * The title becomes the setUp text followed by the datapoint description; with no description
     * the layout's own title text stays.
     */
    private void setTitle(){
        if(datapointBean!=null){
            String desc = datapointBean.getDesc();
            if(desc!=null&&desc.length()>0){
                if(title!=null){
                    title.setText( setUp+desc);
                }
            }
        }
    }

    /**
     * Matches the wheel's start position 0, so confirming without scrolling sends the first
     * option. With no options, selecttext stays the noAction text and nothing is sent.
     */
    private void getFirstSelectText(){
        if(parameterList!=null&&parameterList.size()>0){
            Parameter parameter = parameterList.get(0);
            if(parameter!=null){
                selecttext= parameter.getDpText();
            }
        }
    }

    private void getData(){
        // A missing "DeviceID" extra reads as 0, which only finds a device if the project has one
        // with id 0.
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDevice = getDeviceByDeviceID(mDeviceID);

        datapointBean = getFanSetDataPointBean();
    }


    private DatapointBean getFanSetDataPointBean(){
        if(mDevice!=null){
            return Tools.getMrdqlgRoomFansetDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * The datapoint stores names and values as JSON array text, which getParameterList pairs by
     * position. Options whose text is null are not added to items.
     */
    private void initItem(){
        if(datapointBean!=null){
            //datapoint信息
            String id = datapointBean.getId();
            String values = datapointBean.getValues();
            String names = datapointBean.getNames();

            parameterList = getParameterList(id, names, values);
            if(parameterList!=null){
                int size = parameterList.size();
                for(int i=0;i<size;i++){
                    Parameter parameter = parameterList.get(i);
                    if(parameter!=null){
                        String dpText = parameter.getDpText();
                        if(dpText!=null){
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
        // Passing 0 for both animations closes the dialog without an exit transition.
        overridePendingTransition(0,0);
    }

    /**
     * Pairs the two JSON arrays by position. Example: names ["Low","High"] and values [1,3] give
     * two Parameters with the texts "Low" and "High" and the values 1 and 3. Arrays of different
     * lengths give an empty list. A JSONException, such as a value that is not an int, stops
     * parsing but keeps the pairs added before it. A null argument gives an empty list, and
     * Integer.parseInt throws if dpid is not numeric.
     */
    private List<Parameter> getParameterList(String dpid, String name, String value){
        List<Parameter> params = new ArrayList<>();
        if(dpid==null||name==null||value==null){
            return params;
        }
        int id = Integer.parseInt(dpid);
        try {
            JSONArray nameJsonArray = new JSONArray(name);
            JSONArray valueJsonArray = new JSONArray(value);
            if(nameJsonArray.length()==valueJsonArray.length()){
                int length = nameJsonArray.length();
                for(int i=0;i<length;i++){
                    String nameText = nameJsonArray.getString(i);
                    int valueText = valueJsonArray.getInt(i);
                    params.add(new Parameter(id, valueText, nameText));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // Matching is by text, so every option with the chosen text is sent. The result is
                // RESULT_OK whether or not anything was sent.
                if(selecttext!=null&&parameterList!=null){
                    int size = parameterList.size();
                    for(int i=0;i<size;i++){
                        Parameter parameter =parameterList.get(i);
                        if(parameter!=null&&(parameter.getDpText()).equals(selecttext)){
                            MQClient client = MQClient.getInstance();
                            // The message carries the device id, the option's datapoint id and its
                            // value as an Integer.
                            SetDeviceDpData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), parameter.getDpId(), Integer.valueOf(parameter.getDpValue()));
                            // Gson turns the SetDeviceDpData object into JSON text, which MQClient
                            // then sends.
                            client.sendMessage(gson.toJson(queryDevieData));
                        }
                    }
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Wraps the device id, datapoint id and value in a DevdpmsgBean inside a SetDeviceDpData, the
     * shape that is serialized on confirm.
     */
    private SetDeviceDpData getQueryDevieData(int devid, int dpId, Object data){
        SetDeviceDpData queryDevieData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpId);
        devdpmsgBean.setData(data);
        queryDevieData.setDevdpmsg(devdpmsgBean);
        return queryDevieData;
    }


    private List<Parameter> getParameterList(String dpid, int min, int max){
        List<Parameter> params = new ArrayList<>();
        if(dpid==null){
            return params;
        }
        int id = Integer.parseInt(dpid);
        for(int i=min;i<max+1;i++){
            params.add(new Parameter(id, i, i+" "+datapointBean.getUnit()));
        }
        return params;
    }

    /**
     * Linear search of the current project's devices for the first one with the given id. Returns
     * null if there is no project, the list is null or empty, or no device matches.
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int did){
        ProjectListResponse.Device device = null;
        ProjectListResponse.Project currentProject = MyApplication.getInstances().getProject();
        List<ProjectListResponse.Device> mDeviceList = null;
        if(currentProject!=null){
            mDeviceList = currentProject.getAllDevice();
        }

        if(mDeviceList!=null&&mDeviceList.size()>0){
            int size = mDeviceList.size();
            for(int i=0;i<size;i++){
                ProjectListResponse.Device device1 = mDeviceList.get(i);
                if(device1!=null&&device1.getDeviceid()==did){
                    device = device1;
                    break;
                }
            }
        }
        return device;
    }
}
