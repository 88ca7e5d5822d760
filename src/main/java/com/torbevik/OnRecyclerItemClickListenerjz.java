/*
 * Turns the touch stream of one RecyclerView into item tap and long-press callbacks that a
 * subclass supplies. Each event is fed to a GestureDetectorCompat, whose listener finds the child
 * view under the touch point and passes that view's holder to onItemClick or onItemLongClick.
 */
package com.torbevik;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerItemClickListenerjz implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    public OnRecyclerItemClickListenerjz(RecyclerView recyclerView) {
        this.recyclerView=recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false only observes events, so children and scrolling still receive them.
        return false;//继续传递事件
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);

    /**
     * 监听器监听onSingleTapUp/onLongPress
     */
    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Coordinates are relative to the RecyclerView; a tap on padding or between items
            // finds no child and fires nothing.
            View childView=recyclerView.findChildViewUnder(e.getX(),e.getY());
            if(childView!=null){
                RecyclerView.ViewHolder holder= recyclerView.getChildViewHolder(childView);
                onItemClick(holder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Fires while the finger is still held past the long-press timeout, using the same hit
            // test as a tap.
            View childView=recyclerView.findChildViewUnder(e.getX(),e.getY());
            if(childView!=null){
                RecyclerView.ViewHolder holder= recyclerView.getChildViewHolder(childView);
                onItemLongClick(holder);
            }
        }
    }
}
