/*
 * A list adapter with one fixed-height row per door lock, showing the lock's name and battery
 * percentage. A row click is passed to the Listener and then upserts an operation-history record
 * keyed by device id, the same way the heating adapter does.
 */
package com.mitanex.wy.adapterjz.roomdetalisjz;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.HistoryEquipmentDatabase;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.DisplayUtil;
import com.mitanex.wy.utiljz.SPUtils;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class AllLockAdapterjz extends BaseAdapter {
    String TAG="AllMenSuoAdapter";
    List<ProjectListResponse.Device> deviceList;
    Listener listener;
    Context mContext;

    public AllLockAdapterjz(List<ProjectListResponse.Device> deviceList, Listener listener, Context mContext) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on each call instead of reusing the recycled view, so each click
        // handler holds its own row's device.
        View v = View.inflate(mContext, R.layout.item_device_men_suo_of_room_details, null);
        TextView name = (TextView) v.findViewById(R.id.name);
        TextView shengyudianliang = (TextView) v.findViewById(R.id.shengyudianliang);

        final ProjectListResponse.Device device = deviceList.get(i);
        name.setText(device.getName());
        if(device!=null){
            // The battery label is set only when a value is present, with "%" appended, so 80
            // shows "80%"; otherwise the layout's default text stays.
            if(device.getElectricity()!=null){
                shengyudianliang.setText(device.getElectricity()+"%");
            }
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(device);
                // The history name joins floor, room and device name with no separator.
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());//操作历史记录
            }
        });
        // Inflating with a null parent gives the row no layout params, so its height is set here:
        // 67 dp converted to pixels for the current screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(MyApplication.context,67));
        v.setLayoutParams(layoutParams);
        return v;
    }

    public interface Listener {
        void onItemClick(ProjectListResponse.Device device);

    }
    /**
     * Finds the history row for this device id or creates one, refreshes its name, type, protocol,
     * time and project id, then saves it with insertOrReplace. Any exception is only logged, so
     * the item click still completes.
     */
    private void setHistoryEquipmentDatabase(int device_id,int protocol_id,String device_name,String device_type) {
        HistoryEquipmentDatabase unique = null;
            try {
                HistoryEquipmentDatabaseDao historyEquipmentDatabaseDao = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao();
                QueryBuilder<HistoryEquipmentDatabase> where = historyEquipmentDatabaseDao.queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(device_id));
                Query<HistoryEquipmentDatabase> build = where.build();
                unique = build.unique();
                if (unique == null) {
                    unique = new HistoryEquipmentDatabase();
                }
                unique.setDevice_id(device_id);
                unique.setProtocol_id(protocol_id);
                unique.setDevice_name(device_name);
                unique.setDevice_type(device_type);
                unique.setOperation_time(System.currentTimeMillis());
                unique.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
                MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(unique);
            } catch (Exception e) {
                Log.e(TAG,"setHistoryEquipmentDatabaseException");
            }
    }
}
