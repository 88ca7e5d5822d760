/*
 * A dialog-styled screen with two buttons, both using this class as their click listener. Only the
 * create-child-account button has a branch in onClick, and it opens the account-creation screen.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.ActivityCreateChildAccounct;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.view.PressTextView;

/**
 * 创建子账号对话框
 */
public class CreateChildAccountDialog extends BaseActiivty implements View.OnClickListener {
    PressTextView create_child_account;
    PressTextView transfer_main_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_child_account);
        create_child_account = (PressTextView) findViewById(R.id.create_child_account);
        transfer_main_account = (PressTextView) findViewById(R.id.transfer_main_account);
        transfer_main_account.setOnClickListener(this);
        create_child_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_child_account://创建子账号
                Intent createChildAccount = new Intent(this, ActivityCreateChildAccounct.class);
                startActivity(createChildAccount);
                // finish() is not called, so this dialog stays beneath the creation screen and
                // reappears on Back.
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is the one returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
