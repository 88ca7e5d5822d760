/*
 * Request carrying an innerid with off set to 0 by the only constructor. setOff can change it
 * afterwards, and toString renders both fields with Gson.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class OpenLinkageRequest {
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

    public OpenLinkageRequest(String innerid) {
        this.innerid = innerid;
        this.off = 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
