/*
 * Shows the multimedia players of one room in a list and keeps each row's state current by
 * exchanging JSON messages with the devices through MQClient. When the view is built, the device
 * list is either taken from the constructor or filtered out of RoomDetailsActivity.devices by
 * room, the adapter is set, and one playerinfo request goes out per device. Replies come in
 * through the Mibee client callback or as EventBus events on the main thread. Both paths sort the
 * raw text by keyword and queue it on the "Music" background thread. There it is parsed with Gson
 * and either written into the matching device's DP beans or answered with a fresh playerinfo
 * request, after which the main-thread handler redraws the list. listDevices is the state shared
 * between these threads, and the callback object's monitor keeps a refill of the list from running
 * during message handling.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.AllMusicAdapter;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.backgroundMusic.CurrentPlayMusicInfoResponse;
import com.dalranix.second.menred.entity.backgroundMusic.SwitchSongsResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.shengbike.OnlineMusicFunctionActivity2;
import com.dalranix.second.menred.ui.activity.music.ActivityMusicDetails;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives device messages as an IMibeeClient listener and as an EventBus subscriber, and routes
 * both into the same background handler.
 */
public class AllYinYueFragment extends BaseFragment implements IMibeeClient.OnMibeeClientListener {
    private String TAG = "AllYinYueFragment";
    /**
     * Backs the adapter and is searched by device id in every message branch. When the second
     * constructor is used, this is the caller's own list object, which getDeviceList later clears
     * and refills.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    /**
     * Compared with each device's getNewroomid() in getDeviceList.
     */
    String mRoomInnerID = null;
    ImageView all_open_and_close;
    ListView yin_yue_list_view;
    AllMusicAdapter musicAdapter;

