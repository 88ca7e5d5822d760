/*
 * Holds one floor row for a list adapter, pairing the floor record with plain display text, a
 * selection flag, a selection-box visibility code, a visibility flag and the device rows that
 * belong under that floor. Fields are package-private, so code in this package can reach them
 * directly as well as through the accessors.
 */
package com.mitanex.wy.entityjz;

import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

import java.util.List;

public class AdapterFloorDatajz {
    ProjectListResponse.Floor data;
    String text_parmeter;
    //表示是否已被选中
    boolean is_select;
    //0表示GONE,1表示VISIBLE
    int select_box_visible_state;
    boolean item_list_view_visible;
    /**
     * Stays null until set, and the getter returns this same list, so edits made through it change
     * this floor's device rows.
     */
    List<AdapterDeviceDatajz> adapterDeviceDataList;//该楼层下对应的List<DeviceData>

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

    public List<AdapterDeviceDatajz> getAdapterDeviceDataList() {
        return adapterDeviceDataList;
    }

    public void setAdapterDeviceDataList(List<AdapterDeviceDatajz> adapterDeviceDataList) {
        this.adapterDeviceDataList = adapterDeviceDataList;
    }
}
