/*
 * Lets the user choose devices read from a saved project file, grouped by device type, and posts
 * the chosen ones back over EventBus. onCreate reads Project.json, collects the distinct device
 * types, builds one Data group per type and fills each group with converted copies of the matching
 * devices. It then marks devices already listed in an incoming AddDeviceResultEvent as selected
 * before giving the groups to the list adapter. The groups in datas are shared by the adapter, the
 * select-all button and the FullOrNoneSelect subscriber, which keeps the select-all label in step
 * with group selection. getData, initDeviceTypeHashSet, initDataList and setDataDeviceList must
 * run in that order, since each uses what the previous one built.
 */
package com.dalranix.second.menred.ui.activity.room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.device.DeviceListAdapter;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.FullOrNoneSelect;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XinZengDeviceActivity extends BaseActiivty implements View.OnClickListener {

    RecyclerView recycler_view;
    DeviceListAdapter deviceListAdapter;
    View relativeLayout_back;
    View add_device_complete;
    TextView all_selected;
    /**
     * Distinct device types found in the project; filled by initDeviceTypeHashSet and turned into
     * groups by initDataList.
     */
    HashSet<String> hashSet = new HashSet<>();
    /**
     * One group per device type; the adapter, the select-all handler and the event subscriber all
     * read and change these same objects.
     */
    List<Data> datas = new ArrayList<>();
    /**
     * All devices of the parsed project; stays null when Project.json is missing or does not
     * parse.
     */
    List<ProjectListResponse.Device> devices;
    ProjectListResponse.Project project;
    String projectResult;
    /**
     * Localized labels for the select-all button; the button text itself records which action the
     * next tap performs.
     */
    private String select_all;
    private String unSelectAll;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xin_zeng_device);
        // Registered here and unregistered in onDestroy, so FullOrNoneSelect events reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);
        initViews();
        getData();
        //初始化打他集合
        initDeviceTypeHashSet();
        //根据设备类型声称数据List
        initDataList();
        //拿到设备数据List 插入设备到每一个数据ClassList
        setDataDeviceList();

        /**
         * 接受已经添加数据的集合List<Data>
         */
        AddDeviceResultEvent event = (AddDeviceResultEvent) getIntent().getSerializableExtra("AddDeviceResultEvent");
        // The extra carries the groups chosen earlier; their devices are flattened into
        // fromDevices so they can be matched by id against the freshly built groups.
        addDeviceResultEvent = event;
        if (addDeviceResultEvent != null) {
            List<Data> list = addDeviceResultEvent.getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Data data = list.get(i);
                    if (data != null) {
                        List<Data.Device> listDevices = data.getListDevices();
                        if (listDevices != null && listDevices.size() > 0) {
                            for (int j = 0; j < listDevices.size(); j++) {
                                Data.Device device = listDevices.get(j);
                                if (device != null) {
                                    fromDevices.add(device);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * 目的遍历以及添加过的设备，并且这些设备isselected都设置为true
         */
        if (fromDevices != null && fromDevices.size() > 0) {
            for (int i = 0; i < fromDevices.size(); i++) {
                Data.Device fromDevice = fromDevices.get(i);
                if (fromDevice != null) {
                    // Matching is by device id alone, so a device counts as chosen again even when
                    // its other fields have changed in the project file.
                    int deviceid = fromDevice.getDeviceid();
                    for (int j = 0; j < datas.size(); j++) {
                        Data data = datas.get(j);
                        if (data != null) {
                            List<Data.Device> listDevices = data.getListDevices();
                            if (listDevices != null && listDevices.size() > 0) {
                                for (int k = 0; k < listDevices.size(); k++) {
                                    Data.Device device = listDevices.get(k);
                                    if (device != null) {
                                        int deviceid1 = device.getDeviceid();
                                        // Every device with this id is marked, in whichever group
                                        // it sits, and the group's own iselected flag is left
                                        // unchanged.
                                        if (deviceid == deviceid1) {
                                            device.setIsselected(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The adapter is created only after selection flags are set, so its first drawing already
        // shows the earlier choices checked.
        deviceListAdapter = new DeviceListAdapter(datas);
        recycler_view.setAdapter(deviceListAdapter);

    }

    private void getData() {
        // Labels come from the application context, and the same strings are compared against the
        // button text in onClick.
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
        projectResult = FileUtils.readAppFileData(MyApplication.context, "Project.json");
        // A missing file leaves project and devices null; the null check in initDeviceTypeHashSet
        // then keeps the type set empty.
        if (projectResult != null) {
            project = gson.fromJson(projectResult, ProjectListResponse.Project.class);
        }
        if (project != null) {
            devices = project.getAllDevice();
        }
    }

    private void initViews() {
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        add_device_complete = findViewById(R.id.add_device_complete);
        add_device_complete.setOnClickListener(this);

        all_selected = findViewById(R.id.all_selected);
        all_selected.setOnClickListener(this);

    }

    /**
     * One device-type group as shown in the list: the type, its devices, a group-level selected
     * flag and an expanded flag, all serializable so groups can travel in an intent extra or
     * event.
     */
    public static class Data implements Serializable {
        String type;
        List<Device> listDevices;
        /**
         * Set for every group by the select-all button; receiveFullOrNoneSelectEvent treats the
         * list as fully selected only when every group has this set.
         */
        boolean iselected = false;
        boolean isExpand = false;

        public Data(String type) {
            this.type = type;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public boolean isIselected() {
            return iselected;
        }

        public void setIselected(boolean iselected) {
            this.iselected = iselected;
        }

        public List<Device> getListDevices() {
            return listDevices;
        }

        public void setListDevices(List<Device> listDevices) {
            this.listDevices = listDevices;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Filled by converting a ProjectListResponse.Device through JSON, so its field names must
         * match the JSON names of that class for values to be copied.
         */
        public class Device implements Serializable {

            private String innerid;
            private String name;
            private int deviceid;
            private int protocolid;
            private int buildid;
            private String buildname;
            private int floorid;
            private String newfloorid;
            private String floorname;
            private int roomid;
            private String newroomid;
            private String roomname;
            private String type;
            private String jsontext;
            private List<?> dplist;
            /**
             * Per-device choice; devices still false when Add is tapped are dropped by
             * deleteUnSelectDevice.
             */
            boolean isselected = false;

            public boolean isIsselected() {
                return isselected;
            }

            public void setIsselected(boolean isselected) {
                this.isselected = isselected;
            }

            public String getInnerid() {
                return innerid;
            }

            public void setInnerid(String innerid) {
                this.innerid = innerid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getDeviceid() {
                return deviceid;
            }

            public void setDeviceid(int deviceid) {
                this.deviceid = deviceid;
            }

            public int getProtocolid() {
                return protocolid;
            }

            public void setProtocolid(int protocolid) {
                this.protocolid = protocolid;
            }

            public int getBuildid() {
                return buildid;
            }

            public void setBuildid(int buildid) {
                this.buildid = buildid;
            }

            public String getBuildname() {
                return buildname;
            }

            public void setBuildname(String buildname) {
                this.buildname = buildname;
            }

            public int getFloorid() {
                return floorid;
            }

            public void setFloorid(int floorid) {
                this.floorid = floorid;
            }

            public String getNewfloorid() {
                return newfloorid;
            }

            public void setNewfloorid(String newfloorid) {
                this.newfloorid = newfloorid;
            }

            public String getFloorname() {
                return floorname;
            }

            public void setFloorname(String floorname) {
                this.floorname = floorname;
            }

            public int getRoomid() {
                return roomid;
            }

            public void setRoomid(int roomid) {
                this.roomid = roomid;
            }

            public String getNewroomid() {
                return newroomid;
            }

            public void setNewroomid(String newroomid) {
                this.newroomid = newroomid;
            }

            public String getRoomname() {
                return roomname;
            }

            public void setRoomname(String roomname) {
                this.roomname = roomname;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getJsontext() {
                return jsontext;
            }

            public void setJsontext(String jsontext) {
                this.jsontext = jsontext;
            }

            public List<?> getDplist() {
                return dplist;
            }

            public void setDplist(List<?> dplist) {
                this.dplist = dplist;
            }
        }
    }

    /**
     * 设置每一个数据的ClassList
     */
    public void setDataDeviceList() {
        for (int i = 0; i < datas.size(); i++) {
            String type = datas.get(i).getType();
            List<Data.Device> list = new ArrayList<>();
            for (int j = 0; j < devices.size(); j++) {
                // Group types come from the set and are never null, so equals is called safely;
                // devices with a null type match no group.
                if (type.equals(devices.get(j).getType())) {
                    ProjectListResponse.Device device = devices.get(j);
                    // The Gson round trip copies values between two unrelated classes by matching
                    // JSON field names; fields with no counterpart stay unset.
                    String js = gson.toJson(device);
                    Data.Device device1 = gson.fromJson(js, Data.Device.class);
                    list.add(device1);
                }
            }
            datas.get(i).setListDevices(list);
        }
    }

    /**
     * Collects each distinct non-null type; null devices and null types are skipped, and repeated
     * types collapse to one entry.
     */
    public void initDeviceTypeHashSet() {
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                ProjectListResponse.Device device = devices.get(i);
                if (device != null) {
                    String type = device.getType();
                    if (type != null) {
                        hashSet.add(type);
                    }
                }
            }
        }
    }

    public void initDataList() {
        // Group order follows HashSet iteration order, not the order in which types appear in the
        // file.
        List<String> list = new ArrayList<>(hashSet);

        for (int i = 0; i < list.size(); i++) {
            String type = list.get(i);
            Data data = new Data(type);
            datas.add(data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.add_device_complete:
                // The groups are trimmed in place: first unselected devices are removed, then
                // groups left with no devices. Group A with devices 1 (selected) and 2, and group
                // B with only device 3, becomes just A holding device 1.
                List<Data> list = deviceListAdapter.getList();
                deleteUnSelectDevice(list);
                deleteUnSelectData(list);
                // The posted event has the same type onCreate reads from its intent extra, so the
                // trimmed groups can later be passed back in to preselect these devices.
                EventBus.getDefault().post(new AddDeviceResultEvent(list));
                finish();
                break;
            case R.id.all_selected:
                String s = all_selected.getText().toString();
                // A label matching neither string makes the tap do nothing.
                if (s.equals(select_all)) {
                    // Selecting all sets both the group flags and every device flag, then
                    // refreshes the whole list and flips the label so the next tap clears
                    // everything.
                    for (int i = 0; i < datas.size(); i++) {
                        Data data = datas.get(i);
                        data.setIselected(true);
                        List<Data.Device> listDevices = data.getListDevices();
                        for (int j = 0; j < listDevices.size(); j++) {
                            Data.Device device = listDevices.get(j);
                            device.setIsselected(true);
                        }
                    }
                    deviceListAdapter.notifyDataSetChanged();
                    all_selected.setText(unSelectAll);
                } else if (s.equals(unSelectAll)) {
                    for (int i = 0; i < datas.size(); i++) {
                        Data data = datas.get(i);
                        data.setIselected(false);
                        List<Data.Device> listDevices = data.getListDevices();
                        for (int j = 0; j < listDevices.size(); j++) {
                            Data.Device device = listDevices.get(j);
                            device.setIsselected(false);
                        }
                    }
                    deviceListAdapter.notifyDataSetChanged();
                    all_selected.setText(select_all);
                }
                break;
        }
    }

    /**
     * Removes groups whose device list is null or empty; it runs after deleteUnSelectDevice so
     * groups emptied there are removed too.
     */
    private void deleteUnSelectData(List<Data> list) {
        if (list != null) {
            Iterator<Data> iterator = list.iterator();
            while (iterator.hasNext()) {
                Data next = iterator.next();
                List<Data.Device> listDevices = next.getListDevices();
                // The empty branch keeps groups that still hold devices; only the else branch
                // removes.
                if (listDevices != null && listDevices.size() != 0) {

                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Removes unselected devices through the iterator so the list can shrink while it is being
     * walked; the same list object is then set back on the group.
     */
    private void deleteUnSelectDevice(List<Data> list) {
        if (list != null) {
            for (Data data : list) {
                List<Data.Device> listDevices = data.getListDevices();
                Iterator<Data.Device> iterator = listDevices.iterator();
                while (iterator.hasNext()) {
                    Data.Device next = iterator.next();
                    if (!next.isIsselected()) {
                        iterator.remove();
                    }
                }
                data.setListDevices(listDevices);
            }
        }
    }


    /**
     * Event taken from the launching intent; null when the activity was started without the extra.
     */
    AddDeviceResultEvent addDeviceResultEvent;

    /**
     * Carries the chosen groups both into this activity as an intent extra and out of it as an
     * EventBus post.
     */
    public static class AddDeviceResultEvent implements Serializable {
        List<Data> list;

        public List<Data> getList() {
            return list;
        }

        public void setList(List<Data> list) {
            this.list = list;
        }

        public AddDeviceResultEvent(List<Data> list) {
            this.list = list;
        }
    }


    /**
     * Devices from earlier choices, flattened across all groups; read once in onCreate to
     * preselect matching devices.
     */
    List<Data.Device> fromDevices = new ArrayList<>();

    /**
     * Runs on the main thread because it updates the label view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFullOrNoneSelectEvent(FullOrNoneSelect event) {
        if (datas != null && datas.size() > 0) {
            boolean isAllSeleted = true;
            for (Data data : datas) {
                if (data.isIselected() == false) {
                    isAllSeleted = false;
                    break;
                }
            }
            if (isAllSeleted) {
                all_selected.setText(unSelectAll);
            } else {
                all_selected.setText(select_all);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a destroyed
        // activity and keeps the bus from holding onto it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
