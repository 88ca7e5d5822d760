/*
 * Shows which of eight sound-effect presets is active for one device and lets the user pick
 * another. The device id comes from the launching intent, and onCreate marks the preset passed in
 * the intent. Clicks send a devdpmsg command for dp 710 with a value from 0 to 7 through the
 * MQClient singleton. Incoming messages arrive either through onMessageResponseListener or as
 * EventBus events; both paths parse the JSON and post a Message to the handler. The handler checks
 * device and dp, then moves the single visible check mark via setMsoundEff, so the mark follows
 * the device's reports rather than the click itself.
 */
package com.mitanex.wy.uijz.activity.music;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.backgroundMusic.CurrentPlayMusicInfoResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityYinXiaoMoShijz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    private View view_back;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;
    /**
     * Read from the "deviceid" intent extra in initData, -1 when absent; every incoming message is
     * matched against it before it may change the marks.
     */
    int devid;
    private ImageView image_seleted1;
    private ImageView image_seleted2;
    private ImageView image_seleted3;
    private ImageView image_seleted4;
    private ImageView image_seleted5;
    private ImageView image_seleted6;
    private ImageView image_seleted7;
    private ImageView image_seleted8;
    /**
     * Last preset index known from the intent or a playerinfo message; -1 means none, and
     * setMsoundEff then leaves all eight marks hidden.
     */
    private int mSound_eff = -1;
    Gson gson = new Gson();
    /**
     * Built with the thread that constructs the activity, so handleMessage runs there and may
     * touch views; what selects the payload type: 0 playerinfo, 1 dpmonitor, 2 devdpmsg.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponsejz = (CurrentPlayMusicInfoResponsejz) msg.obj;
                if (currentPlayMusicInfoResponsejz != null) {
                    if (currentPlayMusicInfoResponsejz.getPlayerinfo() != null) {
                        // Only this branch stores the value into the field; branches 1 and 2
                        // shadow it with a local and change the marks only.
                        mSound_eff = currentPlayMusicInfoResponsejz.getPlayerinfo().getSound_eff();
                        setMsoundEff(mSound_eff);
                    }

                }
            } else if (msg.what == 1) {
                DpMonitorResponsejz dpMonitorResponsejz = (DpMonitorResponsejz) msg.obj;
                if (dpMonitorResponsejz != null) {
                    DpMonitorResponsejz.DpmonitorBean dpmonitor = dpMonitorResponsejz.getDpmonitor();
                    if (dpmonitor != null) {
                        if (dpmonitor.getDesdev() == devid && dpmonitor.getDpid() == 710) {
                            // Data may arrive as a number or as text such as "3.0"; parsing as
                            // double and truncating gives 3, which shows the fourth mark, while
                            // non-numeric data makes parseDouble throw.
                            int mSound_eff = (int) Double.parseDouble(dpmonitor.getData().toString());
                            setMsoundEff(mSound_eff);
                        }
                    }
                }
            } else if (msg.what == 2) {
                DevDpMsgResponsejz devDpMsgResponsejz = (DevDpMsgResponsejz) msg.obj;
                if (devDpMsgResponsejz != null) {
                    if (devDpMsgResponsejz.getDevdpmsg() != null) {
                        // Same device and dp filter as the dpmonitor branch, but the device id is
                        // read from devid instead of desdev.
                        if (devDpMsgResponsejz.getDevdpmsg().getDevid() == devid && devDpMsgResponsejz.getDevdpmsg().getDpid() == 710) {
                            int mSound_eff = (int) Double.parseDouble(devDpMsgResponsejz.getDevdpmsg().getData().toString());
                            setMsoundEff(mSound_eff);
                        }
                    }
                }
            }
        }
    };


    protected int getContentViewId() {
        return R.layout.activity_yin_xiao_mo_shi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Paired with unregister in onDestroy so events stop once the activity is gone.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // initData must follow initView and precede the next line: it sets devid, which the
        // playerinfo request uses, and sets mSound_eff from the intent, which setMsoundEff then
        // renders onto the views just found.
        initData();
        setMsoundEff(mSound_eff);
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

        image_seleted1 = findViewById(R.id.image_seleted1);
        image_seleted2 = findViewById(R.id.image_seleted2);
        image_seleted3 = findViewById(R.id.image_seleted3);
        image_seleted4 = findViewById(R.id.image_seleted4);
        image_seleted5 = findViewById(R.id.image_seleted5);
        image_seleted6 = findViewById(R.id.image_seleted6);
        image_seleted7 = findViewById(R.id.image_seleted7);
        image_seleted8 = findViewById(R.id.image_seleted8);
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
        // With no extra, -1 becomes the id used in every request and filter.
        devid = getIntent().getIntExtra("deviceid", -1);
        String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(devid);
        // Sends {"playerinfo":{"devid":N}}; a playerinfo message for the same devid arriving later
        // reaches the handler as what 0.
        MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
        // A serialized playerinfo object passed by the caller gives the initial preset, so a mark
        // can show before any network message; its device id is not checked here.
        CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponsejz = (CurrentPlayMusicInfoResponsejz) getIntent().getSerializableExtra("CurrentPlayMusicInfoResponse");
        if (currentPlayMusicInfoResponsejz != null) {
            if (currentPlayMusicInfoResponsejz.getPlayerinfo() != null) {
                mSound_eff = currentPlayMusicInfoResponsejz.getPlayerinfo().getSound_eff();
            }
        }
    }

    /**
     * Builds the JSON by string concatenation; for device 12 it returns
     * {"playerinfo":{"devid":12}}.
     */
    public String getPlayerinfoDevdpmsg(int deviceid) {
        String json = "{" +
                "\"playerinfo\":{" +
                "\"devid\":" + deviceid +
                "}" +
                "}";
        return json;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning to the screen requests dp 710 again; matching
        // devdpmsg or dpmonitor messages then update the mark.
        MQClient.getInstance().sendMessage(getDevdPmsg(devid, 710));
    }

    /**
     * Hides all marks first, then shows the one whose position matches the value (0 shows
     * image_seleted1, 7 shows image_seleted8); values outside 0 to 7, such as the initial -1,
     * leave every mark hidden. Needs initView to have run and must be called on the UI thread.
     */
    private void setMsoundEff(int mSound_eff) {
        setAllInVisible();
        switch (mSound_eff) {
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
        // Row n sends index n-1 for dp 710, e.g. view3 sends 2; the marks are left untouched here.
        switch (v.getId()) {
            case R.id.view_back:
                ActivityYinXiaoMoShijz.this.finish();
                break;
            case R.id.view1:
                MQClient.getInstance().sendMessage(getDevdPmsg(devid, 710, 0));
                break;
            case R.id.view2:
                MQClient.getInstance().sendMessage(getDevdPmsg(devid, 710, 1));
                break;
            case R.id.view3:
                MQClient.getInstance().sendMessage(getDevdPmsg(devid, 710, 2));
                break;
            case R.id.view4:
                MQClient.getInstance().sendMessage(getDevdPmsg(devid, 710, 3));
                break;
            case R.id.view5:
                MQClient.getInstance().sendMessage(getDevdPmsg(devid, 710, 4));
                break;
            case R.id.view6:
                MQClient.getInstance().sendMessage(getDevdPmsg(devid, 710, 5));
                break;
            case R.id.view7:
                MQClient.getInstance().sendMessage(getDevdPmsg(devid, 710, 6));
                break;
            case R.id.view8:
                MQClient.getInstance().sendMessage(getDevdPmsg(devid, 710, 7));
                break;
        }
    }

    /**
     * Values are inserted unquoted; devid 12, dpid 710, data 2 gives
     * {"devdpmsg":{"devid":12,"dpid":710,"data":2}}.
     */
    public String getDevdPmsg(int devid, int dpid, int data) {
        String json = "{" +
                "\"devdpmsg\":{" +
                "\"devid\":" + devid + "," +
                "\"dpid\":" + dpid + "," +
                "\"data\":" + data +
                "}" +
                "}";
        return json;
    }

    /**
     * Same shape with data as the empty string, e.g.
     * {"devdpmsg":{"devid":12,"dpid":710,"data":""}}; onResume sends this form.
     */
    public String getDevdPmsg(int devid, int dpid) {
        String json = "{" +
                "\"devdpmsg\":{" +
                "\"devid\":" + devid + "," +
                "\"dpid\":" + dpid + "," +
                "\"data\":\"\"" +
                "}" +
                "}";
        return json;
    }

    @Override
    public void onConnSuccessListener() {
    }

    @Override
    public void onConnFailListener() {
    }

    /**
     * Parses the same text several ways because one message may carry any of the three kinds.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        try {
            String json = packet.getMessage();
            CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponsejz = gson.fromJson(json, CurrentPlayMusicInfoResponsejz.class);
            String s1 = gson.toJson(currentPlayMusicInfoResponsejz);
            // Re-serialising and comparing with {} skips text that Gson mapped to an empty object;
            // any exception in this block, such as a null playerinfo, is swallowed so the checks
            // below still run.
            if (!s1.equals("{}")) {
                if (currentPlayMusicInfoResponsejz.getPlayerinfo().getDevid() == devid) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = currentPlayMusicInfoResponsejz;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
        }
        String json = packet.getMessage();
        // A plain substring test, so a message mentioning both keys posts both what 2 and what 1,
        // and the handler then filters by device and dp; parse errors in these two checks are not
        // caught.
        if (json.contains("devdpmsg")) {
            Message msg = new Message();
            msg.obj = gson.fromJson(json, DevDpMsgResponsejz.class);
            msg.what = 2;
            handler.sendMessage(msg);
        }
        if (json.contains("dpmonitor")) {
            DpMonitorResponsejz dpMonitorResponsejz = gson.fromJson(json, DpMonitorResponsejz.class);
            Message msg = new Message();
            msg.obj = dpMonitorResponsejz;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket loginPacket) {
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {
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
     * After the base class handling, repeats the dispatch of onMessageResponseListener for
     * messages delivered over EventBus; ThreadMode.MAIN runs it on the main thread, yet results
     * still go through the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz eventjz) {
        super.receiveRabbitMQMessageEvent(eventjz);
        try {
            String json = eventjz.getMessage();
            CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponsejz = gson.fromJson(json, CurrentPlayMusicInfoResponsejz.class);
            String s1 = gson.toJson(currentPlayMusicInfoResponsejz);
            if (!s1.equals("{}")) {
                if (currentPlayMusicInfoResponsejz.getPlayerinfo().getDevid() == devid) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = currentPlayMusicInfoResponsejz;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
        }

        String json = eventjz.getMessage();
        if (json.contains("devdpmsg")) {
            Message msg = new Message();
            msg.obj = gson.fromJson(json, DevDpMsgResponsejz.class);
            msg.what = 2;
            handler.sendMessage(msg);
        }
        if (json.contains("dpmonitor")) {
            DpMonitorResponsejz dpMonitorResponsejz = gson.fromJson(json, DpMonitorResponsejz.class);
            Message msg = new Message();
            msg.obj = dpMonitorResponsejz;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
