/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * A camera bound to the cloud account.
 */
package com.videogo.openapi.bean;

import java.io.Serializable;
import java.util.List;

public class EZDeviceInfo implements Serializable {
    private String deviceSerial;
    private String deviceName;
    private int isEncrypt;
    private List<EZCameraInfo> cameraInfoList;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
