/*
 * Shows a one-row list for picking the music a scene should play, asks the device for its song
 * list, and fills in the row's song count from the reply. onCreate builds the adapter from four
 * parallel lists (titles, selected flags, counts, labels) whose positions line up, then sends a
 * load request for resid 0. Replies arrive either as an EventBus RabbitMQ event or through the
 * client listener. Both paths parse the JSON and post it to the handler, which writes the count
 * into the row whose index equals the resid. Tapping a row with songs opens a dialog, and the
 * choice from that dialog or from a SceneSelectMusicActivityEvent goes back to the caller when the
 * back view is clicked.
 */
package com.dalranix.second.menred.scene.add_scene;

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
import com.dalranix.second.menred.scene.MusicTypeAdapter;
import com.dalranix.second.menred.scene.MusicTypeListener;
import com.dalranix.second.menred.scene.SceneSelectMusicActivityEvent;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the client listener callbacks, only onMessageResponseListener does any work here; the other
 * callbacks are empty.
 */
public class SelectShengBiKePlaySongActivity extends BaseActiivty implements
        IMibeeClient.OnMibeeClientListener, View.OnClickListener {
    View relativeLayout_back;
    RecyclerView recycler_view;
    MusicTypeAdapter musciTypeAdapter;

    /**
     * These three strings are loaded in initString and must be set before initTitleArray and the
     * list builders run, because those copy them into the adapter data.
     */
    private String allMusic;
    private String allPlay;
    /**
     * Holds one title, allMusic, so the adapter has exactly one row and every per-row list has
     * size 1.
     */
    String[] titlearray = null;
    private String noSongs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sheng_bi_ke_song_activity);
        // Registration happens before the adapter is created, which is why getEvent checks the
        // adapter for null.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initString();
        initTitleArray();
        // All three lists are sized from titlearray so that index i in each refers to the same
        // row; with one title they start as [false], [0] and [allPlay].
        List<Boolean> booleanList = getBooleanList(titlearray.length);
        List<Integer> integerList = getIntegerList(titlearray.length);
        List<String> stringList = getStringList(titlearray.length);
        musciTypeAdapter = new MusicTypeAdapter(titlearray, booleanList, integerList, stringList, musicTypeListener);

        recycler_view.setAdapter(musciTypeAdapter);
        recycler_view.addItemDecoration(new LinearItemDecoration());
        // devid must be read before initData, because getLoadMusicListRequest copies it into the
        // request; if the extra is absent it stays -1 and that value is sent.
        devid = getIntent().getIntExtra("devid", -1);
        initData();
    }

    private void initString() {
        allMusic = MyApplication.context.getString(R.string.allMusic);
        allPlay = MyApplication.context.getString(R.string.allPlay);
        noSongs = MyApplication.context.getString(R.string.noSongs);
    }

    private void initTitleArray() {
        titlearray = new String[]{allMusic};
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * One label per row, each starting as the allPlay text; getEvent later swaps the selected
     * row's label for the song name.
     */
    private List<String> getStringList(int size) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(allPlay);
        }
        return list;
    }

    //初始化保存歌曲数量的集合
    private List<Integer> getIntegerList(int size) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(0);
        }
        return list;
    }

    //初始化保存选中状态的集合
    private List<Boolean> getBooleanList(int size) {
        List<Boolean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(false);
        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus subscription made in onCreate so events stop reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    protected void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    /**
     * The current choice sent back in onClick; it stays at row 0 with an empty name if nothing is
     * ever picked.
     */
    int mSelectResID = 0;
    String mSelectSongName = "";

    /**
     * Applies a selection made elsewhere. The row whose index equals the event's resid becomes the
     * only selected row and shows the song name, while every other row goes back to unselected
     * with the allPlay label. If the resid has no row, for example 5 with one row, no row is
     * marked, yet mSelectResID still stores 5 and is returned on back.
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

    /**
     * Replies relayed through EventBus are handled on the main thread after the base class has
     * seen them, then go through the same resid-to-what routing as onMessageResponseListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);

        String message = event.getMessage();

        Log.e("----", message);
        // Only messages whose text contains loadsongslist are parsed; anything else is logged and
        // dropped.
        if (message.contains("loadsongslist")) {
            SongsList songsList = gson.fromJson(message, SongsList.class);
            //返回加载音乐列表响应
            Message message1 = new Message();
            message1.obj = songsList;
            // resid values 0 to 11 become Message.what codes of the same value; any other resid
            // posts nothing.
            int resid = songsList.getLoadsongslist().getResid();
            if (resid == 0) {
                message1.what = 0;
                handler.sendMessage(message1);
            } else if (resid == 1) {
                message1.what = 1;
                handler.sendMessage(message1);
            } else if (resid == 2) {
                message1.what = 2;
                handler.sendMessage(message1);
            } else if (resid == 3) {
                message1.what = 3;
                handler.sendMessage(message1);
            } else if (resid == 4) {
                message1.what = 4;
                handler.sendMessage(message1);
            } else if (resid == 5) {
                message1.what = 5;
                handler.sendMessage(message1);
            } else if (resid == 6) {
                message1.what = 6;
                handler.sendMessage(message1);
            } else if (resid == 7) {
                message1.what = 7;
                handler.sendMessage(message1);
            } else if (resid == 8) {
                message1.what = 8;
                handler.sendMessage(message1);
            } else if (resid == 9) {
                message1.what = 9;
                handler.sendMessage(message1);
            } else if (resid == 10) {
                message1.what = 10;
                handler.sendMessage(message1);
            } else if (resid == 11) {
                message1.what = 11;
                handler.sendMessage(message1);
            }
        }
    }

    /**
     * The reply comes back asynchronously through one of the two receive paths, not as a return
     * value here.
     */
    protected void initData() {
        //加载音乐列表请求
        MQClient.getInstance().sendMessage(gson.toJson(getLoadMusicListRequest(FOR_LOOP_PLAY)));
    }

    /**
     * Instance fields are initialized at construction, before onCreate, so gson is ready even
     * though it is declared below initData.
     */
    Gson gson = new Gson();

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
    public void onHostLoginListener(boolean connState, MibeeMessagePacket packet) {

    }

    int devid = -1;


    /**
     * Stores the reply's song total in the count list at position resid, but only while that
     * position still holds 0, so the first nonzero total is kept. Example: on a fresh row, a reply
     * with resid 0 and restotal 25 sets the count from 0 to 25 and refreshes, so tapping row 0 now
     * opens the dialog; a later reply with restotal 30 is ignored. A reply with restotal 0 leaves
     * the row at 0, so it can still be updated.
     */
    private void FreshAdapter(SongsList fromJsonAllPlay, int resid) {
        int restotal = fromJsonAllPlay.getLoadsongslist().getRestotal();
        List<Integer> integerList = musciTypeAdapter.getIntegerList();

        // resid is used directly as a list position; a resid with no row is ignored.
        if (resid < 0 || resid >= integerList.size()) {
            return;
        }
        int i = integerList.get(resid);
        if (i == 0) {
            integerList.set(resid, restotal);
            musciTypeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the load request for the given resid with the current devid; the load index is fixed
     * at 0.
     */
    private LoadMusicListRequest getLoadMusicListRequest(int resid) {
        LoadMusicListRequest request = new LoadMusicListRequest();
        LoadMusicListRequest.LoadsongslistBean loadsongslistBean = new LoadMusicListRequest.LoadsongslistBean();
        loadsongslistBean.setDevid(devid);
        loadsongslistBean.setResid(resid);
        loadsongslistBean.setLoadindex(0);
        request.setLoadsongslist(loadsongslistBean);
        return request;
    }


    //歌曲列表响应按resid分发的消息类型
    private static final int FOR_LOOP_PLAY = 0;
    private static final int LINGCHEN_XUANZEGEQU = 1;
    private static final int WANSHANG_XUANZEGEQU1 = 2;
    private static final int WANSHANG_XUANZEGEQU2 = 3;
    private static final int WANSHANG_XUANZEGEQU3 = 4;
    private static final int JINSHENGTIXING = 5;
    private static final int WANSHANGWANAN = 6;
    private static final int GONGZUOXIUXI1 = 7;
    private static final int GONGZUOXIUXI2 = 8;
    private static final int CHUNYANLIUWAN = 9;
    private static final int JIAYONGGUZHANG = 10;
    private static final int LATHREEJOB = 11;

    /**
     * Created with the main thread's looper, since activities are constructed on the main thread,
     * so handleMessage runs there. It passes each reply's SongsList to FreshAdapter with the what
     * code as the resid, and codes outside 0 to 11 are ignored. With one row, only FOR_LOOP_PLAY
     * changes anything; the other codes stop at FreshAdapter's bounds check.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FOR_LOOP_PLAY) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, FOR_LOOP_PLAY);
            } else if (msg.what == LINGCHEN_XUANZEGEQU) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, LINGCHEN_XUANZEGEQU);
            } else if (msg.what == WANSHANG_XUANZEGEQU1) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, WANSHANG_XUANZEGEQU1);
            } else if (msg.what == WANSHANG_XUANZEGEQU2) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, WANSHANG_XUANZEGEQU2);
            } else if (msg.what == WANSHANG_XUANZEGEQU3) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, WANSHANG_XUANZEGEQU3);
            } else if (msg.what == JINSHENGTIXING) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, JINSHENGTIXING);
            } else if (msg.what == WANSHANGWANAN) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, WANSHANGWANAN);
            } else if (msg.what == GONGZUOXIUXI1) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, GONGZUOXIUXI1);
            } else if (msg.what == GONGZUOXIUXI2) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, GONGZUOXIUXI2);
            } else if (msg.what == CHUNYANLIUWAN) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, CHUNYANLIUWAN);
            } else if (msg.what == JIAYONGGUZHANG) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, JIAYONGGUZHANG);
            } else if (msg.what == LATHREEJOB) {
                SongsList loadMusicListResponse = (SongsList) msg.obj;
                FreshAdapter(loadMusicListResponse, LATHREEJOB);
            }
        }
    };

    /**
     * Posting to the handler moves the adapter update onto the main thread, whatever thread
     * delivers this callback.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        String message = packet.getMessage();
        Log.e("----", message);

        if (message.contains("loadsongslist")) {
            SongsList fromJson = gson.fromJson(message, SongsList.class);
            //返回加载音乐列表响应
            Message message1 = new Message();
            message1.obj = fromJson;
            // The same mapping as in receiveRabbitMQMessageEvent, with each resid turned into the
            // constant of equal value.
            int resid = fromJson.getLoadsongslist().getResid();
            if (resid == 0) {
                message1.what = FOR_LOOP_PLAY;
                handler.sendMessage(message1);
            } else if (resid == 1) {
                message1.what = LINGCHEN_XUANZEGEQU;
                handler.sendMessage(message1);
            } else if (resid == 2) {
                message1.what = WANSHANG_XUANZEGEQU1;
                handler.sendMessage(message1);
            } else if (resid == 3) {
                message1.what = WANSHANG_XUANZEGEQU2;
                handler.sendMessage(message1);
            } else if (resid == 4) {
                message1.what = WANSHANG_XUANZEGEQU3;
                handler.sendMessage(message1);
            } else if (resid == 5) {
                message1.what = JINSHENGTIXING;
                handler.sendMessage(message1);
            } else if (resid == 6) {
                message1.what = WANSHANGWANAN;
                handler.sendMessage(message1);
            } else if (resid == 7) {
                message1.what = GONGZUOXIUXI1;
                handler.sendMessage(message1);
            } else if (resid == 8) {
                message1.what = GONGZUOXIUXI2;
                handler.sendMessage(message1);
            } else if (resid == 9) {
                message1.what = CHUNYANLIUWAN;
                handler.sendMessage(message1);
            } else if (resid == 10) {
                message1.what = JIAYONGGUZHANG;
                handler.sendMessage(message1);
            } else if (resid == 11) {
                message1.what = LATHREEJOB;
                handler.sendMessage(message1);
            }
        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    /**
     * Only the back view is wired to this listener, in initListener. The two extras carry the
     * current selection, which defaults to 0 and an empty string if nothing was chosen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relativeLayout_back) {
            Intent intent = new Intent();
            intent.putExtra("mSelectResID", mSelectResID);
            intent.putExtra("mSelectSongName", mSelectSongName);

            //将数据传递回前一个Activity
            setResult(RESULT_OK, intent);
            //关闭当前Activity
            finish();
        }
    }


    /**
     * Remembers which row opened the dialog so onActivityResult knows which row to select.
     */
    int mSelectAllMusicIndex = 0;

    MusicTypeListener musicTypeListener = new MusicTypeListener() {
        @Override
        public void onItemClick(int position) {
            int integer = musciTypeAdapter.getIntegerList().get(position);
            // A count of 0 means no reply has filled this row yet, or the device reported no
            // songs; a negative count does nothing.
            if (integer == 0) {
                Toast.makeText(MyApplication.context, noSongs, Toast.LENGTH_SHORT).show();
            } else if (integer > 0) {
                Intent intent = new Intent(SelectShengBiKePlaySongActivity.this, SelectAllMusicOrSingleMusicDialog.class);
                intent.putExtra("devid", devid);
                intent.putExtra("titlindex", position);
                startActivityForResult(intent, 0);

                // Setting this after the start call is enough, because onActivityResult is only
                // delivered later, when this activity is back in front.
                mSelectAllMusicIndex = position;
            }
        }
    };

    /**
     * Ignores results from other request codes, cancelled results and results without data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理新的Activity返回的结果
        if (data == null || requestCode != 0 || resultCode != RESULT_OK) {
            return;
        }

        // Only the value 0 changes the selection; a missing extra gives -1, and any other value
        // leaves the selection unchanged.
        int shifouxuanzequanbu = data.getIntExtra("shifouxuanzequanbu", -1);
        if (shifouxuanzequanbu == 0) {
            List<Boolean> booleanList = musciTypeAdapter.getBooleanList();
            for (int i = 0; i < booleanList.size(); i++) {
                booleanList.set(i, false);
            }
            // Exactly one row ends up selected: all flags are cleared first, and then the row that
            // opened the dialog is set.
            booleanList.set(mSelectAllMusicIndex, true);
            mSelectResID = mSelectAllMusicIndex;
            // The stored name becomes the row title, allMusic, not a song name; the labels in the
            // string list are left as they were.
            mSelectSongName = titlearray[mSelectResID];

            musciTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every context this activity uses derives from the one returned by MyContextWrapper.wrap.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

}
