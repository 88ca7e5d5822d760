/*
 * Mirrors a nested permission tree: two int sharing flags at the top, then a list of areas, each
 * with rooms, each with devices. The nested levels have setters but few getters: an area exposes
 * only its rooms, a room only its devices and a device only its deviceID. Code can therefore build
 * the whole tree and later walk it down to device ids, but the names and ids of areas and rooms
 * cannot be read back through this class.
 */
package com.dalranix.second.menred.entity.response.mibee;

import java.util.List;

/**
 * A project's customer_permission JSON for a sub-account: the scene and timing sharing flags and
 * the floors (area), rooms and devices it may use.
 */
public class PermissionJsonData {
    /**
     * The sharing flags are plain ints, so an absent value reads as 0.
     */
    private int sharescene;
    private int shareschedule;
    /**
     * Null until set; a caller walking the tree must check every level, since getRooms and
     * getDevices can also return null.
     */
    private List<AreaBean> area;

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

    public List<AreaBean> getArea() {
        return area;
    }

    public void setArea(List<AreaBean> area) {
        this.area = area;
    }

    public static class AreaBean {
        private int floorID;
        private String floorname;
        private List<RoomsBean> rooms;

        public void setFloorID(int floorID) {
            this.floorID = floorID;
        }

        public void setFloorname(String floorname) {
            this.floorname = floorname;
        }

        public List<RoomsBean> getRooms() {
            return rooms;
        }

        public void setRooms(List<RoomsBean> rooms) {
            this.rooms = rooms;
        }

        public static class RoomsBean {
            private int roomID;
            private String roomname;
            private List<DevicesBean> devices;

            public void setRoomID(int roomID) {
                this.roomID = roomID;
            }

            public void setRoomname(String roomname) {
                this.roomname = roomname;
            }

            public List<DevicesBean> getDevices() {
                return devices;
            }

            public void setDevices(List<DevicesBean> devices) {
                this.devices = devices;
            }

            public static class DevicesBean {
                private int deviceID;
                private String devicename;

                public int getDeviceID() {
                    return deviceID;
                }

                public void setDeviceID(int deviceID) {
                    this.deviceID = deviceID;
                }

                public void setDevicename(String devicename) {
                    this.devicename = devicename;
                }
            }
        }
    }
}
