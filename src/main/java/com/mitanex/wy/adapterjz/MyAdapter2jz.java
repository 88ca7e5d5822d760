/*
 * Shows a ListView of floors in which each floor row holds its own nested ListView of devices,
 * used to pick devices floor by floor. Every floor's state lives in an AdapterFloorDatajz: a
 * marker for whether something was set on the floor, the whole-floor tick, the tick box visibility
 * and whether the device list is expanded. getView draws a row from that state. The expand toggles
 * write the new expanded flag back into the same object. A nested DeviceAdapterjz receives the
 * floor position, so device-level callbacks can be traced to their floor. Whole-floor selection is
 * only forwarded as a position to the SceneAddDeviceListenerjz; this adapter does not change the
 * tick itself.
 */
package com.mitanex.wy.adapterjz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.AdapterFloorDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.listener.SceneAddDeviceListenerjz;
import com.mitanex.wy.utiljz.Utility;

import java.util.List;

public class MyAdapter2jz extends BaseAdapter
{
    /**
     * Floor rows; each entry is read on every getView and mutated by the expand toggles.
     */
    List<AdapterFloorDatajz> datas = null;
    SceneAddDeviceListenerjz sceneAddDeviceListener;

    public MyAdapter2jz(List<AdapterFloorDatajz> datas, SceneAddDeviceListenerjz sceneAddDeviceListener)
    {
        this.datas = datas;
        this.sceneAddDeviceListener = sceneAddDeviceListener;
    }

    public List<AdapterFloorDatajz> getDatas()
    {
        return datas;
    }

    public void setDatas(List<AdapterFloorDatajz> datas)
    {
        this.datas = datas;
    }

