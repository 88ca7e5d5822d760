/*
 * Shows a small menu dialog with two actions, creating a child account or transferring the main
 * account; each action starts its own activity and closes the dialog. The caller sets mainAccount
 * before showing the dialog, since the create action passes that value on. A tap on the root view
 * closes the dialog without starting anything.
 */
package com.mitanex.wy.account_managementjz;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.QueryHostBindListResponsejz;
import com.mitanex.wy.my.ScanningCreateChildAccountjz;
import com.mitanex.wy.uijz.activity.TransferAccountActivityjz;

public class CreateChildAccountDialogFragmentjz extends DialogFragment implements View.OnClickListener {
    public QueryHostBindListResponsejz.Body mainAccount=null; //主账号信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built in code from dialog_create_child_account. Its window sizes to the
        // content, gets a fully transparent background, and is placed by the given gravity value.
        Dialog dialog = new Dialog(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog_create_child_account, null);

        // 这里设置面板的显示  也可以使用 dialogFragment 的onCreateView() 创建布局文件
        view.findViewById(R.id.root_view).setOnClickListener(this);
        view.findViewById(R.id.create_child_account).setOnClickListener(this);
        view.findViewById(R.id.transfer_main_account).setOnClickListener(this);

        dialog.setContentView(view);
        // 设置宽高
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        dialog.getWindow().setGravity(53);// 这里是设置dialog的显示位置

        return dialog;

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {

                case R.id.create_child_account:// 创建子账号
                    // Hands mainAccount over through a static setter on the target activity rather
                    // than through the intent, so it must be set before this tap; a null value is
                    // passed on as is.
                    ScanningCreateChildAccountjz.setMainAccount(mainAccount);
                    startActivity(new Intent(getActivity(), ScanningCreateChildAccountjz.class));
                    dismiss();
                    break;
                case R.id.root_view: // 点击外围 退出
                    dismiss();
                    break;
                case R.id.transfer_main_account:// 转让主账号
                    startActivity(new Intent(getActivity(),TransferAccountActivityjz.class));
                    dismiss();
                    break;
            }
        }
    }

    public QueryHostBindListResponsejz.Body getMainAccount() {
        return mainAccount;
    }

    public void setMainAccount(QueryHostBindListResponsejz.Body mainAccount) {
        this.mainAccount = mainAccount;
    }
}
