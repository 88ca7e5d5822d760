/*
 * Two device callbacks: one for the power control and one for the row itself.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public interface MrdqlgRoomListAdapterListener {

    void onMrdqlgRoomPowerClick(ProjectListResponse.Device device);

    void onMrdqlgRoomClick(ProjectListResponse.Device device);


}
