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
import com.mitanex.wy.entityjz.request.LinkageDetailsRequestjz;
import com.mitanex.wy.entityjz.request.UpdateLinageRequestjz;
import com.mitanex.wy.entityjz.response.AllLinkageResponsejz;
import com.mitanex.wy.entityjz.response.LinkageActionDeviceResponsejz;
import com.mitanex.wy.entityjz.response.LinkageActionScenarioResponsejz;
import com.mitanex.wy.entityjz.response.LinkageDetailsResponsejz;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 当前已有联动设置页面
 */
public class ActivityLinkageDetailsjz extends BaseActiivtyjz implements View.OnClickListener {

    View goback;

    /**
     * 联动名称
     */
    TextView textLinkageName;

    /**
     * 添加-一级条件
     */
    View linearLayout_add_condition;

    /**
     * 添加-执行动作
     */
    View linearLayout_add_action;

    View relative_layout_add_condition;
    View relative_layout_add_action;

    /**
     * 完成
     */
    View text_add;

    RecyclerView recyclerView_conditions;
    RecyclerView recyclerView_actions;
    LinkageConditionsAdapterjz linkageConditionsAdapter;
    LinkageActionsAdapterjz linkageActionsAdapter;
    List<LinkageDetailsResponsejz.MsgbodyBean.IfListBean> ifList = new ArrayList<>();
    List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> thenList = new ArrayList<>();

