/*
 * Shows a bottom-docked wheel of named run-mode options for one device, from
 * Tools.getMrdqlgRoomRunmodeDataPointBean, and sends the picked option when the user confirms. The
 * launch intent's DeviceID selects the device from the application's current project. That
 * device's datapoint supplies the title and two JSON arrays of names and values, which become
 * Parameter entries and wheel texts. selecttext follows the wheel. Confirm turns the entry with
 * that text into a SetDeviceDpData message, serialises it with Gson and passes it to MQClient.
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

public class SelectMrdqlgRoomModeDialog extends AppCompatActivity implements View.OnClickListener {
    LoopView mSelectWenDuLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;
    TextView title;
    List<String> items = new ArrayList<>();
    /**
     * Text currently selected: noAction until entries load, then the first entry's text, then each
     * wheel change.
     */
    String selecttext = null;
    int mDeviceID = 0;
    ProjectListResponse.Device mDevice = null;
    DatapointBean datapointBean = null;

    /**
     * Remains null if the device or datapoint is missing, and then the wheel is empty and confirm
     * sends nothing.
     */
    List<Parameter> parameterList = null;

    String noAction;
    String setUp;

    Gson gson = new Gson();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mrdqlg_high_parameter);
        // Bottom gravity and full width make the window sit along the bottom edge of the screen.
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
        // getData feeds setTitle and initItem, and initItem must fill parameterList before
        // getFirstSelectText uses it.
        getData();
        setTitle();
        initItem();
        getFirstSelectText();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Matching later happens by text, so only the label needs to be kept.
                selecttext = items.get(index);
            }
        });
    }

    private void setTitle() {
        if (datapointBean != null) {
            String dpDesc = datapointBean.getDesc();
            if (dpDesc != null && dpDesc.length() > 0) {
                if (title != null) {
                    // Skipped for a null or empty description, which keeps the layout's own title.
                    title.setText(setUp + dpDesc);
                }
            }
        }
    }

    private void getFirstSelectText() {
        if (parameterList != null && parameterList.size() > 0) {
            Parameter parameter = parameterList.get(0);
            if (parameter != null) {
                // Without this, confirming at once would look for the noAction text and usually
                // send nothing.
                selecttext = parameter.getDpText();
            }
        }
    }

    private void getData() {
        // An absent extra reads as 0 and is searched for like any other device ID.
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDevice = getDeviceByDeviceID(mDeviceID);
        datapointBean = getRunModeDataPointBean();
    }

    private DatapointBean getRunModeDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgRoomRunmodeDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * @description : 初始化条目
     **/
    private void initItem() {
        // An entry whose text is null is not added to items and so cannot be picked.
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
     * Builds one entry per index from the names and values arrays, so names ["A","B"] and values
     * [3,4] give (id, 3, "A") and (id, 4, "B"); a null argument gives an empty list.
     */
    private List<Parameter> getParameterList(String dpId, String names, String values) {
        List<Parameter> list = new ArrayList<>();
        if (dpId != null && names != null && values != null) {
            // A non-numeric dpId throws NumberFormatException here, outside the try block.
            int id = Integer.parseInt(dpId);
            try {
                JSONArray nameArray = new JSONArray(names);
                JSONArray valueArray = new JSONArray(values);
                int nameLen = nameArray.length();
                int valueLen = valueArray.length();
                // A length mismatch leaves the list empty instead of pairing part of it.
                if (nameLen == valueLen) {
                    for (int i = 0; i < nameLen; i++) {
                        String text = nameArray.getString(i);
                        // A value that is neither a number nor a numeric string throws
                        // JSONException; the catch below keeps the entries made so far.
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
        // Cancel just closes; confirm always sets RESULT_OK, whether or not a message went out.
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
                            // The loop does not break, so each entry with equal text sends a
                            // message, and duplicate texts therefore send more than one.
                            if (parameter.getDpText().equals(selecttext)) {
                                // mDevice is set whenever entries exist; the entry's value is sent
                                // boxed as an Integer.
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
     * The first argument goes to devid and the second to dpid, wrapped under devdpmsg for Gson.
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
     * Linear search of the current project's devices that returns the first with this ID, or null
     * if there is no project, no device list, or no match.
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
