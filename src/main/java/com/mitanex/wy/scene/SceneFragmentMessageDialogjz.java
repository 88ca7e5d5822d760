/*
 * Shows a small menu window at the top right with four actions: add a scene, manage scenes, bind
 * keys and bind locks. Each action starts the matching activity and then closes the menu. The two
 * binding actions need the PorfileBean extra from the caller, because they pass on its scene id.
 * Without that extra those taps do nothing and the menu stays open.
 */
package com.mitanex.wy.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.scene.add_scene.SceneDetailsActivityjz;
import com.mitanex.wy.scene.management_scene.SceneManagementActivityjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.activity.binding.key.BindingKeyListActivityjz;
import com.mitanex.wy.uijz.activity.binding.lock.BindingLockListActivityjz;

public class SceneFragmentMessageDialogjz extends BaseActiivtyjz implements View.OnClickListener {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    TextView mAddScene;
    TextView mSceneManagement;
    TextView mBindingKey;
    TextView mBindingLock;
    DownloadScenejz.PorfileBean porfileBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置包裹的大小
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置right 在右边
        getWindow().getAttributes().gravity = Gravity.RIGHT | Gravity.TOP;
        setContentView(R.layout.activity_scene_fragment_message_dialog);
        mAddScene = findViewById(R.id.AddScene);
        mSceneManagement = findViewById(R.id.SceneManagement);
        mBindingKey = findViewById(R.id.BindingKey);
        mBindingLock = findViewById(R.id.BindingLock);
        mAddScene.setOnClickListener(this);
        mSceneManagement.setOnClickListener(this);
        mBindingLock.setOnClickListener(this);
        mBindingKey.setOnClickListener(this);
        // Null when the caller passes no profile; onClick checks for this before binding.
        porfileBean = (DownloadScenejz.PorfileBean) getIntent().getSerializableExtra("PorfileBean");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AddScene:
                Intent addsceneintent = new Intent(this, SceneDetailsActivityjz.class);
                // "Create" with a SceneID of -1 asks the details screen for a new scene instead of
                // naming an existing one.
                addsceneintent.putExtra("Type", "Create");
                addsceneintent.putExtra("SceneID", -1);
                startActivity(addsceneintent);
                // Closing here stops the menu from showing again when the user returns from the
                // next screen.
                finish();
                break;
            case R.id.SceneManagement:
                fileList();
                Intent intentscenemanagercenet = new Intent(this, SceneManagementActivityjz.class);
                startActivity(intentscenemanagercenet);
                finish();
                break;
            case R.id.BindingKey:
                // Breaking without finish keeps the menu open when there is no scene to bind to.
                if (porfileBean == null) break;
                startActivity(new Intent(this, BindingKeyListActivityjz.class).putExtra("SceneID", porfileBean.getSceneid()));
                finish();
                break;
            case R.id.BindingLock:
                if (porfileBean == null) break;
                // Passes the same scene id as the key binding path, but opens the lock list.
                startActivity(new Intent(this, BindingLockListActivityjz.class).putExtra("SceneID", porfileBean.getSceneid()));
                finish();
                break;
        }
    }

}
