/*
 * Shows one dimmable color light and lets the user switch it on or off, set its brightness, pick a
 * color or run one of four preset modes. Every command is a SetDeviceDpData object naming the
 * device, a data-point id and a value; it is serialized with gson and sent through MQClient. The
 * screen does not change when a command is sent; it redraws only when the device's reported values
 * come back. Those reports arrive as EventBus events and are posted to the handler, which writes
 * them into mDevice's data-point list and then calls setData to redraw from that list.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalranix.second.menred.LightingMode;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.custom.ColorPickView;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ describe:调光调色灯详情页
 */
public class DimmingColorDetailsActivity extends BaseActiivty implements View.OnClickListener {
    String TAG = "DimmingColorTemperatureDetailsActivity";
    View relativeLayout_back;
    ImageView image_more;
    TextView device_name;
    //亮度描述
    TextView text_brightness_description;
    ImageView image_kai_guan;
    IndicatorSeekBar brightness_seek_bar;
    TextView watch_movie_text;
    TextView dinner_text;
    TextView sleep_text;
    TextView read_text;
    View scrollView;
    ColorPickView colorPickView;
    CircleImageView color_image;
    /**
     * Dispatches on msg.what. 0 carries a raw server JSON string, 2 sends the latest picked color,
     * and 4 ends a preset run. 1 and 3 do nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // obj is the message string taken from the RabbitMQ event in
                    // receiveRabbitMQMessageEvent.
                    String message = (String) msg.obj;
                    // The kind is chosen by substring in this order. A text containing both
                    // "dpmonitor" and a later key is handled only as dpmonitor.
                    if (message.contains("dpmonitor")) {
                        DpMonitorResponse mDpMonitorResponse = gson.fromJson(message, DpMonitorResponse.class);
                        DpMonitorResponse.DpmonitorBean mDpmonitor = mDpMonitorResponse.getDpmonitor();
                        //验证这个返回信息的设备ID和当前设备是否匹配
                        if (mDpmonitor != null && mDpmonitor.getSrcdev() == mDevice.getDeviceid()) {
                            // The update happens first and the redraw second, because setData
                            // reads only the local list and never the message itself.
                            UpdateDeviceDp(mDpmonitor);
                            setData();
                        }
                    } else if (message.contains("devdpmsg")) {
                        DevDpMsgResponse mDevDpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
                        DevDpMsgResponse.DevdpmsgBean mDevdpmsg = mDevDpMsgResponse.getDevdpmsg();
                        //验证这个返回信息的设备ID和当前设备是否匹配
                        if (mDevdpmsg != null && mDevice.getDeviceid() == mDevdpmsg.getDevid()) {
                            UpdateDeviceDp(mDevdpmsg);
                            setData();
                        }
                    } else if (message.contains("dpchange")) {
                        DpChangeResponse mDevDpMsgResponse = gson.fromJson(message, DpChangeResponse.class);
                        DpChangeResponse.DpChangeBean mDpChange = mDevDpMsgResponse.getDpChange();
                        //验证这个返回信息的设备ID和当前设备是否匹配
                        if (mDpChange != null && mDevice.getDeviceid() == mDpChange.getDevid()) {
                            UpdateDeviceDp(mDpChange);
                            setData();
                        }
                    } else if (message.contains("dpsync")) {
                        DpSyncResponse mDpSyncResponse = gson.fromJson(message, DpSyncResponse.class);
                        UpdateDeviceDpByDpSyncResponse(mDpSyncResponse);
                        setData();
                    }
                    break;
                case 1:
                    break;
                case 2:
                    //取列表中最后选中的颜色发送给设备
                    if (System.currentTimeMillis() - lastSetTempTime > 1800) {
                        if (mDevice != null && lightingColorDataPointBean != null) {
                            String id = lightingColorDataPointBean.getId();
                            if (id != null && id.length() > 0) {
                                //拿到DPID
                                int dpID = Integer.parseInt(id);
                                // A drag can queue several what-2 messages. The first to fire
                                // sends only the newest color and clears the list, so any that
                                // fire before a new pick find size 0 and send nothing. For
                                // example, with picks A, B and C queued, the first message sends C
                                // and the other two do nothing.
                                int i = colorList.size();
                                if (i > 0) {
                                    int ints = colorList.get(i - 1);
                                    // This turns the Android ARGB int from the picker into the
                                    // value the color data point expects.
                                    int i1 = Tools.colorToDpValue(ints);
                                    SetDeviceDpData mQueryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, i1);
                                    MQClient.getInstance().sendMessage(gson.toJson(mQueryDevieData));
                                    colorList.clear();
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    break;
                case 4:
                    // This fires three seconds after a preset is confirmed. The success text is
                    // shown on this timer, not on any reply from the device.
                    dismissLoadingDialog();
                    showAlertDialog(patternIsExecutedSuccessful);
                    break;
            }
        }
    };
    Dialog  loadingDialog = null;
    Dialog alertDialog = null;
    /**
     * Data-point descriptors for color, brightness and power, looked up by the device's protocol
     * id in getData. Each stays null when mDevice is null, and the send paths check for null
     * before using them.
     */
    DatapointBean lightingColorDataPointBean = null;
    DatapointBean brightnessDataPointBean = null;
    DatapointBean openDataPointBean = null;
    /**
     * The device passed in the Intent. Its data-point list is the local copy of device state: the
     * UpdateDeviceDp methods overwrite it and the set methods read it.
     */
    ProjectListResponse.Device mDevice;
    int mDeviceID;
    /**
     * The last color drawn by setColorImage, so a report with an unchanged value does not redraw
     * the swatch.
     */
    int oldColor = 0;
    long lastSetTempTime = 0L;
    /**
     * Colors picked since the last send. Only the final entry is ever sent.
     */
    List<Integer> colorList = new ArrayList<>();
    private String areYouSureYouWantToExecuteTheMode;
    private String certain;
    private String cancel;
    private String hint;
    private String patternIsExecutedSuccessful;

