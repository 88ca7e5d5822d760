/*
 * Receives the adapter position of the tapped floor tab from FloorTabAdapter.
 */
package com.dalranix.second.menred.floor_tab;

public interface FloorTabCallBack {
    void itemClick(int position);
}
