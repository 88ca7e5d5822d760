/*
 * Request body naming a project and a device; toString gives its JSON, keyed proejctid and
 * deviceid as the fields are named.
 */
package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

public class GetLockUser {
    private String proejctid;
    private int deviceid;

    public void setProejctid(String proejctid) {
        this.proejctid = proejctid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
