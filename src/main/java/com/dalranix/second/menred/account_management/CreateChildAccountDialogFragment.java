/*
 * Shows a small popup menu at the top-right of the screen, on a fully transparent window
 * background, with two actions: opening the account transfer screen, or opening the child account
 * creation screen. The create action first hands over whatever mainAccount holds at that moment
 * through a static setter on ScanningCreateChildAccount, so the caller should set it before the
 * user can tap. Each of the three clickable views closes the dialog.
 */
package com.dalranix.second.menred.account_management;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.QueryHostBindListResponse;
import com.dalranix.second.menred.my.ScanningCreateChildAccount;
import com.dalranix.second.menred.ui.activity.TransferAccountActivity;

public class CreateChildAccountDialogFragment extends DialogFragment implements View.OnClickListener {


    //主账号
    public QueryHostBindListResponse.Body mainAccount = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog mDialog = new Dialog(getActivity());
        View view_dialog = View.inflate(getActivity(), R.layout.dialog_create_child_account, null);
        // The root view gets the same listener, so a tap on the dialog's own background closes it
        // with no action.
        view_dialog.findViewById(R.id.root_view).setOnClickListener(this);
        view_dialog.findViewById(R.id.create_child_account).setOnClickListener(this);
        view_dialog.findViewById(R.id.transfer_main_account).setOnClickListener(this);
        mDialog.setContentView(view_dialog);
        // WRAP_CONTENT keeps the window at the layout's own size.
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The background color has zero alpha, so only the inflated layout is drawn.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        mDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);

        return mDialog;
    }



    @Override
    public void onClick(View v) {
        if (null != v){
            switch (v.getId()){
                case R.id.transfer_main_account:
                    startActivity(new Intent(getActivity(), TransferAccountActivity.class));
                    dismiss();
                    break;
                case R.id.create_child_account:
                    // The account goes through a static setter before the activity starts because
                    // the Intent carries no extras.
                    ScanningCreateChildAccount.setMainAccount(mainAccount);
                    startActivity(new Intent(getActivity(), ScanningCreateChildAccount.class));
                    dismiss();
                    break;
                case R.id.root_view:
                    dismiss();
                    break;
            }
        }
    }

    public QueryHostBindListResponse.Body getMainAccount() {
        return mainAccount;
    }

    public void setMainAccount(QueryHostBindListResponse.Body mainAccount) {
        this.mainAccount = mainAccount;
    }
}
