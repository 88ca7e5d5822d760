// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. Turns an axis value into the label drawn for it; the
// app's X axis formatters extend it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
