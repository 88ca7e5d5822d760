// Stand-in for the unserved com.github.mikephil.charting library (see README): written from this
// app's callers, only the members they use. The chart's description; the app's callers only switch
// it off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
