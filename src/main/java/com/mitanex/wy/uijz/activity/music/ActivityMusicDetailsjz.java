/*
 * Runs a detail screen for one networked music player device, whose ID, inner ID and name arrive
 * as intent extras. Taps, slider releases and volume keys become small JSON commands sent through
 * MQClient, each naming the device ID, a numeric data point and a value. Replies arrive through
 * two paths: the client listener callback and EventBus events. Both paths test the same text
 * against five response types and, for those that match this device, either store resource counts,
 * pass player info to the main-thread handler, or request fresh player info. The handler copies
 * that info into fields and redraws the title, times, mode icon, light icon and play state, and it
 * starts or stops both the turntable animation and a once-a-second progress counter that runs on a
 * pool thread. onCreate binds the views before it attaches listeners or sends any request, and
 * every later step depends on that order.
 */
package com.mitanex.wy.uijz.activity.music;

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
import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.SelectPlaySongDialogjz;
import com.mitanex.wy.dialogjz.SwitchMusicSourceDialogjz;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.backgroundMusic.CurrentPlayMusicInfoResponsejz;
import com.mitanex.wy.entityjz.backgroundMusic.ResourceListResponsejz;
import com.mitanex.wy.entityjz.backgroundMusic.SwitchSongsResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.eventjz.DeviceNameChangEventjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.shengbikejz.view.OnRangeChangedListener;
import com.mitanex.wy.shengbikejz.view.RangeSeekBar;
import com.mitanex.wy.shengbikejz.view.VerticalRangeSeekBar;
import com.mitanex.wy.threadpooljz.ThreadPoolManager;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.activity.DeviceSettingActivityjz;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every control wired in initView and initListener, and also
 * implements the client listener interface, where onMessageResponseListener is the only callback
 * with a body.
 */
