/*
 * Lists devices on the project's default floors, grouped by device type, and lets the user select
 * some and open RoomListActivity to move them. refreshUI rebuilds the groups from the cached
 * project each time: it gathers the devices, collects their types, makes one Function per type,
 * fills each with its devices, copies the expand state from the previous groups and updates the
 * adapter. The all_select label doubles as state: its text decides whether a tap selects or clears
 * everything, and FullOrNoneSelect events recompute it. A SaveProjectCompleteEvent triggers
 * refreshUI; EventBus registration in onCreate is undone in onDestroy.
 */
package com.dalranix.second.menred.floor_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.UnallocatedDeviceListAdapter;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.FullOrNoneSelect;
import com.dalranix.second.menred.event.SaveProjectCompleteEvent;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LogTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未分配的设备列表
 * 可以选择设备，移动房间；
 */
public class UnallocatedDeviceListActivity extends BaseActiivty implements View.OnClickListener{

    RecyclerView recycler_view ;
    View  relativeLayout_back; // 回退按钮
    TextView move_to_room;
    TextView all_select;

    RelativeLayout data_rl;// 有数据的情况下展示；显示全选按钮
    RelativeLayout no_data_notice_rl;// 暂无数据的时候展示
    UnallocatedDeviceListAdapter unallocatedDeviceListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unallocated_device_ist);
        // Registered before the first refresh, so save events that arrive while this screen exists
        // rebuild the list.
        EventBus.getDefault().register(this);
        initAllView();


        // Loaded before refreshUI, which sets all_select to select_all; onClick compares the label
        // text against these strings.
        pleaseSelectDevice = MyApplication.context.getString(R.string.pleaseSelectDevice);
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);

        refreshUI();

        LogTools.Logs("tag","UnallocatedDeviceListActivity==onCreate") ;

    }

    /**
     * Order matters: setDeviceExpand reads the previous groups from the adapter, so it must run
     * before the adapter's list is replaced below. Each refresh also clears all selections,
     * because getAllDevice resets every device, and the all-select label is reset to match.
     */
    private void refreshUI(){
        List<ProjectListResponse.Device> allDevice = getAllDevice();

        HashSet<String> set = getDeviceTypeList(allDevice);

        functionList = getFunctionList(setToList(set));

        setDeviceOFFunction(functionList,allDevice);

        setDeviceExpand(functionList,unallocatedDeviceListAdapter);

        all_select.setText(select_all);

        // The empty notice shows when no device has a non-null type, since only such devices
        // produce groups.
        if (functionList == null || functionList.size() == 0){
            no_data_notice_rl.setVisibility(View.VISIBLE);
            data_rl.setVisibility(View.GONE);
        }else{
            data_rl.setVisibility(View.VISIBLE);
            no_data_notice_rl.setVisibility(View.GONE);
        }

        // The adapter is created once; later refreshes replace the contents of its list and notify
        // it.
        if(unallocatedDeviceListAdapter == null) {
            unallocatedDeviceListAdapter = new UnallocatedDeviceListAdapter(functionList, this);
            recycler_view.setAdapter(unallocatedDeviceListAdapter);
        }else{
            unallocatedDeviceListAdapter.getFunctionList().clear();
            unallocatedDeviceListAdapter.getFunctionList().addAll(functionList);
            unallocatedDeviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 给新的列表中设置是否收缩的状态；
     * @param listNew
     * @param listOld
     */
    private void setDeviceExpand(List<ProjectListResponse.Function> listNew,UnallocatedDeviceListAdapter listOld){

        // On the first refresh there is no adapter yet, so the new groups keep their default
        // expand state; a type with no matching old group also keeps the default.
        if (listOld == null){
            return;
        }

        List<ProjectListResponse.Function> functionList = listOld.getFunctionList();

        for (ProjectListResponse.Function newFunction : listNew) {

            for (ProjectListResponse.Function oldFunction : functionList) {
                if (newFunction.getType().equals(oldFunction.getType())) {
                    newFunction.setExpand(oldFunction.isExpand());
                }
            }

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 列出所有的设备种类；
     *
     * @return
     */
    private HashSet<String> getDeviceTypeList(List<ProjectListResponse.Device> deviceList) {
        // A HashSet keeps one entry per type, so devices of types A, B, A give {A, B}. A null type
        // can enter the set and is dropped in setToList.
        HashSet<String> deviceTypeSet = new HashSet<>();
        if (deviceList != null) {
            for (ProjectListResponse.Device f : deviceList) {
                if (f != null) {
                    deviceTypeSet.add(f.getType());
                }
            }
        }
        return deviceTypeSet;
    }

    /**
     * Gives each group every device of its type: for groups A and B and devices of types A, B, A,
     * group A gets two devices and B gets one.
     */
    private void setDeviceOFFunction(List<ProjectListResponse.Function> functionList, List<ProjectListResponse.Device> deviceList) {
        if (functionList != null && deviceList != null) {
            for(ProjectListResponse.Function f:functionList){
                if(f != null){
                    List<ProjectListResponse.Device> deviceByType = getDeviceByType(f.getType(),deviceList);
                    f.setDevices(deviceByType);
                }
            }
        }
    }

    /**
     * Builds one empty Function per type name; the order follows HashSet iteration, so group order
     * can differ between refreshes.
     */
    private List<ProjectListResponse.Function> getFunctionList(List<String> functionNameList){
        List<ProjectListResponse.Function> functionList = new ArrayList<>();
        if(functionNameList != null){
            for(String s:functionNameList){
                ProjectListResponse.Function f = new ProjectListResponse.Function();
                f.setType(s);
                functionList.add(f);
            }
        }
        return functionList;
    }

    private List<String> setToList(HashSet<String> set){
        List<String> list = new ArrayList<>();
        if(set != null){
            Iterator<String> it = set.iterator();
            while(it.hasNext()) {
                String str = it.next();
                // Dropping nulls here means devices without a type get no group and are not
                // listed.
                if(str != null){
                    list.add(str);
                }
            }
        }
        return list;
    }

    /**
     * Groups from the latest refresh; receiveFullOrNoneSelectEvent reads the selection flags on
     * these objects.
     */
    private List<ProjectListResponse.Function> functionList;


    private void initAllView(){

        data_rl = findViewById(R.id.data_rl);
        no_data_notice_rl = findViewById(R.id.no_data_notice_rl);

        relativeLayout_back =findViewById(R.id.relativeLayout_back); // 回退按钮
        relativeLayout_back.setOnClickListener(this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        move_to_room = findViewById(R.id.move_to_room);
        move_to_room.setOnClickListener(this);
        all_select = findViewById(R.id.all_select);
        all_select.setOnClickListener(this);

    }


    /**
     * 查找出这个类型下的所有设备
     * @return
     */
    private List<ProjectListResponse.Device> getDeviceByType(String type,List<ProjectListResponse.Device> deviceList){
        List<ProjectListResponse.Device> devicesOfType = new ArrayList<>();
        if(type != null && deviceList != null){
            for(int i =0;i< deviceList.size();i++){
                ProjectListResponse.Device device = deviceList.get(i);
                // Devices with a null type never match, so they land in no group.
                if(device != null && device.getType() != null && device.getType().equals(type)){
                    devicesOfType.add(device);
                }
            }
        }
        return devicesOfType;
    }


    /**
     * 获取所有的没有分配的设备；
     *
     * @return
     */
    private List<ProjectListResponse.Device>  getAllDevice(){
        // Collects devices from every room of floors whose isdefault is 1, clearing each device's
        // selection flag on the way. Returns an empty list when no project is cached.
        List<ProjectListResponse.Device>  deviceList = new ArrayList<>();
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if(project != null){
            List<ProjectListResponse.Floor> floors = project.getFloors();
            if(floors != null){
                for(ProjectListResponse.Floor f:floors){
                    if(f != null && f.getIsdefault() == 1){// 只获取默认楼层的设备；
                        List<ProjectListResponse.Room> rooms = f.getRooms();
                        if(rooms != null){
                            for(ProjectListResponse.Room r:rooms){
                                if(r != null){
                                    List<ProjectListResponse.Device> allDevice = r.getAllDevice();
                                    for(ProjectListResponse.Device d:allDevice){
                                        d.setIsselect(false);
                                        deviceList.add(d);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return deviceList;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:// 返回按钮，结束此页面
                finish();
                break;
            case R.id.move_to_room:
                // 需要将数据传到选择房间列表
                Intent intent = new Intent(UnallocatedDeviceListActivity.this, RoomListActivity.class);
                // A null result (no adapter or nothing selected) and an empty array both show the
                // prompt instead of opening RoomListActivity.
                String [] deviceSelectInnerIDArray = getSelectDeviceInnerIDArray();
                if(deviceSelectInnerIDArray == null || deviceSelectInnerIDArray.length == 0){
                    Toast.makeText(MyApplication.context,pleaseSelectDevice, Toast.LENGTH_LONG).show();
                }else{
                    intent.putExtra("DeviceSelectInnerIDArray",deviceSelectInnerIDArray);
                    startActivity(intent);
                }

                break;
            case R.id.all_select://全选功能；
                if (unallocatedDeviceListAdapter != null && unallocatedDeviceListAdapter.getFunctionList() != null){
                    // The label text is the toggle state: select_all selects every group and
                    // device and flips the label to unSelectAll, and unSelectAll clears them and
                    // flips it back.
                    if (all_select.getText().toString().equals(select_all)){
                        mChangeSelectState(true);
                        all_select.setText(unSelectAll);
                    }else if(all_select.getText().toString().equals(unSelectAll)){
                        mChangeSelectState(false);
                        all_select.setText(select_all);
                    }
                    if (unallocatedDeviceListAdapter != null){
                        unallocatedDeviceListAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    String pleaseSelectDevice;

    String select_all;
    String unSelectAll;

    Gson gson = new Gson();

    /**
     * 获取被选择设备的innerid的数据；
     * @return
     */
    private String [] getSelectDeviceInnerIDArray(){
        // Collects inner IDs of selected devices, group by group in adapter order; returns null,
        // not an empty array, when nothing is selected or there is no adapter.
        if(unallocatedDeviceListAdapter != null){
            List<ProjectListResponse.Function> functionList = unallocatedDeviceListAdapter.getFunctionList();
            List<ProjectListResponse.Device> deviceList = new ArrayList<>();
            for(int i =0;i<functionList.size();i++){
                ProjectListResponse.Function function  = functionList.get(i);
                List<ProjectListResponse.Device> devices = function.getDevices();
                for(ProjectListResponse.Device device : devices){
                    boolean isselect = device.isIsselect();
                    if(isselect){
                        deviceList.add(device);
                    }
                }
            }
            if(deviceList.size() > 0){
                String [] deviceInnerIDArray = new String[deviceList.size()];
                for(int i = 0 ;i<deviceList.size();i++){
                    ProjectListResponse.Device d = deviceList.get(i);
                    deviceInnerIDArray[i] = d.getInnerid();
                }
                return deviceInnerIDArray;
            }
        }
        return null;
    }

    /**
     * 修改选中状态；
     * @param isSelect
     */
    private void mChangeSelectState(boolean isSelect){
        // Sets the flag on each group as well as on its devices, because
        // receiveFullOrNoneSelectEvent decides the label from the group flags alone.
        if (unallocatedDeviceListAdapter != null){
            List<ProjectListResponse.Function> functionList = unallocatedDeviceListAdapter.getFunctionList();
            for(int i = 0 ;i< functionList.size();i++){
                ProjectListResponse.Function function = functionList.get(i);
                function.setIsselect(isSelect);
                List<ProjectListResponse.Device> devices = function.getDevices();
                for (ProjectListResponse.Device device : devices) {
                    device.setIsselect(isSelect);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveProjectCompleteEvent(SaveProjectCompleteEvent event){
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFullOrNoneSelectEvent(FullOrNoneSelect event){
        // The label reads unSelectAll only when every group's flag is set, and one unselected
        // group switches it back to select_all. With no groups the label is left as it is.
        if (functionList != null && functionList.size() > 0){

            boolean isAllDeviceAreSelect = true;
            for (ProjectListResponse.Function function : functionList) {
                if (!function.isIsselect()){
                    isAllDeviceAreSelect = false;
                    break;
                }
            }

            if (isAllDeviceAreSelect){
                all_select.setText(unSelectAll);
            } else {
                all_select.setText(select_all);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
