/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * A camera bound to the cloud account.
 */
package com.videogo.openapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EZDeviceInfo implements Serializable {
    private String deviceSerial;
    private String deviceName;
    private int isEncrypt;
    private List<EZCameraInfo> cameraInfoList;

    /** A device with one camera channel (number 1) at this picture quality. */
    public EZDeviceInfo(String deviceSerial, String deviceName, int videoLevel) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        cameraInfoList = new ArrayList<>();
        cameraInfoList.add(new EZCameraInfo(deviceSerial, 1, videoLevel));
    }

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
