/*
 * Callback reporting a clicked position plus an index array and a single index.
 */
package com.dalranix.second.menred.listener;

public interface TopTypeAdapterListener {
    void onItemClick(int position, int[] selectedIndex, int selectIndex);
}
