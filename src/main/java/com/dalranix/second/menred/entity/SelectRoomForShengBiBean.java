/*
 * Holds a room's roomInnerID and roomName plus two lists of integer device ids, deviceIDList and
 * selectDeviceIDList. Both lists are null until set, and their getters return the stored ArrayList
 * itself, so adding to a returned list changes this bean.
 */
package com.dalranix.second.menred.entity;

import java.util.ArrayList;

public class SelectRoomForShengBiBean {
    String roomInnerID;
    String roomName;
    ArrayList<Integer> deviceIDList;
    ArrayList<Integer> selectDeviceIDList;

    public String getRoomInnerID() {
        return roomInnerID;
    }

    public void setRoomInnerID(String roomInnerID) {
        this.roomInnerID = roomInnerID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public ArrayList<Integer> getDeviceIDList() {
        return deviceIDList;
    }

    public void setDeviceIDList(ArrayList<Integer> deviceIDList) {
        this.deviceIDList = deviceIDList;
    }

    public ArrayList<Integer> getSelectDeviceIDList() {
        return selectDeviceIDList;
    }

    public void setSelectDeviceIDList(ArrayList<Integer> selectDeviceIDList) {
        this.selectDeviceIDList = selectDeviceIDList;
    }
}
