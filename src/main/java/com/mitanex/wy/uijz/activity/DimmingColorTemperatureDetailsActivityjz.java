/*
 * Shows and controls one colour-temperature lamp. It reads the device from the launching Intent,
 * looks up the power, brightness and colour-temperature data points for its protocol, and draws
 * the switch icon, both seek bars and the labels from the device's cached dp values. User actions
 * are sent as devdpmsg messages through MQClient: the toggle, a seek-bar release, or one of four
 * confirmed presets. Device reports arrive as RabbitMQ events on EventBus and are passed to the
 * Handler, which merges them into the cached dp list and redraws everything through setData.
 * onResume queries every dp, and onDestroy unregisters and clears pending handler work.
 */
package com.mitanex.wy.uijz.activity;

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

import com.mitanex.wy.R;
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
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DimmingColorTemperatureDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    String TAG = "DimmingColorDetailsActivity";
    /**
     * All incoming device traffic is handled here on the main thread: what 0 carries a raw JSON
     * string from receiveRabbitMQMessageEvent, and what 4 is the delayed signal that ends a preset
     * run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //处理收到的设备消息
            if (msg.what == 0) {
                String json = (String) msg.obj;

                // Routing is by substring, and "dpmonitor" is tested first, so a message
                // containing both keys takes this branch; reports for other device ids are dropped
                // in either branch.
                if (json.contains("dpmonitor")) {
                    DpMonitorResponsejz.DpmonitorBean dpmonitorBean = gson.fromJson(json, DpMonitorResponsejz.class).getDpmonitor();
                    //受控设备id
                    int srcdev = dpmonitorBean.getSrcdev();
                    // Only a report about this device updates the cache, and setData then redraws
                    // every control from the updated values rather than just the one dp.
                    if (srcdev == mDevice.getDeviceid()) {
                        UpdateDeviceDp(dpmonitorBean);
                        setData();
                    }
                } else if (json.contains("devdpmsg")) {
                    DevDpMsgResponsejz devDpMsgResponse = gson.fromJson(json, DevDpMsgResponsejz.class);
                    DevDpMsgResponsejz.DevdpmsgBean devdpmsgBean = devDpMsgResponse.getDevdpmsg();
                    if (devdpmsgBean != null) {
                        //受控设备id
                        int devid = devdpmsgBean.getDevid();
                        if (mDevice.getDeviceid() == devid) {
                            UpdateDeviceDp(devdpmsgBean);
                            setData();
                        }
                    }
                }
            } else if (msg.what == 1) {
            } else if (msg.what == 4) {
                //关闭加载框并提示模式执行成功
                dismissLoadingDialog();
                // This runs 3000 ms after a preset is confirmed; the success text appears after
                // that fixed delay without waiting for any reply from the device.
                showAlertDialog(patternIsExecutedSuccessful);
            }

        }
    };

    Dialog loadingDialog = null;
    AlertDialog makeSureDialog = null;
    Dialog alertDialog = null;

    /**
     * These three beans are filled in getData from the device's protocol id; they stay null when
     * no device was passed, and every read or control path that needs one then does nothing.
     */
    DatapointBean lightingColorTemperatureDataPointBean = null;//色温
    DatapointBean brightnessDataPointBean = null;
    DatapointBean openDataPointBean = null;
    private String hint;
    private String certain;
    private String cancel;
    private String patternIsExecutedSuccessful;
    private String areYouSureYouWantToExecuteTheMode;
    private String colorTemperature;
    /**
     * Holds the dp cache that every set* method reads and that UpdateDeviceDp writes when reports
     * arrive.
     */
    ProjectListResponse.Device mDevice;//设备
    int mDeviceID;
    View relativeLayout_back;
    ImageView image_more;//更多按钮
    TextView device_name;//设备名称
    TextView color_temperature_description;//色温详情
    ImageView image_kai_guan;//开关按钮
    IndicatorSeekBar color_temperature_seek_bar;//色温条
    IndicatorSeekBarjz brightness_seek_bar;//亮度条
    TextView isb_progress;//color_temperature_seek_bar的文本显示

    //四个模式
    View watch_movie_parent;//看电影
    View dinner_parent;//晚餐
    View sleep_parent;//睡眠
    View read_parent;//阅读
    TextView watch_movie_text;//看电影模式
    TextView dinner_text;//晚餐模式
    TextView sleep_text;//睡眠模式
    TextView read_text;//阅读模式

    View scrollView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dimming_color_temperature_details_activity);
        EventBus.getDefault().register(this);
        // Views must be bound before listeners are attached, and getData must fill mDevice and the
        // dp beans before setData reads them.
        initView();//初始化控件
        initListener();//初始化监听
        getData();//获取数据
        setData();//设置显示数据
        initLoadingDialog();//初始化loading框
        initAlertDialog();
    }

    /**
     * 确认执行模式的对话框
     *
     * @param mode
     */
    private void showMakeSureDialog(final int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(hint);
        builder.setMessage(areYouSureYouWantToExecuteTheMode);
        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The mode arrives as a LightingMode ordinal; each branch sends the preset's
                // values first, then shows the loading dialog and schedules message 4, which later
                // closes it.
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

                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // A new dialog is built on every call; the field keeps the latest one so onDestroy can
        // dismiss it.
        makeSureDialog = builder.create();
        makeSureDialog.show();
    }

    private void dismissMakeSureDialog() {
        if (makeSureDialog != null && makeSureDialog.isShowing()) {
            makeSureDialog.dismiss();
        }
    }

    private void initAlertDialog() {
        alertDialog = AlertDialogUtils.getDialog(this);
    }

    /**
     * 显示提示框
     */
    private void showAlertDialog(String message) {
        // The message view is looked up by R.id.message inside the shared dialog; if the dialog is
        // already showing, the new text is dropped rather than replacing the old one.
        if (alertDialog != null && !alertDialog.isShowing()) {
            TextView tv_message = alertDialog.findViewById(R.id.message);
            tv_message.setText(message);
            alertDialog.show();
        }
    }

    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Called once in onCreate and again after every matching device report, so each setter
        // must work from cached values alone.
        setDeviceName();
        setOpenState();
        setColorTemperatureText();
        setBrightnessProgress();
        setColorTemperatureProgress();
    }

    /**
     * 设置色温条的色温
     */
    private void setColorTemperatureProgress() {
        // Each link in this chain may be missing (no bean, no id, no cached value, empty text);
        // any gap leaves the bar as it was.
        if (lightingColorTemperatureDataPointBean != null) {
            String id = lightingColorTemperatureDataPointBean.getId();
            if (id != null) {
                int dpid = Integer.parseInt(id);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);
                if (dpDataByDpID != null) {
                    String progress = dpDataByDpID.toString();

                    if (progress != null && progress.length() > 0) {
                        String min = lightingColorTemperatureDataPointBean.getMin();
                        if (min != null && min.length() > 0) {
                            int min_i = Integer.parseInt(min);
                            // The minimum is applied only on Android O and later; on older systems
                            // the bar keeps its own minimum while the maximum is still taken from
                            // the bean.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                color_temperature_seek_bar.setMin(min_i);
                            }
                        }

                        String max = lightingColorTemperatureDataPointBean.getMax();
                        if (max != null && max.length() > 0) {
                            int max_i = Integer.parseInt(max);
                            color_temperature_seek_bar.setMax(max_i);
                        }
                        // Cached values can be decimal text, e.g. "3500.0" becomes 3500, so they
                        // go through Double before the int cast.
                        int progressi = (int) Double.parseDouble(progress);

                        // A value of 0 is shown as 2700, so a device reporting 0 displays "2700K"
                        // on both the bar and the label.
                        if (progressi == 0) {
                            color_temperature_seek_bar.setProgress(2700);
                            isb_progress.setText("2700K");
                            isb_progress.setTextColor(Color.parseColor("#00CFFE"));
                            isb_progress.setTextSize(8);
                        } else {
                            color_temperature_seek_bar.setProgress(progressi);
                            isb_progress.setText(progressi + "K");
                            isb_progress.setTextColor(Color.parseColor("#00CFFE"));
                            isb_progress.setTextSize(8);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        cancel = MyApplication.context.getString(R.string.cancel);
        patternIsExecutedSuccessful = MyApplication.context.getString(R.string.patternIsExecutedSuccessful);
        areYouSureYouWantToExecuteTheMode = MyApplication.context.getString(R.string.areYouSureYouWantToExecuteTheMode);

        colorTemperature = MyApplication.context.getString(R.string.colorTemp);
        // DeviceID defaults to -1 when absent; if the Device extra is missing, mDevice stays null
        // and the lookups below leave all beans null.
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");

        getOpenDataPointBean();
        getBrightnessDataPointBean();
        getColorTemperatureDataPointBean();
    }

    /**
     * 获取色温的dp点
     */
    private void getColorTemperatureDataPointBean() {
        if (mDevice != null) {
            lightingColorTemperatureDataPointBean = Tools.getLightingColorTemperatureDataPointBean(mDevice.getProtocolid());
        }
    }

    /**
     * 获取亮度的dp点
     */
    private void getBrightnessDataPointBean() {
        if (mDevice != null) {
            brightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(mDevice.getProtocolid());
        }
    }

    /**
     * 获取开关的DP点
     */
    private void getOpenDataPointBean() {
        if (mDevice != null) {
            openDataPointBean = Tools.getLightingPowerDataPointBean(mDevice.getProtocolid());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取通道状态和更新dpid
        mQueryDeviceAllDpState();
    }

    /**
     * 获取通道状态和更新dpid
     */
    public void mQueryDeviceAllDpState() {
        // Each resume sends one query per dp with an empty-string data field; the replies come
        // back through receiveRabbitMQMessageEvent and refresh the cache and view.
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {
                QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dplist.get(i).getDpid(), "");
                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Clearing the queue drops a pending message 4, so the success dialog cannot be shown
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        dismissAlertDialog();
        dismissLoadingDialog();
        dismissMakeSureDialog();
    }

    //将RGB颜色数据转化为协议需要的颜色数据
    public int getColorSendData(int mRed, int mGreen, int mBlue) {
        float[] hsv = new float[3];//创建数组，将rgb转换为hsv，存入hsv数组
        Color.RGBToHSV(mRed, mGreen, mBlue, hsv);//0-360
        int hue = (int) hsv[0];
        int hex = (int) (hsv[1] * 100.0f) << hue + 9;
        return hex;
    }

    /*
    * 初始化事件
    * */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        image_more.setOnClickListener(this);
        image_kai_guan.setOnClickListener(this);

        watch_movie_parent.setOnClickListener(this);
        dinner_parent.setOnClickListener(this);
        sleep_parent.setOnClickListener(this);
        read_parent.setOnClickListener(this);

        // Brightness is sent only when the finger lifts, so one drag produces one message carrying
        // the bar's int progress.
        brightness_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (brightnessDataPointBean != null) {
                    String id = brightnessDataPointBean.getId();
                    if (id != null && id.length() > 0) {
                        int dpID = Integer.parseInt(id);
                        int progress = seekBar.getProgress();
                        QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, progress);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                    }
                }

            }

        });

        color_temperature_seek_bar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The label follows the thumb while dragging, but nothing is sent to the device
                // until onStopTrackingTouch.
                isb_progress.setText(seekParams.progress + "K");
                isb_progress.setTextColor(Color.parseColor("#00CFFE"));
                isb_progress.setTextSize(8);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (lightingColorTemperatureDataPointBean != null) {
                    String id = lightingColorTemperatureDataPointBean.getId();
                    if (id != null && id.length() > 0) {
                        int dpID = Integer.parseInt(id);
                        // Dividing by 100 and multiplying back gives the same number as a float,
                        // so Gson writes it with a decimal part, e.g. 3500 is sent as 3500.0.
                        float progress = seekBar.getProgress() / 100.0f;
                        QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, progress * 100.0f);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                    }
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_more = (ImageView) findViewById(R.id.image_more);
        device_name = (TextView) findViewById(R.id.device_name);
        color_temperature_description = (TextView) findViewById(R.id.color_temperature_description);
        image_kai_guan = (ImageView) findViewById(R.id.image_kai_guan);
        color_temperature_seek_bar = (IndicatorSeekBar) findViewById(R.id.color_temperature_seek_bar);
        isb_progress = (TextView) findViewById(R.id.isb_progress);
        // The bar's own bubble shows the progress followed by " K", separate from the isb_progress
        // label.
        color_temperature_seek_bar.setIndicatorTextFormat("${PROGRESS} K");
        brightness_seek_bar = (IndicatorSeekBarjz) findViewById(R.id.brightness_seek_bar);

        watch_movie_parent = findViewById(R.id.watch_movie_parent);
        dinner_parent = findViewById(R.id.dinner_parent);
        sleep_parent = findViewById(R.id.sleep_parent);
        read_parent = findViewById(R.id.read_parent);

        watch_movie_text = (TextView) findViewById(R.id.watch_movie_text);
        dinner_text = (TextView) findViewById(R.id.dinner_text);
        sleep_text = (TextView) findViewById(R.id.sleep_text);
        read_text = (TextView) findViewById(R.id.read_text);

        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * 设置开关的状态图片
     */
    public void setOpenState() {
        if (mDevice != null) {
            if (openDataPointBean != null) {
                String openid = openDataPointBean.getId();
                int dpid = Integer.parseInt(openid);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);
                if (dpDataByDpID != null) {
                    String progress = dpDataByDpID.toString();
                    // Only 0 and 1 change the icon; any other value or an empty string leaves the
                    // previous image.
                    if (progress.length() > 0) {
                        int openState = (int) Double.parseDouble(progress);
                        if (openState == 0) {
                            //如果通道是关的
                            image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                        } else if (openState == 1) {
                            //如果通道是开的
                            image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置色温文字
     */
    public void setColorTemperatureText() {
        if (mDevice != null) {
            if (lightingColorTemperatureDataPointBean != null) {
                String id = lightingColorTemperatureDataPointBean.getId();
                if (id != null) {
                    int dpid = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);

                    if (dpDataByDpID != null) {
                        String progress = dpDataByDpID.toString();
                        // E.g. a cached "3000.0" shows as the colour-temperature prefix followed
                        // by "3000k"; an empty value shows "0k".
                        if (progress.length() > 0) {
                            int progressi = (int) Double.parseDouble(progress);
                            color_temperature_description.setText(colorTemperature + progressi + "k");
                        } else {
                            color_temperature_description.setText(colorTemperature + "0k");
                        }
                    }
                }

            }
        }
    }

    /**
     * 设置亮度的进度
     */
    public void setBrightnessProgress() {
        if (mDevice != null) {
            if (brightnessDataPointBean != null) {
                String id = brightnessDataPointBean.getId();
                if (id != null) {
                    int dpid = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);
                    if (dpDataByDpID != null) {
                        String brightnessProgress = dpDataByDpID.toString();
                        if (brightnessProgress != null && brightnessProgress.length() > 0) {
                            int progress = (int) Double.parseDouble(brightnessProgress);
                            brightness_seek_bar.setProgress(progress);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置设备的名称
     */
    public void setDeviceName() {
        if (mDevice != null) {
            String name = mDevice.getName();
            // A null name falls back to the unknownDevice string.
            if (name != null) {
                device_name.setText(name);
            } else {
                device_name.setText(R.string.unknownDevice);
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_more:
                //去更多设置界面
                Intent intent = new Intent(this, DeviceSettingActivityjz.class);
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                intent.putExtra("DeviceInnerID", mDevice.getInnerid());
                intent.putExtra("DeviceName", mDevice.getName());
                startActivity(intent);
                break;
            case R.id.image_kai_guan:
                //处理开关事件
                controlOpenState();
                break;


            case R.id.watch_movie_parent:
                //看电影模式
                showMakeSureDialog(LightingMode.Movie.ordinal());
                break;
            case R.id.dinner_parent:
                //晚餐模式
                showMakeSureDialog(LightingMode.Dinner.ordinal());
                break;
            case R.id.sleep_parent:
                //睡眠模式
                showMakeSureDialog(LightingMode.Sleep.ordinal());
                break;
            case R.id.read_parent:
                //阅读模式
                showMakeSureDialog(LightingMode.Read.ordinal());
                break;
        }
    }

    /**
     * 延时3秒关闭加载框并提示模式执行成功
     */
    private void sendDismissLoadingDialogMessage() {
        // Message 4 after 3000 ms closes the loading dialog and shows the success text; onDestroy
        // removes it if it is still pending.
        handler.sendEmptyMessageDelayed(4, 3000);

    }

    /**
     * 阅读模式
     */
    private void controlReadMode() {
        // Each preset sends brightness and then colour temperature as two separate messages: read
        // 10/2700, sleep 40/2700, dinner 100/3000, movie 80/4000.
        controlBrightness(10);
        controlColorTemperature(2700);

    }

    /**
     * 睡眠模式
     */
    private void controlSleepMode() {
        controlBrightness(40);
        controlColorTemperature(2700);
    }

    /**
     * 晚餐模式
     */
    private void controlDinnerMode() {
        controlBrightness(100);
        controlColorTemperature(3000);

    }

    /**
     * 看电影模式
     */
    private void controlMovieMode() {
        controlBrightness(80);
        controlColorTemperature(4000);
    }

    /**
     * 控制色温
     */
    public void controlColorTemperature(int colorTemperatureID) {
        // Silently sends nothing if the bean, its id or the device is missing; the kelvin value is
        // sent as an int.
        if (lightingColorTemperatureDataPointBean != null) {
            String id = lightingColorTemperatureDataPointBean.getId();

            if (id != null) {
                int dpid = Integer.parseInt(id);
                if (mDevice != null) {
                    QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpid, colorTemperatureID);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                }
            }

        }
    }

    /**
     * 控制亮度
     */
    public void controlBrightness(int brightness) {
        if (brightnessDataPointBean != null) {
            String id = brightnessDataPointBean.getId();
            if (id != null) {
                int dpid = Integer.parseInt(id);
                if (mDevice != null) {
                    QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpid, brightness);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                }
            }
        }
    }

    /**
     * Toggles from the cached power value, not from the icon; while no value is cached, a tap
     * sends nothing.
     */
    private void controlOpenState() {
        if (openDataPointBean != null) {
            String openid = openDataPointBean.getId();
            if (openid != null && openid != null) {
                int dpid = Integer.parseInt(openid);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);
                if (dpDataByDpID != null) {
                    String openState = dpDataByDpID.toString();
                    if (openState != null && openState.length() > 0) {
                        int open = (int) Double.parseDouble(openState);
                        // Only 0 and 1 are toggled; any other cached value sends nothing.
                        if (open == 0) {
                            //如果是关的，就开
                            QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpid, 1);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                        } else if (open == 1) {
                            //如果是开的，就关
                            QueryDeviceDatajz queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpid, 0);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                        }
                    }
                }
            }
        }
    }

    /**
     * 接收rabbitMQ的消息
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        // The JSON is only handed on here as message 0, so all parsing and cache updates happen in
        // handleMessage.
        super.receiveRabbitMQMessageEvent(event);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = event.getMessage();
        handler.sendMessage(message);
    }

    /**
     * Writes the reported data into every dp entry with a matching id, so duplicate entries all
     * change; with no match, or no list, the cache stays as it was.
     */
    private void UpdateDeviceDp(DpMonitorResponsejz.DpmonitorBean dpmonitorBean) {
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

    /**
     * Same merge as the dpmonitor overload, for reports that arrive in the devdpmsg form.
     */
    private void UpdateDeviceDp(DevDpMsgResponsejz.DevdpmsgBean devdpmsgBean) {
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

    /**
     * Builds the single envelope used both for state queries (data "") and for writes; data is an
     * Object, so Gson writes it as the int, float or string passed in.
     */
    private QueryDeviceDatajz getQueryDevieData(int devid, int DpID, Object data) {
        QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(DpID);

        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    public void setColor() {
    }

    /**
     * 接收改变设备名称的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEventjz event) {
        // Ignored unless the event names this device; the name is stored on mDevice so later
        // setData calls keep it.
        if (event != null) {
            if (mDevice != null && mDevice.getDeviceid() == event.getDeviceID()) {
                mDevice.setName(event.getDeviceName());
                setDeviceName();
            }
        }
    }
}
