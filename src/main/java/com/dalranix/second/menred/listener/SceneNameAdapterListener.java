/*
 * Reports a tapped item by its position.
 */
package com.dalranix.second.menred.listener;

public interface SceneNameAdapterListener {
    void onItemclick(int position);
}
