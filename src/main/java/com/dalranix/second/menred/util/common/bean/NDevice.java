/*
 * Holds one device's ids, name, type, floor and room, each readable through a getter, plus a
 * selection flag that is the only field with a setter, so a picker can tick devices on and off.
 */
package com.dalranix.second.menred.util.common.bean;

import java.io.Serializable;

/**
 * A device offered for selection when a scene is edited.
 */
public class NDevice implements Serializable {

    private Integer deviceid;
    private Integer protocolid;
    private String name;
    private String type;
    private String floorname;
    private String roomname;
    /**
     * Starts false; only setIsselected changes it after construction.
     */
    private boolean isselected;

    public Integer getDeviceid() {
        return deviceid;
    }

    public Integer getProtocolid() {
        return protocolid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getFloorname() {
        return floorname;
    }

    public String getRoomname() {
        return roomname;
    }

    public boolean getIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }
}
