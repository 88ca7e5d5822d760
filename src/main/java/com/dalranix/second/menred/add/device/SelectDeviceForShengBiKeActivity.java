/*
 * Lets the user tick devices in one room and returns the ticked device IDs to the calling
 * activity. onCreate sets up the views, then initData finds the room named by the "RoomInnerID"
 * extra inside a Gson copy of the application's project. It turns that room's devices into
 * SelectShengBiKeDevice rows and pre-ticks those whose IDs arrive in "SelectDeviceIDList". The
 * adapter is built from those same row objects, so row clicks and the header select-all toggle
 * change their selected flags in place. finish() then collects the ticked IDs under the same extra
 * key as an OK result.
 */
package com.dalranix.second.menred.add.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectDeviceForShengBiKeAdapter;
import com.dalranix.second.menred.entity.SelectShengBiKeDevice;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.SelectDeviceForShengBiKeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back and header views and as the adapter's per-row click
 * listener.
 */
public class SelectDeviceForShengBiKeActivity extends AppCompatActivity implements View.OnClickListener    ,SelectDeviceForShengBiKeListener
{

    View relativeLayout_back;


    /**
     * Used only by getProject, to copy the application-wide project.
     */
    Gson gson=new Gson();

    //当前选择全部 还是取消全部的文字
    private String select_all;

    private String unSelectAll;
    //当前的项目信息
    ProjectListResponse.Project currentProject;
    //前一页面,房间item的innerID
    String roomInnerID=null;
    /**
     * Set by getCurrentRoom and left null when the room ID, the project or a matching room is
     * missing; a null room gives an empty device list.
     */
    ProjectListResponse.Room room;
    //RecyclerView
    RecyclerView recycler_view;
    //room的设备集合
    List<SelectShengBiKeDevice> selectShengBiKeDeviceList=null;
    //已经选择单个设备的设备ID
    ArrayList<Integer> selectDeviceIDList=null;
    //修改第一个item的选择框
    ImageView room_select_box;
    //选择全部的view
    View room_select_box_parent;
    //设备adapter
    SelectDeviceForShengBiKeAdapter selectDeviceForShengBiKeAdapter=null;
    //修改全选或取消全选的文字
    TextView select_state_text;
    //选择全部文字的view
    View room_name_parent;


    /**
     * The order matters: views must exist before listeners attach, and initData must build the
     * device list before initRecyclerView hands it to the adapter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_device_for_sheng_bi_ke_activity);
        initView();
        initListener();
        initData();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The adapter receives the list already pre-ticked by setSelectState, so the first draw
        // shows the incoming selection.
        selectDeviceForShengBiKeAdapter=new SelectDeviceForShengBiKeAdapter(this,selectShengBiKeDeviceList,this);
        recycler_view.setAdapter(selectDeviceForShengBiKeAdapter);
    }

    private void initData() {
        // Either extra may be missing and come back null; every later step checks for null instead
        // of failing.
        roomInnerID=getIntent().getStringExtra("RoomInnerID");
        selectDeviceIDList=getIntent().getIntegerArrayListExtra("SelectDeviceIDList");
        // Must run before getCurrentRoom, which reads the currentProject this call fills in.
        getProject();
        room=getCurrentRoom();
        selectShengBiKeDeviceList=getSelectShengBiKeDevice();
        setSelectState();
        // These two strings are only compared against the header text in onClick, so loading them
        // after the list is built is enough.
        select_all=MyApplication.context.getResources().getString(R.string.select_all);
        unSelectAll=MyApplication.context.getResources().getString(R.string.unSelectAll);
    }

    /**
     * Only turns flags on, never off: with incoming IDs [3, 7], rows with IDs 3 and 7 become
     * selected and all other rows keep their default.
     */
    private void setSelectState() {
        if (selectShengBiKeDeviceList==null||selectDeviceIDList==null){
            return;
        }
        for (SelectShengBiKeDevice device:selectShengBiKeDeviceList){
            if (device==null){
                continue;
            }
            int deviceID = device.getDeviceID();
            // The int is boxed, and contains compares by Integer.equals, so the check matches on
            // value.
            boolean contains = selectDeviceIDList.contains(deviceID);
            if (contains){
                device.setSelected(true);
            }
        }
    }

    /**
     * Builds one row per device, with a numeric type code taken from the device's type string. For
     * example, "heating" becomes 2 and "acb" becomes 12. Devices with a null or unlisted type
     * string are dropped, so they can never be ticked or returned.
     */
    private List<SelectShengBiKeDevice> getSelectShengBiKeDevice() {
        List<SelectShengBiKeDevice> list=new ArrayList<>();
        if (room==null){
            return list;
        }
        List<ProjectListResponse.Device> allDevice = room.getAllDevice();
        if (allDevice==null){
            return list;
        }
        for (ProjectListResponse.Device device:allDevice){
            if (device==null){
                continue;
            }
            int deviceid = device.getDeviceid();
            String name = device.getName();
            // The row is filled in before the type is checked, but it is only added to the list
            // when one of the known type strings matches.
            SelectShengBiKeDevice shengBiKeDevice=new SelectShengBiKeDevice();
            shengBiKeDevice.setDeviceID(deviceid);
            shengBiKeDevice.setDeviceName(name);
            shengBiKeDevice.setRoomName(room.getRoomname());
            String type = device.getType();
            if (type==null){
                continue;
            }
            if (type.equals("aricondition")){
                shengBiKeDevice.setType(1);
                list.add(shengBiKeDevice);
                continue;
            }
            if (type.equals("heating")){
                shengBiKeDevice.setType(2);
                list.add(shengBiKeDevice);
                continue;
            }
            if (type.equals("freshair")){
                shengBiKeDevice.setType(3);
                list.add(shengBiKeDevice);
                continue;
            }
            if (type.equals("lighting")){
                shengBiKeDevice.setType(4);
                list.add(shengBiKeDevice);
                continue;
            }
            if (type.equals("curtain")){
                shengBiKeDevice.setType(5);
                list.add(shengBiKeDevice);
                continue;
            }
            if (type.equals("smartlock")){
                shengBiKeDevice.setType(6);
                list.add(shengBiKeDevice);
                continue;
            }
            if (type.equals("multimedia")){
                shengBiKeDevice.setType(7);
                list.add(shengBiKeDevice);
                continue;
            }
            if (type.equals("airsensor")){
                shengBiKeDevice.setType(8);
                list.add(shengBiKeDevice);
                continue;
            }
            if (type.equals("security")){
                shengBiKeDevice.setType(9);
                list.add(shengBiKeDevice);
                continue;
            }
            if (type.equals("dehumi")){
                shengBiKeDevice.setType(10);
                list.add(shengBiKeDevice);
                continue;
            }
            if (type.equals("heatpump")){
                shengBiKeDevice.setType(11);
                list.add(shengBiKeDevice);
                continue;
            }
            // This is the last branch of the loop body, so it needs no continue.
            if (type.equals("acb")){
                shengBiKeDevice.setType(12);
                list.add(shengBiKeDevice);
            }
        }
        return list;
    }

