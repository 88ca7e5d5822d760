/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * One picture quality a camera offers.
 */
package com.videogo.openapi.bean;

import java.io.Serializable;

public class EZVideoQualityInfo implements Serializable {
    private int videoLevel;

    public EZVideoQualityInfo(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public int getVideoLevel() {
        return videoLevel;
    }
}
