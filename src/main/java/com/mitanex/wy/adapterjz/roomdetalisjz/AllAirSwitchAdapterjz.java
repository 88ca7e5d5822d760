/*
 * Builds one row per air switch device, filling its name, an on/off icon and six electrical
 * readings looked up by datapoint name: powerused, lkgcrt, voltage, temp, totalpower and elecrt.
 * Each reading gets a unit label that the constructor resolves once from the application context.
 * The adapter sends nothing itself. A tap on the open-state area goes to switchClick and a tap on
 * the rest of the row goes to itemViewClick, each with the row's device. Each setter leaves its
 * view as laid out when the value is null or empty.
 */
package com.mitanex.wy.adapterjz.roomdetalisjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;

import java.util.List;

/**
 * 空开适配器
 */
public class AllAirSwitchAdapterjz extends BaseAdapter {
    /**
     * Read directly by getCount and getItem, and handed out as the same reference by getDevices.
     */
    List<ProjectListResponse.Device> devices;
    Listener listener;
    Context mContext;
    /**
     * Unit suffixes appended to the readings; the total-energy reading uses a literal instead.
     */
    String milliAmpere;
    String volt;
    String degreeCentigrade2;
    String watt;
    String ampere;

    public AllAirSwitchAdapterjz(List<ProjectListResponse.Device> devices, Listener listener, Context mContext) {
        this.devices = devices;
        this.listener = listener;
        this.mContext = mContext;
        milliAmpere = MyApplication.context.getString(R.string.milliAmpere);    //毫安
        volt = MyApplication.context.getString(R.string.volt);                  //伏
        degreeCentigrade2 = MyApplication.context.getString(R.string.degreeCentigrade2);   //摄氏度
        watt = MyApplication.context.getString(R.string.watt);  //瓦
        ampere = MyApplication.context.getString(R.string.ampere);  //安

    }

    @Override
    public int getCount() {
        return this.devices.size();
    }

