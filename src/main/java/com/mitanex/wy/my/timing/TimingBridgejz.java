/*
 * Holds the selection state that timing edit screens share in memory: chosen devices, the schedule
 * entry being added or changed, a datapoint with its value and a device link list. The shared
 * instance is reached through getInstance. Each setter stores the given reference, so a screen
 * that changes a list afterwards changes the shared state too, and the class itself clears
 * nothing.
 */
package com.mitanex.wy.my.timing;

import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时编辑时共享的选择数据
 */
public class TimingBridgejz {

    /**
     * Public and non-final, so it can be replaced or nulled directly; getInstance then creates a
     * new instance on its next call.
     */
    public static TimingBridgejz timingBridge;

    //缓存使用选择的设备列表
    public List<ProjectListResponse.Device> mSelectDeviceList = new ArrayList<>();

    //正在添加/更改的定时
    public Schedulejz.PorfileBean porfileBean;

    //设备连接点数据
    public DatapointBean mDataPointBean = null;
    //具体的数值
    public int mDataPointValue = -1;

    //设备列表设备的连接点
    public List<DownloadScenejz.PorfileBean.DevlistBean> mDevlistBeanList;


    /**
     * Synchronized so two first calls on different threads cannot create two instances through
     * this method; the public constructor still gives separate instances with their own state.
     */
    public static synchronized TimingBridgejz getInstance() {
        if (timingBridge == null) timingBridge = new TimingBridgejz();
        return timingBridge;
    }

    public TimingBridgejz() {
    }

    public void setSelectDevice(List<ProjectListResponse.Device> select_device_list) {
        this.mSelectDeviceList = select_device_list;
    }

    public List<ProjectListResponse.Device> getSeelctDevice() {
        return this.mSelectDeviceList;
    }

    public void setDataPointBean(DatapointBean datapointBean) {
        this.mDataPointBean = datapointBean;
    }

    public DatapointBean getDataPointBean() {
        return this.mDataPointBean;
    }

    /**
     * Stays -1 until setDatapointValue is called.
     */
    public int getDatapointValue() {
        return mDataPointValue;
    }

    public void setDatapointValue(int datapointValue) {
        this.mDataPointValue = datapointValue;
    }

    public void setDevlistBean(List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        this.mDevlistBeanList = devlistBeanList;
    }

    public List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return this.mDevlistBeanList;
    }

    public Schedulejz.PorfileBean getPorfileBean() {
        return porfileBean;
    }

    public void setPorfileBean(Schedulejz.PorfileBean porfileBean) {
        this.porfileBean = porfileBean;
    }

}
