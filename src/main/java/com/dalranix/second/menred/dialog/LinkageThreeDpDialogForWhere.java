/*
 * Offers a three-column picker for one condition on a device data point. The first column holds
 * the data points read from the launching intent, the second the operators and the third the
 * values. Selecting a data point rebuilds the operator and value columns: type 1 uses JSON label
 * and code arrays, and any other type uses a stepped numeric range. Confirming posts the operator
 * and value on the default EventBus as a LinkageThreeDpDialogEventForWhere, with the caller's
 * index echoed back, and closes; cancelling just closes.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;
import com.dalranix.second.menred.event.LinkageThreeDpDialogEventForWhere;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class LinkageThreeDpDialogForWhere extends AppCompatActivity implements View.OnClickListener {
    /**
     * The selected position in the first column is used directly as an index into this list.
     */
    private List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dplistBeanList;
    int ifListBeanIndex;
    LoopView mYearLoopView;
    LoopView mMonthLoopView;
    LoopView mDayLoopView;
    TextView mTextMakeSure;
    TextView mTextCancel;

    String mSelectYear = "";
    String mSelectMonth = "";
    String mSelectDay = "";

    /**
     * secondValues is reassigned to one of the two operator lists below, whereas thirdValues keeps
     * its identity and is cleared and refilled.
     */
    List<String> oneValues = new ArrayList<>();
    List<String> secondValues = new ArrayList<>();
    List<String> thirdValues = new ArrayList<>();
    /**
     * Holds the integer code for each label in thirdValues when the point is type 1; numeric
     * points leave it empty.
     */
    List<Integer> thirdValues_Index = new ArrayList<>();

    List<String> secondEnumList = new ArrayList<>();
    List<String> secondNumList = new ArrayList<>();
    private String becomes;
    private String moreThan;
    private String lessThan;
    private String equal;
    private String notEqualTo;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_three_dp_dialog);
        // Has to precede the setItems calls below, because it loads the intent data and fills
        // every column for data point 0.
        getBasicValue();
        mYearLoopView = (LoopView) findViewById(R.id.YearLoopView);
        mMonthLoopView = (LoopView) findViewById(R.id.MonthLoopView);
        mDayLoopView = (LoopView) findViewById(R.id.DayLoopView);

        //设置不能回环
        mYearLoopView.setNotLoop();
        mMonthLoopView.setNotLoop();
        mDayLoopView.setNotLoop();
        mYearLoopView.setScaleY(1.3f);
        mMonthLoopView.setScaleY(1.3f);
        mDayLoopView.setScaleY(1.3f);

        mDayLoopView.setTextSize(15);
        mMonthLoopView.setTextSize(15);
        mYearLoopView.setTextSize(15);
        //设置数据
        mYearLoopView.setItems(oneValues);
        mMonthLoopView.setItems(secondValues);
        mDayLoopView.setItems(thirdValues);
        // Rebuilds both dependent lists for the newly chosen data point and hands them to their
        // views again.
        mYearLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                getSecondValues(index);
                getThirdValues(index);
                mMonthLoopView.setItems(secondValues);
                mDayLoopView.setItems(thirdValues);
            }
        });

        mTextMakeSure = (TextView) findViewById(R.id.TextMakeSure);
        mTextCancel = (TextView) findViewById(R.id.TextCancel);
        mTextCancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
    }

    private void getBasicValue() {
        // The single operator offered for type-1 points is the equal string here, so both operator
        // lists show that label.
        becomes = MyApplication.context.getString(R.string.equal);
        moreThan = MyApplication.context.getString(R.string.moreThan);
        lessThan = MyApplication.context.getString(R.string.lessThan);
        equal = MyApplication.context.getString(R.string.equal);
        notEqualTo = MyApplication.context.getString(R.string.notEqualTo);
        secondEnumList.add(becomes);
        secondNumList.add(moreThan);
        secondNumList.add(lessThan);
        secondNumList.add(equal);
        secondNumList.add(notEqualTo);

        // The launcher must supply the event under LinkageDialogData with a non-empty list, since
        // index 0 is read a few lines down.
        Intent intent = getIntent();
        LinkageThreeDpDialogEventForWhere eventForIf = (LinkageThreeDpDialogEventForWhere) intent.getSerializableExtra("LinkageDialogData");
        dplistBeanList = eventForIf.getList();
        ifListBeanIndex = eventForIf.getIfListBeanIndex();
        for (LinkageActionDeviceResponse.MsgbodyBean.DplistBean bean : dplistBeanList) {
            oneValues.add(bean.getDesc());
        }

        getSecondValues(0);
        getThirdValues(0);
    }

    /**
     * Type 1 pairs labels from the getText JSON array with integer codes from the getValues array.
     * A null label string leaves the column empty, and a JSON error keeps the pairs added so far.
     */
    private void getThirdValues(int index) {
        thirdValues.clear();
        thirdValues_Index.clear();
        LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = dplistBeanList.get(index);
        if (dplistBean.getType() == 1) {
            String desc = dplistBean.getText();
            String text = dplistBean.getValues();
            if (desc != null) {
                try {
                    JSONArray textArray = new JSONArray(desc);
                    JSONArray valuesArray = new JSONArray(text);
                    for (int i = 0; i < textArray.length(); i++) {
                        thirdValues.add((String) textArray.get(i));
                        thirdValues_Index.add((Integer) valuesArray.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Numeric points yield min, min+step and so on, while the value stays below max, so a
            // positive step is needed for the loop to advance. Each value is rounded to four
            // places, turning 0.30000000000000004 into 0.3. For min 0, max 1 and step 0.1, the
            // tenth sum 0.9999999999999999 still passes the loop test but rounds to 1.0 and hits
            // the break.
            double max = dplistBean.getMax();
            double min = dplistBean.getMin();
            double change = dplistBean.getStep();
            for (double i = min; i < max; i += change) {
                BigDecimal b = new BigDecimal(i);
                double i_double = b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (i_double >= max) {
                    break;
                }
                String unit = dplistBean.getUnit();
                // One- or two-character units are appended, e.g. 12.5 with unit °C shows as
                // 12.5°C; onClick removes them under the same condition.
                if (!TextUtils.isEmpty(unit) && unit.length() <= 2) {
                        thirdValues.add(String.valueOf(i_double) + unit);
                } else {
                    thirdValues.add(String.valueOf(i_double));
                }
            }
        }
    }

    /**
     * Just selects which shared operator list the second column shows; the lists are never
     * modified after getBasicValue.
     */
    private void getSecondValues(int index) {
        if (dplistBeanList.get(index).getType() == 1) {
            secondValues = secondEnumList;
        } else {
            secondValues = secondNumList;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setTime(String time) {
        if (time != null) {
            String[] times = time.split(":");
            if (times != null) {
                if (times.length == 3) {
                    int year = Integer.parseInt(times[0]);
                    int month = Integer.parseInt(times[1]);
                    int day = Integer.parseInt(times[2]);
                    mYearLoopView.setCurrentPosition(year);
                    mMonthLoopView.setCurrentPosition(month);
                    mDayLoopView.setCurrentPosition(day);
                }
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
                int yearItem = mYearLoopView.getSelectedItem();
                int monthItem = mMonthLoopView.getSelectedItem();
                int dayItem = mDayLoopView.getSelectedItem();
                // Enumeration points always post = together with the code matching the chosen
                // label, as a Double.
                if (dplistBeanList.get(yearItem).getType() == 1) {
                    EventBus.getDefault().post(new LinkageThreeDpDialogEventForWhere(
                            ifListBeanIndex, yearItem, "=", Double.valueOf(thirdValues_Index.get(dayItem))));
                } else {
                    String selected = secondValues.get(monthItem);
                    // anything not matched below is treated as "="
                    String symbol = "=";
                    // Matching compares against the labels loaded in getBasicValue, so the equal
                    // label leaves the default =.
                    if (selected.equals(moreThan)) {
                        symbol = ">";
                    }
                    if (selected.equals(lessThan)) {
                        symbol = "<";
                    }
                    if (selected.equals(notEqualTo)) {
                        symbol = "!=";
                    }

                    String unit = dplistBeanList.get(yearItem).getUnit();
                    String thirdString = thirdValues.get(dayItem);
                    // Strips the unit suffix that getThirdValues appended so Double.valueOf can
                    // parse it, e.g. 12.5°C becomes 12.5.
                    if (!TextUtils.isEmpty(unit) && unit.length() <= 2) {
                        thirdString = thirdString.substring(0, thirdString.length() - unit.length());
                    }
                    EventBus.getDefault().post(new LinkageThreeDpDialogEventForWhere(
                            ifListBeanIndex, yearItem, symbol, Double.valueOf(thirdString)));
                }
                finish();
                break;
            default:
                break;
        }
    }
}
