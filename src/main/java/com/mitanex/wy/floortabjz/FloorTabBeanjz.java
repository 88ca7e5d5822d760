/*
 * Plain holder pairing one ProjectListResponse.Floor with a mutable selected flag;
 * FloorTabAdapterjz reads both, and the flag alone decides a tab's text colour and bottom line.
 */
package com.mitanex.wy.floortabjz;

import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

public class FloorTabBeanjz
{
    ProjectListResponse.Floor floor;
    boolean selected;

    public FloorTabBeanjz()
    {
    }

    public FloorTabBeanjz(ProjectListResponse.Floor floor, boolean selected)
    {
        this.floor = floor;
        this.selected = selected;
    }

    public ProjectListResponse.Floor getFloor()
    {
        return floor;
    }

    public void setFloor(ProjectListResponse.Floor floor)
    {
        this.floor = floor;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
