/*
 * Builds one list row per air sensor device, showing its name, the readings stored under the
 * datapoint names snrtemp, snrhumi, snrco2, snrch2o, snrpm2.5 and snrpm1.0, a coloured bar for
 * four of them, and an overall quality label. The per-reading setters look datapoints up by name,
 * while the overall label takes a second path: the get* helpers resolve datapoint ids through
 * Tools from the device's protocol id. Each row has three click targets. The refresh icon sends
 * one query per datapoint through the MQClient singleton, the open area sends a command built in
 * the shared request fields, and the row itself calls the Listener. All three also record the
 * device in the local history table.
 */
package com.mitanex.wy.adapterjz.roomdetalisjz;

import android.content.Context;
import android.graphics.Color;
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
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 空气品质适配器
 */
public class AllAirSensorAdapterjz extends BaseAdapter {
    /**
     * Backing list read directly by getCount, getItem and getView, so after the caller changes it
     * the adapter must be told with notifyDataSetChanged before rows match.
     */
    List<ProjectListResponse.Device> devices;
    Listener listener;
    Context mContext;
    Gson gson = new Gson();
    /**
     * One request object shared by every row. Each open-area click overwrites its device id,
     * datapoint and data before serialising, so the message sent always carries the clicked row's
     * device.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    /**
     * Quality labels used by setKongQiZhiLiang, resolved once in the constructor rather than on
     * each getView.
     */
    String optimal;
    String good;
    String poor;
    String TAG = "AllKongQiPinZhiAdapter";

