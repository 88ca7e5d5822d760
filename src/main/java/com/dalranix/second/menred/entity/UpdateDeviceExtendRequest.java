/*
 * Request body setting one key/value extension on the item named by innerid; all three values come
 * from the constructor, and none has a setter.
 */
package com.dalranix.second.menred.entity;

public class UpdateDeviceExtendRequest {
    private String innerid;
    private String key;
    private String value;

    public UpdateDeviceExtendRequest(String innerid, String key, String value) {
        this.innerid = innerid;
        this.key = key;
        this.value = value;
    }
}
