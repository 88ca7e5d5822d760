package com.video.playback_list;

import com.video.alarm.EZAlarmCloudRecordFileFragment;

/**
 * The camera screen's cloud playback list: the day's cloud recordings of the camera, searched when
 * a ChangeQueryRecordTimeEvent names the day.
 */
public class EZCloudRecordFileFragment2 extends EZAlarmCloudRecordFileFragment {
}
