/*
 * Runs as a date-picker screen with three non-looping wheels for year, month and day, where each
 * entry is a number followed by a localized unit suffix. On creation it reads today from TimeUtil,
 * builds a year range, the twelve months and the day count for the selected month, and points each
 * wheel at today. Changing the month or year rebuilds the day wheel. If the chosen day no longer
 * exists, it moves back to that month's last day. Confirming returns the three selections as
 * "Year", "Month" and "Day" extras with the suffixes removed. Cancelling only finishes.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import java.util.List;

public class SelectTimeDialog extends AppCompatActivity implements View.OnClickListener {
    String TAG = "SelectTimeDialog";
    LoopView mYearLoopView;
    LoopView mMonthLoopView;
    LoopView mDayLoopView;
    TextView mTextCancel, mTextMakeSure;

    /**
     * These are the display strings shown by the three wheels. days is replaced whenever the month
     * or year changes, so listeners must read the current list, not a copy taken earlier.
     */
    List<String> years;
    List<String> months;
    List<String> days;

    /**
     * Holds the year, month and day parts of the current date in that order. It is set only when
     * the date string contains a slash.
     */
    String[] mTimeArray;

    /**
     * Selections are kept as full display text, number plus suffix, so they can be matched against
     * wheel entries with equals. The suffixes are stripped only on confirm.
     */
    String mSelectYear = "";
    String mSelectMonth = "";
    String mSelectDay = "";
    /**
     * mCurrentYear starts as today's year, but the year listener overwrites it, so February's
     * length follows the chosen year. The month and day values are only recorded.
     */
    int mCurrentYear = 0;
    int mCurrentMonth = 0;
    int mCurrentDay = 0;

    /**
     * Localized unit suffixes, loaded in initData. Every list entry and selection string is built
     * by appending one of them.
     */
    String year;
    String month;
    String day;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_time_dialog);
        // Order matters here. Views must be bound first, and the suffixes must be loaded before
        // getYearMonthDay builds the selection strings. The current date must be read before the
        // lists are built, because the year range and day count depend on mCurrentYear and
        // mSelectMonth.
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
        // Positions are set after setItems so each index refers to the list just installed. A
        // selection not found in its list leaves that wheel where it was.
        setYearLoopPosition();
        setMonthLoopPosition();
        setDayLoopPosition();
        mDayLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectDay = days.get(index);
            }
        });
        mMonthLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectMonth = months.get(index);
                days = getDayLoopViewItems();
                mDayLoopView.setItems(days);
                if (!days.contains(mSelectDay)) {
                    mSelectDay = days.get(days.size() - 1);
                }
                setDayLoopPosition();
            }
        });
        mYearLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectYear = years.get(index);
                // split takes a regular expression, here the year suffix, and the first piece is
                // the number. So "2000"+year parses to 2000, which then drives the February check
                // in getDayLoopViewItems.
                String[] strings = mSelectYear.split(year);
                mCurrentYear = Integer.parseInt(strings[0]);
                days = getDayLoopViewItems();
                mDayLoopView.setItems(days);
                // The empty check covers a month selection that matches no entry, where
                // getDayLoopViewItems returns an empty list.
                if (!days.isEmpty() && !days.contains(mSelectDay)) {
                    mSelectDay = days.get(days.size() - 1);
                }
                setDayLoopPosition();
            }
        });
        mTextCancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
    }

    private void initData() {
        // The suffixes come from MyApplication.context, not from this activity's wrapped context.
        year = MyApplication.context.getString(R.string.year);
        month = MyApplication.context.getString(R.string.month);
        day = MyApplication.context.getString(R.string.day);
    }

    private void initLoopViewScale() {
        mYearLoopView.setScaleY(1.3f);
        mMonthLoopView.setScaleY(1.3f);
        mDayLoopView.setScaleY(1.3f);
    }

    private void initLoopViewNotLoop() {
        mYearLoopView.setNotLoop();
        mMonthLoopView.setNotLoop();
        mDayLoopView.setNotLoop();
    }

    private void initLoopViewTextSize() {
        mDayLoopView.setTextSize(15f);
        mMonthLoopView.setTextSize(15f);
        mYearLoopView.setTextSize(15f);
    }

    private void initView() {
        mYearLoopView = (LoopView) findViewById(R.id.YearLoopView);
        mMonthLoopView = (LoopView) findViewById(R.id.MonthLoopView);
        mDayLoopView = (LoopView) findViewById(R.id.DayLoopView);
        mTextMakeSure = (TextView) findViewById(R.id.TextMakeSure);
        mTextCancel = (TextView) findViewById(R.id.TextCancel);
    }

    /**
     * Scans every entry and moves the wheel to the one equal to mSelectDay. Entries are unique, so
     * at most one index matches, and no match leaves the wheel unchanged.
     */
    private void setDayLoopPosition() {
        if (days != null) {
            int size = days.size();
            for (int i = 0; i < size; i++) {
                String day = days.get(i);
                if (day != null && day.equals(mSelectDay)) {
                    mDayLoopView.setCurrentPosition(i);
                }
            }
        }
    }

    /**
     * Same scan as for days, matching mSelectMonth against the month entries.
     */
    private void setMonthLoopPosition() {
        if (months != null) {
            int size = months.size();
            for (int i = 0; i < size; i++) {
                String month = months.get(i);
                if (month != null && month.equals(mSelectMonth)) {
                    mMonthLoopView.setCurrentPosition(i);
                }
            }
        }
    }

    /**
     * Same scan, matching mSelectYear against the year entries.
     */
    private void setYearLoopPosition() {
        if (years != null) {
            int size = years.size();
            for (int i = 0; i < size; i++) {
                String year = years.get(i);
                if (year != null && year.equals(mSelectYear)) {
                    mYearLoopView.setCurrentPosition(i);
                }
            }
        }
    }

    /**
     * Expects TimeUtil to return year/month/day separated by slashes. Without a slash it returns
     * early, leaving the current values at 0 and the selections empty, so the year and day lists
     * come out empty. A non-numeric part makes parseInt throw.
     */
    private void getYearMonthDay() {
        String currentDate = TimeUtil.getCurrentDate(System.currentTimeMillis());
        Log.e(TAG, currentDate);
        if (currentDate.contains("/")) {
            mTimeArray = currentDate.split("/");
        } else {
            return;
        }
        if (mTimeArray != null) {
            mCurrentYear = Integer.parseInt(mTimeArray[0]);
            mCurrentMonth = Integer.parseInt(mTimeArray[1]);
            mCurrentDay = Integer.parseInt(mTimeArray[2]);
            // Converting the int to a string drops leading zeros, so a month part "03" becomes
            // "3"+month and matches the wheel entries.
            mSelectYear = mCurrentYear + year;
            mSelectMonth = mCurrentMonth + month;
            mSelectDay = mCurrentDay + day;
        }
    }

    private List<String> getYearLoopViewItems() {
        List<String> list = new ArrayList<>();
        // Runs from 2000 up to ten years past mCurrentYear inclusive. With mCurrentYear = Y, that
        // gives Y - 1989 entries.
        for (int i = 2000; i < mCurrentYear + 11; i++) {
            list.add(i + year);
        }
        return list;
    }

    private List<String> getMonthLoopViewItems() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            list.add(i + month);
        }
        return list;
    }

    private List<String> getDayLoopViewItems() {
        List<String> list = new ArrayList<>();
        // Days per month are 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for 4, 6, 9 and 11.
        // Month 2 gets 29 when mCurrentYear is divisible by 4 and 28 otherwise. A month string
        // that matches none of these gives an empty list.
        if (mSelectMonth.equals("1" + month)) {
            for (int i = 1; i < 32; i++) {
                list.add(i + day);
            }
        } else if (mSelectMonth.equals("2" + month)) {
            if (mCurrentYear % 4 == 0) {
                for (int i = 1; i < 30; i++) {
                    list.add(i + day);
                }
            } else {
                for (int i = 1; i < 29; i++) {
                    list.add(i + day);
                }
            }
        } else if (mSelectMonth.equals("3" + month)) {
            for (int i = 1; i < 32; i++) {
                list.add(i + day);
            }
        } else if (mSelectMonth.equals("4" + month)) {
            for (int i = 1; i < 31; i++) {
                list.add(i + day);
            }
        } else if (mSelectMonth.equals("5" + month)) {
            for (int i = 1; i < 32; i++) {
                list.add(i + day);
            }
        } else if (mSelectMonth.equals("6" + month)) {
            for (int i = 1; i < 31; i++) {
                list.add(i + day);
            }
        } else if (mSelectMonth.equals("7" + month)) {
            for (int i = 1; i < 32; i++) {
                list.add(i + day);
            }
        } else if (mSelectMonth.equals("8" + month)) {
            for (int i = 1; i < 32; i++) {
                list.add(i + day);
            }
        } else if (mSelectMonth.equals("9" + month)) {
            for (int i = 1; i < 31; i++) {
                list.add(i + day);
            }
        } else if (mSelectMonth.equals("10" + month)) {
            for (int i = 1; i < 32; i++) {
                list.add(i + day);
            }
        } else if (mSelectMonth.equals("11" + month)) {
            for (int i = 1; i < 31; i++) {
                list.add(i + day);
            }
        } else if (mSelectMonth.equals("12" + month)) {
            for (int i = 1; i < 32; i++) {
                list.add(i + day);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel finishes without setResult, so the caller receives RESULT_CANCELED and no
            // extras.
            case R.id.TextCancel:
                finish();
                break;
            case R.id.TextMakeSure:
                Intent intent = new Intent();
                // The extras carry bare numbers as strings with no zero padding; for example
                // "7"+month becomes "7".
                intent.putExtra("Year", mSelectYear.replace(year, ""));
                intent.putExtra("Month", mSelectMonth.replace(month, ""));
                intent.putExtra("Day", mSelectDay.replace(day, ""));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
