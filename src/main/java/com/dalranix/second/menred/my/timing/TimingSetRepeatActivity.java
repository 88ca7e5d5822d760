/*
 * Shows one checkbox per weekday. It ticks the boxes from the incoming list and, on confirm, sends
 * back the ticked positions as strings.
 */
package com.dalranix.second.menred.my.timing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;

/**
 * Picks the weekdays a schedule repeats on. It gets and returns them under "RepeatList" as
 * strings of the weekday numbers, 0 for Sunday to 6 for Saturday; none picked means run once.
 */
public class TimingSetRepeatActivity extends BaseActiivty implements View.OnClickListener {

    /**
     * The array index is the weekday number that is stored. For example, index 0 is repeat_sunday,
     * so reordering these ids changes what every saved value means.
     */
    private final int[] dayIds = {R.id.repeat_sunday, R.id.repeat_monday, R.id.repeat_tuesday,
            R.id.repeat_wednesday, R.id.repeat_thursday, R.id.repeat_friday, R.id.repeat_saturday};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_set_repeat_activity);
        findViewById(R.id.relativeLayout_back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        // A missing extra leaves every box unticked. Values outside "0" to "6" match no box and
        // are dropped. For example, ["3","1"] ticks Wednesday and Monday.
        ArrayList<String> repeatList = getIntent().getStringArrayListExtra("RepeatList");
        for (int i = 0; i < dayIds.length; i++) {
            ((CheckBox) findViewById(dayIds[i])).setChecked(repeatList != null && repeatList.contains(String.valueOf(i)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add) {
            // The result is always in ascending order, whatever the order of the input. For
            // example, ["3","1"] comes back as ["1","3"].
            ArrayList<String> repeatList = new ArrayList<>();
            for (int i = 0; i < dayIds.length; i++) {
                if (((CheckBox) findViewById(dayIds[i])).isChecked()) {
                    repeatList.add(String.valueOf(i));
                }
            }
            // RESULT_OK is sent even when no box is ticked, and then the list is empty rather than
            // missing.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("RepeatList", repeatList));
        }
        // Any other click, the back button included, finishes without setResult, so the caller
        // gets RESULT_CANCELED.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
