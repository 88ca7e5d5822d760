/*
 * Offers two advanced options for a scene: binding locks and binding keys. Each opens its list
 * screen with the scene id under "SceneID". The scene comes from the "PorfileBean" extra read once
 * in onCreate, and both click listeners capture it. Back simply finishes the screen.
 */
package com.mitanex.wy.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.activity.binding.key.BindingKeyListActivityjz;
import com.mitanex.wy.uijz.activity.binding.lock.BindingLockListActivityjz;

public class SceneAdvancedSetupActivityjz extends BaseActiivtyjz {
    View relativeLayout_back;
    View binding_lock_parent;
    View binding_key_parent;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_advanced_setup_activity);
        // Declared final so the anonymous listeners can capture it. The listeners call getSceneid
        // only at click time, so the starting intent must carry a non-null "PorfileBean" for
        // either option to work.
        final DownloadScenejz.PorfileBean porfileBean = (DownloadScenejz.PorfileBean) getIntent().getSerializableExtra("PorfileBean");
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        binding_lock_parent = (View) findViewById(R.id.binding_lock_parent);
        binding_key_parent = (View) findViewById(R.id.binding_key_parent);
        relativeLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding_lock_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(SceneAdvancedSetupActivityjz.this,
                        BindingLockListActivityjz.class).putExtra("SceneID", porfileBean.getSceneid()));
            }
        });
        binding_key_parent .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SceneAdvancedSetupActivityjz.this,
                        BindingKeyListActivityjz.class).putExtra("SceneID", porfileBean.getSceneid()));
            }
        });
    }
}
