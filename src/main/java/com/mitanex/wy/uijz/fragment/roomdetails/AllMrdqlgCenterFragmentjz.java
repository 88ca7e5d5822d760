/*
 * Shows the room's devices of type "mrdqlg" in a list and lets the user switch power, mode and
 * mixing, adjust the set temperature, or switch every device on or off at once. Each control
 * builds a small device/data-point/value message that is serialised with Gson and sent through
 * MQClient. Replies arrive either as RabbitMQ events on EventBus or through the Mibee client
 * callback, and both are posted to one Handler. The Handler writes the new value into the
 * adapter's device data and recounts the powered devices to redraw the all-on/off button.
 * Temperature taps change the local value first, and a delayed Handler message sends it once the
 * taps pause.
 */
package com.mitanex.wy.uijz.fragment.roomdetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.roomdetalisjz.AllMrdqlgCenterAdapterjz;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.OpenDeviceHintDialogjz;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.MrdqlgCenterDetailsActivityjz;
import com.mitanex.wy.uijz.activity.roomdetalis.RoomDetailsActivityjz;
import com.mitanex.wy.uijz.fragment.BaseFragment;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Its Mibee client callbacks are all empty except onMessageResponseListener, which feeds the same
 * Handler path as the EventBus events.
 */
public class AllMrdqlgCenterFragmentjz extends BaseFragment implements IMibeeClient.OnMibeeClientListener {

    /**
     * These views are looked up in initViews, so they stay null until onCreateView has run.
     */
    RecyclerView mrdqlg_center_recycler_view;
    ImageView all_open_and_close;
    /**
     * These six hint texts are loaded in initString from onViewCreated; before that call they are
     * null and any dialog or toast would show "null".
     */
    String switchHeatingModeHint;
    String switchColdModeHint;
    String inCoolingModeTheTemperatureCannotBeLowerThan;
    String inHeatingModeTheTemperatureCannotBeLowerThan;
    String inHeatingModeTheTemperatureCannotBeHigherThan;
    String inCoolingModeTheTemperatureCannotBeHigherThan;

    /**
     * Holds the room's filtered devices; it is filled by getDeviceList and handed to the adapter,
     * read by the power count and used by the all-on/off loop in onActivityResult.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    Gson gson = new Gson();
    String mRoomInnerID = "";
    /**
     * Count of devices whose power point reads 1, recomputed after every incoming update and
     * passed to the all-on/off dialog as "OpenDeviceNumber".
     */
    int mOpenNumber = 0;
    /**
     * A single Intent reused for every item click; each click resets its class and overwrites the
     * two extras.
     */
    Intent intent = new Intent();
    /**
     * One Toast is kept so that repeated taps at a temperature limit change the text of the same
     * toast and show it again, instead of making a new one each time.
     */
    Toast mToast = null;
    String TAG = "AllMrdqlgCenterFragment";
    AllMrdqlgCenterAdapterjz allMrdqlgCenterAdapter = null;
    /**
     * Routes each row action from the adapter to the matching method here, so every device command
     * goes through this fragment.
     */
    AllMrdqlgCenterAdapterjz.Listener listener = new AllMrdqlgCenterAdapterjz.Listener() {

        @Override
        public void onsetOpenState(ProjectListResponse.Device device) {
            setOpenState(device);
        }

        @Override
        public void onsetWenDuJia(ProjectListResponse.Device device) {
            setWenDuJia(device);
        }

        @Override
        public void onsetWenDuJian(ProjectListResponse.Device device) {
            setWenDuJian(device);
        }

        @Override
        public void onsetMixrunmodeState(ProjectListResponse.Device device) {
            setMixrunmodeState(device);
        }

        @Override
        public void onsetModeState(ProjectListResponse.Device device) {
            setModeState(device);
        }

        @Override
        public void onItemClick(ProjectListResponse.Device device) {
            // Opens the details screen for the tapped device with request code 2; onActivityResult
            // only acts on code 101, so nothing happens here when that screen returns.
            intent.setClass(getContext(), MrdqlgCenterDetailsActivityjz.class);
            intent.putExtra("Device", device);
            intent.putExtra("DeviceID", device.getDeviceid());
            startActivityForResult(intent, 2);
        }
    };


