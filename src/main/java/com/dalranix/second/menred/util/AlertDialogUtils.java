/*
 * Builds the app's styled Dialogs from layouts and keeps one shared loading dialog that dismisses
 * itself on a timer. The show methods store the new loading dialog in a static field and post
 * message 3 to a handler. When that message arrives, the handler calls cancelLoadingDialog, which
 * dismisses whatever loadingDialog refers to at that moment. The one-button and two-button
 * builders return dialogs that have not been shown, while get2BlackButtonDialog shows its dialog
 * itself.
 */
package com.dalranix.second.menred.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.R;

/**
 * 创建一个dialog
 *
 */

public class AlertDialogUtils {
    /**
     * Shared by both showLoadingDialog overloads and by cancelLoadingDialog, and stays null until
     * the first show.
     */
    public static Dialog loadingDialog;

    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that first initializes this class. Only what == 3 is acted on.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3)
                cancelLoadingDialog();
        }
    };

    /**
     * Returns the dialog without showing it. The message view is looked up but never given text
     * here, so it shows whatever the layout supplies, and the confirm button only dismisses.
     */
    public static Dialog getDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        View view = View.inflate(activity, R.layout.alert_dialog_layout, null);
        TextView messageTv = (TextView) view.findViewById(R.id.message);
        TextView makeSureTv = (TextView)view.findViewById(R.id.TextMakeSure);

        dialog.setContentView(view);

        makeSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //设置背景为透明,要不拐角处有白色背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));

        return dialog;
    }

    public interface PositiveEvent {
        void onPositiveEvent();
    }

    /**
     * The listener is called before dismiss when confirm is tapped, so it must be non-null. Cancel
     * dismisses without calling it.
     */
    public static Dialog get2ButtonDialog(Activity activity, String contentStr, AlertDialogUtils.PositiveEvent listenrer) {
        final Dialog dialog = new Dialog(activity);
        View view = View.inflate(activity, R.layout.alert_2_button_dialog_layout, null);
        TextView messageTv = (TextView) view.findViewById(R.id.message);
        TextView makeSureTv = (TextView)view.findViewById(R.id.TextMakeSure);
        TextView TextCancel = (TextView)view.findViewById(R.id.TextCancel);
        messageTv.setText(contentStr);

        dialog.setContentView(view);

        makeSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listenrer.onPositiveEvent();
                dialog.dismiss();
            }
        });

        TextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //设置背景为透明,要不拐角处有白色背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));

        return dialog;
    }

    public static void get2BlackButtonDialog(Activity activity, String contentStr, AlertDialogUtils.PositiveEvent listenrer) {
        final Dialog dialog = new Dialog(activity);
        View view = View.inflate(activity, R.layout.alert_2_button_black_dialog_layout, null);
        TextView messageTv = (TextView) view.findViewById(R.id.message);
        View divide = view.findViewById(R.id.split_line);
        TextView makeSureTv = (TextView)view.findViewById(R.id.TextMakeSure);
        TextView TextCancel = (TextView)view.findViewById(R.id.TextCancel);
        messageTv.setText(contentStr);

        dialog.setContentView(view);


        // A null listener leaves only the cancel button: confirm and its split line are set to
        // GONE, not just left inert.
        if (listenrer != null) {
            makeSureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listenrer.onPositiveEvent();
                    dialog.dismiss();
                }
            });
        } else {
            makeSureTv.setVisibility(View.GONE);
            divide.setVisibility(View.GONE);
        }


        TextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //设置背景为透明,要不拐角处有白色背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        // This builder shows the dialog itself and returns nothing, so callers cannot dismiss it
        // in code.
        dialog.show();
    }
    /**
     * 显示请稍等
     *
     * @param activity
     */
    public static void showLoadingDialog(Activity activity) {
        // The dialog is newly built on each call and replaces the shared reference, so the timer
        // and cancelLoadingDialog act on the latest one.
        loadingDialog = LoadingDialogUtils.getDialog(activity);
        if (loadingDialog.isShowing()) return;
        loadingDialog.show();
        // After 2000 ms, message 3 reaches the handler, which dismisses the dialog if it is still
        // showing.
        handler.sendEmptyMessageDelayed(3,2000);
    }

    public static void showLoadingDialog(Activity activity,int duration) {
        loadingDialog = LoadingDialogUtils.getDialog(activity);
        if (loadingDialog.isShowing()) return;
        loadingDialog.show();
        // The duration is in milliseconds and works the same way as the fixed 2000 ms in the
        // overload above.
        handler.sendEmptyMessageDelayed(3,duration);
    }

    /**
     * 取消loading
     */
    public static void cancelLoadingDialog() {
        // Safe to call before any show and after a timed dismissal, because both null and
        // not-showing are skipped.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
