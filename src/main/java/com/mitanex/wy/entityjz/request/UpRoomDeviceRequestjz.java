/*
 * Holds a project id, a floor id, an item id and a list of device ids, plus an optional room name,
 * picture and icon; the two constructors differ only in whether they fill the icon.
 */
package com.mitanex.wy.entityjz.request;

import java.util.List;

public class UpRoomDeviceRequestjz {

    /**
     * projectid : b713cbb8349f4fdf97a8236d049dae9f
     * floorid : fe36cb89e3ab4397900dc7919ff3b400
     * roomname : 房间4
     * innerid : 1fc8d9d6116c47a292b99d982d6cbe69
     * device_innerid : [2208]
     */
    private String projectid;
    private String floorid;
    private String innerid;
    /**
     * The constructors and the setter store the caller's list reference rather than a copy, so
     * later changes to that list show up in this request, and a null list is accepted.
     */
    private List<String> device_innerid;
    private String roomname;
    private String pic;
    private String icon;

    /**
     * Fills the three ids, the device list and the icon, while roomname and pic stay null until
     * their setters run.
     */
    public UpRoomDeviceRequestjz(String projectid, String floorid, String innerid, List<String> device_innerid,String icon) {
        this.projectid = projectid;
        this.floorid = floorid;
        this.innerid = innerid;
        this.device_innerid = device_innerid;
        this.icon = icon;
    }

    /**
     * Works like the five-argument form but leaves icon null, so callers who need an icon use the
     * other constructor or setIcon.
     */
    public UpRoomDeviceRequestjz(String projectid, String floorid, String innerid, List<String> device_innerid) {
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
