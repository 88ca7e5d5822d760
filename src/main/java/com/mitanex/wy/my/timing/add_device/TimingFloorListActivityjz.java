/*
 * Shows the floors, rooms and devices of the current project that match one device type, lets the
 * user pick one device or several, and hands the picks to the timing setting screen for that type.
 * The type comes from the Intent extra "Type". onCreate binds the views and listeners and reads
 * the type and the label strings. onResume then rebuilds the list from a Gson copy of the
 * application's project: default floors are dropped, devices of other types are removed, and each
 * remaining device becomes an AdapterDeviceDatajz grouped under an AdapterFloorDatajz for
 * MyAdapter2jz. Tick state lives in those adapter items, and the chosen devices go to the
 * TimingBridgejz singleton before the matching setting activity is started.
 */
package com.mitanex.wy.my.timing.add_device;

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
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.MyAdapter2jz;
import com.mitanex.wy.entityjz.AdapterDeviceDatajz;
import com.mitanex.wy.entityjz.AdapterFloorDatajz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.SceneAddDeviceListenerjz;
import com.mitanex.wy.my.timing.TimingBridgejz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Works in two modes. In normal mode, tapping a device row opens its setting screen at once. In
 * batch mode, entered through batch_parent, check boxes show and next_step_parent sends every
 * ticked device together. The mode is held only in view visibility and in the adapter items' box
 * states, not in a field of its own.
 */
