/*
 * Renders curtain devices in a BaseAdapter and turns taps into device data-point commands. getView
 * picks one of two row layouts by protocol id: 277 and 166 get open/stop/close buttons plus a
 * position seek bar, and any other id gets the three buttons only. Current state is read from the
 * device's dp list by name (blind3 or blind2 for the button state, bldlnr for position) and shown
 * by highlighting one button. Each command is serialized with Gson, passed to the MQClient
 * singleton, then recorded as a history row in the greenDAO database. Whole-row taps go to the
 * caller's Listener.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.SPUtils;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.List;

public class AllCurtainAdapter extends BaseAdapter {
    /**
     * Caller-owned list. getCount tolerates null, but getItem and getView index it directly.
     */
    List<ProjectListResponse.Device> deviceList;
    Context mContext;
    /**
     * queryDeviceData and devdpmsgBean form one reusable command pair shared by every button click
     * in every row. Each handler overwrites devid, dpid and data and then serializes at once, so
     * the JSON carries only the values of the latest click.
     */
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    Gson gson = new Gson();
    Listener listener;
    String TAG = "AllChuangLianAdapter";

    public AllCurtainAdapter(List<ProjectListResponse.Device> deviceList, Context activity,Listener listener) {
        this.deviceList = deviceList;
        this.mContext = activity;
        this.listener = listener;
    }

    /**
     * Receives whole-row taps only. Button taps and seek-bar releases send their commands
     * themselves and do not go through it.
     */
    public interface Listener{
        void onItemClick(ProjectListResponse.Device device);
    }
    @Override
    public int getCount() {
        return deviceList!=null?deviceList.size():0;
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
        ProjectListResponse.Device device = deviceList.get(position);
        if (device != null) {
            int protocolid = device.getProtocolid();
            // Example: protocolid 277 gets the seek-bar layout, whose buttons use the blind3 dp.
            // Protocolid 259 gets the button-only layout, whose buttons use dp 255 from
            // getDpIDByProtocolID.
            if(protocolid == 277||protocolid == 166){
                convertView = View.inflate(mContext, R.layout.item_device_chuang_lian_of_room_details, null);
                setChuangLianData(convertView, deviceList.get(position));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The device is fetched again by position at click time, so the tap
                        // reports whatever entry sits at that index when it is tapped.
                        listener.onItemClick(deviceList.get(position));
                    }
                });
            }else{
                convertView = View.inflate(mContext, R.layout.item_device_chuang_lian_of_room_details2, null);
                setChuangLianData2(convertView, deviceList.get(position));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(deviceList.get(position));
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Button-only row. The dp id comes from the fixed protocol table in getDpIDByProtocolID, not
     * from the device's own dp list.
     */
    private void setChuangLianData2(View view, ProjectListResponse.Device device) {
        TextView device_name = (TextView) view.findViewById(R.id.device_name);
        TextView text_kai = (TextView) view.findViewById(R.id.text_kai);
        TextView text_he = (TextView) view.findViewById(R.id.text_he);
        TextView text_ting = (TextView) view.findViewById(R.id.text_ting);
        View kai_parent = view.findViewById(R.id.kai_parent);
        View he_parent = view.findViewById(R.id.he_parent);
        View ting_parent = view.findViewById(R.id.ting_parent);
        ImageView kai_image = (ImageView) view.findViewById(R.id.kai_image);
        ImageView he_image = (ImageView) view.findViewById(R.id.he_image);
        ImageView ting_image = (ImageView) view.findViewById(R.id.ting_image);
        setName(device_name, device);
        setKaiTingHe(text_kai, text_ting, text_he, kai_parent, ting_parent, he_parent, kai_image, he_image, ting_image, device);
        kai_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open sends data 1, stop sends 0 and close sends 2. These are the same codes
                // setKaiTingHe reads back to choose which button to highlight.
                devdpmsgBean.setDevid(device.getDeviceid());
                int dpId = getDpIDByProtocolID(device.getProtocolid());
                devdpmsgBean.setDpid(dpId);
                devdpmsgBean.setData(1);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                // The history name is floor, room and device name joined with no separator; for
                // example "1F" + "Hall" + "Blind" gives "1FHallBlind". By Java string
                // concatenation, a null part becomes the text "null".
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());
            }
        });

        ting_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                int dpId = getDpIDByProtocolID(device.getProtocolid());
                devdpmsgBean.setDpid(dpId);
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());
            }
        });

        he_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                int dpId = getDpIDByProtocolID(device.getProtocolid());
                devdpmsgBean.setDpid(dpId);
                devdpmsgBean.setData(2);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());

            }
        });

    }

    /**
     * Seek-bar row. Its buttons address the dp named blind3, found in the device's own dp list.
     * Position control is wired only when a bldlnr dp exists.
     */
    private void setChuangLianData(View view, ProjectListResponse.Device device) {
        TextView device_name = (TextView) view.findViewById(R.id.device_name);
        TextView text_kai = (TextView) view.findViewById(R.id.text_kai);
        TextView text_he = (TextView) view.findViewById(R.id.text_he);
        TextView text_ting = (TextView) view.findViewById(R.id.text_ting);
        View kai_parent = view.findViewById(R.id.kai_parent);
        View he_parent = view.findViewById(R.id.he_parent);
        View ting_parent = view.findViewById(R.id.ting_parent);
        view.findViewById(R.id.seek_bar_parent);
        final SeekBar seek_bar = (SeekBar) view.findViewById(R.id.seek_bar);
        ImageView kai_image = (ImageView) view.findViewById(R.id.kai_image);
        ImageView he_image = (ImageView) view.findViewById(R.id.he_image);
        ImageView ting_image = (ImageView) view.findViewById(R.id.ting_image);
        TextView curtain_progress = (TextView) view.findViewById(R.id.curtain_progress);
        setName(device_name, device);
        setKaiTingHe(text_kai, text_ting, text_he, kai_parent, ting_parent, he_parent, kai_image, he_image, ting_image, device);
        setProgressText(curtain_progress,device);
        kai_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                int dpId = device.getDpIDByDpName("blind3");
                devdpmsgBean.setDpid(dpId);
                devdpmsgBean.setData(1);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());
            }
        });

        ting_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                int dpId = device.getDpIDByDpName("blind3");
                devdpmsgBean.setDpid(dpId);
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());
            }
        });

        he_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                int dpId = device.getDpIDByDpName("blind3");
                devdpmsgBean.setDpid(dpId);
                devdpmsgBean.setData(2);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());
            }
        });
        // getView attaches its item click listener to this same root view right after this method
        // returns, which replaces this empty handler.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // -1 is treated as having no bldlnr dp. In that case the bar is neither set from device
        // data nor able to send anything.
        int dpid = device.getDpIDByDpName("bldlnr");
        if(dpid!=-1){
            setXingCheng(seek_bar, device);
            seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
                    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
                    devdpmsgBean.setDpid(dpid);
                    devdpmsgBean.setData(seek_bar.getProgress());
                    devdpmsgBean.setDevid(device.getDeviceid());
                    setDeviceDpData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
                    setHistoryEquipmentDatabase(device.getDeviceid(),device.getProtocolid(),device.getFloorname()+device.getRoomname()+device.getName(),device.getType());
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });
        }
    }

    /**
     * Example: bldlnr data 45.7 is parsed to 45.7 and the cast truncates it to 45, giving "45%".
     * An empty value, which is what a missing dp yields, shows "0%", and a null value leaves the
     * text unchanged. A non-numeric value makes parseDouble throw NumberFormatException.
     */
    private void setProgressText(TextView progress,ProjectListResponse.Device device){
        Object xingChengData = getXingChengData(device);
        if(xingChengData!=null){
            if(xingChengData.toString().equals("")){
                progress.setText("0%");
            }else{
                int i = (int) Double.parseDouble(xingChengData.toString());

                progress.setText(i+"%");
            }
        }
    }
    /**
     * IndicatorSeekBar variant with the same rule that empty means 0. It also sets the decimal
     * scale to 4 on every call that finds a value.
     */
    private void setXingCheng(IndicatorSeekBar seek_bar, ProjectListResponse.Device device) {
        Object xingChengData = getXingChengData(device);
        if(xingChengData!=null){
            if(xingChengData.toString().equals("")){
                seek_bar.setProgress(0);
                seek_bar.setDecimalScale(4);
            }else{
                seek_bar.setProgress((int) Double.parseDouble(xingChengData.toString()));
                seek_bar.setDecimalScale(4);
            }
        }
    }
    /**
     * Variant used by setChuangLianData. The progress is the truncated bldlnr value, and a null
     * value leaves the bar where it was.
     */
    private void setXingCheng(SeekBar seek_bar, ProjectListResponse.Device device) {
        Object xingChengData = getXingChengData(device);
        if(xingChengData!=null){
            if(xingChengData.toString().equals("")){
                seek_bar.setProgress(0);
            }else{
                seek_bar.setProgress((int) Double.parseDouble(xingChengData.toString()));
            }
        }
    }

    /**
     * Returns "" when the device has no bldlnr entry, because that is getDataFromDpList's result
     * for a missing name.
     */
    private Object getXingChengData(ProjectListResponse.Device device) {
        return getDataFromDpList("bldlnr", device.getDplist());
    }

    /**
     * For states 0, 1 and 2, one button is highlighted: it gets white text and shape26, the other
     * two get grey #a6a6a6 text and shape29, and only its image is selected. Example: state "2.0"
     * parses to 2, so close is highlighted. An empty state changes nothing, and any other number
     * is only logged.
     */
    private void setKaiTingHe(TextView open, TextView stop, TextView close, View kai_parent, View ting_parent, View he_parent, ImageView kai_image, ImageView he_image, ImageView ting_image, ProjectListResponse.Device device) {
        Object dpDataKaiTingHe = getDpDataKaiTingHe(device);
        if (dpDataKaiTingHe != null) {
            if (!dpDataKaiTingHe.toString().equals("")) {
                int data = (int) Double.parseDouble(dpDataKaiTingHe.toString());
                if (data == 1) {
                    open.setTextColor(Color.parseColor("#ffffff"));
                    kai_parent.setBackgroundResource(R.drawable.shape26);

                    stop.setTextColor(Color.parseColor("#a6a6a6"));
                    ting_parent.setBackgroundResource(R.drawable.shape29);

                    close.setTextColor(Color.parseColor("#a6a6a6"));
                    he_parent.setBackgroundResource(R.drawable.shape29);

                    kai_image.setSelected(true);
                    he_image.setSelected(false);
                    ting_image.setSelected(false);
                } else if (data == 0) {
                    stop.setTextColor(Color.parseColor("#ffffff"));
                    ting_parent.setBackgroundResource(R.drawable.shape26);

                    open.setTextColor(Color.parseColor("#a6a6a6"));
                    kai_parent.setBackgroundResource(R.drawable.shape29);

                    close.setTextColor(Color.parseColor("#a6a6a6"));
                    he_parent.setBackgroundResource(R.drawable.shape29);

                    kai_image.setSelected(false);
                    he_image.setSelected(false);
                    ting_image.setSelected(true);
                } else if (data == 2) {
                    close.setTextColor(Color.parseColor("#ffffff"));
                    he_parent.setBackgroundResource(R.drawable.shape26);

                    open.setTextColor(Color.parseColor("#a6a6a6"));
                    kai_parent.setBackgroundResource(R.drawable.shape29);

                    stop.setTextColor(Color.parseColor("#a6a6a6"));
                    ting_parent.setBackgroundResource(R.drawable.shape29);

                    kai_image.setSelected(false);
                    he_image.setSelected(true);
                    ting_image.setSelected(false);
                } else {
                    Log.e(getClass().getSimpleName() + "protocolid-277", dpDataKaiTingHe.toString());
                }

            }
        }


    }

    /**
     * Reads the open/stop/close state from blind3, falling back to blind2.
     *
     * @param device
     * @return
     */
    private Object getDpDataKaiTingHe(ProjectListResponse.Device device) {
        Object dpDataBlind3 = getDataFromDpList("blind3", device.getDplist());
        Object dpDataBlind2 = getDataFromDpList("blind2", device.getDplist());
        Object result = dpDataBlind3;
        // blind3 wins unless it is null or empty. Because getDataFromDpList returns "" for a
        // missing dp, a device without blind3 falls through to blind2. Example: with no blind3 and
        // blind2 = 1.0 the result is 1.0; with neither present it is "".
        if (result == null || dpDataBlind3.toString().equals("")) {
            if (dpDataBlind2 == null || dpDataBlind2.equals("")) {
                result = "";
            } else {
                result = dpDataBlind2;
            }
        }
        return result;
    }

    private void setName(TextView device_name, ProjectListResponse.Device device) {
        device_name.setText(device.getName());
    }

    /**
     * Scans the whole list and keeps the last entry whose name matches, so duplicate names resolve
     * to the final one. Returns "" when the list is null or nothing matches, and null when the
     * matching entry's data is null. Callers treat "" as an empty state and null as nothing to
     * show.
     */
    private Object getDataFromDpList(String dpname, List<ProjectListResponse.DPBean> dplist) {
        Object result = "";
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                String name = dplist.get(i).getName();
                if (dpname.equals(name)) {
                    Object data = dplist.get(i).getData();
                    result = data;
                }
            }
        }
        return result;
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
            // Looks up the existing row for this device with Device_state 0, so insertOrReplace
            // updates it instead of adding another. unique() throws if more than one row matches,
            // and that exception ends in the catch below.
            HistoryEquipmentDatabase historyEquipmentDatabase = MyApplication.getInstances().getDaoSession()
                    .getHistoryEquipmentDatabaseDao().queryBuilder()
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(device_id))
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0))
                    .build().unique();
            if (historyEquipmentDatabase == null) {
                historyEquipmentDatabase = new HistoryEquipmentDatabase();
            }
            historyEquipmentDatabase.setDevice_id(device_id);
            historyEquipmentDatabase.setProtocol_id(protocol_id);
            historyEquipmentDatabase.setDevice_name(device_name);
            historyEquipmentDatabase.setDevice_type(device_type);
            // Stamped with the current time so the row reflects the latest operation on this
            // device.
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());
            historyEquipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession()
                    .getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }

    /**
     * Fixed table: 277 gives 288, 259 gives 255 and 261 gives 3. Any other protocol id gives -1,
     * which the click handlers pass on as the dp id as-is.
     */
    private int getDpIDByProtocolID(int protocolID) {
        int dpID = -1;
        if (protocolID == 277) {
            dpID = 288;
        } else if (protocolID == 259) {
            dpID = 255;
        } else if (protocolID == 261) {
            dpID = 3;
        }
        return dpID;
    }
}
