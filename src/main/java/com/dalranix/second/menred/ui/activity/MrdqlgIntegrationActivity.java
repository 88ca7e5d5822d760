/*
 * Shows and edits nine setpoints of one device passed in the launching Intent. Each setpoint has a
 * datapoint descriptor looked up by the device's protocol id, and its value is read from the
 * device's datapoint data by datapoint id. Tapping a row opens a dialog activity that receives the
 * descriptor, a title and the device id. Incoming RabbitMQ message strings arrive through EventBus
 * and are re-posted to a main-thread Handler. The Handler parses them by keyword, writes new
 * values into the device's datapoint list, and then redraws every row. onCreate's order matters:
 * views come before listeners, and the device must be read before the descriptors and the first
 * render.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.MrdqlgKongTiaoSelectParameterDialog;
import com.dalranix.second.menred.dialog.MrdqlgKongTiaoSelectParameterDialog2;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 空调集成界面
 */
public class MrdqlgIntegrationActivity extends BaseActiivty implements View.OnClickListener{

    /**
     * Clickable row containers, one per setpoint plus the back button; onClick tells them apart by
     * view id.
     */
    private View relativeLayout_back;
    private View ventilationRefrigerationSet, ventilationHeatingSetParent, humiditySetParent;
    private View lifeHotWaterSetParent, mixWaterRefrigerationSetParent, mixWaterHeatingSetParent;
    private View mixWaterAICanMakeParent, hostRefrigerationSetParent, hostHeatingSetParent;

    /**
     * Value labels, one per row; each is written only by its matching render method below.
     */
    private TextView ventilationRefrigerationText, ventilationHeatingText, humidityText;
    private TextView lifeHotWaterText, mixWaterRefrigerationText, mixWaterHeatingText;
    private TextView mixWaterAICanMakeText, hostRefrigerationText, hostHeatingText;

    //storage the temperature数据点 of send the Set cold
    private DatapointBean setTempFcDataPointBean;
    //the set heating send numerical value
    private DatapointBean setTempFhDataPointBean;
    //the Set humidity send numerical value
    private DatapointBean sethumiDataPointBean;
    //the Set hot water send numerical value
    private DatapointBean setTempHxDataPointBean;
    //the mixsettempc cooling send numerical value
    private DatapointBean mixsettempcDataPointBean;
    //the mixsettemph heating send numerical value
    private DatapointBean mixsettemphDataPointBean;
    //the mixed water AI enable send numerical value
    private DatapointBean aimixenDataPointBean;
    //the host cooling set send numerical value
    private DatapointBean settemp_coDataPointBean;
    //the host heat set send numerical value
    private DatapointBean settemp_hoDataPointBean;

    /**
     * Device taken from the "Device" Intent extra in initData. It stays null if the extra is
     * missing, and then every lookup, render, click dialog and message update is skipped. Incoming
     * messages overwrite the data of its datapoint entries.
     */
    private ProjectListResponse.Device mDevice;
    //设置通风制冷温度
    String ventilationAndCoolingSetTemperature;
    //设置新风制热温度
    String ventilationAndHeatingSetTemperature;
    //设置湿度
    String setHumidity2;
    //生活热水设置温度
    String domesticHotWater;
    //混水制冷设置温度
    String mixedWaterCoolingSetTemperature;
    //混水制热设置温度
    String mixedWaterHeatingSetTemperature;
    //混水智能可制
    String mixedWaterAIEnable;
    //开
    String turnOn;
    //关
    String shutDown;
    //主机制冷设置温度
    String hostRefrigerationSetTemperature;
    //主机制热设置温度
    String hostHeatingSetTemperature;

