/*
 * Lets the user review and pick devices of one type for a scene, grouped by floor. It takes the
 * scene's device list from the launching Intent and matches it against the floor, room, function
 * and device tree of the project held by MyApplication. The result is a list of per-floor
 * DeviceDetailsData rows shown through DeviceDetailsListAdapter2 in a ListView. The adapter
 * reports taps through OnListenner, which flips per-floor boolean lists and shows or hides the
 * operation view. Results from request codes 0 to 10 merge returned devices into the scene list
 * and rebuild the rows, and the back view returns the current scene list with RESULT_OK.
 */
package com.dalranix.second.menred.ui.activity.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.scene.DeviceDetailsListAdapter2;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.scene.DeviceDetailsActivityReturnData;
import com.dalranix.second.menred.entity.scene.DeviceDetailsData;
import com.dalranix.second.menred.entity.scene.DeviceOperationData;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives back-view clicks as a View listener; row and device taps come through the OnListenner
 * field, not onItemClick.
 */
public class DeviceDetailsActivity extends BaseActiivty implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View relativeLayout_back;//返回

    private RecyclerView mFloorRecyclerView;

    /**
     * Scene devices being edited, each with a device id, name, delay and data-point list. onCreate
     * reads them from the Intent, FreshAdapter2 rewrites them and the back click returns them.
     */
    List<DownloadScene.PorfileBean.DevlistBean> devlistBeans;











    /**
     * Made visible after a selection change only when mSelectDeviceList is non-empty, invisible
     * otherwise.
     */
    TextView gotooperation;

    /**
     * Type string from the "Type" extra. Every floor and device filter compares Device.getType()
     * against it, and only the value "lighting" turns on data-point handling in mGetDplistBean and
     * mPanDuanShiFouCaoZuoGuo.
     */
    private String mFunctionType;//功能名称

    ListView mContentListView;



    /**
     * Cleared and refilled by getAllSelectDeviceDatabase on every selection change; its size
     * decides whether the operation view is shown.
     */
    private List<ProjectListResponse.Device> mSelectDeviceList = new ArrayList<>();//选中的设备

    @Override
    protected void attachBaseContext(Context newBase) {

        // The activity attaches the context returned by MyContextWrapper.wrap instead of the one
        // it was given.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details);


        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);


        mFloorRecyclerView = (RecyclerView) findViewById(R.id.floorRecyclerView);

        gotooperation = (TextView) findViewById(R.id.operation);
        gotooperation.setOnClickListener(this);


        // This RecyclerView only gets a layout manager here; the floor rows are shown through
        // mContentListView.
        mFloorRecyclerView.setLayoutManager(new LinearLayoutManager(this));




        mContentListView=(ListView)findViewById(R.id.ContentListView);

        mFunctionType = getIntent().getStringExtra("Type");

        // The extra must be present and hold a DeviceDetailsActivityReturnData, because its device
        // list is read with no null check and is changed in place later.
        DeviceDetailsActivityReturnData deviceDetailsActivityReturnData = (DeviceDetailsActivityReturnData) getIntent().getSerializableExtra("DeviceDetailsActivityReturnData");


        devlistBeans = deviceDetailsActivityReturnData.getDevlistBeans();


        // Logs each incoming scene device as JSON at error level, one log line per device.
        for (int i=0;i<devlistBeans.size();i++){
            Log.e(this.getClass().getSimpleName()+"----",gson.toJson(devlistBeans.get(i)));
        }






        list = getData(devlistBeans);//获取所有机务数据
        // The adapter is handed the same list object and the listener, so edits made to list show
        // up after notifyDataSetChanged.
        deviceDetailsListAdapter2 = new DeviceDetailsListAdapter2(list,onListenner,this);
        mContentListView.setAdapter(deviceDetailsListAdapter2);

    }


    //获取数据
    private List<DeviceDetailsData> getData(List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {

        // Builds one row per floor that holds at least one device whose type equals mFunctionType,
        // in the project's floor order. It then fills the rows in four passes: matching devices,
        // data-point values from the scene list, all-false selection flags, and delays. Floors
        // with no matching device get no row, so a row position is not a floor index.
        List<DeviceDetailsData> mFloorDataList = new ArrayList<>();//所有的楼层数据
        //获取整栋楼
        List<ProjectListResponse.Floor> mAllFloors = mGetFloors();

        //获取包含了该功能类型的楼层列表
        for (int i = 0; i < mAllFloors.size(); i++) {
            if (mPanDuanFloorBaoHanType(mAllFloors.get(i))) {//判断楼层中是否包含了该功能的设备
                String floorInnerid = mAllFloors.get(i).getInnerid();//楼层的KEY
                String floorname = mAllFloors.get(i).getFloorname();//楼层的名字

                DeviceDetailsData floorData = new DeviceDetailsData();
                floorData.setFloorname(floorname);
                floorData.setFloorid(floorInnerid);
                floorData.setmFloorSelect(false);//默认楼层都是不选中
                mFloorDataList.add(floorData);
            }
        }


        // Each row's floor is looked up again by its inner id. If two floors share an id,
        // getAllFloorDevice takes its devices from the last of them.
        for (int i = 0; i < mFloorDataList.size(); i++) {//某个楼层下面的所有设备
            String innerid = mFloorDataList.get(i).getFloorid();
            List<ProjectListResponse.Device> allFloorDevice = getAllFloorDevice(innerid, mAllFloors, devlistBeans);
            mFloorDataList.get(i).setAllDevice(allFloorDevice);
        }


        //给设备的DP点赋值
        for (DeviceDetailsData deviceDetailsData : mFloorDataList) {
            List<ProjectListResponse.Device> allDevice = deviceDetailsData.getAllDevice();

            for (ProjectListResponse.Device device : allDevice) {
                int deviceid = device.getDeviceid();
                List<ProjectListResponse.DPBean> dplist = device.getDplist();

                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    // mGetData returns the scene value as text, or "" when the device or data
                    // point is missing from the scene list.
                    Object mdata = mGetData(deviceid, dpid, devlistBeans);
                    if (mdata != null) {

                        // Both a missing point and a value with empty text end as null data. For
                        // example, a scene value 1 for dpid 1 is stored as "1", while a device
                        // absent from the scene gets null on every point.
                        if (mdata.toString().equals("")) {
                            dpBean.setData(null);
                        } else {
                            dpBean.setData(mdata);
                        }

                    }
                }

                device.setDplist(dplist);
            }


            deviceDetailsData.setAllDevice(allDevice);
        }

        //之前楼层中的设备都是数据库中，默认都是false
        for (int i = 0; i < mFloorDataList.size(); i++) {

            // The flags must line up index by index with getAllDevice(), because the adapter
            // callbacks and getAllSelectDeviceDatabase use one position for both lists.
            List<Boolean> aBooleanList = getSelectList(mFloorDataList.get(i).getAllDevice().size());
            mFloorDataList.get(i).setmDeviceSelectList(aBooleanList);
        }

        //给设备的Delay赋值
        for (DeviceDetailsData deviceDetailsData : mFloorDataList) {
            List<ProjectListResponse.Device> allDevice = deviceDetailsData.getAllDevice();

            for (ProjectListResponse.Device device : allDevice) {
                int deviceid = device.getDeviceid();


                // Devices absent from the scene list get a delay of 0.
                int delay = getDelay(deviceid, devlistBeans);
                device.setDelay(delay);

            }
            deviceDetailsData.setAllDevice(allDevice);
        }


        return mFloorDataList;
    }
    //获取Delay
    private int getDelay(int deviceid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {
        // Scans the whole list without stopping, so when a device id appears twice the last
        // entry's delay wins; no match returns 0.
        int delay=0;
        for(int i=0;i<devlistBeans.size();i++){
            if (deviceid==devlistBeans.get(i).getDevid()){
                delay=devlistBeans.get(i).getDelay();
            }
        }
        return delay;
    }

    //获取所有楼层
    private List<ProjectListResponse.Floor> mGetFloors() {
        // The project must already be set on MyApplication, since its floors are used without a
        // null check.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        List<ProjectListResponse.Floor> floors = project.getFloors();
        return floors;
    }




    /**
     * Returns number false entries; a count of zero gives an empty list.
     */
    private List<Boolean> getSelectList(int number) {
        List<Boolean> aBooleanList = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            aBooleanList.add(false);
        }
        return aBooleanList;

    }

    //判断当前楼层中是否包含了该功能类型的设备
    private boolean mPanDuanFloorBaoHanType(ProjectListResponse.Floor mFloors) {
        // Flattens the floor's rooms, functions and devices, then returns true at the first
        // non-null device whose type equals mFunctionType. The floor's rooms, each room's
        // functions and each function's devices must be non-null lists here, because they are
        // passed straight to addAll.
        boolean whether = false;
        List<ProjectListResponse.Room> mList_Room = new ArrayList<>();
        mList_Room.addAll(mFloors.getRooms());//添加Room进去

        List<ProjectListResponse.Function> mList_Function = new ArrayList<>();
        for (int i = 0; i < mList_Room.size(); i++) {
            mList_Function.addAll(mList_Room.get(i).getFunctions());
        }


        List<ProjectListResponse.Device> mList_Device = new ArrayList<>();
        for (int i = 0; i < mList_Function.size(); i++) {
            mList_Device.addAll(mList_Function.get(i).getDevices());
        }


        for (int i = 0; i < mList_Device.size(); i++) {
            if (mList_Device.get(i) != null) {
                if (mList_Device.get(i).getType().equals(mFunctionType)) {
                    whether = true;
                    break;
                }
            }
        }


        return whether;
    }

    //获取数据
    private Object mGetData(int deviceID, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {
        // Starts from "" so a missing device or data point yields an empty string. The outer loop
        // keeps going after a match, so a later scene entry with the same device id overrides an
        // earlier one, while within one entry the first matching dpid wins. A found value is
        // returned through toString, so a stored 50 comes back as "50".
        Object object = "";
        if (devlistBeans != null && devlistBeans.size() > 0) {

            for (int i = 0; i < devlistBeans.size(); i++) {
                if (deviceID == devlistBeans.get(i).getDevid()) {
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBeans.get(i).getDplist();
                    for (int j = 0; j < dplist.size(); j++) {
                        if (dpid == dplist.get(j).getDpid()) {
                            object = dplist.get(j).getData().toString();
                            break;
                        }
                    }


                }
            }


        }

        return object;
    }


    //获取某个楼层下所有的设备
    private List<ProjectListResponse.Device> getAllFloorDevice(String floorInnerid, List<ProjectListResponse.Floor> mAllFloorList, List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {

        // Finds the floor by inner id, where the last match wins. It collects every device from
        // the floor's rooms and functions, skipping null rooms, functions and device lists, then
        // drops devices whose type differs from mFunctionType. An id that matches no floor gives
        // an empty list.
        ProjectListResponse.Floor mMyFloor = null;
        for (int i = 0; i < mAllFloorList.size(); i++) {
            if (floorInnerid.equals(mAllFloorList.get(i).getInnerid())) {
                mMyFloor = mAllFloorList.get(i);

            }
        }


        List<ProjectListResponse.Device> deviceList = new ArrayList<>();//Device数据
        if (mMyFloor != null) {


            List<ProjectListResponse.Room> mRoomList = mMyFloor.getRooms();//Room数据
            if (mRoomList != null) {
                for (int i = 0; i < mRoomList.size(); i++) {
                    ProjectListResponse.Room room = mRoomList.get(i);
                    if (room != null) {
                        List<ProjectListResponse.Function> functions = room.getFunctions();
                        if (functions != null) {

                            for (int j = 0; j < functions.size(); j++) {

                                if (functions.get(j) != null) {
                                    List<ProjectListResponse.Device> devices = functions.get(j).getDevices();
                                    if (devices != null) {
                                        if (devices.size() > 0) {
                                            deviceList.addAll(devices);
                                        }
                                    }
                                }
                            }
                        }

                    }


                }
            }


        }

        //选出符合条件的设备
        Iterator<ProjectListResponse.Device> iterator = deviceList.iterator();
        // Removes through the iterator so the list can shrink during the walk; each device's type
        // must be non-null because equals is called on it.
        while (iterator.hasNext()) {

            ProjectListResponse.Device next = iterator.next();
            String type = next.getType();
            if (!type.equals(mFunctionType)) {
                iterator.remove();
            }
        }


        return deviceList;
    }

    //判断是否已经存在了
    private boolean mPanDuanCunZai(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {
        // Returns true when the scene list holds an entry with this device id that contains this
        // dpid. The break only ends the scan of one entry's points, and the outer loop still runs
        // to the end.
        boolean whether = false;
        for (int i = 0; i < devlistBeans.size(); i++) {
            if (deviceid == devlistBeans.get(i).getDevid()) {

                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBeans.get(i).getDplist();
                for (int j = 0; j < dplist.size(); j++) {
                    if (dpid == dplist.get(j).getDpid()) {
                        whether = true;
                        break;
                    }
                }

            }
        }
        return whether;
    }


    //端点点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The switch has no cases, so an item click has no effect.
        switch (parent.getId()) {


        }
    }

    /**
     * Only the back view has a case. The current devlistBeans, including any merges by
     * FreshAdapter2, goes into a new DeviceDetailsActivityReturnData under the same extra key
     * onCreate reads. It is returned with RESULT_OK and the activity finishes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.relativeLayout_back:
                Intent intent = new Intent();
                DeviceDetailsActivityReturnData deviceDetailsActivityReturnData = new DeviceDetailsActivityReturnData();
                deviceDetailsActivityReturnData.setDevlistBeans(devlistBeans);

                intent.putExtra("DeviceDetailsActivityReturnData", deviceDetailsActivityReturnData);
                setResult(RESULT_OK, intent);
                finish();

                break;

        }
    }

    //需要进入操作页的设备列表
    private List<DownloadScene.PorfileBean.DevlistBean> mGetOperationDeviceList() {
        // Collects devices from every row whose mPanDuanShiFouCaoZuoGuo text is non-empty, as new
        // scene entries with id, name and delay. For any type other than "lighting" that text is
        // empty, so the result is empty. The local list hides the devlistBeans field, which stays
        // unchanged here.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();//保存操作的设备
        for (int i = 0; i < list.size(); i++) {
            DeviceDetailsData deviceDetailsData = list.get(i);
            if (deviceDetailsData != null) {
                List<ProjectListResponse.Device> allDevice = deviceDetailsData.getAllDevice();
                if (allDevice != null) {
                    if (allDevice.size() > 0) {


                        for (int j = 0; j < allDevice.size(); j++) {
                            ProjectListResponse.Device device = allDevice.get(j);
                            if (device != null) {
                                List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                int deviceid = device.getDeviceid();//设备的ID
                                String name = device.getName();
                                int delay = device.getDelay();
                                String operationType = mPanDuanShiFouCaoZuoGuo(dplist);


                                if (operationType.length() > 0) {
                                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                                    devlistBean.setDevid(deviceid);
                                    devlistBean.setDevname(name);
                                    devlistBean.setDelay(delay);
                                    devlistBeans.add(devlistBean);
                                }


                            }

                        }

                    }
                }
            }
        }


        for (int i = 0; i < devlistBeans.size(); i++) {
            // Data points are filled in a second pass, looking each entry's id up across all rows.
            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> mList_Dpids = mGetDplistBean(devlistBeans.get(i).getDevid());
            devlistBeans.get(i).setDplist(mList_Dpids);
        }

        return devlistBeans;
    }

    /**
     * Works only for "lighting". It searches the devices of every row by id and copies each data
     * point with dpid 1, parsing its data as an int through its text. A value such as "1" becomes
     * 1, while text that is not an integer, including a null value turned into "null", throws
     * NumberFormatException. A device found in more than one row adds its points once for each
     * occurrence.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> mGetDplistBean(int devid) {

        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeans = new ArrayList<>();

        List<ProjectListResponse.Device> mAllDevice = new ArrayList<>();

        if (mFunctionType.equals("lighting")) {

            for (int i = 0; i < list.size(); i++) {
                mAllDevice.addAll(list.get(i).getAllDevice());
            }
        }


        if (mFunctionType.equals("lighting")) {


            for (int i = 0; i < mAllDevice.size(); i++) {
                if (devid == mAllDevice.get(i).getDeviceid()) {
                    ProjectListResponse.Device device = mAllDevice.get(i);
                    if (device != null) {
                        List<ProjectListResponse.DPBean> dplist = device.getDplist();
                        for (int j = 0; j < dplist.size(); j++) {
                            if (dplist.get(j).getDpid() == 1) {

                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                                dplistBean.setDpid(dplist.get(j).getDpid());
                                dplistBean.setData(Integer.parseInt(String.valueOf(dplist.get(j).getData())));
                                dplistBeans.add(dplistBean);

                            }
                        }
                    }
                }
            }


        }


        return dplistBeans;
    }

    /**
     * Joins the text of every non-null data point with dpid 1 when the type is "lighting". An
     * empty result means no such point, and any other type gives an empty string.
     */
    private String mPanDuanShiFouCaoZuoGuo(List<ProjectListResponse.DPBean> dplist) {
        StringBuilder mLocalBuilder = new StringBuilder();

        if (mFunctionType.equals("lighting")) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {

                    if (dpBean.getDpid() == 1) {//表示灯的开关
                        mLocalBuilder.append(String.valueOf(dpBean.getData()));
                    }

                }
            }

        }

        return mLocalBuilder.toString();


    }

    //获取所有选中的设备
    private void getAllSelectDeviceDatabase() {
        // Rebuilds mSelectDeviceList from scratch. In each row, every position whose flag is true
        // picks the device at the same index in getAllDevice(), and positions past the end of the
        // device list are skipped. For example, flags [true, false, true] over three devices add
        // the first and the third.
        mSelectDeviceList.clear();
        for (int i = 0; i < list.size(); i++) {
            DeviceDetailsData deviceDetailsData = list.get(i);
            if (deviceDetailsData != null) {

                List<Integer> selectDevicePostion = new ArrayList<>();//被选中设备的位置

                List<Boolean> mDeviceSelectList = deviceDetailsData.getmDeviceSelectList();//被选中的设备
                if (mDeviceSelectList != null) {
                    for (int j = 0; j < mDeviceSelectList.size(); j++) {
                        if (mDeviceSelectList.get(j)) {
                            selectDevicePostion.add(j);
                        }
                    }

                }

                List<ProjectListResponse.Device> allDevice = deviceDetailsData.getAllDevice();

                for (int k = 0; k < selectDevicePostion.size(); k++) {
                    int postion = selectDevicePostion.get(k);
                    if (postion < allDevice.size()) {
                        mSelectDeviceList.add(allDevice.get(postion));
                    }
                }


            }
        }
        Log.e(this.getClass().getSimpleName() + "选中的设备个数", mSelectDeviceList.size() + "");
    }



    /**
     * Replaced by a new instance whenever the rows are rebuilt; the callbacks notify through this
     * field, so they reach the adapter currently set.
     */
    private DeviceDetailsListAdapter2 deviceDetailsListAdapter2;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Request codes 0 to 10 are handled the same way: a RESULT_OK result merges the
            // returned devices through FreshAdapter2. Any other code or result, or a null Intent,
            // is ignored.
            if (requestCode == 0 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }

            if (requestCode == 1 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }

            if (requestCode == 2 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }

            if (requestCode == 3 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }

            if (requestCode == 4 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }


            if (requestCode == 5 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }

            if (requestCode == 6 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }

            if (requestCode == 7 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }

            if (requestCode == 8 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }

            if (requestCode == 9 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }

            if (requestCode == 10 && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
        }


    }

    /**
     * The Intent must carry a DeviceOperationData extra. Each scene entry whose id is in the
     * returned list is removed, each returned device is appended as a new entry, and the rows and
     * adapter are rebuilt. For example, entries 3 and 5 with returned devices 5 and 8 end as 3, 5,
     * 8. The rebuild resets all floor and device selection flags to false.
     */
    private void FreshAdapter2(Intent data) {

        DeviceOperationData deviceOperationData = (DeviceOperationData) data.getSerializableExtra("DeviceOperationData");
        List<ProjectListResponse.Device> adapterDataList = deviceOperationData.getAdapterDataList();


        // The iterator's remove is used because the field list shrinks while it is being walked.
        Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeans.iterator();
        while (iterator.hasNext()) {
            DownloadScene.PorfileBean.DevlistBean next = iterator.next();
            int devid = next.getDevid();
            if (panDuanShiFouCunaZaiYuChangJingSheBeiLieBiao(devid, adapterDataList)) {
                iterator.remove();
            }

        }


        List<DownloadScene.PorfileBean.DevlistBean> mNewSetList = getDevListBeanArray(adapterDataList);

        devlistBeans.addAll(mNewSetList);


        // Builds a new adapter rather than notifying the old one, because list now points to a new
        // object.
        list = getData(devlistBeans);//获取所有机务数据
        deviceDetailsListAdapter2 = new DeviceDetailsListAdapter2(list,onListenner,this);
        mContentListView.setAdapter(deviceDetailsListAdapter2);














    }


    /**
     * Turns returned devices into scene entries with id, name and delay. A null input gives an
     * empty list, and the second loop then runs zero times.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getDevListBeanArray(List<ProjectListResponse.Device> mNewSetList) {

        List<DownloadScene.PorfileBean.DevlistBean> mNew_DevListBean = new ArrayList<>();
        if (mNewSetList != null) {

            for (int i = 0; i < mNewSetList.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                devlistBean.setDevid(mNewSetList.get(i).getDeviceid());
                devlistBean.setDevname(mNewSetList.get(i).getName());//设备名称
                devlistBean.setDelay(mNewSetList.get(i).getDelay());


                mNew_DevListBean.add(devlistBean);
            }


        }

        for (int i = 0; i < mNew_DevListBean.size(); i++) {
            // Index i matches mNewSetList because the first loop added exactly one entry per
            // device, in order.
            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> mDevListBean = getDpArray(mNewSetList.get(i).getDplist());
            mNew_DevListBean.get(i).setDplist(mDevListBean);
        }


        return mNew_DevListBean;
    }

    /**
     * Keeps only data points whose data text is non-empty; each point's data must be non-null
     * because toString is called on it. For example, points (1, "1") and (2, "") give one entry,
     * for dpid 1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpArray(List<ProjectListResponse.DPBean> dplist) {

        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> mList_DevlistBean = new ArrayList<>();

        for (int j = 0; j < dplist.size(); j++) {

            if (!dplist.get(j).getData().toString().equals("")) {

                DownloadScene.PorfileBean.DevlistBean.DplistBean mDevlistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                mDevlistBean.setDpid(dplist.get(j).getDpid());
                mDevlistBean.setData(dplist.get(j).getData());

                mList_DevlistBean.add(mDevlistBean);

            }


        }
        return mList_DevlistBean;


    }

    /**
     * True at the first returned device with this id; FreshAdapter2 uses it to drop scene entries
     * that the returned list replaces.
     */
    private boolean panDuanShiFouCunaZaiYuChangJingSheBeiLieBiao(int devid, List<ProjectListResponse.Device> adapterDataList) {
        boolean shiFouCunzai = false;
        for (int i = 0; i < adapterDataList.size(); i++) {
            if (devid == adapterDataList.get(i).getDeviceid()) {
                shiFouCunzai = true;
                break;
            }
        }

        return shiFouCunzai;

    }

    /**
     * Updates the current rows in place without touching devlistBeans. Devices found in the
     * returned list take its data points, every device takes its delay from that list (0 when
     * absent), all floor and device flags are cleared, and the current adapter is notified.
     */
    private void FreshRecyclerView(Intent data) {
        DeviceOperationData deviceOperationData = (DeviceOperationData) data.getSerializableExtra("DeviceOperationData");
        List<ProjectListResponse.Device> adapterDataList = deviceOperationData.getAdapterDataList();

        for (int i = 0; i < list.size(); i++) {
            DeviceDetailsData deviceDetailsData = list.get(i);
            List<ProjectListResponse.Device> allDevice = deviceDetailsData.getAllDevice();
            for (int j = 0; j < allDevice.size(); j++) {//里面的每一个设备
                ProjectListResponse.Device device = allDevice.get(j);

                int deviceid = device.getDeviceid();

                if (mPanDuanDeviceCunZai(deviceid, adapterDataList)) {//如果本地的设备在操作页的设备列表中，则添加它的dplist
                    device.setDplist(mGetDpList(deviceid, adapterDataList));//把设备返回的dplist赋值进去
                }
            }
        }


        for (int i = 0; i < list.size(); i++) {
            DeviceDetailsData deviceDetailsData = list.get(i);
            deviceDetailsData.setmFloorSelect(false);//楼层设置为false

            deviceDetailsData.setmDeviceSelectList(getBooleanList(deviceDetailsData.getAllDevice().size()));

            for (ProjectListResponse.Device device : deviceDetailsData.getAllDevice()) {
                int deviceid = device.getDeviceid();
                int mDelay = mGetDelay(deviceid, adapterDataList);

                device.setDelay(mDelay);
            }


        }


        deviceDetailsListAdapter2.notifyDataSetChanged();


    }

    /**
     * Same result as getSelectList: size false flags.
     */
    private List<Boolean> getBooleanList(int size) {
        List<Boolean> BooleanList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            BooleanList.add(false);
        }
        return BooleanList;

    }

    /**
     * The first match wins; returns 0 when the id is absent.
     */
    private int mGetDelay(int deviceid, List<ProjectListResponse.Device> adapterDataList) {
        int mDelay = 0;
        for (int i = 0; i < adapterDataList.size(); i++) {
            if (deviceid == adapterDataList.get(i).getDeviceid()) {
                mDelay = adapterDataList.get(i).getDelay();
                break;
            }
        }
        return mDelay;
    }


    /**
     * Null until onCreate calls getData, so the callbacks and every method that reads it depend on
     * onCreate having run.
     */
    private List<DeviceDetailsData> list = null;

    /**
     * The adapter reports taps with a row position and, for devices, a position within that row.
     */
    public interface OnListenner {
        //楼层选择
        void onAllSelectedClick(int floorposition);

        //设备选择
        void onDeviceSelected(int floorposition, int deviceposition);
    }
    OnListenner onListenner = new OnListenner() {
        @Override
        public void onAllSelectedClick(int floorposition) {
            // If the floor is marked selected, its flag and every device flag in the row are
            // cleared; otherwise all are set. Clearing single devices does not clear the floor
            // flag, so the next floor tap clears the whole row.
            if(list.get(floorposition).ismFloorSelect()){
                list.get(floorposition).setmFloorSelect(false);
                List<Boolean> mDeviceSelectList = list.get(floorposition).getmDeviceSelectList();
                for (int i=0;i<mDeviceSelectList.size();i++){
                    mDeviceSelectList.set(i,false);
                }
                list.get(floorposition).setmDeviceSelectList(mDeviceSelectList);
                deviceDetailsListAdapter2.notifyDataSetChanged();

                getAllSelectDeviceDatabase();
                if (mSelectDeviceList.size() > 0) {
                    gotooperation.setVisibility(View.VISIBLE);
                } else {
                    gotooperation.setVisibility(View.INVISIBLE);
                }


            }else{
                list.get(floorposition).setmFloorSelect(true);
                List<Boolean> mDeviceSelectList = list.get(floorposition).getmDeviceSelectList();
                for (int i=0;i<mDeviceSelectList.size();i++){
                    mDeviceSelectList.set(i,true);
                }
                list.get(floorposition).setmDeviceSelectList(mDeviceSelectList);
                deviceDetailsListAdapter2.notifyDataSetChanged();

                getAllSelectDeviceDatabase();
                if (mSelectDeviceList.size() > 0) {
                    gotooperation.setVisibility(View.VISIBLE);
                } else {
                    gotooperation.setVisibility(View.INVISIBLE);
                }

            }
        }

        @Override
        public void onDeviceSelected(int floorposition, int deviceposition) {
            // Toggles one flag by index; deviceposition must be within the row's flag list.
            if (list.get(floorposition).getmDeviceSelectList().get(deviceposition)){//是否已经被选中了
                list.get(floorposition).getmDeviceSelectList().set(deviceposition, false);
                deviceDetailsListAdapter2.notifyDataSetChanged();

                getAllSelectDeviceDatabase();
                if (mSelectDeviceList.size() > 0) {
                    gotooperation.setVisibility(View.VISIBLE);
                } else {
                    gotooperation.setVisibility(View.INVISIBLE);
                }
            }else{
                if (!list.get(floorposition).getmDeviceSelectList().get(deviceposition)){//是否已经被选中了
                    list.get(floorposition).getmDeviceSelectList().set(deviceposition, true);
                    deviceDetailsListAdapter2.notifyDataSetChanged();

                    getAllSelectDeviceDatabase();
                    if (mSelectDeviceList.size() > 0) {
                        gotooperation.setVisibility(View.VISIBLE);
                    } else {
                        gotooperation.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    /**
     * True at the first device with this id.
     */
    private boolean mPanDuanDeviceCunZai(int deviceid, List<ProjectListResponse.Device> adapterDataList) {
        boolean whether = false;
        for (int i = 0; i < adapterDataList.size(); i++) {
            if (deviceid == adapterDataList.get(i).getDeviceid()) {
                whether = true;
                break;
            }
        }
        return whether;
    }

    /**
     * Returns a new list holding the data-point objects of the first device with this id, or an
     * empty list when none matches.
     */
    private List<ProjectListResponse.DPBean> mGetDpList(int deviceid, List<ProjectListResponse.Device> adapterDataList) {
        List<ProjectListResponse.DPBean> mList_Dplist = new ArrayList<>();
        for (int i = 0; i < adapterDataList.size(); i++) {
            if (deviceid == adapterDataList.get(i).getDeviceid()) {
                List<ProjectListResponse.DPBean> dplist = adapterDataList.get(i).getDplist();

                mList_Dplist.addAll(dplist);
                break;
            }

        }
        return mList_Dplist;
    }
}
