/*
 * Shows every lighting device of one room as a row in a scrolling list, sends the user's switch,
 * brightness, colour-temperature and colour changes as JSON commands through MQClient, and redraws
 * the rows when the device reports new values. onCreateView fills listDevices, builds one row per
 * device and then asks for every dp of every device. Replies come in through
 * onMessageResponseListener or the RabbitMQ EventBus event and go to a background HandlerThread.
 * That thread parses the reply, writes the value into the matching Device in listDevices, counts
 * how many lights are on and posts to the main-thread handler, which sets the all-lights button
 * and rebinds the rows. The background callback and the main-thread UI code share listDevices,
 * mOpenNumber and the Device dp data.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.custom.ColorPickView;
import com.dalranix.second.menred.custom.MyScrollview;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Device;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.DimmingColorDetailsActivity;
import com.dalranix.second.menred.ui.activity.DimmingColorTemperatureDetailsActivity;
import com.dalranix.second.menred.ui.activity.LightingDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.Tools;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有灯光
 */
public class AllDengGuangFragment2 extends BaseFragment implements IMibeeClient.OnMibeeClientListener{
    /**
     * Keeps a reference to the caller's list rather than a copy, so getDeviceList, which clears
     * and refills listDevices, changes that same list object.
     */
    public AllDengGuangFragment2(List<Device> devices) {
        this.listDevices = devices;
    }
    /**
     * With this constructor listDevices stays the empty list created by its field initializer
     * until getDeviceList fills it from RoomDetailsActivity.devices.
     */
    public AllDengGuangFragment2() {

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    /**
     * The rows in linear_layout are built from this list in its order. The background callback
     * also reads it and writes dp values into its devices, through panduan, mSaveDpData and
     * getDeviceOpenStateNumber.
     */
    List<Device> listDevices = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread must be started before getLooper is called on the next line. getLooper blocks
        // until the looper exists, and it would return null for a thread that was never started.
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        // Messages sent to this handler run the callback declared below on handlerThread, so JSON
        // parsing and dp bookkeeping stay off the main thread.
        handlerThreadhandler = new Handler(handlerThread.getLooper(), callback);
        // Registration comes after handlerThreadhandler is created because
        // receiveRabbitMQMessageEvent posts to that handler as soon as an event arrives.
        EventBus.getDefault().register(this);
        // The label is loaded before onCreateView binds the first rows with it.
        initString();
    }
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops new RabbitMQ events from being posted to handlerThreadhandler.
        // quit then stops the looper and drops any messages still waiting in its queue.
        EventBus.getDefault().unregister(this);
        handlerThread.quit();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with the application context and no parent view, so the root gets
        // no layout params from a container.
        View view = View.inflate(MyApplication.context, R.layout.all_deng_guang_fragment2, null);

        // initViews must run before setAllDengGuangTiaoGuang because that method adds rows to
        // linear_layout, which initViews assigns.
        initViews(view);
        // Inflate the layout for this fragment
        if (getArguments()!=null){
            // The room id comes from the fragment's arguments. When no arguments are set,
            // mRoomInnerID stays null.
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }

        // With no room id, the list given to the constructor is used as it is. With a room id,
        // that list is replaced by the room's lighting devices taken from
        // RoomDetailsActivity.devices.
        if (mRoomInnerID != null) {
            getDeviceList();
        }

        //显示灯光
        setAllDengGuangTiaoGuang();
        //获取所有灯光的状态
        initAllDeviceState();

