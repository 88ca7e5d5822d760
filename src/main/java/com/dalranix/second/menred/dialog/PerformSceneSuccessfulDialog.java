/*
 * Shows a scene-performed-successfully notice that closes when its confirm text is tapped. The
 * base context is wrapped by MyContextWrapper before attachment.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

public class PerformSceneSuccessfulDialog extends BaseActiivty {

    TextView mMakeSure;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_perform_scene_successful);

        mMakeSure = findViewById(R.id.text_make_sure);
        // Confirming only finishes this activity. No result or event is sent back to the caller.
        mMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
