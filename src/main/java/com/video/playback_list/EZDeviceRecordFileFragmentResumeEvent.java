package com.video.playback_list;

/**
 * Posted each time the memory-card playback list comes back to the screen.
 */
public class EZDeviceRecordFileFragmentResumeEvent {
}
