/*
 * Shows the activity_public layout with only a back control, which closes the page; its base
 * context is wrapped by MyContextWrapper.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;

public class PublicActivity extends BaseActiivty implements View.OnClickListener {


    View relativeLayout_back;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is wired, so any other click does nothing.
        switch (v.getId()) {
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
