/*
 * reset() drives a ValueAnimator from 0 to 1 over the given time; each frame stores the progress
 * and time left and redraws. onDraw turns these into an arc that starts at twelve o'clock and
 * shrinks clockwise, plus the whole seconds left. A listener posts the completion event only when
 * the run was not cancelled, so restarting or detaching posts nothing.
 */
package com.dalranix.second.menred.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * The splash screen's skip ring: an arc that runs down over the countdown, with the seconds left
 * in its middle. When the countdown ends it posts {@link ProgressCompleteEvent}.
 */
public class CircleProgressReset extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long animTime = 3000;
    private float progress;
    private long remaining;
    private ValueAnimator animator;

    public CircleProgressReset(Context context) {
        this(context, null);
    }

    public CircleProgressReset(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
        ringPaint.setColor(Color.rgb(30, 136, 229));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28);
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    /** Starts the countdown of {@code ms} again from full. */
    public void reset(long ms) {
        // Cancels the old run so only one animator drives the fields; its listener's flag keeps it
        // from posting.
        if (animator != null) {
            animator.cancel();
        }
        remaining = ms;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ms);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            // For example, 3000 ms at progress 0.5 leaves 1500 ms.
            remaining = (long) (ms * (1 - progress));
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Needed because cancel() also calls onAnimationEnd; without the flag a cancelled run
            // would post the event too.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    EventBus.getDefault().post(new ProgressCompleteEvent());
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The countdown stops with the view, so no event is posted after it leaves the window.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by the full stroke width, so the arc sits well inside the bounds.
        float inset = ringPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, -90, 360 * (1 - progress), false, ringPaint);
        // Adding 999 rounds the seconds up: 1500 ms shows 2, 3000 shows 3, 1 shows 1, and only 0
        // shows 0.
        canvas.drawText(String.valueOf((remaining + 999) / 1000), getWidth() / 2f,
                getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    /** Posted once when a countdown runs to its end. */
    public static class ProgressCompleteEvent {
    }
}
