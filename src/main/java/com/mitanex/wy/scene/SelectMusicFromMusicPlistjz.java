/*
 * Shows twelve music categories in a list, each row holding a song count, a selected flag and a
 * caption, and lets the user pick a whole category or a song for a device. On create it sends one
 * load request per category over MQClient. Each reply arrives through onMessageResponseListener or
 * the EventBus method receiveRabbitMQMessageEvent, is parsed into a SongsList, and is routed
 * through the handler by its resid to FreshAdapter, which records that category's total. Tapping a
 * row with songs opens a dialog activity; its result or a SceneSelectMusicActivityEventjz changes
 * the selection, and the back control returns that selection as this activity's result. The
 * adapter's three parallel lists are indexed by category position, which is also the resid sent
 * and received.
 */
package com.mitanex.wy.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the client-listener callbacks only onMessageResponseListener acts; the others are empty
 * bodies.
 */
public class SelectMusicFromMusicPlistjz extends BaseActiivtyjz implements IMibeeClient.OnMibeeClientListener, View.OnClickListener {
    RecyclerView recycler_view=null;
    MusicTypeAdapterjz musciTypeAdapter=null;
    View relativeLayout_back=null;

    /**
     * Localized category labels filled by initString; their order in titleArray and
     * music_type_list sets each category's index, which doubles as the resid used in requests and
     * replies.
     */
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
     * allPlay is the default caption for every row and is restored when a row loses selection;
     * noSongs is the toast text for an empty category.
     */
    private String allPlay;
    private String noSongs;



    /**
     * Index i here must match resid i in initData's loop and in the handler routing, or counts and
     * titles land on the wrong row.
     */
    String [] titleArray=null;
    Gson gson=new Gson();

    /**
     * Stays -1 until onCreate reads the intent extra; initData must run after that read because
     * every request copies this value.
     */
    int devid=-1;

