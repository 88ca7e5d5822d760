/*
 * Lets the user choose which scenes a schedule entry is linked to and returns the choice to the
 * caller. onCreate takes the entry from the "PorfileBean" Intent extra and keeps its scenelink
 * ids. onResume parses the project's scene JSON with Gson and builds one boolean flag per scene at
 * the same index, set where the scene id is linked. Row taps flip a flag through the adapter's
 * list, and the back view collects the ids of flagged scenes as strings into "SceneIDList", sets
 * RESULT_OK and finishes.
 */
package com.mitanex.wy.my.timing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.SelectSceneAdapterjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.SelectSceneItemClickjz;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时 选择场景页面
 */
public class TimingAddSceneActivityjz extends AppCompatActivity implements View.OnClickListener {

    private Gson gson = new Gson();
    View relativeLayout_back;
    RecyclerView content_recycler_view;
    Schedulejz.PorfileBean porfileBean;
    private String TAG = "TimingAddSceneActivity";
    /**
     * Starts empty, so without an entry or its scenelink nothing is pre-checked and contains never
     * runs on null.
     */
    List<Integer> scne_id_list = new ArrayList<>();
    private SelectSceneAdapterjz timingAddSceneadapter;

    SelectSceneItemClickjz timingAddSceneItemClick = new SelectSceneItemClickjz() {
        @Override
        public void onClick(int position) {
            // The adapter exists only after onResume found scene data; taps before that are
            // ignored.
            if (timingAddSceneadapter != null) {
                Log.e(TAG, "更改选中状态");
                List<Boolean> list = timingAddSceneadapter.getBooleans();
                if (list != null) {
                    // position indexes the flag list, which lines up with the scene list; tapping
                    // row 1 of [true, false, true] gives [true, true, true], then every row is
                    // redrawn.
                    Boolean aBoolean = list.get(position);
                    if (aBoolean) {
                        list.set(position, false);
                    } else {
                        list.set(position, true);
                    }
                    timingAddSceneadapter.notifyDataSetChanged();

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_add_scene_activity);

        Intent intent = getIntent();

        // A missing extra gives null, leaving scne_id_list empty.
        porfileBean = (Schedulejz.PorfileBean) intent.getSerializableExtra("PorfileBean");

        if (porfileBean != null) {
            if (porfileBean.getScenelink() != null) {
                // Keeps the entry's own list, not a copy; this screen only reads it.
                scne_id_list = porfileBean.getScenelink();
            }
        }

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);


        content_recycler_view = findViewById(R.id.content_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        content_recycler_view.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onResume() {
        // Runs on every resume and builds a fresh adapter from scne_id_list, so checks toggled
        // earlier on this screen are reset to the entry's links when it returns to the foreground.
        super.onResume();
        MyApplication myApplication = MyApplication.getInstances();
        String scenetext = myApplication.getProject().getScenetext();
        // Without scene text, or when the JSON has no porfile, no adapter is set and the back view
        // returns an empty list.
        if (scenetext != null) {
            DownloadScenejz downloadScene = gson.fromJson(scenetext, DownloadScenejz.class);
            if (downloadScene != null) {
                List<DownloadScenejz.PorfileBean> porfile = downloadScene.getPorfile();
                List<Boolean> booleanList = new ArrayList<>();
                if (porfile != null) {
                    // One false per scene, null entries included, so flag i always belongs to
                    // scene i.
                    for (DownloadScenejz.PorfileBean porfileBean : porfile) {
                        booleanList.add(false);
                    }
                }
                if (porfile != null) {
                    //标记已关联到该定时的场景
                    for (int i = 0; i < porfile.size(); i++) {
                        DownloadScenejz.PorfileBean porfileBean = porfile.get(i);
                        if (porfileBean != null) {
                            int sceneid = porfileBean.getSceneid();
                            // Links [3, 7] with scene ids [7, 5, 3] give flags [true, false,
                            // true].
                            if (scne_id_list.contains(sceneid)) {
                                booleanList.set(i, true);
                            }
                        }
                    }

                    timingAddSceneadapter = new SelectSceneAdapterjz(porfile, booleanList, timingAddSceneItemClick);
                    content_recycler_view.setAdapter(timingAddSceneadapter);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.relativeLayout_back) {
            Intent intent = new Intent();
            ArrayList<String> sceneID_list = new ArrayList<>();
            if (timingAddSceneadapter != null) {
                List<Boolean> booleans = timingAddSceneadapter.getBooleans();
                List<DownloadScenejz.PorfileBean> list = timingAddSceneadapter.getList();
                if (booleans != null) {
                    for (int i = 0; i < booleans.size(); i++) {
                        Boolean aBoolean = booleans.get(i);
                        if (aBoolean) {
                            // Keeps a flag list longer than the scene list from reading past its
                            // end; flags [true, false, true] over ids [7, 5, 3] yield ["7", "3"],
                            // and null scene entries are skipped.
                            if (i < list.size()) {
                                DownloadScenejz.PorfileBean porfileBean = list.get(i);
                                if (porfileBean != null) {
                                    sceneID_list.add(String.valueOf(porfileBean.getSceneid()));
                                }
                            }
                        }
                    }
                }
            }

            // An empty list is still sent with RESULT_OK, so the caller sees no scenes chosen
            // rather than a cancel.
            intent.putStringArrayListExtra("SceneIDList", sceneID_list);
            // 设置结果，并进行传送
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
