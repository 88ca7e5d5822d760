package com.mitanex.wy.entityjz.request;

import com.google.gson.Gson;

/**
 * Each instance builds its own Gson in the constructor, and only toString uses it.
 */
public class BaseRequestjz {
    Gson gson;

    public BaseRequestjz() {
        this.gson = new Gson();
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
