/*
 * Lets the user pick what a device, given by the launching intent's devid, should play, shown as a
 * list whose rows each hold a selected flag, a song count and a label. On create it sends one load
 * request for resid 0 through MQClient. Song-list replies come either through the client listener
 * or through an EventBus message; they are parsed with Gson, routed by resid through the
 * main-thread handler, and stored as the row's count by FreshAdapter. Tapping a row with songs
 * opens SelectAllMusicOrSingleMusicDialogjz for a result, while a SceneSelectMusicActivityEventjz
 * picks a single song. mSelectResID and mSelectSongName collect the choice and are handed back to
 * the caller when the back view is clicked.
 */
package com.mitanex.wy.scene.add_scene;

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
import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.SelectAllMusicOrSingleMusicDialogjz;
import com.mitanex.wy.entityjz.LoadMusicListRequestjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.LinearItemDecoration;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.jz.SongsList;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.scene.MusicTypeAdapterjz;
import com.mitanex.wy.scene.MusicTypeListenerjz;
import com.mitanex.wy.scene.SceneSelectMusicActivityEventjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//选择圣笔格播放的歌曲
public class SelectShengBiKePlaySongActivityjz extends BaseActiivtyjz implements IMibeeClient.OnMibeeClientListener, View.OnClickListener {
    RecyclerView recycler_view;
    /**
     * Row titles, built in initTitleArray; its length fixes the size of the three per-row lists
     * given to the adapter, so it must be filled before the adapter is made.
     */
    String[] titlearray = null;

    Gson gson = new Gson();
    /**
     * Device id from the launching intent's "devid" extra, or -1 when that extra is absent; it
     * goes into every load request and is passed on to the dialog.
     */
    int devid=-1;
    /**
     * Built with the thread that creates the activity, so messages are delivered on the main
     * thread. what carries the resid (0 to 11) and obj the parsed SongsList, and each branch
     * passes both to FreshAdapter, e.g. what 2 gives FreshAdapter(list, 2).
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


    MusicTypeAdapterjz musciTypeAdapter;
    View relativeLayout_back;
    /**
     * Row index of the current choice, also read as a resid; it stays 0 with an empty name until
     * something is picked.
     */
    int mSelectResID = 0;
    String mSelectSongName = "";


