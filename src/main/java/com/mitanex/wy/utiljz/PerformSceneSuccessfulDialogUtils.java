/*
 * Builds a dialog from the scene-success layout whose confirm text dismisses it.
 */
package com.mitanex.wy.utiljz;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.mitanex.wy.R;

public class PerformSceneSuccessfulDialogUtils {


    public static Dialog getDialog(Activity context) {
        Dialog dialog = new Dialog(context);
        View contentView = View.inflate(context, R.layout.dialog_perform_scene_successful, null);
        // The listener captures the local dialog, so each dialog built here closes only itself.
        contentView.findViewById(R.id.text_make_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        return dialog;

    }
}
