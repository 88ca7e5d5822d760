/*
 * Four callbacks, one for each action on a device entry, and each receives the
 * ProjectListResponse.Device that the action applies to.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public interface AllCinemaAdapterListener {

    void onDianShiClick(ProjectListResponse.Device device);

    void onDianYingClick(ProjectListResponse.Device device);

    void onYouXiClick(ProjectListResponse.Device device);

    void onKGeClick(ProjectListResponse.Device device);
}
