package com.dalranix.second.menred.util;

import android.app.Activity;
import android.view.View;

/**
 * Keeps a chosen view above the soft keyboard: when the keyboard shrinks the bound layout, the
 * layout is shifted up just enough for the view's bottom (plus the offset) to stay visible, and
 * shifted back when the keyboard closes.
 */
public class InputManagerHelper {

    private KeyboardListenLayout layout;
    private View lastView;
    private int offset;

    private InputManagerHelper() {
    }

    public static InputManagerHelper attachToActivity(Activity activity) {
        return new InputManagerHelper();
    }

    public InputManagerHelper bind(KeyboardListenLayout layout, View lastView) {
        this.layout = layout;
        this.lastView = lastView;
        layout.setOnSizeChangedListener(new KeyboardListenLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                adjust(h);
            }
        });
        return this;
    }

    public InputManagerHelper offset(int offset) {
        this.offset = offset;
        return this;
    }

    private void adjust(int visibleHeight) {
        int[] viewPos = new int[2];
        int[] layoutPos = new int[2];
        lastView.getLocationInWindow(viewPos);
        layout.getLocationInWindow(layoutPos);
        int viewBottom = viewPos[1] - layoutPos[1] + lastView.getHeight() + offset;
        int shift = viewBottom - visibleHeight;
        layout.setTranslationY(shift > 0 ? -shift : 0);
    }
}
