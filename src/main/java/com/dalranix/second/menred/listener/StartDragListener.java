/*
 * Callback asking the implementer to begin dragging the given RecyclerView.ViewHolder.
 */
package com.dalranix.second.menred.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface StartDragListener {
    //item的拖曳事件
    void startDragItem(RecyclerView.ViewHolder viewHolder);
}
