package com.video.playback_list;

import com.videogo.openapi.bean.EZCloudRecordFile;

public interface EZCloudRecordFileListAdapterLister {
    void onEZCloudRecordFileClick(EZCloudRecordFile ezCloudRecordFile);
}
