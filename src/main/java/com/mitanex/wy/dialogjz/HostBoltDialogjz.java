/*
 * Shows the host_bolt_dialog layout and closes itself when the make_sure view is tapped. It sends
 * back no result and posts no event. Its base context is wrapped through MyContextWrapper, as in
 * the other dialogs.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;

//防拆报警
public class HostBoltDialogjz extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_bolt_dialog);
        findViewById(R.id.make_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
