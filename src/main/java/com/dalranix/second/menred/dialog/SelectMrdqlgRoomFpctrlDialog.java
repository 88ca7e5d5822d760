/*
 * A bottom-anchored activity that lets the user pick one option of a device datapoint from a wheel
 * and sends it as a device datapoint message. onCreate takes the device id from the intent, finds
 * the device in the application's current project, and loads the matching datapoint through Tools
 * by the device's protocol id. The datapoint's names and values, both JSON arrays, are paired into
 * Parameter entries; their texts fill the wheel, and the listener keeps the chosen text in
 * selecttext. Confirming finds the entry with that text, sends its integer value through MQClient
 * as JSON, and closes with RESULT_OK; cancel only closes.
 */
package com.dalranix.second.menred.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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

public class SelectMrdqlgRoomFpctrlDialog extends AppCompatActivity implements View.OnClickListener {


    TextView mTextcancel;
    TextView mTextMakeSure;

    LoopView mSelectWenDuLoopView;
    /**
     * Option texts in the same order as parameterList, so wheel index i shows the text of entry i.
     */
    List<String> items = new ArrayList<>();


    TextView title;
    String noAction;
    String setUp;

    /**
     * Chosen option text: it starts as the noAction text, becomes the first option's text after
     * initItem, and then follows the wheel.
     */
    String selecttext = null;

    /**
     * Comes from the DeviceID extra, defaulting to 0 when absent.
     */
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice = null;

    DatapointBean datapointBean = null;

