/*
 * Bottom-anchored picker activity that offers a no-action entry followed by every whole number
 * from a data point's min to max, and hands the chosen value back to the caller instead of sending
 * it. The DatapointBean arrives in the intent under "DataPointBean". initItem builds Parameter
 * entries and wheel labels with the unit appended, and the wheel listener strips the unit again.
 * onClick matches that bare text to a Parameter and returns its value as the "selecttext" extra
 * with RESULT_OK.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SelectMrdqlgRoomSettempDialog extends AppCompatActivity implements View.OnClickListener {
    LoopView mSelectWenDuLoopView;
    List<String> items = new ArrayList<String>();
    String selecttext = null;
    DatapointBean dataPointBean = null ;
    List<Parameter> parameterList = null ;
    TextView mTextcancel ;
    TextView mTextMakeSure ;
    String noAction = null ;
    String setUp = null ;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(
                MyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wen_du);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        noAction = MyApplication.context.getString(R.string.noAction);
        setUp = MyApplication.context.getString(R.string.setUp);
        // Equals the text of the leading no-action Parameter, so confirming without scrolling
        // returns that entry's value, 0.
        selecttext = noAction ;
        mSelectWenDuLoopView = (LoopView) findViewById(R.id.SelectWenDuLoopView);
        mTextcancel = (TextView) findViewById(R.id.text_cancel);
        mTextMakeSure = (TextView) findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectWenDuLoopView.setTextSize(13);
        mSelectWenDuLoopView.setNotLoop();
        mSelectWenDuLoopView.setCurrentPosition(0);
        getData();
        initItem();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Wheel labels carry the unit but Parameter texts do not, so the unit is cut off
                // before onClick compares: with unit "x", label "25x" splits to "25", and the
                // leading label, noAction plus unit, returns to the noAction string. split treats
                // the unit as a regular expression.
                selecttext = items.get(index);
                if(selecttext != null){
                    if(dataPointBean != null){
                        String unit = dataPointBean.getUnit();
                        if(unit != null){
                            if(selecttext.contains(unit)){
                                String[] selectStrings = selecttext.split(unit);
                                if(selectStrings != null && selectStrings.length>0){
                                    selecttext = selectStrings[0];
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    private void getData() {
        dataPointBean = (DatapointBean) getIntent().getSerializableExtra("DataPointBean");
    }

    private void initItem() {
        if(dataPointBean != null){
            String dpid = dataPointBean.getId();
            String min = dataPointBean.getMin();
            String max = dataPointBean.getMax();
            String unit = dataPointBean.getUnit();
            // min and max must be numeric strings; they are parsed as doubles and truncated toward
            // zero, so "16.0" gives 16 and "30.5" gives 30.
            List<Parameter> parameterList1 = getParameterList(dpid, (int) Double.parseDouble(min), (int)Double.parseDouble(max));
            parameterList = parameterList1 ;
            if(parameterList != null){
                int size = parameterList.size();
                for (int i =0;i< size;i++){
                    Parameter parameter = parameterList.get(i);
                    if(parameter != null){
                        String dpText = parameter.getDpText();
                        if(dpText != null){
                            if(unit != null){
                                // The unit is appended without a space, which lets the wheel
                                // listener split the label back to the bare number.
                                items.add(dpText+unit);
                            }else {
                                items.add(dpText);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The no-action entry with id 99 and value 0 is always first; the rest cover min to max
     * inclusive with the number alone as text, so min 5 and max 7 give noAction, "5", "6", "7". A
     * null dpid leaves only the no-action entry.
     */
    private List<Parameter> getParameterList(String dpid,int min,int max){
        List<Parameter> parameterList = new ArrayList<Parameter>() ;
        parameterList.add(new Parameter(99,0,noAction));
        if(dpid != null){
            int dpiddInt = Integer.parseInt(dpid);
            for(int i = min ; i < max +1 ;i++){
                Parameter parameter = new Parameter(dpiddInt, i,i+"");
                parameterList.add(parameter);
            }
        }
        return parameterList ;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);  //去除activity进入退出动画
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // On a text match the Parameter's value, not its text, is returned as a string
                // extra, for example "25" for option 25. If nothing matches, no result is set and
                // the dialog stays open.
                if(selecttext != null ){
                    if(parameterList != null){
                        int size = parameterList.size();
                        for(int i = 0 ;i < size ; i++){
                            Parameter parameter = parameterList.get(i);
                            if(parameter != null)
                                if(parameter.getDpText().equals(selecttext)){
                                    Intent selectData = new Intent() ;
                                    selectData.putExtra("selecttext",""+parameter.getDpValue());
                                    setResult(RESULT_OK,selectData);
                                    finish();
                                }
                        }
                    }
                }else{
                    // A null selection returns the noAction string itself as the extra.
                    Intent selectData = new Intent() ;
                    selectData.putExtra("selecttext",noAction);
                    setResult(RESULT_OK,selectData);
                    finish();
                }

                break;
        }
    }
}
