/*
 * Shows and edits the advanced settings of one room device passed in by intent, whose datapoint
 * values live in that device object's datapoint list. On create it binds views, fills each row
 * from the values it already has, and asks for every datapoint state. Replies arrive through the
 * client listener or through EventBus, are posted to a main-thread Handler, written into the
 * device's datapoints, and then all rows are redrawn. Tapping a row starts a matching selection
 * screen with the device ID, and an OK result from any of them triggers a fresh full query. The
 * reset row instead asks for confirmation in a dialog and sends a set-datapoint message directly.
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
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomModeDialog;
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
 * Implements the client listener so that network messages reach the same handler as EventBus
 * events; of those callbacks, only onMessageResponseListener does any work.
 */
public class MrdqlgRoomHighSettingActivity2 extends BaseActiivty implements View.OnClickListener , IMibeeClient.OnMibeeClientListener {

    /**
     * Log tag used by the received-data and query logs.
     */
    String TAG = "MrdqlgRoomHighSettingActivity";
    /**
     * Device ID read from the launching intent, 0 if absent. The dpmonitor and devdpmsg branches
     * of the handler filter on this value, while dpchange and dpsync compare against mDevice's own
     * ID instead.
     */
    int mDeviceID = 0;
    /**
     * Device from the intent. Every set...Text method reads from its datapoint list and every
     * UpdateDeviceDp overload writes into it, so it is the state shared between incoming messages
     * and the screen. If the extra is missing it stays null, the rows keep their layout text, and
     * the setting rows ignore clicks.
     */
    ProjectListResponse.Device mDevice = null;
    /**
     * One request code shared by every selection screen, so onActivityResult cannot tell which
     * setting changed and simply requeries everything.
     */
    int requestCode = 101;

    /**
     * Clickable row containers, each wired to onClick in initListener.
     */
    View relativeLayout_back;
    View lockParent;
    View modeParent;
    View speedParent;
    View temprangeParent;
    View caisettempParent;
    View haisettempParent;
    View cminsettempParent;
    View hmaxsettempParent;
    View aihtemprangeParent;
    View aictemprangeParent;
    View settemprangeParent;
    View preventicenParent;
    View fpctrlParent;
    View powerupoffParent;
    View resetParent;

