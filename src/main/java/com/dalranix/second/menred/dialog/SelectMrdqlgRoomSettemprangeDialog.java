/*
 * Shows a bottom-aligned wheel of numeric values for one datapoint of the device named by the
 * "DeviceID" intent extra, and on confirm sends the chosen value to that device as JSON through
 * the MQClient singleton. onCreate finds the device in the current project and looks up its
 * datapoint through Tools by protocol id. It then builds the values from min to max in steps of
 * step into parameterList and copies each label into items for the LoopView. items and
 * parameterList share order and labels: the wheel reports an index, selecttext keeps that label,
 * and the confirm handler matches the label back to its Parameter2 to get the datapoint id and
 * numeric key.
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

public class SelectMrdqlgRoomSettemprangeDialog extends AppCompatActivity implements View.OnClickListener {

    /**
     * Labels shown in the wheel, in the same order as parameterList; the selection listener
     * indexes straight into this list.
     */
    List<String> items= new ArrayList<>();

    LoopView mSelectWenDuLoopView;
    TextView title,mTextcancel,mTextMakeSure;



    String noAction,setUp;
    /**
     * Label of the current wheel choice. It is set to the noAction text in onCreate, then to the
     * first item's label if there are items, and is compared with Parameter2 values on confirm.
     */
    String selecttext=null;

    int mDeviceID = 0;// 设备ID
    ProjectListResponse.Device mDevice = null;

    /**
     * Set in getData; null when no device matched, and then the title, items and parameterList are
     * left untouched.
     */
    DatapointBean datapointBean=null;
    List<Parameter2> parameterList = null;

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


        // Order matters: getData fills datapointBean, which setTitle and initItem read, and
        // initItem fills parameterList, which getFirstSelectText reads. items must be complete
        // before setItems hands them to the wheel.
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
     * Matches the wheel's start position 0, so confirming without scrolling sends the first value.
     * With an empty list, selecttext stays the noAction text, nothing matches on confirm and
     * nothing is sent.
     */
    private void getFirstSelectText(){
        if(parameterList!=null&&parameterList.size()>0){
            Parameter2 parameter2 = parameterList.get(0);
            if(parameter2!=null){
                selecttext= parameter2.getValue();
            }
        }
    }

    /**
     * A missing "DeviceID" extra reads as 0, which only finds a device if the project has one with
     * id 0.
     */
    private void getData(){
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDevice = getDeviceByDeviceID(mDeviceID);

        datapointBean = getLockDataPointBean();
    }


    private DatapointBean getLockDataPointBean(){
        if(mDevice!=null){
            return Tools.getMrdqlgRoomSettemprangeDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * min, max and step arrive as text and must parse as numbers, because Double.parseDouble
     * throws on null or non-numeric text. Only labels that are not null are added to items.
     */
    private void initItem(){
        if(datapointBean!=null){
            //datapoint信息
            String id = datapointBean.getId();
            String min = datapointBean.getMin();
            String max = datapointBean.getMax();
            String step = datapointBean.getStep();

            parameterList = getParameterList(id, Double.parseDouble(min), Double.parseDouble(max), Double.parseDouble(step));
            if(parameterList!=null){
                int size = parameterList.size();
                for(int i=0;i<size;i++){
                    Parameter2 parameter2 = parameterList.get(i);
                    if(parameter2!=null){
                        String dpText = parameter2.getValue();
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

    private List<Parameter> getParameterList(String dpid, String name, String value) {
        List<Parameter> params = new ArrayList<>();
        if (dpid == null || name == null || value == null ) {
            return params;
        }
        int id = Integer.parseInt(dpid);
        try {
            JSONArray nameJsonArray = new JSONArray(name);
            JSONArray valueJsonArray = new JSONArray(value);
            if (nameJsonArray.length() == valueJsonArray.length()) {
                int length = nameJsonArray.length();
                for (int i = 0; i < length; i++) {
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

    /**
     * Walks from min up to and including max, adding step on each pass; it needs a positive step,
     * since m only grows by step. Example: min 16, max 18, step 1.0 gives the labels "16 unit",
     * "17 unit" and "18 unit", with the datapoint's unit in place of "unit". Integer.parseInt
     * throws if dpid is not numeric.
     */
    private List<Parameter2> getParameterList(String dpid, double min, double max, double step) {
        List<Parameter2> params = new ArrayList<>();
        if (dpid == null) {
            return params;
        }
        int id = Integer.parseInt(dpid);
        // Summing in BigDecimal keeps decimal steps exact: three steps of 0.1 from 0 give 0.3, not
        // the double sum 0.30000000000000004, which would change both the labels and the final
        // comparison with max.
        BigDecimal bm = BigDecimal.valueOf(min);
        BigDecimal bstep = BigDecimal.valueOf(step);
        double m = min;
        while(true){
            if(m<=max){
                // a whole-number step ("1.0") shows the values without decimals
                String stepstr = String.valueOf(step);
                // String.valueOf(1.0) is "1.0" and String.valueOf(0.5) is "0.5", so only steps
                // that print with a trailing zero take the integer branch.
                if(stepstr.endsWith("0")){
                    int temp = (int) m;
                    params.add(new Parameter2(id, temp, temp+" "+datapointBean.getUnit()));
                }else{
                    params.add(new Parameter2(id, m, m+" "+datapointBean.getUnit()));
                }
                bm = bm.add(bstep);
                m = bm.doubleValue();
            }else{
                break;
            }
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
            // Each Parameter2 whose label equals selecttext is sent. The result is RESULT_OK
            // whether or not anything was sent.
            case R.id.text_make_sure:
                if(selecttext!=null&&parameterList!=null){
                    int size = parameterList.size();
                    for(int i=0;i<size;i++){
                        Parameter2 parameter2 =parameterList.get(i);
                        if(parameter2!=null&&(parameter2.getValue()).equals(selecttext)){
                            MQClient client = MQClient.getInstance();
                            // The message carries the device id, the item's datapoint id and the
                            // item's key as a Double.
                            SetDeviceDpData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), parameter2.getId(), Double.valueOf(parameter2.getKey()));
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
