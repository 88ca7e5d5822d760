/*
 * Minimal template screen: it inflates a layout, wires the back row to finish the activity and
 * attaches a context wrapped by MyContextWrapper.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;

/**
 * 公共界面的模板
 * */
public class PublicActivityjz extends BaseActiivtyjz implements View.OnClickListener{
    View relativeLayout_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back row is handled here; a click on any other view does nothing.
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
