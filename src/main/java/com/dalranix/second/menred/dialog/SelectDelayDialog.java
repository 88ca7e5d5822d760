/*
 * Works as a bottom-sheet delay picker: a non-looping wheel of sixteen durations, from 0 seconds
 * to 10 minutes. The wheel's listener keeps selecttext equal to the last label selected. Confirm
 * returns that label under "selecttext" with RESULT_OK, while cancel returns nothing. finish is
 * overridden so that both exits close without a transition animation.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 延时选择对话框
 */
public class SelectDelayDialog extends BaseActiivty implements View.OnClickListener {
    LoopView mSelectYanShiLoopView;
    List<String> items = new ArrayList<>();
    TextView mTextcancel;
    TextView mTextMakeSure;
    /**
     * Replaced in onCreate by the seconds0 resource. If the user confirms without moving the
     * wheel, that resource text is returned, not items.get(0).
     */
    String selecttext = "0秒";
    String second;
    String minute;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_yan_shi);
        // Docks the window at the bottom of the screen and stretches it to full width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mSelectYanShiLoopView = findViewById(R.id.SelectYanShiLoopView);
        mTextcancel = findViewById(R.id.text_cancel);
        mTextMakeSure = findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectYanShiLoopView.setTextSize(13);
        // The wheel stops at both ends instead of wrapping from 10 minutes back to 0 seconds.
        mSelectYanShiLoopView.setNotLoop();
        selecttext = MyApplication.context.getString(R.string.seconds0);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        initItem();
        mSelectYanShiLoopView.setItems(items);
        mSelectYanShiLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selecttext = items.get(index);
            }
        });
        mSelectYanShiLoopView.setCurrentPosition(0);
    }

    /**
     * Each label is the number followed directly by the unit resource text. The list holds eleven
     * one-second steps from 0 to 10, then 30 seconds, then 1, 3, 5 and 10 minutes, sixteen in all.
     * So index 11 is 30 plus second and index 12 is 1 plus minute.
     */
    private void initItem() {
        items.add(0 + second);
        items.add(1 + second);
        items.add(2 + second);
        items.add(3 + second);
        items.add(4 + second);
        items.add(5 + second);
        items.add(6 + second);
        items.add(7 + second);
        items.add(8 + second);
        items.add(9 + second);
        items.add(10 + second);
        items.add(30 + second);
        items.add(1 + minute);
        items.add(3 + minute);
        items.add(5 + minute);
        items.add(10 + minute);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish to suppress the exit animation on every close path,
        // including cancel and confirm.
        overridePendingTransition(0, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                // Cancel skips setResult, so the caller gets RESULT_CANCELED and no extra.
                finish();
                break;
            case R.id.text_make_sure:
                Intent intent = new Intent();
                intent.putExtra("selecttext", selecttext);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
