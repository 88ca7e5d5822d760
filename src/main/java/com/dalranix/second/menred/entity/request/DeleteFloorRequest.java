/*
 * Request listing the innerid values to delete together with a projectid. The list reference is
 * stored as given, not copied, and toString writes both fields as JSON through Gson.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

import java.util.List;

public class DeleteFloorRequest {
    List<String> innerid;
    String projectid;

    public DeleteFloorRequest(List<String> innerid, String projectid) {
        this.innerid = innerid;
        this.projectid = projectid;
    }

    public List<String> getInnerid() {
        return innerid;
    }

    public void setInnerid(List<String> innerid) {
        this.innerid = innerid;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
