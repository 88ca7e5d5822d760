/*
 * Edits the music-player settings that a timed task will send to the first device selected in
 * TimingBridge. onCreate copies the task's saved per-device data into that device and loads the
 * device's data-point definitions from the greenDAO store by protocol id. It picks eight of those
 * definitions by tag, reads each current value from the saved device list into an int field where
 * -1 means unset, and renders every row. Each row opens an editor with startActivityForResult, and
 * onActivityResult writes the returned value back into its field and redraws that row. While the
 * screen is resumed, it asks MQClient for the device's scene song list; replies arrive through
 * EventBus or the Mibee listener and reach the Handler, which fills in the scene song title.
 * Confirm rebuilds TimingBridge's device list by dropping the entries for the selected devices and
 * appending a fresh entry per selected device that carries the current values.
 */
package com.dalranix.second.menred.my.timing.add_device;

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
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.scene.SelectMusicFromMusicPlist;
import com.dalranix.second.menred.scene.add_scene.AddSceneBridge;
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

/**
 * Implements View.OnClickListener so one onClick serves every row and both bottom buttons. It also
 * implements IMibeeClient.OnMibeeClientListener so that Mibee message packets take the same
 * Handler path as EventBus messages; among that listener's callbacks, only
 * onMessageResponseListener does any work.
 */
public class MusicSettingActivity4 extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener{

    String TAG = "MusicParameterListActivity";

    TextView bottom_cancel;
    TextView bottom_make_sure;
    View relativeLayout_back;
    TextView text_power;
    TextView text_play_state;
    TextView text_music_source;
    TextView text_play_mode;
    TextView text_volume;
    TextView text_song;
    TextView text_scene_song;
    TextView text_door_bell;

    /**
     * The first entry of TimingBridge's selected-device list, set by getFirstDevice. Its device id
     * keys every lookup in the saved device list and the scene song query, and its protocol id
     * selects which data-point definitions are loaded.
     */
    ProjectListResponse.Device mDevice;
    /**
     * Saved per-device entries taken from TimingBridge in onCreate. Each entry carries a devid, a
     * delay and a list of dpid/data pairs, and the get...Value readers search these entries.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Every data-point definition stored for the device's protocol. The eight beans below are
     * picked from it by tag; a bean stays null when the protocol has no point with that tag, and a
     * null bean hides its row or leaves it unrendered, and keeps that point out of the confirm
     * output.
     */
    private List<DatapointBean> datapointBeanList;

    /**
     * 设备数据点
     */
    private DatapointBean powerDataPointBean;
    private DatapointBean playDataPointBean;
    private DatapointBean musicSourceDataPointBean;
    private DatapointBean playModeDataPointBean;
    private DatapointBean volumeDataPointBean;
    private DatapointBean songDataPointBean;
    private DatapointBean sceneSongDataPointBean;
    private DatapointBean doorBellDataPointBean;



    View power_parent;
    View play_state_parent;
    View play_mode_parent;
    View music_source_parent;
    View volume_parent;
    View song_parent;
    View scene_song_parent;
    View door_bell_parent;
    /**
     * One Gson instance is shared by the Handler, getSongValue, onResume and getSongDp, both for
     * parsing replies and saved data and for building the outgoing query.
     */
    Gson gson = new Gson();

    /**
     * 申请的startActivityForResult的返回码
     */
    private  int set_power_code = 0;
    /**
     * The codes 0 through 8 must stay distinct, because onActivityResult picks which field to
     * update only by comparing the returned request code against these values.
     */
    private int set_play_state_code = 1;
    private int set_music_source_code = 2;
    private int set_play_mode_code = 3;
    private int set_volume_code = 4;
    private int set_play_song_code = 5;
    private int set_time_delay_code = 6;
    private int set_scene_song_code = 7;
    private  int set_door_bell_code=8;



    /**
     * 音乐的类型
     */
    String[] music_type_array = {"全部音乐", "内存音乐", "SD卡音乐", "U盘音乐", "轻音乐",
            "流行音乐", "古典音乐", "摇滚音乐", "会客模式", "就餐模式", "娱乐模式", "休闲模式"};

    /**
     * Filled in initData from music_type_array, one string per array entry and in the same order.
     */
    List<String> music_type_list = new ArrayList<String>();


    /**
     * 开关的值
     */
    private int mPowerValue = -1;
    /**
     * 播放状态点的值
     */
    private int mPlayValue = -1;
    /**
     * 音源的值
     */
    private int mMusicSourceValue = -1;
    /**
     * 播放模式的值
     */
    private int mPlayModeValue = -1;
    /**
     * 音量的值
     */
    private int mVolumeValue = -1;
    /**
     * Song id of the chosen scene song. It is -1 until it is read from the saved data or returned
     * by the scene song picker, and setSceneSongBean matches it against the songId of each entry
     * in the received scene list.
     */
    private int mSceneSongValue = -1;
    /**
     * Stays -1 until it is read from the saved data or returned by the editor; while it is -1,
     * getDoorBellDp leaves the door bell point out of the device entry.
     */
    private int mDoorBellValue =-1;
    /**
     * Delay in seconds for the device entry. The editor only produces 0 to 10, 30, 60, 180, 300 or
     * 600. A value of -1 means nothing was read, and getSceneDeviceBySelectDevice writes 0 in that
     * case.
     */
    private int mDelayValue = -1;

