/*
 * Holds one floor row for a list adapter together with the device rows shown under it, so a floor
 * and its adapterDeviceDataList form a two-level list. Selection, checkbox state and whether the
 * nested device list is shown are kept per floor, separate from each AdapterDeviceData's own
 * selection flag.
 */
package com.dalranix.second.menred.entity;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.util.List;

//展示楼层
public class AdapterFloorData {
     ProjectListResponse.Floor data;//楼层实体
    String text_parmeter;//楼层名称
    boolean is_select;//是否选中
    int select_box_visible_state;//情景批量新增选中框展示状态
    /**
     * Defaults to false, so a new floor starts with its device list hidden until this is set to
     * true.
     */
    boolean item_list_view_visible;//是否展示设备列表
    /**
     * Null until set, so callers reading it before setAdapterDeviceDataList must handle null; the
     * setter stores the list as given.
     */
    List<AdapterDeviceData> adapterDeviceDataList;//设备实体数组

    public ProjectListResponse.Floor getData() {
        return data;
    }

    public void setData(ProjectListResponse.Floor data) {
        this.data = data;
    }

    public String getText_parmeter() {
        return text_parmeter;
    }

    public void setText_parmeter(String text_parmeter) {
        this.text_parmeter = text_parmeter;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public int getSelect_box_visible_state() {
        return select_box_visible_state;
    }

    public void setSelect_box_visible_state(int select_box_visible_state) {
        this.select_box_visible_state = select_box_visible_state;
    }

    public boolean isItem_list_view_visible() {
        return item_list_view_visible;
    }

    public void setItem_list_view_visible(boolean item_list_view_visible) {
        this.item_list_view_visible = item_list_view_visible;
    }

    public List<AdapterDeviceData> getAdapterDeviceDataList() {
        return adapterDeviceDataList;
    }

    public void setAdapterDeviceDataList(List<AdapterDeviceData> adapterDeviceDataList) {
        this.adapterDeviceDataList = adapterDeviceDataList;
    }
}
