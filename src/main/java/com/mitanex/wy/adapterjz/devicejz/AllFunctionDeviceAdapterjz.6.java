package com.mitanex.wy.adapterjz.devicejz;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ViewHolderFreshAirjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgCenterjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgRoomjz;
import com.mitanex.wy.holderjz.ViewHolderMusicjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.uijz.activity.MrdqlgCenterDetailsActivityjz;
import com.mitanex.wy.utiljz.MQUtils;
import com.mitanex.wy.utiljz.Tools;

import java.text.DecimalFormat;

/**
 * Binds the cards of the mrdqlg centre, mrdqlg room, music and fresh-air devices. Every value
 * shown comes from a datapoint that Tools resolves for the device's protocol id. When that
 * datapoint or its value is absent, the view is left untouched, so a recycled holder keeps
 * whatever an earlier bind set.
 */
public class AllFunctionDeviceAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One request object and its message bean are shared by every click. Each send overwrites
     * dpid, devid and data before serializing, so those three setters must stay ahead of the
     * toJson call.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();

    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    public Gson gson = new Gson();

    /**
     * This one Intent is reused for every item click. The extras are overwritten under the same
     * keys each time, so no per-device state is carried over.
     */
    Intent intent = new Intent();

    /**
     * "#.0" always prints one decimal and omits a zero integer part. For example, 23.46 becomes
     * "23.5", while 0.0 would become ".0" and 0.5 would become ".5".
     */
    DecimalFormat df = new DecimalFormat("#.0");

    public Context context;

    private String waterSupply;
    private String unknownRoom;
    private String unknownDevice;

    /**
     * The bottom view toggles power and the rest of the card opens the detail screen. Both clicks
     * record the device in history.
     */
    private void setMrdqlgCenterListener(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        holder.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                if (mrdqlgCenterPowerDataPointBean == null) {
                    return;
                }
                int deviceid = device.getDeviceid();
                int id = Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId());
                Object dpDataByDpID = device.getDpDataByDpID(id);
                // An empty value returns here before anything is sent and before history is
                // written.
                if (dpDataByDpID == null || dpDataByDpID.toString().length() <= 0) return;
                // The value is parsed as a double and then truncated, so "1.0" reads as 1 and
                // "0.9" reads as 0. Non-numeric text throws NumberFormatException.
                int data = (int) Double.parseDouble(dpDataByDpID.toString());
                // Power 0 sends 1 and power 1 sends 0. Any other value sends nothing, but history
                // is still written below.
                if (data == 0) {
                    devdpmsgBean.setDpid(id);
                    devdpmsgBean.setDevid(deviceid);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    String room = device.getFloorname();
                    String roomName = device.getRoomname();
                    String deviceName = device.getName();
                    // The message model is always the air-condition label, whichever device this
                    // is.
                    String model = MyApplication.context.getString(R.string.air_condition);
                    String msg = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open),
                            room, roomName, deviceName, model, deviceid);
                    MQUtils.getInstance().sendMessage(msg);

                } else if (data == 1) {
                    devdpmsgBean.setDpid(id);
                    devdpmsgBean.setDevid(deviceid);
                    devdpmsgBean.setData(0);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    String room = device.getFloorname();
                    String roomName = device.getRoomname();
                    String deviceName = device.getName();
                    String model = MyApplication.context.getString(R.string.air_condition);
                    String msg = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close),
                            room, roomName, deviceName, model, deviceid);
                    MQUtils.getInstance().sendMessage(msg);
                }
                // The history name joins floor, room and device name with no separator. For
                // example, "1F" + "Hall" + "AC" gives "1FHallAC".
                setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device != null) {
                    device.getProtocolid();
                    intent.setClass(context, MrdqlgCenterDetailsActivityjz.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            }

        });
    }

    /**
     * The offline-icon step runs last, after every field has been filled from the device's
     * datapoints.
     */
    private void setMrdqlgRoomData(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz holder) {
        setMrdqlgRoomRoomName(device, holder);
        setMrdqlgRoomDeviceName(device, holder);
        setMrdqlgRoomOpenSate(device, holder);
        setMrdqlgRoomTemperature(device, holder);
        setMrdqlgRoomOutStateImage(device, holder);
        setLiXianImageState(device, holder.she_bei_li_xian_image);
    }

    /**
     * The run mode selects which status datapoint decides the icon. A status of 0 hides the icon,
     * and any other status shows the fan-coil or radiant image. Mode 2 always hides it, and any
     * other mode leaves the icon unchanged.
     */
    private void setMrdqlgRoomOutStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz holder) {
        if (device == null || holder == null) return;
        int protocolid = device.getProtocolid();
        DatapointBean mrdqlgRoomRunmodeDataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(protocolid);
        if (mrdqlgRoomRunmodeDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomRunmodeDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                int data = (int) Double.parseDouble(dpDataByDpID.toString());
                if (data == 0) {//风盘
                    DatapointBean mrdqlgRoomFpstatusDataPointBean = Tools.getMrdqlgRoomFpstatusDataPointBean(protocolid);
                    if (mrdqlgRoomFpstatusDataPointBean != null) {
                        String id = mrdqlgRoomFpstatusDataPointBean.getId();
                        if (id == null) return;
                        Object dpDataByDpID1 = device.getDpDataByDpID(Integer.parseInt(id));
                        if (dpDataByDpID1 != null && dpDataByDpID1.toString() != null && dpDataByDpID1.toString().length() > 0) {
                            int data1 = (int) Double.parseDouble(dpDataByDpID1.toString());
                            if (data1 == 0) {
                                holder.mrdqlg_room_state_image.setVisibility(View.GONE);
                            } else {
                                holder.mrdqlg_room_state_image.setVisibility(View.VISIBLE);
                                holder.mrdqlg_room_state_image.setImageResource(R.mipmap.mrdqlg_feng_pan);
                            }
                        }
                    }
                } else if (data == 1) {//辐射
                    DatapointBean mrdqlgRoomFsfstatusDataPointBean = Tools.getMrdqlgRoomFsfstatusDataPointBean(protocolid);
                    if (mrdqlgRoomFsfstatusDataPointBean != null) {
                        String id = mrdqlgRoomFsfstatusDataPointBean.getId();
                        if (id == null) return;
                        Object dpDataByDpID1 = device.getDpDataByDpID(Integer.parseInt(id));
                        if (dpDataByDpID1 != null && dpDataByDpID1.toString().length() > 0) {
                            int data1 = (int) Double.parseDouble(dpDataByDpID1.toString());
                            if (data1 == 0) {
                                holder.mrdqlg_room_state_image.setVisibility(View.GONE);
                            } else {
                                holder.mrdqlg_room_state_image.setVisibility(View.VISIBLE);
                                holder.mrdqlg_room_state_image.setImageResource(R.mipmap.mrdqlg_fu_she);
                            }
                        }
                    }
                } else if (data == 2) {
                    holder.mrdqlg_room_state_image.setVisibility(View.GONE);
                }
            }

        }
    }

    private void setMrdqlgRoomTemperature(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz holder) {
        if (device == null) return;
        if (holder == null) return;
        DatapointBean mrdqlgRoomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
        if (mrdqlgRoomTempDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomTempDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                double temp = Double.parseDouble(dpDataByDpID.toString());
                // Zero is written out as "0.0" because df would render it as ".0".
                if (temp == 0d) {
                    holder.mParam.setText("0.0" + mrdqlgRoomTempDataPointBean.getUnit());
                } else {
                    holder.mParam.setText(df.format(temp) + mrdqlgRoomTempDataPointBean.getUnit());
                }
            }
        }
    }

    /**
     * A power value of 0 gives shape28, and anything else, including 2 or -1, gives shape27.
     */
    private void setMrdqlgRoomOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz holder) {
        if (device == null) return;
        if (holder == null) return;

        DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
        if (mrdqlgRoomPowerDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                int data = (int) Double.parseDouble(dpDataByDpID.toString());
                if (data == 0) {
                    holder.bottomView.setBackgroundResource(R.drawable.shape28);
                } else {
                    holder.bottomView.setBackgroundResource(R.drawable.shape27);
                }
            }
        }
    }

    private void setMrdqlgRoomDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz holder) {
        if (device == null) return;
        if (holder == null) return;
        String name = device.getName();
        if (name != null) {
            // substring counts UTF-16 units, so "ABCDEFG" is shown as "ABCD".
            if (name.length() > 4) {
                name = name.substring(0, 4);
                holder.mDeviceName.setText(name);
            } else {
                holder.mDeviceName.setText(name);
            }
        } else
            holder.mDeviceName.setText(unknownDevice);
    }

    private void setMrdqlgRoomRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz holder) {
        if (device == null) return;
        if (holder == null) return;
        String room = device.getRoomname();
        if (room != null) {
            holder.mRoomName.setText(room);
        } else
            holder.mRoomName.setText(unknownRoom);

    }

    /**
     * Order matters here. The mode step sets the image and its visibility, and the heat-pump step
     * then overrides only the visibility.
     */
    private void setMrdqlgCenterData(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        setMrdqlgCenterRoomName(device, holder);
        setMrdqlgCenterDeviceName(device, holder);
        setMrdqlgCenterOpenSate(device, holder);
        setMrdqlgCenterMixtemp(device, holder);
        setMrdqlgCenterOutStateImage(device, holder);
        setMrdqlgCenterOutStateImageVisibility(device, holder);
        setLiXianImageState(device, holder.she_bei_li_xian_image);
    }

    /**
     * A heat-pump value of 0 hides the state image and any other value shows it. This runs after
     * the mode step, so with mode 0 and a non-zero heat pump the image reappears, showing whatever
     * resource it last held.
     */
    private void setMrdqlgCenterOutStateImageVisibility(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null || holder == null) return;
        DatapointBean mrdqlgCenterHeatpumpDataPointBean = Tools.getMrdqlgCenterHeatpumpDataPointBean(device.getProtocolid());
        if (mrdqlgCenterHeatpumpDataPointBean != null) {
            Object dpDataByDpID1 = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterHeatpumpDataPointBean.getId()));
            if (dpDataByDpID1 != null && dpDataByDpID1.toString().length() > 0) {
                int data1 = (int) Double.parseDouble(dpDataByDpID1.toString());
                if (data1 == 0) {
                    holder.mrdqlg_center_state_image.setVisibility(View.GONE);
                } else {
                    holder.mrdqlg_center_state_image.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Mode 1 shows the cooling icon, mode 2 shows the heating icon and mode 0 hides it. Other
     * values leave the image as it was.
     */
    private void setMrdqlgCenterOutStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null) return;
        if (holder == null) return;
        DatapointBean mrdqlgCenterModeDataPointBean = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
        if (mrdqlgCenterModeDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterModeDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                int data = (int) Double.parseDouble(dpDataByDpID.toString());
                if (data == 0) {
                    holder.mrdqlg_center_state_image.setVisibility(View.GONE);
                } else if (data == 1) {
                    holder.mrdqlg_center_state_image.setVisibility(View.VISIBLE);
                    holder.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                } else if (data == 2) {
                    holder.mrdqlg_center_state_image.setVisibility(View.VISIBLE);
                    holder.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_re);
                }
            }
        }
    }

    private void setMrdqlgCenterMixtemp(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null) return;
        if (holder == null) return;
        DatapointBean mrdqlgCenterMixtempDataPointBean = Tools.getMrdqlgCenterMixtempDataPointBean(device.getProtocolid());
        if (mrdqlgCenterMixtempDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterMixtempDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                double temp = Double.parseDouble(dpDataByDpID.toString());
                if (temp == 0d) {
                    // The text has the form "<waterSupply>:<value><unit>". For example, 45.25 with
                    // unit "℃" gives "<waterSupply>:45.2℃", because df rounds half-even.
                    holder.mParam.setText(waterSupply + ":0.0" + mrdqlgCenterMixtempDataPointBean.getUnit());

                } else {
                    holder.mParam.setText(waterSupply + ":" + df.format(temp) + mrdqlgCenterMixtempDataPointBean.getUnit());
                }
            }
        }
    }

    private void setMrdqlgCenterOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null) return;
        if (holder == null) return;
        DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
        if (mrdqlgCenterPowerDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                int data = (int) Double.parseDouble(dpDataByDpID.toString());
                if (data == 0) {
                    holder.bottomView.setBackgroundResource(R.drawable.shape28);
                } else {
                    holder.bottomView.setBackgroundResource(R.drawable.shape27);
                }
            }
        }
    }

    private void setMrdqlgCenterDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null) return;
        if (holder == null) return;
        String name = device.getName();
        if (name != null) {
            if (name.length() > 4) {//超过4个字符截取前4个字符
                name = name.substring(0, 4);
                holder.mDeviceName.setText(name);
            } else {
                holder.mDeviceName.setText(name);
            }
        } else
            holder.mDeviceName.setText(unknownDevice);
    }

    /**
     * Unlike the room card, the centre card blanks any room name that contains the default marker.
     */
    private void setMrdqlgCenterRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz holder) {
        if (device == null) return;
        if (holder == null) return;
        String room = device.getRoomname();
        if (room != null) {
            if (room.contains("默认")) {//默认的房间名称不显示
                holder.mRoomName.setText("");
            } else {
                holder.mRoomName.setText(room);
            }
        } else
            holder.mRoomName.setText(unknownRoom);
    }

    /**
     * Play state 0 and 2 both show the play icon and 1 shows the pause icon. Other values leave
     * the icon unchanged.
     */
    private void setMusicPlayState(ViewHolderMusicjz holder, ProjectListResponse.Device device) {
        if (device == null) return;
        //播放状态
        DatapointBean dataPointBean = Tools.getMusicPlayStateDataPointBean(device.getProtocolid());
        if (dataPointBean == null) return;
        String id = dataPointBean.getId();
        if (id == null) return;
        Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(id));
        // The value is checked for null and empty before each parse. A non-numeric value still
        // throws NumberFormatException.
        if (dpDataByDpID != null && !dpDataByDpID.toString().equals("")) {
            if ((int) Double.parseDouble(dpDataByDpID.toString()) == 0) {
                holder.imagePlay.setImageResource(R.mipmap.ic_paly);
            } else if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                holder.imagePlay.setImageResource(R.mipmap.ic_zan_ting);
            } else if ((int) Double.parseDouble(dpDataByDpID.toString()) == 2) {
                holder.imagePlay.setImageResource(R.mipmap.ic_paly);
            }
        }
    }

    /**
     * A null value leaves the background untouched. An empty value is treated as off. Otherwise 0
     * gives shape28 and 1 gives shape27, and any other number changes nothing.
     */
    private void setFreshAirOpenState(ViewHolderFreshAirjz holder, ProjectListResponse.Device device) {

        DatapointBean dataPointBean = getFreshAirPowerDataPointBean(device);
        if (dataPointBean != null) {
            // Integer.parseInt throws NumberFormatException if the datapoint id is null or not
            // numeric.
            int id = Integer.parseInt(dataPointBean.getId());
            Object dpDataByDpID = device.getDpDataByDpID(id);
            if (dpDataByDpID != null) {
                if (dpDataByDpID.toString().equals("")) {
                    holder.bottomView.setBackgroundResource(R.drawable.shape28);
                } else {
                    if ((int) Double.parseDouble(dpDataByDpID.toString()) == 0) {
                        holder.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                        holder.bottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
        }
    }

}
