/*
 * Shows the songs of one music category on one device, loads them page by page over MQClient, and
 * marks the song that device is playing. onCreate reads the device id and category from the
 * Intent, sends the first loadsongslist request and shows a loading dialog, which message 5 closes
 * after ten seconds at the latest. Replies arrive through onMessageResponseListener or the
 * EventBus subscriber. Each is tried as a song page, player info or a song switch, and the matches
 * are handed to the handler, which appends pages to all_songs and asks for the next page until the
 * list is complete. Only then is the adapter built and player info requested; each player-info
 * reply for this device marks the matching row, and tapping a row sends a playsong request for
 * that position.
 */
package com.mitanex.wy.uijz.activity.music;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.QueryMusicListRequestjz;
import com.mitanex.wy.entityjz.backgroundMusic.CurrentPlayMusicInfoResponsejz;
import com.mitanex.wy.entityjz.backgroundMusic.SwitchSongsResponsejz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.jz.SongsList;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/********************
 * 播放列表
 ********************/

public class ActivityMusicPlistjz extends BaseActiivtyjz implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, IMibeeClient.OnMibeeClientListener, View.OnClickListener {

    ListView listView;
    TextView text_title;
    View view_back;
    /**
     * Default titles, replaced in initData by the localized strings in the same order, so index k
     * is the title for musiclisttype k from 0 to 11.
     */
    String[] titlearray = new String[]{"全部音乐", "内存音乐", "SD卡音乐",
            "U盘音乐", "轻音乐", "流行音乐", "古典音乐", "摇滚音乐", "会客模式",
            "就餐模式", "娱乐模式", "休闲模式"};

    /**
     * Both come from the Intent and are -1 when the extra is missing; every outgoing request and
     * every devid check on a reply uses these values.
     */
    int music_list_type, devid;

    /**
     * Compared with the adapter count in onScrollStateChanged to decide whether the footer shows
     * noMoreData; starts at -1.
     */
    int mRestotal = -1;

    List<String> datas = new ArrayList<>();

    private String noMoreData;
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
    private String allMusic;
    private View view_load_more;
    private ImageView image_load_more;
    TextView text_load_more;
    /**
     * The what code of the message posted five seconds after a scroll-triggered load-more request.
     */
    private final int cancleLoadingdialog = 201;

    /**
     * Created in onCreate after initData has sent the first request, so it can still be null early
     * on; the show and dismiss helpers check for null.
     */
    Dialog loadingDialog = null;

    Gson gson = new Gson();


    /**
     * Moves reply handling onto the thread that created the activity, where the list view and
     * dialog are touched. what 3 carries a SongsList page, 4 a CurrentPlayMusicInfoResponsejz, and
     * 5 is the loading-dialog timeout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    SongsList data = (SongsList) msg.obj;
                    // A null message object or a page without loadsongslist is ignored.
                    SongsList.LoadsongslistBean loadsongslist = data != null ? data.getLoadsongslist() : null;
                    Log.e("歌曲列表", gson.toJson(data));
                    if (loadsongslist != null) {
                        List<String> songs = loadsongslist.getSongs();
                        // Pages are collected only while no adapter exists, so song pages that
                        // arrive after the list is shown are dropped here.
                        if (songs != null && myListViewAdapter == null) {
                            all_songs.addAll(songs);
                            // Pages keep being requested until the count reaches restotal or a
                            // page comes back empty. For
                            // example, if restotal is 45 and each reply holds 20 songs, requests
                            // go out with loadindex 0, 20 and 40, and the third reply completes
                            // the list.
                            if (all_songs.size() >= loadsongslist.getRestotal() || songs.isEmpty()) {
                                // One false flag per song, so no row shows the playing icon until
                                // player info arrives.
                                List<Boolean> booleanList = getBooleanList(all_songs.size());
                                myListViewAdapter = new MyListViewAdapter(all_songs, booleanList);
                                listView.setAdapter(myListViewAdapter);
                                dismissLoadingDialog();
                                // Player info is requested only at this point, because case 4
                                // needs the adapter before it can find the playing row.
                                MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                            } else {
                                // The same request bean is reused for every page, so devid and
                                // resid are written again along with the new start index.
                                query_loadsongslistBean.setLoadindex(all_songs.size());
                                query_loadsongslistBean.setResid(music_list_type);
                                query_loadsongslistBean.setDevid(devid);
                                queryMusicListRequest.setLoadsongslist(query_loadsongslistBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryMusicListRequest));
                            }
                        }
                    }
                    break;
                case 4:
                    CurrentPlayMusicInfoResponsejz data2 = (CurrentPlayMusicInfoResponsejz) msg.obj;
                    if (data2 != null) {
                        CurrentPlayMusicInfoResponsejz.PlayerinfoBean playerinfo = data2.getPlayerinfo();
                        if (playerinfo != null) {
                            String songsname = playerinfo.getSongsname();
                            if (myListViewAdapter != null) {
                                List<String> datas = myListViewAdapter.getDatas();//歌名列表
                                // The loop does not stop at the first hit, so when a name appears
                                // twice the last matching row is marked; a null or unknown name
                                // leaves index at -1 and no row is marked.
                                int index = -1;
                                if (datas != null && songsname != null) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        if (datas.get(i) != null && songsname.equals(datas.get(i))) {
                                            index = i;
                                        }
                                    }
                                }
                                // A fresh all-false list clears the previous mark before the new
                                // one is set, so at most one row shows the icon.
                                List<Boolean> booleanList = getBooleanList(myListViewAdapter.getCount());
                                if (index != -1) {
                                    booleanList.set(index, true);
                                }
                                myListViewAdapter.setBooleanList(booleanList);
                                myListViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 5:
                    // Arrives ten seconds after onCreate and closes the dialog even if the list
                    // never completes.
                    dismissLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Returns count false values, and an empty list for 0.
     */
    private List<Boolean> getBooleanList(int all_songs) {
        List<Boolean> booleanList = new ArrayList<>();
        for (int i = 0; i < all_songs; i++) {
            booleanList.add(false);
        }
        return booleanList;
    }

