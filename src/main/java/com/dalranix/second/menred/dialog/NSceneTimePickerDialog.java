/*
 * Lets the user pick a delay as hours, minutes and seconds on three non-looping wheels, and
 * returns it as zero-padded strings. The wheels named Year, Month and Day hold hours 00–23,
 * minutes 00–59 and seconds 00–59, and because each list starts at 0, a wheel's position equals
 * its value. Every scroll recomputes the total in seconds and rewrites the notice text. Confirming
 * checks the total, pads the three fields and returns them together with the caller's index1. The
 * isFirstDelay extra decides whether a zero delay is allowed.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class NSceneTimePickerDialog extends AppCompatActivity implements View.OnClickListener {

    String mSelectYear = "";
    String mSelectMonth = "";
    String mSelectDay = "";

    LoopView mYearLoopView, mMonthLoopView, mDayLoopView;
    List<String> morning_afternoon = new ArrayList<>();
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    List<String> seconds = new ArrayList<>();

    TextView mTextCancel, mTextMakeSure, mTextDelayMark;

    String am;
    String pm;

    boolean isFirstDelay = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nscene_select_time_picker_dialog);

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
        //获取时间信息
        int hmax = 24;
        int minmax = 60;
        int mSmax = 60;

        // Labels are padded to two digits, so position 5 shows "05"; setTime and getTime rely on
        // each position matching its numeric value.
        for (int i = 0; i < hmax; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(String.valueOf(i));
            }
        }
        for (int i = 0; i < minmax; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(String.valueOf(i));
            }
        }
        for (int i = 0; i < mSmax; i++) {
            if (i < 10) {
                seconds.add("0" + i);
            } else {
                seconds.add(String.valueOf(i));
            }
        }
        mYearLoopView.setItems(hours);
        mMonthLoopView.setItems(minutes);
        mDayLoopView.setItems(seconds);
        // 滚动监听
        mYearLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                freshDelayMark();
            }
        });
        mMonthLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                freshDelayMark();
            }
        });
        mDayLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                freshDelayMark();
            }
        });
        mTextDelayMark = (TextView) findViewById(R.id.delay_mark_tv);
        mTextMakeSure = (TextView) findViewById(R.id.TextMakeSure);
        mTextCancel = (TextView) findViewById(R.id.TextCancel);
        mTextCancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        // Defaults to true when absent. A non-first delay starts at one second because a zero
        // total is rejected for it on confirm.
        isFirstDelay = getIntent().getBooleanExtra("isFirstDelay", true);
        if (isFirstDelay) {
            setTime("00:00:00");
        } else {
            setTime("00:00:01");
        }
        freshDelayMark();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * @param time
     * @Desc 传入需要选中的时间
     */
    private void setTime(String time) {
        if (time == null) {
            //不需要
        } else {
            // Expects "HH:MM:SS" and uses each part directly as a wheel position, so "00:00:01"
            // puts the seconds wheel on 01; any other number of parts leaves the wheels unchanged.
            String[] split = time.split(":");
            if (split != null && split.length == 3) {
                mYearLoopView.setCurrentPosition(Integer.parseInt(split[0]));
                mMonthLoopView.setCurrentPosition(Integer.parseInt(split[1]));
                mDayLoopView.setCurrentPosition(Integer.parseInt(split[2]));
            } else {
                //不需要
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextCancel:
                finish();
                break;

            case R.id.TextMakeSure:
                // Only a non-first delay must be non-zero; for the first delay a zero total is
                // accepted.
                if (!isFirstDelay && getTime() == 0) {
                    Toast.makeText(this, R.string.delay_time_setting_warn, Toast.LENGTH_SHORT).show();
                    return;
                }
                int yearSelectItem = mYearLoopView.getSelectedItem();
                int monthSelectItem = mMonthLoopView.getSelectedItem();
                int daySelectItem = mDayLoopView.getSelectedItem();
                // Pads to two digits to match the wheel labels, e.g. position 7 becomes "07".
                if (yearSelectItem < 10) {
                    mSelectYear = "0" + yearSelectItem;
                } else {
                    mSelectYear = String.valueOf(yearSelectItem);
                }
                if (monthSelectItem < 10) {
                    mSelectMonth = "0" + monthSelectItem;
                } else {
                    mSelectMonth = String.valueOf(monthSelectItem);
                }
                if (daySelectItem < 10) {
                    mSelectDay = "0" + daySelectItem;
                } else {
                    mSelectDay = String.valueOf(daySelectItem);
                }
                Intent intent = new Intent();
                intent.putExtra("Hours", mSelectYear);
                intent.putExtra("Minutes", mSelectMonth);
                intent.putExtra("Seconds", mSelectDay);
                // index1 from the launching intent (0 if absent) is returned unchanged.
                int index1 = getIntent().getIntExtra("index1", 0);
                intent.putExtra("index1", index1);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                //不需要
                break;
        }
    }

    /**
     * For a first delay, zero shows the immediate notice and anything else shows the duration plus
     * a suffix. For a later delay, zero shows the warning and anything else shows a prefix, the
     * duration and the suffix.
     */
    private void freshDelayMark() {
        StringBuilder sb = new StringBuilder();
        int time = getTime();

        if (isFirstDelay) {
            if (time == 0) {
                sb.append(getString(R.string.interval_notice_immediately));
            } else {
                sb.append(getTimeText(time));
                sb.append(getString(R.string.interval_notice_houzhixing));
            }
        } else {
            if (time == 0) {
                sb.append(getString(R.string.delay_time_setting_warn));
            } else {
                sb.append(getString(R.string.interval_notice_shanggedongzuo));
                sb.append(getTimeText(time));
                sb.append(getString(R.string.interval_notice_houzhixing));
            }
        }
        mTextDelayMark.setText(sb.toString());
    }

    private String getTimeText(int time) {
        // Splits seconds into hours, minutes and seconds, leaving out the leading zero units: 45
        // gives 45秒, 75 gives 1分15秒, 3723 gives 1时2分3秒, and 3600 gives 1时0分0秒.
        int house = time / 3600;
        int minute = time % 3600 / 60;
        int seconds = time % 60;

        if (time < 60) {
            return time + "秒";
        } else if (time >= 60 && time < 3600) {
            return minute + "分" + seconds + "秒";
        } else {
            return house + "时" + minute + "分" + seconds + "秒";
        }
    }

    private int getTime() {
        //获取时间信息
        int yearSelectItem = mYearLoopView.getSelectedItem();
        // Total seconds from the wheel positions, e.g. 01:02:03 gives 3600 + 120 + 3 = 3723.
        int hour = yearSelectItem * 3600;
        int minute = mMonthLoopView.getSelectedItem() * 60;
        int daySelectItem = mDayLoopView.getSelectedItem();
        int second = daySelectItem;
        return hour + minute + second;
    }
}
