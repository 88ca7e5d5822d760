package com.dalranix.second.menred.scene;

/**
 * One device row of a room in a scene: name, the parameter text shown beside it, type and id.
 */
public class RoomDeviceChildData {
    private String device_name;
    private String device_parameter;
    private String device_type;
    private int device_id;

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_parameter() {
        return device_parameter;
    }

    public String getDevice_type() {
        return device_type;
    }

    public int getDevice_id() {
        return device_id;
    }
}
