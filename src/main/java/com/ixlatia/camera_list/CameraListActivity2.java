/*
 * Shows the camera_list_activity2 layout and adds no behaviour of its own beyond setting it.
 */
package com.ixlatia.camera_list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;

public class CameraListActivity2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_list_activity2);
    }
}
