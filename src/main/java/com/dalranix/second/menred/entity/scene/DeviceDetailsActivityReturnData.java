/*
 * Serializable wrapper around a list of DownloadScene device entries; the getter returns the
 * stored list itself, so changes made through it reach this object.
 */
package com.dalranix.second.menred.entity.scene;

import com.dalranix.second.menred.entity.response.DownloadScene;

import java.io.Serializable;
import java.util.List;

public class DeviceDetailsActivityReturnData implements Serializable {
    List<DownloadScene.PorfileBean.DevlistBean> devlistBeans;

    public List<DownloadScene.PorfileBean.DevlistBean> getDevlistBeans() {
        return devlistBeans;
    }

    public void setDevlistBeans(List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {
        this.devlistBeans = devlistBeans;
    }
}
