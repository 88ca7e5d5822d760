/*
 * A text-entry dialog. Confirming posts the trimmed text, together with the caller's "index" extra
 * (default 0), as ThenBeanEventjz on the default EventBus, then closes. Blank or whitespace-only
 * input closes the dialog without posting anything. Cancel closes without posting.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.ThenBeanEventjz;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import org.greenrobot.eventbus.EventBus;

public class LinkageDialog4jz extends BaseActiivtyjz implements View.OnClickListener {

    TextView text_cancel,text_make_sure;
    EditText et_msg;
    int  index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_dialog4);
        text_cancel=(TextView)findViewById(R.id.text_cancel);
        text_make_sure=(TextView)findViewById(R.id.text_make_sure);
        et_msg=(EditText)findViewById(R.id.et_msg);

        text_make_sure.setOnClickListener(this);
        text_cancel.setOnClickListener(this);


       index=getIntent().getIntExtra("index",0);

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
                // Trimming happens before the length check, so "   " counts as empty. The posted
                // text is trimmed again, so "  abc " is posted as "abc".
                if(et_msg.getText().toString().trim().length()>0){
                    EventBus.getDefault().post(new ThenBeanEventjz(index,et_msg.getText().toString().trim()));
                }

                // finish runs whether or not an event was posted.
                finish();
                break;

        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
