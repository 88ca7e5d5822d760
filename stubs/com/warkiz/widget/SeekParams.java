// Stand-in for the unserved com.warkiz.widget library (see README): written from this app's
// callers. What an IndicatorSeekBar hands its listener while the user drags it.
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
