// Stand-in for the unserved com.warkiz.widget library (see README): written from this app's
// callers. Told when the user starts dragging an IndicatorSeekBar, as the progress moves, and when
// the finger lifts.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
