package com.dalranix.second.menred.room;

/**
 * One device-type icon of the home tab: the type name, its place in the strip and whether it is
 * selected.
 */
public class DeviceTypeData {
    String type;
    int sort;
    boolean select;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
