/*
 * Changes a project's background, either with one of three built-in pictures or with a photo from
 * the camera or the album. Tapping a thumbnail hands off to ProjectBackgroundImageActivity with an
 * asset name. The album button opens a small chooser, whose choice is kept in type.
 * requestSTORAGE, requestCAMERA and onPermissionsGranted then route through the permission checks
 * to startPhoto or choosePhoto. onActivityResult shows the loading dialog. UploadImage decodes a
 * reduced bitmap from imageUri, uploadSingleFile posts it through NoHttp, and
 * UpdateProjectBackground stores the returned uuid for the project through the API. Each end of
 * that chain dismisses the loading dialog.
 */
package com.dalranix.second.menred.ui.activity.project;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.request.EditProjectPicRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.upload.UploadImageResponse;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.view.PressTextView;
import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * PermissionCallbacks delivers the grant and denial results for the STORAGE_CODE and CAMERA_CODE
 * requests to the two callbacks near the end.
 */
public class SelectProjectBackgrounActivity extends BaseActiivty implements View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Shown in onActivityResult. It stays up until an upload callback, an update callback or a
     * decoding error dismisses it.
     */
    Dialog loadingDialog;
    View loadingDialogView;
    ImageView imageView1, imageView2, imageView3;
    String mProjectInnerID;
    private String backgroundImageUploadFailed;
    private String updateBackgroundImageSuccessful;
    private String updateBackgroundImageFailed;

    TextView text_photo_album;
    /**
     * These are activity-result request codes. onActivityResult matches the literals 1 and 2, so
     * changing these values means changing those cases too.
     */
    public int TAG_PHOTO_CAMERA = 1, TAG_PHOTO_ALBUM = 2, CROP_SMALL_PICTURE = 3;

    View relativeLayout_back, dialog_view;
    Dialog dialog;
    PressTextView capture_image, dialog_calcel, dialog_album;
    /**
     * Holds either the camera output Uri set in startPhoto or the album Uri taken from the result.
     * UploadImage opens it twice, so it must stay unchanged between the two reads.
     */
    Uri imageUri;
    private String forNormalWork;
    private String youHaveDisabledFileStoragePermissions;
    private String pleaseManuallyGrant;
    /**
     * These are permission request codes, a separate channel from the activity-result codes.
     * onPermissionsGranted uses them to tell the storage step from the camera step.
     */
    public final int STORAGE_CODE = 2;
    public final int CAMERA_CODE = 3;
    /**
     * One Intent is reused for all three thumbnails. Each tap sets the target class and overwrites
     * both extras, so no value carries over from an earlier tap.
     */
    Intent intent = new Intent();
    //1 为相机，2 为相册
    int type = 0;

    AlertDialog mPermissionDialog;
    private String permissionsAreDisabled;
    private String setUp;
    private String cancel;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project_backgrount);
        // NoHttp has to be initialized before uploadSingleFile creates its request and queue.
        NoHttp.initialize(this);
        initData();
        // The chooser dialog is built once and reused. Its three buttons report to this activity,
        // so onClick handles them alongside the screen's own buttons.
        dialog_view = View.inflate(this, R.layout.activity_select_head, null);
        capture_image = (PressTextView) dialog_view.findViewById(R.id.capture_image);
        dialog_calcel = (PressTextView) dialog_view.findViewById(R.id.cancel);
        dialog_album = (PressTextView) dialog_view.findViewById(R.id.dialog__album);
        dialog_album.setOnClickListener(this);
        dialog_calcel.setOnClickListener(this);
        capture_image.setOnClickListener(this);
        dialog = new Dialog(this);
        dialog.setContentView(dialog_view);
        dialog.setTitle(null);
        text_photo_album = (TextView) findViewById(R.id.text_photo_album);
        text_photo_album.setOnClickListener(this);
        mProjectInnerID = getIntent().getStringExtra("ProjectInnerID");
        loadingDialog = new Dialog(this);
        loadingDialogView = View.inflate(MyApplication.context, R.layout.dialog_loading, null);
        loadingDialog.setContentView(loadingDialogView);
        imageView1 = (ImageView) findViewById(R.id.image_bg1);
        imageView2 = (ImageView) findViewById(R.id.image_bg2);
        imageView3 = (ImageView) findViewById(R.id.image_bg3);
        imageView3.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
    }

    private void initData() {
        permissionsAreDisabled = MyApplication.context.getString(R.string.permissionsAreDisabled);
        setUp = MyApplication.context.getString(R.string.setUp);
        cancel = MyApplication.context.getString(R.string.cancel);

        backgroundImageUploadFailed = MyApplication.context.getString(R.string.backgroundImageUploadFailed);
        updateBackgroundImageSuccessful = MyApplication.context.getString(R.string.updateBackgroundImageSuccessful);
        updateBackgroundImageFailed = MyApplication.context.getString(R.string.updateBackgroundImageFailed);
        forNormalWork = MyApplication.context.getString(R.string.forNormalWork);
        youHaveDisabledFileStoragePermissions = MyApplication.context.getString(R.string.youHaveDisabledFileStoragePermissions);
        pleaseManuallyGrant = MyApplication.context.getString(R.string.pleaseManuallyGrant);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            //选择相机
            case R.id.capture_image:
                // type must be set before the permission checks. requestSTORAGE, requestCAMERA and
                // onPermissionsGranted read it to pick the camera or the album once access is in
                // place, possibly after an asynchronous grant.
                type = 1;
                dialog.dismiss();
                requestSTORAGE();
                break;
            //选择相册
            case R.id.dialog__album:
                type = 2;
                dialog.dismiss();
                requestSTORAGE();
                break;
            case R.id.text_photo_album:
                dialog.show();
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
            // The name passed is an asset file name. ProjectBackgroundImageActivity opens it as an
            // asset and uses it to pick its preview.
            case R.id.image_bg1:
                intent.setClass(SelectProjectBackgrounActivity.this, ProjectBackgroundImageActivity.class);
                intent.putExtra("ProjectInnerID", mProjectInnerID);
                intent.putExtra("RoomBgName", "room_bg1.png");
                startActivity(intent);
                break;
            case R.id.image_bg2:
                intent.setClass(SelectProjectBackgrounActivity.this, ProjectBackgroundImageActivity.class);
                intent.putExtra("ProjectInnerID", mProjectInnerID);
                intent.putExtra("RoomBgName", "room_bg2.png");
                startActivity(intent);
                break;
            case R.id.image_bg3:
                intent.setClass(SelectProjectBackgrounActivity.this, ProjectBackgroundImageActivity.class);
                intent.putExtra("ProjectInnerID", mProjectInnerID);
                intent.putExtra("RoomBgName", "room_bg3.png");
                startActivity(intent);
                break;
        }
    }

    //打开相机
    private void startPhoto() {
        // Naming the file after the current milliseconds gives each capture a new file. The pic
        // folder is created on first use.
        File outfile = new File(Environment.getExternalStorageDirectory(), "/pic/" + System.currentTimeMillis() + ".jpg");
        if (!outfile.getParentFile().exists()) {
            outfile.getParentFile().mkdirs();
        }
        Intent intent1 = new Intent();
        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= 24) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            imageUri = FileProvider.getUriForFile(MyApplication.context, "com.dalranix.second.menred.provider", outfile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //设置拍照Activity
            intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            //将拍取的照片保存到指定URI
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The literal 1 equals TAG_PHOTO_CAMERA, so onActivityResult's case 1 handles photos
            // from both version branches.
            startActivityForResult(intent1, 1);
        } else {
            //将拍取的照片保存到指定URI
            imageUri = Uri.fromFile(outfile);
            intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent1, TAG_PHOTO_CAMERA);
        }
    }

    private void showPermissionDialog() {
        // The dialog is built only on the first call and shown again afterwards. Its positive
        // button opens the system Settings screen.
        if (null == mPermissionDialog) {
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
                    .setNegativeButton(cancel, new DialogInterface.OnClickListener() {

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

    // 上传单个文件
    public void uploadSingleFile(String bitName, Bitmap bitmap) {
        // The URL comes from getHeadImgUuid. The "upload" form field carries the bitmap, with
        // bitName as its file name.
        Request request = NoHttp.createStringRequest(getHeadImgUuid(bitName), RequestMethod.POST);

        request.add("upload", new BitmapBinary(bitmap, bitName));

        // Each upload gets a new queue with five threads. onFinish stops it once this single
        // request ends, whether it succeeded or failed.
        final RequestQueue requestQueue = NoHttp.newRequestQueue(5);
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                Log.e("楼层背景图片选择", "房间背景上传开始");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String jsonText = response.get();
                UploadImageResponse uploadImageResponse = new Gson().fromJson(jsonText, UploadImageResponse.class);
                // Errcode 0 is the only success value. On that path the loading dialog stays up
                // until UpdateProjectBackground's callbacks close it.
                if (uploadImageResponse.getErrcode() == 0) {
                    String uuid = uploadImageResponse.getUuid();
                    UpdateProjectBackground(uuid);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(MyApplication.context, backgroundImageUploadFailed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                loadingDialog.dismiss();
                Toast.makeText(MyApplication.context, backgroundImageUploadFailed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                requestQueue.stop();
            }
        });
    }

    //更新项目背景
    private void UpdateProjectBackground(String uuid) {
        // The uuid from the upload is sent as the picture name, tied to the project inner ID from
        // the intent, with the stored login token.
        EditProjectPicRequest.PcBean pcBean = new EditProjectPicRequest.PcBean(mProjectInnerID);
        EditProjectPicRequest editProjectPicRequestjz = new EditProjectPicRequest(uuid, pcBean);
        Log.e("更新项目背景发送的信息", editProjectPicRequestjz.toString());
        MyApplication.mibeeAPI.EditProjectPicInfo(editProjectPicRequestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, retrofit2.Response<SendCode> response) {
                // A null body counts as failure. Every outcome of this call dismisses the loading
                // dialog.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    loadingDialog.dismiss();
                    Toast.makeText(MyApplication.context, updateBackgroundImageSuccessful, Toast.LENGTH_SHORT).show();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(MyApplication.context, updateBackgroundImageFailed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                loadingDialog.dismiss();
                Toast.makeText(MyApplication.context, "项目背景图片更新错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取图片上传地址
     *
     * @return 上传地址
     */
    public String getHeadImgUuid(String bitName) {
        // Both branches build the same URL. With bitName "image" it becomes BASE_URL followed by
        // resource/upload?type=2&filename=image&program_type=app&public_key=UUID.
        if (SPUtils.getCountryName(MyApplication.context).equals("新加坡")) {
            return Constants.BASE_URL + "resource/upload?type=" + "2&filename=" + bitName + "&program_type=app&public_key=" + "UUID";
        } else {
            return Constants.BASE_URL + "resource/upload?type=" + "2&filename=" + bitName + "&program_type=app&public_key=" + "UUID";
        }
    }

    //打开相册
    private void choosePhoto() {
        // ACTION_PICK over the external image collection returns the chosen picture's Uri as the
        // result data, under code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, TAG_PHOTO_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns a code other than RESULT_OK, so nothing is shown or
        // uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //相册
                case 2:
                    // For the album, the chosen picture's Uri arrives as the result data.
                    imageUri = data.getData();
                    loadingDialog.show();
                    UploadImage();
                    break;
                //相机
                case 1:
                    // For the camera, the returned data is not used. The photo was written to the
                    // Uri saved in startPhoto, so only that field is checked.
                    if (imageUri != null) {
                        loadingDialog.show();
                        UploadImage();
                    }
                    break;
            }
        }
    }

    private void UploadImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's size without decoding pixels. That pass uses
            // up the stream, so a second stream is opened for the real decode.
            options.inJustDecodeBounds = true;
            InputStream boundsStream = this.getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            options.inSampleSize = 1;
            // The sample size doubles while both halved sides stay at least 200. For a 1600x1200
            // image, size 2 gives 800x600 and size 4 gives 400x300, then size 8 would give
            // 200x150, so the loop stops at 4 and decodes about 400x300.
            while (options.outWidth / (options.inSampleSize * 2) >= 200 && options.outHeight / (options.inSampleSize * 2) >= 200) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            InputStream imgSteamlast = this.getContentResolver().openInputStream(imageUri);
            Bitmap bitmaplast = BitmapFactory.decodeStream(imgSteamlast, null, options);
            imgSteamlast.close();
            // compressByScale scales the decoded bitmap to 200x200, and its true flag lets it
            // recycle the larger one. "image" becomes the file name in both the URL and the form
            // part.
            uploadSingleFile("image", ImageUtils.compressByScale(bitmaplast, 200, 200, true));
        } catch (Exception e) {
            Log.e("楼层背景图片选择", "UploadImage方法错误" + e.getMessage());
            e.printStackTrace();
            loadingDialog.dismiss();
            Toast.makeText(MyApplication.context, backgroundImageUploadFailed, Toast.LENGTH_SHORT).show();
        }
    }

    public void requestSTORAGE() {
        // Storage is checked first for both paths. If EasyPermissions reports it denied, a dialog
        // asks for a manual grant; if it is not yet held, it is requested with a rationale. When
        // it is held, the album opens directly and the camera path moves on to requestCAMERA.
        if (EasyPermissions.somePermissionDenied(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showDialog(youHaveDisabledFileStoragePermissions);
        } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, forNormalWork, STORAGE_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (type == 2) {
            choosePhoto();
        } else {
            requestCAMERA();
        }
    }

    public void requestCAMERA() {
        // With camera access in place, type picks the target: 1 opens the camera and 2 opens the
        // album. Any other value opens nothing.
        if (EasyPermissions.somePermissionDenied(this, Manifest.permission.CAMERA)) {
            showDialog(youHaveDisabledFileStoragePermissions);
        } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, forNormalWork, CAMERA_CODE, Manifest.permission.CAMERA);
        } else {
            if (type == 1) {
                startPhoto();
            } else if (type == 2) {
                choosePhoto();
            }
        }
    }

    public void showDialog(String message) {
        // A new dialog is built only when none is showing, so repeated taps never stack two
        // dialogs. Its positive button opens the system Settings screen.
        if (mPermissionDialog == null || !mPermissionDialog.isShowing()) {
            mPermissionDialog = new AlertDialog.Builder(SelectProjectBackgrounActivity.this)
                    .setMessage(message + "," + pleaseManuallyGrant)
                    .setPositiveButton(setUp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mPermissionDialog.show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // After a grant, the flow resumes at the step that asked. A storage grant on the camera
        // path goes on to the camera check before anything opens.
        if (requestCode == STORAGE_CODE) {
            if (type == 2) {
                choosePhoto();
            } else {
                requestCAMERA();
            }
        } else if (requestCode == CAMERA_CODE) {
            if (type == 1) {
                startPhoto();
            } else if (type == 2) {
                choosePhoto();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    List<String> mPermissionList = new ArrayList<>();
    private final int mRequestCode = 100;//权限请求码

}
