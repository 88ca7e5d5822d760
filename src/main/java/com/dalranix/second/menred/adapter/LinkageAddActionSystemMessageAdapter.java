/*
 * Lists the system-message actions of a linkage as selectable rows showing each action's name and
 * a tick icon. Every getView call inflates a fresh row and fills it from the
 * LinkageMessageAdapterData at that position. It binds a click handler to the selection area only,
 * not to the whole row. A click flips the entry's select_state in the shared list and calls
 * notifyDataSetChanged so all rows redraw. getDatas hands the same list back so the caller can
 * collect the chosen actions.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;

import java.util.List;

public class LinkageAddActionSystemMessageAdapter extends BaseAdapter {
    /**
     * Held by reference, so toggles made here are visible to whoever passed the list in.
     */
    private List<LinkageMessageAdapterData> datas;


    public LinkageAddActionSystemMessageAdapter(List<LinkageMessageAdapterData> datas) {
        this.datas = datas;
    }

    public List<LinkageMessageAdapterData> getDatas() {
        return datas;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_linkage_action, parent, false);
        TextView text_device_name = inflate.findViewById(R.id.text_device_name);
        ImageView image_head = inflate.findViewById(R.id.image_head);
        ImageView image_selected = inflate.findViewById(R.id.image_selected);

        View view_image_selected = inflate.findViewById(R.id.view_image_selected);

        image_head.setBackgroundResource(R.drawable.shape8);

        LinkageMessageAdapterData linkageDeviceAdapterData = datas.get(position);
        // A null entry returns a row with only the head background set and no click handler.
        if (linkageDeviceAdapterData == null) {
            return inflate;
        }

        LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean = linkageDeviceAdapterData.getThenListBean();
        // A null name leaves the layout's default text in the freshly inflated row.
        String name = thenListBean.getName();
        if (name != null) {
            text_device_name.setText(name);
        }

        final boolean mySelected = linkageDeviceAdapterData.isSelect_state();

        if (mySelected) {
            image_selected.setImageResource(R.mipmap.ic_blue_selected);
        } else {
            image_selected.setImageResource(R.mipmap.ic_conditions_unselected);
        }

        // Only the tick area responds to taps. The toggle uses the flag captured at bind time,
        // which matches the list because notifyDataSetChanged rebinds every row.
        view_image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mySelected) {
                    datas.get(position).setSelect_state(false);
                    LinkageAddActionSystemMessageAdapter.this.notifyDataSetChanged();
                } else {
                    datas.get(position).setSelect_state(true);

                    LinkageAddActionSystemMessageAdapter.this.notifyDataSetChanged();
                }
            }
        });


        return inflate;
    }
}
