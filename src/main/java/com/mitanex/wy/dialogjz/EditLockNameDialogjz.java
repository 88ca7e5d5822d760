/*
 * Shows a form with one text field and two buttons. Confirming hands the typed text back to the
 * activity that started this one for a result, under the extra "KeyName" with RESULT_OK.
 * Cancelling just closes the screen. Both buttons go through the single onClick below, which tells
 * them apart by view id.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;

public class EditLockNameDialogjz extends AppCompatActivity implements View.OnClickListener{

    EditText mKeyName;
    TextView mTextCancel;
    TextView mTextMakeSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_lock_name_dialog);
        mKeyName=(EditText)findViewById(R.id.KeyName);
        mTextCancel = (TextView) findViewById(R.id.TextCancel);
        mTextMakeSure = (TextView) findViewById(R.id.TextMakeSure);
        mTextMakeSure.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is routed through MyContextWrapper before the activity uses any
        // resources, so later lookups here use the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.TextCancel:
                // No setResult is called, so the caller receives the default RESULT_CANCELED and
                // no data.
                finish();
                break;
            case R.id.TextMakeSure:
                Intent intentMakeSure=new Intent();
                // The text is returned as typed, even when empty; nothing is trimmed or checked
                // here.
                intentMakeSure.putExtra("KeyName", mKeyName.getText().toString());
                setResult(RESULT_OK,intentMakeSure);
                finish();
                break;
        }
    }
}
