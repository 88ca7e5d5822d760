/*
 * Shows, floor by floor, the project devices whose type equals the "Type" extra, and lets the user
 * select them. It fills each device's data points and delay from the scene's saved device list,
 * devlistBeans, which arrives in the "DeviceDetailsActivityReturnData" extra. getData builds one
 * row per floor, and the adapter reports taps through onListenner. Each tap flips the floor or
 * device flags, then getAllSelectDeviceDatabase rebuilds mSelectDeviceList, whose size sets
 * whether the operation view is shown. A result for request codes 0 to 10 merges the edited
 * devices into devlistBeans and rebuilds every row, and the back view returns devlistBeans to the
 * caller.
 */
package com.mitanex.wy.uijz.activity.scene;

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

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.scenejz.DeviceDetailsListAdapter2jz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.entityjz.scene.DeviceDetailsActivityReturnDatajz;
import com.mitanex.wy.entityjz.scene.DeviceDetailsDatajz;
import com.mitanex.wy.entityjz.scene.DeviceOperationDatajz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener,AdapterView.OnItemClickListener{
    private View relativeLayout_back;
    private RecyclerView mFloorRecyclerView;
    /**
     * Type string from the "Type" extra. It is compared with each Device.getType() to choose
     * floors and devices, and the value "lighting" turns on the data point 1 handling near the end
     * of the class.
     */
    private String mFunctionType;
    ListView mContentListView;
    private DeviceDetailsListAdapter2jz deviceDetailsListAdapter2;
    /**
     * Saved scene entries, one per device id. They supply data point values and delays to getData,
     * FreshAdapter2 edits them in place, and the back view returns them.
     */
    List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans;
    /**
     * Cleared and refilled by getAllSelectDeviceDatabase after every selection change. Its size
     * alone decides whether gotooperation is visible.
     */
    private List<ProjectListResponse.Device> mSelectDeviceList = new ArrayList<>();
    /**
     * One entry per floor that has a device of mFunctionType. The callbacks index into it, so it
     * must be built in onCreate before the adapter can call back.
     */
    private List<DeviceDetailsDatajz> list = null;
    TextView gotooperation;
    /**
     * Handed to the adapter. The first index points into list, and the second points into that
     * floor's device and flag lists, which share the same order.
     */
    OnListenner onListenner = new OnListenner() {
        @Override
        public void onAllSelectedClick(int position) {
            // Flips the floor flag and sets every device flag of that floor to the new value.
            // Example: flags [true,false,false] with the floor flag false become [true,true,true].
            // The flag list is changed in place, and the setter just stores the same list again.
            if (list.get(position).ismFloorSelect() == true) {
                list.get(position).setmFloorSelect(false);
                List<Boolean> mDeviceSelectList = list.get(position).getmDeviceSelectList();
                for (int i = 0; i < mDeviceSelectList.size(); i++) {
                    mDeviceSelectList.set(i, false);
                }
                list.get(position).setmDeviceSelectList(mDeviceSelectList);
                // Order matters here: mSelectDeviceList must be rebuilt before its size is read
                // for the visibility check.
                deviceDetailsListAdapter2.notifyDataSetChanged();
                getAllSelectDeviceDatabase();
                if (mSelectDeviceList.size() > 0) {
                    gotooperation.setVisibility(View.VISIBLE);
                } else {
                    gotooperation.setVisibility(View.INVISIBLE);
                }
            } else {
                list.get(position).setmFloorSelect(true);
                List<Boolean> mDeviceSelectList = list.get(position).getmDeviceSelectList();
                for (int i = 0; i < mDeviceSelectList.size(); i++) {
                    mDeviceSelectList.set(i, true);
                }
                list.get(position).setmDeviceSelectList(mDeviceSelectList);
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
        public void onDeviceSelected(int ListViewIndex, int RecyclerViewIndex) {
            // Flips one device flag without touching the floor flag. The == comparison unboxes the
            // Boolean, which would throw on null, but getSelectList only ever stores false.
            if (list.get(ListViewIndex).getmDeviceSelectList().get(RecyclerViewIndex) == true) {
                list.get(ListViewIndex).getmDeviceSelectList().set(RecyclerViewIndex, false);
                deviceDetailsListAdapter2.notifyDataSetChanged();
                getAllSelectDeviceDatabase();
                if (mSelectDeviceList.size() > 0) {
                    gotooperation.setVisibility(View.VISIBLE);
                } else {
                    gotooperation.setVisibility(View.INVISIBLE);
                }
            } else if (list.get(ListViewIndex).getmDeviceSelectList().get(RecyclerViewIndex) == false) {
                list.get(ListViewIndex).getmDeviceSelectList().set(RecyclerViewIndex, true);
                deviceDetailsListAdapter2.notifyDataSetChanged();
                getAllSelectDeviceDatabase();
                if (mSelectDeviceList.size() > 0) {
                    gotooperation.setVisibility(View.VISIBLE);
                } else {
                    gotooperation.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {

		// Wraps the incoming context with MyContextWrapper before the activity attaches it, so
		// this screen resolves its resources through the wrapped context.
		super.attachBaseContext(MyContextWrapper.wrap(newBase));
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        mFloorRecyclerView = findViewById(R.id.floorRecyclerView);
        gotooperation = findViewById(R.id.operation);
        gotooperation.setOnClickListener(this);
        // Vertical layout for the floor RecyclerView. The per-floor rows themselves go into
        // mContentListView further down.
        mFloorRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mContentListView = findViewById(R.id.ContentListView);
        //设备类型
        mFunctionType = getIntent().getStringExtra("Type");
        // The caller must supply this extra. Without it the cast yields null and the next line
        // throws NullPointerException.
        DeviceDetailsActivityReturnDatajz deviceDetailsActivityReturnDatajz = (DeviceDetailsActivityReturnDatajz) getIntent().getSerializableExtra("DeviceDetailsActivityReturnData");
        devlistBeans = deviceDetailsActivityReturnDatajz.getDevlistBeans();
        for (int i = 0; i < devlistBeans.size(); i++) {
            // Writes each saved entry to the error log as JSON. gson is not declared in this
            // class, so it comes from the base activity.
            Log.e(getClass().getSimpleName() + "----", gson.toJson(devlistBeans.get(i)));
        }
        // The rows must exist before the adapter is made, because the adapter and the callbacks
        // share this same list object.
        list = getData(devlistBeans);
        deviceDetailsListAdapter2 = new DeviceDetailsListAdapter2jz(list, onListenner, this);
        mContentListView.setAdapter(deviceDetailsListAdapter2);
    }

    /**
     * Builds the rows in five passes over one list: floors with a matching device, each floor's
     * matching devices, saved data point values, an all-false flag list per floor, and delays. The
     * flag list is sized only after the devices are attached. The result is empty when no floor
     * holds a device of mFunctionType.
     */
    private List<DeviceDetailsDatajz> getData(List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        List<DeviceDetailsDatajz> deviceDetailsListAdapterList = new ArrayList<>();
        //1.获取所有含有包含该设备类型的楼层和楼层id
        List<ProjectListResponse.Floor> allFloor = mGetFloors();
        for (int i = 0; i < allFloor.size(); i++) {
            //判断每个楼层是否包含有该设备
            boolean board = mPanDuanFloorBaoHanType(allFloor.get(i));
            // Only floors with at least one device of mFunctionType become rows, so the row
            // positions do not match the floor positions.
            if (board == true) {
                String innerid = allFloor.get(i).getInnerid();
                String floorname = allFloor.get(i).getFloorname();
                DeviceDetailsDatajz deviceDetailsListAdapterData = new DeviceDetailsDatajz();
                deviceDetailsListAdapterData.setFloorname(floorname);
                deviceDetailsListAdapterData.setFloorid(innerid);
                deviceDetailsListAdapterData.setmFloorSelect(false);
                deviceDetailsListAdapterList.add(deviceDetailsListAdapterData);
            }
        }
        //设置楼层列表包含的全部设备数据
        for (int i = 0; i < deviceDetailsListAdapterList.size(); i++) {
            String floorid = deviceDetailsListAdapterList.get(i).getFloorid();
            // getAllFloorDevice looks the floor up again by innerid. If two floors share an
            // innerid, both rows get the devices of the last one.
            List<ProjectListResponse.Device> allFloorDevice = getAllFloorDevice(floorid, allFloor, devlistBeans);
            deviceDetailsListAdapterList.get(i).setAllDevice(allFloorDevice);
        }
        //遍历设备列表每个设备列表数据。查看数据中心是否有该id的设备数据
        for (DeviceDetailsDatajz deviceDetailsListAdapterData : deviceDetailsListAdapterList) {
            List<ProjectListResponse.Device> devices = deviceDetailsListAdapterData.getAllDevice();
            for (ProjectListResponse.Device device : devices) {
                int deviceid = device.getDeviceid();
                List<ProjectListResponse.DPBean> dplist = device.getDplist();
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    Object data = mGetData(deviceid, dpBean.getDpid(), devlistBeans);
                    // Every data point is overwritten. A point with no saved value gets "", which
                    // getDpArray and mPanDuanShiFouCaoZuoGuo later treat as not set. A saved value
                    // arrives as text, so a saved 100 becomes "100".
                    if (data.toString().equals("")) {
                        dpBean.setData("");
                    } else {
                        dpBean.setData(data);
                    }
                }
                device.setDplist(dplist);
            }
            deviceDetailsListAdapterData.setAllDevice(devices);
        }
        //设置布尔类型的集合，来设置图标是否选中
        for (int i = 0; i < deviceDetailsListAdapterList.size(); i++) {
            int size = deviceDetailsListAdapterList.get(i).getAllDevice().size();
            // One false flag per device, in device order, so flag j always belongs to device j of
            // the same floor.
            List<Boolean> selectList = getSelectList(size);
            deviceDetailsListAdapterList.get(i).setmDeviceSelectList(selectList);
        }
        //设置延时数据
        for (DeviceDetailsDatajz deviceDetailsListAdapterData : deviceDetailsListAdapterList) {
            List<ProjectListResponse.Device> devices = deviceDetailsListAdapterData.getAllDevice();
            for (ProjectListResponse.Device device : devices) {
                int deviceid = device.getDeviceid();
                // A device with no saved entry gets delay 0.
                int delay = getDelay(deviceid, devlistBeans);
                device.setDelay(delay);
            }
            deviceDetailsListAdapterData.setAllDevice(devices);
        }
        return deviceDetailsListAdapterList;
    }

    /**
     * Scans every entry without stopping at the first match. If a devid appears twice, the later
     * entry's delay wins, and 0 is returned when none match.
     */
    private int getDelay(int deviceid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        int delay = 0;
        for (int i = 0; i < devlistBeans.size(); i++) {
            int devid = devlistBeans.get(i).getDevid();
            if (deviceid == devid) {
                int delay1 = devlistBeans.get(i).getDelay();
                delay = delay1;
            }
        }
        return delay;
    }

    //获取所有楼层
    private List<ProjectListResponse.Floor> mGetFloors() {
        // Returns the project's floor list as is. The devices reached through it are added to the
        // rows by reference, so getData's setData and setDelay calls change those same Device
        // objects.
        List<ProjectListResponse.Floor> model = MyApplication.getInstances().getProject().getFloors();
        return model;

    }

    /**
     * Builds num false flags. For num of 0 or less it returns an empty list.
     */
    private List<Boolean> getSelectList(int num) {
        List<Boolean> list = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            list.add(false);
        }
        return list;
    }

    // 判断某个楼层下是否包含同种类型设备
    private boolean mPanDuanFloorBaoHanType(ProjectListResponse.Floor floor) {
        List<ProjectListResponse.Room> rooms = new ArrayList<>();
        rooms.addAll(floor.getRooms());
        List<ProjectListResponse.Function> functions = new ArrayList<>();

        //将该楼层所有房间的所有功能放入到list数组中
        for (int i = 0; i < rooms.size(); i++) {
            functions.addAll(rooms.get(i).getFunctions());
        }
        //将该楼层中的所有设备添加到集合中
        List<ProjectListResponse.Device> devices = new ArrayList<>();
        for (int i = 0; i < functions.size(); i++) {
            devices.addAll(functions.get(i).getDevices());
        }
        boolean bool = false;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i) != null) {
                if (devices.get(i).getType().equals(mFunctionType)) {
                    bool = true;
                    break;
                }
            }
        }
        return bool;
    }

    //在设备列表中查询 模式/场景中编辑设备输出保存下来的数据
    private Object mGetData(int deviceid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> selectSceneAuthorityBean) {
        Object data = "";
        if (selectSceneAuthorityBean != null) {
            if (selectSceneAuthorityBean.size() > 0) {
                for (int i = 0; i < selectSceneAuthorityBean.size(); i++) {

                    int devid = selectSceneAuthorityBean.get(i).getDevid();
                    if (deviceid == devid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = selectSceneAuthorityBean.get(i).getDplist();
                        for (int j = 0; j < dplist.size(); j++) {
                            if (dpid == dplist.get(j).getDpid()) {
                                data = dplist.get(j).getData().toString();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return data;
    }


    //获取某楼层下该类型的全部设备
    private List<ProjectListResponse.Device> getAllFloorDevice(String key, List<ProjectListResponse.Floor> allFloor, List<DownloadScenejz.PorfileBean.DevlistBean> LogInDeleverRetrunDatajz) {
        ProjectListResponse.Floor tmpFloor = null;
        for (int i = 0; i < allFloor.size(); i++) {
            if (key.equals(allFloor.get(i).getInnerid())) {
                tmpFloor = allFloor.get(i);
            }
        }
        List<ProjectListResponse.Device> mallDeviceList = new ArrayList<>();
        if (tmpFloor != null) {//判断该楼层是不是为空
            List<ProjectListResponse.Room> mdeviceList = tmpFloor.getRooms();
            if (mdeviceList != null) {//判断该楼层下的房间列表是否为空
                for (int i = 0; i < mdeviceList.size(); i++) {
                    ProjectListResponse.Room room = mdeviceList.get(i);
                    if (room != null) {//判断是否为空
                        List<ProjectListResponse.Function> functions = room.getFunctions();
                        if (functions != null) {//判断是否为空
                            for (int j = 0; j < functions.size(); j++) {
                                if (functions.get(j) != null) {
                                    List<ProjectListResponse.Device> devices = functions.get(j).getDevices();
                                    if (devices != null) {
                                        if (devices.size() > 0) {
                                            mallDeviceList.addAll(devices);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Iterator.remove filters while iterating. Calling remove on the list inside a for-each
        // loop would throw ConcurrentModificationException. Each collected device and its type
        // must be non-null.
        for (Iterator<ProjectListResponse.Device> iterator = mallDeviceList.iterator(); iterator.hasNext(); ) {
            ProjectListResponse.Device next = iterator.next();
            String type = next.getType();
            if (!type.equals(mFunctionType)) {
                iterator.remove();
            }
        }

        return mallDeviceList;
    }

    /**
     * True when some saved entry for deviceid contains dpid. Unlike mGetData, it expects a
     * non-null list.
     */
    private boolean mPanDuanCunZai(int deviceid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> selectSceneAuthorityBean) {
        boolean bool = false;
        for (int i = 0; i < selectSceneAuthorityBean.size(); i++) {
            int devid = selectSceneAuthorityBean.get(i).getDevid();
            if (deviceid == devid) {
                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = selectSceneAuthorityBean.get(i).getDplist();
                for (int j = 0; j < dplist.size(); j++) {
                    if (dpid == dplist.get(j).getDpid()) {
                        bool = true;
                        break;
                    }
                }
            }
        }
        return bool;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Wraps the current devlistBeans, with any merged edits, in a new return object under
            // the same key the screen was opened with, and finishes with RESULT_OK.
            case R.id.relativeLayout_back:
                Intent retrunIntent = new Intent();
                DeviceDetailsActivityReturnDatajz deviceDetailsActivityReturnDatajz = new DeviceDetailsActivityReturnDatajz();
                deviceDetailsActivityReturnDatajz.setDevlistBeans(devlistBeans);
                retrunIntent.putExtra("DeviceDetailsActivityReturnData", deviceDetailsActivityReturnDatajz);
                setResult(RESULT_OK, retrunIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 to 10 are all handled the same way, and only with RESULT_OK. Any other
        // code or result, or a null Intent, changes nothing.
        if (data != null) {
            if (requestCode == 0
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
            if (requestCode == 1
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
            if (requestCode == 2
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
            if (requestCode == 3
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
            if (requestCode == 4
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
            if (requestCode == 5
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
            if (requestCode == 6
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
            if (requestCode == 7
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
            if (requestCode == 8
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
            if (requestCode == 9
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
            if (requestCode == 10
                    && resultCode == RESULT_OK) {
                FreshAdapter2(data);
            }
        }
    }

    /**
     * Replaces every saved entry whose devid appears in the returned devices, then appends fresh
     * entries built from those devices. Example: saved ids [3,5] with returned [5,8] become [3]
     * and then [3,5,8]. The rows are then rebuilt, so all selection flags go back to false.
     * devlistBeans must support Iterator.remove and addAll.
     */
    private void FreshAdapter2(Intent intent) {
        DeviceOperationDatajz deviceOperationData = (DeviceOperationDatajz) intent.getSerializableExtra("DeviceOperationData");
        List<ProjectListResponse.Device> adapterDataList = deviceOperationData.getAdapterDataList();
        //数组1中与数组2相同的元素进行筛选
        for (Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeans.iterator(); iterator.hasNext();) {
            DownloadScenejz.PorfileBean.DevlistBean devlistBean = iterator.next();
            int devid = devlistBean.getDevid();
            // Linear search over the returned devices. The edited device's old entry is removed
            // here so that it is not kept next to the new one.
            boolean shiFouCunaZaiYuChangJingSheBeiLieBiao = panDuanShiFouCunaZaiYuChangJingSheBeiLieBiao(devid, adapterDataList);
            if (shiFouCunaZaiYuChangJingSheBeiLieBiao == true) {
                iterator.remove();
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> devListBeanArray = getDevListBeanArray(adapterDataList);
        devlistBeans.addAll(devListBeanArray);
        list = getData(devlistBeans);
        // A new adapter is needed because list now refers to a new object, and the old adapter
        // still holds the previous rows.
        deviceDetailsListAdapter2 = new DeviceDetailsListAdapter2jz(list, onListenner, DeviceDetailsActivityjz.this);
        mContentListView.setAdapter(deviceDetailsListAdapter2);
    }

    /**
     * Turns each returned device into a saved entry with its id, name and delay, and with only
     * those data points whose value is non-empty text.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevListBeanArray(List<ProjectListResponse.Device> adapterDataList) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devListBeanList = new ArrayList<>();
        if (adapterDataList != null) {
            for (int i = 0; i < adapterDataList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                devlistBean.setDevid(adapterDataList.get(i).getDeviceid());
                devlistBean.setDevname(adapterDataList.get(i).getName());
                devlistBean.setDelay(adapterDataList.get(i).getDelay());
                devListBeanList.add(devlistBean);
            }
        }
        // Entries were added one per device in the same order, so index i lines up with
        // adapterDataList. When adapterDataList is null, no entries exist and this loop does not
        // run.
        for (int i = 0; i < devListBeanList.size(); i++) {
            List<ProjectListResponse.DPBean> dplist = adapterDataList.get(i).getDplist();
            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpArray = getDpArray(dplist);
            devListBeanList.get(i).setDplist(dpArray);
        }
        return devListBeanList;
    }


    /**
     * Keeps only data points whose value, as text, is not "". Example: points 1:"100" and 2:""
     * give one entry with dpid 1 and data "100". Each value must be non-null for toString.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpArray(List<ProjectListResponse.DPBean> dplist) {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> targetDplist = new ArrayList<>();
        for (int i = 0; i < dplist.size(); i++) {
            String dpData1 = dplist.get(i).getData().toString();
            if (!dpData1.equals("")) {
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean1 = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dplistBean1.setDpid(dplist.get(i).getDpid());
                dplistBean1.setData(dplist.get(i).getData());
                targetDplist.add(dplistBean1);
            }
        }
        return targetDplist;
    }

    /**
     * True when any returned device has this id. It stops at the first match.
     */
    private boolean panDuanShiFouCunaZaiYuChangJingSheBeiLieBiao(int devid, List<ProjectListResponse.Device> adapterDataList) {
        boolean bool = false;
        for (int i = 0; i < adapterDataList.size(); i++) {
            int deviceid = adapterDataList.get(i).getDeviceid();
            if (devid == deviceid) {
                bool = true;
                break;
            }
        }
        return bool;
    }

    /**
     * Updates the existing rows in place instead of rebuilding them. Matched devices take the
     * returned data point lists, every floor and device flag is reset to false, and every device's
     * delay is read from the returned list.
     */
    private void FreshRecyclerView(Intent data) {
        DeviceOperationDatajz deviceOperationData = (DeviceOperationDatajz) data.getSerializableExtra("DeviceOperationData");
        List<ProjectListResponse.Device> adapterDataList = deviceOperationData.getAdapterDataList();
        for (DeviceDetailsDatajz deviceDetailsListAdapterData : list) {
            List<ProjectListResponse.Device> allDevice = deviceDetailsListAdapterData.getAllDevice();
            for (ProjectListResponse.Device device : allDevice) {
                int deviceid = device.getDeviceid();
                boolean b = mPanDuanDeviceCunZai(deviceid, adapterDataList);
                if (b == true) {
                    List<ProjectListResponse.DPBean> dplist = mGetDpList(deviceid, adapterDataList);
                    device.setDplist(dplist);
                }
            }
        }
        for (DeviceDetailsDatajz deviceDetailsListAdapterData : list) {
            deviceDetailsListAdapterData.setmFloorSelect(false);
            int size = deviceDetailsListAdapterData.getAllDevice().size();
            List<Boolean> booleanList = getBooleanList(size);
            deviceDetailsListAdapterData.setmDeviceSelectList(booleanList);
            for (ProjectListResponse.Device device : deviceDetailsListAdapterData.getAllDevice()) {
                int deviceid = device.getDeviceid();
                // A device missing from the returned list gets delay 0 here.
                int delay = mGetDelay(deviceid, adapterDataList);
                device.setDelay(delay);
            }
        }
        deviceDetailsListAdapter2.notifyDataSetChanged();
    }

    /**
     * Builds the same all-false list as getSelectList.
     */
    private List<Boolean> getBooleanList(int size) {
        List<Boolean> booleans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            booleans.add(false);
        }
        return booleans;
    }

    /**
     * Returns the delay of the first match and stops, unlike getDelay, which keeps the last match.
     * It returns 0 when the id is absent.
     */
    private int mGetDelay(int targetDeviceid, List<ProjectListResponse.Device> deviceList) {
        int delay = 0;
        for (int i = 0; i < deviceList.size(); i++) {
            int deviceid1 = deviceList.get(i).getDeviceid();
            if (targetDeviceid == deviceid1) {
                delay = deviceList.get(i).getDelay();
                break;
            }
        }
        return delay;
    }

    /**
     * True when any device in the list has targetDeviceid.
     */
    private boolean mPanDuanDeviceCunZai(int targetDeviceid, List<ProjectListResponse.Device> deviceList) {
        boolean bool = false;
        for (int i = 0; i < deviceList.size(); i++) {
            int deviceid = deviceList.get(i).getDeviceid();
            if (targetDeviceid == deviceid) {
                bool = true;
                break;
            }
        }
        return bool;
    }

    /**
     * 获取某设备的数据点集合
     */
    private List<ProjectListResponse.DPBean> mGetDpList(int targetDeviceid, List<ProjectListResponse.Device> deviceList) {
        List<ProjectListResponse.DPBean> myDplist = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            int deviceid = deviceList.get(i).getDeviceid();
            if (targetDeviceid == deviceid) {
                List<ProjectListResponse.DPBean> dplist = deviceList.get(i).getDplist();
                myDplist.addAll(dplist);
                break;
            }
        }
        return myDplist;
    }

    /**
     * Callback contract for the adapter. The first argument is a row index into list, and the
     * second is a device index within that row.
     */
    public interface OnListenner {
        void onAllSelectedClick(int position);

        void onDeviceSelected(int position, int position2);
    }

    /**
     * 将选中的设备放入集合中
     */
    private void getAllSelectDeviceDatabase() {
        mSelectDeviceList.clear();
        for (int i = 0; i < list.size(); i++) {
            DeviceDetailsDatajz deviceDetailsListAdapterData = list.get(i);
            if (deviceDetailsListAdapterData != null) {
                List<Integer> allListIsTrue = new ArrayList<>();
                List<Boolean> mDeviceSelectList = deviceDetailsListAdapterData.getmDeviceSelectList();
                if (mDeviceSelectList != null) {
                    for (int j = 0; j < mDeviceSelectList.size(); j++) {
                        // Unboxes the flag, so a null entry would throw NullPointerException.
                        if (mDeviceSelectList.get(j) == true) {
                            allListIsTrue.add(j);
                        }
                    }
                }
                List<ProjectListResponse.Device> allDevice = deviceDetailsListAdapterData.getAllDevice();
                for (int k = 0; k < allListIsTrue.size(); k++) {
                    int index = allListIsTrue.get(k);
                    if (index < allDevice.size()) {
                        mSelectDeviceList.add(allDevice.get(index));
                    }
                }
            }
        }
        Log.e(getClass().getSimpleName() + "选中的设备个数", "" + mSelectDeviceList.size());
    }

    /**
     * Builds saved entries from the rows, but only for devices that mPanDuanShiFouCaoZuoGuo
     * reports as set. Every device type except "lighting" yields "", so those types give an empty
     * result. Each entry's data point list is then filled by mGetDplistBean.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mGetOperationDeviceList() {
        List<DownloadScenejz.PorfileBean.DevlistBean> mEditDeviceList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeviceDetailsDatajz deviceDetailsListAdapterData = list.get(i);
            if (deviceDetailsListAdapterData != null) {
                List<ProjectListResponse.Device> allDevice = deviceDetailsListAdapterData.getAllDevice();
                if (allDevice != null) {
                    if (allDevice.size() > 0) {
                        for (int j = 0; j < allDevice.size(); j++) {
                            ProjectListResponse.Device device = allDevice.get(j);
                            if (device != null) {
                                List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                int deviceid = device.getDeviceid();
                                String name = device.getName();
                                int delay = device.getDelay();
                                String shiFouCaoZuoGuo = mPanDuanShiFouCaoZuoGuo(dplist);
                                // Non-empty means at least one data point 1 has a value whose text
                                // is not "". A null value is appended as "null", which also
                                // counts.
                                if (shiFouCaoZuoGuo.length() > 0) {
                                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                                    devlistBean.setDevid(deviceid);
                                    devlistBean.setDevname(name);
                                    devlistBean.setDelay(delay);
                                    mEditDeviceList.add(devlistBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < mEditDeviceList.size(); i++) {
            int devid = mEditDeviceList.get(i).getDevid();
            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans = mGetDplistBean(devid);
            mEditDeviceList.get(i).setDplist(dplistBeans);
        }
        return mEditDeviceList;
    }

    /**
     * For "lighting" only, scans every device across all rows for devid without stopping at a
     * match. It keeps data point 1 and parses its value to an int, so a device listed under two
     * rows contributes twice. Example: "100" becomes 100. Any other type returns an empty list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> mGetDplistBean(int devid) {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> mSelectDpidList = new ArrayList<>();
        List<ProjectListResponse.Device> mAllDeviceList = new ArrayList<>();
        if (mFunctionType.equals("lighting")) {
            for (int i = 0; i < list.size(); i++) {
                List<ProjectListResponse.Device> allDevice = list.get(i).getAllDevice();
                mAllDeviceList.addAll(allDevice);
            }
            for (int i = 0; i < mAllDeviceList.size(); i++) {
                int deviceid = mAllDeviceList.get(i).getDeviceid();
                if (devid == deviceid) {
                    ProjectListResponse.Device device = mAllDeviceList.get(i);
                    if (device != null) {
                        List<ProjectListResponse.DPBean> dplist = device.getDplist();
                        for (int j = 0; j < dplist.size(); j++) {
                            int dpid = dplist.get(j).getDpid();
                            if (dpid == 1) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                                dplistBean.setDpid(dpid);
                                String dpValue = String.valueOf(dplist.get(j).getData());
                                // Throws NumberFormatException for text that is not an integer,
                                // such as "" or "50.5". The caller only reaches this for devices
                                // whose dp 1 text was non-empty.
                                int data = Integer.parseInt(dpValue);
                                dplistBean.setData(data);
                                mSelectDpidList.add(dplistBean);
                            }
                        }
                    }
                }
            }
        }
        return mSelectDpidList;
    }

    /**
     * Joins the text of every data point 1 in the list. Example: one dp 1 with value "100" gives
     * "100". The result is "" for any type other than "lighting", when there is no dp 1, or when
     * every dp 1 value is "".
     */
    private String mPanDuanShiFouCaoZuoGuo(List<ProjectListResponse.DPBean> dplist) {
        StringBuilder sb = new StringBuilder();
        if (mFunctionType.equals("lighting")) {
            for (int m = 0; m < dplist.size(); m++) {
                ProjectListResponse.DPBean dpBean = dplist.get(m);
                if (dpBean != null) {
                    int dpid = dpBean.getDpid();
                    if (dpid == 1) {
                        Object data = dpBean.getData();
                        sb.append(String.valueOf(data));
                    }
                }
            }
        }
        return sb.toString();
    }
}
