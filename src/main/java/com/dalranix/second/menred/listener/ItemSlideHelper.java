/*
 * Claims a touch stream for a row drag only once the finger passes the touch slop and moves more
 * sideways than vertically, then scrolls the row's own content with scrollTo. Per-gesture state
 * (down point, start scroll, target) sits beside mOpen, the row left open between gestures.
 */
package com.dalranix.second.menred.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a RecyclerView row slide sideways to uncover the part at its right end (as wide as the
 * callback's horizontal range) and slide back. A row dragged past half its range stays open; a
 * touch anywhere else closes the open row.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    /**
     * Supplies the row under a point, its holder, and how far that row may slide; a range of 0
     * means the row never drags.
     */
    public interface Callback {
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        View findTargetView(float x, float y);
    }

    private final Callback mCallback;
    private final int mTouchSlop;
    private View mTarget;
    private View mOpen;
    private float mDownX, mDownY;
    private int mStartScroll;
    private boolean mDragging;

    public ItemSlideHelper(Context context, Callback callback) {
        mCallback = callback;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int range(View view) {
        RecyclerView.ViewHolder holder = mCallback.getChildViewHolder(view);
        return holder == null ? 0 : mCallback.getHorizontalRange(holder);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDragging = false;
                mTarget = mCallback.findTargetView(e.getX(), e.getY());
                // A down outside the open row closes it and consumes the gesture, so that tap does
                // not also act on the row under it.
                if (mOpen != null && mOpen != mTarget) {
                    mOpen.scrollTo(0, 0);
                    mOpen = null;
                    mTarget = null;
                    return true;
                }
                // Starting from the current scroll lets a drag on an already open row continue
                // from its open position.
                mStartScroll = mTarget == null ? 0 : mTarget.getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                if (mTarget != null && !mDragging && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(e.getY() - mDownY) && range(mTarget) > 0) {
                    mDragging = true;
                    // Keeps an enclosing parent from taking the gesture once the row is dragging.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mTarget == null) {
            return;
        }
        int range = range(mTarget);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the scroll: start 0, down at x 300, now at 200
                // gives 100, then clamped into 0..range.
                int x = mStartScroll + (int) (mDownX - e.getX());
                mTarget.scrollTo(Math.max(0, Math.min(range, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With range 120, a row released at scroll 61 snaps open to 120, and one at 60
                // snaps back to 0.
                boolean open = mTarget.getScrollX() > range / 2;
                mTarget.scrollTo(open ? range : 0, 0);
                mOpen = open ? mTarget : null;
                mDragging = false;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
