/*
 * Shows and edits the advanced settings of one room device. Twelve rows each show the current
 * value of one data point held in the Device passed in the launching Intent, and a reset row sends
 * a factory-reset command. Tapping a setting row opens a selector screen for result with the
 * device id; when it returns RESULT_OK the activity asks for all data points again. Replies arrive
 * either through the Mibee client callback or as EventBus RabbitMQ events, and both are queued to
 * the same Handler. The Handler picks a branch by a keyword in the JSON text, writes the new
 * values into mDevice's data point list in place and re-renders the rows through setData.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomAictemprangeDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomAihtemprangeDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomCaisettempDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomCminsettempDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomFpctrlDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomHaisettempDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomHmaxsettempDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomLockDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomPowerupoffDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomPreventicenDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomSettemprangeDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomTemprangeDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.Tools;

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
 * 房间高级设置
 */
public class MrdqlgRoomHighSettingActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    /**
     * Log tag for the received-data and query log lines written by this screen.
     */
    String TAG = MrdqlgRoomHighSettingActivity.class.getSimpleName();
    /**
     * 返回
     */
    View relativeLayout_back;
    /**
     * 锁定功能
     */
    View lockParent;
    /**
     * 温差范围
     */
    View temprangeParent;
    /**
     * 冷风开启点
     */
    View caisettempParent;
    /**
     * 暖风开启点
     */
    View haisettempParent;
    /**
     * 电机关闭点
     */
    View cminsettempParent;
    /**
     * 暖风最高温度保护
     */
    View hmaxsettempParent;
    /**
     * 回风进风温差
     */
    View aihtemprangeParent;
    /**
     * 送回风温差
     */
    View aictemprangeParent;
    /**
     * 温差范围
     */
    View settemprangeParent;
    /**
     * 防冻开启点
     */
    View preventicenParent;
    /**
     * 风盘控制模式
     */
    View fpctrlParent;
    /**
     * 开机状态
     */
    View powerupoffParent;
    /**
     * 恢复出厂
     */
    View resetParent;
    /**
     * 锁定功能
     */
    TextView lock_text;
    /**
     * 温差范围
     */
    TextView temprange_text;
    /**
     * 冷风开启点
     */
    TextView caisettemp_text;
    /**
     * 暖风开启点
     */
    TextView haisettemp_text;
    /**
     * 电机关闭点
     */
    TextView cminsettemp_text;
    /**
     * 暖风最高温度保护
     */
    TextView hmaxsettemp_text;
    /**
     * 回风进风温差
     */
    TextView aihtemprange_text;
    /**
     * 送回风温差
     */
    TextView aictemprange_text;
    /**
     * 温差范围
     */
    TextView settemprange_text;
    /**
     * 防冻开启点
     */
    TextView preventicen_text;
    /**
     * 风盘控制模式
     */
    TextView fpctrl_text;
    /**
     * 开机状态
     */
    TextView powerupoff_text;

    //region 数据对象相关声明
    int mDeviceID = 0;
    /**
     * Device read from the "Device" Intent extra; its data point list is the one store the row
     * setters read and the UpdateDeviceDp methods overwrite in place. When the extra is absent it
     * stays null: the rows stay blank, setting taps and reset do nothing and the all-points query
     * is skipped.
     */
    ProjectListResponse.Device mDevice = null;
    //endregion

    int requestCode = 101;

    /**
     * Order matters here: views are found before listeners attach to them, Intent extras are read
     * before setData renders from mDevice, and the device query goes out last so its replies
     * refresh rows that already hold their views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_high_setting_activity);
        // Registered here and unregistered in onDestroy, so receiveRabbitMQMessageEvent only
        // receives events while the activity exists.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        // getData must come before setData and the query, because both read mDevice.
        getData();
        setData();
        mQueryDeviceAllDpState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Re-renders the twelve setting rows from mDevice's current data point values. It runs at
     * startup and after each applied update, so every setter leaves its text untouched when data
     * is missing instead of clearing it.
     */
    private void setData() {
        setLockText();
        setTemprangeText();
        setCaisettempText();
        setHaisettempText();
        setCminsettempText();
        sethMaxsettempText();
        setAihtemprangeText();
        setAictemprangeText();
        setSettemprangeText();
        setPreventicenText();
        setFpctrlText();
        setPowerupoffText();
    }

    /**
     * Enumerated setting: the stored value is truncated to an int and compared with the value list
     * of the data point definition returned for this protocol, and the matching name is shown. For
     * example, data "2.0" becomes 2, and with values [1,2] and names ["A","B"] the row shows "B".
     * If nothing matches, the previous text stays.
     */
    private void setFpctrlText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomFpctrlDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                // The definition id must be a decimal integer; parseInt throws
                // NumberFormatException otherwise.
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                // Null or empty data means no value is stored for this point yet, so the row keeps
                // whatever it showed before.
                if (dpData != null && dpData.toString().length() > 0) {
                    // Parsing as a double first lets text such as "1.0" match the integer value 1;
                    // any fraction is dropped by the cast.
                    int value = (int) Double.parseDouble(dpData.toString());
                    String values = pointBean.getValues();
                    String names = pointBean.getNames();
                    List<Parameter> list = getParameterList(id, names, values);
                    if (list != null) {
                        for (int i = 0, size = list.size(); i < size; i++) {
                            Parameter parameter = list.get(i);
                            if (parameter != null) {
                                // Every match overwrites the text, so if the definition lists the
                                // same value twice the last name wins.
                                if (parameter.getDpValue() == value) {
                                    String text = parameter.getDpText();
                                    fpctrl_text.setText(text);

                                }
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * Numeric setting: shows the stored value followed by the unit from the definition. Text
     * ending in 0 is shown as an int, so "3.0" shows 3 and "1.5" shows 1.5. Text such as "3" does
     * not end in 0, so it takes the double branch and shows 3.0.
     */
    private void setSettemprangeText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomSettemprangeDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    // A value like "20" also ends in 0 and takes this branch, showing 20.
                    if(dpData.toString().endsWith("0")) {//以0结尾时显示整数
                        double value = Double.parseDouble(dpData.toString());
                        int valueInt = (int) value;
                        settemprange_text.setText(valueInt+pointBean.getUnit());
                    }else{
                        double value = Double.parseDouble(dpData.toString());
                        settemprange_text.setText(value+pointBean.getUnit());
                    }
                }
            }
        }

    }

    /**
     * Same numeric display rule as setSettemprangeText, applied to the point from the Aictemprange
     * lookup for this device's protocol.
     */
    private void setAictemprangeText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomAictemprangeDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    if(dpData.toString().endsWith("0")) {//以0结尾时显示整数
                        double value = Double.parseDouble(dpData.toString());
                        int valueInt = (int) value;
                        aictemprange_text.setText(valueInt+pointBean.getUnit());
                    }else{
                        double value = Double.parseDouble(dpData.toString());
                        aictemprange_text.setText(value+pointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Same numeric display rule, for the point from the Aihtemprange lookup; an id that does not
     * match any of mDevice's points yields no data and leaves the row unchanged.
     */
    private void setAihtemprangeText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomAihtemprangeDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    if(dpData.toString().endsWith("0")) {//以0结尾时显示整数
                        double value = Double.parseDouble(dpData.toString());
                        int valueInt = (int) value;
                        aihtemprange_text.setText(valueInt+pointBean.getUnit());
                    }else{
                        double value = Double.parseDouble(dpData.toString());
                        aihtemprange_text.setText(value+pointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Same numeric display rule, for the point from the Hmaxsettemp lookup.
     */
    private void sethMaxsettempText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomHmaxsettempDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    if(dpData.toString().endsWith("0")) {//以0结尾时显示整数
                        double value = Double.parseDouble(dpData.toString());
                        int valueInt = (int) value;
                        hmaxsettemp_text.setText(valueInt+pointBean.getUnit());
                    }else{
                        double value = Double.parseDouble(dpData.toString());
                        hmaxsettemp_text.setText(value+pointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Same numeric display rule, for the point from the Cminsettemp lookup.
     */
    private void setCminsettempText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomCminsettempDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    if(dpData.toString().endsWith("0")) {//以0结尾时显示整数
                        double value = Double.parseDouble(dpData.toString());
                        int valueInt = (int) value;
                        cminsettemp_text.setText(valueInt+pointBean.getUnit());
                    }else{
                        double value = Double.parseDouble(dpData.toString());
                        cminsettemp_text.setText(value+pointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Same numeric display rule, for the point from the Haisettemp lookup.
     */
    private void setHaisettempText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomHaisettempDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    if(dpData.toString().endsWith("0")) {//以0结尾时显示整数
                        double value = Double.parseDouble(dpData.toString());
                        int valueInt = (int) value;
                        haisettemp_text.setText(valueInt+pointBean.getUnit());
                    }else{
                        double value = Double.parseDouble(dpData.toString());
                        haisettemp_text.setText(value+pointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Same numeric display rule, for the point from the Caisettemp lookup.
     */
    private void setCaisettempText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomCaisettempDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    if(dpData.toString().endsWith("0")) {//以0结尾时显示整数
                        double value = Double.parseDouble(dpData.toString());
                        int valueInt = (int) value;
                        caisettemp_text.setText(valueInt+pointBean.getUnit());
                    }else{
                        double value = Double.parseDouble(dpData.toString());
                        caisettemp_text.setText(value+pointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Same enumerated lookup as setFpctrlText, using the names and values of the Preventicen
     * definition.
     */
    private void setPreventicenText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomPreventicenDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    int value = (int) Double.parseDouble(dpData.toString());
                    String values = pointBean.getValues();
                    String names = pointBean.getNames();
                    List<Parameter> list = getParameterList(id, names, values);
                    if (list != null) {
                        for (int i = 0, size = list.size(); i < size; i++) {
                            Parameter parameter = list.get(i);
                            if (parameter != null) {
                                if (parameter.getDpValue() == value) {
                                    String text = parameter.getDpText();
                                    preventicen_text.setText(text);

                                }
                            }
                        }

                    }

                }
            }
        }

    }

    /**
     * Same enumerated lookup as setFpctrlText, using the names and values of the Powerupoff
     * definition.
     */
    private void setPowerupoffText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomPowerupoffDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    int value = (int) Double.parseDouble(dpData.toString());
                    String values = pointBean.getValues();
                    String names = pointBean.getNames();
                    List<Parameter> list = getParameterList(id, names, values);
                    if (list != null) {
                        for (int i = 0, size = list.size(); i < size; i++) {
                            Parameter parameter = list.get(i);
                            if (parameter != null) {
                                if (parameter.getDpValue() == value) {
                                    String text = parameter.getDpText();
                                    powerupoff_text.setText(text);

                                }
                            }
                        }

                    }

                }
            }
        }

    }

    /**
     * Same numeric display rule as setSettemprangeText, for the point from the Temprange lookup.
     */
    private void setTemprangeText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomTemprangeDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    if(dpData.toString().endsWith("0")) {//以0结尾时显示整数
                        double value = Double.parseDouble(dpData.toString());
                        int valueInt = (int) value;
                        temprange_text.setText(valueInt+pointBean.getUnit());
                    }else{
                        double value = Double.parseDouble(dpData.toString());
                        temprange_text.setText(value+pointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Same enumerated lookup as setFpctrlText, using the names and values of the Lock definition.
     */
    private void setLockText() {
        if (mDevice != null) {
            DatapointBean pointBean = Tools.getMrdqlgRoomLockDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                String id = pointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(dpID);
                if (dpData != null && dpData.toString().length() > 0) {
                    int value = (int) Double.parseDouble(dpData.toString());
                    String values = pointBean.getValues();
                    String names = pointBean.getNames();
                    List<Parameter> list = getParameterList(id, names, values);
                    if (list != null) {
                        for (int i = 0, size = list.size(); i < size; i++) {
                            Parameter parameter = list.get(i);
                            if (parameter != null) {
                                if (parameter.getDpValue() == value) {
                                    String text = parameter.getDpText();
                                    lock_text.setText(text);

                                }
                            }
                        }

                    }

                }
            }
        }

    }

    /**
     * Reads the launch extras. mDeviceID defaults to 0 when "DeviceID" is missing, and it is the
     * id the dpmonitor and devdpmsg branches of the handler compare against.
     */
    private void getData() {
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initDialog() {

    }

    /**
     * Every row, including back and reset, goes to this activity's onClick, which dispatches on
     * the view id.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        lockParent.setOnClickListener(this);
        temprangeParent.setOnClickListener(this);
        caisettempParent.setOnClickListener(this);
        haisettempParent.setOnClickListener(this);
        cminsettempParent.setOnClickListener(this);
        hmaxsettempParent.setOnClickListener(this);
        aihtemprangeParent.setOnClickListener(this);
        aictemprangeParent.setOnClickListener(this);
        settemprangeParent.setOnClickListener(this);
        preventicenParent.setOnClickListener(this);
        fpctrlParent.setOnClickListener(this);
        powerupoffParent.setOnClickListener(this);
        resetParent.setOnClickListener(this);
    }

    private void initLoadingDialog() {
    }

    /**
     * The ids belong to mrdqlg_room_high_setting_activity, so this must run after setContentView;
     * findViewById returns null for an id not in the current layout.
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        lockParent = findViewById(R.id.lockParent);
        temprangeParent = findViewById(R.id.temprangeParent);
        caisettempParent = findViewById(R.id.caisettempParent);
        haisettempParent = findViewById(R.id.haisettempParent);
        cminsettempParent = findViewById(R.id.cminsettempParent);
        hmaxsettempParent = findViewById(R.id.hmaxsettempParent);
        aihtemprangeParent = findViewById(R.id.aihtemprangeParent);
        aictemprangeParent = findViewById(R.id.aictemprangeParent);
        settemprangeParent = findViewById(R.id.settemprangeParent);
        preventicenParent = findViewById(R.id.preventicenParent);
        fpctrlParent = findViewById(R.id.fpctrlParent);
        powerupoffParent = findViewById(R.id.powerupoffParent);
        resetParent = findViewById(R.id.resetParent);
        lock_text = (TextView) findViewById(R.id.lock_text);
        temprange_text = (TextView) findViewById(R.id.temprange_text);
        caisettemp_text = (TextView) findViewById(R.id.caisettemp_text);
        haisettemp_text = (TextView) findViewById(R.id.haisettemp_text);
        cminsettemp_text = (TextView) findViewById(R.id.cminsettemp_text);
        hmaxsettemp_text = (TextView) findViewById(R.id.hmaxsettemp_text);
        aihtemprange_text = (TextView) findViewById(R.id.aihtemprange_text);
        aictemprange_text = (TextView) findViewById(R.id.aictemprange_text);
        settemprange_text = (TextView) findViewById(R.id.settemprange_text);
        preventicen_text = (TextView) findViewById(R.id.preventicen_text);
        fpctrl_text = (TextView) findViewById(R.id.fpctrl_text);
        powerupoff_text = (TextView) findViewById(R.id.powerupoff_text);
    }

    /**
     * Each setting row starts its own selector screen with mDevice's id, and all use the same
     * request code. onActivityResult therefore cannot tell which setting changed, and it
     * re-queries every point.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.lockParent://锁定功能
                // Without a Device there is no id to pass, so the tap is ignored.
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomLockDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    // requestCode holds 101, the literal onActivityResult checks; changing one
                    // without the other stops the refresh after a selection.
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.temprangeParent://温差范围
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomTemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.caisettempParent://冷风开启点
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomCaisettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.haisettempParent://暖风开启点
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomHaisettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.cminsettempParent://电机关闭点
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomCminsettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.hmaxsettempParent://暖风最高温度保护
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomHmaxsettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.aihtemprangeParent://回风进风温差
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomAihtemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.aictemprangeParent://送回风温差
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomAictemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.settemprangeParent://温差范围
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomSettemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.preventicenParent://防冻开启点
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomPreventicenDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.fpctrlParent://风盘控制模式
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomFpctrlDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.powerupoffParent://开机状态
                if (mDevice != null) {
                    intent = new Intent(MrdqlgRoomHighSettingActivity.this, SelectMrdqlgRoomPowerupoffDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.resetParent://恢复出厂
                // Reset starts no selector; it asks for confirmation in a local dialog instead.
                showResetDialog();
                break;
        }
    }

    /**
     * Builds a confirmation dialog for a factory reset. Confirming sends a devdpmsg that writes 1
     * to this protocol's reset data point. The screen is not updated locally: new values appear
     * only once the device reports them back through the handler. Nothing is shown if mDevice or
     * the reset definition is missing.
     */
    private void showResetDialog() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            DatapointBean pointBean = Tools.getMrdqlgRoomResetDataPointBean(mDevice.getProtocolid());
            if (pointBean != null) {
                // Parsed before the dialog is built, so a non-numeric id throws here instead of on
                // confirm.
                int dpid = Integer.parseInt(pointBean.getId());

                final Dialog dialog = new Dialog(MrdqlgRoomHighSettingActivity.this);
                View view = View.inflate(MrdqlgRoomHighSettingActivity.this, R.layout.mrdqlg_room_reset_diaog, null);
                dialog.setContentView(view);
                TextView hintText = (TextView) view.findViewById(R.id.hintText);
                TextView makeSureText = (TextView) view.findViewById(R.id.makeSureText);
                TextView cancelText = (TextView) view.findViewById(R.id.cancelText);
                // deviceid and dpid are captured by this listener, so the message carries the
                // values read when the dialog was built.
                makeSureText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //下发数据1
                        MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 1)));
                        dialog.dismiss();
                    }
                });
                // Cancelling only closes the dialog; nothing is sent.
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

    /**
     * Pairs the JSON arrays in names and values by index into Parameter objects holding the point
     * id, the numeric value and its label. For example, names ["Off","On"] with values [0,1] gives
     * (id,0,"Off") and (id,1,"On"). The result is never null: it is empty when any argument is
     * null or the two arrays differ in length.
     */
    private List<Parameter> getParameterList(String dpID, String names, String values) {
        List<Parameter> mParameterList = new ArrayList<>();
        int id = -1;
        if (dpID != null && names != null && values != null) {
            // dpID is parsed only after the null checks, so a null id yields an empty list rather
            // than an exception.
            id = Integer.parseInt(dpID);
            try {
                JSONArray namesArr = new JSONArray(names);
                JSONArray valuesArr = new JSONArray(values);
                // With unequal lengths the pairing would be ambiguous, so no entries are built.
                if (namesArr.length() == valuesArr.length()) {
                    int allLen = namesArr.length();
                    for (int i = 0; i < allLen; i++) {
                        String dpText = namesArr.getString(i);
                        int dpValue = valuesArr.getInt(i);
                        Parameter parameter = new Parameter(id, dpValue, dpText);
                        mParameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return mParameterList;
    }


    @Override
    public void onHostLoginListener(boolean isSucceeded, MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    /**
     * Called by the Mibee client with a raw JSON reply. The text is handed to the Handler, so
     * parsing and view updates happen on the main thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {
        Log.e(TAG,"接收到数据："+messagePacket.getMessage());
        Message message = new Message();
        message.what = 0;
        message.obj = messagePacket.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    /**
     * Created without a Looper, so it runs on the looper of the thread that constructs the
     * activity, which is the main thread. Branches are chosen by substring checks in a fixed
     * order, so text containing several keywords goes to the first matching branch. msg.what is
     * not read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            // The whole JSON text is searched, so the keyword may appear anywhere in the reply,
            // not only as its top-level key.
            if (data.contains("dpmonitor")) {//数据监视
                DpMonitorResponse dpMonitorResponse = gson.fromJson(data, DpMonitorResponse.class);
                DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                // dpmonitor and devdpmsg match against mDeviceID from the Intent, while dpchange
                // and dpsync match against mDevice's own id.
                if(dpmonitor != null && dpmonitor.getSrcdev() == mDeviceID) {
                    UpdateDeviceDp(dpmonitor);
                    setData();
                }
            }else if (data.contains("devdpmsg")) {//数据上报
                DevDpMsgResponse devDpMsgResponse = gson.fromJson(data, DevDpMsgResponse.class);
                DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                // A reply without a devdpmsg body is dropped without a refresh.
                if (devdpmsg == null) {
                    return;
                }
                int deviceId = devdpmsg.getDevid();
                // Reports for other devices are ignored, so the rows only show this device's
                // points.
                if(deviceId== mDeviceID) {
                    UpdateDeviceDp(devdpmsg);
                    setData();
                }
            } else if (data.contains("dpchange")) {//变化上报
                // A dpchange reply with no body returns early, as in the devdpmsg branch.
                DpChangeResponse dpChangeResponse = gson.fromJson(data, DpChangeResponse.class);
                DpChangeResponse.DpChangeBean dpChange = dpChangeResponse.getDpChange();
                if (dpChange == null) {
                    return;
                }
                int deviceId = dpChange.getDevid();
                // This branch and the dpsync branch compare against mDevice's id, so they apply
                // nothing when the Device extra was not supplied.
                if(mDevice != null && deviceId==mDevice.getDeviceid()) {
                    UpdateDeviceDp(dpChange);
                    setData();
                }
            } else if (data.contains("dpsync")) {//同步上报   多设备 每个设备多个dpid
                // A dpsync reply can hold many devices; the filtering to this device happens
                // inside UpdateDeviceDpByDpSyncResponse, and setData runs even when no entry
                // matched.
                DpSyncResponse dpSyncResponse = gson.fromJson(data, DpSyncResponse.class);
                UpdateDeviceDpByDpSyncResponse(dpSyncResponse);
                setData();
            }
        }
    };

    /**
     * 更新设备点位信息
     *
     * @param dpmonitorBean
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {
        // Writes the reported value into every DPBean of mDevice whose dpid equals the reported
        // one; an id not in the list changes nothing. mDevice is dereferenced directly, so it must
        // be non-null here.
        int dpID = dpmonitorBean.getDpid();
        Object value = dpmonitorBean.getData();
        // These are the same DPBean objects the row setters read through getDpDataByDpID, so the
        // following setData shows the new value.
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0, size = dplist.size(); i < size; i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int dpID1 = dpBean.getDpid();
                    if (dpID1 == dpID) {
                        dpBean.setData(value);

                    }
                }
            }

        }
    }

    /**
     * 更新设备点位信息
     *
     * @param devdpmsgBean
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsgBean) {
        // Same in-place update as the dpmonitor overload, fed from a devdpmsg report.
        int dpID = devdpmsgBean.getDpid();
        Object value = devdpmsgBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0, size = dplist.size(); i < size; i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int dpID1 = dpBean.getDpid();
                    if (dpID1 == dpID) {
                        dpBean.setData(value);

                    }
                }
            }

        }
    }

    /**
     * Walks every sync entry and keeps those whose devid equals mDevice's id and that carry a
     * point map. Each map value is copied onto the DPBean with that dpid. For example, an entry
     * for this device with {5: 22.0} sets point 5 to 22.0; if point 5 backs a numeric row, setData
     * shows it as 22 plus the unit.
     */
    private void UpdateDeviceDpByDpSyncResponse(DpSyncResponse dpSyncResponse) {
        if (dpSyncResponse == null) {
            return;
        }
        List<DpSyncResponse.DpsyncBean> dpsync = dpSyncResponse.getDpsync();
        if (dpsync == null) {
            return;
        }
        for (int i = 0, size = dpsync.size(); i < size; i++) {
            DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
            if (dpsyncBean != null) {
                int deviceid = dpsyncBean.getDevid();
                // A missing map or a different device skips the entry, so one bad entry does not
                // stop the rest.
                if (mDevice != null && dpsyncBean.getDplist() != null && deviceid == mDevice.getDeviceid()) {
                    HashMap<Integer, Double> dplist = dpsyncBean.getDplist();
                    Set<Integer> dpIds = dplist.keySet();
                    for (Integer dpid : dpIds) {
                        Object value = dplist.get(dpid);

                        // The list is searched again for each key, so the cost grows with keys
                        // times points; every DPBean with a matching id is updated.
                        List<ProjectListResponse.DPBean> dplist1 = mDevice.getDplist();
                        if (dplist1 != null) {
                            for (int i1 = 0, size1 = dplist1.size(); i1 < size1; i1++) {
                                ProjectListResponse.DPBean dpBean = dplist1.get(i1);
                                if (dpBean != null) {
                                    int dpID1 = dpBean.getDpid();
                                    if (dpID1 == dpid) {
                                        dpBean.setData(value);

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
     * 更新设备点位信息
     *
     * @param dpChangeBean
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChangeBean) {
        // Same in-place update for a dpchange report; the handler calls it only after checking
        // that mDevice is non-null.
        int dpID = dpChangeBean.getDpid();
        Object value = dpChangeBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int i = 0, size = dplist.size(); i < size; i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int dpID1 = dpBean.getDpid();
                    if (dpID1 == dpID) {
                        dpBean.setData(value);

                    }
                }
            }

        }
    }

    /**
     * 查询所有点位状态
     */
    public void mQueryDeviceAllDpState() {
        // Asks Tools to query the data points of mDevice. Updated values reach this screen only
        // through the Handler's message branches.
        if (mDevice != null) {
            Tools.queryDp(mDevice, null);
        }
    }

    /**
     * 组装下发数据
     */
    private SetDeviceDpData getQueryDevieData(int deviceID, int dpID, Object value) {
        // Wraps a single devid, dpid and data triple in a devdpmsg envelope; value is an Object,
        // so the reset call's 1 is boxed as an Integer and serialized by gson as a number.
        SetDeviceDpData mnewDeviceAllDpState = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean DevdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        DevdpmsgBean.setDevid(deviceID);
        DevdpmsgBean.setDpid(dpID);
        DevdpmsgBean.setData(value);
        mnewDeviceAllDpState.setDevdpmsg(DevdpmsgBean);
        return mnewDeviceAllDpState;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from a screen started with 101 triggers the re-query; a
        // cancelled selection leaves the rows as they are.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "查询数据：");
            mQueryDeviceAllDpState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus already delivers on the main thread, but the message still goes through the
     * Handler. Both inbound paths then share one parser and are handled in queue order.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        Log.e(TAG, "接收到数据：" + event.getMessage());
        Message message = new Message();
        message.what = 0;
        message.obj = event.getMessage();
        // obj must be the JSON string, since handleMessage casts it to String.
        handler.sendMessage(message);
    }
}
