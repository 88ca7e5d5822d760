/*
 * Edits a RuoQiMessage passed as the "ruo_qi_message" extra: a message text and an optional device
 * serial (sn). The sn field is filled in onCreate and the text field once in onResume. On add, a
 * new RuoQiMessage is built from the two fields, posted on EventBus, and the page closes; an empty
 * sn field sends isAll 1 in place of a serial.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.RuoQiMessage;
import com.dalranix.second.menred.util.InputManagerHelper;
import com.dalranix.second.menred.util.KeyboardListenLayout;

import org.greenrobot.eventbus.EventBus;

public class RuoQiSettingActivity  extends BaseActiivty {

    String TAG = "RuoQiSettingActivity";

    EditText editTextMessage;

    String message;

    RuoQiMessage ruoQiMessage;

    EditText lastview;

    View goback;
    View text_add;

    String sn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruo_qi_setting);

        editTextMessage = findViewById(R.id.message);

      // InputManagerHelper below binds this keyboard layout to the sn field with offset 0.
      KeyboardListenLayout layout_keyboard = (KeyboardListenLayout) findViewById(R.id.layout_keyboard);

        lastview = findViewById(R.id.lastview);

        ruoQiMessage= (RuoQiMessage) getIntent().getSerializableExtra("ruo_qi_message");

        // Expects the extra and its devices to be present; a non-null sn is shown in the sn field.
        sn = ruoQiMessage.getDevices().getSn();
        if (sn != null){
            lastview.setText(sn);
        }

        InputManagerHelper.attachToActivity(this).bind(layout_keyboard, lastview).offset(0);

        goback = findViewById(R.id.goback);
        text_add = findViewById(R.id.text_add);

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        text_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuoQiMessage ruoQiMessage =new RuoQiMessage();
                ruoQiMessage.setMessage(editTextMessage.getText().toString());
                RuoQiMessage.DevicesBean devicesBean =new RuoQiMessage.DevicesBean();
                // A non-empty sn targets that device and sets isAll to null; an empty field sends
                // isAll 1 and no sn.
                if (lastview.getText().toString() != null&& lastview.getText().toString().length()>0){
                    devicesBean.setSn(lastview.getText().toString());
                    devicesBean.setIsAll(null);
                }else{
                    devicesBean.setIsAll(1);
                }
                ruoQiMessage.setDevices(devicesBean);
                // The result reaches EventBus subscribers only; no activity result is set.
                EventBus.getDefault().post(ruoQiMessage);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the extra again only if the field is still null.
        if (ruoQiMessage == null){
            ruoQiMessage= (RuoQiMessage) getIntent().getSerializableExtra("ruo_qi_message");
        }
        if (ruoQiMessage!= null){
            // message is assigned only here, so the text is filled on the first resume and later
            // resumes keep what the user typed; while the stored message is null the check repeats
            // on each resume.
            boolean firstResume = message == null;
            if (firstResume){
                message = ruoQiMessage.getMessage();
                if (message != null){
                   editTextMessage.setText(message);
                }
            }
            RuoQiMessage.DevicesBean devices = ruoQiMessage.getDevices();
            if (devices != null){
                Integer isAll = devices.getIsAll();
                // The sn is restored only when isAll is set and not 1, e.g. isAll 0 with an sn
                // present.
                if (firstResume && isAll != null && isAll != 1){
                    String sn = devices.getSn();
                    if (sn != null){
                        lastview.setText(sn);
                    }
                }
            }
        }
    }

    protected void initView() {
        
    }

    protected void initData() {

    }

    protected void initListener() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this activity uses is produced by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    
}
