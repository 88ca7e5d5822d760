/*
 * Renders one row per security device, showing its name and an armed or disarmed icon and label
 * read from data point 9001. Tapping the icon or the label sends the opposite 9001 value through
 * MQClient as Gson JSON, built from devdpmsgBean and queryDeviceData, which all rows share, and
 * then records the device in the history table. A whole-row tap is passed only to the Listener.
 * The constructor must load both status labels before the first getView.
 */
package com.mitanex.wy.adapterjz.roomdetalisjz;

import android.util.Log;
import android.view.LayoutInflater;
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

/**
 * 全屋安防的适配器
 */

public class AllScecurityAdapterjz extends BaseAdapter {

    /**
     * Backing list held by reference; the click handlers index into it again at tap time.
     */
    List<ProjectListResponse.Device> deviceList ;

    Listener listener ;

    /**
     * Status labels come from MyApplication.context rather than from any passed context.
     */
    public AllScecurityAdapterjz(List<ProjectListResponse.Device> deviceList,Listener listener){
        this.deviceList = deviceList ;

        this.listener = listener ;

        haveBeenAbandoned = MyApplication.context.getString(R.string.haveBeenAbandoned);
        haveProtection = MyApplication.context.getString(R.string.haveProtection);

    }

    // 获得有多少条数据
    @Override
    public int getCount() {
        return deviceList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    // 获得每一条的id
    @Override
    public long getItemId(int position) {
        return position;
    }

    Gson gson = new Gson() ;
    
    /**
     * A shared envelope reused by every row; each send serializes its current payload.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz() ;

    /**
     * A single payload instance mutated in place by every toggle click across all rows.
     */
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean() ;

    String haveBeenAbandoned ;
    String haveProtection ;

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        // 拿到每一条的布局
        View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_security_of_room_details,parent,false);

        final ImageView image_open = (ImageView) view2.findViewById(R.id.image_open);
        final TextView bu_fang_miao_shu = (TextView) view2.findViewById(R.id.bu_fang_miao_shu);

        // 拿到每一条的数据源
        final ProjectListResponse.Device device = deviceList.get(i) ;

        // 设置安防的数据 --------------------------------------------Start
        setAnFangData(view2,device);
        // 设置安防的数据 --------------------------------------------End

        // 布放撤放 的点击事件  -------------------------------------------------------------Start
        image_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device is looked up by position at click time, while the history call below
                // uses the device captured when the row was drawn.
                final Object OPEN = getDpDataOpen(deviceList.get(i)) ;
                // With no 9001 value, nothing is sent, but history is still recorded.
                if(!OPEN.toString().equals("")){
                    // Toggle: 0 sends 1 and 1 sends 0; other values send nothing.
                    if ((int)Double.parseDouble(OPEN.toString()) == 0){

                        devdpmsgBean.setData(1);
                        devdpmsgBean.setDevid(deviceList.get(i).getDeviceid());
                        devdpmsgBean.setDpid(9001);

                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // 发送控制设备的指令
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    }else if ((int)Double.parseDouble(OPEN.toString()) == 1){

                        devdpmsgBean.setData(0);
                        devdpmsgBean.setDevid(deviceList.get(i).getDeviceid());
                        devdpmsgBean.setDpid(9001);

                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // 发送控制设备的指令
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    }
                }


                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());

            }
        });

        // Tapping the status label behaves exactly like tapping the icon.
        bu_fang_miao_shu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Object OPEN = getDpDataOpen(deviceList.get(i)) ;

                if(!OPEN.toString().equals("")){
                    if ((int)Double.parseDouble(OPEN.toString()) == 0){

                        devdpmsgBean.setData(1);
                        devdpmsgBean.setDevid(deviceList.get(i).getDeviceid());
                        devdpmsgBean.setDpid(9001);

                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // 发送控制设备的指令
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    }else if ((int)Double.parseDouble(OPEN.toString()) == 1){

                        devdpmsgBean.setData(0);
                        devdpmsgBean.setDevid(deviceList.get(i).getDeviceid());
                        devdpmsgBean.setDpid(9001);

                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // 发送控制设备的指令
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    }
                }

                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());
            }
        });
        // 布放撤放 的点击事件  -------------------------------------------------------------End

        // 每一条的点击事件
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whole-row taps go only to the listener; unlike the toggle, they write no history
                // entry.
                listener.onItemClick(device);
            }
        });

        return view2 ;
    }

    private void setAnFangData(View view,ProjectListResponse.Device device){ // 安防

        // 设置名字
        TextView text_name = (TextView) view.findViewById(R.id.text_name) ;
        setName(text_name,device);

        // 设置打开
        ImageView image_open = (ImageView) view.findViewById(R.id.image_open) ;
        TextView bu_fang_miao_shu = (TextView) view.findViewById(R.id.bu_fang_miao_shu) ;
        setOpen(bu_fang_miao_shu,image_open,device);

    }

    // 打开
    private void setOpen(TextView bu_fang_miao_shu,ImageView image_open,ProjectListResponse.Device device){

        final Object open = getDpDataOpen(device) ;

        // An unknown state shows the white icon and leaves the layout's default text; 0 shows the
        // che_fang icon with haveBeenAbandoned, and 1 shows bu_fang with haveProtection.
        if (open.toString().equals("")){
            image_open.setImageResource(R.mipmap.ic_white_open);
        }else{
            if ((int)Double.parseDouble(open.toString()) == 0){

                image_open.setImageResource(R.mipmap.ic_che_fang);
                bu_fang_miao_shu.setText(haveBeenAbandoned);

            }else if ((int)Double.parseDouble(open.toString()) == 1){

                image_open.setImageResource(R.mipmap.ic_bu_fang);
                bu_fang_miao_shu.setText(haveProtection);

            }
        }

    }

    /**
     * Returns the data of the first 9001 entry, or "" when none exists; the list is iterated
     * without a null check.
     */
    private Object getDpDataOpen(ProjectListResponse.Device device) { // 是不是布防了
        List<ProjectListResponse.DPBean> dplist = device.getDplist();

        for(ProjectListResponse.DPBean dpBean:dplist){
            if (dpBean.getDpid() == 9001){
                return dpBean.getData();
            }
        }
        return "";
    }

    // 名字
    private void setName(TextView text_name,ProjectListResponse.Device device){
        text_name.setText(device.getName());
    }

    String TAG = "AllScecurityAdapter";

    /**
     * 点击事件的回调方法
     */
    public interface Listener{
        void onItemClick(ProjectListResponse.Device device);
    }

    /**
     * Upserts the history row keyed by device id, with the current time and the saved project id.
     */
    private void setHistoryEquipmentDatabase(int device_id,int protocol_id,String device_name,String device_type){

        try {
            // unique() returns null for no match and throws for several; the catch logs it and the
            // tap goes on.
            HistoryEquipmentDatabase equipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(device_id)).build().unique() ;

            if(equipmentDatabase == null){
                equipmentDatabase = new HistoryEquipmentDatabase() ;
            }
            equipmentDatabase.setDevice_id(device_id);
            equipmentDatabase.setProtocol_id(protocol_id);
            equipmentDatabase.setDevice_name(device_name);
            equipmentDatabase.setDevice_type(device_type);

            equipmentDatabase.setOperation_time(System.currentTimeMillis());
            equipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));

            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(equipmentDatabase);
        }catch ( Exception e ){
            Log.e(TAG,"setHistoryEquipmentDatabaseException") ;
        }

    }

}
