package com.video.playback_list;

import com.videogo.openapi.bean.EZDeviceRecordFile;

public interface EZDeviceRecordFileListAdapterLister {
    void onEZDeviceRecordFileClick(EZDeviceRecordFile ezDeviceRecordFile);
}
