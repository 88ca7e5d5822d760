/*
 * Shows one device's voltage, phasepower and elecrt data-point values for phases A, B and C, plus
 * an optional elecrt N row, and keeps them current from pushed messages. onCreate binds the views,
 * reads the device from the "Device" intent extra and fills the text fields through initData. Raw
 * messages come from two sources, the Mibee client listener and EventBus RabbitMQ events. Both
 * sort each message by substring into a handler code from 0 to 3. The handler parses the JSON with
 * Gson, writes the new values into mDevice's data-point list in place, and calls initData again to
 * redraw every field.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SanXiangXinXi extends BaseActiivty implements IMibeeClient.OnMibeeClientListener, View.OnClickListener {


    /**
     * Stays null until getData runs; each set method does nothing while it is null, so the
     * layout's default texts remain.
     */
    ProjectListResponse.Device mDevice = null;
    View relativeLayout_back;

    TextView a_xiang_dian_ya;
    TextView b_xiang_dian_ya;
    TextView c_xiang_dian_ya;

    TextView a_xiang_gong_lv;
    TextView b_xiang_gong_lv;
    TextView c_xiang_gong_lv;

    TextView a_xiang_dian_liu;
    TextView b_xiang_dian_liu;
    TextView c_xiang_dian_liu;
    TextView n_xiang_dian_liu;
    /**
     * Row holding the elecrt N reading; only setNXiangDianLiu toggles its visibility.
     */
    View n_xiang_dian_liu_ll;
    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the setters write into the bound TextViews.
        // getData must also run first, or every setter sees a null device.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.san_xiang_xin_xi_activity);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        getData();
        initData();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void getData() {
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initData() {
        setAXiangDianYa();
        setBXiangDianYa();
        setCXiangDianYa();


        setAxiangGongLv();
        setBxiangGongLv();
        setCxiangGongLv();


        setAXiangDianLiu();
        setBXiangDianLiu();
        setCXiangDianLiu();
        setNXiangDianLiu();
    }

    /**
     * Each setter follows the same steps: map the data-point name to an id, fetch that id's value,
     * and show its toString(). A null value leaves the previous text in place rather than clearing
     * it.
     */
    private void setAXiangDianLiu() {
        if (mDevice != null) {
            int dpId = mDevice.getDpIDByDpName("elecrtA");
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null) {
                a_xiang_dian_liu.setText(data.toString());
            }
        }
    }

    private void setBXiangDianLiu() {
        if (mDevice != null) {
            int dpId = mDevice.getDpIDByDpName("elecrtB");
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null) {
                b_xiang_dian_liu.setText(data.toString());
            }
        }
    }

    private void setCXiangDianLiu() {
        if (mDevice != null) {
            int dpId = mDevice.getDpIDByDpName("elecrtC");
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null) {
                c_xiang_dian_liu.setText(data.toString());
            }
        }
    }

    private void setNXiangDianLiu() {
        if (mDevice != null) {
            int dpId = mDevice.getDpIDByDpName("elecrtN");
            Object data = mDevice.getDpDataByDpID(dpId);
            // The N row is the only one hidden when its value is missing. For example, data "" or
            // null sets the row GONE, while data 12.5 shows "12.5" and makes the row VISIBLE. With
            // a null device the visibility is left unchanged.
            if (data != null && !data.toString().equals("")) {
                n_xiang_dian_liu.setText(data.toString());
                n_xiang_dian_liu_ll.setVisibility(View.VISIBLE);
            } else {
                n_xiang_dian_liu_ll.setVisibility(View.GONE);
            }
        }
    }

    private void setAxiangGongLv() {
        if (mDevice != null) {
            int dpId = mDevice.getDpIDByDpName("phasepowerA");
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null) {
                a_xiang_gong_lv.setText(data.toString());
            }
        }
    }

    private void setBxiangGongLv() {
        if (mDevice != null) {
            int dpId = mDevice.getDpIDByDpName("phasepowerB");
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null) {
                b_xiang_gong_lv.setText(data.toString());
            }
        }
    }

    private void setCxiangGongLv() {
        if (mDevice != null) {
            int dpId = mDevice.getDpIDByDpName("phasepowerC");
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null) {
                c_xiang_gong_lv.setText(data.toString());
            }
        }
    }

    private void setAXiangDianYa() {
        if (mDevice != null) {
            int dpId = mDevice.getDpIDByDpName("voltageA");
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null) {
                a_xiang_dian_ya.setText(data.toString());
            }
        }
    }

    private void setBXiangDianYa() {
        if (mDevice != null) {
            int did = mDevice.getDpIDByDpName("voltageB");
            Object data = mDevice.getDpDataByDpID(did);
            if (data != null) {
                b_xiang_dian_ya.setText(data.toString());
            }
        }
    }

    private void setCXiangDianYa() {
        if (mDevice != null) {
            int did = mDevice.getDpIDByDpName("voltageC");
            Object data = mDevice.getDpDataByDpID(did);
            if (data != null) {
                c_xiang_dian_ya.setText(data.toString());
            }
        }
    }

    /**
     * Binds every view the setters and onClick use; it must run before initListener, which
     * dereferences relativeLayout_back.
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        a_xiang_dian_ya = (TextView) findViewById(R.id.a_xiang_dian_ya);
        b_xiang_dian_ya = (TextView) findViewById(R.id.b_xiang_dian_ya);
        c_xiang_dian_ya = (TextView) findViewById(R.id.c_xiang_dian_ya);

        a_xiang_gong_lv = (TextView) findViewById(R.id.a_xiang_gong_lv);
        b_xiang_gong_lv = (TextView) findViewById(R.id.b_xiang_gong_lv);
        c_xiang_gong_lv = (TextView) findViewById(R.id.c_xiang_gong_lv);

        a_xiang_dian_liu = (TextView) findViewById(R.id.a_xiang_dian_liu);
        b_xiang_dian_liu = (TextView) findViewById(R.id.b_xiang_dian_liu);
        c_xiang_dian_liu = (TextView) findViewById(R.id.c_xiang_dian_liu);

        n_xiang_dian_liu_ll = findViewById(R.id.n_xiang_dian_liu_ll);
        n_xiang_dian_liu = (TextView) findViewById(R.id.n_xiang_dian_liu);
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isLogin, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    /**
     * The checks run in order, so a message whose text contains more than one keyword goes to the
     * first match. For example, text containing both "devdpmsg" and "dpsync" is handled as code 0.
     * Text matching no keyword is dropped. Handing off through the handler moves parsing and view
     * updates onto the handler's looper thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        if (packet.getMessage().contains("devdpmsg")) {
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        } else if (packet.getMessage().contains("dpmonitor")) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        } else if (packet.getMessage().contains("dpchange")) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        } else if (packet.getMessage().contains("dpsync")) {
            Message message = handler.obtainMessage();
            message.what = 3;
            message.obj = packet.getMessage();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Messages
     * are handled in arrival order, one at a time, so updates to mDevice never overlap.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 0 takes the target device from devid. Any parse failure or missing bean is
            // swallowed, and the screen stays as it was.
            if (msg.what == 0) {
                try {
                    DevDpMsgResponse response = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsgBean = response.getDevdpmsg();
                    int did = devdpmsgBean.getDpid();
                    Object data = devdpmsgBean.getData();
                    int devid = devdpmsgBean.getDevid();
                    updateDP(devid, did, data);
                } catch (Exception e) {

                }
            } else if (msg.what == 1) {
                // Code 1 differs from code 0 only in taking the device id from srcdev rather than
                // devid.
                try {
                    DpMonitorResponse response = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitorBean = response.getDpmonitor();
                    int did = dpmonitorBean.getDpid();
                    Object data = dpmonitorBean.getData();
                    int devid = dpmonitorBean.getSrcdev();
                    updateDP(devid, did, data);
                } catch (Exception e) {

                }
            } else if (msg.what == 2) {
                try {
                DpChangeResponse dpChangeResponse = gson.fromJson(msg.obj.toString(), DpChangeResponse.class);
                DpChangeResponse.DpChangeBean dpChangeBean = dpChangeResponse.getDpChange();
                // Code 2 compares device ids here before calling updateDP, which compares them
                // again. A message for another device is therefore ignored without a redraw.
                if (dpChangeBean != null && mDevice.getDeviceid() == dpChangeBean.getDevid()) {
                    if (dpChangeBean != null) {
                        int devid = dpChangeBean.getDevid();
                        int did = dpChangeBean.getDpid();
                        Object data = dpChangeBean.getData();
                        updateDP(devid, did, data);
                    }
                }
                } catch (Exception e) {

                }


            } else if (msg.what == 3) {
                // A sync message can carry many values. They are all applied first, and the screen
                // is redrawn once afterwards, rather than once per value as updateDP would do.
                try {
                DpSyncResponse dpSyncResponse = gson.fromJson(msg.obj.toString(), DpSyncResponse.class);
                UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                initData();
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * Copies every value from each sync entry whose devid matches mDevice into the DPBean entries
     * with the same dp id. The outer loop walks the entries, the middle loop walks the keys of
     * each entry's dplist, and the inner loop walks the device's beans. Values arrive as Double
     * and are stored as Object. A null dplist throws, which the caller's catch swallows and which
     * skips that call's redraw.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpSyncResponse) {
        if (dpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpSyncBeanList = dpSyncResponse.getDpsync();
            if (dpSyncBeanList != null) {
                int size = dpSyncBeanList.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpSyncBean = dpSyncBeanList.get(i);
                    if (dpSyncBean != null && dpSyncBean.getDevid() == mDevice.getDeviceid()) {
                        HashMap<Integer, Double> dplist = dpSyncBean.getDplist();
                        Set<Integer> keySet = dplist.keySet();
                        for (Integer key : keySet) {
                            Object val = dplist.get(key);
                            List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
                            if (dpBeanList != null) {
                                for (ProjectListResponse.DPBean dpBean : dpBeanList) {
                                    // Comparing int with Integer unboxes the key, so this is a
                                    // numeric match and not a reference comparison.
                                    if (dpBean != null && dpBean.getDpid() == key) {
                                        dpBean.setData(val);
                                    }
                                }
                                // Writes back the same list object that was just mutated, once for
                                // each key.
                                mDevice.setDplist(dpBeanList);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the value on every bean whose dp id equals did; there is no early exit, so duplicate
     * ids all receive it. Other devices are ignored. For the matching device, all ten fields are
     * redrawn, even when no bean had that id. For example, devid equal to mDevice's id, did 3 and
     * data 220 store 220 in bean 3. If "voltageA" maps to id 3, the A voltage text then reads
     * "220".
     */
    private void updateDP(int devid, int did, Object data) {
        if (mDevice.getDeviceid() == devid) {
            List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
            for (ProjectListResponse.DPBean dpBean : dpBeanList) {
                if (dpBean.getDpid() == did) {
                    dpBean.setData(data);
                }
            }
            mDevice.setDplist(dpBeanList);
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it, EventBus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The back area is the only view given this click listener, so every other id is ignored.
        if (v.getId() == R.id.relativeLayout_back) {
            finish();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with MyContextWrapper before the activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * EventBus delivers on the main thread, yet the message still goes through the handler, so
     * processing happens on a later pass of the message loop. The routing repeats
     * onMessageResponseListener exactly, keyword order and codes included; any change to one must
     * be made to both.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The superclass's handling runs first, then this screen's routing.
        super.receiveRabbitMQMessageEvent(event);
        if (event.getMessage().contains("devdpmsg")) {
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        } else if (event.getMessage().contains("dpmonitor")) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        } else if (event.getMessage().contains("dpchange")) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        } else if (event.getMessage().contains("dpsync")) {
            Message message = handler.obtainMessage();
            message.what = 3;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        }
    }
}
