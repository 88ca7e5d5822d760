/*
 * Lets the user pick a valve protection option for a device from a fixed list and sends it to the
 * device through MQClient. onCreate finds the device named by the "DeviceID" extra in the current
 * project and gets its data point definition from Tools by protocol id. The definition's paired
 * JSON arrays of names and values become entries, and their names fill the LoopView. selecttext
 * follows the picked name, starting at the first one. Confirming finds the entry with that name,
 * sends a Gson-serialised SetDeviceDpData with the device id, data point id and value, and returns
 * RESULT_OK. Cancel closes without sending.
 */
package com.dalranix.second.menred.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * 选择阀门保护
 */
public class SelectMrdqlgCenterValveprotectDialog extends AppCompatActivity implements View.OnClickListener{


    List<String> items = new ArrayList<>();
    String selecttext = null;
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice =null;
    DatapointBean datapointBean = null;
    List<Parameter> parameterList = null;
    String noAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wen_du);
        Window mWindow = getWindow();
        mWindow.getAttributes().gravity = Gravity.BOTTOM;
        mWindow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The no-action text is only a placeholder here: no entry uses it, so if the list is empty
        // it matches nothing on confirm and no message is sent.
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
        // Runs after initItem so the selection matches the view's start position 0; confirming
        // without scrolling sends the first option.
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
                Parameter parameter = parameterList.get(0);
                if(parameter != null){
                    selecttext = parameter.getDpText();
                }
            }
        }
    }

    private void getData(){
        Intent  intent = getIntent();
        // A missing extra gives 0, which only matches a device whose id is 0.
        mDeviceID = intent.getIntExtra("DeviceID",0);
        mDevice = getDeviceByDeviceID(mDeviceID); //获取设备信息
        // The lookup reads mDevice, so the device must be found first; if it is not found,
        // datapointBean stays null and nothing is listed.
        datapointBean = getLockDataPointBean(); //获取参数源-->此参数只定义数据点参数
    }

    private DatapointBean getLockDataPointBean(){
        DatapointBean datapointBean = null;
        if(mDevice != null){
            datapointBean = Tools.getMrdqlgCenterValveprotectDataPointBean(mDevice.getProtocolid());//获得所有类目确定的参数
        }
        return datapointBean;
    }

    private void initItem(){
        if(datapointBean != null){
            String id = datapointBean.getId();
            // names holds the text shown for each option and values holds the number sent, both as
            // JSON array strings that must line up by index.
            String dpid = datapointBean.getNames();
            String values = datapointBean.getValues();
            parameterList = getParameterList(id,dpid,values); //获取所有参数数据点参数
            if(parameterList != null){
                int length = parameterList.size();
                for (int i =0;i<length;i++){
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
        // Passing 0 for both animations closes the dialog with no transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Builds one entry for each index: the name becomes the entry text and the integer becomes the
     * entry value. Names ["Off","On"] with values [0,1] mean "Off" sends 0 and "On" sends 1.
     * Arrays of different lengths give an empty list. A JSONException is printed and the entries
     * built so far are returned, and a non-numeric id throws NumberFormatException.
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
                        String dpid2 = dpidArray.getString(i);
                        int text = valuesArray.getInt(i);
                        list.add(new Parameter(idInt,text,dpid2));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * One entry for each whole number from min to max inclusive, labelled with the number, a space
     * and the unit; min 1, max 3 and unit "h" give "1 h", "2 h", "3 h". A null id gives an empty
     * list.
     */
    private List<Parameter> getParameterList(String id,int min,int max){
        List<Parameter> list = new ArrayList<>();
        if(id != null){
            int idInt = Integer.parseInt(id);
            for (int i=min;i<max+1;i++){
                list.add(new Parameter(idInt, i, i + " " + datapointBean.getUnit()));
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
                // inside this loop. Each entry whose name equals the selection sends its own
                // message, so duplicate names send more than one.
                if(selecttext != null){
                    if(parameterList != null){
                        int length = parameterList.size();
                        for (int i =0 ;i < length;i++){
                            Parameter parameter = parameterList.get(i);
                            if(parameter != null){
                                String text = parameter.getDpText();
                                if(text.equals(selecttext)){
                                    //发送请求
                                    SetDeviceDpData setDeviceDpData = getQueryDevieData(mDevice.getDeviceid(),parameter.getDpId(),parameter.getDpValue());
                                    String json = gson.toJson(setDeviceDpData);
                                    MQClient.getInstance().sendMessage(json);
                                }
                            }
                        }
                    }
                }
                // No extras are returned. The result is set whether or not a message went out.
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
