/*
 * Shows a full-width picker activity anchored to the bottom of the screen, with a wheel offering a
 * "no action" entry followed by whole-degree Celsius values. The range comes from the "min_value"
 * and "max_value" string extras and falls back to 5 to 35 when either is missing or empty. The
 * wheel listener keeps selecttext as the chosen entry with its ℃ suffix removed. Confirm returns
 * that text as a result, and cancel finishes without one.
 */
package com.dalranix.second.menred.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/*
 *选择温度
 * */
public class SelectTemperatureDialog extends BaseActiivty implements View.OnClickListener {
    LoopView mSelectWenDuLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;
    TextView title;
    String max;
    String min;

    /**
     * Wheel entries: index 0 is always the no-action label, followed by temperatures in ascending
     * order, so a wheel index maps straight to a list index.
     */
    List<String> items = new ArrayList<>();

    /*
     *选择的文字
     * */
    String selecttext = "";
    String noAction;
    String setUp;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wen_du);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        Intent intent = getIntent();
        min = intent.getStringExtra("min_value");
        max = intent.getStringExtra("max_value");
        noAction = MyApplication.context.getString(R.string.noAction);
        setUp = MyApplication.context.getString(R.string.setUp);
        selecttext = noAction;

        mSelectWenDuLoopView = (LoopView) findViewById(R.id.SelectWenDuLoopView);
        mTextcancel = (TextView) findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        mSelectWenDuLoopView.setTextSize(13);
        mSelectWenDuLoopView.setNotLoop();
        // Position 0 is the no-action entry, which matches the initial value of selecttext.
        mSelectWenDuLoopView.setCurrentPosition(0);
        // items must be filled before setItems hands the list to the wheel.
        initItem();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Example: "22℃" split on ℃ gives ["22"], so selecttext becomes "22". The
                // no-action label has no ℃ and is kept whole.
                selecttext = items.get(index);
                if (selecttext != null && selecttext.contains("℃")) {
                    String[] selecttextArray = selecttext.split("℃");
                    if (selecttextArray != null && selecttextArray.length > 0) {
                        selecttext = selecttextArray[0];
                    }
                }
            }
        });
    }

    private void initItem() {
        items.add(noAction);
        if (!TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
            // Integer.valueOf throws NumberFormatException if either extra is not a plain integer.
            // With min "10" and max "30" the loop adds 10℃ through 30℃ inclusive, 21 entries. If
            // min is greater than max it adds nothing, and only the no-action entry remains.
            int miniValue = Integer.valueOf(min);
            int maxValue = Integer.valueOf(max);
            for (int i = miniValue; i < maxValue + 1; i++) {
                String value = i + "℃";
                items.add(value);
            }
        } else {
            // Fallback range when either extra is missing or empty: 31 entries from 5℃ to 35℃.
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
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations right after finish removes the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                Intent intent = new Intent();
                // The value is either the no-action label or a bare number string with no unit.
                intent.putExtra("selecttext", selecttext);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
