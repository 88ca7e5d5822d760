// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. The data sets one LineChart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /** The smallest y of the entries plotted against {@code axis}, else against the other axis
     * (as the library's LineData does); Float.MAX_VALUE if none. */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = range(axis)[0];
        return min != Float.MAX_VALUE ? min : range(other(axis))[0];
    }

    /** The largest y of the entries plotted against {@code axis}, else against the other axis
     * (as the library's LineData does); -Float.MAX_VALUE if none. */
    public float getYMax(YAxis.AxisDependency axis) {
        float max = range(axis)[1];
        return max != -Float.MAX_VALUE ? max : range(other(axis))[1];
    }

    private static YAxis.AxisDependency other(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
    }

    /** {smallest, largest} y of the entries plotted against {@code axis}. */
    private float[] range(YAxis.AxisDependency axis) {
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (ILineDataSet set : dataSets) {
            if (set.getAxisDependency() == axis) {
                for (Entry e : set.getEntries()) {
                    range[0] = Math.min(range[0], e.getY());
                    range[1] = Math.max(range[1], e.getY());
                }
            }
        }
        return range;
    }
}
