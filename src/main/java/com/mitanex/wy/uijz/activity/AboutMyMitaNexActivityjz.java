/*
 * Variant of the about screen with its own layout and only a back control. onCreate fills the
 * version text from the application context, and onClick finishes on the back id.
 * attachBaseContext swaps in the wrapped context before the layout is inflated.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.utiljz.APKVersionCodeUtils;

public class AboutMyMitaNexActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    View relativeLayout_back;
    TextView apk_version_name;
    String current_apk_version_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_my_jian_ze);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        relativeLayout_back.setOnClickListener(this);

        apk_version_name = (TextView) findViewById(R.id.apk_version_name);
        current_apk_version_name = APKVersionCodeUtils.getVerName(MyApplication.context);
        // If no version name is returned, the placeholder text from the layout stays.
        if (current_apk_version_name != null) {
            apk_version_name.setText(current_apk_version_name);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.relativeLayout_back) {
            finish();
        }
    }

    /**
     * The framework calls this before onCreate, so the wrapped context is already in place when
     * setContentView inflates the layout.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
