/*
 * Lets the user choose which scenes belong to one room and sends that choice as a JSON message
 * through MQClient. onCreate reads the room id and the already linked scene ids from the intent
 * and registers with EventBus. onResume parses the project's scene JSON, and freshUI builds a
 * checkbox adapter with those ids preselected. The confirm view sends a db_editRoomScene request
 * and shows a loading dialog; the reply comes back as a RabbitMQ event, passes through the handler
 * on the main thread, and a reply containing ok ends the screen with RESULT_OK.
 */
package com.dalranix.second.menred.my.timing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectSceneAdapter;
import com.dalranix.second.menred.entity.host.EditRoomSceneResponse;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.listener.SelectSceneItemClick;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.AlertDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomAddSceneActivity  extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    View confirm_rl;
    RecyclerView content_recycler_view;
    private SelectSceneAdapter timingAddSceneadapter;
    private Gson gson=new Gson();
    private String TAG="RoomAddSceneActivity";
    /**
     * Room id from the roominnerid extra; it goes into every edit request and is the value
     * puanduan compares against.
     */
    String roominnerid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_add_scene_activity);
        EventBus.getDefault().register(this);
        roominnerid=getIntent().getStringExtra("roominnerid");
        // Ids of the scenes already linked to the room; freshUI checks each scene whose id is in
        // this list.
        scne_id_list=getIntent().getIntegerArrayListExtra("sceneIds");

        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        confirm_rl=findViewById(R.id.confirm_rl);
        relativeLayout_back.setOnClickListener(this);
        confirm_rl.setOnClickListener(this);
        content_recycler_view=findViewById(R.id.content_recycler_view);
        content_recycler_view.setLayoutManager(new LinearLayoutManager(this));

    }



    /**
     * Returns true as soon as an entry equals roominnerid; a null or empty list gives false.
     */
    private boolean puanduan(List<String> list){
        boolean inList=false;
        if(list!=null){
            for (int i=0;i<list.size();i++){
                String roominner_id = list.get(i);
                if(roominner_id.equals(roominnerid)){
                    inList=true;
                    break;
                }
            }
        }
        return inList;
    }






    @Override
    protected void onResume() {
        super.onResume();
        // The scene list is read again on every resume, so the adapter is rebuilt and any unsaved
        // toggles revert to the ids in scne_id_list.
        String scenetext = MyApplication.getInstances().getProject().getScenetext();
        if(scenetext!=null){
            DownloadScene downloadScene=gson.fromJson(scenetext, DownloadScene.class);//AllScene
            if(downloadScene!=null){
                List<DownloadScene.PorfileBean>selected_scenelist=downloadScene.getPorfile();
                freshUI(selected_scenelist);
            }
        }

    }

    List<Integer>scne_id_list=new ArrayList<>();
    /**
     * Click callback given to SelectSceneAdapter; it flips the flag at pos in the adapter's own
     * booleans list, which the confirm handler later reads, then redraws every row.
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

    /**
     * Builds one flag per scene, all false, then sets true where the scene id is in scne_id_list;
     * scenes with ids 3, 7, 9 and scne_id_list [7] give flags false, true, false. A null list
     * becomes an empty one, so an adapter is still created. Flags and scenes share indexes.
     */
    private void freshUI(List<DownloadScene.PorfileBean> selectedScenelist) {
        if(selectedScenelist==null){
            selectedScenelist=new ArrayList<>();
        }
        List<Boolean> booleanList=new ArrayList<>();
        if(selectedScenelist!=null){
            for (DownloadScene.PorfileBean porfileBean:selectedScenelist){
                booleanList.add(false);
            }
        }
        if(selectedScenelist!=null){
            for (int i=0;i<selectedScenelist.size();i++){
                DownloadScene.PorfileBean porfileBean=selectedScenelist.get(i);
                if(porfileBean!=null&&scne_id_list.contains(porfileBean.getSceneid())){
                    booleanList.set(i,true);
                }
            }
            timingAddSceneadapter=new SelectSceneAdapter(selectedScenelist,booleanList,timingAddSceneItemClick);
            content_recycler_view.setAdapter(timingAddSceneadapter);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.confirm_rl:
                // The dialog stays up until a db_editRoomScene reply reaches the handler.
                AlertDialogUtils.showLoadingDialog(this);
                // This local list shadows the field, so the ids passed in stay unchanged and only
                // the current checkbox state is sent.
                List<Integer>scne_id_list=new ArrayList<>();
                if(timingAddSceneadapter!=null){
                    List<Boolean> booleanList = timingAddSceneadapter.getBooleans();
                    List<DownloadScene.PorfileBean> undateSceneList = timingAddSceneadapter.getList();
                    if(booleanList!=null){
                        for (int i=0;i<booleanList.size();i++){
                            // Flags map to scenes by index: flags true, false, true over scenes 3,
                            // 7, 9 send [3, 9]. The size check keeps a longer flag list from
                            // reading past the scenes.
                            if(booleanList.get(i)&&i<undateSceneList.size()){
                                DownloadScene.PorfileBean porfileBean = undateSceneList.get(i );
                                if(porfileBean!=null){
                                    scne_id_list.add(porfileBean.getSceneid());
                                }
                            }
                        }
                    }
                }
                EditRoomSceneResponse editRoomSceneResponse=new EditRoomSceneResponse();
                EditRoomSceneResponse.DpGetRoomScene dpGetRoomScene=new EditRoomSceneResponse.DpGetRoomScene(roominnerid,scne_id_list);
                editRoomSceneResponse.setDb_editRoomScene(dpGetRoomScene);
                String s = gson.toJson(editRoomSceneResponse);
                MQClient.getInstance().sendMessage(s);

                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        String message = rabbitMQReceiveMessageEvent.getMessage();
        // Only replies whose text contains db_editRoomScene are handled; they reach the handler
        // with what set to 1.
        if(message.contains("db_editRoomScene")){
            Message mes = new Message();
            mes.what=1;
            mes.obj=rabbitMQReceiveMessageEvent.getMessage();
            handler.sendMessage(mes);
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Every handled reply closes the loading dialog; one containing ok returns RESULT_OK
            // (-1) and closes the screen, any other leaves it open.
            if(msg.what==1){
                AlertDialogUtils.cancelLoadingDialog();
                String mess = msg.obj.toString();
                if(mess.contains("ok")){
                    Intent it=new Intent();
                    setResult(-1,it);
                    finish();
                }else if(mess.contains("fail")){

                }
            }

        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so EventBus stops delivering replies to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
