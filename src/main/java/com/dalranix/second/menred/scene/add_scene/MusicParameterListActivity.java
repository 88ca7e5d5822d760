/*
 * Edits the music-device part of a scene being added. On create it takes the first device from the
 * AddSceneBridge selection, loads that device's datapoint definitions from greenDAO by protocol
 * id, picks each definition by tag, and reads values already stored for the device in the bridge's
 * scene device list. Each row opens a picker through startActivityForResult, and onActivityResult
 * stores the returned value and redraws its label. Confirm rebuilds scene entries for every
 * selected device from these values and swaps them into the bridge list. Scene song titles arrive
 * later, after a query sent in onResume, through a Handler.
 */
package com.dalranix.second.menred.scene.add_scene;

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
import com.dalranix.second.menred.entity.PlaySongBean;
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

/**
 * Message packets from onMessageResponseListener and RabbitMQ events from
 * receiveRabbitMQMessageEvent are both posted to the same handler with what 0. All parsing and
 * label updates therefore happen in handleMessage.
 */
public class
MusicParameterListActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * Row containers that onClick dispatches on by view id. The door bell and scene song rows are
     * hidden (GONE) when the device's protocol has no matching definition. The other rows stay
     * visible either way.
     */
    View power_parent;
    View play_state_parent;
    View music_source_parent;
    View play_mode_parent;
    View volume_parent;
    View song_parent;
    View time_delay_parent;
    View scene_song_parent;
    View door_bell_parent;

    /**
     * Value labels, one per row. They are redrawn by the set* renderers in onCreate and again
     * after each picker result.
     */
    TextView text_power;
    TextView text_play_state;
    TextView text_music_source;
    TextView text_play_mode;
    TextView text_volume;
    TextView text_song;
    TextView text_time_delay;
    TextView text_scene_song;
    TextView text_door_bell;

    /**
     * Confirm writes the rebuilt device list to the bridge and then finishes. Cancel finishes
     * without writing anything, so every pick made on this screen is dropped.
     */
    TextView bottom_make_sure;
    TextView bottom_cancel;

    private TextView title_text_view;
    private TextView top_device_type;

    View relativeLayout_back;

    /*******需要但国际化的字符串***********/
    private String sceneAdd;
    private String music2;
    private String noSet;
    private String noAction;
    /**
     * These are appended to numerals for two jobs: showing delays, and matching the delay picker's
     * returned text. For example, "30" + second is shown for a delay of 30 and also decodes back
     * to 30. The picker must therefore return text built from the same localized strings.
     */
    private String second;
    private String minute;

    /**
     * Category labels that initMusicType copies into music_type_list in this declared order.
     */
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
    /**
     * Labels for the only three volume levels this screen knows about: mute is 0, moderate is 7
     * and highPitch is 15. onActivityResult compares picker text against them, and setVolume maps
     * the numbers back to them.
     */
    private String mute;
    private String moderate;
    private String highPitch;

    String TAG = "MusicParameterListActivity";
    /**
     * A single Gson instance does several jobs. It parses song data and scene song replies,
     * serializes the outgoing scene song query, and produces the logged JSON of built device
     * entries.
     */
    Gson gson = new Gson();

    /**
     * Request codes for startActivityForResult, 0 through 8, one per row. onActivityResult routes
     * results by these codes, so each code must stay unique among them.
     */
    private int set_power_code = 0x00;
    private int set_play_state_code = 0x01;
    private int set_music_source_code = 0x02;
    private int set_play_mode_code = 0x03;
    private int set_volume_code = 0x04;
    private int set_play_song_code = 0x05;
    private int set_time_delay_code = 0x06;
    private int set_scene_song_code = 0x07;
    private int set_door_bell_code = 0x08;


    /**
     * Filled by initMusicType, with allMusic at index 0 and leisurePattern last.
     */
    List<String> music_type_list = new ArrayList<>();

    /******部分记录选中的值*******/
    private int mPowerValue = -1;
    /**
     * -1 means "neither stored in the scene nor picked", and this applies to every value field
     * here. The getXValue methods overwrite it with a stored number, and pickers overwrite it with
     * the chosen one. The get*Dp builders leave out any datapoint still at -1, except the song.
     */
    private int mPlayValue = -1;
    private int mMusicSourceValue = -1;
    private int mPlayModeValue = -1;
    private int mVolumeValue = -1;
    private int mSceneSongValue = -1;
    private int mDoorBellValue = -1;

    /**
     * Delay in seconds, taken from the device entry rather than from a datapoint. It stays -1 when
     * no stored entry matches; getSceneDeviceBySelectDevice then writes 0.
     */
    private int mDelayValue = -1;

    /**
     * Starts as an empty bean rather than null. Because getSongDp does not check for a pick, a
     * song datapoint carrying this bean is emitted whenever a play_song definition exists, even if
     * nothing was picked.
     */
    private PlaySongBean playSongBean = new PlaySongBean();

    /**
     * The first selected device. All definitions and stored values come from it alone. It stays
     * null when the selection is empty; the value lookups and the onResume query are then skipped.
     */
    ProjectListResponse.Device mDevice;

    String mFunctionType;

    /**
     * Definitions found by tag in datapointBeanList. Each is null when the protocol has no such
     * tag. A definition supplies a numeric id kept as a string (parsed with Integer.parseInt),
     * plus JSON arrays of names and values.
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
     * Existing scene device entries read from the bridge in onCreate. They are the only source of
     * stored values and of the stored delay.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * Every definition for mDevice's protocol. onCreate replaces this with the query result, which
     * is null when there is no device.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    /**
     * The activity's base context becomes whatever MyContextWrapper.wrap returns. This must happen
     * before super sees the context, because Android attaches it only once.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * The order in onCreate is required. Views come before listeners and renderers. Strings come
     * before titles and initMusicType. The device comes before definitions, definitions before
     * value lookups (which need their ids), and values before the renderers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_setting2);
        initView();
        initListener();
        initData();

        // These fields are set by initData, which must already have run; otherwise both titles
        // would be null.
        title_text_view.setText(sceneAdd);
        top_device_type.setText(music2);

        initMusicType();

        // Sets mDevice, which updateAdapterData, getDataPointBeanList and every getXValue read.
        getFirstDevice();

        devlistBeanList = getDevlistBean();

        // Copies stored data from the scene entries into mDevice's own dplist objects before
        // anything else reads them.
        updateAdapterData(mDevice, devlistBeanList);

        datapointBeanList = getDataPointBeanList(mDevice);

        // Each lookup returns the first definition whose tag matches, or null. A null or empty
        // list yields null for all eight.
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        playDataPointBean = getPlayDataPointBean(datapointBeanList);
        musicSourceDataPointBean = getMusicSourceDataPointBean(datapointBeanList);
        playModeDataPointBean = getPlayModeDataPointBean(datapointBeanList);
        volumeDataPointBean = getVolumeDataPointBean(datapointBeanList);
        songDataPointBean = getSongDataPointBean(datapointBeanList);
        sceneSongDataPointBean = getSceneSongDataPointBean(datapointBeanList);
        doorBellDataPointBean = getDoorBellDataPointBean(datapointBeanList);

        // Each value read needs both mDevice and its definition. The scene song value is read
        // again when a reply arrives if it is still -1.
        getPowerValue();
        getPlayValue();
        getMusicSourceValue();
        getPlayModeValue();
        getVolumeValue();
        getSongValue();
        getSceneSongValue();
        getDoorBellValue();
        getDelayValue();

        // At this point setSceneSongBean can only toggle the row's visibility. Its title lookup
        // needs mSceneSongBean, which is set only by a later reply.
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
     * Strings are read from MyApplication.context, not from this activity. Several are compared by
     * equals against picker results in onActivityResult, so both sides must resolve to the same
     * text.
     */
    private void initData() {

        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        music2 = MyApplication.context.getString(R.string.music2);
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
        moderate =MyApplication.context.getString(R.string.moderate);
        highPitch = MyApplication.context.getString(R.string.highPitch);
    }

    /**
     * Every row and button routes to onClick, which dispatches on view id. This must run after
     * initView, because these fields are null until then.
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
     * Looks up every view field used elsewhere. onCreate calls this first because initListener and
     * the renderers dereference these fields.
     */
    private void initView() {

        top_device_type = (TextView) findViewById(R.id.top_device_type);
        title_text_view = (TextView) findViewById(R.id.title_text_view);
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
     * Clears the list before adding, so a second call rebuilds it instead of duplicating entries.
     * The strings come from initData, which must run first.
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
     * Shows the row only when a door bell definition exists. The label is taken from the
     * value-to-name map at mDoorBellValue. For example, names ["Off","On"] with values [0,1] and a
     * value of 1 show "On". A value of -1, or one not in the values array, shows noSet. On
     * malformed JSON the label keeps its previous text.
     */
    private void setDoorBell() {
        if (doorBellDataPointBean != null) {
            door_bell_parent.setVisibility(View.VISIBLE);
            String values = doorBellDataPointBean.getValues();
            String names = doorBellDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                // The int key is autoboxed to Integer, so the lookup is by value. It returns null
                // when the key is absent.
                String text = nameValueMap.get(mDoorBellValue);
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
     * Walks the stored entries to find the one whose devid equals mDevice's id, then finds the dp
     * whose dpid equals the definition id. The match has no break, so the last matching dp wins.
     * Data is converted through toString and Double.parseDouble, then truncated, so "1" and "1.0"
     * both give 1. Text that is not numeric throws NumberFormatException here.
     */
    private void getDoorBellValue() {
        if (mDevice != null) {
            if (doorBellDataPointBean != null) {
                int deviceID = mDevice.getDeviceid();
                // Definition ids are stored as strings while stored dp ids are ints, so the id is
                // parsed once before the loop.
                int dpID = Integer.parseInt(doorBellDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid = dplistBean.getDpid();
                                            if (dpid == dpID) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    if (data.toString() != null && data.toString().length() > 0) {
                                                        double aDouble = Double.parseDouble(data.toString());
                                                        mDoorBellValue = (int) aDouble;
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
     * Returns the first non-null definition tagged "doorbell", or null when there is none or the
     * list is null. Each definition's tag is dereferenced, so a definition must carry a tag.
     */
    private DatapointBean getDoorBellDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean dataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("doorbell")) {
                        dataPointBean = datapointBean;
                        break;
                    }
                }
            }
        }
        return dataPointBean;
    }

    /**
     * Needs a chosen song id and the song list from a reply. The label becomes the title of the
     * entry whose songId equals mSceneSongValue, or noSet when that title is empty. When no entry
     * matches, the label keeps its previous text. With no break, the last matching entry sets the
     * label.
     */
    private void setSceneSongBean() {
        if (sceneSongDataPointBean != null) {
            scene_song_parent.setVisibility(View.VISIBLE);
            if (mSceneSongValue != -1) {
                if (mSceneSongBean != null) {
                    SceneSongBean.ScenemusicBean scenemusic = mSceneSongBean.getScenemusic();
                    if (scenemusic != null) {
                        List<SceneSongBean.ScenemusicBean.ScenelistBean> scenelist = scenemusic.getScenelist();
                        if (scenelist != null) {
                            int size = scenelist.size();
                            for (int i = 0; i < size; i++) {
                                SceneSongBean.ScenemusicBean.ScenelistBean scenelistBean = scenelist.get(i);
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
     * Uses the same stored-entry walk as getDoorBellValue. It runs in onCreate and again from the
     * handler when a reply arrives while the value is still -1.
     */
    private void getSceneSongValue() {
        if (mDevice != null) {
            if (sceneSongDataPointBean != null) {
                int deviceID = mDevice.getDeviceid();
                int dpID = Integer.parseInt(sceneSongDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid = dplistBean.getDpid();
                                            if (dpid == dpID) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    if (data.toString() != null && data.toString().length() > 0) {
                                                        double aDouble = Double.parseDouble(data.toString());
                                                        mSceneSongValue = (int) aDouble;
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
    }

    /**
     * Returns the first definition tagged "scene_music", or null.
     */
    private DatapointBean getSceneSongDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean dataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("scene_music")) {
                        dataPointBean = datapointBean;
                        break;
                    }
                }
            }
        }
        return dataPointBean;
    }

    /**
     * Shows the bean's song name only when it is non-empty; otherwise the label keeps its current
     * text. Any exception while reading is printed and ignored.
     */
    private void setSong() {
        if (playSongBean != null) {
            try {
                String songsname = playSongBean.getSongsname();
                if (songsname != null && songsname.length() > 0) {
                    text_song.setText(songsname);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only 0, 7 and 15 have labels. Any other stored level, such as 10, leaves the label as it
     * was, and -1 is skipped entirely.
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
     * Unlike the door bell row, this row is never hidden. When the value is not in the map, get
     * returns null and the label is set to null, which displays as empty.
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
     * Follows setPlayMode, using the audio_src definition and mMusicSourceValue.
     */
    private void setMusicSource() {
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
     * Follows setPlayMode, using the play_pause definition and mPlayValue.
     */
    private void setPlay() {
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
     * Stored song data may already be a PlaySongBean. This happens when a previous confirm put
     * getSongDp's bean into the bridge list. Any other object is read as JSON through its
     * toString. A parse failure is swallowed and leaves the previous bean in place.
     */
    private void getSongValue() {
        if (mDevice != null) {
            if (songDataPointBean != null) {
                int deviceID = mDevice.getDeviceid();
                int dpID = Integer.parseInt(songDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid = dplistBean.getDpid();
                                            if (dpid == dpID) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    if (data instanceof PlaySongBean) {
                                                        playSongBean = (PlaySongBean) data;
                                                    } else if (data.toString() != null && data.toString().length() > 0) {
                                                        try {
                                                            playSongBean = gson.fromJson(data.toString(), PlaySongBean.class);
                                                        } catch (Exception ex) {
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
    }

    /**
     * Follows getDoorBellValue, truncating the stored number into mVolumeValue. For example, "7.0"
     * becomes 7, which setVolume shows as moderate.
     */
    private void getVolumeValue() {
        if (mDevice != null) {
            if (volumeDataPointBean != null) {
                int deviceID = mDevice.getDeviceid();
                int dpID = Integer.parseInt(volumeDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid = dplistBean.getDpid();
                                            if (dpid == dpID) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    if (data.toString() != null && data.toString().length() > 0) {
                                                        double aDouble = Double.parseDouble(data.toString());
                                                        mVolumeValue = (int) aDouble;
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
     * Returns the first definition tagged "play_song", or null. getSongDp and onClick both branch
     * on it.
     */
    private DatapointBean getSongDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean dataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("play_song")) {
                        dataPointBean = datapointBean;
                        break;
                    }
                }
            }
        }
        return dataPointBean;
    }

    /**
     * Returns the first definition tagged "volume", or null.
     */
    private DatapointBean getVolumeDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean dataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("volume")) {
                        dataPointBean = datapointBean;
                        break;
                    }
                }
            }
        }
        return dataPointBean;
    }

    /**
     * Follows getDoorBellValue, storing the truncated number in mPlayModeValue.
     */
    private void getPlayModeValue() {
        if (mDevice != null) {
            if (playModeDataPointBean != null) {
                int deviceID = mDevice.getDeviceid();
                int dpID = Integer.parseInt(playModeDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid = dplistBean.getDpid();
                                            if (dpid == dpID) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    if (data.toString() != null && data.toString().length() > 0) {
                                                        double aDouble = Double.parseDouble(data.toString());
                                                        mPlayModeValue = (int) aDouble;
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
     * Returns the first definition tagged "play_mode", or null.
     */
    private DatapointBean getPlayModeDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean dataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("play_mode")) {
                        dataPointBean = datapointBean;
                        break;
                    }
                }
            }
        }
        return dataPointBean;
    }

    /**
     * Follows getDoorBellValue, storing the truncated number in mMusicSourceValue.
     */
    private void getMusicSourceValue() {
        if (mDevice != null) {
            if (musicSourceDataPointBean != null) {
                int deviceID = mDevice.getDeviceid();
                int dpID = Integer.parseInt(musicSourceDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid = dplistBean.getDpid();
                                            if (dpid == dpID) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    if (data.toString() != null && data.toString().length() > 0) {
                                                        double aDouble = Double.parseDouble(data.toString());
                                                        mMusicSourceValue = (int) aDouble;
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
     * Follows getDoorBellValue, storing the truncated number in mPlayValue.
     */
    private void getPlayValue() {
        if (mDevice != null) {
            if (playDataPointBean != null) {
                int deviceID = mDevice.getDeviceid();
                int dpID = Integer.parseInt(playDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid = dplistBean.getDpid();
                                            if (dpid == dpID) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    if (data.toString() != null && data.toString().length() > 0) {
                                                        double aDouble = Double.parseDouble(data.toString());
                                                        mPlayValue = (int) aDouble;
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
     * Returns the first definition tagged "play_pause", or null.
     */
    private DatapointBean getPlayDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean dataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("play_pause")) {
                        dataPointBean = datapointBean;
                        break;
                    }
                }
            }
        }
        return dataPointBean;
    }

    /**
     * Returns the first definition tagged "audio_src", or null.
     */
    private DatapointBean getMusicSourceDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean dataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("audio_src")) {
                        dataPointBean = datapointBean;
                        break;
                    }
                }
            }
        }
        return dataPointBean;
    }

    /**
     * Needs only mDevice, because the delay sits on the device entry rather than in a datapoint.
     * With no break, the last entry with a matching devid supplies the value.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceID = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (devid == deviceID) {
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    /**
     * The scene's current device entries as held by the AddSceneBridge singleton. The same getter
     * is called again on confirm, in removeRepeatDevice.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return AddSceneBridge.getInstance().getDevlistBean();
    }

    /**
     * Only these delays have labels: 0 to 10 and 30 in seconds, and 60, 180, 300 and 600 shown in
     * minutes. For example, 180 shows "3" + minute. Zero shows noSet, and any other value leaves
     * the label unchanged. onActivityResult decodes the same set in reverse.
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
     * Follows setPlayMode, using the screen_sw definition and mPowerValue.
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
     * Follows getDoorBellValue, storing the truncated number in mPowerValue.
     */
    private void getPowerValue() {
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int deviceID = mDevice.getDeviceid();
                int dpID = Integer.parseInt(powerDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceID) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid = dplistBean.getDpid();
                                            if (dpid == dpID) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    if (data.toString() != null && data.toString().length() > 0) {
                                                        double aDouble = Double.parseDouble(data.toString());
                                                        mPowerValue = (int) aDouble;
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
     * Returns the first definition tagged "screen_sw", or null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean dataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("screen_sw")) {
                        dataPointBean = datapointBean;
                        break;
                    }
                }
            }
        }
        return dataPointBean;
    }


    /**
     * 将值数组与名称数组按下标对应，生成 值 -> 名称 的映射
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        // Both strings are parsed as JSON arrays. For example, names ["A","B"] and values [0,1]
        // give {0:"A", 1:"B"}. If the lengths differ, the map stays empty and every lookup returns
        // null. A repeated value keeps the name at its later index. A non-integer value throws
        // JSONException.
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray namesArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);
        if (namesArray.length() == valuesArray.length()) {
            for (int i = 0; i < valuesArray.length(); i++) {
                int value = valuesArray.getInt(i);
                String name = namesArray.getString(i);
                nameValueMap.put(value, name);
            }
        }
        return nameValueMap;
    }

    /**
     * Only the first selected device feeds definitions and stored values. Confirm, however, writes
     * the same values to every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }

    }

    /**
     * 通过最新的选中设备的dp值更新设备每一个dp的值
     *
     * @param mDevice
     * @param devlistBeans
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {
        // For each of the device's dps, mGetData supplies the stored data, or "" when none is
        // stored. The length check then skips "", so dps with no stored entry keep their current
        // data.
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object data = mGetData(mDevice.getDeviceid(), dpid, devlistBeans);
                    if (data != null) {
                        if (data.toString() != null && data.toString().length() > 0) {
                            dpBean.setData(data);
                        }
                    }
                }
                mDevice.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the data of the first matching dp; the early return stops the search there. It
     * returns "" when nothing matches, and may return null when the matched dp has null data; the
     * caller checks both cases.
     */
    private Object mGetData(int deviceID, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {
        if (devlistBeans != null && devlistBeans.size() > 0) {
            for (int i = 0; i < devlistBeans.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeans.get(i);
                if (devlistBean != null) {
                    if (deviceID == devlistBean.getDevid()) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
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
        return "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Finishes without touching the bridge or the scene profile.
            case R.id.bottom_cancel:
                finish();
                break;
            // For example, suppose the stored entries are [A(5), B(9)] and devices 9 and 12 are
            // selected. Entry 9 is removed, giving [A(5)]. New entries for 9 and 12 are then
            // appended, giving [A(5), 9, 12]. Rebuilt devices therefore always move to the end.
            case R.id.bottom_make_sure:
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> oldDevicr = removeRepeatDevice(selectDeviceID);
                List<DownloadScene.PorfileBean.DevlistBean> newDevice = getSceneDeviceBySelectDevice();
                oldDevicr.addAll(newDevice);
                // The merged list goes both to the static profile on SceneDetailsActivity and back
                // to the bridge.
                SceneDetailsActivity.porfileBean.setDevlist(oldDevicr);

                AddSceneBridge.getInstance().setDevlistBean(oldDevicr);
                for (int i = 0; i < oldDevicr.size(); i++) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = oldDevicr.get(i);
                    Log.e(TAG, gson.toJson(devlistBean));
                }
                finish();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            // The definition and current value are handed over through the AddSceneBridge
            // singleton, not as intent extras. The choice returns as the DataPointValue extra
            // under set_power_code.
            case R.id.power_parent:
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(this, SetParameterActivity.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.play_state_parent:
                AddSceneBridge.getInstance().setDataPointBean(playDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPlayValue);
                intent = new Intent(this, SetParameterActivity.class);
                startActivityForResult(intent, set_play_state_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.play_mode_parent:
                AddSceneBridge.getInstance().setDataPointBean(playModeDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPlayModeValue);
                intent = new Intent(this, SetParameterActivity.class);
                startActivityForResult(intent, set_play_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.music_source_parent:
                AddSceneBridge.getInstance().setDataPointBean(musicSourceDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mMusicSourceValue);
                intent = new Intent(this, SetParameterActivity.class);
                startActivityForResult(intent, set_music_source_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            // No bridge state is set for this picker. Its answer comes back as text in the
            // selecttext extra, which onActivityResult matches against mute, moderate and
            // highPitch.
            case R.id.volume_parent:
                intent = new Intent(this, SelectVolumeDialog.class);
                startActivityForResult(intent, set_volume_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            // A song definition with protocol id 702 opens one picker; any other definition, or
            // none, opens the playlist picker. Both receive mDevice's id as the devid extra. Both
            // reply with mSelectResID and mSelectSongName.
            case R.id.song_parent:
                if (songDataPointBean != null) {
                    if (songDataPointBean.getProtocolid() == 702) {
                        Intent song_intent = new Intent(this, SelectShengBiKePlaySongActivity.class);
                        song_intent.putExtra("devid", mDevice.getDeviceid());
                        startActivityForResult(song_intent, set_play_song_code);
                    } else {
                        Intent song_intent = new Intent(this, SelectMusicFromMusicPlist.class);
                        song_intent.putExtra("devid", mDevice.getDeviceid());
                        startActivityForResult(song_intent, set_play_song_code);
                    }
                } else {
                    Intent song_intent = new Intent(this, SelectMusicFromMusicPlist.class);
                    song_intent.putExtra("devid", mDevice.getDeviceid());
                    startActivityForResult(song_intent, set_play_song_code);
                }
                break;
            // This picker takes the device id under the key "DeviceID", not "devid". It replies
            // with the song id as the SongID extra.
            case R.id.scene_song_parent:
                Intent sceneSong_intent = new Intent(this, SelectShengBiKeSceneSongActivity.class);
                sceneSong_intent.putExtra("DeviceID", mDevice.getDeviceid());
                startActivityForResult(sceneSong_intent, set_scene_song_code);
                break;
            // Hands over state through the bridge the same way as the power row, but with the door
            // bell definition and value.
            case R.id.door_bell_parent:
                AddSceneBridge.getInstance().setDataPointBean(doorBellDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mDoorBellValue);
                Intent doorBell_intent = new Intent(this, SetParameterActivity.class);
                startActivityForResult(doorBell_intent, set_door_bell_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            // The delay dialog returns its choice as the selecttext extra. onActivityResult
            // decodes that text back to seconds.
            case R.id.time_delay_parent:
                Intent delay_intent = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(delay_intent, set_time_delay_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
        }

    }

    /**
     * 从已有的场景设备中移除与当前选中设备重复的设备
     *
     * @param selectDeviceID
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        // Removal goes through the iterator, so the list is not modified behind the loop. devid is
        // boxed, so contains compares device ids by value rather than treating the int as an
        // index. Null entries are kept.
        List<DownloadScene.PorfileBean.DevlistBean> repeatRemove = AddSceneBridge.getInstance().getDevlistBean();
        if (repeatRemove != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = repeatRemove.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        if (selectDeviceID.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return repeatRemove;


    }

    /**
     * 获取选中的所有设备ID
     *
     * @return
     */
    private List<Integer> getSelectDeviceID() {
        // Skips null devices but keeps duplicates. The result is empty when nothing is selected,
        // and then removeRepeatDevice removes nothing.
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    list.add(deviceid);
                }
            }
        }
        return list;
    }


    /**
     * 用新设备覆盖相同设备号的旧设备
     *
     * @param oldDevice
     * @param newDevice
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> oldDevice, List<DownloadScene.PorfileBean.DevlistBean> newDevice) {
        // oldDevice is changed in place. Each non-null new entry replaces any old entry with the
        // same devid; for example, old {5:A} plus new [5:B] gives {5:B}.
        if (newDevice != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : newDevice) {
                if (devlistBean != null) {
                    oldDevice.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }

        List<DownloadScene.PorfileBean.DevlistBean> mergeDevice = new ArrayList<>();

        if (oldDevice != null) {
            Set<Integer> keySet = oldDevice.keySet();
            if (keySet != null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator != null) {
                    Integer next = iterator.next();
                    DownloadScene.PorfileBean.DevlistBean devlistBean = oldDevice.get(next);
                    mergeDevice.add(devlistBean);
                }
            }
        }
        return mergeDevice;
    }

    /**
     * 根据选中的设备队列生成需要的设备，设置需要设置的水平
     *
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one fresh entry per non-null selected device. Each entry has the device's name
        // and id, the shared delay, and a separate getDpList result. All values come from the
        // first device's definitions. The song datapoints all point at the same playSongBean
        // instance.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean sceneDevlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unset delay (-1) is written as 0.
                    if (mDelayValue == -1) {
                        sceneDevlistBean.setDelay(0);
                    } else {
                        sceneDevlistBean.setDelay(mDelayValue);
                    }
                    sceneDevlistBean.setDevname(device.getName());
                    sceneDevlistBean.setDevid(device.getDeviceid());
                    sceneDevlistBean.setDplist(getDpList());

                    Log.e(TAG, gson.toJson(sceneDevlistBean));
                    devlistBeanList.add(sceneDevlistBean);
                }
            }
        }

        return devlistBeanList;
    }

    /**
     * dplist获取所有属性值
     *
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // Datapoints are added in a fixed order. Builders return null for absent definitions or
        // unset values, and removeAll with a singleton null then drops every such null. For
        // example, with only power and volume set and no play_song definition, the list has two
        // entries.
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
        dplistBeanList.add(getPowerDp());
        dplistBeanList.add(getPlayDp());
        dplistBeanList.add(getMusicSourceDp());
        dplistBeanList.add(getPlayModeDp());
        dplistBeanList.add(getVolumeDp());
        dplistBeanList.add(getSongDp());
        dplistBeanList.add(getSceneSongDp());
        dplistBeanList.add(getDoorBellDp());
        dplistBeanList.removeAll(Collections.singleton(null));
        return dplistBeanList;
    }

    /**
     * Emitted only when both the definition and a value exist. The dpid is parsed from the
     * definition's string id, and the data is the boxed int.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getDoorBellDp() {
        if (doorBellDataPointBean != null && mDoorBellValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean mDpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            mDpListBean.setDpid(Integer.parseInt(doorBellDataPointBean.getId()));
            mDpListBean.setData(mDoorBellValue);
            return mDpListBean;
        }
        return null;
    }


    /**
     * Null when the device has no scene song definition or no song is set (-1).
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSceneSongDp() {
        if (sceneSongDataPointBean != null && mSceneSongValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean mDpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            mDpListBean.setDpid(Integer.parseInt(sceneSongDataPointBean.getId()));
            mDpListBean.setData(mSceneSongValue);
            return mDpListBean;
        }
        return null;
    }

    /**
     * Unlike the other builders, this one has no -1 check. It emits whenever a play_song
     * definition exists, with the PlaySongBean itself (resid and name) as the data.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSongDp() {
        if (songDataPointBean != null) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean mDpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            mDpListBean.setDpid(Integer.parseInt(songDataPointBean.getId()));
            mDpListBean.setData(playSongBean);
            Log.e(TAG,"要播放的歌曲"+gson.toJson(playSongBean));
            return mDpListBean;
        }
        return null;
    }

    /**
     * Emitted only with a volume definition and a set level, such as 0, 7 or 15.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getVolumeDp() {
        if (volumeDataPointBean != null && mVolumeValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean mDpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            mDpListBean.setDpid(Integer.parseInt(volumeDataPointBean.getId()));
            mDpListBean.setData(mVolumeValue);
            return mDpListBean;
        }
        return null;
    }

    /**
     * Emitted only with a play_mode definition and a set value.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPlayModeDp() {
        if (playModeDataPointBean != null && mPlayModeValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean mDpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            mDpListBean.setDpid(Integer.parseInt(playModeDataPointBean.getId()));
            mDpListBean.setData(mPlayModeValue);
            return mDpListBean;
        }
        return null;
    }

    /**
     * Emitted only with an audio_src definition and a set value.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getMusicSourceDp() {
        if (musicSourceDataPointBean != null && mMusicSourceValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean mDpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            mDpListBean.setDpid(Integer.parseInt(musicSourceDataPointBean.getId()));
            mDpListBean.setData(mMusicSourceValue);
            return mDpListBean;
        }
        return null;
    }

    /**
     * Emitted only with a play_pause definition and a set value.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPlayDp() {
        if (playDataPointBean != null && mPlayValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean mDpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            mDpListBean.setDpid(Integer.parseInt(playDataPointBean.getId()));
            mDpListBean.setData(mPlayValue);
            return mDpListBean;
        }
        return null;
    }

    /**
     * Emitted only with a screen_sw definition and a set value.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean mDpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            mDpListBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            mDpListBean.setData(mPowerValue);
            return mDpListBean;
        }
        return null;
    }

    /**
     * Indexes the stored entries by devid. A later entry with the same devid overwrites an earlier
     * one.
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    map.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return map;
    }

    /**
     * A greenDAO query for all definitions whose Protocolid equals the device's. It returns null
     * for a null device, otherwise a list that may be empty.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        List<DatapointBean> list = null;
        if (device != null) {
            int protocolid = device.getProtocolid();
            list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return list;
    }

    /**
     * A result with no intent returns early, so the current values stay. Each branch also requires
     * RESULT_OK. Where an int extra is missing, getIntExtra returns -1, which puts the field back
     * to unset.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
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
            // A missing resource id becomes -1. The bean is created if null, because getSongValue
            // may have replaced it with whatever Gson returned.
            int mSelectResID = data.getIntExtra("mSelectResID", -1);
            String songName = data.getStringExtra("mSelectSongName");
            if (playSongBean == null) {
                playSongBean = new PlaySongBean();
            }
            playSongBean.setResid(mSelectResID);
            playSongBean.setSongsname(songName);
            setSong();
        } else if (requestCode == set_volume_code && resultCode == RESULT_OK) {
            // The value is decoded from label text. Text matching none of the three levels leaves
            // mVolumeValue unchanged, though setVolume still runs.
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
            // The returned text is compared with numeral plus unit, for example "5" + minute gives
            // 300. Both "0" + second and any unrecognized text set the delay to 0 and show noSet.
            // A null text changes nothing.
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
                } else { //未设置的时间值
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }
            }
        } else if (requestCode == set_scene_song_code && resultCode == RESULT_OK) {
            // The song id returned by the scene song picker. setSceneSongBean can show its title
            // only once a reply has filled mSceneSongBean.
            mSceneSongValue = data.getIntExtra("SongID", -1);
            setSceneSongBean();
        } else if (requestCode == set_door_bell_code && resultCode == RESULT_OK) {
            mDoorBellValue = data.getIntExtra("DataPointValue", -1);
            setDoorBell();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so events arrive only while the screen is in the
        // foreground. The pairing also keeps the subscriber from registering twice, which EventBus
        // rejects with an exception.
        EventBus.getDefault().register(this);
        // The scene song list is requested on every resume while a device is selected, which
        // also refreshes it after returning from a picker. The reply arrives through
        // receiveRabbitMQMessageEvent or onMessageResponseListener.
        if (mDevice != null) {
            // The query carries mDevice's id in getscenemusic. It is serialized with Gson and sent
            // through the MQClient singleton.
            QuerySceneSong querySceneSong = new QuerySceneSong();
            querySceneSong.setGetscenemusic(mDevice.getDeviceid());
            MQClient.getInstance().sendMessage(gson.toJson(querySceneSong));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The latest scene song reply whose devid matches mDevice. It stays null until such a reply
     * arrives.
     */
    SceneSongBean mSceneSongBean;

    /**
     * Created with no Looper argument, this Handler belongs to the thread that constructs the
     * activity. Messages from the listener and from the subscriber are therefore processed there,
     * one at a time.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only text containing "scenemusic" is parsed. Replies for another device are
                    // ignored. Any exception while parsing or comparing is swallowed; this
                    // includes a null mDevice, so the reply is simply dropped.
                    String message = (String) msg.obj;
                    if (message.contains("scenemusic")) {
                        try {
                            SceneSongBean sceneSongBean = gson.fromJson(message, SceneSongBean.class);
                            if (sceneSongBean != null) {
                                SceneSongBean.ScenemusicBean scenemusic = sceneSongBean.getScenemusic();
                                if (scenemusic != null) {
                                    int devid = scenemusic.getDevid();
                                    if (devid == mDevice.getDeviceid()) {
                                        mSceneSongBean = sceneSongBean;
                                        // The stored value is read if none is set yet, and the
                                        // value is rendered now that song titles are available.
                                        // Until a reply arrives, the scene song label cannot be
                                        // resolved.
                                        if (mSceneSongValue == -1) {
                                            getSceneSongValue();
                                        }
                                        setSceneSongBean();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Forwards only the packet's message text, as what 0, for handleMessage to filter.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        Message msg = handler.obtainMessage();
        msg.obj = mibeeMessagePacket.getMessage();
        msg.what = 0X00;
        handler.sendMessage(msg);
    }

    /**
     * Errors, connection changes, logins and downloads are ignored here; only message replies
     * reach the handler.
     */
    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {
    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket mibeeMessagePacket) {
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base handling runs first. The text is then queued on the handler, so it is parsed
        // after this event dispatch returns, even though EventBus already delivers it on the main
        // thread.
        super.receiveRabbitMQMessageEvent(event);
        Message msg = handler.obtainMessage();
        msg.obj = event.getMessage();
        msg.what = 0X00;
        handler.sendMessage(msg);
    }

}
