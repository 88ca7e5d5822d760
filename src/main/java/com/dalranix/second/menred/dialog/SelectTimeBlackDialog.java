/*
 * Shows a date picker activity with three wheels for year, month and day, where each entry is a
 * number followed by a localized unit string. onCreate needs a fixed order: find the views, load
 * the unit strings, style the wheels, read today's date into the current and selected fields,
 * build the three lists, then move each wheel onto its matching label. The day list depends on
 * both month and year, so the month and year listeners rebuild it and re-place the day wheel.
 * Confirm strips the units and returns the year, month and day numbers with RESULT_OK.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

/*
 * 选择时间
 *
 */
public class SelectTimeBlackDialog extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag for the date string logged in getYearMonthDay.
     */
    String TAG = "SelectTimeDialog";
    List<String> years;
    List<String> months;
    List<String> days;
    LoopView mYearLoopView;
    LoopView mMonthLoopView;
    LoopView mDayLoopView;
    TextView mTextMakeSure;
    TextView mTextCancel;
    String[] mTimeArray;
    /**
     * The selected values hold full labels including the unit, matching the list entries, so the
     * position setters and contains checks compare whole strings.
     */
    String mSelectYear = "";
    String mSelectMonth = "";
    String mSelectDay = "";
    /**
     * mCurrentYear is parsed at start and then overwritten by the year listener, so the February
     * length follows the chosen year. mCurrentMonth and mCurrentDay are only used while building
     * the initial labels.
     */
    int mCurrentYear = 0;
    int mCurrentMonth = 0;
    int mCurrentDay = 0;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_time_black_dialog);
        initView();
        // Must come before getYearMonthDay and the list builders, which append these unit strings.
        // A null unit would make every label end in "null".
        initData();
        initLoopViewScale();
        initLoopViewTextSize();
        initLoopViewNotLoop();
        // Today's date is needed before the lists are built: the year list's upper bound and the
        // day list's length both depend on it.
        getYearMonthDay();
        years = getYearLoopViewItems();
        mYearLoopView.setItems(years);
        months = getMonthLoopViewItems();
        mMonthLoopView.setItems(months);
        days = getDayLoopViewItems();
        mDayLoopView.setItems(days);
        // The position setters run after setItems and move each wheel to the entry equal to the
        // current selection.
        setYearLoopPosition();
        setMonthLoopPosition();
        setDayLoopPosition();
        mDayLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The full label, unit included, is kept so setDayLoopPosition can find it again
                // after the list is rebuilt.
                mSelectDay = days.get(index);
            }
        });
        mMonthLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectMonth = months.get(index);
                // Changing the month rebuilds the day list and tries to keep the same day entry.
                // If that entry no longer exists, the last day of the month is selected.
                days = getDayLoopViewItems();
                if (!days.isEmpty() && !days.contains(mSelectDay)) {
                    mSelectDay = days.get(days.size() - 1);
                }
                mDayLoopView.setItems(days);
                setDayLoopPosition();
            }
        });
        mYearLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectYear = years.get(index);
                // Splitting the label on the year unit leaves the number first. This local array
                // shadows the years field only inside this method.
                String years[] = mSelectYear.split(year);
                mCurrentYear = Integer.parseInt(years[0]);
                // The rebuild uses the new mCurrentYear. For example, a day-29 label chosen in
                // February of a year divisible by 4 is missing after switching to a year that is
                // not, so the last entry, day 28, is selected.
                days = getDayLoopViewItems();
                if (!days.isEmpty() && !days.contains(mSelectDay)) {
                    mSelectDay = days.get(days.size() - 1);
                }
                mDayLoopView.setItems(days);
                setDayLoopPosition();
            }
        });
        mTextCancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
    }

    String year;
    String month;
    String day;

    private void initData() {
        year = MyApplication.context.getString(R.string.year);
        month = MyApplication.context.getString(R.string.month);
        day = MyApplication.context.getString(R.string.day);
    }

    private void initLoopViewScale() {
        // Stretches the wheels vertically by 1.3 and sets a white centre text and grey dividers
        // for the dark layout.
        mYearLoopView.setScaleY(1.3f);
        mMonthLoopView.setScaleY(1.3f);
        mDayLoopView.setScaleY(1.3f);
        mYearLoopView.setCenterTextColor(Color.parseColor("#ffffff"));
        mMonthLoopView.setCenterTextColor(Color.parseColor("#ffffff"));
        mDayLoopView.setCenterTextColor(Color.parseColor("#ffffff"));
        mYearLoopView.setDividerColor(Color.parseColor("#444444"));
        mMonthLoopView.setDividerColor(Color.parseColor("#444444"));
        mDayLoopView.setDividerColor(Color.parseColor("#444444"));
    }

    private void initLoopViewNotLoop() {
        mYearLoopView.setNotLoop();
        mMonthLoopView.setNotLoop();
        mDayLoopView.setNotLoop();
    }

    private void initLoopViewTextSize() {
        mDayLoopView.setTextSize(15);
        mMonthLoopView.setTextSize(15);
        mYearLoopView.setTextSize(15);
    }

    private void initView() {
        mYearLoopView = (LoopView) findViewById(R.id.YearLoopView);
        mMonthLoopView = (LoopView) findViewById(R.id.MonthLoopView);
        mDayLoopView = (LoopView) findViewById(R.id.DayLoopView);
        mTextMakeSure = (TextView) findViewById(R.id.TextMakeSure);
        mTextCancel = (TextView) findViewById(R.id.TextCancel);
    }

    /**
     * 设置Day指针当前位置
     */
    private void setDayLoopPosition() {
        // Linear scan that moves the wheel to each index whose label equals mSelectDay. If nothing
        // matches, setCurrentPosition is never called and the wheel keeps its position.
        if (days != null) {
            int daySize = days.size();
            for (int i = 0; i < daySize; i++) {
                String item = days.get(i);
                if (item != null) {
                    if (item.equals(mSelectDay)) {
                        mDayLoopView.setCurrentPosition(i);
                    }
                }
            }
        }
    }

    /**
     * 设置Month指针当前位置
     */
    private void setMonthLoopPosition() {
        // Same scan for months against mSelectMonth.
        if (months != null) {
            int monthSize = months.size();
            for (int i = 0; i < monthSize; i++) {
                String item = months.get(i);
                if (item != null) {
                    if (item.equals(mSelectMonth)) {
                        mMonthLoopView.setCurrentPosition(i);
                    }
                }
            }
        }
    }

    /**
     * 设置Year指针当前位置
     */
    private void setYearLoopPosition() {
        // Same scan for years against mSelectYear.
        if (null != years) {
            int yearSize = years.size();
            for (int i = 0; i < yearSize; i++) {
                String item = years.get(i);
                if (null != item) {
                    if (item.equals(mSelectYear)) {
                        mYearLoopView.setCurrentPosition(i);
                    }
                }
            }
        }
    }

    private void getYearMonthDay() {
        long currentTime = System.currentTimeMillis();
        // The parsing below requires TimeUtil.getCurrentDate to return year, month and day in that
        // order, separated by "/". Without a "/", the current fields stay 0 and the selected
        // labels stay empty. The year list is then empty because 2000 < 11 is false, and the day
        // list is empty because "" matches no month. parseInt throws if a part is not numeric.
        String currentDate = TimeUtil.getCurrentDate(currentTime);
        Log.e(TAG, currentDate);
        if (currentDate.contains("/")) {
            mTimeArray = currentDate.split("/");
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
     * Year指针中的数据
     */
    private List<String> getYearLoopViewItems() {
        List<String> mItems = new ArrayList<String>();
        // Years run from 2000 through mCurrentYear + 10 inclusive; for example, a current year of
        // 2020 gives 31 entries.
        for (int i = 2000; i < (mCurrentYear + 11); i++) {
            mItems.add(i + year);
        }
        return mItems;
    }

    /**
     * Month指针中的数据
     */
    private List<String> getMonthLoopViewItems() {
        List<String> mItems = new ArrayList<String>();
        // Twelve labels, 1 through 12, each followed by the month unit.
        for (int i = 1; i < 13; i++) {
            mItems.add(i + month);
        }
        return mItems;
    }

    /**
     * Day指针中的数据
     */
    private List<String> getDayLoopViewItems() {
        List<String> mItems = new ArrayList<String>();
        // Day counts by month: 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for 4, 6, 9 and 11.
        // The whole label is compared, so any mSelectMonth outside these twelve returns an empty
        // list.
        if (mSelectMonth.equals(1 + month)) {
            for (int i = 1; i < 32; i++) {
                mItems.add(i + day);
            }
        } else if (mSelectMonth.equals(2 + month)) {
            // February gets 29 days when mCurrentYear is divisible by 4 and 28 otherwise.
            if (mCurrentYear % 4 == 0) {
                for (int i = 1; i < 30; i++) {
                    mItems.add(i + day);
                }
            } else {
                for (int i = 1; i < 29; i++) {
                    mItems.add(i + day);
                }
            }
        } else if (mSelectMonth.equals(3 + month)) {
            for (int i = 1; i < 32; i++) {
                mItems.add(i + day);
            }
        } else if (mSelectMonth.equals(4 + month)) {
            for (int i = 1; i < 31; i++) {
                mItems.add(i + day);
            }
        } else if (mSelectMonth.equals(5 + month)) {
            for (int i = 1; i < 32; i++) {
                mItems.add(i + day);
            }
        } else if (mSelectMonth.equals(6 + month)) {
            for (int i = 1; i < 31; i++) {
                mItems.add(i + day);
            }
        } else if (mSelectMonth.equals(7 + month)) {
            for (int i = 1; i < 32; i++) {
                mItems.add(i + day);
            }
        } else if (mSelectMonth.equals(8 + month)) {
            for (int i = 1; i < 32; i++) {
                mItems.add(i + day);
            }
        } else if (mSelectMonth.equals(9 + month)) {
            for (int i = 1; i < 31; i++) {
                mItems.add(i + day);
            }
        } else if (mSelectMonth.equals(10 + month)) {
            for (int i = 1; i < 32; i++) {
                mItems.add(i + day);
            }
        } else if (mSelectMonth.equals(11 + month)) {
            for (int i = 1; i < 31; i++) {
                mItems.add(i + day);
            }
        } else if (mSelectMonth.equals(12 + month)) {
            for (int i = 1; i < 32; i++) {
                mItems.add(i + day);
            }
        }
        return mItems;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextMakeSure:
                Intent intent = new Intent();
                // Removes the unit, leaving the bare number. For example, 7 followed by the month
                // unit gives "7", with no zero-padding.
                intent.putExtra("Year", mSelectYear.replace(year, ""));
                intent.putExtra("Month", mSelectMonth.replace(month, ""));
                intent.putExtra("Day", mSelectDay.replace(day, ""));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.TextCancel:
                // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
                finish();
                break;
        }
    }
}