    @Override
    public int getCount()
    {
        return datas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are just positions, so an id is not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final AdapterFloorDatajz adapterData = datas.get(position); //当前楼层对应的 AdapterFloorDatajz 对象
        ProjectListResponse.Floor data = adapterData.getData();
        String text_parmeter = adapterData.getText_parmeter();
        final boolean is_select = adapterData.isIs_select();
        final int select_box_visible_state = adapterData.getSelect_box_visible_state();
        final boolean item_list_view_visible = adapterData.isItem_list_view_visible();
        // convertView is not reused: every call inflates a fresh row. The expanded state therefore
        // has to survive in adapterData rather than in the view.
        View view = View.inflate(parent.getContext(), R.layout.item_device_details_floor, null);
        final View right_arrow_parent = view.findViewById(R.id.right_arrow_parent);
        final ImageView right_arrow = view.findViewById(R.id.right_arrow);
        final ImageView floor_image = view.findViewById(R.id.floor_image);
        ImageView floor_yi_cao_zuo = view.findViewById(R.id.floor_yi_cao_zuo);
        TextView floor_name = view.findViewById(R.id.floor_name);
        final ListView child_list_view = view.findViewById(R.id.child_list_view);
        TextView show_child_list_view = view.findViewById(R.id.show_child_list_view);

        floor_name.setText(data.getFloorname()); //设置楼层名称

        //根据楼层参数设置已操作图标是否显示
        if(null != text_parmeter && text_parmeter.length() > 0)
        {
            floor_yi_cao_zuo.setVisibility(View.VISIBLE);
        }
        else
        {
            floor_yi_cao_zuo.setVisibility(View.INVISIBLE);
        }

        View floor_select_box_parent = view.findViewById(R.id.floor_select_box_parent);
        final ImageView floor_select_box = view.findViewById(R.id.floor_select_box); //楼层层级的勾选框
        //设置楼层所有设备是否勾选
        if(is_select)
        {
            floor_select_box.setImageResource(R.mipmap.ic_blue_rectangle_select);
        }
        else
        {
            floor_select_box.setImageResource(R.mipmap.ic_rectangle);
        }

        //设置楼层是否显示勾选框
        if(select_box_visible_state == View.VISIBLE)
        {
            floor_select_box_parent.setVisibility(View.VISIBLE);
        }
        else if(select_box_visible_state == View.INVISIBLE)
        {
            floor_select_box_parent.setVisibility(View.INVISIBLE);
        }
        else if(select_box_visible_state == View.GONE)
        {
            floor_select_box_parent.setVisibility(View.GONE);
        }

        // A new device adapter is built on each getView, carrying the floor position so its
        // callbacks can say which floor a device belongs to.
        DeviceAdapterjz adapter =
                new DeviceAdapterjz(adapterData.getAdapterDeviceDataList(), sceneAddDeviceListener, position);
        child_list_view.setAdapter(adapter);
        // The nested list's height is set from its children before the expand state below decides
        // whether it is shown.
        Utility.setListViewHeightBasedOnChildren(child_list_view); //设置设备列表child_list_view的高度

        //设置设备列表child_list_view是否可见
        if(item_list_view_visible)
        {
            child_list_view.setVisibility(View.VISIBLE);
            right_arrow.setRotation(90);
        }
        else
        {
            child_list_view.setVisibility(View.GONE);
            right_arrow.setRotation(0);
        }


        //楼层层级的勾选框的监听
        floor_select_box_parent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the floor position is reported; is_select in adapterData is not changed
                // here, so the tick box updates only when the data changes and the list redraws.
                sceneAddDeviceListener.onAllSelectedClick(position);
            }
        });

        //设置展开或闭合的箭头图标，点击展开闭合的监听
        show_child_list_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toggle reads the live view's visibility, not the stored flag, then writes
                // the new state back so a later getView redraws the floor the same way. The four
                // handlers below repeat this same logic so each of those areas also toggles the
                // floor.
                if(child_list_view.getVisibility() == View.GONE)
                {
                    child_list_view.setVisibility(View.VISIBLE);
                    //设置往右的箭头变为往下
                    right_arrow.setRotation(90);
                    adapterData.setItem_list_view_visible(true);
                }
                else
                {
                    child_list_view.setVisibility(View.GONE);
                    //设置往下的箭头变为往右
                    right_arrow.setRotation(0);
                    adapterData.setItem_list_view_visible(false);
                }
            }
        });

        //设置展开或闭合的箭头图标，点击展开闭合的监听
        right_arrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(child_list_view.getVisibility() == View.GONE)
                {
                    child_list_view.setVisibility(View.VISIBLE);
                    //设置往右的箭头变为往下
                    right_arrow.setRotation(90);
                    adapterData.setItem_list_view_visible(true);
                }
                else
                {
                    child_list_view.setVisibility(View.GONE);
                    //设置往下的箭头变为往右
                    right_arrow.setRotation(0);
                    adapterData.setItem_list_view_visible(false);
                }
            }
        });

        //设置展开或闭合的箭头图标，点击展开闭合的监听
        floor_name.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(child_list_view.getVisibility() == View.GONE)
                {
                    child_list_view.setVisibility(View.VISIBLE);
                    //设置往右的箭头变为往下
                    right_arrow.setRotation(90);
                    adapterData.setItem_list_view_visible(true);
                }
                else
                {
                    child_list_view.setVisibility(View.GONE);
                    //设置往下的箭头变为往右
                    right_arrow.setRotation(0);
                    adapterData.setItem_list_view_visible(false);
                }
            }
        });

        //设置展开或闭合的箭头图标，点击展开闭合的监听
        floor_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(child_list_view.getVisibility() == View.GONE)
                {
                    child_list_view.setVisibility(View.VISIBLE);
                    //设置往右的箭头变为往下
                    right_arrow.setRotation(90);
                    adapterData.setItem_list_view_visible(true);
                }
                else
                {
                    child_list_view.setVisibility(View.GONE);
                    //设置往下的箭头变为往右
                    right_arrow.setRotation(0);
                    adapterData.setItem_list_view_visible(false);
                }
            }
        });

        //设置展开或闭合的箭头图标，点击展开闭合的监听
        right_arrow_parent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(child_list_view.getVisibility() == View.GONE)
                {
                    child_list_view.setVisibility(View.VISIBLE);
                    //设置往右的箭头变为往下
                    right_arrow.setRotation(90);
                    adapterData.setItem_list_view_visible(true);
                }
                else
                {
                    child_list_view.setVisibility(View.GONE);
                    //设置往下的箭头变为往右
                    right_arrow.setRotation(0);
                    adapterData.setItem_list_view_visible(false);
                }
            }
        });


        return view;
    }

}
