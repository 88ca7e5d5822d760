/*
 * Shows the dimming settings layout and adds no logic of its own; the base context is wrapped by
 * MyContextWrapper before the layout reads any resources.
 */
package com.dalranix.second.menred.ui.activity.scene;

import android.content.Context;
import android.os.Bundle;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

public class DimmingSettingActivity extends BaseActiivty {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dimming_setting);
    }
}
