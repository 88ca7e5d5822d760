/*
 * Turns a project downloaded from the server into the form the app keeps in memory and in the
 * local database. mSetProject is the usual entry point. It serializes a copy of the project for
 * mSetProject2, then on a pool thread tags every device with its floor and room, adds a status DP,
 * runs mDeleteNoHavePermissionsDevice and then mModifyDeviceType, stores the result in
 * MyApplication and posts SaveProjectCompleteEvent. mSetProject2 applies the same pruning and type
 * rules to the copy, flattens it into floor, room, function, device and DP lists, and replaces
 * each database table. mDeleteNoHaveScene and mDeleteNoHaveSchedule trim the scene and schedule
 * JSON by owner, and getSingleProjectDetails refetches a project and passes it to mSetProject.
 */
package com.dalranix.second.menred.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.gson.Gson;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.PermissionJsonData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.response.test.DPBean;
import com.dalranix.second.menred.entity.response.test.Device;
import com.dalranix.second.menred.entity.response.test.Floor;
import com.dalranix.second.menred.entity.response.test.Function;
import com.dalranix.second.menred.entity.response.test.Project;
import com.dalranix.second.menred.entity.response.test.Room;
import com.dalranix.second.menred.event.SaveProjectCompleteEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.my.timing.Schedule;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：过滤Project
 */
public class ProjectUtils {
    /**
     * Prepares downloaded project data for the current account. It prunes the devices, scenes and
     * schedules that a customer level 3 account may not see, rewrites device types, and stores the
     * result in MyApplication or the database.
     */
    public static String TAG = "ProjectUtils";
    /**
     * One shared Gson instance serves every method here. mModifyDeviceType rewrites the counters
     * below on each call.
     */
    public static Gson gson = new Gson();
    public static int build_id = 1;
    /**
     * Next floor id that mModifyDeviceType hands out. After a call it holds one more than the
     * number of floors walked.
     */
    public static int floor_id = 1;
    /**
     * Next room id that mModifyDeviceType hands out. It counts across the whole project, not per
     * floor.
     */
    public static int room_id = 1;

    /**
     * 功能：过滤文件
     */
    public static ProjectListResponse.Project mDeleteNoHavePermissionsDevice(ProjectListResponse.Project project) {
        // The start time is taken before the null check, so a null project is timed and logged
        // too.
        long oldtime = System.currentTimeMillis();
        // A null project skips all filtering and comes back as null once the duration has been
        // logged.
        if (project != null) {
            // Only customer level 3 is filtered. Any other level returns the project unchanged
            // apart from the timing log. For level 3 the lists are pruned in place, so the
            // caller's project is changed as well as returned.
            if (project.getCustomer_level() == 3 && project.getFloors() != null) {
                // The permitted ids are computed once per call and then checked against every
                // device below.
                List<Integer> deviceIds = mGetHavePermissionsDeviceList(project);
                List<ProjectListResponse.Floor> floors = project.getFloors();
                // The walk goes floor, room, function, device. A null entry or a null child list
                // at any level skips that branch and leaves it as it is.
                for (ProjectListResponse.Floor floor : floors) {
                    if (floor != null) {
                        List<ProjectListResponse.Room> rooms = floor.getRooms();
                        if (rooms != null) {
                            for (ProjectListResponse.Room room : rooms) {
                                if (room != null) {
                                    List<ProjectListResponse.Function> functions = room.getFunctions();
                                    if (functions != null) {
                                        for (ProjectListResponse.Function function : functions) {
                                            if (function != null) {
                                                List<ProjectListResponse.Device> devices = function.getDevices();
                                                if (devices != null) {
                                                    // An explicit Iterator is used so that a device can
                                                    // be removed during the walk. Removing through a
                                                    // for-each loop would throw
                                                    // ConcurrentModificationException on an ArrayList.
                                                    Iterator<ProjectListResponse.Device> iterator = devices.iterator();
                                                    while (iterator.hasNext()) {
                                                        ProjectListResponse.Device device = iterator.next();
                                                        if (device != null) {
                                                            // A device stays only if its id is in the permission
                                                            // list. Null entries are skipped and therefore stay.
                                                            // With no customer_permission, or one without areas,
                                                            // the list is empty and every non-null device is
                                                            // removed. The contains lookup scans the list, so
                                                            // the cost grows with devices times permitted ids.
                                                            if (!deviceIds.contains(device.getDeviceid())) {
                                                                // The removal goes through the list the getter
                                                                // returned, and the set below then stores that list
                                                                // on the function.
                                                                iterator.remove();
                                                            }
                                                        }
                                                    }
                                                    function.setDevices(devices);
                                                }
                                            }
                                        }
                                        room.setFunctions(functions);
                                    }
                                }
                            }
                            floor.setRooms(rooms);
                        }
                    }
                }
                // The floors were pruned through the lists taken from the project, and this stores
                // the outer list back.
                project.setFloors(floors);
            }
        }
        // The message ends with the elapsed milliseconds. It is logged for every call, including
        // calls where nothing was filtered.
        Log.e(TAG, "过滤文件耗时" + (System.currentTimeMillis() - oldtime));
        // The same instance that came in is returned, so a caller holding the argument already
        // sees the pruned tree.
        return project;
    }

