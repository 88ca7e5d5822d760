/*
 * Shows the string passed as the "Message" intent extra in a simple notice screen whose confirm
 * button closes it. onCreate looks up the views and wires the button before reading the extra, and
 * it sets the text only after that.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;

public class NoticeDialog extends AppCompatActivity implements View.OnClickListener {
    TextView TextMakeSure;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    String mMessage = "";
    TextView hin_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        initView();
        initListener();
        initData();
        // Must follow initData, which fills mMessage; if the extra is missing, mMessage becomes
        // null.
        hin_text.setText(mMessage);
    }

    private void initData() {
        Intent intent = getIntent();
        mMessage = intent.getStringExtra("Message");
    }

    private void initListener() {
        TextMakeSure.setOnClickListener(this);
    }

    private void initView() {
        hin_text = findViewById(R.id.hin_text);
        TextMakeSure = findViewById(R.id.TextMakeSure);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.TextMakeSure) {
            finish();
        }
    }
}
