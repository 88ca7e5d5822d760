/*
 * Shows a bottom-anchored, non-looping wheel of named choices for one data point of the device
 * given by the DeviceID intent extra, and on confirm sends the chosen choice's integer value to
 * that device. onCreate runs getData, which finds the device in the application's current project
 * and the data point bean for its protocol id. It then runs initItem, which pairs the bean's JSON
 * names and values into Parameter entries, and getFirstSelectText. The wheel listener and onClick
 * share selecttext; onClick matches it to an entry's text and hands a Gson-serialized
 * SetDeviceDpData to MQClient.
 */
package com.dalranix.second.menred.dialog;

import android.content.Intent;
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

public class SelectMrdqlgCenterModbusbaudDialog extends AppCompatActivity implements View.OnClickListener {
    LoopView mSelectWenDuLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;
    List<String> items = new ArrayList<>();
    /**
     * Begins as the noAction string, then follows getFirstSelectText and each wheel change. Text
     * that equals no entry's getDpText sends nothing.
     */
    String selecttext = null;
    String noAction;
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice = null;
    DatapointBean datapointBean = null;
    /**
     * Null when no bean was found. Empty when the names and values could not be paired.
     */
    List<Parameter> parameterList = null;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wen_du);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        noAction = MyApplication.context.getString(R.string.noAction);
        selecttext = noAction;
        mSelectWenDuLoopView = (LoopView) findViewById(R.id.SelectWenDuLoopView);
        mTextcancel = (TextView) findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectWenDuLoopView.setTextSize(13.0F);
        mSelectWenDuLoopView.setNotLoop();
        mSelectWenDuLoopView.setCurrentPosition(0);
        // getData must come first because initItem reads datapointBean. getFirstSelectText reads
        // the parameterList that initItem builds, and setItems needs the filled items.
        getData();
        initItem();
        // Matches the wheel's starting position 0, so confirming without scrolling sends the first
        // entry.
        getFirstSelectText();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selecttext = items.get(index);
            }
        });
    }

    private void getFirstSelectText() {
        if (parameterList != null && parameterList.size() > 0) {
            Parameter parameter = parameterList.get(0);
            if (parameter != null) {
                selecttext = parameter.getDpText();
            }
        }
    }

    /**
     * Without a DeviceID extra the id is 0. An unmatched id leaves mDevice and datapointBean null,
     * so the wheel stays empty.
     */
    private void getData() {
        Intent intent = getIntent();
        int deviceID = intent.getIntExtra("DeviceID", 0);
        mDeviceID = deviceID;
        mDevice = getDeviceByDeviceID(deviceID);
        datapointBean = getLockDataPointBean();
    }

    private DatapointBean getLockDataPointBean() {
        DatapointBean result = null;
        if (mDevice != null) {
            result = Tools.getMrdqlgCenterModbusbaudDataPointBean(mDevice.getProtocolid());
        }
        return result;
    }

    /**
     * Both names and values are JSON array strings held by the bean. Names become the wheel text
     * and values the numbers to send. Entries whose text is null are left off the wheel.
     */
    private void initItem() {
        if (datapointBean != null) {
            String dpID = datapointBean.getId();
            String values = datapointBean.getValues();
            String names = datapointBean.getNames();
            parameterList = getParameterList(dpID, names, values);
            if (parameterList != null) {
                int count = parameterList.size();
                for (int i = 0; i < count; i++) {
                    Parameter temp = parameterList.get(i);
                    if (temp != null) {
                        String text = temp.getDpText();
                        if (text != null) {
                            items.add(text);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);//取消动画
    }

    /**
     * Pairs the i-th name with the i-th integer value: names ["A","B"] and values [1,2] give (A,1)
     * and (B,2). Arrays of different length give an empty list. A JSONException, such as a value
     * that is not a number, is printed and keeps the entries added before it. dpID is parsed
     * outside the try, so an id that is not a number throws instead.
     */
    private List<Parameter> getParameterList(String dpID, String names, String values) {
        List<Parameter> parameterList = new ArrayList<>();
        if (dpID != null && names != null && values != null) {
            int id = Integer.parseInt(dpID);
            try {
                JSONArray nameArray = new JSONArray(names);
                JSONArray valueArray = new JSONArray(values);
                if (nameArray.length() == valueArray.length()) {
                    int length = nameArray.length();
                    for (int i = 0; i < length; i++) {
                        String name = nameArray.getString(i);
                        int value = valueArray.getInt(i);
                        Parameter temp = new Parameter(id, value, name);
                        parameterList.add(temp);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parameterList;
    }

    /**
     * Cancel finishes without setResult, leaving RESULT_CANCELED for the caller. Confirm sends one
     * message for each entry whose getDpText equals selecttext, using its getDpId and getDpValue.
     * It then returns RESULT_OK whether or not anything was sent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            finish();
        } else if (id == R.id.text_make_sure) {
            if (selecttext != null && parameterList != null) {
                int count = parameterList.size();
                for (int i = 0; i < count; i++) {
                    Parameter temp = parameterList.get(i);
                    if (temp != null) {
                        if (temp.getDpText().equals(selecttext)) {
                            SetDeviceDpData data = getQueryDevieData(mDevice.getDeviceid(), temp.getDpId(), temp.getDpValue());
                            MQClient.getInstance().sendMessage(gson.toJson(data));
                        }
                    }
                }
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds the outgoing message with devid, dpid and data inside devdpmsg. Because value is an
     * Object, Gson serializes the runtime type passed in.
     */
    private SetDeviceDpData getQueryDevieData(int deviceid, int dpid, Object value) {
        SetDeviceDpData result = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsg = new SetDeviceDpData.DevdpmsgBean();
        devdpmsg.setDevid(deviceid);
        devdpmsg.setDpid(dpid);
        devdpmsg.setData(value);
        result.setDevdpmsg(devdpmsg);
        return result;
    }

    private List<Parameter> getParameterList(String dpID, int min, int max) {
        List<Parameter> parameterList = new ArrayList<>();
        if (dpID != null) {
            int id = Integer.parseInt(dpID);
            int value = min;
            while (value < max + 1) {
                Parameter temp = new Parameter(id, value, value + " " + datapointBean.getUnit());
                parameterList.add(temp);
                value++;
            }
        }

        return parameterList;
    }

    /**
     * Returns the first device in the current project whose id equals deviceID, skipping null
     * elements. It returns null for a missing project, a null or empty device list, or no match.
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int deviceID) {
        ProjectListResponse.Device result = null;
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Device> deviceList = project.getAllDevice();
            if (deviceList != null && deviceList.size() > 0) {
                int deviceCount = deviceList.size();
                for (int i = 0; i < deviceCount; i++) {
                    ProjectListResponse.Device temp = deviceList.get(i);
                    if (temp != null) {
                        if (temp.getDeviceid() == deviceID) {
                            result = temp;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }
}
