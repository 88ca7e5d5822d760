/*
 * Shows the triggers (keys) bound to one scene, picked by the "SceneID" intent extra from the
 * current project's scene JSON. On each resume the activity registers with EventBus and rebuilds
 * the list through setData, and a RefreshSceneEventjz rebuilds it again. Both add buttons open
 * BindingKeyActivityjz with the matched profile, and a TriggerBean that comes back is appended to
 * the same shared list the adapter shows. Deleting sends a db_scenedeltg request through MQClient
 * and shows the loading dialog. Replies from RabbitMQ events or client callbacks go through the
 * handler, which closes the dialog on a matching ok.
 */
package com.mitanex.wy.uijz.activity.binding.key;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.keyjz.KeyListAdapterjz;
import com.mitanex.wy.entityjz.host.DeleteSceneTriggerRequestjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.eventjz.RefreshSceneEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.ItemClickListenerjz;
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

public class BindingKeyListActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    View mKeyListParent;
    View mAddKeyParent;
    TextView mAddDevice;
    View mAddKey;
    RecyclerView mKeyListRecyclerView;
    /**
     * Single backing list handed to every adapter created here; it is cleared and refilled in
     * place, so the adapter, the delete callback and onActivityResult all read the same instance.
     */
    List<DownloadScenejz.TriggerBean> triggerBeanList = new ArrayList<>();
    KeyListAdapterjz keyListAdapter;
    /**
     * Stays -1 when the intent has no SceneID extra, in which case setData matches only a profile
     * whose scene id is also -1.
     */
    int scene_id = -1;
    /**
     * Profile matched by the last setData pass; null until a match is found, and passed as-is,
     * even when null, to BindingKeyActivityjz.
     */
    DownloadScenejz.PorfileBean porfileBean;
    int mDeleteIndex;
    Dialog loadingDialog;
    private String TAG = "BindingKeyListActivity";
    View relativeLayout_back;


    /**
     * Only the delete callback has behavior; every other item action is an empty no-op in this
     * screen.
     */
    ItemClickListenerjz itemClickListener = new ItemClickListenerjz() {

        @Override
        public void onItemClick(View view, int postion) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int postion) {

        }

        @Override
        public void onRightSetRemarkClick(int postion) {

        }

        @Override
        public void onPlayAndPauseclick(View view, int postion) {

        }

        @Override
        public void openAndColseChildPermissions(int postion) {

        }

        @Override
        public void openAndColseLinkage(int postion) {

        }

        @Override
        public void onRightDeleteClick(int postion) {
            // 删除
            if (postion < triggerBeanList.size()) {
                mDeleteIndex = postion;
                DeleteSceneTriggerRequestjz deleteSceneTriggerRequest = new DeleteSceneTriggerRequestjz();
                DeleteSceneTriggerRequestjz.DbScenedeltgBean db_scenedeltgBean = new DeleteSceneTriggerRequestjz.DbScenedeltgBean();
                db_scenedeltgBean.setSceneid(scene_id);
                // The request carries the scene id plus only the tapped trigger, wrapped in a
                // one-element list.
                List triggerBeans = new ArrayList<>();
                triggerBeans.add(triggerBeanList.get(postion));
                db_scenedeltgBean.setTrigger(triggerBeans);
                deleteSceneTriggerRequest.setDb_scenedeltg(db_scenedeltgBean);
                //通过 MQClient 发送信息
                MQClient.getInstance().sendMessage(gson.toJson(deleteSceneTriggerRequest));
                // The dialog is closed only by the handler when a reply containing db_scenedeltg
                // and ok arrives; the local list is left unchanged here.
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }
        }
    };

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
        loadingDialog = LoadingDialogUtils.getDialog(BindingKeyListActivityjz.this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        // Read after the views are bound; setData runs later in onResume, so scene_id is already
        // set when the first lookup happens.
        scene_id = getIntent().getIntExtra("SceneID", -1);
    }


    /**
     * Parses the project's scene text with gson and rebuilds the list from the profile whose scene
     * id equals scene_id. A null project, text, parse result or profile list returns silently and
     * leaves the current list on screen.
     */
    private void setData() {

        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project == null) {
            return;
        }
        String scenetext = project.getScenetext();
        if (scenetext == null) {
            return;
        }

        DownloadScenejz downloadScene = gson.fromJson(scenetext, DownloadScenejz.class);
        if (downloadScene == null) {
            return;
        }

        List<DownloadScenejz.PorfileBean> porfile = downloadScene.getPorfile();

        if (porfile == null) {
            return;
        }
        // Every profile with a matching id rebuilds the list, so if two profiles share the id the
        // last one wins and porfileBean ends up pointing at it.
        for (DownloadScenejz.PorfileBean porfileBea : porfile) {
            if (porfileBea == null) {
                continue;
            }
            if (porfileBea.getSceneid() == scene_id) {
                porfileBean = porfileBea;
                mSetAdapterList();
                mSetXianShi();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so setData may touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(RefreshSceneEventjz refreshSceneEvent) {
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause so events arrive only while
        // resumed; EventBus throws if the same subscriber is registered twice, so the pair must
        // stay balanced.
        EventBus.getDefault().register(BindingKeyListActivityjz.this);
        // Runs on every resume, so the list is rebuilt from the stored scene text each time the
        // screen returns to the foreground.
        setData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(BindingKeyListActivityjz.this);
    }

    /**
     * Each call clears and refills the shared list, then creates and attaches a new adapter
     * instead of notifying the old one.
     */
    private void mSetAdapterList() {
        if (triggerBeanList != null) {
            triggerBeanList.clear();
        }
        if (porfileBean != null) {
            List<DownloadScenejz.TriggerBean> triggers = porfileBean.getTrigger();
            if (triggers != null) {
                triggerBeanList.addAll(triggers);
            }
        }
        if (triggerBeanList != null) {
            keyListAdapter = new KeyListAdapterjz(triggerBeanList, itemClickListener);
            mKeyListRecyclerView.setAdapter(keyListAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Both add controls open the same screen with request code 0, which is the only code
        // onActivityResult handles.
        switch (v.getId()) {
            case R.id.AddKey:
                startActivityForResult(new Intent(BindingKeyListActivityjz.this, BindingKeyActivityjz.class).putExtra("PorfileBean", porfileBean), 0);

                break;

            case R.id.add_device:
                startActivityForResult(new Intent(BindingKeyListActivityjz.this, BindingKeyActivityjz.class).putExtra("PorfileBean", porfileBean), 0);
                break;

            case R.id.relativeLayout_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // A cancelled result or any other request code changes nothing; a returned trigger is
        // appended without checking for duplicates.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            DownloadScenejz.TriggerBean triggerBean = (DownloadScenejz.TriggerBean) data.getSerializableExtra("TriggerBean");
            if (triggerBean != null) {
                triggerBeanList.add(triggerBean);
                // mSetAdapterList creates keyListAdapter only after a matching profile was found,
                // so it is created here when no profile matched.
                if (keyListAdapter == null) {
                    keyListAdapter = new KeyListAdapterjz(triggerBeanList, itemClickListener);
                    mKeyListRecyclerView.setAdapter(keyListAdapter);
                } else {
                    keyListAdapter.notifyDataSetChanged();
                }
                mSetXianShi();
            }
        }
    }

    /**
     * Forwards the raw message text to the handler with what set to 1, the same path RabbitMQ
     * events take, so the reply check runs on the handler's thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        String jsonString = packet.getMessage();
        Message message = handler.obtainMessage();
        message.obj = jsonString;
        message.what = 1;
        handler.sendMessage(message);


    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * With at least one trigger the list panel shows and the add panel hides; an empty list shows
     * the add panel instead.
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
     * Created with the activity on the main thread, so it uses the main looper. The reply check is
     * a substring test: any text containing both "db_scenedeltg" and "ok" counts as a successful
     * delete. Other messages are ignored, and any exception thrown while handling is dropped.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    String result = (String) msg.obj;
                    if (result == null) {
                        return;
                    }
                    if (result.contains("db_scenedeltg") && result.contains("ok")) {
                        Log.e(TAG, result);
                        // Triggers a scene download; the list here changes only when setData runs
                        // again.
                        MainActivity.downloadScene();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }


                } catch (Exception ro) {
                }
            }
        }

        ;
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        // The base class handles the event first, then the same text is posted to the handler for
        // the delete-reply check.
        super.receiveRabbitMQMessageEvent(event);
        String result = event.getMessage();
        Message message = handler.obtainMessage();
        message.obj = result;
        message.what = 1;
        handler.sendMessage(message);

    }
}
