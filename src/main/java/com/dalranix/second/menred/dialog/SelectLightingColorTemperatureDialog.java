/*
 * Offers a scrollable list of colour-temperature steps, plus a leading no-action entry, built from
 * a datapoint description passed in the intent, and returns the choice as a string. onCreate reads
 * the "DataPointBean" extra, expands its min, max and step into Parameter entries and copies their
 * labels into the LoopView. The scrolled label is tracked in selecttext. Confirm maps that label
 * back to its numeric value and returns it under "selecttext"; if nothing else matches, the
 * no-action label itself is returned. getColorSendData packs an RGB colour into hue and saturation
 * bits without touching the dialog's state.
 */
package com.dalranix.second.menred.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SelectLightingColorTemperatureDialog extends BaseActiivty implements View.OnClickListener {

    TextView mTextcancel;
    TextView mTextMakeSure;
    LoopView loopView;
    /**
     * Labels shown by the LoopView, in the same order as the non-null labels of parameterList.
     */
    List<String> items=new ArrayList<>();
    String selecttext=null;
    DatapointBean datapointBean;
    List<Parameter> parameterList;

    String noAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datapointBean=null;
        parameterList=null;

        setContentView(R.layout.activity_select_lighting_color_temperature);
        getWindow().getAttributes().gravity= Gravity.BOTTOM;
        getWindow().getAttributes().width=  WindowManager.LayoutParams.MATCH_PARENT;
        noAction= MyApplication.context.getString(R.string.noAction);
        // The default selection is the no-action label, which matches LoopView position 0 because
        // the no-action entry comes first whenever a datapoint was supplied.
        selecttext=noAction;

        loopView=(LoopView)findViewById(R.id.loopView);
        mTextcancel=(TextView)findViewById(R.id.text_cancel);
        mTextMakeSure=(TextView)findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);

        loopView.setTextSize(13);
        loopView.setNotLoop();
        loopView.setCurrentPosition(0);
        // getData and initItem must fill the list before setItems, since the LoopView takes its
        // items at that call.
        getData();
        initItem();
        loopView.setItems(items);

        // 滚动监听
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Stores the label rather than the index; onClick resolves it back to a value by
                // comparing labels.
                selecttext=items.get(index);
            }
        });
    }

    private void getData() {
        datapointBean=(DatapointBean) getIntent().getSerializableExtra("DataPointBean");
    }

    private void initItem() {
        if (datapointBean!=null){
            String id=datapointBean.getId();
            String min=datapointBean.getMin();
            String max=datapointBean.getMax();
            String step=datapointBean.getStep();
            // The strings are parsed as doubles and truncated, and step is raised to at least 1 so
            // the loop always advances: a step of "0.5" truncates to 0 and becomes 1. A null or
            // non-numeric string throws from Double.parseDouble.
            parameterList=getParameterList(id,(int)Double.parseDouble(min),(int)Double.parseDouble(max),Math.max(1,(int)Double.parseDouble(step)));
            if (parameterList!=null){
                int size=parameterList.size();
                for (int i=0;i<size;i++){
                    Parameter parameter = parameterList.get(i);
                    if (parameter!=null){
                        String dpText=parameter.getDpText();
                        if (dpText!=null){
                            items.add(dpText);
                        }
                    }
                }
            }
        }

    }

    /**
     * 根据RGB数据获取色温数据
     */
    public int getColorSendData(int r, int g, int b) {
        int colorValueSend;
        float[] hsv = new float[3];
        // Brightness in hsv[2] is computed but not encoded, so two colours that differ only in
        // brightness give the same value.
        Color.RGBToHSV(r, g, b, hsv);

        // Hue is 0..360 and saturation is scaled to 0..100, both truncated. Saturation sits above
        // the 9 hue bits: s=50, h=200 gives (50<<9)+200 = 25800.
        int h= (int) hsv[0];
        int s= (int) (hsv[1]*100);
        colorValueSend= (s<<9)+h;
        return colorValueSend;
    }

    /**
     * 根据数据库的取值最小值,最大值和步长，生成 List<Parameter>数据
     */
    private List<Parameter> getParameterList(String id, int min, int max,int step) {
        List<Parameter> parameters = new ArrayList<>();
        // The no-action entry, with data point 99 and value 0, is always first, even when id is
        // null.
        parameters.add(new Parameter(99,0,noAction));
        if (id != null) {
            int dpId = Integer.parseInt(id);
            // The range includes max: min 2700, max 6500 and step 100 give 2700, 2800 … 6500,
            // which is 39 entries after the no-action entry. A max that is off the step grid is
            // not itself listed.
            for (int i = min; i < max + 1; i=i+step) {
                parameters.add(new Parameter(dpId, i, i + " " + datapointBean.getUnit()));
            }
        }
        return parameters;
    }


    @Override
    public void finish() {
        super.finish();

        // Zero enter and exit animations make the dialog close without a transition.
        overridePendingTransition( 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                if (selecttext!=null&&parameterList!=null){
                    int size=parameterList.size();
                    for (int i=0;i<size;i++){
                        Parameter parameter = parameterList.get(i);
                        if (parameter!=null){
                            String text=parameter.getDpText();
                            if (text.equals(selecttext)&&text!=noAction){
                                // A matching label is replaced by its value as a string, so a
                                // label of "3000 " plus the unit becomes "3000".
                                selecttext=parameter.getDpValue()+"";
                            }
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("selecttext", selecttext);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
