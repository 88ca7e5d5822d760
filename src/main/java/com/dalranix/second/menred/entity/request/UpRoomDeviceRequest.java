/*
 * Describes a room: its projectid, floorid and innerid, a list of device innerids, and optional
 * icon, roomname and pic strings. Both constructors set the first four values, but only the longer
 * one also sets icon. roomname and pic are set only through their setters.
 */
package com.dalranix.second.menred.entity.request;

import java.util.List;

public class UpRoomDeviceRequest {
    public UpRoomDeviceRequest(String projectid, String floorid, String innerid, List<String> device_innerid, String icon) {
        this.projectid = projectid;
        this.floorid = floorid;
        this.innerid = innerid;
        // The caller's list is stored as is, not copied, so later edits to it change this request.
        this.device_innerid = device_innerid;
        this.icon = icon;
    }

    /**
     * Leaves icon null; use setIcon or the five-argument constructor to supply it.
     */
    public UpRoomDeviceRequest(String projectid, String floorid, String innerid, List<String> device_innerid) {
        this.projectid = projectid;
        this.floorid = floorid;
        this.innerid = innerid;
        this.device_innerid = device_innerid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    private String roomname;
    private String pic;
    private String projectid;
    private String floorid;
    private String innerid;
    /**
     * Any list, including null, an empty list or one with repeated ids, is stored unchanged.
     */
    private List<String> device_innerid;
    private String icon;

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getFloorid() {
        return floorid;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }

    public List<String> getDevice_innerid() {
        return device_innerid;
    }

    public void setDevice_innerid(List<String> device_innerid) {
        this.device_innerid = device_innerid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
