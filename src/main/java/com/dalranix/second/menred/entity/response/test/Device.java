/*
 * Carries one device's identity, its place by building, floor and room, model details and state
 * values as plain fields, each with a getter and setter, plus a lookup that pulls one data point's
 * value out of the attached list. The big constructor fills every field except the data-point
 * list. That list stays null until setDplist is called, so lookups made before then return null.
 * Fields are package-private, so code in the same package can read or write them without the
 * accessors.
 */
package com.dalranix.second.menred.entity.response.test;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable device entity, stored by DeviceDao in the DEVICE table; its data points travel in dplist,
 * which is not stored with it (the DPBean table holds them).
 */
public class Device implements Serializable {

    /**
     * Fixed so that serialized instances still read back after edits to the class; changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 5305934626472118231L;
    /**
     * A Long rather than a long, so an instance may carry no id at all; unboxing getId into a long
     * throws when it is null.
     */
    Long id;
    String projectinnerid;
    String floorinnerid;
    String roominnerid;
    String innerid;
    String name;
    int deviceid;
    int protocolid;
    int buildid;
    String buildname;
    int floorid;
    String newfloorid;
    String floorname;
    int roomid;
    String newroomid;
    String roomname;
    String type;
    String jsontext;
    String brand;
    String model1;
    String model2;
    int delay;
    /**
     * Unlike the other numeric fields this is an Integer and may be null; assigning getElectricity
     * to an int throws NullPointerException in that case.
     */
    Integer electricity;
    String issecuritydev;
    boolean isdimming;
    boolean isselect;
    String song_name;
    int air_switch_exception_state;
    String sn;
    int parentid;
    /**
     * Separate from floorinnerid and roominnerid above: each of these fields is filled from its
     * own constructor argument and setter, and nothing here copies one into another.
     */
    String floor_innerid;
    String room_innerid;
    long lastUpdateSettempTime;
    String extend;
    /**
     * Not a constructor argument. It is not transient, so Java serialization writes it out, which
     * needs the list and each DPBean in it to be serializable.
     */
    List<DPBean> dplist;

