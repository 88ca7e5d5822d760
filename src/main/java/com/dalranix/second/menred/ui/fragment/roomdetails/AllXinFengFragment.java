/*
 * Lists the fresh-air devices of one room, keeps their live datapoint values and sends on/off,
 * speed and mode commands for them through MQClient. When the view is created, the device list is
 * filtered from RoomDetailsActivity.devices (if a room id argument is given), bound to
 * AllFreshAirAdapter, and a query is sent for every datapoint of every device. Incoming
 * "dpmonitor" and "devdpmsg" messages arrive through EventBus or the Mibee client callback and are
 * posted to one Handler. The Handler writes each value into the matching device's datapoint list,
 * refreshes the adapter and recounts the powered devices to set the all on/off button. Row
 * callbacks open speed or mode dialogs or toggle one device, and the all button goes through a
 * confirmation activity whose result switches every device at once.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectFreshAirModelParameterAdapter;
import com.dalranix.second.menred.adapter.SelectFreshAirSpeedParameterAdapter;
import com.dalranix.second.menred.adapter.roomdetalis.AllFreshAirAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.listener.SelectParameterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.XinFengDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives Mibee client callbacks; only onMessageResponseListener does any work, the other
 * callbacks are empty.
 */
public class AllXinFengFragment extends Fragment implements IMibeeClient.OnMibeeClientListener{
    ListView             xin_feng_list_view ;
    ImageView all_open_and_close;

    /**
     * Created in setAllChuanGanQi over the same listDevices object, so notifyDataSetChanged shows
     * values written in place by mSaveDpData.
     */
    AllFreshAirAdapter adapter ;
    /**
     * Shared state for the whole fragment: the rows shown, the target of mSaveDpData, the source
     * for counting and for the all on/off commands. It is mutated in place and never replaced
     * after construction.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<ProjectListResponse.Device>( );

    /**
     * Keeps the caller's list object itself, so a later RoomInnerID argument makes getDeviceList
     * clear and refill that same list.
     */
    public AllXinFengFragment(List<ProjectListResponse.Device> devices) {
        listDevices=devices;
    }

    /**
     * With this constructor, the list stays empty unless a RoomInnerID argument selects devices
     * from RoomDetailsActivity.devices.
     */
    public AllXinFengFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so EventBus events reach
        // receiveRabbitMQMessageEvent for the fragment's whole lifetime, even while its view is
        // gone.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the application context and no parent, so the layout's own root layout
        // params are not applied against the container.
        View view = View.inflate(MyApplication.context, R.layout.all_xin_feng_fragment,null);
        initViews(view);
        // The order matters: views must exist before the adapter is set, and the room filter must
        // fill listDevices before setAllChuanGanQi binds it and before initAllDeviceState queries
        // it.
        if (getArguments()!=null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        // An empty or missing RoomInnerID keeps whatever list the constructor supplied.
        if (mRoomInnerID!=null && !mRoomInnerID.isEmpty()){
            getDeviceList();
        }
        setAllChuanGanQi() ;
        //获取所有新风机的当前状态
        initAllDeviceState();
        return view;
    }

     /**
      * Sends one query per datapoint, e.g. two devices with three datapoints each give six
      * messages. Nothing is awaited here; the rows only get values when matching messages later
      * reach the handler.
      */
     private void initAllDeviceState() {
         for (ProjectListResponse.Device device :listDevices){
             for (ProjectListResponse.DPBean dpBean :device.getDplist()){
                 String queryDeviceData1 = Tools.mGetQueryMessage(device.getDeviceid(),dpBean.getDpid());
                 MQClient.getInstance().sendMessage(queryDeviceData1);
             }
         }
    }

    /**
     * Builds a new adapter on each call. An empty list gives an empty ListView, not an error.
     */
    public void setAllChuanGanQi() {
        adapter = new AllFreshAirAdapter(listDevices,listener,getContext());
        xin_feng_list_view.setAdapter(adapter);
    }

