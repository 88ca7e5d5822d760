/*
 * Lists one room's devices grouped by device type for scene editing, and opens the matching
 * settings screen when a device is tapped. On each onResume the project is copied through Gson and
 * the floors whose isdefault is not 1 are kept. Their rooms are flattened, the room whose id
 * equals the RoomID extra is chosen, and its devices from every function are grouped by the
 * recognised types. Each device's description comes from Tools.getDescribe with the DevlistBean of
 * the same id in the static EditSceneActivity.porfileBean. A tap hands the device to the
 * EditSceneBridge singleton before starting a settings activity, and the back button returns
 * devlistBeans as the result.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.EditSceneFunctionAdapter;
import com.dalranix.second.menred.entity.EditSceneDeviceData;
import com.dalranix.second.menred.entity.EditSceneFunctionData;
import com.dalranix.second.menred.entity.response.DownloadScene.PorfileBean;
import com.dalranix.second.menred.entity.response.DownloadScene.PorfileBean.DevlistBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.DPBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Device;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Floor;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Function;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Project;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Room;
import com.dalranix.second.menred.entity.scene.DeviceDetailsActivityReturnData;
import com.dalranix.second.menred.listener.EditSceneDeviceDataListener;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RoomDeviceActivity extends BaseActiivty implements View.OnClickListener {

    private String TAG = "RoomDeviceActivity";

    View relativeLayout_back;
    ListView mRecyclerView;
    /**
     * Localised message shown when a tapped device has an empty type; it is loaded once in
     * initData from the application context.
     */
    String typeIsEmpty;


    /**
     * Returned to the caller inside DeviceDetailsActivityReturnData when the back button is
     * pressed; nothing in this class adds to it.
     */
    List<PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();
    /**
     * Holds only the one device tapped last, because the listener clears it and refills it on
     * every tap before passing it to EditSceneBridge.
     */
    public List<Device> select_device_list = new ArrayList<>();
    private List<Device> objectList = null;

    /**
     * The three ids are read from the SceneID, RoomID and RoomInnerID extras of the launching
     * intent, and the ints default to -1 when an extra is absent. Of the three, only mRoomID is
     * used, to pick the room.
     */
    private int mSceneID;
    private int mRoomID;
    private String mRoomInnerID;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with MyContextWrapper before the activity uses it, so every
        // resource lookup of this activity goes through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_device_activity);
        // initData only reads a string, so running it before the views are found does not depend
        // on the layout.
        initData();
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        mRecyclerView = (ListView) findViewById(R.id.recyclerView);

        // The extras are read in onCreate, which always runs before onResume builds the list, so
        // mRoomID is set by the time getRoom compares against it.
        mSceneID = getIntent().getIntExtra("SceneID", -1);
        mRoomID = getIntent().getIntExtra("RoomID", -1);
        mRoomInnerID = getIntent().getStringExtra("RoomInnerID");
    }

    private void initData() {
        typeIsEmpty = MyApplication.context.getString(R.string.typeIsEmpty);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is built in onResume rather than in onCreate, so the groups and their
        // descriptions are rebuilt each time the screen comes back to the front. For example, this
        // happens after a settings screen started by the listener closes.
        List<EditSceneFunctionData> list = getEditSceneFunctionData();

        // A new adapter replaces the previous one each time, and the listener passed here receives
        // the device taps.
        EditSceneFunctionAdapter adapter = new EditSceneFunctionAdapter(this, editSceneDeviceDataListener, list);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Runs the chain project, floors, rooms, room, devices, types. Each step accepts null or empty
     * input and returns an empty list or null, so a missing project or an unknown RoomID ends in
     * an empty result rather than an exception.
     */
    private List<EditSceneFunctionData> getEditSceneFunctionData() {
        Project project = getProject();
        List<Floor> floors = getFloors(project);
        List<Room> rooms = getRooms(floors);
        Room room = getRoom(rooms);
        List<Device> devices = getDevices(room);
        HashSet<String> typeSet = getTypeSet(devices);
        List<String> typeList = getTypeList(typeSet);

        // Holds one entry per recognised type present in the room. The order follows HashSet
        // iteration, not device order.
        List<EditSceneFunctionData> editSceneFunctionDataList = new ArrayList<>();
        if (typeList != null) {
            for (String type : typeList) {
                if (type != null) {
                    List<Device> deviceList = getDeviceByType(type, devices);
                    // Every type in typeList came from one of these devices, so each group holds
                    // at least one device. For example, devices of types lighting, lighting and
                    // curtain give two groups, of sizes 2 and 1.
                    if (deviceList != null) {
                        EditSceneFunctionData data = new EditSceneFunctionData();
                        data.setFunctionType(type);

                        List<EditSceneDeviceData> editSceneDeviceDataList = getEditSceneDeviceData(deviceList);
                        data.setEditSceneDeviceDataList(editSceneDeviceDataList);
                        // The group description is the device descriptions joined in device order.
                        String editSceneFunctionDescribe = getEditSceneFunctionDescribe(editSceneDeviceDataList);
                        data.setDescribe(editSceneFunctionDescribe);
                        editSceneFunctionDataList.add(data);
                    }
                }
            }
        }

        return editSceneFunctionDataList;
    }

    /**
     * Concatenates with no separator and skips null entries and empty descriptions, so a group
     * whose descriptions are all empty yields an empty string.
     */
    private String getEditSceneFunctionDescribe(List<EditSceneDeviceData> editSceneDeviceDataList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (EditSceneDeviceData editSceneDeviceData : editSceneDeviceDataList) {
            if (editSceneDeviceData != null) {
                SpannableString describe = editSceneDeviceData.getDescribe();
                if (describe != null && describe.length() > 0) {
                    // Converting the full subsequence to a String keeps only the characters and
                    // drops the spans of the SpannableString.
                    String substring = describe.subSequence(0, describe.length()).toString();
                    stringBuilder.append(substring);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Pairs each non-null device with its description. A device with no matching DevlistBean still
     * gets an entry, and Tools.getDescribe then receives null for the bean.
     */
    private List<EditSceneDeviceData> getEditSceneDeviceData(List<Device> deviceList) {
        List<EditSceneDeviceData> editSceneDeviceDataList = new ArrayList<>();
        if (deviceList != null) {
            for (Device device : deviceList) {
                if (device != null) {
                    EditSceneDeviceData editSceneDeviceData = new EditSceneDeviceData();
                    editSceneDeviceData.setDevice(device);

                    DevlistBean devlistBean = getDevlistBeanByDevice(device);
                    SpannableString describe = Tools.getDescribe(devlistBean, device);
                    editSceneDeviceData.setDescribe(describe);

                    editSceneDeviceDataList.add(editSceneDeviceData);
                }
            }
        }

        return editSceneDeviceDataList;
    }

    /**
     * Scans the static EditSceneActivity.porfileBean.devlist and returns the first bean whose
     * devid equals the device id. It returns null when the device, the profile, its list or a
     * match is missing.
     */
    private DevlistBean getDevlistBeanByDevice(Device device) {
        if (device != null) {
            if (EditSceneActivity.porfileBean != null) {
                if (EditSceneActivity.porfileBean.devlist != null) {
                    for (DevlistBean devlistBean : EditSceneActivity.porfileBean.devlist) {
                        if (devlistBean != null) {
                            if (devlistBean.getDevid() == device.getDeviceid()) {
                                return devlistBean;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The first argument is compared against device.getType() with an exact, case-sensitive
     * equals. A new list is always returned, and it is empty if either argument is null.
     */
    private List<Device> getDeviceByType(String deviceInnerID, List<Device> iteratorDevices) {
        List<Device> deviceList = new ArrayList<>();
        if (iteratorDevices != null && deviceInnerID != null) {
            for (Device device : iteratorDevices) {
                if (device != null) {
                    String type = device.getType();
                    if (type != null && type.equals(deviceInnerID)) {
                        deviceList.add(device);
                    }
                }
            }
        }
        return deviceList;
    }

    /**
     * Flattens the devices of every function in the room into one list. A device listed under two
     * functions appears twice, although getTypeSet still records its type once.
     */
    private List<Device> getDevices(Room room) {
        List<Device> devices = new ArrayList<>();
        if (room != null) {
            List<Function> functions = room.getFunctions();
            if (functions != null) {
                for (Function function : functions) {
                    if (function != null) {
                        List<Device> deviceList = function.getDevices();
                        if (deviceList != null) {
                            devices.addAll(deviceList);
                        }
                    }
                }
            }
        }
        return devices;
    }

    /**
     * Keeps only the thirteen type strings tested below and drops any other type and null, so
     * devices of unlisted types never appear on this screen. The set removes duplicates: three
     * lighting devices add lighting once.
     */
    private HashSet<String> getTypeSet(List<Device> devices) {
        HashSet<String> typeSet = new HashSet<>();
        if (devices != null) {
            for (int i = 0, length = devices.size(); i < length; i++) {
                Device device = devices.get(i);
                if (device != null) {
                    String type = device.getType();
                    if (type != null) {
                        // 空调
                        if (type.equals("aricondition")) {
                            typeSet.add(type);
                        }
                        // 取暖器
                        else if (type.equals("heating")) {
                            typeSet.add(type);
                        }
                        // 新风机
                        else if (type.equals("freshair")) {
                            typeSet.add(type);
                        }
                        // 灯光
                        else if (type.equals("lighting")) {
                            typeSet.add(type);
                        }
                        // 窗帘
                        else if (type.equals("curtain")) {
                            typeSet.add(type);
                        }
                        // 多媒体音响
                        else if (type.equals("multimedia")) {
                            typeSet.add(type);
                        }
                        // 安防
                        else if (type.equals("security")) {
                            typeSet.add(type);
                        }
                        // 除湿机
                        else if (type.equals("dehumi")) {
                            typeSet.add(type);
                        }
                        // 热泵
                        else if (type.equals("heatpump")) {
                            typeSet.add(type);
                        }
                        // 空气开关
                        else if (type.equals("acb")) {
                            typeSet.add(type);
                        }
                        else if (type.equals("mrdqlg")) {
                            typeSet.add(type);
                        }
                        else if (type.equals("mrdqlgroom")) {
                            typeSet.add(type);
                        }
                        // 影院
                        else if (type.equals("cinema")) {
                            typeSet.add(type);
                        }
                    }
                }
            }
        }
        return typeSet;
    }

    /**
     * Copies the set into a list in its iteration order, skipping null.
     */
    private List<String> getTypeList(HashSet<String> typeSet) {
        List<String> typeList = new ArrayList<>();
        if (typeSet != null) {
            Iterator<String> iterator = typeSet.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String type = iterator.next();
                    if (type != null) {
                        typeList.add(type);
                    }
                }
            }
        }
        return typeList;
    }

    /**
     * Returns the first room whose id equals mRoomID, or null. With the default of -1, it matches
     * only a room whose id is -1.
     */
    private Room getRoom(List<Room> rooms) {
        if (rooms != null) {
            for (Room room : rooms) {
                if (room != null) {
                    if (room.getRoomid() == mRoomID) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Flattens the rooms of all given floors into one list, in floor order.
     */
    private List<Room> getRooms(List<Floor> floors) {
        List<Room> rooms = new ArrayList<>();
        if (floors != null) {
            for (Floor floor : floors) {
                if (floor != null) {
                    List<Room> roomList = floor.getRooms();
                    if (roomList != null) {
                        rooms.addAll(roomList);
                    }
                }
            }
        }

        return rooms;
    }

    /**
     * Keeps the floors whose isdefault value is anything but 1, so a room on a floor with
     * isdefault 1 can never be chosen by getRoom.
     */
    private List<Floor> getFloors(Project project) {
        List<Floor> floors = new ArrayList<>();
        if (project != null) {
            List<Floor> floorList = project.getFloors();
            if (floorList != null) {
                for (Floor floor : floorList) {
                    if (floor != null) {
                        if (floor.getIsdefault() != 1) {
                            floors.add(floor);
                        }
                    }
                }
            }
        }
        return floors;
    }

    /**
     * Serialises the application's project with Gson and parses it back as
     * ProjectListResponse.Project, which gives a fresh object tree of this type. A null project
     * serialises to "null" and parses back to null.
     */
    private Project getProject() {
        Gson gson = new Gson();
        String json = gson.toJson(MyApplication.getInstances().getProject());
        ProjectListResponse.Project project = gson.fromJson(json, ProjectListResponse.Project.class);
        return project;
    }

    /**
     * 更新adapter中数据
     */
    public void updateAdapterData(List<Device> iteratorDevices, List<PorfileBean.DevlistBean> devlists) {
        // Copies the matching data from devlists into the DPBean of each dp on each device. A
        // missing match, or a value whose text is empty, clears the data to null. Example: for
        // device 5 with dp 3, a devlists entry with devid 5 holding dpid 3 with data 20 sets the
        // data to 20. With no such entry, mGetData returns "" and the dp gets null.
        for (Device device : iteratorDevices) {
            if (device != null) {
                List<DPBean> dplist = device.getDplist();

                if (dplist != null) {
                    for (DPBean dpBean : dplist) {
                        int dpid = dpBean.getDpid();
                        Object data = mGetData(device.getDeviceid(), dpid, devlists);
                        if (data == null) {
                            dpBean.setData(null);
                        } else {
                            if (data.toString().equals("")) {
                                dpBean.setData(null);
                            } else {
                                dpBean.setData(data);
                            }
                        }
                    }
                    device.setDplist(dplist);
                }
            }
        }
    }

    /**
     * Checks every devlist entry whose devid matches and returns the data of the first dp with the
     * requested id. When nothing matches it returns an empty string rather than null, and
     * updateAdapterData treats that the same as null.
     */
    private Object mGetData(int devId, int dpId, List<PorfileBean.DevlistBean> devlists) {
        if (devlists != null && devlists.size() > 0) {
            for (int i = 0; i < devlists.size(); i++) {
                PorfileBean.DevlistBean devlistBean = devlists.get(i);
                if (devlistBean != null) {
                    // 1.找出devid一致的devlist
                    if (devId == devlistBean.getDevid()) {
                        List<PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if (dplistBean != null) {
                                    if (dpId == dplistBean.getDpid()) {
                                        return dplistBean.getData();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled. It returns RESULT_OK with devlistBeans wrapped in
        // DeviceDetailsActivityReturnData under the key DeviceDetailsActivityReturnData, then
        // finishes.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                Intent intent = new Intent();
                DeviceDetailsActivityReturnData data = new DeviceDetailsActivityReturnData();
                data.setDevlistBeans(devlistBeans);
                intent.putExtra("DeviceDetailsActivityReturnData", data);
                // setResult is called before finish so that the caller receives this intent.
                setResult(RESULT_OK, intent);

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Keeps the low 9 bits of colorData, so the result lies in the range 0 to 511; for example,
     * 1023 gives 511.
     */
    public int getColorHData(int colorData) {
        return colorData & 0x1ff;
    }

    /**
     * Shifts away the low 9 bits that getColorHData keeps, so 1023 gives 1. The shift is signed,
     * so a negative input stays negative.
     */
    public int getColorSData(int colorData) {
        return colorData >> 9;
    }

    /**
     * Receives taps from EditSceneFunctionAdapter. For each of the thirteen types kept by
     * getTypeSet, it stores the tapped device in EditSceneBridge and starts that type's settings
     * screen.
     */
    EditSceneDeviceDataListener editSceneDeviceDataListener = new EditSceneDeviceDataListener() {

        @Override
        public void onEditSceneDeviceClick(String type, ProjectListResponse.Device selectDevice) {
            if (type != null) {
                // 判断哪种类型列表跳到哪个界面
                select_device_list.clear();
                select_device_list.add(selectDevice);
                // 供热
                if (type.equals("heating")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, HeatingSettingActivity3.class);
                    // Each type uses its own request code, and onActivityResult in this class only
                    // calls the superclass.
                    startActivityForResult(intent, 0);
                }
                // 空调
                else if (type.equals("aricondition")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, AirConditionSettingActivity3.class);
                    startActivityForResult(intent, 2);
                }
                // 新风机
                else if (type.equals("freshair")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, FreshAirSettingActivity3.class);
                    startActivityForResult(intent, 4);
                }
                // 灯光
                else if (type.equals("lighting")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, LightingSettingActivity3.class);
                    startActivityForResult(intent, 5);
                }
                // 窗帘
                else if (type.equals("curtain")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, CurtainSettingActivity3.class);
                    startActivityForResult(intent, 7);
                }
                // 影音
                else if (type.equals("multimedia")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, MusicSettingActivity3.class);
                    startActivityForResult(intent, 9);
                }
                // 安防
                else if (type.equals("security")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, SecuritySettingActivity3.class);
                    // This type is started with startActivity, so no result is requested for it.
                    startActivity(intent);
                }
                // 除湿机
                else if (type.equals("dehumi")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, DehumidifierSettingActivity3.class);
                    startActivityForResult(intent, 1);
                }
                // 热泵
                else if (type.equals("heatpump")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, HeatPumpSettingActivity3.class);
                    startActivityForResult(intent, 10);
                }
                // 空气开关
                else if (type.equals("acb")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, AirSwitchSettingAboutEditScene.class);
                    startActivityForResult(intent, 11);
                }
                else if (type.equals("mrdqlg")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, MrdqlgCenterSettingAboutEditScene.class);
                    startActivityForResult(intent, 12);
                }
                else if (type.equals("mrdqlgroom")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, MrdqlgRoomSettingActivityAboutEditScene.class);
                    startActivityForResult(intent, 13);
                }
                // 影院
                else if (type.equals("cinema")) {
                    EditSceneBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(RoomDeviceActivity.this, CinemaSettingActivityAboutEditScene.class);
                    startActivityForResult(intent, 14);
                } else if (type.equals("")) {
                    Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
                }
            }
        }
    };
}
