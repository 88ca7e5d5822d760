/*
 * Shows one lighting device's details, meaning its floor and room label, name, on/off icon,
 * brightness percentage and brightness seek bar, all drawn from the data-point list of the device
 * passed in the "Device" intent extra. Text reports arrive from the Mibee client callback or from
 * RabbitMQ events on EventBus, and both are posted to one Handler. That Handler picks a response
 * type by substring, writes matching values into mDevice's list, then redraws everything through
 * setData. User actions go the other way: the switch icon and the seek bar fill the shared
 * queryDeviceData/devdpmsgBean pair through getControlMessage and send it as JSON with MQClient.
 * onResume requests every data point again, and name or room change events patch mDevice and
 * refresh only their own labels.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.DeviceRoomChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.Tools;
import com.warkiz.widget.IndicatorSeekBar2;
import com.warkiz.widget.OnSeekChangeListener2;
import com.warkiz.widget.SeekParams2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 灯光控制详情页面
 */

public class LightingDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    /**
     * Filled by getData from the intent extra and stays null if the extra is absent or the cast
     * fails. The dp lists inside it are edited in place by the update methods, so the view methods
     * always read the latest reported values.
     */
    private ProjectListResponse.Device mDevice = null;
    private String brightness;
    /**
     * Shared outgoing message reused by every control command: getControlMessage overwrites the
     * bean's device id, dp id and data and attaches it again, so each fill must be serialized
     * before the next one.
     */
    private SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    private SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    public Gson gson = new Gson();
    View relativeLayout_back;
    TextView room_name;
    TextView text_brightness_description;
    ImageView image_kai_guan;
    View brightness_seek_bar_parent;
    IndicatorSeekBar2 brightness_seek_bar;
    TextView device_name;
    View image_more_parent;

    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {
        // Hands the raw text to handler so that parsing and view updates run on the handler's
        // thread rather than the listener's; what = 0 is the only code handleMessage acts on.
        Message m = handler.obtainMessage();
        m.what = 0;
        m.obj = message.getMessage();
        handler.sendMessage(m);

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket error) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket loginComplete) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket hostLoginComplete) {

    }
    /**
     * Created as an activity field with the no-argument constructor, so it binds to the Looper of
     * the thread constructing the activity and its handleMessage can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String msg_content = (String) msg.obj;
                // Keys are tested in the order dpmonitor, devdpmsg, dpchange, dpsync, and the
                // first key found anywhere in the text wins. For example, a message containing
                // both "dpchange" and "dpsync" is parsed only as a DpChangeResponse.
                if (msg_content.contains("dpmonitor")) {
                    //收到客户端通用的状态上报
                    DpMonitorResponse mResponse = gson.fromJson(msg_content, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean mDpMonitorBean = mResponse.getDpmonitor();
                    // dpmonitor reports name their device by srcdev, while devdpmsg and dpchange
                    // use devid; a report for any other device is dropped without a redraw.
                    if (mDpMonitorBean != null && mDpMonitorBean.getSrcdev() == mDevice.getDeviceid()) {
                        //对比id 是同一个 deviceid
                        UpdateDeviceDp(mDpMonitorBean);
                        //进行数据对比 从新填充数据
                        setData();

                    }

                } else if (msg_content.contains("devdpmsg")) {
                    //收到APP收到客户端通用的状态上报
                    DevDpMsgResponse response = gson.fromJson(msg_content, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean mDevdpmsgBean = response.getDevdpmsg();

                    if (mDevdpmsgBean!=null) {
                        // Only reports whose devid equals the shown device's id change the list
                        // and trigger setData.
                        if (mDevice.getDeviceid() == mDevdpmsgBean.getDevid()) {

                                UpdateDeviceDp(mDevdpmsgBean);
                                setData();

                        }
                    }

                } else if (msg_content.contains("dpchange")) {
                    //dpchange 上报通知
                    DpChangeResponse response = gson.fromJson(msg_content, DpChangeResponse.class);
                    DpChangeResponse.DpChangeBean dpChangeBean = response.getDpChange();
                    if (dpChangeBean!=null) {
                        if (mDevice.getDeviceid() == dpChangeBean.getDevid()) {

                                UpdateDeviceDp(dpChangeBean);
                                setData();

                        }
                    }

                } else if (msg_content.contains("dpsync")) {
                    //dpsync 查询到设备的dp时返回
                    DpSyncResponse dpSyncResponse = gson.fromJson(msg_content, DpSyncResponse.class);

                        // A dpsync reply may list several devices, and the id filter runs inside
                        // UpdateDeviceDpByDpSyncResponse, so setData runs even when no entry
                        // matched.
                        UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                        setData();

                }
            }
        }
    };

    /**
     * Writes the single reported value into every entry of mDevice's list whose dp id matches.
     * When nothing matches, or the list is null, the list is left unchanged.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpBean) {
        int dpID = dpBean.getDpid();

        Object o = dpBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist!=null){
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean DPBean = dplist.get(i);
                if (DPBean!=null) {
                    if (DPBean.getDpid() == dpID) {
                        DPBean.setData(o);
                    }
                }

            }
        }

    }
    /**
     * Same in-place copy as the other two overloads, for the devdpmsg report type.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean dpBean) {
        int dpID = dpBean.getDpid();

        Object o = dpBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist!=null){
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean DPBean = dplist.get(i);
                if (DPBean!=null) {
                    if (DPBean.getDpid() == dpID) {
                        DPBean.setData(o);
                    }
                }

            }
        }

    }

    /**
     * For each dpsync entry whose devid matches, walks its dp-id-to-value map and writes each
     * value into the matching DPBean. Example: map {3: 1.0, 5: 40.0} sets dp 3 to 1.0 and dp 5 to
     * 40.0; ids absent from the device's list are ignored.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpBean) {

        if (dpBean!=null){
            List<DpSyncResponse.DpsyncBean> DpsyncBeans = dpBean.getDpsync();
            if (DpsyncBeans!=null){

                for (int i = 0, j = DpsyncBeans.size(); i < j; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = DpsyncBeans.get(i);

                    if (dpsyncBean!=null){
                        if (dpsyncBean.getDevid() == mDevice.getDeviceid()) {
                            HashMap<Integer, Double> dplist = dpsyncBean.getDplist();

                            // Raw-typed iteration; each key is cast back to Integer at the
                            // comparison below, and each value is stored as the Double from the
                            // map.
                            Set keys = dplist.keySet();
                            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                                Object key = iter.next();
                                Object value = dplist.get(key);
                                List<ProjectListResponse.DPBean> myDpList = mDevice.getDplist();

                                if (myDpList!=null) {
                                    for (ProjectListResponse.DPBean mDpBean : myDpList) {
                                        if (mDpBean!=null) {
                                            if (mDpBean.getDpid() == ((Integer) key).intValue()) {
                                                mDpBean.setData(value);
                                            }
                                        }
                                    }
                                    // Stores back the same list object that was just edited in
                                    // place.
                                    mDevice.setDplist(myDpList);
                                }

                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Same in-place copy for dpchange notifications.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpBean) {
        int dpID = dpBean.getDpid();

        Object o = dpBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist!=null){
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean DPBean = dplist.get(i);
                if (DPBean!=null) {
                    if (DPBean.getDpid() == dpID) {
                        DPBean.setData(o);
                    }
                }

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lightting_details_activity);
        // Registration precedes any event delivery, and onDestroy undoes it; the subscribers below
        // run on the main thread.
        EventBus.getDefault().register(this);
        initView();
        // getData must run after initView and before setData: setData writes to the views and
        // reads mDevice.
        getData();
        setData();
    }

    private void initView() {
        relativeLayout_back =  findViewById(R.id.relativeLayout_back);
        room_name =  findViewById(R.id.room_name);
        text_brightness_description =  findViewById(R.id.text_brightness_description);
        image_kai_guan =  findViewById(R.id.image_kai_guan);
        brightness_seek_bar_parent =  findViewById(R.id.brightness_seek_bar_parent);
        brightness_seek_bar =  findViewById(R.id.brightness_seek_bar);
        device_name =  findViewById(R.id.device_name);
        image_more_parent =  findViewById(R.id.image_more_parent);

        setListener();
    }

    private void getData() {

        // Localized label fetched through the application context.
        brightness = MyApplication.context.getString(R.string.brightness);
        try {
            // A failed cast is swallowed here, leaving mDevice null.
            mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        } catch (Exception e) {
        }
    }

    /**
     * Redraws every part of the screen from mDevice; it is called once at creation and again after
     * each accepted report.
     */
    private void setData() {
        setRoomName();
        setDeviceName();
        setOpenState();
        setBrightness();
        setBrightnessSeekBarProgress();
    }

    private void setDeviceName() {
        if (mDevice != null) {
            String mDeviceName = mDevice.getName();
            device_name.setText(mDeviceName);
        }
    }

    /**
     * Reads the "lnrabsdim" dp and truncates it toward zero, so "45.7" gives 45. It returns 0 when
     * there is no device, no such dp, or a null or empty value. A non-numeric value throws
     * NumberFormatException from parseDouble.
     */
    private int getBrightness() {


        if (mDevice != null) {
            //设备是否存在调光的DPID
            int brightnessDpID = mDevice.getDpIDByDpName("lnrabsdim");
            if (brightnessDpID != -1) {
                //读取条的进度
                Object dpData = mDevice.getDpDataByDpID(brightnessDpID);
                if (dpData != null) {
                    if (!dpData.toString().equals("")) {
                        return (int) Double.parseDouble(dpData.toString());
                    }
                }


            }

        }
        return 0;
    }

    private void setRoomName() {
        // Floor name comes first and is joined to the room name with no separator, so "1F" and
        // "Kitchen" show "1FKitchen". If both are null the label keeps its previous text.
        if (mDevice != null && room_name != null) {
            //楼层名在前 房间名在后
            String mFloorName = mDevice.getFloorname();
            String mRoomName = mDevice.getRoomname();

            if (mFloorName != null && mRoomName != null) {
                room_name.setText(mFloorName + mRoomName);

            } else {
                if (mFloorName != null) {
                    room_name.setText(mFloorName);

                } else if (mRoomName != null) {
                    room_name.setText(mRoomName);

                }
            }

        }
    }

    /**
     * Uses "lgtpwr" when the device has it and otherwise falls back to "lnrdimpwr". A null or
     * empty value shows ic_white_open. After truncation, 1 shows ic_lan_open and 0 shows
     * ic_white_open, so 1.9 counts as 1. Any other number, such as 2, leaves the icon as it was.
     */
    private void setOpenState() {

        if (mDevice != null) {
            //设备是否存在开关的DPID
            int switchDpID = mDevice.getDpIDByDpName("lgtpwr");
            if (switchDpID != -1) {
                //读取开关是否开关
                Object dpData = mDevice.getDpDataByDpID(switchDpID);
                if (dpData == null) {
                    //没有获取到开关状态 颜色设置为白色
                    image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    return;
                }
                if (dpData.toString().equals("")) {
                    image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    return;
                }
                //1 是开 0 是关
                if ((int) Double.parseDouble(dpData.toString()) == 1) {
                    image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                } else if ((int) Double.parseDouble(dpData.toString()) == 0) {
                    image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                }

            } else {
                switchDpID = mDevice.getDpIDByDpName("lnrdimpwr");

                if (switchDpID != -1) {
                //读取开关是否开关
                    Object dpData = mDevice.getDpDataByDpID(switchDpID);

                    if (dpData == null) {
                    //没有获取到开关状态 颜色设置为白色
                    image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    return;
                }
                    if (dpData.toString().equals("")) {
                    image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    return;
                }
                //1 是开 0 是关
                    if ((int) Double.parseDouble(dpData.toString()) == 1) {
                    image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                } else if ((int) Double.parseDouble(dpData.toString()) == 0) {
                    image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                }

                }

            }

        }
    }

    /**
     * Hides the seek bar's container when the device has no "lnrabsdim" dp; otherwise sets
     * progress to the truncated value from getBrightness. Any exception from setProgress is
     * swallowed.
     */
    private void setBrightnessSeekBarProgress() {
        int brightnessDpID = mDevice.getDpIDByDpName("lnrabsdim");
        if (brightnessDpID == -1) {
            //不能调光的设备 去掉进度条
            brightness_seek_bar_parent.setVisibility(View.GONE);
        } else {
            int progress = getBrightness();

            try {

                brightness_seek_bar.setProgress(progress);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground asks for the full dp state again; replies reach handler
        // and refill the screen.
        mQueryDeviceAllDpState();
    }

    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            Tools.queryDp(mDevice,null);

        }

    }

    /**
     * Builds a new, independent message for each call rather than reusing the shared
     * queryDeviceData fields.
     */
    private SetDeviceDpData getQueryDevieData(int deviceID, int dpid, Object data) {
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceID);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return setDeviceDpData;
    }

    /**
     * Shows getBrightness as "N%", so a stored 45.7 shows "45%". A device without "lnrabsdim" gets
     * empty text and a hidden seek bar instead.
     */
    private void setBrightness() {
        //如果这个设备不带这些dp 就不显示

        int brightnessDpID = mDevice.getDpIDByDpName("lnrabsdim");
        if (brightnessDpID == -1) {
            text_brightness_description.setText("");
            //不能调光的设备 去掉进度条
            brightness_seek_bar_parent.setVisibility(View.GONE);
        } else {


            //一定是调光设备
            int brightness = getBrightness();
            try {

                text_brightness_description.setText(brightness + "%");
            } catch (Exception e) {
            }

        }
    }

    private void setListener() {
        image_more_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        image_kai_guan.setOnClickListener(this);

        // Only onStopTrackingTouch sends a command, so one drag produces a single message with the
        // final position rather than one per step.
        brightness_seek_bar.setOnSeekChangeListener(new OnSeekChangeListener2() {
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar2 seekBar) {

                                 // Read at release time; the value sent is this position, not any
                                 // intermediate one.
                                 int progress = seekBar.getProgress();



                //拖动调光条的时候 一定是调光设备

                //发送下发数据给设备
                int brightnessDpID = mDevice.getDpIDByDpName("lnrabsdim");
                // The bar is hidden for devices without "lnrabsdim", so drags happen on devices
                // that report that dp.
                getControlMessage(brightnessDpID, progress);
                // Serialized straight after getControlMessage fills the shared message, so the
                // JSON carries this drag's values.
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

            }

            @Override
            public void onSeeking(SeekParams2 seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar2 seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_kai_guan://开关 关 闭

                //设备是否存在开关的DPID
                if (mDevice != null) {
                    // Same fallback order as setOpenState, so the toggle acts on the dp whose
                    // state the icon shows.
                    int switchDpID = mDevice.getDpIDByDpName("lgtpwr");
                    if (switchDpID == -1) {
                        switchDpID = mDevice.getDpIDByDpName("lnrdimpwr");
                    }
                    if (switchDpID != -1) {
                        // The command is based on the cached value, and the icon changes only when
                        // the device's report comes back through handler, not here.
                        setOpenORClose(switchDpID, mDevice.getDpDataByDpID(switchDpID));
                    }

                }
                break;

            case R.id.image_more_parent://进入设备设置
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                // Passes the current mDevice, including values and name updated while this screen
                // was open.
                intent.putExtra("Device", mDevice);
                startActivity(intent);

                break;

            case R.id.relativeLayout_back://返回上一步
                LightingDetailsActivity.this.finish();
                break;

        }
    }

    /**
     * Toggles from the cached value: null, empty or 0 sends 1, and 1 sends 0. After truncation 1.5
     * counts as 1 and sends 0, while any other number, such as 2, sends nothing.
     */
    private void setOpenORClose(int lgtpwr, Object o) {

        if (o == null) {
            //没有这个数据 直接赋值
            getControlMessage(lgtpwr, 1);
            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            return;
        }
        if (o.toString().equals("")) {
            getControlMessage(lgtpwr, 1);
            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            return;
        }

        if ((int) Double.parseDouble(o.toString()) == 0) {
            //如果已经是关 就发送指令开
            getControlMessage(lgtpwr, 1);
            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            return;

        }
        if (((int) Double.parseDouble(o.toString()) == 1)) {
            //如果已经是开 就发送指令关
            getControlMessage(lgtpwr, 0);
            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            return;
        }

    }

    /**
     * Fills the shared bean with the shown device's id, the dp id and the value. The value is
     * whatever the caller passes, which is also the switch's 0 or 1.
     */
    private void getControlMessage(int dpid, int brightness) {
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setDevid(mDevice.getDeviceid());
        devdpmsgBean.setData(brightness);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Applies a rename made elsewhere, such as on the settings screen, only when the event's
     * device id matches, and refreshes only the name label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent messageEvent) {
        if (messageEvent != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == messageEvent.getDeviceID()) {
                    mDevice.setName(messageEvent.getDeviceName());
                    setDeviceName();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceRoomChange(DeviceRoomChangEvent messageEvent) {
        // A matching room change copies the new room into mDevice and then rebuilds the floor and
        // room label.
        if (messageEvent != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == messageEvent.getDeviceId()) {
                    ProjectListResponse.Room room = messageEvent.getRoom();
                    setDeviceRoomInfo(room);
                    setRoomName();

                }
            }
        }
    }

    /**
     * Expects a non-null room. The floor inner id is written to both newfloorid and floor_innerid,
     * and the room inner id to both newroomid and room_innerid.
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
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent messageEvent) {
        super.receiveRabbitMQMessageEvent(messageEvent);
        // After the base class handles the event, the message takes the same handler path as
        // onMessageResponseListener, so RabbitMQ and Mibee reports are parsed the same way.
        Message m = handler.obtainMessage();
        m.what = 0;
        m.obj = messageEvent.getMessage();
        handler.sendMessage(m);

    }
}
