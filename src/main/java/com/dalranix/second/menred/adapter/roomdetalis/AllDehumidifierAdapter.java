/*
 * Lists dehumidifier devices in a BaseAdapter whose rows are built entirely by
 * MyApplication.getDeviceDetailView, which receives the context, the device and the caller's
 * Listener. Four display labels are read from application string resources when the adapter is
 * constructed. The class also holds a history helper that upserts one greenDAO row per device id,
 * stamped with the current time and the project id.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.SPUtils;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.List;

public class AllDehumidifierAdapter extends BaseAdapter {
    /**
     * getCount calls size() directly, so this list must be non-null for as long as the adapter is
     * attached.
     */
    List<ProjectListResponse.Device> deviceList;
    Context mContext;
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    Gson gson = new Gson();
    Listener listener;
    String TAG = "AllChuShiAdapter";
    /**
     * These display labels are resolved once, in the constructor, from the application-wide
     * context.
     */
    String environmentTemperature2;
    String humidity2;

    String fengWengLabel;
    String ptcLabel;
    public AllDehumidifierAdapter(List<ProjectListResponse.Device> deviceList, Listener activity, Context mContext) {
        this.deviceList = deviceList;
        this.listener = activity;
        this.mContext = mContext;
        this.environmentTemperature2 = MyApplication.context.getString(R.string.ambientTemp2);
        this.humidity2 = MyApplication.context.getString(R.string.humidity2);
        this.fengWengLabel = MyApplication.context.getString(R.string.fengWengLabel);
        this.ptcLabel = MyApplication.context.getString(R.string.ptcLabel);
    }

    /**
     * Handed on to getDeviceDetailView together with each device, rather than being invoked from
     * this class.
     */
    public interface Listener{
        void onItemClick(ProjectListResponse.Device device);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new row through the shared MyApplication instance. convertView and
        // parent are not used, so no row is recycled.
        return MyApplication.getInstances().getDeviceDetailView(mContext,deviceList.get(position),listener);
    }

    /**
     * 存储历史操作记录
     *
     * @param device_id   设备id（设备表的主键）
     * @param protocol_id 设备协议id
     * @param device_name 设备名称
     * @param device_type 设备类型
     */
    private void setHistoryEquipmentDatabase(int device_id, int protocol_id, String device_name, String device_type) {
        try {
            // Unlike the curtain adapter's version, this lookup matches on Device_id alone, with
            // no Device_state filter. An existing row is updated through insertOrReplace,
            // otherwise a new one is created. unique() throws when several rows share the id, and
            // any exception is only logged.
            HistoryEquipmentDatabase historyEquipmentDatabase = MyApplication.getInstances().getDaoSession()
                    .getHistoryEquipmentDatabaseDao().queryBuilder()
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(device_id))
                    .build().unique();
            if (historyEquipmentDatabase == null) {
                historyEquipmentDatabase = new HistoryEquipmentDatabase();
            }
            historyEquipmentDatabase.setDevice_id(device_id);
            historyEquipmentDatabase.setProtocol_id(protocol_id);
            historyEquipmentDatabase.setDevice_name(device_name);
            historyEquipmentDatabase.setDevice_type(device_type);
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());
            // The project id is read from SPUtils at write time, not when the adapter is created.
            historyEquipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession()
                    .getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }

}
