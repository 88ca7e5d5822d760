/*
 * Renders a mixed list of floor headers, room headers and devices as RecyclerView rows, and turns
 * taps on them into device commands. getItemViewType maps each element to an integer code,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from datapoint
 * values and installs listeners. A control tap fills one shared request object, sends its Gson
 * JSON through MQClient and usually sends a readable operation line through MQUtils. Row taps open
 * detail screens, and most taps upsert a recent-use row in the local history table. Datapoint ids
 * come from the device's own name lookup, from Tools by protocol id, or from DatapointBean queries
 * by tag.
 */
package com.dalranix.second.menred.adapter.device;

import android.content.Context;
import android.content.Intent;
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
import com.dalranix.second.menred.holder.ViewHolderFloor;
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
import com.dalranix.second.menred.holder.ViewHolderRoom;
import com.dalranix.second.menred.holder.ViewHolderSecurity;
import com.dalranix.second.menred.holder.ViewHolderTripCurtain;
import com.dalranix.second.menred.MyApplication;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.SeekBar;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Device;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Floor;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.shengbike.OnlineMusicFunctionActivity2;
import com.dalranix.second.menred.ui.activity.AirBoxDetailsActivity;
import com.dalranix.second.menred.ui.activity.ChuShiDetailsActivity;
import com.dalranix.second.menred.ui.activity.CurtainDetailsActivity;
import com.dalranix.second.menred.ui.activity.DiNuanDetailsActivity;
import com.dalranix.second.menred.ui.activity.KongTiaoDetailsActivity;
import com.dalranix.second.menred.ui.activity.LightingDetailsActivity;
import com.dalranix.second.menred.ui.activity.SecurityDetailsActivity;
import com.dalranix.second.menred.ui.activity.XinFengDetailsActivity;
import com.dalranix.second.menred.ui.activity.lock.LockDetailsActivity;
import com.dalranix.second.menred.ui.activity.music.ActivityMusicDetails;
import com.dalranix.second.menred.util.MQUtils;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.ui.activity.MrdqlgKongTiaoActivity;
import com.dalranix.second.menred.ui.activity.MrdqlgRoomDetailsActivity3;
import com.dalranix.second.menred.custom.IndicatorSeekBar;
import com.dalranix.second.menred.ui.activity.DimmingColorDetailsActivity;
import com.dalranix.second.menred.ui.activity.DimmingColorTemperatureDetailsActivity;
import com.dalranix.second.menred.ui.activity.C6TCVideoPlayActivity;
import com.dalranix.second.menred.ui.activity.MrdqlgRoomDetailsActivity2;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.activity.MrdqlgCenterDetailsActivity;
import com.dalranix.second.menred.ui.activity.AirSwitchDetailsActivity;
import com.dalranix.second.menred.ui.activity.HeatPumpDetailsActivity;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.util.SPUtils;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

/**
 * Adapter for one flat list that mixes Device rows, Room headers and Floor headers.
 * getItemViewType picks the layout, and onBindViewHolder casts each item to the type its view type
 * implies. Device rows send datapoint commands, open a detail page, and record each use in the
 * history of operated devices.
 *
 * Binds device rows and their tap handlers. Every row shares the command bean, request wrapper,
 * intent and number format held in the fields below, so each handler must fill them completely
 * right before use.
 *
 * Adapter for the all-devices list. The binding helpers here fill Mrdqlg central air-conditioner
 * and dimming-light holders from a device's datapoint values and send control commands through
 * MQClient.
 *
 * Binds the cards of the mrdqlg centre, mrdqlg room, music and fresh-air devices. Every value
 * shown comes from a datapoint that Tools resolves for the device's protocol id. When that
 * datapoint or its value is absent, the view is left untouched, so a recycled holder keeps
 * whatever an earlier bind set.
 *
 * Binds one row per device for air switches, heat pumps, floor heating and air conditioners. Data
 * points are found in the local DatapointBean table by Protocolid and tag, and live values are
 * read from the device by data point id.
 *
 * Adapter over one mixed list of Floor, Room and Device objects; each position's view type comes
 * from the element's class and, for devices, its type string and protocol id.
 */
