/*
 * Feeds a RecyclerView with one card per device from ProjectListResponse, picking a layout and
 * holder from the device's type string and, for some types, its protocol id. getItemViewType turns
 * each device into a view-type number, onCreateViewHolder inflates the layout for that number, and
 * onBindViewHolder fills the card from the device's datapoint values and wires its controls. Most
 * controls put a command into the shared devdpmsgBean and queryDeviceData objects, turn it into
 * JSON with Gson, send it through MQClient, log a readable line through MQUtils and record the
 * device through setHistoryEquipmentDatabase. Datapoint ids come mostly from Tools lookups keyed
 * by protocol id, and a few come from datapoint names or the local database.
 */
package com.dalranix.second.menred.adapter.device;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.ViewHolderAirBox;
import com.dalranix.second.menred.holder.ViewHolderAirCondition;
import com.dalranix.second.menred.holder.ViewHolderAirSwitch;
import com.dalranix.second.menred.holder.ViewHolderCamera;
import com.dalranix.second.menred.holder.ViewHolderCinema;
import com.dalranix.second.menred.holder.ViewHolderCurtain;
import com.dalranix.second.menred.holder.ViewHolderDehumidifier;
import com.dalranix.second.menred.holder.ViewHolderDimming2;
import com.dalranix.second.menred.holder.ViewHolderDimming;
import com.dalranix.second.menred.holder.ViewHolderFreshAir;
import com.dalranix.second.menred.holder.ViewHolderHeatPump;
import com.dalranix.second.menred.holder.ViewHolderHeating;
import com.dalranix.second.menred.holder.ViewHolderLighting;
import com.dalranix.second.menred.holder.ViewHolderLock;
import com.dalranix.second.menred.holder.ViewHolderMrdqlgAirConditionerRoom;
import com.dalranix.second.menred.holder.ViewHolderMrdqlgAirConditioner;
import com.dalranix.second.menred.holder.ViewHolderMrdqlgCenter;
import com.dalranix.second.menred.holder.ViewHolderMrdqlgRoom;
import com.dalranix.second.menred.holder.ViewHolderMusic;
import com.dalranix.second.menred.holder.ViewHolderSecurity;
import com.dalranix.second.menred.holder.ViewHolderTripCurtain;
import com.dalranix.second.menred.MyApplication;
import java.text.DecimalFormat;
import java.util.List;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.SeekBar;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.MrdqlgKongTiaoActivity;
import com.dalranix.second.menred.ui.activity.MrdqlgRoomDetailsActivity3;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.util.MQUtils;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.custom.IndicatorSeekBar;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.util.SPUtils;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
/**
 * Besides the device list, the adapter's state is one pair of reusable command objects. Android
 * calls the click, touch and seek listeners below on the UI thread, and each handler overwrites
 * those objects just before turning them into JSON. A handler must therefore set dpid, devid and
 * data every time, because the objects still hold whatever the previous handler wrote, possibly
 * for another device.
 */
