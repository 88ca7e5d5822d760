/*
 * Built in one step from projectid, floorname and innerid, in that argument order, which differs
 * from the field order. projectid has no getter or setter, so it can only come in through the
 * constructor.
 */
package com.dalranix.second.menred.entity;

public class UpdateFloorNameRequest {
    private String floorname;
    private String innerid;
    private String projectid;

    public UpdateFloorNameRequest(String projectid, String floorname, String innerid) {
        this.projectid = projectid;
        this.floorname = floorname;
        this.innerid = innerid;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }
}
