/*
 * Lets the user choose, floor by floor, which rooms and devices a child account may reach, and
 * returns the choice to the calling screen. onCreate reads the incoming PermissionBean, loads the
 * project's floors, collects the device ids already in the bean, and builds one
 * DevicePermissionAreaFragment per floor that has a room list, each given those ids. A horizontal
 * tab list and a ViewPager show the same floors in the same order, and itemClick keeps them in
 * step. On save, getFloors reads each fragment's list back into floors, rooms and devices, and the
 * bean is returned with RESULT_OK.
 */
package com.dalranix.second.menred.account_management;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.DevicePermissonAreaAdapter;
import com.dalranix.second.menred.adapter.MyPagerAdapter;
import com.dalranix.second.menred.entity.PermissionBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.floor_tab.FloorTabAdapter;
import com.dalranix.second.menred.floor_tab.FloorTabBean;
import com.dalranix.second.menred.floor_tab.FloorTabCallBack;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.fragment.DevicePermissionAreaFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityDevicePermissionArea extends BaseActiivty implements View.OnClickListener, FloorTabCallBack {
    Gson gson = new Gson();
    /**
     * Set by mGetFloor to the last floor flagged isdefault 1.
     */
    ProjectListResponse.Floor defaultFloor = null;
    /**
     * Project floors in project order; tabs, pages and fragmentList include only those with a
     * non-null room list, so their positions line up.
     */
    List<ProjectListResponse.Floor> floors = null;
    private RecyclerView floor_tab_recycler_view;
    private FloorTabAdapter floorTabAdapter;
    ViewPager viewPager;
    /**
     * One fragment per floor with rooms, in floor order; getFloors relies on this order to match
     * each fragment back to its floor.
     */
    List<DevicePermissionAreaFragment> fragmentList = new ArrayList<DevicePermissionAreaFragment>();
    PermissionBean permissionBean = new PermissionBean();
    View relativeLayout_back;
    TextView save;
    /**
     * Ids of every device already granted in the incoming bean; each fragment receives this same
     * list.
     */
    List<Integer> deviceIDList = new ArrayList<Integer>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_permission_area);
        // The caller must pass the bean under this key; on save its area is rewritten and it is
        // sent back.
        permissionBean = (PermissionBean) getIntent().getSerializableExtra("PermissionBean");
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(this);
        viewPager = (ViewPager)this.findViewById(R.id.view_pager);

        floor_tab_recycler_view = (RecyclerView) findViewById(R.id.floor_tab_recycler_view);
        floor_tab_recycler_view.setLayoutManager(new LinearLayoutManager(ActivityDevicePermissionArea.this, LinearLayoutManager.HORIZONTAL, false));

        // Floors must be loaded before tabs and fragments are built, and deviceIDList filled
        // before the fragments get it; the pager adapter is set last, once fragmentList is
        // complete.
        mGetFloor();
        setTab();

        getAllDeviceID();

        AddFragment();
        initRecyclerView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置 层级 tab
     */
    private void setTab() {
        List<FloorTabBean> floorTabBeanList = new ArrayList<>();
        if(floors!=null){
            for(int i=0;i<floors.size();i++){
                ProjectListResponse.Floor f = floors.get(i);
                // A floor gets a tab only if it and its room list are non-null, the same test
                // AddFragment uses, so tab position n is page n.
                if(f!=null&&f.getRooms()!=null){
                    FloorTabBean floorTabBean = new FloorTabBean();
                    floorTabBean.setFloor(f);
                    // The first tab starts selected, matching the ViewPager, which opens on page
                    // 0.
                    if(floorTabBeanList.isEmpty()){
                        floorTabBean.setSelected(true);
                    }else {
                        floorTabBean.setSelected(false);
                    }
                    floorTabBeanList.add(floorTabBean);
                }

            }
        }
        floorTabAdapter = new FloorTabAdapter(floorTabBeanList,this);
        floor_tab_recycler_view.setAdapter(floorTabAdapter);
    }

    /**
     * 获取 所有 层级
     */
    private void mGetFloor() {
        // With no project floors stays null and the later steps build no tabs or pages; any
        // exception here is caught and ignored.
        try {
            ProjectListResponse.Project project =MyApplication.getInstances().getProject();
            if(project!=null){
                floors = project.getFloors();
                if(floors!=null&&floors.size()>0){
                    for(int i=0;i<floors.size();i++){
                        ProjectListResponse.Floor floor = floors.get(i);
                        if(floor!=null){
                            // If several floors are flagged as default, the last one wins.
                            if(floor.getIsdefault()==1){
                                defaultFloor = floor;
                            }
                        }
                    }
                }
            }
        }catch (Exception e)
        {

        }


    }

    /**
     * 初始化 ViewPager
     */
    private void initRecyclerView() {
        // Sets the ViewPager adapter, whatever the method name says; it runs after AddFragment so
        // the adapter sees the full list.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(myPagerAdapter);
    }

    /**
     * 添加 Fragment
     */
    private void AddFragment() {
        for(int i=0;floors!=null&&i<floors.size();i++)
        {
            if(floors.get(i)!=null&&floors.get(i).getRooms()!=null)
            {
                // A page the system made again (on a rotation) is the one shown, so it is kept.
                Fragment shown = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + fragmentList.size());
                DevicePermissionAreaFragment devicePermissionAreaFragment = shown != null ? (DevicePermissionAreaFragment) shown : new DevicePermissionAreaFragment(floors.get(i).getRooms(),floors.get(i).getFloorid(),floors.get(i).getFloorname(),deviceIDList);
                fragmentList.add(devicePermissionAreaFragment);
            }

        }

    }

    /**
     * 获取 所有 设备id
     */
    private void getAllDeviceID() {
        // Walks area, rooms and devices, skipping null lists and items; ids are added in that
        // order and duplicates are kept.
        if(permissionBean!=null){
            List<PermissionBean.Floor> areaList = permissionBean.getArea();
            if(areaList!=null){
                for(int i=0;i<areaList.size();i++){
                    List<PermissionBean.Room> roomList = areaList.get(i).getRooms();
                    if(roomList!=null){
                        for(int j=0;j<roomList.size();j++){
                            PermissionBean.Room room = roomList.get(j);
                            if(room!=null){
                                List<PermissionBean.Device> deviceList = room.getDevices();
                                if(deviceList!=null){
                                    for(int k=0;k<deviceList.size();k++){
                                        PermissionBean.Device device = deviceList.get(k);
                                        if(device!=null){
                                            deviceIDList.add(device.getDeviceID());
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.relativeLayout_back:
                // Finishing without setResult gives the caller no OK result, so its state stays as
                // it was.
                finish();
                break;
            case R.id.save:
                // Only the bean's area is replaced by what the pages now show; its other fields,
                // such as the three share flags, go back as they came.
                permissionBean.setArea(getFloors());
                Intent intent = new Intent().putExtra("PermissionBean",permissionBean);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;

            default:
        }
    }

    /**
     * 获取设置的权限范围
     */
    public List<PermissionBean.Floor> getFloors() {
        // One entry is written for every project floor, including floors with nothing selected.
        // Room data is read from the fragment built for that floor; floors without a room list
        // have no fragment and get no rooms.
        List<PermissionBean.Floor> floorList = new ArrayList<PermissionBean.Floor>();
        // Counts only floors with a room list, since only those got a fragment: with floors A
        // (rooms), B (null rooms) and C (rooms), C reads fragment 1 while B gets an empty room
        // list.
        int fragmentIndex = 0;
        for(int i=0;floors!=null&&i<floors.size();i++)
        {
            if(floors.get(i)==null){
                continue;
            }
            PermissionBean.Floor floor = new PermissionBean.Floor();
            floor.setFloorID(floors.get(i).getFloorid());
            floor.setFloorname(floors.get(i).getFloorname());
            if(floors.get(i).getRooms()!=null){
                floor.setRooms(getRooms(fragmentIndex++));
            }else{
                floor.setRooms(new ArrayList<PermissionBean.Room>());
            }
            floorList.add(floor);
        }
        return floorList;
    }

    /**
     * 1.获取房间号
     * 2.获取设备id
     */
    private List<PermissionBean.Room> getRooms(int i) {
        // Items of type 0 are read as rooms and items of type 1 as devices; rooms are collected
        // first, in list order, so each can then pick its devices from the whole list.
        List<PermissionBean.Room> roomList = new ArrayList<PermissionBean.Room>();
        List<DevicePermissonAreaAdapter.DevicePermissionAreaBean> devicePermissionAreaBeanList = fragmentList.get(i).getList();
        if(devicePermissionAreaBeanList!=null)
        {
            for(int j=0;j<devicePermissionAreaBeanList.size();j++)
            {
                int type = devicePermissionAreaBeanList.get(j).getType();
                if(type==0)
                {
                    PermissionBean.Room room = new PermissionBean.Room();
                    room.setRoomID(devicePermissionAreaBeanList.get(j).getRoomid());
                    room.setRoomname(devicePermissionAreaBeanList.get(j).getRoomame());
                    roomList.add(room);
                }
            }

            // Each room scans the full item list again to gather its devices.
            for(int k=0;k<roomList.size();k++)
            {

                PermissionBean.Room room = roomList.get(k);
                room.setDevices(getDevice(room,devicePermissionAreaBeanList));
            }
        }
        return roomList;
    }

    /**
     * 获取设备
     */
    private List<PermissionBean.Device> getDevice(PermissionBean.Room room, List<DevicePermissonAreaAdapter.DevicePermissionAreaBean> devicePermissionAreaBeanList) {
        int permissionID = room.getRoomID();
        List<PermissionBean.Device> deviceList = new ArrayList<PermissionBean.Device>();
        for(int j=0;j<devicePermissionAreaBeanList.size();j++)
        {
            if(devicePermissionAreaBeanList.get(j).getType()==1)
            {
                int roomID = devicePermissionAreaBeanList.get(j).getRoomid();
                // A device is kept only when its roomid equals this room's id and it is selected:
                // room 5 keeps a selected device with roomid 5 and drops an unselected one or one
                // with roomid 6.
                if(permissionID==roomID&&true==devicePermissionAreaBeanList.get(j).isDeviceSelected()){
                    int deviceID = devicePermissionAreaBeanList.get(j).getDeviceid();
                    String deviceName = devicePermissionAreaBeanList.get(j).getDevicename();
                    PermissionBean.Device device = new PermissionBean.Device(deviceName,deviceID);
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    @Override
    public void itemClick(int pos) {
        // Marks only the tab at pos selected, redraws the list and moves the pager to the same
        // position, which works because tabs and pages are built from the same floors.
        if(floorTabAdapter!=null){
            List<FloorTabBean> floorTabBeanList = floorTabAdapter.getFloorTabBeanList();
            if(floorTabBeanList!=null){
                for(int i=0;i<floorTabBeanList.size();i++){
                    FloorTabBean floorTabBean = floorTabBeanList.get(i);
                    if(i==pos){
                        floorTabBean.setSelected(true);
                    }else {
                        floorTabBean.setSelected(false);
                    }
                }
            }

            floorTabAdapter.notifyDataSetChanged();
            if(viewPager!=null){
                viewPager.setCurrentItem(pos);
            }
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
