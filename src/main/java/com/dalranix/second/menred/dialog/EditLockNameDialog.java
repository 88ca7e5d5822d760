/*
 * Same flow as the key-name dialog, but built on AppCompatActivity with the lock-name layout.
 * Confirm returns the field's text under the "KeyName" extra with RESULT_OK, and Cancel finishes
 * without a result.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;

public class EditLockNameDialog extends AppCompatActivity implements View.OnClickListener {
    EditText mKeyName;
    TextView mTextCancel;
    TextView mTextMakeSure;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_lock_name_dialog);
        mKeyName=(EditText)findViewById(R.id.KeyName);
        mTextCancel=(TextView)findViewById(R.id.TextCancel);
        mTextMakeSure=(TextView)findViewById(R.id.TextMakeSure);
        mTextMakeSure.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextCancel:
                // Cancel leaves the result as RESULT_CANCELED, so the caller has to check the code
                // before reading "KeyName".
                finish();
                break;
            case R.id.TextMakeSure:
                Intent intent = new Intent();
                // The extra key is "KeyName" here as well, so callers read the same key from both
                // dialogs; an empty field yields an empty string.
                intent.putExtra("KeyName", mKeyName.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