public class ActivityMusicDetailsjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    private String TAG = "ActivityMusicDetails";
    /**
     * One Gson instance does all the work here: it parses each reply, runs the "{}" emptiness
     * test, and serializes the shared request object.
     */
    Gson gson = new Gson();
    /**
     * Set from each player info message, and the handler picks the light icon from it. The light
     * click handlers read the stored response instead of this field.
     */
    int screen_sw;  //屏幕状态标识,0:关闭 1:开启
    private int play_pause;  //播放/暂停
    /**
     * Treated as seconds everywhere: the handler splits it with /60 and %60, and the count loop
     * adds one to music_progress per second until it reaches this value.
     */
    int total_time; //音乐总长度
    int music_progress; //音乐播放进度
    String songsName, singer;
    private String playInOrder; //顺序播放
    private String loopPlay; //循环播放
    private String singleCycle; //单曲循环
    private String randomPlay; //随机播放
    /**
     * These labels are placeholders. initData replaces them with localized strings, and playMode
     * is used directly as the index, so the order must stay: in order, loop, single, random.
     */
    private String[] playModeArray = {"顺序播放", "循环播放", "单曲循环", "随机播放"};
    private int mDeviceID;
    private String mDeviceInnerID;
    private String mDeviceName;
    private int[] playModeIndexArray = {0, 1, 2, 3};
    private ImageView image_rotary_table, image_shang_yi_shou, image_xia_yi_shou;
    private View view_back;
    private TextView text_song_name;
    private TextView text_singer;
    private ImageView image_play_pause; //暂停
    private ImageView image_single_cycle; //单曲循环
    private ImageView image_music_playlist;  //歌曲列表
    ImageView image_light_screen; //屏幕灯
    private TextView text_cycle_model;
    private View view_yin_xiao_mo_shi;
    private View view_light_screen;
    private View view_qie_huan_yin_yuan;
    private View view_volume;
    private IndicatorSeekBar indicatorSeekBar; //音乐进度控制
    private TextView text_jin_xing_chang_du;
    private TextView text_zong_chang_du;
    private ObjectAnimator animator; //圆盘动画
    private CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponse;
    /**
     * Current play mode, from 0 to 3, matching playModeArray and the icons in setPlayModelImage.
     * The mode button steps it 0 to 1 to 2 to 3 and back to 0.
     */
    private int playMode;
    private String gettingSongName;
    private CurrentPlayMusicInfoResponsejz.PlayerinfoBean playerinfoBean;
    private PopupWindow popupWindow;
    private View popuWindowView;
    private IndicatorSeekBar hua_dongvolume_seekbar;
    /**
     * One message code serves two jobs. With a player info object, the handler redraws the screen.
     * With no object, as in the delayed empty message sent after a mode change, it only closes the
     * popup.
     */
    private final int showpopuwindowwhat = 0;
    /**
     * Obtained in initData, which onCreate runs before any key can reach onKeyDown, and then
     * reused for every volume key.
     */
    AudioManager audio;
    //系统的当前音量
    int currentVolume = 0;
    int mSound_eff;
    View popuwindowView4;
    /**
     * Indexes 0 to 11 of a resource list reply's res_count fill these fields in declaration order,
     * and qingjingcount holds the sum of indexes 4 to 11.
     */
    int totalcount;
    int neicuncount;
    int sdcount;
    int Upancount;
    int qingyinyuecount;
    int liuxingyinyuecount;
    int gudianyinyuecount;
    int yaogunyinyuecount;
    int huikemoshicount;
    int jiucanmoshicount;
    int yulemoshicount;
    int xiuxianmoshicount;
    int qingjingcount;  //情境模式总共数量
    /**
     * This no-argument Handler is created during field initialization on the main thread, so it
     * posts to the main looper. Network callbacks hand their parsed player info here, so only this
     * thread touches the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == showpopuwindowwhat) {
                // The empty message sent one second after a mode change carries no object, so it
                // only dismisses the mode popup and skips the redraw.
                if (msg.obj == null) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return;
                }
                // Stores the response again so the play/pause and light click handlers toggle from
                // the same state the screen is about to show.
                currentPlayMusicInfoResponse = (CurrentPlayMusicInfoResponsejz) msg.obj;
                if (currentPlayMusicInfoResponse == null) return;
                CurrentPlayMusicInfoResponsejz.PlayerinfoBean playerinfo = currentPlayMusicInfoResponse.getPlayerinfo();
                if (playerinfo == null) return;
                screen_sw = playerinfo.getScreen_sw();
                songsName = playerinfo.getSongsname();
                singer = playerinfo.getSinger();
                play_pause = playerinfo.getPlay_pause();
                total_time = playerinfo.getTotal_time();
                music_progress = playerinfo.getProgress();
                //设置歌曲名、歌手
                setSongsNameAndSinger();
                //设置歌曲进度
                setMusicProgress();
                //  设置播放模式图标
                setPlayModelImage();
                //屏幕状态标识,0:关闭 1:开启
                switch (screen_sw) {
                    // Values other than 0 or 1 leave the light icon as it was.
                    case 0:
                        image_light_screen.setImageResource(R.mipmap.ic_to_turn_it_off);
                        break;
                    case 1:
                        image_light_screen.setImageResource(R.mipmap.ic_lan_open);
                        break;
                }
                //播放/暂停
                switch (play_pause) {
                    // States 0 and 2 both show the play icon and halt the counter and turntable.
                    // State 1 shows the pause icon and starts them. Any other value changes
                    // neither.
                    case 0:  //停止
                        image_play_pause.setImageResource(R.drawable.ic_play_music_white);
                        stopCountTimer();
                        stopAnimation();
                        break;
                    case 1: //播放
                        image_play_pause.setImageResource(R.drawable.ic_music_pause_white);
                        startCountTimer();
                        startAnimation();
                        break;
                    case 2: //暂停
                        image_play_pause.setImageResource(R.drawable.ic_play_music_white);
                        stopCountTimer();
                        stopAnimation();
                        break;
                }
            } else if (msg.what == 1) {
                // Code 1 carries a boxed Integer of seconds. For 125 the label becomes 2:5,
                // because the seconds are not zero-padded.
                int pro = (int) msg.obj;
                int min = pro / 60; //分钟
                int sec = pro % 60;  //秒
                text_jin_xing_chang_du.setText(min + ":" + sec);
                indicatorSeekBar.setProgress(pro);
            }
        }
    };

    //竖着的滑动进度
    VerticalRangeSeekBar verticalRangeSeekBar;

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        EventBus.getDefault().register(this);


        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
    }

    protected int getContentViewId() {
        return R.layout.activity_background_music_details3;
    }

    protected void initView() {
        image_rotary_table = findViewById(R.id.image_rotary_table); //圆桌
        image_shang_yi_shou = findViewById(R.id.image_shang_yi_shou);  //上一首
        image_xia_yi_shou = findViewById(R.id.image_xia_yi_shou);   //下一首
        view_back = findViewById(R.id.view_back); //返回
        text_song_name = findViewById(R.id.text_song_name); //歌曲名字
        text_singer = findViewById(R.id.text_singer); //歌手
        image_play_pause = findViewById(R.id.image_play_pause); //暂停
        image_single_cycle = findViewById(R.id.image_single_cycle); //单曲循环
        image_music_playlist = findViewById(R.id.image_music_playlist); //歌曲列表

        popuWindowView = LayoutInflater.from(this).inflate(R.layout.item_popuwindow_layout, null);
        text_cycle_model = popuWindowView.findViewById(R.id.text_cycle_model);

        view_yin_xiao_mo_shi = findViewById(R.id.view_yin_xiao_mo_shi);//音效模式
        view_light_screen = findViewById(R.id.view_light_screen); //灯光屏幕
        view_qie_huan_yin_yuan = findViewById(R.id.view_qie_huan_yin_yuan); //切换音源
        view_volume = findViewById(R.id.view_volume); //音量
        text_jin_xing_chang_du = findViewById(R.id.text_jin_xing_chang_du); //进行持续时间
        text_zong_chang_du = findViewById(R.id.text_zong_chang_du);  //总持续时间
        indicatorSeekBar = findViewById(R.id.seekbar); //进度调节
        popuwindowView4 = LayoutInflater.from(this).inflate(R.layout.item_hua_dong_tiao_jie_yin_liang, null);
        hua_dongvolume_seekbar = popuwindowView4.findViewById(R.id.hua_dongvolume_seekbar);
        image_light_screen = findViewById(R.id.image_light_screen);
        image_light_screen.setOnClickListener(this);


        //设置音量区域的进度。
        verticalRangeSeekBar = findViewById(R.id.verticalRangeSeekBar);
        // The slider's range is 0 to 17, and the chosen integer is sent to the device unchanged as
        // data point 706.
        verticalRangeSeekBar.setRange(0, 17);
        // Only the stop-tracking callback sends anything, so dragging produces one command on
        // release rather than one per intermediate value.
        verticalRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                //false  是右边的进度，
                //isLeft true 是左边的进度。

                if (isLeft) {
                    // Both branches do the same work with the left or right thumb: they truncate
                    // the float progress (6.7 becomes 6), send it as data point 706, and snap the
                    // bar to that integer.
                    float progress = view.getLeftSeekBar().getProgress();
                    int Volume = (int) progress;
                    Log.e(TAG, "左边进度：" + Volume);
                    // The shared devdpmsgBean is fully overwritten (devid, dpid, data) before it
                    // is serialized, because the other handlers leave their own values in it.
                    devdpmsgBean.setDevid(mDeviceID);
                    devdpmsgBean.setDpid(706);
                    devdpmsgBean.setData(Volume);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    //左边
                    verticalRangeSeekBar.setProgress(Volume);
                } else {
                    //右边的
                    float progress = view.getRightSeekBar().getProgress();
                    final int Volume = (int) progress;
                    Log.e(TAG, "右边进度：" + Volume);
                    devdpmsgBean.setDevid(mDeviceID);
                    devdpmsgBean.setDpid(706);
                    devdpmsgBean.setData(Volume);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    verticalRangeSeekBar.setProgress(Volume);
                }


            }
        });
    }

    /**
     * Must run after initView, because it attaches listeners to the views that initView binds.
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

            // On release it pauses the turntable, takes the new position, ends the count loop
            // through stopCountTimer, and sends the position as data point 705. A later player
            // info message reporting state 1 makes the handler restart the counter and animation.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                stopAnimation();
                music_progress = seekBar.getProgress();
                stopCountTimer();
                tuodongjindu = true;
                String devdPmsg = getDevdPmsg(mDeviceID, 705, music_progress);
                MQClient.getInstance().sendMessage(devdPmsg);


            }
        });
        //设置滑动音量的进度
        hua_dongvolume_seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // The popup slider's value goes out as data point 706, just like the vertical slider,
            // and the popup then closes.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                //设置音量获取进度。
                int progress = seekBar.getProgress();
                String devdPmsg = getDevdPmsg(mDeviceID, 706, progress);
                MQClient.getInstance().sendMessage(devdPmsg);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });
    }


    /**
     * Re-runs initData, so each return to the screen re-reads the extras and asks the device again
     * for player info and volume. On first launch this comes right after the call in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int flags = AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND;  //表示操纵音量时既显示提示UI又播放提示音

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: //音量+
                // The phone's own music stream changes first, and the resulting stream index is
                // then sent as the device volume. The value sent is therefore on the phone's index
                // scale, not the 0 to 17 slider scale.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        flags);
                currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                MQClient.getInstance().sendMessage(getDevdPmsg(mDeviceID, 706, currentVolume));
                Log.e("--currentVolume--", currentVolume + "");
                // Returning true consumes the key, so the system does not also apply its default
                // volume handling on top of this one.
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN: //音量-
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        flags);
                currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                MQClient.getInstance().sendMessage(getDevdPmsg(mDeviceID, 706, currentVolume));
                Log.e("--currentVolume--", currentVolume + "");
                return true;
            default:
                // Every other key, including back, keeps its default behavior.
                return super.onKeyDown(keyCode, event);
        }
    }

    protected void initData() {
        // Labels come from application string resources, so playModeArray follows the app language
        // while keeping the index order that playMode relies on.
        playInOrder = MyApplication.context.getString(R.string.playInOrder); //顺序播放
        loopPlay = MyApplication.context.getString(R.string.loopPlay); //循环播放
        singleCycle = MyApplication.context.getString(R.string.singleCycle); //单曲循环
        randomPlay = MyApplication.context.getString(R.string.shuffle); //随机播放
        playModeArray = new String[]{playInOrder, loopPlay, singleCycle, randomPlay};
        //设备ID
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);
        // These extras, together with DeviceID just above (which defaults to -1 when absent), are
        // read again on every call. Every request and every reply filter below uses the resulting
        // mDeviceID.
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");
        if (audio == null) {
            audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        }

        // Requests current player info first and then the volume data point. The replies arrive
        // asynchronously through onMessageResponseListener or the EventBus subscriber.
        String get_playerinfo = getPlayerinfoDevdpmsg(mDeviceID);
        MQClient.getInstance().sendMessage(get_playerinfo);   //发送获取歌曲进度
        MQClient.getInstance().sendMessage(getDevdPmsg(mDeviceID, 706));
    }

    private void setPlayModelImage() {
        // Each mode value maps to one icon. Values outside 0 to 3 leave the current icon in place.
        if (playMode == 0) {
            image_single_cycle.setImageResource(R.mipmap.ic_order_play);
        }
        if (playMode == 1) {
            image_single_cycle.setImageResource(R.mipmap.ic_list_cycle_play);
        }
        if (playMode == 2) {
            image_single_cycle.setImageResource(R.mipmap.ic_single_cycle);
        }
        if (playMode == 3) {
            image_single_cycle.setImageResource(R.mipmap.ic_random_play);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregisters from EventBus so no event reaches the finished activity. It then cancels the
     * endlessly repeating animator and dismisses the popup, so neither keeps running after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:  //返回
                finish();
                break;
            // Previous and next both use data point 703, sending 0 for previous and 1 for next.
            // The play icon is shown until the next player info message redraws the real state.
            case R.id.image_shang_yi_shou: //上一首
                text_song_name.setText(gettingSongName);//歌曲名字显示
                image_play_pause.setImageResource(R.drawable.ic_play_music_white);
                String down_song = getDevdPmsg(mDeviceID, 703, 0);
                MQClient.getInstance().sendMessage(down_song);  //发送上一首消息
                break;
            case R.id.image_xia_yi_shou: //下一首

                image_play_pause.setImageResource(R.drawable.ic_play_music_white);
                text_song_name.setText(gettingSongName);//歌曲名字显示
                String down_song1 = getDevdPmsg(mDeviceID, 703, 1);
                MQClient.getInstance().sendMessage(down_song1);  //发送下一首消息
                break;
            case R.id.image_play_pause:  //播放/暂停
                // Does nothing until a player info reply has been stored, because the toggle needs
                // the device's current state.
                if (currentPlayMusicInfoResponse == null) return;
                CurrentPlayMusicInfoResponsejz.PlayerinfoBean playerinfo = currentPlayMusicInfoResponse.getPlayerinfo();
                if (playerinfo == null) return;
                // Stopped (0) and paused (2) both send 1 to play, and playing (1) sends 2 to
                // pause. The icon is not changed here; it follows the state the device reports
                // back.
                if (playerinfo.getPlay_pause() == 0) {  //停止
                    devdpmsgBean.setDevid(mDeviceID);
                    devdpmsgBean.setData(1);
                    devdpmsgBean.setDpid(702);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                } else if (playerinfo.getPlay_pause() == 1) { //播放
                    devdpmsgBean.setDevid(mDeviceID);
                    devdpmsgBean.setData(2);
                    devdpmsgBean.setDpid(702);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                } else if (playerinfo.getPlay_pause() == 2) { //暂停
                    devdpmsgBean.setDevid(mDeviceID);
                    devdpmsgBean.setData(1);
                    devdpmsgBean.setDpid(702);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }

                break;
            case R.id.image_single_cycle:  //单曲循环模式
                // Each case advances the mode and sends the new value as data point 709. For
                // example, from 2 the device receives 3, and the icon and popup label switch to
                // index 3. The popup closes one second later through the handler's empty message.
                switch (playMode) {
                    case 0: //顺序播放
                        String order_play = getDevdPmsg(mDeviceID, 709, 1);
                        playMode = 1;
                        setPlayModelImage();
                        MQClient.getInstance().sendMessage(order_play);
                        text_cycle_model.setText(playModeArray[1]);
                        showPopuWindow(popuWindowView);
                        handler.sendEmptyMessageDelayed(0, 1000);
                        break;
                    case 1: //循环播放
                        String back_play = getDevdPmsg(mDeviceID, 709, 2);
                        playMode = 2;
                        setPlayModelImage();
                        MQClient.getInstance().sendMessage(back_play);
                        text_cycle_model.setText(playModeArray[2]);
                        showPopuWindow(popuWindowView);
                        handler.sendEmptyMessageDelayed(0, 1000);
                        break;
                    case 2: //单曲循环
                        String single_play = getDevdPmsg(mDeviceID, 709, 3);
                        playMode = 3;
                        setPlayModelImage();
                        MQClient.getInstance().sendMessage(single_play);
                        text_cycle_model.setText(playModeArray[3]);
                        showPopuWindow(popuWindowView);
                        handler.sendEmptyMessageDelayed(0, 1000);
                        break;
                    case 3: //随机播放
                        String Random_play = getDevdPmsg(mDeviceID, 709, 0);
                        playMode = 0;
                        setPlayModelImage();
                        MQClient.getInstance().sendMessage(Random_play);
                        text_cycle_model.setText(playModeArray[0]);
                        showPopuWindow(popuWindowView);
                        handler.sendEmptyMessageDelayed(0, 1000);
                        break;
                }
                break;
            case R.id.image_music_playlist: //歌曲列表
                Intent intent = new Intent(this, SelectPlaySongDialogjz.class);
                intent.putExtra("DeviceID", mDeviceID);
                startActivity(intent);
                break;
            case R.id.view_yin_xiao_mo_shi: //音效模式
                Intent intent1 = new Intent(this, ActivityYinXiaoMoShijz.class);
                // Hands the last stored player info response to the sound mode screen along with
                // the device ID.
                intent1.putExtra("CurrentPlayMusicInfoResponse", currentPlayMusicInfoResponse);
                intent1.putExtra("deviceid", mDeviceID);
                startActivity(intent1);
                break;
            // The light icon and the light area send the same toggle on data point 701: screen
            // state 0 sends 1, and state 1 sends 0. The icon changes only when the next player
            // info arrives.
            case R.id.image_light_screen: //屏幕灯图标
                if (currentPlayMusicInfoResponse == null) return;
                CurrentPlayMusicInfoResponsejz.PlayerinfoBean playerinfo2 = currentPlayMusicInfoResponse.getPlayerinfo();
                if (playerinfo2 == null) return;
                switch (playerinfo2.getScreen_sw()) {
                    case 0:  //0:熄灭
                        devdpmsgBean.setDevid(mDeviceID);
                        devdpmsgBean.setDpid(701);
                        devdpmsgBean.setData(1);  //开启
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        break;
                    case 1: //1:明亮
                        devdpmsgBean.setDevid(mDeviceID);
                        devdpmsgBean.setDpid(701);
                        devdpmsgBean.setData(0); //关闭
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        break;
                }
                break;
            case R.id.view_light_screen: //屏幕灯
                // Set before the null checks, so the flag records the tap even when no player info
                // is stored yet.
                isclickLightScrrrn = true;
                if (currentPlayMusicInfoResponse == null) return;
                CurrentPlayMusicInfoResponsejz.PlayerinfoBean playerinfo1 = currentPlayMusicInfoResponse.getPlayerinfo();
                if (playerinfo1 == null) return;
                switch (playerinfo1.getScreen_sw()) {
                    case 0:  //0:熄灭
                        devdpmsgBean.setDevid(mDeviceID);
                        devdpmsgBean.setDpid(701);
                        devdpmsgBean.setData(1);  //开启
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        break;
                    case 1: //1:明亮
                        devdpmsgBean.setDevid(mDeviceID);
                        devdpmsgBean.setDpid(701);
                        devdpmsgBean.setData(0); //关闭
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        break;
                }
                break;
            case R.id.view_qie_huan_yin_yuan: //切换音源
                Intent switch_intent = new Intent(this, SwitchMusicSourceDialogjz.class);
                switch_intent.putExtra("DeviceID", mDeviceID);
                startActivity(switch_intent);
                break;
            case R.id.view_volume: //音量
                // The volume area opens device settings and passes the ID, the inner ID and the
                // latest name, which receiveDeviceNameChange keeps current.
                Intent intent2 = new Intent(this, DeviceSettingActivityjz.class);
                intent2.putExtra("DeviceID", mDeviceID);
                intent2.putExtra("DeviceInnerID", mDeviceInnerID);
                intent2.putExtra("DeviceName", mDeviceName);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Builds a command as JSON text by formatting integers into a fixed template. For device 12,
     * dpid 706 and data 5 it returns {"devdpmsg":{"devid":12,"dpid":706,"data":5}}.
     */
    public String getDevdPmsg(int devID, int dpid, int data) {
        String devdPmsg = "{\"devdpmsg\":{\"devid\":%d,\"dpid\":%d,\"data\":%d}}";
        devdPmsg = String.format(Locale.CHINESE, devdPmsg, devID, dpid, data);
        return devdPmsg;
    }


    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket mibeeMessagePacket) {

    }

    /**
     * Tests the same message text against five response types in turn, each in its own try block,
     * so a parse failure or a null part in one type does not stop the others. With Gson's default
     * settings, an object whose fields are all null serializes to {}, so a type that matched
     * nothing is skipped. Only parts whose device ID equals mDeviceID are acted on.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {

        try {
            String message = mibeeMessagePacket.getMessage();
            ResourceListResponsejz responsejz = gson.fromJson(message, ResourceListResponsejz.class);
            if (!(gson.toJson(responsejz).equals("{}"))) {
                if (responsejz.getResourcelist().getDevid() == mDeviceID) {
                    responsejz.getResourcelist().getPlaying_res();
                    responsejz.getResourcelist().getPlaying_num();
                    List<Integer> res_count = responsejz.getResourcelist().getRes_count();
                    // With fewer than 12 counts, every count field keeps its old value. With 12 or
                    // more, indexes 0 to 11 map to the fields in order, and qingjingcount sums
                    // indexes 4 to 11; eight category counts of 5 give 40.
                    if (res_count.size() >= 12) {
                        totalcount = res_count.get(0);
                        neicuncount = res_count.get(1);
                        sdcount = res_count.get(2);
                        Upancount = res_count.get(3);

                        qingyinyuecount = res_count.get(4);
                        liuxingyinyuecount = res_count.get(5);
                        gudianyinyuecount = res_count.get(6);
                        yaogunyinyuecount = res_count.get(7);
                        huikemoshicount = res_count.get(8);
                        jiucanmoshicount = res_count.get(9);
                        yulemoshicount = res_count.get(10);
                        xiuxianmoshicount = res_count.get(11);
                        qingjingcount = qingyinyuecount + liuxingyinyuecount + gudianyinyuecount + yaogunyinyuecount + huikemoshicount + jiucanmoshicount + yulemoshicount + xiuxianmoshicount;
                    }
                }
            }

        } catch (Exception e) {

        }
        try {
            String message = mibeeMessagePacket.getMessage();
            CurrentPlayMusicInfoResponsejz CurrentPlayMusicInfoResponse = gson.fromJson(message, CurrentPlayMusicInfoResponsejz.class);
            if (!(gson.toJson(CurrentPlayMusicInfoResponse).equals("{}"))) {
                if (CurrentPlayMusicInfoResponse.getPlayerinfo().getDevid() == mDeviceID) {
                    // Stored here on the callback's thread as well as in the handler, so click
                    // handlers can see the newest state before the handler has run.
                    currentPlayMusicInfoResponse = CurrentPlayMusicInfoResponse;
                    Message obtain = Message.obtain();
                    obtain.what = showpopuwindowwhat;
                    obtain.obj = CurrentPlayMusicInfoResponse;
                    // The views are changed only inside the handler, which runs on the main
                    // thread, whatever thread this callback arrives on.
                    handler.sendMessage(obtain);
                }
            }
        } catch (Exception e) {

        }
        // A song switch, a data point reply or a monitor event for this device carries no full
        // player state. Each one triggers a fresh player info request, and the reply to that
        // request then redraws the screen.
        try {
            String message = mibeeMessagePacket.getMessage();
            SwitchSongsResponsejz switchSongsResponsejz = gson.fromJson(message, SwitchSongsResponsejz.class);
            if (!(gson.toJson(switchSongsResponsejz).equals("{}"))) {
                if (switchSongsResponsejz.getSwitchsongs().getDevid() == mDeviceID) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(mDeviceID));   //发送获取歌曲进度
                }
            }
        } catch (Exception e) {

        }
        try {
            String message = mibeeMessagePacket.getMessage();
            DevDpMsgResponsejz devDpMsgResponsejz = gson.fromJson(message, DevDpMsgResponsejz.class);
            if (!(gson.toJson(devDpMsgResponsejz).equals("{}"))) {
                if (devDpMsgResponsejz.getDevdpmsg().getDevid() == mDeviceID) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(mDeviceID));   //发送获取歌曲进度
                }
            }
        } catch (Exception e) {

        }
        try {
            String message = mibeeMessagePacket.getMessage();
            DpMonitorResponsejz dpMonitorResponsejz = gson.fromJson(message, DpMonitorResponsejz.class);
            if (!(gson.toJson(dpMonitorResponsejz).equals("{}"))) {
                // Monitor events are matched on getDesdev rather than a devid field.
                if (dpMonitorResponsejz.getDpmonitor().getDesdev() == mDeviceID) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(mDeviceID));   //发送获取歌曲进度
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
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Request objects shared by several click and slider handlers. Each use sets devid, dpid and
     * data before serializing, because the values from the previous use remain in them.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    // 开始圆盘动画
    private void startAnimation() {
        // The animator is created once: one full turn every 10000 ms at a linear rate, repeating
        // without end (-1). Later calls resume from the paused angle instead of starting again at
        // 0.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(image_rotary_table, "rotation", 0f, 360f);
            animator.setDuration(10000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.start();
        } else {
            animator.resume();
        }
    }

    private void stopAnimation() {
        // Pauses rather than cancels, so the current angle is kept for resume. A missing or
        // already paused animator is left alone.
        if (null != animator && animator.isRunning()) {
            animator.pause();
        }
    }

    /**
     * Non-null while a count loop is queued or running. startCountTimer uses it to avoid starting
     * a second loop.
     */
    Runnable runnable = null;

    private void startCountTimer() {
        // This guard means repeated play messages reuse the running loop instead of stacking more
        // threads in the pool.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Adds one second per second until music_progress reaches total_time. Starting
                    // at 118 of 120, it ticks twice and ends. stopCountTimer ends it early by
                    // lowering total_time to the current position.
                    while (music_progress < total_time) {
                        try {
                            Thread.sleep(1000);
                            music_progress = music_progress + 1;
                            // The seek bar and label are set through runOnUiThread because this
                            // loop runs on a pool thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    indicatorSeekBar.setProgress(music_progress);
                                    //获取分钟
                                    int min = music_progress / 60; //分钟
                                    int sec = music_progress % 60;  //秒
                                    text_jin_xing_chang_du.setText(min + ":" + sec);
                                }
                            });

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared when the loop exits, so a later play state can start a new loop.
                    runnable = null;
                }
            };
            ThreadPoolManager.getInstance().execute(runnable);
        }
    }

    /**
     * 停止歌曲播放的倒计时
     */
    private void stopCountTimer() {
        // Makes the loop condition false at its next check, so a running loop exits after at most
        // one more tick. The real track length comes back when the next player info message sets
        // total_time again.
        total_time = music_progress;
    }

    boolean tuodongjindu = false;

    //设置歌曲名字和歌手
    private void setSongsNameAndSinger() {
        text_singer.setText(singer);
        text_song_name.setText(songsName);
    }

    //设置歌曲进度
    private void setMusicProgress() {
        //获取分钟
        int min = music_progress / 60; //分钟
        // Formats both times as minutes:seconds without padding; 65 and 245 give 1:5 and 4:5. The
        // bar's maximum is set before its progress so the position falls within the new range.
        int sec = music_progress % 60;  //秒
        text_jin_xing_chang_du.setText(min + ":" + sec);
        int total_min = total_time / 60; //分钟
        int total_sec = total_time % 60;  //秒
        text_zong_chang_du.setText(total_min + ":" + total_sec);
        indicatorSeekBar.setMax(total_time);
        indicatorSeekBar.setProgress(music_progress);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    boolean isclickLightScrrrn = false;

    /**
     * The popup is built once and then reused with a swapped content view. It is shown centered
     * over the turntable and closes on an outside touch or on the handler's empty message.
     */
    public void showPopuWindow(View popuwindowView) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popuwindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(image_rotary_table, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.setContentView(popuwindowView);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(image_rotary_table, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 获取音乐资源列表
     */
    private String getMusicResList(int devID) {
        // Uses the same formatting as the other builders. Device 12 yields {"resourcelist":{
        // "devid":12}}.
        String device_list = "{\"resourcelist\":{ \"devid\":%d}}";
        device_list = String.format(Locale.CHINESE, device_list, devID);
        return device_list;
    }

    /**
     * 获取当前音乐详情
     */
    public String getPlayerinfoDevdpmsg(int devID) {
        // Device 12 yields {"playerinfo":{"devid":12}}. The replies and event handlers send this
        // whenever the device reports a change.
        String devdPmsg = "{\"playerinfo\":{\"devid\":%d}}";
        devdPmsg = String.format(Locale.CHINESE, devdPmsg, devID);
        return devdPmsg;
    }

    /**
     * 查询设备数据点（data为空）
     */
    public String getDevdPmsg(int devID, int dpid) {
        // Same template as the three-argument version, except that data is a fixed string literal
        // instead of a number. initData sends it with dpid 706.
        String devdPmsg = "{\"devdpmsg\":{\"devid\":%d,\"dpid\":%d,\"data\":\"\"}}";
        devdPmsg = String.format(Locale.CHINESE, devdPmsg, devID, dpid);
        return devdPmsg;
    }

    /**
     * 按屏幕宽度调整显示密度
     */
    public static float sNoncompatDensity;
    public static float sNoncompatSceledDensity;

    /**
     * Rescales display metrics so that 375 density-independent pixels span the screen width. The
     * zero check on the static field means only the first call in the process captures the
     * original values and rewrites both the application and activity metrics.
     */
    private static void setCustomDensity(Activity activity, final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatSceledDensity = appDisplayMetrics.scaledDensity;
            // 获取 系统字体变化
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    // Keeps the stored font density current when the system font size changes. It
                    // does not reapply the rescaled metrics.
                    if (configuration != null && configuration.fontScale > 0) {
                        sNoncompatSceledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
            // A 1080 px wide screen gets density 2.88 and densityDpi 460 (2.88 × 160, truncated).
            // Font density keeps its original ratio to density: 3.3 over 3.0 at 2.88 gives 3.168.
            final float targetDensity = appDisplayMetrics.widthPixels / 375f;
            final float targetScaleDensity = sNoncompatSceledDensity / sNoncompatDensity * targetDensity;
            final int targetDensityDpi = (int) (targetDensity * 160);
            appDisplayMetrics.density = targetDensity;
            appDisplayMetrics.scaledDensity = targetScaleDensity;
            appDisplayMetrics.densityDpi = targetDensityDpi;
            final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
            activityDisplayMetrics.density = targetDensity;
            activityDisplayMetrics.scaledDensity = targetScaleDensity;
            activityDisplayMetrics.densityDpi = targetDensityDpi;
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources come from the wrapped context, because attachBaseContext runs
        // before onCreate.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));

    }

    /**
     * Runs on the main thread. A rename is kept only when it is for this device, so the settings
     * screen opened from the volume area gets the current name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEventjz deviceNameChangEventjz) {
        if (deviceNameChangEventjz != null) {
            if (mDeviceID == deviceNameChangEventjz.getDeviceID()) {
                mDeviceName = deviceNameChangEventjz.getDeviceName();
            }
        }
    }

    /**
     * Applies the same five-step parsing as onMessageResponseListener to messages delivered as
     * EventBus events on the main thread, after the base class has handled them.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz rabbitMQReceiveMessageEventjz) {
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEventjz);
        try {
            String message = rabbitMQReceiveMessageEventjz.getMessage();
            ResourceListResponsejz responsejz = gson.fromJson(message, ResourceListResponsejz.class);
            if (!(gson.toJson(responsejz).equals("{}"))) {
                if (responsejz.getResourcelist().getDevid() == mDeviceID) {
                    responsejz.getResourcelist().getPlaying_res();
                    responsejz.getResourcelist().getPlaying_num();

                    List<Integer> res_count = responsejz.getResourcelist().getRes_count();
                    if (res_count.size() >= 12) {
                        totalcount = res_count.get(0);
                        neicuncount = res_count.get(1);
                        sdcount = res_count.get(2);
                        Upancount = res_count.get(3);

                        qingyinyuecount = res_count.get(4);
                        liuxingyinyuecount = res_count.get(5);
                        gudianyinyuecount = res_count.get(6);
                        yaogunyinyuecount = res_count.get(7);
                        huikemoshicount = res_count.get(8);
                        jiucanmoshicount = res_count.get(9);
                        yulemoshicount = res_count.get(10);
                        xiuxianmoshicount = res_count.get(11);
                        qingjingcount = qingyinyuecount + liuxingyinyuecount + gudianyinyuecount + yaogunyinyuecount + huikemoshicount + jiucanmoshicount + yulemoshicount + xiuxianmoshicount;
                    }
                }
            }

        } catch (Exception e) {

        }
        // The redraw still goes through the handler, as in the callback path, so both sources
        // update the screen in the same order.
        try {
            String message = rabbitMQReceiveMessageEventjz.getMessage();
            CurrentPlayMusicInfoResponsejz CurrentPlayMusicInfoResponse = gson.fromJson(message, CurrentPlayMusicInfoResponsejz.class);
            if (!(gson.toJson(CurrentPlayMusicInfoResponse).equals("{}"))) {
                if (CurrentPlayMusicInfoResponse.getPlayerinfo().getDevid() == mDeviceID) {
                    currentPlayMusicInfoResponse = CurrentPlayMusicInfoResponse;
                    Message obtain = Message.obtain();
                    obtain.what = showpopuwindowwhat;
                    obtain.obj = CurrentPlayMusicInfoResponse;
                    handler.sendMessage(obtain);
                }
            }
        } catch (Exception e) {

        }
        // As in the callback path, each change notice for this device only triggers a new player
        // info request.
        try {
            String message = rabbitMQReceiveMessageEventjz.getMessage();
            SwitchSongsResponsejz switchSongsResponsejz = gson.fromJson(message, SwitchSongsResponsejz.class);
            if (!(gson.toJson(switchSongsResponsejz).equals("{}"))) {
                if (switchSongsResponsejz.getSwitchsongs().getDevid() == mDeviceID) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(mDeviceID));   //发送获取歌曲进度
                }
            }
        } catch (Exception e) {

        }
        try {
            String message = rabbitMQReceiveMessageEventjz.getMessage();
            DevDpMsgResponsejz devDpMsgResponsejz = gson.fromJson(message, DevDpMsgResponsejz.class);
            if (!(gson.toJson(devDpMsgResponsejz).equals("{}"))) {
                if (devDpMsgResponsejz.getDevdpmsg().getDevid() == mDeviceID) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(mDeviceID));   //发送获取歌曲进度
                }
            }
        } catch (Exception e) {

        }
        try {
            String message = rabbitMQReceiveMessageEventjz.getMessage();
            DpMonitorResponsejz dpMonitorResponsejz = gson.fromJson(message, DpMonitorResponsejz.class);
            if (!(gson.toJson(dpMonitorResponsejz).equals("{}"))) {
                if (dpMonitorResponsejz.getDpmonitor().getDesdev() == mDeviceID) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(mDeviceID));   //发送获取歌曲进度
                }
            }
        } catch (Exception e) {

        }

    }
}
