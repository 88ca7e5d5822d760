/*
 * Builds a loading dialog whose progress image spins endlessly while the dialog is on screen, and
 * shows it when it is not already visible. The spin is tied to the view's window attachment, so
 * the same dialog can be shown and hidden repeatedly without the animator running in the
 * background.
 */
package com.mitanex.wy.utiljz;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.mitanex.wy.R;

public class LoadingDialogUtils {

    /**
    * 得到自定义的加载dialog
    */
    public static Dialog getDialog(Activity context)
    {
        Dialog dialog = new Dialog(context);
        View contentView = View.inflate(context, R.layout.dialog_loading, null);

        ImageView progress = (ImageView) contentView.findViewById(R.id.progress);

        // Ends at 359 rather than 360 because 360 would draw the same frame as 0 when the next
        // repeat starts.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(progress, "rotation", 0f, 359f);
        // Combined with the linear interpolator and 5000 ms duration, the image turns at a steady
        // one revolution every five seconds with no easing at each restart.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5000);
        // Starts when the dialog's view is attached (shown) and is cancelled when it is detached.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });

        dialog.setContentView(contentView);
        // The 00 alpha makes the window background transparent so only the spinner layout is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        return dialog;

    }

    /**
     * 显示dialog
     */
    public static void showLoadingDialog(Dialog dialog, Activity activity) {
        if(dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
    }

    public static void cancelLoadingDialog(Dialog dialog) {
    }



}