    public AllAirSensorAdapterjz(List<ProjectListResponse.Device> devices, Listener listener, Context mContext) {
        this.devices = devices;
        this.listener = listener;
        this.mContext = mContext;
        // Labels come from the application-wide context held by MyApplication, not from the
        // mContext passed in.
        optimal = MyApplication.context.getString(R.string.optimal);        // 最优
        good = MyApplication.context.getString(R.string.good);              // 良好
        poor = MyApplication.context.getString(R.string.poor);               // 较差
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so each row gets
        // listeners bound only to this position's device.
        View view = View.inflate(mContext, R.layout.item_device_kong_qi_pin_zhi_of_room_details, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView param1 = (TextView) view.findViewById(R.id.param);
        TextView param2 = (TextView) view.findViewById(R.id.param2);
        TextView param3 = (TextView) view.findViewById(R.id.param3);
        TextView param4 = (TextView) view.findViewById(R.id.param4);
        TextView param5 = (TextView) view.findViewById(R.id.param5);
        TextView param6 = (TextView) view.findViewById(R.id.param6);
        TextView wendu = (TextView) view.findViewById(R.id.wendu);
        ImageView refresh = (ImageView) view.findViewById(R.id.image_kai_guan);
        View erYangHuaTanCenterLine = view.findViewById(R.id.er_yang_hua_tan_center_line);
        View jiaQuanCenterLine = view.findViewById(R.id.jia_quan_center_line);
        View pm10CenterLine = view.findViewById(R.id.pm10_center_line);
        View pm25CenterLine = view.findViewById(R.id.pm25_center_line);
        View openParent = view.findViewById(R.id.open_parent);
        View pm10Parent = view.findViewById(R.id.pm10Parent);

        // Final so the three click listeners below can capture it.
        final ProjectListResponse.Device device = devices.get(position);

        name.setText(device.getName());

        // Sends one query message per datapoint in the device's list. The history write sits
        // inside the loop, so it runs once per datapoint and each pass overwrites the same record
        // with a newer time.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device != null) {
                    for (ProjectListResponse.DPBean dp_info : device.getDplist()) {
                        MQClient.getInstance().sendMessage(Tools.mGetQueryMessage(device.getDeviceid(), dp_info.getDpid()));
                        setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                    }
                }
            }
        });

        // The setters below only fill views from the device's current data; nothing here changes
        // the device or sends anything.
        setJiaquan(param4, jiaQuanCenterLine, device);

        setEryanghuatan(param3, erYangHuaTanCenterLine, device);

        setWenDu(param1, device);

        setShiDu(param2, device);

        setPm25(param6, pm25CenterLine, device);

        setPm10(param5, pm10CenterLine, device);

        setKongQiZhiLiang(wendu, device);

        // Both visibility helpers switch on the protocol id, and each leaves its view untouched
        // when the device is null.
        setPm10Visibility(device, pm10Parent);

        setRefreshImageVisibility(device, refresh);

        openParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                devdpmsgBean.setDevid(device.getDeviceid());
                devdpmsgBean.setDpid(287);
                devdpmsgBean.setData(1);
                // queryDeviceData is given the same devdpmsgBean instance every time, so this just
                // re-links it before gson serialises the whole wrapper.
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });

        // The listener is called before the history write, so the history is still written after
        // onItemClick returns.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(device);
                setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
            }
        });

        return view;
    }

    /**
     * 设置更新view
     *
     * @param device
     * @param refresh
     */
    private void setRefreshImageVisibility(ProjectListResponse.Device device, ImageView refresh) {
        // Protocols 111 and 103 hide the refresh icon with GONE, freeing its space; every other
        // protocol shows it.
        if (device != null) {
            switch (device.getProtocolid()) {
                case 111:
                case 103:
                    refresh.setVisibility(View.GONE);
                    break;
                default:
                    refresh.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Records that this device was just used. It updates the device's record in state 0 if there
     * is one, or else creates one, then stamps it with the current time and the project id from
     * SPUtils.
     */
    private void setHistoryEquipmentDatabase(int device_id, int device_protocol, String sir, String device_type) {
        try {
            // greenDAO's unique() returns null when no row matches and throws when more than one
            // matches. In that case the catch below only logs, and nothing is saved.
            HistoryEquipmentDatabase historyEquipmentDatabaseList = (HistoryEquipmentDatabase) MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(device_id)).where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0)).build().unique();

            // Reusing the found record keeps the write to one row per device in state 0 instead of
            // adding a duplicate on every click.
            if (historyEquipmentDatabaseList == null)

            {
                historyEquipmentDatabaseList = new HistoryEquipmentDatabase();
            }

            historyEquipmentDatabaseList.setDevice_id(device_id);

            historyEquipmentDatabaseList.setProtocol_id(device_protocol);

            historyEquipmentDatabaseList.setDevice_name(sir);

            historyEquipmentDatabaseList.setDevice_type(device_type);

            // Milliseconds since the epoch.
            historyEquipmentDatabaseList.setOperation_time(System.currentTimeMillis());

            historyEquipmentDatabaseList.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));

            // insertOrReplace covers both paths: a new record is inserted and an existing one is
            // overwritten.
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabaseList);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }


    /**
     * 设置pm10
     *
     * @param device
     * @param pm10Parent
     */
    private void setPm10Visibility(ProjectListResponse.Device device, View pm10Parent) {
        // Protocol 111 uses INVISIBLE, so the PM area keeps its space in the layout; all other
        // protocols show it. The null check on pm10Parent lets a layout without that view pass.
        if (device != null) {
            switch (device.getProtocolid()) {
                case 111:
                    if (pm10Parent != null) {
                        pm10Parent.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    if (pm10Parent != null) {
                        pm10Parent.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * 设置甲醛
     *
     * @param param4
     * @param jiaQuanCenterLine
     * @param device
     */
    private void setJiaquan(TextView param4, View jiaQuanCenterLine, ProjectListResponse.Device device) {
        // The text shows three decimals: "0.05" becomes "0.050", and an empty value shows "0". The
        // bar takes the first colour below 0.08, the second above 0.1, and the third from 0.08 to
        // 0.1 inclusive. For example, 0.09 gets the third. An empty value leaves the bar's
        // background as laid out.
        Object dp_data = device.getDpDataByDpID(device.getDpIDByDpName("snrch2o"));
        if (dp_data.toString().equals("")) {
            param4.setText("0");
        } else {

            // "#0.000" always gives three decimal places and at least one digit before the point,
            // so 0.0456 becomes "0.046".
            DecimalFormat decimalFormat = new DecimalFormat("#0.000");
            param4.setText(decimalFormat.format(Double.parseDouble(dp_data.toString())));
        }
        if (dp_data != null) {
            if (dp_data.toString().equals("")) {

            } else {
                Double jiaQuan = Double.parseDouble(dp_data.toString());
                if (jiaQuan < 0.08) {
                    jiaQuanCenterLine.setBackgroundColor(Color.parseColor("#3ABF41"));
                } else if (jiaQuan > 0.1) {
                    jiaQuanCenterLine.setBackgroundColor(Color.parseColor("#E02433"));
                } else {
                    jiaQuanCenterLine.setBackgroundColor(Color.parseColor("#ff8800"));
                }
            }
        }
    }


    /**
     * 设置二氧化碳
     *
     * @param param3
     * @param erYangHuaTanCenterLine
     * @param device
     */
    private void setEryanghuatan(TextView param3, View erYangHuaTanCenterLine, ProjectListResponse.Device device) {
        // The number is truncated toward zero for display, so "845.6" shows 845. The bar takes the
        // first colour below 600, the second above 1000, and the third from 600 to 1000 inclusive,
        // so 845.6 gets the third.
        Object dp_data = device.getDpDataByDpID(device.getDpIDByDpName("snrco2"));
        if (dp_data.equals("")) {
            param3.setText("0");
        } else {
            param3.setText(((int) (Double.parseDouble(dp_data.toString()))) + "");
            Double eryanghuatan = Double.parseDouble(dp_data.toString());
        }

        if (dp_data != null) {
            if (dp_data.toString().equals("")) {

            } else {
                Double eryanghuatan = Double.parseDouble(dp_data.toString());

                if (eryanghuatan < 600) {
                    erYangHuaTanCenterLine.setBackgroundColor(Color.parseColor("#3ABF41"));
                } else if (eryanghuatan > 1000) {
                    erYangHuaTanCenterLine.setBackgroundColor(Color.parseColor("#E02433"));

                } else {
                    erYangHuaTanCenterLine.setBackgroundColor(Color.parseColor("#ff8800"));
                }
            }
        }
    }


    /**
     * 设置pm10
     *
     * @param param5
     * @param pm10CenterLine
     * @param device
     */
    private void setPm10(TextView param5, View pm10CenterLine, ProjectListResponse.Device device) {
        // Reads the datapoint named snrpm1.0 but shows it in param5 with pm10CenterLine. The bands
        // are the same as PM2.5: below 35, above 75, or 35 to 75 inclusive. "40.9" shows 40 with
        // the third colour.
        Object dp_data = device.getDpDataByDpID(device.getDpIDByDpName("snrpm1.0"));
        if (dp_data.toString().equals("")) {
            param5.setText("0");
        } else {
            param5.setText(((int) (Double.parseDouble(dp_data.toString()))) + "");
            Double pm10 = Double.parseDouble(dp_data.toString());
        }

        if (dp_data != null) {
            if (dp_data.toString().equals("")) {

            } else {
                Double pm10 = Double.parseDouble(dp_data.toString());
                if (pm10 < 35) {
                    pm10CenterLine.setBackgroundColor(Color.parseColor("#3ABF41"));
                } else if (pm10 > 75) {
                    pm10CenterLine.setBackgroundColor(Color.parseColor("#E02433"));

                } else {
                    pm10CenterLine.setBackgroundColor(Color.parseColor("#ff8800"));
                }
            }
        }
    }

    /**
     * 设置pm2.5
     *
     * @param param6
     * @param pm25CenterLine
     * @param device
     */
    private void setPm25(TextView param6, View pm25CenterLine, ProjectListResponse.Device device) {
        // A value of exactly 35 is neither below 35 nor above 75, so it falls to the third colour;
        // "12.3" shows 12 with the first.
        Object dp_data = device.getDpDataByDpID(device.getDpIDByDpName("snrpm2.5"));
        if (dp_data.toString().equals("")) {
            param6.setText("0");
        } else {
            param6.setText(((int) (Double.parseDouble(dp_data.toString()))) + "");
            Double pm25 = Double.parseDouble(dp_data.toString());
        }

        if (dp_data != null) {
            if (dp_data.toString().equals("")) {

            } else {
                Double pm25 = Double.parseDouble(dp_data.toString());
                if (pm25 < 35) {
                    pm25CenterLine.setBackgroundColor(Color.parseColor("#3ABF41"));
                } else if (pm25 > 75) {
                    pm25CenterLine.setBackgroundColor(Color.parseColor("#E02433"));

                } else {
                    pm25CenterLine.setBackgroundColor(Color.parseColor("#ff8800"));
                }
            }
        }
    }

    /**
     * 设置湿度
     *
     * @param param2
     * @param device
     */
    private void setShiDu(TextView param2, ProjectListResponse.Device device) {
        // Humidity is shown as a truncated integer with no colour bar; an empty value shows "0".
        Object dp_data = device.getDpDataByDpID(device.getDpIDByDpName("snrhumi"));
        if (dp_data.toString().equals("")) {
            param2.setText("0");
        } else {
            param2.setText(((int) (Double.parseDouble(dp_data.toString()))) + "");
        }
    }

    /**
     * 设置温度
     *
     * @param param1
     * @param device
     */
    private void setWenDu(TextView param1, ProjectListResponse.Device device) {
        // When the datapoint value is null, the text keeps whatever the layout set; "23.7" shows
        // 23.
        Object dp_data = device.getDpDataByDpID(device.getDpIDByDpName("snrtemp"));
        if (dp_data != null) {
            if (dp_data.equals("")) {
                param1.setText("0");
            } else {
                param1.setText(((int) (Double.parseDouble(dp_data.toString()))) + "");
            }
        }
    }

    /**
     * The label is optimal only when all five readings are under their lower limits, and poor when
     * any reading is over its upper limit; anything else is good. Helpers return 0 for a missing
     * reading, so a missing reading counts as optimal. For example, CO2 700 with the rest at 0
     * gives good, while PM2.5 80 gives poor. PM10 uses 150 for both limits, so only exactly 150
     * with everything else low lands in good.
     */
    private void setKongQiZhiLiang(TextView wendu, ProjectListResponse.Device device) {

        double eryanghuatan = getErYangHuaTan(device);
        double jiaQuan = getJiaQuan(device);
        double pm1 = getPm1(device);
        double pm25 = getPm25(device);

        double pm10 = getPm10(device);

        if (eryanghuatan < 600 && jiaQuan < 0.08 && pm1 < 35 && pm25 < 35 && pm10 < 150) {
            wendu.setVisibility(View.VISIBLE);
            wendu.setText(optimal);
        } else if (eryanghuatan > 1000 || jiaQuan > 0.1 || pm1 > 75 || pm25 > 75 || pm10 > 150) {
            wendu.setVisibility(View.VISIBLE);
            wendu.setText(poor);
        } else {

            wendu.setVisibility(View.VISIBLE);
            wendu.setText(good);
        }
    }

    /**
     * Each get* helper asks Tools for the datapoint bean for this protocol, parses its id as an
     * int and reads that datapoint. The result stays 0 when there is no bean, or when the value is
     * null or empty.
     */
    private double getPm10(ProjectListResponse.Device device) {
        double pm10 = 0;
        DatapointBean pm10Bean = Tools.getAirSensorPm10DataPointBean(device.getProtocolid());
        if (pm10Bean != null) {
            Object pm10DpData = device.getDpDataByDpID(Integer.parseInt(pm10Bean.getId()));
            if (pm10DpData != null && pm10DpData.toString().length() > 0) {
                pm10 = Double.parseDouble(pm10DpData.toString());
            }
        }
        return pm10;
    }

    private double getPm25(ProjectListResponse.Device device) {
        double pm25 = 0;
        DatapointBean pm25Bean = Tools.getAirSensorPm25DataPointBean(device.getProtocolid());

        if (pm25Bean != null) {
            Object pm25DpData = device.getDpDataByDpID(Integer.parseInt(pm25Bean.getId()));
            if (pm25DpData != null && pm25DpData.toString().length() > 0) {
                pm25 = Double.parseDouble(pm25DpData.toString());
            }
        }
        return pm25;
    }

    /**
     * Same lookup pattern, through the PM1 bean from Tools.
     */
    private double getPm1(ProjectListResponse.Device device) {
        double pm1 = 0;
        DatapointBean bean = Tools.getAirSensorPm1DataPointBean(device.getProtocolid());
        if (bean != null) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData != null && dpData.toString().length() > 0) {
                pm1 = Double.parseDouble(dpData.toString());
            }
        }
        return pm1;
    }

    /**
     * Same lookup pattern, through the JiaQuan bean from Tools; its value is compared against 0.08
     * and 0.1.
     */
    private double getJiaQuan(ProjectListResponse.Device device) {
        double jiaQuan = 0;
        DatapointBean bean = Tools.getAirSensorJiaQuanDataPointBean(device.getProtocolid());
        if (bean != null) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData != null && dpData.toString().length() > 0) {
                jiaQuan = Double.parseDouble(dpData.toString());
            }
        }
        return jiaQuan;
    }

    /**
     * Same lookup pattern, through the ErYangHuaTan bean; its value is compared against 600 and
     * 1000.
     */
    private double getErYangHuaTan(ProjectListResponse.Device device) {
        double eryanghuatan = 0;
        DatapointBean bean = Tools.getAirSensorErYangHuaTanDataPointBean(device.getProtocolid());
        if (bean != null) {
            Object dpData = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (dpData != null && dpData.toString().length() > 0) {
                eryanghuatan = Double.parseDouble(dpData.toString());
            }
        }
        return eryanghuatan;
    }

    /**
     * The list position doubles as the id, so ids are not stable when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called with the row's device when the row body is tapped.
     */
    public interface Listener {
        void onItemClick(ProjectListResponse.Device device);
    }
}
