/*
 * Shows the dimming settings screen: it wraps its base context through MyContextWrapper and
 * inflates its layout, and onCreate does no further setup.
 */
package com.mitanex.wy.uijz.activity.scene;

import android.content.Context;
import android.os.Bundle;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

public class DimmingSettingActivityjz extends BaseActiivtyjz {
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