    Gson gson = new Gson();
    /**
     * Runs handlerThreadHandlerCallBack off the main thread; it is started in onCreate and quit in
     * onDestroy.
     */
    HandlerThread handlerThread = new HandlerThread("Music");
    Handler handlerThreadHandler;
    /**
     * Runs on the "Music" thread and dispatches on message.what: 0 is a playerinfo reply, 1
     * switchsongs, 4 devdpmsg, 5 dpchange and 6 dpsync, each carrying the raw JSON string in
     * message.obj. It is synchronized on the callback object, the same monitor getDeviceList
     * takes, so the list is never cleared while a message is walking it. Every path returns true,
     * marking the message as handled.
     */
    Handler.Callback handlerThreadHandlerCallBack = new Handler.Callback() {
        @Override
        public synchronized boolean handleMessage(Message message) {
            // A player-state reply: the song name goes into DP 713, the screen switch into DP 701
            // and play/pause into DP 702 of the device with this id. Only after all three are
            // written is the main-thread handler asked to redraw.
            if (message.what == 0) {
                CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse = gson.fromJson(message.obj.toString(), CurrentPlayMusicInfoResponse.class);
                // An empty or bodiless reply leaves the list untouched and skips the redraw.
                if (currentPlayMusicInfoResponse == null || currentPlayMusicInfoResponse.getPlayerinfo() == null) {
                    return true;
                }
                int devId = currentPlayMusicInfoResponse.getPlayerinfo().getDevid();
                String songName = currentPlayMusicInfoResponse.getPlayerinfo().getSongsname();
                int pause = currentPlayMusicInfoResponse.getPlayerinfo().getPlay_pause();
                int screen = currentPlayMusicInfoResponse.getPlayerinfo().getScreen_sw();
                // If devId is not in listDevices these writes change nothing, but the redraw below
                // is still queued.
                mSaveDpData(devId, 713, songName);
                mSaveDpData(devId, 701, screen);
                mSaveDpData(devId, 702, pause);
                handler.sendEmptyMessage(0);
            }
            if (message.what == 1) {
                // A song change carries no player state here. For a listed device, a new
                // playerinfo request is sent, and its reply, if it contains "playerinfo", is
                // queued as what 0, which updates the row. Ids not in the list are ignored.
                SwitchSongsResponse switchSongsResponse = gson.fromJson(message.obj.toString(), SwitchSongsResponse.class);
                int devId = switchSongsResponse.getSwitchsongs().getDevid();
                for (ProjectListResponse.Device device : listDevices) {
                    if (device.getDeviceid() == devId) {
                        String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(devId);
                        MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
                        return true;
                    }
                }
                return true;
            }
            if (message.what == 3) {
                DpMonitorResponse dpMonitorResponse = gson.fromJson(message.obj.toString(), DpMonitorResponse.class);
                int desDev = dpMonitorResponse.getDpmonitor().getDesdev();
                for (ProjectListResponse.Device device : listDevices) {
                    if (device.getDeviceid() == desDev) {
                        Log.e(TAG, gson.toJson(dpMonitorResponse));
                        String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(desDev);
                        MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
                        return true;
                    }
                }
                return true;
            }
            // A DP report for a listed device is logged and answered with a new playerinfo
            // request. When no device matches, control falls through the later checks, which test
            // other what values, and ends at return true.
            if (message.what == 4) {
                DevDpMsgResponse devDpMsgResponse = gson.fromJson(message.obj.toString(), DevDpMsgResponse.class);
                int devId = devDpMsgResponse.getDevdpmsg().getDevid();
                for (ProjectListResponse.Device device : listDevices) {
                    if (device.getDeviceid() == devId) {
                        Log.e(TAG, gson.toJson(devDpMsgResponse));
                        String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(devId);
                        MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
                        return true;
                    }
                }
            }
            // A dpchange with a null body is skipped; otherwise a listed device is sent a
            // playerinfo request.
            if (message.what == 5) {
                DpChangeResponse.DpChangeBean dpChangeBean = gson.fromJson(message.obj.toString(), DpChangeResponse.class).getDpChange();
                if (dpChangeBean != null) {
                    int devId = dpChangeBean.getDevid();
                    for (ProjectListResponse.Device device : listDevices) {
                        if (device.getDeviceid() == devId) {
                            String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(devId);
                            MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
                            return true;
                        }
                    }
                }
            }
            // A dpsync carries the values themselves, so they are written directly for every
            // listed device in the batch and the list is redrawn once.
            if (message.what == 6) {
                DpSyncResponse dpSyncResponse = gson.fromJson(message.obj.toString(), DpSyncResponse.class);
                mSaveDpData(dpSyncResponse);
                handler.sendEmptyMessage(0);
            }
            return true;
        }
    };

