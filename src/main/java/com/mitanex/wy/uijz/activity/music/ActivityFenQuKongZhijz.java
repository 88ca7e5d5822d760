/*
 * Shows and controls four volume seek bars and four open/close labels for one device, whose id
 * comes from the launching intent. onCreate registers with EventBus, binds views and listeners,
 * loads the label texts and devid, then asks the device for dpids 720 to 727 over MQClient.
 * Replies arrive through onMessageResponseListener or the EventBus RabbitMQ event. They are parsed
 * with Gson by whether the text holds "dpmonitor" or "devdpmsg" and posted to the handler, which
 * updates the matching bar or label only when the device id matches. Releasing a bar or tapping a
 * label sends a new value, and the screen changes only when the device's reply comes back. Most
 * outgoing requests reuse one shared request object.
 */
package com.mitanex.wy.uijz.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for the back view and the four labels, and receives the Mibee client callbacks,
 * of which only the message callback does any work.
 */
public class ActivityFenQuKongZhijz extends BaseActiivtyjz implements View.OnClickListener,IMibeeClient.OnMibeeClientListener
{
    /**
     * Each label shows open2 or close2, and onClick reads that same text as the switch state to
     * decide which value to send.
     */
    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;
    /**
     * Bar N shows dpid 720 + 2*(N-1), so bar 3 holds dpid 724; the label with the same number
     * holds the next odd dpid, here 725.
     */
    IndicatorSeekBar indicatorSeekBar1;
    IndicatorSeekBar indicatorSeekBar2;
    IndicatorSeekBar indicatorSeekBar3;
    IndicatorSeekBar indicatorSeekBar4;
    View view_back;

    /**
     * Target device id, sent in every request and compared with desdev or devid in each reply
     * before the screen is touched.
     */
    int devid;

    /**
     * One Gson instance serves both for parsing replies and for serializing the shared request
     * object.
     */
    Gson gson = new Gson();
    private String TAG = "ActivityFenQuKongZhi";

    /**
     * Localized close and open label texts; they must be loaded before any reply is handled,
     * because the handler writes them into the labels and onClick compares against them.
     */
    private String close2;
    private String open2;


    // dpid 720/722/724/726 为各分区音量，721/723/725/727 为各分区开关
    Handler handler = new Handler()
    {
        // Runs on the looper of the thread that constructed the activity, so the view updates
        // below happen on the UI thread. what 0 carries a DpMonitorResponsejz and what 1 a
        // DevDpMsgResponsejz; both branches apply identical rules, and the early return for an
        // out-of-range dpid leaves the whole method.
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);

