/*
 * Lists the devices of one room whose type is "acb", keeps their data point values current from
 * pushed messages, and sends power commands to one device or to all of them. When the view is
 * created, the room's devices are filtered from the static RoomDetailsActivity.devices into
 * listDevices. The adapter is bound to that same list, and a query is sent for every data point of
 * every device. Replies come in through the Mibee client callback or as RabbitMQ events on
 * EventBus; both post to one handler, which parses them, writes the value into the matching data
 * point, and refreshes the list and the all-on/all-off button. Single-device commands go through
 * two confirmation dialogs. The all-devices command goes through OpenDeviceHintDialog and then one
 * dialog, and every command reuses the shared queryDeviceData and devdpmsgBean fields.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.AllAirSwitchAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Device;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.AirSwitchDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.util.MQUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有空开
 */
public class AllAirSwitchFragment extends Fragment implements IMibeeClient.OnMibeeClientListener, AllAirSwitchAdapter.Listener {

    /**
     * Log tag; only the history-saving failure path writes with it.
     */
    public String TAG = "AllAirSwitchFragment";
    /**
     * Bound in initViews from the inflated layout, then given the adapter in setAllAirSwitch.
     */
    ListView di_nuan_list_view;

    /**
     * The adapter is built on this same instance, and getDeviceList refills it in place, so the
     * adapter, the status count and the bulk commands all read one list.
     */
    List<Device> listDevices = new ArrayList<>();  //房间内所有空开设备
    /**
     * Shared parser: it reads incoming pushes in the handler and also serializes every outgoing
     * command.
     */
    Gson gson = new Gson();
    /**
     * Stays "" when no arguments are set; a missing "RoomInnerID" key makes it null, which
     * onViewCreated checks before filtering.
     */
    String mRoomInnerID = "";
    AllAirSwitchAdapter allAirSwitchAdapter;
    /**
     * Image and tag are set by setOpenDeviceNumber; a click opens OpenDeviceHintDialog with
     * request code 101.
     */
    ImageView all_open_and_close;