    @Override
    public Object getItem(int position) {
        return this.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProjectListResponse.Device device = this.devices.get(position);
        // Inflating with a null root builds a fresh, unattached row on every call, and convertView
        // is ignored.
        View airSwitchView = LayoutInflater.from(this.mContext).inflate(R.layout.item_device_air_switch_of_room_details, null);
        TextView deviceNameTV = (TextView) airSwitchView.findViewById(R.id.device_name);
        View openStateParent = airSwitchView.findViewById(R.id.open_state_parent);
        ImageView openStateIV = (ImageView) airSwitchView.findViewById(R.id.open_state);
        TextView totalElectricQuantityTV = (TextView) airSwitchView.findViewById(R.id.total_electric_quantity);
        TextView leakagePowerTV = (TextView) airSwitchView.findViewById(R.id.leakage_power);
        TextView electricTensionTV = (TextView) airSwitchView.findViewById(R.id.electric_tension);
        TextView temperatureTV = (TextView) airSwitchView.findViewById(R.id.temperature);
        TextView rateOfWorkTV = (TextView) airSwitchView.findViewById(R.id.rate_of_work);
        TextView electricityTV = (TextView) airSwitchView.findViewById(R.id.electricity);
        setDeviceName(deviceNameTV, device);
        setOpenState(openStateIV, device);
        setTotalElectricQuantity(totalElectricQuantityTV, device);
        setLeakagePower(leakagePowerTV, device);
        setElectricTension(electricTensionTV, device);
        setTemperature(temperatureTV, device);
        setRateOFWork(rateOfWorkTV, device);
        setElectricity(electricityTV, device);
        // The open-state area handles its own tap, so a tap there reaches switchClick and not
        // itemViewClick.
        openStateParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.switchClick(device);
            }
        });
        airSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemViewClick(device);
            }
        });
        return airSwitchView;
    }

    /**
     * Values pass through a double, so "5" is shown as "5.0" followed by the ampere label; a
     * non-numeric value throws from parseDouble.
     */
    private void setElectricity(TextView electricityTV, ProjectListResponse.Device device) {
        final int DP_ID_ELECTRICITY = device.getDpIDByDpName("elecrt");
        Object o = device.getDpDataByDpID(DP_ID_ELECTRICITY);
        if (o != null) {
            if (o.toString() != null && !o.toString().equals("")) {
                double electricity = Double.parseDouble(o.toString());
                String result = electricity + this.ampere;
                electricityTV.setText(result);
            }
        }
    }

    /**
     * Shows the totalpower value with the watt label, for example "1200" shows as "1200.0" plus
     * the label.
     */
    private void setRateOFWork(TextView rateOfWorkTV, ProjectListResponse.Device device) {
        final int DP_ID_RATE_OF_WORK = device.getDpIDByDpName("totalpower");
        Object o = device.getDpDataByDpID(DP_ID_RATE_OF_WORK);
        if (o != null) {
            if (o.toString() != null && !o.toString().equals("")) {
                double rate = Double.parseDouble(o.toString());
                String result = rate + this.watt;
                rateOfWorkTV.setText(result);
            }
        }
    }

    /**
     * Shows the temp datapoint with the degree label; "36.5" stays "36.5".
     */
    private void setTemperature(TextView temperatureTV, ProjectListResponse.Device device) {
        final int DP_ID_HOT_SPOT_TEMPERATURE = device.getDpIDByDpName("temp");
        Object o = device.getDpDataByDpID(DP_ID_HOT_SPOT_TEMPERATURE);
        if (o != null) {
            if (o.toString() != null && !o.toString().equals("")) {
                double temperature = Double.parseDouble(o.toString());
                String result = temperature + this.degreeCentigrade2;
                temperatureTV.setText(result);
            }
        }
    }

    /**
     * For example, "220" shows as "220.0" followed by the volt label.
     */
    private void setElectricTension(TextView electricTensionTV, ProjectListResponse.Device device) {
        final int DP_ID_Voltage = device.getDpIDByDpName("voltage");
        Object o = device.getDpDataByDpID(DP_ID_Voltage);
        if (o != null) {
            if (o.toString() != null && !o.toString().equals("")) {
                double voltage = Double.parseDouble(o.toString());
                String result = voltage + this.volt;
                electricTensionTV.setText(result);
            }
        }
    }

    /**
     * The lkgcrt datapoint is shown with the milliampere label.
     */
    private void setLeakagePower(TextView leakagePowerTV, ProjectListResponse.Device device) {
        final int DP_ID_LEAKAGE_POWER = device.getDpIDByDpName("lkgcrt");
        Object o = device.getDpDataByDpID(DP_ID_LEAKAGE_POWER);
        if (o != null) {
            if (o.toString() != null && !o.toString().equals("")) {
                double leakagePower = Double.parseDouble(o.toString());
                String result = leakagePower + this.milliAmpere;
                leakagePowerTV.setText(result);
            }
        }
    }

    /**
     * Appends the literal "kw" rather than a string resource, so "12.5" shows "12.5kw".
     */
    private void setTotalElectricQuantity(TextView totalElectricQuantityTV, ProjectListResponse.Device device) {
        final int DP_ID_TOTAL_ELECTRIC_QUANTITY = device.getDpIDByDpName("powerused");
        Object o = device.getDpDataByDpID(DP_ID_TOTAL_ELECTRIC_QUANTITY);
        if (o != null) {
            if (o.toString() != null && !o.toString().equals("")) {
                double totalElectricQuantity = Double.parseDouble(o.toString());
                String result = totalElectricQuantity + "kw";
                totalElectricQuantityTV.setText(result);
            }
        }
    }

    /**
     * Returns the backing list itself, so a caller changing it changes this adapter's rows.
     */
    public List<ProjectListResponse.Device> getDevices() {
        return devices;
    }

    /**
     * The value is truncated to an int, so "1.0" gives 1 and the ic_lan_open icon, and 0 gives
     * ic_white_open. Any other value leaves the layout's image in place.
     */
    private void setOpenState(ImageView openStateIV, ProjectListResponse.Device device) {
        final int dp_id_open_state = device.getDpIDByDpName("power");

        Object o = device.getDpDataByDpID(dp_id_open_state);
        if (o != null) {
            if (o.toString() != null && !o.toString().equals("")) {
                int param = (int) Double.parseDouble(o.toString());
                switch (param) {
                    case 0: {
                        openStateIV.setImageResource(R.mipmap.ic_white_open);
                        break;
                    }
                    case 1: {
                        openStateIV.setImageResource(R.mipmap.ic_lan_open);
                        break;
                    }
                }
            }
        }
    }

    private void setDeviceName(TextView deviceNameTV, ProjectListResponse.Device device) {
        deviceNameTV.setText(device.getName());
    }

    /**
     * Callbacks for the two tap targets in each row; both receive the row's device.
     */
    public interface Listener {
        void itemViewClick(ProjectListResponse.Device device);

        void switchClick(ProjectListResponse.Device device);
    }
}
