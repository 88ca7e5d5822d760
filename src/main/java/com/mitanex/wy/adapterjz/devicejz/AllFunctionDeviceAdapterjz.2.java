package com.mitanex.wy.adapterjz.devicejz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.Device;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.Floor;
import com.mitanex.wy.holderjz.ViewHolderAirBoxjz;
import com.mitanex.wy.holderjz.ViewHolderAirConditionjz;
import com.mitanex.wy.holderjz.ViewHolderAirSwitchjz;
import com.mitanex.wy.holderjz.ViewHolderCamerajz;
import com.mitanex.wy.holderjz.ViewHolderCinemajz;
import com.mitanex.wy.holderjz.ViewHolderCurtainjz;
import com.mitanex.wy.holderjz.ViewHolderDehumidifierjz;
import com.mitanex.wy.holderjz.ViewHolderDimming2jz;
import com.mitanex.wy.holderjz.ViewHolderDimmingjz;
import com.mitanex.wy.holderjz.ViewHolderFloorjz;
import com.mitanex.wy.holderjz.ViewHolderFreshAirjz;
import com.mitanex.wy.holderjz.ViewHolderHeatPumpjz;
import com.mitanex.wy.holderjz.ViewHolderHeatingjz;
import com.mitanex.wy.holderjz.ViewHolderLightingjz;
import com.mitanex.wy.holderjz.ViewHolderLockjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgAirConditionerRoomjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgAirConditionerjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgCenterjz;
import com.mitanex.wy.holderjz.ViewHolderMrdqlgRoomjz;
import com.mitanex.wy.holderjz.ViewHolderMusicjz;
import com.mitanex.wy.holderjz.ViewHolderRoomjz;
import com.mitanex.wy.holderjz.ViewHolderSecurityjz;
import com.mitanex.wy.holderjz.ViewHolderTripCurtainjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.shengbikejz.OnlineMusicFunctionActivity2;
import com.mitanex.wy.uijz.activity.AirBoxDetailsActivityjz;
import com.mitanex.wy.uijz.activity.ChuShiDetailsActivityjz;
import com.mitanex.wy.uijz.activity.CurtainDetailsActivityjz;
import com.mitanex.wy.uijz.activity.DiNuanDetailsActivityjz;
import com.mitanex.wy.uijz.activity.KongTiaoDetailsActivityjz;
import com.mitanex.wy.uijz.activity.LightingDetailsActivityjz;
import com.mitanex.wy.uijz.activity.SecurityDetailsActivityjz;
import com.mitanex.wy.uijz.activity.XinFengDetailsActivityjz;
import com.mitanex.wy.uijz.activity.lock.LockDetailsActivityjz;
import com.mitanex.wy.uijz.activity.music.ActivityMusicDetailsjz;
import com.mitanex.wy.utiljz.MQUtils;
import com.mitanex.wy.utiljz.Tools;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one flat list that mixes Device rows, Room headers and Floor headers.
 * getItemViewType picks the layout, and onBindViewHolder casts each item to the type its view type
 * implies. Device rows send datapoint commands, open a detail page, and record each use in the
 * history of operated devices.
 */
