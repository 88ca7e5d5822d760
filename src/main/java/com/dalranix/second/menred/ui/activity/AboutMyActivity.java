/*
 * About screen showing the app's version name and application label, plus a link to PublicActivity
 * that is visible only when the running package name equals Constants.MainPakcageName. onCreate
 * binds the views and click handling, then fills the texts through APKVersionCodeUtils using the
 * application context. attachBaseContext wraps the base context through MyContextWrapper before
 * any of this runs.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.util.APKVersionCodeUtils;

/**
 * 关于activity
 */
public class AboutMyActivity extends BaseActiivty implements View.OnClickListener {
    View go_to_public;

    TextView apk_version_name;

    TextView apk_package_name;

    String current_apk_version_name;
    View relativeLayout_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_my);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        go_to_public = findViewById(R.id.go_to_public);

        relativeLayout_back.setOnClickListener(this);
        go_to_public.setOnClickListener(this);


        apk_version_name = findViewById(R.id.apk_version_name);
        apk_package_name = findViewById(R.id.apk_package_name);

        //获得当前版本号
        current_apk_version_name = APKVersionCodeUtils.getVerName(MyApplication.context);
        // When the version name is null, the layout's existing text stays in place.
        if (current_apk_version_name != null) {
            apk_version_name.setText(current_apk_version_name);
        }
        apk_package_name.setText(APKVersionCodeUtils.getAplicationLabel(MyApplication.context));

        //如果当前包名是主包名，就显示，否则就隐藏
        String current_package = APKVersionCodeUtils.getPackageName(MyApplication.context);
        // Any package other than the main one hides the link with GONE, so it also takes no layout
        // space.
        if (current_package.equals(Constants.MainPakcageName)) {
            go_to_public.setVisibility(View.VISIBLE);
        } else {
            go_to_public.setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // go_to_public opens PublicActivity on top of this screen, while the back control finishes
        // this one.
        if (id == R.id.go_to_public) {
            startActivity(new Intent(AboutMyActivity.this, PublicActivity.class));
        } else if (id == R.id.relativeLayout_back) {
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Android calls this before onCreate, so resource and string lookups in this activity go
        // through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