            if (msg.what == 0){//dpmonitor

                DpMonitorResponsejz dpMonitorResponse = (DpMonitorResponsejz) msg.obj;
                if (dpMonitorResponse != null){
                    DpMonitorResponsejz.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    if (dpmonitor != null){
                        int desdev = dpmonitor.getDesdev();
                        // Monitor messages addressed to any other device fall through without
                        // changing the screen.
                        if (devid == desdev){
                            int dpid = dpmonitor.getDpid();
                            // Only the zone dpids 720-727 are parsed; others are ignored.
                            if (dpid < 720 || dpid > 727){
                                return;
                            }
                            // Converting through toString lets the value be parsed whatever form
                            // it was read in, as long as its text is numeric; the cast then
                            // truncates, so 37.0 or "37.9" both give 37. A non-numeric text such
                            // as an empty string makes parseDouble throw NumberFormatException.
                            double data = Double.parseDouble(dpmonitor.getData().toString());
                            int data1 = (int) data;
                            switch (dpid){
                                case 720 :
                                    indicatorSeekBar1.setProgress(data1);
                                    break;
                                case 721 :
                                    // A closed switch also drops its bar to 0 locally without
                                    // sending anything; a value other than 0 or 1 leaves both
                                    // label and bar unchanged.
                                    if (data1 == 0){
                                        text1.setText(close2);
                                        text1.setBackgroundResource(R.drawable.shape38);
                                        indicatorSeekBar1.setProgress(0);
                                    }else if (data1 == 1){
                                        text1.setBackgroundResource(R.drawable.shape);
                                        text1.setText(open2);
                                        // On open, the matching volume dpid (one below the switch
                                        // dpid) is queried again so the bar, zeroed when the
                                        // switch closed, gets the device's current value back. The
                                        // shared bean is filled and serialized at once, before
                                        // anything else can overwrite it.
                                        devdpmsgBean.setData("");
                                        devdpmsgBean.setDpid(720);
                                        devdpmsgBean.setDevid(devid);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));

                                    }
                                    break;
                                case 722 :
                                    indicatorSeekBar2.setProgress(data1);
                                    break;
                                // Cases 723, 725 and 727 repeat the 721 logic for labels 2 to 4,
                                // re-querying volume dpids 722, 724 and 726.
                                case 723 :
                                    if (data1 == 0){
                                        text2.setBackgroundResource(R.drawable.shape38);
                                        text2.setText(close2);
                                        indicatorSeekBar2.setProgress(0);
                                    }else if (data1 == 1){
                                        text2.setBackgroundResource(R.drawable.shape);
                                        text2.setText(open2);
                                        devdpmsgBean.setData("");
                                        devdpmsgBean.setDpid(722);
                                        devdpmsgBean.setDevid(devid);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                                    }
                                    break;
                                case 724 :
                                    indicatorSeekBar3.setProgress(data1);
                                    break;
                                case 725 :
                                    if (data1 == 0){
                                        text3.setBackgroundResource(R.drawable.shape38);
                                        text3.setText(close2);
                                        indicatorSeekBar3.setProgress(0);
                                    }else if (data1 == 1){
                                        text3.setBackgroundResource(R.drawable.shape);
                                        text3.setText(open2);
                                        devdpmsgBean.setData("");
                                        devdpmsgBean.setDpid(724);
                                        devdpmsgBean.setDevid(devid);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                                    }
                                    break;
                                case 726 :
                                    indicatorSeekBar4.setProgress(data1);
                                    break;
                                case 727 :
                                    if (data1 == 0){
                                        text4.setBackgroundResource(R.drawable.shape38);
                                        text4.setText(close2);
                                        indicatorSeekBar4.setProgress(0);
                                    }else if (data1 == 1){
                                        text4.setBackgroundResource(R.drawable.shape);
                                        text4.setText(open2);
                                        devdpmsgBean.setData("");
                                        devdpmsgBean.setDpid(726);
                                        devdpmsgBean.setDevid(devid);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                                    }
                                    break;
                            }
                        }
                    }

                }
            }
            // Same rules as the dpmonitor branch, but the device id is read from devdpmsg.devid
            // instead of desdev; the two switch blocks must be changed together to stay in step.
            if (msg.what == 1){//devdpmsg

                DevDpMsgResponsejz devDpMsgResponse = (DevDpMsgResponsejz) msg.obj;
                if (devDpMsgResponse != null){
                    DevDpMsgResponsejz.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    if (devdpmsg != null){
                        int devdpmsgDevid = devdpmsg.getDevid();
                        if (devid == devdpmsgDevid){
                            int dpid = devdpmsg.getDpid();
                            if (dpid < 720 || dpid > 727){
                                return;
                            }
                            double data = Double.parseDouble(devdpmsg.getData().toString());
                            int data1 = (int) data;

                            switch (dpid){
                                case 720 :
                                    indicatorSeekBar1.setProgress(data1);
                                    break;
                                case 721 :
                                    if (data1 == 0){
                                        text1.setText(close2);
                                        text1.setBackgroundResource(R.drawable.shape38);
                                        indicatorSeekBar1.setProgress(0);
                                    }else if (data1 == 1){
                                        text1.setBackgroundResource(R.drawable.shape);
                                        text1.setText(open2);
                                        devdpmsgBean.setData("");
                                        devdpmsgBean.setDpid(720);
                                        devdpmsgBean.setDevid(devid);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));

                                    }
                                    break;
                                case 722 :
                                    indicatorSeekBar2.setProgress(data1);
                                    break;
                                case 723 :
                                    if (data1 == 0){
                                        text2.setBackgroundResource(R.drawable.shape38);
                                        text2.setText(close2);
                                        indicatorSeekBar2.setProgress(0);
                                    }else if (data1 == 1){
                                        text2.setBackgroundResource(R.drawable.shape);
                                        text2.setText(open2);
                                        devdpmsgBean.setData("");
                                        devdpmsgBean.setDpid(722);
                                        devdpmsgBean.setDevid(devid);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                                    }
                                    break;
                                case 724 :
                                    indicatorSeekBar3.setProgress(data1);
                                    break;
                                case 725 :
                                    if (data1 == 0){
                                        text3.setBackgroundResource(R.drawable.shape38);
                                        text3.setText(close2);
                                        indicatorSeekBar3.setProgress(0);
                                    }else if (data1 == 1){
                                        text3.setBackgroundResource(R.drawable.shape);
                                        text3.setText(open2);
                                        devdpmsgBean.setData("");
                                        devdpmsgBean.setDpid(724);
                                        devdpmsgBean.setDevid(devid);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                                    }
                                    break;
                                case 726 :
                                    indicatorSeekBar4.setProgress(data1);
                                    break;
                                case 727 :
                                    if (data1 == 0){
                                        text4.setBackgroundResource(R.drawable.shape38);
                                        text4.setText(close2);
                                        indicatorSeekBar4.setProgress(0);
                                    }else if (data1 == 1){
                                        text4.setBackgroundResource(R.drawable.shape);
                                        text4.setText(open2);
                                        devdpmsgBean.setData("");
                                        devdpmsgBean.setDpid(726);
                                        devdpmsgBean.setDevid(devid);
                                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                                        MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; between the two, RabbitMQ events reach
        // receiveRabbitMQMessageEvent on the main thread.
        EventBus.getDefault().register(this);
        setContentView(getContentViewId());

        // Order matters: initListener needs the views found by initView, and initData must set
        // devid before any request is built, otherwise every query below would carry devid 0.
        initView();
        initListener();
        initData();
        // Volume dpids are queried first, then the switch dpids; nothing here waits for the
        // answers, and the screen fills in as replies reach the handler.
        queryVolume();
        getDevdPmsg(devid,721);
        getDevdPmsg(devid,723);
        getDevdPmsg(devid,725);
        getDevdPmsg(devid,727);

        // Each getQueryData call refills and returns the same shared object, so it is serialized
        // right away, before the next call changes the dpid.
        MQClient.getInstance().sendMessage( gson.toJson(getQueryData(devid,721)));
        MQClient.getInstance().sendMessage( gson.toJson(getQueryData(devid,723)));
        MQClient.getInstance().sendMessage( gson.toJson(getQueryData(devid,725)));
        MQClient.getInstance().sendMessage( gson.toJson(getQueryData(devid,727)));
    }

    protected void initView()
    {
        view_back = (View) findViewById(R.id.view_back);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        indicatorSeekBar1 = findViewById(R.id.seekbar1);
        indicatorSeekBar2 = findViewById(R.id.seekbar2);
        indicatorSeekBar3 = findViewById(R.id.seekbar3);
        indicatorSeekBar4 = findViewById(R.id.seekbar4);
    }

    protected void initListener()
    {
        view_back.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        // Only onStopTrackingTouch sends, so a drag produces one message carrying the final
        // position rather than one per step.
        indicatorSeekBar1.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The int to double to int round trip leaves the value unchanged, for example 45
                // becomes 45.0 and then 45 again. The request is built as a string with numeric
                // data, so devid 5 and progress 45 give
                // {"devdpmsg":{"devid":5,"dpid":720,"data":45}}, and the shared request object is
                // not touched.
                int progress = seekBar.getProgress();
                double d = progress;
                int i = (int)(d);
                String json = getDevdPmsg(devid,720,i);
                MQClient.getInstance().sendMessage(json);
            }
        });
        // Bars 2 to 4 repeat the same pattern for dpids 722, 724 and 726.
        indicatorSeekBar2.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                int progress = seekBar.getProgress();
                double d = progress;
                int i = (int)(d);
                String json = getDevdPmsg(devid,722,i);
                MQClient.getInstance().sendMessage(json);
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
                int progress = seekBar.getProgress();
                double d = progress;
                int i = (int)(d);
                String json = getDevdPmsg(devid,724,i);
                MQClient.getInstance().sendMessage(json);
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
                int progress = seekBar.getProgress();
                double d = progress;
                int i = (int)(d);
                String json = getDevdPmsg(devid,726,i);
                MQClient.getInstance().sendMessage(json);
            }
        });
    }

    protected void initData()
    {
        // The label texts come from the application context rather than from this activity.
        close2 = MyApplication.context.getString(R.string.close2);
        open2 = MyApplication.context.getString(R.string.open2);

        Intent intent = getIntent();
        // A missing extra yields 0, and every request and reply filter then uses device 0.
        devid = intent.getIntExtra("devid", 0);


    }

    @Override
    protected void onResume(){
        super.onResume();

    }
    /**
     * Asks for the current volume of all four bars; the replies set the bars through the handler's
     * even-dpid cases.
     */
    private void queryVolume() {
        MQClient.getInstance().sendMessage( gson.toJson(getQueryData(devid,720)));
        MQClient.getInstance().sendMessage( gson.toJson(getQueryData(devid,722)));
        MQClient.getInstance().sendMessage( gson.toJson(getQueryData(devid,724)));
        MQClient.getInstance().sendMessage( gson.toJson(getQueryData(devid,726)));
    }

    /**
     * Shared request object used by getQueryData, the handler and onClick. Each user sets devid,
     * dpid and data and serializes before returning, and all of them run on the main thread, so
     * one request never carries another's fields.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    /**
     * Returns the shared instance, not a new one, so a caller that keeps the result sees it change
     * on the next call. Data is the empty string, the form used for queries.
     */
    private QueryDeviceDatajz getQueryData(int devid,int dpid){
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData("");
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    @Override
    public void onClick(View v)
    {
        // Each label sends the opposite of what it shows: showing open2 sends 0 to its switch
        // dpid, and showing close2 sends 1. The label is not changed here; it flips when the
        // device's reply or monitor message reaches the handler. Before any reply, a label still
        // shows its layout text, matches neither string, and a tap sends nothing.
        switch (v.getId())
        {
            case R.id.view_back:
                // The back view only finishes; EventBus is released later in onDestroy.
                finish();
                break;
            case R.id.text1:
                if (text1.getText().toString().equals(open2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(721);
                    devdpmsgBean.setData(0);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                }else if (text1.getText().toString().equals(close2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(721);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                }
                break;
            // Labels 2 to 4 follow the text1 logic with dpids 723, 725 and 727.
            case R.id.text2:
                if (text2.getText().toString().equals(open2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(723);
                    devdpmsgBean.setData(0);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                }else if (text2.getText().toString().equals(close2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(723);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                }

                break;
            case R.id.text3:
                if (text3.getText().toString().equals(open2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(725);
                    devdpmsgBean.setData(0);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                }else if (text3.getText().toString().equals(close2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(725);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                }

                break;
            case R.id.text4:
                if (text4.getText().toString().equals(open2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(727);
                    devdpmsgBean.setData(0);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                }else if (text4.getText().toString().equals(close2)){
                    devdpmsgBean.setDevid(devid);
                    devdpmsgBean.setDpid(727);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage( gson.toJson(queryDeviceData));
                }

                break;
            default:
                break;
        }
    }

    /**
     * The connection, login, download and error callbacks are empty, so those events have no
     * effect on this screen.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onHostLoginListener(boolean result, MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket msgPacket) {//接收到返回的数据 返回的是一个json 字符串
        // The reply is logged at error level and classified by substring. A text containing
        // "dpmonitor" is taken as a monitor message even if it also contains "devdpmsg", and a
        // text with neither is dropped after logging. Parsing happens here, but every view change
        // goes through the handler.
        String message = msgPacket.getMessage();
        Log.e(TAG,message);
        if (message.contains("dpmonitor")){
            DpMonitorResponsejz dpMonitorResponse = gson.fromJson(message, DpMonitorResponsejz.class);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = dpMonitorResponse;
            handler.sendMessage(msg);
        }else if (message.contains("devdpmsg")){
            DevDpMsgResponsejz devDpMsgResponse = gson.fromJson(message, DevDpMsgResponsejz.class);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = devDpMsgResponse;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errPacket) {

    }

    /**
     * Builds request JSON by concatenation with numeric, unquoted data, so (5, 722, 30) gives
     * {"devdpmsg":{"devid":5,"dpid":722,"data":30}}.
     */
    public String getDevdPmsg(int devid,int dpid,int data){
        return "{\"devdpmsg\":{\"devid\":"+devid+",\"dpid\":"+dpid+",\"data\":"+data+"}}";
    }
    /**
     * Query form with data as an empty string, the same shape gson produces from getQueryData.
     */
    public String getDevdPmsg(int devid,int dpid){
        return "{\"devdpmsg\":{\"devid\":"+devid+",\"dpid\":"+dpid+",\"data\":\"\"}}";
    }

    /**
     * Layout id that onCreate passes to setContentView.
     */
    protected int getContentViewId() {
        return R.layout.activity_fen_qu_kong_zhi;
    }

    // 接收服务器发来的订阅 队列里面的信息 事件
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event){
        // Calls the base handler first, then applies the same dpmonitor/devdpmsg routing as
        // onMessageResponseListener. EventBus already delivers on the main thread, but the work
        // still goes through the handler, so it runs on a later pass of the message loop.
        super.receiveRabbitMQMessageEvent(event);
        String message = event.getMessage();
        Log.e(TAG,message);
        if (message.contains("dpmonitor")){
            DpMonitorResponsejz dpMonitorResponse = gson.fromJson(message, DpMonitorResponsejz.class);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = dpMonitorResponse;
            handler.sendMessage(msg);
        }else if (message.contains("devdpmsg")){
            DevDpMsgResponsejz devDpMsgResponse = gson.fromJson(message, DevDpMsgResponsejz.class);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = devDpMsgResponse;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's own resources resolve through the wrapped context, while close2 and open2
        // are read from MyApplication.context in initData.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Builds a playerinfo request by concatenation, so devId 5 gives {"playerinfo":{"devid":5}}.
     */
    public String getPlayerinfoDevdpmsg(int devId){
        return "{\"playerinfo\":{\"devid\":"+devId+"}}";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate and stops further RabbitMQ event delivery, though
        // messages already posted to the handler can still run.
        EventBus.getDefault().unregister(this);
    }

}
