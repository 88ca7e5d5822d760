/*
 * A list adapter that renders one row per fresh-air device, showing its name, power state, mode,
 * fan speed and air quality, or temperature on protocol 6 devices. getView inflates a row and
 * setXinFengData fills it. For power, mode and speed, it looks up the protocol's data point by tag
 * in the local greenDAO DatapointBean table. It then turns the JSON names and values stored on
 * that data point into Parameter pairs and matches the device's current reading against them.
 * Labels resolved once in the constructor are substring-matched against the matched text to choose
 * icons. Clicks on the row or a control are forwarded to Listener, and control clicks also upsert
 * a HistoryEquipmentDatabase record for the device.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONException;

/**
 *新风
 */
public class AllFreshAirAdapter extends BaseAdapter {
    /**
     * Receives every click from the rows; it is stored without a null check, so a null listener
     * makes the first click throw a NullPointerException.
     */
    Listener listener;

    /**
     * Fan-speed labels that setFreshAirSpeed looks for inside the matched parameter text to pick a
     * speed icon.
     */
    private String low, middle, high;
    /**
     * Mode labels that setFreshAirMode searches for in the matched parameter text; because
     * contains() is used, a label only has to appear somewhere in that text.
     */
    private String automatic, AI, intelligent, manualControl, fresh_air, vocAutomatic, ventilation, fullHeatExchange;
    private String bypass, strong, powerSaving, energySaving, removeHaze, sleep, ventilate, fullHeat, innerLoop, timePeriod, exhaust;
    /**
     * Air-quality caption and the three grade words that setKongQiZhiLiang shows for readings 0, 1
     * and 2.
     */
    private String airQuality, optimal, good, poor;
    /**
     * Caption that setWenDu writes in place of the air-quality caption on protocol 6 rows.
     */
    private String temperature;


    /**
     * Keeps a reference to the caller's list rather than a copy, so changes the caller makes to it
     * are what getCount and getView see on the next redraw. Labels are read from
     * MyApplication.context, not from mContext, so they follow the application's resources.
     */
    public AllFreshAirAdapter(List<ProjectListResponse.Device> devices, Listener listener, Context mContext) {
        deviceList = devices;
        this.listener = listener;
        this.mContext = mContext;

        low = MyApplication.context.getString(R.string.low);
        middle = MyApplication.context.getString(R.string.middle);
        high = MyApplication.context.getString(R.string.high);


        automatic = MyApplication.context.getString(R.string.automatic);
        AI = MyApplication.context.getString(R.string.AI);
        intelligent = MyApplication.context.getString(R.string.intelligent);
        manualControl = MyApplication.context.getString(R.string.manual);
        fresh_air = MyApplication.context.getString(R.string.fresh_air);
        vocAutomatic = MyApplication.context.getString(R.string.vocAutomatic);
        ventilation = MyApplication.context.getString(R.string.ventilation);
        fullHeatExchange = MyApplication.context.getString(R.string.fullHeatExchange);
        fullHeat = MyApplication.context.getString(R.string.fullHeat);
        bypass = MyApplication.context.getString(R.string.bypass);
        innerLoop = MyApplication.context.getString(R.string.innerLoop);
        timePeriod = MyApplication.context.getString(R.string.timePeriod);

        exhaust = MyApplication.context.getString(R.string.exhaust);
        strong = MyApplication.context.getString(R.string.strong);
        powerSaving = MyApplication.context.getString(R.string.powerSaving);
        energySaving = MyApplication.context.getString(R.string.energySaving);
        removeHaze = MyApplication.context.getString(R.string.removeHaze);
        sleep = MyApplication.context.getString(R.string.sleep);
        ventilate = MyApplication.context.getString(R.string.ventilate);
        airQuality = MyApplication.context.getString(R.string.airQuality);
        optimal = MyApplication.context.getString(R.string.optimal);
        good = MyApplication.context.getString(R.string.good);
        poor = MyApplication.context.getString(R.string.poor);
        temperature = MyApplication.context.getString(R.string.temperature);

    }

    /**
     * Positions passed to getCount, getItem and getView all index this list.
     */
    List<ProjectListResponse.Device> deviceList;
    Context mContext;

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
        // The row id is the list position, not the device id, so it changes whenever items are
        // inserted or removed before a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is ignored, so a row never
        // inherits icons or texts from another device. Setters below that leave a widget untouched
        // on unmatched values therefore show the layout's defaults.
        View view = View.inflate(mContext, R.layout.item_device_xin_feng_of_room_details, null);

