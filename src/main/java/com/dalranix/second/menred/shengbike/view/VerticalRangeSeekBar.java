/*
 * Stands the bar upright by overriding only the two geometry hooks of RangeSeekBar; touch
 * handling, clamping and drawing are inherited unchanged. Fractions are measured upward from the
 * bottom padding edge, and points lie on the view's vertical centre line.
 */
package com.dalranix.second.menred.shengbike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RangeSeekBar standing upright: the minimum at the bottom, the maximum at the top.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        super(context);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float fraction(MotionEvent event) {
        int length = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: height 220 with 10 px top and bottom padding gives a length of 200. A touch at
        // y = 110 gives (220 - 10 - 110) / 200 = 0.5.
        return (getHeight() - getPaddingBottom() - event.getY()) / Math.max(1, length);
    }

    @Override
    protected float[] point(float fraction) {
        int length = getHeight() - getPaddingTop() - getPaddingBottom();
        // Larger fractions give smaller y, so fraction 1 lands at the top padding edge.
        return new float[]{getWidth() / 2f, getHeight() - getPaddingBottom() - fraction * length};
    }
}
