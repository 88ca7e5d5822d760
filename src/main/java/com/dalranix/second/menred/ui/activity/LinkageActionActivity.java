/*
 * Lets the user choose the actions of a linkage rule (an app push, a broadcast message, devices
 * and scenarios) and sends the choice back over EventBus. onCreate sorts any entries passed in by
 * their type id. It then builds the two fixed message rows at once and starts two network requests
 * that fill the device and scenario lists when they answer. Device selection is kept in
 * selectDeviceIDList, which the device adapter shares. Message and scenario selection live as
 * flags on the adapters' row objects. Tapping add runs three collectors that turn each selection
 * into ThenListBean entries with type ids 1 or 4, 2 and 3, posts them as one AddLinkageActionEvent
 * and closes; the three headers show or hide their lists.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.LinkageAddActionDeviceAdapter2;
import com.dalranix.second.menred.adapter.LinkageAddActionScenarioAdapter2;
import com.dalranix.second.menred.adapter.LinkageAddActionSystemMessageAdapter;
import com.dalranix.second.menred.adapter.LinkageDeviceAdapterData;
import com.dalranix.second.menred.adapter.LinkageMessageAdapterData;
import com.dalranix.second.menred.adapter.LinkageSceneAdapterData;
import com.dalranix.second.menred.entity.RuoQiMessage;
import com.dalranix.second.menred.entity.request.ActionDeviceRequest;
import com.dalranix.second.menred.entity.request.ActionScenarioRequest;
import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;
import com.dalranix.second.menred.entity.response.LinkageActionScenarioResponse;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;
import com.dalranix.second.menred.event.AddLinkageActionEvent;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.view.AutoMesureHeightListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：联动-动作页面
 */
public class LinkageActionActivity extends BaseActiivty implements View.OnClickListener {
    View goback;
    View text_add;
    View view_all_message;
    View view_all_scenario;
    View view_all_device;
    AutoMesureHeightListView listview_all_device;
    AutoMesureHeightListView listview_all_scenario;
    AutoMesureHeightListView listview_system_message;
    LinkageAddActionSystemMessageAdapter linkageAddActionSystemMessageAdapter;

    List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> messageList = new ArrayList<>();   //传入的 已选的 消息数据
    List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> deviceList = new ArrayList<>();   //传入的 已选的 设备
    List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> scenarioList = new ArrayList<>();   //传入的 已选的 场景
    /**
     * Display names and push text read from string resources in initData, which must run before
     * getMessageData builds the message rows that use them.
     */
    private String ruoqiNewsBroadcast;
    private String appPush;
    private String appPushMessage;
    private LinkageAddActionDeviceAdapter2 linkageAddActionDeviceAdapter2;
    private LinkageAddActionScenarioAdapter2 linkageAddActionScenarioAdapter2;
    private String TAG = "LinkageActionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_action);

        goback = findViewById(R.id.goback);
        text_add = findViewById(R.id.text_add);
        goback.setOnClickListener(this);
        text_add.setOnClickListener(this);

        view_all_message = findViewById(R.id.view_all_message);
        view_all_scenario = findViewById(R.id.view_all_scenario);
        view_all_device = findViewById(R.id.view_all_device);

        listview_all_device = (AutoMesureHeightListView) findViewById(R.id.listview_all_device);
        listview_all_scenario = (AutoMesureHeightListView) findViewById(R.id.listview_all_scenario);
        listview_system_message = (AutoMesureHeightListView) findViewById(R.id.listview_system_message);

        view_all_message.setOnClickListener(this);
        view_all_scenario.setOnClickListener(this);
        view_all_device.setOnClickListener(this);

        //能传入数据 则设置已选项
        initData();
        // The extra is absent when no actions exist yet, so every list then starts empty and
        // nothing is preselected.
        AddLinkageActionEvent addLinkageConditionEvent = (AddLinkageActionEvent) getIntent().getSerializableExtra("AddLinkageActionEvent");
        if (addLinkageConditionEvent!=null) {
            if (addLinkageConditionEvent.getThenList()!=null) {
                for (int i =0 ; i< addLinkageConditionEvent.getThenList().size(); i++) {
                    // Type ids 1 (app push) and 4 (broadcast) both go to messageList, 2 to
                    // deviceList and 3 to scenarioList; any other type id is dropped.
                    switch (addLinkageConditionEvent.getThenList().get(i).getTypeid()){
                        case 1: messageList.add(addLinkageConditionEvent.getThenList().get(i));break;
                        case 4: messageList.add(addLinkageConditionEvent.getThenList().get(i));break;

                        case 2: deviceList.add(addLinkageConditionEvent.getThenList().get(i));break;

                        case 3: scenarioList.add(addLinkageConditionEvent.getThenList().get(i));break;

                    }
                }
            }
        }



