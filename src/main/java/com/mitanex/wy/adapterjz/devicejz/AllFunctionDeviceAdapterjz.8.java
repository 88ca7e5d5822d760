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
import com.mitanex.wy.holderjz.ViewHolderHeatPumpjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over one mixed list of Floor, Room and Device objects; each position's view type comes
 * from the element's class and, for devices, its type string and protocol id.
 */
public class AllFunctionDeviceAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Gson gson = new Gson();
    private String TAG = "AllFunctionDeviceAdapter";
    List<Object> dataList;
    String deviceType;

    private String bootUp;

    private String shutDown2;


//    设置热泵开
    public void setHeatPumpOpenData(final ViewHolderHeatPumpjz holder, final ProjectListResponse.Device dataListBean) {
        holder.room_name.setText(dataListBean.getRoomname());
        holder.param.setText(bootUp);
        if (null != dataListBean && null != holder) {
            if (null != dataListBean.getName()) {
                // Names longer than 4 characters are cut to the first 4, so a 6-character name
                // shows its first 4 only. A null name leaves the previous text in device_name.
                if (dataListBean.getName() != null && dataListBean.getName().length() > 4){
                    String substring = dataListBean.getName().substring(0, 4);
                    holder.device_name.setText(substring);
                }else {
                    holder.device_name.setText(dataListBean.getName());
                }
            }
        }
        // shape27 marks the on state here; the off variant below uses shape28 with the same name
        // handling.
        holder.bottom.setBackgroundResource(R.drawable.shape27);
    }

    //    设置热泵关
    public void setHeatPumpCloseData(final ViewHolderHeatPumpjz holder, final ProjectListResponse.Device dataListBean) {
        holder.room_name.setText(dataListBean.getRoomname());
        holder.param.setText(shutDown2);
        if (null != dataListBean && null != holder) {
            if (null != dataListBean.getName()) {
                if (dataListBean.getName() != null && dataListBean.getName().length() > 4){
                    String substring = dataListBean.getName().substring(0, 4);
                    holder.device_name.setText(substring);
                }else {
                    holder.device_name.setText(dataListBean.getName());
                }
            }
        }
        holder.bottom.setBackgroundResource(R.drawable.shape28);
    }
