/*
 * Lets the user pick one of a device's named options and sends it to the device over the message
 * client. onCreate reads the "DeviceID" extra, finds the device in the application's current
 * project and asks Tools for the datapoint description for its protocol id. It then pairs the
 * description's JSON names and values into Parameter entries whose names fill the LoopView. The
 * first name is preselected. On confirm, each entry with the selected name is serialised with Gson
 * into a SetDeviceDpData message carrying its value and sent, and the activity then finishes with
 * RESULT_OK.
 */
package com.dalranix.second.menred.dialog;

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

public class SelectMrdqlgCenterLockDialog extends AppCompatActivity implements View.OnClickListener {

    TextView mTextcancel;
    TextView mTextMakeSure;
    LoopView mSelectWenDuLoopView;
    List<String> items=new ArrayList<>();
    String selecttext=null;
    int mDeviceID=0;
    ProjectListResponse.Device mDevice=null;
    DatapointBean datapointBean;
    /**
     * Built from the names and values; null when the device or datapoint is missing, in which case
     * confirm sends nothing.
     */
    List<Parameter> parameterList;
    Gson gson=new Gson();

    String noAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datapointBean=null;
        parameterList=null;

        setContentView(R.layout.activity_select_wen_du);
        getWindow().getAttributes().gravity= Gravity.BOTTOM;
        getWindow().getAttributes().width=  WindowManager.LayoutParams.MATCH_PARENT;
        noAction= MyApplication.context.getString(R.string.noAction);
        selecttext=noAction;

        mSelectWenDuLoopView=(LoopView)findViewById(R.id.SelectWenDuLoopView);
        mTextcancel=(TextView)findViewById(R.id.text_cancel);
        mTextMakeSure=(TextView)findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);

        mSelectWenDuLoopView.setTextSize(13);
        mSelectWenDuLoopView.setNotLoop();
        mSelectWenDuLoopView.setCurrentPosition(0);
        getData();
        initItem();
        // Preselects the first name, so confirming without scrolling sends the first option
        // instead of matching nothing with the no-action fallback.
        getFirstSelectText();
        mSelectWenDuLoopView.setItems(items);

        // 滚动监听
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selecttext=items.get(index);
            }
        });
    }

    private void getFirstSelectText() {
        if (parameterList!=null){
            if (parameterList.size()>0){
                Parameter parameter = parameterList.get(0);
                if (parameter!=null){
                    selecttext=parameter.getDpText();
                }
            }
        }
    }

    private void getData() {
        mDeviceID=getIntent().getIntExtra("DeviceID",0);
        mDevice = getDeviceByDeviceID(mDeviceID);
        // The device is looked up first because the datapoint depends on its protocol id; an
        // unknown or missing id, which defaults to 0, leaves both null.
        datapointBean = getLockDataPointBean();
    }

    private DatapointBean getLockDataPointBean() {
        if (mDevice!=null){
            int protocolID = mDevice.getProtocolid();
            DatapointBean  bean=Tools.getMrdqlgCenterLockDataPointBean(protocolID);
            return bean;
        }
        return null;
    }

    private void initItem() {
        if (datapointBean!=null){
            String  id = datapointBean.getId();
            String names = datapointBean.getNames();
            String values = datapointBean.getValues();
            // names and values are JSON array strings, so names ["Off","On"] with values [0,1]
            // give the entries Off→0 and On→1.
            parameterList=getParameterList(id,names,values);
            if (parameterList!=null){
                int size=parameterList.size();
                for (int i=0;i<size;i++){
                    Parameter parameter = parameterList.get(i);
                    if (parameter!=null){
                        String dpText=parameter.getDpText();
                        if (dpText!=null){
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
        // Zero animations make the dialog close without a transition.
        overridePendingTransition( 0, 0);
    }

    private List<Parameter> getParameterList(String id, String names,String values){
        List<Parameter> mParameters=new ArrayList<>();
        if (id!=null&&names!=null&&values!=null){
            int did=Integer.parseInt(id);
            try{
                JSONArray jsonArray1=new JSONArray(names);
                JSONArray jsonArray2=new JSONArray(values);
                // The arrays must have equal length; otherwise the list stays empty and the picker
                // shows nothing.
                if (jsonArray1.length()==jsonArray2.length()){
                    int size=jsonArray1.length();
                    String name;
                    int value;
                    Parameter parameter;
                    for (int i=0;i<size;i++){
                        name=jsonArray1.getString(i);
                        // getInt throws JSONException for a value that is not numeric, and the
                        // catch keeps the entries already added, so the list can end early.
                        value=jsonArray2.getInt(i);
                        parameter=new Parameter(did,value,name);
                        mParameters.add(parameter);
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }

        return mParameters;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                if (selecttext!=null&&parameterList!=null){
                    int size=parameterList.size();
                    for (int i=0;i<size;i++){
                        Parameter parameter = parameterList.get(i);
                        if (parameter!=null){
                            String text=parameter.getDpText();
                            if (text.equals(selecttext)){
                                // mDevice is non-null here because parameterList only exists once
                                // a device was found. If two entries share the selected name, each
                                // one sends a message.
                                MQClient.getInstance().sendMessage(
                                        gson.toJson(getQueryDevieData(
                                                mDevice.getDeviceid(),
                                                parameter.getDpId(),
                                                parameter.getDpValue()
                                        )));
                            }
                        }
                    }
                }
                // Finishes with RESULT_OK and no data, whether or not anything was sent.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    /**
     * 组装设置设备数据点的数据
     */
    private SetDeviceDpData getQueryDevieData(int deviceid,int dpid,Object value){
        SetDeviceDpData setDeviceDpData=new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean=new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceid);
        devdpmsgBean.setDpid(dpid);
        // The data here is the option's value from the values array, passed as Object for Gson to
        // serialise.
        devdpmsgBean.setData(value);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return setDeviceDpData;
    }

    /**
     * An inclusive integer range with step 1: min 1 and max 3 give the labels "1 ", "2 " and "3 ",
     * each followed by the unit.
     */
    private List<Parameter> getParameterList(String id, int min, int max){
        List<Parameter> mParameters=new ArrayList<>();
        if (id!=null){
            int did=Integer.parseInt(id);
            for (int i=min;i<max+1;i++){
                mParameters.add(new Parameter(did,i,i+" "+datapointBean.getUnit()));
            }
        }

        return mParameters;

    }

    /**
     * 通过设备ID获取设备
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int deviceID) {
        // Returns the first device in the current project whose id matches; null when there is no
        // project, no devices or no match.
        ProjectListResponse.Device mDevice=null;
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Device> devices = project.getAllDevice();
            if (devices != null && devices.size() > 0) {
                int deviceSize = devices.size();
                for (int j = 0; j < deviceSize; j++) {
                    ProjectListResponse.Device device = devices.get(j);
                    if (device!=null){
                        if (device.getDeviceid() == deviceID) {
                            mDevice=device;
                            return mDevice;
                        }
                    }
                }
            }
        }
        return mDevice;
    }
}