    /**
     * Created with no looper argument, so it processes messages on the thread that built the
     * fragment. what 0 carries a devdpmsg reply and what 1 a dpmonitor push; both end in updateDP,
     * and any parse or null failure drops that message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                DevDpMsgResponse devDpMsgResponse = null;
                try {
                    String msgContent = msg.obj.toString();
                    devDpMsgResponse = gson.fromJson(msgContent, DevDpMsgResponse.class);
                    // A devdpmsg reply names the device with devid.
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    int dpid = devdpmsg.getDpid();
                    Object data = devdpmsg.getData();
                    updateDP(devdpmsg.getDevid(), dpid, data);
                } catch (Exception e) {

                }
            } else if (msg.what == 1) {
                DpMonitorResponse dpMonitorResponse = null;
                try {
                    String msgContent = msg.obj.toString();
                    dpMonitorResponse = gson.fromJson(msgContent, DpMonitorResponse.class);
                    // A dpmonitor push names the device with srcdev rather than devid, so the id
                    // is read from a different field here.
                    DpMonitorResponse.DpmonitorBean dpmonitorBean = dpMonitorResponse.getDpmonitor();
                    int dpid = dpmonitorBean.getDpid();
                    Object data = dpmonitorBean.getData();
                    updateDP(dpmonitorBean.getSrcdev(), dpid, data);
                } catch (Exception e) {

                }
            }
        }
    };
    /**
     * Filled by initString at the end of onViewCreated and read only when a confirmation dialog is
     * built, which happens after that.
     */
    String areYouSureYouWantToOpenTheAirSwitch;
    String areYouSureYouWantToCloseTheAirSwitch;
    String areYouSureYouWantToOpenAllTheAirSwitches;
    String areYouSureYouWantToCloseAllTheAirSwitches;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just while the view exists. An event that
        // arrives before the adapter is made ends in updateDP's catch.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view has no parent; its views are looked up in initViews before the room id
        // is read.
        View view = View.inflate(getContext(), R.layout.all_heat_pump_fragment, null);
        initViews(view);
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a null id, filtering is skipped and listDevices stays empty, so no queries are sent
        // and the list shows nothing.
        if (mRoomInnerID != null) {
            getDeviceList();
        }
        //初始化适配器.并且给适配器设置点击监听
        setAllAirSwitch();
        //给每个设备发送获取实时数据
        initAllDeviceState();
        //初始化string
        initString();
    }

    private void initString() {
        areYouSureYouWantToOpenTheAirSwitch = MyApplication.context.getResources().getString(R.string.areYouSureYouWantToOpenTheAirSwitch);
        areYouSureYouWantToCloseTheAirSwitch = MyApplication.context.getResources().getString(R.string.areYouSureYouWantToCloseTheAirSwitch);
        areYouSureYouWantToOpenAllTheAirSwitches = MyApplication.context.getResources().getString(R.string.areYouSureYouWantToOpenAllTheAirSwitches);
        areYouSureYouWantToCloseAllTheAirSwitches = MyApplication.context.getResources().getString(R.string.areYouSureYouWantToCloseAllTheAirSwitches);
    }

    //更新实时数据
    private void updateDP(int deviceid, int dpid, Object data) {
        try {
            // This is the same list as listDevices. Every device with a matching id has every data
            // point with a matching dpid overwritten. For example, devid 12, dpid 1 and data 1.0
            // set that point on device 12, and the open count can then go up by one. With no
            // match, nothing changes, but the list and button still refresh.
            List<Device> devices = allAirSwitchAdapter.getDevices();
            for (Device device : devices) {
                if (device.getDeviceid() == deviceid) {
                    List<ProjectListResponse.DPBean> dpBeans = device.getDplist();
                    for (ProjectListResponse.DPBean dp : dpBeans) {
                        if (dp.getDpid() == dpid) {
                            dp.setData(data);
                        }
                    }
                    // Writes back the same list object that was just changed in place.
                    device.setDplist(dpBeans);
                }
            }
            allAirSwitchAdapter.notifyDataSetChanged();
            setOpenDeviceNumber();
        } catch (Exception e) {
        }
    }

    //根据已开启的设备数量设置全开/全关按钮
    private void setOpenDeviceNumber() {
        try {
            // The count is never negative, so the else branch covers exactly zero. The button
            // shows "open" while at least one switch is on and "close" only when none are.
            int openDeviceNumber = getDeviceOpenStateNumber();
            if (openDeviceNumber > 0) {
                all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                all_open_and_close.setTag("open");
            } else if (openDeviceNumber == 0) {
                all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                all_open_and_close.setTag("close");
            }
        } catch (Exception e) {

        }
    }

    //初始化适配器并且给适配器设置监听
    private void setAllAirSwitch() {
        // Passing this as the listener sends row taps to itemViewClick and switch taps to
        // switchClick.
        allAirSwitchAdapter = new AllAirSwitchAdapter(listDevices, this, getContext());
        di_nuan_list_view.setAdapter(allAirSwitchAdapter);
    }

    //给每个设备发送获取实时数据
    private void initAllDeviceState() {
        // Sends one query per data point, so a device with three points produces three messages. A
        // device whose dplist is null throws here.
        for (Device device : listDevices) {
            List<ProjectListResponse.DPBean> dpBeans = device.getDplist();
            for (ProjectListResponse.DPBean dp : dpBeans) {
                MQClient.getInstance().sendMessage(Tools.mGetQueryMessage(device.getDeviceid(), dp.getDpid()));
            }
        }
    }

    //获取房间内所有的空开设备
    private void getDeviceList() {
        // Clearing first keeps repeated calls from adding duplicates. A device is kept only when
        // its newroomid equals the room id and its type is exactly "acb".
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            for (Device device : RoomDetailsActivity.devices) {
                if (device.getNewroomid().equals(mRoomInnerID)) {
                    String type = device.getType();
                    if (type.equals("acb"))
                        listDevices.add(device);
                }
            }
        }
    }


    private void initViews(View view) {
        all_open_and_close = (ImageView) view.findViewById(R.id.all_open_and_close);
        di_nuan_list_view = (ListView) view.findViewById(R.id.di_nuan_list_view);
        //添加全部开或者全部关监听
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current on-count. Its result returns to onActivityResult
                // under request code 101, where the count is taken again.
                int deviceOpenStateNumber = getDeviceOpenStateNumber();
                Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                intent.putExtra("Function", "acb");
                intent.putExtra("OpenDeviceNumber", deviceOpenStateNumber);
                startActivityForResult(intent, 101);
            }
        });
    }


    //所有设备的监听
    @Override
    public void onMessageResponseListener(MibeeMessagePacket msg) {
        // Messages are routed by substring, and devdpmsg is tested first, so a message containing
        // both words is handled as what 0. Other messages are ignored.
        if (msg.getMessage().contains("devdpmsg")) {
            //消息的确认推送
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = msg.getMessage();
            handler.sendMessage(message);
        } else if (msg.getMessage().contains("dpmonitor")) {
            //消息的同步推送
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = msg.getMessage();
            handler.sendMessage(message);
        }
    }


    //适配器的点击监听
    @Override
    public void switchClick(Device device) {
        // The power data point is found by name. When its value is null, no command or dialog
        // follows, but the history row below is still written.
        int power = device.getDpIDByDpName("power");
        Object data = device.getDpDataByDpID(power);
        if (data != null) {
            // An empty value means the state is unknown yet, so a query with empty data is sent
            // for the power point instead of a command.
            if (data.toString().equals("")) {
                //为空时获取设备状态
                devdpmsgBean.setDpid(power);
                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setData("");
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            } else if ((int) Double.parseDouble(data.toString()) == 0) {
                //开启
                Dialog sure_open_dialog = new Dialog(getContext());
                // First step of two. The second hint line is hidden, and confirming opens the
                // second dialog in mErCiQueRenDaKai.
                View sure_open = View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null);
                sure_open.findViewById(R.id.second_hin_text).setVisibility(View.INVISIBLE);
                TextView viewById = (TextView) sure_open.findViewById(R.id.first_hint_text);
                viewById.setText(areYouSureYouWantToOpenTheAirSwitch);
                sure_open_dialog.setContentView(sure_open);
                // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn,
                // without the dialog window's default background.
                sure_open_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                sure_open_dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sure_open_dialog.dismiss();
                    }
                });
                sure_open_dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErCiQueRenDaKai(device);
                        sure_open_dialog.dismiss();
                    }
                });
                sure_open_dialog.show();
            } else if ((int) Double.parseDouble(data.toString()) == 1) {
                //关闭
                Dialog sure_close_dialog = new Dialog(getContext());
                View sure_close = View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null);
                sure_close.findViewById(R.id.second_hin_text).setVisibility(View.INVISIBLE);
                TextView view_describe = (TextView) sure_close.findViewById(R.id.first_hint_text);
                view_describe.setText(areYouSureYouWantToCloseTheAirSwitch);
                sure_close_dialog.setContentView(sure_close);
                sure_close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                sure_close_dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sure_close_dialog.dismiss();
                    }
                });
                sure_close_dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErCiQueRenGuanBi(device);
                        sure_close_dialog.dismiss();
                    }
                });
                sure_close_dialog.show();
            }
        }
        //存历史操作记录
        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
    }

    //存历史操作记录
    private void setHistoryEquipmentDatabase(int device_id, int protocol_id, String name, String type) {
        try {
            // Looks for this device's row with device_state 0. A missing row gives null and a new
            // entity, and insertOrReplace then either overwrites the found row or adds one. Any
            // failure here, including a greenDAO error when the query matches more than one row,
            // is only logged.
            HistoryEquipmentDatabase historyEquipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(device_id)).where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0)).build().unique();
            if (historyEquipmentDatabase == null) {
                historyEquipmentDatabase = new HistoryEquipmentDatabase();
            }
            historyEquipmentDatabase.setDevice_id(device_id);
            historyEquipmentDatabase.setProtocol_id(protocol_id);
            historyEquipmentDatabase.setDevice_name(name);
            historyEquipmentDatabase.setDevice_type(type);
            // Operation time is wall-clock milliseconds, set on every call so the row moves to the
            // latest use.
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());
            historyEquipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }

    //二次确认打开
    private void mErCiQueRenDaKai(Device mDevice) {
        // Second confirmation: both text lines are shown. Only its confirm button sends the
        // command.
        Dialog sure_open_dialog = new Dialog(getContext());
        View sure_open = View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null);
        sure_open_dialog.setContentView(sure_open);
        sure_open_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView view_title = (TextView) sure_open_dialog.findViewById(R.id.first_hint_text);
        TextView view_describe = (TextView) sure_open_dialog.findViewById(R.id.second_hin_text);
        view_describe.setVisibility(View.VISIBLE);
        view_title.setText(areYouSureYouWantToOpenTheAirSwitch);
        view_describe.setText(areYouSureYouWantToOpenTheAirSwitch);
        sure_open_dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure_open_dialog.dismiss();
            }
        });
        sure_open_dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure_open_dialog.show();
                // Fills the shared bean with data 1 for the device's power point before
                // serializing it below.
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                devdpmsgBean.setData(1);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                //发送MQ通知消息
                MQUtils mqUtils = MQUtils.getInstance();
                // Sends the "打开" notice with the smartAirSwitch label as the device kind. It goes out
                // separately from the device command on the next lines.
                String startedString = MQUtils.getInstance().getMQMessageContent("打开", mDevice.getFloorname(), mDevice.getRoomname(), mDevice.getName(), MyApplication.context.getString(R.string.smartAirSwitch), mDevice.getDeviceid());
                // This is sent through MQUtils, while the command below goes through MQClient, so
                // the two messages use separate senders.
                mqUtils.sendMessage(startedString);
                //发送操作消息
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                //存历史操作记录
                setHistoryEquipmentDatabase(mDevice.getDeviceid(), mDevice.getProtocolid(), mDevice.getFloorname() + mDevice.getRoomname() + mDevice.getName(), mDevice.getType());
                sure_open_dialog.dismiss();
            }
        });
        sure_open_dialog.show();
    }

    //二次确认关闭
    private void mErCiQueRenGuanBi(Device mDevice) {
        // Same two-line confirmation as the open path, but it sends data 0 to the power point and
        // a "关闭" notice.
        Dialog sure_open_dialog = new Dialog(getContext());
        View sure_open = View.inflate(getContext(), R.layout.er_ci_que_ren_kong_kai, null);
        sure_open_dialog.setContentView(sure_open);
        sure_open_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView view_title = (TextView) sure_open_dialog.findViewById(R.id.first_hint_text);
        TextView view_describe = (TextView) sure_open_dialog.findViewById(R.id.second_hin_text);
        view_describe.setVisibility(View.VISIBLE);
        view_title.setText(areYouSureYouWantToCloseTheAirSwitch);
        view_describe.setText(areYouSureYouWantToCloseTheAirSwitch);
        sure_open_dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure_open_dialog.dismiss();
            }
        });
        sure_open_dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the shared bean with this device's id and power point before the off
                // command is serialized.
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                //发送MQ通知消息
                MQUtils mqUtils = MQUtils.getInstance();
                // Notice built from floor, room, name, the smartAirSwitch label and the device id,
                // sent apart from the device command.
                String stateString = MQUtils.getInstance().getMQMessageContent("关闭", mDevice.getFloorname(), mDevice.getRoomname(), mDevice.getName(), MyApplication.context.getString(R.string.smartAirSwitch), mDevice.getDeviceid());
                mqUtils.sendMessage(stateString);
                //发送操作消息
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                //存历史操作记录
                setHistoryEquipmentDatabase(mDevice.getDeviceid(), mDevice.getProtocolid(), mDevice.getFloorname() + mDevice.getRoomname() + mDevice.getName(), mDevice.getType());
                sure_open_dialog.dismiss();
            }
        });
        sure_open_dialog.show();
    }

    //Item的点击监听
    @Override
    public void itemViewClick(Device device) {
        // Opens the detail screen with the Device as an extra, so Device must be something an
        // Intent can carry.
        Intent intent = new Intent(getContext(), AirSwitchDetailsActivity.class);
        intent.putExtra("Device", device);
        startActivity(intent);
    }

    QueryDeviceData queryDeviceData = new QueryDeviceData();
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used by the all-on/all-off button. Any result other than
        // RESULT_OK does nothing.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // Counted again here rather than using the value sent to OpenDeviceHintDialog, so
                // pushes that arrived in between change which action is offered.
                int deviceOpenStateNumber = getDeviceOpenStateNumber();
                Dialog sure_open_dialog = new Dialog(getContext());
                View sure_open = LayoutInflater.from(getContext()).inflate(R.layout.er_ci_que_ren_kong_kai, null);
                TextView view_title = (TextView) sure_open.findViewById(R.id.first_hint_text);
                TextView view_describe = (TextView) sure_open.findViewById(R.id.second_hin_text);
                sure_open_dialog.setContentView(sure_open);
                sure_open_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // If any switch is on, the dialog offers to turn all of them off; only when none
                // are on does it offer to turn all on. For example, 3 switches with 1 on lead to 3
                // off commands.
                if (deviceOpenStateNumber > 0) {
                    view_title.setText("你确定要关闭全部的空开吗");
                    view_describe.setText("你确定要关闭全部的空开吗");
                    sure_open_dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every iteration reuses the same bean but serializes it before the
                            // next one overwrites it, so each message carries its own device.
                            // Unlike single commands, no notice or history row is written.
                            for (Device device : listDevices) {
                                int dpid = device.getDpIDByDpName("power");
                                devdpmsgBean.setData(0);
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setDevid(device.getDeviceid());
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            }
                            sure_open_dialog.dismiss();
                        }
                    });
                    sure_open_dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sure_open_dialog.dismiss();
                        }
                    });
                } else {
                    view_title.setText("你确定要打开全部的空开吗");
                    view_describe.setText("你确定要打开全部的空开吗");
                    sure_open_dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mirrors the off loop with data 1. The count read above was zero, so
                            // every device in the list is sent an on command.
                            for (Device device : listDevices) {
                                int dpid = device.getDpIDByDpName("power");
                                devdpmsgBean.setData(1);
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setDevid(device.getDeviceid());
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            }
                            sure_open_dialog.dismiss();
                        }
                    });
                    sure_open_dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sure_open_dialog.dismiss();
                        }
                    });
                }
                sure_open_dialog.show();
            }
        }
    }

    //获取已开启的设备数量
    private int getDeviceOpenStateNumber() {
        int deviceNumber = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            Device device = listDevices.get(i);
            if (device != null) {
                //取出空开电源的数据点
                DatapointBean airSwitchPowerDataPointBean = Tools.getAirSwitchPowerDataPointBean(device.getProtocolid());
                if (airSwitchPowerDataPointBean != null) {
                    Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(airSwitchPowerDataPointBean.getId()));
                    if (dpDataByDpID != null) {
                        try {
                            // Skips the empty value used for an unknown state before parsing.
                            if (!dpDataByDpID.equals(""))
                                if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                                    deviceNumber++;
                                }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return deviceNumber;
    }

    /**
     * Of the Mibee client callbacks, only onMessageResponseListener acts; the connection, login,
     * download and error callbacks do nothing here.
     */
    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket message) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {
    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msg) {
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket msg) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }


    /*接受RabbitMQ 返回的消息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQMessageEvent) {
        // ThreadMode.MAIN delivers this on the main thread. RabbitMQ messages are routed by the
        // same substrings and codes as onMessageResponseListener, so both sources update the list
        // the same way.
        if (rabbitMQMessageEvent.getMessage().contains("devdpmsg")) {
            //消息的确认推送
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = rabbitMQMessageEvent.getMessage();
            handler.sendMessage(message);
        } else if (rabbitMQMessageEvent.getMessage().contains("dpmonitor")) {
            //消息的同步推送
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = rabbitMQMessageEvent.getMessage();
            handler.sendMessage(message);
        }
    }
}
