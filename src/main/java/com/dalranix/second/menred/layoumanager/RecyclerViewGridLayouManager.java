/*
 * A GridLayoutManager that behaves like the base class in every way except that it turns off
 * predictive item animations.
 */
package com.dalranix.second.menred.layoumanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RecyclerViewGridLayouManager extends GridLayoutManager {
    public RecyclerViewGridLayouManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RecyclerViewGridLayouManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public RecyclerViewGridLayouManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass that predictive animations
     * depend on and run simple item animations instead.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
