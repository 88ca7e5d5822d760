/*
 * Shows one dimmable, color-temperature light and sends control commands for it over the message
 * queue client. The device arrives as a serialized extra; its power, brightness and
 * color-temperature datapoint descriptors are looked up by protocol id, and the cached values in
 * the device's datapoint list drive the UI. User actions (power toggle, brightness and
 * color-temperature sliders, four preset modes) each build a SetDeviceDpData message and send it
 * as JSON. Incoming queue messages reach the handler through the event bus, patch the same cached
 * datapoint list, and then setData redraws every widget from it.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalranix.second.menred.LightingMode;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.custom.IndicatorSeekBar;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.Tools;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DimmingColorTemperatureDetailsActivity extends BaseActiivty implements View.OnClickListener {

    String TAG = "DimmingColorDetailsActivity";
    View relativeLayout_back,read_parent,sleep_parent,dinner_parent,watch_movie_parent;
    ImageView image_more, image_kai_guan;
    ProjectListResponse.Device mDevice;
    int mDeviceID;
    TextView device_name, color_temperature_description,sleep_text,watch_movie_text,dinner_text,read_text;
    IndicatorSeekBar brightness_seek_bar;
    /**
     * Color temperature uses the widget library's IndicatorSeekBar, while brightness uses the
     * app's own IndicatorSeekBar, which is driven through the platform SeekBar listener and
     * progress API.
     */
    com.warkiz.widget.IndicatorSeekBar color_temperature_seek_bar;
    TextView isb_progress;
    View scrollView;
    /**
     * Created with the no-argument constructor on the main thread, so messages are handled on the
     * main looper. what 0 carries a raw queue message string; what 4 is the delayed signal that
     * ends a preset-mode run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // Messages are routed by substring, tested in this order, so a message containing
                // several keywords is handled by the first branch that matches. The first three
                // kinds are applied only when their device id equals mDevice's.
                if (message.contains("dpmonitor" )) {
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(message, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    if (dpmonitor != null && dpmonitor.getSrcdev() == mDevice.getDeviceid()) {
                        UpdateDeviceDp(dpmonitor);
                        setData();
                    }
                } else if (message.contains("devdpmsg" )) {
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    if(devdpmsg!=null){
                        int devId = mDevice.getDeviceid();
                        if(devId == devdpmsg.getDevid()) {
                            UpdateDeviceDp(devdpmsg);
                            setData();
                        }
                    }
                } else if (message.contains("dpchange" )) {
                    DpChangeResponse dpChangeResponse = gson.fromJson(message, DpChangeResponse.class);
                    DpChangeResponse.DpChangeBean dpChange = dpChangeResponse.getDpChange();
                    if (dpChange != null) {
                        int devId = mDevice.getDeviceid();
                        if(devId == dpChange.getDevid()) {
                            UpdateDeviceDp(dpChange);
                            setData();
                        }
                    }
                }else if (message.contains("dpsync" )){
                    // Unlike the other branches there is no device check here; dpsync carries a
                    // list that may cover several devices, and the per-device filtering happens
                    // inside UpdateDeviceDpByDpSyncResponse.
                    DpSyncResponse dpSyncResponse = gson.fromJson(message, DpSyncResponse.class);
                    UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                    setData();
                }
            }else if(msg.what == 4){
                dismissLoadingDialog();
                showAlertDialog(patternIsExecutedSuccessful);
            }
        }
    };

    /**
     * Localized label used as the prefix of the color-temperature description text.
     */
    private String colorTemperature;
    Dialog loadingDialog = null;
    AlertDialog makeSureDialog = null;
    /**
     * Custom alert built by AlertDialogUtils; its layout must contain a TextView with id message,
     * which showAlertDialog fills before showing.
     */
    Dialog alertDialog = null;

    /**
     * 色温的DatapointBean
     */
    DatapointBean lightingColorTemperatureDataPointBean = null;

    /**
     * 亮度的DatapointBean
     */
    DatapointBean brightnessDataPointBean = null;

    /**
     * 设备开关的DatapointBean
     */
    DatapointBean openDataPointBean = null;
    private String hint;
    private String certain;
    private String cancel;
    private String areYouSureYouWantToExecuteTheMode;
    private String patternIsExecutedSuccessful;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be bound before listeners are attached, and getData must load
        // the device and datapoint descriptors before setData reads them. The dialogs are created
        // last, and their show and dismiss helpers tolerate null.
        setContentView(R.layout.dimming_color_temperature_details_activity);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        getData();
        setData();
        initLoadingDialog();
        initAlertDialog();
    }

    /**
     * 显示确认模式
     */
    private void showMakeSureDialog(final int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(hint);

        builder.setMessage(areYouSureYouWantToExecuteTheMode);

        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(mode == LightingMode.Movie.ordinal()){
                    controlMovieMode();
                    showLoadingDialog();
                    sendDismissLoadingDialogMessage();
                }else if(mode == LightingMode.Dinner.ordinal()){
                    controlDinnerMode();
                    showLoadingDialog();
                    sendDismissLoadingDialogMessage();
                }else if(mode == LightingMode.Sleep.ordinal()){
                    controlSleepMode();
                    showLoadingDialog();
                    sendDismissLoadingDialogMessage();
                }else if(mode == LightingMode.Read.ordinal()){
                    controlReadMode();
                    showLoadingDialog();
                    sendDismissLoadingDialogMessage();
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Kept in a field so onDestroy can dismiss it.
        makeSureDialog = builder.create();
        makeSureDialog.show();
    }

    private void dismissMakeSureDialog() {
        if (makeSureDialog != null) {
            if (makeSureDialog.isShowing()) {
                makeSureDialog.dismiss();
            }
        }
    }

    private void initAlertDialog() {
        alertDialog = AlertDialogUtils.getDialog(this);
    }

    /**
     * Does nothing if the dialog is already visible, so a second success message arriving while
     * one is shown does not change its text.
     */
    private void showAlertDialog(String title) {
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                TextView message = alertDialog.findViewById(R.id.message);
                message.setText(title);
                alertDialog.show();
            }
        }
    }

    private void dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * Redraws every widget from the cached datapoint values in mDevice; called on create and after
     * each incoming update.
     */
    private void setData() {
        setDeviceName();
        setOpenState();
        setColorTemperatureText();
        setBrightnessProgress();
        setColorTemperatureProgress();
    }

    /**
     * Range and position of the color-temperature slider come from the descriptor's min and max
     * strings and the cached value. The value is parsed as a double and truncated, so a stored
     * "3500.0" gives 3500. A stored 0 is shown as 2700K rather than 0, so an unset value never
     * puts the slider at zero.
     */
    private void setColorTemperatureProgress() {
        if(lightingColorTemperatureDataPointBean!=null){
            String id = lightingColorTemperatureDataPointBean.getId();
            if(id!=null){
                int dpID = Integer.parseInt(id);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if(dpDataByDpID!=null){
                    String colorTemperature = dpDataByDpID.toString();
                    if(colorTemperature!=null&&colorTemperature.length()>0){

                        String min = lightingColorTemperatureDataPointBean.getMin();
                        if (min!=null&&min.length()>0){
                            int minInt = Integer.parseInt(min);
                            // The minimum is applied only when the device's SDK_INT is 26 or
                            // higher; on older systems only the maximum is set from the
                            // descriptor.
                            if(Build.VERSION.SDK_INT >= 26) {
                                color_temperature_seek_bar.setMin(minInt);
                            }
                        }

                        String max = lightingColorTemperatureDataPointBean.getMax();
                        if (max!=null&&max.length()>0){
                            int maxInt = Integer.parseInt(max);
                            color_temperature_seek_bar.setMax(maxInt);
                        }

                        // The local colorTemperature shadows the label field of the same name
                        // inside this block.
                        int data = (int)Double.parseDouble(colorTemperature);
                        if(data == 0){
                            color_temperature_seek_bar.setProgress(2700f);
                            isb_progress.setText( "2700K" );
                            isb_progress.setTextColor(Color.parseColor("#00CFFE"));
                            isb_progress.setTextSize( 8f);
                        }else{
                            color_temperature_seek_bar.setProgress(data);
                            isb_progress.setText( data+"K" );
                            isb_progress.setTextColor(Color.parseColor("#00CFFE"));
                            isb_progress.setTextSize( 8f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads localized strings through the application context and takes the device from the
     * intent. The three descriptor lookups below depend on mDevice, so they must run after it is
     * read.
     */
    private void getData() {
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        cancel = MyApplication.context.getString(R.string.cancel);
        patternIsExecutedSuccessful = MyApplication.context.getString(R.string.patternIsExecutedSuccessful);
        areYouSureYouWantToExecuteTheMode = MyApplication.context.getString(R.string.areYouSureYouWantToExecuteTheMode);
        colorTemperature = MyApplication.context.getString(R.string.colorTemp);
        Intent intent = getIntent();
        mDeviceID = intent.getIntExtra("DeviceID", -1);
        // A missing extra leaves mDevice null; most UI methods then do nothing, and the three
        // descriptors stay null.
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");

        /*
          device开关的DataPointBean
         */
        getOpenDataPointBean();
        /**
         * 亮度的的DatapointBean
         */
        getBrightnessDataPointBean();
        /**
         * 色温的DatapointBean
         */
        getColorTemperatureDataPointBean();
    }

    /**
     * Descriptor of the color-temperature datapoint for this device's protocol; its id, min and
     * max are strings parsed where they are used.
     */
    private void getColorTemperatureDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            lightingColorTemperatureDataPointBean = Tools.getLightingColorTemperatureDataPointBean(protocolid);
        }
    }

    private void getBrightnessDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(protocolid);
        }
    }

    private void getOpenDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            openDataPointBean = Tools.getLightingPowerDataPointBean(protocolid);
        }
    }


    /**
     * Queries the device's full datapoint state each time the screen returns to the foreground;
     * replies arrive as queue messages and refresh the UI through the handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mQueryDeviceAllDpState();
    }

    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            Tools.queryDp(mDevice, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending what 4 messages stops the delayed success alert from firing on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        handler.removeMessages(4);
        dismissAlertDialog();
        dismissLoadingDialog();
        dismissMakeSureDialog();
    }

    /**
     * 由RGB颜色的色相和饱和度算出要发送的值
     */
    public int getColorSendData(int red, int green, int blue) {
        float[] hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);
        int hue = (int) hsv[0];
        int saturation = (int) (100.0f * hsv[1]);

        return saturation << (hue + 9);
    }


    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        image_more.setOnClickListener(this);
        image_kai_guan.setOnClickListener(this);
        watch_movie_parent.setOnClickListener(this);
        dinner_parent.setOnClickListener(this);
        sleep_parent.setOnClickListener(this);
        read_parent.setOnClickListener(this);

        // Brightness is sent only when the user releases the slider, not during the drag, so one
        // drag produces one command carrying the final integer progress.
        brightness_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // mDevice is read without a null check here; this path assumes a device was passed
                // whenever the brightness descriptor exists, which getData guarantees because the
                // descriptor is only looked up for a non-null device.
                if(brightnessDataPointBean!=null) {
                    String id = brightnessDataPointBean.getId();
                    if (id != null && id.length() > 0) {
                        int dpid = Integer.parseInt(id);
                        int progress = seekBar.getProgress();
                        int deviceid = mDevice.getDeviceid();
                        SetDeviceDpData queryDevieData = getQueryDevieData(deviceid, dpid, progress);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                    }
                }
            }
        });
        color_temperature_seek_bar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only the label follows the drag; nothing is sent until the touch ends.
                isb_progress.setText( seekParams.progress+"K" );
                isb_progress.setTextColor(Color.parseColor("#00CFFE"));
                isb_progress.setTextSize( 8f);
            }

            @Override
            public void onStartTrackingTouch(com.warkiz.widget.IndicatorSeekBar IndicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(com.warkiz.widget.IndicatorSeekBar IndicatorSeekBar) {
                if(lightingColorTemperatureDataPointBean!=null) {
                    String id = lightingColorTemperatureDataPointBean.getId();
                    if (id != null && id.length() > 0) {
                        int dpid = Integer.parseInt(id);
                        int progress = IndicatorSeekBar.getProgress();
                        // The progress is divided by 100 and multiplied back, so the data sent is
                        // a float with the same value: progress 3500 gives 35.0, then 3500.0,
                        // boxed as a Float rather than an Integer.
                        float v = ((float) progress) / 100;
                        int deviceid = mDevice.getDeviceid();
                        SetDeviceDpData queryDevieData = getQueryDevieData(deviceid, dpid, v * 100);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                    }
                }
            }
        });
    }


    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_more = findViewById(R.id.image_more);
        device_name = findViewById(R.id.device_name);
        color_temperature_description = findViewById(R.id.color_temperature_description);

        image_kai_guan = findViewById(R.id.image_kai_guan);

        color_temperature_seek_bar = findViewById(R.id.color_temperature_seek_bar);
        isb_progress = findViewById(R.id.isb_progress);

        // ${PROGRESS} is the widget library's placeholder for the current value, so the bubble
        // reads e.g. "3500 K".
        color_temperature_seek_bar.setIndicatorTextFormat("${PROGRESS} K");

        brightness_seek_bar = (IndicatorSeekBar) findViewById(R.id.brightness_seek_bar);
        watch_movie_parent = findViewById(R.id.watch_movie_parent);

        dinner_parent = findViewById(R.id.dinner_parent);
        sleep_parent = findViewById(R.id.sleep_parent);
        read_parent = findViewById(R.id.read_parent);
        watch_movie_text = findViewById(R.id.watch_movie_text);
        dinner_text = findViewById(R.id.dinner_text);
        sleep_text = findViewById(R.id.sleep_text);
        read_text = findViewById(R.id.read_text);

        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * 设置灯具开关状态
     */
    public void setOpenState() {
        if (mDevice != null) {
            if (openDataPointBean != null) {
                String id = openDataPointBean.getId();
                int dpID = Integer.parseInt(id);
                Object o = mDevice.getDpDataByDpID(dpID);
                if (o != null) {
                    String data = o.toString();
                    if (data.length() > 0) {
                        int openState = (int) Double.parseDouble(data);
                        if (openState == 0) {
                            image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                        } else if (openState == 1) {
                            image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置色温文案
     */
    public void setColorTemperatureText() {
        if (mDevice != null) {
            if(lightingColorTemperatureDataPointBean!=null) {
                String id = lightingColorTemperatureDataPointBean.getId();
                if (id != null) {
                    int dpID = Integer.parseInt(id);
                    Object o = mDevice.getDpDataByDpID(dpID);
                    if (o != null) {
                        String data = o.toString();
                        if (data.length() > 0) {
                            int colorTemperatureData = (int) Double.parseDouble(data);
                            color_temperature_description.setText(colorTemperature+colorTemperatureData+"k");
                        } else {
                            color_temperature_description.setText(colorTemperature+"0k");
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置亮度滑动条进度
     */
    public void setBrightnessProgress() {
        if (mDevice != null) {
            if(brightnessDataPointBean!=null) {
                String id = brightnessDataPointBean.getId();
                if (id != null) {
                    int dpID = Integer.parseInt(id);
                    Object o = mDevice.getDpDataByDpID(dpID);
                    if (o != null) {
                        String data = o.toString();
                        if (data != null && data.length() > 0) {
                            int brightnessData = (int) Double.parseDouble(data);
                            brightness_seek_bar.setProgress(brightnessData);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置设备名字
     */
    public void setDeviceName() {
        if (mDevice != null) {
            String deviceName = mDevice.getName();
            if (deviceName != null) {
                device_name.setText(deviceName);
            } else {
                device_name.setText(R.string.unknownDevice);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_more:
                // Passes the same device object on to the settings screen; a rename there comes
                // back through receiveDeviceNameChange.
                Intent intentlighting = new Intent(this, DeviceSettingActivity.class);
                intentlighting.putExtra("Device", mDevice);
                startActivity(intentlighting);
                break;
            case R.id.image_kai_guan:
                controlOpenState();
                break;
            case R.id.watch_movie_parent:
                // Preset modes are not sent directly; each opens the confirmation dialog with its
                // LightingMode ordinal.
                showMakeSureDialog(LightingMode.Movie.ordinal());
                break;
            case R.id.dinner_parent:
                showMakeSureDialog(LightingMode.Dinner.ordinal());
                break;
            case R.id.sleep_parent:
                showMakeSureDialog(LightingMode.Sleep.ordinal());
                break;
            case R.id.read_parent:
                showMakeSureDialog(LightingMode.Read.ordinal());
                break;
        }
    }

    /**
     * The three-second delay is the only thing that closes the spinner after a preset mode.
     */
    private void sendDismissLoadingDialogMessage() {
        handler.sendEmptyMessageDelayed(4, 3000);
    }



    //阅读模式
    private void controlReadMode() {
        controlBrightness(10);
        controlColorTemperature(2700);
    }
    //休眠模式
    private void controlSleepMode() {
        controlBrightness(40);
        controlColorTemperature(2700);
    }
    //晚餐模式
    private void controlDinnerMode() {
        controlBrightness(100);
        controlColorTemperature(3000);
    }
    //观影模式
    private void controlMovieMode() {
        controlBrightness(80);
        controlColorTemperature(4000);
    }



    /**
     * Sends dpValue unchanged as the color-temperature datapoint; nothing checks it against the
     * descriptor's min and max.
     */
    public void controlColorTemperature(int dpValue){
        if(lightingColorTemperatureDataPointBean!=null) {
            String id = lightingColorTemperatureDataPointBean.getId();
            if (id != null) {
                int dpID = Integer.parseInt(id);
                if (mDevice != null) {
                    int deviceid = mDevice.getDeviceid();
                    SetDeviceDpData queryDevieData = getQueryDevieData(deviceid, dpID, dpValue);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                }
            }
        }
    }

    /**
     * Sends the given brightness value unchanged, and the cached value is not updated locally; the
     * UI changes only when the device reports back.
     */
    public void controlBrightness(int brightness){
        if(brightnessDataPointBean!=null) {
            String id = brightnessDataPointBean.getId();
            if (id != null) {
                int dpID = Integer.parseInt(id);
                if (mDevice != null) {
                    int deviceid = mDevice.getDeviceid();
                    SetDeviceDpData queryDevieData = getQueryDevieData(deviceid, dpID, brightness);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                }
            }
        }
    }

    /**
     * Toggles power by reading the cached value and sending its opposite: cached 0 sends 1 and
     * cached 1 sends 0. Any other or empty value sends nothing, so the toggle depends on the cache
     * having been filled by an earlier query or update.
     */
    private void controlOpenState() {
        /**
         * 存储灯开灯关闭的Datapoint
         */
        if (openDataPointBean != null) {
            String id = openDataPointBean.getId();
            if (id != null) {
                if (id != null) {
                    int dpID = Integer.parseInt(id);
                    Object o = mDevice.getDpDataByDpID(dpID);
                    if (o != null) {
                        String dpValue = o.toString();
                        if(dpValue!=null&&dpValue.length()>0){
                            int value = (int)Double.parseDouble(dpValue);
                            if (value == 0) {
                                SetDeviceDpData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, 1);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                            } else if (value == 1) {
                                SetDeviceDpData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, 0);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base class handling runs first; then the raw string is posted to the handler, so
        // parsing and UI updates run later as a separate main-looper message.
        super.receiveRabbitMQMessageEvent(event);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = event.getMessage();
        handler.sendMessage( message );
    }

    /**
     * Writes the reported value into every cached entry whose dpid matches, mutating mDevice's
     * list in place. A dpid that is not in the list is ignored rather than added, and a null list
     * makes this a no-op.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitor) {
        int dpid = dpmonitor.getDpid();
        Object data = dpmonitor.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int id = dpBean.getDpid();
                    if (id == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Same in-place update as the dpmonitor form, fed by a devdpmsg report; the caller has already
     * matched the device id.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsg) {
        int dpid = devdpmsg.getDpid();
        Object data = devdpmsg.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int id = dpBean.getDpid();
                    if (id == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Applies a batch sync: for each entry whose devid matches mDevice, each dpid key in its map
     * overwrites the matching cached entries. For example, an entry for this device with a map
     * from 1 to 1.0 and from 2 to 80.0 sets power to 1.0 and datapoint 2 to 80.0. Entries for
     * other devices are skipped.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpSyncResponse) {
        if (dpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsync = dpSyncResponse.getDpsync();
            if (dpsync != null) {
                int size = dpsync.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if (dpsyncBean != null) {
                        int devid = dpsyncBean.getDevid();
                        int deviceid = mDevice.getDeviceid();
                        if (deviceid == devid) {
                            HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                            Set<Integer> integers = dplist.keySet();
                            for (Integer integer : integers) {
                                Object o = dplist.get(integer);
                                //从mDevice.getDplist()列表中查找对应id，更换value值
                                List<ProjectListResponse.DPBean> deviceDps = mDevice.getDplist();
                                if (deviceDps != null) {
                                    for (ProjectListResponse.DPBean deviceDp : deviceDps) {
                                        if (deviceDp != null) {
                                            int id = deviceDp.getDpid();
                                            int i1 = integer.intValue();
                                            if (id == i1) {
                                                deviceDp.setData(o);
                                            }
                                        }
                                    }
                                    // Stores the same list instance back after each key; the
                                    // entries were already changed in place above.
                                    mDevice.setDplist(deviceDps);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same in-place update for a dpchange notification; only existing entries with the matching
     * dpid change.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChange) {
        int dpid = dpChange.getDpid();
        Object data = dpChange.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int id = dpBean.getDpid();
                    if (id == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Builds the outgoing set command with device id, datapoint id and value nested in a devdpmsg
     * object; every control path here sends its result through MQClient as Gson JSON.
     */
    private SetDeviceDpData getQueryDevieData(int deviceId, int dpId, Object data) {
        SetDeviceDpData queryDp = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsg = new SetDeviceDpData.DevdpmsgBean();
        devdpmsg.setDevid(deviceId);
        devdpmsg.setDpid(dpId);
        devdpmsg.setData(data);
        queryDp.setDevdpmsg(devdpmsg);
        return queryDp;
    }

    /**
     * Keeps the title in sync when the device is renamed elsewhere; only an event for this
     * screen's device id updates mDevice's name and the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        if (event != null) {
            if (mDevice != null) {
                int deviceID = mDevice.getDeviceid();
                int id = event.getDeviceID();
                if (deviceID == id) {
                    mDevice.setName(event.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }

    public void setColor() {
    }
}