public class AllFunctionDeviceAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback through which the air-switch card passes its tapped device to the owner of the
     * adapter instead of sending a command itself. setAirSwitchItemClick is the only place that
     * calls it, and it passes the bound Device object.
     */
    public interface KongKaiListener {
        void mKongKaiClick(ProjectListResponse.Device device);
    }

    /**
     * Single command envelope shared by every sending handler in the adapter. Each send first
     * calls setDevdpmsg with devdpmsgBean and then serialises this whole object with gson, so the
     * JSON reflects only the most recent assignment.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    /**
     * Single payload holding device id, datapoint id and value, reused for every command. Senders
     * set all three fields before serialising because the object keeps the values left by
     * whichever handler ran last.
     */
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
    /**
     * Besides building commands, this instance also turns a whole device into JSON for the error
     * log when getItemViewType meets an unhandled type string.
     */
    public Gson gson = new Gson();
    private String TAG = "AllFunctionDeviceAdapter2";

    /**
     * The list passed to the constructor or setDataList is kept as given, with no copy. Every
     * lookup by adapter position, including the grid span lookup and the click handlers, reads
     * this reference when it runs.
     */
    List<ProjectListResponse.Device> dataList;

    /**
     * The constructor stores this without a null check. It is called only when the bottom view of
     * an air-switch card (view type 14) is tapped.
     */
    KongKaiListener kongKaiListener;

    /**
     * Examples: 23.46 formats as "23.5" and 0.5 as "0.5".
     */
    DecimalFormat df = new DecimalFormat("0.0");//保留一位小数


    /**
     * Localised labels read once in the constructor and reused by every bind, so binding does not
     * go to the resources for them. They hold the air-quality verdicts, brightness, arm states,
     * power and watt labels, heat-pump on/off text, and fallback room and device names.
     */
    private String cleanAir, goodAir, poorAir, brightness, haveBeenAbandoned, haveProtection, electricityManagement, waterSupply,
            watt, airSwitchState, bootUp, shutDown2, defaultRoom, unknownRoom, unknownDevice;


    /**
     * Used only to start the detail activities from the card-wide click. The intents carry
     * FLAG_ACTIVITY_NEW_TASK, so this can also be an application context.
     */
    public Context context;


    /**
     * Stores the list and listener as given and resolves all label strings from
     * MyApplication.context rather than from the context argument. MyApplication.context must
     * therefore already be set when the adapter is built, or these lookups throw.
     */
    public AllFunctionDeviceAdapter2(Context context, List<ProjectListResponse.Device> dataList, KongKaiListener kongKaiListener) {
        this.context = context;
        this.dataList = dataList;
        this.kongKaiListener = kongKaiListener;


        cleanAir = MyApplication.context.getString(R.string.cleanAir);
        goodAir = MyApplication.context.getString(R.string.goodAir);
        poorAir = MyApplication.context.getString(R.string.poorAir);
        brightness = MyApplication.context.getString(R.string.brightness);
        haveBeenAbandoned = MyApplication.context.getString(R.string.haveBeenAbandoned);
        haveProtection = MyApplication.context.getString(R.string.haveProtection);
        electricityManagement = MyApplication.context.getString(R.string.electricityManagement);
        waterSupply = MyApplication.context.getString(R.string.waterSupply);
        watt = MyApplication.context.getString(R.string.watt);
        airSwitchState = MyApplication.context.getString(R.string.airSwitchState);
        bootUp = MyApplication.context.getString(R.string.bootUp);
        shutDown2 = MyApplication.context.getString(R.string.shutDown2);
        defaultRoom = MyApplication.context.getString(R.string.defaultRoom);
        unknownRoom = MyApplication.context.getString(R.string.unknownRoom);
        unknownDevice = MyApplication.context.getString(R.string.unknownDevice);
    }

    /**
     * Maps each view-type number from getItemViewType to a layout and holder class. Types 9 and 10
     * share the air-box layout, and 21 and 22 share the dimming layout. Any other number,
     * including -1 for an unrecognised device, gets an empty placeholder View so RecyclerView
     * still receives a non-null holder. onBindViewHolder has no branch for those numbers, so the
     * placeholder only gets the card-wide click listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Every inflate passes attachToRoot as false because RecyclerView attaches the item view
        // to the list itself.
        if (i == 0) {
            View view = inflater.inflate(R.layout.device_fragment_kong_tiao, viewGroup, false);
            viewHolder = new ViewHolderAirCondition(view);
        } else if (i == 1) {
            View view = inflater.inflate(R.layout.device_fragment_di_nuan, viewGroup, false);
            viewHolder = new ViewHolderHeating(view);
        } else if (i == 2) {
            View view = inflater.inflate(R.layout.device_fragment_xin_feng, viewGroup, false);
            viewHolder = new ViewHolderFreshAir(view);
        } else if (i == 3) {
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag2, viewGroup, false);
            viewHolder = new ViewHolderDimming2(view);
        } else if (i == 4) {
            View view = inflater.inflate(R.layout.device_fragment_deng_guang, viewGroup, false);
            viewHolder = new ViewHolderLighting(view);
        } else if (i == 5) {
            View view = inflater.inflate(R.layout.device_fragment_xing_cheng_chuang_lian, viewGroup, false);
            viewHolder = new ViewHolderTripCurtain(view);
        } else if (i == 6) {
            View view = inflater.inflate(R.layout.device_fragment_chuang_lian, viewGroup, false);
            viewHolder = new ViewHolderCurtain(view);
        } else if (i == 7) {
            View view = inflater.inflate(R.layout.device_fragment_men_suo, viewGroup, false);
            viewHolder = new ViewHolderLock(view);
        } else if (i == 8) {
            View view = inflater.inflate(R.layout.device_fragment_yin_yue, viewGroup, false);
            viewHolder = new ViewHolderMusic(view);
        } else if (i == 9) {
            // Types 9 and 10 build the same holder on the same layout, and onBindViewHolder binds
            // them with identical code.
            View view = inflater.inflate(R.layout.device_fragment_air_box, viewGroup, false);
            viewHolder = new ViewHolderAirBox(view);
        } else if (i == 10) {
            View view = inflater.inflate(R.layout.device_fragment_air_box, viewGroup, false);
            viewHolder = new ViewHolderAirBox(view);
        } else if (i == 11) {
            View view = inflater.inflate(R.layout.device_fragment_an_fang, viewGroup, false);
            viewHolder = new ViewHolderSecurity(view);
        } else if (i == 12) {
            View view = inflater.inflate(R.layout.device_fragment_chu_shi, viewGroup, false);
            viewHolder = new ViewHolderDehumidifier(view);
        } else if (i == 13) {
            View view = inflater.inflate(R.layout.device_fragment_heat_pump, viewGroup, false);
            viewHolder = new ViewHolderHeatPump(view);
        } else if (i == 14) {
            View view = inflater.inflate(R.layout.device_fragment_air_switch, viewGroup, false);
            viewHolder = new ViewHolderAirSwitch(view);
        } else if (i == 15) {
            // Types 15 and 16 are mrdqlg and mrdqlgroom devices with protocols other than 150 and
            // 151. Those two protocols use the air-conditioner layouts for types 23 and 24
            // instead.
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_center, viewGroup, false);
            viewHolder = new ViewHolderMrdqlgCenter(view);
        } else if (i == 16) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_room, viewGroup, false);
            viewHolder = new ViewHolderMrdqlgRoom(view);
        } else if (i == 17) {
            View view = inflater.inflate(R.layout.device_fragment_cinema, viewGroup, false);
            viewHolder = new ViewHolderCinema(view);
        } else if (i == 18) {
            View view = inflater.inflate(R.layout.device_fragment_camera, viewGroup, false);
            viewHolder = new ViewHolderCamera(view);
        } else if (i == 21) {
            // Types 21 and 22 share this dimming layout and holder. Type 3 uses the separate
            // tiao_gunag2 layout with ViewHolderDimming2.
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag, viewGroup, false);
            viewHolder = new ViewHolderDimming(view);
        } else if (i == 22) {
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag, viewGroup, false);
            viewHolder = new ViewHolderDimming(view);
        } else if (i == 23) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_air_conditioner, viewGroup, false);
            viewHolder = new ViewHolderMrdqlgAirConditioner(view);
        } else if (i == 24) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_air_conditioner_room, viewGroup, false);
            viewHolder = new ViewHolderMrdqlgAirConditionerRoom(view);
        } else {
            Log.e("ViewHolder为空", "-----");
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
            // bare View gives RecyclerView something to lay out for a row it cannot classify.
            viewHolder = new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {};
        }
        return viewHolder;
    }

    /**
     * Sets a card-wide click listener first, then fills the card for the view type returned by
     * getItemViewType. Each branch casts holder to the class that onCreateViewHolder creates for
     * the same number, so the two methods must keep the same number-to-holder mapping or the cast
     * throws ClassCastException. Holders are recycled between rows, so a view a branch does not
     * set keeps whatever an earlier bind left in it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Opens a detail screen for the tapped card. Protocols 150 and 151 pass the whole Device
        // plus its id to their own activities, and any other protocol opens RoomDetailsActivity
        // with the floor id, room id and device type. Each branch then records the device in the
        // history table. The Device is read from dataList when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectListResponse.Device device = dataList.get(position);
                // A null list entry makes the tap do nothing at all: no activity and no history
                // record.
                if (device != null) {
                    int protocolid = device.getProtocolid();
                    if (protocolid == 150) {//空调
                        Intent intent = new Intent(context, MrdqlgKongTiaoActivity.class);
                        intent.putExtra("Device", device);
                        intent.putExtra("DeviceID", device.getDeviceid());
                        // startActivity needs FLAG_ACTIVITY_NEW_TASK when context is not an
                        // Activity; with an Activity context the flag still starts a task-level
                        // launch.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // The history name joins floor, room and device name with no separator.
                        // For example "1F", "Kitchen" and "Lamp" give "1FKitchenLamp". Every call
                        // to setHistoryEquipmentDatabase in this adapter builds the name this way.
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    } else if (protocolid == 151) {//房间详情
                        Intent intent = new Intent(context, MrdqlgRoomDetailsActivity3.class);
                        intent.putExtra("Device", device);
                        intent.putExtra("DeviceID", device.getDeviceid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    } else {
                        Intent intent = new Intent(context, RoomDetailsActivity.class);
                        intent.putExtra("FloorInnerID", device.getNewfloorid());
                        intent.putExtra("RoomInnerID", device.getNewroomid());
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
        // Type 0 card: six-character name, room, power look, ambient temperature in whole degrees,
        // the offline icon, and a bottom toggle.
        if (itemViewType == 0) {//空调
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            final ViewHolderAirCondition holder2 = (ViewHolderAirCondition) holder;
            // Only protocol 6 changes the icon. Other protocols keep whatever image_device already
            // shows, either the layout default or the image from a previous bind of this holder.
            if (device.getProtocolid() == 6) {
                holder2.image_device.setImageResource(R.mipmap.blue428);
            }

            setAirconditionDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setAirConditionOpenState(holder2, device);

            setAirConditionEnvironmentTemperature(holder2, device);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            // Reads the power value again when tapped, not when bound. An empty value or 0 sends
            // 1, 1 sends 0, and any other number sends nothing but still records history. If the
            // protocol has no power datapoint or the value is null, nothing is sent or recorded.
            // For example, a stored "1.0" parses to 1 and sends 0.
            holder2.bottomView.setOnClickListener(new View.OnClickListener() {//设备底部开关点击事件
                @Override
                public void onClick(View v) {
                    DatapointBean kongTiaoPowerDataPointBean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
                    if (kongTiaoPowerDataPointBean != null) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric datapoint
                        // id, and nothing in this handler catches it.
                        int dpID = Integer.parseInt(kongTiaoPowerDataPointBean.getId());
                        Object data = device.getDpDataByDpID(dpID);
                        if (data != null) {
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
            // Type 1 uses the same toggle rule as type 0. For the click it looks up the power
            // datapoint with the local getHeatingPowerDataPointBean database query, which matches
            // the tags power or fhpower. The displayed state comes from the Tools heating lookup
            // instead.
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            final ViewHolderHeating holder2 = (ViewHolderHeating) holder;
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
            // Type 2 shows air quality from the datapoint named airquality. 0, 1 and 2 pick the
            // clean, good and poor labels. Empty, null or any other value blanks the text. The
            // colour is set on every path because a recycled holder would otherwise keep the
            // previous row's colour.
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            final ViewHolderFreshAir holder2 = (ViewHolderFreshAir) holder;
            if (device.getProtocolid() == 6) {
                holder2.image_device.setImageResource(R.mipmap.blue428);
            }
            setFreshAirDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setFreshAirOpenState(holder2, device);//开闭状态

            int user_data_quality_dpID = device.getDpIDByDpName("airquality"); //空气质量
            Object fresh_air_data_quality_data = device.getDpDataByDpID(user_data_quality_dpID);
            if (fresh_air_data_quality_data != null) {
                if (fresh_air_data_quality_data.toString().equals("")) {
                    holder2.mParam.setText("");
                    holder2.mParam.setTextColor(Color.parseColor("#68a536"));
                } else if ((int) Double.parseDouble(fresh_air_data_quality_data.toString()) == 0) {
                    holder2.mParam.setText(cleanAir);
                    holder2.mParam.setTextColor(Color.parseColor("#68a536"));
                } else if ((int) Double.parseDouble(fresh_air_data_quality_data.toString()) == 1) {
                    holder2.mParam.setText(goodAir);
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

            // Sends the same values as the other toggles: empty or 0 sends 1, and 1 sends 0. The
            // power datapoint comes from getFreshAirPowerDataPointBean, which matches the tags
            // power or fvpower. History is recorded whenever the value is non-null.
            holder2.bottomView.setOnClickListener(new View.OnClickListener() {//底部开关按钮监听事件
                @Override
                public void onClick(View v) {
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
            // Type 3 is a dimmable light. Power state and brightness come from Tools lookups keyed
            // by protocol. The bottom view uses the same toggle rule as the other cards, and a
            // seek bar sends brightness.
            ProjectListResponse.Device device = dataList.get(position);
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final int deviceid = device.getDeviceid();

            final ViewHolderDimming2 holder2 = (ViewHolderDimming2) holder;
            holder2.mDeviceName.setText(device.getName());

            holder2.mRoomName.setText(device.getRoomname());

            setLightingPower(device, holder2);

            setLightingBrightness(device, holder2);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            holder2.mBottomView.setOnClickListener(new View.OnClickListener() {//底部开关按钮监听事件
                @Override
                public void onClick(View v) {
                    // Re-read on every tap, so the datapoint follows the device's current protocol
                    // rather than the protocol seen at bind time.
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

            // Only onStopTrackingTouch sends anything, so a drag produces one command when the
            // finger lifts, not one per progress step.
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
                    // The brightness datapoint id is the literal 289 for every protocol here.
                    // Types 21 and 22 look theirs up through
                    // Tools.getLightingBrightnessDataPointBean.
                    devdpmsgBean.setDpid(289);
                    devdpmsgBean.setData(progress);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    String content = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.dimming), deviceid);
                    MQUtils.getInstance().sendMessage(content);
                    setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (itemViewType == 4) {//灯光 加开关
            // Type 4 is an on/off light without a seek bar. It covers lighting protocols outside
            // the six that getItemViewType checks for dimming, and it binds through the
            // ViewHolderLighting overload of setLightingPower.
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();

            final ViewHolderLighting holder2 = (ViewHolderLighting) holder;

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
            // Type 5 is reached only for curtain protocol 277. It highlights one of three buttons
            // from the Tools curtain power datapoint, shows the position percentage from the
            // datapoint named bldlnr, and sends commands from the buttons and the slider.
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final ViewHolderTripCurtain viewHolderXingChengChuangLian = (ViewHolderTripCurtain) holder;
            viewHolderXingChengChuangLian.mDeviceName.setText(device.getName());

            viewHolderXingChengChuangLian.mRoomName.setText(device.getRoomname());

            if (device != null) {
                DatapointBean chuangLianPowerDataPointBean = Tools.getCurtainPowerDataPointBean(device.getProtocolid());
                if (chuangLianPowerDataPointBean != null) {
                    String chuangLianDpID = chuangLianPowerDataPointBean.getId();
                    // An empty id string skips the block instead of reaching Integer.parseInt,
                    // which would throw on it.
                    if (chuangLianDpID != null && chuangLianDpID.length() > 0) {
                        Object chuangLianData = device.getDpDataByDpID(Integer.parseInt(chuangLianDpID));
                        if (chuangLianData != null && !chuangLianData.toString().equals("")) {
                            // Value 1 highlights kai_parent, 0 highlights ting_parent, and 2
                            // highlights he_parent. The chosen button gets white text, the shape26
                            // background and a selected image, and the other two get grey text and
                            // shape29. Any other value is only logged, so the buttons keep the
                            // previous highlight.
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
                                Log.e(getClass().getSimpleName() + "protocolid-277", chuangLianData.toString());
                            }
                        }
                    }

                }
            }

            // dpid is captured here and reused by the seek bar listener below, so the slider
            // writes back to the same datapoint the percentage label reads.
            final int dpid = device.getDpIDByDpName("bldlnr");
            Object data = device.getDpDataByDpID(dpid);
            if (data != null) {
                // data.equals("") holds only for an empty String value. In that case the label
                // shows "0%" and the seek bar is left alone. A value such as "45.0" shows "45%"
                // and moves the bar to 45.
                if (data.equals("")) {
                    viewHolderXingChengChuangLian.curtain_progress.setText("0%");
                } else {
                    viewHolderXingChengChuangLian.curtain_progress.setText((int) Double.parseDouble(data.toString()) + "%");
                    viewHolderXingChengChuangLian.mSeekBar.setProgress((int) Double.parseDouble(data.toString()));
                }
            }

            setLiXianImageState(device, viewHolderXingChengChuangLian.she_bei_li_xian_image);

            // Press feedback: alpha drops to 0.7 on ACTION_DOWN and returns to 1 on ACTION_UP.
            // Returning false leaves the event unconsumed, so the click listener set below on the
            // same view still fires.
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

            // Sends 1 to the blind3 datapoint, or to blind2 when getDpIDByDpName returns -1 for
            // blind3. The command ignores the current state, so repeated taps send the same value
            // again.
            viewHolderXingChengChuangLian.kai_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int parentDpID = device.getDpIDByDpName("blind3");

                    if (parentDpID == -1) {
                        parentDpID = device.getDpIDByDpName("blind2");
                    }

                    //发消息
                    devdpmsgBean.setDpid(parentDpID);
                    devdpmsgBean.setDevid(deviceid);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//发开MQ
                    String content = MQUtils.getInstance().getMQMessageContent("开", device.getFloorname(), device.getRoomname(), device.getName(), MyApplication.context.getString(R.string.curtain), deviceid);
                    MQUtils.getInstance().sendMessage(content);
                    setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

            // Uses the same blind3-then-blind2 lookup as the kai button and sends 0.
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

            // Uses the same lookup and sends 2. The 1, 0 and 2 sent by the kai, ting and he
            // buttons follow the same numbering the highlight block reads back.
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

            // Sends the final progress, once per drag, to the bldlnr datapoint captured as dpid at
            // bind time.
            viewHolderXingChengChuangLian.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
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
            // Type 6 covers every curtain protocol except 277. setCurtainPower draws the state,
            // and all three buttons write to the single Tools curtain power datapoint, sending 1,
            // 0 or 2 without reading the current value.
            ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();

            final ViewHolderCurtain viewHolderChuangLian = (ViewHolderCurtain) holder;

            viewHolderChuangLian.mRoomName.setText(device.getRoomname());

            viewHolderChuangLian.mDeviceName.setText(device.getName());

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

            // If the protocol has no curtain power datapoint, the tap sends nothing and records no
            // history. The ting and he buttons below follow the same rule.
            viewHolderChuangLian.kai_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // Type 7 has no controls of its own; only the card-wide click applies. The parameter
            // shows the electricity value with a percent sign, for example 80 shows "80%", and it
            // is blank when the value is null.
            ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderLock holder2 = (ViewHolderLock) holder;

            setLockDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            if (device.getElectricity() != null) {
                holder2.mParam.setText(device.getElectricity() + "%");
            } else {
                holder2.mParam.setText("");
            }

            setLiXianImageState(device, holder2.she_bei_li_xian_image);
        } else if (itemViewType == 8) {//背景音乐
            // Type 8 shows the play-state icon and the song name. The bottom area cycles playback
            // through the Tools play-state datapoint.
            final ProjectListResponse.Device device = dataList.get(position);
            final int deviceid = device.getDeviceid();
            final List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();

            final ViewHolderMusic holder2 = (ViewHolderMusic) holder;

            setMusicDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setPlayStateImage(device, holder2);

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

            // A play state of 0 or 2, or an empty value, sends 1, and state 1 sends 2. Unlike most
            // toggles here, history is recorded whenever the play-state datapoint exists, even
            // when its value is null and nothing was sent.
            holder2.bottom.setOnClickListener(new View.OnClickListener() {//控制设备底部区域按钮监听
                @Override
                public void onClick(View v) {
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
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            });
        } else if (itemViewType == 9) {//空气传感器
            // Types 9 and 10 bind identically: name, room, one air-quality verdict from
            // setKongQiZhiLiang, and the offline icon. These cards have no control of their own.
            final ProjectListResponse.Device device = dataList.get(position);
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final ViewHolderAirBox holder2 = (ViewHolderAirBox) holder;
            setAirBoxDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setKongQiZhiLiang(holder2.mParam, device);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);
        } else if (itemViewType == 10) {
            final ProjectListResponse.Device device = dataList.get(position);
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final ViewHolderAirBox holder2 = (ViewHolderAirBox) holder;
            setAirBoxDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setKongQiZhiLiang(holder2.mParam, device);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);
        } else if (itemViewType == 11) {//安防
            // Type 11 picks an icon by protocol id, shows the arm state read from datapoint 9001
            // in the raw dp list, and toggles that state from the bottom view.
            ProjectListResponse.Device device = dataList.get(position);
            final List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final int deviceid = device.getDeviceid();

            final ViewHolderSecurity holder2 = (ViewHolderSecurity) holder;

            setSecurityDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            int protocolid = device.getProtocolid();//协议ID

            // Protocols without a case leave image_device2 as it was, whether that is the layout
            // default or the image from a previous bind.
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

            // getDataFromDpList returns "" when the list is null or has no entry for 9001, so
            // bufang is null only when that entry's own data is null. It is final because the
            // click listener below uses this value from bind time and does not read the device
            // again.
            final Object bufang = getDataFromDpList(9001, deviceDpList); //布防

            // Values 0 and 1 each set the text, background, name colour and icon. An empty value
            // or any other number changes none of them.
            if (bufang != null && !bufang.toString().equals("")) {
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

            // The decision uses bufang as read at bind time: empty or 0 sends 1, and 1 sends 0.
            // History is recorded on every tap, including when bufang is null and nothing was
            // sent.
            holder2.bottmView.setOnClickListener(new View.OnClickListener() {//底部开关点击事件
                @Override
                public void onClick(View v) {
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
                    setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (itemViewType == 12) {//除湿机
            // Type 12 shows power and humidity and uses the standard toggle. History is recorded
            // whenever the power datapoint exists, even when its value is null.
            final ProjectListResponse.Device device = dataList.get(position);
            List<ProjectListResponse.DPBean> deviceDpList = device.getDplist();
            final int deviceid = device.getDeviceid();
            final ViewHolderDehumidifier holder2 = (ViewHolderDehumidifier) holder;
            setDehumiDeviceName(device, holder2);

            holder2.mRoomName.setText(device.getRoomname());

            setDehumiPower(device, holder2);

            setDehumiShiDu(device, holder2);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);

            holder2.bottomView.setOnClickListener(new View.OnClickListener() {//底部开关点击事件
                @Override
                public void onClick(View v) {

                    // The datapoint comes from the same Tools dehumidifier lookup that
                    // setDehumiPower uses for display, so the tap and the drawn state read one
                    // value.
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
            // Type 13 picks both the card look and the click listener from the power value at bind
            // time: null, empty or 0 counts as off, and 1 counts as on. Any other value sets
            // neither, so the holder keeps the look and listener from its last bind.
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderHeatPump holder2 = (ViewHolderHeatPump) holder;
            setHeatHumpDeviceName(device, holder2);

            holder2.room_name.setText(device.getRoomname());

            // The display reads the Tools heat-pump power datapoint. The click handlers instead
            // address the datapoint named power through getDpIDByDpName.
            DatapointBean heatPumpPowerDataPointBean = Tools.getHeatpumpPowerDataPointBean(device.getProtocolid()); //电源
            if (heatPumpPowerDataPointBean != null) {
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
            // Type 14 shows total power, on/off look and exception state.
            // setAirSwitchExceptionState runs after setAirSwitchOpenState, so in exception state 1
            // the bottom view is hidden whatever its background. A tap is handed to
            // kongKaiListener instead of sending a command.
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderAirSwitch holder2 = (ViewHolderAirSwitch) holder;
            setAirSwitchRoomName(device, holder2);

            setAirSwitchDeviceName(device, holder2);

            setAirSwitchTotalPower(device, holder2);

            setAirSwitchOpenState(device, holder2);

            setAirSwitchExceptionState(device, holder2);

            setAirSwitchItemClick(device, holder2);

            setLiXianImageState(device, holder2.she_bei_li_xian_image);
        } else if (itemViewType == 15) {
            // Types 15 and 16 bind through pairs of helpers: a Data method fills the views and a
            // Listener method attaches the bottom toggle.
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderMrdqlgCenter holder2 = (ViewHolderMrdqlgCenter) holder;
            setMrdqlgCenterData(device, holder2);
            setMrdqlgCenterListener(device, holder2);
        } else if (itemViewType == 16) {
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderMrdqlgRoom holder2 = (ViewHolderMrdqlgRoom) holder;
            setMrdqlgRoomData(device, holder2);
            setMrdqlgRoomListener(device, holder2);
        } else if (itemViewType == 17) {//观影模式
            // Cinema and camera cards only show name, room and offline state, and the camera card
            // also shows a protocol-specific icon. Their taps go through the card-wide click only.
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderCinema holder2 = (ViewHolderCinema) holder;
            setCinemaData(device, holder2);
        } else if (itemViewType == 18) {//摄像头
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderCamera holder2 = (ViewHolderCamera) holder;
            setCameraData(device, holder2);
        } else if (itemViewType == 21) {//调色温灯
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderDimming holder2 = (ViewHolderDimming) holder;
            setDimmingColorTemperatureData(device, holder2);
            setDimmingColorTemperatureListener(device, holder2);
        } else if (itemViewType == 22) {//调色灯
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderDimming holder2 = (ViewHolderDimming) holder;
            setDimmingColorData(device, holder2);
            setDimmingColorListener(device, holder2);
        } else if (itemViewType == 23) {//空调
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderMrdqlgAirConditioner holder2 = (ViewHolderMrdqlgAirConditioner) holder;
            setMrdqlgAirConditionData(device, holder2);
            setMrdqlgAirConditionListener(device, holder2);
        } else if (itemViewType == 24) {//房间内空调
            final ProjectListResponse.Device device = dataList.get(position);
            final ViewHolderMrdqlgAirConditionerRoom holder2 = (ViewHolderMrdqlgAirConditionerRoom) holder;
            setMrdqlgAirConditionRoomData(device, holder2);
            setMrdqlgAirConditionRoomListener(device, holder2);
        }
    }

    // 空调
    private void setMrdqlgAirConditionListener(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner mrdqlgAirConditionerjz) {
        // Toggles power on the Tools mrdqlg center power datapoint: a stored 0 sends 1 and 1 sends
        // 0. An empty or null value sends and records nothing, unlike the older toggles that treat
        // empty as off. Any other number records history without sending.
        mrdqlgAirConditionerjz.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatapointBean datapointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
                if (datapointBean == null) {
                    return;
                }
                int devId = device.getDeviceid();
                int dpId = Integer.parseInt(datapointBean.getId());
                Object params = device.getDpDataByDpID(dpId);

                int data;
                // Requiring a non-empty value means a device whose power value has not arrived yet
                // cannot be switched from this card.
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

    /**
     * Fills the type 23 card. The datapoint helpers return quietly when their datapoint or value
     * is missing, so missing data leaves that view as it was.
     */
    private void setMrdqlgAirConditionData(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner mrdqlgAirConditionerjz) {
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
     * Mode 1 shows mrdqlg_zhi_leng, 2 shows mrdqlg_zhi_re, 3 shows mrdqlg_fresh_air, 4 shows
     * mrdqlg_dehumidify, and any other number falls back to mrdqlg_zhi_leng. Visibility is never
     * changed here, and an empty value leaves the previous image.
     */
    private void setMrdqlgAirConditionModeImage(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner mrdqlgAirConditionerjz) {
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

    /**
     * Parses the value as a double and formats it with df followed by the datapoint's unit, so 21
     * becomes "21.0" plus the unit. mParam is not cleared first, so a missing datapoint or value
     * keeps the previous text; the type 24 helper clears first.
     */
    private void setMrdqlgAirConditionRoomTemp(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner mrdqlgAirConditionerjz) {
        if (device == null || mrdqlgAirConditionerjz == null) return;

        DatapointBean datapointBean = Tools.getMrdqlgCenterTempDataPointBean(device.getProtocolid());
        if (datapointBean == null) return;

        Object params = device.getDpDataByDpID(Integer.parseInt(datapointBean.getId()));
        String tempString;
        double temp;
        if (params != null && params.toString().length() > 0) {
            temp = Double.parseDouble(params.toString());
            if (temp == 0) {
                tempString = "0.0" + datapointBean.getUnit();
            } else {
                tempString = df.format(temp) + datapointBean.getUnit();
            }
            mrdqlgAirConditionerjz.mParam.setText(tempString);
        }
    }

    /**
     * 0 selects the shape28 background and every other number shape27, so a value such as 2 looks
     * the same as 1. A missing or empty value leaves the background unchanged.
     */
    private void setMrdqlgAirConditionOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner mrdqlgAirConditionerjz) {
        if (device == null || mrdqlgAirConditionerjz == null) return;

        DatapointBean datapointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
        if (datapointBean == null) return;

        Object params = device.getDpDataByDpID(Integer.parseInt(datapointBean.getId()));
        int state;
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

    /**
     * Shows at most four characters; a six-character name keeps its first four, while most other
     * cards allow six. A null name shows the unknownDevice label.
     */
    private void setMrdqlgAirConditionDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner mrdqlgAirConditionerjz) {
        if (device == null || mrdqlgAirConditionerjz == null) return;

        String deviceName = device.getName();
        if (deviceName != null) {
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

    /**
     * A room name containing the literal 默认 is shown blank. A null name shows unknownRoom, and any
     * other name is shown as it is.
     */
    private void setMrdqlgAirConditionRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner mrdqlgAirConditionerjz) {
        if (device == null || mrdqlgAirConditionerjz == null) return;

        String roomName = device.getRoomname();
        if (roomName != null) {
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
    private void setMrdqlgAirConditionRoomListener(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom mrdqlgAirConditionerRoomjz) {
        // Same toggle rule as the type 23 listener: 0 sends 1, 1 sends 0, and empty or null does
        // nothing. It uses the Tools mrdqlg room power datapoint instead.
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

    /**
     * Fills the type 24 card. Power look, temperature and run-state image each come from a Tools
     * mrdqlg room datapoint.
     */
    private void setMrdqlgAirConditionRoomData(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom mrdqlgAirConditionerRoomjz) {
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
     * There is no default-room blanking here, unlike the type 23 card. A null name shows
     * unknownRoom and an empty one shows as empty.
     */
    private void setMrdqlgAirConditionRoomRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom mrdqlgAirConditionerRoomjz) {
        if (device == null || mrdqlgAirConditionerRoomjz == null) return;

        String roomName = device.getRoomname();
        if (roomName != null) {
            mrdqlgAirConditionerRoomjz.mRoomName.setText(roomName);
        } else {
            mrdqlgAirConditionerRoomjz.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * Same four-character cut as the type 23 name helper, with unknownDevice for a null name.
     */
    private void setMrdqlgAirConditionRoomDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom mrdqlgAirConditionerRoomjz) {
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

    /**
     * 0 selects shape28 and every other number shape27. A missing or empty value leaves the
     * background unchanged.
     */
    private void setMrdqlgAirConditionRoomOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom mrdqlgAirConditionerRoomjz) {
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

    private void setMrdqlgAirConditionRoomTemperature(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom mrdqlgAirConditionerRoomjz) {
        if (device == null || mrdqlgAirConditionerRoomjz == null) return;
        // Cleared before any lookup, so a missing datapoint or empty value leaves the text blank
        // instead of a value from a recycled row. Otherwise the format matches the type 23 helper,
        // for example 22 shows "22.0" plus the unit.
        mrdqlgAirConditionerRoomjz.mParam.setText("");

        DatapointBean datapointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
        if (datapointBean == null) return;

        Object params = device.getDpDataByDpID(Integer.parseInt(datapointBean.getId()));
        String tempString;
        double temp;
        if (params != null && params.toString().length() > 0) {
            temp = Double.parseDouble(params.toString());
            if (temp == 0) {
                tempString = "0.0" + datapointBean.getUnit();
            } else {
                tempString = df.format(temp) + datapointBean.getUnit();
            }
            mrdqlgAirConditionerRoomjz.mParam.setText(tempString);
        }
    }

    /**
     * Run status 0 hides the image, 1 shows it with mrdqlg_zhi_leng and 2 with mrdqlg_zhi_re. Any
     * other value leaves visibility and image as they were.
     */
    private void setMrdqlgAirConditionRoomRunStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom mrdqlgAirConditionerRoomjz) {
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
    private void setHeatingRoomName(ProjectListResponse.Device device, ViewHolderHeating heatingjz) {
        // Null or empty room names show unknownRoom. The checks on mRoomName keep a holder whose
        // mRoomName is null from throwing.
        if (device == null || heatingjz == null) return;

        String roomName = device.getRoomname();
        if (roomName != null && roomName.length() > 0) {
            if (heatingjz.mRoomName != null) {
                heatingjz.mRoomName.setText(roomName);
            }
        } else {
            if (heatingjz.mRoomName != null) {
                heatingjz.mRoomName.setText(unknownRoom);
            }
        }
    }

    /**
     * Binds the type 22 controls. The bottom tap reads the Tools lighting power value again: empty
     * or 0 sends 1, 1 sends 0, and history is recorded whenever the value is non-null. The seek
     * bar sends its final progress to the Tools brightness datapoint. A null device attaches no
     * listeners, so the views keep any they had.
     */
    private void setDimmingColorListener(final ProjectListResponse.Device device, ViewHolderDimming viewHolder) {
        if (device != null) {
            final int devid = device.getDeviceid();
            viewHolder.mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatapointBean dataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                    if (dataPointBean != null){
                        String dpid = dataPointBean.getId();
                        if (dpid != null){
                            int id = Integer.parseInt(dpid);
                            Object obj = device.getDpDataByDpID(id);
                            if (obj != null){
                                if (obj.toString().equals("")){
                                    devdpmsgBean.setDpid(id);
                                    devdpmsgBean.setDevid(devid);
                                    devdpmsgBean.setData(1);
                                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                    String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                            MyApplication.context.getString(R.string.open),
                                            device.getFloorname(), device.getRoomname(),
                                            device.getName(),
                                            MyApplication.context.getString(R.string.dimming), devid);
                                    MQUtils.getInstance().sendMessage(mqMessageContent);
                                }else {
                                    int isOpen = (int) Double.parseDouble(obj.toString());
                                    if (isOpen == 0){//灯是关的，就开灯；
                                        devdpmsgBean.setDpid(id);
                                        devdpmsgBean.setDevid(devid);
                                        devdpmsgBean.setData(1);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                                MyApplication.context.getString(R.string.open),
                                                device.getFloorname(), device.getRoomname(),
                                                device.getName(),
                                                MyApplication.context.getString(R.string.dimming), devid);
                                        MQUtils.getInstance().sendMessage(mqMessageContent);
                                    }else if (isOpen == 1){//灯是开的，就关灯；
                                        devdpmsgBean.setDpid(id);
                                        devdpmsgBean.setDevid(devid);
                                        devdpmsgBean.setData(0);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                                MyApplication.context.getString(R.string.close),
                                                device.getFloorname(), device.getRoomname(),
                                                device.getName(),
                                                MyApplication.context.getString(R.string.dimming), devid);
                                        MQUtils.getInstance().sendMessage(mqMessageContent);
                                    }
                                }
                                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                            }
                        }
                    }
                }
            });
            // IndicatorSeekBar's listener has an onProgressChanged with a float argument. Only
            // onStopTrackingTouch acts, once per drag.
            viewHolder.mSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    DatapointBean dataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
                    if (dataPointBean != null){
                        String dpid = dataPointBean.getId();
                        if (dpid != null){
                            int id = Integer.parseInt(dpid);
                            // The progress is sent unscaled as the datapoint value, for example 63
                            // on the bar sends 63.
                            int progress = seekBar.getProgress();
                            devdpmsgBean.setDevid(devid);
                            devdpmsgBean.setDpid(id);
                            devdpmsgBean.setData(progress);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            String mqMessageContent = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(),
                                    device.getName(),
                                    MyApplication.context.getString(R.string.dimming), devid);
                            MQUtils.getInstance().sendMessage(mqMessageContent);
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            });
        }
    }

    /**
     * Same body as setDimmingColorTemperatureData; type 22 binds through it.
     */
    private void setDimmingColorData(ProjectListResponse.Device device, ViewHolderDimming viewHolder) {
        setDimmingColorTemperatureDeviceName(device, viewHolder);
        setDimmingColorTemperatureRoomName(device, viewHolder);
        setDimmingColorTemperatureOpenState(device, viewHolder);
        setDimmingColorTemperatureBrightness(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * Same body as setDimmingColorListener, attached for type 21.
     */
    private void setDimmingColorTemperatureListener(final ProjectListResponse.Device device, ViewHolderDimming viewHolder) {
        if (device != null) {
            final int devid = device.getDeviceid();
            viewHolder.mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatapointBean dataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                    if (dataPointBean != null){
                        String dpid = dataPointBean.getId();
                        if (dpid != null){
                            int id = Integer.parseInt(dpid);
                            Object obj = device.getDpDataByDpID(id);
                            if (obj != null){
                                if (obj.toString().equals("")){
                                    devdpmsgBean.setDpid(id);
                                    devdpmsgBean.setDevid(devid);
                                    devdpmsgBean.setData(1);
                                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                    String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                            MyApplication.context.getString(R.string.open),
                                            device.getFloorname(), device.getRoomname(),
                                            device.getName(),
                                            MyApplication.context.getString(R.string.dimming), devid);
                                    MQUtils.getInstance().sendMessage(mqMessageContent);
                                }else {
                                    int isOpen = (int) Double.parseDouble(obj.toString());
                                    if (isOpen == 0){//灯是关的，就开灯；
                                        devdpmsgBean.setDpid(id);
                                        devdpmsgBean.setDevid(devid);
                                        devdpmsgBean.setData(1);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                                MyApplication.context.getString(R.string.open),
                                                device.getFloorname(), device.getRoomname(),
                                                device.getName(),
                                                MyApplication.context.getString(R.string.dimming), devid);
                                        MQUtils.getInstance().sendMessage(mqMessageContent);
                                    }else if (isOpen == 1){//灯是开的，就关灯；
                                        devdpmsgBean.setDpid(id);
                                        devdpmsgBean.setDevid(devid);
                                        devdpmsgBean.setData(0);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                        String mqMessageContent = MQUtils.getInstance().getMQMessageContent(
                                                MyApplication.context.getString(R.string.close),
                                                device.getFloorname(), device.getRoomname(),
                                                device.getName(),
                                                MyApplication.context.getString(R.string.dimming), devid);
                                        MQUtils.getInstance().sendMessage(mqMessageContent);
                                    }
                                }
                                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                            }
                        }
                    }
                }
            });
            viewHolder.mSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    DatapointBean dataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
                    if (dataPointBean != null){
                        String dpid = dataPointBean.getId();
                        if (dpid != null){
                            int id = Integer.parseInt(dpid);
                            int progress = seekBar.getProgress();
                            devdpmsgBean.setDevid(devid);
                            devdpmsgBean.setDpid(id);
                            devdpmsgBean.setData(progress);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            String mqMessageContent = MQUtils.getInstance().getMQMessageContent("滑动", device.getFloorname(), device.getRoomname(),
                                    device.getName(),
                                    MyApplication.context.getString(R.string.dimming), devid);
                            MQUtils.getInstance().sendMessage(mqMessageContent);
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds type 21 through the shared name, room, open-state and brightness helpers, then sets
     * the offline icon.
     */
    private void setDimmingColorTemperatureData(ProjectListResponse.Device device, ViewHolderDimming viewHolder) {
        setDimmingColorTemperatureDeviceName(device, viewHolder);
        setDimmingColorTemperatureRoomName(device, viewHolder);
        setDimmingColorTemperatureOpenState(device, viewHolder);
        setDimmingColorTemperatureBrightness(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * An empty brightness value shows the brightness label followed by ":0" and sets the bar to 0.
     * A value such as "63.8" shows "63%" and sets progress 63. A null value, null id or missing
     * datapoint leaves both views unchanged.
     */
    private void setDimmingColorTemperatureBrightness(ProjectListResponse.Device device, ViewHolderDimming viewHolder) {
        if (device != null) {
            DatapointBean dataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            if (dataPointBean != null){
                String dpid = dataPointBean.getId();
                if (dpid != null){
                    Object brightnessObj = device.getDpDataByDpID(Integer.parseInt(dpid));
                    if (brightnessObj != null){
                        if (brightnessObj.toString().equals("")){
                            viewHolder.mLiangdu.setText(brightness + ":" + 0);
                            viewHolder.mSeekBar.setProgress(0);
                        }else {
                            viewHolder.mLiangdu.setText(((int) Double.parseDouble(brightnessObj.toString())) + "%");
                            viewHolder.mSeekBar.setProgress((int) Double.parseDouble(brightnessObj.toString()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the datapoint named lnrdimpwr directly instead of through Tools. Empty or 0 selects
     * shape28, 1 selects shape27, and any other number changes nothing.
     */
    private void setDimmingColorTemperatureOpenState(ProjectListResponse.Device device, ViewHolderDimming viewHolder) {
        if (device != null) {
            int id = device.getDpIDByDpName("lnrdimpwr");
            Object obj = device.getDpDataByDpID(id);
            if (obj != null){
                if (obj.toString().equals("")){
                    viewHolder.mBottomView.setBackgroundResource(R.drawable.shape28);
                }else {
                    int isOpen = (int) Double.parseDouble(obj.toString());
                    if (isOpen == 0){//关
                        viewHolder.mBottomView.setBackgroundResource(R.drawable.shape28);
                    }else if (isOpen == 1){//开
                        viewHolder.mBottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
        }
    }

    /**
     * A null device or a null room name shows unknownRoom. An empty room name is shown as empty.
     */
    private void setDimmingColorTemperatureRoomName(ProjectListResponse.Device device, ViewHolderDimming viewHolder) {
        if (device != null) {
            String roomname = device.getRoomname();
            if (roomname != null) {
                viewHolder.mRoomName.setText(roomname);
            } else {
                viewHolder.mRoomName.setText(unknownRoom);
            }
        } else {
            viewHolder.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * A null device or a null name shows unknownDevice. An empty name is shown as empty, and the
     * name is never shortened.
     */
    private void setDimmingColorTemperatureDeviceName(ProjectListResponse.Device device, ViewHolderDimming viewHolder) {
        if (device != null) {
            String name = device.getName();
            if (name != null) {
                viewHolder.mDeviceName.setText(name);
            } else {
                viewHolder.mDeviceName.setText(unknownDevice);
            }
        } else {
            viewHolder.mDeviceName.setText(unknownDevice);
        }
    }

    /**
     * Camera cards show name, room, a protocol icon and the offline state, and have no control.
     */
    private void setCameraData(ProjectListResponse.Device device, ViewHolderCamera viewHolder) {
        setCameraDeviceName(device, viewHolder);
        setCameraRoomName(device, viewHolder);
        setCameraTypeImage(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * Protocols 800 to 803 each pick their own image. Any other protocol keeps the current image.
     */
    private void setCameraTypeImage(ProjectListResponse.Device device, ViewHolderCamera viewHolder) {
        if (device != null) {
            int type = device.getProtocolid();
            if (type == 800) {
                viewHolder.image_device.setImageResource(R.mipmap.camera_c4x_blue);
            } else if (type == 801) {
                viewHolder.image_device.setImageResource(R.mipmap.camera_c5hc_blue);
            } else if (type == 802) {
                viewHolder.image_device.setImageResource(R.mipmap.camera_c6tc_blue);
            } else if (type == 803) {
                viewHolder.image_device.setImageResource(R.mipmap.camera_dp1_blue);
            }
        }
    }

    /**
     * Unlike the dimming helpers, an empty room name also falls back to unknownRoom.
     */
    private void setCameraRoomName(ProjectListResponse.Device device, ViewHolderCamera viewHolder) {
        if (device != null) {
            String roomname = device.getRoomname();
            if (roomname != null) {
                if (roomname.length() > 0) {
                    viewHolder.mRoomName.setText(roomname);
                } else {
                    viewHolder.mRoomName.setText(unknownRoom);
                }
            } else {
                viewHolder.mRoomName.setText(unknownRoom);
            }
        } else {
            viewHolder.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * Null and empty names both fall back to unknownDevice, and the name is not shortened.
     */
    private void setCameraDeviceName(ProjectListResponse.Device device, ViewHolderCamera viewHolder) {
        if (device != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 0) {
                    viewHolder.mDeviceName.setText(name);
                } else {
                    viewHolder.mDeviceName.setText(unknownDevice);
                }
            } else {
                viewHolder.mDeviceName.setText(unknownDevice);
            }
        } else {
            viewHolder.mDeviceName.setText(unknownDevice);
        }
    }

    /**
     * Cinema cards show name, room and offline state only.
     */
    private void setCinemaData(ProjectListResponse.Device device, ViewHolderCinema viewHolder) {
        setCinemaDeviceName(device, viewHolder);
        setCinemaRoomName(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * Null device, null name and empty name all show unknownRoom.
     */
    private void setCinemaRoomName(ProjectListResponse.Device device, ViewHolderCinema viewHolder) {
        if (device != null){
            String roomname = device.getRoomname();
            if (roomname != null){
                if (roomname.length() > 0){
                    viewHolder.mRoomName.setText(roomname);
                }else {
                    viewHolder.mRoomName.setText(unknownRoom);
                }
            }else {
                viewHolder.mRoomName.setText(unknownRoom);
            }
        }else {
            viewHolder.mRoomName.setText(unknownRoom);
        }
    }

    /**
     * Null device, null name and empty name all show unknownDevice.
     */
    private void setCinemaDeviceName(ProjectListResponse.Device device, ViewHolderCinema viewHolder) {
        if (device != null){
            String name = device.getName();
            if (name != null){
                if (name.length() > 0){
                    viewHolder.mDeviceName.setText(name);
                }else {
                    viewHolder.mDeviceName.setText(unknownDevice);
                }
            }else {
                viewHolder.mDeviceName.setText(unknownDevice);
            }
        }else {
            viewHolder.mDeviceName.setText(unknownDevice);
        }
    }

    // 设备名称最多显示6个字符
    private void setHeatHumpDeviceName(ProjectListResponse.Device device, ViewHolderHeatPump viewHolder) {
        // A null device, holder or name leaves device_name as it was. An eight-character name
        // shows its first six characters.
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.device_name.setText(name.substring(0, 6));
                } else {
                    viewHolder.device_name.setText(name);
                }
            }
        }
    }

    /**
     * The same six-character cut for the type 12 card; a null name leaves the text untouched.
     */
    private void setDehumiDeviceName(ProjectListResponse.Device device, ViewHolderDehumidifier viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.mDeviceName.setText(name.substring(0, 6));
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    /**
     * The same six-character cut for the type 11 security card; a null name leaves the text
     * untouched.
     */
    private void setSecurityDeviceName(ProjectListResponse.Device device, ViewHolderSecurity viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.mDeviceName.setText(name.substring(0, 6));
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    /**
     * Shared by types 9 and 10: names longer than six characters are cut to six, and a null name
     * leaves the text untouched.
     */
    private void setAirBoxDeviceName(ProjectListResponse.Device device, ViewHolderAirBox viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.mDeviceName.setText(name.substring(0, 6));
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    /**
     * The same six-character cut for the type 8 card.
     */
    private void setMusicDeviceName(ProjectListResponse.Device device, ViewHolderMusic viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.mDeviceName.setText(name.substring(0, 6));
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    /**
     * The same six-character cut for the type 7 card.
     */
    private void setLockDeviceName(ProjectListResponse.Device device, ViewHolderLock viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.mDeviceName.setText(name.substring(0, 6));
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    /**
     * The same six-character cut for the type 4 card. Type 3 sets its full name directly instead.
     */
    private void setLightingDeviceName(ProjectListResponse.Device device, ViewHolderLighting viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.mDeviceName.setText(name.substring(0, 6));
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    /**
     * The same six-character cut for the type 2 card.
     */
    private void setFreshAirDeviceName(ProjectListResponse.Device device, ViewHolderFreshAir viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.mDeviceName.setText(name.substring(0, 6));
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    /**
     * The same six-character cut for the type 1 card.
     */
    private void setHeatingDeviceName(ProjectListResponse.Device device, ViewHolderHeating viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.mDeviceName.setText(name.substring(0, 6));
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    /**
     * The same six-character cut for the type 0 card.
     */
    private void setAirconditionDeviceName(ProjectListResponse.Device device, ViewHolderAirCondition viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.mDeviceName.setText(name.substring(0, 6));
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            }
        }
    }

    /**
     * Toggles a type 16 card: 0 sends 1 and 1 sends 0 to the Tools mrdqlg room power datapoint.
     * Empty or null values send and record nothing, and other numbers record history only.
     */
    private void setMrdqlgRoomListener(final ProjectListResponse.Device device, final ViewHolderMrdqlgRoom viewHolder) {
        viewHolder.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int protocolId = device.getProtocolid();
                DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(protocolId);
                if (mrdqlgRoomPowerDataPointBean != null) {
                    int deviceid = device.getDeviceid();
                    int dpID = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
                    Object dpDataByDpID = device.getDpDataByDpID(dpID);
                    if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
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
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            }
        });
    }

    /**
     * Fills type 16. Each helper returns quietly on a null device or holder or on missing
     * datapoints, so a missing datapoint leaves its view as it was.
     */
    private void setMrdqlgRoomData(ProjectListResponse.Device device, ViewHolderMrdqlgRoom viewHolder) {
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
     * missing status value, leaves the image hidden.
     */
    private void setMrdqlgRoomOutStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgRoom viewHolder) {
        if (device != null && viewHolder != null) {
            // Worked example: run mode 1 with status "2" shows mrdqlg_fu_she; run mode 1 with a
            // null status stays hidden because of this reset; run mode 0 with status 0 also stays
            // hidden.
            viewHolder.mrdqlg_room_state_image.setVisibility(View.GONE);
            int protocolId = device.getProtocolid();

            DatapointBean model = Tools.getMrdqlgRoomRunmodeDataPointBean(protocolId);
            if (model != null) {
                String id = model.getId();
                Object obj = device.getDpDataByDpID(Integer.parseInt(id));
                // The run mode is parsed as a double and truncated, so "1.0" counts as 1 and "0.5"
                // as 0.
                if (obj != null && obj.toString().length() > 0) {
                    int dpDataByDpID = (int) Double.parseDouble(obj.toString());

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

    private void setMrdqlgRoomRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgRoom viewHolder) {
        if (device != null && viewHolder != null) {
            String roomname = device.getRoomname();
            if (roomname != null) {
                viewHolder.mRoomName.setText(roomname);
            } else {
                viewHolder.mRoomName.setText(unknownRoom);
            }
        }
    }

    private void setMrdqlgRoomDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgRoom viewHolder) {
        if (device != null && viewHolder != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 6) {
                    viewHolder.mDeviceName.setText(name.substring(0, 6));
                } else {
                    viewHolder.mDeviceName.setText(name);
                }
            } else {
                viewHolder.mDeviceName.setText(unknownDevice);
            }
        }
    }

    private void setMrdqlgRoomOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgRoom viewHolder) {
        if (device != null && viewHolder != null) {
            int protocolId = device.getProtocolid();

            DatapointBean model = Tools.getMrdqlgRoomPowerDataPointBean(protocolId);
            if (model != null) {
                int dpId = Integer.parseInt(model.getId());
                Object obj = device.getDpDataByDpID(dpId);
                if (obj != null && obj.toString().length() > 0) {
                    int dpDataByDpID = (int) Double.parseDouble(obj.toString());

                    if (dpDataByDpID == 0) { // 关闭
                        viewHolder.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else {
                        viewHolder.bottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
        }
    }

    private void setMrdqlgRoomTemperature(ProjectListResponse.Device device, ViewHolderMrdqlgRoom viewHolder) {
        if (device != null && viewHolder != null) {
            viewHolder.mParam.setText("");
            DatapointBean mrdqlgRoomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (mrdqlgRoomTempDataPointBean != null) {
                int dpId = Integer.parseInt(mrdqlgRoomTempDataPointBean.getId());
                Object obj = device.getDpDataByDpID(dpId);
                if (obj != null && obj.toString().length() > 0) {
                    double dpDataByDpID = Double.parseDouble(obj.toString());
                    if (dpDataByDpID == 0) {
                        viewHolder.mParam.setText("0.0" + mrdqlgRoomTempDataPointBean.getUnit());
                    } else {
                        viewHolder.mParam.setText(df.format(dpDataByDpID) + mrdqlgRoomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Toggles a type 15 card through the Tools mrdqlg center power datapoint: 0 sends 1 and 1
     * sends 0. Empty or null values do nothing, and other numbers record history only.
     */
    private void setMrdqlgCenterListener(final ProjectListResponse.Device device, final ViewHolderMrdqlgCenter viewHolder) {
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
                        setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType()); //数据库存储历史设备
                    }
                }
            }
        });
    }

    /**
     * setMrdqlgCenterOutStateImage runs before setMrdqlgCenterOutStateImageVisibility, so the
     * heat-pump value decides visibility last. For example, mode 1 with a heat-pump value of 0
     * sets the cooling image and then hides it.
     */
    private void setMrdqlgCenterData(ProjectListResponse.Device device, ViewHolderMrdqlgCenter viewHolder) {
        setMrdqlgCenterRoomName(device, viewHolder);
        setMrdqlgCenterDeviceName(device, viewHolder);
        setMrdqlgCenterOpenSate(device, viewHolder);
        setMrdqlgCenterMixtemp(device, viewHolder);
        setMrdqlgCenterOutStateImage(device, viewHolder);
        setMrdqlgCenterOutStateImageVisibility(device, viewHolder);
        setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
    }

    /**
     * A heat-pump value of 0 hides the state image and any other number shows it, whatever the
     * mode helper chose. A missing datapoint or empty value leaves the mode helper's choice.
     */
    private void setMrdqlgCenterOutStateImageVisibility(ProjectListResponse.Device device, ViewHolderMrdqlgCenter viewHolder) {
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

    //地暖中央状态
    private void setMrdqlgCenterOutStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
        // Mode 0 hides the image, and 1 or 2 shows mrdqlg_zhi_leng or mrdqlg_zhi_re. Other numbers
        // and missing data leave the image and its visibility as they were.
        if (device == null || holder == null) {
            return;
        }

        DatapointBean bean = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (null == dpData) {
                return;
            }

            if (dpData.toString().length() <= 0) {
                return;
            }
            int state = (int) Double.parseDouble(dpData.toString());//类型
            if (0 == state) {
                holder.mrdqlg_center_state_image.setVisibility(View.GONE);
            } else if (1 == state) {
                holder.mrdqlg_center_state_image.setVisibility(View.VISIBLE);
                holder.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_leng);
                //制冷
            } else if (2 == state) {
                holder.mrdqlg_center_state_image.setVisibility(View.VISIBLE);
                holder.mrdqlg_center_state_image.setImageResource(R.mipmap.mrdqlg_zhi_re);
                //制热
            }
        }
    }

    //设置地暖中央的温度
    private void setMrdqlgCenterTemperature(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
        if (device == null || holder == null) {
            return;
        }
        DatapointBean bean = Tools.getMrdqlgCenterTempDataPointBean(device.getProtocolid());
        if (null == bean) {
            return;
        }

        Object databean = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
        if (null == databean) {
            return;
        }

        if (databean.toString().length() <= 0) {
            return;
        }
        int count = (int) Double.parseDouble(databean.toString());
        holder.mParam.setText(count + bean.getUnit());
    }

    //设置地暖中央的混合出水温度,显示1位小数
    private void setMrdqlgCenterMixtemp(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
        // Returns early on a missing datapoint or empty value, so the previous text stays. A value
        // of 0 is written as ":0.0" directly.
        if (device == null || holder == null) {
            return;
        }

        DatapointBean bean = Tools.getMrdqlgCenterMixtempDataPointBean(device.getProtocolid());
        if (null == bean) {
            return;
        }

        Object databean = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
        if (null == databean) {
            return;
        }

        if (databean.toString().length() <= 0) {
            return;
        }
        double count = Double.parseDouble(databean.toString());

        // A value of 23.46 shows as "23.5" with the supply label prefixed.
        if (count == 0) {
            holder.mParam.setText(waterSupply + ":0.0" + bean.getUnit());
        } else {
            holder.mParam.setText(waterSupply + ":" + df.format(count) + bean.getUnit());
        }
    }

    //设置地暖中央开关状态
    private void setMrdqlgCenterOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
        // 0 selects shape28 and returns; every other number falls through to shape27. Missing data
        // leaves the background.
        if (device == null || holder == null) {
            return;
        }

        DatapointBean bean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
        if (null == bean) {
            return;
        }

        Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
        if (null == dpData) {
            return;
        }

        if (dpData.toString().length() <= 0) {
            return;
        }

        int state = (int) Double.parseDouble(dpData.toString());//类型
        if (0 == state) {
            holder.bottomView.setBackgroundResource(R.drawable.shape28);//关
            return;
        }
        holder.bottomView.setBackgroundResource(R.drawable.shape27);//开
    }

    //地暖中央房间名称
    private void setMrdqlgCenterRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
        // A null room name shows unknownRoom; an empty one shows as empty.
        if (device == null || holder == null) {
            return;
        }
        String roomName = device.getRoomname();
        if (roomName != null) {
            holder.mRoomName.setText(roomName);
        } else {
            holder.mRoomName.setText(unknownRoom);
        }
    }

    //地暖中央设备名称
    private void setMrdqlgCenterDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
        // lenth caps the visible name at six characters, and a null name shows unknownDevice.
        if (device == null || holder == null) {
            return;
        }
        String deviceName = device.getName();
        int lenth = 6;
        if (deviceName != null) {
            if (deviceName.length() > lenth) {
                holder.mDeviceName.setText(deviceName.substring(0, lenth));
            } else {
                holder.mDeviceName.setText(deviceName);
            }
        } else {
            holder.mDeviceName.setText(unknownDevice);
        }
    }


    //除湿设备湿度
    private void setDehumiShiDu(ProjectListResponse.Device device, ViewHolderDehumidifier holder) {
        // Unlike the name helpers, there is no null check on device. The value is printed as a
        // double, so "55" shows "55.0%". Missing data leaves the text.
        DatapointBean bean = Tools.getDehumiShiDuDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null || dpData.toString().equals("")) {
                return;
            }
            holder.mParam.setText(Double.parseDouble(dpData.toString()) + "%");
        }
    }

    //除湿设备开关
    private void setDehumiPower(ProjectListResponse.Device device, ViewHolderDehumidifier holder) {
        // Only 0 and 1 change the look: 0 gives shape28 with the close icon and 1 gives shape27
        // with the open icon. Other values and missing data change nothing.
        DatapointBean bean = Tools.getDehumiPowerDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null || dpData.toString().equals("")) {
                return;
            }
            int count = (int) Double.parseDouble(dpData.toString());
            if (count == 0) {
                holder.bottomView.setBackgroundResource(R.drawable.shape28);
                holder.device_open_close.setImageResource(R.mipmap.device_white_close);
            } else if (count == 1) {
                holder.bottomView.setBackgroundResource(R.drawable.shape27);
                holder.device_open_close.setImageResource(R.mipmap.device_white_open);
            }
        }
    }

    //播放器播放图片
    private void setPlayStateImage(ProjectListResponse.Device device, ViewHolderMusic holder) {
        // State 1 shows ic_zan_ting, while 0 and 2 both show ic_paly. This matches the bottom tap,
        // which sends 2 from state 1 and 1 from state 0 or 2.
        DatapointBean bean = Tools.getMusicPlayStateDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null || dpData.toString().equals("")) {
                return;
            }
            int count = (int) Double.parseDouble(dpData.toString());
            if (count == 0) {
                holder.imagePlay.setImageResource(R.mipmap.ic_paly);
            } else if (count == 1) {
                holder.imagePlay.setImageResource(R.mipmap.ic_zan_ting);
            } else if (count == 2) {
                holder.imagePlay.setImageResource(R.mipmap.ic_paly);
            }
        }
    }

    //窗帘设备开停合状态
    private void setCurtainPower(ProjectListResponse.Device device, ViewHolderCurtain holder) {
        // Draws the same three-way highlight as the type 5 card, for type 6. Unknown values are
        // logged under the protocolid-261 tag and leave the previous highlight.
        DatapointBean bean = Tools.getCurtainPowerDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null || dpData.toString().equals("")) {
                return;
            }
            int count = (int) Double.parseDouble(dpData.toString());
            if (count == 1) {
                holder.text_kai.setTextColor(Color.parseColor("#ffffff")); //开
                holder.kai_parent.setBackgroundResource(R.drawable.shape26);
                holder.text_ting.setTextColor(Color.parseColor("#a6a6a6"));//停
                holder.ting_parent.setBackgroundResource(R.drawable.shape29);
                holder.text_he.setTextColor(Color.parseColor("#a6a6a6"));//合
                holder.he_parent.setBackgroundResource(R.drawable.shape29);

                holder.kai_image.setSelected(true);
                holder.he_image.setSelected(false);
                holder.ting_image.setSelected(false);
            } else if (count == 0) {
                holder.text_ting.setTextColor(Color.parseColor("#ffffff"));//停
                holder.ting_parent.setBackgroundResource(R.drawable.shape26);
                holder.text_kai.setTextColor(Color.parseColor("#a6a6a6"));//开
                holder.kai_parent.setBackgroundResource(R.drawable.shape29);
                holder.text_he.setTextColor(Color.parseColor("#a6a6a6"));//合
                holder.he_parent.setBackgroundResource(R.drawable.shape29);


                holder.kai_image.setSelected(false);
                holder.he_image.setSelected(false);
                holder.ting_image.setSelected(true);
            } else if (count == 2) {
                holder.text_he.setTextColor(Color.parseColor("#ffffff"));//合
                holder.he_parent.setBackgroundResource(R.drawable.shape26);
                holder.text_kai.setTextColor(Color.parseColor("#a6a6a6"));//开
                holder.kai_parent.setBackgroundResource(R.drawable.shape29);
                holder.text_ting.setTextColor(Color.parseColor("#a6a6a6"));//停
                holder.ting_parent.setBackgroundResource(R.drawable.shape29);

                holder.kai_image.setSelected(false);
                holder.he_image.setSelected(true);
                holder.ting_image.setSelected(false);
            } else {
                Log.e(getClass().getSimpleName() + "protocolid-261", dpData.toString());
            }
        }
    }

    //新版灯光设备亮度
    private void setLightingBrightness(ProjectListResponse.Device device, ViewHolderDimming2 holder) {
        // A null value returns before touching the views. An empty value shows brightness + ":0"
        // and sets progress 0, and "40.9" shows "40%" with progress 40.
        DatapointBean bean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null) {
                return;
            }

            if (dpData.toString().equals("")) {
                holder.mLiangdu.setText(brightness + ":0");
                holder.mSeekBar.setProgress(0);
            } else {
                int count = (int) Double.parseDouble(dpData.toString());
                holder.mLiangdu.setText(count + "%");
                holder.mSeekBar.setProgress(count);
            }
        }
    }

    //新版灯光设备开关
    private void setLightingPower(ProjectListResponse.Device device, ViewHolderDimming2 holder) {
        // An empty value resets only the background, not the name colour, while 0 and 1 set both.
        // This overload serves the type 3 ViewHolderDimming2 card.
        DatapointBean bean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null) {
                return;
            }
            if (dpData.toString().equals("")) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape28);
                return;
            }
            int count = (int) Double.parseDouble(dpData.toString());
            if (count == 0) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape28);
                holder.mDeviceName.setTextColor(Color.parseColor("#999999"));
            } else if (count == 1) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape27);
                holder.mDeviceName.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    //灯光设备开关
    private void setLightingPower(ProjectListResponse.Device device, ViewHolderLighting holder) {
        // Same rules as the ViewHolderDimming2 overload, applied to the type 4 ViewHolderLighting
        // card.
        DatapointBean bean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null) {
                return;
            }
            if (dpData.toString().equals("")) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape28);
                return;
            }
            int count = (int) Double.parseDouble(dpData.toString());
            if (count == 0) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape28);
                holder.mDeviceName.setTextColor(Color.parseColor("#999999"));
            } else if (count == 1) {
                holder.mBottomView.setBackgroundResource(R.drawable.shape27);
                holder.mDeviceName.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }


    private void setAirSwitchRoomName(final ProjectListResponse.Device device, final ViewHolderAirSwitch holder) {
        // Sets the room name as given. TextView shows a null value as empty text.
        holder.mRoomName.setText(device.getRoomname());
    }

    private void setAirSwitchDeviceName(final ProjectListResponse.Device device, final ViewHolderAirSwitch holder) {
        // Any exception while setting the name is caught and ignored, leaving the previous text.
        try {
            holder.mDeviceName.setText(device.getName());
        } catch (Exception e) {
        }
    }

    /**
     * Pre-fills "0" plus the watt label, so every early return and any caught exception leave zero
     * showing. The value is truncated to an int, so 1234.7 shows 1234 followed by the watt label.
     */
    private void setAirSwitchTotalPower(final ProjectListResponse.Device device, final ViewHolderAirSwitch holder) {
        try {
            holder.mParam.setText("0" + watt);
            DatapointBean bean = Tools.getAirSwitchTotalPowerDataPointBean(device.getProtocolid());
            if (null != bean) {
                Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
                if (dpData == null) {
                    return;
                }
                if (dpData.toString() == null) {
                    return;
                }

                if (dpData.toString().length() <= 0) {
                    return;
                }

                int totalPower = (int) Double.parseDouble(dpData.toString());
                holder.mParam.setText("" + totalPower + watt);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Only 0 and 1 change the background. Other numbers and missing data leave it as it was.
     */
    private void setAirSwitchOpenState(final ProjectListResponse.Device device, final ViewHolderAirSwitch holder) {
        DatapointBean bean = Tools.getAirSwitchPowerDataPointBean(device.getProtocolid());
        if (null != bean) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData == null) {
                return;
            }
            if (dpData.toString() == null) {
                return;
            }

            if (dpData.toString().length() <= 0) {
                return;
            }
            int state = (int) Double.parseDouble(dpData.toString());//类型
            switch (state) {
                case 0:
                    holder.bottomView.setBackgroundResource(R.drawable.shape28);//关
                    break;
                case 1:
                    holder.bottomView.setBackgroundResource(R.drawable.shape27);//开
                    break;
            }
        }
    }

    /**
     * State 0 shows bottomView and hides the two exception views, and state 1 does the reverse.
     * Any other value changes none of the three.
     */
    private void setAirSwitchExceptionState(final ProjectListResponse.Device device, final ViewHolderAirSwitch holder) {
        int exceptionState = device.getAir_switch_exception_state();
        switch (exceptionState) {
            case 0:
                holder.air_switch_state_bottom.setVisibility(View.GONE);
                holder.air_switch_exception_point.setVisibility(View.GONE);
                holder.bottomView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.bottomView.setVisibility(View.GONE);
                holder.air_switch_state_bottom.setVisibility(View.VISIBLE);
                holder.air_switch_exception_point.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The listener receives the bound Device itself. kongKaiListener must be non-null by the time
     * an air-switch card is tapped.
     */
    private void setAirSwitchItemClick(final ProjectListResponse.Device device, final ViewHolderAirSwitch holder) {
        holder.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kongKaiListener.mKongKaiClick(device);
            }
        });
    }

    //热泵点击:发送power=0
    private void setHeatPumpOpenClick(ViewHolderHeatPump holder, ProjectListResponse.Device device) {
        // Installed only when the bind saw power 1, so a tap sends 0. The power datapoint is found
        // by name when the tap happens. Unlike the other toggles, no MQUtils log line or history
        // record is made.
        holder.bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

            }
        });
    }

    //热泵点击:发送power=1
    private void setHeatPumpCloseClick(ViewHolderHeatPump holder, ProjectListResponse.Device device) {
        // Binds to the same view as the method above and builds the same message with data 1.
        holder.bottom.setOnClickListener(new View.OnClickListener() {
            // Installed when the bind saw power as null, empty or 0, so a tap sends 1, again
            // without a log line or history record.
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                devdpmsgBean.setData(1);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

            }
        });
    }


    /**
     * Shared with the close variant below: both rewrite the room and device names in full. When
     * either runs, it replaces the six-character name set just before by setHeatHumpDeviceName.
     */
    public void setHeatPumpOpenData(ViewHolderHeatPump holderHeatPump, ProjectListResponse.Device device) {
        holderHeatPump.room_name.setText(device.getRoomname());
        holderHeatPump.param.setText(this.bootUp);
        holderHeatPump.device_name.setText(device.getName());
        holderHeatPump.bottom.setBackgroundResource(R.drawable.shape27);
    }

    /**
     * Off look: the shutDown2 label and the shape28 background.
     */
    public void setHeatPumpCloseData(ViewHolderHeatPump holderHeatPump, ProjectListResponse.Device device) {
        holderHeatPump.room_name.setText(device.getRoomname());
        holderHeatPump.param.setText(this.shutDown2);
        holderHeatPump.device_name.setText(device.getName());
        holderHeatPump.bottom.setBackgroundResource(R.drawable.shape28);
    }





    /**
     * Linear scan of the raw dp list for the first entry whose dpid equals id. Returns "" rather
     * than null for a null list or no match, so callers must treat the empty string as "absent".
     */
    private Object getDataFromDpList(int id,List<ProjectListResponse.DPBean> dpList) {
        if (dpList == null) {
            return "";
        }
        for (int j = 0; j < dpList.size(); j++) {
            if (id == dpList.get(j).getDpid()) {
                return  dpList.get(j).getData();
            }
        }
        return "";
    }


    /**
     * Chooses the card kind from the type string, and for lighting, curtain, mrdqlg and mrdqlgroom
     * also from the protocol id. A null element, null type or unrecognised type returns -1, which
     * onCreateViewHolder turns into an empty placeholder. The numbers returned here must match the
     * branches in onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = dataList.get(position);
        // Since the list is typed as Device, instanceof is false here only for a null element.
        if(object instanceof ProjectListResponse.Device){
            ProjectListResponse.Device device = dataList.get(position);
            String type = device.getType();
            if(type != null){
                // Comparisons use case-sensitive equals, so the device data must carry the
                // spelling aricondition exactly.
                if(type.equals("aricondition")){
                    return 0;
                }else if(type.equals("heating")){
                    return 1;
                }else if(type.equals("freshair")){
                    return 2;
                }else if(type.equals("lighting")){
                    int protoclid = device.getProtocolid();
                    // Only these six protocols are checked for a dimming type. Every other
                    // lighting protocol becomes the on/off type 4.
                    if(protoclid == 265 || protoclid == 201 || protoclid == 15
                      || protoclid == 16 || protoclid == 268 || protoclid == 5){
                        DatapointBean lightingDimtypeDp = Tools.getLightingDimtypeDataPointBean(protoclid);
                        if(lightingDimtypeDp != null){
                            String lightingDimtypeId = lightingDimtypeDp.getId();
                            if(lightingDimtypeId != null){
                                Object lightingDimtypeDpData = device.getDpDataByDpID(Integer.parseInt(lightingDimtypeId));
                                if(lightingDimtypeDpData != null){
                                    String lightingDimtypeDpDataStr = lightingDimtypeDpData.toString();
                                    if(lightingDimtypeDpDataStr != null && lightingDimtypeDpDataStr.length() > 0){
                                        // Worked example: a dimtype of "2.0" returns 21, "3" or
                                        // "4" returns 22, and "1" returns 3.
                                        int dimtype = (int) Double.parseDouble(lightingDimtypeDpDataStr);
                                        if(dimtype == 2){
                                            return 21;
                                        }else if(dimtype == 3 || dimtype == 4){
                                            return 22;
                                        }
                                        return 3;
                                    }
                                }
                            }
                            // dimming type point exists but holds no usable value: plain type 3
                            return 3;
                        }
                        return 3;
                    }else{
                        return 4;
                    }
                }else if(type.equals("curtain")) {
                    // Protocol 277 is the only curtain that gets the slider card (type 5); all
                    // others get type 6.
                    if(device.getProtocolid() == 277){
                        return 5;
                    }else{
                        return 6;
                    }
                }else if(type.equals("smartlock")){
                    return 7;
                }else if(type.equals("multimedia")){
                    return 8;
                }else if(type.equals("airsensor")){
                    // Air sensors map to 10. onCreateViewHolder builds the same holder for 9.
                    return 10;
                }else if(type.equals("security")){
                    return 11;
                }else if(type.equals("dehumi")){
                    return 12;
                }else if(type.equals("heatpump")){
                    return 13;
                }else if(type.equals("acb")){
                    return 14;
                }else if(type.equals("mrdqlg")){
                    // Protocol 150 gets type 23, matching the card-wide click that opens
                    // MrdqlgKongTiaoActivity for 150. Protocol 151 under mrdqlgroom is handled the
                    // same way below.
                    if(device.getProtocolid() == 150){
                        return 23;
                    }
                    return 15;
                }else if(type.equals("mrdqlgroom")){
                    if(device.getProtocolid() == 151){
                        return 24;
                    }
                    return 16;
                }else if(type.equals("cinema")){
                    return 17;
                }else if(type.equals("camera")){
                    return 18;
                }else{
                    // Unrecognised types are logged with the whole device as JSON, then fall
                    // through to -1.
                    Log.e("未处理的类型",type + gson.toJson(device));
                }
            }
        }
        return -1;
    }

    /**
     * Combines five readings into one verdict. Clean needs getErYangHuaTan below 600, getJiaQuan
     * below 0.08, getPm1 and getPm25 below 35 and getPm10 below 150. Poor needs any reading above
     * 1000, 0.1, 75, 75 or 150 respectively. Anything else is good. Missing readings count as 0,
     * so a sensor with no data shows clean.
     */
    private void setKongQiZhiLiang(TextView view, ProjectListResponse.Device device) {
        double erYangHuaTanData = getErYangHuaTan(device);
        double jiaQuanData = getJiaQuan(device);
        double pm1Data = getPm1(device);
        double pm25Data = getPm25(device);
        double pm10Data = getPm10(device);
        // Example: readings 800, 0.05, 20, 30 and 100 fail the clean test on the first value and
        // exceed no poor bound, so they show good. A pm10 of exactly 150 is neither below nor
        // above 150, so on its own it also gives good.
        if(erYangHuaTanData < 600 && jiaQuanData < 0.08 && pm1Data < 35 && pm25Data < 35 && pm10Data < 150){
            view.setVisibility(View.VISIBLE);
            view.setText(cleanAir);
            view.setTextColor(Color.parseColor("#68a536"));
        }else if(erYangHuaTanData > 1000 || jiaQuanData > 0.1 || pm1Data > 75 || pm25Data > 75 || pm10Data > 150){
            view.setVisibility(View.VISIBLE);
            view.setText(poorAir);
            view.setTextColor(Color.parseColor("#ffff4444"));
        }else{
            view.setVisibility(View.VISIBLE);
            view.setText(goodAir);
            view.setTextColor(Color.parseColor("#ffff8800"));
        }

    }

    /**
     * Returns 0 when the protocol has no such datapoint or the value is null or empty. A
     * non-numeric value throws NumberFormatException.
     */
    private double getPm10(ProjectListResponse.Device device) {
        DatapointBean pm10DpBean = Tools.getAirSensorPm10DataPointBean(device.getProtocolid());
        if(pm10DpBean != null){
            Object pm10DpData = device.getDpDataByDpID(Integer.parseInt(pm10DpBean.getId()));
            if(pm10DpData != null && pm10DpData.toString().length() > 0){
                return Double.parseDouble(pm10DpData.toString());
            }
        }
        return 0d;
    }

    /**
     * Same lookup pattern as getPm10, using the Tools pm25 datapoint.
     */
    private double getPm25(ProjectListResponse.Device device) {
        DatapointBean pm25DpBean = Tools.getAirSensorPm25DataPointBean(device.getProtocolid());
        if(pm25DpBean != null){
            Object pm25DpData = device.getDpDataByDpID(Integer.parseInt(pm25DpBean.getId()));
            if(pm25DpData != null && pm25DpData.toString().length() > 0){
                return Double.parseDouble(pm25DpData.toString());
            }
        }
        return 0d;
    }

    /**
     * Same lookup pattern as getPm10, using the Tools pm1 datapoint.
     */
    private double getPm1(ProjectListResponse.Device device) {
        DatapointBean pm1DpBean = Tools.getAirSensorPm1DataPointBean(device.getProtocolid());
        if(pm1DpBean != null){
            Object pm1DpData = device.getDpDataByDpID(Integer.parseInt(pm1DpBean.getId()));
            if(pm1DpData != null && pm1DpData.toString().length() > 0){
                return Double.parseDouble(pm1DpData.toString());
            }
        }
        return 0d;
    }

    /**
     * Same lookup pattern as getPm10, using the Tools JiaQuan datapoint.
     */
    private double getJiaQuan(ProjectListResponse.Device device) {
        DatapointBean jiaQuanDpBean = Tools.getAirSensorJiaQuanDataPointBean(device.getProtocolid());
        if(jiaQuanDpBean != null){
            Object jiaQuanDpData = device.getDpDataByDpID(Integer.parseInt(jiaQuanDpBean.getId()));
            if(jiaQuanDpData != null && jiaQuanDpData.toString().length() > 0){
                return Double.parseDouble(jiaQuanDpData.toString());
            }
        }
        return 0d;
    }

    /**
     * Same lookup pattern as getPm10, using the Tools ErYangHuaTan datapoint.
     */
    private double getErYangHuaTan(ProjectListResponse.Device device) {
        DatapointBean erYangHuaTanDpBean = Tools.getAirSensorErYangHuaTanDataPointBean(device.getProtocolid());
        if(erYangHuaTanDpBean != null){
            Object erYangHuaTanDpData = device.getDpDataByDpID(Integer.parseInt(erYangHuaTanDpBean.getId()));
            if(erYangHuaTanDpData != null && erYangHuaTanDpData.toString().length() > 0){
                return Double.parseDouble(erYangHuaTanDpData.toString());
            }
        }
        return 0d;
    }

    /**
     * The count is the size of whichever list setDataList installed last, read at call time.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Only a GridLayoutManager gets the custom span lookup; other layout managers are left alone.
     * The lookup reads dataList on each layout pass. Protocols 261, 259, 277, 268 and 265 return
     * span size 2, and all others return 1.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // these protocols take the full row width
                    int protoclid = dataList.get(position).getProtocolid();
                    if(protoclid == 261){
                        return 2;
                    }else if(protoclid == 259){
                        return 2;
                    }else if(protoclid == 277){
                        return 2;
                    }else if(protoclid == 268){
                        return 2;
                    }else if(protoclid == 265){
                        return 2;
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * Upserts one history row per device: it looks for the row with this device id and
     * Device_state 0, reuses it if found, overwrites its fields, stamps the current time in
     * milliseconds and writes it with insertOrReplace. greenDAO's unique() throws when more than
     * one row matches; that, like any database error, is caught and only logged. Every caller
     * passes the protocol id as type.
     */
    private void setHistoryEquipmentDatabase(int deviceId,int type, String device_name,String device_type) {
        try {
            HistoryEquipmentDatabase equipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceId)).where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0)).build().unique();
            if (equipmentDatabase == null) {
                equipmentDatabase = new HistoryEquipmentDatabase();
            }
            equipmentDatabase.setDevice_id(deviceId);
            equipmentDatabase.setProtocol_id(type);
            equipmentDatabase.setDevice_name(device_name);
            equipmentDatabase.setDevice_type(device_type);
            equipmentDatabase.setOperation_time(System.currentTimeMillis());
            // The project id is read from SPUtils on each call, so the row carries whichever
            // project is current when the tap happens.
            equipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(equipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }

    private void setOnlineStatus(ProjectListResponse.Device device, TextView peling) {
        Object onlineStatusDpData =  device.getDpDataByDpID(9000);
        if(onlineStatusDpData != null){
            if(onlineStatusDpData.toString().equals("")){
                peling.setText("");
            }else{
                int onlineStatus = (int)Double.parseDouble(onlineStatusDpData.toString());
                if(onlineStatus == 0){//0离线
                    peling.setText("离线");
                }else{
                    peling.setText("");
                }
            }
        }
    }

    /**
     * Hides the icon with INVISIBLE rather than GONE, so it keeps its space in the card. Datapoint
     * 9000 holding 0 shows the icon, for example "0.0"; empty, null or any other number hides it.
     * The reset on the first line clears the state left by a recycled holder.
     */
    public void setLiXianImageState(ProjectListResponse.Device device, ImageView offLine) {
        offLine.setVisibility(View.INVISIBLE);

        Object onlineStatusDpData = device.getDpDataByDpID(9000);
        if (onlineStatusDpData != null) {
            if (onlineStatusDpData.toString().equals("")) {
                offLine.setVisibility(View.INVISIBLE);
            } else {
                int onlineStatus = (int) Double.parseDouble(onlineStatusDpData.toString());
                if (onlineStatus == 0) {//0离线
                    offLine.setVisibility(View.VISIBLE);
                } else {
                    offLine.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            offLine.setVisibility(View.INVISIBLE);
        }
    }






    /**
     * An empty value sets only the background, while 0 and 1 also set the name colour and the
     * open/close icon. Other numbers and a missing datapoint change nothing.
     */
    private void setAirConditionOpenState(ViewHolderAirCondition holderAirCondition, ProjectListResponse.Device device) {
        DatapointBean airConditionPowerDp = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
        if (airConditionPowerDp != null) {
            Object airConditionPowerDpDpData = device.getDpDataByDpID(Integer.parseInt(airConditionPowerDp.getId()));
            if (airConditionPowerDpDpData != null) {
                if (airConditionPowerDpDpData.toString().equals("")) {
                    holderAirCondition.bottomView.setBackgroundResource(R.drawable.shape28);
                } else if ((int) Double.parseDouble(airConditionPowerDpDpData.toString()) == 0) {
                    holderAirCondition.bottomView.setBackgroundResource(R.drawable.shape28);
                    holderAirCondition.mDeviceName.setTextColor(Color.parseColor("#999999"));
                    holderAirCondition.m_device_open_close.setImageResource(R.mipmap.device_white_close);
                } else if ((int) Double.parseDouble(airConditionPowerDpDpData.toString()) == 1) {
                    holderAirCondition.bottomView.setBackgroundResource(R.drawable.shape27);
                    holderAirCondition.mDeviceName.setTextColor(Color.parseColor("#ffffff"));
                    holderAirCondition.m_device_open_close.setImageResource(R.mipmap.device_white_open);
                }
            }
        }
    }

    /**
     * Truncates to whole degrees, so "25.6" shows "25℃". An empty value shows "0℃", and a null
     * value or missing datapoint leaves the text.
     */
    private void setAirConditionEnvironmentTemperature(ViewHolderAirCondition holderAirCondition, ProjectListResponse.Device device) {
        DatapointBean airConditionTempDp = Tools.getAirConditionTempDataPointBean(device.getProtocolid());
        if(airConditionTempDp != null){
            Object airConditionTempData = device.getDpDataByDpID(Integer.parseInt(airConditionTempDp.getId()));
            if(airConditionTempData != null){
                if(airConditionTempData.toString() != null && airConditionTempData.toString().length()>0){
                    int temp = (int)Double.parseDouble(airConditionTempData.toString());
                    holderAirCondition.mParam.setText(temp+"℃");
                }else{
                    holderAirCondition.mParam.setText("0℃");
                }
            }
        }
    }

    private DatapointBean getAirConditionTempDataPointBean(ProjectListResponse.Device device) {
        QueryBuilder<DatapointBean> datapointBeanQueryBuilder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
        WhereCondition condition = DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid());
        List<DatapointBean> list = datapointBeanQueryBuilder.where(condition).list();
        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                DatapointBean datapointBean = list.get(i);
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (tag.equals("temp") || tag.equals("actemp") || tag.equals("roomtemp") || tag.equals("snrtemp")) {
                            return datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }



    /**
     * Same rules as setAirConditionOpenState, reading the Tools heating power datapoint.
     */
    private void setHeatingOpenState(ViewHolderHeating holderHeating, ProjectListResponse.Device device) {
        DatapointBean heatingPowerDp = Tools.getHeatingPowerDataPointBean(device.getProtocolid());
        if (heatingPowerDp != null) {
            Object heatingPowerDpData = device.getDpDataByDpID(Integer.parseInt(heatingPowerDp.getId()));
            if (heatingPowerDpData != null) {
                if (heatingPowerDpData.toString().equals("")) {
                    holderHeating.bottomView.setBackgroundResource(R.drawable.shape28);
                } else if ((int) Double.parseDouble(heatingPowerDpData.toString()) == 0) {
                    holderHeating.bottomView.setBackgroundResource(R.drawable.shape28);
                    holderHeating.mDeviceName.setTextColor(Color.parseColor("#999999"));
                    holderHeating.device_open_close.setImageResource(R.mipmap.device_white_close);
                } else if ((int) Double.parseDouble(heatingPowerDpData.toString()) == 1) {
                    holderHeating.bottomView.setBackgroundResource(R.drawable.shape27);
                    holderHeating.mDeviceName.setTextColor(Color.parseColor("#ffffff"));
                    holderHeating.device_open_close.setImageResource(R.mipmap.device_white_open);
                }
            }
        }
    }

    /**
     * Loads every datapoint row for the protocol from the greenDAO table on each call and returns
     * the first one tagged power or fhpower, in list order. Returns null when none matches or when
     * device is null.
     */
    private DatapointBean getHeatingPowerDataPointBean(ProjectListResponse.Device device) {
        if(device != null){
            QueryBuilder<DatapointBean> datapointBeanQueryBuilder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
            WhereCondition condition = DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid());
            List<DatapointBean> list = datapointBeanQueryBuilder.where(condition).list();
            if(list != null) {
                for (int i = 0,len = list.size(); i < len; i++) {
                    DatapointBean datapointBean = list.get(i);
                    if (datapointBean != null) {
                        String tag = datapointBean.getTag();
                        if (tag != null) {
                            if (tag.equals("power") || tag.equals("fhpower")) {
                                return datapointBean;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows whole degrees by truncation, so "21.8" shows "21℃". An empty value shows "0℃", and
     * null leaves the text.
     */
    private void setHeatingTemp(ViewHolderHeating holderHeating, ProjectListResponse.Device device) {
        DatapointBean tempDp = Tools.getHeatingTempDataPointBean(device.getProtocolid());
        if(tempDp != null){
            Object tempDpData = device.getDpDataByDpID(Integer.parseInt(tempDp.getId()));
            if(tempDpData != null){
                if (tempDpData.toString().equals("")) {
                    holderHeating.mParam.setText("0℃");
                }else{
                    int temp = (int)Double.parseDouble(tempDpData.toString());
                    holderHeating.mParam.setText(temp+"℃");
                }
            }
        }
    }



    /**
     * Same rules as setAirConditionOpenState, reading the Tools fresh-air power datapoint.
     */
    private void setFreshAirOpenState(ViewHolderFreshAir holderFreshAir, ProjectListResponse.Device device) {
        DatapointBean freshAirPowerDp = Tools.getFreshAirPowerDataPointBean(device.getProtocolid());
        if (freshAirPowerDp != null) {
            Object freshAirPowerDpDpData = device.getDpDataByDpID(Integer.parseInt(freshAirPowerDp.getId()));
            if (freshAirPowerDpDpData != null) {
                if (freshAirPowerDpDpData.toString().equals("")) {
                    holderFreshAir.bottomView.setBackgroundResource(R.drawable.shape28);
                } else if ((int) Double.parseDouble(freshAirPowerDpDpData.toString()) == 0) {
                    holderFreshAir.bottomView.setBackgroundResource(R.drawable.shape28);
                    holderFreshAir.mDeviceName.setTextColor(Color.parseColor("#999999"));
                    holderFreshAir.device_open_close.setImageResource(R.mipmap.device_white_close);
                } else if ((int) Double.parseDouble(freshAirPowerDpDpData.toString()) == 1) {
                    holderFreshAir.bottomView.setBackgroundResource(R.drawable.shape27);
                    holderFreshAir.mDeviceName.setTextColor(Color.parseColor("#ffffff"));
                    holderFreshAir.device_open_close.setImageResource(R.mipmap.device_white_open);
                }
            }
        }
    }

    /**
     * Works like getHeatingPowerDataPointBean but accepts the tags power or fvpower. It queries
     * the database on every tap that uses it.
     */
    private DatapointBean getFreshAirPowerDataPointBean(ProjectListResponse.Device device) {
        if(device != null){
            QueryBuilder<DatapointBean> datapointBeanQueryBuilder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
            WhereCondition condition = DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid());
            List<DatapointBean> list = datapointBeanQueryBuilder.where(condition).list();
            if(list != null) {
                for(int i = 0, len = list.size(); i < len; i++){
                    DatapointBean datapointBean = list.get(i);
                    if (datapointBean != null) {
                        String tag = datapointBean.getTag();
                        if (tag != null) {
                            if (tag.equals("power") || tag.equals("fvpower")) {
                                return datapointBean;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }




    /**
     * Returns the list the adapter itself uses, with no copy.
     */
    public List<ProjectListResponse.Device> getDataList() {
        return dataList;
    }

    public void setDataList(List<ProjectListResponse.Device> dataList) {
        // Replaces the reference only; the caller must notify the adapter afterwards for the new
        // list to be drawn.
        this.dataList = dataList;
    }
}
