/*
 * A single-thumb slider. A touch is turned into a fraction along the bar by fraction(), clamped to
 * 0..1, and mapped linearly into [minProgress, maxProgress] as the left SeekBar's progress. The
 * right SeekBar only mirrors maxProgress. fraction() and point() are the only geometry hooks, so a
 * subclass can change the bar's orientation by overriding just those two. For each gesture the
 * listener gets onStartTrackingTouch on down, onRangeChanged on every down, move, up and cancel,
 * and onStopTrackingTouch after the last change.
 */
package com.dalranix.second.menred.shengbike.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar between a minimum and a maximum. The user drags the left thumb; the right thumb stands at
 * the maximum. Each move is told to the OnRangeChangedListener.
 */
public class RangeSeekBar extends View {

    /**
     * Holds only a value; all drawing and hit handling is done by the enclosing view.
     */
    public static class SeekBar {
        float progress;

        public float getProgress() {
            return progress;
        }
    }

    private final SeekBar leftSeekBar = new SeekBar();
    private final SeekBar rightSeekBar = new SeekBar();
    private float minProgress = 0;
    private float maxProgress = 100;
    private OnRangeChangedListener onRangeChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The right value starts at the default maximum of 100.
        rightSeekBar.progress = maxProgress;
    }

    public void setRange(float min, float max) {
        minProgress = min;
        maxProgress = max;
        // The right value follows the new maximum. The left value is then clamped into the new
        // range: with left at 80, setRange(0, 50) leaves it at 50.
        rightSeekBar.progress = max;
        setProgress(leftSeekBar.progress);
    }

    public void setProgress(float value) {
        // Clamps into [minProgress, maxProgress]: with 0..100, 130 becomes 100 and -5 becomes 0.
        // invalidate() schedules onDraw so the thumb moves.
        leftSeekBar.progress = Math.max(minProgress, Math.min(maxProgress, value));
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        this.onRangeChangedListener = onRangeChangedListener;
    }

    /** Where the touch lies along the bar: 0 at the minimum's end, 1 at the maximum's. */
    protected float fraction(MotionEvent event) {
        int length = getWidth() - getPaddingLeft() - getPaddingRight();
        // Math.max(1, length) avoids dividing by zero before layout or when padding takes the
        // whole width. Touches in the padding give values below 0 or above 1, which moveTo clamps.
        return (event.getX() - getPaddingLeft()) / Math.max(1, length);
    }

    /** The point of the bar at the given fraction, as {x, y}. */
    protected float[] point(float fraction) {
        int length = getWidth() - getPaddingLeft() - getPaddingRight();
        // The thumb and track sit on the view's vertical middle.
        return new float[]{getPaddingLeft() + fraction * length, getHeight() / 2f};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the event is not consumed and the listener hears
        // nothing.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onRangeChangedListener != null) {
                    // Start is reported before the first moveTo, so the listener sees start before
                    // the first change.
                    onRangeChangedListener.onStartTrackingTouch(this, true);
                }
                moveTo(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final touch position is applied and reported before onStopTrackingTouch.
                moveTo(event);
                if (onRangeChangedListener != null) {
                    onRangeChangedListener.onStopTrackingTouch(this, true);
                }
                return true;
        }
        // Other actions, such as extra pointers, go to View's default handling.
        return super.onTouchEvent(event);
    }

    private void moveTo(MotionEvent event) {
        // Example: with width 300 and no padding, x = 75 gives 0.25. With range 0..200 that sets
        // progress 50.
        float f = Math.max(0, Math.min(1, fraction(event)));
        setProgress(minProgress + f * (maxProgress - minProgress));
        if (onRangeChangedListener != null) {
            // isFromUser is always true here, and the right value reported is the maximum.
            onRangeChangedListener.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float span = maxProgress - minProgress;
        // A zero span (min == max) would divide by zero, so the thumb is drawn at the start
        // instead.
        float f = span == 0 ? 0 : (leftSeekBar.progress - minProgress) / span;
        float[] start = point(0);
        float[] end = point(1);
        float[] thumb = point(f);
        paint.setStrokeWidth(6);
        paint.setColor(Color.LTGRAY);
        // The full track is drawn in light gray, then the part up to the thumb in white, then a
        // white thumb circle of radius 16 px on top.
        canvas.drawLine(start[0], start[1], end[0], end[1], paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(start[0], start[1], thumb[0], thumb[1], paint);
        canvas.drawCircle(thumb[0], thumb[1], 16, paint);
    }
}