        // The query messages sent by initAllDeviceState have gone out by now. Their answers arrive
        // later, on handlerThread.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initString() {
        colorTemperature = MyApplication.context.getString(R.string.colorTemp);
    }

    /**
     * Holds the row views in the order they were added. updateView relies on itemViews.get(i)
     * being the row of listDevices.get(i).
     */
    List<View> itemViews = new ArrayList<>();

    /**
     * 显示灯光调光
     */
    public void setAllDengGuangTiaoGuang() {
        //获取灯的数据

        // The rows of an earlier view of this fragment are dropped, so itemViews holds only the
        // rows added to this view's linear_layout.
        itemViews.clear();
        // Each device gets exactly one row, of the layout picked by getItemViewType. Types 0 to 3
        // are the only values that method returns.
        if (listDevices != null){
            int size = listDevices.size();
            for (int i = 0; i < size; i++) {
                //拿到灯数据
                Device device = listDevices.get(i);
                // A null device gets no row. itemViews is then shorter than listDevices, and
                // updateView leaves every row as it is until the sizes match again.
                if (device != null){
                    //获取灯的类型
                    int ItemViewType = getItemViewType(device);
                    // Example: a device with protocol id 265 whose dim-type dp holds "2" gets a
                    // colour-temperature row; a device with protocol id 7 always gets the plain
                    // on/off row.
                    if (ItemViewType == 0){
                        //把view添加到容器中
                        View viewItem0 = getViewItem0();
                        //初始化view中的控件
                        initViewItem0(device, viewItem0);
                        // The row is added before itemViews so that the two lists keep the same
                        // order.
                        linear_layout.addView(viewItem0);
                        itemViews.add(viewItem0);

                    }else if (ItemViewType == 1){
                        View viewItem1 = getViewItem1();
                        //初始化view中的控件
                        initViewItem1(device, viewItem1);
                        //把view添加到容器中
                        linear_layout.addView(viewItem1);
                        itemViews.add(viewItem1);

                    }else if (ItemViewType == 2) {
                        View viewItem2 = getViewItem2();
                        //初始化view中的控件
                        initViewItem2(device, viewItem2);
                        //把view添加到容器中
                        linear_layout.addView(viewItem2);
                        itemViews.add(viewItem2);

                    }else if (ItemViewType == 3) {
                        View viewItem3 = getViewItem3();
                        //初始化view中的控件
                        initViewItem3(device, viewItem3);
                        //把view添加到容器中
                        linear_layout.addView(viewItem3);
                        itemViews.add(viewItem3);
                    }
                }

            }
        }
    }

    /**
     * 显示调光调色灯
     * @param device 调光调色灯数据
     * @param view 调光调色灯view
     */
    private void initViewItem3(Device device, View view) {
        //初始化控件

        //灯名称
        TextView device_name = view.findViewById(R.id.device_name);
        //开关控制
        ImageView image_kai_guan = view.findViewById(R.id.image_kai_guan);
        //灯的亮度
        TextView text_brightness_description = view.findViewById(R.id.text_brightness_description);
        //灯的亮度seekbar
        com.dalranix.second.menred.custom.IndicatorSeekBar brightness_seek_bar = view.findViewById(R.id.brightness_seek_bar);
        //色温颜色view
        CircleImageView color_image = view.findViewById(R.id.color_image);
        //色轮
        ColorPickView colorPickView = view.findViewById(R.id.colorPickView);

        //设置界面显示数据
        //设置名称
        setDeviceName(device, device_name);
        //设置开关状态
        setOpenState(device, image_kai_guan);
        //设置亮度描述
        setBrightnessText(device, text_brightness_description);
        //设置亮度进度
        setBrightnessProgress(device, brightness_seek_bar);
        //设置颜色
        setColorImage(device,color_image);

        //监听开关事件
        controlOpenState(device, image_kai_guan);
        //控制灯光亮度
        controlBrightnessProgress(device, brightness_seek_bar);
        //控制灯光颜色
        controlColor(device, color_image, colorPickView);
        //跳转到调光调色界面
        gotoColorDetailsActivity(device, view);
    }

    /**
     * 跳转到调光调色界面
     * @param device 调光调色灯
     * @param view 调光调色灯view
     */
    private void gotoColorDetailsActivity(Device device, View view) {
        // updateView calls this again on every refresh. setOnClickListener replaces the earlier
        // listener, so one tap still opens one screen.
        if (device != null && view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Device object and its id travel as extras. The screen that opens reads
                    // them under the keys "Device" and "DeviceID".
                    Intent intent = new Intent(getContext(), DimmingColorDetailsActivity.class);
                    intent.putExtra("Device",device);
                    intent.putExtra("DeviceID",device.getDeviceid());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 获取调光调色灯view
     * @return 调光调色灯view
     */
    private View getViewItem3() {
        // Inflated without a parent, so the row keeps whatever size linear_layout gives a view
        // that has no layout params.
        View inflate = View.inflate(getContext(), R.layout.item_device_dimming_color_of_room_details, null);
        return inflate;
    }

    /**
     * 初始化view中控件
     * @param device 调色温灯数据
     * @param view 调色温灯view
     */
    private void initViewItem2(Device device, View view) {
        //初始化控件
        //灯名称
        TextView device_name = view.findViewById(R.id.device_name);
        //开关控制
        ImageView image_kai_guan = view.findViewById(R.id.image_kai_guan);
        //色温描述
        TextView color_temperature_description = view.findViewById(R.id.color_temperature_description);
        //灯的亮度
        com.dalranix.second.menred.custom.IndicatorSeekBar brightness_seek_bar = view.findViewById(R.id.brightness_seek_bar);
        //色温控制
        IndicatorSeekBar color_temperature_seek_bar = view.findViewById(R.id.color_temperature_seek_bar);
        // The library replaces ${PROGRESS} with the current progress, so the indicator reads, for
        // example, "4500 K". A row built for another dim type (the type came after it) has no bar.
        if (color_temperature_seek_bar != null) {
            color_temperature_seek_bar.setIndicatorTextFormat("${PROGRESS} K");
        }
        //色温 进度
        TextView isb_progress = view.findViewById(R.id.isb_progress);

        //设置数据
        //设置名称
        setDeviceName(device, device_name);
        //设置开关显示
        setOpenState(device, image_kai_guan);
        //设置色温描述 当前的色温
        setColorTemperatureText(device, color_temperature_description);
        //设置亮度进度
        setBrightnessProgress(device, brightness_seek_bar);
        //设置色温进度描述
        setColorTemperatureProgress(device, color_temperature_seek_bar, isb_progress);

        //监听开关事件
        controlOpenState(device,image_kai_guan);
        //控制色温
        controlColorTemperature(device,color_temperature_seek_bar,isb_progress);
        //控制灯光亮度
        controlBrightnessProgress(device, brightness_seek_bar);
        //跳转到调色温详情界面
        gotoColorTemperatureDetailsActivity(device, view);

    }

    /**
     * 跳转到调色温详情界面
     * @param device 调色温灯数据
     * @param view 调色温灯view
     */
    private void gotoColorTemperatureDetailsActivity(Device device, View view) {
        // Same pattern as the colour row, but the tap opens the colour-temperature details screen.
        if (device != null && view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), DimmingColorTemperatureDetailsActivity.class);
                    intent.putExtra("Device",device);
                    intent.putExtra("DeviceID",device.getDeviceid());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置所有灯开关
     * @param device 灯数据
     * @param view 灯view
     */
    private void initViewItem0(Device device, View view) {
        //初始化控件
        //灯的名称
        TextView text_name = view.findViewById(R.id.text_name);
        //灯的开关
        ImageView image_open = view.findViewById(R.id.image_open);

        //设置数据
        //设置灯的名称
        setDeviceName(device, text_name);
        //设置灯的开关状态
        setOpenState(device, image_open);

        //监听开关事件
        controlOpenState(device, image_open);

        // Both the on/off row and the dimming row open the same LightingDetailsActivity on a tap
        // anywhere on the row.
        gotoLightingDetailsActivity(device,view);
    }

    /**
     * 跳转到灯光详情页面
     * @param device 灯数据
     * @param view 灯view
     */
    public void gotoLightingDetailsActivity(Device device,View view) {
        // Public, unlike the other row binders, but it only sets a click listener on the given
        // view. If device or view is null, nothing is set.
        if (device != null && view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), LightingDetailsActivity.class);
                    intent.putExtra("Device",device);
                    intent.putExtra("DeviceID",device.getDeviceid());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 调光灯设置
     * @param device 调光灯数据
     * @param view 调光灯view
     */
    private void initViewItem1(Device device, View view) {
        //初始化控件
        //灯的名称
        TextView text_name = view.findViewById(R.id.text_name);
        //灯的开关
        ImageView image_open = view.findViewById(R.id.image_open);
        //亮度seekbar
        IndicatorSeekBar seek_bar_liang_du = view.findViewById(R.id.seek_bar_liang_du);
        //亮度文字
        TextView liang_du = view.findViewById(R.id.liang_du);
        //开关控制
        View open_parent = view.findViewById(R.id.open_parent);

        //设置灯的名称
        setDeviceName(device, text_name);
        //设置开关状态
        setOpenState(device, image_open);
        //设置亮度描述
        setBrightnessText(device, liang_du);
        //设置亮度
        setBrightnessProgress2(device, seek_bar_liang_du);
        //控制开关
        controlOpenState(device, image_open);
        //控制亮度
        controlBrightnessProgress(device, seek_bar_liang_du);

        //跳转到调光详情
        gotoLightingDetailsActivity(device,view);
    }

    /**
     * 获取开关灯view
     * @return 开关灯view
     */
    private View getViewItem0() {
        // LayoutInflater.inflate with a null root ignores the layout's own root size, so the
        // height is set by hand on the next line: full width, 67dp converted to pixels.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_device_deng_guang_of_room_details, null);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 67)));
        return inflate;
    }

    /**
     * 获取调光灯view
     * @return 调光灯view
     */
    private View getViewItem1() {
        // The dimming row is inflated without params, like the colour and colour-temperature rows.
        View inflate = View.inflate(getContext(), R.layout.item_device_tiao_guang_of_room_details, null);
        return inflate;
    }

    /**
     * 获取调色温灯view
     * @return 调色温灯view
     */
    private View getViewItem2() {
        View inflate = View.inflate(getContext(), R.layout.item_device_dimming_color_temperature_of_room_details2, null);
        return inflate;
    }

    /**
     * 设置色温
     *
     * @param device 控色温灯
     * @param seek_bar_liang_du  seekbar 调色温
     */
    private void setColorTemperatureProgress(Device device, IndicatorSeekBar seek_bar_liang_du,TextView isb_progress) {
        // Reads the current colour temperature from the device's dp data and shows it on the bar
        // and in the small label beside it. It returns early when the protocol has no
        // colour-temperature datapoint or the dp has no data yet.
        if (device != null && seek_bar_liang_du != null){
            DatapointBean colorTemperatureDataPointBean = Tools.getLightingColorTemperatureDataPointBean(device.getProtocolid());
            if (colorTemperatureDataPointBean != null){
                String id = colorTemperatureDataPointBean.getId();
                if (id != null){
                    // Integer.parseInt throws on a dp id that is not a plain integer. The same
                    // holds in every method here that parses a datapoint id.
                    Object data = device.getDpDataByDpID(Integer.parseInt(id));
                    if (data != null){
                        String string = data.toString();
                        if (string != null && string.length() > 0){
                            // The value may arrive as a decimal text such as "4500.0". It is
                            // parsed as a double and truncated, giving 4500.
                            int colorDp = (int) Double.parseDouble(string);
                            // A stored value of 0 is shown as 2700 K on both the bar and the
                            // label. The dp value itself is not changed.
                            if (colorDp == 0){
                                seek_bar_liang_du.setProgress(2700);
                                isb_progress.setText("2700"+"K");
                                isb_progress.setTextColor(Color.parseColor("#00CFFE"));
                                isb_progress.setTextSize(8);
                            }else {
                                seek_bar_liang_du.setProgress(colorDp);
                                isb_progress.setText(colorDp+"K");
                                isb_progress.setTextColor(Color.parseColor("#00CFFE"));
                                isb_progress.setTextSize(8);
                            }
                            // The range is read from the datapoint definition. Example: min "2700"
                            // and max "6500" limit the bar to 2700 through 6500.
                            String min = colorTemperatureDataPointBean.getMin();
                            if (min != null && min.length()>0){
                                int minInt = Integer.parseInt(min);
                                // setMin is only called on API 26 (O) and above. On older devices
                                // the bar keeps its default lower bound.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    seek_bar_liang_du.setMin(minInt);
                                }
                            }
                            String max = colorTemperatureDataPointBean.getMax();
                            if (max != null && max.length() > 0){
                                int maxInt = Integer.parseInt(max);
                                seek_bar_liang_du.setMax(maxInt);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 控制灯光颜色 view
     * @param device 灯数据
     * @param color_image 颜色imageview
     * @param colorPickView 调色view
     */
    private void controlColor(Device device, ImageView color_image, ColorPickView colorPickView) {
        // Wires the colour wheel of a colour row. The swatch redraws on every change, but a
        // command is queued only while onKeyUp is true. colorPickView is used without a null
        // check, so a row without a wheel would throw here.
        if (device != null && color_image != null){
            DatapointBean lightingColorDataPointBean = Tools.getLightingColorDataPointBean(device.getProtocolid());
            // Touch events from the wheel switch the outer MyScrollview on and off. Without this,
            // a drag on the wheel would also scroll the room list.
            colorPickView.setOnEventChangeListener(new ColorPickView.OnEventChangeListener() {
                @Override
                public void onKeyDown() {
                    //手指触摸调色view
                    onKeyUp = false;

                    // Turning off scrolling for the whole list while a finger is on the wheel
                    // keeps the drag on the wheel.
                    myScrollView.setEnabled(false);
                    myScrollView.setScroll(false);

                }

                @Override
                public void onKeyCancel() {
                }

                @Override
                public void onKeyMove() {
                }

                @Override
                public void onKeyUp() {
                    //手指离开调色view
                    onKeyUp = true;

                    // Scrolling comes back when the finger lifts. onKeyCancel leaves it unchanged,
                    // so a cancelled touch keeps the list locked until the next key-up.
                    myScrollView.setEnabled(true);
                    myScrollView.setScroll(true);

                }
            });
            colorPickView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
                @Override
                public void onColorChange(int alpha, int red, int green, int blue) {

                    // The colour datapoint is looked up once when the listener is made. For
                    // protocols without one, the swatch is not redrawn and nothing is sent.
                    if (lightingColorDataPointBean != null){
                        //获取dpID
                        String id = lightingColorDataPointBean.getId();
                        if (id != null && id.length()>0){
                            int dpid = Integer.parseInt(id);
                            //把RGB转换成色号
                            int color = Color.argb(alpha, red, green, blue);
                            //创建颜色对象
                            ColorDrawable blueColorDrawable = new ColorDrawable(color);
                            //颜色显示
                            color_image.setImageDrawable(blueColorDrawable);
                            //把颜色色号转换成dp值
                            int dpValue = Tools.colorToDpValue(color);
                            //手指离开后延时把dpValue颜色发送给服务器
                            if (onKeyUp){
                                // Only color changes reported after the finger has lifted are
                                // queued. The shared onKeyUp flag is reset by the next touch on
                                // any colour wheel in the list.
                                QueryDeviceData queryDevieData = getQueryDevieData(device.getDeviceid(), dpid, dpValue);
                                // The key joins the device id and dp id as text. Example: device
                                // 12 with dp id "7" gives "127". A newer colour for the same
                                // device and dp overwrites the one still waiting.
                                commandHashMap.put(String.valueOf(device.getDeviceid())+id,queryDevieData);
                                // Each queued colour posts its own flush one second later. The
                                // first flush sends and removes every waiting entry, so later
                                // flushes find the map empty or holding only newer entries.
                                handler.sendEmptyMessageDelayed(3,1000);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared by all colour rows. It starts false, so wheel changes before the first
     * touch-and-release are only previewed, never sent.
     */
    public boolean onKeyUp = false;
    /**
     * 控制灯光亮度
     * @param device 灯数据
     * @param brightness_seek_bar 亮度seekbar
     */
    private void controlBrightnessProgress(Device device, IndicatorSeekBar brightness_seek_bar) {
        // Used for the colour row's custom seek bar and the dimming row's library seek bar. A
        // command is sent only when the user lets go of the bar, not while dragging.
        if (device != null && brightness_seek_bar != null){
            DatapointBean lightingBrightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            brightness_seek_bar.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    if (device != null){
                        // The brightness datapoint is looked up again at release time, not taken
                        // from the variable above. Devices whose protocol has none send nothing.
                        DatapointBean brightness = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
                        if (brightness != null){
                            String id = brightness.getId();
                            if (id != null){
                                int dpid = Integer.parseInt(id);
                                // Writes into the shared devdpmsgBean and queryDeviceData fields
                                // and serializes them at once. The fields must all be set before
                                // toJson, or the previous command's values would be sent.
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setData(seekBar.getProgress());
                                devdpmsgBean.setDevid(device.getDeviceid());
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                // The progress goes out unchanged as the dp value. Example:
                                // releasing the bar at 65 sends data 65 for this device's
                                // brightness dp.
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * 控制灯光亮度
     * @param device 灯数据
     * @param brightness_seek_bar 亮度seekbar
     */
    private void controlBrightnessProgress(Device device, SeekBar brightness_seek_bar) {
        // Overload for a plain SeekBar. It builds a fresh command object for each release instead
        // of reusing the shared fields.
        if (device != null && brightness_seek_bar != null){

            DatapointBean lightingBrightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            brightness_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    // The datapoint captured when the listener was made is used, so the id is
                    // fixed per row until updateView rebinds it.
                    if (lightingBrightnessDataPointBean != null){
                        String dpID = lightingBrightnessDataPointBean.getId();
                        if (dpID != null && dpID.length()>0){
                            int dpIDInt = Integer.parseInt(dpID);
                            int progress = seekBar.getProgress();
                            // The command carries the device id, the dp id and the raw progress.
                            QueryDeviceData queryDevieData = getQueryDevieData(device.getDeviceid(), dpIDInt, progress);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                        }
                    }
                }
            });
        }
    }

    /**
     * 监听灯开关事件
     * @param device 灯数据
     * @param image_open 开关view
     */
    private void controlOpenState(Device device, ImageView image_open) {
        // The tap toggles from the value last stored for the power dp: a stored 0 sends 1 and a
        // stored 1 sends 0. Any other value, or no data yet, sends nothing.
        if (device != null && image_open != null){
            DatapointBean lightingPowerDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
            image_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lightingPowerDataPointBean != null){
                        String id = lightingPowerDataPointBean.getId();
                        if (id != null && id != null){
                            int dpID = Integer.parseInt(id);
                            Object data = device.getDpDataByDpID(dpID);
                            if (data != null){
                                String string = data.toString();
                                if (string != null && string.length()>0){
                                    // The icon is not changed here. It changes once a reply
                                    // updates the stored dp value and updateView rebinds the row
                                    // through setOpenState.
                                    int dp = (int)Double.parseDouble(string);
                                    if (dp == 0){
                                        QueryDeviceData queryDevieData = getQueryDevieData(device.getDeviceid(), dpID, 1);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                                    }else if (dp == 1){
                                        QueryDeviceData queryDevieData = getQueryDevieData(device.getDeviceid(), dpID, 0);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 控制色温seekbar
     * @param device 灯数据
     * @param color_temperature_seek_bar 色温seekbar
     */
    private void controlColorTemperature(Device device, SeekBar color_temperature_seek_bar) {
        // Plain SeekBar variant. The value sent is the progress rounded down to a whole hundred.
        if (device != null && color_temperature_seek_bar != null){

            DatapointBean lightingColorTemperatureDataPointBean = Tools.getLightingColorTemperatureDataPointBean(device.getProtocolid());
            color_temperature_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (lightingColorTemperatureDataPointBean != null){
                        String id = lightingColorTemperatureDataPointBean.getId();
                        if (id != null && id.length() > 0){
                            int idInt = Integer.parseInt(id);
                            int progress = seekBar.getProgress();
                            // Integer division drops the last two digits. Example: progress 4567
                            // gives 45, and 4500 is sent.
                            int progressDevide = progress/100;
                            QueryDeviceData queryDevieData = getQueryDevieData(device.getDeviceid(), idInt, progressDevide*100);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                        }
                    }
                }
            });
        }
    }

    /**
     * 对调光调色控制
     * @param device 灯数据
     * @param color_temperature_seek_bar 色温seekbar
     * @param colorTemperatureProgress 色温描述
     */
    private void controlColorTemperature(Device device, IndicatorSeekBar color_temperature_seek_bar,TextView colorTemperatureProgress) {
        // Library seek bar variant used by the colour-temperature row. It updates the label while
        // dragging and sends the exact progress on release.
        if (device != null && color_temperature_seek_bar != null){
            DatapointBean lightingColorTemperatureDataPointBean = Tools.getLightingColorTemperatureDataPointBean(device.getProtocolid());
            color_temperature_seek_bar.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {
                    // Only the label is updated while the finger moves. The device gets one
                    // command, on release.
                    colorTemperatureProgress.setText(seekParams.progress+"K");
                    colorTemperatureProgress.setTextColor(Color.parseColor("#00CFFE"));
                    colorTemperatureProgress.setTextSize(8);
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    if (lightingColorTemperatureDataPointBean != null){
                        String id = lightingColorTemperatureDataPointBean.getId();
                        if (id != null && id.length() > 0){
                            int idInt = Integer.parseInt(id);
                            int progress = seekBar.getProgress();
                            // Unlike the plain SeekBar overload, the progress is not rounded.
                            // Example: releasing at 4567 sends 4567.
                            QueryDeviceData queryDevieData = getQueryDevieData(device.getDeviceid(), idInt, progress);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取发送到服务器的命令
     * @param deviceid 灯ID
     * @param dpid dpID
     * @param dpValue dp值
     * @return QueryDeviceData
     */
    private QueryDeviceData getQueryDevieData(int deviceid, int dpid, Object dpValue) {
        // Returns a new pair of objects on each call, so commands built here never share state
        // with the fields queryDeviceData and devdpmsgBean.
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(dpValue);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    /**
     * 设置灯的名称
     * @param device 灯数据
     * @param device_name 灯名称view
     */
    public void setDeviceName(Device device, TextView device_name) {
        // A device with a null name leaves the text view's previous text in place.
        if (device_name != null && device != null){
            String show_name = device.getName();
            if (show_name != null){
                device_name.setText(show_name);
            }
        }
    }

    /**
     * 设置开关状态
     * @param device 灯数据
     * @param image_open 开关类型imageview
     */
    private void setOpenState(Device device, ImageView image_open) {
        // Only power values 0 and 1 change the icon: white for 0, blue for 1. Other values, empty
        // data or a protocol without a power datapoint leave the current image.
        if (device != null && image_open != null){
            DatapointBean lightingPowerDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
            if (lightingPowerDataPointBean != null){
                String id = lightingPowerDataPointBean.getId();
                if (id != null){
                    int dpID = Integer.parseInt(id);
                    Object data = device.getDpDataByDpID(dpID);
                    if (data != null && data.toString() != null && data.toString().length()>0){
                        int dateInt = (int) Double.parseDouble(data.toString());
                        if (dateInt == 0){
                            image_open.setImageResource(R.mipmap.ic_white_open);
                        }else if (dateInt == 1){
                            image_open.setImageResource(R.mipmap.ic_lan_open);
                        }
                    }
                }
            }
        }
    }

    /**
     * Last colour drawn per device and colour dp. setColorImage uses it to skip redrawing a swatch
     * whose colour has not changed.
     */
    HashMap<String,Integer> oldColorInteger = new HashMap<>();
    /**
     * 设置颜色显示效果
     * @param device 灯数据
     * @param color_image color_image
     */
    private void setColorImage(Device device, ImageView color_image) {
        if (device != null && color_image != null){
            DatapointBean lightingColorDataPointBean = Tools.getLightingColorDataPointBean(device.getProtocolid());
            if (lightingColorDataPointBean != null){
                String id = lightingColorDataPointBean.getId();
                if (id != null){
                    int dpID = Integer.parseInt(id);
                    Object data = device.getDpDataByDpID(dpID);
                    if (data != null){
                        String string = data.toString();
                        if (string.length()>0){
                            int dateInt = (int) Double.parseDouble(string);
                            dateInt = Tools.dpValueToColor(dateInt);
                            // The key is the device id followed by the dp id as text. Example:
                            // device 12 and dp id "7" give "127". The first value for a key always
                            // draws; later values draw only when the colour differs.
                            if (oldColorInteger.get(String.valueOf(device.getDeviceid()+id)) == null){
                                //创建颜色对象
                                ColorDrawable blueColorDrawable = new ColorDrawable(dateInt);
                                //颜色显示
                                color_image.setImageDrawable(blueColorDrawable);
                                oldColorInteger.put(String.valueOf(device.getDeviceid()+id),dateInt);
                            }else if (oldColorInteger.get(String.valueOf(device.getDeviceid()+id)) != dateInt){
                                //创建颜色对象
                                ColorDrawable blueColorDrawable = new ColorDrawable(dateInt);
                                //颜色显示
                                color_image.setImageDrawable(blueColorDrawable);
                                oldColorInteger.put(String.valueOf(device.getDeviceid()+id),dateInt);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置亮度值对seekbar的显示效果
     * @param device 设置亮度值对seekbar进行控制
     * @param brightness_seek_bar seekbar
     */
    private void setBrightnessProgress(Device device, com.dalranix.second.menred.custom.IndicatorSeekBar brightness_seek_bar) {
        // Sets brightness on the custom IndicatorSeekBar used by the colour and colour-temperature
        // rows. Decimal data is truncated, so "55.8" sets 55.
        if (device != null && brightness_seek_bar != null){
            DatapointBean lightingBrightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            if (lightingBrightnessDataPointBean != null){
                String id = lightingBrightnessDataPointBean.getId();
                if (id != null){
                    int dpID = Integer.parseInt(id);
                    Object data = device.getDpDataByDpID(dpID);
                    if (data != null){
                        String string = data.toString();
                        if (string != null && string.length()>0){
                            int dateInt = (int) Double.parseDouble(string);
                            brightness_seek_bar.setProgress(dateInt);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置亮度值对seekbar的显示效果
     * @param device 设置亮度值对seekbar进行控制
     * @param brightness_seek_bar seekbar
     */
    private void setBrightnessProgress2(Device device, IndicatorSeekBar brightness_seek_bar) {
        // Same steps as setBrightnessProgress, but for the library IndicatorSeekBar used by the
        // dimming row.
        if (device != null && brightness_seek_bar != null){
            DatapointBean lightingBrightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            if (lightingBrightnessDataPointBean != null){
                String id = lightingBrightnessDataPointBean.getId();
                if (id != null){
                    int dpID = Integer.parseInt(id);
                    Object data = device.getDpDataByDpID(dpID);
                    if (data != null){
                        String string = data.toString();
                        if (string != null && string.length()>0){
                            int dateInt = (int) Double.parseDouble(string);
                            brightness_seek_bar.setProgress(dateInt);
                        }
                    }
                }
            }
        }
    }

    /**
     * Label prefix loaded from resources in onCreate. setColorTemperatureText adds the value and
     * "k", so 4000 appears as the prefix followed by "4000k".
     */
    String colorTemperature;
    /**
     * 显示色温值
     * @param device 灯数据
     * @param color_temperature_description 色温textview
     */
    private void setColorTemperatureText(Device device, TextView color_temperature_description) {
        if (device != null && color_temperature_description != null){
            DatapointBean lightingColorTemperatureDataPointBean = Tools.getLightingColorTemperatureDataPointBean(device.getProtocolid());
            if (lightingColorTemperatureDataPointBean != null){
                String id = lightingColorTemperatureDataPointBean.getId();
                if (id != null){
                    int dpID = Integer.parseInt(id);
                    Object data = device.getDpDataByDpID(dpID);
                    if (data != null){
                        String string = data.toString();
                        // Empty data shows the prefix with "0k". Null data leaves the text
                        // untouched.
                        if (string.length()>0){
                            int date = (int) Double.parseDouble(string);
                            color_temperature_description.setText(colorTemperature+date+"k");
                        }else {
                            color_temperature_description.setText(colorTemperature+"0"+"k");
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置亮度值
     * @param device 灯数据
     * @param brightness_seek_bar 亮度textview
     */
    private void setBrightnessText(Device device, TextView brightness_seek_bar) {
        // Whenever the brightness dp has data, the text view is set to an empty string in both
        // branches, so no number is shown. A non-numeric value throws from parseDouble before
        // that.
        if (device != null && brightness_seek_bar != null){
            DatapointBean lightingBrightnessDataPointBean = Tools.getLightingBrightnessDataPointBean(device.getProtocolid());
            if (lightingBrightnessDataPointBean != null){
                String id = lightingBrightnessDataPointBean.getId();
                if (id != null){
                    int dpID = Integer.parseInt(id);
                    Object data = device.getDpDataByDpID(dpID);
                    if (data != null){
                        String string = data.toString();
                        if (string.length()>0){
                            double date = Double.parseDouble(string);
                            brightness_seek_bar.setText("");
                        }else {
                            brightness_seek_bar.setText("");
                        }
                    }
                }
            }
        }
    }

    /**
     * 1.调光
     * 2.调温
     * 3.调色
     * 获取灯光的调光类型
     * @return 类型
     */
    public int getItemViewType(Device device) {
        // Returns 0 for the on/off row, 1 for dimming, 2 for colour temperature and 3 for colour.
        // A null device gives 0.
        if (device != null){

            //检查dpid下面的protocolid
            int protocolid = device.getProtocolid();
            // Only the listed protocol ids go on to the dim-type check below. Every other protocol
            // gets the on/off row at once.
            switch (protocolid){
                case 201:
                    //判断是否为调光灯
                    break;
                case 5:
                    //判断调光灯
                    break;
                case 15:
                    //判断调光灯
                    break;
                case 16:
                    //判断调光灯
                    break;
                case 265:
                    //先判断调光灯 再判断其它灯
                    break;
                case 268:
                    //先判断调光灯 再判断其它灯
                    break;
                default:
                    //其它灯保持原来的写法
                    return 0;
            }

            // For the listed protocols the layout depends on the value in the dim-type dp. If that
            // datapoint, its id or its data is missing, the method falls through to 0.
            DatapointBean lightingDimtypeDataPointBean = Tools.getLightingDimtypeDataPointBean(protocolid);

            if (lightingDimtypeDataPointBean != null){
                String id = lightingDimtypeDataPointBean.getId();
                if (id != null){
                    int dpID = Integer.parseInt(id);
                    Object data = device.getDpDataByDpID(dpID);
                    if (data != null){
                        String string = data.toString();
                        if (string != null && string.length() >0){
                            int lightingType = (int) Double.parseDouble(string);

                            // Example: data "2.0" parses to 2 and gives the colour-temperature
                            // row. Data "4" gives the colour row, the same as 3. Data "1" or any
                            // other number gives the dimming row.
                            if (lightingType == 2){
                                //判定为调色温灯光
                                return 2;
                            }else if (lightingType == 3){
                                //判定为调光调色温灯光
                                return 3;
                            }else if(lightingType == 4){
                                return 3;
                            }else {
                                //判定为调光灯光
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Reached for a null device, or for a listed protocol whose dim-type value is not
        // available yet.
        return 0;
    }

    /**
     * The all-lights button. Its tag, "open" or "close", is set by the main handler from the count
     * of lights that are on.
     */
    ImageView all_open_and_close;
    LinearLayout linear_layout;
    MyScrollview myScrollView;
    private void initViews(View view) {
        all_open_and_close = view.findViewById(R.id.all_open_and_close);
        myScrollView = view.findViewById(R.id.myScrollView);
        // linear_layout holds the device rows, and myScrollView is the container whose scrolling
        // the colour wheel switches off.
        linear_layout = view.findViewById(R.id.linear_layout);

        // Both tag values open the same confirmation dialog with the current count of lights that
        // are on. Before the first status reply the tag is unset, so a tap does nothing.
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开关闭灯光
                //判断界面显示的状态
                Object tag = all_open_and_close.getTag();
                if ("close".equals(tag)) {

                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function","lighting");
                    intent.putExtra("OpenDeviceNumber",mOpenNumber);
                    // The result comes back to onActivityResult with request code 101. There, the
                    // tag chooses between switching every light off and switching every light on.
                    startActivityForResult(intent,101);

                } else if ("open".equals(tag)) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function","lighting");
                    intent.putExtra("OpenDeviceNumber",mOpenNumber);
                    startActivityForResult(intent,101);
                }
            }
        });
    }
    /**
     * 刷新界面
     */
    private void updateView() {
        // Rebinds each existing row to its device instead of creating new rows. Each binder finds
        // its child views inside the row again, and the setters skip any view the row's layout
        // does not have.
        if (listDevices != null && itemViews != null){
            int size = listDevices.size();
            // When sizes differ, for example because a null device got no row, nothing is rebound.
            // This keeps the index pairing between devices and rows.
            if (size == itemViews.size()){
                for (int i = 0; i < size; i++) {
                    Device device = listDevices.get(i);
                    View view = itemViews.get(i);
                    if (device != null){
                        int itemViewType = getItemViewType(device);
                        if (itemViewType == 0){
                            // The type is worked out again for each refresh. A device whose
                            // dim-type value changed is bound with the new type's binder on its
                            // old row.
                            initViewItem0(device,view);
                        }else if (itemViewType == 1){
                            initViewItem1(device,view);
                        }else if (itemViewType == 2){
                            initViewItem2(device,view);
                        }
                        else if (itemViewType == 3){
                            initViewItem3(device,view);
                        }
                    }
                }
            }
        }
    }

    //服务器返回的所有信息
    DpMonitorResponse dpMonitorResponse;
    //服务器推出的数据
    DevDpMsgResponse devDpMsgResponse;
    /**
     * Routes each message by the text it contains: "dpmonitor" gives what 0 and "devdpmsg" gives
     * what 1. A message that contains both words is queued twice.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        if (packet.getMessage().contains("dpmonitor")){
            // Message.obtain reuses a pooled message targeted at handlerThreadhandler. The raw
            // JSON text is its payload.
            Message message = Message.obtain(handlerThreadhandler,0, packet.getMessage());
            handlerThreadhandler.sendMessage(message);
        }
        if (packet.getMessage().contains("devdpmsg")){
            Message message = Message.obtain(handlerThreadhandler,1, packet.getMessage());
            handlerThreadhandler.sendMessage(message);
        }
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    /**
     * Nothing is written to outState, and super is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 判断
     * @param DeviceID 灯的id
     * @return 是否存在
     */
    private synchronized boolean panduan(int DeviceID){
        // Linear search by device id. It is true only when some non-null device in listDevices has
        // that id, so replies for other rooms' devices are dropped.
        boolean isState = false;
        if (listDevices != null){
            int size = listDevices.size();
            for (int i = 0; i < size; i++) {
                Device device = listDevices.get(i);
                if (device != null){
                    int deviceid = device.getDeviceid();
                    if (DeviceID == deviceid){

                        isState = true;
                        break;
                    }
                }
            }
        }
        return isState;
    }

    /**
     * 保存服务器数据到集合
     * @param mDeviceID 设备id
     * @param mDpID dpid
     * @param data 数据
     * @return 是否更新
     */
    private synchronized boolean mSaveDpData(int mDeviceID,int mDpID,Object data) {
        // Returns true if the stored value was null or its text differs from the new value's
        // text. So "1" and "1.0" count as a change, and a dp whose stored data is null takes the
        // new value. dp ids not in the device's dplist are ignored.
        boolean isChange = false;
        List<?> objectDeviceList = listDevices;
        for (Object object : objectDeviceList) {
            if (object != null && object instanceof Device) {
                Device deviceParent = (Device) object;
                if (mDeviceID == deviceParent.getDeviceid()) {
                    List<ProjectListResponse.DPBean> dplist = deviceParent.getDplist();
                    // All matching dp entries are updated when several share the same id. A device
                    // with a null dplist would throw here.
                    for (ProjectListResponse.DPBean dpBean : dplist) {
                        if (mDpID == dpBean.getDpid()) {
                            Object oldData = dpBean.getData();
                            if (oldData == null || !oldData.toString().equals(data.toString())) {
                                //更新dpid
                                dpBean.setData(data);
                                isChange = true;
                            }
                        }
                    }
                    // Stores the same list object back on the device. The entries themselves were
                    // already changed in place above.
                    deviceParent.setDplist(dplist);
                }
            }
        }
        return isChange;
    }


    /**
     * Set from the fragment arguments in onCreateView. Null means the constructor's device list is
     * shown unfiltered.
     */
    String mRoomInnerID = null;
    /**
     * Number of lights whose power dp is 1. It is written on handlerThread after each status reply
     * and read on the main thread when the all-lights button is tapped.
     */
    int mOpenNumber = 0;
    /**
     * 获取房间灯列表
     */
    private synchronized void getDeviceList() {
        // Clears the list first, so calling this again never duplicates devices. It empties the
        // constructor's list object too, because the field refers to it.
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            List<Device> devices = RoomDetailsActivity.devices;
            for (Device device : devices) {
                // Only devices whose new room id equals mRoomInnerID and whose type is "lighting"
                // are kept, in the order of RoomDetailsActivity.devices.
                if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("lighting")){
                    listDevices.add(device);
                }
            }
        }
    }

    private void initAllDeviceState() {
        //获取灯的型号
        List<Device> listDevices = this.listDevices;
        //获取全部灯的dpID集合
        for (Device device : listDevices) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            for (ProjectListResponse.DPBean dpBean : dplist) {
                // Sends one query per dp of every listed device. Example: three lights with four
                // dps each send twelve queries. The answers update the rows through the handlers
                // below.
                MQClient.getInstance().sendMessage(Tools.mGetQueryMessage(device.getDeviceid(), dpBean.getDpid()));
            }
        }
    }
    /**
     * Counts devices whose power dp parses to 1. Example: stored values "1", "0.0" and "1.0" give
     * 2. Values that fail to parse are skipped by the empty catch.
     */
    private synchronized int getDeviceOpenStateNumber() {
        int mOpenNumber = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            Device device = listDevices.get(i);
            if (device != null) {
                DatapointBean lightingPowerDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                if (lightingPowerDataPointBean != null){
                    String id = lightingPowerDataPointBean.getId();
                    // A power datapoint with a null or non-numeric id throws here. That exception
                    // is not caught by the try block below.
                    int idInt = Integer.parseInt(id);
                    Object dpDataByDpID = device.getDpDataByDpID(idInt);
                    if (dpDataByDpID != null) {
                        try {
                            if (!dpDataByDpID.equals("")) {
                                int dpState = (int) Double.parseDouble(dpDataByDpID.toString());
                                if (dpState == 1) {
                                    mOpenNumber += 1;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return mOpenNumber;

    }



    /**
     * 需要发送到服务器的命令
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    /**
     * 需要发送到服务器的命令中的json对象
     */
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();


    /**
     * Handles the confirmation dialog opened by the all-lights button. Only request code 101 with
     * RESULT_OK sends commands.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A tag of "open" means at least one light was on at the last update, so confirming
        // switches all of them off. Otherwise it switches all of them on.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            //确认打开关闭
            if (all_open_and_close.getTag().equals("open")) {
                //顺序关闭所有照明设备
                //依次给每个灯发送消息
                for (Device device : listDevices) {
                    // The power dp is looked up by name, first "lgtpwr" and then "lnrdimpwr" when
                    // the first lookup gives -1.
                    int dpIDByDpName = device.getDpIDByDpName("lgtpwr");
                    if (dpIDByDpName == -1){
                        dpIDByDpName = device.getDpIDByDpName("lnrdimpwr");
                    }
                    // Reuses the shared command fields, setting data, dp id and device id for each
                    // device before it is serialized. The messages go out one after another, in
                    // list order.
                    devdpmsgBean.setData(0);
                    devdpmsgBean.setDpid(dpIDByDpName);
                    devdpmsgBean.setDevid(device.getDeviceid());
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            } else {
                //顺序打开所有照明设备
                for (Device device : listDevices) {
                    int dpIDByDpName = device.getDpIDByDpName("lgtpwr");
                    if (dpIDByDpName == -1){
                        dpIDByDpName = device.getDpIDByDpName("lnrdimpwr");
                    }
                    devdpmsgBean.setData(1);
                    devdpmsgBean.setDpid(dpIDByDpName);
                    devdpmsgBean.setDevid(device.getDeviceid());
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            }
        }

    }

    /**
     * 接收Rabbit消息
     *
     * @param rabbitMQReceiveMessageEvent 服务器返回的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {

        // Same routing as onMessageResponseListener. EventBus delivers the event on the main
        // thread, and the parsing is passed on to handlerThread.
        if (rabbitMQReceiveMessageEvent.getMessage().contains("dpmonitor")){
            Message message = Message.obtain(handlerThreadhandler,0, rabbitMQReceiveMessageEvent.getMessage());
            handlerThreadhandler.sendMessage(message);
        }
        if (rabbitMQReceiveMessageEvent.getMessage().contains("devdpmsg")){
            Message message = Message.obtain(handlerThreadhandler,1, rabbitMQReceiveMessageEvent.getMessage());
            handlerThreadhandler.sendMessage(message);
        }

    }
    Handler handlerThreadhandler;
    /**
     * Started in onCreate and stopped in onDestroy. Its looper carries the callback below.
     */
    HandlerThread handlerThread = new HandlerThread("AllAnFangFragment");
    /**
     * Runs on handlerThread. It parses a status message, stores the value if the device is listed,
     * recounts the lights that are on and posts UI work to the main-thread handler.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // what 0 carries a dpmonitor message, where desdev names the device that reported the
            // value.
            if (message.what == 0) {
                String mDpmonitorData = message.obj.toString();
                dpMonitorResponse = gson.fromJson(mDpmonitorData, DpMonitorResponse.class);
                // A message that mentions dpmonitor but has no dpmonitor object is dropped.
                if (dpMonitorResponse.getDpmonitor() == null) {
                    return true;
                }
                int desdev = dpMonitorResponse.getDpmonitor().getDesdev();
                int dpid = dpMonitorResponse.getDpmonitor().getDpid();
                Object data = dpMonitorResponse.getDpmonitor().getData();
                //判断内存中是否存在该灯数据
                if (panduan(desdev)) {
                    // Stores the value before counting, so the count already includes it.
                    boolean mSaveState = mSaveDpData(desdev, dpid, data);

                    // The all-lights button is updated after every accepted message, even when the
                    // stored value did not change.
                    mOpenNumber = getDeviceOpenStateNumber();
                    if (mOpenNumber > 0) {
                        handler.sendEmptyMessage(1);
                    } else if (mOpenNumber == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    // Rows are rebound only when mSaveDpData reports a change, so repeated
                    // identical values cause no redraw.
                    if (mSaveState) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            // what 1 carries a devdpmsg message. It goes through the same store, count and refresh
            // steps, keyed by devid.
            if (message.what == 1){
                String mDevdpmsgData = message.obj.toString();
                devDpMsgResponse = gson.fromJson(mDevdpmsgData, DevDpMsgResponse.class);
                if (devDpMsgResponse.getDevdpmsg() == null) {
                    return true;
                }
                int devid = devDpMsgResponse.getDevdpmsg().getDevid();
                int mDpid = devDpMsgResponse.getDevdpmsg().getDpid();
                Object mDpData = devDpMsgResponse.getDevdpmsg().getData();

                //判断内存中是否存在该灯数据
                if (panduan(devid)) {
                    boolean mSaveState = mSaveDpData(devid, mDpid, mDpData);

                    mOpenNumber = getDeviceOpenStateNumber();
                    if (mOpenNumber > 0) {
                        handler.sendEmptyMessage(1);
                    } else if (mOpenNumber == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    //刷新列表
                    if (mSaveState) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            // Returning true tells the Looper the message is handled in every case.
            return true;
        }
    };
    /**
     * One Gson instance serves both threads. Gson is documented as safe for concurrent use.
     */
    Gson gson = new Gson();

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs the
     * fragment. Every case touches views or sends commands and expects that thread to be the main
     * one.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 0 rebinds all rows, case 1 shows the button as "open", case 2 shows it as
            // "close", and case 3 sends the colour commands waiting in commandHashMap.
            switch (msg.what) {
                case 0:
                    updateView();
                    break;
                // The tag set here decides in onActivityResult whether confirming switches every
                // light off ("open") or on ("close").
                case 1:
                    if (all_open_and_close != null) {
                        all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                        all_open_and_close.setTag("open");
                    }
                    break;
                case 2:
                    if (all_open_and_close != null) {
                        all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                        all_open_and_close.setTag("close");
                    }
                    break;
                // Sends every waiting colour command, then removes it through the iterator.
                // Removing it through the iterator avoids a ConcurrentModificationException while
                // the key set is being walked.
                case 3:
                    if (commandHashMap != null){
                        Set<String> strings = commandHashMap.keySet();
                        if (strings != null){
                            Iterator<String> iterator = strings.iterator();
                            while (iterator.hasNext()) {
                                String string = iterator.next();
                                QueryDeviceData queryDeviceDatajz = commandHashMap.get(string);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceDatajz));
                                iterator.remove();
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Colour commands waiting for the delayed flush. The map is written and emptied on the main
     * thread, and each key holds only the latest colour for one device and dp.
     */
    HashMap<String,QueryDeviceData> commandHashMap = new HashMap<>();

}
