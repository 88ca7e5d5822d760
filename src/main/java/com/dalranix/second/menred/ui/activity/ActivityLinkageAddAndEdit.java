/*
 * The activity owns three lists (triggers, conditions, actions) and hands the same list objects to
 * its three adapters. Every change is therefore made in place and followed by a notify call. Child
 * screens send their answers back in two ways. EventBus events carry the name, added rows,
 * data-point choices and action messages, and most of them carry the row index. Activity results
 * carry the device picker and time pickers, whose row is remembered in actionItemIndex or
 * timeItemIndex. In edit mode the lists are first filled from LinkageDetails. saveLinkage packs
 * the lists as they stand, with innerid and off, and picks create or update by whether innerid is
 * null.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.LinkageActionsAdapter;
import com.dalranix.second.menred.adapter.LinkageConditionsAdapter;
import com.dalranix.second.menred.adapter.LinkageWheresAdapter;
import com.dalranix.second.menred.dialog.LinkageDialog2;
import com.dalranix.second.menred.dialog.LinkageDialog4;
import com.dalranix.second.menred.dialog.LinkageDialog5;
import com.dalranix.second.menred.dialog.LinkageSelectDeviceDPDialog;
import com.dalranix.second.menred.dialog.LinkageThreeDpDialogForIf;
import com.dalranix.second.menred.dialog.LinkageThreeDpDialogForWhere;
import com.dalranix.second.menred.dialog.SelectTimingStartTimeDialog;
import com.dalranix.second.menred.entity.RuoQiMessage;
import com.dalranix.second.menred.entity.request.CreateLinkageRequest;
import com.dalranix.second.menred.entity.request.LinkageDetailsRequest;
import com.dalranix.second.menred.entity.request.UpdateLinkageRequest;
import com.dalranix.second.menred.entity.response.AllLinkageResponse;
import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.AddLinkageActionEvent;
import com.dalranix.second.menred.event.AddLinkageIfEvent;
import com.dalranix.second.menred.event.AddLinkageWhereEvent;
import com.dalranix.second.menred.event.LinkageNameEvent;
import com.dalranix.second.menred.event.LinkageThreeDpDialogEventForIf;
import com.dalranix.second.menred.event.LinkageThreeDpDialogEventForWhere;
import com.dalranix.second.menred.event.ScenarioDialogDataEvent;
import com.dalranix.second.menred.event.ThenBeanEvent;
import com.dalranix.second.menred.event.ThenBeanEvent2;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.LinkageWhereItemClickListener;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 联动编辑页面: makes a new cloud linkage, or edits the one passed under "linkage" (fetched with
 * LinkageDetails). Its triggers (if), conditions (where) and actions (then) are picked on
 * LinkageIfActivity, LinkageWhereActivity and LinkageActionActivity, and each row is set on its
 * dialog; the name on LinkageDialog5. Saving sends CreateLinkage or UpdateLinkage.
 */
public class ActivityLinkageAddAndEdit extends BaseActiivty implements View.OnClickListener {

    View goback;
    View text_add;
    TextView textLinkageName;
    View linearLayout_add_condition;
    View linearLayout_add_where;
    View linearLayout_add_action;
    RecyclerView recyclerView_conditions;
    RecyclerView recyclerView_wheres;
    RecyclerView recyclerView_actions;

    /**
     * These lists are shared with the adapters built in initView. They must be changed in place
     * (addAll, remove, set), because assigning a new list would leave the adapters showing the old
     * one.
     */
    List<LinkageDetailsResponse.MsgbodyBean.IfListBean> ifList = new ArrayList<>();
    List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> whereListBeans = new ArrayList<>();
    List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> thenList = new ArrayList<>();
    LinkageConditionsAdapter linkageConditionsAdapter;
    LinkageWheresAdapter linkageWheresAdapter;
    LinkageActionsAdapter linkageActionsAdapter;

