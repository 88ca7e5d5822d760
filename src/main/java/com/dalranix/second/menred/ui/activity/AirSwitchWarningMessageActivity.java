/*
 * Shows the warning messages stored for one air-switch device and lets the user delete them one at
 * a time or in bulk. onCreate binds the views, reads the label strings and the Device extra, then
 * requests the message list. The response either fills the RecyclerView adapter or shows the empty
 * image. The edit button's text acts as the mode flag: in edit mode every message gets XianShi set
 * to true, and a bottom bar offers select-all and delete. Bulk delete sends the selected inner ids
 * and then refetches the list, while a per-item delete from the adapter removes that one item
 * locally after the server confirms it.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.AirSwitchWarningMessageAdapter;
import com.dalranix.second.menred.entity.doorlock.RemoveOpenLockLog;
import com.dalranix.second.menred.entity.request.GetAirSwitchWarningMessageRequest;
import com.dalranix.second.menred.entity.response.GetHistoryMessageResponse;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for its own buttons and as the adapter's item callback; of the
 * callbacks, only onRightDeleteClick does anything.
 */
public class AirSwitchWarningMessageActivity extends BaseActiivty implements View.OnClickListener, ItemClickListener {

    String TAG = "AirSwitchWarningMessageActivity";
    /**
     * Used only to log the fetched response body as JSON.
     */
    Gson gson = new Gson();

    public View relativeLayout_back;
    /**
     * Label strings are cached in getData; the edit and select-all buttons keep their current mode
     * in their text, which onClick compares against these strings.
     */
    private String edit_txt;
    private String complete_txt;
    private String deviceIsEmptyCannotEdited;
    private String select_all;
    private String unSelectAll;
    private String deleteSuccessful;

    public ImageView empty_message;
    public TextView edit_warning_message;
    public View edit_warning_message_parent;
    public RecyclerView content_recycler_view;
    /**
     * Stays null until the first fetch returns a non-empty list, which is why most branches check
     * it for null first.
     */
    AirSwitchWarningMessageAdapter airSwitchWarningMessageAdapter;

