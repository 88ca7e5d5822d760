/*
 * Shows the filter element screen and wires the back, allowance, replacement-cycle and reset views
 * to one click handler. Back finishes the activity, while the replacement-cycle row and the reset
 * text each open ParameterNotMatchedDialog as an activity.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.ParameterNotMatchedDialog;

public class FilterElementActivity extends BaseActiivty implements View.OnClickListener{

    private View relativeLayout_back;
    private View filterAllowanceParent;
    private View replacementCycleParent;
    private TextView resetText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_element_activity);
        // initView fills the fields that initListener then uses, so this order must hold or
        // setOnClickListener fails on null.
        initView();
        initListener();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        filterAllowanceParent.setOnClickListener(this);
        replacementCycleParent.setOnClickListener(this);
        resetText.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        filterAllowanceParent = findViewById(R.id.filterAllowanceParent);
        replacementCycleParent= findViewById(R.id.replacementCycleParent);
        // The cast to TextView throws ClassCastException if the layout view with this id is of
        // another type.
        resetText  = (TextView) findViewById(R.id.resetText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:finish();
            break;
            case R.id.replacementCycleParent:
                startActivity(new Intent(FilterElementActivity.this,ParameterNotMatchedDialog.class));
                break;
            case R.id.resetText:
                startActivity(new Intent(FilterElementActivity.this,ParameterNotMatchedDialog.class));
                break;
        }
    }
}
