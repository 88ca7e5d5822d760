/*
 * Lists devices found by a search, showing each one's serial number and IP address. The configured
 * flag decides whether a row shows a configured marker or a right arrow. Each row has two tap
 * targets, and both pass the whole SearchShengBiKeSuccessful object. speakAddressParent sends it
 * to onPlayVoiceImageClick. The row's itemView sends it to onShengBiKeItemClick.
 */
package com.dalranix.second.menred.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.SearchShengBiKeSuccessful;
import com.dalranix.second.menred.holder.ShengBiKeAdapterHolder;
import com.dalranix.second.menred.listener.ShengBiKeAdapterListener;

import java.util.List;

public class ShengBiKeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context = null;
    List<SearchShengBiKeSuccessful> list = null;

    public ShengBiKeAdapter(Context context, List<SearchShengBiKeSuccessful> list, ShengBiKeAdapterListener shengBiKeAdapterListener) {
        this.context = context;
        this.list = list;
        this.shengBiKeAdapterListener = shengBiKeAdapterListener;
    }

    ShengBiKeAdapterListener shengBiKeAdapterListener;

    /**
     * Label prefixes read at construction from MyApplication.context. A row shows, for example,
     * the serialNumber string, a colon, then the sn value.
     */
    String serialNumber = MyApplication.context.getString(R.string.serialNumber);
    String ipAddress = MyApplication.context.getString(R.string.ipAddress);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sheng_bi_ke_item, null, false);
        ShengBiKeAdapterHolder shengBiKeAdapterHolder = new ShengBiKeAdapterHolder(view);

        return shengBiKeAdapterHolder;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchShengBiKeSuccessful searchShengBiKeSuccessful = list.get(position);
        ShengBiKeAdapterHolder shengBiKeAdapterHolder = (ShengBiKeAdapterHolder) holder;
        // For a null result, the row's text, visibility and click listeners are not set on this
        // bind.
        if (searchShengBiKeSuccessful != null) {
            SearchShengBiKeSuccessful.DevSearchResBean dev_search_res = searchShengBiKeSuccessful.getDev_search_res();
            if (dev_search_res != null) {
                String sn = dev_search_res.getSn();
                String ipaddr = dev_search_res.getIpaddr();
                int configured = dev_search_res.getConfigured();
                // Both lines are set only when sn is present. With a null sn, both lines keep
                // their earlier text. A null ipaddr is shown as the word null after the colon
                // through string concatenation.
                if (sn != null) {
                    shengBiKeAdapterHolder.sn.setText( serialNumber + ":" + sn);
                    shengBiKeAdapterHolder.ipaddr.setText( ipAddress + ":" + ipaddr);
                }

                // Only the value 1 counts as configured. A 0 or any other value shows the arrow
                // and hides the configured marker.
                if (configured == 1) {
                    // 已经配置过
                    shengBiKeAdapterHolder.right_arrow.setVisibility(View.GONE);
                    shengBiKeAdapterHolder.configState.setVisibility(View.VISIBLE);
                } else {
                    // 未配置
                    shengBiKeAdapterHolder.right_arrow.setVisibility(View.VISIBLE);
                    shengBiKeAdapterHolder.configState.setVisibility(View.GONE);
                }

            }
            // This listener is set even when dev_search_res is null, as long as the outer result
            // exists.
            shengBiKeAdapterHolder.speakAddressParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shengBiKeAdapterListener.onPlayVoiceImageClick(searchShengBiKeSuccessful);
                }
            });

            shengBiKeAdapterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shengBiKeAdapterListener.onShengBiKeItemClick(searchShengBiKeSuccessful);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }


}
