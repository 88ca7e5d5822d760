/*
 * Shows the device passed in the "Device" extra. Power, set temperature, mode, ambient
 * temperature, room, brand and model are read from its data-point list, and a day or week history
 * chart comes from QueryDiNuanReport. onResume asks the gateway for every data point over
 * MQClient. Replies arrive through RabbitMQ events or the client listener and pass through the
 * main-thread handler as what 0, which updates the matching DPBean in mDevice and redraws through
 * setData. The +/- buttons change the set temperature locally, and the handler's what 2 sends the
 * new value once tapping pauses. For protocol 6 a WebView report replaces the native panel.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectHeatingModeDialog;
import com.dalranix.second.menred.dialog.SelectTimeDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.QueryKongTiaoReportRequest;
import com.dalranix.second.menred.entity.QueryKongTiaoReportResponse;
import com.dalranix.second.menred.entity.QueryPlayMusicInfo;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.HeatingModeTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.MyXFormatter;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.TimeUtil;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 地暖详情
 */
public class DiNuanDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    String TAG = "DiNuanDetailsActivity";

    private View image_more_parent;
    View relativeLayout_back;
    private TextView device_name;
    View open_parent;
    ImageView image_kai_guan;
    TextView wendu;
    TextView text_mode;
    ImageView image_mode;
    View mFengSu;
    View mMoShi;
    TextView text_feng_su;
    ImageView image_feng_su;

    View WeekParent;
    View DayParent;
    /**
     * DayIndex and WeekIndex are shown or hidden to mark which of DayParent and WeekParent is
     * selected.
     */
    View WeekIndex;
    View DayIndex;
    TextView mSelectTime;

    View wen_du_jia;
    View wen_du_jian;
    LineChart mlinechart;//图表
    TextView MoreType;

    ProjectListResponse.Device mDevice;
    /**
     * Holds the same DPBean objects that mDevice's list held when getData ran, so data written
     * into those beans is visible through this list too.
     */
    List<ProjectListResponse.DPBean> mDpBeanList = new CopyOnWriteArrayList<>();
    TextView huan_jing_wen_du;
    TextView room_name;
    TextView text_brand;
    TextView text_model;
    View text_brand_parent;
    View text_model_parent;
    WebView web_view;
    View otherHeating;
    View setModelParent;


    ImageView humidity_point;
    TextView humidity_text;
    TextView shiDuUnit;

    TextView wenDuUnit;

    QueryPlayMusicInfo queryPlayMusicInfo = new QueryPlayMusicInfo();
    QueryPlayMusicInfo.PlayerinfoBean playerinfoBean = new QueryPlayMusicInfo.PlayerinfoBean();

    /**
     * 湿度的datapointBean
     */
    DatapointBean humidityDatapointBean = null;


    private String temperatureTrend;


    boolean mFirstQueryRepory = true;
    int kaiguan = -1;

    private LimitLine limitLine;
    private XAxis xAxis;

    private YAxis leftYAxis;
    /**
     * leftYAxis carries the temperature curves. rightYaxis is fixed at 0–100 in initChart, carries
     * humidity, and is enabled only when the protocol has a humidity data point.
     */
    private YAxis rightYaxis;
    private Legend legend;
    TextView historyCurveText;

    /**
     * Localised texts are loaded once in getData. setModeImage matches mode labels against
     * manualControl and timePeriod, and the toasts and labels use the rest, so getData must run
     * before any of them.
     */
    private String canNotBeGreaterThanTheMaximumTemperature;
    private String isAlreadyTheMaxTemperature;
    private String timePeriod;
    private String manualControl;
    private String notLessThanTheMinimumTemperature;
    private String isAlreadyTheMinimumTemperature;
    private String environmentTemperature2;
    private String trendOfTemperatureAndHumidity;
    private String selectedDateCannotExceedTheCurrentDate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_di_nuan_details);
        EventBus.getDefault().register(this);
        initViews();
        initChart(mlinechart);
        // getData loads mDevice and the localised strings, so it must run before
        // initHumidityDatatpointBean and every set* call below, all of which read them.
        getData();
        initHumidityDatatpointBean();

        //默认设置成当前日期
        String currentDate = TimeUtil.getCurrentDate(new Date(System.currentTimeMillis()));
        // QueryReport sends mQueryTime, so today's date has to be in place before the first report
        // request.
        mQueryTime = currentDate;
        mSelectTime.setText(currentDate);
        setDeviceName();
        QueryReport();
        // These calls fill the views from the data points that came with the intent. Live values
        // replace them once onResume's query is answered.
        setOpenState();
        setSettingTemperature();
        setModeText();
        setModeImage();
        setEnvironmentTemperature();
        setRoomName();
        setBrand();
        setModel1();
        setI80428Heating();
        setI80428HeatingVisibility();
        setSetModelVisibility();
    }

    private void initHumidityDatatpointBean() {
        // A non-null result decides, when the report arrives, whether the humidity curve, its
        // legend views and the right axis are shown.
        humidityDatapointBean = Tools.getHeatingHumidityDataPointBean(mDevice.getProtocolid());
    }



    private void setSetModelVisibility() {
        // Protocols 6, 102 and 108 hide setModelParent; every other protocol shows it.
        int protocolid = mDevice.getProtocolid();
        switch (protocolid) {
            case 6:
            case 102:
            case 108:
                setModelParent.setVisibility(View.GONE);
                break;
            default:
                setModelParent.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setI80428HeatingVisibility() {
        int protocolid = mDevice.getProtocolid();
        // Protocol 6 shows only the web report and hides the native panel otherHeating; every
        // other protocol shows the reverse.
        if (protocolid == 6) {
            web_view.setVisibility(View.VISIBLE);
            otherHeating.setVisibility(View.GONE);
        } else {
            web_view.setVisibility(View.GONE);
            otherHeating.setVisibility(View.VISIBLE);
        }
    }

    private void setI80428Heating() {
        // The report page is loaded for every device, with the device's inner id as a query
        // parameter, but it is visible only for protocol 6.
        String innerid = mDevice.getInnerid();
        String strUrl = "https://reports.example/apphtml/views/report/index.html?deviceid=" + innerid + "&function=AC+FH+FV&type=heating";
        web_view.loadUrl(strUrl);
    }





    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void setDeviceName() {
        // Any exception, such as one from a null mDevice, leaves the name view as it was.
        try {
            device_name.setText(mDevice.getName());
        } catch (Exception e) {
        }
    }

    private void setModel1() {
        // The model row is hidden when the device is missing or its model1 is null or empty.
        if (mDevice != null) {
            String model1 = mDevice.getModel1();
            if (model1 != null && model1.length() > 0) {
                text_model_parent.setVisibility(View.VISIBLE);
                text_model.setText(model1);
            } else {
                text_model_parent.setVisibility(View.GONE);
            }
        } else {
            text_model_parent.setVisibility(View.GONE);
        }
    }

    private void setBrand() {
        // The brand row is hidden when the device is missing or its brand is null or empty.
        if (mDevice != null) {
            String brand = mDevice.getBrand();
            if (brand != null && brand.length() > 0) {
                text_brand_parent.setVisibility(View.VISIBLE);
                text_brand.setText(mDevice.getBrand());
            } else {
                text_brand_parent.setVisibility(View.GONE);
            }
        } else {
            text_brand_parent.setVisibility(View.GONE);
        }
    }

    private void setRoomName() {
        // Floor and room names are joined with no separator between them.
        room_name.setText(mDevice.getFloorname() + mDevice.getRoomname());
    }

    //设置环境温度
    private void setEnvironmentTemperature() {
        // Looks up the ambient data point by name in the order temp, fhtemp, roomtemp and keeps
        // the first one found; -1 means none of the three exists.
        int dpIDByDpName = mDevice.getDpIDByDpName("temp");
        if (dpIDByDpName == -1) {
            dpIDByDpName = mDevice.getDpIDByDpName("fhtemp");
        }
        if (dpIDByDpName == -1) {
            dpIDByDpName = mDevice.getDpIDByDpName("roomtemp");
        }
        Object o = mDevice.getDpDataByDpID(dpIDByDpName);

        // The value is truncated to whole degrees, so data "21.7" shows 21. Missing or empty data
        // shows 0.
        if (o != null && o.toString().length() > 0) {
            huan_jing_wen_du.setText(environmentTemperature2 + ":" + (int) Double.parseDouble(o.toString()) + "℃");
        } else {
            huan_jing_wen_du.setText(environmentTemperature2 + ":0℃");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so all data points are asked for again.
        mQueryDeviceAllDpState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends one devdpmsg packet with empty data per data point, addressed with mDevice's own id; a
     * device with four data points sends four messages. Answers come back asynchronously through
     * the handler's what 0 case.
     */
    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {

                QueryDeviceData entity = getQueryDevieData(mDevice.getDeviceid(), dplist.get(i).getDpid(), "");
                MQClient.getInstance().sendMessage(gson.toJson(entity));
            }
        }
    }


    /**
     * Pairs the i-th name with the i-th value of two JSON arrays into Parameters for data point
     * dpId. Example: names ["A","B"] with values [0,1] give (dp, 0, "A") and (dp, 1, "B"). Arrays
     * of different lengths give an empty list. A JSON error returns whatever was built before it,
     * and any null argument returns an empty list.
     */
    private List<Parameter> getParameters(String dpId, String names, String values) {
        List<Parameter> parameterList = new ArrayList<>();
        if (dpId != null && names != null && values != null) {
            int dpIdInt = Integer.parseInt(dpId);
            try {
                JSONArray jsonArray = new JSONArray(names);
                JSONArray jsonArray1 = new JSONArray(values);
                int length = jsonArray.length();
                int length1 = jsonArray1.length();
                if (length == length1) {
                    for (int i = 0; i < length; i++) {
                        String name = jsonArray.getString(i);
                        int value = jsonArray1.getInt(i);
                        Parameter parameter = new Parameter(dpIdInt, value, name);
                        parameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }

    private void setModeText() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();

            // Protocols 6 and 83 have no mode control. For any other protocol, the mode data point
            // is found in the local datapoint table and its current value is turned into a label.
            switch (protocolid) {
                case 6:
                    mMoShi.setVisibility(View.GONE);
                    break;
                case 83:
                    mMoShi.setVisibility(View.GONE);
                    break;
                default:
                    mMoShi.setVisibility(View.VISIBLE);
                    DatapointBean heatingModeDataPointBean = getHeatingModeDataPointBean(protocolid);
                    if (heatingModeDataPointBean != null) {
                        String dpId = heatingModeDataPointBean.getId();
                        String names = heatingModeDataPointBean.getNames();
                        String values = heatingModeDataPointBean.getValues();
                        List<Parameter> parameters = getParameters(dpId, names, values);
                        int dpIdInt = Integer.parseInt(dpId);
                        Object o = mDevice.getDpDataByDpID(dpIdInt);
                        if (o != null && o.toString() != null && o.toString().length() > 0) {
                            // The current value is truncated and compared with each parameter
                            // value. If several match, the last one's label wins; if none match,
                            // text_mode keeps its old text.
                            int value = (int) Double.parseDouble(o.toString());
                            for (Parameter parameter : parameters) {
                                if (parameter != null && parameter.getDpValue() == value) {
                                    text_mode.setText(parameter.getDpText());
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Queries the greenDAO DatapointBean table for this protocol and returns the first row whose
     * tag is in HeatingModeTag's list, or null when no row's tag is.
     */
    private DatapointBean getHeatingModeDataPointBean(int protocolid) {
        List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where
                (DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        if (list != null) {
            int size = list.size();
            List<String> tagList = HeatingModeTag.getTagList();
            for (int i = 0; i < size; i++) {
                DatapointBean datapointBean = list.get(i);
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (tagList.contains(tag)) {
                            return datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows the set temperature truncated to whole degrees, or 0℃ when the value is missing or
     * empty.
     */
    private void setSettingTemperature() {
        Object o = mQueryWenDu();
        if (o != null && o.toString().length() > 0) {
            wendu.setText((int) Double.parseDouble(o.toString()) + "℃");
        } else {
            wendu.setText("0℃");
        }
    }

    private void setOpenState() {
        Object openState = mQueryOpenState();
        if (openState != null && openState.toString().length() > 0) {
            // 0 shows ic_white_open and 1 shows ic_lan_open; any other value leaves the icon
            // unchanged.
            if ((int) Double.parseDouble(openState.toString()) == 0) {
                image_kai_guan.setImageResource(R.mipmap.ic_white_open);
            } else if ((int) Double.parseDouble(openState.toString()) == 1) {
                image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
            }
        }
    }

    /**
     * Returns the data of the first data point named power or fhpower, whichever comes first in
     * the list, or null when there is neither.
     */
    private Object mQueryOpenState() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {
                if (dplist.get(i).getName().equals("power")) {
                    return dplist.get(i).getData();
                }
                if (dplist.get(i).getName().equals("fhpower")) {
                    return dplist.get(i).getData();
                }
            }
        }
        return null;
    }

    private void QueryReport() {
        // The old data is cleared first, so the previous curves are not shown while the new report
        // loads. If the request fails or returns nothing, the chart stays empty.
        mlinechart.setData(null);
        mlinechart.removeAllViews();
        QueryKongTiaoReportRequest queryCirculationPumpReport = getQueryKongTiaoReport();
        getKongTiaoReportData(queryCirculationPumpReport);
    }

    private void getData() {
        environmentTemperature2 = MyApplication.context.getString(R.string.ambientTemp2);
        manualControl = MyApplication.context.getString(R.string.manual);
        timePeriod = MyApplication.context.getString(R.string.timePeriod);
        isAlreadyTheMinimumTemperature = MyApplication.context.getString(R.string.isAlreadyTheMinimumTemperature);
        notLessThanTheMinimumTemperature = MyApplication.context.getString(R.string.notLessThanTheMinimumTemperature);
        temperatureTrend = MyApplication.context.getString(R.string.tempTrend);
        trendOfTemperatureAndHumidity = MyApplication.context.getString(R.string.trendOfTemperatureAndHumidity);
        isAlreadyTheMaxTemperature = MyApplication.context.getString(R.string.isAlreadyTheMaxTemperature);
        canNotBeGreaterThanTheMaximumTemperature = MyApplication.context.getString(R.string.canNotBeGreaterThanTheMaximumTemperature);
        selectedDateCannotExceedTheCurrentDate = MyApplication.context.getString(R.string.selectedDateCannotExceedTheCurrentDate);
        // mDeviceID comes from the DeviceID extra and defaults to -1. The report request and the
        // power toggle address the device with it, while data-point queries and the temperature
        // send use mDevice's own id.
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        if (mDevice != null) {
            mDpBeanList.clear();
            mDpBeanList.addAll(mDevice.getDplist());
        }

    }

    private void initViews() {
        image_more_parent = findViewById(R.id.image_more_parent);
        // Wires every click handler. The brand and model texts are clickable so their full text
        // can be shown in a popup.
        image_more_parent.setOnClickListener(this);
        device_name = findViewById(R.id.device_name);

        mlinechart = (LineChart) findViewById(R.id.lineChart);
        mlinechart.setNoDataText("");
        mFengSu = findViewById(R.id.SetFengSu);
        mMoShi = findViewById(R.id.SetMoShi);
        image_kai_guan = findViewById(R.id.image_kai_guan);
        open_parent = findViewById(R.id.open_parent);
        open_parent.setOnClickListener(this);
        mMoShi.setOnClickListener(this);
        mFengSu.setOnClickListener(this);
        wendu = (TextView) findViewById(R.id.wendu);
        text_mode = (TextView) findViewById(R.id.text_mode);
        text_feng_su = (TextView) findViewById(R.id.text_feng_su);
        image_feng_su = (ImageView) findViewById(R.id.image_feng_su);
        image_mode = (ImageView) findViewById(R.id.image_mode);
        wen_du_jian = findViewById(R.id.wen_du_jian);
        wen_du_jia = findViewById(R.id.wen_du_jia);
        wen_du_jian.setOnClickListener(this);
        wen_du_jia.setOnClickListener(this);

        MoreType = (TextView) findViewById(R.id.MoreType);
        MoreType.setVisibility(View.GONE);

        DayParent = findViewById(R.id.DayParent);
        WeekParent = findViewById(R.id.WeekParent);
        DayParent.setOnClickListener(this);
        WeekParent.setOnClickListener(this);
        DayIndex = findViewById(R.id.DayIndex);
        WeekIndex = findViewById(R.id.WeekIndex);

        mSelectTime = (TextView) findViewById(R.id.SelectTime);
        mSelectTime.setOnClickListener(this);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        huan_jing_wen_du = (TextView) findViewById(R.id.huan_jing_wen_du);

        room_name = (TextView) findViewById(R.id.room_name);
        text_brand = (TextView) findViewById(R.id.text_brand);
        text_brand.setOnClickListener(this);
        text_model = (TextView) findViewById(R.id.text_model);
        text_model.setOnClickListener(this);
        text_brand_parent = findViewById(R.id.text_brand_parent);
        text_model_parent = findViewById(R.id.text_model_parent);

        otherHeating = findViewById(R.id.otherHeating);
        setModelParent = findViewById(R.id.setModelParent);

        //湿度
        humidity_point = (ImageView) findViewById(R.id.humidity_point);
        humidity_text = (TextView) findViewById(R.id.humidity_text);
        shiDuUnit = (TextView) findViewById(R.id.shiDuUnit);

        //温度单位
        wenDuUnit = (TextView) findViewById(R.id.wenDuUnit);

        //历史曲线文本
        historyCurveText = (TextView) findViewById(R.id.historyCurveText);

        web_view = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();
        // Mixed content is blocked only where the setting exists, from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);//支持js
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any exception while handling a link hides the web view and returns false, which
                // lets the WebView load the URL itself.
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        //加载的url是H5网页的路径,直接在当前WebView中显示
                        web_view.loadUrl(url);
                        web_view.setVisibility(View.VISIBLE);
                        return true;
                    } else {
                        //否则,将url交给其他应用处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Component and selector are cleared, so the intent is resolved only by
                        // its data and the browsable category.
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= 15) {
                            intent.setSelector(null);
                        }
                        startActivity(intent);
                        web_view.setVisibility(View.VISIBLE);
                        return true;
                    }
                } catch (Exception e) { //防止crash
                    web_view.setVisibility(View.GONE);
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure hides the view; a failing sub-resource leaves the page
                // showing.
                if (request.isForMainFrame()) {
                    web_view.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * 设置当前模式图标
     */
    private void setModeImage() {

        // Uses the same mode data point as setModeText. The icon depends on whether the matching
        // label contains the localised manual text, the time-period text, or neither; neither
        // gives the generic mode icon. Several matches leave the last one's icon.
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            switch (protocolid) {
                case 6:
                    mMoShi.setVisibility(View.GONE);
                    break;
                case 83:
                    mMoShi.setVisibility(View.GONE);
                    break;
                default:
                    mMoShi.setVisibility(View.VISIBLE);
                    DatapointBean heatingModeDataPointBean = getHeatingModeDataPointBean(protocolid);
                    if (heatingModeDataPointBean != null) {
                        String dpId = heatingModeDataPointBean.getId();
                        String names = heatingModeDataPointBean.getNames();
                        String values = heatingModeDataPointBean.getValues();
                        List<Parameter> parameters = getParameters(dpId, names, values);
                        if (parameters != null) {
                            int size = parameters.size();
                            int dpIdInt = Integer.parseInt(dpId);
                            Object o = mDevice.getDpDataByDpID(dpIdInt);
                            if (o != null && o.toString().length() > 0) {
                                int value = (int) Double.parseDouble(o.toString());
                                for (int i = 0; i < size; i++) {
                                    Parameter parameter = parameters.get(i);
                                    if (parameter != null && parameter.getDpValue() == value) {
                                        String dpText = parameter.getDpText();
                                        if (dpText.contains(manualControl)) {
                                            image_mode.setImageResource(R.mipmap.ic_di_nuan_shou_dong);
                                        } else if (dpText.contains(timePeriod)) {
                                            image_mode.setImageResource(R.mipmap.ic_di_nuan_shi_duan);
                                        } else {
                                            image_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Returns the data of the first data point named fhsettemp or settemp. The +/- handlers write
     * by the id from Tools.getHeatingSetTempDataPointBean, so the display follows a change only
     * when both refer to the same data point.
     */
    private Object mQueryWenDu() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {
                if (dplist.get(i).getName().equals("fhsettemp")) {
                    return dplist.get(i).getData();
                }
                if (dplist.get(i).getName().equals("settemp")) {
                    return dplist.get(i).getData();
                }
            }
        }
        return null;
    }

    private Object mQueryMode() {
        Object mode = "";
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {
                if (dplist.get(i).getName().equals("fhmode") || dplist.get(i).getName().equals("mode")) {
                    mode = dplist.get(i).getData();
                    if (mode != null && mode.toString().trim().length() > 0) {
                        int dataValue = (int) Double.parseDouble(mode.toString());
                        String values = dplist.get(i).getValues();
                        String text = dplist.get(i).getText();
                        try {
                            JSONArray valueJsonArray = new JSONArray(values);
                            JSONArray textJsonArray = new JSONArray(text);
                            for (int j = 0; j < valueJsonArray.length(); j++) {
                                int value = valueJsonArray.getInt(j);
                                if (dataValue == value) {
                                    mode = textJsonArray.getString(j);
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return mode;
    }


    /**
     * Builds the devdpmsg packet sent over MQClient. mQueryDeviceAllDpState uses it with empty
     * data, and the power and temperature controls use it with a value.
     */
    private QueryDeviceData getQueryDevieData(int mDeviceID, int dpid, Object data) {
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
        devdpmsgBean.setDevid(mDeviceID);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    private void getKongTiaoReportData(QueryKongTiaoReportRequest queryKongTiaoReport) {
        String token = SPUtils.getToken(this);
        MyApplication.mibeeAPI.QueryDiNuanReport(queryKongTiaoReport, token).enqueue(new retrofit2.Callback<QueryKongTiaoReportResponse>() {
            @Override
            public void onResponse(Call<QueryKongTiaoReportResponse> call, Response<QueryKongTiaoReportResponse> response) {
                // The history is drawn only when the reply has errcode 0 and a non-empty msgbody;
                // any other reply leaves the chart as QueryReport cleared it.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    QueryKongTiaoReportResponse body = response.body();
                    if (body.getMsgbody() != null) {
                        List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody = body.getMsgbody();
                        if (msgbody != null && msgbody.size() > 0) {
                            Log.e("DiNuanDetailsActivity", gson.toJson(response.body()));
                            // Each msgbody entry is one x position: its x label plus y values read
                            // by index. y[0] is the set temperature, y[1] and y[2] are the two
                            // temperature curves, y[3] equal to 0 marks a shaded interval, and
                            // y[4] is humidity.
                            List<String> xValues = getXValues(msgbody);
                            List<ILineDataSet> dataSets = new ArrayList<>();
                            ILineDataSet firtLine = getFirstLine(msgbody);
                            ILineDataSet secondLine = getSecondLine(msgbody);
                            dataSets.add(firtLine);
                            dataSets.add(secondLine);

                            // The humidity curve is added only when the protocol has a humidity
                            // data point, and it is plotted against the right axis.
                            if (humidityDatapointBean != null) {
                                ILineDataSet fourthLine = getFourthLine(msgbody);
                                dataSets.add(fourthLine);
                            }

                            // A LineData built from the curves alone lets the left axis compute
                            // its range, so getAxisMaximum below returns the top of that range.
                            // The shaded bands are drawn up to that height, which makes them span
                            // the full plotted height.
                            LineData leftData = new LineData(dataSets);
                            if (leftData.getYMin(YAxis.AxisDependency.LEFT) <= leftData.getYMax(YAxis.AxisDependency.LEFT)) {
                                mlinechart.getAxisLeft().calculate(leftData.getYMin(YAxis.AxisDependency.LEFT), leftData.getYMax(YAxis.AxisDependency.LEFT));
                            }
                            int maxValue = (int) mlinechart.getAxisLeft().getAxisMaximum();//左侧Y轴当前最大值
                            List<LineDataSet> points2 = getPoints2(getSetTemperatureValues(msgbody),getIndexList(msgbody),maxValue);

                            if (points2 != null && points2.size() > 0) {
                                dataSets.addAll(points2);
                            }



                            // A second LineData that also holds the bands replaces the chart's
                            // data. MyXFormatter maps each x index to its label in xValues.
                            LineData data = new LineData(dataSets);
                            mlinechart.setData(data);
                            mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));//设置X轴格式化器
                            mlinechart.performClick();

                            if (humidityDatapointBean != null) {
                                setHumidityVisibility();
                            } else {
                                setHumidityGone();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryKongTiaoReportResponse> call, Throwable t) {
                // A failure shows the raw error message, and the chart stays cleared.
                Toast.makeText(DiNuanDetailsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Hides the humidity legend views and the right axis and titles the chart as a temperature
     * trend.
     */
    private void setHumidityGone() {
        humidity_text.setVisibility(View.GONE);
        humidity_point.setVisibility(View.GONE);
        shiDuUnit.setVisibility(View.GONE);
        historyCurveText.setText(temperatureTrend);
        rightYaxis.setEnabled(false);
    }

    /**
     * Shows the humidity legend views and the right axis and titles the chart as a temperature and
     * humidity trend.
     */
    private void setHumidityVisibility() {
        humidity_text.setVisibility(View.VISIBLE);
        humidity_point.setVisibility(View.VISIBLE);
        shiDuUnit.setVisibility(View.VISIBLE);
        historyCurveText.setText(trendOfTemperatureAndHumidity);
        rightYaxis.setEnabled(true);
    }

    /**
     * The humidity curve comes from y[4] and is drawn against the right axis, which is fixed at
     * 0–100.
     */
    private ILineDataSet getFourthLine(List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody) {
        List<Entry> points = getPoints(getHumidityValues(msgbody));
        LineDataSet lineDataSet = getHumidityLineDataSet(points);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return lineDataSet;
    }

    private LineDataSet getHumidityLineDataSet(List<Entry> points) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(254, 86, 0));
        lineDataSet.setCircleColor(Color.rgb(254, 86, 0));
        lineDataSet.setCircleColorHole(Color.rgb(254, 86, 0));
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2.0f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }


    /**
     * Collects y[4] of each entry, or -99 when y has fewer than five values; entries with null or
     * empty y add nothing. Both cycles read the same index, and an mCycle other than 1 or 2 adds
     * no value at all.
     */
    private List<Integer> getHumidityValues(List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody) {
        List<Integer> humidityValues = new ArrayList<>();
        if (msgbody != null && msgbody.size() > 0) {
            for (int i = 0; i < msgbody.size(); i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = msgbody.get(i);
                if (msgBodyBean != null) {
                    List<Integer> y = msgBodyBean.getY();
                    //1是一天
                    //2是一周
                    if (y != null && y.size() > 0) {
                        if (mCycle == 1) {
                            if (y.size() >= 5) {
                                Integer integer = y.get(4);
                                humidityValues.add(integer);
                            } else {
                                humidityValues.add(-99);
                            }
                        } else if (mCycle == 2) {
                            if (y.size() >= 5) {
                                Integer integer = y.get(4);
                                humidityValues.add(integer);
                            } else {
                                humidityValues.add(-99);
                            }
                        }
                    }

                }
            }
        }
        return humidityValues;

    }


    /**
     * The first temperature curve comes from y[1].
     */
    private LineDataSet getFirstLine(List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody) {
        List<Entry> points = getPoints(getShiNeiWenDuValues(msgbody));
        LineDataSet lineDataSet = getLineDataSet(points);
        return lineDataSet;
    }

    /**
     * Style of the first curve: a circle at each point, cubic smoothing and no value labels.
     */
    private LineDataSet getLineDataSet(List<Entry> points) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(46, 199, 201));
        lineDataSet.setCircleColor(Color.rgb(46, 199, 201));
        lineDataSet.setCircleColorHole(Color.rgb(46, 199, 201));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2.0f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * The second temperature curve comes from y[2].
     */
    private ILineDataSet getSecondLine(List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody) {
        List<Entry> points = getPoints(getShiWaiWenDuValues(msgbody));
        LineDataSet lineDataSet = getLineDataset2(points);
        return lineDataSet;
    }

    private ILineDataSet getThreeLine(List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody) {
        List<Entry> points = getPoints(getSetTemperatureValues(msgbody));
        List<Integer> indexList = getIndexList(msgbody);
        LineDataSet lineDataset3 = getLineDataset3(points, indexList);
        return lineDataset3;

    }

    /**
     * Builds one two-point dataset for each index i in indexList below values.size(): a flat
     * segment from (i, maxValue) to (i+1, maxValue), filled down to the axis by getLineDataset4,
     * which shades the span from i to i+1. Example: indexList [2,5] with maxValue 40 gives bands
     * over 2–3 and 5–6 at height 40.
     */
    private List<LineDataSet> getPoints2(List<Integer> values, List<Integer> indexList, int maxValue) {
        List<LineDataSet> lineDataSetList = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            if (indexList.contains(i)) {
                List<Entry> entries = new ArrayList<>();
                Entry entry = new Entry(i, maxValue);
                Entry entry2 = new Entry(i + 1, maxValue);
                entries.add(entry);
                entries.add(entry2);
                LineDataSet lineDataSet = getLineDataset4(entries);
                lineDataSetList.add(lineDataSet);
            }
        }
        return lineDataSetList;
    }

    /**
     * Grey filled line without circles, used only for the shaded bands.
     */
    private LineDataSet getLineDataset4(List<Entry> points) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(198, 201, 202));
        lineDataSet.setCircleColor(Color.parseColor("#00ffffff"));
        lineDataSet.setDrawCircles(false);
        lineDataSet.setCircleColorHole(Color.rgb(254, 86, 0));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2.0f);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(Color.argb(255,85,93,98));
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    private LineDataSet getLineDataset3(List<Entry> points, List<Integer> indexList) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(254, 86, 0));
        int[] colors = new int[points.size()];
        for (int i = 0; i < colors.length; i++) {
            if (indexList.contains(i)) {
                colors[i] = Color.rgb(185, 193, 198);
            } else {
                colors[i] = Color.rgb(254, 86, 0);
            }
        }
        lineDataSet.setCircleColors(colors);
        lineDataSet.setCircleColorHole(Color.rgb(254, 86, 0));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2.0f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * Returns the positions of entries whose y[3] is 0. Entries whose y has four or fewer
     * values... is skipped only when y has three or fewer values. Example: y[3] values 1, 0, 0
     * give [1, 2].
     */
    private List<Integer> getIndexList(List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody) {
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < msgbody.size(); i++) {
            QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = msgbody.get(i);
            List<Integer> y = msgBodyBean.getY();
            if (y != null && y.size() > 0) {
                if (y.size() > 3) {
                    Integer integer = y.get(3);
                    if (integer == 0) {
                        indexList.add(i);
                    }
                }
            }
        }
        return indexList;

    }

    /**
     * Collects y[0] of each entry. Entries with null or empty y are skipped, so the list can be
     * shorter than msgbody, and an exception returns what was collected so far.
     */
    private List<Integer> getSetTemperatureValues(List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody) {
        List<Integer> setTemperatureValues = new ArrayList<>();
        try {
            if (msgbody != null && msgbody.size() > 0) {
                for (int i = 0; i < msgbody.size(); i++) {
                    if (msgbody.get(i) != null && msgbody.get(i).getY() != null && msgbody.get(i).getY().size() > 0) {
                        Integer integer = msgbody.get(i).getY().get(0);
                        setTemperatureValues.add(integer);
                    }
                }
            }
        } catch (Exception e) {
        }
        return setTemperatureValues;
    }


    /**
     * Turns values into entries at x equal to the list position. -99, which the getters add for a
     * missing y value, is drawn at -1 instead. Example: [22, -99, 23] gives (0,22), (1,-1),
     * (2,23).
     */
    private List<Entry> getPoints(List<Integer> values) {
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            int temp = values.get(i);
            if (temp != -99) {
                list.add(new Entry(i, values.get(i)));
            } else {
                list.add(new Entry(i, -1));
            }
        }
        return list;
    }

    private LineDataSet getLineDataset(List<Entry> points) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(0, 189, 254));
        lineDataSet.setFillColor(Color.rgb(0, 189, 254));
        lineDataSet.setFillAlpha(80);
        lineDataSet.setCircleColor(Color.rgb(0, 189, 254));
        lineDataSet.setCircleColorHole(Color.rgb(0, 189, 254));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2.0f);
        lineDataSet.setDrawCircles(true);
        //三次贝塞尔曲线
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * Style of the second curve: blue, with circles and no fill.
     */
    private LineDataSet getLineDataset2(List<Entry> points) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(0, 116, 250));
        lineDataSet.setCircleColor(Color.rgb(0, 116, 250));
        lineDataSet.setCircleColorHole(Color.rgb(0, 116, 250));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2.0f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * 初始化Chart
     *
     * @param chart
     */
    private void initChart(LineChart chart) {
        //背景颜色
        chart.setBackgroundColor(Color.WHITE);
        //网格
        chart.setDrawGridBackground(false);
        //不绘制边框
        chart.setDrawBorders(false);
        chart.setBorderColor(Color.parseColor("#00CFFE"));
        //可以拖动
        chart.setDragEnabled(true);
        //可以触摸
        chart.setTouchEnabled(true);
        // Because initChart runs again on every day/week switch and date change, each reload
        // replays this entry animation and resets the axes.
        chart.animateY(2500);
        chart.animateX(1500);
        xAxis = chart.getXAxis();
        leftYAxis = chart.getAxisLeft();
        rightYaxis = chart.getAxisRight();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置最小间隔，防止当放大时，出现重复标签。
        xAxis.setAxisMinimum(0f);//设置最小值
        xAxis.setGranularity(1f);//设置单位
        // Both axes start at 0. The right axis spans 0–100 for humidity, while the left axis top
        // is computed from the data when a report arrives.
        leftYAxis.setAxisMinimum(0f);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setAxisMaximum(100f);
        xAxis.setGranularityEnabled(true);
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        rightYaxis.setEnabled(true);
        //x轴上面的竖的线是否显示
        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);
        Description description = new Description();
        description.setEnabled(false);
        mlinechart.setDescription(description);
        // 得到图例对象
        legend = chart.getLegend();
        // 设置图例的形状
        legend.setForm(Legend.LegendForm.LINE);
        //设置图例大小
        legend.setTextSize(12f);
        // 设置图例的位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //设置图例的排列方向
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //是否在坐标值内绘制
        legend.setDrawInside(false);
        legend.setEnabled(false);
        //禁止缩放
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);

    }

    private void initLineDataSet(LineDataSet lineDataSet, int color) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        //线条宽度
        lineDataSet.setLineWidth(1f);
        //显示的圆形大小
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        //设置折线图填充
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        //设置显示曲线
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }


    /**
     * Collects the x labels in msgbody order; null entries are skipped.
     */
    private List<String> getXValues(List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody) {
        List<String> xValues = new ArrayList<>();
        if (msgbody != null && msgbody.size() > 0) {
            for (int i = 0; i < msgbody.size(); i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = msgbody.get(i);
                if (msgBodyBean != null) {
                    xValues.add(msgBodyBean.getX());
                }
            }
        }

        return xValues;
    }

    /**
     * 获取室内温度的值
     *
     * @param msgbody
     * @return
     */
    private List<Integer> getShiNeiWenDuValues(List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody) {
        // Collects y[1] of each entry, or -99 when y has one value or none; entries with null y
        // add nothing.
        List<Integer> shiNeiWenDu = new ArrayList<>();
        try {
            if (msgbody != null && msgbody.size() > 0) {
                for (int i = 0; i < msgbody.size(); i++) {
                    if (msgbody.get(i) != null) {
                        if (msgbody.get(i).getY() != null) {
                            if (msgbody.get(i).getY().size() > 1) {
                                Integer integer = msgbody.get(i).getY().get(1);
                                shiNeiWenDu.add(integer);
                            } else {
                                shiNeiWenDu.add(-99);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
        }
        return shiNeiWenDu;
    }

    private List<Integer> getShiWaiWenDuValues(List<QueryKongTiaoReportResponse.MsgBodyBean> msgbody) {
        // Collects y[2] of each entry, or -99 when y has fewer than three values; entries with
        // null y add nothing.
        List<Integer> shiWaiWenDu = new ArrayList<>();
        try {
            if (msgbody != null && msgbody.size() > 0) {
                for (int i = 0; i < msgbody.size(); i++) {
                    if (msgbody.get(i) != null) {
                        if (msgbody.get(i).getY() != null) {
                            if (msgbody.get(i).getY().size() > 2) {
                                Integer integer = msgbody.get(i).getY().get(2);
                                shiWaiWenDu.add(integer);
                            } else {
                                shiWaiWenDu.add(-99);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return shiWaiWenDu;
    }

    /**
     * mQueryTime is the year-month-day date the report asks for, mCycle is 1 for a day and 2 for a
     * week, and mDeviceID is the DeviceID extra.
     */
    String mQueryTime = "";
    int mCycle = 1;
    int mDeviceID;

    private QueryKongTiaoReportRequest getQueryKongTiaoReport() {
        // The report request carries the cycle, the project id from SPUtils, the date and
        // mDeviceID as a string; its JSON is logged before sending.
        QueryKongTiaoReportRequest queryCirculationPumpReport = new QueryKongTiaoReportRequest();
        queryCirculationPumpReport.setCycle(mCycle);
        queryCirculationPumpReport.setProjectid(SPUtils.getProjectId(this));
        queryCirculationPumpReport.setTime(mQueryTime);
        queryCirculationPumpReport.setDevid(mDeviceID + "");
        Log.e(TAG, "地暖历史曲线请求：" + gson.toJson(queryCirculationPumpReport));
        return queryCirculationPumpReport;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.DayParent:
                // Switching tab moves the underline, sets mCycle, resets the chart's axes and
                // animation, and reloads the report for the date already chosen.
                WeekIndex.setVisibility(View.INVISIBLE);
                DayIndex.setVisibility(View.VISIBLE);
                mCycle = 1;
                mlinechart.removeAllViews();
                initChart(mlinechart);
                QueryReport();
                break;
            case R.id.WeekParent:
                WeekIndex.setVisibility(View.VISIBLE);
                DayIndex.setVisibility(View.INVISIBLE);
                mCycle = 2;
                mlinechart.removeAllViews();
                initChart(mlinechart);
                QueryReport();
                break;
            case R.id.image_more_parent: {
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("Device", mDevice);
                startActivity(intent);
                break;
            }
            case R.id.open_parent:
                mSetOpenState();
                break;
            case R.id.SetMoShi:
                // The intent field is shared with the date picker, so the Device extra put here
                // stays on it for later launches.
                this.intent.setClass(this, SelectHeatingModeDialog.class);
                this.intent.putExtra("Device", mDevice);
                startActivityForResult(this.intent, 1);
                break;
            case R.id.SelectTime:
                // The picker's answer returns through onActivityResult with request code 2.
                this.intent.setClass(this, SelectTimeDialog.class);
                startActivityForResult(this.intent, 2);
                break;
            case R.id.wen_du_jian:
                mSetWenDuJian();
                break;
            case R.id.wen_du_jia:
                mSetWenDuJia();
                break;
            case R.id.text_brand:
                showPopupWindow(v, text_brand.getText().toString());
                break;
            case R.id.text_model:
                showPopupWindow(v, text_model.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Shows txt in a 140×47 dp popup, centred horizontally on the screen and placed just above the
     * tapped view. With a 1080 px screen and 3× density the width is 420 px, so x = 540 − 210 =
     * 330 and y is the view's top minus 141 px.
     */
    private void showPopupWindow(View v, String txt) {
        View popupView = View.inflate(this, R.layout.item_popu_window, null);
        TextView textView = (TextView) popupView.findViewById(R.id.description);
        textView.setText(txt);
        popupView.findViewById(R.id.bottom).setVisibility(View.INVISIBLE);
        int mPopupWidth = DisplayUtil.dip2px(this, 140);
        int mPopupHight = DisplayUtil.dip2px(this, 47);
        // 创建一个PopuWidow对象
        PopupWindow mPopupWindow = new PopupWindow(popupView, mPopupWidth, mPopupHight);
        // 使其聚集
        mPopupWindow.setFocusable(true);
        // 设置允许在外点击消失
        mPopupWindow.setOutsideTouchable(true);
        int screenWidth = DisplayUtil.getScreenWidth();
        // 获得位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, screenWidth / 2 - mPopupWidth / 2, location[1] - mPopupHight);
    }

    private void mSetOpenState() {
        // Finds the power data point, trying power and then fhpower, and sends the opposite value:
        // 0 becomes 1 and 1 becomes 0, addressed with mDeviceID. Any other or missing value sends
        // nothing. Local data is not changed, so the icon updates only when the gateway's answer
        // reaches the handler.
        int dpIDByDpName = mDevice.getDpIDByDpName("power");
        if (dpIDByDpName == -1) {
            dpIDByDpName = mDevice.getDpIDByDpName("fhpower");
        }
        Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
        if (dpDataByDpID != null && dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
            if ((int) Double.parseDouble(dpDataByDpID.toString()) == 0) {
                QueryDeviceData queryDeviceData = getQueryDevieData(mDeviceID, dpIDByDpName, 1);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            } else if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                QueryDeviceData queryDeviceData = getQueryDevieData(mDeviceID, dpIDByDpName, 0);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        }
    }

    private int mQueryOpenDpID() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {
                if (dplist.get(i).getName().equals("fhpower")) {
                    return dplist.get(i).getDpid();
                }
                if (dplist.get(i).getName().equals("power")) {
                    return dplist.get(i).getDpid();
                }
            }
        }
        return -1;
    }


    private void mSetWenDuJian() {
        // Lowers the set temperature by one degree, with bounds from the protocol's
        // set-temperature DatapointBean. An empty min leaves minInt at -1, and missing data leaves
        // dpValue at -1. With min 5, a value of 5 shows the already-minimum toast and a value of 4
        // the not-less-than toast. Otherwise 6 becomes 5 locally, the display updates and a
        // delayed send is scheduled.
        if (mDevice != null) {

            DatapointBean heatingSetTempDataPointBean = Tools.getHeatingSetTempDataPointBean(mDevice.getProtocolid());
            if (heatingSetTempDataPointBean != null) {
                String id = heatingSetTempDataPointBean.getId();
                if (id != null && id.length() > 0) {
                    int dpId = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpId);
                    String max = heatingSetTempDataPointBean.getMax();
                    String min = heatingSetTempDataPointBean.getMin();
                    int maxInt = -1;
                    if (max != null && max.length() > 0) {
                        maxInt = Integer.parseInt(max);
                    }
                    int minInt = -1;
                    if (min != null && min.length() > 0) {
                        minInt = Integer.parseInt(min);
                    }
                    int dpValue = -1;
                    if (dpDataByDpID != null && dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                        dpValue = (int) Double.parseDouble(dpDataByDpID.toString());
                    }
                    if (dpValue == minInt) {
                        Toast.makeText(this, isAlreadyTheMinimumTemperature, Toast.LENGTH_LONG).show();
                    } else if (dpValue < minInt) {
                        Toast.makeText(this, notLessThanTheMinimumTemperature, Toast.LENGTH_LONG).show();
                    } else {
                        updateSettemp(dpId, dpValue-1);
                        setSettingTemperature();
                        // lastSetTempTime and the delayed message form a debounce. Each tap
                        // schedules a check in 1000 ms, but the handler sends only if more than
                        // 800 ms have passed since the latest tap.
                        lastSetTempTime = System.currentTimeMillis();
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }
        }
    }

    private void mSetWenDuJia() {
        // Mirrors mSetWenDuJian against the maximum. An empty max leaves maxInt at -1, so any
        // current value of 0 or more gets the cannot-be-greater toast instead of a change.
        if (mDevice != null) {
            DatapointBean heatingSetTempDataPointBean = Tools.getHeatingSetTempDataPointBean(mDevice.getProtocolid());
            if (heatingSetTempDataPointBean != null) {
                String id = heatingSetTempDataPointBean.getId();
                if (id != null && id.length() > 0) {
                    int dpId = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpId);
                    String max = heatingSetTempDataPointBean.getMax();
                    String min = heatingSetTempDataPointBean.getMin();
                    int maxInt = -1;
                    if (max != null && max.length() > 0) {
                        maxInt = Integer.parseInt(max);
                    }
                    int minInt = -1;
                    if (min != null && min.length() > 0) {
                        minInt = Integer.parseInt(min);
                    }
                    int dpValue = -1;
                    if (dpDataByDpID != null && dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                        dpValue = (int) Double.parseDouble(dpDataByDpID.toString());
                    }
                    if (dpValue == maxInt) {
                        Toast.makeText(this, isAlreadyTheMaxTemperature, Toast.LENGTH_LONG).show();
                    } else if (dpValue > maxInt) {
                        Toast.makeText(this, canNotBeGreaterThanTheMaximumTemperature, Toast.LENGTH_LONG).show();
                    } else {
                        updateSettemp(dpId, dpValue + 1);
                        setSettingTemperature();
                        lastSetTempTime = System.currentTimeMillis();
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }
        }
    }


    /**
     * Time of the latest +/- tap, read by the handler's what 2 case.
     */
    long lastSetTempTime = 0;

    /**
     * Writes data as a Double into every DPBean of mDevice with this id, so the display methods
     * and the later send read the new value. Nothing is sent from here.
     */
    public void updateSettemp(int dpId, double data) {
        //更新Device中的数据
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    if (dpBean != null) {
                        if (dpBean.getDpid() == dpId) {
                            dpBean.setData(data);
                        }
                    }
                }
                mDevice.setDplist(dplist);
            }
        }
    }

    /**
     * Redraws every value derived from the data points; it runs after each gateway update for this
     * device.
     */
    private void setData() {
        setOpenState();
        setSettingTemperature();
        setModeText();
        setModeImage();
        setEnvironmentTemperature();
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it uses that
     * thread's looper, the main one. Every message, including the UI updates, is therefore handled
     * on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String message = (String) msg.obj;
                    // dpmonitor identifies the device by srcdev and devdpmsg by devid, and
                    // messages for other devices are ignored. dpmonitor is tested first, so a
                    // message containing both words is parsed as dpmonitor.
                    if (message.contains("dpmonitor")) {
                        DpMonitorResponse dpMonitorResponse = gson.fromJson(message, DpMonitorResponse.class);
                        DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                        if (dpmonitor != null && dpmonitor.getSrcdev() == mDevice.getDeviceid()) {
                            //例如我之前请求的deviceID是100，但是现在收到的deviceId是101，那么这个数据不是我想要的，不更新
                            UpdateDeviceDp(dpmonitor);
                            setData();
                        }
                    } else if (message.contains("devdpmsg")) {
                        DevDpMsgResponse devDpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
                        DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                        int devid = devdpmsg.getDevid();
                        if (devid == mDevice.getDeviceid()) {
                            UpdateDeviceDp(devdpmsg);
                            setData();
                        }
                    }
                    break;
                case 2:
                    // Example: taps at 0 and 500 ms schedule checks at 1000 and 1500 ms. The first
                    // check sees 500 ms since the last tap and skips; the second sees 1000 ms and
                    // sends the value once.
                    if (System.currentTimeMillis() - lastSetTempTime > 800) {
                        if (mDevice != null) {
                            DatapointBean heatingSetTempDataPointBean = Tools.getHeatingSetTempDataPointBean(mDevice.getProtocolid());
                            if (heatingSetTempDataPointBean != null) {
                                String id = heatingSetTempDataPointBean.getId();
                                if (id != null) {
                                    int dpId = Integer.parseInt(id);
                                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpId);
                                    if (dpDataByDpID != null) {
                                        String s = dpDataByDpID.toString();
                                        if (dpDataByDpID != null && s.length() > 0) {
                                            // Sends the local value, already changed by
                                            // updateSettemp, as a double.
                                            double data = Double.parseDouble(s);
                                            QueryDeviceData queryDeviceData = getQueryDevieData(mDevice.getDeviceid(), dpId, data);
                                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Hands the gateway message to the main-thread handler as what 0, the same path that
        // receiveRabbitMQMessageEvent uses.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = packet.getMessage();
        handler.sendMessage(message);
    }


    /**
     * Reused by both the mode dialog and the date picker launches.
     */
    Intent intent = new Intent();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the date picker's result (request 2 with RESULT_OK) is handled. The picked year,
        // month and day are compared field by field with today's, which is split from TimeUtil's
        // year-month-day string. An earlier date or today reloads the report; a later date, such
        // as the same year and month with a later day, only shows a toast.
        if (data != null) {
            if (requestCode == 2 && resultCode == RESULT_OK) {
                String year = data.getStringExtra("Year");
                String month = data.getStringExtra("Month");
                String day = data.getStringExtra("Day");
                String currentDate = TimeUtil.getCurrentDate(new Date(System.currentTimeMillis()));
                String[] split = currentDate.split("-");
                int currentYear = Integer.parseInt(split[0]);
                int currentMonth = Integer.parseInt(split[1]);
                int currentDay = Integer.parseInt(split[2]);
                if (year != null && month != null && day != null) {
                    int yearInt = Integer.parseInt(year);
                    int monthInt = Integer.parseInt(month);
                    int dayInt = Integer.parseInt(day);
                    //比较一下选择的年月日和当前的年月日，不能超过当前的年月日
                    if (yearInt < currentYear) {
                        refreshReport(year, month, day);
                    } else if (yearInt == currentYear) {
                        if (monthInt < currentMonth) {
                            refreshReport(year, month, day);
                        } else if (monthInt == currentMonth) {
                            if (dayInt < currentDay) {
                                refreshReport(year, month, day);
                            } else if (dayInt == currentDay) {
                                refreshReport(year, month, day);
                            } else if (dayInt > currentDay) {
                                Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                            }
                        } else if (monthInt > currentMonth) {
                            Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                        }
                    } else if (yearInt > currentYear) {
                        Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                    }

                }

            }

        }

    }

    /**
     * Stores the picked date as year-month-day built from the picker's strings as given, shows it,
     * resets the chart and reloads the report.
     */
    private void refreshReport(String year, String month, String day) {
        mQueryTime = year + "-" + month + "-" + day;
        mSelectTime.setText(mQueryTime);
        mlinechart.removeAllViews();
        initChart(mlinechart);
        QueryReport();
    }

    /**
     * Only message responses matter on this screen; the other client events are ignored.
     */
    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Writes the reported data into every DPBean of mDevice with the reported dpid; an unknown
     * dpid changes nothing.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitor) {
        int dpid = dpmonitor.getDpid();
        Object data = dpmonitor.getData();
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
     * Applies the same update for a devdpmsg report.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsg) {
        int dpid = devdpmsg.getDpid();
        Object data = devdpmsg.getData();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent deviceNameChangEvent) {
        // A rename applies only when the event's id matches this device, and the title is redrawn
        // from mDevice.
        if (deviceNameChangEvent != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == deviceNameChangEvent.getDeviceID()) {
                    mDevice.setName(deviceNameChangEvent.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Calls the base handling first, then forwards the raw message text to the handler as what
        // 0.
        super.receiveRabbitMQMessageEvent(event);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = event.getMessage();
        handler.sendMessage(message);
    }
}
