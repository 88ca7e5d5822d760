package com.video;

import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.Calendar;

/**
 * Posted when the user picks a day on the camera screen: the playback lists search that day's
 * recordings of the device.
 */
public class ChangeQueryRecordTimeEvent {
    private EZDeviceInfo ezDeviceInfo;
    private Calendar startTime;
    private Calendar endTime;

    public ChangeQueryRecordTimeEvent(EZDeviceInfo ezDeviceInfo, Calendar startTime, Calendar endTime) {
        this.ezDeviceInfo = ezDeviceInfo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public EZDeviceInfo getEzDeviceInfo() {
        return ezDeviceInfo;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }
}
