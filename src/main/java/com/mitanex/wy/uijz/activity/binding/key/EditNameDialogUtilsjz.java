/*
 * Builds a plain Dialog from the same key-name layout used by the fragment. Confirm dismisses it
 * and then reports the typed text to the listener passed in; cancel only dismisses. The dialog is
 * returned without being shown, so the caller must call show().
 */
package com.mitanex.wy.uijz.activity.binding.key;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitanex.wy.R;

public class EditNameDialogUtilsjz {
    /**
     * This is a static field. Each dialog reports to the listener passed when it was created,
     * and does not store it here.
     */
    public static EditNameListenerjz editNameListener;

    public static Dialog getEditNameDialog(Activity activity, EditNameListenerjz editNameListenerjz) {
        // Final local captured by the anonymous confirm handler, so each dialog keeps its own
        // listener.
        final EditNameListenerjz listener = editNameListenerjz;
        final Dialog dialog = new Dialog(activity);
        View dview = View.inflate(activity, R.layout.edit_key_name_dialog, null);
        dialog.setContentView(dview);

        final EditText editKeyName = (EditText) dialog.findViewById(R.id.KeyName);
        TextView mTextMakeSure = (TextView) dialog.findViewById(R.id.TextMakeSure);

        mTextMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback, so the listener runs with the dialog
                // already closed and receives the text as typed, empty or not.
                dialog.dismiss();
                listener.onMakeSure(editKeyName.getText().toString());
            }
        });

        TextView mTextCancel = (TextView) dialog.findViewById(R.id.TextCancel);
        mTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;

    }

}
