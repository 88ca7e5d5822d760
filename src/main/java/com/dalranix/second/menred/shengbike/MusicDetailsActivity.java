/*
 * Shows and controls what one networked music player is playing. The target player's serial
 * number, the device IDs and the room labels arrive as intent extras. Commands go out on worker
 * threads as JSON ControlMessageBean messages through RabbitMQUtil, addressed by a prefix plus
 * that serial number. Status replies come back through the listener callbacks, which store the
 * latest MyMusic and ask the handler to redraw. Favourite songs are loaded, added and removed over
 * Retrofit calls, and their IDs are kept in mCollectSongIDList, which setCollectImage reads to
 * pick the heart icon.
 */
package com.dalranix.second.menred.shengbike;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.CollectSongRequest;
import com.dalranix.second.menred.entity.DeleteSongRequest;
import com.dalranix.second.menred.entity.QueryCollectSongRequest;
import com.dalranix.second.menred.entity.QueryCollectSongResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.shengbike.adapter.CurrentSongListAdapter;
import com.dalranix.second.menred.shengbike.controlbean.ControlMessageBean;
import com.dalranix.second.menred.shengbike.controlbean.CurrentSongList;
import com.dalranix.second.menred.shengbike.controlbean.MyMusic;
import com.dalranix.second.menred.shengbike.controlbean.OnlineMusicFunction;
import com.dalranix.second.menred.shengbike.listener.CurrentSongListener;
import com.dalranix.second.menred.shengbike.utils.RabbitMQUtil;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.view.CustomRoundAngleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the message-queue listener, the click handler and the song-progress seek
 * listener, and acts as the callback for taps in the current-playlist dialog.
 */
