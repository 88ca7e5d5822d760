/*
 * Formats a list of air readings (DPBean) as one line of text per row: a label, the value and the
 * unit. The constructor loads the tag lists for temperature, humidity, PM2.5, CO2 and VOC once,
 * plus the two localized labels. onBindViewHolder checks which list contains a bean's name and
 * formats its data to match. Temperature, PM2.5 and CO2 are shown as decimals, humidity and VOC
 * are cut down to whole numbers, and an empty value shows "--".
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.FreshAirCarbonDioxideTag;
import com.dalranix.second.menred.FreshAirHumidityTag;
import com.dalranix.second.menred.FreshAirPm2Tag;
import com.dalranix.second.menred.FreshAirTempTag;
import com.dalranix.second.menred.FreshAirVOCTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.DPBean;
import com.dalranix.second.menred.holder.FreshAirParameterHolder;

import java.util.List;

/**
 * 空气参数Adapter
 *
 */
public class FreshAirParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<DPBean> dpBeanList;
    /**
     * Filled once in the constructor from the tag classes and only read after that; they decide
     * which label and number format a bean's name gets.
     */
    List<String> tempTagList;
    List<String> humidityTagList;
    List<String> pm25TagList;
    List<String> co2TagList;
    List<String> vocTagList;

    private String roomTemperature;
    private String roomHumidity;

    public List<DPBean> getDpBeanList() {
        return dpBeanList;
    }

    /**
     * Swaps the list without any notify call; a null list shows as zero rows through getItemCount.
     */
    public void setDpBeanList(List<DPBean> dpBeanList) {
        this.dpBeanList = dpBeanList;
    }

    public FreshAirParameterAdapter(Context context, List<DPBean> dpBeanList) {
        this.context = context;
        this.dpBeanList = dpBeanList;
        tempTagList = FreshAirTempTag.getTagList();
        humidityTagList = FreshAirHumidityTag.getTagList();
        pm25TagList = FreshAirPm2Tag.getTagList();
        co2TagList = FreshAirCarbonDioxideTag.getTagList();
        vocTagList = FreshAirVOCTag.getTagList();

        roomTemperature = MyApplication.context.getString(R.string.roomTemperature);
        roomHumidity = MyApplication.context.getString(R.string.roomHumidity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fresh_air_parameter_item, viewGroup, false);
        FreshAirParameterHolder holder = new FreshAirParameterHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        if (dpBeanList == null) {
            return 0;
        }
        return dpBeanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DPBean dpBean = dpBeanList.get(i);
        FreshAirParameterHolder holder = (FreshAirParameterHolder) viewHolder;
        // Clearing first matters because holders are reused: a null bean, an unmatched name or
        // null data would otherwise keep the text bound earlier.
        holder.fresh_air_text.setText("");
        if (dpBean != null) {

            String name = dpBean.getName();
            Object data = dpBean.getData();
            String unit = dpBean.getUnit();

            // Checks run in this order: temperature, humidity, VOC, PM2.5, CO2. If a name is in
            // more than one list, the first match wins, and a name in no list leaves the text
            // empty.
            boolean contains_temp = tempTagList.contains(name);
            if (contains_temp) {
                if (data != null) {
                    // An empty string shows "--" with the unit, and null data leaves the text
                    // empty. Any other value must parse as a number, or parseDouble throws.
                    if (!data.equals("")) {
                        // The temperature keeps its decimals: data "23.5" with unit "C" shows
                        // label:23.5C, and "23" shows label:23.0C.
                        double temperature = Double.parseDouble(data.toString());
                        holder.fresh_air_text.setText(roomTemperature + ":" + temperature + unit);
                    } else {
                        holder.fresh_air_text.setText(roomTemperature + ":--" + unit);
                    }
                }
            } else {
                boolean contains_humidity = humidityTagList.contains(name);
                if (contains_humidity) {
                    if (data != null) {
                        if (!data.equals("")) {
                            // The cast drops the fraction toward zero: 45.7 becomes 45 and -0.5
                            // becomes 0.
                            int humidity = (int) Double.parseDouble(data.toString());
                            holder.fresh_air_text.setText(roomHumidity + ":" + humidity + unit);
                        } else {
                            holder.fresh_air_text.setText(roomHumidity + ":--" + unit);
                        }
                    }
                } else {
                    boolean contains_voc = vocTagList.contains(name);
                    if (contains_voc) {
                        if (data != null) {
                            if (!data.equals("")) {
                                int voc = (int) Double.parseDouble(data.toString());
                                // VOC is cut down the same way, so "0.9" shows as 0. These three
                                // readings use a full-width colon after a fixed label, while
                                // temperature and humidity use an ASCII colon after the localized
                                // label.
                                holder.fresh_air_text.setText("VOC：" + voc + unit);
                            } else {
                                holder.fresh_air_text.setText("VOC：--" + unit);
                            }
                        }
                    } else {
                        boolean contains_pm25 = pm25TagList.contains(name);
                        if (contains_pm25) {
                            if (data != null) {
                                if (!data.equals("")) {
                                    // PM2.5 stays a double, so "35" shows as PM2.5：35.0 before the
                                    // unit.
                                    double pm25 = Double.parseDouble(data.toString());
                                    holder.fresh_air_text.setText("PM2.5：" + pm25 + unit);
                                } else {
                                    holder.fresh_air_text.setText("PM2.5：--" + unit);
                                }
                            }
                        } else {
                            boolean contains_co2 = co2TagList.contains(name);
                            if (contains_co2) {
                                if (data != null) {
                                    if (!data.equals("")) {
                                        // CO2 also stays a double: "450" shows as CO2：450.0 before
                                        // the unit.
                                        double co2 = Double.parseDouble(data.toString());
                                        holder.fresh_air_text.setText("CO2：" + co2 + unit);
                                    } else {
                                        holder.fresh_air_text.setText("CO2：--" + unit);
                                    }
                                }
                            }
                        }

                    }
                }
            }

        }
    }
}
