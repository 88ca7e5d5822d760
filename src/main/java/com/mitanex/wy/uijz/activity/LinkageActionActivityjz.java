/*
 * Lets the user choose the actions of a linkage from two fixed message actions and from scenes and
 * devices fetched from the server, then returns the choices as one list. onCreate binds the views,
 * loads the message labels, sorts any actions passed in the intent by typeid, builds the message
 * list and starts two requests whose callbacks install the scene and device adapters. Message
 * choices are pre-set by name, device choices live in selectDeviceIDList, and scene choices live
 * in the scene adapter's items. Pressing add posts all choices on EventBus and closes the
 * activity.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.LinkageAddActionDeviceAdapter2jz;
import com.mitanex.wy.adapterjz.LinkageAddActionScenarioAdapter2jz;
import com.mitanex.wy.adapterjz.LinkageAddActionSystemMessageAdapterjz;
import com.mitanex.wy.adapterjz.LinkageDeviceAdapterDatajz;
import com.mitanex.wy.adapterjz.LinkageMessageAdapterDatajz;
import com.mitanex.wy.adapterjz.LinkageSceneAdapterDatajz;
import com.mitanex.wy.entityjz.RuoQiMessagejz;
import com.mitanex.wy.entityjz.request.ActionDeviceRequestjz;
import com.mitanex.wy.entityjz.request.ActionScenarioRequestjz;
import com.mitanex.wy.entityjz.response.LinkageActionDeviceResponsejz;
import com.mitanex.wy.entityjz.response.LinkageActionScenarioResponsejz;
import com.mitanex.wy.entityjz.response.LinkageDetailsResponsejz;
import com.mitanex.wy.eventjz.AddLinkageActionEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.viewjz.AutoMesureHeightListViewjz;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity handles its own clicks: the back view, the add view and the three section headers
 * all register it as their listener.
 */
