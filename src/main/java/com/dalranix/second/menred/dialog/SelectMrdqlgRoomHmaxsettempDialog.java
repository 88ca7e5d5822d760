/*
 * Shows a bottom-docked wheel picker for one numeric device setting and sends the chosen value to
 * the device when the user confirms. onCreate finds the device whose ID came in the launch intent
 * and fetches its datapoint through Tools. It then fills the wheel with labels built from that
 * datapoint's min, max and step. The wheel listener keeps selecttext equal to the visible label.
 * The confirm handler matches that label back to its Parameter2 entry and sends a Gson-serialised
 * SetDeviceDpData through MQClient.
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

public class SelectMrdqlgRoomHmaxsettempDialog extends AppCompatActivity implements View.OnClickListener {
    LoopView mSelectWenDuLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;
    TextView title;
    List<String> items = new ArrayList<>();
    /**
     * Label currently on the wheel: it starts as the noAction text, becomes the first generated
     * label in onCreate, and then follows every wheel change.
     */
    String selecttext = null;
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice = null;
    DatapointBean datapointBean = null;
    String noAction;
    String setUp;

    /**
     * Stays null when the device or its datapoint is not found, which leaves the wheel empty and
     * makes confirm send nothing.
     */
    List<Parameter2> parameterList = null;

    Gson gson = new Gson();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mrdqlg_high_parameter);
        // Docks the window at the bottom of the screen at full width, so the activity sits like a
        // sheet over the caller.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        noAction = MyApplication.context.getString(R.string.noAction);
        setUp = MyApplication.context.getString(R.string.setUp);
        selecttext = noAction;
        mSelectWenDuLoopView = (LoopView) findViewById(R.id.SelectWenDuLoopView);
        title = (TextView) findViewById(R.id.title);
        mTextcancel = (TextView) findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectWenDuLoopView.setTextSize(13);
        mSelectWenDuLoopView.setNotLoop();
        mSelectWenDuLoopView.setCurrentPosition(0);
        // Order matters: getData sets mDevice and datapointBean, which setTitle and initItem read,
        // and initItem must fill parameterList before getFirstSelectText reads its first entry.
        getData();
        setTitle();
        initItem();
        getFirstSelectText();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Stores the label rather than the index; confirm matches by text, so items and
                // parameterList need not line up index for index.
                selecttext = items.get(index);
            }
        });
    }

    private void setTitle() {
        if (datapointBean != null) {
            String dpDesc = datapointBean.getDesc();
            if (dpDesc != null && dpDesc.length() > 0) {
                if (title != null) {
                    title.setText(setUp + dpDesc);
                }
            }
        }
    }

    private void getFirstSelectText() {
        if (parameterList != null && parameterList.size() > 0) {
            Parameter2 parameter = parameterList.get(0);
            if (parameter != null) {
                selecttext = parameter.getValue();
            }
        }
    }

    private void getData() {
        // A missing extra yields 0, which is looked up like any other ID; with no matching device,
        // mDevice and datapointBean stay null.
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDevice = getDeviceByDeviceID(mDeviceID);
        datapointBean = getLockDataPointBean();
    }

    private DatapointBean getLockDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgRoomHmaxsettempDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * @description : 初始化条目
     **/
    private void initItem() {
        // min, max and step arrive as strings; a null or non-numeric one makes Double.parseDouble
        // throw, and onCreate fails with it.
        if (datapointBean != null) {
            String id = datapointBean.getId();
            String min = datapointBean.getMin();
            String max = datapointBean.getMax();
            String step = datapointBean.getStep();
            parameterList = getParameterList(id, Double.parseDouble(min), Double.parseDouble(max), Double.parseDouble(step));
            if (parameterList != null) {
                int count = parameterList.size();
                for (int i = 0; i < count; i++) {
                    Parameter2 parameter = parameterList.get(i);
                    if (parameter != null) {
                        String text = parameter.getValue();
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
        // Turns off the closing animation, so both cancel and confirm remove the picker at once.
        overridePendingTransition(0, 0);
    }

    private List<Parameter> getParameterList(String dpId, String names, String values) {
        List<Parameter> list = new ArrayList<>();
        if (dpId != null && names != null && values != null) {
            int id = Integer.parseInt(dpId);
            try {
                JSONArray nameArray = new JSONArray(names);
                JSONArray valueArray = new JSONArray(values);
                int nameLen = nameArray.length();
                int valueLen = valueArray.length();
                if (nameLen == valueLen) {
                    for (int i = 0; i < nameLen; i++) {
                        String text = nameArray.getString(i);
                        int dpvalue = valueArray.getInt(i);
                        Parameter parameter = new Parameter(id, dpvalue, text);
                        list.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * Walks from min to max inclusive in step increments, making one Parameter2 per value labelled
     * with the value, a space and the datapoint unit; a max below min gives an empty list.
     */
    private List<Parameter2> getParameterList(String dpId, double min, double max, double step) {
        List<Parameter2> list = new ArrayList<>();
        if (dpId != null) {
            int id = Integer.parseInt(dpId);
            for (; min <= max; ) {
                // The label format follows how step prints: 1.0 prints as "1.0", so min 5, max 7,
                // step 1 gives whole labels 5, 6 and 7, while 0.5 prints as "0.5", so min 5, max 6
                // gives 5.0, 5.5 and 6.0.
                if (String.valueOf(step).endsWith("0")) {
                    Parameter2 parameter = new Parameter2(id, (int) min, ((int) min) + " " + datapointBean.getUnit());
                    list.add(parameter);
                } else {
                    Parameter2 parameter = new Parameter2(id, min, min + " " + datapointBean.getUnit());
                    list.add(parameter);
                }
                // Adding through BigDecimal.valueOf works on each double's shortest decimal form,
                // so 0.1 plus 0.2 becomes 0.3 rather than 0.30000000000000004, keeping labels tidy
                // and letting a max such as 0.3 still be reached.
                min = BigDecimal.valueOf(min).add(BigDecimal.valueOf(step)).doubleValue();
            }
        }
        return list;
    }


    @Override
    public void onClick(View v) {
        // Cancel closes without setting a result; confirm always sets RESULT_OK, even when no
        // entry matched and nothing was sent.
        int id = v.getId();
        if (id == R.id.text_cancel) {
            finish();
        } else if (id == R.id.text_make_sure) {
            if (selecttext != null) {
                if (parameterList != null) {
                    int count = parameterList.size();
                    for (int i = 0; i < count; i++) {
                        Parameter2 parameter = parameterList.get(i);
                        if (parameter != null) {
                            // The loop does not stop at a match, so every entry whose label equals
                            // selecttext sends its own message; mDevice is non-null here because
                            // entries exist only after a device was found.
                            if (parameter.getValue().equals(selecttext)) {
                                // The entry's id becomes dpid and its key, converted with
                                // Double.valueOf, becomes the data.
                                MQClient.getInstance().sendMessage(gson.toJson(
                                        getQueryDevieData(mDevice.getDeviceid(), parameter.getId(), Double.valueOf(parameter.getKey()))
                                ));
                            }
                        }
                    }
                }
            }
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * The first argument fills devid and the second fills dpid, and data is stored as passed, so
     * the caller decides whether a Double or an Integer goes out.
     */
    private SetDeviceDpData getQueryDevieData(int dpId, int id, Object data) {
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(dpId);
        devdpmsgBean.setDpid(id);
        devdpmsgBean.setData(data);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return setDeviceDpData;
    }

    /**
     * Linear scan of the current project's devices that returns the first one with this ID. It
     * returns null when there is no project, when the list is null or empty, or when nothing
     * matches.
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int deviceId) {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Device> deviceList = project.getAllDevice();
            if (deviceList != null && deviceList.size() > 0) {
                int count = deviceList.size();
                for (int i = 0; i < count; i++) {
                    ProjectListResponse.Device device = deviceList.get(i);
                    if (device != null && device.getDeviceid() == deviceId) {
                        return device;
                    }
                }
            }
        }
        return null;
    }
}
