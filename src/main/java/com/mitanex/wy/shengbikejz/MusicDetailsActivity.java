/*
 * Drives one networked music player's detail screen: it reads the device's identity from the
 * launching intent, takes player status from RabbitMQUtil callbacks, and mirrors the latest status
 * into the views. Status objects are stored in myMusic, and the UI work is queued on handler so it
 * runs on the thread that created the activity. User actions become JSON ControlMessageBean
 * commands that are published on new threads to a send key ending in the device UUID; several of
 * them first send a data-point message through MQClient. The song's favourite state comes from
 * MyApplication's HTTP API and is cached in mCollectSongIDList, which the heart icon and the
 * collect/uncollect toggle both read.
 */
package com.mitanex.wy.shengbikejz;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.CollectSongRequestjz;
import com.mitanex.wy.entityjz.DeleteSongRequestjz;
import com.mitanex.wy.entityjz.QueryCollectSongRequestjz;
import com.mitanex.wy.entityjz.QueryCollectSongResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.shengbikejz.adapter.CurrentSongListAdapter;
import com.mitanex.wy.shengbikejz.controlbean.ControlMessageBean;
import com.mitanex.wy.shengbikejz.controlbean.CurrentSongList;
import com.mitanex.wy.shengbikejz.controlbean.MyMusic;
import com.mitanex.wy.shengbikejz.controlbean.OnlineMusicFunction;
import com.mitanex.wy.shengbikejz.listener.CurrentSongListener;
import com.mitanex.wy.shengbikejz.utils.RabbitMQUtil;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.viewjz.CustomRoundAngleImageViewjz;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for status callbacks, seek-bar releases, clicks and song-list item taps
 * from CurrentSongListAdapter, so all of them share the fields below. Every command and status
 * match depends on UUID; if the intent carries none, all sends are skipped and no incoming status
 * is accepted.
 */
public class MusicDetailsActivity extends BaseActiivtyjz implements RabbitMQUtil.NotifyRabbitMQReturnMessage, SeekBar.OnSeekBarChangeListener, View.OnClickListener, CurrentSongListener {

