// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. A point in pixels.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
