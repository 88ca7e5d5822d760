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
import com.mitanex.wy.holderjz.ViewHolderAirBoxjz;
import com.mitanex.wy.holderjz.ViewHolderAirConditionjz;
import com.mitanex.wy.holderjz.ViewHolderAirSwitchjz;
import com.mitanex.wy.holderjz.ViewHolderCamerajz;
import com.mitanex.wy.holderjz.ViewHolderCinemajz;
import com.mitanex.wy.holderjz.ViewHolderCurtainjz;
import com.mitanex.wy.holderjz.ViewHolderDehumidifierjz;
import com.mitanex.wy.holderjz.ViewHolderDimming2jz;
import com.mitanex.wy.holderjz.ViewHolderDimmingjz;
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
import com.mitanex.wy.holderjz.ViewHolderSecurityjz;
import com.mitanex.wy.holderjz.ViewHolderTripCurtainjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.uijz.activity.MrdqlgKongTiaoActivityjz;
import com.mitanex.wy.uijz.activity.MrdqlgRoomDetailsActivity3jz;
import com.mitanex.wy.uijz.activity.roomdetalis.RoomDetailsActivityjz;
import com.mitanex.wy.utiljz.MQUtils;
import com.mitanex.wy.utiljz.Tools;
import java.util.List;

/**
 * Adapter for the all-devices list. The row's view type picks the holder class and binding branch,
 * while the protocol id picks datapoints, icons and the detail screen. Every control in every row
 * sends its command through the one shared request object below, so changing that object affects
 * all device types.
 */