    /**
     * Only its size is used, to size the adapter's three lists, so it must hold the same number of
     * entries as titleArray.
     */
    List<String>music_type_list=new ArrayList<>();
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, here
     * the activity's construction thread, so FreshAdapter runs there. Message codes 0 to 11 map to
     * the same row index (what 3 calls FreshAdapter(list, 3)); any other code is ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,0);
            }else  if(msg.what==1){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,1);
            }else  if(msg.what==2){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,2);
            }else  if(msg.what==3){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,3);
            }else  if(msg.what==4){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,4);
            }else  if(msg.what==5){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,5);
            }else  if(msg.what==6){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,6);
            }else  if(msg.what==7){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,7);
            }else  if(msg.what==8){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,8);
            }else  if(msg.what==9){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,9);
            }else  if(msg.what==10){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,10);
            }else  if(msg.what==11){
                SongsList getSongsList=(SongsList)msg.obj;
                FreshAdapter(getSongsList,11);
            }

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music_from_music_plist);
        EventBus.getDefault().register(this);

        // Order matters: initMusicTypeList and initMusicTitleArray copy the current field values,
        // so running them before initString would store nulls.
        initString();
        initMusicTypeList();
        initMusicTitleArray();

        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);

        // Builds parallel lists of equal length: every selected flag starts false, every count 0
        // and every caption allPlay.
        List<Boolean> booleanList = getBooleanList(music_type_list.size());
        List<Integer> integerList = getIntegerList(music_type_list.size());
        List<String> stringList = getStringList(music_type_list.size());
        musciTypeAdapter=new MusicTypeAdapterjz(titleArray,booleanList,integerList,stringList,musicTypeListener);

        recycler_view.setAdapter(musciTypeAdapter);

        LinearItemDecoration linearItemDecoration=new  com.mitanex.wy.jz.LinearItemDecoration();

        recycler_view.addItemDecoration(linearItemDecoration);


        // Read before initData so the requests carry the device id instead of -1.
        devid=getIntent().getIntExtra("devid",-1);

        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        // Requests are only sent here; counts fill in later as replies arrive.
        initData();

    }
    private void initMusicTitleArray(){
        titleArray=new String[]{allMusic,memoryMusic,SDCardMusic,UDiskMusic
                ,lightMusic,popMusic,classicalMusic,rockAndRollMusic
                ,receiveAVisitorPattern,eatingPattern,entertainMode,leisurePattern};
    }

    private void initMusicTypeList(){
        if(music_type_list!=null){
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
        allMusic= MyApplication.context.getString(R.string.allMusic);
        memoryMusic=MyApplication.context.getString(R.string.memoryMusic);
        SDCardMusic=MyApplication.context.getString(R.string.SDCardMusic);
        UDiskMusic=MyApplication.context.getString(R.string.UDiskMusic);
        lightMusic=MyApplication.context.getString(R.string.lightMusic);
        popMusic=MyApplication.context.getString(R.string.popMusic);
        classicalMusic=MyApplication.context.getString(R.string.classicalMusic);
        rockAndRollMusic=MyApplication.context.getString(R.string.rockAndRollMusic);
        receiveAVisitorPattern=MyApplication.context.getString(R.string.visiting);
        eatingPattern=MyApplication.context.getString(R.string.dinner);
        entertainMode=MyApplication.context.getString(R.string.entertain);
        leisurePattern=MyApplication.context.getString(R.string.leisure);
        allPlay=MyApplication.context.getString(R.string.allPlay);
        noSongs=MyApplication.context.getString(R.string.noSongs);

    }
    /**
     * These three helpers each return a new list of count copies of one value; count is the
     * category total, twelve here.
     */
    private List<String> getStringList(int count){
        List<String> stringList=new ArrayList<>();
        for (int i=0;i<count;i++){
            stringList.add(allPlay);
        }
        return stringList;
    }


    private List<Integer> getIntegerList(int count){
        List<Integer> integerList=new ArrayList<>();
        for (int i=0;i<count;i++){
            integerList.add(0);
        }
        return integerList;
    }

    private List<Boolean> getBooleanList(int count){
        List<Boolean> booleanList=new ArrayList<>();
        for (int i=0;i<count;i++){
            booleanList.add(false);
        }
        return booleanList;
    }




    protected void initListener() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes the reply's restotal into the row's count only while the stored count is still 0.
     * Example: a first reply of 25 stores 25 and refreshes; a later reply of 30 for that row is
     * ignored. If the first reply is 0, the row stays 0 and a later 30 is accepted. With no write
     * there is no refresh.
     */
    private void FreshAdapter(SongsList songsList,int viewIndex){
        int  size=0;
        size =  songsList.getLoadsongslist().getRestotal();
        int intOld=musciTypeAdapter.getIntegerList().get(viewIndex);
        if(intOld==0){
            musciTypeAdapter.getIntegerList().set(viewIndex,size);
            musciTypeAdapter.notifyDataSetChanged();
        }

    }





    protected void initData() {

        // request the song list of each of the 12 music types
        for(int i=0;i<12;i++){
            LoadMusicListRequestjz deleteMusic=  getLoadMusicListRequest(i);
            // The request is serialized to JSON with Gson and sent as a plain string.
            String mesString=gson.toJson(deleteMusic);
            MQClient.getInstance().sendMessage(mesString);
        }


    }



    /**
     * Wraps devid, the category resid and load index 0 in the nested loadsongslist object of the
     * request.
     */
    private LoadMusicListRequestjz getLoadMusicListRequest(int resID){
        LoadMusicListRequestjz loadMusicListRequest=new LoadMusicListRequestjz();
        LoadMusicListRequestjz.LoadsongslistBean loadsongslistBean=new LoadMusicListRequestjz.LoadsongslistBean();
        loadsongslistBean.setDevid(devid);
        loadsongslistBean.setResid(resID);
        loadsongslistBean.setLoadindex(0);
        loadMusicListRequest.setLoadsongslist(loadsongslistBean);
        return loadMusicListRequest;
    }
    @Override
    public void onClick(View v) {
        // Returns the current selection; if nothing was chosen the defaults are resid 0 and an
        // empty song name.
        if(v.getId()==R.id.relativeLayout_back){
            Intent intent=new Intent();
            intent.putExtra("mSelectResID",mSelectResID);
            intent.putExtra("mSelectSongName",mSelectSongName);
            setResult(RESULT_OK,intent);
           finish();
        }
    }



    @Override
    public void onHostLoginListener(boolean state, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    /**
     * Only messages whose text contains "loadsongslist" are parsed; resids 0 to 11 are posted to
     * the handler and any other resid is dropped.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Logs every raw message at error level, whatever its content.
        Log.e("----",packet.getMessage());
        String message=packet.getMessage();
        if(message.contains("loadsongslist")){
            SongsList getSongsList= gson.fromJson(message,SongsList.class);
            // A new Message per reply carries the parsed SongsList as obj and the resid as what.
            Message msg=new Message();
            msg.obj=getSongsList;
            int  resID=getSongsList.getLoadsongslist().getResid();
            if(resID==0){
                msg.what=0;
                handler.sendMessage(msg);
            }else if(resID==1){
                msg.what=1;
                handler.sendMessage(msg);
            }else if(resID==2){
                msg.what=2;
                handler.sendMessage(msg);
            }else if(resID==3){
                msg.what=3;
                handler.sendMessage(msg);
            }else if(resID==4){
                msg.what=4;
                handler.sendMessage(msg);
            }else if(resID==5){
                msg.what=5;
                handler.sendMessage(msg);
            }else if(resID==6){
                msg.what=6;
                handler.sendMessage(msg);
            }else if(resID==7){
                msg.what=7;
                handler.sendMessage(msg);
            }else if(resID==8){
                msg.what=8;
                handler.sendMessage(msg);
            }else if(resID==9){
                msg.what=9;
                handler.sendMessage(msg);
            }else if(resID==10){
                msg.what=10;
                handler.sendMessage(msg);
            }else if(resID==11){
                msg.what=11;
                handler.sendMessage(msg);
            }
        }
    }



    /**
     * Runs on the main thread. Stores the event's resid and song name, flags only the row whose
     * index equals that resid and shows the song name as its caption, resetting every other row to
     * false and allPlay. Example: resid 2 flags row 2 and clears rows 0, 1 and 3 to 11. A resid
     * outside 0 to 11 clears every row but is still stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(SceneSelectMusicActivityEventjz eventjz) {

        mSelectResID=eventjz.getResid();
        mSelectSongName=eventjz.getSongname();

        if(musciTypeAdapter!=null){
            List<Boolean> booleanList=musciTypeAdapter.getBooleanList();
            if(booleanList!=null){
                for(int i=0;i<booleanList.size();i++){
                    if(i==mSelectResID){
                        booleanList.set(i,true);
                    }else{
                        booleanList.set(i,false);
                    }
                }
            }
            List<String> stringList=musciTypeAdapter.getStringList();
            if(stringList!=null){
                for(int i=0;i<stringList.size();i++){
                    if(i==mSelectResID){
                        stringList.set(i,mSelectSongName);
                    }else{
                        stringList.set(i,allPlay);
                    }
                }
            }
            musciTypeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Current selection, read by onClick when returning the result and overwritten by getEvent and
     * onActivityResult.
     */
    int mSelectResID=0;
    String mSelectSongName="";


    /**
     * A row with count 0, including one whose reply has not arrived yet, only shows the noSongs
     * toast; a positive count opens the dialog with devid and the row index as titlindex under
     * request code 0. A negative count does nothing.
     */
    MusicTypeListenerjz musicTypeListener =new MusicTypeListenerjz() {
        @Override
        public void onItemClick(int pos) {
            int num=  musciTypeAdapter.getIntegerList().get(pos);
            if(num==0){
                Toast.makeText(MyApplication.context, noSongs,Toast.LENGTH_SHORT).show();
            }else if(num>0){
                Intent intent=new Intent(SelectMusicFromMusicPlistjz.this, SelectAllMusicOrSingleMusicDialogjz.class);
                intent.putExtra("devid",devid);
                intent.putExtra("titlindex",pos);
                startActivityForResult(intent,0);
                // Remembered so onActivityResult knows which row the dialog was opened for.
                mSelectAllMusicIndex=pos;

            }

        }
    };

     int mSelectAllMusicIndex;

    /**
     * Acts only on request code 0 with RESULT_OK and non-null data. A shifouxuanzequanbu value of
     * 0 clears all rows, flags the remembered row with its caption left at allPlay, and takes that
     * category's title as the song name. Example: tapping row 4 and getting 0 back gives
     * mSelectResID 4 and titleArray[4]. Other values, or a missing extra (-1), change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null&&requestCode==0&&resultCode== RESULT_OK){
            int shifouxuanzequanbu=data.getIntExtra("shifouxuanzequanbu",-1);
            if(shifouxuanzequanbu==0){
                for(int i=0;i<musciTypeAdapter.getBooleanList().size();i++){
                    musciTypeAdapter.getBooleanList().set(i,false);
                }
                for(int i=0;i<musciTypeAdapter.getStringList().size();i++){
                    musciTypeAdapter.getStringList().set(i,allPlay);
                }
                musciTypeAdapter.getBooleanList().set(mSelectAllMusicIndex,true);
                mSelectResID=mSelectAllMusicIndex;
                mSelectSongName=titleArray[mSelectResID];
                musciTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through MyContextWrapper.wrap before attaching; the labels in
        // initString come from MyApplication.context, not from this wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));

    }

    /**
     * Runs on the main thread after the base class handles the event, then parses and routes
     * replies exactly as onMessageResponseListener does, so a reply may reach FreshAdapter through
     * either path. A repeated reply cannot change a count that is already nonzero.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz eventjz) {
        super.receiveRabbitMQMessageEvent(eventjz);

        Log.e("----",eventjz.getMessage());
        String message=eventjz.getMessage();
        // The same "loadsongslist" substring check; messages without it are left to the base class
        // only.
        if(message.contains("loadsongslist")){
            SongsList getSongsList= gson.fromJson(message,SongsList.class);
            Message msg=new Message();
            msg.obj=getSongsList;
            int  resID=getSongsList.getLoadsongslist().getResid();
            if(resID==0){
                msg.what=0;
                handler.sendMessage(msg);
            }else if(resID==1){
                msg.what=1;
                handler.sendMessage(msg);
            }else if(resID==2){
                msg.what=2;
                handler.sendMessage(msg);
            }else if(resID==3){
                msg.what=3;
                handler.sendMessage(msg);
            }else if(resID==4){
                msg.what=4;
                handler.sendMessage(msg);
            }else if(resID==5){
                msg.what=5;
                handler.sendMessage(msg);
            }else if(resID==6){
                msg.what=6;
                handler.sendMessage(msg);
            }else if(resID==7){
                msg.what=7;
                handler.sendMessage(msg);
            }else if(resID==8){
                msg.what=8;
                handler.sendMessage(msg);
            }else if(resID==9){
                msg.what=9;
                handler.sendMessage(msg);
            }else if(resID==10){
                msg.what=10;
                handler.sendMessage(msg);
            }else if(resID==11){
                msg.what=11;
                handler.sendMessage(msg);
            }
        }

    }
}
