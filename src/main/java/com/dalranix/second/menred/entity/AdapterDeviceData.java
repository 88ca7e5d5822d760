/*
 * Holds one device row for a list adapter: the ProjectListResponse.Device it shows, its prepared
 * styled text, a selected flag and a checkbox visibility state, each read and written only through
 * plain getters and setters.
 */
package com.dalranix.second.menred.entity;

import android.text.SpannableString;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

//展示设备
public class AdapterDeviceData {
    /**
     * Device entity this row displays; it stays null until setData is called.
     */
    ProjectListResponse.Device data;
    SpannableString text_parmeter;//设备展示参数
    boolean is_select;//是否选中
    /**
     * An int, so it reads 0 until set; the values it takes are decided by the caller.
     */
    int select_box_visible_state;//情景批量新增选中框展示状态

    public ProjectListResponse.Device getData() {
        return data;
    }

    public void setData(ProjectListResponse.Device data) {
        this.data = data;
    }

    public SpannableString getText_parmeter() {
        return text_parmeter;
    }

    public void setText_parmeter(SpannableString text_parmeter) {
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

}
