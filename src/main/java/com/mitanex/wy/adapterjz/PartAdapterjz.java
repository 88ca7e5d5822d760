/*
 * Binds each part bean's name, description and model text into a RecyclerView row. The part list
 * is held by reference and never copied, and a null list shows no rows. Any exception while
 * binding a row is caught and ignored. That row then keeps whatever text its recycled holder
 * already had.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.PartViewHolderjz;

import java.util.List;

/**
 * 部件列表的Adapter
 */
public class PartAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context mContext;
    /**
     * Held by reference; the adapter has no setter, so changes to this list appear only after the
     * caller notifies the adapter.
     */
    List<ProjectListResponse.PartBean> partBeanList = null;

    public PartAdapterjz(List<ProjectListResponse.PartBean> partBeanList, Context context)
    {
        this.partBeanList = partBeanList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View convertView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.part_item, parent, false);
        return new PartViewHolderjz(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // A failure partway through, such as a wrong holder type, leaves the fields after the
        // failing one unset.
        try
        {
            final ProjectListResponse.PartBean partBean = partBeanList.get(position);
            final PartViewHolderjz partViewHolderjz = (PartViewHolderjz)holder;
            partViewHolderjz.name_text.setText(partBean.getName());
            partViewHolderjz.description_text.setText(partBean.getDesc());
            partViewHolderjz.model_text.setText(partBean.getModel());
        }
        catch (Exception e)
        {

        }

    }

    @Override
    public int getItemCount()
    {
        if(null != partBeanList)
        {
            return partBeanList.size();
        }
        return 0;
    }

}
