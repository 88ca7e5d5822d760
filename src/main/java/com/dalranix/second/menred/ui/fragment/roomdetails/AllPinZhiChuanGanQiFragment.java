/*
 * Lists the room's air sensors and keeps each sensor's data-point values in step with messages
 * pushed from the server. With a room id argument, onCreateView rebuilds the device list from
 * RoomDetailsActivity.devices, keeping that room's devices of type "airsensor". It then binds the
 * list to an adapter, and onViewCreated asks Tools.queryDp for their values. Incoming text from
 * EventBus or client callbacks is sorted by substring into Handler codes 1 (devdpmsg), 2
 * (dpchange) and 3 (dpsync). Each code is parsed with Gson and written into the matching DPBean of
 * the matching device, and the adapter refreshes only when a value was set. The list view and
 * listDevices are static, so the latest instance to run initViews or getDeviceList sets them for
 * every instance.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.AllAirSensorAdapter;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.DeviceDetailUIDynamicActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.util.LogTools;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllPinZhiChuanGanQiFragment extends Fragment implements IMibeeClient.OnMibeeClientListener {

    ImageView all_open_and_close;
    AllAirSensorAdapter airSensorAdapter;
    /**
     * Holds the last parsed responses; each new message of its kind overwrites them.
     */
    DpMonitorResponse dpMonitorResponse;
    DevDpMsgResponse devDpMsgResponse;

    /**
     * Static, so it always points at the view found by the most recent initViews call.
     */
    public static ListView chuan_gan_qi_list_view;
    public static List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    /**
     * Starts as the static list; this instance's adapter and every update below read this field,
     * not the static one.
     */
    private List<ProjectListResponse.Device> mListDevices = listDevices;

    public AllPinZhiChuanGanQiFragment(List<ProjectListResponse.Device> listDevices) {
        // Assigns the static field as well as this instance's own list.
        this.listDevices = listDevices;
        mListDevices = listDevices;
    }
    public AllPinZhiChuanGanQiFragment() {

    }
    /**
     * Null unless the "RoomInnerID" argument is given, in which case the constructor's list is
     * replaced by a filtered one.
     */
    String mRoomInnerID = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so data-point events reach the
        // Handler for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the application context rather than the fragment's context.
        View view = View.inflate(MyApplication.context, R.layout.all_kong_qi_pin_zhi_fragment, null);
        initViews(view);
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        if (mRoomInnerID != null) {
            // Filtering happens before setAllChuanGanQi so the adapter is built on the room's
            // sensor list.
            getDeviceList();
        }
        setAllChuanGanQi();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Queries run only once the view and adapter exist, so replies can be written into the
        // list and refreshed.
        initAllDeviceState();
    }

    public void setAllChuanGanQi() {
        // The adapter shares mListDevices, so values set by either mSaveDpData show on the next
        // notifyDataSetChanged.
        airSensorAdapter = new AllAirSensorAdapter(mListDevices, listener, getContext());
        chuan_gan_qi_list_view.setAdapter(airSensorAdapter);
        LogTools.Logs("TAG", "======AllPinZhiFragment===new====freshUI==");
    }

    private void initViews(View view) {
        all_open_and_close = view.findViewById(R.id.all_open_and_close);
        chuan_gan_qi_list_view = view.findViewById(R.id.chuan_gan_qi_list_view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket msg) {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket msg) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {
        String response = message.getMessage();
        if (response.contains("dpmonitor")) {
        }
        // These are separate ifs, not else-ifs, so text containing several keywords is posted once
        // per match; text with both "dpchange" and "dpsync" is parsed twice.
        if (response.contains("devdpmsg")) {
            Message message1 = new Message();
            message1.obj = message.getMessage();
            message1.what = 1;
            handler.sendMessage(message1);
        }
        if (response.contains("dpchange")) {
            Message message2 = new Message();
            message2.obj = message.getMessage();
            message2.what = 2;
            handler.sendMessage(message2);
        }
        if (response.contains("dpsync")) {
            Message message2 = new Message();
            message2.obj = message.getMessage();
            message2.what = 3;
            handler.sendMessage(message2);
        }

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket error) {

    }

    @Override
    public void onConnSuccessListener() {
    }

    @Override
    public void onConnFailListener() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Needs airSensorAdapter, which setAllChuanGanQi creates in onCreateView.
     */
    private void refreshUI() {
        LogTools.Logs("TAG", "======AllPinZhiChuanGanFragment=======freshUI==");
        airSensorAdapter.notifyDataSetChanged();
    }

    private void initAllDeviceState() {
        // Passes this instance's list, filtered or not, with null as the second argument.
        Tools.queryDp(mListDevices, null);
    }

    /**
     * 组装成 访问设备的实体类
     *
     * @param deviceId 设备id
     * @param dataDpId 功能标识id
     * @param data     功能标识
     * @return 返回组装数据
     */
    private SetDeviceDpData getQueryDevieData(int deviceId, int dataDpId, Object data) {
        // Wraps one DevdpmsgBean carrying the device id, data-point id and value in a
        // SetDeviceDpData.
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceId);
        devdpmsgBean.setDpid(dataDpId);
        devdpmsgBean.setData(data);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return setDeviceDpData;
    }

    Gson gson = new Gson();
    /**
     * Codes 1 to 3 come from the two dispatchers below; code 0 expects dpmonitor JSON.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                int deviceID = dpMonitorResponse.getDpmonitor().getDesdev();
                int dpId = dpMonitorResponse.getDpmonitor().getDpid();
                Object dpIdData = dpMonitorResponse.getDpmonitor().getData();
                // Ignores messages for devices outside this fragment's list before any saving is done.
                if (panduan(deviceID)) {
                    mSaveDpData(deviceID, dpId, dpIdData);
                }
            }
            if (msg.what == 1) {
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                // A devdpmsg reply without its inner object is ignored.
                if (devDpMsgResponse.getDevdpmsg() == null) {
                    return;
                }

                int deviceID = devDpMsgResponse.getDevdpmsg().getDevid();
                int dpId = devDpMsgResponse.getDevdpmsg().getDpid();
                Object dpIdData = devDpMsgResponse.getDevdpmsg().getData();
                if (panduan(deviceID)) {
                    mSaveDpData(deviceID, dpId, dpIdData);
                }
            }
            if (msg.what == 2) {
                DpChangeResponse dpChangeResponse = gson.fromJson(msg.obj.toString(), DpChangeResponse.class);
                DpChangeResponse.DpChangeBean dpChange = dpChangeResponse.getDpChange();
                // A missing dpChange object is skipped, so nothing is saved and no refresh
                // happens.
                if (dpChange != null) {
                    int deviceID = dpChange.getDevid();
                    int dpId = dpChange.getDpid();
                    Object dpIdData = dpChange.getData();
                    if (panduan(deviceID)) {
                        mSaveDpData(deviceID, dpId, dpIdData);
                    }
                }
            }
            if (msg.what == 3) {
                DpSyncResponse dpSyncResponse = gson.fromJson(msg.obj.toString(), DpSyncResponse.class);
                // A dpsync message can cover many devices at once, so filtering by id happens
                // inside mSaveDpData rather than through panduan.
                mSaveDpData(dpSyncResponse);
            }
        }
    };

    /**
     * Returns true only if the id belongs to a non-null entry of this fragment's list. A null or empty
     * list gives false.
     */
    private boolean panduan(int deviceId) {
        List<ProjectListResponse.Device> listDevices = mListDevices;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) != null) {
                    if (deviceId == listDevices.get(i).getDeviceid()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Example: one entry with devid 5 and dplist {1: 20.0, 2: 45.0}, and device 5 in the list with
     * beans for dp 1 and 3. Bean 1 becomes 20.0, bean 3 is untouched, key 2 is ignored, and one
     * refresh follows.
     */
    private void mSaveDpData(DpSyncResponse dpSyncResponse) {
        List<ProjectListResponse.Device> listDevices = mListDevices;
        // Ids are gathered once so each sync entry is checked with a single contains call; entries
        // for other devices are skipped.
        List<Integer> deviceID = getDeviceID(listDevices);
        boolean isExitUI = false;
        if (dpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsyncBeanList = dpSyncResponse.getDpsync();
            if (dpsyncBeanList != null) {
                int upDateUIType = 0;
                for (int i = 0; i < dpsyncBeanList.size(); i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsyncBeanList.get(i);
                    if (dpsyncBean != null) {
                        int deviceID2 = dpsyncBean.getDevid();
                        if (deviceID.contains(deviceID2)) {
                            HashMap<Integer, Double> dpMap = dpsyncBean.getDplist();
                            Set<Integer> dpKeys = dpMap.keySet();
                            for (Object deviceO : listDevices) {
                                if (deviceO != null && deviceO instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device device = (ProjectListResponse.Device) deviceO;
                                    if (deviceID2 == device.getDeviceid()) {
                                        List<ProjectListResponse.DPBean> dpList = device.getDplist();
                                        for (ProjectListResponse.DPBean dpbean : dpList) {
                                            if (dpKeys.contains(dpbean.getDpid())) {
                                                dpbean.setData(dpMap.get(dpbean.getDpid()));
                                                upDateUIType = 1;
                                            }
                                        }
                                        device.setDplist(dpList);
                                    }
                                }
                            }
                        }
                    }
                }
                // Set by any update in any entry, so many changes in one sync still cause only one
                // refresh after the loop.
                if (upDateUIType == 1) {
                    isExitUI = true;
                }
            }
        }
        if (isExitUI) {
            refreshUI();
        }
    }

    /**
     * Skips null entries and keeps duplicates; a null list gives an empty result.
     */
    private List<Integer> getDeviceID(List<ProjectListResponse.Device> deviceList) {
        List<Integer> deviceID = new ArrayList<>();
        if (deviceList != null) {
            for (ProjectListResponse.Device device : deviceList) {
                if (device != null) {
                    deviceID.add(device.getDeviceid());
                }
            }
        }
        return deviceID;
    }


    /**
     * Sets the value on every bean with the given dp id of every device with the given id.
     * Example: devId 7, dpId 2, value 30 sets bean 2 of device 7 to 30 and refreshes once; no
     * match means no refresh.
     */
    private void mSaveDpData(int devId, int dpId, Object dpIdData) {
        List<ProjectListResponse.Device> listDevices = mListDevices;
        boolean updateUi = false;
        for (Object deviceObj : listDevices) {
            if (deviceObj != null && deviceObj instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) deviceObj;
                if (devId == device.getDeviceid()) {
                    List<ProjectListResponse.DPBean> dpBeans = device.getDplist();
                    for (ProjectListResponse.DPBean dpBean : dpBeans) {
                        if (dpBean.getDpid() == dpId) {
                            updateUi = true;
                            dpBean.setData(dpIdData);
                        }
                    }
                    // Stores back the same list object that was just edited in place.
                    device.setDplist(dpBeans);
                }
            }
        }
        if (updateUi) {
            refreshUI();
        }
    }


    /**
     * Opens the dynamic device detail screen with the device and its id, using request code 1.
     */
    AllAirSensorAdapter.Listener listener = new AllAirSensorAdapter.Listener() {
        @Override
        public void onItemClick(ProjectListResponse.Device device) {
            Intent intent = new Intent(getContext(), DeviceDetailUIDynamicActivity.class);
            intent.putExtra("Device", device);
            intent.putExtra("DeviceID", device.getDeviceid());
            startActivityForResult(intent, 1);
        }
    };

    /**
     * 获取 设备
     */
    private void getDeviceList() {
        // Builds a new list instead of clearing the old one, so a list given to the constructor is
        // left untouched while both fields now point to the new list.
        mListDevices = new ArrayList<>();
        listDevices = mListDevices;
        if (RoomDetailsActivity.devices != null) {
            for (ProjectListResponse.Device device : RoomDetailsActivity.devices) {
                // Keeps devices whose new room id equals the argument and whose type is exactly
                // "airsensor".
                if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("airsensor")) {
                    mListDevices.add(device);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Mirrors onMessageResponseListener, so EventBus and client messages reach the same
        // Handler codes.
        String response = event.getMessage();
        if (response.contains("dpmonitor")) {
        }
        if (response.contains("devdpmsg")) {
            Message message1 = new Message();
            message1.obj = event.getMessage();
            message1.what = 1;
            handler.sendMessage(message1);
        }
        if (response.contains("dpchange")) {
            Message message2 = new Message();
            message2.obj = event.getMessage();
            message2.what = 2;
            handler.sendMessage(message2);
        }
        if (response.contains("dpsync")) {
            Message message2 = new Message();
            message2.obj = event.getMessage();
            message2.what = 3;
            handler.sendMessage(message2);
        }


    }

}
