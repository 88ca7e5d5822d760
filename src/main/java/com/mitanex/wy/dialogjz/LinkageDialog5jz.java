/*
 * A name-entry dialog built directly on AppCompatActivity. Confirming posts the trimmed text as
 * LinkageNameEventjz on the default EventBus and closes; unlike the other linkage dialogs, no
 * index is carried. Blank input or cancel closes without posting.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.LinkageNameEventjz;
import com.mitanex.wy.jz.MyContextWrapper;

import org.greenrobot.eventbus.EventBus;

public class LinkageDialog5jz extends AppCompatActivity implements View.OnClickListener {

    TextView text_cancel,text_make_sure;
    EditText et_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_dialog5);
        text_cancel=(TextView)findViewById(R.id.text_cancel);
        text_make_sure=(TextView)findViewById(R.id.text_make_sure);
        et_msg=(EditText)findViewById(R.id.et_msg);

        text_make_sure.setOnClickListener(this);
        text_cancel.setOnClickListener(this);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // For example, " Night " posts "Night", while "   " posts nothing.
                if(et_msg.getText().toString().trim().length()>0){
                    EventBus.getDefault().post(new LinkageNameEventjz(et_msg.getText().toString().trim()));
                }

                finish();
                break;

        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
