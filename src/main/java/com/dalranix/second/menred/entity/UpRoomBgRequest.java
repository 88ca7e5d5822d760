/*
 * Request with onlypic, innerid, projectid and pic; onlypic is an int that stays 0 unless set, and
 * the three strings start as null.
 */
package com.dalranix.second.menred.entity;

public class UpRoomBgRequest {

    private int onlypic;
    private String innerid;
    private String projectid;

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    /**
     * Declared after the projectid accessors, but field order has no effect on how these getters
     * and setters behave.
     */
    private String pic;

    public int getOnlypic() {
        return onlypic;
    }

    public void setOnlypic(int onlypic) {
        this.onlypic = onlypic;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
