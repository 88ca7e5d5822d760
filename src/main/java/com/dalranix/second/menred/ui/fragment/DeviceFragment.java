/*
 * Shows the cached project's devices in a three-column grid. They are grouped under rooms across
 * sixteen type keys, or, after a strip tap, under floors for one key. getData flattens the project
 * once per view into floors, rooms, functions and devices, and the grid, the strip and the
 * counters are derived from those lists and mSelectDeviceType. The same Device objects sit in the
 * project tree, the flat list and the grid list, so status replies and MQ messages write dps in
 * place and then ask the handler to refresh. Bulk on/off returns through onActivityResult, single
 * air switches pass two in-app dialogs, and both send devdpmsg over MQClient.
 */
package com.dalranix.second.menred.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapterdata.TopTypeData;
import com.dalranix.second.menred.adapter.device.AllFunctionDeviceAdapter;
import com.dalranix.second.menred.adapter.device.DeviceFragmentTopDeviceTypeAdapter;
import com.dalranix.second.menred.add.device.AddDeviceActivity;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.AirSwitchMessage;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.KongKaiGaoJingResponse;
import com.dalranix.second.menred.entity.QueryPlayMusicInfo;
import com.dalranix.second.menred.entity.backgroundMusic.CurrentPlayMusicInfoResponse;
import com.dalranix.second.menred.entity.backgroundMusic.SwitchSongsResponse;
import com.dalranix.second.menred.entity.doorlock.LockStateResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.QueryDeviceStatusMultipleResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MrdqlgCenterPowerTag;
import com.dalranix.second.menred.MrdqlgRoomPowerTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.layoumanager.RecyclerViewGridLayouManager;
import com.dalranix.second.menred.listener.NotifyRoomFragmentListener;
import com.dalranix.second.menred.listener.TopTypeAdapterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.MQUtils;
import com.dalranix.second.menred.util.QueryDeviceDpStateClient;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.view.TestView;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Device page. It lists every project device grouped by room ("All") or by floor (one type), with
 * a type strip on top, open/total counters, bulk on/off and two-step air-switch confirmation.
 * State updates arrive from Mibee client callbacks and from EventBus RabbitMQ events, and both are
 * routed into the same handler cases.
 */
public class DeviceFragment extends Fragment implements IMibeeClient.OnMibeeClientListener, View.OnClickListener, TopTypeAdapterListener, AllFunctionDeviceAdapter.Listener, AllFunctionDeviceAdapter.KongKaiListener {


