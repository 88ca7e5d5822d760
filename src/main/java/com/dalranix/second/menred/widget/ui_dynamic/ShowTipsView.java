/*
 * Shows the element's name and the datapoint's value as one "name:value" line. For datapoints of
 * type 1, the text comes from Tools.getDPTextValueByKVIndex, looked up by device and datapoint
 * name. For any other type, the text is the value with its unit from Tools.getDpDataType2WithUnit.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.util.Tools;

public class ShowTipsView extends DynamicView{

    private TextView value_text;

    public ShowTipsView(Context context, UIDynamicEnity.Element mElement, ProjectListResponse.Device mDevice) {
        super(context, mElement, mDevice);
        LayoutInflater.from(context).inflate(R.layout.dynamic_show_tips, this);
        value_text = findViewById(R.id.value_text);
        setValues();
    }

    private void setValues() {
        if (mDp.getType() == 1) {
            String retStr = Tools.getDPTextValueByKVIndex(mDevice, mDp.getName());
            value_text.setText(getName() + ":" + retStr);
        }else{
            String dpNameAndValue = Tools.getDpDataType2WithUnit(mDp);
            value_text.setText(getName() + ":" +dpNameAndValue);
        }
    }
}
