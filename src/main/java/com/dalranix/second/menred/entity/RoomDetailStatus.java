package com.dalranix.second.menred.entity;

/**
 * One reading of a room's climate header (GetRoomDetailsInfo's status array): its tag (temp,
 * humid, pm25, co2) and value.
 */
public class RoomDetailStatus {
    private String tag;
    private Double dpvalue;

    public String getTag() {
        return tag;
    }

    public Double getDpvalue() {
        return dpvalue;
    }
}
