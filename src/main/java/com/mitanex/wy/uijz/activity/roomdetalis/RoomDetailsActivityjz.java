/*
 * Shows one room of the current project and lets the user control its devices and scenes. Floor
 * and room ids from the intent are matched against the project held by MyApplication. The room's
 * devices are copied into the shared static devices list and sorted into one list per type. The
 * non-empty types, in a fixed order, drive two parallel structures: the horizontal type strip and
 * a list of fragments stacked in one FrameLayout, so index i in the strip always maps to fragment
 * i. A Retrofit call fills the temperature, humidity, PM2.5 and CO2 labels later, and scenes tied
 * to the room appear in a second strip. Choosing another room in the chooser activity reruns the
 * same setup from onActivityResult.
 */
package com.mitanex.wy.uijz.activity.roomdetalis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.mitanex.wy.R;
import com.mitanex.wy.adapterdata.TopTypeData;
import com.mitanex.wy.adapterjz.RoomDetailsSceneNameAdapterjz;
import com.mitanex.wy.adapterjz.devicejz.TopTypeAdapter3jz;
import com.mitanex.wy.dialogjz.MakeSureOpenSceneDialogjz;
import com.mitanex.wy.dialogjz.RoomDetailsDialog2jz;
import com.mitanex.wy.dialogjz.RoomDetailsDialogjz;
import com.mitanex.wy.entityjz.RoomDetailStatusjz;
import com.mitanex.wy.entityjz.mibee.PerformScenejz;
import com.mitanex.wy.entityjz.request.GetRoomDetailsInfoRequestjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.GetRoomDetailsInfoReponsejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.SceneNameAdapterListenerjz;
import com.mitanex.wy.listener.TopTypeAdapterListenerjz;
import com.mitanex.wy.scene.add_scene.SceneDetailsActivityjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllAirSwitchFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllAnFangFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllCameraFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllChuShiFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllChuangLianFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllCinemaFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllDengGuangFragment2jz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllDiNuanFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllHeatPumpFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllKongTiaoFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllMenSuoFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllMrdqlgCenterFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllMrdqlgRoomFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllPinZhiChuanGanQiFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllXinFengFragmentjz;
import com.mitanex.wy.uijz.fragment.roomdetails.AllYinYueFragmentjz;
import com.mitanex.wy.utiljz.SPUtils;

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

/**
 * Registers itself with EventBus in onCreate and unregisters in onDestroy, and serves as the click
 * listener for the back, title, title parent, message and right views.
 */
