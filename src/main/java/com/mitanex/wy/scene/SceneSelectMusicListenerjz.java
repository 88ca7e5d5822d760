/*
 * Callback that receives the position of a tapped song row.
 */
package com.mitanex.wy.scene;

public interface SceneSelectMusicListenerjz {
    void onItemClick(int position);
}
