/*
 * Supplies rows for a list of floor heating devices, each built by the application's shared
 * getDeviceDetailView with row clicks sent to the listener's onItemClick. Public helpers fill
 * views from a device's datapoints. Mode text and icon come from the definition
 * Tools.getHeatingModeDataPointBean returns, the power icon from
 * Tools.getHeatingPowerDataPointBean, and the set temperature from a definition found by querying
 * the greenDAO datapoint table for the device's protocol. Mode definitions are decoded from
 * parallel JSON arrays of names and values and matched against the current reading. A private
 * helper upserts a per-device history record stamped with the time and the stored project id.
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
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;

public class AllHeatingAdapter extends BaseAdapter {
    /**
     * Log tag for failures in setHistoryEquipmentDatabase.
     */
    String TAG = "AllDiNuanAdapter";
    List<ProjectListResponse.Device> deviceList;
    public Listener listener;
    Context mContext;
    /**
     * Keywords that setModeImage looks for with contains() in the mode text to pick the manual or
     * time period icon.
     */
    String manualControl = MyApplication.context.getString(R.string.manual);
    String timePeriod = MyApplication.context.getString(R.string.timePeriod);

    Gson gson = new Gson();

    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();


    public AllHeatingAdapter(List<ProjectListResponse.Device> deviceList, Listener listener, Context mContext) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so setDeviceList(null) leaves the count usable.
        return deviceList != null ? deviceList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return deviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // listener::onItemClick is evaluated on each call, so a null listener throws here.
        return MyApplication.getInstances().getDeviceDetailView(mContext, deviceList.get(position), listener::onItemClick);
    }

    /**
     * Writes the text of the mode entry whose value equals the current reading. With no
     * definition, an empty reading or no matching entry, the text stays as it was. If several
     * entries match, the last one wins.
     */
    private void setModeText(TextView textView, ProjectListResponse.Device device) {
        if (device != null) {
            DatapointBean dataPointBean = Tools.getHeatingModeDataPointBean(device.getProtocolid());
            if (dataPointBean != null) {
                String id = dataPointBean.getId();
                String names = dataPointBean.getNames();
                String values = dataPointBean.getValues();
                List<Parameter> parameterList = getParameters(id, names, values);
                // The definition id is parsed outside any try, so a non-numeric id throws out of
                // this method. A non-numeric reading below does the same.
                Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(id));
                if (dpDataByDpID != null && dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                    int dpValue = (int) Double.parseDouble(dpDataByDpID.toString());
                    for (Parameter p : parameterList) {
                        if (p != null) {
                            if (p.getDpValue() == dpValue) {
                                textView.setText(p.getDpText());
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Pairs names and values by index, e.g. names ["A","B"] with values [0,1] give two Parameters
     * for this id with values 0 and 1. Unequal lengths or a null argument yield an empty list. A
     * JSON error keeps only the pairs read before it. A non-numeric id throws before the try.
     */
    private List<Parameter> getParameters(String id, String names, String values) {
        List<Parameter> parameters = new ArrayList<>();
        if (id != null && names != null && values != null) {
            int idInt = Integer.parseInt(id);
            try {
                JSONArray namesArr = new JSONArray(names);
                JSONArray valuesArr = new JSONArray(values);

                int length = namesArr.length();
                if (length == valuesArr.length()) {
                    for (int i = 0; i < length; i++) {
                        String name = namesArr.getString(i);
                        int value = valuesArr.getInt(i);
                        Parameter parameter = new Parameter(idInt, value, name);
                        parameters.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameters;
    }

    /**
     * The device must not be null. An empty reading shows the off icon, 0 selects the off icon and
     * 1 the on icon. Values are compared as doubles, so "1.0" matches. Any other number leaves the
     * icon as it was, and a non-numeric reading throws NumberFormatException.
     */
    public void setOpen(ImageView open, ProjectListResponse.Device device) {
        DatapointBean dataPointBean = Tools.getHeatingPowerDataPointBean(device.getProtocolid());
        if (dataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(dataPointBean.getId()));
            if (dpDataByDpID != null) {
                if (dpDataByDpID.toString().equals("")) {
                    open.setImageResource(R.mipmap.ic_white_open);
                } else if (Double.parseDouble(dpDataByDpID.toString()) == 0) {
                    //--关闭
                    open.setImageResource(R.mipmap.ic_white_open);
                } else if (Double.parseDouble(dpDataByDpID.toString()) == 1) {
                    //--打开
                    open.setImageResource(R.mipmap.ic_lan_open);
                }
            }
        }
    }

    /**
     * 获取开关的DatapointBean
     */
    private DatapointBean getHeatingPowerDataPointBean(ProjectListResponse.Device device) {
        // Returns the first row for the device's protocol, in query order, whose tag is power or
        // fhpower. Returns null when the device is null or no row matches. A database query runs
        // on every call.
        if (device != null) {
            int protocolid = device.getProtocolid();
            QueryBuilder<DatapointBean> queryBuilder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
            List<DatapointBean> dataPointBeans = queryBuilder.where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            if (dataPointBeans != null) {
                int size = dataPointBeans.size();
                for (int i = 0; i < size; i++) {
                    DatapointBean dataPointBean = dataPointBeans.get(i);
                    if (dataPointBean != null) {
                        String tag = dataPointBean.getTag();
                        if (tag != null && (tag.equals("power") || tag.equals("fhpower"))) {
                            return dataPointBean;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 设置房间详情列表中设置的温度
     */
    public void setSettingWenDu(TextView settingWenDu, ProjectListResponse.Device device) {
        // The device must not be null. An empty reading shows "-1℃" and a null reading leaves the
        // text. A number is truncated, so "22.8" shows as 22℃.
        DatapointBean dataPointBean = getHeatingSetTempDataPointBean(device);
        if (dataPointBean != null) {
            Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(dataPointBean.getId()));
            if (dpDataByDpID != null) {
                if (dpDataByDpID.toString().equals("")) {
                    settingWenDu.setText("-1℃");
                } else {
                    int temperature = (int) Double.parseDouble(dpDataByDpID.toString());
                    settingWenDu.setText(temperature + "℃");
                }
            }
        }
    }

    /**
     * 获取设置温度的数据点
     */
    private DatapointBean getHeatingSetTempDataPointBean(ProjectListResponse.Device device) {
        // Same scan as the power lookup, but for tags settemp or fhsettemp. The first matching row
        // in query order is returned.
        if (device != null) {
            int protocolid = device.getProtocolid();
            QueryBuilder<DatapointBean> queryBuilder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
            List<DatapointBean> dataPointBeans = queryBuilder.where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            if (dataPointBeans != null) {
                int size = dataPointBeans.size();
                for (int i = 0; i < size; i++) {
                    DatapointBean dataPointBean = dataPointBeans.get(i);
                    if (dataPointBean != null) {
                        String tag = dataPointBean.getTag();
                        if (tag != null && (tag.equals("settemp") || tag.equals("fhsettemp"))) {
                            return dataPointBean;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Picks the mode icon from the matching entry's text. Manual is checked before time period,
     * and any other text gets the generic mode icon. No definition, an empty reading or no match
     * leaves the icon unchanged. With several matches the last one decides.
     */
    public void setModeImage(ImageView modeImageView, ProjectListResponse.Device device) {
        if (device != null) {
            DatapointBean heatingModeDataPointBean = Tools.getHeatingModeDataPointBean(device.getProtocolid());
            if (heatingModeDataPointBean != null) {
                String id = heatingModeDataPointBean.getId();
                String names = heatingModeDataPointBean.getNames();
                String values = heatingModeDataPointBean.getValues();
                List<Parameter> parameterList = getParameters(id, names, values);

                Object dpDataByDpID = device.getDpDataByDpID(Integer.parseInt(id));
                if (dpDataByDpID != null && dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                    int dpValue = (int) Double.parseDouble(dpDataByDpID.toString());
                    for (Parameter p : parameterList) {
                        if (p != null) {
                            if (p.getDpValue() == dpValue) {
                                String dpText = p.getDpText();
                                if (dpText != null) {
                                    if (dpText.contains(manualControl)) {
                                        modeImageView.setImageResource(R.mipmap.ic_di_nuan_shou_dong);
                                    } else if (dpText.contains(timePeriod)) {
                                        modeImageView.setImageResource(R.mipmap.ic_di_nuan_shi_duan);
                                    } else {
                                        modeImageView.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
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
     * The device must not be null.
     */
    public void setName(TextView deviceName, ProjectListResponse.Device device) {
        deviceName.setText(device.getName());
    }

    /**
     * Row callbacks. In this class getView wires only onItemClick.
     */
    public interface Listener {

        void onWenDuJia(ProjectListResponse.Device device);

        void onWenDuJian(ProjectListResponse.Device device);

        void onSelectMode(ProjectListResponse.Device device);

        void onItemClick(ProjectListResponse.Device device);
    }

    /**
     * Upserts one history row per device id. unique() returns null when no row exists, and a new
     * entity is then filled in. Every field is overwritten, including the operation time in epoch
     * milliseconds and the project id from SPUtils. Any failure, including unique() finding more
     * than one row for the id, is caught and only a fixed message is logged, so the caller carries
     * on.
     */
    private void setHistoryEquipmentDatabase(int deviceID, int protocolId, String name, String deviceType) {

        try {


            //1、查数据
            HistoryEquipmentDatabase historyEquipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder()
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceID))
                    .build()
                    .unique();//查询结果集只有一个数据时用


            //2、判断这条数据是否存在
            if (historyEquipmentDatabase == null) {
                //2.1 如果不存在  new新的出来
                historyEquipmentDatabase = new HistoryEquipmentDatabase();

            }

            //3 改变数据
            historyEquipmentDatabase.setDevice_id(deviceID);
            historyEquipmentDatabase.setProtocol_id(protocolId);
            historyEquipmentDatabase.setDevice_name(name);
            historyEquipmentDatabase.setDevice_type(deviceType);
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());

            // The project id is read from stored preferences at write time, so the record is
            // tagged with whichever project is current then.
            String projectId = SPUtils.getProjectId(MyApplication.context);
            //设置项目id
            historyEquipmentDatabase.setProject_inner_id(projectId);


            //保存 插入或者覆盖
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }

    }

    public List<ProjectListResponse.Device> getDeviceList() {
        return deviceList;
    }

    /**
     * Only swaps the reference. The list view is not refreshed until notifyDataSetChanged is
     * called.
     */
    public void setDeviceList(List<ProjectListResponse.Device> deviceList) {
        this.deviceList = deviceList;
    }
}
