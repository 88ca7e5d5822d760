/*
 * Shows a bottom-anchored, non-looping wheel of numeric values for one data point of the device
 * given by the DeviceID intent extra, and on confirm sends the picked value to that device.
 * onCreate runs a fixed chain: getData finds the device in the application's current project and
 * the data point bean for its protocol id, initItem expands the bean's min, max and step into
 * Parameter2 entries and wheel labels, and getFirstSelectText preselects the first entry. The
 * wheel listener and onClick share selecttext, which onClick matches against the entries before
 * passing a Gson-serialized SetDeviceDpData to MQClient.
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
import com.dalranix.second.menred.Parameter2;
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

public class SelectMrdqlgCenterModbusaddrDialog extends AppCompatActivity implements View.OnClickListener {
    LoopView mSelectWenDuLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;
    /**
     * Wheel labels, one per entry whose getValue text is not null. onClick finds the entry by this
     * text, not by index.
     */
    List<String> items = new ArrayList<>();
    /**
     * Starts as the noAction string, then is replaced by getFirstSelectText and by each wheel
     * change. If it matches no entry, confirm sends nothing.
     */
    String selecttext = null;
    String noAction;
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice = null;
    DatapointBean datapointBean = null;
    /**
     * Stays null when no data point bean was found; onClick checks this before matching.
     */
    List<Parameter2> parameterList = null;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wen_du);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        noAction = MyApplication.context.getString(R.string.noAction);
        selecttext = noAction;
        mSelectWenDuLoopView = findViewById(R.id.SelectWenDuLoopView);
        mTextcancel = findViewById(R.id.text_cancel);
        mTextMakeSure = findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectWenDuLoopView.setTextSize(13.0F);
        mSelectWenDuLoopView.setNotLoop();
        mSelectWenDuLoopView.setCurrentPosition(0);
        // The order matters: initItem needs datapointBean from getData, getFirstSelectText needs
        // parameterList from initItem, and setItems must get the filled items list.
        getData();
        initItem();
        // The wheel is shown at position 0, so preselecting entry 0 lets a confirm without
        // scrolling match the visible first entry instead of the noAction text.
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
            Parameter2 parameter = parameterList.get(0);
            if (parameter != null) {
                selecttext = parameter.getValue();
            }
        }
    }

    /**
     * A missing DeviceID extra gives 0, which is looked up like any other id. If no device
     * matches, mDevice and datapointBean stay null and the wheel is empty.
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
            result = Tools.getMrdqlgCenterModbusaddrDataPointBean(mDevice.getProtocolid());
        }
        return result;
    }

    /**
     * Missing or empty min, max and step strings count as 0.0, while text that is not a number
     * makes Double.parseDouble throw. A step of 0 gives an empty list, because getParameterList
     * only loops while step is positive.
     */
    private void initItem() {
        if (datapointBean != null) {
            String dpID = datapointBean.getId();
            String min = datapointBean.getMin();
            String max = datapointBean.getMax();
            String step = datapointBean.getStep();
            double minValue = 0.0d;
            if (min != null && min.length() > 0) {
                minValue = Double.parseDouble(min);
            }
            double maxValue = 0.0d;
            if (max != null && max.length() > 0) {
                maxValue = Double.parseDouble(max);
            }
            double stepValue = 0.0d;
            if (step != null && step.length() > 0) {
                stepValue = Double.parseDouble(step);
            }
            parameterList = getParameterList(dpID, minValue, maxValue, stepValue);
            if (parameterList != null) {
                int count = parameterList.size();
                for (int i = 0; i < count; i++) {
                    Parameter2 temp = parameterList.get(i);
                    if (temp != null) {
                        String text = temp.getValue();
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
     * Adds one entry for each value from min up to max inclusive, adding step each time; min 0,
     * max 5, step 2 gives 0, 2, 4. Labels are whole numbers when the text of step ends in "0":
     * step 1.0 prints as "1.0", so the values become ints such as "2 " plus the unit. Step 0.5
     * prints as "0.5", so it keeps decimal values such as "1.5 " plus the unit. A dpID that is not
     * a number throws.
     */
    private List<Parameter2> getParameterList(String dpID, double min, double max, double step) {
        List<Parameter2> parameterList = new ArrayList<>();
        if (dpID != null) {
            int id = Integer.parseInt(dpID);
            double value = min;
            while (step > 0 && value <= max) {
                if (String.valueOf(step).endsWith("0")) {
                    int dpText = ((int) value);
                    Parameter2 temp = new Parameter2(id, dpText, dpText + " " + datapointBean.getUnit());
                    parameterList.add(temp);
                } else {
                    Parameter2 temp = new Parameter2(id, value, value + " " + datapointBean.getUnit());
                    parameterList.add(temp);
                }
                value = value + step;
            }
        }

        return parameterList;
    }

    /**
     * Cancel closes without setResult, so the caller receives RESULT_CANCELED. Confirm checks
     * every entry and sends one message for each entry whose getValue text equals selecttext, with
     * getKey as the data. It then reports RESULT_OK even when nothing matched.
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
                    Parameter2 temp = parameterList.get(i);
                    if (temp != null) {
                        if (temp.getValue().equals(selecttext)) {
                            SetDeviceDpData data = getQueryDevieData(mDevice.getDeviceid(), temp.getId(), temp.getKey());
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
     * Puts the device id, the data point id and the value into the devdpmsg part of a new
     * SetDeviceDpData. Gson writes the value as whatever type is passed in.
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

    /**
     * Scans the current project's devices in order and returns the first one whose id matches. It
     * returns null when there is no project, the list is null or empty, or nothing matches. Null
     * elements are skipped.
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
