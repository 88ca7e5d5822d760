/*
 * Takes a device list passed in as the "data" extra, groups the devices by type into
 * XinZengDeviceActivityjz.Data entries, and shows one list row per group. onCreate must run its
 * steps in order: views first, so setAdapter can toggle them; then read the extra; collect the
 * distinct types; build one empty group per type; fill each group with its devices; and finally
 * bind. The groups list datas is the shared state. An AddDeviceResultEvent arriving over EventBus
 * replaces it, and the add and delete screens receive a copy of it. When the screen is left, the
 * inner ids of all grouped devices are flattened and posted as a
 * CreateRoomActivityjz.DeviceDataEvent.
 */
package com.mitanex.wy.uijz.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.devicelistjz.DeviceListAdapterjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
管理设备 各个种类的device 的activity
 */
public class DeviceListActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    /**
     * Holds the wrapper read from the Intent; only getData assigns it.
     */
    DeviceListActivityData deviceListActivityData = null;

    /**
     * Serializable wrapper, so the whole device list can travel as one Intent extra under the key
     * "data".
     */
    public static class DeviceListActivityData implements Serializable {
        List<ProjectListResponse.Device> deviceIDArray ;

        public DeviceListActivityData(List<ProjectListResponse.Device> deviceIDArray) {
            this.deviceIDArray = deviceIDArray;
        }

        public List<ProjectListResponse.Device> getDeviceIDArray() {
            return deviceIDArray;
        }

        public void setDeviceIDArray(List<ProjectListResponse.Device> deviceIDArray) {
            this.deviceIDArray = deviceIDArray;
        }
    }


    /**
     * Starts as an empty list, so the grouping steps see zero devices when no extra is given;
     * getData swaps in the wrapper's own list, not a copy.
     */
    List<ProjectListResponse.Device> deviceList  = new ArrayList<>();
    /**
     * Distinct device types; duplicates collapse, and HashSet iteration order decides the order of
     * the groups shown.
     */
    HashSet<String> hashSet = new HashSet<>() ;
    /**
     * One entry per distinct type, each later given its matching devices; this is the list the
     * adapter shows.
     */
    List<XinZengDeviceActivityjz.Data> datas = new ArrayList<>() ;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this screen uses is wrapped by MyContextWrapper.wrap before the activity
        // sees it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Registered before any event can arrive so getAddDeviceResultEvent receives updates;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        initViews();
        getData();
        initDeviceTypeHaset();
        initDataList();
        setDataDeviceList();
        setAdapter();
    }

    private void getData(){
        // Returns null when the caller put no "data" extra.
        DeviceListActivityData deviceListActivityData = (DeviceListActivityData) getIntent().getSerializableExtra("data");
        this.deviceListActivityData = deviceListActivityData ;
        // Without an extra, deviceList keeps its empty default. If the wrapper holds a null list,
        // deviceList becomes null, but no groups are then built, so setDataDeviceList never reads
        // it.
        if(deviceListActivityData != null ){
            deviceList = deviceListActivityData.getDeviceIDArray() ;
        }
    }

    /**
     * Collects each non-null type once. Devices of types A, B, A give the set {A, B}; null devices
     * and null types are skipped and so never form a group.
     */
    public void initDeviceTypeHaset(){
        if(deviceList!=null) {
            for (int i = 0; i < deviceList.size(); i++) {
                ProjectListResponse.Device device = deviceList.get(i) ;
                if(device != null ){
                    String type = device.getType() ;
                    if(type!=null){
                        hashSet.add(type) ;
                    }
                }
            }
        }
    }

    public void initDataList(){
        // Copied into a list only so the set can be indexed; group order follows the set's
        // iteration order.
        List<String> dataTypes = new ArrayList<>(this.hashSet);
        for (int i = 0; i < dataTypes.size(); i++) {
            String type = dataTypes.get(i);
            XinZengDeviceActivityjz.Data data = new XinZengDeviceActivityjz.Data(type) ;
            datas.add(data) ;
        }
    }

    /**
     * Scans the whole device list once per group. With 2 types and 3 devices that is 6
     * comparisons, and each device lands in exactly one group.
     */
    public void setDataDeviceList(){
        for (int i = 0; i < datas.size(); i++) {
            XinZengDeviceActivityjz.Data data = datas.get(i) ;
            String type = data.getType() ;
            List<XinZengDeviceActivityjz.Data.Device> deviceListOldType = new ArrayList<>() ;
            for (int j = 0; j < deviceList.size(); j++) {
                ProjectListResponse.Device device = deviceList.get(j) ;
                // type.equals cannot see a null receiver, because only non-null types entered the
                // set.
                if(device != null && type.equals(device.getType())){
                    // Converts by a JSON round trip through the inherited gson, so fields are
                    // copied by matching JSON names into the group's device class.
                    XinZengDeviceActivityjz.Data.Device device1 = gson.fromJson(gson.toJson(device), XinZengDeviceActivityjz.Data.Device.class);
                    deviceListOldType.add(device1);
                }
            }
            // Replaces whatever list the group held before.
            datas.get(i).setListDevices(deviceListOldType);
        }
    }

    View relativeLayout_back ;
    View go_to_delete_device ;
    View contentView;
    View contentview2;
    View xin_zeng;
    View add_device;
    RecyclerView recycler_view ;
    private void initViews() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        go_to_delete_device = findViewById(R.id.go_to_delete_device);
        go_to_delete_device.setOnClickListener(this);
        xin_zeng = findViewById(R.id.xin_zeng) ;
        xin_zeng.setOnClickListener(this);
        add_device = findViewById(R.id.add_device) ;
        add_device.setOnClickListener(this);
        contentView = findViewById(R.id.content_view);
        contentview2 = findViewById(R.id.content_view2);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Lays the group rows out in a single vertical list.
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
    }

    DeviceListAdapterjz deviceListAdapter ;

    /**
     * Delivered on the main thread because it rebinds views. It replaces datas wholesale with the
     * event's list and rebuilds the adapter; a null event changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddDeviceResultEvent(XinZengDeviceActivityjz.AddDeviceResultEvent addDeviceResultEvent){
        if(addDeviceResultEvent != null ){
            datas = addDeviceResultEvent.getList() ;
            setAdapter();
        }
    }

    /**
     * A non-empty datas shows the list container, hides the empty-state view and shows the delete
     * entry. An empty list does the reverse, using INVISIBLE so the delete entry keeps its space.
     * A null datas leaves the views untouched; each call builds a fresh adapter.
     */
    private void setAdapter(){
        if(datas != null ){
            if (datas != null && datas.size() > 0) {
                contentview2.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                deviceListAdapter = new DeviceListAdapterjz(datas, this);
                recycler_view.setAdapter(deviceListAdapter);
                go_to_delete_device.setVisibility(View.VISIBLE);
            }else{
                contentView.setVisibility(View.VISIBLE);
                contentview2.setVisibility(View.GONE);
                go_to_delete_device.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Flattens inner ids in group order, then device order. The event is posted only when at
        // least one group exists; with none, the screen just finishes.
        List<String> innerIDs = new ArrayList<>() ;
        if (datas != null && datas.size()>0) {
            for (int i = 0; i < datas.size(); i++) {
                XinZengDeviceActivityjz.Data data = datas.get(i) ;
                List<XinZengDeviceActivityjz.Data.Device> listDevices = data.getListDevices() ;
                for (int j = 0; j < listDevices.size(); j++) {
                    XinZengDeviceActivityjz.Data.Device device = listDevices.get(j) ;
                    String innerid = device.getInnerid() ;
                    innerIDs.add(innerid) ;
                }
            }
            EventBus.getDefault().post(new CreateRoomActivityjz.DeviceDataEvent (innerIDs));
            finish();
        }else{
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                // Unlike system back, this path posts the event even when there are no groups, in
                // which case the id list is empty.
                List<String> innerIDs = new ArrayList<>() ;
                for (int i = 0; i < datas.size(); i++) {
                    XinZengDeviceActivityjz.Data data = datas.get(i) ;
                    List<XinZengDeviceActivityjz.Data.Device> listDevices = data.getListDevices() ;
                    for (int j = 0; j < listDevices.size(); j++) {
                        XinZengDeviceActivityjz.Data.Device device = listDevices.get(j) ;
                        String innerid = device.getInnerid() ;
                        innerIDs.add(innerid) ;
                    }
                }
                EventBus.getDefault().post(new CreateRoomActivityjz.DeviceDataEvent (innerIDs));
                finish();
                break;
            case R.id.go_to_delete_device:
                Intent intent = new Intent(DeviceListActivityjz.this,DeleteDeviceActivityjz.class) ;
                // The current groups go to the delete screen wrapped under the key
                // "AddDeviceResultEvent".
                XinZengDeviceActivityjz.AddDeviceResultEvent myAddDeviceResultEvent = new XinZengDeviceActivityjz.AddDeviceResultEvent (datas) ;
                intent.putExtra("AddDeviceResultEvent",myAddDeviceResultEvent) ;
                startActivity(intent);
                break;
            case R.id.xin_zeng:
                Intent intent2 = new Intent(DeviceListActivityjz.this,XinZengDeviceActivityjz.class) ;
                XinZengDeviceActivityjz.AddDeviceResultEvent addDeviceResultEvent = new XinZengDeviceActivityjz.AddDeviceResultEvent (datas) ;
                intent2.putExtra("AddDeviceResultEvent",addDeviceResultEvent) ;
                startActivity(intent2);
                break;
            case R.id.add_device:
                // Opens the add screen with no extra, unlike the xin_zeng entry, which passes the
                // current groups.
                Intent intent3 = new Intent(DeviceListActivityjz.this,XinZengDeviceActivityjz.class) ;
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a destroyed screen gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
