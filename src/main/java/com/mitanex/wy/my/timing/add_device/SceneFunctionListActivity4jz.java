/*
 * Shows which supported device categories exist in the current project so the user can pick one
 * for a timer. On each resume, a pool thread copies the project and gathers the distinct supported
 * device types across floors, rooms and functions. It wraps each type in an adapter item with a
 * fixed display index and attaches the types of the devices listed in the timer profile. It then
 * sorts the items by index and posts them to a Handler on the main thread, which installs the
 * RecyclerView adapter. Tapping an item opens TimingFloorListActivityjz with that item's type.
 */
package com.mitanex.wy.my.timing.add_device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.scenejz.SceneFunctionListAdapterjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.entityjz.scene.FunctionListAdapterDatajz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.SceneFunctionListAdapterListenerjz;
import com.mitanex.wy.my.timing.Schedulejz;
import com.mitanex.wy.my.timing.TimingBridgejz;
import com.mitanex.wy.threadpooljz.ThreadPoolManager;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 功能模块：选择定时设备
 */
public class SceneFunctionListActivity4jz extends BaseActiivtyjz implements View.OnClickListener {

    String TAG = "SceneFunctionListActivity4";
    RecyclerView mRecyclerView;
    View relativeLayout_back;

    /**
     * Used only by getProject to copy the project through a JSON round trip.
     */
    Gson gson = new Gson();

