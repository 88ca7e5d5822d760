/*
 * Lets the user pick rooms, grouped by floor, from the project held by MyApplication, and returns
 * the picks as a comma-separated id string. onCreate parses the incoming "RoomIDArray" extra into
 * room_id_list, then getFloors sets each room's isselect flag from that list before handing the
 * floor list to AddRoomAdapter. Each floor row builds an AddRoomChildAdapter over that floor's
 * Room objects, so a tap on a room flips the same flag the complete button later reads. On
 * complete, onClick walks the adapter's floors and puts every flagged room id into the result
 * intent; back finishes without setting a result.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class AddRoomActivity extends BaseActiivty implements View.OnClickListener {
    private Gson gson = new Gson();
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    View relativeLayout_back,complete_parent;
    ListView ContentListView;
    ProjectListResponse.Project project;
    AddRoomAdapter addRoomAdapter;
    /**
     * Raw pieces of the split extra; only room_id_list, the parsed ids, is read when flagging
     * rooms, and a duplicate id there is harmless because lookup uses contains.
     */
    String[] room_id = null;
    List<Integer> room_id_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_room);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        complete_parent = findViewById(R.id.complete_parent);
        complete_parent.setOnClickListener(this);

        ContentListView = (ListView) findViewById(R.id.ContentListView);

        Intent intent = getIntent();
        String RoomIDArray = intent.getStringExtra("RoomIDArray");
        // Order matters: room_id_list and project must both be filled before getFloors runs,
        // otherwise no room is flagged or the list comes back empty.
        getRoomIDList(RoomIDArray);
        getProject();
        List<ProjectListResponse.Floor> floorList = getFloors();
        // The adapter keeps the very list getFloors returned, so room flags changed in the child
        // rows are what the complete button reads back through addRoomAdapter.getFloors().
        addRoomAdapter = new AddRoomAdapter(floorList);
        ContentListView.setAdapter(addRoomAdapter);

    }

    /**
     * Flags rooms whose id was passed in and returns the project's own floor list, or an empty
     * list when there is no project. isselect is set from RoomIDArray alone, so a room that is
     * already flagged is cleared when its id is missing from RoomIDArray.
     */
    private List<ProjectListResponse.Floor> getFloors() {
        // Stays empty only when there is no project; if the project's getFloors() is null, null is
        // returned and AddRoomAdapter.getCount reports zero.
        List<ProjectListResponse.Floor> floors = new ArrayList<>();
        if (project!= null) {
            floors = project.getFloors();
            if (floors != null) {
                for (ProjectListResponse.Floor floor : floors) {
                    if (floor!= null){
                        List<ProjectListResponse.Room> rooms = floor.getRooms();
                        if (rooms != null){
                            for (ProjectListResponse.Room  room:rooms){
                                if (room != null ){
                                    // Example: with RoomIDArray "3,7", rooms 3 and 7 are flagged
                                    // and room 5 is cleared.
                                    room.setIsselect(room_id_list.contains(room.getRoomid()));

                                }
                            }
                        }

                    }
                }
            }
        }
        return floors;
    }

    private void getProject() {
        project = MyApplication.getInstances().getProject();
    }

    // Parses a comma-separated list of room ids, skipping entries that are not numbers.
    private void getRoomIDList(String RoomIDArray) {
        if (RoomIDArray != null){
            // Example: "3,x,7," splits to "3", "x", "7" because String.split drops trailing empty
            // strings; "x" then fails to parse, leaving ids 3 and 7.
            room_id = RoomIDArray.split(",");
            if (room_id != null){
                for (int i = 0 ; i<room_id.length; i++){
                    try {
                        // Integer.parseInt throws for blank or non-numeric text such as "" or "
                        // 7", and the empty catch drops that entry, so an empty extra yields an
                        // empty list.
                        room_id_list.add(Integer.parseInt(room_id[i]));
                    }catch (Exception e){

                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.complete_parent:
                Intent intent = new Intent();
                // Each id is followed by a comma, so rooms 3 and 7 give "3,7," and no selection
                // gives ""; getRoomIDList accepts both forms when the string is passed back in.
                StringBuilder builder = new StringBuilder();
                if (addRoomAdapter != null){
                    List<ProjectListResponse.Floor> floorList = addRoomAdapter.getFloors();
                    if (floorList != null){
                        for (ProjectListResponse.Floor floor : floorList){
                            if (floor!= null){
                                List<ProjectListResponse.Room> rooms = floor.getRooms();
                                if (rooms != null){
                                    for (ProjectListResponse.Room  room:rooms){
                                        if (room != null && room.isIsselect()){
                                            builder.append(room.getRoomid()).append(",");
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // Same key that onCreate reads, so a caller can send this result straight back
                // into a later launch.
                intent.putExtra("RoomIDArray", builder.toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }


    /**
     * One row per floor; each row holds a collapsible nested list of that floor's rooms.
     */
    public class AddRoomAdapter extends BaseAdapter {

        List<ProjectListResponse.Floor> floors;

        public AddRoomAdapter(List<ProjectListResponse.Floor> floors) {
            this.floors = floors;
        }

        public List<ProjectListResponse.Floor> getFloors() {
            return floors;
        }

        public void setFloors(List<ProjectListResponse.Floor> floors) {
            this.floors = floors;
        }

        @Override
        public int getCount() {
            if (floors!= null){
                return floors.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (floors != null && position < floors.size()){
                return floors.get(position);
            }else{
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so every call inflates a fresh row with a new child
            // adapter, and the row always starts collapsed.
            ProjectListResponse.Floor floor = floors.get(position);
            View floorView = View.inflate(MyApplication.context, R.layout.add_room_item, null);
            final ImageView   right_arrow = (ImageView) floorView.findViewById(R.id.right_arrow);
            TextView floor_name = (TextView) floorView.findViewById(R.id.floor_name);
            floor_name.setText(floor.getFloorname());
            final ListView child_list_view = (ListView) floorView.findViewById(R.id.child_list_view);
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            AddRoomChildAdapter addRoomChildAdapter = new AddRoomChildAdapter(rooms);
            child_list_view.setAdapter(addRoomChildAdapter);
            // The nested ListView is given its height here, before it is hidden; the tap handler
            // below only switches visibility and never changes the size again.
            Utility.setListViewHeightBasedOnChildren(child_list_view);
            child_list_view.setVisibility(View.GONE);
            // Tapping a floor row toggles its room list; a 90 degree arrow rotation marks it open
            // and 0 marks it closed.
            floorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (child_list_view.getVisibility() == View.GONE){
                        child_list_view.setVisibility(View.VISIBLE);
                        right_arrow.setRotation(90);
                    }else{
                        child_list_view.setVisibility(View.GONE);
                        right_arrow.setRotation(0);
                    }
                }
            });
            return floorView;
        }

    }

    /**
     * Backs one floor's room list, working directly on the Room objects of that floor so a
     * selection is stored on the room itself.
     */
    public class AddRoomChildAdapter extends BaseAdapter {
        List<ProjectListResponse.Room> rooms ;

        public AddRoomChildAdapter(List<ProjectListResponse.Room> rooms) {
            this.rooms = rooms;
        }

        public List<ProjectListResponse.Room> getRooms() {
            return rooms;
        }

        public void setRooms(List<ProjectListResponse.Room> rooms) {
            this.rooms = rooms;
        }

        @Override
        public int getCount() {
            // A floor without a room list shows no rows instead of failing.
            return rooms == null ? 0 : rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View TypeView = View.inflate(MyApplication.context, R.layout.add_room_child_item, null);
            final ProjectListResponse.Room room = rooms.get(position);
            final ImageView device_select_box = (ImageView) TypeView.findViewById(R.id.device_select_box);

            // The checkbox image only mirrors the room's isselect flag, which may have been set by
            // getFloors or by an earlier tap.
            if (!room.isIsselect()){
                device_select_box.setImageResource(R.mipmap.ic_blue_unselected);
            }else{
                device_select_box.setImageResource(R.mipmap.ic_blue_selected);
            }
            TextView device_Name = (TextView) TypeView.findViewById(R.id.device_Name);
            device_Name.setText(room.getRoomname());
            // Flips the flag on the shared Room and calls notifyDataSetChanged, so this child list
            // rebuilds its rows and the icon changes; the selection is only collected when
            // complete is pressed.
            TypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (room.isIsselect()){
                        room.setIsselect(false);
                        notifyDataSetChanged();
                    }else{
                        room.setIsselect(true);
                        notifyDataSetChanged();
                    }
                }
            });
            return TypeView;
        }
    }
}
