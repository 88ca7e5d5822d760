/*
 * Shows floors as tabs, each one third of the screen wide, and reports taps to a callback. The
 * adapter reads a list of FloorTabBeanjz items, each pairing a floor with a selected flag.
 * onBindViewHolder draws a selected item as a black name with its bottom line visible, and any
 * other item as a grey name with the line gone. A tap only passes the position to
 * FloorTabCallBackjz, so whoever owns the list must update the flags and rebind.
 */
package com.mitanex.wy.floortabjz;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.utiljz.DisplayUtil;

import java.util.List;

public class FloorTabAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Kept by reference, not copied, so edits the caller makes to this list appear on the next
     * bind.
     */
    List<FloorTabBeanjz> floorTabBeanList;
    FloorTabCallBackjz floorTabCallBack;

    public FloorTabAdapterjz(List<FloorTabBeanjz> floorTabBeanList, FloorTabCallBackjz floorTabCallBack)
    {
        this.floorTabBeanList = floorTabBeanList;
        this.floorTabCallBack = floorTabCallBack;
    }

    public List<FloorTabBeanjz> getFloorTabBeanList()
    {
        return floorTabBeanList;
    }

    /**
     * Only swaps the reference and calls no notify method, so the screen changes only after the
     * caller notifies the adapter.
     */
    public void setFloorTabBeanList(List<FloorTabBeanjz> floorTabBeanList)
    {
        this.floorTabBeanList = floorTabBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = View.inflate(parent.getContext(), R.layout.floor_tab_item, null);
        // Inflating with a null parent drops the root's XML layout params, so they are set here:
        // the width is one third of DisplayUtil.getScreenWidth(), so 1080 gives 360 per tab, and
        // the height matches the parent.
        view.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth() / 3, RelativeLayout.LayoutParams.MATCH_PARENT));

        return new FloorTabHolderjz(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        FloorTabHolderjz mHolder = (FloorTabHolderjz) holder;
        FloorTabBeanjz itemBean = floorTabBeanList.get(position);
        // Each bean must hold a floor, since its name is read with no null check.
        mHolder.floor_name.setText(itemBean.getFloor().getFloorname());

        //底部横线
        if (itemBean.isSelected())
        {
            mHolder.bottom_line.setVisibility(View.VISIBLE);
        }
        else
        {
            mHolder.bottom_line.setVisibility(View.GONE);
        }
        //字体颜色
        if (itemBean.isSelected())
        {
            mHolder.floor_name.setTextColor(Color.parseColor("#000000"));
        }
        else
        {
            mHolder.floor_name.setTextColor(Color.parseColor("#A9A9A0"));
        }
        // The last tab hides its right divider: with 4 floors, position 3 hides it and positions 0
        // to 2 show it.
        if (position == floorTabBeanList.size() - 1)
        {
            mHolder.right_line.setVisibility(View.GONE);
        }
        else
        {
            mHolder.right_line.setVisibility(View.VISIBLE);
        }

        mHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hands over the position captured at bind time; no selected flag is changed here.
                floorTabCallBack.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so no bind ever indexes into it.
        return floorTabBeanList == null ? 0 : floorTabBeanList.size();
    }

}
