/*
 * Shows the multimedia devices of one room in a list and keeps each row's playback data current.
 * The device list is either passed to the constructor or rebuilt in onCreateView from
 * RoomDetailsActivityjz.devices, filtered by the "RoomInnerID" argument. After the adapter is set,
 * a playerinfo request is sent for each device. Replies arrive from the Netty listener callback or
 * an EventBus RabbitMQ event; both sort the text by substring and queue it to a background
 * HandlerThread. That thread parses the JSON with Gson under a lock on listDevices, writes DP
 * values into the matching device, and asks the main-thread handler to refresh the adapter.
 * onCreate must start the thread before any message is queued.
 */
package com.mitanex.wy.uijz.fragment.roomdetails;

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
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.roomdetalisjz.AllMusicAdapterjz;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.backgroundMusic.CurrentPlayMusicInfoResponsejz;
import com.mitanex.wy.entityjz.backgroundMusic.SwitchSongsResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.shengbikejz.OnlineMusicFunctionActivity2;
import com.mitanex.wy.uijz.activity.music.ActivityMusicDetailsjz;
import com.mitanex.wy.uijz.activity.roomdetalis.RoomDetailsActivityjz;
import com.mitanex.wy.uijz.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllYinYueFragmentjz extends BaseFragment implements IMibeeClient.OnMibeeClientListener {

    private String TAG="AllYinYueFragment";

    /**
     * Shared by the main thread and the "Music" thread; both getDeviceList and the background
     * callback lock on this object. The constructor stores the caller's list itself, so clearing
     * or filling it here changes that same list.
     */
    List<ProjectListResponse.Device> listDevices=new ArrayList<>();
    public AllYinYueFragmentjz(){

    }

    /**
     * Keeps the given list unless onCreateView later finds a "RoomInnerID" argument, in which case
     * getDeviceList replaces its contents.
     */
    public AllYinYueFragmentjz(List<ProjectListResponse.Device> listDevices){
         this.listDevices=listDevices;
    }


    /**
     * Stays null when there are no arguments or no "RoomInnerID" key, and the constructor list is
     * then shown as given.
     */
    String mRoomInnerID = null;

    ImageView all_open_and_close;
    ListView yin_yue_list_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets receiveRabbitMQMessageEvent get events. onDestroy undoes it.
        EventBus.getDefault().register(this);

        // 10 is the highest Java thread priority. It is set before start so the looper thread runs
        // at that priority from the beginning.
        handlerThread.setPriority(10);
        handlerThread.start();
        // getLooper waits until the started thread has its looper ready, so handlerThreadHandler
        // is non-null before any view is built or any message arrives.
        handlerThreadHandler = new Handler(handlerThread.getLooper(), handlerThreadHandlerCallBack);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the application context and no parent, so the returned view is not
        // attached here and the container argument is not used.
        View view = View.inflate(MyApplication.context, R.layout.all_yin_yue_fragment, null);

        // Must run before setAllChuanGanQi, which sets the adapter on yin_yue_list_view.
        initViews(view);
        if(getArguments()!=null){
            mRoomInnerID=getArguments().getString("RoomInnerID");
        }

        if(mRoomInnerID!=null){
            getDeviceList();
        }
        setAllChuanGanQi();
        // Runs after the adapter exists, so a reply that arrives quickly can trigger a refresh. An
        // empty list sends nothing.
        mQueryMultimediaCurrentPlaySong(listDevices);
        return view;
    }
    AllMusicAdapterjz adapter;
    /**
     * Each call builds a new adapter over the same listDevices object, so later DP writes to those
     * devices appear after notifyDataSetChanged.
     */
    public void  setAllChuanGanQi() {
         adapter =  new AllMusicAdapterjz(listDevices,listener, getContext());
         yin_yue_list_view.setAdapter(adapter);
    }

    private void initViews(View view) {
        all_open_and_close =  view.findViewById(R.id.all_open_and_close);
        yin_yue_list_view =  view.findViewById(R.id.yin_yue_list_view);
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
        EventBus.getDefault().unregister(this);
        handlerThread.quit();
    }


    /**
     * Sends one request per device; for device id 12 the text is {"playerinfo":{"devid":12}}.
     * Replies are handled as what 0 on the background thread.
     */
    public void  mQueryMultimediaCurrentPlaySong(List<ProjectListResponse.Device>  listDevices){
        for(ProjectListResponse.Device device : listDevices ){
            MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(device.getDeviceid()));
        }
    }

    AllMusicAdapterjz.Listener listener=new AllMusicAdapterjz.Listener() {
        @Override
        public void onItemClick(final ProjectListResponse.Device device) {
            // Devices with protocol id 702 open OnlineMusicFunctionActivity2 with request code 2
            // and separate extras. All others open ActivityMusicDetailsjz with the whole device
            // and request code 1.
            if(device.getProtocolid()==702){
                Intent intent = new Intent(getContext(), OnlineMusicFunctionActivity2.class);
                intent.putExtra("UUID", device.getSn());
                intent.putExtra("DeviceID",device.getDeviceid());
                intent.putExtra("DeviceInnerID",device.getInnerid());
                intent.putExtra("FloorName",device.getFloorname());
                intent.putExtra("RoomName",device.getRoomname());
                intent.putExtra("DeviceName",device.getName());
                startActivityForResult(intent,2);
            }else{
                Intent intent  = new Intent(getContext(), ActivityMusicDetailsjz.class);
                intent.putExtra("Device",device);
                intent.putExtra("DeviceID",device.getDeviceid());
                startActivityForResult(intent,1);
            }
        }
    };


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Only what 0 is acted on, and only once an adapter exists.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){

                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Rebuilds the list in place under the same lock the background thread uses, so a parse never
     * walks a half-filled list. It keeps a device only if its newroomid equals mRoomInnerID and
     * its type is "multimedia", so both fields must be non-null. A null
     * RoomDetailsActivityjz.devices leaves the list empty.
     */
    private void getDeviceList(){
        synchronized (listDevices) {
        listDevices.clear();
        if(RoomDetailsActivityjz.devices!=null){
            for(ProjectListResponse.Device device:RoomDetailsActivityjz.devices){
                if(device.getNewroomid().equals(mRoomInnerID) ){
                    if(device.getType().equals("multimedia")){
                        listDevices.add(device);
                    }
                }

            }
        }
        }
    }


    /**
     * Finds every device whose id equals devId and sets data on each of its DP entries whose dpid
     * equals dpId. For example, (5, 713, "x") writes "x" into DP 713 of device 5. If the device or
     * DP is missing, nothing changes. The device's dplist must not be null.
     */
    private void mSaveDpData(int devId, int dpId, Object data) {

        for (Object obj : listDevices) {
            if (obj == null)
                continue;
            if (obj instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                if (devId == device.getDeviceid()) {

                    List<ProjectListResponse.DPBean> dpBeans = device.getDplist();

                    for (ProjectListResponse.DPBean dpBean : dpBeans) {
                        if (dpBean.getDpid() == dpId) {
                            dpBean.setData(data);
                        }
                    }
                    device.setDplist(dpBeans);
                }
            }
        }

    }


    /**
     * Same lookup as mSaveDpData, with the DP id fixed at 713 and the song name as the value.
     */
    private void mSavePlayerSongName(int devId, String songname){
        for (Object obj : listDevices) {
            if (obj == null)
                continue;
            if (obj instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                if (devId == device.getDeviceid()) {

                    List<ProjectListResponse.DPBean> dpBeans = device.getDplist();

                    for (ProjectListResponse.DPBean dpBean : dpBeans) {
                        if (dpBean.getDpid() ==713) {
                            dpBean.setData(songname);
                        }
                    }
                    device.setDplist(dpBeans);
                }
            }
        }
    }


    /**
     * A single pass over the device's DPs writes songname to 713, playerinfo to 702 and volumes_li
     * to 701. Any other DP is left as it was.
     */
    private void mSavePlayerInfo(int devId, String songname,int playerinfo,int volumes_li){
        for (Object obj : listDevices) {
            if (obj == null)
                continue;
            if (obj instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                if (devId == device.getDeviceid()) {

                    List<ProjectListResponse.DPBean> dpBeans = device.getDplist();

                    for (ProjectListResponse.DPBean dpBean : dpBeans) {
                        if (dpBean.getDpid() ==713) {
                            dpBean.setData(songname);
                        }else  if(dpBean.getDpid() ==702){
                            dpBean.setData(playerinfo);
                        }else  if(dpBean.getDpid() ==701){
                            dpBean.setData(volumes_li);
                        }
                    }
                    device.setDplist(dpBeans);
                }
            }
        }
    }

    HandlerThread handlerThread = new HandlerThread("Music");
    Handler handlerThreadHandler;
    Gson gson = new Gson();

    /**
     * Runs on the "Music" thread with listDevices locked for the whole message, so reads and
     * writes cannot interleave with getDeviceList. Returning true marks every message as handled.
     */
    Handler.Callback handlerThreadHandlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            synchronized (listDevices) {
            if (msg.what == 0) {

                // Parses the playerinfo reply. The body must contain a playerinfo object, or the
                // getters below throw.
                CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponsejz =
                        gson.fromJson(msg.obj.toString(), CurrentPlayMusicInfoResponsejz.class);

                int devid=currentPlayMusicInfoResponsejz.getPlayerinfo().getDevid();
                String  songsname=currentPlayMusicInfoResponsejz.getPlayerinfo().getSongsname();
                int  play_pause=currentPlayMusicInfoResponsejz.getPlayerinfo().getPlay_pause();
                int  screen_sw=currentPlayMusicInfoResponsejz.getPlayerinfo().getScreen_sw();
                // Stores the song name in DP 713, screen_sw in DP 701 and play_pause in DP 702.
                // The list refresh is then posted to the main thread, because adapter changes must
                // happen there.
                mSaveDpData(devid,713,songsname);
                mSaveDpData(devid,701,screen_sw);
                mSaveDpData(devid,702,play_pause);
                if(adapter!=null){
                    handler.sendEmptyMessage(0);
                }
            }
            if (msg.what == 1) {

                SwitchSongsResponsejz switchSongsResponsejz = gson.fromJson(msg.obj.toString(), SwitchSongsResponsejz.class);
                int devid = switchSongsResponsejz.getSwitchsongs().getDevid();
                // Only a device shown in this list triggers a fresh playerinfo request, and the
                // break sends it once even if the id appears twice. The reply comes back as what 0
                // and updates the row.
                for(ProjectListResponse.Device device : listDevices){
                    if(device.getDeviceid()==devid){
                        MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                        break;
                    }
                }
            }
            //这是个监控
            if (msg.what == 3) {

                // Parses the monitor message, takes its desdev as the device id, and re-requests
                // playerinfo for that device if it is listed.
                com.mitanex.wy.entityjz.host.DpMonitorResponsejz dpMonitorResponsejz = gson.fromJson(msg.obj.toString(),DpMonitorResponsejz.class);

                int devid=dpMonitorResponsejz.getDpmonitor().getDesdev();

                for(ProjectListResponse.Device device : listDevices){
                    if(device.getDeviceid()==devid){
                        Log.e(TAG,gson.toJson(dpMonitorResponsejz));
                        MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                        break;
                    }
                }

            }

            if(msg.what==4){
                // For a devdpmsg about a listed device, requests playerinfo again rather than
                // reading DP values from the message.
                DevDpMsgResponsejz devDpMsgResponsejz=gson.fromJson(msg.obj.toString(),DevDpMsgResponsejz.class);
                int devid=devDpMsgResponsejz.getDevdpmsg().getDevid();
                for(ProjectListResponse.Device device : listDevices){
                    if(device.getDeviceid()==devid){
                        Log.e(TAG,gson.toJson(devDpMsgResponsejz));
                        MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                        break;
                    }
                }
            }

            }
            return true;
        }
    };


    /**
     * The connection, login, download and error callbacks do nothing here. Only
     * onMessageResponseListener acts on incoming data.
     */
    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * The four substring checks are independent, so a message containing several of the keys is
     * queued once for each key it contains. Parsing happens only on the background thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {

        if (packet.getMessage().contains("playerinfo")) {
            Log.e(TAG, packet.getMessage());
            // Message.obtain sets handlerThreadHandler as the target, and the raw text travels in
            // obj for the callback to parse.
            Message message = Message.obtain(handlerThreadHandler, 0, packet.getMessage());
            handlerThreadHandler.sendMessage(message);
        }

        if (packet.getMessage().contains("switchsongs")) {
            Log.e(TAG, packet.getMessage());
            Message message = Message.obtain(handlerThreadHandler, 1, packet.getMessage());
            handlerThreadHandler.sendMessage(message);
        }

        if (packet.getMessage().contains("dpmonitor")) {
            Message message = Message.obtain(handlerThreadHandler, 3, packet.getMessage());
            handlerThreadHandler.sendMessage(message);
        }

        if(packet.getMessage().contains("devdpmsg")){
            Message message = Message.obtain(handlerThreadHandler, 4, packet.getMessage());
            handlerThreadHandler.sendMessage(message);
        }
    }

    Iterator<ProjectListResponse.Device> deviceIterator;
    ProjectListResponse.Device device;
    Iterator<ProjectListResponse.DPBean> dpBeanIterator;
    ProjectListResponse.DPBean dpBean, dpBean1;

    List<ProjectListResponse.DPBean> dpBeans;
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }
    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }
    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    /**
     * Builds the request by string concatenation, so the id goes in as a bare JSON number.
     */
    public String getPlayerinfoDevdpmsg(int deviceId){
        return "{\"playerinfo\":{\"devid\":"+deviceId+"}}";
    }


    //mq message receiver
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {

        if (event.getMessage().contains("playerinfo")) {
            Log.e(TAG, event.getMessage());
            Message message = Message.obtain(handlerThreadHandler, 0, event.getMessage());
            handlerThreadHandler.sendMessage(message);
        }

        if (event.getMessage().contains("switchsongs")) {
            Log.e(TAG, event.getMessage());
            Message message = Message.obtain(handlerThreadHandler, 1, event.getMessage());
            handlerThreadHandler.sendMessage(message);
        }

        //这个只是个监控
        if (event.getMessage().contains("dpmonitor")) {
            Message message = Message.obtain(handlerThreadHandler, 3, event.getMessage());
            handlerThreadHandler.sendMessage(message);
        }

        if(event.getMessage().contains("devdpmsg")){
            Message message = Message.obtain(handlerThreadHandler, 4, event.getMessage());
            handlerThreadHandler.sendMessage(message);
        }

    }


}
