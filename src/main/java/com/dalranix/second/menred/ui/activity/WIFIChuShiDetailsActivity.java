/*
 * Shows one dehumidifier device's live readings and controls, and plots its report history on a
 * line chart. onCreate reads the device snapshot and id from the launching intent, fills every
 * label from the device's data-point list through setData, and requests a report for today from
 * the HTTP API. Incoming device messages come from the MQ client listener or from EventBus and all
 * pass through one Handler, which parses them, patches matching data points in mDevice and re-runs
 * setData. Power, timer, mode, fan-speed and humidity actions only send a set-data-point JSON
 * message, so the screen changes only when a later incoming message updates mDevice. The date and
 * chart-type pickers return through onActivityResult, which changes mQueryTime or mSelectType,
 * resets the chart and asks for the report again.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.MyXFormatter;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectChuShiModelParameterAdapter;
import com.dalranix.second.menred.adapter.SelectChuShiSpeedParameterAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.NoticeDialog;
import com.dalranix.second.menred.dialog.SelectChuShiReportTypeDialog;
import com.dalranix.second.menred.dialog.SelectTimeDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.KongQiPinZhiReportResponse;
import com.dalranix.second.menred.entity.QueryKongTiaoReportRequest;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.DeviceRoomChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.listener.SelectParameterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.TimeUtil;
import com.dalranix.second.menred.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own click listener for every control and its own MQ client listener. It also
 * implements the chart gesture and selection callbacks, but leaves them empty. All readouts are
 * drawn from the single mDevice snapshot, which the update methods change in place.
 */
