/*
 * Lets the user choose, floor by floor, which devices a permission covers, then returns that
 * choice to the caller. onCreate reads the incoming PermissionBean and collects its device ids. It
 * then builds one tab and one pager page for each floor of the current project that has a room
 * list. Tab i, page i and fragmentList entry i all refer to the same floor because setTab,
 * AddFragment and getFloors apply the same filter in the same order. Tapping a tab selects it and
 * turns the pager, and save rebuilds the area from each page's list and hands the bean back with
 * RESULT_OK.
 */
package com.mitanex.wy.account_managementjz;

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
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.DevicePermissonAreaAdapterjz;
import com.mitanex.wy.adapterjz.MyPagerAdapterjz;
import com.mitanex.wy.entityjz.PermissionBeanjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.floortabjz.FloorTabAdapterjz;
import com.mitanex.wy.floortabjz.FloorTabBeanjz;
import com.mitanex.wy.floortabjz.FloorTabCallBackjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.fragment.DevicePermissionAreaFragmentjz;

import java.util.ArrayList;
import java.util.List;

public class ActivityDevicePermissionAreajz extends BaseActiivtyjz implements View.OnClickListener, FloorTabCallBackjz {

    Gson gson = new Gson();
    View relativeLayout_back;
    TextView save;
    ViewPager viewPager;
    private RecyclerView floor_tab_recycler_view;
    private FloorTabAdapterjz floorTabAdapter;
    /**
     * Set by mGetFloor to the last floor whose isdefault value is 1; it stays null when no floor
     * is flagged.
     */
    ProjectListResponse.Floor defaultFloor = null;
    /**
     * Floors of the current project, read by mGetFloor; when it stays null no tabs, pages or
     * permission floors are built.
     */
    List<ProjectListResponse.Floor> floors = null;
    /**
     * One fragment per kept floor, in floor order; getRooms reads them by the same index that
     * getFloors counts.
     */
    List<DevicePermissionAreaFragmentjz> fragmentList = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent extra, which may be null; save makes a new bean in that
     * case.
     */
    PermissionBeanjz permissionBean = new PermissionBeanjz();
    /**
     * Ids of the devices already in the incoming bean, handed to every page fragment; duplicates
     * are kept as found.
     */
    List<Integer> deviceIDList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_permission_area);
        permissionBean = (PermissionBeanjz) getIntent().getSerializableExtra("PermissionBean");
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // ########### tab 层相关
        floor_tab_recycler_view = findViewById(R.id.floor_tab_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        floor_tab_recycler_view.setLayoutManager(linearLayoutManager);
        // The order matters: floors must be read before tabs and pages are built from it, device
        // ids must be gathered before AddFragment hands the list to each fragment, and the pager
        // adapter is made only once fragmentList is filled.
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
     * Builds one tab for each non-null floor that has a room list. The first tab starts selected,
     * matching the pager, which opens on page 0.
     */
    private void setTab() {
        // Same filter as AddFragment and getFloors, so a tab's position is also its page index.
        List<FloorTabBeanjz> beans = new ArrayList<>();
        if (floors != null) {
            for (int i = 0; i < floors.size(); i++) {
                ProjectListResponse.Floor floor = floors.get(i);
                if (floor != null && floor.getRooms() != null) {
                    FloorTabBeanjz bean = new FloorTabBeanjz();
                    bean.setFloor(floor);
                    // Checks the list rather than i, so a skipped floor at index 0 still leaves
                    // the first kept floor selected.
                    if (beans.isEmpty()) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                    beans.add(bean);
                }
            }
        }
        floorTabAdapter = new FloorTabAdapterjz(beans, this);
        floor_tab_recycler_view.setAdapter(floorTabAdapter);
    }

    private void mGetFloor() {
        try {
            // Reads the project held by the application object. Any exception, such as one from a
            // null isdefault value, ends the scan silently, leaving floors as already assigned and
            // defaultFloor as last set.
            ProjectListResponse.Project currentProject = MyApplication.getInstances().getProject();
            if (currentProject != null) {
                floors = currentProject.getFloors();
                if (floors != null && floors.size() > 0) {
                    for (int i = 0; i < floors.size(); i++) {
                        ProjectListResponse.Floor floor = floors.get(i);
                        // When several floors are flagged, the last one wins.
                        if (floor != null && floor.getIsdefault().intValue() == 1) {// 默认的楼层就是1
                            defaultFloor = floor;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }


    }


    private void initRecyclerView() {
        // Made after AddFragment, so the adapter starts with every page.
        MyPagerAdapterjz adapter = new MyPagerAdapterjz(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }


    private void AddFragment() {
        if (floors == null) {
            return;
        }
        for (int i = 0; i < floors.size(); i++) {
            if (floors.get(i) != null && floors.get(i).getRooms() != null) {
                // A page the system made again (on a rotation) is the one shown, so it is kept.
                Fragment shown = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + fragmentList.size());
                // fragmentList.size() is the index this page is about to take, so a restored
                // fragment is matched by position. A new fragment gets the floor's rooms, id and
                // name, plus the shared deviceIDList.
                DevicePermissionAreaFragmentjz fragment = shown != null ? (DevicePermissionAreaFragmentjz) shown : new DevicePermissionAreaFragmentjz(floors.get(i).getRooms(), floors.get(i).getFloorid(), floors.get(i).getFloorname(), deviceIDList);
                fragmentList.add(fragment);
            }
        }
    }

    /**
     * 将permissionBean中所有楼层的设备id取出来 放到一个数组中
     */
    private void getAllDeviceID() {
        // Walks area, then rooms, then devices, skipping absent lists, null rooms and null
        // devices. Example: two floors holding devices 3, 5 and 5 give [3, 5, 5].
        if (permissionBean != null) {
            List<PermissionBeanjz.Floor> floors = permissionBean.getArea();
            if (floors != null) {
                for (int i = 0; i < floors.size(); i++) {
                    List<PermissionBeanjz.Room> rooms = floors.get(i).getRooms();
                    if (rooms != null) {
                        for (int j = 0; j < rooms.size(); j++) {
                            PermissionBeanjz.Room room = rooms.get(j);
                            if (room != null) {
                                List<PermissionBeanjz.Device> devices = room.getDevices();
                                if (devices != null) {
                                    for (int k = 0; k < devices.size(); k++) {
                                        PermissionBeanjz.Device device = devices.get(k);
                                        if (device != null) {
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save:
                // The area is replaced whole by the current page selections, while other fields
                // the caller sent are kept. The bean goes back under the same extra key it came in
                // by.
                if (permissionBean == null) {
                    permissionBean = new PermissionBeanjz();
                }
                permissionBean.setArea(getFloors());
                setResult(Activity.RESULT_OK, new Intent().putExtra("PermissionBean", permissionBean));
                finish();
                break;
        }
    }


    /**
     * Builds one permission Floor for each project floor that has a page, taking its rooms from
     * that floor's fragment.
     */
    public List<PermissionBeanjz.Floor> getFloors() {
        // fragmentIndex advances only for kept floors. With floors [A with null rooms, B, C], B
        // reads fragment 0 and C reads fragment 1, matching the pages AddFragment made. A floor
        // with nothing selected still appears, and its rooms hold empty device lists.
        List<PermissionBeanjz.Floor> Floors = new ArrayList<>();
        int fragmentIndex = 0;
        for (int i = 0; floors != null && i < floors.size(); i++) {
            if (floors.get(i) == null || floors.get(i).getRooms() == null) {
                continue;
            }
            PermissionBeanjz.Floor floor = new PermissionBeanjz.Floor();
            floor.setFloorID(floors.get(i).getFloorid());
            floor.setFloorname(floors.get(i).getFloorname());
            floor.setRooms(getRooms(fragmentIndex++));
            Floors.add(floor);
        }

        return Floors;
    }

    private List<PermissionBeanjz.Room> getRooms(int index) {
        List<PermissionBeanjz.Room> rooms = new ArrayList<>();
        // The page list mixes two kinds of entry: type 0 gives a room, and type 1 gives a device
        // carrying the roomid of its room. The first pass makes one Room per type 0 entry in list
        // order, and the second fills each room with its devices.
        List<DevicePermissonAreaAdapterjz.DevicePermissionAreaBean> DevicePermissionAreaBeans = fragmentList.get(index).getList();
        if (DevicePermissionAreaBeans != null) {

            for (int i = 0; i < DevicePermissionAreaBeans.size(); i++) {
                PermissionBeanjz.Room r;

                if (DevicePermissionAreaBeans.get(i).getType() == 0) {
                    r = new PermissionBeanjz.Room();
                    r.setRoomID(DevicePermissionAreaBeans.get(i).getRoomid());
                    r.setRoomname(DevicePermissionAreaBeans.get(i).getRoomame());
                    rooms.add(r);
                }

            }

            for (int h = 0; h < rooms.size(); h++) {
                PermissionBeanjz.Room room = rooms.get(h);
                room.setDevices(getDevice(room, DevicePermissionAreaBeans));
            }
        }


        return rooms;
    }


    private List<PermissionBeanjz.Device> getDevice(PermissionBeanjz.Room r, List<DevicePermissonAreaAdapterjz.DevicePermissionAreaBean> DevicePermissionAreaBeans) {
        int roomID = r.getRoomID();
        List<PermissionBeanjz.Device> devices = new ArrayList<>();
        // Scans the whole list for each room and keeps type 1 entries with the same roomid that
        // are selected, in list order. Example: entries [room 7, device 12 of room 7 selected,
        // device 13 of room 7 not selected] give room 7 the single device 12.
        for (int i = 0; i < DevicePermissionAreaBeans.size(); i++) {

            if (DevicePermissionAreaBeans.get(i).getType() == 1 && roomID == DevicePermissionAreaBeans.get(i).getRoomid() && true == DevicePermissionAreaBeans.get(i).isDeviceSelected()) {
                int deviceID = DevicePermissionAreaBeans.get(i).getDeviceid();
                String deviceName = DevicePermissionAreaBeans.get(i).getDevicename();
                PermissionBeanjz.Device device = new PermissionBeanjz.Device(deviceName, deviceID);
                devices.add(device);
            }
        }
        return devices;
    }

    @Override
    public void itemClick(int position) {
        // Marks only the tapped tab selected and redraws every tab, then shows the page at the
        // same position, which works because tabs and pages share one order. Does nothing before
        // setTab has made the adapter.
        if (floorTabAdapter != null) {
            List<FloorTabBeanjz> selectBeans = floorTabAdapter.getFloorTabBeanList();
            if (selectBeans != null) {
                for (int i = 0; i < selectBeans.size(); i++) {
                    FloorTabBeanjz bean = selectBeans.get(i);
                    if (i == position) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
            }
            floorTabAdapter.notifyDataSetChanged();
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through MyContextWrapper.wrap first, so the activity reads
        // its resources from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

}
