/*
 * Edits the music-player settings of one device inside a scene that is being edited, then writes
 * them back into the scene's device list. On create it takes the first selected device from
 * EditSceneBridge, loads that protocol's datapoint definitions from the greenDAO store and finds
 * each one by tag. It then reads the saved values from the scene's device list and renders each
 * row. Tapping a row opens a picker through startActivityForResult, and onActivityResult stores
 * the returned value in the matching m*Value field and redraws that row. On resume it asks the
 * device for its scene song list over MQClient, and replies from EventBus or the client listener
 * are passed through a Handler to fill the scene song row. Confirm removes the selected devices
 * from the scene list and appends fresh entries built from the current values.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.dialog.SelectVolumeDialog;
import com.dalranix.second.menred.entity.QuerySceneSong;
import com.dalranix.second.menred.entity.SceneSongBean;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.scene.SelectMusicFromMusicPlist;
import com.dalranix.second.menred.scene.add_scene.AddSceneBridge;
import com.dalranix.second.menred.scene.add_scene.SelectShengBiKePlaySongActivity;
import com.dalranix.second.menred.scene.add_scene.SetParameterActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.SelectShengBiKeSceneSongActivity;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.Collections;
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

public class MusicSettingActivity3 extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * Log tag used by the Log.e calls in getSceneSongValue and getSongDp.
     */
    String TAG = "MusicParameterListActivity";
    /**
     * One Gson instance does all the JSON work here: it parses the stored song datapoint into
     * PlaySongBean, parses scene song replies, serializes the outgoing song-list query and builds
     * the song log line.
     */
    Gson gson = new Gson();

    /**
     * Request codes passed to startActivityForResult. onActivityResult compares requestCode
     * against them to decide which field the returned Intent updates, so each code must stay
     * distinct or one picker's result would land on another row.
     */
    private int set_power_code = 0;
    private int set_play_state_code = 1;
    private int set_music_source_code = 2;
    private int set_play_mode_code = 3;
    private int set_volume_code = 4;
    private int set_play_song_code = 5;
    private int set_time_delay_code = 6;
    private int set_scene_song_code = 7;//场景音乐
    private int set_door_bell_code = 8;

    /**
     * initMusicType fills this with twelve localized source and style labels, in a fixed order.
     */
    List<String> music_type_list = new ArrayList<>();

    /**
     * 开关
     */
    private int mPowerValue = -1;
    /**
     * 播放暂停
     */
    private int mPlayValue = -1;
    /**
     * 音源选择
     */
    private int mMusicSourceValue = -1;
    /**
     * 播放模式
     */
    private int mPlayModeValue = -1;
    /**
     * 0:静音 7:适中 15:高音
     */
    private int mVolumeValue = -1;

    /**
     * 场景音乐
     */
    private int mSceneSongValue = -1;

    /**
     * 门铃
     */
    private int mDoorBellValue = -1;

    /**
     * 延时
     */
    private int mDelayValue = -1;

    /**
     * Starts as an empty bean (resid 0, name null), so the song dp always has an object to send.
     * getSongValue replaces it with the parsed stored value, and a song pick overwrites its two
     * fields in place.
     */
    private PlaySongBean playSongBean = new PlaySongBean();

    /**
     * Datapoint definitions found by tag in the device's protocol. When one is null, the protocol
     * lacks that function. Its dp is then left out of the saved list, and for song, scene music
     * and door bell the row is hidden.
     */
    private DatapointBean powerDataPointBean = null;//开关
    private DatapointBean playDataPointBean = null;//播放
    private DatapointBean musicSourceDataPointBean = null;//音源
    private DatapointBean playModeDataPointBean = null;//播放模式
    private DatapointBean volumeDataPointBean = null;//音量
    private DatapointBean songDataPointBean = null;//歌曲
    private DatapointBean sceneSongDataPointBean = null;//场景音乐
    /**
     * All datapoint definitions for mDevice's protocol id, as returned by getDataPointBeanList. It
     * is null when no device was selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * 选中的设备
     */
    ProjectListResponse.Device mDevice;
    /**
     * 设备返回的场景音乐列表
     */
    SceneSongBean mSceneSongBean;

    String mFunctionType;

    /**
     * Localized labels that initData loads. They must be set before initMusicType and before any
     * set* method runs, or null text would be used.
     */
    private String noSet, noAction;
    private String second, minute;
    private String allMusic, memoryMusic, SDCardMusic,
            UDiskMusic, lightMusic, popMusic,
            classicalMusic, rockAndRollMusic, receiveAVisitorPattern, eatingPattern,
            entertainMode, leisurePattern;
    /**
     * Volume labels that go with the values 0, 7 and 15. setVolume maps a value to its label, and
     * onActivityResult maps a picked label back to its value by string equality, so both
     * directions depend on these exact strings.
     */
    private String mute, moderate, highPitch;

    /**
     * 开关
     */
    View power_parent;
    TextView text_power;
    /**
     * 播放状态
     */
    View play_state_parent;
    TextView text_play_state;
    /**
     * 播放音源
     */
    View music_source_parent;
    TextView text_music_source;

    View play_mode_parent;
    TextView text_play_mode;
    /**
     * 音量
     */
    View volume_parent;
    TextView text_volume;
    /**
     * 歌曲
     */
    View song_parent;
    TextView text_song;
    /**
     * 场景音乐
     */
    View scene_song_parent;
    TextView text_scene_song;

    View door_bell_parent;
    TextView text_door_bell;

    View time_delay_parent;
    TextView text_time_delay;

    TextView bottom_make_sure, bottom_cancel;

    View relativeLayout_back;

    /**
     * Device entries already saved in the scene, fetched from EditSceneBridge. Each get*Value
     * method reads saved data out of this list by device id and dp id.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * Wraps the base context before the activity is attached, so resources looked up through this
     * activity go through the wrapped context. The labels in initData are read from
     * MyApplication.context instead.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_setting3);
        // Registers for the RabbitMQ message event handled in receiveRabbitMQMessageEvent.
        // onDestroy unregisters, and the two calls must stay paired so the bus does not hold a
        // finished activity.
        EventBus.getDefault().register(this);
        // initView must run before initListener, which attaches listeners to the views it finds.
        // initData must run before initMusicType, which copies the strings initData loads.
        initView();
        initListener();
        initData();
        initMusicType();
        // Picks mDevice, and everything below reads only that device. With no selected device,
        // mDevice stays null, the datapoint list is null and every lookup returns null. The door
        // bell, scene music and song rows are then hidden, and the other rows keep their layout text.
        getFirstDevice();
        // The scene's saved device list has to be in place before any get*Value call, because each
        // of those methods searches it by device id.
        devlistBeanList = getDevlistBean();
        // Copies the scene's saved values into mDevice's own dp beans. When no saved entry
        // matches, mGetData returns an empty string, the length check filters it out and the dp
        // keeps its old data.
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);//开关
        playDataPointBean = getPlayDataPointBean(datapointBeanList);//暂停播放
        musicSourceDataPointBean = getMusicSourceDataPointBean(datapointBeanList);//音源
        playModeDataPointBean = getPlayModeDataPointBean(datapointBeanList);//播放模式
        volumeDataPointBean = getVolumeDataPointBean(datapointBeanList);//音量
        songDataPointBean = getSongDataPointBean(datapointBeanList);//歌曲
        sceneSongDataPointBean = getSceneSongDataPointBean(datapointBeanList);//场景音乐
        doorBellDataPointBean = getDoorBellDataPointBean(datapointBeanList);//门铃
        // Values are read only after their definitions are found, because each reader needs the
        // definition's dp id. A value stays -1 when the scene holds no saved data for it.
        getPowerValue();
        getPlayValue();
        getMusicSourceValue();
        getPlayModeValue();
        getVolumeValue();
        getSongValue();
        getSceneSongValue();
        getDoorBellValue();
        getDelayValue();
        // Rendering comes last, once every value is known. Each setter decides what a missing or
        // unnamed value shows.
        setPower();//开关
        setPlay();//暂停播放
        setMusicSource();//音源
        setPlayMode();//播放模式
        setVolume();//音量
        setSong();//歌曲
        setSceneSongBean();//场景音乐
        setDoorBell();//门铃
        setDelayTime();//延时
    }

    /**
     * Clears the list before filling it, so repeated calls give the same twelve entries rather
     * than piling up duplicates.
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
     * A single listener, this activity, serves every row and both bottom buttons, and onClick
     * tells them apart by view id. The parent rows are clickable, not the text views inside them.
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
     * Each label comes from the application context rather than this activity's wrapped context.
     * These strings are matched later by equality against picker results, so they must equal what
     * the pickers return.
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
        receiveAVisitorPattern = MyApplication.context.getString(R.string.visiting);
        eatingPattern = MyApplication.context.getString(R.string.dinner);
        entertainMode = MyApplication.context.getString(R.string.entertain);
        leisurePattern = MyApplication.context.getString(R.string.leisure);
        mute = MyApplication.context.getString(R.string.mute);
        moderate = MyApplication.context.getString(R.string.moderate);
        highPitch = MyApplication.context.getString(R.string.highPitch);
    }


    /**
     * Binds every row container and its label. The rows must exist before initListener attaches
     * click handling to them.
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
        text_time_delay = findViewById(R.id.text_time_delay);
    }

    /**
     * Door bell definition. It is declared here but filled in onCreate together with the other
     * definitions.
     */
    private DatapointBean doorBellDataPointBean;

    /**
     * Shows the row only when the protocol has a door bell dp, then names the current value
     * through the definition's names and values arrays. Unlike the power, play, source and mode
     * rows, a value with no name, including -1, shows the not-set label. Example: names ["A","B"],
     * values [0,1] and mDoorBellValue 1 give "B", while mDoorBellValue -1 gives noSet.
     */
    private void setDoorBell() {
        if (doorBellDataPointBean != null) {
            door_bell_parent.setVisibility(View.VISIBLE);
            String values = doorBellDataPointBean.getValues();
            String names = doorBellDataPointBean.getNames();
            try {
                HashMap<Integer, String> hashMap = getNameValueMap(names, values);
                String name = hashMap.get(mDoorBellValue);
                if (name != null && name.length() > 0) {
                    text_door_bell.setText(name);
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
     * 设置场景音乐
     */
    private void setSceneSongBean() {
        // Hides the row and stops when the protocol has no scene music dp. Otherwise the title
        // needs both a chosen song id and the device's song list in mSceneSongBean. Until that
        // reply arrives, the text is left unchanged.
        if (sceneSongDataPointBean != null) {
            scene_song_parent.setVisibility(View.VISIBLE);
        } else {
            scene_song_parent.setVisibility(View.GONE);
            return;
        }
        if (mSceneSongValue != -1) {
            if (mSceneSongBean != null) {
                SceneSongBean.ScenemusicBean scenemusicBean = mSceneSongBean.getScenemusic();
                if (scenemusicBean != null) {
                    List<SceneSongBean.ScenemusicBean.ScenelistBean> scenelistBeanList = scenemusicBean.getScenelist();
                    if (scenelistBeanList != null) {
                        // The loop does not stop at a match, so if several entries share the id,
                        // the last title wins. With no match, the text keeps its earlier value.
                        for (int i = 0, size = scenelistBeanList.size(); i < size; i++) {
                            SceneSongBean.ScenemusicBean.ScenelistBean scenelistBean = scenelistBeanList.get(i);
                            if (scenelistBean != null) {
                                if (scenelistBean.getSongId() == mSceneSongValue) {
                                    String songTitle = scenelistBean.getSongTitle();
                                    // A matching entry with a null or empty title shows the
                                    // not-set label rather than a blank.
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
    }

    /**
     * Visibility follows whether a song dp exists, but the name is written either way. A null or
     * empty name keeps the previous text, so the row is never blanked by an empty pick.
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
     * Only the levels 0, 7 and 15 have labels. Any other stored number, and -1, leaves the text as
     * it was. Example: a saved value of 7 shows the moderate label.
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
     * Names the current play mode through getNameValueMap. A value absent from the map, such as
     * -1, gives a null name that is passed to setText. A JSON error is printed and the text is
     * kept.
     */
    private void setPlayMode() {
        if (playModeDataPointBean != null) {
            String values = playModeDataPointBean.getValues();
            String names = playModeDataPointBean.getNames();
            try {
                HashMap<Integer, String> hashMap = getNameValueMap(names, values);
                String name = hashMap.get(mPlayModeValue);
                text_play_mode.setText(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup as the play mode row, for the audio source definition and mMusicSourceValue. It
     * does nothing when the protocol has no audio_src dp.
     */
    private void setMusicSource() {
        if (musicSourceDataPointBean != null) {
            String values = musicSourceDataPointBean.getValues();
            String names = musicSourceDataPointBean.getNames();
            try {
                HashMap<Integer, String> hashMap = getNameValueMap(names, values);
                String name = hashMap.get(mMusicSourceValue);
                text_music_source.setText(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup for the play/pause definition. The name shown depends entirely on that
     * definition's names array, indexed by mPlayValue.
     */
    private void setPlay() {
        if (playDataPointBean != null) {
            String values = playDataPointBean.getValues();
            String names = playDataPointBean.getNames();
            try {
                HashMap<Integer, String> hashMap = getNameValueMap(names, values);
                String name = hashMap.get(mPlayValue);
                text_play_state.setText(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取门铃值
     */

    private void getDoorBellValue() {
        // Finds the scene entry whose devid equals mDevice's id, then the dp whose id equals the
        // door bell definition's id, and stores its data as an int. The data goes through toString
        // and Double.parseDouble before the cast, so "1" and "1.0" both give 1 and "2.7" gives 2.
        // Neither loop breaks, so the last match wins. With no match the value stays -1.
        if (mDevice != null) {
            if (doorBellDataPointBean != null) {
                int DevID = mDevice.getDeviceid();
                // The definition's id is stored as a string. Integer.parseInt throws
                // NumberFormatException if it is not a plain integer.
                int DPID = Integer.parseInt(doorBellDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            if (devlistBean.getDevid() == DevID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                                if (dplistBeanList != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                        if (dplistBean != null) {
                                            if (dplistBean.getDpid() == DPID) {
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
            }
        }
    }

    /**
     * 获取场景音乐的值
     */

    private void getSceneSongValue() {
        // Same search as the door bell reader, for the scene music dp. The handler calls it again
        // when a song list arrives and no id has been set yet.
        if (mDevice != null) {
            if (sceneSongDataPointBean != null) {
                int DevID = mDevice.getDeviceid();
                int DPID = Integer.parseInt(sceneSongDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            if (devlistBean.getDevid() == DevID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                                if (dplistBeanList != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                        if (dplistBean != null) {
                                            if (dplistBean.getDpid() == DPID) {
                                                Object data = dplistBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    mSceneSongValue = (int) Double.parseDouble(data.toString());
                                                    // Logs the parsed song id so the value read from the
                                                    // scene can be checked against the device's list.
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
        }
    }


    /**
     * 获取歌曲值
     */

    private void getSongValue() {
        // The song dp holds JSON, not a number, so Gson parses it into PlaySongBean. A parse
        // failure is swallowed and the earlier bean is kept, so the row still has an object to
        // render and save.
        if (mDevice != null) {
            if (songDataPointBean != null) {
                int DevID = mDevice.getDeviceid();
                int DPID = Integer.parseInt(songDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            if (devlistBean.getDevid() == DevID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                                if (dplistBeanList != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                        if (dplistBean != null) {
                                            if (dplistBean.getDpid() == DPID) {
                                                Object data = dplistBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    try {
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
        }
    }

    /**
     * 获取音量的值
     */

    private void getVolumeValue() {
        // Reads the saved volume the same way as the other numeric readers. Any number is stored,
        // but setVolume labels only 0, 7 and 15.
        if (mDevice != null) {
            if (volumeDataPointBean != null) {
                int DevID = mDevice.getDeviceid();
                int DPID = Integer.parseInt(volumeDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            if (devlistBean.getDevid() == DevID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                                if (dplistBeanList != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                        if (dplistBean != null) {
                                            if (dplistBean.getDpid() == DPID) {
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
        }
    }

    /**
     * 获取播放模式的值
     */

    private void getPlayModeValue() {
        // Reads the saved play mode. The later name lookup in setPlayMode must find this number in
        // the definition's values array.
        if (mDevice != null) {
            if (playModeDataPointBean != null) {
                int DevID = mDevice.getDeviceid();
                int DPID = Integer.parseInt(playModeDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            if (devlistBean.getDevid() == DevID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                                if (dplistBeanList != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                        if (dplistBean != null) {
                                            if (dplistBean.getDpid() == DPID) {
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
        }
    }

    /**
     * 获取音源的值
     */
    private void getMusicSourceValue() {
        // Reads the saved audio source number, used as the key into the audio_src definition's
        // name map.
        if (mDevice != null) {
            if (musicSourceDataPointBean != null) {
                int DevID = mDevice.getDeviceid();
                int DPID = Integer.parseInt(musicSourceDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            if (devlistBean.getDevid() == DevID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                                if (dplistBeanList != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                        if (dplistBean != null) {
                                            if (dplistBean.getDpid() == DPID) {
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
        }
    }

    /**
     * 获取播放的值
     */
    private void getPlayValue() {
        // Reads the saved play/pause number, used as the key into the play_pause definition's name
        // map.
        if (mDevice != null) {
            if (playDataPointBean != null) {
                int DevID = mDevice.getDeviceid();
                int DPID = Integer.parseInt(playDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            if (devlistBean.getDevid() == DevID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                                if (dplistBeanList != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                        if (dplistBean != null) {
                                            if (dplistBean.getDpid() == DPID) {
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
        }
    }

    /**
     * Returns the first definition tagged "doorbell", or null when the list is null or has no such
     * tag. Null entries are skipped.
     */
    private DatapointBean getDoorBellDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean bean : dataPointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("doorbell")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * First definition tagged "scene_music", or null. A null result hides the scene song row and
     * drops its dp on save.
     */
    private DatapointBean getSceneSongDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean bean : dataPointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("scene_music")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * First definition tagged "play_song", or null. Its protocol id later chooses which song
     * picker opens.
     */
    private DatapointBean getSongDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean bean : dataPointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("play_song")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * First definition tagged "volume", or null.
     */
    private DatapointBean getVolumeDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean bean : dataPointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("volume")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * First definition tagged "play_mode", or null.
     */
    private DatapointBean getPlayModeDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean bean : dataPointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("play_mode")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * First definition tagged "audio_src", or null.
     */
    private DatapointBean getMusicSourceDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean bean : dataPointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("audio_src")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * First definition tagged "play_pause", or null.
     */
    private DatapointBean getPlayDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean bean : dataPointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("play_pause")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取延时的值
     */
    private void getDelayValue() {
        // The delay sits on the device entry itself, not in a dp, so only the device id is
        // matched. Without a break, the last matching entry wins. With none, mDelayValue stays -1
        // and setDelayTime changes nothing.
        if (mDevice != null) {
            int DevID = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == DevID) {
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取设备列表
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        // removeRepeatDevice reads the same bridge list again on confirm, so the entries held here
        // are the ones that get edited there.
        return EditSceneBridge.getInstance().getDevlistBean();
    }


    /**
     * Turns a delay in seconds into a label. 0 shows not set, 1 to 10 and 30 show that many
     * seconds, and 60, 180, 300 and 600 show 1, 3, 5 and 10 minutes. Example: 180 gives "3"
     * followed by the minute label. Any other value, -1 included, keeps the layout's text.
     */
    private void setDelayTime() {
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
                // The minute labels are the seconds divided by 60: 60 shows 1, 180 shows 3, 300
                // shows 5 and 600 shows 10.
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
     * Names the current power value through the screen_sw definition. A value not found in the map
     * passes a null name to setText.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> hashMap = getNameValueMap(names, values);
                String name = hashMap.get(mPowerValue);
                text_power.setText(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取开关的默认值
     */
    private void getPowerValue() {
        // Read once on create. Later changes come only from the parameter picker through
        // onActivityResult.
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int DevID = mDevice.getDeviceid();
                int DPID = Integer.parseInt(powerDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            if (devlistBean.getDevid() == DevID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                                if (dplistBeanList != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                        if (dplistBean != null) {
                                            if (dplistBean.getDpid() == DPID) {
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
        }
    }


    /**
     * Both strings must be JSON arrays, and a malformed one throws JSONException to the caller.
     * Entries are paired by index, value to name: names ["Off","On"] with values [0,1] give {0 to
     * "Off", 1 to "On"}. If the lengths differ, the map is empty and every lookup misses. A
     * repeated value keeps the later name, and a value getInt cannot read as a number throws.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> hashMap = new HashMap<>();
        JSONArray jsonArrayName = new JSONArray(names);
        JSONArray jsonArrayValues = new JSONArray(values);
        if (jsonArrayName.length() == jsonArrayValues.length()) {
            for (int i = 0; i < jsonArrayValues.length(); i++) {
                int value = jsonArrayValues.getInt(i);
                String name = jsonArrayName.getString(i);
                hashMap.put(value, name);
            }
        }
        return hashMap;
    }

    /**
     * Only the first selected device drives what the rows show. Confirm still writes the same
     * settings for every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * 更新设备列表数据
     *
     * @param devlistBeanList 场景中已保存的设备列表
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        // Writes saved scene data into the device's own dp beans, matched by device id and dp id.
        // A dp whose saved data is null or an empty string keeps its old data. setDplist puts back
        // the same list that was just edited in place.
        if (device != null) {
            List<ProjectListResponse.DPBean> dpBeanList = device.getDplist();
            if (dpBeanList != null) {
                for (ProjectListResponse.DPBean dpBean : dpBeanList) {
                    int dpid = dpBean.getDpid();
                    Object data = mGetData(device.getDeviceid(), dpid, devlistBeanList);
                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                        dpBean.setData(data);
                    }
                }
                device.setDplist(dpBeanList);
            }
        }
    }

    /**
     * Returns the data of the first dp that matches both ids, which may itself be null. A device
     * entry that matches but lacks the dp does not end the search, so later entries with the same
     * id are still checked. When nothing matches it returns an empty string, which callers treat
     * as no data.
     */
    private Object mGetData(int devid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlist) {
        if (devlist != null && devlist.size() > 0) {
            for (int i = 0; i < devlist.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlist.get(i);
                if (devlistBean != null) {
                    if (devid == devlistBean.getDevid()) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                        if (dplistBeanList != null) {
                            for (int j = 0; j < dplistBeanList.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplistBeanList.get(j);
                                if (dplistBean != null) {
                                    if (dpid == dplistBean.getDpid()) {
                                        Object data = dplistBean.getData();
                                        return data;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        return "";
    }


    @Override
    public void onClick(View v) {
        // Cancel and back both finish without saving. Every other branch opens a picker, and the
        // chosen value comes back through onActivityResult.
        switch (v.getId()) {
            case R.id.bottom_cancel:
                finish();
                break;
            // Rebuilds the scene list: entries for the selected devices are removed, then fresh
            // ones built from this screen are appended. Example: a scene holding devices 3, 5 and
            // 8 with device 5 selected becomes 3, 8 and a new 5, so any old settings for 5 are
            // replaced, not merged.
            case R.id.bottom_make_sure:
                List<Integer> repeatDeviceIDList = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> devlistBean = removeRepeatDevice(repeatDeviceIDList);//移除重复的设备
                // The bridge list can be null when the scene has no devices yet. An empty list is
                // used so the new entries can still be added.
                if (devlistBean == null) {
                    devlistBean = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> sceneDevice = getSceneDeviceBySelectDevice();
                devlistBean.addAll(sceneDevice);//新添加的设备
                // The merged list is handed both to EditSceneActivity's static porfileBean and to
                // the bridge, so both hold the same list object.
                EditSceneActivity.porfileBean.setDevlist(devlistBean);
                EditSceneBridge.getInstance().setDevlistBean(devlistBean);
                finish();
                break;
            // The value rows pass the definition and the current value to EditSceneBridge, then
            // open the shared parameter picker. The picked number returns under the DataPointValue
            // key.
            case R.id.power_parent:
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(MusicSettingActivity3.this, EditSceneSetParameterActivity.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);//渐显渐隐效果
                break;
            case R.id.play_state_parent:
                EditSceneBridge.getInstance().setDataPointBean(playDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPlayValue);
                startActivityForResult(new Intent(MusicSettingActivity3.this, EditSceneSetParameterActivity.class), set_play_state_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);//渐显渐隐效果
                break;
            case R.id.play_mode_parent:
                EditSceneBridge.getInstance().setDataPointBean(playModeDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPlayModeValue);
                startActivityForResult(new Intent(MusicSettingActivity3.this, EditSceneSetParameterActivity.class), set_play_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);//渐显渐隐效果
                break;
            case R.id.music_source_parent:

                EditSceneBridge.getInstance().setDataPointBean(musicSourceDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mMusicSourceValue);
                startActivityForResult(new Intent(MusicSettingActivity3.this, EditSceneSetParameterActivity.class), set_music_source_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);//渐显渐隐效果

                break;
            case R.id.volume_parent:
                // The volume and delay rows use their own pickers, which return the chosen label
                // as text under selecttext instead of a number.
                startActivityForResult(new Intent(MusicSettingActivity3.this, SelectVolumeDialog.class), set_volume_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);//渐显渐隐效果
                break;

            case R.id.time_delay_parent:
                startActivityForResult(new Intent(MusicSettingActivity3.this, SelectDelayDialog.class), set_time_delay_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);//渐显渐隐效果
                break;
            case R.id.song_parent:
                // A song definition with protocol id 702 opens the ShengBiKe song picker, and any
                // other opens SelectMusicFromMusicPlist. Both receive the device id as "devid" and
                // return mSelectResID and mSelectSongName.
                if (songDataPointBean.getProtocolid() == 702) {
                    Intent intent1 = new Intent(MusicSettingActivity3.this, SelectShengBiKePlaySongActivity.class);
                    intent1.putExtra("devid", mDevice.getDeviceid());
                    startActivityForResult(intent1, set_play_song_code);
                } else {
                    Intent intent1 = new Intent(MusicSettingActivity3.this, SelectMusicFromMusicPlist.class);
                    intent1.putExtra("devid", mDevice.getDeviceid());
                    startActivityForResult(intent1, set_play_song_code);
                }
                break;
            case R.id.scene_song_parent:
                // The scene song picker receives the device id under "DeviceID" and returns the
                // chosen id under "SongID".
                Intent intent = new Intent(MusicSettingActivity3.this, SelectShengBiKeSceneSongActivity.class);
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                startActivityForResult(intent, set_scene_song_code);
                break;
            case R.id.door_bell_parent:
                // The door bell row goes through AddSceneBridge and SetParameterActivity rather
                // than the edit-scene pair used by the other value rows. Its result still comes
                // back under DataPointValue.
                AddSceneBridge.getInstance().setDataPointBean(doorBellDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mDoorBellValue);
                startActivityForResult(new Intent(MusicSettingActivity3.this, SetParameterActivity.class), set_door_bell_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);//渐显渐隐效果
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    /**
     * 从场景设备列表中剔除已选中的设备
     *
     * @param removeList 要移除的设备ID
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> removeList) {
        // Removes, through the iterator, each entry whose devid is in removeList from the list the
        // bridge returns, then returns that list. Removing through the iterator avoids
        // ConcurrentModificationException during the loop. Example: ids 3, 5 and 8 with removeList
        // [5] leave 3 and 8. Null entries are kept.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = EditSceneBridge.getInstance().getDevlistBean();
        if (devlistBeanList != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null) {
                        if (removeList.contains(devlistBean.getDevid())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Collects the ids of the non-null selected devices. With no selection the list is empty and
     * removeRepeatDevice removes nothing.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    list.add(device.getDeviceid());
                }
            }
        }
        return list;
    }

    /**
     * Puts each entry of mDevList into sceneDevice keyed by devid, so it replaces any entry with
     * the same id, then copies the map's values into a new list. The order follows HashMap key
     * iteration, not input order. Example: a map {3 to a, 5 to b} plus a list holding a new 5 and
     * an 8 gives a, the new 5 and the 8. sceneDevice must be non-null, since put runs before its
     * null check.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDevice, List<DownloadScene.PorfileBean.DevlistBean> mDevList) {
        if (mDevList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : mDevList) {
                if (devlistBean != null) {
                    sceneDevice.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> newDevcieList = new ArrayList<>();
        if (sceneDevice != null) {
            Set<Integer> keySet = sceneDevice.keySet();
            if (keySet != null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Integer devid = iterator.next();
                        newDevcieList.add(sceneDevice.get(devid));
                    }
                }
            }
        }
        return newDevcieList;
    }

    /**
     * 根据选中的设备获得List<DownloadScene.PorfileBean.DevlistBean>
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one fresh scene entry per non-null selected device. Each entry gets the same
        // delay and a dp list built from this screen's values, and getDpList creates new dp
        // objects for each device. A delay still at -1 is saved as 0. The local mDevice hides the
        // field of the same name.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (int i = 0, size = seelctDevice.size(); i < size; i++) {
                ProjectListResponse.Device mDevice = seelctDevice.get(i);
                if (mDevice != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    //延时
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(mDevice.getName());
                    devlistBean.setDevid(mDevice.getDeviceid());
                    //DpList
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = getDpList();
                    devlistBean.setDplist(dplistBeanList);
                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;
    }


    /**
     * The slots are in this fixed order. A slot is left out when the protocol has no such
     * datapoint or, for most rows, when its value is still -1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean playDp = getPlayDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean musicSourceDp = getMusicSourceDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean playModeDp = getPlayModeDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean volumeDp = getVolumeDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean songDp = getSongDp();//歌曲的dp
        DownloadScene.PorfileBean.DevlistBean.DplistBean sceneSongDp = getSceneSongDp();//场景音乐的dp
        DownloadScene.PorfileBean.DevlistBean.DplistBean doorBeelDp = getDoorBellDp();//门铃dp
        dplistBeanList.add(powerDp);//开关
        dplistBeanList.add(playDp);//暂停/播放
        dplistBeanList.add(musicSourceDp);//音源
        dplistBeanList.add(playModeDp);//播放模式
        dplistBeanList.add(volumeDp);//音量
        dplistBeanList.add(songDp);//歌曲
        dplistBeanList.add(sceneSongDp);//场景音乐
        dplistBeanList.add(doorBeelDp);//门铃
        // Collections.singleton(null) matches every null slot, so removeAll drops them all in one
        // pass while the remaining dps keep their order.
        dplistBeanList.removeAll(Collections.singleton(null));
        return dplistBeanList;
    }

    /**
     * Unlike the numeric rows, this dp is built whenever the protocol has scene music. A song id
     * of -1 is therefore saved as data when no song was chosen.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSceneSongDp() {
        if (sceneSongDataPointBean != null) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int DPID = Integer.parseInt(sceneSongDataPointBean.getId());
            dplistBean.setDpid(DPID);
            dplistBean.setData(mSceneSongValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Built only when the protocol has a door bell dp and a value other than -1 has been read or
     * picked.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getDoorBellDp() {
        if (doorBellDataPointBean != null) {
            if (mDoorBellValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int DPID = Integer.parseInt(doorBellDataPointBean.getId());
                dplistBean.setDpid(DPID);
                dplistBean.setData(mDoorBellValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Built whenever the protocol has a song dp. The PlaySongBean object itself is stored as data,
     * and the JSON made here only goes to the log.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSongDp() {
        if (songDataPointBean != null) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int DPID = Integer.parseInt(songDataPointBean.getId());
            dplistBean.setDpid(DPID);
            dplistBean.setData(playSongBean);
            String json = gson.toJson(playSongBean);
            Log.e(TAG, "要播放的歌曲" + json);
            return dplistBean;
        }
        return null;
    }

    /**
     * Built only for a known volume dp with a value other than -1. The saved number is whatever
     * was read or mapped from the picked label.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getVolumeDp() {
        if (volumeDataPointBean != null) {
            if (mVolumeValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int DPID = Integer.parseInt(volumeDataPointBean.getId());
                dplistBean.setDpid(DPID);
                dplistBean.setData(mVolumeValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Built only for a known play mode dp with a set value. The dp id comes from the definition's
     * string id.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPlayModeDp() {
        if (playModeDataPointBean != null) {
            if (mPlayModeValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int DPID = Integer.parseInt(playModeDataPointBean.getId());
                dplistBean.setDpid(DPID);
                dplistBean.setData(mPlayModeValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Built only for a known audio source dp with a set value.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getMusicSourceDp() {
        if (musicSourceDataPointBean != null) {
            if (mMusicSourceValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int DPID = Integer.parseInt(musicSourceDataPointBean.getId());
                dplistBean.setDpid(DPID);
                dplistBean.setData(mMusicSourceValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Built only for a known play/pause dp with a set value.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPlayDp() {
        if (playDataPointBean != null) {
            if (mPlayValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int DPID = Integer.parseInt(playDataPointBean.getId());
                dplistBean.setDpid(DPID);
                dplistBean.setData(mPlayValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Built only for a known screen_sw dp with a set value. It goes first in the dp list.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int DPID = Integer.parseInt(powerDataPointBean.getId());
                dplistBean.setDpid(DPID);
                dplistBean.setData(mPowerValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Indexes the scene's saved entries by devid. With duplicate ids, the later entry replaces the
     * earlier one. Null entries are skipped, and a null list gives an empty map.
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }


    /**
     * 获取改设备下的所有功能（dp点）
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        // Queries the greenDAO DatapointBean table for every definition whose protocol id equals
        // the device's. The result lists all the functions that protocol offers.
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return null;
    }

    /**
     * First definition tagged "screen_sw", or null. This is the definition the power row edits.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean bean : dataPointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("screen_sw")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with a null Intent are ignored entirely. Each branch also needs both its own
        // request code and RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra gives -1, which leaves the power dp out on save.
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
                // The song pick updates the existing bean in place. An absent resid becomes -1 and
                // an absent name becomes null, and setSong then keeps the old text.
                int mSelectResID = data.getIntExtra("mSelectResID", -1);
                String mSelectSongName = data.getStringExtra("mSelectSongName");
                playSongBean.setResid(mSelectResID);
                playSongBean.setSongsname(mSelectSongName);
                JSONObject jsonObject = new JSONObject();
                setSong();
            } else if (requestCode == set_volume_code && resultCode == RESULT_OK) {
                // The volume picker returns a label, which is mapped back to 0, 7 or 15 by string
                // equality. The picker's labels must therefore equal the ones loaded in initData.
                // An unrecognized label keeps the previous value.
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
                // The delay label is compared against a number joined to the second or minute
                // label and converted to seconds, so "3" plus the minute label becomes 180. Unlike
                // volume, an unknown label resets the delay to 0 and shows not set. The text is
                // written here directly rather than through setDelayTime.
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
                        mDelayValue = 60 * 3;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + minute)) {
                        mDelayValue = 60 * 5;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + minute)) {
                        mDelayValue = 60 * 10;
                        text_time_delay.setText("10" + minute);
                    } else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            } else if (requestCode == set_scene_song_code && resultCode == RESULT_OK) {
                // SongID, or -1 if the extra is absent. setSceneSongBean then looks up the title
                // in the song list already received.
                mSceneSongValue = data.getIntExtra("SongID", -1);
                setSceneSongBean();
            } else if (requestCode == set_door_bell_code && resultCode == RESULT_OK) {
                // A missing extra gives -1, which makes setDoorBell show the not-set label and
                // leaves the door bell dp out on save.
                mDoorBellValue = data.getIntExtra("DataPointValue", -1);
                setDoorBell();
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks for the device's scene song list each time the screen resumes, including on return
        // from any picker, by sending a QuerySceneSong JSON with the device id. The reply arrives
        // later and is handled by handler.
        if (mDevice != null) {
            QuerySceneSong querySceneSong = new QuerySceneSong();
            querySceneSong.setGetscenemusic(mDevice.getDeviceid());
            String json = gson.toJson(querySceneSong);
            MQClient.getInstance().sendMessage(json);
        } else {
            Log.e(getClass().getSimpleName(), "mDevice == null");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean successful, MibeeMessagePacket message) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {
        // Forwards the client's message text to handler with what set to 0, so parsing and view
        // updates run on the handler's thread rather than the caller's.
        Message message1 = handler.obtainMessage();
        message1.obj = message.getMessage();
        message1.what = 0;
        handler.sendMessage(message1);
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket error) {

    }

    /**
     * Created as a field with the no-argument constructor, so it binds to the looper of the thread
     * that builds the activity. Both message paths post here with what set to 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // A cheap text check before parsing. Any message that mentions scenemusic is
                // tried, and parse errors are swallowed.
                if (message.contains("scenemusic")) {
                    try {
                        SceneSongBean sceneSongBean = gson.fromJson(message, SceneSongBean.class);
                        if (sceneSongBean != null) {
                            SceneSongBean.ScenemusicBean scenemusicBean = sceneSongBean.getScenemusic();
                            if (scenemusicBean != null) {
                                // Replies about other devices are ignored, so only mDevice's song
                                // list fills the row.
                                if (scenemusicBean.getDevid() == mDevice.getDeviceid()) {
                                    //场景音乐
                                    mSceneSongBean = sceneSongBean;
                                    // Reads the saved song id before rendering when none is set
                                    // yet, because the title lookup needs both the id and this
                                    // list. A value picked in onActivityResult is kept.
                                    if (mSceneSongValue == -1) {
                                        getSceneSongValue();
                                    }
                                    setSceneSongBean();
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }

            }
        }
    };

    /**
     * Payload of the song dp: the resource id and the name of the chosen song. Gson matches JSON
     * keys to these field names in getSongValue, so renaming a field changes what is parsed.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events once the
        // activity is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because of the Subscribe mode. It calls the base class's handler
     * first, then posts the message text to handler the same way as the client listener.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        Message message1 = handler.obtainMessage();
        message1.obj = event.getMessage();
        message1.what = 0;
        handler.sendMessage(message1);
    }
}
