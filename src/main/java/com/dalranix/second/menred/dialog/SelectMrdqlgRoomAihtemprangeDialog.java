/*
 * Shows a picker anchored to the bottom of the screen for one device datapoint and sends the
 * chosen value to the device. onCreate takes the "DeviceID" extra, locates that device in the
 * current project and has Tools resolve its datapoint bean by protocol id. The bean's min, max and
 * step then fill both the wheel labels and the parallel parameterList. Scrolling updates
 * selecttext. Confirm matches that label in parameterList, publishes a Gson-serialized
 * SetDeviceDpData through MQClient and finishes with RESULT_OK, while cancel just finishes.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *弹出底部对话框
 */
public class SelectMrdqlgRoomAihtemprangeDialog extends AppCompatActivity implements View.OnClickListener {

    LoopView mSelectWenDuLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;
    TextView title;

    /**
     * Wheel labels, added by initItem in parameterList order so that equal indexes describe the
     * same value.
     */
    List<String> items = new ArrayList<>();
    String noAction;
    String setUp;
    /**
     * Currently picked label. It starts as the noAction text and becomes the first label when
     * values exist, so confirming with no values sends nothing.
     */
    String selecttext = null;

    /**
     * Read from the "DeviceID" intent extra, with 0 as the default.
     */
    int mDeviceID = 0;

    /**
     * Device from the current project with id mDeviceID; null when not found.
     */
    ProjectListResponse.Device mDevice = null;

