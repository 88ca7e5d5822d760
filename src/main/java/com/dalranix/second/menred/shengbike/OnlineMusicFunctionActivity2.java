/*
 * Shows a remote music device's main screen: the current song's cover, title and play state, a
 * three-column grid of song categories, and a popup of the device's current play queue. Requests
 * go out as JSON `ControlMessageBean` commands over RabbitMQ, on the routing key
 * "mibee.project.send." plus the device UUID, always from a background thread. Replies come back
 * through the `RabbitMQUtil` listener callbacks, which keep only data whose UUID matches this
 * device. The callbacks store the data in fields and pass UI work to `handler`. A `Timer` checks
 * the RabbitMQ connection every ten seconds and rebuilds it when it has dropped. `onDestroy`
 * undoes each of the registrations made in `onCreate`.
 */
package com.dalranix.second.menred.shengbike;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.NetWorkStateChangeEvent;
import com.dalranix.second.menred.event.RabbitMQUtilConnectSuccessfulEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.receiver.NetWorkStateReceiver;
import com.dalranix.second.menred.shengbike.adapter.CurrentSongListAdapter;
import com.dalranix.second.menred.shengbike.adapter.MusicFunctionAdapter2;
import com.dalranix.second.menred.shengbike.controlbean.ControlMessageBean;
import com.dalranix.second.menred.shengbike.controlbean.CurrentSongList;
import com.dalranix.second.menred.shengbike.controlbean.MyMusic;
import com.dalranix.second.menred.shengbike.controlbean.OnlineMusicFunction;
import com.dalranix.second.menred.shengbike.listener.CurrentSongListener;
import com.dalranix.second.menred.shengbike.listener.MusicFunctionListener;
import com.dalranix.second.menred.shengbike.utils.RabbitMQUtil;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.CollectSongListActivity;
import com.dalranix.second.menred.ui.activity.DeviceSettingActivity;
import com.dalranix.second.menred.util.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class OnlineMusicFunctionActivity2 extends BaseActiivty implements
        View.OnClickListener, RabbitMQUtil.NotifyRabbitMQReturnMessage,
        MusicFunctionListener,CurrentSongListener{


    /**
     * Log tag taken from the simple class name.
     */
    String TAG=OnlineMusicFunctionActivity2.class.getSimpleName();

    View image_more_parent;

    ImageView image_back;


    View relativeLayout_back;

    TextView deviceName;

    ImageView music_cover;

    TextView songNameAndSinger;

    ImageView play_pause_image;

    ImageView song_list_image;

    RecyclerView function_recycler_view;

    /**
     * Set only when the song-list button is tapped, and cleared in `onResume` or by the first
     * queue reply. Queue replies arriving while it is false are ignored, so the popup opens only
     * in response to a tap.
     */
    boolean isClickQueryCurrentSongList=false;

    /**
     * Device serial taken from the launching intent. It suffixes every outgoing routing key and is
     * the filter for incoming replies; while it is null no command is sent and no reply is
     * accepted.
     */
    String UUID = null;

    /**
     * Device id from the intent, -1 when absent. It is used in data-point messages, forwarded to
     * the next screens, and matched against name-change events.
     */
    int mDeviceID;

    String mDeviceInnerID;

    /**
     * 楼层名字
     */
    String mFloorName;

    /**
     * 房间名字
     */
    String mRoomName;

    /**
     * 设备名字
     */
    String mDeviceName;

    /**
     * Serialized device object from the intent, passed unchanged to the settings screen.
     */
    ProjectListResponse.Device mDevice;


    Gson gson=new Gson();


    /**
     * Latest now-playing data for this device, written by `onReceiveMusicInfo` and read by
     * `setData` when `handler` runs message 1.
     */
    MyMusic myMusic=null;

    /**
     * Grid adapter over `childBCategoryList`, built in `initView`; message 0 only notifies it of
     * changes.
     */
    MusicFunctionAdapter2 musicFunctionAdapter2=null;



    ArrayList<EglSong> mCollectEglSongList = new ArrayList<>();


    /**
     * This handler is created as a field while the activity is constructed, so it binds to the
     * main thread's looper. Callbacks queue UI updates here by `what` code instead of touching
     * views themselves.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 refreshes the category grid, code 1 redraws the now-playing area, and code 2
            // fills and shows the queue popup.
            if(msg.what==0){
                //子菜单
                Log.e(TAG,"bCategories.size():"+childBCategoryList.size());
                Log.e(TAG,"recyclerview设置数据");
                if(musicFunctionAdapter2!=null){
                    musicFunctionAdapter2.notifyDataSetChanged();
                }else{
                    // Fallback for a missing adapter; `initView` normally creates it, so code 0
                    // usually just notifies.
                    musicFunctionAdapter2=new MusicFunctionAdapter2(OnlineMusicFunctionActivity2.this,childBCategoryList,OnlineMusicFunctionActivity2.this);
                    function_recycler_view.setAdapter(musicFunctionAdapter2);
                }

            }else if(msg.what==1){
                setData();
            }else if(msg.what==2){
                // Message 2 needs both a received queue and the adapter built in `initDialog`;
                // without either it returns quietly.
                if(currentSongList==null){
                    return;
                }

                if(currentSongListAdapter==null){
                    return;
                }
                // The adapter's own list is cleared and refilled in place, so the adapter keeps
                // the same list object and `notifyDataSetChanged` then redraws every row.
                List<JdSong> songList = currentSongListAdapter.getJdSongList();
                songList.clear();
                songList.addAll(currentSongList.getJdSongList());
                currentSongListAdapter.notifyDataSetChanged();


                // Shows the popup only when it is not already showing, so a second reply just
                // refreshes the rows on screen.
                if(!currenListDialog.isShowing()){
                    currenListDialog.show();
                }
            }
        }
    };




    /**
     * Registered in `registerNetworkStateListener` and unregistered in `onDestroy` when non-null.
     */
    NetWorkStateReceiver netWorkStateReceiver=null;





    /**
     * Runs `task` on the timer's own background thread, not the main thread; `cancelTimer` stops
     * it and sets it to null.
     */
    Timer timer=new Timer();


    /**
     * Health check scheduled from `onCreate` with no initial delay and a 10000 ms period, so it
     * runs every ten seconds until cancelled.
     */
    TimerTask task=new TimerTask() {
        @Override
        public void run() {
            checkConnection();
        }
    };




    View current_cong_list_dialog_view=null;

    TextView top_title=null;

    RecyclerView song_list_recycler_view=null;

    TextView bottom_close=null;

    /**
     * Built in `initDialog` over an empty `LinkedList`; message 2 replaces that list's contents.
     */
    CurrentSongListAdapter currentSongListAdapter=null;


    /**
     * Popup that lists the current play queue. It is dismissed by its close button, by picking a
     * song, or in `onDestroy`.
     */
    Dialog currenListDialog=null;

    //子分类列表
    List<BCategory> childBCategoryList=new ArrayList<>();


    /**
     * 当前播放列表
     */
    CurrentSongList currentSongList=null;


    /**
     * Reused by every `openScreew` call; only its inner message object is replaced each time.
     */
    SetDeviceDpData queryDeviceData=new SetDeviceDpData();

    SetDeviceDpData.DevdpmsgBean devdpmsgBean=new SetDeviceDpData.DevdpmsgBean();

    /**
     * The steps run in a fixed order. `getData` must come before `initView`, because `initView`
     * reads the cached categories and the localized category names. `setDeviceName` and
     * `iniListener` need the views found by `initView`. `initDialog` must run before any queue
     * reply can reach message 2. The timer starts last, with its first check running immediately
     * on the timer thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Connection factory is prepared and this activity registered as a reply listener before
        // any command can be sent.
        RabbitMQUtil.getRabbitMQUtil().initFactory();
        RabbitMQUtil.getRabbitMQUtil().addListener(this);
        //初始化数据
        setContentView(R.layout.online_music_function_activity2);
        getData();

        initView();
        setDeviceName();

        initDialog();

        iniListener();

        mScreentOn();

        registerNetworkStateListener();



        if(timer!=null){
            if(task!=null){
                timer.schedule(task,0,10000);
            }
        }
    }


    /**
     * Watches the `ConnectivityManager` connectivity broadcast; the receiver reference is kept so
     * `onDestroy` can unregister it.
     */
    private void registerNetworkStateListener(){
        netWorkStateReceiver=new NetWorkStateReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver,filter);
    }


    /**
     * Sends the device a data-point message through `MQClient` as soon as the screen opens, with
     * dp id 701 and value 1 for this device id. It carries the same payload as `openScreew` but
     * builds its own objects.
     */
    private void mScreentOn(){
        SetDeviceDpData setDeviceDpData=new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsg=new SetDeviceDpData.DevdpmsgBean();
        devdpmsg.setDevid(mDeviceID);
        devdpmsg.setDpid(701);
        devdpmsg.setData(1);
        setDeviceDpData.setDevdpmsg(devdpmsg);
        MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
    }




    /**
     * Uses the longest full chain of names available. Example: floor "1F", room "Hall", device
     * "Spk" gives "1F-Hall-Spk"; with no floor it gives "Hall-Spk". If only the room is missing,
     * the floor is dropped too and just "Spk" shows. With no device name, the fixed fallback text
     * shows.
     */
    private void setDeviceName(){
        if(mFloorName!=null&&mRoomName!=null&&mDeviceName!=null){
            deviceName.setText(mFloorName+"-"+mRoomName+"-"+mDeviceName);
        }else if(mRoomName!=null&&mDeviceName!=null){
            deviceName.setText(mRoomName+"-"+mDeviceName);
        }else if(mDeviceName!=null){
            deviceName.setText(mDeviceName);
        }else{
            deviceName.setText("未知名字的设备");
        }
    }

    /**
     * Redraws all three now-playing views from `myMusic`; it runs only from message 1, after
     * `onReceiveMusicInfo` has stored a matching `MyMusic`.
     */
    private void setData(){
        setMusicCover();
        setSongNameSinger();
        setPlayPauseImage();
    }

    private void setMusicCover(){
        String imgPath=myMusic.getImgPath();
        // A null image path leaves whatever cover was shown before. The default cover is used both
        // while loading and when loading fails.
        if(imgPath!=null){
            try{
                RequestOptions options=new RequestOptions();
                options.placeholder(R.mipmap.default_music_cover);
                options.error(R.mipmap.default_music_cover);
                Glide.with(this)
                        .load(imgPath)
                        .apply(options)
                        .into(music_cover);
            }catch (Exception e){

            }
        }
    }

    private void setPlayPauseImage(){
        int isPlayed=myMusic.getIsPlayed();
        // States -1 and 3 show the `zanting2` image, 1 and 2 show `bofang2`, and any other value
        // leaves the current image unchanged.
        switch (isPlayed){
            case -1:
                play_pause_image.setImageResource(R.mipmap.zanting2);
                break;
            case 1:
                play_pause_image.setImageResource(R.mipmap.bofang2);
                break;
            case 2:
                play_pause_image.setImageResource(R.mipmap.bofang2);
                break;
            case 3:

                play_pause_image.setImageResource(R.mipmap.zanting2);
                break;
        }
    }

    private void setSongNameSinger(){
        String songName=myMusic.getName();
        String singer=myMusic.getSinger();
        // Example: "Song" and "Artist" give "Song-Artist"; a song with no singer shows just
        // "Song". Without a song name the text stays as it was, even when a singer is known.
        if(songName!=null&&singer!=null){
            songNameAndSinger.setText(songName+"-"+singer);
        }else if(songName!=null){
            songNameAndSinger.setText(songName);
        }
    }



    //检查连接情况
    private void checkConnection(){
        // The link counts as healthy only when the connection and the channel both exist and are
        // open; any other combination triggers a full rebuild.
        if(RabbitMQUtil.getRabbitMQUtil().getConnection()!=null&&RabbitMQUtil.getRabbitMQUtil().getConnection().isOpen()
                &&RabbitMQUtil.getRabbitMQUtil().getChannel()!=null&&RabbitMQUtil.getRabbitMQUtil().getChannel().isOpen()){
            Log.e(TAG,"连接正常");
        }else{
            Log.e(TAG,"连接异常，准备关闭重启");
            // Both are aborted rather than closed, and their references cleared, so that
            // `initConsumer2` starts from an empty state instead of reusing half-open objects.
            if(RabbitMQUtil.getRabbitMQUtil().getChannel()!=null){
                try {
                    RabbitMQUtil.getRabbitMQUtil().getChannel().abort();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(RabbitMQUtil.getRabbitMQUtil().getConnection()!=null){
                RabbitMQUtil.getRabbitMQUtil().getConnection().abort();
            }

            RabbitMQUtil.getRabbitMQUtil().setChannel(null);
            RabbitMQUtil.getRabbitMQUtil().setConnection(null);
            //重新连接
            try{
                RabbitMQUtil.getRabbitMQUtil().initConsumer2();
            }catch (Exception e){
                Log.e(TAG,"手机的消费者挂掉了："+e.getMessage()+e.getCause());
                e.printStackTrace();
            }
        }
    }





    /**
     * Builds the queue popup once; later replies only refill its adapter.
     */
    private void initDialog(){
        currenListDialog=new Dialog(this);


        View view=View.inflate(this,R.layout.current_cong_list_dialog_layout,null);
        current_cong_list_dialog_view=view;

        top_title=view.findViewById(R.id.top_title);
        song_list_recycler_view=view.findViewById(R.id.song_list_recycler_view);
        bottom_close=view.findViewById(R.id.bottom_close);
        currenListDialog.setContentView(view);
        Window window=currenListDialog.getWindow();
        // Centers the popup horizontally in its window.
        window.setGravity(Gravity.CENTER_HORIZONTAL);

        bottom_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(currenListDialog!=null){
                   if(currenListDialog.isShowing()){
                       currenListDialog.dismiss();
                   }
               }
            }
        });

        // The adapter starts empty and takes this activity as its click listener, which
        // `onCurrentSongListItemClick` implements.
        song_list_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        currentSongListAdapter=new CurrentSongListAdapter(this,new LinkedList<>(),this);
        song_list_recycler_view.setAdapter(currentSongListAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears a pending queue request on every return to this screen, so a reply that arrives
        // late after visiting another screen does not open the popup.
        isClickQueryCurrentSongList=false;
    }

    /**
     * Calling this twice does nothing more, because both fields are null after the first call; a
     * cancelled `Timer` cannot be scheduled again.
     */
    public void cancelTimer(){
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        if(task!=null){
            task=null;
        }
    }




    /**
     * Reverses the setup from `onCreate`. Pending handler messages are dropped so no queued update
     * touches views after destroy, and the RabbitMQ connection is closed before the health-check
     * timer stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RabbitMQUtil.getRabbitMQUtil().removeListener(this);
        handler.removeCallbacksAndMessages(null);
        if(currenListDialog!=null&&currenListDialog.isShowing()){
            currenListDialog.dismiss();
        }

        RabbitMQUtil.getRabbitMQUtil().closeConnect();
        cancelTimer();
        if(netWorkStateReceiver!=null){
            unregisterReceiver(netWorkStateReceiver);
        }
    }

    /**
     * Reads the device identity from the launching intent, loads the localized category names used
     * for matching, then restores the category grid cached by `onReceiveMusicFunction`.
     */
    private void getData() {
        mDeviceID=getIntent().getIntExtra("DeviceID",-1);
        mDeviceInnerID=getIntent().getStringExtra("DeviceInnerID");
        UUID=getIntent().getStringExtra("UUID");
        mFloorName=getIntent().getStringExtra("FloorName");
        mRoomName=getIntent().getStringExtra("RoomName");
        mDeviceName=getIntent().getStringExtra("DeviceName");
        mDevice=(ProjectListResponse.Device) getIntent().getSerializableExtra("Device");

        myCollection= MyApplication.context.getString(R.string.myCollection);
        radio=MyApplication.context.getString(R.string.radio);
        children=MyApplication.context.getString(R.string.children);
        music2=MyApplication.context.getString(R.string.music2);
        radioStation=MyApplication.context.getString(R.string.radioStation);
        collect=MyApplication.context.getString(R.string.collect);
        hostLocalSongs=MyApplication.context.getString(R.string.hostLocalSongs);
        String json=SPUtils.getShengBiKeBCategoryList(this);
        // Each array element is a JSON string read with `optString` and parsed by Gson. A
        // malformed array throws before `clear`, so the list stays empty; an empty array also
        // changes nothing.
        if(json!=null){
            try {
                JSONArray jsonArray=new JSONArray(json);
                int length=jsonArray.length();
                if(length>0){
                    childBCategoryList.clear();
                    for(int i=0;i<length;i++){
                        String childJson=jsonArray.optString(i);
                        BCategory childBCategory=gson.fromJson(childJson,BCategory.class);
                        childBCategoryList.add(childBCategory);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void iniListener() {
        relativeLayout_back.setOnClickListener(this);
        image_more_parent.setOnClickListener(this);
        music_cover.setOnClickListener(this);
       songNameAndSinger.setOnClickListener(this);
       play_pause_image.setOnClickListener(this);
        song_list_image.setOnClickListener(this);
    }

    private void initView() {
        image_more_parent=findViewById(R.id.image_more_parent);
        image_back=(ImageView) findViewById(R.id.image_back);
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        deviceName=(TextView) findViewById(R.id.deviceName);
        music_cover=(ImageView) findViewById(R.id.music_cover);
        songNameAndSinger=(TextView) findViewById(R.id.songNameAndSinger);
        play_pause_image=(ImageView) findViewById(R.id.play_pause_image);
        song_list_image=(ImageView) findViewById(R.id.song_list_image);
        function_recycler_view=(RecyclerView) findViewById(R.id.function_recycler_view);

        // Three columns, with a 10 px gap added on every side of each grid cell.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        function_recycler_view.setLayoutManager(gridLayoutManager);
        function_recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(10,10,10,10);
            }
        });


        // With no cache, the grid shows only the collection entry until the connect event brings
        // the categories from the device.
        if(childBCategoryList.size()==0){
            BCategory collectionBCategory=new BCategory();
            collectionBCategory.setName(myCollection);
            childBCategoryList.add(collectionBCategory);
        }else{
            // The cached list is reduced to the collection entry followed by the five known
            // categories, in their fixed order. If any one is missing, only the collection entry
            // remains.
            List<BCategory> list=filterBCategory(childBCategoryList);
            BCategory collectionBCategory=new BCategory();
            collectionBCategory.setName(myCollection);
            // Example: a full cache of five known categories becomes a list of six, with the
            // collection entry at index 0.
            list.add(0,collectionBCategory);
            childBCategoryList=list;
        }

        musicFunctionAdapter2=new MusicFunctionAdapter2(this,childBCategoryList,this);

        function_recycler_view.setAdapter(musicFunctionAdapter2);

    }


    /**
     * Localized names loaded in `getData`; category names are matched against them with `equals`,
     * so a name is recognized only if the device reports the same text.
     */
    private String myCollection;
    private String radio;
    private String children;
    private String music2;
    private String radioStation;
    private String collect;
    private String hostLocalSongs;


    @Override
    public void onClick(View view) {
       // Tapping the cover or the song name opens the same details screen with the same extras;
       // the settings and back buttons send no device message.
       switch (view.getId()){
           case R.id.image_more_parent:
               Intent intent=new Intent(OnlineMusicFunctionActivity2.this,DeviceSettingActivity.class);
               intent.putExtra("Device",mDevice);
               startActivity(intent);
               break;
           case R.id.music_cover:

               openScreew();
               Intent intent1=new Intent(OnlineMusicFunctionActivity2.this, MusicDetailsActivity.class);
               intent1.putExtra("UUID",UUID);
               intent1.putExtra("DeviceID",mDeviceID);
               intent1.putExtra("DeviceInnerID",mDeviceInnerID);
               intent1.putExtra("FloorName",mFloorName);
               intent1.putExtra("RoomName",mRoomName);
               intent1.putExtra("DeviceName",mDeviceName);
               startActivity(intent1);
               break;
           case R.id.play_pause_image:
               // The send runs on a new thread so that the RabbitMQ I/O stays off the main thread;
               // send failures are only printed.
               openScreew();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(UUID!=null){
                            ControlMessageBean controlMessageBean=new ControlMessageBean();
                            controlMessageBean.setCommandType(4);
                            controlMessageBean.setSerialNumber(UUID);
                            //发消息通知播放暂停
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send."+UUID,gson.toJson(controlMessageBean));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                 break;
           case R.id.relativeLayout_back:
               finish();
               break;
           case R.id.songNameAndSinger:
                openScreew();
               Intent intent2=new Intent(OnlineMusicFunctionActivity2.this, MusicDetailsActivity.class);
               intent2.putExtra("UUID",UUID);
               intent2.putExtra("DeviceID",mDeviceID);
               intent2.putExtra("DeviceInnerID",mDeviceInnerID);
               intent2.putExtra("FloorName",mFloorName);
               intent2.putExtra("RoomName",mRoomName);
               intent2.putExtra("DeviceName",mDeviceName);
               startActivity(intent2);
               break;
           case R.id.song_list_image:
               openScreew();
               // The flag is set before the request is sent, so `onReceiveCurrentSongList` will
               // accept the reply whenever it arrives.
               isClickQueryCurrentSongList=true;
               new Thread(new Runnable() {
                   @Override
                   public void run() {
                       if(UUID!=null){
                           ControlMessageBean controlMessageBean=new ControlMessageBean();
                           controlMessageBean.setCommandType(12);
                           controlMessageBean.setSerialNumber(UUID);
                           try {
                               RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send."+UUID,gson.toJson(controlMessageBean));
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
    public void onReceiveMusicInfo(MyMusic myMusic) {
       // Replies for other devices are dropped; the stored data is drawn later on the main thread
       // by message 1.
       if(myMusic!=null&&UUID!=null&&myMusic.getUuid().equals(UUID)){
           this.myMusic=myMusic;
           handler.sendEmptyMessage(1);
       }
    }

    @Override
    public void onReceiveMusicFunction(OnlineMusicFunction onlineMusicFunction) {
        Log.e(TAG,"歌单分类界面收到回调");
        if(onlineMusicFunction!=null){
            Log.e(TAG,String.valueOf(UUID));
            Log.e(TAG,String.valueOf(onlineMusicFunction.getUuid()));
            if(UUID!=null&&UUID.equals(onlineMusicFunction.getUuid())){
               BCategory bCategory= onlineMusicFunction.getParentBCategory();
               if(bCategory!=null){
                   String name=bCategory.getName();
                   if(name!=null){
                       // Only replies for the top level are handled, marked by a parent category
                       // whose name is the literal text "null". This matches the request built in
                       // `receiveRabbitMQUtilConnectSuccessfulEvent`.
                       if(name.equals("null")){
                           Log.e(TAG,"上一层级歌单分类的名字："+bCategory.getName());

                           List<BCategory> list=onlineMusicFunction.getChildBCategory();
                           list=filterBCategory(list);
                           // An empty filtered list, meaning one of the five known categories is
                           // missing, leaves the grid and the cache untouched.
                           if(list!=null&&list.size()>0){
                               final List<BCategory> newList=new ArrayList<>();
                               BCategory myCollectionCategory=new BCategory();
                               myCollectionCategory.setName(myCollection);
                                newList.add(myCollectionCategory);
                                newList.addAll(list);
                                // The list swap is posted before message 0 on the same handler, so
                                // it runs first on the main thread and the grid refresh then sees
                                // the new entries.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        childBCategoryList.clear();
                                        childBCategoryList.addAll(newList);
                                    }
                                });
                                handler.sendEmptyMessage(0);
                               //保存起来吧
                                SPUtils.setShengBiKeBCategoryList(this,gson.toJson(newList));
                           }else{
                               Log.e(TAG,"list == null");
                           }
                       }
                   }
               }
            }
        }
    }

    //只有五个分类都存在时才返回它们，否则返回空列表
    private List<BCategory> filterBCategory(List<BCategory> oldList){
        // Output order is fixed: host local songs, music, radio, radio station, children. Names
        // outside these five, such as the collection entry, are dropped. If a name appears twice,
        // the later entry wins.
        List<BCategory> list=new ArrayList<>();
        BCategory hostLocalSongsBCategory=null;
        BCategory music2BCategory=null;
        BCategory radioBCategory=null;
        BCategory radioStationBCategory=null;
        BCategory childrenBCategory=null;


        if(oldList!=null){
            for(int i=0;i<oldList.size();i++){
                BCategory bCategory=oldList.get(i);
                if(bCategory!=null){
                    String name=bCategory.getName();
                    if(name!=null){
                        if(name.equals(hostLocalSongs)){
                            hostLocalSongsBCategory=bCategory;
                        }else if(name.equals(music2)){
                            music2BCategory=bCategory;
                        }else if(name.equals(radio)){
                            radioBCategory=bCategory;
                        }else if(name.equals(radioStation)){
                            radioStationBCategory=bCategory;
                        }else if(name.equals(children)){
                            childrenBCategory=bCategory;
                        }
                    }
                }
            }
        }


        if(hostLocalSongsBCategory!=null&&music2BCategory!=null&&radioBCategory!=null&&radioStationBCategory!=null&&childrenBCategory!=null){
            list.add(hostLocalSongsBCategory);
            list.add(music2BCategory);
            list.add(radioBCategory);
            list.add(radioStationBCategory);
            list.add(childrenBCategory);
        }
        return list;
    }

    /**
     * Collects distinct non-null names in the order first seen; for example, names A, null, B, A
     * give the list A, B.
     */
    private List<String> getChildBCategoryNames(List<BCategory> bCategories){
        List<String> strings=new ArrayList<>();
        if(bCategories!=null&&bCategories.size()>0){
           int length=bCategories.size();
           for(int i=0;i<length;i++){
               BCategory bCategory=bCategories.get(i);
               if(bCategory!=null){
                   String name=bCategory.getName();
                   if(name!=null&&!strings.contains(name)){
                       strings.add(name);
                   }
               }
           }
        }
        return strings;
    }

    @Override
    public void onReceiveCurrentSongList(CurrentSongList currentSongList) {
        // The first reply after a tap clears the flag even if its UUID does not match or it is
        // null, so only that one reply can open the popup.
        if(isClickQueryCurrentSongList){
            isClickQueryCurrentSongList=false;
           if(currentSongList!=null){
               if(currentSongList.getUuid()!=null){
                   if(currentSongList.getUuid().equals(UUID)){
                       this.currentSongList=currentSongList;
                       handler.sendEmptyMessage(2);
                   }
               }
           }
        }
    }


    @Override
    public void onItemClick(BCategory bCategory) {
        openScreew();
        if(bCategory!=null){
            String name=bCategory.getName();
            if(name!=null){
                //其他的去子菜单的功能界面
                if(name.equals(myCollection)){
                    Intent intent=new Intent(OnlineMusicFunctionActivity2.this, CollectSongListActivity.class);
                    intent.putExtra("UUID",UUID);
                    intent.putExtra("DeviceID",mDeviceID);
                    intent.putExtra("DeviceInnerID",mDeviceInnerID);
                    intent.putExtra("BCategory",bCategory);
                    intent.putExtra("FloorName",mFloorName);
                    intent.putExtra("RoomName",mRoomName);
                    intent.putExtra("DeviceName",mDeviceName);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(OnlineMusicFunctionActivity2.this, ChildFunctionActivity.class);
                    intent.putExtra("UUID",UUID);
                    intent.putExtra("DeviceID",mDeviceID);
                    intent.putExtra("DeviceInnerID",mDeviceInnerID);
                    intent.putExtra("BCategory",bCategory);
                    intent.putExtra("FloorName",mFloorName);
                    intent.putExtra("RoomName",mRoomName);
                    intent.putExtra("DeviceName",mDeviceName);
                    startActivity(intent);
                }

            }
        }
    }

    @Override
    public void onCurrentSongListItemClick(JdSong jdSong,int position) {
        // Acts only while the popup is showing. It closes the popup and sends command 13 with the
        // tapped row's position as the index to play.
        if(currenListDialog!=null){
            if(currenListDialog.isShowing()){
                openScreew();
                currenListDialog.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(UUID!=null){
                            ControlMessageBean controlMessageBean=new ControlMessageBean();
                            controlMessageBean.setCommandType(13);
                            controlMessageBean.setSerialNumber(UUID);
                            controlMessageBean.setPlaySongIndex(position);
                            try {
                                RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send."+UUID,gson.toJson(controlMessageBean));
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
     * Delivered on the main thread by EventBus; only an event for this device's id renames the
     * header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent deviceNameChangEvent) {
        if(deviceNameChangEvent!=null){
            if(mDeviceID==deviceNameChangEvent.getDeviceID()){
                mDeviceName=deviceNameChangEvent.getDeviceName();
                setDeviceName();
            }
        }
    }

    /**
     * Sends the same dp 701, value 1 message as `mScreentOn` before each user action. It reuses
     * `queryDeviceData` with a new inner message each time.
     */
    private void openScreew(){
        devdpmsgBean=new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(mDeviceID);
        devdpmsgBean.setDpid(701);
        devdpmsgBean.setData(1);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNetWorkStateChangeEvent(NetWorkStateChangeEvent netWorkStateChangeEvent) {
    }


    /**
     * Once RabbitMQ reports a connection, two independent pool tasks request the top-level
     * categories (command 7, parent named "null") and the current music (command 1). The two
     * replies can arrive in either order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQUtilConnectSuccessfulEvent(RabbitMQUtilConnectSuccessfulEvent rabbitMQUtilConnectSuccessfulEvent) {
        if(rabbitMQUtilConnectSuccessfulEvent!=null){
            //手机登录时，连接成功，执行
            //查询歌单的分类
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ControlMessageBean controlMessageBean=new ControlMessageBean();
                        controlMessageBean.setSerialNumber(UUID);
                        controlMessageBean.setCommandType(7);
                        BCategory bCategory=new BCategory();
                        bCategory.setName("null");
                        controlMessageBean.setbCategory(bCategory);
                        RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send."+UUID,gson.toJson(controlMessageBean));
                    } catch (IOException e) {
                        Log.e(TAG,e.getMessage());
                    } catch (TimeoutException e) {
                        Log.e(TAG,e.getMessage());
                    }
                }
            });

            //获取音乐信息
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ControlMessageBean controlMessageBean=new ControlMessageBean();
                        controlMessageBean.setSerialNumber(UUID);
                        controlMessageBean.setCommandType(1);
                        // An empty category is attached here, unlike the named one sent with
                        // command 7.
                        controlMessageBean.setbCategory(new BCategory());
                        RabbitMQUtil.getRabbitMQUtil().sendRabbitMQMessage("mibee.project.send."+UUID,gson.toJson(controlMessageBean));
                    } catch (IOException e) {
                        Log.e(TAG,e.getMessage());
                    } catch (TimeoutException e) {
                        Log.e(TAG,e.getMessage());
                    }


                }
            });
        }
    }

}
