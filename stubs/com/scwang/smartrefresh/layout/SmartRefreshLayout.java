// Stand-in for the unserved com.scwang.smartrefresh.layout library (see README): written from this
// app's callers, only the members they use. A layout around one scrolling content view (its first
// child): pulled down while the content is at its top, or up while it is at its end, it moves the
// content with the finger and draws a progress ring in the gap; let go past the trigger distance,
// it holds the gap open and calls the refresh or load-more listener, until finishRefresh or
// finishLoadMore closes it. With auto load-more on, scrolling the content to its end starts a
// load-more by itself. A listener is not called again while its run is open.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private enum State { IDLE, PULLING, REFRESHING, LOADING }

    private State state = State.IDLE;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Auto load-more starts off in this stub until setEnableAutoLoadMore(true), unlike the
     * library's layout, where it is on by default.
     */
    private boolean autoLoadMore;
    private float offset;          // > 0: gap above the content, < 0: gap below it
    private float downY;
    private final float trigger;
    private final int touchSlop;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View content = content();
                    if (autoLoadMore && content != null && content.canScrollVertically(-1)
                            && !content.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trigger = 60 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2.5f * density);
        // Only a fixed-colour ring is drawn in the gap in this stub; the library's layout shows
        // its own settable header and footer views there.
        ringPaint.setColor(0xFF00CFFE);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == State.REFRESHING) {
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == State.LOADING) {
            reset();
        }
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        invalidate();
    }

    private void reset() {
        state = State.IDLE;
        setOffset(0);
    }

    private void startRefresh() {
        if (state == State.REFRESHING || state == State.LOADING || refreshListener == null) {
            return;
        }
        state = State.REFRESHING;
        setOffset(trigger);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (state == State.REFRESHING || state == State.LOADING || loadMoreListener == null) {
            return;
        }
        state = State.LOADING;
        setOffset(-trigger);
        loadMoreListener.onLoadMore(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    /** Whether a drag of {@code dy} from the touch-down point starts a pull. */
    private boolean canPull(float dy) {
        View content = content();
        if (content == null || state != State.IDLE) {
            return false;
        }
        if (dy > touchSlop) {
            return refreshListener != null && !content.canScrollVertically(-1);
        }
        return dy < -touchSlop && loadMoreListener != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (canPull(event.getY() - downY)) {
                    state = State.PULLING;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == State.IDLE && canPull(event.getY() - downY)) {
                    state = State.PULLING;
                }
                if (state == State.PULLING) {
                    setOffset((event.getY() - downY) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == State.PULLING) {
                    state = State.IDLE;
                    boolean released = event.getActionMasked() == MotionEvent.ACTION_UP;
                    if (released && offset >= trigger) {
                        startRefresh();
                    } else if (released && offset <= -trigger) {
                        startLoadMore();
                    } else {
                        setOffset(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) {
            return;
        }
        float radius = Math.min(Math.abs(offset), trigger) / 4;
        float cx = getWidth() / 2f;
        float cy = offset > 0 ? offset / 2 : getHeight() + offset / 2;
        float sweep = state == State.PULLING ? 300 * Math.min(1f, Math.abs(offset) / trigger) : 300;
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, sweep, false, ringPaint);
    }
}
