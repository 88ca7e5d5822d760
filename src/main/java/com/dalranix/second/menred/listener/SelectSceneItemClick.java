/*
 * Single-method callback carrying only a scene id as a plain int.
 */
package com.dalranix.second.menred.listener;

public interface SelectSceneItemClick {
    void onClick(int sceneId);
}
