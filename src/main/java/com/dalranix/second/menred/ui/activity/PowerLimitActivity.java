/*
 * Shows and edits three limit settings of one device, power, current and protection temperature,
 * each held as a data point (dp) looked up by name in the device passed as the "Device" intent
 * extra. On create the fields are filled from the device's cached dp values, and on every resume a
 * query for all dp states is sent. Incoming messages, from the client listener or from EventBus,
 * are sorted by keyword into a Handler that writes new values into the device's dp list and
 * refills every field. Saving validates all three inputs, sends one set-dp message per value
 * through MQClient, then closes the page.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功率限制页面
 */
public class PowerLimitActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * Shared by the save methods to serialise outgoing SetDeviceDpData and by the handler to parse
     * incoming JSON.
     */
    Gson gson = new Gson();

    View relativeLayout_back;
    EditText edit_max_rate_of_work;
    EditText edit_max_electricity;
    EditText edit_max_temperature;
    TextView save;

    /**
     * Loaded by getData from the intent; every dp lookup and every incoming-message match goes
     * through it, so it must be set before initData or any handler message runs.
     */
    ProjectListResponse.Device mDevice;
    /**
     * Copied from mDevice once in getData and used as the target devid of each outgoing set
     * message.
     */
    int mDeviceID;

    /**
     * Toast texts loaded in getData; the bounds checked in onClick are current 0 to 600, power 0
     * to 65535 and temperature 70 to 100.
     */
    private String currentCannotBeEmpty;
    private String currentCannotBeGreaterThan600;
    private String currentCannotBeLessThan0;

    private String powerCannotBeEmpty;
    private String powerCannotBeGreaterThan65535;
    private String powerCannotBeLessThan0;

    private String protectionTemperatureCannotBeEmpty;
    private String protectionTemperatureCannotBeGreaterThan100;
    private String protectionTemperatureCannotBeLessThan70;
    /**
     * Container that setElectricityVisibility hides when the "model" dp reads 0.
     */
    private View second_item_parent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be found before listeners are attached, and getData must load
        // mDevice before initData reads its dp values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_limit_activity);
        // Registers for RabbitMQReceiveMessageEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        getData();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so each return to the page
        // asks for fresh dp states.
        mQueryDeviceAllDpState();
    }

    /**
     * 查询设备的所有dp模块的状态
     */
    public void mQueryDeviceAllDpState() {
        // Skips the query when no device is loaded.
        if (mDevice != null) {
            Tools.queryDp(mDevice, null);
        }
    }

    /**
     * Refills all three fields and the container visibility from mDevice's cached dp data; it runs
     * at start and after each incoming update, so text the user has typed is replaced by the
     * device's current values.
     */
    private void initData() {
        setRate_of_work();
        setElectricity();
        setTemperature();
        setElectricityVisibility();
    }

    private void setElectricityVisibility() {
        int dpIDByDpName = mDevice.getDpIDByDpName("model");
        Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
        // The value is parsed as a double and truncated, so "0" or "0.0" hide the container; a
        // null or empty value leaves its visibility unchanged.
        if (dpDataByDpID != null && !dpDataByDpID.toString().equals("") && (int) Double.parseDouble(dpDataByDpID.toString()) == 0) {
            second_item_parent.setVisibility(View.GONE);
        }
    }

    private void setTemperature() {
        int dpIDByDpName = mDevice.getDpIDByDpName("tempul");
        Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
        // A null or empty value leaves the field untouched; otherwise the stored double is
        // truncated, e.g. "85.6" shows as 85.
        if (dpDataByDpID != null && dpDataByDpID.toString() != null && !dpDataByDpID.toString().equals("")) {
            double ddTemperature = Double.parseDouble(dpDataByDpID.toString());
            int temperature = (int) ddTemperature;
            edit_max_temperature.setText(temperature + "");
        }
    }

    private void setElectricity() {
        // Same pattern for the "elecrtul" dp, shown in the current field.
        int dpIDByDpName = mDevice.getDpIDByDpName("elecrtul");
        Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
        if (dpDataByDpID != null && dpDataByDpID.toString() != null && !dpDataByDpID.toString().equals("")) {
            double ddEle = Double.parseDouble(dpDataByDpID.toString());
            int electricity = (int) ddEle;
            edit_max_electricity.setText(electricity + "");
        }
    }

    private void setRate_of_work() {
        // The "linepowerul" dp is the one shown in the power field edit_max_rate_of_work.
        int dpIDByDpName = mDevice.getDpIDByDpName("linepowerul");
        Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
        if (dpDataByDpID != null && dpDataByDpID.toString() != null && !dpDataByDpID.toString().equals("")) {
            double ddEle = Double.parseDouble(dpDataByDpID.toString());
            int electricity = (int) ddEle;
            edit_max_rate_of_work.setText(electricity + "");
        }
    }

    private void getData() {
        // Strings are read from the application context, not from this activity's wrapped context.
        currentCannotBeEmpty = MyApplication.context.getString(R.string.currentCannotBeEmpty);
        currentCannotBeGreaterThan600 = MyApplication.context.getString(R.string.currentCannotBeGreaterThan600);
        currentCannotBeLessThan0 = MyApplication.context.getString(R.string.currentCannotBeLessThan0);
        powerCannotBeEmpty = MyApplication.context.getString(R.string.powerCannotBeEmpty);
        powerCannotBeGreaterThan65535 = MyApplication.context.getString(R.string.powerCannotBeGreaterThan65535);
        powerCannotBeLessThan0 = MyApplication.context.getString(R.string.powerCannotBeLessThan0);
        protectionTemperatureCannotBeEmpty = MyApplication.context.getString(R.string.protectionTemperatureCannotBeEmpty);
        protectionTemperatureCannotBeGreaterThan100 = MyApplication.context.getString(R.string.protectionTemperatureCannotBeGreaterThan100);
        protectionTemperatureCannotBeLessThan70 = MyApplication.context.getString(R.string.protectionTemperatureCannotBeLessThan70);

        // Expects the "Device" extra to be present, since its id is read on the next line.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        mDeviceID = mDevice.getDeviceid();
    }


    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        edit_max_rate_of_work = findViewById(R.id.edit_max_rate_of_work);
        edit_max_electricity = findViewById(R.id.edit_max_electricity);
        edit_max_temperature = findViewById(R.id.edit_max_temperature);
        save = findViewById(R.id.save);
        second_item_parent = findViewById(R.id.second_item_parent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save:
                // Fields are checked in the order current, power, temperature; the first failing
                // rule shows its toast and stops, so nothing is sent unless every check passes.
                if ((edit_max_electricity.getText().toString().length() == 0 || edit_max_electricity.getText().toString().equals(""))) {
                    Toast.makeText(MyApplication.context, currentCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                // Current is compared as a raw double, so 600 passes while 600.5 is rejected.
                if (Double.parseDouble(edit_max_electricity.getText().toString()) > 600) {
                    Toast.makeText(MyApplication.context, currentCannotBeGreaterThan600, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(edit_max_electricity.getText().toString()) < 0) {
                    Toast.makeText(MyApplication.context, currentCannotBeLessThan0, Toast.LENGTH_SHORT).show();
                    return;
                }

                if ((edit_max_rate_of_work.getText().toString().length() == 0 || edit_max_rate_of_work.getText().toString().equals(""))) {
                    Toast.makeText(MyApplication.context, powerCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Power likewise: 65535 passes, 65535.1 is rejected.
                if (Double.parseDouble(edit_max_rate_of_work.getText().toString()) > 65535) {
                    Toast.makeText(MyApplication.context, powerCannotBeGreaterThan65535, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(edit_max_rate_of_work.getText().toString()) < 0) {
                    Toast.makeText(MyApplication.context, powerCannotBeLessThan0, Toast.LENGTH_SHORT).show();
                    return;
                }


                if ((edit_max_temperature.getText().toString().length() == 0 || edit_max_temperature.getText().toString().equals(""))) {
                    Toast.makeText(MyApplication.context, protectionTemperatureCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Temperature is truncated to int before both checks, so 100.9 counts as 100 and
                // passes, while 69.9 counts as 69 and is rejected.
                if ((int) Double.parseDouble(edit_max_temperature.getText().toString()) > 100) {
                    Toast.makeText(MyApplication.context, protectionTemperatureCannotBeGreaterThan100, Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((int) Double.parseDouble(edit_max_temperature.getText().toString()) < 70) {
                    Toast.makeText(MyApplication.context, protectionTemperatureCannotBeLessThan70, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when all six range checks have passed.
                saveEdit();
                } catch (NumberFormatException e) {
                    // Text that Double.parseDouble cannot read, such as "." or "-", ends the click
                    // with no toast and nothing sent.
                    return;
                }
                break;
        }
    }

    /**
     * 保存功率限制相关设置
     */
    private void saveEdit() {
        //1.保存功率限制相关的dp点
        saveElectricity();
        // saveTemperature calls finish, so it stays last, after the other two messages have been
        // sent.
        saveRate_of_work();
        saveTemperature();

    }

    private void saveRate_of_work() {
        int linepowerul = mDevice.getDpIDByDpName("linepowerul");
        // The validated double is truncated for sending, e.g. "120.7" goes out as 120.
        SetDeviceDpData queryDevieData = getQueryDevieData(mDeviceID, linepowerul, (int) Double.parseDouble(edit_max_rate_of_work.getText().toString()));
        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
    }

    /**
     * 保存温度控制相关的dp点
     */
    public void saveTemperature() {
        int linepowerul = mDevice.getDpIDByDpName("tempul");
        SetDeviceDpData queryDevieData = getQueryDevieData(mDeviceID, linepowerul, (int) Double.parseDouble(edit_max_temperature.getText().toString()));
        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
        // Closes the page as soon as the three set messages are sent; no reply is awaited.
        finish();
    }

    private void saveElectricity() {
        int linepowerul = mDevice.getDpIDByDpName("elecrtul");
        SetDeviceDpData queryDevieData = getQueryDevieData(mDeviceID, linepowerul, (int) Double.parseDouble(edit_max_electricity.getText().toString()));
        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
    }


    /**
     * Created on the thread that constructs the activity, the main thread, so dp updates and
     * initData touch views there. The what codes are 0 devdpmsg, 1 dpmonitor, 2 dpchange, 3
     * dpsync.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {//devdpmsg
                // Parse errors or missing parts in devdpmsg and dpmonitor messages are swallowed,
                // leaving the page unchanged.
                try {
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    // Messages for other devices are ignored.
                    if (devdpmsg.getDevid() == mDevice.getDeviceid()) {
                        int dpid = devdpmsg.getDpid();
                        Object data = devdpmsg.getData();
                        updateDP(devdpmsg.getDevid(), dpid, data);

                    }
                } catch (Exception e) {

                }
            } else if (msg.what == 1) {//dpmonitor
                try {
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    // dpmonitor names the device in srcdev rather than devid.
                    if (dpmonitor.getSrcdev() == mDevice.getDeviceid()) {
                        int dpid = dpmonitor.getDpid();
                        Object data = dpmonitor.getData();
                        updateDP(dpmonitor.getSrcdev(), dpid, data);
                    }
                } catch (Exception e) {

                }
            } else if (msg.what == 2) {//dpchange
                DpChangeResponse dpChangeResponse = gson.fromJson(msg.obj.toString(), DpChangeResponse.class);
                DpChangeResponse.DpChangeBean dpChange = dpChangeResponse.getDpChange();
                // A message with no dpChange body is skipped.
                if (dpChange != null) {
                    int devid = dpChange.getDevid();
                    if (devid == mDevice.getDeviceid()) {
                        int dpid = dpChange.getDpid();
                        Object data = dpChange.getData();
                        updateDP(devid, dpid, data);
                    }
                }
            } else if (msg.what == 3) {//dpsync
                DpSyncResponse dpSyncResponse = gson.fromJson(msg.obj.toString(), DpSyncResponse.class);
                // dpsync carries values for many dps at once; once all are stored the fields are
                // refilled a single time.
                UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                initData();
            }
        }
    };


    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Keywords are tested in this order, so a message containing both "devdpmsg" and
        // "dpchange" is treated as devdpmsg; a message with none of the four words is dropped. The
        // raw text is handed to the handler, which does the parsing.
        if (packet.getMessage().contains("devdpmsg")) {//设备数据
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        } else if (packet.getMessage().contains("dpmonitor")) {//设备定时上报的数据
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        } else if (packet.getMessage().contains("dpchange")) {//设备数据改变的通知数据
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        } else if (packet.getMessage().contains("dpsync")) {//设备所有的数据
            Message message = handler.obtainMessage();
            message.what = 3;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket packet) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    /**
     * 构造设置设备dp点数据的对象
     */
    private SetDeviceDpData getQueryDevieData(int devid, int dpid, Object data) {
        // Wraps one dp value in a devdpmsg body, the shape Gson turns into the outgoing JSON.
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return setDeviceDpData;
    }


    /**
     * 根据服务器发送过来的dpsync对设备的所有dp点的数据进行同步
     *
     * @param dpSyncResponse
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpSyncResponse) {
        // A null response, list or entry is skipped instead of being read.
        if (dpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsyncBeanList = dpSyncResponse.getDpsync();
            if (dpsyncBeanList != null) {
                int bSize = dpsyncBeanList.size();
                for (int b = 0; b < bSize; b++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsyncBeanList.get(b);
                    if (dpsyncBean != null) {
                        if (dpsyncBean.getDevid() == mDevice.getDeviceid()) {
                            // dplist maps dpid to value; each entry overwrites the data of every
                            // DPBean in mDevice with that dpid, and dpids the device lacks change
                            // nothing.
                            HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                            Set<Integer> integers = dplist.keySet();
                            for (Integer dpid : integers) {
                                Object data = dplist.get(dpid);
                                List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
                                if (dpBeanList != null) {
                                    for (ProjectListResponse.DPBean dpBean : dpBeanList) {
                                        if (dpBean != null) {
                                            if (dpBean.getDpid() == dpid.intValue()) {
                                                dpBean.setData(data);
                                            }
                                        }
                                    }
                                    // Stores the same list back after each dpid is applied.
                                    mDevice.setDplist(dpBeanList);//更新设备
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @param devid 设备id
     * @param dpid  dpid
     * @param data  dp点数据
     */
    private void updateDP(int devid, int dpid, Object data) {
        // Sets the data of each dp with this dpid, then refills every field through initData.
        if (mDevice.getDeviceid() == devid) {
            List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
            for (ProjectListResponse.DPBean dpBean : dpBeanList) {
                if (dpBean.getDpid() == dpid) {
                    dpBean.setData(data);
                }
            }
            mDevice.setDplist(dpBeanList);
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this activity uses is produced by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base class handles the event first; then the same keyword routing as
        // onMessageResponseListener applies to EventBus messages delivered on the main thread.
        super.receiveRabbitMQMessageEvent(event);
        if (event.getMessage().contains("devdpmsg")) {//设备数据
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        } else if (event.getMessage().contains("dpmonitor")) {//设备定时上报的数据
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        } else if (event.getMessage().contains("dpchange")) {//设备数据改变的通知数据
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        } else if (event.getMessage().contains("dpsync")) {//设备所有的数据
            Message message = handler.obtainMessage();
            message.what = 3;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        }
    }
}
