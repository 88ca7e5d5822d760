/*
 * Shows the devices passed in through the intent, grouped by type, and reports the device set back
 * when the screen is left if it has changed. onCreate reads the serialized device list and
 * collects the distinct types. It then builds one XinZengDeviceActivity.Data group per type, fills
 * each group with converted devices while recording their innerids in origIds, and binds the
 * groups to the RecyclerView. The xin_zeng and delete buttons pass the current groups on as an
 * extra, and an EventBus subscription replaces the groups with edited ones.
 */
package com.dalranix.second.menred.ui.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.devicelist.DeviceListAdapter;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    RecyclerView recycler_view;
    View add_device;
    View contentView, contentview2;
    View xin_zeng;
    DeviceListAdapter deviceListAdapter;
    View go_to_delete_device;

    /**
     * Wrapper read from the "data" extra; it stays null when the extra is absent.
     */
    DeviceListActivityData deviceListActivityData = null;

    /**
     * Starts empty so that grouping still works when no extra arrives; it is replaced by the
     * wrapper's list, which may itself be null.
     */
    List<ProjectListResponse.Device> deviceList = new ArrayList<>();
    HashSet<String> hashSet = new HashSet<>();

    List<XinZengDeviceActivity.Data> datas = new ArrayList<>();
    /**
     * Innerids of every grouped device at open time; later events never update it, so it stays the
     * baseline that leaveActivity compares against.
     */
    List<String> origIds = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Registered here and unregistered in onDestroy, so the subscriber receives add-device
        // results only while the activity exists.
        EventBus.getDefault().register(this);
        // Order matters: the views must exist before setAdapter touches them, and each data step
        // uses the field the step before it filled (deviceList, then hashSet, then datas).
        initViews();
        getData();
        initDeviceTypeHaset();
        initDataList();
        setDataDeviceList();
        setAdapter();
    }


    private void getData() {
        Intent intent = getIntent();
        deviceListActivityData = (DeviceListActivityData) intent.getSerializableExtra("data");
        if (deviceListActivityData != null) {
            deviceList = deviceListActivityData.getDeviceIDArray();
        }
    }


    /**
     * Collects each distinct non-null type; null devices and devices with a null type are skipped,
     * so they end up in no group and their innerids never reach origIds.
     */
    public void initDeviceTypeHaset() {
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                ProjectListResponse.Device device = deviceList.get(i);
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
        // HashSet iteration order is unspecified, so the order of the groups does not follow the
        // order of the incoming devices.
        List<String> strings = new ArrayList<>(hashSet);
        for (int i = 0; i < strings.size(); i++) {
            String s = strings.get(i);
            XinZengDeviceActivity.Data data = new XinZengDeviceActivity.Data(s);
            datas.add(data);
        }
    }

    public void setDataDeviceList() {
        // Example: devices A (type t1), B (t2) and C (t1) give group t1 with A and C and group t2
        // with B; when deviceList is null, datas is empty and this loop never reads it.
        for (int i = 0; i < datas.size(); i++) {
            String type = datas.get(i).getType();
            List<XinZengDeviceActivity.Data.Device> devices = new ArrayList<>();
            for (int j = 0; j < deviceList.size(); j++) {
                if (deviceList.get(j) != null && type.equals(deviceList.get(j).getType())) {
                    // Convert the project device into the list's device model via JSON
                    ProjectListResponse.Device originalDevice = deviceList.get(j);
                    String json = gson.toJson(originalDevice);
                    XinZengDeviceActivity.Data.Device device = gson.fromJson(json, XinZengDeviceActivity.Data.Device.class);
                    // Recorded in the same pass that builds the groups, so origIds matches exactly
                    // the devices first displayed.
                    origIds.add(device.getInnerid());
                    devices.add(device);
                }
            }
            datas.get(i).setListDevices(devices);
        }

    }


    private void initViews() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        go_to_delete_device = findViewById(R.id.go_to_delete_device);
        go_to_delete_device.setOnClickListener(this);
        xin_zeng = findViewById(R.id.xin_zeng);
        xin_zeng.setOnClickListener(this);
        add_device = findViewById(R.id.add_device);
        add_device.setOnClickListener(this);
        contentView = findViewById(R.id.content_view);
        contentview2 = findViewById(R.id.content_view2);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddDeviceResultEvent(XinZengDeviceActivity.AddDeviceResultEvent event) {
        if (event != null) {
            // Replaces the groups wholesale with the edited list; origIds is left alone, so a
            // later leaveActivity still detects the change.
            datas = event.getList();
            setAdapter();
        }
    }


    private void setAdapter() {
        // A null list leaves the views as they were; an empty list shows the empty-state view and
        // hides the delete entry while keeping its layout space.
        if (datas != null) {
            if (datas.size() > 0) {
                contentview2.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                // A new adapter is created on each call instead of refreshing the old one.
                deviceListAdapter = new DeviceListAdapter(datas, this);
                recycler_view.setAdapter(deviceListAdapter);
                go_to_delete_device.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentview2.setVisibility(View.GONE);
                go_to_delete_device.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back action also posts the changed device set.
        leaveActivity();
    }


    private void leaveActivity() {
        // Flattens the devices of every group into their innerids, in group order.
        List<String> dataIds = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            List<XinZengDeviceActivity.Data.Device> listDevices = datas.get(i).getListDevices();
            for (int j = 0; j < listDevices.size(); j++) {
                XinZengDeviceActivity.Data.Device device = listDevices.get(j);
                String innerid = device.getInnerid();
                dataIds.add(innerid);
            }
        }

        // Only notify when the device set has changed
        if (origIds.size() != dataIds.size() || !origIds.containsAll(dataIds)) {
            // Example: origIds [a, b] and dataIds [b, a] have equal size and full containment, so
            // nothing is posted; dataIds [a, c] fails containsAll and [a] differs in size, so both
            // of these post.
            EventBus.getDefault().post(new CreateRoomActivity.DeviceDataEvent(dataIds));
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                leaveActivity();
                break;
            case R.id.go_to_delete_device:
                Intent intentDelete = new Intent(DeviceListActivity.this, DeleteDeviceActivity.class);
                // The delete screen gets the current groups wrapped in an AddDeviceResultEvent,
                // under the same key used for the xin_zeng launch.
                XinZengDeviceActivity.AddDeviceResultEvent event = new XinZengDeviceActivity.AddDeviceResultEvent(datas);
                intentDelete.putExtra("AddDeviceResultEvent", event);
                startActivity(intentDelete);
                break;
            case R.id.xin_zeng:
                Intent intent = new Intent(DeviceListActivity.this, XinZengDeviceActivity.class);
                XinZengDeviceActivity.AddDeviceResultEvent addDeviceResultEvent = new XinZengDeviceActivity.AddDeviceResultEvent(datas);
                intent.putExtra("AddDeviceResultEvent", addDeviceResultEvent);
                startActivity(intent);
                break;
            case R.id.add_device:
                Intent intentAddDevice = new Intent(DeviceListActivity.this, XinZengDeviceActivity.class);
                // Opens the add screen with no extra, unlike the xin_zeng button.
                startActivity(intentAddDevice);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serializable wrapper so that the device list can travel as a single intent extra under
     * "data".
     */
    public static class DeviceListActivityData implements Serializable {
        List<ProjectListResponse.Device> deviceIDArray;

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

}
