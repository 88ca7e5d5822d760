package com.dalranix.second.menred.adapterdata;

/**
 * One entry of a device-type strip: the type key (such as "heating" or "lighting") and whether
 * the entry is the selected one.
 */
public class TopTypeData {
    private String type;
    private boolean select;
    /** Rank of the type in the strip; lower comes first. */
    private int sort;

    public TopTypeData(String type, boolean select) {
        this.type = type;
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