public class TimingFloorListActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    /**
     * Used only to log the tapped device as JSON in onChildLisViewItemClick; getProject builds its
     * own local Gson instance instead.
     */
    Gson gson = new Gson();
    private ListView mContentListView;
    private RecyclerView mFloorRecyclerView;
    private String TAG = "AirConditionFloorListActivity";
    /**
     * Shared by the batch path and the single-tap path, and each path clears it first, so picks
     * from two actions are never mixed. This same list instance is what
     * TimingBridgejz.setSelectDevice receives.
     */
    public List<ProjectListResponse.Device> select_device_list = new ArrayList<>();
    /**
     * Null until the first onResume and replaced on every onResume, so the buttons and listener
     * callbacks check it before reading getDatas().
     */
    private MyAdapter2jz myAdapter2 = null;
    /**
     * Read from the "Type" Intent extra. It is compared with each device's getType() to filter the
     * list, and matched against fixed keys to pick the title and the target setting screen. A
     * non-null, non-empty value that matches no key leaves the title unchanged, and the next-step
     * and row-tap actions then start nothing.
     */
    private String mFunctionType;
    private TextView top_device_type;
    private View cancel_parent;
    private View batch_parent;
    private View next_step_parent;
    private View relativeLayout_back;
    /**
     * Cached label and message strings, filled once in initData. The device-type labels feed
     * setTopFunctionTypeText, and pleaseSelectDevice and typeIsEmpty feed the toasts.
     */
    String pleaseSelectDevice;
    String timeAdd;
    String typeIsEmpty;
    String second;
    String minute;
    String heating;
    String lighting;
    String curtain;
    String doorLock;
    String music2;
    String sensorDevice;
    String airQuality2;
    String air_condition;
    String fresh_air;
    String security;
    String dehumidify;
    String heat_hump;
    String air_switch;
    String distributionCenter;
    String roomController;
    String videoAndAudioControlCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_floor_list_activity);
        // Order matters: initListener needs the views found by initView, and
        // setTopFunctionTypeText needs mFunctionType and the labels loaded by initData. The list
        // itself is not built here but in onResume, which runs after onCreate and again each time
        // the screen comes back to the front.
        initView();
        initListener();
        initData();
        setTopFunctionTypeText();
        Log.e(TAG, mFunctionType);
    }

    private void initView() {
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        cancel_parent = findViewById(R.id.cancel_parent);
        next_step_parent = findViewById(R.id.next_step_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        batch_parent = findViewById(R.id.batch_parent);
        mFloorRecyclerView = (RecyclerView) findViewById(R.id.floorRecyclerView);
        // The floor rows are bound to mContentListView in onResume; this RecyclerView only gets a
        // vertical LinearLayoutManager here.
        mFloorRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mContentListView = (ListView) findViewById(R.id.ContentListView);
    }

    private void initListener() {
        cancel_parent.setOnClickListener(this);
        next_step_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        batch_parent.setOnClickListener(this);
    }

    private void initData() {
        // getStringExtra returns null when the starting Intent carries no "Type" extra;
        // setTopFunctionTypeText checks for null before comparing.
        mFunctionType = getIntent().getStringExtra("Type");
        // Strings are resolved through the application-wide MyApplication.context, not through
        // this activity or the context wrapped in attachBaseContext.
        pleaseSelectDevice = MyApplication.context.getString(R.string.pleaseSelectDevice);
        timeAdd = MyApplication.context.getString(R.string.timeAdd);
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
        roomController= MyApplication.context.getString(R.string.thermostat);
        videoAndAudioControlCenter = MyApplication.context.getString(R.string.AvControlCenter);
    }

    /**
     * 设置顶部功能类型文本，如空调,新风等
     */
    private void setTopFunctionTypeText() {
        // Exact, case-sensitive key match. A null or unmatched type leaves the title text set by
        // the layout. The same keys are used by the next-step and row-tap handlers to choose a
        // setting screen.
        if (mFunctionType != null) {
            if (mFunctionType.equals("aricondition")) {
                top_device_type.setText(air_condition);//空调
            } else if (mFunctionType.equals("heating")) {
                top_device_type.setText(heating);//地暖
            } else if (mFunctionType.equals("freshair")) {
                top_device_type.setText(fresh_air);//新风
            } else if (mFunctionType.equals("lighting")) {
                top_device_type.setText(lighting);//灯光
            } else if (mFunctionType.equals("curtain")) {
                top_device_type.setText(curtain);//窗帘
            } else if (mFunctionType.equals("smartlock")) {
                top_device_type.setText(doorLock);//门锁
            } else if (mFunctionType.equals("multimedia")) {
                top_device_type.setText(music2);//音乐
            } else if (mFunctionType.equals("security")) {
                top_device_type.setText(security);//安防
            } else if (mFunctionType.equals("dehumi")) {
                top_device_type.setText(dehumidify);//除湿器
            } else if (mFunctionType.equals("heatpump")) {
                top_device_type.setText(heat_hump);//热泵
            } else if (mFunctionType.equals("acb")) {
                top_device_type.setText(air_switch);//空开
            }else if (mFunctionType.equals("mrdqlg")) {
                top_device_type.setText(distributionCenter);//配电中心
            }else if (mFunctionType.equals("mrdqlgroom")) {
                top_device_type.setText(roomController);//房控器
            }else if (mFunctionType.equals("cinema")) {
                top_device_type.setText(videoAndAudioControlCenter);//音视频主机
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, including the return from a setting screen. Ticks, expanded
        // floors and check boxes therefore go back to the initial states set in
        // getAdapterFloorData and getAdapterDeviceDataByFloor, and a fresh project copy is
        // filtered each time.
        List<AdapterFloorDatajz> adapterFloorData = getAdapterFloorData();
        // sceneAddDeviceListener is a field initialised while the activity is constructed, so it
        // is already set when it is passed to the adapter here.
        myAdapter2 = new MyAdapter2jz(adapterFloorData, sceneAddDeviceListener);
        mContentListView.setAdapter(myAdapter2);
    }

    /**
     * 获取显示界面数据列表,楼层->房间->设备列表
     */
    private List<AdapterFloorDatajz> getAdapterFloorData() {
        // getProject returns a Gson copy. The removals in removeOtherTypeDevice therefore change
        // only this copy, and the application's project keeps all its devices for the next resume.
        List<ProjectListResponse.Floor> floors = getFloors(getProject());
        // Filters the copied floors in place before any adapter items are built from them.
        removeOtherTypeDevice(floors);
        List<AdapterFloorDatajz> adapterFloorDatas = new ArrayList<>();
        if (floors != null) {
            for (ProjectListResponse.Floor floor : floors) {
                if (floor != null) {
                    List<AdapterDeviceDatajz> adapterDeviceData = getAdapterDeviceDataByFloor(floor);
                    // A floor whose device list comes back empty is left out, so the list never
                    // shows a floor with nothing to pick.
                    if (adapterDeviceData != null && adapterDeviceData.size() > 0) {
                        AdapterFloorDatajz data = new AdapterFloorDatajz();
                        data.setAdapterDeviceDataList(adapterDeviceData);
                        data.setIs_select(false);
                        data.setData(floor);
                        data.setItem_list_view_visible(false);
                        // Initial normal-mode state: the floor is unticked and collapsed, and its
                        // check box is GONE. The batch and cancel handlers later switch this box
                        // between VISIBLE and GONE.
                        data.setSelect_box_visible_state(View.GONE);
                        data.setText_parmeter(getFloorDescribe(adapterDeviceData));
                        adapterFloorDatas.add(data);
                    }
                }
            }
        }
        return adapterFloorDatas;
    }

    /**
     * 获取楼层下的设备描述信息
     */
    private String getFloorDescribe(List<AdapterDeviceDatajz> adapterDeviceDatas) {
        // Joins each device's text with no separator, skipping null items and empty texts; for two
        // devices with texts "A" and "B" the result is "AB". Appending a SpannableString copies
        // its characters, and toString returns a plain String, so any styling spans are dropped.
        StringBuilder builder = new StringBuilder();
        for (AdapterDeviceDatajz adapterDeviceData : adapterDeviceDatas) {
            if (adapterDeviceData != null) {
                SpannableString spannableString = adapterDeviceData.getText_parmeter();
                if (spannableString != null && spannableString.length() > 0) {
                    builder.append(spannableString);
                }
            }
        }
        String describe = builder.toString();
        return describe;
    }

    /**
     * 根据楼层获取设备信息列表
     */
    private List<AdapterDeviceDatajz> getAdapterDeviceDataByFloor(ProjectListResponse.Floor floor) {
        // Flattens the floor into one list, in room order and then device order within each room.
        // Null rooms, null device lists and null devices are skipped, and a null floor yields an
        // empty list rather than null.
        List<AdapterDeviceDatajz> result = new ArrayList<>();
        if (floor != null) {
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms != null) {
                for (ProjectListResponse.Room room : rooms) {
                    if (room != null) {
                        // Devices are read through room.getAllDevice(), the same accessor
                        // getDeviceByDeviceID uses, rather than through the per-function lists
                        // that removeOtherTypeDevice trims.
                        List<ProjectListResponse.Device> devices = room.getAllDevice();
                        if (devices != null) {
                            for (ProjectListResponse.Device device : devices) {
                                if (device != null) {
                                    AdapterDeviceDatajz adapterDeviceData = new AdapterDeviceDatajz();
                                    adapterDeviceData.setData(device);
                                    adapterDeviceData.setIs_select(false);
                                    // Devices start unticked with an INVISIBLE check box, which
                                    // keeps its layout space, whereas the floor box starts GONE.
                                    // The cancel handler restores exactly these two states.
                                    adapterDeviceData.setSelect_box_visible_state(View.INVISIBLE);

                                    // The profile entry may be null when no entry matches;
                                    // Tools.getDescribe receives it as is, together with the
                                    // device.
                                    adapterDeviceData.setText_parmeter(Tools.getDescribe(getDevlistBeanByDevice(device), device));
                                    result.add(adapterDeviceData);
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Looks up this device in the static profile held by SceneFunctionListActivity4jz by comparing
     * getDevid with getDeviceid, and returns the first match, so a later entry with the same id is
     * never reached. Returns null when the device is null, the static profile is null, the profile
     * has no device list, or no id matches.
     */
    private DownloadScenejz.PorfileBean.DevlistBean getDevlistBeanByDevice(ProjectListResponse.Device device) {
        if (device != null) {
            if (SceneFunctionListActivity4jz.porfileBean != null) {
                List<DownloadScenejz.PorfileBean.DevlistBean> devlist = SceneFunctionListActivity4jz.porfileBean.getDevlist();
                if (devlist != null) {
                    for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlist) {
                        if (devlistBean != null && devlistBean.getDevid() == device.getDeviceid()) {
                            return devlistBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从各楼层各房间的功能中去掉不属于当前功能类型的设备
     */
    private void removeOtherTypeDevice(List<ProjectListResponse.Floor> floors) {
        //楼层
        if (floors != null) {
            // Each level (floors, rooms, functions, devices) is walked with an explicit Iterator
            // because devices are removed during the walk. Removing from an ArrayList inside a
            // for-each loop would throw ConcurrentModificationException.
            Iterator<ProjectListResponse.Floor> floorIterator = floors.iterator();
            if (floorIterator != null) {
                List<ProjectListResponse.Room> rooms = null;
                List<ProjectListResponse.Function> functions = null;
                List<ProjectListResponse.Device> devices = null;
                while (floorIterator.hasNext()) {
                    ProjectListResponse.Floor floor = floorIterator.next();
                    if (floor != null) {
                        //房间
                        rooms = floor.getRooms();
                        if (rooms != null) {
                            Iterator<ProjectListResponse.Room> romIterator = rooms.iterator();
                            if (romIterator != null) {
                                ProjectListResponse.Room room = null;
                                while (romIterator.hasNext()) {
                                    room = romIterator.next();
                                    if (room != null) {
                                        //功能列表
                                        functions = room.getFunctions();
                                        if (functions != null) {
                                            Iterator<ProjectListResponse.Function> functionIterator = functions.iterator();
                                            if (functionIterator != null) {
                                                ProjectListResponse.Function function = null;
                                                while (functionIterator.hasNext()) {
                                                    function = functionIterator.next();
                                                    if (function != null) {
                                                        //设备列表
                                                        devices = function.getDevices();
                                                        if (devices != null) {
                                                            Iterator<ProjectListResponse.Device> deviceIterator = devices.iterator();
                                                            if (deviceIterator != null) {
                                                                ProjectListResponse.Device device = null;
                                                                while (deviceIterator.hasNext()) {
                                                                    device = deviceIterator.next();
                                                                    if (device != null) {
                                                                        String type = device.getType();
                                                                        // Only a device whose type is non-null and differs
                                                                        // from mFunctionType is removed; a device whose type
                                                                        // is null stays in its function's list. The
                                                                        // comparison is exact and case-sensitive.
                                                                        if (type != null && !type.equals(mFunctionType)) {
                                                                            deviceIterator.remove();//如果当前设备不是当前功能，移除当前设备
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Stores the trimmed list back on the function, so
                                                    // the function holds the filtered result whether or
                                                    // not getDevices handed out its own internal list.
                                                    function.setDevices(devices);
                                                }
                                            }
                                        }
                                    }
                                    // Same write-back at room level; it runs after the function
                                    // loop, so the room ends up holding the function list just
                                    // walked.
                                    room.setFunctions(functions);
                                }
                            }
                        }
                    }
                    // Same write-back at floor level, so each floor of the copy holds the room
                    // list this loop walked.
                    floor.setRooms(rooms);
                }
            }
        }
    }

    /**
     * 功能楼层(去除默认的楼层)
     */
    private List<ProjectListResponse.Floor> getFloors(ProjectListResponse.Project project) {
        // Returns a new list, empty when the project or its floor list is null, so callers here
        // never get null. The floors in it are the same objects as in the copied project, which is
        // why filtering them later trims that copy.
        List<ProjectListResponse.Floor> result = new ArrayList<>();
        if (project != null) {
            List<ProjectListResponse.Floor> floors = project.getFloors();
            if (floors != null) {
                for (ProjectListResponse.Floor floor : floors) {
                    // A floor with isdefault == 1 is skipped; any other value, including 0, keeps
                    // the floor.
                    if (floor != null && floor.getIsdefault() != 1) {
                        result.add(floor);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取功能项目实体类(通过JSON复制一份，不修改原数据)
     */
    private ProjectListResponse.Project getProject() {
        ProjectListResponse.Project project = null;
        Gson gson = new Gson();
        // Serialising the shared project to JSON and parsing it back gives a separate object graph
        // with its own lists, which removeOtherTypeDevice can trim freely. If the shared project
        // is null, Gson writes "null" and fromJson returns null, which getFloors turns into an
        // empty list.
        String project_json = gson.toJson(MyApplication.getInstances().getProject());
        project = gson.fromJson(project_json, ProjectListResponse.Project.class);
        return project;
    }

    /**
     * 根据设备ID获取设备
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int deviceid) {
        // Unlike getProject, this reads the shared project directly. It sees every device
        // regardless of type, including devices on default floors, and returns the first device
        // whose id matches, or null when none does.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Floor> floors = project.getFloors();
            if (floors != null) {
                /**      楼层     */
                for (ProjectListResponse.Floor floor : floors) {
                    if (floor != null) {
                        List<ProjectListResponse.Room> rooms = floor.getRooms();
                        if (rooms != null) {
                            /**      房间     */
                            for (ProjectListResponse.Room room : rooms) {
                                if (room != null) {
                                    List<ProjectListResponse.Device> devices = room.getAllDevice();
                                    if (devices != null) {
                                        /**      设备     */
                                        for (ProjectListResponse.Device device : devices) {
                                            if (device != null && device.getDeviceid() == deviceid) {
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
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the four views registered in initListener are the
        // ones that route clicks here.
        switch (v.getId()) {
            /*批量选择*/
            case R.id.batch_parent:
                // Enters batch mode: the back and batch buttons hide, the cancel and next-step
                // buttons show, and every floor and device check box becomes VISIBLE. Existing
                // tick flags are left as they are.
                batch_parent.setVisibility(View.GONE);
                next_step_parent.setVisibility(View.VISIBLE);
                relativeLayout_back.setVisibility(View.GONE);
                cancel_parent.setVisibility(View.VISIBLE);
                if (myAdapter2 != null) {
                    List<AdapterFloorDatajz> adapterFloorDatas = myAdapter2.getDatas();
                    if (adapterFloorDatas != null) {
                        for (int i = 0; i < adapterFloorDatas.size(); i++) {
                            AdapterFloorDatajz adapterFloorData = adapterFloorDatas.get(i);
                            if (adapterFloorData != null) {
                                adapterFloorData.setSelect_box_visible_state(View.VISIBLE);
                                List<AdapterDeviceDatajz> adapterDeviceDatas = adapterFloorData.getAdapterDeviceDataList();
                                if (adapterDeviceDatas != null) {
                                    for (int j = 0; j < adapterDeviceDatas.size(); j++) {
                                        AdapterDeviceDatajz adapterDeviceData = adapterDeviceDatas.get(j);
                                        if (adapterDeviceData != null) {
                                            adapterDeviceData.setSelect_box_visible_state(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // notifyDataSetChanged makes the adapter redraw its rows; changing the items
                    // alone does not update rows already on screen.
                    myAdapter2.notifyDataSetChanged();
                }
                break;
            case R.id.cancel_parent:
                // Leaves batch mode and restores the initial box states: floor GONE, device
                // INVISIBLE. Tick flags are not cleared, so entering batch mode again shows the
                // earlier ticks until the next onResume rebuilds the list.
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);
                if (myAdapter2 != null) {
                    List<AdapterFloorDatajz> adapterFloorDatas = myAdapter2.getDatas();
                    if (adapterFloorDatas != null) {
                        for (int i = 0; i < adapterFloorDatas.size(); i++) {
                            AdapterFloorDatajz adapterFloorData = adapterFloorDatas.get(i);
                            if (adapterFloorData != null) {
                                adapterFloorData.setSelect_box_visible_state(View.GONE);
                                List<AdapterDeviceDatajz> adapterDeviceDatas = adapterFloorData.getAdapterDeviceDataList();
                                if (adapterDeviceDatas != null) {
                                    for (int j = 0; j < adapterDeviceDatas.size(); j++) {
                                        AdapterDeviceDatajz adapterDeviceData = adapterDeviceDatas.get(j);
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
            // Switches the buttons back to normal mode, collects every ticked device across all
            // floors (in floor order, then device order), and then opens the setting screen that
            // matches mFunctionType.
            case R.id.next_step_parent:
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);

                /**存储选择的设备*/
                select_device_list.clear();

                // A device is collected only through its own is_select flag. A ticked floor adds
                // nothing by itself, but onAllSelectedClick ticks every device of that floor.
                if (myAdapter2 != null) {
                    List<AdapterFloorDatajz> adapterFloorDatas = myAdapter2.getDatas();
                    if (adapterFloorDatas != null) {

                        for (int i = 0; i < adapterFloorDatas.size(); i++) {
                            AdapterFloorDatajz adapterFloorData = adapterFloorDatas.get(i);
                            if (adapterFloorData != null) {
                                List<AdapterDeviceDatajz> adapterDeviceDatas = adapterFloorData.getAdapterDeviceDataList();
                                if (adapterDeviceDatas != null) {
                                    for (int j = 0; j < adapterDeviceDatas.size(); j++) {
                                        AdapterDeviceDatajz adapterDeviceData = adapterDeviceDatas.get(j);
                                        if (adapterDeviceData != null) {
                                            if (adapterDeviceData.isIs_select()) {
                                                ProjectListResponse.Device device_data = adapterDeviceData.getData();
                                                if (device_data != null) {
                                                    select_device_list.add(device_data);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                // Each branch stores the list in the TimingBridgejz singleton before starting the
                // activity, so the setting screen can read the picks when it opens. For "acb"
                // nothing is stored or started in batch mode. An empty type shows typeIsEmpty
                // instead.
                if (select_device_list != null && select_device_list.size() != 0) {
                    /***      地暖     */
                    if (mFunctionType.equals("heating")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, HeatingSettingActivity4jz.class);
                        startActivityForResult(intent, 0);
                    }/***      空调     */
                    else if (mFunctionType.equals("aricondition")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, AirConditionSettingActivity4jz.class);
                        startActivityForResult(intent, 2);
                    }/***      新风     */
                    else if (mFunctionType.equals("freshair")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, FreshAirSettingActivity4jz.class);
                        startActivityForResult(intent, 4);
                    }/***      灯光     */
                    else if (mFunctionType.equals("lighting")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, LightingSettingActivity4jz.class);
                        startActivityForResult(intent, 5);
                    }/*      窗帘        */
                    else if (mFunctionType.equals("curtain")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, CurtainSettingActivity4jz.class);
                        startActivityForResult(intent, 7);
                    }
                    /**      音乐     */
                    else if (mFunctionType.equals("multimedia")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, MusicSettingActivity4jz.class);
                        startActivityForResult(intent, 9);
                    }
                    /**      安防     */
                    else if (mFunctionType.equals("security")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, SecuritySettingActivity4jz.class);
                        startActivityForResult(intent, 1);
                    }/**      除湿器     */
                    else if (mFunctionType.equals("dehumi")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, DehumidifierSettingActivity4jz.class);
                        startActivityForResult(intent, 10);
                    } /**      热泵     */
                    else if (mFunctionType.equals("heatpump")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, HeatPumpSettingActivity4jz.class);
                        startActivityForResult(intent, 11);
                    }  /**      空开     */
                    else if (mFunctionType.equals("acb")) {
                        // 空开在批量模式下不跳转
                    }  /**      配电中心     */
                    else if (mFunctionType.equals("mrdqlg")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, MrdqlgCenterSettingAbouTimingjz.class);
                        startActivityForResult(intent, 12);
                    }/**      房控器     */
                    else if (mFunctionType.equals("mrdqlgroom")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, MrdqlgRoomSettingAbouTimingjz.class);
                        startActivityForResult(intent, 13);
                    }/**      影音主机     */
                    else if (mFunctionType.equals("cinema")) {
                        TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(TimingFloorListActivityjz.this, CinemaSettingAboutTimingjz.class);
                        startActivityForResult(intent, 13);
                    }
                    else if (mFunctionType.equals("")) {
                        Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached when no device is ticked, which includes the case where the adapter
                    // has not been built yet.
                    Toast.makeText(MyApplication.context, pleaseSelectDevice, Toast.LENGTH_SHORT).show();
                }
                break;
            // Closes the activity. This button is visible only in normal mode, because batch mode
            // hides it behind cancel.
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so from its very first call every Context call
        // this activity makes through its base goes to the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(base));
    }

    /**
     * Callbacks from MyAdapter2jz that carry list positions. Each handler indexes
     * myAdapter2.getDatas() directly, so the positions must refer to the list built in the latest
     * onResume. A position outside the list makes List.get throw IndexOutOfBoundsException.
     */
    SceneAddDeviceListenerjz sceneAddDeviceListener = new SceneAddDeviceListenerjz() {
        @Override
        public void onAllSelectedClick(int position) {
            if (myAdapter2 != null) {
                List<AdapterFloorDatajz> adapterFloorDatas = myAdapter2.getDatas();
                if (adapterFloorDatas != null) {
                    /**  点击的楼层*/
                    AdapterFloorDatajz adapterFloorData = adapterFloorDatas.get(position);
                    if (adapterFloorData != null) {
                        // Toggles the floor and forces every device of that floor to the floor's
                        // new state. For a floor of three devices with one ticked and the floor
                        // unticked, one tap ticks all three and a second tap unticks all three.
                        if (adapterFloorData.isIs_select()) {
                            /**   楼层未选中状态   */
                            adapterFloorData.setIs_select(false);
                            List<AdapterDeviceDatajz> adapterDeviceDatas = adapterFloorData.getAdapterDeviceDataList();
                            if (adapterDeviceDatas != null) {
                                for (int i = 0; i < adapterDeviceDatas.size(); i++) {
                                    AdapterDeviceDatajz adapterDeviceData = adapterDeviceDatas.get(i);
                                    if (adapterDeviceData != null) {
                                        adapterDeviceData.setIs_select(false);
                                    }
                                }
                            }
                        } else {
                            /**   楼层选中状态   */
                            adapterFloorData.setIs_select(true);
                            List<AdapterDeviceDatajz> adapterDeviceDatas = adapterFloorData.getAdapterDeviceDataList();
                            if (adapterDeviceDatas != null) {
                                for (int i = 0; i < adapterDeviceDatas.size(); i++) {
                                    AdapterDeviceDatajz adapterDeviceData = adapterDeviceDatas.get(i);
                                    if (adapterDeviceData != null) {
                                        adapterDeviceData.setIs_select(true);
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs even when the tapped position held a null floor, so the list is always
                // redrawn after a floor tap once the adapter exists.
                myAdapter2.notifyDataSetChanged();
            }
        }

        @Override
        public void onDeviceSelected(int floor_position, int device_position) {
            if (myAdapter2 != null) {
                List<AdapterFloorDatajz> adapterFloorDatas = myAdapter2.getDatas();
                if (adapterFloorDatas != null) {
                    AdapterFloorDatajz adapterFloorData = adapterFloorDatas.get(floor_position);
                    if (adapterFloorData != null) {
                        List<AdapterDeviceDatajz> adapterDeviceDatas = adapterFloorData.getAdapterDeviceDataList();
                        if (adapterDeviceDatas != null) {
                            AdapterDeviceDatajz adapterDeviceData = adapterDeviceDatas.get(device_position);
                            if (adapterDeviceData != null) {
                                // Toggles one device only, and the floor's own flag is not
                                // updated. After ticking a whole floor and unticking one device,
                                // the floor still reads as ticked, and the next floor tap unticks
                                // every device.
                                if (adapterDeviceData.isIs_select()) {
                                    /***      点击时该设备为选中状态，取消选中   */
                                    adapterDeviceData.setIs_select(false);
                                } else {
                                    adapterDeviceData.setIs_select(true);
                                }
                            }
                        }
                    }
                }
                myAdapter2.notifyDataSetChanged();
            }
        }

        // Normal-mode tap on a device row: it sends just that one device to the setting screen and
        // leaves all tick flags untouched.
        @Override
        public void onChildLisViewItemClick(int floor_position, int device_position) {
            // Cleared first so that earlier batch picks are not sent along with this device.
            select_device_list.clear();
            if (myAdapter2 != null) {
                List<AdapterFloorDatajz> adapterFloorDatas = myAdapter2.getDatas();
                // floor_position and device_position are the row's indexes in the floor list and
                // in that floor's device list, as built by the latest onResume.
                AdapterFloorDatajz adapterFloorData = adapterFloorDatas.get(floor_position);
                List<AdapterDeviceDatajz> adapterDeviceDatas = adapterFloorData.getAdapterDeviceDataList();
                AdapterDeviceDatajz adapterDeviceData = adapterDeviceDatas.get(device_position);
                ProjectListResponse.Device device = adapterDeviceData.getData();
                if (device != null) {
                    Log.e(TAG, "选择的设备" + gson.toJson(device));
                    select_device_list.add(device);
                }
            }

            // Uses the same type-to-screen mapping as the batch path, except that "acb" opens
            // AirSwitchSettingAboutTimingjz here and "security" is started with startActivity, so
            // no result comes back for it.
            if (select_device_list != null && select_device_list.size() != 0) {
                /***      地暖     */
                if (mFunctionType.equals("heating")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, HeatingSettingActivity4jz.class);
                    startActivityForResult(intent, 0);
                }/***      空调     */
                else if (mFunctionType.equals("aricondition")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, AirConditionSettingActivity4jz.class);
                    startActivityForResult(intent, 2);
                }/***      新风     */
                else if (mFunctionType.equals("freshair")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, FreshAirSettingActivity4jz.class);
                    startActivityForResult(intent, 4);
                }/***      灯光     */
                else if (mFunctionType.equals("lighting")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, LightingSettingActivity4jz.class);
                    startActivityForResult(intent, 5);
                }/*      窗帘        */
                else if (mFunctionType.equals("curtain")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, CurtainSettingActivity4jz.class);
                    startActivityForResult(intent, 7);
                }
                /**      音乐     */
                else if (mFunctionType.equals("multimedia")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, MusicSettingActivity4jz.class);
                    startActivityForResult(intent, 9);
                }
                /**      安防     */
                else if (mFunctionType.equals("security")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, SecuritySettingActivity4jz.class);
                    startActivity(intent);
                }/**      除湿器     */
                else if (mFunctionType.equals("dehumi")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, DehumidifierSettingActivity4jz.class);
                    startActivityForResult(intent, 1);
                } /**      热泵     */
                else if (mFunctionType.equals("heatpump")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, HeatPumpSettingActivity4jz.class);
                    startActivityForResult(intent, 10);
                }  /**        空开     */
                else if (mFunctionType.equals("acb")) {
                    // This single-tap path is the only place in this class that opens a setting
                    // screen for "acb".
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, AirSwitchSettingAboutTimingjz.class);
                    startActivityForResult(intent, 11);
                }  /**      配电中心     */
                else if (mFunctionType.equals("mrdqlg")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, MrdqlgCenterSettingAbouTimingjz.class);
                    startActivityForResult(intent, 12);
                }/**      房控器     */
                else if (mFunctionType.equals("mrdqlgroom")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, MrdqlgRoomSettingAbouTimingjz.class);
                    startActivityForResult(intent, 13);
                }/**      影音主机     */
                else if (mFunctionType.equals("cinema")) {
                    TimingBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(TimingFloorListActivityjz.this, CinemaSettingAboutTimingjz.class);
                    startActivityForResult(intent, 14);
                }
                else if (mFunctionType.equals("")) {
                    Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
                }


            } else {
                // Reached when the tapped row held a null device or the adapter has not been
                // built.
                Toast.makeText(MyApplication.context, pleaseSelectDevice, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /***
     * 获取低H位的 10进制值
     */
    public int getColorHData(int value) {
        // Keeps the low 9 bits, giving a value from 0 to 511; for value 1000 the result is 1000 &
        // 511 = 488. Integer.valueOf boxes the int and the assignment unboxes it, so hsv_value
        // equals value.
        int hsv_value = Integer.valueOf(value);
        return hsv_value & 0x1FF;
    }

    /***
     * 获取高S位的 10进制值
     */
    public int getColorSData(int value) {
        int hsv_value = Integer.valueOf(value);
        // Shifts out the same 9 bits and keeps the rest with its sign; value 1000 gives 1000 >> 9
        // = 1, and 1 * 512 + 488 rebuilds 1000. Because >> is an arithmetic shift, a negative
        // input gives a negative result, for example -1 >> 9 = -1.
        return (hsv_value >> 9);
    }
}
