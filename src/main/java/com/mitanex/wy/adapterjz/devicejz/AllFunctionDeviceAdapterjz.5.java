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
import com.mitanex.wy.holderjz.ViewHolderAirBoxjz;
import com.mitanex.wy.holderjz.ViewHolderAirConditionjz;
import com.mitanex.wy.holderjz.ViewHolderCamerajz;
import com.mitanex.wy.holderjz.ViewHolderCinemajz;
import com.mitanex.wy.holderjz.ViewHolderDehumidifierjz;
import com.mitanex.wy.holderjz.ViewHolderDimmingjz;
import com.mitanex.wy.holderjz.ViewHolderFreshAirjz;
import com.mitanex.wy.holderjz.ViewHolderHeatPumpjz;
import com.mitanex.wy.holderjz.ViewHolderHeatingjz;
import com.mitanex.wy.holderjz.ViewHolderLightingjz;
import com.mitanex.wy.holderjz.ViewHolderLockjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgRoomjz;
import com.mitanex.wy.holderjz.ViewHolderMusicjz;
import com.mitanex.wy.holderjz.ViewHolderSecurityjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.uijz.activity.C6TCVideoPlayActivityjz;
import com.mitanex.wy.uijz.activity.MrdqlgRoomDetailsActivity2jz;
import com.mitanex.wy.uijz.activity.roomdetalis.RoomDetailsActivityjz;
import com.mitanex.wy.utiljz.MQUtils;
import com.mitanex.wy.utiljz.Tools;

