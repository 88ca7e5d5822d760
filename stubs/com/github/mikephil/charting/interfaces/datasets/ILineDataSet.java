// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. What a LineChart reads from one line's data set to draw
// it (LineDataSet is the implementation).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();

    String getLabel();

    int getColor();

    int getFillColor();

    int getFillAlpha();

    /** Colour of the circle on the point at {@code index}. */
    int getCircleColor(int index);

    int getCircleHoleColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawFilledEnabled();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    float getFormLineWidth();

    float getFormSize();

    LineDataSet.Mode getMode();

    YAxis.AxisDependency getAxisDependency();
}
