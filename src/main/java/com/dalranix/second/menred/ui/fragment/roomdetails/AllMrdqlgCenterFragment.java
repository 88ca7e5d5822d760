/*
 * Shows the "mrdqlg" devices of one room as a list and turns row taps into datapoint writes sent
 * through MQClient, while keeping the list current from status messages. The device list is
 * filtered from RoomDetailsActivity.devices by the RoomInnerID argument and handed to
 * AllMrdqlgCenterAdapter. Incoming text arrives from EventBus or from the IMibeeClient callback
 * and is posted to the handler as message 0. There it is matched by substring as a devdpmsg,
 * dpchange or dpsync update, and each update also refreshes the open count behind the all-on/off
 * button. Power, mode and mixrunmode taps send at once. Temperature taps change only the local
 * value and post message 2, so controlSettemp sends the value later.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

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
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.AllMrdqlgCenterAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.MrdqlgCenterDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives device messages both as an IMibeeClient listener and as an EventBus subscriber, and
 * both paths feed the same handler.
 */
public class AllMrdqlgCenterFragment extends BaseFragment implements IMibeeClient.OnMibeeClientListener {
    RecyclerView mrdqlg_center_recycler_view;
    ImageView all_open_and_close;
    /**
     * Devices of this room, filled by getDeviceList. The open count, the dpsync update and the
     * all-on/off send all read this list.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Room key taken from the RoomInnerID argument. It becomes null if the arguments lack that
     * key, and getDeviceList is then skipped.
     */
    String mRoomInnerID = "";
    /**
     * Number of devices whose power value truncates to 1. setOpenDeviceNumber refreshes it, and it
     * is passed to the confirmation dialog as OpenDeviceNumber.
     */
    int mOpenNumber = 0;
    /**
     * Reused for every item click. The same extra keys are overwritten each time before
     * startActivityForResult.
     */
    Intent intent = new Intent();
    /**
     * Held so that repeated limit hits update and reshow one toast instead of creating a new one
     * each tap.
     */
    Toast mToast = null;
    /**
     * These texts are filled by initString from onViewCreated, which runs after onCreateView,
     * before any row tap can reach the methods that show them.
     */
    String switchHeatingModeHint;
    String switchColdModeHint;
    String inCoolingModeTheTemperatureCannotBeLowerThan;
    String inHeatingModeTheTemperatureCannotBeLowerThan;
    String inHeatingModeTheTemperatureCannotBeHigherThan;
    String inCoolingModeTheTemperatureCannotBeHigherThan;

    String TAG = "AllMrdqlgCenterFragment";
    AllMrdqlgCenterAdapter allMrdqlgCenterAdapter = null;
    /**
     * Routes each row action the adapter reports to the matching method of this fragment.
     */
    AllMrdqlgCenterAdapter.Listener listener = new AllMrdqlgCenterAdapter.Listener() {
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
            // Opens the detail screen with request code 2. onActivityResult here acts only on code
            // 101.
            intent.setClass(getContext(), MrdqlgCenterDetailsActivity.class);
            intent.putExtra("Device", device);
            intent.putExtra("DeviceID", device.getDeviceid());
            startActivityForResult(intent, 2);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching the handler once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than in onCreateView, so the subscription lasts for the
        // fragment's whole life, across rebuilds of its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.all_mrdqlg_center_fragment, null);
        initViews(rootView);
        // Without arguments mRoomInnerID keeps its empty default, so getDeviceList still runs and
        // matches only devices whose newroomid is empty.
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        if (mRoomInnerID != null) {
            getDeviceList();
        }
        // The adapter is built after the list is filled. initAllDeviceState needs the adapter, so
        // it must come last.
        setAdapterData();
        initAllDeviceState();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initString();
    }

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
     * Builds a new adapter on each call, and the update methods then work on the new adapter's
     * list.
     */
    public void setAdapterData() {
        allMrdqlgCenterAdapter = new AllMrdqlgCenterAdapter(listDevices, listener, getContext());
        mrdqlg_center_recycler_view.setAdapter(allMrdqlgCenterAdapter);
    }

