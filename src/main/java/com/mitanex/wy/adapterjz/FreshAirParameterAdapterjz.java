/*
 * Binds a list of DPBean readings into RecyclerView rows, each row a single text line made of
 * label, value and unit. The adapter keeps the list passed in or set later, and onBindViewHolder
 * turns the bean at each position into text, choosing the label and number format by the bean's
 * name. Temperature and humidity labels are read once at construction from the application
 * context.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.FreshAirParameterHolderjz;
import com.mitanex.wy.jz.MyApplication;

import java.util.List;

/**
 * Each row's text is picked by the DPBean name; rows whose names match none of the five handled
 * names show no text.
 */
public class FreshAirParameterAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and not copied here, so changes the caller makes to this list show up on
     * the next count or bind.
     */
    List<ProjectListResponse.DPBean> dpBeanList;
    Context context;
    private String roomTemperature;
    private String roomHumidity;


    public List<ProjectListResponse.DPBean> getDpBeanList() {
        return dpBeanList;
    }

    /**
     * Only replaces the reference; RecyclerView redraws the rows after the caller issues a notify
     * call.
     */
    public void setDpBeanList(List<ProjectListResponse.DPBean> dpBeanList) {
        this.dpBeanList = dpBeanList;
    }

    public FreshAirParameterAdapterjz(Context context, List<ProjectListResponse.DPBean> dpBeanList) {
        this.context = context;
        this.dpBeanList = dpBeanList;
        this.roomTemperature = MyApplication.context.getString(R.string.roomTemperature);
        this.roomHumidity = MyApplication.context.getString(R.string.roomHumidity);
    }

    // 创建 ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached (false), so the RecyclerView's layout
        // params apply and the RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fresh_air_parameter_item, viewGroup, false);
        return new FreshAirParameterHolderjz(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProjectListResponse.DPBean dpBean = dpBeanList.get(position);
        FreshAirParameterHolderjz holder = (FreshAirParameterHolderjz) viewHolder;
        // Cleared first so a recycled holder never keeps an earlier row's text when the bean is
        // null, its name is unmatched or its data is null.
        holder.fresh_air_text.setText("");

        if (null != dpBean) {
            String desc = dpBean.getName();
            Object data = dpBean.getData();
            String unit = dpBean.getUnit();
            if (desc.equals("innertemp")) {
                if (data != null) {
                    // An empty string shows "--" with the unit. A null value leaves the text
                    // empty. Only a String "" matches here, because data is an Object.
                    if (!data.equals("")) {
                        // Temperature keeps the double's decimal form: data "21" shows as
                        // roomTemperature + ":21.0" + unit. A non-numeric value throws
                        // NumberFormatException out of this method, as nothing here catches it.
                        double innertemp = Double.parseDouble(data.toString());
                        holder.fresh_air_text.setText(roomTemperature + ":" + innertemp + unit);
                    } else {
                        holder.fresh_air_text.setText(roomTemperature + ":--" + unit);
                    }

                }
            } else if (desc.equals("innerhumid")) {
                if (data != null) {
                    if (!data.equals("")) {
                        Double double1 = Double.parseDouble(data.toString());
                        // Humidity is truncated, not rounded, to an int: "45.7" becomes 45.
                        int innerhumid = double1.intValue();
                        holder.fresh_air_text.setText(roomHumidity + ":" + innerhumid + unit);
                    } else {
                        holder.fresh_air_text.setText(roomHumidity + ":--" + unit);
                    }
                }
            } else if (desc.equals("VOC")) {
                if (data != null) {
                    if (!data.equals("")) {
                        Double double1 = Double.parseDouble(data.toString());
                        // VOC is truncated the same way, and its label uses a full-width colon
                        // instead of the ASCII colon used for temperature and humidity.
                        int voc = double1.intValue();
                        holder.fresh_air_text.setText("VOC：" + voc + unit);
                    } else {
                        holder.fresh_air_text.setText("VOC：--" + unit);
                    }
                }
            } else if (desc.equals("snrpm2.5")) {
                if (data != null) {
                    if (!data.equals("")) {
                        double pm2d5 = Double.parseDouble(data.toString());
                        holder.fresh_air_text.setText("PM2.5：" + pm2d5 + unit);
                    } else {
                        holder.fresh_air_text.setText("PM2.5：--" + unit);
                    }
                }
            } else if (desc.equals("snrco2")) {
                if (data != null) {
                    if (!data.equals("")) {
                        double co2 = Double.parseDouble(data.toString());
                        holder.fresh_air_text.setText("CO2：" + co2 + unit);
                    } else {
                        holder.fresh_air_text.setText("CO2：--" + unit);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        if (dpBeanList == null) {
            return 0;
        }
        return dpBeanList.size();
    }
}
