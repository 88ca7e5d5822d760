/*
 * Shows scene entries as selectable rows, each with a name and a selected or unselected tick icon.
 * getView builds a new row on every call and fills it from the entry at that position. Tapping a
 * row flips that entry's select_stat flag in the shared list and calls notifyDataSetChanged, so
 * every row is rebuilt from the updated flags. Callers read the choices back through getDatas.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;

import java.util.List;

public class LinkageAddActionScenarioAdapter2 extends BaseAdapter {

    /**
     * Shared with the caller by reference and changed in place by row clicks; getCount and getItem
     * assume it is non-null.
     */
    private List<LinkageSceneAdapterData> datas;

    public List<LinkageSceneAdapterData> getDatas() {
        return datas;
    }


    public LinkageAddActionScenarioAdapter2(List<LinkageSceneAdapterData> datas) {
        this.datas = datas;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_linkage_action, parent, false);
        TextView text_device_name = inflate.findViewById(R.id.text_device_name);
        ImageView image_head = inflate.findViewById(R.id.image_head);
        ImageView image_selected = inflate.findViewById(R.id.image_selected);

        image_head.setBackgroundResource(R.drawable.shape9);
        LinkageSceneAdapterData linkageDeviceAdapterData = datas.get(position);
        // A null entry yields a row with only the head background set, with no name and no click
        // handler.
        if (linkageDeviceAdapterData == null) {
            return inflate;
        }
        String name = linkageDeviceAdapterData.getMsgbodyBean().getName();
        if (name != null) {
            text_device_name.setText(name);
        }

        // Captured for the click handler below. It stays in step with the list because each toggle
        // triggers a full rebind, which captures the new value.
        final boolean mySelected = linkageDeviceAdapterData.isSelect_stat();

        if (mySelected) {
            image_selected.setImageResource(R.mipmap.ic_blue_selected);
        } else {
            image_selected.setImageResource(R.mipmap.ic_conditions_unselected);
        }

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mySelected) {
                    datas.get(position).setSelect_stat(false);
                    LinkageAddActionScenarioAdapter2.this.notifyDataSetChanged();
                } else {
                    datas.get(position).setSelect_stat(true);
                    LinkageAddActionScenarioAdapter2.this.notifyDataSetChanged();
                }
            }
        });

        return inflate;
    }
}
