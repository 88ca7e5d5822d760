/*
 * Backs a list of air-sensor devices. Count, item and id come straight from the device list, and
 * each row is built by MyApplication's getDeviceDetailView, which is handed the listener's
 * onItemClick as its click callback. The private helpers read datapoints by name or by
 * protocol-resolved id. They write sensor readings into text views and colour a background green,
 * orange or red by fixed thresholds. They also combine five readings into an optimal, good or poor
 * label using strings resolved once in the constructor. A separate helper upserts a history record
 * for a device through the application's DAO session.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.text.DecimalFormat;
import java.util.List;

public class AllAirSensorAdapter extends BaseAdapter{

    List<ProjectListResponse.Device> devices;
    Listener listener;
    Context mContext;

    Gson gson = new Gson();
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    String TAG = "AllKongQiPinZhiAdapter";
    /**
     * Verdict labels for setKongQiZhiLiang, read once from the application context rather than
     * from mContext.
     */
    String optimal;
    String good;
    String poor;

    public AllAirSensorAdapter(List<ProjectListResponse.Device> devices, Listener listener, Context mContext) {
        this.devices = devices;
        this.listener = listener;
        this.mContext = mContext;
        /**
         * 优秀，良好，较差
         */
        this.optimal = MyApplication.context.getString(R.string.optimal);
        good = MyApplication.context.getString(R.string.good);
        poor = MyApplication.context.getString(R.string.poor);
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
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is ignored; every call asks the application to build a fresh row. The method
        // reference evaluates listener right here, so a null listener makes this line throw.
        return MyApplication.getInstances().getDeviceDetailView(this.mContext, devices.get(i), listener::onItemClick);
    }

    private void setRefreshImageVisibility(ProjectListResponse.Device device, ImageView imageView) {
        if(device != null) {
            int protocol_id = device.getProtocolid();
            // Protocols 111 and 103 hide the refresh icon and every other protocol shows it; a
            // null device leaves the view as it was.
            switch (protocol_id){
                case 111:
                case 103:
                    imageView.setVisibility(View.GONE);
                    break;
                default:
                    imageView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void setPm10Visibility(ProjectListResponse.Device device, View view) {
        if(device != null) {
            // Protocol 111 uses INVISIBLE rather than GONE, so the slot keeps its space and the
            // rest of the row does not shift.
            if(device.getProtocolid() == 111){
                if(view != null){
                    view.setVisibility(View.INVISIBLE);//该传感器的条目中不用显示
                }
            }else {
                if(view != null){
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 设置甲醛
     * @param view
     */
    private void setJiaquan(TextView view, View backgroundView, ProjectListResponse.Device device) {
        //甲醛
        int dpIDByDpName = device.getDpIDByDpName("snrch2o");
        // The formaldehyde value is looked up by the datapoint name snrch2o, then shown and
        // colour-banded.
        Object data = device.getDpDataByDpID(dpIDByDpName);
        //设置value
        if(data.toString().equals("")){
            view.setText("0");
        }else{
            // An empty string shows "0" and skips the colouring below; otherwise three decimals
            // are kept, e.g. "0.09" is shown as "0.090".
            DecimalFormat df=new DecimalFormat("#0.000");//保留三位小数
            view.setText(df.format(Double.parseDouble(data.toString())));
        }

        if(data != null && !data.toString().equals("")) {
            Double value = Double.parseDouble(data.toString());
            //设置背景
            if(value < 0.08) {
                backgroundView.setBackgroundColor(Color.parseColor("#3ABF41"));//绿色
            }else if(value > 0.1) {
                backgroundView.setBackgroundColor(Color.parseColor("#E02433"));//红色
            }else{
                backgroundView.setBackgroundColor(Color.parseColor("#ff8800"));//橙色
            }
        }
    }

    /**
     * 设置二氧化碳
     * @param view
     */
    private void setEryanghuatan(TextView view, View backgroundView, ProjectListResponse.Device device) {
        //二氧化碳
        int erYangHuaTanDpId = device.getDpIDByDpName("snrco2");
        Object erYangHuaTanValue = device.getDpDataByDpID(erYangHuaTanDpId);
        //设置value
        if(erYangHuaTanValue.equals("")){
            view.setText("0");
        }else {
            // The CO2 reading is truncated, not rounded: "845.6" shows as "845". With bands below
            // 600, above 1000 and 600 to 1000 inclusive, 845.6 is orange.
            view.setText("" + (int)(Double.parseDouble(erYangHuaTanValue.toString())));
            Double value = Double.parseDouble(erYangHuaTanValue.toString());
        }
        //设置背景
        if(erYangHuaTanValue != null && !erYangHuaTanValue.toString().equals("")) {
            Double value = Double.parseDouble(erYangHuaTanValue.toString());
            //设置背景
            if(value < 600) {
                backgroundView.setBackgroundColor(Color.parseColor("#3ABF41"));//绿色
            }else if(value > 1000) {
                backgroundView.setBackgroundColor(Color.parseColor("#E02433"));//红色
            }else{
                backgroundView.setBackgroundColor(Color.parseColor("#ff8800"));//橙色
            }
        }
    }

    /**
     * 设置pm10
     * @param view
     */
    private void setPm10(TextView view, View backgroundView, ProjectListResponse.Device device) {
        //pm1.0
        int pm10DpId = device.getDpIDByDpName("snrpm1.0");
        // Reads the datapoint named snrpm1.0, shows it truncated to an int, and uses bands at 35
        // and 75: 50 is orange, 80 red, 20 green.
        Object pm10Value = device.getDpDataByDpID(pm10DpId);
        //设置value
        if(pm10Value.toString().equals("")){
            view.setText("0");
        }else{
            view.setText("" + (int) (Double.parseDouble(pm10Value.toString())));
            Double value = Double.parseDouble(pm10Value.toString());
        }
        //设置背景颜色
        if(pm10Value != null && !pm10Value.toString().equals("")) {
            Double value = Double.parseDouble(pm10Value.toString());
            //设置背景
            if(value < 35) {
                backgroundView.setBackgroundColor(Color.parseColor("#3ABF41"));//绿色
            }else if(value > 75) {
                backgroundView.setBackgroundColor(Color.parseColor("#E02433"));//红色
            }else{
                backgroundView.setBackgroundColor(Color.parseColor("#ff8800"));//橙色
            }
        }
    }

    /**
     * 设置pm25
     * @param view
     */
    private void setPm25(TextView view, View backgroundView, ProjectListResponse.Device device) {
        //pm25
        int pm25DpId = device.getDpIDByDpName("snrpm2.5");
        // Same display and 35/75 banding as setPm10, applied to the datapoint named snrpm2.5.
        Object pm25Value = device.getDpDataByDpID(pm25DpId);
        //设置value
        if(pm25Value.toString().equals("")){
            view.setText("0");
        }else{
            view.setText("" + (int) (Double.parseDouble(pm25Value.toString())));
            Double value = Double.parseDouble(pm25Value.toString());
        }
        //设置背景颜色
        if(pm25Value != null && !pm25Value.toString().equals("")) {
            Double value = Double.parseDouble(pm25Value.toString());
            //设置背景
            if(value < 35) {
                backgroundView.setBackgroundColor(Color.parseColor("#3ABF41"));//绿色
            }else if(value > 75) {
                backgroundView.setBackgroundColor(Color.parseColor("#E02433"));//红色
            }else{
                backgroundView.setBackgroundColor(Color.parseColor("#ff8800"));//橙色
            }
        }
    }

    /**
     * 设置湿度
     * @param view
     */
    private void setShiDu(TextView view, ProjectListResponse.Device device) {
        //利用dpName查找dpid
        int dpIDByDpName = device.getDpIDByDpName("snrhumi");
        Object data = device.getDpDataByDpID(dpIDByDpName);

        //设置value
        if(data.toString().equals("")){
            view.setText("0");
        }else {
            view.setText("" + (int) (Double.parseDouble(data.toString())));
        }
    }

    /**
     * 设置温度
     * @param view
     */
    private void setWenDu(TextView view, ProjectListResponse.Device device) {
        int dpIDByDpName = device.getDpIDByDpName("snrtemp");
        Object data = device.getDpDataByDpID(dpIDByDpName);
        //设置温度
        if(data != null){
            if(data.equals("")){
                view.setText("0");
            }else{
                view.setText("" + (int) (Double.parseDouble(data.toString())));
            }
        }
    }

    /**
     * 设置空气质量
     * @param view
     */
    private void setKongQiZhiLiang(TextView view, ProjectListResponse.Device device){
        // The verdict uses datapoint ids resolved per protocol through Tools, not the datapoint
        // names used by the display helpers. Each reading falls back to 0 when it is absent.
        double erYangHuaTan = getErYangHuaTan(device);
        double jiaQuan = getJiaQuan(device);
        double pm1 = getPm1(device);
        double pm2_5 = getPm25(device);
        double pm10 = getPm10(device);

        // isBest starts true and is cleared by any reading at or above its best bound; every check
        // runs, so the order does not matter.
        boolean isBest = true;
        if(erYangHuaTan < 600){
        }else{
            isBest = false;
        }

        if(jiaQuan < 0.08){
        }else{
            isBest = false;
        }

        if(pm1 < 35){
        }else{
            isBest = false;
        }

        if(pm2_5 < 35){
        }else{
            isBest = false;
        }

        if(pm10 < 150){
        }else{
            isBest = false;
        }

        if(isBest){
            view.setVisibility(View.VISIBLE);
            view.setText(optimal);
        }else if(erYangHuaTan > 1000 || jiaQuan > 0.1 || pm1 > 75 || pm2_5 > 75 || pm10 > 150) {
            view.setVisibility(View.VISIBLE);
            view.setText(poor);
        }else{
            view.setVisibility(View.VISIBLE);
            view.setText(good);
        }
    }

    /**
     * 获取pm10
     * @param device
     * @return
     */
    private double getPm10(ProjectListResponse.Device device) {
        // Resolves the PM10 datapoint for this protocol through Tools and parses its id string as
        // an int. Returns 0 when there is no datapoint, the value is null or the value is empty. A
        // missing reading therefore lands inside the best band and never lowers the verdict.
        DatapointBean pm10DatapointByProtocolId = Tools.getAirSensorPm10DataPointBean(device.getProtocolid());
        if(pm10DatapointByProtocolId != null) {
            int pm10DpId = Integer.parseInt(pm10DatapointByProtocolId.getId());
            Object pm10Value = device.getDpDataByDpID(pm10DpId);
            if(pm10Value != null && pm10Value.toString().length() > 0){
                return Double.parseDouble(pm10Value.toString());
            }
        }
        return 0;
    }

    /**
     * 获取pm25
     * @param device
     * @return
     */
    private double getPm25(ProjectListResponse.Device device) {
        // Same lookup and zero fallback as getPm10, using the PM2.5 datapoint from Tools.
        DatapointBean pm25DatapointByProtocolId = Tools.getAirSensorPm25DataPointBean(device.getProtocolid());
        if(pm25DatapointByProtocolId != null) {
            int pm25DpId = Integer.parseInt(pm25DatapointByProtocolId.getId());
            Object pm25Value = device.getDpDataByDpID(pm25DpId);
            if(pm25Value != null && pm25Value.toString().length() > 0) {
                return Double.parseDouble(pm25Value.toString());
            }
        }
        return 0;
    }

    /**
     * 获取pm1
     * @param device
     * @return
     */
    private double getPm1(ProjectListResponse.Device device) {
        // Same lookup and zero fallback as getPm10, using the PM1 datapoint from Tools.
        DatapointBean pm1DatapointByProtocolId = Tools.getAirSensorPm1DataPointBean(device.getProtocolid());
        if(pm1DatapointByProtocolId != null) {
            int pm1DpId = Integer.parseInt(pm1DatapointByProtocolId.getId());
            Object pm1Value = device.getDpDataByDpID(pm1DpId);
            if(pm1Value != null && pm1Value.toString().length() > 0){
                return Double.parseDouble(pm1Value.toString());
            }
        }
        return 0;
    }

    /**
     * 获取甲醛
     * @param device
     * @return
     */
    private double getJiaQuan(ProjectListResponse.Device device) {
        // Same lookup and zero fallback as getPm10, using the formaldehyde datapoint from Tools.
        DatapointBean jiaquanDatapointByProtocolId = Tools.getAirSensorJiaQuanDataPointBean(device.getProtocolid());
        if(jiaquanDatapointByProtocolId != null) {
            int jiaQuanDpId = Integer.parseInt(jiaquanDatapointByProtocolId.getId());
            Object jiaQuanValue = device.getDpDataByDpID(jiaQuanDpId);
            if (jiaQuanValue != null && jiaQuanValue.toString().length() > 0){
                return Double.parseDouble(jiaQuanValue.toString());
            }
        }
        return 0;
    }

    /**
     * 获取二氧化碳
     * @param device
     * @return
     */
    private double getErYangHuaTan(ProjectListResponse.Device device) {
        // Same lookup and zero fallback as getPm10, using the CO2 datapoint from Tools.
        DatapointBean datapointByProtocolId = Tools.getAirSensorErYangHuaTanDataPointBean(device.getProtocolid());
        //二氧化碳
        if(datapointByProtocolId != null){
            int erYangHuaTanDpId = Integer.parseInt(datapointByProtocolId.getId());
            Object erYangHuaTanValue = device.getDpDataByDpID(erYangHuaTanDpId);
            if(erYangHuaTanValue != null && erYangHuaTanValue.toString().length() > 0) {
                return Double.parseDouble(erYangHuaTanValue.toString());
            }
        }
        return 0;
    }

    private void setHistoryEquipmentDatabase(int deviceId, int protocolId, String deviceName, String deviceTypeKongQiChuanGanQi) {
        try{
            // Finds the existing record for this device id whose device_state is 0. unique()
            // yields null when none matches, and then a new record is made.
            HistoryEquipmentDatabase historyEquipmentDatabase = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(deviceId)).where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0)).build().unique();
            if(historyEquipmentDatabase == null){
                historyEquipmentDatabase = new HistoryEquipmentDatabase();
            }
            // All fields are overwritten whether the record was loaded or new, so a repeat call
            // refreshes the operation_time and project id of the same entry.
            historyEquipmentDatabase.setDevice_id(deviceId);
            historyEquipmentDatabase.setProtocol_id(protocolId);
            historyEquipmentDatabase.setDevice_name(deviceName);
            historyEquipmentDatabase.setDevice_type(deviceTypeKongQiChuanGanQi);
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());
            historyEquipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            // insertOrReplace stores the record, replacing any row that has the same key.
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        }catch (Exception e){
            // Any failure, from the query or from the write, is only logged with a fixed message,
            // and the caller gets no signal.
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }

    /**
     * Single callback that getView passes to the application-built row.
     */
    public interface Listener {
        void onItemClick(ProjectListResponse.Device device);
    }
}
