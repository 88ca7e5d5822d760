/*
 * Lists distribution centers found by a search, one ListBean per row. Each row shows the serial
 * number and IP address, a selection icon from isSelected, and a state label chosen by the attr
 * field. A tap on a row hands its ListBean to the listener, which decides what selection means.
 * setList only swaps the list, so the caller must notify the adapter to redraw.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.SearchMrdqlgCenterSuccessfuljz;
import com.mitanex.wy.holderjz.MrdqlgCenterAdapterHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.MrdqlgCenterAdapterListenerjz;

import java.util.List;

public class MrdqlgCenterAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context = null;
    List<SearchMrdqlgCenterSuccessfuljz.SearchqlgBean.ListBean> list = null;
    MrdqlgCenterAdapterListenerjz listener;

    /**
     * Labels are read once from resources and used as prefixes or state texts in every row.
     */
    private String serialNumber;
    private String ipAddress;
    private String currentHost;
    private String configured;
    private String newDistributionCenter;
    public MrdqlgCenterAdapterjz(Context context, List<SearchMrdqlgCenterSuccessfuljz.SearchqlgBean.ListBean> list, MrdqlgCenterAdapterListenerjz listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        serialNumber = MyApplication.context.getString(R.string.serialNumber);
        ipAddress = MyApplication.context.getString(R.string.ipAddress);
        currentHost = MyApplication.context.getString(R.string.currentHost);
        configured = MyApplication.context.getString(R.string.configured);
        newDistributionCenter = MyApplication.context.getString(R.string.newDistributionCenter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mrdqlg_center_item, null, false);

        return new MrdqlgCenterAdapterHolderjz(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        //1,根据不同状态的不同数据
        SearchMrdqlgCenterSuccessfuljz.SearchqlgBean.ListBean listBean = list.get(position);
        MrdqlgCenterAdapterHolderjz holder = (MrdqlgCenterAdapterHolderjz) viewHolder;
        if (listBean != null) {

            String sn = listBean.getSn();
            String ip = listBean.getIp();
            String attr = listBean.getAttr();
            boolean selected = listBean.isSelected();
            // Serial and IP are set together, and only when sn is present. A null sn leaves both
            // as the recycled row had them.
            if (sn != null) {
                holder.sn.setText(serialNumber + ":" + sn);
                holder.ipaddr.setText(ipAddress + ":" + ip);
            }

            if (selected) {
                holder.speakAddress.setImageResource(R.mipmap.ic_circle_bule_select);
            } else {

                holder.speakAddress.setImageResource(R.mipmap.ic_blue_unselected);
            }


            // attr "this" and "cfged" hide the selection indicator but keep its space (INVISIBLE),
            // while "new" shows it. Any other attr leaves the visibilities from the previous
            // binding.
            if (attr != null) {
                if (attr.equals("this")) {
                    holder.configState.setVisibility(View.VISIBLE);
                    holder.speakAddressParent.setVisibility(View.INVISIBLE);
                    holder.configState.setText(currentHost);
                } else if (attr.equals("cfged")) {
                    holder.configState.setVisibility(View.VISIBLE);
                    holder.speakAddressParent.setVisibility(View.INVISIBLE);
                    holder.configState.setText(configured);
                } else if (attr.equals("new")) {
                    holder.configState.setVisibility(View.VISIBLE);
                    holder.speakAddressParent.setVisibility(View.VISIBLE);
                    holder.configState.setText(newDistributionCenter);
                }

            }


            // Set only for non-null beans, so a null entry keeps whatever listener is left on its
            // recycled view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMrdqlgCenterItemClick(listBean);

                }
            });


        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        if (list != null) {
            return list.size();

        } else {
            return 0;
        }
    }

    public List<SearchMrdqlgCenterSuccessfuljz.SearchqlgBean.ListBean> getList() {
        return list;
    }

    public void setList(List<SearchMrdqlgCenterSuccessfuljz.SearchqlgBean.ListBean> list) {
        this.list = list;
    }


}
