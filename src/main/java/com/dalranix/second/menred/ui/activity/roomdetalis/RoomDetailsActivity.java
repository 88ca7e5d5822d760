/*
 * Shows one room's devices grouped by kind, along with the room's environment readings and scenes.
 * The floor and room are found by the inner ids from the launching intent, looked up in the
 * application's cached project. refreshUIByLastData rebuilds everything in order: it fills the
 * static devices list, sorts the devices into per-type lists, and builds the top type tabs and one
 * fragment per present type in the same order. It then shows the fragment whose type equals
 * mDeviceType. Readings come back from a Retrofit call, while scenes are requested through
 * MQClient and arrive as an EventBus message that a Handler turns into the scene list.
 */
package com.dalranix.second.menred.ui.activity.roomdetalis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.SensorPressureTag;
import com.dalranix.second.menred.adapter.RoomDetailsSceneNameAdapter;
import com.dalranix.second.menred.adapter.device.TopTypeAdapter3;
import com.dalranix.second.menred.adapterdata.TopTypeData;
import com.dalranix.second.menred.dialog.MakeSureOpenSceneDialog;
import com.dalranix.second.menred.dialog.RoomDetailsDialog;
import com.dalranix.second.menred.dialog.RoomDetailsDialog2;
import com.dalranix.second.menred.entity.RoomDetailStatus;
import com.dalranix.second.menred.entity.host.GetRoomSceneResponse;
import com.dalranix.second.menred.entity.mibee.PerformScene;
import com.dalranix.second.menred.entity.request.GetRoomDetailsInfoRequest;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.GetRoomDetailsInfoReponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.SaveProjectCompleteEvent;
import com.dalranix.second.menred.listener.SceneNameAdapterListener;
import com.dalranix.second.menred.listener.TopTypeAdapterListener;
import com.dalranix.second.menred.my.timing.RoomAddSceneActivity;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllAirSwitchFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllAnFangFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllChuShiFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllChuangLianFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllCinemaFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllDengGuangFragment2;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllDiNuanFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllHeatPumpFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllKongTiaoFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllMenSuoFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllMrdqlgCenterFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllMrdqlgRoomFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllPinZhiChuanGanQiFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllSensorFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllXinFengFragment;
import com.dalranix.second.menred.ui.fragment.roomdetails.AllYinYueFragment;
import com.dalranix.second.menred.util.LogTools;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomDetailsActivity extends BaseActiivty implements View.OnClickListener {
    /**
     * Static, so every instance and any other class reading RoomDetailsActivity.devices sees the
     * same list. It is cleared and refilled with the current room's devices on each refresh.
     */
    public static List<ProjectListResponse.Device> devices = new ArrayList<>();
    View relativeLayout_back;
    View right;
    TextView title;
    View title_parent;
    View top_scene_parent;
    String TAG = RoomDetailsActivity.class.getSimpleName();

    TextView wendu;
    TextView shidu;
    TextView pm2;
    TextView co2;
    ImageView image_fen_ge_dian;
    ImageView image_fen_ge_dian2;

    RecyclerView chang_jing_recycler_view;
    RecyclerView device_type_recycler_view;
    ViewPager function_fragment_view_pager;
    FrameLayout frame_layout;

    /**
     * Index i here matches entry i of functiontypelist and of the top tab list, because
     * getFragmentList walks getRightFunction's output in the same order. showFragment(position)
     * and the tab listener depend on this alignment.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> functiontypelist = new ArrayList<>();

    List<ProjectListResponse.Device> airconditionlist = new ArrayList<>();
    List<ProjectListResponse.Device> heatinglist = new ArrayList<>();
    List<ProjectListResponse.Device> freshairlist = new ArrayList<>();
    List<ProjectListResponse.Device> lightinglist = new ArrayList<>();
    List<ProjectListResponse.Device> dimminglist = new ArrayList<>();
    List<ProjectListResponse.Device> curtainlist = new ArrayList<>();
    List<ProjectListResponse.Device> smartlocklist = new ArrayList<>();
    //多媒体
    List<ProjectListResponse.Device> multimedialist = new ArrayList<>();
    List<ProjectListResponse.Device> airboxlist = new ArrayList<>();
    List<ProjectListResponse.Device> securitylist = new ArrayList<>();
    //除湿机
    List<ProjectListResponse.Device> dehumilist = new ArrayList<>();
    /**
     * Overwritten with each entry while the room details response is parsed, so it holds only the
     * last entry read.
     */
    RoomDetailStatus roomDetailStatus;
    /**
     * Kept between refreshes. setRoomName updates it only when a floor was found, so an earlier
     * value can stay in the title.
     */
    String floorName;

    String roomName;
    TopTypeAdapter3 topTypeAdapter;
    List<TopTypeData> topTypeDataList;
    RoomDetailsSceneNameAdapter sceneNameAdapter;
    List<DownloadScene.PorfileBean> porfileBeanList;
    /**
     * Both ids come from the launching intent. roominnerid is replaced when another room is picked
     * in the room dialog.
     */
    String floorinnerid;
    String roominnerid;
    ProjectListResponse.Floor floor;
    ProjectListResponse.Room mCurrentRoom;
    /**
     * The device type whose tab is selected and whose fragment is shown. It starts from the
     * intent's "DeviceType" extra and is reset to the first device's type when the room changes.
     */
    String mDeviceType;

    //热泵
    List<ProjectListResponse.Device> heatpumplist = new ArrayList<>();
    //空开
    List<ProjectListResponse.Device> air_switch_list = new ArrayList<>();
    //mrdqlg 中心设备
    List<ProjectListResponse.Device> mrdqlg_list = new ArrayList<>();
    //mrdqlg 房间设备
    List<ProjectListResponse.Device> mrdqlg_room_list = new ArrayList<>();
    //影院
    List<ProjectListResponse.Device> cinema_list = new ArrayList<>();
    //传感器
    List<ProjectListResponse.Device> sensor_list = new ArrayList<>();

    /**
     * Label prefixes for the temperature and humidity readings, loaded once in initData before any
     * refresh can use them.
     */
    private String environmentTemperature2;//环境温度
    private String humidity2;//湿度
    View message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_fragment_room_details);

        // Registered for the activity's whole life and unregistered only in onDestroy, so events
        // can arrive while the activity is stopped. receiveSaveProjectCompleteEvent therefore
        // checks isStateSaved.
        EventBus.getDefault().register(this);

        // Must run before refreshUIByLastData, whose asynchronous room details callback prefixes
        // readings with these labels.
        initData();

        wendu = findViewById(R.id.wendu);
        shidu = findViewById(R.id.shidu);
        pm2 = findViewById(R.id.pm2);
        co2 = findViewById(R.id.co2);
        image_fen_ge_dian = findViewById(R.id.image_fen_ge_dian);
        image_fen_ge_dian2 = findViewById(R.id.image_fen_ge_dian2);
        frame_layout = findViewById(R.id.frame_layout);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        message = findViewById(R.id.message);
        message.setOnClickListener(this);

        chang_jing_recycler_view = findViewById(R.id.chang_jing_recycler_view);
        chang_jing_recycler_view.setLayoutManager(new LinearLayoutManager(MyApplication.context, LinearLayoutManager.HORIZONTAL, false));

        device_type_recycler_view = findViewById(R.id.device_type_recycler_view);
        device_type_recycler_view.setLayoutManager(new LinearLayoutManager(MyApplication.context, LinearLayoutManager.HORIZONTAL, false));

        function_fragment_view_pager = findViewById(R.id.function_fragment_view_pager);

        title = findViewById(R.id.title);
        title.setOnClickListener(this);

        title_parent = findViewById(R.id.title_parent);
        title_parent.setOnClickListener(this);

        top_scene_parent = findViewById(R.id.top_scene_parent);

        right = findViewById(R.id.right);
        right.setOnClickListener(this);

        // These ids must be read before the first refresh, which depends on them. Each is null if
        // its extra is missing.
        floorinnerid = getIntent().getStringExtra("FloorInnerID");
        roominnerid = getIntent().getStringExtra("RoomInnerID");
        mDeviceType = getIntent().getStringExtra("DeviceType");

        // isFromOnCreate is true here, so the scene strip visibility is decided.
        // needResetDeviceType is false, so the intent's device type decides which tab opens.
        refreshUIByLastData(false, true);

    }

    /**
     * Sends the request and returns without a result. The reply comes back as a
     * RabbitMQReceiveMessageEvent containing "db_getRoomScene", which receiveRabbitMQMessageEvent
     * passes to the handler, and the handler feeds it to setSceneAdapter.
     */
    private void getSceneData() {
        GetRoomSceneResponse getRoomSceneResponse = new GetRoomSceneResponse();
        getRoomSceneResponse.setDb_getRoomScene(new GetRoomSceneResponse.DpGetRoomScene(roominnerid));
        String sence = gson.toJson(getRoomSceneResponse);
        MQClient.getInstance().sendMessage(sence);
    }

    /**
     * 读取环境温度和湿度的文字资源
     */
    private void initData() {
        environmentTemperature2 = MyApplication.context.getString(R.string.ambientTemp2);
        humidity2 = MyApplication.context.getString(R.string.humidity2);
    }


    /**
     * 根据设备隐藏topScene的View
     */
    private void hiddenTopScene() {

        // The scene strip is hidden when containsWIFIFreshAIr finds a matching device in the
        // static list. refreshUIByLastData calls this only on create or after a room change.
        if (containsWIFIFreshAIr()) {
            top_scene_parent.setVisibility(View.GONE);
        } else {
            top_scene_parent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 集合中包含WIFI新风
     *
     * @return
     */
    private boolean containsWIFIFreshAIr() {
        // Reads the shared static list that getDeviceList has just filled. Null entries are
        // skipped, and the scan returns true at the first device whose protocol id is 76; an empty
        // or null list gives false.
        final List<ProjectListResponse.Device> currentDevices = devices;
        if (currentDevices != null) {
            int currentDeviceSize = currentDevices.size();
            for (int i = 0; i < currentDeviceSize; i++) {
                ProjectListResponse.Device device = currentDevices.get(i);
                if (device != null) {
                    int protocolid = device.getProtocolid();
                    if (protocolid == 76) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * 设置房间名字
     */
    private void setRoomName() {
        // Both names are fields, so a floor or room that isn't found leaves the previous name in
        // place rather than clearing it. For example, floor "1F" and room "Kitchen" give the title
        // "1FKitchen", joined with no separator.
        if (floor != null) {
            floorName = floor.getFloorname();
        }

        if (mCurrentRoom != null) {
            roomName = mCurrentRoom.getRoomname();
        }

        if (floorName != null && roomName != null) {
            title.setText(floorName + roomName);
        } else if (roomName != null) {
            title.setText(roomName);
        } else {
            title.setText(R.string.unknownRoom);
        }

    }

    /**
     * @获取当前房间的所有的设备
     */
    private void getDeviceList() {
        // Clearing first keeps devices from earlier refreshes out of the list. With no current
        // room the list stays empty, and every later step then produces no tabs and no fragments.
        devices.clear();
        if (mCurrentRoom != null) {
            devices.addAll(mCurrentRoom.getAllDevice());
        }
    }

    /**
     * 隐藏温度、湿度、PM2.5和CO2的显示
     */
    private void setAllGone() {
        // Runs just before getRooomDetails, so a reading becomes visible only if the new response
        // carries its tag. The two separator images follow humidity and PM2.5 respectively.
        wendu.setVisibility(View.GONE);
        shidu.setVisibility(View.GONE);
        pm2.setVisibility(View.GONE);
        co2.setVisibility(View.GONE);
        image_fen_ge_dian.setVisibility(View.GONE);
        image_fen_ge_dian2.setVisibility(View.GONE);
    }

    /**
     * @根据功能分类设备
     */
    private void getDeviceByFunction() {
        // Each device must have a non-null type and newroomid, since equals is called on both. A
        // device lands in at most one list, because the first matching branch wins.
        if (devices == null) {
            return;
        }

        // Clearing keeps a refresh from appending to the previous room's lists.
        airconditionlist.clear();
        heatinglist.clear();
        freshairlist.clear();
        lightinglist.clear();
        curtainlist.clear();
        multimedialist.clear();
        smartlocklist.clear();
        securitylist.clear();
        airboxlist.clear();
        dehumilist.clear();
        heatpumplist.clear();
        air_switch_list.clear();
        mrdqlg_list.clear();
        mrdqlg_room_list.clear();
        cinema_list.clear();
        sensor_list.clear();

        for (ProjectListResponse.Device device : devices) {
            // A device counts only when its newroomid equals the current roominnerid, even though
            // it came from the current room's device list. The type strings must match those in
            // getRightFunction and getFragmentList exactly.
            if (device.getType().equals("aricondition") && device.getNewroomid().equals(roominnerid)) {
                airconditionlist.add(device);
            } else if (device.getType().equals("heating") && device.getNewroomid().equals(roominnerid)) {
                heatinglist.add(device);
            } else if (device.getType().equals("freshair") && device.getNewroomid().equals(roominnerid)) {
                freshairlist.add(device);
            } else if (device.getType().equals("lighting") && device.getNewroomid().equals(roominnerid)) {
                lightinglist.add(device);
            } else if (device.getType().equals("curtain") && device.getNewroomid().equals(roominnerid)) {
                curtainlist.add(device);
            } else if (device.getType().equals("multimedia") && device.getNewroomid().equals(roominnerid)) {
                multimedialist.add(device);
            } else if (device.getType().equals("smartlock") && device.getNewroomid().equals(roominnerid)) {
                smartlocklist.add(device);
            } else if (device.getType().equals("airsensor") && device.getNewroomid().equals(roominnerid)) {
                airboxlist.add(device);
            } else if (device.getType().equals("security") && device.getNewroomid().equals(roominnerid)) {
                securitylist.add(device);
            } else if (device.getType().equals("dehumi") && device.getNewroomid().equals(roominnerid)&&Tools.showDeviceByParent(device.getDeviceid())) {
                //2.给dehumilist赋值
                dehumilist.add(device);
            }else if (device.getType().equals("heatpump") && device.getNewroomid().equals(roominnerid)&&Tools.showDeviceByParent(device.getDeviceid())) {
                // Dehumidifier and heat pump devices must also pass Tools.showDeviceByParent on
                // their device id. One that fails falls through to the later branches, none of
                // which match its type, so it is left out entirely.
                heatpumplist.add(device);
            } else if (device.getType().equals("acb") && device.getNewroomid().equals(roominnerid)) {
                air_switch_list.add(device);
            } else if (device.getType().equals("mrdqlg") && device.getNewroomid().equals(roominnerid)&&device.getProtocolid()!=0xE3) {
                // mrdqlg devices with protocol id 0xE3 are excluded from this list and, matching
                // no later branch, from the page.
                mrdqlg_list.add(device);
            } else if (device.getType().equals("mrdqlgroom") && device.getNewroomid().equals(roominnerid)) {
                mrdqlg_room_list.add(device);
            } else if (device.getType().equals("mrdqlgroom") && device.getNewroomid().equals(roominnerid)) {
                mrdqlg_room_list.add(device);
            } else if (device.getType().equals("cinema") && device.getNewroomid().equals(roominnerid)) {
                cinema_list.add(device);
            }else if (device.getType().equals("sensor") && device.getNewroomid().equals(roominnerid)&& device.getProtocolid()==SensorPressureTag.protocolid) {
                // A "sensor" device is listed only when its protocol id equals
                // SensorPressureTag.protocolid. Other sensors match no branch and are not shown.
                sensor_list.add(device);
            }
        }
    }


    private List<ProjectListResponse.Device> getAnJianList(List<ProjectListResponse.Device> securitylist) {
        List<ProjectListResponse.Device> anjianlist = new ArrayList<>();

        if (securitylist != null) {
            for (int i = 0; i < securitylist.size(); i++) {
                if (securitylist.get(i).getIssecuritydev().equals("no") && securitylist.get(i).getProtocolid() != 401 && securitylist.get(i).getProtocolid() != 500) {
                    anjianlist.add(securitylist.get(i));
                }
            }
        }

        return anjianlist;
    }

    private List<ProjectListResponse.Device> getAnFangList(List<ProjectListResponse.Device> securitylist) {
        List<ProjectListResponse.Device> anfanglist = new ArrayList<>();

        if (securitylist != null) {
            for (int i = 0; i < securitylist.size(); i++) {
                if (securitylist.get(i).getIssecuritydev().equals("yes")) {
                    anfanglist.add(securitylist.get(i));
                }
            }
        }

        return anfanglist;
    }


    private List<ProjectListResponse.Device> getKongQiPinZhiList(List<ProjectListResponse.Device> securitylist) {
        List<ProjectListResponse.Device> kongqipinzhilist = new ArrayList<>();

        if (securitylist != null) {
            for (int i = 0; i < securitylist.size(); i++) {
                ProjectListResponse.Device device = securitylist.get(i);
                int protocolid = device.getProtocolid();
                if (protocolid == 401 || protocolid == 500) {
                    kongqipinzhilist.add(securitylist.get(i));
                }
            }
        }

        return kongqipinzhilist;
    }

    private List<ProjectListResponse.Device> getDengGuangTiaoGuangList(List<ProjectListResponse.Function> functionlist) {
        List<ProjectListResponse.Device> devices = new ArrayList<>();

        if (functionlist != null) {
            for (int i = 0; i < functionlist.size(); i++) {
                if (functionlist.get(i) != null && (functionlist.get(i).getType().equals("dimming") || functionlist.get(i).getType().equals("lighting")) && functionlist.get(i).getDevices() != null) {
                    devices.addAll(functionlist.get(i).getDevices());
                }
            }
        }

        return devices;
    }

    /**
     * On a tap, only the tapped position is flagged as selected, in a list sized to
     * porfileBeanList. The dialog that confirms running the scene is then opened with the scene's
     * PerformScene command serialised to JSON.
     */
    SceneNameAdapterListener listener = new SceneNameAdapterListener() {
        @Override
        public void onItemclick(int position) {
            List<Boolean> booleanList = new ArrayList<>();

            for (int i = 0; i < porfileBeanList.size(); i++) {
                if (i == position) {
                    booleanList.add(true);
                } else {
                    booleanList.add(false);
                }

            }

            sceneNameAdapter.setBooleans(booleanList);
            sceneNameAdapter.notifyDataSetChanged();

            // The scene id is read from the adapter's list, which is the same list that
            // setSceneAdapter stored in porfileBeanList.
            PerformScene performScene = new PerformScene(sceneNameAdapter.getPorfileBeans().get(position).getSceneid());
            Intent path = new Intent(RoomDetailsActivity.this, MakeSureOpenSceneDialog.class);
            path.putExtra("Command", gson.toJson(performScene));
            startActivityForResult(path, 3);


        }
    };

    /**
     * A new adapter is built on every scene reply, with all selection flags false, so no scene
     * stays highlighted after a reload.
     */
    private void setSceneAdapter(List<DownloadScene.PorfileBean> porfileBeanList) {

        //0.拿到数据
        this.porfileBeanList = porfileBeanList;
        //1.传值
        List<Boolean> booleanList = getBooleanList();
        sceneNameAdapter = new RoomDetailsSceneNameAdapter(this.porfileBeanList, booleanList, listener);
        //2.setAdapter
        chang_jing_recycler_view.setAdapter(sceneNameAdapter);

    }

    /**
     * Returns one false flag per scene, or an empty list when there are no scenes or the list is
     * null.
     */
    private List<Boolean> getBooleanList() {
        List<Boolean> list = new ArrayList<>();

        if (porfileBeanList != null && porfileBeanList.size() > 0) {
            for (int i = 0; i < porfileBeanList.size(); i++) {
                list.add(false);
            }
        }

        return list;
    }

    /**
     * 为了获得mCurrentRoom
     */
    private void getCurrentRoom() {
        // Also clears the static devices list, which getDeviceList then refills. If no room
        // matches roominnerid, mCurrentRoom keeps the room from an earlier refresh. If several
        // match, the last one wins.
        devices.clear();
        if (floor != null) {
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms != null) {
                for (int j = 0; j < rooms.size(); j++) {
                    ProjectListResponse.Room room = rooms.get(j);
                    if (room != null) {
                        String roominnnerid = room.getInnerid();
                        if (roominnnerid != null && roominnnerid.equals(roominnerid)) {
                            mCurrentRoom = room;
                        }
                    }
                }
            }
        }
    }

    /**
     * Asynchronous. Retrofit on Android delivers onResponse and onFailure on the main thread,
     * which is why the callback can set view text directly. The response's status field is a JSON
     * array string, and each element is parsed with gson into a RoomDetailStatus.
     */
    private void getRooomDetails() {
        GetRoomDetailsInfoRequest getRoomDetailsInfoRequest = new GetRoomDetailsInfoRequest(roominnerid);
        Call<GetRoomDetailsInfoReponse> getRoomDetailsInfoReponseCall = MyApplication.mibeeAPI.GetRoomDetailsInfo(getRoomDetailsInfoRequest, SPUtils.getToken(MyApplication.context));
        getRoomDetailsInfoReponseCall.enqueue(new Callback<GetRoomDetailsInfoReponse>() {
            @Override
            public void onResponse(Call<GetRoomDetailsInfoReponse> call, Response<GetRoomDetailsInfoReponse> response) {
                // An errcode of 0 marks success. Otherwise the server's errmsg is logged, or the
                // HTTP message when there is no body.
                if (response.body() != null && response.body().getErrcode() == 0) {

                    String status = response.body().getMsgbody().getStatus();

                    try {
                        JSONArray jsonArray = new JSONArray(status);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Only the tags temp, humid, pm25 and co2 change the screen. Any other
                            // tag is just logged.
                            roomDetailStatus = gson.fromJson(jsonArray.getString(i), RoomDetailStatus.class);
                            if (roomDetailStatus.getTag().equals("temp")) {
                                Double temp = roomDetailStatus.getDpvalue();
                                // The value is truncated, not rounded: a dpvalue of 23.7 shows as
                                // the temperature label followed by " 23℃".
                                wendu.setText(environmentTemperature2+" " + temp.intValue() + "℃");
                                wendu.setVisibility(View.VISIBLE);
                            } else if (roomDetailStatus.getTag().equals("humid")) {
                                Double humid = roomDetailStatus.getDpvalue();
                                shidu.setText(humidity2 +" " + humid.intValue() + "％");

                                // The first separator image is shown only together with the
                                // humidity reading.
                                image_fen_ge_dian.setVisibility(View.VISIBLE);
                                shidu.setVisibility(View.VISIBLE);
                            } else if (roomDetailStatus.getTag().equals("pm25")) {
                                Double pm25 = roomDetailStatus.getDpvalue();
                                pm2.setText("PM2.5 " + pm25.intValue() + "ug/m³");

                                // The second separator image is shown only together with the PM2.5
                                // reading. For example, a pm25 value of 35.9 shows "PM2.5
                                // 35ug/m³".
                                image_fen_ge_dian2.setVisibility(View.VISIBLE);
                                pm2.setVisibility(View.VISIBLE);
                            } else if (roomDetailStatus.getTag().equals("co2")) {
                                int co2ppm = roomDetailStatus.getDpvalue().intValue();
                                co2.setText("CO2 " + co2ppm + "ppm");
                                co2.setVisibility(View.VISIBLE);
                            }
                            Log.e("RoomFragmentRoomDetails", jsonArray.getString(i));

                        }
                    } catch (JSONException e) {
                        // A malformed array stops parsing at that point. Readings already set from
                        // earlier entries stay visible.
                        Log.e("RoomFragmentRoomDetails", e.getMessage());
                    }


                } else {
                    Log.e(getClass().getSimpleName(), "空气获取失败" + (response.body() != null ? response.body().getErrmsg() : response.message()));
                }
            }

            @Override
            public void onFailure(Call<GetRoomDetailsInfoReponse> call, Throwable t) {
                // On a network failure the readings stay hidden, as setAllGone left them.
                Log.e(getClass().getSimpleName(), "空气获取出错");
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies the refresh that receiveSaveProjectCompleteEvent put off while the fragment
        // manager's state was saved. Committing fragment transactions after state is saved throws
        // IllegalStateException.
        if (refreshPendingAfterStateSaved) {
            refreshPendingAfterStateSaved = false;
            refreshUIByLastData(false, false);
        }
    }

    /**
     * Tapping the selected tab clears every selection but leaves the shown fragment as it is.
     * Tapping another tab selects only that tab, hides every fragment, and then shows the fragment
     * at the same index, relying on tabs and fragmentList being in the same order.
     */
    TopTypeAdapterListener topTypeAdapterListener = new TopTypeAdapterListener() {
        @Override
        public void onItemClick(int position, int[] imgs, int type) {
            if (topTypeAdapter != null) {
                if (topTypeAdapter.getTopTypeDataList().get(position).isSelect()) {
                    for (int i = 0; i < topTypeAdapter.getTopTypeDataList().size(); i++) {
                        topTypeAdapter.getTopTypeDataList().get(i).setSelect(false);
                    }
                    topTypeAdapter.getTopTypeDataList().get(position).setSelect(false);

                    topTypeAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < topTypeAdapter.getTopTypeDataList().size(); i++) {
                        topTypeAdapter.getTopTypeDataList().get(i).setSelect(false);
                    }
                    topTypeAdapter.getTopTypeDataList().get(position).setSelect(true);

                    topTypeAdapter.notifyDataSetChanged();

                    // Hide and show are separate commits, and committed transactions run in commit
                    // order, so the shown fragment ends up visible.
                    hidAllFragment();
                    showFragment(position);
                }
            }
        }
    };

    /**
     * 设置功能的RecyclerView 对应的fragment数量
     *
     * @param functiontypelist
     */
    private void setTopRecyclerViewData(List<TopTypeData> functiontypelist) {

        //1.传值
        topTypeAdapter = new TopTypeAdapter3(functiontypelist, topTypeAdapterListener);
        //2.setAdapter
        device_type_recycler_view.setAdapter(topTypeAdapter);

        // Selects the first tab by default. refreshUIByLastData, its caller, then resets every
        // flag from mDeviceType.
        if (topTypeAdapter.getTopTypeDataList().size() > 0) {
            topTypeAdapter.getTopTypeDataList().get(0).setSelect(true);
            topTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 有右边需要填充的顶部的滑块
     *
     * @return
     */
    private List<String> getRightFunction() {
        // The fixed order of these checks sets both the tab order and the fragment indices. For
        // example, a room with only lights and curtains gives ["lighting", "curtain"], so fragment
        // 0 shows lights and fragment 1 shows curtains.
        List<String> functions = new ArrayList<>();

        //是否包含空调
        if (airconditionlist != null && airconditionlist.size() > 0) {
            functions.add("aricondition");
        }
        //是否包含地暖
        if (heatinglist != null && heatinglist.size() > 0) {
            functions.add("heating");
        }
        //是否包含新风
        if (freshairlist != null && freshairlist.size() > 0) {
            functions.add("freshair");
        }
        //是个包含灯光建
        if (lightinglist != null && lightinglist.size() > 0) {
            functions.add("lighting");
        }
        //是否包含窗帘
        if (curtainlist != null && curtainlist.size() > 0) {
            functions.add("curtain");
        }
        //是否包含门锁
        if (smartlocklist != null && smartlocklist.size() > 0) {
            functions.add("smartlock");
        }
        //是否包含多媒体
        if (multimedialist != null && multimedialist.size() > 0) {
            functions.add("multimedia");
        }
        //是否包含空气传感器
        if (airboxlist != null && airboxlist.size() > 0) {
            functions.add("airsensor");
        }
        //是否包含安防
        if (securitylist != null && securitylist.size() > 0) {
            functions.add("security");
        }
        //是否包含除湿机
        if (dehumilist != null && dehumilist.size() > 0) {
            functions.add("dehumi");
        }
        if (heatpumplist != null && heatpumplist.size() > 0) {
            functions.add("heatpump");
        }

        if (air_switch_list != null && air_switch_list.size() > 0) {
            functions.add("acb");
        }

        if (mrdqlg_list != null && mrdqlg_list.size() > 0) {
            functions.add("mrdqlg");
        }

        if (mrdqlg_room_list != null && mrdqlg_room_list.size() > 0) {
            functions.add("mrdqlgroom");
        }

        if (cinema_list != null && cinema_list.size() > 0) {
            functions.add("cinema");
        }

        if (sensor_list != null && sensor_list.size() > 0) {
            functions.add("sensor");
        }

        return functions;
    }

    /**
     * 设置顶部RecyclerView的数据
     *
     * @return
     */
    private List<TopTypeData> getTopDataList(List<String> strings) {
        // Builds one unselected tab entry per type, in the order given.
        List<TopTypeData> topTypeDataList = new ArrayList<>();

        for (int i = 0; i < strings.size(); i++) {
            String string = strings.get(i);
            TopTypeData topTypeData = new TopTypeData(string, false);
            topTypeDataList.add(topTypeData);

        }

        return topTypeDataList;

    }

    //    当前楼层
    private void getCurrentFloor() {
        //1.获取集合
        List<ProjectListResponse.Floor> floorList = new ArrayList<>();
        // The floor list comes from the application's cached project. With no project or no
        // floors, the loop does nothing and this.floor keeps its earlier value, which is null on
        // the first refresh.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null && project.getFloors() != null) {
            floorList.addAll(project.getFloors());
        }
        //2.获取对应的楼层
        for (int i = 0; i < floorList.size(); i++) {
            // Each floor must have a non-null innerid, since equals is called on it. The last
            // floor that matches floorinnerid wins.
            if (floorList.get(i) != null) {
                ProjectListResponse.Floor floor = floorList.get(i);
                if (floor.getInnerid().equals(floorinnerid)) {
                    this.floor = floor;
                }
            }
        }
    }

    /**
     * 隐藏所有已经加入布局的元素
     */
    private void hidAllFragment() {
        // Hides every fragment in one transaction. A position shown later in a separate commit
        // becomes visible again, because transactions run in commit order.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentTransaction.hide(fragmentList.get(i));
            }
        }

        fragmentTransaction.commit();
    }

    /**
     * 显示想要的fragment
     *
     * @param position
     */
    private void showFragment(int position) {
        if (fragmentList != null && fragmentList.size() > 0) {
            // A position beyond the list is ignored, so nothing is shown for it.
            if (position < fragmentList.size()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.show(fragmentList.get(position));
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * 将fragment 添加到布局文件中
     */
    private void addFragmentToFrameLayout() {
        //移除所有的view  然后再次添加
        //1.移除
        frame_layout.removeAllViews();

        //2.添加
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Every fragment held in frame_layout is removed in the same transaction that adds the new
        // list, so fragments from an earlier room don't pile up. The new fragments are added
        // visible, and refreshUIByLastData hides them right after.
        for (Fragment oldFragment : getSupportFragmentManager().getFragments()) {
            if (oldFragment != null && oldFragment.getId() == R.id.frame_layout) {
                fragmentTransaction.remove(oldFragment);
            }
        }
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentTransaction.add(R.id.frame_layout, fragmentList.get(i));
            }
        }

        //3.、提交
        fragmentTransaction.commit();
    }

    /**
     * 根据类型获得需要显示的fragment
     */
    private void getFragmentList() {
        // Rebuilt from scratch on each refresh. Each fragment receives the same Bundle instance,
        // which carries "RoomInnerID". With no current room the list stays empty.
        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.clear();
        }

        Bundle bundle = new Bundle();
        //提供房间id
        if (mCurrentRoom != null) {
            // The id comes from mCurrentRoom rather than the roominnerid field. The two differ
            // only when no room matched and an earlier room was kept.
            bundle.putString("RoomInnerID", mCurrentRoom.getInnerid());

            //1.拿到所有需要加载的功能数据
            List<String> rightFunction = getRightFunction();
            if (rightFunction != null && rightFunction.size() > 0) {
                //2.开始添加fragment到集合当中
                for (int i = 0; i < rightFunction.size(); i++) {
                    String type = rightFunction.get(i);
                    if (type != null && type != null) {
                        if (type.equals("heating")) {
                            AllDiNuanFragment allDiNuanFragment = new AllDiNuanFragment();
                            allDiNuanFragment.setArguments(bundle);
                            fragmentList.add(allDiNuanFragment);
                        } else if (type.equals("aricondition")) {
                            AllKongTiaoFragment allKongTiaoFragment = new AllKongTiaoFragment();
                            allKongTiaoFragment.setArguments(bundle);
                            fragmentList.add(allKongTiaoFragment);
                        } else if (type.equals("freshair")) {
                            AllXinFengFragment allXinFengFragment = new AllXinFengFragment();
                            allXinFengFragment.setArguments(bundle);
                            fragmentList.add(allXinFengFragment);
                        } else if (type.equals("lighting")) {
                            AllDengGuangFragment2 allDengGuangFragment2 = new AllDengGuangFragment2();
                            allDengGuangFragment2.setArguments(bundle);
                            fragmentList.add(allDengGuangFragment2);
                        } else if (type.equals("smartlock")) {
                            AllMenSuoFragment allMenSuoFragment = new AllMenSuoFragment();
                            allMenSuoFragment.setArguments(bundle);
                            fragmentList.add(allMenSuoFragment);
                        } else if (type.equals("multimedia")) {
                            AllYinYueFragment allYinYueFragment = new AllYinYueFragment();
                            allYinYueFragment.setArguments(bundle);
                            fragmentList.add(allYinYueFragment);
                        } else if (type.equals("curtain")) {
                            AllChuangLianFragment allChuangLianFragment = new AllChuangLianFragment();
                            allChuangLianFragment.setArguments(bundle);
                            fragmentList.add(allChuangLianFragment);
                        } else if (type.equals("security")) {
                            AllAnFangFragment allAnFangFragment = new AllAnFangFragment();
                            allAnFangFragment.setArguments(bundle);
                            fragmentList.add(allAnFangFragment);
                        } else if (type.equals("airsensor")) {
                            AllPinZhiChuanGanQiFragment allPinZhiChuanGanQiFragment = new AllPinZhiChuanGanQiFragment();
                            allPinZhiChuanGanQiFragment.setArguments(bundle);
                            fragmentList.add(allPinZhiChuanGanQiFragment);
                        } else if (type.equals("dehumi")){
                            AllChuShiFragment allChuShiFragment = new AllChuShiFragment();
                            allChuShiFragment.setArguments(bundle);
                            fragmentList.add(allChuShiFragment);
                        }
                        else if (type.equals("heatpump")){
                            AllHeatPumpFragment allHeatPumpFragment = new AllHeatPumpFragment();
                            allHeatPumpFragment.setArguments(bundle);
                            fragmentList.add(allHeatPumpFragment);
                        } else if (type.equals("acb")) {
                            AllAirSwitchFragment fragment = new AllAirSwitchFragment();
                            fragment.setArguments(bundle);
                            fragmentList.add(fragment);
                        } else if (type.equals("mrdqlg")) {
                            AllMrdqlgCenterFragment fragment = new AllMrdqlgCenterFragment();
                            fragment.setArguments(bundle);
                            fragmentList.add(fragment);
                        } else if (type.equals("mrdqlgroom")) {
                            AllMrdqlgRoomFragment fragment = new AllMrdqlgRoomFragment();
                            fragment.setArguments(bundle);
                            fragmentList.add(fragment);
                        } else if (type.equals("cinema")) {
                            AllCinemaFragment fragment = new AllCinemaFragment();
                            fragment.setArguments(bundle);
                            fragmentList.add(fragment);
                        }
                        else if (type.equals("sensor")){
                            AllSensorFragment allSensorFragment = new AllSensorFragment();
                            allSensorFragment.setArguments(bundle);
                            fragmentList.add(allSensorFragment);

                        }
                    }
                }
            }
        }
        Log.e("FragmentList的长度", "" + fragmentList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message:
                //房间详情按钮
                Intent intent = new Intent(RoomDetailsActivity.this, RoomDetailsDialog2.class);
                // Opens the room information dialog for the room shown now, which may be null if
                // no room was found.
                intent.putExtra("Room", mCurrentRoom);
                startActivity(intent);
                break;
            case R.id.relativeLayout_back:
                //返回
                finish();
                System.gc();
                break;
            case R.id.right:
                //加号
                Intent path = new Intent(RoomDetailsActivity.this, RoomAddSceneActivity.class);
                path.putExtra("roominnerid", roominnerid);
                // Passes the ids of the scenes from the latest scene reply. A RESULT_OK under
                // request code 4 makes onActivityResult ask for the scene list again.
                path.putIntegerArrayListExtra("sceneIds", sceneIds);
                startActivityForResult(path, 4);
                break;
            case R.id.title_parent:
                // The title and its parent both open the room picker for the current floor. Its
                // result arrives under request code 0.
                Intent path2 = new Intent(this, RoomDetailsDialog.class);
                path2.putExtra("floor", floor);
                startActivityForResult(path2, 0);
                break;
            case R.id.title:
                Intent path3 = new Intent(this, RoomDetailsDialog.class);
                path3.putExtra("floor", floor);
                startActivityForResult(path3, 0);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogTools.Logs(TAG,TAG+"==================onPause============");
    }

    @Override
    public void onDestroy() {
        LogTools.Logs(TAG,TAG+"==================onDestroy============");
        super.onDestroy();
        // Unregistered only here, so events keep reaching the activity after onStop until it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without a data intent is ignored, even RESULT_OK.
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                //                房间更新监听
                ProjectListResponse.Room room = (ProjectListResponse.Room) data.getSerializableExtra("Room");
                // The picker returns a room. A refresh runs only when the room's inner id differs,
                // and it passes needResetDeviceType true, so the first device's type becomes the
                // open tab and the scene strip visibility is decided again.
                String newRoomInnerID = room.getInnerid();

                if (!roominnerid.equals(newRoomInnerID)) {
                    roominnerid = newRoomInnerID;
                    refreshUIByLastData(true, false);
                }
            }
        } else if (requestCode == 4) {
            // After scenes are added, the scene list is requested again through the message queue.
            if (resultCode == RESULT_OK) {
                //场景更新监听
                getSceneData();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {

        // Only messages containing the text "db_getRoomScene" are scene replies. Everything else
        // on this event is ignored here.
        if (rabbitMQReceiveMessageEvent.getMessage().contains("db_getRoomScene")) {
            // This already runs on the main thread. The message is passed to the handler with what
            // 0, the only value it handles.
            Message message = new Message();
            message.what = 0;
            message.obj = rabbitMQReceiveMessageEvent.getMessage();
            handler.sendMessage(message);
        }

    }

    /**
     * The ids of the scenes in the latest reply, rebuilt each time the handler parses one and
     * passed to RoomAddSceneActivity.
     */
    private ArrayList<Integer> sceneIds = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that creates it. Since fields are
     * set when the activity is constructed on the main thread, handleMessage runs on the main
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // The whole message text is parsed as a GetRoomSceneResponse.
                GetRoomSceneResponse getRoomSceneRsponse = gson.fromJson(msg.obj.toString(), GetRoomSceneResponse.class);

                List<DownloadScene.PorfileBean> porfileBeans = getRoomSceneRsponse.getDb_getRoomScene().getScenelist();

                // A missing scene list is treated as empty, so sceneIds is cleared and the adapter
                // shows no scenes.
                if (porfileBeans == null) {
                    porfileBeans = new ArrayList<>();
                }
                sceneIds.clear();
                for (DownloadScene.PorfileBean porfileBean : porfileBeans) {
                    sceneIds.add(porfileBean.getSceneid());
                }
                //设置场景的数据
                setSceneAdapter(porfileBeans);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRoomData(ProjectListResponse.Room room) {
    }

    /**
     * Set when a project save finishes while the fragment manager's state is saved, and consumed
     * in onStart.
     */
    private boolean refreshPendingAfterStateSaved = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveProjectCompleteEvent(SaveProjectCompleteEvent saveProjectCompleteEvent) {
        // isStateSaved is true after onSaveInstanceState and until the activity starts again.
        // Refreshing then would commit fragment transactions, which is not allowed in that state.
        if (getSupportFragmentManager().isStateSaved()) {
            refreshPendingAfterStateSaved = true;
            return;
        }
        refreshUIByLastData(false, false);
    }

    /**
     * 上一次的给定数据刷新界面
     *
     * @param needResetDeviceType 是否需要重置选中项
     * @param isFromOnCreate      是否是OnCreate方法
     */
    private void refreshUIByLastData(boolean needResetDeviceType, boolean isFromOnCreate) {
        //        当前楼层
        getCurrentFloor();

        // getCurrentFloor must come first, because the room is looked up inside this.floor. Every
        // later step builds on mCurrentRoom and the devices list that this and getDeviceList fill.
        getCurrentRoom();


//        当前楼层当前房间的所有设备
        getDeviceList();
        //        1.1按照功能类型存放设备
        getDeviceByFunction();
        //        1.2获取右边动态type
        functiontypelist = getRightFunction();
        //        1.3获取动态右边列表
        topTypeDataList = getTopDataList(functiontypelist);
        //        1.4将包含的type的数据显示在动态type上
        setTopRecyclerViewData(topTypeDataList);

//        全部都设置为不显示 真实的显示需要通过获取到的数据进行判断
        setAllGone();

        // Fired after setAllGone, so only readings in this reply become visible. It completes
        // later, after the rest of the refresh.
        getRooomDetails();

        //        2.获取对应的fragment
        getFragmentList();

        //        3.将对应的fragment添加到framelayout中
        addFragmentToFrameLayout();

//        4.隐藏所有的fragment
        hidAllFragment();
//        需要重置选中项
        if (needResetDeviceType) {
            // The new type is the first device's type, whatever it is. If that device didn't go
            // into any list, for example because its newroomid differs or its protocol id was
            // filtered out, no tab matches. Then no fragment is shown and no tab is selected.
            if (devices != null && devices.size() > 0) {
                mDeviceType = devices.get(0).getType();
            }
        }
//        5.将对应的fragment显示出来
        if (functiontypelist != null) {
            // functiontypelist holds each type at most once, so at most one fragment is shown. A
            // null or absent mDeviceType leaves them all hidden.
            for (int i = 0; i < functiontypelist.size(); i++) {
                if (functiontypelist.get(i).equals(mDeviceType)) {
                    //设置fragment
                    showFragment(i);
                }
            }
        }
//        6.设置对应的顶部滑块显示
        for (int i = 0; i < topTypeDataList.size(); i++) {
            // Every tab's selection is set from mDeviceType, replacing the default first-tab
            // selection made in setTopRecyclerViewData.
            if (topTypeDataList.get(i) != null) {
                if (topTypeDataList.get(i).getType().equals(mDeviceType)) {
                    topTypeDataList.get(i).setSelect(true);
                } else {
                    topTypeDataList.get(i).setSelect(false);
                }
            }
        }
        // Redraws the tabs so the selection flags set above are shown.
        if (topTypeAdapter != null) {
            topTypeAdapter.notifyDataSetChanged();
        }
        //        刷新场景和房间名称
        getSceneData();

        // Runs after getCurrentFloor and getCurrentRoom, so the title uses the floor and room
        // found in this refresh.
        setRoomName();
        //        添加需要隐藏的场景
        if (isFromOnCreate || needResetDeviceType) {
            // A refresh after a project save leaves the scene strip as it was. Only the first
            // refresh and a room change decide its visibility.
            hiddenTopScene();
        }
    }

    private void setChangjingData() {

    }
}
