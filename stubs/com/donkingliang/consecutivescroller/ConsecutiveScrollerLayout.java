// Stand-in for the unserved com.donkingliang.consecutivescroller library (see README): written from
// this app's callers, only the members they use. A vertical layout that stacks its children
// (wrap-content ones at their own height, match-parent ones at the layout's height) and scrolls
// them as one page with drags and flings, or straight to a given child. A drag over a child that
// can still scroll that way itself goes to the child first, so nested lists scroll in turn with the
// page.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * Children get plain MarginLayoutParams here, unlike the library, whose own LayoutParams let a
 * child be marked sticky or left out of the joined scroll; this layout has no sticky children at
 * all.
 */
public class ConsecutiveScrollerLayout extends ViewGroup {

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private VelocityTracker velocityTracker;
    private float downY, lastY;
    private boolean dragging;
    private int contentHeight;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int total = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft()
                    - getPaddingRight() - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
            int lpHeight = lp.height;
            int childHeight = lpHeight == LayoutParams.MATCH_PARENT && height > 0
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : lpHeight >= 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, childHeight);
            total += lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
        }
        contentHeight = total;
        setMeasuredDimension(width, resolveSize(total, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            top += lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        scrollTo(0, getScrollY());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(maxScroll(), y)));
    }

    /** Scrolls so that {@code child} (a child or a deeper descendant) starts at the top. */
    public void scrollToChild(View child) {
        scroller.forceFinished(true);
        Rect rect = new Rect();
        child.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(child, rect);
        scrollTo(0, rect.top - getPaddingTop());
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < maxScroll();
    }

    /** The child under {@code y} (a point in this view) can scroll {@code dy}'s way itself. */
    private boolean childTakes(float y, float dy) {
        float contentY = y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && contentY >= child.getTop() && contentY < child.getBottom()) {
                return child.canScrollVertically(dy < 0 ? 1 : -1);
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                return dragging;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop && !childTakes(downY, dy) && canScrollVertically(dy < 0 ? 1 : -1)) {
                    dragging = true;
                    lastY = event.getY();
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = event.getY();
                }
                if (dragging) {
                    scrollBy(0, (int) (lastY - event.getY()));
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFling) {
                    scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxScroll());
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
