/*
 * Feeds a ListView of scene devices. Each row shows the room and device name, the device's
 * parameter text, a mark when that text is not empty, and a select circle whose state and
 * visibility come from the item. A tap goes to SceneAddDeviceListenerjz either as a selection or
 * as a plain item click, tagged with the row position and the floor_index given at construction.
 */
package com.mitanex.wy.adapterjz;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.AdapterDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.listener.SceneAddDeviceListenerjz;

import java.util.List;

public class DeviceAdapterjz extends BaseAdapter {
    List<AdapterDeviceDatajz> dataList;
    SceneAddDeviceListenerjz sceneAddDeviceListener;
    /**
     * Passed back with every click so the listener knows which floor's list was tapped.
     */
    int floor_index;

    public DeviceAdapterjz(List<AdapterDeviceDatajz> dataList, SceneAddDeviceListenerjz sceneAddDeviceListener, int floor_index) {
        this.dataList = dataList;
        this.sceneAddDeviceListener = sceneAddDeviceListener;
        this.floor_index = floor_index;
    }

    /**
     * Returns the live list, so the caller can change items and then refresh.
     */
    public List<AdapterDeviceDatajz> getDataList() {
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
        // Ids are positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AdapterDeviceDatajz adapterDeviceData = dataList.get(position);
        final ProjectListResponse.Device device = adapterDeviceData.getData();

        final SpannableString text_parmeter = adapterDeviceData.getText_parmeter();//获取设备参数文本
        final boolean is_select = adapterDeviceData.isIs_select();
        final int select_box_visible_state = adapterDeviceData.getSelect_box_visible_state();


        // A new row is inflated on every call and convertView is not reused, so no view state
        // carries over from an earlier row.
        View view = View.inflate(parent.getContext(), R.layout.item_device_details_device, null);
        ImageView dyi_cao_zuo = (ImageView) view.findViewById(R.id.device_yi_cao_zuo);
        TextView device_Name = (TextView) view.findViewById(R.id.device_Name);
        TextView dp_text = (TextView) view.findViewById(R.id.dp_text);

        device_Name.setText(device.getRoomname() + "-" + device.getName());
        dp_text.setText(text_parmeter);


        if (null != text_parmeter && text_parmeter.length() > 0) {// 这里存在dp,  那么证明进行过操作 ， 那么显示 dyi_cao_zuo
            dyi_cao_zuo.setVisibility(View.VISIBLE);
        } else {
            dyi_cao_zuo.setVisibility(View.INVISIBLE);//如果DP为空,则代表 没有 执行过操作， 那么 dyi_cao_zuo 隐藏
        }
        View device_select_box_parent = view.findViewById(R.id.device_select_box_parent);
        ImageView device_select_box = (ImageView) view.findViewById(R.id.device_select_box);

        if (is_select) {
            device_select_box.setImageResource(R.mipmap.ic_circle_bule_select);//是否被选中
        } else {
            device_select_box.setImageResource(R.mipmap.ic_circle_white_unselect);//未被选中
        }

        // Only the three View visibility constants are applied; any other value leaves the box as
        // the layout sets it.
        if (select_box_visible_state == View.VISIBLE) {
            device_select_box_parent.setVisibility(View.VISIBLE);
        } else if (select_box_visible_state == View.INVISIBLE) {
            device_select_box_parent.setVisibility(View.INVISIBLE);
        } else if (select_box_visible_state == View.GONE) {
            device_select_box_parent.setVisibility(View.GONE);
        }
        // The branch uses the visibility read when the row was built, so the list must be redrawn
        // after that state changes for taps to follow it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_box_visible_state == View.VISIBLE) {// 选取设备通知外界
                    sceneAddDeviceListener.onDeviceSelected(floor_index, position);
                } else {
                    sceneAddDeviceListener.onChildLisViewItemClick(floor_index, position);
                }
            }
        });
        return view;

    }
}
