/*
 * Builds the list of conditions for a linkage: an all-day time flag, selected devices, indoor
 * rooms and the data points of one outdoor room. onCreate wires the click handlers and starts two
 * async requests; their callbacks create the adapters, which share the three selection lists with
 * the toggle listeners below. Room results are split by their out value, 0 into the room list and
 * 1 into the outdoor list. On the add button, four builder methods turn the current selections
 * into WhereListBean entries (typeid 1 to 4), which are posted on the default EventBus in an
 * AddLinkageWhereEvent before the screen closes. A builder whose adapter has not been created yet
 * contributes nothing.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.LinkageAddActionDeviceAdapter2;
import com.dalranix.second.menred.adapter.LinkageOutDoorAdapter;
import com.dalranix.second.menred.adapter.LinkageRoomAdapter;
import com.dalranix.second.menred.entity.request.ActionDeviceRequest;
import com.dalranix.second.menred.entity.request.BaseRequest;
import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;
import com.dalranix.second.menred.entity.response.LinkageActionRoomResponse;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;
import com.dalranix.second.menred.event.AddLinkageWhereEvent;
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
 * 联动条件编辑界面
 */
public class LinkageWhereActivity extends BaseActiivty implements View.OnClickListener{

    View goback,text_add;
    View view_time,view_all_device,view_all_room,view_all_outdoor;
    ImageView time_iv;
    AutoMesureHeightListView listview_all_device,listview_all_room,listview_all_outdoor;

