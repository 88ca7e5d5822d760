package com.mitanex.wy.entityjz.scene;

import com.mitanex.wy.entityjz.response.DownloadScenejz;

import java.io.Serializable;
import java.util.List;

public class DeviceDetailsActivityReturnDatajz implements Serializable {
    /**
     * Serializing fails unless the list and each DevlistBean in it are serializable.
     */
    List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans;

    public List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBeans() {
        return devlistBeans;
    }

    public void setDevlistBeans(List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        this.devlistBeans = devlistBeans;
    }
}
