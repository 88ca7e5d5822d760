/*
 * Lets the user pick one of three values for dpid 708 on one device and marks the value the device
 * reports as audio_src in its playerinfo. The device id comes from the "devid" extra and is
 * matched against the current project's device list, and the found device is passed to
 * Tools.queryDp at creation. Taps send a devdpmsg serialized from reused SetDeviceDpData objects.
 * Incoming messages, from the Mibee listener or EventBus, are tried as four response types. A
 * playerinfo reply for this device goes to the Handler, which moves the mark. A switchsongs,
 * devdpmsg or dpmonitor reply for this device sends a new playerinfo query, so the marks follow
 * the device's answer.
 */
package com.dalranix.second.menred.ui.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.backgroundMusic.CurrentPlayMusicInfoResponse;
import com.dalranix.second.menred.entity.backgroundMusic.SwitchSongsResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityYinYuanQieHuan extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {


    private View view0,view1,view2;
    private ImageView image_seleted0,image_seleted1,image_seleted2;

    /**
     * Holds the last playerinfo reply the handler received for this device; it is written only on
     * the main thread.
     */
    CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse;
    /**
     * Set from the "devid" extra, 0 when that extra is missing; it fills outgoing requests and
     * filters incoming replies.
     */
    int devid ;
    Gson gson = new Gson();

    /**
     * Stays null when there is no current project or no device with this id, and is passed to
     * Tools.queryDp as it is.
     */
    ProjectListResponse.Device mDevice = null;

    View view_back;

    /**
     * This object and the bean below are created once and reused by every tap; each tap overwrites
     * devid, dpid and data before serializing, so nothing from an earlier tap remains.
     */
    SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();

        // Runs after initData, so mDevice has already been looked up, or is null.
        mQueryYinYuan();

    }

    private void mQueryYinYuan() {
        Tools.queryDp(mDevice,null);
    }

    protected int getContentViewId() {
        return R.layout.activity_yin_yuan_qie_huan;
    }

    protected void initView() {
        view0 = findViewById(R.id.view0);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        image_seleted0 = (ImageView) findViewById(R.id.image_seleted0);
        image_seleted1 = (ImageView) findViewById(R.id.image_seleted1);
        image_seleted2 = (ImageView) findViewById(R.id.image_seleted2);
        view_back = findViewById(R.id.view_back);
    }

    protected void initListener() {
        view0.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view_back.setOnClickListener(this);
    }

    protected void initData() {
        Intent intent = getIntent();
        devid = intent.getIntExtra("devid",0);

        mDevice = getDevice(devid);
    }

    /**
     * Linear scan that returns the first device whose id matches. It returns null when the project
     * or its device list is null, or when nothing matches, and it skips null entries.
     */
    private ProjectListResponse.Device getDevice(int devid){
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null){
            List<ProjectListResponse.Device> allDevice = project.getAllDevice();
            if (allDevice != null){
                int size = allDevice.size();
                for(int i = 0;i < size; i++){
                    ProjectListResponse.Device device = allDevice.get(i);
                    if (device != null){
                        int deviceid = device.getDeviceid();
                        if (deviceid == devid){
                            return device;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.view0:
                // view0, view1 and view2 send data 0, 1 and 2 for dpid 708. The marks are not
                // changed here; they change only after the device's reply leads to a playerinfo
                // message.
                devdpmsgBean.setData(0);
                devdpmsgBean.setDpid(708);
                devdpmsgBean.setDevid(devid);

                setDeviceDpData.setDevdpmsg(devdpmsgBean);

                MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
                break;
            case R.id.view1:
                devdpmsgBean.setData(1);
                devdpmsgBean.setDpid(708);
                devdpmsgBean.setDevid(devid);

                setDeviceDpData.setDevdpmsg(devdpmsgBean);

                MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
                break;
            case R.id.view2:
                devdpmsgBean.setData(2);
                devdpmsgBean.setDpid(708);
                devdpmsgBean.setDevid(devid);

                setDeviceDpData.setDevdpmsg(devdpmsgBean);

                MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the devdpmsg JSON by concatenation, for example devid 5, dpid 708, data 2 gives
     * {"devdpmsg":{"devid":5,"dpid":708,"data":2}}.
     */
    public String getDevdPmsg(int devid,int dpid,int data){
        String jsonData = "{\"devdpmsg\":{\"devid\":" + devid + ",\"dpid\":" + dpid + ",\"data\":" + data + "}}";
        return jsonData;
    }

    /**
     * Same shape, with data written as an empty JSON string.
     */
    public String getDevdPmsg(int devid,int dpid){
        String jsonData = "{\"devdpmsg\":{\"devid\":" + devid + ",\"dpid\":" + dpid + ",\"data\":\"\"}}";
        return jsonData;
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    /**
     * Created on the main thread while the activity is constructed, so the view updates below run
     * there. Only code 0 is handled. audio_src 0, 1 or 2 shows that one mark and hides the other
     * two; any other value leaves the marks as they were.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0){
                currentPlayMusicInfoResponse = (CurrentPlayMusicInfoResponse) msg.obj;
                if (currentPlayMusicInfoResponse != null){
                    CurrentPlayMusicInfoResponse.PlayerinfoBean playerinfo = currentPlayMusicInfoResponse.getPlayerinfo();
                    if (playerinfo != null){
                        int audio_src = playerinfo.getAudio_src();
                        switch (audio_src){
                            case 0:
                                image_seleted0.setVisibility(View.VISIBLE);
                                image_seleted1.setVisibility(View.INVISIBLE);
                                image_seleted2.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                image_seleted0.setVisibility(View.INVISIBLE);
                                image_seleted1.setVisibility(View.VISIBLE);
                                image_seleted2.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                image_seleted0.setVisibility(View.INVISIBLE);
                                image_seleted1.setVisibility(View.INVISIBLE);
                                image_seleted2.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // A payload that fills no field of CurrentPlayMusicInfoResponse re-serializes as "{}" and
        // is skipped; a null playerinfo or malformed JSON ends in the empty catch, so the later
        // stages still run.
        try {
            String s = mibeeMessagePacket.getMessage();
            CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse = gson.fromJson(s, CurrentPlayMusicInfoResponse.class);
            if (gson.toJson(currentPlayMusicInfoResponse).equals("{}")) {

            } else {
                if (currentPlayMusicInfoResponse.getPlayerinfo().getDevid() == devid){
                    Message message = new Message();
                    message.what = 0;
                    message.obj = currentPlayMusicInfoResponse;
                    handler.sendMessage(message);

                }
            }
        }catch (Exception e){

        }

        //SwitchSongsResponse，切歌响应，切歌后刷新界面
        try {
            // Each of the next three stages parses the whole message again as another type on its
            // own. Any match for this device sends a playerinfo query, so one message that fits
            // several types triggers several queries.
            String s = mibeeMessagePacket.getMessage();
            SwitchSongsResponse switchSongsResponse = gson.fromJson(s, SwitchSongsResponse.class);
            if (gson.toJson(switchSongsResponse).equals("{}")) {

            } else {
                if (switchSongsResponse.getSwitchsongs().getDevid() == devid){
                    String devdpmsg = getPlayerinfoDevdpmsg(devid);
                    MQClient.getInstance().sendMessage(devdpmsg);
                }
            }
        }catch (Exception e){

        }

        //DevDpMsgResponse
        try {
            String s = mibeeMessagePacket.getMessage();
            DevDpMsgResponse devDpMsgResponse = gson.fromJson(s, DevDpMsgResponse.class);
            if (gson.toJson(devDpMsgResponse).equals("{}")) {

            } else {
                // A devdpmsg reply for this device, whatever its dpid, leads to a playerinfo query
                // whose answer then moves the mark.
                if (devDpMsgResponse.getDevdpmsg().getDevid() == devid){
                    String devdpmsg = getPlayerinfoDevdpmsg(devid);
                    MQClient.getInstance().sendMessage(devdpmsg);
                }
            }
        }catch (Exception e){

        }

        //DpMonitorResponse
        try {
            String s = mibeeMessagePacket.getMessage();
            DpMonitorResponse devDpMsgResponse = gson.fromJson(s, DpMonitorResponse.class);
            if (gson.toJson(devDpMsgResponse).equals("{}")) {

            } else {
                // A monitor report is matched on desdev, not devid, before the playerinfo query is
                // sent.
                if (devDpMsgResponse.getDpmonitor().getDesdev() == devid){
                    String devdpmsg = getPlayerinfoDevdpmsg(devid);
                    MQClient.getInstance().sendMessage(devdpmsg);
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Uses the same 0..2 mapping as the handler, but calls setVisibility only when a view is not
     * yet in the target state; values outside 0..2 change nothing.
     */
    private void setAllViewVisible(int audio_src) {
        switch (audio_src){
            default:
                break;
            case 0:
                if (image_seleted0.getVisibility() != View.VISIBLE)
                image_seleted0.setVisibility(View.VISIBLE);
                if (image_seleted1.getVisibility() != View.INVISIBLE)
                image_seleted1.setVisibility(View.INVISIBLE);
                if (image_seleted2.getVisibility() != View.INVISIBLE)
                image_seleted2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (image_seleted1.getVisibility() != View.VISIBLE)
                image_seleted1.setVisibility(View.VISIBLE);
                if (image_seleted0.getVisibility() != View.INVISIBLE)
                image_seleted0.setVisibility(View.INVISIBLE);
                if (image_seleted2.getVisibility() != View.INVISIBLE)
                image_seleted2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (image_seleted2.getVisibility() != View.VISIBLE)
                image_seleted2.setVisibility(View.VISIBLE);
                if (image_seleted0.getVisibility() != View.INVISIBLE)
                image_seleted0.setVisibility(View.INVISIBLE);
                if (image_seleted1.getVisibility() != View.INVISIBLE)
                image_seleted1.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    /**
     * Same concatenation as the other builders; devid 5 gives {"playerinfo":{"devid":5}}.
     */
    public String getPlayerinfoDevdpmsg(int devid){
        String jsonData = "{\"playerinfo\":{\"devid\":" + devid + "}}";
        return jsonData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the start of onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this activity uses is created from the wrapped base context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        // Mirrors the four parsing stages of onMessageResponseListener, with event.getMessage() as
        // the source.
        try {
            String s = event.getMessage();
            CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse = gson.fromJson(s, CurrentPlayMusicInfoResponse.class);
            if (gson.toJson(currentPlayMusicInfoResponse).equals("{}")) {

            } else {
                if (currentPlayMusicInfoResponse.getPlayerinfo().getDevid() == devid){
                    Message message = new Message();
                    message.what = 0;
                    message.obj = currentPlayMusicInfoResponse;
                    handler.sendMessage(message);

                }
            }
        }catch (Exception e){

        }

        //SwitchSongsResponse，切歌响应，切歌后刷新界面
        try {
            String s = event.getMessage();
            SwitchSongsResponse switchSongsResponse = gson.fromJson(s, SwitchSongsResponse.class);
            if (gson.toJson(switchSongsResponse).equals("{}")) {

            } else {
                if (switchSongsResponse.getSwitchsongs().getDevid() == devid){
                    String devdpmsg = getPlayerinfoDevdpmsg(devid);
                    MQClient.getInstance().sendMessage(devdpmsg);
                }
            }
        }catch (Exception e){

        }

        //DevDpMsgResponse
        try {
            String s = event.getMessage();
            DevDpMsgResponse devDpMsgResponse = gson.fromJson(s, DevDpMsgResponse.class);
            if (gson.toJson(devDpMsgResponse).equals("{}")) {

            } else {
                if (devDpMsgResponse.getDevdpmsg().getDevid() == devid){
                    String devdpmsg = getPlayerinfoDevdpmsg(devid);
                    MQClient.getInstance().sendMessage(devdpmsg);
                }
            }
        }catch (Exception e){

        }

        //DpMonitorResponse
        try {
            String s = event.getMessage();
            DpMonitorResponse devDpMsgResponse = gson.fromJson(s, DpMonitorResponse.class);
            if (gson.toJson(devDpMsgResponse).equals("{}")) {

            } else {
                if (devDpMsgResponse.getDpmonitor().getDesdev() == devid){
                    String devdpmsg = getPlayerinfoDevdpmsg(devid);
                    MQClient.getInstance().sendMessage(devdpmsg);
                }
            }
        }catch (Exception e){

        }
    }
}
