package com.video.playback_list;

import com.videogo.openapi.bean.EZDeviceRecordFile;

/**
 * Posted when the user picks a recording of the playback list.
 */
public class EZDeviceRecordFileClickEvent {
    private EZDeviceRecordFile ezDeviceRecordFile;

    public EZDeviceRecordFileClickEvent(EZDeviceRecordFile ezDeviceRecordFile) {
        this.ezDeviceRecordFile = ezDeviceRecordFile;
    }

    public EZDeviceRecordFile getEzDeviceRecordFile() {
        return ezDeviceRecordFile;
    }
}
