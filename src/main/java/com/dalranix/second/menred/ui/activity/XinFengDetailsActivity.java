/*
 * Shows one fresh-air unit passed as the "Device" extra: power, fan speed, mode and timer
 * controls, air quality, remaining filter life, brand, model and a sensor grid. It also draws a
 * line chart of one report type for a chosen date and cycle. Control data point ids and option
 * labels come from DatapointBean rows for the device's protocol. Controls send devdpmsg JSON over
 * MQClient; replies and monitor pushes reach the handler from the client listener or EventBus,
 * then update mDevice and redraw. Reports come from mibeeAPI, and the chosen report type is saved
 * per device.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.dalranix.second.menred.adapter.FreshAirParameterAdapter;
import com.dalranix.second.menred.adapter.SelectFreshAirModelParameterAdapter;
import com.dalranix.second.menred.adapter.SelectFreshAirSpeedParameterAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.LastTimeSelectReportTypeDatabase;
import com.dalranix.second.menred.dialog.SelectFreshAirQueryReportTypeDialog;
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
import com.dalranix.second.menred.FreshAirFansetTag;
import com.dalranix.second.menred.FreshAirModeTag;
import com.dalranix.second.menred.FreshAirTempTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.MyXFormatter;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.listener.SelectParameterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.TimeUtil;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;
import com.jalbedor.myapplication.greendao.LastTimeSelectReportTypeDatabaseDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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

//新风详情
public class XinFengDetailsActivity extends BaseActiivty implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    private String TAG = "XinFengDetailsActivity";
    View relativeLayout_back;//返回
    View mFengSu, open_parent;//风速,开关父
    View mMoShi;//模式
    TextView MoreType;//更多
    View DayParent;//天父
    View WeekParent;//周父
    View DayIndex;//天下标
    View WeekIndex;//周下标
    /**
     * Read from the "DeviceID" extra, with -1 when it is absent. It is used only as devid in
     * report requests; controls and message matching use mDevice.getDeviceid().
     */
    int mDeviceID;//设备ID
    ProjectListResponse.Device mDevice;//设备
    TextView mSelectTime;//选择时间
    TextView mDescription;//描述
    TextView mUnit;//单位
    /**
     * Report cycle sent with every report request: 1 after tapping DayParent, which is also the
     * default, and 2 after WeekParent.
     */
    int mCycle = 1;
    //查询时间(第一次进入获取当前时间,用户选择负责修改这个时间)
    String mQueryTime = "";
    //查询类型(默认:温度)
    String mSelectType = "温度";

    LineChart mlinechart;//图表
    private XAxis xAxis;//X轴
    private YAxis leftYAxis;//左侧Y轴
    private YAxis rightYaxis;//右侧Y轴
    private Legend legend;//图例
    private LimitLine limitLine;//限制线
    //当前设备所有DpBean(服务器返回的DpBean集合)
    List<ProjectListResponse.DPBean> mDpBeanList = new CopyOnWriteArrayList<>();
    QueryPlayMusicInfo queryPlayMusicInfo = new QueryPlayMusicInfo();
    QueryPlayMusicInfo.PlayerinfoBean playerinfoBean = new QueryPlayMusicInfo.PlayerinfoBean();
    /**
     * The saved report-type row for this device. It is created blank when none exists and written
     * back with insertOrReplace whenever the user picks a type or a date.
     */
    LastTimeSelectReportTypeDatabase lastTimeSelectReportTypeDatabase = null;
    /**
     * Built once in onCreate; later updates go through mNotifyFreshAirParameterAdapter.
     */
    private FreshAirParameterAdapter freshAirParameterAdapter = null;
    TextView room_name;
    TextView hin_text;
    TextView wendu;
    TextView text_mode;
    TextView text_feng_su;
    TextView device_name;
    ImageView image_kai_guan;
    ImageView image_feng_su;
    ImageView image_mode;
    View wen_du_jian;
    View wen_du_jia;
    TextView text_brand;
    View text_brand_parent;
    TextView text_model;
    View text_model_parent;
    TextView text_accessories;
    View text_accessories_parent;//配件父
    TextView part;
    private LinearLayout parameter_parent;//参数父
    private RecyclerView parameter_recycler_view;//参数
    private View image_more_parent;

    private String optimal;
    private String good;
    private String poor;
    private String airQuality;//空气质量
    private String temperature;
    private String humidity2;
    private String carbonDioxide2;
    private String pm2Trends;
    private String humidityTrends;//湿度描述
    private String temperatureTrend; //温度描述
    private String carbonDioxideTrends; //二氧化碳描述
    private String VOCTrend;//挥发性有机物描述
    private String selectedDateCannotExceedTheCurrentDate;
    /**
     * setTimer, setFengSuImage and setModeImage choose icons by testing whether an option's text
     * contains one of these localised labels. They only match when the data point names use the
     * same wording as the app's strings.
     */
    private String manualControl;//手动控制
    private String automatic;//自动

    /**
     * Mode labels that setModeImage tests, in the order of its else-if chain.
     */
    private String fresh_air;
    private String ventilation;
    private String fullHeatExchange;
    private String fullHeat;
    private String bypass;
    private String innerLoop;
    private String timePeriod;
    private String exhaust;
    private String intelligent;
    private String strong;
    private String powerSaving;
    private String energySaving;
    private String removeHaze;
    private String sleep;
    private String ventilate;

    /**
     * Set by setKongQiZhiLiang from the protocol's air quality data point; null when the protocol
     * has none.
     */
    DatapointBean mAirqualityDataPointBean = null;

    private String filterRemainingLife;//滤芯剩余
    private String day;
    private String low;

    private String middle;
    private String high;

    //定时器
    TextView text_timer;
    ImageView image_timer;
    View timerParent;//定时父
    //新风开关DpBean
    DatapointBean mFreshAirPowerDataPointBean = null;
    boolean mFirstQueryRepory = true;
    //报表网页
    WebView web_view;
    View otherFreshAir;//其它新风父
    /**
     * Shared intent reused for the date picker; setClass sets its target on each tap.
     */
    Intent intent = new Intent();//用作跳转

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xin_feng_details);
        // Registered before any query goes out and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        // Views must already exist for the setters that follow. getData must run before them
        // because they read mDevice and the localised labels it loads.
        getData();
        // The chart is styled before any report arrives; the report callbacks only replace its
        // data.
        initChart(mlinechart);
        String queryTime = TimeUtil.getCurrentDate(new Date(System.currentTimeMillis()));
        // Today's date becomes the default query date. It is set before any Query* call because
        // getQueryKongTiaoReport reads mQueryTime.
        mQueryTime = queryTime;
        mSelectTime.setText(mQueryTime);
        setDeviceName();//设置设备名
        setOpenState();//设置开关状态
        setKongQiZhiLiang();////设置空气质量
        setModeImage();//设置模式图标
        setFengSuImage();//设置风速图标
        setTimer();//设置定时器
        setTimerParentVisibility();//设置定时器父可见性
        setBrand();
        setModel();
        setFilterElementRemainingTime();
        setParameterRecyclerViewData();

        initDialog();
        // 设置房间名称
        room_name.setText(mDevice.getFloorname() + mDevice.getRoomname());
        //设置上次选择类型图表数据
        try {
            // Looks up the row saved for this device. A missing row gives null. Any exception
            // thrown inside this block is caught below and replaced by a blank row.
            lastTimeSelectReportTypeDatabase = MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao().queryBuilder()
                    .where(LastTimeSelectReportTypeDatabaseDao.Properties.Device_id.eq(mDevice.getDeviceid())).build().unique();

            if (lastTimeSelectReportTypeDatabase != null) {
                if (lastTimeSelectReportTypeDatabase.getReport_type() != null) {
                    mSelectType = lastTimeSelectReportTypeDatabase.getReport_type();

                    // The stored type is compared with "VOC", "PM2.5" and the current language's
                    // temperature, humidity and CO2 labels. Anything else falls back to the
                    // temperature report.
                    if (mSelectType.equals("VOC")) {
                        QueryVocReport();
                    } else if (mSelectType.equals(temperature)) {
                        QueryWenDuReport();
                    } else if (mSelectType.equals(humidity2)) {
                        QueryShiDuReport();
                    } else if (mSelectType.equals("PM2.5")) {
                        QueryPM2Report();
                    } else if (mSelectType.equals(carbonDioxide2)) {
                        QueryCO2Report();
                    } else {
                        QueryWenDuReport();
                    }

                }
            } else {
                // No saved row yet, so a blank one is used. Its null type triggers the default
                // query below.
                lastTimeSelectReportTypeDatabase = new LastTimeSelectReportTypeDatabase();
            }
        } catch (Exception e) {
            lastTimeSelectReportTypeDatabase = new LastTimeSelectReportTypeDatabase();
        }

        // Covers both a blank row and a stored row with a null type, so a report is requested even
        // when nothing was saved.
        if (lastTimeSelectReportTypeDatabase.getReport_type() == null) {
            QueryWenDuReport();
        }

        // The web report URL is loaded for every device. setI80428FreshAirVisibility then decides
        // whether the web view or the native panel is shown.
        setI80428FreshAir();
        setI80428FreshAirVisibility();
    }

    /**
     * The timer row appears only when the protocol defines a timer data point. With mDevice null,
     * the visibility is left as laid out.
     */
    private void setTimerParentVisibility() {
        if (mDevice != null) {
            DatapointBean freshAirTimerDataPointBean = Tools.getFreshAirTimerDataPointBean(mDevice.getProtocolid());
            if (freshAirTimerDataPointBean != null) {
                timerParent.setVisibility(View.VISIBLE);
            } else {
                timerParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the timer option whose value equals the current data of the timer data point. Names
     * and values are parallel JSON arrays, e.g. values [0,1] with current data 1.0 show the second
     * name. The icon follows the text: text containing the manual label gets the manual icon, text
     * containing the time-period label gets the period icon, and anything else gets the generic
     * mode icon.
     */
    private void setTimer() {
        if (mDevice != null) {
            //获取新风定时器(新风定时)
            DatapointBean freshAirTimerDataPointBean = Tools.getFreshAirTimerDataPointBean(mDevice.getProtocolid());

            if (freshAirTimerDataPointBean != null) {
                String id = freshAirTimerDataPointBean.getId();
                // An empty id means there is no usable data point, so nothing is shown.
                if (id != null && id.length() > 0) {
                    int DpID = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(DpID);//获取当前定时数据
                    if (dpDataByDpID != null) {
                        String value = dpDataByDpID.toString();
                        if (value != null && value.length() > 0) {
                            // Data may come as "1", 1 or 1.0; parsing as a double and truncating
                            // maps all of them to 1.
                            int numberValue = (int) Double.parseDouble(value);
                            //解析参数
                            String DpName = freshAirTimerDataPointBean.getNames();

                            String DpValue = freshAirTimerDataPointBean.getValues();

                            List<Parameter> parameters = getParameters(id, DpName, DpValue);

                            if (parameters != null && parameters.size() > 0) {
                                int size = parameters.size();
                                for (int i = 0; i < size; i++) {
                                    Parameter parameter = parameters.get(i);
                                    if (parameter != null) {
                                        // If two options share a value, the later one's text and
                                        // icon end up on screen.
                                        if (parameter.getDpValue() == numberValue) {
                                            String dpText = parameter.getDpText();
                                            if (dpText != null) {
                                                text_timer.setText(dpText);

                                                if (dpText.contains(manualControl)) {
                                                    image_timer.setImageResource(R.mipmap.ic_di_nuan_shou_dong);
                                                } else if (dpText.contains(timePeriod)) {
                                                    image_timer.setImageResource(R.mipmap.ic_di_nuan_shi_duan);
                                                } else {
                                                    image_timer.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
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

    //查询二氧化碳报表
    private void QueryCO2Report() {
        // The request is built from the current cycle, date and device. The chart is replaced only
        // in the callback, so the old lines stay visible until the answer arrives.
        QueryKongTiaoReportRequest queryXinFengReport = getQueryKongTiaoReport();//获取到查询二氧化碳报表的条件
        getXinFengCO2ReportData(queryXinFengReport);
    }

    //获取新风二氧化碳数据
    private void getXinFengCO2ReportData(QueryKongTiaoReportRequest queryKongTiaoReportRequest) {
        // The CO2 series is requested through QueryXinFengWenDuReport and read from the seventh y
        // value of each point.
        Call<QueryKongTiaoReportResponse> call = MyApplication.mibeeAPI.QueryXinFengWenDuReport(queryKongTiaoReportRequest, SPUtils.getToken(MyApplication.context));
        // enqueue runs the request off the main thread. Retrofit on Android delivers onResponse
        // and onFailure on the main thread, and the view updates here depend on that.
        call.enqueue(new Callback<QueryKongTiaoReportResponse>() {
            @Override
            public void onResponse(Call<QueryKongTiaoReportResponse> call, Response<QueryKongTiaoReportResponse> response) {
                // A missing body shows the HTTP message. A body with a non-zero errcode leaves the
                // chart and labels unchanged.
                if (response.body() == null) {
                    Toast.makeText(XinFengDetailsActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                int errcode = response.body().getErrcode();
                if (errcode == 0) {

                    // Description and unit switch to CO2 as soon as errcode is 0, even when no
                    // points come back.
                    mDescription.setText(carbonDioxideTrends);
                    mUnit.setText(carbonDioxide2 +"/ppm");

                    QueryKongTiaoReportResponse queryKongTiaoReport = response.body();
                    if (queryKongTiaoReport.getMsgbody() != null) {
                        //获取报表集合
                        List<QueryKongTiaoReportResponse.MsgBodyBean> msgList = queryKongTiaoReport.getMsgbody();
                        //校验集合
                        if (msgList != null && msgList.size() > 0) {
                            Log.e(TAG, "请求：" + gson.toJson(queryKongTiaoReportRequest));
                            Log.e(TAG, "返回：" + gson.toJson(queryKongTiaoReport));

                            // Values and x labels are built from the same msgList, so entry i of
                            // one lines up with label i of the other as long as no element is
                            // null.
                            List<Integer> list = getShiNeiCO2Values(msgList);
                            List<String> xList = getXValues(msgList);

                            // Each value becomes an Entry whose x is its index.
                            List<Entry> points = getPoints(list);

                            LineDataSet lineDataSet = getLineDataSet(points);

                            List<ILineDataSet> dataSets = new ArrayList<>();
                            dataSets.add(lineDataSet);

                            LineData data = new LineData(dataSets);
                            //传给Chart
                            mlinechart.setData(data);

                            // MyXFormatter receives the x strings, so the axis shows the server's
                            // labels instead of numeric indices.
                            mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xList));

                            mlinechart.performClick();

                            mFirstQueryRepory = false;
                            mlinechart.performClick();
                        } else {
                            //没有数据
                            mlinechart.setData(null);
                            // With no points the data is cleared, and the chart shows the empty
                            // no-data text set in initViews.
                            mlinechart.removeAllViews();
                        }

                    } else {
                        //没有数据
                        mlinechart.setData(null);
                        mlinechart.removeAllViews();
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryKongTiaoReportResponse> call, Throwable t) {
                // A network failure only shows the error text; the previous chart stays.
                Toast.makeText(XinFengDetailsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //获取室内二氧化碳数据列表
    private List<Integer> getShiNeiCO2Values(List<QueryKongTiaoReportResponse.MsgBodyBean> msgList) {
        // Returns one value per msgList element. It takes y[6] when the y list has at least seven
        // entries and -1 otherwise; the server's -99 also becomes -1. E.g. y =
        // [21,20,45,0,0,12,530] gives 530.
        List<Integer> integerList = new ArrayList<>();
        //校验集合
        if (msgList != null && msgList.size() > 0) {
            int size = msgList.size();
            for (int i = 0; i < size; i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = msgList.get(i);
                if (msgBodyBean != null) {
                    //取出第7个就是二氧化碳
                    List<Integer> yList = msgBodyBean.getY();
                    // size() > 6 guarantees that index 6 exists.
                    if (yList != null && yList.size() > 6) {
                        if (yList.get(6) == -99) {
                            integerList.add(-1);
                        } else {
                            integerList.add(yList.get(6));
                        }
                    } else {
                        //加入-1表示集合不存在或集合长度不足
                        integerList.add(-1);
                    }
                } else {
                    //加入-1表示对象不存在
                    integerList.add(-1);
                }
            }
        }
        return integerList;
    }

    //查询PM2.5报表
    private void QueryPM2Report() {
        // Same flow as the CO2 report, but reading the sixth y value.
        QueryKongTiaoReportRequest queryXinFengReport = getQueryKongTiaoReport();//获取到查询PM2.5报表的条件
        getXinFengPM2ReportData(queryXinFengReport);
    }

    private void getXinFengPM2ReportData(QueryKongTiaoReportRequest queryKongTiaoReportRequest) {
        Call<QueryKongTiaoReportResponse> call = MyApplication.mibeeAPI.QueryXinFengWenDuReport(queryKongTiaoReportRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<QueryKongTiaoReportResponse>() {
            @Override
            public void onResponse(Call<QueryKongTiaoReportResponse> call, Response<QueryKongTiaoReportResponse> response) {
                if (response.body() == null) {
                    Toast.makeText(XinFengDetailsActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                int errcode = response.body().getErrcode();
                if (errcode == 0) {
                    // Here a null msgbody leaves the previous chart, while an empty list clears
                    // it.
                    mDescription.setText(pm2Trends);
                    mUnit.setText("PM2.5/ug/m³");
                    QueryKongTiaoReportResponse queryKongTiaoReport = response.body();
                    if (queryKongTiaoReport.getMsgbody() != null) {
                        //获取报表集合
                        List<QueryKongTiaoReportResponse.MsgBodyBean> msgList = queryKongTiaoReport.getMsgbody();
                        //校验集合
                        if (msgList != null && msgList.size() > 0) {
                            Log.e(TAG, "请求：" + gson.toJson(queryKongTiaoReportRequest));
                            Log.e(TAG, "返回：" + gson.toJson(queryKongTiaoReport));
                            List<Integer> list = getPM2Values(msgList);
                            List<String> xList = getXValues(msgList);
                            List<Entry> points = getPoints(list);
                            LineDataSet lineDataSet = getLineDataSet(points);
                            List<ILineDataSet> dataSets = new ArrayList<>();
                            dataSets.add(lineDataSet);

                            LineData data = new LineData(dataSets);
                            //传给Chart
                            mlinechart.setData(data);

                            mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xList));

                            mlinechart.performClick();

                            mFirstQueryRepory = false;
                            mlinechart.performClick();
                        } else {
                            //没有数据
                            mlinechart.setData(null);
                            mlinechart.removeAllViews();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<QueryKongTiaoReportResponse> call, Throwable t) {
                Toast.makeText(XinFengDetailsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same as the CO2 extractor but at index 5, e.g. y = [21,20,45,0,0,12,530] gives 12. A list
     * with fewer than six entries gives -1.
     */
    private List<Integer> getPM2Values(List<QueryKongTiaoReportResponse.MsgBodyBean> msgList) {
        List<Integer> integerList = new ArrayList<>();
        //校验集合
        if (msgList != null && msgList.size() > 0) {
            int size = msgList.size();
            for (int i = 0; i < size; i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = msgList.get(i);
                if (msgBodyBean != null) {
                    //取出第6个就是PM2.5
                    List<Integer> yList = msgBodyBean.getY();
                    if (yList != null && yList.size() > 5) {
                        if (yList.get(5) == -99) {
                            integerList.add(-1);
                        } else {
                            integerList.add(yList.get(5));
                        }
                    } else {
                        //加入-1表示集合不存在或集合长度不足
                        integerList.add(-1);
                    }
                } else {
                    //加入-1表示对象不存在
                    integerList.add(-1);
                }
            }
        }

        return integerList;
    }

    /**
     * Assigns the alertDialog field. The speed and mode pickers build their own local dialogs
     * under the same name.
     */
    private void initDialog() {
        alertDialog = AlertDialogUtils.getDialog(this);
    }

    private void setI80428FreshAirVisibility() {
        // Protocol 6 gets the web report; every other protocol gets the native panel.
        if (mDevice.getProtocolid() == 6) {
            web_view.setVisibility(View.VISIBLE);
            otherFreshAir.setVisibility(View.GONE);
        } else {
            web_view.setVisibility(View.GONE);
            otherFreshAir.setVisibility(View.VISIBLE);
        }
    }

    private void setI80428FreshAir() {
        String IMEI = mDevice.getInnerid();
        // The report page is addressed by the device's inner id plus a fixed function and type
        // query.
        String url = "https://cloud.example/apphtml/views/report/index.html?deviceid=" + IMEI + "&function=AC+FH+FV&type=freshair";
        web_view.loadUrl(url);
    }


    /**
     * Builds the grid adapter once from the sensor data points. Later updates only swap its list.
     */
    private void setParameterRecyclerViewData() {
        List<ProjectListResponse.DPBean> parameterDpBean = getParameterDpBean();
        freshAirParameterAdapter = new FreshAirParameterAdapter(this, parameterDpBean);
        parameter_recycler_view.setAdapter(freshAirParameterAdapter);
    }

    //获取想要显示的DPBean
    private List<ProjectListResponse.DPBean> getParameterDpBean() {
        // Collects the sensor data points in a fixed order: innertemp, innerhumid, VOC, snrpm2.5,
        // snrco2. It makes one pass per name, whatever their order in the device list. E.g. a list
        // [snrco2, innertemp, fanset] gives [innertemp, snrco2]. Names outside these five are left
        // out, and a name that appears twice is added twice.
        List<ProjectListResponse.DPBean> dpBeanList = new ArrayList<>();

        if (mDpBeanList != null) {
            for (ProjectListResponse.DPBean dpBean : mDpBeanList) {
                if (dpBean != null) {
                    FreshAirTempTag.getTagList();
                    if (dpBean.getName().equals("innertemp")) {
                        dpBeanList.add(dpBean);
                    }
                }
            }
        }
        //加入湿度
        if (mDpBeanList != null) {
            for (ProjectListResponse.DPBean dpBean : mDpBeanList) {
                if (dpBean != null) {
                    if (dpBean.getName().equals("innerhumid")) {
                        dpBeanList.add(dpBean);
                    }
                }
            }
        }
        //加入VOC
        if (mDpBeanList != null) {
            for (ProjectListResponse.DPBean dpBean : mDpBeanList) {
                if (dpBean != null) {
                    if (dpBean.getName().equals("VOC")) {
                        dpBeanList.add(dpBean);
                    }
                }
            }
        }
        //PM25
        if (mDpBeanList != null) {
            for (ProjectListResponse.DPBean dpBean : mDpBeanList) {
                if (dpBean != null) {
                    if (dpBean.getName().equals("snrpm2.5")) {
                        dpBeanList.add(dpBean);
                    }
                }
            }
        }
        //CO2
        if (mDpBeanList != null) {
            for (ProjectListResponse.DPBean dpBean : mDpBeanList) {
                if (dpBean != null) {
                    if (dpBean.getName().equals("snrco2")) {
                        dpBeanList.add(dpBean);
                    }
                }
            }
        }

        return dpBeanList;
    }

    //设置设备名称
    private void setDeviceName() {
        try {
            // Any exception, such as one from a null mDevice, is swallowed and the old name stays.
            device_name.setText(mDevice.getName());
        } catch (Exception e) {
        }
    }

    /**
     * The model row is shown only when model1 is non-empty; setBrand below follows the same rule
     * for the brand.
     */
    private void setModel() {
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
        if (mDevice != null) {
            String brand = mDevice.getBrand();
            if (brand != null && brand.length() > 0) {
                text_brand_parent.setVisibility(View.VISIBLE);
                text_brand.setText(brand);
            } else {
                text_brand_parent.setVisibility(View.GONE);
            }
        } else {
            text_brand_parent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setKongQiZhiLiang() {
        if (mDevice == null) {
            return;
        }
        // The air quality data point is found by protocol. Values 0, 1 and 2 show optimal, good
        // and poor. Any other number keeps the previous text but still makes the row visible. An
        // empty value leaves the row untouched.
        mAirqualityDataPointBean = Tools.getFreshAirAirqualityDataPointBean(mDevice.getProtocolid());
        if (mAirqualityDataPointBean != null) {
            int AirqualityDpID = Integer.parseInt(mAirqualityDataPointBean.getId());
            Object dpDataByDpID = mDevice.getDpDataByDpID(AirqualityDpID);
            if (dpDataByDpID != null) {
                if (dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                    int numberValue = (int) Double.parseDouble(dpDataByDpID.toString());
                    if (numberValue == 0) {
                        wendu.setText(optimal);
                    } else if (numberValue == 1) {
                        wendu.setText(good);
                    } else if (numberValue == 2) {
                        wendu.setText(poor);
                    }
                    hin_text.setVisibility(View.VISIBLE);
                    wendu.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Without such a data point the row is hidden; the texts are still given defaults.
            hin_text.setText(airQuality);
            wendu.setText(optimal);
            hin_text.setVisibility(View.GONE);
            wendu.setVisibility(View.GONE);
        }
    }

    //查询设备所有状态
    public void mQueryDeviceAllDpState() {
        // Sends one read request with empty data per data point. The replies arrive through the
        // handler and redraw the controls.
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {
                //发送查询(查询当前设备的全部dpid)
                QueryDeviceData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dplist.get(i).getDpid(), "");
                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
            }
        }
    }

    /**
     * 获取新风模式DpBean
     */
    private DatapointBean getFreshAirModeDataPointBean(int protocolID) {
        // Loads every data point row of the protocol and returns the first one, in query order,
        // whose tag is in FreshAirModeTag's list; it returns null when none matches. setModeImage
        // uses this, while selectModel gets the mode data point from Tools.
        DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
        QueryBuilder<DatapointBean> queryBuilder = datapointBeanDao.queryBuilder();
        WhereCondition whereCondition = DatapointBeanDao.Properties.Protocolid.eq(protocolID);
        List<DatapointBean> datapointBeanList = queryBuilder.where(whereCondition).list();
        if (datapointBeanList != null) {
            int size = datapointBeanList.size();
            List<String> freshAirModeTagList = FreshAirModeTag.getTagList();
            for (int i = 0; i < size; i++) {
                DatapointBean dpBean = datapointBeanList.get(i);
                if (dpBean != null) {
                    String tag = dpBean.getTag();
                    if (tag != null) {
                        if (freshAirModeTagList.contains(tag)) {
                            return dpBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取新风风速DpBean
     */
    private DatapointBean getFreshAirSpeedDataPointBean(int protocolID) {
        // Same search using FreshAirFansetTag's tags. setFengSuImage uses it, while selectSpeed
        // gets its data point from Tools.
        DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
        QueryBuilder<DatapointBean> queryBuilder = datapointBeanDao.queryBuilder();
        WhereCondition whereCondition = DatapointBeanDao.Properties.Protocolid.eq(protocolID);
        List<DatapointBean> datapointBeanList = queryBuilder.where(whereCondition).list();
        if (datapointBeanList != null) {
            int size = datapointBeanList.size();
            List<String> freshAirFansetTagList = FreshAirFansetTag.getTagList();
            for (int i = 0; i < size; i++) {
                DatapointBean dpBean = datapointBeanList.get(i);
                if (dpBean != null) {
                    String tag = dpBean.getTag();
                    if (tag != null) {
                        if (freshAirFansetTagList.contains(tag)) {
                            return dpBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * @param DpID      dpid
     * @param allDpName 参数名集合
     * @param allDpIDs  参数值集合
     */
    private List<Parameter> getParameters(String DpID, String allDpName, String allDpIDs) {
        // Pairs the names and values JSON arrays by index into Parameter objects that carry the
        // data point id. E.g. names ["Low","High"] with values [1,3] give (id,1,"Low") and
        // (id,3,"High"). Arrays of different length give an empty list. A JSON error keeps
        // whatever was added before it. Any null argument gives an empty list, so the result is
        // never null.
        List<Parameter> parameterList = new ArrayList<>();
        if (DpID != null && allDpName != null && allDpIDs != null) {
            int dpid = Integer.parseInt(DpID);
            try {
                //解析参数
                JSONArray DpName = new JSONArray(allDpName);

                JSONArray DpValue = new JSONArray(allDpIDs);

                int length = DpName.length();

                if (length == DpValue.length()) {
                    for (int i = 0; i < length; i++) {
                        String text = DpName.getString(i);
                        int state = DpValue.getInt(i);
                        Parameter parameter = new Parameter(dpid, state, text);
                        parameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parameterList;
    }

    //设置开关状态
    private void setOpenState() {
        // A power value of 0 shows ic_white_open and 1 shows ic_lan_open. Other values and empty
        // data keep the current icon.
        mFreshAirPowerDataPointBean = Tools.getFreshAirPowerDataPointBean(mDevice.getProtocolid());
        if (mFreshAirPowerDataPointBean != null) {
            int highFilterDpID = Integer.parseInt(mFreshAirPowerDataPointBean.getId());
            Object dpDataByDpID = mDevice.getDpDataByDpID(highFilterDpID);
            if (dpDataByDpID != null) {
                if (dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                    int numberValue = (int) Double.parseDouble(dpDataByDpID.toString());
                    if (numberValue == 0) {//0关
                        image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    } else if (numberValue == 1) {//1开
                        image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                    }
                }
            }
        }
    }

    //开关: sends the opposite of the power data point's current value
    private void mSetOpenState() {
        // The value to send comes from the last known state: 0 sends 1, and any other number, e.g.
        // 1 or 2, sends 0. Missing or empty data sends nothing. The icon changes only when the
        // device's reply comes through the handler.
        mFreshAirPowerDataPointBean = Tools.getFreshAirPowerDataPointBean(mDevice.getProtocolid());
        if (mFreshAirPowerDataPointBean != null) {
            int dpID = Integer.parseInt(mFreshAirPowerDataPointBean.getId());
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
            if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                int numberValue = (int) Double.parseDouble(dpDataByDpID.toString());
                QueryDeviceData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), dpID, numberValue == 0 ? 1 : 0);
                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
            }
        }
    }

    private void QueryWenDuReport() {
        // Only the temperature query clears the chart before sending, so the chart is blank while
        // this request is pending.
        mlinechart.setData(null);
        mlinechart.removeAllViews();
        QueryKongTiaoReportRequest queryXinFengReport = getQueryKongTiaoReport();//获取到查询温度报表的条件
        getXinFengWenDuReportData(queryXinFengReport);
    }

    private void QueryShiDuReport() {
        QueryKongTiaoReportRequest queryXinFengReport = getQueryKongTiaoReport();//获取到查询湿度报表的条件
        getXinFengShiDuReportData(queryXinFengReport);
    }

    private void getXinFengShiDuReportData(QueryKongTiaoReportRequest queryKongTiaoReportRequest) {
        // Humidity has its own endpoint and draws two lines: indoor from y[0] and outdoor from
        // y[1], the outdoor one in the second colour. Failures and empty bodies are only logged,
        // with no toast.
        Call<QueryKongTiaoReportResponse> call = MyApplication.mibeeAPI.QueryXinFengShiDuReport(queryKongTiaoReportRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<QueryKongTiaoReportResponse>() {
            @Override
            public void onResponse(Call<QueryKongTiaoReportResponse> call, Response<QueryKongTiaoReportResponse> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {

                    mDescription.setText(humidityTrends);
                    mUnit.setText(humidity2 + "/%");

                    QueryKongTiaoReportResponse queryKongTiaoReport = response.body();
                    if (queryKongTiaoReport.getMsgbody() != null) {
                        //获取报表集合
                        List<QueryKongTiaoReportResponse.MsgBodyBean> msgList = queryKongTiaoReport.getMsgbody();
                        //校验集合
                        if (msgList != null && msgList.size() > 0) {
                            Log.e(TAG, "请求：" + gson.toJson(queryKongTiaoReportRequest));
                            Log.e(TAG, "返回：" + gson.toJson(queryKongTiaoReport));
                            // Child views are removed before the new data is set.
                            mlinechart.removeAllViews();
                            List<Integer> list = getShiNeiShiDuValues(msgList);

                            List<Integer> list2 = getShiWaiShiDuValues(msgList);

                            List<String> xList = getXValues(msgList);

                            /**--------室内湿度-----------------------*/

                            List<Entry> points1 = getPoints(list);

                            LineDataSet lineDataSet1 = getLineDataSet(points1);

                            /**--------室外湿度----------------------*/

                            List<Entry> points2 = getPoints(list2);

                            LineDataSet lineDataSet2 = getLineDataSet2(points2);

                            List<ILineDataSet> dataSets = new ArrayList<>();
                            dataSets.add(lineDataSet1);
                            dataSets.add(lineDataSet2);

                            LineData data = new LineData(dataSets);

                            mlinechart.setData(data);

                            mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xList));

                            mlinechart.performClick();

                            mFirstQueryRepory = false;

                        } else {
                            //没有数据
                            mlinechart.setData(null);
                            mlinechart.removeAllViews();
                            Log.e(TAG, "没有新风数据");
                        }
                    } else {
                        // Reached when msgbody is null; the server's errmsg is logged and the
                        // chart is kept.
                        Log.e(TAG, response.body().getErrmsg().toString());
                    }
                } else {
                    Log.e(TAG, "新风湿度返回为空");
                }
            }

            @Override
            public void onFailure(Call<QueryKongTiaoReportResponse> call, Throwable t) {
                Log.e(TAG, "新风查询出错");
            }
        });
    }

    /**
     * Outdoor humidity per point, from y[1] when present. A -99, a list that is too short or a
     * missing list becomes -1. E.g. y = [55,70] gives 70, and y = [55] gives -1.
     */
    private List<Integer> getShiWaiShiDuValues(List<QueryKongTiaoReportResponse.MsgBodyBean> msgList) {
        List<Integer> integerList = new ArrayList<>();
        //校验集合
        if (msgList != null && msgList.size() > 0) {
            int size = msgList.size();
            for (int i = 0; i < size; i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = msgList.get(i);
                if (msgBodyBean != null) {
                    //得到湿度(室内湿度,室外湿度集合),取出第2个就是室外湿度,
                    List<Integer> yList = msgBodyBean.getY();
                    if (yList != null && yList.size() > 1) {
                        if (yList.get(1) == -99) {
                            integerList.add(-1);
                        } else {
                            integerList.add(yList.get(1));
                        }
                    } else {
                        //加入-1表示集合不存在或集合长度不足
                        integerList.add(-1);
                    }
                } else {
                    //加入-1表示对象不存在
                    integerList.add(-1);
                }
            }
        }
        return integerList;
    }

    /**
     * Indoor humidity per point from y[0], with the same -1 rules; y = [55,70] gives 55, and an
     * empty list gives -1.
     */
    private List<Integer> getShiNeiShiDuValues(List<QueryKongTiaoReportResponse.MsgBodyBean> msgList) {
        List<Integer> integerList = new ArrayList<>();
        //校验集合
        if (msgList != null && msgList.size() > 0) {
            int size = msgList.size();
            for (int i = 0; i < size; i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = msgList.get(i);
                if (msgBodyBean != null) {
                    //得到湿度(室内湿度,室外湿度集合),取出第一个就是室内湿度
                    List<Integer> yList = msgBodyBean.getY();
                    if (yList != null && yList.size() > 0) {
                        if (yList.get(0) == -99) {
                            integerList.add(-1);
                        } else {
                            integerList.add(yList.get(0));
                        }
                    } else {
                        //加入-1表示集合不存在或集合长度 < 1
                        integerList.add(-1);
                    }
                } else {
                    //加入-1表示对象不存在
                    integerList.add(-1);
                }
            }
        }
        return integerList;
    }

    private List<Integer> getVOCList(List<QueryKongTiaoReportResponse.MsgBodyBean> msgList) {
        // VOC per point from y[0]. Unlike the other extractors, a null element is skipped instead
        // of becoming -1, so this list can be shorter than msgList. A -99 is kept here and turned
        // into -1 later by getPoints.
        List<Integer> vocList = new ArrayList<>();
        //校验集合
        if (msgList != null && msgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                QueryKongTiaoReportResponse.MsgBodyBean bean = msgList.get(i);
                if (bean != null) {
                    //取出第1个就是VOC
                    List<Integer> list = bean.getY();
                    if (list != null) {
                        if (list.size() > 0) {
                            vocList.add(list.get(0));
                        } else {
                            //加入-1表示集合为空
                            vocList.add(-1);
                        }
                    } else {
                        vocList.add(-1);
                    }
                }
            }
        }
        return vocList;
    }

    //获取Activity传递过来的数据
    private void getData() {
        // All localised labels are read once. The icon choosers and report headers compare against
        // these strings.
        optimal = MyApplication.context.getString(R.string.optimal);
        good = MyApplication.context.getString(R.string.good);
        poor = MyApplication.context.getString(R.string.poor);
        temperature = MyApplication.context.getString(R.string.temperature);
        humidity2 = MyApplication.context.getString(R.string.humidity2);
        carbonDioxide2 = MyApplication.context.getString(R.string.Co2);
        carbonDioxideTrends = MyApplication.context.getString(R.string.co2Trends);
        pm2Trends = MyApplication.context.getString(R.string.pm2Trends);
        humidityTrends = MyApplication.context.getString(R.string.humidityTrends);
        temperatureTrend = MyApplication.context.getString(R.string.tempTrend);
        VOCTrend = MyApplication.context.getString(R.string.VOCTrend);
        filterRemainingLife = MyApplication.context.getString(R.string.filterRemainingLife);
        day = MyApplication.context.getString(R.string.day);
        low = MyApplication.context.getString(R.string.low);
        middle = MyApplication.context.getString(R.string.middle);
        high = MyApplication.context.getString(R.string.high);
        airQuality = MyApplication.context.getString(R.string.airQuality);
        selectedDateCannotExceedTheCurrentDate = MyApplication.context.getString(R.string.selectedDateCannotExceedTheCurrentDate);
        manualControl = MyApplication.context.getString(R.string.manual);
        automatic = MyApplication.context.getString(R.string.automatic);
        fresh_air = MyApplication.context.getString(R.string.fresh_air);
        ventilation = MyApplication.context.getString(R.string.ventilation);
        fullHeatExchange = MyApplication.context.getString(R.string.fullHeatExchange);
        fullHeat = MyApplication.context.getString(R.string.fullHeat);
        bypass = MyApplication.context.getString(R.string.bypass);
        innerLoop = MyApplication.context.getString(R.string.innerLoop);
        timePeriod = MyApplication.context.getString(R.string.timePeriod);
        exhaust = MyApplication.context.getString(R.string.exhaust);
        strong = MyApplication.context.getString(R.string.strong);
        powerSaving = MyApplication.context.getString(R.string.powerSaving);
        energySaving = MyApplication.context.getString(R.string.energySaving);
        removeHaze = MyApplication.context.getString(R.string.removeHaze);
        sleep = MyApplication.context.getString(R.string.sleep);
        ventilate = MyApplication.context.getString(R.string.ventilate);
        intelligent = MyApplication.context.getString(R.string.intelligent);

        // This is independent of the Device extra. A caller that leaves it out makes report
        // requests carry devid "-1".
        mDeviceID = getIntent().getIntExtra("DeviceID", -1);

        // Every control and display is driven by this object, and most methods here dereference it
        // without a check.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        if (mDevice != null) {
            mDpBeanList.clear();
            // mDpBeanList is cleared first and then filled with the dplist elements for the sensor
            // grid.
            mDpBeanList.addAll(mDevice.getDplist());//设备的Dp集合
        }
    }

    /**
     * 关联Activity界面
     */
    private void initViews() {
        // Every clickable view gets this activity as its listener, and onClick dispatches on the
        // view id.
        image_more_parent = findViewById(R.id.image_more_parent);
        image_more_parent.setOnClickListener(this);
        device_name = (TextView) findViewById(R.id.device_name);//设备名字
        mlinechart = (LineChart) findViewById(R.id.lineChart);
        // An empty no-data text keeps the chart blank when its data is cleared.
        mlinechart.setNoDataText("");
        mFengSu = findViewById(R.id.SetFengSu);//风速按钮
        mMoShi = findViewById(R.id.SetMoShi);//模式按钮
        image_kai_guan = (ImageView) findViewById(R.id.image_kai_guan);
        open_parent = findViewById(R.id.open_parent);
        open_parent.setOnClickListener(this);
        mMoShi.setOnClickListener(this);
        mFengSu.setOnClickListener(this);
        hin_text = (TextView) findViewById(R.id.hin_text);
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
        MoreType.setOnClickListener(this);
        DayParent = findViewById(R.id.DayParent);//天父
        WeekParent = findViewById(R.id.WeekParent);//周父
        DayParent.setOnClickListener(this);
        WeekParent.setOnClickListener(this);
        DayIndex = findViewById(R.id.DayIndex);//天下标
        WeekIndex = findViewById(R.id.WeekIndex);//周下标
        mSelectTime = (TextView) findViewById(R.id.SelectTime);//选择时间
        mSelectTime.setOnClickListener(this);
        mDescription = (TextView) findViewById(R.id.Description);//描述
        mUnit = (TextView) findViewById(R.id.unit);//单位
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        room_name = findViewById(R.id.room_name);
        text_brand = (TextView) findViewById(R.id.text_brand);
        text_brand.setOnClickListener(this);
        text_model = (TextView) findViewById(R.id.text_model);
        text_model.setOnClickListener(this);
        part = (TextView) findViewById(R.id.part);
        text_accessories = (TextView) findViewById(R.id.text_accessories);
        text_accessories.setOnClickListener(this);
        parameter_parent = (LinearLayout) findViewById(R.id.parameter_parent);
        parameter_recycler_view = (RecyclerView) findViewById(R.id.parameter_recycler_view);
        // Sensor values are laid out two per row.
        parameter_recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        text_accessories_parent = findViewById(R.id.text_accessories_parent);
        text_model_parent = findViewById(R.id.text_model_parent);
        text_brand_parent = findViewById(R.id.text_brand_parent);
        otherFreshAir = findViewById(R.id.otherFreshAir);

        //定时器
        timerParent = findViewById(R.id.timerParent);
        timerParent.setOnClickListener(this);
        text_timer = (TextView) findViewById(R.id.text_timer);
        image_timer = (ImageView) findViewById(R.id.image_timer);
        web_view = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();
        //设置是否支持http https混合加载
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, the web view refuses http content inside https pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // JavaScript is switched on for the loaded report page.
        webSettings.setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                try {
                    if (!request.startsWith("http://") && !request.startsWith("https://")) {
                        Uri uri = Uri.parse(request);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        web_view.setVisibility(View.VISIBLE);
                    } else {
                        web_view.loadUrl(request);
                        web_view.setVisibility(View.VISIBLE);
                    }
                    return true;
                } catch (Exception e) {
                    // If starting the intent fails, e.g. because no app handles the scheme, the
                    // web view is hidden and returning false lets it load the URL itself.
                    web_view.setVisibility(View.GONE);
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only errors of the main page hide the web view; a failed image or script leaves
                // it visible.
                if (request.isForMainFrame()) {
                    web_view.setVisibility(View.GONE);
                }
            }
        });
    }

    //设置风速图标
    private void setFengSuImage() {
        // Finds the option whose value equals the current fan speed data and shows its text. The
        // icon comes from the first label the text contains, tested in the order automatic, low,
        // middle, high. Text that matches none keeps the old icon. E.g. values [1,2,3] with data
        // 2.0 show the second name.
        if (mDevice != null) {
            DatapointBean freshAirSpeedDataPointBean = getFreshAirSpeedDataPointBean(mDevice.getProtocolid());
            if (freshAirSpeedDataPointBean != null) {
                String id = freshAirSpeedDataPointBean.getId();
                String names = freshAirSpeedDataPointBean.getNames();
                String values = freshAirSpeedDataPointBean.getValues();
                List<Parameter> parameters = getParameters(id, names, values);//获取参数集合
                if (parameters != null) {
                    int highFilterDpID = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(highFilterDpID);//获取当前风速数据
                    if (dpDataByDpID != null) {
                        if (dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                            int numberValue = (int) Double.parseDouble(dpDataByDpID.toString());
                            int size = parameters.size();
                            for (int i = 0; i < size; i++) {
                                Parameter parameter = parameters.get(i);
                                if (parameter != null) {
                                    if (parameter.getDpValue() == numberValue) {
                                        String dpText = parameter.getDpText();
                                        //不根据id拿字符串，而根据value拿字符串
                                        text_feng_su.setText(dpText);//根据文字设置图标
                                        if (dpText.contains(automatic)) {
                                            image_feng_su.setImageResource(R.mipmap.model_automatic);
                                        } else if (dpText.contains(low)) {
                                            image_feng_su.setImageResource(R.mipmap.model_low_speed);
                                        } else if (dpText.contains(middle)) {
                                            image_feng_su.setImageResource(R.mipmap.model_medium_speed);
                                        } else if (dpText.contains(high)) {
                                            image_feng_su.setImageResource(R.mipmap.model_high_speed);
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

    //设置模式图标
    private void setModeImage() {
        // Protocol 6 hides the mode control. For other protocols, the text of the current mode
        // option is shown and its icon is picked from the first label it contains in the chain
        // below. For text containing several labels, the chain order decides.
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            if (protocolid == 6) {
                mMoShi.setVisibility(View.GONE);
            } else {
                DatapointBean freshAirModeDataPointBean = getFreshAirModeDataPointBean(protocolid);
                if (freshAirModeDataPointBean != null) {
                    String id = freshAirModeDataPointBean.getId();
                    String names = freshAirModeDataPointBean.getNames();
                    String values = freshAirModeDataPointBean.getValues();
                    List<Parameter> parameters = getParameters(id, names, values);
                    if (parameters != null) {
                        int highFilterDpID = Integer.parseInt(id);
                        Object dpDataByDpID = mDevice.getDpDataByDpID(highFilterDpID);
                        if (dpDataByDpID != null) {
                            if (dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                                int numberValue = (int) Double.parseDouble(dpDataByDpID.toString());
                                for (Parameter parameter : parameters) {
                                    if (parameter != null) {
                                        if (parameter.getDpValue() == numberValue) {
                                            String dpText = parameter.getDpText();
                                            text_mode.setText(dpText);
                                            // Text matching intelligent, strong or powerSaving
                                            // keeps the icon already shown; text matching no label
                                            // gets the generic mode icon.
                                            if (dpText.contains(automatic)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_0);
                                            } else if (dpText.contains(manualControl)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_1);
                                            } else if (dpText.contains(timePeriod)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_6);
                                            } else if (dpText.contains(fresh_air)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_3);
                                            } else if (dpText.contains(ventilation)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_4);
                                            } else if (dpText.contains(fullHeatExchange)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                                            } else if (dpText.contains(fullHeat)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                                            } else if (dpText.contains(bypass)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                                            } else if (dpText.contains(innerLoop)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                                            } else if (dpText.contains(ventilate)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_5);
                                            } else if (dpText.contains(exhaust)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_4);
                                            } else if (dpText.contains(intelligent)) {
                                                //不更改图标
                                            } else if (dpText.contains(strong)) {

                                            } else if (dpText.contains(powerSaving)) {

                                            } else if (dpText.contains(energySaving)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_jie_neng);
                                            } else if (dpText.contains(removeHaze)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_chu_mai);
                                            } else if (dpText.contains(sleep)) {
                                                image_mode.setImageResource(R.mipmap.ic_fresh_air_mode_shui_mian);
                                            } else {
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
        }
    }

    /**
     * Wraps device id, data point id and value into a new devdpmsg message. The value is an empty
     * string for reads and a number for controls.
     */
    private QueryDeviceData getQueryDevieData(int deviceid, int dpid, Object value) {
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(value);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    //获取温度数据
    private void getXinFengWenDuReportData(QueryKongTiaoReportRequest queryKongTiaoReportRequest) {
        // Draws indoor temperature from y[1] and outdoor temperature from y[0], indoor in the
        // first colour and outdoor in the second.
        Call<QueryKongTiaoReportResponse> call = MyApplication.mibeeAPI.QueryXinFengWenDuReport(queryKongTiaoReportRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<QueryKongTiaoReportResponse>() {
            @Override
            public void onResponse(Call<QueryKongTiaoReportResponse> call, Response<QueryKongTiaoReportResponse> response) {
                if (response.body() == null) {
                    Toast.makeText(XinFengDetailsActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                int errcode = response.body().getErrcode();
                if (errcode == 0) {

                    mDescription.setText(temperatureTrend);
                    mUnit.setText(temperature + "/℃");

                    QueryKongTiaoReportResponse queryKongTiaoReport = response.body();
                    if (queryKongTiaoReport.getMsgbody() != null) {
                        //获取报表集合
                        List<QueryKongTiaoReportResponse.MsgBodyBean> msgList = queryKongTiaoReport.getMsgbody();
                        //校验集合
                        if (msgList != null && msgList.size() > 0) {
                            Log.e(TAG, "请求：" + gson.toJson(queryKongTiaoReportRequest));
                            Log.e(TAG, "返回：" + gson.toJson(queryKongTiaoReport));
                            List<Integer> list = getShiNeiWenDuValues(msgList);
                            List<Integer> list2 = getShiWaiWenDuValues(msgList);
                            List<String> xList = getXValues(msgList);
                            /**--------室内温度-----------------------*/

                            List<Entry> points1 = getPoints(list);

                            LineDataSet lineDataSet1 = getLineDataSet(points1);

                            /**--------室外温度----------------------*/

                            List<Entry> points2 = getPoints(list2);

                            LineDataSet lineDataSet2 = getLineDataSet2(points2);

                            List<ILineDataSet> dataSets = new ArrayList<>();
                            dataSets.add(lineDataSet1);
                            dataSets.add(lineDataSet2);

                            LineData data = new LineData(dataSets);
                            //传给Chart
                            mlinechart.setData(data);

                            mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xList));

                            mlinechart.performClick();

                            mFirstQueryRepory = false;

                            mlinechart.performClick();
                        } else {
                            //没有数据
                            mlinechart.setData(null);
                            mlinechart.removeAllViews();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryKongTiaoReportResponse> call, Throwable t) {
                Toast.makeText(XinFengDetailsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Turns values into entries whose x is the index; -99 becomes -1. E.g. [22,-99,23] gives
     * (0,22), (1,-1), (2,23). For extractors that already map -99, this step changes nothing.
     */
    private List<Entry> getPoints(List<Integer> list) {
        List<Entry> entryList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != -99) {
                entryList.add(new Entry(i, list.get(i)));
            } else {
                entryList.add(new Entry(i, -1));
            }
        }
        return entryList;
    }

    //绑定第一条线数据
    private LineDataSet getLineDataSet(List<Entry> entryList) {
        // Style of the first series: teal line, fill at alpha 80 of 255, small circles, a smooth
        // cubic curve and no value labels. The label text is never shown, because initChart
        // disables the legend.
        LineDataSet lineDataSet = new LineDataSet(entryList, "该线标签1");
        lineDataSet.setColor(Color.rgb(46, 199, 201));//设置线的颜色
        lineDataSet.setFillColor(Color.rgb(46, 199, 201));
        lineDataSet.setFillAlpha(80);
        lineDataSet.setCircleColor(Color.rgb(46, 199, 201));
        lineDataSet.setCircleColorHole(Color.rgb(46, 199, 201));
        lineDataSet.setLineWidth(1);
        lineDataSet.setCircleRadius(2);//设置点的大小.
        lineDataSet.setDrawCircles(true);//参数设为false，只有一条线，其它数据也会保存。设为true的时候，数据完整时会有多个点。
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//曲线（很平滑）
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * The second series has the same style in blue and is used for the outdoor line of the
     * two-line reports.
     */
    private LineDataSet getLineDataSet2(List<Entry> entryList) {
        LineDataSet lineDataSet = new LineDataSet(entryList, "该线标签1");
        lineDataSet.setColor(Color.rgb(0, 116, 250));//设置线的颜色
        lineDataSet.setFillColor(Color.rgb(0, 116, 250));
        lineDataSet.setFillAlpha(80);
        lineDataSet.setCircleColor(Color.rgb(0, 116, 250));
        lineDataSet.setCircleColorHole(Color.rgb(0, 116, 250));
        lineDataSet.setLineWidth(1);
        lineDataSet.setCircleRadius(2);//设置点的大小.
        lineDataSet.setDrawCircles(true);//参数设为false，只有一条线，其它数据也会保存。设为true的时候，数据完整时会有多个点。
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//曲线（很平滑）
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * 初始化图表设置
     *
     * @param lineChart
     */
    private void initChart(LineChart lineChart) {

        // -1 as a colour int is opaque white. initChart runs again on every cycle, type and date
        // change, so these settings are reapplied each time.
        lineChart.setBackgroundColor(-1);//背景色
        lineChart.setDrawBorders(false);//是否绘制表格边框的线
        lineChart.setBorderColor(Color.parseColor("#00CFFE"));//边框颜色
        lineChart.setDrawGridBackground(false);//表格背景

        //拖动
        lineChart.setDragEnabled(true);/// 是否可以拖拽

        lineChart.setTouchEnabled(true);

        // The animations replay on every call.
        lineChart.animateY(2500);//立即执行的动画,y轴
        lineChart.animateX(1500);//立即执行的动画,x轴

        xAxis = lineChart.getXAxis();//获取X轴
        leftYAxis = lineChart.getAxisLeft();//获取左侧Y轴
        rightYaxis = lineChart.getAxisRight();//获取右侧Y轴

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //x轴启用时显示的位置
        // The X axis and left Y axis both start at 0. The right Y axis is disabled below, so only
        // the left scale is shown.
        xAxis.setAxisMinimum(0f);//设置X轴的最小值
        xAxis.setGranularity(1f);//设置X轴坐标之间的最小间隔。(防止放大的时候，x轴的坐标重复)

        //设置左侧Y轴最小值
        leftYAxis.setAxisMinimum(0f);
        //设置右侧Y轴最小值
        rightYaxis.setAxisMinimum(0f);
        //启用X轴最小间隔
        xAxis.setGranularityEnabled(true);
        //设置虚拟线样式
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        //隐藏右侧Y轴
        rightYaxis.setEnabled(false);

        //取消标签格网线
        xAxis.setDrawGridLines(false);
        //取消右侧Y轴格网线
        rightYaxis.setDrawGridLines(false);
        //开启左侧Y轴格网线
        leftYAxis.setDrawGridLines(true);

        Description description = new Description();
        description.setEnabled(false);
        // mlinechart is used here instead of the parameter; every call in this class passes
        // mlinechart, so both refer to the same chart.
        mlinechart.setDescription(description);

        /**---------------------图表样式设置----------------------------*/

        //获取图例
        legend = lineChart.getLegend();
        //设置图例的形状
        legend.setForm(Legend.LegendForm.LINE);
        //图例文本大小
        legend.setTextSize(12f);
        //图例在图表的位置的垂直对齐方式。
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //图例在图表的位置的水平对齐方式。
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //图例的方向
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //图例是否在图表内部。
        legend.setDrawInside(false);
        //图例是否启用.
        legend.setEnabled(false);

        //禁止缩放
        lineChart.setScaleXEnabled(false);
        // Scaling is off on both axes, while dragging stays on.
        lineChart.setScaleYEnabled(false);
    }

    /**
     * 初始化折线数据集合设置
     *
     * @param set1
     * @param color
     */
    private void initLineDataSet(LineDataSet set1, int color) {
        // Applies one colour to a data set's line and circles and sets hollow-free circles, a
        // filled area and a cubic curve.
        set1.setColor(color);
        set1.setCircleColor(color);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(10f);
        set1.setDrawFilled(true);

        //设置标签的形状
        set1.setFormLineWidth(1f);
        set1.setFormSize(15.f);

        //设置图表上的线模式
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);//曲线（很平滑）
    }

    /**
     * Collects each point's x string. Null elements are skipped, so this list can be shorter than
     * the value lists, which add -1 for them.
     */
    private List<String> getXValues(List<QueryKongTiaoReportResponse.MsgBodyBean> msgList) {
        List<String> xList = new ArrayList<>();
        if (msgList != null && msgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                if (msgList.get(i) != null) {
                    String date = msgList.get(i).getX();
                    xList.add(date);
                }
            }
        }
        return xList;
    }

    //获取室内温度数据列表
    private List<Integer> getShiNeiWenDuValues(List<QueryKongTiaoReportResponse.MsgBodyBean> msgList) {
        // Indoor temperature per point from y[1]. A list shorter than two or a null element gives
        // -1. -99 is not converted here; getPoints does that.
        List<Integer> integerList = new ArrayList<>();
        //校验集合
        if (msgList != null && msgList.size() > 0) {
            int size = msgList.size();
            for (int i = 0; i < size; i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = msgList.get(i);
                if (msgBodyBean != null) {
                    //得到温度集合,取出第2个值
                    List<Integer> yList = msgBodyBean.getY();
                    if (yList != null && yList.size() > 1) {
                        integerList.add(yList.get(1));
                    } else {
                        //加入-1表示集合不存在或集合长度不足
                        integerList.add(-1);
                    }
                } else {
                    //加入-1表示对象不存在
                    integerList.add(-1);
                }
            }
        }
        return integerList;
    }

    //获取室外温度数据列表
    private List<Integer> getShiWaiWenDuValues(List<QueryKongTiaoReportResponse.MsgBodyBean> msgList) {
        // Outdoor temperature per point from y[0], with the same rules: an empty or missing list
        // or a null element gives -1.
        List<Integer> integerList = new ArrayList<>();
        //校验集合
        if (msgList != null && msgList.size() > 0) {
            int size = msgList.size();
            for (int i = 0; i < size; i++) {
                QueryKongTiaoReportResponse.MsgBodyBean msgBodyBean = msgList.get(i);
                if (msgBodyBean != null) {
                    //得到温度集合,取出第1个值
                    List<Integer> yList = msgBodyBean.getY();
                    if (yList != null && yList.size() > 0) {
                        integerList.add(yList.get(0));
                    } else {
                        //加入-1表示集合不存在或集合长度 < 1
                        integerList.add(-1);
                    }
                } else {
                    //加入-1表示对象不存在
                    integerList.add(-1);
                }
            }
        }
        return integerList;
    }

    /**
     * 封装 查询二氧化碳/PM2.5/湿度/温度/VOC的类
     */
    private QueryKongTiaoReportRequest getQueryKongTiaoReport() {
        // The request is read at call time from mCycle, mQueryTime, the stored project id and
        // mDeviceID, so callers must update the cycle or date before calling a Query* method. E.g.
        // tapping Week on the default date sends cycle 2 with today's date.
        QueryKongTiaoReportRequest queryXinFengReport = new QueryKongTiaoReportRequest();
        queryXinFengReport.setCycle(mCycle);
        queryXinFengReport.setProjectid(SPUtils.getProjectId(MyApplication.context));//用户专属项目id
        queryXinFengReport.setTime(mQueryTime);
        queryXinFengReport.setDevid(String.valueOf(mDeviceID));
        return queryXinFengReport;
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

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.open_parent) {
            mSetOpenState();
        } else if (i == R.id.image_more_parent) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("Device", mDevice);
            startActivity(intent);
        } else if (i == R.id.timerParent) {
            controlTimer();
        } else if (i == R.id.SetFengSu) {
            selectSpeed();
        } else if (i == R.id.SetMoShi) {
            selectModel();
        } else if (i == R.id.DayParent) {
            // Day and Week swap the underline, set mCycle to 1 or 2, reset the chart and query the
            // current type again. A type matching none of the five labels sends no query.
            WeekIndex.setVisibility(View.INVISIBLE);
            DayIndex.setVisibility(View.VISIBLE);
            mCycle = 1;
            mlinechart.removeAllViews();
            initChart(mlinechart);
            if (mSelectType.equals(temperature)) {
                QueryWenDuReport();
            } else if (mSelectType.equals(humidity2)) {
                QueryShiDuReport();
            } else if (mSelectType.equals("VOC")) {
                QueryVocReport();
            } else if (mSelectType.equals("PM2.5")) {
                QueryPM2Report();
            } else if (mSelectType.equals(carbonDioxide2)) {
                QueryCO2Report();
            }
        } else if (i == R.id.WeekParent) {
            WeekIndex.setVisibility(View.VISIBLE);
            DayIndex.setVisibility(View.INVISIBLE);
            mCycle = 2;
            mlinechart.removeAllViews();
            initChart(mlinechart);
            if (mSelectType.equals(temperature)) {
                QueryWenDuReport();
            } else if (mSelectType.equals(humidity2)) {
                QueryShiDuReport();
            } else if (mSelectType.equals("VOC")) {
                QueryVocReport();
            } else if (mSelectType.equals("PM2.5")) {
                QueryPM2Report();
            } else if (mSelectType.equals(carbonDioxide2)) {
                QueryCO2Report();
            }
        } else if (i == R.id.SelectTime) {
            // The date picker result comes back in onActivityResult with request code 2.
            intent.setClass(this, SelectTimeDialog.class);
            startActivityForResult(intent, 2);
        } else if (i == R.id.MoreType) {
            selectType();
        } else if (i == R.id.relativeLayout_back) {
            finish();
        } else if (i == R.id.text_accessories) {
            // The accessories text opens the part details for the same Device.
            startActivity(new Intent(this, PartDetailsActivity.class).putExtra("Device", mDevice));
        } else if (i == R.id.text_model) {
            // The model and brand texts open a popup that shows their full text above the tapped
            // view.
            showPopupWindow(v, text_model.getText().toString());
        } else if (i == R.id.text_brand) {
            showPopupWindow(v, text_brand.getText().toString());
        }
    }

    //控制定时器
    private void controlTimer() {
        // Toggles the timer data point: 0 sends 1 and 1 sends 0. Other values or missing data send
        // nothing. The timer text changes only when the device reports back.
        if (mDevice != null) {
            //获取新风定时器(新风定时)
            DatapointBean freshAirTimerDataPointBean = Tools.getFreshAirTimerDataPointBean(mDevice.getProtocolid());

            if (freshAirTimerDataPointBean != null) {
                String id = freshAirTimerDataPointBean.getId();
                if (id != null && id.length() > 0) {
                    int DpID = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(DpID);//获取当前定时数据
                    if (dpDataByDpID != null) {
                        String value = dpDataByDpID.toString();
                        if (value != null && value.length() > 0) {
                            int numberValue = (int) Double.parseDouble(value);
                            //手动控制->改为定时控制
                            if (numberValue == 0) {
                                //发送控制
                                QueryDeviceData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), DpID, 1);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                            } else if (numberValue == 1) {
                                //发送控制
                                QueryDeviceData queryDevieData = getQueryDevieData(mDevice.getDeviceid(), DpID, 0);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                            }
                        }
                    }
                }
            }
        }
    }

    //选择类型
    private void selectType() {
        // The picker receives the protocol id and returns the chosen label as "Type" with request
        // code 3.
        Intent intent = new Intent(this, SelectFreshAirQueryReportTypeDialog.class);
        intent.putExtra("ProtocolID", mDevice.getProtocolid());
        startActivityForResult(intent, 3);
    }

    Dialog alertDialog = null;

    //设置风速(新风风速参数)
    private void selectSpeed() {
        // Protocol 6 narrows the fan speed options using data point 56 as a bit mask: bit 2 allows
        // option 1, bit 4 allows option 2 and bit 8 allows option 3. E.g. mask 10 (binary 1010)
        // offers options 1 and 3. If data point 56 has no data at all, every option is offered. If
        // it holds an empty string, the offered list is empty.
        if (mDevice.getProtocolid() == 6) {
            DatapointBean freshAirFansetDataPointBean = Tools.getFreshAirFansetDataPointBean(mDevice.getProtocolid());
            if (freshAirFansetDataPointBean != null) {
                String id = freshAirFansetDataPointBean.getId();
                String names = freshAirFansetDataPointBean.getNames();
                String values = freshAirFansetDataPointBean.getValues();
                List<Parameter> parameters = getParameters(id, names, values);
                Dialog alertDialog = new Dialog(this);
                View contentView = View.inflate(this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);

                RecyclerView recyclerView = contentView.findViewById(R.id.ContentRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                //定义新集合
                List<Parameter> parameterList = new ArrayList<>();
                //根据dp 56的位值筛选风速档位,加入新集合中.
                Object speedMaskData = mDevice.getDpDataByDpID(56);
                if (speedMaskData != null) {
                    if (speedMaskData.toString() != null && speedMaskData.toString().length() > 0) {
                        // The mask is parsed as a double and truncated, e.g. "6.0" gives 6.
                        int speedMask = (int) Double.parseDouble(speedMaskData.toString());
                        //处理
                        int speed2Bit = speedMask & 4;

                        int speed3Bit = speedMask & 8;

                        int speed1Bit = speedMask & 2;

                        // Options are added in value order 1, 2, 3, not in the order of the names
                        // array.
                        if (speed1Bit > 0) {
                            for (Parameter parameter : parameters) {
                                if (parameter != null) {
                                    if (parameter.getDpValue() == 1) {
                                        parameterList.add(parameter);
                                    }
                                }
                            }
                        }

                        if (speed2Bit > 0) {
                            for (Parameter parameter : parameters) {
                                if (parameter != null) {
                                    if (parameter.getDpValue() == 2) {
                                        parameterList.add(parameter);
                                    }
                                }
                            }
                        }

                        if (speed3Bit > 0) {
                            for (Parameter parameter : parameters) {
                                if (parameter != null) {
                                    if (parameter.getDpValue() == 3) {
                                        parameterList.add(parameter);
                                    }
                                }
                            }
                        }
                    }
                }

                SelectParameterListener listener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device deviceBean, Parameter parameter) {
                        // The listener captures the local dialog, not the alertDialog field. It
                        // closes that dialog, then sends the chosen option's data point id and
                        // value.
                        alertDialog.dismiss();
                        QueryDeviceData queryDevieData = getQueryDevieData(deviceBean.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                    }
                };
                SelectFreshAirSpeedParameterAdapter selectFreshAirSpeedParameterAdapter = new SelectFreshAirSpeedParameterAdapter(this, mDevice, speedMaskData != null ? parameterList : parameters, listener);
                recyclerView.setAdapter(selectFreshAirSpeedParameterAdapter);

                alertDialog.setContentView(contentView);
                // A null background drops the dialog's default window background, so only the
                // inflated layout is drawn.
                alertDialog.getWindow().setBackgroundDrawable(null);
                alertDialog.show();
            }
        } else {
            // Other protocols offer every fan speed option with no filtering.
            DatapointBean freshAirFansetDataPointBean = Tools.getFreshAirFansetDataPointBean(mDevice.getProtocolid());
            if (freshAirFansetDataPointBean != null) {
                String id = freshAirFansetDataPointBean.getId();
                String names = freshAirFansetDataPointBean.getNames();
                String values = freshAirFansetDataPointBean.getValues();
                List<Parameter> parameters = getParameters(id, names, values);
                Dialog alertDialog = new Dialog(this);
                View contentView = View.inflate(this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);

                RecyclerView recyclerView = contentView.findViewById(R.id.ContentRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                SelectParameterListener listener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device deviceBean, Parameter parameter) {
                        alertDialog.dismiss();
                        QueryDeviceData queryDevieData = getQueryDevieData(deviceBean.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                    }
                };
                SelectFreshAirSpeedParameterAdapter selectFreshAirSpeedParameterAdapter = new SelectFreshAirSpeedParameterAdapter(this, mDevice, parameters, listener);
                recyclerView.setAdapter(selectFreshAirSpeedParameterAdapter);

                alertDialog.setContentView(contentView);
                alertDialog.getWindow().setBackgroundDrawable(null);
                alertDialog.show();
            }
        }
    }

    //设置模式
    private void selectModel() {
        // Mode selection is offered only for protocols other than 6; for protocol 6, setModeImage
        // hides the button. The chosen option is sent as its data point id and value.
        if (mDevice.getProtocolid() != 6) {
            DatapointBean freshAirModeDataPointBean = Tools.getFreshAirModeDataPointBean(mDevice.getProtocolid());
            if (freshAirModeDataPointBean != null) {
                String id = freshAirModeDataPointBean.getId();
                String names = freshAirModeDataPointBean.getNames();
                String values = freshAirModeDataPointBean.getValues();
                List<Parameter> parameters = getParameters(id, names, values);
                Dialog alertDialog = new Dialog(this);
                View contentView = View.inflate(this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);

                RecyclerView recyclerView = contentView.findViewById(R.id.ContentRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                SelectParameterListener listener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device deviceBean, Parameter parameter) {
                        alertDialog.dismiss();
                        QueryDeviceData queryDevieData = getQueryDevieData(deviceBean.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                    }
                };
                SelectFreshAirModelParameterAdapter selectFreshAirModelParameterAdapter = new SelectFreshAirModelParameterAdapter(this, mDevice, parameters, listener);
                recyclerView.setAdapter(selectFreshAirModelParameterAdapter);

                alertDialog.setContentView(contentView);
                alertDialog.getWindow().setBackgroundDrawable(null);
                alertDialog.show();
            }
        }
    }

    /**
     * Shows the text in a 140 by 47 dp popup, centred horizontally on the screen and placed just
     * above the anchor. E.g. if the width converts to 420 px on a 1080 px wide screen, x is 540 -
     * 210 = 330, and y is the anchor's top minus the popup height.
     */
    private void showPopupWindow(View anchor, String text) {
        View inflate = View.inflate(this, R.layout.item_popu_window, null);
        TextView textView = inflate.findViewById(R.id.description);

        textView.setText(text);

        View bottom = inflate.findViewById(R.id.bottom);
        // The bottom view is made invisible but still takes up its space.
        bottom.setVisibility(View.INVISIBLE);
        int width = DisplayUtil.dip2px(MyApplication.context, 140);
        int height = DisplayUtil.dip2px(MyApplication.context, 47);
        PopupWindow popupWindow = new PopupWindow(inflate, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        int screenWidth = DisplayUtil.getScreenWidth();
        int[] ints = new int[2];
        anchor.getLocationOnScreen(ints);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, screenWidth / 2 - width / 2, ints[1] - height);
    }

    /**
     * Receives raw JSON strings as message 0 from both the client listener and the EventBus
     * subscriber. A monitor push matched by srcdev, or a direct reply matched by devid, updates
     * the stored data point. It then redraws power, speed, mode and timer, and resizes and
     * refreshes the sensor grid. Air quality and filter life are not redrawn here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String str = (String) msg.obj;
                    // The type is chosen by a substring test on the raw text, so "dpmonitor" wins
                    // when both words appear.
                    if (str.contains("dpmonitor")) {
                        DpMonitorResponse dpMonitorRespon = gson.fromJson(str, DpMonitorResponse.class);
                        DpMonitorResponse.DpmonitorBean dpmonitorRespon = dpMonitorRespon.getDpmonitor();
                        if (dpmonitorRespon != null && dpmonitorRespon.getSrcdev() == mDevice.getDeviceid()) {
                            //更新设备DP
                            UpdateDeviceDp(dpmonitorRespon);
                            //设置UI
                            setData();
                            List<ProjectListResponse.DPBean> parameterDpBean = getParameterDpBean();
                            setParameterParentHeight(parameterDpBean);
                            mNotifyFreshAirParameterAdapter(parameterDpBean);
                        }
                    } else if (str.contains("devdpmsg")) {
                        DevDpMsgResponse devDpMsgResponse = gson.fromJson(str, DevDpMsgResponse.class);
                        DevDpMsgResponse.DevdpmsgBean devdpmsgBean = devDpMsgResponse.getDevdpmsg();
                        if (devdpmsgBean != null) {
                            if (mDevice.getDeviceid() == devdpmsgBean.getDevid()) {
                                //更新设备DP
                                UpdateDeviceDp(devdpmsgBean);
                                //设置UI
                                setData();
                                List<ProjectListResponse.DPBean> parameterDpBean = getParameterDpBean();
                                setParameterParentHeight(parameterDpBean);
                                mNotifyFreshAirParameterAdapter(parameterDpBean);
                            }
                        }
                    }
                    break;
            }
        }
    };

    //设置参数父的高度
    private void setParameterParentHeight(List<ProjectListResponse.DPBean> parameterDpBean) {
        // Grid height by item count: 220 dp for up to 2 items, 250 dp for up to 4 and 280 dp for
        // up to 6. More than six leaves the height unchanged. With two columns, e.g. 5 items fill
        // three rows and get 280 dp.
        if (parameterDpBean != null) {
            if (parameterDpBean.size() <= 2) {
                parameter_parent.getLayoutParams().height = DisplayUtil.dip2px(this, 220);
            } else if (parameterDpBean.size() <= 4) {
                parameter_parent.getLayoutParams().height = DisplayUtil.dip2px(this, 250);
            } else if (parameterDpBean.size() <= 6) {
                parameter_parent.getLayoutParams().height = DisplayUtil.dip2px(this, 280);
            }
        }
    }

    private void mNotifyFreshAirParameterAdapter(List<ProjectListResponse.DPBean> parameterDpBean) {
        // The adapter receives the newly built list and redraws every cell.
        if (freshAirParameterAdapter != null) {
            freshAirParameterAdapter.setDpBeanList(parameterDpBean);
            freshAirParameterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws only the four controls that change through messages. Brand, model, air quality and
     * filter life are set once in onCreate.
     */
    private void setData() {
        setOpenState();//开关状态
        setFengSuImage();//风速
        setModeImage();//模式
        setTimer();//定时
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {
        // Forwards the raw message to the handler, the same path the EventBus subscriber uses.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = message.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {
    }

    @Override
    public void onConnSuccessListener() {
    }

    @Override
    public void onHostLoginListener(boolean isLogging, MibeeMessagePacket message) {
    }

    @Override
    public void onConnFailListener() {
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorMessage) {

    }

    /**
     * A date result (code 2) is accepted only if it is not after today: year, then month, then day
     * are compared numerically with today's date. E.g. the same year and month with a day one
     * later shows the toast and sends nothing. A result missing any of the three fields is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 2) {
                if (resultCode == RESULT_OK) {

                    String year = data.getStringExtra("Year");
                    String month = data.getStringExtra("Month");
                    String day = data.getStringExtra("Day");

                    String currentDate = TimeUtil.getCurrentDate(new Date(System.currentTimeMillis()));
                    // Expects TimeUtil's date as year, month and day joined by "-", the same form
                    // refreshReport writes into mQueryTime.
                    String[] split = currentDate.split("-");

                    int currentYear = Integer.parseInt(split[0]);
                    int currentMonth = Integer.parseInt(split[1]);
                    int currentDay = Integer.parseInt(split[2]);

                    if (year != null && month != null && day != null) {

                        int selectYear = Integer.parseInt(year);
                        int selectMonth = Integer.parseInt(month);
                        int selectDay = Integer.parseInt(day);

                        //选择的年小于当前年
                        if (selectYear < currentYear) {
                            refreshReport(year, month, day);
                            //选择的年等于当前年
                        } else if (selectYear == currentYear) {
                            //选择的月小于当前月
                            if (selectMonth < currentMonth) {
                                refreshReport(year, month, day);
                            } else if (selectMonth == currentMonth) {
                                //选择的日小于当前日
                                if (selectDay < currentDay) {

                                    refreshReport(year, month, day);
                                    //选择的日等于当前日
                                } else if (selectDay == currentDay) {

                                    refreshReport(year, month, day);
                                    //选择的日不可能大于当前日
                                } else if (selectDay > currentDay) {
                                    Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                                }
                            } else if (selectMonth > currentMonth) {
                                Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                            }
                        } else if (selectYear > currentYear) {
                            Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // A type result (code 3) resets the chart, queries the new type and saves it for this
            // device, so the next opening starts with it. A type matching none of the five labels
            // only resets the chart.
            if (requestCode == 3) {
                if (resultCode == RESULT_OK) {
                    mSelectType = data.getStringExtra("Type");
                    mlinechart.removeAllViews();
                    initChart(mlinechart);
                    if (mSelectType.equals(temperature)) {
                        QueryWenDuReport();
                        // The saved row is keyed by device id, and insertOrReplace overwrites the
                        // earlier choice.
                        lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
                        lastTimeSelectReportTypeDatabase.setReport_type(temperature);
                        MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
                                .insertOrReplace(lastTimeSelectReportTypeDatabase);
                    } else if (mSelectType.equals(humidity2)) {
                        QueryShiDuReport();
                        lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
                        lastTimeSelectReportTypeDatabase.setReport_type(humidity2);

                        MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
                                .insertOrReplace(lastTimeSelectReportTypeDatabase);
                    } else if (mSelectType.equals("VOC")) {
                        QueryVocReport();
                        lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
                        lastTimeSelectReportTypeDatabase.setReport_type("VOC");

                        MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
                                .insertOrReplace(lastTimeSelectReportTypeDatabase);
                    } else if (mSelectType.equals(carbonDioxide2)) {
                        QueryCO2Report();
                        lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
                        lastTimeSelectReportTypeDatabase.setReport_type(carbonDioxide2);

                        MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
                                .insertOrReplace(lastTimeSelectReportTypeDatabase);
                    } else if (mSelectType.equals("PM2.5")) {
                        QueryPM2Report();
                        lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
                        lastTimeSelectReportTypeDatabase.setReport_type("PM2.5");

                        MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
                                .insertOrReplace(lastTimeSelectReportTypeDatabase);
                    }
                }
            }
        }
    }

    //刷新报表
    private void refreshReport(String year, String month, String day) {
        // mQueryTime is set before the query because the request is built from it. The current
        // type is then queried again and saved again.
        mQueryTime = year + "-" + month + "-" + day;
        mSelectTime.setText(mQueryTime);
        mlinechart.removeAllViews();
        initChart(mlinechart);
        if (mSelectType.equals(temperature)) {
            QueryWenDuReport();
            lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
            lastTimeSelectReportTypeDatabase.setReport_type(temperature);
            MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
                    .insertOrReplace(lastTimeSelectReportTypeDatabase);
        } else if (mSelectType.equals(humidity2)) {
            QueryShiDuReport();
            lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
            lastTimeSelectReportTypeDatabase.setReport_type(humidity2);

            MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
                    .insertOrReplace(lastTimeSelectReportTypeDatabase);
        } else if (mSelectType.equals("VOC")) {
            QueryVocReport();
            lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
            lastTimeSelectReportTypeDatabase.setReport_type("VOC");

            MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
                    .insertOrReplace(lastTimeSelectReportTypeDatabase);
        } else if (mSelectType.equals(carbonDioxide2)) {
            QueryCO2Report();
            lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
            lastTimeSelectReportTypeDatabase.setReport_type(carbonDioxide2);

            MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
                    .insertOrReplace(lastTimeSelectReportTypeDatabase);
        } else if (mSelectType.equals("PM2.5")) {
            QueryPM2Report();
            lastTimeSelectReportTypeDatabase.setDevice_id(mDevice.getDeviceid());
            lastTimeSelectReportTypeDatabase.setReport_type("PM2.5");

            MyApplication.getInstances().getDaoSession().getLastTimeSelectReportTypeDatabaseDao()
                    .insertOrReplace(lastTimeSelectReportTypeDatabase);
        }
    }

    //查询VOC报表
    private void QueryVocReport() {
        // VOC has its own endpoint. A null body or a non-zero errcode returns silently, with no
        // toast.
        QueryKongTiaoReportRequest queryXinFengReport = getQueryKongTiaoReport();//获取到查询VOC报表的条件
        getXinFengVocReportData(queryXinFengReport);

    }
    //获取新风VOC数据
    private void getXinFengVocReportData(QueryKongTiaoReportRequest queryKongTiaoReportRequest) {
        Call<QueryKongTiaoReportResponse> call = MyApplication.mibeeAPI.QueryXinFengVocReport(queryKongTiaoReportRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<QueryKongTiaoReportResponse>() {
            @Override
            public void onResponse(Call<QueryKongTiaoReportResponse> call, Response<QueryKongTiaoReportResponse> response) {
                if (response.body() == null) {
                    return;
                }
                int errcode = response.body().getErrcode();
                if (errcode == 0) {

                    mDescription.setText(VOCTrend);
                    mUnit.setText("VOC/ppm");

                    QueryKongTiaoReportResponse queryKongTiaoReport = response.body();
                    if (queryKongTiaoReport.getMsgbody() != null) {
                        //获取报表集合
                        List<QueryKongTiaoReportResponse.MsgBodyBean> msgList = queryKongTiaoReport.getMsgbody();
                        //校验集合
                        if (msgList != null && msgList.size() > 0) {
                            Log.e(TAG, "请求：" + gson.toJson(queryKongTiaoReportRequest));
                            Log.e(TAG, "返回：" + gson.toJson(queryKongTiaoReport));

                            // VOC values come from y[0] of each point.
                            List<Integer> list = getVOCList(msgList);

                            getShiWaiWenDuValues(msgList);

                            List<String> xList = getXValues(msgList);

                            List<Entry> points = getPoints(list);

                            LineDataSet lineDataSet = getLineDataSet(points);

                            List<ILineDataSet> dataSets = new ArrayList<>();
                            dataSets.add(lineDataSet);

                            LineData data = new LineData(dataSets);
                            //传给Chart
                            mlinechart.setData(data);

                            mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xList));

                            mlinechart.performClick();

                            mFirstQueryRepory = false;
                        } else {
                            //没有数据
                            mlinechart.setData(null);
                            mlinechart.removeAllViews();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<QueryKongTiaoReportResponse> call, Throwable t) {
                Toast.makeText(XinFengDetailsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Every data point state is requested on each resume, so changes made elsewhere show up on
        // return.
        mQueryDeviceAllDpState();
    }

    //更新设备Dp
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitor) {
        // Stores the new data in every DPBean of the device list whose dpid matches; if none
        // matches, nothing changes.
        int dpid = dpmonitor.getDpid();
        Object data = dpmonitor.getData();
        List<ProjectListResponse.DPBean> dp = mDevice.getDplist();
        if (dp != null) {
            for (int i = 0; i < dp.size(); i++) {
                ProjectListResponse.DPBean dpBean = dp.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Same update as the dpmonitor overload, fed from a devdpmsg reply.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsgBean) {
        int dpid = devdpmsgBean.getDpid();
        Object data = devdpmsgBean.getData();
        List<ProjectListResponse.DPBean> dp = mDevice.getDplist();
        if (dp != null) {
            for (int i = 0; i < dp.size(); i++) {
                ProjectListResponse.DPBean dpBean = dp.get(i);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    //设置滤芯剩余时间
    private void setFilterElementRemainingTime() {
        // Shows the smallest remaining life of up to three filters, each computed as cycle minus
        // used days. A filter with no cycle data point counts as Integer.MAX_VALUE, so it never
        // wins the minimum. E.g. C with cycle 180 and used 30 gives 150, B missing gives
        // MAX_VALUE, and A with cycle 90 and used 20 gives 70. So 70 is shown between
        // filterRemainingLife and day.
        if (mDevice != null) {
            int mHighFilterUseTimeID = mDevice.getDpIDByDpName("filterCused");
            int mHighFilterCycleID = mDevice.getDpIDByDpName("filterCcycle");

            //两个dp都不存在时隐藏滤芯信息
            if (mHighFilterUseTimeID == -1 && mHighFilterCycleID == -1) {
                text_accessories_parent.setVisibility(View.GONE);
                text_accessories.setVisibility(View.GONE);
                return;
            }
            //显示滤芯剩余时间
            text_accessories_parent.setVisibility(View.VISIBLE);
            text_accessories.setVisibility(View.VISIBLE);

            //获取高滤芯剩余时间
            int high_a = getHighFilterUseTime();//用过的天数
            int high_b = getHighFilterCycle();//周期
            int surplus_high = mDevice.getDpIDByDpName("filterCcycle") == -1 ? Integer.MAX_VALUE : high_b - high_a;//剩余

            //获取中滤芯剩余时间
            int middle_a = getMediumFilterUseTime();//用过的天数
            int middle_b = getMediumFilterCycle();//周期
            int surplus_middle = mDevice.getDpIDByDpName("filterBcycle") == -1 ? Integer.MAX_VALUE : middle_b - middle_a;//剩余
            //获取低滤芯剩余时间
            int low_a = getLowFilterUseTime();//用过的天数
            int low_b = getLowFilterCycle();//周期
            int surplus_low = mDevice.getDpIDByDpName("filterAcycle") == -1 ? Integer.MAX_VALUE : low_b - low_a;//剩余

            int minNum = getMinNum(surplus_high, surplus_middle, surplus_low);

            text_accessories.setText(filterRemainingLife + minNum + day);

        } else {
            text_accessories_parent.setVisibility(View.GONE);
        }
    }

    //获取低滤芯使用时间
    private int getLowFilterUseTime() {
        // Used days of filter A. It returns 0 when the data is null or empty, or when the lookup
        // or parsing throws.
        try {
            int mLowFilterUseTimeID = mDevice.getDpIDByDpName("filterAused");
            Object dpDataByDpID = mDevice.getDpDataByDpID(mLowFilterUseTimeID);
            if (dpDataByDpID != null) {
                if (!dpDataByDpID.toString().equals("")) {
                    int lowFilterUseTime = (int) Double.parseDouble(dpDataByDpID.toString());
                    return lowFilterUseTime;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    //获取低滤芯周期
    private int getLowFilterCycle() {
        // Cycle of filter A, with the same 0 fallback.
        try {
            int mLowFilterCycleID = mDevice.getDpIDByDpName("filterAcycle");
            Object dpDataByDpID2 = mDevice.getDpDataByDpID(mLowFilterCycleID);
            if (dpDataByDpID2 != null) {
                if (!dpDataByDpID2.toString().equals("")) {
                    int lowFilterCycle = (int) Double.parseDouble(dpDataByDpID2.toString());
                    return lowFilterCycle;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    //获取中滤芯使用时间
    private int getMediumFilterUseTime() {
        // Used days of filter B, with the same 0 fallback.
        try {
            int mMediumFilterUseTimeID = mDevice.getDpIDByDpName("filterBused");
            Object dpDataByDpID = mDevice.getDpDataByDpID(mMediumFilterUseTimeID);
            if (dpDataByDpID != null) {
                if (!dpDataByDpID.toString().equals("")) {
                    int mediumFilterUseTime = (int) Double.parseDouble(dpDataByDpID.toString());
                    return mediumFilterUseTime;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    //获取中滤芯周期
    private int getMediumFilterCycle() {
        // Cycle of filter B, with the same 0 fallback.
        try {
            int mMediumFilterCycleID = mDevice.getDpIDByDpName("filterBcycle");
            Object dpDataByDpID1 = mDevice.getDpDataByDpID(mMediumFilterCycleID);
            if (dpDataByDpID1 != null) {
                if (!dpDataByDpID1.toString().equals("")) {
                    int mediumFilterCycle = (int) Double.parseDouble(dpDataByDpID1.toString());
                    return mediumFilterCycle;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    //获取高滤芯使用时间
    private int getHighFilterUseTime() {
        // Used days of filter C, with the same 0 fallback.
        try {
            int mHighFilterUseTimeID = mDevice.getDpIDByDpName("filterCused");
            Object dpDataByDpID = mDevice.getDpDataByDpID(mHighFilterUseTimeID);
            if (dpDataByDpID != null) {
                if (!dpDataByDpID.toString().equals("")) {
                    int highFilterUseTime = (int) Double.parseDouble(dpDataByDpID.toString());
                    return highFilterUseTime;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    //获取高滤芯周期
    private int getHighFilterCycle() {
        // Cycle of filter C, with the same 0 fallback.
        try {
            int mHighFilterCycleID = mDevice.getDpIDByDpName("filterCcycle");
            Object dpDataByDpID2 = mDevice.getDpDataByDpID(mHighFilterCycleID);
            if (dpDataByDpID2 != null) {
                if (!dpDataByDpID2.toString().equals("")) {
                    int highFilterCycle = (int) Double.parseDouble(dpDataByDpID2.toString());
                    return highFilterCycle;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        if (event != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == event.getDeviceID()) {
                    mDevice.setName(event.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base class handles the event first; the raw message then follows the same handler
        // path as onMessageResponseListener.
        super.receiveRabbitMQMessageEvent(event);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = event.getMessage();
        handler.sendMessage(msg);
    }

    //求三个数的最小值
    public static int getMinNum(int high, int middle, int low) {
        // Compares high with middle first, then compares low with the smaller of the two. E.g. for
        // (150, MAX_VALUE, 70): 150 <= MAX_VALUE keeps 150, then 70 <= 150 gives 70.
        int minNum = 0;
        if (high <= middle) {//先比较high和middle的大小，取较小的赋值给minNum
            minNum = high;
        } else {
            minNum = middle;
        }
        if (low <= minNum) {//再比较low和minNum的大小，取较小的赋值给minNum
            minNum = low;
        }
        return minNum;
    }
}
