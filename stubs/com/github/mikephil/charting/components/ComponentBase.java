// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. What every part of a chart has: whether it is drawn,
// and its text size in dp.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