    /**
     * Set by the handler on the main thread to the list that is currently shown; setData2 builds
     * its own local list of the same name and does not touch this field.
     */
    List<FunctionListAdapterDatajz> functionListAdapterDataList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_function_list);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Only the layout manager is set here; the adapter is attached later by the handler, once
        // the background load has finished.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before super sees it, so everything this activity resolves
        // goes through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is rebuilt on every resume, so coming back from the floor list shows fresh
        // data. The work runs on a pool thread, and the result reaches the UI only through the
        // handler.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                setData2();
            }
        });
    }

    /**
     * Public and static, so other classes can reach it through the class. It is refreshed from
     * TimingBridgejz each time setData2 runs, and getAllSceneDeviceType reads it, so it must be
     * assigned before that call.
     */
    public static Schedulejz.PorfileBean porfileBean;

    private void setData2() {
        ProjectListResponse.Project project = getProject();
        porfileBean = TimingBridgejz.getInstance().getPorfileBean();


        if (porfileBean == null) {
            Log.e(TAG, "定时为空");
        } else {
            Log.e(TAG, "定时不为空");
        }
        // getAllDeviceType calls project.getFloors() directly, so this step expects getProject to
        // return a non-null project.
        List<String> typeList = getAllDeviceType(project);//获取项目所有设备

        List<FunctionListAdapterDatajz> functionListAdapterDataList = getData(typeList);

        // Unlike typeList, this list is not filtered to supported types and may hold one entry per
        // timer device, so repeated types are kept.
        List<String> deviceTypeList = getAllSceneDeviceType();


        for (int i = 0; i < functionListAdapterDataList.size(); i++) {
            FunctionListAdapterDatajz functionListAdapterData = functionListAdapterDataList.get(i);

            if (functionListAdapterData != null) {
                functionListAdapterData.setSceneAllDeviceType(deviceTypeList);
            }
        }

        // The types come out of a HashSet in no fixed order, so sorting by index gives a stable
        // display order. Every item has an index from 0 to 14, so the subtraction cannot overflow.
        // For example, curtain (4) against heating (1) gives 3, which puts heating first.
        Collections.sort(functionListAdapterDataList, new Comparator<FunctionListAdapterDatajz>() {
            @Override
            public int compare(FunctionListAdapterDatajz o1, FunctionListAdapterDatajz o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });

        // what 0 is the only message the handler acts on; the list travels as msg.obj.
        handler.obtainMessage(0, functionListAdapterDataList).sendToTarget();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. That makes it safe for handleMessage to touch mRecyclerView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                final List<FunctionListAdapterDatajz> dataList = (List<FunctionListAdapterDatajz>) msg.obj;
                functionListAdapterDataList = dataList;
                // A new adapter is created on each resume instead of updating the old one.
                mRecyclerView.setAdapter(new SceneFunctionListAdapterjz(dataList, new SceneFunctionListAdapterListenerjz() {
                    @Override
                    public void onItemClick(int position) {
                        // The clicked position indexes dataList, the same sorted list the adapter
                        // shows. The type string is passed on under the "Type" extra.
                        String type = dataList.get(position).getType();
                        Intent intent = new Intent(SceneFunctionListActivity4jz.this, TimingFloorListActivityjz.class);
                        intent.putExtra("Type", type);
                        startActivity(intent);
                    }
                }, SceneFunctionListActivity4jz.this));
            }
        }
    };

    /**
     * Builds one item per type, keeping the input order. The index chain repeats the same fifteen
     * types that getTypeSet allows, so every type from getAllDeviceType gets an index. Any other
     * string would keep the item's default index.
     */
    private List<FunctionListAdapterDatajz> getData(List<String> typeList) {
        List<FunctionListAdapterDatajz> functionListAdapterDataList = new ArrayList<>();
        if (typeList != null) {
            int size = typeList.size();
            for (int i = 0; i < size; i++) {
                String type = typeList.get(i);
                FunctionListAdapterDatajz functionListAdapterData = new FunctionListAdapterDatajz();
                functionListAdapterData.setType(type);

                if (type.equals("aricondition")) {
                    functionListAdapterData.setIndex(0);
                } else if (type.equals("heating")) {
                    functionListAdapterData.setIndex(1);
                } else if (type.equals("freshair")) {
                    functionListAdapterData.setIndex(2);
                } else if (type.equals("lighting")) {
                    functionListAdapterData.setIndex(3);
                } else if (type.equals("curtain")) {
                    functionListAdapterData.setIndex(4);
                } else if (type.equals("smartlock")) {
                    functionListAdapterData.setIndex(5);
                } else if (type.equals("multimedia")) {
                    functionListAdapterData.setIndex(6);
                } else if (type.equals("airsensor")) {
                    functionListAdapterData.setIndex(7);
                } else if (type.equals("security")) {
                    functionListAdapterData.setIndex(8);
                } else if (type.equals("dehumi")) {
                    functionListAdapterData.setIndex(9);
                } else if (type.equals("heatpump")) {
                    functionListAdapterData.setIndex(10);
                } else if (type.equals("acb")) {
                    functionListAdapterData.setIndex(11);
                } else if (type.equals("mrdqlg")) {
                    functionListAdapterData.setIndex(12);
                } else if (type.equals("mrdqlgroom")) {
                    functionListAdapterData.setIndex(13);
                } else if (type.equals("cinema")) {
                    functionListAdapterData.setIndex(14);
                }


                functionListAdapterDataList.add(functionListAdapterData);
            }
        }
        return functionListAdapterDataList;
    }

    /**
     * Maps each device ID in the timer profile's devlist to its type through a full project
     * search. IDs that match no device are skipped. Returns an empty list when the profile or its
     * devlist is null.
     */
    private List<String> getAllSceneDeviceType() {
        List<String> typeList = new ArrayList<>();//定时的所有设备type

        if (porfileBean != null) {
            List<DownloadScenejz.PorfileBean.DevlistBean> devids = porfileBean.getDevlist();
            if (devids != null) {
                int size = devids.size();
                for (int i = 0; i < size; i++) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = devids.get(i);
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        String type = getTypeByDeviceID(devid);
                        if (type != null) {
                            typeList.add(type);
                        }
                    }
                }
            }
        }

        return typeList;
    }

    /**
     * Searches floors, then rooms, then each room's getAllDevice list, and returns the type of the
     * first device whose ID matches. It returns null when nothing matches or when the application
     * holds no project. It reads the live project from MyApplication, not the copy made by
     * getProject.
     */
    private String getTypeByDeviceID(int deviceID) {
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
                                                int devID = device.getDeviceid();
                                                if (devID == deviceID) {
                                                    String type = device.getType();
                                                    return type;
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
     * Copies the set into a list and drops null entries. The order is whatever the HashSet
     * iterates in, which is why setData2 sorts afterwards.
     */
    private List<String> getTypeList(HashSet<String> typeSet) {
        List<String> typeList = new ArrayList<>();


        if (typeSet != null) {
            Iterator<String> iterator = typeSet.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    if (str != null) {
                        typeList.add(str);
                    }
                }
            }
        }

        return typeList;
    }

    /**
     * Flattens floors into rooms, rooms into functions and functions into devices. It then keeps
     * only the supported types, with duplicates removed. This path reaches devices through
     * functions, while getTypeByDeviceID goes through getAllDevice.
     */
    private List<String> getAllDeviceType(ProjectListResponse.Project project) {//获取项目中所有受支持的设备类型
        List<ProjectListResponse.Room> rooms = getRooms(project.getFloors());
        List<ProjectListResponse.Function> functions = getFunctions(rooms);
        List<ProjectListResponse.Device> devices = getDevices(functions);
        HashSet<String> typeSet = getTypeSet(devices);
        List<String> typeList = getTypeList(typeSet);

        return typeList;
    }

    /**
     * Only fifteen known type strings are added; any other type and any null type is ignored.
     * Because this is a set, a project with ten lighting devices gives a single "lighting" entry.
     */
    private HashSet<String> getTypeSet(List<ProjectListResponse.Device> devices) {//去重后的受支持设备类型
        HashSet<String> typeSet = new HashSet<>();
        if (devices != null) {
            int size = devices.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = devices.get(i);
                if (device != null) {
                    String type = device.getType();
                    if (type != null) {
                        if (type.equals("aricondition")) {
                            typeSet.add(type);
                        } else if (type.equals("heating")) {
                            typeSet.add(type);
                        } else if (type.equals("freshair")) {
                            typeSet.add(type);
                        } else if (type.equals("lighting")) {
                            typeSet.add(type);
                        } else if (type.equals("curtain")) {
                            typeSet.add(type);
                        } else if (type.equals("smartlock")) {
                            typeSet.add(type);
                        } else if (type.equals("multimedia")) {
                            typeSet.add(type);
                        } else if (type.equals("airsensor")) {
                            typeSet.add(type);
                        } else if (type.equals("security")) {
                            typeSet.add(type);
                        } else if (type.equals("dehumi")) {
                            typeSet.add(type);
                        } else if (type.equals("heatpump")) {
                            typeSet.add(type);
                        } else if (type.equals("acb")) {
                            typeSet.add(type);
                        } else if (type.equals("mrdqlg")) {
                            typeSet.add(type);
                        } else if (type.equals("mrdqlgroom")) {
                            typeSet.add(type);
                        } else if (type.equals("cinema")) {
                            typeSet.add(type);
                        }
                    }
                }
            }
        }
        return typeSet;
    }

    /**
     * Concatenates each function's device list in order, skipping null functions and null lists.
     * Returns an empty list, never null.
     */
    private List<ProjectListResponse.Device> getDevices(List<ProjectListResponse.Function> functions) {
        List<ProjectListResponse.Device> devices = new ArrayList<>();
        if (functions != null) {
            int size = functions.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Function function = functions.get(i);
                if (function != null) {
                    List<ProjectListResponse.Device> tempList = function.getDevices();
                    if (tempList != null) {
                        devices.addAll(tempList);
                    }
                }
            }
        }
        return devices;
    }

    /**
     * Same flattening one level up: each room's function lists are appended in order, skipping
     * null rooms and null lists.
     */
    private List<ProjectListResponse.Function> getFunctions(List<ProjectListResponse.Room> rooms) {
        List<ProjectListResponse.Function> functions = new ArrayList<>();
        if (rooms != null) {
            int size = rooms.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Room room = rooms.get(i);
                if (room != null) {
                    List<ProjectListResponse.Function> tempList = room.getFunctions();
                    if (tempList != null) {
                        functions.addAll(tempList);
                    }
                }
            }
        }
        return functions;
    }

    /**
     * Appends each floor's room list in order. A null floor list gives an empty result, so the
     * chain below it also ends up empty.
     */
    private List<ProjectListResponse.Room> getRooms(List<ProjectListResponse.Floor> floors) {
        List<ProjectListResponse.Room> rooms = new ArrayList<>();
        if (floors != null) {
            int size = floors.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Floor floor = floors.get(i);
                if (floor != null) {
                    List<ProjectListResponse.Room> tempList = floor.getRooms();
                    if (tempList != null) {
                        rooms.addAll(tempList);
                    }
                }
            }
        }
        return rooms;
    }

    /**
     * Serialising to JSON and parsing back gives a separate object graph, so the background pass
     * does not share objects with the application's project. If the application holds no project,
     * the result is null.
     */
    private ProjectListResponse.Project getProject() {
        String json = gson.toJson(MyApplication.getInstances().getProject());
        ProjectListResponse.Project project = gson.fromJson(json, ProjectListResponse.Project.class);
        return project;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back view is registered with this listener, so every other id is ignored.
        if (id == R.id.relativeLayout_back) {
            finish();
        }
    }

    /**
     * Only delegates to super; no result is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