    String TAG = "MusicDetailsActivity";
    CustomRoundAngleImageViewjz music_cover;
    TextView deviceName;
    View relativeLayout_back;
    ImageView image_back;
    View collect_image_parent;
    ImageView collect_image;
    View list_mode_parent;
    ImageView list_mode;
    ImageView prev;
    ImageView play_pause_image;
    ImageView next;
    ImageView play_list;
    TextView song_name;
    TextView singer_name;
    SeekBar progress_seekBar;
    TextView progress;
    TextView max_progress;
    /**
     * One Gson instance serves three jobs: it serializes every outgoing command, it serializes the
     * song sent when collecting, and it parses each favourite entry returned by the HTTP query.
     */
    Gson gson = new Gson();
    /**
     * Set only when the playlist button is tapped and cleared by the first list that arrives
     * afterwards (and on resume), so lists that were not asked for never open the dialog.
     */
    boolean isClickQueryCurrentSongList = false;
    /**
     * Last accepted status for this device, or null until the first matching status arrives;
     * onReceiveMusicInfo also compares against it to detect play-mode changes.
     */
    MyMusic myMusic = null;
    /**
     * Device serial number from the intent; it is used both as the routing-key suffix and as the
     * serial number inside every command.
     */
    String UUID = null;
    /**
     * Device id used by the favourite HTTP calls; querying and collecting are skipped while it is
     * null.
     */
    String mDeviceInnerID = null;
    /**
     * Device id for the data-point message in openScreew; it is -1 when the intent has no
     * "DeviceID" extra.
     */
    int mDeviceID;
    Dialog currenListDialog = null;
    Dialog loadingDialog = null;
    SeekBar voiceSeekBar;
    private String unknownDevice;
    private String switchedToListPlay;
    private String switchedToSingleLoop;
    private String switchedToShuffle;
    private String switchedToSequentialPlay;
    private String songCollectionSucceeded;
    private String songCollectionFailed;
    private String songUnfavoredSuccessfully;
    private String songUnfavoredFailed;
    /**
     * Built with the no-argument Handler constructor on the activity's creating thread, so
     * messages run on that thread's looper. A "what" of 0 redraws from myMusic, and 1 loads
     * currentSongList into the playlist dialog; other values are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent after each accepted status, so this redraw always reads the newest
            // myMusic that has been stored.
            if (msg.what == 0) {
                setData();
            } else if (msg.what == 1) {
                // Guards against a list message arriving before initDialog has built the adapter,
                // or while no list has been stored.
                if (currentSongList != null && currentSongListAdapter != null) {

                    // Clears and refills the adapter's own list in place rather than replacing it,
                    // so the adapter keeps the list it was constructed with.
                    currentSongListAdapter.getJdSongList().clear();
                    currentSongListAdapter.getJdSongList().addAll(currentSongList.getJdSongList());
                    currentSongListAdapter.notifyDataSetChanged();
                    // Shows the dialog only if it is hidden, so a second list reply just refreshes
                    // the rows that are already visible.
                    if (!currenListDialog.isShowing()) {
                        currenListDialog.show();
                    }
                }

            }
        }
    };
    View current_cong_list_dialog_view = null;
    TextView top_title = null;
    RecyclerView song_list_recycler_view = null;
    TextView bottom_close = null;
    CurrentSongListAdapter currentSongListAdapter = null;
    /**
     * Time of the last volume command; setVoice ignores device volume for 1000 ms after it so the
     * thumb does not jump back to the old level.
     */
    long controlVolumeTime = 0;
    CurrentSongList currentSongList = null;
    /**
     * Time of the last seek command; setSeekBarCurrentProgress ignores device progress for 2000 ms
     * after it.
     */
    long controlProgressTime = 0;
    /**
     * Song ids known to be favourites. It is filled by mQueryCollectSong, appended by collectSong
     * and pruned by deleteCollectSong, and the heart icon and the click toggle both test
     * membership here.
     */
    List<String> mCollectSongIDList = new ArrayList<>();
    String mFloorName;
    String mRoomName;
    String mDeviceName;
    /**
     * Reused envelope for openScreew; each call swaps in a fresh DevdpmsgBean before serializing
     * it.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for status callbacks before the views exist. A status that arrives early only
        // stores myMusic and queues message 0, which is handled after onCreate has returned.
        RabbitMQUtil.getRabbitMQUtil().addListener(this);
        setContentView(R.layout.music_details_activity);
        // Must run before setDeviceName and setData, which read the intent values and localized
        // strings that it loads.
        getData();
        initView();
        initListener();
        initDialog();
        initLoadingDialog();
        setDeviceName();
        // Usually draws nothing, because myMusic is still null unless a status has already been
        // stored; the views fill when message 0 is handled.
        setData();
    }

    private void initLoadingDialog() {

        // Creates the single dialog instance that showLoadingDialog and dismissLoadingDialog
        // reuse; both check isShowing, so repeated calls do not stack.
        loadingDialog = LoadingDialogUtils.getDialog(this);
        loadingDialog.show();
        loadingDialog.dismiss();
    }

    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    }

    private void initDialog() {
        // Builds the playlist dialog once; handler message 1 only refreshes its adapter and shows
        // it, and a row tap or the bottom close button dismisses it.
        currenListDialog = new Dialog(this);
        current_cong_list_dialog_view = View.inflate(this, R.layout.current_cong_list_dialog_layout, null);
        top_title = current_cong_list_dialog_view.findViewById(R.id.top_title);
        song_list_recycler_view = current_cong_list_dialog_view.findViewById(R.id.song_list_recycler_view);
        bottom_close = current_cong_list_dialog_view.findViewById(R.id.bottom_close);
        currenListDialog.setContentView(current_cong_list_dialog_view);
        Window dialogWindow = currenListDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        bottom_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currenListDialog != null) {
                    if (currenListDialog.isShowing()) {
                        currenListDialog.dismiss();
                    }
                }
            }
        });
        song_list_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty LinkedList; the activity is passed as the listener, so item taps
        // reach onCurrentSongListItemClick.
        currentSongListAdapter = new CurrentSongListAdapter(this, new LinkedList<>(), this);
        song_list_recycler_view.setAdapter(currentSongListAdapter);
    }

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
        // The volume bar has its own listener and sends only when the finger is lifted, so a drag
        // produces one command rather than one per step.
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Read on the main thread before the worker starts, so the thread sends the value
                // the bar held when it was released.
                int volume = seekBar.getProgress();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (UUID != null) {
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            // Command type 11 carries the volume along with the serial number; the
                            // value is sent as is, within the max that setVoice last applied.
                            controlMessageBean.setCommandType(11);
                            controlMessageBean.setVolume(volume);
                            controlMessageBean.setSerialNumber(MusicDetailsActivity.this.UUID);
                            try {
                                // Stamped just before publishing, which opens setVoice's 1000 ms
                                // window even if the send then throws.
                                controlVolumeTime = System.currentTimeMillis();
                                // The command goes to the send key built from the fixed prefix
                                // plus UUID; failures are only printed, so the UI gets no
                                // feedback.
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + MusicDetailsActivity.this.UUID, gson.toJson(controlMessageBean));
                            } catch (IOException e) {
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

    private void setData() {
        // Both checks are needed: myMusic may still be null, and a stored status is drawn only
        // when its UUID equals this screen's UUID.
        if (myMusic != null) {
            if (myMusic.getUuid().equals(UUID)) {
                setSongName();
                setSinger();
                setSeekBarMaxProgress();
                setSeekBarCurrentProgress();
                setMaxProgressText();
                setCurrentProgressText();
                setCollectImage();
                // Play modes 0 to 3 each select their own icon; any other value leaves the
                // previous icon in place.
                int playMode = myMusic.getPlayMode();
                switch (playMode) {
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
                // Play state, cover and volume are redrawn last, after the text, progress and
                // heart.
                setPlayPauseImage();

                setMusicCover();
                setVoice();
            }
        }
    }

    /**
     * Falls back from the fullest label to the plainest. Example: floor "1F", room "Hall", device
     * "Speaker" gives "1F-Hall-Speaker"; with no floor it gives "Hall-Speaker"; with only a device
     * name it gives "Speaker". With no device name it shows unknownDevice, even when floor and
     * room are known.
     */
    private void setDeviceName() {
        if (mFloorName != null && mRoomName != null && mDeviceName != null) {
            deviceName.setText(mFloorName + "-" + mRoomName + "-" + mDeviceName);
        } else {
            if (mRoomName != null && mDeviceName != null) {
                deviceName.setText(mRoomName + "-" + mDeviceName);
            } else {
                if (mDeviceName != null) {
                    deviceName.setText(mDeviceName);
                } else {
                    deviceName.setText(unknownDevice);
                }
            }
        }
    }

