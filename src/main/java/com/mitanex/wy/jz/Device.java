/*
 * Serializable holder for one device's ID, DeviceID, protocol id, name, class name and Param list,
 * with plain accessors and a toString naming every field.
 */
package com.mitanex.wy.jz;

import java.io.Serializable;
import java.util.List;

/**
 * 设备
 */
public class Device implements Serializable {

    private long ID;
    private String DeviceID;
    private int ProtocolId;
    private String Name;
    /**
     * Serializing a Device also serializes this list, which succeeds only if the list and each
     * Param in it are serializable.
     */
    private List<Param> Params;
    private String ClassName;

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getID() {
        return ID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setProtocolId(int protocolId) {
        ProtocolId = protocolId;
    }

    public int getProtocolId() {
        return ProtocolId;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    /**
     * The setter keeps the given list itself, so later changes the caller makes to it show through
     * getParams.
     */
    public void setParams(List<Param> params) {
        Params = params;
    }

    public List<Param> getParams() {
        return Params;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassName() {
        return ClassName;
    }

    @Override
    public String toString() {
        // The Params list prints under the label Param, using the list's own toString.
        return "Device{" +
                "ID=" + ID +
                ", DeviceID='" + DeviceID + '\'' +
                ", ProtocolId=" + ProtocolId +
                ", Name='" + Name + '\'' +
                ", Param=" + Params +
                ", ClassName='" + ClassName + '\'' +
                '}';
    }
}
