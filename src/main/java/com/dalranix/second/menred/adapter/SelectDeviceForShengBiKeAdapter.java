/*
 * Lists devices by name with a selected or unselected circle icon and reports the tapped device to
 * the listener. Each row's look comes only from its entry's isSelected flag, and the adapter never
 * changes that flag. A new selection shows only after the flag is changed and the row is bound
 * again. Swapping the list through setDataList does not redraw anything by itself.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.SelectShengBiKeDevice;
import com.dalranix.second.menred.holder.SelectDeviceForShengBiKeHolder;
import com.dalranix.second.menred.listener.SelectDeviceForShengBiKeListener;

import java.util.List;

/**
 * 选择声必课设备列表适配器
 */
public class SelectDeviceForShengBiKeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<SelectShengBiKeDevice> dataList;
    SelectDeviceForShengBiKeListener selectDeviceForShengBiKeListener;

    public SelectDeviceForShengBiKeAdapter(Context context, List<SelectShengBiKeDevice> dataList, SelectDeviceForShengBiKeListener selectDeviceForShengBiKeListener) {
        this.context = context;
        this.dataList = dataList;
        this.selectDeviceForShengBiKeListener = selectDeviceForShengBiKeListener;
    }

    /**
     * Returns the live list, not a copy, so changes to it change what later binds show.
     */
    public List<SelectShengBiKeDevice> getDataList() {
        return dataList;
    }

    /**
     * Only replaces the reference and does not notify RecyclerView, so the count and the rows
     * update after a notify call.
     */
    public void setDataList(List<SelectShengBiKeDevice> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root with attachToRoot false means the root layout parameters from the item
        // layout are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_device_for_sheng_bi_ke,null,false);

        return new SelectDeviceForShengBiKeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectShengBiKeDevice selectShengBiKeDevice = dataList.get(position);
        SelectDeviceForShengBiKeHolder deviceForTelHolder = (SelectDeviceForShengBiKeHolder) holder;
        // A null entry is skipped entirely: no text, no icon and no click listener are set on that
        // bind.
        if (selectShengBiKeDevice != null) {
            String deviceName = selectShengBiKeDevice.getDeviceName();
            if (deviceName != null) {
                deviceForTelHolder.device_Name.setText(deviceName);
            } else {
                // A null name gets a fixed fallback label, so a recycled row never shows another
                // device's name.
                deviceForTelHolder.device_Name.setText("不知道名字的设备");
            }
            // Both branches set an image, so a reused holder always matches the current flag.
            boolean selected = selectShengBiKeDevice.isSelected();
            if (selected) {
                deviceForTelHolder.device_select_box.setImageResource(R.mipmap.ic_circle_bule_select);
            }else{
                deviceForTelHolder.device_select_box.setImageResource(R.mipmap.ic_circle_white_unselect);
            }
            deviceForTelHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reports the entry object itself, so the listener can flip its flag
                    // and refresh the list.
                    selectDeviceForShengBiKeListener.onSelectShengBiKeDeviceClick(selectShengBiKeDevice);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }
}
