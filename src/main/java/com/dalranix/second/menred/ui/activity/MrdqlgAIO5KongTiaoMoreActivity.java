/*
 * Shows the detail page of an AIO5 air conditioner, with its name, its floor and room, and a
 * read-only list of key/value parameters. All of this comes from the launching Intent. Tapping the
 * name opens a rename dialog, and confirming it sends an update-name call. On success that call
 * posts DeviceNameChangEvent and reloads the project details. Tapping the location starts
 * RoomChoiceDialog for a result, and choosing a different room sends the target room's device ids
 * plus this device. On success it updates mDevice and the location text and posts
 * DeviceRoomChangEvent. onCreate must call getData before setData, because setData reads the
 * fields that getData fills.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.RoomChoiceDialog;
import com.dalranix.second.menred.entity.UpdateDeviceNameRequest;
import com.dalranix.second.menred.entity.request.UpRoomDeviceRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.DeviceRoomChangEvent;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AIO5 空调的详情页
 */
public class MrdqlgAIO5KongTiaoMoreActivity extends BaseActiivty implements View.OnClickListener {
    /**
     * This is the Intent extra key for the parameter list, and callers must put a Serializable
     * List of Param under it.
     */
    public static final String ParamTag = "ParamTag";
    private View relativeLayout_back;
    private EditText text_edit;
    private EditText device_location_et;
    private RecyclerView paramsRV;
    private ParamsAdapter paramsAdapter;
    private List<Param> params;
    private Dialog loadingDialog = null;
    private Dialog editNameDialog = null;
    private String mDeviceName;
    /**
     * Both messages are read once from the application context and reused by every rename reply.
     */
    private String changeNameSuccessful;
    private String changeNameFailed;
    /**
     * Taken from the "Device" extra, which must be present because setDeviceLocation and
     * onActivityResult dereference it.
     */
    private ProjectListResponse.Device mDevice = null;
    /**
     * The int id only goes into DeviceNameChangEvent, while mDeviceInnerID is the string id sent
     * to the server.
     */
    private int mDeviceID;
    private String mDeviceInnerID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_aio5_kong_tiao_more_activity);
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        getData();
        setData();
    }

    private void setData() {
        text_edit.setText(mDeviceName);
        setParams(params);
        setDeviceLocation();
    }

    private void setDeviceLocation() {
        // Floor and room names are joined with no separator, so "1F" and "Bedroom" show as
        // "1FBedroom".
        String deviceLocation = mDevice.getFloorname() + mDevice.getRoomname();
        // The text is skipped only when the joined string is empty, meaning both names are empty
        // strings.
        if (!TextUtils.isEmpty(deviceLocation)) {
            device_location_et.setText(deviceLocation);
        }
    }

    private void setParams(List<Param> params) {
        // The first call creates the adapter, and later calls swap in the new list and redraw all
        // rows.
        if (paramsAdapter == null) {
            paramsAdapter = new ParamsAdapter(this, params);
            paramsRV.setAdapter(paramsAdapter);
        } else {
            paramsAdapter.setParams(params);
            paramsAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
        changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");
        // This is an unchecked cast, so the extra must hold Param objects of this activity's
        // nested class.
        params = (List<Param>) getIntent().getSerializableExtra(ParamTag);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void initDialog() {
        editNameDialog = new Dialog(this);
        View editDeviceNameView = View.inflate(this, R.layout.edit_device_name_dialog2, null);
        editNameDialog.setContentView(editDeviceNameView);
        // A fully transparent window background lets the dialog layout's own shape show.
        editNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        TextView textCancel = editNameDialog.findViewById(R.id.TextCancel);
        TextView textMakeSure = editNameDialog.findViewById(R.id.TextMakeSure);
        // The dialog and this field are built once and reused for every rename, and the confirm
        // listener reads the field when it is clicked.
        EditText deviceName = editNameDialog.findViewById(R.id.deviceName);
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editNameDialog.dismiss();
            }
        });
        textMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editNameDialog.dismiss();
                // The name is sent exactly as typed, with no emptiness check before the request.
                editDeviceName(deviceName.getText().toString());
            }
        });
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        device_location_et.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_edit = findViewById(R.id.text_edit);
        device_location_et = findViewById(R.id.device_location_et);
        paramsRV = findViewById(R.id.parames_RV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        paramsRV.setLayoutManager(linearLayoutManager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.text_edit:
                text_edit.setFocusable(true);
                showEditNameDialog();
                break;
            case R.id.device_location_et:
                // The request code is 0, but onActivityResult does not check it.
                Intent intent = new Intent(this, RoomChoiceDialog.class);
                startActivityForResult(intent, 0);
        }
    }

    private void showEditNameDialog() {
        if (editNameDialog != null && !editNameDialog.isShowing()) {
            editNameDialog.show();
        }
    }

    private void dismissEditNameDialog() {
        if (editNameDialog != null) {
            editNameDialog.dismiss();
        }
    }

    private void editDeviceName(String newName) {
        String projectId = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequest updateDeviceNameRequest = new UpdateDeviceNameRequest();
        updateDeviceNameRequest.setDeviceid(mDeviceInnerID);
        updateDeviceNameRequest.setProjectid(projectId);
        updateDeviceNameRequest.setName(newName);
        String token = SPUtils.getToken(MyApplication.context);
        showLoadingDialog();
        Call<SendCode> call = MyApplication.mibeeAPI.mUpdateDeviceName(updateDeviceNameRequest, token);
        call.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // Success requires a body with errcode 0. The loading dialog is left open here and
                // passed to getSingleProjectDetails instead.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    EventBus.getDefault().post(new DeviceNameChangEvent(mDeviceID, newName));
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                    Toast.makeText(MrdqlgAIO5KongTiaoMoreActivity.this, changeNameSuccessful, Toast.LENGTH_LONG).show();
                    // The shown name changes only after the server accepts it.
                    text_edit.setText(newName);
                } else {
                    dismissLoadingDialog();
                    // Shows the server's errmsg when a body exists, otherwise the HTTP status
                    // message.
                    Toast.makeText(MrdqlgAIO5KongTiaoMoreActivity.this, changeNameFailed + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MrdqlgAIO5KongTiaoMoreActivity.this, changeNameFailed, Toast.LENGTH_LONG).show();
            }
        });
    }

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
        super.onDestroy();
        // Both dialogs are closed on destroy so neither stays attached to a finished activity.
        dismissEditNameDialog();
        dismissLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and then data must carry a "room_Return" room.
        if (resultCode == RESULT_OK) {
            ProjectListResponse.Room room_Return = (ProjectListResponse.Room) data.getSerializableExtra("room_Return");
            // Choosing the room the device is already in sends nothing, so the loading dialog
            // stays closed.
            if (!mDevice.getNewroomid().equals(room_Return.getInnerid())) {
                showLoadingDialog();
                saveRoom(room_Return);
            }
        }
    }

    private void saveRoom(ProjectListResponse.Room room) {

        String projectId = SPUtils.getProjectId(MyApplication.context);
        String token = SPUtils.getToken(MyApplication.context);
        UpRoomDeviceRequest upRoomDeviceRequest = new UpRoomDeviceRequest(projectId,
                room.getFloorinnerid(), room.getInnerid(), getRoomDeviceIds(room), room.getIcon() + "");
        upRoomDeviceRequest.setPic(room.getPic());
        upRoomDeviceRequest.setRoomname(room.getRoomname());
        Call<SendCode> sendCodeCall = MyApplication.mibeeAPI.UpdateRoomDevice(upRoomDeviceRequest, token);
        sendCodeCall.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomSuccessful), Toast.LENGTH_LONG).show();
                    // mDevice is updated first, so setDeviceLocation shows the new floor and room
                    // right away.
                    setDeviceRoomInfo(room);
                    setDeviceLocation();
                    // The event carries mDevice's deviceid together with the chosen room, so other
                    // screens can move the device.
                    EventBus.getDefault().post(new DeviceRoomChangEvent(mDevice.getDeviceid(), room));
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomFailed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomFailed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both the new… fields and the …_innerid fields get the same floor and room ids, so either
     * field reads the new room. A later room choice compares against newroomid.
     */
    private void setDeviceRoomInfo(ProjectListResponse.Room room) {
        mDevice.setNewfloorid(room.getFloorinnerid());
        mDevice.setRoomname(room.getRoomname());
        mDevice.setFloorname(room.getFloorname());
        mDevice.setNewroomid(room.getInnerid());
        mDevice.setFloor_innerid(room.getFloorinnerid());
        mDevice.setRoom_innerid(room.getInnerid());
    }

    /**
     * Lists the inner ids of every device already in the chosen room, then appends this device
     * last. A room holding A and B gives [A, B, this device]. getAllDevice must not return null,
     * because addAll would throw.
     */
    private List<String> getRoomDeviceIds(ProjectListResponse.Room currentRoom) {
        List<String> strings = new ArrayList<>();
        strings.clear();
        List<ProjectListResponse.Device> devices = new ArrayList<>();
        devices.addAll(currentRoom.getAllDevice());
        for (int i = 0; i < devices.size(); i++) {
            strings.add(devices.get(i).getInnerid());
        }
        strings.add(mDevice.getInnerid());
        return strings;
    }

    /**
     * A key/value pair shown in one row, and Serializable so a list of them can travel in the
     * Intent extra.
     */
    static class Param implements Serializable {
        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Binds each Param to a row showing its key and value, with no click handling.
     */
    private class ParamsAdapter extends RecyclerView.Adapter {
        private Context mContext;
        List<Param> params;

        public void setParams(List<Param> params) {
            this.params = params;
        }

        public ParamsAdapter(Context mContext, List<Param> params) {
            this.mContext = mContext;
            this.params = params;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mrdqlg_aio5_kong_tiao_more_item, parent, false);
            ParamsViewHolder paramsViewHolder = new ParamsViewHolder(view);
            return paramsViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Relies on position staying within params, which getItemCount guarantees by returning
            // its size.
            Param param = params.get(position);
            ParamsViewHolder paramsViewHolder = (ParamsViewHolder) holder;
            paramsViewHolder.param_name.setText(param.getKey());
            paramsViewHolder.param_value.setText(param.getValue());
        }

        @Override
        public int getItemCount() {
            // A null list, such as a missing Intent extra, shows zero rows instead of failing.
            if (params == null) {
                return 0;
            }
            return params.size();
        }

        /**
         * Looks up the two text views once per row view, so binding only sets their text.
         */
        private class ParamsViewHolder extends RecyclerView.ViewHolder {
            public ParamsViewHolder(View itemView) {
                super(itemView);
                param_name = itemView.findViewById(R.id.param_name);
                param_value = itemView.findViewById(R.id.param_value);
            }

            private TextView param_name;
            private TextView param_value;
        }
    }
}
