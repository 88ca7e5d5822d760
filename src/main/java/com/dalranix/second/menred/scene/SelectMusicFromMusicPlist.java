/*
 * Lets the user pick a music source for a scene from twelve categories shown in a RecyclerView,
 * then returns the choice to the calling screen. On creation it sends one load request per
 * category index through MQClient. Replies come back either through onMessageResponseListener or
 * as a RabbitMQ EventBus event. Each reply is parsed into a SongsList and posted to a main-thread
 * Handler, which writes that category's song total into the adapter. Row taps open
 * SelectAllMusicOrSingleMusicDialog; its result, or a SceneSelectMusicActivityEvent, sets
 * mSelectResID and mSelectSongName, and pressing back returns those two values with RESULT_OK. Row
 * position, request resid and title index all share one numbering from 0 to 11.
 */
package com.dalranix.second.menred.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.LinearItemDecoration;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.SongsList;
import com.dalranix.second.menred.dialog.SelectAllMusicOrSingleMusicDialog;
import com.dalranix.second.menred.entity.LoadMusicListRequest;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the screen's state in three parallel adapter lists indexed by category row (selected flag,
 * song total, subtitle), plus the mSelect fields that are returned on back.
 */
public class SelectMusicFromMusicPlist extends BaseActiivty implements IMibeeClient.OnMibeeClientListener, View.OnClickListener {
    View relativeLayout_back;
    /**
     * Filled by initMusicTitleArray in the same order as music_type_list, so titleArray[i] is the
     * title of row i and of request resid i; onActivityResult reads it to name a whole-category
     * choice.
     */
    String[] titleArray = null;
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
     * Default subtitle for every row that has no single song chosen; getEvent and onActivityResult
     * reset rows back to it.
     */
    private String allPlay;
    private String noSongs;
    RecyclerView recycler_view;
    MusicTypeAdapter musciTypeAdapter;
    Gson gson = new Gson();
    /**
     * Stays -1 until onCreate reads the "devid" extra, and stays -1 if the extra is missing; the
     * value is copied into every load request and into the dialog intent.
     */
    int devid = -1;
    /**
     * Only its size (12) is read, to size the adapter's three parallel lists so they line up with
     * titleArray.
     */
    List<String> music_type_list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music_from_music_plist);
        // Registered before any request goes out so that loadsongslist replies and selection
        // events can reach this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Must run before the next two calls, because both copy the string fields; run afterwards,
        // they would store nulls.
        initString();
        initMusicTypeList();
        initMusicTitleArray();
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Starts every row as unselected, with a song total of 0 and the allPlay subtitle; a total
        // of 0 later means "no songs" to the click listener and "not yet filled" to FreshAdapter.
        List<Boolean> booleanList = getBooleanList(music_type_list.size());
        List<Integer> integerList = getIntegerList(music_type_list.size());
        List<String> stringList = getStringList(music_type_list.size());
        musciTypeAdapter = new MusicTypeAdapter(titleArray, booleanList, integerList, stringList, musicTypeListener);
        recycler_view.setAdapter(musciTypeAdapter);
        recycler_view.addItemDecoration(new LinearItemDecoration());
        // Read before initData, which puts devid into each of the twelve requests.
        devid = getIntent().getIntExtra("devid", -1);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        initData();
    }

    private void initMusicTitleArray() {
        titleArray = new String[]{allMusic, memoryMusic, SDCardMusic, UDiskMusic, lightMusic,
                popMusic, classicalMusic, rockAndRollMusic, receiveAVisitorPattern, eatingPattern,
                entertainMode, leisurePattern};
    }

    private void initMusicTypeList() {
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

    private void initString() {
        // Strings come from the application context, not from this activity's wrapped base
        // context.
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
        allPlay = MyApplication.context.getString(R.string.allPlay);
        noSongs = MyApplication.context.getString(R.string.noSongs);
    }

    private List<String> getStringList(int size) {
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            mList.add(allPlay);
        }
        return mList;
    }

    private List<Integer> getIntegerList(int size) {
        List<Integer> mList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            mList.add(0);
        }
        return mList;
    }

    private List<Boolean> getBooleanList(int size) {
        List<Boolean> mList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            mList.add(false);
        }
        return mList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Created during field initialization, so it binds to the looper of the thread that constructs
     * the activity, which is the main thread. FreshAdapter and notifyDataSetChanged therefore run
     * on the UI thread even when messages are posted from elsewhere. msg.what is the row index:
     * what 4 calls FreshAdapter(songsList, 4), and values outside 0 to 11 are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 0);
            } else if (msg.what == 1) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 1);
            } else if (msg.what == 2) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 2);
            } else if (msg.what == 3) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 3);
            } else if (msg.what == 4) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 4);
            } else if (msg.what == 5) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 5);
            } else if (msg.what == 6) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 6);
            } else if (msg.what == 7) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 7);
            } else if (msg.what == 8) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 8);
            } else if (msg.what == 9) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 9);
            } else if (msg.what == 10) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 10);
            } else if (msg.what == 11) {
                SongsList songsList = (SongsList) msg.obj;
                FreshAdapter(songsList, 11);
            }
        }
    };

    /**
     * Takes restotal from the reply and stores it only while the row's total is still 0, so the
     * first non-zero total for a row sticks. For example, a reply for row 3 with restotal 25 sets
     * 25; a later reply for row 3 with 30 leaves 25. A reply with 0 leaves the row open to a later
     * reply.
     */
    private void FreshAdapter(SongsList songsList, int index) {
        int restotal = songsList.getLoadsongslist().getRestotal();
        int currentTotal = musciTypeAdapter.getIntegerList().get(index);
        if (currentTotal == 0) {
            musciTypeAdapter.getIntegerList().set(index, restotal);
            musciTypeAdapter.notifyDataSetChanged();
        }
    }


    // Requests the song list of each of the 12 music categories
    protected void initData() {
        for (int i = 0; i < 12; i++) {
            LoadMusicListRequest loadMusicListRequest = getLoadMusicListRequest(i);
            // Sends all twelve requests without waiting; replies may arrive in any order because
            // each one carries its own resid.
            MQClient.getInstance().sendMessage(gson.toJson(loadMusicListRequest));
        }
    }

    /**
     * Builds a request for one category: device from devid, resid equal to the row index, and
     * loadindex fixed at 0. Only the reply's resid and restotal are used here.
     */
    private LoadMusicListRequest getLoadMusicListRequest(int index) {
        LoadMusicListRequest loadMusicListRequest = new LoadMusicListRequest();
        LoadMusicListRequest.LoadsongslistBean loadsongslist = new LoadMusicListRequest.LoadsongslistBean();
        loadsongslist.setDevid(devid);
        loadsongslist.setResid(index);
        loadsongslist.setLoadindex(0);
        loadMusicListRequest.setLoadsongslist(loadsongslist);
        return loadMusicListRequest;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relativeLayout_back) {
            Intent intent = new Intent();
            // mSelectResID and mSelectSongName keep their defaults (0 and "") if nothing was
            // chosen, so back always returns RESULT_OK with some value.
            intent.putExtra("mSelectResID", mSelectResID);
            intent.putExtra("mSelectSongName", mSelectSongName);
            setResult(RESULT_OK, intent);
            finish();
        }

    }


    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Only replies whose text contains "loadsongslist" are parsed; anything else is logged and
        // dropped.
        String message = packet.getMessage();
        Log.e("----", message);
        if (message.contains("loadsongslist")) {
            SongsList songsList = gson.fromJson(message, SongsList.class);
            Message mms = new Message();
            mms.obj = songsList;
            // resid is copied into msg.what unchanged and sent to the handler; a reply whose resid
            // is outside 0 to 11 is never sent.
            int resid = songsList.getLoadsongslist().getResid();
            if (resid == 0) {
                mms.what = 0;
                handler.sendMessage(mms);
            } else if (resid == 1) {
                mms.what = 1;
                handler.sendMessage(mms);
            } else if (resid == 2) {
                mms.what = 2;
                handler.sendMessage(mms);
            } else if (resid == 3) {
                mms.what = 3;
                handler.sendMessage(mms);
            } else if (resid == 4) {
                mms.what = 4;
                handler.sendMessage(mms);
            } else if (resid == 5) {
                mms.what = 5;
                handler.sendMessage(mms);
            } else if (resid == 6) {
                mms.what = 6;
                handler.sendMessage(mms);
            } else if (resid == 7) {
                mms.what = 7;
                handler.sendMessage(mms);
            } else if (resid == 8) {
                mms.what = 8;
                handler.sendMessage(mms);
            } else if (resid == 9) {
                mms.what = 9;
                handler.sendMessage(mms);
            } else if (resid == 10) {
                mms.what = 10;
                handler.sendMessage(mms);
            } else if (resid == 11) {
                mms.what = 11;
                handler.sendMessage(mms);
            }
        }

    }

    /**
     * The remaining client callbacks have no effect on this screen.
     */
    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket packet) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket messagePacket) {

    }

    protected void initListener() {

    }

    /**
     * Treats the event's resid as a row index: that row is marked selected and shows the song
     * name, while every other row is unselected and shows allPlay. A resid outside 0 to 11 clears
     * every row. The mSelect fields are set even when the adapter does not exist yet. Runs on the
     * main thread, like the adapter updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(SceneSelectMusicActivityEvent event) {
        mSelectResID = event.getResid();
        mSelectSongName = event.getSongname();
        if (musciTypeAdapter != null) {
            List<Boolean> booleanList = musciTypeAdapter.getBooleanList();
            if (booleanList != null) {
                for (int i = 0; i < booleanList.size(); i++) {
                    if (i == mSelectResID) {
                        booleanList.set(i, true);
                    } else {
                        booleanList.set(i, false);
                    }
                }
            }
            List<String> stringList = musciTypeAdapter.getStringList();
            if (stringList != null) {
                for (int i = 0; i < stringList.size(); i++) {
                    if (i == mSelectResID) {
                        stringList.set(i, mSelectSongName);
                    } else {
                        stringList.set(i, allPlay);
                    }
                }
            }
            musciTypeAdapter.notifyDataSetChanged();
        }

    }

    int mSelectResID = 0;
    String mSelectSongName = "";


    /**
     * A total of 0 shows the noSongs toast. A positive total opens the dialog with request code 0,
     * passing devid and the row as "titlindex". Any other value does nothing.
     */
    MusicTypeListener musicTypeListener = new MusicTypeListener() {
        @Override
        public void onItemClick(int position) {
            int songCount = musciTypeAdapter.getIntegerList().get(position);
            if (songCount == 0) {
                Toast.makeText(MyApplication.context, noSongs, Toast.LENGTH_SHORT).show();
            } else if (songCount > 0) {
                Intent intent = new Intent(SelectMusicFromMusicPlist.this, SelectAllMusicOrSingleMusicDialog.class);
                intent.putExtra("devid", devid);
                intent.putExtra("titlindex", position);
                startActivityForResult(intent, 0);
                // Remembers which row was opened so that onActivityResult knows which category a
                // whole-category choice refers to.
                mSelectAllMusicIndex = position;

            }

        }
    };
    int mSelectAllMusicIndex = 0;

    /**
     * Acts only on request code 0 with RESULT_OK and non-null data. When "shifouxuanzequanbu" is
     * 0, the opened row is marked as chosen in full. For example, opening row 5 clears every flag
     * and subtitle, sets flag 5, and sets mSelectResID to 5 and mSelectSongName to titleArray[5].
     * Any other value, including the missing-extra default -1, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0 && resultCode == RESULT_OK) {
                int shifouxuanzequanbu = data.getIntExtra("shifouxuanzequanbu", -1);
                if (shifouxuanzequanbu == 0) {
                    for (int i = 0; i < musciTypeAdapter.getBooleanList().size(); i++) {
                        musciTypeAdapter.getBooleanList().set(i, false);
                    }
                    for (int i = 0; i < musciTypeAdapter.getStringList().size(); i++) {
                        musciTypeAdapter.getStringList().set(i, allPlay);
                    }
                    // Unlike getEvent, the chosen row's subtitle stays allPlay here; only its flag
                    // is set.
                    musciTypeAdapter.getBooleanList().set(mSelectAllMusicIndex, true);
                    mSelectResID = mSelectAllMusicIndex;
                    mSelectSongName = titleArray[mSelectResID];
                    musciTypeAdapter.notifyDataSetChanged();

                }
            }
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every base-context lookup made by this activity goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Lets the base activity handle the event first, then applies the same loadsongslist
        // routing as onMessageResponseListener. The reply still goes through the handler, so
        // totals are only written by FreshAdapter.
        super.receiveRabbitMQMessageEvent(event);
        String message = event.getMessage();
        Log.e("----", message);
        if (message.contains("loadsongslist")) {
            SongsList songsList = gson.fromJson(message, SongsList.class);
            Message mms = new Message();
            mms.obj = songsList;
            // Same mapping as the client callback: resid 0 to 11 becomes msg.what, and any other
            // resid is dropped.
            int resid = songsList.getLoadsongslist().getResid();
            if (resid == 0) {
                mms.what = 0;
                handler.sendMessage(mms);
            } else if (resid == 1) {
                mms.what = 1;
                handler.sendMessage(mms);
            } else if (resid == 2) {
                mms.what = 2;
                handler.sendMessage(mms);
            } else if (resid == 3) {
                mms.what = 3;
                handler.sendMessage(mms);
            } else if (resid == 4) {
                mms.what = 4;
                handler.sendMessage(mms);
            } else if (resid == 5) {
                mms.what = 5;
                handler.sendMessage(mms);
            } else if (resid == 6) {
                mms.what = 6;
                handler.sendMessage(mms);
            } else if (resid == 7) {
                mms.what = 7;
                handler.sendMessage(mms);
            } else if (resid == 8) {
                mms.what = 8;
                handler.sendMessage(mms);
            } else if (resid == 9) {
                mms.what = 9;
                handler.sendMessage(mms);
            } else if (resid == 10) {
                mms.what = 10;
                handler.sendMessage(mms);
            } else if (resid == 11) {
                mms.what = 11;
                handler.sendMessage(mms);
            }
        }
    }
}
