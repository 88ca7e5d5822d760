/*
 * Lists the scene songs of one device and hands the song the user picked back to the calling
 * screen. The device id comes from the "DeviceID" extra. While the screen is resumed it is
 * subscribed to EventBus and sends a scene-song query through MQClient. Replies arrive either as
 * RabbitMQ events or as client packets; both are posted to one Handler. The Handler parses the
 * JSON and, when the reply's devid matches, refills the list the adapter shows. Tapping an item
 * stores its song id in the adapter, and finish() returns that id as "SongID" with RESULT_OK.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.ShengBiKeSceneSongAdapterjz;
import com.mitanex.wy.entityjz.QuerySceneSongjz;
import com.mitanex.wy.entityjz.SceneSongBeanjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.listener.ShengBiKeSceneSongListenerjz;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectShengBiKeSceneSongActivityjz
        extends
            BaseActiivtyjz
        implements
            View.OnClickListener, IMibeeClient.OnMibeeClientListener, ShengBiKeSceneSongListenerjz {

    View relativeLayout_back;
    RecyclerView recycler_view;
    /**
     * The adapter holds this same list instance, so the handler clears and refills it in place
     * rather than replacing it.
     */
    List<SceneSongBeanjz.ScenemusicBean.ScenelistBean> list = new ArrayList<>();
    ShengBiKeSceneSongAdapterjz shengBiKeSceneSongAdapter = null;
    Gson gson = new Gson();

    /**
     * Stays -1 until getData reads the extra; replies whose devid differs from this value are
     * ignored.
     */
    int mDeviceID = -1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sheng_bi_ke_scene_song_activity);
        initView();
        initListener();
        getData();
        setData();

    }

    private void getData() {
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events are only received while the
        // screen is in the foreground. Registering before the query is sent means the subscriber
        // is already in place when the reply is posted.
        EventBus.getDefault().register(this);
        QuerySceneSongjz calarmgetclockjz = new QuerySceneSongjz();
        calarmgetclockjz.setGetscenemusic(mDeviceID);
        // A fresh query goes out on every resume, so the list is reloaded each time the user
        // returns to this screen.
        MQClient.getInstance().sendMessage(gson.toJson(calarmgetclockjz));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void setData() {
        shengBiKeSceneSongAdapter = new ShengBiKeSceneSongAdapterjz(this, -1, list, this);
        recycler_view.setAdapter(shengBiKeSceneSongAdapter);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = (View)findViewById(R.id.relativeLayout_back);
        recycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager( new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.relativeLayout_back){
            finish();
        }
    }

    /**
     * The Handler is created together with the activity on the main thread, so handleMessage runs
     * there and can touch the list and the adapter directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message = (String) msg.obj;



                // A cheap substring check skips any message that is not a scene-music reply before
                // Gson does a full parse.
                if (message.contains("scenemusic")) {
                    try {
                        SceneSongBeanjz scenemusic2 = gson.fromJson(message, SceneSongBeanjz.class);

                        if (scenemusic2 != null) {
                            SceneSongBeanjz.ScenemusicBean scenemusic1 = scenemusic2.getScenemusic();
                            // For example, a reply carrying devid 5 while mDeviceID is 3 is
                            // discarded, which leaves the current list as it is.
                            if (scenemusic1 != null && scenemusic1.getDevid() == mDeviceID) {

                                List<SceneSongBeanjz.ScenemusicBean.ScenelistBean> scenelist = scenemusic2.getScenemusic().getScenelist();
                                // The list is cleared before refilling, so a reply for this device
                                // with a null scenelist leaves the screen empty.
                                list.clear();
                                if (scenelist != null) {
                                    list.addAll(scenelist);
                                }
                                if (shengBiKeSceneSongAdapter != null) {
                                    shengBiKeSceneSongAdapter.notifyDataSetChanged();
                                }


                            }
                        }
                    } catch (Exception e) {

                    }
                }



        }
    } ;
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Client packets go through the same Handler path as EventBus events, so all parsing
        // happens on the main thread.
        Message msg = this.handler.obtainMessage();
        msg.obj = mibeeMessagePacket.getMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onConnSuccessListener() {

    }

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
    public void finish() {
        // Every way out of the screen goes through here, including the back view, and each one
        // returns RESULT_OK with the adapter's current selection under "SongID".
        Intent intent = new Intent();
        intent.putExtra("SongID", shengBiKeSceneSongAdapter.getCurrentSelectSceneSongID());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onSceneSongItemClick(SceneSongBeanjz.ScenemusicBean.ScenelistBean scene) {
        if (scene != null) {
            int songId = scene.getSongId();
            if (shengBiKeSceneSongAdapter != null) {
                // The selected id is kept only in the adapter; a full refresh rebinds every row so
                // they all reflect the new choice.
                shengBiKeSceneSongAdapter.setCurrentSelectSceneSongID(songId);
                shengBiKeSceneSongAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        // Runs on the main thread because of ThreadMode.MAIN. It lets the base class see the event
        // first, then queues the payload for the same parsing done in handleMessage.
        super.receiveRabbitMQMessageEvent(event);
        Message msg = this.handler.obtainMessage();
        msg.obj = event.getMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }
}
