/*
 * Lets the user set playback options for the first device in the timing flow's selection, then
 * saves them as per-device data point entries when confirmed. onCreate loads the device's data
 * point definitions from the local greenDAO store by protocol id and picks each one by tag. It
 * reads that device's saved values from the device list held by TimingBridgejz and labels each
 * row. Tapping a row passes the definition and current value through a bridge singleton to a
 * picker started for a result, and onActivityResult stores the reply and relabels the row. While
 * resumed, the screen asks over MQClient for the device's scene music list to show the scene song
 * title; confirm rewrites the bridge's entries for every selected device.
 */
package com.mitanex.wy.my.timing.add_device;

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
import com.mitanex.wy.my.timing.TimingBridgejz;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.scene.SelectMusicFromMusicPlistjz;
import com.mitanex.wy.scene.add_scene.AddSceneBridgejz;
import com.mitanex.wy.scene.add_scene.SetParameterActivityjz;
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
 * All eight settings live in the m*Value fields, where -1 means no value is set. onClick and
 * onActivityResult change them, the label setters show them, and the dp builders turn them into
 * entries on confirm.
 */
public class MusicSettingActivity4jz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    View relativeLayout_back;
    /**
     * Log tag used by the Log.e calls in getSceneSongValue and getSongDp.
     */
    String TAG = "MusicParameterListActivity";
    TextView text_power;
    TextView text_play_state;
    TextView text_music_source;
    TextView text_play_mode;
    TextView text_volume;

    View power_parent;
    /**
     * One Gson instance serves three jobs: parsing saved song data in getSongValue, parsing scene
     * music replies in handler, and serializing the scene music query in onResume.
     */
    Gson gson = new Gson();
    View play_state_parent;
    View play_mode_parent;
    View music_source_parent;
    View volume_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;


    /**
     * Request codes for startActivityForResult. Each must stay distinct, because onActivityResult
     * picks its branch from the code alone, together with RESULT_OK.
     */
    private int set_power_code = 0;
    private int set_play_state_code = 1;
    private int set_music_source_code = 2;
    private int set_play_mode_code = 3;
    private int set_volume_code = 4;
    private int set_play_song_code = 5;
    private int set_time_delay_code = 6;
    private int set_scene_song_code = 7;
    private int set_door_bell_code = 8;


    /**
     * Display strings loaded by initData. Delay labels are built by joining a number to second or
     * minute, for example 30 + second, so the delay picker's returned text only matches when it is
     * built the same way.
     */
    String noSet;
    String noAction;
    String second;

    View song_parent;

    String minute;
    String mute;
    String moderate;
    String highPitch;

    TextView text_song;

    View time_delay_parent;
    TextView text_time_delay;
    //所有音乐，内存音乐，SD卡音乐，U盘音乐，轻音乐、流行音乐、古典音乐、摇滚音乐，会客模式、就餐模式，娱乐模式、休闲模式
    String[] music_type_array = new String[]{"全部音乐", "内存音乐", "SD卡音乐", "U盘音乐", "轻音乐", "流行音乐",
            "古典音乐", "摇滚音乐", "会客模式", "就餐模式", "娱乐模式", "休闲模式"};


    /**
     * Filled by initData with the entries of music_type_array, in the same order.
     */
    List<String> music_type_list = new ArrayList<>();


    /**
     * A value is read from the saved device list in onCreate and replaced by picker results.
     * Power, play, source, mode and door bell take the numbers listed in their definition's values
     * array. This screen sets volume only to 0, 7 or 15, and delay is counted in seconds.
     */
    private int mPowerValue = -1;//声比克的开关的值
    private int mPlayValue = -1;
    private int mMusicSourceValue = -1;
    private int mPlayModeValue = -1;
    private int mVolumeValue = -1;
    private int mSceneSongValue = -1;
    private int mDoorBellValue = -1;
    private int mDelayValue = -1;


    View scene_song_parent;
    TextView text_scene_song;


    /**
     * Starts as an empty bean, so getSongDp always has an object to send. getSongValue replaces it
     * with the parsed saved value, and the song picker result updates it in place.
     */
    private PlaySongBeanjz playSongBean = new PlaySongBeanjz();
    /**
     * Most recent scene music list received for this device. Only the handler assigns it, so until
     * a reply arrives setSceneSongBean cannot find a title.
     */
    SceneSongBeanjz mSceneSongBean;

    /**
     * Definitions for this device's protocol, one per tag. Each stays null when the protocol has
     * no point with that tag, and then the matching value reader, label setter and dp builder do
     * nothing for it.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean playDataPointBean = null;
    private DatapointBean musicSourceDataPointBean = null;
    private DatapointBean playModeDataPointBean = null;
    private DatapointBean volumeDataPointBean = null;
    private DatapointBean songDataPointBean = null;
    private DatapointBean sceneSongDataPointBean = null;
    private DatapointBean doorBellDataPointBean = null;


    /**
     * Every definition stored for the device's protocol id, or null when no device was selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    //audio_src: 音源
    //play_mode：播放模式
    //volume：音量
    ProjectListResponse.Device mDevice;

    /**
     * Saved per-device settings, taken from TimingBridgejz in onCreate. The readers match entries
     * first by device id and then by data point id. onClick declares a local variable of the same
     * name that hides this field.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    View door_bell_parent;
    TextView text_door_bell;


    /**
     * The base context is wrapped by MyContextWrapper before the activity uses it. initData,
     * however, reads its strings from MyApplication.context, not from this wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    /**
     * Steps must run in this order. Views come before listeners, and strings before any label. The
     * device and saved list come before updateAdapterData and the readers. Definitions come before
     * the readers, each of which returns early on a null definition. Values come before the
     * setters that turn them into labels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_music_setting2);

        initView();


        initListener();//按钮点击事件监听

        initData();
        //这里其实是获取我选择的哪一个设备的id
        getFirstDevice();
        // Can be null when the bridge holds no list; every reader checks for that and returns
        // early.
        devlistBeanList = getDevlistBean();//这个还有之前页面设置的参数，比如音量、开关、播放模式等等


        // Copies each point's saved data into the device object's own dplist, so that object
        // carries the stored values as well.
        updateAdapterData(mDevice, devlistBeanList);


        // A null device gives a null list here, and every tag lookup below then returns null.
        datapointBeanList = getDataPointBeanList(mDevice);


        // Each lookup returns the first definition carrying its tag, so if a protocol defines a
        // tag twice, the second definition is never used.
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);//开关功能
        playDataPointBean = getPlayDataPointBean(datapointBeanList);//播放暂停
        musicSourceDataPointBean = getMusicSourceDataPointBean(datapointBeanList);//音源选择
        playModeDataPointBean = getPlayModeDataPointBean(datapointBeanList);//播放模式
        volumeDataPointBean = getVolumeDataPointBean(datapointBeanList);//音量
        songDataPointBean = getSongDataPointBean(datapointBeanList);//歌曲选择
        sceneSongDataPointBean = getSceneSongDataPointBean(datapointBeanList);
        doorBellDataPointBean = getDoorBellDataPointBean(datapointBeanList);

        // Each reader leaves its field at -1 when the device, the point or the saved entry is
        // missing. getDelayValue needs only the device.
        getPowerValue();
        getPlayValue();
        getMusicSourceValue();
        getPlayModeValue();
        getVolumeValue();
        getSongValue();
        getSceneSongValue();
        getDoorBellValue();
        getDelayValue();


        // setDoorBell and setSceneSongBean also show or hide their rows, depending on whether the
        // protocol defines the point. The other setters never change visibility.
        setPower();
        setPlay();
        setMusicSource();
        setPlayMode();
        setVolume();
        setSong();
        // mSceneSongBean is assigned only by the handler, after the query sent in onResume is
        // answered. So this call shows a title only if a reply has already been received.
        setSceneSongBean();
        setDoorBell();
        setDelayTime();


    }


    /**
     * Reading strings here rather than in the setters means each label compares against the same
     * instances. Calling initData a second time would append the music types to music_type_list
     * again.
     */
    private void initData() {
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        mute = MyApplication.context.getString(R.string.mute);
        moderate = MyApplication.context.getString(R.string.moderate);
        highPitch = MyApplication.context.getString(R.string.highPitch);
        for (int i = 0; i < music_type_array.length; i++) {
            music_type_list.add(music_type_array[i]);
        }
    }

    /**
     * Every row and both bottom buttons are routed to onClick. initView must run first, or these
     * calls act on null fields.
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
     * Binds the layout views. The delay row is hidden at the end, and no code in this class shows
     * it again.
     */
    private void initView() {
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        text_play_state = (TextView) findViewById(R.id.text_play_state);
        text_music_source = (TextView) findViewById(R.id.text_music_source);
        text_play_mode = (TextView) findViewById(R.id.text_play_mode);
        text_volume = (TextView) findViewById(R.id.text_volume);
        text_song = (TextView) findViewById(R.id.text_song);
        text_scene_song = (TextView) findViewById(R.id.text_scene_song);
        text_door_bell = (TextView) findViewById(R.id.text_door_bell);

        power_parent = (View) findViewById(R.id.power_parent);
        play_state_parent = (View) findViewById(R.id.play_state_parent);
        play_mode_parent = (View) findViewById(R.id.play_mode_parent);
        music_source_parent = (View) findViewById(R.id.music_source_parent);
        volume_parent = (View) findViewById(R.id.volume_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent = (View) findViewById(R.id.time_delay_parent);

        song_parent = (View) findViewById(R.id.song_parent);
        scene_song_parent = (View) findViewById(R.id.scene_song_parent);
        door_bell_parent = (View) findViewById(R.id.door_bell_parent);


        text_time_delay = (TextView) findViewById(R.id.text_time_delay);


        time_delay_parent.setVisibility(View.GONE);

    }

    /**
     * Shows the door bell row only when the protocol defines the point, then looks up the name for
     * mDoorBellValue. A value of -1, a value missing from the values array, or an empty name shows
     * noSet. A JSON parse failure leaves the label as it was.
     */
    private void setDoorBell() {
        if (doorBellDataPointBean != null) {
            door_bell_parent.setVisibility(View.VISIBLE);
            String values = doorBellDataPointBean.getValues();
            String names = doorBellDataPointBean.getNames();
            try {
                String mMusicSourceName = getNameValueMap(names, values).get(mDoorBellValue);
                if (mMusicSourceName != null && mMusicSourceName.length() > 0) {
                    text_door_bell.setText(mMusicSourceName);
                } else {
                    text_door_bell.setText(noSet);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            door_bell_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the title of the song whose id equals mSceneSongValue in the last received scene list.
     * It needs a defined point, a value other than -1 and a received list. If any is missing, or
     * no id matches, the label keeps its previous text. The loop does not stop at a match, so with
     * repeated ids the last title wins. An empty title shows noSet.
     */
    private void setSceneSongBean() {
        if (sceneSongDataPointBean != null) {
            scene_song_parent.setVisibility(View.VISIBLE);
            if (mSceneSongValue != -1) {
                if (mSceneSongBean != null) {
                    SceneSongBeanjz.ScenemusicBean scenemusic = mSceneSongBean.getScenemusic();
                    if (scenemusic != null) {
                        List<SceneSongBeanjz.ScenemusicBean.ScenelistBean> scenelist = scenemusic.getScenelist();
                        if (scenelist != null) {
                            int size = scenelist.size();
                            for (int i = 0; i < size; i++) {
                                SceneSongBeanjz.ScenemusicBean.ScenelistBean scenelistBean = scenelist.get(i);
                                if (scenelistBean != null) {
                                    int songId = scenelistBean.getSongId();
                                    if (songId == mSceneSongValue) {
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
            }

        } else {
            scene_song_parent.setVisibility(View.GONE);
        }


    }

    /**
     * Shows the chosen song's name. A null or empty name leaves the previous label in place, so
     * the row is never blanked here.
     */
    private void setSong() {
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
     * Registers with EventBus on every resume, paired with the unregister in onPause, since
     * EventBus throws when an already registered subscriber registers again. Then it sends the
     * device's scene music query as JSON; the reply reaches handler through
     * receiveRabbitMQMessageEvent. mDevice must be non-null at this point.
     */
    @Override
    public void onResume() {

        super.onResume();
        EventBus.getDefault().register(this);
        QuerySceneSongjz querySceneSongjz = new QuerySceneSongjz();
        querySceneSongjz.setGetscenemusic(mDevice.getDeviceid());
        MQClient.getInstance().sendMessage(gson.toJson(querySceneSongjz));
    }

    /**
     * While paused, scene music replies no longer reach this screen, so the label is not updated
     * in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);//解除注册
    }

    /**
     * Only the three levels this screen offers have labels: 0 is mute, 7 is moderate and 15 is
     * high pitch. Any other saved value, such as 10, leaves the label untouched, yet it is still
     * sent on confirm because getVolumeDp only skips -1.
     */
    private void setVolume() {
        if (mVolumeValue != -1) {
            if (mVolumeValue == 0) {
                text_volume.setText(mute);//静音
            } else if (mVolumeValue == 7) {
                text_volume.setText(moderate);//适中
            } else if (mVolumeValue == 15) {
                text_volume.setText(highPitch);//高音
            }
        }
    }

    /**
     * Maps mPlayModeValue through the definition's names and values arrays. A value missing from
     * the map yields null, which is passed to setText as it is. A parse failure leaves the label
     * unchanged.
     */
    private void setPlayMode() {
        if (playModeDataPointBean != null) {
            String values = playModeDataPointBean.getValues();
            String names = playModeDataPointBean.getNames();
            try {
                String mMusicSourceName = getNameValueMap(names, values).get(mPlayModeValue);
                text_play_mode.setText(mMusicSourceName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup as setPlayMode, for the audio_src point.
     */
    private void setMusicSource() {
        if (musicSourceDataPointBean != null) {
            String values = musicSourceDataPointBean.getValues();
            String names = musicSourceDataPointBean.getNames();
            try {
                String mMusicSourceName = getNameValueMap(names, values).get(mMusicSourceValue);
                text_music_source.setText(mMusicSourceName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup as setPlayMode, for the play_pause point.
     */
    private void setPlay() {
        if (playDataPointBean != null) {
            String values = playDataPointBean.getValues();
            String names = playDataPointBean.getNames();
            try {
                String mPlayName = getNameValueMap(names, values).get(mPlayValue);
                text_play_state.setText(mPlayName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the saved data of the door bell point for mDevice. The loops never break, so if the
     * list holds the same device or point twice, the last match wins. The data is read through its
     * text and parsed as a double before truncating to int: text 1.0 gives 1 and 2.9 gives 2.
     * Non-numeric text throws NumberFormatException, which nothing in this method catches.
     */
    private void getDoorBellValue() {
        if (mDevice == null || doorBellDataPointBean == null) {
            return;
        }
        int mDeviceID = mDevice.getDeviceid();
        int mDPID = Integer.parseInt(doorBellDataPointBean.getId());
        if (devlistBeanList == null) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean != null) {
                int devid = devlistBean.getDevid();
                if (devid == mDeviceID) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                            if (dplistBean != null) {
                                int dpid = dplistBean.getDpid();
                                if (dpid == mDPID) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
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
     * Same numeric lookup as getDoorBellValue, for the scene_music point. The handler also calls
     * it when a scene list arrives while no id is held yet.
     */
    private void getSceneSongValue() {
        if (mDevice == null || sceneSongDataPointBean == null) {
            return;
        }
        int mDeviceID = mDevice.getDeviceid();
        int mDPID = Integer.parseInt(sceneSongDataPointBean.getId());
        if (devlistBeanList == null) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean != null) {
                int devid = devlistBean.getDevid();
                if (devid == mDeviceID) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                            if (dplistBean != null) {
                                int dpid = dplistBean.getDpid();
                                if (dpid == mDPID) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        mSceneSongValue = (int) Double.parseDouble(data.toString());
                                        Log.e(TAG,"场景歌曲的值："+mSceneSongValue);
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
     * The saved data here is a serialized PlaySongBeanjz rather than a number. Its text is parsed
     * with Gson, and any parse failure is dropped, leaving playSongBean as it was, which is the
     * empty bean on first use.
     */
    private void getSongValue() {
        if (mDevice == null || songDataPointBean == null) {
            return;
        }
        int mDeviceID = mDevice.getDeviceid();
        int mDPID = Integer.parseInt(songDataPointBean.getId());
        if (devlistBeanList == null) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean != null) {
                int devid = devlistBean.getDevid();
                if (devid == mDeviceID) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                            if (dplistBean != null) {
                                int dpid = dplistBean.getDpid();
                                if (dpid == mDPID) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        try {
                                            String json = data.toString();
                                            playSongBean = gson.fromJson(json, PlaySongBeanjz.class);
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

    /**
     * Same numeric lookup, for the volume point. The result can be any integer, though setVolume
     * labels only 0, 7 and 15.
     */
    private void getVolumeValue() {
        if (mDevice == null || volumeDataPointBean == null) {
            return;
        }
        int mDeviceID = mDevice.getDeviceid();
        int mDPID = Integer.parseInt(volumeDataPointBean.getId());
        if (devlistBeanList == null) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean != null) {
                int devid = devlistBean.getDevid();
                if (devid == mDeviceID) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                            if (dplistBean != null) {
                                int dpid = dplistBean.getDpid();
                                if (dpid == mDPID) {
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
     * Same numeric lookup, for the play_mode point.
     */
    private void getPlayModeValue() {
        if (mDevice == null || playModeDataPointBean == null) {
            return;
        }
        int mDeviceID = mDevice.getDeviceid();
        int mDPID = Integer.parseInt(playModeDataPointBean.getId());
        if (devlistBeanList == null) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean != null) {
                int devid = devlistBean.getDevid();
                if (devid == mDeviceID) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                            if (dplistBean != null) {
                                int dpid = dplistBean.getDpid();
                                if (dpid == mDPID) {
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
     * Same numeric lookup, for the audio_src point.
     */
    private void getMusicSourceValue() {
        if (mDevice == null || musicSourceDataPointBean == null) {
            return;
        }
        int mDeviceID = mDevice.getDeviceid();
        int mDPID = Integer.parseInt(musicSourceDataPointBean.getId());
        if (devlistBeanList == null) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean != null) {
                int devid = devlistBean.getDevid();
                if (devid == mDeviceID) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                            if (dplistBean != null) {
                                int dpid = dplistBean.getDpid();
                                if (dpid == mDPID) {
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
     * Same numeric lookup, for the play_pause point.
     */
    private void getPlayValue() {
        if (mDevice == null || playDataPointBean == null) {
            return;
        }
        int mDeviceID = mDevice.getDeviceid();
        int mDPID = Integer.parseInt(playDataPointBean.getId());
        if (devlistBeanList == null) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean != null) {
                int devid = devlistBean.getDevid();
                if (devid == mDeviceID) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                            if (dplistBean != null) {
                                int dpid = dplistBean.getDpid();
                                if (dpid == mDPID) {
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
     * Returns the first definition tagged doorbell, or null for a null list or no match. equals is
     * called on the tag, so every non-null bean is expected to carry a non-null tag.
     */
    private DatapointBean getDoorBellDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("doorbell")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged scene_music, or null.
     */
    private DatapointBean getSceneSongDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("scene_music")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged play_song, or null.
     */
    private DatapointBean getSongDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("play_song")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged volume, or null.
     */
    private DatapointBean getVolumeDataPointBean(List<DatapointBean> data) {


        if (data != null) {
            for (DatapointBean datapointBean : data) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("volume")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged play_mode, or null.
     */
    private DatapointBean getPlayModeDataPointBean(List<DatapointBean> data) {


        if (data != null) {
            for (DatapointBean datapointBean : data) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("play_mode")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged audio_src, or null.
     */
    private DatapointBean getMusicSourceDataPointBean(List<DatapointBean> data) {


        if (data != null) {
            for (DatapointBean datapointBean : data) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("audio_src")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged play_pause, or null.
     */
    private DatapointBean getPlayDataPointBean(List<DatapointBean> data) {


        if (data != null) {
            for (DatapointBean datapointBean : data) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("play_pause")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Delay is a field of the device entry, not a data point, so only the device id is matched.
     * With several entries for the device, the last one's delay wins. Once the device is found,
     * mDelayValue is overwritten even when the saved delay is 0.
     */
    private void getDelayValue() {
        if (mDevice == null) {
            return;
        }
        int mDeviceID = mDevice.getDeviceid();
        if (devlistBeanList == null) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean != null) {
                int devid = devlistBean.getDevid();
                if (devid == mDeviceID) {
                    int delay = devlistBean.getDelay();
                    mDelayValue = delay;
                }
            }
        }
    }

    /**
     * Whatever list the bridge currently holds, possibly null. The confirm path in onClick edits
     * and stores the list obtained from the same bridge.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        List<DownloadScenejz.PorfileBean.DevlistBean> addSceneDeviceDatas = TimingBridgejz.getInstance().getDevlistBean();
        return addSceneDeviceDatas;
    }

    /**
     * Turns a delay in seconds into a label. 0 shows noSet. 1 to 10 and 30 show that many seconds.
     * 60, 180, 300 and 600 show 1, 3, 5 and 10 minutes, so 180 becomes 3 + minute. Any other
     * number, such as 45, and also -1 leave the label unchanged.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                text_time_delay.setText(1 + second);
            } else if (mDelayValue == 2) {
                text_time_delay.setText(2 + second);
            } else if (mDelayValue == 3) {
                text_time_delay.setText(3 + second);
            } else if (mDelayValue == 4) {
                text_time_delay.setText(4 + second);
            } else if (mDelayValue == 5) {
                text_time_delay.setText(5 + second);
            } else if (mDelayValue == 6) {
                text_time_delay.setText(6 + second);
            } else if (mDelayValue == 7) {
                text_time_delay.setText(7 + second);
            } else if (mDelayValue == 8) {
                text_time_delay.setText(8 + second);
            } else if (mDelayValue == 9) {
                text_time_delay.setText(9 + second);
            } else if (mDelayValue == 10) {
                text_time_delay.setText(10 + second);
            } else if (mDelayValue == 30) {
                text_time_delay.setText(30 + second);
            } else if (mDelayValue == 60) {
                text_time_delay.setText(1 + minute);
            } else if (mDelayValue == 180) {
                text_time_delay.setText(3 + minute);
            } else if (mDelayValue == 300) {
                text_time_delay.setText(5 + minute);
            } else if (mDelayValue == 600) {
                text_time_delay.setText(10 + minute);
            }
        }


    }

    /**
     * Same names and values lookup as setPlayMode, for the screen_sw point.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                String mPowerName = getNameValueMap(names, values).get(mPowerValue);
                text_power.setText(mPowerName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same numeric lookup as getDoorBellValue, for the power point.
     */
    private void getPowerValue() {
        if (mDevice == null || powerDataPointBean == null) {
            return;
        }
        int mDeviceID = mDevice.getDeviceid();
        int mDPID = Integer.parseInt(powerDataPointBean.getId());
        if (devlistBeanList == null) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean != null) {
                int devid = devlistBean.getDevid();
                if (devid == mDeviceID) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                            if (dplistBean != null) {
                                int dpid = dplistBean.getDpid();
                                if (dpid == mDPID) {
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
     * Parses both strings as JSON arrays and pairs them by index, keyed by value. Names
     * ["Off","On"] with values [0,1] give {0=Off, 1=On}. If the arrays differ in length the map is
     * empty, so every lookup yields null. A repeated value keeps the name at its last index.
     * Throws JSONException when either string is not a JSON array or an entry can't be read as the
     * needed type.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {


        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray names1 = new JSONArray(names);
        JSONArray values1 = new JSONArray(values);
        if (names1.length() == values1.length()) {

            for (int i = 0; i < values1.length(); i++) {
                int value = values1.getInt(i);
                String name = names1.getString(i);
                nameValueMap.put(value, name);
            }

        }
        return nameValueMap;
    }

    /**
     * 获取选择设备列表中第一个设备
     */
    private void getFirstDevice() {
        // Only the first selected device is read. Its saved settings are what this screen shows,
        // yet confirm applies them to every selected device.
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * For each of the device's points, looks up the saved data by device id and point id. A
     * missing point, null data or empty text each become an empty string; otherwise the stored
     * object is kept. The device's own list is edited in place and set back on the device. Returns
     * at once for a null device.
     */
    public void updateAdapterData(ProjectListResponse.Device mselectDevice, List<DownloadScenejz.PorfileBean.DevlistBean> data) {

        if (mselectDevice == null) {
            return;
        }

        List<ProjectListResponse.DPBean> dpBeanList = mselectDevice.getDplist();
        if (dpBeanList != null) {
            for (ProjectListResponse.DPBean aDpBeanList : dpBeanList) {
                int tempDpid = aDpBeanList.getDpid();
                Object temp = mGetData(mselectDevice.getDeviceid(), tempDpid, data);
                if (temp == null) {
                    aDpBeanList.setData("");
                } else if (temp.toString().equals("")) {
                    aDpBeanList.setData("");
                } else {
                    aDpBeanList.setData(temp);
                }
            }
            mselectDevice.setDplist(dpBeanList);
        }
    }


    /**
     * Returns the data of the first saved entry matching both ids, which can itself be null.
     * Returns an empty string when the list is null or empty or nothing matches, so a caller can't
     * tell a missing point from empty data.
     */
    private Object mGetData(int devid, int dpId, List<DownloadScenejz.PorfileBean.DevlistBean> devlist) {

        if (devlist != null && devlist.size() > 0) {
            for (int i = 0; i < devlist.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean eachDevice = devlist.get(i);
                if (eachDevice != null && devid == eachDevice.getDevid()) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = eachDevice.getDplist();
                    if (dplist != null) {

                        for (int j = 0; j < dplist.size(); j++) {
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                            if (dpBean != null && dpId == dpBean.getDpid()) {
                                Object data = dpBean.getData();
                                return data;
                            }
                        }

                    }

                }
            }
        }
        return "";
    }

    /**
     * Each parameter row hands its definition and current value to a bridge singleton, then starts
     * a picker for a result. onActivityResult handles the reply under the same request code.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bottom_cancel:
                finish();
                break;
            // Confirm first drops every saved entry whose device id is selected. It then appends
            // one fresh entry per selected device, built from this screen's values, and stores the
            // combined list back in the bridge. With no saved list, it starts from an empty one.
            // Entries for unselected devices are kept untouched.
            case R.id.bottom_make_sure:
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = removeRepeatDevice(selectDeviceID);
                if (devlistBeanList == null) {
                    devlistBeanList = new ArrayList<>();
                }
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDevice = getSceneDeviceBySelectDevice();
                devlistBeanList.addAll(sceneDevice);
                TimingBridgejz.getInstance().setDevlistBean(devlistBeanList);
                finish();
                break;
            // The door bell row passes its data through AddSceneBridgejz to
            // SetParameterActivityjz. The other parameter rows use TimingBridgejz and
            // TimingSetParameterActivityjz. Both replies are read from the DataPointValue extra.
            case R.id.door_bell_parent: {
                AddSceneBridgejz.getInstance().setDataPointBean(doorBellDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mDoorBellValue);
                intent = new Intent(this,
                        SetParameterActivityjz.class);
                startActivityForResult(intent, set_door_bell_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
            }
            break;
            case R.id.music_source_parent:
                TimingBridgejz.getInstance().setDataPointBean(musicSourceDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mMusicSourceValue);
                intent = new Intent(this,
                        TimingSetParameterActivityjz.class);
                startActivityForResult(intent, set_music_source_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.play_mode_parent:
                TimingBridgejz.getInstance().setDataPointBean(playModeDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPlayModeValue);
                intent = new Intent(this,
                        TimingSetParameterActivityjz.class);
                startActivityForResult(intent, set_play_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.play_state_parent:
                TimingBridgejz.getInstance().setDataPointBean(playDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPlayValue);
                intent = new Intent(this,
                        TimingSetParameterActivityjz.class);
                startActivityForResult(intent, set_play_state_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.power_parent:
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);
                intent = new Intent(this,
                        TimingSetParameterActivityjz.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            // The scene song and song pickers receive the device id under different extra keys,
            // DeviceID and devid. Neither gets a bridge value, so each picker starts without the
            // current choice.
            case R.id.scene_song_parent:
                intent = new Intent(this, SelectShengBiKeSceneSongActivityjz.class);
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                startActivityForResult(intent, set_scene_song_code);
                break;
            case R.id.song_parent:
                intent = new Intent(this,
                        SelectMusicFromMusicPlistjz.class);
                int devid = mDevice.getDeviceid();
                intent.putExtra("devid", devid);
                startActivityForResult(intent, set_play_song_code);
                break;
            // The delay and volume pickers return display text rather than a number.
            // onActivityResult maps that text back to a value.
            case R.id.time_delay_parent:

                intent = new Intent(this, SelectDelayDialogjz.class);
                startActivityForResult(intent, set_time_delay_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.volume_parent:

                intent = new Intent(this, SelectVolumeDialogjz.class);
                startActivityForResult(intent, set_volume_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Removes, through the list's iterator, every entry whose device id is in deviceID. It edits
     * the list obtained from the bridge rather than building a new one. The int id is boxed for
     * contains, so matching compares values. Returns null when the bridge holds no list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceID) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList1 = TimingBridgejz.getInstance().getDevlistBean();
        if (devlistBeanList1 != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList1.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        if (deviceID.contains(devid)) {
                            iterator.remove();
                        }

                    }
                }
            }

        }
        return devlistBeanList1;
    }

    /**
     * Ids of all non-null selected devices, in selection order. The result is an empty list when
     * nothing is selected, never null.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> integers = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    integers.add(deviceid);
                }
            }
        }
        return integers;

    }

    /**
     * Puts each non-null entry of the list into the map by device id, so a later entry replaces an
     * earlier one with the same id. It returns the map's values in key-set order, which a HashMap
     * does not tie to insertion order. The map must be non-null whenever the list is, since it is
     * written to before its null check.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDevlistBeanList) {
        if (sceneDevlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : sceneDevlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    sceneDeviceMap.put(devid, devlistBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> integers = sceneDeviceMap.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        devlistBeanList.add(sceneDeviceMap.get(iterator.next()));
                    }

                }
            }


        }
        return devlistBeanList;

    }

    /**
     * Builds one new entry per non-null selected device, holding that device's name and id, the
     * current delay and its own freshly built dp list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> scendevlst = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // An unset delay, -1, is saved as 0, which setDelayTime shows as noSet when
                    // read back.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    scendevlst.add(devlistBean);
                }
            }

        }
        return scendevlst;
    }

    /**
     * Always returns eight slots in a fixed order: power, play, audio source, play mode, volume,
     * song, scene song, door bell. A slot is null when the protocol lacks that point. For all
     * except song and scene song, it is also null when the value is -1. Anything reading the list
     * must skip null entries.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        dpList.add(powerDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean playDp = getPlayDp();
        dpList.add(playDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean musicSourceDp = getMusicSourceDp();
        dpList.add(musicSourceDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean playModeDp = getPlayModeDp();
        dpList.add(playModeDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean volumeDp = getVolumeDp();
        dpList.add(volumeDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean songDp = getSongDp();
        dpList.add(songDp);


        DownloadScenejz.PorfileBean.DevlistBean.DplistBean SceneSongDp = getSceneSongDp();
        dpList.add(SceneSongDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean DoorBellDp = getDoorBellDp();
        dpList.add(DoorBellDp);
        return dpList;
    }

    /**
     * A new entry with the point id and current value, or null when the point is undefined or the
     * value is -1.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getDoorBellDp() {
        if (doorBellDataPointBean != null && mDoorBellValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(doorBellDataPointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(mDoorBellValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Does not test for -1, so when the point exists an unset scene song is sent as -1.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSceneSongDp() {
        if (sceneSongDataPointBean != null) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(sceneSongDataPointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(mSceneSongValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Puts the playSongBean object itself into the entry, so the entries of all selected devices
     * refer to one shared bean.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSongDp() {
        if (songDataPointBean != null) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(songDataPointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(playSongBean);
            Log.e(TAG, "要播放的歌曲" + gson.toJson(playSongBean));
            return dplistBean;
        }
        return null;
    }

    /**
     * The volume, play mode, audio source, play and power builders share one rule: they return an
     * entry only when the point is defined and the value is not -1.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getVolumeDp() {
        if (volumeDataPointBean != null && mVolumeValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(volumeDataPointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(mVolumeValue);
            return dplistBean;
        }
        return null;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPlayModeDp() {
        if (playModeDataPointBean != null && mPlayModeValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(playModeDataPointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(mPlayModeValue);
            return dplistBean;
        }
        return null;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getMusicSourceDp() {
        if (musicSourceDataPointBean != null && mMusicSourceValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(musicSourceDataPointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(mMusicSourceValue);
            return dplistBean;
        }
        return null;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPlayDp() {

        if (playDataPointBean != null && mPlayValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(playDataPointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(mPlayValue);
            return dplistBean;
        }
        return null;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Indexes devlistBeanList by device id. With repeated ids the later entry wins. A null list
     * gives an empty map.
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    sceneDeviceMap.put(devid, devlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }

    /**
     * Queries the local greenDAO store for every definition with the device's protocol id. When
     * nothing is stored for that protocol the list is empty, and every tag lookup returns null.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device selectDevice) {


        if (selectDevice != null) {

            int protocolid = selectDevice.getProtocolid();

            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();


        }


        return null;
    }

    /**
     * The power point is the one tagged screen_sw.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> data) {


        if (data != null) {
            for (DatapointBean datapointBean : data) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("screen_sw")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Acts only on replies that carry an intent and RESULT_OK, so a canceled picker leaves every
     * value alone. For the DataPointValue pickers, a missing extra gives -1. That clears the
     * value, and the point is then left out of the dp list on confirm.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_play_state_code && resultCode == RESULT_OK) {
                mPlayValue = data.getIntExtra("DataPointValue", -1);
                setPlay();
            } else if (requestCode == set_music_source_code && resultCode == RESULT_OK) {
                mMusicSourceValue = data.getIntExtra("DataPointValue", -1);
                setMusicSource();
            } else if (requestCode == set_play_mode_code && resultCode == RESULT_OK) {
                mPlayModeValue = data.getIntExtra("DataPointValue", -1);
                setPlayMode();
            } else if (requestCode == set_play_song_code && resultCode == RESULT_OK) {
                // A missing mSelectResID becomes -1 and a missing name becomes null. Both are
                // stored, but setSong keeps the old label for a null name.
                int mSelectResID = data.getIntExtra("mSelectResID", -1);
                String selectSongName = data.getStringExtra("mSelectSongName");
                if (playSongBean == null) {
                    playSongBean = new PlaySongBeanjz();
                }
                playSongBean.setResid(mSelectResID);
                playSongBean.setSongsname(selectSongName);
                setSong();
            } else if (requestCode == set_volume_code && resultCode == RESULT_OK) {
                // The picker returns the chosen label, and only mute, moderate or highPitch change
                // the value; any other text keeps the previous one. The label must be non-null,
                // since equals is called on it.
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
                // Matches the returned text against the same number-plus-unit strings that
                // setDelayTime produces, so 3 + minute becomes 180 seconds. Both 0 + second and
                // unknown text reset the delay to 0 and show noSet. A null text changes nothing.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals(0 + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selecttext.equals(1 + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(2 + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(3 + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(4 + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(5 + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(6 + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(7 + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(8 + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(9 + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(10 + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(30 + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(1 + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(3 + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(5 + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(10 + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("" + 10 + minute);
                    } else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            } else if (requestCode == set_scene_song_code && resultCode == RESULT_OK) {
                // A missing SongID gives -1, after which setSceneSongBean matches no song and the
                // label keeps its previous text.
                int songID = data.getIntExtra("SongID", -1);
                mSceneSongValue = songID;
                setSceneSongBean();
            } else if (requestCode == set_door_bell_code && resultCode == RESULT_OK) {
                int datapointValue = data.getIntExtra("DataPointValue", -1);
                mDoorBellValue = datapointValue;
                setDoorBell();
            }
        }


    }

    /**
     * Created by the no-argument Handler constructor while the activity is being built, so it runs
     * on that thread's looper. Both message paths post here, which keeps parsing and label updates
     * on that thread. Only messages with what 0 are handled.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                String str = (String) msg.obj;
                // A plain text check skips the Gson parse for messages that are not scene music
                // replies. Parse errors and any other exception inside the try are dropped
                // silently.
                if (str.contains("scenemusic")) {
                    try {
                        SceneSongBeanjz SceneSongBean = MusicSettingActivity4jz.this.gson.fromJson(str, SceneSongBeanjz.class);
                        if (SceneSongBean != null) {
                            SceneSongBeanjz.ScenemusicBean scenemusic = SceneSongBean.getScenemusic();
                            if (scenemusic != null) {
                                int devid = scenemusic.getDevid();
                                // Replies for other device ids are ignored. A null mDevice would
                                // throw here and be swallowed by the catch below.
                                if (devid == mDevice.getDeviceid()) {
                                    mSceneSongBean = SceneSongBean;
                                    // The stored song id is read again before relabeling only when
                                    // no id is held yet, because setSceneSongBean needs both the
                                    // song list and the id to find a title.
                                    if (mSceneSongValue == -1) {
                                        getSceneSongValue();
                                    }
                                    setSceneSongBean();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Passes the packet's text to handler with what 0, the same path as EventBus messages, so the
     * parsing runs on the handler's thread rather than the caller's.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {

        Message message = handler.obtainMessage();
        String str = packet.getMessage();
        message.obj = str;
        message.what = 0;
        handler.sendMessage(message);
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

    }

    /**
     * Delivered on the main thread only while registered, between onResume and onPause. After the
     * base class handles the event, the text is queued to handler instead of parsed here, so it is
     * processed after this call returns.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        super.receiveRabbitMQMessageEvent(event);
        Message message = handler.obtainMessage();
        String str = event.getMessage();
        message.obj = str;
        message.what = 0;
        handler.sendMessage(message);
    }
}
