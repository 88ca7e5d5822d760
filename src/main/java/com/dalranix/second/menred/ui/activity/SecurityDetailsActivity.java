/*
 * Shows one security device passed in the "Device" extra and lets the user flip its data point
 * 9001 between 0 and 1. On each resume it asks for every data point of the device over MQClient.
 * Replies and monitor pushes arrive through onMessageResponseListener or as a
 * RabbitMQReceiveMessageEvent, and both are posted to the same handler. The handler parses the
 * JSON, writes the new value into the matching DPBean of mDevice and redraws everything with
 * setData. A tap does not change the display by itself; the screen changes only once the device
 * reports the new value back.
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
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecurityDetailsActivity
        extends
            BaseActiivty
        implements
            View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * 控件
     */
    View image_more_parent;
    View relativeLayout_back;
    TextView room_name;
    TextView device_name;
    TextView protection_describe;
    /**
     * Tapping this image or protection_describe runs the same toggle, setProtection.
     */
    ImageView image_kai_guan;

    /**
     * 设备对象
     */
    ProjectListResponse.Device mDevice;

    /**
     * 已经撤防
     */
    private String haveBeenAbandoned;

    /**
     * 已经布防
     */
    private String haveProtection;

    /**
     * One Gson instance serialises outgoing QueryDeviceData and parses incoming messages in the
     * handler.
     */
    Gson gson = new Gson();

    /**
     * 布防/撤防控制消息
     */
    private QueryDeviceData queryDeviceData = new QueryDeviceData();

    /**
     * devdpmsg对象
     */
    private QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_details_activity);
        // Registered here and unregistered in onDestroy, so name-change and RabbitMQ events reach
        // this screen only while it exists.
        EventBus.getDefault().register(this);
        //找到控件
        image_more_parent = findViewById(R.id.image_more_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        room_name = (TextView) findViewById(R.id.room_name);
        device_name = (TextView) findViewById(R.id.device_name);
        protection_describe = (TextView) findViewById(R.id.protection_describe);
        image_kai_guan = (ImageView) findViewById(R.id.image_kai_guan);
        // Listeners are attached only after every view is found, because initListener dereferences
        // each one. setData must follow initData because it needs mDevice and the two state
        // strings.
        initListener();
        //初始化数据
        initData();
        //设置数据
        setData();
    }



    private void initData() {
        // The two state labels are read once and reused whenever 9001 reports 0 or 1.
        haveBeenAbandoned = MyApplication.context.getString(R.string.haveBeenAbandoned);
        haveProtection = MyApplication.context.getString(R.string.haveProtection);
        // A missing extra leaves mDevice null; setData, mQueryDeviceAllDpState and the toggle taps
        // then do nothing.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back from
        // DeviceSettingActivity refreshes the state.
        mQueryDeviceAllDpState();
    }

    /**
     * Sends one query per data point, e.g. a device with three DPBeans produces three messages;
     * the answers come back later through the handler. A null dplist sends nothing.
     */
    public void mQueryDeviceAllDpState(){
        if(mDevice != null){
            List<ProjectListResponse.DPBean> dp_list = mDevice.getDplist();
            if(dp_list == null){
                return;
            }

            for(int i =0;i<dp_list.size();i++){
                // An empty string as data marks a read request; control messages carry 0 or 1
                // instead.
                QueryDeviceData message = getQueryDevieData(mDevice.getDeviceid(),dp_list.get(i).getDpid(),"");
                MQClient.getInstance().sendMessage(gson.toJson(message));
            }
        }

    }

    /**
     * Builds new objects on every call, unlike getControlMessage, which refills the shared
     * queryDeviceData field.
     */
    private QueryDeviceData getQueryDevieData(int devid,int dpid,Object data){
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    private void setData() {
        // Of the helpers below, only setDeviceName checks mDevice itself, so this guard protects
        // the others.
        if (mDevice != null) {
            setRoomName();
            setDeviceName();
            setProtectionDescribe();
            setProtectionImage();
        }
    }

    private void setDeviceName() {
        if (mDevice != null) {
            String name = mDevice.getName();
            device_name.setText(name);
        }
    }

    private void setProtectionImage() {
        // The value may be a string or a number. An empty string is treated like 0 and gives
        // ic_che_fang. Numbers go through Double.parseDouble and an int cast, so 1, 1.0 and "1"
        // all pick ic_bu_fang. Any other value, such as 2, leaves the current image.
        Object dataByDpID = mDevice.getDpDataByDpID(9001);
        if (dataByDpID != null) {
            if (dataByDpID.equals("")) {
                image_kai_guan.setImageResource(R.mipmap.ic_che_fang);
                return;
            }
            if ((int) Double.parseDouble(dataByDpID.toString()) == 0) {
                image_kai_guan.setImageResource(R.mipmap.ic_che_fang);
                return;
            }
            if ((int) Double.parseDouble(dataByDpID.toString()) == 1) {
                image_kai_guan.setImageResource(R.mipmap.ic_bu_fang);
            }
        }
    }

    /**
     * Same mapping as setProtectionImage, except that an empty value clears the text instead of
     * showing haveBeenAbandoned.
     */
    private void setProtectionDescribe() {
        Object dataByDpID = mDevice.getDpDataByDpID(9001);
        if (dataByDpID != null) {
            if (dataByDpID.equals("")) {
                protection_describe.setText("");
                return;
            }

            if ((int) Double.parseDouble(dataByDpID.toString()) == 0) {
                protection_describe.setText(haveBeenAbandoned);
                return;
            }

            if ((int) Double.parseDouble(dataByDpID.toString()) == 1) {
                protection_describe.setText(haveProtection);
            }
        }
    }

    /**
     * Floor and room names are joined with no separator, e.g. "2F" and "Study" give "2FStudy".
     * Either one alone is shown as it is, and both null blank the view.
     */
    private void setRoomName() {
        String floorname = mDevice.getFloorname();
        String roomname = mDevice.getRoomname();
        if (floorname != null && roomname != null) {
            room_name.setText(floorname + roomname);
            return;
        }
        if (floorname != null) {
            room_name.setText(floorname);
            return;
        }
        if (roomname != null) {
            room_name.setText(roomname);
            return;
        }
        room_name.setText("");
    }

    private void initListener() {
        image_more_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        image_kai_guan.setOnClickListener(this);
        protection_describe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_kai_guan:
                if(mDevice != null){
                    setProtection();
                }
                break;
            case R.id.image_more_parent:
                Intent intent = new Intent(SecurityDetailsActivity.this, DeviceSettingActivity.class);
                // Only the id, inner id and name are passed on, not the Device object.
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                intent.putExtra("DeviceInnerID", mDevice.getInnerid());
                intent.putExtra("DeviceName", mDevice.getName());
                startActivity(intent);
                break;
            case R.id.protection_describe:
                if(mDevice != null){
                    setProtection();
                }
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    /**
     * 切换布防/撤防
     */
    private void setProtection() {
        // The value to send comes from the last known state: empty or 0 sends 1, 1 sends 0, and
        // anything else sends nothing. mDevice is not changed here, so a second tap before the
        // device answers sends the same value again.
        Object dataByDpID = mDevice.getDpDataByDpID(9001);
        if (dataByDpID != null) {
            if (dataByDpID.equals("")) {
                // getControlMessage fills the shared queryDeviceData, which is serialised right
                // after, so the two calls must stay in this order.
                getControlMessage(9001, 1);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                return;
            }
            if ((int) Double.parseDouble(dataByDpID.toString()) == 0) {
                getControlMessage(9001, 1);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                return;
            }
            if ((int) Double.parseDouble(dataByDpID.toString()) == 1) {
                getControlMessage(9001, 0);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        }

    }
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Forwarded to the handler so that parsing and view updates run on the thread the handler
        // belongs to.
        Message msg = this.handler.obtainMessage();
        msg.what = 0;
        msg.obj = mibeeMessagePacket.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. Message 0 carries a raw JSON string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                String message = (String) msg.obj;
                // The type is chosen by a substring test on the raw text, so a message that
                // contains "dpmonitor" anywhere is parsed as a monitor push, even if it also
                // contains "devdpmsg".
                if(message.contains("dpmonitor")){
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(message, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    // Monitor pushes are matched by srcdev and direct replies by devid. Messages
                    // for other devices are dropped.
                    if(dpmonitor != null && dpmonitor.getSrcdev() == mDevice.getDeviceid()){
                        UpdataDeviceDp(dpmonitor);
                        setData();
                    }
                }else if(message.contains("devdpmsg")){
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    if(devdpmsg != null){
                        if(mDevice.getDeviceid() == devdpmsg.getDevid()){
                            UpdataDeviceDp(devdpmsg);
                            setData();
                        }
                    }
                }
            }
        }
    } ;

    /**
     * Writes the new data into every DPBean whose dpid matches. If none matches, nothing changes
     * and setData redraws the old state.
     */
    private void UpdataDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {
        int dpid = dpmonitorBean.getDpid();
        Object data = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if(dplist != null){
            for(int i = 0 ;i <dplist.size();i++){
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if(dpBean != null){
                    if(dpBean.getDpid() == dpid){
                        dpBean.setData(data);
                    }
                }
            }
        }
    }
    /**
     * Same update as the dpmonitor overload, fed from a devdpmsg reply.
     */
    private void UpdataDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsgBean) {
        int dpid = devdpmsgBean.getDpid();
        Object data = devdpmsgBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if(dplist != null){
            for(int i = 0 ;i <dplist.size();i++){
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if(dpBean != null){
                    if(dpBean.getDpid() == dpid){
                        dpBean.setData(data);
                    }
                }
            }
        }
    }
    /**
     * 开启布防撤防的信息
     */
    private void getControlMessage(int dpid, int data){
        // The single devdpmsgBean field is overwritten on each call, so it holds only the latest
        // control message.
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setDevid(mDevice.getDeviceid());
        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity reads any resources through it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        if (event != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == event.getDeviceID()) {
                    mDevice.setName(event.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base class handles the event first; the raw message then follows the same handler
        // path as onMessageResponseListener.
        super.receiveRabbitMQMessageEvent(event);
        Message msg = this.handler.obtainMessage();
        msg.what = 0;
        msg.obj = event.getMessage();
        handler.sendMessage(msg);
    }
}
