/*
 * Shows the filter usage of one device and the list of its parts. onCreate builds the views, reads
 * the serialized Device from the intent extra "Device", fills the used, cycle and remaining text
 * views, binds the parts to a RecyclerView, and asks for every data point state. Messages that
 * reach onMessageResponseListener are posted to a Handler. The Handler picks the message type by
 * substring, parses the JSON with Gson and writes new values into mDevice's dplist. It then
 * redraws the text views and rebuilds the list. mDevice is the shared state: the update methods
 * change it in place and the display methods read it.
 */
package com.dalranix.second.menred.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.PartAdapter;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PartDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    /**
     * Log tag, used when getData logs the parts list.
     */
    String TAG = "PartDetailsActivity";

    //使用时间
    TextView  use_time;
    TextView  time_cycle;
    TextView  time_remaining;
    View relativeLayout_back;
    RecyclerView content_recycler_view;

    /**
     * Device taken from the intent extra; stays null when the extra is missing or is not a Device,
     * and setTopData and mQueryDeviceAllDpState check for that.
     */
    ProjectListResponse.Device mDevice;
    /**
     * Parts shown by the adapter; stays null whenever getData fails, because it is read through
     * mDevice.
     */
    List<ProjectListResponse.PartBean> mPartBeanList;
    //Json工具
    Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must run before initListener and the set methods, which use
        // the views, and getData must run before setTopData and setRecyclerViewData, which read
        // mDevice and mPartBeanList. The state query goes last, so the screen is already built
        // when replies come in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_details_activity);
        initView();
        initListener();
        getData();

        setTopData();
        setRecyclerViewData();
        mQueryDeviceAllDpState();
    }
    /**
     * 查询设备所有DP点状态
     */
    public void mQueryDeviceAllDpState() {

        // Without a device there is nothing to query, so the call is skipped.
        if (mDevice != null) {
            Tools.queryDp(mDevice, null);
        }

    }

    /**
     * With no device, only the used and cycle texts are cleared; time_remaining keeps whatever
     * text the layout gave it.
     */
    private void setTopData(){
        if (mDevice!=null) {
            setFilterElementRemainingTime();
        }else{
            use_time.setText("");
            time_cycle.setText("");
        }
    }

    /*** 获取设备数据 */
    private int getFilterCycle() {
        // Returns 0 when the point's value is null, empty or not numeric, or when any call throws.
        // The value goes through Double first, so a stored "180.0" becomes 180.
        int filtercycle = 0;
        try {
            int cycleID = mDevice.getDpIDByDpName("filtercycle");

            Object filtercycleobj = mDevice.getDpDataByDpID(cycleID);

            if (filtercycleobj != null && !filtercycleobj.toString().equals("")) {
                filtercycle = (int) Double.parseDouble(filtercycleobj.toString());
            }
        } catch (Exception ex) {

        }
        return filtercycle;
    }
    private int getFilterUseTime() {
        // Same pattern as getFilterCycle, for the "filterused" point; 0 on missing, empty or
        // unparsable data.
        int filterused = 0;
        try {
            int useID = mDevice.getDpIDByDpName("filterused");

            Object filterusedobj = mDevice.getDpDataByDpID(useID);

            if (filterusedobj != null && !filterusedobj.toString().equals("")) {
                filterused =  (int) Double.parseDouble(filterusedobj.toString());
            }
        } catch (Exception ex) {

        }
        return filterused;
    }
    private void getData() {
        try {
            // If the extra is missing, mDevice is null and the next line throws; the empty catch
            // leaves both fields null and the screen shows blank data.
            mDevice = (ProjectListResponse.Device)getIntent().getSerializableExtra("Device");
            mPartBeanList =  mDevice.getParts();
            Log.e(TAG, gson.toJson(mPartBeanList));
        } catch (Exception e){

        }

    }

    private void initView(){
        // Views must exist before the listener and the display methods run; onCreate calls this
        // first.
        use_time = (TextView) findViewById(R.id.use_time);
        time_cycle = (TextView) findViewById(R.id.time_cycle);
        time_remaining = (TextView) findViewById(R.id.time_remaining);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        content_recycler_view = (RecyclerView)findViewById(R.id.content_recycler_view);

    }
    private void setRecyclerViewData() {
        // A new layout manager and a new adapter are set on each call, so every data update
        // replaces the whole list instead of notifying an existing adapter.
        content_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        PartAdapter adapter = new PartAdapter(mPartBeanList,this);
        content_recycler_view.setAdapter(adapter);

    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener; a click on it closes the screen.
        int id = v.getId();
        switch (id) {
            case R.id.relativeLayout_back:
                //返回
               finish();
                break;
        }
    }

    //根据原获取对应的预设剩余滤网寿命 ，使用时间
    private void setFilterElementRemainingTime() {
        // A device with a "filtercycle" point uses that single pair. Otherwise the A, B and C
        // pairs are compared and the one with the least remaining time is shown. Example: A has
        // cycle 180 and used 100, so 80 remain; B has cycle 90 and used 30, so 60 remain; C is
        // missing. The screen shows used 30, cycle 90 and remaining 60. A pair counts only when
        // both its cycle and used points exist, where a missing point is reported as -1.
        try{
            int mUseTime=0;
            int mCcycle=0;
            // Null means no pair has been read yet, so the first pair found is always taken.
            Integer mRemaining=null;
            if(mDevice.getDpIDByDpName("filtercycle")!=-1){//必需存在
                // The filtercycle check repeats the outer test, so only filterused really decides
                // here. If filterused is missing, nothing is read and the screen shows 0.
                if (mDevice.getDpIDByDpName("filtercycle")!=-1&&mDevice.getDpIDByDpName("filterused")!=-1) {

                    mCcycle=mDevice.getDpDataIntByDpName("filtercycle");
                    mUseTime =  mDevice.getDpDataIntByDpName("filterused");
                    // There is no clamping: if used exceeds cycle, for example 120 against 100,
                    // remaining is shown as -20.
                    mRemaining = mCcycle - mUseTime;
                }

            }else{//其他新风设备：取剩余时间最少的滤网
                if (mDevice.getDpIDByDpName("filterAcycle")!=-1&&mDevice.getDpIDByDpName("filterAused")!=-1) {

                    mCcycle=mDevice.getDpDataIntByDpName("filterAcycle");
                    mUseTime =  mDevice.getDpDataIntByDpName("filterAused");
                    mRemaining = mCcycle - mUseTime;
                }
                if (mDevice.getDpIDByDpName("filterBcycle")!=-1&&mDevice.getDpIDByDpName("filterBused")!=-1) {

                    int mCcycle2=mDevice.getDpDataIntByDpName("filterBcycle");
                    int mUseTime2 =  mDevice.getDpDataIntByDpName("filterBused");
                    int    mRemaining2 = mCcycle2 - mUseTime2;
                    // The comparison is strict, so on a tie the earlier filter (A before B before
                    // C) is kept.
                    if(mRemaining==null||mRemaining>mRemaining2){
                        mRemaining=mRemaining2;
                        mUseTime=mUseTime2;
                        mCcycle=mCcycle2;
                    }
                }
                if (mDevice.getDpIDByDpName("filterCcycle")!=-1&&mDevice.getDpIDByDpName("filterCused")!=-1) {

                    int mCcycle2=mDevice.getDpDataIntByDpName("filterCcycle");
                    int mUseTime2 =  mDevice.getDpDataIntByDpName("filterCused");
                    int    mRemaining2 = mCcycle2 - mUseTime2;
                    if(mRemaining==null||mRemaining>mRemaining2){
                        mRemaining=mRemaining2;
                        mUseTime=mUseTime2;
                        mCcycle=mCcycle2;
                    }
                }

            }
            // When no pair exists, the use and cycle counts stay 0, and remaining is shown as 0.
            if (mRemaining == null) {
                mRemaining = 0;
            }
            // All three values share one unit, taken from the first "used" point found in the
            // list.
            String unit=getUseTimeUnit();
            use_time.setText(mUseTime+""+unit);
            time_cycle.setText(mCcycle+""+unit);
            time_remaining.setText(mRemaining+""+unit);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Scans dplist in order and returns the unit of the first point named filterCused,
     * filterBused, filterAused or filterused, whichever comes first in the list. It falls back to
     * "天" when there is no device, no list or no match, or when anything throws.
     */
    private String getUseTimeUnit() {
        try {
            if (mDevice != null) {
                List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                if (dplist != null) {
                    int size = dplist.size();
                    for (int j = 0; j < size; j++) {
                        ProjectListResponse.DPBean devdpmsgBean = dplist.get(j);
                        if (devdpmsgBean != null) {

                            String name = devdpmsgBean.getName();

                            if (name != null && (name.equals("filterCused") || name.equals("filterBused") || name.equals("filterAused") || name.equals("filterused"))) {
                                return devdpmsgBean.getUnit();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return "天";
    }

    /**
     * Reads the "filterAused" value in the same way as getFilterUseTime: truncated through Double,
     * 0 on missing, empty or unparsable data.
     */
    private int  getLowFilterUseTime() {
        int filterused = 0;
        try {
            int useID = mDevice.getDpIDByDpName("filterAused");

            Object filterusedobj = mDevice.getDpDataByDpID(useID);

            if (filterusedobj != null && !filterusedobj.toString().equals("")) {
                filterused =  (int) Double.parseDouble(filterusedobj.toString());
            }
        } catch (Exception ex) {

        }
        return filterused;
    }

    /**
     * Reads the "filterAcycle" value; 0 on missing or unparsable data.
     */
    private int  getLowFilterCycle() {
        int filterused = 0;
        try {
            int useID = mDevice.getDpIDByDpName("filterAcycle");

            Object filterusedobj = mDevice.getDpDataByDpID(useID);

            if (filterusedobj != null && !filterusedobj.toString().equals("")) {
                filterused =  (int) Double.parseDouble(filterusedobj.toString());
            }
        } catch (Exception ex) {

        }
        return filterused;
    }

    /**
     * Reads the "filterBused" value; 0 on missing or unparsable data.
     */
    private int  getMediumFilterUseTime() {
        int filterused = 0;
        try {
            int useID = mDevice.getDpIDByDpName("filterBused");

            Object filterusedobj = mDevice.getDpDataByDpID(useID);

            if (filterusedobj != null && !filterusedobj.toString().equals("")) {
                filterused =  (int) Double.parseDouble(filterusedobj.toString());
            }
        } catch (Exception ex) {

        }
        return filterused;
    }

    /**
     * Reads the "filterBcycle" value; 0 on missing or unparsable data.
     */
    private int  getMediumFilterCycle() {
        int filterused = 0;
        try {
            int useID = mDevice.getDpIDByDpName("filterBcycle");

            Object filterusedobj = mDevice.getDpDataByDpID(useID);

            if (filterusedobj != null && !filterusedobj.toString().equals("")) {
                filterused =  (int) Double.parseDouble(filterusedobj.toString());
            }
        } catch (Exception ex) {

        }
        return filterused;
    }

    /**
     * Reads the "filterCused" value; 0 on missing or unparsable data.
     */
    private int  getHighFilterUseTime() {
        int filterused = 0;
        try {
            int useID = mDevice.getDpIDByDpName("filterCused");

            Object filterusedobj = mDevice.getDpDataByDpID(useID);

            if (filterusedobj != null && !filterusedobj.toString().equals("")) {
                filterused =  (int) Double.parseDouble(filterusedobj.toString());
            }
        } catch (Exception ex) {

        }
        return filterused;
    }

    /**
     * Reads the "filterCcycle" value; 0 on missing or unparsable data.
     */
    private int  getHighFilterCycle() {
        int filterused = 0;
        try {
            int useID = mDevice.getDpIDByDpName("filterCcycle");

            Object filterusedobj = mDevice.getDpDataByDpID(useID);

            if (filterusedobj != null && !filterusedobj.toString().equals("")) {
                filterused =  (int) Double.parseDouble(filterusedobj.toString());
            }
        } catch (Exception ex) {

        }
        return filterused;
    }



    /**
     * 处理主机返回的消息
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler is created when the activity is constructed, with the no-argument
            // constructor, so it runs on that thread's looper. All parsing and view updates
            // therefore happen there, not in the client callback.
            super.handleMessage(msg);

            // What 0 is the only code posted, from onMessageResponseListener.
            if (msg.what == 0) {

                String returninfo = (String) msg.obj;

                // The type is chosen by substring, in this order. A payload that contains both
                // "dpmonitor" and "dpchange" is parsed only as a DpMonitorResponse.
                if (returninfo.contains("dpmonitor")) {

                    DpMonitorResponse dpmonitor = gson.fromJson(returninfo, DpMonitorResponse.class);

                    DpMonitorResponse.DpmonitorBean dpmonitorBean = dpmonitor.getDpmonitor();
                    // Monitor messages name the device in srcdev, while the other types use devid.
                    // Messages for other devices are ignored.
                    if (dpmonitorBean != null && dpmonitorBean.getSrcdev() == mDevice.getDeviceid()) {

                        UpdateDeviceDp(dpmonitorBean);
                        // The views are redrawn only after the dplist has been updated, so they
                        // show the new value.
                        setTopData();
                        setRecyclerViewData();
                    }

                } else if (returninfo.contains("devdpmsg")) {

                    DevDpMsgResponse devdpmsgResponse = gson.fromJson(returninfo, DevDpMsgResponse.class);

                    DevDpMsgResponse.DevdpmsgBean devdpmsgBean = devdpmsgResponse.getDevdpmsg();
                    if (devdpmsgBean != null && mDevice.getDeviceid() == devdpmsgBean.getDevid()) {

                        UpdateDeviceDp(devdpmsgBean);
                        setTopData();
                        setRecyclerViewData();
                    }

                } else if (returninfo.contains("dpchange")) {

                    DpChangeResponse dpchangeresponse = gson.fromJson(returninfo, DpChangeResponse.class);

                    DpChangeResponse.DpChangeBean dpChangeBean = dpchangeresponse.getDpChange();

                    if (dpChangeBean != null && mDevice.getDeviceid() == dpChangeBean.getDevid()) {

                        UpdateDeviceDp(dpChangeBean);
                        setTopData();
                        setRecyclerViewData();
                    }

                } else if (returninfo.contains("dpsync")) {
                    //单片机同步整机的状态，即将设备所有设备的状态上报主机。
                    DpSyncResponse dpsyncResponse = gson.fromJson(returninfo, DpSyncResponse.class);

                    // A sync message is not checked for the device at this level;
                    // UpdateDeviceDpByDpSyncResponse matches each entry's devid itself.
                    UpdateDeviceDpByDpSyncResponse(dpsyncResponse);
                    setTopData();
                    setRecyclerViewData();
                }


            }
        }
    };

    /**
     * The connection, login, error and download callbacks do nothing on this screen; only message
     * responses change the displayed data.
     */
    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket message) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket error) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {

        // obtainMessage takes a message from the shared pool. Sending it hands the raw payload
        // string to the handler thread for parsing.
        Message msg = handler.obtainMessage();

        msg.what = 0;
        msg.obj = message.getMessage();
        handler.sendMessage(msg);

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

    /**
     * 更新设备DP点状态
     *
     * @param dpmonitorBean
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {

        try {
            // Sets the data on every dplist entry whose dpid matches, not only the first one. An
            // unknown dpid changes nothing, and any exception is swallowed.
            int dpid = dpmonitorBean.getDpid();

            Object data = dpmonitorBean.getData();

            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (int i = 0; i < dplist.size(); i++) {

                    ProjectListResponse.DPBean devdpmsgBean = dplist.get(i);
                    if (devdpmsgBean != null && devdpmsgBean.getDpid() == dpid) {
                        devdpmsgBean.setData(data);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 更新设备DP点状态
     *
     * @param devdpmsgBean
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsgBean) {

        try {
            // Same in-place update as the monitor version, keyed by the devdpmsg dpid.
            int dpid = devdpmsgBean.getDpid();

            Object data = devdpmsgBean.getData();

            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();

            if (dplist != null) {
                for (int i = 0; i < dplist.size(); i++) {

                    ProjectListResponse.DPBean xdevdpmsgBean = dplist.get(i);
                    if (xdevdpmsgBean != null && xdevdpmsgBean.getDpid() == dpid) {
                        xdevdpmsgBean.setData(data);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 根据DpSyncResponse的状态更新 Device 对象状态
     *
     * @param dpsyncResponse
     */

    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpsyncResponse) {

        // Each sync entry for this device holds a map from dpid to a Double value. For each key,
        // the whole dplist is scanned and every matching entry gets that Double, so the work grows
        // with entries times keys times points. The value is stored as a Double, and the filter
        // getters read it back through toString and Double.parseDouble, so 180.0 becomes 180.
        if (dpsyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsync = dpsyncResponse.getDpsync();

            if (dpsync != null) {
                int size = dpsync.size();
                for (int i = 0; i < size; i++) {

                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if (dpsyncBean != null && dpsyncBean.getDevid() == mDevice.getDeviceid()) {

                        HashMap<Integer, Double> devicedplist = dpsyncBean.getDplist();

                        // Map order is not defined, but each key writes to its own dpid, so the
                        // order does not change the result.
                        Set<Integer> dpids = devicedplist.keySet();

                        for (Integer key : dpids) {

                            Object dpObj = devicedplist.get(key);

                            //开始更新Device DP状态
                            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                            if (dplist != null) {

                                for (int j = 0; j < dplist.size(); j++) {

                                    ProjectListResponse.DPBean devdpmsgBean = dplist.get(j);
                                    if (devdpmsgBean != null && devdpmsgBean.getDpid() == key.intValue()) {
                                        //更新对象
                                        devdpmsgBean.setData(dpObj);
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
     * 更新设备DP点状态
     *
     * @param dpChangeBean
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChangeBean) {

        try {
            // Same in-place update, keyed by the dpchange dpid.
            int dpid = dpChangeBean.getDpid();

            Object data = dpChangeBean.getData();

            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (int i = 0; i < dplist.size(); i++) {

                    ProjectListResponse.DPBean devdpmsgBean = dplist.get(i);
                    if (devdpmsgBean != null && devdpmsgBean.getDpid() == dpid) {
                        devdpmsgBean.setData(data);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Builds a request that wraps a single devdpmsg with the given device id, point id and data.
     * It only builds the object and does not send it.
     */
    private SetDeviceDpData getQueryDevieData(int deviceid, int dpid, Object data) {

        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();

        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

        devdpmsgBean.setDevid(deviceid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);

        setDeviceDpData.setDevdpmsg(devdpmsgBean);

        return setDeviceDpData;
    }
    /**
     * Returns the smallest of three ints with nested ternaries. For 5, 3, 4: 5 > 3, so it compares
     * 3 with 4 and returns 3. For 2, 7, 2: 2 is not greater than 7, and 2 <= 2, so it returns a1,
     * which is 2.
     */
    public static int getMinNum(int a1, int a2, int a3) {

        int min = a1 > a2 ? a2 <= a3 ? a2 : a3 : a1 <= a3 ? a1 : a3;

        return min;
    }
}
