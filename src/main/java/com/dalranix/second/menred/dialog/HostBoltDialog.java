/*
 * A dialog-styled notice that shows a fixed layout. Its single confirm button only closes the
 * screen, and no result or data is returned.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;

public class HostBoltDialog  extends AppCompatActivity  {

    protected void attachBaseContext(Context newBase) {
        // The base context is replaced with the result of MyContextWrapper.wrap before onCreate
        // runs.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_bolt_dialog);
        findViewById(R.id.make_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
