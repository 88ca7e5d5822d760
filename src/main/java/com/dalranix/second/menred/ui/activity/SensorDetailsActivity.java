/*
 * Shows the pressure data point, device name and floor/room of one device received under the
 * "Device" intent extra, and keeps them current. Device messages come from
 * onMessageResponseListener and from RabbitMQ EventBus events. Both post the raw text as what=0 to
 * a Handler, which picks a JSON type by keyword, copies matching data-point values into mDevice's
 * DPBean list and redraws. onResume asks for every data point through Tools.queryDp, so the
 * answers arrive through that same path. EventBus registration spans onCreate to onDestroy and
 * also delivers name and room changes, which patch mDevice and redraw only the affected text.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.SensorPressureTag;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.DeviceRoomChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.DataUtils;
import com.dalranix.second.menred.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功 能：传感器详情
 */
public class SensorDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    /**
     * View references are looked up once in onCreate; initListener and the set* methods assume
     * they are already assigned.
     */
    View image_more_parent;
    View relativeLayout_back;
    TextView room_name;
    TextView device_name;
    TextView param_desc;
    TextView param_value;
    TextView param_unit;

    /**
     * Shared, mutable copy of the device: every update path writes into it and every redraw reads
     * from it.
     */
    ProjectListResponse.Device mDevice;

    Gson gson = new Gson();
    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, the main thread for
     * an activity. Because of that, handleMessage can touch views even when the message was posted
     * from elsewhere.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String responsJsonStr = (String) msg.obj;
                // Keywords are searched anywhere in the raw string, in this order, and the first
                // match wins. Text containing both "dpmonitor" and "dpsync" is therefore parsed
                // only as a monitor message, and text matching none is dropped.
                if (responsJsonStr.contains("dpmonitor")) {
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(responsJsonStr, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    if (dpmonitor != null) {
                        int srcdev = dpmonitor.getSrcdev();
                        // Only messages whose source device id equals mDevice's id change state;
                        // others are ignored without a redraw.
                        if (srcdev == mDevice.getDeviceid()) {
                            UpdateDeviceDp(dpmonitor);
                            setData();
                        }
                    }
                } else if (responsJsonStr.contains("devdpmsg")) {
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(responsJsonStr, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    if (devdpmsg != null) {
                        int deviceid = mDevice.getDeviceid();
                        if (deviceid == devdpmsg.getDevid()) {
                            UpdateDeviceDp(devdpmsg);
                            setData();
                        }
                    }
                } else if (responsJsonStr.contains("dpchange")) {
                    DpChangeResponse dpChangeResponse = gson.fromJson(responsJsonStr, DpChangeResponse.class);
                    DpChangeResponse.DpChangeBean dpChange = dpChangeResponse.getDpChange();
                    if (dpChange != null) {
                        int deviceid = mDevice.getDeviceid();
                        if (deviceid == dpChange.getDevid()) {
                            UpdateDeviceDp(dpChange);
                            setData();
                        }
                    }
                } else if (responsJsonStr.contains("dpsync")) {
                    // No device filter here: a sync message may carry many devices, so matching
                    // happens per entry inside UpdateDeviceDpByDpSyncResponse, and setData runs
                    // even when nothing matched.
                    DpSyncResponse dpSyncResponse = gson.fromJson(msg.obj.toString(), DpSyncResponse.class);

                    //进行设备状态信息的更新
                    UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                    setData();
                }
            }
        }
    };

    /**
     * 进行设备状态信息的更新
     *
     * @param dpSyncResponse
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpSyncResponse) {
        // For each sync entry whose devid matches mDevice, every key of its dplist map is a dpid.
        // Each DPBean with that dpid receives the mapped value. Example: map {3: 25.0} with beans
        // of dpid 1 and 3 sets only bean 3's data to 25.0. Null response, null list or null
        // entries are skipped.
        if (dpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsyncList = dpSyncResponse.getDpsync();
            if (dpsyncList != null) {
                int size = dpsyncList.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsyncList.get(i);
                    if (dpsyncBean != null) {
                        int devid = dpsyncBean.getDevid();
                        if (devid == mDevice.getDeviceid()) {
                            HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                            Set<Integer> keys = dplist.keySet();
                            for (Integer key : keys) {
                                Object value = dplist.get(key);
                                List<ProjectListResponse.DPBean> deviceDplist = mDevice.getDplist();
                                if (deviceDplist != null) {
                                    for (ProjectListResponse.DPBean dpBean : deviceDplist) {
                                        if (dpBean != null) {
                                            int dpid = dpBean.getDpid();
                                            // Compares int with Integer, so the map key is unboxed
                                            // before comparison.
                                            if (dpid == key) {
                                                //将数据更新到当前设备中。
                                                dpBean.setData(value);
                                            }
                                        }
                                    }
                                    // Writes back the same list that was changed in place.
                                    mDevice.setDplist(deviceDplist);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the monitored value on every DPBean whose dpid matches, so duplicate dpids all receive
     * it; the value is stored as the parsed Object without conversion. A null dplist means nothing
     * is updated.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitor) {
        int dpid = dpmonitor.getDpid();
        Object data = dpmonitor.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int dpid1 = dpBean.getDpid();
                    if (dpid1 == dpid) {
                        //将数据更新到当前设备中。
                        dpBean.setData(data);
                    }

                }
            }
        }
    }

    /**
     * Same in-place dpid match as the monitor overload, for a devdpmsg payload.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean dpmonitor) {
        int dpid = dpmonitor.getDpid();
        Object data = dpmonitor.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int dpid1 = dpBean.getDpid();
                    if (dpid1 == dpid) {
                        //将数据更新到当前设备中。
                        dpBean.setData(data);
                    }

                }
            }
        }
    }

    /**
     * Same in-place dpid match as the other overloads, for a dpchange payload.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpmonitor) {
        int dpid = dpmonitor.getDpid();
        Object data = dpmonitor.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int dpid1 = dpBean.getDpid();
                    if (dpid1 == dpid) {
                        //将数据更新到当前设备中。
                        dpBean.setData(data);
                    }

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_details_activity);
        // Registration is paired with unregister in onDestroy; the three @Subscribe methods
        // receive events only between these two calls.
        EventBus.getDefault().register(this);
        image_more_parent = findViewById(R.id.image_more_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        room_name = (TextView) findViewById(R.id.room_name);
        device_name = (TextView) findViewById(R.id.text_name);
        param_desc = (TextView) findViewById(R.id.param_desc);
        param_value = (TextView) findViewById(R.id.param_value);
        param_unit = (TextView) findViewById(R.id.param_unit);
        initListener();
        // Must precede setData, which reads mDevice; the first draw therefore shows whatever
        // values came in the intent, before any live query answers.
        initData();
        setData();
    }

    private void initData() {
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, refreshing values that may have changed while
        // another screen was on top. Replies reach the handler via the listener or event paths.
        mQueryDeviceAllDpState();
    }

    /**
     * 查询设备的所有工作状态.
     */
    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            Tools.queryDp(mDevice, null);
        }

    }

    /**
     * Builds a single-point devdpmsg request carrying device id, dpid and data.
     */
    private SetDeviceDpData getQueryDevieData(int deviceid, int dpid, Object data) {
        SetDeviceDpData setQueryDeviceData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean queryDevdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        queryDevdpmsgBean.setDevid(deviceid);
        queryDevdpmsgBean.setDpid(dpid);
        queryDevdpmsgBean.setData(data);
        setQueryDeviceData.setDevdpmsg(queryDevdpmsgBean);
        return setQueryDeviceData;
    }

    /**
     * Nothing is drawn while mDevice is null; setRoomName relies on this guard because it does not
     * check mDevice itself.
     */
    private void setData() {
        if (mDevice != null) {
            setRoomName();
            setDeviceName();
            setValues();
        }

    }

    private void setValues() {
        if (mDevice != null) {
            // Looks up the data point by the pressure tag name and shows its description with a
            // trailing colon, its value formatted by DataUtils with decimalFormat, and its unit.
            ProjectListResponse.DPBean dpBean = mDevice.getDpBeanByDpName(SensorPressureTag.PRESSURE_TAG);
            param_desc.setText(dpBean.getDesc() + ":");
            param_value.setText(DataUtils.getDataStr(dpBean.getData(), DataUtils.decimalFormat).toString());
            param_unit.setText(dpBean.getUnit());
        }
    }

    private void setDeviceName() {
        if (mDevice != null) {
            String deviceName = mDevice.getName();
            device_name.setText(deviceName);
        }
    }

    private void setRoomName() {
        String floorname = mDevice.getFloorname();
        String roomname = mDevice.getRoomname();
        // Floor and room are joined with no separator, so floor "2F" and room "Hall" show
        // "2FHall". When both are null the text is cleared rather than left stale.
        if (floorname != null && roomname != null) {
            room_name.setText(floorname + roomname);
        } else if (floorname != null) {
            room_name.setText(floorname);
        } else if (roomname != null) {
            room_name.setText(roomname);
        } else {
            room_name.setText("");
        }
    }

    private void initListener() {
        image_more_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_more_parent:
                // Hands the current, possibly updated, device to the settings screen.
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("Device", mDevice);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        // Takes the same what=0 path as RabbitMQ events, so both sources are parsed identically on
        // the handler's thread.
        msg.obj = packet.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean isCreatedSession, MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by MyContextWrapper.wrap's result before the activity uses
        // it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * 接收设备名称改变的消息，并更新设备名称。
     *
     * @param deviceNameChangEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent deviceNameChangEvent) {
        if (deviceNameChangEvent != null) {
            if (mDevice != null) {
                //设备一致.
                if (mDevice.getDeviceid() == deviceNameChangEvent.getDeviceID()) {
                    mDevice.setName(deviceNameChangEvent.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }

    /**
     * 接收设备房间改变的消息，并更新设备的楼层与房间信息
     *
     * @param deviceRoomChangEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceRoomChange(DeviceRoomChangEvent deviceRoomChangEvent) {
        if (deviceRoomChangEvent != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == deviceRoomChangEvent.getDeviceId()) {
                    ProjectListResponse.Room room = deviceRoomChangEvent.getRoom();

                    // Changes the stored device first, then redraws from it, so a later full
                    // setData shows the same room.
                    setDeviceRoomInfo(room);

                    setRoomName();
                }
            }
        }
    }

    /**
     * The room's floor inner id is written to both newfloorid and floor_innerid, and its inner id
     * to both newroomid and room_innerid; room must be non-null.
     */
    private void setDeviceRoomInfo(ProjectListResponse.Room room) {
        mDevice.setNewfloorid(room.getFloorinnerid());
        mDevice.setRoomname(room.getRoomname());
        mDevice.setFloorname(room.getFloorname());
        mDevice.setNewroomid(room.getInnerid());
        mDevice.setFloor_innerid(room.getFloorinnerid());
        mDevice.setRoom_innerid(room.getInnerid());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        // The base class handles the event first; afterwards its message text enters the same
        // handler path used for client responses.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = rabbitMQReceiveMessageEvent.getMessage();
        handler.sendMessage(msg);
    }
}