    /**
     * Starts as an empty bean so that setSong and getSongDp always have an object even when no
     * saved song exists. getSongValue replaces it with the parsed saved value, and a song picker
     * result fills in its resid and name.
     */
    private PlaySongBean playSongBean = new PlaySongBean();

    /**
     * Latest scene song list received for this device through the Handler. It is null until the
     * first matching reply arrives, so a scene song title can only appear after that reply.
     */
    private SceneSongBean mSceneSongBean;

    /**
     * The delay row is hidden in initView, yet its value is still read, labelled on result and
     * written into every new device entry.
     */
    TextView text_time_delay;
    View time_delay_parent;
    /**
     * Localized labels loaded in initData. setVolume, setDelayTime, setDoorBell and the result
     * handlers display these labels or compare text against them, so initData must run before any
     * of those methods.
     */
    String  noSet;
    String noAction ;

    String second ;
    String minute ;

    String mute;
    String moderate;
    String highPitch ;

    String mFunctionType;





    /**
     * Built while the activity object is constructed on the main thread, so handleMessage runs on
     * that thread. Both message sources post to it with what set to 0 and the message text as obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what 0 is handled, and only text containing scenemusic is parsed; every other
            // message is ignored.
            if (msg.what == 0) {
                String textMessage = (String) msg.obj;

                if (textMessage.contains("scenemusic")) {
                    // A failure while parsing or rendering is caught below and ignored, so a
                    // malformed reply leaves the current list and the row text as they were.
                    try {
                        // This local variable shadows the field of the same name. The field is
                        // assigned explicitly below, and only after the device id check passes.
                        SceneSongBean mSceneSongBean = gson.fromJson(textMessage, SceneSongBean.class);
                        if (mSceneSongBean != null) {
                            SceneSongBean.ScenemusicBean scenemusic = mSceneSongBean.getScenemusic();
                            if (scenemusic != null) {
                                int devid = scenemusic.getDevid();
                                // Replies for other devices are dropped. For example, a reply for
                                // device 12 that arrives while this screen edits device 7 changes
                                // nothing.
                                if (devid == mDevice.getDeviceid()) {
                                    MusicSettingActivity4.this.mSceneSongBean = mSceneSongBean;
                                    // If no song has been chosen yet, the saved value is read
                                    // again so that its title can be matched as soon as the list
                                    // arrives.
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


    /**
     * The order of steps matters here. Views are bound before listeners are set, and labels are
     * loaded before any row is rendered. The device and its data-point beans are resolved before
     * the values are read, and the values are read before the rows are drawn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_setting2);

        initView();
        initListener();
        initData();

        // If no device is selected, mDevice stays null; the lookups below then return null or
        // leave every value at -1.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Writes each saved value from the task's device list into the matching DPBean of mDevice.
        // Points that have no saved value keep whatever data they already had.
        updateAdapterData(mDevice, devlistBeanList);

        // The query uses mDevice's protocol id and returns null when there is no device.
        datapointBeanList = getDataPointBeanList(mDevice);

        // When the list is null, all eight beans stay null. The scene song and door bell rows are
        // then hidden, and the other rows are left as the layout draws them.
        if (datapointBeanList != null) {
            powerDataPointBean = getPowerDataPointBean(datapointBeanList);
            playDataPointBean = getPlayDataPointBean(datapointBeanList);
            musicSourceDataPointBean = getMusicSourceDataPointBean(datapointBeanList);
            playModeDataPointBean = getPlayModeDataPointBean(datapointBeanList);
            volumeDataPointBean = getVolumeDataPointBean(datapointBeanList);
            songDataPointBean = getSongDataPointBean(datapointBeanList);
            sceneSongDataPointBean = getSceneSongDataPointBean(datapointBeanList);
            doorBellDataPointBean =  getDoorBellDataPointBean(datapointBeanList);
        }

        //获取所有开关状态数据的值
        getPowerValue();
        // Each reader needs its data-point bean, because the bean's id is the dpid it searches for
        // in the saved device list.
        getPlayValue();
        getMusicSourceValue();
        getPlayModeValue();
        getVolumeValue();
        getSongValue();
        getSceneSongValue();
        getDoorBellValue();
        getDelayValue();


        //设置控制页面的值（初始化 更新）
        setPower();
        // Each setter turns its field's int into the row text, either through the point's
        // names/values map or through a fixed table for volume and delay.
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
     * The labels are read from MyApplication.context, not from this activity's wrapped base
     * context.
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
     * Every clickable row and both bottom buttons share this activity as their listener, and
     * onClick dispatches on the view id. This method must run after initView, which binds these
     * fields.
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

    private void initView() {
        // The views are looked up in the activity_music_setting2 layout that onCreate sets before
        // this method runs.
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        text_power = (TextView) findViewById(R.id.text_power);
        text_play_state = (TextView) findViewById(R.id.text_play_state);
        text_music_source = (TextView) findViewById(R.id.text_music_source);
        text_play_mode = (TextView) findViewById(R.id.text_play_mode);
        text_volume = (TextView) findViewById(R.id.text_volume);
        text_song = (TextView) findViewById(R.id.text_song);
        text_scene_song = (TextView) findViewById(R.id.text_scene_song);
        text_door_bell =  (TextView) findViewById(R.id.text_door_bell);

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
        // The delay row starts hidden, and no code in this class shows it again, although
        // initListener still attaches its click listener.
        time_delay_parent.setVisibility(View.GONE);

    }

    /**
     * Shows the door bell row only when the protocol has a doorbell point, and looks up the
     * current value in that point's names/values map. A value without a name, including -1, shows
     * the not-set label instead of blank text.
     */
    private void setDoorBell() {
        if (doorBellDataPointBean != null) {
            door_bell_parent.setVisibility(View.VISIBLE);
            String values = doorBellDataPointBean.getValues();
            String names = doorBellDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String actionName = map.get(mDoorBellValue);
                if (actionName != null && actionName.length() > 0) {
                    text_door_bell.setText(actionName);
                } else {
                    //执行动作为空的时候，显示的是 控制动作：未设置
                    text_door_bell.setText(noSet);
                }
            } catch (JSONException e) {
                // A malformed names or values array leaves the row text unchanged.
                e.printStackTrace();
            }
        } else {
            //隐藏控制动作的父容器
            door_bell_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 设置场景歌曲的参数
     */
    private void setSceneSongBean() {

        // Whether the row is visible depends only on the data point existing. The title needs both
        // a chosen song id and a received scene list, so until a reply arrives the row keeps the
        // text it already had.
        if (sceneSongDataPointBean != null) {

            scene_song_parent.setVisibility(View.VISIBLE);

            if (mSceneSongValue != -1) {
                if (mSceneSongBean != null) {
                    SceneSongBean.ScenemusicBean scenemusicBean = mSceneSongBean.getScenemusic();
                    if (scenemusicBean != null) {
                        List<SceneSongBean.ScenemusicBean.ScenelistBean> scenelistBeanList = scenemusicBean.getScenelist();
                        if (scenelistBeanList != null) {
                            int size = scenelistBeanList.size();
                            // The loop does not stop at the first match. If several entries share
                            // the song id, the last one sets the text; when no entry matches, the
                            // text is left unchanged.
                            for (int i = 0; i < size; i++) {
                                SceneSongBean.ScenemusicBean.ScenelistBean scenelistBean = scenelistBeanList.get(i);
                                if (scenelistBean != null) {
                                    int SongID  = scenelistBean.getSongId();
                                    if (SongID ==mSceneSongValue) {
                                        String songTitle = scenelistBean.getSongTitle();

                                        // A matching entry without a title shows the not-set label
                                        // instead of an empty string.
                                        if (songTitle != null &&songTitle.length()>0) {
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
     * 如果歌曲的值有效，则显示歌曲名称
     */
    private void setSong() {
        // Only a non-empty song name changes the row, so a bean without a name never blanks a
        // title that is already shown.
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
     * Registers with EventBus before sending the query so that the reply can be received. onPause
     * unregisters, so there is exactly one registration while the screen is in front. This method
     * reads mDevice's id, so it relies on a device having been selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        QuerySceneSong mQueryScenceMusic = new QuerySceneSong();
        mQueryScenceMusic.setGetscenemusic(mDevice.getDeviceid());
        // The request carries the device id through setGetscenemusic. Replies that contain
        // scenemusic are then parsed by the Handler.
        MQClient.getInstance().sendMessage(gson.toJson(mQueryScenceMusic));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this call the bus would keep delivering events to a paused activity, and the
        // next onResume would call register again on an instance that is already registered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置音量控件的值
     */
    private void setVolume() {
        // Only the three levels the editor offers have labels: 0 is mute, 7 is moderate and 15 is
        // high pitch. Any other value, such as 10 from saved data, leaves the row text unchanged.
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
     * 设置播放模式的值
     */
    private void setPlayMode() {

        // Looks up the current mode in the play_mode point's names/values map. An unmatched value,
        // such as -1, gives null, and that null is passed to setText.
        if (playModeDataPointBean != null) {
            String values = playModeDataPointBean.getValues();
            String names = playModeDataPointBean.getNames();

            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String name = map.get(mPlayModeValue);
                text_play_mode.setText(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 设置音源的值
     */
    private void setMusicSource() {

        // Same lookup on the audio_src point; the value read from the saved data is used directly
        // as the map key.
        if (musicSourceDataPointBean != null) {
            String values = musicSourceDataPointBean.getValues();
            String names = musicSourceDataPointBean.getNames();

            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String name = map.get(mMusicSourceValue);
                text_music_source.setText(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 设置播放状态的值
     */
    private void setPlay() {
        // Same lookup on the play_pause point's names/values map.
        if (playDataPointBean != null) {

            String values = playDataPointBean.getValues();
            String names = playDataPointBean.getNames();

            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String name = map.get(mPlayValue);
                text_play_state.setText(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取门铃的数据点的值
     */
    private void getDoorBellValue() {
        // Scans every saved entry whose devid equals mDevice's id, and every data point in it
        // whose dpid equals the door bell point's id; the last match wins. The data is parsed as a
        // double and then truncated, so a saved "1.0" becomes 1. Null or empty data leaves the
        // field at its previous value.
        if (mDevice != null) {
            if (doorBellDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                int dpid = Integer.parseInt(doorBellDataPointBean.getId());
                if (devlistBeanList != null) {
                    int size = devlistBeanList.size();
                    for (int i = 0; i < size; i++) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (int j = 0; j < dplist.size(); j++) {
                                        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                                        if (dpBean != null) {
                                            int mFormDPID = dpBean.getDpid();
                                            if (mFormDPID == dpid) {
                                                Object data = dpBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    double Volume = Double.parseDouble(data.toString());
                                                    mDoorBellValue = (int) Volume;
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
     * 获取场景歌曲的值
     */
    private void getSceneSongValue() {
        // Same scan as the other readers, applied to the scene_music point. It also runs from the
        // Handler when a scene list arrives while this value is still -1.
        if (mDevice != null) {
            if (sceneSongDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                int dpid = Integer.parseInt(sceneSongDataPointBean.getId());
                if (devlistBeanList != null) {
                    int size = devlistBeanList.size();
                    for (int i = 0; i < size; i++) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (int j = 0; j < dplist.size(); j++) {
                                        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                                        if (dpBean != null) {
                                            int mFormDPID = dpBean.getDpid();
                                            if (mFormDPID == dpid) {
                                                Object data = dpBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    double Volume = Double.parseDouble(data.toString());
                                                    // The cast drops any fraction, so a saved 12.0
                                                    // becomes song id 12.
                                                    mSceneSongValue = (int) Volume;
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
     * 获取播放歌曲的值
     */
    private void getSongValue() {
        // Unlike the numeric readers, this one parses the song point's data as PlaySongBean JSON.
        // A parse failure is ignored and keeps the previous bean.
        if (mDevice != null) {
            if (songDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                int dpid = Integer.parseInt(songDataPointBean.getId());
                if (devlistBeanList != null) {
                    int size = devlistBeanList.size();
                    for (int i = 0; i < size; i++) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (int j = 0; j < dplist.size(); j++) {
                                        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                                        if (dpBean != null) {
                                            int mFormDPID = dpBean.getDpid();
                                            if (mFormDPID == dpid) {
                                                Object data = dpBean.getData();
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
        // Reads the volume point with the same scan. The result may be a level other than 0, 7 or
        // 15, and setVolume does not label such a level.
        if (mDevice != null) {
            if (volumeDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                int dpid = Integer.parseInt(volumeDataPointBean.getId());
                if (devlistBeanList != null) {
                    int size = devlistBeanList.size();
                    for (int i = 0; i < size; i++) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (int j = 0; j < dplist.size(); j++) {
                                        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                                        if (dpBean != null) {
                                            int mFormDPID = dpBean.getDpid();
                                            if (mFormDPID == dpid) {
                                                Object data = dpBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    double Volume = Double.parseDouble(data.toString());
                                                    mVolumeValue = (int) Volume;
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
        // Same scan, keyed on the play_mode point's id. The truncated int later serves as the key
        // into that point's names/values map.
        if (mDevice != null) {
            if (playModeDataPointBean != null) {

                int deviceid = mDevice.getDeviceid();
                int dpid = Integer.parseInt(playModeDataPointBean.getId());
                if (devlistBeanList != null) {
                    int size = devlistBeanList.size();
                    for (int i = 0; i < size; i++) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (int j = 0; j < dplist.size(); j++) {
                                        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                                        if (dpBean != null) {
                                            int mFormDPID = dpBean.getDpid();
                                            if (mFormDPID == dpid) {
                                                Object data = dpBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    double playModel = Double.parseDouble(data.toString());
                                                    mPlayModeValue = (int) playModel;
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
        // Same scan, keyed on the audio_src point's id.
        if (mDevice != null) {
            if (musicSourceDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                int dpid = Integer.parseInt(musicSourceDataPointBean.getId());
                if (devlistBeanList != null) {
                    int size = devlistBeanList.size();
                    for (int i = 0; i < size; i++) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (int j = 0; j < dplist.size(); j++) {
                                        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                                        if (dpBean != null) {
                                            int mFormDPID = dpBean.getDpid();
                                            if (mFormDPID == dpid) {
                                                Object data = dpBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    double Volume = Double.parseDouble(data.toString());
                                                    mMusicSourceValue = (int) Volume;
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
     * 获取播放状态的值
     */
    private void getPlayValue() {
        // Same scan, keyed on the play_pause point's id.
        if (mDevice != null) {
            if (playDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                int dpid = Integer.parseInt(playDataPointBean.getId());
                if (devlistBeanList != null) {
                    int size = devlistBeanList.size();
                    for (int i = 0; i < size; i++) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (int j = 0; j < dplist.size(); j++) {
                                        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                                        if (dpBean != null) {
                                            int mFormDPID = dpBean.getDpid();
                                            if (mFormDPID == dpid) {
                                                Object data = dpBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    double playValue = Double.parseDouble(data.toString());
                                                    mPlayValue = (int) playValue;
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
     * 获取门铃的数据点
     */
    private DatapointBean getDoorBellDataPointBean(List<DatapointBean> datapointBeanList) {

        // Returns the first definition tagged doorbell, or null when there is none or the list is
        // null; null entries are skipped.
        if (datapointBeanList != null) {
            int size = datapointBeanList.size();
            for (int i = 0; i < size; i++) {
                DatapointBean datapointBean = datapointBeanList.get(i);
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
     * 获取场景歌曲的数据点
     */
    private DatapointBean getSceneSongDataPointBean(List<DatapointBean> datapointBeanList) {

        // Returns the first definition tagged scene_music, or null when no such definition exists.
        if (datapointBeanList != null) {
            int size = datapointBeanList.size();
            for (int i = 0; i < size; i++) {
                DatapointBean datapointBean = datapointBeanList.get(i);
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
     * 获取歌曲的数据点
     */
    private DatapointBean getSongDataPointBean(List<DatapointBean> datapointBeanList) {

        // Returns the first definition tagged play_song; its data is a PlaySongBean rather than an
        // int.
        if (datapointBeanList != null) {
            int size = datapointBeanList.size();
            for (int i = 0; i < size; i++) {
                DatapointBean datapointBean = datapointBeanList.get(i);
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
     * 获取音量的数据点
     */
    private DatapointBean getVolumeDataPointBean(List<DatapointBean> datapointBeanList) {

        // Returns the first definition tagged volume, or null when no such definition exists.
        if (datapointBeanList != null) {
            int size = datapointBeanList.size();
            for (int i = 0; i < size; i++) {
                DatapointBean datapointBean = datapointBeanList.get(i);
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
     * 获取音乐播放模式的数据点
     */
    private DatapointBean getPlayModeDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged play_mode, or null when no such definition exists.
        if (datapointBeanList != null) {
            int size = datapointBeanList.size();
            for (int i = 0; i < size; i++) {
                DatapointBean datapointBean = datapointBeanList.get(i);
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
     * 获取音源的数据点
     */
    private DatapointBean getMusicSourceDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged audio_src, or null when no such definition exists.
        if (datapointBeanList != null) {
            int size = datapointBeanList.size();
            for (int i = 0; i < size; i++) {
                DatapointBean datapointBean = datapointBeanList.get(i);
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
     * 获取播放状态的数据点
     */
    private DatapointBean getPlayDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged play_pause, or null when no such definition exists.
        if (datapointBeanList != null) {
            int size = datapointBeanList.size();
            for (int i = 0; i < size; i++) {
                DatapointBean datapointBean = datapointBeanList.get(i);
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
     * The delay is stored on the device entry itself rather than as a data point, so no bean is
     * needed here. The last entry with mDevice's id sets the value.
     */
    private  void getDelayValue () {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();

            if (devlistBeanList != null) {
                int size = devlistBeanList.size();
                for (int i = 0; i < size; i++) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (devid == deviceid) {
                             mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }

        }
    }


    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean(){


        // The list comes straight from TimingBridge and is null when the bridge holds none; every
        // reader treats null as no saved data.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = TimingBridge.getInstance().getDevlistBean();

        return devlistBeanList;
    }
    /**
     * 设置定时任务界面展示的响应时长
     */
    private void setDelayTime() {
        // Maps seconds to a label. 0 shows not set; 1 to 10 and 30 show that count followed by the
        // seconds label; 60, 180, 300 and 600 show 1, 3, 5 and 10 followed by the minutes label.
        // For example, 180 gives 3 followed by the minutes text. Other values leave the text
        // unchanged.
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
     * 设置开关的状态
     */
    private void setPower() {
        // Uses the screen_sw point's names/values map, so the label is whatever name the protocol
        // pairs with mPowerValue.
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String name = map.get(mPowerValue);
                text_power.setText(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取开关控件的数据点的值
     */
    private void getPowerValue() {
        // Same scan as the other readers, keyed on the screen_sw point's id.
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                int dpid = Integer.parseInt(powerDataPointBean.getId());
                if (devlistBeanList != null) {
                    int size = devlistBeanList.size();
                    for (int i = 0; i < size; i++) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (int j = 0; j < dplist.size(); j++) {
                                        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                                        if (dpBean != null) {
                                            int mFormDPID = dpBean.getDpid();
                                            if (mFormDPID == dpid) {
                                                Object data = dpBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    double temperature = Double.parseDouble(data.toString());
                                                    mPowerValue = (int) temperature;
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
     * 数据点的值和数据点对应的值显示的中文意思的映射
     *
     * @param names  ：["正转","反转","停止"]
     * @param values ：[0,1,2]
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {

        // Builds value-to-name pairs by index. For names ["A","B"] and values [0,1] the map is
        // {0:A, 1:B}, so a value of 1 shows B. When the two arrays differ in length the map stays
        // empty and every lookup returns null. A repeated value keeps the later name, and invalid
        // JSON or a non-integer value throws JSONException to the caller.
        HashMap<Integer, String> map = new HashMap<>();

        JSONArray namesArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);
        if (namesArray.length() == valuesArray.length()) {
            for (int i = 0; i < valuesArray.length(); i++) {
                int value = valuesArray.getInt(i);
                String functionName = namesArray.getString(i);
                map.put(value, functionName);
            }
        }
        return map;
    }

    /**
     * 获取选中的设备中的第一个设备
     */
    private void getFirstDevice() {
        // Only the first selected device decides what is shown and which protocol's points are
        // used, although confirm writes the values to every selected device.
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);

        }
    }

    /**
     * 跟新界面上的数据点的值
     *
     * @param device
     * @param list 是从场景中解析出来的数据类型
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> list) {

        // For each DPBean of the device, copies the saved data that has the same device id and
        // dpid. mGetData returns an empty string when nothing matches, and that case is skipped,
        // so unmatched points keep their data. The list is set back onto the device after the
        // loop.
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {

                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    int deviceid = device.getDeviceid();
                    Object data = mGetData(deviceid, dpid, list);
                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                        dpBean.setData(data);
                    }
                }
                device.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the first match's data, whereas the value readers keep the last match. The empty
     * string signals that nothing matched.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> list) {

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = list.get(i);
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    if (deviceid == devid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                                if (dpBean != null) {
                                    int mFormDPID = dpBean.getDpid();
                                    if (dpid == mFormDPID) {
                                        return dpBean.getData();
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

    /**
     * The shared editors for the enum-style points learn which point to edit and its current value
     * only from bridge fields, so both fields are set before the editor starts. Each launch uses
     * its own request code for onActivityResult.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bottom_cancel:
                // Cancel leaves TimingBridge's device list as it was, so edits made on this screen
                // are not kept.
                finish();
                break;
            case R.id.bottom_make_sure:
                //控制动作的数据
                List<Integer> ids = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeen = removeRepeatDevice(ids);
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceList = getSceneDeviceBySelectDevice();
                devlistBeen.addAll(sceneDeviceList);
                // The combined list becomes the bridge's device list. finish runs without
                // setResult, so the calling screen has to read the change from TimingBridge.
                TimingBridge.getInstance().setDevlistBean(devlistBeen);

                finish();
                break;
            case R.id.relativeLayout_back://后退键
                finish();
                break;
            case R.id.power_parent:

                // TimingSetParameterActivity learns which point to edit and its starting value
                // only through these two bridge fields.
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);

                intent = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.play_state_parent:
                TimingBridge.getInstance().setDataPointBean(playDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPlayValue);
                intent = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent, set_play_state_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.music_source_parent:
                TimingBridge.getInstance().setDataPointBean(musicSourceDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mMusicSourceValue);
                intent = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent, set_music_source_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;
            case R.id.play_mode_parent:
                TimingBridge.getInstance().setDataPointBean(playModeDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPlayModeValue);
                intent = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent, set_play_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.song_parent:
                //播放歌曲
                intent = new Intent(this, SelectMusicFromMusicPlist.class);
                // The song picker receives the device id under the key devid, while the scene song
                // picker below receives it under DeviceID.
                intent.putExtra("devid", mDevice.getDeviceid());
                startActivityForResult(intent, set_play_song_code);
                break;
            case R.id.volume_parent:
                // The volume editor takes no input. It returns the chosen label as selecttext, and
                // onActivityResult maps that label back to 0, 7 or 15.
                intent = new Intent(this, SelectVolumeDialog.class);
                startActivityForResult(intent, set_volume_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;

            case R.id.scene_song_parent:
                //播放场景歌曲
                intent = new Intent(this, SelectShengBiKeSceneSongActivity.class);
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                startActivityForResult(intent, set_scene_song_code);
                break;

            case R.id.time_delay_parent:
                //响应时长
                intent = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(intent, set_time_delay_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;

            case  R.id.door_bell_parent:
                // The door bell editor is SetParameterActivity, which takes its inputs from
                // AddSceneBridge instead of TimingBridge.
                AddSceneBridge.getInstance().setDataPointBean(doorBellDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mDoorBellValue);
                intent = new Intent(this, SetParameterActivity.class);
                startActivityForResult(intent, set_door_bell_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }


    /**
     * 去除选中场景设备的原始数据中的重复的设备
     * @param ids 选中设备的ID列表
     * @return 去除了原始数据中重复设备后的设备列表
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> ids) {

        // Removes, through the iterator, every entry of the list returned by TimingBridge whose
        // devid is among the selected ids. Null entries are kept. The result is a new empty list
        // when the bridge holds no list.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeen = TimingBridge.getInstance().getDevlistBean();
        if (devlistBeen != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeen.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        // ids holds Integer values, so contains boxes devid and compares the two
                        // by value.
                        if (ids.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }

        }
        return devlistBeen != null ? devlistBeen : new ArrayList<DownloadScene.PorfileBean.DevlistBean>();
    }


    /**
     * 获取选中设备的ID列表
     */
    private List<Integer> getSelectDeviceID() {
        // Null devices are skipped. When nothing is selected the list is empty, and
        // removeRepeatDevice then removes nothing.
        List<Integer> ids = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice!=null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    ids.add(deviceid);
                }
            }
        }
        return ids;
    }

    /**
     * 合并多个场景中的设备到map中去重
     * @param hashMap 场景中数据去重后的map存储
     * @param deviceList 场景中设备的数据
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> hashMap
            , List<DownloadScene.PorfileBean.DevlistBean> deviceList) {
        // Entries with the same devid overwrite each other, so the last one in deviceList wins
        // over any earlier entry or any entry already in the map.
        if (deviceList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : deviceList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    hashMap.put(devid, devlistBean);
                }
            }
        }
        // The returned list follows the HashMap's key iteration order, not the input order.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        if (hashMap != null) {
            Set<Integer> keys = hashMap.keySet();
            if (keys != null) {
                Iterator<Integer> iterator = keys.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Integer key = iterator.next();
                        DownloadScene.PorfileBean.DevlistBean devlistBean = hashMap.get(key);
                        devlistBeanList.add(devlistBean);
                    }
                }
            }

        }

        return devlistBeanList;
    }




    /**
     * Builds one new entry per non-null selected device, each with that device's name and id, the
     * current delay and a freshly built data-point list. All entries carry the same values, which
     * were read through the first device's protocol.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {

        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();

        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();

        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unread delay of -1 is written as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // A new list is built for each device, but the song point in every list holds
                    // the same playSongBean object.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpListList = getDpList();
                    devlistBean.setDplist(dpListList);
                    devlistBeanList.add(devlistBean);
                }
            }
        }

        return devlistBeanList;
    }

    /**
     * The order is fixed: power, play, source, mode, volume, song, scene song, door bell. A point
     * missing from the protocol, or an int-valued point still at -1, is left out.
     * Song and scene song are added whenever their point exists, so scene song can carry -1 and
     * song can carry an empty bean.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList(){
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();

        DownloadScene.PorfileBean.DevlistBean.DplistBean power = getPowerDp();
        dplistBeanList.add(power);

        DownloadScene.PorfileBean.DevlistBean.DplistBean play = getPlayDp();
        dplistBeanList.add(play);

        DownloadScene.PorfileBean.DevlistBean.DplistBean musicSource = getMusicSourceDp();
        dplistBeanList.add(musicSource);

        DownloadScene.PorfileBean.DevlistBean.DplistBean playMode = getPlayModeDp();
        dplistBeanList.add(playMode);

        DownloadScene.PorfileBean.DevlistBean.DplistBean volume = getVolumeDp();
        dplistBeanList.add(volume);

        DownloadScene.PorfileBean.DevlistBean.DplistBean song = getSongDp();
        dplistBeanList.add(song);

        DownloadScene.PorfileBean.DevlistBean.DplistBean sceneSong =getSceneSongDp();
        dplistBeanList.add(sceneSong);

        DownloadScene.PorfileBean.DevlistBean.DplistBean doorBell = getDoorBellDp();

        dplistBeanList.add(doorBell);
        // Collections.singleton(null) makes removeAll drop every null placeholder in one pass,
        // after the fixed order has been laid down.
        dplistBeanList.removeAll(Collections.singleton(null));
        return  dplistBeanList;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getDoorBellDp() {
        // Requires both the point and a set value. The dpid is the point's string id parsed as an
        // int; for example, id "12" with value 1 gives dpid 12 and data 1.
        if (doorBellDataPointBean != null && mDoorBellValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dapBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dapBean.setDpid(Integer.parseInt(doorBellDataPointBean.getId()));
            dapBean.setData(mDoorBellValue);
            return dapBean;
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSceneSongDp() {
        // The value is written as an int, unlike the song point, which carries an object.
        if (sceneSongDataPointBean != null) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dapBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dapBean.setDpid(Integer.parseInt(sceneSongDataPointBean.getId()));
            dapBean.setData(mSceneSongValue);
            return dapBean;

        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSongDp() {
        if (songDataPointBean != null) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dapBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dapBean.setDpid(Integer.parseInt(songDataPointBean.getId()));
            // The data field holds the PlaySongBean object itself rather than an int.
            dapBean.setData(playSongBean);

            Log.e(TAG, "要播放的歌曲" + gson.toJson(playSongBean));
            return dapBean;

        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getVolumeDp() {
        // Volume is included only when the point exists and the value is not -1; any other int
        // passes through as it is.
        if (volumeDataPointBean != null && mVolumeValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dapBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dapBean.setDpid(Integer.parseInt(volumeDataPointBean.getId()));
            dapBean.setData(mVolumeValue);
            return dapBean;

        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPlayModeDp() {
        // Play mode is included only when its point exists and a mode has been read or chosen.
        if (playModeDataPointBean != null && mPlayModeValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dapBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dapBean.setDpid(Integer.parseInt(playModeDataPointBean.getId()));
            dapBean.setData(mPlayModeValue);
            return dapBean;

        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getMusicSourceDp() {
        // Music source is included only when its point exists and a value has been read or chosen.
        if (musicSourceDataPointBean != null && mMusicSourceValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dapBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dapBean.setDpid(Integer.parseInt(musicSourceDataPointBean.getId()));
            dapBean.setData(mMusicSourceValue);
            return dapBean;

        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPlayDp() {
        // Play state is included only when its point exists and a value has been read or chosen.
        if (playDataPointBean != null && mPlayValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dapBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dapBean.setDpid(Integer.parseInt(playDataPointBean.getId()));
            dapBean.setData(mPlayValue);
            return dapBean;

        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Power is included only when its point exists and a value has been read or chosen.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dapBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dapBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dapBean.setData(mPowerValue);
            return dapBean;

        }
        return null;
    }


    /**
     * Indexes the saved entries by devid. A later entry with the same id replaces an earlier one,
     * and null entries are skipped.
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap(){

        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> hashMap = new HashMap<>();

        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    hashMap.put(devid, devlistBean);
                }
            }
        }

        return hashMap;
    }

    /**
     * 获取设备对应数据点的数据
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {

        // A greenDAO query on DatapointBeanDao filtered by protocol id. It returns every stored
        // point definition for that protocol, or null when there is no device.
        if (device != null) {
            int protocolId = device.getProtocolid();
            List<DatapointBean> list = MyApplication.getInstances().getDaoSession()
                    .getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolId))
                    .list();
            return list;
        }

        return null;
    }

    /**
     * 获取控制开关的数据点
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {

        // Returns the first definition tagged screen_sw, or null when no such definition exists.
        if (datapointBeanList != null) {
            int size = datapointBeanList.size();
            for (int i = 0; i < size; i++) {
                DatapointBean datapointBean = datapointBeanList.get(i);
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



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing changes when an editor returns no Intent, such as after a back press. Each
        // branch also requires RESULT_OK.
        if (data != null) {
            /**
             * 获取开关控件的值
             */
            if (requestCode == set_power_code && resultCode == RESULT_OK) {

                // A missing extra yields -1, which returns the field to unset and drops the point
                // from the confirm output.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            }
            /**
             * 获取播放状态的值
             */
            else if (requestCode == set_play_state_code && resultCode == RESULT_OK) {
                mPlayValue = data.getIntExtra("DataPointValue", -1);
                setPlay();
            }
            /**
             * 获取音源的值
             */
            else if (requestCode == set_music_source_code && resultCode == RESULT_OK) {
                mMusicSourceValue = data.getIntExtra("DataPointValue", -1);
                setMusicSource();
            }
            /**
             * 获取播放模式的值
             */
            else if (requestCode == set_play_mode_code && resultCode == RESULT_OK) {
                mPlayModeValue = data.getIntExtra("DataPointValue", -1);

                setPlayMode();


            }
            /**
             * 获取播放歌曲名称的值
             */
            else if (requestCode == set_play_song_code && resultCode == RESULT_OK) {
                // The picker's resource id and song name are written into the existing bean; a new
                // bean is created only when the field is null.
                int mSelectResID = data.getIntExtra("mSelectResID", -1);
                String mSelectSongName = data.getStringExtra("mSelectSongName");

                if (playSongBean == null) {
                    playSongBean = new PlaySongBean();
                }
                playSongBean.setResid(mSelectResID);
                playSongBean.setSongsname(mSelectSongName);

                setSong();


            } else if (requestCode == set_volume_code && resultCode == RESULT_OK) {
                // The returned label is compared with the localized strings, so the editor must
                // return exactly one of them. Any other text leaves the volume unchanged.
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
                // The label is matched against a count joined to the seconds or minutes text; for
                // example, 3 plus the minutes label gives 180 seconds. Unmatched text resets the
                // delay to 0 and shows the not-set label.
                String selectText = data.getStringExtra("selecttext");
                if (selectText != null) {
                    if (selectText.equals(0 + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selectText.equals(1 + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(2 + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(3 + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(4 + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(5 + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(6 + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(7 + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(8 + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(9 + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(10 + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(30 + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(1 + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(3 + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(5 + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(10 + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText(10 + minute);
                    } else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }

            }

            //获取场景歌曲
            else if (requestCode == set_scene_song_code && resultCode == RESULT_OK) {
                // SongID holds the chosen scene song's id. The title appears only if a scene list
                // has already arrived.
                mSceneSongValue = data.getIntExtra("SongID", -1);
                setSceneSongBean();
            }
            //获取门铃的值
            else if (requestCode == set_door_bell_code && resultCode == RESULT_OK) {
                // A missing extra yields -1, and setDoorBell then shows the not-set label.
                mDoorBellValue = data.getIntExtra("DataPointValue", -1);
                setDoorBell();
            }
        }


    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Hands the packet text to the Handler with what set to 0, the same path that EventBus
        // messages take, so parsing happens in handleMessage.
        Message message = handler.obtainMessage();
        message.obj = packet.getMessage();
        message.what = 0;
        handler.sendMessage(message);
    }
    /**
     * The connection, login, download and error callbacks are left empty; this screen reacts only
     * to message responses.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {
    }


    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }
    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup through this activity goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Delivered on the main thread while the activity is registered, between onResume and onPause.
     * The base class's handling runs first, and then the message text is queued for the Handler.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent Event) {
        super.receiveRabbitMQMessageEvent(Event);
        Message message = handler.obtainMessage();
        message.obj = Event.getMessage();
        message.what = 0;
        handler.sendMessage(message);
    }
}
