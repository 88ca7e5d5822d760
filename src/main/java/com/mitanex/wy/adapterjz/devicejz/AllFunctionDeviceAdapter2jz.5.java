package com.mitanex.wy.adapterjz.devicejz;

import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ViewHolderAirBoxjz;
import com.mitanex.wy.holderjz.ViewHolderAirConditionjz;
import com.mitanex.wy.holderjz.ViewHolderDehumidifierjz;
import com.mitanex.wy.holderjz.ViewHolderFreshAirjz;
import com.mitanex.wy.holderjz.ViewHolderHeatPumpjz;
import com.mitanex.wy.holderjz.ViewHolderHeatingjz;
import com.mitanex.wy.holderjz.ViewHolderLightingjz;
import com.mitanex.wy.holderjz.ViewHolderLockjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgCenterjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgRoomjz;
import com.mitanex.wy.holderjz.ViewHolderMusicjz;
import com.mitanex.wy.holderjz.ViewHolderSecurityjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.utiljz.MQUtils;
import com.mitanex.wy.utiljz.Tools;

import java.text.DecimalFormat;

public class AllFunctionDeviceAdapter2jz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One request object is shared by every click in this adapter. Each send overwrites its fields
     * just before serializing, so the JSON always reflects the latest click, never an earlier one.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    /**
     * This message is reused and attached to queryDeviceData on each click. Set dpid, devid and
     * data before calling toJson, or stale values from the previous click go out.
     */
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    public Gson gson = new Gson();
    /**
     * The "#.0" pattern has no integer digit, so values between -1 and 1 lose their leading zero:
     * 0.4 gives ".4" and 0 gives ".0". 23.46 gives "23.5".
     */
    DecimalFormat df = new DecimalFormat("#.0");
    public Context context;
    /**
     * These are fallback labels for a null room name or a null device name in the Mrdqlg room
     * holder.
     */
    private String unknownRoom, unknownDevice;

    // 设备名称最多显示6个字符
    private void setHeatHumpDeviceName(ProjectListResponse.Device device, ViewHolderHeatPumpjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.device_name.setText(substring);
                } else {
                    viewHolder.device_name.setText(name);
                }
            }
        }
    }

    private void setDehumiDeviceName(ProjectListResponse.Device device, ViewHolderDehumidifierjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.mDeviceName.setText(substring);
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    private void setSecurityDeviceName(ProjectListResponse.Device device, ViewHolderSecurityjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.mDeviceName.setText(substring);
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    private void setAirBoxDeviceName(ProjectListResponse.Device device, ViewHolderAirBoxjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.mDeviceName.setText(substring);
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    private void setMusicDeviceName(ProjectListResponse.Device device, ViewHolderMusicjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.mDeviceName.setText(substring);
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    private void setLockDeviceName(ProjectListResponse.Device device, ViewHolderLockjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.mDeviceName.setText(substring);
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    private void setLightingDeviceName(ProjectListResponse.Device device, ViewHolderLightingjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.mDeviceName.setText(substring);
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    private void setFreshAirDeviceName(ProjectListResponse.Device device, ViewHolderFreshAirjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.mDeviceName.setText(substring);
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    private void setHeatingDeviceName(ProjectListResponse.Device device, ViewHolderHeatingjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.mDeviceName.setText(substring);
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    private void setAirconditionDeviceName(ProjectListResponse.Device device, ViewHolderAirConditionjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.mDeviceName.setText(substring);
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    private void setMrdqlgRoomListener(final ProjectListResponse.Device device, final ViewHolderMrdqlgRoomjz viewHolder) {
        // Each bind replaces the earlier listener, so a click acts on the device most recently
        // bound to this holder.
        viewHolder.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int protocolId = device.getProtocolid();
                DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(protocolId);
                if (mrdqlgRoomPowerDataPointBean != null) {
                    int deviceid = device.getDeviceid();
                    // The datapoint id is stored as text. A value that is not an integer makes
                    // parseInt throw here.
                    int dpID = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
                    Object dpDataByDpID = device.getDpDataByDpID(dpID);
                    if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                        // Values arrive as text and may look like "1.0". Parsing as double and
                        // truncating to int turns "1.0" into 1 and "0.9" into 0. Non-numeric text
                        // makes parseDouble throw.
                        int room_power_state = (int) Double.parseDouble(dpDataByDpID.toString());
                        //如果当前是关闭状态
                        if (room_power_state == 0) {
                            //组织要发送的数据
                            devdpmsgBean.setDpid(dpID);
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setData(1);
                             queryDeviceData.setDevdpmsg(devdpmsgBean);
                            //发送控制指令和MQ日志
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            // The log entry always uses the air_condition label for this device
                            // type.
                            String msg = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                            MQUtils.getInstance().sendMessage(msg);
                        //如果当前是开启
                        } else if (room_power_state == 1) {
                            devdpmsgBean.setDpid(dpID);
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            String msg = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                            MQUtils.getInstance().sendMessage(msg);
                        }
                        // This runs whenever a value was present, even when the state was neither
                        // 0 nor 1 and no command was sent. A null floor, room or name becomes the
                        // text "null" in the concatenated label.
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            }
        });
    }

    private void setMrdqlgRoomData(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz viewHolder) {
        setMrdqlgRoomRoomName(device, viewHolder);
        setMrdqlgRoomDeviceName(device, viewHolder);
        setMrdqlgRoomOpenSate(device, viewHolder);
        setMrdqlgRoomTemperature(device, viewHolder);
        setMrdqlgRoomOutStateImage(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * Run mode 0 shows the fan-coil image when the fan-coil status is nonzero. Mode 1 shows the
     * radiant image when its status is nonzero. Mode 2 hides the image. Any other mode, or a
     * missing status value, leaves the image as the recycled holder had it.
     */
    private void setMrdqlgRoomOutStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz viewHolder) {
        if (device != null && viewHolder != null) {
            int protocolId = device.getProtocolid();

            DatapointBean model = Tools.getMrdqlgRoomRunmodeDataPointBean(protocolId);
            if (model != null) {
                String id = model.getId();
                Object obj = device.getDpDataByDpID(Integer.parseInt(id));
                if (obj != null && obj.toString().length() > 0) {
                    int dpDataByDpID = (int) Double.parseDouble(obj.toString());

                    // Mode 0 is tied to the fan-coil status datapoint, and mode 1 to the Fsf
                    // status datapoint.
                    if (dpDataByDpID == 0) {
                        DatapointBean fpDataPoint = Tools.getMrdqlgRoomFpstatusDataPointBean(protocolId);
                        if (fpDataPoint != null) {
                            String fpId = fpDataPoint.getId();
                            if (fpId != null) {
                                Object fpObj = device.getDpDataByDpID(Integer.parseInt(fpId));
                                if (fpObj != null && fpObj.toString() != null && fpObj.toString().length() > 0) {
                                    int fpState = (int) Double.parseDouble(fpObj.toString());

                                    if (fpState == 0) { // 不显示
                                        viewHolder.mrdqlg_room_state_image.setVisibility(View.GONE);
                                    } else {
                                        viewHolder.mrdqlg_room_state_image.setVisibility(View.VISIBLE);
                                        viewHolder.mrdqlg_room_state_image.setImageResource(R.mipmap.mrdqlg_feng_pan);
                                    }
                                }
                            }
                        }
                    } else if (dpDataByDpID == 1) {
                        DatapointBean fsfstatusDataPointBean = Tools.getMrdqlgRoomFsfstatusDataPointBean(protocolId);
                        if (fsfstatusDataPointBean != null) {
                            String fpId = fsfstatusDataPointBean.getId();
                            if (fpId != null) {
                                Object fsfstateObj = device.getDpDataByDpID(Integer.parseInt(fpId));
                                if (fsfstateObj != null && fsfstateObj.toString().length() > 0) {
                                    int fsfState = (int) Double.parseDouble(fsfstateObj.toString());
                                    if (fsfState == 0) { // 不显示
                                        viewHolder.mrdqlg_room_state_image.setVisibility(View.GONE);
                                    } else {
                                        viewHolder.mrdqlg_room_state_image.setVisibility(View.VISIBLE);
                                        viewHolder.mrdqlg_room_state_image.setImageResource(R.mipmap.mrdqlg_fu_she);
                                    }
                                }
                            }
                        }
                    } else if (dpDataByDpID == 2) {
                        viewHolder.mrdqlg_room_state_image.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * A null room name falls back to unknownRoom, so recycled holders never keep another room's
     * text.
     */
    private void setMrdqlgRoomRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz viewHolder) {
        if (device != null && viewHolder != null) {
            String roomname = device.getRoomname();
            if (roomname != null) {
                viewHolder.mRoomName.setText(roomname);
            } else {
                viewHolder.mRoomName.setText(unknownRoom);
            }
        }
    }

    /**
     * Unlike the other name setters, a null name here falls back to unknownDevice.
     */
    private void setMrdqlgRoomDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    String substring = name.substring(0, 6);
                    viewHolder.mDeviceName.setText(substring);
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            } else {
                viewHolder.mDeviceName.setText(unknownDevice);
            }
        }
    }

    private void setMrdqlgRoomOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz viewHolder) {
        if (device != null && viewHolder != null) {
            int protocolId = device.getProtocolid();

            DatapointBean model = Tools.getMrdqlgRoomPowerDataPointBean(protocolId);
            if (model != null) {
                int dpId = Integer.parseInt(model.getId());
                Object obj = device.getDpDataByDpID(dpId);
                if (obj != null && obj.toString().length() > 0) {
                    int dpDataByDpID = (int) Double.parseDouble(obj.toString());

                    // Only 0 counts as off. Every other value, including ones other than 1, gets
                    // the "on" background shape27.
                    if (dpDataByDpID == 0) { // 关闭
                        viewHolder.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else {
                        viewHolder.bottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
        }
    }

    private void setMrdqlgRoomTemperature(ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz viewHolder) {
        if (device != null && viewHolder != null) {
            DatapointBean mrdqlgRoomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (mrdqlgRoomTempDataPointBean != null) {
                int dpId = Integer.parseInt(mrdqlgRoomTempDataPointBean.getId());
                Object obj = device.getDpDataByDpID(dpId);
                if (obj != null && obj.toString().length() > 0) {
                    double dpDataByDpID = Double.parseDouble(obj.toString());
                    // Zero is written out as "0.0" because df would render it as ".0". Other
                    // values between -1 and 1 still lose the leading zero, for example 0.4 becomes
                    // ".4".
                    if (dpDataByDpID == 0) {
                        viewHolder.mParam.setText("0.0" + mrdqlgRoomTempDataPointBean.getUnit());
                    } else {
                        // The unit is appended as given. For example, 23.46 with unit "℃" shows
                        // "23.5℃", and a null unit shows as "null".
                        viewHolder.mParam.setText(df.format(dpDataByDpID) + mrdqlgRoomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    private void setMrdqlgCenterListener(final ProjectListResponse.Device device, final ViewHolderMrdqlgCenterjz viewHolder) {
        viewHolder.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int protocolId = device.getProtocolid();
                DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(protocolId);
                if (mrdqlgCenterPowerDataPointBean != null) {
                    int deviceid = device.getDeviceid();
                    int dpID = Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId());
                    Object dpDataByDpID = device.getDpDataByDpID(dpID);
                    if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                        //判断当前的值
                        int center_power_state = (int) Double.parseDouble(dpDataByDpID.toString());
                        // This follows the same toggle rule as the room listener: 0 sends 1, 1
                        // sends 0, and any other value sends nothing.
                        if (center_power_state == 0) { // 关闭
                            devdpmsgBean.setDpid(dpID);
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//开启
                            String msg = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                            MQUtils.getInstance().sendMessage(msg);
                        } else if (center_power_state == 1) {
                            devdpmsgBean.setDpid(dpID);
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//关闭
                            String msg = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                            MQUtils.getInstance().sendMessage(msg);
                        }
                        // History is written even when no command was sent for an unexpected state
                        // value.
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType()); //数据库存储历史设备
                    }
                }
            }
        });
    }

    private void setMrdqlgCenterData(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz viewHolder) {
        setMrdqlgCenterRoomName(device, viewHolder);
        setMrdqlgCenterDeviceName(device, viewHolder);
        setMrdqlgCenterOpenSate(device, viewHolder);
        setMrdqlgCenterMixtemp(device, viewHolder);
        setMrdqlgCenterOutStateImage(device, viewHolder);
        // This runs after setMrdqlgCenterOutStateImage, so any visibility it sets is final for
        // this bind. Swapping the two calls would change which step decides visibility.
        setMrdqlgCenterOutStateImageVisibility(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * Heat-pump value 0 hides the state image and any other value shows it. Only visibility is set
     * here, never the image resource. With no value present, visibility is left as it was.
     */
    private void setMrdqlgCenterOutStateImageVisibility(ProjectListResponse.Device device, ViewHolderMrdqlgCenterjz viewHolder) {
        if (device != null && viewHolder != null) {
            DatapointBean mrdqlgCenterHeatpumpDataPointBean = Tools.getMrdqlgCenterHeatpumpDataPointBean(device.getProtocolid());
            if (mrdqlgCenterHeatpumpDataPointBean != null) {
                int dpId = Integer.parseInt(mrdqlgCenterHeatpumpDataPointBean.getId());
                Object obj = device.getDpDataByDpID(dpId);
                if (obj != null && obj.toString().length() > 0) {
                    int dpDataByDpID = (int) Double.parseDouble(obj.toString());
                    if (dpDataByDpID == 0) {
                        viewHolder.mrdqlg_center_state_image.setVisibility(View.GONE);
                    } else {
                        viewHolder.mrdqlg_center_state_image.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
