/*
 * Minimal request holding one innerid, supplied at construction and replaceable through its
 * setter.
 */
package com.dalranix.second.menred.entity.request;

public class GetRoomDetailsInfoRequest {
    String innerid;

    public GetRoomDetailsInfoRequest(String innerid) {
        this.innerid = innerid;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }
}