    /**
     * initView must run before initListener, which calls setOnClickListener on the fields initView
     * fills. initData must run before the nine descriptor lookups, because they read mDevice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Activity superclass must run first, then the layout is inflated so findViewById in
        // initView can resolve the row views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_integration_activity);
        //注册到事件总线
        EventBus.getDefault().register(this);

        // EventBus registration happens before any view or data setup, so a message delivered in
        // between is still routed to the Handler. The Handler itself checks that mDevice is
        // non-null before using it.
        initView();
        initListener();
        initData();
        // Each lookup depends on mDevice.getProtocolid(), so it yields nothing until initData has
        // assigned mDevice.
        getSettempFcDataPointBean();
        getSettempFhDataPointBean();
        getSethumiDataPointBean();
        getSettempHxDataPointBean();
        getMixsettempcDataPointBean();
        getMixsettemphDataPointBean();
        getAimixenDataPointBean();
        getSettemp_coDataPointBean();
        getSettemp_hoDataPointBean();
        // First render from whatever datapoint data the passed device already carries; later
        // renders are driven by the Handler.
        setData();
    }

    /**
     * set the display data
     */
    private void setData() {
        // Redraws all nine labels from scratch on every call, even if only one datapoint changed.
        // It is called once from onCreate and after each message the Handler accepts.
        ventilationRefrigerationText();
        ventilationHeatingText();
        humidityText();
        lifeHotWaterText();
        mixWaterRefrigerationText();
        mixWaterHeatingText();
        mixWaterAICanMakeText();
        hostRefrigerationText();
        hostHeatingText();
    }

