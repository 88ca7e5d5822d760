/*
 * Shows the project's scenes, or an add-scene placeholder when there are none, and keeps the list
 * in step with the host's scene version. Each onResume asks the host for "db_scenever" through
 * MQClient and renders from the locally stored scene JSON without waiting. When the reply's
 * version differs from the one SPUtils holds, a loading dialog appears and SceneConfig.json is
 * requested. A later RefreshSceneEventjz re-renders the list and closes the dialog. Taps open
 * SceneDetailsActivityjz for an existing or new scene, or DeleteSceneActivityjz through the edit
 * button.
 */
package com.mitanex.wy.scene.management_scene;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.scenejz.SceneMangementAdapterjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.SceneQueryResponsejz;
import com.mitanex.wy.eventjz.RefreshSceneEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.SceneMangementAdapterListenerjz;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.scene.add_scene.SceneDetailsActivityjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneManagementActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    RecyclerView mSceneContentRecyclerView;
    List<DownloadScenejz.PorfileBean> list = new ArrayList<>();
    SceneMangementAdapterjz sceneMangementAdapter;
    DownloadScenejz downloadScene;
    View mRelativeLayoutBack;
    View mEdit;
    Gson gson = new Gson();
    /**
     * The position indexes list, the same instance the adapter is built from, so positions line up
     * as long as nothing changes list between binding and the tap.
     */
    SceneMangementAdapterListenerjz listener = new SceneMangementAdapterListenerjz() {
        @Override
        public void onItemClick(int position) {
            Intent mIntent = new Intent(SceneManagementActivityjz.this,SceneDetailsActivityjz.class);

            mIntent.putExtra("SceneID",list.get(position).getSceneid());
            startActivity(mIntent);
        }

    };
    /**
     * lastSceneVersion comes from the host's reply and oldSceneVersion from SPUtils. They are
     * compared again on every reply.
     */
    int lastSceneVersion = 0;
    int oldSceneVersion = 0;
    View addSceneParent;
    View add_scene;
    Dialog dialog;
    View dilogView;
    /**
     * Reset to 0 by onResume. isnow is set true there and false when the delete screen is opened.
     */
    int chuaxuncunwucishu = 0;
    boolean isnow = true;

    @Override
    protected void attachBaseContext(Context base) {
        Context newContext = MyContextWrapper.wrap(base);
        super.attachBaseContext(newContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_management);
        EventBus.getDefault().register(this);
        mRelativeLayoutBack = findViewById(R.id.relativeLayout_back);
        mRelativeLayoutBack.setOnClickListener(this);
        mEdit = findViewById(R.id.edit);
        mEdit.setOnClickListener(this);
        mSceneContentRecyclerView = findViewById(R.id.SceneContentRecyclerView);
        mSceneContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        add_scene = findViewById(R.id.add_scene);
        add_scene.setOnClickListener(this);
        addSceneParent = findViewById(R.id.AddSceneParent);
        addSceneParent.setOnClickListener(this);
        // Runs before the dialog exists. The dialog is only used later, from replies and refresh
        // events.
        setAdapterData();
        // A plain Dialog showing the loading layout. Touches outside it do not cancel it, so it
        // stays up until code dismisses it.
        dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dilogView = View.inflate(this, R.layout.dialog_loading, null);
        dialog.setContentView(dilogView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any exception during parsing or view setup is logged, leaving the screen in whatever
     * state it had reached.
     */
    private void setAdapterData() {
        try {
            String scenetext = MyApplication.getInstances().getProject().getScenetext();
            if (scenetext != null) {
                downloadScene = gson.fromJson(scenetext, DownloadScenejz.class);
                // A payload without porfile leaves the current list untouched.
                if (downloadScene != null && downloadScene.getPorfile() != null) {
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(downloadScene.getPorfile());
                }
            }
            if (list != null && list.size() > 0) {
                mSceneContentRecyclerView.setVisibility(View.VISIBLE);
                addSceneParent.setVisibility(View.GONE);
                // The empty branch builds no adapter, so the field keeps its earlier value (null
                // on first load) and the hidden RecyclerView receives that.
                sceneMangementAdapter = new SceneMangementAdapterjz(list, listener, this);
            } else {
                mSceneContentRecyclerView.setVisibility(View.GONE);
                addSceneParent.setVisibility(View.VISIBLE);
            }
            mSceneContentRecyclerView.setAdapter(sceneMangementAdapter);
        } catch (Exception e) {
            Log.e("SceneManagementActivity", "scene data load failed", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including the return from the delete or details screens, so
        // changes made there are picked up.
        MQClient.getInstance().sendMessage("{\"db_scenever\": \"null\"}");
        chuaxuncunwucishu = 0;
        isnow = true;
        // Renders the locally stored scenes right away, and the version reply may then replace
        // them.
        setAdapterData();
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        String message = packet.getMessage();
        if (message.contains("db_scenever")) {
            Log.e("返回的场景版本信息", message);
            SceneQueryResponsejz sceneQueryResponse = gson.fromJson(message, SceneQueryResponsejz.class);
            lastSceneVersion = sceneQueryResponse.getDb_scenever().getResver();
            oldSceneVersion = SPUtils.getSceneVersion(MyApplication.context);
            // Any difference, higher or lower, starts a full download. For example, stored 5 and
            // reply 6 show the dialog and request SceneConfig.json, while 6 and 6 just close any
            // open dialog.
            if (oldSceneVersion != lastSceneVersion) {
                dialog.show();
                MQClient.getInstance().sendMessage("{\"getjsonfile\":\"SceneConfig.json\"}");
                Log.e("场景版本号比对结果", "场景版本号一致");
            } else {
                mCancelLoadingDialog();
            }
        }
    }

    private void mCancelLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveRefreshSceneEvent(RefreshSceneEventjz refreshSceneEvent) {
        // The re-render reads the scene text that the download stored, so the list now reflects
        // the host's version.
        setAdapterData();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                Intent intent = new Intent(this, DeleteSceneActivityjz.class);
                startActivity(intent);
                // isnow goes back to true when this screen resumes after the delete screen closes.
                isnow = false;
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.add_scene:
                Intent addSceneIntent = new Intent(this, SceneDetailsActivityjz.class);
                addSceneIntent.putExtra("Type", "Create");
                // -1 is sent together with Type "Create". Taps on existing scenes send a real id
                // and no Type.
                addSceneIntent.putExtra("SceneID", -1);
                startActivity(addSceneIntent);
                break;
        }
    }
}
