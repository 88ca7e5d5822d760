/*
 * Builds a request for one innerid, with off set to 1 by the constructor, and prints itself as
 * JSON through Gson.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

public class CloseLinkageRequestjz {

    private String innerid;
    private int off;

    public CloseLinkageRequestjz(String innerid) {
        this.innerid = innerid;
        // Because of this line, new CloseLinkageRequestjz("x") serializes as
        // {"innerid":"x","off":1} unless setOff changes it.
        this.off = 1;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }

    public int getOff() {
        return off;
    }

    public void setOff(int off) {
        this.off = off;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
