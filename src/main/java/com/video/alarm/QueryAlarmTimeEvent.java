/*
 * Carries one playback query: device serial, camera number, and a start and end time. Both alarm
 * record fragments subscribe to it and pass these fields straight to their SDK searches.
 */
package com.video.alarm;

import java.util.Calendar;

public class QueryAlarmTimeEvent {
    private String mDeviceSerial;
    private int mCameraNo;
    private Calendar startTime;
    private Calendar endTime;

    public QueryAlarmTimeEvent() {

    }

    /**
     * The two Calendar references are stored, not copied, so changing either Calendar after
     * posting the event also changes the range that subscribers read.
     */
    public QueryAlarmTimeEvent(
            String mDeviceSerial, int mCameraNo, Calendar startTime, Calendar endTime) {
        this.mDeviceSerial = mDeviceSerial;
        this.mCameraNo = mCameraNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getmDeviceSerial() {
        return mDeviceSerial;
    }

    public void setmDeviceSerial(String mDeviceSerial) {
        this.mDeviceSerial = mDeviceSerial;
    }

    public int getmCameraNo() {
        return mCameraNo;
    }

    public void setmCameraNo(int mCameraNo) {
        this.mCameraNo = mCameraNo;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }
}
