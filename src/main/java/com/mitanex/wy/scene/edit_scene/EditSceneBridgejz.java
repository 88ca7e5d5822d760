/*
 * Holds scene-editing state as one process-wide object shared between screens: selected devices, a
 * datapoint and its value, and the scene's device list. getInstance creates it lazily under the
 * class lock, but its fields are public and are read and written without locking.
 */
package com.mitanex.wy.scene.edit_scene;

import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑场景的 单例 模式
 */
public class EditSceneBridgejz {

    public static EditSceneBridgejz addSceneBridge;
    public List<ProjectListResponse.Device> mSelectDeviceList = new ArrayList<>();
    public DatapointBean mDataPointBean = null;
    /**
     * Stays -1 until setDatapointValue is called.
     */
    public int mDataPointValue = -1;
    /** 编辑场景的设备列表 */
    public List<DownloadScenejz.PorfileBean.DevlistBean> mDevlistBeanList;

    public static synchronized EditSceneBridgejz getInstance() {

        if (addSceneBridge == null) {
            addSceneBridge = new EditSceneBridgejz();
        }
        return addSceneBridge;
    }

    public void setSelectDevice(List<ProjectListResponse.Device> deviceList) {
        mSelectDeviceList = deviceList;
    }

    public List<ProjectListResponse.Device> getSeelctDevice() {
        return mSelectDeviceList;
    }

    public void setDataPointBean(DatapointBean datapointBean) {
        mDataPointBean = datapointBean;
    }

    public DatapointBean getDataPointBean() {
        return mDataPointBean;
    }

    public int getDatapointValue() {
        return mDataPointValue;
    }

    public void setDatapointValue(int value) {
        mDataPointValue = value;
    }

    /**
     * Stores the list it is given by reference, so edits made through the bridge change the
     * profile's own device list.
     */
    public void setDevlistBean(List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        mDevlistBeanList = devlistBeanList;
    }

    public List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return mDevlistBeanList;
    }
}
