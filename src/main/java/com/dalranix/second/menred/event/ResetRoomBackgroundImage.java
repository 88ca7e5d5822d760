/*
 * Mutable holder for a room background image uuid plus two room identifiers: a string inner id and
 * an int id. The only constructor sets all three together, and each can then be replaced on its
 * own.
 */
package com.dalranix.second.menred.event;

public class ResetRoomBackgroundImage {

    String room_background_image_uuid;
    String room_innerid;//用来判断是哪一个房间的背景图
    /**
     * Carried alongside room_innerid; this class never checks that the two identify the same room.
     */
    int room_id;

    public ResetRoomBackgroundImage(String room_background_image_uuid, String room_innerid, int room_id) {
        this.room_background_image_uuid = room_background_image_uuid;
        this.room_innerid = room_innerid;
        this.room_id = room_id;
    }

    public String getRoom_background_image_uuid() {
        return room_background_image_uuid;
    }

    public void setRoom_background_image_uuid(String room_background_image_uuid) {
        this.room_background_image_uuid = room_background_image_uuid;
    }

    public String getRoom_innerid() {
        return room_innerid;
    }

    public void setRoom_innerid(String room_innerid) {
        this.room_innerid = room_innerid;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
