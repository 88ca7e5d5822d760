/*
 * Reads the SceneID extra, then looks that id up in the current project's scene text, which is
 * parsed from JSON on each call. A match is handed to EditSceneActivity through its static setter.
 * No id, or an id with no match, starts SceneDetailsActivity in Create mode. Either way this
 * activity finishes right after starting the next one, so it only routes and never shows a screen.
 * setSceneIcon is a static helper that other screens can call without starting this activity.
 */
package com.dalranix.second.menred.scene;

import android.content.Intent;
import android.os.Bundle;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.scene.add_scene.SceneDetailsActivity;
import com.dalranix.second.menred.scene.edit_scene.EditSceneActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.List;

/**
 * Opens the scene editor from the scene tab. Without a SceneID it creates a scene in
 * SceneDetailsActivity; with one it edits that scene, room by room, in EditSceneActivity.
 */
public class NSceneEditActivity extends BaseActiivty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the default when the extra is absent, and it is read as "no scene, create one".
        int sceneId = getIntent().getIntExtra("SceneID", -1);
        // The lookup is skipped for -1. An id that matches no scene also leaves porfileBean null,
        // so it too falls through to the create path.
        DownloadScene.PorfileBean porfileBean = sceneId == -1 ? null : getPorfileBean(sceneId);
        if (porfileBean == null) {
            Intent intent = new Intent(this, SceneDetailsActivity.class);
            intent.putExtra("Type", "Create");
            // -1 is passed explicitly, so the details screen gets the same "no scene" marker this
            // screen used.
            intent.putExtra("SceneID", -1);
            startActivity(intent);
        } else {
            // The bean is not put in the intent. It goes through a static setter, which must run
            // before startActivity so the editor finds it when it starts.
            EditSceneActivity.setPorfileBean(porfileBean);
            startActivity(new Intent(this, EditSceneActivity.class));
        }
        // Finishing right after starting the target keeps this routing screen out of the back
        // stack in both branches.
        finish();
    }

    /** The scene with this id in the current project's scene text, or null. */
    private DownloadScene.PorfileBean getPorfileBean(int sceneId) {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project == null || project.getScenetext() == null) {
            return null;
        }
        // Each call parses the project's whole scene text again; nothing is cached between calls.
        DownloadScene downloadScene = gson.fromJson(project.getScenetext(), DownloadScene.class);
        List<DownloadScene.PorfileBean> porfile = downloadScene == null ? null : downloadScene.getPorfile();
        if (porfile != null) {
            for (DownloadScene.PorfileBean bean : porfile) {
                // Null entries are skipped. If two scenes share an id, the first one in list order
                // is returned.
                if (bean != null && bean.getSceneid() == sceneId) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** The picture of scene icon 1000 to 1007; any other value shows icon 1000. */
    public static int setSceneIcon(int icon) {
        // For example, 1003 gives ic_1003, while 999 or 1008 takes the default and gives ic_1000.
        // 1000 itself also reaches ic_1000 through the default case.
        switch (icon) {
            case 1001:
                return R.mipmap.ic_1001;
            case 1002:
                return R.mipmap.ic_1002;
            case 1003:
                return R.mipmap.ic_1003;
            case 1004:
                return R.mipmap.ic_1004;
            case 1005:
                return R.mipmap.ic_1005;
            case 1006:
                return R.mipmap.ic_1006;
            case 1007:
                return R.mipmap.ic_1007;
            default:
                return R.mipmap.ic_1000;
        }
    }
}
