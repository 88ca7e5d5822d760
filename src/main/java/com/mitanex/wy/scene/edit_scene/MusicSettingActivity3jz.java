/*
 * Edits the music-device part of a scene being edited. It takes the first device from
 * EditSceneBridgejz's selected devices, loads that device's datapoint definitions from the
 * greenDAO table by protocol id, and picks out the datapoints it handles by their tag. Current
 * values are read from the bridge's scene device list into int fields, where -1 means no value,
 * and are then shown as labels. Each row opens a picker with startActivityForResult, and
 * onActivityResult writes the returned value back into the matching field and refreshes its label.
 * The confirm button rebuilds scene entries for every selected device from those fields and stores
 * them in EditSceneActivityjz.porfileBean and the bridge, while scene song titles arrive later
 * through an MQClient query whose reply reaches the main-thread handler.
 */
package com.mitanex.wy.scene.edit_scene;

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
import com.mitanex.wy.scene.add_scene.AddSceneBridgejz;
import com.mitanex.wy.scene.add_scene.SelectShengBiKePlaySongActivityjz;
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
import org.json.JSONObject;

/**
 * Acts as the click listener for every row and as the MQ client listener. Among the client
 * callbacks only onMessageResponseListener does any work. All state lives in instance fields:
 * onCreate fills them in a fixed order, and the result and message handlers update them.
 */
