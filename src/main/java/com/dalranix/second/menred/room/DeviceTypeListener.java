/*
 * Callback that receives a tapped device type, its screen position and its pixel width.
 */
package com.dalranix.second.menred.room;

public interface DeviceTypeListener {

    void onItemClick(String type, int[] location,int width);

}
