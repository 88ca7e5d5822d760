/*
 * Shows four correction coefficients of one device (temperature, humidity, PM2.5 and CO2) and
 * opens a parameter selection screen when a row is tapped. onCreate must run initData before
 * initDataPointBean and setData. The device comes from the intent, its protocol id selects one
 * DatapointBean per row through Tools, and each bean's dp id picks that row's value out of the
 * device's data points. While registered on EventBus, the screen forwards RabbitMQ messages to a
 * Handler. The Handler parses them by kind, writes the values into mDevice's data-point list and
 * redraws all four rows.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.MrdqlgKongTiaoSelectParameterDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CorrectionCoefficientActivity extends BaseActiivty implements View.OnClickListener {
    private TextView pm25Text;
    private TextView co2Text;
    private TextView humidityText;
    private TextView temperatureText;
    private View humidityParent;
    private View temperatureParent;
    private View pm25Parent;
    private View CO2Parent;
    private View relativeLayout_back;
    /**
     * The device passed in the intent as a Serializable extra. The message handlers update its
     * dplist, and the set*Text methods read it.
     */
    private ProjectListResponse.Device mDevice;
    /**
     * Localized titles passed to the selection screen for the temperature and humidity rows. The
     * PM2.5 and CO2 rows use literal titles.
     */
    private String temperature;
    private String humidity2;
    /**
     * Data-point descriptions for the four rows. They stay null when mDevice is null. A null bean
     * leaves its row's text untouched and makes a tap on that row do nothing.
     */
    private DatapointBean pm25CorrectionCoefficientDataPointBean = null;
    private DatapointBean co2CorrectionCoefficientDataPointBean = null;
    private DatapointBean humidityCorrectionCoefficientDataPointBean = null;
    private DatapointBean temperatureCorrectionCoefficientDataPointBean = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.correction_coefficient_activity);
        // Paired with unregister in onDestroy. Between the two calls, receiveRabbitMQMessageEvent
        // gets incoming messages on the main thread.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
        initDataPointBean();
        setData();
    }

    /**
     * Redraws all four rows from mDevice's current data. It runs once at start and again after
     * every applied update message.
     */
    private void setData() {
        setTemperatureText();
        setHumidityText();
        setPm25Text();
        setCo2Text();
    }

    /**
     * Reads the value for the bean's dp id from mDevice, parses it as a double, cuts off the
     * fraction with an int cast and appends the unit with no space. For example, stored data 45.0
     * becomes "45.0", then 45, then 45 followed by the unit. The value -1.5 becomes -1 because the
     * cast truncates toward zero. The id must be a decimal integer string, and a missing value
     * keeps the previous text.
     */
    private void setCo2Text() {
        if (co2CorrectionCoefficientDataPointBean != null) {
            String id = co2CorrectionCoefficientDataPointBean.getId();
            String unit = co2CorrectionCoefficientDataPointBean.getUnit();
            if (id != null && id.length() > 0) {
                int dpid = Integer.parseInt(id);
                if (mDevice != null) {
                    Object obj = mDevice.getDpDataByDpID(dpid);
                    if (obj != null) {
                        String str = obj.toString();
                        int v = (int) Double.parseDouble(str);
                        if (unit != null) {
                            co2Text.setText(v + unit);
                        } else {
                            co2Text.setText(v + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Same steps as setCo2Text, applied to the PM2.5 row.
     */
    private void setPm25Text() {
        if (pm25CorrectionCoefficientDataPointBean != null) {
            String id = pm25CorrectionCoefficientDataPointBean.getId();
            String unit = pm25CorrectionCoefficientDataPointBean.getUnit();
            if (id != null && id.length() > 0) {
                int dpid = Integer.parseInt(id);
                if (mDevice != null) {
                    Object obj = mDevice.getDpDataByDpID(dpid);
                    if (obj != null) {
                        String str = obj.toString();
                        int v = (int) Double.parseDouble(str);
                        if (unit != null) {
                            pm25Text.setText(v + unit);
                        } else {
                            pm25Text.setText(v + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Same steps as setCo2Text, applied to the humidity row.
     */
    private void setHumidityText() {
        if (humidityCorrectionCoefficientDataPointBean != null) {
            String id = humidityCorrectionCoefficientDataPointBean.getId();
            String unit = humidityCorrectionCoefficientDataPointBean.getUnit();
            if (id != null && id.length() > 0) {
                int dpid = Integer.parseInt(id);
                if (mDevice != null) {
                    Object obj = mDevice.getDpDataByDpID(dpid);
                    if (obj != null) {
                        String str = obj.toString();
                        int v = (int) Double.parseDouble(str);
                        if (unit != null) {
                            humidityText.setText(v + unit);
                        } else {
                            humidityText.setText(v + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Same steps as setCo2Text, applied to the temperature row.
     */
    private void setTemperatureText() {
        if (temperatureCorrectionCoefficientDataPointBean != null) {
            String id = temperatureCorrectionCoefficientDataPointBean.getId();
            String unit = temperatureCorrectionCoefficientDataPointBean.getUnit();
            if (id != null && id.length() > 0) {
                int dpid = Integer.parseInt(id);
                if (mDevice != null) {
                    Object obj = mDevice.getDpDataByDpID(dpid);
                    if (obj != null) {
                        String str = obj.toString();
                        int v = (int) Double.parseDouble(str);
                        if (unit != null) {
                            temperatureText.setText(v + unit);
                        } else {
                            temperatureText.setText(v + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs mDevice from initData. Each lookup is keyed by the device's protocol id, so different
     * protocol ids can map the rows to different data points.
     */
    private void initDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            pm25CorrectionCoefficientDataPointBean = Tools.getMrdqlgCenterPm25CorrectionCoefficientDataPointBean(protocolid);
            co2CorrectionCoefficientDataPointBean = Tools.getMrdqlgCenterCo2CorrectionCoefficientDataPointBean(protocolid);
            humidityCorrectionCoefficientDataPointBean = Tools.getMrdqlgCenterHumidityCorrectionCoefficientDataPointBean(protocolid);
            temperatureCorrectionCoefficientDataPointBean = Tools.getMrdqlgCenterTemperatureCorrectionCoefficientDataPointBean(protocolid);
        }
    }

    /**
     * The Device extra may be absent. mDevice then stays null, so no values are shown, no row
     * opens the selection screen and incoming messages are ignored.
     */
    private void initData() {
        temperature = MyApplication.context.getString(R.string.temperature);
        humidity2 = MyApplication.context.getString(R.string.humidity2);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        pm25Parent.setOnClickListener(this);
        CO2Parent.setOnClickListener(this);
        temperatureParent.setOnClickListener(this);
        humidityParent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        pm25Parent = findViewById(R.id.pm25Parent);
        CO2Parent = findViewById(R.id.CO2Parent);
        temperatureParent = findViewById(R.id.temperatureParent);
        humidityParent = findViewById(R.id.humidityParent);
        pm25Text = findViewById(R.id.pm25Text);
        co2Text = findViewById(R.id.co2Text);
        humidityText = findViewById(R.id.humidityText);
        temperatureText = findViewById(R.id.temperatureText);

    }

    /**
     * Back closes the screen. Each row opens the selection screen with its own title and its own
     * data-point bean.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.pm25Parent:
                gotoSelectParameterDialog("PM25", pm25CorrectionCoefficientDataPointBean);
                break;
            case R.id.temperatureParent:
                gotoSelectParameterDialog(temperature, temperatureCorrectionCoefficientDataPointBean);
                break;
            case R.id.humidityParent:
                gotoSelectParameterDialog(humidity2, humidityCorrectionCoefficientDataPointBean);
                break;
            case R.id.CO2Parent:
                gotoSelectParameterDialog("Co2", co2CorrectionCoefficientDataPointBean);
                break;
            default:
                break;
        }
    }

    /**
     * Stops EventBus deliveries to this activity once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts MrdqlgKongTiaoSelectParameterDialog as an activity, passing the data-point bean, the
     * title and the device id. It does nothing when the device or the row's bean is missing.
     */
    private void gotoSelectParameterDialog(String title, DatapointBean datapointBean) {
        if (mDevice != null && datapointBean != null) {
            Intent intent = new Intent(CorrectionCoefficientActivity.this, MrdqlgKongTiaoSelectParameterDialog.class);
            intent.putExtra("DataPointBean", datapointBean);
            intent.putExtra("Title", title);
            intent.putExtra("DeviceID", mDevice.getDeviceid());
            startActivity(intent);
        }
    }
    /**
     * Scans mDevice's dplist and stores the dpmonitor value in every entry whose dpid matches, not
     * just the first one. Expects a non-null mDevice, which the handler checks before calling.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {
        int dpid = dpmonitorBean.getDpid();
        Object data = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
        if (dpBeanList != null) {
            for (int i = 0; i < dpBeanList.size(); i++) {
                ProjectListResponse.DPBean dpBean = dpBeanList.get(i);
                if (dpBean != null) {
                    int dpID = dpBean.getDpid();
                    if (dpID == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Same in-place update as the dpmonitor overload, with the dp id and value taken from a
     * devdpmsg message.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsgBean) {
        int dpid = devdpmsgBean.getDpid();
        Object data = devdpmsgBean.getData();
        List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
        if (dpBeanList != null) {
            for (int i = 0; i < dpBeanList.size(); i++) {
                ProjectListResponse.DPBean dpBean = dpBeanList.get(i);
                if (dpBean != null) {
                    int dpID = dpBean.getDpid();
                    if (dpID == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * A dpsync message can hold entries for several devices. Only entries whose devid equals this
     * device's id are applied, so the handler makes no device check of its own for this kind. Each
     * map key is a dp id, and its Double value replaces the data of every matching DPBean. For
     * example, a map {12: 45.0} stores 45.0 on dp 12, which setData then shows as 45.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpSyncResponse) {
        if (dpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsyncBeanList = dpSyncResponse.getDpsync();
            if (dpsyncBeanList != null) {
                int size = dpsyncBeanList.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsyncBeanList.get(i);
                    if (dpsyncBean != null) {
                        if (dpsyncBean.getDevid() == (mDevice.getDeviceid())) {
                            HashMap<Integer, Double> dpMap = dpsyncBean.getDplist();
                            Set<Integer> keySet = dpMap.keySet();
                            for (Integer key : keySet) {
                                Object data = dpMap.get(key);
                                List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
                                if (dpBeanList != null) {
                                    for (ProjectListResponse.DPBean dpBean : dpBeanList) {
                                        if (dpBean != null) {
                                            int dpID = dpBean.getDpid();
                                            // The Integer key is unboxed for the comparison with
                                            // the int dp id.
                                            if (dpID == key) {
                                                dpBean.setData(data);
                                            }
                                        }
                                    }
                                    // Sets back the same list object that was just updated in
                                    // place.
                                    mDevice.setDplist(dpBeanList);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same in-place update, for a dpchange message.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChangeBean) {
        int dpid = dpChangeBean.getDpid();
        Object data = dpChangeBean.getData();
        List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
        if (dpBeanList != null) {
            for (int i = 0; i < dpBeanList.size(); i++) {
                ProjectListResponse.DPBean dpBean = dpBeanList.get(i);
                if (dpBean != null) {
                    int dpID = dpBean.getDpid();
                    if (dpID == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread. The message text is handed to the handler with what
     * 0, so parsing runs later as a separate message instead of inside the event dispatch.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent receiveMessageEvent) {
        super.receiveRabbitMQMessageEvent(receiveMessageEvent);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = receiveMessageEvent.getMessage();
        handler.sendMessage(msg);
    }
    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped while mDevice is null. This check also guarantees the
            // UpdateDeviceDp methods a non-null device.
            if (msg.what == 0 && mDevice != null) {
                String str = (String) msg.obj;

                // The message kind is chosen by substring tests in this order, and only the first
                // match is handled. A text containing both "dpmonitor" and "dpchange" is treated
                // as dpmonitor.
                if (str.contains("dpmonitor")) {//实时上报 dpmonitor

                    DpMonitorResponse dpMonitorResponse = gson.fromJson(str, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitorBean = dpMonitorResponse.getDpmonitor();
                    // dpmonitor names the device in srcdev, while devdpmsg and dpchange use devid.
                    if (dpmonitorBean != null && dpmonitorBean.getSrcdev() == mDevice.getDeviceid()) {
                        UpdateDeviceDp(dpmonitorBean);
                        setData();
                    }
                } else if (str.contains("devdpmsg")) {
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(str, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsgBean = devDpMsgResponse.getDevdpmsg();
                    if (devdpmsgBean != null) {
                        if (mDevice.getDeviceid() == devdpmsgBean.getDevid()) {
                            UpdateDeviceDp(devdpmsgBean);
                            setData();
                        }
                    }
                } else if (str.contains("dpchange")) {//dp点状态变化 dpchange
                    DpChangeResponse dpChangeResponse = gson.fromJson(str, DpChangeResponse.class);
                    DpChangeResponse.DpChangeBean dpChangeBean = dpChangeResponse.getDpChange();
                    if (dpChangeBean != null) {
                        if (mDevice.getDeviceid() == dpChangeBean.getDevid()) {
                            UpdateDeviceDp(dpChangeBean);
                            setData();
                        }
                    }
                } else if (str.contains("dpsync")) {
                    // The device filter is applied per entry inside
                    // UpdateDeviceDpByDpSyncResponse. setData redraws even when no entry matched,
                    // which leaves the rows unchanged.
                    DpSyncResponse dpSyncResponse = gson.fromJson(str, DpSyncResponse.class);
                    UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                    setData();
                }
            }

        }
    };

}
