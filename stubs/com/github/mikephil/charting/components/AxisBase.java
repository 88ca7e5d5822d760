// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. An axis: its range (set, or taken from the data with
// 10% spare at each end), grid lines, label step and label formatter.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private DashPathEffect gridDash;
    private boolean customMin, customMax;
    private float axisMinimum, axisMaximum;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private ValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Sets the range from the data's extremes, keeping a minimum or maximum that was set. Y axes
     * keep 10% of the data's span spare at the free ends; an empty or flat span becomes one unit.
     */
    public void calculate(float dataMin, float dataMax, boolean spare) {
        float span = Math.abs(dataMax - dataMin);
        float extra = spare ? (span == 0 ? 1f : span * 0.1f) : 0f;
        if (!customMin) {
            axisMinimum = dataMin - extra;
        }
        if (!customMax) {
            axisMaximum = dataMax + extra;
        }
        if (axisMaximum <= axisMinimum) {
            if (customMin) {
                axisMaximum = axisMinimum + 1f;
            } else {
                axisMinimum = axisMaximum - 1f;
            }
        }
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** Distance between labels: a round step giving about {@code count} labels, and at least
     * the granularity when that is enabled. */
    public float labelStep(int count) {
        double raw = (axisMaximum - axisMinimum) / Math.max(1, count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude * 10;
        for (double f : new double[]{1, 2, 5}) {
            if (f * magnitude >= raw) {
                step = f * magnitude;
                break;
            }
        }
        return granularityEnabled ? (float) Math.max(step, granularity) : (float) step;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label for {@code value}: the formatter's, else the number with the step's decimals. */
    public String label(float value, float step) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        int decimals = Math.max(0, (int) -Math.floor(Math.log10(step)));
        return String.format(java.util.Locale.US, "%." + decimals + "f", value);
    }
}
