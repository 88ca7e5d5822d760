package com.video.playback_list;

import com.videogo.openapi.bean.EZCloudRecordFile;

/**
 * Posted when the user picks a recording of the playback list.
 */
public class EZCloudRecordFileClickEvent {
    private EZCloudRecordFile ezCloudRecordFile;

    public EZCloudRecordFileClickEvent(EZCloudRecordFile ezCloudRecordFile) {
        this.ezCloudRecordFile = ezCloudRecordFile;
    }

    public EZCloudRecordFile getEzCloudRecordFile() {
        return ezCloudRecordFile;
    }
}
