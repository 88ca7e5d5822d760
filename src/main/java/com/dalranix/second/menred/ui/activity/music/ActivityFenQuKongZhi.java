/*
 * Shows and controls four zones of one device, each with a level seek bar and an on/off label, by
 * exchanging JSON device-point messages through MQClient. The device id comes from the launching
 * intent's "devid" extra, and the matching project device is looked up once so that queryVolume
 * can pass it to Tools.queryDp. Incoming text arrives by two paths, the Mibee client callback and
 * an EventBus RabbitMQ event. Both sort it by keyword into one of four response types and post it
 * to a Handler, which updates the widgets on the main thread. Even point ids 720 to 726 carry seek
 * bar levels and odd ids 721 to 727 carry on/off states; user actions send the same ids back, and
 * the on/off labels change only when a report for them comes in.
 */
package com.dalranix.second.menred.ui.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the back view and the four labels, and as the Mibee client
 * listener. Of the Mibee callbacks, only onMessageResponseListener does any work; the rest have
 * empty bodies.
 */
public class ActivityFenQuKongZhi extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    View view_back;
    /**
     * Seek bar n goes with level point 720 + 2*(n-1), so seek bar 1 uses 720 and seek bar 3 uses
     * 724.
     */
    IndicatorSeekBar indicatorSeekBar1,indicatorSeekBar2,indicatorSeekBar3,indicatorSeekBar4;
    /**
     * Label n goes with on/off point 721 + 2*(n-1), so text1 uses 721 and text4 uses 727. The
     * label text is also the state that onClick reads.
     */
    TextView text1,text2,text3,text4;

    /**
     * Set from the intent in initData, defaulting to 0 when the extra is absent. Every handler
     * branch compares incoming reports against it, and every outgoing command is addressed to it.
     */
    int devid;

    /**
     * Filled in initData. These exact strings are written into the labels by the handler and
     * compared against in onClick, so a click only sends a command while a label holds one of
     * them.
     */
    private String open2,close2;
    Gson gson = new Gson();
    private String TAG = "ActivityFenQuKongZhi";

    /**
     * Stays null when getDevice finds no match. It is then passed to Tools.queryDp as is.
     */
    ProjectListResponse.Device mDevice = null;

    /**
     * Created with no explicit Looper, so it binds to the thread that constructs the activity,
     * which is the main thread. Widget updates therefore run on the UI thread whatever thread
     * calls onMessageResponseListener. msg.what selects the payload type: 0 dpmonitor, 1 devdpmsg,
     * 2 dpchange, 3 dpsync.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A dpmonitor report is matched on its desdev field rather than a devid field. Reports
            // for other devices fall through with no change.
            if (msg.what==0){
                DpMonitorResponse obj = (DpMonitorResponse) msg.obj;
                if (obj!=null){
                    DpMonitorResponse.DpmonitorBean dpmonitor = obj.getDpmonitor();

                    if (dpmonitor!=null){
                        int desdev = dpmonitor.getDesdev();
                        if (devid==desdev){
                            int dpid = dpmonitor.getDpid();
                            // Only the zone dpids 720-727 are parsed; others are ignored.
                            if (dpid < 720 || dpid > 727){
                                return;
                            }
                            Object data = dpmonitor.getData();
                            // The zone data must be numeric text, or a NumberFormatException is
                            // thrown here. The fraction is cut toward zero: 35.0 gives 35, and 35.9
                            // gives 35.
                            int parseToInt = (int) Double.parseDouble(data.toString());

                            // Even ids set a seek bar level directly. For example, dpid 722 with
                            // data "60" moves seek bar 2 to 60.
                            switch (dpid){
                                case 720:
                                    indicatorSeekBar1.setProgress(parseToInt);
                                    break;
                                case 721:
                                    // State 0 shows close2 on the shape38 background and zeroes
                                    // the zone's seek bar. State 1 shows open2 on the shape
                                    // background and calls queryVolume. Any other value changes
                                    // nothing.
                                    if (parseToInt == 0) {
                                        text1.setText(close2);
                                        text1.setBackgroundResource(R.drawable.shape38);
                                        indicatorSeekBar1.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text1.setBackgroundResource(R.drawable.shape);
                                        text1.setText(open2);
                                        queryVolume();
                                    }
                                    break;
                                case 722:
                                    indicatorSeekBar2.setProgress(parseToInt);
                                    break;
                                case 723:
                                    if (parseToInt == 0) {
                                        text2.setBackgroundResource(R.drawable.shape38);
                                        text2.setText(close2);
                                        indicatorSeekBar2.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text2.setBackgroundResource(R.drawable.shape);
                                        text2.setText(open2);
                                        queryVolume();
                                    }
                                    break;
                                case 724:
                                    indicatorSeekBar3.setProgress(parseToInt);
                                    break;
                                case 725:
                                    if (parseToInt == 0) {
                                        text3.setBackgroundResource(R.drawable.shape38);
                                        text3.setText(close2);
                                        indicatorSeekBar3.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text3.setBackgroundResource(R.drawable.shape);
                                        text3.setText(open2);
                                        queryVolume();
                                    }
                                    break;
                                case 726:
                                    indicatorSeekBar4.setProgress(parseToInt);
                                    break;
                                case 727:
                                    if (parseToInt == 0) {
                                        text4.setBackgroundResource(R.drawable.shape38);
                                        text4.setText(close2);
                                        indicatorSeekBar4.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text4.setBackgroundResource(R.drawable.shape);
                                        text4.setText(open2);
                                        queryVolume();
                                    }
                                    break;

                            }
                        }

                    }
                }
            }
            // A devdpmsg report is matched on devid and goes through the same range check, parsing
            // and dpid switch as the dpmonitor branch.
            if (msg.what==1){
                DevDpMsgResponse obj = (DevDpMsgResponse) msg.obj;
                if (obj!=null){
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = obj.getDevdpmsg();
                    if (devdpmsg!=null){
                        if (devdpmsg.getDevid()==devid){
                            int dpid = devdpmsg.getDpid();
                            if (dpid < 720 || dpid > 727){
                                return;
                            }
                            Object data = devdpmsg.getData();
                            // Same truncating parse as above: data 1.0 gives 1, which selects the
                            // open state on an odd id.
                            int parseToInt = (int) Double.parseDouble(data.toString());

                            switch (dpid){
                                case 720:
                                    indicatorSeekBar1.setProgress(parseToInt);
                                    break;
                                case 721:
                                    if (parseToInt == 0) {
                                        text1.setText(close2);
                                        text1.setBackgroundResource(R.drawable.shape38);
                                        indicatorSeekBar1.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text1.setBackgroundResource(R.drawable.shape);
                                        text1.setText(open2);
                                        queryVolume();
                                    }
                                    break;
                                case 722:
                                    indicatorSeekBar2.setProgress(parseToInt);
                                    break;
                                case 723:
                                    if (parseToInt == 0) {
                                        text2.setBackgroundResource(R.drawable.shape38);
                                        text2.setText(close2);
                                        indicatorSeekBar2.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text2.setBackgroundResource(R.drawable.shape);
                                        text2.setText(open2);
                                        queryVolume();
                                    }
                                    break;
                                case 724:
                                    indicatorSeekBar3.setProgress(parseToInt);
                                    break;
                                case 725:
                                    if (parseToInt == 0) {
                                        text3.setBackgroundResource(R.drawable.shape38);
                                        text3.setText(close2);
                                        indicatorSeekBar3.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text3.setBackgroundResource(R.drawable.shape);
                                        text3.setText(open2);
                                        queryVolume();
                                    }
                                    break;
                                case 726:
                                    indicatorSeekBar4.setProgress(parseToInt);
                                    break;
                                case 727:
                                    if (parseToInt == 0) {
                                        text4.setBackgroundResource(R.drawable.shape38);
                                        text4.setText(close2);
                                        indicatorSeekBar4.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text4.setBackgroundResource(R.drawable.shape);
                                        text4.setText(open2);
                                        queryVolume();
                                    }
                                    break;

                            }
                        }
                    }
                }
            }
            // A dpChange report follows the same filter-parse-switch path as the two branches
            // above.
            if (msg.what==2){
                DpChangeResponse obj = (DpChangeResponse) msg.obj;
                if (obj!=null){
                    DpChangeResponse.DpChangeBean dpChange = obj.getDpChange();
                    if (dpChange!=null){
                        if (dpChange.getDevid()==devid){
                            int dpid = dpChange.getDpid();
                            if (dpid < 720 || dpid > 727){
                                return;
                            }
                            Object data = dpChange.getData();
                            int parseToInt = (int) Double.parseDouble(data.toString());

                            switch (dpid){
                                case 720:
                                    indicatorSeekBar1.setProgress(parseToInt);
                                    break;
                                case 721:
                                    if (parseToInt == 0) {
                                        text1.setText(close2);
                                        text1.setBackgroundResource(R.drawable.shape38);
                                        indicatorSeekBar1.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text1.setBackgroundResource(R.drawable.shape);
                                        text1.setText(open2);
                                        queryVolume();
                                    }
                                    break;
                                case 722:
                                    indicatorSeekBar2.setProgress(parseToInt);
                                    break;
                                case 723:
                                    if (parseToInt == 0) {
                                        text2.setBackgroundResource(R.drawable.shape38);
                                        text2.setText(close2);
                                        indicatorSeekBar2.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text2.setBackgroundResource(R.drawable.shape);
                                        text2.setText(open2);
                                        queryVolume();
                                    }
                                    break;
                                case 724:
                                    indicatorSeekBar3.setProgress(parseToInt);
                                    break;
                                case 725:
                                    if (parseToInt == 0) {
                                        text3.setBackgroundResource(R.drawable.shape38);
                                        text3.setText(close2);
                                        indicatorSeekBar3.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text3.setBackgroundResource(R.drawable.shape);
                                        text3.setText(open2);
                                        queryVolume();
                                    }
                                    break;
                                case 726:
                                    indicatorSeekBar4.setProgress(parseToInt);
                                    break;
                                case 727:
                                    if (parseToInt == 0) {
                                        text4.setBackgroundResource(R.drawable.shape38);
                                        text4.setText(close2);
                                        indicatorSeekBar4.setProgress(0);
                                    }else if (parseToInt == 1){
                                        text4.setBackgroundResource(R.drawable.shape);
                                        text4.setText(open2);
                                        queryVolume();
                                    }
                                    break;

                            }
                        }
                    }
                }
            }
            // A dpsync report carries a list of devices, each with a map of point id to value.
            // Every entry whose devid matches is applied. There is no range check here, so keys
            // outside 720 to 727 simply match no case.
            if (msg.what==3){
                DpSyncResponse obj = (DpSyncResponse) msg.obj;
                if (obj!=null){
                    List<DpSyncResponse.DpsyncBean> dpsync = obj.getDpsync();

                    // Calls size() directly on the list, so a report with no dpsync list throws a
                    // NullPointerException.
                    for (int i = 0; i < dpsync.size(); i++) {
                        DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                        if (dpsyncBean!=null){
                            if (dpsyncBean.getDevid()==devid){
                                HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                                // HashMap key order is unspecified, but each key updates only its
                                // own widget, so the order does not change the result.
                                Iterator<Integer> iterator = dplist.keySet().iterator();

                                while (iterator.hasNext()){
                                    Integer next = iterator.next();
                                    // Stays 0 unless the value is an Integer or a Double. A value
                                    // of any other type is treated as level 0 or as the closed
                                    // state.
                                    int parseToInt = 0;
                                    Object o = dplist.get(next);
                                    // The value is converted through its string form: Double 45.0
                                    // gives "45.0" and then 45, and Integer 3 gives 3.
                                    if (o instanceof Integer){
                                        parseToInt = (int) Double.parseDouble(o.toString());

                                    }else if (o instanceof Double){
                                        parseToInt = (int) Double.parseDouble(o.toString());

                                    }

                                    // Switching on the boxed key unboxes it, so a null key would
                                    // throw here.
                                    switch (next){
                                        case 720:
                                            indicatorSeekBar1.setProgress(parseToInt);
                                            break;
                                        case 721:
                                            // Same 0/1 handling as the other branches, except that
                                            // the open state does not call queryVolume during a
                                            // sync.
                                            if (parseToInt == 0) {
                                                text1.setText(close2);
                                                text1.setBackgroundResource(R.drawable.shape38);
                                                indicatorSeekBar1.setProgress(0);
                                            }else if (parseToInt == 1){
                                                text1.setBackgroundResource(R.drawable.shape);
                                                text1.setText(open2);
                                            }
                                            break;
                                        case 722:
                                            indicatorSeekBar2.setProgress(parseToInt);
                                            break;
                                        case 723:
                                            if (parseToInt == 0) {
                                                text2.setBackgroundResource(R.drawable.shape38);
                                                text2.setText(close2);
                                                indicatorSeekBar2.setProgress(0);
                                            }else if (parseToInt == 1){
                                                text2.setBackgroundResource(R.drawable.shape);
                                                text2.setText(open2);
                                            }
                                            break;
                                        case 724:
                                            indicatorSeekBar3.setProgress(parseToInt);
                                            break;
                                        case 725:
                                            if (parseToInt == 0) {
                                                text3.setBackgroundResource(R.drawable.shape38);
                                                text3.setText(close2);
                                                indicatorSeekBar3.setProgress(0);
                                            }else if (parseToInt == 1){
                                                text3.setBackgroundResource(R.drawable.shape);
                                                text3.setText(open2);
                                            }
                                            break;
                                        case 726:
                                            indicatorSeekBar4.setProgress(parseToInt);
                                            break;
                                        case 727:
                                            if (parseToInt == 0) {
                                                text4.setBackgroundResource(R.drawable.shape38);
                                                text4.setText(close2);
                                                indicatorSeekBar4.setProgress(0);
                                            }else if (parseToInt == 1){
                                                text4.setBackgroundResource(R.drawable.shape);
                                                text4.setText(open2);
                                            }
                                            break;

                                    }

                                }

                            }
                        }
                    }
                }
            }
        }
    };



    /**
     * EventBus registration is paired with the unregister in onDestroy. initView must run before
     * initListener because the listeners attach to the found views. initData must run before
     * queryVolume because it sets devid and mDevice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();

        // Requests the device's points once at startup, using the mDevice resolved by initData.
        queryVolume();
    }
    protected int getContentViewId() {
        return R.layout.activity_fen_qu_kong_zhi;
    }



    /**
     * The casts assume the layout ids refer to TextView and IndicatorSeekBar widgets. A mismatched
     * layout would fail here with a ClassCastException.
     */
    protected void initView() {
        view_back = findViewById(R.id.view_back);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        indicatorSeekBar1 = (IndicatorSeekBar) findViewById(R.id.seekbar1);
        indicatorSeekBar2 = (IndicatorSeekBar) findViewById(R.id.seekbar2);
        indicatorSeekBar3 = (IndicatorSeekBar) findViewById(R.id.seekbar3);
        indicatorSeekBar4 = (IndicatorSeekBar) findViewById(R.id.seekbar4);
    }

    /**
     * The four seek bar listeners differ only in the dpid they send: 720, 722, 724 and 726.
     */
    protected void initListener() {
        view_back.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        indicatorSeekBar1.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            // onSeeking is empty, so dragging sends nothing. One command goes out when the finger
            // is released, carrying the final progress. For example, devid 5 released at 40 sends
            // {"devdpmsg":{"devid":5,"dpid":720,"data":40}}.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                int progress = seekBar.getProgress();
                String devdPmsg = getDevdPmsg(devid, 720, progress);
                MQClient.getInstance().sendMessage(devdPmsg);
            }

        });
        indicatorSeekBar2.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Seek bar 2 sends point 722.
                int progress = seekBar.getProgress();
                String devdPmsg = getDevdPmsg(devid, 722, progress);
                MQClient.getInstance().sendMessage(devdPmsg);
            }
        });
        indicatorSeekBar3.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Seek bar 3 sends point 724.
                int progress = seekBar.getProgress();
                String devdPmsg = getDevdPmsg(devid, 724, progress);
                MQClient.getInstance().sendMessage(devdPmsg);
            }
        });
        indicatorSeekBar4.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Seek bar 4 sends point 726.
                int progress = seekBar.getProgress();
                String devdPmsg = getDevdPmsg(devid, 726, progress);
                MQClient.getInstance().sendMessage(devdPmsg);
            }
        });
    }

    /**
     * The label strings come from the application context rather than this activity's wrapped
     * context.
     */
    protected void initData() {
        close2 = MyApplication.context.getString(R.string.close2);
        open2 =MyApplication.context.getString(R.string.open2);
        Intent intent = getIntent();
        // A missing "devid" extra gives 0. Only reports for device 0 would then match, and
        // commands would address device 0.
        devid = intent.getIntExtra("devid", 0);

        // Resolves the device once. It is not looked up again later, even if the project changes.
        mDevice = getDevice(devid);
    }

    /**
     * Linear search over the current project's devices. It returns null when there is no project,
     * no device list or no matching id.
     */
    private ProjectListResponse.Device getDevice(int devid) {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project!=null){
            List<ProjectListResponse.Device> allDevice = project.getAllDevice();
            if (allDevice!=null){

                int size = allDevice.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Device device = allDevice.get(i);
                    if (device!=null){
                        // Null entries are skipped, and the first device with a matching id is
                        // returned, so duplicates after it are never seen.
                        if (device.getDeviceid()==devid){
                            return device;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called at startup and whenever a non-sync report puts a zone in the open state. The second
     * argument to Tools.queryDp is always null here.
     */
    private void queryVolume() {
        Tools.queryDp(mDevice, null);
    }



    /**
     * These two objects are shared by all four toggle labels and are reused on every click. Each
     * click overwrites devid, dpid and data before serializing, so no state carries over between
     * zones.
     */
    SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

    /**
     * Toggles do not change the label themselves. They send the opposite state, and the label
     * updates only when the device's report reaches the handler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.text1:
                // A label that shows open2 sends 0 to switch the zone off; one that shows close2
                // sends 1. A label that matches neither string sends nothing.
                if (text1.getText().toString().equals(open2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(721);
                    devdpmsgBean.setData(0);
                    setDeviceDpData.setDevdpmsg(devdpmsgBean);
                    // Gson serializes the shared wrapper, producing the same devdpmsg shape that
                    // getDevdPmsg builds by hand, here with dpid 721.
                    String json = gson.toJson(setDeviceDpData);
                    MQClient.getInstance().sendMessage(json);

                }else if (text1.getText().toString().equals(close2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(721);
                    devdpmsgBean.setData(1);
                    setDeviceDpData.setDevdpmsg(devdpmsgBean);
                    String json = gson.toJson(setDeviceDpData);
                    MQClient.getInstance().sendMessage(json);
                }
                break;
            case R.id.text2:
                // Same toggle for zone 2, using point 723.
                if (text2.getText().toString().equals(open2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(723);
                    devdpmsgBean.setData(0);
                    setDeviceDpData.setDevdpmsg(devdpmsgBean);
                    String json = gson.toJson(setDeviceDpData);
                    MQClient.getInstance().sendMessage(json);
                }else if (text2.getText().toString().equals(close2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(723);
                    devdpmsgBean.setData(1);
                    setDeviceDpData.setDevdpmsg(devdpmsgBean);
                    String json = gson.toJson(setDeviceDpData);
                    MQClient.getInstance().sendMessage(json);
                }
                break;
            case R.id.text3:
                // Same toggle for zone 3, using point 725.
                if (text3.getText().toString().equals(open2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(725);
                    devdpmsgBean.setData(0);
                    setDeviceDpData.setDevdpmsg(devdpmsgBean);
                    String json = gson.toJson(setDeviceDpData);
                    MQClient.getInstance().sendMessage(json);
                }else if (text3.getText().toString().equals(close2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(725);
                    devdpmsgBean.setData(1);
                    setDeviceDpData.setDevdpmsg(devdpmsgBean);
                    String json = gson.toJson(setDeviceDpData);
                    MQClient.getInstance().sendMessage(json);
                }
                break;
            case R.id.text4:
                // Same toggle for zone 4, using point 727.
                if (text4.getText().toString().equals(open2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(727);
                    devdpmsgBean.setData(0);
                    setDeviceDpData.setDevdpmsg(devdpmsgBean);
                    String json = gson.toJson(setDeviceDpData);
                    MQClient.getInstance().sendMessage(json);
                }else if (text4.getText().toString().equals(close2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(727);
                    devdpmsgBean.setData(1);
                    setDeviceDpData.setDevdpmsg(devdpmsgBean);
                    String json = gson.toJson(setDeviceDpData);
                    MQClient.getInstance().sendMessage(json);
                }
                break;
        }
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket messagePacket) {

    }

    /**
     * Classifies the raw text by substring, testing dpmonitor, devdpmsg, dpchange and dpsync in
     * that order; the first match wins. A message containing both "dpmonitor" and "dpsync" is
     * parsed only as DpMonitorResponse. Text matching none of the keywords is logged and dropped.
     * Parsing happens on the calling thread, and only the UI work goes to the handler.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {
        String message = messagePacket.getMessage();
        // Every message is logged at error level before it is classified.
        Log.e(TAG, message );
        if (message.contains("dpmonitor")){
            DpMonitorResponse playerinfo = gson.fromJson(message, DpMonitorResponse.class);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = playerinfo;
            handler.sendMessage(msg);
        }else if (message.contains("devdpmsg")){
            DevDpMsgResponse devdpmsg = gson.fromJson(message, DevDpMsgResponse.class);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = devdpmsg;
            handler.sendMessage(msg);
        }else if (message.contains("dpchange")){
            DpChangeResponse dpchange = gson.fromJson(message, DpChangeResponse.class);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = dpchange;
            handler.sendMessage(msg);
        }else if (message.contains("dpsync")){
            DpSyncResponse dpsync = gson.fromJson(message, DpSyncResponse.class);
            Message msg = new Message();
            msg.what = 3;
            msg.obj = dpsync;
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds the JSON by concatenation. For example, devid 3, dpid 724 and data 80 give
     * {"devdpmsg":{"devid":3,"dpid":724,"data":80}}.
     */
    public String getDevdPmsg(int devid, int dpid, int data){
        String str="{\"devdpmsg\":{\"devid\":"+devid+",\"dpid\":"+dpid+",\"data\":"+data+"}}";
        return str;
    }
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    /**
     * Unregisters from EventBus to match the register call in onCreate, so events stop reaching
     * this activity once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a request with only the device id. For example, devid 12 gives
     * {"playerinfo":{"devid":12}}.
     */
    public String getPlayerinfoDevdpmsg(int devid){
        String str="{\"playerinfo\":{\"devid\":"+devid+"}}";
        return str;
    }

    /**
     * Resources looked up through this activity go through the wrapped context. The open2 and
     * close2 strings do not, because initData reads them from MyApplication.context.
     */
    @Override
    protected void attachBaseContext(Context context) {
        //替换context
        super.attachBaseContext(MyContextWrapper.wrap(context));
    }

    /**
     * Delivered on the main thread, after the base class handles the event first. The keyword
     * order and parsing are the same as in onMessageResponseListener. The result is still posted
     * to the handler, so the widget update runs on a later pass of the main loop rather than
     * inside this call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        String message = rabbitMQReceiveMessageEvent.getMessage();
        Log.e(TAG, message );
        if (message.contains("dpmonitor")){
            DpMonitorResponse playerinfo = gson.fromJson(message, DpMonitorResponse.class);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = playerinfo;
            handler.sendMessage(msg);
        }else if (message.contains("devdpmsg")){
            DevDpMsgResponse devdpmsg = gson.fromJson(message, DevDpMsgResponse.class);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = devdpmsg;
            handler.sendMessage(msg);
        }else if (message.contains("dpchange")){
            DpChangeResponse dpchange = gson.fromJson(message, DpChangeResponse.class);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = dpchange;
            handler.sendMessage(msg);
        }else if (message.contains("dpsync")){
            DpSyncResponse dpsync = gson.fromJson(message, DpSyncResponse.class);
            Message msg = new Message();
            msg.what = 3;
            msg.obj = dpsync;
            handler.sendMessage(msg);
        }
    }
}