    /**
     * initView must run before initListener, which attaches listeners to the views it finds.
     * getData must run before setData, which reads mDevice and the three descriptors. The EventBus
     * registration here is undone in onDestroy.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dimming_color_details_activity);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        getData();
        setData();
        initLoadingDialog();
        initAlertDialog();
    }

    /**
     * A single dialog from AlertDialogUtils is reused for every notice; showAlertDialog only swaps
     * its message text.
     */
    private void initAlertDialog() {
        alertDialog = AlertDialogUtils.getDialog(this);
    }

    /**
     * 显示提示的Dialog
     * @param message
     */
    private void showAlertDialog(String message) {
        // If the dialog is already showing, it keeps its current text and the new message is
        // dropped.
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                TextView alert_content = alertDialog.findViewById(R.id.message);
                alert_content.setText(message);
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

    /**
     * Redraws the whole screen from mDevice's data points. It runs at creation and after every
     * accepted server update, so each step returns quietly when a value is absent.
     */
    private void setData() {
        //设置设备名称
        setDeviceName();
        //设置开状态
        setOpenState();
        //设置亮度文字
        setBrightnessText();
        //设置颜色
        setColorImage();
        //设置亮度
        setBrightnessProgress();
    }

    private void getData() {
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        cancel = MyApplication.context.getString(R.string.cancel);
        patternIsExecutedSuccessful = MyApplication.context.getString(R.string.patternIsExecutedSuccessful);
        areYouSureYouWantToExecuteTheMode = MyApplication.context.getString(R.string.areYouSureYouWantToExecuteTheMode);

        Intent intent = getIntent();
        // Falls back to -1 when the extra is absent.
        mDeviceID = intent.getIntExtra("DeviceID", -1);
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
        //获取开关的数据点
        getOpenDataPointBean();
        //获取亮度的数据点
        getBrightnessDataPointBean();
        //获取颜色的数据点
        getColorDataPointBean();

    }

    private void getColorDataPointBean() {
        if (mDevice != null) {
            //获取该设备的色彩数据点
            lightingColorDataPointBean = Tools.getLightingColorDataPointBean(mDevice.getProtocolid());
        }
    }

    private void getBrightnessDataPointBean() {
        if (mDevice != null) {
            //获取该设备的亮度数据点
            brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(mDevice.getProtocolid());
        }
    }

    private void getOpenDataPointBean() {
        if (mDevice != null) {
            openDataPointBean = Tools.getLightingPowerDataPointBean(mDevice.getProtocolid());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back to the front, it asks the device for all current values.
        // The replies reach the screen through receiveRabbitMQMessageEvent and the handler.
        mQueryDeviceAllDpState();
    }

    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            Tools.queryDp(mDevice, null);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending what-4 messages are removed so the success alert is not shown after the activity
        // is gone.
        handler.removeMessages(4);
        dismissAlertDialog();
        dismissLoadingDialog();
        dismissMakeSureDialog();
    }

    private void setColorImage() {
        if (mDevice != null) {
            if (lightingColorDataPointBean != null) {
                String id = lightingColorDataPointBean.getId();
                if (id != null) {
                    int dpID = Integer.parseInt(id);
                    Object dpData = mDevice.getDpDataByDpID(dpID);
                    if (dpData != null) {
                        // Values are held as Object, often a Double from JSON, so they go through
                        // a string and Double.parseDouble before the int cast. For example, a
                        // stored 255.0 becomes "255.0" and then 255.
                        String dpDataStr = dpData + "";
                        if (dpDataStr.length() > 0) {
                            int dpValueToColor = Tools.dpValueToColor((int) Double.parseDouble(dpDataStr));
                            // When the reported color equals the one already drawn, the swatch is
                            // not redrawn.
                            if (oldColor != dpValueToColor) {
                                color_image.setImageDrawable(new ColorDrawable(dpValueToColor));
                                oldColor = dpValueToColor;
                            }
                        }
                    }


                }
            }
        }
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        image_more.setOnClickListener(this);
        image_kai_guan.setOnClickListener(this);
        watch_movie_text.setOnClickListener(this);
        dinner_text.setOnClickListener(this);
        sleep_text.setOnClickListener(this);
        read_text.setOnClickListener(this);
        // Every color change updates the preview at once. A send is queued only while onKeyUp is
        // true; onKeyDown clears it and onKeyUp sets it, so changes reported between a press and
        // its release are only previewed.
        colorPickView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChange(int alpha, int red, int green, int blue) {
                int color = Color.argb(alpha, red, green, blue);
                color_image.setImageDrawable(new ColorDrawable(color));
                if (onKeyUp) {
                    colorList.add(color);
                    // Each queued change posts its own delayed what-2 message. The handler's
                    // empty-list check keeps the extra messages from sending repeats.
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }

        });

        colorPickView.setOnEventChangeListener(new ColorPickView.OnEventChangeListener() {
            @Override
            public void onKeyDown() {
                onKeyUp = false;
            }

            @Override
            public void onKeyCancel() {

            }

            @Override
            public void onKeyUp() {
                onKeyUp = true;
                Log.e(TAG, "true");
            }

            @Override
            public void onKeyMove() {

            }
        });
        brightness_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is sent once, when the drag ends, using the bar's raw progress as the
                // value. Positions passed during the drag are not sent.
                if (brightnessDataPointBean != null) {
                    String id = brightnessDataPointBean.getId();
                    if (id != null && id.length() > 0) {
                        int dpID = Integer.parseInt(id);
                        int progress = seekBar.getProgress();
                        SetDeviceDpData mQueryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, progress);
                        MQClient.getInstance().sendMessage(gson.toJson(mQueryDevieData));
                    }
                }
            }
        });
    }

    /**
     * Written by the picker's press and release callbacks and read by its color callback.
     */
    boolean onKeyUp = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_more = (ImageView) findViewById(R.id.image_more);
        device_name = (TextView) findViewById(R.id.device_name);
        text_brightness_description = (TextView) findViewById(R.id.text_brightness_description);
        image_kai_guan = (ImageView) findViewById(R.id.image_kai_guan);
        brightness_seek_bar = (IndicatorSeekBar) findViewById(R.id.brightness_seek_bar);
        watch_movie_text = (TextView) findViewById(R.id.watch_movie_text);
        dinner_text = (TextView) findViewById(R.id.dinner_text);
        sleep_text = (TextView) findViewById(R.id.sleep_text);
        read_text = (TextView) findViewById(R.id.read_text);
        scrollView = findViewById(R.id.scrollView);
        colorPickView = (ColorPickView) findViewById(R.id.colorPickView);
        color_image = (CircleImageView) findViewById(R.id.color_image);
    }

    /**
     * A value of 0, which controlOpenState treats as off, shows ic_white_open, and 1 shows
     * ic_lan_open. Any other value leaves the icon as it was.
     */
    public void setOpenState() {
        if (mDevice != null) {
            if (openDataPointBean != null) {
                int dpID = Integer.parseInt(openDataPointBean.getId());
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null) {
                    String dpDataStr = dpData + "";
                    if (dpDataStr.length() > 0) {
                        int dpValue = (int) Double.parseDouble(dpDataStr);
                        if (dpValue == 0) {
                            image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                        } else if (dpValue == 1) {
                            image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                        }
                    }

                }
            }
        }
    }

    public void setBrightnessText() {
        if (mDevice != null) {
            if (brightnessDataPointBean != null) {
                String id = brightnessDataPointBean.getId();
                if (id != null) {
                    int dpID = Integer.parseInt(id);
                    Object dpData = mDevice.getDpDataByDpID(dpID);
                    if (dpData != null) {
                        String dpDataStr = dpData + "";
                        if (dpDataStr.length() > 0) {
                            Double.parseDouble(dpDataStr);
                            text_brightness_description.setText("");
                        } else {
                            text_brightness_description.setText("");
                        }


                    }
                }
            }
        }
    }

    /**
     * Puts the reported brightness on the bar. Fractional values are cut by the int cast, so 49.9
     * becomes 49.
     */
    public void setBrightnessProgress() {
        if (mDevice != null) {
            if (brightnessDataPointBean != null) {
                String id = brightnessDataPointBean.getId();
                if (id != null) {
                    int dpID = Integer.parseInt(id);
                    Object dpData = mDevice.getDpDataByDpID(dpID);
                    if (dpData != null) {
                        String dpDataStr = dpData + "";
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            int value = (int) Double.parseDouble(dpDataStr);
                            brightness_seek_bar.setProgress(value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the unknownDevice string when the device has no name. Nothing changes when mDevice is
     * null.
     */
    public void setDeviceName() {
        if (mDevice != null) {
            String name = mDevice.getName();
            if (name != null) {
                device_name.setText(name);
            } else {
                device_name.setText(R.string.unknownDevice);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Mode buttons only open a confirmation. The mode travels as its LightingMode ordinal and
        // is matched again in showMakeSureDialog.
        switch (view.getId()) {
            case R.id.relativeLayout_back://返回
                finish();
                break;
            case R.id.image_more://菜单
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("Device", mDevice);
                startActivity(intent);
                break;
            case R.id.image_kai_guan://开关
                controlOpenState();
                break;
            case R.id.watch_movie_text://看电影的模式
                showMakeSureDialog(LightingMode.Movie.ordinal());
                break;
            case R.id.dinner_text:
                showMakeSureDialog(LightingMode.Dinner.ordinal());
                break;
            case R.id.sleep_text:
                showMakeSureDialog(LightingMode.Sleep.ordinal());
                break;
            case R.id.read_text:
                showMakeSureDialog(LightingMode.Read.ordinal());
                break;
            default:
                break;

        }
    }

    /**
     * Each preset sends two separate messages, brightness first and then color, each with a fixed
     * value. No reply is awaited between the two.
     */
    private void controlReadMode() {
        controlBrightness(40);
        int color = Tools.colorToDpValue(Color.parseColor("#FE007F"));
        controlColor(color);
    }

    private void controlDinnerMode() {
        controlBrightness(80);
        int color = Tools.colorToDpValue(Color.parseColor("#FCBD4A"));
        controlColor(color);
    }

    private void controlSleepMode() {
        controlBrightness(60);
        int color1 = Tools.colorToDpValue(Color.parseColor("#7619A1"));
        controlColor(color1);
    }

    /**
     * Expects a value already converted by Tools.colorToDpValue and sends it unchanged. It sends
     * nothing when the descriptor, its id or mDevice is missing.
     */
    private void controlColor(int color) {
        if (lightingColorDataPointBean != null) {
            String id = lightingColorDataPointBean.getId();
            if (id != null) {
                int dpID = Integer.parseInt(id);
                if (mDevice != null) {
                    SetDeviceDpData mQueryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, color);
                    MQClient.getInstance().sendMessage(gson.toJson(mQueryDevieData));
                }
            }
        }
    }

    private void controlMovieMode() {
        //看电影模式亮度为50%
        controlBrightness(50);
        int color = Tools.colorToDpValue(Color.parseColor("#00FF00"));
        controlColor(color);
    }

    /**
     * Sends the given number as the brightness value with the same checks as controlColor. The
     * presets pass 40, 50, 60 or 80.
     */
    public void controlBrightness(int progress) {
        if (brightnessDataPointBean != null) {
            String id = brightnessDataPointBean.getId();
            if (id != null) {
                int dpID = Integer.parseInt(id);
                if (mDevice != null) {
                    SetDeviceDpData mQueryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, progress);
                    MQClient.getInstance().sendMessage(gson.toJson(mQueryDevieData));
                }
            }
        }
    }

    /**
     * Holds only the most recently built confirmation, which onDestroy dismisses.
     */
    AlertDialog makeSureDialog = null;

    //模式选择提示
    private void showMakeSureDialog(int mode) {
        // A new dialog is built on every call. On confirm, the preset's commands are sent, the
        // loading dialog opens, and a what-4 message is scheduled that closes it and shows the
        // success text. Cancel only dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(hint);
        dialog.setMessage(areYouSureYouWantToExecuteTheMode);
        dialog.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mode == LightingMode.Movie.ordinal()) {
                    controlMovieMode();
                    showLoadingDialog();
                    sendDismissLoadingDialogMessage();

                } else if (mode == LightingMode.Dinner.ordinal()) {
                    controlDinnerMode();
                    showLoadingDialog();
                    sendDismissLoadingDialogMessage();

                } else if (mode == LightingMode.Sleep.ordinal()) {
                    controlSleepMode();
                    showLoadingDialog();
                    sendDismissLoadingDialogMessage();
                } else if (mode == LightingMode.Read.ordinal()) {
                    controlReadMode();
                    showLoadingDialog();
                    sendDismissLoadingDialogMessage();
                }
                // The dialog is dismissed for every mode, including an ordinal that matches none
                // of the four branches.
                dialogInterface.dismiss();
            }

        });
        dialog.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        makeSureDialog = dialog.create();
        makeSureDialog.show();
    }

    private void sendDismissLoadingDialogMessage() {
        // The delay is 3 * 1000 = 3000 ms. Confirming twice queues two messages: the first closes
        // the loading dialog and shows the alert, and the second finds the dialog already closed.
        handler.sendEmptyMessageDelayed(4, 3 * 1000);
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

    private void dismissMakeSureDialog() {
        if (makeSureDialog != null) {
            if (makeSureDialog.isShowing()) {
                makeSureDialog.dismiss();
            }
        }
    }

    /**
     * Toggles from the value held locally, not from a fresh query. A stored 0 sends 1, a stored 1
     * sends 0, and any other value or no value sends nothing. The icon changes only when the
     * device reports its new value.
     */
    private void controlOpenState() {
        //拿到开关当前的状态
        if (openDataPointBean != null) {
            String idStr = openDataPointBean.getId();
            if (idStr != null) {
                if (idStr != null) {
                    int dpId = Integer.parseInt(idStr);
                    Object dpData = mDevice.getDpDataByDpID(dpId);
                    if (dpData != null) {
                        String dpDataStr = dpData + "";
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            double v = Double.parseDouble(dpDataStr);
                            int isOpen = (int) v;
                            if (isOpen == 0) {//关->开
                                SetDeviceDpData mQueryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpId, 1);
                                MQClient.getInstance().sendMessage(gson.toJson(mQueryDevieData));
                            } else if (isOpen == 1) {//开->关
                                SetDeviceDpData mQueryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpId, 0);
                                MQClient.getInstance().sendMessage(gson.toJson(mQueryDevieData));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 接受RabbitMQ里面服务器返回是最新的DP值
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base class also gets the event. The raw text is then posted to the handler, which
        // parses it on a later pass of the main looper.
        super.receiveRabbitMQMessageEvent(event);
        //收到服务器返回的消息
        Message obtain = handler.obtainMessage();
        obtain.what = 0;
        obtain.obj = event.getMessage();
        handler.sendMessage(obtain);
    }

    /**
     * Overwrites, in place, the data of every entry in mDevice's list whose dpid matches. An
     * unknown dpid changes nothing. This relies on mDevice being set, which the handler's
     * device-id check already needs.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean mDpmonitor) {
        int dpid = mDpmonitor.getDpid();
        Object data = mDpmonitor.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null && dpBean.getDpid() == dpid) {
                    dpBean.setData(data);
                }
            }
        }

    }

    /**
     * Same in-place overwrite as the dpmonitor version, for a devdpmsg report.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean mDevdpmsg) {
        int dpid = mDevdpmsg.getDpid();
        Object data = mDevdpmsg.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null && dpBean.getDpid() == dpid) {
                    dpBean.setData(data);
                }
            }
        }


    }

    /**
     * A dpsync message can carry entries for several devices. Only entries whose devid equals this
     * device are applied; each key of an entry's dplist map is a dpid and its value is the new
     * data.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse mDpSyncResponse) {
        if (mDpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsync = mDpSyncResponse.getDpsync();
            if (dpsync != null) {
                int size = dpsync.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if (dpsyncBean != null && dpsyncBean.getDevid() == mDevice.getDeviceid()) {
                        HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                        Iterator<Integer> iterator = dplist.keySet().iterator();
                        while (iterator.hasNext()) {
                            Integer dpid = iterator.next();
                            Object data = dplist.get(dpid);
                            // For each key, the list is scanned in full, so every entry sharing
                            // that dpid gets the value.
                            List<ProjectListResponse.DPBean> dpList = mDevice.getDplist();
                            if (dpList != null) {
                                for (ProjectListResponse.DPBean dpbean : dpList) {
                                    if (dpbean != null && dpbean.getDpid() == dpid.intValue()) {
                                        dpbean.setData(data);
                                    }
                                }
                                // This stores back the same list object that was just updated in
                                // place.
                                mDevice.setDplist(dpList);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same in-place overwrite as the other UpdateDeviceDp methods, for a dpchange report.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean mDpChange) {
        int dpid = mDpChange.getDpid();
        Object data = mDpChange.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null && dpBean.getDpid() == dpid) {
                    dpBean.setData(data);
                }
            }
        }
    }

    /**
     * Wraps one device id, dpid and value in a devdpmsg envelope. Power, brightness, color and the
     * presets all send this same shape after gson serialization.
     */
    private SetDeviceDpData getQueryDevieData(int id, int dpID, Object value) {
        SetDeviceDpData mQueryDevieData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean mQueryDevieDevdpmsg = new SetDeviceDpData.DevdpmsgBean();
        mQueryDevieDevdpmsg.setDevid(id);
        mQueryDevieDevdpmsg.setDpid(dpID);
        mQueryDevieDevdpmsg.setData(value);
        mQueryDevieData.setDevdpmsg(mQueryDevieDevdpmsg);
        return mQueryDevieData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        if (event != null) {
            // The change is applied only when the event's device id matches. The name is stored
            // into mDevice, so later setData calls keep it.
            if (mDevice != null && mDevice.getDeviceid() == event.getDeviceID()) {
                mDevice.setName(event.getDeviceName());
                setDeviceName();
            }
        }
    }

}
