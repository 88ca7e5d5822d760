/*
 * Everything happens in onDraw, which draws the faint ring and a 90-degree arc, moves the arc on,
 * and schedules the next frame. While the view is shown this keeps redrawing; once hidden it stops
 * and waits for something else to invalidate it.
 */
package com.dalranix.second.menred.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A busy ring: a quarter arc that turns round a faint circle for as long as the view is shown.
 */
public class CircleProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3 dp stroke, shared by the ring and the arc.
        float width = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(width);
        ringPaint.setColor(0x3300CFFE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF00CFFE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fits a centred square and insets it by half the stroke so the stroke isn't clipped. A
        // 200 by 100 view gives a 100 square from x 50 to 150, drawn between 51.5 and 148.5 at a 3
        // px stroke.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawOval(oval, ringPaint);
        canvas.drawArc(oval, angle, 90, false, arcPaint);
        if (isShown()) {
            // Six degrees per frame at 16 ms makes one turn in 60 frames, about a second.
            angle = (angle + 6) % 360;
            postInvalidateDelayed(16);
        }
    }
}
