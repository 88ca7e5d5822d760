package com.dalranix.second.menred.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that takes the full height of all its rows, so it can sit inside a scrolling page.
 */
public class AutoMesureHeightListView extends ListView {

    public AutoMesureHeightListView(Context context) {
        super(context);
    }

    public AutoMesureHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMesureHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
