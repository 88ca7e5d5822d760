/*
 * Renders one list row per whole-house music device and turns taps on a row into device commands
 * sent through MQClient. getView reads a device's data points (701 power, 702 play state, 713
 * current song) through getDataFromDpList to pick icons and text. Click handlers fill the shared
 * devdpmsgBean, wrap it in queryDeviceData, send it as Gson JSON, and then record the device in
 * the history table through setHistoryEquipmentDatabase. The constructor must load the play and
 * pause labels before any row is drawn.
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
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.List;

/**
 * 全屋音乐的适配器
 */

public class AllMusicAdapterjz extends BaseAdapter {

    /**
     * Backing list, held by reference; getCount, getItem and getView all index into it, so changes
     * to the list show only after the view redraws.
     */
    List<ProjectListResponse.Device> deviceList ;
    /**
     * Receives whole-row taps; it is called without a null check, so callers must pass one.
     */
    Listener listener ;

    /**
     * Field initializers such as gson and the shared beans run before this body; the labels come
     * from MyApplication.context, not from the passed context.
     */
    public AllMusicAdapterjz(List<ProjectListResponse.Device> deviceList,Listener listener,Context mContext) {
        this.deviceList = deviceList ;
        this.listener = listener ;
        this.mContext = mContext ;

        play = MyApplication.context.getString(R.string.play);
        pause = MyApplication.context.getString(R.string.pause);
    }

    // 1.获得ListView一共有多少条Item
    @Override
    public int getCount() {
        return deviceList.size() ;
    }

    // 2.返回ListView每一个item的具体数据是什么
    @Override
    public Object getItem(int position) {
        return deviceList.get(position) ;
    }

