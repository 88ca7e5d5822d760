/*
 * Builds a plain Dialog from the same name-entry layout as EditNameDialogFragment and returns it
 * unshown. Confirm dismisses the dialog and then passes the typed text to the callback given at
 * build time; cancel only dismisses.
 */
package com.dalranix.second.menred.ui.activity.binding.key;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalranix.second.menred.R;

public class EditNameDialogUtils {

    /**
     * Static and never set here: each dialog built here calls the callback it was built with,
     * and no closed screen's callback is kept.
     */
    public static EditNameListener editNameListener;

    /**
     * Each call inflates a new view and dialog; the caller shows it, and reusing one dialog keeps
     * the EditText's previous text.
     */
    public static Dialog getEditNameDialog(Activity activity, final EditNameListener callBack) {
        final Dialog dialog = new Dialog(activity);
        final View view = View.inflate(activity, R.layout.edit_key_name_dialog, null);
        dialog.setContentView(view);
        final EditText editKeyName = dialog.findViewById(R.id.KeyName);
        dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the callback runs with the dialog already closed; the text
                // is still read from the field afterwards.
                dialog.dismiss();
                callBack.onMakeSure(editKeyName.getText().toString());
            }
        });
        dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the callback.
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
