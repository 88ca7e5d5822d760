/*
 * A small dialog-styled screen for entering a key name. Confirm returns the text as the "KeyName"
 * extra with RESULT_OK, and Cancel just closes the screen.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

public class EditKeyNameDialog extends BaseActiivty implements View.OnClickListener {
    EditText mKeyName;
    TextView mTextCancel;
    TextView mTextMakeSure;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is the one returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_key_name_dialog);
        mKeyName=(EditText)findViewById(R.id.KeyName);
        mTextCancel=(TextView)findViewById(R.id.TextCancel);
        mTextMakeSure=(TextView)findViewById(R.id.TextMakeSure);
        mTextMakeSure.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextCancel:
                // No result is set here, so the caller receives RESULT_CANCELED with no data.
                finish();
                break;
            case R.id.TextMakeSure:
                Intent intent = new Intent();
                // The text is sent as entered, with no trimming or empty check, so an empty field
                // returns an empty string.
                intent.putExtra("KeyName", mKeyName.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
