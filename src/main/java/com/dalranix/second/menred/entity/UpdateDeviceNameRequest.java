/*
 * Write-only request body renaming a device within a project; deviceid and projectid are strings
 * here, and any field never set stays null.
 */
package com.dalranix.second.menred.entity;

public class UpdateDeviceNameRequest {
    private String deviceid;
    private String projectid;
    private String name;

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
