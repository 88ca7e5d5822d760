/*
 * Shows and edits the advanced settings of one room controller. The device arrives in the
 * launching intent, each datapoint is rendered into a text row, and tapping a row opens a
 * selection activity for that setting. Device messages from the socket client callback and from
 * EventBus both go to one main-thread Handler. It parses the JSON, writes new values into
 * mDevice's datapoint list through the UpdateDeviceDp overloads, and re-renders every row with
 * setData. mDevice is the shared state, so getData must run before any rendering or querying. An
 * OK result from a selection activity triggers a full datapoint query.
 */
package com.dalranix.second.menred.ui.activity;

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
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomSpeedDialog;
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
 * Serves as the single click listener for every settings row and as a socket client listener. Of
 * the client callbacks, only onMessageResponseListener does any work.
 */
public class MrdqlgRoomHighSettingActivity3 extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    /**
     * Log tag for received data and query logs. Its text is not the class name, so filter logs by
     * this exact string.
     */
    String TAG = "MrdqlgRoomHighSettingActivity";

    /**
     * Device id from the intent extra "DeviceID", or 0 when that extra is absent. The dpmonitor
     * and devdpmsg branches of the Handler filter incoming messages on this value, not on
     * mDevice's own id.
     */
    int mDeviceID = 0;
    /**
     * Device snapshot from the intent extra "Device". Every renderer, row click and the reset
     * dialog do nothing while it is null. The UpdateDeviceDp overloads change its datapoint list
     * in place, so the next setData sees the new values.
     */
    ProjectListResponse.Device mDevice = null;
    /**
     * One request code shared by every selection activity launched from onClick. onActivityResult
     * checks it to decide whether to query the device again.
     */
    int requestCode = 101;

    /**
     * Clickable row containers, one per editable setting plus back and reset. Each is bound to
     * this activity in initListener, and onClick tells them apart by view id.
     */
    View relativeLayout_back, lockParent, speedParent, temprangeParent, caisettempParent, haisettempParent, cminsettempParent,
        hmaxsettempParent, aihtemprangeParent, aictemprangeParent, settemprangeParent, preventicenParent,
            fpctrlParent, powerupoffParent, resetParent;

    /**
     * Value labels filled by the set...Text renderers. A label keeps its previous text when its
     * datapoint is missing, empty or has no matching name.
     */
    TextView mode_text, speed_text, fpctrl_text, preventicen_text, lock_text, temprange_text, caisettemp_text, haisettemp_text,
            cminsettemp_text, hmaxsettemp_text, aihtemprange_text, aictemprange_text, settemprange_text, powerupoff_text;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there searches this
        // content view.
        setContentView(R.layout.mrdqlg_room_high_setting_activity3);
        // Registered before the first query so replies posted through EventBus reach
        // receiveRabbitMQMessageEvent. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        initView();
        // Must follow initView, otherwise the row fields are still null when the listeners are
        // attached.
        initListener();
        initLoadingDialog();
        initDialog();

        // Must come before setData and the query, since both read mDevice, which stays null until
        // getData copies it from the intent.
        getData();
        // Renders whatever values the intent snapshot already carries, before any fresh reply has
        // arrived.
        setData();

        // Asks for all datapoint values of the device. Labels change only later, when an update
        // message is processed by the Handler and setData runs again.
        mQueryDeviceAllDpState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Re-renders all fourteen labels from mDevice. It runs once in onCreate and again after every
     * update message the Handler applies. Each renderer returns without touching its label when
     * mDevice, its datapoint definition or the current value is absent, so one unreported
     * datapoint does not block the others.
     */
    private void setData(){
        setLockText();
        setRunModeText();
        setFanSetText();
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

    /**风扇状态*/
    private void setFanSetText() {
        // Looks up the fan datapoint definition by the device's protocol id. A null result means
        // this protocol has no such datapoint, and the label stays as it was.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomFansetDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                // The definition id must be a decimal string, or Integer.parseInt throws. The same
                // string is passed to getParameterList, which parses it again.
                int dpNo = Integer.parseInt(dpId);
                // Reads the current value from mDevice's datapoint list, which the UpdateDeviceDp
                // overloads keep up to date.
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                // A null or empty value means the device has not reported this datapoint yet, so
                // the label keeps its old text.
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // Values may arrive as decimal text. For example "2.0" becomes 2 through
                    // Double.parseDouble and the int cast, which truncates toward zero, so "2.7"
                    // would also give 2.
                    int value = (int) Double.parseDouble(dpValue.toString());
                    String values = datapointBean.getValues();
                    String names = datapointBean.getNames();
                    // Builds the code-to-name table from the two parallel JSON array strings of
                    // the definition. With names ["Low","High"] and values [1,2], a current value
                    // of 2 selects "High".
                    List<Parameter> list = getParameterList(dpId, names, values);
                    if (list != null) {
                        int size = list.size();
                        // The loop does not stop at the first match. If two entries share a code,
                        // the later name is shown. If none matches, the label is left unchanged.
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = list.get(i);
                            if (parameter != null) {
                                int dpValue1 = parameter.getDpValue();
                                if (dpValue1 == value) {
                                    String dpText = parameter.getDpText();
                                    speed_text.setText(dpText);
                                }
                            }
                        }
                    }

                }
            }
        }
    }
    /**运行模式*/
    private void setRunModeText() {
        if (mDevice != null) {
            // Uses the same lookup-and-match scheme as the fan renderer, applied to the run mode
            // datapoint and written to mode_text.
            DatapointBean datapointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // Truncated to int because the codes produced by getParameterList are ints. A
                    // reported "1.0" therefore compares equal to code 1.
                    int value = (int) Double.parseDouble(dpValue.toString());
                    String values = datapointBean.getValues();
                    String names = datapointBean.getNames();
                    List<Parameter> list = getParameterList(dpId, names, values);
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = list.get(i);
                            if (parameter != null) {
                                int dpValue1 = parameter.getDpValue();
                                // A match writes the name. There is no fallback text, so an
                                // unknown mode code leaves whatever mode_text showed before.
                                if (dpValue1 == value) {
                                    String dpText = parameter.getDpText();
                                    mode_text.setText(dpText);
                                }
                            }
                        }
                    }

                }
            }
        }
    }
    /**
     * Renders the fpctrl datapoint as the name whose code equals the current value, using the same
     * table lookup as the fan and run mode rows.
     */
    private void setFpctrlText() {
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomFpctrlDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    int value = (int) Double.parseDouble(dpValue.toString());
                    String values = datapointBean.getValues();
                    String names = datapointBean.getNames();
                    // Parsed afresh from the definition's JSON on every render. Nothing caches the
                    // table between setData calls.
                    List<Parameter> list = getParameterList(dpId, names, values);
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = list.get(i);
                            if (parameter != null) {
                                int dpValue1 = parameter.getDpValue();
                                if (dpValue1 == value) {
                                    String dpText = parameter.getDpText();
                                    fpctrl_text.setText(dpText);
                                }
                            }
                        }
                    }

                }
            }
        }
    }
    /**设定温度范围*/
    private void setSettemprangeText() {
        // A numeric row rather than an enumerated one: the reported value is shown with the unit
        // string from the datapoint definition appended.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomSettemprangeDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // The trailing-zero test picks the display form. "25.0" ends with 0 and is
                    // shown as 25 plus the unit. "25.5" does not, and is shown as 25.5 plus the
                    // unit. A plain "30" also ends with 0 and shows 30.
                    if (dpValue.toString().endsWith("0")){
                        int value = (int) Double.parseDouble(dpValue.toString());
                        // Adding an int to a String concatenates them. With a unit of "℃", the
                        // value 25 is shown as "25℃".
                        settemprange_text.setText(value + datapointBean.getUnit());
                    } else {
                        // Non-zero last digits keep the double form, so 25.5 is shown as "25.5"
                        // followed by the unit.
                        double value2 = Double.parseDouble(dpValue.toString());
                        settemprange_text.setText(value2 + datapointBean.getUnit());
                    }
                }
            }
        }

    }
    /**回风制冷温差*/
    private void setAictemprangeText() {
        // Formats the aictemprange datapoint with the same trailing-zero rule as
        // setSettemprangeText and writes it to aictemprange_text.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomAictemprangeDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // For example "2.0" shows as 2 plus the unit and "1.5" as 1.5 plus the unit.
                    if (dpValue.toString().endsWith("0")){
                        int value = (int) Double.parseDouble(dpValue.toString());
                        aictemprange_text.setText(value + datapointBean.getUnit());
                    } else {
                        double value2 = Double.parseDouble(dpValue.toString());
                        aictemprange_text.setText(value2 + datapointBean.getUnit());
                    }
                }
            }
        }
    }
    /**回风制热温差*/
    private void setAihtemprangeText() {
        // Formats the aihtemprange datapoint with the same trailing-zero rule and writes it to
        // aihtemprange_text.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomAihtemprangeDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // Only the final character is tested, so "3.0" and "10" both take the integer
                    // form, while "3.5" keeps its fraction.
                    if (dpValue.toString().endsWith("0")){
                        int value = (int) Double.parseDouble(dpValue.toString());
                        aihtemprange_text.setText(value + datapointBean.getUnit());
                    } else {
                        double value2 = Double.parseDouble(dpValue.toString());
                        aihtemprange_text.setText(value2 + datapointBean.getUnit());
                    }
                }
            }
        }
    }
    /**最高制热温度*/
    private void sethMaxsettempText() {
        // Renders the hmaxsettemp datapoint numerically with its unit, integer form when the
        // reported text ends in 0.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomHmaxsettempDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // For example "30.0" appears as 30 plus the unit and "29.5" as 29.5 plus the
                    // unit.
                    if (dpValue.toString().endsWith("0")){
                        int value = (int) Double.parseDouble(dpValue.toString());
                        hmaxsettemp_text.setText(value + datapointBean.getUnit());
                    } else {
                        double value2 = Double.parseDouble(dpValue.toString());
                        hmaxsettemp_text.setText(value2 + datapointBean.getUnit());
                    }
                }
            }
        }
    }
    /**最低制冷温度*/
    private void setCminsettempText() {
        // Renders the cminsettemp datapoint numerically with its unit, using the same
        // trailing-zero rule as the other temperature rows.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomCminsettempDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // Values delivered by a dpsync are stored as Double, so they come through as
                    // text like "16.0" and take this integer branch.
                    if (dpValue.toString().endsWith("0")){
                        int value = (int) Double.parseDouble(dpValue.toString());
                        cminsettemp_text.setText(value + datapointBean.getUnit());
                    } else {
                        double value2 = Double.parseDouble(dpValue.toString());
                        cminsettemp_text.setText(value2 + datapointBean.getUnit());
                    }
                }
            }
        }
    }
    /**冬天室内温度设定*/
    private void setHaisettempText() {
        // Renders the haisettemp datapoint numerically with its unit into haisettemp_text.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomHaisettempDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // For example "20.0" gives 20 plus the unit and "20.5" gives 20.5 plus the
                    // unit.
                    if (dpValue.toString().endsWith("0")){
                        int value = (int) Double.parseDouble(dpValue.toString());
                        haisettemp_text.setText(value + datapointBean.getUnit());
                    } else {
                        double value2 = Double.parseDouble(dpValue.toString());
                        haisettemp_text.setText(value2 + datapointBean.getUnit());
                    }
                }
            }
        }
    }
    /**夏天室内温度设定*/
    private void setCaisettempText() {
        // Renders the caisettemp datapoint numerically with its unit into caisettemp_text.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomCaisettempDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // For example "26.0" gives 26 plus the unit and "26.5" keeps the fraction.
                    if (dpValue.toString().endsWith("0")){
                        int value = (int) Double.parseDouble(dpValue.toString());
                        caisettemp_text.setText(value + datapointBean.getUnit());
                    } else {
                        double value2 = Double.parseDouble(dpValue.toString());
                        caisettemp_text.setText(value2 + datapointBean.getUnit());
                    }
                }
            }
        }
    }
    /**防冻功能*/
    private void setPreventicenText() {
        // An enumerated row: the preventicen value is mapped to a name through the definition's
        // names and values arrays.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomPreventicenDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // For example a reported "1.0" becomes 1 and is matched against the integer
                    // codes from getParameterList.
                    int value = (int) Double.parseDouble(dpValue.toString());
                    String values = datapointBean.getValues();
                    String names = datapointBean.getNames();
                    List<Parameter> list = getParameterList(dpId, names, values);
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = list.get(i);
                            if (parameter != null) {
                                int dpValue1 = parameter.getDpValue();
                                if (dpValue1 == value) {
                                    String dpText = parameter.getDpText();
                                    preventicen_text.setText(dpText);
                                }
                            }
                        }
                    }

                }
            }
        }
    }
    /**开机模式*/
    private void setPowerupoffText() {
        // An enumerated row: the powerupoff value is mapped to a name by the same table lookup and
        // written to powerupoff_text.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomPowerupoffDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    int value = (int) Double.parseDouble(dpValue.toString());
                    String values = datapointBean.getValues();
                    String names = datapointBean.getNames();
                    List<Parameter> list = getParameterList(dpId, names, values);
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = list.get(i);
                            if (parameter != null) {
                                int dpValue1 = parameter.getDpValue();
                                // The last entry whose code equals the value wins. If there is no
                                // match, the label keeps its previous text.
                                if (dpValue1 == value) {
                                    String dpText = parameter.getDpText();
                                    powerupoff_text.setText(dpText);
                                }
                            }
                        }
                    }

                }
            }
        }
    }
    /**室内温度范围*/
    private void setTemprangeText() {
        // A numeric row: the temprange value is shown with its unit, using the trailing-zero rule.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomTemprangeDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {

                    // For example "5.0" gives 5 plus the unit and "5.5" gives 5.5 plus the unit.
                    if (dpValue.toString().endsWith("0")){
                        int value = (int) Double.parseDouble(dpValue.toString());
                        temprange_text.setText(value + datapointBean.getUnit());
                    } else {
                        double value2 = Double.parseDouble(dpValue.toString());
                        temprange_text.setText(value2 + datapointBean.getUnit());
                    }
                }
            }
        }
    }
    /**锁定状态*/
    private void setLockText() {
        // An enumerated row: the lock value is looked up among the definition's codes and its name
        // is written to lock_text.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomLockDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String dpId = datapointBean.getId();
                int dpNo = Integer.parseInt(dpId);
                Object dpValue = mDevice.getDpDataByDpID(dpNo);
                if (dpValue != null && dpValue.toString().length() > 0) {
                    // For example with names ["Unlocked","Locked"] and values [0,1], a reported
                    // "1.0" truncates to 1 and "Locked" is shown.
                    int value = (int) Double.parseDouble(dpValue.toString());
                    String values = datapointBean.getValues();
                    String names = datapointBean.getNames();
                    List<Parameter> list = getParameterList(dpId, names, values);
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = list.get(i);
                            if (parameter != null) {
                                int dpValue1 = parameter.getDpValue();
                                if (dpValue1 == value) {
                                    String dpText = parameter.getDpText();
                                    lock_text.setText(dpText);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Copies the device id and the serialized device object from the launching intent. Both are
     * read from separate extras, so mDeviceID and mDevice.getDeviceid() are independent values.
     */
    private void getData(){
        // Defaults to 0 when the extra is missing. The Handler then applies dpmonitor and devdpmsg
        // updates only for device id 0.
        mDeviceID = getIntent().getIntExtra("DeviceID",0);
        // Null when the extra is missing or not a Device. All renderers and row clicks check for
        // that.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");

    }

    /**
     * Binds every row container to onClick. It must run after initView, since calling
     * setOnClickListener on a still-null field throws.
     */
    private void initListener(){
        relativeLayout_back.setOnClickListener(this);
        lockParent.setOnClickListener(this);
        speedParent.setOnClickListener(this);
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
    /**
     * Resolves every row container and value label from the content view. An id absent from the
     * layout leaves its field null.
     */
    private void initView(){
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        lockParent = findViewById(R.id.lockParent);
        speedParent = findViewById(R.id.speedParent);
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
        mode_text = (TextView) findViewById(R.id.mode_text);
        speed_text = (TextView) findViewById(R.id.speed_text);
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

    @Override
    public void onClick(View v) {
        // Routes taps by view id. Each setting row opens its own selection activity, passing the
        // device's own id under "DeviceID" and the shared requestCode. Any of them returning OK
        // triggers the same full query in onActivityResult.
        switch (v.getId()){
            case R.id.aictemprangeParent:
                // Without a device there is no id to pass, so the tap does nothing.
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomAictemprangeDialog.class);
                    // Passes mDevice.getDeviceid() rather than mDeviceID, which was read from a
                    // different intent extra.
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.aihtemprangeParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomAihtemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.caisettempParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomCaisettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.cminsettempParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomCminsettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.fpctrlParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomFpctrlDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.haisettempParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomHaisettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.hmaxsettempParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomHmaxsettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.lockParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomLockDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.powerupoffParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomPowerupoffDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.preventicenParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomPreventicenDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            // The back row only closes the screen. No result is set for the caller.
            case R.id.relativeLayout_back:
                finish();
                break;
            // Reset does not open a selection activity. It asks for confirmation in a local dialog
            // and sends the command directly.
            case R.id.resetParent:
                showResetDialog();
                break;
            case R.id.settemprangeParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomSettemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.speedParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomSpeedDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.temprangeParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomTemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
        }
    }

    /**
     * Shows a confirm/cancel dialog for the reset datapoint. Nothing is sent unless the confirm
     * text is tapped.
     */
    private void showResetDialog(){
        if (mDevice != null ) {
            // Kept in locals so the anonymous listener below can read them after this method
            // returns. Java requires such captured locals to be effectively final.
            int deviceid = mDevice.getDeviceid();
            // When the protocol defines no reset datapoint, the dialog is not shown and the tap
            // has no visible effect.
            DatapointBean datapointBean2 = Tools.getMrdqlgRoomResetDataPointBean(mDevice.getProtocolid());
            if (datapointBean2 != null) {
                int dpid = Integer.parseInt(datapointBean2.getId());
                final Dialog dialog = new Dialog(MrdqlgRoomHighSettingActivity3.this);
                View dialogContentView = View.inflate(MrdqlgRoomHighSettingActivity3.this, R.layout.mrdqlg_room_reset_diaog, null);
                dialog.setContentView(dialogContentView);
                TextView hintText = (TextView) dialogContentView.findViewById(R.id.hintText);
                TextView makeSureText = (TextView) dialogContentView.findViewById(R.id.makeSureText);
                TextView cancelText = (TextView) dialogContentView.findViewById(R.id.cancelText);
                makeSureText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Serializes a devdpmsg that writes the value 1 to this device's reset
                        // datapoint and sends it through the MQ client. No local state changes
                        // here; new values arrive later as messages.
                        MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(deviceid, dpid, 1)));

                        // The dialog closes right after sending, without waiting for any reply or
                        // confirmation.
                        dialog.dismiss();
                    }
                });
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Turns two parallel JSON array strings into Parameter entries, each pairing the name at one
     * index with the integer code at the same index, tagged with the datapoint id. It always
     * returns a list. The list is empty when any argument is null, when the arrays differ in
     * length, or when a string is not valid JSON. For example names ["Off","On"] with values [0,1]
     * give (id,0,"Off") and (id,1,"On").
     */
    private List<Parameter> getParameterList(String dpID, String names, String values){
        List<Parameter> list = new ArrayList<>();
        if (dpID != null && names != null && values != null) {
            int dp_id = Integer.parseInt(dpID);
            JSONArray arrayNames;
            JSONArray arrayValues;
            try {
                arrayNames = new JSONArray(names);
                arrayValues = new JSONArray(values);
                // Lengths must match so that index j pairs a name with its own code. A mismatch
                // returns an empty list rather than a partial one.
                if (arrayNames.length() == arrayValues.length()) {
                    int size = arrayNames.length();
                    String dpText;
                    int dpValue;
                    for (int j = 0; j < size; j++) {
                        dpText = arrayNames.getString(j);
                        // getInt throws JSONException for a non-numeric entry, which ends the
                        // loop. Entries added before that point stay in the returned list.
                        dpValue = arrayValues.getInt(j);
                        Parameter parameter = new Parameter(dp_id, dpValue, dpText);
                        list.add(parameter);
                    }
                }
            } catch (JSONException e) {
                // The exception is only printed, and the caller sees a shorter or empty list.
                e.printStackTrace();
            }
        }
        return list;
    }

    private void initDialog(){

    }

    private void initLoadingDialog(){
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket transferResponse) {
        Log.e(TAG, "接收到数据：" + transferResponse.getMessage());
        // Socket replies are handed to the Handler as what 0, so parsing and view updates happen
        // on the main thread rather than on whichever thread invoked this callback.
        Message message = new Message();
        message.what = 0;
        message.obj = transferResponse.getMessage();
        handler.sendMessage(message);
    }

    /**
     * Created with the no-argument constructor while the activity object is built, so it is bound
     * to the main thread's Looper. Both message sources post here with what 0, and other what
     * values are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String json = (String) msg.obj;
                    // The message type is detected by substring in this order. A payload
                    // containing more than one keyword is handled only by the first branch that
                    // matches.
                    if (json.contains("dpmonitor")) {
                        DpMonitorResponse dpMonitorResponse = gson.fromJson(json, DpMonitorResponse.class);
                        DpMonitorResponse.DpmonitorBean dpmonitorBean = dpMonitorResponse.getDpmonitor();
                        // Only updates for this screen's device are applied, compared against
                        // mDeviceID from the intent.
                        if (dpmonitorBean != null && dpmonitorBean.getSrcdev() == mDeviceID) {
                            UpdateDeviceDp(dpmonitorBean);
                            // Re-renders every label, not only the one whose datapoint changed.
                            setData();
                        }
                    } else if (json.contains("devdpmsg")) {
                        DevDpMsgResponse devDpMsgResponse = gson.fromJson(json, DevDpMsgResponse.class);
                        DevDpMsgResponse.DevdpmsgBean devdpmsgBean = devDpMsgResponse.getDevdpmsg();
                        if (null != devdpmsgBean) {
                            int devid = devdpmsgBean.getDevid();
                            // The devid is compared against mDeviceID, so with the default 0 only
                            // messages addressed to device 0 are applied.
                            if (devid == mDeviceID) {
                                UpdateDeviceDp(devdpmsgBean);
                                setData();
                            }
                        }
                    } else if (json.contains("dpchange")) {
                        DpChangeResponse dpChangeResponse = gson.fromJson(json, DpChangeResponse.class);
                        DpChangeResponse.DpChangeBean dpChangeBean = dpChangeResponse.getDpChange();
                        if (null != dpChangeBean) {
                            // This branch compares with mDevice's own id rather than mDeviceID,
                            // and checks mDevice for null first.
                            if (mDevice != null && mDevice.getDeviceid() == dpChangeBean.getDevid()){
                                UpdateDeviceDp(dpChangeBean);
                                setData();
                            }
                        }

                    } else if (json.contains("dpsync")){
                        DpSyncResponse dpSync = gson.fromJson(json, DpSyncResponse.class);
                        UpdateDeviceDp(dpSync);
                        setData();
                    }
                    break;
            }
        }
    };

    /**
     * Applies one monitored value by writing it into every entry of mDevice's datapoint list that
     * has the same dpid. An id absent from the list is dropped without notice. Requires mDevice to
     * be non-null.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean){
        int dpid = dpmonitorBean.getDpid();
        Object data = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int j = 0; j < dplist.size(); j++) {
                ProjectListResponse.DPBean dpBean = dplist.get(j);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }

        }
    }

    /**
     * Same in-place write for a devdpmsg: every list entry whose dpid matches takes the new data,
     * and other entries keep their values.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean bean){
        int dpid = bean.getDpid();
        Object data = bean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int j = 0; j < dplist.size(); j++) {
                ProjectListResponse.DPBean dpBean = dplist.get(j);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }

        }
    }

    /**
     * Same in-place write for a dpchange message. The caller has already matched the device id
     * against mDevice.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChangeBean){
        int dpid = dpChangeBean.getDpid();
        Object data = dpChangeBean.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (int j = 0; j < dplist.size(); j++) {
                ProjectListResponse.DPBean dpBean = dplist.get(j);
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
     }

    /**
     * Applies a batch sync. For each entry addressed to this device, every datapoint whose id is a
     * key in the entry's map takes the mapped Double. For example {3=1.0} sets datapoint 3 to 1.0
     * and leaves the others alone. Entries for other devices, and null entries or maps, are
     * skipped.
     */
    private void UpdateDeviceDp(DpSyncResponse response){
        if (response != null) {
            List<DpSyncResponse.DpsyncBean> dpsync = response.getDpsync();
            if (dpsync != null) {
                int size = dpsync.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean bean = dpsync.get(i);
                    if (bean != null) {
                        int devid = bean.getDevid();
                        HashMap<Integer, Double> dplist = bean.getDplist();
                        if (mDevice != null && dplist != null && devid == mDevice.getDeviceid()) {
                            Set<Integer> key2Set = dplist.keySet();
                            List<ProjectListResponse.DPBean> dplist2 = mDevice.getDplist();
                            if (dplist2 != null) {
                                for (int j = 0; j < dplist2.size(); j++) {
                                    ProjectListResponse.DPBean dpBean = dplist2.get(j);
                                    if (dpBean != null) {
                                        if (key2Set.contains(dpBean.getDpid())) {
                                            // The value is stored as a Double, so renderers later
                                            // see text like "1.0". Enumerated rows truncate it to
                                            // 1, and numeric rows show 1 through the trailing-zero
                                            // rule.
                                            dpBean.setData(dplist.get(dpBean.getDpid()));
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

    //查询设备所有状态值
    public void mQueryDeviceAllDpState() {
        // Nothing is rendered here. Labels change only when a later update message is processed by
        // the Handler.
        if (mDevice != null) {
            Tools.queryDp(mDevice, null);
        }
    }

    /**
     * Wraps one device id, datapoint id and value into the devdpmsg envelope that showResetDialog
     * serializes. It carries a value to write, for example (deviceid, reset dpid, 1).
     */
    private SetDeviceDpData getQueryDevieData(int devid, int dpid, Object data){
        SetDeviceDpData queryDeviceState = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        queryDeviceState.setDevdpmsg(devdpmsgBean);
        return queryDeviceState;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the shared request code lead to a full query; cancelled selections
        // change nothing. The parameter shadows the field, hence this.requestCode.
        if (requestCode == this.requestCode){
            if (resultCode == RESULT_OK) {
                Log.e(TAG,"查询数据：");
                // Fetches all datapoints again instead of applying the chosen value locally, so
                // the labels show what the device reports.
                mQueryDeviceAllDpState();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate. Without it, EventBus would keep delivering
        // events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //不可少，订阅事件一定要用@Subscribe修饰
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event){
        // The superclass handling runs first. The payload then takes the same Handler path as
        // socket replies, even though ThreadMode.MAIN already delivers it on the main thread.
        super.receiveRabbitMQMessageEvent(event);
        Log.e(TAG, "接收到数据：" + event.getMessage());
        Message message = new Message();
        message.what = 0;
        message.obj = event.getMessage();
        handler.sendMessage(message);
    }


    /**
     * The remaining client callbacks have empty bodies, so connection changes, downloads, logins
     * and error packets do not alter this screen.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket transferResponse) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket transferResponse) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket transferResponse) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket transferResponse) {

    }


}
