package com.dalranix.second.menred.entity;

/**
 * One device of a room offered for a background-music speaker to control, with whether it is
 * picked. type is 1..12 for the device kinds the speaker knows (aricondition .. acb).
 */
public class SelectShengBiKeDevice {
    private int deviceID;
    private String deviceName;
    private String roomName;
    private int type;
    private boolean selected;

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
