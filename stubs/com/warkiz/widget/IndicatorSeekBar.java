// Stand-in for the unserved com.warkiz.widget library (see README): written from this app's
// callers, only the members they use. A horizontal seek bar between a min and a max (0 and 100
// unless set): it draws its track, the part done and a thumb, shows the progress in a bubble above
// the thumb while it is dragged (text from setIndicatorTextFormat, "${PROGRESS}" replaced), follows
// the finger, and tells its listener when a drag starts, as the progress moves, and when it stops.
// Setting the progress from code does not call the listener.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reads no layout attributes: the AttributeSet goes only to View, so a bar set up in XML keeps min
 * 0, max 100 and the fixed colours and sizes here, unlike the library, which reads its isb_
 * attributes for range, colours, ticks and the indicator.
 */
public class IndicatorSeekBar extends View {

    private float min = 0;
    private float max = 100;
    private float progress;
    private int decimalScale = 1;
    private String indicatorFormat = "${PROGRESS}";
    private boolean tracking;
    private OnSeekChangeListener listener;

    private final float density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFFD7D7D7);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF00CFFE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(0xFF00CFFE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setMin(float min) {
        this.min = min;
        setProgressInternal(progress);
    }

    public void setMax(float max) {
        this.max = max;
        setProgressInternal(progress);
    }

    public void setProgress(float progress) {
        setProgressInternal(progress);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    /** Number of decimals the progress keeps. */
    public void setDecimalScale(int scale) {
        decimalScale = Math.max(0, scale);
        setProgressInternal(progress);
    }

    /** Text of the bubble over the thumb; "${PROGRESS}" stands for the progress. */
    public void setIndicatorTextFormat(String format) {
        indicatorFormat = format == null ? "${PROGRESS}" : format;
        invalidate();
    }

    private boolean setProgressInternal(float value) {
        float clamped = Math.max(min, Math.min(max, value));
        double scale = Math.pow(10, decimalScale);
        clamped = (float) (Math.round(clamped * scale) / scale);
        boolean changed = clamped != progress;
        progress = clamped;
        invalidate();
        return changed;
    }

    void onTrackingStart() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    void onSeeking() {
        if (listener != null) {
            // Only the rounded int progress is filled in, unlike the library's SeekParams, which
            // also carries the float progress and whether the user made the change.
            SeekParams params = new SeekParams();
            params.progress = getProgress();
            listener.onSeeking(params);
        }
    }

    void onTrackingStop() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - thumbRadius() - 2 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (textPaint.getTextSize() * 1.6f + thumbRadius() * 2 + 4 * density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        float y = trackY();
        float fraction = max > min ? (progress - min) / (max - min) : 0;
        float thumbX = left + (right - left) * fraction;
        canvas.drawLine(left, y, right, y, trackPaint);
        canvas.drawLine(left, y, thumbX, y, progressPaint);
        canvas.drawCircle(thumbX, y, thumbRadius(), progressPaint);
        if (tracking) {
            String text = indicatorFormat.replace("${PROGRESS}", String.valueOf(getProgress()));
            canvas.drawText(text, thumbX, y - thumbRadius() - 4 * density, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                tracking = true;
                onTrackingStart();
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    seekTo(event.getX());
                    performClick();
                }
                tracking = false;
                invalidate();
                onTrackingStop();
                return true;
            default:
                return true;
        }
    }

    private void seekTo(float x) {
        float left = trackLeft();
        float right = trackRight();
        float fraction = right > left ? Math.max(0, Math.min(1, (x - left) / (right - left))) : 0;
        if (setProgressInternal(min + fraction * (max - min))) {
            onSeeking();
        }
    }
}