    /**
     * Shows the pressed heart when the current song id is in mCollectSongIDList and the default
     * heart otherwise. It is called after each status and after a successful collect or uncollect.
     */
    private void setCollectImage() {
        if (myMusic != null) {
            String songId = myMusic.getSongId();
            if (mCollectSongIDList != null) {
                if (mCollectSongIDList.contains(songId)) {
                    collect_image.setImageResource(R.mipmap.shoucang_anxia);
                } else {
                    collect_image.setImageResource(R.mipmap.shoucang_moren);
                }
            } else {
                Log.e(TAG, "mCollectSongIDList\u4e3a\u7a7a");
            }
        } else {
            Log.e(TAG, "myMusic\u4e3a\u7a7a");
        }
    }

    /**
     * Applies the device's volume only when more than 1000 ms have passed since the last volume
     * command. Example: release at t; a status at t+400 ms leaves the bar alone, while one at
     * t+1200 ms moves it.
     */
    private void setVoice() {
        if ((System.currentTimeMillis() - controlVolumeTime) > 1000) {
            // A max volume of 0 resets the bar to max 100 at position 0; a negative max changes
            // nothing.
            if (myMusic.getMaxVolume() == 0) {
                voiceSeekBar.setMax(100);
                voiceSeekBar.setProgress(0);
            } else if (myMusic.getMaxVolume() > 0) {
                voiceSeekBar.setMax(myMusic.getMaxVolume());
                voiceSeekBar.setProgress(myMusic.getCurrentVolume());
            }
        }
    }

