/*
 * Screen that inflates the activity_mibee layout when created and holds no further state or
 * behaviour.
 */
package com.mitanex.wy.netty;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;

public class MibeeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mibee);





    }
}