    /**
     * Datapoint bean supplying id, min, max, step, unit and desc. It is null whenever mDevice is
     * null.
     */
    DatapointBean datapointBean = null;
    /**
     * Selectable entries, each with the datapoint id, a numeric key and a label. It stays null
     * without a datapoint bean.
     */
    List<Parameter2> parameterList = null;

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mrdqlg_high_parameter);

        // Bottom gravity plus full width places the activity along the bottom edge like a sheet.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        noAction = MyApplication.context.getString(R.string.noAction);
        setUp = MyApplication.context.getString(R.string.setUp);
        selecttext = noAction;
        mSelectWenDuLoopView = findViewById(R.id.SelectWenDuLoopView);
        title = findViewById(R.id.title);
        mTextcancel = findViewById(R.id.text_cancel);
        mTextMakeSure = findViewById(R.id.text_make_sure);

        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectWenDuLoopView.setTextSize(13);
        // With no wrapping and position 0, the wheel starts on the entry that getFirstSelectText
        // picks, so an immediate confirm sends the first value.
        mSelectWenDuLoopView.setNotLoop();
        mSelectWenDuLoopView.setCurrentPosition(0);

        // getData must come first because setTitle and initItem read datapointBean. initItem must
        // precede getFirstSelectText and setItems, which use the lists it fills.
        getData();
        setTitle();
        initItem();
        getFirstSelectText ();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index refers to items. Since items shares order with parameterList, storing
                // the label is enough for onClick to find the entry again.
                selecttext = items.get(index);
            }
        });
    }

    /**
     * Title shows the setUp text followed by the datapoint description. It is left as laid out
     * when the bean or its description is missing or empty.
     */
    private void setTitle() {
        if (datapointBean!=null) {
            String name = datapointBean.getDesc();
            if ((name!=null)&&(name.length()>0)) {
                if (title!=null) {
                    title.setText(setUp + name);
                }
            }
        }
    }

    private void getFirstSelectText () {
        if ((parameterList!=null)&&(parameterList.size()>0)) {
            Parameter2 parameter = parameterList.get(0);
            if (parameter != null) {
                selecttext = parameter.getValue();
            }
        }
    }

    private void getData() {
        Intent intent = getIntent();

        mDeviceID = intent.getIntExtra("DeviceID", 0);

        mDevice = getDeviceByDeviceID(mDeviceID);

        datapointBean = getLockDataPointBean();
    }

    /**
     * Null when no device was found. Otherwise Tools picks the bean by the device's protocol id,
     * so the offered range follows the protocol.
     */
    private DatapointBean getLockDataPointBean () {
        DatapointBean bean = null;

        if (mDevice != null) {
            bean = Tools.getMrdqlgRoomAihtemprangeDataPointBean(mDevice.getProtocolid());
        }

        return bean;
    }

    /**
     * Parses min, max and step to doubles, builds parameterList and copies the labels into items.
     * Labels are non-null string concatenations, so items keeps the same length and order as
     * parameterList.
     */
    private void initItem() {
        if (datapointBean != null) {
            String idString = datapointBean.getId();
            String minString = datapointBean.getMin();
            String maxString = datapointBean.getMax();
            String stepString = datapointBean.getStep();

            parameterList = getParameterList(idString, Double.parseDouble(minString), Double.parseDouble(maxString), Double.parseDouble(stepString));

            if (parameterList != null) {
                int count = parameterList.size();

                for (int i = 0; i < count; i++) {
                    Parameter2 parameter = parameterList.get(i);

                    if (parameter != null) {
                        String value = parameter.getValue();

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
        // 关闭转场动画
        overridePendingTransition(0, 0);
    }

    private List<Parameter> getParameterList (String idString, String valueString, String keyString) {
        List<Parameter> list = new ArrayList<>();

        if ((idString != null) && (valueString != null) && (keyString != null)) {
            int id = Integer.parseInt(idString);

            try {
                JSONArray jsonArrayValue = new JSONArray(valueString);
                JSONArray jsonArrayKey = new JSONArray(keyString);

                if (jsonArrayValue.length() == jsonArrayKey.length()) {
                    int count = jsonArrayValue.length();

                    for (int index = 0; index < count; index++) {
                        String value = jsonArrayValue.getString(index);
                        int    key = jsonArrayKey.getInt(index);

                        list.add(new Parameter(id, key, value));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Steps from min up to and including max. BigDecimal keeps decimal steps exact: from 0 by 0.1
     * the third value is 0.3 rather than the 0.30000000000000004 that double addition yields. Each
     * value becomes a Parameter2 with the datapoint id, the value and the label "value unit".
     */
    private List<Parameter2> getParameterList (String idString, double min, double max, double step) {
        List<Parameter2> list = new ArrayList<>();

        if (idString != null) {
            int id = Integer.parseInt(idString);

            for (BigDecimal d = BigDecimal.valueOf(min); d.compareTo(BigDecimal.valueOf(max)) <= 0; d = d.add(BigDecimal.valueOf(step))) {
                double i = d.doubleValue();
                // whole-number step: show values as integers
                if (String.valueOf(step).endsWith("0")) {
                    // Used when the step's text ends in "0", such as 1 ("1.0") or 10 ("10.0"). For
                    // example, min 20, max 22 and step 1 give keys 20, 21 and 22, labelled "20 "
                    // plus the unit and so on.
                    int k = (int) i;

                    list.add(new Parameter2(id, k, k + " " + datapointBean.getUnit()));
                }
                else
                {
                    // Used for steps like 0.5 ("0.5"). With min 20 and max 21 this gives 20.0,
                    // 20.5 and 21.0, labelled "20.5 " plus the unit and so on.
                    list.add(new Parameter2(id, i, i + " " + datapointBean.getUnit()));
                }
            }
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        int id  = v.getId();

        switch (id) {
            case R.id.text_cancel:
                finish();
                break;
            // Each entry whose label equals selecttext sends one message with its datapoint id and
            // key. RESULT_OK follows whether or not anything matched.
            case R.id.text_make_sure:
                if (selecttext!=null) {
                    if (parameterList != null) {
                        int count = parameterList.size();

                        for (int i = 0; i < count; i++) {
                            Parameter2 parameter = parameterList.get(i);

                            if (parameter != null) {
                                if (parameter.getValue().equals(selecttext)) {
                                    // mDevice cannot be null here, because without it
                                    // parameterList stays null and this loop never runs. Gson
                                    // turns the payload into JSON for the MQClient singleton.
                                    MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(mDevice.getDeviceid(), parameter.getId(), parameter.getKey())));
                                }
                            }
                        }
                    }
                }

                // Setting the result before finish ensures that the caller sees RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the message by placing the device id, datapoint id and value in a DevdpmsgBean on a
     * new SetDeviceDpData.
     */
    private SetDeviceDpData getQueryDevieData (int devid, int dpid, Object data) {
        SetDeviceDpData queryDeviceData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);

        queryDeviceData.setDevdpmsg(devdpmsgBean);

        return queryDeviceData;
    }

    /**
     * Returns the first device in the current project whose id matches. It returns null when there
     * is no project, the device list is null or empty, or nothing matches.
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int deviceID) {
        ProjectListResponse.Device deviceInfo = null;

        ProjectListResponse.Project project = MyApplication.getInstances().getProject();

        if (project != null) {
            List<ProjectListResponse.Device> deviceList = project.getAllDevice();

            if ((deviceList != null) && (deviceList.size() > 0)) {
                int count = deviceList.size();

                for (int i = 0; i < count; i++) {
                    ProjectListResponse.Device device = deviceList.get(i);

                    if ((device != null) && (device.getDeviceid() == deviceID)) {
                        deviceInfo = device;
                        break;
                    }
                }
            }
        }

        return deviceInfo;
    }
}
