/*
 * Shows the custom_view_activity layout on a BaseActiivty screen, with no listeners, data or
 * state.
 */
package com.dalranix.second.menred.ui.activity;

import android.os.Bundle;

import com.dalranix.second.menred.R;

public class CustomViewActivity extends BaseActiivty  {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_view_activity);
    }
}