    /**
     * 功能：获取有权限的设备
     */
    public static List<Integer> mGetHavePermissionsDeviceList(ProjectListResponse.Project project) {
        // Flattens the permission JSON from area to rooms to devices into a list of device ids.
        // Order follows the JSON and duplicates are kept. A missing customer_permission or a null
        // area gives an empty list. Malformed JSON is not caught here, so Gson's exception reaches
        // the caller.
        List<Integer> deviceIds = new ArrayList<Integer>();
        // areaAll starts as an empty list, so the area loop simply does nothing when there is no
        // permission JSON. If getArea returns null, the null check before that loop covers it.
        List<PermissionJsonData.AreaBean> areaAll = new ArrayList<PermissionJsonData.AreaBean>();//当前项目授权的所有区域
        List<PermissionJsonData.AreaBean.RoomsBean> roomAll = new ArrayList<PermissionJsonData.AreaBean.RoomsBean>();//当前项目授权情况所有房间
        List<PermissionJsonData.AreaBean.RoomsBean.DevicesBean> deviceAll = new ArrayList<PermissionJsonData.AreaBean.RoomsBean.DevicesBean>();//当前项目所有授权的设备
        if (project != null) {
            String customer_permission = project.getCustomer_permission();
            if (customer_permission != null) {
                // The shared gson maps the permission text onto PermissionJsonData. Every method
                // here that needs the permission rules parses it again in the same way.
                PermissionJsonData permissionJsonData = gson.fromJson(customer_permission, PermissionJsonData.class);
                if (permissionJsonData != null) {
                    areaAll = permissionJsonData.getArea();
                }
            }
        }
        // The ids are flattened in three passes: areas to rooms, rooms to devices, devices to ids.
        // For example, with area one holding rooms A and B, area two holding room C, A listing
        // devices 5 and 7, B listing 7 and C listing none, the result is [5, 7, 7].
        if (areaAll != null) {
            int size = areaAll.size();
            for (int i = 0; i < size; i++) {
                PermissionJsonData.AreaBean areaBean = areaAll.get(i);
                if (areaBean != null) {
                    List<PermissionJsonData.AreaBean.RoomsBean> rooms = areaBean.getRooms();
                    if (rooms != null) {
                        roomAll.addAll(rooms);
                    }
                }
            }
        }
        // Rooms are taken in area order, and a null room or a room with a null device list adds
        // nothing.
        int size = roomAll.size();
        for (int i = 0; i < size; i++) {
            PermissionJsonData.AreaBean.RoomsBean roomsBean = roomAll.get(i);
            if (roomsBean != null && roomsBean.getDevices() != null) {
                deviceAll.addAll(roomsBean.getDevices());
            }
        }
        // size is reused here for the device pass, so it now counts devices, not rooms.
        size = deviceAll.size();
        for (int i = 0; i < size; i++) {
            PermissionJsonData.AreaBean.RoomsBean.DevicesBean devicesBean = deviceAll.get(i);
            if (devicesBean != null) {
                // These ids are compared with Device.getDeviceid by the filters. contains uses
                // equals, so an Integer id matches an equal Integer.
                deviceIds.add(devicesBean.getDeviceID());
            }
        }
        return deviceIds;
    }

    /**
     * 功能：获取有权限的设备
     */
    public static List<Integer> mGetHavePermissionsDeviceList(Project project) {
        // This is the same flattening as the overload above, but it reads the database-side
        // Project that mSetProject2 filters. The two copies hold the same logic, so a change to
        // the permission rules has to be made in both to keep memory and database in step.
        List<Integer> deviceIds = new ArrayList<Integer>();
        List<PermissionJsonData.AreaBean> areaAll = new ArrayList<PermissionJsonData.AreaBean>();//当前项目授权的所有区域
        List<PermissionJsonData.AreaBean.RoomsBean> roomAll = new ArrayList<PermissionJsonData.AreaBean.RoomsBean>();//当前项目授权情况所有房间
        List<PermissionJsonData.AreaBean.RoomsBean.DevicesBean> deviceAll = new ArrayList<PermissionJsonData.AreaBean.RoomsBean.DevicesBean>();//当前项目所有授权的设备
        if (project != null) {
            String customer_permission = project.getCustomer_permission();
            if (customer_permission != null) {
                PermissionJsonData permissionJsonData = gson.fromJson(customer_permission, PermissionJsonData.class);
                if (permissionJsonData != null) {
                    areaAll = permissionJsonData.getArea();
                }
            }
        }
        if (areaAll != null) {
            int size = areaAll.size();
            for (int i = 0; i < size; i++) {
                PermissionJsonData.AreaBean areaBean = areaAll.get(i);
                if (areaBean != null) {
                    List<PermissionJsonData.AreaBean.RoomsBean> rooms = areaBean.getRooms();
                    if (rooms != null) {
                        roomAll.addAll(rooms);
                    }
                }
            }
        }
        int size = roomAll.size();
        for (int i = 0; i < size; i++) {
            PermissionJsonData.AreaBean.RoomsBean roomsBean = roomAll.get(i);
            if (roomsBean != null && roomsBean.getDevices() != null) {
                deviceAll.addAll(roomsBean.getDevices());
            }
        }
        // Example: one area with a single room that lists devices 3 and 4 gives [3, 4]. A device
        // entry that is null adds nothing.
        size = deviceAll.size();
        for (int i = 0; i < size; i++) {
            PermissionJsonData.AreaBean.RoomsBean.DevicesBean devicesBean = deviceAll.get(i);
            if (devicesBean != null) {
                deviceIds.add(devicesBean.getDeviceID());
            }
        }
        // The result is never null. It is a fresh list on every call, so callers may change it.
        return deviceIds;
    }

