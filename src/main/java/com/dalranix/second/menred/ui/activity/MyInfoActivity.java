/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday and phone number.
 * onCreate fills the views from the serializable "MsgBody" extra, and tapping the avatar opens a
 * chooser dialog whose camera or album choice runs a storage-then-camera permission chain (request
 * codes 2 and 3) before launching the matching picker. onActivityResult turns the picked image
 * into a file path held in photopath and previews it. Save either sends the profile straight
 * through the Retrofit API, or first shrinks and uploads the image with NoHttp and then sends the
 * profile with the returned uuid. EventBus, registered in onCreate and unregistered in onDestroy,
 * delivers phone and password changes made on other screens.
 */
package com.dalranix.second.menred.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.request.UpdateAccountRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.UserInfo;
import com.dalranix.second.menred.entity.upload.UploadImageResponse;
import com.dalranix.second.menred.event.UpdateMobileEvent;
import com.dalranix.second.menred.event.UpdateOldPasswordEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.view.PressTextView;
import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * All view taps, including the three buttons inside the avatar dialog, go through this one
 * onClick. The EasyPermissions callbacks receive the results of the storage and camera requests.
 */
public class MyInfoActivity extends BaseActiivty implements View.OnClickListener,EasyPermissions.PermissionCallbacks{


    View save_my_info;
    View relativeLayout_back;
    ImageView image_head;
    Dialog dialog;
    PressTextView capture_image;
    PressTextView dialog_calcel;
    PressTextView dialog_album;
    Uri imageUri;
    View dialog_view;
    /**
     * Request codes for startActivityForResult. onActivityResult matches the literal cases 1 and
     * 2, which equal TAG_PHOTO_CAMERA and TAG_PHOTO_ALBUM, so changing these values alone would
     * break that match.
     */
    public int TAG_PHOTO_CAMERA = 0x01;
    public int TAG_PHOTO_ALBUM = 0x02;
    public int CROP_SMALL_PICTURE = 0x03;
    View updatePasswordParent;
    String TAG = "MyInfoActivity";
    UserInfo.MsgbodyBean msgbodyBean = null;
    /**
     * Filled by initData before any view is set up, and read later by the toasts and dialogs.
     */
    String updateSuccessful, updateFailed, hint, cancel, setUp, certain, changePhoneNumberSuccessful, changePasswordSuccessful;//更新成功
    private String youHaveDisabledFileStoragePermissions;
    private String pleaseManuallyGrant;
    private String forNormalWork;
    String permissionsAreDisabled;
    /**
     * Shared by showPermissionDialog and showDialog. showDialog replaces it with a new instance
     * whenever it is null or not currently showing.
     */
    AlertDialog mPermissionDialog;


    /**
     * These equal the literal request codes 2 and 3 that requestSTORAGE and requestCAMERA pass to
     * EasyPermissions and that onPermissionsGranted checks.
     */
    public final int STORAGE_CODE = 0x02;
    public final int CAMERA_CODE = 0x03;
    View date_picker;
    TextView text_date,text_phone;
    ImageView phone_right;
    /**
     * Seeded with today's date in onCreate and overwritten on each date pick, so reopening the
     * picker starts at the last chosen date.
     */
    int mYear,mMonth,mDay;
    EditText edit_text_nick_name;
    /**
     * Set by the dialog buttons before the permission chain starts, and read after the grants
     * arrive to decide between the camera and the album.
     */
    int type = 0;//0 是默认，1 是拍照，2是相册
    String userinfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // Must stay paired with the unregister in onDestroy. Both @Subscribe methods below receive
        // events only while this activity is registered.
        EventBus.getDefault().register(MyInfoActivity.this);
        // NoHttp has to be initialized before uploadSingleFile creates its request.
        NoHttp.initialize(this);
        initData();
        //保存
        save_my_info = findViewById(R.id.save_my_info);
        //返回
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        //头像
        image_head = (ImageView) findViewById(R.id.image_head);
        //绑定点击事件
        save_my_info.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        image_head.setOnClickListener(this);


        // Inflated once and reused for every show of the avatar dialog. Its buttons use this
        // activity as their click listener.
        dialog_view = View.inflate(this, R.layout.activity_select_head, null);
        capture_image = (PressTextView) dialog_view.findViewById(R.id.capture_image);   //拍照
        dialog_calcel = (PressTextView) dialog_view.findViewById(R.id.cancel);
        dialog_album = (PressTextView) dialog_view.findViewById(R.id.dialog__album);

