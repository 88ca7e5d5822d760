package com.dalranix.second.menred.event;

/**
 * Posted after a device was renamed on the cloud, so open screens show the new name.
 */
public class DeviceNameChangEvent {

    int deviceID;
    String deviceName;

    public DeviceNameChangEvent(int deviceID, String deviceName) {
        this.deviceID = deviceID;
        this.deviceName = deviceName;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
