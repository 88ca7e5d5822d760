/*
 * Shows and controls one room device from a project: its power, set temperature, run mode, fan
 * speed, room temperature and humidity, plus a report page in a WebView. onCreate resolves the
 * device and its parent from the Intent and the application's project list, asks both for fresh
 * data-point values, renders the cached values and loads the report. Control taps build a devdpmsg
 * packet with getQueryDevieData and send it as JSON through MQClient; temperature taps also change
 * the local copy first and send after a debounce. Incoming packets from the socket listener or
 * EventBus are all posted to one Handler, which writes values into the device's or parent's
 * data-point list and re-renders with setData.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectAirConditionSpeedParameterAdapter;
import com.dalranix.second.menred.adapter.SelectMrdqlgRoomModeParameterAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.DeviceRoomChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.listener.MrdqlgRoomListAdapterListener;
import com.dalranix.second.menred.listener.SelectParameterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.TimeUtil;
import com.dalranix.second.menred.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity acting as click listener, socket client listener and room-list listener; mDevice is the
 * device shown and mParentDevice the device whose id equals mDevice's parent id, and most render
 * methods dereference mDevice without a null check, so they expect the Intent to have supplied it.
 */
public class MrdqlgRoomDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener, MrdqlgRoomListAdapterListener {
    /**
     * Log tag for the received-message traces.
     */
    String TAG = "MrdqlgRoomDetailsActivity";
    View relativeLayout_back, image_more_parent, wen_du_jian, wen_du_jia, modeParent, fansetParent;
    TextView wendu, device_name, room_name, temp, snrhumi,mixtemp,temp_b,text_mode,text_fanset;
    WebView web_view;
    ImageView mrdqlg_room_to_center, image_more, image_kai_guan, image_mode, image_fanset;
    /**
     * Report page base; initWebView appends device_inner_id, then url2, then device_type to form
     * the full address.
     */
    String url = "https://report.example/apphtml/views/report/index.html?deviceid=";
    String url2 = "&function=";
    //设备ID和设备类型两个参数
    String device_inner_id = "666";
    /**
     * Default report function; getData replaces it with the device's type when a device is
     * supplied.
     */
    String device_type = "mrdqlg_room";
    int currentMode = 0;//当前选择的模式
    String defaultRoom,temperatureCannotBeLowerThan,temperatureCannotBeHigherThan;
    /**
     * Formats temperatures to exactly one decimal, e.g. 23.0 gives "23.0" and 23.46 gives "23.5".
     */
    DecimalFormat df = new DecimalFormat( "#0.0");
    /**
     * Parent device whose mode data point drives the switch-mode suggestion dialog; may stay null
     * when no parent is found.
     */
    ProjectListResponse.Device mParentDevice;
    ProjectListResponse.Device mDevice;
    String whetherToSwitchToCoolingMode,smartReminderSuggestYouSwitchToCoolingMode;
    String whetherToSwitchToHeatingMode,smartReminderSuggestYouSwitchToHeatingMode;
    String humidity2,roomTemperature,AIWindSpeed,naturalWind,lowSpeed,mediumSpeed,highSpeed;
    String windDiskMode,radiationMode,AIMode,smartMode;
    /**
     * Time of the latest plus or minus tap; the what == 2 handler branch sends only when more than
     * 800 ms have passed since it, which debounces rapid taps.
     */
    long lastSetTempTime = 0L;
    /**
     * Order matters: views must be bound before listeners and rendering, getData must fill mDevice
     * and device_inner_id before queries, setData and the WebView URL use them, and EventBus
     * registration here pairs with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_details_activity);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        getData();
        // Sends state queries now; answers arrive later through the handler and re-render, so
        // setData below first shows whatever values are already cached in the device object.
        mQueryDeviceAllDpState();
        setData();
        initWebView();
    }

    /**
     * Loads the report page for this device and installs a client that keeps http and https links
     * inside the WebView, hands other schemes to an external app, and hides the view when the page
     * cannot load.
     */
    private void initWebView() {
        web_view = findViewById(R.id.web_view);
        // Builds the address from the four parts, e.g. base + inner id + "&function=" + type.
        web_view.loadUrl(url + device_inner_id + url2 + device_type);
        WebSettings webSettings = web_view.getSettings();
        // HTTPS 的报表页里不加载 HTTP 内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);//设置支持js脚本
        web_view.setWebViewClient(new WebViewClient() {

            // Returning true in both branches means the WebView never follows a link itself; web
            // links are reloaded here explicitly and other schemes go to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // 以下固定写法,打开外部浏览器
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        web_view.loadUrl(url);
                        web_view.setVisibility(View.VISIBLE); //设置WebView
                        return true;
                    } else {
                        // A non-web scheme is opened as a browsable VIEW intent; if no app can
                        // handle it, startActivity throws and the catch below hides the WebView.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                        web_view.setVisibility(View.VISIBLE); //设置WebView
                        return true;
                    }
                } catch (Exception e) {
                    // Any failure while handling the link hides the page and returns false so the
                    // WebView handles the URL itself.
                    web_view.setVisibility(View.GONE); //设置WebView
                    return false;
                }
            }

