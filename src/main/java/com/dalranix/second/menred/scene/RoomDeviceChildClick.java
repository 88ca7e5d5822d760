/*
 * Callback that RoomDeviceChildAdapter calls with a tapped device's type and id.
 */
package com.dalranix.second.menred.scene;

public interface RoomDeviceChildClick {
    public void onClick(String devicetype,int deviceid);
}
