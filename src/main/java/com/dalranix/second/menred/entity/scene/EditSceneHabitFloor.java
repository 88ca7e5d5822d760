/*
 * Holds a floor-to-rooms selection tree where the floor and every room carry their own select
 * flag. The class keeps the flags independent, so ticking a floor changes no room flag and callers
 * must keep them in step.
 */
package com.dalranix.second.menred.entity.scene;

import java.util.List;

/**
 * One floor on the habit-scene screen, with its rooms and whether the floor is ticked.
 */
public class EditSceneHabitFloor {
    private String floorid;
    private String floorname;
    /**
     * False until setSelect is called, as is each room's flag.
     */
    private boolean select;
    /**
     * Null until set, and stored as given with no copy, so rooms added to the caller's list appear
     * here.
     */
    private List<EditScneHabitRoom> roomList;

    public String getFloorid() {
        return floorid;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<EditScneHabitRoom> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<EditScneHabitRoom> roomList) {
        this.roomList = roomList;
    }

    /**
     * One room of the floor and whether it is ticked.
     */
    public static class EditScneHabitRoom {
        /**
         * Ids are Strings here and are not checked for null or duplicates.
         */
        private String roomid;
        private String roomname;
        private boolean select;

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
