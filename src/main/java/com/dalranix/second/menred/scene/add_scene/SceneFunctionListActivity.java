/*
 * Shows the device categories found in the current project so one can be picked while editing a
 * scene. onCreate wires the back row and the list and reads the scene id. Each onResume runs
 * setData on a pool thread. setData copies the application's project, walks floors, rooms,
 * functions and devices to collect distinct recognised types, and builds one row per type with a
 * fixed sort index. It attaches the types of the devices in SceneDetailsActivity's static profile
 * to every row, sorts, and posts the rows to the handler. The handler sets the adapter on the main
 * thread, and a tap opens FloorListActivity for that type.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.scene.SceneFunctionListAdapter;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.scene.DeviceDetailsActivityReturnData;
import com.dalranix.second.menred.entity.scene.FunctionListAdapterData;
import com.dalranix.second.menred.listener.SceneFunctionListAdapterListener;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SceneFunctionListActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    RecyclerView mRecyclerView;
    private int mSceneID;
    /**
     * Handed back to the caller inside DeviceDetailsActivityReturnData when the back row is
     * clicked.
     */
    List<DownloadScene.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();


    String TAG = SceneFunctionListActivity.this.getClass().getSimpleName();


    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is replaced by the wrapper's result, so every resource
        // lookup in this screen goes through it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_function_list);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(SceneFunctionListActivity.this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SceneFunctionListActivity.this));
        // Falls back to -1 when the starting intent carries no "SceneID" extra.
        mSceneID = getIntent().getIntExtra("SceneID", -1);
    }


    /**
     * Marks rows in place: any row whose type appears in xianshis gets its flag set to true, and
     * no flag is ever cleared. If either argument is null, the list comes back untouched. It
     * returns the same list object it was given, not a copy.
     */
    private List<FunctionListAdapterData> setFunctionListAdapterDataXianShiState(List<FunctionListAdapterData> functionListAdapterDatas, List<String> xianshis) {
        if (functionListAdapterDatas != null && xianshis != null) {
            for (FunctionListAdapterData data : functionListAdapterDatas) {
                if (data != null) {
                    String type = data.getType();
                    if (type != null && xianshis.contains(type)) {
                        data.setXianshi(true);
                    }
                }
            }
        }
        return functionListAdapterDatas;
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. That is why setData, running on a pool thread, can post here and have the
     * adapter set safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one handled; setData sends it with the sorted row list as obj.
            if (msg.what == 0) {
                final List<FunctionListAdapterData> dataList = (List<FunctionListAdapterData>) msg.obj;
                // Keeps the latest rows in the field; it is replaced on every resume because
                // setData runs again.
                functionListAdapterDataList = dataList;
                mRecyclerView.setAdapter(new SceneFunctionListAdapter(dataList, new SceneFunctionListAdapterListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Looks up the clicked position in the list captured at adapter creation.
                        // The type string goes to FloorListActivity under the "Type" key.
                        String type = dataList.get(position).getType();
                        Intent intent = new Intent(SceneFunctionListActivity.this, FloorListActivity.class);
                        intent.putExtra("Type", type);
                        startActivity(intent);
                    }
                }, SceneFunctionListActivity.this));
            }
        }
    };

    Gson gson = new Gson();
    /**
     * Null until the handler's first message arrives, and only written on the main thread.
     */
    List<FunctionListAdapterData> functionListAdapterDataList = null;

    /**
     * Builds one row per type string, in input order, and gives it a fixed display index from 0 to
     * 14. For example, "heating" gets 1 and "lighting" gets 3, so after sorting heating is listed
     * first. A type matching none of the branches keeps whatever index
     * FloorListActivityAdapterData defaults to. The rows from setData come from getTypeSet, so
     * they only carry the types that method accepts.
     */
    private List<FunctionListAdapterData> getData(List<String> types) {
        List<FunctionListAdapterData> datas = new ArrayList<>();
        // A null or empty list yields an empty row list, and the handler then shows an empty
        // adapter.
        if (types != null && types.size() > 0) {
            int size = types.size();
            for (int i = 0; i < size; i++) {
                String value = types.get(i);
                FunctionListAdapterData functionListAdapterData = new FunctionListAdapterData();
                functionListAdapterData.setType(value);
                if (value.equals("aricondition")) {
                    functionListAdapterData.setIndex(0);
                } else if (value.equals("heating")) {
                    functionListAdapterData.setIndex(1);
                } else if (value.equals("freshair")) {
                    functionListAdapterData.setIndex(2);
                } else if (value.equals("lighting")) {
                    functionListAdapterData.setIndex(3);
                } else if (value.equals("curtain")) {
                    functionListAdapterData.setIndex(4);
                } else if (value.equals("smartlock")) {
                    functionListAdapterData.setIndex(5);
                } else if (value.equals("multimedia")) {
                    functionListAdapterData.setIndex(6);
                } else if (value.equals("airsensor")) {
                    functionListAdapterData.setIndex(7);
                } else if (value.equals("security")) {
                    functionListAdapterData.setIndex(8);
                } else if (value.equals("dehumi")) {
                    functionListAdapterData.setIndex(9);
                } else if (value.equals("heatpump")) {
                    functionListAdapterData.setIndex(10);
                } else if (value.equals("acb")) {
                    functionListAdapterData.setIndex(11);
                } else if (value.equals("mrdqlg")) {
                    functionListAdapterData.setIndex(12);
                } else if (value.equals("mrdqlgroom")) {
                    functionListAdapterData.setIndex(13);
                } else if (value.equals("cinema")) {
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
        // The list is rebuilt on every resume, so changes made on screens opened from here show up
        // on return. The work runs on the pool so the project walk stays off the main thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        });
    }

    private void setData() {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        // The JSON round trip through Gson builds a separate Project object graph, so the walk
        // below does not share objects with the application's project.
        String jsonStr = gson.toJson(project);
        ProjectListResponse.Project project1 = gson.fromJson(jsonStr, ProjectListResponse.Project.class);
        List<String> allTypes = getAllDeviceType(project1);
        List<FunctionListAdapterData> dataList = getData(allTypes);
        // One shared list, holding one entry per scene device whose id was found, is set on every
        // row. The adapter can then compare each row's type against it.
        List<String> allSceneDeviceType = getAllSceneDeviceType();
        for (int i = 0; i < dataList.size(); i++) {
            FunctionListAdapterData data = dataList.get(i);
            if (data != null) {
                data.setSceneAllDeviceType(allSceneDeviceType);
            }
        }

        // Subtracting indices cannot overflow here, because indices stay within 0 to 14.
        // Collections.sort is stable, so rows with equal indices keep the HashSet-derived order
        // from getTypeList.
        Collections.sort(dataList, new Comparator<FunctionListAdapterData>() {
            @Override
            public int compare(FunctionListAdapterData o1, FunctionListAdapterData o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });

        // Hands the sorted rows to the main thread; the list is not touched again on this thread
        // after posting.
        handler.obtainMessage(0, dataList).sendToTarget();
    }

    /**
     * Flattens the hierarchy one level at a time. Each helper tolerates null lists and null
     * entries, and the final set removes duplicate types before they become a list.
     */
    private List<String> getAllDeviceType(ProjectListResponse.Project project) {
        List<ProjectListResponse.Floor> floors = project.getFloors();
        List<ProjectListResponse.Room> rooms = getRooms(floors);
        List<ProjectListResponse.Function> functions = getFunctions(rooms);
        List<ProjectListResponse.Device> devices = getDevices(functions);
        HashSet<String> typeSet = getTypeSet(devices);
        List<String> typeList = getTypeList(typeSet);
        return typeList;
    }

    /**
     * Copies the set into a list in HashSet iteration order, which has no defined order. The
     * display order therefore comes only from the later index sort.
     */
    private List<String> getTypeList(HashSet<String> typeSet) {
        List<String> type = new ArrayList<>();
        if (typeSet != null) {
            Iterator<String> iterator = typeSet.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String value = iterator.next();
                    if (value != null) {
                        type.add(value);
                    }
                }
            }
        }
        return type;
    }

    /**
     * Accepts only a fixed set of 13 type names. A project with three "lighting" devices and one
     * "curtain" device yields the set {lighting, curtain}. Any other name, such as "smartlock", is
     * dropped.
     */
    private HashSet<String> getTypeSet(List<ProjectListResponse.Device> devices) {
        HashSet<String> type = new HashSet<>();
        if (devices != null) {
            int size = devices.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = devices.get(i);
                if (device != null) {
                    String t = device.getType();
                    if (t != null) {
                        if (t.equals("aricondition")) {
                            type.add(t);
                        } else if (t.equals("heating")) {
                            type.add(t);
                        } else if (t.equals("freshair")) {
                            type.add(t);
                        } else if (t.equals("lighting")) {
                            type.add(t);
                        } else if (t.equals("curtain")) {
                            type.add(t);
                        } else if (t.equals("multimedia")) {
                            type.add(t);
                        } else if (t.equals("security")) {
                            type.add(t);
                        } else if (t.equals("dehumi")) {
                            type.add(t);
                        } else if (t.equals("heatpump")) {
                            type.add(t);
                        } else if (t.equals("acb")) {
                            type.add(t);
                        } else if (t.equals("mrdqlg")) {
                            type.add(t);
                        } else if (t.equals("mrdqlgroom")) {
                            type.add(t);
                        } else if (t.equals("cinema")) {
                            type.add(t);
                        }
                    }
                }
            }
        }
        return type;
    }

    private List<ProjectListResponse.Device> getDevices(List<ProjectListResponse.Function> functions) {
        List<ProjectListResponse.Device> devices = new ArrayList<>();
        if (functions != null) {
            int size = functions.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Function function = functions.get(i);
                if (function != null) {
                    // Devices are gathered through each function's list, not the room's device
                    // list, so a device appears once per function that lists it.
                    List<ProjectListResponse.Device> tempDevices = function.getDevices();
                    if (tempDevices != null) {
                        for (ProjectListResponse.Device device : tempDevices) {
                            // acb devices acting as meters are left out
                            if (device.getType().equals("acb")) {
                                if (device.isDpExitByName("ismeter")) {
                                    continue;
                                }
                            }
                            devices.add(device);
                        }
                    }
                }
            }
        }
        return devices;
    }

    private List<ProjectListResponse.Function> getFunctions(List<ProjectListResponse.Room> rooms) {
        List<ProjectListResponse.Function> functions = new ArrayList<>();
        if (rooms != null) {
            int size = rooms.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Room room = rooms.get(i);
                if (room != null) {
                    List<ProjectListResponse.Function> tempFunctions = room.getFunctions();
                    if (tempFunctions != null) {
                        // Null entries inside a room's function list are copied along, and
                        // getDevices skips them later.
                        functions.addAll(tempFunctions);
                    }
                }
            }
        }
        return functions;
    }

    private List<ProjectListResponse.Room> getRooms(List<ProjectListResponse.Floor> floors) {
        List<ProjectListResponse.Room> rooms = new ArrayList<>();
        if (floors != null) {
            int size = floors.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Floor floor = floors.get(i);
                if (floor != null) {
                    List<ProjectListResponse.Room> tempRooms = floor.getRooms();
                    if (tempRooms != null) {
                        // Rooms from every floor are appended in floor order; null floors and
                        // floors without a room list add nothing.
                        rooms.addAll(tempRooms);
                    }
                }
            }
        }
        return rooms;
    }

    /**
     * Converts each device id in the scene profile to its type, using the live project. Duplicates
     * are kept, so two lighting devices in the scene give "lighting" twice. Ids with no matching
     * device are skipped. A null profile or device list gives an empty list.
     */
    private List<String> getAllSceneDeviceType() {
        List<String> list = new ArrayList<>();
        if (SceneDetailsActivity.porfileBean != null) {
            List<DownloadScene.PorfileBean.DevlistBean> devlist = SceneDetailsActivity.porfileBean.getDevlist();
            if (devlist != null) {
                int size = devlist.size();
                for (int i = 0; i < size; i++) {
                    DownloadScene.PorfileBean.DevlistBean bean = devlist.get(i);
                    if (bean != null) {
                        int devid = bean.getDevid();
                        String type = getTypeByDeviceID(devid);
                        if (type != null) {
                            list.add(type);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Linear search over every floor and room, reading each room's getAllDevice list and returning
     * the first device with the same id. It reads the application's project directly, not the Gson
     * copy, and returns null when the project is missing or no device matches.
     */
    private String getTypeByDeviceID(int devid) {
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
                                    List<ProjectListResponse.Device> devices = room.getAllDevice();
                                    if (devices != null) {
                                        for (ProjectListResponse.Device device : devices) {
                                            if (device != null) {
                                                int deviceid = device.getDeviceid();
                                                if (deviceid == devid) {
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
        return null;
    }

    /**
     * Collects the scene profile's device ids in profile order, skipping null beans, with the same
     * null handling as getAllSceneDeviceType.
     */
    private List<Integer> getAllSceneDeviceID() {
        List<Integer> list = new ArrayList<>();
        if (SceneDetailsActivity.porfileBean != null) {
            List<DownloadScene.PorfileBean.DevlistBean> devlist = SceneDetailsActivity.porfileBean.getDevlist();
            if (devlist != null) {
                if (devlist.size() > 0) {
                    for (int i = 0; i < devlist.size(); i++) {
                        DownloadScene.PorfileBean.DevlistBean bean = devlist.get(i);
                        if (bean != null) {
                            int devid = bean.getDevid();
                            list.add(devid);
                        }
                    }
                }
            }
        }
        return list;
    }


    @Override
    public void onClick(View view) {
        // Any other clicked view does nothing.
        if (view.getId() == R.id.relativeLayout_back) {
            Intent intent = new Intent();
            DeviceDetailsActivityReturnData deviceDetailsActivityReturnData = new DeviceDetailsActivityReturnData();
            deviceDetailsActivityReturnData.setDevlistBeans(devlistBeans);
            intent.putExtra("DeviceDetailsActivityReturnData", deviceDetailsActivityReturnData);
            // RESULT_OK is set before finish so the starting activity receives the devlistBeans
            // payload in its result.
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
