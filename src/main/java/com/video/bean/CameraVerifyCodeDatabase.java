/*
 * Holds one record that pairs a device serial with its verify code under a Long id. It has an
 * all-fields constructor, a no-argument constructor, and plain getters and setters with no checks.
 * Because the id is a boxed Long, it can be null until it is assigned.
 */
package com.video.bean;

public class CameraVerifyCodeDatabase {
    Long id;
    String EZAlarmInfoDeviceSerial;
    String EZAlarmInfoVerifyCode;

    public CameraVerifyCodeDatabase(Long id, String EZAlarmInfoDeviceSerial, String EZAlarmInfoVerifyCode) {
        this.id = id;
        this.EZAlarmInfoDeviceSerial = EZAlarmInfoDeviceSerial;
        this.EZAlarmInfoVerifyCode = EZAlarmInfoVerifyCode;
    }

    /**
     * Leaves all three fields null, to be filled through the setters.
     */
    public CameraVerifyCodeDatabase() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEZAlarmInfoDeviceSerial() {
        return this.EZAlarmInfoDeviceSerial;
    }

    public void setEZAlarmInfoDeviceSerial(String EZAlarmInfoDeviceSerial) {
        this.EZAlarmInfoDeviceSerial = EZAlarmInfoDeviceSerial;
    }

    public String getEZAlarmInfoVerifyCode() {
        return this.EZAlarmInfoVerifyCode;
    }

    public void setEZAlarmInfoVerifyCode(String EZAlarmInfoVerifyCode) {
        this.EZAlarmInfoVerifyCode = EZAlarmInfoVerifyCode;
    }
}