    /**
     * Render pattern shared by the temperature and humidity rows. The descriptor's string id is
     * parsed to an int and used to fetch the device's value. That value's toString is parsed as a
     * double, and the descriptor's unit is appended when present. Example: data "45" gives 45.0,
     * so with unit "°C" the label reads "45.0°C", and with no unit it reads "45.0". If any step
     * finds null or empty input, the label keeps its previous text rather than being cleared. The
     * id must be a decimal integer string, or Integer.parseInt throws.
     */
    private void hostHeatingText() {
        if(settemp_hoDataPointBean != null) {
            //已经存在数据点
            String id = settemp_hoDataPointBean.getId();//数据点id
            String unit = settemp_hoDataPointBean.getUnit();

            if (id != null && id.length() > 0) {
                //取id数字
                int dataPointId = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dataPointId);
                    if (dpDataByDpID != null) {
                        String dpDataStr = dpDataByDpID.toString();
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            // Parsing to double means a whole-number value such as "22" is always
                            // shown with a trailing ".0".
                            double dpDataDD = Double.parseDouble(dpDataStr);
                            if (unit != null) {
                                hostHeatingText.setText(dpDataDD + unit);
                            } else {//没有单位
                                hostHeatingText.setText(String.valueOf(dpDataDD));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Same pattern as hostHeatingText, driven by the host cooling descriptor and writing
     * hostRefrigerationText.
     */
    private void hostRefrigerationText() {
        if(settemp_coDataPointBean != null) {
            //已经存在数据点
            String id = settemp_coDataPointBean.getId();//数据点id
            String unit = settemp_coDataPointBean.getUnit();

            if (id != null && id.length() > 0) {
                //取id数字
                int dataPointId = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dataPointId);
                    if (dpDataByDpID != null) {
                        String dpDataStr = dpDataByDpID.toString();
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            double dpDataDD = Double.parseDouble(dpDataStr);
                            if (unit != null) {
                                hostRefrigerationText.setText(dpDataDD + unit);
                            } else {//没有单位
                                hostRefrigerationText.setText(String.valueOf(dpDataDD));
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * On/off row. The value is read the same way as the temperature rows, but only an exact 1.0 or
     * 0.0 changes the label. Example: "1" parses to 1.0 and shows turnOn, and "0" shows shutDown.
     * Any other number, such as 2, leaves the previous text in place. The unit fetched above does
     * not affect the output.
     */
    private void mixWaterAICanMakeText() {
        if(aimixenDataPointBean != null) {
            //已经存在数据点
            String id = aimixenDataPointBean.getId();//数据点id
            String unit = aimixenDataPointBean.getUnit();

            if (id != null && id.length() > 0) {
                //取id数字
                int dataPointId = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dataPointId);
                    if (dpDataByDpID != null) {
                        String dpDataStr = dpDataByDpID.toString();
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            double dpDataDD = Double.parseDouble(dpDataStr);
                            if (dpDataDD == 1.0) {//开
                                mixWaterAICanMakeText.setText(turnOn);
                            } else if (dpDataDD == 0.0) {//关
                                mixWaterAICanMakeText.setText(shutDown);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Same pattern, driven by the mixed-water heating descriptor and writing mixWaterHeatingText.
     */
    private void mixWaterHeatingText() {
        if(mixsettemphDataPointBean != null){
            //已经存在数据点
            String id = mixsettemphDataPointBean.getId();//数据点id
            String unit = mixsettemphDataPointBean.getUnit();

            if (id != null && id.length() > 0) {
                //取id数字
                int dataPointId = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dataPointId);
                    if (dpDataByDpID != null) {
                        String dpDataStr = dpDataByDpID.toString();
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            double dpDataDD = Double.parseDouble(dpDataStr);
                            if (unit != null) {
                                mixWaterHeatingText.setText(dpDataDD + unit);
                            } else {//没有单位
                                mixWaterHeatingText.setText(String.valueOf(dpDataDD));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Same pattern, driven by the mixed-water cooling descriptor and writing
     * mixWaterRefrigerationText.
     */
    private void mixWaterRefrigerationText() {
        if(mixsettempcDataPointBean != null){
            //已经存在数据点
            String id = mixsettempcDataPointBean.getId();//数据点id
            String unit = mixsettempcDataPointBean.getUnit();

            if (id != null && id.length() > 0) {
                //取id数字
                int dataPointId = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dataPointId);
                    if (dpDataByDpID != null) {
                        String dpDataStr = dpDataByDpID.toString();
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            double dpDataDD = Double.parseDouble(dpDataStr);
                            if (unit != null) {
                                mixWaterRefrigerationText.setText(dpDataDD + unit);
                            } else {//没有单位
                                mixWaterRefrigerationText.setText(String.valueOf(dpDataDD));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Same pattern, driven by the hot-water descriptor and writing lifeHotWaterText.
     */
    private void lifeHotWaterText() {
        if(setTempHxDataPointBean != null){
            //已经存在数据点
            String id = setTempHxDataPointBean.getId();//数据点id
            String unit = setTempHxDataPointBean.getUnit();

            if (id != null && id.length() > 0) {
                //取id数字
                int dataPointId = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dataPointId);
                    if (dpDataByDpID != null) {
                        String dpDataStr = dpDataByDpID.toString();
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            double dpDataDD = Double.parseDouble(dpDataStr);
                            if (unit != null) {
                                lifeHotWaterText.setText(dpDataDD + unit);
                            } else {//没有单位
                                lifeHotWaterText.setText(String.valueOf(dpDataDD));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Same pattern, driven by the humidity descriptor and writing humidityText.
     */
    private void humidityText() {
        if(sethumiDataPointBean != null){
            //已经存在数据点
            String id = sethumiDataPointBean.getId();//数据点id
            String unit = sethumiDataPointBean.getUnit();

            if (id != null && id.length() > 0) {
                //取id数字
                int dataPointId = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dataPointId);
                    if (dpDataByDpID != null) {
                        String dpDataStr = dpDataByDpID.toString();
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            double dpDataDD = Double.parseDouble(dpDataStr);
                            if (unit != null) {
                                humidityText.setText(dpDataDD + unit);
                            } else {//没有单位
                                humidityText.setText(String.valueOf(dpDataDD));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Same pattern, driven by the fresh-air cooling descriptor and writing
     * ventilationRefrigerationText.
     */
    private void ventilationRefrigerationText() {
        if(setTempFcDataPointBean != null){
            //已经存在数据点
            String id = setTempFcDataPointBean.getId();//数据点id
            String unit = setTempFcDataPointBean.getUnit();

            if (id != null && id.length() > 0) {
                //取id数字
                int dataPointId = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dataPointId);
                    if (dpDataByDpID != null) {
                        String dpDataStr = dpDataByDpID.toString();
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            double dpDataDD = Double.parseDouble(dpDataStr);
                            if (unit != null) {
                                ventilationRefrigerationText.setText(dpDataDD + unit);
                            } else {//没有单位
                                ventilationRefrigerationText.setText(String.valueOf(dpDataDD));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pattern, driven by the fresh-air heating descriptor and writing ventilationHeatingText.
     */
    private void ventilationHeatingText() {
        if(setTempFhDataPointBean != null){
            //已经存在数据点
            String id = setTempFhDataPointBean.getId();//数据点id
            String unit = setTempFhDataPointBean.getUnit();

            if (id != null && id.length() > 0) {
                //取id数字
                int dataPointId = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dataPointId);
                    if (dpDataByDpID != null) {
                        String dpDataStr = dpDataByDpID.toString();
                        if (dpDataStr != null && dpDataStr.length() > 0) {
                            double dpDataDD = Double.parseDouble(dpDataStr);
                            if (unit != null) {
                                ventilationHeatingText.setText(dpDataDD + unit);
                            } else {//没有单位
                                ventilationHeatingText.setText(String.valueOf(dpDataDD));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * get the Set humidity 数据点
     */
    private void getSethumiDataPointBean(){

        // The descriptor is chosen from the protocol id alone and may be null. A null descriptor
        // makes both humidityText and the humidity row's click do nothing.
        if(mDevice != null){
            sethumiDataPointBean = Tools.getMrdqlgKongTiaoSethumiDataPointBean(mDevice.getProtocolid());
        }
    }
    /**
     * get 设置新风制冷数据点
     */
    private void getSettempFcDataPointBean(){

        if(mDevice != null){

            // Stays null when mDevice is null; ventilationRefrigerationText and the matching click
            // both check for that.
            setTempFcDataPointBean = Tools.getMrdqlgKongTiaoSettempFcDataPointBean(mDevice.getProtocolid());
        }
    }

    /**
     * get 设置新风制热数据点
     */
    private void getSettempFhDataPointBean(){

        if(mDevice != null){

            // Stays null when mDevice is null; ventilationHeatingText and the matching click both
            // check for that.
            setTempFhDataPointBean = Tools.getMrdqlgKongTiaoSettempFhDataPointBean(mDevice.getProtocolid());
        }
    }

    /**
     * get the Set hot water 数据点
     */
    private void getSettempHxDataPointBean(){

        if(mDevice != null){
            // The hot-water descriptor; a null result disables both the hot-water label and its
            // dialog.
            setTempHxDataPointBean = Tools.getMrdqlgKongTiaoSettempHxDataPointBean(mDevice.getProtocolid());
        }
    }

    /**
     * get the mixsettempc cooling 数据点
     */
    private void getMixsettempcDataPointBean(){

        if(mDevice != null){
            // The mixed-water cooling descriptor; a null result disables both its label and its
            // dialog.
            mixsettempcDataPointBean = Tools.getMrdqlgKongTiaoMixsettempcDataPointBean(mDevice.getProtocolid());
        }
    }

    /**
     * get the mixsettemph heating 数据点
     */
    private void getMixsettemphDataPointBean(){

        if(mDevice != null){
            // The mixed-water heating descriptor; a null result disables both its label and its
            // dialog.
            mixsettemphDataPointBean = Tools.getMrdqlgKongTiaoMixsettemphDataPointBean(mDevice.getProtocolid());
        }
    }


    /**
     * get the mixed water AI enable 数据点
     */
    private void getAimixenDataPointBean(){

        if(mDevice != null){
            // This descriptor is used both by mixWaterAICanMakeText and by
            // gotoSelectParameterDialog2, which passes it on even when it is null.
            aimixenDataPointBean = Tools.getMrdqlgKongTiaoAimixenDataPointBean(mDevice.getProtocolid());
        }
    }


    /**
     * Host cooling descriptor lookup; it is left unassigned when no device was passed.
     */
    private void getSettemp_coDataPointBean(){

        if(mDevice != null){
            settemp_coDataPointBean = Tools.getMrdqlgKongTiaoSettemp_coDataPointBean(mDevice.getProtocolid());
        }
    }

    /**
     * Host heating descriptor lookup; it is left unassigned when no device was passed.
     */
    private void getSettemp_hoDataPointBean(){

        if(mDevice != null){
            settemp_hoDataPointBean = Tools.getMrdqlgKongTiaoSettemp_hoDataPointBean(mDevice.getProtocolid());
        }
    }

    /**
     * Loads the on/off labels and the dialog titles through the application context, then reads
     * the device. The titles are passed to the dialogs from onClick, and turnOn/shutDown feed the
     * on/off row.
     */
    private void initData() {
        //开
        turnOn = MyApplication.context.getString(R.string.turnOn);
        //关
        shutDown = MyApplication.context.getString(R.string.shutDown);
        //设置通风制冷温度
        ventilationAndCoolingSetTemperature =  MyApplication.context.getString(R.string.ventilationAndCoolingSetTemperature);
        //设置新风制热温度
        ventilationAndHeatingSetTemperature = MyApplication.context.getString(R.string.ventilationAndHeatingSetTemperature);
        //设置湿度
        setHumidity2 = MyApplication.context.getString(R.string.setHumidity2);
        //生活热水设置温度
        domesticHotWater = MyApplication.context.getString(R.string.hotWater);
        //混水制冷设置温度
        mixedWaterCoolingSetTemperature =MyApplication.context.getString(R.string.mixedWaterCoolingSetTemperature);
        //混水制热设置温度
        mixedWaterHeatingSetTemperature = MyApplication.context.getString(R.string.mixedWaterHeatingSetTemperature);
        //混水智能可制
        mixedWaterAIEnable = MyApplication.context.getString(R.string.mixedWaterAIEnable);
        //主机制冷设置温度
        hostRefrigerationSetTemperature = MyApplication.context.getString(R.string.hostRefrigerationSetTemperature);
        //主机制热设置温度
        hostHeatingSetTemperature = MyApplication.context.getString(R.string.hostHeatingSetTemperature);


        //得到传递来的设备信息
        Intent intent = getIntent();
        // Yields null when the Intent has no "Device" extra, and throws ClassCastException if the
        // extra holds another Serializable type.
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");

    }

    /**
     * Routes every row and the back button to this activity's onClick; each field must already be
     * filled by initView.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        ventilationRefrigerationSet.setOnClickListener(this);
        ventilationHeatingSetParent.setOnClickListener(this);
        humiditySetParent.setOnClickListener(this);
        lifeHotWaterSetParent.setOnClickListener(this);
        mixWaterRefrigerationSetParent.setOnClickListener(this);
        mixWaterHeatingSetParent.setOnClickListener(this);
        mixWaterAICanMakeParent.setOnClickListener(this);
        hostRefrigerationSetParent.setOnClickListener(this);
        hostHeatingSetParent.setOnClickListener(this);
    }

    /**
     * Only the nine value labels are cast to TextView. The row containers stay plain View, because
     * they are only given click listeners.
     */
    private void initView() {

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        ventilationRefrigerationSet = findViewById(R.id.ventilationRefrigerationSet);
        ventilationHeatingSetParent = findViewById(R.id.ventilationHeatingSetParent);
        humiditySetParent = findViewById(R.id.humiditySetParent);
        lifeHotWaterSetParent = findViewById(R.id.lifeHotWaterSetParent);
        mixWaterRefrigerationSetParent = findViewById(R.id.mixWaterRefrigerationSetParent);
        mixWaterHeatingSetParent = findViewById(R.id.mixWaterHeatingSetParent);
        mixWaterAICanMakeParent = findViewById(R.id.mixWaterAICanMakeParent);
        hostRefrigerationSetParent = findViewById(R.id.hostRefrigerationSetParent);
        hostHeatingSetParent = findViewById(R.id.hostHeatingSetParent);

        ventilationRefrigerationText = (TextView) findViewById(R.id.ventilationRefrigerationText);
        ventilationHeatingText = (TextView) findViewById(R.id.ventilationHeatingText);
        humidityText = (TextView) findViewById(R.id.humidityText);
        lifeHotWaterText = (TextView) findViewById(R.id.lifeHotWaterText);
        mixWaterRefrigerationText = (TextView) findViewById(R.id.mixWaterRefrigerationText);
        mixWaterHeatingText = (TextView) findViewById(R.id.mixWaterHeatingText);
        mixWaterAICanMakeText = (TextView) findViewById(R.id.mixWaterAICanMakeText);
        hostRefrigerationText = (TextView) findViewById(R.id.hostRefrigerationText);
        hostHeatingText = (TextView) findViewById(R.id.hostHeatingText);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every temperature and humidity row pairs its localized title with
        // its own descriptor, the on/off row goes to its own dialog, and back closes the screen.
        switch (v.getId()){
            case R.id.hostHeatingSetParent://主机制热设置温度
                gotoSelectParameterDialog(hostHeatingSetTemperature,settemp_hoDataPointBean);
                break;
            case R.id.hostRefrigerationSetParent://主机制冷设置温度
                gotoSelectParameterDialog(hostRefrigerationSetTemperature,settemp_coDataPointBean);
                break;
            case R.id.humiditySetParent://新风设置湿度
                gotoSelectParameterDialog(setHumidity2,sethumiDataPointBean);
                break;
            case R.id.lifeHotWaterSetParent://新风生活热水设置温度
                gotoSelectParameterDialog(domesticHotWater,setTempHxDataPointBean);
                break;
            case R.id.mixWaterAICanMakeParent://混水智能可制
                // Unlike the other rows, the descriptor is not passed in here;
                // gotoSelectParameterDialog2 reads aimixenDataPointBean itself.
                gotoSelectParameterDialog2(mixedWaterAIEnable);
                break;
            case R.id.mixWaterHeatingSetParent://混水制热设置温度
                gotoSelectParameterDialog(mixedWaterHeatingSetTemperature,mixsettemphDataPointBean);
                break;
            case R.id.mixWaterRefrigerationSetParent://混水制冷设置温度
                gotoSelectParameterDialog(mixedWaterCoolingSetTemperature,mixsettempcDataPointBean);
                break;
            case R.id.relativeLayout_back://返回到上级界面
                finish();
                break;
            case R.id.ventilationHeatingSetParent://设置新风制热温度
                gotoSelectParameterDialog(ventilationAndHeatingSetTemperature,setTempFhDataPointBean);
                break;
            case R.id.ventilationRefrigerationSet://设置新风制冷温度
                gotoSelectParameterDialog(ventilationAndCoolingSetTemperature,setTempFcDataPointBean);
                break;
        }
    }

    /**
     * 打开参数选择对话框
     * @param title 对话框标题
     * @param dataPointBean 要设置的数据点
     */
    private void gotoSelectParameterDialog(String title,DatapointBean dataPointBean) {

        // Both the device and the descriptor are required; if either is missing, the tap does
        // nothing and shows no feedback.
        if(mDevice != null && dataPointBean != null){
            Intent intent = new Intent(this,MrdqlgKongTiaoSelectParameterDialog.class);
            /////传递数据到Dialog开始//////
            //数据点
            intent.putExtra("DataPointBean",dataPointBean);
            intent.putExtra("Title",title);
            /////传递数据到Dialog结束//////
            intent.putExtra("DeviceID",mDevice.getDeviceid());
            // No result is read back from the dialog. The labels change only when a matching
            // message later passes through the Handler.
            startActivity(intent);
        }
    }


    /**
     * 打开混水智能可制选择对话框
     * @param title 对话框标题
     */
    private void gotoSelectParameterDialog2(String title) {

        // Only mDevice is checked here, so the dialog is started even when the on/off descriptor
        // lookup returned nothing.
        if(mDevice != null){
            Intent intent = new Intent(this,MrdqlgKongTiaoSelectParameterDialog2.class);
            /////传递数据到Dialog开始//////
            //AI可制数据点
            intent.putExtra("DataPointBean",aimixenDataPointBean);
            intent.putExtra("Title",title);
            /////传递数据到Dialog结束//////
            intent.putExtra("DeviceID",mDevice.getDeviceid());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep delivering
        // messages to, and holding a reference to, the finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies one live-monitor update. It scans the device's datapoint list and writes the new
     * data into every entry whose dpid matches, so duplicates are all updated and null entries are
     * skipped. The caller must ensure mDevice is non-null; the Handler checks this before calling.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {
        //会话实时监控结果：dp点的数据变化，dp点的id,数据集中
        int updatedpId = dpmonitorBean.getDpid();
        //更新的数据
        Object dpdata = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if(dplist != null){
            for(int i = 0; i < dplist.size(); i++){
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if(dpBean != null){
                    if(dpBean.getDpid() == updatedpId){//找到了和上传dpid一样的dp点
                        dpBean.setData(dpdata);
                    }
                }
            }
        }
    }

    /**
     * Same scan-and-overwrite as the monitor overload, fed by a device-reported datapoint message.
     * The Handler has already matched its devid to this device.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean dpMsgBean) {
        //会话实时监控结果：dp点的数据变化，dp点的id,数据集中
        int updatedpId = dpMsgBean.getDpid();
        //更新的数据
        Object dpdata = dpMsgBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if(dplist != null){
            for(int i = 0; i < dplist.size(); i++){
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if(dpBean != null){
                    if(dpBean.getDpid() == updatedpId){//找到了和上传dpid一样的dp点
                        dpBean.setData(dpdata);
                    }
                }
            }
        }
    }

    /**
     * Applies a bulk sync. Only items whose devid equals this device's id are used. For each
     * datapoint id in an item's map, the device list is scanned and matching entries take the new
     * value. Example: a map of {12: 45.0, 13: 1.0} makes two passes, updating dp 12 and then dp
     * 13. An item for another device is ignored entirely.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse sync) {
        if(sync != null){
            List<DpSyncResponse.DpsyncBean> dpsync = sync.getDpsync();
            if(dpsync != null){
                int devicesCount = dpsync.size();
                for(int deviceIndex = 0; deviceIndex < devicesCount; deviceIndex++){
                    DpSyncResponse.DpsyncBean item = dpsync.get(deviceIndex);
                    if(item != null){
                        int devid = item.getDevid();
                        // mDevice is dereferenced without its own null check; the Handler
                        // guarantees it is non-null before calling.
                        if(devid == mDevice.getDeviceid()){
                            HashMap<Integer, Double> dplist = item.getDplist();
                            Set<Integer> keySet = dplist.keySet();
                            for(Integer dpid :keySet){
                                //更新设备的数据
                                Object dpData = dplist.get(dpid);
                                List<ProjectListResponse.DPBean> deviceDpList = mDevice.getDplist();
                                if(deviceDpList != null){
                                    for(ProjectListResponse.DPBean dpBean : deviceDpList){
                                        if(dpBean != null){
                                            if(dpBean.getDpid() == dpid){
                                                dpBean.setData(dpData);
                                            }
                                        }
                                    }
                                    // The list is written back through setDplist after every
                                    // datapoint id, not just once after the loop.
                                    mDevice.setDplist(deviceDpList);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Third overload with the same scan-and-overwrite logic, fed by a datapoint-change message
     * whose devid the Handler has already matched.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpMsgBean) {
        //会话实时监控结果：dp点的数据变化，dp点的id,数据集中
        int updatedpId = dpMsgBean.getDpid();
        //更新的数据
        Object dpdata = dpMsgBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if(dplist != null){
            for(int i = 0; i < dplist.size(); i++){
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if(dpBean != null){
                    if(dpBean.getDpid() == updatedpId){//找到了和上传dpid一样的dp点
                        dpBean.setData(dpdata);
                    }
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread. The raw message string is handed to the Handler with
     * what = 0, the only code it acts on. The superclass handler runs first.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent messageEvent){
        super.receiveRabbitMQMessageEvent(messageEvent);
        // obtainMessage takes a Message from the shared pool rather than allocating a new one.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = messageEvent.getMessage();
        handler.sendMessage(message);
    }

    /**
     * Created when the activity is constructed, so it runs on that thread's Looper. Parsing and
     * label updates therefore stay on the UI thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped entirely when no device was passed in, because every branch
            // below compares against or updates mDevice.
            if(msg.what == 0 && mDevice != null){
                String rabbitMQMessage = (String)msg.obj;
                // Routing is by substring, tried in this order. A message containing more than one
                // keyword goes to the first match; for example, one containing both "dpchange" and
                // "dpsync" is handled as a change. A message with none of the keywords is ignored.
                if(rabbitMQMessage.contains("dpmonitor")){//会话实时监控
                    DpMonitorResponse dpMonitorResponse =  gson.fromJson(rabbitMQMessage, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitorBean = dpMonitorResponse.getDpmonitor();
                    // Monitor messages are matched on their source device (srcdev), unlike the
                    // other types, which compare devid.
                    if(dpmonitorBean != null && dpmonitorBean.getSrcdev() == mDevice.getDeviceid()){
                        UpdateDeviceDp(dpmonitorBean);
                        setData();
                    }
                }else if(rabbitMQMessage.contains("devdpmsg")){//设备DP主动上报
                    DevDpMsgResponse devDpMsgResponse =  gson.fromJson(rabbitMQMessage,DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsgBean = devDpMsgResponse.getDevdpmsg();
                    if(devdpmsgBean != null){
                        int devid = devdpmsgBean.getDevid();
                        // Only reports from this activity's device update the list and trigger a
                        // redraw; others are ignored.
                        if(mDevice.getDeviceid() == devid){
                            UpdateDeviceDp(devdpmsgBean);
                            setData();
                        }

                    }
                }else if(rabbitMQMessage.contains("dpchange")){//上报设备dp数据变化
                    DpChangeResponse devDpChangeResponse =  gson.fromJson(rabbitMQMessage,DpChangeResponse.class);
                    DpChangeResponse.DpChangeBean devdpchangeBean = devDpChangeResponse.getDpChange();
                    if(devdpchangeBean != null){
                        int devid = devdpchangeBean.getDevid();
                        // Same device filter for change messages; a mismatch leaves the labels
                        // untouched.
                        if(mDevice.getDeviceid() == devid){
                            UpdateDeviceDp(devdpchangeBean);
                            setData();
                        }
                    }
                }else if(rabbitMQMessage.contains("dpsync")){//上报设备dp数据同步
                    // No device filter here: UpdateDeviceDpByDpSyncResponse picks out this
                    // device's items itself, and setData runs even if nothing matched.
                    DpSyncResponse dpSyncResponse = gson.fromJson(rabbitMQMessage, DpSyncResponse.class);
                    UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                    setData();
                }
            }
        }
    };

}
