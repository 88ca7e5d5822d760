/*
 * RecyclerView adapter that lists linkage conditions as selectable rows. Each row shows a
 * description-name line, a floor-room line and a tick icon. Each entry wraps a condition in
 * LinkageConditionAdapterData together with its selection flag. Tapping the tick area flips that
 * flag on the shared list element and refreshes the whole list. getData returns the same list so
 * the caller can pick out the selected conditions.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

import java.util.List;

public class LinkageAddConditionsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the caller; selection changes are written straight into its elements. It may be
     * null, in which case getItemCount reports 0.
     */
    List<LinkageConditionAdapterData> listBeans;

    public List<LinkageConditionAdapterData> getData() {
        return listBeans;
    }


    public LinkageAddConditionsAdapter2(List<LinkageConditionAdapterData> listBeans, Context context) {
        this.listBeans = listBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_linkage_conditions, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        LinkageConditionAdapterData msgbodyBean = listBeans.get(position);
        String dp_desc = msgbodyBean.getIf_bean().getDp_desc();
        String name = msgbodyBean.getIf_bean().getName();
        String floorname = msgbodyBean.getIf_bean().getFloorname();
        String roomname = msgbodyBean.getIf_bean().getRoomname();
        // Both lines join two fields with a hyphen, so dp_desc "Temperature" and name "Sensor"
        // give "Temperature-Sensor". getIf_bean has to be non-null at this point, since it is
        // called before any check.
        myViewHolder.text_device_name.setText(dp_desc + "-" + name);
        myViewHolder.text_location_name.setText(floorname + "-" + roomname);

        if (msgbodyBean != null) {
            boolean select_stat = msgbodyBean.isSelect_stat();
            if (select_stat) {
                myViewHolder.image_selected.setImageResource(R.mipmap.ic_blue_selected);
            } else {
                myViewHolder.image_selected.setImageResource(R.mipmap.ic_conditions_unselected);
            }
        }

        myViewHolder.view_image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current flag from the element rather than a copy made at bind time, so
                // repeated taps alternate correctly.
                if (msgbodyBean.isSelect_stat()) {
                    msgbodyBean.setSelect_stat(false);
                    LinkageAddConditionsAdapter2.this.notifyDataSetChanged();
                } else {
                    msgbodyBean.setSelect_stat(true);
                    LinkageAddConditionsAdapter2.this.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (listBeans != null) {
            return listBeans.size();
        }
        return 0;
    }

    /**
     * Looks up the four views once per inflated row, so later binds reuse them without searching
     * the hierarchy again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView text_device_name, text_location_name;
        public ImageView image_selected;

        public View view_image_selected;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            view_image_selected = itemView.findViewById(R.id.view_image_selected);
            image_selected = itemView.findViewById(R.id.image_selected);
            this.text_device_name = itemView.findViewById(R.id.text_device_name);
            text_location_name = itemView.findViewById(R.id.text_location_name);
        }

    }


}
