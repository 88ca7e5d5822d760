/*
 * Displays a text message from the caller on a dialog-styled screen that has no buttons and
 * returns no result.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

public class SearchDeviceDialog extends BaseActiivty {
    String message;
    TextView text_message;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_device_dialog);
        message = getIntent().getStringExtra("Message");
        text_message = findViewById(R.id.message);
        // Only a non-null "Message" extra replaces the text that the layout already holds.
        if (message != null) {
            text_message.setText(message);
        }
    }
}