    String TAG = "DeviceFragment2";
    /**
     * One Gson instance is used both on the handler's thread and inside pool-thread runnables.
     * Gson instances can be shared between threads.
     */
    Gson gson = new Gson();
    /**
     * floors, rooms, functions and devices are flattened from the project by getData. They hold
     * the same Device instances as the project tree and the adapter list, so a dp written through
     * one list shows up in the others.
     */
    List<ProjectListResponse.Floor> floors = new ArrayList<>();
    List<ProjectListResponse.Room> rooms = new ArrayList<>();
    List<ProjectListResponse.Function> functions = new ArrayList<>();
    /**
     * Flat list of every device in the project. The per-room filters and the dpmonitor handler
     * scan this list, not the adapter list.
     */
    List<ProjectListResponse.Device> devices = new ArrayList<>();
    /**
     * Laid out by gridLayouManager, so items sit three to a row with the spacing set by
     * itemDecoration and widths chosen per item type.
     */
    RecyclerView mDeviceRecyclerView;
    /**
     * 顶部设备类型列表适配器
     */
    DeviceFragmentTopDeviceTypeAdapter mTopTypeAdapter;
    /**
     * Hidden by hiddenAddDeviceImage when a listed device has protocol 76. Otherwise it is
     * visible, and a tap opens AddDeviceActivity.
     */
    private View mAddDeviceImage;
    /**
     * Static. It is reassigned on every onCreateView and cleared in onDestroyView.
     */
    static TestView test_view;
    /**
     * The strip adapter is created with this list. Later rebuilds clear and refill this same
     * object instead of assigning a new one, and then notify the adapter.
     */
    private List<TopTypeData> mTopTypeDataList = new ArrayList<>();
    /**
     * What the device grid shows: Room or Floor header objects mixed with Device items. Consumers
     * must filter with instanceof.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Created once, by whichever of initDeviceRecyclerView or refreshDeviceRecyclerView runs
     * first, and afterwards only given a new list and type. The counters, the inner-id query and
     * the protocol-76 check all read the list this adapter holds.
     */
    private AllFunctionDeviceAdapter allFunctionDeviceAdapter = null;
    /**
     * Either "All" or one of the sixteen type keys built in getTopTypeData. Filtering, header
     * text, counters and the strip selection all read it.
     */
    private String mSelectDeviceType = "All";
    /**
     * Horizontal strip of type keys. Its item taps arrive in onItemClick with an x position and a
     * width, which are used to place the indicator.
     */
    RecyclerView mDeviceTypeRecyclerView;
    /**
     * Static like test_view. onDestroyView clears it only when it still refers to this view's
     * button.
     */
    static ImageView mAllDeviceImage;
    /***
     * 类型名称*/
    private TextView mCurrentDeviceType;
    /***
     * 已打开设备数量*/
    TextView mDeviceOpenNumber;
    /***
     * 总设备数量*/
    TextView mTotalNumber;
    /**
     * Screen position of the "All" button. It is measured on the first "All" tap and then reused
     * by every later tap, including those from later instances, because the field is static.
     */
    static int[] all_device_location;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the EventBus unregister in onDestroy. Registering the same subscriber twice
        // makes EventBus throw.
        EventBus.getDefault().register(this);
        // Status replies to mQueryDeviceStatusMultiple arrive through this listener, on a pool
        // thread.
        QueryDeviceDpStateClient.reigiterListener(notifyRoomFragmentListener);
    }

    /**
     * Reused for every playerinfo follow-up query. The switchsongs branch only changes devid
     * before sending.
     */
    QueryPlayMusicInfo queryPlayMusicInfo = new QueryPlayMusicInfo();
    /**
     * Only its devid is ever set in this class, and the same object is put into queryPlayMusicInfo
     * for every switchsongs message.
     */
    QueryPlayMusicInfo.PlayerinfoBean playerinfoBean = new QueryPlayMusicInfo.PlayerinfoBean();
    /**
     * Three columns. Full-width items are expressed as span 3 in getMSpanSizeLookup.
     */
    RecyclerViewGridLayouManager gridLayouManager = new RecyclerViewGridLayouManager(getContext(), 3);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The call order below matters. initString comes first, so the text setters have labels.
        // getData comes before both list builders, which read rooms and devices.
        // initDeviceRecyclerView comes before setOpenDeviceAndTotalDeviceText, which dereferences
        // the adapter. The status query comes last because it reads inner IDs from the adapter's
        // list.
        View inflate = inflater.inflate(R.layout.fragment_device2, null);
        // The static field now points at this view's indicator, which overwrites any reference an
        // earlier instance left behind.
        test_view = inflate.findViewById(R.id.test_view);
        mAddDeviceImage = inflate.findViewById(R.id.mAddDeviceImage);
        mDeviceTypeRecyclerView = inflate.findViewById(R.id.mDeviceTypeRecyclerView);
        mDeviceRecyclerView = inflate.findViewById(R.id.mDeviceRecyclerView);
        // The layout manager is attached here, before initDeviceRecyclerView sets the adapter.
        mDeviceRecyclerView.setLayoutManager(gridLayouManager);
        mAllDeviceImage = inflate.findViewById(R.id.mAllDeviceImage);
        mDeviceOpenNumber = inflate.findViewById(R.id.DeviceOpenNumber);
        mTotalNumber = inflate.findViewById(R.id.TotalNumber);
        mCurrentDeviceType = inflate.findViewById(R.id.mCurrentDeviceType);
        // Offsets are raw pixels (7 left/right, 10 top/bottom), not dp, so the spacing changes
        // with screen density.
        mDeviceRecyclerView.addItemDecoration(itemDecoration);
        mAddDeviceImage.setOnClickListener(this);
        mAllDeviceImage.setOnClickListener(this);
        initString();
        getData();
        initDeviceTypeRecyclerView();
        // Runs before layout, so it cannot measure views and uses fixed dp offsets instead.
        setAllDeviceIndicator();
        setAllDeviceImage();
        // Always builds the room-grouped list. If a type key was already selected when the view is
        // re-created, getDeviceByType still filters by that key, but the items stay grouped under
        // rooms rather than floors.
        initDeviceRecyclerView();
        setDeviceTypeText();
        setOpenDeviceAndTotalDeviceText();
        // Asks for the current dp values of exactly the devices now listed. The reply is handled
        // by notifyRoomFragmentListener.
        QueryDeviceDpStateClient.mQueryDeviceStatusMultiple(getDeviceInnerIDByAdapter());
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has created the adapter, so the protocol check sees the initial
        // list.
        hiddenAddDeviceImage();
    }

    /**
     * Caches localized labels from the application context. Every setText that uses them must run
     * after this.
     */
    private void initString() {
        // The labels are read from the application context, so they can be loaded regardless of
        // whether the fragment is attached yet.
        allDevice = MyApplication.context.getString(R.string.allDevice);
        airCondition = MyApplication.context.getString(R.string.air_condition);
        heating = MyApplication.context.getString(R.string.heating);
        freshAir = MyApplication.context.getString(R.string.fresh_air);
        lighting = MyApplication.context.getString(R.string.lighting);
        dimming = MyApplication.context.getString(R.string.dimming);
        curtain = MyApplication.context.getString(R.string.curtain);
        doorLock = MyApplication.context.getString(R.string.doorLock);
        music = MyApplication.context.getString(R.string.music);
        airBox = MyApplication.context.getString(R.string.airBox);
        dehumidify = MyApplication.context.getString(R.string.dehumidify);
        heat_hump = MyApplication.context.getString(R.string.heat_pump);
        smartAirSwitch = MyApplication.context.getString(R.string.smartAirSwitch);
        // air_switch is read from the ACContactor string, while smartAirSwitch above is the label
        // that setDeviceTypeText shows for the acb key.
        air_switch = MyApplication.context.getString(R.string.ACContactor);
        sensorDevice = MyApplication.context.getString(R.string.sensorDevice);
        distributionCenter = MyApplication.context.getString(R.string.distributionCenter);
        // roomController holds the thermostat string and is the label shown for the mrdqlgroom
        // key.
        roomController = MyApplication.context.getString(R.string.thermostat);
        videoAndAudioControlCenter = MyApplication.context.getString(R.string.AvControlCenter);
        camera = MyApplication.context.getString(R.string.camera);
        security = MyApplication.context.getString(R.string.security);
        securityDevice = MyApplication.context.getString(R.string.securityDevice);
        airQuality2 = MyApplication.context.getString(R.string.airQuality2);
        total = MyApplication.context.getString(R.string.total);
        hasBeenOpen = MyApplication.context.getString(R.string.hasBeenOpen);
        deviceUnit = MyApplication.context.getString(R.string.deviceUnit);
        haveProtection = MyApplication.context.getString(R.string.haveProtection);
        areYouSureYouWantToOpenTheAirSwitch = MyApplication.context.getString(R.string.areYouSureYouWantToOpenTheAirSwitch);
        areYouSureYouWantToCloseTheAirSwitch = MyApplication.context.getString(R.string.areYouSureYouWantToCloseTheAirSwitch);
        areYouSureYouWantToOpenAllTheAirSwitches = MyApplication.context.getString(R.string.areYouSureYouWantToOpenAllTheAirSwitches);
        areYouSureYouWantToCloseAllTheAirSwitches = MyApplication.context.getString(R.string.areYouSureYouWantToCloseAllTheAirSwitches);
    }

    /**
     * 控制判断是否显示添加设备按钮
     */
    private void hiddenAddDeviceImage() {
        // Until the adapter exists, the button keeps the visibility set in the layout.
        if (allFunctionDeviceAdapter != null) {
            if (containsWIFIFreshAIr()) {
                mAddDeviceImage.setVisibility(View.GONE);
            } else {
                mAddDeviceImage.setVisibility(View.VISIBLE);
            }
        }

    }

    /***
     * 是否包括ProtocolID为76的设备*/
    private boolean containsWIFIFreshAIr() {
        // Called only from onViewCreated, so it checks the first list built for this view. Later
        // type changes do not show or hide the button again.
        if (allFunctionDeviceAdapter != null) {
            List<Object> dataList = allFunctionDeviceAdapter.getDataList();
            if (dataList != null) {
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    Object obj = dataList.get(i);
                    if (obj != null) {
                        if (obj instanceof ProjectListResponse.Device) {
                            ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                            if (device != null) {
                                int protocolID = device.getProtocolid();
                                // The scan stops at the first device with protocol 76, and any one
                                // such device is enough.
                                if (protocolID == 76) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /***
     * 查询所有设备状态*/
    public void  mQueryDeviceAllDpState(){
        // A fixed JSON string with one key and an empty value, sent through the same MQClient that
        // carries the device commands.
        MQClient.getInstance().sendMessage("{\"getAllDevOnlineSta\":\"\"}");
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /***
     * 设置设备类型文字*/
    private void setDeviceTypeText() {
        // A null selection, which getSelectDeviceType can return, leaves the label as it was. So
        // does any string other than All and the sixteen keys.
        if (mSelectDeviceType != null) {
            if (mSelectDeviceType.equals("All")) {
                mCurrentDeviceType.setText(allDevice);
            } else if (mSelectDeviceType.equals("aricondition")) {
                mCurrentDeviceType.setText(airCondition);
            } else if (mSelectDeviceType.equals("heating")) {
                mCurrentDeviceType.setText(heating);
            } else if (mSelectDeviceType.equals("freshair")) {
                mCurrentDeviceType.setText(freshAir);
            } else if (mSelectDeviceType.equals("lighting")) {
                mCurrentDeviceType.setText(lighting);
            } else if (mSelectDeviceType.equals("curtain")) {
                mCurrentDeviceType.setText(curtain);
            } else if (mSelectDeviceType.equals("smartlock")) {
                mCurrentDeviceType.setText(doorLock);
            } else if (mSelectDeviceType.equals("multimedia")) {
                mCurrentDeviceType.setText(music);
            } else if (mSelectDeviceType.equals("airsensor")) {
                // The airsensor key is labelled with airQuality2, not with airBox.
                mCurrentDeviceType.setText(airQuality2);
            } else if (mSelectDeviceType.equals("security")) {
                mCurrentDeviceType.setText(security);
            } else if (mSelectDeviceType.equals("dehumi")) {
                mCurrentDeviceType.setText(dehumidify);
            } else if (mSelectDeviceType.equals("heatpump")) {
                mCurrentDeviceType.setText(heat_hump);
            } else if (mSelectDeviceType.equals("acb")) {
                mCurrentDeviceType.setText(smartAirSwitch);
            } else if (mSelectDeviceType.equals("mrdqlg")) {
                mCurrentDeviceType.setText(distributionCenter);
            } else if (mSelectDeviceType.equals("mrdqlgroom")) {
                mCurrentDeviceType.setText(roomController);
            } else if (mSelectDeviceType.equals("cinema")) {
                mCurrentDeviceType.setText(videoAndAudioControlCenter);
            } else if (mSelectDeviceType.equals("camera")) {
                mCurrentDeviceType.setText(camera);
            }
        }
    }

    private void setAllDeviceImage() {
        // Keeps the All button in step with mSelectDeviceType: it shows the selected image only
        // while the selection is All.
        if (mSelectDeviceType.equals("All")) {
            setAllDeviceImageSelect();
        } else {
            setAllDeviceImageUnSelect();
        }
    }

    /**
     * Builds the room-grouped list from rooms and the current selection. The adapter's own type is
     * always set to "All" here.
     */
    private void initDeviceRecyclerView() {
        // Both branches build the same list from rooms. The first reuses the adapter and notifies
        // it, and the second creates the adapter and attaches it to the grid.
        if (allFunctionDeviceAdapter != null) {
            dataList = getAdapterData(rooms);
            allFunctionDeviceAdapter.setDataList(dataList);
            // The adapter's type becomes All even when mSelectDeviceType names one key. The
            // counters read mSelectDeviceType, not this type.
            allFunctionDeviceAdapter.setDeviceType("All");
            allFunctionDeviceAdapter.notifyDataSetChanged();
        } else {
            dataList = getAdapterData(rooms);
            // The fragment is passed twice, once for each listener interface, so the adapter's
            // callbacks, including onAllCloseOROpen and mKongKaiClick, arrive in this fragment.
            allFunctionDeviceAdapter = new AllFunctionDeviceAdapter(getContext(), dataList,
                    "All", this,this);
            mDeviceRecyclerView.setAdapter(allFunctionDeviceAdapter);
        }
    }

    /**
     * 初始化顶部设备类型列表
     */
    private void initDeviceTypeRecyclerView() {

        // The first call creates the strip. Later calls recompute the types from devices and
        // replace the list contents, which picks up types changed by dp 52 and moves the selected
        // mark.
        if (mTopTypeAdapter == null) {
            mTopTypeDataList = getDeviceTypeRecyclerViewData();
            mTopTypeAdapter = new DeviceFragmentTopDeviceTypeAdapter(mTopTypeDataList, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mDeviceTypeRecyclerView.setLayoutManager(linearLayoutManager);
            mDeviceTypeRecyclerView.setAdapter(mTopTypeAdapter);
        } else {
            List<TopTypeData> topTypeDataList = getDeviceTypeRecyclerViewData();
            mTopTypeDataList.clear();
            mTopTypeDataList.addAll(topTypeDataList);
            Log.e(TAG, "initDeviceTypeRecyclerView--调用notifyDataSetChanged()");
            mTopTypeAdapter.notifyDataSetChanged();
        }

    }


    /**
     * For each room, the room header (added when the room has any device at all) comes first,
     * followed by that room's devices from getDeviceByType. Null rooms are skipped. An empty rooms
     * list yields an empty grid.
     */
    private List<Object> getAdapterData(List<ProjectListResponse.Room> rooms) {
        List<Object> list = new ArrayList<>();
        // Example: under All, room A (holding one lighting device a1) and room B (holding no
        // devices) give [A, a1]. B adds neither a header nor any items.
        for (int i = 0; i < rooms.size(); i++) {
            ProjectListResponse.Room room = rooms.get(i);
            if (room != null) {
                list.addAll(getDeviceByType(room));
            }
        }
        return list;
    }

    /**
     * The header check uses room.getAllDevice(), while the device lists below are matched from the
     * flat devices list by room inner ID.
     */
    private List<Object> getDeviceByType(ProjectListResponse.Room room) {
        List<Object> listData = new ArrayList<>();
        if (room != null) {
            List<ProjectListResponse.Device> allDevice = room.getAllDevice();
            if (allDevice != null && allDevice.size() > 0) {
                // The header depends on the room having any device at all, not on a match for the
                // selected key. Under curtain, a room holding only lights still yields its header
                // with no items after it.
                listData.add(room);
            }
            // In "All" the per-room order follows the strip sort order 1 to 16: air condition,
            // heating, fresh air, lighting, curtain, lock, multimedia, air sensor, security,
            // dehumidifier, heat pump, acb, mrdqlg, mrdqlgroom, cinema, camera. A type outside
            // these sixteen keys is not shown in either view mode.
            if (mSelectDeviceType.equals("All")) {
                // Each getXList below returns a new list, which is empty when nothing matches, and
                // none of them returns null.
                List<ProjectListResponse.Device> airConditionList = getAirConditionList(room);
                if (airConditionList != null) {
                    listData.addAll(airConditionList);
                }
                List<ProjectListResponse.Device> heatingList = getHeatingList(room);
                if (heatingList != null) {
                    listData.addAll(heatingList);
                }
                List<ProjectListResponse.Device> freshAirList = getFreshAirList(room);
                if (freshAirList != null) {
                    listData.addAll(freshAirList);
                }
                List<ProjectListResponse.Device> lightingList = getLightingList(room);
                if (lightingList != null) {
                    listData.addAll(lightingList);
                }
                List<ProjectListResponse.Device> curtainList = getCurtainList(room);
                if (curtainList != null) {
                    listData.addAll(curtainList);
                }
                List<ProjectListResponse.Device> lockList = getLockList(room);
                if (lockList != null) {
                    listData.addAll(lockList);
                }
                List<ProjectListResponse.Device> musicList = getMusicList(room);
                if (musicList != null) {
                    listData.addAll(musicList);
                }
                List<ProjectListResponse.Device> airBoxList = getAirBoxList(room);
                if (airBoxList != null) {
                    listData.addAll(airBoxList);
                }
                List<ProjectListResponse.Device> securityList = getSecurityList(room);
                if (securityList != null) {
                    listData.addAll(securityList);
                }
                List<ProjectListResponse.Device> dehumiList = getDehumiList(room);
                if (dehumiList != null) {
                    listData.addAll(dehumiList);
                }
                List<ProjectListResponse.Device> heatpumpyList = getHeatpumpyList(room);
                if (heatpumpyList != null) {
                    listData.addAll(heatpumpyList);
                }
                List<ProjectListResponse.Device> airSwitchList = getAirSwitchList(room);
                if (airSwitchList != null) {
                    listData.addAll(airSwitchList);
                }
                List<ProjectListResponse.Device> mrdqlgCenterList = getMrdqlgCenterList(room);
                if (mrdqlgCenterList != null) {
                    listData.addAll(mrdqlgCenterList);
                }
                List<ProjectListResponse.Device> airMrdqlgRoomList = getAirMrdqlgRoomList(room);
                if (airMrdqlgRoomList != null) {
                    listData.addAll(airMrdqlgRoomList);
                }
                List<ProjectListResponse.Device> cinemaList = getCinemaList(room);
                if (cinemaList != null) {
                    listData.addAll(cinemaList);
                }

                List<ProjectListResponse.Device> cameraList = getCameraList(room);
                if (cinemaList != null) {
                    listData.addAll(cameraList);
                }

            } else if (mSelectDeviceType.equals("aricondition")) {
                List<ProjectListResponse.Device> airConditionList = getAirConditionList(room);
                if (airConditionList != null) {
                    listData.addAll(airConditionList);
                }
            } else if (mSelectDeviceType.equals("heating")) {
                List<ProjectListResponse.Device> heatingList = getHeatingList(room);
                if (heatingList != null) {
                    listData.addAll(heatingList);
                }
            } else if (mSelectDeviceType.equals("freshair")) {
                List<ProjectListResponse.Device> freshAirList = getFreshAirList(room);
                if (freshAirList != null) {
                    listData.addAll(freshAirList);
                }
            } else if (mSelectDeviceType.equals("lighting")) {
                List<ProjectListResponse.Device> lightingList = getLightingList(room);
                if (lightingList != null) {
                    listData.addAll(lightingList);
                }
            } else if (mSelectDeviceType.equals("curtain")) {
                List<ProjectListResponse.Device> curtainList = getCurtainList(room);
                if (curtainList != null) {
                    listData.addAll(curtainList);
                }
            } else if (mSelectDeviceType.equals("smartlock")) {
                List<ProjectListResponse.Device> lockList = getLockList(room);
                if (lockList != null) {
                    listData.addAll(lockList);
                }
            } else if (mSelectDeviceType.equals("multimedia")) {
                List<ProjectListResponse.Device> musicList = getMusicList(room);
                if (musicList != null) {
                    listData.addAll(musicList);
                }
            } else if (mSelectDeviceType.equals("airsensor")) {
                List<ProjectListResponse.Device> airBoxList = getAirBoxList(room);
                if (airBoxList != null) {
                    listData.addAll(airBoxList);
                }
            } else if (mSelectDeviceType.equals("security")) {
                List<ProjectListResponse.Device> securityList = getSecurityList(room);
                if (securityList != null) {
                    listData.addAll(securityList);
                }
            } else if (mSelectDeviceType.equals("dehumi")) {
                List<ProjectListResponse.Device> dehumiList = getDehumiList(room);
                if (dehumiList != null) {
                    listData.addAll(dehumiList);
                }
            } else if (mSelectDeviceType.equals("heatpump")) {
                List<ProjectListResponse.Device> heatpumpyList = getHeatpumpyList(room);
                if (heatpumpyList != null) {
                    listData.addAll(heatpumpyList);
                }
            } else if (mSelectDeviceType.equals("acb")) {
                List<ProjectListResponse.Device> airSwitchList = getAirSwitchList(room);
                if (airSwitchList != null) {
                    listData.addAll(airSwitchList);
                }
            } else if (mSelectDeviceType.equals("mrdqlg")) {
                List<ProjectListResponse.Device> mrdqlgCenterList = getMrdqlgCenterList(room);
                if (mrdqlgCenterList != null) {
                    listData.addAll(mrdqlgCenterList);
                }
            } else if (mSelectDeviceType.equals("mrdqlgroom")) {
                List<ProjectListResponse.Device> airMrdqlgRoomList = getAirMrdqlgRoomList(room);
                if (airMrdqlgRoomList != null) {
                    listData.addAll(airMrdqlgRoomList);
                }
            } else if (mSelectDeviceType.equals("cinema")) {
                List<ProjectListResponse.Device> cinemaList = getCinemaList(room);
                if (cinemaList != null) {
                    listData.addAll(cinemaList);
                }
            } else if (mSelectDeviceType.equals("camera")) {
                List<ProjectListResponse.Device> cameraList = getCameraList(room);
                if (cameraList != null) {
                    listData.addAll(cameraList);
                }
            }
        }
        return listData;
    }

    /**
     * This and the following getXList methods share one rule: a device belongs to the room when
     * its new room ID equals the room's inner ID and its type equals the key exactly. Each call
     * scans all devices, so an "All" build makes sixteen passes per room.
     */
    private List<ProjectListResponse.Device> getCameraList(ProjectListResponse.Room room) {
        // Example: with devices d1 (camera, room X), d2 (camera, room Y) and d3 (lighting, room
        // X), room X gives [d1]. camera has rank 16 in the strip, and in the counters it shows
        // only a total.
        List<ProjectListResponse.Device> cameraList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("camera")) {
                                cameraList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return cameraList;
    }

    /**
     * Key cinema has strip rank 15 and the videoAndAudioControlCenter label. Like camera, it shows
     * a total but no open count.
     */
    private List<ProjectListResponse.Device> getCinemaList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> cinemaList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("cinema")) {
                                cinemaList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return cinemaList;
    }

    /**
     * Key mrdqlgroom has rank 14 and the roomController label. Its open count reads the first dp
     * whose name is in MrdqlgRoomPowerTag's list.
     */
    private List<ProjectListResponse.Device> getAirMrdqlgRoomList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> airMrdqlgRoomList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("mrdqlgroom")) {
                                airMrdqlgRoomList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return airMrdqlgRoomList;
    }

    /**
     * Key mrdqlg has rank 13 and the distributionCenter label. Its open count reads the first dp
     * whose name is in MrdqlgCenterPowerTag's list.
     */
    private List<ProjectListResponse.Device> getMrdqlgCenterList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> mrdqlgCenterList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("mrdqlg")) {
                                mrdqlgCenterList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return mrdqlgCenterList;
    }


    /**
     * Type key "aricondition" is the spelling used in device data and in every comparison in this
     * class; it must stay identical everywhere.
     */
    private List<ProjectListResponse.Device> getAirConditionList(ProjectListResponse.Room room) {
        // Strip rank 1 and the airCondition label. A device counts as open when its first power or
        // acpower dp reads 1.
        List<ProjectListResponse.Device> airConditionList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("aricondition")) {
                                airConditionList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return airConditionList;
    }

    /**
     * Key heating has rank 2. Its open count uses the first dp named fhpower or power.
     */
    private List<ProjectListResponse.Device> getHeatingList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> heatingList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("heating")) {
                                heatingList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return heatingList;
    }

    /**
     * Key freshair has rank 3. Its open count uses the first dp named power or fvpower.
     */
    private List<ProjectListResponse.Device> getFreshAirList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> freshAirList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("freshair")) {
                                freshAirList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return freshAirList;
    }

    /**
     * Key lighting has rank 4. Unlike the floor build, this room build keeps project order and
     * does not move dimming lights after the others.
     */
    private List<ProjectListResponse.Device> getLightingList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> lightingList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("lighting")) {
                                lightingList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return lightingList;
    }

    /**
     * Key curtain has rank 5. Its open count uses the first dp named blind3 or blind2, and only a
     * value of 1 counts.
     */
    private List<ProjectListResponse.Device> getCurtainList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> curtainList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("curtain")) {
                                curtainList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return curtainList;
    }

    /**
     * Key smartlock has rank 6 and the doorLock label. getDpData has no branch for it, so locks
     * show only a total.
     */
    private List<ProjectListResponse.Device> getLockList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> lockList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("smartlock")) {
                                lockList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return lockList;

    }

    /**
     * Key multimedia has rank 7 and the music label. Its counter shows only a total, although
     * getDpData can read screen_sw for it.
     */
    private List<ProjectListResponse.Device> getMusicList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> musicList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("multimedia")) {
                                musicList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return musicList;
    }

    /**
     * Key airsensor has rank 8 and the airQuality2 label. Only a total is shown.
     */
    private List<ProjectListResponse.Device> getAirBoxList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> airBoxList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("airsensor")) {
                                airBoxList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return airBoxList;
    }

    /**
     * Key security has rank 9. Its counter uses the haveProtection label and reads the armingsta
     * dp.
     */
    private List<ProjectListResponse.Device> getSecurityList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> securityList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("security")) {
                                securityList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return securityList;
    }

    /**
     * Key dehumi has rank 10 and the dehumidify label. Its open count uses the first dp named
     * power.
     */
    private List<ProjectListResponse.Device> getDehumiList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> securityList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("dehumi")) {
                                securityList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return securityList;
    }


    /**
     * Key heatpump has rank 11 and the heat_hump label. Its open count uses the first dp named
     * power.
     */
    private List<ProjectListResponse.Device> getHeatpumpyList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> heatpumpList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("heatpump")) {
                                heatpumpList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return heatpumpList;
    }


    /**
     * Key acb has rank 12 and the smartAirSwitch label. Its devices are the ones whose taps reach
     * mKongKaiClick and its two-step dialogs.
     */
    private List<ProjectListResponse.Device> getAirSwitchList(ProjectListResponse.Room room) {
        List<ProjectListResponse.Device> airSwitchList = new ArrayList<>();
        if (room != null) {
            String newroomid = room.getInnerid();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null) {
                        if (device.getNewroomid().equals(newroomid)) {
                            if (device.getType().equals("acb")) {
                                airSwitchList.add(device);
                            }
                        }
                    }
                }
            }
        }
        return airSwitchList;
    }

    @Override
    public void onClick(View v) {
        // Only the add button and the All button are handled here, and any other view falls to the
        // default branch.
        switch (v.getId()) {
            case R.id.mAddDeviceImage:
                // Opens AddDeviceActivity without asking for a result. The grid is not rebuilt
                // when it returns, because getData runs only in onCreateView.
                startActivity(new Intent(getContext(), AddDeviceActivity.class));
                break;
            // 所有设备被点击
            case R.id.mAllDeviceImage:
                // Resetting to All before the rebuilds clears the strip's selected mark and sends
                // getDeviceByType down its All branch.
                mSelectDeviceType = "All";
                setAllDeviceImage();
                initDeviceTypeRecyclerView();
                initDeviceRecyclerView();
                setDeviceTypeText();
                setOpenDeviceAndTotalDeviceText();
                // Asks for current dps of the devices in the adapter's list, which after the All
                // rebuild covers every device the grid shows.
                QueryDeviceDpStateClient.mQueryDeviceStatusMultiple(getDeviceInnerIDByAdapter());
                // From the second tap on, the cached button position is reused without measuring
                // again.
                if (all_device_location != null) {
                    int[] test_view_location = new int[2];
                    // On repeat taps only the indicator is measured, because its screen y feeds
                    // the ninth argument below.
                    test_view.getLocationOnScreen(test_view_location);
                    // Indicator x is the button's left edge plus half its width minus 15 px. For
                    // example, left 60 and width 72 give 60 + 36 − 15 = 81, and the three points
                    // sit at 71, 81 and 91.
                    int pointX = all_device_location[0] + mAllDeviceImage.getWidth() / 2 - 15;
                    // For example, an indicator at screen y 300 with width 1080 gives 1380 as the
                    // ninth argument. The y values 40, 40, 22, 40 and 40 are fixed.
                    test_view.setData(0f, 40f, pointX - 10, 40f, pointX, 22, pointX + 10, 40f, test_view_location[1] + test_view.getWidth(), 40f);
                } else {
                    // The first tap happens after layout, so getLocationOnScreen and getWidth
                    // return real values here, unlike in onCreateView.
                    all_device_location = new int[2];
                    // Written into the static array, so this one measurement is kept for every
                    // later tap and for later fragment instances.
                    mAllDeviceImage.getLocationOnScreen(all_device_location);

                    int[] test_view_location = new int[2];
                    test_view.getLocationOnScreen(test_view_location);

                    int pointX = all_device_location[0] + mAllDeviceImage.getWidth() / 2 - 15;
                    // These logs print the measured values converted to dp and do not change the
                    // result.
                    Log.e("all_device_location的宽度", "" + DisplayUtil.px2dip(getContext(), all_device_location[0]));
                    Log.e("all_device_location的长度", "" + DisplayUtil.px2dip(getContext(), all_device_location[1]));
                    Log.e("all_device_view的宽度", "" + DisplayUtil.px2dip(getContext(), mAllDeviceImage.getWidth()));
                    Log.e("test_view的宽度", "" + DisplayUtil.px2dip(getContext(), test_view.getWidth()));
                    Log.e("test_view_location的长度", "" + DisplayUtil.px2dip(getContext(), test_view_location[1]));
                    test_view.setData(0f, 40f, pointX - 10, 40f, pointX, 22, pointX + 10, 40f, test_view_location[1] + test_view.getWidth(), 40f);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket msg) {
        // Messages are matched by substring in this fixed order. Text containing both dpmonitor
        // and devdpmsg goes only to case 3, and text containing none of the keys is dropped.
        if (msg.getMessage().contains("dpmonitor")) {
            //收到设备状态改变

            Message message = handler.obtainMessage();
            // Case 3 updates the device by desdev through the flat devices list.
            message.what = 3;
            // The raw text goes in obj and is parsed later on the handler's thread, where case 3
            // casts it back to String.
            message.obj = msg.getMessage();
            handler.sendMessage(message);
        } else if (msg.getMessage().contains("devdpmsg")) {

            Message message = handler.obtainMessage();
            // Case 4 updates the device by devid through the adapter list only.
            message.what = 4;
            message.obj = msg.getMessage();
            handler.sendMessage(message);
        } else if (msg.getMessage().contains("playerinfo")) {
            // playerinfo is parsed on a pool thread. Any exception, such as one from a reply
            // without a playerinfo object, is caught and the message is ignored.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Pool thread. Only Device objects are changed here. The view refresh is
                        // posted to the handler as what 0.
                        CurrentPlayMusicInfoResponse res = gson.fromJson(msg.getMessage(), CurrentPlayMusicInfoResponse.class);
                        int devid = res.getPlayerinfo().getDevid();
                        int screen_sw = res.getPlayerinfo().getScreen_sw();
                        int play_pause = res.getPlayerinfo().getPlay_pause();
                        String songsname = res.getPlayerinfo().getSongsname();
                        // Only devices in the current grid list are matched, so a player outside
                        // the current view is not updated.
                        if (dataList != null) {
                            for (Object obj : dataList) {
                                if (obj instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                                    if (device.getDeviceid() == devid) {
                                        device.setSong_name(songsname);
                                        device.setSong_name(songsname);
                                        List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                        for (ProjectListResponse.DPBean dpBean : dplist) {
                                            // Mapping applied to the matched player: dp 702 takes
                                            // play_pause, while dp 701 and dp 700 both take
                                            // screen_sw.
                                            if (dpBean.getDpid() == 702) {
                                                dpBean.setData(play_pause);
                                            } else if (dpBean.getDpid() == 701) {
                                                dpBean.setData(screen_sw);
                                            } else if (dpBean.getDpid() == 700) {
                                                dpBean.setData(screen_sw);
                                            }
                                        }
                                        // The same list is written back after its items were
                                        // changed in place.
                                        device.setDplist(dplist);
                                    }
                                }
                            }
                            // Posted even when no device matched, so counters are recomputed after
                            // every playerinfo message.
                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } else if (msg.getMessage().contains("switchsongs")) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The switchsongs reply is used only for its devid, and no device is
                        // changed by it.
                        SwitchSongsResponse res = gson.fromJson(msg.getMessage(), SwitchSongsResponse.class);
                        int devid = res.getSwitchsongs().getDevid();
                        // Only devid is copied. The reused request then carries the key
                        // playerinfo, which is the key the branch above matches.
                        playerinfoBean.setDevid(devid);
                        queryPlayMusicInfo.setPlayerinfo(playerinfoBean);
                        // The query is serialized from the shared object at send time, so it
                        // carries the devid set just above.
                        MQClient.getInstance().sendMessage(gson.toJson(queryPlayMusicInfo));
                    } catch (Exception e) {

                    }
                }
            });
        } else if (msg.getMessage().contains("lock_getstatus")) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Same pool-thread pattern as playerinfo: a reply that fails to parse or
                        // lacks lock_getstatus is caught and ignored.
                        LockStateResponse res = gson.fromJson(msg.getMessage(), LockStateResponse.class);
                        int devid = res.getLock_getstatus().getDevid();
                        int electricity = res.getLock_getstatus().getBattery();
                        if (dataList != null) {
                            for (Object obj : dataList) {
                                if (obj instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                                    if (device.getDeviceid() == devid) {
                                        // The reported battery value is stored as the device's
                                        // electricity field.
                                        device.setElectricity(electricity);
                                    }
                                }
                            }
                            // A zero delay behaves like an immediate post to the handler.
                            handler.sendEmptyMessageDelayed(0, 0);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } else if (msg.getMessage().contains("getacbwarning")) {
            // Case 5 expects a string status ("normal" or "warning").
            Message message = handler.obtainMessage();
            message.obj = msg.getMessage();
            message.what = 5;
            // Case 5 parses the warning on the handler's thread and passes devid and status to
            // updateAirSwitchState, which queues the refresh itself.
            handler.sendMessage(message);
        } else if (msg.getMessage().contains("devwarning")) {

            // Case 6 expects an integer status. Only 0 clears the warning.
            Message message = handler.obtainMessage();
            message.obj = msg.getMessage();
            message.what = 6;
            // Case 6 passes devid and the integer status to cancelAirSwitchExceptionState, which
            // also queues its own refresh.
            handler.sendMessage(message);

        }
    }

    /**
     * Order is fixed: project, then floors, then rooms, then functions, then devices. With no
     * project, floors is null, and each later step turns null into an empty list, so rooms,
     * functions and devices are never null afterwards.
     */
    private void getData() {
        // Runs only from onCreateView, so project changes made elsewhere appear when the view is
        // next created, not while it is shown.
        floors = getFloors(MyApplication.getInstances().getProject());
        rooms = getRooms(floors);
        functions = getFunctions(rooms);
        // devices is what the per-room filters, the type set, the status replies and dpmonitor
        // scan, so it has to be rebuilt together with the lists above it.
        devices = getDevices(functions);

    }

    /**
     * Concatenates the device lists of all functions in order. Null functions and null device
     * lists are skipped. The same device appearing in two functions would be listed twice.
     */
    private List<ProjectListResponse.Device> getDevices(List<ProjectListResponse.Function> functions) {
        List<ProjectListResponse.Device> list = new ArrayList<>();
        if (functions != null) {
            for (int i = 0; i < functions.size(); i++) {
                if (functions.get(i) != null) {
                    if (functions.get(i).getDevices() != null) {
                        list.addAll(functions.get(i).getDevices());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Concatenates every room's functions in order, skipping nulls.
     */
    private List<ProjectListResponse.Function> getFunctions(List<ProjectListResponse.Room> rooms) {
        List<ProjectListResponse.Function> list = new ArrayList<>();
        if (rooms != null) {
            for (int i = 0; i < rooms.size(); i++) {
                if (rooms.get(i) != null) {
                    if (rooms.get(i).getFunctions() != null)
                        list.addAll(rooms.get(i).getFunctions());
                }
            }
        }
        return list;
    }

    /**
     * Concatenates every floor's rooms in order, skipping nulls.
     */
    private List<ProjectListResponse.Room> getRooms(List<ProjectListResponse.Floor> floors) {
        List<ProjectListResponse.Room> list = new ArrayList<>();
        if (floors != null) {
            for (int i = 0; i < floors.size(); i++) {
                if (floors.get(i) != null) {
                    if (floors.get(i).getRooms() != null) {
                        list.addAll(floors.get(i).getRooms());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the project's own floor list, not a copy, or null without a project.
     */
    private List<ProjectListResponse.Floor> getFloors(ProjectListResponse.Project project) {
        if (project != null) {
            return project.getFloors();
        }
        return null;
    }

    /**
     * Distinct device types, then only the sixteen known ones, then sorted by their fixed rank.
     */
    private List<TopTypeData> getDeviceTypeRecyclerViewData() {
        return mSortTopTypeDataList(getTopTypeData(getDeviceTypSet()));
    }

    /***
     * 顶部设备类型排序*/
    private List<TopTypeData> mSortTopTypeDataList(List<TopTypeData> list) {
        // Sorting is what makes the strip order stable, because the types come out of a HashSet in
        // no set order. Sort values are 1 to 16, so the subtraction cannot overflow.
        Collections.sort(list, new Comparator<TopTypeData>() {
            @Override
            public int compare(TopTypeData o1, TopTypeData o2) {
                return o1.getSort() - o2.getSort();
            }
        });
        return list;
    }


    /**
     * Deduplicates device types. Null and empty types are dropped.
     */
    private HashSet<String> getDeviceTypSet() {
        // For example, three lighting devices and one curtain give the set {lighting, curtain},
        // and so two strip items.
        HashSet<String> set = new HashSet<>();
        if (devices != null) {
            for (ProjectListResponse.Device device : devices) {
                if (device != null) {
                    String type = device.getType();
                    if (type != null) {
                        if (type.length() > 0) {
                            set.add(type);
                        }
                    }
                }
            }
        }
        return set;
    }

    /**
     * Maps each known type to its strip rank. Types outside these sixteen get no entry.
     */
    private List<TopTypeData> getTopTypeData(HashSet<String> mHashSet) {
        List<TopTypeData> list = new ArrayList<>();
        for (String str : mHashSet) {
            if (str != null) {
                if (str.length() > 0) {
                    if (str.equals("aricondition")) {
                        // Each item starts unselected with its key as type. The ranks 1 to 16
                        // match the order used by the All grid in getDeviceByType.
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(1);
                        list.add(t);
                    } else if (str.equals("heating")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(2);
                        list.add(t);
                    } else if (str.equals("freshair")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(3);
                        list.add(t);
                    } else if (str.equals("lighting")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(4);
                        list.add(t);
                    } else if (str.equals("curtain")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(5);
                        list.add(t);
                    } else if (str.equals("smartlock")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(6);
                        list.add(t);
                    } else if (str.equals("multimedia")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(7);
                        list.add(t);
                    } else if (str.equals("airsensor")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(8);
                        list.add(t);
                    } else if (str.equals("security")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(9);
                        list.add(t);
                    } else if (str.equals("dehumi")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(10);
                        list.add(t);
                    } else if (str.equals("heatpump")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(11);
                        list.add(t);
                    } else if (str.equals("acb")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(12);
                        list.add(t);
                    } else if (str.equals("mrdqlg")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(13);
                        list.add(t);
                    } else if (str.equals("mrdqlgroom")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(14);
                        list.add(t);
                    } else if (str.equals("cinema")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(15);
                        list.add(t);
                    } else if (str.equals("camera")) {
                        TopTypeData t = new TopTypeData(str, false);
                        t.setSort(16);
                        list.add(t);
                    }
                }
            }
        }

        // Marks the current selection. With "All" nothing matches, so no strip item is marked.
        for (TopTypeData topTypeData : list) {
            if (topTypeData != null) {
                if (topTypeData.getType().equals(mSelectDeviceType)) {
                    topTypeData.setSelect(true);
                }
            }
        }
        return list;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // A static reference is cleared only when it still points into this fragment's view. An
        // indicator or button already taken over by a newer instance is left in place.
        View view = getView();
        if (view != null) {
            if (test_view == view.findViewById(R.id.test_view)) {
                test_view = null;
            }
            if (mAllDeviceImage == view.findViewById(R.id.mAllDeviceImage)) {
                mAllDeviceImage = null;
            }
        }
        if (mDeviceRecyclerView != null) {
            // Detaches the shared grid manager, because a LayoutManager can belong to only one
            // RecyclerView and the next onCreateView attaches this same gridLayouManager to a new
            // one.
            mDeviceRecyclerView.setLayoutManager(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onConnSuccessListener() {

    }


    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every item gets the same offsets, so two neighbouring items are 14 px apart side by
            // side and 20 px apart vertically.
            outRect.set(7, 10, 7, 10);
        }
    };

    /**
     * Full-width (span 3) for Room and Floor headers and for devices with protocol 261, 259, 277
     * or 268. Every other item, or any position past the end of the list, takes one column. The
     * list is captured when the lookup is made, so a later reassignment of dataList is not seen by
     * it.
     */
    private GridLayoutManager.SpanSizeLookup getMSpanSizeLookup(List<Object> list) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < list.size()) {
                    if (list.get(position) instanceof ProjectListResponse.Room) {
                        return 3;
                    } else if (list.get(position) instanceof ProjectListResponse.Floor) {
                        return 3;
                    } else if (list.get(position) instanceof ProjectListResponse.Device) {
                        // Example: a device with protocol 259 fills a whole row, while one with
                        // protocol 76 takes one of the three columns.
                        int protocolid = ((ProjectListResponse.Device) list.get(position)).getProtocolid();
                        if (protocolid == 261) {
                            return 3;
                        } else if (protocolid == 259) {
                            return 3;
                        } else if (protocolid == 277) {
                            return 3;
                        } else if (protocolid == 268) {
                            return 3;
                        }
                    }
                }
                return 1;
            }
        };
    }

    /**
     * Shared request objects for single-device power commands from the air-switch dialogs. Bulk
     * commands build their own in getQueryDeviceData.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();

    @Override
    public void onConnFailListener() {

    }

    /**
     * 开关状态文字
     */
    String camera;
    /**
     * Labels filled by initString. They are empty until it has run.
     */
    String sensorDevice;
    String smartAirSwitch;
    String airQuality2;
    String total;
    String hasBeenOpen;
    String haveProtection;
    String deviceUnit;
    String areYouSureYouWantToCloseTheAirSwitch;
    String areYouSureYouWantToOpenTheAirSwitch;
    String areYouSureYouWantToCloseAllTheAirSwitches;
    String areYouSureYouWantToOpenAllTheAirSwitches;
    /**
     * 顶部设备类型統計
     */
    String allDevice;
    String airCondition;
    String heating;
    String freshAir;
    String lighting;
    String dimming;
    String curtain;
    String doorLock;
    String music;
    String airBox;
    String dehumidify;
    String heat_hump;
    String air_switch;
    String distributionCenter;
    String roomController;
    String videoAndAudioControlCenter;
    String security;
    String securityDevice;

    /**
     * Initial indicator under the "All" button, computed from fixed dp values because views have
     * no size yet. At density 2.0, pointX = 40 + 48 / 2 − 15 = 49, and the last x is 236 + 718 =
     * 954.
     */
    public void setAllDeviceIndicator() {
        int pointX = DisplayUtil.dip2px(MyApplication.context, 20) + DisplayUtil.dip2px(MyApplication.context, 24) / 2 - 15;
        int leftPoint = DisplayUtil.dip2px(MyApplication.context, 118);
        int topPoint = DisplayUtil.dip2px(MyApplication.context, 359);
        test_view.setData(0f, 40f, pointX - 10, 40f, pointX, 22, pointX + 10, 40f, leftPoint + topPoint, 40f);
    }


    @Override
    public void onItemClick(int position, int[] leftknob, int widht) {
        // position indexes the strip adapter's list. The new key replaces mSelectDeviceType before
        // every call below reads it.
        mSelectDeviceType = getSelectDeviceType(position);
        // Rebuilding the strip moves the selected mark to the tapped item, because getTopTypeData
        // marks the entry equal to mSelectDeviceType.
        initDeviceTypeRecyclerView();
        // A strip tap switches the grid to the floor-grouped build for that key, unlike the
        // room-grouped build used for All.
        refreshDeviceRecyclerView(mSelectDeviceType);
        setAllDeviceImageUnSelect();
        setDeviceTypeText();
        setOpenDeviceAndTotalDeviceText();
        // Queries dps for exactly the devices the floor build has just listed.
        QueryDeviceDpStateClient.mQueryDeviceStatusMultiple(getDeviceInnerIDByAdapter());
        int[] test_view_location = new int[2];
        test_view.getLocationOnScreen(test_view_location);
        // For example, leftknob x 300 and width 80 give pointX 300 + 40 − 15 = 325.
        int pointX = leftknob[0] + widht / 2 - 15;
        test_view.setData(0f, 40f, pointX - 10, 40f, pointX, 22, pointX + 10, 40f, test_view_location[1] + test_view.getWidth(), 40f);
    }

    /**
     * 设置已打开设备数量和总设备数量
     */
    private void setOpenDeviceAndTotalDeviceText() {
        // Counts come from the list the adapter now holds, so this must run after the grid has
        // been rebuilt for the current selection.
        List<Object> dataList = allFunctionDeviceAdapter.getDataList();
        if (mSelectDeviceType.equals("aricondition")) {
            // Example: with two of five listed devices reading 1, the first text is hasBeenOpen
            // followed by 2, and the second is "/5" followed by deviceUnit.
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("heating")) {
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("freshair")) {
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("lighting")) {
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("curtain")) {
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("smartlock")) {
            // For smartlock, multimedia, airsensor, cinema and camera only a total is shown:
            // total, the count and the unit in the first view, and an empty second view.
            mDeviceOpenNumber.setText(total + getAllDeviceNumber(dataList) + deviceUnit);
            mTotalNumber.setText("");
        } else if (mSelectDeviceType.equals("multimedia")) {
            mDeviceOpenNumber.setText(total + getAllDeviceNumber(dataList) + deviceUnit);
            mTotalNumber.setText("");
        } else if (mSelectDeviceType.equals("airsensor")) {
            mDeviceOpenNumber.setText(total + getAllDeviceNumber(dataList) + deviceUnit);
            mTotalNumber.setText("");
        } else if (mSelectDeviceType.equals("security")) {
            // Security counts armed devices under the haveProtection label. Its value comes from
            // the armingsta dp in getDpData.
            mDeviceOpenNumber.setText(haveProtection + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("dehumi")) {
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("heatpump")) {
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("acb")) {
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("mrdqlg")) {
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("mrdqlgroom")) {
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        } else if (mSelectDeviceType.equals("cinema")) {
            mDeviceOpenNumber.setText(total + getAllDeviceNumber(dataList) + deviceUnit);
            mTotalNumber.setText("");
        } else if (mSelectDeviceType.equals("camera")) {
            mDeviceOpenNumber.setText(total + getAllDeviceNumber(dataList) + deviceUnit);
            mTotalNumber.setText("");
        } else if (mSelectDeviceType.equals("All")) {
            // Under All, open counts every listed device whose type has a branch in getDpData and
            // whose value reads 1, while the total counts every listed device of any type.
            mDeviceOpenNumber.setText(hasBeenOpen + getDeviceOpenStateNumber(dataList));
            mTotalNumber.setText("/" + getAllDeviceNumber(dataList) + deviceUnit);
        }
    }

    /**
     * The tag mirrors which image is shown: "unSelect" here, "Select" below.
     */
    private void setAllDeviceImageUnSelect() {
        mAllDeviceImage.setImageResource(R.mipmap.ic_device_fragment_all_type_unselect);
        mAllDeviceImage.setTag("unSelect");

    }

    private void setAllDeviceImageSelect() {
        mAllDeviceImage.setImageResource(R.mipmap.ic_device_fragment_all_type_select);
        mAllDeviceImage.setTag("Select");
    }

    /***
     * 获取选中的项目类型*/
    private String getSelectDeviceType(int position) {
        // Returns null when the strip adapter, its list or the entry at that position is missing.
        if (mTopTypeAdapter != null) {
            List<TopTypeData> list = mTopTypeAdapter.getTopTypeDataList();
            if (list != null) {
                TopTypeData topTypeData = list.get(position);
                if (topTypeData != null) {
                    return topTypeData.getType();
                }
            }
        }
        return null;
    }

    /***
     * 设备类型:从房间来*/
    private List<Object> getAdapterDataByData(String deviceType) {
        // Only floors with at least one match are added, each as a header followed by its devices.
        // For example, F1 with two lights and F2 with none give [F1, light1, light2] under
        // lighting.
        List<Object> list = new ArrayList<>();
        if (floors != null) {
            for (ProjectListResponse.Floor floor : floors) {
                if (floor != null) {
                    List<ProjectListResponse.Device> device = getDeviceFromFloor(deviceType, floor);
                    if (device != null) {
                        if (device.size() > 0) {
                            list.add(floor);
                            list.addAll(device);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * A null type leaves the current list and adapter untouched.
     */
    private void refreshDeviceRecyclerView(String deviceType) {
        if (deviceType != null) {
            if (allFunctionDeviceAdapter != null) {
                dataList = getAdapterDataByData(deviceType);
                allFunctionDeviceAdapter.setDeviceType(deviceType);
                allFunctionDeviceAdapter.setDataList(dataList);
                allFunctionDeviceAdapter.notifyDataSetChanged();
            } else {
                dataList = getAdapterDataByData(deviceType);
                allFunctionDeviceAdapter = new AllFunctionDeviceAdapter(getContext(), dataList,
                        deviceType, this,this);
                mDeviceRecyclerView.setAdapter(allFunctionDeviceAdapter);
            }
        }
    }

    /**
     * Walks the project tree of this floor directly and matches the type exactly. deviceType must
     * be non-null, which refreshDeviceRecyclerView ensures.
     */
    private List<ProjectListResponse.Device> getDeviceFromFloor(String deviceType, ProjectListResponse.Floor floor) {
        // Devices are gathered room by room and function by function in project order. The
        // lighting reorder below then runs on this list.
        List<ProjectListResponse.Device> listDevice = new ArrayList<>();
        List<ProjectListResponse.Device> listDimming = new ArrayList<>();
        List<ProjectListResponse.Device> listLighting = new ArrayList<>();
        if (floor != null) {
            if (deviceType != null) {
                List<ProjectListResponse.Room> rooms = floor.getRooms();
                if (rooms != null) {
                    for (ProjectListResponse.Room room : rooms) {
                        if (room != null) {
                            List<ProjectListResponse.Function> functions = room.getFunctions();
                            if (functions != null) {
                                for (ProjectListResponse.Function function : functions) {
                                    if (function != null) {
                                        List<ProjectListResponse.Device> devicesAll = function.getDevices();
                                        if (devicesAll != null) {
                                            for (ProjectListResponse.Device device : devicesAll) {
                                                if (device != null) {
                                                    String type = device.getType();
                                                    if (type != null) {
                                                        if (type.equals(deviceType)) {
                                                            listDevice.add(device);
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
        // Lighting is reordered so non-dimming lights come first and dimming lights after, each
        // keeping its original order. For example, [D1, L1, D2, L2] becomes [L1, L2, D1, D2].
        if (deviceType.equals("lighting")) {
            for (int j = 0; j < listDevice.size(); j++) {
                ProjectListResponse.Device device = listDevice.get(j);
                if (device != null) {
                    // isIsdimming decides the group. Null devices were already left out during
                    // collection, so they cannot reach either group.
                    if (device.isIsdimming()) {
                        listDimming.add(device);
                    } else {
                        listLighting.add(device);
                    }
                }
            }
            listDevice.clear();
            listDevice.addAll(listLighting);
            listDevice.addAll(listDimming);
        }
        return listDevice;
    }

    /***
     * 获取已开启设备数量*/
    private int getDeviceOpenStateNumber(List<Object> dataList) {
        // Only Device items are counted, and a device is open when its value, parsed and truncated
        // to an int, equals 1. For example, "1.0" and "1.7" count, "0" and "2" do not, and "" is
        // skipped.
        int openNumber = 0;
        List<ProjectListResponse.Device> deviceList = new ArrayList<>();
        for (int j = 0; j < dataList.size(); j++) {
            if (dataList.get(j) instanceof ProjectListResponse.Device) {
                deviceList.add((ProjectListResponse.Device) dataList.get(j));
            }
        }

        for (int i = 0; i < deviceList.size(); i++) {
            // Types without a branch in getDpData, such as smartlock or camera, get "" back and
            // are never counted as open.
            Object dpdata = getDpData(deviceList.get(i).getDplist(), deviceList.get(i).getType());
            if (dpdata != null) {
                if (!dpdata.toString().equals("")) {
                    // The value must be numeric text, because Double.parseDouble throws on
                    // anything else.
                    if ((int) Double.parseDouble(dpdata.toString()) == 0) {
                    } else if ((int) Double.parseDouble(dpdata.toString()) == 1) {
                        openNumber++;
                    }
                }
            }
        }
        return openNumber;
    }


    /**
     * 获取dpdata
     **/
    private Object getDpData(List<ProjectListResponse.DPBean> dpList, String type) {
        // The first dp in list order whose name matches wins. For example, a heating list [power,
        // fhpower] yields the data of power.
        if (type.equals("aricondition")) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("power") || dpList.get(i).getName().equals("acpower")) {
                    return dpList.get(i).getData();
                }
            }
        } else if (type.equals("heating")) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("fhpower") || dpList.get(i).getName().equals("power")) {
                    return dpList.get(i).getData();
                }
            }

        } else if (type.equals("freshair")) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("power")) {
                    return dpList.get(i).getData();
                } else if (dpList.get(i).getName().equals("fvpower")) {
                    return dpList.get(i).getData();
                }
            }
        } else if (type.equals("lighting")) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("lgtpwr")) {
                    return dpList.get(i).getData();
                } else if (dpList.get(i).getName().equals("lnrdimpwr")) {
                    return dpList.get(i).getData();
                }
            }
        } else if (type.equals("dimming")) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("lgtpwr")) {
                    return dpList.get(i).getData();
                } else if (dpList.get(i).getName().equals("lnrdimpwr")) {
                    return dpList.get(i).getData();
                }
            }
        } else if (type.equals("curtain")) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("blind3")) {
                    return dpList.get(i).getData();
                } else if (dpList.get(i).getName().equals("blind2")) {
                    return dpList.get(i).getData();
                }
            }
        } else if (type.equals("multimedia")) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("screen_sw")) {
                    return dpList.get(i).getData();
                } else if (dpList.get(i).getName().equals("screen_sw")) {
                    return dpList.get(i).getData();
                }
            }
        } else if (type.equals("security")) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("armingsta")) {
                    return dpList.get(i).getData();
                }
            }
        } else if (type.equals("dehumi")) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("power")) {
                    return dpList.get(i).getData();
                }
            }

        } else if (type.equals("heatpump")) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("power")) {
                    return dpList.get(i).getData();
                }
            }
        } else if (type.equals("acb")) {

            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getName().equals("power")) {
                    return dpList.get(i).getData();
                }
            }
        } else if (type.equals("mrdqlg")) {
            // For mrdqlg the accepted names come from MrdqlgCenterPowerTag, and again the first dp
            // carrying such a name wins.
            List<String> tagList = MrdqlgCenterPowerTag.getTagList();
            for (int i = 0; i < dpList.size(); i++) {
                ProjectListResponse.DPBean DPBean = dpList.get(i);
                if (DPBean != null) {
                    String name = DPBean.getName();
                    if (name != null) {
                        if (tagList.contains(name)) {
                            return dpList.get(i).getData();
                        }
                    }
                }
            }
        } else if (type.equals("mrdqlgroom")) {
            // mrdqlgroom works the same way with the MrdqlgRoomPowerTag names. Null dps and null
            // names are skipped.
            List<String> tagList = MrdqlgRoomPowerTag.getTagList();
            for (int i = 0; i < dpList.size(); i++) {
                ProjectListResponse.DPBean DPBean = dpList.get(i);
                if (DPBean != null) {
                    String name = DPBean.getName();
                    if (name != null) {
                        if (tagList.contains(name)) {
                            return dpList.get(i).getData();
                        }
                    }
                }
            }
        }
        // "" rather than null, so callers can test for empty text, and getDeviceOpenStateNumber
        // skips it.
        return "";
    }

    /***
     * 全部设备数量*/
    private int getAllDeviceNumber(List<Object> dataList) {
        // Example: [Room, d1, d2, Room, d3] gives 3, because headers are not counted.
        int number = 0;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof ProjectListResponse.Device) {
                    number += 1;
                }
            }
        }
        return number;
    }

    /***
     * 取消空开告警
     */
    public void cancelAirSwitchExceptionState(int devid, int status) {
        // Only devices in the current grid list are matched, and every match with that devid is
        // changed.
        if (dataList != null) {
            if (dataList != null) {
                for (Object obj : dataList) {
                    if (obj instanceof ProjectListResponse.Device) {
                        ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                        if (device.getDeviceid() == devid) {
                            if (status == 0) {
                                device.setAir_switch_exception_state(0);
                            }
                        }
                    }
                }
                // The refresh is queued even when no device matched.
                handler.sendEmptyMessage(0);
            }
        }
    }


    @Override
    public void mKongKaiClick(ProjectListResponse.Device mDevice) {
        // The power dp id is looked up by name, and its current value picks the path. An empty
        // value sends devdpmsg with empty data and shows no dialog. A value truncating to 0 opens
        // the "open" dialog and 1 the "close" dialog. Any other value does nothing.
        int strPowerDpID = mDevice.getDpIDByDpName("power");
        Object dpDataByDpID = mDevice.getDpDataByDpID(strPowerDpID);
        if (dpDataByDpID != null) {
            if (dpDataByDpID.toString().equals("")) {
                // Written into the shared request object, which overwrites any values left from an
                // earlier command.
                devdpmsgBean.setDpid(strPowerDpID);
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setData("");
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            } else if ((int) Double.parseDouble(dpDataByDpID.toString()) == 0) {
                final Dialog dialog = new Dialog(getContext());
                View inflate = View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null);
                // INVISIBLE keeps the second line's space in the layout, so the first dialog has
                // the same size as the second.
                inflate.findViewById(R.id.second_hin_text).setVisibility(View.INVISIBLE);
                TextView first_hint_text = inflate.findViewById(R.id.first_hint_text);
                first_hint_text.setText(areYouSureYouWantToOpenTheAirSwitch);
                dialog.setContentView(inflate);
                // Transparent window background, so only the inflated layout's own background is
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Confirming here opens the second dialog rather than sending, so every single
                // open takes two confirmations.
                dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErCiQueRenDaKai(mDevice);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                final Dialog dialog = new Dialog(getContext());
                View inflate = View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null);
                inflate.findViewById(R.id.second_hin_text).setVisibility(View.INVISIBLE);
                TextView first_hint_text = inflate.findViewById(R.id.first_hint_text);
                first_hint_text.setText(areYouSureYouWantToCloseTheAirSwitch);
                dialog.setContentView(inflate);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // As with opening, confirming leads to the second, closing dialog, and only that
                // dialog sends.
                dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErCiQueRenGuanBi(mDevice);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Second confirmation before closing. On confirm it sends, in order: the MQ text record, the
     * devdpmsg setting power to 0, then the local history record.
     */
    private void mErCiQueRenGuanBi(ProjectListResponse.Device mDevice) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The views are found through the dialog after setContentView. Here both hint lines carry
        // the same closing question.
        TextView first_hint_text = dialog.findViewById(R.id.first_hint_text);
        TextView second_hin_text = dialog.findViewById(R.id.second_hin_text);
        second_hin_text.setVisibility(View.VISIBLE);
        first_hint_text.setText(areYouSureYouWantToCloseTheAirSwitch);
        second_hin_text.setText(areYouSureYouWantToCloseTheAirSwitch);
        dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the shared request object just before sending, so values from an earlier
                // command are overwritten.
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                // MQUtils builds the text record from the action word, the floor, room and device
                // names, the smart air switch label and the device id.
                String message = MQUtils.getInstance().getMQMessageContent("关闭",
                        mDevice.getFloorname(), mDevice.getRoomname(), mDevice.getName(),
                        MyApplication.context.getString(R.string.smartAirSwitch), mDevice.getDeviceid());
                MQUtils.getInstance().sendMessage(message);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                // The history name joins floor, room and device names with no separator. For
                // example, "1F", "Hall" and "Switch" give "1FHallSwitch".
                setHistoryEquipmentDatabase(mDevice.getDeviceid(), mDevice.getProtocolid(), mDevice.getFloorname() + mDevice.getRoomname() + mDevice.getName(), mDevice.getType());
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * "normal" sets state 0 and "warning" sets state 1. Any other string leaves the device
     * unchanged, but the list is still refreshed.
     */
    public void updateAirSwitchState(int devid, String state) {
        if (dataList != null) {
            if (dataList != null) {
                for (Object obj : dataList) {
                    if (obj instanceof ProjectListResponse.Device) {
                        ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                        if (device.getDeviceid() == devid) {
                            // state is compared with equals, so it must not be null.
                            if (state.equals("normal")) {
                                device.setAir_switch_exception_state(0);
                            } else if (state.equals("warning")) {
                                device.setAir_switch_exception_state(1);
                            }
                        }
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Second confirmation before opening. Same send order as closing, with power set to 1.
     */
    private void mErCiQueRenDaKai(ProjectListResponse.Device mDevice) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView first_hint_text = dialog.findViewById(R.id.first_hint_text);
        TextView second_hin_text = dialog.findViewById(R.id.second_hin_text);
        second_hin_text.setVisibility(View.VISIBLE);
        first_hint_text.setText(areYouSureYouWantToOpenTheAirSwitch);
        second_hin_text.setText(areYouSureYouWantToOpenTheAirSwitch);
        dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                devdpmsgBean.setData(1);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                String message = MQUtils.getInstance().getMQMessageContent("打开",
                        mDevice.getFloorname(), mDevice.getRoomname(), mDevice.getName(),
                        MyApplication.context.getString(R.string.smartAirSwitch), mDevice.getDeviceid());
                MQUtils.getInstance().sendMessage(message);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                setHistoryEquipmentDatabase(mDevice.getDeviceid(), mDevice.getProtocolid(), mDevice.getFloorname() + mDevice.getRoomname() + mDevice.getName(), mDevice.getType());
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /***
     * 写入数据库*/
    private void setHistoryEquipmentDatabase(int deviceID, int protocolID, String floorNameRoomNameDeviceName, String type) {
        try {
            // Looks up this device's row with Device_state 0 so that it is updated in place. If
            // more than one row matches, unique() throws and the catch only logs, so nothing is
            // written.
            HistoryEquipmentDatabase d = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao()
                    .queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceID))
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0)).build().unique();
            if (d == null) {
                // When no row matches, a new record is filled and inserted.
                d = new HistoryEquipmentDatabase();
            }
            d.setDevice_id(deviceID);
            d.setProtocol_id(protocolID);
            d.setDevice_name(floorNameRoomNameDeviceName);
            d.setDevice_type(type);
            // Stored as epoch milliseconds, so each repeated command moves the row's time forward.
            d.setOperation_time(System.currentTimeMillis());
            d.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            // insertOrReplace writes a fetched row back under its key or inserts the new record.
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(d);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }


    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    /**
     * Carried from onAllCloseOROpen to onActivityResult across the confirmation activity: the
     * devices to switch and how many were open.
     */
    List<ProjectListResponse.Device> willOpenDeviceList = new ArrayList<>();
    /**
     * The open count as received from the adapter. Any value above 0 turns the bulk action into a
     * close.
     */
    int mOpenNumber = 0;

    @Override
    public void onAllCloseOROpen(ProjectListResponse.Floor floor, String deviceType, int openNumber) {
        // The list is cleared first, so each call carries only this floor's devices of the given
        // type.
        willOpenDeviceList.clear();
        willopenDeviceType = deviceType;
        if (floor != null) {
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms != null) {
                for (ProjectListResponse.Room room : rooms) {
                    List<ProjectListResponse.Function> functions = room.getFunctions();
                    if (functions != null) {
                        for (ProjectListResponse.Function function : functions) {
                            if (function != null) {
                                List<ProjectListResponse.Device> devices = function.getDevices();
                                if (devices != null) {
                                    for (ProjectListResponse.Device device : devices) {
                                        // The type must match exactly, and the floor's own tree is
                                        // walked, not the flat devices list.
                                        if (device.getType().equals(deviceType)) {
                                            willOpenDeviceList.add(device);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        mOpenNumber = openNumber;
        // OpenDeviceHintDialog is started for result with the type and the open count, and only
        // its result for code 101 triggers the commands.
        Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
        intent.putExtra("Function", deviceType);
        intent.putExtra("OpenDeviceNumber", openNumber);
        startActivityForResult(intent, 101);
    }

    /**
     * Inner IDs of the listed devices, in list order. Headers and null IDs are skipped, so an
     * empty or header-only list gives an empty request.
     */
    private List<String> getDeviceInnerIDByAdapter() {
        List<String> list = new ArrayList<>();
        if (allFunctionDeviceAdapter != null) {
            List<Object> dataList = allFunctionDeviceAdapter.getDataList();
            if (dataList != null) {
                for (Object obj : dataList) {
                    if (obj != null) {
                        if (obj instanceof ProjectListResponse.Device) {
                            ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                            if (device != null) {
                                String innerID = device.getInnerid();
                                if (innerID != null) {
                                    list.add(innerID);
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Value of one dp for one device from a multi-status reply. Returns "" when the device or dp
     * is absent.
     */
    public Object getDpValueByStatusListBeanList(List<QueryDeviceStatusMultipleResponse.StatusListBean> statusListBeanList, String device_innerID, int dpid) {
        if (statusListBeanList != null) {
            if (device_innerID != null) {
                for (QueryDeviceStatusMultipleResponse.StatusListBean statusListBean : statusListBeanList) {
                    if (statusListBean != null) {
                        // The first status entry with this inner id is used, and within it the
                        // first dp with this id.
                        if (statusListBean.getDevice_innerid().equals(device_innerID)) {
                            List<QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean> DpStatusBeanList = statusListBean.getDp_status();
                            if (DpStatusBeanList != null) {
                                for (QueryDeviceStatusMultipleResponse.StatusListBean.DpStatusBean dpStatusBean : DpStatusBeanList) {
                                    if (dpStatusBean != null) {
                                        if (dpStatusBean.getDpid() == dpid) {
                                            return dpStatusBean.getDpvalue();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Runs on the handler's thread. Every dp of each device the reply covers is overwritten, so its dps
     * missing from the reply become "" and count as not open; devices it does not cover keep theirs.
     */
    NotifyRoomFragmentListener notifyRoomFragmentListener = new NotifyRoomFragmentListener() {
        @Override
        public void onQueryDeviceStatusMultipleSuccessful(final List<QueryDeviceStatusMultipleResponse.StatusListBean> listBeans) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listBeans != null && devices != null) {
                        for (ProjectListResponse.Device device : devices) {
                            // anyMatch scans the whole reply for each device, and
                            // getDpValueByStatusListBeanList then scans it again for each dp, so
                            // the work grows with devices × reply entries × dps.
                            if (device != null && listBeans.stream().anyMatch(b -> b.getDevice_innerid().equals(device.getInnerid()))) {
                                List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                    int dpid = dpBean.getDpid();
                                    Object dpValueByStatusListBeanList = getDpValueByStatusListBeanList(listBeans, device.getInnerid(), dpid);
                                    dpBean.setData(dpValueByStatusListBeanList);
                                }
                                // The list's items are changed in place, and the same list is
                                // written back.
                                device.setDplist(dplist);
                            }
                        }
                    }
                    // Second pass, which must follow the first because it reads the values just
                    // written. Dp 52's value retypes the device: 0 and 2 become "aricondition", 1
                    // becomes "heating", 3 becomes "freshair". Empty and other values keep the
                    // current type.
                    if (devices != null) {
                        for (ProjectListResponse.Device device : devices) {
                            if (device != null) {
                                List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                    if (dpBean.getDpid() == 52) {
                                        Object data = dpBean.getData();
                                        int i = -1;
                                        // An empty value leaves i at −1, so the type is kept. For
                                        // example, "2.0" parses to 2 and gives "aricondition".
                                        if (data != null && data.toString() != null && data.toString().length() > 0) {
                                            i = (int) Double.parseDouble(data.toString());
                                        }
                                        if (i == 0) {
                                            device.setType("aricondition");
                                        } else if (i == 1) {
                                            device.setType("heating");
                                        } else if (i == 2) {
                                            device.setType("aricondition");
                                        } else if (i == 3) {
                                            device.setType("freshair");
                                        }
                                    }
                                }
                                device.setDplist(dplist);
                            }
                        }
                    }

                    // Case 7 rebuilds the type strip, since types may have changed, and then the
                    // counters.
                    handler.sendEmptyMessage(7);
                }

            });
        }

    };

    /**
     * Built without a Looper argument, so it runs on the thread that created the fragment.
     * Pool-thread work posts here so that all view updates happen on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Other what values fall through the switch and do nothing.
            switch (msg.what) {
                // Refreshes the grid if it exists and always recomputes the counters.
                case 0:
                    if (allFunctionDeviceAdapter != null) {
                        allFunctionDeviceAdapter.notifyDataSetChanged();
                    }
                    setOpenDeviceAndTotalDeviceText();
                    break;
                case 3:
                    String dpmonitorStr = (String) msg.obj;
                    Log.e(TAG, "收到的消息" + dpmonitorStr);
                    // A reply without a dpmonitor object stops here, and no refresh is queued.
                    DpMonitorResponse res = gson.fromJson(dpmonitorStr, DpMonitorResponse.class);
                    if (res.getDpmonitor() == null) {
                        break;
                    }
                    int dpid = res.getDpmonitor().getDpid();
                    int desdev = res.getDpmonitor().getDesdev();
                    final Object data = res.getDpmonitor().getData();
                    // Matched against all project devices. A listed device sees the change because
                    // it is the same object.
                    for (Object obj : devices) {

                        if (obj instanceof ProjectListResponse.Device) {
                            ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                            if (device.getDeviceid() == desdev) {
                                List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                    if (dpBean.getDpid() == dpid) {
                                        // Every dp with this id on a matched device takes the new
                                        // value. Gson parses a JSON number held as Object into a
                                        // Double, so 1 becomes 1.0, which the counters truncate
                                        // back to 1.
                                        dpBean.setData(data);
                                    }
                                }
                                device.setDplist(dplist);
                            }

                        }
                    }
                    // Queued rather than run inline, so the refresh comes after this message
                    // finishes.
                    handler.sendEmptyMessage(0);
                    break;
                case 4:
                    // data2 stays an Object, so a JSON number arrives as a Double, as in case 3.
                    DevDpMsgResponse responsejz = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                    int dpid2 = responsejz.getDevdpmsg().getDpid();
                    int devid2 = responsejz.getDevdpmsg().getDevid();
                    Object data2 = responsejz.getDevdpmsg().getData();
                    // Matched only against devices currently listed. A device outside the current
                    // view is not updated by devdpmsg.
                    for (Object obj : dataList) {
                        if (obj instanceof ProjectListResponse.Device) {
                            ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                            if (device.getDeviceid() == devid2) {
                                List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                    if (dpBean.getDpid() == dpid2) {
                                        dpBean.setData(data2);
                                    }
                                }
                                device.setDplist(dplist);
                            }
                        }
                    }
                    handler.sendEmptyMessage(0);
                    break;
                case 5:
                    String str = (String) msg.obj;
                    KongKaiGaoJingResponse warningResponse = gson.fromJson(str, KongKaiGaoJingResponse.class);
                    int devid1 = warningResponse.getGetacbwarning().getDevid();
                    String status1 = warningResponse.getGetacbwarning().getStatus();
                    // updateAirSwitchState queues its own refresh, so none is sent here.
                    updateAirSwitchState(devid1, status1);
                    break;
                case 6:
                    String airWarning = (String) msg.obj;
                    AirSwitchMessage bean = gson.fromJson(airWarning, AirSwitchMessage.class);
                    if (bean != null) {
                        AirSwitchMessage.DevwarningBean devwarning = bean.getDevwarning();
                        if (devwarning != null) {
                            int status = devwarning.getStatus();
                            int devid = devwarning.getDevid();
                            // cancelAirSwitchExceptionState queues its own refresh as well.
                            cancelAirSwitchExceptionState(devid, status);
                        }
                    }
                    break;
                case 7:
                    initDeviceTypeRecyclerView();
                    // The grid is neither rebuilt nor notified here, so a device retyped by dp 52
                    // keeps its current place in the list until the next rebuild.
                    setOpenDeviceAndTotalDeviceText();
                    break;
            }
        }
    };

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {
    }

    /**
     * Acts only for request 101 with result −1 (RESULT_OK). willopenDeviceType and mOpenNumber
     * come from the last onAllCloseOROpen call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == -1) {
                if (willopenDeviceType.equals("heating")) {
                    if (mOpenNumber > 0) {
                        allHeatingClose();
                    } else {
                        allHeatingOpen();
                    }
                } else if (willopenDeviceType.equals("aricondition")) {
                    if (mOpenNumber > 0) {
                        allAirConditionClose();
                    } else {
                        allAirConditionOpen();
                    }
                } else if (willopenDeviceType.equals("freshair")) {
                    if (mOpenNumber > 0) {
                        allFreshAirClose();
                    } else {
                        allFreshAirOpen();
                    }
                } else if (willopenDeviceType.equals("lighting") || willopenDeviceType.equals("dimming")) {
                    // Both the lighting and the dimming keys use the lighting power lookup.
                    if (mOpenNumber > 0) {
                        allLightingClose();
                    } else {
                        allLightingOpen();
                    }
                } else if (willopenDeviceType.equals("security")) {

                    for (int i = 0; i < willOpenDeviceList.size(); i++) {
                        if (mOpenNumber > 0) {
                            allSecurityClose();
                        } else {
                            allSecurityOpen();
                        }
                    }

                } else if (willopenDeviceType.equals("dehumi")) {
                    for (int i = 0; i < willOpenDeviceList.size(); i++) {
                        if (mOpenNumber > 0) {
                            allDehumiClose();
                        } else {
                            allDehumiOpen();
                        }
                    }
                } else if (willopenDeviceType.equals("heatpump")) {
                    for (int i = 0; i < willOpenDeviceList.size(); i++) {
                        if (mOpenNumber > 0) {
                            allHeatPumpClose();
                        } else {
                            allHeatPumpOpen();
                        }
                    }

                } else if (willopenDeviceType.equals("acb")) {
                    // Air switches get an extra in-app confirmation. Every device is then sent on
                    // dp 1, with 0 to close when any is open and 1 to open otherwise.
                    final Dialog dialog = new Dialog(getContext());
                    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.er_ci_que_ren_kong_kai, null);
                    TextView first_hint_text = inflate.findViewById(R.id.first_hint_text);
                    TextView second_hint_text = inflate.findViewById(R.id.second_hin_text);
                    dialog.setContentView(inflate);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    if (mOpenNumber > 0) {
                        first_hint_text.setText(areYouSureYouWantToCloseAllTheAirSwitches);
                        second_hint_text.setText(areYouSureYouWantToCloseAllTheAirSwitches);
                        dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < willOpenDeviceList.size(); i++) {
                                    getQueryDeviceData(willOpenDeviceList.get(i).getDeviceid(), 1, 0);
                                }
                                dialog.dismiss();
                            }
                        });

                        dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        first_hint_text.setText(areYouSureYouWantToOpenAllTheAirSwitches);
                        second_hint_text.setText(areYouSureYouWantToOpenAllTheAirSwitches);
                        dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < willOpenDeviceList.size(); i++) {
                                    getQueryDeviceData(willOpenDeviceList.get(i).getDeviceid(), 1, 1);
                                }
                                dialog.dismiss();
                            }
                        });

                        dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    // This dialog shows both hint lines, unlike the first single-device dialog,
                    // which hides the second.
                    dialog.show();
                } else if (willopenDeviceType.equals("mrdqlg")) {
                    for (int i = 0; i < willOpenDeviceList.size(); i++) {
                        if (mOpenNumber > 0) {
                            allMrdqlgClose();
                        } else {
                            allMrdqlgOpen();
                        }
                    }
                } else if (willopenDeviceType.equals("mrdqlgroom")) {
                    for (int i = 0; i < willOpenDeviceList.size(); i++) {
                        if (mOpenNumber > 0) {
                            allMrdqlgRoomClose();
                        } else {
                            allMrdqlgRoomOpen();
                        }
                    }
                }
            }
        }
    }

    /**
     * This and the following all* methods share one rule: look up the power datapoint for each
     * device's protocol, skip devices with none, and send 1 to open or 0 to close. The datapoint
     * ID must be a decimal string, because Integer.parseInt throws otherwise.
     */
    private void allMrdqlgRoomOpen() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (mrdqlgRoomPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 1);
                }
            }
        }
    }

    private void allMrdqlgRoomClose() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (mrdqlgRoomPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 0);
                }
            }
        }
    }

    /**
     * Same rule as the room variant, but the datapoint comes from the centre lookup, and value 1
     * is sent.
     */
    private void allMrdqlgOpen() {

        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                if (mrdqlgCenterPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 1);
                }
            }
        }
    }

    /**
     * Centre lookup again, sending 0.
     */
    private void allMrdqlgClose() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                if (mrdqlgCenterPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 0);
                }
            }
        }
    }

    /**
     * Heat pumps use getHeatpumpPowerDataPointBean for the datapoint and send 1.
     */
    private void allHeatPumpOpen() {

        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean heatpumpPowerDataPointBean = Tools.getHeatpumpPowerDataPointBean(device.getProtocolid());
                if (heatpumpPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(heatpumpPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 1);
                }
            }
        }
    }

    /**
     * Heat pump close, sending 0 on the same datapoint.
     */
    private void allHeatPumpClose() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean heatpumpPowerDataPointBean = Tools.getHeatpumpPowerDataPointBean(device.getProtocolid());
                if (heatpumpPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(heatpumpPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 0);
                }
            }
        }

    }

    /**
     * Dehumidifiers use getDehumiPowerDataPointBean and send 1.
     */
    private void allDehumiOpen() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean dehumiPowerDataPointBean = Tools.getDehumiPowerDataPointBean(device.getProtocolid());
                if (dehumiPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(dehumiPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 1);
                }
            }
        }
    }

    /**
     * Dehumidifier close, sending 0.
     */
    private void allDehumiClose() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean dehumiPowerDataPointBean = Tools.getDehumiPowerDataPointBean(device.getProtocolid());
                if (dehumiPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(dehumiPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 0);
                }
            }
        }

    }

    /**
     * Security devices are sent on fixed dp 9001, with 1 to arm and 0 to disarm, with no
     * per-protocol lookup.
     */
    private void allSecurityOpen() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                getQueryDeviceData(device.getDeviceid(), 9001, 1);
            }
        }
    }

    private void allSecurityClose() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                getQueryDeviceData(device.getDeviceid(), 9001, 0);
            }
        }
    }

    /**
     * 当前操作的设备类型
     */
    String willopenDeviceType;

    /**
     * Air conditioners use getAirConditionPowerDataPointBean and send 1.
     */
    private void allAirConditionOpen() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean airConditionPowerDataPointBean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
                if (airConditionPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(airConditionPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 1);
                }
            }
        }
    }

    /**
     * Air conditioner close, sending 0.
     */
    private void allAirConditionClose() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean airConditionPowerDataPointBean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
                if (airConditionPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(airConditionPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 0);
                }
            }
        }
    }

    /**
     * Heating uses getHeatingPowerDataPointBean and sends 1.
     */
    private void allHeatingOpen() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean heatingPowerDataPointBean = Tools.getHeatingPowerDataPointBean(device.getProtocolid());
                if (heatingPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(heatingPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 1);
                }
            }
        }
    }

    /**
     * Heating close, sending 0.
     */
    private void allHeatingClose() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean heatingPowerDataPointBean = Tools.getHeatingPowerDataPointBean(device.getProtocolid());
                if (heatingPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(heatingPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 0);
                }
            }
        }
    }

    /**
     * Fresh air uses getFreshAirPowerDataPointBean and sends 1.
     */
    private void allFreshAirOpen() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean freshAirPowerDataPointBean = Tools.getFreshAirPowerDataPointBean(device.getProtocolid());
                if (freshAirPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(freshAirPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 1);
                }
            }
        }
    }

    /**
     * Fresh air close, sending 0.
     */
    private void allFreshAirClose() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean freshAirPowerDataPointBean = Tools.getFreshAirPowerDataPointBean(device.getProtocolid());
                if (freshAirPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(freshAirPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 0);
                }
            }
        }
    }

    /**
     * Lighting, and dimming through onActivityResult, use getLightingPowerDataPointBean and send
     * 1.
     */
    private void allLightingOpen() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean lightingPowerDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                if (lightingPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(lightingPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 1);
                }
            }
        }
    }

    /**
     * Lighting close, sending 0.
     */
    private void allLightingClose() {
        for (int i = 0; i < willOpenDeviceList.size(); i++) {
            ProjectListResponse.Device device = willOpenDeviceList.get(i);
            if (device != null) {
                DatapointBean lightingPowerDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                if (lightingPowerDataPointBean != null) {
                    int datapointid = Integer.parseInt(lightingPowerDataPointBean.getId());
                    getQueryDeviceData(device.getDeviceid(), datapointid, 0);
                }
            }
        }
    }

    /**
     * Builds new request objects on each call, so bulk loops do not share state with the
     * single-device request fields above.
     */
    private void getQueryDeviceData(int deviceID, int dataID, int dest) {
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
        // Example: getQueryDeviceData(12, 9001, 1) sends one message with devid 12, dpid 9001 and
        // data 1.
        devdpmsgBean.setData(dest);
        devdpmsgBean.setDpid(dataID);
        devdpmsgBean.setDevid(deviceID);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        // Each call sends one message at once, so a bulk action over n devices sends n messages in
        // list order.
        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
    }

    /**
     * Delivered on the main thread. It renames the shared Device object, so the list shows the new
     * name after the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        if (event != null) {
            if (devices != null) {
                int size = devices.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Device device = devices.get(i);
                    if (device != null) {
                        // Every entry with this id in devices is renamed, including a device
                        // listed under two functions.
                        if (device.getDeviceid() == event.getDeviceID()) {
                            device.setName(event.getDeviceName());
                        }
                    }
                }
                // The refresh is queued whenever devices is non-null, which after getData it
                // always is.
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent msg) {
        // Same routing and handler cases as onMessageResponseListener, but delivered on the main
        // thread by EventBus. A change to one branch needs the same change in the other.
        if (msg != null) {
            if (msg.getMessage().contains("dpmonitor")) {
                //收到设备状态改变
                Message message = handler.obtainMessage();
                message.what = 3;
                message.obj = msg.getMessage();
                handler.sendMessage(message);
            } else if (msg.getMessage().contains("devdpmsg")) {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = msg.getMessage();
                handler.sendMessage(message);
            } else if (msg.getMessage().contains("playerinfo")) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CurrentPlayMusicInfoResponse res = gson.fromJson(msg.getMessage(), CurrentPlayMusicInfoResponse.class);
                            int devid = res.getPlayerinfo().getDevid();
                            int screen_sw = res.getPlayerinfo().getScreen_sw();
                            int play_pause = res.getPlayerinfo().getPlay_pause();
                            String songsname = res.getPlayerinfo().getSongsname();
                            if (dataList != null) {
                                for (Object obj : dataList) {
                                    if (obj instanceof ProjectListResponse.Device) {
                                        ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                                        if (device.getDeviceid() == devid) {
                                            device.setSong_name(songsname);
                                            device.setSong_name(songsname);
                                            List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                            for (ProjectListResponse.DPBean dpBean : dplist) {
                                                if (dpBean.getDpid() == 702) {
                                                    dpBean.setData(play_pause);
                                                } else if (dpBean.getDpid() == 701) {
                                                    dpBean.setData(screen_sw);
                                                } else if (dpBean.getDpid() == 700) {
                                                    dpBean.setData(screen_sw);
                                                }
                                            }
                                            device.setDplist(dplist);
                                        }
                                    }
                                }
                                handler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } else if (msg.getMessage().contains("switchsongs")) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SwitchSongsResponse res = gson.fromJson(msg.getMessage(), SwitchSongsResponse.class);
                            int devid = res.getSwitchsongs().getDevid();
                            playerinfoBean.setDevid(devid);
                            queryPlayMusicInfo.setPlayerinfo(playerinfoBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryPlayMusicInfo));
                        } catch (Exception e) {

                        }
                    }
                });
            } else if (msg.getMessage().contains("lock_getstatus")) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LockStateResponse res = gson.fromJson(msg.getMessage(), LockStateResponse.class);
                            int devid = res.getLock_getstatus().getDevid();
                            int electricity = res.getLock_getstatus().getBattery();
                            if (dataList != null) {
                                for (Object obj : dataList) {
                                    if (obj instanceof ProjectListResponse.Device) {
                                        ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                                        if (device.getDeviceid() == devid) {
                                            device.setElectricity(electricity);
                                        }
                                    }
                                }
                                handler.sendEmptyMessageDelayed(0, 0);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } else if (msg.getMessage().contains("getacbwarning")) {
                Message message = handler.obtainMessage();
                message.obj = msg.getMessage();
                message.what = 5;
                handler.sendMessage(message);
            } else if (msg.getMessage().contains("devwarning")) {

                Message message = handler.obtainMessage();
                message.obj = msg.getMessage();
                message.what = 6;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both the EventBus subscription and the status listener registered in onCreate,
        // after the superclass call.
        EventBus.getDefault().unregister(this);
        QueryDeviceDpStateClient.unregisterListener(notifyRoomFragmentListener);
    }
}
