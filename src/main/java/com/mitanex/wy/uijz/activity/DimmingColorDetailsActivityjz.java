/*
 * Shows and controls one dimmable, color-adjustable light. The device arrives as an Intent extra,
 * and getData resolves its power, brightness and color data point definitions from the device's
 * protocol ID. User actions (power toggle, brightness release, color pick, preset mode) are turned
 * by getQueryDevieData into JSON envelopes that MQClient sends. Broker replies arrive through
 * EventBus and are handed to the handler on the main thread. There they are written into mDevice's
 * data point list, and setData redraws every widget from those cached values. Picked colors are
 * flushed through delayed handler messages, and preset modes report success after a fixed 3000 ms
 * timer.
 */
package com.mitanex.wy.uijz.activity;

import android.annotation.SuppressLint;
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

import com.mitanex.wy.R;
import com.mitanex.wy.customjz.ColorPickViewjz;
import com.mitanex.wy.customjz.IndicatorSeekBarjz;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.DeviceNameChangEventjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.LightingMode;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.utiljz.AlertDialogUtils;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可调色调光灯详情界面
 */
public class DimmingColorDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    String TAG = "DimmingColorTemperatureDetailsActivity";
    View relativeLayout_back;//返回
    ImageView image_more;//更多设置
    TextView device_name;//设备名称
    ImageView image_kai_guan;//开关按钮
    IndicatorSeekBarjz brightness_seek_bar;//亮度滚动条
    TextView watch_movie_text;//看电影
    TextView dinner_text;//晚餐模式
    TextView sleep_text;//睡眠模式
    TextView read_text;//阅读模式
    TextView text_brightness_description;//亮度百分比
    /**
     * Built on the main thread as an activity field, so this Handler uses the main looper and
     * every branch runs on the UI thread, where views and mDevice are touched without locking.
     * This class posts codes 0 (broker JSON string), 2 (flush picked color) and 4 (end of a mode
     * run).
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String rabbitMQMessage = (String) msg.obj;
                // The raw text is checked with contains before parsing, so a message holding both
                // keywords is read only as a dpmonitor. Messages for other devices are parsed and
                // then dropped by the device ID check.
                if (rabbitMQMessage.contains("dpmonitor")) {//更新设备数据点数据
                    DpMonitorResponsejz dpMonitorResponse = gson.fromJson(rabbitMQMessage, DpMonitorResponsejz.class);
                    DpMonitorResponsejz.DpmonitorBean dpmonitorBean = dpMonitorResponse.getDpmonitor();
                    int srcdev = dpmonitorBean.getSrcdev();
                    if (srcdev == mDevice.getDeviceid()) {
                        UpdateDeviceDp(dpmonitorBean);//更新设备数据点数据
                        setData();//显示数据
                    }
                } else if (rabbitMQMessage.contains("devdpmsg")) {//更新设备数据点数据
                    DevDpMsgResponsejz devDpMsgResponse = gson.fromJson(rabbitMQMessage, DevDpMsgResponsejz.class);
                    DevDpMsgResponsejz.DevdpmsgBean devdpmsgBean = devDpMsgResponse.getDevdpmsg();
                    // In this branch a message without a devdpmsg body is skipped rather than
                    // dereferenced.
                    if (devdpmsgBean != null) {
                        if (mDevice.getDeviceid() == devdpmsgBean.getDevid()) {
                            UpdateDeviceDp(devdpmsgBean);//更新设备数据点数据
                            setData();//显示数据
                        }
                    }
                }
            } else if (msg.what == 1) {

            } else if (msg.what == 2) {

                // With lastSetTempTime still at 0, this gap is exceeded on every run, so each
                // code-2 message reaches the send step.
                if ((System.currentTimeMillis() - lastSetTempTime) > 1800) {
                    if (mDevice != null && lightingColorDataPointBean != null) {
                        String idString = lightingColorDataPointBean.getId();
                        if (idString != null) {
                            if (idString.length() > 0) {
                                int dpId = Integer.parseInt(idString);
                                int size = colorList.size();
                                if (size > 0) {
                                    // Only the newest color is sent. Example: changes at 0, 200
                                    // and 400 ms after release queue flushes at 1000, 1200 and
                                    // 1400 ms; the first sends the 400 ms color.
                                    int color = colorList.get(size - 1);
                                    int dpValue = Tools.colorToDpValue(color);
                                    QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpId, dpValue);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                                    // After the list is emptied, the remaining queued code-2
                                    // messages from the same burst find size 0 and send nothing.
                                    colorList.clear();
                                }
                            }
                        }
                    }
                }
            } else if (msg.what == 4) {//模式执行完成
                // Code 4 is posted 3000 ms after a mode is confirmed, so the success alert comes
                // from this timer and not from any device reply.
                dismissLoadingDialog();
                showAlertDialog(patternIsExecutedSuccessful);
            }
        }
    };
    Dialog loadingDialog = null;
    Dialog alertDialog = null;
    /**
     * These three definitions are resolved from the protocol ID in getData and stay null when
     * mDevice is null. Each method that uses them checks for null first.
     */
    DatapointBean lightingColorDataPointBean = null;//可调色灯光
    DatapointBean brightnessDataPointBean = null;//亮度
    DatapointBean openDataPointBean = null;//开关
    int mDeviceID;
    View scrollView;
    ProjectListResponse.Device mDevice;
    /**
     * Holds the last color drawn from device data. setColorImage skips redrawing when the new
     * value equals it, so with the initial 0 a device color of 0 is not drawn on first load.
     */
    int oldColor = 0;
    ColorPickViewjz colorPickView;
    long lastSetTempTime = 0;
    /**
     * Holds colors picked since the last flush. Only the last element is sent, and the list is
     * then emptied.
     */
    List<Integer> colorList = new ArrayList<Integer>();
    /**
     * True between the picker's onKeyUp and the next onKeyDown; colors are queued for the device
     * only while it is true.
     */
    boolean onKeyUp = false;
    CircleImageView color_image;//颜色图片

    private String hint;//提示
    private String certain;//确定
    private String cancel;//取消
    private String patternIsExecutedSuccessful;//模式执行成功
    private String areYouSureYouWantToExecuteTheMode;//确定要执行该模式吗？
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dimming_color_details_activity);

        // Paired with unregister in onDestroy. Without this call, neither broker messages nor
        // name-change events reach this screen.
        EventBus.getDefault().register(this);

        // The order matters: views must exist before listeners and setData touch them, and getData
        // must fill mDevice and the data point beans before setData reads them.
        initView();
        initListener();
        getData();
        setData();
        // The dialogs are created last. showLoadingDialog and showAlertDialog check for null, so
        // calls made before creation do nothing.
        initLoadingDialog();
        initAlertDialog();
    }

    private void initAlertDialog() {
        alertDialog = AlertDialogUtils.getDialog(this);
    }

    /**
     * Writes into the TextView with ID message inside the dialog from AlertDialogUtils. If the
     * dialog is already visible, the new text is dropped rather than replacing the shown one.
     */
    private void showAlertDialog(String message) {
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                TextView textView = (TextView) alertDialog.findViewById(R.id.message);
                textView.setText(message);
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
     * Redraws every widget from the values cached in mDevice. It runs at creation and after each
     * matching data point update, so each setter must tolerate absent or empty values.
     */
    private void setData() {
        setDeviceName();//App显示的设备名称
        setOpenState();//设置开关状态
        setBrightnessText();//设置亮度文字
        setColorImage();//设置颜色
        setBrightnessProgress();//设置亮度
    }

    private void getData() {
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        cancel = MyApplication.context.getString(R.string.cancel);
        patternIsExecutedSuccessful = MyApplication.context.getString(R.string.patternIsExecutedSuccessful);
        areYouSureYouWantToExecuteTheMode = MyApplication.context.getString(R.string.areYouSureYouWantToExecuteTheMode);
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        // Each lookup leaves its bean null when mDevice is null, which disables the matching
        // display and control paths.
        getOpenDataPointBean();
        getBrightnessDataPointBean();
        getColorDataPointBean();
    }

    private void getColorDataPointBean() {
        if (mDevice != null) {
            //可调色灯光
            lightingColorDataPointBean = Tools.getLightingColorDataPointBean(mDevice.getProtocolid());
        }
    }

    private void getBrightnessDataPointBean() {
        if (mDevice != null) {
            //亮度
            brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(mDevice.getProtocolid());
        }
    }

    private void getOpenDataPointBean() {
        if (mDevice != null) {
            //灯光开关
            openDataPointBean = Tools.getLightingPowerDataPointBean(mDevice.getProtocolid());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries fresh values on every resume, including a return from the settings screen. The
        // answers come back through the code-0 handler path.
        mQueryDeviceAllDpState();
    }

    /**
     * Sends one separate broker message per entry of the device's data point list, each carrying
     * empty data.
     */
    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {
                int dpid = dplist.get(i).getDpid();
                QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpid, "");
                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing a pending code 4 keeps the success alert from being shown for a finished
        // activity. All three dialogs are then closed if visible.
        handler.removeMessages(4);

        dismissAlertDialog();
        dismissLoadingDialog();
        dismissMakeSureDialog();
    }

    private void setColorImage() {
        if (mDevice != null) {
            if (lightingColorDataPointBean != null) {
                String idString = lightingColorDataPointBean.getId();
                if (idString != null) {
                    int dpID = Integer.parseInt(idString);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                    if (dpDataByDpID != null) {
                        String dpDataString = dpDataByDpID.toString();
                        if (dpDataString.length() > 0) {
                            // Stored values are Objects, read through toString, parsed as double
                            // and truncated, so "1.0" becomes 1 and "75.6" becomes 75. An empty
                            // string skips the update.
                            double parseDouble = Double.parseDouble(dpDataString);
                            int dpValue = (int) (parseDouble);
                            // Converts the stored data point value to a color int for the
                            // ColorDrawable.
                            int color = Tools.dpValueToColor(dpValue);
                            if (oldColor != color) {
                                color_image.setImageDrawable(new ColorDrawable(color));
                                oldColor = color;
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

        colorPickView.setOnColorChangedListener(new ColorPickViewjz.OnColorChangedListener() {
            @Override
            public void onColorChange(int a, int r, int g, int b) {
                // The preview follows every change, even mid-drag. Colors are queued for the
                // device only after release, and each queued color schedules its own code-2 flush
                // 1000 ms later.
                int color = Color.argb(a, r, g, b);
                color_image.setImageDrawable(new ColorDrawable(color));
                if (onKeyUp) {
                    colorList.add(color);
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        });
        colorPickView.setOnEventChangeListener(new ColorPickViewjz.OnEventChangeListener() {
            @Override
            public void onKeyDown() {
                // A new touch stops queuing until the finger is lifted again.
                onKeyUp = false;
            }

            @Override
            public void onKeyMove() {

            }

            @Override
            public void onKeyUp() {
                onKeyUp = true;
                Log.e(TAG, "true");
            }

            @Override
            public void onKeyCancel() {
            }
        });

        brightness_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // Brightness is sent once per drag, on release, with the raw seek bar progress as
                // the value. Intermediate progress changes send nothing.
                if (brightnessDataPointBean != null) {
                    String idString = brightnessDataPointBean.getId();
                    if (idString != null) {
                        if (idString.length() > 0) {
                            int dpId = Integer.parseInt(idString);
                            int progress = arg0.getProgress();
                            QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpId, progress);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    private void initView() {
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        image_more = (ImageView) findViewById(R.id.image_more);
        device_name = (TextView) findViewById(R.id.device_name);
        text_brightness_description = (TextView) findViewById(R.id.text_brightness_description);
        image_kai_guan = (ImageView) findViewById(R.id.image_kai_guan);
        brightness_seek_bar = (IndicatorSeekBarjz) findViewById(R.id.brightness_seek_bar);
        watch_movie_text = (TextView) findViewById(R.id.watch_movie_text);
        dinner_text = (TextView) findViewById(R.id.dinner_text);
        sleep_text = (TextView) findViewById(R.id.sleep_text);
        read_text = (TextView) findViewById(R.id.read_text);
        scrollView = findViewById(R.id.scrollView);
        colorPickView = (ColorPickViewjz) findViewById(R.id.colorPickView);
        color_image = (CircleImageView) findViewById(R.id.color_image);
    }

    /**
     * 设置开关图片
     */
    public void setOpenState() {
        // Only the values 0 and 1 change the icon; any other value leaves the current one. The
        // value is parsed as double and truncated, so "1.0" counts as 1.
        if (mDevice != null) {
            if (openDataPointBean != null) {
                String idString = openDataPointBean.getId();
                int dpID = Integer.parseInt(idString);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null) {
                    String dpDataString = dpDataByDpID.toString();
                    if (dpDataString.length() > 0) {
                        double parseDouble = Double.parseDouble(dpDataString);
                        int nowOpenState = (int) (parseDouble);
                        if(nowOpenState == 0){
                            image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                        }else if(nowOpenState == 1){
                            image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示亮度百分比
     */
    public void setBrightnessText() {
        if (mDevice != null) {
            if (brightnessDataPointBean != null) {
                String idString = brightnessDataPointBean.getId();
                if (idString != null) {
                    int dpID = Integer.parseInt(idString);

                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                    if (dpDataByDpID != null) {
                        String dpDataString = dpDataByDpID.toString();
                        if (dpDataString.length() > 0) {
                            Double.parseDouble(dpDataString);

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
     * 设置亮度
     */
    public void setBrightnessProgress() {
        if (mDevice != null) {
            if (brightnessDataPointBean != null) {
                String idString = brightnessDataPointBean.getId();
                if (idString != null) {
                    int dpID = Integer.parseInt(idString);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                    if (dpDataByDpID != null) {
                        String dpDataString = dpDataByDpID.toString();
                        if (dpDataString != null) {
                            if (dpDataString.length() > 0) {
                                // The truncated device value goes straight to the seek bar, and
                                // onStopTrackingTouch sends progress back unchanged, so both sides
                                // share one scale.
                                int progress = (int) Double.parseDouble(dpDataString);
                                brightness_seek_bar.setProgress(progress);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setDeviceName() {
        // Falls back to the unknownDevice string when the name is null. It also runs when a
        // name-change event arrives.
        if (mDevice != null) {
            String name = mDevice.getName();//App显示的设备名称
            if (name != null) {
                device_name.setText(name);
            } else {
                device_name.setText(R.string.unknownDevice);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The mode buttons pass LightingMode ordinals. showMakeSureDialog compares against the
        // same ordinals to choose the command.
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_more://更多
                // Hands ID, inner ID and name to the settings screen. A rename arriving as
                // DeviceNameChangEventjz is handled by receiveDeviceNameChange.
                Intent intent = new Intent(this, DeviceSettingActivityjz.class);
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                intent.putExtra("DeviceInnerID", mDevice.getInnerid());
                intent.putExtra("DeviceName", mDevice.getName());
                startActivity(intent);
                break;
            case R.id.image_kai_guan:
                controlOpenState();
                break;
            case R.id.watch_movie_text:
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
        }
    }

    private void controlReadMode() {
        // Each preset sends two separate messages, brightness first and then the color converted
        // by Tools.colorToDpValue. Color.parseColor on a six-digit hex string gives an opaque
        // color.
        controlBrightness(40);
        int color = Color.parseColor("#FE007F");//阅读
        int dpValue = Tools.colorToDpValue(color);
        controlColor(dpValue);
    }

    private void controlDinnerMode() {
        controlBrightness(80);
        int color = Color.parseColor("#FCBD4A");//晚餐
        int dpValue = Tools.colorToDpValue(color);
        controlColor(dpValue);
    }

    /**
     * The argument is already the data point value from Tools.colorToDpValue and is sent as is.
     * Nothing is sent when the definition, its ID or mDevice is null.
     */
    private void controlColor(int color) {
        if (lightingColorDataPointBean != null) {
            String idString = lightingColorDataPointBean.getId();
            if (idString != null) {
                int dpID = Integer.parseInt(idString);
                if (mDevice != null) {
                    QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID,color);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                }
            }
        }
    }

    private void controlMovieMode() {
        controlBrightness(50);
        int color = Color.parseColor("#00FF00");//电影
        int dpValue = Tools.colorToDpValue(color);
        controlColor(dpValue);
    }

    private void controlSleepMode() {
        controlBrightness(60);
        int color = Color.parseColor("#7619A1");//睡眠
        int dpValue = Tools.colorToDpValue(color);
        controlColor(dpValue);
    }

    public void controlBrightness(int brightness) {
        // Sends the given number as the brightness data point's value, on the same scale as the
        // seek bar progress.
        if (brightnessDataPointBean != null) {
            String idString = brightnessDataPointBean.getId();
            if (idString != null) {
                int dpID = Integer.parseInt(idString);
                if (mDevice != null) {
                    QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID,brightness);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                }
            }
        }
    }

    /**
     * Holds the latest confirmation dialog only so onDestroy can dismiss it. Each
     * showMakeSureDialog call builds a new dialog and overwrites this reference.
     */
    AlertDialog makeSureDialog = null;

    private void showMakeSureDialog(final int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(hint);
        builder.setMessage(areYouSureYouWantToExecuteTheMode);
        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Each mode sends its commands, shows the loading dialog and schedules code 4 in
                // 3000 ms. An ordinal matching none of the four only closes the dialog.
                if (mode == LightingMode.Movie.ordinal()) {//执行命令
                    controlMovieMode();
                    showLoadingDialog();//显示提示框
                    sendDismissLoadingDialogMessage();
                } else if (mode == LightingMode.Dinner.ordinal()) {//执行命令
                    controlDinnerMode();
                    showLoadingDialog();//显示提示框
                    sendDismissLoadingDialogMessage();
                } else if (mode == LightingMode.Sleep.ordinal()) {//执行命令
                    controlSleepMode();
                    showLoadingDialog();//显示提示框
                    sendDismissLoadingDialogMessage();
                } else if (mode == LightingMode.Read.ordinal()) {//执行命令
                    controlReadMode();
                    showLoadingDialog();//显示提示框
                    sendDismissLoadingDialogMessage();
                }

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        makeSureDialog = builder.create();
        makeSureDialog.show();
    }

    private void sendDismissLoadingDialogMessage() {
        // Confirming two modes within 3 s queues two code-4 messages. The second finds the loading
        // dialog already hidden and leaves a still-visible success alert unchanged.
        handler.sendEmptyMessageDelayed(4, 3000);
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

    private void controlOpenState() {
        // Toggles from the cached value: 0 sends 1, 1 sends 0, and anything else sends nothing.
        // The icon is not changed here; it updates when the device reports the new value and
        // setData runs.
        if (openDataPointBean != null) {
            String idString = openDataPointBean.getId();
            if (idString != null) {
                if (idString != null) {
                    int dpID = Integer.parseInt(idString);

                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                    if (dpDataByDpID != null) {
                        String dpDataString = dpDataByDpID.toString();
                        if (dpDataString != null) {
                            if (dpDataString.length() > 0) {
                                double parseDouble = Double.parseDouble(dpDataString);
                                int nowOpenState = (int) (parseDouble);
                                if (nowOpenState == 0) {
                                    QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, 1);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                                } else if (nowOpenState == 1) {
                                    QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, 0);
                                    MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz messageEvent) {
        // Hands the broker text to the handler as code 0. With ThreadMode.MAIN this is already the
        // main thread, so the handoff only defers parsing to a later loop pass.
        super.receiveRabbitMQMessageEvent(messageEvent);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = messageEvent.getMessage();
        handler.sendMessage(message);
    }

    private void UpdateDeviceDp(DpMonitorResponsejz.DpmonitorBean dpmonitorBean) {
        // Writes the value into every entry of mDevice's data point list whose dpid matches, so
        // duplicates all change. An unknown dpid changes nothing, and setData reads the value back
        // through getDpDataByDpID.
        int dpid = dpmonitorBean.getDpid();
        Object data = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();

        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    private void UpdateDeviceDp(DevDpMsgResponsejz.DevdpmsgBean devdpmsgBean) {
        // Performs the same in-place update for the devdpmsg payload, which arrives as its own
        // bean class.
        int dpid = devdpmsgBean.getDpid();
        Object data = devdpmsgBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();

        if (dplist != null) {
            for (int i = 0; i < dplist.size(); i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    private QueryDeviceDatajz getQueryDevieData(int deviceID, int dpID, Object data) {
        // Builds the one envelope used for both queries and commands: device ID, data point ID and
        // a data value that may be an int or a string. gson serializes it before MQClient sends
        // it.
        QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean devdpmsg = new QueryDeviceDatajz.DevdpmsgBean();
        devdpmsg.setDevid(deviceID);
        devdpmsg.setDpid(dpID);
        devdpmsg.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsg);
        return queryDeviceData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEventjz deviceNameChangEvent) {
        // Events for other device IDs are ignored. The new name is stored in mDevice, so later
        // setData calls keep showing it.
        if (deviceNameChangEvent != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == deviceNameChangEvent.getDeviceID()) {
                    mDevice.setName(deviceNameChangEvent.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }
}
