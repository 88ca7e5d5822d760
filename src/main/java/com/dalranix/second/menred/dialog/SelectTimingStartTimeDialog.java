/*
 * Shows a time picker whose three wheels, despite their year, month and day names, hold an am/pm
 * choice, the 24 hours "00" to "23" and the 60 minutes "00" to "59". The hour and minute wheels
 * start at the "StartTime" extra in hours:minutes form, or at the current time when that extra is
 * missing or empty. Moving the am/pm wheel jumps the hour wheel, and moving the hour wheel flips
 * am/pm. Confirming reads the two wheels' indices and returns them zero-padded as "Hours" and
 * "Minutes".
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.util.TimeUtil;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectTimingStartTimeDialog extends AppCompatActivity implements View.OnClickListener {

    /**
     * Localized labels for the two entries of the first wheel.
     */
    String am, pm;
    LoopView mYearLoopView;
    LoopView mMonthLoopView;
    LoopView mDayLoopView;

    /**
     * Despite their names, these hold the hour and minute text. Both are recomputed from the
     * wheels on confirm.
     */
    String mSelectMonth = "";
    String mSelectDay = "";

    TextView mTextMakeSure, mTextCancel;

    /**
     * These are filled once in onCreate. In hours and minutes each index equals its number, which
     * lets wheel positions and selected indices stand for the values directly.
     */
    List<String> morning_afternoon = new ArrayList<>();
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_timing_start_dialog);
        am = MyApplication.context.getString(R.string.am);
        pm = MyApplication.context.getString(R.string.pm);
        mYearLoopView = (LoopView) findViewById(R.id.YearLoopView);
        mMonthLoopView = (LoopView) findViewById(R.id.MonthLoopView);
        mDayLoopView = (LoopView) findViewById(R.id.DayLoopView);
        mYearLoopView.setNotLoop();
        mMonthLoopView.setNotLoop();
        mDayLoopView.setNotLoop();

        mYearLoopView.setScaleY(1.3f);
        mMonthLoopView.setScaleY(1.3f);
        mDayLoopView.setScaleY(1.3f);
        mDayLoopView.setTextSize(15f);
        mMonthLoopView.setTextSize(15f);
        mYearLoopView.setTextSize(15f);

        morning_afternoon.add(am);
        morning_afternoon.add(pm);
        // Pads to two digits, so 7 becomes "07". This keeps entries the same width and matches the
        // format returned on confirm.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(String.valueOf(i));
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(String.valueOf(i));
            }
        }
        mYearLoopView.setItems(morning_afternoon);
        mMonthLoopView.setItems(hours);
        mDayLoopView.setItems(minutes);
        mYearLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Choosing am puts the hour at index 0 ("00"); choosing pm puts it at index 13
                // ("13").
                if (index == 0) {
                    mMonthLoopView.setCurrentPosition(0);
                } else if (index == 1) {
                    mMonthLoopView.setCurrentPosition(13);
                }
            }
        });
        mMonthLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Hours 13 to 23 select pm and hours 0 to 11 select am. Index 12 changes neither,
                // so the am/pm wheel keeps its current entry.
                if (index > 12) {
                    mYearLoopView.setCurrentPosition(1);
                } else if (index < 12) {
                    mYearLoopView.setCurrentPosition(0);
                }
            }
        });
        mDayLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Records the minute padded. onClick recomputes mSelectDay from the wheel before
                // returning it.
                if (index < 10) {
                    mSelectDay = "0" + index;
                } else {
                    mSelectDay = String.valueOf(index);
                }
            }
        });

        mTextMakeSure = (TextView) findViewById(R.id.TextMakeSure);
        mTextCancel = (TextView) findViewById(R.id.TextCancel);

        mTextCancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);

        // A present, non-empty extra wins. Otherwise TimeUtil formats the current time, which
        // setTime must be able to split on a colon.
        String startTime = getIntent().getStringExtra("StartTime");
        if (startTime != null && startTime.length() > 0) {
            setTime(startTime);
        } else {
            setTime(TimeUtil.getCurrentDateHHMM(new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Needs exactly two colon-separated parts: "08:30" moves the hour wheel to index 8 and the
     * minute wheel to index 30. Any other part count leaves both wheels alone, and a non-numeric
     * part makes parseInt throw NumberFormatException. The am/pm wheel is not moved here.
     */
    private void setTime(String time) {
        if (time != null) {
            String[] times = time.split(":");
            if (times != null && times.length == 2) {
                int selectHour = Integer.parseInt(times[0]);
                int selectMinute = Integer.parseInt(times[1]);
                mMonthLoopView.setCurrentPosition(selectHour);
                mDayLoopView.setCurrentPosition(selectMinute);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel sets no result, so the caller receives RESULT_CANCELED.
            case R.id.TextCancel:
                finish();
                break;
            case R.id.TextMakeSure:
                // getSelectedItem gives an index, which equals the hour or minute because both
                // lists count up from 0. For example, index 7 becomes "07".
                int selectHour = mMonthLoopView.getSelectedItem();
                int selectMinute = mDayLoopView.getSelectedItem();
                if (selectHour < 10) {
                    mSelectMonth = "0" + selectHour;
                } else {
                    mSelectMonth = String.valueOf(selectHour);
                }
                if (selectMinute < 10) {
                    mSelectDay = "0" + selectMinute;
                } else {
                    mSelectDay = String.valueOf(selectMinute);
                }
                Intent intent = new Intent();
                intent.putExtra("Hours", mSelectMonth);
                intent.putExtra("Minutes", mSelectDay);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
