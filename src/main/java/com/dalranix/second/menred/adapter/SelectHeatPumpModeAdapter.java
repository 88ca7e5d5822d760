/*
 * Lists heat-pump mode parameters with their text and an icon for cooling, heating or anything
 * else. A tap colors the row's background and then passes the parameter to the listener. Rows are
 * inflated against the parent, so the item layout's root layout parameters are kept. Two localized
 * words, read once in the constructor, decide the icon.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.holder.SelectHeatPumpModeAdapterHolder;
import com.dalranix.second.menred.listener.SelectHeatPumpAdapterListener;

import java.util.List;

public class SelectHeatPumpModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Parameter> parameterList;
    SelectHeatPumpAdapterListener listener;
    /**
     * Localized cooling and heating words, matched as substrings of each mode's text.
     */
    String makeCold;
    String makeHeating;

    public SelectHeatPumpModeAdapter(List<Parameter> parameterList, SelectHeatPumpAdapterListener listener) {
        this.parameterList = parameterList;
        this.listener = listener;
        makeCold = MyApplication.context.getString(R.string.cool);
        makeHeating = MyApplication.context.getString(R.string.makeHeating);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout parameters from the XML,
        // while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_heat_pump_mode, parent, false);
        return new SelectHeatPumpModeAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectHeatPumpModeAdapterHolder selectHeatPumpModeAdapterHolder = (SelectHeatPumpModeAdapterHolder) holder;
        Parameter parameter = parameterList.get(position);
        if (parameter != null) {
            String dpText = parameter.getDpText();
            if (dpText != null) {
                // The text and icon are set only when both the parameter and its text are
                // non-null.
                selectHeatPumpModeAdapterHolder.text_mode.setText(dpText);
                // Cooling is tested first, so a text containing both words gets model_cold.
                if (dpText.contains(makeCold)) {
                    selectHeatPumpModeAdapterHolder.image_mode.setImageResource(R.mipmap.model_cold);
                } else if (dpText.contains(makeHeating)) {
                    selectHeatPumpModeAdapterHolder.image_mode.setImageResource(R.mipmap.model_heating);
                } else {
                    selectHeatPumpModeAdapterHolder.image_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
                }
            }
        }

        // The tap sets the highlight color before notifying the listener; no code in this adapter
        // resets the background on later binds.
        selectHeatPumpModeAdapterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改背景颜色
                selectHeatPumpModeAdapterHolder.itemView.setBackgroundResource(R.color.color_00D0FE);
                listener.onClick(parameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read directly, so the list given to the constructor must not be null.
        return parameterList.size();
    }

}
