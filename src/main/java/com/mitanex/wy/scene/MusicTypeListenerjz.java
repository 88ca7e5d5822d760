/*
 * Callback that MusicTypeAdapterjz calls with the clicked row's position.
 */
package com.mitanex.wy.scene;

public interface MusicTypeListenerjz {
    void onItemClick(int position);
}
