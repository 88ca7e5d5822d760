/*
 * Lets the user choose which rooms a scene habit covers and whether the habit is on, then returns
 * both choices to the caller. On start it reads the "EditSceneHabitData" extra, which holds the
 * habit flag and the previously chosen room ids. It then copies the project's floors and builds
 * one entry per floor that has rooms, attaching those rooms and pre-selecting the rooms whose id
 * is in the incoming list. The adapter shows these entries and reports floor and room taps through
 * the listener, which flips the selection flags in place. The footer image's tag holds the habit
 * state, and save sends both results back under the same extra key.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.scenejz.AddHabitFlooAdapterjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.entityjz.scene.EditSceneHabitDatajz;
import com.mitanex.wy.entityjz.scene.EditSceneHabitFloorjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.EditSceneHabitListenerjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.List;

public class EditSceneHabitActivityjz extends BaseActiivtyjz implements View.OnClickListener {


    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context is installed before onCreate runs, so every layout and resource
        // loaded later goes through it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    View relativeLayout_back;

    ListView mFloorListView;

    View mSave;

    ImageView mImageOpenClose;

    /**
     * Filled by mGetFloors and read by the list builders; if it stays empty, every derived list is
     * empty too.
     */
    List<ProjectListResponse.Floor> floors=new ArrayList<>();
    /**
     * Shared with the adapter: the listener changes its flags and then notifies the adapter, and
     * save reads the final flags.
     */
    List<EditSceneHabitFloorjz> editSceneHabitFloors;
    /**
     * Stays null when no extra was passed, and then no room starts selected.
     */
    List<String> roomidlist;
    /**
     * Defaults to 0 when no extra was passed, so the footer then starts in the off state.
     */
    int habit;
    AddHabitFlooAdapterjz addHabitFlooAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scene_habit);
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        mFloorListView=findViewById(R.id.mFloorListView);
        mSave=findViewById(R.id.save);
        mSave.setOnClickListener(this);

        Intent intent=getIntent();
        EditSceneHabitDatajz data= (EditSceneHabitDatajz) intent.getSerializableExtra("EditSceneHabitData");
        if(data!=null){
            habit = data.getHabit();
            roomidlist = data.getRoomids();
        }
        // Must run before getEditSceneHabitFloors, because that method reads floors.
        mGetFloors();
        editSceneHabitFloors = setEditSceneFloorRoom(getEditSceneHabitFloors());
        // Pre-selects rooms; for example, with roomidlist ["r2"] and a floor holding r1 and r2, r1
        // ends unselected and r2 selected, while the floor's own flag stays false.
        for (EditSceneHabitFloorjz floor : editSceneHabitFloors) {
            for (EditSceneHabitFloorjz.EditScneHabitRoom room : floor.getRoomList()) {
                if(mPanDuanShiFouSelect(room.getRoomid())){
                    room.setSelect(true);
                }else{
                    room.setSelect(false);
                }
            }
        }
        addHabitFlooAdapter = new AddHabitFlooAdapterjz(editSceneHabitFloors, listener,this);
        mFloorListView.setAdapter(addHabitFlooAdapter);
        // The footer is not part of the adapter's data, so its state lives only in the image tag
        // that save reads.
        View footer =View.inflate(EditSceneHabitActivityjz.this,R.layout.habit_list_footer,null);
        mImageOpenClose = footer.findViewById(R.id.image_open);
        if(habit==1){
            mImageOpenClose.setTag("Select");
            mImageOpenClose.setImageResource(R.mipmap.ic_open);
        }else if(habit==0){
            mImageOpenClose.setTag("UnSelect");
            mImageOpenClose.setImageResource(R.mipmap.ic_close);
        }
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap toggles between "UnSelect" and "Select" and swaps the icon to match.
                if(mImageOpenClose.getTag().toString().equals("UnSelect")){
                    mImageOpenClose.setTag("Select");
                    mImageOpenClose.setImageResource(R.mipmap.ic_open);

                }else {
                    mImageOpenClose.setTag("UnSelect");
                    mImageOpenClose.setImageResource(R.mipmap.ic_close);
                }
            }
        });
        mFloorListView.addFooterView(footer);
    }

    //判断roomid 是否存在于roomidlist
    private boolean mPanDuanShiFouSelect(String roomid) {
        boolean isSelect = false;
        // A null room id or a missing id list counts as not selected.
        if(roomid==null||roomidlist==null){
            return false;
        }
        for (int i = 0; i < roomidlist.size(); i++) {
            // Null entries in the list are skipped, so they never match.
            if(roomidlist.get(i)==null){continue;}
            if(roomidlist.get(i).equals(roomid)){
                isSelect=true;
                return true;
            }
        }
        return isSelect;
    }

    //设置 一个floor拥有的房间list
    private List<EditSceneHabitFloorjz> setEditSceneFloorRoom(List<EditSceneHabitFloorjz> sceneHabitFloors) {
        // A null or empty list is returned unchanged, and entries with a null floor id get no room
        // list.
        if(sceneHabitFloors!=null&&sceneHabitFloors.size()>0){
            for (int i = 0; i < sceneHabitFloors.size(); i++) {
                if(sceneHabitFloors.get(i) ==null||sceneHabitFloors.get(i).getFloorid()==null)continue;
                    sceneHabitFloors.get(i).setRoomList(getEditSceneHabitRooms(sceneHabitFloors.get(i).getFloorid()));
            }
        }
        return sceneHabitFloors;
    }

    /**
     * Gathers the rooms of every project floor whose innerid equals floorid and turns each
     * non-null room into an unselected entry with the same id and name; a null floorid yields an
     * empty list.
     */
    private List<EditSceneHabitFloorjz.EditScneHabitRoom> getEditSceneHabitRooms(String floorid) {
        List<ProjectListResponse.Room> rooms=new ArrayList<>();
        if(floorid!=null&&floors!=null){
            for (int i = 0; i < floors.size(); i++) {
                if(floors.get(i)==null||floors.get(i).getRooms()==null)continue;
                if(floorid.equals(floors.get(i).getInnerid()))rooms.addAll(floors.get(i).getRooms());
            }
        }
        List<EditSceneHabitFloorjz.EditScneHabitRoom> roomList=new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            if(rooms.get(i)==null)continue;
            String roomid = rooms.get(i).getInnerid();
            String roomname = rooms.get(i).getRoomname();
            EditSceneHabitFloorjz.EditScneHabitRoom room=new EditSceneHabitFloorjz.EditScneHabitRoom();
            room.setRoomid(roomid);
            room.setRoomname(roomname);
            room.setSelect(false);
            roomList.add(room);
        }
        return roomList;
    }


    //设置编辑界面所有Floor 不带房间
    private List<EditSceneHabitFloorjz> getEditSceneHabitFloors() {
        // Keeps only floors with at least one room; for example, F1 with two rooms and F2 with
        // none gives a single entry for F1, with its selection flag cleared.
        List<EditSceneHabitFloorjz> sceneHabitFloors=new ArrayList<>();
        if(floors!=null&&floors.size()>0){
            for (int i = 0; i < floors.size(); i++) {
                if(floors.get(i)==null||floors.get(i).getRooms()==null||floors.get(i).getRooms().size()<=0)continue;
                EditSceneHabitFloorjz sceneHabitFloor=new EditSceneHabitFloorjz();
                sceneHabitFloor.setFloorid(floors.get(i).getInnerid());
                sceneHabitFloor.setFloorname(floors.get(i).getFloorname());
                sceneHabitFloor.setSelect(false);
                sceneHabitFloors.add(sceneHabitFloor);
            }
        }

        return sceneHabitFloors;
    }

    //获取所有楼层
    private void mGetFloors(){
        // The project comes from the application instance; if it has no floors, floors stays
        // empty.
        ProjectListResponse.Project project= MyApplication.getInstances().getProject();
        if(project.getFloors()!=null){
            floors.addAll(project.getFloors());
        }
    }

    /**
     * pos indexes editSceneHabitFloors, and ipos indexes that floor's room list.
     */
    EditSceneHabitListenerjz listener=new EditSceneHabitListenerjz() {
        @Override
        public void onFloorClick(int pos) {
            // A floor tap flips the floor's flag and gives every room of each floor with the same
            // id that new state; for example, tapping an unselected floor with rooms r1 and r2
            // selects the floor and both rooms.
            if(editSceneHabitFloors.get(pos).isSelect()){
                editSceneHabitFloors.get(pos).setSelect(false);
                String floorid = editSceneHabitFloors.get(pos).getFloorid();
                for (EditSceneHabitFloorjz floor : editSceneHabitFloors) {
                    if(floor.getFloorid().equals(floorid)){
                        for (EditSceneHabitFloorjz.EditScneHabitRoom room : floor.getRoomList()) {
                            room.setSelect(false);
                        }
                    }
                }
                if(addHabitFlooAdapter!=null)addHabitFlooAdapter.notifyDataSetChanged();
            }else {
                editSceneHabitFloors.get(pos).setSelect(true);
                String floorid = editSceneHabitFloors.get(pos).getFloorid();
                for (EditSceneHabitFloorjz floor : editSceneHabitFloors) {
                    if(floor.getFloorid().equals(floorid)){
                        for (EditSceneHabitFloorjz.EditScneHabitRoom room : floor.getRoomList()) {
                            room.setSelect(true);
                        }
                    }
                }
                if(addHabitFlooAdapter!=null)addHabitFlooAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onRoomClick(int pos, int ipos) {
            // A room tap flips only that room; the floor's own flag is left as it was.
            if(editSceneHabitFloors.get(pos).getRoomList().get(ipos).isSelect()){
                editSceneHabitFloors.get(pos).getRoomList().get(ipos).setSelect(false);
                addHabitFlooAdapter.notifyDataSetChanged();
            }else {
                editSceneHabitFloors.get(pos).getRoomList().get(ipos).setSelect(true);
                addHabitFlooAdapter.notifyDataSetChanged();
            }
        }
    };
    @Override
    public void onClick(View view) {
        int viewid=view.getId();
        switch (viewid){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save:
                Intent intent=new Intent();
                EditSceneHabitDatajz data=new EditSceneHabitDatajz();
                // Any tag other than "Select" saves as 0.
                if(mImageOpenClose.getTag().equals("Select")){
                    data.setHabit(1);
                }else {
                    data.setHabit(0);
                }
                data.setRoomids(getSelectRoomID());
                intent.putExtra("EditSceneHabitData",data);
                // -1 is Activity.RESULT_OK, and the data uses the same key the activity read on
                // start, so the caller can pass it straight back in.
                setResult(-1,intent);
                finish();
                break;
        }

    }

    //获取所有选择的roomid
    private List<String> getSelectRoomID() {
        List<EditSceneHabitFloorjz.EditScneHabitRoom> rooms=new ArrayList<>();
        // Flattens all floors' rooms in list order, skipping floors that have no room list.
        for (int i = 0; i < editSceneHabitFloors.size(); i++) {
            if(editSceneHabitFloors.get(i)!=null&&editSceneHabitFloors.get(i).getRoomList()!=null)
                rooms.addAll(editSceneHabitFloors.get(i).getRoomList());
        }

        List<String> roomid=new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            // For example, floor A with r1 selected and r2 not, plus floor B with r3 selected,
            // gives ["r1", "r3"].
            if(rooms.get(i).isSelect()){
                if(rooms.get(i)!=null)roomid.add(rooms.get(i).getRoomid());
            }

        }
        return roomid;
    }
}
