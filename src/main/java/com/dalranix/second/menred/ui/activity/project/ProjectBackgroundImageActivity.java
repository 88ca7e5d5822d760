/*
 * Shows a project's room background and, when the user taps select, uploads that image and records
 * it as the project's picture. The background name and the project inner id come from intent
 * extras. The name picks one of three mipmap backgrounds for display and is also opened as an
 * asset file. After a tap, UploadImage decodes and scales the asset, uploadSingleFile posts it
 * through a shared NoHttp queue, and a successful upload passes the returned uuid to
 * UpdateProjectBg over Retrofit. The pending upload count and the destroyed flag decide whether
 * onDestroy or the upload's finish callback recycles the bitmap.
 */
package com.dalranix.second.menred.ui.activity.project;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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
import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;

public class ProjectBackgroundImageActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    View text_select;
    /**
     * Set by UploadImage to the scaled copy. The decoded original is recycled by compressByScale,
     * so only this scaled copy needs recycling later.
     */
    Bitmap bitmap;//背景图片
    View content;
    String mRoomBgName;//房室背景图片名
    Dialog loadingDialog;//加载中弹出框
    View loadingDialogView;//加载中弹出框样式
    String mProjectInnerID = "";//项目编号
    /**
     * Created on the first upload and reused by every later upload and every instance; nothing
     * here stops or clears it.
     */
    private static RequestQueue uploadQueue;//上传队列，所有实例共用
    private int pendingUploads;//未完成的上传数
    private boolean destroyed;//页面已销毁

    // 国际化相关文字
    private String backgroundImageUploadFailed; // 背景图片上传失败
    private String updateBackgroundImageSuccessful; // 更新项目背景图片成功
    private String updateBackgroundImageFailed; // 更新项目背景图片失败


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_backgroun_image);
        initData();
        content = findViewById(R.id.content);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        text_select = findViewById(R.id.text_select);
        text_select.setOnClickListener(this);

        //获取自定义 Dialog 的页面
        loadingDialog = new Dialog(this);
        loadingDialogView = View.inflate(MyApplication.context, R.layout.dialog_loading, null);
        loadingDialog.setContentView(loadingDialogView);

        // Both extras may be null. A null name skips the background choice here and makes
        // UploadImage fail into its catch.
        mRoomBgName = getIntent().getStringExtra("RoomBgName");
        mProjectInnerID = getIntent().getStringExtra("ProjectInnerID");

        // Names other than the three listed leave the layout's own background in place.
        if (mRoomBgName != null) {
            if (mRoomBgName.equals("room_bg1.png")) {
                content.setBackgroundResource(R.mipmap.room_bg1);
            } else if (mRoomBgName.equals("room_bg2.png")) {
                content.setBackgroundResource(R.mipmap.room_bg2);
            } else if (mRoomBgName.equals("room_bg3.png")) {
                content.setBackgroundResource(R.mipmap.room_bg3);
            }
        }
    }

    /**
     * Strings are read from the application context once, so the callbacks only use these cached
     * texts.
     */
    private void initData() {
        backgroundImageUploadFailed = MyApplication.context.getString(R.string.backgroundImageUploadFailed);
        updateBackgroundImageSuccessful = MyApplication.context.getString(R.string.updateBackgroundImageSuccessful);
        updateBackgroundImageFailed = MyApplication.context.getString(R.string.updateBackgroundImageFailed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back://返回
                finish();
                break;
            // The dialog is shown before the upload starts. It is closed by the upload or
            // update callbacks, or when loading the image fails.
            case R.id.text_select://选择
                //显示弹出框
                loadingDialog.show();
                //上传图片
                UploadImage();
                break;
        }
    }

    /**
     * 上传图片
     */
    private void UploadImage() {
        try {
            AssetManager am = getResources().getAssets();
            // The room background name from the intent is opened as an asset path. A missing extra
            // or a missing asset throws, and the catch below logs it and closes the dialog.
            InputStream is = am.open(mRoomBgName);
            // The stream is closed only after decoding succeeds; an exception thrown before then
            // skips the close and goes to the catch.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            //压缩图片
            bitmap = ImageUtils.compressByScale(bitmap, 200, 200, true);//长/宽，是否回收原Bitmap
            uploadSingleFile("image", bitmap);
        } catch (Exception e) {
            Log.e("项目更换背景", "UploadImage方法错误" + e.getMessage());
            e.printStackTrace();
            loadingDialog.dismiss();
            Toast.makeText(MyApplication.context, backgroundImageUploadFailed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传图片
     */
    public void uploadSingleFile(String filesKey, final Bitmap bitmap) {
        // 创建Request
        Request<String> request = NoHttp.createStringRequest(getHeadImgUuid(filesKey), RequestMethod.POST);

        // 绑定参数。名称 和 文件；
        request.add("upload", new BitmapBinary(bitmap, filesKey));
        // 添加到队列
        if (uploadQueue == null) {
            // Five is the number of requests the queue runs at once.
            uploadQueue = NoHttp.newRequestQueue(5);
        }
        // Counted before the request is queued, so onDestroy treats the upload as pending even if
        // it has not started; onFinish undoes the count.
        pendingUploads++;
        // The listener is called back for this request only. what is 0 and is not read.
        uploadQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                Log.e("项目更换背景", "项目背景上传开始");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The body is expected to be JSON with an errcode and a uuid. Errcode 0 means the
                // file was stored.
                String body = response.get();
                UploadImageResponse uploadImageResponse = new Gson().fromJson(body, UploadImageResponse.class);
                if (uploadImageResponse.getErrcode() == 0) {
                    String uuid = uploadImageResponse.getUuid();
                    Log.e("项目更换背景", "项目背景上传成功" + uuid);
                    //更新项目背景信息
                    UpdateProjectBg(uuid);
                } else {
                    //隐藏弹出框
                    loadingDialog.dismiss();
                    Toast.makeText(MyApplication.context, backgroundImageUploadFailed, Toast.LENGTH_SHORT).show();
                    Log.e("项目更换背景", "项目背景上传失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                //隐藏弹出框
                loadingDialog.dismiss();
                Toast.makeText(MyApplication.context, backgroundImageUploadFailed, Toast.LENGTH_SHORT).show();
                Log.e("项目更换背景", "项目背景上传错误" + response.getException().getMessage());
            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after success or failure, so the count goes back down for every
                // upload.
                pendingUploads--;
                // This bitmap is the method parameter, the same object UploadImage put in the
                // field. It is recycled here only when the activity was destroyed while the upload
                // was running.
                if (destroyed && bitmap != null) {
                    bitmap.recycle();//回收Bitmap
                }
            }
        });
    }

    /**
     * 更新项目背景信息
     */
    private void UpdateProjectBg(String fileName) {
        // The project is identified by the inner id from the intent, and the uploaded file by the
        // uuid.
        EditProjectPicRequest.PcBean pcBean = new EditProjectPicRequest.PcBean(mProjectInnerID);
        EditProjectPicRequest editProjectPicRequestjz = new EditProjectPicRequest(fileName, pcBean);
        MyApplication.mibeeAPI.EditProjectPicInfo(editProjectPicRequestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, retrofit2.Response<SendCode> response) {
                // Only a body with errcode 0 counts as success. A missing body, a non-zero errcode
                // or a network failure all show the failure text, and each path closes the dialog.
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
                Toast.makeText(MyApplication.context, updateBackgroundImageFailed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the check below, so an upload that finishes later sees it and recycles the
        // bitmap itself.
        destroyed = true;
        // The bitmap is still null if the user never tapped select or decoding never got this far.
        // While an upload is pending, its own finish callback recycles the bitmap.
        if (bitmap != null && pendingUploads == 0) {
            bitmap.recycle();//回收Bitmap
        }
    }

    /**
     * 获取上传图片路径
     */
    public String getHeadImgUuid(String filesKey) {
        // Both country branches (新加坡 or any other) upload to the cloud setting, Constants.BASE_URL.
        if (SPUtils.getCountryName(MyApplication.context).equals("新加坡")) {

            //国外部署
            return Constants.BASE_URL + "resource/upload?type=2&filename=" + filesKey + "&program_type=app&public_key=UUID";
        }

        //国内部署
        return Constants.BASE_URL + "resource/upload?type=2&filename=" + filesKey + "&program_type=app&public_key=UUID";

    }
}
