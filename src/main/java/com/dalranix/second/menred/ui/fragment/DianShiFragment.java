/*
 * Drives a TV remote-control screen: each on-screen key holds a numeric key code in its view tag,
 * and pressing it sends that code to the current device as a datapoint write through MQClient. The
 * target device arrives in a CinemaEvent on EventBus, and Tools resolves the datapoint whose id is
 * used as dpid; until such an event arrives, key presses send nothing. Two tabs switch between a
 * function panel and a numeric keypad. Volume keys on both panels repeat while held, using a
 * single-thread scheduled executor that starts on touch-down and shuts down on release. The device
 * and datapoint pair is shared between the main thread and the repeat thread, and it is read and
 * written under the fragment's lock.
 */
package com.dalranix.second.menred.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.CinemaEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.Tools;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电视遥控
 */
public class DianShiFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, IMibeeClient.OnMibeeClientListener {
    String TAG = "DianShiFragment";

    /**
     * Target device from the latest CinemaEvent. It is null until one arrives, and sendKeyValue
     * sends nothing while it is null. It is read and written only under the fragment's lock.
     */
    ProjectListResponse.Device mDevice = null;
    /**
     * Datapoint resolved from mDevice's protocol id. Its id string, parsed as an int, becomes the
     * dpid of every message. It is replaced together with mDevice under the same lock.
     */
    DatapointBean mKeyvalDataPointBean = null;
    Gson gson = new Gson();
    /**
     * Repeat timer for a held volume key. updateAddOrSubtract creates a new one per press and
     * stopAddOrSubtract sets it back to null, so at most one is live at a time. Only the touch
     * callbacks on the main thread touch this field.
     */
    private ScheduledExecutorService scheduledExecutor;
    /**
     * Tag of the last key sent through onClick. The press-and-hold path does not update it.
     */
    Object tag = null;

    /**
     * Each key view below holds its key code in its view tag, and onClick or the hold-to-repeat
     * timer passes that tag to sendKeyValue. The codes therefore come from the layout, not from
     * this class.
     */
    View close_parent;              //关闭
    TextView cai_dan;               // 菜单
    TextView zhu_ye;                // 主页
    TextView fan_hui;               // 返回
    View zuo_parent;                // 左方向
    View you_parent;                // 右方向
    View shang_parent;               // 上方向
    View xia_parent;                 // 下方向
    TextView yin_gui;               // 影柜
    TextView zi_mu;                 // 字幕
    TextView chu_cang;              // 出仓
    View yin_liang_jian_parent;     // 音量减
    View yin_liang_jia_parent;      // 音量加
    View pin_dao_jian_parent;        // 频道减
    View pin_dao_jia_parent;        // 频道加
    View zan_ting_parent;           // 暂停
    View bo_fang_parent;            // 播放
    View ting_zhi_parent;           // 停止
    View zuo1_parent;               // 快退
    View zuo2_parent;               // 快退
    View you1_parent;               // 快进
    View you2_parent;               //  快进
    View ok_parent;                 // ok键
    View fan_hui_parent;            // 返回键
    TextView gong_neng_hua;         // 功能画按钮
    TextView shu_zi_jian;           // 数字i键
    View gong_neng_parent;          // 功能画
    View shu_zi_parent;             // 数字i
    View jing_yin_image_parent;     // 静音

    /**
     * Volume keys on the numeric keypad. They are wired like the function panel's volume keys,
     * with both a click listener and a touch listener.
     */
    View shu_zi_yin_liang_jing_yin_parent;      //  数字键盘响铃静音
    View shu_zi_yin_liang_jia_parent;           //  数字键盘响铃音量加
    View shu_zi_yin_liang_jian_parent;          //  数字键盘响铃音量减

