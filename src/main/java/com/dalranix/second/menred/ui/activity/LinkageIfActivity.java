/*
 * Lets the user pick devices and home rooms as trigger conditions for a linkage, then hands them
 * back as condition beans. onCreate binds the views and fires two asynchronous Retrofit requests:
 * one for devices, with the request tagged "if", and one for rooms. Each successful response
 * builds an adapter that shares a selection list with this activity. Tapping rows toggles IDs in
 * selectDeviceIDList or selectRoomIDList. The add button turns the selected entries into
 * IfListBean objects, device ones first, posts them in one AddLinkageIfEvent on the default
 * EventBus, and closes the screen.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.LinkageAddActionDeviceAdapter2;
import com.dalranix.second.menred.adapter.LinkageRoomAdapter;
import com.dalranix.second.menred.entity.request.ActionDeviceRequest;
import com.dalranix.second.menred.entity.request.BaseRequest;
import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;
import com.dalranix.second.menred.entity.response.LinkageActionRoomResponse;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;
import com.dalranix.second.menred.event.AddLinkageIfEvent;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.view.AutoMesureHeightListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 联动-if
 */

public class LinkageIfActivity extends BaseActiivty implements View.OnClickListener {
    /**
     * Created only after a successful device response arrives; it stays null until then, and the
     * add handler checks for that, so a list that never loaded contributes no conditions.
     */
    private LinkageAddActionDeviceAdapter2 linkageAddActionDeviceAdapter2;
    private LinkageRoomAdapter linkageAddActionRoomAdapter;
    private String TAG = "LinkageActionActivity";

    private String ruoqiNewsBroadcast;
    private String appPush;
    private String appPushMessage;
    View goback;
    View text_add;
    View view_all_room;
    View view_all_device;
    AutoMesureHeightListView listview_all_device;
    AutoMesureHeightListView listview_all_room;