public class AllFunctionDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback for the control area of acb rows. setAirSwitchItemClick routes bottomView taps here
     * instead of building a command in this class, so the host decides what to send for an air
     * switch. It must be non-null whenever such a row is tapped, because the handler calls it
     * without a check.
     */
    public interface KongKaiListener {
        void mKongKaiClick(ProjectListResponse.Device data);
    }

    /**
     * Callback for a floor header's all-on/all-off icon. The adapter passes the Floor, its own
     * deviceType string as the second argument, and, as the third, the number of devices on that
     * floor whose power value reads exactly 1, counted again at tap time. The host chooses what to
     * send from these values.
     */
    public interface Listener {
        void onAllCloseOROpen(ProjectListResponse.Floor floor, String state, int position);
    }

    /**
     * These instances are created once per adapter and shared by all rows.
     *
     * These two request objects are shared by every listener this adapter installs, and each send
     * overwrites their fields. Always set device id, datapoint id and data before serializing, or
     * values from the previous send are carried over.
     * This request object and devdpmsgBean are reused for every send. Each click overwrites dpid,
     * devid and data before gson.toJson, so the JSON reflects only the latest click.
     * One request object and its message bean are shared by every click. Each send overwrites
     * dpid, devid and data before serializing, so those three setters must stay ahead of the
     * toJson call.
     * These two message objects are shared by every row and every click. Each send first
     * overwrites devid, dpid and data, then serializes.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    /**
     * The command bean and its wrapper are shared by every row and every handler. Each send sets
     * devid, dpid and data again before serializing, so no field from an earlier click is carried
     * into the next message. Any new send path must set all three.
     * One instance serves every power-toggle tap in every row. Each tap overwrites dpid, devid and
     * data before serializing, so those three setters must stay together ahead of the send.
     */
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();

    /**
     * Every startActivity call goes through this context. The shared Intent carries
     * FLAG_ACTIVITY_NEW_TASK from the constructor, which Android requires when the context is not
     * an Activity.
     */
    public Context context;
    /**
     * One Gson instance serializes queryDeviceData for every command, and also serializes the
     * whole device when getItemViewType logs an unhandled type.
     */
    public Gson gson = new Gson();

    /**
     * Scratch list of datapoint names for getDataFromDpList. The security branch clears it and
     * adds one name on every bind, so it never holds more than that name between calls. Because it
     * is a field shared by all binds, any new user must clear it first in the same way.
     */
    List<String> tags = new ArrayList<>();

    /**
     * One Intent is reused for every detail page. setClass swaps the target, but extras put by
     * earlier clicks stay on it. For example, after the online-music branch adds "UUID" and
     * "FloorName", a later lighting click still carries them next to "Device".
     * Also shared across rows. Each tap resets the target class and overwrites the same two extra
     * keys, so any extra added for one screen would carry over into the other screen's launch.
     * A single Intent is reused for every detail screen. Each click must reset the target class
     * and the "Device" extra, because extras from the last click remain.
     * One Intent is shared by every camera and room-group click, so setClass and putExtra
     * overwrite the previous click's target and extras. Both users write the same "DeviceID" and
     * "Device" keys, so no stale device is carried over. Any new caller must set every extra it
     * reads.
     * This one Intent is reused for every item click. The extras are overwritten under the same
     * keys each time, so no per-device state is carried over.
     * Shared by the heat pump item clicks; each click resets the target class and the "Device"
     * extra before starting.
     */
    Intent intent = new Intent();

    /**
     * One decimal place with a leading zero, so 23.46 formats as "23.5" and 0.5 as "0.5".
     */
    DecimalFormat df = new DecimalFormat("0.0");

    /**
     * Must be non-null whenever a Floor item is bound and its icon tapped, because the icon's
     * click handler calls it directly.
     */
    Listener listener;

    /**
     * Used only by the acb rows' bottomView taps. Passing null is accepted here but fails on the
     * first such tap.
     */
    KongKaiListener kongKaiListener;

    /**
     * This list mixes row types, such as devices and floors, so each entry is type-checked before
     * it is cast.
     *
     * Items are Device, ProjectListResponse.Room or Floor. Each position's class must match the
     * view type reported for it, or the casts in onBindViewHolder fail.
     */
    List<Object> dataList;

    /**
     * Air-quality labels, resolved once in the constructor. The freshair row picks one from the
     * airquality value 0, 1 or 2, and setKongQiZhiLiang picks one from five sensor readings.
     */
    private String cleanAir;
    private String goodAir;
    private String poorAir;

    /**
     * Prefix for the brightness text. With an empty brightness value the row shows this label
     * followed by ':0', while a numeric value shows only the number and '%'.
     */
    private String brightness;
    //安防
    private String haveBeenAbandoned;
    /**
     * With haveBeenAbandoned, the security row's status text. haveBeenAbandoned is shown when
     * 'armingsta' reads 0 and this one when it reads 1.
     */
    private String haveProtection;

    //电量管理
    private String electricityManagement;
    /**
     * Prefix for the mrdqlg centre's mixtemp reading, shown as this label, a colon, the
     * one-decimal value and the datapoint's unit.
     */
    private String waterSupply;
    /**
     * Unit suffix for an air switch's totalpower value. The value is truncated to an int first, so
     * 152.7 shows as '152' followed by this string.
     */
    private String watt;
    /**
     * Shown in place of the room name on air-switch rows whose room name contains defaultRoom.
     */
    private String airSwitchState;
    /**
     * Heat-pump status text set by setHeatPumpOpenData; shutDown2 is the counterpart set by
     * setHeatPumpCloseData.
     */
    private String bootUp;
    private String shutDown2;
    /**
     * Matched with contains() against an air switch's room name, so any room name that includes
     * this text counts as the default room.
     */
    private String defaultRoom;
    /**
     * Fallback text when a room name is null; the camera and cinema rows also use it when the name
     * is empty.
     */
    private String unknownRoom;
    /**
     * Fallback text when a device name is null; the camera and cinema rows also use it when the
     * name is empty.
     */
    private String unknownDevice;

    /**
     * Log tag for the constructor's sensor log, the curtain state log and history write failures.
     */
    private String TAG = "AllFunctionDeviceAdapter";

    /**
     * Category the host passes in. Floor headers use it to choose their heading text and whether
     * the all-on/off icon is visible, and it is handed back through Listener. Null leaves the
     * heading as the floor name and the icon visible.
     */
    String deviceType;

    /**
     * Stores the collaborators, resolves every label once and sets FLAG_ACTIVITY_NEW_TASK on the
     * shared Intent. Labels are kept as strings, so a language change while this adapter lives is
     * not picked up until a new adapter is built. The closing loop only logs.
     */
    public AllFunctionDeviceAdapter(Context context, List<Object> dataList, String deviceType, Listener listener, KongKaiListener kongKaiListener) {
        this.context = context;
        this.dataList = dataList;
        this.deviceType = deviceType;
        this.listener = listener;
        this.kongKaiListener = kongKaiListener;

        // Resolved through MyApplication.context, not the context argument; the results live in
        // fields for the adapter's whole life.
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

        // Set once here and never cleared, so every launch through the shared Intent carries
        // FLAG_ACTIVITY_NEW_TASK. The acb and cinema rows build their own Intents and therefore do
        // not get this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Logging pass only; it changes no state. Every Device in the list must have a non-null
        // type here, because getType().equals is called directly.
        if (dataList != null && dataList.size() > 0) {
            for (Object o : dataList) {
                if (o instanceof ProjectListResponse.Device) {
                    ProjectListResponse.Device ds = (ProjectListResponse.Device) o;
                    if (ds.getType().equals("sensor")) {
                        Log.e(TAG, "设备情况"+""+ds.getDeviceid()+""+ds.getFloorname()+ds.getRoomname()+""+ds.getName());
                    }
                }
            }
        }
    }

    /**
     * 选择布局
     *
     * @param viewGroup 控件
     * @param i         代表不同的项
     * @return 不同的holder
     */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each code returned by getItemViewType selects one layout and holder class. Codes 9 and
        // 10 share the air-box layout, and 21 and 22 share the dimming layout. Any other code,
        // including -1 for a null or unhandled type, falls to the last branch.
        RecyclerView.ViewHolder holder = null;
        // Inflating with viewGroup as parent but attachToRoot false lets the layout's own layout
        // parameters apply, while RecyclerView attaches the view itself.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            View view = inflater.inflate(R.layout.device_fragment_kong_tiao, viewGroup, false);
            holder = new ViewHolderAirCondition(view);

        } else if (i == 1) {
            View view = inflater.inflate(R.layout.device_fragment_di_nuan, viewGroup, false);
            holder = new ViewHolderHeating(view);

        } else if (i == 2) {
            View view = inflater.inflate(R.layout.device_fragment_xin_feng, viewGroup, false);
            holder = new ViewHolderFreshAir(view);

        } else if (i == 3) {
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag2, viewGroup, false);
            holder = new ViewHolderDimming2(view);

        } else if (i == 4) {
            View view = inflater.inflate(R.layout.device_fragment_deng_guang, viewGroup, false);
            holder = new ViewHolderLighting(view);

        } else if (i == 5) {
            View view = inflater.inflate(R.layout.device_fragment_xing_cheng_chuang_lian, viewGroup, false);
            holder = new ViewHolderTripCurtain(view);

        } else if (i == 6) {
            View view = inflater.inflate(R.layout.device_fragment_chuang_lian, viewGroup, false);
            holder = new ViewHolderCurtain(view);

        } else if (i == 7) {
            View view = inflater.inflate(R.layout.device_fragment_men_suo, viewGroup, false);
            holder = new ViewHolderLock(view);

        } else if (i == 8) {
            View view = inflater.inflate(R.layout.device_fragment_yin_yue, viewGroup, false);
            holder = new ViewHolderMusic(view);
        } else if (i == 9) {
            // Code 9 builds the same holder as code 10; getItemViewType returns 10 for
            // 'airsensor'.
            View view = inflater.inflate(R.layout.device_fragment_air_box, viewGroup, false);
            holder = new ViewHolderAirBox(view);
        } else if (i == 10) {
            View view = inflater.inflate(R.layout.device_fragment_air_box, viewGroup, false);
            holder = new ViewHolderAirBox(view);
        } else if (i == 11) {
            View view = inflater.inflate(R.layout.device_fragment_an_fang, viewGroup, false);
            holder = new ViewHolderSecurity(view);
        } else if (i == 12) {
            View view = inflater.inflate(R.layout.device_fragment_chu_shi, viewGroup, false);
            holder = new ViewHolderDehumidifier(view);
        } else if (i == 13) {
            View view = inflater.inflate(R.layout.device_fragment_room, viewGroup, false);
            holder = new ViewHolderRoom(view);
        } else if (i == 14) {
            View view = inflater.inflate(R.layout.device_fragment_floor, viewGroup, false);
            holder = new ViewHolderFloor(view);
        } else if (i == 15) {
            View view = inflater.inflate(R.layout.device_fragment_heat_pump, viewGroup, false);
            holder = new ViewHolderHeatPump(view);
        } else if (i == 16) {
            View view = inflater.inflate(R.layout.device_fragment_air_switch, viewGroup, false);
            holder = new ViewHolderAirSwitch(view);
        } else if (i == 17) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_center, viewGroup, false);
            holder = new ViewHolderMrdqlgCenter(view);
        } else if (i == 18) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_room, viewGroup, false);
            holder = new ViewHolderMrdqlgRoom(view);
        } else if (i == 19) {
            View view = inflater.inflate(R.layout.device_fragment_cinema, viewGroup, false);
            holder = new ViewHolderCinema(view);
        } else if (i == 20) {
            View view = inflater.inflate(R.layout.device_fragment_camera, viewGroup, false);
            holder = new ViewHolderCamera(view);
        } else if (i == 21) {
            // Types 21 and 22 share this dimming layout and holder. Type 3 uses the separate
            // tiao_gunag2 layout with ViewHolderDimming2.
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag, viewGroup, false);
            // Both dimming codes get the same holder class, so onBindViewHolder decides their
            // behaviour by calling different data and listener helpers.
            holder = new ViewHolderDimming(view);
        } else if (i == 22) {
            View view = inflater.inflate(R.layout.device_fragment_tiao_gunag, viewGroup, false);
            holder = new ViewHolderDimming(view);
        } else if (i == 23) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_air_conditioner, viewGroup, false);
            holder = new ViewHolderMrdqlgAirConditioner(view);
        }else if (i == 24) {
            View view = inflater.inflate(R.layout.device_fragment_mrdqlg_air_conditioner_room, viewGroup, false);
            holder = new ViewHolderMrdqlgAirConditionerRoom(view);
        } else {
            Log.e("ViewHolder为空", "-----");
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps a blank
            // View. onBindViewHolder has no branch for these codes, so such items render as empty
            // space instead of failing here.
            holder = new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {};
        }
        return holder;
    }


    /**
     * Re-derives the view type for the position and casts both the item and the holder to the
     * classes that code implies, so the list must not change between holder creation and binding
     * without a notify call. Every branch installs fresh listeners, replacing those a recycled
     * holder had. Some handlers re-read the device's datapoint at tap time, while the code 3, code
     * 4 and security handlers decide from the value read during this bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        // Calling getItemViewType again repeats its Tools lookup for the dimmable lighting
        // protocols on every bind of those rows.
        int viewType = getItemViewType(position);
        if (viewType == 0) {//空调
            // Air-condition row, from type 'aricondition'. deviceID is captured once and reused by
            // both click handlers.
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderAirCondition viewHolder = (ViewHolderAirCondition) baseViewHolder;
            //如果协议为6 显示蓝色图标
            if (device.getProtocolid() == 6) {
                // Only protocol 6 sets an icon here. Rows of other protocols keep whatever image
                // the layout or an earlier bind of the recycled holder left.
                viewHolder.image_device.setImageResource(R.mipmap.blue428);
            }

            // Name, power background and temperature are filled from DatapointBean table queries
            // by tag, while the power toggle below finds its datapoint by name on the device.
            setAirconditionDeviceName(device, viewHolder);

            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //空调开或关的状态
            setAirConditionOpenState(viewHolder, device);
            //环境温度
            setAirConditionEnvironmentTemperature(viewHolder, device);

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            // Toggles power. A missing or empty value sends 0, 0 sends 1 and 1 sends 0, each with
            // a matching close or open message. Any other number sends nothing but still records
            // history. Example: a stored '1.0' parses to 1, so data 0 goes out with the close
            // label.
            viewHolder.bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dpId = device.getDpIDByDpName("power");
                    // getDpIDByDpName returns -1 when the device has no datapoint of that name,
                    // which triggers the 'acpower' fallback.
                    if(dpId==-1) dpId=device.getDpIDByDpName("acpower");
                    Object data = device.getDpDataByDpID(dpId);

                    // With no known state the air conditioner is sent 0, the same as switching it
                    // off; the heating row sends 1 in the same case.
                    if (data == null || data.toString().equals("")) {
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setDevid(deviceID);
                        devdpmsgBean.setData(0);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // MQClient carries the control JSON. The MQUtils line built next is a
                        // separate message made from the operation label, floor, room, device
                        // name, type label and id.
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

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
                // Opens the air-condition detail screen with an int DeviceID extra and the Device
                // itself. Passing the Device through putExtra compiles only because its class is
                // Serializable or Parcelable.
                @Override
                public void onClick(View v) {

                    intent.setClass(context, KongTiaoDetailsActivity.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });


        } else if (viewType == 1) {//地暖
            // Floor-heating row, from type 'heating'. It follows the air-condition pattern, with
            // power and temperature shown from DatapointBean queries by tag.
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderHeating viewHolder = (ViewHolderHeating) baseViewHolder;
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
                    // The toggle finds 'power', else 'fhpower', by name on the device, while the
                    // displayed state comes from the table query in setHeatingOpenState.
                    int dpId = device.getDpIDByDpName("power");
                    if(dpId==-1) dpId=device.getDpIDByDpName("fhpower");
                    Object data = device.getDpDataByDpID(dpId);

                    // A missing or empty state sends 1 here, so the first tap on a heater with no
                    // known state switches it on.
                    if (data == null || data.toString().equals("")) {
                        devdpmsgBean.setDpid(dpId);
                        devdpmsgBean.setData(1);
                        devdpmsgBean.setDevid(deviceID);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // The JSON is built once for the log and again for the send; both reflect
                        // the same bean contents because nothing changes in between.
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

                    intent.setClass(context, DiNuanDetailsActivity.class);
                    intent.putExtra("DeviceID", deviceID);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 2) {//新风
            // Fresh-air row, from type 'freshair'. Both the power display and the toggle take
            // their datapoint from getFreshAirPowerDataPointBean.
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderFreshAir viewHolder = (ViewHolderFreshAir) baseViewHolder;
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
            // Airquality values 0, 1 and 2 choose a label and colour. Empty, null and any other
            // number clear the text and restore the green colour, so a recycled row never keeps an
            // earlier label. Example: '1.0' truncates to 1 and shows goodAir in orange.
            Object airQuality = device.getDpDataByDpID(device.getDpIDByDpName("airquality"));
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
                    // The tap queries the table again for a 'power' or 'fvpower' bean. With no
                    // match the tap does nothing at all, not even the history record.
                    DatapointBean powerDataPointBean = getFreshAirPowerDataPointBean(device);
                    if (powerDataPointBean != null) {
                        // Bean ids are stored as strings, so each use parses them; a non-numeric
                        // id throws inside the click.
                        int dpid = Integer.parseInt(powerDataPointBean.getId());
                        Object data = device.getDpDataByDpID(dpid);
                        // Missing or empty sends 1, 0 sends 1 and 1 sends 0. Any other number
                        // sends nothing but still records history.
                        if (data == null || data.toString().equals("")) {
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

                    // Opens the fresh-air detail screen with the int DeviceID and the Device.
                    intent.setClass(context, XinFengDetailsActivity.class);
                    intent.putExtra("DeviceID", deviceID);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 3) {//灯光(调光有亮度调节)
            // Dimmable lighting row, code 3. Name and room are written directly, without the
            // four-character cut used on most other rows.
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderDimming2 viewHolder = (ViewHolderDimming2) baseViewHolder;
            //设备名字
            viewHolder.mDeviceName.setText(device.getName());
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //灯的打开或关闭状态
            Object data = device.getDpDataByDpID(device.getDpIDByDpName("lnrdimpwr"));
            // This value is read once at bind time, and the bottomView handler below toggles from
            // it. Empty and 0 show the off shape28 and 1 the on shape27; null and other numbers
            // leave the previous background.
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
            // Empty brightness shows the label with ':0' and resets the bar. A number such as
            // '37.6' shows '37%' and sets progress 37. Null leaves both as an earlier bind left
            // them.
            if (liangdu != null) {
                if (liangdu.toString().equals("")) {
                    viewHolder.mLiangdu.setText(brightness + ":0");
                    viewHolder.mSeekBar.setProgress(0);
                } else {
                    viewHolder.mLiangdu.setText((int) Double.parseDouble(liangdu.toString()) + "%");
                    viewHolder.mSeekBar.setProgress((int) Double.parseDouble(liangdu.toString()));
                }
            }

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            // Decides from the bind-time value captured above, not from the device at tap time, so
            // the command reflects the state as last bound.
            viewHolder.mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (data == null || data.toString().equals("")) {
                        // Power commands for this row use the fixed datapoint id 288, not the
                        // 'lnrdimpwr' id that the display reads by name.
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

                // Only the release callback acts. It sends the bar's integer progress to the fixed
                // datapoint 289, so intermediate positions during the drag are not sent.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    devdpmsgBean.setDevid(deviceID);
                    devdpmsgBean.setDpid(289);
                    devdpmsgBean.setData(progress);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    // The operation text here is a fixed literal rather than an R.string lookup.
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

                    // The lighting detail screen receives only the Device extra, no separate
                    // DeviceID.
                    intent.setClass(context, LightingDetailsActivity.class);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 4) {// 灯 (不调光没有亮度调节)
            // Plain lighting row, code 4. The name is cut to four characters by
            // setLightingDeviceName.
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            device.getDplist();
            ViewHolderLighting viewHolder = (ViewHolderLighting) baseViewHolder;
            //名字
            setLightingDeviceName(device, viewHolder);
            //房间名
            viewHolder.mRoomName.setText(device.getRoomname());
            //灯的打开或关闭状态
            int aDPid = device.getDpIDByDpName("lgtpwr");
            // Display state uses 'lgtpwr', falling back to 'lnrdimpwr' when the device has no
            // 'lgtpwr' datapoint.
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
            // Decides from the bind-time value, and every branch looks up 'lgtpwr' again at tap
            // time as the command target. Empty or 0 sends 1, and 1 sends 0.
            viewHolder.mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (data == null || data.toString().equals("")) {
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

                    intent.setClass(context, LightingDetailsActivity.class);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 5) {//行程窗帘
            // Curtain with a position bar, code 5, used only for protocol 277. Button highlighting
            // comes from setCurtainState and the percentage from 'bldlnr'.
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderTripCurtain viewHolder = (ViewHolderTripCurtain) baseViewHolder;

            //名字
            viewHolder.mDeviceName.setText(device.getName());
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            setCurtainState(device, viewHolder);
            // An empty 'bldlnr' value shows '0%' but leaves the bar where it was. A number such as
            // '45.0' shows '45%' and moves the bar to 45. Null changes neither.
            Object data = device.getDpDataByDpID(device.getDpIDByDpName("bldlnr"));
            if (data != null) {
                if (data.equals("")) {
                    viewHolder.curtain_progress.setText("0%");
                } else {
                    viewHolder.curtain_progress.setText((int) Double.parseDouble(data.toString()) + "%");
                    viewHolder.mSeekBar.setProgress((int) Double.parseDouble(data.toString()));
                }
            }

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            //调整开按钮的透明度
            viewHolder.kai_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dims the pressed button to 70% opacity on touch down and restores full
                    // opacity on touch up.
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        viewHolder.kai_parent.setAlpha(0.7f);
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                        viewHolder.kai_parent.setAlpha(1.0f);
                    // Returning false leaves the event unconsumed, so the click listener on the
                    // same view still fires.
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
            // Open sends 1, stop sends 0 and close sends 2, the same values setCurtainState maps
            // back to the three buttons.
            viewHolder.kai_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Command target is 'blind3', else 'blind2', looked up at tap time for each
                    // button.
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


            // Position changes are sent only when the finger lifts, with the bar's progress as the
            // data value and 'bldlnr' as the datapoint.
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

                    // Both curtain rows open the same detail screen with only the Device extra.
                    intent.setClass(context, CurtainDetailsActivity.class);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });


        } else if (viewType == 6) {//开关窗帘
            // Three-button curtain row, code 6, for every curtain protocol except 277.
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderCurtain viewHolder = (ViewHolderCurtain) baseViewHolder;
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //名字
            viewHolder.mDeviceName.setText(device.getName());
            //窗帘状态
            int dpId = device.getDpIDByDpName("blind3");
            // Same state mapping as setCurtainState, but the datapoint is found by name here,
            // 'blind3' and then 'blind2', rather than through Tools.
            if(dpId==-1) dpId=device.getDpIDByDpName("blind2");
            Object blind3 = device.getDpDataByDpID(dpId);

            Object data = blind3;
            if (data != null) {
                // 1 highlights open, 0 stop and 2 close: the active button gets white text and
                // shape26, the other two grey text and shape29, and only its image is selected.
                // Null or empty leaves the buttons as before.
                if (!data.toString().equals("")) {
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
                        // Values other than 0, 1 and 2 are only logged; the buttons keep their
                        // previous look.
                        Log.e(TAG, data.toString());
                    }

                }

            }

            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            // Same press feedback as the code 5 row: 70% opacity on touch down, full on touch up,
            // and false so the click still fires.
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
            // Same three commands as the code 5 row: open 1, stop 0, close 2, on 'blind3' or else
            // 'blind2'.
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

                    intent.setClass(context, CurtainDetailsActivity.class);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 7) {//智能门锁
            // Smart-lock row, code 7. It has no control button, only the detail tap.
            Device device = (Device) dataList.get(position);
            ViewHolderLock viewHolder = (ViewHolderLock) baseViewHolder;

            setLockDeviceName(device, viewHolder);
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //电量
            if (device.getElectricity() != null) {
                // The electricity value is shown as is with a percent sign, so 80 becomes '80%'.
                // Null clears the text so a recycled row shows nothing.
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

                    intent.setClass(context, LockDetailsActivity.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 8) { //多媒体
            // Media row, code 8. Play state and the toggle both use Tools' play-state datapoint
            // for the protocol.
            Device device = (Device) dataList.get(position);
            int deviceID = device.getDeviceid();
            ViewHolderMusic viewHolder = (ViewHolderMusic) baseViewHolder;

            setMusicDeviceName(device, viewHolder);
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //播放状态
            setMusicPlayState(viewHolder, device);
            //歌名
            String name = device.getSong_name();
            // Null and empty both clear the text, so a recycled row never shows another device's
            // song.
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
            // The state is re-read at tap time. Empty, 0 and 2 send 1, while 1 sends 2, so
            // repeated taps alternate between 1 and 2. Null sends nothing; history is still
            // recorded whenever the bean exists.
            viewHolder.bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

                    // History is recorded before the launch here, unlike the other rows. Protocol
                    // 702 opens OnlineMusicFunctionActivity2 with the serial, ids and location
                    // names; every other protocol opens ActivityMusicDetails with the id, inner id
                    // and name only.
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
                        intent.setClass(context, ActivityMusicDetails.class);
                        intent.putExtra("DeviceID", device.getDeviceid());
                        intent.putExtra("DeviceInnerID", device.getInnerid());
                        intent.putExtra("DeviceName", device.getName());
                        context.startActivity(intent);

                    }
                }
            });

        } else if (viewType == 9) {// 空气质量

            // Bind branch for code 9, which getItemViewType does not return for 'airsensor'; both
            // air-box branches open the same detail screen.
            Device device = (Device) dataList.get(position);
            device.getDplist();
            ViewHolderAirBox viewHolder = (ViewHolderAirBox) baseViewHolder;
            //设备名字
            setAirBoxDeviceName(device, viewHolder);
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //空气质量
            setKongQiZhiLiang(viewHolder.mParam, device);
            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);
            // This writes the full name over the four-character name that setAirBoxDeviceName set
            // above.
            viewHolder.mDeviceName.setText(device.getName());

            //点击跳转到空气盒子详情页面
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(context, AirBoxDetailsActivity.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });
        } else if (viewType == 10) {//空气盒子
            // Air-sensor row, code 10. The quality label comes from five readings combined in
            // setKongQiZhiLiang.
            Device device = (Device) dataList.get(position);
            device.getDplist();
            ViewHolderAirBox viewHolder = (ViewHolderAirBox) baseViewHolder;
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
                    intent.setClass(context, AirBoxDetailsActivity.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 11) {//安防
            // Security row, code 11. The arming state is read from the raw dplist by name instead
            // of through a datapoint id.
            Device device = (Device) dataList.get(position);
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            int deviceID = device.getDeviceid();
            ViewHolderSecurity viewHolder = (ViewHolderSecurity) baseViewHolder;
            //设备图标
            switch (device.getProtocolid()) {
                // Icon chosen by protocol id. Ids not listed keep the icon the layout or an
                // earlier bind left.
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
            // Reuses the shared tags list as a one-name query, so getDataFromDpList returns the
            // data of the first dplist entry named 'armingsta'.
            tags.clear();
            tags.add("armingsta");
            Object bufang = getDataFromDpList(tags, dplist);
            // getDataFromDpList returns an empty string, not null, when the name is absent. Values
            // 0 and 1 set label, background and icon together; empty and other values leave all
            // three unchanged.
            if (bufang != null) {
                if (!bufang.toString().equals("")) {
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
                    // Decides from the bind-time value and writes the fixed datapoint 9001. Empty
                    // or 1 sends 0, and 0 sends 1. The state is read by the name 'armingsta' while
                    // the command goes to 9001.
                    if (bufang != null) {
                        if (bufang.toString().equals("")) {
                            devdpmsgBean.setDevid(deviceID);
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

                    intent.setClass(context, SecurityDetailsActivity.class);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 12) {//除湿机
            // Dehumidifier row, code 12. Humidity and power are read by datapoint name on the
            // device.
            Device device = (Device) dataList.get(position);
            device.getDplist();
            int deviceID = device.getDeviceid();
            ViewHolderDehumidifier viewHolder = (ViewHolderDehumidifier) baseViewHolder;
            //设备名字
            setDehumiDeviceName(device, viewHolder);
            // Humidity is shown as the parsed double plus '%', without the int cast other rows
            // use, so '55' shows '55.0%'. Empty or null leaves the previous text.
            Object data = device.getDpDataByDpID(device.getDpIDByDpName("snrhumi"));
            if (data != null) {
                if (!data.toString().equals(""))
                    viewHolder.mParam.setText((Double.parseDouble(data.toString()) + "%"));
            }
            //房间名字
            viewHolder.mRoomName.setText(device.getRoomname());
            //开关状态
            Object power = device.getDpDataByDpID(device.getDpIDByDpName("power"));
            // 0 shows shape28 and 1 shows shape27. Null, empty and other values leave the
            // background unchanged.
            if (power != null) {
                if (!power.toString().equals("")) {
                    if ((int) Double.parseDouble(power.toString()) == 0) {
                        viewHolder.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else if ((int) Double.parseDouble(power.toString()) == 1) {
                        viewHolder.bottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
            //是否离线
            setLiXianImageState(device, viewHolder.she_bei_li_xian_image);

            viewHolder.bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads 'power' at tap time. Empty or 0 sends 1, and 1 sends 0. Null sends
                    // nothing, but history is still recorded.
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

                    intent.setClass(context, ChuShiDetailsActivity.class);
                    intent.putExtra("DeviceID", deviceID);
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    //历史设备添加设备
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            });

        } else if (viewType == 13) {//房间类型
            // Room header, code 13. Floor and room names are joined with no separator, so '1F' and
            // 'Hall' show '1FHall'.
            ViewHolderRoom viewHolder = (ViewHolderRoom) baseViewHolder;
            ProjectListResponse.Room room = (ProjectListResponse.Room) dataList.get(position);
            viewHolder.mRoomName.setText(room.getFloorname() + room.getRoomname());
        } else if (viewType == 14) {//楼层
            // Floor header, code 14. The heading depends on deviceType, and the icon's open or
            // closed image depends on how many devices on this floor read 1.
            Floor floor = (Floor) dataList.get(position);
            ViewHolderFloor viewHolder = (ViewHolderFloor) baseViewHolder;

            //楼层名字
            if (deviceType != null) {
                // For 'mrdqlg' the default floor, isdefault 1, gets an empty heading. 'mrdqlgroom'
                // and unlisted types show the floor name, and 'acb' always shows the
                // electricity-management label.
                if (deviceType.equals("mrdqlg")) {//全屋轻控 控件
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
            // Collects every Device in the whole list whose new floor id equals this floor's inner
            // id, so the result does not depend on where the devices sit in the list. It scans the
            // full list on each floor bind, and every Device needs a non-null new floor id.
            for (Object object : dataList) {
                if (object instanceof Device) {
                    Device dd = (Device) object;
                    if (dd.getNewfloorid().equals(floor.getInnerid())) {
                        newDeviceData.add(dd);
                    }
                }
            }


            // Any device reading 1 shows the open icon and tags the view 'open'; none shows the
            // closed icon with tag 'close'. The count is never negative, so one of the two
            // branches always runs.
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
                // The count is taken again at tap time over the same collected devices, so it
                // reflects values updated in those device objects since the bind.
                @Override
                public void onClick(View v) {
                    //回调方法
                    listener.onAllCloseOROpen(floor, deviceType, getDeviceOpenStateNumber(newDeviceData));


                }
            });

            // Every branch sets visibility explicitly, so a recycled header never keeps a hidden
            // icon from another category.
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
            // Heat-pump row, code 15. The power value chooses both the displayed state and which
            // click handler is installed.
            Device device = (Device) dataList.get(position);
            ViewHolderHeatPump viewHolder = (ViewHolderHeatPump) baseViewHolder;
            setHeatHumpDeviceName(device, viewHolder);
            //房间名
            viewHolder.room_name.setText(device.getRoomname());
            // Null, empty and 0 install the closed display and closed click handler; 1 installs
            // the open ones. Any other number installs neither, leaving the recycled holder's
            // text, background and listeners as they were.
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
            // On these rows the device name goes into mRoomName and the room name, cut to four
            // characters, into mDeviceName; see the two helpers.
            Device device = (Device) dataList.get(position);
            ViewHolderAirSwitch viewHolder = (ViewHolderAirSwitch) baseViewHolder;
            setAirSwitchRoomName(device, viewHolder);
            setAirSwitchDeviceName(device, viewHolder);
            // The control tap is handed to kongKaiListener by setAirSwitchItemClick, not sent from
            // this adapter.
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
            // Code 17, 'mrdqlg' devices other than protocol 150. Data and listener setup live in
            // the two helpers.
            Device device = (Device) dataList.get(position);
            ViewHolderMrdqlgCenter viewHolder = (ViewHolderMrdqlgCenter) baseViewHolder;
            setMrdqlgCenterData(device, viewHolder);
            setMrdqlgCenterListener(device, viewHolder);
        } else if (viewType == 18) {//全屋轻控房间页面的模式选择控件
            // Code 18, 'mrdqlgroom' devices other than protocol 151.
            Device device = (Device) dataList.get(position);
            ViewHolderMrdqlgRoom viewHolder = (ViewHolderMrdqlgRoom) baseViewHolder;
            setMrdqlgRoomData(device, viewHolder);
            setMrdqlgRoomListener(device, viewHolder);

        } else if (viewType == 19) {// 电影模式
            // Code 19, 'cinema'. The row tap opens a room screen, not a device screen.
            Device device = (Device) dataList.get(position);
            ViewHolderCinema viewHolder = (ViewHolderCinema) baseViewHolder;
            setCinemaData(device, viewHolder);
            setCinemaListener(device, viewHolder);
        } else if (viewType == 20) {// 相机
            Device device = (Device) dataList.get(position);
            ViewHolderCamera viewHolder = (ViewHolderCamera) baseViewHolder;
            setCameraData(device, viewHolder);
            setCameraListener(device, viewHolder);
        } else if (viewType == 21) {//三色色温调光
            // Codes 21 and 22 share one holder class. Their data binders produce the same result,
            // and they differ only in the detail screen the row tap opens.
            Device device = (Device) dataList.get(position);
            ViewHolderDimming viewHolder = (ViewHolderDimming) baseViewHolder;
            setDimmingColorTemperatureData(device, viewHolder);
            setDimmingColorTemperatureListener(device, viewHolder);
        } else if (viewType == 22) {//三色调调光
            Device device = (Device) dataList.get(position);
            ViewHolderDimming viewHolder = (ViewHolderDimming) baseViewHolder;
            setDimmingColorData(device, viewHolder);
            setDimmingColorListener(device, viewHolder);
        } else if (viewType == 23) {//空调全屋轻控（楼层显示的空调控件）
            // Code 23, 'mrdqlg' devices with protocol 150.
            Device device = (Device) dataList.get(position);
            ViewHolderMrdqlgAirConditioner viewHolder = (ViewHolderMrdqlgAirConditioner) baseViewHolder;
            setMrdqlgAirConditionData(device, viewHolder);
            setMrdqlgAirConditionListener(device, viewHolder);
        } else if (viewType == 24) {//空调全屋轻控（房间显示的空调控件）
            // Code 24, 'mrdqlgroom' devices with protocol 151.
            Device device = (Device) dataList.get(position);
            ViewHolderMrdqlgAirConditionerRoom viewHolder = (ViewHolderMrdqlgAirConditionerRoom) baseViewHolder;
            setMrdqlgAirConditionRoomData(device, viewHolder);
            setMrdqlgAirConditionRoomListener(device, viewHolder);
        }

    }

    //窗帘状态
    private void setCurtainState(final ProjectListResponse.Device device, ViewHolderTripCurtain viewHolderTripCurtainjz) {
        // Highlights one of the code 5 row's three buttons from the curtain power datapoint that
        // Tools resolves for the protocol. A null device, a missing bean, an empty id or an empty
        // or null value leaves the buttons untouched.
        if (device != null) {
            DatapointBean curtainPowerDataPointBean = Tools.getCurtainPowerDataPointBean(device.getProtocolid());
            if (curtainPowerDataPointBean != null) {
                String id = curtainPowerDataPointBean.getId();
                if (id != null && id.length() > 0) {
                    Object state = device.getDpDataByDpID(Integer.parseInt(id));
                    Log.e("开合停窗帘状态", state + "");
                    if (state != null && !state.toString().equals("")) {
                        // 1 marks open, 0 stop and 2 close, matching the values the three buttons
                        // send; the active button gets white text, shape26 and the selected image.
                        if ((int) Double.parseDouble(state.toString()) == 1) {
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
                        } else if ((int) Double.parseDouble(state.toString()) == 0) {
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
                        } else if ((int) Double.parseDouble(state.toString()) == 2) {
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
                            // Any other value is only logged; the buttons keep their earlier look.
                            Log.e(this.getClass().getSimpleName() + "protocolid-277", state.toString());
                        }
                    }
                }
            }
        }
    }

    //MRDQLG_空调房间 点击相关事件
    private void setMrdqlgAirConditionRoomListener(final ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom viewHolderMrdqlgAirConditionerRoomjz) {
        // Toggles power through Tools' mrdqlg room power datapoint, re-read at tap time. 0 sends 1
        // and 1 sends 0. A missing bean or empty value does nothing, not even history, while
        // another number records history without sending.
        viewHolderMrdqlgAirConditionerRoomjz.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (mrdqlgRoomPowerDataPointBean != null) {
                    int deviceid = device.getDeviceid();
                    int dpid = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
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
        // Opens MrdqlgRoomDetailsActivity3 with the int DeviceID and the Device.
        viewHolderMrdqlgAirConditionerRoomjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(context, MrdqlgRoomDetailsActivity3.class);
                intent.putExtra("DeviceID", device.getDeviceid());
                intent.putExtra("Device", device);
                context.startActivity(intent);
                //保存本地数据库
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
    }

    //MRDQLG_空调房间 设备的具体数据展示
    private void setMrdqlgAirConditionRoomData(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom viewHolderMrdqlgAirConditionerRoomjz) {
        // Fills names, power background, temperature, run-state icon and the datapoint 9000 image,
        // in that order; each helper works independently.
        setMrdqlgAirConditionRoomRoomName(device, viewHolderMrdqlgAirConditionerRoomjz);
        setMrdqlgAirConditionRoomDeviceName(device, viewHolderMrdqlgAirConditionerRoomjz);
        setMrdqlgAirConditionRoomOpenSate(device, viewHolderMrdqlgAirConditionerRoomjz);
        setMrdqlgAirConditionRoomTemperature(device, viewHolderMrdqlgAirConditionerRoomjz);
        setMrdqlgAirConditionRoomRunStateImage(device, viewHolderMrdqlgAirConditionerRoomjz);
        setLiXianImageState(device, viewHolderMrdqlgAirConditionerRoomjz.she_bei_li_xian_image);
    }

    /**
     * 0 hides the image, while 1 and 2 show it with the mrdqlg_zhi_leng and mrdqlg_zhi_re icons.
     * Other values, null or an empty string leave its visibility and image as they were.
     */
    private void setMrdqlgAirConditionRoomRunStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom viewHolderMrdqlgAirConditionerRoomjz) {
        if (device != null && viewHolderMrdqlgAirConditionerRoomjz != null) {
            DatapointBean mrdqlgRoomRunstatusDataPointBean = Tools.getMrdqlgRoomRunstatusDataPointBean(device.getProtocolid());
            if (mrdqlgRoomRunstatusDataPointBean != null) {
                Object dataObj = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomRunstatusDataPointBean.getId()));
                if (dataObj != null && dataObj.toString().length() > 0) {
                    int data = (int) Double.parseDouble(dataObj.toString());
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
    private void setMrdqlgAirConditionRoomTemperature(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom viewHolderMrdqlgAirConditionerRoomjz) {
        if (device != null && viewHolderMrdqlgAirConditionerRoomjz != null) {
            // Cleared first so that a missing bean or value shows nothing instead of a recycled
            // reading. Non-zero values go through df, so 23.46 shows '23.5' followed by the bean's
            // unit.
            viewHolderMrdqlgAirConditionerRoomjz.mParam.setText("");
            DatapointBean mrdqlgRoomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
            if (mrdqlgRoomTempDataPointBean != null) {
                Object data = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomTempDataPointBean.getId()));
                if (data != null && data.toString().length() > 0) {
                    double tempData = Double.parseDouble(data.toString());
                    if (tempData == 0) {
                        viewHolderMrdqlgAirConditionerRoomjz.mParam.setText("0.0" + mrdqlgRoomTempDataPointBean.getUnit());
                    } else {
                        viewHolderMrdqlgAirConditionerRoomjz.mParam.setText(df.format(tempData) + mrdqlgRoomTempDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * MRDQLG_空调房间 开关状态
     */
    private void setMrdqlgAirConditionRoomOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom viewHolderMrdqlgAirConditionerRoomjz) {
        // 0 shows shape28 and any other number shape27. Null or empty leaves the background.
        if (device != null && viewHolderMrdqlgAirConditionerRoomjz != null) {
            DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (mrdqlgRoomPowerDataPointBean != null) {
                Object data = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId()));
                if (data != null && data.toString().length() > 0) {
                    int powerData = (int) Double.parseDouble(data.toString());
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
    private void setMrdqlgAirConditionRoomDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom viewHolderMrdqlgAirConditionerRoomjz) {
        // Names longer than four characters keep the first four, so 'Bedroom AC' shows 'Bedr'. A
        // null name shows unknownDevice.
        if (device != null && viewHolderMrdqlgAirConditionerRoomjz != null) {
            String name = device.getName();
            if (name != null) {
                if (name.length() > 4) {
                    viewHolderMrdqlgAirConditionerRoomjz.mDeviceName.setText(name.substring(0, 4));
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
    private void setMrdqlgAirConditionRoomRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditionerRoom viewHolderMrdqlgAirConditionerRoomjz) {
        // A null room name shows unknownRoom; any other name is shown unchanged.
        if (device != null && viewHolderMrdqlgAirConditionerRoomjz != null) {
            String name = device.getRoomname();
            if (name != null) {
                viewHolderMrdqlgAirConditionerRoomjz.mRoomName.setText(name);
            } else {
                viewHolderMrdqlgAirConditionerRoomjz.mRoomName.setText(unknownRoom);
            }
        }
    }

    //MRDQLG_空调中央 点击相关事件
    private void setMrdqlgAirConditionListener(final ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner viewHolderMrdqlgAirConditionerjz) {
        // Same toggle as the room variant above, but through Tools' mrdqlg centre power datapoint.
        // 0 sends 1 and 1 sends 0, and a missing bean or empty value does nothing.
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
                // Only protocol 150 opens the screen. getItemViewType returns 23 only for 'mrdqlg'
                // devices with protocol 150, so every row bound to this holder meets the check.
                if (device != null && device.getProtocolid() == 150) {
                    intent.setClass(context, MrdqlgKongTiaoActivity.class);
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
    private void setMrdqlgAirConditionData(final ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner viewHolderMrdqlgAirConditionerjz) {
        // Same order as the room variant, except that the icon comes from the centre mode
        // datapoint.
        setMrdqlgAirConditionRoomName(device, viewHolderMrdqlgAirConditionerjz);
        setMrdqlgAirConditionDeviceName(device, viewHolderMrdqlgAirConditionerjz);
        setMrdqlgAirConditionOpenSate(device, viewHolderMrdqlgAirConditionerjz);
        setMrdqlgAirConditionRoomTemp(device, viewHolderMrdqlgAirConditionerjz);
        setMrdqlgAirConditionModeImage(device, viewHolderMrdqlgAirConditionerjz);
        setLiXianImageState(device, viewHolderMrdqlgAirConditionerjz.she_bei_li_xian_image);
    }

    /**
     * Mode 1 to 4 each choose an icon; 0 and any other number fall back to the mode 1 icon.
     * Visibility is never changed here, and null or empty leaves the image.
     */
    private void setMrdqlgAirConditionModeImage(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner viewHolderMrdqlgAirConditionerjz) {
        if (device != null && viewHolderMrdqlgAirConditionerjz != null) {
            DatapointBean mrdqlgCenterModeDataPointBean = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
            if (mrdqlgCenterModeDataPointBean != null) {
                Object data = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterModeDataPointBean.getId()));
                if (data != null && data.toString().length() > 0) {
                    int mode = (int) Double.parseDouble(data.toString());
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


    /**
     * 设置 Mrdqlg 中央空调房间当前温度
     *
     * @param device                         实体类
     * @param viewHolderMrdqlgAirConditionerjz Mrdqlg 中央空调holder
     */
    private void setMrdqlgAirConditionRoomTemp(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner viewHolderMrdqlgAirConditionerjz) {
        // Unlike the room temperature helpers, this one does not clear the text first, so a
        // missing value keeps whatever the recycled holder showed. df turns 38.74 into '38.7'
        // before the unit is appended.
        if (device == null || viewHolderMrdqlgAirConditionerjz == null) {
            return;
        }
        DatapointBean dataPointBean = Tools.getMrdqlgCenterTempDataPointBean(device.getProtocolid());
        if (dataPointBean != null) {
            int dpId = Integer.parseInt(dataPointBean.getId());
            Object dpData = device.getDpDataByDpID(dpId);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    double roomTemp = Double.parseDouble(dpDataString);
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
    private void setMrdqlgAirConditionOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner viewHolderMrdqlgAirConditionerjz) {
        // 0 shows shape28 and any other number shape27. A missing bean or an empty value leaves
        // the background.
        if (device == null || viewHolderMrdqlgAirConditionerjz == null) {
            return;
        }

        DatapointBean dataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid());
        if (dataPointBean != null) {
            int dpId = Integer.parseInt(dataPointBean.getId());
            Object dpData = device.getDpDataByDpID(dpId);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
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
    private void setMrdqlgAirConditionDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner viewHolderMrdqlgAirConditionerjz) {
        // Names longer than four characters keep the first four; null shows unknownDevice.
        if (device == null || viewHolderMrdqlgAirConditionerjz == null) {
            return;
        }

        String name = device.getName();
        if (name != null) {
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
    private void setMrdqlgAirConditionRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgAirConditioner viewHolderMrdqlgAirConditionerjz) {
        if (device == null || viewHolderMrdqlgAirConditionerjz == null) {
            return;
        }

        String roomName = device.getRoomname();
        if (roomName != null) {
            // A room name containing the literal '默认' is shown as empty text; null shows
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
    private void setDimmingColorListener(final ProjectListResponse.Device device, final ViewHolderDimming viewHolderDimmingjz) {
        // With a null device the method returns before installing listeners, so the holder keeps
        // whatever listeners it had.
        if (device == null) {
            return;
        }
        final int deviceID = device.getDeviceid();

        // Power toggle through Tools.getLightingPowerDataPointBean, read at tap time. Empty or 0
        // sends 1, and 1 sends 0. A missing bean, a null id or a null value sends nothing and
        // records nothing, while the display reads 'lnrdimpwr' by name instead.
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

                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(),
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

                                    String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(),
                                            MyApplication.context.getString(R.string.dimming), deviceID);
                                    MQUtils.getInstance().sendMessage(content);
                                } else if (((int) Double.parseDouble(dpData.toString())) == 1) {
                                    // 设备为打开状态, 点击图标时发送关闭指令
                                    devdpmsgBean.setDpid(dpId);
                                    devdpmsgBean.setDevid(deviceID);
                                    devdpmsgBean.setData(0);
                                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                    String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(),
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

        // Of the three callbacks only the release one acts, sending the final progress once to
        // Tools' brightness datapoint.
        viewHolderDimmingjz.mSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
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
                        // Serialized once and reused for the send, because the shared beans are
                        // not touched between the two lines.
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
                // Opens DimmingColorDetailsActivity, the code 22 screen, with only the Device
                // extra.
                intent.setClass(context, DimmingColorDetailsActivity.class);
                intent.putExtra("Device", device);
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
    private void setDimmingColorTemperatureListener(final ProjectListResponse.Device device, final ViewHolderDimming viewHolderDimmingjz) {
        // Same listener setup as setDimmingColorListener; only the detail screen opened by the row
        // tap differs.
        if (device == null) {
            return;
        }
        final int deviceID = device.getDeviceid();

        viewHolderDimmingjz.mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same power toggle rules as the code 22 row: empty or 0 sends 1, 1 sends 0, and a
                // missing bean, id or value sends nothing.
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

                                String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(),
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

                                    String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.open), device.getFloorname(), device.getRoomname(), device.getName(),
                                            MyApplication.context.getString(R.string.dimming), deviceID);
                                    MQUtils.getInstance().sendMessage(content);
                                } else if (((int) Double.parseDouble(dpData.toString())) == 1) {
                                    // 设备为打开状态, 点击图标时发送关闭指令
                                    devdpmsgBean.setDpid(dpId);
                                    devdpmsgBean.setDevid(deviceID);
                                    devdpmsgBean.setData(0);
                                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                                    String content = MQUtils.getInstance().getMQMessageContent(MyApplication.context.getString(R.string.close), device.getFloorname(), device.getRoomname(), device.getName(),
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

        viewHolderDimmingjz.mSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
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
                // Same brightness send on release as the code 22 row: the progress goes to Tools'
                // brightness datapoint.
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
                // Opens DimmingColorTemperatureDetailsActivity, the code 21 screen.
                intent.setClass(context, DimmingColorTemperatureDetailsActivity.class);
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
    private void setDimmingColorData(ProjectListResponse.Device device, ViewHolderDimming holder) {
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
    private void setDimmingColorTemperatureData(ProjectListResponse.Device device, ViewHolderDimming holder) {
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
     * 设置调光,色温灯列表项的亮度与进度条的数值
     * 如果接收到的是空值，则初始化亮度与进度条的值
     *
     * @param device    单独的一个调光色温
     * @param dimmingjz 列表项的ViewHolder
     */
    private void setDimmingColorTemperatureBrightness(ProjectListResponse.Device device, ViewHolderDimming dimmingjz) {
        // Brightness through Tools' datapoint. Empty shows the label with ':0' and progress 0, and
        // '80.5' shows '80%' and progress 80. Null, a null id or a missing bean leaves both
        // unchanged.
        if (device != null) {
            DatapointBean datapointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            if (datapointBean != null) {
                String brightnessDpID = datapointBean.getId();
                if (brightnessDpID != null) {
                    Object objBrightness = device.getDpDataByDpID(Integer.parseInt(brightnessDpID));
                    if (objBrightness != null) {
                        if (objBrightness.toString().equals("")) {
                            dimmingjz.mLiangdu.setText(brightness + ":0");
                            dimmingjz.mSeekBar.setProgress(0);

                        } else {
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
    private void setDimmingColorTemperatureOpenState(ProjectListResponse.Device device, ViewHolderDimming dimmingjz) {
        // Reads 'lnrdimpwr' by name. Empty and 0 show shape28 and 1 shows shape27; null and other
        // numbers leave the background.
        if (device != null) {
            int openDpID = device.getDpIDByDpName("lnrdimpwr");
            Object objOpen = device.getDpDataByDpID(openDpID);
            if (objOpen != null) {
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
    private void setDimmingColorTemperatureRoomName(ProjectListResponse.Device device, ViewHolderDimming dimmingjz) {
        // A null device or a null room name shows unknownRoom; any other name is shown in full.
        if (device != null) {
            String roomName = device.getRoomname();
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
    private void setDimmingColorTemperatureDeviceName(ProjectListResponse.Device device, ViewHolderDimming dimmingjz) {
        // A null device or null name shows unknownDevice, and names are never shortened here.
        if (device != null) {
            String deviceName = device.getName();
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
    private void setCameraListener(final ProjectListResponse.Device device, final ViewHolderCamera camerajz) {
        // A null device or holder installs nothing. No history record is written for camera taps,
        // unlike most other detail launches.
        if (device == null || camerajz == null)
            return;

        camerajz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens C6TCVideoPlayActivity for every camera protocol, with the int DeviceID and
                // the Device.
                intent.setClass(context, C6TCVideoPlayActivity.class);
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
    private void setCameraTypeImage(ProjectListResponse.Device device, ViewHolderCamera camerajz) {
        if (device != null) {
            // Protocols 800 to 803 each get their own icon; any other protocol keeps the icon
            // already on the view.
            int protocolid = device.getProtocolid();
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
    private void setCameraRoomName(ProjectListResponse.Device device, ViewHolderCamera camerajz) {
        if (device != null) {
            String roomName = device.getRoomname();
            // Null and empty both fall back to unknownRoom here, whereas most other rows only do
            // so for null.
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
    private void setCameraDeviceName(ProjectListResponse.Device device, ViewHolderCamera camerajz) {
        // Null and empty names both fall back to unknownDevice.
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
    private void setCameraData(ProjectListResponse.Device device, ViewHolderCamera camerajz) {
        // Names, protocol icon and the datapoint 9000 image; the camera row shows no state value.
        setCameraDeviceName(device, camerajz);
        setCameraRoomName(device, camerajz);
        setCameraTypeImage(device, camerajz);
        setLiXianImageState(device, camerajz.she_bei_li_xian_image);

    }

    /**
     * 设置影院列表项的点击监听
     */
    private void setCinemaListener(final ProjectListResponse.Device device, final ViewHolderCinema cinemajz) {
         cinemajz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds its own Intent, so it carries neither the shared Intent's extras nor
                // FLAG_ACTIVITY_NEW_TASK. RoomDetailsActivity receives the device's floor and room
                // inner ids and its type.
                Intent intent2 = new Intent(context, RoomDetailsActivity.class);
                intent2.putExtra("FloorInnerID", device.getNewfloorid());
                intent2.putExtra("RoomInnerID", device.getNewroomid());
                intent2.putExtra("DeviceType", device.getType());
                context.startActivity(intent2);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(),
                        device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
    }

    /**
     * 设置影院列表项数据
     */
    private void setCinemaData(ProjectListResponse.Device device, ViewHolderCinema cinemajz) {
        // Names and the datapoint 9000 image only; the cinema row shows no state value.
        setCinemaDeviceName(device, cinemajz);
        setCinemaRoomName(device, cinemajz);
        setLiXianImageState(device, cinemajz.she_bei_li_xian_image);
    }

    /**
     * 设置影院列表项的房间名
     */
    private void setCinemaRoomName(ProjectListResponse.Device device, ViewHolderCinema cinemajz) {
        // Null and empty room names both show unknownRoom.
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
    private void setCinemaDeviceName(ProjectListResponse.Device device, ViewHolderCinema cinemajz) {
        // Null and empty device names both show unknownDevice.
        if (device != null) {
            String deviceName = device.getName();
            if (deviceName != null && deviceName.length() > 0) {
                cinemajz.mDeviceName.setText(deviceName);
            } else
                cinemajz.mDeviceName.setText(unknownDevice);
        } else
            cinemajz.mDeviceName.setText(unknownDevice);
    }

    /**
     * As with each name setter down to setAirconditionDeviceName: a null device, holder or name
     * leaves the text untouched, and names over four characters keep the first four, so 'Heat pump
     * 2' shows 'Heat'.
     */
    private void setHeatHumpDeviceName(ProjectListResponse.Device device, ViewHolderHeatPump pumpjz) {
        if (device == null || pumpjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                pumpjz.device_name.setText(deviceName.substring(0, 4));
            } else {
                pumpjz.device_name.setText(deviceName);
            }
        }
    }

    /**
     * Same four-character rule for dehumidifier rows.
     */
    private void setDehumiDeviceName(ProjectListResponse.Device device, ViewHolderDehumidifier dehumidifierjz) {
        if (device == null || dehumidifierjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                dehumidifierjz.mDeviceName.setText(deviceName.substring(0, 4));
            } else {
                dehumidifierjz.mDeviceName.setText(deviceName);
            }
        }
    }

    /**
     * Same four-character rule for security rows.
     */
    private void setSecurityDeviceName(ProjectListResponse.Device device, ViewHolderSecurity securityjz) {
        if (device == null || securityjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                securityjz.mDeviceName.setText(deviceName.substring(0, 4));
            } else {
                securityjz.mDeviceName.setText(deviceName);
            }
        }
    }

    /**
     * Same four-character rule for air-box rows; the code 9 branch later overwrites the result
     * with the full name.
     */
    private void setAirBoxDeviceName(ProjectListResponse.Device device, ViewHolderAirBox airBoxjz) {
        if (device == null || airBoxjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                airBoxjz.mDeviceName.setText(deviceName.substring(0, 4));
            } else {
                airBoxjz.mDeviceName.setText(deviceName);
            }
        }
    }

    /**
     * Same four-character rule for media rows.
     */
    private void setMusicDeviceName(ProjectListResponse.Device device, ViewHolderMusic musicjz) {
        if (device == null || musicjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                musicjz.mDeviceName.setText(deviceName.substring(0, 4));
            } else {
                musicjz.mDeviceName.setText(deviceName);
            }
        }
    }

    /**
     * Same four-character rule for lock rows.
     */
    private void setLockDeviceName(ProjectListResponse.Device device, ViewHolderLock lockjz) {
        if (device == null || lockjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                lockjz.mDeviceName.setText(deviceName.substring(0, 4));
            } else {
                lockjz.mDeviceName.setText(deviceName);
            }
        }
    }

    /**
     * Same four-character rule for code 4 lighting rows.
     */
    private void setLightingDeviceName(ProjectListResponse.Device device, ViewHolderLighting lightingjz) {
        if (device == null || lightingjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                lightingjz.mDeviceName.setText(deviceName.substring(0, 4));
            } else {
                lightingjz.mDeviceName.setText(deviceName);
            }
        }
    }

    /**
     * Same four-character rule for fresh-air rows.
     */
    private void setFreshAirDeviceName(ProjectListResponse.Device device, ViewHolderFreshAir freshAirjz) {
        if (device == null || freshAirjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                freshAirjz.mDeviceName.setText(deviceName.substring(0, 4));
            } else {
                freshAirjz.mDeviceName.setText(deviceName);
            }
        }
    }

    /**
     * Same four-character rule for heating rows.
     */
    private void setHeatingDeviceName(ProjectListResponse.Device device, ViewHolderHeating heatingjz) {
        if (device == null || heatingjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                heatingjz.mDeviceName.setText(deviceName.substring(0, 4));
            } else {
                heatingjz.mDeviceName.setText(deviceName);
            }
        }
    }

    /**
     * Same four-character rule for air-condition rows.
     */
    private void setAirconditionDeviceName(ProjectListResponse.Device device, ViewHolderAirCondition airConditionjz) {
        if (device == null || airConditionjz == null)
            return;
        String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.length() > 4) {
                airConditionjz.mDeviceName.setText(deviceName.substring(0, 4));
            } else {
                airConditionjz.mDeviceName.setText(deviceName);
            }
        }
    }

    /**
     * 设置末端群控房间设备列表的监听
     */
    private void setMrdqlgRoomListener(final ProjectListResponse.Device device, ViewHolderMrdqlgRoom mrdqlgRoomjz) {
        mrdqlgRoomjz.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Power through Tools' mrdqlg room datapoint, re-read at tap time. 0 sends 1 and 1
                // sends 0. A missing bean or empty value ends the tap silently, while another
                // number records history without sending.
                DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (mrdqlgRoomPowerDataPointBean != null) {
                    int deviceID = device.getDeviceid();
                    int dpID = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
                    Object objOpen = device.getDpDataByDpID(dpID);
                    if (objOpen != null && objOpen.toString().length() > 0) {
                        int open = (int) Double.parseDouble(objOpen.toString());    //获取设备的开关状态
                        if (open == 0) {
                            devdpmsgBean.setDpid(dpID);
                            devdpmsgBean.setDevid(deviceID);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            // The message carries the air_condition type label, as the code 24 row
                            // does.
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
                        setHistoryEquipmentDatabase(deviceID, device.getProtocolid(),
                                device.getFloorname() + device.getRoomname() + device.getName(), device.getType());//记录到历史设备数据库
                    }
                }
            }
        });
        mrdqlgRoomjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MrdqlgRoomDetailsActivity2 with the int DeviceID and the Device.
                intent.setClass(context, MrdqlgRoomDetailsActivity2.class);
                intent.putExtra("DeviceID", device.getDeviceid());
                intent.putExtra("Device", device);
                context.startActivity(intent);

                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());//记录到历史设备数据库
            }
        });
    }

    /**
     * Power toggle for code 17 rows plus the detail launch. Unlike the other toggles this one uses
     * early returns, with the same outcome: no bean or an empty value means nothing is sent and no
     * history is written.
     */
    private void setMrdqlgCenterListener(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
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
                if (dpDataByDpID == null || dpDataByDpID.toString().length() <= 0) return;
                int data = (int) Double.parseDouble(dpDataByDpID.toString());
                if (data == 0) {
                    devdpmsgBean.setDpid(id);
                    devdpmsgBean.setDevid(deviceid);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    // Local names only split the call; the argument order matches every other
                    // getMQMessageContent call: operation, floor, room, device, type label, id.
                    String room = device.getFloorname();
                    String roomName = device.getRoomname();
                    String deviceName = device.getName();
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
                // Reached for any parsed number, so values other than 0 and 1 still record history
                // without a command.
                setHistoryEquipmentDatabase(deviceid, device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device != null) {
                    device.getProtocolid();
                    // Opens MrdqlgCenterDetailsActivity with the int DeviceID and the Device.
                    intent.setClass(context, MrdqlgCenterDetailsActivity.class);
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    context.startActivity(intent);
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            }

        });
    }

    /**
     * Names, power background, temperature, the run-mode icon and the datapoint 9000 image.
     */
    private void setMrdqlgRoomData(ProjectListResponse.Device device, ViewHolderMrdqlgRoom holder) {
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
     * other mode, or a missing status value, leaves it hidden.
     */
    private void setMrdqlgRoomOutStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgRoom holder) {
        if (device == null || holder == null) return;
        // This reset is what makes every path that never reaches a VISIBLE call end hidden,
        // including recycled rows.
        holder.mrdqlg_room_state_image.setVisibility(View.GONE);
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
                        Object statusData = device.getDpDataByDpID(Integer.parseInt(id));
                        if (statusData != null && statusData.toString() != null && statusData.toString().length() > 0) {
                            int status = (int) Double.parseDouble(statusData.toString());
                            if (status == 0) {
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
                        Object statusData = device.getDpDataByDpID(Integer.parseInt(id));
                        if (statusData != null && statusData.toString().length() > 0) {
                            int status = (int) Double.parseDouble(statusData.toString());
                            if (status == 0) {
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

    private void setMrdqlgRoomTemperature(ProjectListResponse.Device device, ViewHolderMrdqlgRoom holder) {
        if (device == null) return;
        if (holder == null) return;
        // Cleared first, so a missing bean or value shows nothing. A reading of 21.05 goes through
        // df and shows '21.0' or '21.1' depending on the double's exact value, followed by the
        // unit.
        holder.mParam.setText("");
        DatapointBean mrdqlgRoomTempDataPointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
        if (mrdqlgRoomTempDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgRoomTempDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                double temp = Double.parseDouble(dpDataByDpID.toString());
                if (temp == 0d) {
                    holder.mParam.setText("0.0" + mrdqlgRoomTempDataPointBean.getUnit());
                } else {
                    holder.mParam.setText(df.format(temp) + mrdqlgRoomTempDataPointBean.getUnit());
                }
            }
        }
    }

    /**
     * 0 shows shape28 and any other number shape27; a missing bean or empty value leaves the
     * background.
     */
    private void setMrdqlgRoomOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgRoom holder) {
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

    /**
     * Names longer than four characters keep the first four; null shows unknownDevice.
     */
    private void setMrdqlgRoomDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgRoom holder) {
        if (device == null) return;
        if (holder == null) return;
        String name = device.getName();
        if (name != null) {
            if (name.length() > 4) {
                name = name.substring(0, 4);
                holder.mDeviceName.setText(name);
            } else {
                holder.mDeviceName.setText(name);
            }
        } else
            holder.mDeviceName.setText(unknownDevice);
    }

    /**
     * Shown unchanged, or unknownRoom when null; this variant does not blank default rooms.
     */
    private void setMrdqlgRoomRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgRoom holder) {
        if (device == null) return;
        if (holder == null) return;
        String room = device.getRoomname();
        if (room != null) {
            holder.mRoomName.setText(room);
        } else
            holder.mRoomName.setText(unknownRoom);

    }

    /**
     * setMrdqlgCenterOutStateImage runs before the visibility helper, so when both datapoints have
     * values the heatpump value decides visibility last, while the mode value only chooses the
     * image.
     */
    private void setMrdqlgCenterData(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
        setMrdqlgCenterRoomName(device, holder);
        setMrdqlgCenterDeviceName(device, holder);
        setMrdqlgCenterOpenSate(device, holder);
        setMrdqlgCenterMixtemp(device, holder);
        setMrdqlgCenterOutStateImage(device, holder);
        setMrdqlgCenterOutStateImageVisibility(device, holder);
        setLiXianImageState(device, holder.she_bei_li_xian_image);
    }

    /**
     * 0 hides the state image and any other number shows it. A missing bean, null or empty value
     * leaves visibility as the previous helper or bind set it.
     */
    private void setMrdqlgCenterOutStateImageVisibility(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
        if (device == null || holder == null) return;
        DatapointBean mrdqlgCenterHeatpumpDataPointBean = Tools.getMrdqlgCenterHeatpumpDataPointBean(device.getProtocolid());
        if (mrdqlgCenterHeatpumpDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterHeatpumpDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                int data = (int) Double.parseDouble(dpDataByDpID.toString());
                if (data == 0) {
                    holder.mrdqlg_center_state_image.setVisibility(View.GONE);
                } else {
                    holder.mrdqlg_center_state_image.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 0 hides the image, while 1 and 2 show the mrdqlg_zhi_leng and mrdqlg_zhi_re icons. Other
     * values leave the image as it was.
     */
    private void setMrdqlgCenterOutStateImage(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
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

    /**
     * Shows waterSupply, a colon, the one-decimal value and the unit; 38.74 gives ':38.7'. A
     * missing bean or value leaves the previous text.
     */
    private void setMrdqlgCenterMixtemp(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
        if (device == null) return;
        if (holder == null) return;
        DatapointBean mrdqlgCenterMixtempDataPointBean = Tools.getMrdqlgCenterMixtempDataPointBean(device.getProtocolid());
        if (mrdqlgCenterMixtempDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(mrdqlgCenterMixtempDataPointBean.getId()));
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                double temp = Double.parseDouble(dpDataByDpID.toString());
                if (temp == 0d) {
                    // Zero is written as the literal '0.0'; df would produce the same text.
                    holder.mParam.setText(waterSupply + ":0.0" + mrdqlgCenterMixtempDataPointBean.getUnit());

                } else {
                    holder.mParam.setText(waterSupply + ":" + df.format(temp) + mrdqlgCenterMixtempDataPointBean.getUnit());
                }
            }
        }
    }

    /**
     * 0 shows shape28 and any other number shape27; a missing bean or empty value leaves the
     * background.
     */
    private void setMrdqlgCenterOpenSate(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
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

    /**
     * Names longer than four characters keep the first four, and null shows unknownDevice.
     */
    private void setMrdqlgCenterDeviceName(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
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

    private void setMrdqlgCenterRoomName(ProjectListResponse.Device device, ViewHolderMrdqlgCenter holder) {
        if (device == null) return;
        if (holder == null) return;
        String room = device.getRoomname();
        if (room != null) {
            // Like the code 23 row, a room name containing the literal '默认' is blanked.
            if (room.contains("默认")) {//默认的房间名称不显示
                holder.mRoomName.setText("");
            } else {
                holder.mRoomName.setText(room);
            }
        } else
            holder.mRoomName.setText(unknownRoom);
    }

    private void setMusicPlayState(ViewHolderMusic holder, ProjectListResponse.Device device) {
        if (device == null) return;
        //播放状态
        DatapointBean dataPointBean = Tools.getMusicPlayStateDataPointBean(device.getProtocolid());
        // A missing bean or null id ends the method with the icon unchanged.
        if (dataPointBean == null) return;
        String id = dataPointBean.getId();
        if (id == null) return;
        Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(id));
        // 0 and 2 show ic_paly, and 1 shows ic_zan_ting. Null, empty and other values leave the
        // icon.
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

    private void setFreshAirOpenState(ViewHolderFreshAir holder, ProjectListResponse.Device device) {

        // Looks up the power bean by tag through a table query on every bind, the same lookup the
        // toggle repeats at tap time.
        DatapointBean dataPointBean = getFreshAirPowerDataPointBean(device);
        if (dataPointBean != null) {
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
    /**
     * Queries every DatapointBean row for the device's protocol id through greenDAO on the calling
     * thread, the UI thread during binding and clicks, and returns the first with tag 'power' or
     * 'fvpower' in the order the rows come back. A null device or no match gives null.
     */
    private DatapointBean getFreshAirPowerDataPointBean(ProjectListResponse.Device device) {
        if (device != null) {
            //获取房间数据表中关于传参 Protocolid 的所有数据
            QueryBuilder<DatapointBean> powerDataPointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
            // list() runs the query now and loads every matching row, even though only the first
            // matching tag is used.
            List<DatapointBean> dataPointBeans = powerDataPointBeans.list();
            DatapointBean dataPointBean=null;
            if (dataPointBeans != null) {
                for (int i = 0, length = dataPointBeans.size(); i < length; i++) {
                    dataPointBean = dataPointBeans.get(i);
                    if (dataPointBean != null) {
                        String tag = dataPointBean.getTag();
                        if (dataPointBean != null) {
                            String power = "power";
                            if (tag != null && (tag.equals(power) || tag.equals("fvpower")))
                                return dataPointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Temperature is truncated to an int, so '21.8' shows '21℃'. Empty shows '0℃'. Null or no bean
     * leaves the previous text.
     */
    private void setHeatingTemp(ViewHolderHeating viewHolderHeatingjz, ProjectListResponse.Device device) {
        DatapointBean dataPointBean = getHeatingTempDataPointBean(device);
        if (dataPointBean != null) {
            Object temperature = device.getDpDataByDpID(Integer.parseInt(dataPointBean.getId()));
            if (temperature != null) {
                if (temperature.toString().equals("")) {
                    viewHolderHeatingjz.mParam.setText("0℃");
                } else {
                    viewHolderHeatingjz.mParam.setText((int) Double.parseDouble(temperature.toString()) + "℃");
                }
            }
        }
    }

    /**
     * Returns the first row, in the order the query yields them, whose tag is any of the four
     * temperature tags; it does not prefer one tag over another. A null device or no match gives
     * null.
     */
    private DatapointBean getHeatingTempDataPointBean(ProjectListResponse.Device device) {
        if (device != null) {
            //获取房间数据表中关于传参 Protocolid 的所有数据
            QueryBuilder<DatapointBean> powerDataPointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
            List<DatapointBean> dataPointBeans = powerDataPointBeans.list();
            DatapointBean dataPointBean=null;
            if (dataPointBeans != null) {
                for (int i = 0, size = dataPointBeans.size(); i < size; i++) {
                    dataPointBean = dataPointBeans.get(i);
                    if (dataPointBean != null) {
                        String tag = dataPointBean.getTag();
                        if (dataPointBean != null) {
                            //temp roomtemp fhtemp snrtemp
                            if (tag != null && (tag.equals("temp") || tag.equals("roomtemp") || tag.equals("fhtemp") || tag.equals("snrtemp")))
                                return dataPointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Empty and 0 show shape28 and 1 shows shape27; other numbers are only logged, and null leaves
     * the background.
     */
    private void setHeatingOpenState(ViewHolderHeating viewHolderHeatingjz, ProjectListResponse.Device device) {
        DatapointBean dataPointBean = getHeatingPowerDataPointBean(device);
        if (dataPointBean != null) {
            Object power = device.getDpDataByDpID(Integer.parseInt(dataPointBean.getId()));
            if (power != null) {
                if (power.toString().equals("")) {
                    viewHolderHeatingjz.bottomView.setBackgroundResource(R.drawable.shape28);
                } else {
                    if (((int) Double.parseDouble(power.toString())) == 0) {
                        viewHolderHeatingjz.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else if (((int) Double.parseDouble(power.toString())) == 1) {
                        viewHolderHeatingjz.bottomView.setBackgroundResource(R.drawable.shape27);
                    } else {
                        Log.e(this.getClass().getSimpleName(), "地暖开关：" + power.toString());
                    }
                }
            }
        }
    }

    /**
     * First row for the protocol with tag 'power' or 'fhpower', in query order; null when there is
     * none or the device is null.
     */
    private DatapointBean getHeatingPowerDataPointBean(ProjectListResponse.Device device) {
        if (device != null) {
            //获取房间数据表中关于传参 Protocolid 的所有数据
            QueryBuilder<DatapointBean> powerDataPointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
            List<DatapointBean> dataPointBeans = powerDataPointBeans.list();
            DatapointBean dataPointBean=null;
            if (dataPointBeans != null) {
                for (int i = 0, length = dataPointBeans.size(); i < length; i++) {
                    dataPointBean = dataPointBeans.get(i);
                    if (dataPointBean != null) {
                        String tag = dataPointBean.getTag();
                        if (dataPointBean != null) {
                            if (tag != null && (tag.equals("power") || tag.equals("fhpower")))
                                return dataPointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Temperature truncated to an int with '℃'; an empty value shows '0℃', and null or no bean
     * leaves the text.
     */
    private void setAirConditionEnvironmentTemperature(ViewHolderAirCondition viewHolderAirConditionjz, ProjectListResponse.Device device) {

        DatapointBean dataPointBean = getAirConditionTempDataPointBean(device);
        if (dataPointBean != null) {
            Object temperature = device.getDpDataByDpID(Integer.parseInt(dataPointBean.getId()));
            if (temperature != null) {
                if (temperature.toString() != null && temperature.toString().length() > 0) {
                    viewHolderAirConditionjz.mParam.setText(((int) Double.parseDouble(temperature.toString())) + "℃");
                } else {
                    viewHolderAirConditionjz.mParam.setText("0℃");
                }
            }
        }
    }

    /**
     * The device must be non-null, since its protocol id feeds the query directly. Returns the
     * first row tagged with any of the four temperature tags, in query order.
     */
    private DatapointBean getAirConditionTempDataPointBean(ProjectListResponse.Device device) {
        QueryBuilder<DatapointBean> powerDataPointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                .where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
        List<DatapointBean> dataPointBeans = powerDataPointBeans.list();
        DatapointBean dataPointBean=null;
        if (dataPointBeans != null) {
            for (int i = 0, size = dataPointBeans.size(); i < size; i++) {
                dataPointBean = dataPointBeans.get(i);
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (dataPointBean != null) {
                        //temp actemp roomtemp snrtemp
                        String temp = "temp";
                        if (tag != null && (tag.equals(temp) || tag.equals("actemp") || tag.equals("roomtemp") || tag.equals("snrtemp")))
                            return dataPointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 0 shows shape28 and 1 shows shape27; empty, null and other numbers leave the background.
     */
    private void setAirConditionOpenState(ViewHolderAirCondition viewHolderAirConditionjz, ProjectListResponse.Device device) {
        DatapointBean dataPointBean = getAirConditionPowerDataPointBean(device);
        if (dataPointBean != null) {
            Object power = device.getDpDataByDpID(Integer.parseInt(dataPointBean.getId()));
            if (power != null) {
                if (power.toString() != null) {
                    if (power.toString().length() > 0) {
                        int dpDataByTag = (int) Double.parseDouble(power.toString());
                        if (dpDataByTag == 0) {
                            viewHolderAirConditionjz.bottomView.setBackgroundResource(R.drawable.shape28);
                        } else if (dpDataByTag == 1) {
                            viewHolderAirConditionjz.bottomView.setBackgroundResource(R.drawable.shape27);
                        }
                    }
                }
            }
        }
    }

    /**
     * First row tagged 'power' or 'acpower' for the protocol, or null. The device must be
     * non-null.
     */
    private DatapointBean getAirConditionPowerDataPointBean(ProjectListResponse.Device device) {
        QueryBuilder<DatapointBean> powerDataPointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                .where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
        List<DatapointBean> dataPointBeans = powerDataPointBeans.list();
        DatapointBean dataPointBean=null;
        if (dataPointBeans != null) {
            for (int i = 0, size = dataPointBeans.size(); i < size; i++) {
                dataPointBean = dataPointBeans.get(i);
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (dataPointBean != null) {
                        String power = "power";
                        if (tag != null && (tag.equals(power) || tag.equals("acpower")))
                            return dataPointBean;
                    }
                }
            }
        }
        return null;
    }
    private void setAirSwitchItemClick(ProjectListResponse.Device device, ViewHolderAirSwitch viewHolderAirSwitchjz) {
        viewHolderAirSwitchjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new Intent rather than reusing the shared one, so no extras or flags
                // from other rows carry over.
                Intent intent = new Intent(context, AirSwitchDetailsActivity.class);
                intent.putExtra("DeviceID", device.getDeviceid());
                intent.putExtra("Device", device);
                context.startActivity(intent);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
        viewHolderAirSwitchjz.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The command for an air switch is the host's job; this adapter sends nothing
                // itself.
                kongKaiListener.mKongKaiClick(device);
            }
        });
    }

    /**
     * 0 shows the normal control and hides both exception views; 1 swaps them. Any other value
     * changes nothing, so a recycled row keeps its previous state.
     */
    private void setAirSwitchExceptionState(ProjectListResponse.Device device, ViewHolderAirSwitch viewHolderAirSwitchjz) {
        int air_switch_exception_state = device.getAir_switch_exception_state();
        switch (air_switch_exception_state) {
            case 0: //normal state
                viewHolderAirSwitchjz.air_switch_state_bottom.setVisibility(View.GONE);
                viewHolderAirSwitchjz.air_switch_exception_point.setVisibility(View.GONE);
                viewHolderAirSwitchjz.bottomView.setVisibility(View.VISIBLE);
                break;
            case 1: //exception state
                viewHolderAirSwitchjz.bottomView.setVisibility(View.GONE);
                viewHolderAirSwitchjz.air_switch_state_bottom.setVisibility(View.VISIBLE);
                viewHolderAirSwitchjz.air_switch_exception_point.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reads 'power' by name. 0 shows shape28 and 1 shows shape27; empty, null and other values
     * leave the background.
     */
    private void setAirSwitchOpenState(ProjectListResponse.Device device, ViewHolderAirSwitch viewHolderAirSwitchjz) {
        Object power = device.getDpDataByDpID(device.getDpIDByDpName("power"));
        if (power != null) {
            if (power.toString() != null) {
                if (!power.toString().equals("")) {
                    int dpDataByTag = (int) Double.parseDouble(power.toString());
                    if (dpDataByTag == 0) {
                        viewHolderAirSwitchjz.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else if (dpDataByTag == 1) {
                        viewHolderAirSwitchjz.bottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
        }
    }

    private void setAirSwitchTotalPower(ProjectListResponse.Device device, ViewHolderAirSwitch viewHolderAirSwitchjz) {
        device.getAir_switch_exception_state();
        // The text defaults to '0' plus watt and is replaced only when 'totalpower' parses, so
        // 1530.9 shows '1530' plus watt. Any exception, such as a non-numeric value, is swallowed
        // and leaves the default.
        try {
            viewHolderAirSwitchjz.mParam.setText("0" + watt);
            Object totalPower = device.getDpDataByDpID(device.getDpIDByDpName("totalpower"));
            if (totalPower != null) {
                if (totalPower.toString() != null) {
                    if (!totalPower.equals("")) {
                        int dpDataByTag = (int) Double.parseDouble(totalPower.toString());
                        viewHolderAirSwitchjz.mParam.setText(dpDataByTag + watt);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * The room name, not the device name, fills mDeviceName. A room containing defaultRoom shows
     * airSwitchState, a longer name keeps its first four characters, and a null room name leaves
     * the text.
     */
    private void setAirSwitchDeviceName(ProjectListResponse.Device device, ViewHolderAirSwitch viewHolderAirSwitchjz) {
        if (device != null && viewHolderAirSwitchjz != null) {
            String roomName = device.getRoomname();
            if(roomName!=null)
            {  String room_life = defaultRoom;
                String room_switch_state = airSwitchState;
                if(roomName.contains(room_life)){
                    viewHolderAirSwitchjz.mDeviceName.setText(room_switch_state);
                }
                else if(roomName.length()>4)
                {
                    // show at most the first 4 characters of the room name
                    String deviceName=roomName.substring(0,4);
                    viewHolderAirSwitchjz.mDeviceName.setText(deviceName);
                }else
                {
                    viewHolderAirSwitchjz.mDeviceName.setText(roomName);
                }
            }
        }
    }
    private void setAirSwitchRoomName(ProjectListResponse.Device device, ViewHolderAirSwitch viewHolderAirSwitchjz) {
        // The device's name goes into the room-name view; the device must be non-null.
        viewHolderAirSwitchjz.mRoomName.setText(device.getName());
    }
    /**
     * Installed only when the bound power value is 1. At tap time it re-reads 'power': null or
     * empty sends an empty string as data, 0 sends 1 and 1 sends 0. Here the MQUtils line is sent
     * before the MQClient command.
     */
    private void setHeatPumpOpenClick(ViewHolderHeatPump viewHolderHeatPumpjz, ProjectListResponse.Device device) {
        viewHolderHeatPumpjz.bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // powerDpId is looked up once for the read; each branch looks the same name up
                // again for the write.
                int powerDpId = device.getDpIDByDpName("power");
                Object power = device.getDpDataByDpID(powerDpId);
                if (power == null) {
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                    devdpmsgBean.setData("");
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                } else {
                    if (power.toString().equals("")) {
                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                        devdpmsgBean.setData("");
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    } else {
                        if ((int) Double.parseDouble(power.toString()) == 0) {
                            devdpmsgBean.setDevid(device.getDeviceid());
                            devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            String opera = "打开";
                            MQUtils mqUtils = MQUtils.getInstance();
                            String floorname = device.getFloorname();
                            String roomname = device.getRoomname();
                            String name = device.getName();
                            String deviceTypeName = MyApplication.context.getString(R.string.heat_pump);
                            int deviceID = device.getDeviceid();
                            String message = mqUtils.getMQMessageContent(opera, floorname, roomname, name, deviceTypeName, deviceID);
                            mqUtils.sendMessage(message);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        } else if ((int) Double.parseDouble(power.toString()) == 1) {
                            devdpmsgBean.setDevid(device.getDeviceid());
                            devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);

                            String opera = "关闭";
                            MQUtils mqUtils = MQUtils.getInstance();
                            String floorname = device.getFloorname();
                            String roomname = device.getRoomname();
                            String name = device.getName();
                            String deviceTypeName = MyApplication.context.getString(R.string.heat_pump);
                            int deviceID = device.getDeviceid();
                            String message = mqUtils.getMQMessageContent(opera, floorname, roomname, name, deviceTypeName, deviceID);
                            mqUtils.sendMessage(message);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }

            }
        });
        // Opens the heat-pump detail screen with only the Device extra.
        viewHolderHeatPumpjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(context, HeatPumpDetailsActivity.class);
                intent.putExtra("Device", device);
                context.startActivity(intent);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());

            }
        });
    }

    /**
     * Unlike setHeatPumpOpenClick, the bottom click always sends 1 whatever the current value. It
     * sends no operation message and records no history.
     */
    private void setHeatPumpCloseClick(ViewHolderHeatPump viewHolderHeatPumpjz, ProjectListResponse.Device device) {
        viewHolderHeatPumpjz.bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                devdpmsgBean.setData(1);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        });
        // Same detail launch as the open variant.
        viewHolderHeatPumpjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(context, HeatPumpDetailsActivity.class);
                intent.putExtra("Device", device);
                context.startActivity(intent);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
    }


//    设置热泵开
    public void setHeatPumpOpenData(final ViewHolderHeatPump holder, final ProjectListResponse.Device dataListBean) {
        // The device must be non-null: the room name and status label are written before the null
        // check, which only guards the name.
        holder.room_name.setText(dataListBean.getRoomname());
        // The open state shows bootUp with the on background shape27; the name follows the
        // four-character rule.
        holder.param.setText(bootUp);
        if (null != dataListBean && null != holder) {
            if (null != dataListBean.getName()) {
                if (dataListBean.getName() != null && dataListBean.getName().length() > 4){
                    holder.device_name.setText(dataListBean.getName().substring(0, 4));
                }else {
                    holder.device_name.setText(dataListBean.getName());
                }
            }
        }
        holder.bottom.setBackgroundResource(R.drawable.shape27);
    }

    //    设置热泵关
    public void setHeatPumpCloseData(final ViewHolderHeatPump holder, final ProjectListResponse.Device dataListBean) {
        // Same as setHeatPumpOpenData, but with shutDown2 and the off background shape28.
        holder.room_name.setText(dataListBean.getRoomname());
        holder.param.setText(shutDown2);
        if (null != dataListBean && null != holder) {
            if (null != dataListBean.getName()) {
                if (dataListBean.getName() != null && dataListBean.getName().length() > 4){
                    holder.device_name.setText(dataListBean.getName().substring(0, 4));
                }else {
                    holder.device_name.setText(dataListBean.getName());
                }
            }
        }
        holder.bottom.setBackgroundResource(R.drawable.shape28);
    }
//记录最近控制项
    private void setHistoryEquipmentDatabase(int deviceID, int protocolID, String deviceName, String deviceType) {
        // Keeps one recent-use row per device: it finds the row with this device id and
        // Device_state 0, overwrites name, type, protocol, time and project, and insertOrReplace
        // writes it back. Repeated taps therefore update that row instead of adding new ones.
        // unique() throws when several rows match, and every failure is only logged.
        try {
            HistoryEquipmentDatabase historyEquipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao()
                    .queryBuilder()
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceID))
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0))
                    .build()
                    .unique();

            // No existing row means a new entity is filled and inserted below.
            if (null == historyEquipmentDatabase) {
                historyEquipmentDatabase = new HistoryEquipmentDatabase();
            }

            historyEquipmentDatabase.setDevice_id(deviceID);
            historyEquipmentDatabase.setProtocol_id(protocolID);
            historyEquipmentDatabase.setDevice_name(deviceName);
            historyEquipmentDatabase.setDevice_type(deviceType);
            // Operation time in epoch milliseconds.
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());
            // The project id comes from SPUtils, so history rows belong to whichever project is
            // current at the time of the tap.
            historyEquipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }

    }

    /*
       按CodeList的顺序在DpList中查找名称匹配的项 返回第一个匹配项的data 找不到则返回空字符串
    */
    private Object getDataFromDpList(List<String> CodeList, List<ProjectListResponse.DPBean> DpList) {
        if (null == DpList || null == CodeList)
            return "";

        // The outer loop walks CodeList, so its order sets priority. With ['a', 'b'] and a dplist
        // holding 'b' before 'a', the data of 'a' is returned.
        for (String code : CodeList) {
            for (int j = 0; j < DpList.size(); j++) {
                if (DpList.get(j).getName().equals(code)) {
                    return DpList.get(j).getData();
                }
            }
        }

        return "";
    }

    /*
       返回DpList中dpid等于code的项的data 找不到则返回空字符串
    */
    private Object getDataFromDpList(int code, List<ProjectListResponse.DPBean> DpList) {
        // Matches on the numeric dpid and returns the data of the first entry with that id.
        if (null == DpList)
            return "";

        for (int i = 0; i < DpList.size(); i++) {
            if (DpList.get(i).getDpid() == code) {
                return DpList.get(i).getData();
            }
        }
        return "";
    }

    /**
     * Floor and Room items take the fixed codes 14 and 13. Devices map by type string, and
     * lighting, curtain, mrdqlg and mrdqlgroom are also split by protocol id. A null or unhandled
     * type gives -1. Codes here, in onCreateViewHolder and in onBindViewHolder must change
     * together.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof ProjectListResponse.Floor) {
            return 14;
        } else if (dataList.get(position) instanceof ProjectListResponse.Room) {
            return 13;
        } else if (dataList.get(position) instanceof ProjectListResponse.Device) {
            if (dataList.get(position) instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) dataList.get(position);
                String type = device.getType();
                if (null == type) {
                    return -1;
                }
                switch (type) {
                    // Matched exactly as spelled; getDpData uses the same spelling.
                    case "aricondition":
                        return 0;
                    case "heating":
                        return 1;
                    case "freshair":
                        return 2;
                    case "lighting":
                        int protocolid = device.getProtocolid();
                        // For these six protocol ids the dimming-type datapoint chooses the
                        // holder. Example: protocol 268 with value '3.0' parses to 3 and gets 22,
                        // while value 2 gets 21. Other lighting protocols use the plain code 4.
                        if (protocolid == 265 || protocolid == 201||protocolid == 15||protocolid==16||protocolid==268||protocolid==5) {
                            DatapointBean lightingDimtypeDataPointBean = Tools.getLightingDimtypeDataPointBean(protocolid);
                            if (null != lightingDimtypeDataPointBean) {
                                String id = lightingDimtypeDataPointBean.getId();
                                if (null != id) {
                                    Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(id));
                                    if (null != dpDataByDpID) {
                                        String value = dpDataByDpID.toString();
                                        if (null != value) {
                                            if (value.length() > 0) {
                                                int dimtypeValue = (int) Double.parseDouble(value);
                                                if (dimtypeValue == 2)
                                                    return 21;
                                                else if (dimtypeValue == 3 || dimtypeValue == 4) {
                                                    return 22;
                                                }
                                                // A value other than 2, 3 or 4 also gets the
                                                // dimmable holder, code 3.
                                                return 3;
                                            }

                                        }
                                    }
                                }
                                // 有调光类型数据点但没有读到值
                                return 3;
                            }
                            // A listed protocol id with no dimming-type data point is treated as
                            // plain lighting, as is a point that exists but has no value.
                            return 3;
                        }
                        return 4;
                    case "curtain":
                        int curtainProtocolid = device.getProtocolid();
                        // Only protocol 277 gets the position-bar holder, code 5; every other
                        // curtain uses the three-button holder, code 6.
                        if (curtainProtocolid == 277 ) {
                                    return 5;
                        }else {
                            return 6;
                        }
                    case "smartlock":
                        return 7;
                    case "multimedia":
                        return 8;
                    case "airsensor":
                        // 'airsensor' maps to 10; both air-box codes use the same holder.
                        return 10;
                    case "security":
                        return 11;
                    case "dehumi":
                        return 12;
                    case "heatpump":
                        return 15;
                    case "acb":
                        return 16 ;
                    case  "mrdqlg":
                        int protocolid1 = device.getProtocolid();

                        // Protocol 150 gets the air-conditioner holder, 23, and any other mrdqlg
                        // protocol the centre holder, 17. 'mrdqlgroom' splits on 151 the same way,
                        // into 24 and 18.
                        if (protocolid1 == 150){
                            return 23;
                        }else {
                            return 17;
                        }
                    case "mrdqlgroom":
                        int protocolid2 = device.getProtocolid();
                        if (protocolid2 == 151){
                            return 24;
                        }else {
                            return 18;
                        }
                    case  "cinema":
                        return 19;
                    case  "camera":
                        return 20;
                    default:
                        // Unhandled types are logged with the whole device as JSON and fall
                        // through to -1.
                        Log.e("未处理的类型",type+"--"+gson.toJson(device));
                       break;
                }
            }
        }
        return -1;
    }


    @Override
    public int getItemCount() {
        // A null list, which the constructor accepts, must be replaced through setDataList before
        // RecyclerView asks for the count.
        return dataList.size();
    }





    /**
     * Counts devices whose power value truncates to exactly 1, finding each device's power
     * datapoint through getDpData. Empty, null, 0 and any other number count as off. Example:
     * values '1', '0', '' and '1.0' give 2, and a value of 2 adds nothing.
     */
    private int getDeviceOpenStateNumber(List<Object> items) {
        List<ProjectListResponse.Device> deviceList = new ArrayList<>();
        // Filters to Device items first, so headers passed in are ignored.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ProjectListResponse.Device) {
                deviceList.add(((ProjectListResponse.Device) (items.get(i))));
            }
        }
        int openNumber = 0;
        Object dpDataByDpID;
        for (int i = 0; i < deviceList.size(); i++) {
            dpDataByDpID = getDpData(deviceList.get(i), deviceList.get(i).getType());
            if (null != dpDataByDpID) {
                if (!dpDataByDpID.toString().equals("")) {
                    if ((int) Double.parseDouble(dpDataByDpID.toString()) != 0) {
                        if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                            openNumber++;
                        }
                    }
                }
            }
        }
        return openNumber;
    }

    /**
     * Maps a device type to Tools' power datapoint for its protocol and returns that value.
     * curtain, smartlock, multimedia, airsensor, unlisted types and missing beans all give an
     * empty string, which the counter treats as off. type must be non-null, since equals is called
     * on it.
     */
    private Object getDpData(ProjectListResponse.Device dataListBean, String type) {
        if (type.equals("aricondition")) {
            if (null != dataListBean) {
                DatapointBean airConditionPowerDataPointBean = Tools.getAirConditionPowerDataPointBean(dataListBean.getProtocolid());
                if (null != airConditionPowerDataPointBean) {
                    return dataListBean.getDpDataByDpID(Integer.parseInt(airConditionPowerDataPointBean.getId()));
                }
            }
        } else {
            if (type.equals("heating")) {
                if (null != dataListBean) {
                    DatapointBean heatingPowerDataPointBean = Tools.getHeatingPowerDataPointBean(dataListBean.getProtocolid());
                    if (null != heatingPowerDataPointBean) {
                        return dataListBean.getDpDataByDpID(Integer.parseInt(heatingPowerDataPointBean.getId()));
                    }
                }
            } else {
                if (type.equals("freshair")) {
                    if (null != dataListBean) {
                        DatapointBean freshAirPowerDataPointBean = Tools.getFreshAirPowerDataPointBean(dataListBean.getProtocolid());
                        if (null != freshAirPowerDataPointBean) {
                            return dataListBean.getDpDataByDpID(Integer.parseInt(freshAirPowerDataPointBean.getId()));
                        }
                    }
                } else {
                    if (type.equals("lighting")) {
                        if (null != dataListBean) {
                            DatapointBean lightingPowerDataPointBean = Tools.getLightingPowerDataPointBean(dataListBean.getProtocolid());
                            if (null != lightingPowerDataPointBean) {
                                return dataListBean.getDpDataByDpID(Integer.parseInt(lightingPowerDataPointBean.getId()));
                            }
                        }
                    } else {
                        // 'dimming' uses the same lighting power lookup as 'lighting'.
                        if (type.equals("dimming")) {
                            if (null != dataListBean) {
                                DatapointBean lightingPowerDataPointBean = Tools.getLightingPowerDataPointBean(dataListBean.getProtocolid());
                                if (null != lightingPowerDataPointBean) {
                                    return dataListBean.getDpDataByDpID(Integer.parseInt(lightingPowerDataPointBean.getId()));
                                }
                            }
                        } else if (type.equals("curtain")) {

                        } else if (type.equals("smartlock")) {

                        } else if (type.equals("multimedia")) {

                        } else if (type.equals("airsensor")) {

                        } else {
                            if (type.equals("security")) {
                                if (null != dataListBean) {
                                    DatapointBean securityPowerDataPointBean = Tools.getSecurityPowerDataPointBean(dataListBean.getProtocolid());
                                    if (null != securityPowerDataPointBean) {
                                        return dataListBean.getDpDataByDpID(Integer.parseInt(securityPowerDataPointBean.getId()));
                                    }
                                }
                            } else {
                                if (type.equals("dehumi")) {
                                    if (null != dataListBean) {
                                        DatapointBean dehumiPowerDataPointBean = Tools.getDehumiPowerDataPointBean(dataListBean.getProtocolid());
                                        if (null != dehumiPowerDataPointBean) {
                                            return dataListBean.getDpDataByDpID(Integer.parseInt(dehumiPowerDataPointBean.getId()));
                                        }
                                    }
                                } else if (type.equals("heatpump")) {
                                    if (null != dataListBean) {
                                        DatapointBean heatpumpPowerDataPointBean = Tools.getHeatpumpPowerDataPointBean(dataListBean.getProtocolid());
                                        if (null != heatpumpPowerDataPointBean) {
                                            return dataListBean.getDpDataByDpID(Integer.parseInt(heatpumpPowerDataPointBean.getId()));
                                        }
                                    }
                                } else if (type.equals("acb")) {
                                    if (null != dataListBean) {
                                        DatapointBean airSwitchPowerDataPointBean = Tools.getAirSwitchPowerDataPointBean(dataListBean.getProtocolid());
                                        if (null != airSwitchPowerDataPointBean) {
                                            return dataListBean.getDpDataByDpID(Integer.parseInt(airSwitchPowerDataPointBean.getId()));
                                        }
                                    }
                                } else if (type.equals("mrdqlg")) {
                                    if (null != dataListBean) {
                                        DatapointBean mrdqlgCenterPowerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(dataListBean.getProtocolid());
                                        if (null != mrdqlgCenterPowerDataPointBean) {
                                            return dataListBean.getDpDataByDpID(Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId()));
                                        }
                                    }
                                } else if (type.equals("mrdqlgroom")) {
                                    if (null != dataListBean) {
                                        DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(dataListBean.getProtocolid());
                                        if (null != mrdqlgRoomPowerDataPointBean) {
                                            return dataListBean.getDpDataByDpID(Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for every type without a power lookup and whenever a bean or the device is
        // missing.
        return "";
    }


    /**
     * Shows the image only when the device's datapoint 9000 parses to 0; null, empty and any other
     * number hide it with INVISIBLE, which keeps its layout space. Example: '0.0' shows it and '1'
     * hides it. The parameter is a single Device, despite sharing the list field's name.
     */
    public void setLiXianImageState(ProjectListResponse.Device dataList, ImageView stateImage) {
        // Resetting before the checks makes each bind independent of the row the holder showed
        // before.
        stateImage.setVisibility(View.INVISIBLE);
        Object dpDataByDpID = dataList.getDpDataByDpID(9000);
        if (null != dpDataByDpID) {
            if (dpDataByDpID.toString().equals("")) {
                stateImage.setVisibility(View.INVISIBLE);
            } else {
                if ((int) Double.parseDouble(dpDataByDpID.toString()) == 0) {
                    stateImage.setVisibility(View.VISIBLE);
                } else {
                    stateImage.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            stateImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets custom spans; other layout managers keep their defaults.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    // Reads dataList when the grid asks, so it follows a list swapped through
                    // setDataList. Room and Floor headers and devices with protocol 261, 259, 277,
                    // 268 or 265 take 3 spans, which fills a row only when the grid has 3 spans;
                    // everything else takes 1.
                    Object type = dataList.get(pos);
                    if (type instanceof ProjectListResponse.Room) {
                        return 3;
                    }
                    if (type instanceof ProjectListResponse.Floor) {
                        return 3;
                    }
                    if (type instanceof ProjectListResponse.Device) {
                        int protocolid = ((ProjectListResponse.Device) type).getProtocolid();
                        if (protocolid == 261)
                            return 3;
                        if (protocolid == 259)
                            return 3;
                        if (protocolid == 277)
                            return 3;
                        if (protocolid == 268)
                            return 3;
                        if (protocolid ==265)
                            return 3;
                    }
                    // 其他都是占1格
                    return 1;
                }
            });
        }
    }

    /**
     * Clean needs every reading under its limit: 600, 0.08, 35, 35 and 150, in the order read
     * above. Otherwise poor if any exceeds 1000, 0.1, 75, 75 or 150, else good. Missing readings
     * count as 0. Example: 800, 0.05, 20, 40 and 60 is not clean, exceeds no upper limit, and
     * shows good.
     */
    private void setKongQiZhiLiang(TextView kongqizhiliang, ProjectListResponse.Device dataListBean) {
        double erYangHuaTan = getErYangHuaTan(dataListBean);
        double jiaQuan = getJiaQuan(dataListBean);
        double PM1 = getPm1(dataListBean);
        double PM25 = getPm25(dataListBean);
        double PM10 = getPm10(dataListBean);
        if (erYangHuaTan < 600 && jiaQuan < 0.08 && PM1 < 35 && PM25 < 35 && PM10 < 150) {
            kongqizhiliang.setVisibility(View.VISIBLE);
            kongqizhiliang.setText(cleanAir);  //清洁
            kongqizhiliang.setTextColor(Color.parseColor("#68a536"));
        } else {
            // A PM10 reading of exactly 150 is neither under the clean limit nor over the poor
            // limit, so it lands on good.
            if (erYangHuaTan > 1000 || jiaQuan > 0.1 || PM1 > 75 || PM25 > 75 || PM10 > 150) {
                kongqizhiliang.setVisibility(View.VISIBLE);
                kongqizhiliang.setText(poorAir);   //差
                kongqizhiliang.setTextColor(Color.parseColor("#ffff4444"));
            } else {
                kongqizhiliang.setVisibility(View.VISIBLE);
                kongqizhiliang.setText(goodAir);  //良好
                kongqizhiliang.setTextColor(Color.parseColor("#ffff8800"));
            }
        }

    }


    /**
     * Returns the reading from Tools' datapoint for the protocol, or 0 when the bean, the value or
     * its text is missing; a non-numeric value throws. The four readers below work the same way.
     */
    private double getPm10(ProjectListResponse.Device dataListBean) {
        double pm10 = 0;
        DatapointBean airSensorPm10DataPointBean = Tools.getAirSensorPm10DataPointBean(dataListBean.getProtocolid());
        if (null != airSensorPm10DataPointBean) {
            Object dpDataByDpID = dataListBean.getDpDataByDpID(Integer.parseInt(airSensorPm10DataPointBean.getId()));
            if (null != dpDataByDpID) {
                if (dpDataByDpID.toString().length() > 0) {
                    pm10 = Double.parseDouble(dpDataByDpID.toString());
                }
            }
        }
        return pm10;
    }

    /**
     * Same pattern as getPm10, for the PM2.5 datapoint; 0 when unavailable.
     */
    private double getPm25(ProjectListResponse.Device dataListBean) {
        double pm25 = 0;
        // 空气质量相关
        DatapointBean airSensorPm25DataPointBean = Tools.getAirSensorPm25DataPointBean(dataListBean.getProtocolid());
        if (null != airSensorPm25DataPointBean) {
            Object dpDataByDpID = dataListBean.getDpDataByDpID(Integer.parseInt(airSensorPm25DataPointBean.getId()));
            if (null != dpDataByDpID) {
                if (dpDataByDpID.toString().length() > 0) {
                    pm25 = Double.parseDouble(dpDataByDpID.toString());
                }
            }
        }

        return pm25;
    }

    /**
     * Same pattern as getPm10, for the PM1 datapoint; 0 when unavailable.
     */
    private double getPm1(ProjectListResponse.Device dataListBean) {
        double pm1 = 0;
        DatapointBean airSensorPm1DataPointBean = Tools.getAirSensorPm1DataPointBean(dataListBean.getProtocolid());
        if (null != airSensorPm1DataPointBean) {
            Object dpDataByDpID = dataListBean.getDpDataByDpID(Integer.parseInt(airSensorPm1DataPointBean.getId()));
            if (null != dpDataByDpID) {
                if (dpDataByDpID.toString().length() > 0) {
                    pm1 = Double.parseDouble(dpDataByDpID.toString());
                }
            }
        }

        return pm1;
    }

    /**
     * Same pattern as getPm10, for the datapoint Tools returns from
     * getAirSensorJiaQuanDataPointBean; 0 when unavailable.
     */
    private double getJiaQuan(ProjectListResponse.Device dataListBean) {
        double jiaQuan = 0;
        DatapointBean airSensorJiaQuanDataPointBean = Tools.getAirSensorJiaQuanDataPointBean(dataListBean.getProtocolid());
        if (null != airSensorJiaQuanDataPointBean) {
            Object dpDataByDpID = dataListBean.getDpDataByDpID(Integer.parseInt(airSensorJiaQuanDataPointBean.getId()));
            if (null != dpDataByDpID) {
                if (dpDataByDpID.toString().length() > 0) {
                    jiaQuan = Double.parseDouble(dpDataByDpID.toString());
                }
            }
        }

        return jiaQuan;
    }

    /**
     * Same pattern as getPm10, for the datapoint Tools returns from
     * getAirSensorErYangHuaTanDataPointBean; 0 when unavailable.
     */
    private double getErYangHuaTan(ProjectListResponse.Device dataListBean) {
        double erYangHuaTan = 0;
        DatapointBean airSensorErYangHuaTanDataPointBean = Tools.getAirSensorErYangHuaTanDataPointBean(dataListBean.getProtocolid());
        if (null != airSensorErYangHuaTanDataPointBean) {
            Object dpDataByDpID = dataListBean.getDpDataByDpID(Integer.parseInt(airSensorErYangHuaTanDataPointBean.getId()));
            if (null != dpDataByDpID) {
                if (dpDataByDpID.toString().length() > 0) {
                    erYangHuaTan = Double.parseDouble(dpDataByDpID.toString());
                }
            }
        }

        return erYangHuaTan;
    }


    /**
     * Does not notify RecyclerView, so floor headers already on screen keep their heading and icon
     * until they are bound again.
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Swaps the list reference without notifying. The caller must call a notify method so that
     * RecyclerView asks for counts and view types again and the casts in onBindViewHolder match.
     */
    public void setDataList(List<Object> dataList) {
        this.dataList = dataList;
    }
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Returns the live list, not a copy; changes made through it need a notify call just like
     * setDataList.
     */
    public List<Object> getDataList() {
        return dataList;
    }
}
