/*
 * Shows fresh-air mode parameters as rows with text and an icon, and gives the tapped parameter
 * and the device to the listener. The constructor loads eighteen localized mode words once.
 * onBindViewHolder walks them in a fixed first-match order using contains, so a text holding
 * several words gets the icon of the earliest branch. Several words share one icon: mode_0 for
 * automatic and vocAutomatic, mode_4 for ventilation and exhaust, and mode_5 for fullHeatExchange,
 * fullHeat, bypass, innerLoop and ventilate. The words intelligent, strong and powerSaving block
 * the energy-saving, haze and sleep icons and lead to the default icon.
 */
package com.dalranix.second.menred.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.SelectModelParameterHolder;
import com.dalranix.second.menred.listener.SelectParameterListener;

import java.util.List;

public class SelectFreshAirModelParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Parameter> mDataList;
    SelectParameterListener mSelectParameterListener;
    ProjectListResponse.Device mDevice;

    /**
     * Localized words matched as substrings of each row's text; only onBindViewHolder reads them.
     */
    private String automatic;
    private String vocAutomatic;
    private String manualControl;
    private String ventilate;
    private String exhaust;
    private String timePeriod;
    private String strong;
    private String fullHeatExchange;
    private String fullHeat;
    private String fresh_air;
    private String ventilation;//通风
    private String bypass;//旁通
    private String innerLoop;//内循环
    private String intelligent;
    private String powerSaving;//省电
    private String removeHaze;//除霾
    private String energySaving;//节能
    private String sleep;//睡眠

    public SelectFreshAirModelParameterAdapter(Context context, ProjectListResponse.Device device,List<Parameter> dataList, SelectParameterListener selectParameterListener) {
        this.context = context;
        this.mDevice = device;
        this.mDataList = dataList;
        this.mSelectParameterListener = selectParameterListener;
        // Every word comes from the application-wide context, not the context argument, and is
        // fetched once here rather than on every bind.
        manualControl = MyApplication.context.getString(R.string.manual);
        automatic = MyApplication.context.getString(R.string.automatic);
        fresh_air = MyApplication.context.getString(R.string.fresh_air);
        vocAutomatic = MyApplication.context.getString(R.string.vocAutomatic);
        ventilation = MyApplication.context.getString(R.string.ventilation);
        fullHeatExchange = MyApplication.context.getString(R.string.fullHeatExchange);
        fullHeat = MyApplication.context.getString(R.string.fullHeat);
        bypass = MyApplication.context.getString(R.string.bypass);
        innerLoop = MyApplication.context.getString(R.string.innerLoop);
        timePeriod = MyApplication.context.getString(R.string.timePeriod);
        exhaust = MyApplication.context.getString(R.string.exhaust);
        strong = MyApplication.context.getString(R.string.strong);
        powerSaving = MyApplication.context.getString(R.string.powerSaving);
        energySaving = MyApplication.context.getString(R.string.energySaving);
        removeHaze = MyApplication.context.getString(R.string.removeHaze);
        sleep = MyApplication.context.getString(R.string.sleep);
        ventilate = MyApplication.context.getString(R.string.ventilate);
        intelligent = MyApplication.context.getString(R.string.intelligent);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the root layout parameters from the item layout are dropped, and
        // RecyclerView supplies default ones.
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.select_model_parameter_item, null);
        return new SelectModelParameterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectModelParameterHolder modeHolder = (SelectModelParameterHolder) holder;
        Parameter mParameter = mDataList.get(position);
        modeHolder.text_mode.setText(mParameter.getDpText());
        if (mParameter != null) {
            String dpText = mParameter.getDpText();
            if (dpText != null) {
                // Manual is tested before automatic, and automatic before vocAutomatic. A text
                // containing the automatic word is taken by the automatic branch even if it also
                // holds the VOC wording, but both give mode_0, so the icon is the same.
                if (dpText.contains(manualControl)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_1);
                } else if (dpText.contains(automatic)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_0);
                } else if (dpText.contains(vocAutomatic)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_0);
                } else if (dpText.contains(fresh_air)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_3);
                } else if (dpText.contains(ventilation)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_4);
                }else if (dpText.contains(fullHeatExchange)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                }else if (dpText.contains(fullHeat)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                } else if (dpText.contains(bypass)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                }else if (dpText.contains(innerLoop)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                }else if (dpText.contains(timePeriod)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_6);
                }else if (dpText.contains(ventilate)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                }else if (dpText.contains(exhaust)) {
                    modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_4);
                } else if (!dpText.contains(intelligent) && !dpText.contains(strong) && !dpText.contains(powerSaving)) {
                    // Among the remaining texts, energySaving, removeHaze and sleep are tried in
                    // that order, and anything else falls back to model_default.
                    if (dpText.contains(energySaving)) {
                        modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_jie_neng);
                    }else if (dpText.contains(removeHaze)) {
                        modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_chu_mai);
                    }else if (dpText.contains(sleep)) {
                        modeHolder.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_shui_mian);
                    }else {
                        modeHolder.image_mode.setImageResource(R.mipmap.model_default);
                    }
                } else {
                    modeHolder.image_mode.setImageResource(R.mipmap.model_default);
                }
            }
        }
        // The click hands over the parameter captured at bind time together with mDevice, which
        // the adapter never reads itself.
        modeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectParameterListener.onParameterSelect(mDevice, mParameter);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is requested.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }
}
