package com.mitanex.wy.adapterjz.devicejz;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.database.HistoryEquipmentDatabase;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ViewHolderAirConditionjz;
import com.mitanex.wy.holderjz.ViewHolderFreshAirjz;
import com.mitanex.wy.holderjz.ViewHolderHeatPumpjz;
import com.mitanex.wy.holderjz.ViewHolderHeatingjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Adapter for a mixed device list. Each device's type string, and for some types its protocol id,
 * picks the view type, and in a grid a few protocols take two spans.
 */
public class AllFunctionDeviceAdapter2jz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ProjectListResponse.Device> dataList;
    public Gson gson = new Gson();
    private String TAG = "AllFunctionDeviceAdapter2";
    private String poorAir;
    private String cleanAir;
    private String goodAir;
    private String shutDown2;
    private String bootUp;


    /**
     * The open state pairs shape27 with bootUp. The close state pairs shape28 with shutDown2, the
     * same backgrounds the power-state setters use for on and off.
     */
    public void setHeatPumpOpenData(ViewHolderHeatPumpjz holderHeatPump, ProjectListResponse.Device device) {
        holderHeatPump.room_name.setText(device.getRoomname());
        holderHeatPump.param.setText(this.bootUp);
        holderHeatPump.device_name.setText(device.getName());
        holderHeatPump.bottom.setBackgroundResource(R.drawable.shape27);
    }

    public void setHeatPumpCloseData(ViewHolderHeatPumpjz holderHeatPump, ProjectListResponse.Device device) {
        holderHeatPump.room_name.setText(device.getRoomname());
        holderHeatPump.param.setText(this.shutDown2);
        holderHeatPump.device_name.setText(device.getName());
        holderHeatPump.bottom.setBackgroundResource(R.drawable.shape28);
    }





    private Object getDataFromDpList(int id,List<ProjectListResponse.DPBean> dpList) {
        // Both a null list and an id that is not in the list give "" rather than null, so callers
        // can call toString() without a null check. The first entry with a matching id wins.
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


    @Override
    public int getItemViewType(int position) {
        Object object = dataList.get(position);
        if(object instanceof ProjectListResponse.Device){
            ProjectListResponse.Device device = dataList.get(position);
            String type = device.getType();
            if(type != null){
                if(type.equals("aricondition")){
                    return 0;
                }else if(type.equals("heating")){
                    return 1;
                }else if(type.equals("freshair")){
                    return 2;
                }else if(type.equals("lighting")){
                    int protoclid = device.getProtocolid();
                    if(protoclid == 265 || protoclid == 201 || protoclid == 15
                      || protoclid == 16 || protoclid == 268 || protoclid == 5){
                        // Only these six lighting protocols are split by dimming type: 21 for type
                        // 2, 22 for types 3 and 4, and 3 for anything else. A null point bean
                        // means the protocol has no dimming point, and the item also gets plain
                        // type 3.
                        DatapointBean lightingDimtypeDp = Tools.getLightingDimtypeDataPointBean(protoclid);
                        if(lightingDimtypeDp != null){
                            String lightingDimtypeId = lightingDimtypeDp.getId();
                            if(lightingDimtypeId != null){
                                // Integer.parseInt throws if the datapoint id is not a plain
                                // integer string.
                                Object lightingDimtypeDpData = device.getDpDataByDpID(Integer.parseInt(lightingDimtypeId));
                                if(lightingDimtypeDpData != null){
                                    String lightingDimtypeDpDataStr = lightingDimtypeDpData.toString();
                                    if(lightingDimtypeDpDataStr != null && lightingDimtypeDpDataStr.length() > 0){
                                        // The value is parsed as a double and then truncated, so
                                        // "2" and "2.0" both give 2. A non-numeric string throws
                                        // NumberFormatException here.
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
                            // dimming type point exists but holds no usable value
                            return -1;
                        }
                        return 3;
                    }else{
                        return 4;
                    }
                }else if(type.equals("curtain")) {
                    // Protocol 277 gets its own curtain view type, and it also takes two spans in
                    // the grid.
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
                    // Protocol 150 gets view type 23, and every other protocol of this type gets
                    // 15.
                    if(device.getProtocolid() == 150){
                        return 23;
                    }
                    return 15;
                }else if(type.equals("mrdqlgroom")){
                    // Protocol 151 gets view type 24, and every other protocol of this type gets
                    // 16.
                    if(device.getProtocolid() == 151){
                        return 24;
                    }
                    return 16;
                }else if(type.equals("cinema")){
                    return 17;
                }else if(type.equals("camera")){
                    return 18;
                }else{
                    Log.e("未处理的类型",type + gson.toJson(device));
                }
            }
        }
        // A null type, or a type not listed above, falls through to -1. Unlisted types are logged
        // together with the device JSON first.
        return -1;
    }

    private void setKongQiZhiLiang(TextView view, ProjectListResponse.Device device) {
        double erYangHuaTanData = getErYangHuaTan(device);
        double jiaQuanData = getJiaQuan(device);
        double pm1Data = getPm1(device);
        double pm25Data = getPm25(device);
        double pm10Data = getPm10(device);
        // Clean needs every reading under its limit, poor needs any one reading over its limit,
        // and everything in between is good. Missing readings count as 0, so a sensor with no data
        // shows clean. Example: a getErYangHuaTan reading of 800 with the rest low is not under
        // 600 and not over 1000, so it shows goodAir. A pm10 of exactly 150 also fails both checks
        // and lands on goodAir.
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

    private double getPm10(ProjectListResponse.Device device) {
        DatapointBean pm10DpBean = Tools.getAirSensorPm10DataPointBean(device.getProtocolid());
        if(pm10DpBean != null){
            Object pm10DpData = device.getDpDataByDpID(Integer.parseInt(pm10DpBean.getId()));
            if(pm10DpData != null && pm10DpData.toString().length() > 0){
                // Non-numeric data throws NumberFormatException, and nothing here catches it.
                return Double.parseDouble(pm10DpData.toString());
            }
        }
        // An absent point or empty data gives 0, which the air-quality check reads as a low value.
        return 0d;
    }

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

    @Override
    public int getItemCount() {
        // dataList must be set through setDataList before the adapter is attached, because a null
        // list throws here.
        return dataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; other layout managers keep
        // their own sizing.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // these protocols take the full row width
                    int protoclid = dataList.get(position).getProtocolid();
                    // dataList is read each time a span is asked for, so the lookup follows later
                    // setDataList calls without being installed again.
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

    private void setHistoryEquipmentDatabase(int deviceId,int type, String device_name,String device_type) {
        try {
            // unique() expects at most one row with this device id and state 0. If there are more,
            // greenDAO throws, the catch below only logs it, and nothing is saved.
            HistoryEquipmentDatabase equipmentDatabase = (HistoryEquipmentDatabase) MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceId)).where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0)).build().unique();
            if (equipmentDatabase == null) {
                equipmentDatabase = new HistoryEquipmentDatabase();
            }
            // The fields are written onto the reused row when one was found, so insertOrReplace
            // keeps a single entry for the device instead of adding another.
            equipmentDatabase.setDevice_id(deviceId);
            // The type argument is stored as the protocol id.
            equipmentDatabase.setProtocol_id(type);
            equipmentDatabase.setDevice_name(device_name);
            equipmentDatabase.setDevice_type(device_type);
            equipmentDatabase.setOperation_time(System.currentTimeMillis());
            equipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(equipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }

    private void setOnlineStatus(ProjectListResponse.Device device, TextView peling) {
        // Datapoint 9000 holds the online flag. A value of 0 shows "离线" and any other number
        // clears the text. When the point is absent, the text is left as it was, so a reused
        // holder keeps whatever it showed before.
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

    public void setLiXianImageState(ProjectListResponse.Device device, ImageView offLine) {
        // The icon is hidden up front so it starts from a known state before the checks below.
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






    private void setAirConditionOpenState(ViewHolderAirConditionjz holderAirCondition, ProjectListResponse.Device device) {
        DatapointBean airConditionPowerDp = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
        if (airConditionPowerDp != null) {
            Object airConditionPowerDpDpData = device.getDpDataByDpID(Integer.parseInt(airConditionPowerDp.getId()));
            if (airConditionPowerDpDpData != null) {
                // An empty value only resets the background, and the name colour and icon keep
                // what the holder last showed. Values other than 0 and 1 change nothing at all.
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

    private void setAirConditionEnvironmentTemperature(ViewHolderAirConditionjz holderAirCondition, ProjectListResponse.Device device) {
        DatapointBean airConditionTempDp = Tools.getAirConditionTempDataPointBean(device.getProtocolid());
        if(airConditionTempDp != null){
            Object airConditionTempData = device.getDpDataByDpID(Integer.parseInt(airConditionTempDp.getId()));
            if(airConditionTempData != null){
                if(airConditionTempData.toString() != null && airConditionTempData.toString().length()>0){
                    // The value is truncated, not rounded, so "23.7" shows as "23℃". Empty data
                    // shows "0℃", and an absent point leaves the text unchanged.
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
        // The first datapoint in query order whose tag matches is returned. The result is null
        // when the protocol has no such tag.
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



    private void setHeatingOpenState(ViewHolderHeatingjz holderHeating, ProjectListResponse.Device device) {
        DatapointBean heatingPowerDp = Tools.getHeatingPowerDataPointBean(device.getProtocolid());
        if (heatingPowerDp != null) {
            Object heatingPowerDpData = device.getDpDataByDpID(Integer.parseInt(heatingPowerDp.getId()));
            if (heatingPowerDpData != null) {
                // Same rule as the air conditioner: empty resets only the background, and values
                // other than 0 and 1 leave the view untouched.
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

    private DatapointBean getHeatingPowerDataPointBean(ProjectListResponse.Device device) {
        // A null device returns null without touching the database.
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
                            // Either tag counts as the heating power point, and the first match in
                            // query order wins.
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

    private void setHeatingTemp(ViewHolderHeatingjz holderHeating, ProjectListResponse.Device device) {
        DatapointBean tempDp = Tools.getHeatingTempDataPointBean(device.getProtocolid());
        if(tempDp != null){
            Object tempDpData = device.getDpDataByDpID(Integer.parseInt(tempDp.getId()));
            if(tempDpData != null){
                if (tempDpData.toString().equals("")) {
                    holderHeating.mParam.setText("0℃");
                }else{
                    // Truncated like the air conditioner temperature, so "18.9" shows as "18℃".
                    // Empty data shows "0℃".
                    int temp = (int)Double.parseDouble(tempDpData.toString());
                    holderHeating.mParam.setText(temp+"℃");
                }
            }
        }
    }



    private void setFreshAirOpenState(ViewHolderFreshAirjz holderFreshAir, ProjectListResponse.Device device) {
        DatapointBean freshAirPowerDp = Tools.getFreshAirPowerDataPointBean(device.getProtocolid());
        if (freshAirPowerDp != null) {
            Object freshAirPowerDpDpData = device.getDpDataByDpID(Integer.parseInt(freshAirPowerDp.getId()));
            if (freshAirPowerDpDpData != null) {
                // Same rule again: empty resets only the background, and only 0 or 1 update the
                // name colour and icon.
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
                            // Either tag counts as the fresh-air power point, and the first match
                            // in query order wins.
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




    public List<ProjectListResponse.Device> getDataList() {
        return dataList;
    }

    public void setDataList(List<ProjectListResponse.Device> dataList) {
        // The caller's list itself is kept, not a copy, so later edits to it are seen by
        // getItemCount and getItemViewType.
        this.dataList = dataList;
    }




    public interface KongKaiListener{
        void mKongKaiClick(ProjectListResponse.Device device);
    }
}
