/*
 * Sizing builds two shaders: a sweep of hues round the centre and a white glow that fades out at
 * the rim. onDraw lays the glow over the hues and then the touch mark. onTouchEvent gives the
 * phase to the event listener, moves the mark, and passes the colour from colorAt to the colour
 * listener. colorAt maps angle to hue the way the sweep is drawn: clockwise from three o'clock,
 * since screen y points down.
 */
package com.dalranix.second.menred.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle of a touch from the centre picks the hue, its distance the saturation
 * (white in the middle). Each touch reports its phase to the event listener and the colour under
 * the finger, fully opaque, to the colour listener.
 */
public class ColorPickView extends View {

    public interface OnColorChangedListener {
        void onColorChange(int alpha, int red, int green, int blue);
    }

    public interface OnEventChangeListener {
        void onKeyDown();

        void onKeyCancel();

        void onKeyUp();

        void onKeyMove();
    }

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener colorListener;
    private OnEventChangeListener eventListener;
    /**
     * A value of -1 means no touch yet, so no mark is drawn.
     */
    private float markX = -1, markY = -1;

    public ColorPickView(Context context) {
        this(context, null);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        colorListener = listener;
    }

    public void setOnEventChangeListener(OnEventChangeListener listener) {
        eventListener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The height follows the width unless it is set exactly, so by default the view is square.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : size;
        setMeasuredDimension(size, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float r = radius();
        // Before layout the size is zero and there is no wheel to shade.
        if (r <= 0) return;
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Seven stops at 0, 60, 120, 180, 240, 300 and 0 degrees; the last wraps back to red
            // so the sweep ends where it starts.
            hues[i] = Color.HSVToColor(new float[]{(360f * i / 6) % 360, 1f, 1f});
        }
        wheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, hues, null));
        // Opaque white at the centre fading to transparent at radius r, so the hues show fully
        // only at the rim.
        centrePaint.setShader(new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, wheelPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, centrePaint);
        if (markX >= 0) canvas.drawCircle(markX, markY, r / 12, markPaint);
    }

    /** The colour at (x, y); a point outside the wheel takes the colour at its edge. */
    int colorAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        float r = radius();
        float distance = (float) Math.hypot(dx, dy);
        // atan2 gives -180 to 180 degrees; a point straight above the centre gives -90, which
        // becomes 270.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) hue += 360;
        // Distance over radius, capped at 1: with r = 100, a touch 50 px out gives 0.5, and one
        // 150 px out gives 1.
        float saturation = r <= 0 ? 0 : Math.min(1f, distance / r);
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (eventListener != null) eventListener.onKeyDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (eventListener != null) eventListener.onKeyMove();
                break;
            case MotionEvent.ACTION_UP:
                if (eventListener != null) eventListener.onKeyUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (eventListener != null) eventListener.onKeyCancel();
                // A cancel returns before the mark or colour changes, and other actions such as a
                // second finger are ignored.
                return true;
            default:
                return true;
        }
        // Down, move and up all move the mark and report the colour under the finger.
        markX = event.getX();
        markY = event.getY();
        invalidate();
        int color = colorAt(markX, markY);
        if (colorListener != null) {
            // HSVToColor builds an opaque colour, so alpha is always 255.
            colorListener.onColorChange(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        }
        return true;
    }
}
