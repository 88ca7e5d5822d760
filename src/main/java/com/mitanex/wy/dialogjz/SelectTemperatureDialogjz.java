/*
 * Shows a full-width window pinned to the bottom with a wheel for picking either a leading
 * no-action entry or a temperature from 5℃ to 35℃, and returns the pick to the caller as an
 * activity result. The wheel listener keeps selecttext current with the ℃ suffix removed. The
 * confirm button sends selecttext back under "selecttext" with RESULT_OK, while cancel only
 * finishes.
 */
package com.mitanex.wy.dialogjz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择温度
 */

public class SelectTemperatureDialogjz extends BaseActiivtyjz implements View.OnClickListener {
    LoopView mSelectWenDuLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;
    TextView title;

    /**
     * Wheel entries: index 0 is the noAction text and indexes 1 to 31 are 5℃ to 35℃, so index i
     * maps to i + 4 degrees.
     */
    List<String> items = new ArrayList<>();
    /**
     * Value sent back on confirm. It starts as the noAction text, so confirming without scrolling
     * returns that text.
     */
    String selecttext = "";
    String noAction = "";
    String setUp = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wen_du);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;   //设置在底部
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT; //设置dialog宽度为屏幕宽度


        noAction = MyApplication.context.getString(R.string.noAction);
        setUp = MyApplication.context.getString(R.string.setUp);
        selecttext = noAction;
        mSelectWenDuLoopView = (LoopView) findViewById(R.id.SelectWenDuLoopView);
        mTextcancel = (TextView) findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);

        mSelectWenDuLoopView.setTextSize(13);
        // The wheel does not wrap around, and it starts on index 0, the noAction entry, which
        // matches the initial selecttext.
        mSelectWenDuLoopView.setNotLoop();
        mSelectWenDuLoopView.setCurrentPosition(0);

        initItem();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Strips the unit by splitting on ℃; for example, "22℃" gives ["22"], so
                // selecttext becomes "22". The length check keeps the full text if the split
                // yields no parts, and an entry without ℃ is kept as it is.
                selecttext = items.get(index);
                if (selecttext != null) {
                    if (selecttext.contains("℃")) {
                        String[] selecttexts = selecttext.split("℃");
                        if (selecttexts != null &&selecttexts.length >0) {
                            selecttext = selecttexts[0];
                        }
                    }
                }
            }
        });
    }

    private void initItem() {
        items.add(noAction);

        items.add("5℃");
        items.add("6℃");
        items.add("7℃");
        items.add("8℃");
        items.add("9℃");
        items.add("10℃");
        items.add("11℃");
        items.add("12℃");
        items.add("13℃");
        items.add("14℃");
        items.add("15℃");
        items.add("16℃");
        items.add("17℃");
        items.add("18℃");
        items.add("19℃");
        items.add("20℃");
        items.add("21℃");
        items.add("22℃");
        items.add("23℃");
        items.add("24℃");
        items.add("25℃");
        items.add("26℃");
        items.add("27℃");
        items.add("28℃");
        items.add("29℃");
        items.add("30℃");
        items.add("31℃");
        items.add("32℃");
        items.add("33℃");
        items.add("34℃");
        items.add("35℃");
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the transition when the window closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                // No result is set, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.text_make_sure:
                Intent intent = new Intent();
                // Carries either the noAction text or bare digits such as "22".
                intent.putExtra("selecttext", selecttext);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