    public View bottom_delete_parent;
    public TextView all_delete;
    public TextView all_select;
    /**
     * Read from the "Device" intent extra; its innerid scopes the fetch and its name is passed to
     * the adapter.
     */
    ProjectListResponse.Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_warning_message_activity);
        initView();
        // Hidden until the first response decides between the list and the empty image.
        empty_message.setVisibility(View.GONE);
        initListener();
        // Must run before initData, because the fetch reads mDevice and the cached labels.
        getData();
        initData();
    }

    private void getData() {
        edit_txt = MyApplication.context.getString(R.string.edit_txt);
        complete_txt = MyApplication.context.getString(R.string.complete);
        deviceIsEmptyCannotEdited = MyApplication.context.getString(R.string.deviceIsEmptyCannotEdited);
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
        deleteSuccessful = MyApplication.context.getString(R.string.deleteSuccessful);

        Intent intent = getIntent();
        // Callers must put a Device under "Device"; if it is absent, mDevice is null and the fetch
        // started by initData throws at mDevice.getInnerid().
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
    }

    private void initData() {
        getAirSwitchWarningMessage();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        edit_warning_message_parent.setOnClickListener(this);
        all_select.setOnClickListener(this);
        all_delete.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        edit_warning_message = findViewById(R.id.edit_warning_message);
        edit_warning_message_parent = findViewById(R.id.edit_warning_message_parent);
        content_recycler_view = findViewById(R.id.content_recycler_view);
        content_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        empty_message = findViewById(R.id.empty_message);

        bottom_delete_parent = findViewById(R.id.bottom_delete_parent);
        all_select = findViewById(R.id.all_select);
        all_delete = findViewById(R.id.all_delete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            // Toggles edit mode by button text. For example, with the text equal to edit_txt and
            // three messages, the text becomes complete_txt, the bottom bar shows, and all three
            // items get select false and XianShi true.
            case R.id.edit_warning_message_parent:
                //如果是编辑按钮
                if (edit_warning_message.getText().toString().equals(edit_txt)) {
                    //如果列表是空的
                    if (airSwitchWarningMessageAdapter == null || airSwitchWarningMessageAdapter.getData() == null || airSwitchWarningMessageAdapter.getData().size() == 0) {
                        // Returning here keeps edit mode from being entered while there is nothing
                        // to edit.
                        Toast.makeText(this, deviceIsEmptyCannotEdited, Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                //如果是“完成”按钮
                if (edit_warning_message.getText().toString().equals(complete_txt)) {
                    // Leaving edit mode hides the bar and clears both flags on every item, so
                    // selections never carry over into the next edit session.
                    edit_warning_message.setText(edit_txt);
                    bottom_delete_parent.setVisibility(View.GONE);
                    //取消掉所有的选中效果
                    List<GetHistoryMessageResponse.MsgbodyBean> data = airSwitchWarningMessageAdapter.getData();
                    if (data != null) {
                        for (GetHistoryMessageResponse.MsgbodyBean msgbodyBean : data) {
                            msgbodyBean.setSelect(false);
                            msgbodyBean.setXianShi(false);
                        }
                    }
                    airSwitchWarningMessageAdapter.notifyDataSetChanged();
                } else if (edit_warning_message.getText().toString().equals(edit_txt)) {
                    edit_warning_message.setText(complete_txt);
                    // Resets the select-all button so each edit session starts in the "select all"
                    // state.
                    all_select.setText(select_all);
                    bottom_delete_parent.setVisibility(View.VISIBLE);
                    List<GetHistoryMessageResponse.MsgbodyBean> data = airSwitchWarningMessageAdapter.getData();
                    if (data != null) {
                        for (GetHistoryMessageResponse.MsgbodyBean msgbodyBean : data) {
                            msgbodyBean.setSelect(false);
                            msgbodyBean.setXianShi(true);
                        }
                    }
                    airSwitchWarningMessageAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.all_select:
                // The button text flips between select_all and unSelectAll, and every non-null
                // item's select flag follows it.
                if (all_select.getText().toString().equals(select_all)) {
                    all_select.setText(unSelectAll);
                    if (airSwitchWarningMessageAdapter != null) {
                        List<GetHistoryMessageResponse.MsgbodyBean> data = airSwitchWarningMessageAdapter.getData();
                        if (data != null) {
                            for (GetHistoryMessageResponse.MsgbodyBean msgbodyBean : data) {
                                if (msgbodyBean != null) {
                                    msgbodyBean.setSelect(true);
                                }
                            }
                        }
                        airSwitchWarningMessageAdapter.notifyDataSetChanged();
                    }
                } else if (all_select.getText().toString().equals(unSelectAll)) {
                    all_select.setText(select_all);
                    if (airSwitchWarningMessageAdapter != null) {
                        List<GetHistoryMessageResponse.MsgbodyBean> data = airSwitchWarningMessageAdapter.getData();
                        if (data != null) {
                            for (GetHistoryMessageResponse.MsgbodyBean msgbodyBean : data) {
                                if (msgbodyBean != null) {
                                    msgbodyBean.setSelect(false);
                                }
                            }
                        }
                        airSwitchWarningMessageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.all_delete:
                deleteAllAirSwitchWarningMessage();
                break;
        }
    }

    private void deleteAllAirSwitchWarningMessage() {
        // Only items whose select flag is true are sent; if none is selected, the request still
        // goes out with an empty list.
        List<String> messageInnerIDs = getMessageInnerID();

        RemoveOpenLockLog sendOpenDoorRequest = new RemoveOpenLockLog();
        RemoveOpenLockLog.CcBean cc = new RemoveOpenLockLog.CcBean();
        // The cc part carries the user's GUID from SPUtils; the single-item delete builds the same
        // request shape.
        cc.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        sendOpenDoorRequest.setCc(cc);
        sendOpenDoorRequest.setInnerid(messageInnerIDs);

        // The saved token is passed alongside the request body on every API call in this class.
        Call<SendCode> deleteCall = MyApplication.mibeeAPI.DeleteAlert(sendOpenDoorRequest, SPUtils.getToken(MyApplication.context));
        deleteCall.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // A missing body shows the generic network error toast, with no throwable to pass.
                if (response.body() == null) {
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                // A non-zero errcode leaves the list and the mode unchanged and shows nothing.
                if (response.body().getErrcode() == 0) {
                    //弹出一个dialog
                    Dialog dialog = new Dialog(AirSwitchWarningMessageActivity.this);
                    View view = View.inflate(AirSwitchWarningMessageActivity.this, R.layout.delete_message_successful_dialog, null);
                    TextView message = view.findViewById(R.id.message);
                    message.setText(deleteSuccessful);
                    dialog.setContentView(view);
                    // Replaces the dialog window's default background with a transparent one.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.findViewById(R.id.text_make_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    // The refetch also leaves edit mode, because both result branches hide the
                    // bottom bar and reset both button labels.
                    getAirSwitchWarningMessage();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    private void getAirSwitchWarningMessage() {
        // The request carries the user's GUID in cc, the project id in ec, and the device's
        // innerid.
        GetAirSwitchWarningMessageRequest.CcBean cc = new GetAirSwitchWarningMessageRequest.CcBean(SPUtils.getMyGuid(MyApplication.context));
        GetAirSwitchWarningMessageRequest.EcBean ec = new GetAirSwitchWarningMessageRequest.EcBean(SPUtils.getProjectId(MyApplication.context));

        GetAirSwitchWarningMessageRequest getHistoryMessageRequest = new GetAirSwitchWarningMessageRequest(cc, mDevice.getInnerid());
        getHistoryMessageRequest.setEc(ec);

        Call<GetHistoryMessageResponse> getHistoryMessageCall = MyApplication.mibeeAPI.GetAirSwitchWarningMessage(getHistoryMessageRequest, SPUtils.getToken(MyApplication.context));
        getHistoryMessageCall.enqueue(new Callback<GetHistoryMessageResponse>() {
            @Override
            public void onResponse(Call<GetHistoryMessageResponse> call, Response<GetHistoryMessageResponse> response) {
                // A null body or non-zero errcode changes nothing on screen and shows no toast;
                // only transport failures reach onFailure.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    GetHistoryMessageResponse getHistoryMessageResponse = response.body();
                    Log.e(TAG, gson.toJson(getHistoryMessageResponse));
                    if (getHistoryMessageResponse != null) {
                        List<GetHistoryMessageResponse.MsgbodyBean> msgbody = getHistoryMessageResponse.getMsgbody();
                        if (msgbody != null && msgbody.size() > 0) {
                            setAdapterData(msgbody);
                            // After every successful non-empty fetch the screen returns to normal
                            // mode with the bar hidden.
                            bottom_delete_parent.setVisibility(View.GONE);
                            all_select.setText(select_all);
                            edit_warning_message.setText(edit_txt);
                        } else {
                            // An empty result hides the list view and empties any adapter
                            // created earlier.
                            if (airSwitchWarningMessageAdapter != null && airSwitchWarningMessageAdapter.getData() != null) {
                                airSwitchWarningMessageAdapter.getData().clear();
                                airSwitchWarningMessageAdapter.notifyDataSetChanged();
                            }
                            empty_message.setVisibility(View.VISIBLE);
                            content_recycler_view.setVisibility(View.GONE);
                            bottom_delete_parent.setVisibility(View.GONE);
                            all_select.setText(select_all);
                            edit_warning_message.setText(edit_txt);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetHistoryMessageResponse> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    /**
     * Creates and attaches the adapter on the first non-empty list. Later calls refill the
     * adapter's own data list in place, so the same adapter instance is kept.
     */
    private void setAdapterData(List<GetHistoryMessageResponse.MsgbodyBean> msgbody) {
        if (msgbody != null && msgbody.size() > 0) {
            if (airSwitchWarningMessageAdapter == null) {
                airSwitchWarningMessageAdapter = new AirSwitchWarningMessageAdapter(this, msgbody, mDevice.getName());
                airSwitchWarningMessageAdapter.setItemClickListener(this);
                content_recycler_view.setAdapter(airSwitchWarningMessageAdapter);
                empty_message.setVisibility(View.GONE);
                content_recycler_view.setVisibility(View.VISIBLE);
            } else {
                // Clearing before addAll replaces the old contents instead of appending
                // duplicates.
                airSwitchWarningMessageAdapter.getData().clear();
                airSwitchWarningMessageAdapter.getData().addAll(msgbody);
                airSwitchWarningMessageAdapter.notifyDataSetChanged();
                empty_message.setVisibility(View.GONE);
                content_recycler_view.setVisibility(View.VISIBLE);
            }
        } else {
            empty_message.setVisibility(View.VISIBLE);
            content_recycler_view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the id list for bulk delete, skipping null items; with no adapter it returns an empty
     * list.
     */
    private List<String> getMessageInnerID() {
        List<String> messageInnerIDs = new ArrayList<>();
        if (airSwitchWarningMessageAdapter != null) {
            List<GetHistoryMessageResponse.MsgbodyBean> data = airSwitchWarningMessageAdapter.getData();
            if (data != null) {
                for (GetHistoryMessageResponse.MsgbodyBean msgbodyBean : data) {
                    if (msgbodyBean != null && msgbodyBean.isSelect()) {
                        messageInnerIDs.add(msgbodyBean.getInnerid());
                    }
                }
            }
        }
        return messageInnerIDs;
    }

    /**
     * These callbacks are required by ItemClickListener and have empty bodies here.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onRightDeleteClick(int position) {
        // The position is the adapter index of the item whose delete action was used.
        deleteAirSwitchWarningMessage(position);
    }

    @Override
    public void onRightSetRemarkClick(int position) {

    }

    @Override
    public void openAndColseLinkage(int position) {

    }

    @Override
    public void onPlayAndPauseclick(View view, int position) {

    }

    @Override
    public void openAndColseChildPermissions(int position) {

    }

    @Override
    public void onRightAddEmergencyContactClick(int position) {

    }

    private void deleteAirSwitchWarningMessage(int position) {
        if (airSwitchWarningMessageAdapter != null) {
            // The position must be a valid index into the adapter's data, or List.get throws
            // IndexOutOfBoundsException.
            GetHistoryMessageResponse.MsgbodyBean msgbodyBean = airSwitchWarningMessageAdapter.getData().get(position);
            if (msgbodyBean != null) {
                String innerId = msgbodyBean.getInnerid();
                RemoveOpenLockLog sendOpenDoorRequest = new RemoveOpenLockLog();
                RemoveOpenLockLog.CcBean cc = new RemoveOpenLockLog.CcBean();
                cc.setInnerid(SPUtils.getMyGuid(MyApplication.context));
                sendOpenDoorRequest.setCc(cc);
                List<String> inners = new ArrayList<>();
                inners.add(innerId);
                sendOpenDoorRequest.setInnerid(inners);

                Call<SendCode> deleteCall = MyApplication.mibeeAPI.DeleteAlert(sendOpenDoorRequest, SPUtils.getToken(MyApplication.context));
                deleteCall.enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        if (response.body() == null) {
                            NetUtils.netReqEerrotToast(null);
                            return;
                        }
                        // Unlike bulk delete, nothing is refetched here: only the adapter's list
                        // changes, and the edit labels and bottom bar stay as they were.
                        if (response.body().getErrcode() == 0) {
                            // Removes the item that was captured when the request was sent.
                            airSwitchWarningMessageAdapter.getData().remove(msgbodyBean);
                            airSwitchWarningMessageAdapter.notifyDataSetChanged();

                            //弹出一个dialog
                            Dialog dialog = new Dialog(AirSwitchWarningMessageActivity.this);
                            View view = View.inflate(AirSwitchWarningMessageActivity.this, R.layout.delete_message_successful_dialog, null);
                            TextView message = view.findViewById(R.id.message);
                            message.setText(deleteSuccessful);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.findViewById(R.id.text_make_sure).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        NetUtils.netReqEerrotToast(t);
                    }
                });

            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
