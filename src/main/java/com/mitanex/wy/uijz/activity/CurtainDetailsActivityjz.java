/*
 * Shows one curtain device's state and sends it open, close, stop and position commands. The
 * device arrives as a serialized "Device" extra, and its datapoint list holds the screen's state.
 * onResume asks for every datapoint. Incoming messages from onMessageResponseListener and
 * receiveRabbitMQMessageEvent go through the handler, which writes matching values into the list
 * and calls setData to redraw. Button taps and seek bar releases serialize a QueryDeviceDatajz
 * with Gson and send it through MQClient.
 */
package com.mitanex.wy.uijz.activity;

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
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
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
import com.mitanex.wy.utiljz.Tools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurtainDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    View relativeLayout_back;
    TextView curtain_trip_describe;
    SeekBar curtain_trip_seek_bar;
    View image_more_parent;
    View kai_parent;
    View he_parent;
    View ting_parent;
    TextView text_kai;
    TextView text_ting;
    TextView text_he;
    ImageView kai_image;
    ImageView he_image;
    ImageView ting_image;
    TextView room_name;
    TextView device_name;
    View seek_bar_parent;
    /**
     * Label prefix from string resources, placed before the trip percentage, e.g. itinerary + 40 +
     * "%".
     */
    private String itinerary;
    /**
     * Null when the "Device" extra is absent; setData, mQueryDeviceAllDpState and
     * controlCurtainTrip then do nothing.
     */
    ProjectListResponse.Device mDevice;

    private Gson gson = new Gson();
    /**
     * Shared by the open, close and stop buttons. getControlMessage overwrites devdpmsgBean and
     * re-attaches it here, so each click must serialize right after filling it.
     */
    private QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    private QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.curtain_details_actiivty);
        // Paired with unregister in onDestroy. The class's public @Subscribe methods receive
        // renames and broker messages on the main thread.
        EventBus.getDefault().register(this);
        image_more_parent = findViewById(R.id.image_more_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        kai_parent = findViewById(R.id.kai_parent);
        he_parent = findViewById(R.id.he_parent);
        ting_parent = findViewById(R.id.ting_parent);
        curtain_trip_describe = findViewById(R.id.curtain_trip_describe);
        curtain_trip_seek_bar = findViewById(R.id.curtain_trip_seek_bar);
        seek_bar_parent = findViewById(R.id.seek_bar_parent);
        text_kai = findViewById(R.id.text_kai);
        text_he = findViewById(R.id.text_he);
        text_ting = findViewById(R.id.text_ting);
        room_name = findViewById(R.id.room_name);
        device_name = findViewById(R.id.device_name);
        kai_image = findViewById(R.id.kai_image);
        he_image = findViewById(R.id.he_image);
        ting_image = findViewById(R.id.ting_image);

        // getData must run before setData because setData reads mDevice and itinerary.
        initListener();
        getData();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the device's values are requested again each
        // time, not only on first show.
        mQueryDeviceAllDpState();
    }

    /**
     * Sends one query per datapoint, each with empty-string data. A device with three datapoints
     * sends three messages; a null list sends none.
     */
    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            int size = dplist == null ? 0 : dplist.size();
            for (int i = 0; i < size; i++) {
                QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dplist.get(i).getDpid(), "");
                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
            }
        }
    }

    /**
     * Builds a new request on each call, unlike getControlMessage, so loop iterations don't share
     * a bean.
     */
    private QueryDeviceDatajz getQueryDevieData(int deviceID, int dpID, Object dataObj) {
        QueryDeviceDatajz queryDevieData = new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceID);
        devdpmsgBean.setDpid(dpID);
        devdpmsgBean.setData(dataObj);
        queryDevieData.setDevdpmsg(devdpmsgBean);
        return queryDevieData;
    }

    private void setData() {
        if (mDevice != null) {
            setRoomName();
            setDeviceName();
            if (mDevice.getProtocolid() == 277) {//支持行程控制的窗帘
                seek_bar_parent.setVisibility(View.VISIBLE);
                // e.g. a "bldlnr" value of 40.0 gives 40, shown as itinerary + "40%" and set as
                // the seek bar progress.
                int curtainTrip = getCurtainTrip();
                curtain_trip_describe.setText(itinerary + curtainTrip + "%");
                curtain_trip_seek_bar.setProgress(curtainTrip);
                int curtainState = getTripCurtainState();
                setCurtainState(curtainState);
            } else {
                // Other curtains have no position control, so the slider row is hidden and reset
                // to 0.
                seek_bar_parent.setVisibility(View.GONE);
                curtain_trip_describe.setText("");
                curtain_trip_seek_bar.setProgress(0);
                int curtainState = getCurtainState();
                setCurtainState(curtainState);
            }
        }
    }

    private void setRoomName() {
        String floorName = mDevice.getFloorname();
        String roomname = mDevice.getRoomname();
        // Names are joined with no separator, e.g. floor "F1" and room "Bedroom" give "F1Bedroom".
        // A missing part is dropped, and when both are missing the text is cleared.
        if (floorName != null && roomname != null) {
            room_name.setText(floorName + roomname);
        } else if (floorName != null) {
            room_name.setText(floorName);
        } else if (roomname != null) {
            room_name.setText(roomname);
        } else {
            room_name.setText("");
        }
    }

    private void setDeviceName() {
        if (mDevice != null) {
            String name = mDevice.getName();
            device_name.setText(name);
        }
    }

    /**
     * Highlights exactly one of the three buttons: the chosen one gets white text, shape26 and a
     * selected icon, the other two get grey text and shape29. Any value other than 0, 1 or 2
     * leaves the buttons as they were.
     */
    private void setCurtainState(int curtainState) {
        if (curtainState == 0) {//停止
            text_ting.setTextColor(Color.parseColor("#ffffff"));
            ting_parent.setBackgroundResource(R.drawable.shape26);

            text_kai.setTextColor(Color.parseColor("#a6a6a6"));
            kai_parent.setBackgroundResource(R.drawable.shape29);

            text_he.setTextColor(Color.parseColor("#a6a6a6"));
            he_parent.setBackgroundResource(R.drawable.shape29);

            kai_image.setSelected(false);
            he_image.setSelected(false);
            ting_image.setSelected(true);
        } else if (curtainState == 1) {//开
            text_kai.setTextColor(Color.parseColor("#ffffff"));
            kai_parent.setBackgroundResource(R.drawable.shape26);

            text_ting.setTextColor(Color.parseColor("#a6a6a6"));
            ting_parent.setBackgroundResource(R.drawable.shape29);

            text_he.setTextColor(Color.parseColor("#a6a6a6"));
            he_parent.setBackgroundResource(R.drawable.shape29);

            kai_image.setSelected(true);
            he_image.setSelected(false);
            ting_image.setSelected(false);
        } else if (curtainState == 2) {//合
            text_he.setTextColor(Color.parseColor("#ffffff"));
            he_parent.setBackgroundResource(R.drawable.shape26);

            text_kai.setTextColor(Color.parseColor("#a6a6a6"));
            kai_parent.setBackgroundResource(R.drawable.shape29);

            text_ting.setTextColor(Color.parseColor("#a6a6a6"));
            ting_parent.setBackgroundResource(R.drawable.shape29);

            kai_image.setSelected(false);
            he_image.setSelected(true);
            ting_image.setSelected(false);
        }
    }

    /**
     * Reads only the "blind3" datapoint. A missing datapoint, null data or an empty string yields
     * 0, the stop state.
     */
    private int getTripCurtainState() {
        if (mDevice != null) {
            int dpIdByName = mDevice.getDpIDByDpName("blind3");
            if (dpIdByName != -1) {
                Object dpData = mDevice.getDpDataByDpID(dpIdByName);
                if (dpData != null) {
                    String curtain_state = dpData.toString();
                    if (curtain_state.equals("")) {
                        return 0;
                    } else {
                        // Values may arrive as decimal text: "1.0" parses to 1.0 and truncates to
                        // 1 (open). Non-numeric text throws NumberFormatException.
                        double temp = Double.parseDouble(curtain_state);
                        int curtainState = (int) temp;
                        return curtainState;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Same as getTripCurtainState but falls back to "blind2" when the device has no "blind3"
     * datapoint.
     */
    private int getCurtainState() {
        if (mDevice != null) {
            int dpIdByName = mDevice.getDpIDByDpName("blind3");
            if (dpIdByName == -1) {
                dpIdByName = mDevice.getDpIDByDpName("blind2");
            }

            if (dpIdByName != -1) {
                Object dpData = mDevice.getDpDataByDpID(dpIdByName);
                if (dpData != null) {
                    String curtain_state = dpData.toString();
                    if (curtain_state.equals("")) {
                        return 0;
                    } else {
                        double temp = Double.parseDouble(curtain_state);
                        int curtainState = (int) temp;
                        return curtainState;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Reads the position from the "bldlnr" datapoint, e.g. "75.6" gives 75 after truncation.
     * Missing or empty data yields 0.
     */
    private int getCurtainTrip() {
        if (mDevice != null) {
            int dpIdByName = mDevice.getDpIDByDpName("bldlnr");
            if (dpIdByName != -1) {
                Object dpData = mDevice.getDpDataByDpID(dpIdByName);
                if (dpData != null) {
                    String curtain_trip = dpData.toString();
                    if (curtain_trip.equals("")) {
                        return 0;
                    } else {
                        double temp = Double.parseDouble(curtain_trip);
                        int curtainTrip = (int) temp;
                        return curtainTrip;
                    }
                }
            }
        }
        return 0;
    }

    private void getData() {
        itinerary = MyApplication.context.getString(R.string.itinerary);
        // Cast of the serialized extra; null if the caller did not supply it.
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

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                controlCurtainTrip(progress);
            }
        });
    }

    /**
     * The datapoint id comes from Tools.getCurtainPowerDataPointBean for this protocol; it is
     * stored as text and parsed with Integer.parseInt. The slider value is sent as the data, and a
     * null bean or id sends nothing.
     */
    private void controlCurtainTrip(int progress) {
        if (mDevice != null) {
            DatapointBean curtainPowerDataPointBean = Tools.getCurtainPowerDataPointBean(mDevice.getProtocolid());
            if (curtainPowerDataPointBean != null) {
                String id = curtainPowerDataPointBean.getId();
                if (id != null) {
                    int dpId = Integer.parseInt(id);
                    QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpId, progress);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.kai_parent://开
                // Prefers "blind3", else "blind2", the same lookup as getCurtainState; the value 1
                // then means open, as in setCurtainState.
                int dpIDByDpName = mDevice.getDpIDByDpName("blind3");
                if (dpIDByDpName == -1) {
                    dpIDByDpName = mDevice.getDpIDByDpName("blind2");
                }
                // The shared request is filled and sent at once. The buttons only change when the
                // device reports back through the handler.
                getControlMessage(dpIDByDpName, 1);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                break;
            case R.id.he_parent://合
                int dpIDByDpName1 = mDevice.getDpIDByDpName("blind3");
                if (dpIDByDpName1 == -1) {
                    dpIDByDpName1 = mDevice.getDpIDByDpName("blind2");
                }
                getControlMessage(dpIDByDpName1, 2);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                break;
            case R.id.ting_parent://停
                int dpIDByDpName2 = mDevice.getDpIDByDpName("blind3");
                if (dpIDByDpName2 == -1) {
                    dpIDByDpName2 = mDevice.getDpIDByDpName("blind2");
                }
                getControlMessage(dpIDByDpName2, 0);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                break;
            case R.id.image_more_parent:
                // Passes id, inner id and name; a rename comes back through
                // receiveDeviceNameChange.
                Intent intent = new Intent(this, DeviceSettingActivityjz.class);
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                intent.putExtra("DeviceInnerID", mDevice.getInnerid());
                intent.putExtra("DeviceName", mDevice.getName());
                startActivity(intent);
                break;

        }
    }

    /**
     * Copies the reported value into every datapoint of mDevice whose id matches, and ids not in
     * the list are ignored. The overload below does the same for devdpmsg messages.
     */
    private void UpdateDeviceDp(DpMonitorResponsejz.DpmonitorBean dpmonitorBean) {
        int dpID = dpmonitorBean.getDpid();
        Object objectValue = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            int size = dplist.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpID) {
                        dpBean.setData(objectValue);
                    }
                }
            }
        }
    }

    private void UpdateDeviceDp(DevDpMsgResponsejz.DevdpmsgBean dpmonitorBean) {
        int dpID = dpmonitorBean.getDpid();
        Object objectValue = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            int size = dplist.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpID) {
                        dpBean.setData(objectValue);
                    }
                }
            }
        }
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket msg) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket msg) {
        // Hands the raw message text to handler as what 0, so parsing and view updates happen on
        // the handler's thread.
        Message hostMessage = handler.obtainMessage();
        hostMessage.what = 0;
        hostMessage.obj = msg.getMessage();
        handler.sendMessage(hostMessage);
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket msg) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msg) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket msg) {

    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String hostMessageJson = (String) msg.obj;
                    // Matched by substring on the raw JSON. A message containing "dpmonitor" takes
                    // this branch even if it also contains "devdpmsg".
                    if (hostMessageJson.contains("dpmonitor")) {
                        DpMonitorResponsejz msgHostResponse = gson.fromJson(hostMessageJson, DpMonitorResponsejz.class);
                        DpMonitorResponsejz.DpmonitorBean dpmonitor = msgHostResponse.getDpmonitor();
                        // For dpmonitor messages the device is identified by srcdev; for devdpmsg
                        // messages it is identified by devid.
                        int devID = dpmonitor != null ? dpmonitor.getSrcdev() : 0;
                        if (dpmonitor != null && devID == mDevice.getDeviceid()) {
                            UpdateDeviceDp(dpmonitor);
                            // Redraws only after the list is updated, since setData reads its
                            // state from mDevice's datapoints.
                            setData();
                        }
                    } else if (hostMessageJson.contains("devdpmsg")) {
                        DevDpMsgResponsejz devDpMsgResponse = gson.fromJson(hostMessageJson, DevDpMsgResponsejz.class);
                        DevDpMsgResponsejz.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                        if (devdpmsg != null) {
                            int devid = devdpmsg.getDevid();
                            if (mDevice.getDeviceid() == devid) {
                                UpdateDeviceDp(devdpmsg);
                                setData();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Fills the shared devdpmsgBean with this device, the given datapoint and the command value (0
     * stop, 1 open, 2 close), then attaches it to queryDeviceData.
     */
    private void getControlMessage(int dpid, int i) {
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setDevid(mDevice.getDeviceid());
        devdpmsgBean.setData(i);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEventjz deviceNameChang) {
        // Updates the stored name so the settings screen opened from here gets the new name, then
        // refreshes the label.
        if (deviceNameChang != null && mDevice != null) {
            if (mDevice.getDeviceid() == deviceNameChang.getDeviceID()) {
                mDevice.setName(deviceNameChang.getDeviceName());
                setDeviceName();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz messageReceiveEvent) {
        // Runs the base handling first, then routes the broker text through the same handler path
        // as onMessageResponseListener.
        super.receiveRabbitMQMessageEvent(messageReceiveEvent);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = messageReceiveEvent.getMessage();
        handler.sendMessage(msg);
    }
}
