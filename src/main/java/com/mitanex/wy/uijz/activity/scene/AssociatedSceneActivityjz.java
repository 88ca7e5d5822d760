/*
 * Lets the user pick which other scenes are associated with the current one and returns that
 * choice to the caller. onCreate parses the project's scene JSON into profile entries and turns
 * every entry except the one matching the "SceneID" extra into a row. It then pre-selects the rows
 * whose IDs appear in the incoming "AssociatedSceneData" extra. The rows' mSelect flags are the
 * shared state: the adapter gets the same list, and on leaving, both the back view and the system
 * back key collect the selected IDs into a new AssociatedSceneDatajz under the same key, with
 * result code -1 (Activity.RESULT_OK).
 */
package com.mitanex.wy.uijz.activity.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.scenejz.AssociatedSceneAdapterjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.scene.AssociatedSceneDatajz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.List;

public class AssociatedSceneActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    RecyclerView mSceneContentRecyclerView;
    View mRelativeLayoutBack;
    /**
     * Replaced by the parsed profile list when scene JSON is present; that list may be null, which
     * the row-building loop checks for.
     */
    List<DownloadScenejz.PorfileBean> porfileBeanList = new ArrayList<>();
    /**
     * One row per scene shown; the same list instance is handed to the adapter and later read
     * back, so its selection flags are the only record of the user's choice.
     */
    List<AssociatedSceneAdapterData> associatedSceneAdapterDataList = new ArrayList<>();
    /**
     * Scene IDs already associated when the screen opened, copied from the incoming extra; read
     * only by mpanduan.
     */
    List<Integer> sceneidList = new ArrayList<>();
    /**
     * 获取的当前sceneID,需要剔除该场景
     */
    int mcurrentSceneID = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associated_scene);
        mSceneContentRecyclerView = (RecyclerView) findViewById(R.id.SceneContentRecyclerView);

        mSceneContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRelativeLayoutBack=findViewById(R.id.relativeLayout_back);
        mRelativeLayoutBack.setOnClickListener(this);

        // The project's scene definitions are stored as a JSON string; with no text, no rows are
        // built and the screen shows an empty list.
        String scenetext = MyApplication.getInstances().getProject().getScenetext();
        if (scenetext != null) {
            DownloadScenejz downloadSceneDatajz = gson.fromJson(scenetext, DownloadScenejz.class);
            if (downloadSceneDatajz != null) {
                 porfileBeanList = downloadSceneDatajz.getPorfile();
            }
        }

        AssociatedSceneDatajz mAssociatedSceneData= (AssociatedSceneDatajz) getIntent().getSerializableExtra("AssociatedSceneData");
        // Without the extra, -1 is used, so no scene is excluded unless one actually has ID -1.
        mcurrentSceneID= getIntent().getIntExtra("SceneID",-1);

        if (porfileBeanList!=null){
            for (int i = 0; i < porfileBeanList.size(); i++) {
                DownloadScenejz.PorfileBean porfileBean = porfileBeanList.get(i);
                if (porfileBean!=null){
                    int sceneid = porfileBean.getSceneid();
                    String scenename = porfileBean.getScenename();
                    String moduser = porfileBean.getModuser();
                    // Skips the scene being edited so it cannot be associated with itself; with
                    // scenes 1, 2, 3 and SceneID 2, rows are built for 1 and 3 only.
                    if (sceneid!=mcurrentSceneID){
                        AssociatedSceneAdapterData associatedSceneAdapterData=new AssociatedSceneAdapterData(false,sceneid,scenename,moduser);
                        associatedSceneAdapterDataList.add(associatedSceneAdapterData);
                    }
                }
            }
        }
        if (mAssociatedSceneData!=null){
            if (mAssociatedSceneData.getmAssociatedSceneIDList()!=null){
                sceneidList.addAll(mAssociatedSceneData.getmAssociatedSceneIDList());
            }
        }

        // Both branches set the flag explicitly, so every row's state reflects the incoming
        // associations.
        for (int i = 0; i <associatedSceneAdapterDataList.size() ; i++) {
            AssociatedSceneAdapterData associatedSceneAdapterData = associatedSceneAdapterDataList.get(i);
            if (associatedSceneAdapterData!=null){
                boolean mpanduan = mpanduan(associatedSceneAdapterData.getSceneid());
                if (mpanduan){
                    associatedSceneAdapterDataList.get(i).setmSelect(true);
                }else {
                    associatedSceneAdapterDataList.get(i).setmSelect(false);
                }
            }
        }

        AssociatedSceneAdapterjz associatedSceneAdapterjz=new AssociatedSceneAdapterjz(associatedSceneAdapterDataList);
        mSceneContentRecyclerView.setAdapter(associatedSceneAdapterjz);
    }

    /**
     * 判断是否在集合种添加该sceneID
     */
    private boolean mpanduan(int mSceneID) {
        // Linear scan of the incoming IDs: with sceneidList [3, 7], ID 7 returns true at the
        // second element and ID 5 returns false after checking both. Each comparison unboxes the
        // stored Integer.
        boolean ispanduan=false;
        if (sceneidList!=null){
            for (int i = 0; i  <sceneidList.size(); i++) {
                if (mSceneID==sceneidList.get(i)){
                    ispanduan=true;
                    break;
                }
            }
        }
        return ispanduan;
    }




    /**
     * Stores the same result as the back view click before closing, so the system back key also
     * hands the selection back.
     */
    @Override
    public void onBackPressed() {
        setResultData();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                // Result order follows row order, which follows the profile order in the scene
                // JSON.
                List<Integer> sceneIDList=new ArrayList<Integer>();
                Intent intent = new Intent();
                for (int i = 0; i < associatedSceneAdapterDataList.size(); i++) {
                    AssociatedSceneAdapterData associatedSceneAdapterData = associatedSceneAdapterDataList.get(i);
                    if (associatedSceneAdapterData!=null){
                        if (associatedSceneAdapterData.ismSelect()){
                            sceneIDList.add(associatedSceneAdapterData.getSceneid());
                        }
                    }
                }
                AssociatedSceneDatajz associatedSceneData=new AssociatedSceneDatajz(sceneIDList);
                intent.putExtra("AssociatedSceneData",associatedSceneData);
                setResult(-1,intent);
                finish();
                break;
        }
    }

    /**
     * Collects the IDs of selected rows, wraps them in AssociatedSceneDatajz and sets them as the
     * result with code -1 (RESULT_OK) without finishing; the caller closes the activity.
     */
    private void setResultData ( ){
        List<Integer> sceneIDList=new ArrayList<Integer>();
        Intent intent = new Intent();
        for (int i = 0; i < associatedSceneAdapterDataList.size(); i++) {
            AssociatedSceneAdapterData associatedSceneAdapterData = associatedSceneAdapterDataList.get(i);
            if (associatedSceneAdapterData!=null){
                if (associatedSceneAdapterData.ismSelect()){
                    sceneIDList.add(associatedSceneAdapterData.getSceneid());
                }
            }
        }
        AssociatedSceneDatajz associatedSceneData=new AssociatedSceneDatajz(sceneIDList);
        intent.putExtra("AssociatedSceneData",associatedSceneData);
        setResult(-1,intent);
    }


    /**
     * Row model for the adapter: the selection flag plus the scene's ID, name and moduser value
     * copied from the profile entry.
     */
    public static class AssociatedSceneAdapterData{
        /**
         *  是否选中
         */
        boolean mSelect;
        /**
         * sceneID
         */
        int sceneid;
        /**
         *  情景名称
         */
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
