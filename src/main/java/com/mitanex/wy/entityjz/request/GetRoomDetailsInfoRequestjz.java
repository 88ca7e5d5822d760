/*
 * Carries a single innerid, given to the constructor and changeable through setInnerid.
 */
package com.mitanex.wy.entityjz.request;

public class GetRoomDetailsInfoRequestjz {

    String innerid;

    public GetRoomDetailsInfoRequestjz(String innerid) {
        this.innerid = innerid;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }
}
