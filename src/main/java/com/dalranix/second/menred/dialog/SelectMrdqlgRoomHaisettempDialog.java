/*
 * A bottom-anchored activity where the user picks a numeric value for one device datapoint on a
 * wheel and sends it as a device datapoint message. From the intent's DeviceID it finds the device
 * in the current project and loads, through Tools, the datapoint for that device's protocol id.
 * The datapoint's min, max and step generate Parameter2 entries whose labels populate the wheel,
 * and the wheel listener keeps the chosen label in selecttext. On confirm the label is matched
 * back to its entry, whose key is sent through MQClient as Gson JSON before the activity closes
 * with RESULT_OK; cancel just closes.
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

public class SelectMrdqlgRoomHaisettempDialog extends AppCompatActivity implements View.OnClickListener {


    TextView mTextcancel;
    TextView mTextMakeSure;

    LoopView mSelectWenDuLoopView;
    /**
     * Labels shown on the wheel, kept index-aligned with parameterList.
     */
    List<String> items = new ArrayList<>();


    TextView title;
    String noAction;
    String setUp;

    /**
     * Current label: initially the noAction text, then the first generated label, then whatever
     * the wheel selects.
     */
    String selecttext = null;

    /**
     * From the DeviceID extra; 0 if the extra is missing.
     */
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice = null;

    DatapointBean datapointBean = null;

    /**
     * Generated range entries; null when no datapoint was found, in which case confirming sends
     * nothing.
     */
    List<Parameter2> parameterList = null;


    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_mrdqlg_high_parameter);

        // Bottom gravity and match-parent width make the activity a full-width strip along the
        // bottom of the screen.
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

        // Has to precede setTitle and initItem, because both read the datapointBean set here.
        getData();

        setTitle();
        // Populates items and parameterList before getFirstSelectText and setItems read them.
        initItem();

        getFirstSelectText();// 获取默认项

        mSelectWenDuLoopView.setItems(items);

        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Records the label only; the message is sent later from onClick.
                selecttext = items.get(index);
            }
        });
    }


    /**
     * Title is the setUp text plus the datapoint description; otherwise the layout's title is
     * kept.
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
        // For an empty list selecttext remains the noAction text, which matches no entry, so
        // nothing is sent on confirm.
        if(parameterList != null && parameterList.size() > 0){
            Parameter2 itemParameter = parameterList.get(0);
            if(itemParameter != null){
                selecttext = itemParameter.getValue();
            }
        }
    }

    private void getData() {
        // Loads the device and then its datapoint; the datapoint lookup depends on the device's
        // protocol id, and both may be null.
        Intent intent = getIntent();
        mDeviceID = intent.getIntExtra("DeviceID",0);

        mDevice = getDeviceByDeviceID(mDeviceID);
        // 获取当前点的数据
        datapointBean = getLockDataPointBean();
    }

    private DatapointBean getLockDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgRoomHaisettempDataPointBean(mDevice.getProtocolid());// 获取当前点的数据
        }
        return null;
    }

    private void initItem() {

        if(datapointBean != null) {
            String strId = datapointBean.getId();
            String strMin = datapointBean.getMin();
            String strMax = datapointBean.getMax();
            String strStep = datapointBean.getStep();

            // Range bounds and step arrive as strings on the datapoint and are parsed to doubles
            // here.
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
        // No exit animation is played, because both transition ids are 0.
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

        // Steps from min up to and including max with BigDecimal arithmetic, so decimal steps such
        // as 0.5 land on exact values. Example: min 5, max 6, step 0.5 yields 5.0, 5.5, 6.0, three
        // entries; min above max yields none.
        List<Parameter2> parameterList = new ArrayList<>();
        if(id != null ){
            int nId = Integer.parseInt(id);
            for(BigDecimal b = BigDecimal.valueOf(min); b.compareTo(BigDecimal.valueOf(max)) <= 0; b = b.add(BigDecimal.valueOf(step))){
                // A step printed as "1.0" ends in 0, so keys become ints and labels read like "5 "
                // plus the unit. A step printed as "0.5" does not, so double keys stay and labels
                // read like "5.5 " plus the unit.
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
                                // Any entry whose label matches is sent, each in its own message,
                                // with its datapoint id and its key as a Double.
                                if (itemParameter.getValue().equals(selecttext)) {
                                    MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(mDevice.getDeviceid(), itemParameter.getId(), Double.valueOf(itemParameter.getKey()))));
                                }
                            }
                        }
                    }
                }

                // The result is RESULT_OK whether or not a message went out.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Places device id, datapoint id and value into a SetDeviceDpData so onClick can serialize it
     * with Gson.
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
        // Returns the first device in the current project whose id matches, or null without a
        // project, with an empty device list, or with no match.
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
