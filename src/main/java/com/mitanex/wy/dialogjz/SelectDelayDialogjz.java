/*
 * A bottom sheet with a wheel of delay labels, from "0" through "10" seconds, then 30 seconds,
 * then 1, 3, 5 and 10 minutes. The wheel's selection listener keeps selecttext in step with the
 * current item. Confirm returns that label as "selecttext" with RESULT_OK. Cancel closes without a
 * result. Both paths close through the overridden finish, which removes the transition animation.
 */
package com.mitanex.wy.dialogjz;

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

public class SelectDelayDialogjz extends BaseActiivtyjz implements View.OnClickListener{
    LoopView mSelectYanShiLoopView;
    TextView mTextMakeSure;
    TextView mTextcancel;
    String minute;
    String second;
    List<String> items = new ArrayList<String>();
    /**
     * Replaced in onCreate by the seconds0 resource. Until the wheel reports a selection, confirm
     * returns that resource string.
     */
    String selecttext = "0秒";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_yan_shi);

        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        mSelectYanShiLoopView = findViewById(R.id.SelectYanShiLoopView);
        mTextcancel = findViewById(R.id.text_cancel);
        mTextMakeSure = findViewById(R.id.text_make_sure);

        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);

        //设置文字大小
        mSelectYanShiLoopView.setTextSize(13);
        mSelectYanShiLoopView.setNotLoop();

        // second and minute must be loaded before initItem runs, because each label is built by
        // appending one of them to a number.
        selecttext = MyApplication.context.getString(R.string.seconds0);
          second = MyApplication.context.getString(R.string.second);
          minute = MyApplication.context.getString(R.string.minute);

        initItem();
        // The wheel receives sixteen labels: eleven for 0 to 10 seconds, one for 30 seconds and
        // four for minutes.
        mSelectYanShiLoopView.setItems(items);
        mSelectYanShiLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index from the wheel indexes items directly. For example, index 12 gives "1"
                // plus the minute unit.
                selecttext = items.get(index);
            }
        });
        mSelectYanShiLoopView.setCurrentPosition(0);

    }

    private void initItem() {
        items.add("0"+second);
        items.add("1"+second);
        items.add("2"+second);
        items.add("3"+second);
        items.add("4"+second);
        items.add("5"+second);
        items.add("6"+second);
        items.add("7"+second);
        items.add("8"+second);
        items.add("9"+second);
        items.add("10"+second);

        items.add("30"+second);
        items.add("1"+minute);
        items.add("3"+minute);
        items.add("5"+minute);
        items.add("10"+minute);

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 disables the enter and exit animations, so the sheet disappears at once.
        overridePendingTransition(0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // The result carries the display label, such as "30" plus the second unit, not a
                // numeric duration.
                Intent dataIntent = new Intent();
                dataIntent.putExtra("selecttext",selecttext);
                setResult(RESULT_OK,dataIntent);
                finish();

                break;
        }
    }
}