    //字符串
    private String allMusic;
    private String allPlay;
    private String noSongs;
    int mSelectAllMusicIndex = 0;//用户选择的歌曲列表的索引。因为需要回调

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sheng_bi_ke_song_activity);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // initString must run before initTitleArray because the title array copies allMusic; in
        // the other order the row title would be null.
        initString();

        initTitleArray();
        // Each row starts unselected, with a count of 0 meaning no songs known yet, and labelled
        // allPlay; with one title these are one-element lists.
        List<Boolean> booleanList = getBooleanList(titlearray.length);
        List<Integer> integerList = getIntegerList(titlearray.length);
        List<String> stringList = getStringList(titlearray.length);
        musciTypeAdapter = new MusicTypeAdapterjz(titlearray, booleanList, integerList, stringList, musicTypeListener);
        recycler_view.setAdapter(musciTypeAdapter);
        recycler_view.addItemDecoration(new LinearItemDecoration());
        // Read before initData because the load request carries devid.
        devid=getIntent().getIntExtra("devid",-1);
        initData();
    }

    private void initString() {
        allMusic = MyApplication.context.getString(R.string.allMusic);
        allPlay = MyApplication.context.getString(R.string.allPlay);
        noSongs = MyApplication.context.getString(R.string.noSongs);
    }

    private void initTitleArray() {
        titlearray = new String[]{
                allMusic, //"全部音乐","All music",         0

        };
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
    }

    private List<String> getStringList(int size) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            stringList.add(allPlay);
        }
        return stringList;
    }

    private List<Integer> getIntegerList(int size) {
        List<Integer> integerList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            integerList.add(0);
        }
        return integerList;
    }


    private List<Boolean> getBooleanList(int size) {
        List<Boolean> booleanList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            booleanList.add(false);
        }
        return booleanList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register at the top of onCreate, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    protected void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    protected void initData() {
        // Asks only for resid 0, the one row shown. The count arrives later in a loadsongslist
        // reply, so until then the row's count stays 0 and a tap only shows the no-songs toast.
        LoadMusicListRequestjz requestjz = getLoadMusicListRequest(0);
        String loadMusicListRequestjzJSON = gson.toJson(requestjz);
        MQClient.getInstance().sendMessage(loadMusicListRequestjzJSON);
    }

    /**
     * Index is both the adapter row and the resid from the reply; an index at or above
     * titlearray.length (one row here) has no row and is ignored. Only
     * a count still at 0 is replaced, so the first nonzero reply for a row sticks and later
     * replies are ignored.
     */
    private void FreshAdapter(SongsList songsList, int index) {
        int restotal = songsList.getLoadsongslist().getRestotal();
        List<Integer> integerList = musciTypeAdapter.getIntegerList();
        if (index < 0 || index >= integerList.size()) {
            return;
        }
        int i = integerList.get(index);
        if (i == 0) {
            integerList.set(index, restotal);
            musciTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the request for one resid on the current devid, always starting at load index 0.
     */
    private LoadMusicListRequestjz getLoadMusicListRequest(int resid) {
        LoadMusicListRequestjz requestjz = new LoadMusicListRequestjz();
        LoadMusicListRequestjz.LoadsongslistBean loadsongslistBean = new LoadMusicListRequestjz.LoadsongslistBean();
        loadsongslistBean.setDevid(devid);
        loadsongslistBean.setResid(resid);
        loadsongslistBean.setLoadindex(0);
        requestjz.setLoadsongslist(loadsongslistBean);
        return requestjz;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                // Back returns RESULT_OK with the current choice even if nothing was picked; in
                // that case the caller gets resid 0 and an empty name.
                Intent intent = new Intent();
                intent.putExtra("mSelectResID", mSelectResID);
                intent.putExtra("mSelectSongName", mSelectSongName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * Only message responses are handled here; the connection, login, download and error callbacks
     * do nothing.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Any message whose text contains "loadsongslist" is taken as a song-list reply, and its
        // resid picks the row. A resid outside 0 to 11 is dropped here. One inside that range but
        // beyond the single row is dropped later in FreshAdapter, e.g. resid 3 reaches
        // FreshAdapter(list, 3) and returns. The handler moves the row update onto the main
        // thread.
        String message = mibeeMessagePacket.getMessage();
        Log.e("----", message);
        if (message.contains("loadsongslist")) {
            SongsList songsList = gson.fromJson(message, SongsList.class);
            int resid = songsList.getLoadsongslist().getResid();

            Message msg = new Message();
            msg.obj = songsList;
            if (resid == 0) {
                msg.what = 0;
                handler.sendMessage(msg);
            } else if (resid == 1) {
                msg.what = 1;
                handler.sendMessage(msg);
            } else if (resid == 2) {
                msg.what = 2;
                handler.sendMessage(msg);
            } else if (resid == 3) {
                msg.what = 3;
                handler.sendMessage(msg);
            } else if (resid == 4) {
                msg.what = 4;
                handler.sendMessage(msg);
            } else if (resid == 5) {
                msg.what = 5;
                handler.sendMessage(msg);
            } else if (resid == 6) {
                msg.what = 6;
                handler.sendMessage(msg);
            } else if (resid == 7) {
                msg.what = 7;
                handler.sendMessage(msg);
            } else if (resid == 8) {
                msg.what = 8;
                handler.sendMessage(msg);
            } else if (resid == 9) {
                msg.what = 9;
                handler.sendMessage(msg);
            } else if (resid == 10) {
                msg.what = 10;
                handler.sendMessage(msg);
            } else if (resid == 11) {
                msg.what = 11;
                handler.sendMessage(msg);
            }


        }
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onConnFailListener() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(SceneSelectMusicActivityEventjz sceneSelectMusicActivityEvent) {
        // The event's resid is used as a row index: only the matching row is marked selected and
        // relabelled with the song name, and every other row is cleared back to allPlay. With one
        // row, resid 0 marks that row, while e.g. resid 5 leaves every row unselected, though the
        // resid and name are still kept for the back result.
        mSelectResID = sceneSelectMusicActivityEvent.getResid();
        mSelectSongName = sceneSelectMusicActivityEvent.getSongname();

        // The check covers events that arrive before the adapter exists, since registration at the
        // top of onCreate comes before the adapter is made.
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

                for (int j = 0; j < stringList.size(); j++) {
                    if (j == mSelectResID) {
                        stringList.set(j, mSelectSongName);
                    } else {
                        stringList.set(j, allPlay);
                    }
                }

            }
            musciTypeAdapter.notifyDataSetChanged();
        }
    }


    MusicTypeListenerjz musicTypeListener = new MusicTypeListenerjz() {

        @Override
        public void onItemClick(int position) {
            // A count of 0 means no reply has filled the row or the row has no songs, so a toast
            // is shown instead; a negative count does nothing. For a positive count, the dialog
            // gets the device and the row index as "titlindex".
            List<Integer> integerList = musciTypeAdapter.getIntegerList();
            Integer num = integerList.get(position);
            if (num == 0) {
                Toast.makeText(MyApplication.context, noSongs, Toast.LENGTH_SHORT).show();//无歌曲
            } else if (num > 0) {
                Intent intent = new Intent(SelectShengBiKePlaySongActivityjz.this, SelectAllMusicOrSingleMusicDialogjz.class);
                intent.putExtra("devid",devid);
                intent.putExtra("titlindex", position);
                startActivityForResult(intent, 0);
                // Remembers the tapped row so onActivityResult can mark it when the dialog
                // returns.
                mSelectAllMusicIndex = position;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK and data is handled. A "shifouxuanzequanbu" extra of
        // 0 marks the remembered row alone as selected and makes its title the chosen name, e.g.
        // row 0 gives resid 0 and the allMusic text. Any other value, or a missing extra read as
        // -1, leaves the choice unchanged. Row labels are not reset here, so a song name set
        // earlier by an event stays on screen.
        if (data != null && requestCode == 0 && resultCode == RESULT_OK) {
            int shifouxuanzequanbu = data.getIntExtra("shifouxuanzequanbu", -1);
            if (shifouxuanzequanbu == 0) {
                List<Boolean> booleanList = musciTypeAdapter.getBooleanList();
                for (int i = 0; i < booleanList.size(); i++) {
                    booleanList.set(i, false);
                }
                booleanList.set(mSelectAllMusicIndex, true);
                mSelectResID = mSelectAllMusicIndex;
                mSelectSongName = titlearray[mSelectResID];
                musciTypeAdapter.notifyDataSetChanged();
            }
        }

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz messageEvent) {
        // Same parsing and routing as onMessageResponseListener, run on the main thread by
        // EventBus after the base class has handled the event. A reply that arrives through both
        // paths still leaves a single count on its row.
        super.receiveRabbitMQMessageEvent(messageEvent);
        String message = messageEvent.getMessage();
        Log.e("----", message);
        if (message.contains("loadsongslist")) {
            SongsList songsList = gson.fromJson(message, SongsList.class);
            int resid = songsList.getLoadsongslist().getResid();

            Message msg = new Message();
            msg.obj = songsList;
            if (resid == 0) {
                msg.what = 0;
                handler.sendMessage(msg);
            } else if (resid == 1) {
                msg.what = 1;
                handler.sendMessage(msg);
            } else if (resid == 2) {
                msg.what = 2;
                handler.sendMessage(msg);
            } else if (resid == 3) {
                msg.what = 3;
                handler.sendMessage(msg);
            } else if (resid == 4) {
                msg.what = 4;
                handler.sendMessage(msg);
            } else if (resid == 5) {
                msg.what = 5;
                handler.sendMessage(msg);
            } else if (resid == 6) {
                msg.what = 6;
                handler.sendMessage(msg);
            } else if (resid == 7) {
                msg.what = 7;
                handler.sendMessage(msg);
            } else if (resid == 8) {
                msg.what = 8;
                handler.sendMessage(msg);
            } else if (resid == 9) {
                msg.what = 9;
                handler.sendMessage(msg);
            } else if (resid == 10) {
                msg.what = 10;
                handler.sendMessage(msg);
            } else if (resid == 11) {
                msg.what = 11;
                handler.sendMessage(msg);
            }

        }
    }
}