    List<LinkageDetailsResponsejz.MsgbodyBean.WhereListBean> whereListBeans = new ArrayList<>();
    /**
     * 开始时间
     */
    TextView text_start_time;
    /**
     * 结束时间
     */
    TextView text_end_time;
    String innerid;
    private String hint;
    private String certain;
    private String getLinkageDeviceFailed;
    private String updateLinkageSuccessful;
    private String updateLinkageFailed;
    private String pleaseCheckLinkageNameParameterAction;
    private String becomes;
    private String moreThan;
    private String lessThan;
    private String equal;
    private String notEqualTo;
    private String immediatelyCarriedOut;
    private String second;
    private String minute;
    private String keepLeastOneLinkageAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_details);
        // Registered before the views are set up, and unregistered in onDestroy, so results from
        // the dialogs opened here reach this screen.
        EventBus.getDefault().register(this); // 注册事件总线
        initView();
        initListener();
        initData();

        AllLinkageResponsejz.MsgbodyBean linkage = (AllLinkageResponsejz.MsgbodyBean) getIntent().getSerializableExtra("linkage");

        if (linkage != null) {
            innerid = linkage.getInnerid();
            if (innerid != null) {
                /**
                 * 查询联动详情
                 */
                LinkageDetailsRequestjz linkageDetailsRequestjz = new LinkageDetailsRequestjz(innerid);
                Call<LinkageDetailsResponsejz> linkageDetails = MyApplication.mibeeAPI.LinkageDetails(linkageDetailsRequestjz, SPUtils.getToken(MyApplication.context));

                linkageDetails.enqueue(new Callback<LinkageDetailsResponsejz>() {
                    @Override
                    public void onResponse(Call<LinkageDetailsResponsejz> call, Response<LinkageDetailsResponsejz> response) {
                        // Lists are filled only on errcode 0. On any other reply the screen stays
                        // empty and shows no message.
                        if (response.body() != null && response.body().getErrcode() == 0) {

                            Log.e(TAG, gson.toJson(response.body().getMsgbody()));
                            ifList.addAll(response.body().getMsgbody().getIf_list());
                            thenList.addAll(response.body().getMsgbody().getThen_list());
                            whereListBeans.addAll(response.body().getMsgbody().getWhere_list());
                            // The name shown comes from the intent's linkage, not from the details
                            // reply.
                            textLinkageName.setText(linkage.getName());

                            // The adapters are created here, wrapping ifList and thenList, only
                            // after the lists are filled.
                            setConditionRecyclerViewData();
                            setActionRecyclerViewData();
                            setWhereDataList();
                            // Runs again here because onResume may fire before the reply arrives,
                            // while the lists are still empty.
                            selectedVisibility();
                        }
                    }

                    @Override
                    public void onFailure(Call<LinkageDetailsResponsejz> call, Throwable t) {
                        Toast.makeText(ActivityLinkageDetailsjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

        }

        initLoadingDialog();
    }

    private void initData() {
        // Texts are read from the application context, not from this activity's wrapped context.
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        getLinkageDeviceFailed = MyApplication.context.getString(R.string.getLinkageDeviceFailed);
        updateLinkageSuccessful = MyApplication.context.getString(R.string.updateLinkageSuccessful);
        updateLinkageFailed = MyApplication.context.getString(R.string.updateLinkageFailed);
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

    /**
     * Row of the type 4 action being edited, used when its message comes back.
     */
    int actionItemIndex;
    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    Dialog loadingDialog = null;

    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Only the first where entry supplies the shown start and end times. A null time leaves the
     * default text.
     */
    private void setWhereDataList() {
        if (whereListBeans != null) {
            if (whereListBeans.size() > 0) {
                if (whereListBeans.get(0) != null) {
                    if (whereListBeans.get(0).getBegintime() != null) {
                        text_start_time.setText(whereListBeans.get(0).getBegintime());
                    }
                    if (whereListBeans.get(0).getEndtime() != null) {
                        text_end_time.setText(whereListBeans.get(0).getEndtime());
                    }
                }
            }
        }
    }

    private void setActionRecyclerViewData() {
        recyclerView_actions.setLayoutManager(new LinearLayoutManager(ActivityLinkageDetailsjz.this));

        linkageActionsAdapter = new LinkageActionsAdapterjz(thenList);
        linkageActionsAdapter.setItemclick(actionitemClickListener);
        recyclerView_actions.setAdapter(linkageActionsAdapter);
    }

    private void setConditionRecyclerViewData() {
        recyclerView_conditions.setLayoutManager(new LinearLayoutManager(ActivityLinkageDetailsjz.this));

        linkageConditionsAdapter = new LinkageConditionsAdapterjz(ifList);
        linkageConditionsAdapter.setItemclick(itemClickListener);
        recyclerView_conditions.setAdapter(linkageConditionsAdapter);
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLinkageNameEvent(LinkageNameEventjz linkageNameEventjz) {
        if (linkageNameEventjz != null) {
            if (linkageNameEventjz.getLinkage_name() != null) {
                textLinkageName.setText(linkageNameEventjz.getLinkage_name());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the add buttons each time the screen returns from an editor.
        selectedVisibility();
    }

    /**
     * Switches to the list view once conditions or actions exist. The check runs only when a list
     * is non-empty, so it never switches back after the lists empty.
     */
    private void selectedVisibility() {
        if (ifList != null) {
            if (ifList.size() > 0) {
                if (linearLayout_add_condition != null && relative_layout_add_condition != null) {
                    linearLayout_add_condition.setVisibility(View.GONE);
                    relative_layout_add_condition.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_add_condition.setVisibility(View.VISIBLE);
                    relative_layout_add_condition.setVisibility(View.GONE);
                }
            }
        }

        if (thenList != null) {
            if (thenList.size() > 0) {
                if (linearLayout_add_action != null && relative_layout_add_action != null) {
                    linearLayout_add_action.setVisibility(View.GONE);
                    relative_layout_add_action.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_add_action.setVisibility(View.VISIBLE);
                    relative_layout_add_action.setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddLinkageConditionEvent(AddLinkageConditionEventjz addLinkageConditionEventjz) {
        if (addLinkageConditionEventjz != null) {
            if (addLinkageConditionEventjz.getMsgbodyBeanList() != null) {
                linkageConditionsAdapter.getData().clear();
                // The condition editor sends back the full list, so the current conditions are
                // cleared and replaced, not merged.
                linkageConditionsAdapter.getData().addAll(addLinkageConditionEventjz.getMsgbodyBeanList());
                linkageConditionsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddLinkageActionEvent(AddLinkageActionEventjz addLinkageActionEventjz) {
        if (addLinkageActionEventjz != null) {
            if (addLinkageActionEventjz.getThenList() != null) {
                // Unlike conditions, returned actions are appended to the current ones, so the
                // action editor must send only new entries.
                linkageActionsAdapter.getData().addAll(addLinkageActionEventjz.getThenList());
                linkageActionsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRuoQiMessageEvent(RuoQiMessagejz ruoQiMessagejz) {
        String appMessage = ruoQiMessagejz.toString();
        // Writes to the row saved in actionItemIndex when the type 4 action was clicked. The
        // message comes back with no index of its own.
        linkageActionsAdapter.getData(actionItemIndex).setAppmessage(appMessage);
        linkageActionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.linearLayout_add_condition:
            case R.id.relative_layout_add_condition:

                Intent addLinkageConditionIntent = new Intent(ActivityLinkageDetailsjz.this, LinkageConditionActivityjz.class);
                AddLinkageConditionEventjz addLinkageConditionEventjz = new AddLinkageConditionEventjz(ifList);
                addLinkageConditionIntent.putExtra("AddLinkageConditionEvent", addLinkageConditionEventjz);
                startActivity(addLinkageConditionIntent);
                break;
            case R.id.linearLayout_add_action:
            case R.id.relative_layout_add_action:

                Intent addLinkageActionIntent = new Intent(ActivityLinkageDetailsjz.this, LinkageActionActivityjz.class);
                AddLinkageActionEventjz addLinkageActionEventjz = new AddLinkageActionEventjz(thenList);
                addLinkageActionIntent.putExtra("AddLinkageActionEvent", addLinkageActionEventjz);
                startActivity(addLinkageActionIntent);
                break;
            case R.id.text_add:
                UpdateLinkaage();
                break;
            case R.id.textLinkageName:
                startActivity(new Intent(ActivityLinkageDetailsjz.this, LinkageDialog5jz.class));
                break;
            case R.id.text_start_time:

                TimePickerDialog timePickerDialog2 = new TimePickerDialog(ActivityLinkageDetailsjz.this, android.R.style.Theme_DeviceDefault_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        // Time is written as hour:minute with no zero padding, so 7:05 becomes
                        // "7:5". The same text goes to the screen and to the first where entry.
                        text_start_time.setText(i + ":" + i1);

                        // Only the first where entry is edited. With no where entries, the picked
                        // time appears on screen but is not sent.
                        if (whereListBeans != null) {
                            if (whereListBeans.size() > 0) {
                                whereListBeans.get(0).setBegintime(i + ":" + i1);
                            }
                        }
                    }
                }, 7, 30, true);
                timePickerDialog2.show();
                break;
            case R.id.text_end_time:
                TimePickerDialog timePickerDialog = new TimePickerDialog(ActivityLinkageDetailsjz.this, android.R.style.Theme_DeviceDefault_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        text_end_time.setText(i + ":" + i1);

                        if (whereListBeans != null) {
                            if (whereListBeans.size() > 0) {
                                whereListBeans.get(0).setEndtime(i + ":" + i1);
                            }
                        }
                    }
                }, 7, 30, true);
                timePickerDialog.show();
                break;
            default:
                break;
        }
    }

    public void UpdateLinkaage() {

        // Shown before the inputs are checked, and dismissed in the request callbacks.
        showLoadingDialog();

        String linkage_name = textLinkageName.getText().toString();
        String ProjectId = SPUtils.getProjectId(MyApplication.context);
        String MyGuid = SPUtils.getMyGuid(MyApplication.context);

        // Nothing is sent while either adapter is still null. Both are created only after the
        // details reply succeeds.
        if (linkageConditionsAdapter != null && linkageActionsAdapter != null) {
            List<UpdateLinageRequestjz.LinkageBean.IfListBean> updateIfList = new ArrayList<>();
            // Rows are read from the adapters, not from ifList or thenList, because the list
            // events and deletes change adapter data.
            for (int i = 0; i < linkageConditionsAdapter.getData().size(); i++) {
                LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean = linkageConditionsAdapter.getData(i);

                UpdateLinageRequestjz.LinkageBean.IfListBean conditionsBean = zuZhuangUpdateLinkageBodyLinkageBeanIfListBean(ifListBean);

                updateIfList.add(conditionsBean);
            }

            List<UpdateLinageRequestjz.LinkageBean.ThenListBean> updateThenList = new ArrayList<>();
            for (int i = 0; i < linkageActionsAdapter.getData().size(); i++) {
                LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean = linkageActionsAdapter.getData(i);

                UpdateLinageRequestjz.LinkageBean.ThenListBean actinsBean = zuZhuangUpdateLinkageBodyLinkageBeanThenListBean(thenListBean);

                updateThenList.add(actinsBean);
            }

            List<UpdateLinageRequestjz.LinkageBean.WhereListBean> updateWhereList = new ArrayList<>();

            for (int i = 0; i < whereListBeans.size(); i++) {
                LinkageDetailsResponsejz.MsgbodyBean.WhereListBean whereListBean = whereListBeans.get(i);

                UpdateLinageRequestjz.LinkageBean.WhereListBean actinsBean = zuZhuangUpdateLinkageBodyLinkageBeanWhereListBean(whereListBean);

                updateWhereList.add(actinsBean);
            }

            if (ProjectId != null && MyGuid != null && linkage_name != null) {
                UpdateLinageRequestjz.LinkageBean linkage = new UpdateLinageRequestjz.LinkageBean();
                linkage.setName(linkage_name);
                linkage.setProjectid(ProjectId);
                // mOff is never changed on this screen, so every update sends off as 0.
                linkage.setOff(mOff);
                // innerid comes from the intent's linkage, so the update targets the linkage
                // opened here.
                linkage.setInnerid(innerid);
                linkage.setOwner(MyGuid);
                linkage.setIf_list(updateIfList);
                linkage.setThen_list(updateThenList);

                linkage.setWhere_list(updateWhereList);

                UpdateLinageRequestjz addLinkageBody = new UpdateLinageRequestjz(linkage);
                Log.e("ActivityLinkageDetails", "--addLinkageBody--" + addLinkageBody.toString());
                Call<LinkageActionScenarioResponsejz> addReturnSettingJZCall = MyApplication.mibeeAPI.UpdateLinkage(addLinkageBody, SPUtils.getToken(MyApplication.context));
                addReturnSettingJZCall.enqueue(new Callback<LinkageActionScenarioResponsejz>() {
                    @Override
                    public void onResponse(Call<LinkageActionScenarioResponsejz> call, Response<LinkageActionScenarioResponsejz> response) {

                        dismissLoadingDialog();

                        if (response.body() != null && response.body().getErrcode() == 0) {
                            Toast.makeText(MyApplication.context, updateLinkageSuccessful, Toast.LENGTH_LONG).show();
                            // The screen closes only after the server accepts the update. On
                            // failure it stays open with the edits kept.
                            finish();
                        } else {
                            Toast.makeText(MyApplication.context, updateLinkageFailed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LinkageActionScenarioResponsejz> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context, updateLinkageFailed, Toast.LENGTH_LONG).show();
                    }
                });

            } else {
                Toast.makeText(MyApplication.context, pleaseCheckLinkageNameParameterAction, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);//解除注册事件总线

        // Closes the loading dialog if it is still showing when the screen is destroyed.
        dismissLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getIFBean(IFBeanEventjz event) {
        if (event != null) {
            // The index is the "index" extra passed to the dialog that raised this event, so it
            // must still point at the same row. A delete in between would shift it.
            linkageConditionsAdapter.getData(event.getIndex()).setOperator(event.getOperator());
            linkageConditionsAdapter.getData(event.getIndex()).setData(event.getData());
            linkageConditionsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getIFBean2(IFBean2Eventjz event) {
        if (event != null) {
            linkageConditionsAdapter.getData(event.getIndex()).setOperator(event.getOperator());
            linkageConditionsAdapter.getData(event.getIndex()).setData(event.getData());
            linkageConditionsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getThenBeanEvent(ThenBeanEventjz event) {
        if (event != null) {
            linkageActionsAdapter.getData(event.getIndex()).setAppmessage(event.getMessage());
            linkageActionsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getThenBeanEvent2(ThenBeanEvent2jz event2) {
        if (event2 != null) {
            Log.e(TAG, "场景延迟执行时间" + event2.getData());
            // The delay arrives as a number and is cast to int, so any fraction is dropped.
            linkageActionsAdapter.getData(event2.getIndex()).setTimeout((int) event2.getData());
            linkageActionsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getThenBeanEvent3(ThenBeanEvent3jz event3) {
        if (event3 != null) {
            Log.e(TAG, "设备延迟执行时间" + event3.getTime_out());
            linkageActionsAdapter.getData(event3.getIndex()).setTimeout(event3.getTime_out());
            linkageActionsAdapter.getData(event3.getIndex()).setData(event3.getData());
            linkageActionsAdapter.notifyDataSetChanged();
        }
    }

    private String TAG = "ActivityLinkageDetails";
    private void showDialog2(LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean, int index) {
        List<String> operationList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();
        operationList.add(moreThan);
        operationList.add(lessThan);
        operationList.add(equal);
        operationList.add(notEqualTo);

        double dpMax = ifListBean.getDp_max();//最大值
        double dpMin = ifListBean.getDp_min();//最小值
        double dpStep = ifListBean.getDp_step();//每一步之间的差值

        valueList.add(String.valueOf(dpMin));

        double value = dpMin;
        // Builds the numeric choices from dp_min up in dp_step steps. The loop stops only once the
        // value reaches dp_max, so dp_step must be above zero whenever dp_min is below dp_max, or
        // it never ends. The last choice can pass dp_max: min 0, max 1, step 0.3 gives 0.0, 0.3,
        // 0.6, 0.9, 1.2.
        while (value < dpMax) {
            value = value + dpStep;
            // Rounding to four places HALF_UP hides binary drift from the repeated sums, so 0.1 +
            // 0.2 shows as "0.3" and not "0.30000000000000004". The unrounded value still drives
            // the loop, so the drift can add up across steps.
            BigDecimal b = new BigDecimal(value);//设置小数点位数四舍五入
            Double f = b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

            valueList.add(String.valueOf(f));
        }

        LinkageDialogDataEventjz linkageDialogDataEvent = new LinkageDialogDataEventjz(operationList, valueList);
        Intent intent = new Intent(ActivityLinkageDetailsjz.this, LinkageDialogjz.class);
        intent.putExtra("index", index);
        intent.putExtra("LinkageDialogData", linkageDialogDataEvent);
        startActivity(intent);
    }

    private void showDialog(LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean, int index) {
        List<String> operationList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();
        operationList.add(becomes);

        // dp_text is read as a JSON array of strings. If it fails to parse, the value list stays
        // empty and the dialog still opens.
        String dpText = ifListBean.getDp_text();

        if (dpText != null) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(dpText);

                for (int i = 0; i < jsonArray.length(); i++) {
                    String jsonObject2 = (String) jsonArray.get(i);

                    valueList.add(jsonObject2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LinkageDialogDataEventjz linkageDialogDataEvent = new LinkageDialogDataEventjz(operationList, valueList);
        Intent intent = new Intent(ActivityLinkageDetailsjz.this, LinkageDialog6jz.class);
        intent.putExtra("index", index);
        intent.putExtra("IfListBean", ifListBean);
        intent.putExtra("LinkageDialogData", linkageDialogDataEvent);
        startActivity(intent);
    }

    private void showDialog3(int index) {
        List<String> scenarioList = new ArrayList<>();

        // Builds 65 delay choices: position 0 runs at once, positions 1 to 59 are that many
        // seconds, and positions 60 to 64 are 1 to 5 minutes. The picker position is the only link
        // back to a delay, so this order and count must match whatever reads the picked index.
        for (int i = 0; i < 65; i++) {
            if (i == 0) {
                scenarioList.add(immediatelyCarriedOut);
            } else if (i == 60) {
                scenarioList.add("1" + minute);
            } else if (i == 61) {
                scenarioList.add("2" + minute);
            } else if (i == 62) {
                scenarioList.add("3" + minute);
            } else if (i == 63) {
                scenarioList.add("4" + minute);
            } else if (i == 64) {
                scenarioList.add("5" + minute);
            } else {
                scenarioList.add(i + second);
            }
        }

        ScenarioDialogDataEventjz scenarioDialogDataEvent = new ScenarioDialogDataEventjz(scenarioList);

        Intent intent = new Intent(ActivityLinkageDetailsjz.this, LinkageDialog2jz.class);
        intent.putExtra("ScenarioDialogDataEvent", scenarioDialogDataEvent);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    ItemClickListenerjz itemClickListener = new ItemClickListenerjz() {

        @Override
        public void onItemClick(View view, int position) {
            /**
             * dp_type: 1 枚举 2 数值
             */

            LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean = linkageConditionsAdapter.getData(position);

            if (ifListBean != null) {
                // dp_type 1 is an enum choice and 2 is a numeric one. Any other type opens
                // nothing.
                switch (ifListBean.getDp_type()) {
                    case 1:
                        showDialog(ifListBean, position);
                        break;
                    case 2:
                        showDialog2(ifListBean, position);
                        break;
                }
            }
        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {
        }

        @Override
        public void onRightSetRemarkClick(int position) {
        }

        @Override
        public void onRightDeleteClick(int position) {
            if (linkageConditionsAdapter != null) {
                // Each list keeps at least one row. The same message is reused for conditions and
                // actions.
                if (linkageConditionsAdapter.getData().size() > 1) {
                    linkageConditionsAdapter.getData().remove(position);
                    linkageConditionsAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showLong(keepLeastOneLinkageAction);
                }
            }
        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {
        }

        @Override
        public void openAndColseLinkage(int position) {
        }

        @Override
        public void openAndColseChildPermissions(int position) {
        }
    };
    int mOff = 0;

    ItemClickListenerjz actionitemClickListener = new ItemClickListenerjz() {

        @Override
        public void onItemClick(View view, int position) {
            /**
             * 1、智能包下发 LinkageDialog4jz
             * 2、设备下发 选择设备
             * 3、场景下发 LinkageDialog2jz
             * 4、若琪消息设置 RuoQiSettingActivityjz
             */

            LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean = linkageActionsAdapter.getData(position);

            if (thenListBean != null) {

                // The action type picks the editor: 1 smart package dialog, 2 device dp picker, 3
                // scene delay list, 4 message settings.
                switch (thenListBean.getTypeid()) {
                    case 1:
                        startActivity(new Intent(ActivityLinkageDetailsjz.this, LinkageDialog4jz.class).putExtra("index", position));
                        break;
                    case 2:
                        // Saved for onActivityResult, since the picker result carries no row
                        // index.
                        gotoSelectDevicePosition = position;
                        gotoSelectLinkageDevice(thenListBean);
                        break;
                    case 3:
                        showDialog3(position);
                        break;
                    case 4:
                        // Remembered so the message returned by the settings screen lands on this
                        // row.
                        actionItemIndex = position;
                        String appmessage = linkageActionsAdapter.getData(position).getAppmessage();
                        // The stored appmessage is parsed as JSON into the message object the
                        // settings screen edits.
                        RuoQiMessagejz ruoQiMessage = gson.fromJson(appmessage, RuoQiMessagejz.class);

                        Intent intent = new Intent(ActivityLinkageDetailsjz.this, RuoQiSettingActivityjz.class);
                        intent.putExtra("ruo_qi_message", ruoQiMessage);
                        startActivity(intent);
                        break;
                }
            }
        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {
        }

        @Override
        public void onRightSetRemarkClick(int position) {
        }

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
        public void onPlayAndPauseclick(View view, int position) {
        }

        @Override
        public void openAndColseLinkage(int position) {
        }

        @Override
        public void openAndColseChildPermissions(int position) {
        }
    };
    /**
     * 选择设备界面的请求码
     */
    int selectDeviceResultCode = 0;
    int gotoSelectDevicePosition = 0;
    /**
     * 联动设备列表 在跳第一次跳转联动设备选择界面时查询 后面不需要在人为重复查询。
     */
    List<LinkageActionDeviceResponsejz.MsgbodyBean> linkageActionDeviceList = null;
    /**
     * Message what values for the device query outcome handled by handler.
     */
    int queryLinkageActionDeviceSuccessful = 0;
    int queryLinkageActionDeviceFail = 1;
    /**
     * 跳转到行动设备选择界面 如果之前查询过设备列表，直接采用 未查询过查询。
     */
    private void gotoSelectLinkageDevice(LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        if (thenListBean != null) {
            if (thenListBean.getDplistBeanList() != null) {
                Intent intent = new Intent(ActivityLinkageDetailsjz.this, LinkageSelectDeviceDPDialog2jz.class);
                intent.putExtra("ThenListBean", thenListBean);
                startActivityForResult(intent, selectDeviceResultCode);
            } else {
                getLinkageActionDevice(thenListBean);
            }
        }
    }

    /**
     * Returns the first device whose id matches, or null when the list is unset, empty or has no
     * match.
     */
    private LinkageActionDeviceResponsejz.MsgbodyBean getDpLisBeanByList(int deviceid) {
        LinkageActionDeviceResponsejz.MsgbodyBean dpLisBean = null;

        if (linkageActionDeviceList != null) {
            if (linkageActionDeviceList.size() > 0) {
                for (int i = 0; i < linkageActionDeviceList.size(); i++) {
                    LinkageActionDeviceResponsejz.MsgbodyBean bean = linkageActionDeviceList.get(i);

                    if (bean != null) {
                        if (bean.getDeviceid() == deviceid) {
                            dpLisBean = bean;
                            break;
                        }
                    }
                }
            }
        }

        return dpLisBean;
    }

    /**
     * 联动设备查询 使用handler
     */
    private void getLinkageActionDevice(LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        // A device list is already cached, so no request is made. The result is routed through the
        // handler so both paths end in the same place.
        if (linkageActionDeviceList != null && linkageActionDeviceList.size() > 0) {

            Message message = handler.obtainMessage();
            message.what = queryLinkageActionDeviceSuccessful;
            message.obj = thenListBean;
            handler.sendMessage(message);
        } else {
            showLoadingDialog();

            ActionDeviceRequestjz actionDeviceRequestjz = new ActionDeviceRequestjz(SPUtils.getProjectId(MyApplication.context));

            Call<LinkageActionDeviceResponsejz> actionDevice = MyApplication.mibeeAPI.ActionDevice(actionDeviceRequestjz, SPUtils.getToken(MyApplication.context));
            actionDevice.enqueue(new Callback<LinkageActionDeviceResponsejz>() {
                @Override
                public void onResponse(Call<LinkageActionDeviceResponsejz> call, Response<LinkageActionDeviceResponsejz> response) {
                    if (response.body() != null) {
                        if (response.body().getErrcode() == 0) {

                            // The device list is cached only after a reply with errcode 0. Any
                            // other reply or failure leaves it unset, so the next click queries
                            // again.
                            linkageActionDeviceList = response.body().getMsgbody();

                            Message message = handler.obtainMessage();
                            message.what = queryLinkageActionDeviceSuccessful;
                            message.obj = thenListBean;

                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = queryLinkageActionDeviceFail;
                            message.obj = thenListBean;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = queryLinkageActionDeviceFail;
                        message.obj = thenListBean;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(Call<LinkageActionDeviceResponsejz> call, Throwable t) {
                    Message message = handler.obtainMessage();
                    message.what = queryLinkageActionDeviceFail;
                    message.obj = thenListBean;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Handles both outcomes of the device query. what 0 means a device list is ready and 1 means
     * the query failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == queryLinkageActionDeviceSuccessful) {

                dismissLoadingDialog();
                LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean = (LinkageDetailsResponsejz.MsgbodyBean.ThenListBean) msg.obj;
                // Looks up the action's device in the cached list. If no device matches, the
                // loading dialog closes and no picker opens.
                LinkageActionDeviceResponsejz.MsgbodyBean dpLisBean = getDpLisBeanByList(thenListBean.getDeviceid());
                if (dpLisBean != null) {
                    // Stores the dp list on the action bean, so later clicks on this row skip the
                    // query.
                    thenListBean.setDplistBeanList(dpLisBean.getDplist());

                    Intent intent = new Intent(ActivityLinkageDetailsjz.this, LinkageSelectDeviceDPDialog2jz.class);
                    intent.putExtra("ThenListBean", thenListBean);
                    startActivityForResult(intent, selectDeviceResultCode);
                }
            } else if (msg.what == queryLinkageActionDeviceFail) {

                dismissLoadingDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLinkageDetailsjz.this);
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

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this activity uses goes through MyContextWrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            LinkageDetailsResponsejz.MsgbodyBean.ThenListBean actInfoOutputBean = (LinkageDetailsResponsejz.MsgbodyBean.ThenListBean) data.getSerializableExtra("ThenListBean");

            // A result counts only for the device picker's request code and a resultCode of -1,
            // which is Activity.RESULT_OK. The returned bean replaces the row stored in
            // gotoSelectDevicePosition when the picker was opened.
            if (requestCode == selectDeviceResultCode && resultCode == -1) {
                if (linkageActionsAdapter != null) {
                    linkageActionsAdapter.getData().set(gotoSelectDevicePosition, actInfoOutputBean);
                    linkageActionsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Converts a condition into its request form. Type 1 is time based, so device and dp go out as
     * 0. Type 2 is device based, so time goes out empty. Any other type yields a bean with only
     * default values.
     */
    public UpdateLinageRequestjz.LinkageBean.IfListBean zuZhuangUpdateLinkageBodyLinkageBeanIfListBean
            (LinkageDetailsResponsejz.MsgbodyBean.IfListBean ifListBean) {
        UpdateLinageRequestjz.LinkageBean.IfListBean conditionsBean = new UpdateLinageRequestjz.LinkageBean.IfListBean();

        if (ifListBean != null) {
            switch (ifListBean.getTypeid()) {
                case 1:
                    conditionsBean.setTypeid(1L);
                    conditionsBean.setOperator(ifListBean.getOperator());
                    conditionsBean.setTime(ifListBean.getTime());
                    conditionsBean.setDeviceid(0L);
                    // getData() is unboxed with doubleValue(), so a condition must have data set
                    // before it is sent.
                    conditionsBean.setData(ifListBean.getData().doubleValue());
                    conditionsBean.setDpid(0L);
                    break;
                case 2:
                    conditionsBean.setTypeid(2L);
                    conditionsBean.setOperator(ifListBean.getOperator());
                    conditionsBean.setDeviceid((long) ifListBean.getDeviceid());
                    conditionsBean.setDpid((long) ifListBean.getDpid());
                    conditionsBean.setData(ifListBean.getData().doubleValue());
                    conditionsBean.setTime("");
                    break;
            }
        }

        conditionsBean.toString();

        return conditionsBean;
    }

    /**
     * Converts an action into its request form by type: 1 smart package, 2 device, 3 scene, 4
     * message. Fields a type does not use are sent as 0 or "". Any other type yields a bean with
     * only default values.
     */
    public UpdateLinageRequestjz.LinkageBean.ThenListBean zuZhuangUpdateLinkageBodyLinkageBeanThenListBean(LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean) {
        UpdateLinageRequestjz.LinkageBean.ThenListBean actinsBean = new UpdateLinageRequestjz.LinkageBean.ThenListBean();

        if (thenListBean != null) {
            switch (thenListBean.getTypeid()) {
                case 1:
                    /**
                     * thenTypeidType:联动下发类型: 1智能包下发 2设备下发 3场景下发
                     */
                    actinsBean.setTypeid(1L);
                    actinsBean.setAppmessage(thenListBean.getAppmessage());
                    actinsBean.setTimeout((long) thenListBean.getTimeout());
                    actinsBean.setDeviceid((long) thenListBean.getDeviceid());
                    actinsBean.setDpid(0L);
                    actinsBean.setDpid(0L);
                    break;
                case 2:
                    actinsBean.setTypeid(2L);
                    actinsBean.setDeviceid((long) thenListBean.getDeviceid());
                    actinsBean.setDpid((long) thenListBean.getDpid());
                    actinsBean.setData(thenListBean.getData());
                    actinsBean.setTimeout((long) thenListBean.getTimeout());
                    actinsBean.setAppmessage("");
                    break;
                case 3:
                    actinsBean.setTypeid(3L);
                    actinsBean.setDpid((long) thenListBean.getDpid());
                    actinsBean.setData(thenListBean.getData());
                    actinsBean.setTimeout((long) thenListBean.getTimeout());
                    actinsBean.setAppmessage("");
                    actinsBean.setDeviceid((long) thenListBean.getDeviceid());
                    break;
                case 4:
                    actinsBean.setTypeid(4L);
                    actinsBean.setAppmessage(thenListBean.getAppmessage());
                    actinsBean.setTimeout((long) thenListBean.getTimeout());
                    actinsBean.setData(0d);
                    actinsBean.setDpid(0L);
                    actinsBean.setDeviceid((long) thenListBean.getDeviceid());
                    break;
            }
        }

        return actinsBean;
    }

    /**
     * Converts a where entry. Type 1 is a time window with device, dp and data set to 0. Type 2 is
     * a device state with both times sent empty.
     */
    public UpdateLinageRequestjz.LinkageBean.WhereListBean zuZhuangUpdateLinkageBodyLinkageBeanWhereListBean
            (LinkageDetailsResponsejz.MsgbodyBean.WhereListBean whereListBean) {
        UpdateLinageRequestjz.LinkageBean.WhereListBean whereBean = new UpdateLinageRequestjz.LinkageBean.WhereListBean();

        if (whereListBean != null) {
            switch (whereListBean.getTypeid()) {
                case 1:
                    whereBean.setTypeid(1L);
                    whereBean.setBegintime(whereListBean.getBegintime());
                    whereBean.setEndtime(whereListBean.getEndtime());
                    whereBean.setData(0d);
                    whereBean.setDpid(0L);
                    whereBean.setDeviceid(0L);
                    break;
                case 2:
                    whereBean.setTypeid(2L);
                    whereBean.setDeviceid((long) whereListBean.getDeviceid());
                    whereBean.setDpid((long) whereListBean.getDpid());
                    whereBean.setData(whereListBean.getData());
                    whereBean.setEndtime("");
                    whereBean.setBegintime("");
                    break;
            }
        }

        return whereBean;
    }
}
