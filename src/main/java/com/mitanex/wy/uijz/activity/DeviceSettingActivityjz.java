/*
 * Shows a device's name and lets the user rename it through a dialog; the new name is sent to the
 * server with Retrofit. Confirming the dialog builds an UpdateDeviceNameRequestjz from the
 * device's inner ID, the stored project ID and the typed name, then sends it with the stored
 * token. A loading dialog is shown for the duration of the request. On an errcode of 0 the
 * activity posts DeviceNameChangEventjz with mDeviceID and the new name, then updates its own
 * field. Otherwise it shows a failure toast built from changeNameFailed.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.UpdateDeviceNameRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.DeviceNameChangEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceSettingActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    private View relativeLayout_back;
    private Dialog editDeviceNameDialog;
    private EditText  text_edit;
    /**
     * Read from "DeviceID", defaulting to 0 when absent. It is used only as the ID in the success
     * event.
     */
    private int mDeviceID;
    /**
     * mDeviceInnerID, not mDeviceID, is sent to the server as deviceid. The two message strings
     * are loaded in getData before any request can run.
     */
    private String mDeviceInnerID,mDeviceName,changeNameSuccessful,changeNameFailed;
    private Dialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_activity);
        // initView must precede initListener and setData because both touch text_edit. getData
        // must precede setData so mDeviceName is filled.
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        getData();
        setData();
    }

    private void setData() {
        text_edit.setText(mDeviceName);
    }

    private void initLoadingDialog() {
        loadingDialog= LoadingDialogUtils.getDialog(this);
    }

    private void initDialog() {
            // The dialog is built once and reused for every rename. Its EditText is not pre-filled
            // from text_edit.
            editDeviceNameDialog = new Dialog(this);
            View dialogView= View.inflate(this, R.layout.edit_device_name_layout, null);
        final EditText projectName= (EditText) dialogView .findViewById(R.id.deviceName);
        TextView TextCancel= (TextView) dialogView .findViewById(R.id.TextCancel);
        TextView TextMakeSure= (TextView) dialogView .findViewById(R.id.TextMakeSure);
            editDeviceNameDialog.setContentView(dialogView);
        TextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();

            }
        });
        TextMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever the dialog field holds is sent as it is, including an empty string.
                editDeviceNameDialog.dismiss();
                editDeviceName( projectName .getText().toString());
            }
        });
    }

    /**
     * name is final so the async callback can use it for the event and for text_edit.
     */
    private void editDeviceName(final String name) {
        String toke,projectid,deviceid,deviceName;
        // Token and project ID come from SPUtils storage rather than from the intent.
        String savedToken= SPUtils.getToken(MyApplication.context);
        projectid =SPUtils.getProjectId(MyApplication.context);
        deviceid=mDeviceInnerID;
        deviceName=name;
        UpdateDeviceNameRequestjz updateDeviceNameRequest=new UpdateDeviceNameRequestjz();
        updateDeviceNameRequest .setDeviceid(deviceid);
        updateDeviceNameRequest .setProjectid(projectid);
        updateDeviceNameRequest .setName(deviceName);
        toke=savedToken;
        // Every path through both callbacks calls dismissLoadingDialog, so the spinner is cleared
        // on success, server error or transport failure.
        showLoadingDialog();
        Call<SendCodejz> call= MyApplication.mibeeAPI.mUpdateDeviceName(updateDeviceNameRequest,toke);
        call.enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                dismissLoadingDialog();
                // HTTP error responses carry no body
                if (response.body() == null) {
                    Toast.makeText(DeviceSettingActivityjz.this, changeNameFailed+":"+response.message(),Toast.LENGTH_LONG).show();
                    return;
                }
                // errcode 0 means success. Any other value shows "changeNameFailed:errmsg"; for
                // example, errmsg "exists" gives that text after the colon.
                if (response.body() .getErrcode()==0){
                    // Lets other screens holding this device update the name shown, keyed by
                    // mDeviceID.
                    EventBus.getDefault() .post(new DeviceNameChangEventjz(mDeviceID,name));
                    Toast.makeText(DeviceSettingActivityjz.this, changeNameSuccessful,Toast.LENGTH_LONG).show();
                    text_edit .setText(name);
                }else {
                    Toast.makeText(DeviceSettingActivityjz.this, changeNameFailed+":"+response.body() .getErrmsg(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(DeviceSettingActivityjz.this, changeNameFailed+":"+t.getMessage(),Toast.LENGTH_LONG).show();

            }
        });
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        // text_edit is used as a button here: a click opens the rename dialog, and the field is
        // only changed after the server accepts the new name.
        text_edit .setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        text_edit= (EditText) findViewById(R.id.text_edit);
    }

    private void getData() {
        changeNameSuccessful= MyApplication.context.getString(R.string.changeNameSuccessful);
        changeNameFailed= MyApplication.context.getString(R.string.changeNameFailed);
        mDeviceID= getIntent() .getIntExtra("DeviceID",0);
        mDeviceInnerID=getIntent() .getStringExtra("DeviceInnerID");
        mDeviceName = getIntent() .getStringExtra("DeviceName");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.text_edit:
                text_edit .setFocusable(true);
                editDeviceNameDialog .show();
                break;
            default:
                break;
        }
    }

    private void showLoadingDialog() {
        // The isShowing check stops a second show() on a dialog already visible, and the null
        // check covers the case where LoadingDialogUtils returned null.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    private void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
