/*
 * Pairs a floor name with a project id, both filled by the constructor, and checks neither of them
 * for null or empty.
 */
package com.mitanex.wy.entityjz.request;

public class XinZengFloorRequestjz {
    /**
     * floorname : 楼层1
     * projectid : 8c57521309ef4b98ba20bb91e61aadfd
     */

    private String floorname;
    private String projectid;

    public XinZengFloorRequestjz(String floorname, String projectid) {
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
}
