/*
 * Lets the user pick a scene song for the device whose id arrives in the "DeviceID" intent extra.
 * Each time the screen resumes, it subscribes to EventBus and sends a scene-music query for that
 * device through MQClient. Replies arrive either from the EventBus subscription or from the client
 * listener, and both are funnelled into one Handler. The Handler parses the JSON, ignores replies
 * for other devices, replaces the list and refreshes the adapter. Tapping an item records its song
 * id in the adapter, and finish always returns that id as the RESULT_OK extra "SongID".
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.ShengBiKeSceneSongAdapter;
import com.dalranix.second.menred.entity.QuerySceneSong;
import com.dalranix.second.menred.entity.SceneSongBean;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.listener.ShengBiKeSceneSongListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectShengBiKeSceneSongActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener, ShengBiKeSceneSongListener {

    View relativeLayout_back;
    RecyclerView recycler_view;

    List<SceneSongBean.ScenemusicBean.ScenelistBean> list = new ArrayList<>();
    ShengBiKeSceneSongAdapter shengBiKeSceneSongAdapter = null;
    Gson gson = new Gson();
    /**
     * Defaults to -1 when the intent has no "DeviceID", and that -1 is then sent in the query.
     */
    int mDeviceID = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sheng_bi_ke_scene_song_activity);
        initView();
        initListener();
        // getData runs in onCreate, so mDeviceID is set before onResume builds the query. setData
        // comes after initView because it needs recycler_view.
        getData();
        setData();
    }

    private void getData() {
        Intent intent = getIntent();
        mDeviceID = intent.getIntExtra("DeviceID", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired, so events are
        // delivered only while the screen is in the foreground. The query is resent on every
        // resume so the list is refreshed each time.
        EventBus.getDefault().register(this);
        QuerySceneSong querySceneSong = new QuerySceneSong();
        querySceneSong.setGetscenemusic(mDeviceID);
        MQClient.getInstance().sendMessage(gson.toJson(querySceneSong));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void setData() {
        // The adapter holds the same list object that the Handler later clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        shengBiKeSceneSongAdapter = new ShengBiKeSceneSongAdapter(this, -1, list, this);
        recycler_view.setAdapter(shengBiKeSceneSongAdapter);
    }


    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    /**
     * All replies pass through this Handler, so list changes happen on the thread the Handler was
     * created on. Messages without "scenemusic" are skipped before any parsing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message = (String) msg.obj;
            if (message.contains("scenemusic")) {
                try {
                    SceneSongBean sceneSongBean = gson.fromJson(message, SceneSongBean.class);
                    if (sceneSongBean != null) {
                        SceneSongBean.ScenemusicBean scenemusic = sceneSongBean.getScenemusic();
                        // Replies for any other device id are ignored, so a query answered for
                        // another device never replaces this list.
                        if (scenemusic != null && scenemusic.getDevid() == mDeviceID) {

                            if (sceneSongBean != null) {
                                SceneSongBean.ScenemusicBean sceneMusicBean = sceneSongBean.getScenemusic();
                                if (sceneMusicBean != null) {
                                    List<SceneSongBean.ScenemusicBean.ScenelistBean> scenelist = sceneMusicBean.getScenelist();
                                    // A null scenelist keeps the previous entries, and the adapter
                                    // is still notified.
                                    if (scenelist != null) {
                                        SelectShengBiKeSceneSongActivity.this.list.clear();
                                        SelectShengBiKeSceneSongActivity.this.list.addAll(scenelist);
                                    }

                                    if (shengBiKeSceneSongAdapter != null) {
                                        shengBiKeSceneSongAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

        }
    };

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Hands the raw packet text to the Handler, so client replies follow the same parsing path
        // as EventBus replies.
        Message message = handler.obtainMessage();
        message.obj = packet.getMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean is, MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Every exit, the back button included, passes through here and returns RESULT_OK with the
     * adapter's selected id. The adapter must already exist, which setData in onCreate ensures.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("SongID", shengBiKeSceneSongAdapter.getCurrentSelectSceneSongID());
        setResult(RESULT_OK, intent);

        super.finish();
    }

    @Override
    public void onSceneSongItemClick(SceneSongBean.ScenemusicBean.ScenelistBean item) {
        // A null item is ignored. Otherwise the new id replaces the previous selection and the
        // whole list is redrawn.
        if (item != null) {
            int songId = item.getSongId();
            if (shengBiKeSceneSongAdapter != null) {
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
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        // Received on the main thread and then queued to the Handler, so replies delivered by
        // EventBus are parsed in the same way as client replies.
        Message message = handler.obtainMessage();
        message.obj = event.getMessage();
        message.what = 0;
        handler.sendMessage(message);
    }
}
