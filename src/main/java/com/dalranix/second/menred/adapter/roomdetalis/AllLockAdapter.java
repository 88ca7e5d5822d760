/*
 * Supplies rows for a list of door-lock devices. Each getView call inflates a new row that shows
 * the device name and its electricity value as a percentage, and fixes the row height at 67dp. A
 * click on the row first tells the listener, then upserts a history record for the device, keyed
 * by device id and stamped with the current time and the stored project id.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.SPUtils;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.List;

public class AllLockAdapter extends BaseAdapter {
    String TAG = "AllMenSuoAdapter";
    List<ProjectListResponse.Device> deviceList;
    Listener listener;
    Context mContext;

    public AllLockAdapter(List<ProjectListResponse.Device> deviceList, Listener listener, Context mContext) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflated with no parent, so the layout's root size parameters are not applied. The fixed
        // size is set explicitly further down.
        View menSuoView = View.inflate(mContext, R.layout.item_device_men_suo_of_room_details, null);
        TextView deviceName = menSuoView.findViewById(R.id.name);//名字
        TextView shengyu = menSuoView.findViewById(R.id.shengyudianliang);//剩余电量
        final ProjectListResponse.Device device = deviceList.get(position);
        deviceName.setText(device.getName());
        // The electricity string is shown as is with % appended, e.g. "85" becomes "85%". When it
        // is null, the layout's default text stays.
        if (device != null && device.getElectricity() != null) {
            String electricity = device.getElectricity();
            shengyu.setText(electricity + "%");
        }

        // The device is captured as final for the click handler. The listener runs before the
        // history write.
        menSuoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(device);
                // The stored name joins floor name, room name and device name with no separator,
                // so "1F", "Hall" and "Lock" become "1FHallLock".
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname()+device.getRoomname()+device.getName(), device.getType());
            }
        });


        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        // 67dp is converted to pixels for the screen's density, and the width fills the parent.
        int height = DisplayUtil.dip2px(MyApplication.context, 67);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        menSuoView.setLayoutParams(params);

        return menSuoView;
    }

    public interface Listener {
        void onItemClick(ProjectListResponse.Device device);
    }
    /**
     * Same per-device history upsert as in the heating adapter. It looks up the row by device id,
     * creates one if absent, overwrites every field and saves with insertOrReplace. Any exception
     * is reduced to a single log line.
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

            String projectId = SPUtils.getProjectId(MyApplication.context);
            //设置项目id
            historyEquipmentDatabase.setProject_inner_id(projectId);


            //保存 插入或者覆盖
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }

    }

}
