/*
 * Request body for AddEmergenContact, holding the project, lock device, user, type, mobile number
 * and SMS code; toString yields it as JSON.
 */
package com.dalranix.second.menred.entity.doorlock;

import com.google.gson.Gson;

public class AddEmergenContact {
    /**
     * The key is spelled proejctid, as in GetLockUser; because Gson uses field names as keys,
     * renaming this field changes the key that is sent.
     */
    private String proejctid;
    private int deviceid;
    private int userid;
    private int type;
    private String mobile;
    private String smscode;

    public void setProejctid(String proejctid) {
        this.proejctid = proejctid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
