/*
 * Lets the user choose which other scenes are associated with the current scene, and returns that
 * choice to the calling activity. On creation it parses the project's stored scene JSON and builds
 * one row for each scene except the current one. It marks a row selected when that scene's id
 * appears in the incoming AssociatedSceneData extra, then hands the rows to the adapter. The same
 * list object is given to the adapter and read back on exit. Leaving through the back view or the
 * hardware back key collects the ids of selected rows into a new AssociatedSceneData and returns
 * it with RESULT_OK.
 */
package com.dalranix.second.menred.ui.activity.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.scene.AssociatedSceneAdapter;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.scene.AssociatedSceneData;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.List;

public class AssociatedSceneActivity extends BaseActiivty implements View.OnClickListener {

    /**
     * Starts as an empty list so that a missing or unparsable scene text leaves zero rows. It is
     * replaced by the parsed list, which the null check before the row loop allows to be null.
     */
    List<DownloadScene.PorfileBean> porfileBeanList = new ArrayList<>();
    List<AssociatedSceneAdapterData> associatedSceneAdapterDataList = new ArrayList<>();
    /**
     * Ids that were already associated, copied from the incoming extra; mpanduan checks row ids
     * against this list.
     */
    List<Integer> sceneidList = new ArrayList<>();
    RecyclerView mSceneContentRecyclerView;
    View mRelativeLayoutBack;
    /**
     * Stays -1 when the caller passes no "SceneID" extra. In that case every scene is listed
     * unless one has id -1.
     */
    int mcurrentSceneID = -1;//当前场景的id

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping must happen here, before the base context is attached, so the wrapped context
        // applies to everything the activity loads.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associated_scene);
        mSceneContentRecyclerView=findViewById(R.id.SceneContentRecyclerView);
        mSceneContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));//纵向
        mRelativeLayoutBack=findViewById(R.id.relativeLayout_back);
        mRelativeLayoutBack.setOnClickListener(this);
        //获取所有场景的名字
        String scenetext= MyApplication.getInstances().getProject().getScenetext();
        // If the project has no scene text, or Gson yields null, porfileBeanList keeps its empty
        // initial value and the list shows no rows.
        if (scenetext!=null){
            DownloadScene downloadScene = gson.fromJson(scenetext, DownloadScene.class);
            if (downloadScene!=null) {
                porfileBeanList = downloadScene.getPorfile();
            }
        }
        //获取关联场景数据
        AssociatedSceneData associatedSceneData = (AssociatedSceneData) getIntent().getSerializableExtra("AssociatedSceneData");
        //获取当前场景的id
        mcurrentSceneID = getIntent().getIntExtra("SceneID", -1);
        if (porfileBeanList !=null){
            for (int i=0;i<porfileBeanList.size();i++){
                DownloadScene.PorfileBean porfileBean=porfileBeanList.get(i);
                if (porfileBean!=null) {
                    int sceneid = porfileBean.getSceneid();
                    String scenename = porfileBean.getScenename();
                    String moduser = porfileBean.getModuser();
                    // The current scene is excluded so it cannot be associated with itself. For
                    // example, with current id 3 and profiles 1, 3 and 5, rows are built for 1 and
                    // 5, each initially unselected.
                    if (sceneid != mcurrentSceneID) {
                        AssociatedSceneAdapterData data = new AssociatedSceneAdapterData(false, sceneid, scenename, moduser);
                        associatedSceneAdapterDataList.add(data);
                    }
                }
            }
        }
        // Without the extra, or with a null id list, sceneidList stays empty and every row ends up
        // unselected.
        if (associatedSceneData!=null){
            if (associatedSceneData.getmAssociatedSceneIDList()!=null){
                sceneidList.addAll(associatedSceneData.getmAssociatedSceneIDList());
            }
        }
        // Only ids that match a listed row survive. An incoming id with no row, such as the
        // current scene's own id, is not carried into the returned result, because the result is
        // built from rows alone.
        for (int j=0;j<associatedSceneAdapterDataList.size();j++){
            if (associatedSceneAdapterDataList.get(j)!=null){
                if (mpanduan(associatedSceneAdapterDataList.get(j).getSceneid())){//true说明在list中
                    associatedSceneAdapterDataList.get(j).setmSelect(true);
                }else {
                    associatedSceneAdapterDataList.get(j).setmSelect(false);
                }
            }
        }
        AssociatedSceneAdapter associatedSceneAdapter=new AssociatedSceneAdapter(associatedSceneAdapterDataList);
        mSceneContentRecyclerView.setAdapter(associatedSceneAdapter);
    }

    /**
     * 判断id是否在list中
     */
    private boolean mpanduan(int mSceneid){
        // Performs a linear scan that stops at the first match; each Integer element is unboxed
        // for the comparison with the int id.
        boolean panduan=false;
        if (sceneidList!=null) {
            for (int i = 0; i < sceneidList.size(); i++) {
                if (mSceneid == sceneidList.get(i)) {
                    panduan = true;
                    break;
                }
            }
        }
        return panduan;
    }

    /**
     * 实体机按钮会调用
     */
    @Override
    public void onBackPressed() {
        // The result must be set before finishing so the caller receives the selected ids instead
        // of a cancelled result.
        setResultData();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back://点击返回
                // Repeats the work of setResultData, but then finishes directly instead of going
                // through onBackPressed.
                List<Integer>mAssociatedSceneIDList=new ArrayList<>();
                Intent intent = new Intent();
                for (int i=0;i<associatedSceneAdapterDataList.size();i++){
                    AssociatedSceneAdapterData associatedSceneAdapterData = associatedSceneAdapterDataList.get(i);
                    if (associatedSceneAdapterData!= null && associatedSceneAdapterData.ismSelect()) {
                        mAssociatedSceneIDList.add(associatedSceneAdapterData.getSceneid());
                    }
                }
                // An empty selection still produces an AssociatedSceneData holding an empty list,
                // returned as RESULT_OK, so the caller can tell it apart from no result at all.
                AssociatedSceneData associatedSceneData=new AssociatedSceneData(mAssociatedSceneIDList);
                intent.putExtra("AssociatedSceneData", associatedSceneData);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
    /**
     * 关闭当前的activity时获取选中的场景id，然后传到前一个activity中
     */
    private void setResultData(){
        // Builds the returned ids in row order, not in the order of the incoming list.
        List<Integer>mAssociatedSceneIDList=new ArrayList<>();
        Intent intent = new Intent();
        for (int i=0;i<associatedSceneAdapterDataList.size();i++){
            AssociatedSceneAdapterData associatedSceneAdapterData = associatedSceneAdapterDataList.get(i);
            if (associatedSceneAdapterData!= null && associatedSceneAdapterData.ismSelect()) {
                mAssociatedSceneIDList.add(associatedSceneAdapterData.getSceneid());
            }
        }
        AssociatedSceneData associatedSceneData=new AssociatedSceneData(mAssociatedSceneIDList);
        intent.putExtra("AssociatedSceneData", associatedSceneData);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Holds one row's state. mSelect is the flag read when the result is built; the constructor
     * sets it to false and onCreate sets it from the incoming ids.
     */
    public static class AssociatedSceneAdapterData {
        boolean mSelect;
        int sceneid;
        String scenename;
        String moduser;

        public AssociatedSceneAdapterData(boolean mSelect, int sceneid, String scenename, String moduser) {
            this.mSelect = mSelect;
            this.sceneid = sceneid;
            this.scenename = scenename;
            this.moduser = moduser;
        }

        public boolean ismSelect() {
            return mSelect;
        }

        public void setmSelect(boolean mSelect) {
            this.mSelect = mSelect;
        }

        public int getSceneid() {
            return sceneid;
        }

        public void setSceneid(int sceneid) {
            this.sceneid = sceneid;
        }

        public String getScenename() {
            return scenename;
        }

        public void setScenename(String scenename) {
            this.scenename = scenename;
        }

        public String getModuser() {
            return moduser;
        }

        public void setModuser(String moduser) {
            this.moduser = moduser;
        }
    }

}
