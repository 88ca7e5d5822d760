/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * A recording kept in the cloud.
 */
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZCloudRecordFile {
    private String fileId;
    private Calendar startTime;

    public EZCloudRecordFile(String fileId, Calendar startTime) {
        this.fileId = fileId;
        this.startTime = startTime;
    }

    public String getFileId() {
        return fileId;
    }

    public Calendar getStartTime() {
        return startTime;
    }
}
