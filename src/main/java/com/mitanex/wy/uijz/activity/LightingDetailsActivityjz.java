/*
 * Shows one lighting device taken from the intent and lets the user switch it on or off and set
 * its brightness by sending JSON over the MQ client. The device's data points (DPs) are the shared
 * state: setData reads them to draw the switch icon, the brightness text and the seek bar, and
 * incoming messages patch them. Messages from the Mibee listener callback and from the EventBus
 * RabbitMQ event both go to the handler, which parses them by their "dpmonitor" or "devdpmsg" key,
 * updates this device's matching DP and redraws. Every DP is queried on resume so the replies
 * refresh the screen, and each control command is built into the shared queryDeviceData field just
 * before it is sent.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.DeviceNameChangEventjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.warkiz.widget.IndicatorSeekBar2;
import com.warkiz.widget.OnSeekChangeListener2;
import com.warkiz.widget.SeekParams2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LightingDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener,
        IMibeeClient.OnMibeeClientListener {
    /**
     * Filled from the "Device" intent extra in getData; it stays null when the extra is absent or
     * the cast throws, and several renderers test for null before using it.
     */
    private ProjectListResponse.Device mDevice = null;
    /**
     * Localized label placed before the percentage in setBrightness.
     */
    private String brightness;
    /**
     * Reused control command: getControlMessage overwrites devdpmsgBean's fields and attaches it
     * before each send, so it only ever holds the latest command.
     */
    private QueryDeviceDatajz queryDeviceData =new QueryDeviceDatajz();
    private QueryDeviceDatajz.DevdpmsgBean devdpmsgBean =new QueryDeviceDatajz.DevdpmsgBean();
    public Gson gson =new Gson();

    /**
     * Built when the activity is constructed, so the handler uses that thread's looper and touches
     * views only from there; both message sources post to it with what = 0.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                String s = (String) msg.obj;
                // The "dpmonitor" key is tested first, so a message containing both keys is
                // handled as a monitor report.
                if (s.contains("dpmonitor")) {
                    DpMonitorResponsejz dpMonitorResponse = gson.fromJson(s, DpMonitorResponsejz.class);
                    DpMonitorResponsejz.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    // Reports from other devices are ignored; only this device's source id
                    // triggers an update and redraw.
                    if (dpmonitor.getSrcdev()==mDevice.getDeviceid()) {
                        UpdataDeviceDp(dpmonitor);
                        setData();
                    }
                }else if (s.contains("devdpmsg")){
                    DevDpMsgResponsejz devDpMsgResponse = gson.fromJson(s, DevDpMsgResponsejz.class);
                    DevDpMsgResponsejz.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();

                    // A "devdpmsg" string whose body parses to no bean is dropped.
                    if (devdpmsg!=null){
                        if (mDevice.getDeviceid() == devdpmsg.getDevid()) {
                            UpdataDeviceDp(devdpmsg);
                            setData();
                        }
                    }
                }
            }
        }
    };

    /**
     * Writes the new value into every DP of the device whose id matches; if none matches, nothing
     * changes and the redraw shows the old values. For example, dpid 3 with data 80 sets DP 3 to
     * 80, which getBrightness reads next time setData runs.
     */
    private void UpdataDeviceDp(DpMonitorResponsejz.DpmonitorBean dpmonitor) {
        int dpid = dpmonitor.getDpid();
        Object data = dpmonitor.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist!=null){
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean!=null&&dpBean.getDpid()==dpid){
                    dpBean.setData(data);
                }
            }
        }
    }

    /**
     * Same update for "devdpmsg" messages, which include the replies to the per-DP queries sent on
     * resume.
     */
    private void UpdataDeviceDp(DevDpMsgResponsejz.DevdpmsgBean dpmonitor) {
        int dpid = dpmonitor.getDpid();
        Object data = dpmonitor.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist!=null){
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean!=null&&dpBean.getDpid()==dpid){
                    dpBean.setData(data);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be looked up before setListener, and getData must run before setData because
        // every renderer reads mDevice.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lightting_details_activity);
        // Registers for name-change and RabbitMQ events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        relativeLayout_back =findViewById(R.id.relativeLayout_back);
        room_name =(TextView)findViewById(R.id.room_name);
        text_brightness_description =(TextView)findViewById(R.id.text_brightness_description);
        image_kai_guan =(ImageView)findViewById(R.id.image_kai_guan);
        brightness_seek_bar_parent =findViewById(R.id.brightness_seek_bar_parent);
        brightness_seek_bar =(IndicatorSeekBar2)findViewById(R.id.brightness_seek_bar);
        device_name =(TextView)findViewById(R.id.device_name);
        image_more_parent =findViewById(R.id.image_more_parent);
        setListener();
        getData();
        setData();
    }




    private void getData() {
        brightness = MyApplication.context.getString(R.string.brightness);
        try {
            // A failed cast is caught here and also leaves mDevice null.
            mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        }catch (Exception e){

        }
    }

    /**
     * Both setBrightness and setBrightnessSeekBarProgress hide the seek bar row when the device
     * has no "lnrabsdim" DP.
     */
    private void setData() {
        setRoomName();
        setDeviceName();
        setOpenState();
        setBrightness();
        setBrightnessSeekBarProgress();
    }

    private void setDeviceName() {
        if (mDevice!=null){
            String name = mDevice.getName();
            device_name.setText(name);
        }
    }

    /**
     * Reads the "lnrabsdim" DP; -1 from getDpIDByDpName means the device has no such DP, and it
     * returns 0. A null or empty value also gives 0; otherwise the text is parsed as a double and
     * truncated, so "75.6" becomes 75.
     */
    private int getBrightness() {
        if (mDevice!=null){
            int dpIDByDpName = mDevice.getDpIDByDpName("lnrabsdim");
            if (dpIDByDpName!=-1){
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
                if (dpDataByDpID==null){
                    return 0;
                }else {
                    if (dpDataByDpID.toString().equals("")){
                        return 0;
                    }else {
                        // Text that is not a number makes parseDouble throw NumberFormatException.
                        return (int) Double.parseDouble(dpDataByDpID.toString());
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Floor and room are joined with no separator, so "2F" and "Kitchen" show as "2FKitchen"; if
     * both are null the label keeps its previous text.
     */
    private void setRoomName() {
        if (mDevice!=null&&room_name!=null){
            String floorname = mDevice.getFloorname();
            String roomname = mDevice.getRoomname();
            if (floorname!=null&&roomname!=null){
                room_name.setText(floorname+roomname);
            }else if (floorname!=null){
                room_name.setText(floorname);
            }else if (roomname!=null){
                room_name.setText(roomname);
            }
        }
    }

    /**
     * Prefers the "lgtpwr" DP and uses "lnrdimpwr" only when "lgtpwr" is absent. A value of 1
     * shows the blue icon; 0, null or empty shows the white one. Any other number, such as 2,
     * leaves the icon unchanged.
     */
    private void setOpenState() {
        if (mDevice!=null){
            int dpIDByDpName = mDevice.getDpIDByDpName("lgtpwr");
            if (dpIDByDpName!=-1){
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
                if (dpDataByDpID==null){
                    image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                }else {
                    if (dpDataByDpID.toString().equals("")){
                        image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    }else {
                        if ((int) Double.parseDouble(dpDataByDpID.toString())==1){
                            image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                        }else if ((int) Double.parseDouble(dpDataByDpID.toString())==0){
                            image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                        }
                    }
                }
            }else {
                int dpIDByDpName1 = mDevice.getDpIDByDpName("lnrdimpwr");
                if (dpIDByDpName1!=-1){
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName1);
                    if (dpDataByDpID==null){
                        image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    }else {
                        if (dpDataByDpID.toString().equals("")){
                            image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                        }else {
                            if ((int) Double.parseDouble(dpDataByDpID.toString())==1){
                                image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                            }else if ((int) Double.parseDouble(dpDataByDpID.toString())==0){
                                image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the seek bar to the same truncated value shown in the text; exceptions thrown by
     * setProgress are swallowed.
     */
    private void setBrightnessSeekBarProgress() {
        if (mDevice.getDpIDByDpName("lnrabsdim")==-1){
            brightness_seek_bar_parent.setVisibility(View.GONE);
        }else {
            int brightness = getBrightness();
            try {
                brightness_seek_bar.setProgress(brightness);
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the settings screen re-reads all DPs.
        mQueryDeviceAllDpState();//查询设备所有DP的状态
    }
    /**
     * 用来查询设备所有DP的状态
     */
    public void mQueryDeviceAllDpState() {
        if (mDevice!=null){
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {
                QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dplist.get(i).getDpid(), "");
                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
            }
        }
    }

    /**
     * Builds a new object each time, so queries never disturb the shared command held in
     * queryDeviceData.
     */
    private QueryDeviceDatajz getQueryDevieData(int devId, int dpId, Object data) {
        QueryDeviceDatajz queryDeviceData =new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean devdpmsgBean =new QueryDeviceDatajz.DevdpmsgBean();
        devdpmsgBean.setDevid(devId);
        devdpmsgBean.setDpid(dpId);
        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    private void setBrightness() {
        if (mDevice.getDpIDByDpName("lnrabsdim")==-1){
            text_brightness_description.setText("");
            brightness_seek_bar_parent.setVisibility(View.GONE);
        }else {
            int brightness = getBrightness();
            try {
                // Number and "%" are appended straight to the label, e.g. label "Brightness:" and
                // 40 give "Brightness:40%".
                text_brightness_description.setText(this.brightness+brightness+"%");
            }catch (Exception e){

            }
        }
    }

    TextView device_name;
    View relativeLayout_back;
    TextView room_name;
    ImageView image_kai_guan;
    View brightness_seek_bar_parent;
    IndicatorSeekBar2 brightness_seek_bar;
    TextView text_brightness_description;
    View image_more_parent;
    private void setListener() {
        image_more_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        image_kai_guan.setOnClickListener(this);
        // Only the release of the thumb sends a command; dragging sends nothing.
        brightness_seek_bar.setOnSeekChangeListener(new OnSeekChangeListener2() {
            @Override
            public void onSeeking(SeekParams2 seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar2 seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar2 seekBar) {
            int progress = seekBar.getProgress();
            int dpIDByDpName = mDevice.getDpIDByDpName("lnrabsdim");
            // The released progress becomes the data of the "lnrabsdim" DP in the shared command,
            // which is serialized on the next line.
            getControlMessage(dpIDByDpName,progress);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.relativeLayout_back:
                finish();
                break;
            case  R.id.image_kai_guan:
                if (mDevice!=null){
                    // The power DP is chosen by protocol id here (268 uses "lnrdimpwr"), while
                    // setOpenState chooses it by which DP is present.
                    if (mDevice.getProtocolid()==268){
                        int dpIDByDpName = mDevice.getDpIDByDpName("lnrdimpwr");
                        setOpenORClose(dpIDByDpName,mDevice.getDpDataByDpID(dpIDByDpName));
                    }else {
                        int dpIDByDpName = mDevice.getDpIDByDpName("lgtpwr");
                        setOpenORClose(dpIDByDpName,mDevice.getDpDataByDpID(dpIDByDpName));
                    }
                }
                break;
            case  R.id.image_more_parent:
                // Passes the id, inner id and name to the settings screen; a rename made there
                // comes back through receiveDeviceNameChange.
                Intent intent2 =new Intent(this, DeviceSettingActivityjz.class);
                intent2.putExtra("DeviceID",mDevice.getDeviceid());
                intent2.putExtra("DeviceInnerID",mDevice.getInnerid());
                intent2.putExtra("DeviceName",mDevice.getName());
                startActivity(intent2);
                break;
        }
    }

    /**
     * Sends the opposite power state: null, empty or 0 sends 1, and 1 sends 0 (e.g. "1.0" parses
     * to 1 and sends 0); any other value sends nothing. The local DP is not changed here, so the
     * icon changes only when a reply or monitor message updates it.
     */
    private void setOpenORClose(int dpID, Object dpData) {
        if (dpData==null){
            getControlMessage(dpID,1);
            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
        }else {
            if (dpData.toString().equals("")){
                getControlMessage(dpID,1);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }else {
                if ((int) Double.parseDouble(dpData.toString())==0){
                    getControlMessage(dpID,1);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }else if ((int) Double.parseDouble(dpData.toString())==1){
                    getControlMessage(dpID,0);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            }
        }
    }

    /**
     * Writes into the shared bean, so it must be called right before queryDeviceData is
     * serialized, or an earlier command's values would be sent.
     */
    private void getControlMessage(int dpID, int status) {
        devdpmsgBean.setDpid(dpID);//DPID
        devdpmsgBean.setDevid(mDevice.getDeviceid());
        devdpmsgBean.setData(status);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Moves the packet text onto the handler, where parsing and view updates run.
        Message message = handler.obtainMessage();
        message.what =0;
        message.obj =packet.getMessage();
        handler.sendMessage(message);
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
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    /**
     * Ignores events for other devices; a match updates the cached name and redraws only the name
     * label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEventjz deviceNameChang){
        if (deviceNameChang != null) {
            if (mDevice !=null) {
                if (mDevice.getDeviceid()== deviceNameChang.getDeviceID()) {
                    mDevice.setName(deviceNameChang.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz dataEvent){
        // Lets the base activity see the event first, then feeds the same message text through the
        // handler path used by onMessageResponseListener.
        super.receiveRabbitMQMessageEvent(dataEvent);
        Message message = handler.obtainMessage();
        message.what =0;
        message.obj =dataEvent.getMessage();
        handler.sendMessage(message);
    }
}
