/*
 * Request body setting a lock user's remark and mobile within a project; toString turns it into
 * JSON whose keys are the field names.
 */
package com.dalranix.second.menred.entity.airbox;

import com.google.gson.Gson;

public class SetLockUserRemark {
    private String projectid;
    private int deviceid;
    private int userid;
    private String mobile;
    private String remark;

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Gson writes the int ids even when they were never set, as 0, but leaves out any string
        // field that is still null.
        return new Gson().toJson(this);
    }
}
