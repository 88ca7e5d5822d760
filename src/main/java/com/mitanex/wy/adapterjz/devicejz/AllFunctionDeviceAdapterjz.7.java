package com.mitanex.wy.adapterjz.devicejz;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ViewHolderAirConditionjz;
import com.mitanex.wy.holderjz.ViewHolderAirSwitchjz;
import com.mitanex.wy.holderjz.ViewHolderHeatPumpjz;
import com.mitanex.wy.holderjz.ViewHolderHeatingjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.uijz.activity.AirSwitchDetailsActivityjz;
import com.mitanex.wy.uijz.activity.HeatPumpDetailsActivityjz;
import com.mitanex.wy.utiljz.MQUtils;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Binds one row per device for air switches, heat pumps, floor heating and air conditioners. Data
 * points are found in the local DatapointBean table by Protocolid and tag, and live values are
 * read from the device by data point id.
 */
public class AllFunctionDeviceAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Appended after the air switch total power reading; a null value prints as "null".
     */
    private String watt;
    /**
     * These two message objects are shared by every row and every click. Each send first
     * overwrites devid, dpid and data, then serializes.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    public Context context;
    public Gson gson = new Gson();
    KongKaiListener kongKaiListener;
    /**
     * Shared by the heat pump item clicks; each click resets the target class and the "Device"
     * extra before starting.
     */
    Intent intent = new Intent();
    private String defaultRoom, airSwitchState;
    /**
     * Returns the first data point tagged "power" or "fvpower" in query order, or null when the
     * device is null or nothing matches. Every call runs a database query.
     */
    private DatapointBean getFreshAirPowerDataPointBean(ProjectListResponse.Device device) {
        if (device != null) {
            //获取房间数据表中关于传参 Protocolid 的所有数据
            QueryBuilder<DatapointBean> powerDataPointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
            List<DatapointBean> dataPointBeans = powerDataPointBeans.list();
            DatapointBean dataPointBean=null;
            if (dataPointBeans != null) {
                for (int i = 0, length = dataPointBeans.size(); i < length; i++) {
                    dataPointBean = dataPointBeans.get(i);
                    if (dataPointBean != null) {
                        String tag = dataPointBean.getTag();
                        if (dataPointBean != null) {
                            String power = "power";
                            if (tag != null && (tag.equals(power) || tag.equals("fvpower")))
                                return dataPointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void setHeatingTemp(ViewHolderHeatingjz viewHolderHeatingjz, ProjectListResponse.Device device) {
        DatapointBean dataPointBean = getHeatingTempDataPointBean(device);
        if (dataPointBean != null) {
            // The stored id is a string; a non-numeric id throws NumberFormatException here.
            Object o = device.getDpDataByDpID(Integer.parseInt(dataPointBean.getId()));
            if (o != null) {
                // An empty value is shown as 0℃ rather than being parsed.
                if (o.toString().equals("")) {
                    viewHolderHeatingjz.mParam.setText("0℃");
                } else {
                    // The int cast truncates toward zero, so "23.7" shows 23℃ and "-0.5" shows 0℃.
                    viewHolderHeatingjz.mParam.setText((int) Double.parseDouble(o.toString()) + "℃");
                }
            }
        }
    }

    /**
     * Matches tags temp, roomtemp, fhtemp or snrtemp; the first match in query order wins.
     */
    private DatapointBean getHeatingTempDataPointBean(ProjectListResponse.Device device) {
        if (device != null) {
            //获取房间数据表中关于传参 Protocolid 的所有数据
            QueryBuilder<DatapointBean> powerDataPointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
            List<DatapointBean> dataPointBeans = powerDataPointBeans.list();
            DatapointBean dataPointBean=null;
            if (dataPointBeans != null) {
                for (int i = 0, size = dataPointBeans.size(); i < size; i++) {
                    dataPointBean = dataPointBeans.get(i);
                    if (dataPointBean != null) {
                        String tag = dataPointBean.getTag();
                        if (dataPointBean != null) {
                            //temp roomtemp fhtemp snrtemp
                            if (tag != null && (tag.equals("temp") || tag.equals("roomtemp") || tag.equals("fhtemp") || tag.equals("snrtemp")))
                                return dataPointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void setHeatingOpenState(ViewHolderHeatingjz viewHolderHeatingjz, ProjectListResponse.Device device) {
        DatapointBean dataPointBean = getHeatingPowerDataPointBean(device);
        if (dataPointBean != null) {
            Object o = device.getDpDataByDpID(Integer.parseInt(dataPointBean.getId()));
            if (o != null) {
                // An empty value gets the same background as 0.
                if (o.toString().equals("")) {
                    viewHolderHeatingjz.bottomView.setBackgroundResource(R.drawable.shape28);
                } else {
                    // 0 uses shape28 and 1 uses shape27. Other values are only logged, so a
                    // recycled holder keeps the background it had before.
                    if (((int) Double.parseDouble(o.toString())) == 0) {
                        viewHolderHeatingjz.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else if (((int) Double.parseDouble(o.toString())) == 1) {
                        viewHolderHeatingjz.bottomView.setBackgroundResource(R.drawable.shape27);
                    } else {
                        Log.e(this.getClass().getSimpleName(), "地暖开关：" + o.toString());
                    }
                }
            }
        }
    }

    /**
     * Matches tags power or fhpower; the first match in query order wins.
     */
    private DatapointBean getHeatingPowerDataPointBean(ProjectListResponse.Device device) {
        if (device != null) {
            //获取房间数据表中关于传参 Protocolid 的所有数据
            QueryBuilder<DatapointBean> powerDataPointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
            List<DatapointBean> dataPointBeans = powerDataPointBeans.list();
            DatapointBean dataPointBean=null;
            if (dataPointBeans != null) {
                for (int i = 0, length = dataPointBeans.size(); i < length; i++) {
                    dataPointBean = dataPointBeans.get(i);
                    if (dataPointBean != null) {
                        String tag = dataPointBean.getTag();
                        if (dataPointBean != null) {
                            if (tag != null && (tag.equals("power") || tag.equals("fhpower")))
                                return dataPointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void setAirConditionEnvironmentTemperature(ViewHolderAirConditionjz viewHolderAirConditionjz, ProjectListResponse.Device device) {

        DatapointBean dataPointBean = getAirConditionTempDataPointBean(device);
        if (dataPointBean != null) {
            Object o = device.getDpDataByDpID(Integer.parseInt(dataPointBean.getId()));
            if (o != null) {
                // An empty value shows 0℃; otherwise it is truncated like the heating temperature.
                if (o.toString() != null && o.toString().length() > 0) {
                    viewHolderAirConditionjz.mParam.setText(((int) Double.parseDouble(o.toString())) + "℃");
                } else {
                    viewHolderAirConditionjz.mParam.setText("0℃");
                }
            }
        }
    }

    /**
     * Unlike the heating lookups this does not check device, so device must be non-null. Matches
     * tags temp, actemp, roomtemp or snrtemp.
     */
    private DatapointBean getAirConditionTempDataPointBean(ProjectListResponse.Device device) {
        QueryBuilder<DatapointBean> powerDataPointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                .where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
        List<DatapointBean> dataPointBeans = powerDataPointBeans.list();
        DatapointBean dataPointBean=null;
        if (dataPointBeans != null) {
            for (int i = 0, size = dataPointBeans.size(); i < size; i++) {
                dataPointBean = dataPointBeans.get(i);
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (dataPointBean != null) {
                        //temp actemp roomtemp snrtemp
                        String temp = "temp";
                        if (tag != null && (tag.equals(temp) || tag.equals("actemp") || tag.equals("roomtemp") || tag.equals("snrtemp")))
                            return dataPointBean;
                    }
                }
            }
        }
        return null;
    }

    private void setAirConditionOpenState(ViewHolderAirConditionjz viewHolderAirConditionjz, ProjectListResponse.Device device) {
        DatapointBean dataPointBean = getAirConditionPowerDataPointBean(device);
        if (dataPointBean != null) {
            Object o = device.getDpDataByDpID(Integer.parseInt(dataPointBean.getId()));
            if (o != null) {
                if (o.toString() != null) {
                    // An empty value, or anything other than 0 or 1, leaves the background
                    // unchanged.
                    if (o.toString().length() > 0) {
                        int dpDataByTag = (int) Double.parseDouble(o.toString());
                        if (dpDataByTag == 0) {
                            viewHolderAirConditionjz.bottomView.setBackgroundResource(R.drawable.shape28);
                        } else if (dpDataByTag == 1) {
                            viewHolderAirConditionjz.bottomView.setBackgroundResource(R.drawable.shape27);
                        }
                    }
                }
            }
        }
    }

    /**
     * Device must be non-null. Matches tags power or acpower.
     */
    private DatapointBean getAirConditionPowerDataPointBean(ProjectListResponse.Device device) {
        QueryBuilder<DatapointBean> powerDataPointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                .where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
        List<DatapointBean> dataPointBeans = powerDataPointBeans.list();
        DatapointBean dataPointBean=null;
        if (dataPointBeans != null) {
            for (int i = 0, size = dataPointBeans.size(); i < size; i++) {
                dataPointBean = dataPointBeans.get(i);
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (dataPointBean != null) {
                        String power = "power";
                        if (tag != null && (tag.equals(power) || tag.equals("acpower")))
                            return dataPointBean;
                    }
                }
            }
        }
        return null;
    }
    /**
     * The history label joins floor, room and name with no separator: "1F" + "Kitchen" + "Switch"
     * gives "1FKitchenSwitch".
     */
    private void setAirSwitchItemClick(ProjectListResponse.Device device, ViewHolderAirSwitchjz viewHolderAirSwitchjz) {
        viewHolderAirSwitchjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AirSwitchDetailsActivityjz.class);
                intent.putExtra("DeviceID", device.getDeviceid());
                intent.putExtra("Device", device);
                context.startActivity(intent);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
        viewHolderAirSwitchjz.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kongKaiListener must be assigned before this click can happen, or the call
                // throws NullPointerException.
                kongKaiListener.mKongKaiClick(device);
            }
        });
    }

    /**
     * 0 shows bottomView and hides the state bottom and point; 1 does the reverse. Any other value
     * changes nothing, so a recycled holder keeps its earlier visibility.
     */
    private void setAirSwitchExceptionState(ProjectListResponse.Device device, ViewHolderAirSwitchjz viewHolderAirSwitchjz) {
        int air_switch_exception_state = device.getAir_switch_exception_state();
        switch (air_switch_exception_state) {
            case 0: //normal state
                viewHolderAirSwitchjz.air_switch_state_bottom.setVisibility(View.GONE);
                viewHolderAirSwitchjz.air_switch_exception_point.setVisibility(View.GONE);
                viewHolderAirSwitchjz.bottomView.setVisibility(View.VISIBLE);
                break;
            case 1: //exception state
                viewHolderAirSwitchjz.bottomView.setVisibility(View.GONE);
                viewHolderAirSwitchjz.air_switch_state_bottom.setVisibility(View.VISIBLE);
                viewHolderAirSwitchjz.air_switch_exception_point.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setAirSwitchOpenState(ProjectListResponse.Device device, ViewHolderAirSwitchjz viewHolderAirConditionjz) {
        // Looks up the data point by name on the device itself, not through the DatapointBean
        // table.
        Object o = device.getDpDataByDpID(device.getDpIDByDpName("power"));
        if (o != null) {
            if (o.toString() != null) {
                if (!o.toString().equals("")) {
                    int dpDataByTag = (int) Double.parseDouble(o.toString());
                    if (dpDataByTag == 0) {
                        viewHolderAirConditionjz.bottomView.setBackgroundResource(R.drawable.shape28);
                    } else if (dpDataByTag == 1) {
                        viewHolderAirConditionjz.bottomView.setBackgroundResource(R.drawable.shape27);
                    }
                }
            }
        }
    }

    private void setAirSwitchTotalPower(ProjectListResponse.Device device, ViewHolderAirSwitchjz viewHolderAirConditionjz) {
        device.getAir_switch_exception_state();
        try {
            // Set first, so a missing or unparsable value leaves "0" plus the unit. Exceptions in
            // this block are swallowed.
            viewHolderAirConditionjz.mParam.setText("0" + watt);
            Object o = device.getDpDataByDpID(device.getDpIDByDpName("totalpower"));
            if (o != null) {
                if (o.toString() != null) {
                    if (!o.equals("")) {
                        // Truncated toward zero: "1234.9" shows 1234 plus the unit.
                        int dpDataByTag = (int) Double.parseDouble(o.toString());
                        viewHolderAirConditionjz.mParam.setText(dpDataByTag + watt);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * mDeviceName gets room text here, and mRoomName gets the device name in setAirSwitchRoomName.
     */
    private void setAirSwitchDeviceName(ProjectListResponse.Device device, ViewHolderAirSwitchjz viewHolderAirConditionjz) {
        if (device != null && viewHolderAirConditionjz != null) {
            String roomName = device.getRoomname();
            if(roomName!=null)
            {  String room_life = defaultRoom;
                String room_switch_state = airSwitchState;
                // defaultRoom must be non-null; String.contains(null) throws NullPointerException.
                // A matching room shows airSwitchState instead of its name.
                if(roomName.contains(room_life)){
                    viewHolderAirConditionjz.mDeviceName.setText(room_switch_state);
                }
                else if(roomName.length()>4)
                {
                    // show at most the first 4 characters of the room name
                    String deviceName=roomName.substring(0,4);
                    viewHolderAirConditionjz.mDeviceName.setText(deviceName);
                }else
                {
                    viewHolderAirConditionjz.mDeviceName.setText(roomName);
                }
            }
        }
    }
    private void setAirSwitchRoomName(ProjectListResponse.Device device, ViewHolderAirSwitchjz viewHolderAirConditionjz) {
        viewHolderAirConditionjz.mRoomName.setText(device.getName());
    }
    /**
     * The power value is read at click time, not bind time, so the toggle follows the device's
     * current data.
     */
    private void setHeatPumpOpenClick(ViewHolderHeatPumpjz viewHolderAirConditionjz, ProjectListResponse.Device device) {
        viewHolderAirConditionjz.bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int power = device.getDpIDByDpName("power");
                Object o = device.getDpDataByDpID(power);
                // With no known power state, the power data point is sent with empty data, not 0
                // or 1, and no operation message goes out.
                if (o == null) {
                    devdpmsgBean.setDevid(device.getDeviceid());
                    devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                    devdpmsgBean.setData("");
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                } else {
                    if (o.toString().equals("")) {
                        devdpmsgBean.setDevid(device.getDeviceid());
                        devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                        devdpmsgBean.setData("");
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    } else {
                        // 0 sends 1, and 1 sends 0. Any other value sends nothing and records no
                        // history.
                        if ((int) Double.parseDouble(o.toString()) == 0) {
                            devdpmsgBean.setDevid(device.getDeviceid());
                            devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                            devdpmsgBean.setData(1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            String opera = "打开";
                            MQUtils mqUtils = MQUtils.getInstance();
                            String floorname = device.getFloorname();
                            String roomname = device.getRoomname();
                            String name = device.getName();
                            String string = MyApplication.context.getString(R.string.heat_pump);
                            String deviceID = device.getDeviceid();
                            String message = mqUtils.getMQMessageContent(opera, floorname, roomname, name, string, deviceID);
                            // The operation message goes out through MQUtils before the device
                            // command is sent through MQClient.
                            mqUtils.sendMessage(message);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        } else if ((int) Double.parseDouble(o.toString()) == 1) {
                            devdpmsgBean.setDevid(device.getDeviceid());
                            devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                            devdpmsgBean.setData(0);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);

                            String opera = "关闭";
                            MQUtils mqUtils = MQUtils.getInstance();
                            String floorname = device.getFloorname();
                            String roomname = device.getRoomname();
                            String name = device.getName();
                            String string = MyApplication.context.getString(R.string.heat_pump);
                            String deviceID = device.getDeviceid();
                            String message = mqUtils.getMQMessageContent(opera, floorname, roomname, name, string, deviceID);
                            mqUtils.sendMessage(message);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }

            }
        });
        // Opening details also records the device in history, the same as a toggle.
        viewHolderAirConditionjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(context, HeatPumpDetailsActivityjz.class);
                intent.putExtra("Device", device);
                context.startActivity(intent);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());

            }
        });
    }

    /**
     * Unlike setHeatPumpOpenClick, the bottom click always sends 0 whatever the current value. It
     * sends no operation message and records no history.
     */
    private void setHeatPumpCloseClick(ViewHolderHeatPumpjz viewHolderAirConditionjz, ProjectListResponse.Device device) {
        viewHolderAirConditionjz.bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setDpid(device.getDpIDByDpName("power"));
                devdpmsgBean.setData(0);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        });
        viewHolderAirConditionjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(context, HeatPumpDetailsActivityjz.class);
                intent.putExtra("Device", device);
                context.startActivity(intent);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });
    }
}
