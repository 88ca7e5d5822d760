/*
 * Supplies a list of air-conditioner devices as list rows and holds the helpers that draw one
 * device's power, set temperature, mode and fan speed. Each helper finds the datapoint definition
 * for the device's protocol (from the local greenDAO store, or through Tools), reads the device's
 * current value for that datapoint id, and maps it to an icon or text. Mode and speed labels come
 * from JSON arrays of names and values that getParameters pairs by index. A click on the power
 * control sends a toggle message through MQClient. Clicks on the other controls go to the
 * Listener. A power, mode or speed click also upserts the device into the history table.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.AirConditionPowerTag;
import com.dalranix.second.menred.AirConditionSetSpeedTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.netty.MQClient;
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

public class AllAirConditionAdapter extends BaseAdapter {
    Context mContext;
    Listener listener;

    private String floorHeating;
    private String automatic;
    private String makeCold;
    private String makeHeating;
    private String airSupply;
    private String dehumidify;
    private String ventilate;
    private String heating;
    private  String high;
    private String middle;
    private String low;
    private String highSpeed;
    private String mediumSpeed;
    private String lowSpeed;
    private String modelText;

    /**
     * These three objects are shared by every power click; each send overwrites dpid, devid and
     * data on the same bean before it is serialized, so nothing from an earlier click survives.
     */
    Gson gson = new Gson();
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    List<ProjectListResponse.Device> deviceList;
    /**
     * Tag used only for the error log in setHistoryEquipmentDatabase.
     */
    String TAG="AllKongTiaoAdapter";
    /**
     * The list reference is stored as given, so later changes made through that same list show up
     * in getCount and getItem.
     */
    public AllAirConditionAdapter(List<ProjectListResponse.Device> deviceList, Listener listener, Context context) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mContext = context;

        // Labels are loaded once from resources so that the mode and speed helpers can match
        // datapoint label text against the app's localized words with equals or contains.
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
        highSpeed = MyApplication.context.getString(R.string.highSpeed);
        mediumSpeed = MyApplication.context.getString(R.string.mediumSpeed);
        lowSpeed = MyApplication.context.getString(R.string.lowSpeed);
        modelText = MyApplication.context.getString(R.string.mode);
    }

    /**
     * Returns the same list instance the adapter reads from.
     */
    public List<ProjectListResponse.Device> getDeviceList() {
        return deviceList;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return deviceList.get(i);
    }


    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids are not stable when the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is not used; a fresh row is requested from the application
        // factory on every call, and row clicks are routed to Listener.onItemClick.
        return MyApplication.getInstances().getDeviceDetailView(mContext, deviceList.get(i), listener::onItemClick);
    }

    /**
     * Binds one air-conditioner row. setFengSuVisibility acts only for protocol 6, and
     * setFengSuVisibility2 only for protocols 104, 110 and 43, so at most one of them changes the
     * fan-speed layout. setModeImage receives the fan-speed view as its first argument, but that
     * method never reads the argument.
     */
    private void setKongTiaoData(View view, final ProjectListResponse.Device device) {
        TextView name = (TextView) view.findViewById(R.id.text_name);
        ImageView open = (ImageView) view.findViewById(R.id.image_open);
        TextView wendu = (TextView) view.findViewById(R.id.wendu);
        View setModeLayout = view.findViewById(R.id.SetMoShi);
        View setFeng = view.findViewById(R.id.SetFengSu);
        ImageView ivImg = (ImageView) view.findViewById(R.id.image_mode);
        TextView ivMode = (TextView) view.findViewById(R.id.text_mode);
        View jia = view.findViewById(R.id.wen_du_jia);
        View jian = view.findViewById(R.id.wen_du_jian);
        ImageView ivImg2 = (ImageView) view.findViewById(R.id.image_feng_su);
        TextView ivMode2 = (TextView) view.findViewById(R.id.text_feng_su);
        setName(name, device);
        setOpen(open, device);
        setWenDu(wendu, device);
        setModeImage(setFeng, ivImg, ivMode, device);
        setFengSuImage(ivImg2, ivMode2, device);

        setFengSuVisibility(device, setFeng);
        setFengSuVisibility2(device, setFeng);

        View openParent = view.findViewById(R.id.open_parent);
        // Power toggle. If the current value is 0, it sends 1; if it is 1, it sends 0; any other
        // value sends nothing. For example, "1.0" parses to 1.0, is cast to 1, and data 0 is sent.
        // The history row is written whenever a value exists, even when that value is empty and
        // nothing was sent.
        openParent.setOnClickListener((view1) -> {
            DatapointBean airConditionPowerDataPointBean = getAirConditionPowerDataPointBean(device);
            if (airConditionPowerDataPointBean != null) {
                // The definition id is stored as a string; a non-numeric id throws
                // NumberFormatException here, inside the click handler.
                int dpId = Integer.parseInt(airConditionPowerDataPointBean.getId());
                Object dpDataByDpID = device.getDpDataByDpID(dpId);
                if (dpDataByDpID != null) {
                    if (!dpDataByDpID.toString().equals("")) {
                        // Parsing as a double and then casting accepts both "0" and "0.0" as off.
                        if ((int) Double.parseDouble(dpDataByDpID.toString()) == 0) {
                            devdpmsgBean.setDpid(dpId);
                            devdpmsgBean.setDevid(device.getDeviceid());
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        } else if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                            devdpmsgBean.setDpid(dpId);
                            devdpmsgBean.setDevid(device.getDeviceid());
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }
                    }
                    // The history name joins floor, room and device name with no separator, e.g.
                    // "1F" + "Living" + "AC" gives "1FLivingAC".
                    setHistoryEquipmentDatabase(device.getDeviceid(),
                            device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(),
                            device.getType());
                }
            }
        });

        // Temperature down and up (the next handler) are only forwarded to the listener; the
        // adapter does not change the shown value itself.
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWenDuJian(device);
            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWenDuJia(device);
            }
        });
        // Mode choice is delegated to the listener, and the device is then recorded as recently
        // operated.
        setModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelectMode(device);
                setHistoryEquipmentDatabase(device.getDeviceid(),
                        device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(),
                        device.getType());
            }
        });
        // Same pattern for fan speed: the listener handles the choice, then the history row is
        // updated.
        setFeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelectFengSu(device);
                setHistoryEquipmentDatabase(device.getDeviceid(),
                        device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(),
                        device.getType());
            }
        });
    }

    /**
     * 协议104、110、43的设备在模式值为20时隐藏风速布局
     */
    private void setFengSuVisibility2(ProjectListResponse.Device device, View setFeng) {
        // Uses the device overload of Tools.getAirConditionModeDataPointBean. When the definition,
        // the id or the value is missing or empty, the visibility is left as it was. For example,
        // a mode value of "20.0" becomes 20, which hides the layout. Unlike setFengSuVisibility,
        // this path has no try block, so a non-numeric value throws.
        if (device != null) {
            int protocolId = device.getProtocolid();
            if(protocolId==104||protocolId==110||protocolId==43){
                DatapointBean airConditionModeDataPointBean = Tools.getAirConditionModeDataPointBean(device);
                if(airConditionModeDataPointBean!=null){
                    String modeDp = airConditionModeDataPointBean.getId();
                    if (modeDp!=null){
                        Object modeDPDatas = device.getDpDataByDpID(Integer.parseInt(modeDp));
                        if(modeDPDatas!=null){
                            String modeDPData = modeDPDatas.toString();
                            if(modeDPData!=null&&modeDPData.length()>0){
                                int modeData = (int) Double.parseDouble(modeDPData);
                                if (modeData == 20) {
                                    setFeng.setVisibility(View.GONE);
                                }else {
                                    setFeng.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Protocol 6 only. The speed-config datapoint decides whether fan speed can be set: a value of
     * 0 hides the layout and any other number shows it. A value that fails to parse is swallowed
     * by the catch, leaving visibility unchanged. The id parse just below runs outside the try.
     */
    private void setFengSuVisibility(ProjectListResponse.Device device, View setFeng) {
        if (device != null) {
            int protocolId = device.getProtocolid();
            if (protocolId == 6) {
                DatapointBean airConditionSpeedConfigDataPointBean = Tools.getAirConditionSpeedConfigDataPointBean(protocolId);
                if (airConditionSpeedConfigDataPointBean != null) {
                    int dp_id = Integer.parseInt(airConditionSpeedConfigDataPointBean.getId());
                    try {
                        Object dpDataByDpID = device.getDpDataByDpID(dp_id);
                        if (dpDataByDpID != null) {
                            int dpSpeedConfigValue = (int) Double.parseDouble(dpDataByDpID.toString());
                            if (dpSpeedConfigValue == 0) {
                                setFeng.setVisibility(View.GONE);
                            } else {
                                setFeng.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception erro) {

                    }
                }
            }

        }
    }

    /**
     * 设置模式布局的图标和文字
     * 通过device获取空调模式图标id
     *
     * @param setModeLayout
     * @param ivImg
     * @param ivMode
     * @param device
     */

    public void setModeImage(View setModeLayout, ImageView ivImg, TextView ivMode, ProjectListResponse.Device device) {
        // Looks up the mode definition by protocol id and expands its names and values into
        // parameters. It then compares each parameter's value with the device's current mode
        // value, cast to int. The loop does not break, so if two entries share a value, the last
        // one sets the text and icon.
        if (device != null) {
            int protocolId = device.getProtocolid();
            DatapointBean airConditionModeDataPointBean = Tools.getAirConditionModeDataPointBean(protocolId);
            if (airConditionModeDataPointBean != null) {
                String dpId = airConditionModeDataPointBean.getId();
                String names = airConditionModeDataPointBean.getNames();
                String values = airConditionModeDataPointBean.getValues();
                // The id is parsed before names and values are checked, so a non-numeric id throws
                // even when the labels are absent.
                int modedp = Integer.parseInt(dpId);
                if (names != null && values != null) {
                    List<Parameter> parameters = getParameters(dpId, names, values);
                    // getParameters never returns null, so this check always passes; an empty list
                    // simply leaves the text and icon untouched.
                    if (parameters != null) {
                        Object dpDataByDpID = device.getDpDataByDpID(modedp);
                        if (dpDataByDpID != null) {
                            String modeIntVale = dpDataByDpID.toString();
                            if (modeIntVale != null && modeIntVale.length() > 0) {
                                int modeValue = (int) Double.parseDouble(modeIntVale);

                                for (int i = 0; i < parameters.size(); i++) {
                                    Parameter parameter = parameters.get(i);
                                    if (parameter != null) {
                                        if (parameter.getDpValue() == modeValue) {
                                            String dpText = parameter.getDpText();
                                            if (dpText != null && dpText.length() > 0) {
                                                ivMode.setText(dpText);
                                                // The order of these checks is significant. Floor
                                                // heating needs an exact match. The others test by
                                                // substring in this order, so a label containing
                                                // both the automatic and the cooling words gets the
                                                // automatic icon. A label containing the makeHeating
                                                // word gets model_heating before the broader heating
                                                // check is reached.
                                                if (dpText.equals(floorHeating)) {
                                                    ivImg.setImageResource(R.mipmap.di_nuan_zhi_re_1);
                                                } else if (dpText.contains(automatic)) {
                                                    ivImg.setImageResource(R.mipmap.model_automatic);
                                                } else if (dpText.contains(makeCold)) {
                                                    ivImg.setImageResource(R.mipmap.model_cold);
                                                } else if (dpText.contains(makeHeating)) {
                                                    ivImg.setImageResource(R.mipmap.model_heating);
                                                } else if (dpText.contains(airSupply)) {
                                                    ivImg.setImageResource(R.mipmap.model_air_supply);
                                                } else if (dpText.contains(dehumidify)) {
                                                    ivImg.setImageResource(R.mipmap.model_dehumidification);
                                                } else if (dpText.contains(ventilate)) {
                                                    ivImg.setImageResource(R.mipmap.model_take_a_breath);
                                                }else if(dpText.contains(heating)){
                                                    ivImg.setImageResource(R.mipmap.di_nuan_zhi_re_1);
                                                } else {
                                                    ivImg.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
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
        }
    }

    /**
     * Pairs names[i] with values[i] into Parameter objects that all carry the same datapoint id.
     * For example, names ["Low","High"] and values [1,3] give (id,1,"Low") and (id,3,"High").
     * Arrays of different lengths yield an empty list. A JSON failure partway through keeps the
     * entries already added and returns them.
     */
    private List<Parameter> getParameters(String dpId, String names, String values) {
        List<Parameter> list = new ArrayList<>();
        if (dpId != null && names != null && values != null) {
            int dpID = Integer.parseInt(dpId);
            try {
                JSONArray namesJSONArray = new JSONArray(names);
                JSONArray valuesJSONArray = new JSONArray(values);
                int namesSize = namesJSONArray.length();
                int valueSize = valuesJSONArray.length();
                if (namesSize == valueSize) {
                    for (int i = 0; i < namesSize; i++) {
                        String dpText = namesJSONArray.getString(i);
                        int dpValue = valuesJSONArray.getInt(i);
                        Parameter parameter = new Parameter(dpID, dpValue, dpText);
                        list.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 根据当前风速文字设置风速布局的图标和文字
     *
     * @param ivImg
     * @param ivMode2
     * @param device
     */

    private void setFengSuImage(ImageView ivImg, TextView ivMode2, ProjectListResponse.Device device) {
        // Speed text comes from mQueryFengSuText. Null or empty text leaves both views untouched.
        // Automatic is tested first, then high, middle and low, each against both its short and
        // its "speed" wording. Any unmatched text, including the fixed fallback label, gets the
        // low-speed icon.
        String fengSu = mQueryFengSuText(device);
        if (fengSu != null && fengSu.length() > 0) {
            ivMode2.setText(fengSu);
            if (fengSu.contains(automatic)) {
                ivImg.setImageResource(R.mipmap.model_automatic);
            } else if (fengSu.contains(high) || fengSu.contains(highSpeed)) {
                ivImg.setImageResource(R.mipmap.model_high_speed);
            } else if ((fengSu.contains(middle)) || fengSu.contains(mediumSpeed)) {
                ivImg.setImageResource(R.mipmap.model_medium_speed);
            } else if (fengSu.contains(low) || fengSu.contains(lowSpeed)) {
                ivImg.setImageResource(R.mipmap.model_low_speed);
            }else{
                ivImg.setImageResource(R.mipmap.model_low_speed);
            }
        }
    }

    /**
     * Resolves the current fan-speed value to its label. Unlike setModeImage, it returns the first
     * parameter whose value matches. It can still return null if the matching label itself is
     * null, which is why setFengSuImage checks for null.
     */
    private String mQueryFengSuText(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolId = device.getProtocolid();
            DatapointBean airConditionSetSpeedDataPointBean = Tools.getAirConditionSetSpeedDataPointBean(protocolId);
            if (airConditionSetSpeedDataPointBean != null) {
                String dpId = airConditionSetSpeedDataPointBean.getId();
                // The id is parsed without a null check; a missing or non-numeric id throws here.
                Object fengSuDpData = device.getDpDataByDpID(Integer.parseInt(dpId));
                if (fengSuDpData != null) {
                    String fengSuDpValue = fengSuDpData.toString();
                    if (fengSuDpValue != null && fengSuDpValue.length() > 0) {
                        int fengsuIntValue = (int) Double.parseDouble(fengSuDpValue);
                        String names = airConditionSetSpeedDataPointBean.getNames();
                        String values = airConditionSetSpeedDataPointBean.getValues();
                        List<Parameter> parameters = getParameters(dpId, names, values);
                        if (parameters != null) {
                            int size = parameters.size();
                            for (int i = 0; i < size; i++) {
                                Parameter parameter = parameters.get(i);
                                if (parameter != null) {
                                    if (fengsuIntValue == parameter.getDpValue()) {
                                        return parameter.getDpText();
                                    }
                                }
                            }

                        }

                    }
                }
            }
        }
        // Fallback label when there is no definition, no value, an empty value or no matching
        // entry.
        return "风速";
    }

    /**
     * Sets the device name directly; device must not be null here.
     */
    public void setName(TextView name, ProjectListResponse.Device device) {
        name.setText(device.getName());
    }

    /**
     * An empty value or 0 shows the ic_white_open icon, and exactly 1 shows ic_lan_open.
     * Comparison is on the parsed double, so "1.0" counts as 1. Any other value keeps the previous
     * icon.
     */
    public void setOpen(ImageView open, ProjectListResponse.Device device) {
        DatapointBean airConditionPowerDataPointBean = getAirConditionPowerDataPointBean(device);
        if (airConditionPowerDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(airConditionPowerDataPointBean.getId()));
            if (dpDataByDpID != null) {
                if (dpDataByDpID.toString().equals("")) {
                    open.setImageResource(R.mipmap.ic_white_open);
                } else if (Double.parseDouble(dpDataByDpID.toString()) == 0) {
                    open.setImageResource(R.mipmap.ic_white_open);
                } else if (Double.parseDouble(dpDataByDpID.toString()) == 1) {
                    open.setImageResource(R.mipmap.ic_lan_open);
                }
            }
        }
    }

    /**
     * Loads every datapoint definition for the device's protocol and returns the first, in query
     * order, whose tag is in AirConditionPowerTag's list. It returns null when none match; both
     * callers treat null as "nothing to show or send".
     */
    private DatapointBean getAirConditionPowerDataPointBean(ProjectListResponse.Device device) {
        QueryBuilder<DatapointBean> builder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
        WhereCondition condition = DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid());
        List<DatapointBean> list = builder.where(condition).list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DatapointBean datapointBean = list.get(i);
                List<String> tagList = AirConditionPowerTag.getTagList();
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null && tagList.contains(tag)) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as the power helper, but matched against AirConditionSetSpeedTag's tag list.
     */
    private DatapointBean getAirConditionSpeedDataPointBean(ProjectListResponse.Device device) {
        QueryBuilder<DatapointBean> builder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
        WhereCondition condition = DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid());
        List<DatapointBean> list = builder.where(condition).list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DatapointBean datapointBean = list.get(i);
                List<String> tagList = AirConditionSetSpeedTag.getTagList();
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null && tagList.contains(tag)) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * An empty value shows "-1℃". Otherwise the value is truncated toward zero, e.g. "25.6" shows
     * "25℃". When there is no definition or no value, the previous text stays.
     */
    public void setWenDu(TextView wendu, ProjectListResponse.Device device) {
        DatapointBean airConditionSetTempDataPointBean = getAirConditionSetTempDataPointBean(device);
        if (airConditionSetTempDataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(airConditionSetTempDataPointBean.getId()));
            if (dpDataByDpID != null) {
                if (dpDataByDpID.toString().equals("")) {
                    wendu.setText("-1℃");
                } else {
                    wendu.setText((int) Double.parseDouble(dpDataByDpID.toString()) + "℃");
                }
            }
        }
    }

    /**
     * The set temperature definition is the first datapoint of the protocol tagged "settemp" or
     * "acsettemp". A null device returns null without querying.
     */
    private DatapointBean getAirConditionSetTempDataPointBean(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            QueryBuilder<DatapointBean> builder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
            WhereCondition condition = DatapointBeanDao.Properties.Protocolid.eq(protocolid);
            List<DatapointBean> list = builder.where(condition).list();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    DatapointBean datapointBean = list.get(i);
                    if (datapointBean != null) {
                        String tag = datapointBean.getTag();
                        if (tag != null && (tag.equals("settemp") || tag.equals("acsettemp"))) {
                            return datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Upserts the recently-operated record. It reuses the row for this device id whose
     * device_state is 0, or creates one if none exists, then stamps the current time and the
     * stored project id and writes it with insertOrReplace. unique() throws when more than one row
     * matches, and that error is only logged, so the click otherwise proceeds as normal.
     */
    private void setHistoryEquipmentDatabase(int deviceId, int protocolId, String deviceInname, String deviceType) {
        try {
            HistoryEquipmentDatabase equipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder()
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceId))
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0)).build().unique();
            if (equipmentDatabase == null) {
                equipmentDatabase = new HistoryEquipmentDatabase();
            }
            equipmentDatabase.setDevice_id(deviceId);
            equipmentDatabase.setProtocol_id(protocolId);
            equipmentDatabase.setDevice_name(deviceInname);
            equipmentDatabase.setDevice_type(deviceType);
            equipmentDatabase.setOperation_time(System.currentTimeMillis());
            equipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(equipmentDatabase);
        }catch (Exception e){
            Log.e(TAG,"setHistoryEquipmentDatabaseException");
        }
    }

    /**
     * Callbacks the adapter forwards user actions to. onItemClick is wired into every row built by
     * getView; the other four are called from the row's control click handlers.
     */
    public interface Listener {
        void onWenDuJian(ProjectListResponse.Device device);

        void onWenDuJia(ProjectListResponse.Device device);

        void onSelectMode(ProjectListResponse.Device device);

        void onSelectFengSu(ProjectListResponse.Device device);

        void onItemClick(ProjectListResponse.Device device);
    }
}