    /**
     * Options paired from the datapoint's JSON arrays; it stays null without a datapoint, and
     * confirming then sends nothing.
     */
    List<Parameter> parameterList = null;


    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_mrdqlg_high_parameter);

        // Full width and bottom gravity make the activity appear as a sheet along the screen's
        // lower edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        noAction = MyApplication.context.getString(R.string.noAction);
        setUp = MyApplication.context.getString(R.string.setUp);

        selecttext = noAction;
        mSelectWenDuLoopView = (LoopView) this.findViewById(R.id.SelectWenDuLoopView);
        title = (TextView) this.findViewById(R.id.title);
        mTextcancel = (TextView) this.findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) this.findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);

        mSelectWenDuLoopView.setTextSize(13);
        mSelectWenDuLoopView.setNotLoop();

        // 设置初始位置
        mSelectWenDuLoopView.setCurrentPosition(0);

        // Runs before setTitle and initItem, which both need the datapointBean loaded here.
        getData();

        setTitle();
        // Fills parameterList and items; getFirstSelectText and setItems afterwards depend on
        // both.
        initItem();

        getFirstSelectText();// 获取默认项

        mSelectWenDuLoopView.setItems(items);

        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only the text is stored; the message is built from it in onClick.
                selecttext = items.get(index);
            }
        });
    }


    /**
     * Shows the setUp text followed by the datapoint description, and leaves the layout's title
     * when the description is missing or empty.
     */
    private void setTitle(){
        if(datapointBean != null) {
            String mDescName = datapointBean.getDesc();
            if(mDescName != null && mDescName.length() > 0){
                if(title != null){
                    title.setText(setUp + mDescName);
                }
            }
        }
    }

    private void getFirstSelectText(){
        // If no options were built, selecttext stays the noAction text, which no option carries,
        // so confirming sends nothing.
        if(parameterList != null && parameterList.size() > 0){
            Parameter itemParameter = parameterList.get(0);
            if(itemParameter != null){
                selecttext = itemParameter.getDpText();
            }
        }
    }

    private void getData() {
        // Device lookup must come before the datapoint lookup, since the datapoint is chosen by
        // the device's protocol id.
        Intent intent = getIntent();
        mDeviceID = intent.getIntExtra("DeviceID",0);

        mDevice = getDeviceByDeviceID(mDeviceID);
        // 获取当前点的数据
        datapointBean = getLockDataPointBean();
    }

    private DatapointBean getLockDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgRoomFpctrlDataPointBean(mDevice.getProtocolid());// 获取当前点的数据
        }
        return null;
    }

    private void initItem() {

        if(datapointBean != null) {
            String strId = datapointBean.getId();
            String strNames = datapointBean.getNames();
            String strValues = datapointBean.getValues();

            // Builds options from the datapoint's names and values, both stored as JSON array
            // strings.
            parameterList = getParameterList(strId,strNames,strValues);

            if (parameterList != null) {
                int size = parameterList.size();
                for (int i = 0; i < size; i++) {
                    Parameter itemParameter = parameterList.get(i);
                    if(itemParameter != null) {
                        String value = itemParameter.getDpText();
                        if (value != null) {
                            items.add(value);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    private List<Parameter> getParameterList(String id, String names, String values) {
        // Pairs names[i] with values[i] into a Parameter under the datapoint id. Example: names
        // ["A","B"] and values [0,1] give two options, A with 0 and B with 1. A null argument or
        // arrays of different lengths give an empty list. The id is parsed outside the try, so a
        // non-numeric id throws NumberFormatException out of this method.
        List<Parameter> parameterList = new ArrayList<>();
        if(id != null && names != null && values != null){
            int nId = Integer.parseInt(id);
            try{
                JSONArray namesArray = new JSONArray(names);
                JSONArray valuesArray = new JSONArray(values);
                if(namesArray.length() == valuesArray.length()) {
                    int size = namesArray.length();
                    for (int i = 0; i < size; i++) {
                        String key = namesArray.getString(i);
                        int value = valuesArray.getInt(i);
                        parameterList.add(new Parameter(nId, value,key));
                    }
                }
            } catch (JSONException e) {
                // A JSON error is only printed, and whatever options were added before it are
                // still returned.
                e.printStackTrace();
            }
        }
        return parameterList;
    }


    private List<Parameter> getParameterList(String id, int min, int max) {

        List<Parameter> parameterList = new ArrayList<>();
        if(id != null ){
            int nId = Integer.parseInt(id);
            for(int i = min; i < max + 1; i++){
                parameterList.add(new Parameter(nId,i,i+" "+datapointBean.getUnit()));
            }
        }
        return parameterList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:

                if (selecttext != null) {
                    if (parameterList != null) {
                        int size = parameterList.size();
                        for (int i = 0; i < size; i++) {
                            Parameter itemParameter = parameterList.get(i);
                            if (itemParameter != null) {
                                // Each option whose text equals the selection is sent, with its
                                // datapoint id and its value as an Integer.
                                if (itemParameter.getDpText().equals(selecttext)) {
                                    MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(mDevice.getDeviceid(), itemParameter.getDpId(), Integer.valueOf(itemParameter.getDpValue()))));
                                }
                            }
                        }
                    }
                }

                // RESULT_OK is set even if nothing matched and nothing was sent.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Builds the SetDeviceDpData envelope with device id, datapoint id and value for Gson to
     * serialize.
     */
    private SetDeviceDpData getQueryDevieData(int deviceid,int dpid,Object data){
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean mSetDeviceDpDataBean = new SetDeviceDpData.DevdpmsgBean();
        mSetDeviceDpDataBean.setDevid(deviceid);
        mSetDeviceDpDataBean.setDpid(dpid);
        mSetDeviceDpDataBean.setData(data);
        setDeviceDpData.setDevdpmsg(mSetDeviceDpDataBean);
        return setDeviceDpData;
    }

    /* 根据deviceID获取Device*/
    private ProjectListResponse.Device getDeviceByDeviceID(int deviceid) {
        // Returns the first device in the current project with the given id, or null when there is
        // no project, no devices, or no match.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if(project != null) {
            List<ProjectListResponse.Device> allDevices = project.getAllDevice();
            if(allDevices != null && allDevices.size() > 0) {
                int size = allDevices.size();
                for(int i = 0; i < size; i++){
                    ProjectListResponse.Device itemDevice = allDevices.get(i);
                    if(itemDevice != null && itemDevice.getDeviceid() == deviceid){
                        return itemDevice;
                    }
                }
            }
        }
        return null;
    }


}
