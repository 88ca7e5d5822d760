/*
 * Shows which of three audio sources is active for one device and switches it on tap. onCreate
 * reads the device id from the "devid" extra and sends a devdpmsg for dp 708 with empty data. Each
 * tap reuses the same two request objects, sets data to 0, 1 or 2, and sends them serialised with
 * Gson through the MQClient singleton. Incoming messages come through onMessageResponseListener or
 * EventBus. A playerinfo for this device goes to the handler, which shows the mark matching
 * audio_src, while switchsongs, devdpmsg or dpmonitor messages for this device only trigger a
 * fresh playerinfo request, so a mark moves only after a playerinfo message returns.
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
import com.mitanex.wy.entityjz.backgroundMusic.SwitchSongsResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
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

public class ActivityYinYuanQieHuanjz extends BaseActiivtyjz
        implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    private View view0;
    private View view1;
    private View view2;
    private ImageView image_seleted0;
    private ImageView image_seleted1;
    private ImageView image_seleted2;
    View view_back;
    Gson gson = new Gson();
    /**
     * Read in initData with default 0; every request carries it and every incoming message is
     * filtered against it.
     */
    int devid;
    /**
     * Last playerinfo the handler received; written only by the handler.
     */
    CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponse;
    /**
     * One request pair shared by mQueryYinYuan and every click; each use sets devid, dpid and data
     * again before serialising, so no earlier value leaks into a send.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
        // Runs after initData because the request needs devid; before that devid is still 0.
        mQueryYinYuan();
    }

    /**
     * Fills the shared bean with dp 708 and empty-string data and sends it as Gson JSON; a
     * devdpmsg message for this device arriving later leads to a playerinfo request.
     */
    private void mQueryYinYuan() {
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(708);
        devdpmsgBean.setData("");

        queryDeviceData.setDevdpmsg(devdpmsgBean);

        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
    }

    protected int getContentViewId() {
        return R.layout.activity_yin_yuan_qie_huan;
    }

    protected void initView() {
        view0 = findViewById(R.id.view0);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        image_seleted0 = findViewById(R.id.image_seleted0);
        image_seleted1 = findViewById(R.id.image_seleted1);
        image_seleted2 = findViewById(R.id.image_seleted2);
        view_back = findViewById(R.id.view_back);
    }

    protected void initListener() {
        view0.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view_back.setOnClickListener(this);
    }

    protected void initData() {
        // Defaults to 0 when the extra is absent.
        devid = getIntent().getIntExtra("devid", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Tapping view n sends n as data for dp 708 (view2 sends 2); the marks change only once a
        // later playerinfo message is handled.
        switch (v.getId()) {
            case R.id.view0:
                devdpmsgBean.setData(0);
                devdpmsgBean.setDpid(708);
                devdpmsgBean.setDevid(devid);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                // Serialised fresh on each click, so the JSON reflects the values just set.
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                break;
            case R.id.view1:
                devdpmsgBean.setData(1);
                devdpmsgBean.setDpid(708);
                devdpmsgBean.setDevid(devid);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                break;
            case R.id.view2:
                devdpmsgBean.setData(2);
                devdpmsgBean.setDpid(708);
                devdpmsgBean.setDevid(devid);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                break;
            case R.id.view_back:
                ActivityYinYuanQieHuanjz.this.finish();
                break;
        }
    }


    /**
     * Values are inserted unquoted; devid 5, dpid 708, data 1 gives
     * {"devdpmsg":{"devid":5,"dpid":708,"data":1}}.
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
     * Variant with data as the empty string, e.g. {"devdpmsg":{"devid":5,"dpid":708,"data":""}}.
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
     * Built with the thread that constructs the activity, so view changes in handleMessage run
     * there; only what 0, a playerinfo, is handled and any other what is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                currentPlayMusicInfoResponse = (CurrentPlayMusicInfoResponsejz) msg.obj;
                if (currentPlayMusicInfoResponse != null) {
                    CurrentPlayMusicInfoResponsejz.PlayerinfoBean playerinfo =
                            currentPlayMusicInfoResponse.getPlayerinfo();
                    if (playerinfo != null) {
                        // Values 0 to 2 show the matching mark and hide the others, e.g. 1 shows
                        // image_seleted1 only; any other value leaves the marks as they were.
                        int audio_src = playerinfo.getAudio_src();
                        switch (audio_src) {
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


    /**
     * For device 5 returns {"playerinfo":{"devid":5}}; a playerinfo message coming back for this
     * device is what the handler renders.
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
    public void onHostLoginListener(boolean success, MibeeMessagePacket loginPacket) {
    }

    /**
     * Tries each of four message kinds in turn, each in its own try block, so a failed parse or a
     * missing nested object in one kind does not stop the others.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        try {
            String json = packet.getMessage();
            CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponsejz = gson.fromJson(json,
                    CurrentPlayMusicInfoResponsejz.class);
            // A message Gson mapped to an empty object serialises to {} and is skipped; a null
            // playerinfo throws on the next line and the catch swallows it.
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
        try {
            String json = packet.getMessage();
            SwitchSongsResponsejz switchSongsResponsejz = gson.fromJson(json, SwitchSongsResponsejz.class);
            String s1 = gson.toJson(switchSongsResponsejz);
            if (!s1.equals("{}")) {
                if (switchSongsResponsejz.getSwitchsongs().getDevid() == devid) {
                    // Only a playerinfo request is sent; the switch message itself does not touch
                    // the views.
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {
        }
        try {
            String json = packet.getMessage();
            DevDpMsgResponsejz devDpMsgResponsejz = gson.fromJson(json, DevDpMsgResponsejz.class);
            String s1 = gson.toJson(devDpMsgResponsejz);
            if (!s1.equals("{}")) {
                // Any dp of this device counts, not just 708, so every such report leads to a
                // fresh playerinfo request.
                if (devDpMsgResponsejz.getDevdpmsg().getDevid() == devid) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {
        }
        try {
            String json = packet.getMessage();
            DpMonitorResponsejz dpMonitorResponsejz = gson.fromJson(json, DpMonitorResponsejz.class);
            String s1 = gson.toJson(dpMonitorResponsejz);
            if (!s1.equals("{}")) {
                // Matches on desdev, the device field of dpmonitor messages.
                if (dpMonitorResponsejz.getDpmonitor().getDesdev() == devid) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same mapping as the handler's switch, but each view's visibility is set only when it
     * differs; values outside 0 to 2 change nothing.
     */
    private void setAllViewVisible(int audio_src) {
        switch (audio_src) {
            case 0:
                if (image_seleted0.getVisibility() != View.VISIBLE) {
                    image_seleted0.setVisibility(View.VISIBLE);
                }
                if (image_seleted1.getVisibility() != View.INVISIBLE) {
                    image_seleted1.setVisibility(View.INVISIBLE);
                }
                if (image_seleted2.getVisibility() != View.INVISIBLE) {
                    image_seleted2.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                if (image_seleted1.getVisibility() != View.VISIBLE) {
                    image_seleted1.setVisibility(View.VISIBLE);
                }
                if (image_seleted0.getVisibility() != View.INVISIBLE) {
                    image_seleted0.setVisibility(View.INVISIBLE);
                }
                if (image_seleted2.getVisibility() != View.INVISIBLE) {
                    image_seleted2.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (image_seleted2.getVisibility() != View.VISIBLE) {
                    image_seleted2.setVisibility(View.VISIBLE);
                }
                if (image_seleted0.getVisibility() != View.INVISIBLE) {
                    image_seleted0.setVisibility(View.INVISIBLE);
                }
                if (image_seleted1.getVisibility() != View.INVISIBLE) {
                    image_seleted1.setVisibility(View.INVISIBLE);
                }
                break;

        }
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz eventjz) {
        // Base class handling runs first; the rest repeats the four checks of
        // onMessageResponseListener for messages delivered over EventBus on the main thread.
        super.receiveRabbitMQMessageEvent(eventjz);
        try {
            String json = eventjz.getMessage();
            CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponsejz = gson.fromJson(json,
                    CurrentPlayMusicInfoResponsejz.class);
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
        try {
            String json = eventjz.getMessage();
            SwitchSongsResponsejz switchSongsResponsejz = gson.fromJson(json,
                    SwitchSongsResponsejz.class);
            String s1 = gson.toJson(switchSongsResponsejz);
            if (!s1.equals("{}")) {
                if (switchSongsResponsejz.getSwitchsongs().getDevid() == devid) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {
        }
        try {
            String json = eventjz.getMessage();
            DevDpMsgResponsejz devDpMsgResponsejz = gson.fromJson(json,
                    DevDpMsgResponsejz.class);
            String s1 = gson.toJson(devDpMsgResponsejz);
            if (!s1.equals("{}")) {
                if (devDpMsgResponsejz.getDevdpmsg().getDevid() == devid) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {
        }
        try {
            String json = eventjz.getMessage();
            DpMonitorResponsejz dpMonitorResponsejz = gson.fromJson(json,
                    DpMonitorResponsejz.class);
            String s1 = gson.toJson(dpMonitorResponsejz);
            if (!s1.equals("{}")) {
                if (dpMonitorResponsejz.getDpmonitor().getDesdev() == devid) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {
        }
    }
}
