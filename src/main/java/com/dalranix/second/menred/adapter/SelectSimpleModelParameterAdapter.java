/*
 * Shows a device's parameters as plain text rows using each Parameter's dpText. A tap reports the
 * chosen Parameter, together with the adapter's device, to a SelectParameterListener. Unlike the
 * room-mode adapter, no icon is chosen, so the text alone identifies each option.
 */
package com.dalranix.second.menred.adapter;

import android.annotation.SuppressLint;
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

import java.util.List;

public class SelectSimpleModelParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;

    /**
     * One device per adapter, attached to every selection callback.
     */
    ProjectListResponse.Device mDevice;
    List<Parameter> mDataList;

    SelectParameterListener mSelectParameterListener;

    public SelectSimpleModelParameterAdapter(Context context, ProjectListResponse.Device mDevice, List<Parameter> mDataList, SelectParameterListener mSelectParameterListener) {
        this.context = context;
        this.mDevice = mDevice;
        this.mDataList = mDataList;
        this.mSelectParameterListener = mSelectParameterListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = View.inflate(context, R.layout.select_simple_model_parameter_item, null);
        SelectModelParameterHolder selectModelParameterHolder = new SelectModelParameterHolder(view);
        return selectModelParameterHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SelectModelParameterHolder selectModelParameterHolder = (SelectModelParameterHolder) holder;
        // Entries must be non-null because getDpText is called without a check. A null dpText
        // leaves the row's text empty.
        Parameter mParameter = mDataList.get(position);
        String dpText = mParameter.getDpText();
        selectModelParameterHolder.text_mode.setText(dpText);

        selectModelParameterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the Parameter object fetched for this bind, not its position.
                mSelectParameterListener.onParameterSelect(mDevice, mParameter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }
}
