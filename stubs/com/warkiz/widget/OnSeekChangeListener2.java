// Stand-in for the unserved com.warkiz.widget library (see README): written from this app's
// callers. The IndicatorSeekBar2 form of OnSeekChangeListener.
package com.warkiz.widget;

public interface OnSeekChangeListener2 {
    void onSeeking(SeekParams2 seekParams);

    void onStartTrackingTouch(IndicatorSeekBar2 seekBar);

    void onStopTrackingTouch(IndicatorSeekBar2 seekBar);
}
