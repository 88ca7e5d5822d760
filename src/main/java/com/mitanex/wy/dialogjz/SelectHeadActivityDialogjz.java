/*
 * Offers a "capture image" entry that checks camera and storage permissions before it opens the
 * camera. This happens only on Android 6.0 (API 23) and above; on older versions a tap does
 * nothing. initPermission collects the permissions not yet granted. If any are missing it requests
 * the whole set under request code 100; otherwise startPhoto creates a timestamped file under a
 * "pic" folder of external storage and starts ACTION_IMAGE_CAPTURE with a FileProvider URI as the
 * output. If any permission is denied, onRequestPermissionsResult shows a dialog that can open the
 * system Settings screen.
 */
package com.mitanex.wy.dialogjz;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectHeadActivityDialogjz extends BaseActiivtyjz implements View.OnClickListener {

    public static final int GALLERY_REQUEST_CODE = 1;
    public static final int CAMERA_REQUEST_CODE = 0;
    TextView capture_image;
    private Uri imageUri;
    private String mTempPhotoPath;
    /**
     * These three are checked one by one and are requested together as one array.
     */
    String permissions[] = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt on every tap; holds only the permissions that are not granted at that moment.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Ties the permission request to its answer in onRequestPermissionsResult; answers with any
     * other code are ignored.
     */
    private final int mRequestCode = 100;
    /**
     * Built on first need and then reused, so repeated denials show the same dialog instance.
     */
    AlertDialog mPermissionDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_head);
        // The dialog text fields are declared below but filled here, before any tap can lead to
        // showPermissionDialog.
        cancel = MyApplication.context.getString(R.string.cancel);
        setUp = MyApplication.context.getString(R.string.setUp);
        permissionsAreDisabled = MyApplication.context.getString(R.string.permissionsAreDisabled);
        capture_image = (TextView) findViewById(R.id.capture_image);
        capture_image.setOnClickListener(this);
    }

    private String cancel;
    private String setUp;
    private String permissionsAreDisabled;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.capture_image:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    initPermission();
                }
                break;
        }
    }
    private void initPermission() {
        //清空没有通过的权限
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(SelectHeadActivityDialogjz.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Passes the full permissions array rather than only the missing ones, so grantResults
            // covers all three entries.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            startPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED; a single denied entry is enough to show
                // the settings dialog.
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                showPermissionDialog();
            } else {
                //全部权限通过，可以进行下一步操作。。。
                Intent intent=new Intent();
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }

            }
        }

    }

    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this).setMessage(permissionsAreDisabled)
                    .setPositiveButton(setUp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the dialog first and then opens the general system Settings
                            // screen, where the user can grant the permissions.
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
        // Reached only from the dialog's own buttons, so mPermissionDialog has already been
        // created here.
        mPermissionDialog.cancel();
    }


    //选择相册
    private void choosePhoto() {
        // Opens a picker limited to images in the external media store.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }
    //开始拍照
    private void startPhoto() {
        //创建File对象，用于存储拍照后的照片
        File outputImage = new File(Environment.getExternalStorageDirectory(),
                "/pic/" + System.currentTimeMillis() + ".jpg");
        // The camera app writes into this file, so its folder must exist before the capture
        // starts.
        if (!outputImage.getParentFile().exists()) {
            outputImage.getParentFile().mkdirs();
        }
        // getUriForFile needs a provider registered under this authority whose paths cover the
        // file; otherwise it throws IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(MyApplication.context,
                "com.example.second.menred.my.provider", outputImage);

        Intent intent = new Intent();
        // Lets the camera app that receives the Intent use the content URI of the output file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri );
        startActivityForResult(intent, GALLERY_REQUEST_CODE);

    }

    /**
     * True when at least one installed activity handles ACTION_IMAGE_CAPTURE with the default
     * category.
     */
    private boolean hasCamera() {
        return getPackageManager().queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

}
