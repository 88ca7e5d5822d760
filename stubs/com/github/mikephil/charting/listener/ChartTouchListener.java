// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. Names the gesture a chart reports to an
// OnChartGestureListener.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE,
        DRAG,
        SINGLE_TAP
    }
}