        dialog_album.setOnClickListener(this);
        dialog_calcel.setOnClickListener(this);
        capture_image.setOnClickListener(this);

        updatePasswordParent = findViewById(R.id.updatePasswordParent);
        updatePasswordParent.setOnClickListener(this);

        dialog = new Dialog(this);
        dialog.setContentView(dialog_view);
        dialog.setTitle(null);


        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        //出生年月
        date_picker = findViewById(R.id.date_picker);
        text_date = (TextView) findViewById(R.id.text_date);
        date_picker.setOnClickListener(this);
        //电话号码
        text_phone = (TextView) findViewById(R.id.text_phone);
        phone_right = (ImageView) findViewById(R.id.phone_right);

        text_phone.setOnClickListener(this);
        phone_right.setOnClickListener(this);


        edit_text_nick_name = (EditText) findViewById(R.id.edit_text_nick_name);
        edit_text_nick_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // When this extra is missing, the fields stay empty. The one-argument updateMyinfo then
        // sends nothing, and the two-argument one only logs.
        msgbodyBean = (UserInfo.MsgbodyBean) getIntent().getSerializableExtra("MsgBody");
        if (msgbodyBean != null){
            String mobile = msgbodyBean.getMobile();
            // A null mobile skips filling every field, not just the phone number.
            if (mobile != null){
                String headimgurl =  msgbodyBean.getHeadimgurl();
                if (headimgurl != null){
                    // A value containing "http" is loaded as it is. Anything else is treated as a
                    // server resource key, so "abc.jpg" becomes BASE_URL + "resource/abc.jpg".
                    if (headimgurl.contains("http")){
                        RequestOptions options = RequestOptions.circleCropTransform();
                        Glide.with(MyApplication.context).load(headimgurl).apply(options).into(image_head);

                    }else {
                        RequestOptions options = RequestOptions.circleCropTransform();
                        String head_img_url = Constants.BASE_URL + "resource/";
                        String China_head_img_url =  Constants.BASE_URL + "resource/";
                        if (!SPUtils.getCountryName(MyApplication.context).equals("中国")){
                            head_img_url = head_img_url;
                        }else {
                            head_img_url = China_head_img_url;
                        }

                        Log.e(TAG,head_img_url+headimgurl);
                        Glide.with(MyApplication.context).load(head_img_url+headimgurl).apply(options).into(image_head);


                    }
                }


                String username = msgbodyBean.getUsername();
                String nickname = msgbodyBean.getNickname();
                String birthday = msgbodyBean.getBirthday();
                String mobile1 = msgbodyBean.getMobile();

                // The nickname is preferred. The username is shown only when there is no nickname.
                if (nickname != null){
                    edit_text_nick_name.setText(nickname);
                }else if(username != null){
                    edit_text_nick_name.setText(username);
                }

                if (birthday != null){
                    text_date.setText(birthday);
                }

                if (mobile != null){
                    text_phone.setText(mobile1);
                }



            }

        }



    }

    /**
     * Resolves the localized strings through the application context and caches them in fields.
     */
    private void initData() {
        updateSuccessful =   MyApplication.context.getString(R.string.updateSuccessful);
        updateFailed= MyApplication.context.getString(R.string.updateFailed);
        permissionsAreDisabled = MyApplication.context.getString(R.string.permissionsAreDisabled);
        setUp = MyApplication.context.getString(R.string.setUp);
        cancel = MyApplication.context.getString(R.string.cancel);
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        changePhoneNumberSuccessful = MyApplication.context.getString(R.string.changePhoneNumberSuccessful);
        changePasswordSuccessful = MyApplication.context.getString(R.string.changePasswordSuccessful);
        forNormalWork = MyApplication.context.getString(R.string.forNormalWork);
        youHaveDisabledFileStoragePermissions = MyApplication.context.getString(R.string.youHaveDisabledFileStoragePermissions);
        pleaseManuallyGrant = MyApplication.context.getString(R.string.pleaseManuallyGrant);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_my_info://保存
                // This local copies the field set by onActivityResult. null means no new image was
                // picked while this screen was open, so only the text fields are saved and the
                // existing avatar stays.
                String photopath = this.photopath;//大图
                if (photopath == null){
                    updateMyinfo(SPUtils.getAccountInnerId(MyApplication.context));
                }else {
                    if(photopath != null){
                        // For "/storage/x/IMG_1.jpg", lastIndexOf gives 10, so the index is 11 and
                        // end is "IMG_1.jpg". Without a slash the index is 0 and end is the whole
                        // path. end becomes the upload file name.
                        int lastIndexOf = photopath.lastIndexOf("/")+1;
                        String start = photopath.substring(0,lastIndexOf);
                        String end = photopath.substring(lastIndexOf,photopath.length());
                        try {
                            Bitmap bitmapLarge = getDiskBitmap(photopath);
                            // A null bitmap means the file is gone or could not be decoded. The
                            // toast is shown, and break leaves the switch without uploading.
                            if (bitmapLarge == null){
                                Toast.makeText(MyApplication.context,updateFailed,Toast.LENGTH_LONG).show();
                                break;
                            }
                            // Scales the image to 200x200 before upload. The true flag lets the
                            // library recycle bitmapLarge.
                            Bitmap small = ImageUtils.compressByScale(bitmapLarge, 200, 200, true);
                            uploadSingleFile(photopath,end,small);
                        }catch (Exception e){

                            e.printStackTrace();
                        }

                    }
                }

                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.phone_right:
                gogoCurrentPhoneNumberActivity();
                break;
            case R.id.text_phone:
                gogoCurrentPhoneNumberActivity();
                break;
            case R.id.image_head:
                dialog.show();
                break;
            case R.id.capture_image:
                // type must be set before requestSTORAGE, because the permission callbacks may run
                // later and read it to pick the action.
                type = 1;
                dialog.dismiss();
                requestSTORAGE();


                break;
            case R.id.dialog__album:
                type = 2;
                dialog.dismiss();
                requestSTORAGE();

                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.date_picker:

                // The picker opens at mYear, mMonth and mDay. onDateSetListener formats the result
                // into text_date.
                new DatePickerDialog(MyInfoActivity.this, onDateSetListener, mYear, mMonth, mDay).show();
                break;
            case R.id.updatePasswordParent:
               gotoUpdatePasswordActivity();
                break;

        }
    }

    private void gotoUpdatePasswordActivity() {
        Intent intent_update_password = new Intent(MyInfoActivity.this, UpdatePasswordActivity.class);
        String PhoneNumber = text_phone.getText().toString();
        intent_update_password.putExtra("PhoneNumber",PhoneNumber);
        startActivity(intent_update_password);
    }

    private void gogoCurrentPhoneNumberActivity() {
        Intent intent_current_phone = new Intent(MyInfoActivity.this, CurrentPhoneNumberActivity.class);
        String mobile = text_phone.getText().toString();
        intent_current_phone.putExtra("PhoneNumber",mobile);
        startActivity(intent_current_phone);
    }


    /**
     * Posts the small bitmap as the multipart field "upload" to the URL from getHeadImgUuid. A new
     * five-thread queue is created per call and stopped in onFinish. On errcode 0, the returned
     * uuid is sent as the new headimgurl through the two-argument updateMyinfo.
     */
    public void uploadSingleFile(String photopath,String end,Bitmap small) {


        Request<String> request = NoHttp.createStringRequest(getHeadImgUuid(end), RequestMethod.POST);
        request.add("upload",new BitmapBinary(small,end));
        final RequestQueue requestQueue = NoHttp.newRequestQueue(5);
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {


            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String json = response.get();
                Gson gson = new Gson();
                // The JSON body is parsed into UploadImageResponse. Its errcode decides whether
                // the profile update follows.
                UploadImageResponse uploadImageResponse  = gson.fromJson(json,UploadImageResponse.class);
                if(uploadImageResponse.getErrcode() == 0){
                    String uuid = uploadImageResponse.getUuid();
                    String accountInnerId = SPUtils.getAccountInnerId(MyApplication.context);
                    Log.e("--头像上传成功--",uuid);
                    updateMyinfo(uuid,accountInnerId);
                }else {
                    Toast.makeText(MyApplication.context,updateFailed,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(MyApplication.context,updateFailed,Toast.LENGTH_LONG).show();


            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after both success and failure, so the per-call queue is always
                // stopped once its only request ends.
                requestQueue.stop();


            }


        });
    }

    /**
     * Builds the customer update for accountInnerId with the uploaded uuid as headimgurl. An empty
     * nickname is replaced by the registered mobile, and the birthday is sent as the text shown.
     * Nothing is sent while msgbodyBean is null.
     */
    private void updateMyinfo(String uuid, String accountInnerId) {
        UpdateAccountRequest updateAccountRequest = new UpdateAccountRequest();
        UpdateAccountRequest.CustomerBean customerBean = new UpdateAccountRequest.CustomerBean(accountInnerId);
        customerBean.setHeadimgurl(uuid);
        if (msgbodyBean != null){
            if (edit_text_nick_name.getText() != null && !edit_text_nick_name.getText().toString().equals("")){
                //如果用户的昵称有值的情况下直接上传这个昵称
                customerBean.setNickname(edit_text_nick_name.getText().toString());
            }else {
                //在用户什么都没填的情况下，取用户注册时的电话
                customerBean.setNickname(msgbodyBean.getMobile());
            }
            //点击传递选择的出生年月
            customerBean.setBirthday(text_date.getText().toString());
            updateAccountRequest.setCustomer(customerBean);
            // The call is authorized with the stored token. Only a non-null body with errcode 0
            // counts as success and closes the screen. Anything else shows the failure toast.
            MyApplication.mibeeAPI.UpdateAccount(updateAccountRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, retrofit2.Response<SendCode> response) {
                    if (response.body() != null && response.body().getErrcode() == 0) {
                        Toast.makeText(MyApplication.context,updateSuccessful,Toast.LENGTH_LONG).show();
                        finish();
                    }else {
                        Toast.makeText(MyApplication.context,updateFailed,Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    Toast.makeText(MyApplication.context,updateFailed,Toast.LENGTH_LONG).show();

                }
            });


        }else {
            Log.e(TAG,"msgbodyBean == null");
        }

    }


    /**
     * Text-only update that keeps the current headimgurl from msgbodyBean. Unlike the two-argument
     * version, an empty nickname is sent as "", and a null msgbodyBean sends nothing and gives no
     * feedback.
     */
    private void updateMyinfo(String accountInnerId) {
        UpdateAccountRequest updateAccountRequest = new UpdateAccountRequest();
        UpdateAccountRequest.CustomerBean customerBean = new UpdateAccountRequest.CustomerBean(accountInnerId);
        //点击传递选择的出生年月
        customerBean.setBirthday(text_date.getText().toString());
        if (msgbodyBean != null){
            customerBean.setHeadimgurl(msgbodyBean.getHeadimgurl()); //默认不动，在上面的方法中去设置头像
            if (edit_text_nick_name.getText() != null && !edit_text_nick_name.getText().toString().equals("")){
                //如果用户的昵称有值的情况下直接上传这个昵称
                customerBean.setNickname(edit_text_nick_name.getText().toString());
            }else {
                customerBean.setNickname("");
            }
            updateAccountRequest.setCustomer(customerBean);
            MyApplication.mibeeAPI.UpdateAccount(updateAccountRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, retrofit2.Response<SendCode> response) {
                    if (response.body() != null && response.body().getErrcode() == 0) {
                        Toast.makeText(MyApplication.context,updateSuccessful,Toast.LENGTH_LONG).show();
                        finish();
                    }else {
                        Toast.makeText(MyApplication.context,updateFailed,Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    Toast.makeText(MyApplication.context,updateFailed,Toast.LENGTH_LONG).show();

                }
            });


        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }




    /**
     * Opens the gallery for images. The result returns under TAG_PHOTO_ALBUM and is handled by
     * case 2 of onActivityResult.
     */
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        /**
         * 下面这句话， 与打开相册有异曲同工之妙
         */
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        //既可以跳转相册，又可获取相册资源。
        startActivityForResult(intent, TAG_PHOTO_ALBUM);
    }

    /**
     * Written only by onActivityResult and read by the save branch of onClick. It keeps the last
     * successful pick for the lifetime of the activity.
     */
    String photopath;






    /**
     * monthOfYear is zero-based, hence mMonth + 1. Month and day below 10 get a leading zero, so
     * year Y with month index 2 and day 5 becomes "Y-03-05".
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            //修改日期
            String s = null;
             if ((mMonth+1)<10){
                 if (mDay <10){
                     s = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append("0").append(mDay).toString();
                 }else {
                     s = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append(mDay).toString();
                 }
             }else {
                 if (mDay <10){
                     s = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append("0").append(mDay).toString();
                 }else {
                     s = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).toString();
                 }
             }
            if (s != null){
                text_date.setText(s);
            }

        }
    };



    /**
     * Used by initPermission. It collects the missing permissions, requests them under
     * mRequestCode, and goes straight to startPhoto when all three are already held.
     */
    String[] permissions =
            { Manifest.permission.CAMERA
                    ,Manifest.permission.READ_EXTERNAL_STORAGE
                    ,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    List<String> mPermissionList = new ArrayList<>();

    private void initPermission(){
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (PermissionChecker.checkSelfPermission(this, permissions[i])
                    != PermissionChecker.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        //申请权限
        if (mPermissionList.size() > 0) //有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        else {
            //说明权限都已经通过，可以做你想做的事情去
            startPhoto();
        }
    }


    /**
     * ACTION_IMAGE_CAPTURE is sent without EXTRA_OUTPUT, so the camera returns a thumbnail bitmap
     * in the "data" extra. onActivityResult saves that bitmap to a file through getFile.
     */
    private void startPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, TAG_PHOTO_CAMERA);
    }

    private final int mRequestCode = 100;

    /**
     * Builds the dialog only once and reuses it. The settings button closes the dialog before
     * opening the system settings screen.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage(permissionsAreDisabled)
                    .setPositiveButton(setUp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so photopath keeps any earlier choice. Cases 1 and 2 follow
        // the same steps: a content uri is resolved through MediaStore, otherwise the bitmap extra
        // is written to a file.
        if (RESULT_OK == resultCode){
            Uri uri= null;
            switch (requestCode){
                case 1:
                    if(data != null) {
                        uri = data.getData();
                        //部分手机直接显示uri ，需要转换成文件路径
                        if (uri != null){
                            // Reads the MediaStore DATA column to turn the content uri into a file
                            // path. If moveToFirst fails, photopath is left unchanged.
                            Cursor cursor = getContentResolver().query(uri,null,null,null,null);
                            if(cursor.moveToFirst()){
                                this.photopath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            }
                            cursor.close();
                        }else {
                            //储存bitemap到本地，返回path
                            File file = getFile(data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data"));
                            if (file != null){
                                this.photopath = file.getAbsolutePath();
                            }
                        }
                    }
                    // Shows the circle-cropped preview only. Nothing is uploaded until save is
                    // tapped.
                    if (this.photopath != null){
                        RequestOptions requestOptions = RequestOptions.circleCropTransform();
                        Glide.with(this).load(this.photopath).apply(requestOptions).into(image_head);
                    }
                    break;
                case 2:
                    if(data != null) {
                        uri = data.getData();
                        //部分手机直接显示uri ，需要转换成文件路径
                        if (uri != null){
                            Cursor cursor = getContentResolver().query(uri,null,null,null,null);
                            if(cursor.moveToFirst()){
                                this.photopath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            }
                            cursor.close();
                        }else {
                            //储存bitemap到本地，返回path
                            File file = getFile(data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data"));
                            if (file != null){
                                this.photopath = file.getAbsolutePath();
                            }
                        }
                    }
                    if (this.photopath != null){
                        RequestOptions requestOptions = RequestOptions.circleCropTransform();
                        Glide.with(this).load(this.photopath).apply(requestOptions).into(image_head);
                    }

                    break;
            }
        }
    }

    /**
     * 拼接上传头像请求uuid
     * @return
     */
    public String getHeadImgUuid(String  end) {
            // For end "IMG_1.jpg", this returns BASE_URL +
            // "resource/upload?type=2&filename=IMG_1.jpg&program_type=app&public_key=UUID".
            if (SPUtils.getCountryName(MyApplication.context).equals("新加坡")){
            return Constants.BASE_URL+"resource/upload?type=2&filename="+end+"&program_type=app&public_key=UUID";
            }else {
            return Constants.BASE_URL+"resource/upload?type=2&filename="+end+"&program_type=app&public_key=UUID";
            }

    }

    /**
     * Writes the bitmap as JPEG at quality 100 into a folder under the external storage root, with
     * a millisecond timestamp in the file name. Any exception, including a null bitmap, deletes
     * the partial file and returns null.
     */
    private File getFile(Bitmap bitmapimage) {
        File file = null;
        ByteArrayOutputStream baos=null;
        BufferedOutputStream out=null;
        FileOutputStream outStream=null;
        try {
            baos = new ByteArrayOutputStream();
            // 把位图输出到指定的这个字节数组输出流中
            bitmapimage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // 通过这个字节数组输出流来获取字节数据
            byte[] bitmapdata = baos.toByteArray();
            //在sd新建一个存储bitmap的文件夹
            String storage = Environment.getExternalStorageDirectory() + "/dreamtownImage";
            File storeDirectory = new File(storage);
            // 如果目录不存在，则新建一个该目录
            if (!storeDirectory.exists()) {
                // mkdir creates only the last folder level. That is enough here because the parent
                // is the external storage root.
                storeDirectory.mkdir();
            }
            // 文件不存在，则新建一个文件
            file = new File(storage, "MIBEE"+System.currentTimeMillis()+".jpg");
            // Deleting first guarantees the write starts from a new, empty file even if the name
            // already exists.
            file.delete();
            if (!file.exists()) {
                file.createNewFile();
            }
            // 把数据写入文件
            outStream = new FileOutputStream(file);
            out = new BufferedOutputStream(outStream);
            out.write(bitmapdata);
            file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null){
                file.delete();
            }
            file = null;
        } finally {
            if (baos!=null){
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // out is closed before outStream so its buffered bytes are flushed into the file. Each
            // close has its own try so one failure does not skip the others.
            if (out!=null){
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outStream!=null){
                try {
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Returns null when the file is missing, when BitmapFactory cannot decode it, or when an
     * exception occurs.
     */
    private Bitmap getDiskBitmap(String pathString){

        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if(file.exists())
            {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity then goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread. It updates both msgbodyBean and text_phone, so later phone screens
     * and the nickname fallback use the new number. The event is ignored while msgbodyBean is
     * null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateMobileEvent(UpdateMobileEvent event){
        if (event != null && msgbodyBean != null){
            String newMobile = event.getNewMobile();
            if (newMobile != null){
               msgbodyBean.setMobile(newMobile);
               text_phone.setText(newMobile);
                AlertDialog.Builder builder = new AlertDialog.Builder(MyInfoActivity.this);
                builder.setTitle(hint);
                builder.setMessage(changePhoneNumberSuccessful);
                builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }

    }

    /**
     * This overload shares its name with the one above. EventBus picks the method by parameter
     * type, so this one receives only UpdateOldPasswordEvent and stores the result of
     * Tools.encodeByMD5 for the new password.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateMobileEvent(UpdateOldPasswordEvent event){
        if (event != null ){
            String newPassword= event.getNewPassword();
            if (newPassword != null){
                SPUtils.setPASSWORD(MyInfoActivity.this,Tools.encodeByMD5(newPassword));
                AlertDialog.Builder builder = new AlertDialog.Builder(MyInfoActivity.this);
                builder.setTitle(hint);
                builder.setMessage(changePasswordSuccessful);
                builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }

    }





    //允许访问文件
    public void requestSTORAGE(){
        // First step of the chain. A prior denial reported by EasyPermissions leads to the
        // settings dialog, missing permissions are requested under code 2, and held permissions go
        // straight to requestCAMERA.
        if (EasyPermissions.somePermissionDenied(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showDialog(youHaveDisabledFileStoragePermissions);
        }else{
            if (!EasyPermissions.hasPermissions(this,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EasyPermissions.requestPermissions(this,forNormalWork,2,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }else{
            requestCAMERA();
            }
        }
    }



    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
       // Code 2 continues to the camera check, and code 3 launches the picker chosen by type.
       // onPermissionsDenied is empty, so a refusal ends the chain until the user taps again.
       if (requestCode == 2) {
            requestCAMERA();

        } else if (requestCode == 3) {
            if (type == 1){
                startPhoto();
            }else if (type == 2){
               choosePhoto();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {


    }

    //申请权限
    public void requestCAMERA(){
        // Picking from the album needs no camera permission, so it skips the camera check.
        if (type == 2){
            choosePhoto();
            return;
        }
        if (EasyPermissions.somePermissionDenied(this,
                Manifest.permission.CAMERA)) {
            showDialog(youHaveDisabledFileStoragePermissions);
        }else{
            if (!EasyPermissions.hasPermissions(this,Manifest.permission.CAMERA)) {
                // The grant comes back through onPermissionsGranted with code 3, which then
                // launches the action chosen by type.
                EasyPermissions.requestPermissions(this,forNormalWork,3,Manifest.permission.CAMERA);
            }else{
                if (type == 1){
                    startPhoto();
                }else if (type == 2){
                    choosePhoto();
                }
            }
        }

    }

    //显示权限不足，dialog。
    public void showDialog(String name){
        // A new dialog is built only when none is showing, so repeated denials do not stack
        // dialogs. The message is name, a comma, then pleaseManuallyGrant.
        if (mPermissionDialog == null || !mPermissionDialog.isShowing()){
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage(name +","+pleaseManuallyGrant)
                    .setPositiveButton(setUp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mPermissionDialog.show();
        }

    }

}
