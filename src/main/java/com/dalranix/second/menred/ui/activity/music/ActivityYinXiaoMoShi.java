/*
 * Shows eight options for one device and keeps a single check mark on the option whose number
 * matches the device's value for dpid 710. Creation reads the device id and an optional
 * CurrentPlayMusicInfoResponse from the launching Intent, sends a playerinfo query and marks the
 * initial value. Every resume asks for dpid 710 again. Tapping a row sends a devdpmsg that sets
 * dpid 710, but the mark does not move until a reply arrives. Replies come through the Mibee
 * listener or an EventBus event, are parsed with Gson, and are posted to a Handler that filters
 * them by device and redraws the marks.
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
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.backgroundMusic.CurrentPlayMusicInfoResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityYinXiaoMoShi extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    private View view_back;
    private View view1,view2,view3,view4,view5,view6,view7,view8;
    private ImageView image_seleted1,image_seleted2,image_seleted3,image_seleted4,image_seleted5,image_seleted6,image_seleted7,image_seleted8;

    /**
     * -1 means no option is known yet; setMsoundEff matches no case for it, so every mark stays
     * hidden.
     */
    private int mSound_eff = -1;

    /**
     * One Gson instance is shared by both reply paths and by the parsing checks inside each of
     * them.
     */
    Gson gson = new Gson();

    /**
     * The id used to build every outgoing request and to filter every incoming reply; initData
     * sets it from the "deviceid" extra, with -1 when that extra is missing.
     */
    int devid ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, otherwise findViewById returns null and
        // initListener fails.
        setContentView(getContentViewId());
        // Paired with the unregister in onDestroy so the bus does not keep delivering to a
        // finished activity.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();

        // Applies the value initData may have read from the Intent; when the Intent carried no
        // player info this hides every mark until a reply comes in.
        setMsoundEff(mSound_eff);
    }

    protected int getContentViewId() {
        return R.layout.activity_yin_xiao_mo_shi;
    }

    protected void initView() {
        view_back = findViewById(R.id.view_back);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);
        view7 = findViewById(R.id.view7);
        view8 = findViewById(R.id.view8);
        image_seleted1 = (ImageView) findViewById(R.id.image_seleted1);
        image_seleted2 = (ImageView) findViewById(R.id.image_seleted2);
        image_seleted3 = (ImageView) findViewById(R.id.image_seleted3);
        image_seleted4 = (ImageView) findViewById(R.id.image_seleted4);
        image_seleted5 = (ImageView) findViewById(R.id.image_seleted5);
        image_seleted6 = (ImageView) findViewById(R.id.image_seleted6);
        image_seleted7 = (ImageView) findViewById(R.id.image_seleted7);
        image_seleted8 = (ImageView) findViewById(R.id.image_seleted8);
    }

    protected void initListener() {
        view_back.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        view6.setOnClickListener(this);
        view7.setOnClickListener(this);
        view8.setOnClickListener(this);
    }

    protected void initData() {
        Intent intent = getIntent();
        devid = intent.getIntExtra("deviceid",-1);


        // The query is sent before the Intent extra is read, so a later playerinfo reply for this
        // device overwrites the value taken from the extra.
        String s = getPlayerinfoDevdpmsg(devid);
        MQClient.getInstance().sendMessage(s);

        CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse;
        // Null when the caller passed no such extra, and then mSound_eff keeps -1.
        currentPlayMusicInfoResponse = (CurrentPlayMusicInfoResponse) intent.getSerializableExtra("CurrentPlayMusicInfoResponse");
        if (currentPlayMusicInfoResponse != null && currentPlayMusicInfoResponse.getPlayerinfo() != null){
            mSound_eff = currentPlayMusicInfoResponse.getPlayerinfo().getSound_eff();
        }

    }

    /**
     * Plain string concatenation with no escaping; devid 12 gives {"playerinfo":{"devid":12}}.
     */
    public String getPlayerinfoDevdpmsg(int devid){
        String jsonData = "{\"playerinfo\":{\"devid\":" + devid + "}}";
        return jsonData;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to the screen, so the mark is refreshed
        // from the device each time; the two-argument overload sends an empty string as data.
        String devdpmsg = getDevdPmsg(devid, 710);
        MQClient.getInstance().sendMessage(devdpmsg);

    }

    /**
     * Clears every mark first, so at most one is shown; 3 shows image_seleted4, and any value
     * outside 0..7 leaves all eight hidden.
     */
    private void setMsoundEff(int soundEff) {
        setAllInVisible();

        switch (soundEff){
            case 0:
                image_seleted1.setVisibility(View.VISIBLE);
                break;
            case 1:
                image_seleted2.setVisibility(View.VISIBLE);
                break;
            case 2:
                image_seleted3.setVisibility(View.VISIBLE);
                break;
            case 3:
                image_seleted4.setVisibility(View.VISIBLE);
                break;
            case 4:
                image_seleted5.setVisibility(View.VISIBLE);
                break;
            case 5:
                image_seleted6.setVisibility(View.VISIBLE);
                break;
            case 6:
                image_seleted7.setVisibility(View.VISIBLE);
                break;
            case 7:
                image_seleted8.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void setAllInVisible() {
        image_seleted1.setVisibility(View.INVISIBLE);
        image_seleted2.setVisibility(View.INVISIBLE);
        image_seleted3.setVisibility(View.INVISIBLE);
        image_seleted4.setVisibility(View.INVISIBLE);
        image_seleted5.setVisibility(View.INVISIBLE);
        image_seleted6.setVisibility(View.INVISIBLE);
        image_seleted7.setVisibility(View.INVISIBLE);
        image_seleted8.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Rows map to data values in order, view1 to 0 through view8 to 7. Nothing here changes
        // the marks; they change only when a devdpmsg or dpmonitor reply reaches the handler.
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.view1: {
                String devdpmsg = getDevdPmsg(devid,710,0);
                MQClient.getInstance().sendMessage(devdpmsg);
            }
                break;
            case R.id.view2:{
                String devdpmsg = getDevdPmsg(devid,710,1);
                MQClient.getInstance().sendMessage(devdpmsg);
            }
                break;
            case R.id.view3:{
                String devdpmsg = getDevdPmsg(devid,710,2);
                MQClient.getInstance().sendMessage(devdpmsg);
            }
                break;
            case R.id.view4:{
                String devdpmsg = getDevdPmsg(devid,710,3);
                MQClient.getInstance().sendMessage(devdpmsg);
            }
                break;
            case R.id.view5:{
                String devdpmsg = getDevdPmsg(devid,710,4);
                MQClient.getInstance().sendMessage(devdpmsg);
            }
                break;
            case R.id.view6:{
                String devdpmsg = getDevdPmsg(devid,710,5);
                MQClient.getInstance().sendMessage(devdpmsg);
            }
                break;
            case R.id.view7:{
                String devdpmsg = getDevdPmsg(devid,710,6);
                MQClient.getInstance().sendMessage(devdpmsg);
            }
                break;
            case R.id.view8:{
                String devdpmsg = getDevdPmsg(devid,710,7);
                MQClient.getInstance().sendMessage(devdpmsg);
            }
                break;
            default:
                break;
        }
    }

    /**
     * For devid 12, dpid 710 and data 3 this yields {"devdpmsg":{"devid":12,"dpid":710,"data":3}}.
     */
    public String getDevdPmsg(int devid,int dpid,int data){
        String jsonData = "{\"devdpmsg\":{\"devid\":" + devid + ",\"dpid\":" + dpid + ",\"data\":" + data + "}}";
        return jsonData;
    }

    public String getDevdPmsg(int devid,int dpid){
        // Same shape as the three-argument form, but data is written as an empty JSON string
        // instead of a number.
        String jsonData = "{\"devdpmsg\":{\"devid\":" + devid + ",\"dpid\":" + dpid + ",\"data\":\"\"}}";
        return jsonData;
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Built on the main thread during field setup, so handleMessage runs on the main thread and
     * may touch views. Codes: 0 carries a playerinfo reply, 1 a dpmonitor reply and 2 a devdpmsg
     * reply.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0){
                CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse = (CurrentPlayMusicInfoResponse) msg.obj;
                if (currentPlayMusicInfoResponse != null && currentPlayMusicInfoResponse.getPlayerinfo() != null){
                    // The device check for code 0 was already done by the sender; only this branch
                    // stores the value in mSound_eff.
                    mSound_eff = currentPlayMusicInfoResponse.getPlayerinfo().getSound_eff();
                    setMsoundEff(mSound_eff);
                }
            }else if (msg.what == 1){
                DpMonitorResponse dpMonitorResponse = (DpMonitorResponse) msg.obj;
                if (dpMonitorResponse != null){
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    // Only a monitor report for this device and dpid 710 moves the mark; reports
                    // for other devices or dpids are ignored.
                    if (dpmonitor != null && dpmonitor.getDesdev() == devid && dpmonitor.getDpid() == 710){
                        // The data is turned into its string form and parsed as a double before
                        // narrowing, so a value that prints as 3.0 becomes 3.
                        int soundEff = (int) Double.parseDouble(dpmonitor.getData().toString());
                        setMsoundEff(soundEff);
                    }
                }
            }else if (msg.what == 2){
                DevDpMsgResponse devDpMsgResponse = (DevDpMsgResponse) msg.obj;
                // Unlike code 0, the devid filter is applied here, in the handler, because the
                // sender posts every message containing "devdpmsg".
                if (devDpMsgResponse != null && devDpMsgResponse.getDevdpmsg() != null && devDpMsgResponse.getDevdpmsg().getDevid() == devid && devDpMsgResponse.getDevdpmsg().getDpid() == 710){
                    int soundEff = (int) Double.parseDouble(devDpMsgResponse.getDevdpmsg().getData().toString());
                    setMsoundEff(soundEff);
                }
            }
        }
    };

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Tries the message as playerinfo first. A payload that fills no field of the response
        // serializes back to "{}" and is skipped; a missing playerinfo or a parse error throws
        // into the empty catch, so the checks below still run.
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

        // Dispatch here is by substring and the two checks are independent, so a message
        // containing both keys posts two handler messages.
        String s = mibeeMessagePacket.getMessage();
        if (s.contains("devdpmsg")){
            DevDpMsgResponse devDpMsgResponse = gson.fromJson(s, DevDpMsgResponse.class);
            Message message = new Message();
            message.obj = devDpMsgResponse;
            message.what = 2;
            handler.sendMessage(message);
        }
        if (s.contains("dpmonitor")){
            DpMonitorResponse dpMonitorResponse = gson.fromJson(s, DpMonitorResponse.class);
            Message message = new Message();
            message.obj = dpMonitorResponse;
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Same checks as onMessageResponseListener for messages delivered over EventBus.
        // Results go through the same handler so both paths update the view one way.
        super.receiveRabbitMQMessageEvent(event);
        // Same two-stage parsing as onMessageResponseListener, with event.getMessage() as the
        // source.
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

        String s = event.getMessage();
        if (s.contains("devdpmsg")){
            DevDpMsgResponse devDpMsgResponse = gson.fromJson(s, DevDpMsgResponse.class);
            Message message = new Message();
            message.obj = devDpMsgResponse;
            message.what = 2;
            handler.sendMessage(message);
        }
        if (s.contains("dpmonitor")){
            DpMonitorResponse dpMonitorResponse = gson.fromJson(s, DpMonitorResponse.class);
            Message message = new Message();
            message.obj = dpMonitorResponse;
            message.what = 1;
            handler.sendMessage(message);
        }
    }
}
