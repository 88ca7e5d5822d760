package com.dalranix.second.menred.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size and dp conversion.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Height of the screen in pixels. */
    public static int getScreenheight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
