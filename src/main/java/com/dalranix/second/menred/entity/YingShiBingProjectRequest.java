/*
 * Carries a device's innerid, name, protoid, deviceSerial, validateCode and function, along with
 * room, roomid and an issecuritydev int. The one constructor sets every field, and each can then
 * be changed through its own setter.
 */
package com.dalranix.second.menred.entity;

public class YingShiBingProjectRequest {
    String roomid;
    String room;
    String innerid;
    String name;
    int protoid;
    String function;
    String deviceSerial;
    String validateCode;
    /**
     * An int, not a boolean; this class puts no limits on its value.
     */
    int issecuritydev;

    /**
     * Argument order differs from field order: roomid comes before room near the end, right after
     * function. Both are Strings, so swapping them still compiles and silently stores each value
     * in the other's field; the same risk holds for other adjacent String pairs such as
     * deviceSerial and validateCode.
     */
    public YingShiBingProjectRequest(String innerid, String name, int protoid, String deviceSerial, String validateCode, String function, String roomid, String room, int issecuritydev) {
        this.innerid = innerid;
        this.name = name;
        this.protoid = protoid;
        this.deviceSerial = deviceSerial;
        this.validateCode = validateCode;
        this.function = function;
        this.room = room;
        this.roomid = roomid;
        this.issecuritydev = issecuritydev;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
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

    public int getProtoid() {
        return protoid;
    }

    public void setProtoid(int protoid) {
        this.protoid = protoid;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public int getIssecuritydev() {
        return issecuritydev;
    }

    public void setIssecuritydev(int issecuritydev) {
        this.issecuritydev = issecuritydev;
    }
}
