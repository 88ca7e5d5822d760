/*
 * Lists the heat pumps of one room, sends their power, setpoint and master on/off commands as JSON
 * through MQClient, and keeps their displayed datapoints in step with incoming messages. Device
 * reports arrive either through the Mibee listener callback or as RabbitMQReceiveMessageEvent on
 * the EventBus. Both paths post the raw JSON to one Handler, which parses it and calls updateDP.
 * updateDP writes the value into the matching datapoint, refreshes the adapter and recomputes the
 * master switch icon. Every outgoing command reuses one shared bean and wrapper, filled with
 * device id, datapoint id and value just before serializing.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.AllHeatPumpAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.dialog.SelectHeatPumpModeDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.HeatPumpDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the row listener for the adapter (power, mode, temperature and item taps) and as a Mibee
 * client listener, though only onMessageResponseListener reacts.
 */
public class AllHeatPumpFragment extends Fragment implements IMibeeClient.OnMibeeClientListener, AllHeatPumpAdapter.Listener{

    /**
     * Master on/off button; setOpenDeviceNumber swaps its image and sets its tag to "open" or
     * "close" from the current count of powered devices.
     */
    ImageView all_open_and_close;
    ListView di_nuan_list_view;
    AllHeatPumpAdapter allHeatPumpAdapter;

    /**
     * 提示已经是最低温度
     */
    String isAlreadyTheMinimumTemperature;
    /**
     * 提示已经是最高温度
     */
    String isAlreadyTheMaxTemperature;
    /**
     * 所有的暖炉
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();

    /**
     * The bean and wrapper below are shared by every command; each send sets devid, dpid and data
     * before calling toJson, so no value from an earlier command reaches the JSON.
     */
    Gson gson = new Gson();
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    /**
     * Room key read from the "RoomInnerID" argument in onCreateView; getDeviceList keeps only
     * devices whose newroomid equals it.
     */
    String mRoomInnerID = "";

    /**
     * Built with no looper argument, so it runs on the thread that created the fragment; what 0
     * carries a devdpmsg JSON string and what 1 carries a dpmonitor one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    // Any parse failure, such as a null devdpmsg, is caught below and the message
                    // is dropped without changing the list.
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    int dpid = devdpmsg.getDpid();
                    Object data = devdpmsg.getData();
                    int deviceid = devdpmsg.getDevid();
                    //更新数据
                    updateDP(deviceid, dpid, data);
                } catch (Exception e) {

                }
            } else if (msg.what == 1) {
                try {
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    int dpid = dpmonitor.getDpid();
                    Object data = dpmonitor.getData();
                    // For monitor messages the device is identified by srcdev rather than devid.
                    int deviceid = dpmonitor.getSrcdev();
                    //更新数据
                    updateDP(deviceid, dpid, data);
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * 更新数据——>设备状态
     */
    private void updateDP(int deviceid, int dpid, Object data) {
        try {
            // Every datapoint of every device with this id whose dpid matches gets the new value;
            // when nothing matches, the list is only refreshed.
            for (ProjectListResponse.Device device:allHeatPumpAdapter.getDevices()) {
                if (device.getDeviceid() == deviceid) {
                    List<ProjectListResponse.DPBean> dpList = device.getDplist();
                    for (ProjectListResponse.DPBean DP : dpList) {
                        if (DP.getDpid() == dpid) {
                            DP.setData(data);
                        }
                    }
                    device.setDplist(dpList);
                }
            }
            // Runs even when no device matched, so the master icon is recomputed on every report.
            allHeatPumpAdapter.notifyDataSetChanged();
            //总控状态
            setOpenDeviceNumber();
        } catch (Exception e) {

        }
    }

