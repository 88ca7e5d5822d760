/*
 * Binds part records into RecyclerView rows, each showing a part's name, description and model in
 * a PartViewHolder.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.holder.PartViewHolder;

import java.util.List;

public class PartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context mContext;
    /**
     * Kept as passed; getItemCount treats null as an empty list.
     */
    List<ProjectListResponse.PartBean> partBeanList=null;

    public PartAdapter(List<ProjectListResponse.PartBean> partBeanList,Context mContext) {
        this.partBeanList = partBeanList;
        this.mContext=mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.part_item,parent,false);
        return new PartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is caught and logged. A null entry shows that row
        // with empty text.
        try{
            // An index past the end throws here and is caught below, leaving the row with whatever
            // text it last showed.
            ProjectListResponse.PartBean partBean=partBeanList.get(position);
            PartViewHolder partViewHolder=(PartViewHolder)holder;
            if(partBean==null){
                // All three fields are cleared so a recycled holder shows nothing from the
                // previous part.
                partViewHolder.name_text.setText("");
                partViewHolder.description_text.setText("");
                partViewHolder.model_text.setText("");
                return;
            }
            partViewHolder.name_text.setText(partBean.getName());
            partViewHolder.description_text.setText(partBean.getDesc());
            partViewHolder.model_text.setText(partBean.getModel());
        }catch (Exception e){
            Log.e("PartAdapter","Could not bind part at position "+position,e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(partBeanList!=null){
            return partBeanList.size();
        }
        else{
            return 0;
        }
    }
}