    private void setPlayPauseImage() {
        // States 1 and 2 share one icon, and states 3 and -1 share the other; any other value
        // keeps the current icon.
        int isPlayed = myMusic.getIsPlayed();
        switch (isPlayed) {
            case 1:
                play_pause_image.setImageResource(R.mipmap.sheng_bi_ke_bo_fang);
                break;
            case 2:
                play_pause_image.setImageResource(R.mipmap.sheng_bi_ke_bo_fang);
                break;
            case 3:
                play_pause_image.setImageResource(R.mipmap.sheng_bi_ke_zan_ting);
                break;
            case -1:
                play_pause_image.setImageResource(R.mipmap.sheng_bi_ke_zan_ting);
                break;
        }
    }

    private void setMusicCover() {
        // Nothing is loaded when the status has no image path, so the previous cover stays. Glide
        // shows the default cover while loading and on load errors.
        String imgPath = myMusic.getImgPath();
        if (imgPath != null) {
            try {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.default_music_cover);
                requestOptions.error(R.mipmap.default_music_cover);
                // Any exception thrown while starting the load is swallowed, so a failed cover
                // load never stops the redraw.
                Glide.with(MusicDetailsActivity.this).load(imgPath).apply(requestOptions).into(music_cover);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Example of the window: release at t; a status at t+1500 ms leaves the thumb where the user
     * put it, and one at t+2500 ms moves it to the device's position.
     */
    private void setSeekBarCurrentProgress() {
        // Skip updates shortly after the user moved the progress bar
        if ((System.currentTimeMillis() - controlProgressTime) > (2 * 1000)) {
            progress_seekBar.setProgress(myMusic.getProgress());
        }
    }

    private void setCurrentProgressText() {
        // The elapsed-time text is not held back by the 2000 ms window, so it follows the device
        // even while the thumb is held.
        String time = getTime(myMusic.getProgress());
        if (time != null) {
            progress.setText(time);
        }


    }

    private void setMaxProgressText() {
        String time = getTime(myMusic.getMaxProgress());
        if (time != null) {
            max_progress.setText(time);
        }
    }

    /**
     * The bar's max is the song length in the same units the device reports progress in, and
     * getTime formats both.
     */
    private void setSeekBarMaxProgress() {
        int maxProgress = myMusic.getMaxProgress();
        progress_seekBar.setMax(maxProgress);
    }

    void setSinger() {
        String singer = myMusic.getSinger();
        if (singer != null) {
            singer_name.setText(singer);
        }
    }

    private void setSongName() {
        String name = myMusic.getName();
        if (name != null) {
            song_name.setText(name);
        }
    }

    /**
     * Reads everything from the intent once; the localized strings are loaded from
     * MyApplication.context so that background callbacks can use them later.
     */
    private void getData() {
        UUID = getIntent().getStringExtra("UUID");
        // Defaults to -1 when the intent has no "DeviceID" extra.
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);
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
        Log.e(TAG, "mDeviceInnerID:" + mDeviceInnerID);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no new status can queue work. It then drops pending handler work
        // and closes both dialogs before the window goes away.
        RabbitMQUtil.getRabbitMQUtil().removeListener(this);
        handler.removeCallbacksAndMessages(null);
        if (currenListDialog != null && currenListDialog.isShowing()) {
            currenListDialog.dismiss();
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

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

    @Override
    public void onReceiveMusicInfo(MyMusic data) {
        if (data != null) {
            if (data.getUuid().equals(UUID)) {

                int playMode = data.getPlayMode();
                Log.e(TAG, playMode + "");
                // A toast appears only when a previous status exists and the mode changed. The
                // first status after opening never toasts, and mode 3 uses the long duration.
                if (myMusic != null) {
                    if (playMode != myMusic.getPlayMode()) {
                        switch (playMode) {
                            case 0:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MusicDetailsActivity.this, switchedToListPlay, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 1:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MusicDetailsActivity.this, switchedToSingleLoop, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 2:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MusicDetailsActivity.this, switchedToShuffle, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 3:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MusicDetailsActivity.this, switchedToSequentialPlay, Toast.LENGTH_LONG).show();
                                    }
                                });
                                break;
                        }
                    }
                }
                // Stored only after the mode comparison, which still needs the previous status in
                // myMusic.
                myMusic = data;
                handler.sendEmptyMessage(0);

            } else {
                Log.e(TAG, "UUID\u4e0d\u5bf9");
            }
        }

    }

    @Override
    public void onReceiveCurrentSongList(CurrentSongList data) {

        if (isClickQueryCurrentSongList) {
            isClickQueryCurrentSongList = false;
            if (data != null && data.getUuid() != null) {
                // A matching list is stored in currentSongList; message 1 then copies it into the
                // adapter and opens the dialog.
                if (data.getUuid().equals(UUID)) {
                    currentSongList = data;
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }


    // Formats a duration in seconds as mm:ss or hh:mm:ss
    public static String getTime(int time) {
        // Example: 45 gives "00:45"; 125 gives "02:05"; 3725 gives "01:02:05", since 3725/3600 is
        // 1, 125/60 is 2 and the remainder is 5.
        if (time < 60) {
            return String.format("00:%02d", time % 60);
        } else if (time < 60 * 60) {
            return String.format("%02d:%02d", time / 60, time % 60);
        } else {
            return String.format("%02d:%02d:%02d", time / (60 * 60), time % (60 * 60) / 60, time % 60);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.song_progress:
                final int progress = seekBar.getProgress();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (UUID != null) {
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            // Command type 9 carries the released position as the music progress.
                            controlMessageBean.setCommandType(9);
                            controlMessageBean.setMusicProgress(progress);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                // Stamped just before publishing, so device progress is ignored
                                // for 2000 ms and the thumb stays where the user released it.
                                controlProgressTime = System.currentTimeMillis();
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + MusicDetailsActivity.this.UUID, gson.toJson(controlMessageBean));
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

    @Override
    protected void onResume() {
        super.onResume();
        isClickQueryCurrentSongList = false;
        RabbitMQUtil.getRabbitMQUtil().addListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (UUID != null) {
                    ControlMessageBean controlMessageBean = new ControlMessageBean();
                    // Command type 1 carries only the serial number and is sent on each resume.
                    controlMessageBean.setCommandType(1);
                    controlMessageBean.setSerialNumber(UUID);
                    try {
                        RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID, gson.toJson(controlMessageBean));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Refreshes favourites on every resume. The query only adds ids, so results merge into the
        // ids already cached.
        mQueryCollectSong();
    }

    /**
     * Asks the HTTP API which songs are favourites for mDeviceInnerID and the user id stored in
     * SPUtils. It returns before showing the loading dialog when there is no device id.
     */
    private void mQueryCollectSong() {
        if (mDeviceInnerID == null) return;
        showLoadingDialog();
        QueryCollectSongRequestjz queryCollectSongRequestjz = new QueryCollectSongRequestjz();
        queryCollectSongRequestjz.setDeviceid(mDeviceInnerID);
        QueryCollectSongRequestjz.CcBean ccBean = new QueryCollectSongRequestjz.CcBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        queryCollectSongRequestjz.setCc(ccBean);
        try {
            // The call is enqueued, so its results arrive in the callbacks; the catch only covers
            // exceptions thrown while the request is being built or enqueued.
            MyApplication.mibeeAPI.mQueryCollectSong(queryCollectSongRequestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<QueryCollectSongResponsejz>() {
                @Override
                public void onResponse(Call<QueryCollectSongResponsejz> call, Response<QueryCollectSongResponsejz> response) {
                    dismissLoadingDialog();
                    if (response != null) {
                        QueryCollectSongResponsejz body = response.body();
                        // Only errcode 0 is used; other codes, empty bodies and failures just
                        // close the loading dialog.
                        if (body != null && body.getErrcode() == 0) {
                            List<String> strings = body.getMsgbody();
                            if (strings != null && strings.size() > 0) {
                                int size = strings.size();
                                if (size > 0) {
                                    for (int i = 0; i < size; i++) {
                                        String string = strings.get(i);
                                        if (string != null) {
                                            // Each msgbody entry is parsed as a JSON EglSong, and
                                            // only its song id is kept.
                                            EglSong myMusic = gson.fromJson(string, EglSong.class);
                                            if (myMusic != null) {
                                                String songID = myMusic.getSongId();
                                                // Skips null and duplicate ids. Example: cached
                                                // ["a"] and a reply with ids "a" and "b" gives ["a",
                                                // "b"].
                                                if (songID != null && !mCollectSongIDList.contains(songID)) {
                                                    // The heart icon is not redrawn here; it picks up
                                                    // the new ids on the next redraw from message 0.
                                                    mCollectSongIDList.add(songID);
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
                public void onFailure(Call<QueryCollectSongResponsejz> call, Throwable t) {
                    // A network failure only closes the loading dialog and leaves the cached ids
                    // as they were.
                    dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "mQueryCollectSong" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_cover:
                break;
            case R.id.collect_image_parent:
                // Toggles on the cached list: an id already cached is uncollected, any other is
                // collected. Nothing happens until a status with a song id is stored.
                if (myMusic != null) {
                    String songId = myMusic.getSongId();
                    if (songId != null) {
                        if (mCollectSongIDList != null) {
                            if (mCollectSongIDList.contains(songId)) {
                                deleteCollectSong();
                            } else {
                                collectSong();
                            }
                        }
                    }
                }
                break;
            case R.id.relativeLayout_back:
                finish();

                break;
            case R.id.list_mode_parent:
                openScreew();
                if (myMusic != null) {
                    int playMode = myMusic.getPlayMode();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 1000);

                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (UUID != null) {
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            // Command type 6 carries no parameters; the new mode is learned from
                            // the next status, and onReceiveMusicInfo toasts it.
                            controlMessageBean.setCommandType(6);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + UUID, gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            case R.id.prev:
                openScreew();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (UUID != null) {
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            // The previous button sends command type 2.
                            controlMessageBean.setCommandType(2);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + MusicDetailsActivity.this.UUID, gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;

            case R.id.play_pause_image:
                openScreew();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (UUID != null) {
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            // The play/pause button sends command type 4, and the icon changes
                            // only when the next status reports its state.
                            controlMessageBean.setCommandType(4);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + MusicDetailsActivity.this.UUID, gson.toJson(controlMessageBean));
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
                        if (UUID != null) {
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            // The next button sends command type 3.
                            controlMessageBean.setCommandType(3);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + MusicDetailsActivity.this.UUID, gson.toJson(controlMessageBean));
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
                // Set on the main thread before the request is sent, so a reply cannot be checked
                // against the flag before it is raised.
                isClickQueryCurrentSongList = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (UUID != null) {
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            // Command type 12 requests the current playlist; the reply arrives in
                            // onReceiveCurrentSongList.
                            controlMessageBean.setCommandType(12);
                            controlMessageBean.setSerialNumber(UUID);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + MusicDetailsActivity.this.UUID, gson.toJson(controlMessageBean));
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
     * Shows no loading dialog. The id removed from the list is the one captured when the request
     * is built.
     */
    private void deleteCollectSong() {
        // Needs a current song; the request carries mDeviceInnerID, the user id from SPUtils and
        // the token.
        if (myMusic == null) return;
        DeleteSongRequestjz deleteSongRequestjz = new DeleteSongRequestjz();
        deleteSongRequestjz.setDeviceid(mDeviceInnerID);
        DeleteSongRequestjz.CCBean ccBean = new DeleteSongRequestjz.CCBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        deleteSongRequestjz.setCc(ccBean);
        final String songId = myMusic.getSongId();
        deleteSongRequestjz.setSongid(songId);
        MyApplication.mibeeAPI.mDeletetSong(deleteSongRequestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                if (response != null) {
                    SendCodejz body = response.body();
                    if (body != null && body.getErrcode() == 0) {
                        Toast.makeText(MusicDetailsActivity.this, songUnfavoredSuccessfully, Toast.LENGTH_LONG).show();
                        // List.remove(Object) drops one matching entry, after which the heart is
                        // redrawn from the updated list.
                        mCollectSongIDList.remove(songId);
                        setCollectImage();
                    } else {
                        Toast.makeText(MusicDetailsActivity.this, songUnfavoredFailed, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                // Network failures and non-zero codes show the same failure message, and the
                // cached list is left unchanged.
                Toast.makeText(MusicDetailsActivity.this, songUnfavoredFailed, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void collectSong() {
        // Both the current song and a device id are required, and the loading dialog is shown only
        // once both checks pass.
        if (myMusic == null) return;
        if (mDeviceInnerID == null) return;
        showLoadingDialog();
        CollectSongRequestjz collectSongRequest = new CollectSongRequestjz();
        final String songId = myMusic.getSongId();
        collectSongRequest.setSongid(songId);
        // The whole current status object is serialized as the stored content, not just the song
        // id.
        String strings = gson.toJson(myMusic);
        collectSongRequest.setContent(strings);
        collectSongRequest.setDeviceid(mDeviceInnerID);
        CollectSongRequestjz.CCBean ccBean = new CollectSongRequestjz.CCBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        collectSongRequest.setCc(ccBean);
        MyApplication.mibeeAPI.mCollectSong(collectSongRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                dismissLoadingDialog();
                // The id added to the list is the one captured when the request was built. On a
                // non-zero errcode the server's errmsg is shown as is.
                SendCodejz body = response.body();
                if (body != null) {
                    if (body.getErrcode() == 0) {
                        Toast.makeText(MusicDetailsActivity.this, songCollectionSucceeded, Toast.LENGTH_LONG).show();
                        // The id is appended without a duplicate check; onClick calls this only
                        // when the id is not already cached.
                        mCollectSongIDList.add(songId);
                        setCollectImage();
                    } else {
                        Toast.makeText(MusicDetailsActivity.this, body.getErrmsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                dismissLoadingDialog();
                // The failure message is followed by a colon and the throwable's message.
                Toast.makeText(MusicDetailsActivity.this, songCollectionFailed + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onCurrentSongListItemClick(JdSong jdSong, int position) {
        openScreew();
        if (currenListDialog != null) {
            if (currenListDialog.isShowing()) {
                currenListDialog.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (UUID != null) {
                            ControlMessageBean controlMessageBean = new ControlMessageBean();
                            controlMessageBean.setCommandType(13);
                            controlMessageBean.setSerialNumber(UUID);
                            // Command type 13 carries the adapter position as the song index,
                            // matching the list order copied from currentSongList.
                            controlMessageBean.setPlaySongIndex(position);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send." + MusicDetailsActivity.this.UUID, gson.toJson(controlMessageBean));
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

    // Sends data point 701 with value 1 to the device before a control command
    private void openScreew() {
        // A new bean is built each time and placed in the shared queryDeviceData, which is then
        // serialized and sent through MQClient rather than RabbitMQUtil.
        devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
        // mDeviceID comes from the intent and is -1 when the extra was missing.
        devdpmsgBean.setDevid(mDeviceID);
        devdpmsgBean.setDpid(701);
        devdpmsgBean.setData(1);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
    }

}
