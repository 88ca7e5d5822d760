/*
 * Displays one curtain device passed in as the "Device" intent extra and lets the user drive it:
 * the kai, he and ting buttons send 1, 2 or 0 to the device's blind3 data point (or blind2 when
 * blind3 is missing), and for protocol ids 277 and 166 a seek bar sends a travel percentage.
 * Status arrives as JSON text through onMessageResponseListener or a RabbitMQ EventBus event, and
 * both paths post it to one handler that parses it by keyword, writes the values into mDevice's
 * data point list and redraws through setData. mDevice is the shared state: every getter reads its
 * data points, and the name and room events edit it in place. getData must run before setData, and
 * the activity stays registered on EventBus from onCreate to onDestroy.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.CurtainTripTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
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

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurtainDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    View image_more_parent;
    View relativeLayout_back;
    View kai_parent;
    View he_parent;
    View ting_parent;
    TextView curtain_trip_describe;
    SeekBar curtain_trip_seek_bar;
    View seek_bar_parent;
    TextView text_kai;
    TextView text_he;
    TextView text_ting;
    TextView room_name;
    TextView device_name;
    ImageView kai_image;
    ImageView he_image;
    ImageView ting_image;
    ProjectListResponse.Device mDevice;
    /**
     * One Gson instance serializes outgoing control requests and parses every incoming status
     * message in the handler.
     */
    private Gson gson=new Gson();
    /**
     * Reused request for the three state buttons: getControlMessage overwrites devdpmsgBean's
     * fields and attaches it here just before each send, so it must be filled before
     * queryDeviceData is serialized.
     */
    private SetDeviceDpData queryDeviceData=new SetDeviceDpData();
    private SetDeviceDpData.DevdpmsgBean devdpmsgBean=new SetDeviceDpData.DevdpmsgBean();
    /**
     * Prefix for the trip label, loaded in getData; setData concatenates it with the percentage,
     * so it must be set before the first setData.
     */
    private String itinerary;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.curtain_details_actiivty);
        // Registers the @Subscribe methods below for name, room and RabbitMQ events; onDestroy
        // undoes this.
        EventBus.getDefault().register(this);
        image_more_parent=findViewById(R.id.image_more_parent);
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        kai_parent=findViewById(R.id.kai_parent);
        he_parent=findViewById(R.id.he_parent);
        ting_parent=findViewById(R.id.ting_parent);
        curtain_trip_describe=findViewById(R.id.curtain_trip_describe);
        curtain_trip_seek_bar=findViewById(R.id.curtain_trip_seek_bar);
        seek_bar_parent=findViewById(R.id.seek_bar_parent);
        text_kai=findViewById(R.id.text_kai);
        text_he=findViewById(R.id.text_he);
        text_ting=findViewById(R.id.text_ting);
        room_name=findViewById(R.id.room_name);
        device_name=findViewById(R.id.device_name);
        kai_image=findViewById(R.id.kai_image);
        he_image=findViewById(R.id.he_image);
        ting_image=findViewById(R.id.ting_image);
        // initListener runs before getData loads mDevice, so clicks must cope with a null device,
        // which onClick checks; setData then draws the first state once prefix and device are
        // known.
        initListener();
        getData();
        setData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests every data point's current value each time the screen returns to the
        // foreground, including after coming back from DeviceSettingActivity; skipped when no
        // device was passed.
        mQueryDeviceAllDpState();
    }

    public void mQueryDeviceAllDpState(){
        if (mDevice!=null){
            Tools.queryDp(mDevice,null);
        }
    }

    /**
     * Builds a fresh request on each call, unlike the shared queryDeviceData used by the buttons;
     * data is an Object, so Gson writes whatever type is given, here the seek bar's int progress.
     */
    private SetDeviceDpData getQueryDevieData(int deviceId, int dpId, Object data) {
        SetDeviceDpData setDeviceDpData=new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devd =new SetDeviceDpData.DevdpmsgBean();
        devd.setDevid(deviceId);
        devd.setDpid(dpId);
        devd.setData(data);
        setDeviceDpData.setDevdpmsg(devd);
        return setDeviceDpData;
    }

    /**
     * Redraws name, room, trip and state from mDevice's current data point values; runs once at
     * start and again after each applied status message, and does nothing without a device.
     */
    private void setData() {
        if (mDevice!=null){
            setRoomName();
            setDeviceName();
            int protocolid = mDevice.getProtocolid();
            // Only protocol ids 277 and 166 get the seek bar and read their state from blind3
            // alone; all others hide the bar, clear its label and progress, and read state from
            // blind3 or else blind2.
            if (protocolid==277||protocolid==166){
                seek_bar_parent.setVisibility(View.VISIBLE);
                int trip = getCurtainTrip();
                // Example: bldlnr data "45.7" makes getCurtainTrip return 45, so the label becomes
                // the prefix followed by "45%" and the bar sits at 45.
                curtain_trip_describe.setText(itinerary+trip+"%");
                curtain_trip_seek_bar.setProgress(trip);
                int state=getTripCurtainState();
                setCurtainState(state);
            }else {
                seek_bar_parent.setVisibility(View.GONE);
                curtain_trip_describe.setText("");
                curtain_trip_seek_bar.setProgress(0);
                int state=getCurtainState();
                setCurtainState(state);
            }
        }
    }

    /**
     * Floor and room names are joined with no separator, e.g. "Floor 2" and "Kitchen" give "Floor
     * 2Kitchen"; a null part is dropped, and both null clears the label.
     */
    private void setRoomName() {
        String floorname = mDevice.getFloorname();
        String roomname = mDevice.getRoomname();
        if (floorname!=null&&roomname!=null){
            room_name.setText(floorname+roomname);
        }else if (floorname!=null){
            room_name.setText(floorname);
        }else if (roomname!=null){
            room_name.setText(roomname);
        }else {
            room_name.setText("");
        }
    }

    private void setDeviceName() {
        if (mDevice!=null){
            String name = mDevice.getName();
            device_name.setText(name);
        }
    }


    /**
     * Highlights one of the three buttons: 0 selects ting, 1 kai, 2 he. The chosen one gets white
     * text, the shape26 background and a selected image; the other two get grey text, shape29 and
     * unselected images. Any other value leaves all three as they were.
     */
    private void setCurtainState(int state) {
        switch (state){
            case 0:
                text_ting.setTextColor(Color.parseColor("#ffffff"));
                ting_parent.setBackgroundResource(R.drawable.shape26);
                text_kai.setTextColor(Color.parseColor("#a6a6a6"));
                kai_parent.setBackgroundResource(R.drawable.shape29);
                text_he.setTextColor(Color.parseColor("#a6a6a6"));
                he_parent.setBackgroundResource(R.drawable.shape29);
                kai_image.setSelected(false);
                he_image.setSelected(false);
                ting_image.setSelected(true);
                break;
            case 1:
                text_kai.setTextColor(Color.parseColor("#ffffff"));
                kai_parent.setBackgroundResource(R.drawable.shape26);
                text_ting.setTextColor(Color.parseColor("#a6a6a6"));
                ting_parent.setBackgroundResource(R.drawable.shape29);
                text_he.setTextColor(Color.parseColor("#a6a6a6"));
                he_parent.setBackgroundResource(R.drawable.shape29);
                kai_image.setSelected(true);
                he_image.setSelected(false);
                ting_image.setSelected(false);
                break;
            case 2:
                text_he.setTextColor(Color.parseColor("#ffffff"));
                he_parent.setBackgroundResource(R.drawable.shape26);
                text_kai.setTextColor(Color.parseColor("#a6a6a6"));
                kai_parent.setBackgroundResource(R.drawable.shape29);
                text_ting.setTextColor(Color.parseColor("#a6a6a6"));
                ting_parent.setBackgroundResource(R.drawable.shape29);
                kai_image.setSelected(false);
                he_image.setSelected(true);
                ting_image.setSelected(false);
                break;
            default:
        }
    }

    /**
     * Reads state only from blind3 and returns 0 when the point is missing, null or empty. The
     * value goes through parseDouble and is truncated toward zero, so "2.0" gives 2 and "1.9"
     * gives 1; a non-numeric string throws NumberFormatException.
     */
    private int getTripCurtainState() {
        if (this.mDevice != null) {
            int dpIDByDpName;
            dpIDByDpName = this.mDevice.getDpIDByDpName("blind3");
            if (dpIDByDpName != -1) {
                Object dpDataByDpID = this.mDevice.getDpDataByDpID(dpIDByDpName);
                if (dpDataByDpID != null) {
                    if (dpDataByDpID.toString().equals("")) {
                        return 0;
                    }
                    return (int) Double.parseDouble(dpDataByDpID.toString());

                }
            }
        }
        return 0;
    }

    /**
     * Same parsing as getTripCurtainState, but falls back to blind2 when getDpIDByDpName reports
     * -1 for blind3; returns 0 when neither exists or the value is null or empty.
     */
    private int getCurtainState() {

        if (this.mDevice != null) {
            int dpIDByDpName = this.mDevice.getDpIDByDpName("blind3");
            if (dpIDByDpName == -1) {
                dpIDByDpName = this.mDevice.getDpIDByDpName("blind2");
            }
            if (dpIDByDpName != -1) {
                Object dpDataByDpID = this.mDevice.getDpDataByDpID(dpIDByDpName);
                if (dpDataByDpID != null) {
                    if (dpDataByDpID.toString().equals("")) {
                        return 0;
                    }
                    return (int) Double.parseDouble(dpDataByDpID.toString());

                }
            }
        }
        return 0;
    }

    /**
     * Travel percentage from the bldlnr point, parsed and truncated the same way; an absent, null
     * or empty value yields 0, which also puts the seek bar at its start.
     */
    private int getCurtainTrip() {
        if (this.mDevice != null) {
            int dpIDByDpName = this.mDevice.getDpIDByDpName("bldlnr");
            if (dpIDByDpName != -1) {
                Object dpDataByDpID = this.mDevice.getDpDataByDpID(dpIDByDpName);
                if (dpDataByDpID != null) {
                    if (dpDataByDpID.toString().equals("")) {
                        return 0;
                    }
                    return (int) Double.parseDouble(dpDataByDpID.toString());
                }
            }
        }
        return 0;

    }

    /**
     * Reads the device from the Serializable "Device" extra; if the extra is missing, mDevice
     * stays null and setData, the state query, the seek bar and the three state buttons all do
     * nothing.
     */
    private void getData() {
        itinerary = MyApplication.context.getString(R.string.itinerary);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        image_more_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        kai_parent.setOnClickListener(this);
        he_parent.setOnClickListener(this);
        ting_parent.setOnClickListener(this);
        curtain_trip_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sends only when the finger is lifted, so one drag produces a single message with the
            // final progress rather than one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
               controlCurtainTrip(seekBar.getProgress());
            }
        });
    }

    /**
     * Finds the travel data point for this protocol through Tools.getDataPointBean and
     * CurtainTripTag's tag list, parses its string id and sends progress as the value, e.g.
     * releasing at 60 sends data 60 to that dp id. Nothing is sent when the device, bean or id is
     * missing; a non-numeric id throws NumberFormatException.
     */
    private void controlCurtainTrip(int progress) {
        if (mDevice != null) {
            DatapointBean bean = Tools.getDataPointBean(mDevice.getProtocolid(), CurtainTripTag.getTagList());
            if (bean != null) {
                String  id = bean.getId();
                if (id != null) {
                    int dpId = Integer.parseInt(id);
                    SetDeviceDpData dpData = getQueryDevieData(mDevice.getDeviceid(), dpId, progress);
                    MQClient.getInstance().sendMessage(gson.toJson(dpData));
                }
            }
        }
    }


    public void onClick(View v) {
        // Without a device only the settings and back buttons work; the three state buttons return
        // early here because they read mDevice's data points.
        if (mDevice==null&&v.getId()!=R.id.image_more_parent&&v.getId()!=R.id.relativeLayout_back) return;
        switch (v.getId()){
            case R.id.image_more_parent:
                Intent intent=new Intent(this,DeviceSettingActivity.class);
                // Passes mDevice on under the same "Device" key that getData reads.
                intent.putExtra("Device",mDevice);
                startActivity(intent);
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.kai_parent:
                // Uses the same blind3-then-blind2 lookup as getCurtainState, so commands go to
                // the point the state is read from; the sent values 1, 2 and 0 match
                // setCurtainState's kai, he and ting cases.
                int dpIDByDpName = mDevice.getDpIDByDpName("blind3");
                if (dpIDByDpName==-1){
                    dpIDByDpName = mDevice.getDpIDByDpName("blind2");
                }
                // getControlMessage must run first, since it fills the shared queryDeviceData that
                // the next line serializes.
                getControlMessage(dpIDByDpName, 1);
                // The buttons are not redrawn here; the highlight moves only when a status message
                // for this device is applied by the handler.
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                break;
            case R.id.he_parent:
                int dpIDByDpName2 = mDevice.getDpIDByDpName("blind3");
                if (dpIDByDpName2==-1){
                    dpIDByDpName2 = mDevice.getDpIDByDpName("blind2");
                }
                getControlMessage(dpIDByDpName2, 2);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                break;
            case R.id.ting_parent:
                int dpIDByDpName3 = mDevice.getDpIDByDpName("blind3");
                if (dpIDByDpName3==-1){
                    dpIDByDpName3 = mDevice.getDpIDByDpName("blind2");
                }
                getControlMessage(dpIDByDpName3, 0);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                break;
        }
    }

    /**
     * Writes a dpmonitor value into every entry of mDevice's data point list whose dpid matches,
     * in place, so the next setData reads it; unknown ids are ignored. The three UpdateDeviceDp
     * overloads differ only in the bean they take.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean bean){
        int dpid = bean.getDpid();
        Object data = bean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist!=null){
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean!=null){
                    int innerdpid = dpBean.getDpid();
                    if (innerdpid==dpid){
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean bean){
        int dpid = bean.getDpid();
        Object data = bean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist!=null){
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean!=null){
                    int innerdpid = dpBean.getDpid();
                    if (innerdpid==dpid){
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Applies a dpsync batch: only entries whose devid equals this device are used, and each map
     * key is a dpid whose Double replaces the data of every matching list entry. Example: a map
     * {3=50.0} sets dpid 3's data to 50.0, which the parse helpers read back as 50.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse response) {
        if (response!=null){
            List<DpSyncResponse.DpsyncBean> dpsync = response.getDpsync();
            if (dpsync!=null){
                int size = dpsync.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if (dpsyncBean!=null){
                        int devid = dpsyncBean.getDevid();
                        if (devid == mDevice.getDeviceid()) {
                            HashMap<Integer, Double> dplist1 = dpsyncBean.getDplist();
                            for (Integer key:dplist1.keySet()) {
                                Object value = dplist1.get(key);
                                List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                                if (dplist!=null){
                                    for (ProjectListResponse.DPBean innerDPBean:dplist) {
                                        if (innerDPBean!=null){
                                            int dpid = innerDPBean.getDpid();
                                            // key is an Integer and is unboxed for this
                                            // comparison, so it matches by value.
                                            if (dpid == key) {
                                                innerDPBean.setData(value);
                                            }
                                        }
                                    }
                                    mDevice.setDplist(dplist);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same in-place update, for a dpchange bean.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean bean){
        int dpid = bean.getDpid();
        Object data = bean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist!=null){
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean!=null){
                    int innerdpid = dpBean.getDpid();
                    if (innerdpid==dpid){
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    /**
     * Hands the packet's text to the handler instead of parsing here, so parsing and view updates
     * run on the handler's thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        Message message = handler.obtainMessage();
        message.what=0;
        message.obj=mibeeMessagePacket.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    /**
     * Overwrites the shared devdpmsgBean and re-attaches it, so each call replaces the previous
     * command; the content is valid only until the next call.
     */
    private void getControlMessage(int dpIDByDpName, int data) {
        devdpmsgBean.setDpid(dpIDByDpName);
        devdpmsgBean.setDevid(mDevice.getDeviceid());
        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
    }

    public void onConnSuccessListener() {

    }

    public void onConnFailListener() {

    }

    /**
     * Created during field initialization without a Looper argument, so it is bound to the thread
     * constructing the activity, Android's main thread; network packets and RabbitMQ events both
     * end up here.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 marks a raw JSON status string in obj; other codes are ignored.
            if (msg.what==0){
                String message = ((String) msg.obj);
                // Types are told apart by substring, tested in this order, so text containing
                // several keywords is parsed as the first one that matches.
                if (message.contains("dpmonitor")) {
                    DpMonitorResponse response = gson.fromJson(
                            message,
                            DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = response.getDpmonitor();
                    // dpmonitor messages are matched by srcdev, the others by devid; data for
                    // other devices is dropped without redrawing.
                    if (dpmonitor!=null&&mDevice!=null){
                    int srcdev = dpmonitor.getSrcdev();
                    if (srcdev == mDevice.getDeviceid()){
                        UpdateDeviceDp(dpmonitor);
                        setData();
                    }
                    }
                }else if (message.contains("devdpmsg")) {
                    DevDpMsgResponse response = gson.fromJson(
                            message,
                            DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = response.getDevdpmsg();
                    if (devdpmsg!=null){
                        if (mDevice.getDeviceid()==devdpmsg.getDevid()) {
                            UpdateDeviceDp(devdpmsg);
                            setData();
                        }
                    }
                }else if (message.contains("dpchange")){
                    DpChangeResponse response = gson.fromJson(
                            message,
                            DpChangeResponse.class);
                    DpChangeResponse.DpChangeBean dpChange = response.getDpChange();
                    if (dpChange!=null){
                        if (mDevice.getDeviceid()==dpChange.getDevid()) {
                            UpdateDeviceDp(dpChange);
                            setData();
                        }
                    }

                }else if (message.contains("dpsync")){
                    // msg.obj is the same string as message; a sync payload may cover several
                    // devices, which UpdateDeviceDpByDpSyncResponse filters, and setData runs even
                    // if none matched.
                    DpSyncResponse dpSyncResponse = gson.fromJson(
                            msg.obj.toString(),
                            DpSyncResponse.class);
                    UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                    setData();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
    protected void attachBaseContext(Context newBase) {
        // Every base context this activity uses is first passed through MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Keeps the title current when this device is renamed elsewhere; events for other device ids
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        if (event!=null){
            if (mDevice != null && (mDevice.getDeviceid() == event.getDeviceID())) {
                mDevice.setName(event.getDeviceName());
                setDeviceName();
            }
        }
    }

    /**
     * Copies the new room onto mDevice and redraws the label; events for other device ids are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceRoomChange(DeviceRoomChangEvent event) {
        if (event!=null){
            if (mDevice != null && (mDevice.getDeviceid() == event.getDeviceId())) {
                setDeviceRoomInfo(event.getRoom());
                setRoomName();
            }
        }
    }

    /**
     * The room's floorinnerid fills both newfloorid and floor_innerid, and its innerid fills both
     * newroomid and room_innerid, so each pair stays equal.
     */
    private void setDeviceRoomInfo(ProjectListResponse.Room room) {
        mDevice.setNewfloorid(room.getFloorinnerid());
        mDevice.setRoomname(room.getRoomname());
        mDevice.setFloorname(room.getFloorname());
        mDevice.setNewroomid(room.getInnerid());
        mDevice.setFloor_innerid(room.getFloorinnerid());
        mDevice.setRoom_innerid(room.getInnerid());
    }

    /**
     * Lets BaseActiivty handle the event first, then queues the same text as a what-0 message so
     * it takes the same parsing path as network packets; being queued, it runs after the current
     * main-thread work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        Message message = handler.obtainMessage();
        message.what=0;
        message.obj=event.getMessage();
        handler.sendMessage(message);
    }

}