    /**
     * 功能：修改设备类型
     */
    public static ProjectListResponse.Project mModifyDeviceType(ProjectListResponse.Project project) {
        // The counters are static and restart at 1 on every call, so floor and room ids run 1..n
        // in list order across the whole project. Room ids do not restart per floor: with two
        // rooms on the first floor and one on the second, the rooms get 1, 2 and 3.
        build_id = 1;
        floor_id = 1;
        room_id = 1;
        // A null project or floor list skips the walk. The counters have still been reset, and the
        // project is returned as it was.
        if (project != null && project.getFloors() != null) {
            System.currentTimeMillis();
            List<ProjectListResponse.Floor> floors = project.getFloors();
            // Null floors, rooms, functions and devices are not skipped here. Each room's
            // functions list and each device's type are used directly, so the tree is expected to
            // be fully populated. Null room and device lists are the only gaps that are handled.
            for (ProjectListResponse.Floor floor : floors) {
                List<ProjectListResponse.Room> rooms = floor.getRooms();
                // A null room list becomes an empty iterator. The floor still gets its id, and the
                // null is written back at the set below.
                Iterator<ProjectListResponse.Room> roomIterator = (rooms != null ? rooms : new ArrayList<ProjectListResponse.Room>()).iterator();
                // Floors are numbered in list order. With three floors the ids are 1, 2 and 3, and
                // floor_id ends at 4.
                floor.setFloorid(floor_id);//保存楼层id
                floor_id++;
                while (roomIterator.hasNext()) {
                    ProjectListResponse.Room room = roomIterator.next();
                    // Each room records the innerid and name of the floor whose list holds it.
                    room.setFloorinnerid(floor.getInnerid());
                    room.setFloorname(floor.getFloorname());
                    List<ProjectListResponse.Function> functions = room.getFunctions();
                    Iterator<ProjectListResponse.Function> functionIterator = functions.iterator();
                    room.setRoomid(room_id);//保存房间id
                    room_id++;
                    while (functionIterator.hasNext()) {
                        ProjectListResponse.Function function = functionIterator.next();
                        List<ProjectListResponse.Device> devices = function.getDevices();
                        // A null device list iterates an empty list, so the function keeps its
                        // null.
                        Iterator<ProjectListResponse.Device> deviceIterator = (devices != null ? devices : new ArrayList<ProjectListResponse.Device>()).iterator();
                        while (deviceIterator.hasNext()) {
                            ProjectListResponse.Device device = deviceIterator.next();
                            // The type rewrites run in this order and each sees the result of the
                            // one before. A device with issecuritydev "yes" and protocol 401 ends
                            // as "airsensor", and a "Clover" device flagged as security becomes
                            // "security" and so is not removed below.
                            if (device.getIssecuritydev() != null) {
                                // The match is exact and case sensitive, so only the text "yes"
                                // marks a device as security.
                                if (device.getIssecuritydev().equals("yes")) {
                                    device.setType("security");
                                }
                            }
                            // The protocol check comes after the security check, so it overrides a
                            // "security" type set just above.
                            if (device.getProtocolid() == 401) {
                                device.setType("airsensor");
                            }
                            // The type comparisons are case sensitive, so a type that differs from
                            // "dimming", "AC+FH+FV" or "Clover" in case is left as it is.
                            if (device.getType().equals("dimming")) {
                                device.setType("lighting");
                                // The type itself becomes "lighting", so the dimming information
                                // survives only as this flag.
                                device.setIsdimming(true);  //设置该设备为调光设备
                            }
                            // The type is first set to "heating", so the device stays "heating"
                            // when DP 52 is missing, empty or outside 0 to 3.
                            if (device.getType().equals("AC+FH+FV")) {
                                device.setType("heating");
                                // DP 52 is read as an Object and turned into text through
                                // toString. Any value type is accepted as long as its text parses
                                // as a number.
                                Object dpDataByDpID = device.getDpDataByDpID(52);
                                if (dpDataByDpID != null) {
                                    String state = dpDataByDpID.toString();
                                    if (state != null && state.length() > 0) {
                                        // The DP 52 mode is parsed as a double and truncated, so
                                        // "1" and "1.0" both give 1 (heating) and "2.9" gives 2.
                                        // Modes outside 0 to 3 leave the "heating" set just above.
                                        // A non-numeric value throws NumberFormatException, which
                                        // nothing here catches.
                                        int mode = (int) Double.parseDouble(state);
                                        // Modes 0 and 2 both give the same type string. Mode 1
                                        // sets again the "heating" type already in place.
                                        if (mode == 0) {
                                            device.setType("aricondition");
                                        } else if (mode == 1) {
                                            device.setType("heating");
                                        } else if (mode == 2) {
                                            device.setType("aricondition");
                                        } else if (mode == 3) {
                                            device.setType("freshair");
                                        }
                                    }
                                }
                            }
                            // Removal is checked last, after every rewrite, so only devices still
                            // typed "Clover" at this point are dropped from the function's list.
                            if (device.getType().equals("Clover")) {
                                deviceIterator.remove();
                            }
                        }
                        // The removals were made through this function's list, and the set stores
                        // that list back.
                        function.setDevices(devices);
                    }
                    room.setFunctions(functions);
                }
                floor.setRooms(rooms);
            }
            project.setFloors(floors);
        }
        // The same project that came in is returned, changed in place. A null input gives null.
        return project;
    }