//记录最近控制项
    private void setHistoryEquipmentDatabase(int deviceID, int protocolID, String deviceName, String deviceType) {
        try {
            HistoryEquipmentDatabase historyEquipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao()
                    .queryBuilder()
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceID))
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0))
                    .build()
                    .unique();

            if (null == historyEquipmentDatabase) {
                historyEquipmentDatabase = new HistoryEquipmentDatabase();
            }

            historyEquipmentDatabase.setDevice_id(deviceID);
            historyEquipmentDatabase.setProtocol_id(protocolID);
            historyEquipmentDatabase.setDevice_name(deviceName);
            historyEquipmentDatabase.setDevice_type(deviceType);
            // The operation time is refreshed on every call, so the same device moves to the
            // newest position instead of being duplicated.
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());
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
        // A null list returns "", the same as finding no match, so callers cannot tell the two
        // cases apart.
        if (null == DpList || null == CodeList)
            return "";

        // CodeList order sets the priority: the first code that matches any entry wins, even when
        // a later code matches an earlier DpList entry. Every DpList entry must have a non-null
        // name.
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
        if (null == DpList)
            return "";

        // When several entries share the dpid, the first one in list order is returned.
        for (int i = 0; i < DpList.size(); i++) {
            if (DpList.get(i).getDpid() == code) {
                return DpList.get(i).getData();
            }
        }
        return "";
    }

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
                    case "aricondition":
                        return 0;
                    case "heating":
                        return 1;
                    case "freshair":
                        return 2;
                    case "lighting":
                        int protocolid = device.getProtocolid();
                        // Only these lighting protocol ids look at the dimming-type data point;
                        // any other lighting protocol id is always type 4.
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
                                                // The value is parsed as a double and truncated, so
                                                // "2.0" and "2.9" both give 2 (type 21), 3 or 4 give
                                                // 22, and every other number gives plain type 3. The
                                                // text must be numeric or parsing throws out of this
                                                // method.
                                                int dimtypeValue = (int) Double.parseDouble(value);
                                                if (dimtypeValue == 2)
                                                    return 21;
                                                else if (dimtypeValue == 3 || dimtypeValue == 4) {
                                                    return 22;
                                                }
                                                return 3;
                                            }

                                        }
                                    }
                                }
                                // 有调光类型数据点但没有读到值
                                return -1;
                            }
                            // A listed protocol id with no dimming-type data point is treated as
                            // plain lighting, unlike a point that exists but has no value, which
                            // gives -1.
                            return 3;
                        }
                        return 4;
                    case "curtain":
                        int curtainProtocolid = device.getProtocolid();
                        // Only protocol 277 gets curtain type 5; every other curtain protocol is
                        // 6.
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

                        // Protocol 150 gets its own view type 23; other mrdqlg devices share 17.
                        if (protocolid1 == 150){
                            return 23;
                        }else {
                            return 17;
                        }
                    case "mrdqlgroom":
                        int protocolid2 = device.getProtocolid();
                        // Protocol 151 gets its own view type 24; other mrdqlgroom devices share
                        // 18.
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
                        // The full device is logged as JSON to help trace the unknown type; the
                        // break then falls through to -1.
                        Log.e("未处理的类型",type+"--"+gson.toJson(device));
                       break;
                }
            }
        }
        return -1;
    }


    @Override
    public int getItemCount() {
        // setDataList must be called before the adapter is attached; this and the span lookup read
        // dataList directly.
        return dataList.size();
    }





    /**
     * Counts only Device items whose power value truncates to exactly 1, so "1.5" counts while 0,
     * 2, null and "" do not. Floors and rooms in the list are skipped. Every device must have a
     * non-null type for getDpData.
     */
    private int getDeviceOpenStateNumber(List<Object> items) {
        List<ProjectListResponse.Device> deviceList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ProjectListResponse.Device) {
                deviceList.add(((ProjectListResponse.Device) (items.get(i))));
            }
        }
        int openNumber = 0;
        Object dpDataByDpID;
        for (int i = 0; i < deviceList.size(); i++) {
            dpDataByDpID = getDpData(deviceList.get(i), ((ProjectListResponse.Device) (deviceList.get(i))).getType());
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

    public interface KongKaiListener {
         void  mKongKaiClick(ProjectListResponse.Device dataListBean);
    }

    /**
     * Picks the power data point for the device type by protocol id and returns the device's value
     * for it, which may be null. Curtain, smartlock, multimedia, airsensor, unknown types and a
     * missing data point all give "". "dimming" reads the same point as "lighting". The type must
     * be non-null, since equals is called on it.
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
        return "";
    }


    /**
     * Starts hidden so a recycled view never keeps the previous item's icon. The icon shows only
     * when data point 9000 truncates to 0; null, "" and any other number keep it hidden.
     */
    public void setLiXianImageState(ProjectListResponse.Device dataList, ImageView stateImage) {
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
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The lookup reads dataList on each call, so a list replaced through setDataList is
            // picked up without reattaching. Nothing changes for layout managers that are not
            // GridLayoutManager.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    Object type = dataList.get(pos);
                    if (type instanceof ProjectListResponse.Room) {
                        return 3;
                    }
                    if (type instanceof ProjectListResponse.Floor) {
                        return 3;
                    }
                    // Devices with these protocol ids take 3 spans like floor and room headers;
                    // 277 is also the curtain protocol that gets view type 5.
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

    private String cleanAir;
    private String goodAir;
    private String poorAir;

    /**
     * Clean needs all five readings strictly below their limits; poor needs any one strictly above
     * its limit; everything in between is good. For example, CO2 800 with the others low is not
     * clean (800 is not below 600) and not poor (800 is not above 1000), so it shows good. PM10 of
     * exactly 150 also lands on good. A reading that is missing counts as 0, so a sensor that
     * reports nothing shows clean.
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
     * Returns 0 when the protocol has no PM10 data point or the value is null or empty; a
     * non-numeric value throws. The PM2.5, PM1, JiaQuan and ErYangHuaTan getters below follow the
     * same rules.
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


    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Keeps the given list by reference and does not notify the adapter; the caller must trigger a
     * refresh.
     */
    public void setDataList(List<Object> dataList) {
        this.dataList = dataList;
    }
    public String getDeviceType() {
        return deviceType;
    }

    public List<Object> getDataList() {
        return dataList;
    }

    public interface Listener {
         void onAllCloseOROpen(ProjectListResponse.Floor floor, String string_deviceType, int type);

    }

}
