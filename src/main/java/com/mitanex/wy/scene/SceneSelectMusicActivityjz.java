/*
 * Shows the song list of one music category on one device and lets the user pick a single song,
 * which is handed back by event when the back button is pressed. On create it reads titlindex and
 * devid from the intent, sends a first-page load request through MQClient and shows a loading
 * dialog. Replies arrive through onMessageResponseListener or through the main-thread EventBus
 * handler. Both parse the same text as a song page, a player-info reply and a song-switch reply,
 * and pass song pages to the handler. The handler gathers pages into all_songs and asks for the
 * next page until the total is reached, then builds the adapter, requests player info and closes
 * the dialog.
 */
package com.mitanex.wy.scene;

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
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.LoadMusicListRequestjz;
import com.mitanex.wy.entityjz.QueryMusicListRequestjz;
import com.mitanex.wy.entityjz.backgroundMusic.CurrentPlayMusicInfoResponsejz;
import com.mitanex.wy.entityjz.backgroundMusic.SwitchSongsResponsejz;
import com.mitanex.wy.eventjz.FinishLoadingDialogEventjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.jz.SongsList;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneSelectMusicActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    View relativeLayout_back;
    TextView title;
    /**
     * Replaced in onCreate by the intent extra, or -1 when the extra is missing. It must be a
     * valid index 0..11 into music_type_list, and it is also sent as resid.
     */
    int titlindex = 0;
    int devid = 0;
    Gson gson = new Gson();
    RecyclerView recycler_view;
    SceneSelectMusicAdapterjz sceneSelectMusicAdapter;
    private String TAG = "SceneSelectMusicActivity";

    List<String> music_type_list = new ArrayList<>();
    /**
     * This request and its bean are shared by every next-page request, so each request changes the
     * same objects before they are serialized.
     */
    QueryMusicListRequestjz queryMusicListRequest = new QueryMusicListRequestjz();
    QueryMusicListRequestjz.LoadsongslistBean query_loadsongslistBean = new QueryMusicListRequestjz.LoadsongslistBean();
    /**
     * Gathers every received page in order. The adapter is built on this same list object, so
     * adapter positions index straight into it.
     */
    List<String> all_songs = new CopyOnWriteArrayList<>();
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_select_music);
        // Paired with unregister in onDestroy; it is needed for the @Subscribe handler below.
        EventBus.getDefault().register(this);
        // initData must run before initMusicTypeList, otherwise the category list would be filled
        // with nulls.
        initData();
        initMusicTypeList();
        titlindex = getIntent().getIntExtra("titlindex", -1);
        devid = getIntent().getIntExtra("devid", -1);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        title = findViewById(R.id.title);
        // The list order sets the index mapping: 0 is the all-music name and 8 is the visiting
        // name, so titlindex 8 shows the visiting title.
        title.setText(music_type_list.get(titlindex));
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The first page always starts at loadindex 0. Later pages are requested by the handler.
        LoadMusicListRequestjz loadMusicListRequest = getLoadMusicListRequest(titlindex);
        MQClient.getInstance().sendMessage(gson.toJson(loadMusicListRequest));

        // The dialog is closed by the handler once the last page arrives, or in onDestroy.
        dialog = new Dialog(this);
        mDialogView = View.inflate(this, R.layout.dialog_loading, null);
        dialog.setContentView(mDialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * 初始化音乐类型list
     */
    private void initMusicTypeList() {
        // The list is cleared first, so calling this again does not add duplicates. Each position
        // is a category index.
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
     * Resolves the twelve category names through the application context. The last four come from
     * the visiting, dinner, entertain and leisure string keys.
     */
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                // mSelectSong is still the empty string if no row was tapped.
                SceneSelectMusicActivityEventjz sceneSelectMusicActivityEvent = new SceneSelectMusicActivityEventjz(titlindex, mSelectSong);
                EventBus.getDefault().post(sceneSelectMusicActivityEvent);
                finish();
                break;
        }
    }

    /**
     * Same as the two-argument overload with loadindex 0. devid comes from the field, not from a
     * parameter.
     */
    private LoadMusicListRequestjz getLoadMusicListRequest(int titlindex) {
        LoadMusicListRequestjz loadMusicListRequest = new LoadMusicListRequestjz();
        LoadMusicListRequestjz.LoadsongslistBean loadsongslistBean = new LoadMusicListRequestjz.LoadsongslistBean();
        loadsongslistBean.setDevid(devid);
        loadsongslistBean.setResid(titlindex);
        loadsongslistBean.setLoadindex(0);
        loadMusicListRequest.setLoadsongslist(loadsongslistBean);
        return loadMusicListRequest;
    }

    private LoadMusicListRequestjz getLoadMusicListRequest(int titlindex, int loadindex) {
        LoadMusicListRequestjz loadMusicListRequest = new LoadMusicListRequestjz();
        LoadMusicListRequestjz.LoadsongslistBean loadsongslistBean = new LoadMusicListRequestjz.LoadsongslistBean();
        loadsongslistBean.setDevid(devid);
        loadsongslistBean.setResid(titlindex);
        loadsongslistBean.setLoadindex(loadindex);
        loadMusicListRequest.setLoadsongslist(loadsongslistBean);
        return loadMusicListRequest;
    }


    Dialog dialog;
    View mDialogView;
    /**
     * Runs on the looper of the thread that built the activity. what 3 carries a SongsList page,
     * and what 5 only posts FinishLoadingDialogEventjz.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    SongsList songsList = (SongsList) msg.obj;
                    SongsList.LoadsongslistBean loadsongslist = songsList.getLoadsongslist();
                    Log.e("歌曲列表", gson.toJson(songsList));
                    if (loadsongslist != null) {
                        List<String> songs = loadsongslist.getSongs();
                        if (songs != null) {
                            all_songs.addAll(songs);
                            // Paging stops when the gathered count equals restotal. For example,
                            // with restotal 45 and pages of 20, it requests loadindex 20, then 40,
                            // and finishes at 45. A reply with no songs list stops paging without
                            // a new request.
                            if (all_songs.size() == loadsongslist.getRestotal()) {
                                // One flag per song, all false, so no row shows the volume icon at
                                // first.
                                List<Boolean> booleanList = getBooleanList(all_songs.size());
                                sceneSelectMusicAdapter = new SceneSelectMusicAdapterjz(all_songs, booleanList, sceneSelectMusicListener);
                                recycler_view.setAdapter(sceneSelectMusicAdapter);
                                EventBus.getDefault().post(new FinishLoadingDialogEventjz());
                                // Player info for this device is only requested once the full list
                                // is shown.
                                MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                // Request the next page starting after the songs already received
                                query_loadsongslistBean.setLoadindex(all_songs.size());
                                // Later pages use QueryMusicListRequestjz rather than
                                // LoadMusicListRequestjz, with the same devid and resid.
                                query_loadsongslistBean.setResid(titlindex);
                                query_loadsongslistBean.setDevid(devid);
                                queryMusicListRequest.setLoadsongslist(query_loadsongslistBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryMusicListRequest));
                            }
                        }
                    }
                    break;
                case 5:
                    EventBus.getDefault().post(new FinishLoadingDialogEventjz());
                    break;
            }
        }
    };


    String mSelectSong = "";
    /**
     * Keeps a single selected row: it clears every flag, sets the tapped one and redraws. It
     * relies on sceneSelectMusicAdapter, which exists only after the list is complete.
     */
    SceneSelectMusicListenerjz sceneSelectMusicListener = new SceneSelectMusicListenerjz() {
        @Override
        public void onItemClick(int position) {
            for (int i = 0; i < sceneSelectMusicAdapter.getBooleanList().size(); i++) {
                sceneSelectMusicAdapter.getBooleanList().set(i, false);
            }
            sceneSelectMusicAdapter.getBooleanList().set(position, true);
            // all_songs is the adapter's own list, so the position names the tapped song.
            mSelectSong = all_songs.get(position);
            sceneSelectMusicAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket p) {

    }

    @Override
    public void onHostLoginListener(boolean variable, MibeeMessagePacket p) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket p) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Each response type is tried in its own try block, so a failed parse of one type does not
     * stop the others. Gson leaves out null fields, so a message that fits none of a type's fields
     * serializes back to "{}" and is skipped.
     */
    @Override
    public void onMessageResponseListener(final MibeeMessagePacket p) {
        try {
            String message = p.getMessage();
            SongsList songsList = gson.fromJson(message, SongsList.class);
            if (!gson.toJson(songsList).equals("{}")) {
                Message songs_msg = new Message();
                songs_msg.what = 3;
                songs_msg.obj = songsList;
                handler.sendMessage(songs_msg);
            }
        } catch (Exception e) {
        }
        try {
            String message = p.getMessage();
            CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponsejz = gson.fromJson(message, CurrentPlayMusicInfoResponsejz.class);
            if (!gson.toJson(currentPlayMusicInfoResponsejz).equals("{}")) {
                // Player info for other devices is ignored. Matching replies go to the handler as
                // what 4 after a 1000 ms delay.
                if (currentPlayMusicInfoResponsejz.getPlayerinfo().getDevid() == devid) {
                    Message playerinfo_msg = new Message();
                    playerinfo_msg.what = 4;
                    playerinfo_msg.obj = currentPlayMusicInfoResponsejz;
                    handler.sendMessageDelayed(playerinfo_msg, 1000);
                }
            }
        } catch (Exception e) {
        }
        try {
            String message = p.getMessage();
            SwitchSongsResponsejz switchSongsResponsejz = gson.fromJson(message, SwitchSongsResponsejz.class);
            if (!gson.toJson(switchSongsResponsejz).equals("{}")) {
                // When the song on this device is switched, fresh player info is requested.
                if (switchSongsResponsejz.getSwitchsongs().getDevid() == devid) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {
        }
    }

    private List<Boolean> getBooleanList(int allsongssize) {
        List<Boolean> booleanList = new ArrayList<>();
        for (int i = 0; i < allsongssize; i++) {
            booleanList.add(false);
        }
        return booleanList;
    }

    public String getPlayerinfoDevdpmsg(int devid) {
        // For devid 7 this builds {"playerinfo":{"devid":7}}.
        String betch_on_off = "{\"playerinfo\":{\"devid\":" + devid + "}}";
        return betch_on_off;
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket p) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources resolve through
        // MyContextWrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still open, so its window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz rabbitMQReceiveMessageEvent) {
        // After the base handling, it parses the same three response types as
        // onMessageResponseListener, with the same device checks.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        try {
            String message = rabbitMQReceiveMessageEvent.getMessage();
            SongsList songsList = gson.fromJson(message, SongsList.class);
            if (!gson.toJson(songsList).equals("{}")) {
                Message songs_msg = new Message();
                songs_msg.what = 3;
                songs_msg.obj = songsList;
                handler.sendMessage(songs_msg);
            }
        } catch (Exception e) {
        }
        try {
            String message = rabbitMQReceiveMessageEvent.getMessage();
            CurrentPlayMusicInfoResponsejz currentPlayMusicInfoResponsejz = gson.fromJson(message, CurrentPlayMusicInfoResponsejz.class);
            if (!gson.toJson(currentPlayMusicInfoResponsejz).equals("{}")) {
                if (currentPlayMusicInfoResponsejz.getPlayerinfo().getDevid() == devid) {
                    Message playerinfo_msg = new Message();
                    playerinfo_msg.what = 4;
                    playerinfo_msg.obj = currentPlayMusicInfoResponsejz;
                    handler.sendMessageDelayed(playerinfo_msg, 1000);
                }
            }
        } catch (Exception e) {
        }
        try {
            String message = rabbitMQReceiveMessageEvent.getMessage();
            SwitchSongsResponsejz switchSongsResponsejz = gson.fromJson(message, SwitchSongsResponsejz.class);
            if (!gson.toJson(switchSongsResponsejz).equals("{}")) {
                if (switchSongsResponsejz.getSwitchsongs().getDevid() == devid) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {
        }

    }


}
