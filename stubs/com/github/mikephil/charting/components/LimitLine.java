// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. The app's chart screens declare a field of this type
// and never set one on a chart.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
}
