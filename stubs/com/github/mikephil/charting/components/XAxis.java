// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. The horizontal axis, labelled at the bottom.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
