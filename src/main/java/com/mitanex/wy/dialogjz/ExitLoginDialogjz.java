/*
 * Shows a logout message and, on confirmation, clears the stored login and project values through
 * SPUtils before closing. A "Message" extra can replace the displayed text. No result or event is
 * sent back, so other screens see the logout only through the cleared stored values.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.utiljz.SPUtils;

public class ExitLoginDialogjz extends AppCompatActivity {

    TextView text_message,make_sure;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_login);
        text_message=(TextView)findViewById(R.id.message);
        make_sure=(TextView)findViewById(R.id.make_sure);
        // When the caller supplies no "Message" extra, the layout's own text stays in place.
        String str=getIntent().getStringExtra("Message");
        if(str!=null) {
            text_message.setText(str);
        }
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each stored value is overwritten with an empty string (0 for the debugger flag)
                // rather than removed. The writes use the application-wide context, not this
                // activity.
                SPUtils.setUserName(MyApplication.context,"");
                SPUtils.setPASSWORD(MyApplication.context,"");
                SPUtils.setAccountInnerId(MyApplication.context,"");
                SPUtils.setMyGuid(MyApplication.context,"");
                SPUtils.setDebugger(MyApplication.context,0);
                SPUtils.setProjectId(MyApplication.context,"");

                finish();
            }
        });
    }
}
