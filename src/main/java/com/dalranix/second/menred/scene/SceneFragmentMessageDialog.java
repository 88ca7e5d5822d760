/*
 * A small menu activity, narrowed to its content and anchored at the top-right corner, that offers
 * four actions: create a scene, open scene management, and open the key-binding or lock-binding
 * list for one scene. onCreate reads a serialized scene profile from the launching intent under
 * "PorfileBean". onClick picks the target screen by view id, starts it and finishes this menu. The
 * two binding actions need that profile's scene id; without it they do nothing and the menu stays
 * open.
 */
package com.dalranix.second.menred.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.scene.add_scene.SceneDetailsActivity;
import com.dalranix.second.menred.scene.management_scene.SceneManagementActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.binding.key.BindingKeyListActivity;
import com.dalranix.second.menred.ui.activity.binding.lock.BindingLockListActivity;

public class SceneFragmentMessageDialog extends BaseActiivty implements View.OnClickListener {

    TextView mAddScene;
    TextView mSceneManagement;
    TextView mBindingKey;
    TextView mBindingLock;

    /**
     * Stays null when the intent has no "PorfileBean" extra; only the two binding actions read it.
     */
    DownloadScene.PorfileBean porfileBean = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the width and gravity of the window attributes are changed, so the menu takes its
        // content width and sits at the top-right instead of filling the screen.
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;
        setContentView(R.layout.activity_scene_fragment_message_dialog);
        mAddScene = (TextView)findViewById(R.id.AddScene);
        mSceneManagement = (TextView)findViewById(R.id.SceneManagement);
        mBindingKey = (TextView)findViewById(R.id.BindingKey);
        mBindingLock = (TextView)findViewById(R.id.BindingLock);
        mAddScene.setOnClickListener(this);
        mSceneManagement.setOnClickListener(this);
        mBindingLock.setOnClickListener(this);
        mBindingKey.setOnClickListener(this);
        porfileBean = (DownloadScene.PorfileBean) getIntent().getSerializableExtra("PorfileBean");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AddScene:
                Intent intent = new Intent(SceneFragmentMessageDialog.this,SceneDetailsActivity.class);
                // The details screen is opened with type "Create" and scene id -1, as no scene
                // exists yet.
                intent.putExtra("Type","Create");
                intent.putExtra("SceneID",-1);
                startActivity(intent);
                // Finishing after starting the next screen takes the menu off the back stack, so
                // going back skips it.
                finish();
                break;
            case R.id.SceneManagement:
                fileList();
                startActivity(new Intent(SceneFragmentMessageDialog.this, SceneManagementActivity.class));
                finish();
                break;
            case R.id.BindingLock:
                // With no profile there is no scene id to pass, so the click is ignored and the
                // menu stays open.
                if (porfileBean == null) break;
                startActivity(new Intent(SceneFragmentMessageDialog.this, BindingLockListActivity.class).putExtra("SceneID",porfileBean.getSceneid()));
                finish();
                break;
            case R.id.BindingKey:
                if (porfileBean == null) break;
                startActivity(new Intent(SceneFragmentMessageDialog.this, BindingKeyListActivity.class).putExtra("SceneID",porfileBean.getSceneid()));
                finish();
                break;
            default:
                break;
        }
    }


}
