/*
 * One callback that hands a tapped ProjectListResponse.Device to the implementer.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public interface AllCameraAdapterListener {
    void onItemClickListener(ProjectListResponse.Device device);
}
