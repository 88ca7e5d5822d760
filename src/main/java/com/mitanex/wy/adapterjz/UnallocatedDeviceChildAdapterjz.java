/*
 * Shows devices as rows with a selection icon and lets each tap toggle that device's selected
 * flag. The flag lives on the Device objects themselves, so the list passed in carries the
 * selection back to its owner. Each toggle redraws the whole list.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

import java.util.List;

public class UnallocatedDeviceChildAdapterjz extends BaseAdapter {

    List<ProjectListResponse.Device> deviceList = null;
    Context mContext = null;

    public UnallocatedDeviceChildAdapterjz(List<ProjectListResponse.Device> deviceList, Context mContext) {
        this.deviceList = deviceList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, without reusing convertView.
        View childView = View.inflate(mContext, R.layout.item_child_unallocate_device, null);
        final ProjectListResponse.Device device = deviceList.get(position);
        TextView name = (TextView) childView.findViewById(R.id.floor_name);
        name.setText(device.getName());
        ImageView imageFloor = (ImageView) childView.findViewById(R.id.image_floor);
        // The else-if is the exact complement, so one of the two icons is always set.
        if (device.isIsselect()) {
            imageFloor.setImageResource(R.mipmap.ic_blue_selected);
        } else if (!device.isIsselect()) {
            imageFloor.setImageResource(R.mipmap.ic_blue_unselected);
        }

        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap flips the flag on the shared Device, for example from selected to
                // unselected, and notifyDataSetChanged then rebuilds the rows so the icon follows.
                if (device.isIsselect()) {
                    device.setIsselect(false);
                } else if (!device.isIsselect()) {
                    device.setIsselect(true);
                }
                notifyDataSetChanged();
            }
        });
        return childView;
    }
}
