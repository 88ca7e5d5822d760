/*
 * Lets the user rename one device and, after a password check on the server, open its advanced
 * settings screen. onCreate reads the device extras and localized messages, builds two reusable
 * dialogs from the same layout, and fills the name field. Tapping the name opens the rename
 * dialog. Its confirm button sends the new name through the shared API client and, on success,
 * posts a change event on the default EventBus. Tapping the advanced row opens the password
 * dialog, and only a positive reply starts MrdqlgRoomHighSettingActivity3jz with the device
 * forwarded.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.UpdateDeviceNameRequestjz;
import com.mitanex.wy.entityjz.ValidationPasswordRequestjz;
import com.mitanex.wy.entityjz.ValidationPasswordResponsejz;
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

public class MrdqlgRoomSettingActivity3jz extends BaseActiivtyjz implements OnClickListener {

	View relativeLayout_back;
	EditText text_edit;
	View gao_ji_she_zhi_parent;

	/**
	 * Created once in onCreate. showLoadingDialog and dismissLoadingDialog both check it for null
	 * before use.
	 */
	private Dialog loadingDialog = null;
	
	/**
	 * Read from the "Device" extra and handed unchanged to the advanced settings screen; it is
	 * null when the extra is absent.
	 */
	ProjectListResponse.Device mDevice = null;

	/**
	 * Integer id from the "DeviceID" extra, 0 when missing. It tags the rename event and is
	 * forwarded on navigation, while the rename request itself uses mDeviceInnerID.
	 */
	private int mDeviceID;
	
	private String mDeviceInnerID;
	
	private String mDeviceName;
	
	/**
	 * These five messages are filled by getData, so any code that reads them, such as the password
	 * dialog setup, must run after it.
	 */
	private String verifyPassword;
	private String pleaseEnterPassword;
	private String passwordError;
	private String changeNameSuccessful;
	private String changeNameFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mrdqlg_room_setting_activity2);
		

		initView();

		initListener();

		initLoadingDialog();
		
		initDialog();
		
		// getData has to come before initValidationPasswordDialog, which copies verifyPassword and
		// pleaseEnterPassword into its title and hint. initDialog reads none of these strings, so
		// it can run earlier.
		getData();

		initValidationPasswordDialog();
		
		// Runs last so that mDeviceName has already been read from the Intent.
		setData();

	}

	/**
	 * Built once and shown again on each tap of the advanced row, so it reuses the same view each
	 * time.
	 */
	Dialog validationPasswordDialog = null;
	private void initValidationPasswordDialog() {
		validationPasswordDialog = new Dialog(this);
		View dialogView = View.inflate(this, R.layout.edit_device_name_layout, null);
		TextView title = (TextView) dialogView.findViewById(R.id.title);
		title.setText(verifyPassword);
		final EditText deviceName = (EditText) dialogView.findViewById(R.id.deviceName);
		deviceName.setHint(pleaseEnterPassword);
		TextView TextCancel = (TextView) dialogView.findViewById(R.id.TextCancel);
		TextView TextMakeSure = (TextView) dialogView.findViewById(R.id.TextMakeSure);
		validationPasswordDialog.setContentView(dialogView);
		TextCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				validationPasswordDialog.dismiss();
			}
		});
		TextMakeSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes first, and the typed text is sent exactly as entered,
				// including an empty string.
				validationPasswordDialog.dismiss();
				validationPassword(deviceName.getText().toString());
			}
		});
	}

	/**
	 * Sends the password together with the stored token. The reply only decides whether navigation
	 * happens; nothing from it is kept.
	 */
	private void validationPassword(String password) {
		
		ValidationPasswordRequestjz validationPasswordRequests = new ValidationPasswordRequestjz(password);
		MyApplication.mibeeAPI.mValidationPassword(validationPasswordRequests,
				SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ValidationPasswordResponsejz>() {

			@Override
			public void onResponse(Call<ValidationPasswordResponsejz> call, Response<ValidationPasswordResponsejz> response) {
				if(response != null){
					if(response.body() != null){
						// A pass needs both a zero errcode and a true msgbody flag. A zero errcode
						// with msgbody false still shows the wrong-password message.
						if(response.body().getErrcode() == 0
								&& response.body().isMsgbody()){
							gotoMrdqlgRoomHighSettingActivity();
						}else{
							Toast.makeText(MrdqlgRoomSettingActivity3jz.this, passwordError,Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(MrdqlgRoomSettingActivity3jz.this, passwordError,Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(Call<ValidationPasswordResponsejz> call, Throwable t) {
				// Network or conversion failures show the same message as a rejected password.
				Toast.makeText(MrdqlgRoomSettingActivity3jz.this, passwordError,Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Only DeviceID and Device are forwarded; the inner id and the name are not passed on.
	 */
	private void gotoMrdqlgRoomHighSettingActivity() {
		Intent intent = new Intent(MrdqlgRoomSettingActivity3jz.this,
				MrdqlgRoomHighSettingActivity3jz.class);
		intent.putExtra("DeviceID", mDeviceID);
		intent.putExtra("Device", mDevice);
		startActivity(intent);
	}

	private void setData() {
		text_edit.setText(mDeviceName);
	}

	/**
	 * Uses the same layout as the password dialog but keeps the layout's own title and hint. It is
	 * built once, so its field keeps its last text between openings.
	 */
	private void initDialog() {
		editDeviceNameDialog = new Dialog(this);
		View dialogView = View.inflate(this, R.layout.edit_device_name_layout, null);
		final EditText deviceName = (EditText) dialogView.findViewById(R.id.deviceName);
		TextView TextCancel = (TextView) dialogView.findViewById(R.id.TextCancel);
		TextView TextMakeSure = (TextView) dialogView.findViewById(R.id.TextMakeSure);
		editDeviceNameDialog.setContentView(dialogView);
		TextCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				editDeviceNameDialog.dismiss();
			}
		});
		TextMakeSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing this dialog first lets the loading dialog shown by editDeviceName take
				// its place.
				editDeviceNameDialog.dismiss();
				editDeviceName(deviceName.getText().toString());
			}
		});
	}

	private void initLoadingDialog() {
		loadingDialog = LoadingDialogUtils.getDialog(this);
	}

	private void initView() {
		relativeLayout_back = findViewById(R.id.relativeLayout_back);
		text_edit = (EditText) findViewById(R.id.text_edit);
		gao_ji_she_zhi_parent = findViewById(R.id.gao_ji_she_zhi_parent);
	}

	private void initListener() {
		relativeLayout_back.setOnClickListener(this);
		text_edit.setOnClickListener(this);
		gao_ji_she_zhi_parent.setOnClickListener(this);
	}

	private void getData() {
		verifyPassword = MyApplication.context.getString(R.string.verifyPassword);
		pleaseEnterPassword = MyApplication.context.getString(R.string.pleaseEnterPassword);
		passwordError = MyApplication.context.getString(R.string.passwordError);
		changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
		changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);
		
		mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
		mDeviceID = getIntent().getIntExtra("DeviceID",0);
		mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
		mDeviceName = getIntent().getStringExtra("DeviceName");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.relativeLayout_back:
			finish();
			break;

		case R.id.text_edit:
			text_edit.setFocusable(true);
			editDeviceNameDialog.show();
			break;
			
		case R.id.gao_ji_she_zhi_parent:
			validationPasswordDialog.show();
			break;

		default:
			break;
		}
	}
	private Dialog editDeviceNameDialog;
	
	/**
	 * Builds the request from mDeviceInnerID, the project id and token stored through SPUtils, and
	 * the given name, then sends it asynchronously. The loading dialog is shown here and dismissed
	 * at the start of both callbacks, so a reply or a failure both clear it.
	 */
	private void editDeviceName(final String name){
		String projectId = SPUtils.getProjectId(MyApplication.context);
		UpdateDeviceNameRequestjz requestParams = new UpdateDeviceNameRequestjz();
		requestParams.setDeviceid(mDeviceInnerID);
		requestParams.setProjectid(projectId);
		requestParams.setName(name);
		String token = SPUtils.getToken(MyApplication.context);
		showLoadingDialog();
		MyApplication.mibeeAPI.mUpdateDeviceName(requestParams, token).enqueue(new Callback<SendCodejz>() {
					
					@Override
					public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
						dismissLoadingDialog();
						if(response.body() == null){
							Toast.makeText(MrdqlgRoomSettingActivity3jz.this, changeNameFailed,Toast.LENGTH_LONG).show();
						}else if(response.body().getErrcode() == 0){
							
							// Subscribers receive the integer mDeviceID with the new name. The
							// on-screen field changes only on this branch, so a failed rename
							// leaves the old text in place.
							EventBus.getDefault().post(new DeviceNameChangEventjz(mDeviceID,name));
							Toast.makeText(MrdqlgRoomSettingActivity3jz.this, changeNameSuccessful,Toast.LENGTH_LONG).show();
							text_edit.setText(name);
						}else{
							// A nonzero errcode appends the server message. For example, with
							// changeNameFailed "Failed" and errmsg "busy", the toast reads
							// "Failed:busy".
							Toast.makeText(MrdqlgRoomSettingActivity3jz.this, changeNameFailed + ":" + response.body().getErrmsg(),Toast.LENGTH_LONG).show();
						}
					}
					
					@Override
					public void onFailure(Call<SendCodejz> call, Throwable t) {
						dismissLoadingDialog();
						Toast.makeText(MrdqlgRoomSettingActivity3jz.this, changeNameFailed  + ":" + t.getMessage(),Toast.LENGTH_LONG).show();
					}
				});
	}
	
	/**
	 * Does nothing when the dialog is null or already visible.
	 */
	private void showLoadingDialog() {
		if(loadingDialog != null){
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}
	}
	
	/**
	 * Does nothing when the dialog is null or already hidden.
	 */
	private void dismissLoadingDialog() {
		if(loadingDialog != null){
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}
}
