/*
 * Minimal request holding just an innerid, set at construction and replaceable through its setter.
 */
package com.dalranix.second.menred.entity.request;

public class ByInnerIdRequest {
    private String innerid;

    public ByInnerIdRequest(String innerid) {
        this.innerid = innerid;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }
}
