/*
 * Shows a horizontal row of floor tabs, each one third of the screen wide. It draws the selected
 * tab with an underline and dark text, and other tabs in grey. Taps are passed to a
 * FloorTabCallBack with the item position, so the caller updates the selected flags and refreshes
 * the list.
 */
package com.dalranix.second.menred.floor_tab;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.util.DisplayUtil;

import java.util.List;

public class FloorTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<FloorTabBean> floorTabBeanList;
    FloorTabCallBack floorTabCallBack;

    public FloorTabAdapter(List<FloorTabBean> floorTabBeanList, FloorTabCallBack floorTabCallBack) {
        this.floorTabBeanList = floorTabBeanList;
        this.floorTabCallBack = floorTabCallBack;
    }

    /**
     * Returns the live list, so changes the caller makes to it show up on the next bind.
     */
    public List<FloorTabBean> getFloorTabBeanList() {
        return floorTabBeanList;
    }

    /**
     * Only swaps the reference; the caller must still call a notify method for the RecyclerView to
     * redraw.
     */
    public void setFloorTabBeanList(List<FloorTabBean> floorTabBeanList) {
        this.floorTabBeanList = floorTabBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each tab is sized to a third of the screen width, for example 1080 px gives 360 px per
        // tab, so about three tabs fit on screen before scrolling.
        View inflate = View.inflate(parent.getContext(), R.layout.floor_tab_item, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getScreenWidth() / 3, RelativeLayout.LayoutParams.MATCH_PARENT);
        inflate.setLayoutParams(layoutParams);
        return new FloorTabHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FloorTabHolder floorTabHolder = (FloorTabHolder) holder;
        FloorTabBean floorTabBean = floorTabBeanList.get(position);
        floorTabHolder.floor_name.setText(floorTabBean.getFloor().getFloorname());
        // Selection drives both the underline here and the text colour below, so both must be
        // recomputed on every bind for recycled views.
        if(floorTabBean.isSelected()) {
            floorTabHolder.bottom_line.setVisibility(View.VISIBLE);
        } else {
            floorTabHolder.bottom_line.setVisibility(View.GONE);
        }

        if (floorTabBean.isSelected()) {
            floorTabHolder.floor_name.setTextColor(Color.parseColor("#000000"));
        } else {
            floorTabHolder.floor_name.setTextColor(Color.parseColor("#A9A9A0"));
        }

        // The divider on the right is hidden only for the last tab, so no separator trails the
        // row.
        if (position == floorTabBeanList.size() - 1) {
            floorTabHolder.right_line.setVisibility(View.GONE);
        } else {
            floorTabHolder.right_line.setVisibility(View.VISIBLE);
        }

        floorTabHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time; if the list changes without a rebind,
                // the callback receives the old index.
                floorTabCallBack.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items rather than failing.
        if (null == floorTabBeanList) return 0;
        return floorTabBeanList.size();
    }
}
