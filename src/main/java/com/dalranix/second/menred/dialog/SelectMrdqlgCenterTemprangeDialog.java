/*
 * Lets the user pick a temperature range value for a device and sends it straight to the device
 * through MQClient. onCreate finds the device named by the "DeviceID" extra in the current
 * project, gets its data point definition from Tools by protocol id, and builds stepped numeric
 * choices from min to max for the LoopView. selecttext starts at the first label and follows
 * scrolling. Confirming finds the entry with that label, wraps the device id, data point id and
 * value in a SetDeviceDpData, sends it as Gson JSON, and returns RESULT_OK with no extras. Cancel
 * closes without sending.
 */
package com.dalranix.second.menred.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * 选择温度范围
 */
public class SelectMrdqlgCenterTemprangeDialog extends AppCompatActivity implements View.OnClickListener{

    /**
     * Log tag used when the outgoing JSON is logged on confirm.
     */
    String TAG = "SelectMrdqlgCenterTemprangeDialog";

    List<String> items = new ArrayList<>();
    String selecttext = null;
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice =null;
    DatapointBean datapointBean = null;
    List<Parameter2> parameterList = null;
    String noAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wen_du);
        Window mWindow = getWindow();
        mWindow.getAttributes().gravity = Gravity.BOTTOM;
        mWindow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Here the no-action text is only a placeholder: no entry carries it, and
        // getFirstSelectText replaces it whenever at least one entry exists.
        selecttext = noAction = MyApplication.context.getString(R.string.noAction);
        mSelectWenDuLoopView = findViewById(R.id.SelectWenDuLoopView);
        mTextcancel = findViewById(R.id.text_cancel);
        mTextMakeSure = findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectWenDuLoopView.setTextSize(13); // 设置ViewLoop的字体size
        mSelectWenDuLoopView.setNotLoop();  // 设置为不循环滚动
        mSelectWenDuLoopView.setCurrentPosition(0);	// 一开始默认为选择0
        getData();
        // 初始化数据
        initItem();
        // Must run after initItem has filled parameterList. It matches the view's start position
        // 0, so confirming without scrolling sends the first value.
        getFirstSelectText();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //*******   index 返回的是字符串数组的序号,非id
                selecttext = items.get(index);
            }
        });
    }

    LoopView mSelectWenDuLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;

    private void getFirstSelectText(){

        if(parameterList !=null){
            if(parameterList.size() > 0){
                Parameter2 parameter = parameterList.get(0);
                if(parameter != null){
                    selecttext = parameter.getValue();
                }
            }
        }
    }

    private void getData(){
        Intent  intent = getIntent();
        // A missing extra gives 0, which then only matches a device whose id is 0.
        mDeviceID = intent.getIntExtra("DeviceID",0);
        mDevice = getDeviceByDeviceID(mDeviceID); //获取设备信息
        // The order matters because the data point lookup reads mDevice. If no device is found,
        // datapointBean stays null and the list stays empty.
        datapointBean = getLockDataPointBean(); //获取参数源-->此参数只定义数据点参数
    }

    private DatapointBean getLockDataPointBean(){
        DatapointBean datapointBean = null;
        if(mDevice != null){
            datapointBean = Tools.getMrdqlgCenterTemprangeDataPointBean(mDevice.getProtocolid());//获得所有类目确定的参数
        }
        return datapointBean;
    }

    private void initItem(){
        if(datapointBean != null){
            String id = datapointBean.getId();
            String min = datapointBean.getMin();
            String max = datapointBean.getMax();
            String step = datapointBean.getStep();
            // min, max and step are stored as strings and parsed as doubles; a non-numeric value
            // throws NumberFormatException.
            parameterList = getParameterList(id,Double.parseDouble(min),Double.parseDouble(max),Double.parseDouble(step)); //获取所有参数数据点参数
            if(parameterList != null){
                int length = parameterList.size();
                for (int i =0;i<length;i++){
                    Parameter2 parameter = parameterList.get(i);
                    if(parameter != null){
                        String value = parameter.getValue();
                        if(value != null){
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
        overridePendingTransition(0, 0);
    }

    /**
     * Pairs two JSON arrays by index: strings from dpid become entry texts and integers from
     * values become entry values, so ["a","b"] with [0,1] gives two entries. Arrays of different
     * lengths give an empty list. A JSONException is printed, and the entries built so far are
     * returned.
     */
    private List<Parameter> getParameterList(String id,String dpid,String values){
        List<Parameter> list = new ArrayList<>();
        if(id != null && dpid != null && values != null){
            int idInt = Integer.parseInt(id);
            try {
                JSONArray dpidArray = new JSONArray(dpid);
                JSONArray valuesArray = new JSONArray(values);
                if(dpidArray.length() == valuesArray.length()){
                    int length = dpidArray.length();
                    for (int i =0;i<length;i++){
                        String text = dpidArray.getString(i);
                        int dpid2 = valuesArray.getInt(i);
                        list.add(new Parameter(idInt,dpid2,text));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Walks from min to max inclusive in steps of step using BigDecimal, so adding a decimal step
     * such as 0.1 over and over does not drift past max and drop the last value. Each label is the
     * number, a space and the unit.
     */
    private List<Parameter2> getParameterList(String id, double min, double max, double step){
        List<Parameter2> list = new ArrayList<>();
        if(id != null){
            int idInt = Integer.parseInt(id);
            for (BigDecimal d = BigDecimal.valueOf(min); d.compareTo(BigDecimal.valueOf(max)) <= 0; d = d.add(BigDecimal.valueOf(step))){
                double i = d.doubleValue();
                // How the label looks depends on how the step prints. Step 1.0 prints "1.0", which
                // ends in "0", so values are cut to ints: min 5 and max 7 with unit ℃ give "5 ℃",
                // "6 ℃", "7 ℃". Step 0.5 prints "0.5", so labels keep decimals: "5.0 ℃", "5.5 ℃"
                // up to "7.0 ℃".
                if(String.valueOf(step).endsWith("0")){
                    int value = (int)i;
                    list.add(new Parameter2(idInt, value, value + " " + datapointBean.getUnit()));
                }else {
                    list.add(new Parameter2(idInt, i, i + " " + datapointBean.getUnit()));
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // parameterList is only built when a device was found, so mDevice is non-null
                // inside this loop. Every entry whose label equals the selection sends one
                // message.
                if(selecttext != null){
                    if(parameterList != null){
                        int length = parameterList.size();
                        for (int i =0 ;i < length;i++){
                            Parameter2 parameter = parameterList.get(i);
                            if(parameter != null){
                                if(parameter.getValue().equals(selecttext)){
                                    // Double.valueOf makes the value a Double, so Gson writes it
                                    // as a JSON number.
                                    SetDeviceDpData setDeviceDpData = getQueryDevieData(mDevice.getDeviceid(),parameter.getId(),Double.valueOf(parameter.getKey()));
                                    String json = gson.toJson(setDeviceDpData);
                                    Log.e(TAG,json);
                                    MQClient.getInstance().sendMessage(json);
                                }
                            }
                        }
                    }
                }
                // The result carries no extras. It is set whether or not a message was sent, so
                // the caller only learns that the dialog was confirmed.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    // 构造设置设备数据点的消息
    private SetDeviceDpData getQueryDevieData(int devid,int dpid,Object dvalue){
        SetDeviceDpData  setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(dvalue);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return  setDeviceDpData;
    }
    Gson gson = new Gson();

    /**
     * Scans the current project's devices in order and returns the first whose id matches. It
     * returns null when there is no project, no device list or no match.
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int deviceid){
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if(project != null){
            List<ProjectListResponse.Device> deviceList = project.getAllDevice();
            if(deviceList != null && deviceList.size()>0){
                int length = deviceList.size();
                for (int i = 0;i < length;i++){
                    ProjectListResponse.Device device = deviceList.get(i);
                    if(device != null){
                        if(device.getDeviceid() == deviceid){
                            return device;
                        }
                    }
                }
            }
        }
        return null;
    }
}
