/*
 * Lists the project's scenes as selectable rows and deletes the chosen ones on the host. onCreate
 * builds the rows from the project's stored scene JSON. The select-all button flips every row's
 * flag, choosing the direction by its own current label. Delete sends one request per selected
 * scene through MQClient, shows a loading dialog and asks MainActivity to reload scenes. A
 * RefreshSceneEventjz rebuilds the rows, and a reply containing "db_scenedel" and "ok" triggers
 * another reload.
 */
package com.mitanex.wy.scene.management_scene;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.scenejz.DeleteSceneAdapterjz;
import com.mitanex.wy.dialogjz.DeleteSceneAdapterClickjz;
import com.mitanex.wy.entityjz.host.DeleteSceneRequestjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.eventjz.RefreshSceneEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.main.MainActivity;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives host replies both as an OnMibeeClientListener and as EventBus RabbitMQ events, and
 * handles "db_scenedel" the same way on both paths.
 */
public class DeleteSceneActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    RecyclerView mSceneContentRecyclerView;
    /**
     * Raw scene beans parsed from the stored JSON. The rows below are built from it and are what
     * the adapter actually shows.
     */
    List<DownloadScenejz.PorfileBean> list = new ArrayList<>();
    DeleteSceneAdapterjz deleteSceneAdapter;
    /**
     * Rows shared with the adapter by reference. Selection changes edit these objects in place and
     * then call notifyDataSetChanged, so the adapter must not copy them.
     */
    List<DeleteSceneAdapterData> mDeleteSceneAdapterDataLis = new ArrayList<>();
    /**
     * Callback handed to the adapter. Its body is empty, so this activity does nothing in response
     * to it.
     */
    DeleteSceneAdapterClickjz deleteSceneAdapterClick = new DeleteSceneAdapterClickjz() {
        @Override
        public void onSelect(View view) {
        }
    };
    View mRelativeLayoutBack;
    TextView mAllSelect;
    TextView mDelete;
    Gson gson = new Gson();
    /**
     * Incremented once per delete request sent and never reset here, so it keeps counting across
     * repeated Delete presses.
     */
    int totalSendDeleteNumber = 0;
    // Dismisses the loading dialog when message 1 arrives
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    };
    /**
     * Holds the label text that onClick compares against the select-all button's text. It must
     * equal what the button shows, or neither branch runs.
     */
    private String select_all;
    private String unSelectAll;
    Dialog loadingDialog;

    @Override
    protected void attachBaseContext(Context context) {
        Context newContext = MyContextWrapper.wrap(context);
        super.attachBaseContext(newContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_scene);
        // Registered before any event can be needed and unregistered in onDestroy. Skipping either
        // step leaves events lost or still delivered to a finished activity.
        EventBus.getDefault().register(this);
        // Must run before any click, because the select-all branch compares the button text with
        // these strings.
        initData();
        mSceneContentRecyclerView = findViewById(R.id.SceneContentRecyclerView);
        // The layout manager is set before setAdapterData attaches the adapter, so the list can
        // lay out as soon as it has data.
        mSceneContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRelativeLayoutBack = findViewById(R.id.relativeLayout_back);
        mRelativeLayoutBack.setOnClickListener(this);
        setAdapterData();
        mAllSelect = findViewById(R.id.AllSelect);
        mAllSelect.setOnClickListener(this);
        mDelete = findViewById(R.id.Delete);
        mDelete.setOnClickListener(this);
        // Created last. The Delete branch calls show() on it without a null check, so it relies on
        // onCreate having finished.
        initLoadingDialog();
    }

    private void initData() {
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void setAdapterData() {
        // Parsed again on every call, so a refresh always reflects whatever scene text the project
        // currently holds.
        String scenetext = MyApplication.getInstances().getProject().getScenetext();
        DownloadScenejz downloadScene = null;
        if (scenetext != null) {
            downloadScene = gson.fromJson(scenetext, DownloadScenejz.class);
            // If parsing yields null or no porfile, list keeps its previous contents. On the first
            // call it stays empty, which gives zero rows.
            if (downloadScene != null && downloadScene.getPorfile() != null) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                list.addAll(downloadScene.getPorfile());
            }
        }
        // Rows are rebuilt from scratch, so every selection is cleared after each refresh.
        if (mDeleteSceneAdapterDataLis != null && mDeleteSceneAdapterDataLis.size() > 0) {
            mDeleteSceneAdapterDataLis.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            DownloadScenejz.PorfileBean porfileBean = list.get(i);
            // Null beans get no row, so row positions can differ from list positions. For example,
            // a list of three with a null in the middle gives two rows.
            if (porfileBean != null) {//判空---------------
                DeleteSceneAdapterData deleteSceneAdapterData = new DeleteSceneAdapterData(false, porfileBean);
                mDeleteSceneAdapterDataLis.add(deleteSceneAdapterData);
            }
        }
        // A new adapter is built on every call instead of notifying the old one, so it always
        // binds to the freshly rebuilt row list.
        deleteSceneAdapter = new DeleteSceneAdapterjz(mDeleteSceneAdapterDataLis, deleteSceneAdapterClick);
        mSceneContentRecyclerView.setAdapter(deleteSceneAdapter);
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        if (packet != null) {
            String message = packet.getMessage();
            Log.e(this.getClass().getSimpleName(), message);
            // Plain substring checks, so any message containing both "db_scenedel" and "ok"
            // anywhere counts as a successful delete.
            if (message.contains("db_scenedel")) {
                if (message.contains("ok")) {
                    Log.e("DeleteSceneActivity", message);
                    // Only asks MainActivity to reload. The rows here are rebuilt later, when a
                    // RefreshSceneEventjz arrives.
                    MainActivity.downloadScene();
                }

            }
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
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.AllSelect:
                // The button's current label picks the direction. Showing select_all marks every
                // row and switches the label to unSelectAll, and the reverse also holds. Any other
                // text does nothing.
                if (mAllSelect.getText().toString().equals(select_all)) {
                    mAllSelect.setText(unSelectAll);
                    for (int i = 0; i < mDeleteSceneAdapterDataLis.size(); i++) {
                        DeleteSceneAdapterData deleteSceneAdapterData = mDeleteSceneAdapterDataLis.get(i);
                        deleteSceneAdapterData.setmSelect(true);
                    }
                    deleteSceneAdapter.notifyDataSetChanged();
                } else if (mAllSelect.getText().toString().equals(unSelectAll)) {
                    mAllSelect.setText(select_all);
                    for (int i = 0; i < mDeleteSceneAdapterDataLis.size(); i++) {
                        DeleteSceneAdapterData deleteSceneAdapterData = mDeleteSceneAdapterDataLis.get(i);
                        deleteSceneAdapterData.setmSelect(false);
                    }
                    deleteSceneAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.Delete:
                // Sends one independent request per selected row and does not wait for any reply
                // before moving to the next.
                for (int i = 0; i < mDeleteSceneAdapterDataLis.size(); i++) {
                    DeleteSceneAdapterData deleteSceneAdapterData = mDeleteSceneAdapterDataLis.get(i);
                    if (deleteSceneAdapterData != null) {//判空---------------
                        boolean mSelect = deleteSceneAdapterData.ismSelect();
                        if (mSelect) {
                            DownloadScenejz.PorfileBean porfileBean = deleteSceneAdapterData.getPorfileBean();
                            if (porfileBean != null) {//判空---------------
                                totalSendDeleteNumber++;
                                int sceneid = porfileBean.getSceneid();
                                String moduser = porfileBean.getModuser();
                                // Each request carries the scene's id and moduser. It is
                                // serialised twice, once for the log and once for sending.
                                DeleteSceneRequestjz.DbScenedelBean dbScenedelBean = new DeleteSceneRequestjz.DbScenedelBean(sceneid, moduser);
                                DeleteSceneRequestjz deleteSceneRequest = new DeleteSceneRequestjz(dbScenedelBean);
                                Log.e(this.getClass().getSimpleName(), "删除场景发送的数据：" + gson.toJson(deleteSceneRequest));
                                MQClient.getInstance().sendMessage(gson.toJson(deleteSceneRequest));
                            }
                        }

                    }
                }
                // The dialog and the reload happen even when no row was selected and nothing was
                // sent.
                loadingDialog.show();
                MainActivity.downloadScene();
                // Whichever comes first, the refresh event or this 1500 ms timer, closes the
                // dialog. Both paths check isShowing, so the later one does nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 1500);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveRefreshSceneEvent(RefreshSceneEventjz refreshSceneEvent) {
        // Rebuilds from the freshly stored scene text, so deleted scenes drop out and all
        // selections reset.
        setAdapterData();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz rabbitMQReceiveMessageEvent) {
        // The base class's own handling of the message runs before the scene-delete check.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        if (rabbitMQReceiveMessageEvent != null) {
            String message = rabbitMQReceiveMessageEvent.getMessage();
            Log.e(this.getClass().getSimpleName(), message);
            if (message.contains("db_scenedel")) {
                if (message.contains("ok")) {
                    Log.e("DeleteSceneActivity", message);
                    MainActivity.downloadScene();
                }
            }
        }
    }

    /**
     * Row model pairing a scene bean with its selection flag. New rows start unselected.
     */
    public static class DeleteSceneAdapterData {
        boolean mSelect = false;
        DownloadScenejz.PorfileBean porfileBean;

        public DeleteSceneAdapterData(boolean mSelect, DownloadScenejz.PorfileBean porfileBean) {
            this.mSelect = mSelect;
            this.porfileBean = porfileBean;
        }

        public boolean ismSelect() {
            return mSelect;
        }

        public void setmSelect(boolean mSelect) {
            this.mSelect = mSelect;
        }

        public DownloadScenejz.PorfileBean getPorfileBean() {
            return porfileBean;
        }

        public void setPorfileBean(DownloadScenejz.PorfileBean porfileBean) {
            this.porfileBean = porfileBean;
        }
    }
}
