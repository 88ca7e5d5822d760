/*
 * Shows the project's stored scenes, or an add-scene placeholder when there are none, and sends
 * taps to the scene details and delete screens. Each onResume sends a scene-version query through
 * the message queue client and reloads the list from the stored scene JSON. A version reply,
 * whether it arrives through the client callback or the RabbitMQ event, is compared with the
 * version saved through SPUtils. A mismatch shows a loading dialog and requests SceneConfig.json,
 * while a match dismisses the dialog. A RefreshSceneEvent reloads the list and closes the dialog.
 */
package com.dalranix.second.menred.scene.management_scene;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.scene.SceneMangementAdapter;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.SceneQueryResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.RefreshSceneEvent;
import com.dalranix.second.menred.listener.SceneMangementAdapterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.scene.add_scene.SceneDetailsActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场景管理的界面
 */
public class SceneManagementActivity extends BaseActiivty implements View.OnClickListener , IMibeeClient.OnMibeeClientListener{

    View mRelativeLayoutBack;
    //删除场景的文字
    View mEdit;
    //场景列表
    RecyclerView mSceneContentRecyclerView;

    SceneMangementAdapter sceneMangementAdapter;

    DownloadScene downloadScene;

    Dialog dialog;
    View dilogView;

    View add_scene;//添加场景，没有任何场景的时候

    /**
     * Parent of the placeholder; it is shown in place of the list when there are no scenes, and
     * its clicks reach onClick but match no case there.
     */
    View addSceneParent;

    /**
     * The same list object the adapter is built with, so the item listener's position indexes
     * straight into it.
     */
    List<DownloadScene.PorfileBean> list = new ArrayList<>();

    Gson gson = new Gson();

    /**
     * 点击一个item已进行跳转的接口
     */
    SceneMangementAdapterListener listener = new SceneMangementAdapterListener() {
        @Override
        public void onItemClick(int position) {
            // The adapter position maps directly onto list; the details screen gets that scene's
            // sceneid under the key SceneID.
            Intent intent = new Intent(SceneManagementActivity.this, SceneDetailsActivity.class);
            intent.putExtra("SceneID", list.get(position).getSceneid());
            startActivity(intent);
        }
    };

    //发送查询场景版本号的返回
    int lastSceneVersion = 0;
    //旧版本号
    int oldSceneVersion = 0;

    int chuaxuncunwucishu = 0;
    //判断当前的页面，是在场景配置界面，还是停留在删除页面
    boolean isnow = true;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_management);
        EventBus.getDefault().register(this);

        //返回键
        mRelativeLayoutBack = findViewById(R.id.relativeLayout_back);
        mRelativeLayoutBack.setOnClickListener(this);

        //编辑
        mEdit = findViewById(R.id.edit);
        mEdit.setOnClickListener(this);

        //场景列表
        mSceneContentRecyclerView = findViewById(R.id.SceneContentRecyclerView);
        mSceneContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //添加场景
        add_scene=findViewById( R.id.add_scene );
        add_scene.setOnClickListener(this);
        //添加场景的父布局
        addSceneParent = findViewById( R.id.AddSceneParent );
        addSceneParent.setOnClickListener(this);

        setAdapterData();

        // Created after setAdapterData and not closed by outside taps; it is shown only when a
        // version mismatch triggers a config request.
        dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dilogView = View.inflate(this, R.layout.dialog_loading, null);
        dialog.setContentView(dilogView);
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the loading dialog's window from outliving the
        // activity.
        mCancelLoadingDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any exception while parsing or binding is logged, and the views stay as they were. An
     * empty list hides the RecyclerView and shows the add-scene placeholder instead.
     */
    private void setAdapterData() {
        try {
            String savePorfile = MyApplication.getInstances().getProject().getScenetext();
            if (savePorfile != null) {
                downloadScene = gson.fromJson(savePorfile, DownloadScene.class);
                if (downloadScene != null && downloadScene.getPorfile() != null) {
                    // list is replaced only when a profile list parses; a null text or null parse
                    // keeps the previous scenes.
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(downloadScene.getPorfile());
                }
            }
            if (list!=null&&list.size()>0){//添加场景隐藏，或者显示
                mSceneContentRecyclerView.setVisibility( View.VISIBLE );
                addSceneParent.setVisibility( View.GONE );
                // When list is empty the adapter is not rebuilt, so the previous adapter, or null
                // on the first load, is still set below on the hidden RecyclerView.
                sceneMangementAdapter = new SceneMangementAdapter(list, listener, this);
            }else{
                mSceneContentRecyclerView.setVisibility( View.GONE );
                addSceneParent.setVisibility( View.VISIBLE );
            }

            mSceneContentRecyclerView.setAdapter( sceneMangementAdapter );
        } catch (Exception e) {
            // 场景数据解析失败时忽略
            Log.e("SceneManagementActivity", "setAdapterData failed", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen asks for the current scene version; the reply is handled in
        // onMessageResponseListener.
        MQClient.getInstance().sendMessage("{\"db_scenever\": \"null\"}");
        chuaxuncunwucishu = 0;
        // isnow goes back to true here and false when the delete screen opens; the reload then
        // picks up any scene text stored while another screen was on top.
        isnow = true;
        setAdapterData();
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket responseError) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket downloadMessage) {

    }

    @Override
    public void onHostLoginListener(boolean loginStatus, MibeeMessagePacket loginPacketResult) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket transLoginPacet) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {
        String message = messagePacket.getMessage();
        // Only text containing db_scenever is handled here; other replies are ignored.
        if (message.contains("db_scenever")) {
            Log.e("返回的场景版本信息", message);
            SceneQueryResponse sceneQueryResponse = gson.fromJson(message, SceneQueryResponse.class);
            lastSceneVersion = sceneQueryResponse.getDb_scenever().getResver();
            oldSceneVersion = SPUtils.getSceneVersion(MyApplication.context);
            // With a stored version of 3 and a resver of 4 the values differ, so the dialog is
            // shown and SceneConfig.json is requested; if both are 4, the dialog is closed if it
            // is showing.
            if (oldSceneVersion != lastSceneVersion) {
                dialog.show();
                MQClient.getInstance().sendMessage("{\"getjsonfile\":\"SceneConfig.json\"}");
                Log.e("场景版本号比对结果", "场景版本号一致");
            } else {
                mCancelLoadingDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Wraps the bus message in a MibeeMessagePacket so RabbitMQ replies go through the same
        // version check as client callbacks.
        onMessageResponseListener(new MibeeMessagePacket(event.getMessage()));
    }

            private void mCancelLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveRefreshSceneEvent(RefreshSceneEvent refreshSceneEvent) {
        setAdapterData();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.edit:
                startActivity(new Intent(this, DeleteSceneActivity.class));
                // Set after startActivity, marking that the delete screen is now on top.
                isnow = false;
                break;
            case R.id.add_scene://第一次没有添加场景
            Intent intent=new Intent( SceneManagementActivity.this, SceneDetailsActivity.class );
                // Unlike an item tap, this opens the details screen with Type set to Create and
                // SceneID -1 instead of an existing scene's id.
                intent.putExtra( "Type", "Create" );
                intent.putExtra("SceneID", -1);
            startActivity( intent);
                break;
        }

    }
}
