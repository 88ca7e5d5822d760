/*
 * Holds one get4ginfo string; Get4gInfoResponse uses the same name for its result object.
 */
package com.dalranix.second.menred.entity;

public class Get4gInfoRequest {
    private String get4ginfo;

    public String getGet4ginfo() {
        return get4ginfo;
    }

    public void setGet4ginfo(String get4ginfo) {
        this.get4ginfo = get4ginfo;
    }
}
