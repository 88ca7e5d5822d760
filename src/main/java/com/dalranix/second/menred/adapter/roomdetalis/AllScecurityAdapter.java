/*
 * Supplies one row per security device in a room list. getView hands each device to
 * MyApplication.getDeviceDetailView, which builds the row view, and passes the adapter's listener
 * as the click callback. setAnFangData fills a row's name and armed state from data point 9001,
 * through setName, setOpen and getDpDataOpen. setHistoryEquipmentDatabase writes a recently-used
 * record keyed by device id.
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
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.SPUtils;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.List;

public class AllScecurityAdapter extends BaseAdapter {

    List<ProjectListResponse.Device> deviceList;
    Gson gson = new Gson();
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    Listener listener;

    /**
     * Status texts loaded once in the constructor: haveBeenAbandoned goes with data 0 of point
     * 9001 and haveProtection with data 1.
     */
    String haveBeenAbandoned, haveProtection;

    Context mContext;
    String TAG = "AllScecurityAdapter";

    public interface Listener {
        public void onItemClick(ProjectListResponse.Device device);
    }

    public AllScecurityAdapter(List<ProjectListResponse.Device> deviceList, Listener listener, Context context) {
        this.deviceList = deviceList;
        this.listener = listener;

        haveBeenAbandoned = MyApplication.context.getString(R.string.haveBeenAbandoned);
        haveProtection = MyApplication.context.getString(R.string.haveProtection);

        this.mContext = context;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ProjectListResponse.Device device = deviceList.get(i);

        // The context, the device and the listener are passed on; the convertView argument plays
        // no part in the result.
        return MyApplication.getInstances().getDeviceDetailView(mContext, device, listener::onItemClick);
    }

    /**
     * Expects a view whose layout holds the text_name, image_open and bu_fang_miao_shu ids.
     */
    private void setAnFangData(View view, ProjectListResponse.Device device) {
        TextView name = (TextView) view.findViewById(R.id.text_name);
        setName(name, device);
        ImageView openImage = (ImageView) view.findViewById(R.id.image_open);
        TextView miaoShu = (TextView) view.findViewById(R.id.bu_fang_miao_shu);
        setOpen(miaoShu, openImage, device);
    }


    /**
     * 此项设备是否处于布防状态
     */
    private void setOpen(TextView textView, ImageView openImage, ProjectListResponse.Device device) {
        // An empty value (point missing) shows the white icon and leaves the text as it was; 0 and
        // 1 set both icon and text; any other number changes nothing. The value is parsed as a
        // double and truncated, so "1.0" counts as 1.
        Object dataOpen = getDpDataOpen(device);

        if (dataOpen.toString().equals("")) {
            openImage.setImageResource(R.mipmap.ic_white_open);
        } else if ((int) Double.parseDouble(dataOpen.toString()) == 0) {
            openImage.setImageResource(R.mipmap.ic_che_fang);
            textView.setText(haveBeenAbandoned);
        } else if ((int) Double.parseDouble(dataOpen.toString()) == 1) {
            openImage.setImageResource(R.mipmap.ic_bu_fang);
            textView.setText(haveProtection);
        }

    }

    /**
     * Returns the data of the first entry with dpid 9001, or "" when there is none; the list is
     * iterated directly, so it must not be null.
     */
    private Object getDpDataOpen(ProjectListResponse.Device device) {
        Object dataOpen = "";
        for (ProjectListResponse.DPBean dpBean : device.getDplist()) {
            if (dpBean.getDpid() == 9001) {
                dataOpen = dpBean.getData();
                break;
            }
        }
        return dataOpen;
    }

    /**
     * 设置名字
     */
    private void setName(TextView name, ProjectListResponse.Device device) {
        name.setText(device.getName());
    }

    /**
     * One row per device id: an existing row is updated or a new one created, then insertOrReplace
     * writes it; any exception, including more than one match for unique(), is only logged.
     */
    private void setHistoryEquipmentDatabase(int deviceId, int protocolId, String deviceName, String deviceType) {
        try {
            HistoryEquipmentDatabase historyEquipmentDatabases = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceId)).build().unique();
            if (historyEquipmentDatabases == null) {
                historyEquipmentDatabases = new HistoryEquipmentDatabase();
            }
            historyEquipmentDatabases.setDevice_id(deviceId);
            historyEquipmentDatabases.setProtocol_id(protocolId);
            historyEquipmentDatabases.setDevice_name(deviceName);
            historyEquipmentDatabases.setDevice_type(deviceType);
            historyEquipmentDatabases.setOperation_time(System.currentTimeMillis());
            historyEquipmentDatabases.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabases);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }
}
