/*
 * Builds a new linkage rule from three lists (trigger conditions, actions and a time window), then
 * submits it to the server with `createLinkage`. Clicks on the screen open helper activities and
 * dialogs, which report the user's choices back through EventBus subscriber methods. Each of those
 * methods finds its row by index and changes it in `linkageConditionsAdapter` or
 * `linkageActionsAdapter`. Picking a device data point for a device action works differently:
 * `onActivityResult` replaces the row at `gotoSelectDevicePosition`. A device list that has been
 * fetched is kept in `linkageActionDeviceList`, and a `Handler` carries each fetch result to the
 * step that opens the data-point selector. The `zuZhuang...` converters turn each display bean
 * into its request bean just before sending.
 */
package com.mitanex.wy.uijz.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.LinkageActionsAdapterjz;
import com.mitanex.wy.adapterjz.LinkageConditionsAdapterjz;
import com.mitanex.wy.dialogjz.LinkageDialog2jz;
import com.mitanex.wy.dialogjz.LinkageDialog4jz;
import com.mitanex.wy.dialogjz.LinkageDialog5jz;
import com.mitanex.wy.dialogjz.LinkageDialog6jz;
import com.mitanex.wy.dialogjz.LinkageDialogjz;
import com.mitanex.wy.dialogjz.LinkageSelectDeviceDPDialog2jz;
import com.mitanex.wy.entityjz.RuoQiMessagejz;
import com.mitanex.wy.entityjz.request.ActionDeviceRequestjz;
import com.mitanex.wy.entityjz.request.CreateLinkageRequestjz;
import com.mitanex.wy.entityjz.response.LinkageActionDeviceResponsejz;
import com.mitanex.wy.entityjz.response.LinkageDetailsResponsejz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.AddLinkageActionEventjz;
import com.mitanex.wy.eventjz.AddLinkageConditionEventjz;
import com.mitanex.wy.eventjz.IFBean2Eventjz;
import com.mitanex.wy.eventjz.IFBeanEventjz;
import com.mitanex.wy.eventjz.LinkageDialogDataEventjz;
import com.mitanex.wy.eventjz.LinkageNameEventjz;
import com.mitanex.wy.eventjz.ScenarioDialogDataEventjz;
import com.mitanex.wy.eventjz.ThenBeanEvent2jz;
import com.mitanex.wy.eventjz.ThenBeanEvent3jz;
import com.mitanex.wy.eventjz.ThenBeanEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Routes every registered view click through `onClick`. Row clicks are handled by the two
 * `ItemClickListenerjz` fields, one for the conditions list and one for the actions list.
 */
