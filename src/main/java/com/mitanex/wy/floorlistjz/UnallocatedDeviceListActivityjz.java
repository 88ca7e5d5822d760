/*
 * Shows the devices from the current project's default floors (those with isdefault equal to 1),
 * grouped into one Function per device type, and lets the user pick devices to pass on to
 * RoomListActivityjz. onResume rebuilds the groups each time: getAllDevice gathers the devices,
 * getDeviceTypeList and setToList turn them into distinct non-null types, getFunctionList makes
 * one Function per type, and setDeviceOFFunction fills each Function with its matching devices.
 * The adapter's function list is the shared state. onResume replaces its contents,
 * mChangeSelectState writes selection flags into it, and getSelectDeviceInnerIDArray reads those
 * flags back.
 */
package com.mitanex.wy.floorlistjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.UnallocatedDeviceListAdapterjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class UnallocatedDeviceListActivityjz extends BaseActiivtyjz implements View.OnClickListener{
    RecyclerView recycler_view;
    /**
     * The current text of all_select acts as the toggle state: onClick compares it with select_all
     * and unSelectAll to decide which way to switch.
     */
    TextView all_select, move_to_room;
    UnallocatedDeviceListAdapterjz unallocatedDeviceListAdapter;
    Gson gson = new Gson();
    View relativeLayout_back;
    String pleaseSelectDevice;
    String select_all,unSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unallocated_device_ist);
        initAllView();
        // These labels are read once from the application context, so onClick can compare against
        // them and show them later without looking them up again.
        pleaseSelectDevice = MyApplication.context.getString(R.string.pleaseSelectDevice);
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Replaces the base context with the result of MyContextWrapper.wrap, so resources
        // resolved through this activity come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the list always reflects the project that MyApplication
        // holds at that moment rather than a copy from onCreate.
        List<ProjectListResponse.Device> devices = getAllDevice();
        // For example, devices of types A, B, A give the set {A, B}, then two empty Functions,
        // which the next line fills with two devices and one device. The order of the groups
        // follows HashSet iteration, so it is not fixed.
        List<ProjectListResponse.Function> functions = getFunctionList(setToList(getDeviceTypeList(devices)));
        setDeviceOFFunction(functions, devices);
        // The first resume creates the adapter. Later resumes keep the adapter's own list object
        // and swap its contents in place, so the adapter and this activity keep sharing one list.
        if (unallocatedDeviceListAdapter == null) {
            unallocatedDeviceListAdapter = new UnallocatedDeviceListAdapterjz(functions, this);
            recycler_view.setAdapter(unallocatedDeviceListAdapter);
        } else {
            unallocatedDeviceListAdapter.getFunctionList().clear();
            unallocatedDeviceListAdapter.getFunctionList().addAll(functions);
            unallocatedDeviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives each non-null Function a new list holding the devices whose type equals its type.
     * Nothing changes if either argument is null.
     */
    private void setDeviceOFFunction(List<ProjectListResponse.Function> functions, List<ProjectListResponse.Device> devices) {
        if (functions != null && devices != null) {
            for (ProjectListResponse.Function function : functions) {
                if (function != null) {
                    function.setDevices(getDeviceByType(function.getType(),devices));
                }
            }
        }
    }
    /**
     * Copies the set into a list and drops the null entry that devices without a type add to the
     * set, so no Function is created for a null type.
     */
    private List<String> setToList(HashSet<String> hashSet){
        List<String> list = new ArrayList<>();
        if (hashSet != null) {
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (str != null) {
                    list.add(str);
                }
            }
        }
        return list;
    }
    /**
     * Skips null devices, but a device whose type is null still adds null to the set. setToList
     * removes that null later.
     */
    private HashSet<String> getDeviceTypeList(List<ProjectListResponse.Device> devices) {
        HashSet<String> hashSet = new HashSet<>();
        if (devices != null) {
            for (ProjectListResponse.Device device : devices) {
                if (device != null) {
                    hashSet.add(device.getType());
                }
            }
        }
        return hashSet;
    }

    private void initAllView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        move_to_room = (TextView) findViewById(R.id.move_to_room);
        move_to_room.setOnClickListener(this);
        all_select = (TextView) findViewById(R.id.all_select);
        all_select.setOnClickListener(this);

    }

    /**
     * Linear scan that keeps devices whose type equals the given type. Devices with a null type
     * never match, and since no null-type Function exists, such devices appear in no group.
     */
    private List<ProjectListResponse.Device> getDeviceByType( String type,List<ProjectListResponse.Device> devices) {
        List<ProjectListResponse.Device> deviceList = new ArrayList<>();
        if (type != null && devices != null) {

            for (int i = 0; i < devices.size(); i++) {
                ProjectListResponse.Device device = devices.get(i);
                if (device != null && device.getType() != null) {
                    if (device.getType().equals(type)) {
                        deviceList.add(device);
                    }
                }
            }
        }
        return deviceList;
    }

    /**
     * Only floors whose isdefault is 1 contribute. Devices from all non-null rooms on those floors
     * are appended in floor and room order. The result is empty when no project is set.
     */
    private List<ProjectListResponse.Device> getAllDevice() {
        List<ProjectListResponse.Device> devices = new ArrayList<>();
            com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.Project project = MyApplication.getInstances().getProject();
            if (project != null) {
                List<com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.Floor> floors = project.getFloors();
                if (floors != null) {
                    for (com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.Floor floor : floors) {
                        if (floor != null && floor.getIsdefault().intValue() == 1) {
                            List<com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.Room> rooms = floor.getRooms();
                            if (rooms != null) {
                                for (com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.Room room : rooms) {
                                    if (room != null) {
                                        devices.addAll(room.getAllDevice());
                                    }
                                }
                            }
                        }
                    }
                }

        }
        return devices;
    }

    /**
     * Each Function starts with only its type set. Its device list stays unset until
     * setDeviceOFFunction runs, which onResume does right after this call.
     */
    private List<ProjectListResponse.Function> getFunctionList(List<String> types) {
        List<ProjectListResponse.Function> functions = new ArrayList<>();
        if (types != null) {
            for (String type : types) {
                ProjectListResponse.Function function = new ProjectListResponse.Function();
                function.setType(type);
                functions.add(function);
            }
        }
        return functions;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.move_to_room:
                Intent intent = new Intent(UnallocatedDeviceListActivityjz.this, RoomListActivityjz.class);
                // A null array (no adapter, or nothing selected) and an empty array both lead to
                // the toast instead of starting the room list.
                String[] deviceInnerIDArray = getSelectDeviceInnerIDArray();
                if (deviceInnerIDArray != null &&deviceInnerIDArray.length != 0) {
                    // The receiving activity reads the selected inner ids under this extra key.
                    intent.putExtra("DeviceSelectInnerIDArray", deviceInnerIDArray);
                    startActivity(intent);
                }else{
                    Toast.makeText(MyApplication.context, pleaseSelectDevice, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.all_select:
                if (unallocatedDeviceListAdapter != null && unallocatedDeviceListAdapter.getFunctionList() != null) {
                    // If the label matches neither string, no selection changes, but the list is
                    // still refreshed below.
                    if (all_select.getText().toString().equals(select_all)) {
                        mChangeSelectState(true);
                        all_select.setText(unSelectAll);
                    }else if (all_select.getText().toString().equals(unSelectAll)){
                        mChangeSelectState(false);
                        all_select.setText(select_all);
                    }
                    if (unallocatedDeviceListAdapter != null) {
                        unallocatedDeviceListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    /**
     * Walks every Function's devices in order and collects the selected ones. For example, one
     * selected device in the first group and two in the second give an array of three inner ids in
     * that order. Returns null when the adapter is absent or nothing is selected.
     */
    private String[] getSelectDeviceInnerIDArray() {
        if (unallocatedDeviceListAdapter != null) {
            List<ProjectListResponse.Function> functions = unallocatedDeviceListAdapter.getFunctionList();
            List<ProjectListResponse.Device> devices = new ArrayList<>();
            for(int i=0;i<functions.size();i++){
                ProjectListResponse.Function function = functions.get(i);
                List<ProjectListResponse.Device> deviceList = function.getDevices();
                for (ProjectListResponse.Device device : deviceList) {
                    if (device.isIsselect()) {
                        devices.add(device);
                    }
                }
            }
            if (devices.size() > 0) {
                String[] array = new String[devices.size()];
                for (int i = 0; i < devices.size(); i++) {
                    array[i] = devices.get(i).getInnerid();
                }
                return array;
            }
        }
        return null;
    }

    /**
     * Sets the flag on each Function and on each of its devices, so group rows and device rows
     * both show the new state after notifyDataSetChanged.
     */
    private void mChangeSelectState(boolean isSelect) {
        if (unallocatedDeviceListAdapter != null) {
            List<ProjectListResponse.Function> functions = unallocatedDeviceListAdapter.getFunctionList();
            for(int i=0;i<functions.size();i++) {
                ProjectListResponse.Function function = functions.get(i);
                function.setIsselect(isSelect);
                List<ProjectListResponse.Device> deviceList = function.getDevices();
                for (ProjectListResponse.Device device : deviceList) {
                    device.setIsselect(isSelect);
                }
            }
        }
    }
}
