/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * A recording kept on the camera's memory card.
 */
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZDeviceRecordFile {
    private Calendar startTime;

    public EZDeviceRecordFile(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStartTime() {
        return startTime;
    }
}
