/*
 * Binds a list of dehumidifier devices to list rows that show the name, target humidity, ambient
 * temperature, ambient humidity and power state. The user changes a device from its row, and each
 * change is sent as a JSON command through the MQClient singleton. The power toggle and the plus
 * and minus buttons read the device's current data point value at click time, write the new value
 * into one shared command object, and serialize it with Gson. Every click on a row or its buttons
 * also upserts a history record for that device in the greenDAO database, stamped with the current
 * time and project id.
 */
package com.mitanex.wy.adapterjz.roomdetalisjz;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.HistoryEquipmentDatabase;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.utiljz.SPUtils;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.List;

public class AllDehumidifierAdapterjz extends BaseAdapter {

    List<ProjectListResponse.Device> deviceList;
    AllDehumidifierAdapterjz.Listener listener;
    Context mContext;
    /**
     * A single command envelope shared by every row and every click; each handler overwrites its
     * device message fields just before serializing, so the JSON holds only the values from the
     * latest click.
     */
    QueryDeviceDatajz queryDeviceData =new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean =new QueryDeviceDatajz.DevdpmsgBean();
    Gson gson = new Gson();
    String TAG="AllChuShiAdapter";
    /**
     * Localized labels are resolved once from the application context in the constructor, not for
     * each row.
     */
    String environmentTemperature2;
    String humidity2;


    /**
     * Callback for taps on a row body; the adapter passes the device bound to that row.
     */
    public interface Listener {
        void onItemClick(ProjectListResponse.Device device);
    }
    public AllDehumidifierAdapterjz(List<ProjectListResponse.Device> deviceList,
                                    AllDehumidifierAdapterjz.Listener listener, Context mContext) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mContext = mContext;
        environmentTemperature2 = MyApplication.context.getString(R.string.ambientTemp2);
        humidity2 = MyApplication.context.getString(R.string.humidity2);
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
        // The id is just the list position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the incoming convertView is never reused and no
        // view state carries over between positions.
        convertView = View.inflate(mContext, R.layout.item_device_chu_shi_of_room_details, null);
        final ProjectListResponse.Device device = deviceList.get(position);
        //设备名
        TextView device_name = (TextView) convertView.findViewById(R.id.device_name);
        View open_parent = convertView.findViewById(R.id.open_parent);
        View wen_du_jian = convertView.findViewById(R.id.wen_du_jian);
        View wen_du_jia = convertView.findViewById(R.id.wen_du_jia);
        //设置湿度
        TextView wendu = (TextView) convertView.findViewById(R.id.wendu);
        TextView huan_jing_wen_du = (TextView) convertView.findViewById(R.id.huan_jing_wen_du);
        TextView huan_jing_shi_du = (TextView) convertView.findViewById(R.id.huan_jing_shi_du);
        ImageView image_kai_guan = (ImageView) convertView.findViewById(R.id.image_kai_guan);
        device_name.setText(device.getName());

