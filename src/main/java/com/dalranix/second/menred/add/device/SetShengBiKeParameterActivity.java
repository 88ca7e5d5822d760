/*
 * Works as a short form: a floor from SelectFloorDialog (request 1), then a room from
 * SelectRoomDialog (request 2, which needs the floor's inner id), then submit sends the dev_add
 * JSON over MQClient. The gateway's answer comes back as an EventBus message on the main thread;
 * on "ok" the project is fetched again with Retrofit, stored through ProjectUtils, and searched
 * for the new serial number to open its config screen. The EventBus registration in onCreate is
 * paired with the one in onDestroy.
 */
package com.dalranix.second.menred.add.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectFloorDialog;
import com.dalranix.second.menred.dialog.SelectRoomDialog;
import com.dalranix.second.menred.entity.AddDeviceRequest;
import com.dalranix.second.menred.entity.AddDeviceReturn;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.XiaoKeConfigActivity;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds the background-music speaker found by AddDeviceForShengBiKe (its serial number comes as
 * "SN"): a name, a floor and a room, then dev_add (protocol 702). Once the gateway has added it and
 * the project is fetched again, the speaker's rooms and scenes are set on XiaoKeConfigActivity.
 */
public class SetShengBiKeParameterActivity extends BaseActiivty implements View.OnClickListener {
    /**
     * The floor and room stay null until picked; a new floor clears the room, so submit needs both
     * picks to match.
     */
    TextView select_fang_jian, select_lou_ceng, submit;
    EditText edit;
    String sn;
    ProjectListResponse.Floor floor;
    ProjectListResponse.Room room;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devic2);
        // Registering here lets receiveRabbitMQMessageEvent get the gateway's reply; EventBus
        // keeps this activity until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        sn = getIntent().getStringExtra("SN");
        select_fang_jian = findViewById(R.id.select_fang_jian);
        select_lou_ceng = findViewById(R.id.select_lou_ceng);
        submit = findViewById(R.id.submit);
        edit = findViewById(R.id.text_edit);
        // The shared layout's gateway row is hidden because the mibee id is fixed at 1 below.
        findViewById(R.id.select_zhu_ji).setVisibility(View.GONE);
        select_fang_jian.setOnClickListener(this);
        select_lou_ceng.setOnClickListener(this);
        submit.setOnClickListener(this);
        findViewById(R.id.relativeLayout_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_lou_ceng) {
            startActivityForResult(new Intent(this, SelectFloorDialog.class), 1);
        } else if (id == R.id.select_fang_jian) {
            // Rooms are listed per floor, so a room can't be chosen before a floor.
            if (floor == null) {
                Toast.makeText(MyApplication.context, R.string.pleaseSelectFloorFirst, Toast.LENGTH_LONG).show();
            } else {
                startActivityForResult(new Intent(this, SelectRoomDialog.class).putExtra("FloorInnerID", floor.getInnerid()), 2);
            }
        } else if (id == R.id.submit) {
            // The trim serves only this blank check; the name is sent untrimmed, so " Hall " goes
            // out with its spaces.
            if (edit.getText().toString().trim().length() == 0) {
                Toast.makeText(MyApplication.context, R.string.pleaseEditANameFirst, Toast.LENGTH_LONG).show();
            } else if (room == null) {
                Toast.makeText(MyApplication.context, R.string.pleaseSelectRoomFirst, Toast.LENGTH_LONG).show();
            } else {
                AddDeviceRequest.DevAddBean bean = new AddDeviceRequest.DevAddBean();
                bean.setMibeeid(1);
                bean.setProtoid(702);
                bean.setSn(sn);
                bean.setName(edit.getText().toString());
                // Floor and room go to the gateway by name, and the room also by its inner id.
                bean.setFloor(floor.getFloorname());
                bean.setRoom(room.getRoomname());
                bean.setRoomid(room.getInnerid());
                AddDeviceRequest request = new AddDeviceRequest();
                request.setDev_add(bean);
                // Only sends; nothing waits here. The reply arrives later in
                // receiveRabbitMQMessageEvent, and each tap of submit sends one more request.
                MQClient.getInstance().sendMessage(gson.toJson(request));
            }
        } else if (id == R.id.relativeLayout_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A dialog closed without a pick returns no data or another result code, so the earlier
        // picks stay.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 1) {
                floor = (ProjectListResponse.Floor) data.getSerializableExtra("floor");
                select_lou_ceng.setText(floor.getFloorname());
                // A room belongs to one floor, so changing the floor drops the room and blanks its
                // label until a new one is chosen.
                room = null;
                select_fang_jian.setText("");
            } else if (requestCode == 2) {
                room = (ProjectListResponse.Room) data.getSerializableExtra("Room");
                select_fang_jian.setText(room.getRoomname());
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent msg) {
        // Calls the base class first so its own handling of the message still runs.
        super.receiveRabbitMQMessageEvent(msg);
        // A cheap text test before parsing: only messages containing the dev_add_res key are
        // parsed. The reply is not matched to this SN here; that match happens after the project
        // reload.
        if (msg.getMessage() == null || !msg.getMessage().contains("dev_add_res")) {
            return;
        }
        AddDeviceReturn.DevAddResBean res = gson.fromJson(msg.getMessage(), AddDeviceReturn.class).getDev_add_res();
        // Only "ok" goes on to reload the project; any other status shows the gateway's msg text.
        // The isFinishing check is there because a dialog can't attach to a closing window.
        if (res != null && "ok".equals(res.getStatus())) {
            getSingleProject();
        } else if (res != null && !isFinishing()) {
            new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage(res.getMsg())
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss()).show();
        }
    }

    /**
     * Requests the project by the saved project id and the user's guid, with the saved token; the
     * callback runs later on the main thread.
     */
    private void getSingleProject() {
        GetSingleProjectRequest request = new GetSingleProjectRequest();
        request.setPc(new GetSingleProjectRequest.PcBean(SPUtils.getProjectId(MyApplication.context)));
        request.setCc(new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        MyApplication.mibeeAPI.getSingleProject(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                ProjectListResponse body = response.body();
                // A missing body, a non-zero errcode or an empty project list all end in the same
                // toast and stop the flow.
                if (body == null || body.getErrcode() != 0 || body.getMsgbody() == null || body.getMsgbody().isEmpty()) {
                    Toast.makeText(MyApplication.context, R.string.failedToRetrieveProject, Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the first project in the reply is used.
                ProjectListResponse.Project project = body.getMsgbody().get(0);
                ProjectUtils.mSetProject(project);
                // The device id is not known until the reload, so the new device is found by
                // comparing serial numbers. If none matches, the screen stays open with no
                // message.
                for (ProjectListResponse.Device device : project.getAllDevice()) {
                    if (device != null && sn != null && sn.equals(device.getSn())) {
                        startActivity(new Intent(SetShengBiKeParameterActivity.this, XiaoKeConfigActivity.class)
                                .putExtra("DeviceID", device.getDeviceid()).putExtra("DeviceName", device.getName()));
                        // Finishing here means back from the config screen does not return to this
                        // form.
                        finish();
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                Toast.makeText(MyApplication.context, R.string.failedToRetrieveProject, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