    /**
     * 功能：将Project赋值
     */
    public static void mSetProject(final ProjectListResponse.Project project) {
        // The work runs on the pool thread. This method returns at once, and callers learn that it
        // has finished only through SaveProjectCompleteEvent, posted from that thread. The
        // project is changed in place, so the caller's object keeps changing after this returns.
        // The local database (read through DbTools) keeps the same project, copied as it came.
        mSetProject2(gson.fromJson(gson.toJson(project), Project.class));
        // The copy for mSetProject2 was serialized on the caller's thread before this task is
        // queued. The floor and room tags, status DPs, pruning and renumbering done below
        // therefore never reach the database copy.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With a null project the walk is skipped, but the two steps after it still run
                // and return null. MyApplication then receives null, and the event is still
                // posted.
                if (project != null) {
                    List<ProjectListResponse.Floor> floors = project.getFloors();
                    if (floors != null) {
                        for (ProjectListResponse.Floor floor : floors) {
                            if (floor != null) {
                                List<ProjectListResponse.Room> rooms = floor.getRooms();
                                if (rooms != null) {
                                    for (ProjectListResponse.Room room : rooms) {
                                        if (room != null) {
                                            List<ProjectListResponse.Function> functions = room.getFunctions();
                                            if (functions != null) {
                                                for (ProjectListResponse.Function function : functions) {
                                                    if (function != null) {
                                                        List<ProjectListResponse.Device> devices = function.getDevices();
                                                        // A null device list is swapped for an empty one, so
                                                        // a function without devices passes through
                                                        // unchanged.
                                                        for (ProjectListResponse.Device device : devices != null ? devices : new ArrayList<ProjectListResponse.Device>()) {
                                                            if (device != null) {
                                                                // The floor and room innerids go into both the new*
                                                                // fields and the *_innerid fields, so both pairs
                                                                // hold the same values.
                                                                device.setNewfloorid(floor.getInnerid());   //当前设备的楼层id
                                                                device.setNewroomid(room.getInnerid());    //当前设备的房间id
                                                                device.setFloor_innerid(floor.getInnerid());   //当前设备的楼层id
                                                                device.setRoom_innerid(room.getInnerid());    //当前设备的房间id
                                                                List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                                                // A device whose dplist is null gets no status DP
                                                                // here. getOnlineDpByDevice, by contrast, builds one
                                                                // for every device in the database copy.
                                                                if (dplist != null) {
                                                                    //生成虚拟在线状态的DP
                                                                    ProjectListResponse.DPBean dpBean = new ProjectListResponse.DPBean();
                                                                    // The new DP is linked to its device both by
                                                                    // deviceid and by the device's innerid.
                                                                    dpBean.setDeviceid(device.getDeviceid());
                                                                    dpBean.setDeviceinnerid(device.getInnerid());
                                                                    dpBean.setName("onlineStatus");
                                                                    // Fixed id, starting data and label list for the
                                                                    // virtual status DP. getOnlineDpByDevice builds the
                                                                    // same values, so the two must match.
                                                                    dpBean.setDpid(9000);
                                                                    dpBean.setData("2");
                                                                    List<String> list = new ArrayList<String>();
                                                                    list.add("掉线");
                                                                    list.add("在线");
                                                                    list.add("无效");
                                                                    // The three labels are stored as one JSON array
                                                                    // string, in the order they were added.
                                                                    dpBean.setText(gson.toJson(list));
                                                                    // The status DP is appended before permission
                                                                    // filtering, so devices that are removed later also
                                                                    // got one. Nothing checks for an existing DP 9000,
                                                                    // so running this twice on the same object appends a
                                                                    // second one.
                                                                    dplist.add(dpBean);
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
                    }
                }
                //处理完过滤的文件
                ProjectListResponse.Project newProject = mModifyDeviceType(mDeleteNoHavePermissionsDevice(project));
                // The project is set before the event is posted, so subscribers that read
                // MyApplication on the event find the new project.
                MyApplication.getInstances().setProject(newProject);
                // The event only ever carries "ok". If the task throws, no event is posted at all.
                EventBus.getDefault().post(new SaveProjectCompleteEvent("ok"));
            }
        });
    }


    /**
     * Fetches the current project again after a change was saved on the cloud and stores it
     * through mSetProject. The loading dialog the caller left open is closed either way; on
     * success the calling screen, when given, is finished.
     */
    public static void getSingleProjectDetails(final Dialog loadingDialog, final Activity activity) {
        // The request carries the project id and user guid stored by SPUtils. The token is sent as
        // a separate argument to the API call.
        GetSingleProjectRequest request = new GetSingleProjectRequest();
        request.setPc(new GetSingleProjectRequest.PcBean(SPUtils.getProjectId(MyApplication.context)));
        request.setCc(new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        // enqueue runs the call in the background. Retrofit on Android delivers the callbacks on
        // the main thread, where the dialog and the activity are touched.
        MyApplication.mibeeAPI.getSingleProject(request, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<ProjectListResponse>() {
                    @Override
                    public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                        // The dialog is closed before the body is checked, so it also closes when
                        // the server reports an error code.
                        dismiss(loadingDialog);
                        ProjectListResponse body = response.body();
                        // Success needs a body, errcode 0 and a non-null first msgbody entry. Any
                        // entries after the first are ignored.
                        if (body != null && body.getErrcode() == 0 && body.getMsgbody() != null
                                && body.getMsgbody().size() > 0 && body.getMsgbody().get(0) != null) {
                            // mSetProject returns before its pool work finishes, so the activity
                            // may finish while the project is still being processed and saved.
                            mSetProject(body.getMsgbody().get(0));
                            if (activity != null) {
                                activity.finish();
                            }
                        } else {
                            // Retrofit gives a null body for HTTP error statuses. In that case the
                            // plain message is shown; otherwise the server's errmsg follows after
                            // a colon.
                            String failed = MyApplication.context.getString(R.string.failedToRetrieveProject);
                            ToastUtils.showCenterLong(body == null ? failed : failed + ":" + body.getErrmsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                        dismiss(loadingDialog);
                        // Network and conversion failures go to NetUtils for the message. The
                        // activity stays open.
                        NetUtils.netReqEerrotToast(t);
                    }
                });
    }

    /**
     * Closes the dialog, doing nothing when the dialog is null or no longer showing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 功能：将Project赋值
     */
    public static void mSetProject2(final Project project) {
        // Timing starts at the call, so the logged duration includes any time the task spends
        // waiting in the pool queue.
        final long oldtime = System.currentTimeMillis();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null project does nothing, and no log line is written.
                if (project != null) {
                    // For level 3 this single pass sets the parent innerids, drops devices without
                    // permission and rewrites the types. Other levels take the branch below, which
                    // does the same but drops nothing.
                    if (project.getCustomer_level() == 3) {
                        // For a level 3 account, devices are checked against this list. The list
                        // is empty when there is no customer_permission, so then every non-null
                        // device is removed.
                        List<Integer> deviceIds = mGetHavePermissionsDeviceList(project);
                        List<Floor> floors = project.getFloors();
                        // A null floor list is replaced by an empty one for the loop, and the set
                        // at the end of this branch then stores the null back.
                        for (Floor floor : floors != null ? floors : new ArrayList<Floor>()) {
                            if (floor != null) {
                                // Every floor, room, function and device gets the project innerid,
                                // and each child also gets the innerids of its parents. These
                                // links tie the rows together once the tree is flattened into
                                // separate tables.
                                floor.setProjectinnerid(project.getInnerid());
                                List<Room> rooms = floor.getRooms();
                                if (rooms != null) {
                                    for (Room room : rooms) {
                                        if (room != null) {
                                            room.setProjectinnerid(project.getInnerid());
                                            room.setFloorinnerid(floor.getInnerid());
                                            List<Function> functions = room.getFunctions();
                                            if (functions != null) {
                                                for (Function function : functions) {
                                                    if (function != null) {
                                                        function.setProjectinnerid(project.getInnerid());
                                                        function.setFloorinnerid(floor.getInnerid());
                                                        function.setRoominnerid(room.getInnerid());
                                                        List<Device> devices = function.getDevices();
                                                        if (devices != null) {
                                                            // An explicit Iterator allows devices to be removed
                                                            // during the walk without a
                                                            // ConcurrentModificationException.
                                                            Iterator<Device> iterator = devices.iterator();
                                                            while (iterator.hasNext()) {
                                                                Device device = iterator.next();
                                                                if (device != null) {
                                                                    // Parent innerids are set before the permission
                                                                    // check, so removed devices get them as well. Only
                                                                    // kept devices reach the database.
                                                                    device.setProjectinnerid(project.getInnerid());
                                                                    device.setFloorinnerid(floor.getInnerid());
                                                                    device.setRoominnerid(room.getInnerid());
                                                                    if (!deviceIds.contains(device.getDeviceid())) {
                                                                        iterator.remove();
                                                                    } else {
                                                                        // The security check, protocol override and DP 52
                                                                        // mapping below follow the same order and rules as
                                                                        // in mModifyDeviceType.
                                                                        if (device.getIssecuritydev() != null) {
                                                                            if (device.getIssecuritydev().equals("yes")) {
                                                                                device.setType("security");
                                                                            }
                                                                        }
                                                                        if (device.getProtocolid() == 401) {
                                                                            device.setType("airsensor");
                                                                        }
                                                                        // On this path "dimming" becomes "lighting" with no
                                                                        // dimming flag, and "Clover" devices are not
                                                                        // removed, unlike in mModifyDeviceType.
                                                                        if (device.getType().equals("dimming")) {
                                                                            device.setType("lighting");
                                                                        }
                                                                        if (device.getType().equals("AC+FH+FV")) {
                                                                            device.setType("heating");
                                                                            Object dpDataByDpID = device.getDpDataByDpID(52);
                                                                            if (dpDataByDpID != null) {
                                                                                String state = dpDataByDpID.toString();
                                                                                if (state != null && state.length() > 0) {
                                                                                    int mode = (int) Double.parseDouble(state);
                                                                                    if (mode == 0) {
                                                                                        device.setType("aricondition");
                                                                                    } else if (mode == 1) {
                                                                                        device.setType("heating");
                                                                                    } else if (mode == 2) {
                                                                                        device.setType("aricondition");
                                                                                    } else if (mode == 3) {
                                                                                        device.setType("freshair");
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                        List<DPBean> dplist = device.getDplist();
                                                                        if (dplist != null) {
                                                                            for (DPBean dpBean : dplist) {
                                                                                if (dpBean != null) {
                                                                                    // Each DP is stamped with its device's id so that,
                                                                                    // in the flat DP table, the rows can still be
                                                                                    // matched to their device.
                                                                                    dpBean.setDeviceid(device.getDeviceid());
                                                                                }
                                                                            }
                                                                        }
                                                                        // The list is stored back even when it is null,
                                                                        // unlike the other branch, where the set sits inside
                                                                        // the null check.
                                                                        device.setDplist(dplist);
                                                                    }
                                                                }
                                                            }
                                                            function.setDevices(devices);
                                                        }
                                                    }
                                                }
                                                room.setFunctions(functions);
                                            }
                                        }
                                    }
                                    floor.setRooms(rooms);
                                }
                            }
                        }
                        project.setFloors(floors);
                    } else {
                        // Accounts at any level other than 3 keep every device. Only the tagging,
                        // the type rewrite and the DP stamping run.
                        List<Floor> floors = project.getFloors();
                        for (Floor floor : floors != null ? floors : new ArrayList<Floor>()) {
                            if (floor != null) {
                                floor.setProjectinnerid(project.getInnerid());
                                List<Room> rooms = floor.getRooms();
                                if (rooms != null) {
                                    for (Room room : rooms) {
                                        if (room != null) {
                                            room.setProjectinnerid(project.getInnerid());
                                            room.setFloorinnerid(floor.getInnerid());
                                            List<Function> functions = room.getFunctions();
                                            if (functions != null) {
                                                for (Function function : functions) {
                                                    if (function != null) {
                                                        function.setProjectinnerid(project.getInnerid());
                                                        function.setFloorinnerid(floor.getInnerid());
                                                        function.setRoominnerid(room.getInnerid());
                                                        List<Device> devices = function.getDevices();
                                                        if (devices != null) {
                                                            // A for-each loop is enough on this path because no
                                                            // device is removed.
                                                            for (Device device : devices) {
                                                                if (device != null) {
                                                                    device.setProjectinnerid(project.getInnerid());
                                                                    device.setFloorinnerid(floor.getInnerid());
                                                                    device.setRoominnerid(room.getInnerid());
                                                                    if (device.getIssecuritydev() != null) {
                                                                        if (device.getIssecuritydev().equals("yes")) {
                                                                            device.setType("security");
                                                                        }
                                                                    }
                                                                    if (device.getProtocolid() == 401) {
                                                                        device.setType("airsensor");
                                                                    }
                                                                    if (device.getType().equals("dimming")) {
                                                                        device.setType("lighting");
                                                                    }
                                                                    if (device.getType().equals("AC+FH+FV")) {
                                                                        device.setType("heating");
                                                                        Object dpDataByDpID = device.getDpDataByDpID(52);
                                                                        if (dpDataByDpID != null) {
                                                                            String state = dpDataByDpID.toString();
                                                                            if (state != null && state.length() > 0) {
                                                                                int mode = (int) Double.parseDouble(state);
                                                                                if (mode == 0) {
                                                                                    device.setType("aricondition");
                                                                                } else if (mode == 1) {
                                                                                    device.setType("heating");
                                                                                } else if (mode == 2) {
                                                                                    device.setType("aricondition");
                                                                                } else if (mode == 3) {
                                                                                    device.setType("freshair");
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    List<DPBean> dplist = device.getDplist();
                                                                    if (dplist != null) {
                                                                        for (DPBean dpBean : dplist) {
                                                                            if (dpBean != null) {
                                                                                dpBean.setDeviceid(device.getDeviceid());
                                                                            }
                                                                        }
                                                                        device.setDplist(dplist);
                                                                    }
                                                                }
                                                            }
                                                            function.setDevices(devices);
                                                        }
                                                    }
                                                }
                                                room.setFunctions(functions);
                                            }
                                        }
                                    }
                                    floor.setRooms(rooms);
                                }
                            }
                        }
                        // After either branch the tree holds only kept devices, so every list
                        // flattened from it below covers the same devices.
                        project.setFloors(floors);
                    }
                    //获取楼层
                    List<Floor> floorList = project.getFloors();
                    //获取房间
                    List<Room> roomList = getRoomByFloor(floorList);
                    //获取功能
                    List<Function> functionList = getFunctionByRoom(roomList);
                    //获取设备
                    List<Device> deviceList = getDeviceByFunction(functionList);
                    //获取Dp
                    List<DPBean> dpBeanList = getDpByDevice(deviceList);
                    //生成虚拟在线状态的DP
                    List<DPBean> dpBeanVirtualList = getOnlineDpByDevice(deviceList);
                    // Each save clears its whole table before writing, so the database only ever
                    // holds the last saved project. The tables are written one after another, so a
                    // failure part way leaves the earlier tables already replaced.
                    saveProjectToDatabase(project);
                    // Tables are written parent first: the project, then floors, rooms, functions,
                    // devices and DPs.
                    saveFloorToDatabase(floorList);
                    // The room, function, device and DP lists come from helpers that always return
                    // a list, so these tables are always cleared and rewritten. Only the floor
                    // table depends on getFloors being non-null.
                    saveRoomToDatabase(roomList);
                    saveFunctionToDatabase(functionList);
                    saveDeviceYoDatabase(deviceList);
                    // The stored DPs and the virtual status DPs are both built from the kept
                    // devices. The database therefore gets one status DP per kept device,
                    // alongside that device's own DPs.
                    saveDpToDatabase(dpBeanList, dpBeanVirtualList);
                    // The logged figure covers both the filtering and all six table writes.
                    Log.e(TAG, (System.currentTimeMillis() - oldtime) + "数据库耗时耗时");
                }
            }
        });
    }

    /**
     * 功能：将dp保存到数据库
     */
    private static void saveDpToDatabase(List<DPBean> dpBeanList, List<DPBean> dpBeanVirtualList) {
        // The virtual DPs are appended to the passed list, so the caller's dpBeanList is changed.
        // If dpBeanList is null the DP table is left as it was. In this class both lists come from
        // helpers that never return null.
        if (dpBeanList != null && dpBeanVirtualList != null) {
            // The virtual DPs are appended after the real ones, so in the saved list each device's
            // own DPs come before the status DPs.
            dpBeanList.addAll(dpBeanVirtualList);
        }
        if (dpBeanList != null) {
            // deleteAll runs outside the saveInTx transaction, so an exception during the save
            // leaves this table empty. The same holds for every save method below.
            MyApplication.getInstances().getDaoSession().getDPBeanDao().deleteAll();
            // saveInTx writes the whole list in a single transaction. Because deleteAll has just
            // emptied the table, every row is written as new.
            MyApplication.getInstances().getDaoSession().getDPBeanDao().saveInTx(dpBeanList);
        }
    }

    /**
     * 功能：将Device保存到数据库
     */
    private static void saveDeviceYoDatabase(List<Device> devices) {
        // A null list leaves the old device table in place. In this class the list always comes
        // from getDeviceByFunction, which never returns null.
        if (devices != null) {
            MyApplication.getInstances().getDaoSession().getDeviceDao().deleteAll();
            MyApplication.getInstances().getDaoSession().getDeviceDao().saveInTx(devices);
        }
    }

    /**
     * 功能：将Function保存到数据库
     */
    private static void saveFunctionToDatabase(List<Function> functionList) {
        if (functionList != null) {
            MyApplication.getInstances().getDaoSession().getFunctionDao().deleteAll();
            MyApplication.getInstances().getDaoSession().getFunctionDao().saveInTx(functionList);
        }
    }

    /**
     * 功能：将Room保存到数据库
     */
    private static void saveRoomToDatabase(List<Room> roomList) {
        if (roomList != null) {
            MyApplication.getInstances().getDaoSession().getRoomDao().deleteAll();
            MyApplication.getInstances().getDaoSession().getRoomDao().saveInTx(roomList);
        }
    }

    /**
     * 功能：将Floor保存到数据库
     */
    private static void saveFloorToDatabase(List<Floor> floorList) {
        // When the project has no floor list, the floor table keeps the previous project's rows,
        // while the tables written after it are emptied.
        if (floorList != null) {
            MyApplication.getInstances().getDaoSession().getFloorDao().deleteAll();
            MyApplication.getInstances().getDaoSession().getFloorDao().saveInTx(floorList);
        }
    }

    /**
     * 功能：将Project保存到数据库
     */
    private static void saveProjectToDatabase(Project project) {
        // The project table holds at most this one row after the save, since every row is deleted
        // first.
        if (project != null) {
            MyApplication.getInstances().getDaoSession().getProjectDao().deleteAll();
            MyApplication.getInstances().getDaoSession().getProjectDao().saveInTx(project);
        }
    }

    /**
     * 功能：静态创建Dp
     */
    private static List<DPBean> getOnlineDpByDevice(List<Device> deviceList) {
        // Builds one status DP per device, with the same fixed values as in mSetProject.
        List<DPBean> dpBeanList = new ArrayList<DPBean>();
        // A null or empty device list gives an empty result, never null.
        if (deviceList != null) {
            int size = deviceList.size();
            for (int i = 0; i < size; i++) {
                Device device = deviceList.get(i);
                // Each device gets its own DP and its own label list, so no two DPs share a list
                // object.
                DPBean dpBean = new DPBean();
                // The DP is linked to its device by deviceid and by innerid, the same pair
                // mSetProject sets.
                dpBean.setDeviceid(device.getDeviceid());
                dpBean.setDeviceinnerid(device.getInnerid());
                dpBean.setName("onlineStatus");
                dpBean.setDpid(9000);
                dpBean.setData("2");
                List<String> list = new ArrayList<String>();
                list.add("掉线");
                list.add("在线");
                list.add("无效");
                dpBean.setText(gson.toJson(list));
                dpBeanList.add(dpBean);
            }
        }
        return dpBeanList;
    }

    /**
     * 功能：获取Dp
     */
    private static List<DPBean> getDpByDevice(List<Device> deviceList) {
        // The DPs are gathered in device order. The DPBean objects themselves are collected, so
        // the deviceid stamped on them in mSetProject2 is what gets saved.
        List<DPBean> dpBeanList = new ArrayList<DPBean>();
        if (deviceList != null) {
            int size = deviceList.size();
            for (int i = 0; i < size; i++) {
                Device device = deviceList.get(i);
                if (device != null) {
                    List<DPBean> dplist = device.getDplist();
                    if (dplist != null) {
                        dpBeanList.addAll(dplist);
                    }
                }
            }
        }
        return dpBeanList;
    }

    /**
     * 功能：获取设备
     */
    private static List<Device> getDeviceByFunction(List<Function> functionList) {
        // The devices are flattened one level from the functions, in function order. Null
        // functions and null device lists add nothing, but a null device inside a list is kept.
        List<Device> deviceList = new ArrayList<Device>();
        if (functionList != null) {
            int size = functionList.size();
            for (int i = 0; i < size; i++) {
                Function function = functionList.get(i);
                if (function != null) {
                    List<Device> devices = function.getDevices();
                    if (devices != null) {
                        deviceList.addAll(devices);
                    }
                }
            }
        }
        return deviceList;
    }

    /**
     * 功能：获取功能
     */
    private static List<Function> getFunctionByRoom(List<Room> roomList) {
        // The functions are flattened from the rooms, in room order. Null rooms and null function
        // lists are skipped.
        List<Function> functionList = new ArrayList<Function>();
        if (roomList != null) {
            int size = roomList.size();
            for (int i = 0; i < size; i++) {
                Room room = roomList.get(i);
                if (room != null) {
                    List<Function> functions = room.getFunctions();
                    if (functions != null) {
                        functionList.addAll(functions);
                    }
                }
            }
        }
        return functionList;
    }

    /**
     * 功能：获取房间
     */
    private static List<Room> getRoomByFloor(List<Floor> floorList) {
        // The rooms are flattened from the floors, in floor order. A null floor list gives an
        // empty list, so the room table is cleared when saved.
        List<Room> roomList = new ArrayList<Room>();
        if (floorList != null) {
            int size = floorList.size();
            for (int i = 0; i < size; i++) {
                Floor floor = floorList.get(i);
                if (floor != null) {
                    List<Room> rooms = floor.getRooms();
                    if (rooms != null) {
                        roomList.addAll(rooms);
                    }
                }
            }
        }
        return roomList;
    }

    /**
     * 功能：过滤文件
     */
    public static ProjectListResponse.Project mDeleteNoHaveScene(ProjectListResponse.Project project) {
        // A scene text that Gson cannot parse is swallowed and leaves sceneText null. The project
        // is then returned unchanged and no file is written.
        DownloadScene sceneText = null;
        // A null project or scene text leaves sceneText null, and the method then returns without
        // writing anything.
        if (project != null) {
            String scenetext = project.getScenetext();
            if (scenetext != null) {
                try {
                    sceneText = gson.fromJson(scenetext, DownloadScene.class);
                } catch (Exception e) {

                }
            }
        }
        // For accounts below level 3, or when no permission text exists, the scenes are not
        // filtered but are still written back and saved below.
        if (project != null && sceneText != null) {
            Log.e(TAG, "子账号权限等级" + project.getCustomer_level());
            if (project.getCustomer_level() == 3) {  //是子账号
                String customer_permission = project.getCustomer_permission();
                if (customer_permission != null) {
                    // Unlike the scene text, the permission JSON is parsed outside any try, so a
                    // malformed value throws out of this method.
                    PermissionJsonData permissionJsonData = gson.fromJson(customer_permission, PermissionJsonData.class);
                    if (permissionJsonData != null) {
                        // Scenes are filtered by owner only when sharescene is 0. Any other value
                        // keeps every scene.
                        if (permissionJsonData.getSharescene() == 0) {//不可观看主账号的场景
                            // Only scenes whose moduser equals the stored user name survive. If
                            // the user name is null, equals returns false and every non-null scene
                            // is removed. Null entries are kept.
                            String userName = SPUtils.getUserName(MyApplication.context);
                            // The scene list is pruned in place through the iterator, and the set
                            // below stores that list back on sceneText.
                            List<DownloadScene.PorfileBean> porfile = sceneText.getPorfile();
                            if (porfile != null) {
                                Iterator<DownloadScene.PorfileBean> iterator = porfile.iterator();
                                while (iterator.hasNext()) {
                                    DownloadScene.PorfileBean porfileBean = iterator.next();
                                    if (porfileBean != null) {
                                        if (!porfileBean.getModuser().equals(userName)) {   //如果不是自己的场景就移除
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            // This runs even when porfile is null, storing the null back.
                            sceneText.setPorfile(porfile);
                        }
                    }
                }
            }
        }
        //设置返回值
        if (sceneText != null) {
            // The project is checked again here because sceneText could only be non-null when the
            // project was non-null.
            if (project != null) {
                // The text is written back even when nothing was filtered. It always passes
                // through a Gson round trip, which keeps only the fields DownloadScene maps.
                project.setScenetext(gson.toJson(sceneText));
            }
        }

        // The file is written for every account level whenever the scene text parsed, not just
        // when scenes were filtered.
        if (sceneText != null) {
            // The same JSON is also saved to SceneConfig.json through FileUtils.
            FileUtils.saveJsonToAppFile(MyApplication.context, "SceneConfig.json", gson.toJson(sceneText));
        }
        // The same project instance is returned, with its scene text replaced when that text
        // parsed.
        return project;
    }

    /**
     * 功能：过滤文件
     */
    public static ProjectListResponse.Project mDeleteNoHaveSchedule(ProjectListResponse.Project project) {
        // schedule stays null when the project or its schedule text is null, or when the text does
        // not parse.
        Schedule schedule = null;
        if (project != null) {
            String scheduletext = project.getScheduletext();
            if (scheduletext != null) {
                try {
                    // A parse failure is swallowed as in mDeleteNoHaveScene, and the project is
                    // then returned unchanged.
                    schedule = gson.fromJson(scheduletext, Schedule.class);
                } catch (Exception e) {

                }
            }
        }
        // The level and permission checks mirror mDeleteNoHaveScene, but they read shareschedule
        // instead of sharescene.
        if (project != null && schedule != null) {
            Log.e(TAG, "子账号权限等级" + project.getCustomer_level());
            if (project.getCustomer_level() == 3) {  //是子账号
                String customer_permission = project.getCustomer_permission();
                if (customer_permission != null) {
                    // As in mDeleteNoHaveScene, this parse is outside any try, so a malformed
                    // permission text throws out of the method.
                    PermissionJsonData permissionJsonData = gson.fromJson(customer_permission, PermissionJsonData.class);
                    if (permissionJsonData != null) {
                        // A sharing flag of 0 keeps only the sub-account's own schedules. Any
                        // other value keeps them all.
                        if (permissionJsonData.getShareschedule() == 0) {//不可观看主账号的定时
                            // The user name is read from SPUtils once for the whole loop. Each
                            // schedule's moduser is compared to it exactly.
                            String userName = SPUtils.getUserName(MyApplication.context);
                            List<Schedule.PorfileBean> porfile = schedule.getPorfile();
                            if (porfile != null) {
                                Iterator<Schedule.PorfileBean> iterator = porfile.iterator();
                                while (iterator.hasNext()) {
                                    Schedule.PorfileBean porfileBean = iterator.next();
                                    if (porfileBean != null) {
                                        // Same rule as for scenes: moduser must equal the stored
                                        // user name, and null entries stay.
                                        if (!porfileBean.getModuser().equals(userName)) {   //如果不是自己的定时就移除
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            // The pruned list is stored back on the schedule, or null when the
                            // schedule had no list.
                            schedule.setPorfile(porfile);
                        }
                    }
                }
            }
        }
        //设置返回值
        if (schedule != null) {
            if (project != null) {
                // Written back after a Gson round trip, as for scenes. Unlike scenes, no file is
                // saved for schedules.
                project.setScheduletext(gson.toJson(schedule));
            }
        }
        // The same project instance is returned. Only its schedule text can have changed.
        return project;
    }
}
