/*
 * Holds a device serial and an innerid, set together by the constructor and replaceable through
 * setters.
 */
package com.mitanex.wy.entityjz.request;

public class DeleteYsDeviceRequestjz {
    /**
     * The only constructor overwrites these null initializers, so after construction each field
     * holds whatever was passed in.
     */
    private String deviceSerial = null;
    private String innerid = null;

    public DeleteYsDeviceRequestjz(String deviceSerial, String innerid) {
        this.deviceSerial = deviceSerial;
        this.innerid = innerid;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }
}
