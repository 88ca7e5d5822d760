/*
 * Asks the user to confirm a host restart. On confirm, a RestartHostRequestjz is serialized to
 * JSON with Gson and sent through the MQClient singleton. A success toast follows, then
 * HostBoltDialogjz opens and this screen closes. Cancel only closes the screen.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.RestartHostRequestjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

public class RestartHostDialogjz extends BaseActiivtyjz {
    Gson gson = new Gson();
    TextView cancel;
    private String commandSendSuccessful;
    TextView make_sure;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.make_sure_restart_host_dialog);
        this.commandSendSuccessful = MyApplication.context.getString(R.string.runSuccessful);
        this.cancel = (TextView) findViewById(R.id.cancel);
        this.make_sure = (TextView) findViewById(R.id.make_sure);
        this.make_sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request object is built fresh on each tap and sent as a JSON string.
                MQClient.getInstance().sendMessage(RestartHostDialogjz.this.gson.toJson(new RestartHostRequestjz()));
                // The duration argument 0 is Toast.LENGTH_SHORT. The toast is shown as soon as the
                // send call returns.
                Toast.makeText((Context) MyApplication.context, RestartHostDialogjz.this.commandSendSuccessful, 0).show();
                // The next dialog is started before finish, so it opens on top while this one is
                // removed.
                RestartHostDialogjz.this.startActivity(new Intent(RestartHostDialogjz.this, HostBoltDialogjz.class));
                RestartHostDialogjz.this.finish();
            }
        });
        this.cancel = (TextView) findViewById(R.id.cancel);
        this.cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RestartHostDialogjz.this.finish();
            }
        });
    }
}
