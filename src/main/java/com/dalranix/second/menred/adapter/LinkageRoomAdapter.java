/*
 * Binds a list of rooms to rows of a list or grid view, showing each room's name with its floor
 * name beneath it and a selected or unselected mark. A room counts as selected when its innerid is
 * in the caller's selectDeviceIDList. Tapping a row only hands that innerid to the
 * SelectClickListener. The adapter never edits the selection list itself, so the listener's owner
 * must update that list and call notifyDataSetChanged before the mark changes.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.LinkageActionRoomResponse;

import java.util.List;

public class LinkageRoomAdapter extends BaseAdapter {

    //所有数据
    private List<LinkageActionRoomResponse.MsgbodyBean> datas;
    //选择的deviceId
    private List<String> selectDeviceIDList;

    public LinkageRoomAdapter(List<LinkageActionRoomResponse.MsgbodyBean> datas, List<String> selectDeviceIDList, LinkageRoomAdapter.SelectClickListener selectClickListener) {
        this.datas = datas;
        this.selectDeviceIDList = selectDeviceIDList;
        this.selectClickListener = selectClickListener;
    }

    SelectClickListener selectClickListener;

    public List<LinkageActionRoomResponse.MsgbodyBean> getDatas() {
        return datas;
    }

    /**
     * Like the other setter, this replaces the reference without notifying, so call
     * notifyDataSetChanged afterwards for the list to redraw.
     */
    public void setDatas(List<LinkageActionRoomResponse.MsgbodyBean> datas) {
        this.datas = datas;
    }

    public List<String> getSelectDeviceIDList() {
        return selectDeviceIDList;
    }

    public void setSelectDeviceIDList(List<String> selectDeviceIDList) {
        this.selectDeviceIDList = selectDeviceIDList;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not follow an item when the data list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_add_linkage_action, parent, false);

            holder = new ViewHolder();
            holder.text_device_name = convertView.findViewById(R.id.text_device_name);
            holder.text_location_name = convertView.findViewById(R.id.text_location_name);
            holder.image_selected = convertView.findViewById(R.id.image_selected);
            holder.image_head = convertView.findViewById(R.id.image_head);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These are reset on every bind, so a reused row always shows the location line and the
        // circle background.
        holder.text_location_name.setVisibility(View.VISIBLE);
        holder.image_head.setBackgroundResource(R.drawable.shape_circle_e6c772);

        // For a null entry nothing below runs, so a reused row keeps whatever it last displayed.
        LinkageActionRoomResponse.MsgbodyBean msgbodyBean = datas.get(position);
        if (msgbodyBean != null) {
            String floorName = msgbodyBean.getFloorname();
            String roomName = msgbodyBean.getRoomname();
            holder.text_device_name.setText(roomName);
            holder.text_location_name.setText(floorName);

            String innerid = "";
            innerid = msgbodyBean.getInnerid();
            //判断是否被选中
            if (selectDeviceIDList.contains(innerid)){
                holder.image_selected.setImageResource(R.mipmap.ic_blue_selected);
            }else{
                holder.image_selected.setImageResource(R.mipmap.ic_conditions_unselected);
            }
            // The listener reports the id captured at bind time; for example, a row bound to
            // innerid "r1" calls onClick("r1") whatever later happens to the list.
            final String finalInnerid = innerid;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //GO选择 房间或者场景ID集合
                    selectClickListener.onClick(finalInnerid);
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

    public interface SelectClickListener {
        void onClick(String id);
    }
}
