/*
 * Nests Floor, Room and Device into a tree, area to rooms to devices, and toString serializes the
 * whole tree with Gson. Every nested class also implements Serializable, because Java
 * serialization of the outer bean needs each object it holds to be serializable too.
 */
package com.dalranix.second.menred.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A sub-account's permissions in a project (the project's customer_permission JSON): whether the
 * main account's scenes, timings and linkages are shared with it (1) or not (0), and the floors,
 * rooms and devices it may use. toString gives that JSON, which is how it is sent back.
 */
public class PermissionBean implements Serializable {
    /**
     * Being ints, the share flags default to 0, not shared, when never set, and toString writes
     * them as 0 rather than leaving them out.
     */
    private int sharescene;
    private int shareschedule;
    private int sharelinkage;
    /**
     * If area is left null, Gson's default toJson omits the area key entirely instead of writing
     * an empty list.
     */
    private List<Floor> area;

    public int getSharescene() {
        return sharescene;
    }

    public void setSharescene(int sharescene) {
        this.sharescene = sharescene;
    }

    public int getShareschedule() {
        return shareschedule;
    }

    public void setShareschedule(int shareschedule) {
        this.shareschedule = shareschedule;
    }

    public int getSharelinkage() {
        return sharelinkage;
    }

    public void setSharelinkage(int sharelinkage) {
        this.sharelinkage = sharelinkage;
    }

    public List<Floor> getArea() {
        return area;
    }

    public void setArea(List<Floor> area) {
        this.area = area;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call and reads the fields directly, so renaming a field
        // changes the key sent back; for example, sharescene 1, the other flags 0 and no area give
        // {"sharescene":1,"shareschedule":0,"sharelinkage":0}.
        return new Gson().toJson(this);
    }

    /**
     * floorname has a setter but no getter, yet toString still writes it, because Gson reads
     * fields rather than getters.
     */
    public static class Floor implements Serializable {
        private int floorID;
        private String floorname;
        private List<Room> rooms;

        public int getFloorID() {
            return floorID;
        }

        public void setFloorID(int floorID) {
            this.floorID = floorID;
        }

        public void setFloorname(String floorname) {
            this.floorname = floorname;
        }

        public List<Room> getRooms() {
            return rooms;
        }

        public void setRooms(List<Room> rooms) {
            this.rooms = rooms;
        }
    }

    /**
     * As with Floor, roomname can only be set, yet it still appears in the JSON from toString.
     */
    public static class Room implements Serializable {
        private int roomID;
        private String roomname;
        private List<Device> devices;

        public int getRoomID() {
            return roomID;
        }

        public void setRoomID(int roomID) {
            this.roomID = roomID;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public List<Device> getDevices() {
            return devices;
        }

        public void setDevices(List<Device> devices) {
            this.devices = devices;
        }
    }

    /**
     * Name and id are both fixed at construction; only deviceID can be read back, while devicename
     * shows up solely in the serialized JSON.
     */
    public static class Device implements Serializable {
        private String devicename;
        private int deviceID;

        public Device(String devicename, int deviceID) {
            this.devicename = devicename;
            this.deviceID = deviceID;
        }

        public int getDeviceID() {
            return deviceID;
        }
    }
}