public class MusicSettingActivity3jz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    View relativeLayout_back;
    View power_parent, play_state_parent, music_source_parent, play_mode_parent, volume_parent, time_delay_parent, song_parent, scene_song_parent, door_bell_parent;
    TextView bottom_cancel, bottom_make_sure;
    TextView text_power, text_play_state, text_music_source, text_play_mode, text_volume, text_song, text_scene_song, text_door_bell, text_time_delay;
    String TAG = "MusicParameterListActivity";
    ProjectListResponse.Device mDevice;
    String mFunctionType;
    Gson gson = new Gson();
    /**
     * Request codes passed to startActivityForResult, one per row, ranging from 0 to 8.
     * onActivityResult uses them to tell which picker returned, so each must stay distinct.
     */
    private int set_power_code = 0, set_play_state_code = 1, set_music_source_code = 2, set_play_mode_code = 3, set_volume_code = 4,
            set_play_song_code = 5, set_time_delay_code = 6, set_scene_song_code = 7, set_door_bell_code = 8;

    List<String> music_type_list = new ArrayList<>();
    /**
     * Datapoint values for the scene, with -1 meaning nothing was found in the scene data or
     * chosen yet. The Dp builders return null for a datapoint while its value is -1, except for
     * scene song, which is written as it stands.
     */
    private int mPowerValue = -1, mPlayValue = -1, mMusicSourceValue = -1, mPlayModeValue = -1;
    private int mVolumeValue = -1;
    private int mSceneSongValue = -1, mDoorBellValue = -1;
    /**
     * Delay in seconds for this device's scene entry; 60 is shown as one minute. It stays -1 until
     * getDelayValue finds the device in the scene list, and it is saved as 0 if it is still -1.
     */
    private int mDelayValue = -1;
    /**
     * Song to play, filled by Gson from the play_song datapoint's JSON in getSongValue or from the
     * song picker's result. It starts as an empty bean with resid 0 and a null songsname, so a
     * device without saved song data still yields a bean.
     */
    private PlaySongBean playSongBean = new PlaySongBean();

    /**
     * Datapoint definitions found by tag in datapointBeanList. Each is null when the device's
     * protocol has no datapoint with that tag, and the matching value getter and Dp builder then
     * skip it.
     */
    private DatapointBean powerDataPointBean = null, playDataPointBean = null, musicSourceDataPointBean = null, playModeDataPointBean = null, volumeDataPointBean = null, songDataPointBean = null, sceneSongDataPointBean = null;
    //门铃
    private DatapointBean doorBellDataPointBean;
    /**
     * All datapoint definitions for the device's protocol id. onCreate replaces this with the DAO
     * query result, which is null when no device was selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    /**
     * Scene device entries taken from EditSceneBridgejz in onCreate. Every value getter searches
     * it first by device id and then by datapoint id.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * Localized labels loaded in initData. The delay code builds and compares texts such as 5 +
     * second, so a returned delay text matches only when it equals such a concatenation; anything
     * else falls back to no delay.
     */
    private String noSet, noAction, second, minute;
    private String allMusic, memoryMusic, SDCardMusic, UDiskMusic, lightMusic, popMusic, classicalMusic, rockAndRollMusic, receiveAVisitorPattern, eatingPattern, entertainMode, leisurePattern;
    /**
     * Volume labels. setVolume shows them for 0, 7 and 15, and onActivityResult maps a picked
     * label back to those same numbers.
     */
    private String mute, moderate, highPitch;

    /**
     * Wraps the incoming base context with MyContextWrapper before the activity attaches it, so
     * the activity runs on the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Order matters here, because each step reads fields the previous one filled. Views must be
     * found before listeners are set, and strings loaded before the type list. The device and
     * scene list are fetched before datapoints are looked up, datapoint beans are found before
     * values are read, and values are read before labels are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_setting3);
        // Registered here and unregistered in onDestroy, so receiveRabbitMQMessageEvent gets scene
        // music replies for as long as the activity exists.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
        initMusicType();
        //获取数据，并且显示
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies each datapoint's scene value into the device's own DPBean list, using an empty
        // string when the scene has none.
        updateAdapterData(mDevice, devlistBeanList);
        // greenDAO lookup by protocol id. It returns null when no device was selected, and every
        // tag lookup below then returns null.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        playDataPointBean = getPlayDataPointBean(datapointBeanList);
        musicSourceDataPointBean = getMusicSourceDataPointBean(datapointBeanList);
        playModeDataPointBean = getPlayModeDataPointBean(datapointBeanList);
        volumeDataPointBean = getVolumeDataPointBean(datapointBeanList);
        songDataPointBean = getSongDataPointBean(datapointBeanList);
        sceneSongDataPointBean = getSceneSongDataPointBean(datapointBeanList);
        doorBellDataPointBean = getDoorBellDataPointBean(datapointBeanList);
        // Each getter scans devlistBeanList for this device and datapoint. A field stays -1 when
        // no entry matches or when its data is empty.
        getPowerValue();
        getPlayValue();
        getMusicSourceValue();
        getPlayModeValue();
        getVolumeValue();
        getSongValue();
        getSceneSongValue();
        getDoorBellValue();
        getDelayValue();
        // Labels are set only after all values are read. setSceneSongBean still shows nothing at
        // this point, because mSceneSongBean is only filled by the handler once the scene music
        // reply arrives.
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
     * Every row, the back area and both bottom buttons go to onClick, which switches on the view
     * id.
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
     * Reads labels through the application context rather than this activity. It must run before
     * initMusicType and every label setter, since they all use these fields.
     */
    private void initData() {

        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        allMusic = MyApplication.context.getString(R.string.allMusic);
        memoryMusic = MyApplication.context.getString(R.string.memoryMusic);
        SDCardMusic = MyApplication.context.getString(R.string.SDCardMusic);
        UDiskMusic = MyApplication.context.getString(R.string.UDiskMusic);
        lightMusic = MyApplication.context.getString(R.string.lightMusic);
        popMusic = MyApplication.context.getString(R.string.popMusic);
        classicalMusic = MyApplication.context.getString(R.string.classicalMusic);
        rockAndRollMusic = MyApplication.context.getString(R.string.rockAndRollMusic);

        receiveAVisitorPattern = MyApplication.context.getString(R
                .string.visiting);
        eatingPattern = MyApplication.context.getString(R.string.dinner);
        entertainMode = MyApplication.context.getString(R.string.entertain);
        leisurePattern = MyApplication.context.getString(R.string.leisure);

        mute = MyApplication.context.getString(R.string.mute);
        moderate = MyApplication.context.getString(R.string.moderate);
        highPitch = MyApplication.context.getString(R.string.highPitch);

    }

    /**
     * Looks up every view used by the setters and listeners. It must run first in onCreate,
     * because initListener and the label setters dereference these fields.
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        text_power = (TextView) findViewById(R.id.text_power);
        text_play_state = (TextView) findViewById(R.id.text_play_state);
        text_music_source = (TextView) findViewById(R.id.text_music_source);
        text_play_mode = (TextView) findViewById(R.id.text_play_mode);
        text_volume = (TextView) findViewById(R.id.text_volume);
        text_song = (TextView) findViewById(R.id.text_song);
        text_scene_song = (TextView) findViewById(R.id.text_scene_song);
        text_door_bell = (TextView) findViewById(R.id.text_door_bell);

        power_parent = findViewById(R.id.power_parent);
        play_state_parent = findViewById(R.id.play_state_parent);
        play_mode_parent = findViewById(R.id.play_mode_parent);
        music_source_parent = findViewById(R.id.music_source_parent);
        volume_parent = findViewById(R.id.volume_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        song_parent = findViewById(R.id.song_parent);
        scene_song_parent = findViewById(R.id.scene_song_parent);
        door_bell_parent = findViewById(R.id.door_bell_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }

    /**
     * Shows the door bell row only when the protocol has a doorbell datapoint, and labels it with
     * the name paired with mDoorBellValue. Malformed names or values JSON is logged and leaves the
     * text unchanged.
     */
    private void setDoorBell() {
        if (doorBellDataPointBean != null) {
            door_bell_parent.setVisibility(View.VISIBLE);
            String values = doorBellDataPointBean.getValues();
            String names = doorBellDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                // With names [A, B] and values [0, 1], an mDoorBellValue of 1 shows B. A value
                // with no entry, including -1, gets null here and falls to the not-set label.
                String text = map.get(mDoorBellValue);
                if (text != null && text.length() > 0) {
                    text_door_bell.setText(text);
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
     * Shows the scene song row only when a scene_music datapoint exists. The title comes from
     * mSceneSongBean, the device's scene music reply, by finding the list entry whose song id
     * equals mSceneSongValue.
     */
    private void setSceneSongBean() {
        if (sceneSongDataPointBean != null) {
            scene_song_parent.setVisibility(View.VISIBLE);
            // Without a value, or before the reply has arrived, the label is left as it is. The
            // handler calls this method again once mSceneSongBean is set.
            if (mSceneSongValue != -1 && mSceneSongBean != null) {
                SceneSongBeanjz.ScenemusicBean scenemusicBean = mSceneSongBean.getScenemusic();
                if (scenemusicBean != null) {
                    List<SceneSongBeanjz.ScenemusicBean.ScenelistBean> scenelist = scenemusicBean.getScenelist();
                    if (scenelist != null) {
                        int sizeScene = scenelist.size();
                        for (int i = 0; i < sizeScene; i++) {
                            //获取场景
                            SceneSongBeanjz.ScenemusicBean.ScenelistBean scenelistBean = scenelist.get(i);
                            if (scenelistBean != null) {
                                // The loop does not stop at a match, so if several entries share
                                // the id, the last one's title wins. When no entry matches, the
                                // label is not touched.
                                if (scenelistBean.getSongId() == mSceneSongValue) {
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
     * Visibility depends only on the play_song datapoint, while the label comes from playSongBean.
     * A null or empty song name keeps the current text.
     */
    private void setSong() {
        song_parent.setVisibility(songDataPointBean != null ? View.VISIBLE : View.GONE);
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
     * Only 0, 7 and 15 have labels, matching the three choices onActivityResult can produce. Any
     * other value read from the scene, and -1, leaves the text unchanged.
     */
    private void setVolume() {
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
     * Looks up the play_mode name for mPlayModeValue. With no entry, for example while the value
     * is still -1, map.get gives null and that null is what gets passed to setText.
     */
    private void setPlayMode() {
        if (playModeDataPointBean != null) {
            String values = playModeDataPointBean.getValues();
            String names = playModeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String text = nameValueMap.get(mPlayModeValue);
                text_play_mode.setText(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 音源
     */
    private void setMusicSource() {
        // Same lookup as setPlayMode, against the audio_src datapoint's names and values.
        if (musicSourceDataPointBean != null) {
            String values = musicSourceDataPointBean.getValues();
            String names = musicSourceDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String text = nameValueMap.get(mMusicSourceValue);
                text_music_source.setText(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放状态
     */
    private void setPlay() {
        // Same lookup, against the play_pause datapoint. Nothing happens when the protocol lacks
        // that datapoint.
        if (playDataPointBean != null) {
            String values = playDataPointBean.getValues();
            String names = playDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String text = nameValueMap.get(mPlayValue);
                text_play_state.setText(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds this device in the scene list, then the entry whose dpid equals the doorbell datapoint
     * id, and stores its data as an int. Neither loop breaks, so a later duplicate entry overrides
     * an earlier one.
     */
    private void getDoorBellValue() {
        if (mDevice != null && doorBellDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            // Datapoint ids are held as strings in DatapointBean but as ints in the scene entries,
            // hence the parse before comparing.
            int mDPID = Integer.parseInt(doorBellDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == devid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null) {
                                    int dpid = dplistBean.getDpid();
                                    if (dpid == mDPID) {
                                        Object data = dplistBean.getData();
                                        if (data != null && data.toString() != null && data.toString().length() > 0) {
                                            // The data is parsed as a double first, so a stored
                                            // value such as 1.0 still gives 1. The cast then drops
                                            // any fraction, so 2.7 becomes 2.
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


    }

    /**
     * Latest scene music reply for mDevice. Only the handler sets it, and it is null until then.
     */
    SceneSongBeanjz mSceneSongBean;

    /**
     * Same scan as the other getters, for the scene_music datapoint. The handler calls it again
     * when a reply arrives, which re-reads the value from the scene list.
     */
    private void getSceneSongValue() {
        if (mDevice != null && sceneSongDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            int mDPID = Integer.parseInt(sceneSongDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == devid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null) {
                                    int dpid = dplistBean.getDpid();
                                    if (dpid == mDPID) {
                                        Object data = dplistBean.getData();
                                        if (data != null && data.toString() != null && data.toString().length() > 0) {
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
    }

    /**
     * Unlike the int getters, the play_song data is a JSON object that Gson turns into a
     * PlaySongBean.
     */
    private void getSongValue() {
        if (mDevice != null && songDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            int mDPID = Integer.parseInt(songDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == devid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null) {
                                    int dpid = dplistBean.getDpid();
                                    if (dpid == mDPID) {
                                        Object data = dplistBean.getData();
                                        if (data != null && data.toString() != null && data.toString().length() > 0) {
                                            try {
                                                // A parse failure is swallowed and the previous bean
                                                // is kept, so the empty default survives bad data.
                                                playSongBean = gson.fromJson(data.toString(), PlaySongBean.class);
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

    /**
     * Reads the volume value the same way. setVolume only labels 0, 7 and 15, but any number read
     * here is still saved back by getVolumeDp.
     */
    private void getVolumeValue() {
        if (mDevice != null && volumeDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            int mDPID = Integer.parseInt(volumeDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == devid) {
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
    }

    /**
     * Reads the play_mode datapoint value the same way as getPowerValue.
     */
    private void getPlayModeValue() {
        if (mDevice != null && playModeDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            int mDPID = Integer.parseInt(playModeDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == devid) {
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
    }

    /**
     * Same scan, for the audio_src datapoint.
     */
    private void getMusicSourceValue() {
        if (mDevice != null && musicSourceDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            int mDPID = Integer.parseInt(musicSourceDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == devid) {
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
    }

    /**
     * Same scan, for the play_pause datapoint.
     */
    private void getPlayValue() {
        if (mDevice != null && playDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            int mDPID = Integer.parseInt(playDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == devid) {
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
    }

    /**
     * Returns the first definition tagged doorbell, or null when the list is null or has no such
     * entry. The other tag lookups work the same way with their own tag.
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
     * First definition tagged scene_music, or null.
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
     * First definition tagged play_song, or null. The song row's click reads this bean's protocol
     * id, and setSong hides that row when this returns null.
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
     * First definition tagged volume, or null.
     */
    private DatapointBean getVolumeDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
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
     * First definition tagged play_mode, or null.
     */
    private DatapointBean getPlayModeDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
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
     * First definition tagged audio_src, used for the music source row, or null.
     */
    private DatapointBean getMusicSourceDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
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
     * First definition tagged play_pause, used for the play state row, or null.
     */
    private DatapointBean getPlayDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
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
     * Takes the delay from this device's scene entry. The delay is not a datapoint and has no
     * empty check, so any matching entry overwrites -1, and with duplicates the last one wins.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int devid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == devid) {
                        mDelayValue = devlistBean.getDelay();
                    }
                }

            }

        }
    }

    /**
     * Returns whatever list the bridge holds; nothing here copies it.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Turns stored seconds back into the picker's labels. 0 shows not set, 1 to 10 and 30 show
     * seconds, and 60, 180, 300 and 600 show 1, 3, 5 and 10 minutes. Any other value leaves the
     * text unchanged.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                text_time_delay.setText(1 + second);//秒
            } else if (mDelayValue == 2) {
                text_time_delay.setText(2 + second);//秒
            } else if (mDelayValue == 3) {
                text_time_delay.setText(3 + second);//秒
            } else if (mDelayValue == 4) {
                text_time_delay.setText(4 + second);//秒
            } else if (mDelayValue == 5) {
                text_time_delay.setText(5 + second);//秒
            } else if (mDelayValue == 6) {
                text_time_delay.setText(6 + second);//秒
            } else if (mDelayValue == 7) {
                text_time_delay.setText(7 + second);//秒
            } else if (mDelayValue == 8) {
                text_time_delay.setText(8 + second);//秒
            } else if (mDelayValue == 9) {
                text_time_delay.setText(9 + second);//秒
            } else if (mDelayValue == 10) {
                text_time_delay.setText(10 + second);//秒
            } else if (mDelayValue == 30) {
                text_time_delay.setText(30 + second);//秒
            } else if (mDelayValue == 60) {
                // 60 seconds is displayed as 1 + minute, the same string that onActivityResult
                // maps back to 60.
                text_time_delay.setText(1 + minute);//分钟
            } else if (mDelayValue == 180) {
                text_time_delay.setText(3 + minute);//分钟
            } else if (mDelayValue == 300) {
                text_time_delay.setText(5 + minute);//分钟
            } else if (mDelayValue == 600) {
                text_time_delay.setText(10 + minute);//分钟
            }
        }
    }

    /**
     * Shows the screen_sw datapoint's name for mPowerValue using getNameValueMap. onActivityResult
     * calls it again after a new value is picked.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String text = nameValueMap.get(mPowerValue);
                text_power.setText(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the scene entry for this device, then the item whose dpid equals the screen_sw
     * datapoint id, and stores its data. The other int value getters repeat this pattern for their
     * own datapoint.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            int mDPID = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == devid) {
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
    }


    /**
     * Builds a value-to-name lookup from two parallel JSON arrays stored on a datapoint
     * definition. For example, names [Off, On] with values [0, 1] give {0=Off, 1=On}. It throws
     * JSONException when either string is not a JSON array or an entry cannot be converted.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> mapNameValue = new HashMap<Integer, String>();
        JSONArray list_name = new JSONArray(names);
        JSONArray list_value = new JSONArray(values);

        // Arrays of different lengths give an empty map, so every label lookup then returns null.
        if (list_name.length() == list_value.length()) {
            for (int i = 0; i < list_value.length(); i++) {
                int value = list_value.getInt(i);
                String name = list_name.getString(i);
                // Duplicate values keep the last name, since put overwrites the earlier one.
                mapNameValue.put(value, name);
            }
        }

        return mapNameValue;
    }

    /**
     * Leaves mDevice null when nothing is selected. The value getters and several setters then
     * skip their work, and onResume only logs.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            if (seelctDevice.size() > 0) {
                mDevice = seelctDevice.get(0);
            }
        }
    }

    /**
     * 更新适配器数据
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // Walks the device's own datapoints and sets each one's data to the scene's value. It uses
        // an empty string when the scene lacks the device or the datapoint, or holds no non-empty
        // value.
        if (device != null) {
            List<ProjectListResponse.DPBean> dpBeanList = device.getDplist();
            if (dpBeanList != null) {
                for (ProjectListResponse.DPBean dpBean : dpBeanList) {
                    //遍历列表，获取dpid,和devid
                    //如果dpBean对应的数据点不在devlistBean的dplist里面，那么没有数据
                    int dpid = dpBean.getDpid();
                    int devid = device.getDeviceid();
                    //通过devid和dpid，获取场景数据里面的数据
                    Object objData = mGetData(devid, dpid, devlistBeanList);
                    if (objData == null) {
                        dpBean.setData("");
                        continue;
                    }
                    if (objData.toString().equals("")) {
                        dpBean.setData("");
                        continue;
                    }

                    dpBean.setData(objData);

                }
                // Stores the same list back on the device after its items were changed in place.
                device.setDplist(dpBeanList);
            }


        }

    }

    /**
     * 去获取场景数据点的值
     */

    private Object mGetData(int devid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // Finds the first scene entry with this devid, and within it the first dplist item with
        // this dpid, returning that item's data as it is. Unlike the value getters, this stops at
        // the first match.
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null) {
                    //先判断devid是否相同
                    if (devid == devlistBean.getDevid()) {
                        //devid相同，继续进行判断dpid是否相同
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if (dplistBean != null) {
                                    if (dpid == dplistBean.getDpid()) {
                                        return dplistBean.getData();
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        // An empty string rather than null tells updateAdapterData that nothing was found.
        return "";
    }

    @Override
    public void onClick(View v) {
        // Each parameter row sets a bridge singleton's datapoint definition and current value
        // before starting its picker. The intents for those pickers carry no extras, only the
        // bridge fields set just before, and the result comes back in onActivityResult, told apart
        // by request code.
        switch (v.getId()) {
            case R.id.bottom_cancel:
                finish();
                break;
            // Saving replaces any scene entries for the selected devices with new ones built from
            // this screen's fields.
            case R.id.bottom_make_sure:
                //保存数据到场景里面
                List<Integer> listDeviceID = getSelectDeviceID();
                // Entries for the selected devices are removed from the bridge's list in place.
                // The same list object is returned and extended below.
                List<DownloadScenejz.PorfileBean.DevlistBean> listSceneDeviceBean = removeRepeatDevice(listDeviceID);
                List<DownloadScenejz.PorfileBean.DevlistBean> list = getSceneDeviceBySelectDevice();
                // New entries go after the kept ones, so the edited devices move to the end of the
                // scene list.
                listSceneDeviceBean.addAll(list);
                // Both the scene profile and the bridge get the combined list before the screen
                // closes.
                EditSceneActivityjz.porfileBean.setDevlist(listSceneDeviceBean);
                EditSceneBridgejz.getInstance().setDevlistBean(listSceneDeviceBean);
                finish();
                break;
            case R.id.door_bell_parent:
                // The door bell row sets AddSceneBridgejz and opens SetParameterActivityjz, while
                // the other parameter rows use EditSceneBridgejz and
                // EditSceneSetParameterActivityjz.
                AddSceneBridgejz.getInstance().setDataPointBean(doorBellDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mDoorBellValue);
                startActivityForResult(new Intent(this, SetParameterActivityjz.class), set_door_bell_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;
            case R.id.music_source_parent:
                // Set before startActivityForResult, so the datapoint and its current value are
                // already in place when the picker starts.
                EditSceneBridgejz.getInstance().setDataPointBean(musicSourceDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mMusicSourceValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivityjz.class), set_music_source_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.play_mode_parent:
                EditSceneBridgejz.getInstance().setDataPointBean(playModeDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPlayModeValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivityjz.class), set_play_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;
            case R.id.play_state_parent:
                EditSceneBridgejz.getInstance().setDataPointBean(playDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPlayValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivityjz.class), set_play_state_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;
            case R.id.power_parent:
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivityjz.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.scene_song_parent:
                // Passes the device id as DeviceID, and the picker returns the chosen id as
                // SongID. This needs mDevice, so it relies on a device having been selected.
                Intent intentSceneSong = new Intent(this, SelectShengBiKeSceneSongActivityjz.class);
                intentSceneSong.putExtra("DeviceID", mDevice.getDeviceid());
                startActivityForResult(intentSceneSong, set_scene_song_code);
                break;
            case R.id.song_parent:
                // Protocol id 702 selects one song picker and any other id selects the music list
                // picker. Both get the device id as devid and return mSelectResID and
                // mSelectSongName. The row is only visible when songDataPointBean exists.
                if (songDataPointBean.getProtocolid() == 702) {
                    Intent selectMusic = new Intent(this, SelectShengBiKePlaySongActivityjz.class);
                    selectMusic.putExtra("devid", mDevice.getDeviceid());
                    startActivityForResult(selectMusic, set_play_song_code);
                } else {
                    Intent selectMusic = new Intent(this, SelectMusicFromMusicPlistjz.class);
                    selectMusic.putExtra("devid", mDevice.getDeviceid());
                    startActivityForResult(selectMusic, set_play_song_code);
                }
                break;
            case R.id.time_delay_parent:
                // The delay picker returns its choice as the label text selecttext, which
                // onActivityResult converts back to seconds.
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class), set_time_delay_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.volume_parent:
                // The volume picker also returns a label in selecttext, which onActivityResult
                // maps to 0, 7 or 15.
                startActivityForResult(new Intent(this, SelectVolumeDialogjz.class), set_volume_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Drops every entry whose devid is in the given list, removing through the iterator so the
     * bridge's own list is edited. Null entries are kept.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> listAllDeviceID) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = EditSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean devlist = iterator.next();
                    if (devlist != null) {
                        if (listAllDeviceID.contains(devlist.getDevid())) {
                            iterator.remove();
                        }
                    }
                }
            }

        }
        return devlistBean;
    }

    /**
     * Collects the ids of all non-null selected devices in selection order. The list is empty when
     * nothing is selected.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> deviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    deviceIDList.add(device.getDeviceid());
                }
            }
        }
        return deviceIDList;
    }

    /**
     * 选择的数据
     *
     * @param map
     * @param newDevlistBeanList
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map, List<DownloadScenejz.PorfileBean.DevlistBean> newDevlistBeanList) {
        if (newDevlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : newDevlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    map.put(devid, devlistBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> listNew = new ArrayList<>();
        if (map != null) {
            Set<Integer> keySet = map.keySet();
            if (keySet != null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Integer key = iterator.next();
                        DownloadScenejz.PorfileBean.DevlistBean sceneDevlistBean = map.get(key);
                        listNew.add(sceneDevlistBean);
                    }
                }
            }
        }
        return listNew;
    }

    /**
     * Builds one new scene entry per selected device, each with the same delay and a freshly built
     * datapoint list, so all selected devices get identical settings.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> newDevlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> selectDeviceList = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (selectDeviceList != null) {
            int size = selectDeviceList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = selectDeviceList.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // A delay that was never read or picked (-1) is saved as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // getDpList is called for each device, so every entry gets its own list and
                    // item objects. The song items still share the one playSongBean.
                    devlistBean.setDplist(getDpList());
                    newDevlistBeanList.add(devlistBean);
                }
            }

        }
        return newDevlistBeanList;
    }

    /**
     * Always returns eight items in a fixed order: power, play state, source, play mode, volume,
     * song, scene song, door bell. Any datapoint that is missing or unset is added as null rather
     * than left out.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> listDpList = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = null;
        dplistBean = getPowerDp();
        listDpList.add(dplistBean);
        dplistBean = getPlayDp();
        listDpList.add(dplistBean);
        dplistBean = getMusicSourceDp();
        listDpList.add(dplistBean);
        dplistBean = getPlayModeDp();
        listDpList.add(dplistBean);
        dplistBean = getVolumeDp();
        listDpList.add(dplistBean);
        dplistBean = getSongDp();
        listDpList.add(dplistBean);
        dplistBean = getSceneSongDp();
        listDpList.add(dplistBean);
        dplistBean = getDoorBellDp();
        listDpList.add(dplistBean);
        return listDpList;
    }

    /**
     * Checks only that the datapoint exists, so mSceneSongValue is saved even while it is -1.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSceneSongDp() {
        if (sceneSongDataPointBean != null) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(sceneSongDataPointBean.getId());
            int data = mSceneSongValue;
            dplistBean.setDpid(dpid);
            dplistBean.setData(data);
            return dplistBean;
        }
        return null;
    }

    /**
     * Included only when the doorbell datapoint exists and a value was read or picked.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getDoorBellDp() {
        if (doorBellDataPointBean != null && mDoorBellValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(doorBellDataPointBean.getId());
            int data = mDoorBellValue;
            dplistBean.setDpid(dpid);
            dplistBean.setData(data);
            return dplistBean;
        }
        return null;
    }

    /**
     * The data is the PlaySongBean object itself rather than an int, and the log prints its Gson
     * form, an object with resid and songsname. There is no check for an unset song here.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSongDp() {
        if (songDataPointBean != null) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(songDataPointBean.getId());
            Object data = playSongBean;
            dplistBean.setDpid(dpid);
            dplistBean.setData(data);
            Log.e(TAG, "要播放的歌曲" + gson.toJson(data));
            return dplistBean;
        }
        return null;
    }

    /**
     * Volume is included only when the datapoint exists and mVolumeValue is not -1. The id string
     * is parsed into the int dpid that the scene entries use.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getVolumeDp() {
        if (volumeDataPointBean != null && mVolumeValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(volumeDataPointBean.getId());
            int data = mVolumeValue;
            dplistBean.setDpid(dpid);
            dplistBean.setData(data);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same rule for play_mode: the item is null unless the datapoint exists and a value is set.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPlayModeDp() {
        if (playModeDataPointBean != null && mPlayModeValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(playModeDataPointBean.getId());
            int data = mPlayModeValue;
            dplistBean.setDpid(dpid);
            dplistBean.setData(data);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same rule for the audio_src datapoint.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getMusicSourceDp() {
        if (musicSourceDataPointBean != null && mMusicSourceValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(musicSourceDataPointBean.getId());
            int data = mMusicSourceValue;
            dplistBean.setDpid(dpid);
            dplistBean.setData(data);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same rule for the play_pause datapoint.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPlayDp() {
        if (playDataPointBean != null && mPlayValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(playDataPointBean.getId());
            int data = mPlayValue;
            dplistBean.setDpid(dpid);
            dplistBean.setData(data);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same rule for the screen_sw datapoint behind the power row.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            int data = mPowerValue;
            dplistBean.setDpid(dpid);
            dplistBean.setData(data);
            return dplistBean;
        }
        return null;
    }

    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean sceneDevlistBean : devlistBeanList) {
                if (sceneDevlistBean != null) {
                    sceneDeviceMap.put(sceneDevlistBean.getDevid(), sceneDevlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }

    /**
     * Queries the DatapointBean table for rows whose protocol id equals the device's. It returns
     * null when there is no device, and the tag lookups accept that.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            List<DatapointBean> datapointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeanList;
        }
        return null;
    }

    /**
     * First definition tagged screen_sw, used as the power row's datapoint, or null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean datapointBean : dataPointBeanList) {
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
     * Each branch checks its own request code and RESULT_OK, stores the returned value in the
     * matching field, and refreshes that one label. The saved scene is not touched until confirm.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without result data changes nothing, whatever the result code.
        if (data == null) {
            return;
        }
        //电源
        if (requestCode == set_power_code && resultCode == RESULT_OK) {
            // A missing DataPointValue extra becomes -1, which the label lookup and the Dp builder
            // then treat as unset.
            mPowerValue = data.getIntExtra("DataPointValue", -1);
            setPower();
        }
        //播放状态
        else if (requestCode == set_play_state_code && resultCode == RESULT_OK) {
            mPlayValue = data.getIntExtra("DataPointValue", -1);
            setPlay();
        }
        //音源
        else if (requestCode == set_music_source_code && resultCode == RESULT_OK) {
            mMusicSourceValue = data.getIntExtra("DataPointValue", -1);
            setMusicSource();
        }
        //播放模式
        else if (requestCode == set_play_mode_code && resultCode == RESULT_OK) {
            mPlayModeValue = data.getIntExtra("DataPointValue", -1);
            setPlayMode();
        }
        //播放歌曲
        else if (requestCode == set_play_song_code && resultCode == RESULT_OK) {
            // The picker's id and title are written into the existing playSongBean, so getSongDp
            // saves them on confirm. A missing id becomes -1.
            int mSelectResID = data.getIntExtra("mSelectResID", -1);
            String mSelectSongName = data.getStringExtra("mSelectSongName");
            playSongBean.setResid(mSelectResID);
            playSongBean.setSongsname(mSelectSongName);
            JSONObject jsonObject = new JSONObject();

            setSong();

        }
        //音量
        else if (requestCode == set_volume_code && resultCode == RESULT_OK) {
            // Compares the returned text with the loaded volume labels. A text matching none of
            // them leaves mVolumeValue as it was.
            String selecttext = data.getStringExtra("selecttext");
            if (selecttext.equals(mute)) {
                mVolumeValue = 0;
            } else if (selecttext.equals(moderate)) {
                mVolumeValue = 7;
            } else if (selecttext.equals(highPitch)) {
                mVolumeValue = 15;
            }
            setVolume();
        }
        //时间延迟
        else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
            // Maps the returned label back to seconds; for example, 3 + minute matches the
            // three-minute label and gives 180. The zero-second label and any unmatched text both
            // give 0 and show not set, and a null text changes nothing.
            String selecttext = (String) data.getStringExtra("selecttext");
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
                    text_time_delay.setText(10 + minute);
                } else {
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }
            }

        }
        //场景歌曲
        else if (requestCode == set_scene_song_code && resultCode == RESULT_OK) {
            // A missing SongID gives -1, after which setSceneSongBean leaves the label untouched.
            mSceneSongValue = data.getIntExtra("SongID", -1);
            //设置场景歌曲数据
            setSceneSongBean();

        }
        //门铃
        else if (requestCode == set_door_bell_code && resultCode == RESULT_OK) {
            // The door bell picker returns its value in the same DataPointValue extra as the other
            // parameter pickers.
            mDoorBellValue = data.getIntExtra("DataPointValue", -1);
            //设置门铃
            setDoorBell();

        }
    }

    /**
     * Holds the song chosen for the play_song datapoint. Gson fills it from the scene's JSON and
     * writes it for the log, using the field names resid and songsname.
     */
    public class PlaySongBean {
        int resid;
        String songsname;

        public int getResid() {
            return resid;
        }

        public void setResid(int resid) {
            this.resid = resid;
        }

        public String getSongsname() {
            return songsname;
        }

        public void setSongsname(String songsname) {
            this.songsname = songsname;
        }
    }


    /**
     * Asks for this device's scene music each time the screen resumes, including after returning
     * from a picker. The reply comes back asynchronously through the handler.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mDevice != null) {

            QuerySceneSongjz querySceneSongjz = new QuerySceneSongjz();
            querySceneSongjz.setGetscenemusic(mDevice.getDeviceid());
            MQClient.getInstance().sendMessage(gson.toJson(querySceneSongjz));
        } else {
            Log.e(getClass().getSimpleName(), "mDevice == null");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {
    }

    /**
     * Forwards the packet text to handler with what set to 0, the same path EventBus events take,
     * so the label update runs on the handler's looper thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        Message message = handler.obtainMessage();
        message.obj = packet.getMessage();
        message.what = 0;
        handler.sendMessage(message);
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

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * activity. Messages with what 0 carry a reply string, and only those containing scenemusic
     * are parsed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // A substring check comes before the full parse. Any Gson or later error is
                // swallowed and the message is ignored.
                if (message.contains("scenemusic")) {
                    //场景音乐
                    try {
                        SceneSongBeanjz sceneSongBean = gson.fromJson(message, SceneSongBeanjz.class);
                        if (sceneSongBean != null) {
                            SceneSongBeanjz.ScenemusicBean scenemusic = sceneSongBean.getScenemusic();
                            if (scenemusic != null) {
                                int devid = scenemusic.getDevid();
                                // Replies for other devices are ignored.
                                if (devid == mDevice.getDeviceid()) {
                                    mSceneSongBean = sceneSongBean;
                                    // Re-reads the stored scene song id before refreshing the row,
                                    // so the shown title is looked up with the scene list's value.
                                    getSceneSongValue();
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




    /**
     * Unregisters from EventBus, matching the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, as the subscription asks. After the base class handles the event,
     * its message text goes through the same handler path as onMessageResponseListener.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        super.receiveRabbitMQMessageEvent(event);
        Message message = handler.obtainMessage();
        message.obj = event.getMessage();
        message.what = 0;
        handler.sendMessage(message);
    }
}
