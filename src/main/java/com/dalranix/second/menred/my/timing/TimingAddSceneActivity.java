/*
 * Lets the user choose the scenes linked to one schedule and hands the choice back to the calling
 * screen. The schedule bean arrives as a serializable extra, and its scenelink ids preselect rows.
 * The full scene list comes from the project's scene JSON on every resume. Tapping a row flips its
 * flag, and the on-screen back view returns the checked scene ids as strings under SceneIDList
 * with RESULT_OK.
 */
package com.dalranix.second.menred.my.timing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectSceneAdapter;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.listener.SelectSceneItemClick;

import java.util.ArrayList;
import java.util.List;

public class TimingAddSceneActivity extends AppCompatActivity implements View.OnClickListener {
    View relativeLayout_back;
    RecyclerView content_recycler_view;
    private SelectSceneAdapter timingAddSceneadapter;
    private Gson gson=new Gson();
    private String TAG="TimingAddSceneActivity";
    /**
     * Schedule whose scenes are being chosen; only its scenelink list is read.
     */
    Schedule.PorfileBean porfileBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_add_scene_activity);

        porfileBean= (Schedule.PorfileBean) getIntent().getSerializableExtra("PorfileBean");
        // Without a bean, or with a null scenelink, the empty default list is kept and nothing is
        // preselected.
        if(porfileBean!=null&&porfileBean.getScenelink()!=null){
            scne_id_list=porfileBean.getScenelink();
        }

        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        content_recycler_view=findViewById(R.id.content_recycler_view);
        content_recycler_view.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Parsed again on each resume, so toggles made before a pause revert to the ids in
        // scne_id_list.
        String scenetext = MyApplication.getInstances().getProject().getScenetext();
        if(scenetext!=null){
            DownloadScene downloadScene=gson.fromJson(scenetext, DownloadScene.class);//AllScene
            if(downloadScene!=null){
                List<DownloadScene.PorfileBean>selected_scenelist=downloadScene.getPorfile();
                List<Boolean> booleanList=new ArrayList<>();
                if(selected_scenelist!=null){
                    for (DownloadScene.PorfileBean porfileBean:selected_scenelist){
                        booleanList.add(false);
                    }
                }
                // Flags share indexes with the scene list: scenes with ids 3, 7, 9 and
                // scne_id_list [9] give flags false, false, true. A null scene list means no
                // adapter is built.
                if(selected_scenelist!=null){
                    for (int i=0;i<selected_scenelist.size();i++){
                        DownloadScene.PorfileBean porfileBean=selected_scenelist.get(i);
                        if(porfileBean!=null&&scne_id_list.contains(porfileBean.getSceneid())){
                            booleanList.set(i,true);
                        }
                    }
                    timingAddSceneadapter=new SelectSceneAdapter(selected_scenelist,booleanList,timingAddSceneItemClick);
                    content_recycler_view.setAdapter(timingAddSceneadapter);
                }
            }
        }

    }

    List<Integer>scne_id_list=new ArrayList<>();
    /**
     * Flips the flag at pos in the adapter's own list, which the back handler later reads, and
     * redraws all rows.
     */
    SelectSceneItemClick timingAddSceneItemClick=new SelectSceneItemClick() {
        @Override
        public void onClick(int pos) {
            if(timingAddSceneadapter!=null){
                Log.e(TAG,"更改选中状态");
                List<Boolean> booleans = timingAddSceneadapter.getBooleans();
                if(booleans!=null){
                    if(booleans.get(pos)){
                        booleans.set(pos,false);
                    }else {
                        booleans.set(pos,true);
                    }
                    timingAddSceneadapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relativeLayout_back:
                // Only this view returns the selection; the system back key is not handled here,
                // so it ends the activity with the default canceled result.
                Intent it=new Intent();
                ArrayList<String> list=new ArrayList<>();
                if(timingAddSceneadapter!=null){
                    List<Boolean> booleanList = timingAddSceneadapter.getBooleans();
                    List<DownloadScene.PorfileBean> undateSceneList = timingAddSceneadapter.getList();
                    if(booleanList!=null){
                        for (int i=0;i<booleanList.size();i++){
                            // Checked flags map to scene ids by index, so flags true, false, true
                            // over scenes 3, 7, 9 return "3" and "9"; with no adapter an empty
                            // list is returned.
                            if(booleanList.get(i)&&i<undateSceneList.size()){
                                DownloadScene.PorfileBean porfileBean = undateSceneList.get(i );
                                if(porfileBean!=null){
                                    list.add(String.valueOf(porfileBean.getSceneid()));
                                }
                            }
                        }
                    }
                }
                it.putStringArrayListExtra("SceneIDList",list);
                setResult(-1,it);
                finish();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase) );
    }
}
