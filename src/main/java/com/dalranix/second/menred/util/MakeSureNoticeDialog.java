/*
 * Shows the given text in a dialog with a confirm label and a cancel label; cancel dismisses the
 * dialog, while confirm does nothing until setMakeSureListener attaches a handler.
 */
package com.dalranix.second.menred.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;

public class MakeSureNoticeDialog extends Dialog {

    private TextView makeSureText;

    public MakeSureNoticeDialog(Context context, String basicData) {
        super(context);
        // The layout is inflated with the application context, not the context passed in.
        View view = View.inflate(MyApplication.context, R.layout.make_sure_notice_dialog, null);
        setContentView(view);
        TextView contextTextView = (TextView) view.findViewById(R.id.context_tv);
        makeSureText = (TextView) view.findViewById(R.id.makeSureText);
        TextView cancelText = (TextView) view.findViewById(R.id.cancelText);
        contextTextView.setText(basicData);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setTitle(R.string.notice_message);
    }

    public void setMakeSureListener(View.OnClickListener listener) {
        // Replaces any earlier listener; the dialog isn't dismissed on confirm unless the listener
        // calls dismiss.
        makeSureText.setOnClickListener(listener);
    }

}
