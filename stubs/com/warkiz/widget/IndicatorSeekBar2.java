// Stand-in for the unserved com.warkiz.widget library (see README): written from this app's
// callers. The same seek bar as IndicatorSeekBar, reporting to an OnSeekChangeListener2.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;

public class IndicatorSeekBar2 extends IndicatorSeekBar {

    private OnSeekChangeListener2 listener2;

    public IndicatorSeekBar2(Context context) {
        super(context);
    }

    public IndicatorSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload, not an override, so a listener set through the inherited setter stays
     * and is told first at each event.
     */
    public void setOnSeekChangeListener(OnSeekChangeListener2 listener) {
        this.listener2 = listener;
    }

    @Override
    void onTrackingStart() {
        super.onTrackingStart();
        if (listener2 != null) {
            listener2.onStartTrackingTouch(this);
        }
    }

    @Override
    void onSeeking() {
        super.onSeeking();
        if (listener2 != null) {
            SeekParams2 params = new SeekParams2();
            params.progress = getProgress();
            listener2.onSeeking(params);
        }
    }

    @Override
    void onTrackingStop() {
        super.onTrackingStop();
        if (listener2 != null) {
            listener2.onStopTrackingTouch(this);
        }
    }
}
