/*
 * Binds a list of air-conditioner devices into room-detail rows. Each row shows the device's name,
 * power state, set temperature, mode and fan speed, all read from the device's datapoint values.
 * To find a value, the code first looks up a datapoint definition in the local DatapointBean DAO
 * table by the device's protocol id and picks it by tag, then reads the value from the device by
 * that datapoint id. Mode and speed texts are matched against localized labels loaded once in the
 * constructor to pick icons. Power clicks send a toggle message through MQClient directly.
 * Temperature, mode, speed and row clicks go to the host's Listener, and power, mode and speed
 * clicks also upsert an operation-history row.
 */
package com.mitanex.wy.adapterjz.roomdetalisjz;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.database.HistoryEquipmentDatabase;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.AirConditionPowerTag;
import com.mitanex.wy.jz.AirConditionSetSpeedTag;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * des：房间详情 空调内容
 */

public class AllAirConditionAdapterjz extends BaseAdapter {
    /**
     * Serializes the shared queryDeviceData into the JSON text sent through MQClient when a power
     * button is clicked.
     */
    Gson gson = new Gson();
    List<ProjectListResponse.Device> deviceList;
    Listener listener;
    Context mContext;
    /**
     * This request object and devdpmsgBean below are one pair shared by every row. Each power
     * click overwrites dpid, devid and data before serializing, so the sent JSON always carries
     * the latest click's values.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    /**
     * These labels are filled once in the constructor from MyApplication.context. setModeImage and
     * setFengSuImage compare mode and speed names against them with equals or contains to choose
     * an icon.
     */
    private String floorHeating;
    private String automatic;
    private String makeCold;
    private String makeHeating;
    private String airSupply;
    private String dehumidify;
    private String ventilate;
    private String heating;
    private String high;
    private String middle;
    private String low;
    private String modelText;
    String TAG = "AllKongTiaoAdapter";

