/*
 * A list adapter that shows one row per floor-heating device with its name, power icon, set
 * temperature and mode, each read from the device's datapoint values. The datapoint to read is
 * found by the device's protocol id in the local datapoint table, either directly or through
 * Tools. Power clicks are handled here: the adapter sends a JSON message through MQClient that
 * flips the value between 0 and 1. Temperature up/down, mode and row clicks are passed to the
 * Listener. Power, mode and row clicks also write an operation-history record for the device.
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
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.database.HistoryEquipmentDatabase;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class AllHeatingAdapterjz extends BaseAdapter {
    String TAG="AllDiNuanAdapter";
    List<ProjectListResponse.Device> deviceList;
    public Listener listener;
    Context mContext;
    Gson gson = new Gson();
    /**
     * These two message objects are shared by every row; each power click overwrites devid, dpid
     * and data before serializing, so a sent message reflects only the current click.
     */
    QueryDeviceDatajz queryDeviceData= new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    String manualControl ;
    String timePeriod ;
    public AllHeatingAdapterjz(List<ProjectListResponse.Device> deviceList, Listener listener, Context mContext) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mContext = mContext;
        // Localized labels are read once here; setModeImage picks the mode icon by checking
        // whether the mode's display text contains one of them.
        manualControl = MyApplication.context.getString(R.string.manual);
        timePeriod = MyApplication.context.getString(R.string.timePeriod);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list shows nothing instead of failing on size().
        return deviceList != null ? deviceList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return deviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, not the device id, so it changes when the list is reordered
        // or replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ProjectListResponse.Device device = deviceList.get(i);
        int protocolid = device.getProtocolid();
        // A new row is inflated on every call and the recycled view argument is not used, so each
        // row's click handlers capture only their own device.
        View v = View.inflate(mContext, R.layout.item_device_di_nuan_of_room_details, null);
        TextView name = (TextView) v.findViewById(R.id.text_name);
        ImageView open = (ImageView) v.findViewById(R.id.image_open);
        TextView wnedu = (TextView) v.findViewById(R.id.wendu);
        View mode = v.findViewById(R.id.SetMoShi);
        ImageView mode_image = (ImageView) v.findViewById(R.id.image_mode);
        TextView mode_text = (TextView) v.findViewById(R.id.text_mode);

        setName(name, device);
        setOpen(open, device);
        setSettingWenDu(wnedu, device);
        setModeImage(mode_image, device);
        setModeText(mode_text,device);

        //这些协议只显示温度，不显示模式
        if (protocolid == 6 || protocolid == 108 || protocolid == 102) {
            // GONE also removes the mode area from the layout, so its click handler below cannot
            // fire for these protocols.
            mode.setVisibility(View.GONE);
        } else {
            mode.setVisibility(View.VISIBLE);
        }

        // Temperature changes go only to the listener and, unlike power, mode and row clicks,
        // record no history here.
        v.findViewById(R.id.wen_du_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWenDuJia(device);
            }
        });
        v.findViewById(R.id.wen_du_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWenDuJian(device);
            }
        });
        v.findViewById(R.id.open_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The power datapoint is found by querying the local table on each click; if none
                // exists or the device has no value for it, nothing is sent and no history is
                // written.
                DatapointBean datapointBean = getHeatingPowerDataPointBean(device);
                if(datapointBean !=null){
                    int dpid = Integer.parseInt(datapointBean.getId());
                    Object value = device.getDpDataByDpID(dpid);
                    if(value!=null){
                        // An empty value is treated as off, so the click sends 1 as it does when
                        // the current value is 0.
                        if(value.toString().equals("")){
                            devdpmsgBean.setDevid(device.getDeviceid());
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }else {
                            // The value is parsed as a double and truncated, so "1.0" sends 0 and
                            // "0" sends 1; any other value, such as 2, sends nothing.
                            int realValue = (int) Double.parseDouble(value.toString());
                            if (realValue == 0){
                                devdpmsgBean.setDevid(device.getDeviceid());
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setData(1);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            }else if (realValue ==1){
                                devdpmsgBean.setDevid(device.getDeviceid());
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setData(0);
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            }
                        }
                        // History is written whenever the current value is non-null, even when no
                        // message was sent. The name joins floor, room and device name with no
                        // separator.
                        setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());//操作历史记录
                    }
                }

            }
        });
        mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelectMode(device);
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());//操作历史记录
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(device);
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());//操作历史记录
            }
        });
        return v;
    }


    /**
     * Looks up the mode datapoint through Tools, truncates the current value to an int and shows
     * the text mapped to it in the device's value-text map. Example: a value of "2.0" becomes 2
     * and matches the entry with key 2. A missing datapoint, an id of -1, a null or empty value,
     * or no matching entry leaves the label as it was.
     */
    private void setModeText(TextView textView,ProjectListResponse.Device device) {
        if(device!=null){
            DatapointBean datapointBean = Tools.getHeatingModeDataPointBean(device.getProtocolid());
            if(datapointBean!=null){
                int dpid = Integer.parseInt(datapointBean.getId());
                if(dpid!=-1){
                    Object value = device.getDpDataByDpID(dpid);
                    if(value!=null&&!value.toString().equals("")){
                        HashMap<Integer, String> valueTextHasMap = device.getValueTextHasMap(dpid);
                        if(valueTextHasMap!=null){
                            int value_i = (int) Double.parseDouble(value.toString());
                            for(Map.Entry<Integer,String>ream: valueTextHasMap.entrySet()){
                                // The Integer key is unboxed, so this compares numbers rather than
                                // object identity.
                                if(ream.getKey()==value_i){
                                    String text = ream.getValue();
                                    if(text!=null){
                                        textView.setText(text);
                                        break;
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
     * An empty value or 0 shows the white icon and 1 shows the blue one; any other value, or a
     * missing datapoint or value, leaves the image unchanged. The datapoint comes from Tools here,
     * while the power click uses the local query method below.
     */
    public void setOpen(ImageView open, ProjectListResponse.Device device) {
        DatapointBean datapointBean = Tools.getHeatingPowerDataPointBean(device.getProtocolid());
        if(datapointBean!=null){
            int dpid = Integer.parseInt(datapointBean.getId());
            Object object = device.getDpDataByDpID(dpid);
            if(object!=null){
                if(object.toString().equals("")){
                    open.setImageResource(R.mipmap.ic_white_open);
                }else{
                    if(Double.parseDouble(object.toString())==0){
                        open.setImageResource(R.mipmap.ic_white_open);
                    }else if(Double.parseDouble(object.toString())==1){
                        open.setImageResource(R.mipmap.ic_lan_open);
                    }
                }
            }
        }


    }
    /**
     * Reads every datapoint row for the device's protocol and returns the first, in query order,
     * tagged "power" or "fhpower". It returns null for a null device or when no row matches. It
     * runs a database query on each call.
     */
    private DatapointBean getHeatingPowerDataPointBean(ProjectListResponse.Device device) {
        if(device!=null){
            int protocolid = device.getProtocolid();
            List<DatapointBean>list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            if(list!=null){
                int size = list.size();
                for(int j=0;j<size;j++){
                    DatapointBean datapointBean = list.get(j);
                    if(datapointBean!=null){
                        String tag = datapointBean.getTag();
                        if(tag!=null&&(tag.equals("power")||tag.equals("fhpower"))){
                            return datapointBean;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * An empty value shows "-1℃"; otherwise the value is truncated toward zero, so "25.5" shows
     * "25℃". A missing datapoint or a null value leaves the text unchanged.
     */
    public void setSettingWenDu(TextView wendu, ProjectListResponse.Device device) {
        DatapointBean datapointBean = getHeatingSetTempDataPointBean(device);
        if(datapointBean!=null){
            int dpid = Integer.parseInt(datapointBean.getId());
            Object object = device.getDpDataByDpID(dpid);
            if(object!=null){
                if(object.toString().equals("")){
                    wendu.setText("-1℃");
                }else{
                    double temp = Double.parseDouble(object.toString());
                     wendu.setText(((int)temp)+"℃");
                }
            }

        }

    }
    /**
     * Same scan as the power lookup but matches the tags "settemp" or "fhsettemp"; it returns null
     * when nothing matches.
     */
    private DatapointBean getHeatingSetTempDataPointBean(ProjectListResponse.Device device) {
        if(device!=null){
            int protocolid = device.getProtocolid();
            List<DatapointBean>list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            if(list!=null){
                int size = list.size();
                for(int j=0;j<size;j++){
                    DatapointBean datapointBean = list.get(j);
                    if(datapointBean!=null){
                        String tag = datapointBean.getTag();
                        if(tag!=null&&(tag.equals("settemp")||tag.equals("fhsettemp"))){
                            return datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Resolves the mode text the same way as setModeText, but first requires a non-empty id string
     * before parsing it. The text picks the icon: a text containing the manual label gets the
     * manual icon, then one containing the time-period label gets that icon, and any other text
     * gets the generic mode icon. The manual label is checked first, so a text containing both
     * labels gets the manual icon.
     */
    public void setModeImage(ImageView modeimage, ProjectListResponse.Device device) {
        if(device!=null){
            //设备模式
            DatapointBean datapointBean = Tools.getHeatingModeDataPointBean(device.getProtocolid());
            if(datapointBean!=null){
                String dpid_s = datapointBean.getId();
                if(dpid_s!=null&&dpid_s!=null&&dpid_s.length()>0){
                    int dpid = Integer.parseInt(dpid_s);
                    if(dpid!=-1){
                        Object value = device.getDpDataByDpID(dpid);
                        if(value!=null&&!value.toString().equals("")){
                            HashMap<Integer, String> valueTextHasMap = device.getValueTextHasMap(dpid);
                            if(valueTextHasMap!=null){
                                int value_i = (int) Double.parseDouble(value.toString());
                                for(Map.Entry<Integer,String>ream: valueTextHasMap.entrySet()){
                                    if(ream.getKey()==value_i){
                                        String text = ream.getValue();
                                        if(text!=null){
                                            if(text.contains(manualControl)){
                                                modeimage.setImageResource(R.mipmap.ic_di_nuan_shou_dong);
                                            }else if(text.contains(timePeriod)){
                                                modeimage.setImageResource(R.mipmap.ic_di_nuan_shi_duan);
                                            }else{
                                                modeimage.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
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

    public void setName(TextView name, ProjectListResponse.Device device) {
        name.setText(device.getName());
    }

    /**
     * Host callbacks, each called from a click handler with the row's device; raising or lowering
     * the temperature and picking a mode are left entirely to the host.
     */
    public interface Listener {
        void onItemClick(ProjectListResponse.Device device);

        void onWenDuJia(ProjectListResponse.Device device);

        void onWenDuJian(ProjectListResponse.Device device);

        void onSelectMode(ProjectListResponse.Device device);
    }

    /**
     * Keeps one history row per device id. An existing row is loaded and updated in place, so
     * insertOrReplace writes over it; otherwise a new entity is created. Each call stamps the
     * current time and the saved project id. Any exception is caught and logged, so a failed
     * history write never breaks the click that caused it.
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
    public List<ProjectListResponse.Device> getDeviceList() {
        return deviceList;
    }

    /**
     * Only the reference is replaced; the caller must notify the adapter for the list to redraw.
     */
    public void setDeviceList(List<ProjectListResponse.Device> deviceList) {
        this.deviceList = deviceList;
    }
}
