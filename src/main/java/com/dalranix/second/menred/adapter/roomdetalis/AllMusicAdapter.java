/*
 * Builds one list row per music device in a room, showing its name, current song, power icon and
 * play state, all read from the device's data points. Taps on the row's buttons become data-point
 * commands sent through the shared MQClient. The button handlers share the adapter's single Gson,
 * SetDeviceDpData and DevdpmsgBean fields, filling them in just before each send. Values come from
 * device.getDplist() through getDataFromDpList, which gives an empty string when a point is
 * missing. After every button or row tap, setHistoryEquipmentDatabase writes the device into the
 * local recently-used table.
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
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.List;

public class AllMusicAdapter extends BaseAdapter {
    Gson gson = new Gson();
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    /**
     * The caller's list is stored by reference, not copied, so getCount and getItem follow
     * whatever the caller later puts in it; rows only change after the adapter is told to refresh.
     */
    List<ProjectListResponse.Device> deviceList;
    String TAG = "AllYinYueAdapter";

    Listener listener;

    /**
     * Button labels, loaded once from resources in the constructor and reused for every row.
     */
    String play, pause;

    Context mContext;

    /**
     * Callback for a tap on the row body outside the buttons; getView calls it before it records
     * history.
     */
    public interface Listener {
        public void onItemClick(ProjectListResponse.Device device);
    }

    public AllMusicAdapter(List<ProjectListResponse.Device> deviceList, Listener listener, Context context) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mContext = context;
        play = MyApplication.context.getString(R.string.play);
        pause = MyApplication.context.getString(R.string.pause);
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
        // The id is the position, not the device id, so it moves when the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final ProjectListResponse.Device device = deviceList.get(i);
        // A new row is inflated on every call and the recycled view passed in is replaced, so each
        // row starts from the layout's default images and texts; a data point that matches no
        // branch below leaves those defaults showing.
        view = View.inflate(mContext, R.layout.item_device_yin_yue_of_room_details, null);

        TextView title = (TextView) view.findViewById(R.id.text_name);
        TextView current_song = (TextView) view.findViewById(R.id.current_song);

        ImageView openImage = (ImageView)view.findViewById(R.id.image_open);
        ImageView playImage = (ImageView)view.findViewById(R.id.image_play);
        TextView textPlay = (TextView) view.findViewById(R.id.text_play);

        title.setText(device.getName());

        /**
         * 此设备是否处于打开状态
         */
        Object dataO = getDataFromDpList(701, device.getDplist());
        // getDataFromDpList gives "" for a missing point, so this null test only matters when a
        // point's data itself is null. Empty and 0 show the white icon and 1 shows the blue one;
        // parsing through double lets "1" and "1.0" both count as 1, and any other number keeps
        // the layout's icon.
        if (dataO != null) {
            if (dataO.toString().equals("")) {
                openImage.setImageResource(R.mipmap.ic_white_open);
            } else if ((int) Double.parseDouble(dataO.toString()) == 0) {
                openImage.setImageResource(R.mipmap.ic_white_open);
            } else if ((int) Double.parseDouble(dataO.toString()) == 1) {
                openImage.setImageResource(R.mipmap.ic_lan_open);
            }
        }

        /**
         * 设置当前歌曲名称
         */
        Object dataMuSicName = getDataFromDpList(713, device.getDplist());
        // Numeric song data, such as a Double 0.0, is shown as blank instead of as a number; only
        // a non-empty, non-numeric value becomes the song title.
        if (dataMuSicName != null) {
            if(!dataMuSicName.toString().equals("") && !(dataMuSicName instanceof Double) && !(dataMuSicName instanceof Integer)) {
                current_song.setText(dataMuSicName.toString());
            } else {
                current_song.setText("");
            }
        }

        /**
         * 用于关联暂停或者播放的状态
         */
        Object dataPlayStatus = getDataFromDpList(702, device.getDplist());

        // Status 0 and 2 both show the play icon with the play label, and 1 shows the pause icon
        // with the pause label; for example, at status 1 the row reads pause and a click on
        // play_parent sends 2.
        if (dataPlayStatus != null && !dataPlayStatus.toString().equals("")) {
            if ((int) Double.parseDouble(dataPlayStatus.toString()) == 0) {
                playImage.setImageResource(R.mipmap.ic_room_details_bo_fang);
                textPlay.setText(play);
            } else if ((int) Double.parseDouble(dataPlayStatus.toString()) == 1) {
                playImage.setImageResource(R.mipmap.ic_room_details_zan_ting);
                textPlay.setText(pause);
            } else if ((int) Double.parseDouble(dataPlayStatus.toString()) == 2) {
                playImage.setImageResource(R.mipmap.ic_room_details_bo_fang);
                textPlay.setText(play);
            }
        }

        /**
         * 点击播放前一首
         */
        view.findViewById(R.id.ShangYiShou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ShangYiShou button sends dp 703 with data 0, while the XiaYiShou button
                // sends the same dp with data 1.
                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setDpid(703);
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                // A second message, built by Tools for the same device id, goes out right after
                // the command on the same client, in this order.
                MQClient.getInstance().sendMessage(Tools.mGetQueryCurrentPlayinfoMessage(device.getDeviceid()));
                // The history name joins floor, room and device name with no separator, e.g. "2F"
                // + "Study" + "Speaker" gives "2FStudySpeaker".
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });

        /**
         * 点击播放后一首
         */
        view.findViewById(R.id.XiaYiShou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler fills the same shared bean as the other buttons, so devid, dpid and
                // data are all overwritten before each send.
                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setDpid(703);
                devdpmsgBean.setData(1);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                MQClient.getInstance().sendMessage(Tools.mGetQueryCurrentPlayinfoMessage(device.getDeviceid()));
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });

        /**
         * 点击暂停播放
         */
        view.findViewById(R.id.play_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dp 702 is read again at click time, not taken from when the row was drawn.
                // Mapping: absent, null or 1 sends 2, and 0 or 2 sends 1, so 1 and 2 alternate. Any
                // other value sends nothing but still records history.
                final Object dataPlayStatus = getDataFromDpList(702, device.getDplist());

                if (dataPlayStatus == null || dataPlayStatus.toString().equals("")) {
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(702);
                    devdpmsgBean.setData(2);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                } else if ((int) Double.parseDouble(dataPlayStatus.toString()) == 0) {
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(702);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                } else if ((int) Double.parseDouble(dataPlayStatus.toString()) == 1) {
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(702);
                    devdpmsgBean.setData(2);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                } else if ((int) Double.parseDouble(dataPlayStatus.toString()) == 2) {
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(702);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
                // History is written even when the status matched no branch and nothing was sent.
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });

        /**
         * 点击此音乐设备的打开与关闭状态
         */
        view.findViewById(R.id.open_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Power toggle: absent, null or 0 sends 1, and 1 sends 0. Unlike the other handlers,
                // this one replaces the shared bean field with a new instance, and later clicks
                // from any row use that instance.
                final Object dataO = getDataFromDpList(701, device.getDplist());
                if (dataO == null || dataO.toString().equals("")) {
                    devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(701);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                } else if ((int) Double.parseDouble(dataO.toString()) == 0) {
                    devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(701);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                } else if ((int) Double.parseDouble(dataO.toString()) == 1) {
                    devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(701);
                    devdpmsgBean.setData(0);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
                // As with play, the history entry is written whether or not a command went out.
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });

        /**
         * 进入音乐设备编辑详情页面
         */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first; if it throws, the history entry is not written.
                listener.onItemClick(device);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });

        return view;
    }

    /**
     * A linear scan that returns the data of the first entry with a matching dpid, so later
     * duplicates are ignored. A null list or no match gives "", which callers treat like an unset
     * value.
     */
    private Object getDataFromDpList(int dpid, List<ProjectListResponse.DPBean> dpList) {
        if (dpList != null) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getDpid() == dpid) {
                    return dpList.get(i).getData();
                }
            }
        }
        return "";
    }
    /**
     * Keeps one history row per device id. A row found by device id is updated in place, otherwise
     * a new one is built, and insertOrReplace writes it either way. Any exception, such as
     * unique() finding more than one row for the id, is logged and dropped, so a click never fails
     * because of history.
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
            // Wall-clock milliseconds at the click replace the earlier time, so the row only
            // reflects the latest use.
            historyEquipmentDatabases.setOperation_time(System.currentTimeMillis());
            // The project id is read from shared preferences at write time, tying the row to
            // whichever project is current.
            historyEquipmentDatabases.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabases);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }
}
