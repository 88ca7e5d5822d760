/*
 * Shows a full-width picker pinned to the bottom of the screen for one set temperature, and
 * returns the choice to the caller. onCreate reads a DatapointBean from the launching Intent. It
 * builds one Parameter for each whole number from min to max, behind a leading no-action entry,
 * and shows their labels in the LoopView. Scrolling stores the picked label, with the unit
 * removed, in selecttext. Confirming maps that text back to its entry's value and returns it with
 * RESULT_OK, while cancel just closes; nothing is sent to a device here.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * 选择设定温度
 */
public class SelectMrdqlgCenterSettempDialog extends AppCompatActivity implements View.OnClickListener{

    List<String> items = new ArrayList<>();
    String selecttext = null;
    DatapointBean datapointBean = null;
    List<Parameter> parameterList = null;
    String noAction;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wen_du);
        Window mWindow = getWindow();
        mWindow.getAttributes().gravity = Gravity.BOTTOM;
        mWindow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // selecttext starts as the no-action text because the first entry is the no-action one and
        // the view starts at position 0, so confirming without scrolling returns that text.
        selecttext = noAction = MyApplication.context.getString(R.string.noAction);
        mSelectWenDuLoopView = findViewById(R.id.SelectWenDuLoopView);
        mTextcancel = findViewById(R.id.text_cancel);
        mTextMakeSure = findViewById(R.id.text_make_sure);
        mTextcancel.setOnClickListener(this);
        mTextMakeSure.setOnClickListener(this);
        mSelectWenDuLoopView.setTextSize(13); // 设置ViewLoop的字体size
        mSelectWenDuLoopView.setNotLoop();  // 设置为不循环滚动
        mSelectWenDuLoopView.setCurrentPosition(0);	// 一开始默认为选择0
        // getData must run before initItem, which reads datapointBean; without the extra, items
        // stays empty and the picker shows nothing.
        getData();
        // 初始化数据
        initItem();
        mSelectWenDuLoopView.setItems(items);
        mSelectWenDuLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //*******   index 返回的是字符串数组的序号,非id
                selecttext = items.get(index);
                // Removing the unit turns the label back into the entry's own text so onClick can
                // match it: with unit "℃", "5 ℃" split on "℃" leaves "5 ". When unit is null the
                // label already equals the entry text.
                if(selecttext != null && datapointBean != null){
                    String unit = datapointBean.getUnit();
                    if(unit != null && selecttext.contains(unit)){
                        String[] parts= selecttext.split(unit);
                        if(parts != null && parts.length>0){
                             selecttext = parts[0];
                        }
                    }
                }
            }
        });
    }

    LoopView mSelectWenDuLoopView;
    TextView mTextcancel;
    TextView mTextMakeSure;

    private void getData(){
        Intent  intent = getIntent();
        // The caller must put a DatapointBean under the key "DataPointBean"; if the extra is
        // missing, the field stays null.
        datapointBean = (DatapointBean)intent.getSerializableExtra("DataPointBean"); //获取参数源-->此参数只定义数据点参数
    }

    private void initItem(){
        if(datapointBean != null){
            String id = datapointBean.getId();
            String min = datapointBean.getMin();
            String max = datapointBean.getMax();
            String unit = datapointBean.getUnit();
            // min and max are parsed as decimals and then truncated, so "16.5" becomes 16; a
            // non-numeric string throws NumberFormatException. Example: min "5", max "35" gives 31
            // temperature entries plus the no-action entry, 32 labels in all.
            parameterList = getParameterList(id,(int)Double.parseDouble(min),(int)Double.parseDouble(max)); //获取所有参数数据点参数
            if(parameterList != null){
                int length = parameterList.size();
                for (int i =0;i<length;i++){
                    Parameter parameter = parameterList.get(i);
                    if(parameter != null){
                        String dpText = parameter.getDpText();
                        if(dpText != null){
                            if(unit != null){
                                // Each label is the entry text plus the unit. With unit "℃", the
                                // entry "5 " shows as "5 ℃".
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
     * Index 0 is always the no-action entry, then one entry for each integer from min to max
     * inclusive, with text such as "5 ". If id is null only the no-action entry is returned, and
     * if max is below min no temperatures are added; a non-numeric id throws
     * NumberFormatException.
     */
    private List<Parameter> getParameterList(String id,int min,int max){
        List<Parameter> list = new ArrayList<>();
        list.add(new Parameter(99, 0, noAction));//非数据点(不操作)的
        if(id != null){
            int idInt = Integer.parseInt(id);
            for (int i=min;i<max+1;i++){
                list.add(new Parameter(idInt, i, i + " "));
            }
        }
        return list;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the dialog with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // Looks through every entry for one whose text equals the selection and replaces
                // selecttext with that entry's getDpValue(), so "5 " becomes "5". If no entry
                // matches, the selection is returned unchanged.
                if(selecttext != null){
                    if(parameterList != null){
                        int length = parameterList.size();
                        for (int i =0 ;i < length;i++){
                            Parameter parameter = parameterList.get(i);
                            if(parameter != null){
                                String text = parameter.getDpText();
                                if(text.equals(selecttext) && text !=noAction ){
                                    selecttext = ""+parameter.getDpValue();
                                }
                            }
                        }
                    }
                }
                Intent  intent = new Intent();
                // The caller reads the result from the "selecttext" extra.
                intent.putExtra("selecttext",selecttext);
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }
}
