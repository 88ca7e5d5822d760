/*
 * Shows a bottom sheet with a non-looping wheel of twelve validity periods, from five minutes to
 * seven days. Scrolling the wheel keeps the chosen label in valid_time. Confirm returns that label
 * as the "valid_time" extra with RESULT_OK; cancel finishes without setting a result. The caller
 * receives display text, a number joined to a localized unit such as "15" plus the minute string,
 * and not a numeric duration.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class TemporaryPasswordValidTimeDialog extends AppCompatActivity {

    LoopView valid_time_loop_vew;
    TextView text_queren, text_quxiao;
    List<String> stringList = new ArrayList<>();
    /**
     * This literal is overwritten in onCreate with the localized default before anything reads it.
     */
    String valid_time = "5分钟";
    String minute, hours, sky;//分钟，小时，天

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temporary_password_valid_time_dialog);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The unit words are looked up once and joined to each number below, so a wheel label's
        // language follows these string resources.
        minute = MyApplication.context.getString(R.string.minute);
        hours = MyApplication.context.getString(R.string.hours);
        sky = MyApplication.context.getString(R.string.sky);

        // The default equals the first wheel entry, so confirming without scrolling returns "5"
        // plus the minute label.
        valid_time = "5" + minute;

        valid_time_loop_vew = findViewById(R.id.valid_time_loop_vew);
        valid_time_loop_vew.setNotLoop();//设置不循环滚动
        valid_time_loop_vew.setTextSize(15);
        // The list order is the wheel order: index 3, for example, is "1" plus the hours label.
        stringList.add("5" + minute);
        stringList.add("15" + minute);
        stringList.add("30" + minute);
        stringList.add("1" + hours);
        stringList.add("3" + hours);
        stringList.add("1" + sky);
        stringList.add("2" + sky);
        stringList.add("3" + sky);
        stringList.add("4" + sky);
        stringList.add("5" + sky);
        stringList.add("6" + sky);
        stringList.add("7" + sky);
        valid_time_loop_vew.setItems(stringList);
        valid_time_loop_vew.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index is resolved against the same list passed to setItems, so the list must
                // not change after setItems.
                valid_time = stringList.get(index);
            }
        });

        text_queren = findViewById(R.id.text_queren);
        text_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("valid_time", valid_time);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        text_quxiao = findViewById(R.id.text_quxiao);
        text_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set here, so the caller's onActivityResult sees RESULT_CANCELED
                // with no data.
                finish();
            }
        });
    }
}
