/*
 * Lists the devices of a project using the same row layout and holder as the search-result
 * adapter. Each row shows a title built from room and device name and a second line with the
 * serial number. Every row is drawn with the arrow shown and the status badge hidden. Taps on the
 * voice area and on the whole row go to ShengBiKeListAdapterListenerjz with the row's Device.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.holderjz.ShengBiKeAdapterHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.ShengBiKeListAdapterListenerjz;

import java.util.List;

public class ShengBiKeListAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context = null;
    List<ProjectListResponse.Device> list = null;
    ShengBiKeListAdapterListenerjz shengBiKeListAdapterListener = null;
    String serialNumber = null;
    public ShengBiKeListAdapterjz(Context context, List<ProjectListResponse.Device> list, ShengBiKeListAdapterListenerjz shengBiKeListAdapterListener) {
        this.context = context;
        this.list = list;
        this.shengBiKeListAdapterListener = shengBiKeListAdapterListener;
        // Only the serial-number prefix is needed here, and it is read once from the application
        // context.
        serialNumber = MyApplication.context.getString(R.string.serialNumber);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sheng_bi_ke_item, null, false);
        return new ShengBiKeAdapterHolderjz(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProjectListResponse.Device device = list.get(position);
        ShengBiKeAdapterHolderjz shengBiKeAdapterHolder = (ShengBiKeAdapterHolderjz) holder;
        if(device != null) {
            String roomname = device.getRoomname();
            String name = device.getName();
            String sn = device.getSn();
            // The holder's sn view holds the title: room "Hall" and name "Lamp" give "Hall-Lamp",
            // a null room gives "Lamp", and a null name leaves the text as it was.
            if(roomname != null && name != null) {
                shengBiKeAdapterHolder.sn.setText(roomname + "-" + name);
            } else if(name != null) {
                shengBiKeAdapterHolder.sn.setText(name);
            }

            if(sn != null) {
                // The ipaddr view is reused for the serial line, e.g. prefix:SN123, and it is left
                // untouched when sn is null.
                shengBiKeAdapterHolder.ipaddr.setText(serialNumber + ":" + sn);
            }

            // Both visibilities are set on every bind because a recycled holder may carry other
            // values from its last row.
            shengBiKeAdapterHolder.right_arrow.setVisibility(View.VISIBLE);
            shengBiKeAdapterHolder.configState.setVisibility(View.GONE);
            shengBiKeAdapterHolder.speakAddressParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shengBiKeListAdapterListener.onPlayVoiceClick(device);
                }
            });
            shengBiKeAdapterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shengBiKeListAdapterListener.onShengBiKeItemClick(device);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(list != null) {
            return list.size();
        } else {
            return 0;
        }
    }
}
