/*
 * Shows the songs of one music list on one device and marks the song that is playing. On create it
 * sends a paged song-list query through MQClient starting at index 0. Each reply, from either the
 * Mibee client callback or the EventBus RabbitMQ event (both parsed the same way), is posted to
 * the handler. The handler appends the songs and asks for the next page at the current count until
 * the reported total is reached or a page comes back empty; only then does it build the adapter
 * and send a player-info query. Player-info replies for this device tick the row whose name
 * matches the playing song, a switch-songs reply for this device triggers a fresh player-info
 * query, and tapping a row sends a play command.
 */
package com.dalranix.second.menred.ui.activity.music;

import android.app.Dialog;
import android.content.Context;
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
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.SongsList;
import com.dalranix.second.menred.entity.QueryMusicListRequest;
import com.dalranix.second.menred.entity.backgroundMusic.CurrentPlayMusicInfoResponse;
import com.dalranix.second.menred.entity.backgroundMusic.SwitchSongsResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMusicPlist extends BaseActiivty implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, IMibeeClient.OnMibeeClientListener, View.OnClickListener {
    //列表
    ListView listView;
    //标题
    TextView text_title;
    //返回
    View view_back;

    //列表适配器
    MyListViewAdapter myListViewAdapter;
    //底部布局
    private View view_load_more;
    //加载更多消息,和更多标识
    private ImageView image_load_more;
    TextView text_load_more;
    //全部歌曲的数量
    int mRestotal = -1;
    //默认数据
    private String allMusic;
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
    /**
     * Default titles indexed by list type; initData replaces them with localized strings in the
     * same order, so index n is still the title for type n.
     */
    String[] titlearray = {"全部音乐", "内存音乐", "SD卡音乐", "U盘音乐", "轻音乐", "流行音乐", "古典音乐", "摇滚音乐", "会客模式", "就餐模式", "娱乐模式", "休闲模式"};
    /**
     * Both ids come from the launching intent in initData, are -1 when the extra is absent, and go
     * into every request sent as devid and resid.
     */
    int devid;//设备id
    int music_list_type;//列表的种类
    private final int cancleLoadingdialog = 0XC9;
    /**
     * Created in onCreate, so it is null before then; the show and dismiss helpers check for null.
     */
    Dialog loadingDialog = null;

    //在线歌曲数据
    List<String> datas = new ArrayList<>();

    /**
     * A Handler built without a Looper argument binds to the looper of the thread constructing the
     * activity, the main thread, so replies are posted here before they touch views. Codes used: 5
     * ends the loading spinner, 3 carries a SongsList page, 4 carries player info.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted ten seconds after onCreate so the spinner closes even if the full list
                // never arrives; if it is already closed this does nothing.
                case 5:
                    dismissLoadingDialog();
                    break;
                case 3:
                    SongsList songsList = (SongsList) msg.obj;
                    SongsList.LoadsongslistBean loadsongslistBean = songsList != null ? songsList.getLoadsongslist() : null;
                    //解析成对象显示数据
                    Log.e("歌曲列表", gson.toJson(songsList));
                    if (loadsongslistBean != null) {
                        List<String> songs = loadsongslistBean.getSongs();
                        // Pages are only gathered while no adapter exists; once the list is shown,
                        // later SongsList messages are ignored, so the list is fetched once per
                        // activity.
                        if (songs != null && myListViewAdapter == null) {
                            all_songs.addAll(songs);
                            int restotal = loadsongslistBean.getRestotal();
                            // Stops when the collected count reaches the total the device reports,
                            // or when a page is empty, so a total larger than what the device
                            // sends cannot keep requesting forever. Example: with pages of 20 and
                            // a total of 45, requests go out with loadindex 0, 20 and 40, and the
                            // third reply brings the size to 45 and ends the loop.
                            if (all_songs.size() >= restotal || songs.isEmpty()) {
                                List<Boolean> booleanList = getBooleanList(all_songs.size());
                                // The adapter holds all_songs itself, not a copy, with an
                                // all-false flag list of the same length, so no row is marked
                                // until a player-info reply arrives.
                                myListViewAdapter = new MyListViewAdapter(all_songs, booleanList);
                                //显示歌曲列表
                                listView.setAdapter(myListViewAdapter);
                                dismissLoadingDialog();
                                // The current track is asked for only now, so the case 4 branch
                                // has rows to match against.
                                MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                            } else {
                                //循环拿到所有的歌曲列表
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
                    CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse = (CurrentPlayMusicInfoResponse) msg.obj;
                    if (currentPlayMusicInfoResponse != null) {
                        CurrentPlayMusicInfoResponse.PlayerinfoBean playerinfoBean = currentPlayMusicInfoResponse.getPlayerinfo();
                        if (playerinfoBean != null) {
                            String curp=playerinfoBean.getSongsname();
                            if(myListViewAdapter!=null) {
                                List<String> stringList = myListViewAdapter.getDatas();
                                int index = -1;
                                // Scans the whole list without stopping, so if a name appears
                                // twice the last matching row is the one marked.
                                if (stringList != null && curp != null) {
                                    for (int i = 0; i < stringList.size(); i++) {
                                        if (stringList.get(i) != null) {
                                            if (curp.equals(stringList.get(i))) {
                                                index = i;
                                            }
                                        }
                                    }
                                }
                                // A fresh all-false list replaces the old one, so at most one row
                                // shows the playing icon, and none when the name is not found.
                                List<Boolean> booleanlist = getBooleanList(myListViewAdapter.getCount());
                                if (index != -1) {
                                    booleanlist.set(index, true);
                                }

                                myListViewAdapter.setBooleanList(booleanlist);
                                myListViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns size false flags, one per row; size 0 gives an empty list.
     */
    private List<Boolean> getBooleanList(int size) {
        List<Boolean> booleanList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            booleanList.add(false);
        }
        return booleanList;
    }

    protected int getContentViewId() {
        return R.layout.activity_music_plist;
    }

    protected void initListener() {
    }

    /**
     * Shared by the handler and both message entry points; the request objects are filled in
     * initData and refilled for each following page.
     */
    Gson gson = new Gson();
    QueryMusicListRequest queryMusicListRequest = new QueryMusicListRequest();
    QueryMusicListRequest.LoadsongslistBean query_loadsongslistBean = new QueryMusicListRequest.LoadsongslistBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before initData sends the first query, so its reply has a
        // subscriber. initView must run before initData, because initData writes the title view.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
        //显示加载对话框
        this.loadingDialog = LoadingDialogUtils.getDialog(this);
        this.showLoadingDialog();
        //十秒后取消
        handler.sendEmptyMessageDelayed(5, 10000);
    }

    @Override
    public void onDestroy() {
        // Drops the pending ten-second dismiss and any delayed player-info messages so the handler
        // does not touch views of a destroyed activity; the dialog is closed before the window
        // goes away.
        handler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {
        listView = ((ListView) findViewById(R.id.listView));
        text_title = ((TextView) findViewById(R.id.text_title));
        listView.setOnItemClickListener(this);
        view_load_more = findViewById(R.id.view_load_more);
        image_load_more = ((ImageView) findViewById(R.id.image_load_more));
        text_load_more = ((TextView) findViewById(R.id.text_load_more));
        view_back = findViewById(R.id.view_back);
        view_back.setOnClickListener(this);
    }

    //列表
    List<String> all_songs = new CopyOnWriteArrayList<>();

    /**
     * Labels are read from the application context, then the first page is requested before the
     * title is set.
     */
    protected void initData() {
        //判断多语言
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
        // Rebuilt in the same order as the default array, so the index-by-type lookup below keeps
        // working.
        titlearray = new String[]{allMusic, memoryMusic, SDCardMusic, UDiskMusic, lightMusic, popMusic, classicalMusic, rockAndRollMusic, receiveAVisitorPattern, eatingPattern, entertainMode, leisurePattern};
        music_list_type = getIntent().getIntExtra("musiclisttype", -1);
        devid = getIntent().getIntExtra("DeviceID", -1);
        query_loadsongslistBean.setDevid(devid);
        query_loadsongslistBean.setResid(music_list_type);
        query_loadsongslistBean.setLoadindex(0);
        queryMusicListRequest.setLoadsongslist(query_loadsongslistBean);
        // First page request with loadindex 0; the replies drive all further paging from the
        // handler.
        MQClient.getInstance().sendMessage(gson.toJson(queryMusicListRequest));
        // Type n picks titlearray[n] for 0 to 11; any other value, such as the -1 default, leaves
        // the layout's title in place.
        switch (music_list_type) {
            case 0x00:
                text_title.setText(titlearray[0]);
                break;
            case 0x01:
                text_title.setText(titlearray[1]);
                break;
            case 0x02:
                text_title.setText(titlearray[2]);
                break;
            case 0x03:
                text_title.setText(titlearray[3]);
                break;
            case 0x04:
                text_title.setText(titlearray[4]);
                break;
            case 0x05:
                text_title.setText(titlearray[5]);
                break;
            case 0x06:
                text_title.setText(titlearray[6]);
                break;
            case 0x07:
                text_title.setText(titlearray[7]);
                break;
            case 0x08:
                text_title.setText(titlearray[8]);
                break;
            case 0x09:
                text_title.setText(titlearray[9]);
                break;
            case 0x0a:
                text_title.setText(titlearray[10]);
                break;
            case 0x0b:
                text_title.setText(titlearray[11]);
                break;
            default:
                break;
        }
    }

    /**
     * 列表数据
     */
    class MyListViewAdapter extends BaseAdapter {

        /**
         * datas is the same list object as all_songs; booleanList runs parallel to it, flag i true
         * when row i is the playing song, and it must be at least as long as datas or getView
         * throws for the missing positions.
         */
        List<String> datas;
        List<Boolean> booleanList;

        public List<Boolean> getBooleanList() {
            return booleanList;
        }

        public void setBooleanList(List<Boolean> booleanList) {
            this.booleanList = booleanList;
        }

        public MyListViewAdapter(List<String> datas, List<Boolean> booleanList) {
            this.datas = datas;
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
            // The row position doubles as the id, matching the index the song had in the paged
            // load.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getApplicationContext(), R.layout.item_list, null);
            TextView text_song_name = (TextView) view.findViewById(R.id.text_song_name);
            ImageView image_playing = (ImageView) view.findViewById(R.id.image_playing);
            // When no flag list is set the icon keeps its layout visibility; INVISIBLE rather than
            // GONE keeps the icon's space so song names stay aligned.
            if (booleanList != null) {
                boolean isplay = booleanList.get(position);
                if (isplay) {
                    image_playing.setVisibility(View.VISIBLE);
                } else {
                    image_playing.setVisibility(View.INVISIBLE);
                }
            }
            text_song_name.setText(datas.get(position));
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are in the order the pages arrived, counted the same way as loadindex, so the row
        // position is sent as songsid along with the list type as resid.
        switch (parent.getId()) {
            case R.id.listView:
                String playbody = getPlaySongBody(devid, music_list_type, position);
                MQClient.getInstance().sendMessage(playbody);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            int lastVisibleIndex = view.getLastVisiblePosition();
            if (myListViewAdapter.getCount() == mRestotal) {
                view_load_more.setVisibility(View.VISIBLE);
                image_load_more.setVisibility(View.GONE);
                text_load_more.setText(noMoreData);
            } else {
                if (lastVisibleIndex + 1 == myListViewAdapter.getCount()) {
                    //请求下一页数据
                    String body = getBody(devid, music_list_type, lastVisibleIndex + 1);
                    MQClient.getInstance().sendMessage(body);
                    handler.sendEmptyMessageDelayed(201, 5000);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only logs: once when the first visible row is row 0, otherwise when the last visible row
        // is the last item.
        if (firstVisibleItem == 0) {
            Log.d("ListView", "##### 滚动到顶部 #####");
        } else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            Log.d("ListView", "##### 滚动到底部 ######" + totalItemCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back view closes the activity; the list, dialog and handler are released in
            // onDestroy.
            case R.id.view_back:
                //返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the page request by hand; for example device 5, type 2, index 40 gives
     * {"loadsongslist":{"devid": 5,"resid":2,"loadindex": 40}}.
     */
    public String getBody(int deviceId, int music_list_type, int index) {
        return "{\"loadsongslist\":{" + "\"devid\": " + deviceId + "," + "\"resid\":" + music_list_type + "," + "\"loadindex\": " + index + "}" + "}";
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Each reply is tried against three response types in turn, each in its own try, so a
        // parse error or a missing nested object in one attempt, such as a null playerinfo, does
        // not stop the others. A parse counts only when re-serializing it gives something other
        // than "{}"; Gson leaves out null fields by default, so a message filling none of the
        // type's object fields prints as "{}".
        try {
            String message = mibeeMessagePacket.getMessage();
            SongsList songsList = gson.fromJson(message, SongsList.class);
            if (!gson.toJson(songsList).equals("{}")) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = songsList;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
        try {
            String message = mibeeMessagePacket.getMessage();
            CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse = gson.fromJson(message, CurrentPlayMusicInfoResponse.class);
            if (!gson.toJson(currentPlayMusicInfoResponse).equals("{}")) {
                // Player info for other devices is dropped; a match reaches the case 4 branch one
                // second later.
                if (currentPlayMusicInfoResponse.getPlayerinfo().getDevid() == devid) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = currentPlayMusicInfoResponse;
                    handler.sendMessageDelayed(msg, 1000);
                }
            }
        } catch (Exception e) {
        }
        try {
            String message = mibeeMessagePacket.getMessage();
            SwitchSongsResponse switchSongsResponse = gson.fromJson(message, SwitchSongsResponse.class);
            if (!gson.toJson(switchSongsResponse).equals("{}")) {
                // A song switch on this device makes the marked row stale, so the current track is
                // requested again and its reply comes back through the player-info branch.
                if (switchSongsResponse.getSwitchsongs().getDevid() == devid) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * For example device 7, type 2, row 3 gives {"playsong":{"devid": 7,"resid": 2,"songsid":3}}.
     */
    public String getPlaySongBody(int devid, int resid, int songsid) {
        return "{\"playsong\":{" + "\"devid\": " + devid + "," + "\"resid\": " + resid + "," + "\"songsid\":" + songsid + "}" + "}";
    }

    /**
     * For example device 7 gives {"playerinfo":{"devid":7}}; replies come back as
     * CurrentPlayMusicInfoResponse messages.
     */
    public String getPlayerinfoDevdpmsg(int devid) {
        return "{\"playerinfo\":{\"devid\":" + devid + "}}";
    }

    /**
     * Only message responses matter on this screen; login, download, error and connection
     * callbacks are left empty.
     */
    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {
    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {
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

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through MyContextWrapper.wrap before being attached, so this
        // activity's own resource lookups use the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Shows only when the dialog exists and is not already showing, so repeated calls are
     * harmless.
     */
    private void showLoadingDialog() {
        if (this.loadingDialog != null) {
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        }
    }

    /**
     * Closes only a dialog that exists and is showing, so both the ten-second timeout and
     * onDestroy can call it safely after the list has already closed it.
     */
    private void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }
    //eventbus全局性得接受消息
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(final RabbitMQReceiveMessageEvent event) {
        // Runs on the main thread by the subscription mode and after the base class's handling,
        // then applies the same three parses as onMessageResponseListener; results still go
        // through the handler, so the one-second player-info delay and the paging logic are the
        // same for both paths.
        super.receiveRabbitMQMessageEvent(event);
        try {
            String message = event.getMessage();
            SongsList songsList = gson.fromJson(message, SongsList.class);
            if (!gson.toJson(songsList).equals("{}")) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = songsList;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
        try {
            String message = event.getMessage();
            CurrentPlayMusicInfoResponse currentPlayMusicInfoResponse = gson.fromJson(message, CurrentPlayMusicInfoResponse.class);
            if (!gson.toJson(currentPlayMusicInfoResponse).equals("{}")) {
                if (currentPlayMusicInfoResponse.getPlayerinfo().getDevid() == devid) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = currentPlayMusicInfoResponse;
                    handler.sendMessageDelayed(msg, 1000);
                }
            }
        } catch (Exception e) {
        }
        try {
            String message = event.getMessage();
            SwitchSongsResponse switchSongsResponse = gson.fromJson(message, SwitchSongsResponse.class);
            if (!gson.toJson(switchSongsResponse).equals("{}")) {
                if (switchSongsResponse.getSwitchsongs().getDevid() == devid) {
                    MQClient.getInstance().sendMessage(getPlayerinfoDevdpmsg(devid));
                }
            }
        } catch (Exception e) {
        }
    }
}
