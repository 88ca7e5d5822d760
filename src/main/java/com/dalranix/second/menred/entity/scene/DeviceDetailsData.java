/*
 * Plain holder for one floor on the device details page: its id and name, all the floor's devices,
 * the devices added to the scene, and selection flags, none kept in step here.
 */
package com.dalranix.second.menred.entity.scene;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.util.List;

/**
 * 设备详细页的实体
 */

public class DeviceDetailsData {

    /**
     * No check ties this list's length to allDevice, so code reading a flag by a device's index
     * must keep both lists the same size.
     */
    List<Boolean> mDeviceSelectList;
    /**
     * Floor-level flag kept apart from the per-device flags; setting it leaves mDeviceSelectList
     * unchanged.
     */
    boolean mFloorSelect;
    String floorid;//楼层id
    String floorname;
    List<ProjectListResponse.Device> allDevice;//该楼层的所有设备
    List<ProjectListResponse.Device> sceneDevice;//添加的设备

    public List<Boolean> getmDeviceSelectList() {
        return mDeviceSelectList;
    }

    public void setmDeviceSelectList(List<Boolean> mDeviceSelectList) {
        this.mDeviceSelectList = mDeviceSelectList;
    }

    public boolean ismFloorSelect() {
        return mFloorSelect;
    }

    public void setmFloorSelect(boolean mFloorSelect) {
        this.mFloorSelect = mFloorSelect;
    }

    public String getFloorid() {
        return floorid;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }

    public List<ProjectListResponse.Device> getAllDevice() {
        return allDevice;
    }

    public void setAllDevice(List<ProjectListResponse.Device> allDevice) {
        this.allDevice = allDevice;
    }

    public List<ProjectListResponse.Device> getSceneDevice() {
        return sceneDevice;
    }

    public void setSceneDevice(List<ProjectListResponse.Device> sceneDevice) {
        this.sceneDevice = sceneDevice;
    }
}
