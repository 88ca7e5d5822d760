/*
 * Lists the parameter options of one device. Each row shows the parameter's dpText and an icon
 * that SetModeView.getModeImage chooses from that same text. Tapping a row passes the adapter's
 * single device and that row's Parameter to SelectParameterListener, so every row reports the same
 * device.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.SelectModelParameterHolder;
import com.dalranix.second.menred.listener.SelectParameterListener;
import com.dalranix.second.menred.widget.ui_dynamic.SetModeView;

import java.util.List;

public class SelectAirConditionModelParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    ProjectListResponse.Device mDevice;
    /**
     * May be null; getItemCount then returns 0 and no row is bound.
     */
    List<Parameter> mDataList;
    SelectParameterListener mSelectParameterListener;

    public SelectAirConditionModelParameterAdapter(Context context,
                                                   ProjectListResponse.Device device,
                                                   List<Parameter> dataList,
                                                   SelectParameterListener selectParameterListener
    ) {
        this.context = context;
        this.mDevice = device;
        this.mDataList = dataList;
        this.mSelectParameterListener = selectParameterListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.select_model_parameter_item,null);
        return new SelectModelParameterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectModelParameterHolder selectModelParameterHolder = (SelectModelParameterHolder) holder;

        // Must be non-null, because getDpText is called without a check. It is final so the click
        // handler below can capture it.
        final Parameter mParameter = mDataList.get(position);

        String dpText = mParameter.getDpText();

        selectModelParameterHolder.text_mode.setText(dpText);
        // The icon depends only on the label text, so two parameters with equal dpText get the
        // same image.
        int modeImage = SetModeView.getModeImage(dpText);
        selectModelParameterHolder.image_mode.setImageResource(modeImage);

        selectModelParameterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectParameterListener.onParameterSelect(mDevice,mParameter);
            }
        });


    }

    @Override
    public int getItemCount() {

        if(mDataList!=null){
            return mDataList.size();
        }else {
            return 0;
        }
    }
}
