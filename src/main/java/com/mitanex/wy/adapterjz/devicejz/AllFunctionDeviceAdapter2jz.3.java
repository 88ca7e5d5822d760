package com.mitanex.wy.adapterjz.devicejz;

import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ViewHolderHeatingjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgAirConditionerRoomjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgAirConditionerjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.utiljz.MQUtils;
import com.mitanex.wy.utiljz.Tools;

import java.text.DecimalFormat;

/**
 * Binds the Mrdqlg central air conditioner, Mrdqlg room air conditioner and floor heating rows.
 * Each click reads the device's current data point values, sends a command over MQClient, and logs
 * the action through MQUtils.
 */
public class AllFunctionDeviceAdapter2jz extends RecyclerView.Adapter<RecyclerView .ViewHolder> {
    /**
     * This request object and the bean below are shared by every click listener in the adapter.
     * Each click overwrites dpid, devid and data and then serializes at once, so those set calls
     * must stay directly before the toJson call.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    public Gson gson = new Gson();
    /**
     * Keeps exactly one decimal place and no forced leading zero: 25.67 is shown as "25.7" and 26
     * as "26.0". Zero alone would come out as ".0", so the temperature methods spell out "0.0" for
     * it.
     */
    DecimalFormat df = new DecimalFormat("#.0");
    public Context context;
    private String unknownDevice, unknownRoom;

