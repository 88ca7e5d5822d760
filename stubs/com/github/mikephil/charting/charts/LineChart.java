// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. A line chart: it takes LineData and draws each data set
// as a straight or cubic line through its entries, with optional fill, circles and values, against
// an X axis at the bottom and left/right Y axes (grid lines, labels from the axis formatter), plus
// the legend and border when enabled. animateX/animateY reveal the lines over the given time. With
// no data it shows the no-data text.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Draws line data itself on a plain ViewGroup, without the library's viewport, gesture handling or
 * highlight state. setData takes the x range and each y axis's range from the entries, and onDraw
 * lays out the plot area from the label widths, then draws the grid, the axes, the clipped lines
 * and the legend. Unlike the library, no vertical axis line is drawn beside the left or right
 * labels, though both y axes draw one by default there.
 */
public class LineChart extends ViewGroup {

    private static final int LABEL_COUNT = 6;
    private static final float CUBIC_INTENSITY = 0.2f;

    private LineData data;
    /**
     * The library's chart shows "No chart data available." by default; this stub starts empty, so
     * a chart with no entries stays blank until setNoDataText is called.
     */
    private String noDataText = "";
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private boolean drawBorders;
    private int borderColor = 0xFF000000;
    private boolean drawGridBackground;
    private boolean touchEnabled = true;
    private float phaseX = 1f;
    private float phaseY = 1f;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setData(LineData data) {
        this.data = data;
        if (data != null) {
            float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
            float[] left = {Float.MAX_VALUE, -Float.MAX_VALUE};
            float[] right = {Float.MAX_VALUE, -Float.MAX_VALUE};
            for (ILineDataSet set : data.getDataSets()) {
                float[] range = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? right : left;
                for (Entry e : set.getEntries()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    range[0] = Math.min(range[0], e.getY());
                    range[1] = Math.max(range[1], e.getY());
                }
            }
            if (xMin > xMax) {
                xMin = 0;
                xMax = 1;
            }
            xAxis.calculate(xMin, xMax, false);
            calculateY(axisLeft, left, right);
            calculateY(axisRight, right, left);
        }
        invalidate();
    }

    /** An axis no data set is plotted against takes the other axis's data range. */
    private static void calculateY(YAxis axis, float[] own, float[] other) {
        float[] range = own[0] <= own[1] ? own : other[0] <= other[1] ? other : new float[]{0, 1};
        axis.calculate(range[0], range[1], true);
    }

    public void setNoDataText(String text) {
        noDataText = text == null ? "" : text;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /** The app only hands in a disabled description, which has no text to draw. */
    public void setDescription(Description description) {
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    // The app turns dragging on and scaling off. This chart always shows its whole X range and
    // no gesture zooms it, so a drag has nothing to move: these three change nothing.
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, true);
    }

    public void animateY(int durationMillis) {
        animate(durationMillis, false);
    }

