/*
 * Lets the user pick scenes from the project's stored scene JSON and delete them through the
 * message queue client. The scene text is parsed with Gson into a list of beans, each wrapped in a
 * DeleteSceneAdapterData whose selection flag is shared by the adapter, the select-all button and
 * the Delete button. Pressing Delete sends one JSON delete request per selected scene, shows a
 * loading dialog and asks MainActivity to download scenes again. The dialog closes on a
 * RefreshSceneEvent or after 1500 ms, whichever comes first. A queue reply containing both
 * "db_scenedel" and "ok" starts another scene download, and a RefreshSceneEvent rebuilds the list
 * with every selection cleared.
 */
package com.dalranix.second.menred.scene.management_scene;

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
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.scene.DeleteSceneAdapter;
import com.dalranix.second.menred.dialog.DeleteSceneAdapterClick;
import com.dalranix.second.menred.entity.host.DeleteSceneRequest;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.RefreshSceneEvent;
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

/**
 * 删除一个场景的页面
 */
public class DeleteSceneActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    View mRelativeLayoutBack;
    //场景列表
    RecyclerView mSceneContentRecyclerView;

    DeleteSceneAdapter deleteSceneAdapter;

    TextView mAllSelect;//全选

    TextView mDelete;//删除

    Dialog loadingDialog;

    /**
     * Raw scene beans from the last parse that yielded a profile list; kept unchanged when the
     * stored text is null or parses to no profile list, so a failed reload still shows the
     * previous scenes.
     */
    List<DownloadScene.PorfileBean> list = new ArrayList<>();

    private String select_all;
    private String unSelectAll;

    /**
     * Holds one wrapper per non-null bean in list, in the same order; this same list object is
     * handed to the adapter, so flags changed here show up after notifyDataSetChanged.
     */
    List<DeleteSceneAdapterData> mDeleteSceneAdapterDataLis = new ArrayList<>();//全局变量，传入的数据

    /**
     * Passed to the adapter, but onSelect has an empty body, so Delete reads selection from the
     * DeleteSceneAdapterData flags rather than from this callback.
     */
    DeleteSceneAdapterClick deleteSceneAdapterClick = new DeleteSceneAdapterClick() {
        @Override
        public void onSelect(View view) {
        }
    };

    Gson gson = new Gson();

    /**
     * Running count of delete requests sent from this screen: each selected scene on every Delete
     * press adds one, so three selected scenes pressed twice gives 6.
     */
    int totalSendDeleteNumber = 0;

    /**
     * Built while the activity is constructed on the main thread, so message 1 dismisses the
     * loading dialog on the UI thread; it is the 1500 ms fallback for when no refresh event has
     * closed the dialog first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The refresh event may already have dismissed the dialog, so the isShowing check
                // stops a second dismiss.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resource lookups made through this activity's own context go through the context
        // returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_scene);
        // Registered here and unregistered in onDestroy, so the refresh and queue-message
        // subscribers below stay active for the activity's whole life.
        EventBus.getDefault().register(this);
        // The label strings must be loaded before any click, because the select-all toggle
        // compares the button text with them; they come from the application context, not this
        // activity's wrapped one.
        initData();
        mSceneContentRecyclerView = findViewById(R.id.SceneContentRecyclerView);
        mSceneContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRelativeLayoutBack = findViewById(R.id.relativeLayout_back);
        mRelativeLayoutBack.setOnClickListener(this);

        // Needs mSceneContentRecyclerView found above, since it sets the adapter on that view.
        setAdapterData();

        mAllSelect = findViewById(R.id.AllSelect);
        mAllSelect.setOnClickListener(this);

        mDelete = findViewById(R.id.Delete);
        mDelete.setOnClickListener(this);

        // The dialog is built now but shown only when Delete is pressed.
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
        String savePorfile = MyApplication.getInstances().getProject().getScenetext();
        if (savePorfile != null) {
            DownloadScene downloadScene = gson.fromJson(savePorfile, DownloadScene.class);
            if (downloadScene != null) {
                if (downloadScene.getPorfile() != null) {
                    // Old beans are dropped only when a new profile list is present; a null text,
                    // null parse result or null profile list leaves the previous list in place.
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(downloadScene.getPorfile());
                }
            }
        }

        // The wrapper list is always rebuilt with every flag false, so each reload clears all
        // selections; null beans are skipped, so wrapper positions can differ from list positions
        // if the profile list holds nulls.
        if (mDeleteSceneAdapterDataLis != null && mDeleteSceneAdapterDataLis.size() > 0) {
            mDeleteSceneAdapterDataLis.clear();
        }
        for (int tempPosition = 0; tempPosition < list.size(); tempPosition++) {
            DownloadScene.PorfileBean porfileBean = list.get(tempPosition);
            if (porfileBean != null) {
                DeleteSceneAdapterData deleteSceneAdapterData = new DeleteSceneAdapterData(false, porfileBean);
                mDeleteSceneAdapterDataLis.add(deleteSceneAdapterData);
            }
        }
        // A new adapter is created on every reload instead of notifying the old one.
        deleteSceneAdapter = new DeleteSceneAdapter(mDeleteSceneAdapterDataLis, deleteSceneAdapterClick);
        mSceneContentRecyclerView.setAdapter(deleteSceneAdapter);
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
        if (messagePacket != null) {
            String message = messagePacket.getMessage();
            Log.e(this.getClass().getSimpleName(), message);
            // Both substrings are matched anywhere in the raw text without parsing, so any reply
            // containing "db_scenedel" and "ok" starts a fresh scene download.
            if (message.contains("db_scenedel")) {
                if (message.contains("ok")) {
                    Log.e("DeleteSceneActivity", message);
                    //开始重新下载场景
                    MainActivity.downloadScene();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.AllSelect:
                // The toggle is keyed on the current label: select_all marks every wrapper and
                // flips the label to unSelectAll, unSelectAll clears them and flips it back, and a
                // label matching neither string does nothing.
                if (mAllSelect.getText().toString().equals(select_all)) {
                    mAllSelect.setText(unSelectAll);
                    for (int tempIndex = 0; tempIndex < mDeleteSceneAdapterDataLis.size(); tempIndex++) {
                        DeleteSceneAdapterData deleteSceneAdapterData = mDeleteSceneAdapterDataLis.get(tempIndex);
                        deleteSceneAdapterData.setmSelect(true);
                    }
                    deleteSceneAdapter.notifyDataSetChanged();
                } else if (mAllSelect.getText().toString().equals(unSelectAll)) {
                    mAllSelect.setText(select_all);
                    for (int tempIndex = 0; tempIndex < mDeleteSceneAdapterDataLis.size(); tempIndex++) {
                        DeleteSceneAdapterData deleteSceneAdapterData = mDeleteSceneAdapterDataLis.get(tempIndex);
                        deleteSceneAdapterData.setmSelect(false);
                    }
                    deleteSceneAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.Delete:
                // Sends one request per selected wrapper with a non-null bean, each carrying that
                // scene's sceneid and moduser as JSON; no reply is awaited between sends.
                for (int tempPosition = 0; tempPosition < mDeleteSceneAdapterDataLis.size(); tempPosition++) {
                    DeleteSceneAdapterData deleteSceneAdapterData = mDeleteSceneAdapterDataLis.get(tempPosition);
                    if (deleteSceneAdapterData != null) {
                        if (deleteSceneAdapterData.ismSelect()) {
                            DownloadScene.PorfileBean porfileBean = deleteSceneAdapterData.getPorfileBean();
                            if (porfileBean != null) {
                                totalSendDeleteNumber++;
                                int sceneid = porfileBean.getSceneid();
                                String moduser = porfileBean.getModuser();
                                DeleteSceneRequest.DbScenedelBean dbScenedelBean = new DeleteSceneRequest.DbScenedelBean(sceneid, moduser);
                                DeleteSceneRequest deleteSceneRequest = new DeleteSceneRequest(dbScenedelBean);
                                Log.e(this.getClass().getSimpleName(), "删除场景发送的数据：" + gson.toJson(deleteSceneRequest));
                                MQClient.getInstance().sendMessage(gson.toJson(deleteSceneRequest));
                            }
                        }
                    }
                }
                // These steps run even when nothing was selected, so an empty Delete still shows
                // the dialog and reloads scenes.
                loadingDialog.show();
                MainActivity.downloadScene();
                // The runnable only posts message 1, so handleMessage dismisses the dialog 1500 ms
                // later unless a RefreshSceneEvent closed it earlier.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 1500);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mReceiveRefreshSceneEvent(RefreshSceneEvent refreshSceneEvent) {
        setAdapterData();
        // Rebuilding clears every selection, so the label is reset to select_all to match.
        mAllSelect.setText(select_all);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent accessRabbitMQEvent) {
        // The base class handling runs first, then this screen's own check for a successful delete
        // reply.
        super.receiveRabbitMQMessageEvent(accessRabbitMQEvent);
        if (accessRabbitMQEvent != null) {
            String message = accessRabbitMQEvent.getMessage();
            Log.e(this.getClass().getSimpleName(), message);
            if (message.contains("db_scenedel")) {
                if (message.contains("ok")) {
                    Log.e("DeleteSceneActivity", message);
                    //开始重新下载场景
                    MainActivity.downloadScene();
                }
            }
        }
    }

    /**
     * Row model shared by this activity and the adapter: a scene bean plus a mutable selection
     * flag that the select-all toggle sets and Delete reads.
     */
    public static class DeleteSceneAdapterData {
        boolean mSelect = false;
        DownloadScene.PorfileBean porfileBean;

        public DeleteSceneAdapterData(boolean mSelect, DownloadScene.PorfileBean porfileBean) {
            this.mSelect = mSelect;
            this.porfileBean = porfileBean;
        }

        public boolean ismSelect() {
            return mSelect;
        }

        public void setmSelect(boolean mSelect) {
            this.mSelect = mSelect;
        }

        public DownloadScene.PorfileBean getPorfileBean() {
            return porfileBean;
        }

        public void setPorfileBean(DownloadScene.PorfileBean porfileBean) {
            this.porfileBean = porfileBean;
        }
    }
}