    /**
     * null for a new linkage. off is kept as it was for an edited one; a new one starts on (0).
     */
    String innerid;
    int mOff = 0;
    /**
     * Rows whose dialog answers by activity result or with no index of its own.
     */
    int actionItemIndex;
    /**
     * One index is shared by the start and end time pickers; the request code tells
     * onActivityResult which field to write.
     */
    int timeItemIndex;
    /**
     * Request codes for startActivityForResult, checked in onActivityResult to route each answer.
     */
    private final int selectDeviceResultCode = 0, setStartTimeCode = 1, setEndTimeCode = 2;
    /**
     * Texts loaded once in initData and reused for delay labels and toasts.
     */
    private String second, minute, immediatelyCarriedOut, keepLeastOneLinkageAction;
    private String createLinkageSuccessful, updateLinkageSuccessful;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_add_and_edit);
        // Registered before the views are set up, and unregistered in onDestroy, so results from
        // the screens opened here reach this one.
        EventBus.getDefault().register(this);
        // initView must run before the intent is read, because the name view and the adapters are
        // used right below and in the detail callback.
        initView();
        initData();

        // No "linkage" extra means create mode: innerid stays null and mOff stays 0.
        AllLinkageResponse.MsgbodyBean linkage = (AllLinkageResponse.MsgbodyBean) getIntent().getSerializableExtra("linkage");
        if (linkage != null) {
            innerid = linkage.getInnerid();
            mOff = linkage.getOff();
            // The name is shown at once, before the detail request returns.
            textLinkageName.setText(linkage.getName());
            /**
             * 查询联动详情
             */
            MyApplication.mibeeAPI.LinkageDetails(new LinkageDetailsRequest(innerid), SPUtils.getToken(MyApplication.context)).enqueue(new Callback<LinkageDetailsResponse>() {
                @Override
                public void onResponse(Call<LinkageDetailsResponse> call, Response<LinkageDetailsResponse> response) {
                    // Lists are filled only on errcode 0. On any other reply the screen stays
                    // empty and shows no message.
                    if (response.body() != null && response.body().getErrcode() == 0) {
                        LinkageDetailsResponse.MsgbodyBean msgbody = response.body().getMsgbody();
                        if (msgbody.getIf_list() != null) {
                            // Fetched rows are appended, so rows added before the reply arrives
                            // stay ahead of them.
                            ifList.addAll(msgbody.getIf_list());
                        }
                        if (msgbody.getWhere_list() != null) {
                            whereListBeans.addAll(msgbody.getWhere_list());
                        }
                        if (msgbody.getThen_list() != null) {
                            thenList.addAll(msgbody.getThen_list());
                        }
                        notifyAllLists();
                    }
                }

                @Override
                public void onFailure(Call<LinkageDetailsResponse> call, Throwable t) {
                    // A network failure leaves the lists as they are and only shows the toast.
                    NetUtils.netReqEerrotToast(t);
                }
            });
        }
    }

    private void initData() {
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        immediatelyCarriedOut = MyApplication.context.getString(R.string.immediatelyCarriedOut);
        keepLeastOneLinkageAction = MyApplication.context.getString(R.string.keepLeastOneLinkageAction);
        createLinkageSuccessful = MyApplication.context.getString(R.string.createLinkageSuccessful);
        updateLinkageSuccessful = MyApplication.context.getString(R.string.updateLinkageSuccessful);
    }

    private void initView() {
        goback = findViewById(R.id.goback);
        text_add = findViewById(R.id.text_add);
        textLinkageName = findViewById(R.id.textLinkageName);
        linearLayout_add_condition = findViewById(R.id.linearLayout_add_condition);
        linearLayout_add_where = findViewById(R.id.linearLayout_add_where);
        linearLayout_add_action = findViewById(R.id.linearLayout_add_action);
        recyclerView_conditions = findViewById(R.id.recyclerView_conditions);
        recyclerView_wheres = findViewById(R.id.recyclerView_wheres);
        recyclerView_actions = findViewById(R.id.recyclerView_actions);
        // All six clickable views share this activity as listener; onClick dispatches by view id.
        for (View view : new View[]{goback, text_add, textLinkageName, linearLayout_add_condition,
                linearLayout_add_where, linearLayout_add_action}) {
            view.setOnClickListener(this);
        }

        recyclerView_conditions.setLayoutManager(new LinearLayoutManager(this));
        // Each adapter is given the live list, not a copy, which is why notifyDataSetChanged after
        // an in-place change is enough.
        linkageConditionsAdapter = new LinkageConditionsAdapter(ifList);
        linkageConditionsAdapter.setItemclick(itemClickListener);
        recyclerView_conditions.setAdapter(linkageConditionsAdapter);

        recyclerView_wheres.setLayoutManager(new LinearLayoutManager(this));
        linkageWheresAdapter = new LinkageWheresAdapter(whereListBeans);
        linkageWheresAdapter.setItemclick(whereItemClickListener);
        recyclerView_wheres.setAdapter(linkageWheresAdapter);

        recyclerView_actions.setLayoutManager(new LinearLayoutManager(this));
        linkageActionsAdapter = new LinkageActionsAdapter(thenList);
        linkageActionsAdapter.setItemclick(actionitemClickListener);
        recyclerView_actions.setAdapter(linkageActionsAdapter);
    }

    /**
     * Used after changes that may touch all three lists, such as loading the details.
     */
    private void notifyAllLists() {
        linkageConditionsAdapter.notifyDataSetChanged();
        linkageWheresAdapter.notifyDataSetChanged();
        linkageActionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.text_add:
                saveLinkage();
                break;
            case R.id.textLinkageName:
                startActivity(new Intent(this, LinkageDialog5.class));
                break;
            case R.id.linearLayout_add_condition:
                startActivity(new Intent(this, LinkageIfActivity.class));
                break;
            case R.id.linearLayout_add_where:
                startActivity(new Intent(this, LinkageWhereActivity.class));
                break;
            case R.id.linearLayout_add_action:
                startActivity(new Intent(this, LinkageActionActivity.class)
                        .putExtra("AddLinkageActionEvent", new AddLinkageActionEvent(thenList)));
                break;
            default:
                break;
        }
    }

    /**
     * The linkage goes out as the lists stand now, under the project and account in use. The
     * screen closes once the cloud takes it; otherwise its errmsg is shown and the edits stay.
     */
    private void saveLinkage() {
        // A fresh bean is filled on each save. The lists themselves are set on it, not copies.
        LinkageDetailsResponse.MsgbodyBean linkage = new LinkageDetailsResponse.MsgbodyBean();
        linkage.setInnerid(innerid);
        linkage.setName(textLinkageName.getText().toString());
        linkage.setProjectid(SPUtils.getProjectId(MyApplication.context));
        linkage.setOwner(SPUtils.getMyGuid(MyApplication.context));
        linkage.setOff(mOff);
        linkage.setIf_list(ifList);
        linkage.setWhere_list(whereListBeans);
        linkage.setThen_list(thenList);
        // innerid null (new linkage) gives CreateLinkage and the create message; any innerid gives
        // UpdateLinkage and the update message.
        final String successful = innerid == null ? createLinkageSuccessful : updateLinkageSuccessful;
        Call<SendCode> call = innerid == null
                ? MyApplication.mibeeAPI.CreateLinkage(new CreateLinkageRequest(linkage), SPUtils.getToken(MyApplication.context))
                : MyApplication.mibeeAPI.UpdateLinkage(new UpdateLinkageRequest(linkage), SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // Only errcode 0 closes the screen. A reply with another errcode shows its errmsg,
                // and a reply with no body, as Retrofit gives for non-2xx codes, shows nothing.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, successful, Toast.LENGTH_LONG).show();
                    finish();
                } else if (response.body() != null) {
                    Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLinkageNameEvent(LinkageNameEvent event) {
        // A null name leaves the current text unchanged.
        if (event.getLinkage_name() != null) {
            textLinkageName.setText(event.getLinkage_name());
        }
    }

    /**
     * New triggers and conditions are added to those already set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddLinkageIfEvent(AddLinkageIfEvent event) {
        if (event.getMsgbodyBeanList() != null) {
            // Rows are appended without checking for duplicates.
            ifList.addAll(event.getMsgbodyBeanList());
            linkageConditionsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddLinkageWhereEvent(AddLinkageWhereEvent event) {
        if (event.getWhereList() != null) {
            whereListBeans.addAll(event.getWhereList());
            linkageWheresAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The action screen opens with the message actions (typeid 1 and 4) already chosen ticked and
     * sends back what is ticked, so those replace the ones held; devices and scenes are added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddLinkageActionEvent(AddLinkageActionEvent event) {
        if (event.getThenList() != null) {
            // Existing message actions are removed with the iterator to avoid a
            // ConcurrentModificationException. Example: types [2, 1, 3, 4] plus an event with [1]
            // become [2, 3, 1].
            Iterator<LinkageDetailsResponse.MsgbodyBean.ThenListBean> iterator = thenList.iterator();
            while (iterator.hasNext()) {
                int typeid = iterator.next().getTypeid();
                if (typeid == 1 || typeid == 4) {
                    iterator.remove();
                }
            }
            thenList.addAll(event.getThenList());
            linkageActionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The index is the row the dialog was opened for; the chosen data point, operator and value
     * replace the row's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getIfDpEvent(LinkageThreeDpDialogEventForIf event) {
        // The event's index must still point at the row the dialog was opened for, so rows should
        // not be removed while the dialog is open.
        LinkageDetailsResponse.MsgbodyBean.IfListBean ifListBean = ifList.get(event.getIfListBeanIndex());
        // The data point is taken from the row's own list by dpIndex, and all its fields are
        // copied onto the row so the row describes it alone.
        LinkageActionDeviceResponse.MsgbodyBean.DplistBean dp = ifListBean.getDplistBeanList().get(event.getDpIndex());
        ifListBean.setDpid(dp.getDpid());
        ifListBean.setDp_name(dp.getName());
        ifListBean.setDp_desc(dp.getDesc());
        ifListBean.setDp_text(dp.getText());
        ifListBean.setDp_values(dp.getValues());
        ifListBean.setDp_type(dp.getType());
        ifListBean.setDp_max(dp.getMax());
        ifListBean.setDp_min(dp.getMin());
        ifListBean.setDp_step(dp.getStep());
        ifListBean.setDp_unit(dp.getUnit());
        ifListBean.setOperator(event.getSymbol());
        ifListBean.setData(event.getValue());
        linkageConditionsAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWhereDpEvent(LinkageThreeDpDialogEventForWhere event) {
        // getIfListBeanIndex carries the condition row's index here, the one given when the dialog
        // was opened.
        LinkageDetailsResponse.MsgbodyBean.WhereListBean whereListBean = whereListBeans.get(event.getIfListBeanIndex());
        LinkageActionDeviceResponse.MsgbodyBean.DplistBean dp = whereListBean.getDplistBeanList().get(event.getDpIndex());
        whereListBean.setDpid(dp.getDpid());
        whereListBean.setDp_name(dp.getName());
        whereListBean.setDp_desc(dp.getDesc());
        whereListBean.setDp_text(dp.getText());
        whereListBean.setDp_values(dp.getValues());
        whereListBean.setDp_type(dp.getType());
        whereListBean.setDp_max(dp.getMax());
        whereListBean.setDp_min(dp.getMin());
        whereListBean.setDp_step(dp.getStep());
        whereListBean.setDp_unit(dp.getUnit());
        whereListBean.setOperator(event.getSymbol());
        whereListBean.setData(event.getValue());
        linkageWheresAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the stored message of the action at the given index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getThenBeanEvent(ThenBeanEvent event) {
        // Only appmessage changes; the rest of the action row is kept.
        thenList.get(event.getIndex()).setAppmessage(event.getMessage());
        linkageActionsAdapter.notifyDataSetChanged();
    }

    /**
     * Delay chosen for a scene action; the delay arrives in seconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getThenBeanEvent2(ThenBeanEvent2 event) {
        // The cast narrows the value to int before it is stored as the timeout.
        thenList.get(event.getIndex()).setTimeout((int) event.getData());
        linkageActionsAdapter.notifyDataSetChanged();
    }

    /**
     * The broadcast set on RuoQiSettingActivity, for the row kept in actionItemIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRuoQiMessageEvent(RuoQiMessage event) {
        // The message is stored as JSON text in appmessage, the same form parsed back when the row
        // is opened again.
        thenList.get(actionItemIndex).setAppmessage(gson.toJson(event));
        linkageActionsAdapter.notifyDataSetChanged();
    }

    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(ActivityLinkageAddAndEdit.this, LinkageThreeDpDialogForIf.class);
            // The row's data-point list and its position go to the dialog, so getIfDpEvent can
            // find the row and the chosen point.
            intent.putExtra("LinkageDialogData", new LinkageThreeDpDialogEventForIf(ifList.get(position).getDplistBeanList(), position));
            startActivity(intent);
        }

        @Override
        public void onRightDeleteClick(int position) {
            // At least one trigger must remain; deleting the last one only shows a hint.
            if (ifList.size() > 1) {
                // position is the adapter position of the row tapped, which matches ifList because
                // the adapter shows that same list.
                ifList.remove(position);
                linkageConditionsAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(MyApplication.context, keepLeastOneLinkageAction, Toast.LENGTH_LONG).show();
            }
        }

        // These callbacks of ItemClickListener do nothing for trigger rows.
        @Override
        public void onRightAddEmergencyContactClick(int position) {
        }

        @Override
        public void onRightSetRemarkClick(int position) {
        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {
        }

        @Override
        public void openAndColseChildPermissions(int position) {
        }

        @Override
        public void openAndColseLinkage(int position) {
        }
    };

    LinkageWhereItemClickListener whereItemClickListener = new LinkageWhereItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(ActivityLinkageAddAndEdit.this, LinkageThreeDpDialogForWhere.class);
            intent.putExtra("LinkageDialogData", new LinkageThreeDpDialogEventForWhere(whereListBeans.get(position).getDplistBeanList(), position));
            startActivity(intent);
        }

        @Override
        public void onRightDeleteClick(int position) {
            // Unlike triggers and actions, conditions may all be removed; no minimum is kept.
            whereListBeans.remove(position);
            linkageWheresAdapter.notifyDataSetChanged();
        }

        @Override
        public void setStartTime(int position) {
            // Remembered before the picker opens, because its result carries no row index.
            timeItemIndex = position;
            // The current begin time is passed so the picker can open on it.
            startActivityForResult(new Intent(ActivityLinkageAddAndEdit.this, SelectTimingStartTimeDialog.class)
                    .putExtra("StartTime", whereListBeans.get(position).getBegintime()), setStartTimeCode);
        }

        @Override
        public void setEndTime(int position) {
            timeItemIndex = position;
            // The end time goes out under the same "StartTime" key, since both pickers open the
            // same dialog; setEndTimeCode tells the answer apart.
            startActivityForResult(new Intent(ActivityLinkageAddAndEdit.this, SelectTimingStartTimeDialog.class)
                    .putExtra("StartTime", whereListBeans.get(position).getEndtime()), setEndTimeCode);
        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {
        }

        @Override
        public void onRightSetRemarkClick(int position) {
        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {
        }

        @Override
        public void openAndColseChildPermissions(int position) {
        }

        @Override
        public void openAndColseLinkage(int position) {
        }
    };

    ItemClickListener actionitemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            /**
             * 1、app推送 LinkageDialog4
             * 2、设备下发 LinkageSelectDeviceDPDialog
             * 3、场景下发 LinkageDialog2
             * 4、若琪消息设置 RuoQiSettingActivity
             */
            LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean = thenList.get(position);
            // Any typeid other than 1 to 4 opens nothing.
            switch (thenListBean.getTypeid()) {
                case 1:
                    // The row index goes with the dialog, so the row it answers for can be found
                    // later.
                    startActivity(new Intent(ActivityLinkageAddAndEdit.this, LinkageDialog4.class).putExtra("index", position));
                    break;
                case 2:
                    // Saved for onActivityResult, since the picker result carries no row index.
                    actionItemIndex = position;
                    startActivityForResult(new Intent(ActivityLinkageAddAndEdit.this, LinkageSelectDeviceDPDialog.class)
                            .putExtra("ThenListBean", thenListBean), selectDeviceResultCode);
                    break;
                case 3:
                    showDelayDialog(position);
                    break;
                case 4:
                    actionItemIndex = position;
                    // The stored JSON message is parsed back so the settings screen opens with the
                    // current values.
                    RuoQiMessage ruoQiMessage = gson.fromJson(thenListBean.getAppmessage(), RuoQiMessage.class);
                    startActivity(new Intent(ActivityLinkageAddAndEdit.this, RuoQiSettingActivity.class)
                            .putExtra("ruo_qi_message", ruoQiMessage));
                    break;
            }
        }

        @Override
        public void onRightDeleteClick(int position) {
            // At least one action must remain; deleting the last one only shows a hint.
            if (thenList.size() > 1) {
                thenList.remove(position);
                linkageActionsAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(MyApplication.context, keepLeastOneLinkageAction, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {
        }

        @Override
        public void onRightSetRemarkClick(int position) {
        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {
        }

        @Override
        public void openAndColseChildPermissions(int position) {
        }

        @Override
        public void openAndColseLinkage(int position) {
        }
    };

    /**
     * Offers 65 delays for a scene action: position 0 runs at once, positions 1 to 59 are that
     * many seconds and positions 60 to 64 are 1 to 5 minutes, the order LinkageDialog2 reads.
     */
    private void showDelayDialog(int index) {
        List<String> scenarioList = new ArrayList<>();
        // Example: i = 0 gives the "immediately" text, i = 30 gives "30" + second, i = 60 gives
        // "1" + minute and i = 64 gives "5" + minute.
        for (int i = 0; i < 65; i++) {
            if (i == 0) {
                scenarioList.add(immediatelyCarriedOut);
            } else if (i >= 60) {
                scenarioList.add((i - 59) + minute);
            } else {
                scenarioList.add(i + second);
            }
        }
        Intent intent = new Intent(this, LinkageDialog2.class);
        intent.putExtra("ScenarioDialogDataEvent", new ScenarioDialogDataEvent(scenarioList));
        // The row index goes with the dialog, so its answer can name the action it is for.
        intent.putExtra("index", index);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the rows unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == selectDeviceResultCode) {
            // The whole action row is replaced by the bean the picker returns, not merged into the
            // old one.
            thenList.set(actionItemIndex, (LinkageDetailsResponse.MsgbodyBean.ThenListBean) data.getSerializableExtra("ThenListBean"));
            linkageActionsAdapter.notifyDataSetChanged();
        } else if (requestCode == setStartTimeCode || requestCode == setEndTimeCode) {
            // Hours and Minutes are joined with a colon: "08" and "30" give "08:30".
            String time = data.getStringExtra("Hours") + ":" + data.getStringExtra("Minutes");
            if (requestCode == setStartTimeCode) {
                whereListBeans.get(timeItemIndex).setBegintime(time);
            } else {
                whereListBeans.get(timeItemIndex).setEndtime(time);
            }
            linkageWheresAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册事件总线
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so resources read later through this activity
        // come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
