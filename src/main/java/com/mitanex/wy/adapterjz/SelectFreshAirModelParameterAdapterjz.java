/*
 * Builds a RecyclerView list of fresh-air modes for one device. Each row shows a Parameter's
 * dpText, and its icon is picked by testing that text against localized labels loaded in the
 * constructor. onCreateViewHolder inflates the item and, on its first call, keeps the layout's own
 * mode icon. onBindViewHolder uses that kept icon for the custom modes and wires a click that
 * hands the device and the row's Parameter to SelectParameterListenerjz. The list is held by
 * reference, and its size drives getItemCount.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.SelectModelParameterHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.listener.SelectParameterListenerjz;

import java.util.List;

public class SelectFreshAirModelParameterAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ProjectListResponse.Device mDevice;
    List<Parameter> mDataList;
    SelectParameterListenerjz mSelectParameterListener;

    /**
     * Each label field is tested as a substring of a row's dpText in onBindViewHolder, so an icon
     * depends on the row text containing one of these labels, not on an exact match.
     */
    private String manualControl;//手动挡

    private String automatic;//自动

    private String fresh_air;//新风

    private String vocAutomatic;//VOCs自动

    private String ventilation;//通风：Ventilation

    private String fullHeatExchange;//全热交换
    private String fullHeat;
    private String bypass;//旁路
    private String innerLoop;//内循环

    private String timePeriod;//时间段（定时）

    private String exhaust;//强制排风

    private String strong;//定制 - 强劲

    private String powerSaving;

    private String energySaving;//节能

    private String removeHaze;//除霾

    private String sleep;//睡眠

    private String ventilate;//通风

    private String intelligent;

    /**
     * Shared state of the drawable that the item layout puts in image_mode, captured from the
     * first holder created. The custom-mode branch calls newDrawable on it for each row, so every
     * row gets its own Drawable object instead of sharing one. If the layout gives image_mode no
     * drawable, this stays null and that branch clears the icon.
     */
    private Drawable.ConstantState defaultModeIconState;

    /**
     * Keeps the caller's list and device by reference, without copying. The labels are read once
     * from the application context, so a later change to the resource configuration does not reach
     * these fields.
     */
    public SelectFreshAirModelParameterAdapterjz(Context context, ProjectListResponse.Device mDevice, List<Parameter> mDataList, SelectParameterListenerjz mSelectParameterListener) {
        this.context = context;
        this.mDevice = mDevice;
        this.mDataList = mDataList;
        this.mSelectParameterListener = mSelectParameterListener;

        manualControl=MyApplication.context.getString(R.string.manual);
        automatic=MyApplication.context.getString(R.string.automatic);

        fresh_air = MyApplication.context.getString(R.string.fresh_air);
        vocAutomatic=MyApplication.context.getString(R.string.vocAutomatic);
        ventilation=MyApplication.context.getString(R.string.ventilation);
        fullHeatExchange=MyApplication.context.getString(R.string.fullHeatExchange);
        fullHeat=MyApplication.context.getString(R.string.fullHeat);
        bypass=MyApplication.context.getString(R.string.bypass);
        innerLoop=MyApplication.context.getString(R.string.innerLoop);
        timePeriod=MyApplication.context.getString(R.string.timePeriod);
        exhaust=MyApplication.context.getString(R.string.exhaust);
        strong=MyApplication.context.getString(R.string.strong);
        powerSaving=MyApplication.context.getString(R.string.powerSaving);
        energySaving=MyApplication.context.getString(R.string.energySaving);
        removeHaze=MyApplication.context.getString(R.string.removeHaze);
        sleep=MyApplication.context.getString(R.string.sleep);
        ventilate=MyApplication.context.getString(R.string.ventilate);
        intelligent=MyApplication.context.getString(R.string.intelligent);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the layout_ attributes on the item root are not
        // applied.
        View view = View.inflate(context, R.layout.select_model_parameter_item,null);
        SelectModelParameterHolderjz selectModelParameterHolderjz = new SelectModelParameterHolderjz(view);
        // This runs right after inflation, before any bind has replaced image_mode's drawable, so
        // the kept state is the layout default. Only the first holder that has a drawable sets it.
        if (defaultModeIconState == null && selectModelParameterHolderjz.image_mode.getDrawable() != null) {
            defaultModeIconState = selectModelParameterHolderjz.image_mode.getDrawable().getConstantState();
        }
        return selectModelParameterHolderjz;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectModelParameterHolderjz selectModelParameterHolderjz = (SelectModelParameterHolderjz) holder;
        Parameter mParameter = mDataList.get(position);
        selectModelParameterHolderjz.text_mode.setText(mParameter.getDpText());

        // When dpText is null, the icon is left untouched, and a recycled holder keeps the
        // previous row's icon. The intelligent/strong/powerSaving branch restores the layout's
        // default icon.
        String dpText;
        // Branches are tried top to bottom and the first label found wins, so a text containing
        // several labels gets the earliest branch's icon. For example, a text containing both the
        // manual and automatic labels gets ic_fresh_air_mode_1. Several labels share one icon:
        // automatic and VOC use mode_0, ventilation and exhaust use mode_4, and full heat
        // exchange, full heat, bypass, inner loop and ventilate use mode_5. Reordering the
        // branches changes the icon for such texts.
        if (mParameter != null && (dpText =mParameter.getDpText())!= null) {
            if (dpText.contains(manualControl)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_1);
            }else if (dpText.contains(automatic)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_0);
            }else if (dpText.contains(vocAutomatic)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_0);
            }else if (dpText.contains(fresh_air)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_3);
            }else if (dpText.contains(ventilation)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_4);
            }else if (dpText.contains(fullHeatExchange)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
            }else if (dpText.contains(fullHeat)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
            }else if (dpText.contains(bypass)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
            }else if (dpText.contains(innerLoop)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
            }else if (dpText.contains(timePeriod)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_6);
            }else if (dpText.contains(ventilate)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
            }else if (dpText.contains(exhaust)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_4);
            }else if(dpText.contains(intelligent)||dpText.contains(strong)||dpText.contains(powerSaving)){
                //定制模式：使用布局默认图标
                selectModelParameterHolderjz.image_mode.setImageDrawable(defaultModeIconState != null ? defaultModeIconState.newDrawable(context.getResources()) : null);
            }else if (dpText.contains(energySaving)){
                // Reached only when none of the intelligent, strong or powerSaving labels matched,
                // because that custom-mode test comes before the energy-saving, haze and sleep
                // tests.
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_jie_neng);
                //节能
            }else if (dpText.contains(removeHaze)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_chu_mai);
                //除霾
            }else if (dpText.contains(sleep)){
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_shui_mian);
                //睡眠
            }else {
                // Non-null text that contains no known label falls back to model_default, so any
                // non-null text replaces the icon a recycled holder had.
                selectModelParameterHolderjz.image_mode.setImageResource(R.mipmap.model_default);
            }
        }

        // A new listener is set on each bind and captures this row's Parameter, so a recycled
        // holder reports the row it now shows, together with the adapter's device.
        selectModelParameterHolderjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectParameterListener.onParameterSelect(mDevice,mParameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called and mDataList is never
        // indexed.
        if (mDataList!=null){
            return mDataList.size();
        }
        return 0;
    }
}