    /**
     * Keeps the empty default list until getDeviceList fills it.
     */
    public AllYinYueFragment() {

    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so DP writes and any clear in
     * getDeviceList act on that same list.
     */
    public AllYinYueFragment(List<ProjectListResponse.Device> devices) {
        this.listDevices = devices;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; events are delivered through
        // receiveRabbitMQMessageEvent.
        EventBus.getDefault().register(this);
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        // The thread has to be started before getLooper is called, because getLooper waits for the
        // thread's looper to exist. The handler built on that looper is where both message entry
        // points post.
        handlerThread.start();
        handlerThreadHandler = new Handler(handlerThread.getLooper(), handlerThreadHandlerCallBack);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the application context and a null parent, so the container supplies no
        // layout parameters.
        View view = View.inflate(MyApplication.context, R.layout.all_yin_yue_fragment, null);
        initViews(view);
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        // mRoomInnerID starts as null and stays null without arguments or without the key, and
        // then the list passed to the constructor is kept unfiltered.
        if (mRoomInnerID != null) {
            getDeviceList();
        }
        // The adapter is set before the requests go out, so later replies only need
        // notifyDataSetChanged to show.
        setAllChuanGanQi();
        // Sends one playerinfo request per device; an empty list sends nothing.
        mQueryMultimediaCurrentPlaySong(listDevices);
        return view;
    }


    /**
     * The adapter wraps listDevices itself. DP values written on the background thread therefore
     * appear after notifyDataSetChanged, without building a new adapter.
     */
    public void setAllChuanGanQi() {
        musicAdapter = new AllMusicAdapter(listDevices, listener, getContext());
        yin_yue_list_view.setAdapter(musicAdapter);
    }

    /**
     * Of the client callbacks, only onMessageResponseListener does any work; the connection,
     * login, error and download callbacks are empty.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean loggedIn, MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void initViews(View view) {
        all_open_and_close = (ImageView) view.findViewById(R.id.all_open_and_close);
        yin_yue_list_view = (ListView) view.findViewById(R.id.yin_yue_list_view);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this no further EventBus events arrive, and quit stops the background looper,
        // dropping any messages still queued on it.
        EventBus.getDefault().unregister(this);
        handlerThread.quit();
    }


    /**
     * Works on whatever list it is given, not only listDevices; each device gets one request built
     * by getPlayerinfoDevdpmsg.
     */
    public void mQueryMultimediaCurrentPlaySong(List<ProjectListResponse.Device> multimediaList) {
        Iterator<ProjectListResponse.Device> iterator = multimediaList.iterator();
        while (iterator.hasNext()) {
            ProjectListResponse.Device device = iterator.next();
            String playerinfoDevdpmsg = getPlayerinfoDevdpmsg(device.getDeviceid());
            MQClient.getInstance().sendMessage(playerinfoDevdpmsg);
        }
    }


    /**
     * Row clicks open a detail screen chosen by protocol id. Id 702 opens
     * OnlineMusicFunctionActivity2 with request code 2 and the full set of device, floor and room
     * extras. Any other id opens ActivityMusicDetails with request code 1 and only the device and
     * its id.
     */
    AllMusicAdapter.Listener listener = new AllMusicAdapter.Listener() {
        @Override
        public void onItemClick(ProjectListResponse.Device devices) {
            if (devices.getProtocolid() == 702) {
                Intent intent1 = new Intent(getContext(), OnlineMusicFunctionActivity2.class);
                intent1.putExtra("UUID", devices.getSn());
                intent1.putExtra("DeviceID", devices.getDeviceid());
                intent1.putExtra("DeviceInnerID", devices.getInnerid());
                intent1.putExtra("FloorName", devices.getFloorname());
                intent1.putExtra("RoomName", devices.getRoomname());
                intent1.putExtra("DeviceName", devices.getName());
                intent1.putExtra("Device", devices);
                startActivityForResult(intent1, 2);
            } else {
                Intent intent = new Intent(getContext(), ActivityMusicDetails.class);
                intent.putExtra("Device", devices);
                intent.putExtra("DeviceID", devices.getDeviceid());
                startActivityForResult(intent, 1);
            }

        }
    };

    /**
     * Rebuilds listDevices from RoomDetailsActivity.devices, keeping only devices whose
     * getNewroomid() equals mRoomInnerID and whose type is "multimedia". Holding the callback's
     * monitor stops message handling from walking a half-filled list. If the static list is null,
     * listDevices is left empty.
     */
    private void getDeviceList() {
        synchronized (handlerThreadHandlerCallBack) {
            listDevices.clear();
            if (RoomDetailsActivity.devices != null) {
                Iterator<ProjectListResponse.Device> iterator = RoomDetailsActivity.devices.iterator();
                while (iterator.hasNext()) {
                    ProjectListResponse.Device device = iterator.next();
                    // For example, with RoomInnerID "r1", a "multimedia" device in room "r1" is
                    // kept, while a device of another type in "r1", or a multimedia device in
                    // another room, is not.
                    if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("multimedia")) {
                        listDevices.add(device);
                    }
                }
            }
        }
    }

