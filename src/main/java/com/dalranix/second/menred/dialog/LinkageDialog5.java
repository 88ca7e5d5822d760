/*
 * Asks for a name and, on confirm, posts the trimmed text as a LinkageNameEvent on the EventBus,
 * then closes. Cancel or blank input closes without posting. It extends AppCompatActivity directly
 * and reads nothing from the intent, so the event carries only the text.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.LinkageNameEvent;

import org.greenrobot.eventbus.EventBus;

public class LinkageDialog5 extends AppCompatActivity implements View.OnClickListener {

    TextView text_cancel;
    TextView text_make_sure;

    EditText et_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linkage_dialog5);


        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_make_sure = (TextView) findViewById(R.id.text_make_sure);

        et_msg = (EditText) findViewById(R.id.et_msg);

        text_make_sure.setOnClickListener(this);
        text_cancel.setOnClickListener(this);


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
                 // Blank input such as "   " trims to length 0 and is dropped, while " Night " is
                 // posted as "Night".
                 if(et_msg.getText().toString().trim().length()>0) {

                         EventBus.getDefault().post(new LinkageNameEvent(et_msg.getText().toString().trim()));

                 }
                 // Runs on both paths, so the screen closes even when nothing is posted.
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
