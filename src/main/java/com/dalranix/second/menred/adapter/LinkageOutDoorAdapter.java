/*
 * Lists the data points of one room response as tickable rows, taking the rows from the room's
 * dplist when the adapter is built. The selection is kept outside the adapter in
 * selectDeviceIDList, which holds row positions as strings. getView ticks a row when its position
 * string is in that list. A tap only reports the string to SelectClickListener, so the caller must
 * update the list and call notifyDataSetChanged for the tick to change.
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
import com.dalranix.second.menred.entity.response.LinkageActionRoomResponse;

import java.util.List;

public class LinkageOutDoorAdapter extends BaseAdapter {


    /**
     * Replacing it with setMsgbodyBean does not reload datas; the rows change only through
     * setDatas or a new adapter.
     */
    private LinkageActionRoomResponse.MsgbodyBean msgbodyBean;
    private List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> datas;
    /**
     * Checked with contains, so entries must equal String.valueOf(position), such as "3" for the
     * fourth row.
     */
    private List<String> selectDeviceIDList;

    public LinkageActionRoomResponse.MsgbodyBean getMsgbodyBean() {
        return msgbodyBean;
    }

    public void setMsgbodyBean(LinkageActionRoomResponse.MsgbodyBean msgbodyBean) {
        this.msgbodyBean = msgbodyBean;
    }

    public List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> getDatas() {
        return datas;
    }

    public void setDatas(List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> datas) {
        this.datas = datas;
    }

    public List<String> getSelectDeviceIDList() {
        return selectDeviceIDList;
    }

    public void setSelectDeviceIDList(List<String> selectDeviceIDList) {
        this.selectDeviceIDList = selectDeviceIDList;
    }

    public LinkageOutDoorAdapter(LinkageActionRoomResponse.MsgbodyBean msgbodyBean, List<String> selectDeviceIDList, SelectClickListener selectClickListener) {
        this.msgbodyBean = msgbodyBean;

        this.selectDeviceIDList = selectDeviceIDList;
        this.selectClickListener = selectClickListener;

        this.datas = msgbodyBean.getDplist();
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
        return position;
    }

    /**
     * Stored in the row's tag, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        public TextView text_device_name;
        public TextView text_location_name;
        public ImageView image_selected;
        public ImageView image_head;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_linkage_action, parent, false);
            holder = new ViewHolder();
            holder.text_device_name = convertView.findViewById(R.id.text_device_name);
            holder.text_location_name = convertView.findViewById(R.id.text_location_name);
            holder.image_selected = convertView.findViewById(R.id.image_selected);
            holder.image_head = convertView.findViewById(R.id.image_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE hides the location line but keeps its space in the layout.
        holder.text_location_name.setVisibility(View.INVISIBLE);
        holder.image_head.setBackgroundResource(R.drawable.shape_circle_79b7ff);
        LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = datas.get(position);
        String desc = dplistBean.getDesc();
        holder.text_device_name.setText(desc);
        // The row id is its position, so position 2 becomes "2". Ids shift if datas is reordered
        // or items are removed.
        String innerid = String.valueOf(position);


        if (selectDeviceIDList.contains(innerid)) {
            holder.image_selected.setImageResource(R.mipmap.ic_blue_selected);
        } else {
            holder.image_selected.setImageResource(R.mipmap.ic_conditions_unselected);
        }
        // Set again on every bind, so a recycled row reports the position it now shows, not the
        // one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClickListener.onClick(innerid);
            }
        });
        return convertView;
    }

    public interface SelectClickListener {
        void onClick(String id);
    }

    /**
     * Assigned only by the constructor and called with the tapped row's position string.
     */
    SelectClickListener selectClickListener;
}