public class AllFunctionDeviceAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This request object and devdpmsgBean are reused for every send. Each click overwrites dpid,
     * devid and data before gson.toJson, so the JSON reflects only the latest click.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    public Context context;
    public Gson gson = new Gson();
    private String unknownRoom;
    private String unknownDevice;
    /**
     * One Intent is shared by every camera and room-group click, so setClass and putExtra
     * overwrite the previous click's target and extras. Both users write the same "DeviceID" and
     * "Device" keys, so no stale device is carried over. Any new caller must set every extra it
     * reads.
     */
    Intent intent = new Intent();
    private String brightness;

    /**
     * 设置调光,色温灯列表项的亮度与进度条的数值
     * 如果接收到的是空值，则初始化亮度与进度条的值
     *
     * @param device    单独的一个调光色温
     * @param dimmingjz 列表项的ViewHolder
     */
    private void setDimmingColorTemperatureBrightness(ProjectListResponse.Device device, ViewHolderDimmingjz dimmingjz) {
        if (device != null) {
            DatapointBean datapointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            if (datapointBean != null) {
                String brightnessDpID = datapointBean.getId();
                if (brightnessDpID != null) {
                    // The datapoint id is stored as a string and must be a decimal integer, or
                    // parseInt throws. A null value leaves the text and seek bar unchanged.
                    Object objBrightness = device.getDpDataByDpID(Integer.parseInt(brightnessDpID));
                    if (objBrightness != null) {
                        if (objBrightness.toString().equals("")) {
                            // An empty value shows the brightness label with 0, while a numeric
                            // value shows only the number with "%". The two branches produce
                            // differently formatted text.
                            dimmingjz.mLiangdu.setText(brightness + ":0");
                            dimmingjz.mSeekBar.setProgress(0);

                        } else {
                            // The value is truncated rather than rounded, so "55.7" shows "55%"
                            // and sets progress 55. A non-numeric value throws
                            // NumberFormatException.
                            dimmingjz.mLiangdu.setText((int) Double.parseDouble(objBrightness.toString()) + "%");
                            dimmingjz.mSeekBar.setProgress((int) Double.parseDouble(objBrightness.toString()));
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置列表项是否打开的值
     * 如果接收到的是空值，则该列表设置为关闭状态
     */
    private void setDimmingColorTemperatureOpenState(ProjectListResponse.Device device, ViewHolderDimmingjz dimmingjz) {
        if (device != null) {
            int openDpID = device.getDpIDByDpName("lnrdimpwr");
            Object objOpen = device.getDpDataByDpID(openDpID);
            if (objOpen != null) {
                // An empty value is treated the same as off.
                if (objOpen.toString().equals("")) {
                    dimmingjz.mBottomView.setBackgroundResource(R.drawable.shape28);    //关闭状态
                } else if ((int) Double.parseDouble(objOpen.toString()) == 0) {
                    dimmingjz.mBottomView.setBackgroundResource(R.drawable.shape28);    //关闭状态
                } else if ((int) Double.parseDouble(objOpen.toString()) == 1) {
                    dimmingjz.mBottomView.setBackgroundResource(R.drawable.shape27);    //打开状态
                }
            }
        }
    }

    /**
     * 设置调光,色温灯列表项的房间名称
     * 如果接收到的是空值，则设置为未知房间
     */
    private void setDimmingColorTemperatureRoomName(ProjectListResponse.Device device, ViewHolderDimmingjz dimmingjz) {
        if (device != null) {
            String roomName = device.getRoomname();
            // Only null falls back to unknownRoom here. An empty name is shown as empty, unlike
            // the camera and cinema rows, which also check the length.
            if (roomName != null) {
                dimmingjz.mRoomName.setText(roomName);
            } else {
                dimmingjz.mRoomName.setText(unknownRoom);
            }
        } else {
            dimmingjz.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * 设置调光,色温灯列表项的设备名称
     * 如果接收到的是空值，则设置为未知设备
     */
    private void setDimmingColorTemperatureDeviceName(ProjectListResponse.Device device, ViewHolderDimmingjz dimmingjz) {
        if (device != null) {
            String deviceName = device.getName();
            // Only null falls back to unknownDevice. An empty name is displayed as is.
            if (deviceName != null) {
                dimmingjz.mDeviceName.setText(deviceName);
            } else {
                dimmingjz.mDeviceName.setText(unknownDevice);
            }
        } else
            dimmingjz.mDeviceName.setText(unknownDevice);
    }


    /**
     * 设置摄像头列表项的点击监听
     */
    private void setCameraListener(final ProjectListResponse.Device device, final ViewHolderCamerajz camerajz) {
        // Returns without attaching a listener, so a reused holder keeps any listener it had
        // before.
        if (device == null || camerajz == null)
            return;

        camerajz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(context, C6TCVideoPlayActivityjz.class);
                intent.putExtra("DeviceID", device.getDeviceid());
                intent.putExtra("Device", device);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 设置摄像头列表项图标
     * c4x,c5hc,c6tc,dp1
     *
     * @param device   摄像头设备
     * @param camerajz 列表项的ViewHolder
     */
    private void setCameraTypeImage(ProjectListResponse.Device device, ViewHolderCamerajz camerajz) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            // Only protocol ids 800 to 803 set an icon. Any other id leaves the previous image,
            // which on a recycled holder may belong to another device.
            if (protocolid == 800)
                camerajz.image_device.setImageResource(R.mipmap.camera_c4x_blue);
            else if (protocolid == 801)
                camerajz.image_device.setImageResource(R.mipmap.camera_c5hc_blue);
            else if (protocolid == 802)
                camerajz.image_device.setImageResource(R.mipmap.camera_c6tc_blue);
            else if (protocolid == 803)
                camerajz.image_device.setImageResource(R.mipmap.camera_dp1_blue);
        }
    }

    /**
     * 设置摄像头列表项的房间名称
     * 如果房间名称为空，则设置为未知房间
     */
    private void setCameraRoomName(ProjectListResponse.Device device, ViewHolderCamerajz camerajz) {
        if (device != null) {
            String roomName = device.getRoomname();
            // Both null and empty room names fall back to unknownRoom.
            if (roomName != null && roomName.length() > 0) {
                camerajz.mRoomName.setText(roomName);
            } else {
                camerajz.mRoomName.setText(unknownRoom);
            }
        } else {
            camerajz.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * 设置摄像头列表项的设备名称
     * 如果设备名称为空，则设置为未知设备
     */
    private void setCameraDeviceName(ProjectListResponse.Device device, ViewHolderCamerajz camerajz) {
        if (device != null) {
            String deviceName = device.getName();
            if (deviceName != null && deviceName.length() > 0) {
                camerajz.mDeviceName.setText(deviceName);
            } else
                camerajz.mDeviceName.setText(unknownDevice);
        } else
            camerajz.mDeviceName.setText(unknownDevice);
    }


    /**
     * 设置摄像头列表项的房间名称,设备名称,设备图标与离线状态
     *
     * @param device   设备信息类
     * @param camerajz 列表项的ViewHolder
     */
    private void setCameraData(ProjectListResponse.Device device, ViewHolderCamerajz camerajz) {
        // Order does not matter here; each setter writes a different view.
        setCameraDeviceName(device, camerajz);
        setCameraRoomName(device, camerajz);
        setCameraTypeImage(device, camerajz);
        setLiXianImageState(device, camerajz.she_bei_li_xian_image);

    }

    /**
     * 设置影院列表项的点击监听
     */
    private void setCinemaListener(final ProjectListResponse.Device device, final ViewHolderCinemajz cinemajz) {
         // There is no null check, so device and cinemajz must be non-null. device is also
         // dereferenced later, when the click happens.
         cinemajz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Intent is used here instead of the shared field. These extras therefore
                // never mix with the camera or room-group ones.
                Intent intent2 = new Intent(context, RoomDetailsActivityjz.class);
                intent2.putExtra("FloorInnerID", device.getNewfloorid());
                intent2.putExtra("RoomInnerID", device.getNewroomid());
                intent2.putExtra("DeviceType", device.getType());
                context.startActivity(intent2);
                // History is recorded after the activity is started, using the same
                // floor+room+name key format as the room-group rows.
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(),
                        device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
    }

    /**
     * 设置影院列表项数据
     */
    private void setCinemaData(ProjectListResponse.Device device, ViewHolderCinemajz cinemajz) {
        setCinemaDeviceName(device, cinemajz);
        setCinemaRoomName(device, cinemajz);
        setLiXianImageState(device, cinemajz.she_bei_li_xian_image);
    }

    /**
     * 设置影院列表项的房间名
     */
    private void setCinemaRoomName(ProjectListResponse.Device device, ViewHolderCinemajz cinemajz) {
        if (device != null) {
            String roomName = device.getRoomname();
            if (roomName != null && roomName.length() > 0) {
                cinemajz.mRoomName.setText(roomName);
            } else {
                cinemajz.mRoomName.setText(unknownRoom);
            }
        } else {
            cinemajz.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * 设置影院列表项的设备名
     */
    private void setCinemaDeviceName(ProjectListResponse.Device device, ViewHolderCinemajz cinemajz) {
        if (device != null) {
            String deviceName = device.getName();
            if (deviceName != null && deviceName.length() > 0) {
                cinemajz.mDeviceName.setText(deviceName);
            } else
                cinemajz.mDeviceName.setText(unknownDevice);
        } else
            cinemajz.mDeviceName.setText(unknownDevice);
    }

    private void setHeatHumpDeviceName(ProjectListResponse.Device device, ViewHolderHeatPumpjz pumpjz) {
        if (device == null || pumpjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            // Names longer than 4 characters are cut to the first 4 UTF-16 units, so "客厅空调器" shows
            // "客厅空调". A null name leaves the view's existing text unchanged. The same rule repeats
            // in the name setters below.
            if (deviceName.length() > 4) {
                String subStr = deviceName.substring(0, 4);
                pumpjz.device_name.setText(subStr);
            } else {
                pumpjz.device_name.setText(deviceName);
            }
        }
    }

    private void setDehumiDeviceName(ProjectListResponse.Device device, ViewHolderDehumidifierjz dehumidifierjz) {
        if (device == null || dehumidifierjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                String subStr = deviceName.substring(0, 4);
                dehumidifierjz.mDeviceName.setText(subStr);
            } else {
                dehumidifierjz.mDeviceName.setText(deviceName);
            }
        }
    }

    private void setSecurityDeviceName(ProjectListResponse.Device device, ViewHolderSecurityjz securityjz) {
        if (device == null || securityjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                String subStr = deviceName.substring(0, 4);
                securityjz.mDeviceName.setText(subStr);
            } else {
                securityjz.mDeviceName.setText(deviceName);
            }
        }
    }

    private void setAirBoxDeviceName(ProjectListResponse.Device device, ViewHolderAirBoxjz airBoxjz) {
        if (device == null || airBoxjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                String subStr = deviceName.substring(0, 4);
                airBoxjz.mDeviceName.setText(subStr);
            } else {
                airBoxjz.mDeviceName.setText(deviceName);
            }
        }
    }

    private void setMusicDeviceName(ProjectListResponse.Device device, ViewHolderMusicjz musicjz) {
        if (device == null || musicjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                String subStr = deviceName.substring(0, 4);
                musicjz.mDeviceName.setText(subStr);
            } else {
                musicjz.mDeviceName.setText(deviceName);
            }
        }
    }

    private void setLockDeviceName(ProjectListResponse.Device device, ViewHolderLockjz lockjz) {
        if (device == null || lockjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                String subStr = deviceName.substring(0, 4);
                lockjz.mDeviceName.setText(subStr);
            } else {
                lockjz.mDeviceName.setText(deviceName);
            }
        }
    }

    private void setLightingDeviceName(ProjectListResponse.Device device, ViewHolderLightingjz lightingjz) {
        if (device == null || lightingjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                String subStr = deviceName.substring(0, 4);
                lightingjz.mDeviceName.setText(subStr);
            } else {
                lightingjz.mDeviceName.setText(deviceName);
            }
        }
    }

    private void setFreshAirDeviceName(ProjectListResponse.Device device, ViewHolderFreshAirjz freshAirjz) {
        if (device == null || freshAirjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                String subStr = deviceName.substring(0, 4);
                freshAirjz.mDeviceName.setText(subStr);
            } else {
                freshAirjz.mDeviceName.setText(deviceName);
            }
        }
    }

    private void setHeatingDeviceName(ProjectListResponse.Device device, ViewHolderHeatingjz heatingjz) {
        if (device == null || heatingjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                String subStr = deviceName.substring(0, 4);
                heatingjz.mDeviceName.setText(subStr);
            } else {
                heatingjz.mDeviceName.setText(deviceName);
            }
        }
    }

    private void setAirconditionDeviceName(ProjectListResponse.Device device, ViewHolderAirConditionjz airConditionjz) {
        if (device == null || airConditionjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                String subStr = deviceName.substring(0, 4);
                airConditionjz.mDeviceName.setText(subStr);
            } else {
                airConditionjz.mDeviceName.setText(deviceName);
            }
        }
    }

    /**
     * 设置末端群控房间设备列表的监听
     */
    private void setMrdqlgRoomListener(final ProjectListResponse.Device device, ViewHolderMrdqlgRoomjz mrdqlgRoomjz) {
        // Toggles power from the value cached on the device: 0 sends 1 and 1 sends 0. This method
        // never updates the cached value, so it changes only when the device data is refreshed.
        mrdqlgRoomjz.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (mrdqlgRoomPowerDataPointBean != null) {
                    int deviceID = device.getDeviceid();
                    int dpID = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
                    Object objOpen = device.getDpDataByDpID(dpID);
                    // A null or empty power value sends nothing and records no history. Any other
                    // number, such as 2, also sends nothing but still reaches the history call
                    // below.
                    if (objOpen != null && objOpen.toString().length() > 0) {
                        // Parsed as a double and then truncated, so "1.0" counts as on and "0.9"
                        // counts as off. A non-numeric value throws NumberFormatException here.
                        int open = (int) Double.parseDouble(objOpen.toString());    //获取设备的开关状态
                        if (open == 0) {
                            devdpmsgBean.setDpid(dpID);
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            // The control command goes through MQClient. A separate readable
                            // message with the action, location, name and deviceID goes through
                            // MQUtils.
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            // The device-type label is always the air-condition string, whatever
                            // the device's actual type.
                            String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition),deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        } else if (open == 1) {
                            devdpmsgBean.setDpid(dpID);
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition),deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        }
                        // The history key joins floor, room and device name with no separator. A
                        // null part becomes the text "null" in the key.
                        setHistoryEquipmentDatabase(deviceID, device.getProtocolid(),
                                device.getFloorname() + device.getRoomname() + device.getName(), device.getType());//记录到历史设备数据库
                    }
                }
            }
        });
        // The whole row opens the detail screen, while bottomView above handles the power toggle.
        mrdqlgRoomjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(context, MrdqlgRoomDetailsActivity2jz.class);
                intent.putExtra("DeviceID", device.getDeviceid());
                intent.putExtra("Device", device);
                context.startActivity(intent);

                // A visit is recorded on every open, even if the detail screen does nothing.
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());//记录到历史设备数据库
            }
        });
    }

}