    /**
     * Value labels, one per setting row (reset has none). Each label is written only by its own
     * set...Text method.
     */
    TextView lock_text;
    TextView mode_text;
    TextView speed_text;
    TextView temprange_text;
    TextView caisettemp_text;
    TextView haisettemp_text;
    TextView cminsettemp_text;
    TextView hmaxsettemp_text;
    TextView aihtemprange_text;
    TextView aictemprange_text;
    TextView settemprange_text;
    TextView preventicen_text;
    TextView fpctrl_text;
    TextView powerupoff_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_high_setting_activity2);
        // Registers for EventBus so that receiveRabbitMQMessageEvent is called; onDestroy removes
        // the registration.
        EventBus.getDefault( ).register( this );
        // initView must run before initListener, because the listener setup dereferences the view
        // fields that initView fills.
        initView();
        initListener();
        //初始化
        initLoadingDialog();
        initDialog();
        // getData must come before setData and the query, since both return early while mDevice is
        // still null.
        getData();
        // Draws the values already carried by the intent's device, before any reply arrives.
        setData();
        // Requests fresh states. The answers come back asynchronously through the handler and
        // redraw the rows.
        mQueryDeviceAllDpState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Refreshes all fourteen labels from mDevice. It runs on create and after every handled
     * message, so a single datapoint change redraws every row.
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

    /**
     * Shows the fan speed label by turning the raw datapoint value into its display name. The
     * datapoint definition for the device's protocol supplies the ID and two parallel JSON arrays,
     * names and values. The stored value is matched against the values array and the name at the
     * same position is shown; for example, names ["A","B"] with values [1,2] and stored data 2.0
     * show B. A missing definition, missing data or empty string leaves the label unchanged.
     */
    private void setFanSetText(){
        if( mDevice == null ){
            return;
        }
//        Fanset
        DatapointBean dataPointBean = Tools.getMrdqlgRoomFansetDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        String dpid = dataPointBean.getId();
        // The datapoint ID must be a decimal integer string; anything else throws
        // NumberFormatException here.
        int dpidInt = Integer.parseInt( dpid );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        // The empty-string check keeps parseDouble below from being called on "", which would
        // throw.
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        // Data may arrive as a double such as 2.0, so it is parsed as a double and cast to int,
        // which truncates toward zero: 2.9 becomes 2.
        int value = (int)Double.parseDouble( object.toString() );
        String values_string = dataPointBean.getValues();
        List<Parameter> parameterList = getParameterList( dpid , dataPointBean.getNames() , values_string );
        if( parameterList == null ){
            return;
        }
        int len = parameterList.size();
        // The loop does not stop at the first match, so if two entries share a value the later
        // name wins. If nothing matches, the label keeps its previous text.
        for( int i=0; i<len; i++ ){
            Parameter parameter = parameterList.get( i );
            if( parameter == null ){
                continue;
            }
            if( parameter.getDpValue() != value ){
                continue;
            }
            String text = parameter.getDpText();
            speed_text.setText( text );
        }
    }
    /**
     * Same names/values lookup as the fan row, using the run mode datapoint and writing to
     * mode_text.
     */
    private void setRunModeText(){
        if( mDevice == null ){
            return;
        }
        //Rumode
        DatapointBean dataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        String dpid = dataPointBean.getId();
        int dpidInt = Integer.parseInt( dpid );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        // Truncated like the fan row, so a stored 1.0 matches the entry whose value is 1.
        int value = (int)Double.parseDouble( object.toString() );
        String values_string = dataPointBean.getValues();
        List<Parameter> parameterList = getParameterList( dpid , dataPointBean.getNames() , values_string );
        if( parameterList == null ){
            return;
        }
        int len = parameterList.size();
        for( int i=0; i<len; i++ ){
            Parameter parameter = parameterList.get( i );
            if( parameter == null ){
                continue;
            }
            if( parameter.getDpValue() != value ){
                continue;
            }
            String text = parameter.getDpText();
            mode_text.setText( text );
        }
    }
    /**
     * Same names/values lookup for the Fpctrl datapoint, writing to fpctrl_text.
     */
    private void setFpctrlText(){
        if( mDevice == null ){
            return;
        }
        //Fpctrl
        DatapointBean dataPointBean = Tools.getMrdqlgRoomFpctrlDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        String dpid = dataPointBean.getId();
        int dpidInt = Integer.parseInt( dpid );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        int value = (int)Double.parseDouble( object.toString() );
        String values_string = dataPointBean.getValues();
        List<Parameter> parameterList = getParameterList( dpid , dataPointBean.getNames() , values_string );
        if( parameterList == null ){
            return;
        }
        int len = parameterList.size();
        for( int i=0; i<len; i++ ){
            Parameter parameter = parameterList.get( i );
            if( parameter == null ){
                continue;
            }
            if( parameter.getDpValue() != value ){
                continue;
            }
            String text = parameter.getDpText();
            fpctrl_text.setText( text );
        }
    }
    /**
     * Shows a numeric setting followed by the unit from its datapoint definition, instead of a
     * name lookup.
     */
    private void setSettemprangeText(){
        if( mDevice == null ){
            return;
        }
//      Settemprange
        DatapointBean dataPointBean = Tools.getMrdqlgRoomSettemprangeDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        int dpidInt = Integer.parseInt( dataPointBean.getId() );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        // Chooses integer or decimal formatting from the last character of the stored text. "20.0"
        // ends in 0 and is shown as 20 plus the unit; "25.5" is parsed as a double and shown as
        // 25.5 plus the unit.
        if( object.toString().endsWith("0") ){
            int value = (int)Double.parseDouble( object.toString() );
            settemprange_text.setText( value + dataPointBean.getUnit() );
        }else{
            double value = Double.parseDouble( object.toString() );
            settemprange_text.setText( value + dataPointBean.getUnit() );
        }
    }
    /**
     * Same numeric display as the Settemprange row, for the Aictemprange datapoint, writing to
     * aictemprange_text.
     */
    private void setAictemprangeText(){
        if( mDevice == null ){
            return;
        }
//        Aictemprange
        DatapointBean dataPointBean = Tools.getMrdqlgRoomAictemprangeDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        int dpidInt = Integer.parseInt( dataPointBean.getId() );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        if( object.toString().endsWith("0") ){
            int value = (int)Double.parseDouble( object.toString() );
            aictemprange_text.setText( value + dataPointBean.getUnit() );
        }else{
            double value = Double.parseDouble( object.toString() );
            aictemprange_text.setText( value + dataPointBean.getUnit() );
        }
    }
    /**
     * Same numeric display for the Aihtemprange datapoint, writing to aihtemprange_text.
     */
    private void setAihtemprangeText(){
        if( mDevice == null ){
            return;
        }
//        Aihtemprange
        DatapointBean dataPointBean = Tools.getMrdqlgRoomAihtemprangeDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        int dpidInt = Integer.parseInt( dataPointBean.getId() );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        if( object.toString().endsWith("0") ){
            int value = (int)Double.parseDouble( object.toString() );
            aihtemprange_text.setText( value + dataPointBean.getUnit() );
        }else{
            double value = Double.parseDouble( object.toString() );
            aihtemprange_text.setText( value + dataPointBean.getUnit() );
        }
    }
    /**
     * Same numeric display for the Hmaxsettemp datapoint, writing to hmaxsettemp_text.
     */
    private void sethMaxsettempText(){
        if( mDevice == null ){
            return;
        }
//        Hmaxsettemp
        DatapointBean dataPointBean = Tools.getMrdqlgRoomHmaxsettempDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        int dpidInt = Integer.parseInt( dataPointBean.getId() );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        if( object.toString().endsWith("0") ){
            int value = (int)Double.parseDouble( object.toString() );
            hmaxsettemp_text.setText( value + dataPointBean.getUnit() );
        }else{
            double value = Double.parseDouble( object.toString() );
            hmaxsettemp_text.setText( value + dataPointBean.getUnit() );
        }
    }
    /**
     * Same numeric display for the Cminsettemp datapoint, writing to cminsettemp_text.
     */
    private void setCminsettempText(){
        if( mDevice == null ){
            return;
        }
//        Cminsettemp
        DatapointBean dataPointBean = Tools.getMrdqlgRoomCminsettempDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        int dpidInt = Integer.parseInt( dataPointBean.getId() );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        if( object.toString().endsWith("0") ){
            int value = (int)Double.parseDouble( object.toString() );
            cminsettemp_text.setText( value + dataPointBean.getUnit() );
        }else{
            double value = Double.parseDouble( object.toString() );
            cminsettemp_text.setText( value + dataPointBean.getUnit() );
        }
    }
    /**
     * Same numeric display for the Haisettemp datapoint, writing to haisettemp_text.
     */
    private void setHaisettempText(){
        if( mDevice == null ){
            return;
        }
//        Haisettemp
        DatapointBean dataPointBean = Tools.getMrdqlgRoomHaisettempDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        int dpidInt = Integer.parseInt( dataPointBean.getId() );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        if( object.toString().endsWith("0") ){
            int value = (int)Double.parseDouble( object.toString() );
            haisettemp_text.setText( value + dataPointBean.getUnit() );
        }else{
            double value = Double.parseDouble( object.toString() );
            haisettemp_text.setText( value + dataPointBean.getUnit() );
        }
    }
    /**
     * Same numeric display for the Caisettemp datapoint, writing to caisettemp_text.
     */
    private void setCaisettempText(){
        if( mDevice == null ){
            return;
        }
//        Caisettemp
        DatapointBean dataPointBean = Tools.getMrdqlgRoomCaisettempDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        int dpidInt = Integer.parseInt( dataPointBean.getId() );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        if( object.toString().endsWith("0") ){
            int value = (int)Double.parseDouble( object.toString() );
            caisettemp_text.setText( value + dataPointBean.getUnit() );
        }else{
            double value = Double.parseDouble( object.toString() );
            caisettemp_text.setText( value + dataPointBean.getUnit() );
        }
    }
    /**
     * Same names/values lookup as the fan row for the Preventicen datapoint, writing to
     * preventicen_text.
     */
    private void setPreventicenText(){
        if( mDevice == null ){
            return;
        }
        //Preventicen
        DatapointBean dataPointBean = Tools.getMrdqlgRoomPreventicenDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        String dpid = dataPointBean.getId();
        int dpidInt = Integer.parseInt( dpid );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        int value = (int)Double.parseDouble( object.toString() );
        String values_string = dataPointBean.getValues();
        List<Parameter> parameterList = getParameterList( dpid , dataPointBean.getNames() , values_string );
        if( parameterList == null ){
            return;
        }
        int len = parameterList.size();
        for( int i=0; i<len; i++ ){
            Parameter parameter = parameterList.get( i );
            if( parameter == null ){
                continue;
            }
            if( parameter.getDpValue() != value ){
                continue;
            }
            String text = parameter.getDpText();
            preventicen_text.setText( text );
        }
    }
    /**
     * Same names/values lookup for the Powerupoff datapoint, writing to powerupoff_text.
     */
    private void setPowerupoffText(){
        if( mDevice == null ){
            return;
        }
        //Powerupoff
        DatapointBean dataPointBean = Tools.getMrdqlgRoomPowerupoffDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        String dpid = dataPointBean.getId();
        int dpidInt = Integer.parseInt( dpid );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        int value = (int)Double.parseDouble( object.toString() );
        String values_string = dataPointBean.getValues();
        List<Parameter> parameterList = getParameterList( dpid , dataPointBean.getNames() , values_string );
        if( parameterList == null ){
            return;
        }
        int len = parameterList.size();
        for( int i=0; i<len; i++ ){
            Parameter parameter = parameterList.get( i );
            if( parameter == null ){
                continue;
            }
            if( parameter.getDpValue() != value ){
                continue;
            }
            String text = parameter.getDpText();
            powerupoff_text.setText( text );
        }
    }

    /**
     * Same numeric display with unit for the Temprange datapoint, writing to temprange_text.
     */
    private void setTemprangeText(){
        if( mDevice == null ){
            return;
        }
        //Temprange
        DatapointBean dataPointBean = Tools.getMrdqlgRoomTemprangeDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        int dpidInt = Integer.parseInt( dataPointBean.getId() );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        if( object.toString().endsWith("0") ){
            int value = (int)Double.parseDouble( object.toString() );
            temprange_text.setText( value + dataPointBean.getUnit() );
        }else{
            double value = Double.parseDouble( object.toString() );
            temprange_text.setText( value + dataPointBean.getUnit() );
        }
    }

    /**
     * Same names/values lookup for the lock datapoint, writing to lock_text.
     */
    private void setLockText(){
        if( mDevice == null ){
            return;
        }
        DatapointBean dataPointBean = Tools.getMrdqlgRoomLockDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        String dpid = dataPointBean.getId();
        int dpidInt = Integer.parseInt( dpid );
        Object object = mDevice.getDpDataByDpID( dpidInt );
        if( object == null || object.toString().length() <= 0 ){
            return;
        }
        int value = (int)Double.parseDouble( object.toString() );
        String values_string = dataPointBean.getValues();
        List<Parameter> parameterList = getParameterList( dpid , dataPointBean.getNames() , values_string );
        if( parameterList == null ){
            return;
        }
        int len = parameterList.size();
        for( int i=0; i<len; i++ ){
            Parameter parameter = parameterList.get( i );
            if( parameter == null ){
                continue;
            }
            if( parameter.getDpValue() != value ){
                continue;
            }
            String text = parameter.getDpText();
            lock_text.setText( text );
        }
    }

    /**
     * Reads the two intent extras that everything else depends on; it must run before any method
     * that reads mDevice or mDeviceID.
     */
    private void getData(){
        mDeviceID = getIntent().getIntExtra( "DeviceID" , 0 );
        // Cast from the Serializable extra; if the extra is absent, the result is null and the
        // rest of the screen stays inert.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra( "Device" );
    }
    /**
     * Routes all sixteen clickable views to this activity's onClick; it needs initView to have
     * filled the fields first.
     */
    private void initListener(){
        relativeLayout_back.setOnClickListener( this);
        lockParent.setOnClickListener( this );
        modeParent.setOnClickListener( this );
        speedParent.setOnClickListener( this );
        temprangeParent.setOnClickListener( this );
        caisettempParent.setOnClickListener( this );
        haisettempParent.setOnClickListener( this );
        cminsettempParent.setOnClickListener( this );
        hmaxsettempParent.setOnClickListener( this );
        aihtemprangeParent.setOnClickListener( this );
        aictemprangeParent.setOnClickListener( this );
        settemprangeParent.setOnClickListener( this );
        preventicenParent.setOnClickListener( this );
        fpctrlParent.setOnClickListener( this );
        powerupoffParent.setOnClickListener( this );
        resetParent.setOnClickListener( this );
    }
    /**
     * Looks up views in the layout set by setContentView in onCreate, so it must run after that
     * call.
     */
    private void initView() {
        relativeLayout_back = findViewById( R.id.relativeLayout_back );
        lockParent = findViewById( R.id.lockParent );
        modeParent = findViewById( R.id.modeParent );
        speedParent = findViewById( R.id.speedParent );
        temprangeParent = findViewById( R.id.temprangeParent );
        caisettempParent = findViewById( R.id.caisettempParent );
        haisettempParent = findViewById( R.id.haisettempParent );
        cminsettempParent = findViewById( R.id.cminsettempParent );
        hmaxsettempParent = findViewById( R.id.hmaxsettempParent );
        aihtemprangeParent = findViewById( R.id.aihtemprangeParent );
        aictemprangeParent = findViewById( R.id.aictemprangeParent );
        settemprangeParent = findViewById( R.id.settemprangeParent );
        preventicenParent = findViewById( R.id.preventicenParent );
        fpctrlParent = findViewById( R.id.fpctrlParent );
        powerupoffParent = findViewById( R.id.powerupoffParent );
        resetParent = findViewById( R.id.resetParent );

        lock_text = (TextView) findViewById( R.id.lock_text );
        mode_text = (TextView) findViewById( R.id.mode_text );
        speed_text = (TextView) findViewById( R.id.speed_text );
        temprange_text = (TextView) findViewById( R.id.temprange_text );
        caisettemp_text = (TextView) findViewById( R.id.caisettemp_text );
        haisettemp_text = (TextView) findViewById( R.id.haisettemp_text );
        cminsettemp_text = (TextView) findViewById( R.id.cminsettemp_text );
        hmaxsettemp_text = (TextView) findViewById( R.id.hmaxsettemp_text );
        aihtemprange_text = (TextView) findViewById( R.id.aihtemprange_text );
        aictemprange_text = (TextView) findViewById( R.id.aictemprange_text );
        settemprange_text = (TextView) findViewById( R.id.settemprange_text );
        preventicen_text = (TextView) findViewById( R.id.preventicen_text );
        fpctrl_text = (TextView) findViewById( R.id.fpctrl_text );
        powerupoff_text = (TextView) findViewById( R.id.powerupoff_text );
    }

    @Override
    public void onClick(View v) {
        // Each setting row launches its own selection activity with the device ID and the shared
        // request code; the back row finishes and the reset row opens a local dialog.
        switch ( v.getId() ){
            case R.id.relativeLayout_back: {
                finish();
                break;
            }
            case R.id.modeParent: {
                if (mDevice != null) {
                    // The selection screen receives only the device ID, not the value shown here.
                    Intent intent = new Intent(this, SelectMrdqlgRoomModeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    // The result comes back in onActivityResult, where RESULT_OK triggers a full
                    // requery.
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.lockParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomLockDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.speedParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomSpeedDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.temprangeParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomTemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.caisettempParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomCaisettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.haisettempParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomHaisettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.cminsettempParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomCminsettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.hmaxsettempParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomHmaxsettempDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.aihtemprangeParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomAihtemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.aictemprangeParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomAictemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.settemprangeParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomSettemprangeDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.preventicenParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomPreventicenDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.fpctrlParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomFpctrlDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            case R.id.powerupoffParent: {
                if (mDevice != null) {
                    Intent intent = new Intent(this, SelectMrdqlgRoomPowerupoffDialog.class);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    startActivityForResult(intent,requestCode);
                }
                break;
            }
            // Reset does not start a selection screen; it confirms in a dialog built in
            // showResetDialog.
            case R.id.resetParent:{
                showResetDialog();
                break;
            }
        }
    }

    /**
     * Builds a confirmation dialog for the reset datapoint. Confirming sends a devdpmsg that sets
     * that datapoint to 1 through the message client; cancelling only dismisses. Nothing is shown
     * when mDevice or the reset datapoint definition is missing.
     */
    private void showResetDialog(){
        if( mDevice == null ){
            return;
        }
        // Captured as finals so the anonymous click listener can use them after this method
        // returns.
        final int deviceid = mDevice.getDeviceid();
        DatapointBean dataPointBean = Tools.getMrdqlgRoomResetDataPointBean( mDevice.getProtocolid() );
        if( dataPointBean == null ){
            return;
        }
        final int dpid =Integer.parseInt( dataPointBean.getId() );

        final Dialog dialog = new Dialog( this );
        View view = View.inflate( this , R.layout.mrdqlg_room_reset_diaog , null );
        dialog.setContentView( view );

        // hintText is looked up but not changed, so it shows whatever text the layout defines.
        TextView hintText = (TextView) view.findViewById( R.id.hintText );
        TextView makeSureText = (TextView) view.findViewById( R.id.makeSureText );
        TextView cancelText = (TextView) view.findViewById( R.id.cancelText );

        makeSureText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gson comes from the base activity. The body is the JSON of a SetDeviceDpData
                // whose devdpmsg carries the device ID, the reset datapoint ID and the value 1.
                String setDeviceDpData = gson.toJson( getQueryDevieData(deviceid , dpid , 1) );
                MQClient.getInstance().sendMessage( setDeviceDpData );
                // Dismissed right after sending, without waiting for a reply; any new state
                // appears only when a matching message comes back through the handler.
                dialog.dismiss();
            }
        });
        cancelText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Pairs two JSON array strings by position into Parameter entries: names ["A","B"] and values
     * [0,1] with dpid "5" give (5,0,A) and (5,1,B). It returns an empty list, never null, when any
     * input is null or the array lengths differ.
     */
    private List<Parameter> getParameterList( String dpid , String names_string , String values_string){
        List<Parameter> list = new ArrayList<>();
        if( dpid == null || names_string == null || values_string == null ){
            return list;
        }
        // Parsed before the try block, so a non-numeric dpid throws NumberFormatException out of
        // this method rather than being caught.
        int dpidInt = Integer.parseInt( dpid );
        try {
            JSONArray names_jsonArray = new JSONArray( names_string );
            JSONArray values_jsonArray = new JSONArray( values_string );
            // The lengths must match because entries are paired index by index.
            if( names_jsonArray.length() != values_jsonArray.length() ){
                return list;
            }
            int len = names_jsonArray.length();
            for( int i=0; i<len; i++ ){
                String dpText = names_jsonArray.getString( i );
                // A value that cannot be read as an int throws JSONException; the catch ends the
                // loop and the entries built so far are returned.
                int dpValue = values_jsonArray.getInt( i );
                list.add( new Parameter( dpidInt , dpValue , dpText ) );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Created together with the activity on the main thread, so handleMessage runs there and may
     * touch views. Both message sources post to it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the raw JSON text set by onMessageResponseListener or
            // receiveRabbitMQMessageEvent.
            String responseJsonString = (String) msg.obj;
            // The message type is chosen by substring, in this order, so a body that contains
            // several keywords is handled only by the first matching branch.
            if( responseJsonString.contains("dpmonitor") ){
                DpMonitorResponse dpMonitorResponse = gson.fromJson( responseJsonString , DpMonitorResponse.class );
                DpMonitorResponse.DpmonitorBean dpmonitorBean = dpMonitorResponse.getDpmonitor();
                // dpmonitor messages name their device in srcdev, which is compared with the
                // intent's device ID.
                if( dpmonitorBean == null || dpmonitorBean.getSrcdev() != mDeviceID ){
                    return;
                }
                UpdateDeviceDp( dpmonitorBean );
                setData();
            }else if( responseJsonString.contains("devdpmsg") ){
                DevDpMsgResponse devDpMsgResponse = gson.fromJson( responseJsonString , DevDpMsgResponse.class );
                DevDpMsgResponse.DevdpmsgBean devdpmsgBean = devDpMsgResponse.getDevdpmsg();
                if( devdpmsgBean == null ){
                    return;
                }
                // devdpmsg messages for other devices are dropped before anything is written.
                if( devdpmsgBean.getDevid() != mDeviceID ){
                    return;
                }
                UpdateDeviceDp( devdpmsgBean );
                setData();
            }else if( responseJsonString.contains("dpchange") ){
                DpChangeResponse dpChangeResponse = gson.fromJson( responseJsonString , DpChangeResponse.class );
                DpChangeResponse.DpChangeBean dpChangeBean = dpChangeResponse.getDpChange();
                if( dpChangeBean == null ){
                    return;
                }
                // dpchange is matched against the device object's own ID rather than mDeviceID,
                // and is dropped while mDevice is null.
                if( mDevice == null || mDevice.getDeviceid() != dpChangeBean.getDevid() ){
                    return;
                }
                UpdateDeviceDp( dpChangeBean );
                setData();
            }else if( responseJsonString.contains("dpsync") ){
                DpSyncResponse dpSyncResponse = gson.fromJson( responseJsonString , DpSyncResponse.class );
                // No device filter here; the dpsync overload skips entries for other devices
                // itself.
                UpdateDeviceDp( dpSyncResponse );
                setData();
            }
        }
    };

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isNext, MibeeMessagePacket message) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {
        // Hands the text to the handler, so the parsing and view updates happen on the main thread
        // whichever thread calls this.
        Log.e(TAG, "接收到数据：" + message.getMessage() );
        Message msg = new Message();
        msg.what = 0;
        msg.obj = message.getMessage();
        handler.sendMessage( msg );
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket message) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }


    /**
     * Writes the monitored value into every datapoint of mDevice with the same ID, where the next
     * setData reads it back.
     */
    private void UpdateDeviceDp( DpMonitorResponse.DpmonitorBean dpmonitorBean ){
        int dpid = dpmonitorBean.getDpid();
        Object data = dpmonitorBean.getData();
        List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
        if( dpBeanList == null ){
            return;
        }
        for( int i=0; i<dpBeanList.size(); i++ ){
            ProjectListResponse.DPBean dpBean = dpBeanList.get( i );
            if( dpBean == null ){
                continue;
            }
            // Every entry with this ID is updated, not just the first one.
            if( dpBean.getDpid() == dpid ){
                dpBean.setData( data );
            }
        }
    }

    /**
     * Same write-back as the dpmonitor overload, using the devdpmsg datapoint ID and data.
     */
    private void UpdateDeviceDp( DevDpMsgResponse.DevdpmsgBean devdpmsgBean ){
        int dpid = devdpmsgBean.getDpid();
        Object data = devdpmsgBean.getData();
        List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
        if( dpBeanList == null ){
            return;
        }
        for( int i=0; i<dpBeanList.size(); i++ ){
            ProjectListResponse.DPBean dpBean = dpBeanList.get( i );
            if( dpBean == null ){
                continue;
            }
            if( dpBean.getDpid() == dpid ){
                dpBean.setData( data );
            }
        }
    }

    /**
     * Applies a batch in which each entry maps datapoint IDs to doubles for one device. Null
     * entries, null maps and entries for other devices are skipped. For the matching device, every
     * datapoint whose ID is a key gets the new value; for example {3: 21.0} sets datapoint 3 to
     * 21.0 and leaves the others untouched.
     */
    private void UpdateDeviceDp( DpSyncResponse dpSyncResponse ){
        if( dpSyncResponse == null ){
            return;
        }
        List<DpSyncResponse.DpsyncBean> dpSyncList = dpSyncResponse.getDpsync();
        if( dpSyncList == null ){
            return;
        }
        int len = dpSyncList.size();
        for( int i=0; i<len; i++ ){
            DpSyncResponse.DpsyncBean dpsyncBean = dpSyncList.get( i );
            if( dpsyncBean == null ){
                continue;
            }
            int devid = dpsyncBean.getDevid();
            HashMap<Integer , Double> dplist_map = dpsyncBean.getDplist();
            // This mDevice check also guards the later dereference, so the device null check below
            // never triggers.
            if( mDevice == null || dplist_map == null || devid != mDevice.getDeviceid() ){
                continue;
            }
            Set<Integer> keys = dplist_map.keySet();
            ProjectListResponse.Device device = mDevice;
            if( device == null ){
                continue;
            }
            List<ProjectListResponse.DPBean> deviceDPList = device.getDplist();
            if( deviceDPList == null ){
                continue;
            }
            for( int j=0; j<deviceDPList.size(); j++ ){
                ProjectListResponse.DPBean dpBean = deviceDPList.get( j );
                if( dpBean == null ){
                    continue;
                }
                if( keys.contains( dpBean.getDpid() ) ){
                    dpBean.setData( dplist_map.get(dpBean.getDpid()) );
                }
            }
        }
    }

    /**
     * Same write-back as the other single-datapoint overloads, using the dpchange datapoint ID and
     * data.
     */
    private void UpdateDeviceDp( DpChangeResponse.DpChangeBean dpChangeBean ){
        int dpid = dpChangeBean.getDpid();
        Object data = dpChangeBean.getData();
        List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
        if( dpBeanList == null ){
            return;
        }
        for( int i=0; i<dpBeanList.size(); i++ ){
            ProjectListResponse.DPBean dpBean = dpBeanList.get( i );
            if( dpBean == null ){
                continue;
            }
            if( dpBean.getDpid() == dpid ){
                dpBean.setData( data );
            }
        }
    }

    /**
     * Asks for all datapoint states through Tools.queryDp and is skipped while mDevice is null.
     * Replies are not returned here; they arrive as messages that the handler applies.
     */
    public void mQueryDeviceAllDpState(){
        if( mDevice == null ){
            return;
        }
        Tools.queryDp( mDevice , null);
    }


    /**
     * Wraps a device ID, datapoint ID and value in a SetDeviceDpData with one devdpmsg entry,
     * ready for gson. The reset dialog is the only caller, with value 1.
     */
    private SetDeviceDpData getQueryDevieData( int deviceid , int dpid , Object value ) {
        SetDeviceDpData setDeviceDpData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid( deviceid );
        devdpmsgBean.setDpid( dpid );
        devdpmsgBean.setData( value );
        setDeviceDpData.setDevdpmsg( devdpmsgBean );
        return setDeviceDpData;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this screen's request code together with RESULT_OK triggers a requery; a cancelled
        // selection leaves the display unchanged.
        if( requestCode == this.requestCode ) {
            if( resultCode == RESULT_OK ){
                Log.e( TAG , "查询数据：" );
                mQueryDeviceAllDpState();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister( this );
    }
    /**
     * Already delivered on the main thread, yet it still posts through the handler, so both
     * message sources share one parsing path.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)                //ui线程
    public void receiveRabbitMQMessageEvent( RabbitMQReceiveMessageEvent event ) {
        // Lets the base activity process the event before this screen does.
        super.receiveRabbitMQMessageEvent( event );
        Log.e( TAG , "接收到数据：" + event.getMessage() );
        Message msg = new Message();
        msg.what = 0;
        msg.obj = event.getMessage();
        handler.sendMessage( msg );
    }

    /**
     * Empty, although onCreate calls it; anything added here runs after the views and listeners
     * exist but before the intent data is read.
     */
    private void initDialog() {

    }
    private void initLoadingDialog() {
    }

}
