/*
 * Lays out up to count widgets side by side in one horizontal row, each inside its own slot
 * LinearLayout. Slots are always created for the full count, and slots past the given views stay
 * empty. A short last row therefore keeps the same column layout as full rows.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicGoupView extends LinearLayout {

    //当前LinearLayout 父布局
    List<LinearLayout> parentViews = new ArrayList<LinearLayout>();

    //每一块布局所在的View
    List<DynamicView> validViews;

    Context mContext;

    //总的数量
    int count = 4;

    public DynamicGoupView(Context mContext, int count, List<DynamicView> validViews, boolean isSelfAdaption) {
        super(mContext);
        this.count = count;
        this.validViews = validViews;
        this.mContext = mContext;
        this.setOrientation(HORIZONTAL);
        // With self-adaption, slots wrap their content and have a 10 pixel right gap; otherwise
        // width 0 with weight 1 splits the row evenly among all count slots, empty ones included.
        for (int i = 0; i < count; i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams;
            if (isSelfAdaption) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 10;
            } else{
                layoutParams = new LayoutParams(0,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
            }

            linearLayout.setLayoutParams(layoutParams);
            // Views past count are never added.
            if (i < validViews.size()) {
                linearLayout.addView(validViews.get(i));
            }
            this.addView(linearLayout);
        }
    }
}
