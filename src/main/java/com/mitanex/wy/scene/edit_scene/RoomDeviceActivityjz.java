/*
 * Shows the devices of one room while a scene is being edited, grouped by device type, and lets
 * the user open a type-specific settings screen for one device. On each resume,
 * getEditSceneFunctionData rebuilds the list. It copies the application's project, keeps the
 * floors not marked default, and flattens their rooms. It picks the room whose id came in the
 * intent, flattens that room's function devices, and makes one group per distinct type. Each
 * device's summary text comes from Tools.getDescribe and the matching entry of the static
 * EditSceneActivityjz.porfileBean.devlist. A tapped device reaches its settings screen through the
 * EditSceneBridgejz singleton rather than the intent, and the back button returns devlistBeans to
 * the caller as the result.
 */
package com.mitanex.wy.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.EditSceneFunctionAdapterjz;
import com.mitanex.wy.entityjz.EditSceneDeviceDatajz;
import com.mitanex.wy.entityjz.EditSceneFunctionDatajz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.entityjz.scene.DeviceDetailsActivityReturnDatajz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.EditSceneDeviceDataListenerjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑场景下点击区域进去某个房间的更新Data
 */

public class RoomDeviceActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    private String TAG = "RoomDeviceActivity";
    View relativeLayout_back;
    ListView mRecyclerView;
    private int mSceneID;
    private int mRoomID;
    private String mRoomInnerID;
    /**
     * Message shown by the click listener when a tapped device has an empty type string; it is
     * loaded in initData before any view can be clicked.
     */
    String typeIsEmpty;
    /**
     * Sent back to the caller inside DeviceDetailsActivityReturnDatajz when the back button is
     * pressed.
     */
    List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();

    /**
     * Reused for every click: it is cleared and then holds only the tapped device before it is
     * handed to EditSceneBridgejz.
     */
    public List<ProjectListResponse.Device> select_device_list = new ArrayList<>();
    private List<ProjectListResponse.Device> objectList = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_device_activity);
        // Must run before the views are wired, so that typeIsEmpty is set before the first click
        // can reach the listener.
        initData();
        /**
         *注册点击事件
         */
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        mRecyclerView = (ListView) findViewById(R.id.recyclerView);

        // These extras are read in onCreate, which the activity lifecycle runs before onResume, so
        // mRoomID is already set when getRoom compares against it. If no "RoomID" is passed it
        // stays -1, no room matches unless one has id -1, and the list shows no groups.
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
        // Rebuilt on every resume, not only once in onCreate, so summaries reflect whatever
        // EditSceneActivityjz.porfileBean holds after returning from a settings screen.
        List<EditSceneFunctionDatajz> list = getEditSceneFunctionData();
        EditSceneFunctionAdapterjz editSceneFunctionAdapter = new EditSceneFunctionAdapterjz(this, editSceneDeviceDataListener, list
        );
        mRecyclerView.setAdapter(editSceneFunctionAdapter);
    }

    /**
     * Chains the lookups project → non-default floors → rooms → room with mRoomID → devices →
     * distinct types, then builds one entry per type. For example, devices typed lighting,
     * curtain, lighting give two entries: lighting with two devices, then curtain with one. If the
     * room is not found, the device list is empty and an empty list is returned.
     */
    private List<EditSceneFunctionDatajz> getEditSceneFunctionData() {
        final ProjectListResponse.Project project = getProject();
        List<ProjectListResponse.Floor> floors = getFloors(project);
        final List<ProjectListResponse.Room> rooms = getRooms(floors);
        final ProjectListResponse.Room room = getRoom(rooms);
        List<ProjectListResponse.Device> devices = getDevices(room);
        List<String> types = getTypes(devices);
        List<EditSceneFunctionDatajz> editSceneFunctionDataList = new ArrayList<>();
        if (types != null) {
            for (String s :
                    types) {
                if (s == null) {
                    continue;
                }
                List<ProjectListResponse.Device> deviceByType = getDeviceByType(s, devices);
                if (deviceByType != null) {
                    EditSceneFunctionDatajz editSceneFunctionData = new EditSceneFunctionDatajz();
                    editSceneFunctionData.setFunctionType(s);
                    List<EditSceneDeviceDatajz> editSceneDeviceData = getEditSceneDeviceData(deviceByType);
                    editSceneFunctionData.setEditSceneDeviceDataList(editSceneDeviceData);
                    // The group summary is the plain-text join of its devices' descriptions,
                    // computed after the device entries so it can read their descriptions.
                    String editSceneFunctionDescribe = getEditSceneFunctionDescribe(editSceneDeviceData);
                    editSceneFunctionData.setDescribe(editSceneFunctionDescribe);
                    editSceneFunctionDataList.add(editSceneFunctionData);
                }
            }
        }
        return editSceneFunctionDataList;
    }

    /**
     * Appends each non-empty description in list order with no separator, so descriptions "On" and
     * "50%" become "On50%". Converting through subSequence and toString keeps only the characters
     * and drops any span styling.
     */
    private String getEditSceneFunctionDescribe(List<EditSceneDeviceDatajz> editSceneDeviceData) {
        StringBuilder stringBuilder = new StringBuilder();
        for (EditSceneDeviceDatajz editSceneDeviceDatajz :
                editSceneDeviceData) {
            if (editSceneDeviceDatajz == null) {
                continue;
            }
            SpannableString describe = editSceneDeviceDatajz.getDescribe();
            if (describe != null && describe.length() > 0) {
                stringBuilder.append(describe.subSequence(0, describe.length()).toString());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Makes one entry per non-null device, keeping input order. When the scene has no stored entry
     * for a device, getDevlistBeanByDevice yields null and Tools.getDescribe receives that null.
     */
    private List<EditSceneDeviceDatajz> getEditSceneDeviceData(List<ProjectListResponse.Device> deviceByType) {
        List<EditSceneDeviceDatajz> editSceneDeviceDataList = new ArrayList<>();
        if (deviceByType != null) {
            for (ProjectListResponse.Device d :
                    deviceByType) {
                if (d == null) {
                    continue;
                }
                EditSceneDeviceDatajz editSceneDeviceData = new EditSceneDeviceDatajz();
                editSceneDeviceData.setDevice(d);

                DownloadScenejz.PorfileBean.DevlistBean devlistBeanByDevice = getDevlistBeanByDevice(d);
                SpannableString describe = Tools.getDescribe(devlistBeanByDevice, d);
                editSceneDeviceData.setDescribe(describe);
                editSceneDeviceDataList.add(editSceneDeviceData);
            }
        }
        return editSceneDeviceDataList;
    }

    /**
     * Returns the first entry in the static scene profile whose devid equals the device's id. It
     * returns null if the device, the profile, or its devlist is null, or if no entry matches.
     */
    private DownloadScenejz.PorfileBean.DevlistBean getDevlistBeanByDevice(ProjectListResponse.Device d) {
        if (d != null && EditSceneActivityjz.porfileBean != null && EditSceneActivityjz.porfileBean.devlist != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean :
                    EditSceneActivityjz.porfileBean.devlist) {
                if (devlistBean != null && devlistBean.getDevid() == d.getDeviceid()) {
                    return devlistBean;
                }
            }
        }
        return null;
    }

    /**
     * Keeps devices whose type equals s exactly (case-sensitive), in their original order. It
     * returns an empty list, never null, when nothing matches or an input is null.
     */
    private List<ProjectListResponse.Device> getDeviceByType(String s, List<ProjectListResponse.Device> devices) {
        List<ProjectListResponse.Device> deviceList = new ArrayList<>();
        if (devices != null && s != null) {
            for (ProjectListResponse.Device device :
                    devices) {
                if (device == null) {
                    continue;
                }
                String type = device.getType();
                if (type != null && type.equals(s)) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    /**
     * Concatenates the device lists of every non-null function in the room. A device listed under
     * two functions therefore appears twice and gets two entries in its type group.
     */
    private List<ProjectListResponse.Device> getDevices(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> devices = new ArrayList<>();
        if (room != null) {
            final List<ProjectListResponse.Function> functions = room.getFunctions();
            if (functions != null) {
                for (ProjectListResponse.Function function :
                        functions) {
                    if (function == null) {
                        continue;
                    }
                    List<ProjectListResponse.Device> device = function.getDevices();
                    if (device != null) {
                        devices.addAll(device);
                    }
                }
            }
        }
        return devices;
    }

    /**
     * Collects distinct non-null types in first-seen order. The contains check is a linear scan,
     * so the group order on screen follows the order in which the devices appear.
     */
    private List<String> getTypes(List<ProjectListResponse.Device> devices) {
        List<String> types = new ArrayList<>();
        if (devices != null) {
            for (ProjectListResponse.Device device :
                    devices) {
                if (device == null) {
                    continue;
                }
                String type = device.getType();
                if (type != null) {
                    if (!types.contains(type)) {
                        types.add(type);
                    }
                }
            }
        }
        return types;
    }

    /**
     * Returns the first room whose roomid equals mRoomID, or null when none matches or rooms is
     * null.
     */
    private ProjectListResponse.Room getRoom(List<ProjectListResponse.Room> rooms) {
        if (rooms != null) {
            for (ProjectListResponse.Room room :
                    rooms) {
                if (room == null) {
                    continue;
                }
                int roomid = room.getRoomid();
                if (roomid == mRoomID) {
                    return room;
                }
            }
        }
        return null;
    }

    private List<ProjectListResponse.Room> getRooms(List<ProjectListResponse.Floor> floors) {
        List<ProjectListResponse.Room> rooms = new ArrayList<>();
        if (floors != null) {
            for (ProjectListResponse.Floor floor :
                    floors) {
                if (floor == null) {
                    continue;
                }
                List<ProjectListResponse.Room> room = floor.getRooms();
                if (room != null) {
                    rooms.addAll(room);
                }
            }
        }
        return rooms;
    }

    /**
     * Drops floors whose isdefault value is 1 and keeps every other non-null floor; the rooms of a
     * default floor are therefore never searched.
     */
    private List<ProjectListResponse.Floor> getFloors(ProjectListResponse.Project project) {
        List<ProjectListResponse.Floor> floors = new ArrayList<>();
        if (project != null) {
            List<ProjectListResponse.Floor> floor = project.getFloors();
            if (floor != null) {
                for (ProjectListResponse.Floor floors1 : floor) {
                    if (floors1 == null) {
                        continue;
                    }
                    if (floors1.getIsdefault().intValue() != 1) {
                        floors.add(floors1);
                    }
                }
            }
        }
        return floors;
    }

    /**
     * Serializing the application's project to JSON and parsing it back yields a separate object
     * graph. Any change made to the returned project, its devices or its data points does not
     * alter the instance held by MyApplication.
     */
    private ProjectListResponse.Project getProject() {
        final Gson gson = new Gson();
        final String project = gson.toJson(MyApplication.getInstances().getProject());
        return (ProjectListResponse.Project) gson.fromJson(project, ProjectListResponse.Project.class);
    }

    /**
     * For each data point of each device, it stores the scene's value for that device and data
     * point, or "" when there is no such value or its string form is empty. For example, device 7
     * with dp 2, where devlistBeans holds devid 7 with dpid 2 and data 50, gets data 50; dp 3 of
     * the same device gets "".
     */
    public void updateAdapterData(List<ProjectListResponse.Device> devices, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        for (ProjectListResponse.Device d :
                devices) {
            if (d == null) {
                continue;
            }
            List<ProjectListResponse.DPBean> dplist = d.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dp :
                        dplist) {
                    int dpid = dp.getDpid();
                    Object data = mGetData(d.getDeviceid(), dpid, devlistBeans);
                    if (data != null) {
                        String string = data.toString();
                        if (string.equals("")) {
                            dp.setData("");
                        } else {
                            dp.setData(data);
                        }
                    } else {
                        dp.setData("");
                    }
                }
                // Writes the same list back; the data points were already changed in place above.
                d.setDplist(dplist);
            }
        }
    }

    /**
     * Scans every entry whose devid matches; an entry with a null dplist is skipped so a later
     * entry for the same device can still match. It returns the data of the first matching dpid,
     * and "" when nothing matches or the list is null or empty.
     */
    private Object mGetData(int devid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        if (devlistBeans != null && devlistBeans.size() > 0) {
            for (int i = 0; i < devlistBeans.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeans.get(i);
                if (devlistBean == null) {
                    continue;
                }
                if (devid == devlistBean.getDevid()) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist == null) {
                        continue;
                    }
                    for (int j = 0; j < dplist.size(); j++) {
                        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                        if (dplistBean == null) {
                            continue;
                        }
                        if (dpid == dplistBean.getDpid()) {
                            return dplistBean.getData();
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                Intent intent = new Intent();
                DeviceDetailsActivityReturnDatajz dataReturn = new DeviceDetailsActivityReturnDatajz();
                dataReturn.setDevlistBeans(devlistBeans);
                intent.putExtra("DeviceDetailsActivityReturnData", dataReturn);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Maps a device type to its settings screen. The selected device is stored in
     * EditSceneBridgejz before each start because the intents carry no extras. Types are matched
     * case-sensitively; a null or unknown type does nothing, and an empty type only shows the
     * typeIsEmpty toast.
     */
    EditSceneDeviceDataListenerjz editSceneDeviceDataListener = new EditSceneDeviceDataListenerjz() {
        @Override
        public void onEditSceneDeviceClick(String type, ProjectListResponse.Device
                select_device) {
            if (type == null) {
                return;
            }
            select_device_list.clear();
            select_device_list.add((select_device));
            if (type.equals("heating"))//编辑场景――>暖通
            {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, HeatingSettingActivity3jz.class);
                startActivityForResult(intent1, 0);
            } else if (type.equals("aricondition"))//编辑场景――>暖通
            {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, AirConditionSettingActivity3jz.class);
                startActivityForResult(intent1, 2);
            } else if (type.equals("freshair")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, FreshAirSettingActivity3jz.class);
                startActivityForResult(intent1, 4);
            } else if (type.equals("lighting")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, LightingSettingActivity3jz.class);
                startActivityForResult(intent1, 5);
            } else if (type.equals("curtain")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, CurtainSettingActivity3jz.class);
                startActivityForResult(intent1, 7);
            } else if (type.equals("multimedia")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, MusicSettingActivity3jz.class);
                startActivityForResult(intent1, 9);
            } else if (type.equals("security")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                // Security is the only type started without a request code, so it produces no
                // result for this activity.
                startActivity(new Intent(RoomDeviceActivityjz.this, SecuritySettingActivity3jz.class));
            } else if (type.equals("dehumi")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, DehumidifierSettingActivity3jz.class);
                startActivityForResult(intent1, 1);
            } else if (type.equals("heatpump")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, HeatPumpSettingActivity3jz.class);
                startActivityForResult(intent1, 10);
            } else if (type.equals("acb")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, AirSwitchSettingAboutEditScenejz.class);
                startActivityForResult(intent1, 11);
            } else if (type.equals("mrdqlg")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, MrdqlgCenterSettingAboutEditScenejz.class);
                startActivityForResult(intent1, 12);
            } else if (type.equals("mrdqlgroom")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, MrdqlgRoomSettingActivityAboutEditScenejz.class);
                startActivityForResult(intent1, 13);
            } else if (type.equals("cinema")) {
                EditSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                Intent intent1 = new Intent(RoomDeviceActivityjz.this, CinemaSettingActivityAboutEditScenejz.class);
                startActivityForResult(intent1, 14);
            }else if (type.equals("")) {
                Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns the low 9 bits, 0 to 511. For example, 1234 & 0x1FF = 210.
     */
    public int getColorHData(int color) {
        return color & 0x1FF;
    }

    /**
     * Returns the bits above the low 9 bits. For example, 1234 >> 9 = 2, so 2 * 512 + 210 rebuilds
     * 1234. The shift is arithmetic, so a negative color gives a negative result.
     */
    public int getColorSData(int color) {
        return color >> 9;
    }


}
