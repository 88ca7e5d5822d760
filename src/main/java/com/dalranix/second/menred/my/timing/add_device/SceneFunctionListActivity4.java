/*
 * Shows the device categories found in the current project as a list to pick from when setting up
 * a timing schedule, and opens TimingFloorListActivity for the chosen category. Each resume
 * rebuilds the list on a pool thread. The project is copied, then its floors, rooms, functions and
 * devices are flattened into a set of accepted type strings. Each type gets a fixed sort index,
 * and every entry is tagged with the types of the devices in the schedule profile. The sorted list
 * then goes to the main-thread handler, which stores it in a field and installs the adapter whose
 * clicks read that field.
 */
package com.dalranix.second.menred.my.timing.add_device;

import android.annotation.SuppressLint;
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
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.scene.SceneFunctionListAdapter;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.scene.FunctionListAdapterData;
import com.dalranix.second.menred.listener.SceneFunctionListAdapterListener;
import com.dalranix.second.menred.my.timing.Schedule;
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SceneFunctionListActivity4 extends BaseActiivty implements View.OnClickListener {
    String TAG= "SceneFunctionListActivity4";
    View relativeLayout_back;
    RecyclerView mRecyclerView;
    Gson gson = new Gson();

    /**
     * Profile taken from TimingBridge on every load. It is static, so it outlives this screen and
     * is shared by all instances. getAllSceneDeviceType reads it instead of taking a parameter, so
     * setData2 must assign it before making that call.
     */
    public static Schedule.PorfileBean porfileBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_function_list);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        // 创建一个线性布局管理器，默认是垂直方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this screen uses passes through MyContextWrapper.wrap before the base
        // class attaches it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // setData2 runs off the main thread because it serialises and parses the whole project. It
        // runs on every resume, so coming back from the next screen rebuilds the list from the
        // current project and profile.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                setData2();
            }
        });
    }

    private void setData2() {
        // A Gson round trip gives a separate Project object, so the flattening below works on a
        // copy rather than the instance held by MyApplication.
        ProjectListResponse.Project project = getProject();
        // This assignment must come before getAllSceneDeviceType. A null profile is only logged
        // here and later yields an empty scene type list.
        porfileBean = TimingBridge.getInstance().getPorfileBean();
        if (porfileBean == null ){
            Log.e(TAG,"定时为空");
        }else {
            Log.e(TAG,"定时不为空");
        }
        List<FunctionListAdapterData> data = getData(getAllDeviceType(project));
        // The list sorted below is handed to the main thread in the message at the end, which
        // stores it in the field, so the adapter and onItemClick both see the sorted order.
        List<String> allSceneDeviceType = getAllSceneDeviceType();

        // Every entry receives the same list instance, so each row carries all scene device types,
        // duplicates included.
        for (int i = 0; i < data.size(); i++) {
            FunctionListAdapterData data1 = data.get(i);
            if (data1 == null) continue;
            data1.setSceneAllDeviceType(allSceneDeviceType);
        }

        // HashSet iteration gives the types no fixed order, so sorting by the index from getData
        // fixes the display order; heating (1) sorts before curtain (4). Only types accepted by
        // getTypeSet reach here, and all of them get indexes from 0 to 14, so the subtraction
        // cannot overflow.
        Collections.sort(data, new Comparator<FunctionListAdapterData>() {
            @Override
            public int compare(FunctionListAdapterData o1, FunctionListAdapterData o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });

        // handleMessage acts only on what 0. The list travels in obj and becomes the field that
        // the click listener reads.
        handler.sendMessage(handler.obtainMessage(0, data));
    }


    /**
     * Written only by the handler on the main thread; it stays null until the first load finishes.
     */
    List<FunctionListAdapterData> functionListAdapterDataList = null;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                functionListAdapterDataList = (List<FunctionListAdapterData>) msg.obj;
                // A new adapter is built on every load rather than updating the previous one.
                mRecyclerView.setAdapter(new SceneFunctionListAdapter(functionListAdapterDataList, new SceneFunctionListAdapterListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes the same sorted list that was given to the adapter, so
                        // the row tapped maps to its own category, which is passed on under the
                        // key Type.
                        String type = functionListAdapterDataList.get(position).getType();

                        Intent intent = new Intent(SceneFunctionListActivity4.this, TimingFloorListActivity.class);
                        intent.putExtra("Type", type);
                        startActivity(intent);
                    }
                }, SceneFunctionListActivity4.this));
            }
        }
    };

    /**
     * Turns each type string into an adapter item with a fixed place in the display order, from
     * aricondition (0) to cinema (14). A null input gives an empty list. A type that matches no
     * branch keeps whatever index FunctionListAdapterData starts with.
     */
    private List<FunctionListAdapterData> getData(List<String> allDeviceType) {
        List<FunctionListAdapterData> strings = new ArrayList<>();
        if (allDeviceType != null) {
            int size = allDeviceType.size();
            for (int i = 0; i < size; i++) {
                String s = allDeviceType.get(i);

                FunctionListAdapterData data = new FunctionListAdapterData();
                data.setType(s);
                if (s.equals("aricondition")) data.setIndex(0);
                else if (s.equals("heating")) data.setIndex(1);
                else if (s.equals("freshair")) data.setIndex(2);
                else if (s.equals("lighting")) data.setIndex(3);
                else if (s.equals("curtain")) data.setIndex(4);
                else if (s.equals("smartlock")) data.setIndex(5);
                else if (s.equals("multimedia")) data.setIndex(6);
                else if (s.equals("airsensor")) data.setIndex(7);
                else if (s.equals("security")) data.setIndex(8);
                else if (s.equals("dehumi")) data.setIndex(9);
                else if (s.equals("heatpump")) data.setIndex(10);
                else if (s.equals("acb")) data.setIndex(11);
                else if (s.equals("mrdqlg")) data.setIndex(12);
                else if (s.equals("mrdqlgroom")) data.setIndex(13);
                else if (s.equals("cinema")) data.setIndex(14);

                strings.add(data);
            }
        }
        return strings;
    }

    /**
     * 获取当前情景的设备类型
     *
     * @return
     */
    private List<String> getAllSceneDeviceType() {
        // Walks the profile's device list and maps each device id to a type through Tools. It adds
        // one entry per device, so two devices of the same type give two entries. Ids for which
        // Tools returns null are skipped. A missing profile or device list gives an empty list.
        List<String> strings = new ArrayList<>();
        Schedule.PorfileBean porfileBean = SceneFunctionListActivity4.porfileBean;
        if (porfileBean != null) {
            List<DownloadScene.PorfileBean.DevlistBean> devlist = porfileBean.getDevlist();
            if (devlist != null) {
                int i = 0;
                int size = devlist.size();
                while (i < size) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = devlist.get(i);
                    if (devlistBean != null) {
                        String typeByDeviceID = getTypeByDeviceID(devlistBean.getDevid());
                        if (typeByDeviceID != null) {
                            strings.add(typeByDeviceID);
                        }
                    }
                    i++;
                }
            }
        }

        return strings;
    }

    /**
     * 根据设备id，获取设备类型
     *
     * @param devid
     * @return
     */
    private String getTypeByDeviceID(int devid) {

        return Tools.getDeviceTypeById(devid);
    }

    /**
     * Copies the set into a list and drops null. The order follows HashSet iteration, which is why
     * setData2 sorts afterwards.
     */
    private List<String> getTypeList(HashSet<String> typeSet) {
        List<String> strings = new ArrayList<>();
        if (typeSet != null) {
            Iterator<String> iterator = typeSet.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (next != null) {
                        strings.add(next);
                    }
                }
            }
        }
        return strings;
    }


    /**
     * Flattens floors into rooms, functions and then devices, skipping null containers and null
     * lists at each step, and reduces the devices to distinct accepted types. project must be
     * non-null, because getFloors is called on it directly.
     */
    private List<String> getAllDeviceType(ProjectListResponse.Project project) {
        List<ProjectListResponse.Floor> floors = project.getFloors();
        // 获取所有房间
        List<ProjectListResponse.Room> all_rooms = getRooms(floors);
        // 获取所有功能
        List<ProjectListResponse.Function> all_functions = getFunctions(all_rooms);
        // 获取所有设备
        List<ProjectListResponse.Device> all_devices = getDevices(all_functions);
        // 获取所有类型
        HashSet<String> all_type = getTypeSet(all_devices);

        List<String> typeList = getTypeList(all_type);
        return typeList;
    }

    /**
     * Only the types listed here reach the screen; any other type is dropped. The set removes
     * duplicates, so ten lighting devices give a single lighting entry.
     */
    private HashSet<String> getTypeSet(List<ProjectListResponse.Device> all_devices) {
        HashSet<String> strings = new HashSet<>();
        if (all_devices != null) {
            int i = 0;
            int size = all_devices.size();
            while (i < size) {
                ProjectListResponse.Device device = all_devices.get(i);
                if (device != null) {
                    String type = device.getType();
                    if (type != null) {
                        if (type.equals("aricondition")) {
                            strings.add(type);
                        } else if (type.equals("heating")) {
                            strings.add(type);
                        } else if (type.equals("freshair")) {
                            strings.add(type);
                        } else if (type.equals("lighting")) {
                            strings.add(type);
                        } else if (type.equals("curtain")) {
                            strings.add(type);
                        } else if (type.equals("multimedia")) {
                            strings.add(type);
                        } else if (type.equals("security")) {
                            strings.add(type);
                        } else if (type.equals("dehumi")) {// 除湿机判断1
                            // A dehumi device counts only when Tools.showDeviceByParent accepts
                            // its device id. One accepted device is enough to show the category.
                            if (Tools.showDeviceByParent(device.getDeviceid())) {// 除湿机判断2
                                strings.add(type);
                            }
                        } else if (type.equals("heatpump")) {
                            // Uses the same parent check as dehumi, so heatpump appears only if at
                            // least one such device passes it.
                            if (Tools.showDeviceByParent(device.getDeviceid())) {
                                strings.add(type);
                            }
                        } else if (type.equals("acb")) {
                            strings.add(type);
                        } else if (type.equals("mrdqlg")) {
                            strings.add(type);
                        } else if (type.equals("mrdqlgroom")) {
                            strings.add(type);
                        } else if (type.equals("cinema")) {
                            strings.add(type);
                        }
                    }
                }
                i++;
            }
        }
        return strings;
    }

    /**
     * Concatenates the device lists of all functions in order. Duplicates are kept here because
     * getTypeSet collapses them afterwards.
     */
    private List<ProjectListResponse.Device> getDevices(List<ProjectListResponse.Function> all_functions) {
        List<ProjectListResponse.Device> strings = new ArrayList<>();
        if (all_functions != null) {
            int size = all_functions.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Function function = all_functions.get(i);
                if (function != null) {
                    List<ProjectListResponse.Device> devices = function.getDevices();
                    if (devices != null) {
                        strings.addAll(devices);
                    }
                }
            }
        }
        return strings;
    }

    /**
     * Concatenates the function lists of all rooms. Null rooms and null function lists add
     * nothing.
     */
    private List<ProjectListResponse.Function> getFunctions(List<ProjectListResponse.Room> all_rooms) {
        List<ProjectListResponse.Function> strings = new ArrayList<>();
        if (all_rooms != null) {
            int size = all_rooms.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Room room = all_rooms.get(i);
                if (room != null) {
                    List<ProjectListResponse.Function> functions = room.getFunctions();
                    if (functions != null) {
                        strings.addAll(functions);
                    }
                }
            }
        }
        return strings;
    }

    /**
     * Concatenates the room lists of all floors. A null floor list gives an empty result, which
     * leads to an empty category list.
     */
    private List<ProjectListResponse.Room> getRooms(List<ProjectListResponse.Floor> floors) {
        List<ProjectListResponse.Room> strings = new ArrayList<>();
        if (floors != null) {
            int size = floors.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Floor floor = floors.get(i);
                if (floor != null) {
                    List<ProjectListResponse.Room> rooms = floor.getRooms();
                    if (rooms != null) {
                        strings.addAll(rooms);
                    }
                }
            }
        }
        return strings;
    }


    private ProjectListResponse.Project getProject() {
        Gson gson = new Gson();
        String json = gson.toJson(MyApplication.getInstances().getProject());
        ProjectListResponse.Project project = gson.fromJson(json, ProjectListResponse.Project.class);
        return project;
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener in onCreate, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
