/*
 * Lists the device types found in the current project so the user can pick one while building a
 * scene, and gives each row the device types the scene already uses. Each onResume sends setData
 * to a thread pool. setData flattens the project held by MyApplication from floors to rooms to
 * functions to devices, keeps the fifteen recognised type strings, sorts them by a fixed per-type
 * index and posts the rows to the main-thread handler. The handler installs a fresh adapter, and
 * tapping a row opens FloorListActivityjz with that row's type. The back control finishes with
 * RESULT_OK and a DeviceDetailsActivityReturnDatajz.
 */
package com.mitanex.wy.scene.add_scene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.scenejz.SceneFunctionListAdapterjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.entityjz.scene.DeviceDetailsActivityReturnDatajz;
import com.mitanex.wy.entityjz.scene.FunctionListAdapterDatajz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.SceneFunctionListAdapterListenerjz;
import com.mitanex.wy.threadpooljz.ThreadPoolManager;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SceneFunctionListActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    View relativeLayout_back;
    RecyclerView mRecyclerView;
    private int mSceneID;
    /**
     * Payload placed in the result on back press; it starts as an empty list.
     */
    List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();
    String TAG = "SceneFunctionListActivity";
    /**
     * Built in a field initializer, so the no-argument Handler binds to the looper of the thread
     * constructing the activity, the main thread; setData runs on a pool thread and may only reach
     * the RecyclerView through this handler.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // What 0 is the only message setData sends, and its obj is the sorted row list.
            if (msg.what == 0) {
                // Kept in the field so the click callback reads the same list the adapter
                // displays.
                functionListAdapterDataList = (List<FunctionListAdapterDatajz>) msg.obj;
                mRecyclerView.setAdapter(new SceneFunctionListAdapterjz(functionListAdapterDataList, new SceneFunctionListAdapterListenerjz() {
                    @Override
                    public void onItemClick(int stay) {
                        // Stay is the clicked adapter position, so it indexes the list stored just
                        // above.
                        String type = functionListAdapterDataList.get(stay).getType();
                        Intent toFloorListActivity = new Intent(SceneFunctionListActivityjz.this, FloorListActivityjz.class);
                        toFloorListActivity.putExtra("Type", type);
                        startActivity(toFloorListActivity);
                    }
                }, SceneFunctionListActivityjz.this));
            }
        }
    };
    /**
     * Used by setData for a JSON round trip of the project.
     */
    Gson gson = new Gson();
    /**
     * Null until the first message arrives; the local of the same name in setData shadows it.
     */
    List<FunctionListAdapterDatajz> functionListAdapterDataList = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through MyContextWrapper.wrap before the framework attaches
        // it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only binds views and reads extras; the list itself is filled from onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_function_list);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        //设置列表
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        // Falls back to -1 when the caller sent no SceneID extra.
        mSceneID = intent.getIntExtra("SceneID", -1);
    }

    /**
     * 设置标志
     *
     * @param datas
     * @param allSceneDeviceType
     * @return
     */
    private List<FunctionListAdapterDatajz> setFunctionListAdapterDataXianShiState(List<FunctionListAdapterDatajz> datas, List<String> allSceneDeviceType) {
        // Sets xianshi to true on every row whose type appears in allSceneDeviceType and never
        // resets it to false; a null list, null row or null type leaves things unchanged, and the
        // same list object is returned.
        if (datas != null && allSceneDeviceType != null) {
            for (FunctionListAdapterDatajz data : datas) {
                if (data != null) {
                    String type = data.getType();
                    if (type != null) {
                        if (allSceneDeviceType.contains(type)) {
                            data.setXianshi(true);
                        }
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Turns each type string into a row whose index follows the order of the chain below,
     * aricondition 0 through cinema 14. A type outside the chain gets no setIndex call, but
     * getTypeSet only lets these same fifteen strings through, so every row built by setData
     * receives one. Items must be non-null because equals is called on them; getTypeList already
     * drops nulls.
     */
    private List<FunctionListAdapterDatajz> getData(List<String> allDeviceType) {
        List<FunctionListAdapterDatajz> datas = new ArrayList<>();
        if (allDeviceType != null) {
            int size = allDeviceType.size();
            for (int i = 0; i < size; i++) {
                String item = allDeviceType.get(i);
                FunctionListAdapterDatajz functionListAdapterData = new FunctionListAdapterDatajz();
                functionListAdapterData.setType(item);
                if (item.equals("aricondition")) {
                    functionListAdapterData.setIndex(0);
                } else if (item.equals("heating")) {
                    functionListAdapterData.setIndex(1);
                } else if (item.equals("freshair")) {
                    functionListAdapterData.setIndex(2);
                } else if (item.equals("lighting")) {
                    functionListAdapterData.setIndex(3);
                } else if (item.equals("curtain")) {
                    functionListAdapterData.setIndex(4);
                } else if (item.equals("smartlock")) {
                    functionListAdapterData.setIndex(5);
                } else if (item.equals("multimedia")) {
                    functionListAdapterData.setIndex(6);
                } else if (item.equals("airsensor")) {
                    functionListAdapterData.setIndex(7);
                } else if (item.equals("security")) {
                    functionListAdapterData.setIndex(8);
                } else if (item.equals("dehumi")) {
                    functionListAdapterData.setIndex(9);
                } else if (item.equals("heatpump")) {
                    functionListAdapterData.setIndex(10);
                } else if (item.equals("acb")) {
                    functionListAdapterData.setIndex(11);
                } else if (item.equals("mrdqlg")) {
                    functionListAdapterData.setIndex(12);
                } else if (item.equals("mrdqlgroom")) {
                    functionListAdapterData.setIndex(13);
                } else if (item.equals("cinema")) {
                    functionListAdapterData.setIndex(14);
                }
                datas.add(functionListAdapterData);
            }
        }
        return datas;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from FloorListActivityjz, so the list is
        // rebuilt off the main thread each time and a new adapter replaces the previous one.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        });
    }

    private void setData() {
        //获取本地的全部数据列表
        ProjectListResponse.Project responseProject = MyApplication.getInstances().getProject();
        // Serialising and parsing back yields a new object tree, so the flattening below walks a
        // copy instead of the instance held by MyApplication.
        String s = gson.toJson(responseProject);
        ProjectListResponse.Project project = gson.fromJson(s, ProjectListResponse.Project.class);
        List<String> allDeviceType = getAllDeviceType(project);
        List<FunctionListAdapterDatajz> functionListAdapterDataList = getData(allDeviceType);

        // Holds one entry per scene device whose id resolves to a type, so a type used by two
        // scene devices appears twice.
        List<String> allSceneDeviceType = getAllSceneDeviceType();

        for (int i = 0; i < functionListAdapterDataList.size(); i++) {
            FunctionListAdapterDatajz functionListAdapterData = functionListAdapterDataList.get(i);
            if (functionListAdapterData != null) {
                // Every row receives the same list instance rather than its own copy.
                functionListAdapterData.setSceneAllDeviceType(allSceneDeviceType);
            }
        }
        // The types came out of a HashSet, whose order is unspecified, so sorting by index gives a
        // fixed display order. For example, curtain, aricondition and lighting carry indexes 4, 0
        // and 3 and come out as aricondition, lighting, curtain. Indexes lie in 0 to 14, so the
        // subtraction cannot overflow.
        Collections.sort(functionListAdapterDataList, new Comparator<FunctionListAdapterDatajz>() {
            @Override
            public int compare(FunctionListAdapterDatajz o1, FunctionListAdapterDatajz o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });
        // Hands the list to the main thread, where the what 0 branch installs the adapter.
        handler.obtainMessage(0, functionListAdapterDataList).sendToTarget();
    }

    /**
     * 获取设备类型的列表
     *
     * @param project
     * @return
     */
    private List<String> getAllDeviceType(ProjectListResponse.Project project) {
        // Flattens the hierarchy level by level, then reduces the devices to their distinct
        // recognised types. The project itself is dereferenced without a null check.
        List<ProjectListResponse.Floor> floors = project.getFloors();
        List<ProjectListResponse.Room> rooms = getRooms(floors);
        List<ProjectListResponse.Function> functions = getFunctions(rooms);
        List<ProjectListResponse.Device> devices = getDevices(functions);
        HashSet<String> typeSet = getTypeSet(devices);
        List<String> typeList = getTypeList(typeSet);
        return typeList;
    }

    private List<String> getTypeList(HashSet<String> typeSet) {
        // Copies the set into a list, skipping null entries; the order is whatever the hash set
        // iterates, which setData later replaces by sorting.
        List<String> deviceTypes = new ArrayList<>();
        if (typeSet != null) {
            Iterator<String> iterator = typeSet.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (next != null) {
                        deviceTypes.add(next);
                    }
                }
            }
        }
        return deviceTypes;
    }

    private HashSet<String> getTypeSet(List<ProjectListResponse.Device> devices) {
        // Acts as a whitelist of fifteen type strings: a device whose type is listed adds it once,
        // because the set collapses repeats, while null devices, null types and unlisted types add
        // nothing. For example, devices typed lighting, lighting, curtain and an unlisted type
        // give the set {lighting, curtain}.
        HashSet<String> deviceTypes = new HashSet<>();
        if (devices != null) {
            int size = devices.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = devices.get(i);
                if (device != null) {
                    String type = device.getType();
                    if (type != null) {
                        if (type.equals("aricondition")) {//空调
                            deviceTypes.add(type);
                        } else if (type.equals("heating")) {//地暖
                            deviceTypes.add(type);
                        } else if (type.equals("freshair")) {//新风
                            deviceTypes.add(type);
                        } else if (type.equals("lighting")) {//灯光
                            deviceTypes.add(type);
                        } else if (type.equals("curtain")) {//窗帘
                            deviceTypes.add(type);
                        } else if (type.equals("smartlock")) {//智能锁
                            deviceTypes.add(type);
                        } else if (type.equals("multimedia")) {//音乐
                            deviceTypes.add(type);
                        } else if (type.equals("airsensor")) {//空气传感器
                            deviceTypes.add(type);
                        } else if (type.equals("security")) {//安防
                            deviceTypes.add(type);
                        } else if (type.equals("dehumi")) {//除湿机
                            deviceTypes.add(type);
                        } else if (type.equals("heatpump")) {//热泵
                            deviceTypes.add(type);
                        } else if (type.equals("acb")) {
                            deviceTypes.add(type);
                        } else if (type.equals("mrdqlg")) {
                            deviceTypes.add(type);
                        } else if (type.equals("mrdqlgroom")) {
                            deviceTypes.add(type);
                        } else if (type.equals("cinema")) {//影院
                            deviceTypes.add(type);
                        }
                    }
                }
            }
        }

        return deviceTypes;
    }

    /**
     * 获取设备列表
     *
     * @param functions
     * @return
     */
    private List<ProjectListResponse.Device> getDevices(List<ProjectListResponse.Function> functions) {
        // Concatenates every function's device list in order; duplicates are kept, and null
        // elements inside a list are copied too, which getTypeSet later skips.
        List<ProjectListResponse.Device> allDevice = new ArrayList<>();
        if (functions != null) {
            int size = functions.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Function function = functions.get(i);
                if (function != null) {
                    List<ProjectListResponse.Device> devices = function.getDevices();
                    if (devices != null) {
                        allDevice.addAll(devices);
                    }
                }
            }
        }
        return allDevice;
    }

    /**
     * 获取全部的功能列表
     *
     * @param rooms
     * @return
     */
    private List<ProjectListResponse.Function> getFunctions(List<ProjectListResponse.Room> rooms) {
        // Concatenates every room's function list, skipping null rooms and rooms with no list.
        List<ProjectListResponse.Function> allFunction = new ArrayList<>();
        if (rooms != null) {
            int size = rooms.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Room room = rooms.get(i);
                if (room != null) {
                    List<ProjectListResponse.Function> functions = room.getFunctions();
                    if (functions != null) {
                        allFunction.addAll(functions);
                    }
                }
            }
        }
        return allFunction;
    }

    /**
     * 获取全部的房间列表
     *
     * @param floors
     * @return
     */
    private List<ProjectListResponse.Room> getRooms(List<ProjectListResponse.Floor> floors) {
        // Concatenates every floor's room list, skipping null floors and floors with no list; a
        // null floor list yields an empty result.
        List<ProjectListResponse.Room> allRoom = new ArrayList<>();
        if (floors != null) {
            int size = floors.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Floor floor = floors.get(i);
                if (floor != null) {
                    List<ProjectListResponse.Room> rooms = floor.getRooms();
                    if (rooms != null) {
                        allRoom.addAll(rooms);//Returns: true if this collection changed as a result of the call
                    }
                }
            }
        }
        return allRoom;
    }


    /**
     * 获取场景列表的全部设备类型
     *
     * @return
     */
    private List<String> getAllSceneDeviceType() {
        // The scene's devices come from the static porfileBean on SceneDetailsActivityjz; when it
        // or its devlist is null the result is empty, and ids that match no project device are
        // dropped.
        List<String> result = new ArrayList<>();
        if (SceneDetailsActivityjz.porfileBean != null) {
            List<DownloadScenejz.PorfileBean.DevlistBean> devlist = SceneDetailsActivityjz.porfileBean.getDevlist();
            if (devlist != null) {
                int size = devlist.size();
                for (int i = 0; i < size; i++) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlist.get(i);
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        String typeByDeviceID = getTypeByDeviceID(devid);
                        if (typeByDeviceID != null) {
                            result.add(typeByDeviceID);
                        }
                    }
                }
            }
        }
        return result;
    }

    private String getTypeByDeviceID(int devid) {
        // Searches the live project from MyApplication rather than the copy made in setData, and
        // goes through room.getAllDevice instead of the function lists. The first device with a
        // matching id wins; null comes back when the project, floors or rooms are missing or no id
        // matches. Each call walks the whole tree again, so the cost grows with scene devices
        // times project devices.
        String type = null;
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Floor> floors = project.getFloors();
            if (floors != null) {
                for (ProjectListResponse.Floor item : floors) {
                    if (item != null) {
                        List<ProjectListResponse.Room> rooms = item.getRooms();
                        if (rooms != null) {
                            for (ProjectListResponse.Room room : rooms) {
                                if (room != null) {
                                    List<ProjectListResponse.Device> devices = room.getAllDevice();
                                    if (devices != null) {
                                        for (ProjectListResponse.Device device : devices) {
                                            if (device != null) {
                                                if (device.getDeviceid() == devid) {
                                                    return device.getType();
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
        // Still null here, because a match returns directly from inside the loops.
        return type;
    }

    /**
     * 获取场景拥有的设备的ID
     *
     * @return
     */
    private List<Integer> getAllSceneDeviceID() {
        // Collects the scene's device ids in devlist order, keeping duplicates and skipping null
        // entries; it is empty when porfileBean or its devlist is null or empty.
        List<Integer> result = new ArrayList<>();
        if (SceneDetailsActivityjz.porfileBean != null) {
            List<DownloadScenejz.PorfileBean.DevlistBean> devlist = SceneDetailsActivityjz.porfileBean.getDevlist();
            if (devlist != null && devlist.size() > 0) {
                for (int j = 0; j < devlist.size(); j++) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlist.get(j);
                    if (devlistBean != null) {
                        result.add(devlistBean.getDevid());
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Only the back control is handled; clicks from other views do nothing.
        int idClick = v.getId();
        if (idClick == R.id.relativeLayout_back) {
            //返回
            Intent intent = new Intent();
            DeviceDetailsActivityReturnDatajz data = new DeviceDetailsActivityReturnDatajz();
            data.setDevlistBeans(devlistBeans);
            intent.putExtra("DeviceDetailsActivityReturnData", data);
            // The result carries the DeviceDetailsActivityReturnDatajz under the
            // DeviceDetailsActivityReturnData key, and the activity finishes right after it is
            // set.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