    private void initViews(View rootView) {
        all_open_and_close = rootView.findViewById(R.id.all_open_and_close);
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tag values open the same confirmation dialog, and onActivityResult reads
                // the tag again to choose between off and on. A tag other than "open" or "close"
                // makes the tap do nothing.
                if ("close".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "mrdqlg");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                } else if ("open".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "mrdqlg");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                }
            }
        });

        mrdqlg_center_recycler_view = rootView.findViewById(R.id.mrdqlg_center_recycler_view);
        mrdqlg_center_recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Asks for confirmation, then flips the mode datapoint between 1 and 2. Mode 1 shows
     * switchHeatingModeHint and sends 2, and mode 2 shows switchColdModeHint and sends 1. Any
     * other current value, including the 0 returned for a missing one, leaves the hint unset, and
     * the confirm button only closes the dialog.
     */
    private void setModeState(ProjectListResponse.Device device) {
        if (device != null) {
            int deviceid = device.getDeviceid();
            DatapointBean mrdqlgCenterModeDataPointBean = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
            if (mrdqlgCenterModeDataPointBean != null) {
                int dpid = Integer.parseInt(mrdqlgCenterModeDataPointBean.getId());
                Dialog dialog = new Dialog(getContext());
                View view = View.inflate(getContext(), R.layout.make_sure_switch_mrdqlg_center_mode_dialog, null);
                dialog.setContentView(view);
                TextView hintText = view.findViewById(R.id.hintText);
                TextView mMakeSureText = view.findViewById(R.id.makeSureText);
                TextView mCancelText = view.findViewById(R.id.cancelText);

                // Read once when the dialog opens. The confirm handler uses this captured value,
                // so a status update that arrives while the dialog is open does not change which
                // mode is sent.
                int currentMode = getCurrentMode(device);
                if (currentMode == 1) {
                    hintText.setText(switchHeatingModeHint);
                } else if (currentMode == 2) {
                    hintText.setText(switchColdModeHint);
                }
                mMakeSureText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentMode == 1) {
                            MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 2)));
                        } else if (currentMode == 2) {
                            MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 1)));
                        }
                        dialog.dismiss();
                    }
                });
                mCancelText.setOnClickListener(new View.OnClickListener() {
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
     * Toggles mixrunmode at once without confirmation: 1 sends 0 and 0 sends 1.
     * getCurrentMixrunmode returns 0 for a missing value, so a device with nothing stored is sent
     * 1. The local value is not changed, so the row shows the new state only once a later status
     * message stores it.
     */
    private void setMixrunmodeState(ProjectListResponse.Device device) {
        if (device != null) {
            int deviceid = device.getDeviceid();
            DatapointBean mrdqlgCenterMixrunmodeDataPointBean = Tools.getMrdqlgCenterMixrunmodeDataPointBean(device.getProtocolid());
            if (mrdqlgCenterMixrunmodeDataPointBean != null) {
                int dpid = Integer.parseInt(mrdqlgCenterMixrunmodeDataPointBean.getId());
                int currentMixrunmode = getCurrentMixrunmode(device);
                if (currentMixrunmode == 1) {
                    MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 0)));
                } else if (currentMixrunmode == 0) {
                    MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 1)));
                }
            }
        }
    }

    /**
     * The stored value is parsed as a double and truncated, so "1.0" and 1 both give 1. A missing
     * datapoint bean, a null value or empty text gives 0.
     */
    private int getCurrentMixrunmode(ProjectListResponse.Device device) {
        DatapointBean mrdqlgCenterMixrunmodeDataPointBean = Tools.getMrdqlgCenterMixrunmodeDataPointBean(device.getProtocolid());
        if (mrdqlgCenterMixrunmodeDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterMixrunmodeDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                return (int) Double.parseDouble(dpDataByDpID.toString());
            }
        }
        return 0;
    }

    /**
     * Lowers the set temperature by 0.5, with a floor of 20 in both mode 1 and mode 2; other modes
     * do nothing. Example: 21.0 becomes 20.5, then 20.0, and the next tap shows the limit toast. A
     * value below 20, such as 18, is raised to 20. Nothing is sent here: updateSettemp stores the
     * value and stamps the time, and message 2 triggers the send later.
     */
    private void setWenDuJian(ProjectListResponse.Device device) {
        if (device != null) {
            int deviceid = device.getDeviceid();
            DatapointBean mrdqlgCenterSettempDataPointBean = Tools.getMrdqlgCenterSettempDataPointBean(device.getProtocolid());
            if (mrdqlgCenterSettempDataPointBean != null) {
                String id = mrdqlgCenterSettempDataPointBean.getId();
                if (id != null) {
                    int dpid = Integer.parseInt(id);
                    int currentMode = getCurrentMode(device);
                    double currentSettemp = getCurrentSettemp(device);
                    if (currentMode == 1) {//制冷调节调节 =20
                        // Exact equality holds for values reached by 0.5 steps from a multiple of
                        // 0.5, because those are exact in binary floating point. A value such as
                        // 20.2 drops to 19.7, and the next tap snaps it to 20.
                        if (currentSettemp == 20) {
                            if (mToast == null) {
                                mToast = Toast.makeText(getContext(), inCoolingModeTheTemperatureCannotBeLowerThan + "20℃", Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(inCoolingModeTheTemperatureCannotBeLowerThan + "20℃");
                                mToast.setDuration(Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        } else if (currentSettemp < 20) {
                            updateSettemp(deviceid, dpid, 20, System.currentTimeMillis());
                            // The one-second delay is longer than controlSettemp's 800 ms quiet
                            // time, so the message posted by the last tap finds that tap old
                            // enough to send.
                            handler.sendEmptyMessageDelayed(2, 1000);
                        } else {
                            updateSettemp(deviceid, dpid, currentSettemp - 0.5, System.currentTimeMillis());
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    } else if (currentMode == 2) {//制热调节 =20
                        if (currentSettemp == 20) {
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
     * Raises the set temperature by 0.5, up to 35 in mode 1 or 60 in mode 2; other modes do
     * nothing. Example in mode 1: 34.0 becomes 34.5, then 35.0, and a further tap shows the limit
     * toast. A value past the cap, such as 34.7 stepped to 35.2, is set back to 35 on the next
     * tap. Sending is deferred in the same way as in setWenDuJian.
     */
    private void setWenDuJia(ProjectListResponse.Device device) {
        if (device != null) {
            double currentSettemp = getCurrentSettemp(device);
            int currentMode = getCurrentMode(device);
            int deviceid = device.getDeviceid();
            DatapointBean mrdqlgCenterSettempDataPointBean = Tools.getMrdqlgCenterSettempDataPointBean(device.getProtocolid());
            if (mrdqlgCenterSettempDataPointBean != null) {
                String id = mrdqlgCenterSettempDataPointBean.getId();
                if (id != null) {
                    int dpid = Integer.parseInt(id);
                    if (currentMode == 1) {//制冷调节调节 =35
                        if (currentSettemp == 35) {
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
                    } else if (currentMode == 2) {//制热调节 =60
                        if (currentSettemp == 60) {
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
     * Writes the new set temperature into the matching row of the adapter's list and stamps
     * lastUpdateSettempTime, which marks the device for controlSettemp. The stamp is set only when
     * the datapoint is found, so a device without it is not marked. The list is redrawn even when
     * no device matched.
     */
    public void updateSettemp(int deviceId, int dpid, double settemp, long currentTimeMillis) {
        if (allMrdqlgCenterAdapter != null) {
            List<ProjectListResponse.Device> deviceList = allMrdqlgCenterAdapter.getDeviceList();
            if (deviceList != null) {
                for (ProjectListResponse.Device device : deviceList) {
                    if (device != null && device.getDeviceid() == deviceId) {
                        List<ProjectListResponse.DPBean> dplist = device.getDplist();
                        if (dplist != null) {
                            for (ProjectListResponse.DPBean dpBean : dplist) {
                                if (dpBean != null && dpBean.getDpid() == dpid) {
                                    dpBean.setData(settemp);
                                    device.setLastUpdateSettempTime(currentTimeMillis);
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

    /**
     * Returns the stored value as a double, keeping halves such as 22.5. It returns 0 when the
     * datapoint bean, the value or its text is missing, and the step methods then work from 0.
     */
    private double getCurrentSettemp(ProjectListResponse.Device device) {
        DatapointBean mrdqlgCenterSettempDataPointBean = Tools.getMrdqlgCenterSettempDataPointBean(device.getProtocolid());
        if (mrdqlgCenterSettempDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterSettempDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                return Double.parseDouble(dpDataByDpID.toString());
            }
        }
        return 0;
    }

    /**
     * Mode values are truncated to int. The 0 returned for a missing value matches neither 1 nor
     * 2, so every caller here does nothing for it.
     */
    private int getCurrentMode(ProjectListResponse.Device device) {
        DatapointBean mrdqlgCenterModeDataPointBean = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
        if (mrdqlgCenterModeDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterModeDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                return (int) Double.parseDouble(dpDataByDpID.toString());
            }
        }
        return 0;
    }

    /**
     * Flips power at once: a stored 0 sends 1 and a stored 1 sends 0. With no stored value, or any
     * other value, nothing is sent.
     */
    private void setOpenState(ProjectListResponse.Device device) {
        if (device != null) {
            DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
            if (mrdqlgCenterPowerDataPointBean != null) {
                int dpid = Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId());
                Object dpDataByDpID = device.getDpDataByDpID(dpid);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    int deviceid = device.getDeviceid();
                    int state = (int) Double.parseDouble(dpDataByDpID.toString());
                    if (state == 0) {
                        MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 1)));
                    } else if (state == 1) {
                        MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 0)));
                    }
                }
            }
        }
    }

    /**
     * Recounts powered devices after each status update. The tag set here decides what the
     * all-on/off button and onActivityResult do.
     */
    private void setOpenDeviceNumber() {
        int deviceOpenStateNumber = getDeviceOpenStateNumber();
        mOpenNumber = deviceOpenStateNumber;
        // Tag "open" means at least one device is on, so confirming turns all of them off. Only a
        // count of zero gives tag "close".
        if (deviceOpenStateNumber > 0) {
            if (all_open_and_close != null) {
                all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                all_open_and_close.setTag("open");
            }
        } else if (deviceOpenStateNumber == 0) {
            if (all_open_and_close != null) {
                all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                all_open_and_close.setTag("close");
            }
        }
    }

    /**
     * Runs once per delayed message posted by a temperature tap. It resends the locally held
     * settemp only when the device's last change is more than 800 ms old, so rapid taps collapse
     * into one send of the final value. Example: taps at t=0 and t=500 ms post flushes for t=1000
     * and t=1500. At 1000 only 500 ms have passed since the last tap, so nothing is sent. At 1500,
     * 1000 ms have passed, so the value left by the second tap is sent. Only tapped devices are
     * sent, each once.
     */
    private void controlSettemp() {
        if (allMrdqlgCenterAdapter != null) {
            List<ProjectListResponse.Device> deviceList = allMrdqlgCenterAdapter.getDeviceList();
            if (deviceList != null) {
                int size = deviceList.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Device device = deviceList.get(i);
                    if (device != null) {
                        long lastUpdateSettempTime = device.getLastUpdateSettempTime();
                        if (lastUpdateSettempTime > 0 && (System.currentTimeMillis() - lastUpdateSettempTime) > 800) {
                            // Cleared before the datapoint checks, so a device whose datapoint
                            // cannot be resolved is dropped rather than retried on every later
                            // message 2.
                            device.setLastUpdateSettempTime(0);
                            DatapointBean settempDataPointBean = Tools.getMrdqlgCenterSettempDataPointBean(device.getProtocolid());
                            if (settempDataPointBean != null) {
                                String id = settempDataPointBean.getId();
                                if (id != null) {
                                    int dpid = Integer.parseInt(id);
                                    Object dpDataByDpID = device.getDpDataByDpID(dpid);
                                    if (dpDataByDpID != null) {
                                        String data = dpDataByDpID.toString();
                                        if (data != null && data.length() > 0) {
                                            // The value sent is whatever is stored at this moment,
                                            // so a status update that arrived during the wait
                                            // replaces the tapped value.
                                            double targetTemp = Double.parseDouble(data);
                                            SetDeviceDpData setDeviceDpData = getQueryDevieData(device.getDeviceid(), dpid, targetTemp);
                                            MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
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

    /**
     * Built with the no-argument constructor, so messages are delivered on the looper of the
     * thread that constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 carries raw JSON text, and message 2 is the delayed settemp send.
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // The order of the substring checks decides the type. A text containing
                // "dpmonitor" is dropped even if it also contains a later key. A "devdpmsg" text
                // that contains "ack" falls through to the dpchange and dpsync checks.
                if (message.contains("dpmonitor")) {
                    // dpmonitor messages are ignored here
                } else if (message.contains("devdpmsg") && (!message.contains("ack"))) {
                    //状态监控
                    devDpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
                    // A message without a devdpmsg body is dropped before any of its fields are
                    // read.
                    if (devDpMsgResponse.getDevdpmsg() == null) {
                        return;
                    }
                    int devid = devDpMsgResponse.getDevdpmsg().getDevid();
                    int dpid = devDpMsgResponse.getDevdpmsg().getDpid();
                    Object data = devDpMsgResponse.getDevdpmsg().getData();
                    mSaveDpData(devid, dpid, data);
                    // The count is recomputed after every single-value update, because the changed
                    // datapoint may be the power one.
                    setOpenDeviceNumber();
                } else if (message.contains("dpchange")) {
                    DpChangeResponse.DpChangeBean dpChange = gson.fromJson(message, DpChangeResponse.class).getDpChange();
                    if (dpChange != null) {
                        int devid = dpChange.getDevid();
                        int dpid = dpChange.getDpid();
                        Object data = dpChange.getData();
                        mSaveDpData(devid, dpid, data);
                        setOpenDeviceNumber();
                    }
                } else if (message.contains("dpsync")) {
                    // Updates listDevices rather than the adapter's list and then redraws. The
                    // single-value branches redraw inside mSaveDpData instead.
                    DpSyncResponse dpSyncResponse = gson.fromJson(message, DpSyncResponse.class);
                    mSaveDpData(dpSyncResponse);
                    allMrdqlgCenterAdapter.notifyDataSetChanged();
                    setOpenDeviceNumber();
                }
            } else if (msg.what == 2) {
                controlSettemp();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Requests the current datapoints each time the fragment resumes, so the rows are queried
        // again after returning from another screen.
        initAllDeviceState();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorMessge) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Posted as message 0, so parsing and list edits run on the handler's looper whatever
        // thread calls this.
        Log.e(TAG, mibeeMessagePacket.getMessage());
        Message msg = new Message();
        msg.what = 0;
        msg.obj = mibeeMessagePacket.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    /**
     * Rebuilds listDevices from the static RoomDetailsActivity.devices, keeping only devices of
     * type "mrdqlg" whose newroomid equals mRoomInnerID. If that collection is null, the list
     * stays empty.
     */
    private void getDeviceList() {
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            for (ProjectListResponse.Device device : RoomDetailsActivity.devices) {
                if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("mrdqlg")) {
                    listDevices.add(device);
                }
            }
        }
    }

    DevDpMsgResponse devDpMsgResponse;
    DpMonitorResponse dpMonitorResponse;

    /**
     * Returns true as soon as a device in listDevices has this devid, and false if none does or
     * the list is null.
     */
    private boolean panduan(int devid) {
        boolean flag = false;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) != null) {
                    if (devid == listDevices.get(i).getDeviceid()) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Applies a batch of values. For each dpsync entry whose devid belongs to this room, every
     * datapoint listed in its dplist overwrites the stored value, and unlisted datapoints keep
     * theirs. Example: an entry for device 7 with {3: 1.0} changes only datapoint 3 of device 7.
     */
    private void mSaveDpData(DpSyncResponse dpSyncResponse) {
        // Built once per batch, and used to skip entries for devices outside this room.
        List<Integer> mDevidS = getDeviceID(listDevices);
        if (dpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsync = dpSyncResponse.getDpsync();
            if (dpsync != null) {
                int size = dpsync.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if (dpsyncBean != null) {
                        int devid = dpsyncBean.getDevid();
                        if (mDevidS.contains(devid)) {
                            HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                            Set<Integer> dpids = dplist.keySet();
                            for (Object object : listDevices) {
                                if (object != null && object instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                                    if (devid == device.getDeviceid()) {
                                        List<ProjectListResponse.DPBean> dpBeans = device.getDplist();
                                        for (ProjectListResponse.DPBean dpBean : dpBeans) {
                                            if (dpids.contains(dpBean.getDpid())) {
                                                // Values arrive as Double, so a power value stored
                                                // here reads back as "1.0". The readers parse and
                                                // truncate it, which makes 1.0 count as 1.
                                                dpBean.setData(dplist.get(dpBean.getDpid()));
                                            }
                                        }
                                        device.setDplist(dpBeans);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Null rows are skipped, so the result can be shorter than the input.
     */
    private List<Integer> getDeviceID(List<ProjectListResponse.Device> allList) {
        List<Integer> res = new ArrayList<>();
        if (allList != null) {
            for (ProjectListResponse.Device device : allList) {
                if (device != null) {
                    res.add(device.getDeviceid());
                }
            }
        }
        return res;
    }

    /**
     * Writes one datapoint value, stored as the object received, into the matching device of the
     * adapter's list. The list is redrawn whenever it exists, even if no device matched.
     */
    private void mSaveDpData(int devid, int dpid, Object data) {
        if (allMrdqlgCenterAdapter != null) {
            List<ProjectListResponse.Device> deviceList = allMrdqlgCenterAdapter.getDeviceList();
            if (deviceList != null) {
                for (Object object : deviceList) {
                    if (object != null && object instanceof ProjectListResponse.Device) {
                        ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                        if (devid == device.getDeviceid()) {
                            List<ProjectListResponse.DPBean> dpBeans = device.getDplist();
                            for (ProjectListResponse.DPBean dpBean : dpBeans) {
                                if (dpBean.getDpid() == dpid) {
                                    dpBean.setData(data);
                                }
                            }
                            device.setDplist(dpBeans);
                        }
                    }
                }

                allMrdqlgCenterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 进入房间时，主动去查询数据
     */
    private void initAllDeviceState() {
        // Skipped until setAdapterData has built the adapter, which is why onCreateView calls this
        // after it.
        if (allMrdqlgCenterAdapter != null) {
            Tools.queryDp(allMrdqlgCenterAdapter.getDeviceList(), null);
        }

    }

    /**
     * Reused by onActivityResult for every device. Each message is turned into JSON by gson.toJson
     * before the bean is changed for the next device, so each sent text carries its own device and
     * datapoint.
     */
    SetDeviceDpData setDeviceDp = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK from the confirmation dialog. The tag is non-null here, because
        // the dialog opens only when it is "open" or "close".
        if (requestCode == 101 && resultCode == -1) {
            if (all_open_and_close.getTag().equals("open")) {
                // Devices whose protocol has no power datapoint are skipped, and each of the
                // others is sent power 0.
                for (ProjectListResponse.Device device : listDevices) {
                    DatapointBean mrdqlgCenterPowerData = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                    if (mrdqlgCenterPowerData != null) {
                        devdpmsgBean.setData(0);
                        int dateid = Integer.parseInt(mrdqlgCenterPowerData.getId());
                        devdpmsgBean.setDpid(dateid);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        setDeviceDp.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(setDeviceDp));
                    }
                }
            } else {
                // Tag "close" means no device is on, so each device with a power datapoint is sent
                // power 1.
                for (ProjectListResponse.Device device : listDevices) {
                    DatapointBean mrdqlgCenterPowerData = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                    if (mrdqlgCenterPowerData != null) {
                        devdpmsgBean.setData(1);
                        int dateid = Integer.parseInt(mrdqlgCenterPowerData.getId());
                        devdpmsgBean.setDpid(dateid);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        setDeviceDp.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(setDeviceDp));
                    }
                }
            }
        }
    }

    /**
     * 功能：获取打开设备的数量，用来控制全关，全开
     *
     * @return 返回打开设备的数量
     */
    private int getDeviceOpenStateNumber() {
        int mNumber = 0;

        for (int i = 0; i < listDevices.size(); i++) {
            ProjectListResponse.Device device = listDevices.get(i);
            if (device != null) {
                DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                if (mrdqlgCenterPowerDataPointBean != null) {
                    String id = mrdqlgCenterPowerDataPointBean.getId();
                    if (id != null) {
                        Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(id));
                        if (dpDataByDpID != null) {
                            // This check excludes only a value that is itself the empty string. A
                            // number counts when it truncates to 1, so 1.0 counts while 0 and 2 do
                            // not.
                            if (!dpDataByDpID.equals("")) {
                                if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                                    mNumber++;
                                }
                            }
                        }
                    }
                }
            }
        }

        return mNumber;
    }

    /**
     * Pairs two JSON arrays index by index into Parameter objects that carry the dpid, the int
     * value and the command string. Example: pcommand ["a","b"] with pvalue [0,1] gives (dpid, 0,
     * "a") and (dpid, 1, "b"). Arrays of different length give an empty list, and a JSON error
     * keeps only the entries built before it.
     */
    private List<Parameter> getParameterList(String id, String pcommand, String pvalue) {
        List<Parameter> parametersList = new ArrayList<>();
        if (id != null && pcommand != null && pvalue != null) {
            int dpid = Integer.parseInt(id);
            try {
                JSONArray pcommandArray = new JSONArray(pcommand);
                JSONArray pvalueArray = new JSONArray(pvalue);
                if (pcommandArray.length() == pvalueArray.length()) {
                    int length = pcommandArray.length();
                    for (int i = 0; i < length; i++) {
                        String c = pcommandArray.getString(i);
                        int v = pvalueArray.getInt(i);
                        Parameter parameter = new Parameter(dpid, v, c);
                        parametersList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parametersList;
    }

    /**
     * Builds a fresh message on every call, so the immediate sends share no objects with the beans
     * reused in onActivityResult.
     */
    private SetDeviceDpData getQueryDevieData(int devid, int dpid, Object value) {
        SetDeviceDpData setQueryDeviceDp = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean setQueryDevdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        setQueryDevdpmsgBean.setDevid(devid);
        setQueryDevdpmsgBean.setDpid(dpid);
        setQueryDevdpmsgBean.setData(value);
        setQueryDeviceDp.setDevdpmsg(setQueryDevdpmsgBean);
        return setQueryDeviceDp;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        Log.e(TAG, event.getMessage());
        Message msg = new Message();
        msg.what = 0;
        msg.obj = event.getMessage();
        handler.sendMessage(msg);
    }
}
