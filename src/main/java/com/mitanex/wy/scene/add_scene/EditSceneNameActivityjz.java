/*
 * Edits a scene name. The name passed in the "SceneName" extra is shown in a text box. Save
 * returns the typed text under the same key with RESULT_OK, or an empty string when the box is
 * blank. Back closes the screen without setting a result.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

public class EditSceneNameActivityjz extends BaseActiivtyjz {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    String mSceneName;
    EditText  edit_scene_name;
    View relativeLayout_back;
    View save_scene_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scene_name);

        edit_scene_name=findViewById(R.id.edit_scene_name);
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        save_scene_name=findViewById(R.id.save_scene_name);

        Intent intent=getIntent();
        mSceneName=intent.getStringExtra("SceneName");
        edit_scene_name.setText(mSceneName);
        save_scene_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches return a result, so the caller always receives the "SceneName"
                // key, holding "" when nothing was typed.
                if(edit_scene_name.getText().toString()==null||edit_scene_name.getText().toString().length()==0){
                    Intent intent=new Intent();
                    intent.putExtra("SceneName","");
                    setResult(-1,intent);
                    finish();
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("SceneName",edit_scene_name.getText().toString());
                    setResult(-1,intent);
                    finish();
                }
            }
        });
        relativeLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set here, so the caller receives the default RESULT_CANCELED.
                finish();
            }
        });
    }
}
