/*
 * Carries a list of innerid strings and a projectid and renders both as JSON through Gson; the
 * list reference is stored as passed.
 */
package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

import java.util.List;

public class DeleteFloorRequestjz {

    List<String> innerid;
    /**
     * There is no getter or setter, but Gson reads fields directly, so projectid still appears in
     * the toString output.
     */
    String projectid;

    public DeleteFloorRequestjz(List<String> innerid, String projectid) {
        this.innerid = innerid;
        this.projectid = projectid;
    }

    public List<String> getInnerid() {
        return innerid;
    }

    public void setInnerid(List<String> innerid) {
        this.innerid = innerid;
    }

    public String toString() {
        return new Gson().toJson(this);
    }
}