    private void initViews(View view) {
        all_open_and_close = (ImageView) view.findViewById(R.id.all_open_and_close);
        xin_feng_list_view = (ListView) view.findViewById(R.id.xin_feng_list_view);
        // Both branches open the same confirmation activity; the tag is read again in
        // onActivityResult to pick on or off. Until the first state message sets a tag, neither
        // branch matches and a click does nothing.
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("close".equals(all_open_and_close.getTag())) {
                    //发送开的指令
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function","freshair");
                    // Passes the latest powered-device count so the dialog can show how many
                    // devices are on.
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent,101);

                } else if ("open".equals(all_open_and_close.getTag())) {
                    //发送关的指令
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function","freshair");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent,101);
                }

            }
        });
    }

    /**
     * Shows the "all off" look; the tag "close" makes the next confirmed click send power 1 to
     * every device.
     */
    private void setAllDeviceClose() {
        if (all_open_and_close != null) {
            all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
            all_open_and_close.setTag("close");
        }
    }

    /**
     * Tag "open" means at least one device is on, so the next confirmed click sends power 0 to
     * every device.
     */
    private void setALlDeviceOpen() {
        if (all_open_and_close != null){
            all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
            all_open_and_close.setTag("open");
        }
    }

    Gson gson = new Gson();
    DpMonitorResponse dpMonitorResponse;
    DevDpMsgResponse  devDpMsgResponse;

    /**
     * Recomputed by getDeviceOpenStateNumber after each handled message; it stays 0 until then.
     */
    int mOpenNumber =0;//为了计算 打开的设备，为了 全部关闭 与 全部 打开

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // The two checks are independent, so a message containing both keywords is posted twice,
        // once with what 0 and once with what 1.
        if(packet.getMessage().contains("dpmonitor")){
            Message message = new Message();
            message.what =0;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        }

        if(packet.getMessage().contains("devdpmsg")){
            Message message = new Message();
            message.obj = packet.getMessage();
            message.what =1;
            handler.sendMessage(message);
        }

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the fragment. All parsing, list updates and button changes for both message sources happen
     * here. The two branches differ only in the parsed class and in reading the device id from
     * getDesdev or getDevid.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                dpMonitorResponse = gson.fromJson(msg.obj.toString(),DpMonitorResponse.class);
                // A message that contains the keyword but has no such object parses to null here
                // and is dropped.
                if (dpMonitorResponse.getDpmonitor() == null){
                    return;
                }
                int deviceid = dpMonitorResponse.getDpmonitor().getDesdev();
                int dpid = dpMonitorResponse.getDpmonitor().getDpid();
                Object data = dpMonitorResponse.getDpmonitor().getData();
                mSaveDpData(deviceid,dpid,data);
                adapter.notifyDataSetChanged();

                // The count is never negative, so the else branch always ends in the closed look.
                // Example: three devices, one reporting power "1" gives 1, the open icon and tag
                // "open".
                mOpenNumber = getDeviceOpenStateNumber();

                if (mOpenNumber>0){
                    setALlDeviceOpen();
                }else {
                    if (mOpenNumber==0){
                        setAllDeviceClose();
                    }
                }

            }
            if (msg.what == 1){
                devDpMsgResponse =gson.fromJson(msg.obj.toString(),DevDpMsgResponse.class);
                if (devDpMsgResponse.getDevdpmsg() == null) {
                    return;
                }
                int deviceid  = devDpMsgResponse.getDevdpmsg().getDevid();
                int dpid = devDpMsgResponse.getDevdpmsg().getDpid();
                Object data = devDpMsgResponse.getDevdpmsg().getData();
                mSaveDpData(deviceid,dpid,data);
                adapter.notifyDataSetChanged();
                mOpenNumber = getDeviceOpenStateNumber();

                if (mOpenNumber>0){
                    setALlDeviceOpen();
                }else {
                    if (mOpenNumber==0){
                        setAllDeviceClose();
                    }
                }

            }

        }
    };

    /**
     * Keeps only devices whose newroomid equals the argument and whose type is "freshair". If
     * RoomDetailsActivity.devices is null the list is left empty.
     */
    private void getDeviceList() {
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            for (ProjectListResponse.Device device : RoomDetailsActivity.devices) {
                if (device.getNewroomid().equals(mRoomInnerID)&&device.getType().equals("freshair")) {
                    listDevices.add(device);
                }
            }
        }

    }
    //判断设备是否存在
    private boolean panduan(int deviceid) {
        // Linear search by device id; true on the first match, false for a null list or when no
        // non-null entry matches.
        boolean istrue = false;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i)!=null){
                    if (deviceid == listDevices.get(i).getDeviceid()) {
                        istrue = true;
                        break;
                    }
                }

            }
        }
        return istrue;
    }

    //RabbitMQ 接受消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent mRabbitMQReceiveMessageEventjz) {
        if(mRabbitMQReceiveMessageEventjz.getMessage().contains("dpmonitor")){
            Message message = new Message();
            message.what =0;
            message.obj = mRabbitMQReceiveMessageEventjz.getMessage();
            handler.sendMessage(message);
        }

        if(mRabbitMQReceiveMessageEventjz.getMessage().contains("devdpmsg")){
            Message message = new Message();
            message.obj = mRabbitMQReceiveMessageEventjz.getMessage();
            message.what =1;
            handler.sendMessage(message);
        }
    }

    /**
     * Every device with the given id and every datapoint with the given dpid on it receives the
     * value, so duplicates are all updated. An unknown device or dpid changes nothing. setDplist
     * writes back the same list object that was just edited.
     */
    private void mSaveDpData(int deviceid, int dpid, Object data){

        for(Object object:listDevices){
            if (object != null && object instanceof ProjectListResponse.Device) {
                if (deviceid == ((ProjectListResponse.Device) object).getDeviceid()) {
                    List<ProjectListResponse.DPBean> dpList = ((ProjectListResponse.Device) object).getDplist();
                    for (ProjectListResponse.DPBean dpBean :dpList){
                        if (dpBean.getDpid() == dpid){
                            dpBean.setData(data);
                        }
                    }
                    ((ProjectListResponse.Device) object).setDplist(dpList);
                }
            }
        }
    }


    /**
     * Counts devices whose power datapoint value reads as 1. Example: "1.0" parses to 1.0, casts
     * to 1 and is counted; "0", null or "" are not. A non-numeric value or power id throws
     * NumberFormatException.
     */
    private int getDeviceOpenStateNumber() {
        //有的设备开着，显示总关
        int number = 0;
        for (int i = 0; i< listDevices.size(); i++){
            ProjectListResponse.Device device =listDevices.get(i);
            if (device!=null){
                // The power datapoint is looked up per protocol id; a device whose protocol has
                // none is never counted.
                DatapointBean powerDpBean = Tools.getFreshAirPowerDataPointBean(device.getProtocolid());
                if (powerDpBean!=null){
                    String ID = powerDpBean.getId();
                    if (ID != null) {
                        Object data = device.getDpDataByDpID(Integer.parseInt(ID));
                        if (data != null && !data.equals("")) {
                            int open_or_close = (int) Double.parseDouble(data.toString());
                            if (open_or_close == 1) {
                                number++;
                            }
                        }
                    }
                }

            }
        }
        //有的设备开着，显示总关
        return number ;

    }

    //开关指令
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    /**
     * One request and one bean are reused for every device in the all on/off loops. Each is
     * serialized by gson.toJson before the next device overwrites the fields.
     */
    QueryDeviceData.DevdpmsgBean bean = new QueryDeviceData.DevdpmsgBean();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the all on/off confirmation, and -1 is Activity.RESULT_OK, so cancelling sends
        // nothing. Results for request code 2 from the detail screen are not handled.
        if (requestCode == 101) {
            if (resultCode == -1) {
                // Tag "open" means at least one device is on, so every device gets power 0. Any
                // other tag sends power 1 to every device. Devices without a power datapoint are
                // skipped.
                if (all_open_and_close.getTag().equals("open")) {
                    //发送关的指令
                    for (ProjectListResponse.Device device :listDevices){
                         DatapointBean powerDpBean =Tools.getFreshAirPowerDataPointBean(device.getProtocolid());
                         if (powerDpBean!=null){
                             bean.setData(0);
                             int dpid = Integer.parseInt(powerDpBean.getId());
                             bean.setDpid(dpid);
                             bean.setDevid(device.getDeviceid());
                             queryDeviceData.setDevdpmsg(bean);
                             MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                         }
                    }
                } else {
                    //发送开的指令
                    for (ProjectListResponse.Device device :listDevices){
                        DatapointBean powerDpBean =Tools.getFreshAirPowerDataPointBean(device.getProtocolid());
                        if (powerDpBean!=null){
                            bean.setData(1);
                            int dpid = Integer.parseInt(powerDpBean.getId());
                            bean.setDpid(dpid);
                            bean.setDevid(device.getDeviceid());
                            queryDeviceData.setDevdpmsg(bean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }
                    }
                }
            }
        }

    }
    //AllChuanGanQi监听
    String mRoomInnerID ="";
    /**
     * Row actions from AllFreshAirAdapter. Each one sends at most one command; state on screen
     * changes only when the device reports back.
     */
    AllFreshAirAdapter.Listener listener = new AllFreshAirAdapter.Listener() {
        @Override
        public void onselectMode(ProjectListResponse.Device device) {
            selectModel(device);

        }

        @Override
        public void onselectFengSu(ProjectListResponse.Device device) {
            selectSpeed(device);
        }

        @Override
        public void onItemClick(ProjectListResponse.Device device) {
            // Sends the device object and its id to the detail screen; the request code 2 result
            // is not acted on here.
            Intent intent = new Intent(getContext(),XinFengDetailsActivity.class);
            intent.putExtra("Device",device);
            intent.putExtra("DeviceID",device.getDeviceid());
            startActivityForResult(intent,2);
        }

        @Override
        public void onOpenClick(ProjectListResponse.Device device) {
            //开关
            mSetOpenState(device);
        }
    };
    //选择速度
    private void selectSpeed(ProjectListResponse.Device device) {
        // Protocol 6 narrows the speed choices using the bits of datapoint 56. Example: value "10"
        // is 0b1010, so 0x02 and 0x08 are set and 0x04 is not, leaving the options with value 1
        // and value 3. Results are always ordered 1, 2, 3.
        if (device.getProtocolid()==6){
            DatapointBean xipuSpeedDatapointBean = Tools.getFreshAirFansetDataPointBean(device.getProtocolid());//风速
            if (xipuSpeedDatapointBean != null) {
                List<Parameter> parameters = getParameters(xipuSpeedDatapointBean.getId(), xipuSpeedDatapointBean.getNames(), xipuSpeedDatapointBean.getValues());
                Dialog dialog = new Dialog(getContext());
                View contentView = View.inflate(getContext(), R.layout.activity_select_kong_tiao_feng_su_dialog, null);

                RecyclerView ContentRecyclerView = (RecyclerView) contentView.findViewById(R.id.ContentRecyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                ContentRecyclerView.setLayoutManager(layoutManager);
                //1好 2 强,3 智能
                List<Parameter> xipuParameters = new ArrayList<Parameter>();
                //数据点 56 的各位标记可用的风速
                Object kaiGuanDataObject = device.getDpDataByDpID(56);
                // If datapoint 56 holds an empty string, no bits are tested and the filtered list
                // stays empty.
                if (kaiGuanDataObject!=null && kaiGuanDataObject.toString() != null && kaiGuanDataObject.toString().length() > 0){
                    int kaiGuanData =(int) Double.parseDouble(kaiGuanDataObject.toString());
                    int haoFengSu = kaiGuanData&   0x02;
                    int qiangFengSu = kaiGuanData & 0x04;
                    int zhiNengFengSu = kaiGuanData & 0x08;

                    if (haoFengSu>0){
                        for (Parameter parameter: parameters){
                            if (parameter!=null){
                                if (parameter.getDpValue()==1){
                                    //1好
                                    xipuParameters.add(parameter);
                                }
                            }

                        }
                    }

                    if (qiangFengSu>0){
                        for (Parameter parameter: parameters){
                            if (parameter!=null){
                                if (parameter.getDpValue()==2){
                                    //强
                                    xipuParameters.add(parameter);
                                }
                            }

                        }
                    }


                    if (zhiNengFengSu>0){
                        for (Parameter parameter: parameters){
                            if (parameter!=null){
                                if (parameter.getDpValue()==3){
                                    //智能
                                    xipuParameters.add(parameter);
                                }
                            }

                        }
                    }
                }





                SelectParameterListener selectParameterListenerjz = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device select_mDevice, Parameter parameter) {
                        dialog.dismiss();
                        //发送指令
                        QueryDeviceData queryDevieData = getQueryDevieData(select_mDevice.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));

                    }
                };
                // Only a null datapoint 56 falls back to the full list; any non-null value, even
                // an empty one, shows the filtered list.
                SelectFreshAirSpeedParameterAdapter selectFreshAirSpeedParameterAdapter1 = new SelectFreshAirSpeedParameterAdapter(getContext(), device, kaiGuanDataObject != null ? xipuParameters : parameters, selectParameterListenerjz);
                ContentRecyclerView.setAdapter(selectFreshAirSpeedParameterAdapter1);

                dialog.setContentView(contentView);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();


            }
        }else {
            // Other protocols show every speed the datapoint definition lists, without filtering.
            DatapointBean speedDpbean = Tools.getFreshAirFansetDataPointBean(device.getProtocolid());//风速
            if (speedDpbean != null) {
                List<Parameter> parameters = getParameters(speedDpbean.getId(), speedDpbean.getNames(), speedDpbean.getValues());
                Dialog dialog = new Dialog(getContext());
                View contentView = View.inflate(getContext(), R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                RecyclerView ContentRecyclerView = (RecyclerView) contentView.findViewById(R.id.ContentRecyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                ContentRecyclerView.setLayoutManager(layoutManager);
                SelectParameterListener selectParameterListenerjz = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device select_mDevice, Parameter parameter) {
                        // The dialog is closed before the command is sent; the row updates only
                        // when the device's reply reaches the handler.
                        dialog.dismiss();
                        //发送指令
                        QueryDeviceData queryDevieData = getQueryDevieData(select_mDevice.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));

                    }
                };
                SelectFreshAirSpeedParameterAdapter selectFreshAirSpeedParameterAdapter = new SelectFreshAirSpeedParameterAdapter(getContext(), device, parameters, selectParameterListenerjz);
                ContentRecyclerView.setAdapter(selectFreshAirSpeedParameterAdapter);

                dialog.setContentView(contentView);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();


            }
        }

    }
    //选择模式
    private void selectModel(ProjectListResponse.Device device) {
        // For protocol 6 a mode click does nothing.
        if (device.getProtocolid()==6){
            //协议 6 没有模式
        }else {
            DatapointBean modelBean = Tools.getFreshAirModeDataPointBean(device.getProtocolid());
            if (modelBean != null) {
                List<Parameter> parameters = getParameters(modelBean.getId(), modelBean.getNames(), modelBean.getValues());

                Dialog dialog = new Dialog(getContext());
                View contentView = View.inflate(getContext(), R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                RecyclerView ContentRecyclerView = (RecyclerView) contentView.findViewById(R.id.ContentRecyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                ContentRecyclerView.setLayoutManager(layoutManager);

                SelectParameterListener selectParameterListenerjz = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device select_mDevice, Parameter parameter) {
                        dialog.dismiss();
                        //发送指令
                        QueryDeviceData queryDevieData = getQueryDevieData(select_mDevice.getDeviceid(),parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));

                    }
                };
                // Mode choices come unfiltered from the protocol's mode datapoint; picking one
                // sends that datapoint id and value for the chosen device.
                SelectFreshAirModelParameterAdapter selectFreshAirModelParameterAdapter = new SelectFreshAirModelParameterAdapter(getContext(), device, parameters, selectParameterListenerjz);
                ContentRecyclerView.setAdapter(selectFreshAirModelParameterAdapter);

                dialog.setContentView(contentView);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();


            }
        }

    }
    //开关
    private void mSetOpenState(ProjectListResponse.Device device) {
        // Both branches make the same lookup. A stored power of 1 sends 0 and 0 sends 1. Any other
        // value, or no stored value yet, sends nothing.
        if (device != null) {
            int deviceid = device.getDeviceid();
            DatapointBean dataPointBean;
            if (device.getProtocolid()==6){
                dataPointBean =Tools.getFreshAirPowerDataPointBean(device.getProtocolid());
            }else {
                dataPointBean =Tools.getFreshAirPowerDataPointBean(device.getProtocolid());
            }

            if (dataPointBean != null) {
                // A non-numeric datapoint id or stored value throws NumberFormatException here.
                int dpid = Integer.parseInt(dataPointBean.getId());
                Object data = device.getDpDataByDpID(dpid);
                if (data != null && data.toString() != null && data.toString().length() > 0) {
                    int power = (int) Double.parseDouble(data.toString());
                    if (power == 1) {
                        //发送关的指令
                        QueryDeviceData queryDevieData = getQueryDevieData(deviceid, dpid, 0);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));

                    }
                    if (power == 0) {
                        //发送开的指令
                        QueryDeviceData queryDevieData = getQueryDevieData(deviceid, dpid, 1);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                    }
                }
            }
        }
    }

    //数据值和Names转集合
    private List<Parameter> getParameters(String id, String names, String values) {
        // Pairs the JSON arrays by index into Parameter(dpId, value, name). Example: names
        // ["Low","High"] with values [1,2] give (dp,1,"Low") and (dp,2,"High"). Arrays of
        // different lengths or any null argument give an empty list.
        List<Parameter> parameters = new ArrayList<>();
        if (id != null && names != null && values != null) {
            // Parsed outside the try, so a non-numeric id throws NumberFormatException to the
            // caller instead of being caught.
            int dpId = Integer.parseInt(id);
            try {
                JSONArray namesArray = new JSONArray(names);
                JSONArray valuesArray = new JSONArray(values);
                int namesLength = namesArray.length();
                int valuesLength = valuesArray.length();

                if (namesLength == valuesLength) {
                    for (int i = 0; i < namesLength; i++) {
                        String name = namesArray.getString(i);
                        int value = valuesArray.getInt(i);
                        parameters.add(new Parameter(dpId, value, name));
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the entries added before the failing index are still returned.
                e.printStackTrace();
            }
        }
        return parameters;
    }

    /**
     * Builds fresh objects on each call, unlike the shared queryDeviceData and bean fields, so
     * callers can hold the result safely.
     */
    private QueryDeviceData getQueryDevieData(int deviceid, int dpid, Object data) {
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean bean = new QueryDeviceData.DevdpmsgBean();
        bean.setDevid(deviceid);
        bean.setDpid(dpid);
        bean.setData(data);
        queryDeviceData.setDevdpmsg(bean);
        return queryDeviceData;
    }

    /**
     * Errors, connection state, logins and downloads from the Mibee client are ignored by this
     * screen.
     */
    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {
    }
    @Override
    public void onConnSuccessListener() {
    }
    @Override
    public void onHostLoginListener(boolean sysHostReset, MibeeMessagePacket packet) {
    }
    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {
    }
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {
    }
    @Override
    public void onConnFailListener() {
    }

}
