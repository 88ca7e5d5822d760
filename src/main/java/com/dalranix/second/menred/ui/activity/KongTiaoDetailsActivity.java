/*
 * Shows one air-conditioning device's current power, set temperature, mode, fan speed and ambient
 * temperature, sends changes as JSON commands through MQClient, and charts a daily or weekly
 * history report. The Device passed in the intent is the shared state: setData and its setters
 * read its dp list, and UpdateDeviceDp and updateSettemp write into it, so each incoming report is
 * applied to that list and then setData redraws the screen. Incoming MQ text arrives through the
 * EventBus subscriber or the client listener and is routed into the handler on the main thread.
 * Temperature taps change the list at once and are sent only after a short quiet period, while
 * power, mode and speed commands wait for the device's own report before the view changes. The
 * history comes from a Retrofit call drawn on a LineChart, except for protocol id 6, which shows a
 * web page instead.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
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
import android.view.MotionEvent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectAirConditionModelParameterAdapter;
import com.dalranix.second.menred.adapter.SelectAirConditionSpeedParameterAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectTimeDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.QueryKongTiaoReportRequest;
import com.dalranix.second.menred.entity.QueryKongTiaoReportResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.AirConditionModeTag;
import com.dalranix.second.menred.AirConditionPowerTag;
import com.dalranix.second.menred.AirConditionSetSpeedTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.MyXFormatter;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.listener.SelectParameterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.LoadingDialogUtils;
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
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * 空调的详情界面
 */

