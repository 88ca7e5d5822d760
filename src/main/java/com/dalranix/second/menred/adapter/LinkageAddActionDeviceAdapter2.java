/*
 * Shows devices in a ListView so the user can pick linkage actions, marking each row as selected
 * when its device id is in selectDeviceIDList. Rows are reused through convertView, with a
 * ViewHolder stored in the view's tag to avoid repeated lookups. A click passes the row's device
 * id to SelectClickListener. The adapter never changes the selection list itself, so the caller
 * updates it and refreshes the list for the marks to change.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;

import java.util.List;

public class LinkageAddActionDeviceAdapter2 extends BaseAdapter {

    private List<LinkageActionDeviceResponse.MsgbodyBean> datas;
    /**
     * Checked with contains on a boxed int, so ids are compared by value; it must be non-null.
     */
    private List<Integer> selectDeviceIDList;
    SelectClickListener selectClickListener;

    public LinkageAddActionDeviceAdapter2(List<LinkageActionDeviceResponse.MsgbodyBean> datas,List<Integer> list,SelectClickListener selectClickListener) {
        this.datas = datas;
        this.selectDeviceIDList = list;
        this.selectClickListener = selectClickListener;
    }

    public List<LinkageActionDeviceResponse.MsgbodyBean> getDatas() {
        return datas;
    }

    public void setDatas(List<LinkageActionDeviceResponse.MsgbodyBean> datas) {
        this.datas = datas;
    }

    public List<Integer> getSelectDeviceIDList() {
        return selectDeviceIDList;
    }

    public void setSelectDeviceIDList(List<Integer> selectDeviceIDList) {
        this.selectDeviceIDList = selectDeviceIDList;
    }

    @Override
    public int getCount() {
        // datas must be non-null; there is no null guard here or in getView.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Only a fresh view gets a ViewHolder; reused views fetch it from the tag set just
            // below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_linkage_action, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.text_device_name = (TextView) convertView.findViewById(R.id.text_device_name);
            viewHolder.text_location_name = (TextView) convertView.findViewById(R.id.text_location_name);
            viewHolder.image_selected = (ImageView) convertView.findViewById(R.id.image_selected);
            viewHolder.image_head = (ImageView) convertView.findViewById(R.id.image_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility and background are set on every bind because the view may have been reused
        // from a row that changed them.
        viewHolder.text_location_name.setVisibility(View.VISIBLE);
        viewHolder.image_head.setBackgroundResource(R.drawable.shape10);
        LinkageActionDeviceResponse.MsgbodyBean msgbodyBean = datas.get(position);
        // A null entry skips this block, so its row keeps the text, mark and click handler of
        // whatever row the view last showed.
        if (msgbodyBean != null) {
            String floorName = msgbodyBean.getFloorname();
            String roomName = msgbodyBean.getRoomname();
            final String name = msgbodyBean.getName();
            viewHolder.text_device_name.setText(name);
            // String concatenation turns a null name into the text "null", e.g. a null floor with
            // room "Hall" shows "nullHall".
            viewHolder.text_location_name.setText(floorName + roomName);
            final int deviceID = msgbodyBean.getDeviceid();
            if (selectDeviceIDList.contains(deviceID)) {
                viewHolder.image_selected.setImageResource(R.mipmap.ic_blue_selected);
            }else{
                viewHolder.image_selected.setImageResource(R.mipmap.ic_conditions_unselected);
            }
            // The click listener is set again on each bind so a reused view reports the id of the
            // device it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectClickListener.onClick(deviceID);
                }
            });
        }

        return convertView;
    }


    public class ViewHolder {
        public TextView text_device_name;
        public TextView text_location_name;
        public ImageView image_selected;
        public ImageView image_head;
    }

    public interface SelectClickListener{
        void onClick(int deviceId);
    }
}