    /**
     * Arguments follow field declaration order. Many neighbours share a type, such as the five
     * Strings from projectinnerid to name or the ints deviceid, protocolid and buildid, so swapped
     * arguments compile without error and land in the wrong fields.
     */
    public Device(Long id, String projectinnerid, String floorinnerid, String roominnerid, String innerid, String name, int deviceid, int protocolid, int buildid, String buildname, int floorid, String newfloorid, String floorname, int roomid, String newroomid, String roomname, String type, String jsontext, String brand, String model1, String model2, int delay, Integer electricity, String issecuritydev, boolean isdimming, boolean isselect, String song_name, int air_switch_exception_state, String sn, int parentid, String floor_innerid, String room_innerid, long lastUpdateSettempTime, String extend) {
        this.id = id;
        this.projectinnerid = projectinnerid;
        this.floorinnerid = floorinnerid;
        this.roominnerid = roominnerid;
        this.innerid = innerid;
        this.name = name;
        this.deviceid = deviceid;
        this.protocolid = protocolid;
        this.buildid = buildid;
        this.buildname = buildname;
        this.floorid = floorid;
        this.newfloorid = newfloorid;
        this.floorname = floorname;
        this.roomid = roomid;
        this.newroomid = newroomid;
        this.roomname = roomname;
        this.type = type;
        this.jsontext = jsontext;
        this.brand = brand;
        this.model1 = model1;
        this.model2 = model2;
        this.delay = delay;
        this.electricity = electricity;
        this.issecuritydev = issecuritydev;
        this.isdimming = isdimming;
        this.isselect = isselect;
        this.song_name = song_name;
        this.air_switch_exception_state = air_switch_exception_state;
        this.sn = sn;
        this.parentid = parentid;
        this.floor_innerid = floor_innerid;
        this.room_innerid = room_innerid;
        this.lastUpdateSettempTime = lastUpdateSettempTime;
        this.extend = extend;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectinnerid() {
        return projectinnerid;
    }

    public void setProjectinnerid(String projectinnerid) {
        this.projectinnerid = projectinnerid;
    }

    public String getFloorinnerid() {
        return floorinnerid;
    }

    public void setFloorinnerid(String floorinnerid) {
        this.floorinnerid = floorinnerid;
    }

    public String getRoominnerid() {
        return roominnerid;
    }

    public void setRoominnerid(String roominnerid) {
        this.roominnerid = roominnerid;
    }

    public String getInnerid() {
        return innerid;
    }

    public void setInnerid(String innerid) {
        this.innerid = innerid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public int getProtocolid() {
        return protocolid;
    }

    public void setProtocolid(int protocolid) {
        this.protocolid = protocolid;
    }

    public int getBuildid() {
        return buildid;
    }

    public void setBuildid(int buildid) {
        this.buildid = buildid;
    }

    public String getBuildname() {
        return buildname;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    public int getFloorid() {
        return floorid;
    }

    public void setFloorid(int floorid) {
        this.floorid = floorid;
    }

    public String getNewfloorid() {
        return newfloorid;
    }

    public void setNewfloorid(String newfloorid) {
        this.newfloorid = newfloorid;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public String getNewroomid() {
        return newroomid;
    }

    public void setNewroomid(String newroomid) {
        this.newroomid = newroomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJsontext() {
        return jsontext;
    }

    public void setJsontext(String jsontext) {
        this.jsontext = jsontext;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel1() {
        return model1;
    }

    public void setModel1(String model1) {
        this.model1 = model1;
    }

    public String getModel2() {
        return model2;
    }

    public void setModel2(String model2) {
        this.model2 = model2;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public Integer getElectricity() {
        return electricity;
    }

    public void setElectricity(Integer electricity) {
        this.electricity = electricity;
    }

    public String getIssecuritydev() {
        return issecuritydev;
    }

    public void setIssecuritydev(String issecuritydev) {
        this.issecuritydev = issecuritydev;
    }

    public boolean getIsdimming() {
        return isdimming;
    }

    public void setIsdimming(boolean isdimming) {
        this.isdimming = isdimming;
    }

    public boolean getIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public int getAir_switch_exception_state() {
        return air_switch_exception_state;
    }

    public void setAir_switch_exception_state(int air_switch_exception_state) {
        this.air_switch_exception_state = air_switch_exception_state;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public String getFloor_innerid() {
        return floor_innerid;
    }

    public void setFloor_innerid(String floor_innerid) {
        this.floor_innerid = floor_innerid;
    }

    public String getRoom_innerid() {
        return room_innerid;
    }

    public void setRoom_innerid(String room_innerid) {
        this.room_innerid = room_innerid;
    }

    public long getLastUpdateSettempTime() {
        return lastUpdateSettempTime;
    }

    public void setLastUpdateSettempTime(long lastUpdateSettempTime) {
        this.lastUpdateSettempTime = lastUpdateSettempTime;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Returns the stored list itself, so edits made through it change what getDpDataByDpID finds.
     */
    public List<DPBean> getDplist() {
        return dplist;
    }

    /**
     * Stores the given reference with no copy; passing null clears the data points, after which
     * every lookup returns null.
     */
    public void setDplist(List<DPBean> dplist) {
        this.dplist = dplist;
    }

    /** The data of the dp with this id, or null when the device has none. */
    public Object getDpDataByDpID(int dpid) {
        // A null list counts as having no data points and falls through to null instead of
        // throwing.
        if (dplist != null) {
            for (DPBean dp : dplist) {
                // Null entries are skipped, and the first entry with a matching id wins: for
                // entries with dpids 1, 2 and 2 holding a, b and c, asking for 2 returns b.
                if (dp != null && dp.getDpid() == dpid) {
                    // Returns the data as stored, which may itself be null, so a null result does
                    // not tell a missing dp apart from one with null data.
                    return dp.getData();
                }
            }
        }
        // Reached when the list is null, empty, or holds no entry with this id.
        return null;
    }
}
