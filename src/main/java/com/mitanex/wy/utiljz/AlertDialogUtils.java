/*
 * Builds dialogs for a custom prompt layout whose confirm text closes the dialog, and shows a
 * dialog only when it is not already visible.
 */
package com.mitanex.wy.utiljz;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;

public class AlertDialogUtils {

    /**
    * 得到自定义的提示dialog
    */
    public static Dialog getDialog(final Activity context)
    {
        Dialog dialog = new Dialog(context);
        View contentView = View.inflate(context, R.layout.alert_dialog_layout, null);

        TextView message = (TextView) contentView.findViewById(R.id.message);
        TextView textMakeSure = (TextView) contentView.findViewById(R.id.TextMakeSure);

        dialog.setContentView(contentView);
        // The listener captures the local dialog, so each dialog built here closes only itself.
        textMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The alpha byte is 00, so the window background is fully transparent and only the
        // inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        return dialog;

    }

    /**
     * 显示dialog
     */
    public static void showLoadingDialog(Dialog dialog, Activity activity) {
        // Skipping an already visible dialog means repeated calls do not show it twice.
        if(dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
    }

    public static void cancelLoadingDialog(Dialog dialog) {
    }



}
