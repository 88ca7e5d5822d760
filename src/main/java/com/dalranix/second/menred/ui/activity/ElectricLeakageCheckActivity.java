/*
 * Drives a leakage self-check screen for one device taken from the launching intent. It shows the
 * time of the first warning-history record fetched over Retrofit, then runs a two-step
 * confirmation before writing a self-check value to the device over MQClient, followed by a wave
 * animation with a 30-second countdown. Device messages arrive through the OnMibeeClientListener
 * callback or an EventBus RabbitMQ event, and both post the raw string to one Handler. That
 * Handler updates the device's in-memory data-point list or, on a matching warning, ends the check
 * and shows the notice. The Handler, the countdown timer and the dialogs are shared state that
 * onDestroy clears.
 */
package com.dalranix.second.menred.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.custom.WaveView;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.DeviceWarningMessage;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.request.GetAirSwitchWarningMessageRequest;
import com.dalranix.second.menred.entity.response.GetHistoryMessageResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click handler for its own views and as a Mibee client listener; among the listener
 * methods only onMessageResponseListener does any work.
 */
public class ElectricLeakageCheckActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    private String TAG = ElectricLeakageCheckActivity.class.getSimpleName();
    public View relativeLayout_back;
    public View self_check;
    public TextView last_check_time;
    public TextView hin_text;
    ImageView bottom_circle_view;
    WaveView wave_view;
    private Gson gson = new Gson();
    /**
     * Read from the "Device" intent extra in getData. Every update method edits its data-point
     * list in place, and its id filters all incoming messages, so it must be set before
     * getWarningMessage or any message handling runs.
     */
    ProjectListResponse.Device mDevice;
    /**
     * Holds the current warning dialog so a newer warning can dismiss the older one before
     * replacing it, and so onDestroy can dismiss it.
     */
    Dialog warning_message_dialog = null;

    /**
     * Display strings loaded in getData. clickIconStartSelfCheck also marks the idle state,
     * because onClick starts a check only when the hint text equals it.
     */
    private String clickIconStartSelfCheck;
    private String completeSelfTestAfter10Seconds;
    private String lastSelfCheckTime;
    private String duringLeakageSelfTest;
    private String completeSelfTestAfter;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message kinds are chosen by substring tests in this order. A string containing
            // several keys, for example both "devdpmsg" and "dpchange", is handled only by the
            // first branch that matches.
            if (message.what == 0) {
                String msg = (String) message.obj;
                if (msg.contains("dpmonitor")) {
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(msg, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    // dpmonitor entries are matched on their source device, while the kinds below
                    // are matched on their device id field.
                    if (dpmonitor != null && dpmonitor.getSrcdev() == mDevice.getDeviceid()) {
                        UpdateDeviceDp(dpmonitor);
                    }
                } else if (msg.contains("devdpmsg")) {
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(msg, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    if (devdpmsg != null) {
                        if (mDevice.getDeviceid() == devdpmsg.getDevid()) {
                            UpdateDeviceDp(devdpmsg);
                        }
                    }
                } else if (msg.contains("dpchange")) {
                    DpChangeResponse dpChangeResponse = gson.fromJson(msg, DpChangeResponse.class);
                    DpChangeResponse.DpChangeBean dpChange = dpChangeResponse.getDpChange();
                    if (dpChange != null) {
                        if (mDevice.getDeviceid() == dpChange.getDevid()) {
                            UpdateDeviceDp(dpChange);
                        }
                    }
                } else if (msg.contains("dpsync")) {
                    // dpsync goes straight to the batch updater, which filters each entry by
                    // device id itself.
                    DpSyncResponse dpSyncResponse = gson.fromJson(msg, DpSyncResponse.class);
                    UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                } else if (msg.contains("devwarning")) {
                    DeviceWarningMessage deviceWarningMessage = gson.fromJson(msg, DeviceWarningMessage.class);
                    if (deviceWarningMessage != null) {
                        DeviceWarningMessage.DevwarningBean devwarning = deviceWarningMessage.getDevwarning();
                        if (devwarning != null) {
                            if (devwarning.getDevid() == mDevice.getDeviceid()) {
                                int type = devwarning.getType();
                                // Types 200 and 201 run identical steps: reset the hint, close any
                                // loading dialog, stop and hide the wave, cancel the countdown,
                                // then show the notice if the warning carries data.
                                if (type == 200) {
                                    setNotStartCheck();
                                    DeviceWarningMessage.DevwarningBean.DataBean data = devwarning.getData();
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    if (wave_view != null) {
                                        wave_view.stop();
                                        wave_view.setVisibility(View.GONE);
                                        bottom_circle_view.setVisibility(View.VISIBLE);
                                    }
                                    // Cancelling stops remaining ticks so they cannot overwrite
                                    // the idle text set here; a null timer means no check was
                                    // started on this screen.
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        hin_text.setTextColor(Color.parseColor("#00D0FE"));
                                        hin_text.setText(clickIconStartSelfCheck);
                                    }
                                    // A warning without data still ends the check but shows no
                                    // dialog.
                                    if (data != null) {
                                        if (warning_message_dialog != null && warning_message_dialog.isShowing()) {
                                            warning_message_dialog.dismiss();
                                        }
                                        // Reuses the dialog_exit_login layout, filling its message
                                        // view with the notice and wiring its confirm button to
                                        // close the dialog.
                                        warning_message_dialog = new Dialog(ElectricLeakageCheckActivity.this);
                                        View dialog = View.inflate(ElectricLeakageCheckActivity.this, R.layout.dialog_exit_login, null);
                                        warning_message_dialog.setContentView(dialog);
                                        TextView message1 = warning_message_dialog.findViewById(R.id.message);
                                        message1.setText(data.getNotice());
                                        warning_message_dialog.findViewById(R.id.make_sure).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                warning_message_dialog.dismiss();
                                            }
                                        });
                                        warning_message_dialog.show();
                                    }
                                } else if (type == 201) {
                                    setNotStartCheck();
                                    DeviceWarningMessage.DevwarningBean.DataBean data = devwarning.getData();
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    if (wave_view != null) {
                                        wave_view.stop();
                                        wave_view.setVisibility(View.GONE);
                                        bottom_circle_view.setVisibility(View.VISIBLE);
                                    }
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        hin_text.setTextColor(Color.parseColor("#00D0FE"));
                                        hin_text.setText(clickIconStartSelfCheck);
                                    }
                                    if (data != null) {
                                        if (warning_message_dialog != null && warning_message_dialog.isShowing()) {
                                            warning_message_dialog.dismiss();
                                        }
                                        warning_message_dialog = new Dialog(ElectricLeakageCheckActivity.this);
                                        View dialog = View.inflate(ElectricLeakageCheckActivity.this, R.layout.dialog_exit_login, null);
                                        warning_message_dialog.setContentView(dialog);
                                        TextView message1 = warning_message_dialog.findViewById(R.id.message);
                                        message1.setText(data.getNotice());
                                        warning_message_dialog.findViewById(R.id.make_sure).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                warning_message_dialog.dismiss();
                                            }
                                        });
                                        warning_message_dialog.show();
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (message.what == 1) {
                // Closes the loading dialog only if it exists and is still showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else if (message.what == 2) {
                // Posted 30 seconds after a check starts, matching the countdown length, so the
                // wave stops even if no warning arrives. onDestroy removes it if the screen closes
                // first.
                if (wave_view != null) {
                    wave_view.stop();
                    bottom_circle_view.setVisibility(View.VISIBLE);
                    wave_view.setVisibility(View.GONE);
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    hin_text.setTextColor(Color.parseColor("#00D0FE"));
                    hin_text.setText(clickIconStartSelfCheck);
                }
            }
        }
    };

    /**
     * Puts the hint back to the idle text, which is what lets a tap on self_check start a check
     * again.
     */
    private void setNotStartCheck() {
        hin_text.setText(clickIconStartSelfCheck);
        hin_text.setTextColor(Color.parseColor("#00D0FE"));
    }

    /**
     * Marks the check as running. Because the hint no longer equals the idle text, further taps on
     * self_check are ignored until it is reset; the countdown's first tick then replaces this
     * text.
     */
    private void setStartCheck() {
        hin_text.setText(completeSelfTestAfter10Seconds);
        hin_text.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initListener attaches listeners to them.
        setContentView(R.layout.electric_leakage_check_activity);
        // Paired with the unregister in onDestroy; this registration is what delivers
        // receiveRabbitMQMessageEvent.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // getData must come before getWarningMessage, which reads mDevice and the
        // lastSelfCheckTime label.
        getData();
        getWarningMessage();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        self_check.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        self_check = findViewById(R.id.self_check);
        last_check_time = (TextView) findViewById(R.id.last_check_time);
        hin_text = (TextView) findViewById(R.id.hin_text);
        bottom_circle_view = (ImageView) findViewById(R.id.bottom_circle_view);
        wave_view = (WaveView) findViewById(R.id.wave_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Swaps the static circle for the animated wave and starts it. Radii are given in dp and
     * converted to pixels, and each wave lasts 8000 ms.
     */
    private void initWaveView() {
        wave_view.setVisibility(View.VISIBLE);
        bottom_circle_view.setVisibility(View.GONE);
        wave_view.setMaxRadius(DisplayUtil.dip2px(MyApplication.context, 400));//最大半径
        wave_view.setInitialRadius(DisplayUtil.dip2px(MyApplication.context, 150));//初始半径

        wave_view.setDuration(8000);
        wave_view.setStyle(Paint.Style.FILL);
        wave_view.setColor(Color.parseColor("#96FCFF"));
        wave_view.setInterpolator(new LinearOutSlowInInterpolator());
        wave_view.start();
    }

    private void getData() {
        Resources resources = MyApplication.context.getResources();

        clickIconStartSelfCheck = resources.getString(R.string.clickIconStartSelfCheck);
        completeSelfTestAfter10Seconds = resources.getString(R.string.completeSelfTestAfter10Seconds);
        lastSelfCheckTime = resources.getString(R.string.lastSelfCheckTime);
        duringLeakageSelfTest = resources.getString(R.string.duringLeakageSelfTest);
        completeSelfTestAfter = resources.getString(R.string.completeSelfTestAfter);


        // If the extra is missing, the cast yields null and mDevice stays null.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");

    }

    /**
     * Requests this device's warning history with the stored guid and token. On success it shows
     * the first record's send time after the label and a colon; an empty list or a non-zero error
     * code leaves the text unchanged.
     */
    private void getWarningMessage() {
        GetAirSwitchWarningMessageRequest.CcBean ccBean = new GetAirSwitchWarningMessageRequest.CcBean(SPUtils.getMyGuid(MyApplication.context));
        GetAirSwitchWarningMessageRequest getAirSwitchWarningMessageRequest = new GetAirSwitchWarningMessageRequest(ccBean, String.valueOf(mDevice.getDeviceid()));
        Call<GetHistoryMessageResponse> getHistoryMessageResponseCall = MyApplication.mibeeAPI.GetAirSwitchWarningMessage(getAirSwitchWarningMessageRequest, SPUtils.getToken(MyApplication.context));
        getHistoryMessageResponseCall.enqueue(new Callback<GetHistoryMessageResponse>() {
            @Override
            public void onResponse(Call<GetHistoryMessageResponse> call, Response<GetHistoryMessageResponse> response) {
                GetHistoryMessageResponse getHistoryMessageResponse = response.body();
                if (getHistoryMessageResponse != null && getHistoryMessageResponse.getErrcode() == 0) {
                    List<GetHistoryMessageResponse.MsgbodyBean> msgbodyBeanList = getHistoryMessageResponse.getMsgbody();
                    if (msgbodyBeanList != null && msgbodyBeanList.size() > 0) {
                        last_check_time.setText(lastSelfCheckTime + ":" + msgbodyBeanList.get(0).getSendtime());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetHistoryMessageResponse> call, Throwable t) {
                // A failure only produces a toast through NetUtils, and the last-check text keeps
                // its layout value.
                NetUtils.netReqEerrotToast(t);
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.self_check:
                // Taps count only while the hint shows the idle text. setNotStartCheck, the
                // countdown's onFinish and the handler restore that text, so a second check cannot
                // start while one runs.
                if (!hin_text.getText().toString().equals(clickIconStartSelfCheck)) {
                    return;
                }

                // First of two confirmation dialogs. Its second hint is hidden, and confirming
                // opens mAgainMakeSure rather than starting the check.
                final Dialog dialog = new Dialog(this);
                View view1 = View.inflate(this, R.layout.er_ci_que_ren_kong_kai, null);
                TextView first_hint_text = view1.findViewById(R.id.first_hint_text);
                TextView second_hin_text = view1.findViewById(R.id.second_hin_text);
                first_hint_text.setText(duringLeakageSelfTest);
                second_hin_text.setText(duringLeakageSelfTest);
                second_hin_text.setVisibility(View.INVISIBLE);

                dialog.setContentView(view1);
                // A transparent window background (color 0) lets the custom layout show without
                // the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAgainMakeSure();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Countdown for the running check, created for each start in mAgainMakeSure; the handler and
     * onDestroy cancel it.
     */
    CountDownTimer countDownTimer = null;

    /**
     * Second confirmation, showing both hint lines; only its confirm button actually starts the
     * check.
     */
    private void mAgainMakeSure() {
        final Dialog dialog = new Dialog(this);
        View view1 = View.inflate(this, R.layout.er_ci_que_ren_kong_kai, null);
        TextView first_hint_text = view1.findViewById(R.id.first_hint_text);
        TextView second_hin_text = view1.findViewById(R.id.second_hin_text);
        first_hint_text.setText(duringLeakageSelfTest);
        second_hin_text.setText(duringLeakageSelfTest);

        dialog.setContentView(view1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.findViewById(R.id.TextCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps run in this order: send the self-check write, switch the hint to the
                // running text, close the dialog and start the wave. Then the countdown starts and
                // the what 2 stop message is queued for the same 30 seconds.
                selfCheck();
                setStartCheck();
                dialog.dismiss();
                initWaveView();
                // Ticks every second for 30 seconds. The seconds shown use integer division, so
                // 29600 ms left displays 29 followed by completeSelfTestAfter.
                countDownTimer = new CountDownTimer(30 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        hin_text.setTextColor(Color.parseColor("#6B6B6B"));
                        hin_text.setText((millisUntilFinished / 1000) + completeSelfTestAfter);
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out the hint returns to idle, which allows another check;
                        // the wave is stopped by the delayed handler message.
                        hin_text.setTextColor(Color.parseColor("#00D0FE"));
                        hin_text.setText(clickIconStartSelfCheck);
                    }
                };

                countDownTimer.start();

                // Stops the wave at the same moment the countdown ends.
                handler.sendEmptyMessageDelayed(2, 30 * 1000);
            }
        });
        dialog.show();
    }


    Dialog loadingDialog = null;

    /**
     * Shows a loading dialog with a spinning image and its own 30-second counter. The counter is a
     * local timer, separate from the countDownTimer field that the handler and onDestroy cancel.
     */
    public void showLoadingDialog() {
        loadingDialog = new Dialog(this);
        View inflate = View.inflate(this, R.layout.zi_jian_loading, null);
        final TextView count_down_text = inflate.findViewById(R.id.count_down_text);
        // Shows whole seconds left. onFinish does nothing, so the last number shown stays until
        // the dialog closes.
        CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (count_down_text != null) {
                    count_down_text.setText("" + (millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {

            }
        };

        ImageView progress = inflate.findViewById(R.id.progress);
        // Rotates the progress image from 0 to 359 degrees every 5 seconds, repeating without end
        // at constant speed.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(progress, "rotation", 0, 359);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());//不停顿
        objectAnimator.setDuration(5000);
        objectAnimator.start();

        loadingDialog.setContentView(inflate);
        loadingDialog.show();
        countDownTimer.start();
    }

    /**
     * 自检
     */
    private void selfCheck() {
        // Looks up the data point named "lkgcrttest" on this device and writes 1 to it through
        // MQClient as a JSON devdpmsg payload.
        int dpIDByDpName = mDevice.getDpIDByDpName("lkgcrttest");
        SetDeviceDpData setDeviceDpData = getQueryDevieData(mDevice.getDeviceid(), dpIDByDpName, 1);
        MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
    }


    /**
     * Wraps device id, data-point id and value into a SetDeviceDpData with one devdpmsg entry. The
     * data is an Object, so Gson serializes whatever value is passed.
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

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    /**
     * Forwards the packet text to the handler as what 0, so it is parsed on the handler's thread
     * rather than the caller's.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = mibeeMessagePacket.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    /**
     * Writes the message's value into every data point whose id matches; currentDevid holds the
     * data-point id. An id with no matching point changes nothing.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsgBean) {
        int currentDevid = devdpmsgBean.getDpid();
        Object data = devdpmsgBean.getData();
        List<ProjectListResponse.DPBean> dpbeanList = mDevice.getDplist();
        if (dpbeanList != null) {
            int size = dpbeanList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.DPBean dpBean = dpbeanList.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == currentDevid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }


    /**
     * Applies a batch sync. For each entry belonging to this device, every map key is a data-point
     * id whose value overwrites matching points; an entry with map {3: 1.0} sets data 1.0 on each
     * point with id 3.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpSyncResponse) {
        if (dpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsync1 = dpSyncResponse.getDpsync();
            if (dpsync1 != null) {
                int size1 = dpsync1.size();
                for (int j = 0; j < size1; j++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync1.get(j);
                    if (dpsyncBean != null) {
                        if (dpsyncBean.getDevid() == mDevice.getDeviceid()) {
                            HashMap<Integer, Double> dplist1 = dpsyncBean.getDplist();
                            Set<Integer> integers = dplist1.keySet();

                            for (Integer integer : integers) {
                                Double aDouble = dplist1.get(integer);
                                List<ProjectListResponse.DPBean> dplist2 = mDevice.getDplist();
                                if (dplist2 != null) {
                                    for (ProjectListResponse.DPBean dpBean : dplist2) {
                                        if (dpBean != null) {
                                            if (dpBean.getDpid() == integer) {
                                                dpBean.setData(aDouble);
                                            }
                                        }
                                    }
                                    // Sets the same list back; its beans were already changed in
                                    // place.
                                    mDevice.setDplist(dplist2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same id matching as the devdpmsg overload, applied to dpchange messages.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean devdpmsgBean) {
        int currentDevid = devdpmsgBean.getDpid();
        Object data = devdpmsgBean.getData();
        List<ProjectListResponse.DPBean> dpbeanList = mDevice.getDplist();
        if (dpbeanList != null) {
            int size = dpbeanList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.DPBean dpBean = dpbeanList.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == currentDevid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Same id matching again, for dpmonitor messages whose source device the handler has already
     * checked.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {
        int currentDevid = dpmonitorBean.getDpid();
        Object data = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dpbeanList = mDevice.getDplist();
        if (dpbeanList != null) {
            int size = dpbeanList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.DPBean dpBean = dpbeanList.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == currentDevid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Undoes the onCreate registration and clears shared state. It cancels the countdown, drops
     * queued handler messages, including the delayed what 2, so nothing touches views after
     * destruction, and closes any showing warning dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (warning_message_dialog != null && warning_message_dialog.isShowing()) {
            warning_message_dialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = rabbitMQReceiveMessageEvent.getMessage();
        handler.sendMessage(message);
    }
}
