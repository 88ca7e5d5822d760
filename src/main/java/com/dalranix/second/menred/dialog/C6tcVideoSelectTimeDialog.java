/*
 * A bottom, full-width date picker with three non-looping wheels for years, months and days, whose
 * labels are a number plus a localized suffix. It starts on today's date, which TimeUtil supplies
 * in slash-separated form. The day wheel's items depend on the selected month label and on
 * mCurrentYear, so the month and year listeners rebuild the day list and re-place the day wheel on
 * every change. Cancel finishes with no result set. Confirm strips the suffixes and returns Year,
 * Month and Day extras with RESULT_OK.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.util.TimeUtil;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class C6tcVideoSelectTimeDialog extends AppCompatActivity implements View.OnClickListener {
    String TAG = "C6tcVideoSelectTimeDialog";
    LoopView mYearLoopView;
    LoopView mMonthLoopView;
    LoopView mDayLoopView;
    TextView mTextCancel;
    TextView mTextMakeSure;
    /**
     * These are the item lists each wheel currently shows. The listeners index them by wheel
     * position, so each list must stay the one last passed to setItems.
     */
    List<String> years;
    List<String> months;
    List<String> days;
    /**
     * Selected labels, suffix included, for example "5" plus the month string; they stay empty
     * until getYearMonthDay fills them.
     */
    String mSelectYear = "";
    String mSelectMonth = "";
    String mSelectDay = "";
    String[] mTimeArray;
    /**
     * Numeric date parts. mCurrentYear starts as today's year and is replaced by the year wheel's
     * selection, and it alone decides February's length.
     */
    int mCurrentYear = 0;
    int mCurrentMonth = 0;
    int mCurrentDay = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Localized suffixes are appended to every label and stripped again on confirm, so initData
     * must run before any label is built.
     */
    private String year;
    private String month;
    private String day;

    /**
     * The order matters. Suffixes load before getYearMonthDay builds the selected labels. The
     * lists come after it, because the year range uses mCurrentYear and the day list uses
     * mSelectMonth. Each wheel is positioned only after its items are set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_time_dialog);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;//显示的位置，在底部
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;//再制定宽度为全屏
        initView();
        initData();
        initLoopViewScale();
        initLoopViewTextSize();
        initLoopViewNotLoop();
        getYearMonthDay();

        years = getYearLoopViewItems();
        mYearLoopView.setItems(years);
        months = getMonthLoopViewItems();
        mMonthLoopView.setItems(months);
        days = getDayLoopViewItems();
        mDayLoopView.setItems(days);
        setYearLoopPosition();
        setMonthLoopPosition();
        setDayLoopPosition();
        // A day selection only records the label and changes no other list.
        mDayLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                mSelectDay = days.get(i);

            }
        });
        mMonthLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                mSelectMonth = months.get(i);
                // Changing the month rebuilds the day list. If the previously selected day label
                // is missing from the new list, the last day of the month is selected instead.
                days = getDayLoopViewItems();
                mDayLoopView.setItems(days);
                if (!days.isEmpty() && !days.contains(mSelectDay)) {
                    mSelectDay = days.get(days.size() - 1);
                }
                setDayLoopPosition();
            }
        });
        mYearLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                mSelectYear = years.get(i);
                // The localized year suffix is split off to get the number, e.g. "2023" plus the
                // suffix gives 2023. mCurrentYear then decides February's length in the rebuilt
                // day list.
                String[] strings = mSelectYear.split(year);
                mCurrentYear = Integer.parseInt(strings[0]);
                days = getDayLoopViewItems();
                mDayLoopView.setItems(days);
                if (!days.isEmpty() && !days.contains(mSelectDay)) {
                    mSelectDay = days.get(days.size() - 1);
                }
                setDayLoopPosition();
            }
        });
        mTextCancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
    }

    /**
     * These come from the application context rather than this activity's wrapped context.
     */
    private void initData() {
        year = MyApplication.context.getString(R.string.year);
        month = MyApplication.context.getString(R.string.month);
        day = MyApplication.context.getString(R.string.day);
    }

    /**
     * 滚轮Y轴放大
     */
    private void initLoopViewScale() {
        mYearLoopView.setScaleY(1.3f);
        mMonthLoopView.setScaleY(1.3f);
        mDayLoopView.setScaleY(1.3f);
    }

    /**
     * 滚轮不循环
     */
    private void initLoopViewNotLoop() {
        mYearLoopView.setNotLoop();
        mMonthLoopView.setNotLoop();
        mDayLoopView.setNotLoop();
    }

    /**
     * 滚轮字体大小
     */
    private void initLoopViewTextSize() {
        mDayLoopView.setTextSize(15);
        mMonthLoopView.setTextSize(15);
        mYearLoopView.setTextSize(15);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mYearLoopView = (LoopView) findViewById(R.id.YearLoopView);
        mMonthLoopView = (LoopView) findViewById(R.id.MonthLoopView);
        mDayLoopView = (LoopView) findViewById(R.id.DayLoopView);
        mTextMakeSure = (TextView) findViewById(R.id.TextMakeSure);
        mTextCancel = (TextView) findViewById(R.id.TextCancel);
    }

    /**
     * 设置Day的位置
     */
    private void setDayLoopPosition() {
        // Linear search for the label equal to mSelectDay; if nothing matches, the wheel keeps its
        // current position. The month and year setters below work the same way.
        if (days != null) {
            int length = days.size();
            for (int i = 0; i < length; i++) {
                String day = days.get(i);
                if (day != null && day.equals(mSelectDay)) {
                    mDayLoopView.setCurrentPosition(i);
                }
            }
        }
    }


    /**
     * 设置月份的位置
     */
    private void setMonthLoopPosition() {
        if (months != null) {
            int length = months.size();
            for (int i = 0; i < length; i++) {
                String month = months.get(i);
                if (month != null && month.equals(mSelectMonth)) {
                    mMonthLoopView.setCurrentPosition(i);
                }
            }
        }
    }

    /**
     * 设置年份的当前位置
     */
    private void setYearLoopPosition() {
        if (years != null) {
            int length = years.size();
            for (int i = 0; i < length; i++) {
                String year = years.get(i);
                if (year != null && year.equals(mSelectYear)) {
                    mYearLoopView.setCurrentPosition(i);
                }
            }
        }
    }

    /**
     * 获取年月日
     */
    private void getYearMonthDay() {
        // Each part goes through parseInt, so a zero-padded "05" becomes 5. The label "5" plus the
        // month suffix then matches the unpadded labels the list methods build.
        String startTime = TimeUtil.getCurrentDate(System.currentTimeMillis()); //yyyy/MM/dd
        Log.e("SelectTimeDialog", startTime);
        // Without a slash nothing is set. mCurrentYear stays 0, which makes the year list empty,
        // and mSelectMonth stays empty, which makes the day list empty.
        if (startTime.contains("/")) {
            mTimeArray = startTime.split("/");
            if (mTimeArray != null) {
                mCurrentYear = Integer.parseInt(mTimeArray[0]);
                mCurrentMonth = Integer.parseInt(mTimeArray[1]);
                mCurrentDay = Integer.parseInt(mTimeArray[2]);

                mSelectYear = mCurrentYear + year;
                mSelectMonth = mCurrentMonth + month;
                mSelectDay = mCurrentDay + day;
            }
        }
    }

    /**
     * 获取年份所有内容
     */
    private List<String> getYearLoopViewItems() {
        List<String> years = new ArrayList<>();
        int startYear = 2000;

        // Years run from 2000 through mCurrentYear + 10, so the list holds mCurrentYear - 1989
        // items.
        for (int i = startYear; i < mCurrentYear + 11; i++) {
            years.add(i + year);
        }
        return years;
    }

    /**
     * 获取月份所有内容
     */
    private List<String> getMonthLoopViewItems() {
        List<String> months = new ArrayList<>();
        // Twelve labels, 1 through 12, each followed by the month suffix.
        for (int j = 1; j < 13; j++) {
            months.add(j + month);
        }
        return months;
    }

    /**
     * 获取天数所有内容
     */
    private List<String> getDayLoopViewItems() {
        List<String> days = new ArrayList<>();
        // The day count follows the selected month label. Months 1, 3, 5, 7, 8, 10 and 12 get 31
        // days, and months 4, 6, 9 and 11 get 30. Month 2 gets 29 when mCurrentYear is divisible
        // by 4 and 28 otherwise, because the loop bound is exclusive. A label that matches no
        // month, such as the initial empty string, gives an empty list.
        if (mSelectMonth.equals("1" + month)) {
            for (int l = 1; l < 32; l++) {
                days.add(l + day);
            }
        } else if (mSelectMonth.equals("2" + month)) {
            if (mCurrentYear % 4 == 0) {//2016 2020闰年
                for (int l = 1; l < 30; l++)
                    days.add(l + day);
            } else {
                for (int l = 1; l < 29; l++)
                    days.add(l + day);
            }
        } else if (mSelectMonth.equals("3" + month)) {
            for (int l = 1; l < 32; l++) {
                days.add(l + day);
            }
        } else if (mSelectMonth.equals("4" + month)) {
            for (int l = 1; l < 31; l++) {
                days.add(l + day);
            }
        } else if (mSelectMonth.equals("5" + month)) {
            for (int l = 1; l < 32; l++) {
                days.add(l + day);
            }
        } else if (mSelectMonth.equals("6" + month)) {
            for (int l = 1; l < 31; l++) {
                days.add(l + day);
            }
        } else if (mSelectMonth.equals("7" + month)) {
            for (int l = 1; l < 32; l++) {
                days.add(l + day);
            }
        } else if (mSelectMonth.equals("8" + month)) {
            for (int l = 1; l < 32; l++) {
                days.add(l + day);
            }
        } else if (mSelectMonth.equals("9" + month)) {
            for (int l = 1; l < 31; l++) {
                days.add(l + day);
            }
        } else if (mSelectMonth.equals("10" + month)) {
            for (int l = 1; l < 32; l++) {
                days.add(l + day);
            }
        } else if (mSelectMonth.equals("11" + month)) {
            for (int l = 1; l < 31; l++) {
                days.add(l + day);
            }
        } else if (mSelectMonth.equals("12" + month)) {
            for (int l = 1; l < 32; l++) {
                days.add(l + day);
            }
        }

        return days;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextCancel:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.TextMakeSure:
                Intent intent = new Intent();
                // replace drops the suffix, so the label "7" plus the month suffix becomes "7";
                // the extras hold the bare numbers as Strings.
                intent.putExtra("Year", mSelectYear.replace(year, ""));
                intent.putExtra("Month", mSelectMonth.replace(month, ""));
                intent.putExtra("Day", mSelectDay.replace(day, ""));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
