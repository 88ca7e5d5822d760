/*
 * Two-method callback receiving a ProjectListResponse.Device either for an item click or for a
 * play-voice click.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public interface ShengBiKeListAdapterListener {
    void onShengBiKeItemClick(ProjectListResponse.Device device);

    void onPlayVoiceClick(ProjectListResponse.Device device);
}
