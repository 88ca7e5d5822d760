package com.mitanex.wy.adapterjz.devicejz;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.customjz.IndicatorSeekBarjz;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ViewHolderDimmingjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgAirConditionerjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.uijz.activity.DimmingColorDetailsActivityjz;
import com.mitanex.wy.uijz.activity.DimmingColorTemperatureDetailsActivityjz;
import com.mitanex.wy.utiljz.MQUtils;
import com.mitanex.wy.utiljz.Tools;

import java.text.DecimalFormat;

/**
 * Adapter for the all-devices list. The binding helpers here fill Mrdqlg central air-conditioner
 * and dimming-light holders from a device's datapoint values and send control commands through
 * MQClient.
 */
public class AllFunctionDeviceAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These two request objects are shared by every listener this adapter installs, and each send
     * overwrites their fields. Always set device id, datapoint id and data before serializing, or
     * values from the previous send are carried over.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    public Gson gson = new Gson();
    public Context context;
    private String unknownRoom, unknownDevice;
    /**
     * A single Intent is reused for every detail screen. Each click must reset the target class
     * and the "Device" extra, because extras from the last click remain.
     */
    Intent intent = new Intent();
    /**
     * "#.0" always prints one decimal and drops a leading zero, so 23.46 becomes "23.5" and 0.5
     * becomes ".5"; zero would print ".0", which is why zero is handled separately below.
     */
    DecimalFormat df = new DecimalFormat("#.0");


    /**
     * 设置 Mrdqlg 中央空调房间当前温度
     *
     * @param device                         实体类
     * @param viewHolderMrdqlgAirConditionerjz Mrdqlg 中央空调holder
     */
    private void setMrdqlgAirConditionRoomTemp(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz viewHolderMrdqlgAirConditionerjz) {
        if (device == null || viewHolderMrdqlgAirConditionerjz == null) {
            return;
        }
        // If the protocol has no temperature datapoint, or the value is null or empty, the text is
        // left untouched, so a recycled holder keeps whatever an earlier binding showed.
        DatapointBean dataPointBean = Tools.getMrdqlgCenterTempDataPointBean(device.getProtocolid());
        if (dataPointBean != null) {
            int dpId = Integer.parseInt(dataPointBean.getId());
            Object dpData = device.getDpDataByDpID(dpId);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    // A non-numeric value throws NumberFormatException here; nothing in this
                    // method catches it.
                    double roomTemp = Double.parseDouble(dpDataString);
                    // Zero is written as "0.0" because the shared format would give ".0" for it.
                    if (roomTemp == 0) {
                        viewHolderMrdqlgAirConditionerjz.mParam.setText("0.0" + dataPointBean.getUnit());
                    } else {
                        viewHolderMrdqlgAirConditionerjz.mParam.setText(df.format(roomTemp) + dataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * 设置 Mrdqlg 空调开关状态
     *
     * @param device                         设备实体类
     * @param viewHolderMrdqlgAirConditionerjz Mrdqlg 中央空调holder
     */
    private void setMrdqlgAirConditionOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz viewHolderMrdqlgAirConditionerjz) {
        if (device == null || viewHolderMrdqlgAirConditionerjz == null) {
            return;
        }

        // As with the temperature, a missing datapoint or empty value leaves the previous
        // background in place on a recycled holder.
        DatapointBean dataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
        if (dataPointBean != null) {
            int dpId = Integer.parseInt(dataPointBean.getId());
            Object dpData = device.getDpDataByDpID(dpId);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    // The cast truncates toward zero, so "0.7" counts as off and "1.0" or "-1"
                    // count as on.
                    int power = (int) Double.parseDouble(dpDataString);
                    if (power == 0) {
                        viewHolderMrdqlgAirConditionerjz.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else {
                        viewHolderMrdqlgAirConditionerjz.bottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
        }
    }

    /**
     * 设置 Mrdqlg 空调名称
     *
     * @param device                         实体类
     * @param viewHolderMrdqlgAirConditionerjz Mrdqlg 中央空调holder
     */
    private void setMrdqlgAirConditionDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz viewHolderMrdqlgAirConditionerjz) {
        if (device == null || viewHolderMrdqlgAirConditionerjz == null) {
            return;
        }

        String name = device.getName();
        if (name != null) {
            // Names longer than four UTF-16 characters are cut to the first four, so "客厅吊顶灯" shows
            // as "客厅吊顶".
            if (name.length() > 4) {
                String newName = name.substring(0, 4);
                viewHolderMrdqlgAirConditionerjz.mDeviceName.setText(newName);
            } else {
                viewHolderMrdqlgAirConditionerjz.mDeviceName.setText(name);
            }
        } else {
            viewHolderMrdqlgAirConditionerjz.mDeviceName.setText(unknownDevice);
        }
    }

    /**
     * 设置 Mrdqlg 房间名称
     *
     * @param device                         实体类
     * @param viewHolderMrdqlgAirConditionerjz Mrdqlg 中央空调holder
     */
    private void setMrdqlgAirConditionRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz viewHolderMrdqlgAirConditionerjz) {
        if (device == null || viewHolderMrdqlgAirConditionerjz == null) {
            return;
        }

        String roomName = device.getRoomname();
        if (roomName != null) {
            // Any room name containing "默认" shows as blank text, while a null name shows
            // unknownRoom.
            if (roomName.contains("默认")) {
                viewHolderMrdqlgAirConditionerjz.mRoomName.setText("");
            } else {
                viewHolderMrdqlgAirConditionerjz.mRoomName.setText(roomName);
            }
        } else {
            viewHolderMrdqlgAirConditionerjz.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * 设置调光彩光灯光的监听
     *
     * @param device              实体类
     * @param viewHolderDimmingjz 调光彩光灯光的 holder
     */
    private void setDimmingColorListener(final ProjectListResponse.Device device, final ViewHolderDimmingjz viewHolderDimmingjz) {
        if (device == null) {
            return;
        }
        // The id is read once at bind time. The listeners below use this copy, but they read
        // protocol, names and datapoint values from the device object when they fire.
        final int deviceID = device.getDeviceid();

        // A tap on the bottom area toggles power directly. A tap anywhere else on the item opens
        // the detail screen instead.
        viewHolderDimmingjz.mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatapointBean dataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                if (dataPointBean != null) {
                    String dpIdString = dataPointBean.getId();
                    if (dpIdString != null) {
                        int dpId = Integer.parseInt(dpIdString);
                        Object dpData = device.getDpDataByDpID(dpId);
                        if (dpData != null) {
                            // 直接点击灯图标控制开关状态
                            if (dpData.toString().equals("")) {
                                // 设备为关闭状态, 点击图标时发送打开指令
                                devdpmsgBean.setDpid(dpId);
                                devdpmsgBean.setDevid(deviceID);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                // The command goes out over MQClient first. This second message,
                                // built by MQUtils, carries floor, room and device names along
                                // with the action label.
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(),
                                        MyApplication.context.getString(R.string.dimming), deviceID);
                                MQUtils.getInstance().sendMessage(content);
                            } else {
                                // After truncation only 0 and 1 send a command. Any other value,
                                // such as 2, sends nothing, but the history entry below is still
                                // written.
                                if (((int) Double.parseDouble(dpData.toString())) == 0) {
                                    // 设备为关闭状态, 点击图标时发送打开指令
                                    devdpmsgBean.setDpid(dpId);
                                    devdpmsgBean.setDevid(deviceID);
                                    devdpmsgBean.setData(1);
                                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                    String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(),
                                            MyApplication.context.getString(R.string.dimming), deviceID);
                                    MQUtils.getInstance().sendMessage(content);
                                } else if (((int) Double.parseDouble(dpData.toString())) == 1) {
                                    // 设备为打开状态, 点击图标时发送关闭指令
                                    devdpmsgBean.setDpid(dpId);
                                    devdpmsgBean.setDevid(deviceID);
                                    devdpmsgBean.setData(0);
                                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                    String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(),
                                            MyApplication.context.getString(R.string.dimming), deviceID);
                                    MQUtils.getInstance().sendMessage(content);
                                }
                            }

                            // History is recorded on every click that finds a non-null value,
                            // whether or not a command went out.
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            }
        });

        // Only onStopTrackingTouch sends anything, so a drag produces one brightness command
        // instead of one per step.
        viewHolderDimmingjz.mSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBarjz.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 按住结束后发送控制命令
                DatapointBean dataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
                if (dataPointBean != null) {
                    String dpIdString = dataPointBean.getId();
                    if (dpIdString != null) {
                        int dpId = Integer.parseInt(dpIdString);
                        // The value sent is the bar's progress when the touch ends, in the bar's
                        // own range.
                        int progress = seekBar.getProgress();

                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setData(progress);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        String message = gson.toJson(queryDeviceData);
                        MQClient.getInstance().sendMessage(message);

                        // "滑动" is the fixed action label used for slider changes in the MQ content
                        // message.
                        String content = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(), device.getName(),
                                MyApplication.context.getString(R.string.dimming), deviceID);
                        MQUtils.getInstance().sendMessage(content);
                        // The history key is floor name, room name and device name joined with no
                        // separator.
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            }
        });

        viewHolderDimmingjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClass replaces the previous target, and putExtra under the same key replaces
                // the previous device.
                intent.setClass(context, DimmingColorDetailsActivityjz.class);
                intent.putExtra("Device", device);
                // context must be set before any item is clicked; the click dereferences it with
                // no null check.
                context.startActivity(intent);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
    }

    /**
     * 设置调光调色温灯光的监听
     *
     * @param device              实体类
     * @param viewHolderDimmingjz 调光调色温灯光的 holder
     */
    private void setDimmingColorTemperatureListener(final ProjectListResponse.Device device, final ViewHolderDimmingjz viewHolderDimmingjz) {
        // This method installs the same three listeners as the color version above. Only the
        // detail activity opened from the item click differs.
        if (device == null) {
            return;
        }
        final int deviceID = device.getDeviceid();

        // Power toggle with the same rules as the color listener: empty or 0 sends 1, 1 sends 0,
        // and any other value sends nothing.
        viewHolderDimmingjz.mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatapointBean dataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                if (dataPointBean != null) {
                    String dpIdString = dataPointBean.getId();
                    if (dpIdString != null) {
                        int dpId = Integer.parseInt(dpIdString);
                        Object dpData = device.getDpDataByDpID(dpId);
                        if (dpData != null) {
                            // 直接点击灯图标控制开关状态
                            if (dpData.toString().equals("")) {
                                // 设备为关闭状态, 点击图标时发送打开指令
                                devdpmsgBean.setDpid(dpId);
                                devdpmsgBean.setDevid(deviceID);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(),
                                        MyApplication.context.getString(R.string.dimming), deviceID);
                                MQUtils.getInstance().sendMessage(content);
                            } else {
                                if (((int) Double.parseDouble(dpData.toString())) == 0) {
                                    // 设备为关闭状态, 点击图标时发送打开指令
                                    devdpmsgBean.setDpid(dpId);
                                    devdpmsgBean.setDevid(deviceID);
                                    devdpmsgBean.setData(1);
                                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                    String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(),
                                            MyApplication.context.getString(R.string.dimming), deviceID);
                                    MQUtils.getInstance().sendMessage(content);
                                } else if (((int) Double.parseDouble(dpData.toString())) == 1) {
                                    // 设备为打开状态, 点击图标时发送关闭指令
                                    devdpmsgBean.setDpid(dpId);
                                    devdpmsgBean.setDevid(deviceID);
                                    devdpmsgBean.setData(0);
                                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                    String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(),
                                            MyApplication.context.getString(R.string.dimming), deviceID);
                                    MQUtils.getInstance().sendMessage(content);
                                }
                            }

                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            }
        });

        // Brightness is sent once, when the drag ends, through the same shared request objects.
        viewHolderDimmingjz.mSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBarjz.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 按住结束后发送控制命令
                DatapointBean dataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
                if (dataPointBean != null) {
                    String dpIdString = dataPointBean.getId();
                    if (dpIdString != null) {
                        int dpId = Integer.parseInt(dpIdString);
                        int progress = seekBar.getProgress();
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setData(progress);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        String message = gson.toJson(queryDeviceData);
                        MQClient.getInstance().sendMessage(message);

                        String content = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(), device.getName(),
                                MyApplication.context.getString(R.string.dimming), deviceID);
                        MQUtils.getInstance().sendMessage(content);
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            }
        });

        viewHolderDimmingjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared Intent is pointed at the color-temperature detail screen. Because the
                // Intent is shared, the target class must be set on every click.
                intent.setClass(context, DimmingColorTemperatureDetailsActivityjz.class);
                intent.putExtra("Device", device);
                context.startActivity(intent);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
    }

    /**
     * 给调光彩光灯泡设置数据信息
     *
     * @param device 实体类
     * @param holder holder
     */
    private void setDimmingColorData(ProjectListResponse.Device device, ViewHolderDimmingjz holder) {
        // 灯光名称
        setDimmingColorTemperatureDeviceName(device, holder);
        // 房间名称
        setDimmingColorTemperatureRoomName(device, holder);
        // 灯光开关状态
        setDimmingColorTemperatureOpenState(device, holder);
        // 灯光亮度
        setDimmingColorTemperatureBrightness(device, holder);
        // 设备在线、离线状态图标
        setLiXianImageState(device, holder.she_bei_li_xian_image);
    }

    /**
     * 给调光调色温灯泡设置数据信息
     *
     * @param device 实体类
     * @param holder holder
     */
    private void setDimmingColorTemperatureData(ProjectListResponse.Device device, ViewHolderDimmingjz holder) {
        // 灯光名称
        setDimmingColorTemperatureDeviceName(device, holder);
        // 房间名称
        setDimmingColorTemperatureRoomName(device, holder);
        // 灯光开关状态
        setDimmingColorTemperatureOpenState(device, holder);
        // 灯光亮度
        setDimmingColorTemperatureBrightness(device, holder);
        // 设备在线、离线状态图标
        setLiXianImageState(device, holder.she_bei_li_xian_image);
    }
}
