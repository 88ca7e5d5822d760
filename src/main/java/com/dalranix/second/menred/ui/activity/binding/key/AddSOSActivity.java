/*
 * Lets the user switch the SOS flag of one scene profile on or off; the profile arrives as the
 * "PorfileBean" extra. A tap on the switch opens a confirmation dialog. Confirming sends a
 * db_sceneEditParam request over MQClient with the opposite value ("en" or "dis") and marks the
 * edit pending. Incoming MQ messages arrive through EventBus and are handed to a Handler. When a
 * confirming reply comes in, the handler stores the new value in the profile, triggers
 * MainActivity.downloadScene, posts an UpdateSOSEvent and redraws the switch.
 */
package com.dalranix.second.menred.ui.activity.binding.key;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.host.EditSceneParamsRequest;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.MakeSureNoticeDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSOSActivity extends BaseActiivty implements View.OnClickListener {

    private String TAG = "AddSOSActivity";
    private TextView sos_switch_text;//sos开关
    private TextView title_tv;//标题
    private View back_rl;//返回
    DownloadScene.PorfileBean porfileBean;
    /**
     * Holds the value the user asked for, "en" or "dis". It is copied into porfileBean only after
     * the reply confirms the edit.
     */
    private String userSetSOS;
    /**
     * Set after a request is sent and cleared by the first matching confirmation. While no edit is
     * outstanding, db_sceneEditParam replies are ignored.
     */
    private boolean sosEditPending;


    @Override
    protected void attachBaseContext(Context newBase) {
        Context newContext = MyContextWrapper.wrap(newBase);
        super.attachBaseContext(newContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_sos);
        sos_switch_text = (TextView) findViewById(R.id.sos_switch_text);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rl = findViewById(R.id.back_rl);
        sos_switch_text.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        title_tv.setText(getResources().getString(R.string.binding_sos_Key));
        //获取传送过来的数据
        porfileBean = (DownloadScene.PorfileBean) getIntent().getSerializableExtra("PorfileBean");
        refreshUI();
    }

    private void refreshUI() {
        // Only the exact string "en" counts as on. Empty, null or any other value renders the off
        // text, colour and background.
        String sos = porfileBean.sos;
        if (!TextUtils.isEmpty(sos)) {
            if (sos.equals("en")) {//开
                sos_switch_text.setText(getResources().getString(R.string.turnOn));
                sos_switch_text.setTextColor(getResources().getColor(R.color.light_blue));
                sos_switch_text.setBackground(getResources().getDrawable(R.drawable.rectangle_20d6ff_shape));
            } else {//关
                sos_switch_text.setText(getResources().getString(R.string.close));
                sos_switch_text.setTextColor(getResources().getColor(R.color.color_999999));
                sos_switch_text.setBackground(getResources().getDrawable(R.drawable.rectangle_999999_shape));
            }
        } else {
            sos_switch_text.setText(getResources().getString(R.string.close));
            sos_switch_text.setTextColor(getResources().getColor(R.color.color_999999));
            sos_switch_text.setBackground(getResources().getDrawable(R.drawable.rectangle_999999_shape));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sos_switch_text:
                String sos = porfileBean.sos;
                String message = "";
                // The request always asks for the opposite of the stored state. For example, a
                // stored "dis" or empty value leads to userSetSOS = "en".
                if (!TextUtils.isEmpty(sos) && sos.equals("en")) {
                    userSetSOS = "dis";
                    message = getResources().getString(R.string.make_sure_close_sos);
                } else {
                    userSetSOS = "en";
                    message = getResources().getString(R.string.make_sure_turnon_sos);
                }
                MakeSureNoticeDialog dialog = new MakeSureNoticeDialog(this, message);
                dialog.setMakeSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent only on confirmation. Dismissing the dialog
                        // otherwise leaves userSetSOS set but sends nothing.
                        edit_scene_parameter();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.back_rl:
                finish();
                break;
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent messageEvent) {
        // Every MQ message is forwarded to the handler as what = 2 instead of being parsed here.
        super.receiveRabbitMQMessageEvent(messageEvent);
        String message = messageEvent.getMessage();
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = message;
        handler.sendMessage(msg);
    }


    //处理收到的MQ消息，确认SOS修改结果
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                String message = "";
                message = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Only top-level keys are collected. A message that is not a JSON object
                    // throws JSONException, which is printed and dropped.
                    Iterator<String> keys = jsonObject.keys();
                    List<String> keys_list = new ArrayList<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key != null) {
                            keys_list.add(key);
                        }
                    }
                    // A reply counts as confirmation only with a pending edit, a top-level
                    // db_sceneEditParam key and the text "ok" anywhere in the raw message, not in
                    // a particular field.
                    if (sosEditPending && keys_list.contains("db_sceneEditParam") && message.contains("ok")) {
                        sosEditPending = false;
                        MainActivity.downloadScene();
                        //更新SOS成功之后，把最新的值赋值给他
                        porfileBean.sos = userSetSOS;
                        // The profile's scene id goes into the event's sensorid field.
                        UpdateSOSEvent updateSOSEvent = new UpdateSOSEvent(porfileBean.getSceneid(), userSetSOS);
                        EventBus.getDefault().post(updateSOSEvent);
                        refreshUI();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    //编辑场景
    private void edit_scene_parameter() {
        // Any exception while building or sending is swallowed. sosEditPending is set last, so a
        // failed send leaves no edit pending and later replies are ignored.
        try {
            EditSceneParamsRequest paramsRequest=new EditSceneParamsRequest();
            EditSceneParamsRequest.DbSceneEditParamBean bean=new EditSceneParamsRequest.DbSceneEditParamBean();
            bean.setSceneid(porfileBean.getSceneid());
            bean.setSos(userSetSOS);
            paramsRequest.setDb_sceneEditParam(bean);
            Log.e(this.getClass().getSimpleName(),"编辑场景所发送的内容"+ gson.toJson(paramsRequest));
            MQClient.getInstance().sendMessage(gson.toJson(paramsRequest));
            sosEditPending = true;
        } catch (Exception e) {
        }
    }

    //SOS更新事件
    public class UpdateSOSEvent {
        /**
         * The handler fills this field with porfileBean's scene id.
         */
        int sensorid;
        String sos;

        public UpdateSOSEvent(int sensorid, String sos) {
            this.sos = sos;
            this.sensorid = sensorid;
        }

        public String getSos() {
            return sos;
        }

        public void setSos(String sos) {
            this.sos = sos;
        }

        public int getSensorid() {
            return sensorid;
        }

        public void setSensorid(int sensorid) {
            this.sensorid = sensorid;
        }
    }
}
