/*
 * Dialog fragment that inflates the key-name editing layout. Confirm passes the EditText's text to
 * the listener set through setEditNameListener and then dismisses; cancel only dismisses.
 */
package com.mitanex.wy.uijz.activity.binding.key;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mitanex.wy.R;

/**
 *
 * <创建包含编辑控件的对话框样式 DialogFragment>
 *
 */
public class EditNameDialogFragmentjz extends DialogFragment implements View.OnClickListener {
    TextView mTextCancel;
    TextView mTextMakeSure;
    EditText mKeyName;
    EditNameListenerjz editNameListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        View v = inflater.inflate(R.layout.edit_key_name_dialog, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mKeyName = view.findViewById(R.id.KeyName);
        mTextCancel = view.findViewById(R.id.TextCancel);
        mTextMakeSure = view.findViewById(R.id.TextMakeSure);
        mTextMakeSure.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
    }

    public EditNameListenerjz getEditNameListener() {
        return editNameListener;
    }

    /**
     * Must be called before the user can tap confirm, because the confirm branch calls the
     * listener without a null check.
     */
    public void setEditNameListener(EditNameListenerjz editNameListener) {
        this.editNameListener = editNameListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextCancel:
                dismiss();
                break;
            case R.id.TextMakeSure:
                // The text is passed exactly as typed, including an empty string; no trimming or
                // validation happens here.
                String name = mKeyName.getText().toString();
                editNameListener.onMakeSure(name);
                dismiss();
                break;
            default:
                break;
        }
    }
}
