/*
 * Shows a dehumidifier's filter replacement cycle and its accumulated filter usage, and lets the
 * user reset the usage time after confirming in a dialog. getData reads the device and protocol ID
 * from the launching Intent and looks up the three data point definitions for that protocol.
 * setData then formats the matching values from the device's own data point list into the two text
 * views. MQ messages arrive through EventBus and are passed to a Handler, which parses them by
 * keyword, writes new values into mDevice's data point list in place, and redraws through setData.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.Tools;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 除湿 --高级设置
 */
public class WIFIChuShiHighSettingActivity extends BaseActiivty implements View.OnClickListener {
    //除湿滤芯更换周期
    private DatapointBean filterACycleDataPointBean;
    private TextView highEffFilterCycle;
    //除湿滤芯使用累计时间
    private DatapointBean filterAUsedDataPointBean;
    private TextView highEffFilterUsedTime;
    //除湿复位滤芯使用时间
    private DatapointBean resetDataPointBean;
    private View resetFilterUsedTimeParent;
    private View relativeLayout_back;
    private int mProtocolID;//协议Id
    /**
     * Device passed in through the Intent; its dplist is both the source for display and the place
     * every incoming update writes into.
     */
    private ProjectListResponse.Device mDevice = null;
    /**
     * Built once in onCreate, reused for every tap, and set to null in onDestroy so that later
     * show calls do nothing.
     */
    private Dialog resetFilterDialog = null;
    /**
     * Created on the main thread, so handleMessage also runs there; receiveRabbitMQMessageEvent
     * posts raw message strings with what = 0, and no other what value is handled.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 接收到MQ消息，更新设备数据点
                    // The payload type is chosen by substring, tested in this order; a message
                    // containing more than one keyword only goes to the first branch that matches.
                    String msgString = ((String) msg.obj);
                    if(msgString.contains("dpmonitor")) {//下发命令后的上报
                        DpMonitorResponse dpMonitorResponse = gson.fromJson(msgString, DpMonitorResponse.class);
                        DpMonitorResponse.DpmonitorBean dpMonitor = dpMonitorResponse.getDpmonitor();
                        // Reports for other devices are ignored; a dpmonitor report names its
                        // device through srcdev, while the devdpmsg and dpchange branches below
                        // compare devid.
                        if(dpMonitor != null && dpMonitor.getSrcdev() == mDevice.getDeviceid()){
                            UpdateDeviceDp(dpMonitor);
                            setData();
                        }

                    }else if(msgString.contains("devdpmsg")){//设备状态上报
                        DevDpMsgResponse devDpMsgResponse = gson.fromJson(msgString, DevDpMsgResponse.class);
                        DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                        if(devdpmsg != null && (mDevice.getDeviceid() == devdpmsg.getDevid())) {
                            UpdateDeviceDp(devdpmsg);
                            setData();
                        }

                    }else if(msgString.contains("dpchange")){//设备状态上报
                        DpChangeResponse dpChangeResponse = gson.fromJson(msgString, DpChangeResponse.class);
                        DpChangeResponse.DpChangeBean dpChange = dpChangeResponse.getDpChange();
                        if(dpChange != null && (mDevice.getDeviceid() == dpChange.getDevid())) {
                            UpdateDeviceDp(dpChange);
                            setData();
                        }

                    }else if(msgString.contains("dpsync")){//同步消息
                        // Unlike the other branches, no device check happens here, because
                        // UpdateDeviceDpByDpSyncResponse filters entries by device ID itself;
                        // setData runs even when nothing matched.
                        DpSyncResponse dpSyncResponse = gson.fromJson(msgString, DpSyncResponse.class);
                        UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                        setData();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_chu_shi_high_setting);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // getData must run before setData, because setData reads the data point beans and mDevice
        // that getData fills in.
        getData();
        setData();
        initResetFilterDialog();
    }

    /**
     * Confirm dismisses the dialog and sends the reset command, while cancel only dismisses; no
     * local value changes here, so the shown usage time updates only when the device reports back
     * over MQ.
     */
    private void initResetFilterDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.resetFilterDialogMessage);
        //提示框里按"确认"的监听操作
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                resetFilterUsedTime();
            }
        });
        //提示框里按"取消"的监听操作
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        resetFilterDialog = builder.create();
    }
    /**
     * Builds a devdpmsg command from the device ID, the reset data point ID parsed from its string
     * ID and the fixed data value 64, then sends it as JSON through the MQ client singleton.
     * Nothing is sent when the device or the reset data point for this protocol is null.
     */
    private void resetFilterUsedTime(){
        if(mDevice != null && resetDataPointBean != null) {
            // parseInt throws NumberFormatException if the stored ID is not a plain integer
            // string.
            int dpId = Integer.parseInt(resetDataPointBean.getId());
            SetDeviceDpData setDeviceDpData  = new SetDeviceDpData();
            SetDeviceDpData.DevdpmsgBean setDeviceDpDataDevdpmsg = new SetDeviceDpData.DevdpmsgBean();
            setDeviceDpDataDevdpmsg.setDevid(mDevice.getDeviceid());
            setDeviceDpDataDevdpmsg.setDpid(dpId);
            setDeviceDpDataDevdpmsg.setData(64);
            setDeviceDpData.setDevdpmsg(setDeviceDpDataDevdpmsg);
            //发送命令
            MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
        }
    }
    /**
     * Redraws both text views from the current values in mDevice; it runs once after getData in
     * onCreate and again after each handled MQ message.
     */
    private void setData() {
        setFilterACycle();
        setFilterAUsed();
    }

    /**
     * Looks up the cycle value in mDevice by data point ID and shows it truncated to an integer,
     * followed by the unit string. If the definition is null, the value is absent or its text is
     * empty, the text view keeps whatever it showed before.
     */
    private void setFilterACycle() {
        if(filterACycleDataPointBean != null) {
            String filterDataPointId_String = filterACycleDataPointBean.getId();//滤芯更换周期的数据点Id
            String filteDataPointTitle = filterACycleDataPointBean.getUnit();//滤芯更换周期的单位

            int filterDataPointId = Integer.parseInt(filterDataPointId_String);
            Object filterDataPointDataObj = mDevice.getDpDataByDpID(filterDataPointId);//滤芯更换周期的data值
            if(filterDataPointDataObj != null) {
                String filterDataPointDataStr = filterDataPointDataObj.toString();
                if (filterDataPointDataStr != null && filterDataPointDataStr.length() > 0) {
                    // The value can be any object, so it goes through toString and parseDouble;
                    // text that is not numeric throws NumberFormatException here.
                    double filterDataPointData_Double = Double.parseDouble(filterDataPointDataStr);
                    // The cast truncates toward zero, so a value of 720.9 is shown as 720 with the
                    // unit appended directly after it.
                    int filterDataPointData_Int = (int) filterDataPointData_Double;//取整后的更换周期

                    String filterDataPointTitle_String = filterDataPointData_Int + "" + filteDataPointTitle;
                    highEffFilterCycle.setText(filterDataPointTitle_String);
                }
            }
        }
    }

    /**
     * Same steps as setFilterACycle, applied to the usage data point and the usage text view.
     */
    private void setFilterAUsed() {
        if (filterAUsedDataPointBean != null) {
            String filterDataPointId_String = filterAUsedDataPointBean.getId();//滤芯使用时长的数据点Id
            String filteDataPointTitle = filterAUsedDataPointBean.getUnit();//滤芯使用时长的单位
            int filterDataPointId = Integer.parseInt(filterDataPointId_String);
            Object filterDataPointDataObj = mDevice.getDpDataByDpID(filterDataPointId);//滤芯使用时长的data值
            if(filterDataPointDataObj != null) {
                String filterDataPointDataStr = filterDataPointDataObj.toString();
                if (filterDataPointDataStr != null && filterDataPointDataStr.length() > 0) {
                    double filterDataPointData_Double = Double.parseDouble(filterDataPointDataStr);
                    int filterDataPointData_Int = (int) filterDataPointData_Double;//获取实时的滤网使用时间

                    String filterDataPointTitle_String = filterDataPointData_Int + "" + filteDataPointTitle;
                    highEffFilterUsedTime.setText(filterDataPointTitle_String);
                }
            }
        }
    }
    /**
     * 初始化控件
     * */
    private void initView() {
        // findViewById returns null for an ID that the layout lacks, and initListener calls
        // methods on these views straight away.
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        highEffFilterUsedTime = ((TextView) findViewById(R.id.highEffFilterUsedTime));
        highEffFilterCycle = ((TextView) findViewById(R.id.highEffFilterCycle));
        resetFilterUsedTimeParent = findViewById(R.id.resetFilterUsedTimeParent);

    }

    /**
     * 绑定控件监听
     * */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        resetFilterUsedTimeParent.setOnClickListener(this);
    }

    /**
     * 获取数据
     * */
    private void getData() {
        // The caller must put a serialized Device under "Device"; ProtocolID falls back to 0 when
        // absent. The display and reset code skip any of the three definitions that comes back
        // null.
        Intent intent = getIntent();
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
        mProtocolID = intent.getIntExtra("ProtocolID", 0);
        filterACycleDataPointBean = Tools.getDehumiFilterAcycleDataPointBean(mProtocolID);
        filterAUsedDataPointBean = Tools.getDehumiFilterAUsedDataPointBean(mProtocolID);
        resetDataPointBean = Tools.getDehumiResetDataPointBean(mProtocolID);
    }

    @Override
    public void onClick(View v) {
        // The back row closes the screen; the reset row only opens the confirmation dialog, and
        // the reset is sent from its confirm button.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.resetFilterUsedTimeParent:
                showRestFilterDialog();
                break;

        }
    }
    private void showRestFilterDialog(){
        // The isShowing check stops a repeated tap from calling show on a dialog that is already
        // visible; after onDestroy the null reference makes this do nothing.
        if(resetFilterDialog != null && (!resetFilterDialog.isShowing())){
            resetFilterDialog.show();
        }
    }
    /**
     * Dismisses the dialog and drops the reference so that it is not left attached to a destroyed
     * activity.
     */
    private void dismissRestFilterDialog(){
        if(resetFilterDialog != null ){
            resetFilterDialog.dismiss();
            resetFilterDialog = null;
        }
    }

    /**
     * Keeps the base class handling through super, then wraps the message string in a Message for
     * the handler, so all parsing happens in handleMessage.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        Message msg = handler.obtainMessage();
        msg.what = 0;// 将消息的(what)设为0
        msg.obj = event.getMessage();
        //交给handler处理
        handler.sendMessage(msg);
    }
    /**
     * Writes the reported value into every entry of mDevice's data point list whose dpid matches.
     * Null entries and entries with other IDs stay untouched, and a report for an unknown dpid
     * changes nothing.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpMonitor) {
        int dpid = dpMonitor.getDpid();
        Object data = dpMonitor.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if(dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean deviceDpData = dplist.get(i);
                if(deviceDpData != null && (deviceDpData.getDpid() == dpid) ){
                    deviceDpData.setData(data);
                }
            }
        }
    }
    /**
     * Same matching as the dpmonitor overload, for a devdpmsg report.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean dpMonitor) {
        int dpid = dpMonitor.getDpid();
        Object data = dpMonitor.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if(dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean deviceDpData = dplist.get(i);
                if(deviceDpData != null && (deviceDpData.getDpid() == dpid) ){
                    deviceDpData.setData(data);
                }
            }
        }
    }

    /**
     * A sync message can carry entries for several devices; only entries whose devid equals this
     * device's are applied, and each data point ID in an entry's map overwrites the matching
     * dplist values.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpSyncResponse) {
        if(dpSyncResponse != null){
            List<DpSyncResponse.DpsyncBean> dpsync = dpSyncResponse.getDpsync();
            if(dpsync != null){
                int size = dpsync.size();
                for(int i=0;i<size;i++){
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if(dpsyncBean != null && (dpsyncBean.getDevid() == mDevice.getDeviceid())){//是同步的设备
                        HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                        for (Integer key : dplist.keySet()) { //遍历数据点Id
                            Object value = dplist.get(key);
                            List<ProjectListResponse.DPBean> deviceDPData = mDevice.getDplist();
                            if(deviceDPData != null) {
                                for (int j = 0; j < deviceDPData.size(); j++) {
                                    ProjectListResponse.DPBean deviceDpData = deviceDPData.get(j);
                                    // key is an Integer that is unboxed for comparison with the
                                    // int dpid, so the IDs compare by value.
                                    if(deviceDpData != null && key == deviceDpData.getDpid()){
                                        deviceDpData.setData(value);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

    }
    /**
     * Same matching as the other overloads, for a dpChange report.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChange) {
        int dpid = dpChange.getDpid();
        Object data = dpChange.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if(dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean deviceDpData = dplist.get(i);
                if(deviceDpData != null && (deviceDpData.getDpid() == dpid) ){
                    deviceDpData.setData(data);
                }
            }
        }
    }
    /**
     * Unregistering stops further MQ events from reaching this instance; the dialog is then
     * dismissed and cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissRestFilterDialog();
    }
}
