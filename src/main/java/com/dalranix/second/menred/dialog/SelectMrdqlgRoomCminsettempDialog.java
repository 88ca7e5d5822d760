/*
 * A bottom-anchored activity that lets the user pick one numeric setting for a device datapoint on
 * a wheel and sends the choice as a device datapoint message. onCreate reads the device id from
 * the intent, finds that device in the application's current project, and asks Tools for the
 * datapoint description that matches the device's protocol id. The datapoint's min, max and step
 * generate a list of Parameter2 entries, and their labels fill the wheel. The wheel listener keeps
 * the chosen label in selecttext. Confirming looks that label up in the list, sends the matching
 * key through MQClient as Gson-serialized JSON, and closes with RESULT_OK; cancel only closes.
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
import com.dalranix.second.menred.Parameter2;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.Tools;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectMrdqlgRoomCminsettempDialog extends AppCompatActivity implements View.OnClickListener {


    TextView mTextcancel;
    TextView mTextMakeSure;

    LoopView mSelectWenDuLoopView;
    /**
     * Wheel labels, added in the same order as parameterList, so a wheel index and a list index
     * point at the same entry.
     */
    List<String> items = new ArrayList<>();


    TextView title;
    String noAction;
    String setUp;

    /**
     * Label of the current choice: it starts as the noAction text, getFirstSelectText replaces it
     * with the first generated label, and after that it follows the wheel.
     */
    String selecttext = null;

    /**
     * Read from the DeviceID extra; it is 0 when the extra is absent.
     */
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice = null;

    DatapointBean datapointBean = null;

    /**
     * Entries generated from the datapoint range; it stays null when no datapoint was found, and
     * onClick then sends nothing.
     */
    List<Parameter2> parameterList = null;


    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_mrdqlg_high_parameter);

        // Pins the window to the bottom edge at full screen width, so the activity shows as a
        // bottom sheet.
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

        // getData must run first, because setTitle and initItem both read the datapointBean it
        // loads.
        getData();

        setTitle();
        // initItem fills items and parameterList, and both getFirstSelectText and setItems below
        // depend on them.
        initItem();

        getFirstSelectText();// 获取默认项

        mSelectWenDuLoopView.setItems(items);

        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only records the label; nothing is sent until the confirm button is pressed.
                selecttext = items.get(index);
            }
        });
    }


    /**
     * Title becomes the setUp text followed by the datapoint description; with no datapoint or an
     * empty description, the layout's own title stays.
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
        // With an empty list, selecttext keeps the noAction text. That text matches no entry, so
        // confirming sends nothing.
        if(parameterList != null && parameterList.size() > 0){
            Parameter2 itemParameter = parameterList.get(0);
            if(itemParameter != null){
                selecttext = itemParameter.getValue();
            }
        }
    }

    private void getData() {
        // Resolves the device from the DeviceID extra and then the datapoint for that device's
        // protocol id; either result may be null.
        Intent intent = getIntent();
        mDeviceID = intent.getIntExtra("DeviceID",0);

        mDevice = getDeviceByDeviceID(mDeviceID);
        // 获取当前点的数据
        datapointBean = getLockDataPointBean();
    }

    private DatapointBean getLockDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgRoomCminsettempDataPointBean(mDevice.getProtocolid());// 获取当前点的数据
        }
        return null;
    }

    private void initItem() {

        if(datapointBean != null) {
            String strId = datapointBean.getId();
            String strMin = datapointBean.getMin();
            String strMax = datapointBean.getMax();
            String strStep = datapointBean.getStep();

            // The datapoint stores min, max and step as strings, and they are parsed to doubles
            // before the range is walked.
            parameterList = getParameterList(strId,Double.parseDouble(strMin),Double.parseDouble(strMax),Double.parseDouble(strStep));

            if (parameterList != null) {
                int size = parameterList.size();
                for (int i = 0; i < size; i++) {
                    Parameter2 itemParameter = parameterList.get(i);
                    if(itemParameter != null) {
                        String value = itemParameter.getValue();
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
        // Passing 0 for both animations closes the dialog with no exit transition.
        overridePendingTransition(0, 0);
    }

    private List<Parameter> getParameterList(String id, String names, String values) {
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
                e.printStackTrace();
            }
        }
        return parameterList;
    }


    private List<Parameter2> getParameterList(String id, double min, double max,double step) {

        // Walks from min to max inclusive in step increments using BigDecimal, so decimal steps
        // add up exactly instead of drifting. Example: min 16, max 18, step 0.5 gives 16.0, 16.5,
        // 17.0, 17.5, 18.0, five entries. A max below min gives an empty list.
        List<Parameter2> parameterList = new ArrayList<>();
        if(id != null ){
            int nId = Integer.parseInt(id);
            for(BigDecimal b = BigDecimal.valueOf(min); b.compareTo(BigDecimal.valueOf(max)) <= 0; b = b.add(BigDecimal.valueOf(step))){
                // String.valueOf(1.0) is "1.0", which ends in 0, so a whole-number step stores int
                // keys with labels like "16 " plus the unit. String.valueOf(0.5) is "0.5", so that
                // step keeps double keys with labels like "16.5 " plus the unit.
                double i = b.doubleValue();
                //判断是否是小数
                if(String.valueOf(step).endsWith("0")) {
                    int key = (int) i;
                    parameterList.add(new Parameter2(nId, key, key + " " + datapointBean.getUnit()));
                }else{
                    parameterList.add(new Parameter2(nId, i, i + " " + datapointBean.getUnit()));
                }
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
                            Parameter2 itemParameter = parameterList.get(i);
                            if (itemParameter != null) {
                                // Every entry whose label equals the selection is sent, each as
                                // its own message carrying the datapoint id and the entry's key as
                                // a Double.
                                if (itemParameter.getValue().equals(selecttext)) {
                                    MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(mDevice.getDeviceid(), itemParameter.getId(), Double.valueOf(itemParameter.getKey()))));
                                }
                            }
                        }
                    }
                }

                // RESULT_OK is reported even when no entry matched and nothing was sent.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Packs the device id, datapoint id and value into the SetDeviceDpData envelope that onClick
     * serializes with Gson.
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
        // Scans the project's device list in order and returns the first device with the given id.
        // It returns null when there is no project, the list is empty, or no device matches.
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
