/*
 * An activity that lets the user set the volume of one background-music device with a seek bar,
 * and listens for player messages about that device. On creation it reads the device id and an
 * optional current-play snapshot from the intent to seed the bar. Releasing the bar serializes a
 * data-point request and sends it through the MQ client. Incoming text arrives two ways, the Mibee
 * client callback and an EventBus event on the main thread, and both run the same four parses in
 * turn, each filtered by the device id.
 */
package com.mitanex.wy.dialogjz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the client listener methods, only onMessageResponseListener does any work; the connection,
 * download, error and login callbacks have empty bodies.
 */
public class SelectMusicVolumeDialogjz extends BaseActiivtyjz implements IMibeeClient.OnMibeeClientListener {


    IndicatorSeekBar hua_dongvolume_seekbar;

    CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponse;
    /**
     * One request object and one bean are reused for every release of the bar, so each send
     * overwrites devid, dpid and data on the same instances.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    Gson gson = new Gson();
    /**
     * Stays -1 when the intent has no "DeviceID" extra, in which case only incoming messages whose
     * device id is also -1 pass the filters below.
     */
    int mDeviceID = -1;
    /**
     * Holds the bar's progress at the moment a drag starts.
     */
    int start_progress = 0;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Every later resource or configuration lookup goes through the context returned by
        // MyContextWrapper.wrap instead of newBase itself.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music_volume);
        // Registration must come before any RabbitMQ event can be delivered here, and is paired
        // with the unregister in onDestroy; EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this);
        hua_dongvolume_seekbar = (IndicatorSeekBar) findViewById(R.id.hua_dongvolume_seekbar);
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);
        // The snapshot extra may be absent; then the bar keeps whatever progress the layout gives
        // it.
        currentPlayMusicInfoResponse = (CurrentPlayMusicInfoResponsejz) getIntent().getSerializableExtra("CurrentPlayMusicInfoResponse");
        if (currentPlayMusicInfoResponse != null) {
            CurrentPlayMusicInfoResponsejz.PlayerinfoBean playerinfoBean = currentPlayMusicInfoResponse.getPlayerinfo();
            if (playerinfoBean != null) {
                // A snapshot volume of 35 shows the bar at 35. It is set before the listener is
                // attached, so this initial value sends nothing.
                hua_dongvolume_seekbar.setProgress(playerinfoBean.getVolume());
            }
        }

        hua_dongvolume_seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                start_progress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Data point 706 carries the player volume
                devdpmsgBean.setDevid(mDeviceID);
                devdpmsgBean.setDpid(706);
                // Releasing the bar at 42 sends queryDeviceData as JSON whose devdpmsg carries
                // this device id, dpid 706 and data 42.
                devdpmsgBean.setData(seekBar.getProgress());
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                hua_dongvolume_seekbar.setProgress(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 is the only code posted, carrying a parsed player-info response.
            if (msg.what == 0) {
                currentPlayMusicInfoResponse = (CurrentPlayMusicInfoResponsejz) msg.obj;
                if (currentPlayMusicInfoResponse != null) {
                    CurrentPlayMusicInfoResponsejz.PlayerinfoBean playerinfoBean = currentPlayMusicInfoResponse.getPlayerinfo();
                    if (playerinfoBean != null) {
                        int vol = playerinfoBean.getVolume();
                    }
                }
            }
        }
    };

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        try {
            String json = mibeeMessagePacket.getMessage();
            CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponse = gson.fromJson(json, CurrentPlayMusicInfoResponsejz.class);
            // Gson leaves absent fields null and by default omits nulls when serializing, so "{}"
            // means the message had none of this class's fields; a song-switch message parsed as
            // player info is skipped this way.
            if (!gson.toJson(currentPlayMusicInfoResponse).equals("{}")) {
                // If playerinfo is missing, the null dereference throws and the catch below drops
                // the message.
                if (currentPlayMusicInfoResponse.getPlayerinfo().getDevid() == mDeviceID) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = currentPlayMusicInfoResponse;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {

        }
        // Each parse runs on its own whatever the earlier ones found, so one message can match
        // more than one shape.
        try {
            String json = mibeeMessagePacket.getMessage();
            SwitchSongsResponsejz switchSongsResponse = gson.fromJson(json, SwitchSongsResponsejz.class);
            if (!gson.toJson(switchSongsResponse).equals("{}")) {
                if (switchSongsResponse.getSwitchsongs().getDevid() == mDeviceID) {
                    // After this device switches songs, a fresh player-info request is sent; the
                    // reply comes back through the player-info branch above.
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(mDeviceID));
                }
            }
        } catch (Exception e) {

        }
        try {
            String json = mibeeMessagePacket.getMessage();
            DevDpMsgResponsejz devDpMsgResponse = gson.fromJson(json, DevDpMsgResponsejz.class);
            if (!gson.toJson(devDpMsgResponse).equals("{}")) {
                if (devDpMsgResponse.getDevdpmsg().getDevid() == mDeviceID) {
                    if (devDpMsgResponse.getDevdpmsg().getDpid() == 706) {
                        // data is read through toString, so a value whose text is not a plain
                        // integer, such as "42.0", throws NumberFormatException and is ignored by
                        // the catch.
                        int vol = Integer.parseInt(devDpMsgResponse.getDevdpmsg().getData().toString());
                    }
                }
            }
        } catch (Exception e) {

        }
        try {
            String json = mibeeMessagePacket.getMessage();
            DpMonitorResponsejz dpMonitorResponse = gson.fromJson(json, DpMonitorResponsejz.class);
            if (!gson.toJson(dpMonitorResponse).equals("{}")) {
                // Monitor messages are matched on desdev, not devid, before the 706 check.
                if (dpMonitorResponse.getDpmonitor().getDesdev() == mDeviceID) {
                    if (dpMonitorResponse.getDpmonitor().getDpid() == 706) {
                        int vol = Integer.parseInt(dpMonitorResponse.getDpmonitor().getData().toString());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    public String getPlayerinfoDevdpmsg(int id) {
        // Built by string concatenation; id 12 gives {"playerinfo":{"devid":12}}.
        String str = "{\"playerinfo\":{\"devid\":" + id + "}}";
        return str;
    }

    @SuppressLint("NewApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz rabbitMQReceiveMessageEvent) {
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        // Same four parses as onMessageResponseListener. Player info still goes through the
        // handler, although this method already runs on the main thread.
        try {
            String json = rabbitMQReceiveMessageEvent.getMessage();
            CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponse = gson.fromJson(json, CurrentPlayMusicInfoResponsejz.class);
            if (!gson.toJson(currentPlayMusicInfoResponse).equals("{}")) {
                if (currentPlayMusicInfoResponse.getPlayerinfo().getDevid() == mDeviceID) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = currentPlayMusicInfoResponse;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {

        }
        try {
            String json = rabbitMQReceiveMessageEvent.getMessage();
            SwitchSongsResponsejz switchSongsResponse = gson.fromJson(json, SwitchSongsResponsejz.class);
            if (!gson.toJson(switchSongsResponse).equals("{}")) {
                if (switchSongsResponse.getSwitchsongs().getDevid() == mDeviceID) {
                    // As with the client callback, a song switch for this device triggers a new
                    // player-info request.
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(mDeviceID));

                }
            }
        } catch (Exception e) {

        }
        try {
            String json = rabbitMQReceiveMessageEvent.getMessage();
            DevDpMsgResponsejz devDpMsgResponse = gson.fromJson(json, DevDpMsgResponsejz.class);
            if (!gson.toJson(devDpMsgResponse).equals("{}")) {
                if (devDpMsgResponse.getDevdpmsg().getDevid() == mDeviceID) {
                    if (devDpMsgResponse.getDevdpmsg().getDpid() == 706) {
                        int vol = Integer.parseInt(devDpMsgResponse.getDevdpmsg().getData().toString());
                    }
                }
            }
        } catch (Exception e) {

        }
        try {
            String json = rabbitMQReceiveMessageEvent.getMessage();
            DpMonitorResponsejz dpMonitorResponse = gson.fromJson(json, DpMonitorResponsejz.class);
            if (!gson.toJson(dpMonitorResponse).equals("{}")) {
                // As above, monitor messages are filtered by desdev, and only data point 706 is
                // parsed.
                if (dpMonitorResponse.getDpmonitor().getDesdev() == mDeviceID) {
                    if (dpMonitorResponse.getDpmonitor().getDpid() == 706) {
                        int vol = Integer.parseInt(dpMonitorResponse.getDpmonitor().getData().toString());
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
