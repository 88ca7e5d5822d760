// Stand-in for the unserved com.warkiz.widget library (see README): written from this app's
// callers. What an IndicatorSeekBar2 hands its listener while the user drags it.
package com.warkiz.widget;

public class SeekParams2 {
    public int progress;
}
