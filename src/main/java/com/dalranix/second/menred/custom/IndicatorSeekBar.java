/*
 * The constructor installs an inner listener through super. That listener records whether the
 * thumb is being dragged, redraws, and forwards each call to `outer`. Both public setters only
 * replace `outer`, so the inner listener stays in place. onDraw draws the number only while
 * dragging.
 */
package com.dalranix.second.menred.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The app's brightness bar: a platform SeekBar that, while it is dragged, shows its progress above
 * the thumb. Callers listen either with a plain SeekBar.OnSeekBarChangeListener or with
 * {@link OnIndicatorSeekBarChangeListener}, which also gets the progress as a float.
 */
public class IndicatorSeekBar extends SeekBar {

    public interface OnIndicatorSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, float progressFloat);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tracking;
    /**
     * The caller's listener; when null, drags still show and hide the number.
     */
    private OnSeekBarChangeListener outer;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(0xFF00CFFE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Goes through super because the override below would only store the listener in `outer`.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (outer != null) outer.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                invalidate();
                if (outer != null) outer.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                invalidate();
                if (outer != null) outer.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Overridden so a caller's listener is stored next to the inner one rather than replacing
        // it.
        outer = l;
    }

    public void setOnSeekBarChangeListener(final OnIndicatorSeekBarChangeListener l) {
        outer = l == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The float is just the int progress widened (42 becomes 42.0), and fromUser is
                // dropped.
                l.onProgressChanged(seekBar, progress, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                l.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                l.onStopTrackingTouch(seekBar);
            }
        };
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The range check avoids dividing by zero when max equals min.
        if (tracking && getMax() > getMin()) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            // For example, width 240 with 20 px padding each side, range 0 to 100 and progress 25
            // gives x = 20 + 200 × 0.25 = 70.
            float x = getPaddingLeft() + width * (getProgress() - getMin()) / (getMax() - getMin());
            // A baseline at the text size puts the number at the top edge, above the thumb.
            canvas.drawText(String.valueOf(getProgress()), x, textPaint.getTextSize(), textPaint);
        }
    }
}
