/*
 * Bottom-anchored picker for a numeric datapoint, such as a color temperature, that returns the
 * picked value as text. onCreate must run getData before initItem, because the items are generated
 * from the min, max, step and unit of the DatapointBean passed in the intent. Each generated
 * Parameter pairs a value with its display text, and parameterList keeps them in the same order as
 * the picker items. On confirm the selected text is looked up in parameterList and replaced with
 * its numeric value, unless it is the noAction entry.
 */
package com.mitanex.wy.dialogjz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SelectLightingColorTemperatureDialogjz extends BaseActiivtyjz implements View.OnClickListener {

    TextView mTextcancel;
    TextView mTextMakeSure;
    LoopView loopView;
    List<String> items = new ArrayList<>();
    /**
     * Tracks the picker's current text. It starts as noAction and is rewritten to the numeric
     * value on confirm.
     */
    String selecttext=null;
    String noAction;
    /**
     * Null when the intent carries no DataPointBean; items and parameterList then stay empty and
     * null.
     */
    DatapointBean datapointBean = null;
    List<Parameter> parameterList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lighting_color_temperature);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // selecttext and the placeholder in parameterList hold the same String instance, which the
        // reference check in onClick relies on.
        selecttext =noAction = MyApplication.context.getString(R.string.noAction);
        initView();
        getData();
        initItem();
        loopView.setItems(items);
        setListener();
    }

    private void getData() {
        datapointBean = (DatapointBean) getIntent().getSerializableExtra("DataPointBean");
    }

    private void initView() {
        loopView = findViewById(R.id.loopView);
        mTextcancel = findViewById(R.id.text_cancel);
        mTextMakeSure = findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        loopView.setTextSize(13.0f);
        loopView.setNotLoop();
        loopView.setCurrentPosition(0);
    }

    private void initItem() {
        if (datapointBean != null) {
            String id = datapointBean.getId();
            String min = datapointBean.getMin();
            String max = datapointBean.getMax();
            String step = datapointBean.getStep();
            // Bounds and step may be decimal text, so they are parsed as doubles and truncated:
            // "2700.0" becomes 2700 and "99.9" becomes 99. Null or non-numeric text throws here.
            int iMin = (int) Double.parseDouble(min);
            int iMax = (int) Double.parseDouble(max);
            int iStep = (int) Double.parseDouble(step);
            parameterList = getParameterList(id, iMin, iMax, iStep);
            if (parameterList != null) {
                int size = parameterList.size();
                for (int i = 0; i < size; i++) {
                    Parameter parameter = parameterList.get(i);
                    if (parameter != null) {
                        String dp_text = parameter.getDpText();
                        if (dp_text != null) {
                            // Parameters with null text are skipped. onClick matches by text
                            // rather than index, so its lookup does not depend on indices lining
                            // up.
                            items.add(dp_text);
                        }
                    }
                }
            }
        }
    }


    /**
     * Packs an RGB color into one int, with hue in whole degrees in the low 9 bits and saturation
     * as a percentage above them. Example: pure red (255, 0, 0) has hue 0 and saturation 100,
     * giving (100 << 9) + 0 = 51200.
     */
    public int getColorSendData(int r, int g, int b) {
        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        int h = (int) hsv[0];
        int s = (int) (hsv[1] * 100);
        return (s << 9) + h;
    }


    private void setListener() {
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Stores the display text, not the value; onClick converts it.
                selecttext = items.get(index);
            }
        });
    }

    private List<Parameter> getParameterList(String id, int iMin, int iMax, int iStep) {
        List<Parameter> list = new ArrayList<>();
        // Placeholder entry that lines up with picker index 0.
        list.add(new Parameter(99, 0, noAction));
        if (id != null) {
            int dpId = Integer.parseInt(id);
            int i = iMin;
            // Generates min, min + step and so on, up to and including max when max falls on a
            // step. Example: min 2700, max 3000, step 100 gives 2700, 2800, 2900 and 3000, each
            // labelled with the value, a space and the datapoint's unit.
            while (i < iMax + 1) {
                list.add(new Parameter(dpId, i, (i + " " + datapointBean.getUnit())));
                i = i + iStep;
            }
        }
        return list;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 suppresses the exit animation, so the dialog disappears at once.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // Example: with the list above, picking the text for 2800 returns "2800". Picking
                // the noAction row, or never moving the picker, returns the noAction label
                // unchanged.
                if (selecttext != null && parameterList != null) {
                    int size = parameterList.size();
                    for (int i = 0; i < size; i++) {
                        Parameter parameter = parameterList.get(i);
                        if (parameter != null) {
                            String dp_text = parameter.getDpText();
                            if (dp_text.equals(selecttext)) {
                                // Reference comparison: only the placeholder built from the same
                                // noAction instance is excluded from conversion.
                                if (dp_text!=noAction) {
                                    selecttext=""+parameter.getDpValue();
                                }
                            }
                        }

                    }
                }
                    // A result is set even when parameterList is null; in that case the
                    // unconverted selecttext, normally the noAction label, is returned.
                    Intent intent = new Intent();
                    intent.putExtra("selecttext", selecttext);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
        }
    }
}
