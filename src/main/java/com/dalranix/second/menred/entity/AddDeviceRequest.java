/*
 * Builds the body for adding a device: one dev_add object whose fields name the device, its
 * protocol and physical id, and where it is placed by floor, room and room id.
 */
package com.dalranix.second.menred.entity;

import com.google.gson.annotations.SerializedName;

public class AddDeviceRequest {
    /**
     * Wrapper holding the single device to add; null until setDev_add is called.
     */
    private DevAddBean dev_add;

    public DevAddBean getDev_add() {
        return dev_add;
    }

    public void setDev_add(DevAddBean dev_add) {
        this.dev_add = dev_add;
    }

    public static class DevAddBean {
        /**
         * mibeeid and protoid are primitive ints, so an unset value is sent as 0 rather than left
         * out.
         */
        private int mibeeid;
        private int protoid;
        /**
         * Gson writes and reads this field under the JSON key interface, since interface is a Java
         * keyword and cannot be a field name.
         */
        @SerializedName("interface")
        private String interfaceX;
        /**
         * A long rather than an int, so physical ids above the int range are kept whole.
         */
        private long phyid;
        private String name;
        private String floor;
        private String room;
        private String roomid;
        /** A network device's serial number (a background-music speaker has no phyid). */
        private String sn;

        public int getMibeeid() {
            return mibeeid;
        }

        public void setMibeeid(int mibeeid) {
            this.mibeeid = mibeeid;
        }

        public int getProtoid() {
            return protoid;
        }

        public void setProtoid(int protoid) {
            this.protoid = protoid;
        }

        public String getInterfaceX() {
            return interfaceX;
        }

        public void setInterfaceX(String interfaceX) {
            this.interfaceX = interfaceX;
        }

        public long getPhyid() {
            return phyid;
        }

        public void setPhyid(long phyid) {
            this.phyid = phyid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        /**
         * sn has a setter only; Gson still serializes it from the field like the others.
         */
        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
