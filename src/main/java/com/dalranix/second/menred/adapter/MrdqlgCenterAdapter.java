/*
 * Lists distribution centers returned by a search. Each row shows the serial number and IP, a
 * selection mark, and a status label derived from the item's attr field. Rows whose attr is "this"
 * or "cfged" hide the selection area, while "new" rows show it. Taps pass the bean to the
 * listener. The adapter only draws each bean's isSelected flag, so the caller changes the flags
 * and refreshes the list to move the mark.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.SearchMrdqlgCenterSuccessful;
import com.dalranix.second.menred.holder.MrdqlgCenterAdapterHolder;
import com.dalranix.second.menred.listener.MrdqlgCenterAdapterListener;

import java.util.List;

public class MrdqlgCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context = null;
    List<SearchMrdqlgCenterSuccessful.SearchqlgBean.ListBean> list = null;
    MrdqlgCenterAdapterListener listener;

    /**
     * Localized labels read once at construction and prefixed to, or shown instead of, the bean
     * values.
     */
    private String serialNumber;
    private String ipAddress;
    private String currentHost;
    private String configured;
    private String newDistributionCenter;

    public MrdqlgCenterAdapter( Context context, List<SearchMrdqlgCenterSuccessful.SearchqlgBean.ListBean> list, MrdqlgCenterAdapterListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;

        this.serialNumber = MyApplication.context.getString(R.string.serialNumber);
        this.ipAddress = MyApplication.context.getString(R.string.ipAddress);
        this.currentHost = MyApplication.context.getString(R.string.currentHost);
        this.configured = MyApplication.context.getString(R.string.configured);
        this.newDistributionCenter = MyApplication.context.getString(R.string.newDistributionCenter);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root layout parameters of the item layout
        // are not resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mrdqlg_center_item,null,false);
        return new MrdqlgCenterAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchMrdqlgCenterSuccessful.SearchqlgBean.ListBean listBean = list.get(position);
        // The cast holds because onCreateViewHolder only creates MrdqlgCenterAdapterHolder.
        MrdqlgCenterAdapterHolder centerHolder = (MrdqlgCenterAdapterHolder) holder;
        if (listBean != null){
            String sn = listBean.getSn();
            String ip = listBean.getIp();
            String attr = listBean.getAttr();
            boolean selected = listBean.isSelected();
            // The IP line is written only when sn is present. A null ip is concatenated as the
            // text "null".
            if (sn != null){
                centerHolder.sn.setText(serialNumber+":"+sn);
                centerHolder.ipaddr.setText(ipAddress+":"+ip);
            }
            // Both states set an image, so a recycled row never keeps the previous item's mark.
            if (selected){
                centerHolder.speakAddress.setImageResource(R.mipmap.ic_circle_bule_select);
            }else {
                centerHolder.speakAddress.setImageResource(R.mipmap.ic_blue_unselected);
            }
            // Only the three known attr values change the status label and the selection area. For
            // a null or other value, both views keep whatever state the holder already had.
            if (attr != null){
                if (attr.equals("this")){
                    centerHolder.configState.setVisibility(View.VISIBLE);
                    centerHolder.speakAddressParent.setVisibility(View.INVISIBLE);
                    centerHolder.configState.setText(currentHost);

                }else if (attr.equals("cfged")){
                    centerHolder.configState.setVisibility(View.VISIBLE);
                    centerHolder.speakAddressParent.setVisibility(View.INVISIBLE);
                    centerHolder.configState.setText(configured);

                }else if (attr.equals("new")){
                    centerHolder.configState.setVisibility(View.VISIBLE);
                    centerHolder.speakAddressParent.setVisibility(View.VISIBLE);
                    centerHolder.configState.setText(newDistributionCenter);

                }
            }

            // The click listener is set only for non-null beans and hands the same bean back to
            // the listener.
            centerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMrdqlgCenterItemClick(listBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (list != null){
            return list.size();
        }
        return 0;
    }

    public List<SearchMrdqlgCenterSuccessful.SearchqlgBean.ListBean> getList() {
        return list;
    }

    /**
     * This only replaces the reference; the caller must notify the adapter for the rows to redraw.
     */
    public void setList(List<SearchMrdqlgCenterSuccessful.SearchqlgBean.ListBean> list) {
        this.list = list;
    }
}
