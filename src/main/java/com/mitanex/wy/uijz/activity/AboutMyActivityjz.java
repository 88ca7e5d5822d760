/*
 * Screen that shows the app's version name and offers a back control and a way into
 * PublicActivityjz. onCreate binds the layout, registers this activity as the click handler for
 * both controls, and fills in the version text. onClick routes each tap by view id. Before any
 * layout is inflated, attachBaseContext replaces the base context with the result of
 * MyContextWrapper.wrap.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.utiljz.APKVersionCodeUtils;

public class AboutMyActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    View relativeLayout_back;
    View go_to_public;
    TextView apk_version_name;
    String current_apk_version_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_my);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        go_to_public = findViewById(R.id.go_to_public);

        relativeLayout_back.setOnClickListener(this);
        go_to_public.setOnClickListener(this);

        apk_version_name = (TextView) findViewById(R.id.apk_version_name);
        current_apk_version_name = APKVersionCodeUtils.getVerName(MyApplication.context);
        // If the version name is null, the layout's own text stays in place.
        if (current_apk_version_name != null) {
            apk_version_name.setText(current_apk_version_name);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.relativeLayout_back) {
            finish();
        } else if (vId == R.id.go_to_public) {
            // Opens the next screen on top, and this one stays on the back stack so back returns
            // here.
            Intent intent = new Intent(this, PublicActivityjz.class);
            startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
