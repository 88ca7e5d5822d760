package com.dalranix.second.menred.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line under the device page's type strip. It is drawn through the five points given to
 * setData; the middle three form the notch that points at the selected type.
 */
public class TestView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float[] points;

    public TestView(Context context) {
        super(context);
        init();
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(Color.LTGRAY);
    }

    public void setData(float x1, float y1, float x2, float y2, float x3, float y3,
                        float x4, float y4, float x5, float y5) {
        points = new float[]{x1, y1, x2, y2, x3, y3, x4, y4, x5, y5};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null) {
            return;
        }
        path.reset();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        canvas.drawPath(path, paint);
    }
}
