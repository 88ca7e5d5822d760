/*
 * Bottom-anchored wheel for choosing a brightness value. The "tiaoguangordengguang" extra picks
 * the items: 0 gives noAction and "0", 1 gives noAction then "0%" to "100%", and any other value,
 * including the default -1, leaves the wheel empty. The selection listener keeps selecttext
 * current, confirm returns it with RESULT_OK, and cancel returns nothing.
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

/**
 * Brightness picker that returns "selecttext": "" for the no-action entry, otherwise the number
 * without "%". Confirm tapped before any selection callback returns noAction, the entry shown.
 */
public class SelectLiangDuDialog extends AppCompatActivity implements View.OnClickListener {
    LoopView mSelectYanShiLoopView;
    TextView mTextcancel, mTextMakeSure;
    List<String> items = new ArrayList<>();
    String selecttext, noAction;
    /**
     * Read from the intent in onCreate, falling back to -1 when the extra is absent.
     */
    int tiaoguangordengguang = 0;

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
        mSelectYanShiLoopView.setTextSize(13);
        mSelectYanShiLoopView.setNotLoop();
        mSelectYanShiLoopView.setCurrentPosition(0);
        Intent intent = getIntent();
        tiaoguangordengguang = intent.getIntExtra("tiaoguangordengguang", -1);
        if (tiaoguangordengguang == 0) {
            initItem();
        } else if (tiaoguangordengguang == 1) {
            initItem2();
        }
        mSelectYanShiLoopView.setItems(items);
        mSelectYanShiLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Index 0 holds the noAction entry in both item lists, which is why it maps to an
                // empty string.
                if (index == 0) {
                    selecttext = "";
                } else {
                    selecttext = items.get(index);
                }

                // Strips the percent sign: "45%" splits into ["45"], so selecttext becomes "45";
                // the plain "0" item has no "%" and is kept as is.
                if (selecttext != null && selecttext.contains("%")) {
                    String[] split = selecttext.split("%");
                    if (split != null && split.length > 0) {
                        selecttext = split[0];
                    }
                }
            }
        });
    }

    private void initItem2() {
        //先添加无动作
        items.add(noAction);
        // 101 passes give 0 to 100 inclusive, so the list holds 102 entries and wheel index i+1 is
        // "i%".
        for (int i = 0; i < 101; i++) {
            items.add(String.valueOf(i) + "%");
        }
    }

    private void initItem() {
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
                // With an empty wheel no selection callback fires, so confirm still returns the
                // noAction text.
                intent.putExtra("selecttext", selecttext);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
