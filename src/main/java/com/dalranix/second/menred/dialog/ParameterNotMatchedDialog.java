/*
 * Shows a parameter-not-matched notice whose only control, the confirm view, closes the screen.
 * The base context is wrapped by MyContextWrapper before attachment.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

public class ParameterNotMatchedDialog extends BaseActiivty {

    View TextMakeSure;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.parameter_not_matched_dialog);

        // TextMakeSure is held as a plain View, since only a click listener is set on it.
        TextMakeSure = findViewById(R.id.TextMakeSure);

        TextMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
