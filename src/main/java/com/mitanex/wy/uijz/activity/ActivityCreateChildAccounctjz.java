/*
 * Runs the screen that creates a child account. The user picks a country, types a phone number,
 * asks for an SMS verification code, chooses one of two account types and submits. The country
 * name and code start from string resources, are replaced by non-empty values stored through
 * SPUtils, and are replaced again when PickActivity returns a pick. That name decides whether the
 * code request is flagged international and whether phone numbers get the country code prefixed. A
 * successful code request starts a 60-second countdown on the send button, and a successful submit
 * returns RESULT_OK and closes the screen.
 */
package com.mitanex.wy.uijz.activity;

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
import com.mitanex.wy.R;
import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.entityjz.request.AddChildAccopuntRequestjz;
import com.mitanex.wy.entityjz.request.SendVerificationCodeRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.PermissionJsonData;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.selectcountryjz.PickActivity;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCreateChildAccounctjz extends BaseActiivtyjz implements View.OnClickListener{
    TextView send_sms_code;
    EditText edit_sms_code;
    EditText edit_phone;
    View relativeLayout_back;
    TextView submit;
    ImageView image_pu_tong;
    ImageView image_tiao_shi;
    /**
     * Localized texts for toasts and dialogs, all filled by initData from MyApplication.context;
     * each stays null until initData has run.
     */
    private String createChildAccountSuccessful;
    private String createChildAccountFailed;
    private String afterReset;
    private String pleaseEnterTheVerificationCode;
    private String phoneNumberCannotBeEmpty;
    private String pleaseCheckPhoneNumber;
    private String cannotAssignChildAccountToYourself;
    private Gson gson = new Gson();
    private String TAG="ActivityCreateChildAccounct";

    /**
     * Created at the end of onCreate; the show and dismiss helpers check for null, so calls made
     * before then do nothing.
     */
    Dialog loadingDialog=null;
    /**
     * Countdown for the send-code button, created anew after each accepted code request; only
     * onDestroy cancels it.
     */
    private CountDownTimer timer;
    private String certain;
    private String sendVerificationCodeFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds the views that initListener and setData use, and initData
        // sets the resource defaults that setData then overrides with stored values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_child_account);
        initView();
        initListener();
        initData();
        setData();
        // The account-type images keep their on/off state in view tags, which onClick reads;
        // setSelected here only sets the view's selected flag.
        image_pu_tong.setSelected(true);
        image_tiao_shi.setSelected(false);
        loadingDialog=LoadingDialogUtils.getDialog(this);
    }

    private void setData() {
        setCountryName();
        setCountryCode();
    }

    /**
     * A non-empty stored code replaces the current value, and a null or empty one keeps what
     * initData set. For example, with nothing stored the code from the chinaCode resource is
     * shown.
     */
    private void setCountryCode() {
        String selectCountryCode=SPUtils.getSelectCountryCode(this);
        if(selectCountryCode!=null&& selectCountryCode.length()>0){
            countryCodeStr=selectCountryCode;
        }
        if(countryCodeStr!=null){
            countryCode.setText(countryCodeStr);
        }

    }

    /**
     * Follows the same rule as setCountryCode, applied to the name. The resulting countryNameStr
     * is what onClick compares with the fixed literal to choose between domestic and international
     * handling.
     */
    private void setCountryName() {
        String selectCountryName=SPUtils.getSelectCountryName(this);
        if(selectCountryName!=null&& selectCountryName.length()>0){
            countryNameStr=selectCountryName;
        }

        if(countryNameStr!=null){
            countryName.setText(countryNameStr);
        }
    }

    /**
     * All six clickable views share this activity as their listener, and onClick tells them apart
     * by view ID.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        send_sms_code.setOnClickListener(this);
        submit.setOnClickListener(this);
        image_pu_tong.setOnClickListener(this);
        image_tiao_shi.setOnClickListener(this);
        countryParent.setOnClickListener(this);
    }

    /**
     * The three country views are fields declared at the bottom of the class and must be found
     * here before setData writes to them.
     */
    private void initView() {
        countryParent=findViewById(R.id.countryParent);
        countryName=(TextView)findViewById(R.id.countryName);
        countryCode=(TextView)findViewById(R.id.countryCode);

        send_sms_code=(TextView)findViewById(R.id.send_sms_code);
        edit_sms_code=(EditText)findViewById(R.id.edit_sms_code);
        edit_phone=(EditText)findViewById(R.id.edit_phone);
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        submit=(TextView)findViewById(R.id.submit);
        image_pu_tong=(ImageView)findViewById(R.id.image_pu_tong);
        image_tiao_shi=(ImageView)findViewById(R.id.image_tiao_shi);
    }
    /**
     * Besides the messages, this resets countryNameStr and countryCodeStr to resource defaults, so
     * it has to run before setData, never after.
     */
    private void initData(){
        sendVerificationCodeFailed = MyApplication.context.getString(R.string.sendVerificationCodeFailed);
        pleaseCheckPhoneNumber = MyApplication.context.getString(R.string.pleaseCheckPhoneNumber);
        pleaseEnterTheVerificationCode = MyApplication.context.getString( R.string.verificationCode);
        cannotAssignChildAccountToYourself = MyApplication.context.getString( R.string.cannotAssignChildAccountToYourself);
        phoneNumberCannotBeEmpty = MyApplication.context.getString( R.string.phoneNumberCannotBeEmpty);
        createChildAccountSuccessful = MyApplication.context.getString( R.string.createChildAccountSuccessful);
        createChildAccountFailed = MyApplication.context.getString( R.string.createChildAccountFailed);
        afterReset = MyApplication.context.getString( R.string.afterReset);
        certain= MyApplication.context.getString(R.string.confirm);
        countryNameStr=MyApplication.context.getString(R.string.china);
        countryCodeStr=MyApplication.context.getString(R.string.chinaCode);
    }
     /**
      * The current country selection. It is written by initData, setData and onActivityResult, and
      * read by both request builders in onClick.
      */
     private String countryNameStr=null;
     private String countryCodeStr=null;
    /**
     * Holds the raw, untrimmed phone text captured when a code is requested. The submit path reads
     * the field again and trims it instead of using this value.
     */
    String phone_number;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
            // The two images act as a radio pair. Clicking either one flips both tags between
            // "selected" and "unselected", so after a click exactly one is selected, provided the
            // tapped view's tag held one of those two values.
            case R.id.image_pu_tong:
                if (image_pu_tong.getTag().toString().equals("selected")) {
                    //选中变为未选中状态
                    image_pu_tong.setTag("unselected");
                    image_pu_tong.setImageResource(R.mipmap.ic_blue_unselected);

                    image_tiao_shi.setImageResource(R.mipmap.ic_blue_selected);
                    image_tiao_shi.setTag("selected");
                } else if (image_pu_tong.getTag().toString().equals("unselected")) {
                    //未选中变为选中状态
                    image_pu_tong.setTag("selected");
                    image_pu_tong.setImageResource(R.mipmap.ic_blue_selected);

                    image_tiao_shi.setImageResource(R.mipmap.ic_blue_unselected);
                    image_tiao_shi.setTag("unselected");
                }
                break;
            // Same toggle as the branch above, with the roles of the two images swapped.
            case R.id.image_tiao_shi:
                if (image_tiao_shi.getTag().toString().equals("selected")) {
                    //选中变为未选中状态
                    image_tiao_shi.setTag("unselected");
                    image_tiao_shi.setImageResource(R.mipmap.ic_blue_unselected);

                    image_pu_tong.setImageResource(R.mipmap.ic_blue_selected);
                    image_pu_tong.setTag("selected");
                } else if (image_tiao_shi.getTag().toString().equals("unselected")) {
                    //未选中变为选中状态
                    image_tiao_shi.setTag("selected");
                    image_tiao_shi.setImageResource(R.mipmap.ic_blue_selected);

                    image_pu_tong.setImageResource(R.mipmap.ic_blue_unselected);
                    image_pu_tong.setTag("unselected");
                }
                break;
            case R.id.relativeLayout_back:
               finish();
                break;
            case R.id.send_sms_code:
                /**
                 * 发送验证码
                 */
                //获取手机号码
                 phone_number = edit_phone.getText().toString();
                // The loading dialog opens before the request and is closed in both callbacks,
                // whatever the outcome.
                showLoadingDialog();
                SendVerificationCodeRequestjz requestjz= null;
                requestjz = new SendVerificationCodeRequestjz(phone_number,  "YOUR_SMS_APP_ID" );
                // For any other country name, the international flag becomes 1 and the mobile
                // number becomes the code followed by the number. For example, code "44" and
                // number "123456" become "44123456".
                if(!countryNameStr.equals("\u4e2d\u56fd")){
                    requestjz.setInternational(1);
                    requestjz.setMobile(countryCodeStr+phone_number);
                }
                // The stored token is passed with the request. enqueue returns at once, and the
                // callbacks below update the UI later.
                MyApplication.mibeeAPI.SendVerificationCode(requestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        dismissLoadingDialog();
                        // Retrofit gives a null body for unsuccessful HTTP responses, so the HTTP
                        // status message is shown in that case.
                        if (response.body() == null) {
                            showMessageDialog(sendVerificationCodeFailed,response.message());
                            return;
                        }
                        // errcode 0 means the server accepted the request, and only then does the
                        // countdown start.
                        if (response.body().getErrcode() == 0) {
                            // The countdown runs 60000 ms in 1000 ms ticks. The label shows whole
                            // seconds by integer division, so 42500 ms left shows 42 followed by
                            // afterReset.
                            timer = new CountDownTimer(60000, 1000) {

                                @Override
                                public void onTick(long time) {
                                    // Each tick overwrites the stored time with the current clock,
                                    // so the stored value ends up as the time of the last tick,
                                    // not the time of the send.
                                    SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context,System.currentTimeMillis());
                                    send_sms_code.setText((time/1000)+afterReset);
                                    //使按钮不可用
                                    send_sms_code.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends, the label returns to the send text
                                    // and the button can be pressed again.
                                    send_sms_code.setText(R.string.send);
                                    //按钮可用
                                    send_sms_code.setEnabled(true);
                                }
                            };
                            timer.start();
                        } else if(response.body().getErrcode() == -2){
                            showMessageDialog(sendVerificationCodeFailed,response.body().getErrmsg());
                        }else {
                            showMessageDialog(sendVerificationCodeFailed,response.body().getErrmsg());
                        }

                    }
                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        dismissLoadingDialog();
                        showMessageDialog(sendVerificationCodeFailed,t.getMessage());
                    }
                });
                break;
            case R.id.submit:
                //新建子账户的手机号
                String wechatID = edit_phone.getText().toString().trim();
                if (TextUtils.isEmpty(wechatID)) {
                    ToastUtils.showShortSafe(phoneNumberCannotBeEmpty);
                    return;
                }else if (TextUtils.equals(wechatID, SPUtils.getUserName(MyApplication.context))) {
                    ToastUtils.showShortSafe( cannotAssignChildAccountToYourself);
                    return;
                }

              // The 11-character rule applies only when the country name is the literal used by the
              // international rule below. It counts the trimmed text before any country code is
              // prepended.
              if(countryNameStr.equals("\u4e2d\u56fd")&&wechatID.length()!=11){
                  ToastUtils.showShortSafe(pleaseCheckPhoneNumber);
                    return;
                }

                //获取验证码
                String sCode = edit_sms_code.getText().toString().trim();
                if (TextUtils.isEmpty(sCode)) {
                    ToastUtils.showShortSafe( pleaseEnterTheVerificationCode);
                    return;
                }
                //获取HostGuid
                String mHostGuid =  SPUtils.getHostGuid(MyApplication.context);
                int accountType;
                // Account type codes: 3 when the first image's tag is "selected", 2 when only the
                // second's is, and 0 when neither is.
                if (image_pu_tong.getTag().equals("selected")) {
                    accountType = 3;
                } else {
                    if (image_tiao_shi.getTag().equals("selected")) {
                        accountType = 2;
                    } else {
                        accountType = 0;
                    }
                }
                // Cc carries the phone number. For other countries the mobile number is replaced
                // by the prefixed form, as in the send-code step, but no international flag is set
                // here.
                AddChildAccopuntRequestjz.Cc cc=new AddChildAccopuntRequestjz.Cc(wechatID);

                    if(!countryNameStr.equals("\u4e2d\u56fd")) {
                        cc.setMobile(countryCodeStr + wechatID);
                    }

                AddChildAccopuntRequestjz.Ec ec=new AddChildAccopuntRequestjz.Ec(mHostGuid) ;
                // The permissions JSON is built at submit time, so it reflects the project the
                // application holds at that moment.
                String mPermissionsJson=mGetPermissionsJson();
                showLoadingDialog();
                AddChildAccopuntRequestjz requestjz1=new AddChildAccopuntRequestjz(sCode,cc,ec,mPermissionsJson,accountType);
                MyApplication.mibeeAPI.AddChildAccount(requestjz1,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        dismissLoadingDialog();
                        // A null body means an unsuccessful HTTP response, and its status message
                        // is appended to the failure text.
                        if(response.body()==null){
                            ToastUtils.showShort(createChildAccountFailed+response.message());
                            return;
                        }
                        // On success the screen reports RESULT_OK with an empty Intent and closes.
                        // Any other errcode leaves the screen open with the server's message
                        // appended to the failure text.
                        if(response.body().getErrcode()==0){
                            ToastUtils.showShort(createChildAccountSuccessful);
                            setResult(RESULT_OK,new Intent());
                            finish();
                        }else{
                            ToastUtils.showShort(createChildAccountFailed+response.body().getErrmsg());
                        }

                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(createChildAccountFailed+t.getMessage());
                    }
                });
                break;
        }
    }
    /**
     * Request code for the country picker; onActivityResult accepts results only when this value
     * matches.
     */
    private int countryCodeActivityRequestCode=1;
    private void gotoCountryCodeActivity() {
        Intent intent = new Intent(this, PickActivity.class);
        startActivityForResult(intent,countryCodeActivityRequestCode);
    }

    /**
     * sharescene and shareschedule are fixed at 1, and the area list comes from getArea. Gson
     * turns the whole tree into one string, so a project with no floors produces an empty area
     * array.
     */
    private String mGetPermissionsJson() {
        PermissionJsonData j = new PermissionJsonData();
        j.setSharescene(1);
        j.setShareschedule(1);
        j.setArea(getArea());
        return gson.toJson(j);
    }

    /**
     * Walks the project held by MyApplication. A missing project or floor list gives an empty
     * list, and null floors are skipped, so three floors with one null give two AreaBean entries.
     */
    private List<PermissionJsonData.AreaBean> getArea() {
        List<PermissionJsonData.AreaBean> areaBeans = new ArrayList<>();
        MyApplication myApplication = MyApplication.getInstances();
        ProjectListResponse.Project myProject = myApplication.getProject();
        if (myProject == null) {
            return areaBeans;
        }
        List<ProjectListResponse.Floor> floors = myProject.getFloors();
        if (floors == null) {
            return areaBeans;
        }
        for (ProjectListResponse.Floor floor : floors) {
            if (floor != null) {
                PermissionJsonData.AreaBean areaBean = new PermissionJsonData.AreaBean();
                areaBean.setFloorID(floor.getFloorid());
                areaBean.setFloorname(floor.getFloorname());
                List<PermissionJsonData.AreaBean.RoomsBean> rooms = getRooms(floor);
                areaBean.setRooms(rooms);
                areaBeans.add(areaBean);
            }
        }
        return areaBeans;
    }


    /**
     * Same pattern one level down: a null floor or room list gives an empty list, null rooms are
     * skipped, and each room's devices come from getDevices.
     */
    private List<PermissionJsonData.AreaBean.RoomsBean> getRooms(ProjectListResponse.Floor floor) {
        List<PermissionJsonData.AreaBean.RoomsBean> roomsBeans = new ArrayList<>();
        if (floor == null) {
            return roomsBeans;
        } else {
            List<ProjectListResponse.Room> rooms = floor.getRooms();
            if (rooms == null) {
                return roomsBeans;
            } else {
                for (ProjectListResponse.Room room : rooms) {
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
     * Deepest level: copies each non-null device's ID and name. A null room or device list gives
     * an empty list.
     */
    private List<PermissionJsonData.AreaBean.RoomsBean.DevicesBean> getDevices(ProjectListResponse.Room room) {
        List<PermissionJsonData.AreaBean.RoomsBean.DevicesBean> devicesBeans = new ArrayList<>();
        if (room == null) {
            return devicesBeans;
        } else {
            List<ProjectListResponse.Device> allDevice = room.getAllDevice();
            if (allDevice == null) {
                return devicesBeans;
            } else {
                for (ProjectListResponse.Device device : allDevice) {
                    if (device != null) {
                        PermissionJsonData.AreaBean.RoomsBean.DevicesBean devicesBean = new PermissionJsonData.AreaBean.RoomsBean.DevicesBean();
                        devicesBean.setDeviceID(device.getDeviceid());
                        devicesBean.setDevicename(device.getName());
                        devicesBeans.add(devicesBean);
                    }
                }
            }
        }
        return devicesBeans;
    }
    /**
     * Used only for verification-code errors, while submit errors use toasts. The single button,
     * labelled with the confirm text, only closes the dialog.
     */
    private void showMessageDialog(String title,String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    /**
     * The isShowing check keeps a second request from opening the dialog twice.
     */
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

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the send button after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data applies, and a cancelled pick leaves the old
        // selection. The pick is saved through SPUtils first, because the setters prefer stored
        // values and would otherwise put back the old ones.
        if(requestCode==countryCodeActivityRequestCode&&resultCode==RESULT_OK&&data!=null){
            countryNameStr=data.getStringExtra(Constantsjz.countryName);
            countryCodeStr=data.getStringExtra(Constantsjz.countryCode);
            SPUtils.setSelectCountryName(this,countryNameStr);
            SPUtils.setSelectCountryCode(this,countryCodeStr);
            setCountryName();
            setCountryCode();
        }
    }
    /**
     * Country picker row and its labels, found in initView and filled by setCountryName and
     * setCountryCode.
     */
    View countryParent;
    TextView countryName;
    TextView countryCode;
}
