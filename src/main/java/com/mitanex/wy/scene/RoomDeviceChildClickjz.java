/*
 * Callback that receives a device type string and a position for a clicked child item.
 */
package com.mitanex.wy.scene;

public interface RoomDeviceChildClickjz {
    void onClick(String deivceType, int postion);
}
