/*
 * Shows one device's music player and controls it remotely. The device is picked by the "DeviceID"
 * intent extra, and everything is sent as JSON strings through MQClient. initData asks for the
 * current player info and dp 706. Replies arrive either through the IMibeeClient listener or as
 * EventBus RabbitMQ events, and both paths parse them the same way and keep only those for
 * mDeviceID. Player info is posted to the handler, which refreshes the texts and icons and starts
 * or stops a one-second local progress counter and the disc rotation. User actions send a devdpmsg
 * carrying a dpid and data value; when the device echoes any dp change, song switch or monitor
 * event, the screen asks for fresh player info instead of changing its own state. A pool thread
 * and the UI thread share music_progress and total_time under the activity's monitor.
 */
package com.dalranix.second.menred.ui.activity.music;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectPlaySongDialog;
import com.dalranix.second.menred.dialog.SwitchMusicSourceDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.backgroundMusic.CurrentPlayMusicInfoResponse;
import com.dalranix.second.menred.entity.backgroundMusic.ResourceListResponse;
import com.dalranix.second.menred.entity.backgroundMusic.SwitchSongsResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.shengbike.view.OnRangeChangedListener;
import com.dalranix.second.menred.shengbike.view.RangeSeekBar;
import com.dalranix.second.menred.shengbike.view.VerticalRangeSeekBar;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.DeviceSettingActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐详情界面
 */
