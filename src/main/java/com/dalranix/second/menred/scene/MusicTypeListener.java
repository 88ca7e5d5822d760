/*
 * Callback that MusicTypeAdapter calls with the tapped row's position.
 */
package com.dalranix.second.menred.scene;

public interface MusicTypeListener {
    /**
     * 当点击条目时
     * @param position
     */
    public void onItemClick(int position);
}
