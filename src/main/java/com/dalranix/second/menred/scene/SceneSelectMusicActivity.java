/*
 * Shows the songs of one music category for one device and lets the user mark one song to send
 * back. The category index and device id come from the intent; onCreate sends a first load request
 * from index 0 through MQClient and shows a loading dialog. Replies arrive through
 * onMessageResponseListener or as RabbitMQ events over EventBus. Each reply is tried as a song
 * list, a player-info reply and a switch-songs reply. Song lists go to the handler, which collects
 * pages until the count reaches restotal and then shows the list. Pressing back posts a
 * SceneSelectMusicActivityEvent with the category and the chosen song.
 */
package com.dalranix.second.menred.scene;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.SongsList;
import com.dalranix.second.menred.entity.LoadMusicListRequest;
import com.dalranix.second.menred.entity.QueryMusicListRequest;
import com.dalranix.second.menred.entity.backgroundMusic.CurrentPlayMusicInfoResponse;
import com.dalranix.second.menred.entity.backgroundMusic.SwitchSongsResponse;
import com.dalranix.second.menred.event.FinishLoadingDialogEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneSelectMusicActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    private String TAG = SceneSelectMusicActivity.class.getSimpleName();

    View relativeLayout_back,mDialogView;

    TextView title;

    RecyclerView recycler_view;

    SceneSelectMusicAdapter sceneSelectMusicAdapter;
    Dialog dialog;

    /**
     * Used both as the index into music_type_list and as the resid of every load request; the
     * intent default is -1.
     */
    int titlindex = 0;

    /**
     * Sent in every request and compared with the devid of player-info and switch-songs replies.
     */
    int devid = 0;

    Gson gson = new Gson();

    /**
     * Filled from string resources by initData. Their order in music_type_list, not their order
     * here, decides which index shows which label.
     */
    private String lightMusic,//轻音乐
            entertainMode,//娱乐模式
            allMusic,//全部
            memoryMusic,//来自内置(来自内置内存)
            SDCardMusic,//来自SD卡(来自外置存储)
            UDiskMusic,//来自USB(来自U盘)
            popMusic,//流行音乐
            classicalMusic,//古典音乐
            rockAndRollMusic,//摇滚音乐
            leisurePattern,//休闲模式
            receiveAVisitorPattern,//会客模式
            eatingPattern;//用餐模式

    /**
     * The same index picks the title here and the resid sent to the device, so this order must
     * match the category numbering of the requests.
     */
    List<String> music_type_list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_select_music);

        // Registered before the first request goes out, so a reply delivered as a
        // RabbitMQReceiveMessageEvent can reach this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // initData has to run first; otherwise initMusicTypeList would fill the list with null
        // labels.
        initData();
        initMusicTypeList();

        titlindex = getIntent().getIntExtra("titlindex",-1);
        devid = getIntent().getIntExtra("devid",-1);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        title = (TextView)findViewById(R.id.title);
        // titlindex must lie in 0..11, the twelve entries of music_type_list.
        title.setText(music_type_list.get(titlindex));

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        // The first page asks for resid titlindex on devid from loadindex 0; later pages are
        // requested by the handler.
        LoadMusicListRequest request = getLoadMusicListRequest(titlindex);
        MQClient.getInstance().sendMessage(gson.toJson(request));

        dialog = new Dialog(this);
        mDialogView = View.inflate(this, R.layout.dialog_loading, null);
        dialog.setContentView(mDialogView);
        // The dialog cannot be closed by touching outside it. It closes when the last page arrives
        // or in onDestroy.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    private void initMusicTypeList() {
        if(music_type_list != null){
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

    private void initData() {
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
    }

    /**
     * Pages are appended here in arrival order, and the adapter is handed this same list instance.
     */
    List<String> all_songs = new CopyOnWriteArrayList<>();

    /**
     * A single request object and bean are reused for every follow-up page, and their fields are
     * overwritten before each send.
     */
    QueryMusicListRequest queryMusicListRequest = new QueryMusicListRequest();
    QueryMusicListRequest.LoadsongslistBean query_loadsongslistBean = new QueryMusicListRequest.LoadsongslistBean();

    /**
     * Created while the activity is constructed on the main thread, so its messages run on that
     * thread. A what of 3 carries one SongsList page, and a what of 5 only posts
     * FinishLoadingDialogEvent.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    SongsList songsList = (SongsList) msg.obj;
                    SongsList.LoadsongslistBean loadsongslistBean = songsList.getLoadsongslist();
                    Log.e("歌曲列表",gson.toJson(songsList));
                    if(loadsongslistBean != null){

                        List<String> songs = loadsongslistBean.getSongs();
                        if(songs != null){
                            all_songs.addAll(songs);
                            // Example with restotal 45, if each reply carries 20 songs: after the
                            // first page the size is 20, so loadindex 20 is requested; after the
                            // second it is 40; after the third it is 45, which equals restotal,
                            // and the list is shown.
                            if(all_songs.size() == loadsongslistBean.getRestotal()){
                                // Every flag starts false, so no row is marked until the user taps
                                // one.
                                List<Boolean> booleanList = SceneSelectMusicActivity.this.getBooleanList(all_songs.size());
                                sceneSelectMusicAdapter = new SceneSelectMusicAdapter(all_songs,booleanList, sceneSelectMusicListener);
                                recycler_view.setAdapter(sceneSelectMusicAdapter);
                                EventBus.getDefault().post(new FinishLoadingDialogEvent());
                                // Once the full list is shown, the current player info for this
                                // device is requested.
                                MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                                if(dialog != null){
                                    dialog.dismiss();
                                }
                            }else {
                                // fetch the next page, starting after the songs already received
                                query_loadsongslistBean.setLoadindex(all_songs.size());
                                // Each follow-up keeps the same category and device as the first
                                // request and only moves loadindex forward.
                                query_loadsongslistBean.setResid(titlindex);
                                query_loadsongslistBean.setDevid(devid);
                                queryMusicListRequest.setLoadsongslist(query_loadsongslistBean);
                                // Follow-up pages are sent as a QueryMusicListRequest, while the
                                // first page used a LoadMusicListRequest.
                                MQClient.getInstance().sendMessage(gson.toJson(queryMusicListRequest));
                            }

                        }
                    }

                    break;
                case 5:

                    EventBus.getDefault().post(new FinishLoadingDialogEvent());
            }
        }
    };

    /**
     * Stays empty until a row is tapped, and back posts whatever value it holds.
     */
    String mSelectSong = "";
    SceneSelectMusicListener sceneSelectMusicListener = new SceneSelectMusicListener() {
        //先把所有的选项都push false，然后把选择的选项push true
        @Override
        public void onItemClick(int position) {

            for (int i = 0; i < sceneSelectMusicAdapter.getBooleanList().size(); i++) {
                sceneSelectMusicAdapter.getBooleanList().set(i,false);
            }
            sceneSelectMusicAdapter.getBooleanList().set(position,true);
            // The adapter displays all_songs itself, so the same position names the tapped song.
            mSelectSong = all_songs.get(position);
            // The whole list is refreshed because the row that was marked before can be anywhere.
            sceneSelectMusicAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:

                // Posted even when nothing was picked, in which case the song name is empty; resid
                // carries the category index.
                SceneSelectMusicActivityEvent event = new SceneSelectMusicActivityEvent(titlindex,mSelectSong);
                EventBus.getDefault().post(event);
                finish();

                break;

        }
    }

    /**
     * Builds the first-page request for this category and devid, starting at loadindex 0.
     */
    private LoadMusicListRequest getLoadMusicListRequest(int titlindex){
        LoadMusicListRequest loadMusicListRequest = new LoadMusicListRequest();
        LoadMusicListRequest.LoadsongslistBean bean = new LoadMusicListRequest.LoadsongslistBean();
        bean.setDevid(devid);
        bean.setResid(titlindex);
        bean.setLoadindex(0);
        loadMusicListRequest.setLoadsongslist(bean);
        return loadMusicListRequest;
    }

    /**
     * Same as the one-argument form, but starts at the given loadindex.
     */
    private LoadMusicListRequest getLoadMusicListRequest(int titlindex,int loadindex){
        LoadMusicListRequest loadMusicListRequest = new LoadMusicListRequest();
        LoadMusicListRequest.LoadsongslistBean bean = new LoadMusicListRequest.LoadsongslistBean();
        bean.setDevid(devid);
        bean.setResid(titlindex);
        bean.setLoadindex(loadindex);
        loadMusicListRequest.setLoadsongslist(bean);
        return loadMusicListRequest;
    }

    /**
     * Builds the JSON by hand with devid as a bare number; devid 7 gives
     * {"playerinfo":{"devid":7}}.
     */
    public String getPlayerinfoDevdpmsg(int devid) {
        return "{\"playerinfo\":{\"devid\":" + devid + "}}";
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    /**
     * Each reply is parsed three ways in separate try blocks, so a failure in one parse does not
     * stop the others. Gson leaves out null fields, so a result that serializes to "{}" matched
     * none of that type's fields and is skipped.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        try {
            String message = mibeeMessagePacket.getMessage();
            SongsList bean = gson.fromJson(message, SongsList.class);
            if (!gson.toJson(bean).equals("{}")) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = bean;
                // Song lists go through the handler, so all_songs, the adapter and the dialog are
                // only touched on the handler's thread.
                handler.sendMessage(msg);
            }
        } catch (Exception e) {

        }
        try {
            String message1 = mibeeMessagePacket.getMessage();
            CurrentPlayMusicInfoResponse response = gson.fromJson(message1, CurrentPlayMusicInfoResponse.class);
            if (!gson.toJson(response).equals("{}")) {
                // Only replies for this device are used. A reply without playerinfo throws here,
                // and the catch below swallows it.
                if(response.getPlayerinfo().getDevid() == devid){
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = response;
                    // Queued with what 4 and a delay of one second.
                    handler.sendMessageDelayed(msg,1000);
                }
            }
        } catch (Exception e) {

        }

        try {
            String message = mibeeMessagePacket.getMessage();
            SwitchSongsResponse response = gson.fromJson(message, SwitchSongsResponse.class);
            if (!gson.toJson(response).equals("{}")) {
                if(response.getSwitchsongs().getDevid() == devid){
                    // After a song switch on this device, player info is asked for again.
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Builds one false flag per song; a length of 0 gives an empty list.
     */
    private List<Boolean> getBooleanList(int length){
        List<Boolean> booleanList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            booleanList.add(false);
        }
        return booleanList;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending handler messages, including the delayed what 4 ones, are dropped so none run
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // A dialog still showing at this point is dismissed, so its window does not outlive the
        // activity.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Applies the same three-way parsing as onMessageResponseListener to messages delivered over
     * EventBus on the main thread. The base class handler runs first.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);

        try {
            String message = event.getMessage();
            SongsList bean = gson.fromJson(message, SongsList.class);
            if (!gson.toJson(bean).equals("{}")) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = bean;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {

        }
        try {
            String message1 = event.getMessage();
            CurrentPlayMusicInfoResponse response = gson.fromJson(message1, CurrentPlayMusicInfoResponse.class);
            if (!gson.toJson(response).equals("{}")) {
                if(response.getPlayerinfo().getDevid() == devid){
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = response;
                    handler.sendMessageDelayed(msg,1000);
                }
            }
        } catch (Exception e) {

        }

        try {
            String message = event.getMessage();
            SwitchSongsResponse response = gson.fromJson(message, SwitchSongsResponse.class);
            if (!gson.toJson(response).equals("{}")) {
                if(response.getSwitchsongs().getDevid() == devid){
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {

        }
    }
}
