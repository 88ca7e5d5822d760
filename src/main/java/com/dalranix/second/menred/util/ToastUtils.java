/*
 * Shows toasts through the application context, either at the default spot or centred on screen.
 * showShortSafe sends calls from other threads through a handler on the main looper, so the toast
 * is always made on the main thread.
 */
package com.dalranix.second.menred.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;

/**
 * Toasts on the application context.
 */
public class ToastUtils {

    /**
     * Created once when the class loads and bound to the main looper, so anything posted to it
     * runs on the main thread whichever thread posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showShort(String text) {
        // MyApplication.context must be set before the first call.
        Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT).show();
    }

    /** Same as showShort, but may be called from any thread. */
    public static void showShortSafe(final String text) {
        // A caller already on the main thread shows the toast at once instead of waiting a loop
        // turn.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showShort(text);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showShort(text);
                }
            });
        }
    }

    public static void showCenterShort(String text) {
        showCenter(text, Toast.LENGTH_SHORT);
    }

    public static void showCenterLong(String text) {
        showCenter(text, Toast.LENGTH_LONG);
    }

    private static void showCenter(String text, int duration) {
        Toast toast = Toast.makeText(MyApplication.context, text, duration);
        // Zero offsets keep the toast exactly centred.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
