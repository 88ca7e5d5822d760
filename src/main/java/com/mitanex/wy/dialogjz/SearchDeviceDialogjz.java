/*
 * Shows a message passed in the "Message" extra in a dialog-styled screen.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

public class SearchDeviceDialogjz extends BaseActiivtyjz {
    String message;
    TextView text_message;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.search_device_dialog);
        this.message = getIntent().getStringExtra("Message");
        this.text_message = (TextView) findViewById(R.id.message);
        // When the extra is absent, the TextView keeps whatever text the layout gives it.
        if (this.message != null) {
            this.text_message.setText(this.message);
        }
    }
}
