/*
 * Builds a request for one innerid, with off set to 0 by the constructor, and prints itself as
 * JSON through Gson.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

public class OpenLinkageRequestjz {

    private String innerid;
    private int off;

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


    public OpenLinkageRequestjz(String innerid) {
        this.innerid = innerid;
        // An int field would be 0 anyway, so new OpenLinkageRequestjz("x") serializes as
        // {"innerid":"x","off":0}.
        this.off = 0;
    }

    public String toString() {
        return new Gson().toJson(this);
    }
}
