/*
 * Lists devices found by a search, one row per result, showing each one's serial number and IP
 * address and whether it is already configured. The two label prefixes are read once from string
 * resources in the constructor and joined with each value at bind time. Taps go to
 * ShengBiKeAdapterListenerjz: the voice area and the whole row fire separate callbacks, each
 * carrying the row's result object.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.SearchShengBiKeSuccessfuljz;
import com.mitanex.wy.holderjz.ShengBiKeAdapterHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.ShengBiKeAdapterListenerjz;

import java.util.List;

public class ShengBiKeAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context = null;
    List<SearchShengBiKeSuccessfuljz> list = null;
    ShengBiKeAdapterListenerjz shengBiKeAdapterListener = null;
    String serialNumber = null;
    String ipAddress = null;
    public ShengBiKeAdapterjz(Context context, List<SearchShengBiKeSuccessfuljz> list, ShengBiKeAdapterListenerjz shengBiKeAdapterListener) {
        this.context = context;
        this.list = list;
        this.shengBiKeAdapterListener = shengBiKeAdapterListener;
        // The prefixes come from the application context, not the passed context, and each row
        // renders as prefix, colon, value.
        serialNumber = MyApplication.context.getString(R.string.serialNumber);
        ipAddress = MyApplication.context.getString(R.string.ipAddress);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the XML root's layout_ attributes are not applied, and RecyclerView
        // gives the item default layout params from its layout manager.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sheng_bi_ke_item, null, false);
        return new ShengBiKeAdapterHolderjz(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SearchShengBiKeSuccessfuljz searchShengBiKeSuccessful = list.get(position);
        ShengBiKeAdapterHolderjz shengBiKeAdapterHolder = (ShengBiKeAdapterHolderjz) holder;
        // A null item or a null dev_search_res skips the matching updates, so a recycled holder
        // keeps what it last showed in those views.
        if(searchShengBiKeSuccessful != null) {
            SearchShengBiKeSuccessfuljz.DevSearchResBean dev_search_res = searchShengBiKeSuccessful.getDev_search_res();
            if (dev_search_res != null) {
                String sn = dev_search_res.getSn();
                String ipaddr  = dev_search_res.getIpaddr();
                int configured = dev_search_res.getConfigured();
                if(sn != null) {
                    shengBiKeAdapterHolder.sn.setText(serialNumber + ":" + sn);
                    shengBiKeAdapterHolder.ipaddr.setText(ipAddress + ":" + ipaddr);
                }

                //configured  0:未配网  1：已配网
                if(configured == 1) {
                    shengBiKeAdapterHolder.right_arrow.setVisibility(View.GONE);
                    shengBiKeAdapterHolder.configState.setVisibility(View.VISIBLE);
                } else {
                    shengBiKeAdapterHolder.right_arrow.setVisibility(View.VISIBLE);
                    shengBiKeAdapterHolder.configState.setVisibility(View.GONE);
                }
            }
            // Listeners are set on every bind so they capture this row's result; the final local
            // lets the anonymous classes reach it.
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
        // A null list is treated as empty instead of failing.
        if(list != null) {
            return list.size();
        } else {
            return 0;
        }
    }
}
