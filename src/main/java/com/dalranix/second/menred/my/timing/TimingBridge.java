/*
 * A single shared holder keeps the timing editor's current selections: a device selection, a
 * schedule bean, a device list, a datapoint and its value. getInstance creates the single instance
 * lazily under a lock. The fields are public, and nothing here resets them, so values persist
 * until a caller overwrites them.
 */
package com.dalranix.second.menred.my.timing;

import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.util.ArrayList;
import java.util.List;

public class TimingBridge {

    public static TimingBridge timingBridge;
    /**
     * 选中的设备
     */
    public List<ProjectListResponse.Device> mSelectDeviceList = new ArrayList<>();

    public Schedule.PorfileBean porfileBean;

    /**
     * Null until setDevlistBean is called, unlike the selected device list, which starts empty.
     */
    public List<DownloadScene.PorfileBean.DevlistBean> mDevlistBeanList;

    /**
     * 选中的具体功能
     */
    public DatapointBean mDataPointBean = null;
    /**
     * 选中的datapoint的值
     */
    public int mDataPointValue = -1;



    public static synchronized TimingBridge getInstance() {
        if (null == timingBridge) {
            timingBridge = new TimingBridge();
        }
        return timingBridge;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getSeelctDevice.
     */
    public void setSelectDevice(List<ProjectListResponse.Device> selectedDeviceList) {
        this.mSelectDeviceList = selectedDeviceList;
    }

    public List<ProjectListResponse.Device> getSeelctDevice() {
        return mSelectDeviceList;
    }

    public void setDataPointBean(DatapointBean dataPointBean) {
        this.mDataPointBean = dataPointBean;
    }

    public DatapointBean getDataPointBean() {
        return mDataPointBean;
    }

    public int getDatapointValue() {
        return mDataPointValue;
    }

    public void setDatapointValue(int value) {
        this.mDataPointValue = value;
    }

    public void setDevlistBean(List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {
        this.mDevlistBeanList = devlistBeans;
    }

    public List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return mDevlistBeanList;
    }

    public Schedule.PorfileBean getPorfileBean() {
        return porfileBean;
    }

    public void setPorfileBean(Schedule.PorfileBean porfileBean) {
        this.porfileBean = porfileBean;
    }
}
