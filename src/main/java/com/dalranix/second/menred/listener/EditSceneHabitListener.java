/*
 * Reports taps on a floor, or on a room inside a floor, by their positions.
 */
package com.dalranix.second.menred.listener;

//编辑场景界面
public interface EditSceneHabitListener {
    void onFloorClick(int floorPosition);
    void onRoomClick(int floorPosition, int roomPosition);
}
