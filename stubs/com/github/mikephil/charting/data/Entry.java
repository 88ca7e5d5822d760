// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. One point of a line: x and y.
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
