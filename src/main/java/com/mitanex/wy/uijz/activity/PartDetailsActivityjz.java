/*
 * Shows filter usage for one device received in the launching Intent. onCreate reads the device,
 * fills the used, cycle and remaining fields and the parts list, then sends one query per data
 * point through MQClient. Text arriving in onMessageResponseListener is posted to the Handler,
 * parsed as "dpmonitor" or "devdpmsg" JSON and, when its device id matches, written into the
 * matching DPBean of mDevice before the screen is redrawn. mDevice is the shared state: every
 * filter getter looks its values up in it by data point name, so getData must run before anything
 * that reads it.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.PartAdapterjz;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;

import java.io.Serializable;
import java.util.List;

public class PartDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {


    /**
     * time_remaining is only written when a filter point is found; the clearing branches reset
     * use_time and time_cycle but leave time_remaining as it was.
     */
    TextView use_time, time_cycle, time_remaining;
    View relativeLayout_back;
    String TAG = "PartDetailsActivity";
    /**
     * Set by getData from the "Device" extra; it stays null when the extra is missing or is not a
     * ProjectListResponse.Device, and the redraw methods check for that.
     */
    ProjectListResponse.Device mDevice;
    RecyclerView content_recycler_view;
    Gson gson = new Gson();
    /**
     * Passed unchanged to every new adapter; incoming messages update mDevice's data points, not
     * this list.
     */
    List<ProjectListResponse.PartBean> mPartBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_details_activity);
        initView();
        initListener();
        // Must come before setTopData, setRecyclerViewData and the query, because all three read
        // mDevice.
        getData();
        //界面刷新添加
        setTopData();
        setRecyclerViewData();
        // The screen is first drawn from the Intent's values; query replies refresh it later
        // through the Handler.
        mQueryDeviceAllDpState();
    }
    /**
     * 查询全部状态
     */
    public void mQueryDeviceAllDpState(){
        if (mDevice!=null){
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            // One query message per data point, so a device with an empty list sends nothing.
            for (int i = 0; i < dplist.size(); i++) {
                //查询每个dp点的值
                QueryDeviceDatajz deviceData = getQueryDevieData(mDevice.getDeviceid(), dplist.get(i).getDpid(), "");
                String string = gson.toJson(deviceData);
                MQClient.getInstance().sendMessage(string);
            }
        }
    }

    /**
     * Created while the activity is built, so this Handler uses that thread's Looper; network
     * callbacks are moved here before any view is touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
             if (msg.what == 0) {
                 String obj = (String) msg.obj;
                 //拿到结果
                 if (obj.contains("dpmonitor")){
                     DpMonitorResponsejz dpMonitorResponsejz = gson.fromJson(obj, DpMonitorResponsejz.class);
                     DpMonitorResponsejz.DpmonitorBean dpmonitor = dpMonitorResponsejz.getDpmonitor();
                     // Only updates that come from this device change the screen; others are
                     // dropped.
                     if (dpmonitor.getSrcdev()==mDevice.getDeviceid()){
                         //找到了相同的，
                         UpdateDeviceDp(dpmonitor);
                         //界面刷新添加
                         setTopData();
                         setRecyclerViewData();
                     }
                 }else {
                     if (obj.contains("devdpmsg")) {
                         DevDpMsgResponsejz devDpMsgResponsejz = gson.fromJson(obj, DevDpMsgResponsejz.class);
                         DevDpMsgResponsejz.DevdpmsgBean devdpmsg = devDpMsgResponsejz.getDevdpmsg();
                         if (devdpmsg != null) {
                             // Same filter for devdpmsg replies, this time matching on devid.
                             if (mDevice.getDeviceid() == devdpmsg.getDevid()) {
                                 //是当前设备的消息
                                 UpdateDeviceDp(devdpmsg);
                                 //界面刷新添加
                                 setTopData();
                                 setRecyclerViewData();
                             }

                         }
                     }
                 }

             }
        }

    };

    /**
     * 设置顶部数据
     */
    private void setTopData() {
        if (mDevice!=null){
            // A "filterCused" point marks a device with high, medium and low filters; without it
            // the single "filterused" point is shown. -1 is what the lookup returns when no point
            // has that name.
            if (mDevice.getDpIDByDpName("filterCused")!=-1){
                setFilterElementRemainingTime();
            }
            else {
                setFilterElementRemainingTime2();
            }
        }
        else {
            // Without a device, both fields are cleared.
            use_time.setText("");
            time_cycle.setText("");
        }
    }

    /**
     * 单个滤芯
     */
    private void setFilterElementRemainingTime2() {
        // Checks that the single filter point exists before reading any values.
        int filterusedDpid = mDevice.getDpIDByDpName("filterused");
        if (filterusedDpid==-1){
            use_time.setText("");
            time_cycle.setText("");
        }
        else {
            int filterUseTime = getFilterUseTime();
            int filterCycle = getFilterCycle();
            String useTimeUnit = getUseTimeUnit();
            use_time.setText(filterUseTime+""+useTimeUnit);
            time_cycle.setText(filterCycle+""+useTimeUnit);
            // The subtraction runs before the string joins, e.g. cycle 180 and used 45 give "135"
            // followed by the unit. The result is negative when usage passes the cycle.
            time_remaining.setText(filterCycle-filterUseTime+""+useTimeUnit);
        }
    }
    /**
     * The filter getters all follow this pattern: find the point id by name, read its data, return
     * 0 for null or empty data, otherwise parse it as a double and truncate, so "29.7" gives 29.
     * Any exception, such as non-numeric data, also gives 0.
     */
    private int getFilterCycle() {
        try {
            int dpIDByDpName = mDevice.getDpIDByDpName("filtercycle");
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
            if (dpDataByDpID==null||dpDataByDpID.toString().equals("")){
                return 0;
            }
            return (int) Double.parseDouble(dpDataByDpID.toString());
        }
        catch (Exception e){
            return 0;
        }

    }

    private int getFilterUseTime() {
        try {
            int dpIDByDpName = mDevice.getDpIDByDpName("filterused");
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
            if (dpDataByDpID==null||dpDataByDpID.toString().equals("")){
                return 0;
            }
            return (int) Double.parseDouble(dpDataByDpID.toString());
        }
        catch (Exception e){
            return 0;
        }

    }


    private void initData() {

    }



    /**
     * Any failure here is swallowed, leaving mDevice and mPartBeanList null.
     */
    private void getData() {
        try {
            Intent intent = getIntent();
            Serializable serializableExtra = intent.getSerializableExtra("Device");
            mDevice = (ProjectListResponse.Device) serializableExtra;
            mPartBeanList = mDevice.getParts();
            // Writes the parts list as JSON to the error log.
            Log.e(TAG, gson.toJson(mPartBeanList));

        }
        catch (Exception e){

        }
    }

    /**
     * 初始化
     */
    private void initView() {
        use_time = findViewById(R.id.use_time);
        time_cycle = findViewById(R.id.time_cycle);
        time_remaining = findViewById(R.id.time_remaining);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        content_recycler_view = findViewById(R.id.content_recycler_view);
    }
    /**
     * 设置内容recycler view 适配器
     */
    private void setRecyclerViewData() {
        //列表布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(PartDetailsActivityjz.this);
        //设置布局管理器
        content_recycler_view.setLayoutManager(layoutManager);
        PartAdapterjz mGwAdapter = new PartAdapterjz(mPartBeanList,PartDetailsActivityjz.this);
        //设置 adapter
        content_recycler_view.setAdapter(mGwAdapter);
    }


    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 高、中、低三级滤芯中剩余时间最少的一个
     * <p>
     * 显示它的使用时间、最大周期和剩余时间
     */
    private void setFilterElementRemainingTime() {
        int filterusedDpid = mDevice.getDpIDByDpName("filterCused");
        if (filterusedDpid==-1){
            use_time.setText("");
            time_cycle.setText("");
        }
        else {
            int i = getHighFilterUseTime();
            int j = getHighFilterCycle();

            int k = getMediumFilterUseTime();
            int l = getMediumFilterCycle();

            int m = getLowFilterUseTime();
            int n = getLowFilterCycle();

            int surplusHigh = j - i;
            int surplusMedium = l - k;
            int surplusLow = n - m;
            int minNum = getMinNum(surplusHigh, surplusMedium, surplusLow);
            String useTimeUnit = getUseTimeUnit();
            // On equal remainders the high stage is tested first, then medium, then low.
            if (minNum == surplusHigh) {
                use_time.setText(i+""+useTimeUnit);
                time_cycle.setText(j+""+useTimeUnit);
                time_remaining.setText(surplusHigh+""+useTimeUnit);
            }
            else if(minNum == surplusMedium){
                use_time.setText(k+""+useTimeUnit);
                time_cycle.setText(l+""+useTimeUnit);
                time_remaining.setText(surplusMedium+""+useTimeUnit);
            }
            else if(minNum == surplusLow){
                use_time.setText(m+""+useTimeUnit);
                time_cycle.setText(n+""+useTimeUnit);
                time_remaining.setText(surplusLow+""+useTimeUnit);
            }
        }

    }

    /**
     * Returns the unit of the first point named as one of the four "used" points; if none is
     * found, or anything throws, it falls back to the day unit "天".
     */
    private String getUseTimeUnit() {
        try {
            if (mDevice!=null){
                List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                if (dplist!=null){
                    int size = dplist.size();
                    for (int i=0;i<size;i++){
                        ProjectListResponse.DPBean dPBean = dplist.get(i);
                        if (dPBean!=null){
                            String name = dPBean.getName();
                            // The list is scanned in order, so the first matching point's unit is
                            // used for every field.
                            if (name!=null&&(name.equals("filterCused")||name.equals("filterBused")||name.equals("filterAused")||name.equals("filterused"))){
                                return dPBean.getUnit();
                            }
                        }
                    }
                }
            }


        }
        catch (Exception e){
            return "天";
        }
        return "天";
    }

    /**
     * 低滤芯使用时间
     */
    private int getLowFilterUseTime() {
        try {
            int dpIDByDpName = mDevice.getDpIDByDpName("filterAused");
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
            if (dpDataByDpID==null||dpDataByDpID.toString().equals("")){
                return 0;
            }
            return (int) Double.parseDouble(dpDataByDpID.toString());
        }
        catch (Exception e){
            return 0;
        }

    }

    /**
     * 低滤芯最大周期
     */
    private int getLowFilterCycle() {
        try {
            int dpIDByDpName = mDevice.getDpIDByDpName("filterAcycle");
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
            if (dpDataByDpID==null||dpDataByDpID.toString().equals("")){
                return 0;
            }
            return (int) Double.parseDouble(dpDataByDpID.toString());
        }
        catch (Exception e){
            return 0;
        }

    }

    /**
     * 中滤芯使用时间
     */
    private int getMediumFilterUseTime() {
        try {
            int dpIDByDpName = mDevice.getDpIDByDpName("filterBused");
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
            if (dpDataByDpID==null||dpDataByDpID.toString().equals("")){
                return 0;
            }
            return (int) Double.parseDouble(dpDataByDpID.toString());
        }
        catch (Exception e){
            return 0;
        }

    }

    /**
     * 中滤芯最大周期
     */
    private int getMediumFilterCycle() {
        try {
            int dpIDByDpName = mDevice.getDpIDByDpName("filterBcycle");
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
            if (dpDataByDpID==null||dpDataByDpID.toString().equals("")){
                return 0;
            }
            return (int) Double.parseDouble(dpDataByDpID.toString());
        }
        catch (Exception e){
            return 0;
        }

    }

    /**
     * 高滤芯使用时间
     */
    private int getHighFilterUseTime() {
        try {
            int dpIDByDpName = mDevice.getDpIDByDpName("filterCused");
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
            if (dpDataByDpID==null||dpDataByDpID.toString().equals("")){
                return 0;
            }
            return (int) Double.parseDouble(dpDataByDpID.toString());
        }
        catch (Exception e){
            return 0;
        }

    }

    /**
     * 获取高滤芯  的最大周期
     */
    private int getHighFilterCycle() {
        try {
            int dpIDByDpName = mDevice.getDpIDByDpName("filterCcycle");
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
            if (dpDataByDpID==null||dpDataByDpID.toString().equals("")){
                return 0;
            }
            return (int) Double.parseDouble(dpDataByDpID.toString());
        }
        catch (Exception e){
            return 0;
        }

    }

    /**
     * 把dp点的数据，通知到刷新界面
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // The message is taken from the Handler's pool; what 0 is the only code handleMessage acts
        // on.
        Message message = handler.obtainMessage();
        message.what = 0;
        // Only the packet's message text is passed on; handleMessage casts it back to String.
        message.obj = packet.getMessage();
        handler.sendMessage(message);
    }

    /**
     * The remaining listener callbacks do nothing here, so only message responses refresh this
     * screen.
     */
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket packet) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    /**
     * 更新设备的dp点数据
     */
    private void UpdateDeviceDp(DpMonitorResponsejz.DpmonitorBean dpmonitor) {
        // Writes the new data into every DPBean with the same dpid, changing mDevice in place; the
        // getters then read the new value on the next redraw. Exceptions are swallowed and leave
        // the data unchanged.
        try {
            int dpid = dpmonitor.getDpid();
            Object data = dpmonitor.getData();
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (int i = 0; i < dplist.size(); i++) {
                    ProjectListResponse.DPBean d = dplist.get(i);
                    if (d != null) {
                        if (d.getDpid() == dpid) {
                            //修改dp点数据
                            d.setData(data);//直接修改了 mDevice  的数据
                        }
                    }
                }
            }
        }
        catch (Exception e){

        }

    }


    /**
     * 更新设备的dp点数据
     */
    private void UpdateDeviceDp(DevDpMsgResponsejz.DevdpmsgBean dpmonitor) {
        // Same update for devdpmsg replies, so both message kinds feed the same DPBean data that
        // setTopData reads.
        try {
            int dpid = dpmonitor.getDpid();
            Object data = dpmonitor.getData();
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (int i = 0; i < dplist.size(); i++) {
                    ProjectListResponse.DPBean d = dplist.get(i);
                    if (d != null) {
                        if (d.getDpid() == dpid) {
                            //修改dp点数据
                            d.setData(data);//直接修改了 mDevice  的数据
                        }
                    }
                }
            }
        }
        catch (Exception e){

        }

    }

    /**
     * 构造查询设备dp点状态的数据
     */
    private QueryDeviceDatajz getQueryDevieData(int devid,int dpid,Object data){
        // Wraps device id, point id and data in a devdpmsg object, which mQueryDeviceAllDpState
        // turns into JSON with Gson.
        QueryDeviceDatajz mQueryDeviceData = new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean mDevdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
        mDevdpmsgBean.setDevid(devid);
        mDevdpmsgBean.setDpid(dpid);
        mDevdpmsgBean.setData(data);
        mQueryDeviceData.setDevdpmsg(mDevdpmsgBean);
        return mQueryDeviceData;
    }
    /**
     * 获取三个数中最小的整数。
     */
    public static int getMinNum(int num1, int num2, int num3) {
        // Trace with (150, 20, 40): 150 > 20, then 20 > 40 is false, so 20 is returned. When
        // values are equal, one of them is returned, and the caller's ordered checks pick the
        // stage.
        if (num1 > num2) {
            if (num2 > num3) {
                return num3;
            } else {
                return num2;
            }
        } else {
            if (num1 > num3) {
                return num3;
            } else {
                return num1;
            }
        }
    }

}
