/*
 * Lets the user pick rooms, grouped by floor, and an on/off flag, then returns both as an
 * EditSceneHabitData result. onCreate copies the current project's floors from the application
 * into floors. It turns each floor that has rooms into an EditSceneHabitFloor holding its rooms,
 * and marks a room selected when its id is among the room ids passed in the launching intent. The
 * adapter and the listener share editSceneHabitFloors: clicks flip select flags in that list and
 * then refresh the list view. The footer image's tag carries the flag, and Save reads that tag and
 * the selected room ids into the result intent.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.scene.AddHabitFlooAdapter;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.scene.EditSceneHabitData;
import com.dalranix.second.menred.entity.scene.EditSceneHabitFloor;
import com.dalranix.second.menred.listener.EditSceneHabitListener;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.List;

public class EditSceneHabitActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    ListView mFloorListView;
    List<ProjectListResponse.Floor> floors = new ArrayList<>();
    AddHabitFlooAdapter addHabitFlooAdapter;
    View mSave;
    ImageView mImageOpenClose;
    /**
     * Room ids received from the caller; stays null when the intent carried no EditSceneHabitData,
     * and then no room starts selected.
     */
    List<String> roomidlist;
    /**
     * Floors with nested rooms built in onCreate; the adapter and the listener read and change
     * this same list, so all selection state lives here.
     */
    List<EditSceneHabitFloor> editSceneHabitFloors;
    /**
     * Flag from the caller: 1 shows the open icon and 0 the closed one in the footer; it keeps its
     * default 0 when no data was passed.
     */
    int habit;
    /**
     * Called by the adapter with positions into editSceneHabitFloors; each handler flips select
     * flags in place and calls notifyDataSetChanged so the list redraws from the changed models.
     */
    EditSceneHabitListener listener = new EditSceneHabitListener() {
        @Override
        public void onFloorClick(int position) {
            // Tapping a selected floor clears it and all its rooms; tapping an unselected one
            // selects it and all its rooms. Rooms are matched by floor id, so every entry sharing
            // that floorid has its rooms changed too.
            if (editSceneHabitFloors.get(position).isSelect()) {
                editSceneHabitFloors.get(position).setSelect(false);
                String floorid = editSceneHabitFloors.get(position).getFloorid();
                for (EditSceneHabitFloor editSceneHabitFloor : editSceneHabitFloors) {
                    if (editSceneHabitFloor.getFloorid().equals(floorid)) {
                        for (EditSceneHabitFloor.EditScneHabitRoom editScneHabitRoom : editSceneHabitFloor.getRoomList()) {
                            editScneHabitRoom.setSelect(false);
                        }
                    }
                }
                if (addHabitFlooAdapter != null) {
                    addHabitFlooAdapter.notifyDataSetChanged();
                }
            } else {
                editSceneHabitFloors.get(position).setSelect(true);
                String floorid = editSceneHabitFloors.get(position).getFloorid();
                for (EditSceneHabitFloor editSceneHabitFloor : editSceneHabitFloors) {
                    if (editSceneHabitFloor.getFloorid().equals(floorid)) {
                        for (EditSceneHabitFloor.EditScneHabitRoom editScneHabitRoom : editSceneHabitFloor.getRoomList()) {
                            editScneHabitRoom.setSelect(true);
                        }
                    }
                }
                if (addHabitFlooAdapter != null) {
                    addHabitFlooAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onRoomClick(int flooPosition, int roomPosition) {
            // A room click flips only that room's flag; the floor's own flag is left unchanged.
            if (editSceneHabitFloors.get(flooPosition).getRoomList().get(roomPosition).isSelect()) {
                editSceneHabitFloors.get(flooPosition).getRoomList().get(roomPosition).setSelect(false);
                addHabitFlooAdapter.notifyDataSetChanged();
            } else {
                editSceneHabitFloors.get(flooPosition).getRoomList().get(roomPosition).setSelect(true);
                addHabitFlooAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_scene_habit);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        mFloorListView = findViewById(R.id.mFloorListView);
        mSave = findViewById(R.id.save);
        mSave.setOnClickListener(this);
        EditSceneHabitData editSceneHabitData = (EditSceneHabitData) getIntent().getSerializableExtra("EditSceneHabitData");
        if (editSceneHabitData != null) {
            habit = editSceneHabitData.getHabit();
            roomidlist = editSceneHabitData.getRoomids();
        }

        // floors must be filled before the two builders below, since both read from it.
        mGetFloors();

        //这里是数据
        editSceneHabitFloors = getEditSceneHabitFloors();
        // Rooms are attached in a second pass, looked up by floor id in floors.
        editSceneHabitFloors = setEditSceneFloorRoom(editSceneHabitFloors);
        // Preselect rooms named in roomidlist; e.g. with room ids [r2] and a floor holding r1 and
        // r2, only r2 starts selected.
        for (EditSceneHabitFloor editSceneHabitFloor : editSceneHabitFloors) {
            for (EditSceneHabitFloor.EditScneHabitRoom editScneHabitRoom : editSceneHabitFloor.getRoomList()) {
                if (mPanDuanShiFouSelect(editScneHabitRoom.getRoomid())) {
                    editScneHabitRoom.setSelect(true);
                } else {
                    editScneHabitRoom.setSelect(false);
                }
            }
        }

        addHabitFlooAdapter = new AddHabitFlooAdapter(editSceneHabitFloors, listener, this);
        mFloorListView.setAdapter(addHabitFlooAdapter);

        // The footer holds the flag toggle; its tag, not the shown image, is what Save reads.
        View footView = View.inflate(this, R.layout.habit_list_footer, null);
        mImageOpenClose = footView.findViewById(R.id.image_open);
        if ((habit == 1)) {
            mImageOpenClose.setTag("Select");
            mImageOpenClose.setImageResource(R.mipmap.ic_open);
        } else if ((habit == 0)) {
            mImageOpenClose.setTag("UnSelect");
            mImageOpenClose.setImageResource(R.mipmap.ic_close);
        }
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the tag between "UnSelect" and "Select" and shows the matching
                // icon.
                if (mImageOpenClose.getTag().toString().equals("UnSelect")) {
                    mImageOpenClose.setTag("Select");
                    mImageOpenClose.setImageResource(R.mipmap.ic_open);
                } else {
                    mImageOpenClose.setTag("UnSelect");
                    mImageOpenClose.setImageResource(R.mipmap.ic_close);
                }
            }
        });
        mFloorListView.addFooterView(footView);

    }

    /**
     * True when roomid equals some non-null entry of roomidlist; false when either is null or
     * nothing matches.
     */
    private boolean mPanDuanShiFouSelect(String roomid) {
        if (roomid != null && roomidlist != null) {

            for (int i = 0; i < roomidlist.size(); i++) {
                if (roomidlist.get(i) != null && roomidlist.get(i).equals(roomid)) {
                    return true;
                }
            }
        }
        return false;
    }

    //封装一个房间
    private List<EditSceneHabitFloor> setEditSceneFloorRoom(List<EditSceneHabitFloor> editSceneHabitFloors) {
        // Replaces each floor's room list in place with rooms built from floors; entries that are
        // null or have no floor id are left as they are, and the same list is returned.
        if (editSceneHabitFloors != null && editSceneHabitFloors.size() > 0) {
            for (int i = 0; i < editSceneHabitFloors.size(); i++) {
                if (editSceneHabitFloors.get(i) != null && editSceneHabitFloors.get(i).getFloorid() != null) {
                    editSceneHabitFloors.get(i).setRoomList(getEditSceneHabitRooms(editSceneHabitFloors.get(i).getFloorid()));
                }
            }
        }
        return editSceneHabitFloors;
    }

    //找到楼层下的所有房间 被封装过的
    private List<EditSceneHabitFloor.EditScneHabitRoom> getEditSceneHabitRooms(String floorid) {

        // Gathers rooms from every floor whose innerid equals floorid, so floors sharing an id
        // have their rooms merged.
        List<ProjectListResponse.Room> rooms = new ArrayList<>();
        if (floorid != null && floors != null) {
            for (int i = 0; i < floors.size(); i++) {
                if (floors.get(i) != null && floors.get(i).getRooms() != null) {
                    if (floorid.equals(floors.get(i).getInnerid())) {
                        rooms.addAll(floors.get(i).getRooms());
                    }
                }
            }
        }

        // Each non-null room becomes an unselected EditScneHabitRoom with its innerid and name;
        // selection is applied later in onCreate.
        List<EditSceneHabitFloor.EditScneHabitRoom> ediRooms = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i) != null) {
                String innerid = rooms.get(i).getInnerid();
                String roomname = rooms.get(i).getRoomname();
                EditSceneHabitFloor.EditScneHabitRoom editScneHabitRoom = new EditSceneHabitFloor.EditScneHabitRoom();
                editScneHabitRoom.setRoomid(innerid);
                editScneHabitRoom.setRoomname(roomname);
                editScneHabitRoom.setSelect(false);
                ediRooms.add(editScneHabitRoom);
            }
        }
        //这里是room的数据
        return ediRooms;
    }

    private List<EditSceneHabitFloor> getEditSceneHabitFloors() {
        // 只保留有房间的楼层
        List<EditSceneHabitFloor> editSceneHabitFloors = new ArrayList<>();
        // Floors with null or empty room lists are dropped, so positions here can differ from
        // positions in floors.
        if (floors != null && floors.size() > 0) {
            for (int i = 0; i < floors.size(); i++) {
                if (floors.get(i) != null) {
                    if (floors.get(i).getRooms() != null && floors.get(i).getRooms().size() > 0) {
                        EditSceneHabitFloor editSceneHabitFloor = new EditSceneHabitFloor();
                        editSceneHabitFloor.setFloorid(floors.get(i).getInnerid());
                        editSceneHabitFloor.setFloorname(floors.get(i).getFloorname());
                        editSceneHabitFloor.setSelect(false);
                        editSceneHabitFloors.add(editSceneHabitFloor);
                    }
                }
            }
        }
        return editSceneHabitFloors;
    }

    /**
     * get floors
     */
    private void mGetFloors() {
        // Reads the project held by the application; its floors are appended to the existing list
        // rather than replacing it.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project.getFloors() != null) {
            floors.addAll(project.getFloors());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save:
                Intent intent = new Intent();
                EditSceneHabitData editSceneHabitData = new EditSceneHabitData();
                // The footer tag decides the flag: "Select" gives 1, anything else gives 0.
                if (mImageOpenClose.getTag().equals("Select")) {
                    editSceneHabitData.setHabit(1);
                } else {
                    editSceneHabitData.setHabit(0);
                }
                editSceneHabitData.setRoomids(getSelectRoomID());
                intent.putExtra("EditSceneHabitData", editSceneHabitData);
                // -1 is Activity.RESULT_OK; the back button instead finishes without setting a
                // result.
                setResult(-1, intent);
                finish();
                break;
        }
    }

    /**
     * Flattens the rooms of all floors and collects the ids of the selected ones, in floor order
     * and then room order.
     */
    private List<String> getSelectRoomID() {
        List<EditSceneHabitFloor.EditScneHabitRoom> editScneHabitRooms = new ArrayList<>();
        for (int i = 0; i < editSceneHabitFloors.size(); i++) {
            if (editSceneHabitFloors.get(i) != null && editSceneHabitFloors.get(i).getRoomList() != null) {
                editScneHabitRooms.addAll(editSceneHabitFloors.get(i).getRoomList());
            }
        }

        List<String> roomids = new ArrayList<>();
        for (int i = 0; i < editScneHabitRooms.size(); i++) {
            if (editScneHabitRooms.get(i).isSelect() && editScneHabitRooms.get(i) != null) {
                roomids.add(editScneHabitRooms.get(i).getRoomid());
            }
        }

        return roomids;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by MyContextWrapper before the activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


}
