/*
 * Lets the user pick one value from a numeric range for a single device and sends it to the device
 * over the message client instead of returning it. onCreate reads the "DeviceID" extra, finds that
 * device in the application's current project and asks Tools for the datapoint description that
 * matches its protocol id. It then expands the description's min, max and step into Parameter2
 * entries whose labels fill the LoopView. The first label is preselected. On confirm, each entry
 * whose label matches the selection is serialised with Gson into a SetDeviceDpData message and
 * sent, and the activity finishes with RESULT_OK.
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

public class SelectMrdqlgCenterLinkdelayDialog extends AppCompatActivity implements View.OnClickListener {

    TextView mTextcancel;
    TextView mTextMakeSure;
    LoopView mSelectWenDuLoopView;
    List<String> items=new ArrayList<>();
    String selecttext=null;
    int mDeviceID=0;
    ProjectListResponse.Device mDevice=null;
    DatapointBean datapointBean;
    /**
     * Null until initItem runs, and stays null when the device or its datapoint was not found, in
     * which case confirm sends nothing.
     */
    List<Parameter2> parameterList;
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
        // This fallback matches no label in this dialog, so it only remains when the list is
        // empty, and then nothing is sent.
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
        // Runs after initItem, so confirming without scrolling sends the first value rather than
        // the no-action fallback.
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
                Parameter2 parameter2 = parameterList.get(0);
                if (parameter2!=null){
                    selecttext=parameter2.getValue();
                }
            }
        }
    }

    private void getData() {
        mDeviceID=getIntent().getIntExtra("DeviceID",0);
        // The device is resolved before the datapoint because the lookup needs its protocol id; an
        // unknown id, or the default 0, leaves both null.
        mDevice = getDeviceByDeviceID(mDeviceID);
        datapointBean = getLockDataPointBean();
    }

    private DatapointBean getLockDataPointBean() {
        if (mDevice!=null){
            int protocolID = mDevice.getProtocolid();
            DatapointBean  bean=Tools.getMrdqlgCenterLinkdelayDataPointBean(protocolID);
            return bean;
        }
        return null;
    }

    private void initItem() {
        if (datapointBean!=null){
            String  id = datapointBean.getId();
            String min = datapointBean.getMin();
            String max = datapointBean.getMax();
            String step = datapointBean.getStep();
            // min, max and step keep their fractions here; a null or non-numeric string throws
            // from Double.parseDouble.
            parameterList=getParameterList(id,Double.parseDouble(min),Double.parseDouble(max),Double.parseDouble(step));
            if (parameterList!=null){
                int size=parameterList.size();
                for (int i=0;i<size;i++){
                    Parameter2 parameter = parameterList.get(i);
                    if (parameter!=null){
                        String dpText=parameter.getValue();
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
        overridePendingTransition( 0, 0);
    }

    /**
     * Pairs a JSON array of names with a JSON array of values by index. Arrays of unequal length
     * give an empty list, and on a JSONException the entries built before it are kept. An id that
     * is not an integer throws outside the try.
     */
    private List<Parameter> getParameterList(String id, String names,String values){
        List<Parameter> mParameters=new ArrayList<>();
        if (id!=null&&names!=null&&values!=null){
            int did=Integer.parseInt(id);
            try{
                JSONArray jsonArray1=new JSONArray(names);
                JSONArray jsonArray2=new JSONArray(values);
                if (jsonArray1.length()==jsonArray2.length()){
                    int size=jsonArray1.length();
                    String name;
                    int value;
                    Parameter parameter;
                    for (int i=0;i<size;i++){
                        name=jsonArray1.getString(i);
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

    private List<Parameter2> getParameterList(String id,double min,double max,double step){
        List<Parameter2> mParameters=new ArrayList<>();
        if (id!=null){
            int did=Integer.parseInt(id);
            Parameter2 parameter=null;
            // The running value is summed in BigDecimal from the decimal form of step, so 0 to 1
            // by 0.1 lands exactly on 1.0 and includes it, whereas adding 0.1 as doubles ten times
            // gives 0.9999999999999999. step must be positive for the loop to end.
            BigDecimal current=BigDecimal.valueOf(min);
            for (double i=min;i<=max;){
                // A step whose decimal string ends in 0, such as 1.0 or 10.0, marks whole steps:
                // values are truncated to int and labelled like "5 " plus the unit. A step of 0.5
                // keeps labels like "2.5 " plus the unit.
                if (String.valueOf(step).endsWith("0")){
                    int value=(int)i;
                    parameter=new Parameter2(did,value,value+" "+datapointBean.getUnit());
                }else {
                    parameter=new Parameter2(did,i,i+" "+datapointBean.getUnit());
                }
                mParameters.add(parameter);
                current=current.add(BigDecimal.valueOf(step));
                i=current.doubleValue();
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
                        Parameter2 parameter = parameterList.get(i);
                        if (parameter!=null){
                            String text=parameter.getValue();
                            if (text.equals(selecttext)){
                                // mDevice is non-null here because parameterList is only built
                                // after a device was found. Each entry whose label equals the
                                // selection is sent, with its key converted to a Double.
                                MQClient.getInstance().sendMessage(
                                        gson.toJson(getQueryDevieData(
                                                mDevice.getDeviceid(),
                                                parameter.getId(),
                                                Double.valueOf(parameter.getKey())
                                        )));
                            }
                        }
                    }
                }
                // RESULT_OK is set whether or not a message was sent, and it carries no data.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    /**
     * 组装设置设备数据点的数据
     */
    private SetDeviceDpData getQueryDevieData(int deviceid,int dpid,Object value){
        // data is typed Object, so Gson writes whatever runtime value is passed, which is a Double
        // in this dialog.
        SetDeviceDpData setDeviceDpData=new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean=new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(value);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return setDeviceDpData;
    }

    /**
     * 通过设备ID获取设备
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int deviceID) {
        // Searches the current project's devices in order and returns the first with a matching
        // id; no project, no devices or no match gives null.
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