    // 空调
    private void setMrdqlgAirConditionListener(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz mrdqlgAirConditionerjz) {
        mrdqlgAirConditionerjz.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the protocol has no power data point, the click does nothing.
                DatapointBean datapointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                if (datapointBean == null) {
                    return;
                }
                int devId = device.getDeviceid();
                // The data point id is stored as text. A non-numeric id throws here.
                int dpId = Integer.parseInt(datapointBean.getId());
                Object params = device.getDpDataByDpID(dpId);

                int data;
                // A missing or empty value sends nothing and records no history.
                if (params != null && params.toString().length() > 0) {
                    // The value may arrive as decimal text. It is parsed as a double and
                    // truncated, so "1.0" counts as 1.
                    data = (int) Double.parseDouble(params.toString());
                    // Only 0 and 1 send a command, and the inverse value is sent. Any other value
                    // sends nothing but is still recorded as a frequently used device below.
                    if (data == 0) {
                        //开
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setDevid(devId);
                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        //记录操作
                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), devId);
                        MQUtils.getInstance().sendMessage(mqMessageContent);
                    } else if (data == 1) {
                        //关
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setDevid(devId);
                        devdpmsgBean.setData(0);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        //记录操作
                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), devId);
                        MQUtils.getInstance().sendMessage(mqMessageContent);
                    }
                    //记录常用设备
                    setHistoryEquipmentDatabase(devId, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            }
        });

    }

    /**
     * Each step below checks its own inputs and returns on its own, so one missing data point does
     * not stop the others.
     */
    private void setMrdqlgAirConditionData(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz mrdqlgAirConditionerjz) {
        //显示房间名
        setMrdqlgAirConditionRoomName(device, mrdqlgAirConditionerjz);
        //显示设备名称
        setMrdqlgAirConditionDeviceName(device, mrdqlgAirConditionerjz);
        //显示开关状态
        setMrdqlgAirConditionOpenSate(device, mrdqlgAirConditionerjz);
        //设置空调温度
        setMrdqlgAirConditionRoomTemp(device, mrdqlgAirConditionerjz);
        //设置模式
        setMrdqlgAirConditionModeImage(device, mrdqlgAirConditionerjz);
        //设置离线状态
        setLiXianImageState(device, mrdqlgAirConditionerjz.she_bei_li_xian_image);
    }

    /**
     * Mode 1 is cooling, 2 heating, 3 fresh air and 4 dehumidify. Any other number falls back to
     * the cooling image. A missing value leaves the image unchanged.
     */
    private void setMrdqlgAirConditionModeImage(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz mrdqlgAirConditionerjz) {
        if (device == null || mrdqlgAirConditionerjz == null) return;

        DatapointBean datapointBean = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
        if (datapointBean == null) return;

        Object params = device.getDpDataByDpID(Integer.parseInt(datapointBean.getId()));
        int mode;
        if (params != null && params.toString().length() > 0) {
            mode = (int) Double.parseDouble(params.toString());
            if (mode == 1) {
                mrdqlgAirConditionerjz.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_leng);
            } else if (mode == 2) {
                mrdqlgAirConditionerjz.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_re);
            } else if (mode == 3) {
                mrdqlgAirConditionerjz.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_fresh_air);
            } else if (mode == 4) {
                mrdqlgAirConditionerjz.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_dehumidify);
            } else {
                //默认制冷
                mrdqlgAirConditionerjz.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_leng);
            }
        }


    }

    private void setMrdqlgAirConditionRoomTemp(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz mrdqlgAirConditionerjz) {
        if (device == null || mrdqlgAirConditionerjz == null) return;

        DatapointBean datapointBean = Tools.getMrdqlgCenterTempDataPointBean(device.getProtocolid());
        if (datapointBean == null) return;

        Object params = device.getDpDataByDpID(Integer.parseInt(datapointBean.getId()));
        String tempString;
        double temp;
        if (params != null && params.toString().length() > 0) {
            temp = Double.parseDouble(params.toString());
            // Written out because the "#.0" pattern would render zero as ".0".
            if (temp == 0) {
                tempString = "0.0" + datapointBean.getUnit();
            } else {
                tempString = df.format(temp) + datapointBean.getUnit();
            }
            mrdqlgAirConditionerjz.mParam.setText(tempString);
        }
    }

    private void setMrdqlgAirConditionOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz mrdqlgAirConditionerjz) {
        if (device == null || mrdqlgAirConditionerjz == null) return;

        DatapointBean datapointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
        if (datapointBean == null) return;

        Object params = device.getDpDataByDpID(Integer.parseInt(datapointBean.getId()));
        int state;
        // Only 0 counts as off. Every other number shows the on background. When the value is
        // missing, the background is left as it was.
        if (params != null && params.toString().length() > 0) {
            state = (int) Double.parseDouble(params.toString());
            if (state == 0) {
                //关闭状态
                mrdqlgAirConditionerjz.bottomView.setBackgroundResource(R.drawable.shape28);
            } else {
                //打开状态
                mrdqlgAirConditionerjz.bottomView.setBackgroundResource(R.drawable.shape27);
            }
        }
    }

    private void setMrdqlgAirConditionDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz mrdqlgAirConditionerjz) {
        if (device == null || mrdqlgAirConditionerjz == null) return;

        String deviceName = device.getName();
        if (deviceName != null) {
            // Names are cut to their first 4 chars, so "ABCDEF" shows as "ABCD". Cutting is by
            // UTF-16 chars, not by display width.
            if (deviceName.length() > 4) {
                String realDeviceName = deviceName.substring(0, 4);
                mrdqlgAirConditionerjz.mDeviceName.setText(realDeviceName);
            } else {
                mrdqlgAirConditionerjz.mDeviceName.setText(deviceName);
            }
        } else {
            mrdqlgAirConditionerjz.mDeviceName.setText(unknownDevice);
        }
    }

    private void setMrdqlgAirConditionRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz mrdqlgAirConditionerjz) {
        if (device == null || mrdqlgAirConditionerjz == null) return;

        String roomName = device.getRoomname();
        if (roomName != null) {
            // Any room name containing "默认" shows as blank, not as the name. The room air
            // conditioner row does not apply this rule.
            if (roomName.contains("默认")) {
                mrdqlgAirConditionerjz.mRoomName.setText("");
            } else {
                mrdqlgAirConditionerjz.mRoomName.setText(roomName);
            }
        } else {
            mrdqlgAirConditionerjz.mRoomName.setText(unknownRoom);
        }
    }

    // 房间空调
    private void setMrdqlgAirConditionRoomListener(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz mrdqlgAirConditionerRoomjz) {
        mrdqlgAirConditionerRoomjz.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (datapointBean == null) {
                    return;
                }
                int devId = device.getDeviceid();
                int dpId = Integer.parseInt(datapointBean.getId());
                Object params = device.getDpDataByDpID(dpId);

                int data;
                if (params != null && params.toString().length() > 0) {
                    data = (int) Double.parseDouble(params.toString());
                    if (data == 0) {
                        //开
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setDevid(devId);
                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        //记录操作
                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), devId);
                        MQUtils.getInstance().sendMessage(mqMessageContent);
                    } else if (data == 1) {
                        //关
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setDevid(devId);
                        devdpmsgBean.setData(0);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        //记录操作
                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), devId);
                        MQUtils.getInstance().sendMessage(mqMessageContent);
                    }
                    //记录常用设备
                    setHistoryEquipmentDatabase(devId, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            }
        });

    }

    private void setMrdqlgAirConditionRoomData(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz mrdqlgAirConditionerRoomjz) {
        //显示房间名
        setMrdqlgAirConditionRoomRoomName(device, mrdqlgAirConditionerRoomjz);
        //显示设备名称
        setMrdqlgAirConditionRoomDeviceName(device, mrdqlgAirConditionerRoomjz);
        //显示开关状态
        setMrdqlgAirConditionRoomOpenSate(device, mrdqlgAirConditionerRoomjz);
        //设置空调温度
        setMrdqlgAirConditionRoomTemperature(device, mrdqlgAirConditionerRoomjz);
        //设置运行状态图  制冷、制热，停止运行时隐藏
        setMrdqlgAirConditionRoomRunStateImage(device, mrdqlgAirConditionerRoomjz);
        //设置离线状态
        setLiXianImageState(device, mrdqlgAirConditionerRoomjz.she_bei_li_xian_image);
    }

    /**
     * Unlike the central row, the room name is shown as given, including names that contain "默认".
     */
    private void setMrdqlgAirConditionRoomRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz mrdqlgAirConditionerRoomjz) {
        if (device == null || mrdqlgAirConditionerRoomjz == null) return;

        String roomName = device.getRoomname();
        if (roomName != null) {
            mrdqlgAirConditionerRoomjz.mRoomName.setText(roomName);
        } else {
            mrdqlgAirConditionerRoomjz.mRoomName.setText(unknownRoom);
        }
    }

    private void setMrdqlgAirConditionRoomDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz mrdqlgAirConditionerRoomjz) {
        if (device == null || mrdqlgAirConditionerRoomjz == null) return;

        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                String realDeviceName = deviceName.substring(0, 4);
                mrdqlgAirConditionerRoomjz.mDeviceName.setText(realDeviceName);
            } else {
                mrdqlgAirConditionerRoomjz.mDeviceName.setText(deviceName);
            }
        } else {
            mrdqlgAirConditionerRoomjz.mDeviceName.setText(unknownDevice);
        }
    }

    private void setMrdqlgAirConditionRoomOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz mrdqlgAirConditionerRoomjz) {
        if (device == null || mrdqlgAirConditionerRoomjz == null) return;

        DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
        if (datapointBean == null) return;

        Object params = device.getDpDataByDpID(Integer.parseInt(datapointBean.getId()));
        int state;
        if (params != null && params.toString().length() > 0) {
            state = (int) Double.parseDouble(params.toString());
            if (state == 0) {
                //关闭状态
                mrdqlgAirConditionerRoomjz.bottomView.setBackgroundResource(R.drawable.shape28);
            } else {
                //打开状态
                mrdqlgAirConditionerRoomjz.bottomView.setBackgroundResource(R.drawable.shape27);
            }
        }
    }

    private void setMrdqlgAirConditionRoomTemperature(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz mrdqlgAirConditionerRoomjz) {
        if (device == null || mrdqlgAirConditionerRoomjz == null) return;

        DatapointBean datapointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
        if (datapointBean == null) return;

        Object params = device.getDpDataByDpID(Integer.parseInt(datapointBean.getId()));
        String tempString;
        double temp;
        if (params != null && params.toString().length() > 0) {
            temp = Double.parseDouble(params.toString());
            // Written out because the "#.0" pattern would render zero as ".0".
            if (temp == 0) {
                tempString = "0.0" + datapointBean.getUnit();
            } else {
                tempString = df.format(temp) + datapointBean.getUnit();
            }
            mrdqlgAirConditionerRoomjz.mParam.setText(tempString);
        }
    }

    /**
     * Run status 0 hides the image, 1 shows cooling and 2 shows heating. Other values, or a
     * missing value, leave both visibility and image as they were.
     */
    private void setMrdqlgAirConditionRoomRunStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz mrdqlgAirConditionerRoomjz) {
        if (device == null || mrdqlgAirConditionerRoomjz == null) return;

        DatapointBean datapointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
        if (datapointBean == null) return;

        Object params = device.getDpDataByDpID(Integer.parseInt(datapointBean.getId()));
        int state;
        if (params != null && params.toString().length() > 0) {
            state = (int) Double.parseDouble(params.toString());
            if (state == 0) {
                //停止运行
                mrdqlgAirConditionerRoomjz.mrdqlg_room_state_image.setVisibility(View.GONE);
            } else if (state == 1) {
                //制冷
                mrdqlgAirConditionerRoomjz.mrdqlg_room_state_image.setVisibility(View.VISIBLE);
                mrdqlgAirConditionerRoomjz.mrdqlg_room_state_image.setImageResource(R.mipmap.mrdqlg_zhi_leng);
            } else if (state == 2) {
                //制热
                mrdqlgAirConditionerRoomjz.mrdqlg_room_state_image.setVisibility(View.VISIBLE);
                mrdqlgAirConditionerRoomjz.mrdqlg_room_state_image.setImageResource(R.mipmap.mrdqlg_zhi_re);
            }
        }
    }

    //地热
    private void setHeatingRoomName(ProjectListResponse.Device device, ViewHolderHeatingjz heatingjz) {
        // Both arguments may be null. In that case nothing is shown.
        if (device == null || heatingjz == null) return;

        String roomName = device.getRoomname();
        // An empty room name falls back to unknownRoom, the same as a null one.
        if (roomName != null && roomName.length() > 0) {
            // The holder's room text view may be null, so it is checked before every write.
            if (heatingjz.mRoomName != null) {
                heatingjz.mRoomName.setText(roomName);
            }
        } else {
            if (heatingjz.mRoomName != null) {
                heatingjz.mRoomName.setText(unknownRoom);
            }
        }
    }
}