    /**
     * Keeps a reference to the caller's list, not a copy, so later edits to it show up after the
     * host refreshes the adapter. mContext is used only to inflate rows, while the labels come
     * from the application context.
     */
    public AllAirConditionAdapterjz(List<ProjectListResponse.Device> deviceList, Listener listener, Context mContext) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mContext = mContext;
        floorHeating = MyApplication.context.getString(R.string.floorHeating);
        automatic = MyApplication.context.getString(R.string.automatic);
        makeCold = MyApplication.context.getString(R.string.cool);
        makeHeating = MyApplication.context.getString(R.string.makeHeating);
        airSupply = MyApplication.context.getString(R.string.fanOnly);
        dehumidify = MyApplication.context.getString(R.string.dehumidify);
        ventilate = MyApplication.context.getString(R.string.ventilate);
        heating = MyApplication.context.getString(R.string.heating);
        high = MyApplication.context.getString(R.string.high);
        middle = MyApplication.context.getString(R.string.middle);
        low = MyApplication.context.getString(R.string.low);
        modelText = MyApplication.context.getString(R.string.mode);
    }

    /**
     * Returns the same list instance the adapter renders, so the caller can change device values
     * in place.
     */
    public List<ProjectListResponse.Device> getDeviceList() {
        return deviceList;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than device identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and binds it from scratch, so no widget state from an
        // earlier device carries over.
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_device_kong_tiao_of_room_details, null);
        setKongTiaoData(root, deviceList.get(position));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device is looked up again at click time from the final position captured
                // when the row was built.
                listener.onItemClick(deviceList.get(position));
            }
        });
        return root;
    }

    /**
     * Finds every widget of the row layout, fills them from the device, then wires the click
     * handlers. setFengSuVisibility handles protocol 6 and setFengSuVisibility2 handles protocols
     * 104 and 110, so for any device at most one of them changes the speed control's visibility.
     */
    private void setKongTiaoData(View root, final ProjectListResponse.Device device) {
        TextView textName = (TextView) root.findViewById(R.id.text_name);
        ImageView imageOpen = (ImageView) root.findViewById(R.id.image_open);
        TextView wendu = (TextView) root.findViewById(R.id.wendu);
        View SetMoShi = root.findViewById(R.id.SetMoShi);
        View SetFengSu = root.findViewById(R.id.SetFengSu);
        ImageView imageMode = (ImageView) root.findViewById(R.id.image_mode);
        TextView textModel = (TextView) root.findViewById(R.id.text_mode);

        View wenDuJia = root.findViewById(R.id.wen_du_jia);
        View wenDuJian = root.findViewById(R.id.wen_du_jian);
        ImageView imageFengSu = (ImageView) root.findViewById(R.id.image_feng_su);
        TextView textFengSu = (TextView) root.findViewById(R.id.text_feng_su);
        //名字
        setName(textName, device);
        //开关
        setOpen(imageOpen, device);
        //温度
        setWenDu(wendu, device);
        //模式
        setModeImage(SetFengSu, imageMode, textModel, device);
        //风速
        setFengSuImage(imageFengSu, textFengSu, device);
        //根据风速开关点设置是否显示
        setFengSuVisibility(device, SetFengSu);
        //根据模式值设置设置风速的显示还是隐藏
        setFengSuVisibility2(device, SetFengSu);
        //点击开关
        root.findViewById(R.id.open_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles power. It looks up the power datapoint for the device's protocol, reads
                // its current value, and sends the opposite value. Nothing happens if no power
                // datapoint is defined.
                DatapointBean bean = getAirConditionPowerDataPointBean(device);
                if (bean != null) {
                    String id = bean.getId();
                    // Integer.parseInt throws NumberFormatException if the stored id is not
                    // numeric, and nothing here catches it.
                    int dpid = Integer.parseInt(id);
                    Object data_1 = device.getDpDataByDpID(dpid);
                    // History is recorded whenever a value object exists, including when it is
                    // empty text and no message was sent.
                    if (data_1 != null) {
                        if (!data_1.toString().equals("")) {
                            // Values may arrive as decimal text, so they are parsed as double and
                            // truncated, e.g. "1.0" becomes 1, which sends 0. A value other than 0
                            // or 1 sends no message.
                            int data = (int) Double.parseDouble(data_1.toString());
                            //空调的开关状态0关 1开
                            if (data == 0) {
                                // Writes into the shared request pair. Switching off from 0 sends
                                // data 1, as the comment above states.
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setDevid(device.getDeviceid());
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);//设置对象
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            } else if (data == 1) {
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setDevid(device.getDeviceid());
                                devdpmsgBean.setData(0);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);//设置对象
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            }
                        }
                        /*操作历史记录存入数据库中*/
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            }
        });

        //温度减
        wenDuJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Temperature steps are left entirely to the Listener; this adapter sends nothing
                // and records no history for them.
                listener.onWenDuJian(device);
            }
        });
        //温度加
        wenDuJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWenDuJia(device);
            }
        });
        //设置模式
        SetMoShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Listener handles the mode choice, and the history row is written right after
                // the call, whatever the Listener does.
                listener.onSelectMode(device);
                /*操作历史记录存入数据库中*/
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
        //设置风速
        SetFengSu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the mode button: the Listener picks the speed and history is
                // recorded immediately.
                listener.onSelectFengSu(device);
                /*操作历史记录存入数据库中*/
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
    }

    /**
     * 设置风速的显示还是隐藏
     */
    private void setFengSuVisibility2(ProjectListResponse.Device device, View SetFengSu) {
        // Applies only to protocol ids 104 and 110. It reads the device's mode datapoint, hides
        // the speed control when the mode value is 20, and shows it for any other value.
        if (device != null) {
            int protocolid = device.getProtocolid();
            if (protocolid == 104 || protocolid == 110) {
                DatapointBean airConditionModeDataPointBean = Tools.getAirConditionModeDataPointBean(device);
                if (airConditionModeDataPointBean != null) {
                    String id = airConditionModeDataPointBean.getId();
                    if (id != null) {
                        int dpID = Integer.parseInt(id);
                        Object dpDataByDpID = device.getDpDataByDpID(dpID);
                        // A missing or empty mode value leaves the visibility as it was inflated
                        // or as set earlier.
                        if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                            // The value is truncated, e.g. "20.0" becomes 20, which hides the
                            // control, while "3.0" shows it.
                            int value = (int) Double.parseDouble(dpDataByDpID.toString());
                            if (value == 20) {
                                SetFengSu.setVisibility(View.GONE);
                            } else {
                                SetFengSu.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置风速的可见性
     */
    private void setFengSuVisibility(ProjectListResponse.Device device, View SetFengSu) {
        // Applies only to protocol id 6. The speed-config datapoint is found through Tools by
        // protocol id alone, not by the device.
        if (device != null) {
            int controlProtocolId = device.getProtocolid();
            if (controlProtocolId == 6) {
                DatapointBean speedPointBean = Tools.getAirConditionSpeedConfigDataPointBean(controlProtocolId);
                if (speedPointBean != null) {
                    // This parse sits outside the try below, so a non-numeric id is not caught
                    // here.
                    int controlDpId = Integer.parseInt(speedPointBean.getId());
                    // Parse failures of the value are swallowed and leave the visibility
                    // unchanged.
                    try {
                        Object dpIdObj = device.getDpDataByDpID(controlDpId);
                        if (dpIdObj != null) {
                            // e.g. "0.0" truncates to 0 and hides the speed control; any other
                            // number shows it. A null value changes nothing.
                            int speedConfigIndex = (int) Double.parseDouble(dpIdObj.toString());
                            if (speedConfigIndex == 0) {
                                SetFengSu.setVisibility(View.GONE);
                            } else {
                                SetFengSu.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 查询空调模式
     */
    public Object mQueryMode(ProjectListResponse.Device device) {
        // Return rules: "" when there is no device or no mode datapoint; null when the datapoint
        // has no value; the raw value when it is empty or has no listed name; otherwise the
        // matching display name.
        Object modeData = "";
        if (device != null) {
            DatapointBean modeBean = Tools.getAirConditionModeDataPointBean(device);
            // 找到模式点后获取模式点上传最新的状态以及对应的模式描述
            if (modeBean != null) {
                int modeDataPointId = Integer.parseInt(modeBean.getId());
                Object modeDataPointData = device.getDpDataByDpID(modeDataPointId);
                // The raw value is kept as the fallback result in case no name matches below.
                modeData = modeDataPointData;
                if (modeDataPointData != null) {
                    if (!modeDataPointData.toString().equals("")) {
                        int modeValue = (int) Double.parseDouble(modeDataPointData.toString());
                        String valuesString_mode = modeBean.getValues();
                        String namesString_mode = modeBean.getNames();
                        try {
                            // values and names are parallel JSON arrays. With values [0,1,2] and a
                            // reading of "1.0", the loop stops at index 1 and returns names[1].
                            JSONArray valuesArray_mode = new JSONArray(valuesString_mode);
                            JSONArray namesArray_mode = new JSONArray(namesString_mode);
                            for (int m = 0; m < valuesArray_mode.length(); m++) {
                                if (modeValue == valuesArray_mode.getInt(m)) {
                                    modeData = namesArray_mode.getString(m);
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            // On malformed JSON the method logs the error and returns the raw
                            // value already stored in modeData.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return modeData;
    }

    /**
     * 设置mode
     */
    public void setModeImage(View SetFengSu, ImageView imageMode, TextView textModel, ProjectListResponse.Device device) {
        // A null result, meaning the mode datapoint has no value, leaves both widgets untouched.
        Object o_mode = mQueryMode(device);
        if (o_mode != null) {
            // floorHeating must match exactly, while the other labels only need to be contained.
            // The first match in this order wins, so a name containing two labels gets the earlier
            // branch's icon.
            if (o_mode.toString().equals(floorHeating)) {
                imageMode.setImageResource(R.mipmap.di_nuan_zhi_re_1);
                textModel.setText(o_mode.toString());
            } else if (o_mode.toString().contains(automatic)) {
                imageMode.setImageResource(R.mipmap.model_automatic);
                textModel.setText(o_mode.toString());
            } else if (o_mode.toString().contains(makeCold)) {
                imageMode.setImageResource(R.mipmap.model_cold);
                textModel.setText(o_mode.toString());
            } else if (o_mode.toString().contains(makeHeating)) {
                imageMode.setImageResource(R.mipmap.model_heating);
                textModel.setText(o_mode.toString());
            } else if (o_mode.toString().contains(airSupply)) {
                imageMode.setImageResource(R.mipmap.model_air_supply);
                textModel.setText(o_mode.toString());
            } else if (o_mode.toString().contains(dehumidify)) {//除湿
                imageMode.setImageResource(R.mipmap.model_dehumidification);
                textModel.setText(o_mode.toString());
            } else if (o_mode.toString().contains(ventilate)) {//换气
                imageMode.setImageResource(R.mipmap.model_take_a_breath);
                textModel.setText(o_mode.toString());
            } else if (o_mode.toString().contains(heating)) {//地板供热
                imageMode.setImageResource(R.mipmap.di_nuan_zhi_re_1);
                textModel.setText(o_mode.toString());
            } else {
                // An unmatched mode shows the generic mode label instead of the raw name or value.
                imageMode.setImageResource(R.mipmap.model_default);
                textModel.setText(modelText);
            }
        }
    }

    /**
     * 设置风速
     */
    private void setFengSuImage(final ImageView imageFengSu, final TextView textFengSu, final ProjectListResponse.Device device) {
        // Finds the speed datapoint by tag, reads its value, and looks up the display text for
        // that value from the device's own value-to-text map. The text is shown, and an icon is
        // chosen by the labels it contains.
        DatapointBean speedControlDataPointBean = getAirConditionSpeedDataPointBean(device);
        if (speedControlDataPointBean != null) {
            int speedControlDataPointDPID = Integer.parseInt(speedControlDataPointBean.getId());
            // Guards the id -1; only such an id skips the lookup.
            if (speedControlDataPointDPID != -1) {
                Object speedControlDataPointValue = device.getDpDataByDpID(speedControlDataPointDPID);
                if (speedControlDataPointValue != null) {
                    if (!speedControlDataPointValue.toString().equals("")) {
                        HashMap<Integer, String> resultHashMap = device.getValueTextHasMap(speedControlDataPointDPID);
                        if (resultHashMap != null) {
                            int speedControlDataPointValue_has = (int) Double.parseDouble(speedControlDataPointValue.toString());
                            for (Map.Entry<Integer, String> entry : resultHashMap.entrySet()) {
                                // The Integer key is unboxed for comparison, e.g. a reading of
                                // "2.0" truncates to 2 and matches key 2. Without a matching key,
                                // both widgets keep their layout defaults.
                                if (entry.getKey() == speedControlDataPointValue_has) {
                                    String value = entry.getValue();
                                    if (value != null) {
                                        textFengSu.setText(value);
                                        // Checks run in the order high, middle, low, automatic.
                                        // Text matching none of them still shows as-is, but with
                                        // the automatic icon.
                                        if (value.contains(high)) {
                                            imageFengSu.setImageResource(R.mipmap.model_high_speed);
                                        } else if (value.contains(middle)) {
                                            imageFengSu.setImageResource(R.mipmap.model_medium_speed);
                                        } else if (value.contains(low)) {
                                            imageFengSu.setImageResource(R.mipmap.model_low_speed);
                                        } else if (value.contains(automatic)) {//自动
                                            imageFengSu.setImageResource(R.mipmap.model_automatic);
                                        } else {
                                            imageFengSu.setImageResource(R.mipmap.model_automatic);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置名字
     */
    public void setName(TextView textName, ProjectListResponse.Device device) {
        // Shows the device name unchanged; a null device would throw here.
        String name = device.getName();
        textName.setText(name);
    }

    /**
     * 设置开关
     */
    public void setOpen(ImageView imageViewOpen, ProjectListResponse.Device device) {
        // An empty value or 0 shows ic_white_open, and 1 shows ic_lan_open. Any other number, a
        // null value or a missing power datapoint leaves the image unchanged.
        DatapointBean bean = getAirConditionPowerDataPointBean(device);
        if (bean != null) {
            Object real_open_1 = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (real_open_1 != null) {
                if (real_open_1.toString().equals("")) {
                    imageViewOpen.setImageResource(R.mipmap.ic_white_open);
                } else if (Double.parseDouble(real_open_1.toString()) == 0) {
                    imageViewOpen.setImageResource(R.mipmap.ic_white_open);
                } else if (Double.parseDouble(real_open_1.toString()) == 1) {
                    imageViewOpen.setImageResource(R.mipmap.ic_lan_open);
                }
            }
        }
    }

    /**
     * 获取设备的空调控制开关点位
     */
    private DatapointBean getAirConditionPowerDataPointBean(ProjectListResponse.Device device) {
        // Loads every datapoint definition for the device's protocol and returns the first whose
        // tag is in the power tag list. If several match, the query's row order decides; if none
        // match, the result is null.
        List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao()
                .queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid())).list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DatapointBean bean = list.get(i);
                List<String> tagList = AirConditionPowerTag.getTagList();
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag != null) {
                        if (tagList.contains(tag)) {
                            return bean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取设备的风速控制点
     */
    private DatapointBean getAirConditionSpeedDataPointBean(ProjectListResponse.Device device) {
        // Same lookup as the power datapoint, but against the set-speed tag list. The first
        // matching definition wins, and the result is null when none match.
        List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao()
                .queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid())).list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DatapointBean bean = list.get(i);
                List<String> tagList = AirConditionSetSpeedTag.getTagList();
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag != null) {
                        if (tagList.contains(tag)) {
                            return bean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 设置温度
     */
    public void setWenDu(TextView textWenDu, ProjectListResponse.Device device) {
        // A missing temperature datapoint or a null value leaves the text as inflated.
        DatapointBean wenDuBean = getAirConditionSetTempDataPointBean(device);
        if (wenDuBean != null) {
            int wenDuDpid = Integer.parseInt(wenDuBean.getId());
            Object wenDuBeanDpDataByDpID = device.getDpDataByDpID(wenDuDpid);
            if (wenDuBeanDpDataByDpID != null) {
                if (wenDuBeanDpDataByDpID.toString().equals("")) {
                    // An empty value is displayed as "-1℃".
                    textWenDu.setText("-1℃");
                } else {
                    // Decimals are truncated, not rounded, e.g. "25.6" becomes 25 and displays as
                    // "25℃".
                    int wenDuResult = (int) Double.parseDouble(wenDuBeanDpDataByDpID.toString());
                    textWenDu.setText(wenDuResult + "℃");
                }
            }
        }
    }

    /**
     * 获取设备的温度点位
     */
    private DatapointBean getAirConditionSetTempDataPointBean(ProjectListResponse.Device device) {
        // Picks the first definition for the protocol tagged "settemp" or "acsettemp". It returns
        // null for a null device or when nothing matches.
        if (device != null) {
            List<DatapointBean> list;
            int protocolid = device.getProtocolid();
            list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao()
                    .queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            if (list != null) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    DatapointBean bean = list.get(i);
                    if (bean != null) {
                        String tag = bean.getTag();
                        if (tag != null) {
                            if (tag.equals("settemp") || tag.equals("acsettemp")) {
                                return bean;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 操作空调添加历史记录
     */
    private void setHistoryEquipmentDatabase(int device_id, int pro_id, String device_name, String device_type) {
        // Upserts the history entry for the device. An existing row with this device id and
        // Device_state 0 is reused, so insertOrReplace updates it in place instead of adding a
        // duplicate.
        try {
            /*先查询历史记录表中是否存在此数据*/
            HistoryEquipmentDatabase historyEquipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder()
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(device_id))
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0))
                    .build()
                    .unique();
            //如果没有，就创建一个
            if (historyEquipmentDatabase == null) {
                // Without an existing row, a fresh entity is created and gets a new key on insert.
                historyEquipmentDatabase = new HistoryEquipmentDatabase();
            }
            //重新设置数据库的属性
            historyEquipmentDatabase.setDevice_id(device_id);
            historyEquipmentDatabase.setProtocol_id(pro_id);
            historyEquipmentDatabase.setDevice_name(device_name);
            historyEquipmentDatabase.setDevice_type(device_type);
            // The operation time is stored as epoch milliseconds.
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());
            // Ties the entry to the project id currently saved in SPUtils preferences.
            historyEquipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            // 最后存储数据到 历史记录列表中
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        } catch (Exception e) {
            // Any failure, including a query that finds more than one matching row, is only
            // logged, so a click never fails because of history.
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }

    /**
     * The host implements these callbacks. Temperature down and up, the mode and speed choices,
     * and whole-row clicks each receive the row's device; only power toggling bypasses this
     * interface.
     */
    public interface Listener {

        void onWenDuJian(ProjectListResponse.Device device);

        void onWenDuJia(ProjectListResponse.Device device);

        void onSelectMode(ProjectListResponse.Device device);

        void onSelectFengSu(ProjectListResponse.Device device);

        void onItemClick(ProjectListResponse.Device device);

    }
}
