/*
 * Request body carrying a project id and an optional type.
 */
package com.dalranix.second.menred.entity.request;

public class ActionDeviceRequest {
    private String projectid;
    private String type;

    /**
     * With this constructor type stays null.
     */
    public ActionDeviceRequest(String projectid) {
        this.projectid = projectid;
    }

    public ActionDeviceRequest(String projectid, String type) {
        this.projectid = projectid;
        this.type = type;
    }
}