public class KongTiaoDetailsActivity extends BaseActiivty implements OnChartGestureListener,
        OnChartValueSelectedListener, View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    /**
     * Cleared by mQueryReport before each request and refilled only by a successful report
     * response, so it stays empty (no-data text is "") after an error or an empty report.
     */
    LineChart mlinechart; //历史曲线的图表
    private XAxis xAxis;  //x轴
    private YAxis leftYAxis; //左侧的y轴
    /**
     * initChart fixes this axis to the range 0 to 100; setHumidityVisibility and setHumidityGone
     * switch it on or off depending on whether a humidity line was drawn.
     */
    private YAxis rightYaxis;//右侧的Y轴
    private Legend legend; //图例
    private LimitLine limitLine; //限制线
    View mFengSu; //设置风速
    View mMoShi;//设置模式

    View open_parent;//开关的按钮
    ImageView image_kai_guan;//开关的图标

    TextView wendu;
    TextView text_mode; //模式的文字
    TextView text_feng_su; //风速的文字

    ImageView image_feng_su;//风速的图标
    ImageView image_mode; //模式的图标

    View wen_du_jian;
    View wen_du_jia;
    TextView MoreType;

    View DayParent;
    View WeekParent;
    View DayIndex;
    View WeekIndex;

    /**
     * 1 for the daily report, 2 for the weekly one, set by the Day and Week tabs in onClick; it
     * goes into the report request and also selects the branch in getHumidityValues.
     */
    int mCycle = 1; //周期
    TextView mSelectTime; //选择时间
    /**
     * Starts as today's date from TimeUtil in onCreate and is replaced in onActivityResult by the
     * picked year, month and day joined with "-" exactly as the picker returned them, with no
     * padding added here.
     */
    String mQueryTime = "";
    View relativeLayout_back;
    TextView environment_temperature;
    TextView room_name;
    TextView device_name;

    TextView text_brand;
    TextView text_model;
    TextView text_model2;
    View air_condition_parameter_parent; //空调参数的父布局
    private TextView text_model_hint; //型号的提示
    View image_more_parent; //右侧的更多的按钮图标的父布局
    View text_brand_parent; //品牌父布局
    View text_model_parent; //型号1的布局
    View text_model2_parent; //型号2的布局
    private View text_model_line; //型号1的下划线
    View otherAirCondition; //某些空调，不展示下方的周报和历史曲线
    WebView web_view;//NB-80428空调，展示的报表


    ImageView humidity_point; //湿度的点
    TextView humidity_text; //湿度
    TextView shiDuUnit; //湿度的单位


    TextView wenDuUnit; //温度的单位
    TextView historyCurveText; //历史曲线字样


    List<ProjectListResponse.DPBean> mDpBeanList = new CopyOnWriteArrayList<>();
    String TAG = "KongTiaoDetailsActivity";
    Dialog loadingDialog = null;
    /**
     * Read from the "DeviceID" extra with -1 as default; the report request and the power command
     * use this value, while the mode, speed, temperature and dp-state messages use
     * mDevice.getDeviceid() instead.
     */
    int mDeviceID; //设备id
    /**
     * The screen's single state store: UpdateDeviceDp and updateSettemp write dp values into its
     * list, and every set* method in setData reads them back. initHumidity and setRoomName
     * dereference it without a check, so the activity needs the "Device" extra to be present.
     */
    ProjectListResponse.Device mDevice;
    /**
     * Time of the latest temperature +/- tap; the handler's what == 2 branch compares against it
     * so only the last tap in a quick series sends a command.
     */
    long lastSetTempTime = 0; //上次设置设备温度的时间
    /**
     * Filled once in initHumidity; when it is null the report callback skips the humidity line and
     * hides the humidity legend and right axis.
     */
    DatapointBean humidityDatapointBean = null; //湿度的点位器实体类

    int kaiguan = -1;

    /**
     * Shared by the time-picker launch in onClick; each use only changes its target class before
     * starting the activity.
     */
    Intent intent = new Intent();
    /**
     * All of these strings are loaded in getData; the mode and speed ones are matched with
     * contains or equals against parameter texts in setModeImage and setFengSuImage to choose an
     * icon, so they must match the language the parameter names arrive in.
     */
    private String environmentTemperature2;
    private String isAlreadyTheMinimumTemperature;
    private String notLessThanTheMinimumTemperature;
    private String temperatureTrend;
    private String trendOfTemperatureAndHumidity;
    private String isAlreadyTheMaxTemperature;
    private String canNotBeGreaterThanTheMaximumTemperature;
    private String selectedDateCannotExceedTheCurrentDate;
    String makeCold; //制冷
    String makeHeating; //制热
    String airSupply; //送风
    String floorHeating; //地暖

    String automatic; //自动
    String high,middle,low; //高中低风

    String dehumidify; //除湿
    String ventilate; //通风
    String heating; //供暖


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kong_tiao_details);
        // Unregistered in onDestroy; the subscriptions are receiveDeviceNameChange and
        // receiveRabbitMQMessageEvent, both delivered on the main thread.
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialogUtils.getDialog(this);
        // The first report shown is always for today; the date picker can only move it back in
        // time.
        mQueryTime = TimeUtil.getCurrentDate(new Date(System.currentTimeMillis()));
        // Order matters: the views must be bound before setData touches them, getData must fill
        // mDevice before setData and initHumidity read it, and initChart must run before
        // mQueryReport because the response handler uses rightYaxis, which initChart assigns.
        initViews();
        getData();//获取数据，传递
        setData();//给界面设置相关数据
        initHumidity();
        // Assigns xAxis, leftYAxis and rightYaxis; without this call a report response would hit a
        // null rightYaxis in setHumidityGone or setHumidityVisibility.
        initChart(mlinechart);
        mQueryReport();//查询报表
    }

    /**
     * Looks the humidity datapoint up by protocol id; only whether it is null is used later, to
     * decide if the report shows a humidity line.
     */
    private void initHumidity() {
        //查询湿度的点位器
        humidityDatapointBean = Tools.getAirConditionHumidityDataPointBean(mDevice.getProtocolid());
    }

    /**
     * Floor name and room name are concatenated with no separator between them.
     */
    private void setRoomName() {
        room_name.setText(mDevice.getFloorname()+ mDevice.getRoomname());
    }

    private void setQueryTime(){
        mSelectTime.setText(mQueryTime);
    }

    /**
     * Runs at start and again after every matching dp report from the handler, so each setter
     * recomputes its view from the current dp list and overwrites it, and a setter that finds no
     * data leaves the previous text or icon in place.
     */
    private void setData() {
        setRoomName();
        setDeviceName();
        setEnvironmentTemperature();
        setOpenState();
        setCurrentSetTemp();
        setFengSuImage();
        setModeImage();
        setBrand();
        setModel1();
        setModel2();
        setQueryTime();
        // setFengSuVisibiliy acts only for protocol id 6 and setFengSuVisibiliy2 only for 104 and
        // 110, so for any device at most one of them changes the speed button.
        setFengSuVisibiliy();
        setFengSuVisibiliy2(mDevice,mFengSu);
        // Because setData runs after each matching dp report, the report page is loaded again each
        // time, not only in onCreate.
        setI80428AirCondition();
        setI80428AirConditionVisibility();
    }

    /**
     * 设置i80428空调和其他空调的显隐
     */
    private void setI80428AirConditionVisibility() {
        // Protocol id 6 gets the web report and the native chart block is hidden; every other
        // protocol gets the chart and the web view is hidden.
        if (mDevice.getProtocolid() == 6) {
            web_view.setVisibility(View.VISIBLE);
            otherAirCondition.setVisibility(View.GONE);
        } else {
            web_view.setVisibility(View.GONE);
            otherAirCondition.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 处理NB-80428空调的图表展示
     */
    private void setI80428AirCondition() {
        // The page is keyed by the device's inner id; it is loaded for every protocol, but
        // setI80428AirConditionVisibility keeps the view hidden unless the protocol id is 6.
        String deviceid = mDevice.getInnerid();
        web_view.loadUrl("https://report.vendor.example/apphtml/views/report/index.html?deviceid=" + deviceid + "&function=AC+FH+FV&type=aricondition");
        setFengSuVisibiliy2(mDevice,mFengSu);
    }

    /**
     * 设置风速按钮的显隐
     */
    private void setFengSuVisibiliy() {
        // Reads the speed-configuration datapoint, a bit set; a value of 0 (no speed allowed)
        // hides the speed button and any other value shows it. Example: data "10.0" parses to 10,
        // so the button is visible.
        if(mDevice != null){
            int protocolID = mDevice.getProtocolid();
            if(protocolID == 6){//只有这款空调有风速配置
                DatapointBean datapointBean = Tools.getAirConditionSpeedConfigDataPointBean(protocolID); //获取风速配置的点位器实体类
                if(datapointBean != null){
                    //查询风速配置
                    String dpId = datapointBean.getId();
                    // A non-numeric id throws NumberFormatException here, outside the try, and
                    // that escapes to setData.
                    int dpid = Integer.parseInt(dpId);
                    try {
                        Object dpData = mDevice.getDpDataByDpID(dpid);
                        if(dpData != null){
                            //1 自动，2 高，4中，8低
                            int value = (int) Double.parseDouble(dpData.toString());
                            // Data may arrive as a decimal string such as "8.0", so it is parsed
                            // as a double and truncated; a parse failure is swallowed by the empty
                            // catch and the visibility stays as it was.
                            if(value == 0){
                                mFengSu.setVisibility(View.GONE);
                            }else{
                                mFengSu.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }
        }
    }

    /**
     * Takes the device and the button as arguments instead of the fields; for protocol ids 104 and
     * 110 it hides the speed button while the mode dp equals 20 and shows it for any other mode
     * value. Other protocols, a missing mode datapoint, or empty data leave the button unchanged.
     */
    private void setFengSuVisibiliy2(ProjectListResponse.Device device,View fengSu){
        if(device != null){
            int productID = device.getProtocolid();
            if(productID == 104 || productID == 110){
                //这2个产品   模式=通风的时候，禁止设置风速
                DatapointBean datapointBeanMode = Tools.getAirConditionModeDataPointBean(device); //模式对应的DatapointBean
                // Here the mode datapoint is found through the Tools overload that takes the whole
                // device, whereas setModeImage passes only the protocol id.
                if(datapointBeanMode!= null){
                    String id = datapointBeanMode.getId();
                    if(id != null){
                        Object data = device.getDpDataByDpID(Integer.parseInt(id));
                        if(data != null && data.toString().length() > 0){
                            int mode = (int) Double.parseDouble(data.toString());
                            if(mode == 20){//通风
                                fengSu.setVisibility(View.GONE);
                            }else{
                                fengSu.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Same pattern as setModel1 and setBrand: the row is shown only for a non-empty string, and a
     * null device or an empty value hides it.
     */
    private void setModel2() {
        if(mDevice != null){
            String text2 = mDevice.getModel2();
            if(text2 != null && text2.length() > 0){
                text_model2_parent.setVisibility(View.VISIBLE);
                text_model2.setText(text2);
            }else{
                text_model2_parent.setVisibility(View.GONE);
            }
        }else{
            text_model2_parent.setVisibility(View.GONE);
        }
    }

    private void setModel1() {
        if(mDevice != null){
            String text1 = mDevice.getModel1();
            if(text1 != null && text1.length() > 0){
                text_model_parent.setVisibility(View.VISIBLE);
                text_model.setText(mDevice.getModel1());
            }else{
                text_model_parent.setVisibility(View.GONE);
            }
        }else{
            text_model_parent.setVisibility(View.GONE);
        }
    }

    private void setBrand() {
        if(mDevice != null){
            String brand = mDevice.getBrand();
            if(brand != null && brand.length() > 0){
                text_brand_parent.setVisibility(View.VISIBLE);
                text_brand.setText(brand);
            }else{
                text_brand_parent.setVisibility(View.GONE);
            }
        }else{
            text_brand_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception, for example from a null mDevice, is ignored, leaving the previous name in the
     * view; receiveDeviceNameChange also calls this after renaming.
     */
    private void setDeviceName(){
        //设置设备的名字
        try{
            device_name.setText(mDevice.getName());
        }catch (Exception e){

        }
    }

    /**
     * Shows the ambient temperature with one decimal as parsed, for example data "25.5" gives the
     * prefix, ":25.5" and the degree sign; an empty value shows 0, and null data leaves the text
     * unchanged.
     */
    private void setEnvironmentTemperature() {
        //设置环境温度
        if(mDevice != null){
            int protocolID = mDevice.getProtocolid();
            DatapointBean datapointBean = Tools.getAirConditionTempDataPointBean(protocolID);
            if(datapointBean!= null){
                String dpId = datapointBean.getId();
                int dpid = Integer.parseInt(dpId);
                Object data = mDevice.getDpDataByDpID(dpid);
                if(data != null){
                    if(data.toString() != null && data.toString().length() > 0){
                        double tmp = Double.parseDouble(data.toString());
                        environment_temperature.setText(environmentTemperature2 +":"+ tmp+"℃");
                    }else{
                        environment_temperature.setText(environmentTemperature2 +":"+"0"+"℃");
                    }
                }
            }
        }
    }

    /**
     * Loads every datapoint row stored for this protocol through greenDAO and returns the first,
     * in query order, whose tag is in AirConditionPowerTag's list; null when the protocol has no
     * row with such a tag.
     */
    private DatapointBean getAirConditionPowerDataPointBean(int protocolid) {
        //查询空调开关的的点位器实体类
        QueryBuilder<DatapointBean> builder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
        WhereCondition condition = DatapointBeanDao.Properties.Protocolid.eq(protocolid);
        List<DatapointBean> list = builder.where(condition).list();
        if(list != null){
            int size = list.size();
            List<String> datapointList = AirConditionPowerTag.getTagList();
            for(int i = 0; i<size; i++){
                DatapointBean datapointBean = list.get(i);
                if(datapointBean != null){
                    String tag = datapointBean.getTag();
                    if(tag != null){
                        // The first match wins, so if two rows carry power tags only the earlier
                        // one is ever used.
                        if(datapointList.contains(tag)){//这个点位器就是空调开关的点位器，直接返回
                            return datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; after this the activity receives no more
        // EventBus messages.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries every dp each time the screen comes to the front, so values changed while it
        // was in the background are refreshed when the replies reach the handler.
        mQueryDeviceAllDpState(); //查询该设备的所有的点位器的状态
    }

    //查询该设备的所有的点位器的状态
    public void mQueryDeviceAllDpState() {
        // Sends one message per dp in the device list, each with an empty data value; a device
        // with eight dps produces eight messages.
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
            for (int i = 0; i < dpBeanList.size(); i++) {
                QueryDeviceData queryDeviceDatajz = getQueryDevieData(mDevice.getDeviceid(), dpBeanList.get(i).getDpid(), "");
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceDatajz));
            }
        }
    }

    /**
     * Shows the set temperature truncated to an integer, for example 24.6 becomes "24℃"; null or
     * empty data shows "0℃". mSetWenDuJian and mSetWenDuJia call this right after updateSettemp to
     * show the new value before any command is sent.
     */
    private void setCurrentSetTemp(){
        if(mDevice != null){
            int protocolID = mDevice.getProtocolid();
            DatapointBean datapointBean = Tools.getAirConditionSetTempDataPointBean(protocolID); //获取设置设备温度的点位器实体类
            if(datapointBean != null){
                //查询设备设置的温度
                String dpId = datapointBean.getId();
                int dpid = Integer.parseInt(dpId);
                Object data = mDevice.getDpDataByDpID(dpid);
                if(data != null){
                    if(data.toString() != null && data.toString().length() > 0){
                        double setTemp = Double.parseDouble(data.toString());
                        wendu.setText((int) setTemp + "℃");
                    }else{
                        wendu.setText("0"+"℃");
                    }
                }else{
                    wendu.setText("0"+"℃");
                }
            }

        }
    }

    /**
     * Maps the power dp to the switch icon: 0 gives the white icon and 1 the blue one; any other
     * value, or a missing datapoint or data, leaves the icon unchanged.
     */
    private void setOpenState() {
        //设置开关的状态
        if(mDevice != null){
            int protocolID = mDevice.getProtocolid();
            // The power datapoint is found in the local database by tag here, while mSetOpenState
            // finds the power dp by name in the device's dp list.
            DatapointBean datapointBean = getAirConditionPowerDataPointBean(protocolID);
            if(datapointBean != null){
                //查询是空调开关的点位器实体类
                String dpId = datapointBean.getId();
                int dpid = Integer.parseInt(dpId);
                Object dp = mDevice.getDpDataByDpID(dpid);
                if(dp != null){
                    if(dp.toString() != null && dp.toString().length() > 0){
                        double power = Double.parseDouble(dp.toString());
                        int tmp = (int) power;
                        if(tmp == 0){//关闭了
                            image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                        }else if(tmp == 1){//开启了
                            image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the data of the first dp named "acpower" or "power", or "" when there is none;
     * mSetOpenState treats "" as nothing to toggle.
     */
    private Object mQueryOpenState() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
            for (int i = 0; i < dpBeanList.size(); i++) {
                if (dpBeanList.get(i).getName().equals("acpower") || dpBeanList.get(i).getName().equals("power")) {
                    return dpBeanList.get(i).getData();
                }
            }
        }
        return "";
    }

    private void mQueryReport() {
        //查询空调的报表
        mlinechart.setData(null);
        // Removing the old data first keeps the previous period's curves from showing while the
        // new request is in flight.
        mlinechart.removeAllViews();
        QueryKongTiaoReportRequest requestjz = getQueryKongTiaoReport();
        getAirConditionReportData(requestjz);
    }

    /**
     * Sends the same request as mQueryReport but shows no loading dialog, always adds the humidity
     * line and adds none of the grey segments built by getPoints2.
     */
    private void mQueryReport2() {
        //查询空调的报表
        QueryKongTiaoReportRequest requestjz = getQueryKongTiaoReport();
        MyApplication.mibeeAPI.QueryKongTiaoReport(requestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<QueryKongTiaoReportResponse>() {
            @Override
            public void onResponse(Call<QueryKongTiaoReportResponse> call, Response<QueryKongTiaoReportResponse> response) {
                if (response.body() == null) {
                    Toast.makeText(KongTiaoDetailsActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                if (response.body().getErrcode() == 0) {
                    List<QueryKongTiaoReportResponse.MsgBodyBean> listBean = response.body().getMsgbody();
                    if (listBean != null && listBean.size() > 0) {
                        Log.e("KongTiaoDetailsActivity", gson.toJson(response.body()));
                        List<String> label = getXValues(listBean); //x轴的标签
                        List<ILineDataSet> lineDataSetList = new ArrayList<>(); //折线的数据集合
                        LineDataSet lineDataSet1 = getFirstLine(listBean);//获取"室内温度折线"
                        ILineDataSet lineDataSet2 = getSecondLine(listBean);//获取"室外温度折线"
                        LineDataSet lineDataSet4 = getFourthLine(listBean);//获取  “环境湿度”折线

                        int maxShiWaiWenDu = getMaxShiWaiWenDu(listBean); //室外温度的最大值
                        Log.e(TAG,maxShiWaiWenDu+"--室外温度最大值");
                        int maxShiNeiWenDu = getMaxShiNeiWenDu(listBean); //室内温度的最大值
                        Log.e(TAG,maxShiNeiWenDu+"--室内温度最大值");
                        int maxShiDu = getMaxShiDu(listBean); //环境湿度的最大值
                        //返回3个温湿度中，最大的值
                        int maxValue = getMaxValue(maxShiWaiWenDu,maxShiNeiWenDu,maxShiDu);


                        lineDataSetList.add(lineDataSet1);
                        lineDataSetList.add(lineDataSet2);
                        lineDataSetList.add(lineDataSet4);
                        LineData data = new LineData(lineDataSetList);
                        mlinechart.setData(data);
                        mlinechart.getXAxis().setValueFormatter(new MyXFormatter(label));
                        mlinechart.performClick();
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryKongTiaoReportResponse> call, Throwable t) {
                Toast.makeText(KongTiaoDetailsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Largest y[1] (indoor temperature) over all rows, skipping null rows and rows with fewer than
     * two values; it starts from 0, so all-negative readings give 0. Example: rows with y[1] of
     * 22, 26, 24 return 26.
     */
    private int getMaxShiNeiWenDu(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        //室内温度最大值
        int maxValue = 0;
        if (listBean != null && listBean.size() > 0) {
            int size = listBean.size();
            for (int i = 0; i < size; i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = listBean.get(i);
                if (msgBodyBean != null) {
                    List<Integer> integerList = msgBodyBean.getY();
                    if (integerList != null && integerList.size() > 1) {
                        int value = integerList.get(1);
                        if (value > maxValue) {
                            maxValue = value;
                        }
                    }
                }
            }
        }
        return maxValue;
    }

    /**
     * Same scan as getMaxShiNeiWenDu on y[2], so rows need at least three values to count.
     */
    private int getMaxShiWaiWenDu(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        //室外温度最大值
        int maxValue = 0;
        if (listBean != null && listBean.size() > 0) {
            int size = listBean.size();
            for (int i = 0; i < size; i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = listBean.get(i);
                if (msgBodyBean != null) {
                    List<Integer> integerList = msgBodyBean.getY();
                    if (integerList != null && integerList.size() > 2) {
                        int value = integerList.get(2);
                        if (value > maxValue) {
                            maxValue = value;
                        }
                    }
                }
            }
        }
        return maxValue;
    }


    /**
     * The humidity line is tied to the right axis, which initChart fixes to 0 to 100, while the
     * temperature lines use the left axis.
     */
    private LineDataSet getFourthLine(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        //获取环境湿度的折线
        List<Integer> shiduValues = getHumidityValues(listBean);
        List<Entry> shiDuPoint = getPoints(shiduValues);
        LineDataSet lineDataSet = getHumidityLineDataSet(shiDuPoint);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return lineDataSet;
    }


    /**
     * Uses the same orange as getLineDataset3 but draws filled circle holes; values are not
     * printed on the points.
     */
    private LineDataSet getHumidityLineDataSet(List<Entry> points) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(254, 86, 0));
        lineDataSet.setCircleColor(Color.rgb(254, 86, 0));
        lineDataSet.setCircleColorHole(Color.rgb(254, 86, 0));
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * Takes y[4] from each row for cycle 1 or 2 and puts -99 when the row has fewer than five
     * values; rows that are null or have an empty y are skipped, and any other mCycle value adds
     * nothing. getPoints later turns -99 into -1.
     */
    private List<Integer> getHumidityValues(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        //获取湿度的值
        List<Integer> shiduValues = new ArrayList<>();
        if (listBean != null && listBean.size() > 0) {
            for (int i = 0; i < listBean.size(); i++) {
                QueryKongTiaoReportResponse.MsgBodyBean bean = listBean.get(i);
                if (bean != null) {
                    List<Integer> integers = bean.getY();
                    if (integers != null && integers.size() > 0) {
                        if (mCycle == 1) {
                            if (integers.size() >= 5) {
                                shiduValues.add(integers.get(4));
                            } else {
                                shiduValues.add(-99);//无湿度数据
                            }

                        } else if (mCycle == 2) {
                            if (integers.size() >= 5) {
                                shiduValues.add(integers.get(4));
                            } else {
                                shiduValues.add(-99);//无湿度数据
                            }
                        }
                    }
                }
            }
        }
        return shiduValues;
    }


    /**
     * Loads all display strings through the application context, then reads the intent extras; the
     * dp list is copied into mDpBeanList only when the Device extra is present.
     */
    private void getData() {
        environmentTemperature2 = MyApplication.context.getString(R.string.ambientTemp2);
        isAlreadyTheMinimumTemperature = MyApplication.context.getString(R.string.isAlreadyTheMinimumTemperature);
        notLessThanTheMinimumTemperature = MyApplication.context.getString(R.string.notLessThanTheMinimumTemperature);
        temperatureTrend = MyApplication.context.getString(R.string.tempTrend);
        trendOfTemperatureAndHumidity = MyApplication.context.getString(R.string.trendOfTemperatureAndHumidity);
        isAlreadyTheMaxTemperature = MyApplication.context.getString(R.string.isAlreadyTheMaxTemperature);
        canNotBeGreaterThanTheMaximumTemperature = MyApplication.context.getString(R.string.canNotBeGreaterThanTheMaximumTemperature);
        selectedDateCannotExceedTheCurrentDate = MyApplication.context.getString(R.string.selectedDateCannotExceedTheCurrentDate);


        makeCold = MyApplication.context.getString(R.string.cool);
        makeHeating = MyApplication.context.getString(R.string.makeHeating);
        airSupply = MyApplication.context.getString(R.string.fanOnly);
        floorHeating = MyApplication.context.getString(R.string.floorHeating);

        automatic = MyApplication.context.getString(R.string.automatic);
        high = MyApplication.context.getString(R.string.high);
        middle = MyApplication.context.getString(R.string.middle);
        low = MyApplication.context.getString(R.string.low);

        dehumidify = MyApplication.context.getString(R.string.dehumidify);
        ventilate = MyApplication.context.getString(R.string.ventilate);
        heating = MyApplication.context.getString(R.string.heating);




        mDeviceID = getIntent().getIntExtra("DeviceID", -1);
        // Deserialises the device object from the intent; later changes to this object's dp list
        // do not reach the caller's copy.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        if (mDevice != null) {
            mDpBeanList.clear();
            mDpBeanList.addAll(mDevice.getDplist());
        }
    }


    private void initViews() {
        device_name = findViewById(R.id.device_name);
        mlinechart = findViewById(R.id.lineChart);
        // An empty no-data text keeps the chart blank while a report is loading or when none came
        // back.
        mlinechart.setNoDataText("");
        mFengSu = findViewById(R.id.SetFengSu);
        mMoShi = findViewById(R.id.SetMoShi);
        image_kai_guan = findViewById(R.id.image_kai_guan);
        open_parent = findViewById(R.id.open_parent);
        open_parent.setOnClickListener(this);
        mMoShi.setOnClickListener(this);
        mFengSu.setOnClickListener(this);
        wendu = findViewById(R.id.wendu);
        text_mode = findViewById(R.id.text_mode);
        text_feng_su = findViewById(R.id.text_feng_su);
        image_feng_su = findViewById(R.id.image_feng_su);
        image_mode = findViewById(R.id.image_mode);
        wen_du_jian = findViewById(R.id.wen_du_jian);
        wen_du_jia = findViewById(R.id.wen_du_jia);
        wen_du_jian.setOnClickListener(this);
        wen_du_jia.setOnClickListener(this);
        MoreType = findViewById(R.id.MoreType);
        // The type label is always hidden on this screen.
        MoreType.setVisibility(View.GONE);

        DayParent = findViewById(R.id.DayParent);
        WeekParent = findViewById(R.id.WeekParent);
        DayParent.setOnClickListener(this);
        WeekParent.setOnClickListener(this);
        DayIndex = findViewById(R.id.DayIndex);
        WeekIndex = findViewById(R.id.WeekIndex);
        mSelectTime = findViewById(R.id.SelectTime);
        mSelectTime.setOnClickListener(this);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        environment_temperature = findViewById(R.id.huan_jing_wen_du);
        room_name = findViewById(R.id.room_name);


        text_brand = findViewById(R.id.text_brand);
        text_brand.setOnClickListener(this);

        text_model = findViewById(R.id.text_model);
        text_model.setOnClickListener(this);
        text_model2 = findViewById(R.id.text_model2);
        text_model2.setOnClickListener(this);

        air_condition_parameter_parent = findViewById(R.id.air_condition_parameter_parent);

        text_model_hint = findViewById(R.id.text_model_hint);
        image_more_parent = findViewById(R.id.image_more_parent);
        image_more_parent.setOnClickListener(this);

        text_brand_parent = findViewById(R.id.text_brand_parent); //品牌
        text_model_parent = findViewById(R.id.text_model_parent); //型号1
        text_model2_parent = findViewById(R.id.text_model2_parent);//型号2

        otherAirCondition = findViewById(R.id.otherAirCondition);


        humidity_point = findViewById(R.id.humidity_point); //湿度的点
        humidity_text = findViewById(R.id.humidity_text); //湿度文字
        shiDuUnit = findViewById(R.id.shiDuUnit); //湿度的单位
        wenDuUnit = findViewById(R.id.wenDuUnit);//温度的单位

        historyCurveText = findViewById(R.id.historyCurveText); //历史曲线字样


        web_view = findViewById(R.id.web_view);
        // Mixed content is refused on API 21 and above, and JavaScript is turned on for the report
        // page.
        WebSettings webSettings = web_view.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true); //让系统支持JavaScript
        web_view.setWebViewClient(new WebViewClient() {
            // http and https links stay inside this web view; any other scheme is handed to the
            // system as a browsable VIEW intent. If that throws, for example when no app can open
            // the link, the view is hidden and false lets the web view handle the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        web_view.loadUrl(url);
                        web_view.setVisibility(View.VISIBLE);
                        return true;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                    web_view.setVisibility(View.VISIBLE);
                    return true;
                } catch (Exception e) {
                    web_view.setVisibility(View.GONE);
                    return false;
                }
            }

            // Only failures of the main page hide the view; failing images or scripts on a page
            // that did load leave it visible.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    web_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * mQueryFengSuText returns the current speed's name or the default "风速"; the icon is chosen by
     * testing the localized words in the order auto, high, medium, low, so a text containing two
     * of them takes the first match, and any other non-empty text gets the low-speed icon.
     */
    private void setFengSuImage() {
        //设置速度的UI
        String text = mQueryFengSuText();
        if (text != null && text.length() > 0) {
            text_feng_su.setText(text);
            if (text.contains(automatic)) {
                image_feng_su.setImageResource(R.mipmap.model_automatic);//风速=自动的时候，图片=自动
            } else if (text.contains(high)) {
                image_feng_su.setImageResource(R.mipmap.model_high_speed);//高速
            } else if (text.contains(middle)) {
                image_feng_su.setImageResource(R.mipmap.model_medium_speed);//中速
            } else if (text.contains(low)) {
                image_feng_su.setImageResource(R.mipmap.model_low_speed);//低速
            } else {
                image_feng_su.setImageResource(R.mipmap.model_low_speed);//其他，默认显示低速
            }
        }
    }

    /**
     * Builds the list of mode names and values from the mode datapoint, finds the entry whose
     * value equals the truncated dp data, shows its name and chooses an icon by matching that name
     * against the localized mode words. If no entry matches, the text and icon stay as they were.
     */
    private void setModeImage() {
        //设置模式的ui
        if (mDevice != null) {
            int protocolID = mDevice.getProtocolid();
            DatapointBean datapointBean = Tools.getAirConditionModeDataPointBean(protocolID);
            if (datapointBean != null) {
                //查询模式的值
                String dpId = datapointBean.getId();
                String names = datapointBean.getNames();
                String values = datapointBean.getValues();
                int id = Integer.parseInt(dpId);
                if (names != null && values != null) {
                    // getParameters pairs the JSON arrays of names and values by index, so a
                    // datapoint with names ["A","B"] and values [1,2] gives two parameters with
                    // values 1 and 2.
                    List<Parameter> parameterList = getParameters(dpId, names, values); //获取参数对象集合
                    if (parameterList != null) {
                        Object dpData = mDevice.getDpDataByDpID(id);
                        if (dpData != null) {
                            String value = dpData.toString();
                            if (value != null && value.length() > 0) {
                                double v = Double.parseDouble(value);
                                // Data such as "2.0" becomes 2 before it is compared with the
                                // integer values in the parameter list.
                                int tmp = (int) v;
                                for (int i = 0; i < parameterList.size(); i++) {
                                    Parameter parameter = parameterList.get(i);
                                    if (parameter != null) {
                                        int dpValue = parameter.getDpValue();
                                        if (dpValue == tmp) {
                                            //设置提示的字符串
                                            String text = parameter.getDpText();
                                            if (text != null && text.length() > 0) {
                                                text_mode.setText(text);
                                                // Floor heating is tested first and by exact
                                                // equality; the rest use contains, in this order, so
                                                // a name containing both the auto word and the
                                                // cooling word gets the auto icon.
                                                if(text.equals(floorHeating)){
                                                    //地暖
                                                    image_mode.setImageResource(R.mipmap.di_nuan_zhi_re_1);
                                                }else if (text.contains(automatic)) {
                                                    //自动
                                                    image_mode.setImageResource(R.mipmap.model_automatic);//模式=自动的时候，图片=自动
                                                } else if (text.contains(makeCold)) {
                                                    image_mode.setImageResource(R.mipmap.model_cold);//制冷
                                                } else if (text.contains(makeHeating)) {
                                                    image_mode.setImageResource(R.mipmap.model_heating);//制热
                                                } else if (text.contains(airSupply)) {
                                                    image_mode.setImageResource(R.mipmap.model_air_supply);//送风
                                                }else if(text.contains(dehumidify)){
                                                    image_mode.setImageResource(R.mipmap.model_dehumidification);//除湿
                                                }else if(text.contains(ventilate)){
                                                    image_mode.setImageResource(R.mipmap.model_take_a_breath);//换气
                                                }else if(text.contains(heating)){
                                                    image_mode.setImageResource(R.mipmap.di_nuan_zhi_re_1);//供暖
                                                } else {
                                                    image_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);//其他，默认的模式图标
                                                }


                                            }
                                        }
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
     * Looks up the speed datapoint, turns its names and values into parameters and returns the
     * name whose value equals the truncated dp data. Any missing piece or unmatched value falls
     * through to the fixed default text at the end.
     */
    private String mQueryFengSuText() {
        //查询风速的文字
        if (mDevice != null) {
            int productId = mDevice.getProtocolid();
            DatapointBean datapointBean = Tools.getAirConditionSetSpeedDataPointBean(productId);
            if (datapointBean != null) {
                String id = datapointBean.getId();
                int dpId = Integer.parseInt(id);
                Object data = mDevice.getDpDataByDpID(dpId);
                if (data != null) {
                    String value = data.toString();
                    if (value != null && value.length() > 0) {
                        int dpValue = (int) Double.parseDouble(value);
                        // The same JSON pairing as in setModeImage; a length mismatch between the
                        // two arrays gives an empty list and so the default text.
                        List<Parameter> parameters = getParameters(id,datapointBean.getNames(),datapointBean.getValues());//获取参数对象结集合
                        if (parameters != null) {
                            int size = parameters.size();
                            for (int i = 0; i < size; i++) {
                                Parameter parameter = parameters.get(i);
                                if (parameter != null) {
                                    if (dpValue == parameter.getDpValue()) {
                                        return parameter.getDpText();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "风速";
    }

    /**
     * Wraps device id, dp id and data in the devdpmsg envelope that MQClient sends as JSON;
     * mQueryDeviceAllDpState passes an empty data value, while the control commands pass the new
     * value to set.
     */
    private QueryDeviceData getQueryDevieData(int deviceID, int dpId, Object data) {
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsg = new QueryDeviceData.DevdpmsgBean();
        devdpmsg.setDevid(deviceID);
        devdpmsg.setDpid(dpId);
        devdpmsg.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsg);
        return queryDeviceData;
    }


    /**
     * Shows the loading dialog and sends the report request asynchronously; Retrofit on Android
     * runs the callbacks on the main thread, and both callbacks cancel the dialog first. A null
     * body shows the HTTP message as a toast; a non-zero errcode or an empty list draws nothing,
     * so the chart cleared in mQueryReport stays empty.
     */
    private void getAirConditionReportData(QueryKongTiaoReportRequest kongTiaoReport) {
        showLoadingDialog();
        MyApplication.mibeeAPI.QueryKongTiaoReport(kongTiaoReport, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<QueryKongTiaoReportResponse>() {
            @Override
            public void onResponse(Call<QueryKongTiaoReportResponse> call, Response<QueryKongTiaoReportResponse> response) {
                cancelLoadingDialog();
                if (response.body() == null) {
                    Toast.makeText(KongTiaoDetailsActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                if (response.body().getErrcode() == 0) {
                    List<QueryKongTiaoReportResponse.MsgBodyBean> listBean = response.body().getMsgbody();
                    if (listBean != null && listBean.size() > 0) {
                        Log.e("KongTiaoDetailsActivity", gson.toJson(response.body()));
                        List<String> label = getXValues(listBean); //x轴的标签
                        List<ILineDataSet> lineDataSetList = new ArrayList<>(); //折线的数据集合
                        LineDataSet lineDataSet1 = getFirstLine(listBean);//获取"室内温度折线"
                        ILineDataSet lineDataSet2 = getSecondLine(listBean);//获取"室外温度折线"
                        // The humidity line is built only when the device's protocol has a
                        // humidity datapoint, as found once in initHumidity.
                        LineDataSet lineDataSet4 = null;
                        if(humidityDatapointBean != null){
                            lineDataSet4 = getFourthLine(listBean);//获取  “环境湿度”折线
                        }

                        // Each maximum starts at 0, so getMaxValue never returns less than 0; the
                        // result is the height of the grey segments added below.
                        int maxShiWaiWenDu = getMaxShiWaiWenDu(listBean); //室外温度的最大值
                        Log.e(TAG,maxShiWaiWenDu+"--室外温度最大值");
                        int maxShiNeiWenDu = getMaxShiNeiWenDu(listBean); //室内温度的最大值
                        Log.e(TAG,maxShiNeiWenDu+"--室内温度最大值");
                        int maxShiDu = getMaxShiDu(listBean); //环境湿度的最大值

                        //返回3个温湿度中，最大的值
                        int maxValue = getMaxValue(maxShiWaiWenDu,maxShiNeiWenDu,maxShiDu);

                        // Data set order is indoor, outdoor, optional humidity, then one extra
                        // data set per grey segment.
                        lineDataSetList.add(lineDataSet1);
                        lineDataSetList.add(lineDataSet2);
                        if(lineDataSet4 != null){
                            lineDataSetList.add(lineDataSet4);
                        }
                        // For each row whose y[3] is 0 a short filled segment from x = i to x = i
                        // + 1 is drawn at height maxValue. Example: rows 2 and 5 have y[3] == 0
                        // and maxValue is 30, so two segments run from (2,30) to (3,30) and from
                        // (5,30) to (6,30).
                        List<Integer> setTempValues = getSetTemperatureValues(listBean);//获取"设定温度值"
                        List<Integer> indexList = getIndexList(listBean); //获取第4个值为0的点的索引集合
                        List<LineDataSet> lineDataSetList2 = getPoints2(setTempValues,indexList,maxValue);
                        lineDataSetList.addAll(lineDataSetList2);
                        LineData data = new LineData(lineDataSetList);
                        mlinechart.setData(data);
                        // The x labels come from getXValues in row order, so the nth label belongs
                        // to x = n.
                        mlinechart.getXAxis().setValueFormatter(new MyXFormatter(label));
                        mlinechart.performClick();
                        // The humidity legend and right axis follow the outcome of this response,
                        // so switching between day and week re-evaluates them each time.
                        if(lineDataSet4 != null){
                            setHumidityVisibility();
                        }else{
                            setHumidityGone();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryKongTiaoReportResponse> call, Throwable t) {
                // The dialog is dismissed on failure too, so it never stays open after a network
                // error.
                cancelLoadingDialog();
                Toast.makeText(KongTiaoDetailsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Hides the humidity legend, switches the title to the temperature-only text and disables the
     * right axis; it needs rightYaxis, which initChart assigns.
     */
    private void setHumidityGone() {
        humidity_text.setVisibility(View.GONE);
        humidity_point.setVisibility(View.GONE);
        shiDuUnit.setVisibility(View.GONE);
        historyCurveText.setText(temperatureTrend); //温度趋势
        rightYaxis.setEnabled(false);
    }

    private void setHumidityVisibility() {
        humidity_text.setVisibility(View.VISIBLE);
        humidity_point.setVisibility(View.VISIBLE);
        shiDuUnit.setVisibility(View.VISIBLE);
        historyCurveText.setText(trendOfTemperatureAndHumidity);//温湿度走势
        rightYaxis.setEnabled(true);
    }

    /**
     * Largest y[4] (humidity) over the rows that have at least five values, 0 if none.
     */
    private int getMaxShiDu(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        //环境湿度的最大值
        int maxValue = 0;
        if (listBean != null && listBean.size() > 0) {
            int size = listBean.size();
            for (int i = 0; i < size; i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = listBean.get(i);
                if (msgBodyBean != null) {
                    List<Integer> integerList = msgBodyBean.getY();
                    if (integerList != null && integerList.size() > 4) {
                        int value = integerList.get(4);
                        if (value > maxValue) {
                            maxValue = value;
                        }
                    }
                }
            }
        }
        return maxValue;
    }


    private ILineDataSet getThreeLine(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        //获取“设定温度”折线
        List<Integer> setTempValues = getSetTemperatureValues(listBean);
        List<Entry> setTempPoint = getPoints(setTempValues);
        List<Integer> indexList = getIndexList(listBean); //获取第4个值为0的点的索引集合
        LineDataSet lineDataSet = getLineDataset3(setTempPoint,indexList);
        return lineDataSet;
    }

    /**
     * Collects the positions of rows whose y[3] equals 0; rows with fewer than four values never
     * qualify. Positions count every row, including null ones, so they line up with the row index.
     * Example: y[3] values 1, 0, 1, 0 give [1, 3].
     */
    private List<Integer> getIndexList(List<QueryKongTiaoReportResponse.MsgBodyBean> bodyBeanList) {
        //获取第4个值为0的点的索引集合
        List<Integer> indexList = new ArrayList<>();
        for(int i = 0; i<bodyBeanList.size(); i++){
            QueryKongTiaoReportResponse.MsgBodyBean bodyBean = bodyBeanList.get(i);
            if(bodyBean != null){
                List<Integer> yList = bodyBean.getY();
                if(yList != null && yList.size() > 0){
                    if(yList.size() > 3){
                        int value = yList.get(3);
                        if(value == 0){
                            indexList.add(i);
                        }
                    }
                }
            }
        }

        return indexList;
    }

    /**
     * Outdoor line: y[2] of each row, or -99 when missing, turned into chart points and styled
     * blue.
     */
    private ILineDataSet getSecondLine(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        //获取"室外温度折线"
        List<Integer> shiWaiWenDuValues = getShiWaiWenDuValues(listBean);
        List<Entry> shiWaiWenDuPoint = getPoints(shiWaiWenDuValues);
        LineDataSet lineDataSet = getLineDataset2(shiWaiWenDuPoint);
        return lineDataSet;
    }


    /**
     * Indoor line: y[1] of each row, or -99 when missing, turned into chart points and styled
     * teal.
     */
    private LineDataSet getFirstLine(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        //获取"室内温度折线"
        List<Integer> shiNeiWenDuValues = getShiNeiWenDuValues(listBean);
        List<Entry> shiNeiWenDuPoint = getPoints(shiNeiWenDuValues);
        return getLineDataSet(shiNeiWenDuPoint);
    }

    /**
     * Collects y[0] of each row; rows that are null or have an empty y are skipped, so the list
     * can be shorter than the report.
     */
    private List<Integer> getSetTemperatureValues(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        //获取设定温度的值的集合
        List<Integer> setTemperatureValues = new ArrayList<>();
        if (listBean != null && listBean.size() > 0) {
            for (int i = 0; i < listBean.size(); i++) {
                QueryKongTiaoReportResponse.MsgBodyBean bean = listBean.get(i);
                if (bean != null) {
                    List<Integer> integers = bean.getY();
                    if (integers != null && integers.size() > 0) {
                        setTemperatureValues.add(listBean.get(i).getY().get(0));
                    }
                }
            }
        }
        return setTemperatureValues;
    }

    /**
     * The x value is the position in the given list, not the row's label; -99 means no reading and
     * is plotted at -1, which lies below the minimum of 0 set on both y axes in initChart.
     */
    private List<Entry> getPoints(List<Integer> setTemperatureValues) {
        List<Entry> points = new ArrayList<>();
        for (int i = 0; i < setTemperatureValues.size(); i++) {
            if (setTemperatureValues.get(i) != -99) {
                points.add(new Entry(i, setTemperatureValues.get(i)));
            } else {
                points.add(new Entry(i, -1f));
            }
        }
        return points;
    }

    /**
     * Produces one two-point data set per position found in indexList; positions at or past the
     * size of setTempValues are never produced, because the loop only runs over that list.
     */
    private List<LineDataSet> getPoints2(List<Integer> setTempValues,
                                   List<Integer> indexList, int maxValue) {
        //获取x处的坐标点
        List<LineDataSet> pointList = new ArrayList<>();
        for(int i = 0; i<setTempValues.size(); i++){
            if(indexList.contains(i)){
                // All segments share the same height, the largest value in the report, so they
                // reach the top of the drawn data.
                float value = (float) maxValue;
                Entry point = new Entry(i,value);
                // The second point at i + 1 makes the segment one x step wide, so it covers the
                // slot to the right of its row.
                Entry point2 = new Entry(i+1,value);
                List<Entry> tmpPointList = new ArrayList<>();
                tmpPointList.add(point);
                tmpPointList.add(point2);
                LineDataSet lineDataSet = getLineDataset4(tmpPointList);
                pointList.add(lineDataSet);
            }
        }
        return pointList;
    }

    private LineDataSet getLineDataSet(List<Entry> points) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(46, 199, 201));
        lineDataSet.setCircleColor(Color.rgb(46, 199, 201));
        lineDataSet.setCircleColorHole(Color.rgb(46, 199, 201));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }


    private LineDataSet getLineDataset2(List<Entry> points) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(0, 116, 250));
        lineDataSet.setCircleColor(Color.rgb(0, 116, 250));
        lineDataSet.setCircleColorHole(Color.rgb(0, 116, 250));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }


    /**
     * Marks the points whose index is in indexList with grey circles and the others with orange,
     * by passing one colour per point; the array length must equal the number of points.
     */
    private LineDataSet getLineDataset3(List<Entry> points,List<Integer> indexList) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(254, 86, 0));
        //设置每个点的颜色

        int size = points.size();
        int[] colorArray = new int[size];
        for(int i = 0; i<size; i++){
            if(indexList.contains(i)){
                colorArray[i] = Color.rgb(185, 193, 198);
            }else{
                colorArray[i] = Color.rgb(254, 86, 0);
            }
        }
        lineDataSet.setCircleColors(colorArray);
        lineDataSet.setCircleColorHole(Color.rgb(254, 86, 0));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * Circles are turned off and the area under the two-point line is filled dark grey, so each
     * segment shows as a shaded block instead of a line.
     */
    private LineDataSet getLineDataset4(List<Entry> points) {
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        lineDataSet.setColor(Color.rgb(198, 201, 202));
        lineDataSet.setCircleColor(Color.parseColor("#00ffffff"));
        lineDataSet.setDrawCircles(false);
        lineDataSet.setCircleColorHole(Color.rgb(254, 86, 0));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(Color.argb(255, 85, 93, 98));
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }


    /**
     * 折线图的初始化
     *
     * @param lineChart
     */
    private void initChart(LineChart lineChart) {
        // Configures the chart and grabs the axis objects into fields; it runs in onCreate and
        // again before each day, week or date change, and each run restarts the 2.5 s Y and 1.5 s
        // X entry animations.
        lineChart.setBackgroundColor(Color.WHITE); //背景颜色
        lineChart.setDrawBorders(false);
        lineChart.setBorderColor(Color.parseColor("#00CFFE"));
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.animateY(2500);
        lineChart.animateX(1500);

        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();
        rightYaxis = lineChart.getAxisRight();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps the x labels on whole indices, which MyXFormatter maps to the
        // report's labels.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        leftYAxis.setAxisMinimum(0f);
        rightYaxis.setAxisMinimum(0f);
        // The right axis is fixed at 0 to 100 for the humidity line; the left axis only has its
        // minimum fixed at 0.
        rightYaxis.setAxisMaximum(100f);
        xAxis.setGranularityEnabled(true);
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        rightYaxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);

        //不显示描述
        Description description = new Description();
        description.setEnabled(false);
        mlinechart.setDescription(description);
        //图例的样式和位置
        legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        // The legend is styled and then disabled, so none of those settings show unless it is
        // enabled again.
        legend.setEnabled(false);

        //是否可以缩放
        lineChart.setScaleXEnabled(false);
        // Scaling is switched off on both axes, while dragging stays enabled from above.
        lineChart.setScaleYEnabled(false);

    }


    /**
     * 设置折线的样式
     *
     * @param lineDataSet 折线
     * @param color       颜色
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * x轴的数据
     *
     * @param listBean 报表数据的集合
     * @return x轴的标签
     */
    private List<String> getXValues(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        // Labels are taken in row order and null labels are skipped, which shifts the later labels
        // one slot left relative to their rows.
        List<String> labelList = new ArrayList<>();
        if (listBean != null && listBean.size() > 0) {
            for (int i = 0; i < listBean.size(); i++) {
                QueryKongTiaoReportResponse.MsgBodyBean bean = listBean.get(i);
                if (bean != null) {
                    String label = bean.getX();
                    if (label != null) {
                        labelList.add(label);
                    }
                }
            }
        }
        return labelList;
    }


    /**
     * One value per row that has a non-empty y: y[1] when present, otherwise -99.
     */
    private List<Integer> getShiNeiWenDuValues(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        //获取“室内温度”数据
        List<Integer> shiNeiWenDuValues = new ArrayList<>();
        if (listBean != null && listBean.size() > 0) {
            for (int i = 0; i < listBean.size(); i++) {
                QueryKongTiaoReportResponse.MsgBodyBean bean = listBean.get(i);
                if (bean != null) {
                    List<Integer> integers = bean.getY();
                    if (integers != null && integers.size() > 0) {
                        shiNeiWenDuValues.add(integers.size() > 1 ? integers.get(1) : -99);
                    }
                }
            }
        }
        return shiNeiWenDuValues;
    }

    /**
     * One value per row that has a non-empty y: y[2] when present, otherwise -99.
     */
    private List<Integer> getShiWaiWenDuValues(List<QueryKongTiaoReportResponse.MsgBodyBean> listBean) {
        List<Integer> shiWaiWenDuValues = new ArrayList<>();
        if (listBean != null && listBean.size() > 0) {
            for (int i = 0; i < listBean.size(); i++) {
                QueryKongTiaoReportResponse.MsgBodyBean bean = listBean.get(i);
                if (bean != null) {
                    List<Integer> integers = bean.getY();
                    if (integers != null && integers.size() > 0) {
                        shiWaiWenDuValues.add(integers.size() > 2 ? integers.get(2) : -99);
                    }
                }
            }
        }
        return shiWaiWenDuValues;
    }


    /**
     * The request carries cycle, project id from SPUtils, mQueryTime and the intent's device id as
     * a string; a device id of -1 is sent as "-1" when the extra is absent.
     */
    private QueryKongTiaoReportRequest getQueryKongTiaoReport() {
        QueryKongTiaoReportRequest queryKongTiaoReportRequest = new QueryKongTiaoReportRequest();
        queryKongTiaoReportRequest.setCycle(mCycle); //1 日表 2，周表
        queryKongTiaoReportRequest.setProjectid(SPUtils.getProjectId(MyApplication.context));
        queryKongTiaoReportRequest.setTime(mQueryTime);
        queryKongTiaoReportRequest.setDevid(String.valueOf(mDeviceID));
        Log.e(TAG, "查询历史曲线的请求：" + gson.toJson(queryKongTiaoReportRequest));
        return queryKongTiaoReportRequest;
    }

    @Override
    public void onClick(View v) {
        // Day and Week set mCycle first, then rebuild the chart and query, so the request always
        // carries the tab just chosen.
        switch (v.getId()) {
            case R.id.relativeLayout_back: //返回
                finish();
                break;
            case R.id.DayParent: //显示日表
                WeekIndex.setVisibility(View.INVISIBLE);
                DayIndex.setVisibility(View.VISIBLE);
                mCycle = 1;
                mlinechart.removeAllViews();
                initChart(mlinechart);
                mQueryReport();//查询日表
                break;
            case R.id.WeekParent: //显示周表
                WeekIndex.setVisibility(View.VISIBLE);
                DayIndex.setVisibility(View.INVISIBLE);
                mCycle = 2;
                mlinechart.removeAllViews();
                initChart(mlinechart);
                mQueryReport();
                break;
            case R.id.SetFengSu: //设置风速
                selectAirConditionSpeed();
                break;
            case R.id.SetMoShi: //设置模式
                selectAirConditionModel();
                break;
            case R.id.SelectTime: //选择时间
                // Request code 2 is the one onActivityResult checks for the picked date.
                intent.setClass(KongTiaoDetailsActivity.this, SelectTimeDialog.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.open_parent:
                // Power, speed and mode changes are only sent here; the view changes when the
                // device reports the new value back through the handler.
                mSetOpenState();
                break;
            case R.id.wen_du_jian:
                mSetWenDuJian();
                break;
            case R.id.wen_du_jia:
                mSetWenDuJia();
                break;
            // Tapping brand or model shows its full text in a popup above the tapped view, useful
            // when the row text is cut off.
            case R.id.text_brand: {
                String text = text_brand.getText().toString();
                showPopupWindow(v,text);
            }
            break;
            case R.id.text_model: {
                String text = text_model.getText().toString();
                showPopupWindow(v,text);
            }
            break;
            case R.id.text_model2: {
                String text = text_model2.getText().toString();
                showPopupWindow(v,text);
            }
            break;
            case R.id.image_more_parent: { //更多的设备设置界面
                // Hands the current device object, including any dp values updated on this screen,
                // to the settings screen.
                Intent intent = new Intent(KongTiaoDetailsActivity.this, DeviceSettingActivity.class);
                intent.putExtra("Device", mDevice);
                startActivity(intent);
            }
            break;
        }
    }


    /**
     * Opens a list dialog of fan speeds. For protocol id 6 the speed datapoint comes from Tools
     * and the list is cut down by the speed-configuration bits; for any other protocol it comes
     * from the local database by tag and all speeds are listed. A choice dismisses the dialog and
     * sends the chosen value for that datapoint.
     */
    private void selectAirConditionSpeed() {
        //空调设置风速
        if (mDevice != null) {
            if(mDevice.getProtocolid() == 6){//jz空调
                int protocolID = mDevice.getProtocolid();
                DatapointBean datapointBean = Tools.getAirConditionSetSpeedDataPointBean(protocolID);
                if (datapointBean != null) {
                    String dpIdStr = datapointBean.getId();
                    String fengSu = datapointBean.getValues();
                    String fengSuName = datapointBean.getNames();
                    List<Parameter> parameterList = getParameters(dpIdStr,fengSuName,fengSu); //获取参数对象集合
                    final Dialog dialog = new Dialog(KongTiaoDetailsActivity.this);
                    View inflate = View.inflate(KongTiaoDetailsActivity.this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                    RecyclerView recyclerView = inflate.findViewById(R.id.ContentRecyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(KongTiaoDetailsActivity.this));
                    SelectParameterListener selectParameterListener = new SelectParameterListener() {
                        @Override
                        public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                            dialog.dismiss();
                            // The dp id and value come from the chosen parameter, and the device
                            // id from the device the adapter passes back.
                            QueryDeviceData queryDeviceData = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }
                    };
                    // Only the speeds enabled in the device's configuration are offered; if the
                    // configuration dp has no data the list is empty.
                    List<Parameter> tmpParameterList3 = getParameterListBySpeedConfig(protocolID,parameterList);


                    recyclerView.setAdapter(new SelectAirConditionSpeedParameterAdapter(KongTiaoDetailsActivity.this, mDevice, tmpParameterList3, selectParameterListener));
                    dialog.setContentView(inflate);
                    // Clearing the window background leaves only the inflated layout visible.
                    dialog.getWindow().setBackgroundDrawable(null);
                    dialog.show();
                }
            }else{
                //非jz空调
                DatapointBean datapointBean = getAirConditionSpeedDataPointBean(mDevice.getProtocolid());
                // Same dialog as above, but the datapoint comes from this class's own database
                // lookup and no configuration filter is applied.
                if (datapointBean != null) {
                    //查询风速的值
                    String dpId = datapointBean.getId();
                    String fengSu = datapointBean.getValues();
                    String fengSuName = datapointBean.getNames();
                    List<Parameter> parameterList = getParameters(dpId,fengSuName,fengSu); //获取参数对象集合

                    final Dialog dialog = new Dialog(KongTiaoDetailsActivity.this);
                    View inflate = View.inflate(KongTiaoDetailsActivity.this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                    RecyclerView recyclerView = inflate.findViewById(R.id.ContentRecyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(KongTiaoDetailsActivity.this));
                    SelectParameterListener selectParameterListener = new SelectParameterListener() {
                        @Override
                        public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                            dialog.dismiss();
                            QueryDeviceData queryDeviceData = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }
                    };
                    recyclerView.setAdapter(new SelectAirConditionSpeedParameterAdapter(KongTiaoDetailsActivity.this, mDevice, parameterList, selectParameterListener));
                    dialog.setContentView(inflate);
                    dialog.getWindow().setBackgroundDrawable(null);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Turns the speed-configuration bit set into the allowed speed parameters: bit 1 keeps value
     * 0, bit 2 value 1, bit 4 value 2, bit 8 value 3. Example: configuration 10 (8 + 2) keeps the
     * parameters with values 1 and 3. The result is always in the order 0, 1, 2, 3, whatever the
     * input order.
     */
    private List<Parameter> getParameterListBySpeedConfig(int protocolid, List<Parameter> parameterList) {
        List<Parameter> tmpParameterList3 = new ArrayList<>();
        DatapointBean datapointBean3 = Tools.getAirConditionSpeedConfigDataPointBean(protocolid); //获取风速配置的点位器实体类
        if(datapointBean3 != null){
            String dpid3 = datapointBean3.getId();
            if(dpid3 != null && dpid3.length() > 0){
                int dpid = Integer.parseInt(dpid3);
                Object dp = mDevice.getDpDataByDpID(dpid);
                if(dp != null){
                    String speedConfig = dp.toString();
                    if(speedConfig != null && speedConfig.length() > 0){
                        int speedConfigValue = (int) Double.parseDouble(speedConfig);
                        //1 自动  2 高 4 中 8低
                        int autoConfig = speedConfigValue&1;
                        // Each mask is tested independently, so any combination of the four bits
                        // is allowed; higher bits are ignored.
                        int highConfig = speedConfigValue&2;
                        int mediumConfig =speedConfigValue& 4;
                        int lowConfig = speedConfigValue&8;
                        if(autoConfig > 0){//自动选定
                            for(int i = 0; i<parameterList.size(); i++){
                                Parameter parameter = parameterList.get(i);
                                if(parameter != null){
                                    if(parameter.getDpValue() == 0){//自动
                                        tmpParameterList3.add(parameter);
                                    }
                                }
                            }
                        }
                        if(highConfig > 0){
                            for(int i = 0; i<parameterList.size(); i++){
                                Parameter parameter = parameterList.get(i);
                                if(parameter != null){
                                    if(parameter.getDpValue() == 1){//高
                                        tmpParameterList3.add(parameter);
                                    }
                                }
                            }
                        }
                        if(mediumConfig > 0){
                            for(int i = 0; i<parameterList.size(); i++){
                                Parameter parameter = parameterList.get(i);
                                if(parameter != null){
                                    if(parameter.getDpValue() == 2){//中
                                        tmpParameterList3.add(parameter);
                                    }
                                }
                            }
                        }
                        if(lowConfig > 0){
                            for(int i = 0; i<parameterList.size(); i++){
                                Parameter parameter = parameterList.get(i);
                                if(parameter != null){
                                    if(parameter.getDpValue() == 3){//低
                                        tmpParameterList3.add(parameter);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        return tmpParameterList3;
    }

    /**
     * Pairs a JSON array of names with a JSON array of integer values, index by index, into
     * parameters for one dp. Mismatched lengths give an empty list; a JSON error stops the loop
     * and keeps the parameters already built. A non-numeric dp id throws from Integer.parseInt,
     * which is outside the try.
     */
    private List<Parameter> getParameters(String dpId,String fengSuName,String fengSu) {
        List<Parameter> parameterList = new ArrayList<>();
        if(dpId != null){
            if(fengSuName != null){
                if(fengSu != null){
                    int dpid = Integer.parseInt(dpId);
                    try{
                        JSONArray nameArray = new JSONArray(fengSuName);
                        JSONArray valueArray = new JSONArray(fengSu);
                        int length = nameArray.length();
                        int length2 = valueArray.length();
                        if(length == length2){
                            for(int i = 0; i<length; i++){
                                String name = nameArray.getString(i);
                                int value = valueArray.getInt(i);
                                Parameter parameter = new Parameter(dpid,value,name);
                                parameterList.add(parameter);
                            }
                        }
                    }catch (JSONException e){
                        // JSON problems are only logged, so callers get an empty or partial list
                        // instead of an exception.
                        e.printStackTrace();
                    }
                }
            }
        }
        return parameterList;
    }


    /**
     * Same greenDAO lookup as getAirConditionPowerDataPointBean, but matching the tags in
     * AirConditionSetSpeedTag; null when no row matches.
     */
    private DatapointBean getAirConditionSpeedDataPointBean(int productID) {
        //查询空调调整风速的点位器实体类
        QueryBuilder<DatapointBean> builder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
        WhereCondition condition = DatapointBeanDao.Properties.Protocolid.eq(productID);
        List<DatapointBean> list = builder.where(condition).list();
        if(list != null){
            int size = list.size();
            List<String> datapointList = AirConditionSetSpeedTag.getTagList();
            for(int i = 0; i<size; i++){
                DatapointBean datapointBean = list.get(i);
                if(datapointBean != null){
                    String tag = datapointBean.getTag();
                    if(tag != null){
                        if(datapointList.contains(tag)){//这个点位器就是空调风速的点位器，直接返回
                            return datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup again for the tags in AirConditionModeTag; selectAirConditionModel uses it for
     * every protocol.
     */
    private DatapointBean getAirConditionModeDataPointBean(int productID) {
        //查询空调模式的点位器实体类
        QueryBuilder<DatapointBean> builder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
        WhereCondition condition = DatapointBeanDao.Properties.Protocolid.eq(productID);
        List<DatapointBean> list = builder.where(condition).list();
        if(list != null){
            int size = list.size();
            List<String> datapointList = AirConditionModeTag.getTagList();
            for(int i = 0; i<size; i++){
                DatapointBean datapointBean = list.get(i);
                if(datapointBean != null){
                    String tag = datapointBean.getTag();
                    if(tag != null){
                        if(datapointList.contains(tag)){//这个点位器就是空调模式的点位器，直接返回
                            return datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }


    private void selectAirConditionModel() {
        //空调的设置模式
        if(mDevice.getProtocolid() == 6){//jz空调
            // mDevice is dereferenced above without a null check, so this dialog needs the device
            // extra to be present.
            int productID =  mDevice.getProtocolid(); //产品类型
            DatapointBean datapointBean = getAirConditionModeDataPointBean(productID);
            if (datapointBean != null) {
                String mode = datapointBean.getValues();
                String modeName = datapointBean.getNames();
                String dpId = datapointBean.getId();
                List<Parameter> parameterList = getParameters(dpId,modeName,mode); //获取参数对象集合
                final Dialog dialog = new Dialog(KongTiaoDetailsActivity.this);
                View inflate = View.inflate(KongTiaoDetailsActivity.this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                RecyclerView recyclerView = inflate.findViewById(R.id.ContentRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(KongTiaoDetailsActivity.this));
                SelectParameterListener selectParameterListener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        QueryDeviceData queryDeviceData = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                };
                // For protocol id 6 only the modes enabled by the mode-configuration bits are
                // offered; all other protocols get every mode from the datapoint.
                List<Parameter> tmpEnableParameterList = getParameterListByModeConfig(productID,parameterList);
                SelectAirConditionModelParameterAdapter selectAirConditionModelParameterAdapterjz = new SelectAirConditionModelParameterAdapter(KongTiaoDetailsActivity.this, mDevice, tmpEnableParameterList, selectParameterListener);
                recyclerView.setAdapter(selectAirConditionModelParameterAdapterjz);
                dialog.setContentView(inflate);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            }
        }else{
            DatapointBean datapointBean = getAirConditionModeDataPointBean(mDevice.getProtocolid());//查询空调模式的点位器实体类
            if (datapointBean != null) {
                String mode = datapointBean.getValues();
                String modeName = datapointBean.getNames();
                String dpId = datapointBean.getId();
                List<Parameter> parameterList = getParameters(dpId,modeName,mode); //获取参数对象集合
                final Dialog dialog = new Dialog(KongTiaoDetailsActivity.this);
                View inflate = View.inflate(KongTiaoDetailsActivity.this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                RecyclerView recyclerView = inflate.findViewById(R.id.ContentRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(KongTiaoDetailsActivity.this));
                SelectParameterListener selectParameterListener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        QueryDeviceData queryDeviceData = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                };
                SelectAirConditionModelParameterAdapter selectAirConditionModelParameterAdapterjz = new SelectAirConditionModelParameterAdapter(KongTiaoDetailsActivity.this, mDevice, parameterList, selectParameterListener);
                recyclerView.setAdapter(selectAirConditionModelParameterAdapterjz);
                dialog.setContentView(inflate);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            }
        }

    }

    /**
     * Turns the mode-configuration bit set into the allowed mode parameters: bit 1 keeps value 1,
     * bit 2 value 2, bit 4 value 3, bit 8 value 20 and bit 16 value 21. Example: configuration 5
     * (4 + 1) keeps values 1 and 3. The output follows that fixed order, and missing configuration
     * data gives an empty list.
     */
    private List<Parameter> getParameterListByModeConfig(int protocolid, List<Parameter> parameterList) {
        List<Parameter> tmpParameterList = new ArrayList<>();
        DatapointBean datapointBean3 = Tools.getAirConditionModeConfigDataPointBean(protocolid); //获取空调模式配置的点位器实体类
        if(datapointBean3 != null){
            String dpid3 = datapointBean3.getId();
            if(dpid3 != null && dpid3.length() > 0){
                int dpid = Integer.parseInt(dpid3);
                Object dp = mDevice.getDpDataByDpID(dpid);
                if(dp != null){
                    String speedConfig = dp.toString();
                    if(speedConfig != null && speedConfig.length() > 0){
                        int speedConfigValue = (int) Double.parseDouble(speedConfig);
                        //1 制冷  2 制热 4 除湿 8风：通风   16风：供暖
                        int autoConfig = speedConfigValue&1;
                        int highConfig = speedConfigValue&2;
                        int mediumConfig =speedConfigValue& 4;
                        int lowConfig = speedConfigValue&8;
                        // Bit 16 adds a fifth option that the speed configuration does not have.
                        int fourthValue = speedConfigValue&16;
                        if(autoConfig > 0){//模式=制冷
                            for(int i = 0; i<parameterList.size(); i++){
                                Parameter parameter = parameterList.get(i);
                                if(parameter != null){
                                    if(parameter.getDpValue() == 1){//模式=制冷
                                        tmpParameterList.add(parameter);
                                    }
                                }
                            }
                        }
                        if(highConfig > 0){
                            for(int i = 0; i<parameterList.size(); i++){
                                Parameter parameter = parameterList.get(i);
                                if(parameter != null){
                                    if(parameter.getDpValue() == 2){//制热
                                        tmpParameterList.add(parameter);
                                    }
                                }
                            }
                        }
                        if(mediumConfig > 0){
                            for(int i = 0; i<parameterList.size(); i++){
                                Parameter parameter = parameterList.get(i);
                                if(parameter != null){
                                    if(parameter.getDpValue() == 3){//除湿
                                        tmpParameterList.add(parameter);
                                    }
                                }
                            }
                        }
                        if(lowConfig > 0){
                            for(int i = 0; i<parameterList.size(); i++){
                                Parameter parameter = parameterList.get(i);
                                if(parameter != null){
                                    if(parameter.getDpValue() == 20){//风：通风
                                        tmpParameterList.add(parameter);
                                    }
                                }
                            }
                        }
                        if(fourthValue > 0){
                            for(int i = 0; i<parameterList.size(); i++){
                                Parameter parameter = parameterList.get(i);
                                if(parameter != null){
                                    if(parameter.getDpValue() == 21){//风：供暖
                                        tmpParameterList.add(parameter);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        return tmpParameterList;
    }

    private void mShowToast(View v, String text) {
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        View view = View.inflate(this, R.layout.item_popu_window, null);
        View bottom = view.findViewById(R.id.bottom);
        bottom.setVisibility(View.INVISIBLE);
        TextView textView = view.findViewById(R.id.description);
        textView.setText(text);
        toast.setView(view);
        int view_width = DisplayUtil.dip2px(MyApplication.context, 140);
        int view_height = DisplayUtil.dip2px(MyApplication.context, 47);
        int screen_width = DisplayUtil.getScreenWidth();

        //获取点击到屏幕上的控件左上角的坐标
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        //通过算法，控制view在手机屏幕所在的位置
        toast.setGravity(Gravity.NO_GRAVITY, screen_width / 2 - view_width / 2, location[1] - view_height);
        //开始显示Toast
        toast.show();


    }

    /**
     * popup window
     *
     * @param v
     * @param text
     */
    private void showPopupWindow(View v, String text) {
        // Shows the text in a fixed 140 by 47 dp popup that closes when the user touches outside
        // it.
        View inflate = View.inflate(this, R.layout.item_popu_window, null);
        TextView textView = inflate.findViewById(R.id.description);
        textView.setText(text);
        View bottom = inflate.findViewById(R.id.bottom);
        bottom.setVisibility(View.INVISIBLE);

        //1、获取需要弹出界面的宽的数值
        int PopupWindownWidth = DisplayUtil.dip2px(MyApplication.context, 140);
        //2、获取需要弹出界面的高的数值
        int PopupWindownHeight = DisplayUtil.dip2px(MyApplication.context, 47);
        //实例化popupwindow
        final PopupWindow popupWindow = new PopupWindow(inflate, PopupWindownWidth, PopupWindownHeight);
        //3、设置点击其他地方关闭popupwindow
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //4、获取手机屏幕的宽
        int screen_width = DisplayUtil.getScreenWidth();
        //5、获取点击到屏幕上的控件左上角的坐标
        int[] location = new int[2];
        // The popup is centred horizontally on the screen and its bottom edge sits on the tapped
        // view's top edge. Example: a 1080 px screen and a 420 px popup give x = 540 - 210 = 330,
        // and a view whose top is at 900 px with a 141 px popup gives y = 759.
        v.getLocationOnScreen(location);
        //6、通过算法，控制view在手机屏幕所在的位置
        //开始显示ppuipwindow
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, screen_width / 2 - PopupWindownWidth / 2, location[1] - PopupWindownHeight);
    }

    /**
     * 设置开关的状态
     */
    private void mSetOpenState() {
        // Toggles power: a current value of 0 sends 1 and a value of 1 sends 0; an unknown dp,
        // empty data or any other value sends nothing. The local dp list is not changed, so the
        // icon only flips when the device's report comes back.
        int dpid = mQueryOpenDpID();
        if (dpid != -1) {
            Object open = mQueryOpenState();
            if (open != null && !open.toString().equals("")) {
                // Values arrive as strings such as "1.0", so they are parsed as doubles and
                // truncated before the comparison.
                if ((int) Double.parseDouble(open.toString()) == 0) {
                    QueryDeviceData queryDeviceData = getQueryDevieData(mDeviceID, dpid, 1);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                } else if ((int) Double.parseDouble(open.toString()) == 1) {
                    // This command uses mDeviceID from the intent, not mDevice.getDeviceid() as
                    // the other commands do.
                    QueryDeviceData queryDeviceData = getQueryDevieData(mDeviceID, dpid, 0);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            }
        }
    }

    /**
     * Returns the dp id of the first entry named "acpower" or "power" in the device's list, or -1
     * when there is none.
     */
    private int mQueryOpenDpID() {
        //查询空调的开关
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
            for (int i = 0; i < dpBeanList.size(); i++) {
                if (dpBeanList.get(i).getName().equals("acpower") || dpBeanList.get(i).getName().equals("power")) {
                    return dpBeanList.get(i).getDpid();
                }
            }
        }
        return -1;
    }


    /**
     * 温度减
     */
    private void mSetWenDuJian() {
        //空调设置温度减
        if(mDevice != null){
            // Lowers the set temperature by one degree inside the datapoint's min and max. A null
            // min or max counts as 0, and a non-numeric one throws. Example: min 16 and current 17
            // stores and shows 16; the next tap sees 16 equal to min and only shows a toast. A
            // current value of 24.6 is truncated to 24 first, so the new value is 23.
            int protocolID = mDevice.getProtocolid(); //产品类型
            DatapointBean datapointBean = Tools.getAirConditionSetTempDataPointBean(protocolID);//查询点位器实体类
            if(datapointBean != null){
                String dpid = datapointBean.getId();
                if(dpid != null && dpid.length() > 0){
                    int dpID = Integer.parseInt(dpid);
                    Object data = mDevice.getDpDataByDpID(dpID); //设备当前set前的温度
                    String max = datapointBean.getMax(); //温度的最大的范围
                    String min = datapointBean.getMin(); //温度的最小的范围
                    int maxTmp =0;
                    int minTmp =0;
                    if(max != null){
                        maxTmp = Integer.parseInt(max);
                    }
                    if(min != null){
                        minTmp = Integer.parseInt(min);
                    }
                    int value2 = 0;
                    if(data != null && data.toString().length() > 0){
                        double value = Double.parseDouble(data.toString());
                        value2 = (int) value;
                    }
                    // Equality and less-than are tested separately so a value already below the
                    // range gets its own message; in both cases nothing is changed or sent.
                    if(value2 == minTmp){
                        //已经是最小的范围，不能在减了
                        Toast.makeText(MyApplication.context, isAlreadyTheMinimumTemperature,Toast.LENGTH_LONG).show();
                        return;
                    }

                    if(value2< minTmp){
                        //设置的值小于最小的范围
                        Toast.makeText(MyApplication.context, notLessThanTheMinimumTemperature,Toast.LENGTH_LONG).show();
                        return;
                    }

                    //更新ui
                    int newValue = value2-1;
                    // The new value is written into the local dp list first, so setCurrentSetTemp
                    // and the delayed send both read it from there.
                    updateSettemp(dpID,newValue);
                    setCurrentSetTemp();

                    // Each tap records its time and posts a message one second later; only a
                    // message that finds more than 800 ms since the latest tap sends the command,
                    // so a burst of taps sends once with the final value.
                    lastSetTempTime = System.currentTimeMillis();
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    }


    /**
     * Mirror of mSetWenDuJian: stops with a toast when the value equals or exceeds max, otherwise
     * adds one degree, shows it and schedules the same debounced send.
     */
    private void mSetWenDuJia() {
        //空调设置温度加
        if(mDevice != null){
            int protocolID =  mDevice.getProtocolid(); //产品类型
            DatapointBean datapointBean = Tools.getAirConditionSetTempDataPointBean(protocolID); //查询点位器实体类
            if(datapointBean != null){
                String dpid = datapointBean.getId();
                if(dpid != null && dpid.length() > 0){
                    int dpID = Integer.parseInt(dpid);
                    Object data = mDevice.getDpDataByDpID(dpID); //设备当前set前的温度
                    String max = datapointBean.getMax(); //温度的最大的范围
                    String min = datapointBean.getMin(); //温度的最小的范围
                    int maxTmp =0;
                    int minTmp =0;
                    if(max != null){
                        maxTmp = Integer.parseInt(max);
                    }
                    if(min != null){
                        minTmp = Integer.parseInt(min);
                    }
                    int value2 = 0;
                    if(data != null && data.toString().length() > 0){
                        double value = Double.parseDouble(data.toString());
                        value2 = (int) value;
                    }
                    if(value2 == maxTmp){
                        //已经设置的温度值，已经是最大的温度范围，不能在+1
                        Toast.makeText(MyApplication.context, isAlreadyTheMaxTemperature,Toast.LENGTH_LONG).show();
                        return;
                    }

                    if(value2> maxTmp){
                        //设置的值大于最大的范围
                        Toast.makeText(MyApplication.context, canNotBeGreaterThanTheMaximumTemperature,Toast.LENGTH_LONG).show();
                        return;
                    }

                    //更新ui
                    int newValue = value2+1;
                    // The truncated integer is stored back, so a fractional set point such as 24.6
                    // becomes 25 after one tap.
                    updateSettemp(dpID,newValue);
                    setCurrentSetTemp();
                    lastSetTempTime = System.currentTimeMillis();
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    }

    /**
     * Writes the value into every dp entry with that id in the device's own list; with no match
     * nothing changes. The setDplist call hands back the same list object it just modified.
     */
    public void updateSettemp(int dpID, double temp) {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
            if(dpBeanList != null){
                for(int i = 0; i<dpBeanList.size(); i++){
                    ProjectListResponse.DPBean dpBean = dpBeanList.get(i);
                    if(dpBean != null){
                        if(dpBean.getDpid()  == dpID){
                            dpBean.setData(temp);
                        }
                    }
                }
                mDevice.setDplist(dpBeanList);

            }
        }
    }


    /**
     * Connection, login, download and error callbacks do nothing here; only
     * onMessageResponseListener passes data on.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    /**
     * Passes the raw message text to the handler as what 0, so parsing and view updates run on the
     * handler's thread instead of the client's callback thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = mibeeMessagePacket.getMessage();
        handler.sendMessage(message);
    }

    /**
     * Accepts a date from the picker only when it is today or earlier, comparing year, then month,
     * then day as integers; a later date shows a toast and keeps the previous query date. Example:
     * same year and month, picked day 12 against today's day 10 gives the toast. The current date
     * from TimeUtil must split on "-" into year, month and day.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String year = data.getStringExtra("Year");
            String month = data.getStringExtra("Month");
            String day = data.getStringExtra("Day");
            String time = TimeUtil.getCurrentDate(new Date(System.currentTimeMillis()));//获取当前的时间
            String[] allStr = time.split("-");
            int currentYear = Integer.parseInt(allStr[0]);
            int currentMonth = Integer.parseInt(allStr[1]);
            int currentDay = Integer.parseInt(allStr[2]);
            // If any of the three extras is missing the result is ignored without a message.
            if (year != null && month != null && day != null) {
                int selectYear = Integer.parseInt(year);
                int selectMonth = Integer.parseInt(month);
                int selectDay = Integer.parseInt(day);
                // Each accepted branch does the same work: store the date, show it, rebuild the
                // chart and query the report.
                if (selectYear < currentYear) {
                    //选择日期 年 小于当前日期
                    mQueryTime = year + "-" + month + "-" + day;
                    mSelectTime.setText(mQueryTime);//查询用户选择的时间的报表
                    mlinechart.removeAllViews();
                    initChart(mlinechart);
                    mQueryReport();//查询报表
                } else if (selectYear == currentYear) {
                    //比较月
                    if (selectMonth < currentMonth) {
                        mQueryTime = year + "-" + month + "-" + day;
                        mSelectTime.setText(mQueryTime);
                        mlinechart.removeAllViews();
                        initChart(mlinechart);
                        mQueryReport();//查询报表
                    } else if (selectMonth == currentMonth) {
                        //比较日
                        if (selectDay < currentDay) {
                            mQueryTime = year + "-" + month + "-" + day;
                            mSelectTime.setText(mQueryTime);
                            mlinechart.removeAllViews();
                            initChart(mlinechart);
                            mQueryReport();//查询报表
                        } else if (selectDay == currentDay) {
                            mQueryTime = year + "-" + month + "-" + day;
                            mSelectTime.setText(mQueryTime);
                            mlinechart.removeAllViews();
                            initChart(mlinechart);
                            mQueryReport();//查询报表
                        } else if (selectDay > currentDay) {
                            Toast.makeText(KongTiaoDetailsActivity.this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                        }
                    } else if (selectMonth > currentMonth) {
                        Toast.makeText(KongTiaoDetailsActivity.this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                    }
                } else if (selectYear > currentYear) {
                    Toast.makeText(KongTiaoDetailsActivity.this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Created at field initialisation with the no-argument Handler constructor, so it uses the
     * looper of the thread building the activity, the main thread. what 0 carries an incoming MQ
     * message; what 2 is the delayed temperature send.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // The text is matched by substring, with "dpmonitor" tested first, so a message
                // containing both keywords is handled as a dp report.
                if (message.contains("dpmonitor")) {
                    //dp点上报
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(message, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitorBean = dpMonitorResponse.getDpmonitor();
                    // Reports are matched against mDevice's id through srcdev here and devid
                    // below; reports for other devices are dropped without redrawing.
                    if (dpmonitorBean != null && dpmonitorBean.getSrcdev() == mDevice.getDeviceid()) {
                        UpdateDeviceDp(dpmonitorBean);
                        // After the dp list is updated the whole screen is redrawn from it, which
                        // also reloads the web report page.
                        setData();
                    }

                } else if (message.contains("devdpmsg")) {
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsgBean = devDpMsgResponse.getDevdpmsg();
                    if(devdpmsgBean != null){
                        if (mDevice.getDeviceid() == devdpmsgBean.getDevid()) {
                            UpdateDeviceDp(devdpmsgBean);
                            setData();
                        }
                    }

                }
            } else if (msg.what == 2) {
                //最后一次调温超过800ms后，才把设定温度发给设备
                long currentTime = System.currentTimeMillis();
                // Example: taps at 0 ms and 500 ms post messages for 1000 ms and 1500 ms; the
                // first sees 500 ms since the last tap and does nothing, the second sees 1000 ms
                // and sends.
                if ((currentTime - lastSetTempTime) > 800) {
                    if(mDevice != null){
                        DatapointBean datapointBean = Tools.getAirConditionSetTempDataPointBean(mDevice.getProtocolid());
                        if(datapointBean != null){
                            String id = datapointBean.getId();
                            if(id != null){
                                int dpID = Integer.parseInt(id);
                                Object data = mDevice.getDpDataByDpID(dpID);
                                if(data != null){
                                    String setTempStr = data.toString();
                                    if(data != null && setTempStr.length() > 0){
                                        double setTemp = Double.parseDouble(setTempStr);
                                        // Sends the value currently held in the dp list, which is
                                        // the result of the latest tap, not the value the posting
                                        // tap wrote.
                                        QueryDeviceData queryDeviceData = getQueryDevieData(mDevice.getDeviceid(), dpID, setTemp);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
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
     * Copies a dp report into every entry of the device's list with the same dp id; a dp id not in
     * the list is ignored, never added.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {
        int dpID = dpmonitorBean.getDpid();
        Object value = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
        if(dpBeanList != null){
            for(int i = 0; i<dpBeanList.size(); i++){
                ProjectListResponse.DPBean dpBean = dpBeanList.get(i);
                if(dpBean != null){
                    int dpID2 = dpBean.getDpid();
                    if(dpID2 == dpID){
                        dpBean.setData(value);
                    }
                }
            }
        }
    }

    /**
     * Same update as the dpmonitor overload, fed by devdpmsg replies such as the answers to
     * mQueryDeviceAllDpState.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsgBean) {
        int dpID = devdpmsgBean.getDpid();
        Object value = devdpmsgBean.getData();
        List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
        if(dpBeanList != null){
            for(int i = 0; i<dpBeanList.size(); i++){
                ProjectListResponse.DPBean dpBean = dpBeanList.get(i);
                if(dpBean != null){
                    int dpID2 = dpBean.getDpid();
                    if(dpID2 == dpID){
                        dpBean.setData(value);
                    }
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // All resources this activity looks up through its own context go through the context
        // returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Guarded so a dialog that failed to be created never throws.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }


    /**
     * Only a showing dialog is dismissed, so calling this twice or before showing has no effect.
     */
    private void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Updates the name only when the event's device id matches this screen's device, then
     * refreshes the name view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        if (event != null) {
            if(mDevice != null){
                int deviceID = event.getDeviceID();
                if (mDevice.getDeviceid() == deviceID) {
                    mDevice.setName(event.getDeviceName()); //修改设备名字
                    setDeviceName(); //重新设置设备名字
                }
            }

        }
    }

    /**
     * Calls the base handler first, then queues the same text as a what 0 message, so it follows
     * the same parsing path as onMessageResponseListener.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = event.getMessage();
        handler.sendMessage(message);
    }

    /**
     * Returns the largest of the three maxima, and never less than 0. Example: outdoor 32, indoor
     * 26 and humidity 60 give 60, and the grey segments, which stay on the chart's default left
     * axis, are then drawn at 60 in temperature units.
     */
    private int getMaxValue(int maxShiWaiWenDu, int maxShiNeiWenDu, int maxShiDu) {
        //返回3个温湿度中，最大的值
        int maxValue = 0;
        if(maxShiWaiWenDu >0){
            maxValue = maxShiWaiWenDu;
        }
        if(maxShiNeiWenDu > maxValue){
            maxValue = maxShiNeiWenDu;
        }
        if(maxShiDu > maxValue){
            maxValue = maxShiDu;
        }
        return maxValue;
    }
}
