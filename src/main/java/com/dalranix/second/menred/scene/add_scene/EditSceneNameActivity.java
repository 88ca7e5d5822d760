/*
 * Edits a scene name: the text passed in the "SceneName" extra is shown in an input field, and
 * Save returns the field's text under the same key with RESULT_OK. Back finishes without setting a
 * result.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

public class EditSceneNameActivity extends BaseActiivty  {

    EditText edit_scene_name;
    View relativeLayout_back;
    View save_scene_name;
    String mSceneName;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by MyContextWrapper before the activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scene_name);
        edit_scene_name = findViewById(R.id.edit_scene_name);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        save_scene_name = findViewById(R.id.save_scene_name);
        // getStringExtra gives null when the extra is absent, and setText then shows an empty
        // field.
        mSceneName = getIntent().getStringExtra("SceneName");
        edit_scene_name.setText(mSceneName);

        save_scene_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field still finishes with RESULT_OK, with an empty string as the name,
                // so callers always receive the extra.
                if (edit_scene_name.getText().toString() != null && edit_scene_name.getText().toString().length() != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("SceneName", edit_scene_name.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }else
                {
                    Intent intent = new Intent();
                    intent.putExtra("SceneName", "");
                    setResult(RESULT_OK, intent);
                    finish();

                }

            }
        });
        relativeLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
