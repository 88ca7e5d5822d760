/*
 * Presents a bottom-anchored, full-width picker with a single non-looping wheel of three localized
 * sound levels: mute, moderate and high, in that order. Whichever entry is selected when confirm
 * is tapped is returned as display text under the "selecttext" extra. Cancel finishes with no
 * result set.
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

public class SelectVolumeDialog extends AppCompatActivity implements View.OnClickListener {


    LoopView mSelectYanShiLoopView;
    List<String> items = new ArrayList<>();
    TextView mTextcancel, mTextMakeSure;
    /**
     * Starts as the first level shown by the wheel and is updated by the wheel listener.
     */
    String selecttext = "";
    String mute, moderate, highPitch;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_yi_liang);
        // Changing these window layout attributes places the screen along the bottom edge at full
        // width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        mute = MyApplication.context.getString(R.string.mute);
        moderate = MyApplication.context.getString(R.string.moderate);
        highPitch = MyApplication.context.getString(R.string.highPitch);
        mSelectYanShiLoopView = (LoopView) findViewById(R.id.SelectYanShiLoopView);
        mTextcancel = (TextView) findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);

        mSelectYanShiLoopView.setTextSize(13f);
        mSelectYanShiLoopView.setNotLoop();
        // This is set before the items exist, so the wheel starts at its first entry once setItems
        // installs the list.
        mSelectYanShiLoopView.setCurrentPosition(0);
        initItem();
        // initItem must run first, or get(0) on the still-empty list throws
        // IndexOutOfBoundsException.
        selecttext = items.get(0);
        mSelectYanShiLoopView.setItems(items);
        mSelectYanShiLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Indices follow the initItem order, so 0 is mute, 1 moderate and 2 high pitch.
                selecttext = items.get(index);
            }
        });
    }

    private void initItem() {
        items.add(mute);
        items.add(moderate);
        items.add(highPitch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                Intent intent = new Intent();
                // The result is the localized label, not an index. A caller must compare it with
                // the same string resources to tell which level was chosen.
                intent.putExtra("selecttext", selecttext);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
