/*
 * Lets the user pick devices of one function type, given by the "Type" intent extra, and hands
 * them to the parameter screen for that type. On each resume it deep-copies the application's
 * project and drops floors whose isdefault value is 1. It then strips devices of other types from
 * every function and builds one adapter entry per floor that still has devices, each with a text
 * made from per-device descriptions. Selection state lives in the adapter's floor and device
 * entries, and the toolbar switches between a normal mode and a batch mode that shows the check
 * boxes. Chosen devices are gathered into select_device_list and stored in the AddSceneBridgejz
 * singleton. The matching parameter activity is then started, either from the batch next-step
 * button or from a single device tap.
 */
package com.mitanex.wy.scene.add_scene;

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
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按楼层选择场景设备的界面
 */
public class FloorListActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    /**
     * Localized labels and messages, all filled by initData. The type-named ones become the title
     * text in setTopFunctionTypeText, and typeIsEmpty and pleaseSelectDevice are shown as toasts.
     */
    private String pleaseSelectDevice;
    private String typeIsEmpty;
    private String second;
    private String minute;
    private String heating;
    private String lighting;
    private String curtain;
    private String doorLock;
    private String music2;
    private String sensorDevice;
    private String airQuality2;
    private String air_condition;
    private String fresh_air;
    private String security;
    private String dehumidify;
    private String heat_hump;
    private String air_switch;
    private String distributionCenter;
    private String roomController;
    private String videoAndAudioControlCenter;
    /**
     * Shared Gson instance, used here only to log the chosen device as JSON; getProject builds its
     * own.
     */
    Gson gson = new Gson();
    /**
     * Title view; when the type key matches no branch in setTopFunctionTypeText, its text stays as
     * the layout sets it.
     */
    private TextView top_device_type;
    /**
     * These four toolbar views swap visibility in onClick: cancel and next step show only in batch
     * mode, and back and batch only in normal mode.
     */
    private View cancel_parent;
    private View next_step_parent;
    private View relativeLayout_back;
    private View batch_parent;
    private RecyclerView mFloorRecyclerView;
    private ListView mContentListView;
    /**
     * Function type key from the "Type" extra. It is compared by exact string equality to choose
     * the title, to pick the next screen and to filter devices by device.getType().
     */
    private String mFunctionType;
    private String TAG = "AirConditionFloorListActivity";
    /**
     * Devices handed to the next screen. Both the next-step button and a single device tap clear
     * it first, so it only holds the latest choice.
     */
    public List<ProjectListResponse.Device> select_device_list = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up its views, or findViewById finds
        // nothing.
        setContentView(R.layout.activity_device_details2);
        // initView must run before initListener, because the listeners are attached to the views
        // it finds.
        initView();
        initListener();
        initData();
        // The type is read after initData, so the title lookup below has both the key and the
        // label strings ready.
        mFunctionType = getIntent().getStringExtra("Type");
        setTopFunctionTypeText();
        Log.e(TAG, mFunctionType);
    }

    /**
     * Reads labels through MyApplication.context rather than this activity, so these strings do
     * not pass through the context wrapped in attachBaseContext.
     */
    private void initData() {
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

    private void initListener() {
        cancel_parent.setOnClickListener(this);
        next_step_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        batch_parent.setOnClickListener(this);
    }

    private void initView() {
        top_device_type = findViewById(R.id.top_device_type);
        cancel_parent = findViewById(R.id.cancel_parent);
        next_step_parent = findViewById(R.id.next_step_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        batch_parent = findViewById(R.id.batch_parent);
        mFloorRecyclerView = findViewById(R.id.floorRecyclerView);
        mFloorRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The floor entries are shown in this ListView, which gets its adapter in onResume.
        mContentListView = findViewById(R.id.ContentListView);
    }

    /**
     * 设置顶部标题栏的文字
     */
    private void setTopFunctionTypeText() {
        // A null type leaves the title untouched, and keys with no branch, such as an empty
        // string, do the same. Example: "dehumi" sets the dehumidify label.
        if (mFunctionType != null) {
            // "aricondition" is the key spelling used throughout this class, so the extra and each
            // device type must carry it exactly as written.
            if (mFunctionType.equals("aricondition")) {
                top_device_type.setText(air_condition);
            } else if (mFunctionType.equals("heating")) {
                top_device_type.setText(heating);
            } else if (mFunctionType.equals("freshair")) {
                top_device_type.setText(fresh_air);
            } else if (mFunctionType.equals("lighting")) {
                top_device_type.setText(lighting);
            } else if (mFunctionType.equals("curtain")) {
                top_device_type.setText(curtain);

            } else if (mFunctionType.equals("smartlock")) {
                top_device_type.setText(doorLock);
            } else if (mFunctionType.equals("multimedia")) {
                top_device_type.setText(music2);
            } else if (mFunctionType.equals("security")) {
                top_device_type.setText(security);
            } else if (mFunctionType.equals("dehumi")) {
                top_device_type.setText(dehumidify);
            } else if (mFunctionType.equals("heatpump")) {
                top_device_type.setText(heat_hump);
            } else if (mFunctionType.equals("acb")) {
                top_device_type.setText(air_switch);
            } else if (mFunctionType.equals("mrdqlg")) {
                top_device_type.setText(distributionCenter);
            } else if (mFunctionType.equals("mrdqlgroom")) {
                top_device_type.setText(roomController);
            } else if (mFunctionType.equals("cinema")) {
                top_device_type.setText(videoAndAudioControlCenter);
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list and a new adapter on every resume, so returning from a parameter
        // screen shows a fresh list with all selections cleared and check boxes hidden. The
        // toolbar views are not reset here.
        List<AdapterFloorDatajz> adapterFloorData = getAdapterFloorData();
        myAdapter2 = new MyAdapter2jz(adapterFloorData, sceneAddDeviceListener);
        mContentListView.setAdapter(myAdapter2);
    }

    /**
     * Null until the first onResume, which is why every click handler and callback checks it
     * first.
     */
    private MyAdapter2jz myAdapter2 = null;

    private List<AdapterFloorDatajz> getAdapterFloorData() {
        // Works on the fresh copy from getProject, so device removal during filtering never
        // changes the project held by MyApplication.
        List<ProjectListResponse.Floor> floors = getFloors(getProject());
        // Filtering edits the copied floors in place and must run before the device entries below
        // are read from them.
        removeOtherTypeDevice(floors);
        List<AdapterFloorDatajz> adapterFloorDatas = new ArrayList<>();
        if (floors != null) {
            for (ProjectListResponse.Floor f : floors) {
                if (f != null) {
                    // Device entries are read through room.getAllDevice() on the same floor
                    // objects the filter has just edited.
                    List<AdapterDeviceDatajz> adapterDeviceDataByFloor = getAdapterDeviceDataByFloor(f);
                    // Floors left with no devices get no entry, so adapter positions count only
                    // non-empty floors. Example: for type lighting, floors A with 2 lights, B with
                    // none and C with 1 give entries for A at position 0 and C at position 1.
                    if (adapterDeviceDataByFloor != null && adapterDeviceDataByFloor.size() > 0) {
                        AdapterFloorDatajz adapterFloorData = new AdapterFloorDatajz();
                        adapterFloorData.setAdapterDeviceDataList(adapterDeviceDataByFloor);
                        // New floor entries start unselected and collapsed, with a GONE check box,
                        // which is the same state the cancel button restores.
                        adapterFloorData.setIs_select(false);
                        adapterFloorData.setData(f);
                        adapterFloorData.setItem_list_view_visible(false);
                        adapterFloorData.setSelect_box_visible_state(View.GONE);
                        // The floor text is built from the device entries just made, so it always
                        // matches the devices listed under it.
                        String str_describe = getFloorDescribe(adapterDeviceDataByFloor);
                        adapterFloorData.setText_parmeter(str_describe);
                        adapterFloorDatas.add(adapterFloorData);
                    }
                }
            }
        }
        return adapterFloorDatas;
    }

    /**
     * 获取楼层的描述
     *
     * @param adapterDeviceDataByFloor
     * @return
     */
    private String getFloorDescribe(List<AdapterDeviceDatajz> adapterDeviceDataByFloor) {
        StringBuilder str_describe = new StringBuilder();

        // Joins the non-empty device texts in list order with no separator. For texts "A" and "B"
        // the result is "AB", and an empty list gives an empty string.
        for (AdapterDeviceDatajz data : adapterDeviceDataByFloor) {
            if (data != null) {
                SpannableString text_parmeter = data.getText_parmeter();
                if (text_parmeter != null && text_parmeter.length() > 0) {
                    // StringBuilder copies only the characters, so any spans on the device text
                    // are dropped from the floor text.
                    str_describe.append(text_parmeter);
                }
            }
        }


        return str_describe.toString();
    }

    /**
     * 根据楼层获取楼层下的设备数据
     *
     * @param f
     * @return
     */
    private List<AdapterDeviceDatajz> getAdapterDeviceDataByFloor(ProjectListResponse.Floor f) {
        // Walks rooms and then devices in order and skips null rooms and devices; a null floor or
        // room list gives an empty list, never null.
        List<AdapterDeviceDatajz> adapterDeviceDatas = new ArrayList<>();
        if (f != null) {
            List<ProjectListResponse.Room> rooms = f.getRooms();
            if (rooms != null) {
                for (ProjectListResponse.Room room : rooms) {
                    if (room != null) {
                        List<ProjectListResponse.Device> allDevice = room.getAllDevice();
                        if (allDevice != null) {
                            for (ProjectListResponse.Device d : allDevice) {
                                if (d != null) {
                                    AdapterDeviceDatajz ad = new AdapterDeviceDatajz();
                                    ad.setData(d);
                                    // Each device entry starts unselected, so selection never
                                    // carries over from an earlier build.
                                    ad.setIs_select(false);
                                    // Device check boxes start INVISIBLE rather than GONE,
                                    // matching what the cancel button sets.
                                    ad.setSelect_box_visible_state(View.INVISIBLE);
                                    // May be null when the scene profile has no entry for this
                                    // device; the result goes straight to Tools.getDescribe.
                                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = getDevlistBeanByDevice(d);
                                    String describe = Tools.getDescribe(devlistBean, d);
                                    ad.setText_parmeter(describe);
                                    adapterDeviceDatas.add(ad);
                                }
                            }
                        }
                    }
                }
            }
        }
        return adapterDeviceDatas;
    }

    /**
     * 通过设备数据，获取设备参数数据，注意返回的对象可能是为 null
     *
     * @param d
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean getDevlistBeanByDevice(ProjectListResponse.Device d) {
        if (d != null) {
            // Reads the static porfileBean kept by SceneDetailsActivityjz, so the result depends
            // on that field having been set. Null means no device, no profile, no list or no id
            // match.
            if (SceneDetailsActivityjz.porfileBean != null) {
                DownloadScenejz.PorfileBean porfileBean = SceneDetailsActivityjz.porfileBean;
                if (porfileBean != null) {
                    List<DownloadScenejz.PorfileBean.DevlistBean> devlist = porfileBean.devlist;
                    if (devlist != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlist) {
                            if (devlistBean != null) {
                                // Returns the first entry whose devid equals the device id; later
                                // entries with the same id are never reached.
                                if (devlistBean.getDevid() == d.getDeviceid()) {
                                    return devlistBean;
                                }
                            }
                        }
                    }

                }
            }
        }
        return null;
    }

    /**
     * 去除掉不包含制定类型的设备
     *
     * @param floors
     */
    private void removeOtherTypeDevice(List<ProjectListResponse.Floor> floors) {

        if (floors != null) {
            // Uses explicit iterators at every level so devices can be removed through
            // deviceIterator.remove() while walking the list, which a for-each loop over the same
            // list would not allow.
            Iterator<ProjectListResponse.Floor> floorIterator = floors.iterator();
            ProjectListResponse.Floor floor = null;
            List<ProjectListResponse.Room> rooms = null;
            Iterator<ProjectListResponse.Room> roomIterator = null;
            ProjectListResponse.Room room = null;
            List<ProjectListResponse.Device> devices = null;
            List<ProjectListResponse.Function> functions = null;
            Iterator<ProjectListResponse.Function> functionIterator = null;
            ProjectListResponse.Function function = null;
            Iterator<ProjectListResponse.Device> deviceIterator = null;
            ProjectListResponse.Device device = null;
            if (floorIterator != null) {
                while (floorIterator.hasNext()) {
                    floor = floorIterator.next();
                    if (floor != null) {
                        rooms = floor.getRooms();
                        if (rooms != null) {
                            roomIterator = rooms.iterator();
                            if (roomIterator != null) {
                                while (roomIterator.hasNext()) {
                                    room = roomIterator.next();
                                    if (room != null) {
                                        functions = room.getFunctions();
                                        if (functions != null) {
                                            functionIterator = functions.iterator();
                                            if (functionIterator != null) {
                                                while (functionIterator.hasNext()) {
                                                    function = functionIterator.next();
                                                    if (function != null) {
                                                        devices = function.getDevices();
                                                        if (devices != null) {
                                                            deviceIterator = devices.iterator();
                                                            if (deviceIterator != null) {
                                                                while (deviceIterator.hasNext()) {
                                                                    device = deviceIterator.next();
                                                                    if (device != null) {
                                                                        String type = device.getType();
                                                                        // Devices with a null type are kept, and any other
                                                                        // type that differs from mFunctionType is removed.
                                                                        // Example: with type "curtain", a device typed
                                                                        // "lighting" is removed and one typed "curtain"
                                                                        // stays. If mFunctionType is null, every device that
                                                                        // has a type is removed.
                                                                        if (type != null && !type.equals(mFunctionType)) {
                                                                            deviceIterator.remove();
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
        }
    }

    /**
     * 截取楼层
     */
    private List<ProjectListResponse.Floor> getFloors(ProjectListResponse.Project project) {
        // Keeps floors in project order and skips null floors and any floor whose getIsdefault()
        // returns 1. A null project or floor list gives an empty list, never null.
        List<ProjectListResponse.Floor> floors = new ArrayList<>();
        if (project != null) {
            List<ProjectListResponse.Floor> project_floors = project.getFloors();
            if (project_floors != null) {
                for (ProjectListResponse.Floor p : project_floors) {
                    if (p != null) {
                        // This is the only floor-level filter; type filtering happens later in
                        // removeOtherTypeDevice.
                        if (p.getIsdefault() != 1) {
                            floors.add(p);
                        }
                    }
                }
            }
        }
        return floors;
    }

    /**
     * 获取完整的工程数据
     */
    private ProjectListResponse.Project getProject() {
        Gson gson = new Gson();
        // Serializing to JSON and parsing back builds a separate object graph, so later filtering
        // edits this copy and not the shared project. If the shared project is null, toJson gives
        // "null" and fromJson returns null, which getFloors treats as no floors.
        String string = gson.toJson(MyApplication.getInstances().getProject());
        ProjectListResponse.Project project = gson.fromJson(string, ProjectListResponse.Project.class);
        return project;
    }

    /**
     * 根据设备ID获取设备数据
     *
     * @param device_id
     * @return
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int device_id) {
        // Unlike the list building, this searches the shared project directly, including default
        // floors and devices of every type. It returns the first device whose id matches, or null.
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
                                    List<ProjectListResponse.Device> allDevice = room.getAllDevice();
                                    if (allDevice != null) {
                                        for (ProjectListResponse.Device d : allDevice) {
                                            if (d != null) {
                                                int deviceid = d.getDeviceid();
                                                if (deviceid == device_id) {
                                                    return d;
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
        return null;
    }

    @Override
    public void onClick(View v) {
        // Handles the back, batch, cancel and next-step buttons by view id; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.cancel_parent:
                // Cancel returns the toolbar to normal mode and hides every check box. Each
                // is_select flag is left as it was, so entering batch mode again shows the earlier
                // picks.
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);
                if (myAdapter2 != null) {
                    List<AdapterFloorDatajz> datas = myAdapter2.getDatas();
                    if (datas != null) {
                        // 设置楼层选择框、设备选择框不可见
                        for (int i = 0; i < datas.size(); i++) {
                            AdapterFloorDatajz adapterFloor = datas.get(i);
                            if (adapterFloor != null) {
                                adapterFloor.setSelect_box_visible_state(View.GONE);
                                List<AdapterDeviceDatajz> adapterDeviceDataList = adapterFloor.getAdapterDeviceDataList();
                                if (adapterDeviceDataList != null) {
                                    for (int j = 0; j < adapterDeviceDataList.size(); j++) {
                                        AdapterDeviceDatajz adapterDevice = adapterDeviceDataList.get(j);
                                        if (adapterDevice != null) {
                                            adapterDevice.setSelect_box_visible_state(View.INVISIBLE);
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // Redraws the list so the changed visibility fields take effect.
                    myAdapter2.notifyDataSetChanged();
                }
                break;
            case R.id.batch_parent:
                // Batch mode swaps the toolbar to cancel and next step and shows both floor and
                // device check boxes.
                batch_parent.setVisibility(View.GONE);
                next_step_parent.setVisibility(View.VISIBLE);
                relativeLayout_back.setVisibility(View.GONE);
                cancel_parent.setVisibility(View.VISIBLE);
                if (myAdapter2 != null) {
                    List<AdapterFloorDatajz> datas = myAdapter2.getDatas();
                    if (datas != null) {
                        // 设置楼层选择框、设备选择框可见
                        for (int i = 0; i < datas.size(); i++) {
                            AdapterFloorDatajz adapterFloor = datas.get(i);
                            if (adapterFloor != null) {
                                adapterFloor.setSelect_box_visible_state(View.VISIBLE);
                                List<AdapterDeviceDatajz> adapterDeviceDataList = adapterFloor.getAdapterDeviceDataList();
                                if (adapterDeviceDataList != null) {
                                    for (int j = 0; j < adapterDeviceDataList.size(); j++) {
                                        AdapterDeviceDatajz adapterDevice = adapterDeviceDataList.get(j);
                                        if (adapterDevice != null) {
                                            adapterDevice.setSelect_box_visible_state(View.VISIBLE);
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
                // Next step puts the toolbar back in normal mode before collecting the selection.
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);
                // Cleared first so a repeated press does not add the same devices twice.
                select_device_list.clear();
                if (myAdapter2 != null) {
                    List<AdapterFloorDatajz> datas = myAdapter2.getDatas();
                    if (datas != null) {
                        // Collects selected devices from every floor in list order. Only each
                        // device's flag counts; the floor-level is_select flag is not consulted.
                        for (int i = 0; i < datas.size(); i++) {
                            AdapterFloorDatajz adapterFloor = datas.get(i);
                            if (adapterFloor != null) {
                                List<AdapterDeviceDatajz> adapterDeviceDataList = adapterFloor.getAdapterDeviceDataList();
                                if (adapterDeviceDataList != null) {
                                    for (int j = 0; j < adapterDeviceDataList.size(); j++) {
                                        AdapterDeviceDatajz adapterDevice = adapterDeviceDataList.get(j);
                                        if (adapterDevice != null) {
                                            if (adapterDevice.isIs_select()) {
                                                ProjectListResponse.Device data = adapterDevice.getData();
                                                if (data != null) {
                                                    select_device_list.add(data);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // For each known type, the list is stored in the AddSceneBridgejz singleton before
                // its screen starts, because it is handed over there and not through the intent.
                // Request codes are not unique per type: security and dehumi share 1, heatpump and
                // acb share 10, and mrdqlgroom and cinema share 12.
                if ((select_device_list != null) && select_device_list.size() != 0) {
                    if (mFunctionType.equals("heating")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, HeatingParameterListActivityjz.class);
                        startActivityForResult(intent, 0);
                    } else if (mFunctionType.equals("aricondition")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, AirConditionParameterListActivityjz.class);
                        startActivityForResult(intent, 2);
                    } else if (mFunctionType.equals("freshair")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, FreshAirParameterListActivityjz.class);
                        startActivityForResult(intent, 4);
                    } else if (mFunctionType.equals("lighting")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, LightingParameterActivityjz.class);
                        startActivityForResult(intent, 5);
                    } else if (mFunctionType.equals("curtain")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, CurtainParameterListActivityjz.class);
                        startActivityForResult(intent, 7);
                    } else if (mFunctionType.equals("multimedia")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, MusicParameterListActivityjz.class);
                        startActivityForResult(intent, 9);
                    } else if (mFunctionType.equals("security")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, SecurityParameterListActivityjz.class);
                        startActivityForResult(intent, 1);
                    } else if (mFunctionType.equals("dehumi")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, DehumidifierParameterListActivityjz.class);
                        startActivityForResult(intent, 1);
                    } else if (mFunctionType.equals("heatpump")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, HeatPumpParameterListActivityjz.class);
                        startActivityForResult(intent, 10);
                    } else if (mFunctionType.equals("acb")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, AirSwitchParameterListActivityjz.class);
                        startActivityForResult(intent, 10);
                    } else if (mFunctionType.equals("mrdqlg")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, MrdqlgCenterParameterListActivityjz.class);
                        startActivityForResult(intent, 11);
                    } else if (mFunctionType.equals("mrdqlgroom")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, MrdqlgRoomParameterListActivityjz.class);
                        startActivityForResult(intent, 12);
                    } else if (mFunctionType.equals("cinema")) {
                        AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                        Intent intent = new Intent(FloorListActivityjz.this, CinemaParameterListActivityjz.class);
                        startActivityForResult(intent, 12);
                    } else if (mFunctionType.equals("")) {
                        Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached when no device entry is marked selected.
                    Toast.makeText(MyApplication.context, "请选择设备", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Callbacks given to MyAdapter2jz. Positions index myAdapter2.getDatas() and then that floor's
     * device list, and a position out of range throws from List.get.
     */
    SceneAddDeviceListenerjz sceneAddDeviceListener = new SceneAddDeviceListenerjz() {
        @Override
        public void onAllSelectedClick(int group_position_floor) {
            if (myAdapter2 != null) {
                List<AdapterFloorDatajz> datas = myAdapter2.getDatas();
                if (datas != null) {
                    AdapterFloorDatajz adapterFloorData = datas.get(group_position_floor);
                    if (adapterFloorData != null) {
                        boolean is_select = adapterFloorData.isIs_select();
                        // A floor tap toggles the floor flag and forces every device on that floor
                        // to match it, overriding any mixed state. Example: an unselected floor
                        // with 2 of 3 devices selected becomes selected with all 3 selected, and a
                        // second tap clears all 3.
                        if (is_select) {
                            // 如果选中了，点击后全部都不选择
                            adapterFloorData.setIs_select(false);
                            List<AdapterDeviceDatajz> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                            if (adapterDeviceDataList != null) {
                                for (int i = 0; i < adapterDeviceDataList.size(); i++) {
                                    AdapterDeviceDatajz adapterDevice = adapterDeviceDataList.get(i);
                                    if (adapterDevice != null) {
                                        adapterDevice.setIs_select(false);
                                    }
                                }
                            }
                        } else {
                            // 如果未选中则全部选中
                            adapterFloorData.setIs_select(true);
                            List<AdapterDeviceDatajz> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                            if (adapterDeviceDataList != null) {
                                for (int i = 0; i < adapterDeviceDataList.size(); i++) {
                                    AdapterDeviceDatajz adapterDevice = adapterDeviceDataList.get(i);
                                    if (adapterDevice != null) {
                                        adapterDevice.setIs_select(true);
                                    }
                                }
                            }
                        }
                    }
                }
                // Redraws after the flags change so the check boxes show the new state.
                myAdapter2.notifyDataSetChanged();
            }
        }

        @Override
        public void onDeviceSelected(int group_position_floor, int group_position_room) {
            if (myAdapter2 != null) {
                List<AdapterFloorDatajz> datas = myAdapter2.getDatas();
                if (datas != null) {
                    AdapterFloorDatajz adapterFloorData = datas.get(group_position_floor);
                    if (adapterFloorData != null) {
                        List<AdapterDeviceDatajz> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                        if (adapterDeviceDataList != null) {
                            // The second index is used as a position in the floor's device list.
                            // Toggling one device does not update the floor flag, so a floor can
                            // stay marked selected after one of its devices is cleared.
                            AdapterDeviceDatajz adapterDevice = adapterDeviceDataList.get(group_position_room);
                            if (adapterDevice != null) {
                                if (adapterDevice.isIs_select()) {
                                    adapterDevice.setIs_select(false);
                                } else {
                                    adapterDevice.setIs_select(true);
                                }
                            }
                        }
                    }
                }
                myAdapter2.notifyDataSetChanged();
            }
        }

        @Override
        public void onChildLisViewItemClick(int group_position_floor, int child_position) {
            // A single device tap replaces the whole selection with that one device and moves
            // straight on, without using the batch check boxes.
            select_device_list.clear();
            if (myAdapter2 != null) {
                List<AdapterFloorDatajz> datas = myAdapter2.getDatas();
                AdapterFloorDatajz adapterFloorData = datas.get(group_position_floor);
                List<AdapterDeviceDatajz> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                AdapterDeviceDatajz adapterDevice = adapterDeviceDataList.get(child_position);
                ProjectListResponse.Device data = adapterDevice.getData();
                if (data != null) {
                    Log.e(TAG, "选择的设备" + gson.toJson(data));
                    select_device_list.add(data);
                }
            }
            // Same dispatch as the next-step button, except that security opens with startActivity
            // and no request code, and the no-selection message comes from the pleaseSelectDevice
            // resource.
            if ((select_device_list != null) && select_device_list.size() != 0) {
                if (mFunctionType.equals("heating")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, HeatingParameterListActivityjz.class);
                    startActivityForResult(intent, 0);
                } else if (mFunctionType.equals("aricondition")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, AirConditionParameterListActivityjz.class);
                    startActivityForResult(intent, 2);
                } else if (mFunctionType.equals("freshair")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, FreshAirParameterListActivityjz.class);
                    startActivityForResult(intent, 4);
                } else if (mFunctionType.equals("lighting")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, LightingParameterActivityjz.class);
                    startActivityForResult(intent, 5);
                } else if (mFunctionType.equals("curtain")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, CurtainParameterListActivityjz.class);
                    startActivityForResult(intent, 7);
                } else if (mFunctionType.equals("multimedia")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, MusicParameterListActivityjz.class);
                    startActivityForResult(intent, 9);
                } else if (mFunctionType.equals("security")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    startActivity(new Intent(FloorListActivityjz.this, SecurityParameterListActivityjz.class));
                } else if (mFunctionType.equals("dehumi")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, DehumidifierParameterListActivityjz.class);
                    startActivityForResult(intent, 1);
                } else if (mFunctionType.equals("heatpump")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, HeatPumpParameterListActivityjz.class);
                    startActivityForResult(intent, 10);
                } else if (mFunctionType.equals("acb")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, AirSwitchParameterListActivityjz.class);
                    startActivityForResult(intent, 10);
                } else if (mFunctionType.equals("mrdqlg")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, MrdqlgCenterParameterListActivityjz.class);
                    startActivityForResult(intent, 11);
                } else if (mFunctionType.equals("mrdqlgroom")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, MrdqlgRoomParameterListActivityjz.class);
                    startActivityForResult(intent, 12);
                } else if (mFunctionType.equals("cinema")) {
                    AddSceneBridgejz.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(FloorListActivityjz.this, CinemaParameterListActivityjz.class);
                    startActivityForResult(intent, 12);
                } else if (mFunctionType.equals("")) {
                    Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MyApplication.context, pleaseSelectDevice, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with MyContextWrapper before the activity is attached, so
        // resources looked up through this activity come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
