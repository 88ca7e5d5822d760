/*
 * Bottom-anchored brightness picker that returns the chosen value as text. The intent's
 * tiaoguangordengguang extra decides which item list fills the LoopView. The selection listener
 * keeps selecttext current and strips any percent sign. Confirm sends selecttext back under the
 * selecttext extra with RESULT_OK; cancel finishes without a result.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯光亮度
 */

public class SelectLiangDuDialogjz extends AppCompatActivity implements View.OnClickListener {

    LoopView mSelectYanShiLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;
    /**
     * When a list is built, index 0 holds the noAction label, and the listener treats that index
     * specially.
     */
    List<String> items = new ArrayList<>();
    /**
     * noAction is returned if the user confirms without moving the picker.
     */
    String selecttext;

    // 1: 0%~100% 列表, 0: 只有 0
    int tiaoguangordengguang = 0;

    /**
     * Localized label loaded in onCreate; it is also the starting value of selecttext.
     */
    String noAction;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_liang_du);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        noAction = MyApplication.context.getString(R.string.noAction);
        selecttext = noAction;
        mSelectYanShiLoopView = (LoopView) findViewById(R.id.SelectYanShiLoopView);
        mTextcancel = (TextView) findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectYanShiLoopView.setTextSize(13.0f);
        mSelectYanShiLoopView.setNotLoop();
        mSelectYanShiLoopView.setCurrentPosition(0);
        // A missing extra yields -1, and any value other than 0 or 1 leaves items empty. The
        // picker then shows nothing and confirm returns noAction.
        tiaoguangordengguang = getIntent().getIntExtra("tiaoguangordengguang", -1);
        if (tiaoguangordengguang == 0) {
            initItem();
        } else if (tiaoguangordengguang == 1) {
            initItem2();
        }
        mSelectYanShiLoopView.setItems(items);
        mSelectYanShiLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                // Choosing the noAction row reports an empty string. This differs from confirming
                // without ever moving the picker, where selecttext is still noAction.
                if (index == 0) {
                    selecttext = "";
                } else {
                    selecttext = items.get(index);
                }
                if (selecttext != null) {
                    // Example: index 51 in the percent list is "50%", and splitting on % gives
                    // ["50"], so "50" is kept. The plain "0" item of the short list has no % and
                    // passes through unchanged.
                    if (selecttext.contains("%")) {
                        String[] date = selecttext.split("%");
                        if (date != null && date.length > 0) {
                            selecttext = date[0];
                        }
                    }

                }
            }
        });

    }


    private void initItem2() {
        items.add(noAction);
        // Adds 101 entries, 0% through 100%. With the leading noAction row the list has 102 items,
        // and index n maps to (n - 1)%.
        for (int i = 0; i < 101; i++) {
            items.add(String.valueOf(i) + "%");
        }
    }

    private void initItem() {
        // Short list: only the noAction row and a single 0 value.
        items.add(noAction);
        items.add("0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                Intent intent = new Intent();
                // The extra holds noAction, an empty string or a bare number string, depending on
                // what was picked.
                intent.putExtra("selecttext", selecttext);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
