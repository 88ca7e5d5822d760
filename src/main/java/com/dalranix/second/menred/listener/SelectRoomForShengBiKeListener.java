/*
 * Single-method callback passing one ProjectListResponse.Room to the implementing class.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public interface SelectRoomForShengBiKeListener {
    void onItemRoomClick(ProjectListResponse.Room roomBean);
}
