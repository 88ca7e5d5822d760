/*
 * Screen that lets the user rename a camera. It fills an edit field with the name passed in the
 * starting intent, sends the edited name with the device serial to EZOpenSDK on a pooled
 * background thread, and shows the outcome in a dialog. The worker and the UI communicate only
 * through the handler: what 0 with the new name on success, or what 1 with error text on failure.
 * Only the success path sets a result, returning the new name under the DeviceName extra.
 */
package com.video.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

public class EditCameraNameActivity extends AppCompatActivity implements View.OnClickListener {
    private View back_parent;
    private EditText edit_camera_name;
    private View delete_parent;
    private TextView save_edit_name;

    String mDeviceSerial;
    String mDeviceName;

    /**
     * Created without an explicit looper while the activity is being built, so it handles messages
     * on the main thread, where the dialogs can be shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For what 0, obj is the exact name that was sent to the SDK.
            if (msg.what == 0) {
                // On success, the result (the value sent to the SDK) is set at once, so the
                // screen returns it however it is left; the button also closes the screen.
                Intent intent = new Intent();
                intent.putExtra("DeviceName", (String) msg.obj);
                setResult(Activity.RESULT_OK, intent);
                AlertDialog.Builder builder = new AlertDialog.Builder(EditCameraNameActivity.this);
                builder.setTitle("提示");
                builder.setMessage("修改名字成功");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                // A touch outside cannot dismiss the dialog.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            // For what 1, obj is the exception message, or an empty string when the SDK returned
            // false, in which case the dialog shows only its title.
            if (msg.what == 1) {
                String errorInfo = (String) msg.obj;
                AlertDialog.Builder builder = new AlertDialog.Builder(EditCameraNameActivity.this);
                builder.setTitle("修改名字异常");
                if (errorInfo != null && !errorInfo.equals(""))
                    builder.setMessage(errorInfo);
                else
                    builder.setMessage("");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only dismisses, leaving the screen open with the typed name so the user
                        // can try again.
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_camera_name_activity);
        // Views must be found before listeners are attached, or the listener calls would
        // dereference null fields; setData must follow getData, or the field would start empty.
        initView();
        initListener();
        getData();
        setData();
    }

    private void setData() {
        edit_camera_name.setText(mDeviceName);
    }

    private void getData() {
        // Both extras are null if the caller omitted them; the serial is passed unchanged to the
        // rename call.
        mDeviceSerial = getIntent().getStringExtra("DeviceSerial");
        mDeviceName = getIntent().getStringExtra("DeviceName");
    }

    private void initListener() {
        back_parent.setOnClickListener(this);
        delete_parent.setOnClickListener(this);
        save_edit_name.setOnClickListener(this);
    }

    private void initView() {
        back_parent = findViewById(R.id.back_parent);
        edit_camera_name = findViewById(R.id.edit_camera_name);
        delete_parent = findViewById(R.id.delete_parent);
        save_edit_name = findViewById(R.id.save_edit_name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_parent) {
            // Finishes with whatever result has been set, which is RESULT_CANCELED unless a rename
            // already succeeded.
            finish();
        } else if (id == R.id.delete_parent) {
            // Only clears the field; nothing is sent until save is pressed.
            edit_camera_name.setText("");
        } else if (id == R.id.save_edit_name) {
            setDeviceName();
        }
    }

    private void setDeviceName() {
        // Read on the UI thread before the task is queued, so edits made while the task runs do
        // not change what is sent.
        final String name = edit_camera_name.getText().toString();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    // The SDK call runs off the main thread, and each of its three outcomes (true,
                    // false, or BaseException) posts exactly one message back to the handler.
                    if (EZOpenSDK.getInstance().setDeviceName(mDeviceSerial, name)) {
                        handler.sendMessage(handler.obtainMessage(0, name));
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = "";
                        handler.sendMessage(message);
                    }
                } catch (BaseException e) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = e.getMessage();
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Replaces the base context with the one MyContextWrapper.wrap returns before onCreate
        // runs, so this screen's resources are resolved through it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
