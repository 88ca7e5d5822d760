/*
 * Confirms a gateway restart. On confirm it serializes a newly built RestartHostRequest to JSON
 * with Gson, sends it through the shared MQClient, shows a success toast, opens HostBoltDialog and
 * closes itself. Cancel only closes.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.RestartHostRequest;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

/**
 * 重启网关
 */
public class RestartHostDialog extends BaseActiivty {

    TextView cancel,make_sure;

    private String commandSendSuccessful;

    Gson gson = new Gson();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_sure_restart_host_dialog);

        // The toast text is read once here from the application context so the click handler can
        // reuse it.
        commandSendSuccessful = MyApplication.context.getString(R.string.runSuccessful);

        cancel = findViewById(R.id.cancel);
        make_sure = findViewById(R.id.make_sure);

        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RestartHostRequest request = new RestartHostRequest();

                MQClient.getInstance().sendMessage(gson.toJson(request));

                // The toast appears as soon as sendMessage returns. This code waits for no reply.
                Toast.makeText(MyApplication.context,commandSendSuccessful,Toast.LENGTH_SHORT).show();

                // HostBoltDialog is started before finish, so it takes this dialog's place on
                // screen.
                startActivity(new Intent(RestartHostDialog.this,HostBoltDialog.class));

                finish();

            }
        });

        cancel = this.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