public class RoomDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    /**
     * Rebuilt by getFragmentList in the same order as functiontypelist, so showFragment(i) and
     * strip position i refer to the same device type.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Ordered type keys of the current room as returned by getRightFunction; mDeviceType is
     * matched against it to choose the first visible fragment.
     */
    List<String> functiontypelist = new ArrayList<>();
    /**
     * Set by getCurrentFloor only when a floor's inner id equals floorinnerid; while it is null,
     * getCurrentRoom finds no room.
     */
    ProjectListResponse.Floor floor;
    ProjectListResponse.Room mCurrentRoom;
    View right, title_parent;
    /*
     * imageview
     * */
    ImageView image_fen_ge_dian, image_fen_ge_dian2;
    RoomDetailsSceneNameAdapterjz sceneNameAdapter;
    View relativeLayout_back;
    /*
     * recyclerview
     * */
    RecyclerView device_type_recycler_view, chang_jing_recycler_view;
    View message;
    View top_scene_parent;
    ViewPager function_fragment_view_pager;
    FrameLayout frame_layout;
    TopTypeAdapter3jz topTypeAdapter;
    List<TopTypeData> topTypeDataList;
    /*
     * TextView
     * */
    TextView wendu, shidu, pm2, co2;
    TextView title;
    String imageurl;
    /**
     * roominnerid comes from the RoomInnerID extra and is replaced when another room is picked;
     * the per-type sorting, the scene filter and the details request all key on it.
     */
    String roominnerid, roomName;
    /*
     * 包含所有设备
     * */
    List<ProjectListResponse.Device> airconditionlist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> heatinglist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> freshairlist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> lightinglist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> dimminglist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> curtainlist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> smartlocklist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> multimedialist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> airboxlist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> securitylist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> dehumilist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> heatpumplist = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> air_switch_list = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> mrdqlg_center_list = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> mrdqlg_room_list = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> cinema_list = new ArrayList<ProjectListResponse.Device>();
    List<ProjectListResponse.Device> camera_list = new ArrayList<ProjectListResponse.Device>();
    /**
     * Static, so every instance of this activity shares it and other classes can reach it;
     * getCurrentRoom clears it and getDeviceList refills it with the current room's devices.
     */
    public static List<ProjectListResponse.Device> devices = new ArrayList<ProjectListResponse.Device>();
    /*
     * 房间的实时状态
     * */
    RoomDetailStatusjz roomDetailStatus;
    String TAG = "RoomDetailsActivity";
    /**
     * Holds the position of the last tapped scene.
     */
    private int mCurrentIndex = 0;
    String floorinnerid;
    /**
     * Type key of the fragment to open first. It comes from the DeviceType extra, or after a room
     * change from the first device's type. If it matches no key, no fragment is shown and no strip
     * item stays selected.
     */
    String mDeviceType;
    /**
     * Localized label prefixes, loaded in initData before the details request is sent, so they are
     * ready when its response sets the label text.
     */
    private String environmentTemperature2;
    private String humidity2;
    String floorName;
    /**
     * Scenes whose roomid list contains roominnerid; its size also sets how many selection flags
     * the scene listener builds.
     */
    List<DownloadScenejz.PorfileBean> porfileBeanList;

    /**
     * On a scene tap, rebuilds the selection flags so that only the tapped position is true. For
     * example, three scenes and position 1 give [false, true, false]. It then opens the confirm
     * activity with request code 3.
     */
    SceneNameAdapterListenerjz listener = new SceneNameAdapterListenerjz() {
        @Override
        public void onItemclick(int position) {
            mCurrentIndex = position;
            List<Boolean> list = new ArrayList<Boolean>();
            for (int i = 0; i < porfileBeanList.size(); i++) {
                if (i == position) {
                    list.add(true);
                } else {
                    list.add(false);
                }
            }
            sceneNameAdapter.setBooleans(list);
            sceneNameAdapter.notifyDataSetChanged();

            // The command carries only the tapped scene's id and is serialized to JSON in the
            // Command extra.
            PerformScenejz performScenejz = new PerformScenejz(sceneNameAdapter.getPorfileBeans().get(position).getSceneid());
            Intent intent = new Intent(RoomDetailsActivityjz.this, MakeSureOpenSceneDialogjz.class);
            intent.putExtra("Command", gson.toJson(performScenejz));
            startActivityForResult(intent, 3);
        }
    };

    /**
     * Keeps the strip single-select. Tapping the selected item clears every item and leaves the
     * fragments as they are. Tapping another item selects only that item and swaps in the fragment
     * at the same position.
     */
    TopTypeAdapterListenerjz topTypeAdapterListener = new TopTypeAdapterListenerjz() {
        @Override
        public void onItemClick(int position, int[] v, int selectedCoutn) {
            // The listener can fire only after setTopRecyclerViewData has created the adapter;
            // this guard covers earlier calls.
            if (topTypeAdapter == null) {
                return;
            }
            /**
             * 当前已是选中状态，再次点击视为取消
             */
            if (topTypeAdapter.getTopTypeDataList().get(position).isSelect()) {
                /*
                 * 取消使该条目灰色
                 * */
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
                /*
                 * 进入到的设备界面里设置成对应的fragment
                 * */
                hidAllFragment();
                showFragment(position);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_fragment_room_details);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Loads the label prefixes before the details request is sent later in this method.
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
        // These extras select the floor, the room and the type to open first; the lookups below
        // read the fields set here.
        floorinnerid = getIntent().getStringExtra("FloorInnerID");
        roominnerid = getIntent().getStringExtra("RoomInnerID");
        mDeviceType = getIntent().getStringExtra("DeviceType");
        getCurrentFloor();
        getCurrentRoom();
        // getCurrentRoom has already cleared devices, so this fills it with only the resolved
        // room's devices, or leaves it empty if no room matched.
        getDeviceList();
        getDeviceByFunction();
        functiontypelist = getRightFunction();
        topTypeDataList = getTopDataList(functiontypelist);
        // The adapter selects item 0 by default; the loop further down replaces that choice
        // according to mDeviceType.
        setTopRecyclerViewData(topTypeDataList);
        // Every environment label starts hidden; the asynchronous response reveals only the labels
        // whose tags arrive.
        setAllGone();
        getRooomDetails();
        getFragmentList();
        // Fragments are added and then all hidden, so none is visible until one is chosen below.
        addFragmentToFrameLayout();
        hidAllFragment();
        // Type keys are unique in getRightFunction, so at most one fragment is shown here. A null
        // mDeviceType matches nothing because equals is called on the key.
        if (functiontypelist != null) {
            for (int i = 0; i < functiontypelist.size(); i++) {
                if (functiontypelist.get(i).equals(mDeviceType)) {
                    showFragment(i);
                }
            }
        }
        // Aligns the strip highlight with the fragment just shown, and overrides the default
        // selection of item 0.
        for (int i = 0; i < topTypeDataList.size(); i++) {
            if (topTypeDataList.get(i) != null) {
                if (topTypeDataList.get(i).getType().equals(mDeviceType)) {
                    topTypeDataList.get(i).setSelect(true);
                } else {
                    topTypeDataList.get(i).setSelect(false);
                }
            }
        }
        if (topTypeAdapter != null) {
            topTypeAdapter.notifyDataSetChanged();
        }
        setSceneAdapter();
        setRoomName();
        // Runs after getDeviceList, so it checks the devices of this room only.
        hiddenTopScene();
    }

    private void initData() {
        environmentTemperature2 = MyApplication.context.getString(R.string.ambientTemp2);
        humidity2 = MyApplication.context.getString(R.string.humidity2);
    }

    /**
     * Hides the scene strip whenever the room holds a device that containsWIFIFreshAIr detects.
     */
    private void hiddenTopScene() {
        if (containsWIFIFreshAIr()) {
            top_scene_parent.setVisibility(View.GONE);
        } else {
            top_scene_parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans the shared devices list and returns true at the first non-null device with protocol id
     * 76.
     */
    private boolean containsWIFIFreshAIr() {
        if (devices != null) {
            int size = devices.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = devices.get(i);
                // protocol 76: WiFi fresh air device
                if (device != null && device.getProtocolid() == 76) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the floor and room names with no separator, so floor "1F" and room "Kitchen" give
     * "1FKitchen". Without a floor name it shows the room name alone, and without either it shows
     * the unknownRoom string.
     */
    private void setRoomName() {
        if (floor != null) {
            floorName = floor.getFloorname();
        }
        if (mCurrentRoom != null) {
            roomName = mCurrentRoom.getRoomname();
        }
        // floorName and roomName are fields, so if floor or mCurrentRoom is null here, they keep
        // any value set on an earlier call.
        if (floorName != null && roomName != null) {
            title.setText(floorName + roomName);
        } else if (roomName != null) {
            title.setText(roomName);
        } else {
            title.setText(R.string.unknownRoom);
        }

    }

    /**
     * Replaces the shared list with the current room's devices; with no resolved room it stays
     * empty.
     */
    private void getDeviceList() {
        devices.clear();
        if (mCurrentRoom != null) {
            devices.addAll(mCurrentRoom.getAllDevice());
        }
    }

    /**
     * Also hides the two separator images, which the response handler shows together with the
     * humidity and PM2.5 labels.
     */
    private void setAllGone() {
        wendu.setVisibility(View.GONE);
        shidu.setVisibility(View.GONE);
        pm2.setVisibility(View.GONE);
        co2.setVisibility(View.GONE);
        image_fen_ge_dian.setVisibility(View.GONE);
        image_fen_ge_dian2.setVisibility(View.GONE);
    }

    /**
     * Puts each device into at most one list, chosen by its type string, and only if its newroomid
     * equals roominnerid. Devices of any other type are skipped. A null type, or a null newroomid
     * on a matching type, throws at equals.
     */
    private void getDeviceByFunction() {
        if (devices != null) {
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
            mrdqlg_center_list.clear();
            mrdqlg_room_list.clear();
            cinema_list.clear();
            camera_list.clear();
            for (ProjectListResponse.Device device : devices) {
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
                } else if (device.getType().equals("dehumi") && device.getNewroomid().equals(roominnerid)) {
                    dehumilist.add(device);
                } else if (device.getType().equals("heatpump") && device.getNewroomid().equals(roominnerid)) {
                    heatpumplist.add(device);
                } else if (device.getType().equals("acb") && device.getNewroomid().equals(roominnerid)) {
                    air_switch_list.add(device);
                } else if (device.getType().equals("mrdqlg") && device.getNewroomid().equals(roominnerid)) {
                    mrdqlg_center_list.add(device);
                } else if (device.getType().equals("mrdqlgroom") && device.getNewroomid().equals(roominnerid)) {
                    mrdqlg_room_list.add(device);
                } else if (device.getType().equals("mrdqlgroom") && device.getNewroomid().equals(roominnerid)) {
                    mrdqlg_room_list.add(device);
                } else if (device.getType().equals("cinema") && device.getNewroomid().equals(roominnerid)) {
                    cinema_list.add(device);
                } else if (device.getType().equals("camera") && device.getNewroomid().equals(roominnerid)) {
                    camera_list.add(device);
                }
            }
        }
    }

    /**
     * Creates a fresh adapter on every call, so after a room change the scene strip shows only the
     * new room's scenes.
     */
    private void setSceneAdapter() {
        porfileBeanList = getScene();
        List<Boolean> booleanList = getBooleanList();
        sceneNameAdapter = new RoomDetailsSceneNameAdapterjz(porfileBeanList, booleanList, listener);
        chang_jing_recycler_view.setAdapter(sceneNameAdapter);
    }

    /**
     * Flags the first scene as selected and the rest as not; three scenes give [true, false,
     * false], and no scenes give an empty list.
     */
    private List<Boolean> getBooleanList() {
        List<Boolean> mList = new ArrayList<Boolean>();
        if (porfileBeanList != null && porfileBeanList.size() > 0) {
            for (int i = 0; i < porfileBeanList.size(); i++) {
                if (i == 0) {
                    mList.add(true);
                } else {
                    mList.add(false);
                }
            }
            return mList;
        } else {
            return mList;
        }

    }

    /**
     * Parses the project's scenetext JSON with gson and keeps each non-null profile whose roomid
     * list includes roominnerid, in the original order. A null scenetext or porfile list yields an
     * empty result.
     */
    private List<DownloadScenejz.PorfileBean> getScene() {
        List<DownloadScenejz.PorfileBean> sceneList = new ArrayList<DownloadScenejz.PorfileBean>();
        String scenetext = MyApplication.getInstances().getProject().getScenetext();
        /*
         * porfileBeanList是当前房间下能显示的scene
         * */
        if (scenetext != null) {
            DownloadScenejz downloadScenejz = gson.fromJson(scenetext, DownloadScenejz.class);
            if (downloadScenejz != null) {
                List<DownloadScenejz.PorfileBean> porfile = downloadScenejz.getPorfile();
                if (porfile != null) {
                    for (int i = 0; i < porfile.size(); i++) {
                        DownloadScenejz.PorfileBean porfileBean = porfile.get(i);
                        if (porfileBean != null) {
                            List<String> roomids = porfileBean.getRoomid();
                            if (puanduan(roomids)) {
                                sceneList.add(porfile.get(i));
                            }
                        }
                    }
                }
            }
        }
        return sceneList;
    }

    /**
     * Returns true when any id in the list equals roominnerid. A null list gives false; a null
     * element throws at equals.
     */
    private boolean puanduan(List<String> roomids) {
        if (roomids != null) {
            for (int i = 0; i < roomids.size(); i++) {
                String roomid2 = roomids.get(i);
                if (roomid2.equals(roominnerid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears devices, then picks the room whose innerid equals roominnerid; if several match, the
     * last one wins. With no floor or no match, mCurrentRoom keeps its previous value, which is
     * null on first creation.
     */
    private void getCurrentRoom() {
        devices.clear();
        if (floor != null) {
            List<ProjectListResponse.Room> roomList = floor.getRooms();
            if (roomList != null) {
                for (int i = 0; i < roomList.size(); i++) {
                    ProjectListResponse.Room room = roomList.get(i);
                    if (room != null) {
                        String innerid = room.getInnerid();
                        if (innerid != null) {
                            if (innerid.equals(roominnerid)) {
                                mCurrentRoom = room;
                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Posts roominnerid with the saved token. On errcode 0, the body's status string must be a
     * JSON array whose elements each parse into a RoomDetailStatusjz. Tags temp, humid, pm25 and
     * co2 each fill and reveal one label; every element, whatever its tag, is also logged.
     * Retrofit on Android delivers these callbacks on the main thread, so the views can be updated
     * directly.
     */
    private void getRooomDetails() {
        GetRoomDetailsInfoRequestjz getRoomDetailsInfoRequest = new GetRoomDetailsInfoRequestjz(roominnerid);
        Call<GetRoomDetailsInfoReponsejz> call = MyApplication.mibeeAPI.GetRoomDetailsInfo(getRoomDetailsInfoRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<GetRoomDetailsInfoReponsejz>() {
            @Override
            public void onResponse(Call<GetRoomDetailsInfoReponsejz> call, Response<GetRoomDetailsInfoReponsejz> response) {
                GetRoomDetailsInfoReponsejz getRoomDetailsInfoReponsejz = response.body();
                if (getRoomDetailsInfoReponsejz != null && getRoomDetailsInfoReponsejz.getErrcode() == 0) {
                    String status = response.body().getMsgbody().getStatus();
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(status);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An element whose tag is null throws at the equals calls below, since
                            // they are called on getTag().
                            roomDetailStatus = gson.fromJson(jsonArray.getString(i), RoomDetailStatusjz.class);
                            if (roomDetailStatus.getTag().equals("temp")) {
                                Double wen_du = roomDetailStatus.getDpvalue();
                                // intValue truncates the value, so 23.8 is shown as 23, and -0.5
                                // as 0.
                                String wendu_int = wen_du.intValue() + "";
                                wendu.setText(environmentTemperature2 + " " + wendu_int + "\u2103");
                                wendu.setVisibility(View.VISIBLE);
                            } else if (roomDetailStatus.getTag().equals("humid")) {
                                Double shi_du = roomDetailStatus.getDpvalue();
                                String shidu_int = shi_du.intValue() + "";
                                shidu.setText(humidity2 + " " + shidu_int + "\uff05");
                                image_fen_ge_dian.setVisibility(View.VISIBLE);
                                shidu.setVisibility(View.VISIBLE);
                            } else if (roomDetailStatus.getTag().equals("pm25")) {
                                Double pm_2_5 = roomDetailStatus.getDpvalue();
                                String pm2_5_int = pm_2_5.intValue() + "";
                                pm2.setText("PM2.5 " + pm2_5_int + "ug/m\u00b3");
                                image_fen_ge_dian2.setVisibility(View.VISIBLE);
                                pm2.setVisibility(View.VISIBLE);
                            } else if (roomDetailStatus.getTag().equals("co2")) {
                                // CO2 is truncated the same way and has no separator image of its
                                // own.
                                int co_2 = roomDetailStatus.getDpvalue().intValue();
                                co2.setText("CO2 " + co_2 + "ppm");
                                co2.setVisibility(View.VISIBLE);
                            }
                            Log.e("RoomFragmentRoomDetails", jsonArray.getString(i));
                        }
                    } catch (JSONException e) {
                        Log.e("RoomFragmentRoomDetails", e.getMessage());
                    }
                } else {
                    // Logs the server's errmsg when a body was parsed, otherwise the HTTP status
                    // code.
                    Log.e(getClass().getSimpleName(), "空气获取失败" + (getRoomDetailsInfoReponsejz != null ? getRoomDetailsInfoReponsejz.getErrmsg() : response.code()));
                }
            }

            @Override
            public void onFailure(Call<GetRoomDetailsInfoReponsejz> call, Throwable t) {
                Log.e(getClass().getSimpleName(), "空气获取出错" + t.getMessage());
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
    }

    /**
     * Creates a new adapter for the given list and selects its first item, if there is one.
     */
    private void setTopRecyclerViewData(List<TopTypeData> list) {
        topTypeAdapter = new TopTypeAdapter3jz(list, topTypeAdapterListener);
        device_type_recycler_view.setAdapter(topTypeAdapter);
        if (topTypeAdapter.getTopTypeDataList().size() > 0) {
            topTypeAdapter.getTopTypeDataList().get(0).setSelect(true);
            topTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the keys of the non-empty type lists in a fixed order. That order is the order of
     * both the strip items and the fragments. For example, a room with only curtain and lighting
     * devices gives [lighting, curtain], because lighting is checked first.
     */
    private List<String> getRightFunction() {
        List<String> rightfunctionlist = new ArrayList<String>();
        if ((airconditionlist != null) && (airconditionlist.size() > 0)) {
            rightfunctionlist.add("aricondition");
        }
        if ((heatinglist != null) && (heatinglist.size() > 0)) {
            rightfunctionlist.add("heating");
        }
        if ((freshairlist != null) && (freshairlist.size() > 0)) {
            rightfunctionlist.add("freshair");
        }
        if ((lightinglist != null) && (lightinglist.size() > 0)) {
            rightfunctionlist.add("lighting");
        }
        if ((curtainlist != null) && (curtainlist.size() > 0)) {
            rightfunctionlist.add("curtain");
        }
        if ((smartlocklist != null) && (smartlocklist.size() > 0)) {
            rightfunctionlist.add("smartlock");
        }
        if ((multimedialist != null) && (multimedialist.size() > 0)) {
            rightfunctionlist.add("multimedia");
        }
        if ((airboxlist != null) && (airboxlist.size() > 0)) {
            rightfunctionlist.add("airsensor");
        }
        if ((securitylist != null) && (securitylist.size() > 0)) {
            rightfunctionlist.add("security");
        }
        if ((dehumilist != null) && (dehumilist.size() > 0)) {
            rightfunctionlist.add("dehumi");
        }
        if ((heatpumplist != null) && (heatpumplist.size() > 0)) {
            rightfunctionlist.add("heatpump");
        }
        if ((air_switch_list != null) && (air_switch_list.size() > 0)) {
            rightfunctionlist.add("acb");
        }
        if ((mrdqlg_center_list != null) && (mrdqlg_center_list.size() > 0)) {
            rightfunctionlist.add("mrdqlg");
        }
        if ((mrdqlg_room_list != null) && (mrdqlg_room_list.size() > 0)) {
            rightfunctionlist.add("mrdqlgroom");
        }
        if ((cinema_list != null) && (cinema_list.size() > 0)) {
            rightfunctionlist.add("cinema");
        }
        if ((camera_list != null) && (camera_list.size() > 0)) {
            rightfunctionlist.add("camera");
        }
        return rightfunctionlist;
    }

    /**
     * Wraps each key in one unselected TopTypeData, keeping the order of the keys.
     */
    private List<TopTypeData> getTopDataList(List<String> strings) {
        List<TopTypeData> topTypeDataList = new ArrayList<TopTypeData>();
        for (int i = 0; i < strings.size(); i++) {
            String type = strings.get(i);
            TopTypeData topTypeData = new TopTypeData(type, false);
            topTypeDataList.add(topTypeData);
        }
        return topTypeDataList;
    }

    /**
     * Copies the project's floors and keeps the last one whose innerid equals floorinnerid.
     * Without a project or floors it returns early and floor keeps its previous value. A floor
     * with a null innerid throws at equals.
     */
    private void getCurrentFloor() {
        List<ProjectListResponse.Floor> flst = new ArrayList<ProjectListResponse.Floor>();
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            if (project.getFloors() != null) {
                flst.addAll(project.getFloors());
            }else {
                return;
            }
        }else {
            return;
        }

        for(int i = 0; i < flst.size(); i++) {
            if(flst.get(i) != null) {
                ProjectListResponse.Floor floor = flst.get(i);
                if(floor.getInnerid().equals(floorinnerid)) {
                    this.floor = floor;
                }
            }
        }
    }

    /**
     * Hides every fragment in one transaction; the transaction is still committed when the list is
     * empty.
     */
    private void hidAllFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentTransaction.hide(fragmentList.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Ignores an index at or beyond fragmentList.size(), so a stale position shows nothing.
     */
    private void showFragment(int i) {
        if (fragmentList != null && fragmentList.size() > 0) {
            if (i < fragmentList.size()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.show(fragmentList.get(i));
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Removes every fragment the manager already holds in frame_layout, such as those of the
     * previous room, and adds the new list in the same transaction. Transactions run in commit
     * order, so the hide and show that follow apply after these adds.
     */
    private void addFragmentToFrameLayout() {
        // Clears the container's child views directly, in addition to removing the fragments
        // below.
        frame_layout.removeAllViews();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            if (added != null && added.getId() == R.id.frame_layout) {
                fragmentTransaction.remove(added);
            }
        }
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentTransaction.add(R.id.frame_layout, fragmentList.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Creates one fragment per key from getRightFunction, in the same order, so the fragment
     * indexes match the strip. The branches cover every key getRightFunction can return. All
     * fragments share one Bundle holding RoomInnerID. With no resolved room the list stays empty.
     */
    private void getFragmentList() {
        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.clear();
        }
        Bundle bundle;
        bundle = new Bundle();
        if (mCurrentRoom != null) {
            bundle.putString("RoomInnerID", mCurrentRoom.getInnerid());
            // Recomputed from the per-type lists, so getDeviceByFunction must have run for the
            // current room first.
            List<String> rightFunction = getRightFunction();
            if (rightFunction != null && rightFunction.size() > 0) {
                for (int i = 0; i < rightFunction.size(); i++) {
                    String s = rightFunction.get(i);
                    if (s != null) {
                        if (s.equals("heating")) {
                            AllDiNuanFragmentjz allDiNuanFragmentjz = new AllDiNuanFragmentjz();
                            allDiNuanFragmentjz.setArguments(bundle);
                            fragmentList.add(allDiNuanFragmentjz);
                        } else if (s.equals("aricondition")) {
                            AllKongTiaoFragmentjz allKongTiaoFragmentjz = new AllKongTiaoFragmentjz();
                            allKongTiaoFragmentjz.setArguments(bundle);
                            fragmentList.add(allKongTiaoFragmentjz);
                        } else if (s.equals("freshair")) {
                            AllXinFengFragmentjz allXinFengFragmentjz = new AllXinFengFragmentjz();
                            allXinFengFragmentjz.setArguments(bundle);
                            fragmentList.add(allXinFengFragmentjz);
                        } else if (s.equals("lighting")) {
                            AllDengGuangFragment2jz allDengGuangFragment = new AllDengGuangFragment2jz();
                            allDengGuangFragment.setArguments(bundle);
                            fragmentList.add(allDengGuangFragment);
                        } else if (s.equals("smartlock")) {
                            AllMenSuoFragmentjz allMenSuoFragment = new AllMenSuoFragmentjz();
                            allMenSuoFragment.setArguments(bundle);
                            fragmentList.add(allMenSuoFragment);
                        } else if (s.equals("multimedia")) {
                            AllYinYueFragmentjz allYinYueFragment = new AllYinYueFragmentjz();
                            allYinYueFragment.setArguments(bundle);
                            fragmentList.add(allYinYueFragment);
                        } else if (s.equals("curtain")) {
                            AllChuangLianFragmentjz allChuangLianFragment = new AllChuangLianFragmentjz();
                            allChuangLianFragment.setArguments(bundle);
                            fragmentList.add(allChuangLianFragment);
                        } else if (s.equals("security")) {
                            AllAnFangFragmentjz allAnFangFragment = new AllAnFangFragmentjz();
                            allAnFangFragment.setArguments(bundle);
                            fragmentList.add(allAnFangFragment);
                        } else if (s.equals("airsensor")) {
                            AllPinZhiChuanGanQiFragmentjz allPinZhiChuanGanQiFragment = new AllPinZhiChuanGanQiFragmentjz();
                            allPinZhiChuanGanQiFragment.setArguments(bundle);
                            fragmentList.add(allPinZhiChuanGanQiFragment);
                        } else if (s.equals("dehumi")) {
                            AllChuShiFragmentjz allChuShiFragment = new AllChuShiFragmentjz();
                            allChuShiFragment.setArguments(bundle);
                            fragmentList.add(allChuShiFragment);
                        } else if (s.equals("heatpump")) {
                            AllHeatPumpFragmentjz allHeatPumpFragment = new AllHeatPumpFragmentjz();
                            allHeatPumpFragment.setArguments(bundle);
                            fragmentList.add(allHeatPumpFragment);
                        } else if (s.equals("acb")) {
                            AllAirSwitchFragmentjz allAirSwitchFragment = new AllAirSwitchFragmentjz();
                            allAirSwitchFragment.setArguments(bundle);
                            fragmentList.add(allAirSwitchFragment);
                        } else if (s.equals("mrdqlg")) {
                            AllMrdqlgCenterFragmentjz allMrdqlgCenterFragment = new AllMrdqlgCenterFragmentjz();
                            allMrdqlgCenterFragment.setArguments(bundle);
                            fragmentList.add(allMrdqlgCenterFragment);
                        } else if (s.equals("mrdqlgroom")) {
                            AllMrdqlgRoomFragmentjz allMrdqlgRoomFragment = new AllMrdqlgRoomFragmentjz();
                            allMrdqlgRoomFragment.setArguments(bundle);
                            fragmentList.add(allMrdqlgRoomFragment);
                        } else if (s.equals("cinema")) {
                            AllCinemaFragmentjz allCinemaFragment = new AllCinemaFragmentjz();
                            allCinemaFragment.setArguments(bundle);
                            fragmentList.add(allCinemaFragment);
                        } else if (s.equals("camera")) {
                            AllCameraFragmentjz allCameraFragment = new AllCameraFragmentjz();
                            allCameraFragment.setArguments(bundle);
                            fragmentList.add(allCameraFragment);
                        }
                    }

                }
            }
        }
        Log.e("FragmentList的长度", "" + fragmentList.size());
    }

    /**
     * Keeps devices whose issecuritydev is "no" and whose protocol id is neither 401 nor 500. A
     * null issecuritydev throws at equals.
     */
    private List<ProjectListResponse.Device> getAnJianList(List<ProjectListResponse.Device> deviceList) {
        List<ProjectListResponse.Device> list = new ArrayList<ProjectListResponse.Device>();
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getIssecuritydev().equals("no")) {
                    if (deviceList.get(i).getProtocolid() != 401 && deviceList.get(i).getProtocolid() != 500) {
                        list.add(deviceList.get(i));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Keeps only devices whose issecuritydev is exactly "yes"; a null value throws at equals.
     */
    private List<ProjectListResponse.Device> getAnFangList(List<ProjectListResponse.Device> deviceList) {
        List<ProjectListResponse.Device> list = new ArrayList<ProjectListResponse.Device>();
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getIssecuritydev().equals("yes")) {
                    list.add(deviceList.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Keeps exactly the devices whose protocol id is 401 or 500, the ones getAnJianList leaves
     * out.
     */
    private List<ProjectListResponse.Device> getKongQiPinZhiList(List<ProjectListResponse.Device> deviceList) {
        List<ProjectListResponse.Device> list = new ArrayList<ProjectListResponse.Device>();
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                int protocolid = deviceList.get(i).getProtocolid();
                if (protocolid == 401) {
                    list.add(deviceList.get(i));
                } else if (protocolid == 500) {
                    list.add(deviceList.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Merges the device lists of every function typed dimming or lighting. A null function or a
     * null device list is skipped, but a null type throws.
     */
    private List<ProjectListResponse.Device> getDengGuangTiaoGuangList(List<ProjectListResponse.Function> functionList) {
        List<ProjectListResponse.Device> list = new ArrayList<ProjectListResponse.Device>();
        if (functionList != null) {
            for (int i = 0; i < functionList.size(); i++) {
                if (functionList.get(i) != null) {
                    if (functionList.get(i).getType().equals("dimming") || functionList.get(i).getType().equals("lighting")) {
                        if (functionList.get(i).getDevices() != null) {
                            list.addAll(functionList.get(i).getDevices());
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * The title and its parent both open the room chooser with request code 0. The message view
     * opens the room dialog with the current room, and the right view opens scene creation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.title_parent:
                /*
                 *
                 * 跳转到完整的选择层数和房间界面
                 * */
                Intent intent = new Intent(RoomDetailsActivityjz.this, RoomDetailsDialogjz.class);
                // Request code 0 is the only one onActivityResult acts on.
                intent.putExtra("floor", floor);
                startActivityForResult(intent, 0);
                break;
            case R.id.title:
                /*
                 *
                 * 跳转到完整的选择层数和房间界面
                 * */
                Intent intent3 = new Intent(RoomDetailsActivityjz.this, RoomDetailsDialogjz.class);
                intent3.putExtra("floor", floor);
                startActivityForResult(intent3, 0);
                break;
            case R.id.message:
                Intent intent2 = new Intent(RoomDetailsActivityjz.this, RoomDetailsDialog2jz.class);
                intent2.putExtra("Room", mCurrentRoom);
                startActivity(intent2);
                break;
            case R.id.right:
                Intent intent1 = new Intent(RoomDetailsActivityjz.this, SceneDetailsActivityjz.class);
                intent1.putExtra("Type", "Create");
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only a RESULT_OK reply to request 0 that carries data, and only when the chosen room
     * differs from the current one. It then reruns the onCreate setup for the new room. A missing
     * Room extra throws at getInnerid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    ProjectListResponse.Room room = (ProjectListResponse.Room) data.getSerializableExtra("Room");

                    if (!roominnerid.equals(room.getInnerid())) {
                        roominnerid = room.getInnerid();
                        getCurrentFloor();
                        getCurrentRoom();
                        getDeviceList();
                        if (devices != null) {
                            if (devices.size() > 0) {
                                // The new room opens on its first device's type; for example, if
                                // that device's type is lighting, the lighting fragment and strip
                                // item are chosen.
                                mDeviceType = devices.get(0).getType();
                            }
                        }
                        getDeviceByFunction();
                        functiontypelist = getRightFunction();
                        topTypeDataList = getTopDataList(functiontypelist);
                        setTopRecyclerViewData(topTypeDataList);
                        setAllGone();
                        getRooomDetails();
                        getFragmentList();
                        addFragmentToFrameLayout();
                        hidAllFragment();
                        if (functiontypelist != null) {
                            for (int i = 0; i < functiontypelist.size(); i++) {
                                if (functiontypelist.get(i).equals(mDeviceType)) {
                                    showFragment(i);
                                }
                            }
                        }
                        for (int i = 0; i < topTypeDataList.size(); i++) {
                            if (topTypeDataList.get(i) != null) {
                                if (topTypeDataList.get(i).getType().equals(mDeviceType)) {
                                    topTypeDataList.get(i).setSelect(true);
                                } else {
                                    topTypeDataList.get(i).setSelect(false);
                                }
                            }
                        }
                        if (topTypeAdapter != null) {
                            topTypeAdapter.notifyDataSetChanged();
                        }
                        setSceneAdapter();
                        setRoomName();
                    }
                }
            }
        }
    }

    private void setChangjingData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRoomData(ProjectListResponse.Room room) {
    }

    /**
     * Passes the context returned by MyContextWrapper.wrap to the base class, so resource lookups
     * through this activity go through that context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
