/*
 * Request body for adding a device: an outer object with one dev_add entry carrying the device's
 * ids, interface, name and location. Apart from interfaceX, the field names equal the keys in the
 * nested comment, so renaming a field changes the JSON key.
 */
package com.mitanex.wy.entityjz;

import com.google.gson.annotations.SerializedName;

public class AddDeviceRequestjz {
    private DevAddBean dev_add;
    

    public DevAddBean getDev_add() {
        return dev_add;
    }

    public void setDev_add(DevAddBean dev_add) {
        this.dev_add = dev_add;
    }

    public static class DevAddBean {
        /**
         * mibeeid : 1
         * protoid : 1
         * interface : 321
         * phyid : 22
         * name : beijing
         * floor : 5
         * room : 502
         * roomid : 10100000301195
         */
        private int mibeeid;
        private int protoid;
        /**
         * interface is a Java keyword, so the field is named interfaceX and this Gson annotation
         * maps it back to the key interface.
         */
        @SerializedName("interface")
        private String interfaceX;
        /**
         * phyid is a long and can hold values beyond the int range used by mibeeid and protoid.
         */
        private long phyid;
        private String name;
        /**
         * floor, room and roomid are Strings, so they are written as JSON strings even when the
         * value is all digits.
         */
        private String floor;
        private String room;
        private String roomid;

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
    }
}