    /**
     * Builds the page request by string concatenation; getBody(7, 2, 40) gives
     * {"loadsongslist":{"devid": 7,"resid":2,"loadindex": 40}}.
     */
    public String getBody(int devid, int music_list_type, int all_songs) {
        String loadmore = "{\"loadsongslist\":{" +
                "\"devid\": " + devid + "," +
                "\"resid\":" + music_list_type + "," +
                "\"loadindex\": " + all_songs +
                "}}";
        return loadmore;

    }

    protected int getContentViewId() {
        return R.layout.activity_music_plist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so EventBus replies to the first query can be
        // received; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(getContentViewId());
        // initView has to run before initData, which writes the title into text_title.
        initView();
        initListener();
        initData();
        loadingDialog = LoadingDialogUtils.getDialog(this);
        showLoadingDialog();

        handler.sendEmptyMessageDelayed(5,10000);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A null token removes every pending message, including a delayed what 4 and the
        // ten-second what 5, so none of them runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
    }

    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        text_title = (TextView) findViewById(R.id.text_title);

        listView.setOnItemClickListener(this);
        view_load_more = findViewById(R.id.view_load_more);
        image_load_more = (ImageView) findViewById(R.id.image_load_more);
        text_load_more = (TextView) findViewById(R.id.text_load_more);
        view_back = findViewById(R.id.view_back);
        view_back.setOnClickListener(this);


    }

    protected void initData() {
        // Localized titles are read through the application context; the array built from them
        // below keeps the same order as the defaults.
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

        noMoreData = MyApplication.context.getString(R.string.noMoreData);

        titlearray = new String[]{allMusic , memoryMusic, SDCardMusic,
                UDiskMusic, lightMusic, popMusic, classicalMusic, rockAndRollMusic, receiveAVisitorPattern,
                eatingPattern, entertainMode, leisurePattern};


        //加载歌曲列表
        Intent intent = getIntent();
        // When the extra is missing this is -1, which is still sent as resid and matches no title
        // case.
        music_list_type = intent.getIntExtra("musiclisttype", -1);
        devid = intent.getIntExtra("DeviceID", -1);

        // loadindex 0 starts paging from the first song; the handler reuses this same bean for
        // each later page.
        query_loadsongslistBean.setDevid(devid);
        query_loadsongslistBean.setResid(music_list_type);
        query_loadsongslistBean.setLoadindex(0);
        queryMusicListRequest.setLoadsongslist(query_loadsongslistBean);

        String jsonStr = gson.toJson(queryMusicListRequest);
        MQClient.getInstance().sendMessage(jsonStr);


        // Each case k from 0 to 11 shows titlearray[k]; any other value, including -1, leaves the
        // title from the layout.
        switch (music_list_type) {
            case 0:
                text_title.setText(titlearray[0]);
                break;
            case 1:
                text_title.setText(titlearray[1]);
                break;
            case 2:
                text_title.setText(titlearray[2]);
                break;
            case 3:
                text_title.setText(titlearray[3]);
                break;
            case 4:
                text_title.setText(titlearray[4]);
                break;
            case 5:
                text_title.setText(titlearray[5]);
                break;
            case 6:
                text_title.setText(titlearray[6]);
                break;
            case 7:
                text_title.setText(titlearray[7]);
                break;
            case 8:
                text_title.setText(titlearray[8]);
                break;
            case 9:
                text_title.setText(titlearray[9]);
                break;
            case 10:
                text_title.setText(titlearray[10]);
                break;
            case 11:
                text_title.setText(titlearray[11]);
                break;
            default:
                break;
        }

    }

    protected void initListener() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks on the song list are handled. songsid is the row position, which is also the
        // song's index in all_songs because pages are appended in order starting from loadindex 0.
        switch (parent.getId()) {
            case R.id.listView:
                String musicinfo = getPlaySongBody(devid, music_list_type, position);

                MQClient.getInstance().sendMessage(musicinfo);
                break;
        }

    }

    /**
     * getPlaySongBody(7, 2, 5) gives {"playsong":{"devid": 7,"resid": 2,"songsid":5}}.
     */
    public String getPlaySongBody(int devid, int resid, int songsid) {

        String playsong = "{\"playsong\":{" +
                "\"devid\": " + devid + "," +
                "\"resid\": " + resid + "," +
                "\"songsid\":" + songsid +
                "}}";
        return playsong;
    }

    /**
     * Shared by the paging code and the adapter, which keeps this same list as its data.
     */
    List<String> all_songs = new CopyOnWriteArrayList<>();

    MyListViewAdapter myListViewAdapter;

    QueryMusicListRequestjz queryMusicListRequest = new QueryMusicListRequestjz();
    /**
     * A single request object serves every page; only its fields change between sends.
     */
    QueryMusicListRequestjz.LoadsongslistBean query_loadsongslistBean = new QueryMusicListRequestjz.LoadsongslistBean();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // 0 is SCROLL_STATE_IDLE. If the count equals mRestotal, the footer shows noMoreData.
        // Otherwise, when the last visible row is the final one, a request for the next page is
        // sent; for example, with 40 rows and row 39 visible, loadindex is 40.
        if (scrollState == 0) {   //当停止滚动
            int lastVisiblePosition = view.getLastVisiblePosition();//可以看到的最底下行数
            if (myListViewAdapter.getCount() == mRestotal) {
                view_load_more.setVisibility(View.VISIBLE);
                image_load_more.setVisibility(View.GONE);
                text_load_more.setText(noMoreData);

            } else {
                if ((lastVisiblePosition + 1) == myListViewAdapter.getCount()) {

                    String loadmore = getBody(devid, music_list_type, (lastVisiblePosition + 1));
                    MQClient.getInstance().sendMessage(loadmore);
                    handler.sendEmptyMessageDelayed(cancleLoadingdialog, 5000);
                }
            }

        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only logs whether the top or bottom of the list is in view; it changes no state.
        if (firstVisibleItem == 0) {
            Log.d("ListView", "##### 滚动到顶部 #####");
        } else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            Log.d("ListView", "##### 滚动到底部 ######" + totalItemCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket MibeeMessagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessage) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket MibeeMessagePacket) {

        try {
            String message = MibeeMessagePacket.getMessage();
            SongsList allsongsList = gson.fromJson(message, SongsList.class);

            // Gson leaves a type's fields unset when the JSON has none of them, and by default
            // omits null fields when writing, so "{}" marks a reply that is not of this type.
            if (!gson.toJson(allsongsList).equals("{}")) {
                Message message1 = new Message();
                message1.what = 3;
                message1.obj = allsongsList;
                handler.sendMessage(message1);
            }
        } catch (Exception e) {
        }






        try {
            String message = MibeeMessagePacket.getMessage();
            CurrentPlayMusicInfoResponsejz currentplaymusicinfo = gson.fromJson(message, CurrentPlayMusicInfoResponsejz.class);

            // If getPlayerinfo() returns null, this line throws and the empty catch drops the
            // reply. Only replies for this device are queued, with a one-second delay.
            if (!gson.toJson(currentplaymusicinfo).equals("{}") &&currentplaymusicinfo.getPlayerinfo().getDevid()==devid) {
                Message message2 = new Message();
                message2.what = 4;
                message2.obj = currentplaymusicinfo;
                handler.sendMessageDelayed(message2,1000);
            }
        } catch (Exception e) {
        }

        try {
            String message = MibeeMessagePacket.getMessage();
            SwitchSongsResponsejz switch_songs = gson.fromJson(message, SwitchSongsResponsejz.class);


            // A song switch on this device triggers a fresh playerinfo request, whose reply
            // reaches case 4 and moves the mark.
            if (!gson.toJson(switch_songs).equals("{}") &&switch_songs.getSwitchsongs().getDevid()==devid) {
                MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
            }
        } catch (Exception e) {
        }




    }

    //{"playerinfo":{"devid":2090763}}
    public String getPlayerinfoDevdpmsg(int devid) {
        // Sent once the list is complete and after each switchsongs reply for this device; the
        // reply is handled in case 4.
        String playsong = "{\"playerinfo\":{" +
                "\"devid\":" + devid +
                "}}";
        return playsong;
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket MibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket MibeeErrorPacket) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context becomes whatever MyContextWrapper.wrap returns for newBase.
        Context context = MyContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }

    /**
     * 显示加载进度条
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 取消加载进度条
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * 接收到RabbitMQ的消息
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        // super runs first. The event text then goes through the same three parses as
        // onMessageResponseListener, and results still pass through the handler even though
        // ThreadMode.MAIN already delivers on the main thread.
        super.receiveRabbitMQMessageEvent(event);

        try {
            String message = event.getMessage();
            SongsList allsongsList = gson.fromJson(message, SongsList.class);

            if (!gson.toJson(allsongsList).equals("{}")) {
                Message message1 = new Message();
                message1.what = 3;
                message1.obj = allsongsList;
                handler.sendMessage(message1);
            }
        } catch (Exception e) {
        }



        try {
            String message = event.getMessage();
            CurrentPlayMusicInfoResponsejz currentplaymusicinfo = gson.fromJson(message, CurrentPlayMusicInfoResponsejz.class);

            if (!gson.toJson(currentplaymusicinfo).equals("{}") &&currentplaymusicinfo.getPlayerinfo().getDevid()==devid) {
                Message message2 = new Message();
                message2.what = 4;
                message2.obj = currentplaymusicinfo;
                handler.sendMessageDelayed(message2,1000);
            }
        } catch (Exception e) {
        }

        try {
            String message = event.getMessage();
            SwitchSongsResponsejz switch_songs = gson.fromJson(message, SwitchSongsResponsejz.class);

            if (!gson.toJson(switch_songs).equals("{}") &&switch_songs.getSwitchsongs().getDevid()==devid) {
                MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));

            }
        } catch (Exception e) {
        }




    }



    /**
     * Renders the song names and shows the playing icon on rows whose flag in booleanList is true;
     * datas and booleanList are index-aligned.
     */
    class MyListViewAdapter extends BaseAdapter {
        List<String> datas;
        List<Boolean> booleanList;

        public List<Boolean> getBooleanList() {
            return booleanList;
        }

        public void setBooleanList(List<Boolean> booleanList) {
            this.booleanList = booleanList;
        }

        public MyListViewAdapter(List<String> datas1, List<Boolean> booleanList) {
            this.datas = datas1;
            this.booleanList = booleanList;
        }

        public List<String> getDatas() {
            return datas;
        }

        public void setDatas(List<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so rows carry no
            // state from one another.
            View view = View.inflate(getApplicationContext(), R.layout.item_list, null);
            TextView text_song_name = (TextView) view.findViewById(R.id.text_song_name);
            ImageView image_playing = (ImageView) view.findViewById(R.id.image_playing);

            // booleanList must have at least getCount() entries; both places that set it size it
            // from the song count.
            if (booleanList != null) {
                if (booleanList.get(position)) {
                    image_playing.setVisibility(View.VISIBLE);
                } else {
                    image_playing.setVisibility(View.INVISIBLE);
                }
            }

            text_song_name.setText(datas.get(position));

            return view;
        }
    }
}
