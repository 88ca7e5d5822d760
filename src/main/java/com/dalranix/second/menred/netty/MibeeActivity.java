/*
 * Screen that only sets the activity_mibee layout when created and holds no logic of its own.
 */
package com.dalranix.second.menred.netty;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.R;

public class MibeeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mibee);
    }
}
