/*
 * Serializable record of one device: a numeric ID, a string DeviceID, a protocol number, a name, a
 * class name and a list of Param entries. Setters store and getters return each value as given, so
 * the Params list is shared with whoever set it rather than copied. ID and ProtocolId read as 0
 * until set.
 */
package com.dalranix.second.menred;

import java.io.Serializable;
import java.util.List;

public class Device implements Serializable {
    private long ID;
    private String DeviceID;
    private int ProtocolId;
    private String Name;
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

    /**
     * Labels the list as Param and prints it through the list's own toString, so each entry's
     * output depends on Param.toString.
     */
    @Override
    public String toString() {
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