public class LinkageActionActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    /**
     * Each adapter stays null until its data is built, and the scene and device adapters are set
     * only in a successful network callback. The conversion methods therefore check for null and
     * return an empty list before then.
     */
    private LinkageAddActionScenarioAdapter2jz linkageAddActionScenarioAdapter2;
    private LinkageAddActionDeviceAdapter2jz linkageAddActionDeviceAdapter2;
    LinkageAddActionSystemMessageAdapterjz linkageAddActionSystemMessageAdapter;
    View goback, text_add;
    View view_all_message, view_all_scenario, view_all_device;
    AutoMesureHeightListViewjz listview_all_device, listview_all_scenario, listview_system_message;
    /**
     * Incoming actions of typeid 1 and typeid 4 both land here, because both are shown in the
     * message section. The list is used to pre-select message rows by name.
     */
    List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> messageList = new ArrayList<>();//消息
    List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> deviceList = new ArrayList<>();//设备
    List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> scenarioList = new ArrayList<>();//场景
    private String TAG = "LinkageActionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_action);
        goback = findViewById(R.id.goback);
        text_add = findViewById(R.id.text_add);
        goback.setOnClickListener(this);
        text_add.setOnClickListener(this);

        view_all_message = (View) findViewById(R.id.view_all_message);
        view_all_scenario = (View) findViewById(R.id.view_all_scenario);
        view_all_device = (View) findViewById(R.id.view_all_device);
        listview_all_device = (AutoMesureHeightListViewjz) findViewById(R.id.listview_all_device);
        listview_all_scenario = (AutoMesureHeightListViewjz) findViewById(R.id.listview_all_scenario);
        listview_system_message = (AutoMesureHeightListViewjz) findViewById(R.id.listview_system_message);

        view_all_message.setOnClickListener(this);
        view_all_scenario.setOnClickListener(this);
        view_all_device.setOnClickListener(this);

        initData();

        // The caller may pass the current actions under the key AddLinkageActionEvent. Without it,
        // or with a null list, the sorting is skipped and no message row is pre-selected.
        AddLinkageActionEventjz addLinkageActionEvent = (AddLinkageActionEventjz) getIntent().getSerializableExtra("AddLinkageActionEvent");
        if (addLinkageActionEvent != null && addLinkageActionEvent.getThenList() != null) {
            for (int i = 0; i < addLinkageActionEvent.getThenList().size(); i++) {
                int typeid = addLinkageActionEvent.getThenList().get(i).getTypeid();
                // The actions are split by typeid: 1 and 4 go to messages, 2 goes to devices and 3
                // goes to scenes. Any other typeid is dropped.
                switch (typeid) {
                    case 1:
                        //消息
                        messageList.add(addLinkageActionEvent.getThenList().get(i));
                        break;
                    case 2:
                        //设备
                        deviceList.add(addLinkageActionEvent.getThenList().get(i));
                        break;
                    case 3:
                        //场景
                        scenarioList.add(addLinkageActionEvent.getThenList().get(i));
                        break;
                    case 4:
                        //播报消息
                        messageList.add(addLinkageActionEvent.getThenList().get(i));
                        break;
                    default:
                }
            }
        }

        // initData must run before getMessageData, because the fixed message rows take their names
        // from the loaded strings and those names drive pre-selection. The two requests return
        // later, so the scene and device lists fill in after onCreate ends.
        getDeviceData();
        getScenarioData();
        getMessageData();
    }

    private String ruoqiNewsBroadcast;
    private String appPush;
    private String appPushMessage;

    /**
     * Reads the display names of the two fixed messages from application resources. These names
     * also serve as the keys that match incoming message actions.
     */
    private void initData() {
        ruoqiNewsBroadcast = MyApplication.context.getString(R.string.rokidNewsBroadcast);
        appPush = MyApplication.context.getString(R.string.appPush);
        appPushMessage = MyApplication.context.getString(R.string.appPushMessage);
    }

    /**
     * Builds the broadcast message action (typeid 4) with every device and data-point field zeroed
     * or empty. Its appmessage is then replaced by the Gson JSON of a RuoQiMessagejz with isAll 1
     * and an empty sn, so the empty appmessage set first never survives.
     */
    private LinkageDetailsResponsejz.MsgbodyBean.ThenListBean getRuoQiPushMessageData() {
        LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean = new LinkageDetailsResponsejz.MsgbodyBean.ThenListBean();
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

        RuoQiMessagejz ruoQiMessage = new RuoQiMessagejz();
        RuoQiMessagejz.DevicesBean devices = new RuoQiMessagejz.DevicesBean();
        devices.setIsAll(1);
        devices.setSn("");
        ruoQiMessage.setDevices(devices);
        ruoQiMessage.setMessage("我是若琪");
        thenListBean.setAppmessage(gson.toJson(ruoQiMessage));
        return thenListBean;
    }

    /**
     * Builds the app push action (typeid 1) with the same zeroed fields. Its appmessage comes from
     * the appPushMessage resource string, not from JSON.
     */
    private LinkageDetailsResponsejz.MsgbodyBean.ThenListBean getAppPushMessageData() {
        LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean = new LinkageDetailsResponsejz.MsgbodyBean.ThenListBean();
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
     * Builds the message section from the two fixed actions, push first and broadcast second, both
     * unselected. It then selects every row whose name equals the name of an incoming message
     * action. For example, an incoming typeid 4 action whose name equals the broadcast string
     * makes the second row start selected. Matching uses only the name, so an incoming action
     * whose name matches neither row selects nothing.
     */
    private void getMessageData() {

        List<LinkageMessageAdapterDatajz> datas = new ArrayList<>();

        LinkageMessageAdapterDatajz appPushData = new LinkageMessageAdapterDatajz(getAppPushMessageData(), false);
        LinkageMessageAdapterDatajz ruoQiPushMessageData = new LinkageMessageAdapterDatajz(getRuoQiPushMessageData(), false);

        datas.add(appPushData);
        datas.add(ruoQiPushMessageData);


        // Null beans and null names are skipped rather than matched. If both rows carried the same
        // name, a single incoming action would select both.
        if (messageList != null) {
            for (int i = 0; i < messageList.size(); i++) {
                LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean = messageList.get(i);
                if (thenListBean != null) {
                    String messageName = thenListBean.getName();
                    if (messageName != null) {
                        for (int j = 0; j < datas.size(); j++) {
                            if (datas.get(j) != null && datas.get(j).getThenListBean().getName() != null)
                                if (messageName.equals(datas.get(j).getThenListBean().getName())) {
                                    datas.get(j).setSelect_state(true);
                                }
                        }
                    }
                }
            }
        }

        // getThenBeanFromMesaageList reads this adapter's items back and collects picks only when
        // there are exactly two items.
        linkageAddActionSystemMessageAdapter = new LinkageAddActionSystemMessageAdapterjz(datas);
        listview_system_message.setAdapter(linkageAddActionSystemMessageAdapter);
    }

    /**
     * Requests the project's scenes using the stored project id and token. Retrofit runs the
     * callback on the main thread, so the adapter can be set directly. A null body or a non-zero
     * errcode leaves the scene list without an adapter and shows nothing to the user.
     */
    private void getScenarioData() {
        ActionScenarioRequestjz actionScenarioRequest = new ActionScenarioRequestjz(SPUtils.getProjectId(MyApplication.context));
        MyApplication.mibeeAPI.Actionscenario(actionScenarioRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<LinkageActionScenarioResponsejz>() {
            @Override
            public void onResponse(Call<LinkageActionScenarioResponsejz> call, Response<LinkageActionScenarioResponsejz> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    // Every scene starts unselected, and the incoming scene actions are not
                    // applied to this list.
                    List<LinkageSceneAdapterDatajz> datas = getSceneAdapterData(response.body().getMsgbody());
                    linkageAddActionScenarioAdapter2 = new LinkageAddActionScenarioAdapter2jz(datas);
                    listview_all_scenario.setAdapter(linkageAddActionScenarioAdapter2);
                }
            }

            @Override
            public void onFailure(Call<LinkageActionScenarioResponsejz> call, Throwable t) {
                // Only transport failures reach this method, and the user sees the exception
                // message as a long toast.
                Toast.makeText(LinkageActionActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                Log.e(TAG, "获取联动-动作-场景-错误" + t.getMessage());
            }
        });
    }

    private List<String> getSelectSceneDPID() {
        Set<String> set = new HashSet<>();
        if (scenarioList != null) {
            for (LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean : scenarioList) {
                if (thenListBean != null)
                    set.add(thenListBean.getDeviceid() + "" + thenListBean.getDpid());
            }
        }
        List<String> datas = new ArrayList<>();
        datas.addAll(set);
        return datas;
    }

    /**
     * 场景数据
     */
    private List<LinkageSceneAdapterDatajz> getSceneAdapterData(List<LinkageActionScenarioResponsejz.MsgbodyBean> scene) {
        // Wraps each non-null scene in an unselected adapter item. A null input list gives an
        // empty result.
        List<LinkageSceneAdapterDatajz> list = new ArrayList<>();
        if (scene != null) {
            for (LinkageActionScenarioResponsejz.MsgbodyBean bean : scene) {
                if (bean != null) {
                    LinkageSceneAdapterDatajz item = new LinkageSceneAdapterDatajz(bean, false);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Requests devices the same way as scenes. The device adapter receives the raw response beans
     * along with selectDeviceIDList and selectClickListener, so device choices are kept in this
     * activity rather than in adapter items.
     */
    private void getDeviceData() {
        ActionDeviceRequestjz actionDeviceRequest = new ActionDeviceRequestjz(SPUtils.getProjectId(MyApplication.context));
        MyApplication.mibeeAPI.ActionDevice(actionDeviceRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<LinkageActionDeviceResponsejz>() {
            @Override
            public void onResponse(Call<LinkageActionDeviceResponsejz> call, Response<LinkageActionDeviceResponsejz> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Gson gson = new Gson();
                    // Logs the whole response body as JSON, at error level, on every successful
                    // load.
                    Log.e(TAG, "联动-动作-设备：" + gson.toJson(response.body()));
                    List<LinkageActionDeviceResponsejz.MsgbodyBean> datas = response.body().getMsgbody();
                    linkageAddActionDeviceAdapter2 = new LinkageAddActionDeviceAdapter2jz(datas, selectDeviceIDList, selectClickListener);
                    listview_all_device.setAdapter(linkageAddActionDeviceAdapter2);
                }
            }

            @Override
            public void onFailure(Call<LinkageActionDeviceResponsejz> call, Throwable t) {
                Toast.makeText(LinkageActionActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                Log.e(TAG, "获取联动-动作-设备-错误" + t.getMessage());
            }
        });
    }


    private List<LinkageDeviceAdapterDatajz> getDeviceAdapterData(List<LinkageActionDeviceResponsejz.MsgbodyBean> deviceList) {
        List<LinkageDeviceAdapterDatajz> list = new ArrayList<>();
        if (deviceList != null) {
            for (LinkageActionDeviceResponsejz.MsgbodyBean bean : deviceList) {
                if (bean != null) {
                    LinkageDeviceAdapterDatajz item = new LinkageDeviceAdapterDatajz(bean, false);
                    list.add(item);
                }
            }
        }
        return list;
    }


    /**
     * Holds the ids of the chosen devices. It starts empty, so no device is pre-selected, and
     * getThenBeanFromDeviceList filters on it.
     */
    List<Integer> selectDeviceIDList = new ArrayList<>();
    /**
     * Toggles a device id: if the id is present, the iterator removes every copy of it; otherwise
     * the id is appended once. For example, [5, 8] becomes [8] after clicking 5, and clicking 5
     * again gives [8, 5]. The listener is only handed to the device adapter, which exists by the
     * time the listener fires, and that adapter is refreshed after each toggle.
     */
    LinkageAddActionDeviceAdapter2jz.SelectClickListener selectClickListener = new LinkageAddActionDeviceAdapter2jz.SelectClickListener() {
        @Override
        public void onClick(int deviceId) {
            if (selectDeviceIDList.contains(deviceId)) {
                Iterator<Integer> ids = selectDeviceIDList.iterator();
                while (ids.hasNext()) {
                    // ids.next() returns an Integer, which is unboxed for the comparison with the
                    // int deviceId, so the values are compared rather than the references.
                    if (ids.next() == deviceId)
                        ids.remove();
                }
            } else {
                selectDeviceIDList.add(deviceId);
            }
            linkageAddActionDeviceAdapter2.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            // Collects choices in a fixed order, messages then devices then scenes, posts them in
            // one AddLinkageActionEventjz and closes the activity. A section whose adapter is not
            // built yet contributes nothing.
            case R.id.text_add:
                List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> jianzelist = new ArrayList<>();
                jianzelist.addAll(getThenBeanFromMesaageList());
                jianzelist.addAll(getThenBeanFromDeviceList());
                jianzelist.addAll(getThenBeanFromScenarioList());
                EventBus.getDefault().post(new AddLinkageActionEventjz(jianzelist));
                finish();
                break;
            // Each of the three header views toggles its list between VISIBLE and GONE. INVISIBLE
            // counts as not visible, so it switches to VISIBLE.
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
            case R.id.view_all_device:
                if (listview_all_device != null) {
                    if (listview_all_device.getVisibility() == View.VISIBLE) {
                        listview_all_device.setVisibility(View.GONE);
                    } else {
                        listview_all_device.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * 将选中的场景转换为联动动作实体
     */
    private List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> getThenBeanFromScenarioList() {
        // Copies the id, name, dpid and data of each selected scene into a new action with typeid
        // 3, widening the data value to double. All other fields keep the bean's defaults.
        List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> datas = new ArrayList<>();
        if (linkageAddActionScenarioAdapter2 != null) {
            List<LinkageSceneAdapterDatajz> scenarios = linkageAddActionScenarioAdapter2.getDatas();
            if (scenarios != null) {
                for (LinkageSceneAdapterDatajz item : scenarios) {
                    if (item != null && item.isSelect_stat()) {
                        LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean = new LinkageDetailsResponsejz.MsgbodyBean.ThenListBean();
                        thenListBean.setDeviceid(item.getMsgbodyBean().getDeviceid());
                        thenListBean.setName(item.getMsgbodyBean().getName());
                        thenListBean.setDpid(item.getMsgbodyBean().getDpid());
                        thenListBean.setData((double) item.getMsgbodyBean().getData());
                        thenListBean.setTypeid(3);
                        datas.add(thenListBean);
                    }
                }
            }
        }
        return datas;
    }

    /**
     * 将选中的设备转换为联动动作实体
     */
    private List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> getThenBeanFromDeviceList() {
        // Walks the adapter's devices in order and keeps those whose id is in selectDeviceIDList.
        // The output therefore follows the server's order rather than click order, and a device
        // listed twice yields two actions.
        List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> datas = new ArrayList<>();
        if (linkageAddActionDeviceAdapter2 != null) {
            List<LinkageActionDeviceResponsejz.MsgbodyBean> devices = linkageAddActionDeviceAdapter2.getDatas();
            if (devices != null) {
                for (int i = 0; i < devices.size(); i++) {
                    LinkageActionDeviceResponsejz.MsgbodyBean msgbodyBean = devices.get(i);
                    if (msgbodyBean != null) {
                        int deviceId = msgbodyBean.getDeviceid();
                        if (selectDeviceIDList.contains(deviceId)) {
                            LinkageDetailsResponsejz.MsgbodyBean.ThenListBean thenListBean = new LinkageDetailsResponsejz.MsgbodyBean.ThenListBean();
                            thenListBean.setDeviceid(msgbodyBean.getDeviceid());
                            thenListBean.setTypeid(2);
                            thenListBean.setFloorname(msgbodyBean.getFloorname());
                            thenListBean.setRoomname(msgbodyBean.getRoomname());
                            thenListBean.setName(msgbodyBean.getName());

                            // The full data-point list is attached, but the dp fields below
                            // describe only its first entry. Because get(0) is called, each chosen
                            // device must have at least one data point.
                            thenListBean.setDplistBeanList(msgbodyBean.getDplist());

                            LinkageActionDeviceResponsejz.MsgbodyBean.DplistBean dp = msgbodyBean.getDplist().get(0);
                            thenListBean.setDpid(dp.getDpid());
                            thenListBean.setDp_name(dp.getName());
                            thenListBean.setDp_desc(dp.getDesc());
                            thenListBean.setDp_text(dp.getText());
                            thenListBean.setDp_values(dp.getValues());
                            thenListBean.setDp_type(dp.getType());
                            thenListBean.setDp_max(dp.getMax());
                            thenListBean.setDp_min(dp.getMin());
                            thenListBean.setDp_step(dp.getStep());
                            thenListBean.setDp_unit(dp.getUnit());

                            // Sets the default value. For type 1, values is parsed as a JSON array
                            // and its first element is read as an int; optInt gives 0 if that
                            // element is missing or not numeric, and "[3,7]" gives 3. For other
                            // types the minimum is used. If values is not valid JSON, the stack
                            // trace is printed and data stays unset.
                            if (dp.getType() == 1) {
                                String values = dp.getValues();
                                try {
                                    JSONArray jsonArray = new JSONArray(values);
                                    thenListBean.setData(jsonArray.optInt(0));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                thenListBean.setData(dp.getMin());
                            }
                            datas.add(thenListBean);
                        }
                    }
                }
            }
        }
        return datas;
    }

    /**
     * 将选中的消息转换为联动动作实体
     */
    private List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> getThenBeanFromMesaageList() {
        // Returns the ThenListBean objects of the selected message rows, unchanged and in row
        // order.
        List<LinkageDetailsResponsejz.MsgbodyBean.ThenListBean> datas = new ArrayList<>();
        if (linkageAddActionSystemMessageAdapter != null) {
            List<LinkageMessageAdapterDatajz> messages = linkageAddActionSystemMessageAdapter.getDatas();
            // Nothing is collected unless the adapter holds exactly two rows, matching the two
            // fixed messages built in getMessageData.
            if (messages != null && messages.size() == 2) {
                for (int i = 0; i < messages.size(); i++) {
                    LinkageMessageAdapterDatajz msgbodyBean = messages.get(i);
                    if (msgbodyBean.isSelect_state()) {
                        datas.add(msgbodyBean.getThenListBean());
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Hands the framework the version of the base context wrapped by MyContextWrapper, before the
     * activity attaches it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
