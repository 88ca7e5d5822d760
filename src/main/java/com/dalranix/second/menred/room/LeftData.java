package com.dalranix.second.menred.room;

/**
 * One row of the home tab's left list: a ProjectListResponse.Floor or a ProjectListResponse.Room,
 * with the row's select flag.
 */
public class LeftData {
    boolean select;
    Object data;

    public LeftData(boolean select, Object data) {
        this.select = select;
        this.data = data;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Object getData() {
        return data;
    }
}
