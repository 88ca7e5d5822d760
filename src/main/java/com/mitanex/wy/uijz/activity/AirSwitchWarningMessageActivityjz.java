/*
 * Shows the warning messages for one device passed in the launching intent, fetched from the
 * server API and listed in a RecyclerView, and lets the user delete them one at a time or in bulk.
 * onCreate binds the views, wires the click listeners, caches the localized labels and the device,
 * then requests the list. Each non-empty fetch goes to setAdapterData, which creates the adapter
 * once and afterwards refills its list in place. The text on the edit button and on the select-all
 * button doubles as mode state: the click handler compares it with the cached labels to decide
 * which mode is on. Bulk delete sends the inner ids of the selected items and then refetches,
 * while the adapter's per-item delete callback removes just that item locally.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Dialog;
import android.content.Context;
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
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.AirSwitchWarningMessageAdapterjz;
import com.mitanex.wy.entityjz.doorlock.RemoveOpenLockLogjz;
import com.mitanex.wy.entityjz.request.GetAirSwitchWarningMessageRequestjz;
import com.mitanex.wy.entityjz.response.GetHistoryMessageResponsejz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ItemClickListenerjz so the adapter can report per-item actions back to this screen;
 * only the delete callback does anything here.
 */
public class AirSwitchWarningMessageActivityjz extends BaseActiivtyjz implements View.OnClickListener, ItemClickListenerjz {

