/*
 * Lets the user pick whole rooms across every non-default floor of a Gson copy of the
 * application's project, and returns the device IDs of all picked rooms. At start, a room counts
 * as picked if any of its devices appears in the incoming "SelectDeviceIDList" extra. Picked rooms
 * are tracked by innerID in mSelectRoomInnerIDList, which the adapter also receives. Row clicks
 * toggle one innerID, the floor header toggles all of them, and finish() turns the picked rooms
 * back into device IDs. For example, a room with devices 5 and 6 that arrives with [5] starts
 * picked and leaves as [5, 6].
 */
package com.dalranix.second.menred.add.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectRoomForShengBiKeAdapter2;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.SelectRoomForShengBiKeListener;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back and floor-header views and as the adapter's per-room
 * click listener.
 */
public class SelectRoomForShengBiKeActivity extends BaseActiivty implements View.OnClickListener
,SelectRoomForShengBiKeListener {

    View relativeLayout_back;

    RecyclerView recyclerView;

    /**
     * Filled by getProject as a separate Gson copy; it stays null when MyApplication holds no
     * project, which leaves every room list empty.
     */
    ProjectListResponse.Project currentProject=null;
    Gson gson=new Gson();
    //所有已选择设备的设备ID
    ArrayList<Integer> allSelectDeviceIDList=null;
    //当前选择全局的文字,如:全选或取消.
    private String select_all;
    private String unSelectAll;
    TextView floor_name;
    ImageView floor_select_box;
    View floor_select_box_parent;

    /**
     * Created in initRecyclerView; the click handlers check it for null before calling
     * notifyDataSetChanged.
     */
    SelectRoomForShengBiKeAdapter2 selectRoomForShengBiKeAdapter2=null;
    //当前的所有floor
    List<ProjectListResponse.Floor> floors=null;
    //当前的所有room(除去默认的floor的room)
    List<ProjectListResponse.Room> roomList=null;
    //已选择room的innerID
    List<String> mSelectRoomInnerIDList=null;

    /**
     * initData must run before initRecyclerView, because the adapter is built from roomList and
     * mSelectRoomInnerIDList.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_room_for_sheng_bi_ke_activity);
        initView();
        initListener();
        initData();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Both lists are passed by reference, and later clicks change mSelectRoomInnerIDList in
        // place instead of replacing it.
        selectRoomForShengBiKeAdapter2=new SelectRoomForShengBiKeAdapter2(this,mSelectRoomInnerIDList,roomList,this);
        recyclerView.setAdapter(selectRoomForShengBiKeAdapter2);
    }

    private void initData() {
        // If this extra is missing it is null, and getSelectRoomInnerID then starts with no room
        // picked.
        allSelectDeviceIDList=getIntent().getIntegerArrayListExtra("SelectDeviceIDList");

        getProject();
        // Each step feeds the next: project, then non-default floors, then their rooms flattened,
        // then the innerIDs of rooms that already hold a selected device.
        floors=getFloors();
        roomList=getRooms(floors);
        mSelectRoomInnerIDList=getSelectRoomInnerID(roomList,allSelectDeviceIDList);
        select_all= MyApplication.context.getResources().getString(R.string.select_all);
        unSelectAll=MyApplication.context.getResources().getString(R.string.unSelectAll);
    }

    /**
     * Flattens the rooms in floor order. addAll copies the room list as it is, including null
     * entries, which the later loops skip.
     */
    private List<ProjectListResponse.Room> getRooms(List<ProjectListResponse.Floor> floors) {
        List<ProjectListResponse.Room> list=new ArrayList<>();
        if (floors==null){
            return list;
        }
        int size = floors.size();
        for (int i = 0; i < size; i++) {
            ProjectListResponse.Floor floor = floors.get(i);
            if (floor==null){
                continue;
            }
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms==null){
                continue;
            }
            list.addAll(rooms);
        }
        return list;
    }

    //得到 不是默认floor 的floor
    private List<ProjectListResponse.Floor> getFloors() {
        List<ProjectListResponse.Floor> floorList=new ArrayList<>();
        if (currentProject==null){
            return floorList;
        }
        List<ProjectListResponse.Floor> floors = currentProject.getFloors();
        if (floors==null){
            return floorList;
        }
        int size = floors.size();
        for (int i = 0; i < size; i++) {
            ProjectListResponse.Floor floor = floors.get(i);
            if (floor==null){
                continue;
            }
            // Only an isdefault value of exactly 1 excludes a floor; any other value keeps it.
            boolean isDefault = floor.getIsdefault() == 1;
            if (!isDefault){
                floorList.add(floor);
            }
        }
        return floorList;
    }

    //返回所有已选择room的innerID
    private List<String> getSelectRoomInnerID(List<ProjectListResponse.Room> allRoom,ArrayList<Integer> allSelectDeviceIDList) {
        // Keeps room order. A room adds its innerID once at most, because getRoomInnerID returns
        // on the first matching device.
        List<String> list=new ArrayList<>();
        if (allRoom==null||allSelectDeviceIDList==null){
            return list;
        }
        int size = allRoom.size();
        for (int i = 0; i < size; i++) {
            ProjectListResponse.Room room = allRoom.get(i);
            String s = getRoomInnerID(room, allSelectDeviceIDList);
            if (s!=null){
                list.add(s);
            }
        }
        return list;
    }

    /**
     * 返回room的innerID属性, 如果room或allSelectDeviceIDList为空则返回null
     *如果room中的设备,只要有一个属于allSelectDeviceIDList,则返回该room的ID
     * @param room 当前room
     * @param allSelectDeviceIDList 所有已选择设备的deviceID集合
     * @return 返回room的innerID属性, 如果room或allSelectDeviceIDList为空则返回null
     */
    private String getRoomInnerID(ProjectListResponse.Room room, ArrayList<Integer> allSelectDeviceIDList) {
        if (room==null||allSelectDeviceIDList==null){
            return null;
        }
        List<ProjectListResponse.Device> allDevice = room.getAllDevice();
        if (allDevice==null){
            return null;
        }
        int size = allDevice.size();
        for (int i = 0; i < size; i++) {
            ProjectListResponse.Device device = allDevice.get(i);
            if (device==null){
                continue;
            }
            int deviceid = device.getDeviceid();
            boolean contains = allSelectDeviceIDList.contains(deviceid);
            if (contains){
                // One matching device is enough to pick the whole room, and the remaining devices
                // are not checked.
                return room.getInnerid();
            }
        }
        return null;
    }

    /**
     * 返回当前所有已选择的设备信息集合
     * @return 返回当前所有已选择的设备信息集合
     */
    public List<ProjectListResponse.Device> getSelectDevice(){
        // Goes through roomList in order and, for each room whose innerID is picked, adds all its
        // devices. Rooms with a null innerID are never included.
        List<ProjectListResponse.Device> list=new ArrayList<>();
        if (roomList==null){
            return list;
        }
        int size = roomList.size();
        for (int i = 0; i < size; i++) {
            ProjectListResponse.Room room = roomList.get(i);
            if (room==null){
                continue;
            }
            String innerid = room.getInnerid();
            if (innerid==null){
                continue;
            }
            if (mSelectRoomInnerIDList==null){
                continue;
            }
            boolean contains = mSelectRoomInnerIDList.contains(innerid);
            if (!contains){
                continue;
            }
            List<ProjectListResponse.Device> allDevice = room.getAllDevice();
            if (allDevice==null){
                continue;
            }
            // Adds every device of the room, not only those that were selected when the screen
            // opened.
            list.addAll(allDevice);
        }
        return list;
    }

    /**
     * 得到当前的project
     */
    private void getProject() {
        // The JSON round trip builds new objects, so this screen never changes the project held by
        // MyApplication.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project == null) {
            return;
        }
        String toJson = gson.toJson(project);
        if (toJson == null) {
            return;
        }
        currentProject = gson.fromJson(toJson, ProjectListResponse.Project.class);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        floor_select_box_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        floor_select_box_parent=findViewById(R.id.floor_select_box_parent);
        floor_select_box=findViewById(R.id.floor_select_box);
        floor_name=findViewById(R.id.floor_name);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.floor_select_box_parent:
                // The text is read once, before setFloorNameText changes it. All three calls below
                // therefore act on the state from before the tap, even though the label has
                // already been swapped.
                String floorNameText = floor_name.getText().toString();
                setFloorNameText(floorNameText);
                setSelectBoxImage(floorNameText);
                setSelectRoomInnerID(floorNameText);
                break;
        }
    }

    private void setSelectRoomInnerID(String floorNameText) {
        if (floorNameText==null){
            return;
        }
        // Adds each missing innerID from roomList and skips ones already present, so repeated taps
        // never create duplicate entries.
        if (floorNameText.equals(select_all)){
            //选择全部
            if (mSelectRoomInnerIDList!=null&&roomList!=null){
                int size = roomList.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Room room = roomList.get(i);
                    if (room==null){
                        continue;
                    }
                    String innerid = room.getInnerid();
                    if (innerid==null){
                        continue;
                    }
                    boolean contains = mSelectRoomInnerIDList.contains(innerid);
                    if (contains){
                        continue;
                    }
                    mSelectRoomInnerIDList.add(innerid);
                }
            }
            if (selectRoomForShengBiKeAdapter2!=null){
                selectRoomForShengBiKeAdapter2.notifyDataSetChanged();
            }
        }else if (floorNameText.equals(unSelectAll)){
            // Clearing the shared list deselects every room at once; the adapter is only refreshed
            // when the list exists.
            if (mSelectRoomInnerIDList!=null){
                mSelectRoomInnerIDList.clear();
                if (selectRoomForShengBiKeAdapter2!=null){
                    selectRoomForShengBiKeAdapter2.notifyDataSetChanged();
                }
            }
        }
    }

    private void setSelectBoxImage(String floorNameText) {
        if (floorNameText==null){
            return;
        }
        // The icon follows the new state: the select-all text means everything is about to be
        // picked, so the checked image is shown.
        if (floorNameText.equals(select_all)){
            floor_select_box.setImageResource(R.mipmap.ic_blue_rectangle_select);
        }else if (floorNameText.equals(unSelectAll)){
            floor_select_box.setImageResource(R.mipmap.ic_rectangle);
        }
    }

    /**
     * Swaps the label between the two strings; text that matches neither leaves the label
     * unchanged, so the header stops toggling.
     */
    private void setFloorNameText(String floorNameText) {
        if (floorNameText==null){
            return;
        }
        if (floorNameText.equals(select_all)){
            floor_name.setText(unSelectAll);
        }else if (floorNameText.equals(unSelectAll)){
            floor_name.setText(select_all);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回前传回所有的已选择设备的deviceID集合
     */
    @Override
    public void finish() {
        Intent intent=new Intent();
        // The result is rebuilt from the picked rooms, so a device ID that arrived alone comes
        // back together with every other device in its room.
        intent.putIntegerArrayListExtra("SelectDeviceIDList",getDeviceID(getSelectDevice()));
        setResult(RESULT_OK,intent);
        super.finish();
    }

    //返回设备集合的deviceID集合
    private ArrayList<Integer> getDeviceID(List<ProjectListResponse.Device> allSelectDevice) {
        // Keeps the device order and skips null devices; it does not remove duplicates.
        ArrayList<Integer> list=new ArrayList<>();
        if (allSelectDevice==null){
            return list;
        }
        int size = allSelectDevice.size();
        for (int i = 0; i < size; i++) {
            ProjectListResponse.Device device = allSelectDevice.get(i);
            if (device==null){
                continue;
            }
            int deviceid = device.getDeviceid();
            list.add(deviceid);
        }
        return list;
    }

    /**
     * 点击每个room item 时回调
     * @param item 被点击的room
     */
    @Override
    public void onItemRoomClick(ProjectListResponse.Room item) {
        // Toggles a single room: it removes the innerID if present and adds it otherwise. A null
        // item, a null innerID or a missing list leaves everything unchanged.
        if (item==null){
            return;
        }
        String innerid = item.getInnerid();
        if (innerid==null){
            return;
        }
        if (mSelectRoomInnerIDList==null){
            return;
        }
        boolean contains = mSelectRoomInnerIDList.contains(innerid);
        if (contains){
            mSelectRoomInnerIDList.remove(innerid);
            if (selectRoomForShengBiKeAdapter2!=null){
                selectRoomForShengBiKeAdapter2.notifyDataSetChanged();
            }
        }else {
            mSelectRoomInnerIDList.add(innerid);
            if (selectRoomForShengBiKeAdapter2!=null){
                selectRoomForShengBiKeAdapter2.notifyDataSetChanged();
            }
        }
    }
}
