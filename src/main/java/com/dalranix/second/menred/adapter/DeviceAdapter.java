/*
 * Fills a BaseAdapter list of devices for scene editing. Each row shows "room-name", a parameter
 * text, an "operated" marker when that text is not empty, and a selection circle. Every row's
 * state comes from its AdapterDeviceData item, so callers change the items and then refresh. A tap
 * goes to the SceneAddDeviceListener with floor_index and the row position. It counts as a
 * selection when the item's selection box state is visible, and as a plain item click otherwise.
 */
package com.dalranix.second.menred.adapter;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.AdapterDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.SceneAddDeviceListener;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    List<AdapterDeviceData> dataList;
    SceneAddDeviceListener sceneAddDeviceListener;
    /**
     * Index of the floor this list belongs to, passed back unchanged with every tap so the
     * listener knows which list the position refers to.
     */
    int floor_index;

    public DeviceAdapter(List<AdapterDeviceData> dataList, SceneAddDeviceListener sceneAddDeviceListener, int floor_index) {
        this.dataList = dataList;
        this.sceneAddDeviceListener = sceneAddDeviceListener;
        this.floor_index = floor_index;
    }

    public List<AdapterDeviceData> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterDeviceData data = dataList.get(position);
        /**
         * 以下东西放到了设备体中
         */
        ProjectListResponse.Device device = data.getData();
        SpannableString text_parmeter = data.getText_parmeter();
        boolean is_select = data.isIs_select();
        int select_box_visible_state = data.getSelect_box_visible_state();

        // A fresh row layout is inflated on each call, so nothing from an earlier row carries
        // over.
        convertView = View.inflate(parent.getContext(), R.layout.item_device_details_device, null);
        final ImageView device_yi_cao_zuo = (ImageView) convertView.findViewById(R.id.device_yi_cao_zuo);
        final TextView device_Name = (TextView) convertView.findViewById(R.id.device_Name);
        final TextView device_state = (TextView) convertView.findViewById(R.id.dp_text);
        // For example, room "Kitchen" and device "Lamp" show as "Kitchen-Lamp".
        device_Name.setText(device.getRoomname() + "-" + device.getName());
        device_state.setText(text_parmeter);

        /**
         * 设置 已操作 文字显示状态
         */
        if (text_parmeter != null && text_parmeter.length() > 0) {
            device_yi_cao_zuo.setVisibility(View.VISIBLE);
        } else {
            device_yi_cao_zuo.setVisibility(View.INVISIBLE);
        }

        /**
         * 此处只显示图片的选中状态的效果。配合选中的状态的判断进行响应的显示
         */
        final View device_select_box_parent = convertView.findViewById(R.id.device_select_box_parent);
        final ImageView device_select_box = (ImageView) convertView.findViewById(R.id.device_select_box);
        /**
         * 根据设备体中选中状态的数据进行修改图片
         */
        if (is_select) {
            device_select_box.setImageResource(R.mipmap.ic_circle_bule_select);
        } else {
            device_select_box.setImageResource(R.mipmap.ic_circle_white_unselect);
        }
        // The stored state is compared with the View visibility constants, and 0 is View.VISIBLE.
        // A value that is none of VISIBLE, INVISIBLE or GONE leaves the parent as inflated.
        if (select_box_visible_state == 0) {
            device_select_box_parent.setVisibility(View.VISIBLE);
        } else if (select_box_visible_state == View.INVISIBLE) {
            device_select_box_parent.setVisibility(View.INVISIBLE);
        } else if (select_box_visible_state == View.GONE) {
            device_select_box_parent.setVisibility(View.GONE);
        }

        /**
         * 点击事件。要根据 select_box_visible_state 的状态对其进行读取和判断。
         */
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same test as above: only a visible selection box makes the tap a
                // selection, and INVISIBLE, GONE or any other value is reported as an item click.
                if (select_box_visible_state == 0) {
                    sceneAddDeviceListener.onDeviceSelected(floor_index, position);
                } else {
                    sceneAddDeviceListener.onChildLisViewItemClick(floor_index, position);
                }

            }
        });
        return convertView;
    }
}