public class WIFIChuShiDetailsActivity extends BaseActiivty implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    private View image_more_parent;
    private TextView device_name;
    LineChart mlinechart;
    View open_parent;
    TextView shidu;
    View wen_du_jian;
    View wen_du_jia;
    TextView MoreType;//设备详情 折线图表类型
    View DayParent;
    View WeekParent;
    View DayIndex;
    View WeekIndex;
    TextView mSelectTime;//选择时间
    View relativeLayout_back;
    ImageView image_kai_guan;
    TextView huan_jing_shi_du;
    TextView huan_jing_wen_du;
    TextView room_name;
    View timerParent;
    TextView text_timer;
    View SetMoShi;
    TextView text_mode;
    View SetFengSu;
    TextView text_feng_su;
    ImageView image_mode;
    ImageView image_feng_su;
    private TextView mDescription;
    private TextView mUnit;
    private XAxis xAxis;                //X轴
    private YAxis leftYAxis;            //左侧Y轴
    private YAxis rightYaxis;           //右侧Y轴
    private Legend legend;              //图例
    private LimitLine limitLine;        //限制线
    TextView indoorCo2;
    TextView indoorPm25;
    /**
     * 湿度
     */
    private String humidity2;
    /**
     * 环境温度
     */
    private String environmentTemperature2;
    /**
     * 新风模式
     */
    private String chuShiMoShiXinFeng;
    /**
     * 净化模式
     */
    private String chuShiMoShiJingHua;
    /**
     * 除湿模式
     */
    private String chuShiMoShiChuShi;
    /**
     * 自动模式
     */
    private String chuShiMoShiZiDong;
    /**
     * 低速
     */
    private String lowSpeed;
    /**
     * 中速
     */
    private String mediumSpeed;
    /**
     * 高速
     */
    private String highSpeed;
    /**
     * 自动
     */
    private String automatic;
    /**
     * 高
     */
    private String high;
    /**
     * 中
     */
    private String middle;
    /**
     * 低
     */
    private String low;
    /**
     * 甲醛
     */
    private String formaldehyde;
    /**
     * 二氧化碳
     */
    private String carbonDioxide2;
    /**
     * 温度
     */
    private String temperature;

    /**
     * Log tag for the report dump in the HTTP callback and for the incoming-message log in
     * receiveRabbitMQMessageEvent.
     */
    String TAG = "WIFIChuShiDetailsActivity";
    /**
     * 1 代表日
     * 2 代表周
     */
    int mCycle = 1;
    /**
     * 用于设备详情查询的开始的时间
     */
    String mQueryTime = "";
    /**
     * 传入的设备ID
     */
    int mDeviceID;
    /**
     * Device snapshot read from the "Device" intent extra. UpdateDeviceDp and
     * UpdateDeviceDpByDpSyncResponse change its data points in place, and the name and room events
     * change its labels. setOpenState, the Handler branches and several click paths use it without
     * a null check, so the screen needs this extra to be present.
     */
    ProjectListResponse.Device mDevice;
    /**
     * 室内外温度趋势
     */
    private String indoorAndOutdoorTemperatureTrends;
    /**
     * 室内外湿度趋势
     */
    private String indoorAndOutdoorHumidityTrends;
    /**
     * 二氧化碳趋势
     */
    private String carbonDioxideTrends;
    /**
     * 甲醛趋势
     */
    private String formaldehydeTrends;
    /**
     * Toast text shown by onActivityResult when the picked date is later than today. It is loaded
     * in getData.
     */
    private String selectedDateCannotExceedTheCurrentDate;
    /**
     * The three PM trend captions are loaded in getData and picked by setDescriptionText when
     * mSelectType equals the matching literal "PM1.0", "PM2.5" or "PM10".
     */
    private String pm1Trends;
    private String pm2Trends;
    private String pm10Trends;
    /**
     * Chart type, compared with equals against the localized strings loaded in getData and against
     * literal PM names. It starts as the temperature string, so the first report draws
     * temperature. It is replaced by the "Type" extra returned from the type dialog (request code
     * 3).
     */
    private String mSelectType = MyApplication.context.getString(R.string.temperature);
    /**
     * One decimal place and at least one integer digit. For example, 12.36 formats as "12.4" and
     * 0.5 as "0.5". It is used for the indoor CO2 and PM2.5 labels.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    /**
     * 第一次查询报表
     */
    boolean mFirstQueryRepory = true;
    /**
     * Shared intent reused for both picker dialogs. Because it is a field, extras put on it for
     * one launch, such as "Protocolid", are still present on later launches.
     */
    Intent intent = new Intent();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources this activity looks up
        // go through MyContextWrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_chu_shi_details);
        // Registers for the @Subscribe methods below; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this);
        FindAllView();
        initChart(mlinechart);
        // getData must run before setData: it loads the localized strings that setMode, setFengSu
        // and setUnitText compare against, and it reads mDevice and mDeviceID from the intent.
        getData();
        String currentDate = TimeUtil.getCurrentDate(new Date(System.currentTimeMillis()));
        // mQueryTime has to be set before QueryReport, because getQueryKongTiaoReport copies it
        // into the request.
        mQueryTime = currentDate;
        mSelectTime.setText(currentDate);
        // First fill of the labels from the intent snapshot. The same call refreshes them after
        // each incoming device message.
        setData();
        QueryReport();
    }

    /**
     * 室内PM2.5
     */
    private void setIndoorPM25() {
        if (mDevice != null) {
            // Looks up the PM2.5 data-point definition for this device's protocol id. A null
            // result, a null id, a missing value or an empty string leaves the label unchanged.
            DatapointBean dehumiPm25DataPointBean = Tools.getDehumiPm25DataPointBean(mDevice.getProtocolid());
            if (dehumiPm25DataPointBean != null) {
                String id = dehumiPm25DataPointBean.getId();
                String unit = dehumiPm25DataPointBean.getUnit();
                if (id != null) {
                    int parseInt = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(parseInt);
                    if (dpDataByDpID != null) {
                        String dpData = dpDataByDpID.toString();
                        if (dpData != null && dpData.length() > 0) {
                            // The stored value is parsed as a double, so both "35" and "35.0"
                            // work. It must still be numeric, or parseDouble throws.
                            Double pm25 = Double.parseDouble(dpData);
                            if (unit != null) {
                                indoorPm25.setText(decimalFormat.format(pm25) + unit);
                            } else {
                                // Without a unit in the definition, the default suffix is used.
                                // For example, a value of 35 shows as "35.0ug/m3".
                                indoorPm25.setText(decimalFormat.format(pm25) + "ug/m3");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 室内二氧化碳
     */
    private void setIndoorCo2() {
        if (mDevice != null) {
            // Same lookup chain as setIndoorPM25, but for the CO2 data point. Each null or empty
            // step leaves the label as it was.
            DatapointBean dehumiCo2DataPointBean = Tools.getDehumiCo2DataPointBean(mDevice.getProtocolid());
            if (dehumiCo2DataPointBean != null) {
                String id = dehumiCo2DataPointBean.getId();
                String unit = dehumiCo2DataPointBean.getUnit();
                if (id != null) {
                    int parseInt = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(parseInt);
                    if (dpDataByDpID != null) {
                        String dpData = dpDataByDpID.toString();
                        if (dpData != null && dpData.length() > 0) {
                            Double co2 = Double.parseDouble(dpData);
                            if (unit != null) {
                                indoorCo2.setText(decimalFormat.format(co2) + unit);
                            } else {
                                // Default suffix when the definition has no unit. For example, a
                                // value of 415 shows as "415.0ppm".
                                indoorCo2.setText(decimalFormat.format(co2) + "ppm");
                            }
                        }
                    }
                }
            }
        }
    }

    //定时器
    private void setTimer() {
        if (mDevice != null) {
            DatapointBean dehumiTimerDataPointBean = Tools.getDehumiTimerDataPointBean(mDevice.getProtocolid());
            if (dehumiTimerDataPointBean != null) {
                String id = dehumiTimerDataPointBean.getId();
                // Builds the timer choices from the definition's JSON name and value arrays. A
                // null id gives an empty list, so the loop below does nothing.
                List<Parameter> parameters = getParameters(id, dehumiTimerDataPointBean.getNames(), dehumiTimerDataPointBean.getValues());
                if (id != null) {
                    int parseInt = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(parseInt);
                    if (dpDataByDpID != null) {
                        String dpData = dpDataByDpID.toString();
                        if (dpData != null && dpData.length() > 0) {
                            // The value is truncated to int before it is compared with the integer
                            // choice values. For example, "1.0" becomes 1.
                            int dpValue = (int) Double.parseDouble(dpData);
                            for (int i = 0; i < parameters.size(); i++) {
                                Parameter parameter = parameters.get(i);
                                //如果选中的和当前是一个数值的话
                                if (parameter != null) {
                                    // The text of every choice whose value equals the current one
                                    // is applied, so with duplicates the last match wins. With no
                                    // match the label keeps its old text.
                                    if (dpValue == parameter.getDpValue()) {
                                        String dpText = parameter.getDpText();
                                        if (dpText != null) {
                                            text_timer.setText(dpText);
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

    private void setDeviceName() {
        try {
            // Any exception, including a null mDevice, is swallowed and the old label is kept.
            device_name.setText(mDevice.getName());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground passes the device to Tools.queryDp. It is skipped when no
        // device was passed in.
        mQueryDeviceAllDpState();
    }

    /**
     * 得到温度的Values
     */
    private List<Double> getWenDuValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        // Indoor temperature series from Y index 0, one value per non-null row with a non-null Y
        // list. Values are clamped to the range 0 to 51. For example, 55 becomes 51, -3 becomes 0
        // and 22.5 stays 22.5. An empty or null input gives an empty list.
        List<Double> wenDuValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    if (msgBodyBeans.get(i).getY() != null) {
                        if (msgBodyBeans.get(i).getY().get(0) >= 51) {
                            wenDuValues.add(51D);
                        } else if (msgBodyBeans.get(i).getY().get(0) <= 0) {
                            wenDuValues.add(0D);
                        } else if (msgBodyBeans.get(i).getY().get(0) == -99D) {
                            wenDuValues.add(0D);
                        } else {
                            wenDuValues.add(msgBodyBeans.get(i).getY().get(0));
                        }
                    }
                }
            }
        }
        return wenDuValues;
    }

    /**
     * 得到湿度的Values
     */
    private List<Double> getShiDuValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<Double> wenDuValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    if (msgBodyBeans.get(i).getY() != null) {
                        // Humidity comes from Y index 1 and is clamped to 0 to 100. For example,
                        // 104 becomes 100.
                        if (msgBodyBeans.get(i).getY().get(1) >= 100) {
                            wenDuValues.add(100D);
                        } else if (msgBodyBeans.get(i).getY().get(1) <= 0) {
                            wenDuValues.add(0D);
                        } else {
                            wenDuValues.add(msgBodyBeans.get(i).getY().get(1));
                        }
                    }
                }
            }
        }
        return wenDuValues;
    }

    /**
     * 得到PM10的Values
     */
    private List<Double> getPM10Values(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<Double> wenDuValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    if (msgBodyBeans.get(i).getY() != null) {
                        // PM10 comes from Y index 2 and is clamped to 0 to 511. For example, 600
                        // becomes 511 and -1 becomes 0.
                        if (msgBodyBeans.get(i).getY().get(2) >= 511) {
                            wenDuValues.add(511D);
                        } else if (msgBodyBeans.get(i).getY().get(2) <= 0) {
                            wenDuValues.add(0D);
                        } else {
                            wenDuValues.add(msgBodyBeans.get(i).getY().get(2));
                        }
                    }
                }
            }
        }
        return wenDuValues;
    }

    /**
     * 得到PM2.5的Values
     */
    private List<Double> getPM2_5Values(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<Double> wenDuValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    if (msgBodyBeans.get(i).getY() != null) {
                        // Reads Y index 2 with the same clamp to 0 to 511 as getPM10Values.
                        if (msgBodyBeans.get(i).getY().get(2) >= 511) {
                            wenDuValues.add(511D);
                        } else if (msgBodyBeans.get(i).getY().get(2) <= 0) {
                            wenDuValues.add(0D);
                        } else {
                            wenDuValues.add(msgBodyBeans.get(i).getY().get(2));
                        }
                    }
                }
            }
        }
        return wenDuValues;
    }

    /**
     * 得到PM1.0的Values
     */
    private List<Double> getPM1Values(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<Double> pm1Values = new ArrayList<>();
        if (msgBodyBeans != null) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                KongQiPinZhiReportResponse.MsgBodyBean msgBodyBean = msgBodyBeans.get(i);
                if (msgBodyBean != null) {
                    List<Double> y = msgBodyBean.getY();
                    if (y != null) {
                        // Y index 0 is taken raw, with no clamping. A null input gives an empty
                        // list; an empty input also gives an empty list, because the loop simply
                        // does not run.
                        pm1Values.add(y.get(0));
                    }
                }
            }
        }
        return pm1Values;
    }

    /**
     * 得到甲醛的Values
     */
    private List<Double> getJiaQuanValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<Double> wenDuValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    if (msgBodyBeans.get(i).getY() != null) {
                        // Formaldehyde comes from Y index 5 and is clamped to 0 to 20000.
                        if (msgBodyBeans.get(i).getY().get(5) >= 20000) {
                            wenDuValues.add(20000D);
                        } else if (msgBodyBeans.get(i).getY().get(5) <= 0) {
                            wenDuValues.add(0D);
                        } else {
                            wenDuValues.add(msgBodyBeans.get(i).getY().get(5));
                        }
                    }
                }
            }
        }
        return wenDuValues;
    }

    /**
     * 得到二氧化碳的Values
     */
    private List<Double> getErYangHuaTanValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<Double> wenDuValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    if (msgBodyBeans.get(i).getY() != null) {
                        // CO2 comes from Y index 3 and is clamped to 0 to 2550. For example, 3000
                        // becomes 2550.
                        if (msgBodyBeans.get(i).getY().get(3) >= 2550) {
                            wenDuValues.add(2550D);
                        } else if (msgBodyBeans.get(i).getY().get(3) <= 0) {
                            wenDuValues.add(0D);
                        } else {
                            wenDuValues.add(msgBodyBeans.get(i).getY().get(3));
                        }
                    }
                }
            }
        }
        return wenDuValues;
    }

    private void setRoomName() {
        try {
            // Failures, including a null mDevice, are swallowed and the old text is kept.
            room_name.setText(mDevice.getRoomname());
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register call in onCreate, so no EventBus events reach this instance after
        // it is destroyed.
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置环境湿度
     */
    private void setHuanJingShiDu() {
        Object o = mQueryHuanJingShiDu();
        // Both a null value and the "" returned for a missing data point skip the update. For
        // example, a value of 55 shows as the humidity label, then ":55%".
        if (o != null && !o.toString().equals("")) {
            huan_jing_shi_du.setText(humidity2 + ":" + o.toString() + "%");
        }
    }

    /**
     * 查询环境湿度
     */
    private Object mQueryHuanJingShiDu() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            // Linear search by data-point name; the first entry named "snrhumi" wins. The list and
            // each entry's name must be non-null here.
            for (int y = 0; y < dplist.size(); y++) {
                if (dplist.get(y).getName().equals("snrhumi")) {
                    return dplist.get(y).getData();
                }
            }
        }
        // An empty string means no such data point, which the caller treats the same as a missing
        // value.
        return "";
    }

    /**
     * 设置环境温度
     */
    private void setHuanJingWenDu() {
        Object o = mQueryHuanJingWenDu();
        if (o != null && !o.toString().equals("")) {
            // For example, a "temp" value of 24 becomes the ambient-temperature label, then
            // ":24℃". The raw value is shown without formatting.
            huan_jing_wen_du.setText(environmentTemperature2 + ":" + o.toString() + "℃");
        }
    }

    private Object mQueryHuanJingWenDu() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int y = 0; y < dplist.size(); y++) {
                // Matched by the literal name "temp" rather than through a protocol definition;
                // the first match is returned.
                if (dplist.get(y).getName().equals("temp")) {
                    return dplist.get(y).getData();
                }
            }
        }
        return "";
    }

    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            // Passes null as the second argument. Nothing happens without a device.
            Tools.queryDp(mDevice, null);
        }
    }

    private void setSettingShiDu() {
        Object o = mQuerySettingShiDu();
        // Calling mQuerySettingShiDu also caches sethumiDataPointBean, which the humidity +/-
        // buttons need. The "" it returns without a device or definition clears the label, while a
        // null value leaves it unchanged.
        if (o != null) {
            shidu.setText(o.toString());
        }
    }

    private void setOpenState() {
        // mDevice is used without a null check. A value that truncates to 0 shows ic_white_open
        // and 1 shows ic_lan_open; any other value leaves the icon as it is.
        int dpIDByDpName = mDevice.getDpIDByDpName("power");
        Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
        if (dpDataByDpID != null)
            if (!dpDataByDpID.toString().equals("")) {
                //如果处于关闭状态
                if ((int) Double.parseDouble(dpDataByDpID.toString()) == 0) {
                    image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    //如果处于打开状态
                } else if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                    image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                }
            }
    }

    private void QueryReport() {
        // Builds the request from mCycle, mQueryTime and mDeviceID as they are right now, so
        // callers change those fields first.
        QueryKongTiaoReportRequest queryKongTiaoReportRequest = getQueryKongTiaoReport();
        getChuShiReportData(queryKongTiaoReportRequest);
    }

    /**
     * Request object and payload bean kept as fields and reused on every power toggle;
     * mSetOpenState overwrites their fields each time.
     */
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    /**
     * Created while the activity is being constructed, so messages are handled on that thread's
     * looper. Both the MQ listener and the EventBus path post here, which keeps parsing and label
     * updates in one place.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled. The payload is a JSON string, sorted by substring in a
            // fixed order: dpmonitor, then devdpmsg, then dpchange, then dpsync. The first key
            // found wins.
            if (msg.what == 0) {
                String o = (String) msg.obj;
                // A monitor message is applied only when its source device equals mDevice's id,
                // and then every label is refreshed.
                if (o.contains("dpmonitor")) {
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(o, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    if (dpmonitor != null && dpmonitor.getSrcdev() == mDevice.getDeviceid()) {
                        UpdateDeviceDp(dpmonitor);
                        setData();
                    }
                } else if (o.contains("devdpmsg")) {
                    // A device data-point message is applied only when its devid matches mDevice.
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(o, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    if (devdpmsg != null && mDevice.getDeviceid() == devdpmsg.getDevid()) {
                        UpdateDeviceDp(devdpmsg);
                        setData();
                    }
                } else if (o.contains("dpchange")) {
                    // A change message is applied the same way, keyed on its devid.
                    DpChangeResponse dpChangeResponse = gson.fromJson(o, DpChangeResponse.class);
                    DpChangeResponse.DpChangeBean dpChange = dpChangeResponse.getDpChange();
                    if (dpChange != null && mDevice.getDeviceid() == dpChange.getDevid()) {
                        UpdateDeviceDp(dpChange);
                        setData();
                    }
                } else if (o.contains("dpsync")) {
                    // A sync message can cover many devices; UpdateDeviceDpByDpSyncResponse
                    // filters by device id itself, so setData runs for every sync message.
                    DpSyncResponse dpSyncResponse = gson.fromJson(o, DpSyncResponse.class);
                    //更新设备属性
                    UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                    //更新APP
                    setData();
                }
            }
        }
    };

    private void getData() {
        // Loads the localized strings from the application context once. The mode and fan-speed
        // matching below compares against these values with contains.
        humidity2 = MyApplication.context.getString(R.string.humidity2);
        environmentTemperature2 = MyApplication.context.getString(R.string.ambientTemp2);
        chuShiMoShiXinFeng = MyApplication.context.getString(R.string.chuShiMoShiXinFeng);
        chuShiMoShiJingHua = MyApplication.context.getString(R.string.chuShiMoShiJingHua);
        chuShiMoShiChuShi = MyApplication.context.getString(R.string.chuShiMoShiChuShi);
        chuShiMoShiZiDong = MyApplication.context.getString(R.string.chuShiMoShiZiDong);
        lowSpeed = MyApplication.context.getString(R.string.lowSpeed);
        mediumSpeed = MyApplication.context.getString(R.string.mediumSpeed);
        highSpeed = MyApplication.context.getString(R.string.highSpeed);
        automatic = MyApplication.context.getString(R.string.automatic);
        high = MyApplication.context.getString(R.string.high);
        middle = MyApplication.context.getString(R.string.middle);
        low = MyApplication.context.getString(R.string.low);
        formaldehyde = MyApplication.context.getString(R.string.Ch2o);
        carbonDioxide2 = MyApplication.context.getString(R.string.Co2);
        temperature = MyApplication.context.getString(R.string.temperature);
        indoorAndOutdoorTemperatureTrends = MyApplication.context.getString(R.string.indoorAndOutdoorTemperatureTrends);
        indoorAndOutdoorHumidityTrends = MyApplication.context.getString(R.string.indoorAndOutdoorHumidityTrends);
        carbonDioxideTrends = MyApplication.context.getString(R.string.co2Trends);
        formaldehydeTrends = MyApplication.context.getString(R.string.ch2oTrends);
        selectedDateCannotExceedTheCurrentDate = MyApplication.context.getString(R.string.selectedDateCannotExceedTheCurrentDate);
        pm1Trends = MyApplication.context.getString(R.string.pm1Trends);
        pm2Trends = MyApplication.context.getString(R.string.pm2Trends);
        pm10Trends = MyApplication.context.getString(R.string.pm10Trends);
        Intent intent = getIntent();
        // An int extra defaulting to -1. It is used for the report request and the humidity step
        // messages, while other sends use mDevice.getDeviceid().
        mDeviceID = intent.getIntExtra("DeviceID", -1);
        // Device snapshot passed as a Serializable extra; it is null when the caller did not
        // provide one.
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
    }

    private void FindAllView() {
        image_more_parent = findViewById(R.id.image_more_parent);
        image_more_parent.setOnClickListener(this);
        device_name = (TextView) findViewById(R.id.device_name);
        mlinechart = (LineChart) findViewById(R.id.lineChart);
        // An empty no-data text keeps the chart blank until a report arrives.
        mlinechart.setNoDataText("");
        image_kai_guan = (ImageView) findViewById(R.id.image_kai_guan);
        open_parent = findViewById(R.id.open_parent);
        open_parent.setOnClickListener(this);
        // The set-humidity readout is bound to the view id wendu.
        shidu = (TextView) findViewById(R.id.wendu);
        wen_du_jian = findViewById(R.id.wen_du_jian);
        wen_du_jia = findViewById(R.id.wen_du_jia);
        wen_du_jian.setOnClickListener(this);
        wen_du_jia.setOnClickListener(this);
        MoreType = (TextView) findViewById(R.id.MoreType);
        MoreType.setOnClickListener(this);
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
        huan_jing_shi_du = (TextView) findViewById(R.id.huan_jing_shi_du);
        huan_jing_wen_du = (TextView) findViewById(R.id.huan_jing_wen_du);
        room_name = (TextView) findViewById(R.id.room_name);
        timerParent = findViewById(R.id.timerParent);
        timerParent.setOnClickListener(this);
        text_timer = (TextView) findViewById(R.id.text_timer);
        indoorCo2 = (TextView) findViewById(R.id.indoorCo2);
        indoorPm25 = (TextView) findViewById(R.id.indoorPm25);
        SetMoShi = findViewById(R.id.SetMoShi);
        image_mode = (ImageView) findViewById(R.id.image_mode);
        text_mode = (TextView) findViewById(R.id.text_mode);
        SetFengSu = findViewById(R.id.SetFengSu);
        image_feng_su = (ImageView) findViewById(R.id.image_feng_su);
        text_feng_su = (TextView) findViewById(R.id.text_feng_su);
        SetMoShi.setOnClickListener(this);
        SetFengSu.setOnClickListener(this);
        mDescription = (TextView) findViewById(R.id.description);
        mUnit = (TextView) findViewById(R.id.unit);
    }

    /**
     * Set-humidity definition cached by mQuerySettingShiDu. It stays null until setData has run
     * with a device that has that definition, and until then the humidity +/- buttons send
     * nothing.
     */
    private DatapointBean sethumiDataPointBean;

    /**
     * 查询设置湿度
     */
    private Object mQuerySettingShiDu() {
        if (mDevice != null) {
            // Assigned as a side effect of the query, so the step buttons reuse whatever the last
            // setData found.
            sethumiDataPointBean = Tools.getDehumiSethumiDataPointBean(mDevice.getProtocolid());
            if (sethumiDataPointBean != null) {
                String id = sethumiDataPointBean.getId();
                // The id must be a decimal integer string here; there is no null check at this
                // point.
                int parseInt = Integer.parseInt(id);
                return mDevice.getDpDataByDpID(parseInt);
            }
        }
        // Returns "" when there is no device or definition. The caller then writes it to the
        // label, clearing it.
        return "";
    }

    private SetDeviceDpData getQueryDevieData(int devID, int dpID, Object data) {
        // Builds a new request for each call, unlike the shared fields used for power. It holds
        // one device id, data-point id and value.
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean bean = new SetDeviceDpData.DevdpmsgBean();
        bean.setDevid(devID);
        bean.setDpid(dpID);
        bean.setData(data);
        setDeviceDpData.setDevdpmsg(bean);
        return setDeviceDpData;
    }

    /**
     * 获得除湿报表数据
     */
    private void getChuShiReportData(QueryKongTiaoReportRequest queryReportRequest) {
        // Sends the report query with the saved token, asynchronously. The callback replaces the
        // chart data only on a successful, non-empty result.
        MyApplication.mibeeAPI.QueryChuShiReport(queryReportRequest, SPUtils.getToken(MyApplication.context)).enqueue(new retrofit2.Callback<KongQiPinZhiReportResponse>() {
            @Override
            public void onResponse(Call<KongQiPinZhiReportResponse> call, final Response<KongQiPinZhiReportResponse> response) {
                // A null body, for example after an HTTP error, is ignored and the current chart
                // is kept.
                if (response.body() == null) {
                    return;
                }
                int errcode = response.body().getErrcode();
                // Only errcode 0 counts as success; any other code leaves the chart unchanged.
                if (errcode == 0) {
                    KongQiPinZhiReportResponse body = response.body();
                    List<KongQiPinZhiReportResponse.MsgBodyBean> msgbody = body.getMsgbody();
                    if (msgbody != null) {
                        Log.e(TAG, "除湿报表：" + gson.toJson(body.getMsgbody()));
                        List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans = msgbody;
                        // An empty row list leaves the chart, unit and description as they were,
                        // and does not clear the first-query flag.
                        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
                            // Captions are refreshed for every type. Only the four branches below
                            // replace chart data, so for formaldehyde, PM1.0 or PM10 only the
                            // captions change.
                            setDescriptionText();
                            setUnitText();
                            // Temperature draws two series: indoor from Y index 0 and outdoor from
                            // Y index 4. Both share the x labels taken from each row's x text.
                            if (mSelectType.equals(temperature)) {
                                List<Double> wenDuValues = getWenDuValues(msgBodyBeans);
                                List<String> xValues = getXValues(msgBodyBeans);
                                List<Entry> points = getPoints(wenDuValues);
                                LineDataSet lineDataset = getLineDataset(points);
                                LineDataSet shiWaiWenDuLineDataSet = getShiWaiWenDuLineDataSet(msgBodyBeans);
                                List<ILineDataSet> iLineDataSets = new ArrayList<>();
                                iLineDataSets.add(lineDataset);
                                iLineDataSets.add(shiWaiWenDuLineDataSet);
                                LineData lineData = new LineData(iLineDataSets);
                                mlinechart.setData(lineData);
                                // Entry x values are list positions (0, 1, 2, …), and the
                                // formatter gets the label list with the same positions.
                                mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
                                // The chart is given new data here without an explicit invalidate;
                                // performClick runs after the data is set.
                                mlinechart.performClick();
                            } else if (mSelectType.equals(humidity2)) {
                                // Humidity pairs the indoor series from index 1 with the outdoor
                                // series from index 5.
                                List<Double> wenDuValues = getShiDuValues(msgBodyBeans);
                                List<String> xValues = getXValues(msgBodyBeans);
                                List<Entry> points = getPoints(wenDuValues);
                                LineDataSet lineDataset = getLineDataset(points);
                                LineDataSet shiWaiShiWuLineDataSet = getShiWaiShiWuLineDataSet(msgBodyBeans);
                                List<ILineDataSet> iLineDataSets = new ArrayList<>();
                                iLineDataSets.add(lineDataset);
                                iLineDataSets.add(shiWaiShiWuLineDataSet);
                                LineData lineData = new LineData(iLineDataSets);
                                mlinechart.setData(lineData);
                                mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
                                mlinechart.performClick();
                            } else if (mSelectType.equals("PM2.5")) {
                                // PM2.5 pairs the indoor series from index 2 with the outdoor
                                // series from index 6.
                                List<Double> wenDuValues = getPM2_5Values(msgBodyBeans);
                                List<String> xValues = getXValues(msgBodyBeans);
                                List<Entry> points = getPoints(wenDuValues);
                                LineDataSet lineDataset = getLineDataset(points);
                                LineDataSet shiWaiPmLineDataSet = getShiWaiPm25LineDataSet(msgBodyBeans);
                                List<ILineDataSet> iLineDataSets = new ArrayList<>();
                                iLineDataSets.add(lineDataset);
                                iLineDataSets.add(shiWaiPmLineDataSet);
                                LineData lineData = new LineData(iLineDataSets);
                                mlinechart.setData(lineData);
                                mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
                                mlinechart.performClick();
                            } else if (mSelectType.equals(carbonDioxide2)) {
                                // CO2 has only the indoor series from Y index 3.
                                List<Double> wenDuValues = getErYangHuaTanValues(msgBodyBeans);
                                List<String> xValues = getXValues(msgBodyBeans);
                                List<Entry> points = getPoints(wenDuValues);
                                LineDataSet lineDataset = getLineDataset(points);
                                List<ILineDataSet> iLineDataSets = new ArrayList<>();
                                iLineDataSets.add(lineDataset);
                                LineData lineData = new LineData(iLineDataSets);
                                mlinechart.setData(lineData);
                                mlinechart.getXAxis().setValueFormatter(new MyXFormatter(xValues));
                                mlinechart.performClick();
                            }

                            // Cleared after the first non-empty successful report.
                            mFirstQueryRepory = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<KongQiPinZhiReportResponse> call, Throwable t) {
            }
        });
    }

    private List<Entry> getPoints(List<Double> data) {
        List<Entry> entryList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // -99 becomes y = -1 and any other value is passed through as a float. For example,
            // [21.5, -99, 23] becomes points (0,21.5), (1,-1) and (2,23).
            if (data.get(i) != -99) {
                entryList.add(new Entry(i, Float.parseFloat(String.valueOf(data.get(i)))));
            } else {
                entryList.add(new Entry(i, -1));
            }
        }
        return entryList;
    }

    /**
     * 得到室外PM2.5的Values
     */
    private List<Double> getShiWaiPM2_5Values(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<Double> wenDuValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    if (msgBodyBeans.get(i).getY() != null) {
                        // Outdoor PM2.5 comes from Y index 6. Exactly -95 becomes 0 and every
                        // other value is passed through unclamped.
                        if (msgBodyBeans.get(i).getY().get(6) == -95D) {
                            wenDuValues.add(0D);
                        } else
                            wenDuValues.add(msgBodyBeans.get(i).getY().get(6));
                    }
                }
            }
        }
        return wenDuValues;
    }

    /**
     * 得到室外湿度的Values
     */
    private List<Double> getShiWaiShiDuValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<Double> wenDuValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    if (msgBodyBeans.get(i).getY() != null) {
                        // Outdoor humidity comes from Y index 5, the same slot getJiaQuanValues
                        // reads. -95 becomes 0 and there is no clamping.
                        if (msgBodyBeans.get(i).getY().get(5) == -95D) {
                            wenDuValues.add(0D);
                        } else
                            wenDuValues.add(msgBodyBeans.get(i).getY().get(5));
                    }
                }
            }
        }
        return wenDuValues;
    }

    /**
     * 获取室外湿度X轴
     */
    private List<String> getShiWaiShiDuXValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        // One label per non-null row, taken from its x text; rows with a null Y list still add a
        // label.
        List<String> wenDuXValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    wenDuXValues.add(msgBodyBeans.get(i).getX());
                }
            }
        }
        return wenDuXValues;
    }

    /**
     * 获取室外温度X轴
     */
    private List<String> getShiWaiWenDuXValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<String> wenDuXValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    wenDuXValues.add(msgBodyBeans.get(i).getX());
                }
            }
        }
        return wenDuXValues;
    }

    /**
     * 得到室外温度的LineDataset
     */
    private LineDataSet getShiWaiWenDuLineDataSet(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        // Outdoor temperature series from Y index 4, drawn in a different color from the indoor
        // series built by getLineDataset.
        List<Double> shiWaiWenDuValues = getShiWaiWenDuValues(msgBodyBeans);
        List<String> shiWaiWenDuXValues = getShiWaiWenDuXValues(msgBodyBeans);
        List<Entry> shiwaiPoints = getPoints(shiWaiWenDuValues);
        // The label is not visible, because initChart disables the legend.
        LineDataSet lineDataSet = new LineDataSet(shiwaiPoints, "该线标签1");
        //设置折线的颜色
        lineDataSet.setColor(Color.rgb(0, 116, 250));
        //设置填充区域颜色
        lineDataSet.setFillColor(Color.rgb(0, 116, 250));
        //设置透明度
        lineDataSet.setFillAlpha(80);
        //设置节点圆圈小圆点颜色
        lineDataSet.setCircleColor(Color.rgb(0, 116, 250));
        //设置空心小圆点颜色
        lineDataSet.setCircleColorHole(Color.rgb(0, 116, 250));
        //设置折线宽度
        lineDataSet.setLineWidth(1f);
        //设置圆圈半径
        lineDataSet.setCircleRadius(2f);
        //是否显示节点圈圈
        lineDataSet.setDrawCircles(true);
        //设置是否使用圆弧模式
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        //是否需要填充
        lineDataSet.setDrawFilled(true);
        //是否显示该点提示的值
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * 得到室外湿度的LineDataset
     */
    private LineDataSet getShiWaiShiWuLineDataSet(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        // Same styling as the outdoor temperature series; the values come from Y index 5.
        List<Double> shiWaiShiDuValues = getShiWaiShiDuValues(msgBodyBeans);
        List<String> shiWaiWenDuXValues = getShiWaiShiDuXValues(msgBodyBeans);
        List<Entry> shiwaiPoints = getPoints(shiWaiShiDuValues);
        LineDataSet lineDataSet = new LineDataSet(shiwaiPoints, "该线标签1");
        //设置折线的颜色
        lineDataSet.setColor(Color.rgb(0, 116, 250));
        //设置填充区域颜色
        lineDataSet.setFillColor(Color.rgb(0, 116, 250));
        //设置透明度
        lineDataSet.setFillAlpha(80);
        //设置节点圆圈小圆点颜色
        lineDataSet.setCircleColor(Color.rgb(0, 116, 250));
        //设置空心小圆点颜色
        lineDataSet.setCircleColorHole(Color.rgb(0, 116, 250));
        //设置折线宽度
        lineDataSet.setLineWidth(1f);
        //设置圆圈半径
        lineDataSet.setCircleRadius(2f);
        //是否显示节点圈圈
        lineDataSet.setDrawCircles(true);
        //设置是否使用圆弧模式
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        //是否需要填充
        lineDataSet.setDrawFilled(true);
        //是否显示该点提示的值
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }


    /**
     * 获取室外PM2.5 X轴
     */
    private List<String> getShiWaiKongQiZhiLiangXValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<String> wenDuXValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    wenDuXValues.add(msgBodyBeans.get(i).getX());
                }
            }
        }
        return wenDuXValues;
    }

    /**
     * 得到室外PM2.5的LineDataset
     */
    private LineDataSet getShiWaiPm25LineDataSet(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        // Same outdoor styling, with values from Y index 6.
        List<Double> shiWaiPmValues = getShiWaiPM2_5Values(msgBodyBeans);
        List<String> shiWaiKongQiZhiLiangXValues = getShiWaiKongQiZhiLiangXValues(msgBodyBeans);
        List<Entry> shiwaiPoints = getPoints(shiWaiPmValues);
        LineDataSet lineDataSet = new LineDataSet(shiwaiPoints, "该线标签1");
        //设置折线的颜色
        lineDataSet.setColor(Color.rgb(0, 116, 250));
        //设置填充区域颜色
        lineDataSet.setFillColor(Color.rgb(0, 116, 250));
        //设置透明度
        lineDataSet.setFillAlpha(80);
        //设置节点圆圈小圆点颜色
        lineDataSet.setCircleColor(Color.rgb(0, 116, 250));
        //设置空心小圆点颜色
        lineDataSet.setCircleColorHole(Color.rgb(0, 116, 250));
        //设置折线宽度
        lineDataSet.setLineWidth(1f);
        //设置圆圈半径
        lineDataSet.setCircleRadius(2f);
        //是否显示节点圈圈
        lineDataSet.setDrawCircles(true);
        //设置是否使用圆弧模式
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        //是否需要填充
        lineDataSet.setDrawFilled(true);
        //是否显示该点提示的值
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * 得到折线图
     */
    private LineDataSet getLineDataset(List<Entry> points) {
        // Indoor series style: a filled cubic line with small circles and no value text. Both the
        // line and the fill use the same color at fill alpha 80 out of 255.
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        //设置折线的颜色
        lineDataSet.setColor(Color.rgb(46, 199, 201));
        //设置填充区域颜色
        lineDataSet.setFillColor(Color.rgb(46, 199, 201));
        //设置透明度
        lineDataSet.setFillAlpha(80);
        //设置节点圆圈小圆点颜色
        lineDataSet.setCircleColor(Color.rgb(46, 199, 201));
        //设置空心小圆点颜色
        lineDataSet.setCircleColorHole(Color.rgb(46, 199, 201));
        //设置折线宽度
        lineDataSet.setLineWidth(1f);
        //设置圆圈半径
        lineDataSet.setCircleRadius(2f);
        //是否显示节点圈圈
        lineDataSet.setDrawCircles(true);
        //设置是否使用圆弧模式
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        //是否需要填充
        lineDataSet.setDrawFilled(true);
        //是否显示该点提示的值
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * 得到另一种颜色的LineDataset
     */
    private LineDataSet getLineDataset2(List<Entry> points) {
        // Same settings as getLineDataset in another color.
        LineDataSet lineDataSet = new LineDataSet(points, "该线标签1");
        //设置折线的颜色
        lineDataSet.setColor(Color.rgb(0, 189, 254));
        //设置填充区域颜色
        lineDataSet.setFillColor(Color.rgb(0, 189, 254));
        //设置透明度
        lineDataSet.setFillAlpha(80);
        //设置节点圆圈小圆点颜色
        lineDataSet.setCircleColor(Color.rgb(0, 189, 254));
        //设置空心小圆点颜色
        lineDataSet.setCircleColorHole(Color.rgb(0, 189, 254));
        //设置折线宽度
        lineDataSet.setLineWidth(1f);
        //设置圆圈半径
        lineDataSet.setCircleRadius(2f);
        //是否显示节点圈圈
        lineDataSet.setDrawCircles(true);
        //设置是否使用圆弧模式
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        //是否需要填充
        lineDataSet.setDrawFilled(true);
        //是否显示该点提示的值
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    /**
     * 初始化折线图
     */
    private void initChart(LineChart linechart) {
        // 设置Chart的背景颜色
        linechart.setBackgroundColor(Color.WHITE);
        // 是否显示边界
        linechart.setDrawBorders(false);
        // 设置边界颜色
        linechart.setBorderColor(Color.parseColor("#00CFFE"));
        //不绘制网格背景
        linechart.setDrawGridBackground(false);
        //设置可拖动
        linechart.setDragEnabled(true);
        //设置可触摸
        linechart.setTouchEnabled(true);
        //设置动画效果
        linechart.animateY(2500);
        // This is called again before each report reload; the chart repeats these animations on
        // every reset.
        linechart.animateX(1500);
        //X,Y轴的设置
        xAxis = linechart.getXAxis();
        // The right axis gets a minimum of 0 but is then hidden, and the left axis keeps the
        // dashed grid. X granularity of 1 keeps axis labels on the integer positions getPoints
        // assigns.
        leftYAxis = linechart.getAxisLeft();
        rightYaxis = linechart.getAxisRight();
        //X轴设置显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴最小值
        xAxis.setAxisMinimum(0);
        //设置X轴间隔
        xAxis.setGranularity(1f);
        //设置右侧Y轴最小值
        rightYaxis.setAxisMinimum(0);
        //启用X轴间隔
        xAxis.setGranularityEnabled(true);
        //设置Y轴显示虚线
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        //不显示右侧Y轴
        rightYaxis.setEnabled(false);
        //不显示X轴网格线
        xAxis.setDrawGridLines(false);
        // 不显示右侧Y轴网格线
        rightYaxis.setDrawGridLines(false);
        // 显示左侧Y轴网格线
        leftYAxis.setDrawGridLines(true);
        //得到Description
        Description description = new Description();
        //不显示Description
        description.setEnabled(false);
        //给表格设置Description
        mlinechart.setDescription(description);
        //获取此图表的图例
        legend = linechart.getLegend();
        // 设置图例的形状
        legend.setForm(Legend.LegendForm.LINE);
        // 设置图例的大小
        legend.setTextSize(12);
        // 设置图例显示在表格下面
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // 设置图示在表格中的水平位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 图示水平排列
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 图示将会绘制在内容区之外
        legend.setDrawInside(false);
        //隐藏图例
        legend.setEnabled(false);
        // Zoom is turned off on both axes while drag stays on, so a long series can be panned but
        // not rescaled.
        linechart.setScaleXEnabled(false);
        linechart.setScaleYEnabled(false);
    }

    /**
     * 得到X的属性
     */
    private List<String> getXValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        // Labels for the main series, one per non-null row in order; the formatter maps entry
        // position i to the i-th label.
        List<String> xValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    xValues.add(msgBodyBeans.get(i).getX());
                }
            }
        }
        return xValues;
    }

    /**
     * 得到室外温度的Values
     */
    private List<Double> getShiWaiWenDuValues(List<KongQiPinZhiReportResponse.MsgBodyBean> msgBodyBeans) {
        List<Double> shiWaiWenDuValues = new ArrayList<>();
        if (msgBodyBeans != null && msgBodyBeans.size() > 0) {
            for (int i = 0; i < msgBodyBeans.size(); i++) {
                if (msgBodyBeans.get(i) != null) {
                    if (msgBodyBeans.get(i).getY() != null) {
                        // Outdoor temperature comes from Y index 4; -95 becomes 0, and -99 is left
                        // for getPoints to map to -1.
                        if (msgBodyBeans.get(i).getY().get(4) == -95D) {
                            shiWaiWenDuValues.add(0D);
                        } else
                            shiWaiWenDuValues.add(msgBodyBeans.get(i).getY().get(4));
                    }
                }
            }
        }
        return shiWaiWenDuValues;
    }

    /**
     * The gesture and value-selection callbacks are empty. initChart does not attach this activity
     * to the chart, so these methods do nothing on this screen.
     */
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
     * 得到所有数据条件
     */
    private QueryKongTiaoReportRequest getQueryKongTiaoReport() {
        // The project id comes from saved preferences; the device id is sent as a string, "-1" if
        // the intent had none.
        QueryKongTiaoReportRequest queryKongTiaoReportRequest = new QueryKongTiaoReportRequest();
        queryKongTiaoReportRequest.setCycle(mCycle);
        queryKongTiaoReportRequest.setProjectid(SPUtils.getProjectId(MyApplication.context));
        queryKongTiaoReportRequest.setTime(mQueryTime);
        queryKongTiaoReportRequest.setDevid(String.valueOf(mDeviceID));
        return queryKongTiaoReportRequest;
    }


    @Override
    public void onClick(View v) {
        // Dispatches every clickable view registered in FindAllView to its action.
        switch (v.getId()) {
            case R.id.wen_du_jian:
                mSetShiDuJian();
                break;
            case R.id.wen_du_jia:
                mSetShiDuJia();
                break;
            case R.id.image_more_parent:
                // Opens the settings screen with the whole device plus its id, protocol, inner id
                // and name as separate extras. mDevice must be non-null.
                Intent intent = new Intent(this, WIFIChuShiDeviceSettingActivity.class);
                intent.putExtra("Device", mDevice);
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                intent.putExtra("ProtocolID", mDevice.getProtocolid());
                intent.putExtra("DeviceInnerID", mDevice.getInnerid());
                intent.putExtra("DeviceName", mDevice.getName());
                startActivity(intent);
                break;
            case R.id.open_parent:
                mSetOpenState();
                break;
            case R.id.SelectTime:
                // Request code 2 is the date picker; its result is checked in onActivityResult.
                this.intent.setClass(this, SelectTimeDialog.class);
                startActivityForResult(this.intent, 2);
                break;
            case R.id.DayParent:
                WeekIndex.setVisibility(View.INVISIBLE);
                DayIndex.setVisibility(View.VISIBLE);
                // Day view uses cycle 1 and week view uses 2, as the mCycle comment says. The
                // indicator bars swap visibility to match.
                mCycle = 1;
                // Clears the chart, restyles it and requeries with the new cycle while keeping
                // mQueryTime and mSelectType.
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
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.MoreType:
                // Request code 3 opens the chart-type picker, whose "Type" result replaces
                // mSelectType.
                goSelectChushiReportActivity();
                break;
            case R.id.SetMoShi:
                controlMode();
                break;
            case R.id.SetFengSu:
                controlFengSu();
                break;
            case R.id.timerParent:
                //时间控制状态
                controlTimerState();
                break;
        }
    }

    private void goSelectChushiReportActivity() {
        // Passes the protocol id on the shared intent; mDevice must be non-null.
        intent.setClass(this, SelectChuShiReportTypeDialog.class);
        intent.putExtra("Protocolid", mDevice.getProtocolid());
        startActivityForResult(intent, 3);
    }

    //控制风速
    private void controlFengSu() {
        if (mDevice != null) {
            // The fan-speed choices come from the protocol definition's name and value arrays.
            // Without a definition no dialog opens.
            DatapointBean dehumiFansetDataPointBean = Tools.getDehumiFansetDataPointBean(mDevice.getProtocolid());
            if (dehumiFansetDataPointBean != null) {
                String id = dehumiFansetDataPointBean.getId();
                List<Parameter> parameters = getParameters(id, dehumiFansetDataPointBean.getNames(), dehumiFansetDataPointBean.getValues());
                // A new dialog with its own list is built on each tap; the adapter gets the device
                // and choices.
                final Dialog dialog = new Dialog(this);
                View inflate = View.inflate(this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.ContentRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                SelectParameterListener selectParameterListener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        // Selecting a choice closes the dialog and sends one set message with that
                        // choice's data-point id and value. The labels change only when the
                        // device's reply updates mDevice.
                        dialog.dismiss();
                        SetDeviceDpData queryDevieData = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                    }
                };
                recyclerView.setAdapter(new SelectChuShiSpeedParameterAdapter(this, mDevice, parameters, selectParameterListener));
                dialog.setContentView(inflate);
                // A null window background lets the inflated layout draw the whole dialog.
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            }
        }
    }

    //控制模式
    private void controlMode() {
        if (mDevice != null) {
            // Same dialog flow as controlFengSu, using the mode definition and the mode adapter.
            DatapointBean dehumiModeDataPointBean = Tools.getDehumiModeDataPointBean(mDevice.getProtocolid());
            if (dehumiModeDataPointBean != null) {
                String id = dehumiModeDataPointBean.getId();
                List<Parameter> parameters = getParameters(id, dehumiModeDataPointBean.getNames(), dehumiModeDataPointBean.getValues());
                final Dialog dialog = new Dialog(this);
                View inflate = View.inflate(this, R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.ContentRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                SelectParameterListener selectParameterListener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        SetDeviceDpData queryDevieData = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                    }
                };
                recyclerView.setAdapter(new SelectChuShiModelParameterAdapter(this, mDevice, parameters, selectParameterListener));
                dialog.setContentView(inflate);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            }
        }
    }

    //控制时间开关
    private void controlTimerState() {
        // Uses its own fresh request objects, not the shared fields used for power.
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        if (mDevice != null) {
            DatapointBean dehumiTimerDataPointBean = Tools.getDehumiTimerDataPointBean(mDevice.getProtocolid());
            if (dehumiTimerDataPointBean != null) {
                String id = dehumiTimerDataPointBean.getId();
                if (id != null) {
                    int parseInt = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(parseInt);
                    if (dpDataByDpID != null) {
                        String dpData = dpDataByDpID.toString();
                        if (dpData != null && dpData.length() > 0) {
                            int dpValue = (int) Double.parseDouble(dpData);
                            // Toggles between the two states: a current value of 1.0 truncates to
                            // 1 and sends 0, and 0 sends 1.
                            if (dpValue == 0) {
                                devdpmsgBean.setData(1);
                            } else if (dpValue == 1) {
                                devdpmsgBean.setData(0);
                            } else {
                                // Any other timer value, for example 2, sends nothing.
                                return;
                            }
                            devdpmsgBean.setDpid(parseInt);
                            devdpmsgBean.setDevid(mDevice.getDeviceid());
                            setDeviceDpData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(setDeviceDpData));
                        }
                    }
                }
            }
        }
    }


    /**
     * 设置开关状态
     */
    private void mSetOpenState() {
        // A -1 data-point id for "power" skips the toggle. Otherwise 0 sends 1 and 1 sends 0;
        // other values send nothing.
        int dpIDByDpName = mDevice.getDpIDByDpName("power");
        if (dpIDByDpName != -1) {
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpIDByDpName);
            if (dpDataByDpID != null && !dpDataByDpID.toString().equals("")) {
                if ((int) Double.parseDouble(dpDataByDpID.toString()) == 0) {
                    // Writes into the shared bean and request fields before serializing, so each
                    // send carries only the latest values.
                    devdpmsgBean.setDevid(mDevice.getDeviceid());
                    devdpmsgBean.setDpid(dpIDByDpName);
                    devdpmsgBean.setData(1);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                } else if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                    devdpmsgBean.setDevid(mDevice.getDeviceid());
                    devdpmsgBean.setDpid(dpIDByDpName);
                    devdpmsgBean.setData(0);
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            }
        }
    }

    /**
     * 设置湿度减
     */
    private void mSetShiDuJian() {
        // Humidity can be changed only while isChuShiMode is true; otherwise a notice screen
        // explains why and nothing is sent.
        if (!isChuShiMode()) {
            Intent intent = new Intent(this, NoticeDialog.class);
            intent.putExtra("Message", getString(R.string.noChuShiModeNotModifyShiDu));
            startActivity(intent);
            return;
        }
        // Relies on the definition cached by mQuerySettingShiDu during setData.
        if (sethumiDataPointBean != null) {
            String id = sethumiDataPointBean.getId();
            // A missing or empty minimum counts as 0.
            int min = getMinAndMaxValue(sethumiDataPointBean.getMin());
            int parseInt = Integer.parseInt(id);
            Object dpDataByDpID = mDevice.getDpDataByDpID(parseInt);
            if (dpDataByDpID != null) {
                String dpData = dpDataByDpID.toString();
                if (dpData != null && dpData.length() > 0) {
                    if (dpDataByDpID.toString() != null) {
                        if (dpDataByDpID.toString().length() > 0) {
                            int dpValue = (int) Double.parseDouble(dpDataByDpID.toString());
                            // Steps down by 1 only while above the minimum. For example, with min
                            // 30, a value of 45 sends 44 and 30 sends nothing. The message uses
                            // mDeviceID from the intent.
                            if (dpValue > min) {
                                SetDeviceDpData queryDevieData = getQueryDevieData(mDeviceID, parseInt, dpValue - 1);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置湿度加
     */
    private void mSetShiDuJia() {
        if (!isChuShiMode()) {
            Intent intent = new Intent(this, NoticeDialog.class);
            intent.putExtra("Message", getString(R.string.noChuShiModeNotModifyShiDu));
            startActivity(intent);
            return;
        }
        if (sethumiDataPointBean != null) {
            String id = sethumiDataPointBean.getId();
            // A missing or empty maximum counts as 0, so with max 0 no increase is ever sent.
            int max = getMinAndMaxValue(sethumiDataPointBean.getMax());
            int parseInt = Integer.parseInt(id);
            Object dpDataByDpID = mDevice.getDpDataByDpID(parseInt);
            if (dpDataByDpID != null) {
                String dpData = dpDataByDpID.toString();
                if (dpData != null && dpData.length() > 0) {
                    if (dpDataByDpID.toString() != null) {
                        if (dpDataByDpID.toString().length() > 0) {
                            int dpValue = (int) Double.parseDouble(dpDataByDpID.toString());
                            // Steps up by 1 only while below max. For example, with max 80, 79
                            // sends 80 and 80 sends nothing.
                            if (dpValue < max) {
                                SetDeviceDpData queryDevieData = getQueryDevieData(mDeviceID, parseInt, dpValue + 1);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null or empty gives 0. Any other string must be a plain integer; a value such as "30.5"
     * makes parseInt throw NumberFormatException.
     */
    private int getMinAndMaxValue(String minOrMax) {
        if (minOrMax != null) {
            if (minOrMax.length() > 0) {
                return Integer.parseInt(minOrMax);
            }
        }
        return 0;
    }

    //查询设置湿度的dp id
    private int mQuerySetWenDuDpID() {
        // Returns the dpid of the first data point named "sethumi", or -1 when there is no device
        // or no match.
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int y = 0; y < dplist.size(); y++) {
                if (dplist.get(y).getName().equals("sethumi")) {
                    return dplist.get(y).getDpid();
                }
            }
        }
        return -1;
    }

    private void setData() {
        // Refreshes every readout from mDevice in a fixed order. Each step reads mDevice directly,
        // so updates must be applied to mDevice before this runs.
        setDeviceName();
        setRoomName();
        setOpenState();
        setSettingShiDu();
        setHuanJingShiDu();
        setHuanJingWenDu();
        setTimer();
        setIndoorCo2();
        setIndoorPM25();
        setMode();
        setFengSu();
        setUnitText();
        setDescriptionText();
    }

    private void setUnitText() {
        // Builds "type/unit" captions. A type matching none of the cases leaves the previous
        // caption.
        if (mSelectType.equals(temperature)) {
            mUnit.setText(temperature + "/℃");
        } else if (mSelectType.equals(humidity2)) {
            mUnit.setText(humidity2 + "/%");
        } else if (mSelectType.equals(carbonDioxide2)) {
            mUnit.setText(carbonDioxide2 + "/ppm");
        } else if (mSelectType.equals(formaldehyde)) {
            mUnit.setText(formaldehyde + "/mg/m3");
        } else if (mSelectType.equals("PM1.0")) {
            mUnit.setText("PM1.0" + "/ug/m3");
        } else if (mSelectType.equals("PM2.5")) {
            mUnit.setText("PM2.5" + "/ug/m3");
        } else if (mSelectType.equals("PM10")) {
            mUnit.setText("PM10" + "/ug/m3");
        }
    }

    private void setDescriptionText() {
        // Chooses the trend caption for the current type; an unknown type leaves the text
        // unchanged.
        if (mSelectType.equals(temperature)) {
            mDescription.setText(indoorAndOutdoorTemperatureTrends);
        } else if (mSelectType.equals(humidity2)) {
            mDescription.setText(indoorAndOutdoorHumidityTrends);
        } else if (mSelectType.equals(carbonDioxide2)) {
            mDescription.setText(carbonDioxideTrends);
        } else if (mSelectType.equals(formaldehyde)) {
            mDescription.setText(formaldehydeTrends);
        } else if (mSelectType.equals("PM1.0")) {
            mDescription.setText(pm1Trends);
        } else if (mSelectType.equals("PM2.5")) {
            mDescription.setText(pm2Trends);
        } else if (mSelectType.equals("PM10")) {
            mDescription.setText(pm10Trends);
        }
    }

    //设置风速
    private void setFengSu() {
        if (mDevice != null) {
            // Shows the text of the fan-speed choice whose value matches the device's current
            // value, then picks an icon from that text.
            DatapointBean fanSetDatapointBean = Tools.getDehumiFansetDataPointBean(mDevice.getProtocolid());
            if (fanSetDatapointBean != null) {
                String id = fanSetDatapointBean.getId();
                List<Parameter> parameters = getParameters(id, fanSetDatapointBean.getNames(), fanSetDatapointBean.getValues());
                if (id != null) {
                    int parseInt = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(parseInt);
                    if (dpDataByDpID != null) {
                        String dpData = dpDataByDpID.toString();
                        if (dpData != null && dpData.length() > 0) {
                            int dpValue = (int) Double.parseDouble(dpData);
                            for (int i = 0; i < parameters.size(); i++) {
                                Parameter parameter = parameters.get(i);
                                //如果选中的和当前是一个数值的话
                                if (parameter != null) {
                                    if (dpValue == parameter.getDpValue()) {
                                        String dpText = parameter.getDpText();
                                        if (dpText != null) {
                                            // The icon test order matters: automatic is checked
                                            // first, then high, then middle, then low, each
                                            // matching either the short or the "speed" string. For
                                            // example, text containing both the automatic and the
                                            // high strings gets the automatic icon.
                                            text_feng_su.setText(dpText);
                                            //自动
                                            if (dpText.contains(automatic)) {
                                                image_feng_su.setImageResource(R.mipmap.model_automatic);
                                            }
                                            //高速
                                            else if (dpText.contains(high) || dpText.contains(highSpeed)) {
                                                image_feng_su.setImageResource(R.mipmap.model_high_speed);
                                            }
                                            //中速
                                            else if (dpText.contains(middle) || dpText.contains(mediumSpeed)) {
                                                image_feng_su.setImageResource(R.mipmap.model_medium_speed);
                                            }
                                            //低速
                                            else if (dpText.contains(low) || dpText.contains(lowSpeed)) {
                                                image_feng_su.setImageResource(R.mipmap.model_low_speed);
                                            } else {
                                                // Text that matches none of the strings falls back
                                                // to the low-speed icon.
                                                image_feng_su.setImageResource(R.mipmap.model_low_speed);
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

    //设置模式
    private void setMode() {
        if (mDevice != null) {
            // Same lookup as setFengSu, but for the mode data point and its icons.
            DatapointBean modeSetDatapointBean = Tools.getDehumiModeDataPointBean(mDevice.getProtocolid());
            if (modeSetDatapointBean != null) {
                String id = modeSetDatapointBean.getId();
                List<Parameter> parameters = getParameters(id, modeSetDatapointBean.getNames(), modeSetDatapointBean.getValues());
                if (id != null) {
                    int parseInt = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(parseInt);
                    if (dpDataByDpID != null) {
                        String dpData = dpDataByDpID.toString();
                        if (dpData != null && dpData.length() > 0) {
                            int dpValue = (int) Double.parseDouble(dpData);
                            for (int i = 0; i < parameters.size(); i++) {
                                Parameter parameter = parameters.get(i);
                                //如果选中的和当前是一个数值的话
                                if (parameter != null) {
                                    if (dpValue == parameter.getDpValue()) {
                                        String dpText = parameter.getDpText();
                                        if (dpText != null) {
                                            // Checked in order: fresh air, purify, dehumidify,
                                            // automatic. Unlike setFengSu there is no fallback, so
                                            // unmatched text keeps the previous icon.
                                            text_mode.setText(dpText);
                                            //新风
                                            if (dpText.contains(chuShiMoShiXinFeng)) {
                                                image_mode.setImageResource(R.mipmap.model_fresh_air);
                                            }
                                            //净化
                                            else if (dpText.contains(chuShiMoShiJingHua)) {
                                                image_mode.setImageResource(R.mipmap.model_purify);
                                            }
                                            //除湿
                                            else if (dpText.contains(chuShiMoShiChuShi)) {
                                                image_mode.setImageResource(R.mipmap.model_dehumidification);
                                            }
                                            //自动
                                            else if (dpText.contains(chuShiMoShiZiDong)) {
                                                image_mode.setImageResource(R.mipmap.model_automatic);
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
     * 获取参数
     */
    private List<Parameter> getParameters(String id, String names, String values) {
        // Pairs the two JSON arrays by index into parameters that all carry the same data-point
        // id. For example, names ["A","B"] with values [0,1] give (id,0,"A") and (id,1,"B"). Any
        // null argument gives an empty list.
        List<Parameter> parameters = new ArrayList<>();
        if (id != null) {
            if (names != null) {
                if (values != null) {
                    int parseInt = Integer.parseInt(id);
                    try {
                        JSONArray jsonArray = new JSONArray(names);
                        JSONArray jsonArray2 = new JSONArray(values);
                        int length = jsonArray.length();
                        int length2 = jsonArray2.length();
                        // Arrays of different lengths produce no parameters at all.
                        if (length == length2) {
                            for (int i = 0; i < length; i++) {
                                String dpName = jsonArray.getString(i);
                                int dpValue = jsonArray2.getInt(i);
                                Parameter parameter = new Parameter(parseInt, dpValue, dpName);
                                parameters.add(parameter);
                            }
                        }
                    } catch (JSONException e) {
                        // On a JSON error the stack trace is printed, and any parameters built
                        // before the failing element are still returned.
                        e.printStackTrace();
                    }
                }
            }
        }
        return parameters;
    }

    /**
     * Connection, login and download callbacks are empty; only message responses reach this
     * screen.
     */
    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket p) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket p) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket p) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket p) {
        // Passes the packet text to the Handler with what 0, so parsing and view updates run on
        // the Handler's looper rather than the client's thread.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = p.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket packet) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent means the dialog was cancelled, and nothing changes.
        if (data != null) {
            if (requestCode == 2 && resultCode == RESULT_OK) {
                String year = data.getStringExtra("Year");
                String month = data.getStringExtra("Month");
                String day = data.getStringExtra("Day");
                String currentDate = TimeUtil.getCurrentDate(new Date(System.currentTimeMillis()));
                // Assumes TimeUtil.getCurrentDate gives dash-separated year, month and day, with
                // numeric first three parts.
                String[] split = currentDate.split("-");
                int CurrentYear = Integer.parseInt(split[0]);
                int CurrentMonth = Integer.parseInt(split[1]);
                int CurrentDay = Integer.parseInt(split[2]);
                if (year != null) {
                    if (month != null) {
                        if (day != null) {
                            int SelectYear = Integer.parseInt(year);
                            int SelectMonth = Integer.parseInt(month);
                            int SelectDay = Integer.parseInt(day);
                            // Compares year, then month, then day. For example, with today at (Y,
                            // 6, 15), picking (Y, 6, 16) or (Y, 7, 1) shows the toast, while (Y,
                            // 5, 30) or today reloads the report.
                            if (SelectYear < CurrentYear) {
                                refreshReport(year, month, day);
                            } else if (SelectYear == CurrentYear) {
                                if (SelectMonth < CurrentMonth) {
                                    refreshReport(year, month, day);
                                } else if (SelectMonth == CurrentMonth) {
                                    if (SelectDay < CurrentDay) {
                                        refreshReport(year, month, day);
                                    } else if (SelectDay == CurrentDay) {
                                        refreshReport(year, month, day);
                                    } else if (SelectDay > CurrentDay) {
                                        Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (SelectMonth > CurrentMonth) {
                                    Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                                }
                            } else if (SelectYear > CurrentYear) {
                                Toast.makeText(this, selectedDateCannotExceedTheCurrentDate, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else if (requestCode == 3 && resultCode == RESULT_OK) {
                // A non-null type resets the chart and requeries for the current cycle and date.
                mSelectType = data.getStringExtra("Type");
                if (mSelectType != null) {
                    mlinechart.removeAllViews();
                    initChart(mlinechart);
                    QueryReport();
                }
            }
        }
    }

    private void refreshReport(String year, String month, String day) {
        // Joins the parts exactly as the picker returned them, with no zero padding. The joined
        // string becomes both the query time and the label.
        String selectTime = year + "-" + month + "-" + day;
        mQueryTime = selectTime;
        mSelectTime.setText(selectTime);
        if (mSelectType != null) {
            mlinechart.removeAllViews();
            initChart(mlinechart);
            QueryReport();
        }
    }

    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {
        // Sets the new data on every data point whose dpid matches, including duplicates. A null
        // list is ignored.
        int dpid = dpmonitorBean.getDpid();
        Object data = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (ProjectListResponse.DPBean dpBean : dplist) {
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
            // Writes the same list back to the device after the in-place update.
            mDevice.setDplist(dplist);
        }
    }

    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean bean) {
        int dpid = bean.getDpid();
        Object data = bean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (ProjectListResponse.DPBean dpBean : dplist) {
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
            mDevice.setDplist(dplist);
        }
    }

    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse response) {
        if (response != null) {
            List<DpSyncResponse.DpsyncBean> dpsync = response.getDpsync();
            if (dpsync != null) {
                // Entries for other devices are skipped; for this device, each dpid-to-value pair
                // in its map is applied. For example, {5: 1.0} sets 1.0 on every data point with
                // dpid 5. When several entries target the same device, later ones win.
                int size = dpsync.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if (dpsyncBean != null) {
                        int devid = dpsyncBean.getDevid();
                        if (devid == mDevice.getDeviceid()) {
                            // The map itself must be non-null here; its keys are data-point ids
                            // and its values the new readings.
                            HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                            Set<Integer> integers = dplist.keySet();
                            for (Integer dpid : integers) {
                                Object o = dplist.get(dpid);
                                List<ProjectListResponse.DPBean> dplist1 = mDevice.getDplist();
                                if (dplist1 != null) {
                                    for (ProjectListResponse.DPBean dpBean : dplist1) {
                                        if (dpBean != null) {
                                            if (dpBean.getDpid() == dpid) {
                                                dpBean.setData(o);
                                            }
                                        }
                                    }
                                    // Written back after each key, which has the same effect as
                                    // writing back once.
                                    mDevice.setDplist(dplist1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChange) {
        // Same in-place update as the other overloads, keyed on the change's dpid.
        int dpid = dpChange.getDpid();
        Object data = dpChange.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (ProjectListResponse.DPBean dpBean : dplist) {
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
            mDevice.setDplist(dplist);
        }
    }

    /**
     * 当前设备为除湿模式  返回true 否则 返回false
     *
     * @return boolean
     */
    private boolean isChuShiMode() {
        // Returns false when the device, the mode definition, its id or the current value is
        // missing.
        if (mDevice != null) {
            DatapointBean dehumiModeDataPointBean = Tools.getDehumiModeDataPointBean(mDevice.getProtocolid());
            if (dehumiModeDataPointBean != null) {
                String id = dehumiModeDataPointBean.getId();
                if (id != null) {
                    int parseInt = Integer.parseInt(id);
                    Object dpDataByDpID = mDevice.getDpDataByDpID(parseInt);
                    if (dpDataByDpID != null) {
                        String dpData = dpDataByDpID.toString();
                        if (dpData != null && dpData.length() > 0) {
                            int dpValue = (int) Double.parseDouble(dpData);
                            // The value is truncated first, so "3.0" also counts. 3 is the only
                            // value that returns true.
                            return dpValue == 3;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 收到 设备名称变化事件
     *
     * @param deviceNameChangEvent DeviceNameChangEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent deviceNameChangEvent) {
        // Applied only when the event's device id matches mDevice; this updates the snapshot and
        // then the label.
        if (deviceNameChangEvent != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == deviceNameChangEvent.getDeviceID()) {
                    mDevice.setName(deviceNameChangEvent.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }

    /**
     * 收到 设备房间变化事件
     *
     * @param deviceRoomChangEvent DeviceRoomChangEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceRoomChange(DeviceRoomChangEvent deviceRoomChangEvent) {
        if (deviceRoomChangEvent != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == deviceRoomChangEvent.getDeviceId()) {
                    // Copies the new room into mDevice before refreshing the room label, so later
                    // readers see the same room.
                    setDeviceRoomInfo(deviceRoomChangEvent.getRoom());
                    setRoomName();
                }
            }
        }

    }

    private void setDeviceRoomInfo(ProjectListResponse.Room room) {
        // The room's floor inner id is written to both newfloorid and floor_innerid, and its inner
        // id to both newroomid and room_innerid. room must be non-null.
        mDevice.setNewfloorid(room.getFloorinnerid());
        mDevice.setRoomname(room.getRoomname());
        mDevice.setFloorname(room.getFloorname());
        mDevice.setNewroomid(room.getInnerid());
        mDevice.setFloor_innerid(room.getFloorinnerid());
        mDevice.setRoom_innerid(room.getInnerid());
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        // Calls the base class handler first, then sends the same text through the local Handler.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        Log.e(TAG, "接受到的消息：" + rabbitMQReceiveMessageEvent.getMessage());
        // Although EventBus already delivers this on the main thread, the text is still posted to
        // the Handler, so it is handled on a later loop pass, the same way as MQ listener
        // messages.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = rabbitMQReceiveMessageEvent.getMessage();
        handler.sendMessage(message);
    }
}
