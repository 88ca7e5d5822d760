/*
 * Shows advanced options for the scene passed as the PorfileBean extra: pinning it to the top over
 * the MQ client, and opening the lock binding, key binding and SOS screens for it. Replies arrive
 * as RabbitMQReceiveMessageEvent through EventBus, which is registered in onCreate and
 * unregistered in onDestroy, and are forwarded to the handler as message 2. A reply containing
 * both db_sceneTopping and ok switches the icon, calls MainActivity.downloadScene, shows the
 * success dialog and posts message 3 to dismiss it 2000 ms later. onDestroy clears pending handler
 * messages and dismisses the dialog.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.host.SetTopScene;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.binding.key.AddSOSActivity;
import com.dalranix.second.menred.ui.activity.binding.key.BindingKeyListActivity;
import com.dalranix.second.menred.ui.activity.binding.lock.BindingLockListActivity;
import com.dalranix.second.menred.util.PerformSceneSuccessfulDialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneAdvancedSetupActivity extends BaseActiivty {

    View relativeLayout_back;
    ImageView zhiding_iv;
    View zhiding_ll;
    View binding_lock_parent;
    View binding_key_parent;
    View sos_key_parent;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_advanced_setup_activity);

        // The bean is read once here and captured by the click listeners below. The lock and key
        // screens get only its scene id, while the SOS screen gets the whole bean.
        DownloadScene.PorfileBean porfileBean = (DownloadScene.PorfileBean) getIntent().getSerializableExtra("PorfileBean");

        // Registered before the pin button can send anything, so a reply to a pin request reaches
        // this activity while it is alive.
        EventBus.getDefault().register(this);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        zhiding_iv = (ImageView) findViewById(R.id.zhiding_iv);
        zhiding_ll = findViewById(R.id.zhiding_ll);
        binding_lock_parent = findViewById(R.id.binding_lock_parent);
        binding_key_parent = findViewById(R.id.binding_key_parent);
        sos_key_parent = findViewById(R.id.sos_key_parent);

        relativeLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        zhiding_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 置顶
                // {"db_sceneTopping":{"sceneid":sceneid}}
                set_top_scene(porfileBean.getSceneid());
            }
        });

        binding_lock_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SceneAdvancedSetupActivity.this, BindingLockListActivity.class).putExtra("SceneID", porfileBean.getSceneid()));
            }
        });

        binding_key_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SceneAdvancedSetupActivity.this, BindingKeyListActivity.class).putExtra("SceneID", porfileBean.getSceneid()));
            }
        });

        sos_key_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SceneAdvancedSetupActivity.this, AddSOSActivity.class).putExtra("PorfileBean", porfileBean));
            }
        });
    }

    /**
     * Builds the object {"db_sceneTopping":{"sceneid":sceneid}} and sends it as JSON. No reply is
     * awaited here; it comes back later through receiveRabbitMQMessageEvent.
     */
    private void set_top_scene(int sceneid) {
        SetTopScene setTopScene = new SetTopScene();
        SetTopScene.DbSceneToppingBean dbSceneToppingBean = new SetTopScene.DbSceneToppingBean();
        dbSceneToppingBean.setSceneid(sceneid);
        setTopScene.setDb_sceneTopping(dbSceneToppingBean);
        MQClient.getInstance().sendMessage(gson.toJson(setTopScene));
    }

    /**
     * Message 2 carries an incoming MQ message string, and message 3 is the delayed dismissal of
     * the success dialog.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                String messageStr = (String) msg.obj;
                // Matching is by substring only: any message whose text contains both
                // db_sceneTopping and ok counts as a successful pin reply, and every other message
                // is ignored.
                if (messageStr.contains("db_sceneTopping")) {
                    if (messageStr.contains("ok")) {
                        zhiding_iv.setImageResource(R.mipmap.ic_blue_open);

                        MainActivity.downloadScene();

                        showPerformSceneSuccessfulDialog();
                        // Dismisses the dialog 2000 ms after it is shown; onDestroy removes this
                        // pending message if the activity is destroyed first.
                        handler.sendEmptyMessageDelayed(3, 2000);
                    }
                }
            } else if (msg.what == 3) {
                cancelPerformSceneSuccessfulDialog();
            }
        }
    };

    /**
     * Created lazily by showPerformSceneSuccessfulDialog and set back to null on every cancel, so
     * each successful pin creates a new dialog.
     */
    private Dialog mPerformSceneSuccessfulDialog = null;

    private void showPerformSceneSuccessfulDialog() {
        if (mPerformSceneSuccessfulDialog == null) {
            mPerformSceneSuccessfulDialog = PerformSceneSuccessfulDialogUtils.getDialog(this);
        }
        if (mPerformSceneSuccessfulDialog != null) {
            if (!mPerformSceneSuccessfulDialog.isShowing()) {
                mPerformSceneSuccessfulDialog.show();
            }
        }
    }

    /**
     * Exceptions from dismiss are caught and printed, and the finally block drops the reference
     * even when one occurs.
     */
    private void cancelPerformSceneSuccessfulDialog() {
        try {
            if (mPerformSceneSuccessfulDialog != null) {
                if (mPerformSceneSuccessfulDialog.isShowing()) {
                    mPerformSceneSuccessfulDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPerformSceneSuccessfulDialog = null;
        }
    }

    /**
     * Delivered on the main thread. The event is reposted to the handler rather than handled
     * inline, so every reply goes through handleMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = event.getMessage();
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears pending messages, including a queued dismissal, so the handler does not touch the
        // views or the dialog after destruction; the dialog is then dismissed directly.
        handler.removeCallbacksAndMessages(null);
        cancelPerformSceneSuccessfulDialog();
    }
}
