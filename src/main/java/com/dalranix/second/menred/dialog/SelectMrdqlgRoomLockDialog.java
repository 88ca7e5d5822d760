/*
 * Shows a bottom-docked wheel of named options for one device datapoint, reached through
 * Tools.getMrdqlgRoomLockDataPointBean, and sends the chosen option's value when the user
 * confirms. The device is found by the intent's DeviceID in the application's current project. The
 * datapoint's names and values JSON arrays become Parameter entries whose texts fill the wheel.
 * The wheel listener tracks the shown text in selecttext. Confirm matches that text to its entry,
 * wraps the entry's dpid and value in SetDeviceDpData, and sends it through MQClient as JSON.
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

public class SelectMrdqlgRoomLockDialog extends AppCompatActivity implements View.OnClickListener {
    LoopView mSelectWenDuLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;
    TextView title;
    List<String> items = new ArrayList<>();
    /**
     * Holds the text shown on the wheel: the noAction string at first, the first option once
     * entries exist, then whatever the listener reports.
     */
    String selecttext = null;
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice = null;
    DatapointBean datapointBean = null;

    /**
     * Null when no device or datapoint was found; confirm then sends nothing.
     */
    List<Parameter> parameterList = null;

    String noAction;
    String setUp;

    Gson gson = new Gson();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the other Mrdqlg pickers, with only the title and items set
        // here.
        setContentView(R.layout.activity_select_mrdqlg_high_parameter);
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
        // getData must run first because setTitle and initItem read datapointBean, and initItem
        // must build parameterList before getFirstSelectText reads it.
        getData();
        setTitle();
        initItem();
        getFirstSelectText();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps the text, not the index; confirm looks the entry up by text.
                selecttext = items.get(index);
            }
        });
    }

    private void setTitle() {
        if (datapointBean != null) {
            String dpDesc = datapointBean.getDesc();
            if (dpDesc != null && dpDesc.length() > 0) {
                if (title != null) {
                    // With no description, the layout's default title remains.
                    title.setText(setUp + dpDesc);
                }
            }
        }
    }

    private void getFirstSelectText() {
        if (parameterList != null && parameterList.size() > 0) {
            Parameter parameter = parameterList.get(0);
            if (parameter != null) {
                // Makes confirming without touching the wheel send the first option.
                selecttext = parameter.getDpText();
            }
        }
    }

    private void getData() {
        // Defaults to 0 when the extra is absent, and 0 is then searched for like any real ID.
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDevice = getDeviceByDeviceID(mDeviceID);
        datapointBean = getLockDataPointBean();
    }

    /**
     * @description :获取门锁详情
     **/
    private DatapointBean getLockDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgRoomLockDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * @description : 初始化条目
     **/
    private void initItem() {
        // Entries with a null text are kept in parameterList but not shown; confirm matches by
        // text, so they can never be sent.
        if (datapointBean != null) {
            String id = datapointBean.getId();
            String values = datapointBean.getValues();
            parameterList = getParameterList(id, datapointBean.getNames(), values);
            if (parameterList != null) {
                for (int i = 0; i < parameterList.size(); i++) {
                    Parameter parameter = parameterList.get(i);
                    if (parameter != null) {
                        String text = parameter.getDpText();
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
        overridePendingTransition(0, 0);
    }

    /**
     * Pairs two JSON array strings by index, so names ["A","B"] with values [0,1] give entries
     * (id, 0, "A") and (id, 1, "B"); a null argument gives an empty list.
     */
    private List<Parameter> getParameterList(String dpId, String names, String values) {
        List<Parameter> list = new ArrayList<>();
        if (dpId != null && names != null && values != null) {
            // dpId must be a decimal integer string; parseInt throws NumberFormatException
            // otherwise, and this sits outside the try.
            int id = Integer.parseInt(dpId);
            try {
                JSONArray nameArray = new JSONArray(names);
                JSONArray valueArray = new JSONArray(values);
                int nameLen = nameArray.length();
                int valueLen = valueArray.length();
                // Arrays of different lengths produce no entries at all, so the wheel stays empty.
                if (nameLen == valueLen) {
                    for (int i = 0; i < nameLen; i++) {
                        String text = nameArray.getString(i);
                        // getInt accepts numbers and numeric strings; other values throw
                        // JSONException, which is caught below and keeps only the entries built
                        // before the failing index.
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


    @Override
    public void onClick(View v) {
        // Cancel only closes; confirm sends for a matching entry, then always returns RESULT_OK.
        int id = v.getId();
        if (id == R.id.text_cancel) {
            finish();
        } else if (id == R.id.text_make_sure) {
            if (selecttext != null) {
                if (parameterList != null) {
                    int count = parameterList.size();
                    for (int i = 0; i < count; i++) {
                        Parameter parameter = parameterList.get(i);
                        if (parameter != null) {
                            // Every entry with matching text sends a message, since the loop never
                            // breaks.
                            if (parameter.getDpText().equals(selecttext)) {
                                // mDevice cannot be null here, because entries exist only when a
                                // device was found; the value is boxed as an Integer.
                                MQClient.getInstance().sendMessage(gson.toJson(
                                        getQueryDevieData(mDevice.getDeviceid(), parameter.getDpId(), Integer.valueOf(parameter.getDpValue()))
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
     * Fills devid from the first argument and dpid from the second, and the message is nested
     * under devdpmsg.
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

    private List<Parameter> getParameterList(String dpId, int start, int end) {
        List<Parameter> list = new ArrayList<>();
        if (dpId != null) {
            int id = Integer.parseInt(dpId);
            for (int i = start; i < end + 1; ) {
                Parameter parameter = new Parameter(id, i, i + " " + datapointBean.getUnit());
                list.add(parameter);
                i++;
            }
        }
        return list;
    }

    /**
     * Returns the first device in the current project with this ID, or null when there is no
     * project, no devices, or no match.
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
