/*
 * Collects a line of text and, on confirm, posts it trimmed with the caller's index as a
 * ThenBeanEvent on the EventBus before closing. Blank input closes without posting, as does
 * cancel.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.ThenBeanEvent;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import org.greenrobot.eventbus.EventBus;

public class LinkageDialog4 extends BaseActiivty implements View.OnClickListener {

    TextView text_cancel;
    TextView text_make_sure;
    EditText et_msg;

    int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linkage_dialog4);

        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_make_sure = (TextView) findViewById(R.id.text_make_sure);
        et_msg = (EditText) findViewById(R.id.et_msg);

        text_make_sure.setOnClickListener(this);
        text_cancel.setOnClickListener(this);

        // Passed back unchanged in the event, and 0 when the intent has no such extra.
        index = getIntent().getIntExtra("index",0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                 // Trimming first means input of only spaces counts as empty, while "  on " is
                 // sent as "on".
                 if(et_msg.getText().toString().trim().length()>0) {

                         EventBus.getDefault().post(new ThenBeanEvent(index,et_msg.getText().toString().trim()));

                 }
                 // Reached in both branches, so the dialog closes whether or not anything was
                 // posted.
                 finish();
                break;
        }
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this screen resolve through the context MyContextWrapper.wrap returns.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
