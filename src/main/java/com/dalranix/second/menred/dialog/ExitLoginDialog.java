/*
 * A confirmation dialog that shows an optional "Message" extra. Pressing the confirm button resets
 * the stored login, account, project and dealer values through SPUtils and closes the dialog. It
 * opens no other screen itself.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.util.SPUtils;

public class ExitLoginDialog extends AppCompatActivity {
    TextView text_message;
    TextView make_sure;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_login);
        text_message = findViewById(R.id.message);
        make_sure = findViewById(R.id.make_sure);
        Intent intent = getIntent();
        String message = intent.getStringExtra("Message");
        // When the extra is absent, the text view keeps whatever text the layout defines.
        if (message != null) {
            text_message.setText(message);
        }
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each stored value is reset to an empty string and the debugger flag to 0, and
                // all these resets run before finish() closes the dialog.
                SPUtils.setUserName(MyApplication.context, "");
                SPUtils.setPASSWORD(MyApplication.context, "");
                SPUtils.setAccountInnerId(MyApplication.context, "");
                SPUtils.setMyGuid(MyApplication.context, "");
                SPUtils.setDebugger(MyApplication.context, 0);
                SPUtils.setProjectId(MyApplication.context, "");
                SPUtils.setDealerId(MyApplication.context, "");
                finish();
            }
        });
    }
}