public class MusicDetailsActivity extends BaseActiivty implements RabbitMQUtil.NotifyRabbitMQReturnMessage,
        SeekBar.OnSeekBarChangeListener,View.OnClickListener,CurrentSongListener {

    String TAG = "MusicDetailsActivity";

    /**
     * One Gson instance serves both directions: it serializes every outgoing command and request
     * body, and it parses the favourite-song JSON strings returned by the server.
     */
    Gson gson = new Gson();

    /**
     * Set only when the playlist button is tapped and cleared by the next playlist reply. Replies
     * that arrive while it is false are dropped, so only lists the user asked for are shown.
     */
    boolean isClickQueryCurrentSongList = false;

    /**
     * Latest status for this player, replaced whole by each matching onReceiveMusicInfo. It stays
     * null until the first status arrives, and every render method reads from it.
     */
    MyMusic myMusic = null;

    /**
     * Serial number of the target player, taken from the "UUID" extra. It is compared with
     * incoming statuses and lists, and it completes the outgoing routing key. While it is null, no
     * command is sent.
     */
    String UUID = null;

    CustomRoundAngleImageView music_cover;

    TextView deviceName;

    View relativeLayout_back;
    ImageView image_back;
    TextView song_name;
    TextView singer_name;
    View collect_image_parent;
    ImageView collect_image;
    SeekBar progress_seekBar;
    TextView progress;
    TextView max_progress;
    View list_mode_parent;
    ImageView list_mode;
    ImageView prev;
    ImageView play_pause_image;
    ImageView next;
    ImageView play_list;
    SeekBar voiceSeekBar;

    /**
     * Device ID used by the server-side favourite calls. mQueryCollectSong and collectSong do
     * nothing while it is null.
     */
    String mDeviceInnerID = null;
    String mFloorName;
    String mRoomName;
    String mDeviceName;

    Dialog currenListDialog = null;
    Dialog loadingDialog = null;
    /**
     * Numeric device ID put into the message openScreew sends. It is -1 when the "DeviceID" extra
     * is missing.
     */
    int mDeviceID;

    /**
     * Created on the activity's construction thread, which is the main thread, so its messages run
     * on the main looper. What 0 redraws from myMusic; what 1 copies currentSongList into the
     * dialog adapter and opens the dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                setData();
            }else if(msg.what == 1){
                // The adapter's own list is cleared and refilled rather than replaced, so the
                // RecyclerView keeps the same adapter instance and notifyDataSetChanged redraws
                // all rows.
                if(currentSongList != null){
                    if(currentSongListAdapter != null){
                        currentSongListAdapter.getJdSongList().clear();
                        currentSongListAdapter.getJdSongList().addAll(currentSongList.getJdSongList());
                        currentSongListAdapter.notifyDataSetChanged();
                        // Checking isShowing first means a second reply that arrives while the
                        // dialog is already open only refreshes the rows.
                        if(!currenListDialog.isShowing()){
                            currenListDialog.show();
                        }

                    }

                }
            }
        }
    };

    /**
     * Order matters here: getData must fill the extras and strings before setDeviceName reads
     * them, and initView must bind the views before initListener and setDeviceName touch them. The
     * listener is added before the layout, so setData at the end draws only if a status has
     * already been stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RabbitMQUtil.getRabbitMQUtil().addListener(this);
        setContentView(R.layout.music_details_activity);
        getData();
        initView();
        initListener();
        initDialog();
        initLoadingDialog();
        setDeviceName();
        setData();
    }

    /**
     * Shows and then dismisses at once, so the dialog ends up created and hidden. Later visibility
     * changes go through the two helpers below, which test isShowing first.
     */
    private void initLoadingDialog(){
        loadingDialog = LoadingDialogUtils.getDialog(this);
        loadingDialog.show();
        loadingDialog.dismiss();
    }
    /**
     * Only the favourite query and collectSong show this dialog; deleteCollectSong reports through
     * toasts alone.
     */
    private void showLoadingDialog(){
        if(loadingDialog != null){
            if(!loadingDialog.isShowing()){
                loadingDialog.show();
            }
        }
    }
    private void dismissLoadingDialog(){
        if(loadingDialog != null){
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }

    View current_cong_list_dialog_view = null;
    TextView top_title = null;
    RecyclerView song_list_recycler_view = null;
    TextView bottom_close = null;
    CurrentSongListAdapter currentSongListAdapter = null;

    /**
     * Builds the current-playlist dialog once. It starts with an empty LinkedList that the what-1
     * handler branch refills, and it passes this activity as the CurrentSongListener, so row taps
     * reach onCurrentSongListItemClick.
     */
    private void initDialog() {
        currenListDialog = new Dialog(this);
        current_cong_list_dialog_view = View.inflate(this,R.layout.current_cong_list_dialog_layout,null);
        top_title = current_cong_list_dialog_view.findViewById(R.id.top_title);
        song_list_recycler_view = current_cong_list_dialog_view.findViewById(R.id.song_list_recycler_view);
        bottom_close = current_cong_list_dialog_view.findViewById(R.id.bottom_close);
        currenListDialog.setContentView(current_cong_list_dialog_view);
        currenListDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        bottom_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currenListDialog != null){
                    if(currenListDialog.isShowing()){
                        currenListDialog.dismiss();
                    }
                }
            }
        });
        song_list_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        currentSongListAdapter = new CurrentSongListAdapter(this,new LinkedList<JdSong>(),this);
        song_list_recycler_view.setAdapter(currentSongListAdapter);
    }

    /**
     * The song-progress bar and the buttons share this activity's handlers, which tell them apart
     * by view ID. The volume bar gets its own anonymous listener instead, so the shared
     * onStopTrackingTouch only ever sees the progress bar.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        progress_seekBar.setOnSeekBarChangeListener(this);
        collect_image_parent.setOnClickListener(this);
        play_pause_image.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        list_mode_parent.setOnClickListener(this);
        play_list.setOnClickListener(this);
        music_cover.setOnClickListener(this);
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Reads the volume on the UI thread and captures it before starting the thread,
            // because the send itself blocks. Only the final position is sent, so dragging
            // produces one command.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int volume = seekBar.getProgress();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(UUID != null){
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            //设置消息类型为控制
                            controlMessageBean.setCommandType(11);
                            controlMessageBean.setVolume(volume);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                // Stamped just before sending, so setVoice ignores incoming volume
                                // values for the next second instead of snapping the bar back to
                                // the player's old level.
                                controlVolumeTime = System.currentTimeMillis();
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                // Send failures are only printed, so the user gets no notice and
                                // the bar keeps the position they chose.
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
            }
        });
    }
    /**
     * Draws the whole screen from myMusic, but only when the stored status belongs to this player.
     * The seek-bar maximum is set before its progress, so a progress beyond the old maximum is not
     * clamped. Play-mode values outside 0–3 leave the icon unchanged.
     */
    private void setData() {
        if(myMusic != null){
            if(myMusic.getUuid().equals(UUID)){
                setSongName();
                setSinger();
                setSeekBarMaxProgress();
                setSeekBarCurrentProgress();
                setMaxProgressText();
                setCurrentProgressText();
                setCollectImage();
                int currentPlayMode = myMusic.getPlayMode();
                switch (currentPlayMode){
                    case 0:
                        list_mode.setImageResource(R.mipmap.shunxubofang);
                        break;
                    case 1:
                        list_mode.setImageResource(R.mipmap.danquxunhuan);
                        break;
                    case 2:
                        list_mode.setImageResource(R.mipmap.suijibofang);
                        break;
                    case 3:
                        list_mode.setImageResource(R.mipmap.sheng_bi_ke_order);
                        break;
                }
                setPlayPauseImage();
                setMusicCover();
                setVoice();
            }

        }
    }

    /**
     * Uses the most specific label the extras allow. For example, floor "1F", room "Hall" and
     * device "Speaker" gives "1F-Hall-Speaker". With no floor it gives "Hall-Speaker". With no
     * room it gives just "Speaker", even if a floor is present. With no device name it shows the
     * unknownDevice string.
     */
    private void setDeviceName() {
        if(mFloorName != null && mRoomName != null && mDeviceName != null){
            deviceName.setText(mFloorName + "-" + mRoomName + "-" + mDeviceName);
        }else {
            if(mRoomName != null && mDeviceName != null){
                deviceName.setText(mRoomName + "-" + mDeviceName);
            }else{
                if(mDeviceName != null){
                    deviceName.setText(mDeviceName);
                }else {
                    deviceName.setText(unknownDevice);
                }
            }

        }
    }

    /**
     * The heart is filled when the current song's ID is in mCollectSongIDList. Because that list
     * starts empty and is filled asynchronously, a song may show as not favourited until the query
     * reply arrives.
     */
    private void setCollectImage() {
        if(myMusic != null){
            String songId = myMusic.getSongId();

            if(mCollectSongIDList != null){
                if(mCollectSongIDList.contains(songId)){
                    collect_image.setImageResource(R.mipmap.shoucang_anxia);
                }else {
                    collect_image.setImageResource(R.mipmap.shoucang_moren);
                }
            }else {
                Log.e(TAG,"mCollectSongIDList为空");
            }
        }else {
            Log.e(TAG,"myMusic为空");
        }

    }
    /**
     * Time of the last volume command, in milliseconds. Zero means none has been sent, so the
     * first status always updates the bar.
     */
    long controlVolumeTime = 0;
    /**
     * For example, a volume sent at t=5000 ms followed by a status at t=5600 gives 600, which is
     * not above 1000, so the bar is left alone; a status at t=6200 gives 1200 and is applied. A
     * reported maximum of 0 resets the bar to 0 of 100, and a negative maximum changes nothing.
     */
    private void setVoice() {
        long controlVolume = System.currentTimeMillis() - controlVolumeTime;
        if(controlVolume > 1000){
            if(myMusic.getMaxVolume() == 0){
                voiceSeekBar.setMax(100);
                voiceSeekBar.setProgress(0);
            }else if(myMusic.getMaxVolume() > 0){
                voiceSeekBar.setMax(myMusic.getMaxVolume());
                voiceSeekBar.setProgress(myMusic.getCurrentVolume());
            }
        }

    }

    /**
     * Status values -1 and 3 show one icon, 1 and 2 show the other, and any other value keeps the
     * current icon.
     */
    private void setPlayPauseImage() {
        int status = myMusic.getIsPlayed();
        switch (status){
            case -1:
                play_pause_image.setImageResource(R.mipmap.sheng_bi_ke_zan_ting);
                break;
            case 1:
                play_pause_image.setImageResource(R.mipmap.sheng_bi_ke_bo_fang);
                break;
            case 2:
                play_pause_image.setImageResource(R.mipmap.sheng_bi_ke_bo_fang);
                break;
            case 3:
                play_pause_image.setImageResource(R.mipmap.sheng_bi_ke_zan_ting);
                break;
        }
    }

    /**
     * Glide loads the cover asynchronously into the rounded view and falls back to the default
     * cover while loading or on error. A null path leaves whatever cover was shown before.
     */
    private void setMusicCover() {
        String imgPath = myMusic.getImgPath();
        if(imgPath != null){
            try{
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.default_music_cover);
                options.error(R.mipmap.default_music_cover);
                Glide.with(this).load(imgPath).apply(options).into(music_cover);
            }catch (Exception e){
            }
        }
    }
    /**
     * Time of the last seek command in milliseconds. It holds back status-driven moves of the
     * progress bar for 2000 ms so a drag is not undone by a status sent before the player applied
     * it.
     */
    long controlProgressTime = 0;
    private void setSeekBarCurrentProgress() {
        long progressMove = System.currentTimeMillis() - controlProgressTime;
        if(progressMove > 2000){
            progress_seekBar.setProgress(myMusic.getProgress());
        }

    }
    /**
     * The time label is updated even while the seek bar is held back, so the text can briefly
     * differ from the thumb position after a seek.
     */
    private void setCurrentProgressText() {
        String progressTime = getTime(myMusic.getProgress());
        if(progressTime != null){
            progress.setText(progressTime);
        }
    }

    private void setMaxProgressText() {
        String maxProgress = getTime(myMusic.getMaxProgress());
        if(maxProgress != null){
            max_progress.setText(maxProgress);
        }
    }

    /**
     * The maximum comes from the same field that setMaxProgressText formats with getTime, so bar
     * units and label units match, both in seconds.
     */
    private void setSeekBarMaxProgress() {
        //获取歌曲总时长
        int maxProgress = myMusic.getMaxProgress();
        progress_seekBar.setMax(maxProgress);
    }

    void setSinger() {
        String singer = myMusic.getSinger();
        if(singer != null){
            singer_name.setText(singer);
        }
    }

    private void setSongName() {
        String songName = myMusic.getName();
        if(songName != null){
            song_name.setText(songName);
        }
    }

    /**
     * Reads the six extras and loads every toast and label string from the application context up
     * front, so the listener and Retrofit callbacks only reference fields.
     */
    private void getData() {
        UUID = getIntent().getStringExtra("UUID");
        mDeviceID = getIntent().getIntExtra("DeviceID",-1);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mFloorName = getIntent().getStringExtra("FloorName");
        mRoomName = getIntent().getStringExtra("RoomName");
        mDeviceName = getIntent().getStringExtra("DeviceName");
        unknownDevice = MyApplication.context.getString(R.string.unknownDevice);
        switchedToListPlay = MyApplication.context.getString(R.string.switchedToListPlay);
        switchedToSingleLoop = MyApplication.context.getString(R.string.switchedToSingleLoop);
        switchedToShuffle = MyApplication.context.getString(R.string.switchedToShuffle);
        switchedToSequentialPlay = MyApplication.context.getString(R.string.switchedToSequentialPlay);
        songCollectionSucceeded = MyApplication.context.getString(R.string.songCollectionSucceeded);
        songCollectionFailed = MyApplication.context.getString(R.string.songCollectionFailed);
        songUnfavoredSuccessfully = MyApplication.context.getString(R.string.songUnfavoredSuccessfully);
        songUnfavoredFailed = MyApplication.context.getString(R.string.songUnfavoredFailed);
        Log.e(TAG,"mDeviceInnerID:" + mDeviceInnerID);
    }

    /**
     * Unregisters from the message queue and drops all queued handler messages and posts, so a
     * late redraw or mode toast cannot run against a destroyed activity. Open dialogs are
     * dismissed as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RabbitMQUtil.getRabbitMQUtil().removeListener(this);
        handler.removeCallbacksAndMessages(null);
        if(currenListDialog != null && currenListDialog.isShowing()){
            currenListDialog.dismiss();
        }
        dismissLoadingDialog();
    }


    /**
     * Holds the last requested playlist between onReceiveCurrentSongList and the handler's what-1
     * branch, which copies its songs into the adapter.
     */
    CurrentSongList currentSongList = null;
    private void initView() {
        music_cover = findViewById(R.id.music_cover);
        deviceName = findViewById(R.id.deviceName);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_back = findViewById(R.id.image_back);
        song_name = findViewById(R.id.song_name);
        singer_name = findViewById(R.id.singer_name);
        collect_image_parent = findViewById(R.id.collect_image_parent);
        collect_image = findViewById(R.id.collect_image);
        progress_seekBar = findViewById(R.id.song_progress);
        progress = findViewById(R.id.progress);
        max_progress = findViewById(R.id.max_progress);
        list_mode_parent = findViewById(R.id.list_mode_parent);
        list_mode = findViewById(R.id.list_mode);
        prev = findViewById(R.id.prev);
        play_pause_image = findViewById(R.id.play_pause_image);
        next = findViewById(R.id.next);
        play_list = findViewById(R.id.play_list);
        voiceSeekBar = findViewById(R.id.voiceSeekBar);
    }

    @Override
    public void onReceiveMusicFunction(OnlineMusicFunction onlineMusicFunction) {

    }

    private String switchedToListPlay ;
    private String switchedToSingleLoop ;
    private String switchedToShuffle ;
    private String switchedToSequentialPlay ;
    private String songCollectionSucceeded;
    private String songCollectionFailed;
    private String songUnfavoredSuccessfully;
    private String songUnfavoredFailed;
    private String unknownDevice;
    /**
     * The new play mode is compared with the stored status before that status is replaced, so a
     * toast fires only on a real change. The first status never toasts because myMusic is still
     * null then. Toasts and the redraw are both sent through the handler; only the reference
     * assignment happens on the calling thread.
     */
    @Override
    public void onReceiveMusicInfo(final MyMusic music) {
        if(music != null){
            if(music.getUuid().equals(UUID)){
                int currentPlayMode = music.getPlayMode();
                Log.e(TAG,currentPlayMode + "");
                if(myMusic != null){
                    // The mode change caused by the list-mode button is confirmed here: its toast
                    // appears only once the player reports the new mode, not when the button is
                    // tapped.
                    if(currentPlayMode != myMusic.getPlayMode()){
                        switch (currentPlayMode){
                            case 0:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MusicDetailsActivity.this,switchedToListPlay,Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 1:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MusicDetailsActivity.this,switchedToSingleLoop,Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 2:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MusicDetailsActivity.this,switchedToShuffle,Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 3:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Mode 3 uses a long toast while modes 0–2 use a short
                                        // one.
                                        Toast.makeText(MusicDetailsActivity.this,switchedToSequentialPlay,Toast.LENGTH_LONG).show();
                                    }
                                });
                                break;
                        }
                    }
                }
                myMusic = music;
                handler.sendEmptyMessage(0);
            }else {
                Log.e(TAG,"UUID不对");
            }
        }
    }

    @Override
    public void onReceiveCurrentSongList(CurrentSongList currentSongList) {
        if(isClickQueryCurrentSongList){
            isClickQueryCurrentSongList = false;
            if(currentSongList != null){
                if(currentSongList.getUuid() != null){
                    if(currentSongList.getUuid().equals(UUID)){
                        this.currentSongList = currentSongList;
                        handler.sendEmptyMessage(1);

                    }
                }
            }
        }

    }

    //秒数转成时间字符串
    public static String getTime(int time){
        // Seconds to "mm:ss", or to "hh:mm:ss" from one hour up. For example, 45 gives "00:45",
        // 125 gives "02:05", and 3725 gives "01:02:05" (3725/3600=1, 125/60=2, 3725%60=5). Minutes
        // are not wrapped below an hour, so 3599 gives "59:59".
        if (time < 60) {
            return String.format("00:%02d", time % 60);
        } else if (time < 60 * 60) {
            return String.format("%02d:%02d", (time / 60), time % 60);
        } else
            return String.format("%02d:%02d:%02d", time / 60 / 60,time % 3600/60, time % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only the song-progress bar is handled; the volume bar has its own listener. The progress
     * value is captured on the UI thread and sent as command type 9 with the new position, and the
     * stamp below starts the two-second hold in setSeekBarCurrentProgress.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()){
            case R.id.song_progress:
                int progress = seekBar.getProgress();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(UUID != null){
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            //设置消息类型为控制
                            controlMessageBean.setCommandType(9);
                            controlMessageBean.setMusicProgress(progress);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                controlProgressTime = System.currentTimeMillis();
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
                break;
        }
    }

    /**
     * Runs on every return to the screen: it cancels any pending playlist request, re-registers
     * the listener, sends command type 1 for this player, and reloads the favourites. These steps
     * run again after onCreate, so a first visit sends the command and the query once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isClickQueryCurrentSongList = false;
        RabbitMQUtil.getRabbitMQUtil().addListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(UUID != null){
                    ControlMessageBean controlMessageBean = new ControlMessageBean();
                    //设置消息类型为控制
                    controlMessageBean.setCommandType(1);
                    controlMessageBean.setSerialNumber(UUID);
                    try {
                        RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
        // Returned favourite IDs are merged into the existing list and it is never cleared here,
        // so an ID leaves it only through deleteCollectSong.
        mQueryCollectSong();
    }
    /**
     * Asks the server for this device's favourites, using the stored user GUID and token. Each
     * entry in msgbody is a JSON string parsed as EglSong, and its songId is added once. Null
     * entries and null IDs are skipped. Any non-zero errcode leaves the list as it was.
     */
    private void mQueryCollectSong(){
        if(mDeviceInnerID != null){
            showLoadingDialog();
            QueryCollectSongRequest queryCollectSongRequest = new QueryCollectSongRequest();
            queryCollectSongRequest.setDeviceid(mDeviceInnerID);
            QueryCollectSongRequest.CcBean ccBean = new QueryCollectSongRequest.CcBean();
            ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
            queryCollectSongRequest.setCc(ccBean);
            try{
                Call<QueryCollectSongResponse> queryCollectSongResponseCall = MyApplication.mibeeAPI.mQueryCollectSong(queryCollectSongRequest, SPUtils.getToken(MyApplication.context));
                // enqueue runs the call asynchronously, so the loading dialog stays up until
                // either onResponse or onFailure dismisses it. The catch only covers errors thrown
                // while building or queueing the call.
                queryCollectSongResponseCall.enqueue(new Callback<QueryCollectSongResponse>() {
                    @Override
                    public void onResponse(Call<QueryCollectSongResponse> call, Response<QueryCollectSongResponse> response) {
                        dismissLoadingDialog();
                        if(response != null){
                            QueryCollectSongResponse queryCollectSongResponse = response.body();
                            if(queryCollectSongResponse != null && queryCollectSongResponse.getErrcode() == 0){
                                List<String> msgbody = queryCollectSongResponse.getMsgbody();
                                if(msgbody != null){
                                    if(msgbody.size() > 0){
                                        int size = msgbody.size();
                                        if(size > 0){
                                            for(int i = 0;i < size; i++){
                                                String  contentJson= msgbody.get(i);
                                                if(contentJson != null){
                                                    EglSong eglSong = gson.fromJson(contentJson, EglSong.class);
                                                    if(eglSong != null){
                                                        String songId = eglSong.getSongId();
                                                        if(songId != null && !mCollectSongIDList.contains(songId)){
                                                            mCollectSongIDList.add(songId);
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<QueryCollectSongResponse> call, Throwable t) {
                        dismissLoadingDialog();
                    }
                });
            }catch (Exception e){
                Log.e(TAG,"mQueryCollectSong" + e.getMessage());
            }

        }
    }

    /**
     * Each playback button first calls openScreew, then sends its own command type on a worker
     * thread: 4 for play/pause, 2 for prev, 3 for next, 6 for list mode and 12 for the playlist.
     * The screen is not changed directly; the new state shows up when the player's next status or
     * list arrives.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            //          收藏
            case R.id.collect_image_parent:
                // Toggles the favourite: a song already in the ID list is removed on the server,
                // and any other song is added. Nothing happens before the first status or when the
                // song has no ID.
                if(myMusic != null){
                    String songId = myMusic.getSongId();
                    if(songId != null){
                        if(mCollectSongIDList != null){
                            if(mCollectSongIDList.contains(songId)){
                                //取消收藏
                                deleteCollectSong();
                            }else {
                                collectSong();
                            }
                        }
                    }

                }
                break;
            case R.id.play_pause_image:
                //暂停播放
                openScreew();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(UUID != null){
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            //设置消息类型为控制
                            controlMessageBean.setCommandType(4);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
                break;
            case R.id.prev :
                openScreew();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(UUID != null){
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            //设置消息类型为控制
                            controlMessageBean.setCommandType(2);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
                break;
            case R.id.next:
                openScreew();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(UUID != null){
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            //设置消息类型为控制
                            controlMessageBean.setCommandType(3);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
                break;
            case R.id.list_mode_parent:
                openScreew();
                if(myMusic != null){
                    myMusic.getPlayMode();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    },1000);


                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(UUID != null){
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            //设置消息类型为控制
                            controlMessageBean.setCommandType(6);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
                break;
            case R.id.play_list:
                openScreew();
                //查询当前歌单
                isClickQueryCurrentSongList = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(UUID != null){
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            //设置消息类型为控制
                            controlMessageBean.setCommandType(12);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
                break;

        }
    }
    //取消收藏
    private void deleteCollectSong() {
        if(myMusic != null){
            DeleteSongRequest deleteSongRequest = new DeleteSongRequest();
            deleteSongRequest.setDeviceid(mDeviceInnerID);
            DeleteSongRequest.CCBean ccBean = new DeleteSongRequest.CCBean();
            ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
            deleteSongRequest.setCc(ccBean);
            // The ID is captured when the request is built, so the right entry is removed even if
            // myMusic changes to another song before the reply.
            final String songId = myMusic.getSongId();
            deleteSongRequest.setSongid(songId);
            Call<SendCode> sendCodeCall = MyApplication.mibeeAPI.mDeletetSong(deleteSongRequest, SPUtils.getToken(MyApplication.context));
            sendCodeCall.enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                    if(response != null){
                        SendCode sendCode = response.body();
                        if(sendCode != null && sendCode.getErrcode() == 0){
                            Toast.makeText(MusicDetailsActivity.this,songUnfavoredSuccessfully,Toast.LENGTH_LONG).show();
                            mCollectSongIDList.remove(songId);
                            //更改收藏状态
                            setCollectImage();
                        }else {
                            Toast.makeText(MusicDetailsActivity.this,songUnfavoredFailed,Toast.LENGTH_LONG).show();
                        }
                    }

                }
                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    Toast.makeText(MusicDetailsActivity.this,songUnfavoredFailed,Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Saves the current song as a favourite. The whole MyMusic status is sent as JSON content
     * along with its ID. On errcode 0 the ID is added locally; otherwise the server's own error
     * message is shown. A null body only closes the loading dialog.
     */
    private void collectSong() {
        if(myMusic != null){
            if(mDeviceInnerID != null){
                showLoadingDialog();
                CollectSongRequest collectSongRequest = new CollectSongRequest();
                final String songId = myMusic.getSongId();
                collectSongRequest.setSongid(songId);
                collectSongRequest.setContent(gson.toJson(myMusic));
                collectSongRequest.setDeviceid(mDeviceInnerID);
                CollectSongRequest.CCBean ccBean = new CollectSongRequest.CCBean();
                ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
                collectSongRequest.setCc(ccBean);
                Call<SendCode> sendCodeCall = MyApplication.mibeeAPI.mCollectSong(collectSongRequest, SPUtils.getToken(MyApplication.context));
                sendCodeCall.enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        dismissLoadingDialog();
                        SendCode sendCode = response.body();
                        if(sendCode != null){
                            if(sendCode.getErrcode() == 0){
                                Toast.makeText(MusicDetailsActivity.this,songCollectionSucceeded,Toast.LENGTH_LONG).show();
                                mCollectSongIDList.add(songId);
                                //更改收藏状态
                                setCollectImage();
                            }else {
                                Toast.makeText(MusicDetailsActivity.this,sendCode.getErrmsg(),Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(MusicDetailsActivity.this,songCollectionFailed,Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
    /**
     * Song IDs the user has favourited for this device. It is filled by mQueryCollectSong and
     * changed by collectSong and deleteCollectSong. setCollectImage tests it with contains, so
     * duplicates would not change the icon.
     */
    List<String> mCollectSongIDList = new ArrayList<>();

    /**
     * Plays the tapped row by sending command type 13 with the row position as the index. The
     * command is sent only while the dialog is showing, and the dialog is closed first, so a tap
     * that arrives after closing sends nothing.
     */
    @Override
    public void onCurrentSongListItemClick(JdSong jdSong,int position) {
        //播放当前歌单中指定索引的歌曲
        openScreew();
        if(currenListDialog != null){
            if(currenListDialog.isShowing()){
                currenListDialog.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(UUID != null){
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            //设置消息类型为控制
                            controlMessageBean.setCommandType(13);
                            controlMessageBean.setSerialNumber(UUID);
                            controlMessageBean.setPlaySongIndex(position);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID,gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
            }
        }

    }

    /**
     * Shared envelope reused by every openScreew call; only its inner DevdpmsgBean is replaced
     * each time.
     */
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

    /**
     * Builds a fresh inner message on each call with this device's numeric ID (which can be -1),
     * dp ID 701 and data 1. It sets that message on the shared envelope and sends the envelope as
     * JSON through MQClient, on the calling thread, before the matching playback command.
     */
    private  void openScreew() {
        devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(mDeviceID);
        devdpmsgBean.setDpid(701);
        devdpmsgBean.setData(1);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
    }
}
