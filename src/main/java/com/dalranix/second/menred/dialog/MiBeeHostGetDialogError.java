/*
 * Displays the dialog_get_mibee_host_error layout as a dialog fragment whose text_make_sure view
 * dismisses it when tapped.
 */
package com.dalranix.second.menred.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalranix.second.menred.R;

public class MiBeeHostGetDialogError extends DialogFragment {
    TextView text_make_sure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment adds the returned view to its
        // container itself.
        View view = inflater.inflate(R.layout.dialog_get_mibee_host_error, container, false);

        text_make_sure = (TextView) view.findViewById(R.id.text_make_sure);
        text_make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiBeeHostGetDialogError.this.dismiss();
            }
        });
        return view;
    }
}
