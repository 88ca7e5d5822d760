package com.mitanex.wy.adapterjz.devicejz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgAirConditionerRoomjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgAirConditionerjz;
import com.mitanex.wy.holderjz.ViewHolderTripCurtainjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.uijz.activity.MrdqlgKongTiaoActivityjz;
import com.mitanex.wy.uijz.activity.MrdqlgRoomDetailsActivity3jz;
import com.mitanex.wy.utiljz.MQUtils;
import com.mitanex.wy.utiljz.Tools;

import java.text.DecimalFormat;

/**
 * Binds device rows and their tap handlers. Every row shares the command bean, request wrapper,
 * intent and number format held in the fields below, so each handler must fill them completely
 * right before use.
 */
public class AllFunctionDeviceAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One instance serves every power-toggle tap in every row. Each tap overwrites dpid, devid and
     * data before serializing, so those three setters must stay together ahead of the send.
     */
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    public Context context;
    public Gson gson = new Gson();
    /**
     * Also shared across rows. Each tap resets the target class and overwrites the same two extra
     * keys, so any extra added for one screen would carry over into the other screen's launch.
     */
    Intent intent = new Intent();
    /**
     * "#.0" keeps one decimal and drops a leading zero: 23.46 becomes "23.5", 0.5 becomes ".5",
     * and 0 would become ".0".
     */
    DecimalFormat df = new DecimalFormat("#.0");
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    private String unknownDevice;
    private String unknownRoom;

    //窗帘状态
    private void setCurtainState(final ProjectListResponse.Device device, ViewHolderTripCurtainjz viewHolderTripCurtainjz) {
        // Shows the open, stop or close state from the curtain power data point. A null device, a
        // missing data point, an empty id or an empty value leaves the buttons untouched.
        if (device != null) {
            DatapointBean curtainPowerDataPointBean = Tools.getCurtainPowerDataPointBean(device.getProtocolid());
            if (curtainPowerDataPointBean != null) {
                String id = curtainPowerDataPointBean.getId();
                // The id is checked for emptiness here before parsing, which avoids a parse
                // exception when the protocol's data point has no id.
                if (id != null && id.length() > 0) {
                    Object s = device.getDpDataByDpID(Integer.parseInt(id));
                    Log.e("开合停窗帘状态", s + "");
                    if (s != null && !s.toString().equals("")) {
                        // Values arrive as text and may carry a fraction, so they pass through a
                        // double and are truncated: "1.0" and "1.7" both count as 1. Non-numeric
                        // text throws NumberFormatException.
                        if ((int) Double.parseDouble(s.toString()) == 1) {
                            //开
                            viewHolderTripCurtainjz.text_kai.setTextColor(Color.parseColor("#ffffff"));
                            viewHolderTripCurtainjz.kai_parent.setBackgroundResource(R.drawable.shape26);
                            viewHolderTripCurtainjz.text_ting.setTextColor(Color.parseColor("#a6a6a6"));
                            viewHolderTripCurtainjz.ting_parent.setBackgroundResource(R.drawable.shape29);
                            viewHolderTripCurtainjz.text_he.setTextColor(Color.parseColor("#a6a6a6"));
                            viewHolderTripCurtainjz.he_parent.setBackgroundResource(R.drawable.shape29);
                            viewHolderTripCurtainjz.kai_image.setSelected(true);
                            viewHolderTripCurtainjz.he_image.setSelected(false);
                            viewHolderTripCurtainjz.ting_image.setSelected(false);
                        } else if ((int) Double.parseDouble(s.toString()) == 0) {
                            //停
                            viewHolderTripCurtainjz.text_ting.setTextColor(Color.parseColor("#ffffff"));
                            viewHolderTripCurtainjz.ting_parent.setBackgroundResource(R.drawable.shape26);
                            viewHolderTripCurtainjz.text_kai.setTextColor(Color.parseColor("#a6a6a6"));
                            viewHolderTripCurtainjz.kai_parent.setBackgroundResource(R.drawable.shape29);
                            viewHolderTripCurtainjz.text_he.setTextColor(Color.parseColor("#a6a6a6"));
                            viewHolderTripCurtainjz.he_parent.setBackgroundResource(R.drawable.shape29);
                            viewHolderTripCurtainjz.kai_image.setSelected(false);
                            viewHolderTripCurtainjz.he_image.setSelected(false);
                            viewHolderTripCurtainjz.ting_image.setSelected(true);
                        } else if ((int) Double.parseDouble(s.toString()) == 2) {
                            //关
                            viewHolderTripCurtainjz.text_he.setTextColor(Color.parseColor("#ffffff"));
                            viewHolderTripCurtainjz.he_parent.setBackgroundResource(R.drawable.shape26);
                            viewHolderTripCurtainjz.text_kai.setTextColor(Color.parseColor("#a6a6a6"));
                            viewHolderTripCurtainjz.kai_parent.setBackgroundResource(R.drawable.shape29);
                            viewHolderTripCurtainjz.text_ting.setTextColor(Color.parseColor("#a6a6a6"));
                            viewHolderTripCurtainjz.ting_parent.setBackgroundResource(R.drawable.shape29);
                            viewHolderTripCurtainjz.kai_image.setSelected(false);
                            viewHolderTripCurtainjz.he_image.setSelected(true);
                            viewHolderTripCurtainjz.ting_image.setSelected(false);
                        } else {
                            Log.e(this.getClass().getSimpleName() + "protocolid-277", s.toString());
                        }
                    }
                }
            }
        }
    }

    //MRDQLG_空调房间 点击相关事件
    private void setMrdqlgAirConditionRoomListener(final ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz viewHolderMrdqlgAirConditionerRoomjz) {
        viewHolderMrdqlgAirConditionerRoomjz.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Power state is read when the tap happens, not when the row was bound, so the
                // command flips the latest stored value.
                DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (mrdqlgRoomPowerDataPointBean != null) {
                    int deviceid = device.getDeviceid();
                    // The data point id is parsed without an empty check; a null or non-numeric id
                    // throws NumberFormatException inside the click handler.
                    int dpid = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
                    Object powerDataPointBeanData = device.getDpDataByDpID(dpid);
                    if (powerDataPointBeanData != null && powerDataPointBeanData.toString().length() > 0) {
                        int data = (int) Double.parseDouble(powerDataPointBeanData.toString());
                        // 0 sends 1 and 1 sends 0. Any other value sends nothing, yet the history
                        // entry below is still written.
                        if (data == 0) {
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            // Each toggle sends two messages: the data point command as JSON, then
                            // a readable action text built from floor, room, name and device type.
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            //打开
                            String montent = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                            MQUtils.getInstance().sendMessage(montent);
                        } else if (data == 1) {
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            //关闭
                            String montent = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                            MQUtils.getInstance().sendMessage(montent);
                        }
                        //保存本地数据库
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            }
        });
        // Opens the room detail screen for any protocol, unlike the central unit's row, which
        // checks the protocol id first.
        viewHolderMrdqlgAirConditionerRoomjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(context, MrdqlgRoomDetailsActivity3jz.class);
                intent.putExtra("DeviceID", device.getDeviceid());
                intent.putExtra("Device", device);
                context.startActivity(intent);
                //保存本地数据库
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
    }

    //MRDQLG_空调房间 设备的具体数据展示
    private void setMrdqlgAirConditionRoomData(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz viewHolderMrdqlgAirConditionerRoomjz) {
        // Each of the first five setters skips its view when the holder is null, the protocol has
        // no matching data point, or the value is empty, so the holder keeps its earlier content
        // for that view.
        setMrdqlgAirConditionRoomRoomName(device, viewHolderMrdqlgAirConditionerRoomjz);
        setMrdqlgAirConditionRoomDeviceName(device, viewHolderMrdqlgAirConditionerRoomjz);
        setMrdqlgAirConditionRoomOpenSate(device, viewHolderMrdqlgAirConditionerRoomjz);
        setMrdqlgAirConditionRoomTemperature(device, viewHolderMrdqlgAirConditionerRoomjz);
        setMrdqlgAirConditionRoomRunStateImage(device, viewHolderMrdqlgAirConditionerRoomjz);
        setLiXianImageState(device, viewHolderMrdqlgAirConditionerRoomjz.she_bei_li_xian_image);
    }

    private void setMrdqlgAirConditionRoomRunStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz viewHolderMrdqlgAirConditionerRoomjz) {
        if (device != null && viewHolderMrdqlgAirConditionerRoomjz != null) {
            DatapointBean mrdqlgRoomRunstatusDataPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
            if (mrdqlgRoomRunstatusDataPointBean != null) {
                Object dataObj = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomRunstatusDataPointBean.getId()));
                if (dataObj != null && dataObj.toString().length() > 0) {
                    int data = (int) Double.parseDouble(dataObj.toString());
                    // 0 hides the indicator, and 1 and 2 show mrdqlg_zhi_leng and mrdqlg_zhi_re.
                    // Other codes leave whatever the recycled holder showed.
                    if (data == 0) {
                        viewHolderMrdqlgAirConditionerRoomjz.mrdqlg_room_state_image.setVisibility(View.GONE);
                    } else if (data == 1) {
                        viewHolderMrdqlgAirConditionerRoomjz.mrdqlg_room_state_image.setVisibility(View.VISIBLE);
                        viewHolderMrdqlgAirConditionerRoomjz.mrdqlg_room_state_image.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    } else if (data == 2) {
                        viewHolderMrdqlgAirConditionerRoomjz.mrdqlg_room_state_image.setVisibility(View.VISIBLE);
                        viewHolderMrdqlgAirConditionerRoomjz.mrdqlg_room_state_image.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    }
                }
            }
        }
    }

    /**
     * MRDQLG_空调房间 温度
     */
    private void setMrdqlgAirConditionRoomTemperature(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz viewHolderMrdqlgAirConditionerRoomjz) {
        if (device != null && viewHolderMrdqlgAirConditionerRoomjz != null) {
            DatapointBean mrdqlgRoomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (mrdqlgRoomTempDataPointBean != null) {
                // The value is parsed as a double and keeps its fraction here, unlike the integer
                // state codes elsewhere.
                Object data = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomTempDataPointBean.getId()));
                if (data != null && data.toString().length() > 0) {
                    double tempData = Double.parseDouble(data.toString());
                    // Zero is written out by hand because the shared format would print ".0" for
                    // it.
                    if (tempData == 0) {
                        viewHolderMrdqlgAirConditionerRoomjz.mParam.setText("0.0" + mrdqlgRoomTempDataPointBean.getUnit());
                    } else {
                        // The unit string from the data point is appended directly, e.g. 23.46
                        // with unit "°C" shows "23.5°C".
                        viewHolderMrdqlgAirConditionerRoomjz.mParam.setText(df.format(tempData) + mrdqlgRoomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * MRDQLG_空调房间 开关状态
     */
    private void setMrdqlgAirConditionRoomOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz viewHolderMrdqlgAirConditionerRoomjz) {
        if (device != null && viewHolderMrdqlgAirConditionerRoomjz != null) {
            DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (mrdqlgRoomPowerDataPointBean != null) {
                Object data = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId()));
                if (data != null && data.toString().length() > 0) {
                    int powerData = (int) Double.parseDouble(data.toString());
                    // Only 0 counts as off and gets shape28. Every other value, including unknown
                    // codes, gets shape27.
                    if (powerData == 0) {
                        viewHolderMrdqlgAirConditionerRoomjz.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else {
                        viewHolderMrdqlgAirConditionerRoomjz.bottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
        }
    }

    /**
     * MRDQLG_空调房间 设备名称
     */
    private void setMrdqlgAirConditionRoomDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz viewHolderMrdqlgAirConditionerRoomjz) {
        if (device != null && viewHolderMrdqlgAirConditionerRoomjz != null) {
            String name = device.getName();
            if (name != null) {
                // Names longer than four characters are cut to the first four, so "ABCDEF" shows
                // as "ABCD". A null name falls back to unknownDevice, while an empty name is shown
                // empty.
                if (name.length() > 4) {
                    String substring = name.substring(0, 4);
                    viewHolderMrdqlgAirConditionerRoomjz.mDeviceName.setText(substring);
                } else {
                    viewHolderMrdqlgAirConditionerRoomjz.mDeviceName.setText(name);
                }
            } else {
                viewHolderMrdqlgAirConditionerRoomjz.mDeviceName.setText(unknownDevice);
            }
        }
    }

    /**
     * MRDQLG_空调房间 房间名称
     */
    private void setMrdqlgAirConditionRoomRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoomjz viewHolderMrdqlgAirConditionerRoomjz) {
        if (device != null && viewHolderMrdqlgAirConditionerRoomjz != null) {
            String name = device.getRoomname();
            // Only null falls back to unknownRoom; an empty room name is shown as it is.
            if (name != null) {
                viewHolderMrdqlgAirConditionerRoomjz.mRoomName.setText(name);
            } else {
                viewHolderMrdqlgAirConditionerRoomjz.mRoomName.setText(unknownRoom);
            }
        }
    }

    //MRDQLG_空调中央 点击相关事件
    private void setMrdqlgAirConditionListener(final ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz viewHolderMrdqlgAirConditionerjz) {
        viewHolderMrdqlgAirConditionerjz.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatapointBean powerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                if (powerDataPointBean != null) {
                    int deviceid = device.getDeviceid();
                    int dpid = Integer.parseInt(powerDataPointBean.getId());
                    Object powerDataPointBeanData = device.getDpDataByDpID(dpid);
                    if (powerDataPointBeanData != null && powerDataPointBeanData.toString().length() > 0) {
                        int data = (int) Double.parseDouble(powerDataPointBeanData.toString());
                        if (data == 0) {
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            //打开
                            String montent = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                            MQUtils.getInstance().sendMessage(montent);
                        } else if (data == 1) {
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            //关闭
                            String montent = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                            MQUtils.getInstance().sendMessage(montent);
                        }
                        //保存本地数据库
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            }
        });
        //进入空调界面
        viewHolderMrdqlgAirConditionerjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only protocol 150 opens the air-conditioner screen. For any other protocol the
                // tap does nothing and no history is saved.
                if (device != null && device.getProtocolid() == 150) {
                    intent.setClass(context, MrdqlgKongTiaoActivityjz.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //保存本地数据库
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            }
        });
    }

    //MRDQLG_空调中央 设备的具体数据展示
    private void setMrdqlgAirConditionData(final ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz viewHolderMrdqlgAirConditionerjz) {
        // Same rule as the room variant: a missing data point or empty value leaves that view
        // unchanged.
        setMrdqlgAirConditionRoomName(device, viewHolderMrdqlgAirConditionerjz);
        setMrdqlgAirConditionDeviceName(device, viewHolderMrdqlgAirConditionerjz);
        setMrdqlgAirConditionOpenSate(device, viewHolderMrdqlgAirConditionerjz);
        setMrdqlgAirConditionRoomTemp(device, viewHolderMrdqlgAirConditionerjz);
        setMrdqlgAirConditionModeImage(device, viewHolderMrdqlgAirConditionerjz);
        setLiXianImageState(device, viewHolderMrdqlgAirConditionerjz.she_bei_li_xian_image);
    }

    private void setMrdqlgAirConditionModeImage(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerjz viewHolderMrdqlgAirConditionerjz) {
        if (device != null && viewHolderMrdqlgAirConditionerjz != null) {
            DatapointBean mrdqlgCenterModeDataPointBean = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
            if (mrdqlgCenterModeDataPointBean != null) {
                Object data = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterModeDataPointBean.getId()));
                if (data != null && data.toString().length() > 0) {
                    int mode = (int) Double.parseDouble(data.toString());
                    // Codes 1 to 4 map to mrdqlg_zhi_leng, mrdqlg_zhi_re, mrdqlg_fresh_air and
                    // mrdqlg_dehumidify. Any other code falls back to mrdqlg_zhi_leng, so unlike
                    // the room indicator this image is never hidden.
                    if (mode == 1) {
                        viewHolderMrdqlgAirConditionerjz.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    } else if (mode == 2) {
                        viewHolderMrdqlgAirConditionerjz.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_re);
                    } else if (mode == 3) {
                        viewHolderMrdqlgAirConditionerjz.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_fresh_air);
                    } else if (mode == 4) {
                        viewHolderMrdqlgAirConditionerjz.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_dehumidify);
                    } else {
                        viewHolderMrdqlgAirConditionerjz.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                    }
                }
            }
        }
    }
}
