/*
 * Lets the user pick devices of one type from the current project, floor by floor, and pass them
 * to that type's timing setting screen. onCreate reads the "Type" extra and the label strings.
 * Each onResume builds a pruned deep copy of the project without default floors or devices of
 * other types, and wraps the remaining floors and devices in AdapterFloorData and
 * AdapterDeviceData rows for MyAdapter2. The child-item callback sends one tapped device onward.
 * The batch button instead switches the header into a selection mode, where checkbox callbacks
 * toggle is_select flags and the next-step button gathers the ticked devices. Both paths store the
 * list in TimingBridge before starting the activity chosen by mFunctionType.
 */
package com.dalranix.second.menred.my.timing.add_device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own click listener for the four header views, and onClick dispatches on the
 * view id.
 */
public class TimingFloorListActivity extends BaseActiivty implements View.OnClickListener {
    /**
     * Localised labels, filled in initData and read by setTopFunctionTypeText and the toasts.
     */
    String airQuality2;
    String air_condition;
    String air_switch;
    String curtain;
    String dehumidify;
    String distributionCenter;
    String doorLock;
    String fresh_air;
    String heat_hump;
    String heating;
    String lighting;
    String minute;
    String music2;
    String pleaseSelectDevice;
    String roomController;
    String second;
    String security;
    String sensorDevice;
    String timeAdd;
    String typeIsEmpty;
    String videoAndAudioControlCenter;
    /**
     * Header buttons come in two pairs. batch_parent and relativeLayout_back show in normal mode,
     * cancel_parent and next_step_parent in batch mode, and onClick swaps the pairs.
     */
    private View batch_parent;
    private View cancel_parent;
    private ListView mContentListView;
    /**
     * Type key from the "Type" extra. It picks the header label, decides which devices survive
     * pruning and chooses which setting screen opens.
     */
    private String mFunctionType;
    private View next_step_parent;
    private View relativeLayout_back;
    private TextView top_device_type;
    /**
     * Used only to log the chosen device as JSON.
     */
    Gson gson = new Gson();

    private String TAG = "AirConditionFloorListActivity";

