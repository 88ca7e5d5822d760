/*
 * Presents a three-column picker that builds one comparison condition for a device data point. The
 * first column lists the data points passed in through the launching intent, the second lists
 * operators and the third lists values. Choosing a data point rebuilds the other two columns: type
 * 1 uses JSON label and code arrays, and any other type uses a stepped numeric range. Confirming
 * posts the chosen operator and value on the default EventBus as a LinkageThreeDpDialogEventForIf,
 * together with the caller's index, and then closes; cancelling closes without posting.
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
import com.dalranix.second.menred.event.LinkageThreeDpDialogEventForIf;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class LinkageThreeDpDialogForIf extends AppCompatActivity implements View.OnClickListener {
    /**
     * Positions in the first column map one to one onto this list, so the selected index of that
     * column indexes it directly.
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
     * secondValues is swapped between the two operator lists below, while thirdValues is cleared
     * and refilled in place.
     */
    List<String> oneValues = new ArrayList<>();
    List<String> secondValues = new ArrayList<>();
    List<String> thirdValues = new ArrayList<>();
    /**
     * Integer codes parallel to thirdValues for type-1 points, so value row n maps to code n; the
     * list stays empty for numeric points.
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
        // Must run before the setItems calls below, since it reads the intent and fills all three
        // lists for the first data point.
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

        // Keeps the operator and value columns in step with the chosen data point; both lists are
        // rebuilt before the views receive them again.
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
        becomes = MyApplication.context.getString(R.string.becomes);
        moreThan = MyApplication.context.getString(R.string.moreThan);
        lessThan = MyApplication.context.getString(R.string.lessThan);
        equal = MyApplication.context.getString(R.string.equal);
        notEqualTo = MyApplication.context.getString(R.string.notEqualTo);
        secondEnumList.add(becomes);
        secondNumList.add(moreThan);
        secondNumList.add(lessThan);
        secondNumList.add(equal);
        secondNumList.add(notEqualTo);

        // The intent must carry the event under LinkageDialogData with at least one data point,
        // because index 0 is read just below.
        Intent intent = getIntent();
        LinkageThreeDpDialogEventForIf eventForIf = (LinkageThreeDpDialogEventForIf) intent.getSerializableExtra("LinkageDialogData");
        dplistBeanList = eventForIf.getList();
        ifListBeanIndex = eventForIf.getIfListBeanIndex();
        for (LinkageActionDeviceResponse.MsgbodyBean.DplistBean bean : dplistBeanList) {
            oneValues.add(bean.getDesc());
        }

        getSecondValues(0);
        getThirdValues(0);
    }

    /**
     * Type 1 reads two parallel JSON arrays, labels from getText and integer codes from getValues.
     * A null label string leaves the column empty, and a parse error keeps only the pairs added
     * before it.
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
            // Numeric points list min, min+step and so on, strictly below max, and the step must
            // be positive for the loop to advance. Rounding to four decimals turns a drifted sum
            // like 0.30000000000000004 into 0.3. With min 0, max 1 and step 0.1, the tenth sum
            // 0.9999999999999999 passes the loop test but rounds to 1.0, so the check below stops
            // it.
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
                // Units of one or two characters are appended, so 0.25 with unit % shows as 0.25%;
                // onClick strips them again under the same test.
                if (!TextUtils.isEmpty(unit) && unit.length() <= 2) {
                        thirdValues.add(String.valueOf(i_double) + unit);
                } else {
                    thirdValues.add(String.valueOf(i_double));
                }
            }
        }
    }

    /**
     * Only points the operator column at one of the two shared lists; neither list changes after
     * getBasicValue.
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
                // Enumeration points always post = with the code paired to the chosen label,
                // converted to a Double.
                if (dplistBeanList.get(yearItem).getType() == 1) {
                    EventBus.getDefault().post(new LinkageThreeDpDialogEventForIf(
                            ifListBeanIndex, yearItem, "=", Double.valueOf(thirdValues_Index.get(dayItem))));
                } else {
                    String selected = secondValues.get(monthItem);
                    // anything not matched below is treated as "="
                    String symbol = "=";
                    // Labels are matched against those loaded in getBasicValue, so the equal label
                    // keeps the default =.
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
                    // Drops the unit suffix added by getThirdValues so the text parses, e.g. 0.25%
                    // becomes 0.25 before Double.valueOf.
                    if (!TextUtils.isEmpty(unit) && unit.length() <= 2) {
                        thirdString = thirdString.substring(0, thirdString.length() - unit.length());
                    }
                    EventBus.getDefault().post(new LinkageThreeDpDialogEventForIf(
                            ifListBeanIndex, yearItem, symbol, Double.valueOf(thirdString)));
                }
                finish();
                break;
            default:
                break;
        }
    }
}