    /**
     * Walks every floor, including default ones, and returns the first room whose innerid equals
     * roomInnerID; it returns null if nothing matches.
     */
    private ProjectListResponse.Room getCurrentRoom() {
        if (roomInnerID==null||currentProject==null){
            return null;
        }
        List<ProjectListResponse.Floor> floors = currentProject.getFloors();
        if (floors == null) {
            return null;
        }
        for (ProjectListResponse.Floor floor:floors){
            if (floor==null){
                continue;
            }
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms==null){
                continue;
            }
            for (ProjectListResponse.Room room:rooms){
                if (room==null){
                    continue;
                }
                if (room.getInnerid().equals(roomInnerID)){
                    return room;
                }
            }
        }
        return null;
    }

    /**
     * 得到当前的project
     */
    private void getProject() {
        // Serialising to JSON and parsing it back with Gson builds new objects, so this activity
        // never changes the project held by MyApplication.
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
        room_name_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        room_select_box_parent=findViewById(R.id.room_select_box_parent);
        recycler_view=findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        room_name_parent=findViewById(R.id.room_name_parent);
        select_state_text=findViewById(R.id.select_state_text);
        room_select_box=findViewById(R.id.room_select_box);
    }

    @Override
    public void onClick(View view) {
        // The back view goes through the overridden finish(), so leaving this way still returns
        // the current selection.
        switch (view.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.room_name_parent:
                if (selectDeviceForShengBiKeAdapter==null){
                    return;
                }
                // The header's current text decides the action: the select-all text ticks every
                // row, the unselect text clears every row, and any other text does nothing.
                String s = select_state_text.getText().toString();
                if (s.equals(select_all)){
                    List<SelectShengBiKeDevice> dataList = selectDeviceForShengBiKeAdapter.getDataList();
                    // Loops over the adapter's list rather than selectShengBiKeDeviceList, so it
                    // changes whatever rows the adapter is showing.
                    for (SelectShengBiKeDevice device : dataList) {
                        if (device!=null){
                            device.setSelected(true);
                        }
                    }
                    selectDeviceForShengBiKeAdapter.notifyDataSetChanged();
                    // Swaps the label and icon so that the next tap on the header runs the
                    // opposite branch.
                    select_state_text.setText(unSelectAll);
                    room_select_box.setImageResource(R.mipmap.ic_blue_rectangle_select);
                }else if (s.equals(unSelectAll)){
                    List<SelectShengBiKeDevice> dataList = selectDeviceForShengBiKeAdapter.getDataList();
                    for (SelectShengBiKeDevice device : dataList) {
                        if (device!=null){
                            device.setSelected(false);
                        }
                    }
                    selectDeviceForShengBiKeAdapter.notifyDataSetChanged();
                    select_state_text.setText(select_all);
                    room_select_box.setImageResource(R.mipmap.ic_rectangle);
                }
                break;
        }
    }

    @Override
    public void onSelectShengBiKeDeviceClick(SelectShengBiKeDevice item) {
        // Flips the row's selection in place; notifyDataSetChanged redraws every row, not only the
        // one that was clicked.
        if (item.isSelected()){
            item.setSelected(false);
            if (selectDeviceForShengBiKeAdapter!=null){
                selectDeviceForShengBiKeAdapter.notifyDataSetChanged();
            }
        }else {
            item.setSelected(true);
            if (selectDeviceForShengBiKeAdapter!=null){
                selectDeviceForShengBiKeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 返回所有的已选择设备
     */
    @Override
    public void finish() {
        // An empty list is still returned when the adapter is null or nothing is ticked, so the
        // caller always receives the extra.
        ArrayList<Integer> list=new ArrayList<>();

        if (selectDeviceForShengBiKeAdapter!=null){
            List<SelectShengBiKeDevice> dataList = selectDeviceForShengBiKeAdapter.getDataList();
            if (dataList!=null){
                for (SelectShengBiKeDevice device:dataList){
                    if (device==null){
                        continue;
                    }
                    if (device.isSelected()){
                        int deviceID = device.getDeviceID();
                        list.add(deviceID);
                    }
                }
            }
        }

        Intent intent=new Intent();
        // Uses the same key as the incoming extra, so the caller can feed the result straight back
        // into this screen next time.
        intent.putIntegerArrayListExtra("SelectDeviceIDList",list);
        setResult(RESULT_OK,intent);
        // setResult is called before super.finish() so that the result is attached to this finish.
        super.finish();
    }
}
