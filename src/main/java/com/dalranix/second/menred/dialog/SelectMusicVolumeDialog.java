/*
 * Shows a seek bar for one device's playback volume and sends the chosen level over MQClient when
 * the user releases the thumb. The device id and an initial CurrentPlayMusicInfoResponse arrive as
 * intent extras, and that response's volume sets the bar's starting position. Incoming text comes
 * either through the Mibee listener callback or as an EventBus RabbitMQ event. It is parsed
 * against four response shapes in turn, and each shape is acted on only if it names this device. A
 * song-switch notice triggers a fresh player-info request, and player-info replies are posted to
 * the handler, which stores them in currentPlayMusicInfoResponse.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.backgroundMusic.CurrentPlayMusicInfoResponse;
import com.dalranix.second.menred.entity.backgroundMusic.SwitchSongsResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectMusicVolumeDialog extends BaseActiivty implements IMibeeClient.OnMibeeClientListener{

    /**
     * The request envelope and its inner payload are created once and refilled on each seek
     * release, so every send reuses the same two objects.
     */
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    Gson gson = new Gson();
    /**
     * Stays -1 until onCreate reads the DeviceID extra, which also falls back to -1 when absent;
     * every incoming message is matched against this value.
     */
    int mDeviceID=-1;
    int start_progress=0;
    IndicatorSeekBar hua_dongvolume_seekbar;
    CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse;
    /**
     * Created during field initialisation on the activity's thread, so the no-argument Handler
     * binds to that thread's Looper and handleMessage runs there; what 0 carries a
     * CurrentPlayMusicInfoResponse.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                // Replaces the stored response with the newest one posted for this device; a null
                // obj or missing player info skips the nested reads.
                currentPlayMusicInfoResponse= (CurrentPlayMusicInfoResponse) msg.obj;
                if(currentPlayMusicInfoResponse!=null){
                    CurrentPlayMusicInfoResponse.PlayerinfoBean playerinfoBean=currentPlayMusicInfoResponse.getPlayerinfo();
                    if(playerinfoBean!=null){
                        int volume=playerinfoBean.getVolume();
                    }
                }
            }
        }
    };
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music_volume);
        // Paired with the unregister in onDestroy, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        hua_dongvolume_seekbar= (IndicatorSeekBar) findViewById(R.id.hua_dongvolume_seekbar);
        mDeviceID =getIntent().getIntExtra("DeviceID",-1);
        // The extra must have been stored as a Serializable CurrentPlayMusicInfoResponse; when it
        // is absent the cast yields null and the bar keeps its default progress.
        currentPlayMusicInfoResponse= (CurrentPlayMusicInfoResponse) getIntent().getSerializableExtra("CurrentPlayMusicInfoResponse");
        if(currentPlayMusicInfoResponse!=null){
            CurrentPlayMusicInfoResponse.PlayerinfoBean playerinfoBean=currentPlayMusicInfoResponse.getPlayerinfo();
            if(playerinfoBean!=null){
                int volume=playerinfoBean.getVolume();
                hua_dongvolume_seekbar.setProgress(volume);
            }
        }
        hua_dongvolume_seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                start_progress=seekBar.getProgress();
            }
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Only the final position is sent, once per release, not every intermediate value
                // while dragging. For example, releasing at 35 for device 12 sends a payload with
                // devid 12, dpid 706 and data 35, serialised by Gson.
                devdpmsgBean.setDevid(mDeviceID);
                devdpmsgBean.setDpid(706);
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

    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {
        // Each of the four try blocks parses the same text independently as a different response
        // type. A shape that does not fit either throws or parses to an empty object, and is
        // skipped silently.
        try {
            String json=messagePacket.getMessage();
            CurrentPlayMusicInfoResponse response=gson.fromJson(json,CurrentPlayMusicInfoResponse.class);
            // Gson leaves fields null when the JSON has none of the class's keys and omits nulls
            // when serialising by default, so "{}" means the message is not of this shape.
            if(!gson.toJson(response).equals("{}")){
                if(response.getPlayerinfo().getDevid()==mDeviceID){
                    Message message=new Message();
                    message.what=0;
                    message.obj=response;
                    handler.sendMessage(message);
                }
            }
        }catch (Exception e){
        }
        try {
            String json=messagePacket.getMessage();
            SwitchSongsResponse response=gson.fromJson(json,SwitchSongsResponse.class);
            if(!gson.toJson(response).equals("{}")){
                if(response.getSwitchsongs().getDevid()==mDeviceID){

                    // A song switch on this device is answered with a player-info query; the reply
                    // comes back through the first block and reaches the handler.
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(mDeviceID));
                }
            }
        }catch (Exception e){
        }

        try {
            String json=messagePacket.getMessage();
            DevDpMsgResponse response=gson.fromJson(json,DevDpMsgResponse.class);
            if(!gson.toJson(response).equals("{}")){
                // Direct data-point messages are matched on devid and on dpid 706, the same id the
                // seek bar sends with.
                if(response.getDevdpmsg().getDevid()==mDeviceID){
                    if(response.getDevdpmsg().getDpid()==706){
                        int volume=Integer.parseInt(response.getDevdpmsg().getData().toString());

                    }
                }
            }
        }catch (Exception e){
        }

        try {
            String json=messagePacket.getMessage();
            DpMonitorResponse response=gson.fromJson(json,DpMonitorResponse.class);
            if(!gson.toJson(response).equals("{}")){
                // Monitor messages identify the device by desdev rather than devid.
                if(response.getDpmonitor().getDesdev()==mDeviceID){
                    if(response.getDpmonitor().getDpid()==706){
                        int volume=Integer.parseInt(response.getDpmonitor().getData().toString());

                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Builds the query by string concatenation; device 12 gives {"playerinfo":{"devid":12}}.
     */
    public String getPlayerinfoDevdpmsg(int deviceid){
        String serviceString="{\"playerinfo\":{\"devid\":"+deviceid+"}}";
        return serviceString;
    }

    /**
     * EventBus calls this on the main thread. The parent handling runs first, then the same
     * four-shape parsing as onMessageResponseListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent receiveMessageEvent) {
        super.receiveRabbitMQMessageEvent(receiveMessageEvent);
        try {
            String json=receiveMessageEvent.getMessage();
            CurrentPlayMusicInfoResponse response=gson.fromJson(json,CurrentPlayMusicInfoResponse.class);
            if(!gson.toJson(response).equals("{}")){
                if(response.getPlayerinfo().getDevid()==mDeviceID){
                    Message message=new Message();
                    message.what=0;
                    message.obj=response;
                    handler.sendMessage(message);
                }
            }
        }catch (Exception e){
        }
        try {
            String json=receiveMessageEvent.getMessage();
            SwitchSongsResponse response=gson.fromJson(json,SwitchSongsResponse.class);
            if(!gson.toJson(response).equals("{}")){
                if(response.getSwitchsongs().getDevid()==mDeviceID){

                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(mDeviceID));
                }
            }
        }catch (Exception e){
        }

        try {
            String json=receiveMessageEvent.getMessage();
            DevDpMsgResponse response=gson.fromJson(json,DevDpMsgResponse.class);
            if(!gson.toJson(response).equals("{}")){
                if(response.getDevdpmsg().getDevid()==mDeviceID){
                    if(response.getDevdpmsg().getDpid()==706){
                        int volume=Integer.parseInt(response.getDevdpmsg().getData().toString());

                    }
                }
            }
        }catch (Exception e){
        }

        try {
            String json=receiveMessageEvent.getMessage();
            DpMonitorResponse response=gson.fromJson(json,DpMonitorResponse.class);
            if(!gson.toJson(response).equals("{}")){
                if(response.getDpmonitor().getDesdev()==mDeviceID){
                    if(response.getDpmonitor().getDpid()==706){
                        int volume=Integer.parseInt(response.getDpmonitor().getData().toString());

                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Left empty; only message responses are acted on in this screen.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket messagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket messagePacket) {

    }
}
