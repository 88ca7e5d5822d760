/*
 * Binds a camera to a room of the current project on the server. The serial, verification code and
 * camera type come from intent extras. The user picks a floor and then a room through two dialog
 * activities, whose results arrive in onActivityResult. Submit turns the type name into a numeric
 * code and sends a Retrofit request with the edit field's text. On errcode 0 it posts
 * CameraBindingSuccessfulEvent and finishes, which also closes the Wi-Fi state page. onDestroy
 * cancels the pending call, and isDestroy keeps the loading dialog from showing afterwards.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.YingShiTypeEnum;
import com.dalranix.second.menred.dialog.SelectFloorDialog;
import com.dalranix.second.menred.dialog.SelectRoomDialog;
import com.dalranix.second.menred.entity.YingShiBingProjectRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.CameraBindingSuccessfulEvent;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class C6TCBingProjectActivity extends BaseActiivty implements View.OnClickListener{
    String TAG = "C6TCBingProjectActivity";

    View relativeLayout_back; // 返回

    EditText edit;
    TextView select_lou_ceng;
    TextView select_fang_jian;
    TextView submit;
    InputMethodManager imm;

    String xuLieHao = null;
    String yanZhengMa = null;
    String yingShiType = null;
    ProjectListResponse.Project project = null;
    /**
     * floor comes from picker request 1 and room from request 2. A floor is required before the
     * room picker opens, and a room is required before submit.
     */
    ProjectListResponse.Floor floor = null;
    ProjectListResponse.Room room = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6tc_bing_project_activity);


        initView();
        initListener();
        initData();
        initDialog();

    }

    Dialog loadingDialog = null;
    private void initDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void showLoadingDialog() {
        if( loadingDialog != null ) {
            // isDestroy stops the dialog from being shown once onDestroy has run.
            if( !loadingDialog.isShowing() && !isDestroy ) {
                loadingDialog.show();
            }
        }
    }
    private void dismissLoadingDialog() {
        if( loadingDialog != null ) {
            if( loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    private void initData() {
        xuLieHao = getIntent().getStringExtra("XuLieHao");
        yanZhengMa = getIntent().getStringExtra("YanZhengMa");
        yingShiType = getIntent().getStringExtra("YingShiType");
        project = MyApplication.getInstances().getProject();
    }

    private void initListener() {
        select_fang_jian.setOnClickListener(this);
        select_lou_ceng.setOnClickListener(this);
        edit.setOnClickListener(this);
        submit.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        select_fang_jian = findViewById(R.id.select_fang_jian);
        select_lou_ceng = findViewById(R.id.select_lou_ceng);
        edit = findViewById(R.id.text_edit);
        submit = findViewById(R.id.submit);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
    }

    /**
     * One Intent is reused for every picker launch, so extras carry over. FloorInnerID set for the
     * room picker stays on the Intent when the floor picker is opened again.
     */
    Intent intent = new Intent();
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_lou_ceng: // 选择楼层
                intent.setClass(C6TCBingProjectActivity.this, SelectFloorDialog.class);
                // Request code 1 routes the result to the floor branch of onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.select_fang_jian: // 选择房间
                if( floor != null ) {
                    intent.setClass(C6TCBingProjectActivity.this, SelectRoomDialog.class);
                    // Passes the chosen floor's innerid under FloorInnerID.
                    intent.putExtra("FloorInnerID", floor.getInnerid());
                    startActivityForResult(intent, 2);
                } else {
                    Toast.makeText(MyApplication.context, "请先选择楼层", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.submit: // 绑定设备
                // room is set only by the request 2 result, so this check also means a floor was
                // chosen first.
                if( room != null ) {
                    bingProject();
                } else {
                    Toast.makeText(MyApplication.context, "请先选择房间", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.relativeLayout_back:
                finish();

                break;
        }
    }

    boolean isDestroy = false;
    Call<SendCode> sendCodeCall = null;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked by showLoadingDialog after the page is gone.
        isDestroy = true;
        if( sendCodeCall != null ) {
            // Only the latest call is held. A call from an earlier submit is not cancelled here.
            sendCodeCall.cancel();
        }
    }

    // 绑定
    private void bingProject() {
        // The project id comes from SPUtils, not from the project field loaded in initData.
        String projectId = SPUtils.getProjectId(C6TCBingProjectActivity.this);

        // yingShiType must not be null, because equals is called on it. An unmatched name leaves
        // 0. Example: C5HC from the Wi-Fi state page gives 801.
        int yingshiType = 0;
        if( yingShiType.equals(YingShiTypeEnum.Dp1.name()) ) {
            yingshiType = 803;
        } else if( yingShiType.equals(YingShiTypeEnum.C6TC.name()) ) {
            yingshiType = 802;
        } else if( yingShiType.equals(YingShiTypeEnum.C5HC.name()) ) {
            yingshiType = 801;
        } else if( yingShiType.equals(YingShiTypeEnum.C4x.name()) ) {
            yingshiType = 800;
        }
        // room is not null here, because submit calls this only after checking it.
        String locationId = room.getInnerid();
        YingShiBingProjectRequest request = new YingShiBingProjectRequest(
                projectId,
                edit.getText().toString(),
                yingshiType,
                xuLieHao,
                yanZhengMa,
                "camera",
                locationId,
                room.getRoomname(),
                0);

        // The dialog is dismissed first thing in both onResponse and onFailure.
        showLoadingDialog();

        // The stored token is sent alongside the request body.
        sendCodeCall = MyApplication.mibeeAPI.YingShiBingProject(request, SPUtils.getToken(C6TCBingProjectActivity.this));

        sendCodeCall.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                dismissLoadingDialog();
                if( response != null ) {
                    // For a non-2xx response Retrofit returns a null body, and then nothing is
                    // shown.
                    SendCode data = response.body();
                    if( data != null ) {

                        int errcode = data.getErrcode();
                        String errmsg = data.getErrmsg();
                        // errcode 0 means success. A nonzero code with a null errmsg shows no
                        // dialog.
                        if( errcode == 0 ) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(C6TCBingProjectActivity.this);
                            dialog.setTitle("提示");
                            dialog.setMessage("摄像头绑定成功,点击确定返回绑定设备首页！");
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The event is posted before finish, so the Wi-Fi state page,
                                    // a main-thread subscriber, closes as well.
                                    EventBus.getDefault().post(new CameraBindingSuccessfulEvent("camera"));
                                    finish();
                                }
                            });
                            dialog.create().show();
                        } else if( errmsg != null ) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(C6TCBingProjectActivity.this);
                            dialog.setTitle("提示");
                            dialog.setMessage(errmsg);
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.create().show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                // Covers network or conversion failure, where no SendCode body exists at all. A
                // call cancelled by onDestroy ends here too, and shows nothing.
                if( call.isCanceled() ) {
                    return;
                }
                dismissLoadingDialog();
                AlertDialog.Builder dialog = new AlertDialog.Builder(C6TCBingProjectActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("摄像头绑定出错！");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                // The log keeps the failure's message and cause, which the dialog does not show.
                Log.e(TAG, "摄像头绑定错误：" + t.getMessage() + "----" + t.getCause());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // null data, for example when a picker is left without a result, returns early and keeps
        // the previous floor and room.
        if( data == null ) {
            return;
        }

        // -1 is Activity.RESULT_OK. The extra keys differ in case, "floor" here and "Room" below,
        // and must match what each picker puts.
        if( requestCode == 1 && resultCode == -1 ) {
            floor = (ProjectListResponse.Floor) data.getSerializableExtra("floor");
            // The floor extra must be present, or getFloorname is called on null.
            select_lou_ceng.setText(floor.getFloorname() );
        }
        if( requestCode == 2 && resultCode == -1 ) {
            // Choosing a new floor does not clear a room picked earlier, so room can belong to the
            // previous floor.
            room = (ProjectListResponse.Room) data.getSerializableExtra("Room");
            select_fang_jian.setText(room.getRoomname());
        }

    }
}
