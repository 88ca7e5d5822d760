/*
 * Lets the user tap one of three pictures bundled in the app's assets, decodes it to a bitmap and
 * uploads it to the resource server with a NoHttp string request. A reply whose errcode is 0
 * passes its uuid to onUploaded. By default that hook returns the uuid as the activity result, and
 * a subclass can override it to use the id another way. The loading dialog is shown once the
 * bitmap is decoded and dismissed when the reply arrives. The request queue lives from onCreate
 * until onDestroy stops it.
 */
package com.dalranix.second.menred.ui.activity.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.upload.UploadImageResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.InputStream;

/**
 * Picks a room's background from the bundled pictures (room_bg1.png to room_bg3.png): the chosen
 * one is uploaded to the resource server and its id goes back to the caller in the
 * "RoomBackgroundImage" extra.
 */
public class SelectRoomWallpaperActivity extends BaseActiivty implements View.OnClickListener {

    /**
     * Protected so that a subclass's onUploaded can show it again for its own request and dismiss
     * it when that request finishes.
     */
    protected Dialog loadingDialog;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room_wallpaper);
        // Must run before newRequestQueue and before any request is built, because both rely on
        // the NoHttp setup done here.
        NoHttp.initialize(this);
        loadingDialog = LoadingDialogUtils.getDialog(this);
        // A queue with five worker threads. Each tap adds one request, so quick repeated taps can
        // have several uploads in flight at the same time.
        requestQueue = NoHttp.newRequestQueue(5);
        findViewById(R.id.relativeLayout_back).setOnClickListener(this);
        findViewById(R.id.image_bg1).setOnClickListener(this);
        findViewById(R.id.image_bg2).setOnClickListener(this);
        findViewById(R.id.image_bg3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back area finishes with no result. Each picture view maps to one fixed asset name,
        // and any other id is ignored.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_bg1:
                upload("room_bg1.png");
                break;
            case R.id.image_bg2:
                upload("room_bg2.png");
                break;
            case R.id.image_bg3:
                upload("room_bg3.png");
                break;
        }
    }

    /**
     * The asset is decoded before anything is shown. A missing or unreadable file therefore gives
     * only a toast, with no dialog and no request.
     */
    private void upload(String assetName) {
        Bitmap bitmap;
        // try-with-resources closes the asset stream whether decoding succeeds or throws.
        try (InputStream is = getAssets().open(assetName)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Toast.makeText(MyApplication.context, R.string.backgroundImageUploadFailed, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        // The POST target is the server base plus a fixed query string. Every parameter is
        // constant, so all three pictures go to the same endpoint with the same settings.
        Request<String> request = NoHttp.createStringRequest(Constants.BASE_URL
                + "resource/upload?type=2&filename=image&program_type=app&public_key=UUID", RequestMethod.POST);
        // The bitmap is sent in the form part named upload, with image as the file name given to
        // BitmapBinary.
        request.add("upload", new BitmapBinary(bitmap, "image"));
        // The what value 0 is echoed to each callback below, and none of them reads it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Dismissed before parsing, so the dialog is already closed when onUploaded runs.
                // A subclass that keeps working must show it again.
                loadingDialog.dismiss();
                UploadImageResponse uploaded = new Gson().fromJson(response.get(), UploadImageResponse.class);
                // Gson returns null for an empty body, and that case is treated like a non-zero
                // errcode.
                if (uploaded != null && uploaded.getErrcode() == 0) {
                    onUploaded(uploaded.getUuid());
                } else {
                    Toast.makeText(MyApplication.context, R.string.backgroundImageUploadFailed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                loadingDialog.dismiss();
                Toast.makeText(MyApplication.context, R.string.backgroundImageUploadFailed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /** Hands the uploaded picture's id back to the caller. */
    protected void onUploaded(String uuid) {
        // The result is set before finish, because a result set after finishing would not reach
        // the caller.
        setResult(RESULT_OK, new Intent().putExtra("RoomBackgroundImage", uuid));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue started in onCreate before the superclass teardown runs.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before it is attached, so the layouts and resources this activity
        // loads are resolved through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
