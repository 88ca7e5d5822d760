/*
 * Fills a list of the devices under one function with a name and a tick image, and keeps the
 * parent's checkbox in step with the children's selection. Each tap flips that device's selected
 * flag, then updates the parent entity and its checkbox image: deselecting a child clears a
 * selected parent, and selecting the last unselected child selects the parent. Every tap ends by
 * posting a FullOrNoneSelect event on the default EventBus.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.FullOrNoneSelect;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnallocatedDeviceChildAdapter extends BaseAdapter {
    List<ProjectListResponse.Device> deviceList;
    Context mContext;
    /**
     * Image of the parent's checkbox, changed here directly whenever a child tap changes the
     * parent's state.
     */
    ImageView parentCheckBox;
    ProjectListResponse.Function parentEntity = null;

    public UnallocatedDeviceChildAdapter(List<ProjectListResponse.Device> deviceList, Context context,ProjectListResponse.Function parentEntity, ImageView parentButton) {
        super();
        this.deviceList = deviceList;
        mContext = context;
        parentCheckBox = parentButton;
        this.parentEntity = parentEntity;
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so its image and
        // click listener belong to this position's device.
        convertView = View.inflate(mContext, R.layout.item_child_unallocate_device, null);
        ProjectListResponse.Device device = deviceList.get(position);
        TextView floor_name = (TextView) convertView.findViewById(R.id.floor_name);
        floor_name.setText(device.getName());
        ImageView image_floor = (ImageView) convertView.findViewById(R.id.image_floor);
        if(device.isIsselect()){
            image_floor.setImageResource(R.mipmap.ic_blue_selected);
        }else if(!device.isIsselect()){
            image_floor.setImageResource(R.mipmap.ic_blue_unselected);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                device.setIsselect(!device.isIsselect());
                // Example: of three devices two are selected; tapping the third selects it, finds
                // all selected and checks the parent; tapping any one again clears it and, as the
                // parent is selected, unchecks the parent.
                if(!device.isIsselect()&&parentEntity.isIsselect()){
                    parentEntity.setIsselect(false);
                    parentCheckBox.setImageResource(R.mipmap.rectangle_unselected);
                }else if(device.isIsselect()&&isChildAllSelected(deviceList)){
                    parentEntity.setIsselect(true);
                    parentCheckBox.setImageResource(R.mipmap.ic_blue_rectangle_select);
                }
                if(device.isIsselect()){
                    image_floor.setImageResource(R.mipmap.ic_blue_selected);
                }else{
                    image_floor.setImageResource(R.mipmap.ic_blue_unselected);
                }
                // Posted after every tap, whether or not the parent changed.
                EventBus.getDefault().post(new FullOrNoneSelect());
            }
        });
        return convertView;
    }

    private boolean isChildAllSelected(List<ProjectListResponse.Device> childList) {
        // Returns true for an empty list and stops at the first unselected device.
        for (int i = 0, j = childList.size(); i < j; i++) {
            if (!childList.get(i).isIsselect()) {
                return false;
            }
        }
        return true;
    }
}
