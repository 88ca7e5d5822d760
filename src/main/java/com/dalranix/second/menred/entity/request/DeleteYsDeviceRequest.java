/*
 * Request naming a device by its deviceSerial together with an innerid. Both are given at
 * construction, so the explicit null initializers are overwritten at once.
 */
package com.dalranix.second.menred.entity.request;

public class DeleteYsDeviceRequest {

    private String deviceSerial = null;
    private String innerid = null;

    public DeleteYsDeviceRequest(String deviceSerial, String innerid) {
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