public class AddLinkageActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    TextView textLinkageName;
    View goback;
    View text_add;
    View linearLayout_add_condition;
    View linearLayout_add_action;
    View relative_layout_add_condition;
    View relative_layout_add_action;
    RecyclerView recyclerView_conditions;
    RecyclerView recyclerView_actions;
    TextView text_start_time;
    TextView text_end_time;
    /**
     * Condition rows given to the condition adapter. A copy wrapped in
     * `AddLinkageConditionEventjz` is sent to `LinkageConditionActivityjz`, and `onResume` reads
     * its size to choose which add-condition view is visible.
     */
    List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> ifList = new ArrayList<>();
    /**
     * Action rows given to the action adapter. They are sent to `LinkageActionActivityjz` inside
     * `AddLinkageActionEventjz`, and `onResume` checks their size to pick the add-action view.
     */
    List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> thenList = new ArrayList<>();
    /**
     * Time-window entries sent as the where list. `setWhereDataList` seeds exactly one entry, and
     * both time pickers write only to index 0.
     */
    List<LinkageDetailsResponsejz.MsgbodyBean.WhereListBean> whereListBeans = new ArrayList<>();
    LinkageConditionsAdapterjz linkageConditionsAdapter;
    LinkageActionsAdapterjz linkageActionsAdapter;

    /**
     * Device list fetched the first time a device action needs data points. While it is non-empty,
     * `getLinkageActionDevice` reuses it instead of calling the server again.
     */
    List<LinkageActionDeviceResponsejz.MsgbodyBean> linkageActionDeviceList = null;
    /**
     * Request code for the device data-point selector. `onActivityResult` compares against it, so
     * both values must stay the same.
     */
    int selectDeviceResultCode = 0;
    /**
     * Action row that the selector result replaces. It is set just before
     * `gotoSelectLinkageDevice` is called.
     */
    int gotoSelectDevicePosition = 0;
    /**
     * Sent as-is in the create request. Nothing in this class changes it from 0.
     */
    int mOff = 0;
    private String TAG = "AddLinkageActivity";
    /**
     * Action row that `getRuoQiMessageEvent` updates. It is set when a typeid 4 action row is
     * clicked.
     */
    int actionItemIndex;

    /**
     * `Message.what` codes that `getLinkageActionDevice` sends and that `handler` tells apart.
     * They must differ from each other.
     */
    int queryLinkageActionDeviceSuccessful = 0;
    int queryLinkageActionDeviceFail = 1;
    Dialog loadingDialog = null;
    private String hint, certain, getLinkageDeviceFailed;
    private String createLinkageSuccessful, createLinkageFailed, pleaseCheckLinkageNameParameterAction;
    //数据转换成文本显示需要
    private String becomes, moreThan, lessThan, equal, notEqualTo, immediatelyCarriedOut, second, minute, keepLeastOneLinkageAction;

    /**
     * `initView` must run before `initListener` and before the two adapter setups, because those
     * dereference the views it finds. The EventBus registration here is undone in `onDestroy`.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_linkage);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
        setConditionRecyclerViewData();
        setActionRecyclerViewData();
        setWhereDataList();
        iniLoadingDialog();
    }

    /**
     * Loads localized strings once through the application context. The toasts, dialogs and picker
     * labels below use these fields instead of looking the strings up again.
     */
    private void initData() {
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        getLinkageDeviceFailed = MyApplication.context.getString(R.string.getLinkageDeviceFailed);
        createLinkageSuccessful = MyApplication.context.getString(R.string.createLinkageSuccessful);
        createLinkageFailed = MyApplication.context.getString(R.string.createLinkageFailed);
        pleaseCheckLinkageNameParameterAction = MyApplication.context.getString(R.string.pleaseCheckLinkageNameParameterAction);
        becomes = MyApplication.context.getString(R.string.becomes);
        moreThan = MyApplication.context.getString(R.string.moreThan);
        lessThan = MyApplication.context.getString(R.string.lessThan);
        equal = MyApplication.context.getString(R.string.equal);
        notEqualTo = MyApplication.context.getString(R.string.notEqualTo);
        immediatelyCarriedOut = MyApplication.context.getString(R.string.immediatelyCarriedOut);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        keepLeastOneLinkageAction = MyApplication.context.getString(R.string.keepLeastOneLinkageAction);
    }

    private void iniLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /**
     * Seeds the one typeid 1 time-window entry, from 00:00:00 to 23:00:00, with no device or data
     * point. The time pickers later overwrite the begin and end strings of this same entry.
     */
    private void setWhereDataList() {
        LinkageDetailsResponsejz.MsgbodyBean.WhereListBean whereListBean = new LinkageDetailsResponsejz.MsgbodyBean.WhereListBean();
        whereListBean.setBegintime("00:00:00");
        whereListBean.setEndtime("23:00:00");
        whereListBean.setDeviceid(0);
        whereListBean.setDpid(0);
        whereListBean.setData(0.0);
        whereListBean.setTypeid(1);
        whereListBeans.add(whereListBean);
    }

    /**
     * Action rows are handed to the adapter here, and `actionitemClickListener` handles the taps
     * and delete swipes on them.
     */
    private void setActionRecyclerViewData() {
        recyclerView_actions.setLayoutManager(new LinearLayoutManager(this));
        linkageActionsAdapter = new LinkageActionsAdapterjz(thenList);
        linkageActionsAdapter.setItemclick(actionitemClickListener);
        recyclerView_actions.setAdapter(linkageActionsAdapter);
    }

    /**
     * Condition rows are handed to the adapter, with `itemClickListener` handling their taps and
     * deletes.
     */
    private void setConditionRecyclerViewData() {
        recyclerView_conditions.setLayoutManager(new LinearLayoutManager(this));
        linkageConditionsAdapter = new LinkageConditionsAdapterjz(ifList);
        linkageConditionsAdapter.setItemclick(itemClickListener);
        recyclerView_conditions.setAdapter(linkageConditionsAdapter);
    }

    /**
     * Sends all nine clickable views to this activity's `onClick`. Any view added here also needs
     * a case in that switch.
     */
    private void initListener() {
        linearLayout_add_condition.setOnClickListener(this);
        relative_layout_add_condition.setOnClickListener(this);
        linearLayout_add_action.setOnClickListener(this);
        relative_layout_add_action.setOnClickListener(this);
        goback.setOnClickListener(this);
        text_add.setOnClickListener(this);
        textLinkageName.setOnClickListener(this);
        text_start_time.setOnClickListener(this);
        text_end_time.setOnClickListener(this);
    }

    private void initView() {
        textLinkageName = findViewById(R.id.textLinkageName);
        goback = findViewById(R.id.goback);
        text_add = findViewById(R.id.text_add);
        linearLayout_add_condition = findViewById(R.id.linearLayout_add_condition);
        linearLayout_add_action = findViewById(R.id.linearLayout_add_action);
        relative_layout_add_condition = findViewById(R.id.relative_layout_add_condition);
        relative_layout_add_action = findViewById(R.id.relative_layout_add_action);
        text_start_time = findViewById(R.id.text_start_time);
        text_end_time = findViewById(R.id.text_end_time);
        recyclerView_conditions = findViewById(R.id.recyclerView_conditions);
        recyclerView_actions = findViewById(R.id.recyclerView_actions);
    }

    /**
     * Shows the chosen linkage name. The text view is the only place the name is kept, because
     * `createLinkage` reads it back from `textLinkageName`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLinkageNameEvent(LinkageNameEventjz event) {
        if (event != null) {
            if (event.getLinkage_name() != null) {
                textLinkageName.setText(event.getLinkage_name());
            }
        }
    }

    /**
     * When a list has rows, hides the empty-state add view and shows the list section. When a list
     * is empty, neither view is changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ((ifList != null) && ifList.size() > 0) {
            if ((linearLayout_add_condition != null) && (relative_layout_add_condition != null)) {
                linearLayout_add_condition.setVisibility(View.GONE);
                relative_layout_add_condition.setVisibility(View.VISIBLE);
            } else {
                linearLayout_add_condition.setVisibility(View.VISIBLE);
                relative_layout_add_condition.setVisibility(View.GONE);
            }
        }

        if ((thenList != null) && thenList.size() > 0) {
            if ((linearLayout_add_action != null) && (relative_layout_add_action != null)) {
                linearLayout_add_action.setVisibility(View.GONE);
                relative_layout_add_action.setVisibility(View.VISIBLE);
            } else {
                linearLayout_add_action.setVisibility(View.VISIBLE);
                relative_layout_add_action.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces every condition row with the event's list: the list is cleared first, then
     * refilled, so the result is exactly the rows sent back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddLinkageConditionEvent(AddLinkageConditionEventjz event) {
        if (event != null) {
            if (event.getMsgbodyBeanList() != null) {
                linkageConditionsAdapter.getData().clear();
                linkageConditionsAdapter.getData().addAll(event.getMsgbodyBeanList());
                linkageConditionsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends the event's actions to the current rows instead of replacing them. If the same
     * action is sent again, it becomes a second row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddLinkageActionEvent(AddLinkageActionEventjz event) {
        if (event != null) {
            if (event.getThenList() != null) {
                linkageActionsAdapter.getData().addAll(event.getThenList());
                linkageActionsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the event's string form as the appmessage of the action row saved in
     * `actionItemIndex` when that typeid 4 row was clicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRuoQiMessageEvent(RuoQiMessagejz event) {
        String appmessage = event.toString();
        linkageActionsAdapter.getData(actionItemIndex).setAppmessage(appmessage);
        linkageActionsAdapter.notifyDataSetChanged();
    }

    /**
     * The two condition views differ only in how they start `LinkageConditionActivityjz`: one uses
     * `startActivityForResult` with request code 0 and the other uses `startActivity`. Both action
     * views start the action screen the same way.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textLinkageName:
                startActivity(new Intent(this, LinkageDialog5jz.class));
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.text_add:
                createLinkage();
                break;
            case R.id.linearLayout_add_condition:
                Intent intent = new Intent(this, LinkageConditionActivityjz.class);
                intent.putExtra("AddLinkageConditionEvent",
                        new AddLinkageConditionEventjz(ifList));
                startActivityForResult(intent, 0);
                break;
            case R.id.relative_layout_add_condition:
                Intent intent1 = new Intent(this, LinkageConditionActivityjz.class);
                intent1.putExtra("AddLinkageConditionEvent",
                        new AddLinkageConditionEventjz(ifList));
                startActivity(intent1);
                break;
            case R.id.linearLayout_add_action:
                Intent intent2 = new Intent(this, LinkageActionActivityjz.class);
                intent2.putExtra("AddLinkageActionEvent", new AddLinkageActionEventjz(thenList));
                startActivity(intent2);
                break;
            case R.id.relative_layout_add_action:
                Intent intent3 = new Intent(this, LinkageActionActivityjz.class);
                intent3.putExtra("AddLinkageActionEvent", new AddLinkageActionEventjz(thenList));
                startActivity(intent3);
                break;
            case R.id.text_start_time:
                // Each picker opens at 07:30 in 24-hour mode, whatever time is currently shown. It
                // updates the label and, when an entry exists, the begin time of where entry 0.
                new TimePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Hour and minute are zero padded, so 07:05 is shown as "07:05" and
                        // stored as "07:05:00", the "00:00:00" form seeded in setWhereDataList.
                        text_start_time.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                        if (whereListBeans != null && whereListBeans.size() > 0) {
                            whereListBeans.get(0).setBegintime(String.format(Locale.US, "%02d:%02d:00", hourOfDay, minute));
                        }
                    }
                }, 7, 30, true).show();
                break;
            case R.id.text_end_time:
                // Same as the start picker, but it writes the end time. For example, choosing
                // 23:15 shows "23:15" and stores "23:15:00".
                new TimePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        text_end_time.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                        if (whereListBeans != null && whereListBeans.size() > 0) {
                            whereListBeans.get(0).setEndtime(String.format(Locale.US, "%02d:%02d:00", hourOfDay, minute));
                        }
                    }
                }, 7, 30, true).show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog first and dismisses it on every exit path: on a server reply, on a
     * network failure, when a required value is null, and when an adapter is missing. Each row is
     * converted into its request bean in list order.
     */
    private void createLinkage() {
        showLoadingDialog();
        String linkageName = textLinkageName.getText().toString();
        String token = SPUtils.getProjectId(MyApplication.context);
        String uid = SPUtils.getMyGuid(MyApplication.context);
        // Both adapters are created in `onCreate`, so this guard only fails if it is called before
        // those setup steps.
        if (linkageConditionsAdapter != null && linkageActionsAdapter != null) {
            List<CreateLinkageRequestjz.LinkageBean.IfListBean> retList = new ArrayList<>();
            for (int i = 0; i < linkageConditionsAdapter.getData().size(); i++) {
                retList.add(zuZhuangUpdateLinkageBodyLinkageBeanIfListBean(linkageConditionsAdapter.getData(i)));
            }
            List<CreateLinkageRequestjz.LinkageBean.ThenListBean> actionRetList = new ArrayList<>();
            for (int i = 0; i < linkageActionsAdapter.getData().size(); i++) {
                actionRetList.add(zuZhuangUpdateLinkageBodyLinkageBeanThenListBean(linkageActionsAdapter.getData(i)));
            }
            List<CreateLinkageRequestjz.LinkageBean.WhereListBean> whereRetList = new ArrayList<>();
            // Uses the activity's own where list directly, because no adapter holds it.
            for (int i = 0; i < whereListBeans.size(); i++) {
                whereRetList.add(zuZhuangUpdateLinkageBodyLinkageBeanWhereListBean(whereListBeans.get(i)));
            }
            // The project id is sent in the bean's token position. `SPUtils.getToken` supplies the
            // separate second argument of the API call.
            if (token != null && uid != null && linkageName != null) {
                CreateLinkageRequestjz.LinkageBean linkageBean = new
                        CreateLinkageRequestjz.LinkageBean(linkageName,
                        token, uid, mOff, retList, actionRetList, whereRetList);
                CreateLinkageRequestjz addLinkageBody = new CreateLinkageRequestjz(linkageBean);
                Log.e("--addLinkageBody--", addLinkageBody.toString());
                // `enqueue` runs the request asynchronously, so this method returns while the
                // loading dialog is still showing. The callbacks below close it.
                MyApplication.mibeeAPI.CreateLinkage(addLinkageBody,
                        SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        dismissLoadingDialog();
                        // A reply with no parsed body counts as a failure and shows the generic
                        // create-failed text.
                        if (response.body() == null) {
                            Log.e(TAG, createLinkageFailed);
                            ToastUtils.showShort(createLinkageFailed);
                            return;
                        }
                        // An errcode of 0 means success, and the screen closes. Any other code
                        // shows the server's errmsg text to the user as-is.
                        if (response.body().getErrcode() == 0) {
                            ToastUtils.showShort(createLinkageSuccessful);
                            finish();
                            Log.e(TAG, "创建联动成功:" + response.body().getErrmsg());
                        } else {
                            Log.e(TAG, "创建联动成功:" + response.body().getErrmsg());
                            ToastUtils.showShort(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(AddLinkageActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                        Log.e(TAG, createLinkageFailed);
                    }
                });
            } else {
                dismissLoadingDialog();
                ToastUtils.showLong(pleaseCheckLinkageNameParameterAction);
            }
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * Handles taps and deletes on action rows. Each action typeid opens its own editor, and the
     * choices come back through the subscriber methods or `onActivityResult`, keyed by this row
     * position.
     */
    ItemClickListenerjz actionitemClickListener = new ItemClickListenerjz() {
        @Override
        public void onItemClick(View view, int position) {
            LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean =
                    linkageActionsAdapter.getData(position);
            if (thenListBean != null) {
                // Typeid values without a case are ignored, so tapping such a row does nothing.
                switch (thenListBean.getTypeid()) {
                    case 4:  //若奇
                        actionItemIndex = position;
                        String appmessage = linkageActionsAdapter.getData(position).getAppmessage();
                        // The row's appmessage is parsed as JSON into `RuoQiMessagejz` with the
                        // base class's `gson`. The position is saved first, so
                        // `getRuoQiMessageEvent` can write the edited message back to the same
                        // row.
                        RuoQiMessagejz mRuoQiMessage = gson.fromJson(appmessage, RuoQiMessagejz.class);
                        Intent intent4 = new Intent(AddLinkageActivityjz.this, RuoQiSettingActivityjz.class);
                        intent4.putExtra("ruo_qi_message", mRuoQiMessage);
                        startActivity(intent4);
                        break;
                    // Opens the delay picker built by `showDialog3` for this row.
                    case 3:
                        showDialog3(position);
                        break;
                    // The position must be saved before the selector opens, because
                    // `onActivityResult` uses it to put the returned bean back.
                    case 2:  //设备
                        gotoSelectDevicePosition = position;
                        gotoSelectLinkageDevice(thenListBean);
                        break;
                    // Opens `LinkageDialog4jz` with the row position as "index" so its reply can
                    // be matched to this row.
                    case 1:  //场景
                        Intent intent = new Intent(AddLinkageActivityjz.this,
                                LinkageDialog4jz.class).putExtra("index", position);
                        startActivity(intent);
                        break;
                }
            }
        }

        @Override
        public void openAndColseLinkage(int position) {

        }

        @Override
        public void openAndColseChildPermissions(int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }

        // Deletes the row only when at least two remain. The last action can't be removed; the
        // user sees a toast instead.
        @Override
        public void onRightDeleteClick(int position) {
            if (linkageActionsAdapter != null) {
                if (linkageActionsAdapter.getData().size() > 1) {
                    linkageActionsAdapter.getData().remove(position);
                    linkageActionsAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showLong(keepLeastOneLinkageAction);
                }
            }
        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {

        }
    };

    /**
     * Handles taps and deletes on condition rows. The picker shown depends on the row's dp_type.
     */
    ItemClickListenerjz itemClickListener = new ItemClickListenerjz() {
        @Override
        public void onItemClick(View view, int position) {
            LinkageDetailsResponsejz.MsgbodyBean.IfListBean
                    ifListBean = linkageConditionsAdapter.getData(position);
            if (ifListBean != null) {
                // dp_type 1 gets a list of text choices. dp_type 2 gets a numeric range, and other
                // values do nothing.
                switch (ifListBean.getDp_type()) {
                    case 1:  //布尔选择框
                        showDialog(ifListBean, position);
                        break;
                    case 2:
                        showDialog2(ifListBean, position);
                        break;
                }
            }
        }

        @Override
        public void openAndColseLinkage(int position) {

        }

        @Override
        public void openAndColseChildPermissions(int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }

        // Same rule as for actions: the last condition can't be deleted, and the toast reuses the
        // keep-one-action message.
        @Override
        public void onRightDeleteClick(int position) {
            if (linkageConditionsAdapter != null) {
                if (linkageConditionsAdapter.getData().size() > 1) {
                    linkageConditionsAdapter.getData().remove(position);
                    linkageConditionsAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showLong(keepLeastOneLinkageAction);
                }
            }
        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {

        }
    };

    /**
     * Unregistering here matches the registration in `onCreate`. Without it, EventBus would keep
     * this finished activity as a subscriber.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes the operator and value chosen in a condition dialog into the row at the event's
     * index. The index must still be a valid row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getIFBean(IFBeanEventjz ifBeanEvent) {
        if (ifBeanEvent != null) {
            linkageConditionsAdapter.getData(ifBeanEvent.getIndex()).setOperator(ifBeanEvent.getOperator());
            linkageConditionsAdapter.getData(ifBeanEvent.getIndex()).setData(ifBeanEvent.getData());
            linkageConditionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same update as `getIFBean`, for the second condition event type. The row is chosen by the
     * event's index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getIFBean2(IFBean2Eventjz ifBean2Event) {
        if (ifBean2Event != null) {
            linkageConditionsAdapter.getData(ifBean2Event.getIndex()).setOperator(ifBean2Event.getOperator());
            linkageConditionsAdapter.getData(ifBean2Event.getIndex()).setData(ifBean2Event.getData());
            linkageConditionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the appmessage of the action row at the event's index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getThenBeanEvent(ThenBeanEventjz thenBeanEvent) {
        if (thenBeanEvent != null) {
            linkageActionsAdapter.getData(thenBeanEvent.getIndex()).setAppmessage(thenBeanEvent.getMessage());
            linkageActionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The event's value is cast to int for the timeout, which drops the fraction, so 2.9 becomes
     * 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getThenBeanEvent2(ThenBeanEvent2jz thenBeanEvent2) {
        if (thenBeanEvent2 != null) {
            Log.e(TAG, "场景延迟执行时间" + thenBeanEvent2.getData());
            linkageActionsAdapter.getData(thenBeanEvent2.getIndex()).setTimeout((int) thenBeanEvent2.getData());
            linkageActionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets both the delay and the data value of the action row at the event's index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getThenBeanEvent3(ThenBeanEvent3jz thenBeanEvent3) {
        if (thenBeanEvent3 != null) {
            Log.e(TAG, "设备延迟执行时间" + thenBeanEvent3.getTime_out());
            linkageActionsAdapter.getData(thenBeanEvent3.getIndex()).setTimeout(thenBeanEvent3.getTime_out());
            linkageActionsAdapter.getData(thenBeanEvent3.getIndex()).setData(thenBeanEvent3.getData());
            linkageActionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the four comparison operators and every value from dp_min to dp_max, stepping by
     * dp_step. It passes them to `LinkageDialogjz` together with the row index.
     */
    private void showDialog2(LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean, int index) {
        List<String> operatorData = new ArrayList<>();
        List<String> contentData = new ArrayList<>();
        operatorData.add(moreThan);
        operatorData.add(lessThan);
        operatorData.add(equal);
        operatorData.add(notEqualTo);
        double value_max = ifListBean.getDp_max();
        double value_min = ifListBean.getDp_min();
        double value_step = ifListBean.getDp_step();

        // The first entry is `dp_min` without rounding. Each later entry is rounded to four
        // decimals.
        contentData.add(String.valueOf(value_min));
        // The loop adds a value after each step while the previous one is below max. For min 0,
        // max 1 and step 0.5: "0.0", then "0.5" (0 < 1), then "1.0" (0.5 < 1), then it stops
        // because 1.0 < 1 is false.
        while (value_min < value_max) {
            value_min += value_step;
            // Rounding with HALF_UP hides binary drift in the running sum. For example, 0.1 + 0.2
            // = 0.30000000000000004 is listed as "0.3".
            BigDecimal dec = new BigDecimal(value_min).setScale(4, BigDecimal.ROUND_HALF_UP);
            String da = String.valueOf(dec.doubleValue());
            contentData.add(da);
        }
        LinkageDialogDataEventjz dialogDataEvent = new LinkageDialogDataEventjz(operatorData, contentData);
        Intent intent = new Intent(AddLinkageActivityjz.this, LinkageDialogjz.class);
        intent.putExtra("index", index);
        intent.putExtra("LinkageDialogData", dialogDataEvent);
        startActivity(intent);
    }

    /**
     * Offers the single operator "becomes" and reads the content choices from the row's `dp_text`,
     * which is parsed as a JSON array of strings.
     */
    private void showDialog(LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean, int index) {
        List<String> operatorData = new ArrayList<>();
        List<String> contentData = new ArrayList<>();
        operatorData.add(becomes);
        String dp_text = ifListBean.getDp_text();
        if (dp_text != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(dp_text);
                // If parsing throws, the exception is caught and logged, and the dialog still
                // opens with the choices read before the error.
                for (int j = 0; j < jsonArray.length(); j++) {
                    contentData.add((String) jsonArray.get(j));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LinkageDialogDataEventjz dialogDataEvent = new LinkageDialogDataEventjz(operatorData, contentData);
        Intent intent = new Intent(AddLinkageActivityjz.this, LinkageDialog6jz.class);
        intent.putExtra("IfListBean", ifListBean);
        intent.putExtra("index", index);
        intent.putExtra("LinkageDialogData", dialogDataEvent);
        startActivity(intent);
    }

    /**
     * Builds 65 delay labels. Entry 0 is the immediate label, entries 1 to 59 are that many
     * seconds, and entries 60 to 64 are 1 to 5 minutes. For positions up to 59, the position
     * equals the delay in seconds.
     */
    private void showDialog3(int index) {
        List<String> datas = new ArrayList<>();
        for (int i = 0; i <= 64; i++) {
            switch (i) {
                case 60:
                    datas.add("1" + minute);
                    break;
                case 61:
                    datas.add("2" + minute);
                    break;
                case 62:
                    datas.add("3" + minute);
                    break;
                case 63:
                    datas.add("4" + minute);
                    break;
                case 64:
                    datas.add("5" + minute);
                    break;
                case 0:
                    datas.add(immediatelyCarriedOut);
                    break;
                default:
                    datas.add(i + second);
                    break;
            }
        }
        ScenarioDialogDataEventjz event = new ScenarioDialogDataEventjz(datas);
        Intent intent = new Intent(this, LinkageDialog2jz.class);
        intent.putExtra("ScenarioDialogDataEvent", event);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * If the action already has its data-point list, the selector opens directly. If not,
     * `getLinkageActionDevice` fetches the devices first. Both paths open the selector with
     * `selectDeviceResultCode`.
     */
    private void gotoSelectLinkageDevice(LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        if (thenListBean != null) {
            if (thenListBean.getDplistBeanList() != null) {
                Intent intent = new Intent(this,
                        LinkageSelectDeviceDPDialog2jz.class);
                intent.putExtra("ThenListBean", thenListBean);
                startActivityForResult(intent, selectDeviceResultCode);
            } else {
                getLinkageActionDevice(thenListBean);
            }
        }
    }

    /**
     * The handler is created on the thread that constructs the activity, so `handleMessage` runs
     * there. Both fetch outcomes carry the action bean in `msg.obj`.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == queryLinkageActionDeviceSuccessful) {
                dismissLoadingDialog();
                LinkageDetailsResponsejz.MsgbodyBean.ThenListBean
                        thenListBean = (LinkageDetailsResponsejz.MsgbodyBean.ThenListBean) msg.obj;
                // Finds the device by id in the cached list and attaches its data points to the
                // bean before opening the selector.
                LinkageActionDeviceResponsejz.MsgbodyBean dpLisBeanByList = getDpLisBeanByList(thenListBean.getDeviceid());
                // When no cached device has that id, the loading dialog closes and nothing else
                // happens.
                if (dpLisBeanByList != null) {
                    thenListBean.setDplistBeanList(dpLisBeanByList.getDplist());
                    Intent intent = new Intent(AddLinkageActivityjz.this,
                            LinkageSelectDeviceDPDialog2jz.class);
                    intent.putExtra("ThenListBean", thenListBean);

                    startActivityForResult(intent, selectDeviceResultCode);
                }
            } else if (msg.what == queryLinkageActionDeviceFail) {
                dismissLoadingDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(AddLinkageActivityjz.this);
                builder.setTitle(hint);
                builder.setMessage(getLinkageDeviceFailed);
                builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    };

    private void getLinkageActionDevice(LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        // A non-empty cache skips the network. The success message is posted straight away, and
        // `handleMessage` later dismisses a loading dialog that was never shown;
        // `dismissLoadingDialog` only closes a dialog that is showing, so that call does nothing.
        if ((this.linkageActionDeviceList != null) && (this.linkageActionDeviceList.size() > 0)) {
            Message msg = handler.obtainMessage();
            msg.what = queryLinkageActionDeviceSuccessful;
            msg.obj = thenListBean;
            handler.sendMessage(msg);
        } else {
            // The dialog shown here is dismissed by `handleMessage` on both the success path and
            // the failure path.
            showLoadingDialog();
            String token = SPUtils.getProjectId(MyApplication.context);
            ActionDeviceRequestjz linkageActionDeviceRequest = new ActionDeviceRequestjz(token);
            MyApplication.mibeeAPI.ActionDevice(linkageActionDeviceRequest,
                    SPUtils.getToken(MyApplication.context)).enqueue(new Callback<LinkageActionDeviceResponsejz>() {
                @Override
                public void onResponse(Call<LinkageActionDeviceResponsejz> call, Response<LinkageActionDeviceResponsejz> response) {
                    // Only a body with errcode 0 fills the cache and sends the success code. A
                    // missing body, another errcode or a network failure all send the fail code.
                    if (response.body() != null) {
                        if (response.body().getErrcode() == 0) {
                            linkageActionDeviceList = response.body().getMsgbody();
                            Message msg = handler.obtainMessage();
                            msg.what = queryLinkageActionDeviceSuccessful;
                            msg.obj = thenListBean;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = queryLinkageActionDeviceFail;
                            msg.obj = thenListBean;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = queryLinkageActionDeviceFail;
                        msg.obj = thenListBean;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(Call<LinkageActionDeviceResponsejz> call, Throwable t) {
                    Message msg = handler.obtainMessage();
                    msg.what = queryLinkageActionDeviceFail;
                    msg.obj = thenListBean;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Copies a condition row into the request shape, using fixed values for the fields its typeid
     * does not use. A null row, or a typeid other than 1 or 2, returns the bean as its constructor
     * left it.
     */
    public CreateLinkageRequestjz.LinkageBean.IfListBean zuZhuangUpdateLinkageBodyLinkageBeanIfListBean(LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean) {
        CreateLinkageRequestjz.LinkageBean.IfListBean Bean = new CreateLinkageRequestjz.LinkageBean.IfListBean();
        if (ifListBean != null) {
            // Typeid 2 sends device, data point and value with an empty time. Typeid 1 sends the
            // time and value with device and data point set to 0.
            switch (ifListBean.getTypeid()) {
                case 2:
                    Bean.setTypeid(2);
                    Bean.setOperator(ifListBean.getOperator());
                    Bean.setDeviceid(ifListBean.getDeviceid());
                    Bean.setDpid(ifListBean.getDpid());
                    Bean.setData(ifListBean.getData().doubleValue());
                    Bean.setTime("");
                    break;
                case 1:
                    Bean.setTypeid(1);
                    Bean.setOperator(ifListBean.getOperator());
                    Bean.setTime(ifListBean.getTime());
                    Bean.setDeviceid(0);
                    Bean.setData(ifListBean.getData().doubleValue());
                    Bean.setDpid(0);
                    break;
            }
        }
        Bean.toString();
        return Bean;
    }

    /**
     * Copies an action row into the request shape according to its typeid. The fields of other
     * kinds are zeroed or set to empty strings, and unmatched typeids return the bean as
     * constructed.
     */
    public CreateLinkageRequestjz.LinkageBean.ThenListBean zuZhuangUpdateLinkageBodyLinkageBeanThenListBean(LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        CreateLinkageRequestjz.LinkageBean.ThenListBean Bean = new CreateLinkageRequestjz.LinkageBean.ThenListBean();
        if (thenListBean != null) {
            // Typeids 4 and 1 keep the appmessage. Typeids 3 and 2 send the data point and value
            // with an empty appmessage. Every matched typeid keeps the timeout and device id.
            switch (thenListBean.getTypeid()) {
                case 4:
                    Bean.setTypeid(4);
                    Bean.setAppmessage(thenListBean.getAppmessage());
                    Bean.setTimeout(thenListBean.getTimeout());
                    Bean.setData(0.0);
                    Bean.setDpid(0);
                    Bean.setDeviceid(thenListBean.getDeviceid());
                    break;
                case 3:
                    Bean.setTypeid(3);
                    Bean.setDpid(thenListBean.getDpid());
                    Bean.setData(thenListBean.getData());
                    Bean.setTimeout(thenListBean.getTimeout());
                    Bean.setAppmessage("");
                    Bean.setDeviceid(thenListBean.getDeviceid());
                    break;
                case 2:
                    Bean.setTypeid(2);
                    Bean.setDeviceid(thenListBean.getDeviceid());
                    Bean.setDpid(thenListBean.getDpid());
                    Bean.setData(thenListBean.getData());
                    Bean.setTimeout(thenListBean.getTimeout());
                    Bean.setAppmessage("");
                    break;
                case 1:
                    Bean.setTypeid(1);
                    Bean.setAppmessage(thenListBean.getAppmessage());
                    Bean.setTimeout(thenListBean.getTimeout());
                    Bean.setDeviceid(thenListBean.getDeviceid());
                    Bean.setDpid(0);
                    Bean.setDpid(0);
                    break;
            }
        }
        return Bean;
    }

    /**
     * Typeid 1 sends only the begin and end times. Typeid 2 sends device, data point and value
     * with empty times. The entry seeded in `setWhereDataList` is typeid 1.
     */
    public CreateLinkageRequestjz.LinkageBean.WhereListBean zuZhuangUpdateLinkageBodyLinkageBeanWhereListBean(LinkageDetailsResponsejz.MsgbodyBean.WhereListBean whereListBean) {
        CreateLinkageRequestjz.LinkageBean.WhereListBean Bean = new CreateLinkageRequestjz.LinkageBean.WhereListBean();
        if (whereListBean != null) {
            switch (whereListBean.getTypeid()) {
                case 2:
                    Bean.setTypeid(2);
                    Bean.setDeviceid(whereListBean.getDeviceid());
                    Bean.setDpid(whereListBean.getDpid());
                    Bean.setData(whereListBean.getData());
                    Bean.setEndtime("");
                    Bean.setBegintime("");
                    break;
                case 1:
                    Bean.setTypeid(1);
                    Bean.setBegintime(whereListBean.getBegintime());
                    Bean.setEndtime(whereListBean.getEndtime());
                    Bean.setData(0.0);
                    Bean.setDpid(0);
                    Bean.setDeviceid(0);
                    break;
            }
        }
        return Bean;
    }

    /**
     * For each incoming bean, scans every stored condition and adds the bean once for each stored
     * entry whose device or data point differs. With three stored entries where one matches, the
     * bean is added twice.
     */
    private List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean>
    getIfBeanList(List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> ifBeans) {
        List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> ifBeanList = new ArrayList<>();
        if (ifList != null) {
            for (int i = 0; i < ifBeans.size(); i++) {
                LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean = ifBeans.get(i);
                for (int j = 0; j < ifList.size(); j++) {
                    if ((ifList.get(j).getDeviceid() != ifListBean.getDeviceid()) ||
                            (ifListBean.getDpid() != ifList.get(j).getDpid())) {
                        ifBeanList.add(ifListBean);
                    }
                }
            }
        }
        return ifBeanList;
    }

    /**
     * Every context this activity uses is first passed through `MyContextWrapper.wrap`.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Shows the dialog only when it exists and is hidden, so calling this again while it is
     * showing does nothing.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Dismisses only a showing dialog, which lets every callback path call this without checking
     * first.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Linear search of the cached device list. It returns the first device with a matching id and
     * skips null entries. It returns null when the cache is null or empty, or when no id matches.
     */
    private LinkageActionDeviceResponsejz.MsgbodyBean getDpLisBeanByList(int deviceId) {
        LinkageActionDeviceResponsejz.MsgbodyBean msgbodyBean = null;
        if (linkageActionDeviceList != null) {
            int size = linkageActionDeviceList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    LinkageActionDeviceResponsejz.MsgbodyBean msgbodyBean1
                            = linkageActionDeviceList.get(i);
                    if (msgbodyBean1 != null) {
                        if (msgbodyBean1.getDeviceid() == deviceId) {
                            msgbodyBean = msgbodyBean1;
                            break;
                        }
                    }
                }
            }
        }
        return msgbodyBean;
    }

    /**
     * A reply without data is ignored. Otherwise, the returned action bean is read as a
     * serializable extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean =
                    (LinkageDetailsResponsejz.MsgbodyBean.ThenListBean)
                            data.getSerializableExtra("ThenListBean");
            // The row is replaced only when the request code matches the selector's and the user
            // confirmed with RESULT_OK. Cancelling leaves the row unchanged.
            if (requestCode == selectDeviceResultCode && resultCode == RESULT_OK) {
                if (linkageActionsAdapter != null) {
                    // The returned bean takes the place of the row saved when the selector was
                    // opened, so that saved position must still exist in the list.
                    linkageActionsAdapter.getData().set(gotoSelectDevicePosition, thenListBean);
                    linkageActionsAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
