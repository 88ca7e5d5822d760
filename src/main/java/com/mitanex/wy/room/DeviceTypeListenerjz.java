/*
 * Receives a tapped device type with its screen position and pixel width.
 */
package com.mitanex.wy.room;

public interface DeviceTypeListenerjz {
     void onItemClick(String type, int[] location, int width);
}
