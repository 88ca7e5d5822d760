/*
 * Asks the user to confirm running a scene command passed in the intent. Confirming records the
 * scene in the recent-history table, sends the command through the MQClient singleton, and returns
 * RESULT_OK (-1) with the original Bean and ok=yes before closing. Cancelling closes without
 * setting a result. The history step parses the command as JSON, looks up a row for that scene id
 * in the current project, and either refreshes it or stores a new one using the scene name and
 * icon found in the project's scene text.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.scene.SceneFragment;
import com.dalranix.second.menred.util.SPUtils;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeSureOpenSceneDialog extends AppCompatActivity implements View.OnClickListener {
    TextView cancel, make_sure;
    /**
     * JSON command from the Command extra; when it is missing or empty, the confirm button does
     * nothing.
     */
    String mCommand = "";
    /**
     * Returned unchanged in the result intent.
     */
    SceneFragment.Bean bean = null;
    Gson gson = new Gson();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_sure_open_scene_dialog);
        cancel = (TextView) findViewById(R.id.cancel);
        make_sure = (TextView) findViewById(R.id.make_sure);
        cancel.setOnClickListener(this);
        make_sure.setOnClickListener(this);
        mCommand = getIntent().getStringExtra("Command");
        bean = (SceneFragment.Bean) getIntent().getSerializableExtra("Bean");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.make_sure:
                // History is written before the command is sent, and the result is set only when a
                // command exists, so otherwise the dialog stays open.
                if (mCommand != null && mCommand.length() > 0) {
                    setHistoryScene();
                    MQClient.getInstance().sendMessage(mCommand);
                    Intent intent = new Intent();
                    intent.putExtra("Bean", bean);
                    intent.putExtra("ok", "yes");
                    setResult(-1, intent);
                    finish();
                }
                break;
        }
    }

    //保存摇一摇场景到最近
    private void setHistoryScene() {
        try {
            JSONObject jsonObject = new JSONObject(mCommand);
            // The scene id comes from the shakeScene key of the command itself.
            String sceneIdStr = jsonObject.optString("shakeScene");
            List<HistoryEquipmentDatabase> databases = MyApplication.getInstances().getDaoSession()
                    .getHistoryEquipmentDatabaseDao().queryBuilder()
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_type.eq("scene"),
                            HistoryEquipmentDatabaseDao.Properties.Device_id.eq(Integer.parseInt(sceneIdStr)),
                            HistoryEquipmentDatabaseDao.Properties.Project_inner_id.eq(SPUtils.getProjectId(MyApplication.context)))
                    .build().list();
            // Only the first matching row is refreshed; with no match a new row is created.
            if (databases != null && databases.size() > 0) {
                mUpdateData(databases.get(0), sceneIdStr);
            } else {
                mSaveData(sceneIdStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the row from the project's stored scene list: the profile with the matching scene id
     * supplies name and icon, and the operation time is set to now. With no match only the id
     * changes; with several matches the last one wins, since the loop does not stop early.
     */
    private void mUpdateData(HistoryEquipmentDatabase equipment, String sceneIdStr) {
        equipment.setDevice_id(Integer.parseInt(sceneIdStr));
        String sceneText = MyApplication.getInstances().getProject().getScenetext();
        DownloadScene scene = gson.fromJson(sceneText, DownloadScene.class);
        List<DownloadScene.PorfileBean> porfileBeanList = scene.getPorfile();
        if (porfileBeanList != null) {
            for (DownloadScene.PorfileBean bean : porfileBeanList) {
                if (bean != null && Integer.parseInt(sceneIdStr) == bean.getSceneid()) {
                    equipment.setDevice_type("scene");
                    equipment.setDevice_name(bean.getScenename());
                    equipment.setIcon(bean.getIcon());
                    equipment.setOperation_time(System.currentTimeMillis());
                    equipment.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
                }
            }
        }
        MyApplication.getInstances().getDaoSession()
                .getHistoryEquipmentDatabaseDao().update(equipment);
    }

    /**
     * Runs the same lookup as mUpdateData on a new entity, which is then saved as a fresh history
     * entry.
     */
    private void mSaveData(String deviceIdStr) {
        HistoryEquipmentDatabase equipment = new HistoryEquipmentDatabase();
        equipment.setDevice_id(Integer.parseInt(deviceIdStr));
        String sceneText = MyApplication.getInstances().getProject().getScenetext();
        DownloadScene scene = gson.fromJson(sceneText, DownloadScene.class);
        List<DownloadScene.PorfileBean> porfileBeanList = scene.getPorfile();
        if (porfileBeanList != null) {
            for (DownloadScene.PorfileBean bean : porfileBeanList) {
                if (bean != null && Integer.parseInt(deviceIdStr) == bean.getSceneid()) {
                    equipment.setDevice_type("scene");
                    equipment.setDevice_name(bean.getScenename());
                    equipment.setIcon(bean.getIcon());
                    equipment.setOperation_time(System.currentTimeMillis());
                    equipment.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
                }
            }
        }
        MyApplication.getInstances()
                .getDaoSession().getHistoryEquipmentDatabaseDao().save(equipment);
    }
}
