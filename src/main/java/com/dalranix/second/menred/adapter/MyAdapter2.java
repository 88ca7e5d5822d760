/*
 * Builds a ListView row for each floor, with the floor name, an "operated" marker, a select box
 * and a nested ListView of that floor's devices backed by DeviceAdapter. Per-floor state
 * (selected, select-box visibility, expanded) is read from AdapterFloorData. The expanded flag is
 * written back when the user toggles, so a rebuilt row shows the same state. Tapping the select
 * box asks the listener to select everything on that floor; tapping the name, the floor image, the
 * arrow, the arrow area or the show toggle expands or collapses the device list.
 */
package com.dalranix.second.menred.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.AdapterFloorData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.SceneAddDeviceListener;
import com.dalranix.second.menred.util.Utility;

import java.util.List;

public class MyAdapter2 extends BaseAdapter {//一级列表
    /**
     * Must be non-null before the ListView asks for a count, since getCount and getView read it
     * unchecked.
     */
    List<AdapterFloorData> datas;
    SceneAddDeviceListener sceneAddDeviceListener;

    public MyAdapter2(List<AdapterFloorData> datas, SceneAddDeviceListener sceneAddDeviceListener) {
        this.datas = datas;
        this.sceneAddDeviceListener=sceneAddDeviceListener;
    }

    public List<AdapterFloorData> getDatas() {
        return datas;
    }

    public void setDatas(List<AdapterFloorData> datas) {
        // Only replaces the reference; the caller must notify the ListView to redraw.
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
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterFloorData adapterData=datas.get(position);
        final ProjectListResponse.Floor data=adapterData.getData();
        final String text_parmeter=adapterData.getText_parmeter();
        boolean is_select=adapterData.isIs_select();
        int select_box_visible_state=adapterData.getSelect_box_visible_state();
        boolean item_list_view_visible=adapterData.isItem_list_view_visible();
        // A fresh view is inflated on every call and convertView is not reused, so each row and
        // every listener below are new each time.
        convertView = View.inflate(parent.getContext(), R.layout.item_device_details_floor,null);
        final View rightArrowParent=convertView.findViewById(R.id.right_arrow_parent);
        final ImageView right_arrow=(ImageView)convertView.findViewById(R.id.right_arrow);
        final ImageView floorImage=(ImageView)convertView.findViewById(R.id.floor_image);
        ImageView floor_yi_cao_zuo=(ImageView)convertView.findViewById(R.id.floor_yi_cao_zuo);
        TextView floorName=(TextView)convertView.findViewById(R.id.floor_name);
        final ListView child_list_view=(ListView)convertView.findViewById(R.id.child_list_view);
        TextView showChildListView=(TextView)convertView.findViewById(R.id.show_child_list_view);
        // The floor data must be non-null.
        floorName.setText(data.getFloorname());
        // Any non-empty text_parmeter shows the marker; INVISIBLE rather than GONE keeps its
        // space, so the name does not shift.
        if(text_parmeter!=null&&text_parmeter.length()>0){//已操作
            floor_yi_cao_zuo.setVisibility(View.VISIBLE);
        }
        else{
            floor_yi_cao_zuo.setVisibility(View.INVISIBLE);
        }
        View floorSelectBoxParent=convertView.findViewById(R.id.floor_select_box_parent);
        ImageView floorSelectBox=(ImageView)convertView.findViewById(R.id.floor_select_box);
        if(is_select){
            floorSelectBox.setImageResource(R.mipmap.ic_blue_rectangle_select);
        }
        else{
            floorSelectBox.setImageResource(R.mipmap.ic_rectangle);
        }
        // Only the three View visibility constants are applied; any other value leaves the
        // layout's default.
        if(select_box_visible_state==View.VISIBLE){
            floorSelectBoxParent.setVisibility(View.VISIBLE);
        }
        else if(select_box_visible_state==View.INVISIBLE){
            floorSelectBoxParent.setVisibility(View.INVISIBLE);
        }
        else if(select_box_visible_state==View.GONE){
            floorSelectBoxParent.setVisibility(View.GONE);
        }
        // The floor position goes to DeviceAdapter with the shared listener, so device-row
        // callbacks can name their floor.
        DeviceAdapter deviceAdapter=new DeviceAdapter(adapterData.getAdapterDeviceDataList(),sceneAddDeviceListener,position);
        child_list_view.setAdapter(deviceAdapter);
        // Runs after setAdapter so the helper works on this floor's device rows.
        Utility.setListViewHeightBasedOnChildren(child_list_view);
        if(item_list_view_visible){
            child_list_view.setVisibility(View.VISIBLE);
            // Rotation 90 marks the expanded state; the collapsed branch keeps the inflated
            // rotation.
            right_arrow.setRotation(90);
        }
        else{
            child_list_view.setVisibility(View.GONE);
        }
        floorSelectBoxParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the captured position; how the floor's devices are selected is left to the
                // listener.
                sceneAddDeviceListener.onAllSelectedClick(position);
            }
        });
        // Each of the five toggles decides from the nested list's current visibility, not from the
        // stored flag. It writes the new state back to adapterData so the next getView restores
        // it.
        showChildListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(child_list_view.getVisibility()== View.GONE) {
                    child_list_view.setVisibility(View.VISIBLE);
                    right_arrow.setRotation(90);
                    adapterData.setItem_list_view_visible(true);
                }
                else{
                    child_list_view.setVisibility(View.GONE);
                    right_arrow.setRotation(0);
                    adapterData.setItem_list_view_visible(false);
                }
            }
        });
        // Same toggle as the show-list text, so these taps share one expanded state.
        right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(child_list_view.getVisibility()==View.GONE) {
                    child_list_view.setVisibility(View.VISIBLE);
                    right_arrow.setRotation(90);
                    adapterData.setItem_list_view_visible(true);
                }
                else{
                    child_list_view.setVisibility(View.GONE);
                    right_arrow.setRotation(0);
                    adapterData.setItem_list_view_visible(false);
                }
            }
        });
        floorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(child_list_view.getVisibility()==View.GONE) {
                    child_list_view.setVisibility(View.VISIBLE);
                    right_arrow.setRotation(90);
                    adapterData.setItem_list_view_visible(true);
                }
                else{
                    child_list_view.setVisibility(View.GONE);
                    right_arrow.setRotation(0);
                    adapterData.setItem_list_view_visible(false);
                }
            }
        });
        floorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(child_list_view.getVisibility()==View.GONE) {
                    child_list_view.setVisibility(View.VISIBLE);
                    right_arrow.setRotation(90);
                    adapterData.setItem_list_view_visible(true);
                }
                else{
                    child_list_view.setVisibility(View.GONE);
                    right_arrow.setRotation(0);
                    adapterData.setItem_list_view_visible(false);
                }
            }
        });
        // The whole arrow area toggles as well, giving a larger touch target than the arrow alone.
        rightArrowParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(child_list_view.getVisibility()==View.GONE) {
                    child_list_view.setVisibility(View.VISIBLE);
                    right_arrow.setRotation(90);
                    adapterData.setItem_list_view_visible(true);
                }
                else{
                    child_list_view.setVisibility(View.GONE);
                    right_arrow.setRotation(0);
                    adapterData.setItem_list_view_visible(false);
                }
            }
        });
        return convertView;
    }

}
