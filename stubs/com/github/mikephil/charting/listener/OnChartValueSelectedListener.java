// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. Told when a chart point is selected or the selection is
// cleared; the app's chart screens implement it.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
