/*
 * Parses the scene JSON stored on the app's current project into one row per scene, checking rows
 * whose scene id is in the incoming list. Each row tap comes back through onSceneClick and flips
 * that row. finish() rebuilds the result from the adapter's rows, so the back row, and any other
 * path that ends in finish(), returns the current picks.
 */
package com.dalranix.second.menred.add.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectSceneForShengBiKeAdapter;
import com.dalranix.second.menred.entity.SelectSceneForShengBiKeBean;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.SelectSceneForShengBiKeListener;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the scenes of the current project that a voice speaker may run. It takes the ids already
 * picked as "SelectSceneIDList" and, on leaving, hands back the ids picked under the same name.
 */
public class SelectSceneForShengBiKeActivity extends BaseActiivty implements View.OnClickListener, SelectSceneForShengBiKeListener {

    /**
     * Created in onCreate; onSceneClick redraws it and finish reads the rows' checked state back
     * from it.
     */
    SelectSceneForShengBiKeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_scene_for_sheng_bi_ke_activity);
        findViewById(R.id.relativeLayout_back).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<Integer> selected = getIntent().getIntegerArrayListExtra("SelectSceneIDList");
        List<SelectSceneForShengBiKeBean> beans = new ArrayList<>();
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        // With no project or no scene text the list stays empty, and finish hands back an empty id
        // list.
        if (project != null && project.getScenetext() != null) {
            DownloadScene downloadScene = gson.fromJson(project.getScenetext(), DownloadScene.class);
            if (downloadScene != null && downloadScene.getPorfile() != null) {
                for (DownloadScene.PorfileBean porfileBean : downloadScene.getPorfile()) {
                    SelectSceneForShengBiKeBean bean = new SelectSceneForShengBiKeBean();
                    bean.setPorfileBean(porfileBean);
                    // Checks by scene id: an incoming list of [3, 7] checks only scenes 3 and 7,
                    // and a repeated id changes nothing.
                    bean.setSelectState(selected != null && selected.contains(porfileBean.getSceneid()));
                    beans.add(bean);
                }
            }
        }
        adapter = new SelectSceneForShengBiKeAdapter(this, beans, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relativeLayout_back) {
            finish();
        }
    }

    @Override
    public void onSceneClick(SelectSceneForShengBiKeBean bean) {
        // Flips the bean the adapter handed back; the full redraw shows the new tick state.
        bean.setSelectState(!bean.isSelectState());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // The list is rebuilt on every exit, in the project's scene order rather than tap order,
        // and RESULT_OK is set even when nothing changed.
        ArrayList<Integer> ids = new ArrayList<>();
        for (SelectSceneForShengBiKeBean bean : adapter.getSelectSceneForShengBiKeBeans()) {
            if (bean.isSelectState()) {
                ids.add(bean.getPorfileBean().getSceneid());
            }
        }
        setResult(RESULT_OK, new Intent().putIntegerArrayListExtra("SelectSceneIDList", ids));
        super.finish();
    }
}
