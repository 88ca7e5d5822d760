/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * A recording kept in the cloud.
 */
package com.videogo.openapi.bean;

public class EZCloudRecordFile {
    private String fileId;

    public String getFileId() {
        return fileId;
    }
}