    /**
     * These two fields hold the last parsed reply of each kind and are overwritten by every
     * message.
     */
    DpMonitorResponsejz dpMonitorResponse;
    DevDpMsgResponsejz devDpMsgResponse;
    /**
     * Built with the no-argument constructor, it runs on the looper of the thread that creates the
     * fragment; what 0 carries a raw JSON reply and what 2 is the delayed temperature send.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String string = (String) msg.obj;
                // The "dpmonitor" test comes first, so a text that contains both keywords is
                // handled as a monitor reply.
                if (string.contains("dpmonitor")) {
                    //监控返回
                    dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponsejz.class);
                    // A monitor reply names its device in the desdev field, while a devdpmsg reply
                    // uses devid; both end up in mSaveDpData.
                    int devid = dpMonitorResponse.getDpmonitor().getDesdev();//获取deviceID
                    int dpid = dpMonitorResponse.getDpmonitor().getDpid();//获取dpid
                    Object data = dpMonitorResponse.getDpmonitor().getData();//获取数据
                    mSaveDpData(devid, dpid, data);
                    // Recounted over all listed devices after each update, so even a change to a
                    // non-power point refreshes the button; a count of 2 sets the "open" tag, a
                    // count of 0 sets "close".
                    mOpenNumber = getDeviceOpenStateNumber();//打开设备的数量
                    if (mOpenNumber > 0) {
                        if (all_open_and_close != null) {
                            all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                            all_open_and_close.setTag("open");
                        }
                    } else if (mOpenNumber == 0) {
                        if (all_open_and_close != null) {
                            all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                            all_open_and_close.setTag("close");
                        }
                    }

                } else {
                    // Texts containing "ack" are ignored, so only replies that carry data points
                    // change the list.
                    if (string.contains("devdpmsg") && !string.contains("ack")) {
                        //设备点返回
                        devDpMsgResponse = gson.fromJson(string, DevDpMsgResponsejz.class);
                        int devId = devDpMsgResponse.getDevdpmsg().getDevid();
                        int dpId = devDpMsgResponse.getDevdpmsg().getDpid();
                        Object data = devDpMsgResponse.getDevdpmsg().getData();
                        mSaveDpData(devId, dpId, data);
                        mOpenNumber = getDeviceOpenStateNumber();//打开设备的数量
                        if (mOpenNumber > 0) {
                            if (all_open_and_close != null) {
                                all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                                all_open_and_close.setTag("open");
                            }
                        } else if (mOpenNumber == 0) {
                            if (all_open_and_close != null) {
                                all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                                all_open_and_close.setTag("close");
                            }
                        }
                    }
                }
            } else if (msg.what == 2) {
                //控温
                controlSettemp();
            }
        }
    };

    /**
     * Shared message objects used only by the all-on/off loop; each pass changes them and
     * serialises them at once, so every sent JSON holds that pass's device.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    /**
     * Pairs with the register call in onCreate so that EventBus stops delivering to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before setAdapterData because it assigns the RecyclerView that the
        // adapter is attached to.
        View view = View.inflate(getContext(), R.layout.all_mrdqlg_center_fragment, null);
        initViews(view);
        if (getArguments() != null) {
            // Overwrites the "" default; if the argument has no such key, getString gives null and
            // the device list is not filled.
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }

        if (mRoomInnerID != null) {
            getDeviceList();
        }
        // The adapter is created here, and initAllDeviceState needs it: with no adapter that
        // method sends nothing.
        setAdapterData();
        // Sends one message per data point of every listed device; onResume does the same again,
        // so a newly shown fragment sends these messages twice.
        initAllDeviceState();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading the strings here, after onCreateView, is enough, because they are only read when
        // the user taps a control.
        initString();
    }

    /**
     * Reads the strings through the application context, so it does not depend on the fragment
     * still being attached.
     */
    private void initString() {
        switchHeatingModeHint = MyApplication.context.getString(R.string.switchHeatingModeHint);
        switchColdModeHint = MyApplication.context.getString(R.string.switchColdModeHint);
        inCoolingModeTheTemperatureCannotBeLowerThan = MyApplication.context.getString(R.string.inCoolingModeTheTemperatureCannotBeLowerThan);
        inHeatingModeTheTemperatureCannotBeLowerThan = MyApplication.context.getString(R.string.inHeatingModeTheTemperatureCannotBeLowerThan);
        inHeatingModeTheTemperatureCannotBeHigherThan = MyApplication.context.getString(R.string.inHeatingModeTheTemperatureCannotBeHigherThan);
        inCoolingModeTheTemperatureCannotBeHigherThan = MyApplication.context.getString(R.string.inCoolingModeTheTemperatureCannotBeHigherThan);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Saves nothing; on re-creation the list is rebuilt from the room's devices and the data
     * points are requested again.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    public void setAdapterData() {
        // A new adapter is built around listDevices each time, so any data held by the previous
        // adapter is not kept.
        allMrdqlgCenterAdapter = new AllMrdqlgCenterAdapterjz(listDevices, listener, getContext());
        mrdqlg_center_recycler_view.setAdapter(allMrdqlgCenterAdapter);
    }

    private void initViews(View view) {
        all_open_and_close = view.findViewById(R.id.all_open_and_close);
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tags open the same dialog; the direction is chosen later from the tag in
                // onActivityResult. Before the first state reply sets the tag, a tap does nothing.
                if ("close".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialogjz.class);
                    intent.putExtra("Function", "mrdqlg");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                } else if ("open".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialogjz.class);
                    intent.putExtra("Function", "mrdqlg");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);

                }
            }
        });
        mrdqlg_center_recycler_view = view.findViewById(R.id.mrdqlg_center_recycler_view);
        mrdqlg_center_recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Asks for confirmation and then sends the opposite mode: current 1 sends 2 and current 2
     * sends 1. Any other value leaves the hint empty, and confirming only closes the dialog.
     */
    private void setModeState(ProjectListResponse.Device device) {
        if (device != null) {
            int deviceid = device.getDeviceid();
            DatapointBean mrdqlgCenterModeDataPointBean = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
            if (mrdqlgCenterModeDataPointBean != null) {
                // The mode data-point id is stored as a string and must parse as an int, or this
                // throws.
                int dpid = Integer.parseInt(mrdqlgCenterModeDataPointBean.getId());
                Dialog dialog = new Dialog(getContext());
                final View dialogView = View.inflate(getContext(), R.layout.make_sure_switch_mrdqlg_center_mode_dialog, null);
                dialog.setContentView(dialogView);
                TextView tv_hintText = dialogView.findViewById(R.id.hintText);
                TextView tv_makeSureText = dialogView.findViewById(R.id.makeSureText);
                TextView tv_cancelText = dialogView.findViewById(R.id.cancelText);
                int currentMode = getCurrentMode(device);
                if (currentMode == 1) {
                    //切换制热模式
                    tv_hintText.setText(switchHeatingModeHint);
                } else if (currentMode == 2) {
                    //切换制冷模式
                    tv_hintText.setText(switchColdModeHint);
                }

                tv_makeSureText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentMode == 1) {
                            // The local mode is not changed here; the row changes only when the
                            // device's reply comes back through the Handler.
                            MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 2)));
                        } else if (currentMode == 2) {
                            MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 1)));
                        }
                        dialog.dismiss();
                    }
                });
                tv_cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Writes settemp into the matching device's data point and stamps the tap time, which
     * controlSettemp later compares against. Nothing is sent from here, and the whole list is
     * redrawn even when no device matches.
     */
    public void updateSettemp(int deviceid, int dpid, double settemp, long settempTextClickedTime) {
        if (allMrdqlgCenterAdapter != null) {
            List<ProjectListResponse.Device> deviceList = allMrdqlgCenterAdapter.getDeviceList();
            if (deviceList != null) {
                for (ProjectListResponse.Device device : deviceList) {
                    if (device != null) {
                        if (device.getDeviceid() == deviceid) {
                            List<ProjectListResponse.DPBean> dplist = device.getDplist();
                            if (dplist != null) {
                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                    if (dpBean != null) {
                                        if (dpBean.getDpid() == dpid) {
                                            dpBean.setData(settemp);
                                            // The stamp is set only when the data point matches,
                                            // so a device without that point keeps its old time.
                                            device.setLastUpdateSettempTime(settempTextClickedTime);
                                        }
                                    }
                                }
                                device.setDplist(dplist);
                            }
                        }
                    }
                }
            }
            allMrdqlgCenterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lowers the set temperature by 0.5 degrees with a floor of 20 in both modes. Exactly 20 only
     * shows a toast, and below 20 snaps to 20. For example, 24.0 becomes 23.5. When the mode is 0
     * or unknown nothing happens.
     */
    private void setWenDuJian(ProjectListResponse.Device device) {
        if (device != null) {
            int deviceid = device.getDeviceid();
            //调用接口调整温度
            DatapointBean mrdqlgCenterSettempDataPointBean = Tools.getMrdqlgCenterSettempDataPointBean(device.getProtocolid());
            if (mrdqlgCenterSettempDataPointBean != null) {
                String dpidString = mrdqlgCenterSettempDataPointBean.getId();
                if (dpidString != null) {
                    int dpid = Integer.parseInt(dpidString);
                    int currentMode = getCurrentMode(device);//获取当前制冷还制热模式
                    // A missing or empty value reads as 0, which falls into the below-20 branch
                    // and snaps to 20.
                    double currentSettemp = getCurrentSettemp(device);//获取当前温度
                    if (currentMode == 1) {
                        //制冷模式
                        if (currentSettemp == 20) {
                            //最低为20 不做处理
                            if (mToast == null) {
                                mToast = Toast.makeText(getContext(), inCoolingModeTheTemperatureCannotBeLowerThan + "20℃", Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(inCoolingModeTheTemperatureCannotBeLowerThan + "20℃");
                                mToast.setDuration(Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        } else if (currentSettemp < 20) {
                            updateSettemp(deviceid, dpid, 20, System.currentTimeMillis());
                            // The send is delayed and not made here: taps at t=0 and t=500 ms post
                            // messages due at 1000 and 1500 ms. The first finds only 500 ms since
                            // the last tap and skips; the second finds 1000 ms and sends 23.0
                            // once.
                            handler.sendEmptyMessageDelayed(2, 1000);
                        } else {
                            updateSettemp(deviceid, dpid, currentSettemp - 0.5, System.currentTimeMillis());
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    } else if (currentMode == 2) {
                        //制热模式
                        if (currentSettemp == 20) {
                            //最低为20 不做处理
                            if (mToast == null) {
                                mToast = Toast.makeText(getContext(), inHeatingModeTheTemperatureCannotBeLowerThan + "20℃", Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(inHeatingModeTheTemperatureCannotBeLowerThan + "20℃");
                                mToast.setDuration(Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        } else if (currentSettemp < 20) {
                            updateSettemp(deviceid, dpid, 20, System.currentTimeMillis());
                            handler.sendEmptyMessageDelayed(2, 1000);
                        } else {
                            updateSettemp(deviceid, dpid, currentSettemp - 0.5, System.currentTimeMillis());
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Raises the set temperature by 0.5 degrees, capped at 35 in mode 1 and at 60 in mode 2.
     * Exactly at the cap only shows a toast; above it snaps to the cap. For example, 34.5 becomes
     * 35.0, and the next tap shows the toast.
     */
    private void setWenDuJia(ProjectListResponse.Device device) {
        if (device != null) {
            double currentSettemp = getCurrentSettemp(device);//获取当前温度
            int currentMode = getCurrentMode(device);//获取当前制冷还制热模式
            int deviceid = device.getDeviceid();
            //调用接口调整温度
            DatapointBean mrdqlgCenterSettempDataPointBean = Tools.getMrdqlgCenterSettempDataPointBean(device.getProtocolid());
            if (mrdqlgCenterSettempDataPointBean != null) {
                String dpidstring = mrdqlgCenterSettempDataPointBean.getId();
                if (dpidstring != null) {
                    int dpid = Integer.parseInt(dpidstring);
                    if (currentMode == 1) {
                        //制冷模式
                        if (currentSettemp == 35) {
                            //最高为35 不做处理
                            if (mToast == null) {
                                mToast = Toast.makeText(getContext(), inCoolingModeTheTemperatureCannotBeHigherThan + "35℃", Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(inCoolingModeTheTemperatureCannotBeHigherThan + "35℃");
                                mToast.setDuration(Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        } else if (currentSettemp > 35) {
                            updateSettemp(deviceid, dpid, 35, System.currentTimeMillis());
                            handler.sendEmptyMessageDelayed(2, 1000);
                        } else {
                            updateSettemp(deviceid, dpid, currentSettemp + 0.5, System.currentTimeMillis());
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    } else if (currentMode == 2) {
                        //制热模式
                        if (currentSettemp == 60) {
                            //最高为60 不做处理
                            if (mToast == null) {
                                mToast = Toast.makeText(getContext(), inHeatingModeTheTemperatureCannotBeHigherThan + "60℃", Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(inHeatingModeTheTemperatureCannotBeHigherThan + "60℃");
                                mToast.setDuration(Toast.LENGTH_SHORT);

                            }
                            mToast.show();

                        } else if (currentSettemp > 60) {
                            updateSettemp(deviceid, dpid, 60, System.currentTimeMillis());
                            handler.sendEmptyMessageDelayed(2, 1000);
                        } else {
                            updateSettemp(deviceid, dpid, currentSettemp + 0.5, System.currentTimeMillis());
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the settemp data point's value as text and parses it as a double. It returns 0 when
     * the point id, the value or the text is missing, and throws if the text is not numeric.
     */
    private double getCurrentSettemp(ProjectListResponse.Device device) {
        double settemp;
        DatapointBean mrdqlgCenterSettempDataPointBean = Tools.getMrdqlgCenterSettempDataPointBean(device.getProtocolid());
        if (mrdqlgCenterSettempDataPointBean != null) {
            int dpid = Integer.parseInt(mrdqlgCenterSettempDataPointBean.getId());
            Object dpDataByDpID = device.getDpDataByDpID(dpid);
            if (dpDataByDpID != null) {
                String string = dpDataByDpID.toString();
                if (string != null && string.length() > 0) {
                    settemp = Double.parseDouble(string);
                    return settemp;
                }
            }
        }
        return 0;
    }

    /**
     * Parses the mode value as a double and truncates it, so "2.0" gives 2; 0 means no value, and
     * no caller acts on mode 0.
     */
    private int getCurrentMode(ProjectListResponse.Device device) {
        DatapointBean mrdqlgCenterModeDataPointBean = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
        if (mrdqlgCenterModeDataPointBean != null) {
            int dpid = Integer.parseInt(mrdqlgCenterModeDataPointBean.getId());
            Object dpDataByDpID = device.getDpDataByDpID(dpid);
            if (dpDataByDpID != null) {
                String string = dpDataByDpID.toString();
                if (string != null && string.length() > 0) {
                    int currentMode = (int) Double.parseDouble(string);
                    return currentMode;
                }
            }
        }
        return 0;
    }

    /**
     * 混水与不混水转换
     */
    private void setMixrunmodeState(ProjectListResponse.Device device) {
        if (device != null) {
            int deviceid = device.getDeviceid();
            DatapointBean mrdqlgCenterMixrunmodeDataPointBean = Tools.getMrdqlgCenterMixrunmodeDataPointBean(device.getProtocolid());
            if (mrdqlgCenterMixrunmodeDataPointBean != null) {
                int dpid = Integer.parseInt(mrdqlgCenterMixrunmodeDataPointBean.getId());
                // getCurrentMixrunmode also returns 0 when there is no value, so an unknown state
                // is treated as non-mixing and a 1 is sent.
                int currentMixrunmode = getCurrentMixrunmode(device);
                if (currentMixrunmode == 1) {
                    //混水运行转换为不混水运行
                    MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 0)));
                } else if (currentMixrunmode == 0) {
                    //不混水运行转换为混水运行
                    MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 1)));
                }
            }
        }
    }

    /**
     * Same parse as getCurrentMode but for the mixing point; "1.0" gives 1, and a missing value
     * gives 0.
     */
    private int getCurrentMixrunmode(ProjectListResponse.Device device) {
        DatapointBean mrdqlgCenterMixrunmodeDataPointBean = Tools.getMrdqlgCenterMixrunmodeDataPointBean(device.getProtocolid());
        if (mrdqlgCenterMixrunmodeDataPointBean != null) {
            int dpid = Integer.parseInt(mrdqlgCenterMixrunmodeDataPointBean.getId());
            Object dpDataByDpID = device.getDpDataByDpID(dpid);
            if (dpDataByDpID != null) {
                String string = dpDataByDpID.toString();
                if (string != null && string.length() > 0) {
                    int currentMixrunmode = (int) Double.parseDouble(string);
                    return currentMixrunmode;
                }
            }
        }
        return 0;
    }

    /**
     * 开关
     */
    private void setOpenState(ProjectListResponse.Device device) {
        if (device != null) {
            DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
            if (mrdqlgCenterPowerDataPointBean != null) {
                int dpid = Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId());
                Object dpDataByDpID = device.getDpDataByDpID(dpid);
                if (dpDataByDpID != null) {
                    String string = dpDataByDpID.toString();
                    if (string != null && string.length() > 0) {
                        int deviceid = device.getDeviceid();
                        int data = (int) (Double.parseDouble(string));
                        if (data == 0) {
                            MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 1)));
                        } else if (data == 1) {
                            MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 0)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs from the delayed what-2 message. Every device whose last temperature tap is more than
     * 800 ms old has its current local set temperature sent, whether or not it was the device just
     * adjusted.
     */
    private void controlSettemp() {
        if (allMrdqlgCenterAdapter != null) {
            List<ProjectListResponse.Device> deviceList = allMrdqlgCenterAdapter.getDeviceList();
            if (deviceList != null) {
                for (int i = 0, size = deviceList.size(); i < size; i++) {
                    ProjectListResponse.Device device = deviceList.get(i);
                    if (device != null) {
                        long lastUpdateSettempTime = device.getLastUpdateSettempTime();
                        // The 800 ms window is shorter than the 1000 ms delay, so a lone tap
                        // always passes by the time its own message arrives, while a later tap
                        // pushes the send back.
                        if (System.currentTimeMillis() - lastUpdateSettempTime > 800) {
                            DatapointBean mrdqlgCenterSettempDataPointBean = Tools.getMrdqlgCenterSettempDataPointBean(device.getProtocolid());
                            if (mrdqlgCenterSettempDataPointBean != null) {
                                String dpidStr = mrdqlgCenterSettempDataPointBean.getId();
                                if (dpidStr != null) {
                                    int dpid = Integer.parseInt(dpidStr);
                                    Object dpDataByDpID = device.getDpDataByDpID(dpid);
                                    if (dpDataByDpID != null) {
                                        String str = dpDataByDpID.toString();
                                        if (str != null && str.length() > 0) {
                                            double settemp = Double.parseDouble(str);
                                            QueryDeviceDatajz queryDeviceData = getQueryDevieData(device.getDeviceid(), dpid, settemp);
                                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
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

    @Override
    public void onResume() {
        super.onResume();
        // Requests every data point again on each resume, so values changed while the screen was
        // away show up on return.
        initAllDeviceState();
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packets) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    /**
     * This callback can come from the client's own thread, so the text is posted to the Handler,
     * which parses it and touches the views on the Handler's thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packets) {
        Log.e(TAG, packets.getMessage());
        Message msg = new Message();
        msg.what = 0;
        msg.obj = packets.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    /**
     * Already delivered on the main thread, but it still goes through the Handler so that both
     * reply sources share one parse-and-update path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        Log.e(TAG, event.getMessage());
        Message msg = new Message();
        msg.what = 0;
        msg.obj = event.getMessage();
        handler.sendMessage(msg);
    }

    /**
     * Rebuilds listDevices from the devices held by the room activity, keeping those whose
     * newroomid equals mRoomInnerID and whose type is "mrdqlg". If that list is null, this list
     * stays empty.
     */
    private void getDeviceList() {
        listDevices.clear();
        if (RoomDetailsActivityjz.devices != null) {
            for (ProjectListResponse.Device device : RoomDetailsActivityjz.devices) {
                // Any device with a null newroomid or type makes these equals calls throw.
                if (device.getNewroomid().equals(mRoomInnerID)) {//由房间号过滤
                    if (device.getType().equals("mrdqlg")) {//由类型过滤

                        listDevices.add(device);
                    }
                }
            }
        }
    }

    /**
     * 判断收到的deviceID是否属于该房间
     */
    private boolean panduan(int deviceId) {
        boolean b = false;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) != null) {
                    if (deviceId == listDevices.get(i).getDeviceid()) {
                        b = true;
                        break;
                    }
                }
            }
        }
        return b;
    }

    /**
     * Sets the value of every data point with the given id on the matching device in the adapter's
     * list. Unknown device ids change nothing, but the adapter is still told to redraw. Every
     * matching device must have a non-null dplist, because it is looped over without a check.
     */
    private void mSaveDpData(int deviceId, int dpId, Object data) {
        if (allMrdqlgCenterAdapter != null) {
            List<ProjectListResponse.Device> deviceList = allMrdqlgCenterAdapter.getDeviceList();
            if (deviceList != null) {
                for (Object object : deviceList) {
                    if (object != null) {
                        if (object instanceof ProjectListResponse.Device) {
                            ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                            if (deviceId == device.getDeviceid()) {
                                List<ProjectListResponse.DPBean> dplist = device.getDplist();
                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                    if (dpBean.getDpid() == dpId) {
                                        dpBean.setData(data);
                                    }
                                }
                                device.setDplist(dplist);
                            }
                        }
                    }
                }
                allMrdqlgCenterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends one message per data point of each device, carrying empty data; values only change
     * when replies come back through the Handler. Without an adapter, nothing is sent.
     */
    private void initAllDeviceState() {
        if (allMrdqlgCenterAdapter != null) {
            List<ProjectListResponse.Device> deviceList = allMrdqlgCenterAdapter.getDeviceList();
            if (deviceList != null) {
                for (int i = 0, size = deviceList.size(); i < size; i++) {
                    ProjectListResponse.Device device = deviceList.get(i);
                    if (device != null) {
                        List<ProjectListResponse.DPBean> dplist = device.getDplist();
                        if (dplist != null) {
                            for (int j = 0, size1 = dplist.size(); j < size1; j++) {
                                ProjectListResponse.DPBean dpBean = dplist.get(j);
                                if (dpBean != null) {
                                    QueryDeviceDatajz queryDeviceData = getQueryDevieData(device.getDeviceid(), dpBean.getDpid(), "");
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the all-on/off dialog's confirmed result acts. A tag of "open" sends power 0 to
        // every device with a power point, and any other tag sends 1. A null tag makes the equals
        // call throw.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (all_open_and_close.getTag().equals("open")) {
                for (ProjectListResponse.Device device : listDevices) {
                    DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                    if (mrdqlgCenterPowerDataPointBean != null) {
                        // The shared message is mutated and serialised at once within each pass,
                        // so each JSON string carries this device's id and data point.
                        devdpmsgBean.setData(0);
                        int dpId = Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId());
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
            } else {
                for (ProjectListResponse.Device device : listDevices) {
                    DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                    if (mrdqlgCenterPowerDataPointBean != null) {
                        devdpmsgBean.setData(1);
                        int dpId = Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId());
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
            }
        }
    }

    /**
     * Counts listed devices whose power value truncates to 1: powers "1.0", "0" and none give a
     * count of 1. Empty values are skipped, but a non-numeric one would throw.
     */
    private int getDeviceOpenStateNumber() {
        int openDeviceNumber = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            ProjectListResponse.Device device = listDevices.get(i);
            if (device != null) {
                DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                if (mrdqlgCenterPowerDataPointBean != null) {
                    String power = mrdqlgCenterPowerDataPointBean.getId();
                    if (power != null) {
                        Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(power));
                        if (dpDataByDpID != null && !dpDataByDpID.equals("")) {
                            if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                                //设备处于打开状态
                                openDeviceNumber = openDeviceNumber + 1;
                            }
                        }
                    }
                }
            }
        }
        return openDeviceNumber;
    }

    /**
     * 由编号、名称数组和值数组生成参数列表
     */
    private List<Parameter> getParameterList(String id, String names, String values) {
        List<Parameter> parameterList = new ArrayList<>();
        if (id != null) {
            if (names != null) {
                if (values != null) {
                    int idInt = Integer.parseInt(id);
                    try {
                        JSONArray jsonNames = new JSONArray(names);
                        JSONArray jsonValues = new JSONArray(values);
                        if (jsonNames.length() == jsonValues.length()) {
                            for (int i = 0, size = jsonNames.length(); i < size; i++) {
                                String name = jsonNames.getString(i);
                                int valueBoolean = jsonValues.getInt(i);
                                Parameter parameter = new Parameter(idInt, valueBoolean, name);
                                parameterList.add(parameter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return parameterList;
    }

    /**
     * Builds a fresh message for each call, unlike the shared fields used by onActivityResult, so
     * callers can send the result without affecting one another.
     */
    private QueryDeviceDatajz getQueryDevieData(int deviceid, int dpid, Object value) {
        QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(value);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }
}
