/*
 * Shows the filter element screen. The back row closes it, and the replacement cycle row and the
 * reset text each open ParameterNotMatchedDialogjz as a new activity. onCreate inflates the
 * layout, then initView assigns the views and initListener makes this activity their click
 * handler, in that order, because the listeners read those fields.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.ParameterNotMatchedDialogjz;

public class FilterElementActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    private View relativeLayout_back;
    private View filterAllowanceParent;
    private View replacementCycleParent;
    private TextView resetText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_element_activity);
        initView();
        initListener();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        filterAllowanceParent.setOnClickListener(this);
        replacementCycleParent.setOnClickListener(this);
        // All four views share this activity as their listener, so every tap is resolved by id in
        // onClick.
        resetText.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        filterAllowanceParent = findViewById(R.id.filterAllowanceParent);
        replacementCycleParent = findViewById(R.id.replacementCycleParent);
        resetText = findViewById(R.id.resetText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                this.finish();
                break;
            case R.id.replacementCycleParent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            case R.id.resetText:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            // Any other id, including the one from filterAllowanceParent, ends here and does
            // nothing.
            default:
                break;
        }
    }
}
