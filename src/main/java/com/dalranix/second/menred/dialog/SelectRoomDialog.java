/*
 * Shows a bottom-anchored picker with two linked wheels, one for floors and one for the rooms of
 * the chosen floor, built from the project that MyApplication holds. onCreate fills the floor
 * wheel first, which sets floorList, and then fills the room wheel for floor 0. Each floor change
 * rebuilds the room wheel and resets the chosen room to that floor's first entry. mSelectFloor and
 * mSelectRoom hold the current choice, and the confirm button returns both as "Floor" and "Room"
 * extras with RESULT_OK, while cancel closes without setting a result.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomDialog extends AppCompatActivity implements View.OnClickListener {

    LoopView loopView,room_loop_view;
    TextView cancel ,make_sure;
    List<ProjectListResponse.Room> roomList = new ArrayList<ProjectListResponse.Room>();
    List<String> mRoomNameList = new ArrayList<>();
    /**
     * Stays null when the project has no usable floor, and then the confirm result carries a null
     * "Room".
     */
    ProjectListResponse.Room mSelectRoom = null;
    /**
     * Null until setFloorLoopViewData runs; after that it is a non-null list whose indices match
     * the floor wheel's items.
     */
    List<ProjectListResponse.Floor> floorList = null;
    ProjectListResponse.Floor mSelectFloor = null;
    ProjectListResponse.Floor floor;

    @Override
    protected void attachBaseContext(Context base) {
        // Resources and layouts loaded later, including those in onCreate, come from the context
        // returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room_dialog);
        // Anchors the window to the bottom edge at full width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ActionBar.LayoutParams.MATCH_PARENT;
        // initView must run before the wheel setup below, which dereferences loopView and
        // room_loop_view.
        initView() ;
        initListener() ;
        setFloorLoopViewData();
        // Must follow setFloorLoopViewData, which assigns floorList; if called earlier it finds
        // floorList null and leaves the room wheel empty.
        setRoomLoopViewData(0);
    }

    /**
     * Rebuilds the room wheel for floorList.get(position) and resets mSelectRoom to that floor's
     * first room, so a floor change never leaves a room from another floor selected; it does
     * nothing when floorList is null or empty.
     */
    private void setRoomLoopViewData(int position) {
        if(floorList!=null && floorList.size()>0){
            // The listener below captures this local list, so wheel index i maps to
            // roomList.get(i) for this floor only.
            final List<ProjectListResponse.Room> roomList = getRooms(floorList.get(position)) ;
            mSelectRoom = roomList.get(0) ;
            List<String> roomNames = getRoomNames(roomList);
            // getRooms has already dropped null rooms, so each name sits at the same index as its
            // room.
            room_loop_view.setItems(roomNames);
            room_loop_view.setNotLoop();
            room_loop_view.setTextSize(15f);
            room_loop_view.setCurrentPosition(0);
            room_loop_view.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                   mSelectRoom = roomList.get(index) ;
                }
            });
        }
    }

    /**
     * Null entries are skipped, so a list containing nulls would yield fewer names than rooms; the
     * caller passes lists that getRooms has already cleaned.
     */
    private List<String> getRoomNames(List<ProjectListResponse.Room> roomList) {
        List<String> mRoomNames = new ArrayList<>();
        if(roomList!=null){
            int size = roomList.size();
            for (int i=0;i<size;i++){
                ProjectListResponse.Room floor = roomList.get(i);
                if(floor!=null){
                    mRoomNames.add(floor.getRoomname());
                }
            }
        }
        return mRoomNames;
    }

    /**
     * Copies the floor's non-null rooms into a new list; a null floor or a null room list gives an
     * empty list rather than null.
     */
    private List<ProjectListResponse.Room> getRooms(ProjectListResponse.Floor floor) {
        List<ProjectListResponse.Room> rooms_select = new ArrayList<>();
        if(floor!=null){
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if(rooms!=null){
                int size = rooms.size();
                for (int i=0;i<size;i++){
                    ProjectListResponse.Room room = rooms.get(i);
                    if(room!=null){
                        rooms_select.add(room) ;
                    }
                }
            }
        }
        return rooms_select;
    }

    private void setFloorLoopViewData() {
        floorList = getFloors();
        // With no usable floor, both wheels stay empty and mSelectFloor and mSelectRoom remain
        // null.
        if(floorList!=null && floorList.size()>0){
            List<String> floorNames = getFloorNames(floorList);
            mSelectFloor = floorList.get(0) ;
            loopView.setItems(floorNames);
            loopView.setNotLoop();
            loopView.setTextSize(15f);
            loopView.setCurrentPosition(0);
            loopView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Rebuilding the room wheel also resets mSelectRoom to the new floor's first
                    // room before the floor itself is recorded.
                    setRoomLoopViewData(index);
                    mSelectFloor = floorList.get(index) ;
                }

            });
        }
    }

    /**
     * Applies the same null and default filters as getFloors; because floorList has already passed
     * them, nothing is dropped here and name i belongs to floorList.get(i).
     */
    private List<String> getFloorNames(List<ProjectListResponse.Floor> floorList) {
        List<String> mFloorNames = new ArrayList<>();
        if(floorList!=null){
            int size = floorList.size();
            for (int i=0;i<size;i++){
                ProjectListResponse.Floor floor = floorList.get(i);
                if(floor!=null && floor.getIsdefault()!=1){
                    mFloorNames.add(floor.getFloorname());
                }
            }
        }
        return mFloorNames;
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        make_sure.setOnClickListener(this);
    }

    private void initView() {
        loopView = findViewById(R.id.loop_view);
        room_loop_view = findViewById(R.id.room_loop_view);
        cancel = findViewById(R.id.cancel) ;
        make_sure = findViewById(R.id.make_sure) ;
    }


    /**
     * Linear search that returns the first project floor whose innerid equals the argument, or
     * null when there is no project, no floor list or no match.
     */
    private ProjectListResponse.Floor getFloor(String innerid) {
        Gson gson = new Gson();
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if(project!=null){
            List<ProjectListResponse.Floor> floors = project.getFloors();
            if(floors!=null){
                for (ProjectListResponse.Floor floor:floors){
                    if(floor!=null){
                        if(floor.getInnerid().equals(innerid)){
                            return floor ;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps only non-null floors, other than the default one, with at least one room entry, the
     * floors the wheel names. With no project it returns an empty list, never null.
     */
    private List<ProjectListResponse.Floor> getFloors() {
        List<ProjectListResponse.Floor> floors_select = new ArrayList<>();
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if(project!=null){
            List<ProjectListResponse.Floor> floors = project.getFloors();
            if(floors!=null){
                for(ProjectListResponse.Floor floor:floors){
                    // This isdefault check must stay in step with the one in getFloorNames, or the
                    // wheel's names and floorList would shift against each other by index.
                    if(floor!=null && floor.getIsdefault()!=1){
                        List<ProjectListResponse.Room> rooms = floor.getRooms();
                        if(rooms!=null && rooms.size()>0){
                            floors_select.add(floor);
                        }
                    }
                }
            }
        }
        return floors_select;
    }

    @Override
    public void onClick(View view) {
        // Cancel finishes without setResult, so the caller receives RESULT_CANCELED and no extras.
        switch (view.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.make_sure:
                Intent intent = new Intent() ;
                // Both extras hold the values last set by the wheel listeners, or the first floor
                // and its first room when the user never moved a wheel.
                intent.putExtra("Room",mSelectRoom);
                intent.putExtra("Floor",mSelectFloor);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