    /**
     * Devices passed to the next screen. Both selection paths clear and refill it before handing
     * it to TimingBridge.
     */
    public List<ProjectListResponse.Device> select_device_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_floor_list_activity);
        // Views must be looked up before listeners are attached. initData must run before
        // setTopFunctionTypeText, because the header needs mFunctionType and the labels. The list
        // itself is filled later, in onResume.
        initView();
        initListener();
        initData();
        setTopFunctionTypeText();
        Log.e(TAG, mFunctionType);
    }

    private void initView() {
        top_device_type = findViewById(R.id.top_device_type);
        cancel_parent = findViewById(R.id.cancel_parent);
        next_step_parent = findViewById(R.id.next_step_parent);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        batch_parent = findViewById(R.id.batch_parent);
        mContentListView = findViewById(R.id.ContentListView);
    }

    private void initListener() {
        cancel_parent.setOnClickListener(this);
        next_step_parent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        batch_parent.setOnClickListener(this);
    }

    private void initData() {
        // getStringExtra returns null when the launching intent has no "Type" extra.
        mFunctionType = getIntent().getStringExtra("Type");
        // Labels are read through MyApplication.context rather than this activity's own context.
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

        // These four field names differ from their resource names: acb uses ACContactor, mrdqlg
        // uses distributionCenter, mrdqlgroom uses thermostat and cinema uses AvControlCenter.
        air_switch = MyApplication.context.getString(R.string.ACContactor);
        distributionCenter = MyApplication.context.getString(R.string.distributionCenter);
        roomController = MyApplication.context.getString(R.string.thermostat);
        videoAndAudioControlCenter = MyApplication.context.getString(R.string.AvControlCenter);

    }
    /**
     * Maps the type key to its header label, so "dehumi" shows dehumidify. A null key, or a key
     * that matches no branch, leaves the header text as the layout set it.
     */
    private void setTopFunctionTypeText() {
        if (mFunctionType != null) {
            if (mFunctionType.equals("aricondition"))
                top_device_type.setText(air_condition);
            else if (mFunctionType.equals("heating"))
                top_device_type.setText(heating);
            else if (mFunctionType.equals("freshair"))
                top_device_type.setText(fresh_air);
            else if (mFunctionType.equals("lighting"))
                top_device_type.setText(lighting);
            else if (mFunctionType.equals("curtain"))
                top_device_type.setText(curtain);
            else if (mFunctionType.equals("smartlock"))
                top_device_type.setText(doorLock);
            else if (mFunctionType.equals("multimedia"))
                top_device_type.setText(music2);
            else if (mFunctionType.equals("security"))
                top_device_type.setText(security);

            else if (mFunctionType.equals("dehumi"))
                top_device_type.setText(dehumidify);
            else if (mFunctionType.equals("heatpump"))
                top_device_type.setText(heat_hump);


            else if (mFunctionType.equals("acb"))
                top_device_type.setText(air_switch);
            else if (mFunctionType.equals("mrdqlg"))
                top_device_type.setText(distributionCenter);
            else if (mFunctionType.equals("mrdqlgroom"))
                top_device_type.setText(roomController);
            else if (mFunctionType.equals("cinema"))
                top_device_type.setText(videoAndAudioControlCenter);


        }


    }

    /**
     * Created anew in each onResume and null until the first one, which is why the listener
     * callbacks and onClick check it before use.
     */
    private MyAdapter2 myAdapter2 = null;

    @Override
    protected void onResume() {
        super.onResume();
        // The project is re-read and the rows rebuilt on every resume. Rows therefore come back
        // unselected, collapsed and with hidden checkboxes, while the header views keep whatever
        // visibility they had.
        List<AdapterFloorData> adapterFloorData = getAdapterFloorData();

        // The adapter reports taps to sceneAddDeviceListener, and the listener reads rows back
        // through myAdapter2.getDatas().
        myAdapter2 = new MyAdapter2(adapterFloorData, sceneAddDeviceListener);
        mContentListView.setAdapter(myAdapter2);

    }
    /**
     * Callbacks from MyAdapter2. greatPosition and parentPosition index the floor rows, and
     * position and childPosition index a device inside that floor.
     */
    SceneAddDeviceListener sceneAddDeviceListener = new SceneAddDeviceListener() {




        // Toggles the floor's own flag and forces every device in it to the new value. For
        // example, a floor flagged false with devices [true, false] becomes true with [true,
        // true], and a second press clears all three.
        @Override
        public void onAllSelectedClick(int greatPosition) {

            if (myAdapter2 != null) {
                List<AdapterFloorData> datas = myAdapter2.getDatas();
                if (datas != null) {
                    // greatPosition must be within the floor rows, or List.get throws.
                    AdapterFloorData adapterFloorData = datas.get(greatPosition);

                    if (adapterFloorData != null) {
                        // The floor flag is never recomputed from the device flags, so after
                        // single-device toggles the two can disagree. This branch acts only on the
                        // floor flag.
                        boolean isFloorSelect = adapterFloorData.isIs_select();
                        if (isFloorSelect) {
                            adapterFloorData.setIs_select(false);
                            List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                            if (adapterDeviceDataList != null) {
                                for (int i = 0; i < adapterDeviceDataList.size(); i++) {
                                    AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(i);
                                    if (adapterDeviceData != null) {
                                        adapterDeviceData.setIs_select(false);
                                    }
                                }
                            }


                        } else {
                            adapterFloorData.setIs_select(true);
                            List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                            if (adapterDeviceDataList != null) {
                                for (int i = 0; i < adapterDeviceDataList.size(); i++) {
                                    AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(i);
                                    if (adapterDeviceData != null) {
                                        adapterDeviceData.setIs_select(true);
                                    }
                                }
                            }
                        }

                    }


                }
                // Redraws all rows so the floor and device checkboxes show the new flags.
                myAdapter2.notifyDataSetChanged();
            }

        }

        // Flips one device's flag and leaves the floor flag as it was. next_step_parent later
        // reads only device flags.
        @Override
        public void onDeviceSelected(int greatPosition, int position) {
            if (myAdapter2 != null) {
                List<AdapterFloorData> datas = myAdapter2.getDatas();
                if (datas != null) {
                    AdapterFloorData adapterFloorData = datas.get(greatPosition);
                    if (adapterFloorData != null) {
                        List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                        if (adapterDeviceDataList != null) {
                            AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(position);

                            if (adapterDeviceData != null) {
                                if (adapterDeviceData.isIs_select()) {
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

        @Override
        public void onChildLisViewItemClick(int parentPosition, int childPosition) {
            // Single-device path. The list is emptied first so that it holds only the tapped
            // device, whatever was ticked in batch mode.
            select_device_list.clear();
            if(myAdapter2!=null)
            {
                AdapterFloorData adapterFloorData = myAdapter2.getDatas().get(parentPosition);
                AdapterDeviceData adapterDeviceData = adapterFloorData.getAdapterDeviceDataList().get(childPosition);
                ProjectListResponse.Device data = adapterDeviceData.getData();
                if(data!=null)
                {

                    // Logs the chosen device as JSON through Gson.
                    Log.e(TAG, "选择的设备"+gson.toJson(data));

                    select_device_list.add(data);

                }

            }
            // The list can only be empty here when the tapped row carries no Device.
            if(select_device_list==null||select_device_list.size()==0)
            {
                Toast.makeText(MyApplication.context,pleaseSelectDevice,Toast.LENGTH_SHORT).show();
                return;

            }
            // Each type key stores the list in TimingBridge and opens its own setting screen with
            // its own request code; security starts its screen without expecting a result. A
            // non-empty key that matches no branch does nothing.
            if (mFunctionType.equals("heating")) {
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, HeatingSettingActivity4.class);

                TimingFloorListActivity.this.startActivityForResult(intent,0);


            } else if(mFunctionType.equals("aricondition")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, AirConditionSettingActivity4.class);

                TimingFloorListActivity.this.startActivityForResult(intent,2);

            }else if(mFunctionType.equals("freshair")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, FreshAirSettingActivity4.class);

                TimingFloorListActivity.this.startActivityForResult(intent,4);

            }else if(mFunctionType.equals("lighting")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, LightingSettingActivity4.class);

                TimingFloorListActivity.this.startActivityForResult(intent,5);


            }else if(mFunctionType.equals("curtain")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, CurtainSettingActivity4.class);

                TimingFloorListActivity.this.startActivityForResult(intent,7);


            }else if(mFunctionType.equals("multimedia")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, MusicSettingActivity4.class);

                TimingFloorListActivity.this.startActivityForResult(intent,9);

            }else if(mFunctionType.equals("security")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                 Intent intent = new Intent(TimingFloorListActivity.this, SecuritySettingActivity4.class);

                TimingFloorListActivity.this.startActivity(intent);

            }
            else if (mFunctionType.equals("dehumi")) {
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, DehumidifierSettingActivity4.class);

                TimingFloorListActivity.this.startActivityForResult(intent,1);


            } else if(mFunctionType.equals("heatpump")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, HeatPumpSettingActivity4.class);

                TimingFloorListActivity.this.startActivityForResult(intent,10);

            }else if(mFunctionType.equals("acb")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, AirSwitchSettingAboutTiming.class);

                TimingFloorListActivity.this.startActivityForResult(intent,11);


            }else if(mFunctionType.equals("mrdqlg")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, MrdqlgCenterSettingAbouTiming.class);

                TimingFloorListActivity.this.startActivityForResult(intent,12);


            }else if(mFunctionType.equals("mrdqlgroom")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, MrdqlgRoomSettingAbouTiming.class);

                TimingFloorListActivity.this.startActivityForResult(intent,13);


            }else if(mFunctionType.equals("cinema")){
                TimingBridge.getInstance().setSelectDevice(select_device_list);
                Intent intent = new Intent(TimingFloorListActivity.this, CinemaSettingAboutTiming.class);

                TimingFloorListActivity.this.startActivityForResult(intent,14);


            }else if(mFunctionType.equals("")){

            // An empty "Type" extra ends here with the typeIsEmpty toast instead of opening a
            // screen.
            Toast.makeText(MyApplication.context,typeIsEmpty,Toast.LENGTH_LONG).show();
        }


        }


    };

    /**
     * Builds the rows in four steps: copy the project, keep the non-default floors, prune them to
     * mFunctionType, then add one row per floor that still has devices. Floor rows start
     * unselected and collapsed, with their checkbox GONE.
     */
    private List<AdapterFloorData> getAdapterFloorData() {
        ProjectListResponse.Project project = getProject();

        List<ProjectListResponse.Floor> floors = getFloors(project);

        // Prunes the copied floors in place before any rows are built from them.
        removeOtherTypeDevice(floors);

        List<AdapterFloorData> list = new ArrayList<>();

        if (floors != null) {
            for (ProjectListResponse.Floor floor : floors) {
                if (floor != null) {
                    List<AdapterDeviceData> adapterDeviceDataList = getAdapterDeviceDataByFloor(floor);

                    // Floors left with no devices get no row, so adapter positions count only
                    // non-empty floors. A project with no matching devices gives an empty list and
                    // an empty screen.
                    if (adapterDeviceDataList != null && adapterDeviceDataList.size() > 0) {
                        AdapterFloorData adapterFloorData = new AdapterFloorData();
                        adapterFloorData.setAdapterDeviceDataList(adapterDeviceDataList);
                        adapterFloorData.setIs_select(false);
                        adapterFloorData.setData(floor);
                        adapterFloorData.setItem_list_view_visible(false);
                        adapterFloorData.setSelect_box_visible_state(View.GONE);
                        // The floor row's text is its devices' descriptions run together.
                        String floorDescribe = getFloorDescribe(adapterDeviceDataList);

                        adapterFloorData.setText_parmeter(floorDescribe);
                        list.add(adapterFloorData);
                    }
                }
            }
        }


        return list;
    }

    /**
     * Appends each non-empty description with no separator, so "A" and "B" give "AB". toString
     * keeps only the characters, not the spans of the SpannableStrings.
     */
    private String getFloorDescribe(List<AdapterDeviceData> adapterDeviceDataList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (AdapterDeviceData adapterDeviceData : adapterDeviceDataList) {
            if (adapterDeviceData != null) {
                SpannableString text_parmeter = adapterDeviceData.getText_parmeter();
                if (text_parmeter != null && text_parmeter.length() > 0) {
                    stringBuilder.append(text_parmeter);
                }
            }

        }

        return stringBuilder.toString();
    }

    /**
     * Walks the rooms in order and wraps each non-null device from room.getAllDevice() in a row.
     * Each row starts unselected, with an INVISIBLE checkbox and a description from
     * Tools.getDescribe.
     */
    private List<AdapterDeviceData> getAdapterDeviceDataByFloor(ProjectListResponse.Floor floor) {
        List<AdapterDeviceData> list = new ArrayList<>();
        if (floor != null) {
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms != null) {
                for (ProjectListResponse.Room room : rooms) {
                    if (room != null) {
                        List<ProjectListResponse.Device> allDevice = room.getAllDevice();
                        if (allDevice != null) {
                            for (ProjectListResponse.Device device : allDevice) {
                                if (device != null) {
                                    // dehumidifiers and heat pumps are only listed when their parent allows it
                                    if (device.getType().equals("dehumi") || device.getType().equals("heatpump")) {

                                        // Only this branch consults Tools.showDeviceByParent, and
                                        // a false result means the device gets no row. Apart from
                                        // that check, both branches build the same row.
                                        boolean showDeviceByParent = Tools.showDeviceByParent(device.getDeviceid());
                                        if (showDeviceByParent) {
                                            AdapterDeviceData adapterDeviceData = new AdapterDeviceData();

                                            adapterDeviceData.setData(device);
                                            adapterDeviceData.setIs_select(false);
                                            // INVISIBLE keeps the checkbox's space in the row
                                            // while hidden, unlike GONE for floor rows.
                                            adapterDeviceData.setSelect_box_visible_state(View.INVISIBLE);

                                            // May be null when no profile entry matches, and the
                                            // result is passed to Tools.getDescribe as is.
                                            DownloadScene.PorfileBean.DevlistBean devlistBean = getDevlistBeanByDevice(device);
                                            SpannableString describe = Tools.getDescribe(devlistBean, device);
                                            adapterDeviceData.setText_parmeter(describe);
                                            list.add(adapterDeviceData);
                                        }

                                    } else {


                                        AdapterDeviceData adapterDeviceData = new AdapterDeviceData();

                                        adapterDeviceData.setData(device);
                                        adapterDeviceData.setIs_select(false);
                                        adapterDeviceData.setSelect_box_visible_state(View.INVISIBLE);

                                        DownloadScene.PorfileBean.DevlistBean devlistBean = getDevlistBeanByDevice(device);
                                        SpannableString describe = Tools.getDescribe(devlistBean, device);
                                        adapterDeviceData.setText_parmeter(describe);
                                        list.add(adapterDeviceData);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }


        return list;
    }

    /**
     * Linear search of the static porfileBean held by SceneFunctionListActivity4 for the first
     * entry whose devid equals the device id. Returns null when the device is null, no profile is
     * loaded or nothing matches.
     */
    private DownloadScene.PorfileBean.DevlistBean getDevlistBeanByDevice(ProjectListResponse.Device device) {
        if (device != null    ) {
            if(SceneFunctionListActivity4.porfileBean!=null)
            {
                List<DownloadScene.PorfileBean.DevlistBean> devlist = SceneFunctionListActivity4.porfileBean.getDevlist();
                if (devlist != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlist) {
                        if (devlistBean != null) {
                            int devid = devlistBean.getDevid();
                            if(devid==device.getDeviceid())
                            {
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
     * Walks floors, rooms and functions, removing each device whose type differs from
     * mFunctionType; devices with a null type stay. Removal goes through the iterator because
     * List.remove inside a for-each would raise ConcurrentModificationException. With "lighting",
     * for example, a function holding a curtain and a lighting device keeps only the lighting one.
     */
    private void removeOtherTypeDevice(List<ProjectListResponse.Floor> floors) {
        if (floors != null) {
            Iterator<ProjectListResponse.Floor> floorIterator = floors.iterator();
            if (floorIterator != null) {

                // Hold the list last read at each level so it can be written back once its
                // iterator finishes.
                List<ProjectListResponse.Room> rooms = null;
                List<ProjectListResponse.Function> functions = null;
                List<ProjectListResponse.Device> devices = null;
                while (floorIterator.hasNext()) {

                    ProjectListResponse.Floor floor = floorIterator.next();

                    if (floor != null) {

                        rooms = floor.getRooms();

                        if (rooms != null) {
                            Iterator<ProjectListResponse.Room> roomIterator = rooms.iterator();
                            if (roomIterator != null) {

                                while (roomIterator.hasNext()) {
                                    ProjectListResponse.Room room = roomIterator.next();
                                    if (room != null) {
                                        functions = room.getFunctions();

                                        if (functions != null) {
                                            Iterator<ProjectListResponse.Function> functionIterator = functions.iterator();
                                            if (functionIterator != null) {
                                                while (functionIterator.hasNext()) {
                                                    ProjectListResponse.Function function = functionIterator.next();
                                                    if (function != null) {

                                                        devices = function.getDevices();

                                                        if (devices != null) {
                                                            Iterator<ProjectListResponse.Device> iterator = devices.iterator();
                                                            if (iterator != null) {
                                                                while (iterator.hasNext()) {
                                                                    ProjectListResponse.Device device = iterator.next();

                                                                    if (device != null) {
                                                                        String type = device.getType();
                                                                        if (type != null) {
                                                                            // With a null mFunctionType, equals(null) is false,
                                                                            // so every device with a type is removed.
                                                                            if (!type.equals(mFunctionType)) {
                                                                                iterator.remove();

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
        }
    }

    /**
     * Keeps, in order, the floors whose isdefault is not 1, so of floors marked 1, 0 and 2 only
     * the first is dropped. A null project or floor list gives an empty list.
     */
    private List<ProjectListResponse.Floor> getFloors(ProjectListResponse.Project project) {
        List<ProjectListResponse.Floor> list = new ArrayList<>();
        if (project != null) {
            List<ProjectListResponse.Floor> floors = project.getFloors();
            if (floors != null) {
                for (ProjectListResponse.Floor floor : floors) {
                    if (floor != null) {
                        Integer isdefault = floor.getIsdefault();
                        if (isdefault.intValue() != 1) {
                            list.add(floor);
                        }
                    }
                }
            }
        }
        return list;
    }

    // deep copy of the current project so that removing devices does not touch the shared one
    private ProjectListResponse.Project getProject() {
        Gson gson = new Gson();
        // If no project is set, Gson writes "null" and reads it back as null, so getFloors returns
        // an empty list.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        String json = gson.toJson(project);


        // Only what Gson serialises survives the round trip, and fields it skips come back with
        // their defaults.
        ProjectListResponse.Project project1 = gson.fromJson(json, ProjectListResponse.Project.class);


        return project1;
    }

    /**
     * Searches the shared project itself, not a copy, for the first device with the given id
     * across all floors and rooms. Returns null if none matches.
     */
    private ProjectListResponse.Device getDeviceByDeviceID(int deviceid) {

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
                                        for (ProjectListResponse.Device device : allDevice) {
                                            if (device != null) {
                                                int deviceid1 = device.getDeviceid();
                                                if (deviceid1 == deviceid) {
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


        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Enters batch mode: the header pairs swap and every floor and device checkbox becomes
            // visible. Existing is_select flags are kept.
            case R.id.batch_parent:
                batch_parent.setVisibility(View.GONE);
                next_step_parent.setVisibility(View.VISIBLE);
                relativeLayout_back.setVisibility(View.GONE);
                cancel_parent.setVisibility(View.VISIBLE);
                if (myAdapter2 != null) {
                    List<AdapterFloorData> datas = myAdapter2.getDatas();
                    if (datas != null) {
                        for (int i = 0; i < datas.size(); i++) {
                            AdapterFloorData adapterFloorData = datas.get(i);
                            if (adapterFloorData != null) {
                                adapterFloorData.setSelect_box_visible_state(View.VISIBLE);

                                List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                                if (adapterDeviceDataList != null) {

                                    for (int j = 0; j < adapterDeviceDataList.size(); j++) {
                                        AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(j);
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
            // Leaves batch mode. Floor boxes go back to GONE and device boxes to INVISIBLE, as
            // getAdapterFloorData built them. Selections stay in the rows, so re-entering batch
            // mode shows the earlier ticks.
            case R.id.cancel_parent:
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);
                if (myAdapter2 != null) {
                    List<AdapterFloorData> datas = myAdapter2.getDatas();
                    if (datas != null) {
                        for (int i = 0; i < datas.size(); i++) {
                            AdapterFloorData adapterFloorData = datas.get(i);
                            if (adapterFloorData != null) {
                                adapterFloorData.setSelect_box_visible_state(View.GONE);

                                List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                                if (adapterDeviceDataList != null) {

                                    for (int j = 0; j < adapterDeviceDataList.size(); j++) {
                                        AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(j);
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

                // The header returns to its normal state before the selection is checked; an empty
                // selection puts it back in batch mode below.
                cancel_parent.setVisibility(View.GONE);
                relativeLayout_back.setVisibility(View.VISIBLE);
                batch_parent.setVisibility(View.VISIBLE);
                next_step_parent.setVisibility(View.GONE);
                // Collects ticked devices floor by floor in adapter order. Only device flags are
                // read, never floor flags.
                select_device_list.clear();
                if (myAdapter2 != null) {
                    List<AdapterFloorData> datas = myAdapter2.getDatas();
                    if (datas!=null) {
                        for (int i = 0; i < datas.size(); i++) {
                            AdapterFloorData adapterFloorData = datas.get(i);
                            if (adapterFloorData != null) {

                                List<AdapterDeviceData> adapterDeviceDataList = adapterFloorData.getAdapterDeviceDataList();
                                if (adapterDeviceDataList != null) {
                                    for (int j = 0; j < adapterDeviceDataList.size(); j++) {
                                        AdapterDeviceData adapterDeviceData = adapterDeviceDataList.get(j);
                                        if (adapterDeviceData != null) {
                                            if (adapterDeviceData.isIs_select()) {
                                                ProjectListResponse.Device data = adapterDeviceData.getData();
                                                if(data!=null)
                                                {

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
                // Nothing is ticked, so the batch-mode header comes back and the screen stays
                // open.
                if(select_device_list==null||select_device_list.size()==0)
                {
                    cancel_parent.setVisibility(View.VISIBLE);
                    relativeLayout_back.setVisibility(View.GONE);
                    batch_parent.setVisibility(View.GONE);
                    next_step_parent.setVisibility(View.VISIBLE);
                    Toast.makeText(MyApplication.context,pleaseSelectDevice,Toast.LENGTH_SHORT).show();
                    return;

                }
                // Each branch stores the list in TimingBridge and starts the type's setting screen
                // with its own request code. A non-empty key that matches no branch leaves the
                // header in normal mode and opens nothing.
                if (mFunctionType.equals("heating")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);

                    Intent intent = new Intent(this, HeatingSettingActivity4.class);

                    startActivityForResult(intent,0);

                } else if (mFunctionType.equals("aricondition")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, AirConditionSettingActivity4.class);

                    startActivityForResult(intent,2);


                } else if (mFunctionType.equals("freshair")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, FreshAirSettingActivity4.class);

                    startActivityForResult(intent,4);

                } else if (mFunctionType.equals("lighting")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, LightingSettingActivity4.class);

                    startActivityForResult(intent,5);


                } else if (mFunctionType.equals("curtain")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, CurtainSettingActivity4.class);

                    startActivityForResult(intent,7);


                } else if (mFunctionType.equals("multimedia")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, MusicSettingActivity4.class);

                    startActivityForResult(intent,9);

                } else if (mFunctionType.equals("security")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, SecuritySettingActivity4.class);

                    startActivityForResult(intent,1);

                } else if (mFunctionType.equals("dehumi")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, DehumidifierSettingActivity4.class);

                    startActivityForResult(intent,10);

                } else if (mFunctionType.equals("heatpump")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, HeatPumpSettingActivity4.class);

                    startActivityForResult(intent,11);

                } else if (mFunctionType.equals("acb")) {
                    // batch selection does nothing for air switches

                } else if (mFunctionType.equals("mrdqlg")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, MrdqlgCenterSettingAbouTiming.class);

                    startActivityForResult(intent,12);

                } else if (mFunctionType.equals("mrdqlgroom")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, MrdqlgRoomSettingAbouTiming.class);

                    startActivityForResult(intent,13);

                } else if (mFunctionType.equals("cinema")) {
                    TimingBridge.getInstance().setSelectDevice(select_device_list);
                    Intent intent = new Intent(this, CinemaSettingAboutTiming.class);

                    startActivityForResult(intent,13);


                } else if (mFunctionType.equals("")) {
                    // An empty type key only shows a toast, and the header stays in normal mode.
                    Toast.makeText(MyApplication.context, typeIsEmpty, Toast.LENGTH_LONG).show();
                }


                break;
            case R.id.relativeLayout_back:
                // Back closes this screen without passing anything on.
                finish();
                break;

        }

    }




    /**
     * All context operations of this activity go through whatever MyContextWrapper.wrap returns
     * for the base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    //获取Hsl hdata
    public int getColorHData(int data) {
        // Keeps the low 9 bits, a range of 0 to 511. For data 0x3FF (1023) this returns 511.
        data = data & 0x1ff;
        return data;
    }


    //获取Hsl sdata
    public int getColorSData(int data) {
        // The arithmetic shift drops the low 9 bits and keeps the sign. For 0x3FF this returns 1,
        // and for 0x200 (512) it also returns 1 while getColorHData returns 0.
        data = data >> 9;
        return data;
    }



}
