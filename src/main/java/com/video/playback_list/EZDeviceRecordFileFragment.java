package com.video.playback_list;

import com.video.ChangeQueryRecordTimeEvent;
import com.video.alarm.EZAlarmDeviceRecordFileFragment;
import com.video.alarm.QueryAlarmTimeEvent;
import com.videogo.openapi.bean.EZCameraInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The camera screen's memory-card playback list: the day's recordings on the camera's card,
 * searched when a ChangeQueryRecordTimeEvent names the day (for the device's first camera).
 */
public class EZDeviceRecordFileFragment extends EZAlarmDeviceRecordFileFragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChangeQueryRecordTimeEvent(ChangeQueryRecordTimeEvent changeQueryRecordTimeEvent) {
        EZCameraInfo ezCameraInfo = changeQueryRecordTimeEvent.getEzDeviceInfo().getCameraInfoList().get(0);
        receiveQueryAlarmTimeEvent(new QueryAlarmTimeEvent(changeQueryRecordTimeEvent.getEzDeviceInfo().getDeviceSerial(),
                ezCameraInfo.getCameraNo(), changeQueryRecordTimeEvent.getStartTime(), changeQueryRecordTimeEvent.getEndTime()));
    }
}