public class ActivityMusicDetails extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    private View popuWindowView;
    private String TAG = "ActivityMusicDetails";
    private CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse; //当前播放音乐信息对象
    private String gettingSongName;
    String songsName;
    String singer;
    private int play_pause;
    private int playMode;//0 顺序播放，1 列表循环，2 单曲循环，3 随机播放
    volatile int total_time;
    volatile int music_progress;
    int screen_sw;
    int mSound_eff;
    private int mDeviceID;
    private String mDeviceInnerID;
    private String mDeviceName;
    private ProjectListResponse.Device mDevice;
    private CurrentPlayMusicInfoResponse.PlayerinfoBean playerinfoBean;
    private String randomPlay;
    private String singleCycle;
    private String loopPlay;
    private String playInOrder;
    private String[] playModeArray = {"顺序播放","循环播放","单曲循环","随机播放"};
    private int[] playModeIndexArray = {0,1,2,3};
    private final int showpopuwindowwhat = 2;
    private IndicatorSeekBar indicatorSeekBar;//歌曲进度
    private IndicatorSeekBar hua_dongvolume_seekbar;//声音大小

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; listener callbacks post here so that every view update happens on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries a CurrentPlayMusicInfoResponse from either message path; a null
            // response or a null playerinfo leaves the screen unchanged.
            if (msg.what == 0){
                currentPlayMusicInfoResponse = (CurrentPlayMusicInfoResponse) msg.obj;
                if (currentPlayMusicInfoResponse!=null){
                    CurrentPlayMusicInfoResponse.PlayerinfoBean playerinfo = currentPlayMusicInfoResponse.getPlayerinfo();
                    if (playerinfo!=null){
                        screen_sw = playerinfo.getScreen_sw();
                        songsName = playerinfo.getSongsname();
                        gettingSongName = songsName;
                        singer = playerinfo.getSinger();
                        play_pause = playerinfo.getPlay_pause();
                        // The counting thread reads and increments these two fields under the same
                        // monitor, so both are replaced together and it never sees a new total
                        // with an old progress.
                        synchronized (ActivityMusicDetails.this) {
                            total_time = playerinfo.getTotal_time();
                            music_progress = playerinfo.getProgress();
                        }
                        setSongsNameAndSinger();//设置歌曲名字和歌手
                        // setMusicProgress must come after the fields are stored, because it sets
                        // the seek bar max from total_time; a play_pause value of 1 then starts
                        // the counter from this reported position.
                        setMusicProgress();
                        setPlayModelImage();
                        // Any screen_sw value other than 0 or 1 keeps the previous icon.
                        switch (screen_sw) {//0 关闭，1 开启
                            case 0:
                                image_light_screen.setImageResource(R.mipmap.ic_to_turn_it_off);
                                break;
                            case 1:
                                image_light_screen.setImageResource(R.mipmap.ic_lan_open);
                                break;
                        }
                        // On pause (0) or stop (2), stopCountTimer ends the local counting loop
                        // and the disc pauses; on play (1), a new counter thread starts only if
                        // none is running, otherwise the running one goes on counting toward the
                        // new total_time.
                        switch (play_pause){//0 ：pause, 1 :play, 2 stop
                            case 0:
                                image_play_pause.setImageResource(R.drawable.ic_play_music_white);
                                stopCountTimer();
                                stopAnimation();
                                break;
                            case 1:
                                image_play_pause.setImageResource(R.drawable.ic_music_pause_white);
                                startCountTimer();
                                startAnimation();
                                break;
                            case 2:
                                image_play_pause.setImageResource(R.drawable.ic_play_music_white);
                                stopCountTimer();
                                stopAnimation();
                                break;
                        }

                    }
                }
            }
            // what 1 expects an Integer number of seconds; for example 125 gives minute 2 and
            // second 5 and is shown as 2:5, since the seconds are not zero-padded.
            if (msg.what == 1){
                int progress = (int) msg.obj;

                int minute = progress/60;
                int second = progress%60;
                text_jin_xing_chang_du.setText(minute+":"+second);
                indicatorSeekBar.setProgress(progress);
            }
            // Sent with a 1000 ms delay after the play-mode popup is shown, so the popup closes by
            // itself after about one second.
            if (msg.what == showpopuwindowwhat){
                if (popupWindow!=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so receiveDeviceNameChange and
        // receiveRabbitMQMessageEvent get events for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        setContentView(getContentViewId());
        // initView has to run first, because initListener and initData use the views and seek bars
        // it looks up.
        initView();
        initListener();
        initData();
    }


    protected int getContentViewId() {
        return R.layout.activity_background_music_details3;
    }

    protected void initView() {
        image_rotary_table = findViewById(R.id.image_rotary_table);
        image_shang_yi_shou = findViewById(R.id.image_shang_yi_shou);
        image_xia_yi_shou = findViewById(R.id.image_xia_yi_shou);
        view_back = findViewById(R.id.view_back);
        text_song_name = findViewById(R.id.text_song_name);//歌曲名
        text_singer = findViewById(R.id.text_singer);//歌手
        image_play_pause = findViewById(R.id.image_play_pause);
        image_single_cycle = findViewById(R.id.image_single_cycle);
        image_music_playlist = findViewById(R.id.image_music_playlist);
        // Inflated with no parent and kept, so the same view is shown again each time the play
        // mode changes; text_cycle_model lives inside it, not in the activity layout.
        popuWindowView = LayoutInflater.from(this).inflate(R.layout.item_popuwindow_layout, null);
        text_cycle_model = (TextView) popuWindowView.findViewById(R.id.text_cycle_model);
        view_yin_xiao_mo_shi = findViewById(R.id.view_yin_xiao_mo_shi);
        view_light_screen = findViewById(R.id.view_light_screen);
        view_qie_huan_yin_yuan = findViewById(R.id.view_qie_huan_yin_yuan);
        view_volume = findViewById(R.id.view_volume);
        text_jin_xing_chang_du = findViewById(R.id.text_jin_xing_chang_du);
        text_zong_chang_du = findViewById(R.id.text_zong_chang_du);
        indicatorSeekBar = (IndicatorSeekBar) findViewById(R.id.seekbar);
        // The volume seek bar is inside this separately inflated view, so its listener is set even
        // though the view is not part of the content layout.
        popuwindowView4 = LayoutInflater.from(this).inflate(R.layout.item_hua_dong_tiao_jie_yin_liang, null);
        hua_dongvolume_seekbar = (IndicatorSeekBar) popuwindowView4.findViewById(R.id.hua_dongvolume_seekbar);

        image_light_screen = findViewById(R.id.image_light_screen);
        image_light_screen.setOnClickListener(this);

        verticalRangeSeekBar = findViewById(R.id.verticalRangeSeekBar);
        // The slider runs from 0 to 17, and its value goes straight out as the dp 706 data.
        verticalRangeSeekBar.setRange(0f, 17f);
        verticalRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Whichever thumb the user let go of is read, and its float value is cut to an int
                // (12.7 becomes 12). It is then sent on dp 706 and set back on the bar so the
                // thumb snaps to that whole value.
                if (isLeft) {
                    int i = (int) view.getLeftSeekBar().getProgress();
                    Log.e(TAG,"左边进度："+i);
                    devdpmsgBean.setDevid(mDeviceID);
                    devdpmsgBean.setDpid(706);
                    devdpmsgBean.setData(i);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    // The shared devdpmsgBean and queryDeviceData are filled and then serialized
                    // right away, so the sent JSON shows only the values set just before this
                    // call.
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    verticalRangeSeekBar.setProgress(i);
                } else {

                    int i = (int) view.getRightSeekBar().getProgress();
                    Log.e(TAG,"右边进度："+i);
                    devdpmsgBean.setDevid(mDeviceID);
                    devdpmsgBean.setDpid(706);
                    devdpmsgBean.setData(i);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    verticalRangeSeekBar.setProgress(i);

                }
            }


        });
    }

    /**
     * All click targets share onClick, which tells them apart by view id; the two seek bars get
     * their own listeners, and both act only when the touch ends, not while dragging.
     */
    protected void initListener() {
        image_shang_yi_shou.setOnClickListener(this);
        image_xia_yi_shou.setOnClickListener(this);
        view_back.setOnClickListener(this);
        image_play_pause.setOnClickListener(this);
        image_single_cycle.setOnClickListener(this);
        image_music_playlist.setOnClickListener(this);
        view_yin_xiao_mo_shi.setOnClickListener(this);
        view_light_screen.setOnClickListener(this);
        view_qie_huan_yin_yuan.setOnClickListener(this);
        view_volume.setOnClickListener(this);
        indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The disc is stopped and the local counter is stopped at the position the user
                // chose, so it does not move past it. The position in seconds is then sent on dp 705. The
                // display only starts moving again when a playerinfo update reports playing.
                stopAnimation();
                tuodongjindu = true;
                synchronized (ActivityMusicDetails.this) {
                    music_progress = seekBar.getProgress();
                    stopCountTimer();
                }
                String devdPmsg = getDevdPmsg(mDeviceID, 705, music_progress);
                MQClient.getInstance().sendMessage(devdPmsg);
            }
        });
        hua_dongvolume_seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The volume is sent once, when the finger lifts, as dp 706; the popup is then
                // closed so one drag changes the volume once.
                int progress = seekBar.getProgress();
                String devdPmsg = getDevdPmsg(mDeviceID, 706, progress);
                MQClient.getInstance().sendMessage(devdPmsg);
                if (popupWindow!=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData also runs on every resume, so returning from the playlist, source, sound-effect
        // or settings screens asks again for player info and dp 706.
        initData();
    }


    boolean tuodongjindu = false;

    /**
     * Reads the intent extras and sends the two opening requests; its results arrive later through
     * the message listeners, not as return values.
     */
    protected void initData() {
        playInOrder = MyApplication.context.getString(R.string.playInOrder);
        loopPlay = MyApplication.context.getString(R.string.loopPlay);
        singleCycle = MyApplication.context.getString(R.string.singleCycle);
        randomPlay = MyApplication.context.getString(R.string.shuffle);

        // The order must match playMode's values (0 in order, 1 loop, 2 single cycle, 3 random),
        // because onClick indexes this array with the new mode.
        playModeArray = new String[]{playInOrder, loopPlay, singleCycle, randomPlay};



        Intent intent = getIntent();
        // When the extra is missing, mDeviceID is -1, and the requests are still sent with that
        // ID.
        mDeviceID = intent.getIntExtra("DeviceID", -1);
        mDeviceInnerID = intent.getStringExtra("DeviceInnerID");
        mDeviceName = intent.getStringExtra("DeviceName");
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");

        // The AudioManager is fetched only once and kept across later initData calls.
        if (audio==null)
            audio = (AudioManager) getSystemService(AUDIO_SERVICE);//获取系统音频服务

        // The player info request is answered by a playerinfo message; the dp 706 message with an
        // empty string as data is sent next.
        String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(mDeviceID);
        MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
        String devdPmsg = getDevdPmsg(mDeviceID, 706);
        MQClient.getInstance().sendMessage(devdPmsg);
    }

    int currentVolume;//当前音量
    AudioManager audio;


    /**
     * Only the two volume keys are handled here; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:  // 增大音量
                // The phone's own music stream moves one step first, with the system volume UI and
                // sound. The new stream index is then sent as the dp 706 value, so the device
                // follows the phone's step count.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

                String dpMsg = getDevdPmsg(mDeviceID, 706, currentVolume);
                MQClient.getInstance().sendMessage(dpMsg);
                Log.e("--currentVolume--",""+currentVolume);
                // Returning true consumes the key, so the system does not adjust the volume a
                // second time.
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN://减弱音量
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);//降低音量，调出系统音量控制
                currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

                String dpMsg2 = getDevdPmsg(mDeviceID, 706, currentVolume);
                MQClient.getInstance().sendMessage(dpMsg2);
                Log.e("--currentVolume--",""+currentVolume);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps playMode 0 to 3 onto its icon; any other value leaves the current icon in place.
     */
    private void setPlayModelImage() {
        if (playMode == 0){
            image_single_cycle.setImageResource(R.mipmap.ic_order_play);
        }
        if (playMode == 1){
            image_single_cycle.setImageResource(R.mipmap.ic_list_cycle_play);
        }
        if (playMode == 2){
            image_single_cycle.setImageResource(R.mipmap.ic_single_cycle);
        }
        if (playMode == 3){
            image_single_cycle.setImageResource(R.mipmap.ic_random_play);
        }
    }

    /**
     * The same message is tried against five response types in turn, and each try has its own
     * catch. A message of the wrong shape, or a null nested object, throws in that block only, and
     * the next type is still tried.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        try {
            String message = mibeeMessagePacket.getMessage();
            ResourceListResponse resourceListResponse = gson.fromJson(message, ResourceListResponse.class);
            String s = gson.toJson(resourceListResponse);
            // A re-serialized object equal to "{}" means Gson filled nothing from this message for
            // this type, so it is skipped.
            boolean equals = s.equals("{}");
            if (!equals) {
                int devid = resourceListResponse.getResourcelist().getDevid();
                if (devid == mDeviceID) {
                    resourceListResponse.getResourcelist().getPlaying_res();
                    resourceListResponse.getResourcelist().getPlaying_num();
                    List<Integer> res_count = resourceListResponse.getResourcelist().getRes_count();
                    // Counts are taken only when at least 12 entries arrive; a shorter list leaves
                    // the stored counts as they were.
                    if (res_count.size()>=12){
                        totalcount = res_count.get(0);
                        neicuncount  = res_count.get(1);
                        sdcount  = res_count.get(2);
                        Upancount = res_count.get(3);
                        qingyinyuecount = res_count.get(4);
                        liuxingyinyuecount = res_count.get(5);
                        gudianyinyuecount = res_count.get(6);
                        yaogunyinyuecount = res_count.get(7);
                        huikemoshicount = res_count.get(8);
                        jiucanmoshicount = res_count.get(9);
                        yulemoshicount = res_count.get(10);
                        xiuxianmoshicount = res_count.get(11);
                        // qingjingcount is the sum of entries 4 through 11; for example, if each
                        // of those eight entries is 2, the sum is 16.
                        qingjingcount = qingyinyuecount+liuxingyinyuecount+gudianyinyuecount+yaogunyinyuecount+huikemoshicount+jiucanmoshicount+yulemoshicount+xiuxianmoshicount;
                    }
                }
            }
        }catch (Exception e){

        }
        try {
            String message = mibeeMessagePacket.getMessage();
            // A matching playerinfo is stored at once so onClick can use it, and it is also handed
            // to the handler for the view update.
            CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse = gson.fromJson(message, CurrentPlayMusicInfoResponse.class);
            String s = gson.toJson(currentPlayMusicInfoResponse);
            boolean equals = s.equals("{}");
            if (!equals) {
                int devid = currentPlayMusicInfoResponse.getPlayerinfo().getDevid();
                if (devid == mDeviceID) {
                    //播放器信息dpid 701丶702 703 704 705
                    ActivityMusicDetails.this.currentPlayMusicInfoResponse = currentPlayMusicInfoResponse;
                    // A fresh Message is built for each update; what 0 selects the player info
                    // branch of the handler.
                    Message handlerMessage = new Message();
                    handlerMessage.what = 0;
                    handlerMessage.obj = currentPlayMusicInfoResponse;
                    handler.sendMessage(handlerMessage);
                }
            }
        }catch (Exception e){

        }
        try {
            String message = mibeeMessagePacket.getMessage();
            SwitchSongsResponse switchSongsResponse = gson.fromJson(message, SwitchSongsResponse.class);
            String s = gson.toJson(switchSongsResponse);
            boolean equals = s.equals("{}");
            if (!equals) {
                // A song switch for this device is not applied here; the screen asks again for
                // full player info to learn the new name and progress.
                int devid = switchSongsResponse.getSwitchsongs().getDevid();
                if (devid == mDeviceID){
                    //歌手名字，播放进度
                    String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(mDeviceID);
                    MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
                }
            }
        }catch (Exception e){

        }

        try {
            String message = mibeeMessagePacket.getMessage();
            DevDpMsgResponse devDpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
            String s = gson.toJson(devDpMsgResponse);
            boolean equals = s.equals("{}");
            if (!equals) {
                // Any dp change echoed for this device also leads to a new playerinfo request,
                // which is how clicks in onClick end up on screen.
                int devid = devDpMsgResponse.getDevdpmsg().getDevid();
                if (devid == mDeviceID){
                    String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(mDeviceID);
                    MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
                }
            }
        }catch (Exception e){

        }
        try {
            String message = mibeeMessagePacket.getMessage();
            DpMonitorResponse dpMonitorResponse = gson.fromJson(message, DpMonitorResponse.class);
            String s = gson.toJson(dpMonitorResponse);
            boolean equals = s.equals("{}");
            if (!equals) {
                // Monitor events are matched on desdev, not devid, before player info is requested
                // again.
                int desdev = dpMonitorResponse.getDpmonitor().getDesdev();
                if (desdev == mDeviceID){
                    String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(mDeviceID);
                    MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
                }
            }
        }catch (Exception e){

        }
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

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean isLogin, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cleanup undoes what the screen started: the EventBus subscription, the counting thread, the
     * endless animator and the popup window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Setting total_time to music_progress makes the counting loop fail its next check and
        // end, so the pool thread does not keep posting to a destroyed activity.
        stopCountTimer();
        if (animator != null){
            animator.cancel();
            animator = null;
        }
        if (popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * One Gson instance serves every parse here and every serialization of queryDeviceData.
     */
    Gson gson = new Gson();

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_back:
                finish();
                break;
            case R.id.image_shang_yi_shou:
                // The previous-track button shows gettingSongName and the play icon at once,
                // before any reply; it sends dp 703 with 0, and the next button sends 1.
                text_song_name.setText(gettingSongName);
                image_play_pause.setImageResource(R.drawable.ic_play_music_white);
                String devdPmsg = getDevdPmsg(mDeviceID, 703, 0);
                MQClient.getInstance().sendMessage(devdPmsg);
                break;
            case R.id.image_xia_yi_shou:
                image_play_pause.setImageResource(R.drawable.ic_play_music_white);
                text_song_name.setText(gettingSongName);
                String devdPmsg2 = getDevdPmsg(mDeviceID, 703, 1);
                MQClient.getInstance().sendMessage(devdPmsg2);
                break;
            case R.id.image_play_pause:
                // The toggle uses the last stored playerinfo state; it does nothing until a
                // playerinfo reply has arrived.
                if (currentPlayMusicInfoResponse!=null){
                    CurrentPlayMusicInfoResponse.PlayerinfoBean playerinfo = currentPlayMusicInfoResponse.getPlayerinfo();
                    if (playerinfo!=null){
                        //0 ：pause, 1 :play, 2 stop
                        int play_pause = playerinfo.getPlay_pause();
                        // 0 (pause) and 2 (stop) both send 1 on dp 702, and 1 (play) sends 2. The
                        // icon is not changed here; it is redrawn when the device's next
                        // playerinfo comes back.
                        if (play_pause == 0){
                            devdpmsgBean.setDevid(mDeviceID);
                            devdpmsgBean.setData(1);
                            devdpmsgBean.setDpid(702);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }else if (play_pause == 1){
                            devdpmsgBean.setDevid(mDeviceID);
                            devdpmsgBean.setData(2);
                            devdpmsgBean.setDpid(702);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }else if (play_pause == 2){
                            devdpmsgBean.setDevid(mDeviceID);
                            devdpmsgBean.setData(1);
                            devdpmsgBean.setDpid(702);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }
                    }
                }
                break;
            // Each click moves to the next mode, 0→1→2→3→0. It updates the icon at once, sends the
            // new mode on dp 709, and shows the mode name in a popup for about one second.
            case R.id.image_single_cycle:
                if (playMode == 0){
                    String devdPmsg3 = getDevdPmsg(mDeviceID, 709,1);
                    playMode = 1;
                    setPlayModelImage();
                    MQClient.getInstance().sendMessage(devdPmsg3);
                    text_cycle_model.setText(playModeArray[1]);
                    showPopuWindow(popuWindowView);
                    handler.sendEmptyMessageDelayed(showpopuwindowwhat,1000);
                }else if (playMode == 1){
                    String devdPmsg3 = getDevdPmsg(mDeviceID, 709,2);
                    playMode = 2;
                    setPlayModelImage();
                    MQClient.getInstance().sendMessage(devdPmsg3);
                    text_cycle_model.setText(playModeArray[2]);
                    showPopuWindow(popuWindowView);
                    handler.sendEmptyMessageDelayed(showpopuwindowwhat,1000);
                }else if (playMode == 2){
                    String devdPmsg3 = getDevdPmsg(mDeviceID, 709,3);
                    playMode = 3;
                    setPlayModelImage();
                    MQClient.getInstance().sendMessage(devdPmsg3);
                    text_cycle_model.setText(playModeArray[3]);
                    showPopuWindow(popuWindowView);
                    handler.sendEmptyMessageDelayed(showpopuwindowwhat,1000);
                }else if (playMode == 3){
                    String devdPmsg3 = getDevdPmsg(mDeviceID, 709,0);
                    playMode = 0;
                    setPlayModelImage();
                    MQClient.getInstance().sendMessage(devdPmsg3);
                    text_cycle_model.setText(playModeArray[0]);
                    showPopuWindow(popuWindowView);
                    handler.sendEmptyMessageDelayed(showpopuwindowwhat,1000);
                }
                break;
            case R.id.image_music_playlist:
                // The playlist screen only gets the device ID; it does not return a result, and
                // onResume requests the state again afterwards.
                Intent playSong = new Intent(this, SelectPlaySongDialog.class);
                playSong.putExtra("DeviceID", mDeviceID);
                startActivity(playSong);
                break;
            case R.id.view_yin_xiao_mo_shi:
                Intent deviceSetting = new Intent(this, ActivityYinXiaoMoShi.class);
                // The sound-effect screen gets the last playerinfo response, which is null if no
                // reply has arrived yet, along with the device ID under the key "deviceid".
                deviceSetting.putExtra("CurrentPlayMusicInfoResponse",currentPlayMusicInfoResponse);
                deviceSetting.putExtra("deviceid",mDeviceID);
                startActivity(deviceSetting);
                break;
            // Toggles dp 701 from the last reported screen_sw: 0 sends 1 and 1 sends 0. With no
            // playerinfo yet, or any other value, nothing is sent.
            case R.id.image_light_screen://0 关闭，1 开启
                if (currentPlayMusicInfoResponse!=null){
                    CurrentPlayMusicInfoResponse.PlayerinfoBean playerinfo = currentPlayMusicInfoResponse.getPlayerinfo();
                    if (playerinfo!=null){
                        int screen = playerinfo.getScreen_sw();
                        switch (screen) {
                            case 0:
                                devdpmsgBean.setDevid(mDeviceID);
                                devdpmsgBean.setDpid(701);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                break;
                            case 1:
                                devdpmsgBean.setDevid(mDeviceID);
                                devdpmsgBean.setDpid(701);
                                devdpmsgBean.setData(0);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                break;
                        }
                    }
                }
                break;
            // Has the same effect as image_light_screen, reached from the surrounding view.
            case R.id.view_light_screen://0 关闭，1 开启

                isclickLightScrrrn = true;
                if (currentPlayMusicInfoResponse!=null){
                    CurrentPlayMusicInfoResponse.PlayerinfoBean playerinfo = currentPlayMusicInfoResponse.getPlayerinfo();
                    if (playerinfo!=null){
                        int screen = playerinfo.getScreen_sw();
                        switch (screen) {
                            case 0:
                                devdpmsgBean.setDevid(mDeviceID);
                                devdpmsgBean.setDpid(701);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                break;
                            case 1:
                                devdpmsgBean.setDevid(mDeviceID);
                                devdpmsgBean.setDpid(701);
                                devdpmsgBean.setData(0);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                break;
                        }
                    }
                }
                break;
            case R.id.view_qie_huan_yin_yuan:

                Intent switchMusicSource = new Intent(this, SwitchMusicSourceDialog.class);
                switchMusicSource.putExtra("DeviceID", mDeviceID);
                startActivity(switchMusicSource);
                break;
            case R.id.view_volume:
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("Device",mDevice);
                startActivity(intent);
                break;
        }
    }

    /**
     * The first call builds an endless linear 0–360° rotation taking 10 s per turn; later calls
     * resume that same animator, so the disc goes on from the angle where it paused.
     */
    private void startAnimation() {
        if (animator == null){
            animator = ObjectAnimator.ofFloat(image_rotary_table, "rotation", 0f, 360f);
            animator.setDuration(10000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.start();
        }else {
            animator.resume();
        }

    }

    /**
     * Pausing instead of cancelling keeps the current angle, so startAnimation's resume does not
     * snap the disc back to 0°.
     */
    private void stopAnimation(){
        if (animator!=null && animator.isRunning()){
            animator.pause();
        }
    }

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {

        }
    };

    /**
     * Non-null while a counting loop is queued or running; the loop sets it back to null when it
     * ends, and the next startCountTimer then queues a new one.
     */
    volatile Runnable runnable = null;
    /**
     * Synchronized on the activity, so two quick play updates cannot both find runnable null and
     * start two counting loops.
     */
    private synchronized void startCountTimer() {
        if (runnable==null){
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The check comes before the sleep, and the increment after it: with
                    // total_time 200 and music_progress 198, the loop ticks to 199 and 200 and
                    // then ends.
                    while (true){
                        synchronized (ActivityMusicDetails.this) {
                            if (music_progress >= total_time) {
                                runnable = null;
                                break;
                            }
                        }
                        try {
                            Thread.sleep(1000);
                            synchronized (ActivityMusicDetails.this) {
                                music_progress +=1;
                            }
                            // The counter runs on a pool thread, so the seek bar and the time text
                            // are updated through runOnUiThread.
                            ActivityMusicDetails.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    indicatorSeekBar.setProgress(music_progress);
                                    int minute = music_progress/60;
                                    int second = music_progress%60;
                                    text_jin_xing_chang_du.setText(minute+":"+second);
                                }
                            });

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // ThreadPoolManager runs the loop, so the one-second sleeps never block the UI thread.
            ThreadPoolManager.getInstance().execute(runnable);
        }
    }


    /**
     * Does not stop the thread directly. It lowers total_time to the current position, and the
     * loop's next progress check ends it.
     */
    private void stopCountTimer(){
        total_time = music_progress;
    }

    /**
     * Filled from the first 12 entries of a resource list reply, in the order given by the index
     * comments below.
     */
    int totalcount,neicuncount,sdcount,Upancount;
    int qingyinyuecount,liuxingyinyuecount,gudianyinyuecount,yaogunyinyuecount ;//0 轻音乐,1 流行音乐,2 古典音乐.3 摇滚音乐
    int huikemoshicount,jiucanmoshicount,yulemoshicount,xiuxianmoshicount,qingjingcount;//4 酒吧/会客模式,5 酒店/餐桌模式,6 影院/娱乐模式,7 休闲/清静模式

    VerticalRangeSeekBar verticalRangeSeekBar = null;

    /**
     * Shows the last values stored from playerinfo; a null singer or song name is passed on to
     * setText as it is.
     */
    private void setSongsNameAndSinger() {
        text_singer.setText(singer);
        text_song_name.setText(songsName);
    }

    /**
     * 获取音乐列表dpmsg
     * @param deviceID
     * @return
     */
    private String getMusicResList(int deviceID){
        String resourcelist = "{\"resourcelist\":{ \"devid\":"+deviceID+"}}";
        return resourcelist;
    }

    /**
     * 获取播放器信息
     * @param deviceID
     * @return
     */
    public String getPlayerinfoDevdpmsg(int deviceID){
        // Builds {"playerinfo":{"devid":N}} for the device; for ID 5 this is
        // {"playerinfo":{"devid":5}}, and the device answers with a playerinfo message.
        String playerinfo = "{\"playerinfo\":{\"devid\":"+deviceID+"}}";
        return playerinfo;
    }

    /*{"devdpmsg":{"devid":int,"dpid":int,"data":int}}*/
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    /**
     * One bean and one wrapper are reused for every dp sent through Gson in this activity; each
     * use sets devid, dpid and data again before serializing.
     */
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();


    /**
     * Renders both times as minutes:seconds from whole seconds; a progress of 185 shows 3:5 and a
     * total of 245 shows 4:5. The seek bar max is then set to total_time, so the bar's scale
     * matches the reported track length.
     */
    private void setMusicProgress(){
        int minute = music_progress/60;
        int second = music_progress%60;
        text_jin_xing_chang_du.setText(minute+":"+second);

        int ztminute = total_time/60;
        int ztsecond = total_time%60;
        text_zong_chang_du.setText(ztminute+":"+ztsecond);

        indicatorSeekBar.setMax(total_time);
        indicatorSeekBar.setProgress(music_progress);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    boolean isclickLightScrrrn = false;
    private ObjectAnimator animator;

    ImageView image_light_screen;
    View popuwindowView4;
    private ImageView image_shang_yi_shou,image_xia_yi_shou;
    private View view_back;
    private TextView text_song_name;
    private TextView text_singer;//演唱者（作者）
    private ImageView image_single_cycle;//播放模式
    private ImageView image_music_playlist;//音乐列表
    private ImageView image_play_pause;//播放、暂停
    private TextView text_cycle_model;
    private ImageView image_rotary_table;
    private View view_yin_xiao_mo_shi;
    private View view_light_screen;
    private View view_qie_huan_yin_yuan;
    private View view_volume;
    private TextView text_jin_xing_chang_du;
    private TextView text_zong_chang_du;

    /**
     * Builds the dp command by string concatenation; for device 5, dpid 703 and data 1 it gives
     * {"devdpmsg":{"devid":5,"dpid":703,"data":1}}.
     */
    public String getDevdPmsg(int deviceID, int dpid, int p) {
        String devdpmsg = "{\"devdpmsg\":{\"devid\":" + deviceID + ",\"dpid\":" + dpid + ",\"data\":"+p+"}}";
        return devdpmsg;
    }

    /**
     * Same shape as the three-argument form, but data is the JSON string "" instead of a number.
     */
    public String getDevdPmsg(int deviceID, int dpid) {
        String devdpmsg = "{\"devdpmsg\":{\"devid\":" + deviceID + ",\"dpid\":" + dpid + ",\"data\":\"\""+"}}";
        return devdpmsg;
    }

    private PopupWindow popupWindow;
    /**
     * The window is created once at wrap-content size and anchored to the centre over the disc
     * view. Later calls swap in the given content view and show the same window again.
     */
    public void showPopuWindow(View contentView){

        if (popupWindow==null){
            //contentView 里面是将要显示的内容的view
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置点击空白可以让popupwindow消失
            popupWindow.setOutsideTouchable(true);
            //设置popupwindow的显示位置
            popupWindow.showAtLocation(image_rotary_table, Gravity.CENTER, 0, 0);
        }else {
            popupWindow.setContentView(contentView);
            //设置点击空白可以让popupwindow消失
            popupWindow.setOutsideTouchable(true);
            //设置popupwindow的显示位置
            popupWindow.showAtLocation(image_rotary_table, Gravity.CENTER, 0, 0);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before anything else reads resources, so the texts loaded in
        // initData come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    /**
     * Only a rename of this device replaces mDeviceName; events for other device IDs are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event){
        if (event!=null && mDeviceID == event.getDeviceID()){
            mDeviceName = event.getDeviceName();
        }
    }

    /**
     * Delivered on the main thread; the base class handles the event first, and then the same
     * five-way parsing as onMessageResponseListener runs on the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        try {
            String message = event.getMessage();
            ResourceListResponse resourceListResponse = gson.fromJson(message, ResourceListResponse.class);
            String s = gson.toJson(resourceListResponse);
            boolean equals = s.equals("{}");
            if (!equals) {
                int devid = resourceListResponse.getResourcelist().getDevid();
                if (devid == mDeviceID) {
                    resourceListResponse.getResourcelist().getPlaying_res();
                    resourceListResponse.getResourcelist().getPlaying_num();
                    List<Integer> res_count = resourceListResponse.getResourcelist().getRes_count();
                    if (res_count.size()>=12){
                        totalcount = res_count.get(0);
                        neicuncount  = res_count.get(1);
                        sdcount  = res_count.get(2);
                        Upancount = res_count.get(3);
                        qingyinyuecount = res_count.get(4);
                        liuxingyinyuecount = res_count.get(5);
                        gudianyinyuecount = res_count.get(6);
                        yaogunyinyuecount = res_count.get(7);
                        huikemoshicount = res_count.get(8);
                        jiucanmoshicount = res_count.get(9);
                        yulemoshicount = res_count.get(10);
                        xiuxianmoshicount = res_count.get(11);
                        qingjingcount = qingyinyuecount+liuxingyinyuecount+gudianyinyuecount+yaogunyinyuecount+huikemoshicount+jiucanmoshicount+yulemoshicount+xiuxianmoshicount;
                    }
                }
            }
        }catch (Exception e){

        }
        try {
            String message = event.getMessage();
            CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse = gson.fromJson(message, CurrentPlayMusicInfoResponse.class);
            String s = gson.toJson(currentPlayMusicInfoResponse);
            boolean equals = s.equals("{}");
            if (!equals) {
                int devid = currentPlayMusicInfoResponse.getPlayerinfo().getDevid();
                if (devid == mDeviceID) {
                    //播放器信息dpid 701丶702 703 704 705
                    ActivityMusicDetails.this.currentPlayMusicInfoResponse = currentPlayMusicInfoResponse;
                    Message handlerMessage = new Message();
                    handlerMessage.what = 0;
                    handlerMessage.obj = currentPlayMusicInfoResponse;
                    handler.sendMessage(handlerMessage);
                }
            }
        }catch (Exception e){

        }
        try {
            String message = event.getMessage();
            SwitchSongsResponse switchSongsResponse = gson.fromJson(message, SwitchSongsResponse.class);
            String s = gson.toJson(switchSongsResponse);
            boolean equals = s.equals("{}");
            if (!equals) {
                int devid = switchSongsResponse.getSwitchsongs().getDevid();
                if (devid == mDeviceID){
                    //歌手名字，播放进度
                    String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(mDeviceID);
                    MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
                }
            }
        }catch (Exception e){

        }

        try {
            String message = event.getMessage();
            DevDpMsgResponse devDpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
            String s = gson.toJson(devDpMsgResponse);
            boolean equals = s.equals("{}");
            if (!equals) {
                int devid = devDpMsgResponse.getDevdpmsg().getDevid();
                if (devid == mDeviceID){
                    String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(mDeviceID);
                    MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
                }
            }
        }catch (Exception e){

        }
        try {
            String message = event.getMessage();
            DpMonitorResponse dpMonitorResponse = gson.fromJson(message, DpMonitorResponse.class);
            String s = gson.toJson(dpMonitorResponse);
            boolean equals = s.equals("{}");
            if (!equals) {
                int desdev = dpMonitorResponse.getDpmonitor().getDesdev();
                if (desdev == mDeviceID){
                    String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(mDeviceID);
                    MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
                }
            }
        }catch (Exception e){

        }

    }

    public static float sNoncompatDensity;
    public static float sNoncompatSceledDensity;

    private static void setCustomDensity(Activity activity, final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        sNoncompatSceledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
            final float targetDensity = appDisplayMetrics.widthPixels / 375;
            final float targetScaledDensity = targetDensity * (sNoncompatSceledDensity / sNoncompatDensity);
            final int targetDpi = (int) (160 * targetDensity);

            appDisplayMetrics.density = targetDensity;
            appDisplayMetrics.scaledDensity = targetScaledDensity;
            appDisplayMetrics.densityDpi = targetDpi;


            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            displayMetrics.density = targetDensity;
            displayMetrics.scaledDensity = targetScaledDensity;
            displayMetrics.densityDpi = targetDpi;
        }

    }
}
