/*
 * Shows the triggers (bound keys) of one scene and lets the user add or delete them. The scene id
 * comes from the "SceneID" extra; setData parses the project's scene text into DownloadScene,
 * finds the profile with that id, and fills a shared list shown by KeyListAdapter. The list
 * reloads in onResume and on each RefreshSceneEvent, and the EventBus registration is held only
 * between onResume and onPause. Both add buttons open BindingKeyActivity with the current profile.
 * A swipe delete sends a db_scenedeltg request with a loading dialog, and a reply containing both
 * "db_scenedeltg" and "ok" triggers a scene download and hides the dialog.
 */
package com.dalranix.second.menred.ui.activity.binding.key;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.key.KeyListAdapter;
import com.dalranix.second.menred.entity.host.DeleteSceneTriggerRequest;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.RefreshSceneEvent;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingKeyListActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    /**
     * The list panel and the empty "add key" panel are shown one at a time by mSetXianShi.
     */
    View mKeyListParent;
    View mAddKeyParent;
    TextView mAddDevice;
    View mAddKey;
    RecyclerView mKeyListRecyclerView;
    KeyListAdapter keyListAdapter;
    View relativeLayout_back;
    /**
     * One list instance, emptied and refilled by mSetAdapterList, and also appended to in
     * onActivityResult.
     */
    List<DownloadScene.TriggerBean> triggerBeanList = new ArrayList<>();
    DownloadScene.PorfileBean porfileBean;
    /**
     * Stays -1 when the extra is missing, in which case no profile matches unless one has scene id
     * -1.
     */
    int scene_id = -1;
    private String TAG = "BindingKeyListActivity";
    Dialog loadingDialog;
    int mDeleteIndex;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_key_list);
        mKeyListParent = findViewById(R.id.KeyListParent);
        mAddKeyParent = findViewById(R.id.AddKeyParent);
        mAddDevice = findViewById(R.id.add_device);
        mAddKey = findViewById(R.id.AddKey);
        mKeyListRecyclerView = findViewById(R.id.KeyListRecyclerView);
        mKeyListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAddKey.setOnClickListener(this);
        mAddDevice.setOnClickListener(this);
        loadingDialog = LoadingDialogUtils.getDialog(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        scene_id = getIntent().getIntExtra("SceneID", -1);
    }

    /**
     * Parses the whole scene JSON on every call. If no profile matches, the list and panels keep
     * their previous state.
     */
    private void setData() {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            String sceneText = project.getScenetext();
            if (sceneText != null) {
                DownloadScene downloadScene = this.gson.fromJson(sceneText, DownloadScene.class);
                if (downloadScene != null) {
                    List<DownloadScene.PorfileBean> porfileBeans = downloadScene.getPorfile();
                    if (porfileBeans != null) {
                        for (DownloadScene.PorfileBean porfileBean1 : porfileBeans) {
                            if (porfileBean1 != null) {
                                // Every matching profile rebuilds the list, so with duplicate ids
                                // the last one wins.
                                if (porfileBean1.getSceneid() == scene_id) {
                                    porfileBean = porfileBean1;
                                    mSetAdapterList();
                                    mSetXianShi();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(RefreshSceneEvent event) {
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is tied to resume and pause, so RefreshSceneEvent and RabbitMQ events are
        // received only in the foreground. Each return to the screen, such as after
        // BindingKeyActivity closes, re-reads the scene.
        EventBus.getDefault().register(this);
        setData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clearing first makes the shown list mirror the profile exactly. A new adapter is attached
     * each time, even if the list was already set.
     */
    private void mSetAdapterList() {
        if (triggerBeanList != null) {
            triggerBeanList.clear();
        }
        if (porfileBean != null) {
            List<DownloadScene.TriggerBean> triggerBeans = porfileBean.getTrigger();
            if (triggerBeans != null) {
                triggerBeanList.addAll(triggerBeans);
            }
        }
        if (triggerBeanList != null) {
            keyListAdapter = new KeyListAdapter(triggerBeanList, itemClickListener);
            mKeyListRecyclerView.setAdapter(keyListAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AddKey:
                // Both add buttons do the same thing. porfileBean is null here when no scene
                // matched, and the next screen then uses scene id 0.
                startActivityForResult(new Intent(BindingKeyListActivity.this, BindingKeyActivity.class).putExtra("PorfileBean", porfileBean), 0);
                break;
            case R.id.add_device:
                startActivityForResult(new Intent(BindingKeyListActivity.this, BindingKeyActivity.class).putExtra("PorfileBean", porfileBean), 0);
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    // Appends locally without a reload and updates the panels, for example an
                    // empty scene switches from the add panel to the list.
                    DownloadScene.TriggerBean triggerBean = (DownloadScene.TriggerBean) data.getSerializableExtra("TriggerBean");
                    if (triggerBean != null) {
                        triggerBeanList.add(triggerBean);
                        keyListAdapter.notifyDataSetChanged();
                        mSetXianShi();
                    }
                }
            }
        }
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {
        // Client callbacks are queued to the Handler as what 1, the same path used by RabbitMQ
        // events.
        String message = messagePacket.getMessage();
        Message msg = handler.obtainMessage();
        msg.obj = message;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket messagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket downloadPacket) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket transLoginSuccessPacket) {

    }

    /**
     * Handles only what 1. Any exception while checking the reply is swallowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        String message = (String) msg.obj;
                        if (message != null) {
                            if (message.contains("db_scenedeltg")) {
                                // Both substrings must appear; the loading dialog is dismissed
                                // only then and stays up for any other reply. The list is not
                                // edited here and changes only when setData runs again.
                                if (message.contains("ok")) {
                                    Log.e(TAG, message);
                                    MainActivity.downloadScene();
                                    if (loadingDialog != null)
                                        loadingDialog.dismiss();
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With triggers, only the list panel shows; with none, only the add panel shows.
     */
    private void mSetXianShi() {
        if (triggerBeanList.size() > 0) {
            mAddKeyParent.setVisibility(View.GONE);
            mKeyListParent.setVisibility(View.VISIBLE);
        } else {
            mAddKeyParent.setVisibility(View.VISIBLE);
            mKeyListParent.setVisibility(View.GONE);
        }
    }

    /**
     * Of all the item callbacks, only the right-side delete does anything.
     */
    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }

        @Override
        public void openAndColseChildPermissions(int position) {

        }

        @Override
        public void openAndColseLinkage(int position) {

        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {

        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onRightDeleteClick(int position) {
            // Positions at or past the list size are ignored, so a stale index sends nothing.
            if (position < triggerBeanList.size()) {
                mDeleteIndex = position;
                DeleteSceneTriggerRequest deleteSceneTriggerRequest = new DeleteSceneTriggerRequest();
                DeleteSceneTriggerRequest.DbScenedeltgBean dbScenedeltgBean = new DeleteSceneTriggerRequest.DbScenedeltgBean();
                dbScenedeltgBean.setSceneid(scene_id);
                // The request carries just the one trigger at the tapped position, under this
                // screen's scene_id.
                List triggerBeans = new ArrayList<>();
                triggerBeans.add(triggerBeanList.get(position));
                dbScenedeltgBean.setTrigger(triggerBeans);
                deleteSceneTriggerRequest.setDb_scenedeltg(dbScenedeltgBean);
                MQClient.getInstance().sendMessage(gson.toJson(deleteSceneTriggerRequest));
                if (loadingDialog != null)
                    loadingDialog.show();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Same path as onMessageResponseListener: the text is queued as what 1.
        super.receiveRabbitMQMessageEvent(event);
        String message = event.getMessage();
        Message msg = handler.obtainMessage();
        msg.obj = message;
        msg.what = 1;
        handler.sendMessage(msg);
    }
    /**
     * Connection success and failure are ignored on this screen.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }
}
