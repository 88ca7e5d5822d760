package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

/**
 * Each instance builds its own Gson in the constructor, and only toString uses it. The Gson is
 * transient, so it is not itself written into the request's JSON.
 */
public class BaseRequest {
    transient Gson gson;
    private String projectid;

    public BaseRequest() {
        this.gson = new Gson();
    }

    public BaseRequest(String projectid) {
        this();
        this.projectid = projectid;
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
