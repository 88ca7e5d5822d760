/*
 * Lets the signed-in user add a phone number as a child account. The user can pick a country,
 * which CountryCodeActivity returns and SPUtils stores. The user then requests an SMS code, which
 * locks the send button for sixty seconds, and submits. Submit checks the inputs locally and then
 * sends an AddChildAccopuntRequest. The request carries the code, the target number, the host
 * guid, a JSON of the current project's floors, rooms and devices, and a share scene taken from
 * the two toggle images. countryCodeStr is read by both network calls: "86" sends the bare number,
 * and any other code is prefixed to it. On success the screen returns RESULT_OK to its caller.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.request.AddChildAccopuntRequest;
import com.dalranix.second.menred.entity.request.SendVerificationCodeRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.PermissionJsonData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.CountryCodeActivity;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCreateChildAccounct extends BaseActiivty implements View.OnClickListener {
    private Gson gson = new Gson();
    private String TAG = "ActivityCreateChildAccounct";
    /**
     * Holds the number last typed when the SMS code was requested; submit reads the field again
     * rather than using this value.
     */
    String phone_number;

    TextView send_sms_code;
    EditText edit_phone;
    EditText edit_sms_code;
    TextView submit;

    ImageView image_pu_tong;
    ImageView image_tiao_shi;

    /**
     * Created at the end of onCreate; the show and dismiss helpers skip any call made while it is
     * still null.
     */
    Dialog loadingDialog = null;

    /**
     * Kept as a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    TextView countryName;
    TextView countryCode;
    View countryParent;

    /**
     * Matched in onActivityResult to tell the country picker's result apart from any other result.
     */
    private int countryCodeActivityRequestCode = 1;

    /**
     * Both start from the defaults set in initData, are replaced by stored SPUtils values when
     * those are non-empty, and are updated by the country picker.
     */
    private String countryNameStr = null;
    private String countryCodeStr = null;

    /**
     * Localized texts are loaded once in initData and reused by the toasts and dialogs below.
     */
    private String sendVerificationCodeFailed;//发送验证码失败
    private String pleaseCheckPhoneNumber;//请输入正确的手机号码
    private String pleaseEnterTheVerificationCode;//请输入验证码
    private String cannotAssignChildAccountToYourself;//不能给自己分配子账号
    private String phoneNumberCannotBeEmpty;//手机号不能为空
    private String createChildAccountSuccessful;//创建子账号成功
    private String createChildAccountFailed;//创建子账号失败
    private String afterReset;//秒后重置
    private String certain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_child_account);
        // Order matters: views must be found before listeners are attached, and initData's default
        // country must exist before setData may override it with the stored choice.
        initView();
        initListener();
        initData();
        setData();
        // This sets only the selected state; the share scene on submit is decided by the images'
        // tags.
        image_pu_tong.setSelected(true);
        image_tiao_shi.setSelected(false);
        // Created after setup, so it exists before any click can start a request.
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void setData() {
        setCountryName();
        setCountryCode();
    }

    /**
     * A stored code wins only if it is non-empty; otherwise the default from initData stays and is
     * shown.
     */
    private void setCountryCode() {
        String temp = SPUtils.getSelectCountryCode(this);
        if (temp != null && temp.length() > 0) {
            countryCodeStr = temp;
        }
        if (countryCodeStr != null) {
            countryCode.setText(countryCodeStr);
        }
    }

    /**
     * Same precedence as setCountryCode: a non-empty stored name replaces the default, and the
     * label is only written when a value exists.
     */
    private void setCountryName() {
        String temp = SPUtils.getSelectCountryName(this);
        if (temp != null && temp.length() > 0) {
            countryNameStr = temp;
        }
        if (countryNameStr != null) {
            countryName.setText(countryNameStr);
        }
    }

    /**
     * Every clickable view routes to the single onClick switch below.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        send_sms_code.setOnClickListener(this);
        submit.setOnClickListener(this);
        image_pu_tong.setOnClickListener(this);
        image_tiao_shi.setOnClickListener(this);
        countryParent.setOnClickListener(this);
    }

    View relativeLayout_back;

    private void initView() {
        countryParent = findViewById(R.id.countryParent);
        countryName = findViewById(R.id.countryName);
        countryCode = findViewById(R.id.countryCode);
        send_sms_code = findViewById(R.id.send_sms_code);
        edit_sms_code = findViewById(R.id.edit_sms_code);
        edit_phone = findViewById(R.id.edit_phone);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        submit = findViewById(R.id.submit);
        image_pu_tong = findViewById(R.id.image_pu_tong);
        image_tiao_shi = findViewById(R.id.image_tiao_shi);
    }

    /**
     * Strings come from the application context, not from this activity.
     */
    private void initData() {
        sendVerificationCodeFailed = MyApplication.context.getString(R.string.sendVerificationCodeFailed);//发送验证码失败
        pleaseCheckPhoneNumber = MyApplication.context.getString(R.string.pleaseCheckPhoneNumber);//请输入正确的手机号码
        pleaseEnterTheVerificationCode = MyApplication.context.getString(R.string.verificationCode);//请输入验证码
        cannotAssignChildAccountToYourself = MyApplication.context.getString(R.string.cannotAssignChildAccountToYourself);//不能给自己分配子账号
        phoneNumberCannotBeEmpty = MyApplication.context.getString(R.string.phoneNumberCannotBeEmpty);//手机号不能为空
        createChildAccountSuccessful = MyApplication.context.getString(R.string.createChildAccountSuccessful);//创建子账号成功
        createChildAccountFailed = MyApplication.context.getString(R.string.createChildAccountFailed);//创建子账号失败

        afterReset = MyApplication.context.getString(R.string.afterReset);//秒后重置
        certain = MyApplication.context.getString(R.string.confirm);
        //选择国家
        countryNameStr = MyApplication.context.getString(R.string.china);
        // Default country used until SPUtils holds a stored choice or the picker returns one.
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: country picker, back, request SMS code, submit, and the two scene
        // toggles.
        switch (view.getId()) {
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.send_sms_code:
                // The number is sent exactly as typed, with no trimming or validation before the
                // code request.
                phone_number = edit_phone.getText().toString();

                showLoadingDialog();
                SendVerificationCodeRequest r = new SendVerificationCodeRequest(phone_number, "YOUR_APP_ID");
                // For any country other than "86", the request is flagged international and the
                // mobile becomes code plus number, e.g. "44" + "123" gives "44123".
                if (!countryCodeStr.equals("86")) {
                    r.setInternational(1);
                    String phone = countryCodeStr + phone_number;
                    r.setMobile(phone);
                }
                // The request runs asynchronously with the stored token; both callbacks dismiss
                // the loading dialog first, so it never stays up after a reply or failure.
                MyApplication.mibeeAPI.SendVerificationCode(r, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                        dismissLoadingDialog();
                        // errcode 0 means the code was sent. The send time is stored, and the
                        // button is locked until the countdown ends.
                        if (response.body() != null && response.body().getErrcode() == 0) {//控制单位时间内获取验证码次数
                            SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context, System.currentTimeMillis());
                            // 60 000 ms total with one tick per 1 000 ms, so the label counts down
                            // about 60 times before onFinish re-enables the button.
                            countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Whole seconds remaining plus the localized suffix; for
                                    // example, 45 300 ms left gives 45300 / 1000 = 45.
                                    send_sms_code.setText((millisUntilFinished / 1000) + afterReset);
                                    send_sms_code.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    send_sms_code.setText(R.string.send);
                                    send_sms_code.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        } else if (response.body() != null && response.body().getErrcode() == -2) {
                            // errcode -2 shows the same dialog as the general failure branch.
                            showMessageDialog(sendVerificationCodeFailed, response.body().getErrmsg());
                        } else {//消息发送失败
                            // A null body means the HTTP status message is shown instead of the
                            // server's errmsg.
                            showMessageDialog(sendVerificationCodeFailed, response.body() != null ? response.body().getErrmsg() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        dismissLoadingDialog();
                        // Network-level failures go to a shared toast helper rather than the
                        // dialog.
                        NetUtils.netReqEerrotToast(t);
                    }
                });
                break;
            case R.id.submit:
                //检查手机号
                String number = edit_phone.getText().toString().trim();
                // Checks run in order, and the first that fails shows a toast and stops: empty
                // number, own user name, length for "86", empty code.
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.showShortSafe(phoneNumberCannotBeEmpty);
                    return;
                }
                // Compared with the stored user name, so the user cannot add their own number as a
                // child.
                if (TextUtils.equals(number, SPUtils.getUserName(MyApplication.context))) {
                    ToastUtils.showShortSafe(cannotAssignChildAccountToYourself);
                    return;
                }
                // Exactly 11 characters are required when the "86" code is selected.
                if (countryCodeStr.equals("86") && number.length() != 11) {
                    ToastUtils.showShortSafe(pleaseCheckPhoneNumber);
                    return;
                }
                //检查验证码
                String sms_code = edit_sms_code.getText().toString().trim();
                if (TextUtils.isEmpty(sms_code)) {
                    ToastUtils.showShortSafe(pleaseEnterTheVerificationCode);
                    return;
                }
                // The host guid comes from preferences and is sent as the Ec part of the request.
                String hostGuid = SPUtils.getHostGuid(MyApplication.context);
                //请求服务器，申请子账号权限

                int shareScene = 0;
                // The normal toggle is checked first: its tag "selected" gives scene 3, otherwise
                // the debug toggle gives 2, and neither gives 0.
                if (image_pu_tong.getTag().equals("selected")) {
                    shareScene = 3;
                } else if (image_tiao_shi.getTag().equals("selected")) {
                    shareScene = 2;
                }
                // Same rule as the SMS request: a country other than "86" puts code plus number
                // into the mobile field.
                AddChildAccopuntRequest.Cc cc = new AddChildAccopuntRequest.Cc(number);
                if (!countryCodeStr.equals("86")) {
                    String ph = countryCodeStr + number;
                    cc.setMobile(ph);
                }
                AddChildAccopuntRequest.Ec ec = new AddChildAccopuntRequest.Ec(hostGuid);
                // Built before the request and sent as a JSON string, not a nested object.
                String permission = mGetPermissionsJson();
                showLoadingDialog();
                AddChildAccopuntRequest mAddChildAccopuntRequest = new AddChildAccopuntRequest(sms_code, cc, ec, permission, shareScene);
                MyApplication.mibeeAPI.AddChildAccount(mAddChildAccopuntRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        dismissLoadingDialog();
                        // Success returns RESULT_OK with an empty intent and closes the screen;
                        // any other errcode toasts the failure text followed by the server or HTTP
                        // message.
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            ToastUtils.showShort(createChildAccountSuccessful);
                            Intent mIntent = new Intent();
                            setResult(Activity.RESULT_OK, mIntent);
                            finish();
                        } else {
                            ToastUtils.showShort(createChildAccountFailed + (response.body() != null ? response.body().getErrmsg() : response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        dismissLoadingDialog();
                        // Transport failures show only the generic failure text.
                        ToastUtils.showShort(createChildAccountFailed);
                    }
                });
                break;
            case R.id.image_pu_tong:
                // Clicking either image flips both, so one tag is "selected" and the other
                // "unselected" as long as they start that way. Clicking the selected one hands the
                // selection to the other.
                if (image_pu_tong.getTag().toString().equals("selected")) {
                    image_pu_tong.setTag("unselected");
                    image_pu_tong.setImageResource(R.mipmap.ic_blue_unselected);
                    image_tiao_shi.setImageResource(R.mipmap.ic_blue_selected);
                    image_tiao_shi.setTag("selected");
                } else if (image_pu_tong.getTag().toString().equals("unselected")) {
                    image_pu_tong.setTag("selected");
                    image_pu_tong.setImageResource(R.mipmap.ic_blue_selected);
                    image_tiao_shi.setImageResource(R.mipmap.ic_blue_unselected);
                    image_tiao_shi.setTag("unselected");
                }
                break;
            case R.id.image_tiao_shi:
                // Mirror of the case above, with the roles of the two images swapped.
                if (image_tiao_shi.getTag().toString().equals("selected")) {
                    image_tiao_shi.setTag("unselected");
                    image_tiao_shi.setImageResource(R.mipmap.ic_blue_unselected);
                    image_pu_tong.setImageResource(R.mipmap.ic_blue_selected);
                    image_pu_tong.setTag("selected");
                } else if (image_tiao_shi.getTag().toString().equals("unselected")) {
                    image_tiao_shi.setTag("selected");
                    image_tiao_shi.setImageResource(R.mipmap.ic_blue_selected);
                    image_pu_tong.setImageResource(R.mipmap.ic_blue_unselected);
                    image_pu_tong.setTag("unselected");
                }
                break;
            default:
                break;
        }

    }

    /**
     * The result is handled in onActivityResult under countryCodeActivityRequestCode.
     */
    private void gotoCountryCodeActivity() {
        Intent mIntent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(mIntent, countryCodeActivityRequestCode);
    }

    /**
     * Sets both share flags to 1 and attaches the area tree from getArea, then serializes
     * everything with the shared Gson instance.
     */
    private String mGetPermissionsJson() {
        PermissionJsonData permissionJsonData = new PermissionJsonData();
        permissionJsonData.setSharescene(1);
        permissionJsonData.setShareschedule(1);
        permissionJsonData.setArea(getArea());
        String permissionsJson = gson.toJson(permissionJsonData);
        return permissionsJson;
    }

    /**
     * Walks the project held by MyApplication and makes one AreaBean per non-null floor, each
     * filled by getRooms. With no project or no floors the list is empty, and the JSON then has an
     * empty area.
     */
    private List<PermissionJsonData.AreaBean> getArea() {
        List<PermissionJsonData.AreaBean> areaBeans = new ArrayList<>();
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Floor> floors = project.getFloors();
            if (floors != null) {
                for (ProjectListResponse.Floor floor : floors
                ) {
                    if (floor != null) {
                        PermissionJsonData.AreaBean areaBean = new PermissionJsonData.AreaBean();
                        areaBean.setFloorID(floor.getFloorid());
                        areaBean.setFloorname(floor.getFloorname());
                        List<PermissionJsonData.AreaBean.RoomsBean> rooms = getRooms(floor);
                        areaBean.setRooms(rooms);
                        areaBeans.add(areaBean);

                    }
                }
            }
        }
        return areaBeans;
    }

    /**
     * One RoomsBean per non-null room of the floor, each carrying its devices from getDevices;
     * null input or a null room list gives an empty list.
     */
    private List<PermissionJsonData.AreaBean.RoomsBean> getRooms(ProjectListResponse.Floor floor) {
        List<PermissionJsonData.AreaBean.RoomsBean> roomsBeans = new ArrayList<>();
        if (floor != null) {
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms != null) {
                for (ProjectListResponse.Room room : rooms
                ) {
                    if (room != null) {
                        PermissionJsonData.AreaBean.RoomsBean roomsBean = new PermissionJsonData.AreaBean.RoomsBean();
                        roomsBean.setRoomID(room.getRoomid());
                        roomsBean.setRoomname(room.getRoomname());
                        List<PermissionJsonData.AreaBean.RoomsBean.DevicesBean> devicesBeans = getDevices(room);
                        roomsBean.setDevices(devicesBeans);
                        roomsBeans.add(roomsBean);
                    }
                }
            }

        }
        return roomsBeans;
    }

    /**
     * Copies only id and name of each non-null device from the room's full device list.
     */
    private List<PermissionJsonData.AreaBean.RoomsBean.DevicesBean> getDevices(ProjectListResponse.Room room) {
        List<PermissionJsonData.AreaBean.RoomsBean.DevicesBean> DevicesBeans = new ArrayList<>();
        if (room != null) {
            List<ProjectListResponse.Device> devices = room.getAllDevice();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices
                ) {
                    if (device != null) {
                        PermissionJsonData.AreaBean.RoomsBean.DevicesBean devicesBean = new PermissionJsonData.AreaBean.RoomsBean.DevicesBean();
                        devicesBean.setDeviceID(device.getDeviceid());
                        devicesBean.setDevicename(device.getName());
                        DevicesBeans.add(devicesBean);
                    }
                }
            }

        }
        return DevicesBeans;
    }

    /**
     * A dialog with one confirm button that only dismisses it; used for the SMS code error cases.
     */
    private void showMessageDialog(String titles, String message) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        mDialog.setTitle(titles);
        mDialog.setMessage(message);
        mDialog.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialog.create().show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * The isShowing guards make repeated show or dismiss calls harmless.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops later ticks from writing to this screen's views after it is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for other request codes.
        if (requestCode == countryCodeActivityRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                countryNameStr = data.getStringExtra(Constants.countryName);
                countryCodeStr = data.getStringExtra(Constants.countryCode);
                // The choice is saved before the setters run, because the setters read it back
                // from SPUtils, so the pick is also the default next time.
                SPUtils.setSelectCountryName(this, countryNameStr);
                SPUtils.setSelectCountryCode(this, countryCodeStr);
                setCountryName();
                setCountryCode();
            }
        }
    }
}
