/*
 * Shows one heat pump's live state and sends it control commands over MQClient. onCreate takes the
 * device from the intent, fills the views from its cached datapoint list, and loads a report page
 * for that device into a WebView. onResume asks for every datapoint of the device again. Status
 * messages arrive either through the Mibee client callback or as RabbitMQ events. Both paths post
 * to the handler, which parses them and calls updateDP; updateDP writes the cached value and
 * redraws every field. Buttons only send commands and never edit the cache, so the screen changes
 * only when the device reports back.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectHeatPumpModeDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.Tools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class HeatPumpDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * Power button; onClick toggles the "power" datapoint, and setSwitch chooses its image from
     * the cached value.
     */
    ImageView image_kai_guan;
    private ImageView image_mode;
    private TextView text_mode;

    private TextView into_temperature;
    private TextView back_temperature;

    View temperature_decrease;
    View temperature_increase;

    View relativeLayout_back;
    View image_more_parent;

    TextView room_name;
    TextView device_name;
    TextView temperature_describe;
    TextView temperature;
    View SetMoShi;

    /**
     * A single Gson instance serializes outgoing commands and parses incoming status messages.
     */
    private Gson gson = new Gson();

    /**
     * One outgoing command envelope shared by the power, increase and decrease actions; each send
     * overwrites all three fields before serializing, so no value carries over between commands.
     */
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
    QueryDeviceData queryDeviceData = new QueryDeviceData();

    /**
     * Device from the intent; its datapoint list is the local cache that every setter reads and
     * updateDP writes.
     */
    private ProjectListResponse.Device mDevice;

    /**
     * Localized labels and toast texts, loaded once in getData before setData first uses them.
     */
    private String returnWaterTemperature2;
    private String cold;
    private String heat;
    private String hotWaterTemperature;
    private String environmentTemperature2;
    private String isAlreadyTheMinimumTemperature;
    private String isAlreadyTheMaxTemperature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heat_pump_details_activity);

        // Registration is paired with the unregister in onDestroy; it enables the two @Subscribe
        // handlers below.
        EventBus.getDefault().register(this);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_more_parent = findViewById(R.id.image_more_parent);

        room_name = (TextView) findViewById(R.id.room_name);
        device_name = (TextView) findViewById(R.id.device_name);
        temperature_describe = (TextView) findViewById(R.id.temperature_describe);
        image_kai_guan = (ImageView) findViewById(R.id.image_kai_guan);
        temperature = (TextView) findViewById(R.id.temperature);
        temperature_decrease = findViewById(R.id.temperature_decrease);
        temperature_increase = findViewById(R.id.temperature_increase);
        SetMoShi = findViewById(R.id.SetMoShi);

        into_temperature = (TextView) findViewById(R.id.into_temperature);
        back_temperature = (TextView) findViewById(R.id.back_temperature);

        image_mode = (ImageView) findViewById(R.id.image_mode);
        text_mode = (TextView) findViewById(R.id.text_mode);


        // getData must run before setData, which needs mDevice and the labels, and before the
        // report URL is built, which needs the inner id and type.
        initListener();
        getData();
        setData();

        web_view = (WebView) findViewById(R.id.web_view);
        // URL is url + inner id + "&function=" + type, e.g. inner id "A1" and type "heating" give
        // "...?deviceid=A1&function=heating"; the field defaults are replaced by getData first.
        web_view.loadUrl(url + device_inner_id + url2 + device_type);
        WebSettings webSettings = web_view.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {  // load no http content into the https report page
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        // Links followed inside the report page are handled here instead of by the default browser
        // behaviour.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // Web links stay inside this WebView, so navigation never leaves the screen.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        web_view.loadUrl(url);
                        web_view.setVisibility(View.VISIBLE);
                        return true;
                    } else {
                        //特殊协议处理，除去http:、https:协议
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Other schemes are passed to an ACTION_VIEW intent. The BROWSABLE
                        // category, together with clearing the component and selector, lets only
                        // activities that accept browsable links receive it.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        web_view.setVisibility(View.VISIBLE);
                        return true;
                    }
                } catch (Exception e) {
                    // If no app can open the link, or any other step throws, the report view is
                    // hidden and false hands the URL back to the WebView.
                    web_view.setVisibility(View.GONE);
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the page itself hides the view; failed images or scripts
                // inside a loaded page leave it visible.
                if (request.isForMainFrame()) {
                    web_view.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Base of the report page; the device inner id and type are appended in onCreate.
     */
    String url = "https://report.example/apphtml/views/report/index.html?deviceid=";
    String url2 = "&function=";
    String device_inner_id = "666";
    String device_type = "heating";
    WebView web_view;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries every datapoint each time the screen returns to the foreground, e.g. after
        // the mode dialog closes, so values changed elsewhere are refreshed.
        mQueryDeviceAllDpState();
    }

    /**
     * Created during activity construction, so it uses the main looper; all view updates from
     * network messages therefore run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries a "devdpmsg" message, where the device id names the source; what 1
            // carries a "dpmonitor" message, where srcdev names it.
            if (msg.what == 0) {
                try {
                    int dpid;
                    Object data;
                    int srcdev;
                    // Any parse failure or missing field is caught, so one malformed message is
                    // dropped without affecting later ones.
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    dpid = devdpmsg.getDpid();
                    data = devdpmsg.getData();
                    srcdev = devdpmsg.getDevid();
                    updateDP(srcdev, dpid, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 1) {
                try {
                    // Failures on this path are swallowed silently, unlike the devdpmsg path,
                    // which prints the stack trace.
                    DpMonitorResponse queryDevieDataResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = queryDevieDataResponse.getDpmonitor();
                    int dpid = dpmonitor.getDpid();
                    Object data = dpmonitor.getData();
                    int srcdev = dpmonitor.getSrcdev();
                    updateDP(srcdev, dpid, data);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Sends one query per datapoint of the device, each with empty data; nothing is sent when
     * mDevice is null. A device with five datapoints produces five separate messages.
     */
    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            // The empty string is the data value carried by a query, as opposed to a command value
            // such as 0 or 1.
            String s = "";
            for (int i = 0; i < dplist.size(); i++) {
                int dpid = dplist.get(i).getDpid();
                QueryDeviceData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpid, s);
                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
            }
        }
    }

    /**
     * Builds a fresh envelope on every call, so the queries do not touch the shared devdpmsgBean
     * used by the buttons.
     */
    private QueryDeviceData getQueryDevieData(int deviceid, int dpid, Object data) {
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    /**
     * Reads the labels through the application context, then takes the device and its inner id and
     * type from the intent extra "Device".
     */
    private void getData() {

        returnWaterTemperature2 = MyApplication.context.getString(R.string.returnWaterTemp2);
        cold = MyApplication.context.getString(R.string.cold);
        heat = MyApplication.context.getString(R.string.heat);
        hotWaterTemperature = MyApplication.context.getString(R.string.hotWaterTemp);
        environmentTemperature2 = MyApplication.context.getString(R.string.ambientTemp2);

        isAlreadyTheMinimumTemperature = MyApplication.context.getString(R.string.isAlreadyTheMinimumTemperature);
        isAlreadyTheMaxTemperature = MyApplication.context.getString(R.string.isAlreadyTheMaxTemperature);


        // The caller must supply a serializable Device under "Device"; getInnerid is called on the
        // result directly.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        device_inner_id = mDevice.getInnerid();
        device_type = mDevice.getType();
    }

    /**
     * Redraws every field from the cached datapoints. It is called once at start and again after
     * each updateDP, so each setter must tolerate missing data.
     */
    private void setData() {
        if (mDevice != null) {
            setRoomName();

            setDeviceName();

            setEnvironmentTemperature();

            setSwitch();

            setOutWaterTemperature();

            setMode();

            setIntoWaterTemperature();

            setBackWaterTemperature();
        }
    }

    /**
     * The set-point ("settemp") is shown as a whole number; null or empty data leaves the previous
     * text, and any exception is swallowed.
     */
    private void setOutWaterTemperature() {
        try {
            int dpID = mDevice.getDpIDByDpName("settemp");
            Object dpData = mDevice.getDpDataByDpID(dpID);

            if (dpData != null && !dpData.toString().equals("")) {
                // The cast truncates toward zero: "45.7" shows as 45 and "-3.5" as -3.
                int temp = (int) Double.parseDouble(dpData.toString());
                temperature.setText(temp + "℃");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Return-water temperature from "temp_b", shown as "label:N℃" with the same truncation and
     * empty handling as the set-point.
     */
    private void setBackWaterTemperature() {
        try {
            int dpID = mDevice.getDpIDByDpName("temp_b");
            Object dpData = mDevice.getDpDataByDpID(dpID);

            if (dpData != null && !dpData.toString().equals("")) {
                int temp = (int) Double.parseDouble(dpData.toString());
                back_temperature.setText(returnWaterTemperature2 + ":" + temp + "℃");
            }
        } catch (Exception e) {
        }
    }

    /**
     * An empty name from mQueryModeName leaves the text and icon unchanged.
     */
    private void setMode() {

        String modename = mQueryModeName();

        if (modename != null && modename.toString().length() > 0) {
            text_mode.setText(modename.toString());
            // The cold label is checked first, so a name containing both the cold and heat labels
            // gets the cold icon; a name containing neither gets the generic mode icon.
            if (modename.toString().contains(cold)) {
                image_mode.setImageResource(R.mipmap.model_cold);
            } else if (modename.toString().contains(heat)) {
                image_mode.setImageResource(R.mipmap.model_heating);
            } else {
                image_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
            }
        }
    }

    /**
     * Looks up the mode datapoint for the device's protocol and maps its numeric value to a name.
     * The definition's values and names are parallel JSON arrays matched by index.
     */
    private String mQueryModeName() {
        if (mDevice != null) {
            int dpID;
            Object dpData;
            // The datapoint id comes from the protocol definition, not from a datapoint name as in
            // the other setters.
            DatapointBean bean = Tools.getHeatpumpModeDataPointBean(mDevice.getProtocolid());
            if (bean != null) {
                String id = bean.getId();
                if (id != null && id.length() > 0) {
                    dpID = Integer.parseInt(id);
                    dpData = mDevice.getDpDataByDpID(dpID);
                    if (dpData != null && !dpData.toString().equals("")) {
                        // Example: data "2.0" becomes 2; with values [1,2,3], index 1 matches, so
                        // names[1] is returned.
                        int numberData = (int) Double.parseDouble(dpData.toString());
                        String values = bean.getValues();
                        String names = bean.getNames();
                        if (values != null && names != null) {
                            try {
                                // Malformed JSON, or a names array shorter than the matching
                                // index, ends in the catch and falls through to the empty result.
                                JSONArray JSONArrayValues = new JSONArray(values);
                                JSONArray JSONArrayNames = new JSONArray(names);
                                for (int i = 0; i < JSONArrayValues.length(); i++) {
                                    if (numberData == JSONArrayValues.getInt(i)) {
                                        String modename = JSONArrayNames.getString(i);
                                        return modename;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Empty string means no mode known: null device, no definition, empty data, or no matching
        // value.
        return "";
    }

    /**
     * Outlet water temperature comes from "temp_o" and is shown with the hot-water label.
     */
    private void setIntoWaterTemperature() {
        try {
            int dpID = mDevice.getDpIDByDpName("temp_o");
            Object dpData = mDevice.getDpDataByDpID(dpID);

            if (dpData != null && !dpData.toString().equals("")) {
                int temp = (int) Double.parseDouble(dpData.toString());
                into_temperature.setText(hotWaterTemperature + ":" + temp + "℃");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the exact values 0 and 1 change the icon; any other number keeps the current image.
     */
    private void setSwitch() {
        try {
            int dpID = mDevice.getDpIDByDpName("power");
            Object dpData = mDevice.getDpDataByDpID(dpID);

            if (dpData != null && !dpData.toString().equals("")) {
                int numberData = (int) Double.parseDouble(dpData.toString());

                // Value 0 shows the off-style icon and value 1 shows the on-style icon.
                if (numberData == 0) {
                    image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                } else if (numberData == 1) {
                    image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ambient temperature from "temp", shown as "label:N" with no unit suffix.
     */
    private void setEnvironmentTemperature() {
        try {
            int dpID = mDevice.getDpIDByDpName("temp");
            Object dpData = mDevice.getDpDataByDpID(dpID);

            if (dpData != null && !dpData.toString().equals("")) {
                int temp = (int) Double.parseDouble(dpData.toString());
                temperature_describe.setText(environmentTemperature2 + ":" + temp);
            }
        } catch (Exception e) {
        }
    }

    /**
     * This setter has no try/catch; receiveDeviceNameChange also calls it after a rename.
     */
    private void setDeviceName() {
        device_name.setText(mDevice.getName());
    }

    /**
     * Floor and room names are joined with no separator, e.g. "1F" + "Kitchen" gives "1FKitchen".
     */
    private void setRoomName() {
        try {
            room_name.setText(mDevice.getFloorname() + mDevice.getRoomname());
        } catch (Exception e) {
        }
    }

    /**
     * Every clickable view sends its clicks to onClick below, which dispatches by view id.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        SetMoShi.setOnClickListener(this);
        image_kai_guan.setOnClickListener(this);
        temperature_decrease.setOnClickListener(this);
        temperature_increase.setOnClickListener(this);
        image_more_parent.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.temperature_decrease:
                decrease();
                break;
            case R.id.temperature_increase:
                increase();
                break;
            case R.id.image_more_parent:
                // The settings screen receives the device id, inner id and name; renames for this
                // device come back through receiveDeviceNameChange.
                intent = new Intent(HeatPumpDetailsActivity.this, DeviceSettingActivity.class);
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                intent.putExtra("DeviceInnerID", mDevice.getInnerid());
                intent.putExtra("DeviceName", mDevice.getName());
                startActivity(intent);
                break;
            case R.id.SetMoShi:
                // The mode picker is started as an activity and gets the whole serialized device;
                // the new mode shows only after the device reports it.
                intent = new Intent(HeatPumpDetailsActivity.this, SelectHeatPumpModeDialog.class);
                intent.putExtra("Device", mDevice);
                startActivity(intent);
                break;
            case R.id.image_kai_guan:
                try {
                    // Toggles power from the cached value: empty sends 1, 1 sends 0, 0 sends 1.
                    // Null or any other value sends nothing.
                    int dpID = mDevice.getDpIDByDpName("power");
                    Object dpData = mDevice.getDpDataByDpID(dpID);
                    // Parse errors in the cached value are caught below, so the tap is ignored.
                    if (dpData != null) {
                        if (dpData.toString().equals("")) {
                            devdpmsgBean.setDevid(mDevice.getDeviceid());
                            devdpmsgBean.setData(1);
                            devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        } else if ((int) Double.parseDouble(dpData.toString()) == 1) {
                            devdpmsgBean.setDevid(mDevice.getDeviceid());
                            devdpmsgBean.setData(0);
                            devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        } else if ((int) Double.parseDouble(dpData.toString()) == 0) {
                            devdpmsgBean.setDevid(mDevice.getDeviceid());
                            devdpmsgBean.setData(1);
                            devdpmsgBean.setDpid(mDevice.getDpIDByDpName("power"));
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        }
                    }

                } catch (Exception e) {
                }


                break;

            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery once the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lowers the set-point by one, with a floor that depends on the "acmode" value. In mode 1 it
     * steps down while above 10; in mode 2, while above 25. Other modes, or empty data, send
     * nothing.
     */
    private void decrease() {


        //当前模式

        int dpID = mDevice.getDpIDByDpName("acmode");
        Object dpData = mDevice.getDpDataByDpID(dpID);

        // An unparsable mode or set-point throws out of this method, since there is no try/catch
        // here.
        if (dpData != null && !dpData.toString().equals("")) {
            if ((int) Double.parseDouble(dpData.toString()) == 1) {

                int dpIDTemp = mDevice.getDpIDByDpName("settemp");
                Object dpDataTemp = mDevice.getDpDataByDpID(dpIDTemp);
                if (dpDataTemp != null && !dpDataTemp.toString().equals("")) {
                    int numberData = (int) Double.parseDouble(dpDataTemp.toString());

                    // Effectively numberData > 10; e.g. 11 sends 10, while 10 or below shows the
                    // minimum toast.
                    if (numberData > 10 && numberData != 10) {
                        devdpmsgBean.setDevid(mDevice.getDeviceid());
                        devdpmsgBean.setDpid(dpIDTemp);
                        devdpmsgBean.setData(numberData - 1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    } else {
                        Toast.makeText(this, isAlreadyTheMinimumTemperature, Toast.LENGTH_SHORT).show();
                    }
                }

            } else if ((int) Double.parseDouble(dpData.toString()) == 2) {

                int dpIDTemp = mDevice.getDpIDByDpName("settemp");
                Object dpDataTemp = mDevice.getDpDataByDpID(dpIDTemp);
                if (dpDataTemp != null && !dpDataTemp.toString().equals("")) {
                    int numberData = (int) Double.parseDouble(dpDataTemp.toString());

                    // Effectively numberData > 25; e.g. 26 sends 25, while 25 shows the minimum
                    // toast.
                    if (numberData >= 25 && numberData != 25) {
                        devdpmsgBean.setDevid(mDevice.getDeviceid());
                        devdpmsgBean.setDpid(dpIDTemp);
                        devdpmsgBean.setData(numberData - 1);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    } else {
                        Toast.makeText(this, isAlreadyTheMinimumTemperature, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Raises the set-point by one up to a mode-dependent ceiling: 20 in mode 1 and 47 in mode 2.
     * An empty set-point sends a starting value instead, while a null one sends nothing.
     */
    private void increase() {
        //当前模式
        int dpID = mDevice.getDpIDByDpName("acmode");
        Object dpData = mDevice.getDpDataByDpID(dpID);
        if (dpData != null && !dpData.toString().equals("")) {
            if ((int) Double.parseDouble(dpData.toString()) == 1) {
                int dpIDTemp = mDevice.getDpIDByDpName("settemp");
                Object dpDataTemp = mDevice.getDpDataByDpID(dpIDTemp);

                if (dpDataTemp != null) {
                    // With no set-point yet, mode 1 sends 20 directly, which is already its
                    // ceiling.
                    if (dpDataTemp.toString().equals("")) {
                        devdpmsgBean.setDevid(mDevice.getDeviceid());
                        devdpmsgBean.setDpid(dpIDTemp);
                        devdpmsgBean.setData(20);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    } else {
                        int numberData = (int) Double.parseDouble(dpDataTemp.toString());
                        // Effectively numberData < 20; e.g. 19 sends 20, while 20 or above shows
                        // the maximum toast.
                        if (numberData != 20 && numberData <= 20) {
                            devdpmsgBean.setDevid(mDevice.getDeviceid());
                            devdpmsgBean.setDpid(dpIDTemp);
                            devdpmsgBean.setData(numberData + 1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                        } else {
                            Toast.makeText(this, isAlreadyTheMaxTemperature, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } else if ((int) Double.parseDouble(dpData.toString()) == 2) {
                int dpIDTemp = mDevice.getDpIDByDpName("settemp");
                Object dpDataTemp = mDevice.getDpDataByDpID(dpIDTemp);

                if (dpDataTemp != null) {
                    // With no set-point yet, mode 2 starts at 23.
                    if (dpDataTemp.toString().equals("")) {
                        devdpmsgBean.setDevid(mDevice.getDeviceid());
                        devdpmsgBean.setDpid(dpIDTemp);
                        devdpmsgBean.setData(23);
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    } else {
                        int numberData = (int) Double.parseDouble(dpDataTemp.toString());

                        // Effectively numberData < 47; e.g. 46 sends 47, while 47 shows the
                        // maximum toast.
                        if (numberData <= 47 && numberData != 47) {
                            devdpmsgBean.setDevid(mDevice.getDeviceid());
                            devdpmsgBean.setDpid(dpIDTemp);
                            devdpmsgBean.setData(numberData + 1);
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        } else {
                            Toast.makeText(this, isAlreadyTheMaxTemperature, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    //修改指定设备下指定dpID的数据
    private void updateDP(int srcdev, int dpid, Object data) {
        // Messages from other devices are ignored. Every cached entry with a matching dpid gets
        // the new data, including duplicates.
        if (mDevice.getDeviceid() == srcdev) {
            List<ProjectListResponse.DPBean> dpBeen = mDevice.getDplist();
            for (ProjectListResponse.DPBean dpBean : dpBeen) {
                if (dpBean.getDpid() == dpid) {
                    dpBean.setData(data);
                }
            }
            mDevice.setDplist(dpBeen);
            // A single datapoint change redraws all fields, not only the one that changed.
            setData();
        }
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // "devdpmsg" is tested first, so a message containing both markers is handled as what 0;
        // messages containing neither are dropped.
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
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before super, so the activity's resources come from the
        // wrapped context.
        newBase = MyContextWrapper.wrap(newBase);
        super.attachBaseContext(newBase);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        // Renames for other devices, or arriving while no device is loaded, are ignored.
        if (event != null && mDevice != null) {
            if (mDevice.getDeviceid() == event.getDeviceID()) {
                mDevice.setName(event.getDeviceName());
                setDeviceName();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base class handles the event first; this screen then dispatches it the same way as
        // onMessageResponseListener.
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
        }

    }

    /**
     * The connection, login, download and error callbacks are required by the listener interface;
     * this screen takes no action on them.
     */
    @Override
    public void onConnSuccessListener() {
    }

    @Override
    public void onConnFailListener() {
    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket info) {
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket info) {
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {
    }
}