    View shu_zi_1_parent;               // 数字1
    View shu_zi_2_parent;               // 数字2
    View shu_zi_3_parent;               // 数字3
    View shu_zi_4_parent;               // 数字4
    View shu_zi_5_parent;               // 数字5
    View shu_zi_6_parent;               // 数字6
    View shu_zi_7_parent;               // 数字7
    View shu_zi_8_parent;               // 数字8
    View shu_zi_9_parent;               // 数字9
    View shu_zi_0_parent;               // 数字0
    View zi_mu_a_parent;                // 字母a
    View zi_mu_b_parent;                // 字母b
    View zi_mu_c_parent;                // 字母c
    View zi_mu_d_parent;                // 字母d
    View shan_chu_parent;               // 删除

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here means CinemaEvents are received for as long as the fragment exists,
        // whether or not it has a view. The subscribers are not sticky, so an event posted before
        // this call never reaches this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCinemaEvent(CinemaEvent cinemaEvent) {
        // A null event is ignored and leaves the current device in place.
        if (cinemaEvent != null) {
            // Device and datapoint are replaced together under the lock. sendKeyValue may run on
            // the repeat thread, and this way it never sees a new device paired with the old
            // datapoint.
            synchronized (this) {
                mDevice = cinemaEvent.getDevice();
                // This must follow the assignment above, because the lookup reads mDevice.
                mKeyvalDataPointBean = getKeyvalDataPointBean();
            }
            Log.e(TAG, "mDevice:" + gson.toJson(mDevice));
            Log.e(TAG, "mKeyvalDataPointBean:" + gson.toJson(mKeyvalDataPointBean));
        }
    }

    /**
     * Looks up the key-code datapoint for mDevice's protocol id through Tools. It returns null
     * when there is no device, and then key presses send nothing. Its caller holds the lock while
     * calling it.
     */
    private DatapointBean getKeyvalDataPointBean() {
        DatapointBean keyvalDataPointBean = null;
        if (mDevice != null) {
            keyvalDataPointBean = Tools.getCinemaKeyvalDataPointBean(mDevice.getProtocolid());
        }
        return keyvalDataPointBean;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dian_shi_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener, which dereferences every field that initView
        // assigns. If the layout lacks any of these ids, listener setup throws.
        initView(view);
        initListener();

        // Starts on the function panel, with the function tab selected and the keypad hidden.
        gong_neng_hua.setSelected(true);
        shu_zi_jian.setSelected(false);
        gong_neng_parent.setVisibility(View.VISIBLE);
        shu_zi_parent.setVisibility(View.GONE);
        gong_neng_hua.setOnClickListener(this);
        shu_zi_jian.setOnClickListener(this);
    }

    /**
     * Every key view and both panel containers route clicks to onClick, which tells them apart by
     * view id.
     */
    private void initListener() {
        gong_neng_hua.setOnClickListener(this);
        shu_zi_jian.setOnClickListener(this);

        gong_neng_parent.setOnClickListener(this);
        shu_zi_parent.setOnClickListener(this);
        close_parent.setOnClickListener(this);
        zi_mu.setOnClickListener(this);
        yin_gui.setOnClickListener(this);
        cai_dan.setOnClickListener(this);
        shang_parent.setOnClickListener(this);
        zhu_ye.setOnClickListener(this);
        zuo_parent.setOnClickListener(this);
        ok_parent.setOnClickListener(this);
        you_parent.setOnClickListener(this);
        chu_cang.setOnClickListener(this);
        xia_parent.setOnClickListener(this);
        fan_hui.setOnClickListener(this);
        zan_ting_parent.setOnClickListener(this);
        bo_fang_parent.setOnClickListener(this);
        ting_zhi_parent.setOnClickListener(this);
        zuo1_parent.setOnClickListener(this);
        zuo2_parent.setOnClickListener(this);
        you1_parent.setOnClickListener(this);
        you2_parent.setOnClickListener(this);
        pin_dao_jia_parent.setOnClickListener(this);
        fan_hui_parent.setOnClickListener(this);
        pin_dao_jian_parent.setOnClickListener(this);
        yin_liang_jian_parent.setOnClickListener(this);
        jing_yin_image_parent.setOnClickListener(this);
        yin_liang_jia_parent.setOnClickListener(this);

        shu_zi_1_parent.setOnClickListener(this);
        shu_zi_2_parent.setOnClickListener(this);
        shu_zi_3_parent.setOnClickListener(this);
        shu_zi_4_parent.setOnClickListener(this);
        shu_zi_5_parent.setOnClickListener(this);
        shu_zi_6_parent.setOnClickListener(this);
        shu_zi_7_parent.setOnClickListener(this);
        shu_zi_8_parent.setOnClickListener(this);
        shu_zi_9_parent.setOnClickListener(this);
        shu_zi_0_parent.setOnClickListener(this);

        zi_mu_a_parent.setOnClickListener(this);
        zi_mu_b_parent.setOnClickListener(this);
        zi_mu_c_parent.setOnClickListener(this);
        zi_mu_d_parent.setOnClickListener(this);

        shan_chu_parent.setOnClickListener(this);

        shu_zi_yin_liang_jian_parent.setOnClickListener(this);
        shu_zi_yin_liang_jing_yin_parent.setOnClickListener(this);
        shu_zi_yin_liang_jia_parent.setOnClickListener(this);

        // The four volume keys also get a touch listener. onTouch returns true for every event and
        // so takes the whole gesture before the view's own click handling. As a result, the
        // hold-to-repeat path sends their keys.
        yin_liang_jian_parent.setOnTouchListener(this);
        yin_liang_jia_parent.setOnTouchListener(this);
        shu_zi_yin_liang_jian_parent.setOnTouchListener(this);
        shu_zi_yin_liang_jia_parent.setOnTouchListener(this);
    }

    /**
     * Binds each key field to its view by id, searching only within the inflated root passed in.
     */
    private void initView(View view) {
        close_parent = view.findViewById(R.id.close_parent);
        shu_zi_jian = view.findViewById(R.id.shu_zi_jian);
        gong_neng_hua = view.findViewById(R.id.gong_neng_hua);
        gong_neng_parent = view.findViewById(R.id.gong_neng_parent);
        shu_zi_parent = view.findViewById(R.id.shu_zi_parent);
        zi_mu = view.findViewById(R.id.zi_mu);
        yin_gui = view.findViewById(R.id.yin_gui);
        cai_dan = view.findViewById(R.id.cai_dan);
        shang_parent = view.findViewById(R.id.shang_parent);
        zhu_ye = view.findViewById(R.id.zhu_ye);
        zuo_parent = view.findViewById(R.id.zuo_parent);
        ok_parent = view.findViewById(R.id.ok_parent);
        you_parent = view.findViewById(R.id.you_parent);
        chu_cang = view.findViewById(R.id.chu_cang);
        xia_parent = view.findViewById(R.id.xia_parent);
        fan_hui = view.findViewById(R.id.fan_hui);
        zan_ting_parent = view.findViewById(R.id.zan_ting_parent);
        bo_fang_parent = view.findViewById(R.id.bo_fang_parent);
        ting_zhi_parent = view.findViewById(R.id.ting_zhi_parent);
        zuo1_parent = view.findViewById(R.id.zuo1_parent);
        zuo2_parent = view.findViewById(R.id.zuo2_parent);
        you1_parent = view.findViewById(R.id.you1_parent);
        you2_parent = view.findViewById(R.id.you2_parent);
        pin_dao_jia_parent = view.findViewById(R.id.pin_dao_jia_parent);
        fan_hui_parent = view.findViewById(R.id.fan_hui_parent);
        pin_dao_jian_parent = view.findViewById(R.id.pin_dao_jian_parent);
        yin_liang_jian_parent = view.findViewById(R.id.yin_liang_jian_parent);
        jing_yin_image_parent = view.findViewById(R.id.jing_yin_image_parent);
        yin_liang_jia_parent = view.findViewById(R.id.yin_liang_jia_parent);
        //---------------------------数字 界面------------------------------------
        shu_zi_1_parent = view.findViewById(R.id.shu_zi_1_parent);
        shu_zi_2_parent = view.findViewById(R.id.shu_zi_2_parent);
        shu_zi_3_parent = view.findViewById(R.id.shu_zi_3_parent);
        shu_zi_4_parent = view.findViewById(R.id.shu_zi_4_parent);
        shu_zi_5_parent = view.findViewById(R.id.shu_zi_5_parent);
        shu_zi_6_parent = view.findViewById(R.id.shu_zi_6_parent);
        shu_zi_7_parent = view.findViewById(R.id.shu_zi_7_parent);
        shu_zi_8_parent = view.findViewById(R.id.shu_zi_8_parent);
        shu_zi_9_parent = view.findViewById(R.id.shu_zi_9_parent);
        shu_zi_0_parent = view.findViewById(R.id.shu_zi_0_parent);
        zi_mu_a_parent = view.findViewById(R.id.zi_mu_a_parent);
        zi_mu_b_parent = view.findViewById(R.id.zi_mu_b_parent);
        zi_mu_c_parent = view.findViewById(R.id.zi_mu_c_parent);
        zi_mu_d_parent = view.findViewById(R.id.zi_mu_d_parent);
        shan_chu_parent = view.findViewById(R.id.shan_chu_parent);

        shu_zi_yin_liang_jian_parent = view.findViewById(R.id.shu_zi_yin_liang_jian_parent);
        shu_zi_yin_liang_jing_yin_parent = view.findViewById(R.id.shu_zi_yin_liang_jing_yin_parent);
        shu_zi_yin_liang_jia_parent = view.findViewById(R.id.shu_zi_yin_liang_jia_parent);
    }

    @Override
    public void onClick(View v) {
        // The two tab cases only swap selection and visibility. Every other case sends the clicked
        // view's tag and records it in tag. Unknown ids fall to default and do nothing.
        switch (v.getId()) {

            case R.id.gong_neng_hua:
                gong_neng_hua.setSelected(true);
                shu_zi_jian.setSelected(false);
                // GONE rather than INVISIBLE, so the hidden panel takes no space and gets no
                // touches.
                shu_zi_parent.setVisibility(View.GONE);
                gong_neng_parent.setVisibility(View.VISIBLE);
                break;
            case R.id.shu_zi_jian:
                gong_neng_hua.setSelected(false);
                shu_zi_jian.setSelected(true);
                shu_zi_parent.setVisibility(View.VISIBLE);
                gong_neng_parent.setVisibility(View.GONE);
                break;


            // Each key case has the same shape: send the view's tag, then remember it. A view with
            // no tag sends nothing, because sendKeyValue ignores null.
            case R.id.close_parent: // 关闭 结束
                sendKeyValue(close_parent.getTag());
                this.tag = close_parent.getTag();
                break;

            case R.id.zi_mu:        // 字幕
                sendKeyValue(zi_mu.getTag());
                this.tag = zi_mu.getTag();
                break;

            case R.id.yin_gui:      // 影柜
                sendKeyValue(yin_gui.getTag());
                this.tag = yin_gui.getTag();
                break;

            case R.id.cai_dan:      // 菜单
                sendKeyValue(cai_dan.getTag());
                this.tag = cai_dan.getTag();
                break;

            case R.id.shang_parent:
                sendKeyValue(shang_parent.getTag());
                this.tag = shang_parent.getTag();
                break;

            case R.id.zhu_ye:       // 主页
                sendKeyValue(zhu_ye.getTag());
                this.tag = zhu_ye.getTag();
                break;

            case R.id.zuo_parent:
                sendKeyValue(zuo_parent.getTag());
                this.tag = zuo_parent.getTag();
                break;

            case R.id.ok_parent:
                sendKeyValue(ok_parent.getTag());
                this.tag = ok_parent.getTag();
                break;

            case R.id.you_parent:
                sendKeyValue(you_parent.getTag());
                this.tag = you_parent.getTag();
                break;

            case R.id.chu_cang:     //  出仓
                sendKeyValue(chu_cang.getTag());
                this.tag = chu_cang.getTag();
                break;

            case R.id.xia_parent:
                sendKeyValue(xia_parent.getTag());
                this.tag = xia_parent.getTag();
                break;

            case R.id.fan_hui:      // 返回
                sendKeyValue(fan_hui.getTag());
                this.tag = fan_hui.getTag();
                break;

            case R.id.zan_ting_parent: //  播放暂停
                sendKeyValue(zan_ting_parent.getTag());
                this.tag = zan_ting_parent.getTag();
                break;

            case R.id.bo_fang_parent:
                sendKeyValue(bo_fang_parent.getTag());
                this.tag = bo_fang_parent.getTag();
                break;

            case R.id.ting_zhi_parent: // 停止 按钮
                sendKeyValue(ting_zhi_parent.getTag());
                this.tag = ting_zhi_parent.getTag();
                break;

            case R.id.zuo1_parent:      //  快退
                sendKeyValue(zuo1_parent.getTag());
                this.tag = zuo1_parent.getTag();
                break;

            case R.id.zuo2_parent:      // 快退
                sendKeyValue(zuo2_parent.getTag());
                this.tag = zuo2_parent.getTag();
                break;

            case R.id.you1_parent:      // 快进
                sendKeyValue(you1_parent.getTag());
                this.tag = you1_parent.getTag();
                break;

            case R.id.you2_parent:      // 快进
                sendKeyValue(you2_parent.getTag());
                this.tag = you2_parent.getTag();
                break;

            case R.id.pin_dao_jia_parent:  // 频道加
                sendKeyValue(pin_dao_jia_parent.getTag());
                this.tag = pin_dao_jia_parent.getTag();
                break;

            case R.id.fan_hui_parent:     // 返回键
                sendKeyValue(fan_hui_parent.getTag());
                this.tag = fan_hui_parent.getTag();
                break;

            case R.id.pin_dao_jian_parent: // 频道减
                sendKeyValue(pin_dao_jian_parent.getTag());
                this.tag = pin_dao_jian_parent.getTag();
                break;

            case R.id.yin_liang_jian_parent: // 音量减
                sendKeyValue(yin_liang_jian_parent.getTag());
                this.tag = yin_liang_jian_parent.getTag();
                break;

            case R.id.jing_yin_image_parent: // 静音
                sendKeyValue(jing_yin_image_parent.getTag());
                this.tag = jing_yin_image_parent.getTag();
                break;

            case R.id.yin_liang_jia_parent: // 音量加
                sendKeyValue(yin_liang_jia_parent.getTag());
                this.tag = yin_liang_jia_parent.getTag();
                break;

            case R.id.shu_zi_1_parent: // 数字 1
                sendKeyValue(shu_zi_1_parent.getTag());
                this.tag = shu_zi_1_parent.getTag();
                break;
            case R.id.shu_zi_2_parent: // 数字 2
                sendKeyValue(shu_zi_2_parent.getTag());
                this.tag = shu_zi_2_parent.getTag();
                break;
            case R.id.shu_zi_3_parent: // 数字 3
                sendKeyValue(shu_zi_3_parent.getTag());
                this.tag = shu_zi_3_parent.getTag();
                break;
            case R.id.shu_zi_4_parent: // 数字 4
                sendKeyValue(shu_zi_4_parent.getTag());
                this.tag = shu_zi_4_parent.getTag();
                break;
            case R.id.shu_zi_5_parent: // 数字 5
                sendKeyValue(shu_zi_5_parent.getTag());
                this.tag = shu_zi_5_parent.getTag();
                break;
            case R.id.shu_zi_6_parent: // 数字 6
                sendKeyValue(shu_zi_6_parent.getTag());
                this.tag = shu_zi_6_parent.getTag();
                break;
            case R.id.shu_zi_7_parent: // 数字 7
                sendKeyValue(shu_zi_7_parent.getTag());
                this.tag = shu_zi_7_parent.getTag();
                break;
            case R.id.shu_zi_8_parent: // 数字 8
                sendKeyValue(shu_zi_8_parent.getTag());
                this.tag = shu_zi_8_parent.getTag();
                break;
            case R.id.shu_zi_9_parent: //数字 9
                sendKeyValue(shu_zi_9_parent.getTag());
                this.tag = shu_zi_9_parent.getTag();
                break;
            case R.id.shu_zi_0_parent: // 数字 0
                sendKeyValue(shu_zi_0_parent.getTag());
                this.tag = shu_zi_0_parent.getTag();
                break;

            case R.id.zi_mu_a_parent: // 字母 A
                sendKeyValue(zi_mu_a_parent.getTag());
                this.tag = zi_mu_a_parent.getTag();
                break;
            case R.id.zi_mu_b_parent:
                sendKeyValue(zi_mu_b_parent.getTag());
                this.tag = zi_mu_b_parent.getTag();
                break;
            case R.id.zi_mu_c_parent:
                sendKeyValue(zi_mu_c_parent.getTag());
                this.tag = zi_mu_c_parent.getTag();
                break;
            case R.id.zi_mu_d_parent:
                sendKeyValue(zi_mu_d_parent.getTag());
                this.tag = zi_mu_d_parent.getTag();
                break;

            case R.id.shan_chu_parent: // 删除键
                sendKeyValue(shan_chu_parent.getTag());
                this.tag = shan_chu_parent.getTag();
                break;


            case R.id.shu_zi_yin_liang_jian_parent:
                sendKeyValue(shu_zi_yin_liang_jian_parent.getTag());
                this.tag = shu_zi_yin_liang_jian_parent.getTag();
                break;

            case R.id.shu_zi_yin_liang_jing_yin_parent:
                sendKeyValue(shu_zi_yin_liang_jing_yin_parent.getTag());
                this.tag = shu_zi_yin_liang_jing_yin_parent.getTag();
                break;

            case R.id.shu_zi_yin_liang_jia_parent:
                sendKeyValue(shu_zi_yin_liang_jia_parent.getTag());
                this.tag = shu_zi_yin_liang_jia_parent.getTag();
                break;

            default:
                break;
        }
    }


    /**
     * Sends one key code to the current device. The tag's text and the datapoint id must both be
     * decimal integers, or Integer.parseInt throws NumberFormatException. A null tag, missing
     * device, missing datapoint or null datapoint id ends the call without sending. It runs on the
     * main thread for clicks and on the repeat thread for held volume keys.
     */
    public void sendKeyValue(Object value) {
        if (value != null) {
            String keyvalue = value.toString();
            ProjectListResponse.Device device;
            DatapointBean keyvalDataPointBean;
            // Takes a snapshot under the lock, so the checks and the send below use one consistent
            // device and datapoint even if a CinemaEvent replaces them during the call.
            synchronized (this) {
                device = mDevice;
                keyvalDataPointBean = mKeyvalDataPointBean;
            }
            if (keyvalue != null) {
                if (device != null) {
                    if (keyvalDataPointBean != null) {
                        String dpId = keyvalDataPointBean.getId();
                        if (dpId != null) {
                            int dp = Integer.parseInt(dpId);
                            // Example: device id 101, datapoint id "5" and tag "12" give a message
                            // whose devdpmsg holds devid 101, dpid 5 and data 12.
                            SetDeviceDpData deviceDpData = getQueryDevieData(device.getDeviceid(), dp, Integer.parseInt(keyvalue));
                            Log.e(TAG, "发送的消息" + gson.toJson(deviceDpData));
                            // Hands the JSON text to the MQClient singleton. No reply is awaited
                            // here.
                            MQClient.getInstance().sendMessage(gson.toJson(deviceDpData));
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps a single datapoint write. The device id, dpid and value go into one DevdpmsgBean,
     * which becomes the message's devdpmsg. dpvalue is typed as Object; sendKeyValue passes an
     * Integer key code.
     */
    private SetDeviceDpData getQueryDevieData(int deviceid, int dpid, Object dpvalue) {
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceid);

        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(dpvalue);
        setDeviceDpData.setDevdpmsg(devdpmsgBean);
        return setDeviceDpData;
    }

    /**
     * Of the client callbacks below, only onMessageResponseListener does anything here, and it
     * only logs the reply text.
     */
    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket message) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {
        Log.e(TAG,"收到的返回消息"+message.getMessage());
    }

    /**
     * CANCEL is handled like UP. A gesture taken over by a parent, such as a scroll, still stops
     * the repeat.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN, UP and CANCEL do anything; other actions are consumed with no effect.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int i = v.getId();
            updateAddOrSubtract(i);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopAddOrSubtract();
        }

        return true;
    }

    /**
     * Maps the pressed view to its tag. An id outside the four volume keys gives null; the timer
     * still runs, but each sendKeyValue call then does nothing.
     */
    private void updateAddOrSubtract(int id) {
        final Object finalTag;
        switch (id) {
            case R.id.yin_liang_jian_parent:
                finalTag = yin_liang_jian_parent.getTag();
                break;
            case R.id.yin_liang_jia_parent:
                finalTag = yin_liang_jia_parent.getTag();
                break;
            case R.id.shu_zi_yin_liang_jian_parent:
                finalTag = shu_zi_yin_liang_jian_parent.getTag();
                break;
            case R.id.shu_zi_yin_liang_jia_parent:
                finalTag = shu_zi_yin_liang_jia_parent.getTag();
                break;
            default:
                finalTag = null;
                break;
        }

        // Any earlier timer is stopped first, so two repeats never run together, for example when
        // a new DOWN arrives without the previous UP.
        stopAddOrSubtract();
        // A fresh single-thread executor is needed per press, because shutdownNow in
        // stopAddOrSubtract leaves the old one unable to accept tasks.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 sends at once, then again 500 ms after each send finishes. Holding
        // for 1.2 s gives sends at about 0, 500 and 1000 ms. If a run throws, for example on a
        // non-numeric tag, the executor suppresses later runs and the repeat stops without notice.
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, not the main thread; this is why sendKeyValue reads
                // the device and datapoint under the lock.
                sendKeyValue(finalTag);
            }
        }, 0, 500, TimeUnit.MILLISECONDS);

    }

    /**
     * 停止执行
     */
    private void stopAddOrSubtract() {
        // Does nothing when no timer is running, so an UP without a DOWN, or repeated calls, have
        // no effect.
        if (scheduledExecutor != null) {
            // shutdownNow cancels the pending repeat and interrupts the worker thread. Setting the
            // field to null lets the next DOWN create a new executor.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent messageEvent) {
        // Delivered on the main thread. It only logs the received text and changes no state.
        Log.e(TAG,"收到的返回消息"+messageEvent.getMessage());
    }
}