    /**
     * 存储dp数据
     */
    private void mSaveDpData(int devId, int dpId, Object dpValue) {
        // Sets DP dpId to dpValue on every device whose id is devId; a device without that DP id
        // is left as it was. For example, devId 5, dpId 702 and value 1 find device 5 and write 1
        // into its DP 702 bean. The beans are changed in place, so setDplist receives the same
        // list back.
        Iterator<ProjectListResponse.Device> iterator = listDevices.iterator();
        while (iterator.hasNext()) {
            Object self = iterator.next();
            if (self != null && self instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device self1 = (ProjectListResponse.Device) self;
                if (devId == self1.getDeviceid()) {
                    List<ProjectListResponse.DPBean> dplist = self1.getDplist();
                    Iterator<ProjectListResponse.DPBean> dpBeanIterator = dplist.iterator();
                    while (dpBeanIterator.hasNext()) {
                        ProjectListResponse.DPBean dpBean = dpBeanIterator.next();
                        if (dpBean.getDpid() == dpId) {
                            dpBean.setData(dpValue);
                        }
                    }
                    self1.setDplist(dplist);
                }
            }
        }
    }

    /**
     * Applies a dpsync batch. The ids of the listed devices are collected first. Then, for each
     * batch entry whose device is listed, every DP bean whose id is a key of the entry's map takes
     * that map's value.
     */
    private void mSaveDpData(DpSyncResponse dpSyncResponse) {
        List<Integer> devIdList = getDeviceID(listDevices);
        if (dpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsync = dpSyncResponse.getDpsync();
            if (dpsync != null) {
                int size = dpsync.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if (dpsyncBean != null) {
                        int devId = dpsyncBean.getDevid();
                        if (devIdList.contains(devId)) {
                            // For example, an entry for device 5 with the map {702: 1.0} sets DP
                            // 702 of device 5 to the Double 1.0. Beans whose ids are not keys keep
                            // their old values.
                            HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                            Set<Integer> keySet = dplist.keySet();
                            Iterator<ProjectListResponse.Device> iterator = listDevices.iterator();
                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                if (next != null && next instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device device = (ProjectListResponse.Device) next;
                                    if (devId == device.getDeviceid()) {
                                        List<ProjectListResponse.DPBean> dploi = device.getDplist();
                                        Iterator<ProjectListResponse.DPBean> iterator1 = dploi.iterator();
                                        while (iterator1.hasNext()) {
                                            ProjectListResponse.DPBean dpBean = iterator1.next();
                                            if (keySet.contains(dpBean.getDpid())) {
                                                dpBean.setData(dplist.get(dpBean.getDpid()));
                                            }
                                        }
                                        device.setDplist(dploi);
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
     * Collects the ids of the non-null devices in list order; a null list yields an empty list,
     * never null.
     */
    private List<Integer> getDeviceID(List<ProjectListResponse.Device> list) {
        List<Integer> integerList = new ArrayList<>();
        if (list != null) {
            Iterator<ProjectListResponse.Device> iterator = list.iterator();
            while (iterator.hasNext()) {
                ProjectListResponse.Device device = iterator.next();
                if (device != null) {
                    integerList.add(device.getDeviceid());
                }
            }
        }
        return integerList;
    }

    /**
     * 存储歌曲名
     */
    private void mSavePlayerSongName(int devId, String songName) {
        Iterator<ProjectListResponse.Device> iterator = listDevices.iterator();
        while (iterator.hasNext()) {
            Object self = iterator.next();
            if (self != null && self instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device self1 = (ProjectListResponse.Device) self;
                if (devId == self1.getDeviceid()) {
                    List<ProjectListResponse.DPBean> dplist = self1.getDplist();
                    Iterator<ProjectListResponse.DPBean> dpBeanIterator = dplist.iterator();
                    while (dpBeanIterator.hasNext()) {
                        ProjectListResponse.DPBean dpBean = dpBeanIterator.next();
                        if (dpBean.getDpid() == 713) {
                            dpBean.setData(songName);
                        }
                    }
                    self1.setDplist(dplist);
                }

            }
        }
    }

    private void mSavePlayerInfo(int devId, String songName, int atPlayPause, int atScreenSwitch) {
        Iterator<ProjectListResponse.Device> iterator = listDevices.iterator();
        while (iterator.hasNext()) {
            Object self = iterator.next();
            if (self != null && self instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device self1 = (ProjectListResponse.Device) self;
                if (devId == self1.getDeviceid()) {
                    List<ProjectListResponse.DPBean> dplist = self1.getDplist();
                    Iterator<ProjectListResponse.DPBean> dpBeanIterator = dplist.iterator();
                    while (dpBeanIterator.hasNext()) {
                        ProjectListResponse.DPBean dpBean = dpBeanIterator.next();
                        if (dpBean.getDpid() == 713) {
                            dpBean.setData(songName);
                        } else if (dpBean.getDpid() == 702) {
                            dpBean.setData(atPlayPause);
                        } else if (dpBean.getDpid() == 701) {
                            dpBean.setData(atScreenSwitch);
                        }
                    }
                    self1.setDplist(dplist);
                }

            }
        }
    }

    /**
     * Entry point for packets from the Mibee client. Each keyword test is independent, so a
     * message containing several keywords is queued once per match, each copy under its own what
     * code. All parsing happens later on the background thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // The match is a plain substring test on the raw text, so the keyword can appear anywhere
        // in the JSON, not only as the top-level key.
        if (packet.getMessage().contains("playerinfo")) {
            Log.e(TAG, packet.getMessage());
            Message obtain = Message.obtain(handlerThreadHandler, 0, packet.getMessage());
            handlerThreadHandler.sendMessage(obtain);
        }
        if (packet.getMessage().contains("switchsongs")) {
            Log.e(TAG, packet.getMessage());
            Message obtain = Message.obtain(handlerThreadHandler, 1, packet.getMessage());
            handlerThreadHandler.sendMessage(obtain);
        }
        boolean contains = packet.getMessage().contains("dpmonitor");
        if (packet.getMessage().contains("devdpmsg")) {
            Message obtain = Message.obtain(handlerThreadHandler, 4, packet.getMessage());
            handlerThreadHandler.sendMessage(obtain);
        }
        if (packet.getMessage().contains("dpchange")) {
            Message obtain = Message.obtain(handlerThreadHandler, 5, packet.getMessage());
            handlerThreadHandler.sendMessage(obtain);
        }
        if (packet.getMessage().contains("dpsync")) {
            Message obtain = Message.obtain(handlerThreadHandler, 6, packet.getMessage());
            handlerThreadHandler.sendMessage(obtain);
        }
    }

    /**
     * Builds the request body; for example, devId 12 gives {"playerinfo":{"devid":12}}.
     */
    public String getPlayerinfoDevdpmsg(int devId) {
        String songName = "{\"playerinfo\":{\"devid\":" + devId + "}}";
        return songName;
    }

    /**
     * Uses the same keyword sorting as onMessageResponseListener, for messages that arrive as
     * EventBus events. It runs on the main thread and only queues work, leaving Gson parsing to
     * the background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        if (event.getMessage().contains("playerinfo")) {
            Log.e(TAG, event.getMessage());
            Message obtain = Message.obtain(handlerThreadHandler, 0, event.getMessage());
            handlerThreadHandler.sendMessage(obtain);
        }
        if (event.getMessage().contains("switchsongs")) {
            Log.e(TAG, event.getMessage());
            Message obtain = Message.obtain(handlerThreadHandler, 1, event.getMessage());
            handlerThreadHandler.sendMessage(obtain);
        }
        boolean contains = event.getMessage().contains("dpmonitor");
        if (event.getMessage().contains("devdpmsg")) {
            Message obtain = Message.obtain(handlerThreadHandler, 4, event.getMessage());
            handlerThreadHandler.sendMessage(obtain);
        }
        if (event.getMessage().contains("dpchange")) {
            Message obtain = Message.obtain(handlerThreadHandler, 5, event.getMessage());
            handlerThreadHandler.sendMessage(obtain);
        }
        if (event.getMessage().contains("dpsync")) {
            Message obtain = Message.obtain(handlerThreadHandler, 6, event.getMessage());
            handlerThreadHandler.sendMessage(obtain);
        }
    }

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs the fragment. A what 0 sent from the background thread refreshes the list there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The adapter is null until onCreateView has run, so a reply handled before then
                // only updates the data.
                if (musicAdapter != null) {
                    musicAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