        //获取设备数据
        getDeviceData();

        //获取场景数据
        getScenarioData();

        //获取 系统播报 消息数据
        getMessageData();

    }

    /**
     * Called in onCreate before getMessageData, because both message builders copy these strings
     * into their entries.
     */
    private void initData() {
        ruoqiNewsBroadcast = MyApplication.context.getString(R.string.rokidNewsBroadcast);
        appPush = MyApplication.context.getString(R.string.appPush);
        appPushMessage = MyApplication.context.getString(R.string.appPushMessage);
    }

    /**
     * Builds the fixed broadcast action with type id 4; every device, data-point and text field is
     * zeroed or blank, and only the name and the app message carry content.
     */
    private LinkageDetailsResponse.MsgbodyBean.ThenListBean getRuoQiPushMessageData() {
        LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean = new LinkageDetailsResponse.MsgbodyBean.ThenListBean();
        thenListBean.setDeviceid(0);
        thenListBean.setTypeid(4);
        thenListBean.setDpid(0);
        thenListBean.setData(0);
        thenListBean.setAppmessage("");
        thenListBean.setTimeout(0);
        thenListBean.setName(ruoqiNewsBroadcast);
        thenListBean.setRoomname("");
        thenListBean.setFloorname("");
        thenListBean.setDp_name("");
        thenListBean.setDp_text("");
        thenListBean.setDp_values("");
        thenListBean.setDp_type(0);
        thenListBean.setDp_desc("");
        thenListBean.setDp_max(0);
        thenListBean.setDp_min(0);
        thenListBean.setDp_step(0);
        thenListBean.setDp_unit("");


        RuoQiMessage ruoQiMessage = new RuoQiMessage();  //这个消息体是专门用来想若琪发送消息的

        RuoQiMessage.DevicesBean devicesBean = new RuoQiMessage.DevicesBean();

        // isAll is 1 and sn is blank, so the payload targets all devices rather than one serial
        // number.
        devicesBean.setIsAll(1);
        devicesBean.setSn("");
        ruoQiMessage.setDevices(devicesBean);
        ruoQiMessage.setMessage("我是若琪");

        // Replaces the blank app message set above with the JSON form of the payload, serialised
        // by gson.
        thenListBean.setAppmessage(gson.toJson(ruoQiMessage));
        return thenListBean;
    }

    /**
     * Builds the fixed app push action with type id 1, named by appPush and carrying
     * appPushMessage as its message text.
     */
    private LinkageDetailsResponse.MsgbodyBean.ThenListBean getAppPushMessageData() {
        LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean = new LinkageDetailsResponse.MsgbodyBean.ThenListBean();
        thenListBean.setDeviceid(0);
        thenListBean.setTypeid(1);
        thenListBean.setDpid(0);
        thenListBean.setData(0);
        thenListBean.setAppmessage("");
        thenListBean.setTimeout(0);
        thenListBean.setName(appPush);
        thenListBean.setRoomname("");
        thenListBean.setFloorname("");
        thenListBean.setDp_name("");
        thenListBean.setDp_text("");
        thenListBean.setDp_values("");
        thenListBean.setDp_type(0);
        thenListBean.setDp_desc("");
        thenListBean.setDp_max(0);
        thenListBean.setDp_min(0);
        thenListBean.setDp_step(0);
        thenListBean.setDp_unit("");

        thenListBean.setAppmessage(appPushMessage);


        return thenListBean;
    }

    /**
     * Runs synchronously, so the message list is ready before either network list answers; the
     * rows are app push first, then broadcast.
     */
    private void getMessageData() {

        List<LinkageMessageAdapterData> messageData = new ArrayList<>();

        messageData.add(new LinkageMessageAdapterData(getAppPushMessageData(), false));
        messageData.add(new LinkageMessageAdapterData(getRuoQiPushMessageData(), false));

        //设置 转入的 消息数据 的 选中状态
        if (messageList != null) {
            // Marks a row selected when an incoming message entry has the same name. Since row
            // names come from string resources, an incoming entry named with the appPush text
            // preselects the app push row; null entries or names are skipped.
            for (int i = 0; i < messageList.size(); i++) {
                LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean1 = messageList.get(i);
                if (thenListBean1 == null)
                    continue;
                String name = thenListBean1.getName();
                if (name == null)
                    continue;
                for (int j = 0; j < messageData.size(); j++) {
                    if (messageData.get(j)==null)
                        continue;
                    if (messageData.get(j).getThenListBean().getName()==null)
                        continue;
                    if (name.equals(messageData.get(j).getThenListBean().getName())) {
                        messageData.get(j).setSelect_state(true);
                    }
                }
            }
        }

        // getThenBeanFromMesaageList later reads the selection flags back from this adapter.
        linkageAddActionSystemMessageAdapter = new LinkageAddActionSystemMessageAdapter(messageData);
        listview_system_message.setAdapter(linkageAddActionSystemMessageAdapter);
    }

    private void getScenarioData() {

        // Scenario rows are requested for the project id stored in preferences, with the saved
        // token passed alongside.
        ActionScenarioRequest actionDeviceRequest = new ActionScenarioRequest(SPUtils.getProjectId(MyApplication.context));
        Call<LinkageActionScenarioResponse> call = MyApplication.mibeeAPI.Actionscenario(actionDeviceRequest, SPUtils.getToken(MyApplication.context));

        call.enqueue(new Callback<LinkageActionScenarioResponse>() {
            @Override
            public void onResponse(Call<LinkageActionScenarioResponse> call, Response<LinkageActionScenarioResponse> response) {
                // A null body or any errcode other than 0 leaves the scenario adapter null, so an
                // add then returns no scenarios. On Android, Retrofit delivers this callback on
                // the main thread, where setting the adapter belongs.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    //添加场景数据
                    List<LinkageSceneAdapterData> datas = getSceneAdapterData(response.body().getMsgbody());
                    linkageAddActionScenarioAdapter2 = new LinkageAddActionScenarioAdapter2(datas);
                    listview_all_scenario.setAdapter(linkageAddActionScenarioAdapter2);
                }
            }
            @Override
            public void onFailure(Call<LinkageActionScenarioResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
                Log.e(TAG, "获取联动-动作-场景-错误" + t.getMessage());
            }
        });
    }

    //获取已获取场景列表中的所有 dpid
    private List<String> getSelectSceneDPID() {
        //场景数据没有 dpid字段，但是可以通过设备id+dpid 来筛选是否已选是否是此条数据
        //用 hashset 因为 list <string>有重复数据
        HashSet<String> selectsceenlist = new HashSet<>();
        if (scenarioList!=null) {
            for (LinkageDetailsResponse.MsgbodyBean.ThenListBean data : scenarioList) {
                if (data == null)
                    continue;
                // Builds a key by joining the device id and dpid as text, e.g. device id 12 and
                // dpid 3 give "123"; the HashSet keeps one copy of repeated keys.
                selectsceenlist.add(data.getDeviceid() + "" + data.getDpid());
            }
        }

        // Copies the set into a list; the order follows HashSet iteration, not scenarioList.
        List<String> selectsceenlist2 = new ArrayList<>();
        selectsceenlist2.addAll(selectsceenlist);

        return selectsceenlist2;
    }

    /**
     * Wraps each non-null scenario as an unselected row; a null body yields an empty list.
     */
    private List<LinkageSceneAdapterData> getSceneAdapterData(List<LinkageActionScenarioResponse.MsgbodyBean> msgbody) {
        List<LinkageSceneAdapterData> linkageSceneAdapterData = new ArrayList<>();
        if (msgbody!=null) {
            for (LinkageActionScenarioResponse.MsgbodyBean data : msgbody) {
                if (data!=null) {
                    linkageSceneAdapterData.add(new LinkageSceneAdapterData(data, false));
                }
            }
        }
        return linkageSceneAdapterData;
    }


    /**
     * Same request pattern as the scenario list, but for devices. Until the call succeeds the
     * device adapter stays null, and the click listener cannot fire because only this adapter
     * receives it.
     */
    private void getDeviceData() {

        ActionDeviceRequest actionDeviceRequest = new ActionDeviceRequest(SPUtils.getProjectId(MyApplication.context));
        Call<LinkageActionDeviceResponse> call = MyApplication.mibeeAPI.ActionDevice(actionDeviceRequest, SPUtils.getToken(MyApplication.context));

        call.enqueue(new Callback<LinkageActionDeviceResponse>() {
            @Override
            public void onResponse(Call<LinkageActionDeviceResponse> call, Response<LinkageActionDeviceResponse> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {

                    Gson gson = new Gson();
                    Log.e(TAG, "联动-动作-设备：" + gson.toJson(response.body()));

                    List<LinkageActionDeviceResponse.MsgbodyBean> msgbody = response.body().getMsgbody();
                    // The adapter gets the raw device beans plus selectDeviceIDList and the
                    // listener, so it reads selection from that shared list instead of from
                    // per-row flags.
                    linkageAddActionDeviceAdapter2 = new LinkageAddActionDeviceAdapter2(msgbody, selectDeviceIDList, selectClickListener);
                    listview_all_device.setAdapter(linkageAddActionDeviceAdapter2);
                }
            }
            @Override
            public void onFailure(Call<LinkageActionDeviceResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
                Log.e(TAG, "获取联动-动作-设备-错误" + t.getMessage());
            }
        });
    }

    /**
     * Wraps each non-null device as an unselected row, in the same way getSceneAdapterData handles
     * scenarios; a null body yields an empty list.
     */
    private List<LinkageDeviceAdapterData> getDeviceAdapterData(List<LinkageActionDeviceResponse.MsgbodyBean> msgbody) {
        List<LinkageDeviceAdapterData> linkageDeviceAdapterData = new ArrayList<>();
        if (msgbody!=null) {
            for (LinkageActionDeviceResponse.MsgbodyBean data : msgbody) {
                if (data!=null) {
                    linkageDeviceAdapterData.add(new LinkageDeviceAdapterData(data, false));
                }
            }
        }
        return linkageDeviceAdapterData;
    }

    /**
     * Ids of the devices currently ticked. The listener below changes it and
     * getThenBeanFromDeviceList reads it.
     */
    List<Integer> selectDeviceIDList = new ArrayList<>();
    /**
     * Toggles a device id: if present, every copy is removed; otherwise it is added once. Then the
     * device list is redrawn.
     */
    LinkageAddActionDeviceAdapter2.SelectClickListener selectClickListener = new LinkageAddActionDeviceAdapter2.SelectClickListener() {
        @Override
        public void onClick(int deivceid) {
            // contains boxes the int, so it matches by value.
            if (selectDeviceIDList.contains(deivceid)) {
                //说明已选,点击取消
                Iterator<Integer> iterator = selectDeviceIDList.iterator();
                // Removing through the iterator matches by value. List.remove(int) would treat the
                // id as an index. The comparison unboxes each Integer, so ids compare numerically.
                while (iterator.hasNext()) {
                    if (iterator.next() == deivceid) {
                        iterator.remove();
                    }
                }
            } else {
                //说明未选 点击选中
                selectDeviceIDList.add(deivceid);
            }
            // Redraws the rows so they reflect the changed list; the adapter is set before this
            // listener can be called.
            linkageAddActionDeviceAdapter2.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.text_add:
                //返回结果
                List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> addLinkageAction = new ArrayList<>();

                // Messages, then devices, then scenarios: this fixes the order of entries in the
                // posted event. A list whose request has not answered adds nothing.
                addLinkageAction.addAll(getThenBeanFromMesaageList());
                addLinkageAction.addAll(getThenBeanFromDeviceList());
                addLinkageAction.addAll(getThenBeanFromScenarioList());

                // The result goes out only over EventBus, not through setResult, and the screen
                // closes right after.
                EventBus.getDefault().post(new AddLinkageActionEvent(addLinkageAction));
                finish();
                break;

            // Each of the three headers flips its list between VISIBLE and GONE; the null checks
            // guard against views missing from the layout.
            case R.id.view_all_device:
                if (listview_all_device != null) {
                    if (listview_all_device.getVisibility() == View.VISIBLE) {
                        listview_all_device.setVisibility(View.GONE);
                    } else {
                        listview_all_device.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.view_all_message:
                if (listview_system_message != null) {
                    if (listview_system_message.getVisibility() == View.VISIBLE) {
                        listview_system_message.setVisibility(View.GONE);
                    } else {
                        listview_system_message.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.view_all_scenario:
                if (listview_all_scenario != null) {
                    if (listview_all_scenario.getVisibility() == View.VISIBLE) {
                        listview_all_scenario.setVisibility(View.GONE);
                    } else {
                        listview_all_scenario.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Turns each selected scenario row into a type id 3 entry carrying its device id, name, dpid
     * and data. Returns an empty list while the scenario request has not succeeded.
     */
    private List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> getThenBeanFromScenarioList() {
        List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> scenarios = new ArrayList<>();

        if (linkageAddActionScenarioAdapter2 != null) {
            List<LinkageSceneAdapterData> scenarioAdapterData = linkageAddActionScenarioAdapter2.getDatas();
            if (scenarioAdapterData != null) {
                for (LinkageSceneAdapterData adapterData : scenarioAdapterData) {
                    if (adapterData != null) {
                        if (adapterData.isSelect_stat()) {
                            LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean = new LinkageDetailsResponse.MsgbodyBean.ThenListBean();
                            thenListBean.setDeviceid(adapterData.getMsgbodyBean().getDeviceid());
                            thenListBean.setName(adapterData.getMsgbodyBean().getName());
                            thenListBean.setDpid(adapterData.getMsgbodyBean().getDpid());
                            thenListBean.setData(adapterData.getMsgbodyBean().getData());
                            thenListBean.setTypeid(3);
                            scenarios.add(thenListBean);
                        }
                    }
                }
            }
        }
        return scenarios;

    }

    /**
     * Goes through the loaded devices in adapter order and keeps those whose id is in
     * selectDeviceIDList. Each becomes a type id 2 entry that carries the full dplist and copies
     * location and name from the device.
     */
    private List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> getThenBeanFromDeviceList() {
        List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> devices = new ArrayList<>();

        if (linkageAddActionDeviceAdapter2 != null) {
            List<LinkageActionDeviceResponse.MsgbodyBean> deviceAdapterData = linkageAddActionDeviceAdapter2.getDatas();
            if (deviceAdapterData != null) {
                for (int i = 0; i < deviceAdapterData.size(); i++) {
                    LinkageActionDeviceResponse.MsgbodyBean adapterData = deviceAdapterData.get(i);
                    if (adapterData != null) {

                        int deviceid = adapterData.getDeviceid();
                        if (selectDeviceIDList.contains(deviceid)) {
                            LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean = new LinkageDetailsResponse.MsgbodyBean.ThenListBean();
                            thenListBean.setDeviceid(adapterData.getDeviceid());
                            thenListBean.setTypeid(2);
                            thenListBean.setFloorname(adapterData.getFloorname());
                            thenListBean.setRoomname(adapterData.getRoomname());
                            thenListBean.setName(adapterData.getName());
                            // The entry keeps the whole dplist, but its own dp fields are filled
                            // from the first data point only.
                            thenListBean.setDplistBeanList(adapterData.getDplist());
                            //此处只选 设备 的 第一个 dp点
                            LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = adapterData.getDplist().get(0);
                            thenListBean.setDpid(dplistBean.getDpid());
                            thenListBean.setDp_name(dplistBean.getName());
                            thenListBean.setDp_desc(dplistBean.getDesc());
                            thenListBean.setDp_text(dplistBean.getText());
                            thenListBean.setDp_values(dplistBean.getValues());
                            thenListBean.setDp_type(dplistBean.getType());
                            thenListBean.setDp_max(dplistBean.getMax());
                            thenListBean.setDp_min(dplistBean.getMin());
                            thenListBean.setDp_step(dplistBean.getStep());
                            thenListBean.setDp_unit(dplistBean.getUnit());

                            //默认值
                            if (dplistBean.getType() == 1) {
                                // For type 1 the first element of the JSON values array is the
                                // default, e.g. values "[0,1]" gives data 0. optInt gives 0 for a
                                // non-number, and a parse failure leaves data as the bean already
                                // holds it.
                                String values = dplistBean.getValues();
                                try {
                                    JSONArray jsonArray = new JSONArray(values);
                                    thenListBean.setData(jsonArray.optInt(0));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //除了 type 为 1 的 都把min 给 data
                                thenListBean.setData(dplistBean.getMin());
                            }


                            devices.add(thenListBean);


                        }
                    }
                }
            }
        }
        return devices;
    }

    /**
     * Adds the selected message rows in list order (app push, then broadcast), and only when the
     * adapter holds exactly the two rows that getMessageData builds.
     */
    private List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> getThenBeanFromMesaageList() {
        List<LinkageDetailsResponse.MsgbodyBean.ThenListBean> messages = new ArrayList<>();

        if (linkageAddActionSystemMessageAdapter != null) {
            List<LinkageMessageAdapterData> messageAdapterData = linkageAddActionSystemMessageAdapter.getDatas();
            if (messageAdapterData != null) {
                if (messageAdapterData.size()==2) {
                    for (int i = 0; i < messageAdapterData.size(); i++) {
                        if (messageAdapterData.get(i).isSelect_state()) {
                            messages.add(messageAdapterData.get(i).getThenListBean());
                        }
                    }
                }
            }
        }

        return messages;
    }


    /**
     * Hands MyContextWrapper.wrap's result to the framework as this activity's base context, so
     * resource lookups such as getString on the activity go through it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
