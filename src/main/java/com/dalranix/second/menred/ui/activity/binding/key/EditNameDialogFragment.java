/*
 * A DialogFragment holding a name field with cancel and confirm buttons. Confirm hands the typed
 * text to the listener set through setEditNameListener, then dismisses; cancel only dismisses. A
 * listener must be set before confirm is tapped, because the fragment calls it without a check.
 */
package com.dalranix.second.menred.ui.activity.binding.key;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dalranix.second.menred.R;

public class EditNameDialogFragment extends DialogFragment implements View.OnClickListener {
    TextView mTextCancel;
    TextView mTextMakeSure;
    EditText mKeyName;
    EditNameListener editNameListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view, so the layout's root layout parameters are not applied.
        View view = inflater.inflate(R.layout.edit_key_name_dialog, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mKeyName = view.findViewById(R.id.KeyName);
        mTextCancel = view.findViewById(R.id.TextCancel);
        mTextMakeSure = view.findViewById(R.id.TextMakeSure);
        // The buttons are wired after the view exists; both go to onClick below.
        mTextMakeSure.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
    }

    public EditNameListener getEditNameListener() {
        return editNameListener;
    }

    /**
     * Must be called before the confirm button is tapped.
     */
    public void setEditNameListener(EditNameListener editNameListener) {
        this.editNameListener = editNameListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextCancel:
                dismiss();
                break;
            case R.id.TextMakeSure:
                // The listener gets the text while the dialog is still showing, and the dialog is
                // dismissed after it returns.
                editNameListener.onMakeSure(mKeyName.getText().toString());
                dismiss();
                break;
        }
    }
}
