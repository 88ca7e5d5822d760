// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. The chart point a value-selection or a marker refers
// to; the app's callers only pass it on.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
