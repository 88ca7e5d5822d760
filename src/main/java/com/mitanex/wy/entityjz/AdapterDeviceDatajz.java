/*
 * Holds one device row for a list adapter: the device record from the project list response, its
 * display text as a SpannableString so styled spans are kept, a selection flag and a selection-box
 * visibility code, all set and read through accessors with no checks.
 */
package com.mitanex.wy.entityjz;

import android.text.SpannableString;

import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

public class AdapterDeviceDatajz {
    ProjectListResponse.Device data;
    SpannableString text_parmeter;
    boolean is_select;
    /**
     * These 0 and 1 codes are this class's own and not Android's View constants (View.VISIBLE is
     * 0, View.GONE is 8), so they must be translated before any setVisibility call.
     */
    int select_box_visible_state;//0表示GONE,1表示VISIBLE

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
