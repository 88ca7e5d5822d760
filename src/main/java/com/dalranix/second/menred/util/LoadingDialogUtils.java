/*
 * Builds the loading dialog: a transparent Dialog holding a spinner image that rotates without end
 * while its view sits in a window. A second helper shows a given dialog only when it is non-null
 * and not already showing.
 */
package com.dalranix.second.menred.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dalranix.second.menred.R;

/**
 *  Loading
 */

public class LoadingDialogUtils {

    /**
     * Returns the dialog unshown. The spinner turns while the dialog shows, one full turn every
     * 5000 ms.
     */
    public static Dialog getDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        View view = View.inflate(activity, R.layout.dialog_loading, null);

        ImageView progress = (ImageView) view.findViewById(R.id.progress);
        //旋转360度
        final ObjectAnimator rotation = ObjectAnimator.ofFloat(progress, "rotation", new float[]{0.0F,359.0F});

        //连续循环旋转
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        //匀速旋转
        rotation.setInterpolator(new LinearInterpolator());
        //5秒旋转一圈
        rotation.setDuration(5000);
        // Tying start and cancel to window attachment means the animator runs only while the
        // dialog is on screen and stops once it is dismissed.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                rotation.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                rotation.cancel();
            }
        });
        dialog.setContentView(view);
        //设置背景为透明,要不拐角处有白色背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        return dialog;

    }

    /**
     * 显示请稍等
     * @param mLoadingDialog
     * @param activity
     */
    public static void showLoadingDialog(Dialog mLoadingDialog, Activity activity) {
        // A null dialog or one already showing is left alone. The activity argument is not read.
        if (mLoadingDialog == null) return;
        if (mLoadingDialog.isShowing()) return;
        mLoadingDialog.show();

    }

    public static void cancelLoadingDialog(Dialog mLoadingDialog) {
    }

}
