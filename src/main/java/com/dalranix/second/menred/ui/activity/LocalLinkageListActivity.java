/*
 * Shows the list of local linkage macros and lets the user switch each one on or off over the
 * shared MQClient connection. Each onResume shows a loading dialog and sends a request naming
 * MacroMibee.json. The download event that carries that name is parsed, and a RefactorData task
 * fills in each macro's actions, constraints and triggers from the local device database off the
 * main thread. That task then publishes the list into macrolist and redraws it through refreshUI.
 * A toggle flips the macro's enable flag at once, remembers it in pendingToggleMacro and sends a
 * set-enable request, and the macroSetEn reply either confirms the flag or flips it back.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.LocalLinkageAdapter;
import com.dalranix.second.menred.entity.LocalLinkageListJsonFileResponse;
import com.dalranix.second.menred.entity.local.DbTools;
import com.dalranix.second.menred.entity.request.OpenLocalLinkageRequest;
import com.dalranix.second.menred.entity.response.test.DPBean;
import com.dalranix.second.menred.entity.response.test.Device;
import com.dalranix.second.menred.event.RabbitMQDownloadMessageEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.LoadingDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalLinkageListActivity extends BaseActiivty implements View.OnClickListener {

    /**
     * The same name is used in the outgoing request and to recognise the reply, because any
     * download message containing this text is parsed as the macro list.
     */
    private static final String MacroMibeeGson_MQTAG = "MacroMibee.json";
    View relativeLayout_back;
    View add_linkage;
    ImageView image_add_linkage;
    RecyclerView linkage_recycler_view;
    /**
     * Holds the list shown by the adapter, and onPostExecute replaces it with a freshly enriched
     * list on each load.
     */
    List<LocalLinkageListJsonFileResponse.Macro> macrolist = new ArrayList<>();
    LocalLinkageAdapter linkageAdapter;
    View view_no_linkage;
    /**
     * Holds the macro whose flag was flipped before the device answered, so a failed reply can
     * undo it. Only the most recent toggle is held.
     */
    LocalLinkageListJsonFileResponse.Macro pendingToggleMacro;
    ItemClickListener itemClickListener=new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent=new Intent(LocalLinkageListActivity.this,ActivityLocalLinkageDetail.class);
            // The cast requires Macro to implement Serializable, or it throws ClassCastException.
            intent.putExtra("linkage",(Serializable) linkageAdapter.getData().get(position));
            startActivity(intent);
        }

        @Override
        public void openAndColseLinkage(int position) {
            // Values of enable other than 0 and 1 match no case, so nothing is sent, although
            // pendingToggleMacro is still set.
            if (linkageAdapter != null && linkageAdapter.getData().size() > 0) {
                int macroid = linkageAdapter.getData().get(position).getMacroid();
                int enable = linkageAdapter.getData().get(position).getEnable();
                pendingToggleMacro = linkageAdapter.getData().get(position);
                switch (enable) {
                    case 0: //enable=0 关闭状态
                        // The model changes before any reply, and the list is only redrawn when
                        // the reply handler calls refreshUI.
                        linkageAdapter.getData().get(position).setEnable(1);
                        OpenLocalLinkageRequest.MacroSetEn en1=new OpenLocalLinkageRequest.MacroSetEn(macroid,1);
                        OpenLocalLinkageRequest request1=new OpenLocalLinkageRequest(en1);
                        MQClient.getInstance().sendMessage(gson.toJson(request1));
                        break;
                    case 1://enable=1 开启状态
                        linkageAdapter.getData().get(position).setEnable(0);
                        OpenLocalLinkageRequest.MacroSetEn en2=new OpenLocalLinkageRequest.MacroSetEn(macroid,0);
                        OpenLocalLinkageRequest request2=new OpenLocalLinkageRequest(en2);
                        MQClient.getInstance().sendMessage(gson.toJson(request2));
                        break;
                }
            }
        }

        @Override
        public void openAndColseChildPermissions(int position) {

        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onRightDeleteClick(int position) {

        }
        @Override
        public void onPlayAndPauseclick(View view,int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }
    };

    private String TAG = "LocalLinkageListActivity";
    Dialog loadingDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_linkage_list);
        // Registration lasts until onDestroy, so replies that arrive while the activity is paused
        // are still handled.
        EventBus.getDefault().register(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        add_linkage = findViewById(R.id.add_linkage);
        image_add_linkage = findViewById(R.id.image_add_linkage);
        linkage_recycler_view = findViewById(R.id.linkage_recycler_view);
        linkage_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        view_no_linkage = findViewById(R.id.view_no_linkage);

        relativeLayout_back.setOnClickListener(this);
        add_linkage.setOnClickListener(this);
        image_add_linkage.setOnClickListener(this);
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, so returning from the detail screen reloads the list.
        showLoadingDialog();
        // Builds {"getjsonfile":"MacroMibee.json"} by concatenation.
        String msg = "{\"getjsonfile\":" + "\"" + MacroMibeeGson_MQTAG + "\"" + "}";
        MQClient.getInstance().sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQJsonFileEvent(RabbitMQDownloadMessageEvent event) {
        if (event != null){
            String message = event.getMessage();
            if (message != null) {
                // This is a substring test, so any download message mentioning the file name is
                // parsed here.
                if (message.contains(MacroMibeeGson_MQTAG)) {
                    LocalLinkageListJsonFileResponse listJsonFileResponse = gson.fromJson(message, LocalLinkageListJsonFileResponse.class);
                    // A missing macrolist becomes an empty list, so refreshUI shows the empty view
                    // instead of failing.
                    List<LocalLinkageListJsonFileResponse.Macro> list = listJsonFileResponse.getGetjsonfile().getData().getMacrolist();
                    if (list==null){
                        list=new ArrayList<>();
                    }
                    // Enrichment runs on a background task because each action needs two DbTools
                    // lookups.
                    new RefactorData(list).execute();
                }
            }
        }
    }

    /**
     * Returns a new list that keeps only the actions whose device and data point both exist
     * locally, and null input gives an empty list. Each kept action is changed in place: it gets
     * typeid 2, the device's floor, room and name, and the data point's description, text, type,
     * values and unit. For example, three actions where one device id is unknown locally give a
     * list of two.
     */
    private List<LocalLinkageListJsonFileResponse.Action> refactor(List<LocalLinkageListJsonFileResponse.Action> actions) {
        List<LocalLinkageListJsonFileResponse.Action>list=new ArrayList<>();
        if (actions!=null){
            for (LocalLinkageListJsonFileResponse.Action a :actions){
                Device deviceById = DbTools.getDeviceById(a.getDevid());
                DPBean dp = DbTools.getDp(a.getDevid(),a.getDpid());
                if (deviceById!=null&&dp!=null){
                    a.setTypeid(2);
                    a.setFloorname(deviceById.getFloorname());
                    a.setRoomname(deviceById.getRoomname());
                    a.setName(deviceById.getName());
                    a.setDp_desc(dp.getDesc());
                    a.setDp_text(dp.getText());
                    a.setDp_type(dp.getType());
                    a.setDp_values(dp.getValues());
                    a.setDp_unit(dp.getUnit());
                    list.add(a);
                }
            }
        }
        return list;
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        String message = event.getMessage();
        // Any reply mentioning macroSetEn counts as a toggle reply, and one that also contains
        // "ok" counts as success.
        if (message.contains("macroSetEn")) {
            if (message.contains("ok")) {
              pendingToggleMacro = null;
              refreshUI();
            } else {
                Toast.makeText(this, R.string.ptz_operation_failed, Toast.LENGTH_SHORT).show();
                if (pendingToggleMacro != null) {
                    // Undoes the flip made in openAndColseLinkage. For example, a macro toggled
                    // from 0 to 1 goes back to 0 and the redraw shows it off again.
                    pendingToggleMacro.setEnable(pendingToggleMacro.getEnable() == 1 ? 0 : 1);
                    pendingToggleMacro = null;
                    refreshUI();
                }
            }
        }
    }

    /**
     * The adapter is created on the first call with the click listener attached. Later calls only
     * decide between list and empty view, and an empty list swaps visibility without handing the
     * adapter new data.
     */
    private void refreshUI() {
        if (linkageAdapter == null) {
            linkageAdapter = new LocalLinkageAdapter(macrolist);
            linkage_recycler_view.setAdapter(linkageAdapter);
            linkageAdapter.setItemclick(itemClickListener);
        }
        if (macrolist != null && macrolist.size() > 0) {
            linkage_recycler_view.setVisibility(View.VISIBLE);
            view_no_linkage.setVisibility(View.GONE);
            linkageAdapter.setData(macrolist);
            linkageAdapter.notifyDataSetChanged();
        } else {
            linkage_recycler_view.setVisibility(View.GONE);
            view_no_linkage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*
    后台重组数据
     */
    class RefactorData extends AsyncTask<Void,Void,Void> {
        /**
         * The list is changed on the background thread and only becomes macrolist on the main
         * thread in onPostExecute.
         */
        private final List<LocalLinkageListJsonFileResponse.Macro> pending;

        RefactorData(List<LocalLinkageListJsonFileResponse.Macro> pending) {
            this.pending = pending;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (LocalLinkageListJsonFileResponse.Macro macro : pending) {
                macro.setActions(refactor(macro.getActions()));
                macro.setConstraints(refactor(macro.getConstraints()));
                macro.setTriggers(refactor(macro.getTriggers()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Replaces the shown list only after every macro has been enriched, so the adapter
            // never sees a half-processed list.
            macrolist = pending;
            dismissLoadingDialog();
            refreshUI();
        }
    }
    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            // Message 3 closes the dialog after 2000 ms even if no list has arrived, and
            // dismissLoadingDialog does nothing if the dialog is already closed.
            handler.sendEmptyMessageDelayed(3, 2000);
        }
    }
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * The handler is created during field initialisation on the main thread, so it runs on that
     * thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    dismissLoadingDialog();
                    break;
            }
        }
    };
}