public class AllFunctionDeviceAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "AllFunctionDeviceAdapter";
    /**
     * Items are Device, ProjectListResponse.Room or Floor. Each position's class must match the
     * view type reported for it, or the casts in onBindViewHolder fail.
     */
    List<Object> dataList;
    public Context context;
    public Gson gson = new Gson();
    List<String> tags = new ArrayList<>();
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    /**
     * The command bean and its wrapper are shared by every row and every handler. Each send sets
     * devid, dpid and data again before serializing, so no field from an earlier click is carried
     * into the next message. Any new send path must set all three.
     */
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    String deviceType;

    //空气质量
    private String cleanAir, goodAir, poorAir;
    /**
     * One Intent is reused for every detail page. setClass swaps the target, but extras put by
     * earlier clicks stay on it. For example, after the online-music branch adds "UUID" and
     * "FloorName", a later lighting click still carries them next to "Device".
     */
    Intent intent = new Intent();//跳到设备详情通用
    //亮度
    private String brightness;
    //安防
    private String haveProtection, haveBeenAbandoned;

    //电量管理
    private String electricityManagement;
    /**
     * Receives floor all-on/all-off taps. It must be set before a floor header's icon can be
     * clicked.
     */
    Listener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {//空调
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderAirConditionjz viewHolder = (ViewHolderAirConditionjz) baseViewHolder;
            //如果协议为6 显示蓝色图标
            if (device.getProtocolid() == 6) {
                viewHolder.image_device.setImageResource(R.mipmap.blue428);
            }

            setAirconditionDeviceName(device, viewHolder);

            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //空调开或关的状态
            setAirConditionOpenState(viewHolder, device);
            //环境温度
            setAirConditionEnvironmentTemperature(viewHolder, device);

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            viewHolder.bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The power datapoint is looked up again on each tap, so the id follows the
                    // device's current datapoint list.
                    int dpId = device.getDpIDByDpName("power");
                    // getDpIDByDpName gives -1 when the device has no datapoint of that name. Here
                    // "acpower" is the fallback for devices that name their power point
                    // differently.
                    if(dpId==-1) dpId=device.getDpIDByDpName("acpower");
                    Object data = device.getDpDataByDpID(dpId);

                    // The toggle decides from the value read at click time. Unlike the other
                    // toggles in this adapter, an empty value here sends 0 and reports close
                    // rather than open.
                    if (data.toString().equals("")) {
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setData(0);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        // Each action sends two messages. The first is the raw datapoint command
                        // as JSON through MQClient. The second is built by MQUtils from the action
                        // word, floor, room, device name, type label and device id.
                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    } else if ((int) Double.parseDouble(data.toString()) == 0) {
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    } else if ((int) Double.parseDouble(data.toString()) == 1) {
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setData(0);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    }
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(deviceID, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

            //点击跳转到空调详情页

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent.setClass(context, KongTiaoDetailsActivityjz.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });


        } else if (viewType == 1) {//地暖
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderHeatingjz viewHolder = (ViewHolderHeatingjz) baseViewHolder;
            //如果协议为6 显示蓝色图标
            if (device.getProtocolid() == 6) {
                viewHolder.image_device.setImageResource(R.mipmap.blue428);
            }
            //设置设备名字
            setHeatingDeviceName(device, viewHolder);

            //设置房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //开关状态
            setHeatingOpenState(viewHolder, device);
            //温度
            setHeatingTemp(viewHolder, device);

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);

            viewHolder.bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dpId = device.getDpIDByDpName("power");
                    // "fhpower" is the fallback power point for heating devices without a "power"
                    // point. An empty value here is treated as off and sends 1.
                    if(dpId==-1) dpId=device.getDpIDByDpName("fhpower");
                    Object data = device.getDpDataByDpID(dpId);

                    if (data.toString().equals("")) {
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setData(1);
                        devdpmsgBean.setDevid(deviceID);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        Log.e(getClass().getSimpleName() + "控制地暖发送的消息", gson.toJson(queryDeviceData));
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.heating), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    } else if ((int) Double.parseDouble(data.toString()) == 0) {
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setData(1);
                        devdpmsgBean.setDevid(deviceID);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        Log.e(getClass().getSimpleName() + "控制地暖发送的消息", gson.toJson(queryDeviceData));
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.heating), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    } else if ((int) Double.parseDouble(data.toString()) == 1) {
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setData(0);
                        devdpmsgBean.setDevid(deviceID);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        Log.e(getClass().getSimpleName() + "控制地暖发送的消息", gson.toJson(queryDeviceData));
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.heating), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    }
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });
            //点击跳转到地暖详情页面

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent.setClass(context, DiNuanDetailsActivityjz.class);
                    intent.putExtra("DeviceID", deviceID);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 2) {//新风
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderFreshAirjz viewHolder = (ViewHolderFreshAirjz) baseViewHolder;
            //如果协议为6 显示蓝色图标
            if (device.getProtocolid() == 6) {
                viewHolder.image_device.setImageResource(R.mipmap.blue428);
            }
            //设备名字
            setFreshAirDeviceName(device, viewHolder);
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //开关状态
            setFreshAirOpenState(viewHolder, device);
            // A missing "airquality" point passes -1 to the data lookup. A null result is handled
            // below the same way as an empty one.
            Object airQuality = device.getDpDataByDpID(device.getDpIDByDpName("airquality"));
            // Air quality level 0 is shown as clean in green. Levels 1 and 2 are shown as good and
            // poor in orange. Empty, null or any other level clears the text and resets the colour
            // to green.
            if (airQuality != null) {
                if (airQuality.toString().equals("")) {
                    viewHolder.mParam.setText("");
                    viewHolder.mParam.setTextColor(Color.parseColor("#68a536"));
                } else if ((int) Double.parseDouble(airQuality.toString()) == 0) {
                    viewHolder.mParam.setText(cleanAir);
                    viewHolder.mParam.setTextColor(Color.parseColor("#68a536"));
                } else if ((int) Double.parseDouble(airQuality.toString()) == 1) {
                    viewHolder.mParam.setText(goodAir);
                    viewHolder.mParam.setTextColor(Color.parseColor("#ffff8800"));
                } else if ((int) Double.parseDouble(airQuality.toString()) == 2) {
                    viewHolder.mParam.setText(poorAir);
                    viewHolder.mParam.setTextColor(Color.parseColor("#ffff8800"));
                } else {
                    viewHolder.mParam.setText("");
                    viewHolder.mParam.setTextColor(Color.parseColor("#68a536"));
                }
            } else {
                viewHolder.mParam.setText("");
                viewHolder.mParam.setTextColor(Color.parseColor("#68a536"));
            }


            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            //底部的打开或者关闭
            viewHolder.bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatapointBean powerDataPointBean = getFreshAirPowerDataPointBean(device);
                    // With no power datapoint found for this device, the tap sends nothing and
                    // records no history.
                    if (powerDataPointBean != null) {
                        int dpid = Integer.parseInt(powerDataPointBean.getId());
                        Object data = device.getDpDataByDpID(dpid);
                        if (data.toString().equals("")) {
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.fresh_air), deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        } else if ((int) Double.parseDouble(data.toString()) == 0) {
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.fresh_air), deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        } else if ((int) Double.parseDouble(data.toString()) == 1) {
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.fresh_air), deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        }
                        //更新数据库--操作历史设备
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            });

            //点击跳转到新风详情页面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent.setClass(context, XinFengDetailsActivityjz.class);
                    intent.putExtra("DeviceID", deviceID);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 3) {//灯光(调光有亮度调节)
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderDimming2jz viewHolder = (ViewHolderDimming2jz) baseViewHolder;
            //设备名字
            viewHolder.mDeviceName.setText(device.getName());
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //灯的打开或关闭状态
            Object data = device.getDpDataByDpID(device.getDpIDByDpName("lnrdimpwr"));
            if (data != null) {
                if (data.toString().equals("")) {
                    viewHolder.mBottomView.setBackgroundResource(R.drawable.shape28);
                } else if ((int) Double.parseDouble(data.toString()) == 0) {
                    viewHolder.mBottomView.setBackgroundResource(R.drawable.shape28);
                } else if ((int) Double.parseDouble(data.toString()) == 1) {
                    viewHolder.mBottomView.setBackgroundResource(R.drawable.shape27);
                }
            }

            //亮度
            Object liangdu = device.getDpDataByDpID(device.getDpIDByDpName("lnrabsdim"));
            if (liangdu != null) {
                if (liangdu.toString().equals("")) {
                    viewHolder.mLiangdu.setText(brightness + ":0");
                    viewHolder.mSeekBar.setProgress(0);
                } else {
                    // Both the label and the bar use the truncated value. For example, "57.8"
                    // shows "57%" and progress 57. The empty case instead shows the brightness
                    // label followed by ":0".
                    viewHolder.mLiangdu.setText((int) Double.parseDouble(liangdu.toString()) + "%");
                    viewHolder.mSeekBar.setProgress((int) Double.parseDouble(liangdu.toString()));
                }
            }

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            viewHolder.mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This tests data, the value captured when the row was bound, not a fresh
                    // read. A second tap before the next rebind therefore sends the same command
                    // again.
                    if (data.toString().equals("")) {
                        // The dimming toggle sends to fixed datapoint 288 instead of the id looked
                        // up for "lnrdimpwr". Changing one does not change the other.
                        devdpmsgBean.setDpid(288);
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dimming), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    } else if ((int) Double.parseDouble(data.toString()) == 0) {
                        devdpmsgBean.setDpid(288);
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dimming), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    } else if ((int) Double.parseDouble(data.toString()) == 1) {
                        devdpmsgBean.setDpid(288);
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setData(0);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dimming), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    }
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });
            //调整亮度滑动条
            viewHolder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    devdpmsgBean.setDevid(deviceID);
                    // Brightness goes to fixed datapoint 289 regardless of the id found for
                    // "lnrabsdim". Only the released position is sent; intermediate drag positions
                    // produce no message.
                    devdpmsgBean.setDpid(289);
                    devdpmsgBean.setData(progress);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    String message = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dimming), deviceID);
                    MQUtils.getInstance().sendMessage(message);
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });
            //点击跳转到灯详情页面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent.setClass(context, LightingDetailsActivityjz.class);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 4) {// 灯 (不调光没有亮度调节)
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            // This call's result is not used.
            device.getDplist();
            ViewHolderLightingjz viewHolder = (ViewHolderLightingjz) baseViewHolder;
            //名字
            setLightingDeviceName(device, viewHolder);
            //房间名
            viewHolder.mRoomName.setText(device.getRoomname());
            //灯的打开或关闭状态
            int aDPid = device.getDpIDByDpName("lgtpwr");
            // The displayed state falls back to "lnrdimpwr" when the device has no "lgtpwr" point.
            if(aDPid==-1) aDPid=device.getDpIDByDpName("lnrdimpwr");
            Object data = device.getDpDataByDpID(aDPid);
            if (data != null) {
                if (data.toString().equals("")) {
                    viewHolder.mBottomView.setBackgroundResource(R.drawable.shape28);
                } else if ((int) Double.parseDouble(data.toString()) == 0) {
                    viewHolder.mBottomView.setBackgroundResource(R.drawable.shape28);
                } else if ((int) Double.parseDouble(data.toString()) == 1) {
                    viewHolder.mBottomView.setBackgroundResource(R.drawable.shape27);
                }
            }

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            viewHolder.mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // data is the state captured at bind time, possibly from "lnrdimpwr". The
                    // command below always targets the id of "lgtpwr", whichever point the state
                    // came from.
                    if (data.toString().equals("")) {
                        // When the device has no "lgtpwr" point, this id is -1 and is sent as is.
                        int dpid = device.getDpIDByDpName("lgtpwr");
                        devdpmsgBean.setDpid(dpid);
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.lighting), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    } else if ((int) Double.parseDouble(data.toString()) == 0) {
                        int dpid = device.getDpIDByDpName("lgtpwr");
                        devdpmsgBean.setDpid(dpid);
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.lighting), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    } else if ((int) Double.parseDouble(data.toString()) == 1) {
                        int dpid = device.getDpIDByDpName("lgtpwr");
                        devdpmsgBean.setDpid(dpid);
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setData(0);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        String message = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.lighting), deviceID);
                        MQUtils.getInstance().sendMessage(message);
                    }
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });


            //点击跳转到灯详情页面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent.setClass(context, LightingDetailsActivityjz.class);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 5) {//行程窗帘
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderTripCurtainjz viewHolder = (ViewHolderTripCurtainjz) baseViewHolder;

            //名字
            viewHolder.mDeviceName.setText(device.getName());
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            setCurtainState(device, viewHolder);
            // Curtain position is read from "bldlnr". Null leaves both the text and the bar
            // untouched.
            Object data = device.getDpDataByDpID(device.getDpIDByDpName("bldlnr"));
            if (data != null) {
                // This compares the stored object itself with "", so only a String value matches.
                // A numeric value goes to the parse branch.
                if (data.equals("")) {
                    viewHolder.curtain_progress.setText("0%");
                } else {
                    // Position is shown as a truncated percentage. For example, "42.9" shows "42%"
                    // and moves the bar to 42.
                    viewHolder.curtain_progress.setText((int) Double.parseDouble(data.toString()) + "%");
                    viewHolder.mSeekBar.setProgress((int) Double.parseDouble(data.toString()));
                }
            }

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            //调整开按钮的透明度
            viewHolder.kai_parent.setOnTouchListener(new View.OnTouchListener() {
                // Returning false lets the click listener still receive the tap. This handler only
                // dims the button to 0.7 on press and restores full opacity on release.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        viewHolder.kai_parent.setAlpha(0.7f);
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                        viewHolder.kai_parent.setAlpha(1.0f);
                    return false;
                }
            });
            //调整合按钮的透明度
            viewHolder.he_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        viewHolder.he_parent.setAlpha(0.7f);
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                        viewHolder.he_parent.setAlpha(1.0f);
                    return false;
                }
            });
            //调整停按钮的透明度
            viewHolder.ting_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        viewHolder.ting_parent.setAlpha(0.7f);
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                        viewHolder.ting_parent.setAlpha(1.0f);
                    return false;
                }
            });
            viewHolder.kai_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Curtain commands share one datapoint, "blind3" or else "blind2". The value
                    // selects the action: 1 opens, 0 stops, 2 closes. The state styling in the
                    // switch-curtain row uses the same mapping.
                    int dpid = device.getDpIDByDpName("blind3");
                    if(dpid==-1)dpid=device.getDpIDByDpName("blind2");
                    devdpmsgBean.setDpid(dpid);
                    devdpmsgBean.setDevid(deviceID);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    String message = MQUtils.getInstance().getMQMessageContent("开", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceID);
                    MQUtils.getInstance().sendMessage(message);
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }

            });

            viewHolder.ting_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dpid = device.getDpIDByDpName("blind3");
                    if(dpid==-1)dpid=device.getDpIDByDpName("blind2");
                    devdpmsgBean.setDpid(dpid);
                    devdpmsgBean.setDevid(deviceID);
                    devdpmsgBean.setData(0);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    String message = MQUtils.getInstance().getMQMessageContent("停", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceID);
                    MQUtils.getInstance().sendMessage(message);
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }

            });

            viewHolder.he_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dpid = device.getDpIDByDpName("blind3");
                    if(dpid==-1)dpid=device.getDpIDByDpName("blind2");
                    devdpmsgBean.setDpid(dpid);
                    devdpmsgBean.setDevid(deviceID);
                    devdpmsgBean.setData(2);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    String message = MQUtils.getInstance().getMQMessageContent("合", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceID);
                    MQUtils.getInstance().sendMessage(message);
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }

            });


            viewHolder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The position is sent once, on release, to the "bldlnr" datapoint, the same
                    // point that is read above to show the progress.
                    int progress = seekBar.getProgress();
                    viewHolder.mSeekBar.setProgress(progress);
                    int dpid = device.getDpIDByDpName("bldlnr");
                    devdpmsgBean.setDpid(dpid);
                    devdpmsgBean.setDevid(deviceID);
                    devdpmsgBean.setData(progress);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    String message = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceID);
                    MQUtils.getInstance().sendMessage(message);
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });
            //点击窗帘详情界面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent.setClass(context, CurtainDetailsActivityjz.class);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });


        } else if (viewType == 6) {//开关窗帘
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderCurtainjz viewHolder = (ViewHolderCurtainjz) baseViewHolder;
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //名字
            viewHolder.mDeviceName.setText(device.getName());
            //窗帘状态
            int dpId = device.getDpIDByDpName("blind3");
            if(dpId==-1) dpId=device.getDpIDByDpName("blind2");
            Object blind3 = device.getDpDataByDpID(dpId);

            Object data = blind3;
            if (data != null) {
                if (!data.toString().equals("")) {
                    // Exactly one of open, stop and close is highlighted with white text and the
                    // shape26 background. The other two get grey text and shape29. Values other
                    // than 0, 1 and 2 are only logged and leave the previous styling of a recycled
                    // row in place.
                    if ((int) Double.parseDouble(data.toString()) == 1) {

                        viewHolder.text_kai.setTextColor(Color.parseColor("#ffffff"));
                        viewHolder.kai_parent.setBackgroundResource(R.drawable.shape26);
                        viewHolder.text_ting.setTextColor(Color.parseColor("#a6a6a6"));
                        viewHolder.ting_parent.setBackgroundResource(R.drawable.shape29);
                        viewHolder.text_he.setTextColor(Color.parseColor("#a6a6a6"));
                        viewHolder.he_parent.setBackgroundResource(R.drawable.shape29);

                        viewHolder.kai_image.setSelected(true);
                        viewHolder.he_image.setSelected(false);
                        viewHolder.ting_image.setSelected(false);
                    } else if ((int) Double.parseDouble(data.toString()) == 0) {

                        viewHolder.text_ting.setTextColor(Color.parseColor("#ffffff"));
                        viewHolder.ting_parent.setBackgroundResource(R.drawable.shape26);
                        viewHolder.text_kai.setTextColor(Color.parseColor("#a6a6a6"));
                        viewHolder.kai_parent.setBackgroundResource(R.drawable.shape29);
                        viewHolder.text_he.setTextColor(Color.parseColor("#a6a6a6"));
                        viewHolder.he_parent.setBackgroundResource(R.drawable.shape29);

                        viewHolder.kai_image.setSelected(false);
                        viewHolder.he_image.setSelected(false);
                        viewHolder.ting_image.setSelected(true);

                    } else if ((int) Double.parseDouble(data.toString()) == 2) {

                        viewHolder.text_he.setTextColor(Color.parseColor("#ffffff"));
                        viewHolder.he_parent.setBackgroundResource(R.drawable.shape26);
                        viewHolder.text_kai.setTextColor(Color.parseColor("#a6a6a6"));
                        viewHolder.kai_parent.setBackgroundResource(R.drawable.shape29);
                        viewHolder.text_ting.setTextColor(Color.parseColor("#a6a6a6"));
                        viewHolder.ting_parent.setBackgroundResource(R.drawable.shape29);

                        viewHolder.kai_image.setSelected(false);
                        viewHolder.he_image.setSelected(true);
                        viewHolder.ting_image.setSelected(false);
                    } else {
                        Log.e(TAG, data.toString());
                    }

                }

            }

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            viewHolder.kai_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        viewHolder.kai_parent.setAlpha(0.7f);
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                        viewHolder.kai_parent.setAlpha(1.0f);
                    return false;
                }
            });
            viewHolder.he_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        viewHolder.he_parent.setAlpha(0.7f);
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                        viewHolder.he_parent.setAlpha(1.0f);
                    return false;
                }
            });
            viewHolder.ting_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        viewHolder.ting_parent.setAlpha(0.7f);
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                        viewHolder.ting_parent.setAlpha(1.0f);
                    return false;
                }
            });
            viewHolder.kai_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dpid = device.getDpIDByDpName("blind3");
                    if(dpid==-1)dpid=device.getDpIDByDpName("blind2");
                    devdpmsgBean.setDpid(dpid);
                    devdpmsgBean.setDevid(deviceID);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    String message = MQUtils.getInstance().getMQMessageContent("开", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceID);
                    MQUtils.getInstance().sendMessage(message);
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }

            });

            viewHolder.ting_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dpid = device.getDpIDByDpName("blind3");
                    if(dpid==-1)dpid=device.getDpIDByDpName("blind2");
                    devdpmsgBean.setDpid(dpid);
                    devdpmsgBean.setDevid(deviceID);
                    devdpmsgBean.setData(0);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    String message = MQUtils.getInstance().getMQMessageContent("停", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceID);
                    MQUtils.getInstance().sendMessage(message);
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }

            });
            viewHolder.he_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dpid = device.getDpIDByDpName("blind3");
                    if(dpid==-1)dpid=device.getDpIDByDpName("blind2");
                    devdpmsgBean.setDpid(dpid);
                    devdpmsgBean.setDevid(deviceID);
                    devdpmsgBean.setData(2);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    String message = MQUtils.getInstance().getMQMessageContent("合", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceID);
                    MQUtils.getInstance().sendMessage(message);
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }

            });
            //点击窗帘详情界面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent.setClass(context, CurtainDetailsActivityjz.class);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 7) {//智能门锁
            Device device = (Device) dataList.get(position);
            ViewHolderLockjz viewHolder = (ViewHolderLockjz) baseViewHolder;

            setLockDeviceName(device, viewHolder);
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //电量
            if (device.getElectricity() != null) {
                // The battery level is shown as it is, with "%" appended. Null shows empty text.
                viewHolder.mParam.setText(device.getElectricity() + "%");
            } else {
                viewHolder.mParam.setText("");
            }

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            //点击跳转到智能门锁详情页面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent.setClass(context, LockDetailsActivityjz.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 8) { //多媒体
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderMusicjz viewHolder = (ViewHolderMusicjz) baseViewHolder;

            setMusicDeviceName(device, viewHolder);
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //播放状态
            setMusicPlayState(viewHolder, device);
            //歌名
            String name = device.getSong_name();
            if (name != null) {
                if (name.toString().equals("")) {
                    viewHolder.mParam.setText("");
                } else {
                    viewHolder.mParam.setText(name.toString());
                }
            } else {
                viewHolder.mParam.setText("");
            }

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            viewHolder.bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play-state datapoint is chosen by protocol id. If none is found for this
                    // protocol, nothing is sent and no history is written.
                    DatapointBean bean = Tools.getMusicPlayStateDataPointBean(device.getProtocolid());
                    if (bean != null) {
                        int dpid = Integer.parseInt(bean.getId());
                        Object data = device.getDpDataByDpID(dpid);
                        if (data != null) {
                            if (data.toString().equals("")) {
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setDevid(deviceID);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                String message = MQUtils.getInstance().getMQMessageContent("播放", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.music), deviceID);
                                MQUtils.getInstance().sendMessage(message);
                            } else if ((int) Double.parseDouble(data.toString()) == 0) {
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setDevid(deviceID);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                String message = MQUtils.getInstance().getMQMessageContent("播放", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.music), deviceID);
                                MQUtils.getInstance().sendMessage(message);
                            } else if ((int) Double.parseDouble(data.toString()) == 1) {
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setDevid(deviceID);
                                devdpmsgBean.setData(2);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                String message = MQUtils.getInstance().getMQMessageContent("暂停", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.music), deviceID);
                                MQUtils.getInstance().sendMessage(message);
                            } else if ((int) Double.parseDouble(data.toString()) == 2) {
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setDevid(deviceID);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                String message = MQUtils.getInstance().getMQMessageContent("播放", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.music), deviceID);
                                MQUtils.getInstance().sendMessage(message);
                            }

                        }
                        //更新数据库--操作历史设备
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            });

            //点击跳转到多媒体详情页面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());

                    // Protocol 702 opens the online music page and passes the serial number as
                    // "UUID" together with the location names. Other players get only the ids and
                    // the name. In this branch history is recorded before the page starts.
                    if (device.getProtocolid() == 702) {
                        intent.setClass(context, OnlineMusicFunctionActivity2.class);
                        intent.putExtra("UUID", device.getSn());
                        intent.putExtra("DeviceID", device.getDeviceid());
                        intent.putExtra("DeviceInnerID", device.getInnerid());
                        intent.putExtra("FloorName", device.getFloorname());
                        intent.putExtra("RoomName", device.getRoomname());
                        intent.putExtra("DeviceName", device.getName());

                        context.startActivity(intent);

                    } else {
                        intent.setClass(context, ActivityMusicDetailsjz.class);
                        intent.putExtra("DeviceID", device.getDeviceid());
                        intent.putExtra("DeviceInnerID", device.getInnerid());
                        intent.putExtra("DeviceName", device.getName());
                        context.startActivity(intent);

                    }
                }
            });

        } else if (viewType == 9) {// 空气质量

            Device device = (Device) dataList.get(position);
            device.getDplist();
            ViewHolderAirBoxjz viewHolder = (ViewHolderAirBoxjz) baseViewHolder;
            //设备名字
            setAirBoxDeviceName(device, viewHolder);
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //空气质量
            setKongQiZhiLiang(viewHolder.mParam, device);
            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            viewHolder.mDeviceName.setText(device.getName());

            //点击跳转到空气盒子详情页面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(context, AirBoxDetailsActivityjz.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });
        } else if (viewType == 10) {//空气盒子
            Device device = (Device) dataList.get(position);
            device.getDplist();
            ViewHolderAirBoxjz viewHolder = (ViewHolderAirBoxjz) baseViewHolder;
            //设备名字
            setAirBoxDeviceName(device, viewHolder);
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //空气质量
            setKongQiZhiLiang(viewHolder.mParam, device);
            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);

            //点击跳转到空气盒子详情页面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(context, AirBoxDetailsActivityjz.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 11) {//安防
            Device device = (Device) dataList.get(position);
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            int deviceID = device.getDeviceid();
            ViewHolderSecurityjz viewHolder = (ViewHolderSecurityjz) baseViewHolder;
            //设备图标
            switch (device.getProtocolid()) {
                case 0x0101:
                    viewHolder.image_device2.setImageResource(R.mipmap.hong_wai_lan);
                    break;
                case 0x0102:
                    viewHolder.image_device2.setImageResource(R.mipmap.chuang_ci_lan);
                    break;
                case 0x010E:
                    viewHolder.image_device2.setImageResource(R.mipmap.shui_jin_lan);
                    break;
                case 0x0116:
                    viewHolder.image_device2.setImageResource(R.mipmap.yan_wu_lan);
                    break;
                case 0x0117:
                    viewHolder.image_device2.setImageResource(R.mipmap.ran_qi_lan);
                    break;
                case 0x0118:
                    viewHolder.image_device2.setImageResource(R.mipmap.shui_jin_lan);
                    break;
                case 0x012C:
                    viewHolder.image_device2.setImageResource(R.mipmap.hong_wai_lan);
                    break;
            }
            //设备名字
            setSecurityDeviceName(device, viewHolder);
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            // tags is a shared field. It is cleared and refilled before each lookup so that names
            // from another row's lookup are not included.
            tags.clear();
            tags.add("armingsta");
            Object bufang = getDataFromDpList(tags, dplist);
            if (bufang != null) {
                if (!bufang.toString().equals("")) {
                    // 0 means disarmed and 1 means armed. Each state sets the label, the bottom
                    // background and the main icon together.
                    if ((int) Double.parseDouble(bufang.toString()) == 0) {
                        viewHolder.mParam.setText(haveBeenAbandoned);
                        viewHolder.bottmView.setBackgroundResource(R.drawable.shape28);
                        viewHolder.image_device.setImageResource(R.mipmap.che_fang);
                    } else if ((int) Double.parseDouble(bufang.toString()) == 1) {
                        viewHolder.mParam.setText(haveProtection);
                        viewHolder.bottmView.setBackgroundResource(R.drawable.shape27);
                        viewHolder.image_device.setImageResource(R.mipmap.bu_fang);
                    }
                }
            }
            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);


            //底部的打开和关闭
            viewHolder.bottmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bufang is the value captured at bind time. When it is null, no command is
                    // sent, but history is still recorded.
                    if (bufang != null) {
                        if (bufang.toString().equals("")) {
                            devdpmsgBean.setDevid(deviceID);
                            // Arm/disarm always targets fixed datapoint 9001, while the state
                            // shown comes from the "armingsta" point. An empty state sends 0,
                            // reported as disarm.
                            devdpmsgBean.setDpid(9001);
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            String message = MQUtils.getInstance().getMQMessageContent("撤防", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.security), deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        } else if ((int) Double.parseDouble(bufang.toString()) == 0) {
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setDpid(9001);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            String message = MQUtils.getInstance().getMQMessageContent("布防", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.security), deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        } else if ((int) Double.parseDouble(bufang.toString()) == 1) {
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setDpid(9001);
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            String message = MQUtils.getInstance().getMQMessageContent("撤防", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.security), deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        }
                    }
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });
            //点击跳转到安防详情界面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent.setClass(context, SecurityDetailsActivityjz.class);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 12) {//除湿机
            Device device = (Device) dataList.get(position);
            device.getDplist();
            int deviceID = device.getDeviceid();
            ViewHolderDehumidifierjz viewHolder = (ViewHolderDehumidifierjz) baseViewHolder;
            //设备名字
            setDehumiDeviceName(device, viewHolder);
            Object data = device.getDpDataByDpID(device.getDpIDByDpName("snrhumi"));
            if (data != null) {
                if (!data.toString().equals(""))
                    viewHolder.mParam.setText((Double.parseDouble(data.toString()) + "%"));
            }
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //开关状态
            Object data1 = device.getDpDataByDpID(device.getDpIDByDpName("power"));
            if (data1 != null) {
                if (!data1.toString().equals("")) {
                    if ((int) Double.parseDouble(data1.toString()) == 0) {
                        viewHolder.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else if ((int) Double.parseDouble(data1.toString()) == 1) {
                        viewHolder.bottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);

            viewHolder.bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no fallback name here. A device without "power" sends to id -1 when
                    // its value is present.
                    int dpid = device.getDpIDByDpName("power");
                    Object data = device.getDpDataByDpID(dpid);
                    if (data != null) {
                        if (data.toString().equals("")) {
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            String message = MQUtils.getInstance().getMQMessageContent("打开", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dehumidifier), deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        } else if ((int) Double.parseDouble(data.toString()) == 0) {
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            String message = MQUtils.getInstance().getMQMessageContent("打开", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dehumidifier), deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        } else if ((int) Double.parseDouble(data.toString()) == 1) {
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            String message = MQUtils.getInstance().getMQMessageContent("关闭", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dehumidifier), deviceID);
                            MQUtils.getInstance().sendMessage(message);
                        }

                    }
                    //更新数据库--操作历史设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });
            //点击跳转到除湿机详情界面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent.setClass(context, ChuShiDetailsActivityjz.class);
                    intent.putExtra("DeviceID", deviceID);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 13) {//房间类型
            ViewHolderRoomjz viewHolder = (ViewHolderRoomjz) baseViewHolder;
            ProjectListResponse.Room room = (ProjectListResponse.Room) dataList.get(position);
            // The room header shows floor and room names joined with no separator.
            viewHolder.mRoomName.setText(room.getFloorname() + room.getRoomname());
        } else if (viewType == 14) {//楼层
            Floor floor = (Floor) dataList.get(position);
            ViewHolderFloorjz viewHolder = (ViewHolderFloorjz) baseViewHolder;

            //楼层名字
            if (deviceType != null) {
                if (deviceType.equals("mrdqlg")) {//全屋轻控 控件
                    // In the "mrdqlg" view, the default floor is shown without a name.
                    if (floor.getIsdefault() == 1) {
                        viewHolder.mFloorName.setText("");
                    } else {
                        viewHolder.mFloorName.setText(floor.getFloorname());
                    }

                } else if (deviceType.equals("mrdqlgroom")) {//全屋轻控 房间控件
                    viewHolder.mFloorName.setText(floor.getFloorname());


                } else if (deviceType.equals("acb")) {//电量管理 控件
                    viewHolder.mFloorName.setText(electricityManagement);
                } else {
                    viewHolder.mFloorName.setText(floor.getFloorname());
                }
            } else {
                viewHolder.mFloorName.setText(floor.getFloorname());
            }

            //全开和全关图标
            List<Object> newDeviceData = new ArrayList<>();
            // This collects the devices of this floor by matching each device's newfloorid to the
            // floor's innerid. Room and Floor entries in the list are skipped.
            for (Object object : dataList) {
                if (object instanceof Device) {
                    Device dd = (Device) object;
                    if (dd.getNewfloorid().equals(floor.getInnerid())) {
                        newDeviceData.add(dd);
                    }
                }
            }


            // A positive count of open devices shows the open icon and tag. A count of 0 shows
            // close. A negative count changes neither, so a recycled row keeps its old icon.
            int openState = getDeviceOpenStateNumber(newDeviceData);
            if (openState > 0) {
                viewHolder.mOpenClose.setImageResource(R.mipmap.ic_blue_open);
                viewHolder.mOpenClose.setTag("open");
            } else if (openState == 0) {
                viewHolder.mOpenClose.setImageResource(R.mipmap.ic_blue_close);
                viewHolder.mOpenClose.setTag("close");
            }
            //点击楼层全开全关图标

            viewHolder.mOpenClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //回调方法
                    listener.onAllCloseOROpen(floor, deviceType, getDeviceOpenStateNumber(newDeviceData));


                }
            });

            // Types without an on/off action hide the floor's all-on/all-off icon. Every other
            // type, including a null deviceType, shows it.
            if ("smartlock".equals(deviceType)) {
                viewHolder.mOpenClose.setVisibility(View.GONE);
            } else if ("curtain".equals(deviceType)) {//窗帘设备没有开启、关闭设备
                viewHolder.mOpenClose.setVisibility(View.GONE);
            } else if ("multimedia".equals(deviceType)) {//多媒体设备没有开启、关闭设备
                viewHolder.mOpenClose.setVisibility(View.GONE);
            } else if ("airsensor".equals(deviceType)) {//空气质量盒子，没有开启、关闭设备
                viewHolder.mOpenClose.setVisibility(View.GONE);
            } else if ("cinema".equals(deviceType)) {//电影模式没有开启关闭
                viewHolder.mOpenClose.setVisibility(View.GONE);
            } else if ("camera".equals(deviceType)) {//相机模式没有开启关闭
                viewHolder.mOpenClose.setVisibility(View.GONE);
            } else {
                viewHolder.mOpenClose.setVisibility(View.VISIBLE);
            }


        } else if (viewType == 15) {//热泵
            Device device = (Device) dataList.get(position);
            ViewHolderHeatPumpjz viewHolder = (ViewHolderHeatPumpjz) baseViewHolder;
            setHeatHumpDeviceName(device, viewHolder);
            //房间名
            viewHolder.room_name.setText(device.getRoomname());
            // A null, empty or 0 power value all bind the closed layout and closed click handling.
            // Only 1 binds the open ones. Any other value binds neither, and the row keeps the
            // state of whatever it showed before.
            Object power = device.getDpDataByDpID(device.getDpIDByDpName("power"));
            if (power == null) {
                setHeatPumpCloseData(viewHolder, device);
                setHeatPumpCloseClick(viewHolder, device);
                //是否离线
                setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            } else if (power.toString().equals("")) {
                setHeatPumpCloseData(viewHolder, device);
                setHeatPumpCloseClick(viewHolder, device);
                //是否离线
                setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            } else if ((int) Double.parseDouble(power.toString()) == 0) {
                setHeatPumpCloseData(viewHolder, device);
                setHeatPumpCloseClick(viewHolder, device);
                //是否离线
                setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            } else if ((int) Double.parseDouble(power.toString()) == 1) {
                setHeatPumpOpenData(viewHolder, device);
                setHeatPumpOpenClick(viewHolder, device);
                //是否离线
                setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            }

        } else if (viewType == 16) { //空气开关
            Device device = (Device) dataList.get(position);
            ViewHolderAirSwitchjz viewHolder = (ViewHolderAirSwitchjz) baseViewHolder;
            setAirSwitchRoomName(device, viewHolder);
            setAirSwitchDeviceName(device, viewHolder);
            setAirSwitchTotalPower(device, viewHolder);
            //开关
            setAirSwitchOpenState(device, viewHolder);
            //电量异常
            setAirSwitchExceptionState(device, viewHolder);
            //点击事件
            setAirSwitchItemClick(device, viewHolder);
            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
        } else if (viewType == 17) {//全屋轻控回家模式与离家模式控件
            Device device = (Device) dataList.get(position);
            // Home/away mode control for the whole-house view. All binding and listeners are
            // handled by the two helpers.
            ViewHolderMrdqlgCenterjz viewHolder = (ViewHolderMrdqlgCenterjz) baseViewHolder;
            setMrdqlgCenterData(device, viewHolder);
            setMrdqlgCenterListener(device, viewHolder);
        } else if (viewType == 18) {//全屋轻控房间页面的模式选择控件
            Device device = (Device) dataList.get(position);
            ViewHolderMrdqlgRoomjz viewHolder = (ViewHolderMrdqlgRoomjz) baseViewHolder;
            setMrdqlgRoomData(device, viewHolder);
            setMrdqlgRoomListener(device, viewHolder);

        } else if (viewType == 19) {// 电影模式
            Device device = (Device) dataList.get(position);
            ViewHolderCinemajz viewHolder = (ViewHolderCinemajz) baseViewHolder;
            setCinemaData(device, viewHolder);
            setCinemaListener(device, viewHolder);
        } else if (viewType == 20) {// 相机
            Device device = (Device) dataList.get(position);
            ViewHolderCamerajz viewHolder = (ViewHolderCamerajz) baseViewHolder;
            setCameraData(device, viewHolder);
            setCameraListener(device, viewHolder);
        } else if (viewType == 21) {//三色色温调光
            Device device = (Device) dataList.get(position);
            // Colour-temperature and colour dimmers share one holder class. The view type alone
            // decides which pair of helpers binds it.
            ViewHolderDimmingjz viewHolder = (ViewHolderDimmingjz) baseViewHolder;
            setDimmingColorTemperatureData(device, viewHolder);
            setDimmingColorTemperatureListener(device, viewHolder);
        } else if (viewType == 22) {//三色调调光
            Device device = (Device) dataList.get(position);
            ViewHolderDimmingjz viewHolder = (ViewHolderDimmingjz) baseViewHolder;
            setDimmingColorData(device, viewHolder);
            setDimmingColorListener(device, viewHolder);
        } else if (viewType == 23) {//空调全屋轻控（楼层显示的空调控件）
            Device device = (Device) dataList.get(position);
            ViewHolderMrdqlgAirConditionerjz viewHolder = (ViewHolderMrdqlgAirConditionerjz) baseViewHolder;
            setMrdqlgAirConditionData(device, viewHolder);
            setMrdqlgAirConditionListener(device, viewHolder);
        } else if (viewType == 24) {//空调全屋轻控（房间显示的空调控件）
            Device device = (Device) dataList.get(position);
            ViewHolderMrdqlgAirConditionerRoomjz viewHolder = (ViewHolderMrdqlgAirConditionerRoomjz) baseViewHolder;
            setMrdqlgAirConditionRoomData(device, viewHolder);
            setMrdqlgAirConditionRoomListener(device, viewHolder);
        }

    }
}
