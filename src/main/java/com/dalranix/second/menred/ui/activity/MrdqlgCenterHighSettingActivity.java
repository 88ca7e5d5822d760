/*
 * Shows and edits the advanced settings of one device passed in through the launching Intent. The
 * Intent supplies both a device id and a device object. Each settings row turns a stored datapoint
 * value into display text, using that datapoint's definition, which the Tools class looks up by
 * the device's protocol id. On start, and whenever a selection screen returns OK, the screen asks
 * for every datapoint's current value over MQClient. Replies, from the client listener or from the
 * event bus, go through one Handler, which writes matching values into the device object and
 * redraws all rows. Deleting the device sends a delete message, waits for a success or failure
 * reply, reloads the current project over Retrofit, stores it, posts an event and then shows a
 * result dialog.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterLinkdelayDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterLockDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterModbusaddrDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterModbusbaudDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterModbuscheckDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterPowerupoffDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterPreventicenDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterPumpprotectDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterTemprangeDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterValveprotectDialog;
import com.dalranix.second.menred.entity.DeleteMrdqlgCenterFail;
import com.dalranix.second.menred.entity.DeleteMrdqlgCenter;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeleteMrdqlgCenterEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every field and setter works on one device object, mDevice, which the text setters read and the
 * UpdateDeviceDp overloads change in place. All work on views and dialogs goes through the handler
 * on the main thread.
 */
public class MrdqlgCenterHighSettingActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    String TAG = "MrdqlgCenterHighSettingActivity";

    /**
     * Looks up the baud datapoint definition for the device's protocol, parses its id and reads
     * the device's current value for that id. It then builds the value-to-name table from the
     * definition's names and values JSON arrays and shows the name whose value equals the current
     * value. If the definition, the value or a matching entry is missing, the text stays as it
     * was. A non-numeric definition id throws NumberFormatException, which is not caught.
     */
    private void setModbusbaudText() {
        if (mDevice != null) {
            DatapointBean mrdqlgCenterModbusbaudDataPointBean = Tools.getMrdqlgCenterModbusbaudDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterModbusbaudDataPointBean != null) {
                String id = mrdqlgCenterModbusbaudDataPointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    // Parsing as double before the int cast lets values stored as "2.0" match the
                    // integer 2 in the table. Any fractional part is cut off, so "2.9" also
                    // becomes 2.
                    int dpData_int = (int) Double.parseDouble(dpDataByDpID.toString());
                    String values = mrdqlgCenterModbusbaudDataPointBean.getValues();
                    List<Parameter> parameterList = getParameterList(id, mrdqlgCenterModbusbaudDataPointBean.getNames(), values);
                    if (parameterList != null) {
                        int size = parameterList.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = parameterList.get(i);
                            if (parameter != null) {
                                // The loop has no break, so if two entries share a value, the
                                // later one's text is the one that stays.
                                if (parameter.getDpValue() == dpData_int) {
                                    String dpText = parameter.getDpText();
                                    modbusbaud_text.setText(dpText);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup-and-match steps as the baud row, using the check datapoint definition and
     * writing to modbuscheck_text.
     */
    private void setModbuscheckText() {
        if (mDevice != null) {
            DatapointBean mrdqlgCenterModbuscheckDataPointBean = Tools.getMrdqlgCenterModbuscheckDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterModbuscheckDataPointBean != null) {
                String id = mrdqlgCenterModbuscheckDataPointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    int dpData_int = (int) Double.parseDouble(dpDataByDpID.toString());
                    String values = mrdqlgCenterModbuscheckDataPointBean.getValues();
                    List<Parameter> parameterList = getParameterList(id, mrdqlgCenterModbuscheckDataPointBean.getNames(), values);
                    if (parameterList != null) {
                        int size = parameterList.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = parameterList.get(i);
                            if (parameter != null) {
                                if (parameter.getDpValue() == dpData_int) {
                                    String dpText = parameter.getDpText();
                                    modbuscheck_text.setText(dpText);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the address as a whole number rather than a named option. A value "12.0" with a blank
     * or null unit gives "12", and with a unit the unit text is appended directly with no space.
     */
    private void setModbusaddrText() {
        if (mDevice != null) {
            DatapointBean mrdqlgCenterModbusaddrDataPointBean = Tools.getMrdqlgCenterModbusaddrDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterModbusaddrDataPointBean != null) {
                int dpID = Integer.parseInt(mrdqlgCenterModbusaddrDataPointBean.getId());
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    int dpData_int = (int) Double.parseDouble(dpDataByDpID.toString());
                    String unit = mrdqlgCenterModbusaddrDataPointBean.getUnit();
                    if (unit == null || unit.trim().length() <= 0) {
                        modbusaddr_text.setText(dpData_int + "");
                    } else {
                        modbusaddr_text.setText(dpData_int + mrdqlgCenterModbusaddrDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Same lookup-and-match steps as the baud row, using the valve protect definition and writing
     * to valveprotect_text.
     */
    private void setValveprotectText() {
        if (mDevice != null) {
            DatapointBean mrdqlgCenterValveprotectDataPointBean = Tools.getMrdqlgCenterValveprotectDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterValveprotectDataPointBean != null) {
                String id = mrdqlgCenterValveprotectDataPointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    int dpData_int = (int) Double.parseDouble(dpDataByDpID.toString());
                    String values = mrdqlgCenterValveprotectDataPointBean.getValues();
                    List<Parameter> parameterList = getParameterList(id, mrdqlgCenterValveprotectDataPointBean.getNames(), values);
                    if (parameterList != null) {
                        int size = parameterList.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = parameterList.get(i);
                            if (parameter != null) {
                                if (parameter.getDpValue() == dpData_int) {
                                    String dpText = parameter.getDpText();
                                    valveprotect_text.setText(dpText);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup-and-match steps as the baud row, using the pump protect definition and writing
     * to pumpprotect_text.
     */
    private void setPumpprotectText() {
        if (mDevice != null) {
            DatapointBean mrdqlgCenterPumpprotectDataPointBean = Tools.getMrdqlgCenterPumpprotectDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterPumpprotectDataPointBean != null) {
                String id = mrdqlgCenterPumpprotectDataPointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    int dpData_int = (int) Double.parseDouble(dpDataByDpID.toString());
                    String values = mrdqlgCenterPumpprotectDataPointBean.getValues();
                    List<Parameter> parameterList = getParameterList(id, mrdqlgCenterPumpprotectDataPointBean.getNames(), values);
                    if (parameterList != null) {
                        int size = parameterList.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = parameterList.get(i);
                            if (parameter != null) {
                                if (parameter.getDpValue() == dpData_int) {
                                    String dpText = parameter.getDpText();
                                    pumpprotect_text.setText(dpText);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup-and-match steps as the baud row, using the preventicen definition and writing to
     * preventicen_text.
     */
    private void setPreventicenText() {
        if (mDevice != null) {
            DatapointBean mrdqlgCenterPreventicenDataPointBean = Tools.getMrdqlgCenterPreventicenDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterPreventicenDataPointBean != null) {
                String id = mrdqlgCenterPreventicenDataPointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    int dpData_int = (int) Double.parseDouble(dpDataByDpID.toString());
                    String values = mrdqlgCenterPreventicenDataPointBean.getValues();
                    List<Parameter> parameterList = getParameterList(id, mrdqlgCenterPreventicenDataPointBean.getNames(), values);
                    if (parameterList != null) {
                        int size = parameterList.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = parameterList.get(i);
                            if (parameter != null) {
                                if (parameter.getDpValue() == dpData_int) {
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

    /**
     * Same lookup-and-match steps as the baud row, using the powerupoff definition and writing to
     * powerupoff_text.
     */
    private void setPowerupoffText() {
        if (mDevice != null) {
            DatapointBean mrdqlgCenterPowerupoffDataPointBean = Tools.getMrdqlgCenterPowerupoffDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterPowerupoffDataPointBean != null) {
                String id = mrdqlgCenterPowerupoffDataPointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    int dpData_int = (int) Double.parseDouble(dpDataByDpID.toString());
                    String values = mrdqlgCenterPowerupoffDataPointBean.getValues();
                    List<Parameter> parameterList = getParameterList(id, mrdqlgCenterPowerupoffDataPointBean.getNames(), values);
                    if (parameterList != null) {
                        int size = parameterList.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = parameterList.get(i);
                            if (parameter != null) {
                                if (parameter.getDpValue() == dpData_int) {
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

    /**
     * Shows the value as a number plus the definition's unit, choosing between an integer and a
     * decimal form from the value's text.
     */
    private void setTemprangeText() {
        if (mDevice != null) {
            DatapointBean mrdqlgCenterTemprangeDataPointBean = Tools.getMrdqlgCenterTemprangeDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterTemprangeDataPointBean != null) {
                int dpID = Integer.parseInt(mrdqlgCenterTemprangeDataPointBean.getId());
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    // The choice is made on the text's last character. "25.0" ends with '0', so it
                    // is cut to 25 and shown as "25" plus the unit. "25.5" takes the double branch
                    // and is shown as "25.5" plus the unit.
                    if (dpDataByDpID.toString().endsWith("0")) {
                        int dpData_int = (int) Double.parseDouble(dpDataByDpID.toString());
                        temprange_text.setText(dpData_int + mrdqlgCenterTemprangeDataPointBean.getUnit());
                    } else {
                        double dpData_double = Double.parseDouble(dpDataByDpID.toString());
                        temprange_text.setText(dpData_double + mrdqlgCenterTemprangeDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Uses the same text-suffix rule as the temperature range row: "30.0" shows "30" plus the
     * unit, and "2.5" shows "2.5" plus the unit.
     */
    private void setLinkdelayText() {
        if (mDevice != null) {
            DatapointBean mrdqlgCenterLinkdelayDataPointBean = Tools.getMrdqlgCenterLinkdelayDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterLinkdelayDataPointBean != null) {
                int dpID = Integer.parseInt(mrdqlgCenterLinkdelayDataPointBean.getId());
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    if (dpDataByDpID.toString().endsWith("0")) {
                        int dpData_int = (int) Double.parseDouble(dpDataByDpID.toString());
                        linkdelay_text.setText(dpData_int + mrdqlgCenterLinkdelayDataPointBean.getUnit());
                    } else {
                        double dpData_double = Double.parseDouble(dpDataByDpID.toString());
                        linkdelay_text.setText(dpData_double + mrdqlgCenterLinkdelayDataPointBean.getUnit());
                    }
                }
            }
        }
    }

    /**
     * Same lookup-and-match steps as the baud row, using the lock definition and writing to
     * lock_text.
     */
    private void setLockText() {
        if (mDevice != null) {
            DatapointBean mrdqlgCenterLockDataPointBean = Tools.getMrdqlgCenterLockDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterLockDataPointBean != null) {
                String id = mrdqlgCenterLockDataPointBean.getId();
                int dpID = Integer.parseInt(id);
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null && dpDataByDpID.toString().length() > 0) {
                    int dpData_int = (int) Double.parseDouble(dpDataByDpID.toString());
                    String values = mrdqlgCenterLockDataPointBean.getValues();
                    List<Parameter> parameterList = getParameterList(id, mrdqlgCenterLockDataPointBean.getNames(), values);
                    if (parameterList != null) {
                        int size = parameterList.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = parameterList.get(i);
                            if (parameter != null) {
                                if (parameter.getDpValue() == dpData_int) {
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
     * Redraws every row from the current state of mDevice. Each setter checks its own inputs
     * separately, so a row with no definition or no value keeps its old text while the others
     * update. It runs once in onCreate and again after every update that matches this device.
     */
    private void setData() {
        setLockText();
        setLinkdelayText();
        setTemprangeText();
        setPowerupoffText();
        setPreventicenText();
        setPumpprotectText();
        setValveprotectText();
        setModbusaddrText();
        setModbusbaudText();
        setModbuscheckText();
    }

    /**
     * Built once in initLoadingDialog. It is shown when a delete is confirmed and dismissed when
     * the delete fails or when the project reload finishes.
     */
    Dialog loadingDialog = null;

    /**
     * Read from the "DeviceID" extra, defaulting to 0. It is used only to filter incoming update
     * messages, while outgoing commands use mDevice's own id, so both extras must name the same
     * device for updates to show.
     */
    int mDeviceID = 0;
    /**
     * Null if the Intent carries no "Device" extra. Every setter, click handler and query checks
     * this first and does nothing when it is null.
     */
    ProjectListResponse.Device mDevice = null;

    /**
     * Loads the dialog strings from resources and reads both device extras. It must run before
     * setData and before the handler can show any result dialog, because both rely on these
     * fields.
     */
    private void getData() {
        deleteAllSupplyErrors = MyApplication.context.getString(R.string.deleteAllSupplyErrors);
        certain = MyApplication.context.getString(R.string.confirm);
        deleteDeviceSuccessful = MyApplication.context.getString(R.string.deleteDeviceSuccessful);
        synchronizedProjectSuccessful = MyApplication.context.getString(R.string.synchronizedProjectSuccessful);
        synchronizedProjectFailed = MyApplication.context.getString(R.string.synchronizedProjectFailed);
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /**
     * Shows the dialog only if it is not already showing. Repeated calls, and calls made before
     * initLoadingDialog, do nothing.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Dismisses the dialog only if it is showing, so the several failure paths in getSingProject
     * can all call it safely.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Sends every row's click to onClick. It must come after initView, since the views are null
     * until then.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        lockParent.setOnClickListener(this);
        linkdelayParent.setOnClickListener(this);
        temprangeParent.setOnClickListener(this);
        powerupoffParent.setOnClickListener(this);
        preventicenParent.setOnClickListener(this);
        pumpprotectParent.setOnClickListener(this);
        valveprotectParent.setOnClickListener(this);
        modbusaddrParent.setOnClickListener(this);
        modbusbaudParent.setOnClickListener(this);
        modbuscheckParent.setOnClickListener(this);
        resetParent.setOnClickListener(this);
        deleteDeviceParent.setOnClickListener(this);
    }

    private void initDialog() {

    }

    /**
     * The order matters. Views are bound before listeners are set, the device is read before the
     * first draw, and the full query is sent last so that its replies update rows that already
     * exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_center_high_setting_activity);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        getData();
        setData();
        // Values shown by the first setData come from the object that was passed in. This query
        // asks the device for fresh values, which come back as devdpmsg messages.
        mQueryDeviceAllDpState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the clickable row containers and the value text views that the setters write to. The
     * TextView casts rely on the layout declaring those ids as text views.
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        lockParent = findViewById(R.id.lockParent);
        linkdelayParent = findViewById(R.id.linkdelayParent);
        temprangeParent = findViewById(R.id.temprangeParent);
        powerupoffParent = findViewById(R.id.powerupoffParent);
        preventicenParent = findViewById(R.id.preventicenParent);
        pumpprotectParent = findViewById(R.id.pumpprotectParent);
        valveprotectParent = findViewById(R.id.valveprotectParent);
        modbusaddrParent = findViewById(R.id.modbusaddrParent);
        modbusbaudParent = findViewById(R.id.modbusbaudParent);
        modbuscheckParent = findViewById(R.id.modbuscheckParent);
        resetParent = findViewById(R.id.resetParent);
        deleteDeviceParent = findViewById(R.id.deleteDeviceParent);
        lock_text = (TextView) findViewById(R.id.lock_text);
        linkdelay_text = (TextView) findViewById(R.id.linkdelay_text);
        temprange_text = (TextView) findViewById(R.id.temprange_text);
        powerupoff_text = (TextView) findViewById(R.id.powerupoff_text);
        preventicen_text = (TextView) findViewById(R.id.preventicen_text);
        pumpprotect_text = (TextView) findViewById(R.id.pumpprotect_text);
        valveprotect_text = (TextView) findViewById(R.id.valveprotect_text);
        modbusaddr_text = (TextView) findViewById(R.id.modbusaddr_text);
        modbusbaud_text = (TextView) findViewById(R.id.modbusbaud_text);
        modbuscheck_text = (TextView) findViewById(R.id.modbuscheck_text);
    }

    View relativeLayout_back;
    View lockParent;
    View linkdelayParent;
    View temprangeParent;
    View powerupoffParent;
    View preventicenParent;
    View pumpprotectParent;
    View valveprotectParent;
    View modbusaddrParent;
    View modbusbaudParent;
    View modbuscheckParent;
    View resetParent;
    View deleteDeviceParent;
    TextView lock_text;
    TextView linkdelay_text;
    TextView temprange_text;
    TextView powerupoff_text;
    TextView preventicen_text;
    TextView pumpprotect_text;
    TextView valveprotect_text;
    TextView modbusaddr_text;
    TextView modbusbaud_text;
    TextView modbuscheck_text;
    /**
     * One request code is shared by every selection screen, so onActivityResult cannot tell which
     * setting was changed and re-queries all of them.
     */
    int requestCode = 101;

    @Override
    public void onClick(View v) {
        // Each settings row opens its own selection activity for this device's id and waits for a
        // result. Reset and delete open a confirmation dialog on this screen instead. Rows do
        // nothing while mDevice is null.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.lockParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgCenterLockDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.linkdelayParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgCenterLinkdelayDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.temprangeParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgCenterTemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.powerupoffParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgCenterPowerupoffDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.preventicenParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgCenterPreventicenDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.pumpprotectParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgCenterPumpprotectDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.valveprotectParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgCenterValveprotectDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.modbusaddrParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgCenterModbusaddrDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.modbusbaudParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgCenterModbusbaudDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.modbuscheckParent:
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgCenterModbuscheckDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.resetParent:
                showResetDialog();
                break;
            case R.id.deleteDeviceParent:
                showDeleteDeviceDialog();
                break;
        }
    }

    /**
     * Reuses the reset dialog layout, but replaces its two hint texts with a delete confirmation
     * question and a second warning line. Only the confirm button starts the delete. Cancel just
     * closes the dialog.
     */
    private void showDeleteDeviceDialog() {
        if (mDevice != null) {
            final int deviceid = mDevice.getDeviceid();
            final Dialog dialog = new Dialog(this);
            View view = View.inflate(this, R.layout.mrdqlg_center_reset_diaog, null);
            dialog.setContentView(view);
            TextView hintText = (TextView) view.findViewById(R.id.hintText);
            TextView secondHintText = (TextView) view.findViewById(R.id.secondHintText);
            hintText.setText("您确定要删除此设备吗?");
            secondHintText.setText("删除此设备会导致楼层变化");
            TextView makeSureText = (TextView) view.findViewById(R.id.makeSureText);
            TextView cancelText = (TextView) view.findViewById(R.id.cancelText);
            // Sends the delete message for the captured device id and shows the loading dialog.
            // The outcome arrives later as a "delqlg" reply in the handler, which either shows the
            // error or starts the project reload.
            makeSureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteMrdqlgCenter deleteMrdqlgCenterjz = new DeleteMrdqlgCenter(deviceid);
                    MQClient.getInstance().sendMessage(gson.toJson(deleteMrdqlgCenterjz));
                    dialog.dismiss();
                    showLoadingDialog();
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

    /**
     * Does nothing if the device's protocol has no reset datapoint definition. On confirm it sends
     * that datapoint with data 1, using the same message shape the value query uses with an empty
     * string. No loading dialog is shown and no reply is awaited here.
     */
    private void showResetDialog() {
        if (mDevice != null) {
            final int deviceid = mDevice.getDeviceid();
            DatapointBean mrdqlgCenterResetDataPointBean = Tools.getMrdqlgCenterResetDataPointBean(mDevice.getProtocolid());
            if (mrdqlgCenterResetDataPointBean != null) {
                final int dpid = Integer.parseInt(mrdqlgCenterResetDataPointBean.getId());
                final Dialog dialog = new Dialog(this);
                View view = View.inflate(this, R.layout.mrdqlg_center_reset_diaog, null);
                dialog.setContentView(view);
                TextView hintText = (TextView) view.findViewById(R.id.hintText);
                TextView makeSureText = (TextView) view.findViewById(R.id.makeSureText);
                TextView cancelText = (TextView) view.findViewById(R.id.cancelText);
                makeSureText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QueryDeviceData queryDeviceDatajz = getQueryDevieData(deviceid, dpid, 1);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceDatajz));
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
     * Pairs the names and values JSON arrays by index into Parameter entries that carry the
     * datapoint id. For example, names ["Off","On"] with values [0,1] gives (id,0,"Off") and
     * (id,1,"On"). It never returns null: null inputs or arrays of different lengths give an empty
     * list.
     */
    private List<Parameter> getParameterList(String dpid_str, String names, String values) {
        List<Parameter> parameters = new ArrayList<Parameter>();
        if (dpid_str != null && names != null && values != null) {
            // This parse sits outside the try block, so a non-numeric id throws instead of
            // returning an empty list.
            int dpid = Integer.parseInt(dpid_str);
            try {
                JSONArray namesJSONArray = new JSONArray(names);
                JSONArray valuesJSONArray = new JSONArray(values);
                if (namesJSONArray.length() == valuesJSONArray.length()) {
                    int size = namesJSONArray.length();
                    for (int i = 0; i < size; i++) {
                        String name = namesJSONArray.getString(i);
                        int value = valuesJSONArray.getInt(i);
                        Parameter parameter = new Parameter(dpid, value, name);
                        parameters.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameters;
    }

    /**
     * This client callback may run off the main thread. It only wraps the text as a what-0
     * message, so all parsing and view work happens in the handler.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        String message = packet.getMessage();
        Log.e(TAG, "接收到数据：" + message);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * Created when the activity is built, so it runs on the main thread. Message codes: 0 is raw
     * incoming text, 1 shows the delete-and-sync success dialog, 2 shows the sync failure dialog,
     * and 3 starts the project reload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // Dispatch is by plain substring, so branch order matters: any text containing
                // "dpmonitor" is handled here even if it also contains "devdpmsg" or "delqlg". The
                // delete branches likewise match "ok" or "fail" anywhere in the text, and a text
                // containing "fail" is never taken as success.
                if (message.contains("dpmonitor")) {
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(message, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    // Both update kinds apply only when the source device equals mDeviceID. Each
                    // accepted update changes one datapoint and then redraws all rows.
                    if (dpmonitor != null && dpmonitor.getSrcdev() == mDeviceID) {
                        UpdateDeviceDp(dpmonitor);
                        setData();
                    }
                } else if (message.contains("devdpmsg")) {
                    DevDpMsgResponse devDpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    if (devdpmsg != null) {
                        int devID = devdpmsg.getDevid();
                        if (devID == mDeviceID) {
                            UpdateDeviceDp(devdpmsg);
                            setData();
                        }
                    }
                } else if (message.contains("delqlg") && message.contains("status") && message.contains("ok") && !message.contains("fail")) {
                    // After a successful delete, the project reload is delayed 3000 ms through a
                    // what-3 message. The loading dialog stays up until the reload ends.
                    handler.sendEmptyMessageDelayed(3, 3000);
                } else if (message.contains("delqlg") && message.contains("status") && message.contains("fail")) {
                    dismissLoadingDialog();
                    DeleteMrdqlgCenterFail deleteMrdqlgCenterFailjz = gson.fromJson(message, DeleteMrdqlgCenterFail.class);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MrdqlgCenterHighSettingActivity.this);
                    builder.setTitle(deleteAllSupplyErrors);
                    builder.setMessage(deleteMrdqlgCenterFailjz.getDelqlg().getMsg());
                    builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else if (msg.what == 1) {
                // On confirming the success dialog, every other activity is finished except this
                // screen and the two named in closeMainActivity. This dialog is not cancelled by
                // any other path.
                AlertDialog.Builder builder = new AlertDialog.Builder(MrdqlgCenterHighSettingActivity.this);
                builder.setTitle(deleteDeviceSuccessful);
                builder.setMessage(synchronizedProjectSuccessful);
                builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeMainActivity();
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (msg.what == 3) {
                // Reloads the project whose id is stored in SPUtils. This is the step that delays
                // a successful delete.
                getSingProject(SPUtils.getProjectId(MyApplication.context));
            } else if (msg.what == 2) {
                // Shown for any reload problem: a non-zero errcode, an empty or missing project
                // list, or a network failure. It only closes itself.
                AlertDialog.Builder builder = new AlertDialog.Builder(MrdqlgCenterHighSettingActivity.this);
                builder.setTitle(deleteDeviceSuccessful);
                builder.setMessage(synchronizedProjectFailed);
                builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    };

    /**
     * Finishes every tracked activity whose simple class name is not one of the three listed,
     * leaving this settings flow open. The match is on the name text, so renaming any of those
     * classes changes which screens survive.
     */
    private void closeMainActivity() {
        List<Activity> activityList = ActivityListUtil.getActivitiesByApplication(getApplication());
        if (activityList != null) {
            int size = activityList.size();
            for (int i = 0; i < size; i++) {
                Activity activity = activityList.get(i);
                if (activity != null) {
                    String SimpleName = activity.getClass().getSimpleName();
                    if (SimpleName != null) {
                        if (!SimpleName.equals("MrdqlgCenterHighSettingActivity") && !SimpleName.equals("MrdqlgCenterSettingActivity") && !SimpleName.equals("MrdqlgCenterDetailsActivity")) {
                            activity.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the monitored data into each entry of mDevice's datapoint list whose id matches.
     * Because this changes the shared object in place, the next setData call reads the new value.
     * An id with no matching entry is ignored.
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitor) {
        int dpid = dpmonitor.getDpid();
        Object data = dpmonitor.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            int size = dplist.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int id = dpBean.getDpid();
                    if (id == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Same in-place update as the monitor overload, taking its id and data from a devdpmsg reply.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsg) {
        int dpid = devdpmsg.getDpid();
        Object data = devdpmsg.getData();
        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            int size = dplist.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                if (dpBean != null) {
                    int id = dpBean.getDpid();
                    if (id == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
        }
    }

    /**
     * Sends one query per datapoint in the device's list, each with empty data. Replies come back
     * one datapoint at a time as devdpmsg messages, so rows fill in as answers arrive.
     */
    public void mQueryDeviceAllDpState() {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            int size = dplist.size();
            for (int i = 0; i < size; i++) {
                final QueryDeviceData queryDeviceDatajz = getQueryDevieData(mDevice.getDeviceid(), dplist.get(i).getDpid(), "");
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceDatajz));
            }
        }
    }

    /**
     * Wraps device id, datapoint id and data in the devdpmsg envelope. Queries pass an empty
     * string as data and reset passes 1, so the two differ only in the data field.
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
     * Any selection screen that returns OK under request code 101 triggers a full re-query, so the
     * rows pick up what the device actually stored. Other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "查询数据：");
            mQueryDeviceAllDpState();
        }
    }

    /**
     * Asks the server for one project, using the stored guid, the given project id and the stored
     * token. Retrofit delivers the callback asynchronously. Every outcome ends by dismissing the
     * loading dialog and posting either what 1 or what 2.
     */
    private void getSingProject(String projectid) {
        final GetSingleProjectRequest requestBody = new GetSingleProjectRequest();
        GetSingleProjectRequest.CcBean ccBean = new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context));
        requestBody.setCc(ccBean);
        GetSingleProjectRequest.PcBean pcBean = new GetSingleProjectRequest.PcBean(projectid);
        requestBody.setPc(pcBean);
        Log.e(TAG, "获取单个项目详情" + gson.toJson(requestBody));
        Call<ProjectListResponse> getSingleProjectCall = MyApplication.mibeeAPI.getSingleProject(requestBody, SPUtils.getToken(MyApplication.context));
        getSingleProjectCall.enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if (response != null) {
                    ProjectListResponse body = response.body();
                    if (body != null) {
                        int errcode = body.getErrcode();
                        if (errcode == 0) {
                            List<ProjectListResponse.Project> msgbody = body.getMsgbody();
                            if (msgbody != null) {
                                if (msgbody.size() > 0) {
                                    ProjectListResponse.Project project = msgbody.get(0);
                                    if (project != null) {
                                        // Order on success: store the project id, mqtt flag, host
                                        // guid and project first. Then post
                                        // DeleteMrdqlgCenterEvent so other subscribers see the
                                        // stored project. Only then queue the success dialog.
                                        setProjectid(project.getInnerid());
                                        setMqtt(project.getMqtt());
                                        setHostGuid(project);
                                        ProjectUtils.mSetProject(project);
                                        //发送删除设备事件
                                        DeleteMrdqlgCenterEvent deleteMrdqlgCenterEventjz = new DeleteMrdqlgCenterEvent();
                                        EventBus.getDefault().post(deleteMrdqlgCenterEventjz);
                                        handler.sendEmptyMessage(1);
                                        dismissLoadingDialog();
                                    } else {
                                        // A null first project, an empty or missing list, a
                                        // non-zero errcode and a null body all take this same
                                        // failure path.
                                        dismissLoadingDialog();
                                        handler.sendEmptyMessage(2);
                                    }
                                } else {
                                    dismissLoadingDialog();
                                    handler.sendEmptyMessage(2);
                                }
                            } else {
                                dismissLoadingDialog();
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            dismissLoadingDialog();
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        dismissLoadingDialog();
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                // Network or conversion failures also show the exception message in a toast, in
                // addition to the failure dialog.
                dismissLoadingDialog();
                handler.sendEmptyMessage(2);
                Toast.makeText(MrdqlgCenterHighSettingActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Set in getData from resources and used only as titles, messages and button text for the
     * handler's dialogs.
     */
    private String deleteAllSupplyErrors;
    private String certain;
    private String deleteDeviceSuccessful;
    private String synchronizedProjectSuccessful;
    private String synchronizedProjectFailed;

    /**
     * These client callbacks have empty bodies here; only message responses reach this screen.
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
     * Removing all handler messages drops a pending delayed reload, so a delete confirmed just
     * before leaving does not reload the project afterwards. Unregistering pairs with the register
     * call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the project's source address as the host guid in preferences and on the application
     * instance. It also stores that address as bytes converted by Tools.UUID32Tobyte.
     */
    private void setHostGuid(ProjectListResponse.Project project) {
        String hostguidstr = project.getSrcaddress();
        SPUtils.setHostGuid(MyApplication.context, hostguidstr);
        MyApplication.getInstances().setHostguidstr(hostguidstr);
        byte[] bytes = Tools.UUID32Tobyte(project.getSrcaddress());
        MyApplication.getInstances().setHostguidary(bytes);
    }

    /**
     * Saves the reloaded project's inner id as the current project id. SPUtils.getProjectId reads
     * this value for any later reload.
     */
    private void setProjectid(String projectid) {
        SPUtils.setProjectId(this, projectid);
    }

    /**
     * Saves the reloaded project's mqtt value in preferences alongside the project id.
     */
    private void setMqtt(int mqtt) {
        SPUtils.setMqtt(this, mqtt);
    }

    /**
     * The event bus delivers this on the main thread. After the superclass has handled it, the
     * text goes through the same what-0 handler path as client messages, so both sources are
     * parsed and filtered the same way.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEventjz) {
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEventjz);
        String message = rabbitMQReceiveMessageEventjz.getMessage();
        Log.e(TAG, "接收到数据：" + message);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = message;
        handler.sendMessage(msg);
    }
}
