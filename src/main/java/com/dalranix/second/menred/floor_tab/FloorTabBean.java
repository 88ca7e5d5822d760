/*
 * Pairs one floor from the project list response with a flag that tells FloorTabAdapter whether
 * its tab is drawn as selected.
 */
package com.dalranix.second.menred.floor_tab;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public class FloorTabBean {
    ProjectListResponse.Floor floor;
    /**
     * Nothing in this class keeps a single selection; the owner of the list must clear the other
     * flags.
     */
    boolean selected;
    public FloorTabBean() {

    }
    public FloorTabBean(ProjectListResponse.Floor floor, boolean selected) {
        this.floor = floor;
        this.selected = selected;
    }

    public ProjectListResponse.Floor getFloor() {
        return floor;
    }

    public void setFloor(ProjectListResponse.Floor floor) {
        this.floor = floor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
