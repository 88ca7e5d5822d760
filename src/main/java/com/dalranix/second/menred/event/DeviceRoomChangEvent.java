package com.dalranix.second.menred.event;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

/**
 * Posted after a device was moved to another room, with the room it is in now.
 */
public class DeviceRoomChangEvent {

    int deviceId;
    ProjectListResponse.Room room;

    public DeviceRoomChangEvent(int deviceId, ProjectListResponse.Room room) {
        this.deviceId = deviceId;
        this.room = room;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public ProjectListResponse.Room getRoom() {
        return room;
    }
}