        setXinFengData(view, deviceList.get(position));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device is looked up by the captured position when the click happens, not
                // when the row was bound.
                listener.onItemClick(deviceList.get(position));
            }
        });

        return view;
    }

    /**
     * Only used as the log tag when writing the history record fails.
     */
    private String TAG = "AllXinFengAdapter";

    /**
     * Binds one row. Lookups and icon choices happen in the helper setters, and click handlers are
     * attached afterwards; each control click first notifies the listener and then records the
     * device in the history table.
     */
    private void setXinFengData(View view, final ProjectListResponse.Device device) {
        TextView nameTv = (TextView) view.findViewById(R.id.text_name);
        ImageView openIv = (ImageView) view.findViewById(R.id.image_open);
        TextView set_wendu = (TextView) view.findViewById(R.id.wendu);
        View setMoShiFl = view.findViewById(R.id.SetMoShi);
        ImageView moShiIv = (ImageView) view.findViewById(R.id.image_mode);
        TextView moshiTv = (TextView) view.findViewById(R.id.text_mode);
        ImageView fengsulv = (ImageView) view.findViewById(R.id.image_feng_su);
        TextView textView = (TextView) view.findViewById(R.id.text_feng_su);
        View setFengSuFl = view.findViewById(R.id.SetFengSu);
        TextView textKqzl = (TextView) view.findViewById(R.id.hin_text);//空气质量


        setName(nameTv, device);

        setFreshAirOpenSate(openIv, device);
        setFreshAirMode(moShiIv, moshiTv, device);
        setFreshAirSpeed(fengsulv, textView, device);
        // Protocol 6 rows hide the mode control; setWenDu treats the same protocol as showing
        // temperature instead of air quality.
        if (device.getProtocolid() == 6) {
            setMoShiFl.setVisibility(View.GONE);
        } else {
            setMoShiFl.setVisibility(View.VISIBLE);
        }

        // Order matters: setWenDu runs last and, for protocol 6, overwrites both texts that
        // setKongQiZhiLiang just wrote.
        setKongQiZhiLiang(textKqzl, set_wendu, device);
        setWenDu(device, textKqzl, set_wendu);

        View openFL = view.findViewById(R.id.open_parent);
        openFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOpenClick(device);
                // The stored name is floor, room and device name joined without separators, e.g.
                // "2F" + "Study" + "Fan" gives "2FStudyFan"; a null part becomes the text "null"
                // through string concatenation.
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());

            }
        });
        // Finds the same SetFengSu view already held in setFengSuFl and attaches the speed click
        // handler to it.
        View setFengeSuFL = view.findViewById(R.id.SetFengSu);
        setFengeSuFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onselectFengSu(device);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());

            }
        });
        setMoShiFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onselectMode(device);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());

            }
        });

    }

    /**
     * Finds the protocol's fan-speed data point, builds its value/text pairs, reads the device's
     * current value and shows the text of every pair with that value. For example, values [1,2,3]
     * and a reading "2.0" show the second name. A non-numeric data point id or reading throws
     * NumberFormatException, which nothing here catches.
     */
    private void setFreshAirSpeed(ImageView openIv, TextView textView, ProjectListResponse.Device device) {
        DatapointBean datapointBean = getFreshAirSpeedDataPointBean(device);
        if (datapointBean != null) {
            int dataPointID = Integer.parseInt(datapointBean.getId());
            List<Parameter> parameterList = getParameterList(dataPointID, datapointBean.getNames(), datapointBean.getValues());
            Object mode = device.getDpDataByDpID(dataPointID);
            if (mode != null && parameterList != null) {
                if (mode.toString().length() > 0) {
                    // The cast truncates toward zero, so "2.7" is matched as 2 and "-0.5" as 0.
                    int dpValue = (int) Double.parseDouble(mode.toString());
                    int size = parameterList.size();
                    // The loop does not stop at a match, so if two pairs share a value the last
                    // one decides the text and icon.
                    for (int i = 0; i < size; i++) {
                        Parameter parameter = parameterList.get(i);
                        if (parameter != null) {
                            if (parameter.getDpValue() == dpValue) {
                                String dpText = parameter.getDpText();
                                textView.setText(dpText);
                                // The automatic label is tested before the speed labels, so a text
                                // containing both gets the automatic icon. A text matching no
                                // label falls back to the low-speed icon.
                                if (dpText.contains(automatic)) {
                                    openIv.setImageResource(R.mipmap.model_automatic);
                                } else if (dpText.contains(high)) {
                                    openIv.setImageResource(R.mipmap.model_high_speed);
                                } else if (dpText.contains(middle)) {
                                    openIv.setImageResource(R.mipmap.model_medium_speed);
                                } else if (dpText.contains(low)) {
                                    openIv.setImageResource(R.mipmap.model_low_speed);
                                } else {
                                    openIv.setImageResource(R.mipmap.model_low_speed);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs a database query for every bound row, loading all data points of the device's protocol.
     * It returns the first one, in query order, tagged "fanset" or "fvfanset", and null when the
     * device is null or none matches.
     */
    private DatapointBean getFreshAirSpeedDataPointBean(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolID = device.getProtocolid();
            QueryBuilder<DatapointBean> queryBuilder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
            queryBuilder.where(DatapointBeanDao.Properties.Protocolid.eq(protocolID));
            List<DatapointBean> list = queryBuilder.list();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    DatapointBean datapointBean = list.get(i);
                    if (datapointBean != null) {
                        String tag = datapointBean.getTag();
                        if (tag != null) {
                            if (tag.equals("fanset") || tag.equals("fvfanset")) {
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
     * Same lookup and matching as setFreshAirSpeed, applied to the mode data point and the mode
     * icons. Labels are tested in the order written and the first one contained in the text wins.
     * A text containing none of them leaves the icon as inflated.
     */
    private void setFreshAirMode(ImageView openIv, TextView textView, ProjectListResponse.Device device) {
        DatapointBean datapointBean = getFreshAirModeDataPointBean(device);
        if (datapointBean != null) {
            int dataPointID = Integer.parseInt(datapointBean.getId());
            List<Parameter> parameterList = getParameterList(dataPointID, datapointBean.getNames(), datapointBean.getValues());
            Object mode = device.getDpDataByDpID(dataPointID);
            if (mode != null && parameterList != null) {
                if (mode.toString().length() > 0) {
                    int dpValue = (int) Double.parseDouble(mode.toString());
                    int size = parameterList.size();
                    for (int i = 0; i < size; i++) {
                        Parameter parameter = parameterList.get(i);
                        if (parameter != null) {
                            if (parameter.getDpValue() == dpValue) {
                                String dpText = parameter.getDpText();
                                textView.setText(dpText);
                                if (dpText.contains(automatic)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_0);
                                } else if (dpText.contains(manualControl)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_1);
                                } else if (dpText.contains(timePeriod)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_6);
                                } else if (dpText.contains(fresh_air)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_3);
                                } else if (dpText.contains(ventilation)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_4);
                                } else if (dpText.contains(fullHeatExchange)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                                } else if (dpText.contains(fullHeat)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                                } else if (dpText.contains(bypass)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                                } else if (dpText.contains(innerLoop)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                                } else if (dpText.contains(ventilate)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                                } else if (dpText.contains(exhaust)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_4);
                                } else if (dpText.contains(intelligent)) {

                                } else if (dpText.contains(strong)) {

                                } else if (dpText.contains(powerSaving)) {

                                } else if (dpText.contains(energySaving)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_jie_neng);
                                } else if (dpText.contains(removeHaze)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_chu_mai);
                                } else if (dpText.contains(sleep)) {
                                    openIv.setImageResource(R.mipmap.ic_fresh_air_mode_shui_mian);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs the two JSON arrays by index into Parameter(dataPointID, value, name). For example,
     * names ["x","y"] with values [0,1] give (0,"x") and (1,"y"). It never returns null: null
     * inputs or arrays of different lengths give an empty list.
     */
    private List<Parameter> getParameterList(int dataPointID, String names, String values) {
        List<Parameter> parameterList = new ArrayList<>();
        if (names != null && values != null) {
            try {
                JSONArray nameJA = new JSONArray(names);
                JSONArray valueJA = new JSONArray(values);
                int length = nameJA.length();
                int vaLength = valueJA.length();
                if (nameJA.length() == valueJA.length()) {
                    for (int i = 0; i < length; i++) {
                        String name = nameJA.getString(i);
                        int value = valueJA.getInt(i);
                        Parameter parameter = new Parameter(dataPointID, value, name);
                        parameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }

    /**
     * Same query as the fan-speed lookup, but returns the first data point tagged "mode" or
     * "fvmode", or null.
     */
    private DatapointBean getFreshAirModeDataPointBean(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolID = device.getProtocolid();
            QueryBuilder<DatapointBean> queryBuilder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
            queryBuilder.where(DatapointBeanDao.Properties.Protocolid.eq(protocolID));
            List<DatapointBean> list = queryBuilder.list();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    DatapointBean datapointBean = list.get(i);
                    if (datapointBean != null) {
                        String tag = datapointBean.getTag();
                        if (tag != null) {
                            if (tag.equals("mode") || tag.equals("fvmode")) {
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
     * Picks the power icon from the device's reading of the power data point: empty text or 0
     * gives the white icon and 1 gives the other icon. Any other number, or a null reading, leaves
     * the icon as inflated, and non-numeric text throws NumberFormatException.
     */
    private void setFreshAirOpenSate(ImageView openIv, ProjectListResponse.Device device) {
        DatapointBean datapointBean = getFreshAirDataPointBean(device);
        if (datapointBean != null) {
            int dataPointID = Integer.parseInt(datapointBean.getId());
            Object mode = device.getDpDataByDpID(dataPointID);
            if (mode != null) {
                if (mode.toString().equals("")) {
                    openIv.setImageResource(R.mipmap.ic_white_open);
                } else if (Double.parseDouble(mode.toString()) == 0) {
                    openIv.setImageResource(R.mipmap.ic_white_open);
                } else if (Double.parseDouble(mode.toString()) == 1) {
                    openIv.setImageResource(R.mipmap.ic_lan_open);
                }
            }
        }
    }

    /**
     * Same query as the other lookups, but returns the first data point tagged "power" or
     * "fvpower", or null.
     */
    private DatapointBean getFreshAirDataPointBean(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolID = device.getProtocolid();
            QueryBuilder<DatapointBean> queryBuilder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
            queryBuilder.where(DatapointBeanDao.Properties.Protocolid.eq(protocolID));
            List<DatapointBean> list = queryBuilder.list();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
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

    private void setName(TextView nameTv, ProjectListResponse.Device device) {
        nameTv.setText(device.getName());
    }

    /**
     * 显示空气质量
     *
     * @param kqzl
     * @param textWD
     * @param device
     */
    public void setKongQiZhiLiang(TextView kqzl, TextView textWD, ProjectListResponse.Device device) {
        // The reading comes from the device's own data-point list by the name "airquality", not
        // from the DatapointBean table. Because getDataFromDpList returns "" when the name is
        // absent, a missing reading clears both texts. Values 0, 1 and 2 show the caption plus
        // optimal, good or poor; other numbers leave the texts unchanged, and non-numeric text
        // throws.
        Object ObjectKongQiZhiLiang = getDpDataKongQiZhiLiang(device);
        if (ObjectKongQiZhiLiang != null) {
            if (ObjectKongQiZhiLiang.toString().equals("")) {
                kqzl.setText("");
                textWD.setText("");
            } else if (Double.parseDouble(ObjectKongQiZhiLiang.toString()) == 0.0) {
                kqzl.setText(airQuality + ":");
                textWD.setText(optimal);
            } else if (Double.parseDouble(ObjectKongQiZhiLiang.toString()) == 1.0) {
                kqzl.setText(airQuality + ":");
                textWD.setText(good);
            } else if (Double.parseDouble(ObjectKongQiZhiLiang.toString()) == 2.0) {
                kqzl.setText(airQuality + ":");
                textWD.setText(poor);
            }
        }
    }

    /**
     * Calls getDplist on the device directly, so a null device throws a NullPointerException here.
     */
    private Object getDpDataKongQiZhiLiang(ProjectListResponse.Device device) {
        return getDataFromDpList("airquality", device.getDplist());
    }

    /**
     * 新风模式图标
     *
     * @param modeImage
     * @param device
     */
    public void setModeImage(ImageView modeImage, ProjectListResponse.Device device) {
        // Maps the device's "mode" reading to an icon through the device's key/value pairs. The
        // loop has no break, so with duplicate keys the last matching pair wins. It compares
        // against fixed Chinese mode names rather than the localized labels. A known value with no
        // listed name falls to the default automatic icon, while an empty reading or no matching
        // key leaves the image unchanged.
        int mode_id = device.getDpIDByDpName("mode");
        Object object = device.getDpDataByDpID(mode_id);
        if (object != null && !object.toString().equals("")) {
            List<ProjectListResponse.KeyValueData> keyValueDatas = device.getKeyValueData(mode_id);
            String value = null;
            if (keyValueDatas != null) {
                for (ProjectListResponse.KeyValueData keyValueData : keyValueDatas) {
                    if (keyValueData.getKey() == (int) Double.parseDouble(object.toString())) {
                        value = keyValueData.getValue();
                    }
                }
            }
            if (value != null) {
                if (value.equals("自动")) {
                    modeImage.setImageResource(R.mipmap.ic_fresh_air_mode_0);
                } else if (value.equals("手动")) {
                    modeImage.setImageResource(R.mipmap.ic_fresh_air_mode_1);
                } else if (value.equals("VOC自动")) {
                    modeImage.setImageResource(R.mipmap.ic_fresh_air_mode_2);
                } else if (value.equals("新风")) {
                    modeImage.setImageResource(R.mipmap.ic_fresh_air_mode_3);
                } else if (value.equals("通风")) {
                    modeImage.setImageResource(R.mipmap.ic_fresh_air_mode_4);
                } else if (value.equals("全热交换")) {
                    modeImage.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                } else if (value.equals("时段")) {
                    modeImage.setImageResource(R.mipmap.ic_fresh_air_mode_6);
                } else {
                    modeImage.setImageResource(R.mipmap.ic_xin_feng_mode_zi_dong);
                }
            }
        }
    }

    /**
     * Linear search by data-point name that returns "" when the list is null or the name is
     * absent. With duplicate names, the data of the last match is returned, which may itself be
     * null.
     */
    private Object getDataFromDpList(String dpName, List<ProjectListResponse.DPBean> dpList) {
        Object object = "";
        if (dpList != null) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpName.equals(dpList.get(i).getName())) {
                    object = dpList.get(i).getData();
                }
            }
        }

        return object;
    }

    /**
     * Callbacks for the row and its three controls. The adapter writes the history record itself
     * after calling onOpenClick, onselectMode or onselectFengSu, but not after onItemClick.
     */
    public interface Listener {
        void onItemClick(ProjectListResponse.Device device);

        void onOpenClick(ProjectListResponse.Device device);

        void onselectMode(ProjectListResponse.Device device);

        void onselectFengSu(ProjectListResponse.Device device);
    }

    /**
     * @param device_id       设备ID
     * @param protocol_id     协议ID
     * @param device_name     设备名称
     * @param pageDescription 设备类型
     */

    private void setHistoryEquipmentDatabase(int device_id, int protocol_id, String device_name, String pageDescription) {
        try {
            // The existing record is loaded first, so a device clicked again updates its entry
            // instead of starting from a blank one.
            HistoryEquipmentDatabase equipmentData = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(device_id)).build().unique();
            if (equipmentData == null) {
                equipmentData = new HistoryEquipmentDatabase();
            }
            equipmentData.setDevice_id(device_id);//设备ID
            equipmentData.setProtocol_id(protocol_id);//协议id
            equipmentData.setDevice_name(device_name);//设备名称
            equipmentData.setDevice_type(pageDescription);//设备类型
            equipmentData.setOperation_time(System.currentTimeMillis());//操作时间
            equipmentData.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));//项目inner_id
            // A loaded entity keeps its stored key, so insertOrReplace overwrites that record; a
            // newly created one is inserted.
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(equipmentData);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }

    }

    /**
     * 设置新风温度。
     */
    private void setWenDu(final ProjectListResponse.Device device, TextView name, TextView wendu) {
        // Only protocol 6 devices are changed: the caption becomes the temperature label and the
        // value comes from the data point that Tools.getAirConditionTempDataPointBean returns for
        // that protocol. If that data point or the device's reading is null, the value text keeps
        // what setKongQiZhiLiang wrote.
        if (device != null) {
            int protocolID = device.getProtocolid();
            if (protocolID == 6) {
                name.setText(temperature);
                DatapointBean datapointBean = Tools.getAirConditionTempDataPointBean(protocolID);
                if (datapointBean != null) {
                    int dataPointID = Integer.parseInt(datapointBean.getId());
                    Object obj = device.getDpDataByDpID(dataPointID);
                    if (obj != null) {
                        if (obj.toString() != null && obj.toString().length() > 0) {
                            // The value goes through Double before concatenation, so "23" shows as
                            // "23.0℃" and "23.5" as "23.5℃"; non-numeric text throws
                            // NumberFormatException.
                            wendu.setText(Double.parseDouble(obj.toString()) + "℃");
                        } else {
                            // An empty reading is shown as "0℃" rather than left blank.
                            wendu.setText("0℃");
                        }
                    }
                }
            }
        }
    }
}