    private void animate(int durationMillis, final boolean horizontal) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (horizontal) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // A tap only fires performClick here; the library, with touch enabled, also highlights the
        // tapped entry and shows the marker, and neither happens in this stub.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight());
        }
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(0xFF666666);
        if (!hasEntries()) {
            textPaint.setTextSize(12 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        layoutContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(content.left - 10 * density, content.top - 10 * density,
                content.right + 10 * density, content.bottom);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restore();
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(borderColor);
            canvas.drawRect(content, paint);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
    }

    private void layoutContent() {
        float labelSize = axisLeft.getTextSize() * density;
        textPaint.setTextSize(labelSize);
        float leftSpace = axisLeft.isEnabled() ? widestLabel(axisLeft) + 8 * density : 10 * density;
        float rightSpace = axisRight.isEnabled() ? widestLabel(axisRight) + 8 * density : 10 * density;
        float bottomSpace = (xAxis.isEnabled() ? labelSize + 8 * density : 10 * density)
                + (legend.isEnabled() && !legend.isDrawInside() ? legend.getTextSize() * density * 2 : 0);
        content.set(getPaddingLeft() + leftSpace, getPaddingTop() + 10 * density,
                getWidth() - getPaddingRight() - rightSpace, getHeight() - getPaddingBottom() - bottomSpace);
    }

    private float widestLabel(YAxis axis) {
        textPaint.setTextSize(axis.getTextSize() * density);
        float step = axis.labelStep(LABEL_COUNT);
        return Math.max(textPaint.measureText(axis.label(axis.getAxisMinimum(), step)),
                textPaint.measureText(axis.label(axis.getAxisMaximum(), step)));
    }

    private float xToPixel(float x) {
        float span = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (x - xAxis.getAxisMinimum()) / span * content.width();
    }

    private float yToPixel(YAxis axis, float y) {
        float span = axis.getAxisMaximum() - axis.getAxisMinimum();
        return content.bottom - (y - axis.getAxisMinimum()) / span * content.height() * phaseY;
    }

    private void gridPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density * 0.7f);
        paint.setColor(0xFFDDDDDD);
        paint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        float step = axis.labelStep(LABEL_COUNT);
        textPaint.setTextSize(axis.getTextSize() * density);
        textPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = leftSide ? content.left - 4 * density : content.right + 4 * density;
        for (double v = Math.ceil(axis.getAxisMinimum() / step) * step; v <= axis.getAxisMaximum() + step / 1000; v += step) {
            float y = content.bottom - (float) ((v - axis.getAxisMinimum())
                    / (axis.getAxisMaximum() - axis.getAxisMinimum())) * content.height();
            canvas.drawText(axis.label((float) v, step), textX, y + textPaint.getTextSize() / 3, textPaint);
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint(axis);
                Path line = new Path();
                line.moveTo(content.left, y);
                line.lineTo(content.right, y);
                canvas.drawPath(line, paint);
                paint.setPathEffect(null);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0xFF999999);
        // The bottom line is drawn even when the x axis is disabled; the library draws no x axis
        // line for a disabled axis.
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        if (!xAxis.isEnabled()) {
            return;
        }
        float step = xAxis.labelStep(LABEL_COUNT);
        textPaint.setTextSize(xAxis.getTextSize() * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (double v = Math.ceil(xAxis.getAxisMinimum() / step) * step; v <= xAxis.getAxisMaximum() + step / 1000; v += step) {
            float x = xToPixel((float) v);
            String label = xAxis.label((float) v, step);
            canvas.drawText(label == null ? "" : label, x, content.bottom + textPaint.getTextSize() + 4 * density, textPaint);
            if (xAxis.isDrawGridLinesEnabled()) {
                gridPaint(xAxis);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                paint.setPathEffect(null);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = set.getEntries();
        YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
        float xLimit = xAxis.getAxisMinimum() + (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * phaseX;
        int count = 0;
        while (count < entries.size() && entries.get(count).getX() <= xLimit) {
            count++;
        }
        if (count == 0) {
            return;
        }
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = xToPixel(entries.get(i).getX());
            ys[i] = yToPixel(axis, entries.get(i).getY());
        }
        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        for (int j = 1; j < count; j++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                int before = Math.max(j - 2, 0);
                int after = Math.min(j + 1, count - 1);
                line.cubicTo(xs[j - 1] + (xs[j] - xs[before]) * CUBIC_INTENSITY,
                        ys[j - 1] + (ys[j] - ys[before]) * CUBIC_INTENSITY,
                        xs[j] - (xs[after] - xs[j - 1]) * CUBIC_INTENSITY,
                        ys[j] - (ys[after] - ys[j - 1]) * CUBIC_INTENSITY,
                        xs[j], ys[j]);
            } else {
                line.lineTo(xs[j], ys[j]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xs[count - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(set.getValueTextSize() * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(set.getColor());
        float radius = set.getCircleRadius() * density;
        for (int i = 0; i < count; i++) {
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(xs[i], ys[i], radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(xs[i], ys[i], radius / 2, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                // Values over points are labelled through the y axis's formatter, or with one
                // decimal when it has none (step 0.1 gives one decimal). The library formats point
                // values with the data set's own value formatter instead, so an axis formatter
                // also changes these labels here, unlike there.
                canvas.drawText(axis.label(entries.get(i).getY(), 0.1f), xs[i], ys[i] - radius - 3 * density, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        textPaint.setTextSize(legend.getTextSize() * density);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(0xFF666666);
        float x = content.left;
        float y = legend.isDrawInside() ? content.bottom - textPaint.getTextSize()
                : getHeight() - getPaddingBottom() - textPaint.getTextSize() * 0.6f;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null) {
                continue;
            }
            float form = set.getFormSize() * density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getFormLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawLine(x, y - textPaint.getTextSize() / 3, x + form, y - textPaint.getTextSize() / 3, paint);
            x += form + 4 * density;
            canvas.drawText(set.getLabel(), x, y, textPaint);
            x += textPaint.measureText(set.getLabel()) + 10 * density;
        }
    }
}
