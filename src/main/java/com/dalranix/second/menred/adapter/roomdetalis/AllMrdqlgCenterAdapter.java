/*
 * Binds each centre device in deviceList to one recycled AllMrdqlgCenterAdapterHolder row. For
 * each row it asks Tools for the protocol's datapoint definitions, then reads the live values from
 * the device by datapoint id. getInt, setValue and setName turn those values into icons and text.
 * Click handlers are rebound on every bind and pass the bound device to the Listener.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.AllMrdqlgCenterAdapterHolder;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.Tools;

import java.text.DecimalFormat;
import java.util.List;

//全部--地暖清凉供中心
/**
 * The Mrdqlg centres of one room: name, power, set temperature with ±, mode (cooling/heating),
 * water mode, and the room, humidity, supply and return water readings. Every tap goes to the
 * Listener, which sends the command.
 */
public class AllMrdqlgCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    Listener listener;
    List<ProjectListResponse.Device> deviceList;
    /**
     * Shared by every row. DecimalFormat rounds half-even by default, so 22.25 shows as "22.2" and
     * 22.26 shows as "22.3".
     */
    DecimalFormat df = new DecimalFormat("0.0");
    /**
     * All five labels are read once in the constructor, so later locale changes do not reach an
     * existing adapter.
     */
    String humidity2;
    String roomTemperature;
    String waterSupply;
    String returnWaterTemperature2;
    String unknownDevice;

    /**
     * Each callback receives the device bound when the row was last bound. The lambdas call the
     * listener without a null check.
     */
    public interface Listener {
        void onsetOpenState(ProjectListResponse.Device device);

        void onsetWenDuJia(ProjectListResponse.Device device);

        void onsetWenDuJian(ProjectListResponse.Device device);

        void onsetMixrunmodeState(ProjectListResponse.Device device);

        void onsetModeState(ProjectListResponse.Device device);

        void onItemClick(ProjectListResponse.Device device);
    }

    public AllMrdqlgCenterAdapter(List<ProjectListResponse.Device> deviceList, Listener listener, Context mContext) {
        this.deviceList = deviceList;
        this.listener = listener;
        this.mContext = mContext;
        humidity2 = MyApplication.context.getString(R.string.humidity2);
        roomTemperature = MyApplication.context.getString(R.string.roomTemperature);
        waterSupply = MyApplication.context.getString(R.string.waterSupply);
        returnWaterTemperature2 = MyApplication.context.getString(R.string.returnWaterTemp2);
        unknownDevice = MyApplication.context.getString(R.string.unknownDevice);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_mrdqlg_center_of_room_details, parent, false);
        return new AllMrdqlgCenterAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProjectListResponse.Device device = deviceList.get(position);
        AllMrdqlgCenterAdapterHolder h = (AllMrdqlgCenterAdapterHolder) holder;
        String name = device.getName();
        // A null or empty name falls back to the unknownDevice label.
        h.device_name.setText(name != null && name.length() > 0 ? name : unknownDevice);
        int power = getInt(device, Tools.getMrdqlgCenterPowerDataPointBean(device.getProtocolid()));
        // Only exactly 1 shows the on icon. A missing point or value (-1) and any other number
        // show the off icon, and this branch also overwrites a recycled row's earlier icon.
        if (power == 1) {
            h.image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
        } else {
            h.image_kai_guan.setImageResource(R.mipmap.ic_white_open);
        }
        // The set temperature gets an empty label, so only the number and the point's unit are
        // shown.
        setValue(h.wendu, "", device, Tools.getMrdqlgCenterSettempDataPointBean(device.getProtocolid()));
        setValue(h.temp, roomTemperature + ":", device, Tools.getMrdqlgCenterTempDataPointBean(device.getProtocolid()));
        setValue(h.snrhumi, humidity2 + ":", device, Tools.getMrdqlgCenterSnrhumiDataPointBean(device.getProtocolid()));
        setValue(h.mixtemp, waterSupply + ":", device, Tools.getMrdqlgCenterMixtempDataPointBean(device.getProtocolid()));
        // The return water point is found by dp name on the device rather than through Tools. Its
        // unit is a fixed ℃ instead of the point's unit.
        Object tempB = device.getDpDataByDpID(device.getDpIDByDpName("temp_b"));
        if (tempB != null && tempB.toString().length() > 0) {
            h.temp_b.setText(returnWaterTemperature2 + ":" + df.format(Double.parseDouble(tempB.toString())) + "℃");
        } else {
            h.temp_b.setText(returnWaterTemperature2 + ":");
        }
        DatapointBean mode = Tools.getMrdqlgCenterModeDataPointBean(device.getProtocolid());
        int modeValue = getInt(device, mode);
        if (modeValue == 1) {
            h.image_mode.setImageResource(R.mipmap.mrdqlg_zhi_leng);
        } else if (modeValue == 2) {
            h.image_mode.setImageResource(R.mipmap.mrdqlg_zhi_re);
        }
        // The mode text comes from the point's own names and values, even when the icon is left
        // unchanged.
        setName(h.text_mode, modeValue, mode);
        DatapointBean mixrunmode = Tools.getMrdqlgCenterMixrunmodeDataPointBean(device.getProtocolid());
        setName(h.text_water_mode, getInt(device, mixrunmode), mixrunmode);

        // The handlers are replaced on every bind, so a recycled holder reports the device it now
        // shows.
        h.image_kai_guan.setOnClickListener(v -> listener.onsetOpenState(device));
        h.wen_du_jia.setOnClickListener(v -> listener.onsetWenDuJia(device));
        h.wen_du_jian.setOnClickListener(v -> listener.onsetWenDuJian(device));
        h.modeParent.setOnClickListener(v -> listener.onsetModeState(device));
        h.waterModeParent.setOnClickListener(v -> listener.onsetMixrunmodeState(device));
        h.itemView.setOnClickListener(v -> listener.onItemClick(device));
    }

    /** The value of the point truncated to an int, or -1 when the point or its value is missing. */
    private int getInt(ProjectListResponse.Device device, DatapointBean bean) {
        if (bean != null) {
            Object data = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (data != null && data.toString().length() > 0) {
                // The value is truncated, so "2.7" gives 2. A non-numeric value throws
                // NumberFormatException out of onBindViewHolder, and so does a non-numeric point
                // id above.
                return (int) Double.parseDouble(data.toString());
            }
        }
        return -1;
    }

    /** label + value (one decimal) + unit; with no point or no value only the label is shown. */
    private void setValue(TextView textView, String label, ProjectListResponse.Device device, DatapointBean bean) {
        // The bare label is set first, so a recycled row with no point or value never keeps an
        // earlier reading.
        textView.setText(label);
        if (bean != null) {
            Object data = device.getDpDataByDpID(Integer.parseInt(bean.getId()));
            if (data != null && data.toString().length() > 0) {
                double value = Double.parseDouble(data.toString());
                // For example, "21.46" with unit "℃" and the label roomTemperature + ":" shows the
                // label followed by "21.5℃".
                textView.setText(label + (value == 0 ? "0.0" : df.format(value)) + bean.getUnit());
            }
        }
    }

    /** The name the point gives to this value; unknown values leave the text as it was. */
    private void setName(TextView textView, int value, DatapointBean bean) {
        if (bean != null) {
            // There is no break, so if two parameters share a value, the last one's text wins. A
            // value of -1 matches only if the point lists -1.
            for (Parameter parameter : Tools.getParameterList(bean.getId(), bean.getNames(), bean.getValues())) {
                if (parameter != null && parameter.getDpValue() == value) {
                    textView.setText(parameter.getDpText());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return deviceList != null ? deviceList.size() : 0;
    }

    public List<ProjectListResponse.Device> getDeviceList() {
        // This returns the field as it is, the same list the rows are bound from.
        return deviceList;
    }
}