            // Only a failure of the top-level page hides the WebView; errors for images, scripts
            // or other sub-resources leave the page visible.
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (webResourceRequest.isForMainFrame()) {
                    web_view.setVisibility(View.GONE); //设置WebView
                }
            }
        });
    }

    /**
     * Suggests switching the parent device between the two modes according to the season and sends
     * the chosen mode to the parent when confirmed. Months 5 to 10 show the cooling texts only if
     * the parent's mode is 2 and confirm sends 1; months 11, 12 and 1 to 4 show the heating texts
     * only if the mode is 1 and confirm sends 2. Any other combination shows nothing, e.g. month 7
     * with mode 1.
     */
    private void showSwitchModeDialog() {
        if (mParentDevice != null) {
            // Counted before any check of season or mode, so the handler's count == 0 guard lets
            // this check run at most once per activity while a parent exists, even when no dialog
            // was shown.
            showSwitchModeDialogCount++;

            int parentDeviceID = mParentDevice.getDeviceid();
            // The parent's mode data point comes from its protocol; a protocol without one skips
            // the dialog entirely.
            DatapointBean datapointBean = Tools.getMrdqlgCenterModeDataPointBean(mParentDevice.getProtocolid());
            if (datapointBean != null) {
                int dpid = Integer.parseInt(datapointBean.getId());
                final Dialog dialog = new Dialog(MrdqlgRoomDetailsActivity.this);
                View view = View.inflate(MrdqlgRoomDetailsActivity.this, R.layout.hint_switch_mrdqlg_center_mode_dialog, null);
                dialog.setContentView(view);
                TextView hintText = view.findViewById(R.id.hintText);
                TextView secondHintText = view.findViewById(R.id.secondHintText);
                TextView makeSureText = view.findViewById(R.id.makeSureText);
                TextView cancelText = view.findViewById(R.id.cancelText);
                int parentDeviceCurrentMode = getParentDeviceCurrentMode();
                // getCurrentMonth returns 0 when the date cannot be split, and 0 falls into
                // neither branch below, so no dialog appears.
                int month = getCurrentMonth();
                if (month >= 5 && month < 11) {//制冷
                    if (parentDeviceCurrentMode == 2) {//制热
                        hintText.setText(whetherToSwitchToCoolingMode);
                        secondHintText.setText(smartReminderSuggestYouSwitchToCoolingMode);
                        makeSureText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sends mode value 1 to the parent's mode data point; the local
                                // parent copy is not changed here and updates only when the device
                                // reports back.
                                MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(parentDeviceID, dpid, 1)));
                                dialog.dismiss();
                            }
                        });
                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else if (month >= 11 || (month >= 1 && month < 5)) {//制热
                    if (parentDeviceCurrentMode == 1) {//制冷
                        hintText.setText(whetherToSwitchToHeatingMode);
                        secondHintText.setText(smartReminderSuggestYouSwitchToHeatingMode);
                        makeSureText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(parentDeviceID, dpid, 2)));
                                dialog.dismiss();
                            }
                        });
                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }

        }
    }

    /**
     * Reads the month from TimeUtil's current-date text, expecting three parts split by '/' with
     * the month in the middle, e.g. parts "x", "07", "y" give 7. Any other shape leaves 0; a
     * middle part that is not a number makes parseInt throw.
     */
    private int getCurrentMonth() {
        int month = 0;
        String date = TimeUtil.getCurrentDate(System.currentTimeMillis());
        if (date != null) {
            String[] dateSplit = date.split("/");
            if (dateSplit != null) {
                if (dateSplit.length == 3) {
                    month = Integer.parseInt(dateSplit[1]);
                }
            }
        }
        return month;
    }

    /**
     * Returns the parent's current mode value truncated to an int, e.g. stored data "2.0" gives 2;
     * a missing data point or empty data gives 0. Requires mParentDevice to be non-null.
     */
    private int getParentDeviceCurrentMode() {
        int rtn = 0;
        DatapointBean datapointBean = Tools.getMrdqlgCenterModeDataPointBean(mParentDevice.getProtocolid());
        if (datapointBean != null) {
            int dpid = Integer.parseInt(datapointBean.getId());
            Object data = mParentDevice.getDpDataByDpID(dpid);
            if (data != null && data.toString().length() > 0) {
                rtn = (int) Double.parseDouble(data.toString());
            }
        }
        return rtn;
    }


    /**
     * Stops EventBus delivery so name, room and message events no longer reach this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the localized strings that the render methods compare against, then reads the device
     * and parent from the Intent. When a device is supplied, the parent from the Intent is
     * replaced by a lookup of the device's parent id in the project list, which yields null if no
     * device has that id, and the report URL parts are taken from the device.
     */
    private void getData() {
        defaultRoom = MyApplication.context.getString(R.string.defaultRoom);
        temperatureCannotBeLowerThan = MyApplication.context.getString(R.string.temperatureCannotBeLowerThan);
        temperatureCannotBeHigherThan = MyApplication.context.getString(R.string.temperatureCannotBeHigherThan);
        whetherToSwitchToCoolingMode = MyApplication.context.getString(R.string.whetherToSwitchToCoolingMode);
        smartReminderSuggestYouSwitchToCoolingMode = MyApplication.context.getString(R.string.smartReminderSuggestYouSwitchToCoolingMode);
        whetherToSwitchToHeatingMode = MyApplication.context.getString(R.string.whetherToSwitchToHeatingMode);
        smartReminderSuggestYouSwitchToHeatingMode = MyApplication.context.getString(R.string.smartReminderSuggestYouSwitchToHeatingMode);
        humidity2 = MyApplication.context.getString(R.string.humidity2);
        roomTemperature = MyApplication.context.getString(R.string.roomTemperature);//室内温度
        AIWindSpeed = MyApplication.context.getString(R.string.AIWindSpeed);//智能风速
        naturalWind = MyApplication.context.getString(R.string.naturalWind);//自然风
        lowSpeed = MyApplication.context.getString(R.string.lowSpeed);
        mediumSpeed = MyApplication.context.getString(R.string.mediumSpeed);
        highSpeed = MyApplication.context.getString(R.string.highSpeed);
        windDiskMode = MyApplication.context.getString(R.string.windDiskMode);//风盘模式
        radiationMode = MyApplication.context.getString(R.string.radiationMode);//辐射模式
        AIMode = MyApplication.context.getString(R.string.AIMode);//智能模式
        smartMode = MyApplication.context.getString(R.string.smartMode);//智能模式
        Intent intent = getIntent();
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
        mParentDevice = (ProjectListResponse.Device) intent.getSerializableExtra("ParentDevice");
        if (mDevice != null) {
            int parentID = mDevice.getParentid();//正常情况下面板应该有父类
            // Overrides the Intent's "ParentDevice" value, so the parent shown is always the
            // project's current object for that id.
            mParentDevice = getParentDeviceByID(parentID);
            device_inner_id = mDevice.getInnerid();
            device_type = mDevice.getType();
        }
    }

    /**
     * Re-renders every field from the cached data-point values; called on create and after each
     * update that touches mDevice. setRoomNameVisibility runs last, so after this call the room
     * name view is gone whatever setRoomName chose.
     */
    private void setData() {
        setRoomName();
        setDeviceName();
        setOpenStateImage();
        setSettemp();
        setModeImage();
        setFansetImage();
        setTemp();
        setSnrhumi();
        setFansetVisibility();
        setRoomNameVisibility();
    }

    //设置风速的显示隐藏
    private void setFansetVisibility() {
        // Fan speed controls are shown only when the run-mode value is 0; any other mode hides
        // them. With no run-mode data point or empty data the visibility is left unchanged.
        DatapointBean datapointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(mDevice.getProtocolid());//模式
        if (datapointBean != null) {
            String id = datapointBean.getId();
            int dpid = Integer.parseInt(id);
            Object data = mDevice.getDpDataByDpID(dpid);
            if (data != null && data.toString().length() > 0) {
                int value = (int) Double.parseDouble(data.toString());
                if (value == 0) {
                    fansetParent.setVisibility(View.VISIBLE);
                } else {
                    fansetParent.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Unconditionally hides the room name; within setData it runs after setRoomName and overrides
     * its choice.
     */
    private void setRoomNameVisibility() {
        room_name.setVisibility(View.GONE);
    }

    /**
     * Shows the room name unless it contains the localized default-room text, in which case the
     * view is hidden; a null room name leaves text and visibility unchanged.
     */
    private void setRoomName() {
        if (mDevice != null) {
            String floorName = mDevice.getFloorname();
            String roomName = mDevice.getRoomname();
            if (roomName != null) {
                room_name.setText(roomName);
                if (roomName.contains(defaultRoom)) {
                    room_name.setVisibility(View.GONE);
                } else {
                    room_name.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Counts child devices whose power value truncates to 1; children with no power data point, no
     * data or any other value are not counted. For three children with values 1, 0 and 1 the
     * result is 2. A null list gives 0.
     */
    private int getOpenNumber(List<ProjectListResponse.Device> childList) {
        int rtn = 0;
        if (childList != null) {
            int size = childList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device d = childList.get(i);
                if (d != null) {
                    DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(d.getProtocolid());//开关
                    if (datapointBean != null) {
                        int kaiguanDpId = Integer.parseInt(datapointBean.getId());
                        Object data = d.getDpDataByDpID(kaiguanDpId);
                        if (data != null && data.toString().length() > 0) {
                            int value = (int) Double.parseDouble(data.toString());
                            if (value == 1) {
                                rtn++;
                            }
                        }
                    }
                }
            }
        }
        return rtn;
    }

    /**
     * Collects every device in the current project whose parent id equals the given id. Always
     * returns a list, empty when there is no project or device list.
     */
    private List<ProjectListResponse.Device> getChildDevice(int deviceid) {
        List<ProjectListResponse.Device> childList = new ArrayList<ProjectListResponse.Device>();
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Device> deviceList = project.getAllDevice();
            if (deviceList != null) {
                int size = deviceList.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Device d = deviceList.get(i);
                    if (d != null) {
                        int id = d.getParentid();//正常情况下面板应该有父类
                        if (id == deviceid) {
                            childList.add(d);
                        }
                    }
                }
            }
        }
        return childList;
    }

    /**
     * Shows humidity as a whole number with the data point's unit; the value is truncated, so 45.7
     * shows "45". Missing data leaves the text unchanged.
     */
    private void setSnrhumi() {
        DatapointBean datapointBean = Tools.getMrdqlgCenterSnrhumiDataPointBean(mDevice.getProtocolid());//湿度
        if (datapointBean != null) {
            String id = datapointBean.getId();
            int dpid = Integer.parseInt(id);
            Object data = mDevice.getDpDataByDpID(dpid);
            if (data != null && data.toString().length() > 0) {
                double value = Double.parseDouble(data.toString());
                if (value == 0) {
                    snrhumi.setText(humidity2+":" + "0" + datapointBean.getUnit());
                } else {
                    // The cast drops the fraction rather than rounding, e.g. 59.9 shows 59.
                    snrhumi.setText(humidity2+":" + (int) value + datapointBean.getUnit());
                }
            }
        }
    }

    /**
     * Shows the room temperature with one decimal, e.g. 21.46 shows "21.5"; a zero value shows
     * "0.0", the same text the formatter gives. Missing data leaves the text unchanged.
     */
    private void setTemp() {
        DatapointBean datapointBean = Tools.getMrdqlgRoomTempDataPointBean(mDevice.getProtocolid());//温度
        if (datapointBean != null) {
            String id = datapointBean.getId();
            int dpid = Integer.parseInt(id);
            Object data = mDevice.getDpDataByDpID(dpid);
            if (data != null && data.toString().length() > 0) {
                double value = Double.parseDouble(data.toString());
                if (value == 0) {
                    temp.setText(roomTemperature+":" + "0.0" + datapointBean.getUnit());
                } else {
                    temp.setText(roomTemperature+":" + df.format(value) + datapointBean.getUnit());
                }
            }
        }
    }

    /**
     * Shows the set temperature with one decimal and the data point's unit; also called right
     * after each plus or minus tap so the new local value appears before the server confirms it.
     */
    private void setSettemp() {
        DatapointBean datapointBean = Tools.getMrdqlgRoomSettempDataPointBean(mDevice.getProtocolid());//设置温度
        if (datapointBean != null) {
            String id = datapointBean.getId();
            int dpid = Integer.parseInt(id);
            Object data = mDevice.getDpDataByDpID(dpid);
            if (data != null && data.toString().length() > 0) {
                double value = Double.parseDouble(data.toString());
                wendu.setText( df.format(value) + datapointBean.getUnit());
            }
        }
    }


    /**
     * Finds the parameter whose value equals the current fan speed, shows its text and picks an
     * icon by checking which localized speed word the text contains. The order of checks decides
     * ties: a text containing both the AI and a speed word gets the automatic icon. No match
     * leaves text and icon unchanged.
     */
    private void setFansetImage() {
        DatapointBean datapointBean = Tools.getMrdqlgRoomFansetDataPointBean(mDevice.getProtocolid());//风速
        if (datapointBean != null) {
            String dpid = datapointBean.getId();
            int fansetId = Integer.parseInt(dpid);
            Object data = mDevice.getDpDataByDpID(fansetId);
            if (data != null && data.toString().length() > 0) {
                int value = (int) Double.parseDouble(data.toString());
                String names = datapointBean.getNames();
                String values = datapointBean.getValues();
                // Builds the value-to-text table from the data point's JSON names and values, e.g.
                // names ["a","b"] with values [1,2] gives two parameters 1 and 2.
                List<Parameter> parameterList = getParameterList(dpid, names, values);
                if (parameterList != null) {
                    int psize = parameterList.size();
                    for (int i = 0; i < psize; i++) {
                        Parameter p = parameterList.get(i);
                        if (p != null) {
                            int pValue = p.getDpValue();
                            if (pValue == value) {
                                String dpText = p.getDpText();
                                if (dpText != null) {
                                    text_fanset.setText(dpText);
                                    // AI speed and natural wind share the automatic icon; any text
                                    // matching none of the words gets the generic mode icon.
                                    if (dpText.contains(AIWindSpeed)) {//智能风速
                                        image_fanset.setImageResource(R.mipmap.model_automatic);
                                    } else if (dpText.contains(naturalWind)) {//自然风
                                        image_fanset.setImageResource(R.mipmap.model_automatic);
                                    } else if (dpText.contains(lowSpeed)) {//低速
                                        image_fanset.setImageResource(R.mipmap.model_low_speed);
                                    } else if (dpText.contains(mediumSpeed)) {//中速
                                        image_fanset.setImageResource(R.mipmap.model_medium_speed);
                                    } else if (dpText.contains(highSpeed)) {//高速
                                        image_fanset.setImageResource(R.mipmap.model_high_speed);
                                    } else {
                                        image_fanset.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Like setFansetImage but for the run mode, and it matches the parameter text exactly with
     * equals instead of contains. Both AI-mode strings map to the same icon; an unknown text gets
     * the generic mode icon.
     */
    private void setModeImage() {
        DatapointBean datapointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(mDevice.getProtocolid());//模式
        if (datapointBean != null) {
            String dpid = datapointBean.getId();
            int modeId = Integer.parseInt(dpid);
            Object data = mDevice.getDpDataByDpID(modeId);
            if (data != null && data.toString().length() > 0) {
                int value = (int) Double.parseDouble(data.toString());
                String names = datapointBean.getNames();
                String values = datapointBean.getValues();
                List<Parameter> parameterList = getParameterList(dpid, names, values);
                if (parameterList != null) {
                    int psize = parameterList.size();
                    for (int i = 0; i < psize; i++) {
                        Parameter p = parameterList.get(i);
                        if (p != null) {
                            int pValue = p.getDpValue();
                            if (pValue == value) {
                                String dpText = p.getDpText();
                                if (dpText != null) {
                                    text_mode.setText(dpText);
                                    if (dpText.equals(windDiskMode)) {//风盘模式
                                        image_mode.setImageResource(R.mipmap.mrdqlg_room_mode_feng_pan_gray);
                                    } else if (dpText.equals(radiationMode)) {//辐射模式
                                        image_mode.setImageResource(R.mipmap.mrdqlg_room_mode_fu_she_gray);
                                    } else if (dpText.equals(AIMode)) {//智能模式
                                        image_mode.setImageResource(R.mipmap.mrdqlg_room_mode_ai_gray);
                                    }else if(dpText.equals(smartMode)){//智能模式
                                        image_mode.setImageResource(R.mipmap.mrdqlg_room_mode_ai_gray);
                                    }else{
                                        image_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs the JSON array of names with the JSON array of values position by position into
     * Parameters carrying the data point id. Returns an empty list when any argument is null or
     * the arrays differ in length, e.g. three names and two values; if parsing fails mid-way, the
     * entries built so far are returned.
     */
    private List<Parameter> getParameterList(String id, String names, String values) {
        List<Parameter> parameterList = new ArrayList<Parameter>();
        if (id != null && names != null && values != null) {
            // Parsed outside the try, so a non-numeric id throws NumberFormatException to the
            // caller instead of giving an empty list.
            int dpId = Integer.parseInt(id);
            try {
                JSONArray nameArray = new JSONArray(names);
                JSONArray valueArray = new JSONArray(values);
                int nameLength = nameArray.length();
                // Length equality is the only check that names and values line up; order within
                // each array must correspond.
                if (nameLength == valueArray.length()) {//两个数组长度匹配
                    for (int i = 0; i < nameLength; i++) {
                        String dpText = nameArray.getString(i);//当前text文本
                        int dpValue = valueArray.getInt(i);//当前值
                        Parameter parameter = new Parameter(dpId, dpValue, dpText);
                        parameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }

    /**
     * Queries again each time the activity returns to the foreground, including right after
     * onCreate, so values changed while another screen was open are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mQueryDeviceAllDpState();
    }

    /**
     * Passes the device and, when known, its parent to Tools.queryDp; the replies come back as
     * messages that the handler applies.
     */
    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            Tools.queryDp(mDevice, null);
        }
        if (mParentDevice != null) {
            Tools.queryDp(mParentDevice, null);
        }
    }

    /**
     * Shows the device name, or the unknown-device text when the name is null or empty; used on
     * create and after a rename event.
     */
    private void setDeviceName() {
        if (mDevice != null&&device_name != null) {
            String name = mDevice.getName();
            if (name != null && name.length() > 0) {
                device_name.setText(name);
            } else {
                device_name.setText(R.string.unknownDevice);
            }
        }
    }

    /**
     * Power value 0 shows ic_white_open and 1 shows ic_lan_open; any other value or missing data
     * leaves the icon as it is.
     */
    private void setOpenStateImage() {
        DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(mDevice.getProtocolid());
        if (datapointBean != null) {
            String dpid = datapointBean.getId();
            int powerDpId = Integer.parseInt(dpid);
            Object data = mDevice.getDpDataByDpID(powerDpId);
            if (data != null && data.toString().length() > 0) {
                double value = Double.parseDouble(data.toString());
                int v = (int) value;
                if (v == 0) {//0关1开
                    image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                } else if (v == 1) {
                    image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                }
            }
        }
    }

    /**
     * Every click routes to onClick, which dispatches on the view id.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        mrdqlg_room_to_center.setOnClickListener(this);
        image_more.setOnClickListener(this);
        image_kai_guan.setOnClickListener(this);
        wen_du_jian.setOnClickListener(this);
        wen_du_jia.setOnClickListener(this);
        modeParent.setOnClickListener(this);
        fansetParent.setOnClickListener(this);
    }

    /**
     * Binds all views once; must run before initListener and setData, which assume these fields
     * are set.
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_more_parent = findViewById(R.id.image_more_parent);
        mrdqlg_room_to_center = findViewById(R.id.mrdqlg_room_to_center);
        image_more = findViewById(R.id.image_more);
        room_name = findViewById(R.id.room_name);
        device_name = findViewById(R.id.device_name);
        image_kai_guan = findViewById(R.id.image_kai_guan);
        wendu = findViewById(R.id.wendu);
        wen_du_jian = findViewById(R.id.wen_du_jian);
        wen_du_jia = findViewById(R.id.wen_du_jia);
        image_mode = findViewById(R.id.image_mode);
        text_mode = findViewById(R.id.text_mode);
        image_fanset = findViewById(R.id.image_fanset);
        text_fanset = findViewById(R.id.text_fanset);
        modeParent = findViewById(R.id.modeParent);
        fansetParent = findViewById(R.id.fansetParent);

        temp = findViewById(R.id.temp);
        snrhumi = findViewById(R.id.snrhumi);
        mixtemp = findViewById(R.id.mixtemp);
        temp_b = findViewById(R.id.temp_b);

        web_view = findViewById(R.id.web_view);
    }

    /**
     * Dispatches by view id; ids without a case do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Starts the confirm-all-power flow that finishes in onActivityResult.
            case R.id.all_open_and_close://全部开关
                setAllOpenState();
                break;
            case R.id.image_more://数值设置
                if (mDevice != null) {
                    // Passes both the whole device and its separate id, inner id and name to the
                    // settings screen.
                    Intent intent = new Intent(MrdqlgRoomDetailsActivity.this, MrdqlgRoomSettingActivity.class);
                    intent.putExtra("Device", mDevice);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    intent.putExtra("DeviceInnerID", mDevice.getInnerid());
                    intent.putExtra("DeviceName", mDevice.getName());
                    startActivity(intent);
                }
                break;
            case R.id.image_kai_guan://开关控制
                setOpenState();
                break;
            case R.id.modeParent://模式控制
                setModeState();
                break;
            case R.id.fansetParent://风速控制
                setFansetState();
                break;
            case R.id.relativeLayout_back://返回
                finish();
                break;
            case R.id.wen_du_jian://温度减
                setWenDuJian();
                break;
            case R.id.wen_du_jia://温度加
                setWenDuJia();
                break;
        }
    }

    /**
     * Returns the first project device whose own id equals the given id, or null when the project,
     * its device list or a match is missing.
     */
    private ProjectListResponse.Device getParentDeviceByID(int id) {
        ProjectListResponse.Device device = null;
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Device> deviceList = project.getAllDevice();
            if (deviceList != null) {
                int size = deviceList.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Device d = deviceList.get(i);
                    if (d != null) {
                        int parentDeviceID = d.getDeviceid();
                        if (parentDeviceID == id) {
                            device = d;
                            break;
                        }
                    }
                }
            }
        }
        return device;
    }

    /**
     * Counts how many children of this device are on and asks the confirmation screen with request
     * code 101; nothing happens when the device has no children.
     */
    private void setAllOpenState() {
        if (mDevice != null) {
            List<ProjectListResponse.Device> childList = getChildDevice(mDevice.getDeviceid());
            if (childList != null && childList.size() > 0) {
                int openNumber = getOpenNumber(childList);
                Intent intent = new Intent(MrdqlgRoomDetailsActivity.this, OpenDeviceHintDialog.class);
                intent.putExtra("Function", "mrdqlgroom");
                intent.putExtra("OpenDeviceNumber", openNumber);
                // The result is handled in onActivityResult under the same code 101.
                startActivityForResult(intent, 101);
            }

        }
    }

    /**
     * Opens a list dialog of the run-mode choices parsed from the data point's JSON; picking one
     * closes the dialog and sends that value for the device the adapter reports. The local mode is
     * not changed here, so the display updates only when the device echoes the new value.
     */
    private void setModeState() {
        if (mDevice != null) {
            int deviceId = mDevice.getDeviceid();
            final DatapointBean datapointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(mDevice.getProtocolid());//模式
            if (datapointBean != null) {
                String id = datapointBean.getId();
                final int dpid = Integer.parseInt(id);
                List<Parameter> parameterList = getParameterList(id, datapointBean.getNames(), datapointBean.getValues());//模式
                final Dialog dialog = new Dialog(MrdqlgRoomDetailsActivity.this);
                View view = View.inflate(MrdqlgRoomDetailsActivity.this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                dialog.setContentView(view);
                RecyclerView ContentRecyclerView = view.findViewById(R.id.ContentRecyclerView);
                ContentRecyclerView.setLayoutManager(new LinearLayoutManager(MrdqlgRoomDetailsActivity.this));
                // The device passed back by the adapter, not mDevice, supplies the id sent,
                // together with the parameter's own data point id and value.
                SelectParameterListener selectParameterListener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        SetDeviceDpData setDeviceDpData = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        String msg = gson.toJson(setDeviceDpData);
                        MQClient.getInstance().sendMessage(msg);
                    }
                };
                SelectMrdqlgRoomModeParameterAdapter selectParameterAdapter = new SelectMrdqlgRoomModeParameterAdapter(MrdqlgRoomDetailsActivity.this, mDevice, parameterList, selectParameterListener);
                ContentRecyclerView.setAdapter(selectParameterAdapter);
                // Clearing the window background lets the inflated layout's own background show
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            }
        }
    }

    /**
     * Same flow as setModeState but with the fan speed data point and the air-condition speed
     * adapter; the choice is sent and the display waits for the device's echo.
     */
    private void setFansetState() {
        if (mDevice != null) {
            int deviceId = mDevice.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomFansetDataPointBean(mDevice.getProtocolid());//风速
            if (datapointBean != null) {
                String id = datapointBean.getId();
                int dpid = Integer.parseInt(id);
                List<Parameter> parameterList = getParameterList(id, datapointBean.getNames(), datapointBean.getValues());//风速
                final Dialog dialog = new Dialog(MrdqlgRoomDetailsActivity.this);
                View view = View.inflate(MrdqlgRoomDetailsActivity.this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                dialog.setContentView(view);
                RecyclerView ContentRecyclerView = view.findViewById(R.id.ContentRecyclerView);
                ContentRecyclerView.setLayoutManager(new LinearLayoutManager(MrdqlgRoomDetailsActivity.this));
                SelectParameterListener selectParameterListener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        SetDeviceDpData setDeviceDpData = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        String msg = gson.toJson(setDeviceDpData);
                        MQClient.getInstance().sendMessage(msg);
                    }
                };
                SelectAirConditionSpeedParameterAdapter selectParameterAdapter = new SelectAirConditionSpeedParameterAdapter(MrdqlgRoomDetailsActivity.this, mDevice, parameterList, selectParameterListener);
                ContentRecyclerView.setAdapter(selectParameterAdapter);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            }
        }
    }

    /**
     * One Toast reused for both limit messages, so repeated taps at a limit update the same toast
     * instead of queueing new ones.
     */
    Toast mToast = null;
    /**
     * Lowers the set temperature by 0.5 in the local copy, redraws it and schedules the debounced
     * send. At exactly 5 only a toast appears; a value below 5, including the 0 returned when
     * there is no data, is raised to 5. For example 22.0 becomes 21.5.
     */
    private void setWenDuJian() {
        if (mDevice != null) {
            double settemp = getCurrentSettemp();
            int deviceId = mDevice.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomSettempDataPointBean(mDevice.getProtocolid());//设定温度
            if (datapointBean != null) {
                String dpid = datapointBean.getId();
                if (dpid != null) {
                    final int dpId = Integer.parseInt(dpid);
                    // Exact equality with 5 works because values move in 0.5 steps, which doubles
                    // represent exactly.
                    if (settemp == 5) {
                        if(mToast == null){
                            mToast = Toast.makeText(this,temperatureCannotBeLowerThan+"5℃",Toast.LENGTH_SHORT);
                        }else{
                            mToast.setText(temperatureCannotBeLowerThan+"5℃");
                            mToast.setDuration(Toast.LENGTH_SHORT);
                        }
                        mToast.show();
                    } else if (settemp < 5) {
                        updateSettemp(dpId, 5);
                        setSettemp();
                        lastSetTempTime = System.currentTimeMillis();
                        // Each tap posts its own delayed message; taps at 0 ms and 500 ms post
                        // messages at 1000 ms and 1500 ms, the first finds only 500 ms since the
                        // last tap and skips, the second sends the value current then.
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        updateSettemp(dpId, settemp - 0.5);
                        setSettemp();
                        lastSetTempTime = System.currentTimeMillis();
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }
        }
    }

    /**
     * Raises the set temperature by 0.5 locally, e.g. 22.0 becomes 22.5, then redraws and
     * schedules the debounced send. At exactly 35 only a toast appears and a value above 35 is
     * lowered to 35.
     */
    private void setWenDuJia() {
        if (mDevice != null) {
            double settemp = getCurrentSettemp();
            int deviceId = mDevice.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomSettempDataPointBean(mDevice.getProtocolid());//设定温度
            if (datapointBean != null) {
                String dpid = datapointBean.getId();
                if (dpid != null) {
                    final int dpId = Integer.parseInt(dpid);
                    if (settemp == 35) {
                        if(mToast == null){
                            mToast = Toast.makeText(this,temperatureCannotBeHigherThan+"35℃",Toast.LENGTH_SHORT);
                        }else{
                            mToast.setText(temperatureCannotBeHigherThan+"35℃");
                            mToast.setDuration(Toast.LENGTH_SHORT);
                        }
                        mToast.show();
                    } else if (settemp > 35){
                        updateSettemp(dpId, 35);
                        setSettemp();
                        lastSetTempTime = System.currentTimeMillis();
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }else{
                        // With no data getCurrentSettemp returns 0, so this stores 0.5.
                        updateSettemp(dpId, settemp + 0.5);
                        setSettemp();
                        lastSetTempTime = System.currentTimeMillis();
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }

        }
    }

    /**
     * Writes the value into every data point of mDevice whose id matches, then stores the same
     * list back; an id not in the list changes nothing and adds no entry.
     */
    public void updateSettemp(int dpid, double value) {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> DPBeanList = mDevice.getDplist();
            if (DPBeanList != null) {
                for (ProjectListResponse.DPBean d : DPBeanList) {
                    if (d != null) {
                        int id = d.getDpid();
                        if (id == dpid) {
                            d.setData(value);
                        }
                    }
                }
                mDevice.setDplist(DPBeanList);
            }
        }
    }

    /**
     * Reads the cached set temperature, returning 0 when the data point or its data is missing or
     * empty; requires mDevice to be non-null.
     */
    public double getCurrentSettemp() {
        DatapointBean datapointBean = Tools.getMrdqlgRoomSettempDataPointBean(mDevice.getProtocolid());//设定温度
        if (datapointBean != null) {
            String dpid = datapointBean.getId();
            int dpId = Integer.parseInt(dpid);
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null && data.toString().length() > 0) {
                double value = Double.parseDouble(data.toString());
                return value;
            }
        }
        return 0;
    }

    /**
     * Toggles power by sending the opposite of the cached value, 1 when it is 0 and 0 when it is
     * 1; the cached value is not changed, so the icon flips only when the device reports back.
     */
    private void setOpenState() {
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpid = datapointBean.getId();
                int powerDpId = Integer.parseInt(dpid);
                Object data = mDevice.getDpDataByDpID(powerDpId);
                if (data != null && data.toString().length() > 0) {
                    int deviceId = mDevice.getDeviceid();
                    double value = Double.parseDouble(data.toString());
                    int v = (int) value;
                    if (v == 0) {//0关1开
                        MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceId, powerDpId, 1)));
                    } else if (v == 1) {
                        MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceId, powerDpId, 0)));
                    }
                }
            }
        }
    }


    /**
     * Created on the thread that builds the activity, so all message handling, model updates and
     * view changes run there. what == 0 carries a raw JSON message; what == 2 is the debounced
     * set-temperature send.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // Messages are routed by substring and the checks run in this order, so a message
                // containing "dpmonitor" is never treated as any later kind.
                if (message.contains("dpmonitor")) {
                    DpMonitorResponse d = gson.fromJson(message, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = d.getDpmonitor();
                    if (dpmonitor == null) {
                        return;
                    }
                    int sourceDevice = dpmonitor.getSrcdev();
                    // Values reported by the shown device update mDevice and redraw everything.
                    if (sourceDevice == mDevice.getDeviceid()) {
                        UpdateDeviceDp(dpmonitor);
                        setData();
                    }
                    if (mParentDevice != null) {
                        if (sourceDevice == mParentDevice.getDeviceid()) {
                            int dpid = dpmonitor.getDpid();
                            // For the parent only data point 11 is copied, and it may trigger the
                            // one-time switch-mode check.
                            if (dpid == 11) {//当前设备的父类数据发生改变
                                UpdateDeviceDp3(dpmonitor);
                                if (showSwitchModeDialogCount == 0) {
                                    showSwitchModeDialog();
                                }
                            }
                        }
                    }
                } else if (message.contains("devdpmsg") && !message.contains("ack")) {
                    DevDpMsgResponse d = gson.fromJson(message, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = d.getDevdpmsg();
                    if (devdpmsg != null) {
                        int sourceDevice = devdpmsg.getDevid();
                        if (mDevice.getDeviceid() == sourceDevice) {
                            UpdateDeviceDp(devdpmsg);
                            setData();
                        }
                        if (mParentDevice != null) {
                            if (mParentDevice.getDeviceid() == sourceDevice) {
                                int dpid = devdpmsg.getDpid();
                                if (dpid == 11) {//当前设备的父类数据发生改变
                                    UpdateDeviceDp2(devdpmsg);
                                    if (showSwitchModeDialogCount == 0) {
                                        showSwitchModeDialog();
                                    }
                                }
                            }
                        }
                    }
                } else if (message.contains("dpchange")) {
                    DpChangeResponse d = gson.fromJson(message, DpChangeResponse.class);
                    DpChangeResponse.DpChangeBean dpChange = d.getDpChange();
                    if (dpChange != null) {
                        int sourceDevice = dpChange.getDevid();
                        if (mDevice.getDeviceid() == sourceDevice) {
                            UpdateDeviceDp(dpChange);
                            setData();
                        }
                        if (mParentDevice != null) {
                            if (mParentDevice.getDeviceid() == sourceDevice) {
                                int dpid = dpChange.getDpid();
                                if (dpid == 11) {//当前设备的父类数据发生改变
                                    UpdateDeviceDp2(dpChange);
                                    if (showSwitchModeDialogCount == 0) {
                                        showSwitchModeDialog();
                                    }
                                }
                            }
                        }
                    }
                } else if(message.contains("dpsync")){
                    DpSyncResponse d = gson.fromJson(message,DpSyncResponse.class);
                    UpdateDeviceDpByDpSyncResponse(d);
                    setData();
                    if (mParentDevice != null) {
                        UpdateDeviceDpByDpSyncResponse2(d);
                    }
                    // Unlike the branches above, this runs whether or not the parent appeared in
                    // the sync, but showSwitchModeDialog does nothing and counts nothing while the
                    // parent is null.
                    if (showSwitchModeDialogCount == 0) {
                        showSwitchModeDialog();
                    }
                }
            } else if (msg.what == 2) {
                // Only the message posted after the last tap passes this test, since earlier ones
                // run within 800 ms of a newer tap.
                if (System.currentTimeMillis() - lastSetTempTime > 800) {
                    if (mDevice != null) {
                        DatapointBean datapointBean = Tools.getMrdqlgRoomSettempDataPointBean(mDevice.getProtocolid());//设定温度
                        if (datapointBean != null) {
                            String dpid = datapointBean.getId();
                            if (dpid != null) {
                                int dpId = Integer.parseInt(dpid);
                                Object data = mDevice.getDpDataByDpID(dpId);
                                if (data != null) {
                                    String text = data.toString();
                                    if (data != null && text.length() > 0) {
                                        double d = Double.parseDouble(text);
                                        // Sends whatever set temperature is cached now, so several
                                        // quick taps produce one command carrying the final value.
                                        SetDeviceDpData setDeviceDpData = getQueryDevieData(mDevice.getDeviceid(), dpId, d);
                                        String message = gson.toJson(setDeviceDpData);
                                        MQClient.getInstance().sendMessage(message);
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
     * Number of times showSwitchModeDialog ran with a parent; the handler calls it only while this
     * is 0.
     */
    int showSwitchModeDialogCount = 0;
    /**
     * Copies a monitor report's value into every matching data point of the parent; requires
     * mParentDevice to be non-null.
     */
    private void UpdateDeviceDp3(DpMonitorResponse.DpmonitorBean devdpmsg) {
        int dpid = devdpmsg.getDpid();
        Object data = devdpmsg.getData();
        List<ProjectListResponse.DPBean> DPBeanList = mParentDevice.getDplist();
        if (DPBeanList != null) {
            for (ProjectListResponse.DPBean d : DPBeanList) {
                if (d != null) {
                    int id = d.getDpid();
                    if (id == dpid) {
                        d.setData(data);
                    }
                }
            }
            mParentDevice.setDplist(DPBeanList);
        }
    }

    /**
     * Parent-device counterpart of UpdateDeviceDp for devdpmsg packets; only matching data point
     * ids change.
     */
    private void UpdateDeviceDp2(DevDpMsgResponse.DevdpmsgBean devdpmsg) {
        int dpid = devdpmsg.getDpid();
        Object data = devdpmsg.getData();
        List<ProjectListResponse.DPBean> DPBeanList = mParentDevice.getDplist();
        if (DPBeanList != null) {
            for (ProjectListResponse.DPBean d : DPBeanList) {
                if (d != null) {
                    int id = d.getDpid();
                    if (id == dpid) {
                        d.setData(data);
                    }
                }
            }
            mParentDevice.setDplist(DPBeanList);
        }
    }

    /**
     * Parent-device counterpart of UpdateDeviceDp for change packets; an unknown data point id
     * leaves the list untouched.
     */
    private void UpdateDeviceDp2(DpChangeResponse.DpChangeBean dpChange) {
        int dpid = dpChange.getDpid();
        Object data = dpChange.getData();
        List<ProjectListResponse.DPBean> DPBeanList = mParentDevice.getDplist();
        if (DPBeanList != null) {
            for (ProjectListResponse.DPBean d : DPBeanList) {
                if (d != null) {
                    int id = d.getDpid();
                    if (id == dpid) {
                        d.setData(data);
                    }
                }
            }
            mParentDevice.setDplist(DPBeanList);
        }
    }

    /**
     * Applies every entry of a sync packet whose device id is the parent's: each key of the
     * entry's map is a data point id whose value is written into the matching parent data points.
     * Requires mParentDevice to be non-null.
     */
    private void UpdateDeviceDpByDpSyncResponse2(DpSyncResponse d) {
        if (d != null) {
            List<DpSyncResponse.DpsyncBean> list = d.getDpsync();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++){
                    DpSyncResponse.DpsyncBean dp = list.get(i);
                    if (dp != null){
                        int devID = dp.getDevid();
                        if (devID == mParentDevice.getDeviceid()){//解析新的数据
                            HashMap<Integer, Double> map = dp.getDplist();
                            Set<Integer> set = map.keySet();
                            // Each map value is a Double, so data points updated by a sync hold
                            // doubles, which the readers parse through toString.
                            for (int key : set){
                                Object dpvale = map.get(key);
                                List<ProjectListResponse.DPBean> dplist = mParentDevice.getDplist();
                                if (dplist != null){
                                    for (ProjectListResponse.DPBean dpbean:dplist){
                                        if (dpbean != null){
                                            int dpid = dpbean.getDpid();
                                            if (dpid == key){
                                                dpbean.setData(dpvale);
                                            }
                                        }
                                    }
                                    mParentDevice.setDplist(dplist);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the socket client, possibly off the main thread, so the message is only posted to
     * the handler, which does the parsing and view updates.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket msg) {
        Log.e(TAG, "接受到的数据：" + msg.getMessage());
        Message message = new Message();
        message.what = 0;
        message.obj = msg.getMessage();
        handler.sendMessage(message);
    }

    /**
     * Connection and login callbacks need no action on this screen.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket loginMsg) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msg) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket msg) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket msg) {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Room clicks from the room-list listener are ignored here.
     */
    @Override
    public void onMrdqlgRoomClick(ProjectListResponse.Device device) {

    }

    /**
     * Copies a monitor report's value into every data point of mDevice with the same id and stores
     * the list back; an id not present changes nothing.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean devdpmsg) {
        int dpid = devdpmsg.getDpid();
        Object data = devdpmsg.getData();
        List<ProjectListResponse.DPBean> DPBeanList = mDevice.getDplist();
        if (DPBeanList != null) {
            for (ProjectListResponse.DPBean d : DPBeanList) {
                if (d != null) {
                    int id = d.getDpid();
                    if (id == dpid) {
                        d.setData(data);
                    }
                }
            }
            mDevice.setDplist(DPBeanList);
        }
    }

    /**
     * Same update as above for devdpmsg packets addressed from the shown device.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsg) {
        int dpid = devdpmsg.getDpid();
        Object data = devdpmsg.getData();
        List<ProjectListResponse.DPBean> DPBeanList = mDevice.getDplist();
        if (DPBeanList != null) {
            for (ProjectListResponse.DPBean d : DPBeanList) {
                if (d != null) {
                    int id = d.getDpid();
                    if (id == dpid) {
                        d.setData(data);
                    }
                }
            }
            mDevice.setDplist(DPBeanList);
        }
    }

    /**
     * Applies each sync entry for mDevice: every map key is a data point id, and its value
     * replaces the data of all matching data points; entries for other devices are skipped.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse d) {
        if (d != null) {
            List<DpSyncResponse.DpsyncBean> list = d.getDpsync();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++){
                    DpSyncResponse.DpsyncBean dp = list.get(i);
                    if (dp != null){
                        int devID = dp.getDevid();
                        if (devID == mDevice.getDeviceid()){//解析新的数据
                            HashMap<Integer, Double> map = dp.getDplist();
                            Set<Integer> set = map.keySet();
                            for (int key : set){
                                Object dpvale = map.get(key);
                                List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
                                if (dplist != null){
                                    for (ProjectListResponse.DPBean dpbean:dplist){
                                        if (dpbean != null){
                                            int dpid = dpbean.getDpid();
                                            if (dpid == key){
                                                dpbean.setData(dpvale);
                                            }
                                        }
                                    }
                                    mDevice.setDplist(dplist);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same update as the other UpdateDeviceDp overloads for change packets.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChange) {
        int dpid = dpChange.getDpid();
        Object data = dpChange.getData();
        List<ProjectListResponse.DPBean> DPBeanList = mDevice.getDplist();
        if (DPBeanList != null) {
            for (ProjectListResponse.DPBean d : DPBeanList) {
                if (d != null) {
                    int id = d.getDpid();
                    if (id == dpid) {
                        d.setData(data);
                    }
                }
            }
            mDevice.setDplist(DPBeanList);
        }
    }

    /**
     * Wraps device id, data point id and value in the devdpmsg envelope that the send paths
     * serialize with gson. The value stays an Object, so an int 1 and a double 21.5 are written as
     * their own JSON numbers.
     */
    private SetDeviceDpData getQueryDevieData(int devid, int dpid, Object value) {
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsg = new SetDeviceDpData.DevdpmsgBean();
        devdpmsg.setDevid(devid);
        devdpmsg.setDpid(dpid);
        devdpmsg.setData(value);
        setDeviceDpData.setDevdpmsg(devdpmsg);
        return setDeviceDpData;
    }

    /**
     * Only a RESULT_OK answer to request 101 acts: the children are counted again now, so their
     * current state decides the action rather than the count shown in the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (mDevice != null) {
                    List<ProjectListResponse.Device> childList = getChildDevice(mDevice.getDeviceid());
                    if (childList != null && childList.size() > 0) {
                        int openNumber = getOpenNumber(childList);
                        // If at least one child is on, every child is sent power 0; only when none
                        // is on is every child sent power 1. With children at 1, 0, 0 all three
                        // receive 0.
                        if (openNumber > 0) {//关闭所有
                            for (int i = 0; i < childList.size(); i++) {
                                ProjectListResponse.Device d = childList.get(i);
                                setMrdqlgRoomPowerClose(d);
                            }
                        } else {//打开所有
                            for (int i = 0; i < childList.size(); i++) {
                                ProjectListResponse.Device d = childList.get(i);
                                setMrdqlgRoomPowerOpen(d);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends power 1 to the given device's power data point; a null device or a protocol without
     * that data point sends nothing.
     */
    private void setMrdqlgRoomPowerOpen(ProjectListResponse.Device d) {
        if (d != null) {
            int deviceID = d.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(d.getProtocolid());//开关
            if (datapointBean != null) {
                int kaiguanDpId = Integer.parseInt(datapointBean.getId());
                SetDeviceDpData setDeviceDpData = getQueryDevieData(deviceID, kaiguanDpId, 1);
                String msg = gson.toJson(setDeviceDpData);
                MQClient.getInstance().sendMessage(msg);
            }
        }
    }

    /**
     * Sends power 0 to the given device's power data point under the same conditions as the open
     * variant.
     */
    private void setMrdqlgRoomPowerClose(ProjectListResponse.Device d) {
        if (d != null) {
            int deviceID = d.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(d.getProtocolid());//开关
            if (datapointBean != null) {
                int kaiguanDpId = Integer.parseInt(datapointBean.getId());
                SetDeviceDpData setDeviceDpData = getQueryDevieData(deviceID, kaiguanDpId, 0);
                String msg = gson.toJson(setDeviceDpData);
                MQClient.getInstance().sendMessage(msg);
            }
        }
    }

    /**
     * Toggles the given device's power from its cached value, 0 becomes 1 and 1 becomes 0; any
     * other value or missing data sends nothing.
     */
    @Override
    public void onMrdqlgRoomPowerClick(ProjectListResponse.Device device) {
        if (device != null) {
            int deviceId = device.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());//开关
            if (datapointBean != null) {
                String dpid = datapointBean.getId();
                if (dpid != null) {
                    final int dpId = Integer.parseInt(dpid);
                    Object data = device.getDpDataByDpID(dpId);
                    if (data != null && data.toString().length() > 0) {
                        double value = Double.parseDouble(data.toString());
                        int v = (int) value;
                        if (v == 0) {//0关1开
                            MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceId, dpId, 1)));
                        } else if (v == 1) {
                            MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceId, dpId, 0)));
                        }
                    }
                }
            }
        }
    }


    /**
     * Applies a rename only when the event's id is the shown device's, then redraws just the name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent e) {
        if (e != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == e.getDeviceID()) {
                    mDevice.setName(e.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }

    /**
     * Applies a room move only for the shown device, then redraws the room name through
     * setRoomName, which may show the view again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceRoomChange(DeviceRoomChangEvent event) {
        if (event != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == event.getDeviceId()) {
                    setDeviceRoomInfo(event.getRoom());
                    setRoomName();
                }
            }
        }
    }

    /**
     * Stores the new room's floor inner id and room inner id in both pairs of id fields, along
     * with the room and floor names; r must be non-null.
     */
    private void setDeviceRoomInfo(ProjectListResponse.Room r) {
        mDevice.setNewfloorid(r.getFloorinnerid());
        mDevice.setRoomname(r.getRoomname());
        mDevice.setFloorname(r.getFloorname());
        mDevice.setNewroomid(r.getInnerid());
        mDevice.setFloor_innerid(r.getFloorinnerid());
        mDevice.setRoom_innerid(r.getInnerid());
    }

    /**
     * Runs the base class handling first, then hands the text to the same handler path as socket
     * messages so both sources are parsed by one code path.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        Log.e(TAG, "接受到的数据：" + rabbitMQReceiveMessageEvent.getMessage());
        Message message = new Message();
        message.what = 0;
        message.obj = rabbitMQReceiveMessageEvent.getMessage();
        // Even though this method already runs on the main thread, posting defers the work until
        // this event callback returns.
        handler.sendMessage(message);
    }
}