    /**
     * The same list object is handed to the device adapter and to the add handler, so toggling it
     * here changes both what the rows show and what gets posted.
     */
    List<Integer> selectDeviceIDList = new ArrayList<>();//选择的设备ID
    List<String> selectRoomIDList = new ArrayList<>();//选择的房间ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_if);
        goback=findViewById(R.id.goback);
        text_add=findViewById(R.id.text_add);
        goback.setOnClickListener(this);
        text_add.setOnClickListener(this);
        view_all_room=findViewById(R.id.view_all_room);
        view_all_device=findViewById(R.id.view_all_device);
        listview_all_device=findViewById(R.id.listview_all_device);
        listview_all_room=findViewById(R.id.listview_all_room);
        view_all_room.setOnClickListener(this);
        view_all_device.setOnClickListener(this);
        // Both requests are enqueued back to back and may complete in either order; each callback
        // fills only its own list view, so neither depends on the other.
        initData();
        getDeviceData();
        getRoomData();
    }
    private void initData() {
        ruoqiNewsBroadcast = MyApplication.context.getString(R.string.rokidNewsBroadcast);
        appPush = MyApplication.context.getString(R.string.appPush);
        appPushMessage = MyApplication.context.getString(R.string.appPushMessage);
    }
    private void getRoomData() {
        // The project ID and token are read from SPUtils. The callback runs later, and only
        // errcode 0 populates the room list; any other code leaves the list without an adapter.
        BaseRequest baseRequest = new BaseRequest(SPUtils.getProjectId(MyApplication.context));
        MyApplication.mibeeAPI.ActionRoom(baseRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<LinkageActionRoomResponse>() {
            @Override
            public void onResponse(Call<LinkageActionRoomResponse> call, Response<LinkageActionRoomResponse> response) {
                // A missing body, for example on an HTTP error, shows the network error toast and
                // leaves the room list unfilled.
                if (response.body() == null){
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                if (response.body().getErrcode() == 0){
                    Gson gson = new Gson();
                    Log.e(TAG, "联动-动作-设备：" + gson.toJson(response.body()));
                    //只保留家里的房间
                    List<LinkageActionRoomResponse.MsgbodyBean> showData = getPonintedRoom(response.body().getMsgbody(),true);
                    linkageAddActionRoomAdapter=new LinkageRoomAdapter(showData,selectRoomIDList,selectRoomClickListener);
                    listview_all_room.setAdapter(linkageAddActionRoomAdapter);
                }
            }

            @Override
            public void onFailure(Call<LinkageActionRoomResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
                Log.e(TAG, "获取联动-动作-设备-错误" + t.getMessage());
            }
        });
    }
    /**
     * Filters rooms by their out flag. isHome true keeps out == 0, false keeps out == 1, and any
     * other value is dropped in both cases. For flags 0, 1, 0 with isHome true, the first and
     * third rooms are returned. Input order is kept and a new list is returned.
     */
    private List<LinkageActionRoomResponse.MsgbodyBean> getPonintedRoom(List<LinkageActionRoomResponse.MsgbodyBean> showData, boolean isHome) {
        List<LinkageActionRoomResponse.MsgbodyBean> showDataNew=new ArrayList<>();
        for (LinkageActionRoomResponse.MsgbodyBean datap : showData) {
            if(isHome==true&&datap.getOut()==0){//家里
                showDataNew.add(datap);
            }else if(isHome==false&&datap.getOut()==1){
                showDataNew.add(datap);
            }
        }
        return showDataNew;
    }
    private void getDeviceData() {
        // Same flow as getRoomData, but the request carries the "if" tag and the device list is
        // shown unfiltered.
        ActionDeviceRequest actionDeviceRequest = new ActionDeviceRequest(SPUtils.getProjectId(MyApplication.context),"if");
        MyApplication.mibeeAPI.ActionDevice(actionDeviceRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<LinkageActionDeviceResponse>() {
            @Override
            public void onResponse(Call<LinkageActionDeviceResponse> call, Response<LinkageActionDeviceResponse> response) {
                if (response.body() == null){
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                if (response.body().getErrcode() == 0){
                    Gson gson = new Gson();
                    Log.e(TAG, "联动-动作-设备：" + gson.toJson(response.body()));
                    List<LinkageActionDeviceResponse.MsgbodyBean> showdata = response.body().getMsgbody();
                    // The adapter gets the response list as is plus the shared selection list; the
                    // add handler later reads these rows back through getDatas().
                    linkageAddActionDeviceAdapter2 = new LinkageAddActionDeviceAdapter2(showdata, selectDeviceIDList, selectClickListener);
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
    //多功能设备选择-普通
    LinkageAddActionDeviceAdapter2.SelectClickListener selectClickListener = new LinkageAddActionDeviceAdapter2.SelectClickListener() {
        // Toggles deviceId. If it is already selected, every matching entry is removed; otherwise
        // it is appended once. The device adapter is then refreshed so its rows reflect the new
        // selection.
        @Override
        public void onClick(int deviceId) {
            if (selectDeviceIDList.contains(deviceId)) {
                Iterator<Integer> iterator = selectDeviceIDList.iterator();
                while (iterator.hasNext()) {
                    // The Integer from the iterator is unboxed before it is compared with the int,
                    // so values are compared, not object references.
                    if (iterator.next() == deviceId) {
                        iterator.remove();
                    }
                }
            } else {
                selectDeviceIDList.add(deviceId);
            }
            linkageAddActionDeviceAdapter2.notifyDataSetChanged();
        }
    };
    //多功能设备选择-房间
    LinkageRoomAdapter.SelectClickListener selectRoomClickListener = new LinkageRoomAdapter.SelectClickListener() {
        // Room counterpart of selectClickListener. Room IDs are strings, so matching uses
        // TextUtils.equals rather than ==.
        @Override
        public void onClick(String roomId) {
            if (selectRoomIDList.contains(roomId)) {
                Iterator<String> iterator = selectRoomIDList.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.equals(iterator.next(), roomId)) {
                        iterator.remove();
                    }
                }
            } else {
                selectRoomIDList.add(roomId);
            }
            linkageAddActionRoomAdapter.notifyDataSetChanged();
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goback://返回
                finish();
                break;
            // Each header toggles its list: VISIBLE becomes GONE, and any other state, GONE or
            // INVISIBLE, becomes VISIBLE.
            case R.id.view_all_device://全部设备
                if (listview_all_device!=null){
                    if (listview_all_device.getVisibility()==View.VISIBLE){
                        listview_all_device.setVisibility(View.GONE);
                    }else {
                        listview_all_device.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.view_all_room://全部房间
                if (listview_all_room!=null){
                    if (listview_all_room.getVisibility()==View.VISIBLE){
                        listview_all_room.setVisibility(View.GONE);
                    }else {
                        listview_all_room.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.text_add://添加
                    // Device conditions come before room conditions, each group in adapter row
                    // order rather than in the order rows were tapped. With nothing selected, an
                    // empty list is still posted before the screen closes.
                    List<LinkageDetailsResponse.MsgbodyBean.IfListBean> ifListBeanList = new ArrayList<>();
                    ifListBeanList.addAll(getThenBeanFromDeviceList());
                    ifListBeanList.addAll(getThenBeanFromRoomList());
                    EventBus.getDefault().post(new AddLinkageIfEvent(ifListBeanList));
                finish();
                break;

        }
    }
    /**
     * Builds one IfListBean per selected room by walking the adapter's rows and keeping those
     * whose innerid is in selectRoomIDList; a selected ID with no matching row yields nothing.
     * Room conditions carry floor, room name and room ID, but no device ID or name.
     */
    private List<LinkageDetailsResponse.MsgbodyBean.IfListBean> getThenBeanFromRoomList() {
        List<LinkageDetailsResponse.MsgbodyBean.IfListBean> list = new ArrayList<>();
        if (linkageAddActionRoomAdapter != null) {
            List<LinkageActionRoomResponse.MsgbodyBean> orderList
                    = linkageAddActionRoomAdapter.getDatas();
            if (orderList != null) {
                for (int i = 0; i < orderList.size(); i++) {
                    LinkageActionRoomResponse.MsgbodyBean datasBean = orderList.get(i);
                    if (datasBean != null) {
                        String roomId = datasBean.getInnerid();//房间ID
                        if (selectRoomIDList.contains(roomId)) {//如果当前房间被选中
                            LinkageDetailsResponse.MsgbodyBean.IfListBean ifListBean = new LinkageDetailsResponse.MsgbodyBean.IfListBean();
                            //typeid=3设备为房间条件
                            ifListBean.setTypeid(3);
                            ifListBean.setFloorname(datasBean.getFloorname());
                            ifListBean.setRoomname(datasBean.getRoomname());
                            ifListBean.setDplistBeanList(datasBean.getDplist());
                            //控制数据
                            LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = datasBean.getDplist().get(0);
                            ifListBean.setDpid(dplistBean.getDpid());
                            ifListBean.setDp_name(dplistBean.getName());
                            ifListBean.setDp_desc(dplistBean.getDesc());
                            ifListBean.setDp_text(dplistBean.getText());
                            ifListBean.setDp_values(dplistBean.getValues());
                            ifListBean.setDp_type(dplistBean.getType());
                            ifListBean.setDp_max(dplistBean.getMax());
                            ifListBean.setDp_min(dplistBean.getMin());
                            ifListBean.setDp_step(dplistBean.getStep());
                            ifListBean.setDp_unit(dplistBean.getUnit());
                            ifListBean.setRoomid(datasBean.getInnerid());
                            //type为1时, 值取values字段的第一个元素
                            if (dplistBean.getType() == 1) {
                                String valuesStr = dplistBean.getValues();
                                JSONArray jsonArray;
                                try {
                                    jsonArray = new JSONArray(valuesStr);
                                    int valueTemp = jsonArray.optInt(0);
                                    ifListBean.setData((double) valueTemp);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //其他类型, 取最小值
                                ifListBean.setData(dplistBean.getMin());
                            }
                            list.add(ifListBean);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 从设备列表中，获取条件数据
     */
    private List<LinkageDetailsResponse.MsgbodyBean.IfListBean> getThenBeanFromDeviceList() {
        // Mirror of getThenBeanFromRoomList for devices. Rows are matched by deviceid against
        // selectDeviceIDList and produce typeid 2 beans, which also carry the device ID and name
        // but no room ID.
        List<LinkageDetailsResponse.MsgbodyBean.IfListBean> list = new ArrayList<>();
        if (linkageAddActionDeviceAdapter2 != null) {
            List<LinkageActionDeviceResponse.MsgbodyBean> orderList
                    = linkageAddActionDeviceAdapter2.getDatas();
            if (orderList != null) {
                for (int i = 0; i < orderList.size(); i++) {
                    LinkageActionDeviceResponse.MsgbodyBean datasBean = orderList.get(i);
                    if (datasBean != null) {
                        int deviceId = datasBean.getDeviceid();//设备ID
                        if (selectDeviceIDList.contains(deviceId)) {//如果当前设备被选中
                            LinkageDetailsResponse.MsgbodyBean.IfListBean ifListBean = new LinkageDetailsResponse.MsgbodyBean.IfListBean();
                            ifListBean.setDeviceid(datasBean.getDeviceid());
                            //typeid==2，设备为普通条件
                            ifListBean.setTypeid(2);
                            ifListBean.setFloorname(datasBean.getFloorname());
                            ifListBean.setRoomname(datasBean.getRoomname());
                            ifListBean.setName(datasBean.getName());
                            ifListBean.setDplistBeanList(datasBean.getDplist());
                            //控制数据
                            LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = datasBean.getDplist().get(0);
                            ifListBean.setDpid(dplistBean.getDpid());
                            ifListBean.setDp_name(dplistBean.getName());
                            ifListBean.setDp_desc(dplistBean.getDesc());
                            ifListBean.setDp_text(dplistBean.getText());
                            ifListBean.setDp_values(dplistBean.getValues());
                            ifListBean.setDp_type(dplistBean.getType());
                            ifListBean.setDp_max(dplistBean.getMax());
                            ifListBean.setDp_min(dplistBean.getMin());
                            ifListBean.setDp_step(dplistBean.getStep());
                            ifListBean.setDp_unit(dplistBean.getUnit());
                            //type为1时, 值取values字段的第一个元素
                            if (dplistBean.getType() == 1) {
                                String valuesStr = dplistBean.getValues();
                                JSONArray jsonArray;
                                try {
                                    jsonArray = new JSONArray(valuesStr);
                                    int valueTemp = jsonArray.optInt(0);
                                    ifListBean.setData((double) valueTemp);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //其他类型, 取最小值
                                ifListBean.setData(dplistBean.getMin());
                            }
                            list.add(ifListBean);
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this activity uses passes through MyContextWrapper.wrap before the base
        // class attaches it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
