/*
 * Runs a settings screen for one device. onCreate builds the views and dialogs, then getData reads
 * the device, IDs and name from the launching Intent and setData shows the name. Tapping the name
 * opens a rename dialog. Confirming sends the inner device ID, the stored project ID, the token
 * and the new name, and on success posts a DeviceNameChangEventjz with the integer device ID and
 * updates the field. Three rows open PowerLimitActivityjz, ElectricLeakageCheckActivityjz and
 * AirSwitchWarningMessageActivityjz, each given the same Device extra.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.UpdateDeviceNameRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.DeviceNameChangEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AirSwitchSettingActivityjz extends BaseActiivtyjz implements View.OnClickListener{
    private View relativeLayout_back;
    private EditText text_edit;
    private View first_item_parent;
    private View second_item_parent;
    private View three_item_parent;
    /**
     * Filled from Intent extras in getData. DeviceID falls back to 0 when absent, and the others
     * are null when absent.
     */
    private ProjectListResponse.Device mDevice;
    private int mDeviceID;
    private String mDeviceInnerID;
    private String mDeviceName;
    /**
     * Built once in initDialog and reused, so its text field keeps whatever was typed the last
     * time.
     */
    private Dialog editDeviceNameDialog;
    private String changeNameFailed;
    private String changeNameSuccessful;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_setting_activity);
        // Only the success text is loaded here, before any view setup.
        changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
        // initView must precede initListener, and getData must precede setData, which shows
        // mDeviceName.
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
        loadingDialog=LoadingDialogUtils.getDialog(this);
    }
     /**
      * The dialog's EditText is captured as final so the confirm handler reads its text at click
      * time. The dialog closes before the request starts, and the text is sent exactly as typed.
      */
     private void initDialog(){
         editDeviceNameDialog = new Dialog(this);
         View v = View.inflate(this, R.layout.edit_device_name_layout, null);
         final EditText deviceName = (EditText) v.findViewById(R.id.deviceName);
         TextView cancel = (TextView) v.findViewById(R.id.TextCancel);
         TextView makeSure = (TextView) v.findViewById(R.id.TextMakeSure);
         editDeviceNameDialog.setContentView(v);
         cancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 editDeviceNameDialog.dismiss();
             }
         });
         makeSure.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 editDeviceNameDialog.dismiss();
                 editDeviceName(deviceName.getText().toString());
             }
         });
     }

    /**
     * name is final so the callbacks can both post it in the event and show it in the field.
     */
    private void editDeviceName(final String name) {
        String projectID = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequestjz r = new UpdateDeviceNameRequestjz();
        r.setDeviceid(mDeviceInnerID);
        r.setProjectid(projectID);
        r.setName(name);
        String token = SPUtils.getToken(MyApplication.context);
        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(r, token)
                .enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        dismissLoadingDialog();
                        // Success needs a non-null body and errcode 0. Otherwise the toast shows
                        // the body's errmsg, or the HTTP message when there is no body.
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            // The event carries the integer mDeviceID, while the request used the
                            // string mDeviceInnerID.
                            EventBus.getDefault().post(new DeviceNameChangEventjz(mDeviceID, name));
                            Toast.makeText(AirSwitchSettingActivityjz.this,changeNameSuccessful,Toast.LENGTH_LONG).show();
                            text_edit.setText(name);
                        } else {
                            Toast.makeText(AirSwitchSettingActivityjz.this, changeNameFailed + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(AirSwitchSettingActivityjz.this, changeNameFailed + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        first_item_parent.setOnClickListener(this);
        second_item_parent.setOnClickListener(this);
        three_item_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        text_edit=(EditText)findViewById(R.id.text_edit);
        first_item_parent=findViewById(R.id.first_item_parent);
        second_item_parent=findViewById(R.id.second_item_parent);
        three_item_parent=findViewById(R.id.three_item_parent);
    }
    /**
     * "Device" is read as a Serializable and passed unchanged to each sub-screen in onClick.
     */
    private void getData(){
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDeviceInnerID=getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clicking the field opens the dialog instead of editing in place; the field changes
            // only after the server accepts the new name.
            case R.id.text_edit:
                //修改设备名
                text_edit.setFocusable(true);
                editDeviceNameDialog.show();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.first_item_parent:
                // 限电设置
                 startActivity(new Intent(this, PowerLimitActivityjz.class).putExtra("Device",mDevice));
                break;
            case R.id.second_item_parent:
                // 漏电检测
                 startActivity(new Intent(this, ElectricLeakageCheckActivityjz.class).putExtra("Device",mDevice));
                break;
            case R.id.three_item_parent:
                // 预警信息
                 startActivity(new Intent(this, AirSwitchWarningMessageActivityjz.class).putExtra("Device",mDevice));
                break;

        }
    }

    /**
     * Assigned in initLoadingDialog during onCreate. The helpers below check for null and check
     * whether it is already showing before acting.
     */
    private Dialog loadingDialog=null;
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

    }
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    }

}
