/*
 * Lists the speed options of one device. Each row shows the parameter's dpText and an icon picked
 * by matching that text against localized labels. The labels are read once in the constructor from
 * the application context, so they reflect the locale at that moment. Tapping a row passes the
 * adapter's device and the row's Parameter to SelectParameterListener.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.SelectSpeedParameterHolder;
import com.dalranix.second.menred.listener.SelectParameterListener;

import java.util.List;

public class SelectAirConditionSpeedParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ProjectListResponse.Device mDevice;
    List<Parameter> mDataList;
    SelectParameterListener mSelectParameterListener;

    /**
     * Seven labels: low, middle and high are paired with lowSpeed, mediumSpeed and highSpeed, so
     * either wording of a speed selects the same icon; automatic has its own icon.
     */
    private String low ,middle  , high , automatic , highSpeed , mediumSpeed , lowSpeed  ;

    public SelectAirConditionSpeedParameterAdapter(Context context,
                                                   ProjectListResponse.Device device,
                                                   List<Parameter> dataList,
                                                   SelectParameterListener selectParameterListener) {
        this.context = context;
        this.mDevice = device;
        this.mDataList = dataList;
        this.mSelectParameterListener = selectParameterListener;
        this.low = MyApplication.context.getString(R.string.low);
        this.middle = MyApplication.context.getString(R.string.middle);
        this.high = MyApplication.context.getString(R.string.high);
        this.automatic = MyApplication.context.getString(R.string.automatic);
        this.highSpeed = MyApplication.context.getString(R.string.highSpeed);
        this.mediumSpeed = MyApplication.context.getString(R.string.mediumSpeed);
        this.lowSpeed = MyApplication.context.getString(R.string.lowSpeed);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.select_speed_parameter_item,null);
        return new SelectSpeedParameterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SelectSpeedParameterHolder selectSpeedParameterHolder = (SelectSpeedParameterHolder) holder;

        final Parameter mParameter = mDataList.get(position);

        // A null parameter skips both the text and the icon. The click handler below is still
        // attached and passes null to the listener.
        if(mParameter!=null){


            String dpText = mParameter.getDpText();

            if(dpText!=null){
                selectSpeedParameterHolder.text_speed.setText(dpText);

                // Matching uses contains and stops at the first hit, in the order automatic, low,
                // middle, high. For example, a label containing both the automatic text and the
                // high text gets the automatic icon. Text that matches none falls back to
                // ic_kong_tiao_mo_shi, as does a null dpText.
                if(dpText.contains(automatic)){
                    selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.model_automatic);
                }else if(dpText.contains(low) || dpText.contains(lowSpeed)){
                    selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.model_low_speed);
                }else if(dpText.contains(middle) || dpText.contains(mediumSpeed)){
                    selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.model_medium_speed);
                }else if(dpText.contains(high) || dpText.contains(highSpeed)){
                    selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.model_high_speed);
                }else{
                    selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
                }
            }else{
                selectSpeedParameterHolder.image_speed.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
            }

        }

        selectSpeedParameterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectParameterListener.onParameterSelect(mDevice,mParameter);
            }
        });

    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows, so onBindViewHolder never reads it.
        if(mDataList!=null){
            return mDataList.size();
        }else {
            return 0;
        }
    }
}