        //获取参数
        int sethumi = device.getDpIDByDpName("sethumi");
        // Each value is found by data point name, then id; a null or empty value means no reading,
        // and the field keeps its layout default.
        Object sethumi_data = device.getDpDataByDpID(sethumi);
        // Target humidity is parsed as a double and truncated, e.g. "55.7" shows as "55%".
        if (sethumi_data != null && !sethumi_data.toString().equals("")) {
            //设置湿度
            wendu.setText(((int) Double.parseDouble(sethumi_data.toString())) + "%");
        }
        //环境温度 temp
        int env_temp = device.getDpIDByDpName("temp");
        Object env_temp_data = device.getDpDataByDpID(env_temp);
        // Temperature keeps its double form, e.g. "23" shows as the label, a colon, then "23.0℃".
        if (env_temp_data != null && !env_temp_data.toString().equals("")) {
            //设置环境温度
            huan_jing_wen_du.setText(environmentTemperature2 +":" + Double.parseDouble(env_temp_data.toString()) + "℃");
        }
        //环境湿度 snrhumi
        int snr_humi = device.getDpIDByDpName("snrhumi");
        Object snr_humi_data = device.getDpDataByDpID(snr_humi);
        if (snr_humi_data != null && !snr_humi_data.toString().equals("")) {
            // The label is followed directly by the value with no colon, e.g. "48" shows as the
            // label then "48.0%".
            huan_jing_shi_du.setText(humidity2  + Double.parseDouble(snr_humi_data.toString()) + "%");
        }
        //获取开关状态power
        int power = device.getDpIDByDpName("power");
        Object power_data = device.getDpDataByDpID(power);
        // Power 0 shows the ic_white_open icon and 1 shows ic_lan_open; any other value leaves the
        // icon as laid out.
        if (power_data != null && !power_data.toString().equals("")) {
            //开关状态 0 关 1开
            if (((int) Double.parseDouble(power_data.toString())) == 0) {
                image_kai_guan.setImageResource(R.mipmap.ic_white_open);
            } else if (((int) Double.parseDouble(power_data.toString())) == 1) {
                image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
            }
        }
        open_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The power value is reread at click time rather than captured at bind time, so
                // the toggle uses whatever the device object holds then.
                int power = device.getDpIDByDpName("power");
                Object power_data = device.getDpDataByDpID(power);
                if (power_data != null && !power_data.toString().equals("")) {
                    // A value of 0 sends 1 and a value of 1 sends 0; any other or missing value
                    // sends nothing.
                    if (((int) Double.parseDouble(power_data.toString())) == 0) {
                        devdpmsgBean.setData(1);
                        devdpmsgBean.setDpid(power);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        //发送json
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    } else if (((int) Double.parseDouble(power_data.toString())) == 1) {
                        devdpmsgBean.setData(0);
                        devdpmsgBean.setDpid(power);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        //发送json
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
                // History is recorded even when no command was sent.
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()
                        +device.getName(),device.getType());
            }
        });
        wen_du_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sethumi = device.getDpIDByDpName("sethumi");
                Object sethumi_data = device.getDpDataByDpID(sethumi);
                // Sends the truncated current setpoint plus one, e.g. "55.7" sends 56; this code
                // checks no bound.
                if (sethumi_data != null && !sethumi_data.toString().equals("")) {
                    //设置湿度
                    devdpmsgBean.setData(((int) Double.parseDouble(sethumi_data.toString())) + 1);
                    devdpmsgBean.setDpid(sethumi);
                    devdpmsgBean.setDevid(device.getDeviceid());
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    //发送json
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()
                        +device.getName(),device.getType());
            }
        });
        wen_du_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sethumi = device.getDpIDByDpName("sethumi");
                Object sethumi_data = device.getDpDataByDpID(sethumi);
                // Mirrors the plus button by sending the truncated setpoint minus one, e.g. "55.7"
                // sends 54.
                if (sethumi_data != null && !sethumi_data.toString().equals("")) {
                    //设置湿度
                    devdpmsgBean.setData(((int) Double.parseDouble(sethumi_data.toString())) - 1);
                    devdpmsgBean.setDpid(sethumi);
                    devdpmsgBean.setDevid(device.getDeviceid());
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    //发送json
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()
                        +device.getName(),device.getType());
            }
        });

        // Tapping the row body hands the device to the listener and then records history.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(device);
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()
                        +device.getName(),device.getType());
            }
        });
        return convertView;
    }

    /**
     * Keeps one history row per device id; the stored name is the floor, room and device names
     * joined with no separator.
     */
    private void setHistoryEquipmentDatabase(int deviceid, int protocol_id, String device_name, String device_type) {
        try {
            // greenDAO's unique() returns null when no row matches and throws if several rows
            // match; such an exception lands in the catch below.
            HistoryEquipmentDatabase unique = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id
                    .eq(deviceid)).build().unique();
            if (unique == null){
                unique = new HistoryEquipmentDatabase();
            }
            unique.setDevice_id(deviceid);
            unique.setProtocol_id(protocol_id);
            unique.setDevice_name(device_name);
            unique.setDevice_type(device_type);
            // The operation time is refreshed on every call, so the record always reflects the
            // latest interaction.
            unique.setOperation_time(System.currentTimeMillis());
            unique.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            // insertOrReplace updates the existing row when the loaded entity carries its key;
            // otherwise it inserts a new row.
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(unique);
        } catch (Exception e) {
            // Failures are only logged, and the click that triggered the write still completes.
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }
}
