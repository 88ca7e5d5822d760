/*
 * Two-method callback, one for the item and one for its play-voice image, each receiving the
 * SearchShengBiKeSuccessful entry.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.SearchShengBiKeSuccessful;

public interface ShengBiKeAdapterListener {
    void onShengBiKeItemClick(SearchShengBiKeSuccessful searchShengBiKeSuccessful);

    void onPlayVoiceImageClick(SearchShengBiKeSuccessful searchShengBiKeSuccessful);

}