    /**
     * 设置总控状态
     */
    private void setOpenDeviceNumber() {
        try {
            int deviceOpenStateNumber = getDeviceOpenStateNumber();
            // One powered device is enough for the "open" state; the click handler and
            // onActivityResult read this same count to choose between turning all off and turning
            // all on.
            if (deviceOpenStateNumber > 0) {
                all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                all_open_and_close.setTag("open");
            } else if (deviceOpenStateNumber == 0) {
                all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                all_open_and_close.setTag("close");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so RabbitMQ events reach
        // receiveRabbitMQMessageEvent for the fragment's whole life, including while its view is
        // gone.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the application context and no parent, so the layout gets no layout params
        // from the container.
        View view = View.inflate(MyApplication.context, R.layout.all_heat_pump_fragment,null);
        initViews(view);
        if (getArguments() != null) {
            // Must be read here, before onViewCreated calls getDeviceList; getString returns null
            // when the key is missing, and onViewCreated checks for that.
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取所有设备
        if (mRoomInnerID != null) {
            // Fills listDevices before the adapter is built and before the state queries go out;
            // both of those read this list.
            getDeviceList();
        }
        //设置地暖适配器
        setAllHeatPump();
        //查询设备状态
        initAllDeviceState();
        //set String
        initString();
    }

    private void initString() {
        isAlreadyTheMinimumTemperature = MyApplication.context.getString(R.string.isAlreadyTheMinimumTemperature);
        isAlreadyTheMaxTemperature = MyApplication.context.getString(R.string.isAlreadyTheMaxTemperature);
    }

    /**
     * 设置地暖适配器
     */
    private void setAllHeatPump() {
        // The adapter gets the same listDevices list and this fragment as its row listener, so row
        // taps come back to switchClick, modeClick and the temperature methods.
        allHeatPumpAdapter = new AllHeatPumpAdapter(listDevices, this, getContext());
        di_nuan_list_view.setAdapter(allHeatPumpAdapter);
    }

    /**
     * 查询设备状态
     */
    private void initAllDeviceState() {
        // Sends one query per datapoint of every listed device; with no matching devices nothing
        // is sent, and replies come back through the Handler.
        for (ProjectListResponse.Device device: listDevices) {
            List<ProjectListResponse.DPBean> dpList= device.getDplist();
            for (ProjectListResponse.DPBean DP : dpList) {
                MQClient.getInstance().sendMessage(Tools.mGetQueryMessage(device.getDeviceid(), DP.getDpid()));
            }
        }
    }

    /**
     * 获取所有设备
     */
    private void getDeviceList() {
        // Cleared first so a second call does not add the same devices twice.
        listDevices.clear();
        List<ProjectListResponse.Device> devices = RoomDetailsActivity.devices;
        if (devices != null) {
            for (ProjectListResponse.Device device: devices) {
                // Both fields must be non-null, or the equals call throws; only type "heatpump" in
                // this room is kept.
                if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("heatpump")){
                    listDevices.add(device);
                }
            }
        }
    }

    private void initViews(View view) {
        all_open_and_close = view.findViewById(R.id.all_open_and_close);
        di_nuan_list_view = view.findViewById(R.id.di_nuan_list_view);

        //总控单击事件
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current count of powered devices to the hint dialog; the result comes
                // back to onActivityResult with request code 101.
                int deviceOpenStateNumber = getDeviceOpenStateNumber();
                Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                intent.putExtra("Function", "heatpump");
                intent.putExtra("OpenDeviceNumber", deviceOpenStateNumber);
                startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // "devdpmsg" is tested first, so a message containing both keys is handled as what 0;
        // messages with neither are ignored.
        if (packet.getMessage().contains("devdpmsg")) {
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        } else if (packet.getMessage().contains("dpmonitor")) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean successed, MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    /**
     * 单个之间的开关点击事件
     * @param device
     */
    @Override
    public void switchClick(ProjectListResponse.Device device) {
        try {
            //获取开关状态
            Object dpData = device.getDpDataByDpID(device.getDpIDByDpName("power"));
            if (dpData != null) {
                // Power value as a string: empty sends 1 (on); a number truncating to 1, for
                // example "1.0", sends 0; one truncating to 0 sends 1. Any other number sends
                // nothing, and non-numeric text throws and is swallowed.
                if (dpData.toString().equals("")) {
                    //打开
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setData(1);
                    devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                } else if ((int) Double.parseDouble(dpData.toString()) == 1) {
                    //关闭
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setData(0);
                    devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                } else if ((int) Double.parseDouble(dpData.toString()) == 0) {
                    //打开
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setData(1);
                    devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 单个之间的模式点击事件
     * @param device
     */
    @Override
    public void modeClick(ProjectListResponse.Device device, List<String> strings) {
        // The dialog receives only the device; the mode choice and its command are handled there.
        Intent intent = new Intent(getContext(), SelectHeatPumpModeDialog.class);
        intent.putExtra("Device", device);
        startActivity(intent);
    }

    /**
     * 暖器温度升高按钮
     * @param device
     */
    @Override
    public void temperatureIncrease(ProjectListResponse.Device device) {
        // Limits depend on acmode: mode 1 tops out at 20, mode 2 at 47.
        increase(device);
    }

    @Override
    public void temperatureDecrease(ProjectListResponse.Device device) {
        // Limits depend on acmode: mode 1 bottoms out at 10, mode 2 at 25.
        decrease(device);
    }

    /** The rows of this list carry no hot-water setpoint buttons. */
    @Override
    public void onHwsettempIncrease(ProjectListResponse.Device device) {
    }

    @Override
    public void onHwsettempDecrease(ProjectListResponse.Device device) {
    }

    /**
     * 暖器item的单击事件
     * @param device
     */
    @Override
    public void itemViewClick(ProjectListResponse.Device device) {
        // The device is passed as an extra, so its class must be Serializable or Parcelable for
        // putExtra to accept it.
        Intent intent = new Intent(getContext(), HeatPumpDetailsActivity.class);
        intent.putExtra("Device", device);
        startActivity(intent);
    }

    /**
     * 设备降温
     * @param device
     */
    private void decrease(ProjectListResponse.Device device) {
        // Does nothing when acmode is missing, empty, or truncates to anything other than 1 or 2.
        Object modeData = device.getDpDataByDpID(device.getDpIDByDpName("acmode"));
        if (modeData != null && !modeData.toString().equals("")) {
            //判断当前的模式
            if ((int) Double.parseDouble(modeData.toString()) == 1) {
                // Mode 1 floor is 10: an empty setpoint sends 10; a value of 10 or less only shows
                // the minimum toast; otherwise one degree less is sent, so "14.6" truncates to 14
                // and sends 13.
                int settempDpID = device.getDpIDByDpName("settemp");
                Object dpData = device.getDpDataByDpID(settempDpID);
                if (dpData != null) {
                    if (dpData.toString().equals("")) {
                        //没有设定温度时设为10
                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(settempDpID);
                        devdpmsgBean.setData(10);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    } else {
                        int temperature = (int) Double.parseDouble(dpData.toString());
                        if (temperature < 10 || temperature == 10) {
                            Toast.makeText(MyApplication.context, isAlreadyTheMinimumTemperature, Toast.LENGTH_SHORT).show();
                        } else {
                            //不能低于10
                            devdpmsgBean.setDevid(device.getDeviceid());
                            devdpmsgBean.setDpid(settempDpID);
                            devdpmsgBean.setData(--temperature);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }
                    }
                }
            } else if ((int) Double.parseDouble(modeData.toString()) == 2) {
                // Mode 2 floor is 25: an empty setpoint sends 25; a value of 25 or less shows the
                // toast; for example "30" sends 29.
                int settempDpID = device.getDpIDByDpName("settemp");
                Object dpData = device.getDpDataByDpID(settempDpID);
                if (dpData != null) {
                    if (dpData.toString().equals("")) {
                        //没有设定温度时设为25
                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(settempDpID);
                        devdpmsgBean.setData(25);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    } else {
                        // The value is truncated, not rounded, before the limit test; "25.9"
                        // becomes 25 and is refused.
                        int temperature = (int) Double.parseDouble(dpData.toString());
                        if (temperature < 25 || temperature == 25) {
                            Toast.makeText(MyApplication.context, isAlreadyTheMinimumTemperature, Toast.LENGTH_SHORT).show();
                        } else {
                            //不能低于25
                            devdpmsgBean.setDevid(device.getDeviceid());
                            devdpmsgBean.setDpid(settempDpID);
                            devdpmsgBean.setData(--temperature);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }
                    }
                }
            }
        }
    }

    /**
     * 设备升温
     * @param device
     */
    private void increase(ProjectListResponse.Device device) {
        // Unlike decrease, an empty setpoint sends nothing here; only a numeric setpoint can be
        // raised.
        Object modeData = device.getDpDataByDpID(device.getDpIDByDpName("acmode"));
        if (modeData != null && !modeData.toString().equals("")) {
            //判断当前的模式
            if ((int) Double.parseDouble(modeData.toString()) == 1) {
                int settempDpID = device.getDpIDByDpName("settemp");
                Object dpData = device.getDpDataByDpID(settempDpID);
                if (dpData != null && !dpData.toString().equals("")) {
                    int temperature = (int) Double.parseDouble(dpData.toString());
                    // Mode 1 ceiling is 20: "18.0" sends 19, while 20 or more only shows the
                    // maximum toast.
                    if (temperature == 20 || temperature > 20) {
                        Toast.makeText(MyApplication.context, isAlreadyTheMaxTemperature, Toast.LENGTH_SHORT).show();
                    } else {
                        //不能超过20
                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(settempDpID);
                        devdpmsgBean.setData(++temperature);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
            } else if ((int) Double.parseDouble(modeData.toString()) == 2) {
                int settempDpID = device.getDpIDByDpName("settemp");
                Object dpData = device.getDpDataByDpID(settempDpID);
                if (dpData != null && !dpData.toString().equals("")) {
                    int temperature = (int) Double.parseDouble(dpData.toString());
                    // Means temperature below 47: "46" sends 47, while 47 or more shows the
                    // maximum toast.
                    if (temperature <= 47 && temperature != 47) {
                        //不能超过47
                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(settempDpID);
                        devdpmsgBean.setData(++temperature);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    } else {
                        Toast.makeText(MyApplication.context, isAlreadyTheMaxTemperature, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * 总控回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the master dialog's confirmation (request 101, RESULT_OK) acts; the count is taken
        // again now rather than reusing the one shown in the dialog.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            int deviceOpenStateNumber = getDeviceOpenStateNumber();
            // If any device is on, every device gets power 0; if none is on, every device gets
            // power 1. The icon changes only when the device reports come back through updateDP.
            if (deviceOpenStateNumber > 0) {
                //关闭所有
                for (ProjectListResponse.Device device: listDevices) {
                    int powerDpID = device.getDpIDByDpName("power");
                    //关闭
                    devdpmsgBean.setData(0);
                    devdpmsgBean.setDpid(powerDpID);
                    devdpmsgBean.setDevid(device.getDeviceid());
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            } else if (deviceOpenStateNumber == 0) {
                //打开所有
                for (ProjectListResponse.Device device: listDevices) {
                    int powerDpID = device.getDpIDByDpName("power");
                    //打开
                    devdpmsgBean.setData(1);
                    devdpmsgBean.setDpid(powerDpID);
                    devdpmsgBean.setDevid(device.getDeviceid());
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            }
        }
    }

    /**
     * 获取开的设备数量
     * @return
     */
    private int getDeviceOpenStateNumber() {
        // Counts listed devices whose power value truncates to 1; null devices, unknown protocols,
        // missing or empty values and non-numeric text are not counted.
        int number = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            //下面的循环获取开关
            ProjectListResponse.Device device = listDevices.get(i);
            if (device != null) {
                // The power datapoint id comes from the protocol's datapoint definition here,
                // while switchClick and onActivityResult look it up by the name "power".
                DatapointBean powerDataPointBean = Tools.getHeatpumpPowerDataPointBean(device.getProtocolid());
                if (powerDataPointBean != null) {
                    Object dpData = device.getDpDataByDpID(Integer.parseInt(powerDataPointBean.getId()));
                    if (dpData != null) {
                        try {
                            // Compares the raw object to the empty string, so only a String value
                            // of "" is skipped; other empty-looking objects reach parseDouble and
                            // are swallowed if it throws.
                            if (!dpData.equals("")) {
                                if ((int) Double.parseDouble(dpData.toString()) == 1) {
                                    number++;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return number;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Runs on the main thread by the subscription mode and, like onMessageResponseListener,
        // only forwards the JSON to the Handler; messages without either key are ignored.
        if (event.getMessage().contains("devdpmsg")) {
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        } else if (event.getMessage().contains("dpmonitor")) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        }
    }
}
