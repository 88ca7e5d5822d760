// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. A vertical axis, on the chart's left or right side;
// each data set is plotted against one of them.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency side;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    /** Sets the range from the data's extremes, with the spare a y axis keeps. */
    public void calculate(float dataMin, float dataMax) {
        calculate(dataMin, dataMax, true);
    }
}
