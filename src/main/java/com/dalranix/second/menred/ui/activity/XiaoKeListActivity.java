/*
 * Lists the devices of the current project whose protocol id is 702 and lets the user open one or
 * run its voice test. On creation the project held by MyApplication is copied and flattened from
 * project to floors to rooms to devices, then filtered. The resulting list goes to
 * ShengBiKeListAdapter, whose listener callbacks either start XiaoKeConfigActivity or send a JSON
 * message through MQClient. The list is built once in onCreate, and an empty result hides the
 * RecyclerView and shows the nothing_parent view instead.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.ShengBiKeListAdapter;
import com.dalranix.second.menred.entity.ShengBiKePalyVoiceTestBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.ShengBiKeListAdapterListener;
import com.dalranix.second.menred.netty.MQClient;

import java.util.ArrayList;
import java.util.List;

public class XiaoKeListActivity extends BaseActiivty implements View.OnClickListener {
    String TAG = "XiaoKeListActivity";
    Gson gson = new Gson();
    View relativeLayout_back;
    RecyclerView sheng_bi_ke_list;
    View nothing_parent;
    /**
     * Filled by iniData and handed to the adapter by reference; null only until onCreate has run
     * iniData.
     */
    List<ProjectListResponse.Device> needDeviceList = null;
    /**
     * Adapter callbacks that run against this activity, so they use its gson instance and start
     * activities from it.
     */
    ShengBiKeListAdapterListener shengBiKeListAdapterListener = new ShengBiKeListAdapterListener() {
        @Override
        public void onShengBiKeItemClick(ProjectListResponse.Device device) {
            // The config screen receives the device name and id under the extra keys DeviceName
            // and DeviceID.
            Intent intent = new Intent(XiaoKeListActivity.this, XiaoKeConfigActivity.class);
            intent.putExtra("DeviceName", device.getName());
            intent.putExtra("DeviceID", device.getDeviceid());
            startActivity(intent);
        }

        @Override
        public void onPlayVoiceClick(ProjectListResponse.Device device) {
            if (device != null) {
                String sn = device.getSn();
                // Devices without a serial number are skipped silently, so no message is sent for
                // them.
                if (sn != null && sn.length() > 0) {
                    ShengBiKePalyVoiceTestBean shengBiKePalyVoiceTestBean = new ShengBiKePalyVoiceTestBean();
                    shengBiKePalyVoiceTestBean.setAispeakertest(sn);
                    // The serial number is carried as the aispeakertest field of the JSON built
                    // from the bean.
                    String s = gson.toJson(shengBiKePalyVoiceTestBean);
                    MQClient.getInstance().sendMessage(s);
                }
            }
        }
    };
    ShengBiKeListAdapter shengBiKeListAdapter = null;
    /**
     * Order matters: the views must exist before listeners and the adapter are attached, and
     * needDeviceList must be filled before setAdapterData hands it to the adapter and before the
     * visibility check reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiao_ke_lis_activity);
        initView();
        initListener();
        iniData();
        setAdapterData();
        setRecyclerViewVisibilityState();
    }

    private void setRecyclerViewVisibilityState() {
        // A null or empty list, for example a project with no 702 devices, shows the empty view
        // and hides the list.
        if (needDeviceList != null && needDeviceList.size() > 0) {
            nothing_parent.setVisibility(View.GONE);
            sheng_bi_ke_list.setVisibility(View.VISIBLE);
        } else {
            nothing_parent.setVisibility(View.VISIBLE);
            sheng_bi_ke_list.setVisibility(View.GONE);
        }
    }

    private void setAdapterData() {
        shengBiKeListAdapter = new ShengBiKeListAdapter(this, needDeviceList, shengBiKeListAdapterListener);
        sheng_bi_ke_list.setAdapter(shengBiKeListAdapter);
    }

    private void iniData() {
        ProjectListResponse.Project project = this.getProject();
        List<ProjectListResponse.Floor> floor = this.getFloor(project);
        List<ProjectListResponse.Room> room = this.getRoom(floor);
        // Each step accepts null input and returns an empty list, so a missing project ends in an
        // empty device list rather than an exception.
        List<ProjectListResponse.Device> device = this.getDevice(room);
        needDeviceList = this.getNeedDevice(device);
        if (needDeviceList != null) {
            int size = needDeviceList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device1 = needDeviceList.get(i);
                if (device1 != null) {
                    String floorname = device1.getFloorname();
                    String roomname = device1.getRoomname();
                    String name = device1.getName();
                    // Logs each kept device as floor--room--name; nothing else reads these values.
                    Log.e(TAG, floorname+"--"+roomname+"--"+name);
                }
            }
        }

    }

    /**
     * Keeps non-null devices whose protocol id equals 702, in input order. Example: devices with
     * ids 702, 5 and 702 yield a list of the first and third.
     */
    private List<ProjectListResponse.Device> getNeedDevice(List<ProjectListResponse.Device> device) {
        List<ProjectListResponse.Device> devices = new ArrayList<>();
        if (device != null) {
            int size = device.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device1 = device.get(i);
                if (device1 != null) {
                    int protocolid = device1.getProtocolid();
                    // 702: smart speaker devices
                    if (protocolid == 702) {
                        devices.add(device1);
                    }
                }
            }
        }
        return devices;
    }

    /**
     * Concatenates the device lists of every non-null room in room order; null rooms and rooms
     * with a null device list add nothing.
     */
    private List<ProjectListResponse.Device> getDevice(List<ProjectListResponse.Room> room) {
        List<ProjectListResponse.Device> devices = new ArrayList<>();
        if (room != null) {
            int size = room.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Room room1 = room.get(i);
                if (room1 != null) {
                    List<ProjectListResponse.Device> allDevice = room1.getAllDevice();
                    if (allDevice != null) {
                        devices.addAll(allDevice);
                    }
                }
            }
        }
        return devices;
    }

    /**
     * Concatenates each non-null floor's room list in floor order, skipping null floors and null
     * room lists. Example: floors holding 2 and 3 rooms give 5 rooms.
     */
    private List<ProjectListResponse.Room> getRoom(List<ProjectListResponse.Floor> floor) {
        List<ProjectListResponse.Room> rooms = new ArrayList<>();
        if (floor != null) {
            int size = floor.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Floor floor1 = floor.get(i);
                if (floor1 != null) {
                    List<ProjectListResponse.Room> rooms1 = floor1.getRooms();
                    if (rooms1 != null) {
                        rooms.addAll(rooms1);
                    }
                }
            }
        }
        return rooms;
    }

    /**
     * Copies the project's floor list into a new list, which is empty when the project or its
     * floors are null.
     */
    private List<ProjectListResponse.Floor> getFloor(ProjectListResponse.Project project) {
        List<ProjectListResponse.Floor> floors = new ArrayList<>();
        if (project != null) {
            List<ProjectListResponse.Floor> floors1 = project.getFloors();
            if (floors1 != null) {
                floors.addAll(floors1);
            }
        }
        return floors;
    }

    private ProjectListResponse.Project getProject() {
        // Round-tripping through JSON builds new Project objects, so the flattening below works on
        // a copy and leaves the instance held by MyApplication untouched; a null project comes
        // back as null.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        String json = gson.toJson(project);
        ProjectListResponse.Project project1 = gson.fromJson(json, ProjectListResponse.Project.class);
        return project1;
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        nothing_parent = findViewById(R.id.nothing_parent);
        sheng_bi_ke_list = findViewById(R.id.sheng_bi_ke_list);
        // The RecyclerView lays out no items without a layout manager; a vertical linear one is
        // used here.
        sheng_bi_ke_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.nothing_parent:
                finish();
                break;
        }
    }
}
