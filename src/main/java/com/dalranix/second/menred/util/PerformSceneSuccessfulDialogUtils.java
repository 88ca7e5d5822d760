/*
 * Builds, but doesn't show, a scene-success dialog whose confirm label dismisses it; the caller
 * calls show on the returned dialog.
 */
package com.dalranix.second.menred.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalranix.second.menred.R;

public class PerformSceneSuccessfulDialogUtils {

    public static Dialog getDialog(Activity activity){
        Dialog dialog=new Dialog(activity);
        View view=View.inflate(activity, R.layout.dialog_perform_scene_successful,null);
        view.findViewById(R.id.text_make_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refers to the dialog made by this call, so each returned dialog closes only
                // itself.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

}
