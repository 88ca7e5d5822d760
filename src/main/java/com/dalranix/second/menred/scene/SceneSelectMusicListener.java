/*
 * Callback that SceneSelectMusicAdapter uses to report the position of a tapped song row.
 */
package com.dalranix.second.menred.scene;

public interface SceneSelectMusicListener {
    void onItemClick(int position);
}
