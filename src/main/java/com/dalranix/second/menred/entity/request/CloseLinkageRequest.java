/*
 * Request carrying an innerid with off fixed to 1 at construction, the counterpart of
 * OpenLinkageRequest, which uses 0. toString emits both fields as JSON.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class CloseLinkageRequest {
    private String innerid;
    private int off;

    public CloseLinkageRequest(String innerid) {
        this.innerid = innerid;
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