    // 3.返回的是每一个item的id
    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it is not stable if the list is reordered.
        return position;
    }

    Gson gson = new Gson();

    /**
     * One envelope shared by every row and click; each send serializes whatever bean it holds at
     * that moment.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz() ;

    /**
     * Shared command payload. The track and play handlers overwrite its fields in place, while the
     * power handler swaps in a fresh instance that later clicks then reuse.
     */
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    Context mContext ;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View就是一个线性的条目
        final ProjectListResponse.Device device = deviceList.get(position) ;
        // A new row view is inflated on each call and convertView is ignored, so every row's
        // listeners are bound to that position's device.
        View view = View.inflate(mContext, R.layout.item_device_yin_yue_of_room_details,null);

        // 设备名字
        TextView text_name = (TextView) view.findViewById(R.id.text_name);
        // 当前播放歌曲
        TextView current_song = (TextView) view.findViewById(R.id.current_song);
        // 打开关
        ImageView image_open = (ImageView) view.findViewById(R.id.image_open);
        // 播放 暂停
        ImageView image_play = (ImageView) view.findViewById(R.id.image_play);
        // 播放或者暂停的文字
        final TextView text_play = (TextView) view.findViewById(R.id.text_play);

        //  设备名字 --------------------------------------------------------------------
        String name  = device.getName() ;
        text_name.setText(name);

        //  打开 --------------------------------------------------------------------
        Object openChannelC = getDataFromDpList(701,device.getDplist());
        // A null return happens only when the 701 entry's data itself is null, and then the
        // layout's default icon stays.
        if (openChannelC != null){
            if (openChannelC.toString().equals("")){
                image_open.setImageResource(R.mipmap.ic_white_open);
            }else{
                // The value is parsed as a double before the int cast, so "1.0" becomes 1.0 and
                // then 1; values other than 0 or 1 leave the icon unchanged.
                if ((int)Double.parseDouble(openChannelC.toString()) == 0){
                    image_open.setImageResource(R.mipmap.ic_white_open);
                }else if ((int)Double.parseDouble(openChannelC.toString()) == 1){
                    image_open.setImageResource(R.mipmap.ic_lan_open);
                }
            }
        }

        // 当前播放歌曲 --------------------------------------------------------------------
        Object currentName = getDataFromDpList(713,device.getDplist());
        if (currentName != null){
            // Only non-empty text is shown as the song name; a numeric 713 value (Double or
            // Integer) blanks the field.
            if (currentName.toString().equals("")||(currentName instanceof Double)
                    ||(currentName instanceof Integer)){
                current_song.setText("");
            }else{
                    current_song.setText(currentName.toString());
            }
        }

        // 播放暂停 --------------------------------------------------------------------
        Object openZT = getDataFromDpList(702,device.getDplist());
        // State 0 and 2 both show the play icon and label, and 1 shows pause; an empty or missing
        // 702 value keeps the layout defaults.
        if (openZT != null){
            if (!openZT.toString().equals("")){
                if ((int)Double.parseDouble(openZT.toString()) == 0){
                    image_play.setImageResource(R.mipmap.ic_room_details_bo_fang);
                    text_play.setText(play);
                }else if ((int)Double.parseDouble(openZT.toString()) == 1){
                    image_play.setImageResource(R.mipmap.ic_room_details_zan_ting);
                    text_play.setText(pause);
                } else if ((int)Double.parseDouble(openZT.toString()) == 2){
                    image_play.setImageResource(R.mipmap.ic_room_details_bo_fang);
                    text_play.setText(play);
                }
            }
        }

        // 上一首  --------------------------------------------------------------------
        view.findViewById(R.id.ShangYiShou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Previous track is data point 703 with data 0; the next-track handler uses 1.
                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setDpid(703);
                devdpmsgBean.setData(0);

                queryDeviceData.setDevdpmsg(devdpmsgBean);

                // 发送控制指令，再查询当前播放信息
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                // The current-play-info query is sent right after the command, so the song name
                // can refresh once the device answers.
                MQClient.getInstance().sendMessage(Tools.mGetQueryCurrentPlayinfoMessage(device.getDeviceid())) ;

                // The stored name joins floor, room and device name with no separator, e.g. "1F" +
                // "Bedroom" + "Speaker" gives "1FBedroomSpeaker".
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());

            }
        });

        //下一首 --------------------------------------------------------------------
        view.findViewById(R.id.XiaYiShou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setDpid(703);
                devdpmsgBean.setData(1);
                queryDeviceData.setDevdpmsg(devdpmsgBean);

                // 发送控制指令，再查询当前播放信息
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                MQClient.getInstance().sendMessage(Tools.mGetQueryCurrentPlayinfoMessage(device.getDeviceid())) ;

                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());

            }
        });

        // 播放、 暂停  --------------------------------------------------------------------
        view.findViewById(R.id.play_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads 702 from the device's list at click time, so the command follows the
                // latest stored state rather than what was drawn.
                Object openZT = getDataFromDpList(702,device.getDplist());
                // An unknown state (no 702 entry) sends 2.
                if (openZT.toString().equals("")){

                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(702);

                    devdpmsgBean.setData(2);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    // 发送控制设备的指令
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                }else{
                    // The mapping is 0→1, 1→2 and 2→1, so rows drawn with the play icon (0 or 2)
                    // send 1 and the pause row (1) sends 2; any other value sends nothing but is
                    // still recorded below.
                    if ((int)Double.parseDouble(openZT.toString()) == 0){

                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(702);

                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // 发送控制设备的指令
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    }else if ((int)Double.parseDouble(openZT.toString()) == 1){

                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(702);

                        devdpmsgBean.setData(2);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // 发送控制设备的指令
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    }else if ((int)Double.parseDouble(openZT.toString()) == 2){

                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(702);

                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // 发送控制设备的指令
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                    }
                }

                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());

            }
        });

        // 开关  --------------------------------------------------------------------
        view.findViewById(R.id.open_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Power toggle: a missing 701 value or 0 sends 1, and 1 sends 0.
                Object openChannelC = getDataFromDpList(701,device.getDplist());
                if (openChannelC.toString().equals("")){
                    // A fresh bean replaces the shared field here, which clears any fields a
                    // previous command set.
                    devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean() ;
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(701);

                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    // 发送控制设备的指令
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }else{
                    if ((int)Double.parseDouble(openChannelC.toString()) == 0){
                        devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(701);

                        devdpmsgBean.setData(1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // 发送控制设备的指令
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }else if ((int)Double.parseDouble(openChannelC.toString()) == 1){
                        devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(701);

                        devdpmsgBean.setData(0);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // 发送控制设备的指令
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }

                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());

            }
        });

        // 每一条的点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, then the history entry is written, for whole-row taps
                // as for the buttons.
                listener.onItemClick(device);
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());
            }
        });

        return view ;
    }

    String play  ;
    String pause  ;

    /**
     * Linear scan that returns the data of the first entry with a matching dpid; it returns ""
     * when the list is null or has no match, which callers treat as unknown.
     */
    private Object getDataFromDpList(int dpid,List<ProjectListResponse.DPBean> dpbeanList) {
        if (dpbeanList != null) {
            for (int i = 0; i < dpbeanList.size(); i++) {
                if (dpbeanList.get(i).getDpid() == dpid) {
                    return dpbeanList.get(i).getData();
                }
            }
        }
        return "";
    }

    /**
     * 点击事件的回调方法
     */
    public interface Listener{
        void onItemClick(ProjectListResponse.Device device);
    }

    /**
     * Upserts one history row per device id, stamped with the current time and the project id
     * stored in SPUtils.
     */
    private void setHistoryEquipmentDatabase(int device_id,int protocol_id,String device_name,String device_type){

        try {
            // greenDAO unique() returns null when no row matches and throws when several match;
            // that exception is caught below.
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

            // insertOrReplace updates the existing row found above, or inserts the new object.
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(equipmentDatabase);
        }catch ( Exception e ){
            // Failures are logged and swallowed, so the click's command has already been sent even
            // when history is not saved.
            Log.e(TAG,"setHistoryEquipmentDatabaseException") ;
        }

    }

    /**
     * Instance field used only as the log tag; it is set during construction, before any click can
     * log.
     */
    String TAG = "AllYinYueAdapter";

}
