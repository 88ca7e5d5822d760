/*
 * births holds the start time of each circle now alive. While running, the tick runnable adds a
 * start time when a quarter of the duration has passed and posts itself again. onDraw turns each
 * circle's age into a radius and alpha, drops circles that have finished, and asks for the next
 * frame every 16 ms. stop() ends the ticks and clears every circle.
 */
package com.dalranix.second.menred.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripples spreading from the centre: while started, a new circle is born every
 * {@code duration / 4} ms at the initial radius and grows to the maximum radius over
 * {@code duration} ms, fading out as it grows.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times in ms, oldest first, since ticks only append.
     */
    private final List<Long> births = new ArrayList<>();
    private float initialRadius;
    private float maxRadius;
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    /**
     * Reset to 0 by start() so the first tick makes a circle at once.
     */
    private long lastBirth;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long now = System.currentTimeMillis();
            // With the default 2000 ms a circle is born every 500 ms, so up to four are on screen
            // at a time.
            if (now - lastBirth >= duration / 4) {
                births.add(now);
                lastBirth = now;
            }
            invalidate();
            postDelayed(this, duration / 4);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
    }

    public void setDuration(long duration) {
        // The floor of 4 keeps duration / 4 at least 1, so the tick never reposts with no delay;
        // setting 2 gives 4.
        this.duration = Math.max(4, duration);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (running) return;
        running = true;
        lastBirth = 0;
        // Runs the first tick now, not after a delay, so the first circle shows at once.
        tick.run();
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
        births.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // The colour's own alpha is saved as the base and restored after the loop, so the fades
        // don't compound from frame to frame.
        int alpha = paint.getAlpha();
        Iterator<Long> it = births.iterator();
        while (it.hasNext()) {
            float t = (now - it.next()) / (float) duration;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            float f = interpolator.getInterpolation(t);
            // For example, a base alpha of 255 at f = 0.5 draws at 127.
            paint.setAlpha((int) (alpha * (1f - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * f, paint);
        }
        paint.setAlpha(alpha);
        // Redraws between ticks so the circles grow smoothly; after stop() no further frame is
        // asked for.
        if (running) postInvalidateDelayed(16);
    }
}