    /**
     * Assigned only in getDeviceData's success path, so it stays null until that response arrives;
     * getThenBeanFromDeviceList checks for null before reading it.
     */
    private LinkageAddActionDeviceAdapter2 linkageAddActionDeviceAdapter2;
    /**
     * Assigned only when the room request succeeds; selectRoomClickListener and
     * getThenBeanFromRoomList both use it.
     */
    private LinkageRoomAdapter linkageAddActionRoomAdapter;
    /**
     * Created only when the room response holds exactly one outdoor room, so it can stay null even
     * after a successful load.
     */
    private LinkageOutDoorAdapter linkageAddActionoutDoorAdapter;
    private String TAG = "LinkageWhereActivity";
    /**
     * These three strings are filled from string resources in initData.
     */
    private String rokidNewsBroadcast;
    private String appPush;
    private String appPushMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up and listeners set before the requests start, because the response
        // callbacks put adapters on these list views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_where);
        goback = findViewById(R.id.goback);
        text_add = findViewById(R.id.text_add);
        goback.setOnClickListener(this);
        text_add.setOnClickListener(this);
        view_time = findViewById(R.id.view_time);
        time_iv = findViewById(R.id.time_iv);
        view_all_room = findViewById(R.id.view_all_room);
        view_all_outdoor = findViewById(R.id.view_all_outdoor);
        view_all_device = findViewById(R.id.view_all_device);
        listview_all_device = findViewById(R.id.listview_all_device);
        listview_all_room = findViewById(R.id.listview_all_room);
        listview_all_outdoor = findViewById(R.id.listview_all_outdoor);
        view_time.setOnClickListener(this);
        view_all_room.setOnClickListener(this);
        view_all_outdoor.setOnClickListener(this);
        view_all_device.setOnClickListener(this);
        initData();
        getDeviceData();
        getRoomData();

    }

    /**
     * Reads the strings through the application context, not through this activity's wrapped
     * context.
     */
    private void initData() {
         rokidNewsBroadcast = MyApplication.context.getString(R.string.rokidNewsBroadcast);
        appPush = MyApplication.context.getString(R.string.appPush);
        appPushMessage = MyApplication.context.getString(R.string.appPushMessage);
    }

    /**
     * 获取房间数据集合
     */
    private void getRoomData() {
        // The request body carries only the project id; the token goes as a separate argument to
        // the API call.
        BaseRequest baseRequest = new BaseRequest(SPUtils.getProjectId(MyApplication.context));
        MyApplication.mibeeAPI.ActionRoom(baseRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<LinkageActionRoomResponse>() {
            @Override
            public void onResponse(Call<LinkageActionRoomResponse> call, Response<LinkageActionRoomResponse> response) {
                // A response without a parsed body, such as an error status, shows the error toast
                // with no throwable and stops there.
                if (response.body() == null) {
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                // A non-zero errcode leaves the room and outdoor lists without adapters and shows
                // nothing.
                if (response.body().getErrcode() == 0) {
                    Gson gson = new Gson();
                    final List<LinkageActionRoomResponse.MsgbodyBean> linkageRoomDatas = response.body().getMsgbody();

                    Log.e(TAG,"获取房间长度："+linkageRoomDatas.size());
                    // Both calls scan the full list, so each room lands in at most one of the two
                    // lists. A room whose out value is neither 0 nor 1 appears in neither.
                    List<LinkageActionRoomResponse.MsgbodyBean> inRoom = getPonintedRoom(linkageRoomDatas, true);
                    List<LinkageActionRoomResponse.MsgbodyBean> outRoom = getPonintedRoom(linkageRoomDatas, false);
                    // The adapter gets the same selectRoomIDList that the listener changes, so a
                    // tap changes the list and the following notifyDataSetChanged redraws from it.
                    linkageAddActionRoomAdapter = new LinkageRoomAdapter(inRoom, selectRoomIDList, selectRoomClickListener);
                    listview_all_room.setAdapter(linkageAddActionRoomAdapter);
                    // With zero or several outdoor rooms no outdoor adapter is created, and
                    // getThenBeanFromOutDoorList then returns an empty list.
                    if (outRoom != null && outRoom.size() == 1){
                        linkageAddActionoutDoorAdapter = new LinkageOutDoorAdapter(outRoom.get(0), selectOutDoorDpIndexList, selectOutDoorClickListener);
                        listview_all_outdoor.setAdapter(linkageAddActionoutDoorAdapter);
                    }

                }
            }
            @Override
            public void onFailure(Call<LinkageActionRoomResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
                Log.e(TAG,"获取联动-动作-设备-错误"+t.getMessage());
            }
        });
    }

    /**
     * Returns a new list, never null, keeping the input order. For example, out values [0, 1, 0]
     * give items 0 and 2 when inRoom is true and item 1 when it is false. The input list itself
     * must not be null.
     */
    private List<LinkageActionRoomResponse.MsgbodyBean> getPonintedRoom(List<LinkageActionRoomResponse.MsgbodyBean> linkageRoomDatas, boolean inRoom) {
        List<LinkageActionRoomResponse.MsgbodyBean> data = new ArrayList<>();
        for (LinkageActionRoomResponse.MsgbodyBean bean : linkageRoomDatas){
            if(inRoom && bean.getOut() == 0){
                data.add(bean);
            }else if(!inRoom && bean.getOut() == 1){
                data.add(bean);
            }
        }
        return data;
    }

    private void getDeviceData() {
        // The request carries the project id and the literal "where"; the token is passed
        // separately, as in getRoomData.
        ActionDeviceRequest actionDeviceRequest = new ActionDeviceRequest(SPUtils.getProjectId(MyApplication.context),"where");
        MyApplication.mibeeAPI.ActionDevice(actionDeviceRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<LinkageActionDeviceResponse>() {
            @Override
            public void onResponse(Call<LinkageActionDeviceResponse> call, Response<LinkageActionDeviceResponse> response) {
                if (response.body() == null) {
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                // Only errcode 0 creates the device adapter; any other code leaves the device
                // section empty and silent.
                if (response.body().getErrcode() == 0) {
                    Gson gson = new Gson();
                    final List<LinkageActionDeviceResponse.MsgbodyBean> linkageAddActionDeviceDatas = response.body().getMsgbody();
                    Log.e(TAG,"获取设备长度："+linkageAddActionDeviceDatas.size());
                    // selectDeviceIDList is shared with the adapter so the adapter can show which
                    // devices are checked.
                    linkageAddActionDeviceAdapter2 = new LinkageAddActionDeviceAdapter2(linkageAddActionDeviceDatas, selectDeviceIDList, selectClickListener);
                    listview_all_device.setAdapter(linkageAddActionDeviceAdapter2);
                }
            }
            @Override
            public void onFailure(Call<LinkageActionDeviceResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
                Log.e(TAG,"获取联动-动作-设备-错误"+t.getMessage());
            }
        });
    }

    /**
     * The selections live only in memory and start empty each time this screen opens. Device ids
     * are Integers, room ids are innerid strings, and outdoor entries are data point positions
     * written as strings.
     */
    List<Integer> selectDeviceIDList = new ArrayList<>();
    List<String> selectRoomIDList = new ArrayList<>();
    List<String> selectOutDoorDpIndexList = new ArrayList<>();
    /**
     * Toggles a device id: a present id is removed, including any duplicates, and an absent id is
     * added once.
     */
    LinkageAddActionDeviceAdapter2.SelectClickListener selectClickListener = new LinkageAddActionDeviceAdapter2.SelectClickListener() {
        @Override
        public void onClick(int deviceid) {
            // The int is boxed, so contains compares by value with equals.
            boolean contains = selectDeviceIDList.contains(deviceid);
            if (contains){
                Iterator<Integer> iterator = selectDeviceIDList.iterator();
                while (iterator.hasNext()) {
                    Integer integer =  iterator.next();
                    // Comparing an Integer with an int unboxes it, so this compares numbers, not
                    // object references, and works for any id value.
                    if(integer == deviceid){
                        iterator.remove();
                    }
                }
            }else{
                selectDeviceIDList.add(deviceid);
            }
            // The listener is handed only to this adapter, right after its creation, so the field
            // is set whenever a tap reaches here.
            linkageAddActionDeviceAdapter2.notifyDataSetChanged();
        }
    };
    /**
     * Same toggle as the device listener, keyed by the room's innerid string.
     */
    LinkageRoomAdapter.SelectClickListener selectRoomClickListener = new LinkageRoomAdapter.SelectClickListener() {
        @Override
        public void onClick(String innerid) {
            boolean contains = selectRoomIDList.contains(innerid);
            if (contains){
                Iterator<String> iterator = selectRoomIDList.iterator();
                while (iterator.hasNext()) {
                    String stringBean = iterator.next();
                    // TextUtils.equals also treats two null strings as equal, so a null innerid
                    // can be toggled off again.
                    if(TextUtils.equals(stringBean, innerid)){
                        iterator.remove();
                    }
                }
            }else{
                selectRoomIDList.add(innerid);
            }
            linkageAddActionRoomAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Toggles a data point of the outdoor room, keyed by its position as a string such as "0" or
     * "1". getThenBeanFromOutDoorList rebuilds these strings to match.
     */
    LinkageOutDoorAdapter.SelectClickListener selectOutDoorClickListener = new LinkageOutDoorAdapter.SelectClickListener(){
        @Override
        public void onClick(String dpIndex) {
            boolean contains = selectOutDoorDpIndexList.contains(dpIndex);
            if (contains){
                Iterator<String> iterator = selectOutDoorDpIndexList.iterator();
                while (iterator.hasNext()) {
                    String stringBean = iterator.next();
                    if(TextUtils.equals(stringBean, dpIndex)){
                        iterator.remove();
                    }
                }
            }else{
                selectOutDoorDpIndexList.add(dpIndex);
            }
            linkageAddActionoutDoorAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void onClick(View v) {
        // One handler serves the back button, the add button, the time row and the three section
        // headers.
        switch (v.getId()){
            case R.id.goback:
                finish();
                break;
            case R.id.view_time:
                // The time choice is kept in the view's tag. The tag is null at first and counts
                // as unselected, so the first tap selects it.
                Boolean time_flag = (Boolean) view_time.getTag();//是否选中时间
                if (time_flag!=null&&time_flag){
                    time_iv.setImageResource(R.mipmap.rectangle_unselected);
                    // The tag and the icon are flipped together; getThenBeanFromTime reads only
                    // the tag.
                    view_time.setTag(new Boolean(false));
                }else{
                    time_iv.setImageResource(R.mipmap.ic_blue_rectangle_select);
                    view_time.setTag(new Boolean(true));
                }
                break;
            case R.id.view_all_room:
                if(listview_all_room != null){
                    // Any state other than VISIBLE, including INVISIBLE, switches the list to
                    // VISIBLE; VISIBLE switches it to GONE.
                    if(listview_all_room.getVisibility() == View.VISIBLE){
                        listview_all_room.setVisibility(View.GONE);
                    }else {
                       listview_all_room.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.view_all_outdoor:
                if(listview_all_outdoor != null){
                    if(listview_all_outdoor.getVisibility() == View.VISIBLE){
                        listview_all_outdoor.setVisibility(View.GONE);
                    }else {
                        listview_all_outdoor.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.view_all_device:
                if(listview_all_device != null){
                    if(listview_all_device.getVisibility() == View.VISIBLE){
                        listview_all_device.setVisibility(View.GONE);
                    }else {
                        listview_all_device.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.text_add:
                // Entries are added in a fixed order: time, then devices, rooms and outdoor
                // points. If nothing is selected, an empty list is still posted and the screen
                // still closes.
                List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> whereBeanList = new ArrayList<>();
                List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> timeBeanList = getThenBeanFromTime();
                if(timeBeanList != null&& timeBeanList.size() > 0)whereBeanList.addAll(timeBeanList);
                List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> deviceBeanList = getThenBeanFromDeviceList();
                if(deviceBeanList != null&& deviceBeanList.size() > 0)whereBeanList.addAll(deviceBeanList);
                List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> roomBeanList = getThenBeanFromRoomList();
                if(roomBeanList != null&& roomBeanList.size() > 0)whereBeanList.addAll(roomBeanList);
                List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> outDoorBeanList = getThenBeanFromOutDoorList();
                if(outDoorBeanList != null&& outDoorBeanList.size() > 0)whereBeanList.addAll(outDoorBeanList);

                // Posted before finish so subscribers get the conditions as this screen closes.
                EventBus.getDefault().post(new AddLinkageWhereEvent(whereBeanList));
                finish();
                break;
        }
    }

    /**
     * 室外数据对象
     * @return
     */
    private List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> getThenBeanFromOutDoorList() {
        // Makes one typeid 4 bean per selected data point of the single outdoor room. For example,
        // with points at positions 0 to 2 and the selection ["2"], only the third point yields a
        // bean. It returns an empty list when the adapter, its data or its room is missing.
        List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> listBeans = new ArrayList<>();
        if(linkageAddActionoutDoorAdapter != null){
            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> datas = linkageAddActionoutDoorAdapter.getDatas();
            LinkageActionRoomResponse.MsgbodyBean  msgbodyBean = linkageAddActionoutDoorAdapter.getMsgbodyBean();
            if(datas != null){
                for (int i = 0; i< datas.size() ; i++){
                    LinkageActionDeviceResponse.MsgbodyBean.DplistBean dpListBean = datas.get(i);
                    // Without a room bean no floor, room or innerid can be filled, so nothing is
                    // added for any point.
                    if(msgbodyBean != null){
                        String dpIndex = String.valueOf(i);
                        boolean contains = selectOutDoorDpIndexList.contains(dpIndex);
                        if(contains){
                            //请求参数
                            LinkageDetailsResponse.MsgbodyBean.WhereListBean whereBean = new LinkageDetailsResponse.MsgbodyBean.WhereListBean();
                            whereBean.setTypeid(4);//室外动作
                            whereBean.setFloorname(msgbodyBean.getFloorname());//楼层
                            whereBean.setRoomname(msgbodyBean.getRoomname());//房间
                            //设备
                            List deviceList = whereBean.getDplistBeanList();
                            deviceList.add(dpListBean);
                            whereBean.setDpid(dpListBean.getDpid());//户外设备简写
                            whereBean.setDp_name(dpListBean.getName());
                            whereBean.setDp_desc(dpListBean.getDesc());
                            whereBean.setDp_text(dpListBean.getText());
                            whereBean.setDp_values(dpListBean.getValues());
                            whereBean.setDp_type(dpListBean.getType());
                            whereBean.setDp_max(dpListBean.getMax());
                            whereBean.setDp_min(dpListBean.getMin());
                            whereBean.setDp_step(dpListBean.getStep());
                            whereBean.setDp_unit(dpListBean.getUnit());
                            whereBean.setRoomid(msgbodyBean.getInnerid());

                            //动作
                            if(dpListBean.getType() == 1){
                                String values = dpListBean.getValues();
                                try {
                                    JSONArray actArray = new JSONArray(values);
                                    double data = (double)actArray.optInt(0);
                                    whereBean.setData(data);//第一个参数
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                whereBean.setData(dpListBean.getMin());
                            }
                            listBeans.add(whereBean);
                        }
                    }
                }
            }
        }
        return  listBeans;
    }


    /**
     * 房间数据对象
     * @return
     */
    private List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> getThenBeanFromRoomList() {
        // Makes one typeid 3 bean for each room in the adapter whose innerid is selected, in
        // adapter order. Every selected room needs at least one data point, because the dp fields
        // are read from the first entry of its dplist.
        List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> listBeans = new ArrayList<>();
        if(linkageAddActionRoomAdapter != null){
            List<LinkageActionRoomResponse.MsgbodyBean> datas = linkageAddActionRoomAdapter.getDatas();
            if(datas != null){
                for (int i = 0; i< datas.size() ; i++){
                    LinkageActionRoomResponse.MsgbodyBean dataBean = datas.get(i);
                    if(dataBean != null){
                        String innerid = dataBean.getInnerid();
                        boolean contains = selectRoomIDList.contains(innerid);
                        if(contains ){
                            //请求参数
                            LinkageDetailsResponse.MsgbodyBean.WhereListBean whereBean = new LinkageDetailsResponse.MsgbodyBean.WhereListBean();
                            whereBean.setTypeid(3);//室内动作
                            whereBean.setFloorname(dataBean.getFloorname());//楼层
                            whereBean.setRoomname(dataBean.getRoomname());//房间
                            whereBean.setRoomid(dataBean.getInnerid());//房间innerid
                            // The whole dplist is attached, but the dp fields and the starting
                            // data below come only from its first entry.
                            whereBean.setDplistBeanList(dataBean.getDplist());//设备集合
                            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean>dplist = dataBean.getDplist();
                            LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = dplist.get(0);
                            whereBean.setDpid(dplistBean.getDpid());//设备简写
                            whereBean.setDp_name(dplistBean.getName());//设备命名
                            whereBean.setDp_desc(dplistBean.getDesc());//设备描述
                            whereBean.setDp_text(dplistBean.getText());//设备值列表
                            whereBean.setDp_values(dplistBean.getValues());//设备显示值
                            whereBean.setDp_type(dplistBean.getType());//设备动作类型
                            whereBean.setDp_max(dplistBean.getMax());//设备最大值
                            whereBean.setDp_min(dplistBean.getMin());//设备最小值
                            whereBean.setDp_step(dplistBean.getStep());//设备步长值
                            whereBean.setDp_unit(dplistBean.getUnit());//设备单位值

                            //动作
                            if(dplistBean.getType() == 1){
                                String values = dplistBean.getValues();
                                try {
                                    JSONArray actArray = new JSONArray(values);
                                    double data = (double)actArray.optInt(0);
                                    whereBean.setData(data);//第一个参数
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                whereBean.setData(dplistBean.getMin());
                            }
                            listBeans.add(whereBean);
                        }
                    }
                }
            }
        }
        return  listBeans;
    }

    /**
     * 设备数据对象
     * @return
     */
    private List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> getThenBeanFromDeviceList() {
        // Makes one typeid 2 bean per selected device, in adapter order, and also copies the
        // device id and name. As with rooms, each selected device needs a non-empty dplist, since
        // its first point fills the dp fields.
        List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> listBeans = new ArrayList<>();
        if(linkageAddActionDeviceAdapter2 != null){
            List<LinkageActionDeviceResponse.MsgbodyBean> datas = linkageAddActionDeviceAdapter2.getDatas();
            if(datas != null){
                for (int i = 0; i< datas.size() ; i++){
                    LinkageActionDeviceResponse.MsgbodyBean dataBean = datas.get(i);
                    if(dataBean != null){
                        int deviceid = dataBean.getDeviceid();
                        // The id is boxed for the lookup, so contains matches Integer values
                        // stored by selectClickListener.
                        boolean contains = selectDeviceIDList.contains(deviceid);
                        if(contains){
                            //请求参数
                            LinkageDetailsResponse.MsgbodyBean.WhereListBean whereBean = new LinkageDetailsResponse.MsgbodyBean.WhereListBean();
                            whereBean.setDeviceid(dataBean.getDeviceid());
                            whereBean.setTypeid(2);//设备动作
                            whereBean.setFloorname(dataBean.getFloorname());//楼层
                            whereBean.setRoomname(dataBean.getRoomname());//房间
                            whereBean.setName(dataBean.getName());//设备命名
                            whereBean.setDplistBeanList(dataBean.getDplist());//设备集合
                            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean>dplist = dataBean.getDplist();
                            LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = dplist.get(0);
                            whereBean.setDpid(dplistBean.getDpid());//设备简写
                            whereBean.setDp_name(dplistBean.getName());//设备命名
                            whereBean.setDp_desc(dplistBean.getDesc());//设备描述
                            whereBean.setDp_text(dplistBean.getText());//设备值列表
                            whereBean.setDp_values(dplistBean.getValues());//设备显示值
                            whereBean.setDp_type(dplistBean.getType());//设备动作类型
                            whereBean.setDp_max(dplistBean.getMax());//设备最大值
                            whereBean.setDp_min(dplistBean.getMin());//设备最小值
                            whereBean.setDp_step(dplistBean.getStep());//设备步长值
                            whereBean.setDp_unit(dplistBean.getUnit());//设备单位值
                            //动作
                            if(dplistBean.getType() == 1){
                                String values = dplistBean.getValues();
                                try {
                                    JSONArray actArray = new JSONArray(values);
                                    double data = (double)actArray.optInt(0);
                                    whereBean.setData(data);//第一个参数
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                whereBean.setData(dplistBean.getMin());
                            }
                            listBeans.add(whereBean);
                        }
                    }
                }
            }
        }
        return  listBeans;
    }

    /**
     * Reads the same view tag that the time row toggles. When it is set, the method returns one
     * typeid 1 bean covering the whole day from 00:00 to 23:59, since this screen offers no time
     * range picker. Otherwise it returns an empty list.
     */
    private List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> getThenBeanFromTime() {
        Boolean time_flag = (Boolean) view_time.getTag();//是否选中时间
        List<LinkageDetailsResponse.MsgbodyBean.WhereListBean> listBeans = new ArrayList<>();
        if (time_flag!=null&&time_flag){
            //请求参数 默认选中时间为全天
            LinkageDetailsResponse.MsgbodyBean.WhereListBean time_bean = new LinkageDetailsResponse.MsgbodyBean.WhereListBean();
            time_bean.setTypeid(1);
            time_bean.setBegintime("00:00");
            time_bean.setEndtime("23:59");
            listBeans.add(time_bean);
        }
        return  listBeans;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

}