public class AllFunctionDeviceAdapter2jz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * A single request reused by every send in this adapter, not one per row or per tap. Each
     * listener sets dpid, devid and data on devdpmsgBean, attaches it here, then serializes it
     * with gson. Listeners run on the main thread one at a time, so sends do not interleave.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    /**
     * Payload shared by all rows. It keeps the previous tap's values, so every send must set all
     * three fields (dpid, devid, data) before setDevdpmsg. Skipping one would send another
     * device's value.
     */
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    public Gson gson = new Gson();
    List<ProjectListResponse.Device> dataList;
    /**
     * Display labels for the security rows (disarmed/armed) and the fresh-air quality levels 0, 1
     * and 2. They are read here and not assigned anywhere in this code.
     */
    private String haveBeenAbandoned, haveProtection, cleanAir, goodAir, poorAir;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The listener keeps the position passed to this bind and reads dataList at that index
        // when tapped. A null entry is ignored instead of opening a screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectListResponse.Device device = dataList.get(position);
                if (device != null) {
                    int protocolid = device.getProtocolid();
                    // Routing depends on protocol id, not view type. Protocol 150 opens the
                    // air-conditioner screen and 151 the room screen, both with the Device object
                    // and its id. Every other protocol opens the generic room details, filtered by
                    // floor, room and device type.
                    if (protocolid == 150) {//空调
                        Intent intent = new Intent(context, MrdqlgKongTiaoActivityjz.class);
                        intent.putExtra("Device", device);
                        intent.putExtra("DeviceID", device.getDeviceid());
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK on Android, so every intent here sets it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // The history label joins floor, room and device name with no separator,
                        // e.g. "2F" + "Bedroom" + "Lamp" gives "2FBedroomLamp". Every control in
                        // this adapter records the same label after it acts.
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    } else if (protocolid == 151) {//房间详情
                        Intent intent = new Intent(context, MrdqlgRoomDetailsActivity3jz.class);
                        intent.putExtra("Device", device);
                        intent.putExtra("DeviceID", device.getDeviceid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    } else {
                        Intent intent = new Intent(context, RoomDetailsActivityjz.class);
                        intent.putExtra("FloorInnerID", device.getNewfloorid());
                        intent.putExtra("RoomInnerID", device.getNewroomid());
                        // Same value as device.getType(). The entry is read again from the list at
                        // tap time.
                        intent.putExtra("DeviceType", dataList.get(position).getType());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            }
        });

        //具体绑定数据 按不同类型设备区域设备布局
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {//空调
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            final ViewHolderAirConditionjz holder2 = (ViewHolderAirConditionjz) holder;
            // Only protocol 6 gets this icon. Other protocols get no call here and show whatever
            // image the holder already has.
            if (device.getProtocolid() == 6) {
                holder2.image_device.setImageResource(R.mipmap.blue428);
            }

            setAirconditionDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setAirConditionOpenState(holder2, device);

            setAirConditionEnvironmentTemperature(holder2, device);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            holder2.bottomView.setOnClickListener(new View.OnClickListener() {//设备底部开关点击事件
                @Override
                public void onClick(View v) {
                    // Power toggle rule, shared by heating, fresh air, lighting and dehumidifier.
                    // The power datapoint is looked up by protocol, and if there is none the tap
                    // does nothing. A null current value also does nothing. An empty value or 0
                    // sends 1, and 1 sends 0.
                    DatapointBean kongTiaoPowerDataPointBean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
                    if (kongTiaoPowerDataPointBean != null) {
                        // The datapoint id is stored as a string. A non-numeric id makes parseInt
                        // throw inside the click handler.
                        int dpID = Integer.parseInt(kongTiaoPowerDataPointBean.getId());
                        Object data = device.getDpDataByDpID(dpID);
                        if (data != null) {
                            // An empty value counts as "off", so the first tap on a device with no
                            // reported state turns it on.
                            if (data.toString().equals("")) {//发开MQ
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(data.toString()) == 0) {//发开MQ
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(data.toString()) == 1) {//发送关闭MQ
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(0);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.air_condition), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            }
                            setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            });
        } else if (itemViewType == 1) {//采暖器
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            final ViewHolderHeatingjz holder2 = (ViewHolderHeatingjz) holder;
            if (device.getProtocolid() == 6) {
                holder2.image_device.setImageResource(R.mipmap.blue428);
            }
            setHeatingRoomName(device, holder2);

            setHeatingDeviceName(device, holder2);

            setHeatingOpenState(holder2, device);

            setHeatingTemp(holder2, device);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            holder2.bottomView.setOnClickListener(new View.OnClickListener() {//底部开关按钮监听事件
                @Override
                public void onClick(View v) {
                    // The heating power datapoint comes from a helper taking the whole device,
                    // where air conditioning and lighting look theirs up from the protocol id
                    // alone.
                    DatapointBean caiNuanQiPowerDataPointBean = getHeatingPowerDataPointBean(device);
                    if (caiNuanQiPowerDataPointBean != null) {
                        int dpID = Integer.parseInt(caiNuanQiPowerDataPointBean.getId());
                        Object powerData = device.getDpDataByDpID(dpID);
                        if (powerData != null) {
                            if (powerData.toString().equals("")) {//打开MQ
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setData(1);
                                devdpmsgBean.setDevid(deviceid);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.heating), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(powerData.toString()) == 0) {//打开MQ
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setData(1);
                                devdpmsgBean.setDevid(deviceid);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.heating), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(powerData.toString()) == 1) {//关闭MQ
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setData(0);
                                devdpmsgBean.setDevid(deviceid);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.heating), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            }
                            setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            });
        } else if (itemViewType == 2) {//新风机
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            final ViewHolderFreshAirjz holder2 = (ViewHolderFreshAirjz) holder;
            if (device.getProtocolid() == 6) {
                holder2.image_device.setImageResource(R.mipmap.blue428);
            }
            setFreshAirDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setFreshAirOpenState(holder2, device);//开闭状态

            // Air-quality value mapping: 0 shows cleanAir in green, 1 goodAir and 2 poorAir in
            // orange. Empty, null or any other value clears the text and resets the colour to
            // green. The colour must be reset in every case because holders are reused for other
            // rows.
            int user_data_quality_dpID = device.getDpIDByDpName("airquality"); //空气质量
            Object fresh_air_data_quality_data = device.getDpDataByDpID(user_data_quality_dpID);
            // A missing "airquality" datapoint reaches here as a null value and takes the else
            // branch below.
            if (fresh_air_data_quality_data != null) {
                if (fresh_air_data_quality_data.toString().equals("")) {
                    holder2.mParam.setText("");
                    holder2.mParam.setTextColor(Color.parseColor("#68a536"));
                } else if ((int) Double.parseDouble(fresh_air_data_quality_data.toString()) == 0) {
                    holder2.mParam.setText(cleanAir);
                    holder2.mParam.setTextColor(Color.parseColor("#68a536"));
                } else if ((int) Double.parseDouble(fresh_air_data_quality_data.toString()) == 1) {
                    holder2.mParam.setText(goodAir);
                    // An eight-digit hex string is read as ARGB, so the leading ff means fully
                    // opaque.
                    holder2.mParam.setTextColor(Color.parseColor("#ffff8800"));
                } else if ((int) Double.parseDouble(fresh_air_data_quality_data.toString()) == 2) {
                    holder2.mParam.setText(poorAir);
                    holder2.mParam.setTextColor(Color.parseColor("#ffff8800"));
                } else {
                    holder2.mParam.setText("");
                    holder2.mParam.setTextColor(Color.parseColor("#68a536"));
                }
            } else {
                holder2.mParam.setText("");
                holder2.mParam.setTextColor(Color.parseColor("#68a536"));
            }
            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            holder2.bottomView.setOnClickListener(new View.OnClickListener() {//底部开关按钮监听事件
                @Override
                public void onClick(View v) {
                    // The command values are the same as for the other power toggles: empty or 0
                    // sends 1, 1 sends 0.
                    DatapointBean xinFengJiPowerDataPointBean = getFreshAirPowerDataPointBean(device);
                    if (xinFengJiPowerDataPointBean != null) {
                        int dpID = Integer.parseInt(xinFengJiPowerDataPointBean.getId());
                        Object freshAirPowerData = device.getDpDataByDpID(dpID);
                        if (freshAirPowerData != null) {
                            if (freshAirPowerData.toString().equals("")) {//关闭MQ消息推送
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.fresh_air), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(freshAirPowerData.toString()) == 0) {//关闭MQ消息推送
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.fresh_air), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(freshAirPowerData.toString()) == 1) {
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(0);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.fresh_air), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            }
                            setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            });
        } else if (itemViewType == 3) {//可调灯光
            ProjectListResponse.Device device = dataList.get(position);
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final int deviceid = device.getDeviceid();

            final ViewHolderDimming2jz holder2 = (ViewHolderDimming2jz) holder;
            // The dimmable-light row sets the name straight from the device, while the on/off
            // lighting row goes through setLightingDeviceName.
            holder2.mDeviceName.setText(device.getName());

            holder2.mRoomName.setText(device.getRoomname());

            setLightingPower(device, holder2);

            setLightingBrightness(device, holder2);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            holder2.mBottomView.setOnClickListener(new View.OnClickListener() {//底部开关按钮监听事件
                @Override
                public void onClick(View v) {
                    // The power toggle uses the lighting power datapoint for this protocol.
                    // Brightness below uses a fixed datapoint id instead.
                    DatapointBean lightingPowerDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                    if (lightingPowerDataPointBean != null) {
                        int dpID = Integer.parseInt(lightingPowerDataPointBean.getId());
                        Object data = device.getDpDataByDpID(dpID);
                        if (data != null) {
                            if (data.toString().equals("")) {
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dimming), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(data.toString()) == 0) {
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dimming), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(data.toString()) == 1) {
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(0);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dimming), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            }
                            setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            });

            // Only onStopTrackingTouch sends anything, so a drag produces one command with the
            // final value rather than one per progress step. Progress set from code also sends
            // nothing.
            holder2.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    devdpmsgBean.setDevid(deviceid);
                    // Brightness always goes to datapoint 289, whatever the device's protocol. The
                    // seek bar progress is sent unchanged as the data value.
                    devdpmsgBean.setDpid(289);
                    devdpmsgBean.setData(progress);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    // The action label passed here is a literal string, not a string resource like
                    // the on/off labels.
                    String content = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dimming), deviceid);
                    MQUtils.getInstance().sendMessage(content);
                    setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (itemViewType == 4) {//灯光 加开关
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();

            final ViewHolderLightingjz holder2 = (ViewHolderLightingjz) holder;

            setLightingDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setLightingPower(device, holder2);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            holder2.mBottomView.setOnClickListener(new View.OnClickListener() {//底部开关按钮监听事件
                @Override
                public void onClick(View v) {
                    DatapointBean dengGuangPowerDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                    if (dengGuangPowerDataPointBean != null) {
                        int dpID = Integer.parseInt(dengGuangPowerDataPointBean.getId());
                        Object lightData = device.getDpDataByDpID(dpID);
                        if (lightData != null) {
                            if (lightData.toString().equals("")) {//打开MQ
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setData(1);
                                devdpmsgBean.setDevid(deviceid);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.lighting), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(lightData.toString()) == 0) {
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setData(1);
                                devdpmsgBean.setDevid(deviceid);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.lighting), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(lightData.toString()) == 1) {
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(0);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.lighting), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            }
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            });
        } else if (itemViewType == 5) {//行程窗帘
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final ViewHolderTripCurtainjz viewHolderXingChengChuangLian = (ViewHolderTripCurtainjz) holder;
            viewHolderXingChengChuangLian.mDeviceName.setText(device.getName());

            viewHolderXingChengChuangLian.mRoomName.setText(device.getRoomname());

            if (device != null) {
                // The trip curtain's state highlight comes from the curtain power datapoint for
                // this protocol: 1 highlights open, 0 stop and 2 close. Exactly one of the three
                // buttons gets the white text, the selected background and the selected image.
                DatapointBean chuangLianPowerDataPointBean = Tools.getCurtainPowerDataPointBean(device.getProtocolid());
                if (chuangLianPowerDataPointBean != null) {
                    String chuangLianDpID = chuangLianPowerDataPointBean.getId();
                    // A null or empty datapoint id skips the highlight instead of letting parseInt
                    // throw.
                    if (chuangLianDpID != null && chuangLianDpID.length() > 0) {
                        Object chuangLianData = device.getDpDataByDpID(Integer.parseInt(chuangLianDpID));
                        // An empty or missing value leaves all three buttons as the holder last
                        // showed them.
                        if (chuangLianData != null && !chuangLianData.toString().equals("")) {
                            if ((int) Double.parseDouble(chuangLianData.toString()) == 1) {
                                viewHolderXingChengChuangLian.text_kai.setTextColor(Color.parseColor("#ffffff"));
                                viewHolderXingChengChuangLian.kai_parent.setBackgroundResource(R.drawable.shape26);

                                viewHolderXingChengChuangLian.text_ting.setTextColor(Color.parseColor("#a6a6a6"));
                                viewHolderXingChengChuangLian.ting_parent.setBackgroundResource(R.drawable.shape29);

                                viewHolderXingChengChuangLian.text_he.setTextColor(Color.parseColor("#a6a6a6"));
                                viewHolderXingChengChuangLian.he_parent.setBackgroundResource(R.drawable.shape29);

                                viewHolderXingChengChuangLian.kai_image.setSelected(true);
                                viewHolderXingChengChuangLian.he_image.setSelected(false);
                                viewHolderXingChengChuangLian.ting_image.setSelected(false);
                            } else if ((int) Double.parseDouble(chuangLianData.toString()) == 0) {
                                viewHolderXingChengChuangLian.text_ting.setTextColor(Color.parseColor("#ffffff"));
                                viewHolderXingChengChuangLian.ting_parent.setBackgroundResource(R.drawable.shape26);

                                viewHolderXingChengChuangLian.text_kai.setTextColor(Color.parseColor("#a6a6a6"));
                                viewHolderXingChengChuangLian.kai_parent.setBackgroundResource(R.drawable.shape29);

                                viewHolderXingChengChuangLian.text_he.setTextColor(Color.parseColor("#a6a6a6"));
                                viewHolderXingChengChuangLian.he_parent.setBackgroundResource(R.drawable.shape29);

                                viewHolderXingChengChuangLian.kai_image.setSelected(false);
                                viewHolderXingChengChuangLian.he_image.setSelected(false);
                                viewHolderXingChengChuangLian.ting_image.setSelected(true);
                            } else if ((int) Double.parseDouble(chuangLianData.toString()) == 2) {
                                viewHolderXingChengChuangLian.text_he.setTextColor(Color.parseColor("#ffffff"));
                                viewHolderXingChengChuangLian.he_parent.setBackgroundResource(R.drawable.shape26);

                                viewHolderXingChengChuangLian.text_kai.setTextColor(Color.parseColor("#a6a6a6"));
                                viewHolderXingChengChuangLian.kai_parent.setBackgroundResource(R.drawable.shape29);


                                viewHolderXingChengChuangLian.text_ting.setTextColor(Color.parseColor("#a6a6a6"));
                                viewHolderXingChengChuangLian.ting_parent.setBackgroundResource(R.drawable.shape29);

                                viewHolderXingChengChuangLian.kai_image.setSelected(false);
                                viewHolderXingChengChuangLian.he_image.setSelected(true);
                                viewHolderXingChengChuangLian.ting_image.setSelected(false);
                            } else {
                                // Values other than 0, 1 and 2 change nothing on screen and are
                                // only logged, with the raw value.
                                Log.e(getClass().getSimpleName() + "protocolid-277", chuangLianData.toString());
                            }
                        }
                    }

                }
            }

            // Travel position is read from the "bldlnr" datapoint. The same id is captured for the
            // seek bar listener below, so bind-time lookup decides where slides are sent.
            final int dpid = device.getDpIDByDpName("bldlnr");
            Object data = device.getDpDataByDpID(dpid);
            if (data != null) {
                // An empty position shows "0%" and leaves the seek bar where it is.
                if (data.equals("")) {
                    viewHolderXingChengChuangLian.curtain_progress.setText("0%");
                } else {
                    // The value is truncated for both text and bar: "37.8" shows "37%" and sets
                    // progress 37.
                    viewHolderXingChengChuangLian.curtain_progress.setText((int) Double.parseDouble(data.toString()) + "%");
                    viewHolderXingChengChuangLian.mSeekBar.setProgress((int) Double.parseDouble(data.toString()));
                }
            }

            setLiXianImageState(device, viewHolderXingChengChuangLian.she_bei_li_xian_image);

            // Pressed feedback only. The button dims to 0.7 alpha on ACTION_DOWN and returns to 1
            // on ACTION_UP. Returning false leaves the event unconsumed, so the click listener
            // still fires.
            viewHolderXingChengChuangLian.kai_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewHolderXingChengChuangLian.kai_parent.setAlpha((float) 0.7);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        viewHolderXingChengChuangLian.kai_parent.setAlpha(1);
                    }
                    return false;
                }
            });
            viewHolderXingChengChuangLian.he_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewHolderXingChengChuangLian.he_parent.setAlpha((float) 0.7);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        viewHolderXingChengChuangLian.he_parent.setAlpha(1);
                    }
                    return false;
                }
            });
            viewHolderXingChengChuangLian.ting_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewHolderXingChengChuangLian.ting_parent.setAlpha((float) 0.7);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        viewHolderXingChengChuangLian.ting_parent.setAlpha(1);
                    }
                    return false;
                }
            });

            viewHolderXingChengChuangLian.kai_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The command datapoint is "blind3" when the device has it. A result of -1
                    // means that name was not found, and "blind2" is tried instead. The lookup
                    // runs at tap time, not at bind.
                    int parentDpID = device.getDpIDByDpName("blind3");

                    if (parentDpID == -1) {
                        parentDpID = device.getDpIDByDpName("blind2");
                    }

                    //发消息
                    devdpmsgBean.setDpid(parentDpID);
                    devdpmsgBean.setDevid(deviceid);
                    // Trip curtain commands: 1 opens, 0 stops, 2 closes. These are the same values
                    // the highlight above reads back.
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                    String content = MQUtils.getInstance().getMQMessageContent("开", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceid);
                    MQUtils.getInstance().sendMessage(content);
                    setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

            viewHolderXingChengChuangLian.ting_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int parentDpID = device.getDpIDByDpName("blind3");

                    if (parentDpID == -1) {
                        parentDpID = device.getDpIDByDpName("blind2");
                    }

                    //发消息
                    devdpmsgBean.setDpid(parentDpID);
                    devdpmsgBean.setDevid(deviceid);
                    devdpmsgBean.setData(0);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    String content = MQUtils.getInstance().getMQMessageContent("停", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceid);
                    MQUtils.getInstance().sendMessage(content);

                    setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

            viewHolderXingChengChuangLian.he_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int parentDpID = device.getDpIDByDpName("blind3");
                    if (parentDpID == -1) {
                        parentDpID = device.getDpIDByDpName("blind2");
                    }

                    //发消息
                    devdpmsgBean.setDpid(parentDpID);
                    devdpmsgBean.setDevid(deviceid);
                    devdpmsgBean.setData(2);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    String content = MQUtils.getInstance().getMQMessageContent("合", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceid);
                    MQUtils.getInstance().sendMessage(content);
                    setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

            viewHolderXingChengChuangLian.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Sends the final position to the "bldlnr" datapoint found at bind time, once
                    // per drag.
                    int progress = seekBar.getProgress();
                    devdpmsgBean.setDpid(dpid);
                    devdpmsgBean.setDevid(deviceid);
                    devdpmsgBean.setData(progress);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    String content = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceid);
                    MQUtils.getInstance().sendMessage(content);
                    setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });
        } else if (itemViewType == 6) {//窗帘
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();

            final ViewHolderCurtainjz viewHolderChuangLian = (ViewHolderCurtainjz) holder;

            viewHolderChuangLian.mRoomName.setText(device.getRoomname());

            viewHolderChuangLian.mDeviceName.setText(device.getName());

            // The plain curtain shows its open/stop/close state through setCurtainPower. Unlike
            // the trip curtain it has no position bar.
            setCurtainPower(device, viewHolderChuangLian);

            setLiXianImageState(device, viewHolderChuangLian.she_bei_li_xian_image);

            viewHolderChuangLian.kai_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewHolderChuangLian.kai_parent.setAlpha((float) 0.7);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        viewHolderChuangLian.kai_parent.setAlpha(1);
                    }
                    return false;
                }
            });
            viewHolderChuangLian.he_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewHolderChuangLian.he_parent.setAlpha((float) 0.7);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        viewHolderChuangLian.he_parent.setAlpha(1);
                    }
                    return false;
                }
            });
            viewHolderChuangLian.ting_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewHolderChuangLian.ting_parent.setAlpha((float) 0.7);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        viewHolderChuangLian.ting_parent.setAlpha(1);
                    }
                    return false;
                }
            });

            viewHolderChuangLian.kai_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plain curtain sends open (1), stop (0) and close (2) on the protocol's
                    // curtain power datapoint, without the blind3/blind2 lookup. With no such
                    // datapoint the tap sends nothing and records no history.
                    DatapointBean chuangLianPowerDataPointBean = Tools.getCurtainPowerDataPointBean(device.getProtocolid());
                    if (chuangLianPowerDataPointBean != null) {
                        int dpID = Integer.parseInt(chuangLianPowerDataPointBean.getId());
                        devdpmsgBean.setDpid(dpID);
                        devdpmsgBean.setDevid(deviceid);
                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                        String content = MQUtils.getInstance().getMQMessageContent("开", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceid);
                        MQUtils.getInstance().sendMessage(content);
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            });

            viewHolderChuangLian.ting_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DatapointBean chuangLianPowerDataPointBean = Tools.getCurtainPowerDataPointBean(device.getProtocolid());
                    if (chuangLianPowerDataPointBean != null) {
                        int dpID = Integer.parseInt(chuangLianPowerDataPointBean.getId());
                        devdpmsgBean.setDpid(dpID);
                        devdpmsgBean.setDevid(deviceid);
                        devdpmsgBean.setData(0);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        String content = MQUtils.getInstance().getMQMessageContent("停", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceid);
                        MQUtils.getInstance().sendMessage(content);
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            });

            viewHolderChuangLian.he_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatapointBean chuangLianPowerDataPointBean = Tools.getCurtainPowerDataPointBean(device.getProtocolid());
                    if (chuangLianPowerDataPointBean != null) {
                        int dpID = Integer.parseInt(chuangLianPowerDataPointBean.getId());
                        devdpmsgBean.setDpid(dpID);
                        devdpmsgBean.setDevid(deviceid);
                        devdpmsgBean.setData(2);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        String content = MQUtils.getInstance().getMQMessageContent("合", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceid);
                        MQUtils.getInstance().sendMessage(content);
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            });
        } else if (itemViewType == 7) {//门锁
            ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderLockjz holder2 = (ViewHolderLockjz) holder;

            setLockDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            // Battery level is shown as a percentage, e.g. 85 gives "85%". A null level clears the
            // text so a reused holder does not keep another lock's value.
            if (device.getElectricity() != null) {
                holder2.mParam.setText(device.getElectricity() + "%");
            } else {
                holder2.mParam.setText("");
            }

            setLiXianImageState(device, holder2.she_bei_li_xian_image);
        } else if (itemViewType == 8) {//背景音乐
            final ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            final List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();

            final ViewHolderMusicjz holder2 = (ViewHolderMusicjz) holder;

            setMusicDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setPlayStateImage(device, holder2);

            // The song name comes from a device field, not from the datapoint list. Null and empty
            // both clear the text.
            Object song_data = device.getSong_name();
            if (song_data != null) {
                if (song_data.toString().equals("")) {
                    holder2.mParam.setText("");
                } else {
                    holder2.mParam.setText(song_data.toString());
                }
            } else {
                holder2.mParam.setText("");
            }
            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            holder2.bottom.setOnClickListener(new View.OnClickListener() {//控制设备底部区域按钮监听
                @Override
                public void onClick(View v) {
                    // Play-state cycle: empty or 0 sends 1 (play), 1 sends 2 (pause), 2 sends 1
                    // (play). Any other value sends nothing.
                    DatapointBean musicPlayStateDataPointBean = Tools.getMusicPlayStateDataPointBean(device.getProtocolid());
                    if (musicPlayStateDataPointBean != null) {
                        int dpID = Integer.parseInt(musicPlayStateDataPointBean.getId());
                        Object data = device.getDpDataByDpID(dpID);
                        if (data != null) {
                            if (data.toString().equals("")) {
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent("播放", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.music), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(data.toString()) == 0) {
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent("播放", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.music), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(data.toString()) == 1) {
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(2);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent("暂停", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.music), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(data.toString()) == 2) {
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent("播放", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.music), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            }
                        }
                        // Here history is written whenever the play-state datapoint exists, even
                        // if the value was null and nothing was sent. The same holds for the
                        // dehumidifier.
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            });
        } else if (itemViewType == 9) {//空气传感器
            final ProjectListResponse.Device device = dataList.get(position);
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final ViewHolderAirBoxjz holder2 = (ViewHolderAirBoxjz) holder;
            setAirBoxDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            // Types 9 and 10 are bound identically, both with the air-box holder and the
            // air-quality text.
            setKongQiZhiLiang(holder2.mParam, device);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);
        } else if (itemViewType == 10) {
            final ProjectListResponse.Device device = dataList.get(position);
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final ViewHolderAirBoxjz holder2 = (ViewHolderAirBoxjz) holder;
            setAirBoxDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setKongQiZhiLiang(holder2.mParam, device);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);
        } else if (itemViewType == 11) {//安防
            ProjectListResponse.Device device = dataList.get(position);
            final List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final int deviceid = device.getDeviceid();

            final ViewHolderSecurityjz holder2 = (ViewHolderSecurityjz) holder;

            setSecurityDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            int protocolid = device.getProtocolid();//协议ID

            // The secondary icon is chosen by protocol. 257 and 300 share one image, as do 270 and
            // 280. Other protocols leave image_device2 untouched.
            switch (protocolid) {

                case 257:
                    holder2.image_device2.setImageResource(R.mipmap.hong_wai_lan);
                    break;
                case 258:
                    holder2.image_device2.setImageResource(R.mipmap.chuang_ci_lan);
                    break;
                case 270:
                    holder2.image_device2.setImageResource(R.mipmap.shui_jin_lan);
                    break;
                case 300:
                    holder2.image_device2.setImageResource(R.mipmap.hong_wai_lan);
                    break;
                case 278:
                    holder2.image_device2.setImageResource(R.mipmap.yan_wu_lan);
                    break;
                case 279:
                    holder2.image_device2.setImageResource(R.mipmap.ran_qi_lan);
                    break;
                case 280:
                    holder2.image_device2.setImageResource(R.mipmap.shui_jin_lan);
                    break;
            }

            // The arm state is read from datapoint 9001 in the device's own list. The click
            // listener keeps this bind-time value and decides from it until the row is bound
            // again.
            final Object bufang = getDataFromDpList(9001, deviceDpList); //布防

            if (bufang != null && !bufang.toString().equals("")) {
                // 0 means disarmed (grey text, che_fang icon) and 1 means armed (white text,
                // bu_fang icon). An empty, null or other value leaves the label, background and
                // icon as they were.
                if ((int) Double.parseDouble(bufang.toString()) == 0) {
                    holder2.mParam.setText(haveBeenAbandoned);
                    holder2.bottmView.setBackgroundResource(R.drawable.shape28);
                    holder2.mDeviceName.setTextColor(Color.parseColor("#999999"));
                    holder2.image_device.setImageResource(R.mipmap.che_fang);
                } else if ((int) Double.parseDouble(bufang.toString()) == 1) {
                    holder2.mParam.setText(haveProtection);
                    holder2.bottmView.setBackgroundResource(R.drawable.shape27);
                    holder2.mDeviceName.setTextColor(Color.parseColor("#ffffff"));
                    holder2.image_device.setImageResource(R.mipmap.bu_fang);
                }
            }

            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            holder2.bottmView.setOnClickListener(new View.OnClickListener() {//底部开关点击事件
                @Override
                public void onClick(View v) {
                    // Toggle from the bind-time value: empty or 0 sends 1 (arm), 1 sends 0
                    // (disarm), always on datapoint 9001.
                    if (bufang != null) {
                        if (bufang.toString().equals("")) {
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setDpid(9001);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            String content = MQUtils.getInstance().getMQMessageContent("布防", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.security), deviceid);
                            MQUtils.getInstance().sendMessage(content);
                        } else if ((int) Double.parseDouble(bufang.toString()) == 0) {
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setDpid(9001);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            String content = MQUtils.getInstance().getMQMessageContent("布防", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.security), deviceid);
                            MQUtils.getInstance().sendMessage(content);
                        } else if ((int) Double.parseDouble(bufang.toString()) == 1) {
                            devdpmsgBean.setDevid(deviceid);
                            devdpmsgBean.setDpid(9001);
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            String content = MQUtils.getInstance().getMQMessageContent("撤防", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.security), deviceid);
                            MQUtils.getInstance().sendMessage(content);
                        }
                    }
                    // Runs on every tap, even when bufang is null and no command was sent.
                    setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (itemViewType == 12) {//除湿机
            final ProjectListResponse.Device device = dataList.get(position);
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final int deviceid = device.getDeviceid();
            final ViewHolderDehumidifierjz holder2 = (ViewHolderDehumidifierjz) holder;
            setDehumiDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setDehumiPower(device, holder2);

            setDehumiShiDu(device, holder2);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            holder2.bottomView.setOnClickListener(new View.OnClickListener() {//底部开关点击事件
                @Override
                public void onClick(View v) {

                    // The power value mapping matches the other toggles. History is recorded
                    // whenever the power datapoint exists, even if the value was null.
                    DatapointBean foursInOnePowerDataPointBean = Tools.getDehumiPowerDataPointBean(device.getProtocolid());

                    if (foursInOnePowerDataPointBean != null) {
                        int dpID = Integer.parseInt(foursInOnePowerDataPointBean.getId());

                        Object data = device.getDpDataByDpID(dpID);
                        if (data != null) {
                            if (data.toString().equals("")) {//打开MQ
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                                String content = MQUtils.getInstance().getMQMessageContent("打开", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dehumidifier), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(data.toString()) == 0) {//打开MQ
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                                String content = MQUtils.getInstance().getMQMessageContent("打开", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dehumidifier), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            } else if ((int) Double.parseDouble(data.toString()) == 1) {//关闭MQ
                                devdpmsgBean.setDpid(dpID);
                                devdpmsgBean.setDevid(deviceid);
                                devdpmsgBean.setData(0);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                String content = MQUtils.getInstance().getMQMessageContent("关闭", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dehumidifier), deviceid);
                                MQUtils.getInstance().sendMessage(content);
                            }
                        }
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }

                }
            });

        } else if (itemViewType == 13) {//热泵
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderHeatPumpjz holder2 = (ViewHolderHeatPumpjz) holder;
            setHeatHumpDeviceName(device, holder2);

            holder2.room_name.setText(device.getRoomname());

            // The heat-pump row has two layouts. Null, empty or 0 power binds the closed data and
            // closed click handlers, and 1 binds the open ones, so the listeners change with the
            // state.
            DatapointBean heatPumpPowerDataPointBean = Tools.getHeatpumpPowerDataPointBean(device.getProtocolid()); //电源
            if (heatPumpPowerDataPointBean != null) {
                // The id is parsed at bind time, so a non-numeric datapoint id throws while the
                // row is being bound.
                int powerDpID = Integer.parseInt(heatPumpPowerDataPointBean.getId());
                Object heatPowerData = device.getDpDataByDpID(powerDpID);
                if (heatPowerData == null) {
                    setHeatPumpCloseData(holder2, device);
                    setHeatPumpCloseClick(holder2, device);
                } else if (heatPowerData.toString().equals("")) {
                    setHeatPumpCloseData(holder2, device);
                    setHeatPumpCloseClick(holder2, device);
                } else if ((int) Double.parseDouble(heatPowerData.toString()) == 0) {
                    setHeatPumpCloseData(holder2, device);
                    setHeatPumpCloseClick(holder2, device);
                } else if ((int) Double.parseDouble(heatPowerData.toString()) == 1) {
                    setHeatPumpOpenData(holder2, device);
                    setHeatPumpOpenClick(holder2, device);
                }
            }
            setLiXianImageState(device, holder2.she_bei_li_xian_image);
        } else if (itemViewType == 14) {//空开
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderAirSwitchjz holder2 = (ViewHolderAirSwitchjz) holder;
            // Air-switch rows are bound entirely by helpers: room and device name, total power,
            // on/off state, exception state and the row's click handling.
            setAirSwitchRoomName(device, holder2);

            setAirSwitchDeviceName(device, holder2);

            setAirSwitchTotalPower(device, holder2);

            setAirSwitchOpenState(device, holder2);

            setAirSwitchExceptionState(device, holder2);

            setAirSwitchItemClick(device, holder2);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);
        } else if (itemViewType == 15) {
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderMrdqlgCenterjz holder2 = (ViewHolderMrdqlgCenterjz) holder;
            // Data and listeners are bound by separate helpers for this and the remaining types.
            // Data must be set first if a listener reads what the data step shows.
            setMrdqlgCenterData(device, holder2);
            setMrdqlgCenterListener(device, holder2);
        } else if (itemViewType == 16) {
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderMrdqlgRoomjz holder2 = (ViewHolderMrdqlgRoomjz) holder;
            setMrdqlgRoomData(device, holder2);
            setMrdqlgRoomListener(device, holder2);
        } else if (itemViewType == 17) {//观影模式
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderCinemajz holder2 = (ViewHolderCinemajz) holder;
            // Cinema and camera rows only bind data, so any controls they have are not wired here.
            setCinemaData(device, holder2);
        } else if (itemViewType == 18) {//摄像头
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderCamerajz holder2 = (ViewHolderCamerajz) holder;
            setCameraData(device, holder2);
        } else if (itemViewType == 21) {//调色温灯
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderDimmingjz holder2 = (ViewHolderDimmingjz) holder;
            setDimmingColorTemperatureData(device, holder2);
            setDimmingColorTemperatureListener(device, holder2);
        } else if (itemViewType == 22) {//调色灯
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderDimmingjz holder2 = (ViewHolderDimmingjz) holder;
            setDimmingColorData(device, holder2);
            setDimmingColorListener(device, holder2);
        } else if (itemViewType == 23) {//空调
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderMrdqlgAirConditionerjz holder2 = (ViewHolderMrdqlgAirConditionerjz) holder;
            setMrdqlgAirConditionData(device, holder2);
            setMrdqlgAirConditionListener(device, holder2);
        } else if (itemViewType == 24) {//房间内空调
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderMrdqlgAirConditionerRoomjz holder2 = (ViewHolderMrdqlgAirConditionerRoomjz) holder;
            setMrdqlgAirConditionRoomData(device, holder2);
            setMrdqlgAirConditionRoomListener(device, holder2);
        }
    }

}
