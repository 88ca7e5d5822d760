/*
 * Lets the user set the music-player parameters for one step of a scene being built, then writes
 * them back into that scene. onCreate takes the first selected device from AddSceneBridgejz and
 * loads its datapoint definitions from the local greenDAO table by protocol id. It then reads any
 * values the bridge's scene device list already holds for that device and renders one row per
 * parameter. Tapping a row opens a chooser with startActivityForResult, and onActivityResult
 * stores the returned value in the matching m*Value field (-1 means unset) and redraws that row.
 * Confirming removes the scene entries of every selected device, appends new entries built from
 * the current values, and finishes.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.dialogjz.SelectVolumeDialogjz;
import com.mitanex.wy.entityjz.PlaySongBeanjz;
import com.mitanex.wy.entityjz.QuerySceneSongjz;
import com.mitanex.wy.entityjz.SceneSongBeanjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.scene.SelectMusicFromMusicPlistjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.activity.SelectShengBiKeSceneSongActivityjz;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类名：MusicParameterListActivityjz（添加场景之音乐参数设置）
 *
 * 参数说明：
 *  一：mDevice  当前选择的设备
 *  二：devlistBeanList 场景参数中的集合
 */
public class MusicParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    String TAG = "MusicParameterListActivity";
    /**
     * Each *_parent view is a tappable row whose click is routed through onClick, and the text_*
     * view with the same stem shows that row's current value.
     */
    View power_parent,play_state_parent,play_mode_parent,music_source_parent,volume_parent,song_parent,time_delay_parent,scene_song_parent,door_bell_parent;
    View relativeLayout_back;
    TextView text_power,text_play_state,text_music_source,text_play_mode,text_volume,text_song,text_time_delay,text_scene_song,text_door_bell;
    TextView bottom_make_sure,bottom_cancel;

    TextView top_device_type;

    /**
     * One Gson instance parses incoming scene-music replies and stored song data, and serialises
     * beans for log output.
     */
    Gson gson = new Gson();

    /**
     * These are the request codes passed to startActivityForResult, 0 through 8. Each must stay
     * distinct, because onActivityResult picks the field to update purely by comparing requestCode
     * against them.
     */
    private int set_power_code = 0;         //开关
    private int set_play_state_code = 1;    //播放暂停
    private int set_music_source_code = 2;  //音源
    private int set_play_mode_code = 3;
    private int set_volume_code = 4;
    private int set_play_song_code = 5;     //播放的歌曲
    private int set_time_delay_code = 6;
    private int set_scene_song_code = 7;    //场景歌曲
    private int set_door_bell_code = 8;     //门铃

    /**
     * Filled by initMusicType with twelve localized category labels.
     */
    List<String> music_type_list = new ArrayList<>();

    /**
     * Localized labels are loaded once in initData. The volume and delay labels also serve as
     * keys: onActivityResult compares a chooser's returned text against them to recover the
     * numeric value, so they must match the text the chooser sends back.
     */
    private String sceneAdd;
    private String music2;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    private String allMusic;
    private String memoryMusic;
    private String SDCardMusic;
    private String UDiskMusic;
    private String lightMusic;
    private String popMusic;
    private String classicalMusic;
    private String rockAndRollMusic;
    private String receiveAVisitorPattern;
    private String eatingPattern;
    private String entertainMode;
    private String leisurePattern;
    private String mute;
    private String moderate;
    private String highPitch;

    /**
     * Current value of each parameter. -1 means unset: the matching set* method leaves its row
     * alone, and the matching get*Dp method returns null so the value is left out of the saved
     * scene.
     */
    private int mPowerValue = -1;
    private int mPlayValue = -1;
    private int mMusicSourceValue = -1;
    private int mPlayModeValue = -1;
    private int mVolumeValue = -1;
    private int mSceneSongValue = -1;   //场景歌曲的值
    private int mDoorBellValue = -1;    //门铃
    private int mDelayValue = -1;

    /**
     * Datapoint definitions for the current device, each found by tag in datapointBeanList. A null
     * field means the device's protocol has no point with that tag; the row is then hidden or left
     * blank and the value is never saved.
     */
    private DatapointBean powerDataPointBean = null;            //开关属性
    private DatapointBean playDataPointBean = null;             //播放暂停属性
    private DatapointBean musicSourceDataPointBean = null;      //音源属性
    private DatapointBean playModeDataPointBean = null;         //播放模式属性
    private DatapointBean volumeDataPointBean = null;           //音量属性
    private DatapointBean songDataPointBean = null;             //要播放的歌曲属性
    private DatapointBean sceneSongDataPointBean = null;        //场景歌曲属性
    private DatapointBean doorBellDataPointBean = null;         //门铃属性

    /**
     * All datapoint rows whose protocol id matches mDevice, loaded by getDataPointBeanList; the
     * tag lookups in onCreate pick from this list.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    /**
     * Fetched once in onCreate from the bridge. The value getters search it by device id and then
     * by datapoint id, and getSceneDeviceMap indexes it by device id.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;      //用于存放场景数据的集合
    /**
     * The first device in the bridge's selection. It supplies the device id for every lookup and
     * query, but the values edited here are saved onto every selected device when the user
     * confirms.
     */
    ProjectListResponse.Device mDevice;
    /**
     * Starts as an empty bean so that getSongDp always has an object to store. getSongValue may
     * replace it with the stored song, and a song-chooser result overwrites its resid and name.
     */
    private PlaySongBeanjz playSongBean = new PlaySongBeanjz();         //要播放的歌曲
    /**
     * The latest scene-music reply for mDevice; it is only assigned inside the handler once a
     * matching reply arrives.
     */
    SceneSongBeanjz mSceneSongBean;
    private TextView title_text_view;


    /**
     * The handler is created during field initialisation on the main thread, so the no-argument
     * constructor binds it to the main Looper. Replies from both the client callback and EventBus
     * are posted here as what 0, which keeps all view updates on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // A cheap substring test comes first, so that only messages mentioning scene music
                // are handed to Gson.
                if (message.contains("scenemusic")) {
                    // Any parse or cast failure is caught and dropped, so a malformed message
                    // leaves mSceneSongBean and the screen unchanged.
                    try {
                        SceneSongBeanjz mTcpScenemusicBean = gson.fromJson(message, SceneSongBeanjz.class);
                        if (mTcpScenemusicBean != null) {
                            SceneSongBeanjz.ScenemusicBean scenemusic = mTcpScenemusicBean.getScenemusic();
                            // Replies for other devices are ignored, because the query sent in
                            // onResume only asks about mDevice and other screens may receive their
                            // own replies on the same channel.
                            if (scenemusic != null && scenemusic.getDevid() == mDevice.getDeviceid()) {
                                mSceneSongBean = mTcpScenemusicBean;
                                // The song value is read from the scene data only while none is
                                // set, before the title is rendered from this newly arrived list.
                                if (mSceneSongValue == -1) {
                                    getSceneSongValue();    //获取场景歌曲的值
                                }
                                // Re-rendering here is what normally fills the scene-song title.
                                // At onCreate time mSceneSongBean is still null, so the first
                                // setSceneSongBean call there cannot match any song.
                                setSceneSongBean();
                            }
                        }
                    } catch (Exception e) {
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
        setContentView(R.layout.activity_music_setting2);
        // The order below matters. Views must exist before listeners are attached, and initData
        // must load the strings before they are put in the title bar or the music-type list.
        initView();
        initListener();
        initData();
        title_text_view.setText(sceneAdd);
        top_device_type.setText(music2);
        initMusicType();
        // mDevice has to be set before anything below that reads a device id or protocol id; if
        // the bridge has no selected devices it stays null.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies the values stored in the scene into the device's own dplist, so that the device
        // bean carries the scene's data for every point it has.
        updateAdapterData(mDevice, devlistBeanList);
        // The datapoint definitions must be loaded before the value getters run, because each
        // getter needs its bean's id to know which dpid to look for.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        playDataPointBean = getPlayDataPointBean(datapointBeanList);
        musicSourceDataPointBean = getMusicSourceDataPointBean(datapointBeanList);
        playModeDataPointBean = getPlayModeDataPointBean(datapointBeanList);
        volumeDataPointBean = getVolumeDataPointBean(datapointBeanList);
        songDataPointBean = getSongDataPointBean(datapointBeanList);
        sceneSongDataPointBean = getSceneSongDataPointBean(datapointBeanList);
        doorBellDataPointBean = getDoorBellDataPointBean(datapointBeanList);
        // These calls pull the stored scene values into the m*Value fields. They must finish
        // before the set* calls below, which render whatever those fields hold.
        getPowerValue();
        getPlayValue();
        getMusicSourceValue();
        getPlayModeValue();
        getVolumeValue();
        getSongValue();
        getSceneSongValue();
        getDoorBellValue();
        getDelayValue();
        // The rows are rendered from the values just loaded; rows whose value is still -1 keep
        // their layout defaults.
        setPower();
        setPlay();
        setMusicSource();
        setPlayMode();
        setVolume();
        setSong();
        setSceneSongBean();
        setDoorBell();
        setDelayTime();
    }

    /**
     * All labels are read through the application context, not this activity's wrapped context.
     */
    private void initData() {
        sceneAdd = MyApplication.context.getResources().getString(R.string.sceneAdd);
        music2 = MyApplication.context.getResources().getString(R.string.music2);
        noSet = MyApplication.context.getResources().getString(R.string.notSet);
        noAction = MyApplication.context.getResources().getString(R.string.noAction);
        second = MyApplication.context.getResources().getString(R.string.second);
        minute = MyApplication.context.getResources().getString(R.string.minute);
        allMusic = MyApplication.context.getResources().getString(R.string.allMusic);
        memoryMusic = MyApplication.context.getResources().getString(R.string.memoryMusic);
        SDCardMusic = MyApplication.context.getResources().getString(R.string.SDCardMusic);
        UDiskMusic = MyApplication.context.getResources().getString(R.string.UDiskMusic);
        lightMusic = MyApplication.context.getResources().getString(R.string.lightMusic);
        popMusic = MyApplication.context.getResources().getString(R.string.popMusic);
        classicalMusic = MyApplication.context.getResources().getString(R.string.classicalMusic);
        rockAndRollMusic = MyApplication.context.getResources().getString(R.string.rockAndRollMusic);
        receiveAVisitorPattern = MyApplication.context.getResources().getString(R.string.visiting);
        eatingPattern = MyApplication.context.getResources().getString(R.string.dinner);
        entertainMode = MyApplication.context.getResources().getString(R.string.entertain);
        leisurePattern = MyApplication.context.getResources().getString(R.string.leisure);
        mute = MyApplication.context.getResources().getString(R.string.mute);
        moderate = MyApplication.context.getResources().getString(R.string.moderate);
        highPitch = MyApplication.context.getResources().getString(R.string.highPitch);
    }

    /**
     * The back area, both bottom buttons and every parameter row all route to the single onClick
     * switch.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        play_state_parent.setOnClickListener(this);
        play_mode_parent.setOnClickListener(this);
        music_source_parent.setOnClickListener(this);
        volume_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
        song_parent.setOnClickListener(this);
        scene_song_parent.setOnClickListener(this);
        door_bell_parent.setOnClickListener(this);
    }

    /**
     * Binds the views from activity_music_setting2; this must run before initListener and before
     * any set* method touches a view.
     */
    private void initView() {
        top_device_type = findViewById(R.id.top_device_type);
        title_text_view = findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = findViewById(R.id.text_power);
        text_play_state = findViewById(R.id.text_play_state);
        text_music_source = findViewById(R.id.text_music_source);
        text_play_mode = findViewById(R.id.text_play_mode);
        text_volume = findViewById(R.id.text_volume);
        text_song = findViewById(R.id.text_song);
        text_scene_song = findViewById(R.id.text_scene_song);
        text_door_bell = findViewById(R.id.text_door_bell);
        power_parent = findViewById(R.id.power_parent);
        play_state_parent = findViewById(R.id.play_state_parent);
        play_mode_parent = findViewById(R.id.play_mode_parent);
        music_source_parent = findViewById(R.id.music_source_parent);
        volume_parent = findViewById(R.id.volume_parent);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        song_parent = findViewById(R.id.song_parent);
        scene_song_parent = findViewById(R.id.scene_song_parent);
        door_bell_parent = findViewById(R.id.door_bell_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
    }

    /**
     * Rebuilds the list in a fixed order. It runs after initData, because the strings it adds are
     * only loaded there.
     */
    private void initMusicType() {
        if (music_type_list != null) {
            music_type_list.clear();
            music_type_list.add(allMusic);
            music_type_list.add(memoryMusic);
            music_type_list.add(SDCardMusic);
            music_type_list.add(UDiskMusic);
            music_type_list.add(lightMusic);
            music_type_list.add(popMusic);
            music_type_list.add(classicalMusic);
            music_type_list.add(rockAndRollMusic);
            music_type_list.add(receiveAVisitorPattern);
            music_type_list.add(eatingPattern);
            music_type_list.add(entertainMode);
            music_type_list.add(leisurePattern);
        }
    }

    /**
     * 设置门铃
     */

    private void setDoorBell() {
        // The door-bell row is shown only when the device's protocol defines a point tagged
        // doorbell; otherwise it is hidden entirely.
        if (doorBellDataPointBean != null) {
            door_bell_parent.setVisibility(View.VISIBLE);
            String values = doorBellDataPointBean.getValues();
            String names = doorBellDataPointBean.getNames();
            try {
                // The names and values JSON arrays of the datapoint are turned into a
                // value-to-label map, and the current value is looked up in it.
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mDoorBellValue);
                // This row falls back to the not-set label when no label exists for the current
                // value, which covers the initial -1.
                if (value != null && value.length() > 0) {
                    text_door_bell.setText(value);
                } else {
                    text_door_bell.setText(noSet);
                }
            } catch (JSONException e) {
                // If the stored JSON is malformed, the row text is left as it was.
                e.printStackTrace();
            }
        } else {
            door_bell_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 获取门铃值
     */

    private void getDoorBellValue() {
        // Finds the door-bell value for mDevice in the scene data. The outer loop matches the
        // scene entry by device id, the inner loop matches the datapoint by dpid parsed from the
        // bean's string id, and the value found is written into the field.
        if (mDevice != null && doorBellDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(doorBellDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    // Nothing stops the loops at the first hit, so when several entries match, the
                    // last one wins.
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpid) {
                                    Object data = dplistBean.getData();
                                    // A null or empty value is skipped, leaving the field at -1
                                    // (unset).
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        // The value is parsed as a double first, because numbers
                                        // can arrive in floating form. For example "1.0" becomes
                                        // 1, and a fractional "2.7" is truncated to 2.
                                        mDoorBellValue = (int) Double.parseDouble(data.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取门铃属性
     */

    private DatapointBean getDoorBellDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first datapoint tagged doorbell, or null when the list is null or has no
        // such tag.
        DatapointBean mDoorBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null && datapointBean.getTag().equals("doorbell")) {
                    mDoorBean = datapointBean;
                    return mDoorBean;
                }
            }
        }
        return mDoorBean;
    }

    /**
     * 设置场景歌曲
     */

    private void setSceneSongBean() {
        // Shows the scene-song row only if the protocol defines a scene_music point. The title
        // appears only when a value is set, a reply list has arrived, and that list contains the
        // song id.
        if (sceneSongDataPointBean != null) {
            scene_song_parent.setVisibility(View.VISIBLE);
            if (mSceneSongValue != -1) {
                if (mSceneSongBean != null) {
                    SceneSongBeanjz.ScenemusicBean scenemusic = mSceneSongBean.getScenemusic();
                    if (scenemusic != null) {
                        List<SceneSongBeanjz.ScenemusicBean.ScenelistBean> scenelist = scenemusic.getScenelist();
                        if (scenelist != null) {
                            // Every entry whose song id matches sets the text, so with duplicates
                            // the last one shown wins. If nothing matches, the text from an
                            // earlier render stays.
                            for (int i = 0; i < scenelist.size(); i++) {
                                SceneSongBeanjz.ScenemusicBean.ScenelistBean scenelistBean = scenelist.get(i);
                                if (scenelistBean != null && scenelistBean.getSongId() == mSceneSongValue) {
                                    String songTitle = scenelistBean.getSongTitle();
                                    if (songTitle != null && songTitle.length() > 0) {
                                        text_scene_song.setText(songTitle);
                                    } else {
                                        text_scene_song.setText(noSet);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            scene_song_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 获取场景歌曲的值
     */
    private void getSceneSongValue() {
        // Same scene lookup as the other value getters, applied to the scene_music point. The
        // handler calls it too, but only while the value is still -1.
        if (mDevice != null && sceneSongDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(sceneSongDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpid) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        // The value is a song id compared against
                                        // ScenelistBean.getSongId in setSceneSongBean; "12.0"
                                        // becomes 12, for example.
                                        mSceneSongValue = (int) Double.parseDouble(data.toString());
                                        Log.e(TAG, "场景歌曲的值：" + mSceneSongValue);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取场景歌曲属性
     */
    private DatapointBean getSceneSongDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first datapoint tagged scene_music, or null when there is none.
        DatapointBean mSceneSongBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null && datapointBean.getTag().equals("scene_music")) {
                    mSceneSongBean = datapointBean;
                    return mSceneSongBean;
                }
            }
        }
        return mSceneSongBean;
    }

    /**
     * 设置播放的歌曲
     */

    private void setSong() {
        // Only a non-empty song name replaces the row text; with no name the layout's own text
        // remains.
        if (playSongBean != null) {
            try {
                String songsname = playSongBean.getSongsname();
                if (songsname != null && songsname.length() > 0) {
                    text_song.setText(songsname);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置音量
     */

    private void setVolume() {
        // Only the three levels the volume chooser offers have labels: 0 is mute, 7 is moderate
        // and 15 is high. Any other value, including -1, leaves the text unchanged.
        if (mVolumeValue != -1) {
            if (mVolumeValue == 0) {
                text_volume.setText(mute);
            } else if (mVolumeValue == 7) {
                text_volume.setText(moderate);
            } else if (mVolumeValue == 15) {
                text_volume.setText(highPitch);
            }
        }
    }

    /**
     * 设置播放模式
     */

    private void setPlayMode() {
        // The stored play-mode value is mapped to its label. A value missing from the map, -1 for
        // example, yields null, and TextView then shows an empty row.
        if (playModeDataPointBean != null) {
            String values = playModeDataPointBean.getValues();
            String names = playModeDataPointBean.getNames();
            HashMap<Integer, String> nameValueMap = null;
            try {
                nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mPlayModeValue);
                text_play_mode.setText(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置音源
     */

    private void setMusicSource() {
        // Same name/value lookup as setPlayMode, applied to the audio_src point.
        if (musicSourceDataPointBean != null) {
            String values = musicSourceDataPointBean.getValues();
            String names = musicSourceDataPointBean.getNames();
            HashMap<Integer, String> nameValueMap = null;
            try {
                nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mMusicSourceValue);
                text_music_source.setText(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置播放器
     */

    private void setPlay() {
        // Same name/value lookup as setPlayMode, applied to the play_pause point.
        if (playDataPointBean != null) {
            String values = playDataPointBean.getValues();
            String names = playDataPointBean.getNames();
            HashMap<Integer, String> nameValueMap = null;
            try {
                nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mPlayValue);
                text_play_state.setText(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取播放的歌曲
     */

    private void getSongValue() {
        // Unlike the numeric getters, this one stores an object. The song data may already be a
        // PlaySongBeanjz, or else its text form is parsed as JSON.
        if (mDevice != null && songDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(songDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpid) {
                                    Object data = dplistBean.getData();
                                    if (data != null) {
                                        // When the scene data already holds a PlaySongBeanjz
                                        // object, that same reference is kept rather than
                                        // re-parsed.
                                        if (data instanceof PlaySongBeanjz) {
                                            playSongBean = (PlaySongBeanjz) data;
                                        } else {
                                            if (data.toString() != null && data.toString().length() > 0) {
                                                try {
                                                    // A parse failure is ignored, and playSongBean keeps
                                                    // its previous bean (an empty one at start).
                                                    PlaySongBeanjz playSongBean = gson.fromJson(data.toString(), PlaySongBeanjz.class);
                                                    this.playSongBean = playSongBean;
                                                } catch (Exception e) {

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
        }
    }

    /**
     * 获取音量
     */

    private void getVolumeValue() {
        // Reads the stored volume for mDevice; setVolume only labels 0, 7 and 15.
        if (mDevice != null && volumeDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(volumeDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpid) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        mVolumeValue = (int) Double.parseDouble(data.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取播放模式值
     */

    private void getPlayModeValue() {
        // Reads the stored play-mode value for mDevice using the same scene lookup.
        if (mDevice != null && playModeDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(playModeDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpid) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        mPlayModeValue = (int) Double.parseDouble(data.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取音源值
     */

    private void getMusicSourceValue() {
        // Reads the stored audio-source value for mDevice using the same scene lookup.
        if (mDevice != null && musicSourceDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(musicSourceDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpid) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        mMusicSourceValue = (int) Double.parseDouble(data.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取播放器的值
     */

    private void getPlayValue() {
        // Reads the stored play/pause value for mDevice using the same scene lookup.
        if (mDevice != null && playDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(playDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpid) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        mPlayValue = (int) Double.parseDouble(data.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取播放的歌曲属性
     */
    private DatapointBean getSongDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first datapoint tagged play_song, or null when there is none.
        DatapointBean mSongBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null && datapointBean.getTag().equals("play_song")) {
                    mSongBean = datapointBean;
                    return mSongBean;
                }
            }
        }
        return mSongBean;
    }

    /**
     * 获取音量属性
     */
    private DatapointBean getVolumeDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first datapoint tagged volume, or null when there is none.
        DatapointBean mVolumeBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null && datapointBean.getTag().equals("volume")) {
                    mVolumeBean = datapointBean;
                    return mVolumeBean;
                }
            }
        }
        return mVolumeBean;
    }

    /**
     * 获取播放模式属性
     */
    private DatapointBean getPlayModeDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first datapoint tagged play_mode, or null when there is none.
        DatapointBean mPlayModeBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null && datapointBean.getTag().equals("play_mode")) {
                    mPlayModeBean = datapointBean;
                    return mPlayModeBean;
                }
            }
        }
        return mPlayModeBean;
    }

    /**
     * 获取音源属性
     */
    private DatapointBean getMusicSourceDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first datapoint tagged audio_src, or null when there is none.
        DatapointBean mSourceBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null && datapointBean.getTag().equals("audio_src")) {
                    mSourceBean = datapointBean;
                    return mSourceBean;
                }
            }
        }
        return mSourceBean;
    }

    /**
     * 获取播放器属性
     */
    private DatapointBean getPlayDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first datapoint tagged play_pause, or null when there is none.
        DatapointBean mPlayBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null && datapointBean.getTag().equals("play_pause")) {
                    mPlayBean = datapointBean;
                    return mPlayBean;
                }
            }
        }
        return mPlayBean;
    }

    /**
     * 获取延时时间
     */
    private void getDelayValue() {
        // The delay sits on the scene device entry itself, not in its dplist, so only the device
        // id is matched. If several entries match, the last one's delay is kept.
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    /**
     * 获取桥接类中的场景设备数据
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // The scene device list held by the AddSceneBridgejz singleton, shared with the other
        // scene-editing screens.
        return AddSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * 设置延时时间到控件上
     */

    private void setDelayTime() {
        // Turns the delay in seconds into its label; it is the inverse of the mapping in
        // onActivityResult. For example 180 becomes "3" + minute and 0 becomes the not-set label.
        // A value outside the table, such as 20, or -1 leaves the text unchanged.
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                text_time_delay.setText("1" + second);
            } else if (mDelayValue == 2) {
                text_time_delay.setText("2" + second);
            } else if (mDelayValue == 3) {
                text_time_delay.setText("3" + second);
            } else if (mDelayValue == 4) {
                text_time_delay.setText("4" + second);
            } else if (mDelayValue == 5) {
                text_time_delay.setText("5" + second);
            } else if (mDelayValue == 6) {
                text_time_delay.setText("6" + second);
            } else if (mDelayValue == 7) {
                text_time_delay.setText("7" + second);
            } else if (mDelayValue == 8) {
                text_time_delay.setText("8" + second);
            } else if (mDelayValue == 9) {
                text_time_delay.setText("9" + second);
            } else if (mDelayValue == 10) {
                text_time_delay.setText("10" + second);
            } else if (mDelayValue == 30) {
                text_time_delay.setText("30" + second);
            } else if (mDelayValue == 60) {
                text_time_delay.setText("1" + minute);
            } else if (mDelayValue == 180) {
                text_time_delay.setText("3" + minute);
            } else if (mDelayValue == 300) {
                text_time_delay.setText("5" + minute);
            } else if (mDelayValue == 600) {
                text_time_delay.setText("10" + minute);
            }
        }
    }

    /**
     * 设置开关
     */

    private void setPower() {
        // Same name/value lookup as setPlayMode, applied to the screen_sw point.
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            HashMap<Integer, String> nameValueMap = null;
            try {
                nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mPowerValue);
                text_power.setText(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取开关值
     */
    private void getPowerValue() {
        // Reads the stored power value for mDevice using the same scene lookup.
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpid) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        mPowerValue = (int) Double.parseDouble(data.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 将两个JSON的数组字符串解析成对应的哈希表
     *
     * @param nameArrayStr  名称数组
     * @param valueArrayStr 值数组
     * @return 值到名称的哈希表
     * @throws JSONException
     */
    private HashMap<Integer, String> getNameValueMap(String nameArrayStr, String valueArrayStr) throws JSONException {
        // Pairs two parallel JSON arrays position by position into a value-to-name map. For
        // example names ["Off","On"] with values [0,1] give {0:"Off", 1:"On"}, so a value of 1
        // shows "On". A malformed array throws JSONException to the caller.
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray jsonNameArray = new JSONArray(nameArrayStr);
        JSONArray jsonValueArray = new JSONArray(valueArrayStr);
        // When the two arrays differ in length, the map is returned empty and every lookup yields
        // null.
        if (jsonNameArray.length() == jsonValueArray.length()) {
            for (int i = 0; i < jsonValueArray.length(); i++) {
                int value = jsonValueArray.getInt(i);
                String name = jsonNameArray.getString(i);
                // If a value appears twice, the name at the later position replaces the earlier
                // one.
                nameValueMap.put(value, name);
            }
        }
        return nameValueMap;
    }

    /**
     * 获取第一个设备
     */
    private void getFirstDevice() {
        // Takes index 0 of the bridge's selection; if the selection is null or empty, mDevice
        // stays null.
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * 功能是将场景参数中对应数据更新到面板列表上
     *
     * @param mChangedDevice  有改变的设备
     * @param devlistBeanList 场景数据
     */
    public void updateAdapterData(ProjectListResponse.Device mChangedDevice, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // Writes the scene's stored data into each datapoint of the given device bean and sets the
        // same list back on the device. Datapoints the scene does not cover get an empty string.
        if (mChangedDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mChangedDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    // mGetData returns an empty string when the device or the dpid is not in the
                    // scene data.
                    Object data = mGetData(mChangedDevice.getDeviceid(), dpid, devlistBeanList);
                    // Both null and a value whose text is empty are normalised to "", so later
                    // code sees a single "no data" form.
                    if (data == null) {
                        dpBean.setData("");
                    } else {
                        if (data.toString().equals("")) {
                            dpBean.setData("");
                        } else {
                            dpBean.setData(data);
                        }
                    }
                }
                mChangedDevice.setDplist(dplist);
            }
        }
    }

    /**
     * 功能是根据设备ID和dpid和场景数据获取对应的dpbean中的data数据
     *
     * @param deviceid        设备ID
     * @param dpid            DPID
     * @param devlistBeanList 场景数据
     * @return 找到的data，找不到时返回空字符串
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // Finds the data for one device id and dpid. It returns the first match at once, unlike
        // the value getters, which keep the last one. It returns "" when nothing matches or the
        // list is null or empty.
        Object data = "";
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int index = 0; index < devlistBeanList.size(); index++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(index);
                if (devlistBean != null && deviceid == devlistBean.getDevid()) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (int i = 0; i < dplist.size(); i++) {
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(i);
                            if (dplistBean != null) {
                                if (dpid == dplistBean.getDpid()) {
                                    Object tempData = dplistBean.getData();
                                    return tempData;
                                }
                            }
                        }
                    }
                }
            }
        }
        return data;
    }


    @Override
    public void onClick(View v) {
        // The rows for enumerated points open SetParameterActivityjz, the volume and delay rows
        // open their dialogs, and the song rows open song pickers. Each result comes back through
        // onActivityResult under the request code passed here.
        Intent intent;
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The datapoint definition and its current value are stored in the bridge just
                // before the generic parameter screen starts; its choice returns as the
                // DataPointValue extra.
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                intent = new Intent(this,SetParameterActivityjz.class);
                this.startActivityForResult(intent,set_power_code);
                this.overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.play_state_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(playDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPlayValue);
                intent = new Intent(this,SetParameterActivityjz.class);
                this.startActivityForResult(intent,set_play_state_code);
                this.overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.music_source_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(musicSourceDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mMusicSourceValue);
                intent = new Intent(this,SetParameterActivityjz.class);
                this.startActivityForResult(intent,set_music_source_code);
                this.overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.play_mode_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(playModeDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPlayModeValue);
                intent = new Intent(this,SetParameterActivityjz.class);
                this.startActivityForResult(intent,set_play_mode_code);
                this.overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.volume_parent:
                // The volume dialog gets no datapoint; it returns the chosen label as selecttext,
                // and onActivityResult maps that label to 0, 7 or 15.
                intent = new Intent(this, SelectVolumeDialogjz.class);
                this.startActivityForResult(intent, set_volume_code);
                this.overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                intent = new Intent(this, SelectDelayDialogjz.class);
                this.startActivityForResult(intent, set_time_delay_code);
                this.overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            // Saves the step. First the existing scene entries of every selected device are
            // removed; then one new entry per selected device, built from the current values, is
            // appended. Removing first stops a selected device from appearing under both its old
            // and its new entry.
            case R.id.bottom_make_sure:
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice = removeRepeatDevice(selectDeviceID);
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                removeRepeatDevice.addAll(sceneDeviceBySelectDevice);
                // The merged list is set both on SceneDetailsActivityjz's static profile bean and
                // back on the bridge.
                SceneDetailsActivityjz.porfileBean.setDevlist(removeRepeatDevice);  //设置场景
                AddSceneBridgejz.getInstance().setDevlistBean(removeRepeatDevice);  //设置桥接类的数据类型
                for(int i = 0;i<removeRepeatDevice.size();i++){
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = removeRepeatDevice.get(i);
                    Log.e(TAG,gson.toJson(devlistBean));
                }
                finish();
                break;
            case R.id.song_parent:
            {
                // The song picker depends on the protocol of the play_song point. Protocol id 702
                // opens SelectShengBiKePlaySongActivityjz, and anything else, or a missing point,
                // opens SelectMusicFromMusicPlistjz. Every branch passes the device id as devid.
                if (songDataPointBean != null) {
                    if (songDataPointBean.getProtocolid() == 702) {
                        Intent intent1 = new Intent(this, SelectShengBiKePlaySongActivityjz.class);
                        intent1.putExtra("devid", mDevice.getDeviceid());
                        this.startActivityForResult(intent1, set_play_song_code);
                    } else {
                        Intent intent1 = new Intent(this, SelectMusicFromMusicPlistjz.class);
                        intent1.putExtra("devid", mDevice.getDeviceid());
                        this.startActivityForResult(intent1, set_play_song_code);
                    }
                } else {
                    Intent intent1 = new Intent(this, SelectMusicFromMusicPlistjz.class);
                    intent1.putExtra("devid", mDevice.getDeviceid());
                    this.startActivityForResult(intent1, set_play_song_code);
                }
            }
                break;
            case R.id.scene_song_parent:
                // The scene-song picker receives the device id under the extra name DeviceID and
                // returns the chosen song as SongID.
                Intent intent12 = new Intent(this, SelectShengBiKeSceneSongActivityjz.class);
                intent12.putExtra("DeviceID", mDevice.getDeviceid());
                this.startActivityForResult(intent12, set_scene_song_code);
                break;
            case R.id.door_bell_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(doorBellDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mDoorBellValue);
                intent = new Intent(this,SetParameterActivityjz.class);
                this.startActivityForResult(intent,set_door_bell_code);
                this.overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * 去除场景中重复的设备
     *
     * @param selectDeviceID 选择的要添加到场景中的设备ID
     * @return 去除后的场景设备集合
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        // Removes, through its iterator, every entry of the bridge's scene list whose device id is
        // among the selected ones, and returns that same list object. Null entries are kept. If
        // the bridge has no list, null is returned.
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = AddSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        // The int device id is boxed, so contains compares it with the Integer ids
                        // by value.
                        if (selectDeviceID.contains(next.getDevid())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * 获取选择设备的ID集合
     */
    private List<Integer> getSelectDeviceID() {
        // Collects the ids of the non-null selected devices in selection order; the list is empty
        // when nothing is selected.
        List<Integer> selectDeviceID = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDeviceList = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDeviceList != null) {
            for (ProjectListResponse.Device device : seelctDeviceList) {
                if (device != null) {
                    selectDeviceID.add(device.getDeviceid());
                }
            }
        }
        return selectDeviceID;
    }

    /**
     * 合并场景中的设备
     *
     * @param map                  场景设备数据集
     * @param sceneDeviceBySelectDevice 当前新设置的设备数据集
     * @return 合并后的设备集合
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice) {
        if (sceneDeviceBySelectDevice != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : sceneDeviceBySelectDevice) {
                if (devlistBean != null) {
                    map.put(devlistBean.getDevid(), devlistBean);  //会根据key去重复
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceList = new ArrayList<>();
        if (map != null) {
            Set<Integer> keySet = map.keySet();
            if (keySet != null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = map.get(iterator.next());
                    sceneDeviceList.add(devlistBean);
                }
            }
        }
        return sceneDeviceList;
    }

    /**
     * 根据选择的设备，返回场景中设备的集合
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new scene entry per non-null selected device. Each entry carries the device's
        // name and id, the shared delay and a fresh datapoint list, so every selected device
        // receives the same parameter values.
        List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceList = new ArrayList<>();
        List<ProjectListResponse.Device> selectDeviceList = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (selectDeviceList != null) {
            int size = selectDeviceList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = selectDeviceList.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // An unset delay (-1) is stored as 0 and never saved as -1.
                    if(mDelayValue == -1){
                        devlistBean.setDelay(0);
                    }else{
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // getDpList runs once per device, so each entry gets its own list and
                    // DplistBean objects, although all of them reference the same playSongBean.
                    devlistBean.setDplist(getDpList());
                    Log.e(TAG, gson.toJson(devlistBean));
                    sceneDeviceList.add(devlistBean);
                }

            }
        }
        return sceneDeviceList;
    }

    /**
     * 获取单个设备的DP集合
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // Always holds eight slots in a fixed order: power, play, source, mode, volume, song,
        // scene song, door bell. A slot holds null when its datapoint is missing or, except for
        // the song, when its value is still -1.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
        dplistBeanList.add(getPowerDp());           //获取开关
        dplistBeanList.add(getPlayDp());            //播放暂停
        dplistBeanList.add(getMusicSourceDp());     //音源
        dplistBeanList.add(getPlayModeDp());        //播放模式
        dplistBeanList.add(getVolumeDp());          //音量
        dplistBeanList.add(getSongDp());            //要播放的歌曲
        dplistBeanList.add(getSceneSongDp());       //场景歌曲
        dplistBeanList.add(getDoorBellDp());        //门铃
        return dplistBeanList;
    }

    /**
     * 获取门铃DP
     */

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getDoorBellDp() {
        // Returns null unless the protocol has a door-bell point and a value is set; otherwise it
        // builds a DplistBean with the numeric dpid and the int value.
        if (doorBellDataPointBean != null && mDoorBellValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mDoorBellDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mDoorBellDp.setDpid(Integer.parseInt(doorBellDataPointBean.getId()));
            mDoorBellDp.setData(mDoorBellValue);
            return mDoorBellDp;
        }
        return null;
    }

    /**
     * 获取场景歌曲DP
     */

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSceneSongDp() {
        // Returns null unless the protocol has a scene_music point and a song id is set.
        if (sceneSongDataPointBean != null && mSceneSongValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mSceneSongDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mSceneSongDp.setDpid(Integer.parseInt(sceneSongDataPointBean.getId()));
            mSceneSongDp.setData(mSceneSongValue);
            return mSceneSongDp;
        }
        return null;
    }

    /**
     * 获取要播放的歌曲DP
     */

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSongDp() {
        // The song slot is not checked against -1. Whenever the play_song point exists, the
        // current playSongBean is stored, even an empty one.
        if (songDataPointBean != null) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mSongDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mSongDp.setDpid(Integer.parseInt(songDataPointBean.getId()));
            mSongDp.setData(playSongBean);
            Log.e(TAG, "要播放的歌曲" + gson.toJson(playSongBean));
            return mSongDp;
        }
        return null;
    }

    /**
     * 获取音量DP
     */

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getVolumeDp() {
        // Returns null unless the protocol has a volume point and a volume is set.
        if (volumeDataPointBean != null && mVolumeValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mVolumeDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mVolumeDp.setDpid(Integer.parseInt(volumeDataPointBean.getId()));
            mVolumeDp.setData(mVolumeValue);
            return mVolumeDp;
        }
        return null;
    }

    /**
     * 获取播放模式DP
     */

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPlayModeDp() {
        // Returns null unless the protocol has a play_mode point and a mode is set.
        if (playModeDataPointBean != null && mPlayModeValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mPlayModeDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mPlayModeDp.setDpid(Integer.parseInt(playModeDataPointBean.getId()));
            mPlayModeDp.setData(mPlayModeValue);
            return mPlayModeDp;
        }
        return null;
    }

    /**
     * 获取音源DP
     */

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getMusicSourceDp() {
        // Returns null unless the protocol has an audio_src point and a source is set.
        if (musicSourceDataPointBean != null && mMusicSourceValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mMusicSourceDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mMusicSourceDp.setDpid(Integer.parseInt(musicSourceDataPointBean.getId()));
            mMusicSourceDp.setData(mMusicSourceValue);
            return mMusicSourceDp;
        }
        return null;
    }

    /**
     * 获取播放器DP
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPlayDp() {
        // Returns null unless the protocol has a play_pause point and a state is set.
        if (playDataPointBean != null && mPlayValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mPlayDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mPlayDp.setDpid(Integer.parseInt(playDataPointBean.getId()));
            mPlayDp.setData(mPlayValue);
            return mPlayDp;
        }
        return null;
    }

    /**
     * 获取开关DP
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Returns null unless the protocol has a screen_sw point and a power value is set.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mPowerDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mPowerDp.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            mPowerDp.setData(mPowerValue);
            return mPowerDp;
        }
        return null;
    }

    /**
     * 将场景设备集合按设备ID放入哈希表
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Indexes the scene entries by device id; when an id appears more than once, the later
        // entry replaces the earlier one.
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map = new HashMap<>();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    map.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return map;
    }

    /**
     * 根据设备获取协议ID，然后根据协议ID返回对应的datapoint表中的数据
     *
     * @param mChangedDevice 选择的设备
     * @return 该设备拥有的DP点
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mChangedDevice) {
        // Returns null when there is no device, and every datapoint lookup then yields null, which
        // hides or skips all optional rows.
        if (mChangedDevice != null) {
            int protocolid = mChangedDevice.getProtocolid();
            // greenDAO query on the local datapoint table, filtered by the device's protocol id;
            // it returns all matching rows.
            List<DatapointBean> datapointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeans;
        }
        return null;
    }

    /**
     * 获取开关数据类型
     */

    private DatapointBean getPowerDataPointBean(List<DatapointBean> dataPointBeanList) {
        // Returns the first datapoint tagged screen_sw, or null when there is none.
        DatapointBean mPowerBean = null;
        if (dataPointBeanList != null) {
            for (DatapointBean datapointBean : dataPointBeanList) {
                if (datapointBean != null && datapointBean.getTag().equals("screen_sw")) {
                    mPowerBean = datapointBean;
                    return mPowerBean;
                }
            }
        }
        return mPowerBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored entirely, and each branch also requires RESULT_OK.
        // A result whose Intent lacks the expected extra still updates the field with the default.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // The default of -1 means that a result missing DataPointValue resets the field to
                // unset, and the row then shows no label.
                int datapointvalue = data.getIntExtra("DataPointValue", -1);
                mPowerValue = datapointvalue;
                setPower();
            } else if (requestCode == set_play_state_code && resultCode == RESULT_OK) {
                int datapointvalue = data.getIntExtra("DataPointValue", -1);
                mPlayValue = datapointvalue;
                setPlay();
            } else if (requestCode == set_music_source_code && resultCode == RESULT_OK) {
                int datapointvalue = data.getIntExtra("DataPointValue", -1);
                mMusicSourceValue = datapointvalue;
                setMusicSource();
            } else if (requestCode == set_play_mode_code && resultCode == RESULT_OK) {
                int datapointvalue = data.getIntExtra("DataPointValue", -1);
                mPlayModeValue = datapointvalue;
                setPlayMode();
            } else if (requestCode == set_play_song_code && resultCode == RESULT_OK) {
                // The chosen song's resource id and name are written into the existing bean, which
                // is created first if it is null, and the row is redrawn.
                int mSelectResID = data.getIntExtra("mSelectResID", -1);
                String mSelectSongName = data.getStringExtra("mSelectSongName");
                if (playSongBean == null) {
                    playSongBean = new PlaySongBeanjz();
                }
                playSongBean.setResid(mSelectResID);
                playSongBean.setSongsname(mSelectSongName);
                setSong();
            } else if (requestCode == set_volume_code && resultCode == RESULT_OK) {
                // The returned label is compared with the localized volume labels; a label that
                // matches none of them keeps the previous volume.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext.equals(mute)) {
                    mVolumeValue = 0;
                } else if (selecttext.equals(moderate)) {
                    mVolumeValue = 7;
                } else if (selecttext.equals(highPitch)) {
                    mVolumeValue = 15;
                }
                setVolume();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // Returned labels are matched by rebuilding each option's text from the number
                // plus the localized unit. For example "3" + minute maps back to 180 seconds.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selecttext.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10" + minute);
                    } else {
                        // Any other non-null text resets the delay to 0 and shows the not-set
                        // label; a null text changes nothing.
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            } else if (requestCode == set_scene_song_code && resultCode == RESULT_OK) {
                // A missing SongID extra yields -1, so the scene song becomes unset.
                int songID = data.getIntExtra("SongID", -1);
                mSceneSongValue = songID;
                setSceneSongBean();
            } else if (requestCode == set_door_bell_code && resultCode == RESULT_OK) {
                int datapointvalue = data.getIntExtra("DataPointValue", -1);
                mDoorBellValue = datapointvalue;
                setDoorBell();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means this screen receives RabbitMQ events
        // only while it is in the foreground.
        EventBus.getDefault().register(this);

        // Each resume asks the broker for mDevice's scene-music list; the reply returns through
        // receiveRabbitMQMessageEvent or onMessageResponseListener into the handler.
        QuerySceneSongjz mTcpQueryScenemusicBean = new QuerySceneSongjz();
        mTcpQueryScenemusicBean.setGetscenemusic(mDevice.getDeviceid());
        String mMessage = gson.toJson(mTcpQueryScenemusicBean);
        MQClient.getInstance().sendMessage(mMessage);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Of the client listener callbacks, only onMessageResponseListener acts; the connection,
     * login, download and error callbacks have empty bodies.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // The packet text is handed to the handler so that parsing and view updates happen on the
        // main thread, whatever thread delivered the callback.
        Message message = handler.obtainMessage();
        message.obj = mibeeMessagePacket.getMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeMessagePacket) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus already delivers this on the main thread, but the message still goes through the
     * handler, so replies from both sources follow the same parsing path.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz mMessageEvent) {
        // The base activity receives the event first, before this screen queues it.
        super.receiveRabbitMQMessageEvent(mMessageEvent);
        Message message = handler.obtainMessage();
        message.obj = mMessageEvent.getMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

}
