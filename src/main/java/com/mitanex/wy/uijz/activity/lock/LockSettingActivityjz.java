/*
 * Lock settings screen: it reads the device's numeric id, inner id and name from the launching
 * intent and shows the name. Tapping the name opens a reused rename dialog; its confirm button
 * sends the new name to the update-name API and, on success, broadcasts a DeviceNameChangEventjz.
 * On every resume the screen asks the API for the gesture-password state and keeps it in
 * ishaveGesturesPassword. A later tap on men_suo_parent routes on that cached value.
 */
package com.mitanex.wy.uijz.activity.lock;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.UpdateDeviceNameRequestjz;
import com.mitanex.wy.entityjz.YanZhengShouShiResponsejz;
import com.mitanex.wy.entityjz.request.YanZhengShouShiRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.DeviceNameChangEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockSettingActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    private View relativeLayout_back;
    private EditText text_edit;
    /**
     * Numeric id from the "DeviceID" extra, 0 when absent; it goes into the rename event and is
     * passed on as "devid" to the gesture screens.
     */
    private int mDeviceID;
    /**
     * String id from the "DeviceInnerID" extra; only the rename request uses it, not the event.
     */
    private String mDeviceInnerID;
    private Dialog editDeviceNameDialog;
    private View men_suo_parent;
    /**
     * Shared by editDeviceName's show and dismiss calls; the show/dismiss helpers guard against it
     * being null.
     */
    private Dialog loadingDialog = null;

    private String mDeviceName;
    private String changeNameSuccessful;
    private String changeNameFailed;
    private String doorLockIsFrozenPleaseWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView fills the view fields that initListener binds, and getData must
        // load mDeviceName before setData displays it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_setting_activity);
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
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void initDialog() {
        // Built once and reused for every tap on text_edit; its EditText is never cleared, so it
        // reopens with whatever was typed last time.
        editDeviceNameDialog = new Dialog(this);
        View dialogView = View.inflate(this, R.layout.edit_device_name_layout, null);

        final EditText deviceName = dialogView.findViewById(R.id.deviceName);
        TextView text_cancel = dialogView.findViewById(R.id.TextCancel);
        TextView text_make_sure = dialogView.findViewById(R.id.TextMakeSure);

        editDeviceNameDialog.setContentView(dialogView);

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();
            }
        });
        text_make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent; the name is sent as typed, with no
                // check for empty text.
                editDeviceNameDialog.dismiss();
                String name = deviceName.getText().toString();
                editDeviceName(name);
            }
        });
    }

    /**
     * Builds the request from mDeviceInnerID, the stored project id and the new name, then sends
     * it with the stored token. Both callbacks dismiss the loading dialog, so it never stays up
     * after a reply or a network failure.
     */
    private void editDeviceName(final String name) {
        String projectId = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequestjz updateDeviceNameRequest = new UpdateDeviceNameRequestjz();
        updateDeviceNameRequest.setDeviceid(mDeviceInnerID);
        updateDeviceNameRequest.setProjectid(projectId);
        updateDeviceNameRequest.setName(name);
        String token = SPUtils.getToken(MyApplication.context);
        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(updateDeviceNameRequest, token).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                dismissLoadingDialog();
                // Success needs a parsed body with errcode 0; any other outcome falls into the
                // failure toast.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    // Subscribers get the numeric mDeviceID, not the inner id, together with the
                    // confirmed name.
                    EventBus.getDefault().post(new DeviceNameChangEventjz(mDeviceID, name));
                    Toast.makeText(LockSettingActivityjz.this, changeNameSuccessful, Toast.LENGTH_LONG).show();
                    // The displayed name changes only after the server accepts it; a failed rename
                    // leaves the old text.
                    text_edit.setText(name);
                } else {
                    // With no body, the HTTP status is shown instead; for example, a 500 reply
                    // with no body gives "<changeNameFailed>:500".
                    Toast.makeText(LockSettingActivityjz.this, changeNameFailed + ":" + (response.body() != null ? response.body().getErrmsg() : String.valueOf(response.code())), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(LockSettingActivityjz.this, changeNameFailed + ":" + t.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume refreshes the cached state whenever this screen comes back to
        // the foreground, for example after returning from a screen that men_suo_parent opened.
        mYanZhengShouShi();
    }

    //0:没手势密码 1: 有手势密码 2: 门锁已冻结
    private int ishaveGesturesPassword = -1;

    /**
     * Sends type 0 with this user's guid as innerid. Only a reply with errcode 0 overwrites the
     * cached state, so an error reply keeps the previous value, and a network failure only shows
     * its message.
     */
    private void mYanZhengShouShi() {
        YanZhengShouShiRequestjz yanZhengShouShiRequest = new YanZhengShouShiRequestjz();
        yanZhengShouShiRequest.setType(0);
        YanZhengShouShiRequestjz.CcBean ccBean = new YanZhengShouShiRequestjz.CcBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        yanZhengShouShiRequest.setCc(ccBean);
        String token = SPUtils.getToken(MyApplication.context);
        MyApplication.mibeeAPI.YanZhengShouShiPassword(yanZhengShouShiRequest, token).enqueue(new Callback<YanZhengShouShiResponsejz>() {
            @Override
            public void onResponse(Call<YanZhengShouShiResponsejz> call, Response<YanZhengShouShiResponsejz> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    ishaveGesturesPassword = response.body().getMsgbody();
                }
            }

            @Override
            public void onFailure(Call<YanZhengShouShiResponsejz> call, Throwable t) {
                Toast.makeText(LockSettingActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        men_suo_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_edit = findViewById(R.id.text_edit);
        men_suo_parent = findViewById(R.id.men_suo_parent);
    }

    private void getData() {
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");
        changeNameSuccessful = getString(R.string.changeNameSuccessful);
        changeNameFailed = getString(R.string.changeNameFailed);
        doorLockIsFrozenPleaseWait = getString(R.string.doorLockIsFrozenPleaseWait);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.text_edit:
                // Makes the name view focusable before the rename dialog opens over it.
                text_edit.setFocusable(true);
                editDeviceNameDialog.show();
                break;
            case R.id.men_suo_parent:
                // Only one of the three branches can match, since the field holds a single value:
                // 0 opens gesture creation, 1 opens KaiSuoActivityjz with classType 4, and 2 only
                // shows the frozen-lock toast.
                if (ishaveGesturesPassword == 0) {
                    Intent intent = new Intent(LockSettingActivityjz.this, ActivityCreateGesturesPasswordjz.class);
                    intent.putExtra("devid", mDeviceID);
                    startActivity(intent);
                }
                if (ishaveGesturesPassword == 1) {
                    Intent intent = new Intent(LockSettingActivityjz.this, KaiSuoActivityjz.class);
                    intent.putExtra("devid", mDeviceID);
                    intent.putExtra("classType", 4);
                    startActivity(intent);
                }
                if (ishaveGesturesPassword == 2) {
                    Toast.makeText(MyApplication.context, doorLockIsFrozenPleaseWait + "！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showLoadingDialog() {
        // Both helpers check the current state first, so repeated calls neither show the dialog
        // twice nor dismiss a hidden one.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
