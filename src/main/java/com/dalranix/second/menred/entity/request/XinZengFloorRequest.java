/*
 * Holds a floorname and a projectid, both set by the only constructor and replaceable through
 * setters. Either may be null, since nothing is checked.
 */
package com.dalranix.second.menred.entity.request;

public class XinZengFloorRequest {
    public XinZengFloorRequest(String floorname, String projectid) {
        this.floorname = floorname;
        this.projectid = projectid;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    private String floorname;
    private String projectid;
}
