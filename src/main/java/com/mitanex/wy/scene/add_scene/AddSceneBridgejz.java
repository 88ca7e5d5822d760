/*
 * Holds scene-editing state shared between screens in one process-wide instance: the selected
 * devices, a data point definition with its chosen value, and the scene's device list. One screen
 * stores values through the setters and another reads them back through the getters. Each setter
 * keeps the reference it is given, so callers share the same list objects.
 */
package com.mitanex.wy.scene.add_scene;

import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

import java.util.ArrayList;
import java.util.List;

public class AddSceneBridgejz {
    /**
     * Created lazily by getInstance; public, so it can also be read or replaced directly.
     */
    public static AddSceneBridgejz addSceneBridge;
    public List<ProjectListResponse.Device> mSelectDeviceList = new ArrayList<>();
    public DatapointBean                    mDataPointBean    = null;
    /**
     * Starts at -1, which the contactor screen treats as "no value chosen".
     */
    public int                              mDataPointValue   = -1;
    public List<DownloadScenejz.PorfileBean.DevlistBean> mDevlistBeanList;

    /**
     * Takes the class lock on every call, so at most one instance is created even when threads
     * race.
     */
    public static AddSceneBridgejz getInstance() {
        synchronized (AddSceneBridgejz.class) {
            if (addSceneBridge == null) {
                addSceneBridge = new AddSceneBridgejz();
            }
        }
        return addSceneBridge;
    }

    public void setSelectDevice(List<ProjectListResponse.Device> mSelectDeviceList) {
        this.mSelectDeviceList = mSelectDeviceList;
    }

    public List<ProjectListResponse.Device> getSeelctDevice() {
        return this.mSelectDeviceList;
    }

    public void setDataPointBean(DatapointBean mDataPointBean) {
        this.mDataPointBean = mDataPointBean;
    }

    public DatapointBean getDataPointBean() {
        return this.mDataPointBean;
    }

    public int getDatapointValue() {
        return this.mDataPointValue;
    }

    public void setDatapointValue(int mDataPointValue) {
        this.mDataPointValue = mDataPointValue;
    }

    public void setDevlistBean(List<DownloadScenejz.PorfileBean.DevlistBean> mDevlistBeanList) {
        this.mDevlistBeanList = mDevlistBeanList;
    }

    public List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return this.mDevlistBeanList;
    }
}
