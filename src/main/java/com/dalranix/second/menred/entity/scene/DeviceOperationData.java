/*
 * Bundles a function string and a device list into one serializable object, built either empty and
 * filled through the setters or in one step through the two-argument constructor.
 */
package com.dalranix.second.menred.entity.scene;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.io.Serializable;
import java.util.List;

public class DeviceOperationData implements Serializable{
    String fucntion;
    List<ProjectListResponse.Device> adapterDataList;

    /**
     * Changing this value breaks reading instances serialized before the change.
     */
    private static final long serialVersionUID = 3742854948028918507L;

    /**
     * Leaves both fields null until the setters run.
     */
    public DeviceOperationData() {

    }

    /**
     * Keeps the caller's list itself; serializing later needs that list and each Device in it to
     * be serializable.
     */
    public DeviceOperationData(String fucntion, List<ProjectListResponse.Device> adapterDataList) {
        this.fucntion = fucntion;
        this.adapterDataList = adapterDataList;
    }

    public String getFucntion() {
        return fucntion;
    }

    public void setFucntion(String fucntion) {
        this.fucntion = fucntion;
    }

    public List<ProjectListResponse.Device> getAdapterDataList() {
        return adapterDataList;
    }

    public void setAdapterDataList(List<ProjectListResponse.Device> adapterDataList) {
        this.adapterDataList = adapterDataList;
    }

    /**
     * Static, so it returns the class constant rather than any per-instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