    public View relativeLayout_back;
    public TextView edit_warning_message;
    public View edit_warning_message_parent;
    public RecyclerView content_recycler_view;
    /**
     * Null until the first non-empty fetch. The edit button refuses to enter edit mode while it is
     * null or empty, and the other handlers check it before use.
     */
    AirSwitchWarningMessageAdapterjz airSwitchWarningMessageAdapter;
    public ImageView empty_message;
    public View bottom_delete_parent;
    public TextView all_select;
    public TextView all_delete;
    String TAG = "AirSwitchWarningMessageActivity";
    Gson gson = new Gson();
    /**
     * Localized labels filled in getData. The mode checks in onClick compare button text against
     * these exact strings, so a button showing any other text matches no branch and the click does
     * nothing.
     */
    private String edit_txt;
    private String complete_txt;
    private String deviceIsEmptyCannotEdited;
    private String deleteSuccessful;
    private String select_all;
    private String unSelectAll;
    /**
     * Device whose warnings are shown, read from the "Device" extra. Its inner id scopes the
     * fetch, and its name is passed to the adapter.
     */
    ProjectListResponse.Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_warning_message_activity);

        initView();

        // The empty-state image stays hidden until a fetch reports no messages.
        empty_message.setVisibility(View.GONE);

        initListener();

        // getData must run before initData, because the fetch reads mDevice and its response
        // handler writes the cached labels into the buttons.
        getData();

        initData();
    }

    /**
     * Caches the label strings that the mode checks compare against, and reads the target device
     * from the intent.
     */
    private void getData() {
        edit_txt = MyApplication.context.getString(R.string.edit_txt);
        complete_txt = MyApplication.context.getString(R.string.complete);
        deviceIsEmptyCannotEdited = MyApplication.context.getString(R.string.deviceIsEmptyCannotEdited);
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
        deleteSuccessful = MyApplication.context.getString(R.string.deleteSuccessful);

        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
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
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        edit_warning_message = (TextView) findViewById(R.id.edit_warning_message);
        edit_warning_message_parent = (View) findViewById(R.id.edit_warning_message_parent);
        content_recycler_view = (RecyclerView) findViewById(R.id.content_recycler_view);
        content_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        empty_message = (ImageView) findViewById(R.id.empty_message);
        bottom_delete_parent = (View) findViewById(R.id.bottom_delete_parent);
        all_select = (TextView) findViewById(R.id.all_select);
        all_delete = (TextView) findViewById(R.id.all_delete);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every case is driven by the listeners set in
        // initListener.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            // Toggles edit mode. When the button still shows edit_txt and there is no adapter or
            // no data, it toasts and returns, so the branches below can use the adapter without a
            // null check.
            case R.id.edit_warning_message_parent:
                // 如果为空
                if (edit_warning_message.getText().toString().equals(edit_txt)) {
                    if (airSwitchWarningMessageAdapter == null || airSwitchWarningMessageAdapter.getData() == null || airSwitchWarningMessageAdapter.getData().size() == 0) {
                        Toast.makeText(this, deviceIsEmptyCannotEdited, Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Leaving edit mode (the button reads complete_txt): restore the edit label, hide
                // the delete bar, and clear both the selection and XianShi on every item before
                // redrawing.
                if (edit_warning_message.getText().toString().equals(complete_txt)) {
                    edit_warning_message.setText(edit_txt);
                    bottom_delete_parent.setVisibility(View.GONE);
                    List<GetHistoryMessageResponsejz.MsgbodyBean> data = airSwitchWarningMessageAdapter.getData();
                    if (data != null) {
                        for (GetHistoryMessageResponsejz.MsgbodyBean bean : data) {
                            bean.setSelect(false);
                            bean.setXianShi(false);
                        }
                    }
                    airSwitchWarningMessageAdapter.notifyDataSetChanged();
                } else if (edit_warning_message.getText().toString().equals(edit_txt)) {
                    edit_warning_message.setText(complete_txt);
                    all_select.setText(select_all);
                    bottom_delete_parent.setVisibility(View.VISIBLE);
                    List<GetHistoryMessageResponsejz.MsgbodyBean> data = airSwitchWarningMessageAdapter.getData();
                    if (data != null) {
                        for (GetHistoryMessageResponsejz.MsgbodyBean bean : data) {
                            bean.setSelect(false);
                            bean.setXianShi(true);
                        }
                    }
                    airSwitchWarningMessageAdapter.notifyDataSetChanged();
                }
                break;
            // The select-all label acts as a toggle. When it reads select_all, every non-null item
            // is marked selected and the label flips to unSelectAll. When it reads unSelectAll,
            // the reverse happens.
            case R.id.all_select:
                if (all_select.getText().toString().equals(select_all)) {
                    all_select.setText(unSelectAll);
                    if (airSwitchWarningMessageAdapter != null) {
                        List<GetHistoryMessageResponsejz.MsgbodyBean> data = airSwitchWarningMessageAdapter.getData();
                        if (data != null) {
                            for (GetHistoryMessageResponsejz.MsgbodyBean bean : data) {
                                if (bean != null) {
                                    bean.setSelect(true);
                                }
                            }
                        }
                        airSwitchWarningMessageAdapter.notifyDataSetChanged();
                    }
                } else if (all_select.getText().toString().equals(unSelectAll)) {
                    all_select.setText(select_all);
                    if (airSwitchWarningMessageAdapter != null) {
                        List<GetHistoryMessageResponsejz.MsgbodyBean> data = airSwitchWarningMessageAdapter.getData();
                        if (data != null) {
                            for (GetHistoryMessageResponsejz.MsgbodyBean bean : data) {
                                if (bean != null) {
                                    bean.setSelect(false);
                                }
                            }
                        }
                        airSwitchWarningMessageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Bulk delete acts on whatever is currently selected; see getMessageInnerID.
            case R.id.all_delete:
                deleteAllAirSwitchWarningMessage();
                break;
        }
    }

    /**
     * Sends one DeleteAlert request built from the stored guid in the cc part, the inner ids of
     * all selected items, and the stored token. With nothing selected, the id list is empty and
     * the request is still sent. On errcode 0 it shows the success dialog and then refetches.
     */
    private void deleteAllAirSwitchWarningMessage() {
        List<String> messageInnerID = getMessageInnerID();
        RemoveOpenLockLogjz removeOpenLock = new RemoveOpenLockLogjz();
        RemoveOpenLockLogjz.CcBean cc = new RemoveOpenLockLogjz.CcBean();
        cc.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        removeOpenLock.setCc(cc);
        removeOpenLock.setInnerid(messageInnerID);
        MyApplication.mibeeAPI.DeleteAlert(removeOpenLock, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                // Retrofit gives a null body for non-2xx responses, so those end here silently,
                // without a toast.
                if (response.body() == null) {
                    return;
                }
                int errcode = response.body().getErrcode();
                if (errcode == 0) {
                    Dialog dialog = new Dialog(AirSwitchWarningMessageActivityjz.this);
                    View view = View.inflate(AirSwitchWarningMessageActivityjz.this, R.layout.delete_message_successful_dialog, null);
                    TextView message = view.findViewById(R.id.message);
                    message.setText(deleteSuccessful);
                    dialog.setContentView(view);
                    // 让弹出框背景透明
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    TextView sure = view.findViewById(R.id.text_make_sure);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    // The refetch rebuilds the list from the server and resets both button labels
                    // and the delete bar to their non-edit state.
                    getAirSwitchWarningMessage();
                }

            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                // A transport failure is only reported through a toast and a log entry; the list
                // is left as it was.
                String message = t.getMessage();
                Toast.makeText(AirSwitchWarningMessageActivityjz.this, message, Toast.LENGTH_LONG).show();
                Log.e(TAG, message);
            }
        });
    }

    /**
     * Builds the request from the stored guid (cc), the stored project id (ec) and the device's
     * inner id, then posts it with the stored token. A non-empty msgbody goes to setAdapterData
     * and resets the screen to non-edit mode. An empty or null msgbody clears any existing list
     * and shows the empty image. A null body or a nonzero errcode leaves the screen unchanged.
     */
    private void getAirSwitchWarningMessage() {
        GetAirSwitchWarningMessageRequestjz.CcBean cc = new GetAirSwitchWarningMessageRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context));
        GetAirSwitchWarningMessageRequestjz.EcBean ec = new GetAirSwitchWarningMessageRequestjz.EcBean(SPUtils.getProjectId(MyApplication.context));
        GetAirSwitchWarningMessageRequestjz getAlertRequest = new GetAirSwitchWarningMessageRequestjz(cc, mDevice.getInnerid());
        getAlertRequest.setEc(ec);
        MyApplication.mibeeAPI.GetAirSwitchWarningMessage(getAlertRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<GetHistoryMessageResponsejz>() {
            @Override
            public void onResponse(Call<GetHistoryMessageResponsejz> call, Response<GetHistoryMessageResponsejz> response) {
                if (response.body() == null) {
                    return;
                }
                int errcode = (int) response.body().getErrcode();
                if (errcode == 0) {
                    GetHistoryMessageResponsejz body = response.body();
                    Log.e(TAG, gson.toJson(body));
                    if (body != null) {
                        List<GetHistoryMessageResponsejz.MsgbodyBean> msgbody = body.getMsgbody();
                        if (msgbody != null && msgbody.size() > 0) {
                            setAdapterData(msgbody);
                            bottom_delete_parent.setVisibility(View.GONE);
                            all_select.setText(select_all);
                            edit_warning_message.setText(edit_txt);
                        } else {
                            // 当数据为空时，显示空数据图片
                            if (airSwitchWarningMessageAdapter != null) {
                                // The list is cleared in place rather than the adapter being
                                // dropped, so a later non-empty fetch reuses this adapter through
                                // setAdapterData's refill branch.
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
            public void onFailure(Call<GetHistoryMessageResponsejz> call, Throwable t) {
                String message = t.getMessage();
                Log.e(TAG, message);
                Toast.makeText(AirSwitchWarningMessageActivityjz.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The first call creates the adapter with the device name and registers this activity as its
     * item listener. Later calls clear the adapter's own list and addAll the new items, so the
     * RecyclerView keeps the same adapter. Either way the list is shown and the empty image
     * hidden.
     */
    private void setAdapterData(List<GetHistoryMessageResponsejz.MsgbodyBean> msgbody) {
        if (msgbody != null && msgbody.size() > 0) {
            if (airSwitchWarningMessageAdapter == null) {
                airSwitchWarningMessageAdapter = new AirSwitchWarningMessageAdapterjz(this, msgbody, mDevice.getName());
                airSwitchWarningMessageAdapter.setItemClickListener(this);
                content_recycler_view.setAdapter(airSwitchWarningMessageAdapter);
                empty_message.setVisibility(View.GONE);
                content_recycler_view.setVisibility(View.VISIBLE);
            } else {
                airSwitchWarningMessageAdapter.getData().clear();
                airSwitchWarningMessageAdapter.getData().addAll(msgbody);
                airSwitchWarningMessageAdapter.notifyDataSetChanged();
                empty_message.setVisibility(View.GONE);
                content_recycler_view.setVisibility(View.VISIBLE);
            }
        } else {
            // 当数据为空时，显示空数据图片
            empty_message.setVisibility(View.VISIBLE);
            content_recycler_view.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the inner ids of non-null selected items in list order. It returns an empty list,
     * not null, when there is no adapter, no data or no selection. Example: items A (selected), B,
     * C (selected) give [A's id, C's id].
     */
    private List<String> getMessageInnerID() {
        List<String> selectInneridList = new ArrayList<>();

        if (airSwitchWarningMessageAdapter != null) {
            List<GetHistoryMessageResponsejz.MsgbodyBean> data = airSwitchWarningMessageAdapter.getData();
            if (data != null) {
                for (GetHistoryMessageResponsejz.MsgbodyBean bean : data) {
                    if (bean != null && bean.isSelect()) {
                        selectInneridList.add(bean.getInnerid());
                    }
                }
            }
        }

        return selectInneridList;
    }

    /**
     * This and the following listener callbacks are no-ops on this screen.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void openAndColseLinkage(int position) {

    }

    @Override
    public void openAndColseChildPermissions(int position) {

    }

    @Override
    public void onRightSetRemarkClick(int position) {

    }

    @Override
    public void onRightAddEmergencyContactClick(int position) {

    }

    @Override
    public void onPlayAndPauseclick(View view, int position) {

    }

    /**
     * Per-item delete from the adapter; the position indexes the adapter's current list.
     */
    @Override
    public void onRightDeleteClick(int position) {
        deleteAirSwitchWarningMessage(position);
    }

    /**
     * Deletes a single item. On success it is removed locally as the same item, with no
     * reload, so edit mode and other selections survive.
     */
    private void deleteAirSwitchWarningMessage(int position) {
        if (airSwitchWarningMessageAdapter != null) {
            // The position is turned into its bean before the request is sent, and the callback
            // works only with that captured bean.
            GetHistoryMessageResponsejz.MsgbodyBean bean = airSwitchWarningMessageAdapter.getData().get(position);
            if (bean != null) {
                String innerid = bean.getInnerid();
                RemoveOpenLockLogjz removeOpenLock = new RemoveOpenLockLogjz();
                RemoveOpenLockLogjz.CcBean cc = new RemoveOpenLockLogjz.CcBean();
                cc.setInnerid(SPUtils.getMyGuid(MyApplication.context));
                removeOpenLock.setCc(cc);
                // The single inner id is wrapped in a one-element list, the same request shape the
                // bulk delete sends.
                List<String> list = new ArrayList<>();
                list.add(innerid);
                removeOpenLock.setInnerid(list);
                MyApplication.mibeeAPI.DeleteAlert(removeOpenLock, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        if (response.body() == null) {
                            return;
                        }
                        int errcode = response.body().getErrcode();
                        if (errcode == 0) {
                            airSwitchWarningMessageAdapter.getData().remove(bean);
                            airSwitchWarningMessageAdapter.notifyDataSetChanged();
                            Dialog dialog = new Dialog(AirSwitchWarningMessageActivityjz.this);
                            View view = View.inflate(AirSwitchWarningMessageActivityjz.this, R.layout.delete_message_successful_dialog, null);
                            TextView message = view.findViewById(R.id.message);
                            message.setText(deleteSuccessful);
                            dialog.setContentView(view);
                            // 让弹出框背景透明
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            TextView sure = view.findViewById(R.id.text_make_sure);
                            sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        // On failure, only a toast is shown and the item stays in the list.
                        Toast.makeText(AirSwitchWarningMessageActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Wraps the base context with MyContextWrapper before the activity uses it, so this activity's
     * resource lookups go through that wrapper.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MyContextWrapper.wrap(base));
    }
}
