/*
 * Backs a list of switch and meter devices. Every getView inflates a fresh row, fills its name,
 * on/off icon, energy, leakage, voltage, temperature, power and current from datapoints looked up
 * by name, and wires two clicks to the listener. A click on the switch area goes to switchClick
 * and a click elsewhere on the row goes to itemViewClick. A device with the ismeter datapoint is
 * treated as a meter: its switch listener is removed and its switch icon and temperature/leakage
 * block are hidden. Each text setter leaves the layout's default text when its value is null or
 * empty.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.common.ConstantsForCode;

import java.util.List;

public class AllAirSwitchAdapter extends BaseAdapter{

    List<ProjectListResponse.Device> devices;
    AllAirSwitchAdapter.Listener listener;
    Context mContext;

    public AllAirSwitchAdapter(List<ProjectListResponse.Device> devices, Listener listener, Context mContext) {
        this.devices = devices;
        this.listener = listener;
        this.mContext = mContext;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProjectListResponse.Device device = devices.get(position);

        //以下设置是否是电表
        // 调用isMeter判断是否是电表，是则该条目中的开关和温漏图标都隐藏，
        // 该设备不可控，无法切换开关。
        boolean isMeter = device.isDpExitByName("ismeter");
        // convertView is overwritten, so rows are never reused. Inflating with a null root means
        // the layout's root layout params are not resolved against the parent.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device_air_switch_of_room_details, null);
        TextView device_name = (TextView) convertView.findViewById(R.id.device_name);
        /**
         * 开关，点击开关状态，改变图片
         */
        View open_state_parent = convertView.findViewById(R.id.open_state_parent);
        ImageView open_state = (ImageView) convertView.findViewById(R.id.open_state);
        /**
         * 总电量
         */
        TextView total_electric_quantity = (TextView) convertView.findViewById(R.id.total_electric_quantity);
        /**
         * 漏电功率
         */
        TextView leakage_power = (TextView) convertView.findViewById(R.id.leakage_power);
        /**
         * 电压
         */
        TextView electric_tension = (TextView) convertView.findViewById(R.id.electric_tension);
        /**
         * 温度
         */
        TextView temperature = (TextView) convertView.findViewById(R.id.temperature);
        /**
         * 功率
         */
        TextView rate_of_work = (TextView) convertView.findViewById(R.id.rate_of_work);
        /**
         * 电流
         */
        TextView electricity = (TextView) convertView.findViewById(R.id.electricity);
        /**
         * 温度和漏电布局，电表时隐藏
         */
        View temptureLeakageLayout = convertView.findViewById(R.id.tempture_leakage_ll);

        setDeviceName(device_name, device);
        setOpenState(open_state, device);
        setTotalElectricQuantity(total_electric_quantity, device);
        setLeakagePower(leakage_power, device);
        setElectricTension(electric_tension, device);
        setTemperature(temperature, device);
        setRateOFWork(rate_of_work, device);
        setElectricity(electricity, device);

        // The listeners must be set before freshUIforMeter, which clears the switch listener for
        // meters; reversing the order would leave a meter's switch clickable.
        open_state_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.switchClick(device);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.itemViewClick(device);
            }
        });

        freshUIforMeter(isMeter, open_state_parent, temptureLeakageLayout, open_state);
        return convertView;
    }

    /*
    * 刷新电表UI
    * */
    private void freshUIforMeter(boolean isMeter,View open_state_parent,View temptureLeakageLayout,View open_state){
        // For a meter the switch click is dropped and the icon and temperature/leakage block are
        // hidden. The other branch only restores visibility, because the row is freshly inflated
        // and its listener is already set.
        if(isMeter){
            open_state_parent.setOnClickListener(null);
            open_state.setVisibility(View.GONE);
            temptureLeakageLayout.setVisibility(View.GONE);
        }else {
            open_state.setVisibility(View.VISIBLE);
            temptureLeakageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setElectricity(TextView electricity, ProjectListResponse.Device device) {
        //设置当前电流
        int elecrtDpId = device.getDpIDByDpName("elecrt");
        Object elecrtObj = device.getDpDataByDpID(elecrtDpId);
        // The current is shown through ConstantsForCode.decimalFormat1; a null or empty value
        // leaves the text as inflated.
        if(elecrtObj != null && elecrtObj.toString() != null && elecrtObj.toString().length() > 0) {
            if(!elecrtObj.toString().equals("")) {
                electricity.setText("" + ConstantsForCode.decimalFormat1(elecrtObj.toString()));
            }
        }
    }

    private void setRateOFWork(TextView rate_of_work, ProjectListResponse.Device device) {
        //设置功率
        int rateOfWorkDpId = device.getDpIDByDpName("totalpower");
        Object rateOfWorkObj = device.getDpDataByDpID(rateOfWorkDpId);
        if(rateOfWorkObj != null && rateOfWorkObj.toString() != null && rateOfWorkObj.toString().length() > 0) {
            if(!rateOfWorkObj.toString().equals("")) {
                // Total power is formatted the same way as the current, and is also skipped when
                // the value is null or empty.
                rate_of_work.setText("" + ConstantsForCode.decimalFormat1(rateOfWorkObj.toString()));
            }
        }
    }

    private void setTemperature(TextView temperature, ProjectListResponse.Device device) {
        //设置温度
        int temperatureDpId = device.getDpIDByDpName("temp");
        Object temperatureObj = device.getDpDataByDpID(temperatureDpId);
        if(temperatureObj != null && temperatureObj.toString() != null && temperatureObj.toString().length() > 0) {
            if(!temperatureObj.toString().equals("")) {
                // The temperature is truncated to an int, so "36.8" shows as "36".
                temperature.setText("" + (int) Double.parseDouble(temperatureObj.toString()));
            }
        }
    }

    private void setElectricTension(TextView electric_tension, ProjectListResponse.Device device) {
        //设置电压
        int electricTensionDpId = device.getDpIDByDpName("voltage");
        Object electricTensionObj = device.getDpDataByDpID(electricTensionDpId);
        if(electricTensionObj != null && electricTensionObj.toString() != null && electricTensionObj.toString().length() > 0) {
            if(!electricTensionObj.toString().equals("")) {
                // The voltage is truncated, e.g. "229.8" shows as "229".
                electric_tension.setText("" + (int) Double.parseDouble(electricTensionObj.toString()));
            }
        }
    }

    private void setLeakagePower(TextView leakage_power, ProjectListResponse.Device device) {
        //设置漏电功率
        int leakagePowerDpId = device.getDpIDByDpName("lkgcrt");
        Object leakagePowerObj = device.getDpDataByDpID(leakagePowerDpId);
        if(leakagePowerObj != null && leakagePowerObj.toString() != null && leakagePowerObj.toString().length() > 0) {
            if(!leakagePowerObj.toString().equals("")) {
                // The leakage value is truncated to an int in the same way as the voltage.
                leakage_power.setText("" + (int) Double.parseDouble(leakagePowerObj.toString()));
            }
        }
    }

    private void setTotalElectricQuantity(TextView total_electric_quantity, ProjectListResponse.Device device) {
        //设置总电量
        int totalElectricityQuantityDpId = device.getDpIDByDpName("powerused");
        Object totalElectricityQuantityObj = device.getDpDataByDpID(totalElectricityQuantityDpId);
        if(totalElectricityQuantityObj != null && totalElectricityQuantityObj.toString() != null && totalElectricityQuantityObj.toString().length() > 0) {
            if(!totalElectricityQuantityObj.toString().equals("")) {
                // Energy uses decimalFormat1 followed by the fixed unit suffix " kw.h".
                total_electric_quantity.setText(ConstantsForCode.decimalFormat1(totalElectricityQuantityObj.toString()) + " kw.h");
            }
        }
    }

    private void setOpenState(ImageView open_state, ProjectListResponse.Device device) {
        //设置开关状态
        int switchOpneStateDpId = device.getDpIDByDpName("power");
        Object switchOpenStateObj = device.getDpDataByDpID(switchOpneStateDpId);
        //0关闭，1打开
        if(switchOpenStateObj != null && switchOpenStateObj.toString() != null && switchOpenStateObj.toString().length() > 0) {
            if(!switchOpenStateObj.toString().equals("")) {
                // The value is parsed as a double and cast, so "1.0" becomes 1 and shows the open
                // icon, while "0.9" truncates to 0 and shows the closed one. Any other result
                // keeps the layout's default image.
                int switchState = (int) Double.parseDouble(switchOpenStateObj.toString());
                switch (switchState) {
                    case 0:
                        open_state.setImageResource(R.mipmap.ic_white_open);
                        break;
                    case 1:
                        open_state.setImageResource(R.mipmap.ic_lan_open);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void setDeviceName(TextView device_name, ProjectListResponse.Device device) {
        device_name.setText(device.getName());
    }

    public List<ProjectListResponse.Device> getDevices() {
        // Returns the backing list itself, so a caller's edits change what the adapter shows once
        // it is notified.
        return devices;
    }

    /**
     * Two callbacks: one for the whole row and one for the switch area only.
     */
    public interface Listener {
        void itemViewClick(ProjectListResponse.Device device);
        void switchClick(ProjectListResponse.Device device);
    }
}
