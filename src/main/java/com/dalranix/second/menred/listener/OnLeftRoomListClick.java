/*
 * Reports taps on floor and room entries and passes both the object and its position.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public interface OnLeftRoomListClick {

    void onFloorClick(ProjectListResponse.Floor floor, int position);

    void onRoomClick(ProjectListResponse.Room room, int position);

}
