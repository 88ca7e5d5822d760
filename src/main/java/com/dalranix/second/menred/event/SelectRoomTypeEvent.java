package com.dalranix.second.menred.event;

/**
 * The room type (icon code) picked in SelectRoomTypeImageDialog.
 */
public class SelectRoomTypeEvent {

    int roomType;

    public SelectRoomTypeEvent(int roomType) {
        this.roomType = roomType;
    }

    public int getRoomType() {
        return roomType;
    }
}
