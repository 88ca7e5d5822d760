/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * One camera channel of a device.
 */
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class EZCameraInfo implements Serializable {
    private String deviceSerial;
    private int cameraNo;
    private EZConstants.EZVideoLevel videoLevel;
    private ArrayList<EZVideoQualityInfo> videoQualityInfos;

    /** A channel that offers every picture quality. */
    public EZCameraInfo(String deviceSerial, int cameraNo, int videoLevel) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
        setVideoLevel(videoLevel);
        videoQualityInfos = new ArrayList<>();
        for (EZConstants.EZVideoLevel l : EZConstants.EZVideoLevel.values()) {
            videoQualityInfos.add(new EZVideoQualityInfo(l.getVideoLevel()));
        }
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return videoLevel;
    }

    /** Takes the level number; a number with no level leaves none set. */
    public void setVideoLevel(int level) {
        videoLevel = null;
        for (EZConstants.EZVideoLevel l : EZConstants.EZVideoLevel.values()) {
            if (l.getVideoLevel() == level) {
                videoLevel = l;
            }
        }
    }

    public ArrayList<EZVideoQualityInfo> getVideoQualityInfos() {
        return videoQualityInfos;
    }
}
