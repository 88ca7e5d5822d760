/*
 * Shows the current project's floors, each with the devices of one function type, and lets the
 * user pick one device by tapping it or several in batch mode before opening the parameter screen
 * for that type. The type key arrives as the "Type" intent extra and drives the header title, the
 * device filter and which parameter activity is started. Each onResume clones the application's
 * project through a Gson round trip, drops default floors and removes other-type devices from the
 * clone's function lists. It then wraps floors and devices into AdapterFloorData and
 * AdapterDeviceData rows behind a fresh MyAdapter2. Selection flags and checkbox visibility live
 * on those row objects; the listener and onClick change them, notify the adapter, and hand the
 * chosen devices to AddSceneBridge before starting the next screen.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.MyAdapter2;
import com.dalranix.second.menred.entity.AdapterDeviceData;
import com.dalranix.second.menred.entity.AdapterFloorData;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.SceneAddDeviceListener;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Batch mode is signalled by cancel_parent being visible: onClick toggles the four header views
 * together, and onResume reads cancel_parent to restore that mode after rebuilding rows.
 */
public class FloorListActivity extends BaseActiivty implements View.OnClickListener {

    /**
     * Header controls shown in two pairs: normal mode shows relativeLayout_back and batch_parent,
     * batch mode shows cancel_parent and next_step_parent.
     */
    private View cancel_parent, next_step_parent, relativeLayout_back, batch_parent;
    /**
     * Used only to log the tapped device as JSON; getProject makes its own local Gson.
     */
    Gson gson = new Gson();
    private RecyclerView mFloorRecyclerView;
    /**
     * Hosts MyAdapter2, which is replaced by a new instance on every onResume.
     */
    private ListView mContentListView;
    /**
     * Log tag for the type key and the tapped-device logs.
     */
    private String TAG = "AirConditionFloorListActivity";
    //用于传递到下一个Activity 保存已经选择的设备  便于下一个Activity操作 具体知道Activity 保存到bridge类中
    public List<ProjectListResponse.Device> select_device_list = new ArrayList<>();
    /**
     * The localized texts are filled in initData; mFunctionType instead comes from the intent
     * extra in onCreate and must be set before any click handler runs, since both navigation paths
     * call equals on it.
     */
    private String mFunctionType, second, minute, pleaseSelectDevice, typeIsEmpty;
    /**
     * Null until the first onResume; every handler checks it before touching rows.
     */
    private MyAdapter2 myAdapter2 = null;
    private TextView top_device_type;
    /**
     * Header titles, one for each type key handled in setTopFunctionTypeText, all loaded in
     * initData.
     */
    private String heating, lighting, curtain, doorLock, airQuality2, music2, sensorDevice,
            air_condition, fresh_air, security, dehumidify, heat_hump, air_switch, distributionCenter, roomController, videoAndAudioControlCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details2);
        // initView must run before initListener, which registers clicks on the views it looks up;
        // initData must run before setTopFunctionTypeText, which writes the strings it loads.
        initView();
        initListener();
        initData();

        // The type key decides the header, the device filter in removeOtherTypeDevice and the
        // target screen; the adapter itself is only built later in onResume, after this value is
        // set.
        mFunctionType = getIntent().getStringExtra("Type");
        setTopFunctionTypeText();
        Log.e(TAG, mFunctionType);
    }

    private void initData() {
        // Strings come from the application context, not from the context wrapped in
        // attachBaseContext.
        pleaseSelectDevice = MyApplication.context.getString(R.string.pleaseSelectDevice);
        typeIsEmpty = MyApplication.context.getString(R.string.typeIsEmpty);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        heating = MyApplication.context.getString(R.string.heating);
        lighting = MyApplication.context.getString(R.string.lighting);
        curtain = MyApplication.context.getString(R.string.curtain);
        doorLock = MyApplication.context.getString(R.string.doorLock);
        music2 = MyApplication.context.getString(R.string.music2);
        sensorDevice = MyApplication.context.getString(R.string.sensorDevice);
        airQuality2 = MyApplication.context.getString(R.string.airQuality2);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        fresh_air = MyApplication.context.getString(R.string.fresh_air);
        security = MyApplication.context.getString(R.string.security);
        dehumidify = MyApplication.context.getString(R.string.dehumidify);
        heat_hump = MyApplication.context.getString(R.string.heat_pump);
        air_switch = MyApplication.context.getString(R.string.ACContactor);
        distributionCenter = MyApplication.context.getString(R.string.distributionCenter);
        roomController = MyApplication.context.getString(R.string.thermostat);
        videoAndAudioControlCenter = MyApplication.context.getString(R.string.AvControlCenter);
    }

    //注册监听器
    private void initListener() {
        // One handler serves all four header controls; onClick dispatches on the view id.
        cancel_parent.setOnClickListener(this);
        next_step_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        batch_parent.setOnClickListener(this);
    }

    //实例化
    private void initView() {
        top_device_type = findViewById(R.id.top_device_type);
        cancel_parent = findViewById(R.id.cancel_parent);
        next_step_parent = findViewById(R.id.next_step_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        batch_parent = findViewById(R.id.batch_parent);
        mFloorRecyclerView = findViewById(R.id.floorRecyclerView);
        // A RecyclerView needs a layout manager before it can lay out any items.
        mFloorRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mContentListView = findViewById(R.id.ContentListView);
    }

    /**
     * Maps the type key to its header title by exact, case-sensitive match; a null key or one not
     * listed leaves the layout's own text. The keys must stay the same strings as in the two
     * navigation branches, e.g. "aricondition" picks the air_condition title here and
     * AirConditionParameterListActivity there.
     */
    private void setTopFunctionTypeText() {
        String funcType = mFunctionType;
        if (funcType != null) {
            if (funcType.equals("aricondition")) {
                top_device_type.setText(air_condition);
            } else if (funcType.equals("heating")) {
                top_device_type.setText(heating);
            } else if (funcType.equals("freshair")) {
                top_device_type.setText(fresh_air);
            } else if (funcType.equals("lighting")) {
                top_device_type.setText(lighting);
            } else if (funcType.equals("curtain")) {
                top_device_type.setText(curtain);
            } else if (funcType.equals("smartlock")) {
                top_device_type.setText(doorLock);
            } else if (funcType.equals("multimedia")) {
                top_device_type.setText(music2);
            } else if (funcType.equals("security")) {
                top_device_type.setText(security);
            } else if (funcType.equals("dehumi")) {
                top_device_type.setText(dehumidify);
            } else if (funcType.equals("heatpump")) {
                top_device_type.setText(heat_hump);
            } else if (funcType.equals("acb")) {
                top_device_type.setText(air_switch);
                //分配中心
            } else if (funcType.equals("mrdqlg")) {
                top_device_type.setText(distributionCenter);
                //房间控制器
            } else if (funcType.equals("mrdqlgroom")) {
                top_device_type.setText(roomController);
                //影音控制中心
            } else if (funcType.equals("cinema")) {
                top_device_type.setText(videoAndAudioControlCenter);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rows are rebuilt from a new project clone on every resume, so checks made before leaving
        // for a parameter screen come back cleared.
        List<AdapterFloorData> data = getAdapterFloorData();
        // The adapter gets the listener, which reads rows back through myAdapter2.getDatas() by
        // floor and child position, so those positions refer to this list.
        myAdapter2 = new MyAdapter2(data, sceneAddDeviceListener);
        mContentListView.setAdapter(myAdapter2);
        // New rows start with hidden checkboxes; if the header was left in batch mode, replaying
        // the batch click shows them again on the new rows.
        if (cancel_parent.getVisibility() == View.VISIBLE) {
            onClick(batch_parent);
        }
    }

    //获取AdapterFloorData数据
    private List<AdapterFloorData> getAdapterFloorData() {
        // Filtering edits floor objects from the clone returned by getProject, never the shared
        // project, and only the floors that getFloors kept.
        ProjectListResponse.Project project = getProject();
        List<ProjectListResponse.Floor> floors = getFloors(project);
        removeOtherTypeDevice(floors);
        List<AdapterFloorData> adapterMyFloorDataLists = new ArrayList<>();
        if (floors != null) {
            for (ProjectListResponse.Floor floor : floors) {
                if (floor != null) {
                    List<AdapterDeviceData> adapterMyDatas = getAdapterDeviceDataByFloor(floor);
                    // Floors with no devices produce no row, so a floor's position in the adapter
                    // need not equal its position in the project.
                    if (adapterMyDatas != null && adapterMyDatas.size() > 0) {
                        AdapterFloorData adapterMyFloorData = new AdapterFloorData();
                        adapterMyFloorData.setAdapterDeviceDataList(adapterMyDatas);
                        // Floors start unselected with their checkbox GONE; batch mode switches it
                        // to VISIBLE.
                        adapterMyFloorData.setIs_select(false);
                        adapterMyFloorData.setData(floor);
                        adapterMyFloorData.setItem_list_view_visible(false);
                        adapterMyFloorData.setSelect_box_visible_state(View.GONE);
                        // The floor subtitle is built from its devices' descriptions by
                        // getFloorDescribe.
                        adapterMyFloorData.setText_parmeter(getFloorDescribe(adapterMyDatas));
                        adapterMyFloorDataLists.add(adapterMyFloorData);
                    }
                }
            }
        }
        // Never null; empty when no non-default floor has any device.
        return adapterMyFloorDataLists;
    }

    //获取楼层的描述
    private String getFloorDescribe(List<AdapterDeviceData> adapterMyDatas) {
        // Appends each non-null, non-empty device description in list order with no separator,
        // e.g. "A" and "B" give "AB"; toString() keeps only the characters, so spans are not
        // carried over. An empty list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (AdapterDeviceData adapterDeviceData : adapterMyDatas) {
            if (adapterDeviceData != null) {
                SpannableString sp = adapterDeviceData.getText_parmeter();
                if (sp != null && sp.length() > 0) {
                    stringBuilder.append(sp);
                }
            }
        }
        return stringBuilder.toString();
    }

    //根据楼层来获取此楼层中的所有设备
    private List<AdapterDeviceData> getAdapterDeviceDataByFloor(ProjectListResponse.Floor floor) {
        // Collects every device of every room via room.getAllDevice(), skipping null floors, rooms
        // and devices; an empty result means the floor gets no row.
        List<AdapterDeviceData> adapterMyDatas = new ArrayList<>();
        if (floor != null) {
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms != null) {
                for (ProjectListResponse.Room room : rooms) {
                    if (room != null) {
                        List<ProjectListResponse.Device> devices = room.getAllDevice();
                        if (devices != null) {
                            for (ProjectListResponse.Device device : devices) {
                                if (device != null) {
                                    AdapterDeviceData adapterMyData = new AdapterDeviceData();
                                    adapterMyData.setData(device);
                                    adapterMyData.setIs_select(false);
                                    // Device checkboxes start INVISIBLE, keeping their space,
                                    // while floor checkboxes start GONE.
                                    adapterMyData.setSelect_box_visible_state(View.INVISIBLE);
                                    // The bean is null when no scene profile is loaded or it has
                                    // no entry for this device; it is passed to Tools.getDescribe
                                    // either way.
                                    DownloadScene.PorfileBean.DevlistBean bean = getDevlistBeanByDevice(device);
                                    SpannableString describe = Tools.getDescribe(bean, device);
                                    adapterMyData.setText_parmeter(describe);
                                    adapterMyDatas.add(adapterMyData);
                                }
                            }
                        }
                    }
                }
            }
        }
        return adapterMyDatas;
    }

    //根据Device 获取DevlistBean
    private DownloadScene.PorfileBean.DevlistBean getDevlistBeanByDevice(ProjectListResponse.Device device) {
        // Reads the profile held statically by SceneDetailsActivity, so the result depends on that
        // screen having set porfileBean; returns the first devlist entry whose devid equals the
        // device id.
        if (device != null && SceneDetailsActivity.porfileBean != null) {
            List<DownloadScene.PorfileBean.DevlistBean> devlistBeans = SceneDetailsActivity.porfileBean.devlist;
            if (devlistBeans != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeans) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == device.getDeviceid()) {
                            return devlistBean;
                        }
                    }
                }
            }
        }
        // No profile, no devlist or no matching entry all end here.
        return null;
    }

    //移除其他类型的设备
    private void removeOtherTypeDevice(List<ProjectListResponse.Floor> floors) {
        // Walks floor, room, function and device lists with iterators so iterator4.remove() can
        // delete devices mid-loop; floors, rooms and functions themselves are never removed, only
        // devices.
        if (floors == null) return;
        Iterator<ProjectListResponse.Floor> iterator1 = floors.iterator();
        if (iterator1 == null) return;
        List<ProjectListResponse.Room> rooms = null;
        List<ProjectListResponse.Function> functions = null;
        List<ProjectListResponse.Device> devices = null;
        while (iterator1.hasNext()) {
            ProjectListResponse.Floor floor = iterator1.next();
            if (floor != null) {
                rooms = floor.getRooms();
                if (rooms != null) {
                    Iterator<ProjectListResponse.Room> iterator2 = rooms.iterator();
                    if (iterator2 != null) {
                        while (iterator2.hasNext()) {
                            ProjectListResponse.Room room = iterator2.next();
                            if (room != null) {
                                functions = room.getFunctions();
                                if (functions != null) {
                                    Iterator<ProjectListResponse.Function> iterator3 = functions.iterator();
                                    if (iterator3 != null) {
                                        while (iterator3.hasNext()) {
                                            ProjectListResponse.Function function = iterator3.next();
                                            if (function != null) {
                                                devices = function.getDevices();
                                                if (devices != null) {
                                                    Iterator<ProjectListResponse.Device> iterator4 = devices.iterator();
                                                    if (iterator4 != null) {
                                                        while (iterator4.hasNext()) {
                                                            ProjectListResponse.Device device = iterator4.next();
                                                            if (device != null) {
                                                                String type = device.getType();
                                                                if (type != null) {
                                                                    // A device is removed only when its type is non-null
                                                                    // and differs from mFunctionType. Example: with key
                                                                    // "curtain", a list of a curtain, a lighting and a
                                                                    // null-typed device keeps the curtain and the
                                                                    // null-typed one.
                                                                    if (!type.equals(mFunctionType)) {
                                                                        iterator4.remove();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            function.setDevices(devices);
                                        }
                                    }
                                }
                            }
                            room.setFunctions(functions);
                        }
                    }
                }
            }
            floor.setRooms(rooms);
        }
    }

    //获取楼层数据
    private List<ProjectListResponse.Floor> getFloors(ProjectListResponse.Project project) {
        // Keeps the project's floors in their order except those whose isdefault is 1, e.g. flags
        // 0, 1, 0 keep the first and third floor.
        List<ProjectListResponse.Floor> floors = new ArrayList<>();
        if (project != null) {
            List<ProjectListResponse.Floor> list = project.getFloors();
            if (list != null) {
                for (ProjectListResponse.Floor floor : list) {
                    if (floor != null) {
                        //不为默认楼层
                        if (floor.getIsdefault().intValue() != 1) {
                            floors.add(floor);
                        }
                    }
                }
            }
        }
        // A null project or floor list gives an empty list, not null.
        return floors;
    }

    //获取工程  克隆 因为需要去除其他设备  使原来的工程不发生改变
    private ProjectListResponse.Project getProject() {
        Gson gson = new Gson();
        // Writing to JSON and parsing back builds a separate object graph, so removals in
        // removeOtherTypeDevice only touch the copy; only what Gson writes and reads survives. A
        // null project becomes the JSON "null" and parses back to null, which getFloors accepts.
        String json = gson.toJson(MyApplication.getInstances().getProject());
        ProjectListResponse.Project project = gson.fromJson(json, ProjectListResponse.Project.class);
        return project;
    }

    //通过Device ID 获取Device 不区分楼层 房间的查找
    private ProjectListResponse.Device getDeviceByDeviceID(int deviceID) {
        // Searches the live application project, not a clone, across all floors including default
        // ones.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Floor> floors = project.getFloors();
            if (floors != null) {
                for (ProjectListResponse.Floor floor : floors) {
                    if (floor != null) {
                        List<ProjectListResponse.Room> rooms = floor.getRooms();
                        if (rooms != null) {
                            for (ProjectListResponse.Room room : rooms) {
                                if (room != null) {
                                    List<ProjectListResponse.Device> devices = room.getAllDevice();
                                    if (devices != null) {
                                        for (ProjectListResponse.Device device : devices) {
                                            if (device != null) {
                                                if (device.getDeviceid() == deviceID) {
                                                    return device;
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
        }
        // Returned when no device in any room has this id.
        return null;
    }

    /**
     * 进行全选操作的监听器
     */
    SceneAddDeviceListener sceneAddDeviceListener = new SceneAddDeviceListener() {
        @Override
        public void onAllSelectedClick(int floorPosition) {
            // Toggles the floor flag and forces every device of that floor to the new value
            // instead of flipping each one, e.g. an unselected floor with one of three devices
            // checked ends with all three checked. floorPosition must be a valid index into the
            // adapter's list.
            if (myAdapter2 != null) {
                List<AdapterFloorData> list = myAdapter2.getDatas();
                if (list != null) {
                    AdapterFloorData adapterFloorData = list.get(floorPosition);
                    if (adapterFloorData != null) {
                        boolean is_select = adapterFloorData.isIs_select();
                        if (is_select) {
                            adapterFloorData.setIs_select(false);
                            List<AdapterDeviceData> adapterMyDatas = adapterFloorData.getAdapterDeviceDataList();
                            if (adapterMyDatas != null) {
                                for (int i = 0; i < adapterMyDatas.size(); i++) {
                                    AdapterDeviceData adapterDeviceData = adapterMyDatas.get(i);
                                    if (adapterDeviceData != null) {
                                        adapterDeviceData.setIs_select(false);
                                    }
                                }
                            }
                        } else {
                            adapterFloorData.setIs_select(true);
                            List<AdapterDeviceData> adapterMyDatas = adapterFloorData.getAdapterDeviceDataList();
                            if (adapterMyDatas != null) {
                                for (int i = 0; i < adapterMyDatas.size(); i++) {
                                    AdapterDeviceData adapterDeviceData = adapterMyDatas.get(i);
                                    if (adapterDeviceData != null) {
                                        adapterDeviceData.setIs_select(true);
                                    }
                                }
                            }
                        }
                    }
                }
                // Redraws all rows so floor and device checkboxes show the new flags.
                myAdapter2.notifyDataSetChanged();
            }
        }

        @Override
        public void onDeviceSelected(int floorPosition, int childPosition) {
            // Flips one device's flag; the floor's own flag is left as it was, so after unchecking
            // one device the floor can still read as selected until its select-all is tapped
            // again.
            if (myAdapter2 != null) {
                List<AdapterFloorData> list = myAdapter2.getDatas();
                if (list != null) {
                    AdapterFloorData adapterFloorData = list.get(floorPosition);
                    if (adapterFloorData != null) {
                        List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                        if (adapterDeviceDataList != null) {
                            AdapterDeviceData data = adapterDeviceDataList.get(childPosition);
                            if (data != null) {
                                if (data.isIs_select()) {
                                    data.setIs_select(false);
                                } else {
                                    data.setIs_select(true);
                                }
                            }
                        }
                    }
                }
                myAdapter2.notifyDataSetChanged();
            }
        }

        @Override
        public void onChildLisViewItemClick(int floorPosition, int childPosition) {
            // The tap path sends exactly one device: the shared list is cleared and refilled with
            // just the tapped row's device.
            select_device_list.clear();
            if (myAdapter2 != null) {
                // The chained lookups require both positions to be valid and the floor's device
                // list to be non-null.
                ProjectListResponse.Device device = myAdapter2.getDatas().get(floorPosition)
                        .getAdapterDeviceDataList().get(childPosition).getData();
                if (device != null) {
                    Log.e(TAG, "选择的设备" + gson.toJson(device));
                    select_device_list.add(device);
                }
            }
            // Reached with an empty list when the adapter is null or the row holds no device.
            if (select_device_list == null || select_device_list.size() == 0) {
                Toast.makeText(MyApplication.context, pleaseSelectDevice, Toast.LENGTH_SHORT).show();
                return;
            }
            // Each type key stores the selection in the bridge and opens its parameter screen with
            // a request code: heating 0, aricondition 2, freshair 4, lighting 5, curtain 7,
            // multimedia 9, dehumi 1, heatpump and acb 10, mrdqlg 11, mrdqlgroom and cinema 12. An
            // empty key shows typeIsEmpty; any other key does nothing.
            if (mFunctionType.equals("heating")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, HeatingParameterListActivity.class);
                startActivityForResult(intent, 0);
            } else if (mFunctionType.equals("aricondition")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, AirConditionParameterListActivity.class);
                startActivityForResult(intent, 2);
            } else if (mFunctionType.equals("freshair")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, FreshAirParameterListActivity.class);
                startActivityForResult(intent, 4);
            } else if (mFunctionType.equals("lighting")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, LightingParameterActivity.class);
                startActivityForResult(intent, 5);
            } else if (mFunctionType.equals("curtain")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, CurtainParameterListActivity.class);
                startActivityForResult(intent, 7);
            } else if (mFunctionType.equals("multimedia")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, MusicParameterListActivity.class);
                startActivityForResult(intent, 9);
            } else if (mFunctionType.equals("security")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                // On this path security opens with plain startActivity, so no result comes back
                // for it here.
                startActivity(new Intent(FloorListActivity.this, SecurityParameterListActivity.class));
            } else if (mFunctionType.equals("dehumi")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, DehumidifierParameterListActivity.class);
                startActivityForResult(intent, 1);
            } else if (mFunctionType.equals("heatpump")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, HeatPumpParameterListActivity.class);
                startActivityForResult(intent, 10);
            } else if (mFunctionType.equals("acb")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, AirSwitchParameterListActivity.class);
                startActivityForResult(intent, 10);
                //分配中心
            } else if (mFunctionType.equals("mrdqlg")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, MrdqlgCenterParameterListActivity.class);
                startActivityForResult(intent, 11);
                //房间控制器
            } else if (mFunctionType.equals("mrdqlgroom")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, MrdqlgRoomParameterListActivity.class);
                startActivityForResult(intent, 12);
            } else if (mFunctionType.equals("cinema")) {
                AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(FloorListActivity.this, CinemaParameterListActivity.class);
                startActivityForResult(intent, 12);
            } else if (mFunctionType.equals("")) {
                Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
            }

        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper is applied before super, so the activity is built on the wrapped context;
        // the strings in initData still come from MyApplication.context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        // All four ids are the header controls registered in initListener.
        switch (v.getId()) {
            case R.id.cancel_parent:
                // Leaving batch mode hides checkboxes but keeps every is_select flag, so entering
                // batch mode again shows the same picks until onResume rebuilds the rows.
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);
                if (myAdapter2 != null) {
                    List<AdapterFloorData> list = myAdapter2.getDatas();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            AdapterFloorData adapterFloorData = list.get(i);
                            if (adapterFloorData != null) {
                                // Restores the initial states set in getAdapterFloorData: GONE for
                                // floors, INVISIBLE for devices.
                                adapterFloorData.setSelect_box_visible_state(View.GONE);
                                List<AdapterDeviceData> adapterMyDatas = adapterFloorData.getAdapterDeviceDataList();
                                if (adapterMyDatas != null) {
                                    for (int j = 0; j < adapterMyDatas.size(); j++) {
                                        AdapterDeviceData adapterDeviceData = adapterMyDatas.get(j);
                                        if (adapterDeviceData != null) {
                                            adapterDeviceData.setSelect_box_visible_state(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    myAdapter2.notifyDataSetChanged();
                }
                break;
            case R.id.next_step_parent:
                // The header is put back into normal mode before the selection is checked; an empty
                // selection puts it back in batch mode below.
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);
                // The shared list is rebuilt from the checked devices, in floor order and then
                // device order within each floor.
                select_device_list.clear();
                if (myAdapter2 != null) {
                    List<AdapterFloorData> list = myAdapter2.getDatas();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            AdapterFloorData adapterFloorData = list.get(i);
                            if (adapterFloorData != null) {
                                List<AdapterDeviceData> adapterMyDatas = adapterFloorData.getAdapterDeviceDataList();
                                if (adapterMyDatas != null) {
                                    for (int j = 0; j < adapterMyDatas.size(); j++) {
                                        AdapterDeviceData adapterDeviceData = adapterMyDatas.get(j);
                                        if (adapterDeviceData != null) {
                                            // Only device flags count; a checked floor adds
                                            // nothing by itself, though select-all also checks its
                                            // devices.
                                            if (adapterDeviceData.isIs_select()) {
                                                ProjectListResponse.Device device = adapterDeviceData.getData();
                                                if (device != null) {
                                                    select_device_list.add(device);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // With nothing checked the header returns to batch mode so the user can keep
                // picking.
                if (select_device_list == null || select_device_list.size() == 0) {
                    cancel_parent.setVisibility(View.VISIBLE);
                    relativeLayout_back.setVisibility(View.GONE);
                    batch_parent.setVisibility(View.GONE);
                    next_step_parent.setVisibility(View.VISIBLE);
                    Toast.makeText(MyApplication.context, "请选择设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same mapping as the tap path, except that security opens with
                // startActivityForResult and request code 1, the code dehumi also uses.
                if (mFunctionType.equals("heating")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, HeatingParameterListActivity.class);
                    startActivityForResult(intent, 0);
                } else if (mFunctionType.equals("aricondition")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, AirConditionParameterListActivity.class);
                    startActivityForResult(intent, 2);
                } else if (mFunctionType.equals("freshair")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, FreshAirParameterListActivity.class);
                    startActivityForResult(intent, 4);
                } else if (mFunctionType.equals("lighting")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, LightingParameterActivity.class);
                    startActivityForResult(intent, 5);
                } else if (mFunctionType.equals("curtain")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, CurtainParameterListActivity.class);
                    startActivityForResult(intent, 7);
                } else if (mFunctionType.equals("multimedia")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, MusicParameterListActivity.class);
                    startActivityForResult(intent, 9);
                } else if (mFunctionType.equals("security")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    startActivityForResult(new Intent(FloorListActivity.this, SecurityParameterListActivity.class), 1);
                } else if (mFunctionType.equals("dehumi")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, DehumidifierParameterListActivity.class);
                    startActivityForResult(intent, 1);
                } else if (mFunctionType.equals("heatpump")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, HeatPumpParameterListActivity.class);
                    startActivityForResult(intent, 10);
                } else if (mFunctionType.equals("acb")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, AirSwitchParameterListActivity.class);
                    startActivityForResult(intent, 10);
                    //分配中心
                } else if (mFunctionType.equals("mrdqlg")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, MrdqlgCenterParameterListActivity.class);
                    startActivityForResult(intent, 11);
                    //房间控制器
                } else if (mFunctionType.equals("mrdqlgroom")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, MrdqlgRoomParameterListActivity.class);
                    startActivityForResult(intent, 12);
                } else if (mFunctionType.equals("cinema")) {
                    AddSceneBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivity.this, CinemaParameterListActivity.class);
                    startActivityForResult(intent, 12);
                } else if (mFunctionType.equals("")) {
                    Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.relativeLayout_back:
                // Only reachable in normal mode, because batch mode hides relativeLayout_back.
                finish();
                break;
            case R.id.batch_parent:
                // Entering batch mode swaps back and batch for cancel and next and shows every
                // floor and device checkbox; selection flags are left untouched.
                batch_parent.setVisibility(View.GONE);
                next_step_parent.setVisibility(View.VISIBLE);
                relativeLayout_back.setVisibility(View.GONE);
                cancel_parent.setVisibility(View.VISIBLE);
                if (myAdapter2 != null) {
                    List<AdapterFloorData> list = myAdapter2.getDatas();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            AdapterFloorData adapterFloorData = list.get(i);
                            if (adapterFloorData != null) {
                                adapterFloorData.setSelect_box_visible_state(View.VISIBLE);
                                List<AdapterDeviceData> adapterMyDatas = adapterFloorData.getAdapterDeviceDataList();
                                if (adapterMyDatas != null) {
                                    for (int j = 0; j < adapterMyDatas.size(); j++) {
                                        AdapterDeviceData adapterDeviceData = adapterMyDatas.get(j);
                                        if (adapterDeviceData != null) {
                                            adapterDeviceData.setSelect_box_visible_state(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    myAdapter2.notifyDataSetChanged();
                }
                break;
        }
    }
}
