/*
 * Shows one parent device and controls it, together with its child devices: room units, heat pumps
 * and dehumi units whose parent id matches. The device arrives in the "Device" intent extra.
 * refreshUI reads its data points through getters that look up and cache each data point
 * descriptor via Tools, then fills the polygon view, the set-temperature panel and the power, mode
 * and speed buttons. User actions build a SetDeviceDpData through the shared getQueryDevieData and
 * send it as JSON over MQClient. Incoming RabbitMQ events are posted twice to the handler: one
 * pass updates the parent's data and redraws the parent UI, the other updates the child list and
 * redraws the grid.
 */
package com.dalranix.second.menred.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.dalranix.second.menred.MrdqlgCenterModeTag;
import com.dalranix.second.menred.MrdqlgRoomFansetTag;
import com.dalranix.second.menred.MrdqlgRoomPowerTag;
import com.dalranix.second.menred.MrdqlgRoomRunstatusTag;
import com.dalranix.second.menred.MrdqlgRoomTempTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectSimpleModelParameterAdapter;
import com.dalranix.second.menred.custom.AIO5PolygonSettingView2;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.SaveProjectCompleteEvent;
import com.dalranix.second.menred.layoumanager.RecyclerViewGridLayouManager;
import com.dalranix.second.menred.listener.SelectParameterListener;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.DataUtils;
import com.dalranix.second.menred.util.DisplayUtil;
import com.dalranix.second.menred.util.Tools;
import com.dalranix.second.menred.util.common.ConstantsForCode;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so both subscriber methods run
 * only while the activity exists. The activity is itself the click listener for every button wired
 * in initListener.
 */
public class MrdqlgAIO5KongTiaoActivity extends BaseActiivty  implements View.OnClickListener {
    /**
     * Used as a request code, not a result code, when starting room and dehumi detail screens.
     * When such a screen returns RESULT_OK, onActivityResult finishes this activity as well.
     */
    public static final Integer FINISH_RESULT_CODE  = 9999;

    private String TAG ="MrdqlgAIOKongTiaoActivity";


    /**
     * Filled from string resources by initMessage. setModeButtonImage matches the mode text by
     * substring against dehumidify, fresh_air, heat or warm, and cold, in that order.
     */
    private String low;
    private String middle;
    private String high;
    private String cold;
    private String warm;
    private String heat;
    private String fresh_air;
    private String dehumidify;

    /**
     * Title and button text of the dialog that tempChangeAvailable shows when the current mode
     * does not allow temperature changes.
     */
    private String hint;//提示
    private String certain;//确定
    /**
     * Message prefixes for the limit dialogs. The limit value and "℃" are appended, giving for
     * example the prefix followed by "30℃".
     */
    private String temperatureCannotBeHigherThan; //温度不能比
    private String temperatureCannotBeLowerThan; //温度不能低于

    private String theModeTempAvailableChange; //模式不可改变温度
    private String areYouSureYouWantToSwitchMode1; //确定要把
    private String areYouSureYouWantToSwitchMode2; //切换到
    /**
     * Read from the "DeviceID" extra, with -1 when absent. Every set message for the parent,
     * including mode, speed, power and set temperature, is addressed to this id. Child toggles use
     * each child's own id instead.
     */
    private int mDeviceID;
    private ProjectListResponse.Device mDevice;//panel
    /**
     * Set as a side effect of getChildDevice to the last child of type "heatpump". It stays null
     * when there is none, and setParam then skips every entry that reads from it.
     */
    private ProjectListResponse.Device mHeatPumpDevice;//heatPump

    /**
     * Filled by initData with the parent's data point beans. addAll copies references, so data
     * written into a bean through mDevice.getDplist() is also seen through this list.
     */
    private List<ProjectListResponse.DPBean> mDpBeanList = new CopyOnWriteArrayList<>();
    /**
     * Each descriptor is looked up once, lazily, by the matching getter from the parent's protocol
     * id, and reused while non-null. initTag reads the cached values, so it finds them only after
     * a getter has run.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean co2DataPointBean = null;
    private DatapointBean fveffDataPointBean = null;
    private DatapointBean pm25DataPointBean = null;
    private DatapointBean shrstempDataPointBean = null;
    private DatapointBean snrhumiDataPointBean = null;
    private DatapointBean tempDataPointBean = null;
    /**
     * Unlike the cached descriptors, this is re-read on every getSetTempValue call: "mixsettemp_h"
     * in warm mode and "mixsettemp_c" otherwise. The temperature controls and the handler's
     * set-temperature filter use its dpid.
     */
    private ProjectListResponse.DPBean setTempDataPointBean = null;
    private DatapointBean speedDataPointBean = null;
    /**
     * Defaults for the seek bars and clamping. getSetTempValue overwrites both from the
     * set-temperature bean's min and max whenever that bean exists.
     */
    private int setTempMinValue = 15;
    private int setTempMaxValue = 35;

    private RecyclerViewGridLayouManager manager;


    private View invalid_layer_view;
    private ConsecutiveScrollerLayout scrollView;
    private View scrol_bottom_child;
    private Button skip_button;
    private RelativeLayout bottom_operate_rl;
    private RelativeLayout powerImage_rl;
    private RelativeLayout fengsuImage_rl;
    private RelativeLayout modeImage_rl;
    private TextView fengsuText;
    private ImageView fengsuImage;
    private TextView modeText;
    private TextView powerText;
    private TextView device_power_state;
    private ImageView dehumi_open_icon;
    private ImageView filter_need_change_icon;
    private View relativeLayout_back;
    private View image_more_parent;
    private ImageView modeImage;
    private ImageView mode_icon;


    private RelativeLayout temperature_rl_warm;
    private RelativeLayout temperature_rl_cold;

    /**
     * tagList collects the names of the cached parent descriptors in initTag. childTagList
     * receives the room power, temperature and run-status tag lists on each refreshUI call,
     * appended without clearing.
     */
    List<String> tagList =new ArrayList<>();
    List<String> childTagList =new ArrayList<>();
    private TextView temp_float_part;

    private ImageView powerImage;
    private TextView title_tv;
    private ImageView temperatureReduceImage_warm;
    private ImageView temperatureReduceImage_cold;
    private ImageView temperatureIncreaseImage_warm;
    private ImageView temperatureIncreaseImage_cold;
    private SeekBar temperatureProgressSeekBar_warm;
    private SeekBar temperatureProgressSeekBar_cold;
    private TextView mode_center;
    private TextView roomTemperatureText;
    private TextView humidityText;
    private ImageView speedImage;
    private ImageView all_open_and_close;

    private RecyclerView  childDevicesRV;
    private LinearLayout device_state_block;
    private AIO5PolygonSettingView2 polygonSettingView;

    private TextView setHumidity;
    private TextView setTemperature;

    private ChildDeviceAdapter childDevicesAdapter;
    List<ProjectListResponse.Device> childPanelList =null;

    /**
     * One-decimal format used by the child cells. For example, 45.26 is shown as "45.3" and 7 as
     * "7.0".
     */
    DecimalFormat df = new DecimalFormat("#0.0");

    /**
     * One request object and one inner message object are shared by every outgoing command.
     * getQueryDevieData overwrites their fields each time, so each result must be serialized with
     * gson before the next call.
     */
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before initListener attaches listeners, and initMessage
        // must load the mode words before refreshUI reaches setModeButtonImage, which calls
        // contains() on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_aio5_kong_tiao_activity);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initMessage();

        // The extras are read after the listeners are in place, but before the first refreshUI.
        // With no "Device" extra, mDevice stays null and every numeric getter returns 0.
        mDeviceID = getIntent().getIntExtra("DeviceID",-1);
        mDevice = (ProjectListResponse.Device)getIntent().getSerializableExtra("Device");
        refreshUI();
    }


    /**
     * initChildPanelList must run before refreshParentUI, because showXinFengImage and
     * showFilterImage iterate childPanelList. On the first call from onCreate no descriptor is
     * cached yet, so initTag adds nothing. A later call from receiveSaveProjectCompleteEvent finds
     * them cached and adds their names.
     */
    private void refreshUI(){
        initData();
        initTag();
        setHumidityMarginLeft();
        setRoomTemperatureMarginRight();
        initChildPanelList();
        initChildTag();

        refreshParentUI();
    }
    /**
     * Only refreshes the copy when a device is present. With mDevice null, the list keeps its
     * previous contents.
     */
    private void initData() {
        if(mDevice!=null){
            mDpBeanList.clear();
            mDpBeanList.addAll(mDevice.getDplist());
        }
    }

    /**
     * Rebinds the grid and updates the all-devices icon. It is called after every child update in
     * the handler and at the end of refreshParentUI.
     */
    private void freshChildUI(){
        setChildPanelData(childPanelList);
        setAllOpenStateImage();
    }
    //设置电源表现
    private void setPowerState(){
        // Power 0 gives the closed background with the valid text color. Power 1 delegates to
        // setWCButtonUI for the warm or cold circle. Any other value leaves the power button's
        // background unchanged, but the steps below still run.
        int value = getPowerValue();
        if(value==0){
            powerImage_rl.setBackgroundResource(R.drawable.bg_close_mode_42dp);

            powerImage.setImageResource(R.mipmap.aio5_power_state);
            powerText.setTextColor(getResources().getColor(R.color.aio5_valid_text_color));
        }else
        if(value==1){
            //开
            powerImage.setImageResource(R.mipmap.aio5_power_state);
            setWCButtonUI(value,powerImage_rl,powerText);
        }

        // These four calls depend on the same power value, so the overlay, power label, mode
        // button and speed button always reflect one reading.
        setUIValid(value);
        setOpenSateText();
        setModeButtonImage(value);
        setFengSuButtonUI(value);
    }

    /**
     * value is an Integer, compared to 0 by unboxing. Any nonzero power, not only 1, selects a
     * circle. Mode 2 gives the warm circle and any other mode the cold circle, with white text in
     * both cases.
     */
    private void setWCButtonUI(Integer value,RelativeLayout rl,TextView tv){
        if( value==0){
            rl.setBackgroundResource(R.drawable.bg_invalid_cold_42dp);
            tv.setTextColor(getResources().getColor(R.color.aio5_invalid_text_color));
        }else{
            tv.setTextColor(getResources().getColor(R.color.white));

            boolean warm = isWarmMode();
            if(warm){
                rl.setBackgroundResource(R.drawable.bg_warm_circle_42dp);
            }else{
                rl.setBackgroundResource(R.drawable.bg_cold_circle_42dp);
            }
        }
    }
    /**
     * Background and text follow setWCButtonUI. The icon has only two states: the invalid icon for
     * power 0 and the normal icon for anything else.
     */
    private void setFengSuButtonUI(int value){
        setWCButtonUI(value,fengsuImage_rl,fengsuText);
     //风速图标
        if( value ==0){
            fengsuImage.setImageResource(R.mipmap.aio5_fengsu_invalid);
        }else{
            fengsuImage.setImageResource(R.mipmap.aio5_fegnsu);
        }
    }
    private void setUIValid(int value){
        // Power 0 shows the invalid overlay and the power-state label and hides the state block.
        // Power 1 does the reverse. Other values leave all three views as they were.
        if(value==0){
            invalid_layer_view.setVisibility(View.VISIBLE);
            device_power_state.setVisibility(View.VISIBLE);

            device_state_block.setVisibility(View.GONE);
        }else if(value==1){
            invalid_layer_view.setVisibility(View.GONE);
            device_power_state.setVisibility(View.INVISIBLE);

            device_state_block.setVisibility(View.VISIBLE);
        }
    }

    private void showXinFengImage(){
        // The first dehumi child with power 1 shows the icon and returns early. If no child
        // qualifies, the loop ends and the icon is hidden. A power of null or 0 does not count.
        for(ProjectListResponse.Device device: childPanelList){
            if("dehumi".equals(device.getType())){
                Integer value =  device.getDpDataIntByDpName("power");
                if(value!=null&&value==1){
                    dehumi_open_icon.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        dehumi_open_icon.setVisibility(View.GONE);
    }
    private void showFilterImage(){
        // The strict less-than means a dehumi child with filter time 9 shows the warning and one
        // with 10 does not. A null filter time is skipped.
        for(ProjectListResponse.Device device: childPanelList){
            if("dehumi".equals(device.getType())){
                Integer value =  device.getFilterTime();
                if(value!=null&&value<10){
                    filter_need_change_icon.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        filter_need_change_icon.setVisibility(View.GONE);
    }

    private void setChildPanelData(List<ProjectListResponse.Device> childPanelList){
        // The adapter is created once and then reused. Later calls swap in the list reference and
        // rebind every row with notifyDataSetChanged.
        if( childDevicesAdapter ==null){
            childDevicesAdapter = new ChildDeviceAdapter(this,childPanelList);
            childDevicesRV.setAdapter(childDevicesAdapter);
        }else{
            childDevicesAdapter.setChildPanelList(childPanelList);
            childDevicesAdapter.notifyDataSetChanged();
        }
    }


    private void setRoomTemperatureMarginRight(){
        // Positions the room temperature label from the screen width. If the screen is 1080 px and
        // dip2px turns 286dp into 858 px, the result is (1080 - 858) / 2 + 140 = 251 px of right
        // margin. The 140 is added as raw pixels.
        int screen_wight = DisplayUtil.getScreenWidth()-DisplayUtil.dip2px(MyApplication.context,286f);
        int right = screen_wight/2+140;
        RelativeLayout.LayoutParams param  = (RelativeLayout.LayoutParams) roomTemperatureText.getLayoutParams();
        param.rightMargin = right;
        roomTemperatureText.setLayoutParams(param);
    }
    private void setHumidityMarginLeft(){
        // Same computation as setRoomTemperatureMarginRight, applied as a left margin so that
        // humidity and room temperature sit symmetrically.
        int screen_wight = DisplayUtil.getScreenWidth()-DisplayUtil.dip2px(MyApplication.context,286f);
        int left = screen_wight/2+140;
        RelativeLayout.LayoutParams param  = (RelativeLayout.LayoutParams) humidityText.getLayoutParams();
        param.leftMargin = left;
        humidityText.setLayoutParams(param);
    }

    private void initChildPanelList(){
        if(mDevice!=null){
            // Rebuilds the child list from the application's project. This also resets
            // mHeatPumpDevice to the heat pump found there.
            childPanelList = getChildDevice(mDevice.getDeviceid());
        }
    }
    private void initChildTag(){
        // The list is created at field initialization and never set to null here, so the guard is
        // always true in this code.
        if( childTagList!=null){
            childTagList.addAll(MrdqlgRoomPowerTag.getTagList());
            childTagList.addAll(MrdqlgRoomTempTag.getTagList());
            childTagList.addAll(MrdqlgRoomRunstatusTag.getTagList());
        }
    }
    private void initTag() {
        // Only names of descriptors already cached are added. A descriptor whose name is null is
        // skipped.
        if(tagList==null){
            tagList =new ArrayList<>();
        }

        if(powerDataPointBean!=null&&powerDataPointBean.getName()!=null){
            tagList.add(powerDataPointBean.getName());
        }
        if(modeDataPointBean!=null&&modeDataPointBean.getName()!=null){
            tagList.add(modeDataPointBean.getName());
        }
        if(co2DataPointBean!=null&&co2DataPointBean.getName()!=null){
            tagList.add(co2DataPointBean.getName());
        }
        if(fveffDataPointBean!=null&&fveffDataPointBean.getName()!=null){
            tagList.add(fveffDataPointBean.getName());
        }
        if(pm25DataPointBean!=null&&pm25DataPointBean.getName()!=null){
            tagList.add(pm25DataPointBean.getName());
        }
        if(shrstempDataPointBean!=null&&shrstempDataPointBean.getName()!=null){
            tagList.add(shrstempDataPointBean.getName());
        }

        if(tempDataPointBean!=null&&tempDataPointBean.getName()!=null){
            tagList.add(tempDataPointBean.getName());
        }
    }
    private void refreshParentUI() {
        // The getters called here populate the cached descriptors on first use.
        // setTemperatureProgressBar runs getSetTempValue, which refreshes setTempDataPointBean and
        // the min and max limits that the plus, minus and seek-bar handlers then rely on.
        setRoomName();
        setC02();
        setFveff();
        setPm25();
        setShengHuoReShui();
        setSnrHumidity();
        setTemp();
        //设置进度条温度
        setTemperatureProgressBar();
        //设置设定湿度
        refreshSetHumiValue();
        setSpeedImage();
        //新风
        showXinFengImage();
        //过滤网
        showFilterImage();
       //电源表现
        setPowerState();
        freshChildUI();
    }
    private void setOpenSateText(){
        // Parses the power descriptor's names and values JSON into parameters and shows the text
        // of the first one whose value equals the current power. If the descriptor or device is
        // missing, or nothing matches, the label keeps its old text.
        int value =getPowerValue();
        if (mDevice != null && powerDataPointBean != null) {
            String dpid = powerDataPointBean.getId();
            String names = powerDataPointBean.getNames();
            String values = powerDataPointBean.getValues();
            List<Parameter> list = getParameters(dpid,names,values);
            if(list!=null){
                for(int i=0;i<list.size();i++){
                    Parameter parameter = list.get(i);
                    if(parameter!=null&&parameter.getDpValue()==value){
                        powerText.setText(parameter.getDpText());
                        break;
                    }
                }
            }
        }
    }
    private void setSpeedImage(){
        // Speeds 1 to 3 map to their icons. Any other value, including the 0 returned when data is
        // missing, passes -1 to the view.
        int speedMode = getSpeedValue();
        Log.e(TAG,"示例品牌全联供空调风速："+speedMode);
        if(speedMode==1){
            setFengSpeedIcon(R.mipmap.mrdqlg_speed1);
        }else if(speedMode==2){
            setFengSpeedIcon(R.mipmap.mrdqlg_speed2);
        }else if(speedMode==3){
            setFengSpeedIcon(R.mipmap.mrdqlg_speed3);
        }else{
            setFengSpeedIcon(-1);
        }
    }
    private void  setFengSpeedIcon(int resID){
        // invalidate() is needed because setting the icon alone does not make the custom view
        // redraw.
        if(polygonSettingView!=null){
            polygonSettingView.setFengSpeedIcon(resID);
            polygonSettingView.invalidate();
        }
    }
    private int getSpeedValue(){
        // Pattern shared by the numeric getters: the stored value is turned into a string, parsed
        // as a double and truncated, so "2.0" and "2.7" both give 2. A missing, null or empty
        // value returns 0. A non-numeric string makes Double.parseDouble throw
        // NumberFormatException, which nothing here catches.
        if(mDevice!=null){
            int projectID = mDevice.getProtocolid();
            if(speedDataPointBean==null){
                speedDataPointBean = Tools.getMrdqlgCenterFansetDataPointBean(projectID);
            }
            if(speedDataPointBean!=null) {
                int dpID = Integer.parseInt(speedDataPointBean.getId());

                Object powerObject = mDevice.getDpDataByDpID(dpID);
                if (powerObject != null && powerObject.toString() != null && powerObject.toString().length() > 0) {
                    double doubleValue = Double.parseDouble(powerObject.toString());
                    return (int)doubleValue;
                }
            }
        }
        return 0;
    }
    private void setTemperatureProgressBar(){
        // setMin exists only from API 26. On older systems the bars keep their default minimum and
        // only the max is set. Progress is truncated, so 24.5 puts the bar at 24.
        double setTemp = getSetTempValue();

        String setTempValue = Double.toString(setTemp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.temperatureProgressSeekBar_warm.setMin(setTempMinValue);
            temperatureProgressSeekBar_cold.setMin(setTempMinValue);
        }
        this.temperatureProgressSeekBar_warm.setMax(setTempMaxValue);
        temperatureProgressSeekBar_cold.setMax(setTempMaxValue);

        temperatureProgressSeekBar_warm.setProgress((int)setTemp);
        temperatureProgressSeekBar_cold.setProgress((int)setTemp);

        // The displayed value is split at the dot of Double.toString. 24.5 becomes "24" and ".5",
        // and 0.0 becomes "0" and ".0". The ".0" fallback covers a string without a dot.
        String[] tempValue_String = setTempValue.split("\\.");
        setTemperature.setText(tempValue_String[0]);
        if(tempValue_String.length==2){
            temp_float_part.setText("."+tempValue_String[1]);
        }else{
            temp_float_part.setText(".0");
        }
        // Only one of the two panels is visible, warm for mode 2 and cold for anything else. The
        // plus, minus and seek-bar listeners on both panels lead to the same handlers.
        boolean warm = isWarmMode();
        if(warm){
            temperature_rl_warm.setVisibility(View.VISIBLE);
            temperature_rl_cold.setVisibility(View.GONE);
        }else{
            temperature_rl_warm.setVisibility(View.GONE);
            temperature_rl_cold.setVisibility(View.VISIBLE);
        }
    }

    private boolean isWarmMode(){
        // Only mode value 2 counts as warm. Every other value, including the 0 returned when the
        // mode is missing, is treated as cold by the buttons, panels and child icons.
        int modeValue = getModeValue();
        if(modeValue==2){
            return true;
        }else{
            return false;
        }
    }
    private double getSetTempValue(){
        // The set-temperature bean is switched by mode on every call. After a mode change, the
        // controls therefore act on the heating or cooling setpoint that matches the new mode.
        if(mDevice!=null){
            int projectID = mDevice.getProtocolid();
            if (isWarmMode()) {
                setTempDataPointBean = mDevice.getDpBeanByDpName("mixsettemp_h");
            }else{
                setTempDataPointBean = mDevice.getDpBeanByDpName("mixsettemp_c");
            }
        }

        // The limits are updated before the value is read, so the clamping in the control methods
        // always uses the current bean's range. For example, min 16 and max 30 replace the
        // defaults 15 and 35.
        if(setTempDataPointBean!=null ) {
            String dpID_String = ""+setTempDataPointBean.getDpid();
            String minValue = ""+setTempDataPointBean.getMin();
            String maxValue = ""+setTempDataPointBean.getMax();
            if(minValue!=null&&minValue.length()>0){
                setTempMinValue = (int) Double.parseDouble(minValue);
            }
            if(maxValue!=null&&maxValue.length()>0){
                setTempMaxValue = (int) Double.parseDouble(maxValue);
            }
            int dpID = Integer.parseInt(dpID_String);

            Object powerObject = mDevice.getDpDataByDpID(dpID);
            if (powerObject != null && powerObject.toString() != null && powerObject.toString().length() > 0) {
                // The raw value is passed through DataUtils.getDataStr with decimalFormat1 before
                // parsing, so the result carries the precision that formatter produces.
                double doubleValue = Double.parseDouble(DataUtils.getDataStr(powerObject.toString(), DataUtils.decimalFormat1));

                return doubleValue;
            }
        }
        // Returned when there is no set-temperature bean or no data. With no bean,
        // setTempDataPointBean is null and the plus, minus and seek-bar actions send nothing.
        return 0.0;
    }
    /**
     * Needs mDevice set; with no "sethumi" value the set humidity shows blank.
     */
    private void refreshSetHumiValue(){
        Integer sethumiInteger= mDevice.getDpDataIntByDpName("sethumi");
        setHumidity.setText(sethumiInteger!=null?sethumiInteger.toString():"");
    }
    private void setTemp() {
        // The room temperature is truncated to an int, so 23.8 appears as 23 both in the label and
        // in the polygon view.
        int temp  = getTempValue();
        roomTemperatureText.setText(""+temp);

        Log.e(TAG, "回风温度（室温）:" + temp);
        if(polygonSettingView!=null){
            polygonSettingView.setRoomTemperature(temp);
            polygonSettingView.invalidate();
        }
    }

    private int getTempValue(){
        if(mDevice!=null){
            int projectID = mDevice.getProtocolid();
            if(tempDataPointBean ==null){
                tempDataPointBean = Tools.getMrdqlgCenterTempDataPointBean(projectID);
            }
            if(tempDataPointBean!=null) {
                int dpID = Integer.parseInt(tempDataPointBean.getId());

                Object powerObject = mDevice.getDpDataByDpID(dpID);
                if (powerObject != null && powerObject.toString() != null && powerObject.toString().length() > 0) {
                    double doubleValue = Double.parseDouble(powerObject.toString());
                    return (int) doubleValue;
                }
            }
        }
        return 0;
    }
    private void setSnrHumidity() {
        // Uses the same truncating getter pattern. A humidity of 55.9 is shown as 55.
        int value = getSnrHumidityValue();
        Log.e(TAG, "回风湿度（湿度）:" + value);
        humidityText.setText(""+value);
        if(polygonSettingView!=null){
            polygonSettingView.setHumidity(value);
            polygonSettingView.invalidate();
        }
    }
    private int getSnrHumidityValue(){
        if(mDevice!=null){
            int projectID = mDevice.getProtocolid();
            if(snrhumiDataPointBean==null){
                snrhumiDataPointBean = Tools.getMrdqlgCenterSnrhumiDataPointBean(projectID);
            }
            if(snrhumiDataPointBean!=null) {
                int dpID = Integer.parseInt(snrhumiDataPointBean.getId());

                Object powerObject = mDevice.getDpDataByDpID(dpID);
                if (powerObject != null && powerObject.toString() != null && powerObject.toString().length() > 0) {
                    double doubleValue = Double.parseDouble(powerObject.toString());
                    return (int)doubleValue;
                }
            }
        }
        return 0;
    }
    private void setShengHuoReShui() {
        // Feeds only the polygon view, with no label. The descriptor comes from
        // Tools.getMrdqlgAIO5CarbonNeutDataPointBean.
        int value = getShengHuoReShuiValue();
        Log.e(TAG, "生活热水:" + value);
        if(polygonSettingView!=null){
            polygonSettingView.setHotWaterTemperature(value);
            polygonSettingView.invalidate();
        }
    }
    private int getShengHuoReShuiValue(){
        if(mDevice!=null){
            int projectID = mDevice.getProtocolid();
            if(shrstempDataPointBean ==null){
                // Looked up with the AIO5 carbon-neutral lookup rather than a center lookup,
                // unlike the other parent descriptors.
                shrstempDataPointBean = Tools.getMrdqlgAIO5CarbonNeutDataPointBean(projectID);
            }
            if(shrstempDataPointBean!=null) {
                int dpID = Integer.parseInt(shrstempDataPointBean.getId());

                Object powerObject = mDevice.getDpDataByDpID(dpID);
                if (powerObject != null && powerObject.toString() != null && powerObject.toString().length() > 0) {
                    double doubleValue = Double.parseDouble(powerObject.toString());
                    return (int)doubleValue;
                }
            }
        }
        return 0;
    }
    /**
     * Public, unlike the other setters. It feeds only the polygon view.
     */
    public  void setPm25(){
        int value = getPm25Value();
        Log.e(TAG, "Pm2.5:" + value);
        if(polygonSettingView!=null){
            polygonSettingView.setPm25(value);
            polygonSettingView.invalidate();
        }
    }

    private int getPm25Value(){
        if(mDevice!=null){
            int projectID = mDevice.getProtocolid();
            if(pm25DataPointBean==null){
                pm25DataPointBean = Tools.getMrdqlgCenterPm25DataPointBean(projectID);
            }
            if(pm25DataPointBean!=null) {
                int dpID = Integer.parseInt(pm25DataPointBean.getId());

                Object powerObject = mDevice.getDpDataByDpID(dpID);
                if (powerObject != null && powerObject.toString() != null && powerObject.toString().length() > 0) {
                    double doubleValue = Double.parseDouble(powerObject.toString());
                    return (int)doubleValue;
                }
            }
        }
        return 0;
    }
    /**
     * Passes the truncated efficiency value to the polygon view only.
     */
    private void setFveff() {
        int value = getFveffValue();
        Log.e(TAG, "新风效率:" + value);
        if(polygonSettingView!=null){
            polygonSettingView.setFreshAirEfficiency(value);
            polygonSettingView.invalidate();
        }
    }
    /**
     * Passes the truncated CO2 value to the polygon view only.
     */
    private  void setC02(){
        int value = getCo2Value();
        Log.e(TAG, "Co2:" + value);
        if(polygonSettingView!=null){
            polygonSettingView.setCo2(value);
            polygonSettingView.invalidate();//刷新界面，重画界面
        }
    }

    private int getFveffValue(){
        if(mDevice!=null){
            int projectID = mDevice.getProtocolid();
            if(fveffDataPointBean==null){
                fveffDataPointBean = Tools.getMrdqlgCenterFveffDataPointBean(projectID);
            }
            if(fveffDataPointBean!=null) {
                int dpID = Integer.parseInt(fveffDataPointBean.getId());

                Object powerObject = mDevice.getDpDataByDpID(dpID);
                if (powerObject != null && powerObject.toString() != null && powerObject.toString().length() > 0) {
                    double doubleValue = Double.parseDouble(powerObject.toString());
                    return (int)doubleValue;
                }
            }
        }
        return 0;
    }
    private int getCo2Value(){
        if(mDevice!=null){
            int projectID = mDevice.getProtocolid();
            if(co2DataPointBean==null){
                co2DataPointBean = Tools.getMrdqlgCenterSnrCo2DataPointBean(projectID);
            }
            if(co2DataPointBean!=null) {
                int dpID = Integer.parseInt(co2DataPointBean.getId());

                Object powerObject = mDevice.getDpDataByDpID(dpID);
                if (powerObject != null && powerObject.toString() != null && powerObject.toString().length() > 0) {
                    double doubleValue = Double.parseDouble(powerObject.toString());
                    return (int)doubleValue;
                }
            }
        }
        return 0;
    }

    private void setModeButtonImage(int value) {
        // getModeValue below is what fills modeDataPointBean. It must run before the null check on
        // the descriptor, or the first refresh would find it null and skip the mode text and
        // icons.
        setWCButtonUI(value,modeImage_rl,modeText);
        //模式图标
       if(value==0){
            modeImage.setImageResource(R.mipmap.aio5_sleep_invalid);
        }else{
           int modeValue = getModeValue();
           if (mDevice != null && modeDataPointBean != null) {
               String dpid = modeDataPointBean.getId();
               String names = modeDataPointBean.getNames();
               String values = modeDataPointBean.getValues();
               List<Parameter> list = getParameters(dpid, names, values);

               if (list != null) {
                   // Tools.filterParameter picks the parameter that matches the current mode
                   // value. If nothing matches, the mode text and both icons keep their previous
                   // state.
                   Parameter parameter = Tools.filterParameter(list,modeValue);

                   if (parameter != null) {
                       String text = parameter.getDpText();
                       if (text != null) {
                           mode_center.setText(text);

                           // The order of these checks decides the icon when a text contains more
                           // than one of the words: dehumidify wins over fresh air, fresh air over
                           // heat or warm, and those over cold. A text with none of them leaves
                           // both icons unchanged.
                           if(text.contains(dehumidify)){
                               modeImage.setImageResource(R.mipmap.aio5_mrdqlg_chu_shi);
                               mode_icon.setImageResource(R.mipmap.aio5_mrdqlg_chu_shi1);
                           }else if(text.contains(fresh_air)){
                               modeImage.setImageResource(R.mipmap.aio5_mrdqlg_xin_feng);
                               mode_icon.setImageResource(R.mipmap.aio5_mrdqlg_xin_feng1);
                           }else if(text.contains(heat)||text.contains(warm)){
                               modeImage.setImageResource(R.mipmap.aio5_mrdqlgaio_zhi_re);
                               mode_icon.setImageResource(R.mipmap.warm_mode_icon);
                           }else if(text.contains(cold)){
                               modeImage.setImageResource(R.mipmap.aio5_mrdqlg_zhi_leng);
                               mode_icon.setImageResource(R.mipmap.clode_mode_icon);
                           }
                       }
                   }
               }
           }
       }
    }






    /**
     * Public and used throughout to decide warm versus cold. A stored "2" or "2.0" gives 2, which
     * isWarmMode treats as warm.
     */
    public int getModeValue(){
        if(mDevice!=null){
            int projectID = mDevice.getProtocolid();
            if(modeDataPointBean ==null){
                modeDataPointBean = Tools.getMrdqlgCenterModeDataPointBean(projectID);
            }
            if(modeDataPointBean!=null) {
                int dpID = Integer.parseInt(modeDataPointBean.getId());

                Object powerObject = mDevice.getDpDataByDpID(dpID);
                if (powerObject != null && powerObject.toString() != null && powerObject.toString().length() > 0) {
                    double doubleValue = Double.parseDouble(powerObject.toString());
                    return (int)doubleValue;
                }
            }
        }
        return 0;
    }

    /**
     * Power drives the enabled state of the whole screen. onClick also checks it, so that the mode
     * and speed dialogs open only when it is exactly 1.
     */
    private int getPowerValue(){
        if(mDevice!=null){
            int projectID = mDevice.getProtocolid();
            if(powerDataPointBean ==null){
                powerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(projectID);
            }
            if(powerDataPointBean!=null) {
                int dpID = Integer.parseInt(powerDataPointBean.getId());

                Object powerObject = mDevice.getDpDataByDpID(dpID);
                if (powerObject != null && powerObject.toString() != null && powerObject.toString().length() > 0) {
                    double doubleValue = Double.parseDouble(powerObject.toString());
                    return (int)doubleValue;
                }
            }
        }
        return 0;
    }










    @Override
    protected void onResume() {
        super.onResume();
        mQueryDeviceAllDpState();
        mQueryChildDeviceDpState();
    }
    private SetDeviceDpData getQueryDevieData(int did,int dpId,Object data){
        // The null checks only matter if the shared objects were cleared. Normally the same two
        // instances are reused, and every call overwrites the device id, dp id and data.
        if(devdpmsgBean==null){
            devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        }
        if(queryDeviceData ==null) {
            queryDeviceData = new SetDeviceDpData();
        }
        devdpmsgBean.setDevid(did);
        devdpmsgBean.setDpid(dpId);
        devdpmsgBean.setData(data);

        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }
    public void mQueryDeviceAllDpState() {
        // The second argument is passed as null. Tools.queryDp decides what to query for the
        // device.
        if(mDevice!=null) {
            Tools.queryDp(mDevice,null);
        }

    }

    private void mQueryChildDeviceDpState() {
        // Null children are skipped. A null list, which happens when mDevice was missing, sends
        // nothing.
        if(childPanelList!=null){
            int count = childPanelList.size();
            for(int i=0;i<count;i++){
                ProjectListResponse.Device device = childPanelList.get(i);
                if(device!=null) {
                    Tools.queryDp(device,null);
                }
            }
        }
    }



    /**
     * Strings come from the application context, so they follow the application's locale rather
     * than the activity's.
     */
    private void initMessage() {
        low = MyApplication.context.getString(R.string.low);
        middle = MyApplication.context.getString(R.string.middle);
        high = MyApplication.context.getString(R.string.high);
        cold =MyApplication.context.getString(R.string.cold);
        heat =MyApplication.context.getString(R.string.heat);
        warm =MyApplication.context.getString(R.string.warm);
        fresh_air =MyApplication.context.getString(R.string.fresh_air);
        dehumidify =MyApplication.context.getString(R.string.dehumidify);

        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);

        temperatureCannotBeHigherThan = MyApplication.context.getString(R.string.temperatureCannotBeHigherThan);
        temperatureCannotBeLowerThan = MyApplication.context.getString(R.string.temperatureCannotBeLowerThan);
        theModeTempAvailableChange = MyApplication.context.getString(R.string.theModeTempAvailableChange);//"当前模式下温度不可改变"
        areYouSureYouWantToSwitchMode1= MyApplication.context.getString(R.string.areYouSureYouWantToSwitchMode1);//"确定要把"
        areYouSureYouWantToSwitchMode2= MyApplication.context.getString(R.string.areYouSureYouWantToSwitchMode2);//"切换到"
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        skip_button.setOnClickListener(this);
        bottom_operate_rl.setOnClickListener(this);
        image_more_parent.setOnClickListener(this);
        modeImage_rl.setOnClickListener(this);
        fengsuImage_rl.setOnClickListener(this);
        powerImage_rl.setOnClickListener(this);
        temperatureReduceImage_warm.setOnClickListener(this);
        temperatureReduceImage_cold.setOnClickListener(this);
        temperatureIncreaseImage_warm.setOnClickListener(this);
        temperatureIncreaseImage_cold.setOnClickListener(this);
        all_open_and_close.setOnClickListener(this);
        // Only onStopTrackingTouch acts. A drag therefore sends one command with the final
        // progress, not one per step.
        temperatureProgressSeekBar_warm.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {            @Override            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {            }            @Override            public void onStartTrackingTouch(SeekBar seekBar) {            }            @Override            public void onStopTrackingTouch(SeekBar seekBar) {                controlTemperature(seekBar.getProgress());            }        });

        temperatureProgressSeekBar_cold.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {            @Override            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {            }            @Override            public void onStartTrackingTouch(SeekBar seekBar) {            }            @Override            public void onStopTrackingTouch(SeekBar seekBar) {                controlTemperature(seekBar.getProgress());            }        });
    }

    /**
     * Some views, such as speedImage, are looked up here but are not passed to initListener.
     */
    private void initView() {
        temperature_rl_warm = findViewById(R.id.temperature_rl_warm);
        temperature_rl_cold = findViewById(R.id.temperature_rl_cold);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        temp_float_part = findViewById(R.id.temp_float_part);

        scrollView = (ConsecutiveScrollerLayout) findViewById(R.id.scrollView);

        scrol_bottom_child = findViewById(R.id.scrol_bottom_child);

        skip_button = findViewById(R.id.skip_button);
        bottom_operate_rl = findViewById(R.id.bottom_operate_rl);

        //中间四个操作按钮
        powerImage_rl = findViewById(R.id.powerImage_rl);// 电源
        // 无效状态层，这一层全程不动
        invalid_layer_view = findViewById(R.id.invalid_layer_view);

        fengsuImage_rl = findViewById(R.id.fengsuImage_rl);//风速
        modeImage_rl = findViewById(R.id.modeImage_rl);//模式

        fengsuText = findViewById(R.id.fengsuText);
        fengsuImage = findViewById(R.id.fengsuImage);
        modeText = findViewById(R.id.modeText);
        device_power_state = findViewById(R.id.device_power_state);//底部设备状态

        //新风，过滤网
        dehumi_open_icon = findViewById(R.id.dehumi_open_icon);//新风
        filter_need_change_icon = findViewById(R.id.filter_need_change_icon);//过滤网

        image_more_parent = findViewById(R.id.image_more_parent);
        modeImage = findViewById(R.id.modeImage);//中间圆设置模式图标
        mode_icon = findViewById(R.id.mode_icon);//抬头显示模式图标
        mode_center = findViewById(R.id.mode_center);

        powerImage = findViewById(R.id.powerImage);//电源状态图标
        powerText = findViewById(R.id.powerText);//电源文本

        title_tv = findViewById(R.id.title_tv); //抬头房间名称
        //设定湿度
        setHumidity = findViewById(R.id.idealHumidity);

        temperatureReduceImage_warm = findViewById(R.id.temperatureReduceImage_warm);
        temperatureReduceImage_cold = findViewById(R.id.temperatureReduceImage_cold);

        temperatureIncreaseImage_warm = findViewById(R.id.temperatureIncreaseImage_warm);
        temperatureIncreaseImage_cold = findViewById(R.id.temperatureIncreaseImage_cold);

        polygonSettingView = findViewById(R.id.polygonSettingView);

        ////所有设备开关
        all_open_and_close = findViewById(R.id.all_open_and_close);
        ////子设备列表
        childDevicesRV = (RecyclerView) findViewById(R.id.devices_RV);
        device_state_block = (LinearLayout)findViewById(R.id.device_state_block);

        // The child devices are laid out in a grid of two columns.
        manager = new RecyclerViewGridLayouManager(this, 2);

        childDevicesRV.setLayoutManager(manager);
        //设置进度条
        temperatureProgressSeekBar_warm = findViewById(R.id.temperatureProgressSeekBar_warm);
        temperatureProgressSeekBar_cold = findViewById(R.id.temperatureProgressSeekBar_cold);
        //设置温度
        setTemperature = findViewById(R.id.setTemp_tv);

        speedImage =  findViewById(R.id.speedImage);
        //湿度
        humidityText = findViewById(R.id.humidityText);
        //室温
        roomTemperatureText = findViewById(R.id.roomTemperatureText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.all_open_and_close:setAllOpenState();break;
            // Mode and speed dialogs open only when the parent's power value is exactly 1. Taps
            // while off or in any other state are ignored.
            case R.id.fengsuImage_rl: if(getPowerValue()==1){showFengSuParameterDialog();}  break;
            case R.id.image_more_parent: gotoMoreSettingActivity(); break;
            case R.id.modeImage_rl:if(getPowerValue()==1){showModeParameterDialog();} break;
            case R.id.powerImage_rl: controlPower(); break;
            case R.id.relativeLayout_back:finish(); break;
            // Scrolls the ConsecutiveScrollerLayout so that the bottom child comes into view.
            case R.id.skip_button:  scrollView.scrollToChild(scrol_bottom_child); break;  //滑动控件滑到指定的位置
            // This branch runs only if some view with this id has this activity as its listener.
            // initListener does not attach one.
            case R.id.speedImageParent: controlSpeed(); break;
            case R.id.temperatureIncreaseImage_cold:controlTemperatureIncrease();     break;
            case R.id.temperatureIncreaseImage_warm:controlTemperatureIncrease();  break;
            case R.id.temperatureReduceImage_cold:controlTemperatureReduce();  break;
            case R.id.temperatureReduceImage_warm:controlTemperatureReduce(); break;
        }
    }

    private void controlSpeed(){
        // Cycles the speed 1→2→3→1. A current value of 3, 0 or anything else sends 1. It relies on
        // speedDataPointBean having been cached by getSpeedValue during a refresh, and without it
        // nothing is sent.
        if(speedDataPointBean!=null){
            String dpID_String = speedDataPointBean.getId();
            if(dpID_String!=null&&dpID_String.length()>0){
                int dpID = Integer.parseInt(dpID_String);

                int speedMode = getSpeedValue();
                int dpValue = 1;
                if(speedMode==2){
                    dpValue = 3;
                }else if(speedMode==1){
                    dpValue = 2;
                }else{
                    dpValue = 1;
                }
                SetDeviceDpData setDeviceData = getQueryDevieData(mDeviceID,dpID,dpValue);
                MQClient.getInstance().sendMessage( gson.toJson(setDeviceData));
            }
        }
    }

    /**
     * Passes the device, its id, inner id, name and the prepared label and value list to the
     * detail screen. The list is cast to Serializable, which works here because getAdvancedParams
     * builds an ArrayList.
     */
    private void gotoMoreSettingActivity(){
        Intent intent = new Intent(this, MrdqlgAIO5KongTiaoMoreActivity.class);

        intent.putExtra("Device",mDevice);
        intent.putExtra("DeviceID",mDevice.getDeviceid());
        intent.putExtra("DeviceInnerID",mDevice.getInnerid());
        intent.putExtra("DeviceName",mDevice.getName());
        intent.putExtra("Device",mDevice);

        intent.putExtra("ParamTag", (Serializable) getAdvancedParams());
        startActivity(intent);
    }
    private List<MrdqlgAIO5KongTiaoMoreActivity.Param> getAdvancedParams() {
        // Each entry pairs a display label with a data point name on either the parent or the heat
        // pump. Entries keep this order, and those whose device, bean, data or text is missing are
        // left out, so the list can be shorter than the calls below.
        List<MrdqlgAIO5KongTiaoMoreActivity.Param> params = new ArrayList<>();
        setParam(mDevice,params,"昨日能耗","yestec");
        setParam(mDevice,params,"今日能耗","todayec");
        setParam(mHeatPumpDevice,params,"当前功率","reg0031");
        setParam(mHeatPumpDevice,params,"当前电流","reg0028");
        setParam(mDevice,params,"模式","mode");
        setParam(mHeatPumpDevice,params,"热泵供水","temp_o");
        setParam(mHeatPumpDevice,params,"热泵回水","temp_b");

        setParam(mDevice,params,"二次供水","mixtemp");
        setParam(mDevice,params,"二次回水","sphstemp");
        setParam(mDevice,params,"水泵状态","spsbzt");
        setParam(mHeatPumpDevice,params,"热泵状态","power");

        setParam(mHeatPumpDevice,params,"排温温度","reg0042");
        setParam(mHeatPumpDevice,params,"中盘温度","reg0043");
        setParam(mHeatPumpDevice,params,"经济器出口温度","reg0046");
        setParam(mHeatPumpDevice,params,"出水温度","temp_o");
        setParam(mHeatPumpDevice,params,"出盘温度","reg0044");

        setParam(mHeatPumpDevice,params,"压缩机频率","reg0013");
        setParam(mHeatPumpDevice,params,"制热出水设置温度","settemp_ho");
        setParam(mHeatPumpDevice,params,"吸气过热度","reg0052");
        setParam(mHeatPumpDevice,params,"吸气温度","reg0041");

        setParam(mHeatPumpDevice,params,"经济器进口温度","reg0045");
        setParam(mHeatPumpDevice,params,"进水温度","temp_b");
        setParam(mHeatPumpDevice,params,"环境温度","temp");
        setParam(mHeatPumpDevice,params,"母线电压","reg0070");
        setParam(mHeatPumpDevice,params,"制冷出水设置温度","settemp_co");
        setParam(mHeatPumpDevice,params,"空调循环水泵","reg0014");
        return params;
    }

  /*
     映射字段
      */
    private void setParam(ProjectListResponse.Device device, List<MrdqlgAIO5KongTiaoMoreActivity.Param> params,
                          String name,String dpName) {
        // A null device, such as mHeatPumpDevice when there is no heat pump child, adds nothing.
        if(device==null){
            return;
        }
        ProjectListResponse.DPBean dpBean = device.getDpBeanByDpName(dpName);
        if (dpBean != null) {
          if(dpBean.getData()!=null){
              String unit = dpBean.getUnit();
              String value = null;
              // With no unit, the value is resolved to display text through
              // Tools.getDPTextValueByKVIndex. With a unit, the raw data string is formatted by
              // ConstantsForCode.decimalFormat1 and the unit is appended. For example, data 3.25
              // with unit "kW" becomes the formatted number followed by "kW".
              if(TextUtils.isEmpty(unit)){ //string or double
                  value = Tools.getDPTextValueByKVIndex(device,dpName);
                  unit = "";
              }else{ //double
                  value =  dpBean.getData().toString();
              }

              // An empty or null value, for example a data point with no matching text, is skipped
              // rather than added with a blank value.
              if (!TextUtils.isEmpty(value)) {
                  if(!TextUtils.isEmpty(unit)){
                      params.add(new MrdqlgAIO5KongTiaoMoreActivity.Param(name,
                              ConstantsForCode.decimalFormat1(value)+unit));
                  }else{
                      params.add(new MrdqlgAIO5KongTiaoMoreActivity.Param(name,value));
                  }
              }
          }
        }
    }



    /**
     * Takes half-degree steps within the bean's range. With min 16 and max 30, 24.0 sends 24.5, a
     * value at or above 30 shows the limit dialog and sends 30, and a value below 16 sends 16. The
     * bean and the panel are updated locally before sending, so the display changes immediately.
     */
    private void controlTemperatureIncrease() {
        if( !tempChangeAvailable()) return;
        if(setTempDataPointBean!=null){
            String dpID_String = ""+setTempDataPointBean.getDpid();
            if(dpID_String!=null&&dpID_String.length()>0){
                int dpID = Integer.parseInt(dpID_String);
                SetDeviceDpData setDeviceData=null;
                double dataDoub;
                // getSetTempValue is read again here so the step starts from the current bean and
                // mode and uses freshly loaded limits.
                double data = getSetTempValue();

                if(data< setTempMinValue) {
                    dataDoub = setTempMinValue;
                    setDeviceData = getQueryDevieData(mDeviceID,dpID,setTempMinValue);
                }else{
                    if(data>= setTempMaxValue){
                        dataDoub = setTempMaxValue;

                        AlertDialogUtils.get2BlackButtonDialog(this,
                                temperatureCannotBeHigherThan+setTempMaxValue+"℃",null);
                        setDeviceData = getQueryDevieData(mDeviceID,dpID,setTempMaxValue);
                    }else{
                        double value = data+0.5;
                        dataDoub = value;
                        setDeviceData = getQueryDevieData(mDeviceID,dpID,value);
                    }
                }
                // Writing into the bean lets setTemperatureProgressBar show the new target at
                // once. The handler's dp filter keeps incoming messages from overwriting it.
                setTempDataPointBean.setData(Double.valueOf(""+dataDoub));
                setTemperatureProgressBar();

                if(setDeviceData!=null) {
                    MQClient.getInstance().sendMessage(gson.toJson(setDeviceData));
                }
            }
        }
    }


    /**
     * Mirrors the increase method. With min 16 and max 30, a value at or below 16 shows the dialog
     * and sends 16, a value above 30 sends 30, and anything else drops by 0.5. At exactly 30 the
     * result is 29.5.
     */
    private void controlTemperatureReduce() {
        if( !tempChangeAvailable()) return;
        if(setTempDataPointBean!=null){
            String dpID_String = ""+setTempDataPointBean.getDpid();
            if(dpID_String!=null&&dpID_String.length()>0){
                int dpID = Integer.parseInt(dpID_String);
                SetDeviceDpData setDeviceData=null;
                double dataDoub;
                double data = getSetTempValue();

                if(data<= setTempMinValue){
                    AlertDialogUtils.get2BlackButtonDialog(this,
                            temperatureCannotBeLowerThan+ setTempMinValue+"℃",null);
                    dataDoub= setTempMinValue;
                    setDeviceData = getQueryDevieData(mDeviceID,dpID, setTempMinValue);
                }else{
                    if(data> setTempMaxValue){
                        dataDoub= setTempMaxValue;
                        setDeviceData = getQueryDevieData(mDeviceID,dpID, setTempMaxValue);
                    }else{
                        double value = data-0.5;
                        dataDoub = value;
                        setDeviceData = getQueryDevieData(mDeviceID,dpID,value);
                    }
                }
                setTempDataPointBean.setData(Double.valueOf(""+dataDoub));
                setTemperatureProgressBar();

                if(setDeviceData!=null) {
                    MQClient.getInstance().sendMessage(gson.toJson(setDeviceData));
                }
            }
        }
    }

    private boolean tempChangeAvailable(){
        // Only modes 1 and 2 allow the setpoint to change. Any other mode shows an informational
        // dialog and returns false, so the plus, minus and seek-bar handlers send nothing.
        int value = getModeValue();

                if(value==1||value==2){ //制冷，制热可以调温
                    return  true;
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(hint );//提示
                    builder.setMessage(theModeTempAvailableChange );//当前模式下温度不可改变
                    builder.setPositiveButton(certain , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return  false;
                }
    }
    private void setAllOpenState(){
         // Does nothing without children or when the parent's power is not exactly 1. Otherwise it
         // opens the hint screen with the number of open children and acts on its result in
         // onActivityResult under request code 101.
         if(childPanelList!=null&& childPanelList.size()>0){
             int state = getPowerValue();
             if(state==1){
                 int openNumber = getOpenNumber(childPanelList);
                 Intent intent = new Intent(this, OpenDeviceHintDialog.class);
                 intent.putExtra("Function", "mrdqlgroom");
                 intent.putExtra("OpenDeviceNumber", openNumber);
                 startActivityForResult(intent, 101);
             }

         }
    }

    /**
     * Always targets the parent mDeviceID with whatever dp id and value the chosen parameter
     * carries. Both selection dialogs use it.
     */
    private void contolDp(int dpID,int data){
        SetDeviceDpData setDeviceData = getQueryDevieData(mDeviceID,dpID,data);
        MQClient.getInstance().sendMessage(gson.toJson(setDeviceData));
    }

    /**
     * Toggles the parent: power 0 sends 1, and any other value sends 0. Nothing changes locally.
     * The power UI updates only when the device's reply arrives through the handler.
     */
    private void controlPower(){
        if(powerDataPointBean!=null){
            String dpID_String = powerDataPointBean.getId();
            if(dpID_String!=null&&dpID_String.length()>0){
                int dpID = Integer.parseInt(dpID_String);
                SetDeviceDpData setDeviceData = null;
               int data  = getPowerValue();
                if(data==0){
                    data = 1;
                    setDeviceData = getQueryDevieData(mDeviceID,dpID,data);
                }else{
                    data = 0;
                    setDeviceData = getQueryDevieData(mDeviceID,dpID,data);
                }
                if(setDeviceData!=null) {
                    MQClient.getInstance().sendMessage(gson.toJson(setDeviceData));
                }
            }
        }
    }

    /**
     * names and values are parallel JSON arrays, read pairwise into parameters. For example, names
     * ["A","B"] and values [0,1] give one parameter with value 0 and text A and one with value 1
     * and text B. Arrays of different lengths give an empty list. A JSON error is printed, and the
     * parameters built so far are returned.
     */
    private List<Parameter> getParameters(String dpID_String,String names_Json,String values_Json){
        List<Parameter> parameterList = new ArrayList<>();
        if(dpID_String!=null&& names_Json!=null&& values_Json!=null){
            // dpID is parsed before the try block, so a non-numeric id throws
            // NumberFormatException, which JSONException handling does not cover.
            int dpID = Integer.parseInt(dpID_String);

            try {
                JSONArray labelNameArray = new JSONArray(names_Json);
                JSONArray labelValueArray = new JSONArray(values_Json);
                int count1 = labelNameArray.length();
                int count2 = labelValueArray.length();

                if(count1==count2){
                    for(int i=0;i<count1;i++){
                        String name = labelNameArray.getString(i);
                        int value = labelValueArray.getInt(i);

                        Parameter parameter = new Parameter(dpID,value,name);
                        parameterList.add(parameter);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        Log.e(TAG, "接收的消息：" + event.getMessage());
        // The same text is queued twice: what 0 updates the parent device and its screen, and what
        // 1 updates the child list and the grid. Both are handled later on the main looper, in the
        // order they were queued.
        if (event != null && event.getMessage() != null) {
            {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = event.getMessage();
                handler.sendMessage(msg);
            }

            {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = event.getMessage();
                handler.sendMessage(msg);
            }
        }
    }
//更新单个设备dp
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean edpmonitorBean){
        int dpId = edpmonitorBean.getDpid();
        Object data = edpmonitorBean.getData();

        List<ProjectListResponse.DPBean> list= mDevice.getDplist();
        if(list!=null){
            for(int i=0;i<list.size();i++){
                ProjectListResponse.DPBean dpBean =list.get(i);
                if(dpBean!=null){
                    int id = dpBean.getDpid();
                    if(id== dpId){
                        dpBean.setData(data);
                    }
                }
            }
        }
    }
    /**
     * Does not compare device ids itself. The handler calls it only after checking that the
     * message's devid is the parent's and that the dp is not the set-temperature point.
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsgBean){
        int dpId = devdpmsgBean.getDpid();
        Object data = devdpmsgBean.getData();

        List<ProjectListResponse.DPBean> list= mDevice.getDplist();
        if(list!=null){
            for(int i=0;i<list.size();i++){
                ProjectListResponse.DPBean dpBean =list.get(i);
                if(dpBean!=null){
                    int id = dpBean.getDpid();
                    if(id==dpId){
                        dpBean.setData(data);
                    }
                }
            }
        }
    }
    /**
     * Only the entry whose devid equals the parent's id is applied. For that entry, each parent
     * bean whose dpid appears as a key in the map takes the Double stored under it. Keys with no
     * matching bean are ignored.
     */
    private void UpdateDeviceDp(DpSyncResponse sync){
        if(sync!=null){
            List<DpSyncResponse.DpsyncBean>  syncList = sync.getDpsync();
            if(syncList!=null){
                int syncCount = syncList.size();
                for(int i=0;i<syncCount;i++){
                    DpSyncResponse.DpsyncBean bean = syncList.get(i);
                    if(bean!=null){
                        int devid = bean.getDevid();

                        HashMap<Integer,Double> dplist = bean.getDplist();
                        Set<Integer> keys = dplist.keySet();

                        if(devid == mDevice.getDeviceid()){
                            if(mDevice!=null){
                                List<ProjectListResponse.DPBean> list   = mDevice.getDplist();
                                if(list!=null){
                                    for(int j=0;j<list.size();j++){
                                        ProjectListResponse.DPBean paramBean = list.get(j);
                                        if(paramBean!=null){
                                            if(keys.contains(paramBean.getDpid())){
                                                paramBean.setData(dplist.get(paramBean.getDpid()));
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
     * Called only after the handler has checked the device id and the set-temperature filter. It
     * writes the data into every matching parent bean.
     */
    private void UpdateDeviceDp(DpChangeResponse.DpChangeBean dpChangeBean){
        int dpId = dpChangeBean.getDpid();
        Object data = dpChangeBean.getData();

        List<ProjectListResponse.DPBean> list= mDevice.getDplist();
        if(list!=null){
            for(int i=0;i<list.size();i++){
                ProjectListResponse.DPBean dpBean =list.get(i);
                if(dpBean!=null && dpBean.getDpid()== dpId){
                    dpBean.setData(data);
                }
            }
        }
    }
    /*
     监听响应的dp
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Messages are told apart by substring, tested in order, so a text containing several
        // keywords is handled by the first branch that matches. The gson results are assumed
        // non-null: a body that parses to null makes the getter calls throw.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                 String message = (String)msg.obj;
                 // Monitoring messages are not applied to the parent. They are handled only in the
                 // child pass under what 1.
                 if(message==null||message.contains("dpmonitor")){
                     return;
                 }
                 if(message.contains("devdpmsg")) {
                    DevDpMsgResponse devdpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsgBean = devdpMsgResponse.getDevdpmsg();
                    if(devdpmsgBean!=null){
                        // Changes to the set-temperature data point are not applied here. A target
                        // written locally by the plus/minus buttons or the seek bar is therefore
                        // not replaced by an incoming value. A device with no set-temperature
                        // data point has no such filter.
                        if(mDevice.getDeviceid()==devdpmsgBean.getDevid()&&(setTempDataPointBean==null||devdpmsgBean.getDpid()!=
                                Integer.parseInt(""+setTempDataPointBean.getDpid()))){
                            UpdateDeviceDp(devdpmsgBean);
                            refreshParentUI();
                        }
                    }
                    /*******************************************【更新设备参数】*******************************************/
                } else if(message.contains("dpchange")){
                    DpChangeResponse dpChangeResponse = gson.fromJson(message, DpChangeResponse.class);

                    DpChangeResponse.DpChangeBean dpChangeBean = dpChangeResponse.getDpChange();
                    if(dpChangeBean!=null){
                        if(setTempDataPointBean==null||dpChangeBean.getDpid()!= Integer.parseInt(""+setTempDataPointBean.getDpid())){
                            if(mDevice.getDeviceid()==dpChangeBean.getDevid()) {
                                UpdateDeviceDp(dpChangeBean);
                                refreshParentUI();
                            }
                        }
                    }

                }else if(message.contains("dpsync")){
                    DpSyncResponse syncResponse = gson.fromJson(message, DpSyncResponse.class);
                    UpdateDeviceDp(syncResponse);
                    refreshParentUI();
                }


            } else if(msg.what==1){
                 String message = (String)msg.obj;
                 if(message==null){
                     return;
                 }
                 if(message.contains("dpmonitor")) {
                    DpMonitorResponse dpMonitorResponse = gson.fromJson(message, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean edpmonitorBean = dpMonitorResponse.getDpmonitor();
                    if(edpmonitorBean==null){
                        return;
                    }

                    int dpId =edpmonitorBean.getDpid();
                    // Monitoring messages carry the device in desdev rather than devid, and that
                    // field picks the child to update.
                    int deviceId = edpmonitorBean.getDesdev();
                    Object data = edpmonitorBean.getData();
                     updateDeviceListDp(deviceId,dpId,data);
                     freshChildUI();

                 } else if(message.contains("devdpmsg")&&!message.contains("ack")) {
                     DevDpMsgResponse devdpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
                     DevDpMsgResponse.DevdpmsgBean devdpmsgBean = devdpMsgResponse.getDevdpmsg();

                     int dpId =devdpmsgBean.getDpid();
                     int deviceId = devdpmsgBean.getDevid();
                     Object data = devdpMsgResponse.getDevdpmsg().getData();
                     updateDeviceListDp(deviceId,dpId,data);
                     freshChildUI();
                 } else if(message.contains("dpchange")){
                     DpChangeResponse dpChangeResponse = gson.fromJson(message, DpChangeResponse.class);

                     DpChangeResponse.DpChangeBean dpChangeBean = dpChangeResponse.getDpChange();
                     if(dpChangeBean!=null){
                         int deviceId = dpChangeBean.getDevid();
                         int dpId = dpChangeBean.getDpid();

                         Object data = dpChangeBean.getData();
                         updateDeviceListDp(deviceId,dpId,data);
                         freshChildUI();
                     }
                 }else if(message.contains("dpsync")){
                     DpSyncResponse syncResponse = gson.fromJson(message, DpSyncResponse.class);
                     updateDeviceListDpByDpResponse(syncResponse);
                     freshChildUI();
                 }

            }
        }
    };
    /**
     * Walks every entry and every key of its map. For example, an entry for device 7 with keys 3
     * and 5 calls updateDeviceListDp(7, 3, …) and then updateDeviceListDp(7, 5, …).
     */
    private void updateDeviceListDpByDpResponse(DpSyncResponse syncResponse){
        if(syncResponse!=null){
            List<DpSyncResponse.DpsyncBean>  syncList = syncResponse.getDpsync();
            if(syncList!=null){
                int syncCount = syncList.size();
                for(int i=0;i<syncCount;i++){
                    DpSyncResponse.DpsyncBean bean = syncList.get(i);
                    if(bean!=null){
                        int devid = bean.getDevid();

                        HashMap<Integer,Double> dplist = bean.getDplist();
                        Set<Integer> keys = dplist.keySet();

                        Iterator<Integer> iterator =  keys.iterator();
                        while(iterator.hasNext()){
                            int key = iterator.next();
                            Object data = dplist.get(key);
                            updateDeviceListDp( devid,key,data);
                        }
                    }
                }

            }

        }
    }
    /**
     * Updates every data point of the matching child whose dpid equals dpId. Writing the same list
     * back with setDplist keeps the device pointing at the updated beans. A child with a null data
     * point list or null entries would throw here.
     */
    private void updateDeviceListDp( int deviceId,int dpId, Object data) {
        if(childPanelList!=null) {
            for (Object object : childPanelList) {
                if (object instanceof ProjectListResponse.Device) {
                    ProjectListResponse.Device panelDevice = (ProjectListResponse.Device) object;
                    if (panelDevice != null) {
                        if (panelDevice.getDeviceid() == deviceId) {
                            {
                                List<ProjectListResponse.DPBean> list = panelDevice.getDplist();
                                for(int i=0;i<list.size();i++){
                                    ProjectListResponse.DPBean dpBean = list.get(i);
                                    if(dpBean.getDpid()==dpId){
                                        dpBean.setData(data);
                                    }
                                }
                                panelDevice.setDplist(list);
                            }
                        }
                    }

                }
            }
        }
    }





    /**
     * Scans every device in the application's project and keeps those whose parent id equals
     * parentID and whose type is heatpump, mrdqlgroom or dehumi, in project order. The last heat
     * pump seen becomes mHeatPumpDevice. With no project, the result is an empty list.
     */
    private List<ProjectListResponse.Device> getChildDevice(int parentID){
        List<ProjectListResponse.Device> list = new ArrayList<>();

        ProjectListResponse.Project project  = MyApplication.getInstances().getProject();
        if(project!=null){
            List<ProjectListResponse.Device> allDevList = project.getAllDevice();

            if(allDevList!=null){
                int allCount = allDevList.size();
                for(int i=0;i<allCount;i++){
                    ProjectListResponse.Device device = allDevList.get(i);
                    if(device!=null){
                        int  parentDeviceID = device.getParentid();
                        String deviceType = device.getType();
                        if(parentDeviceID==parentID&&(deviceType.equals("heatpump")||deviceType.equals("mrdqlgroom")||deviceType.equals("dehumi"))){
                            if(deviceType.equals("heatpump")){
                                mHeatPumpDevice = device;
                            }
                            list.add(device);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Shows the "open" icon when at least one child reports power 1, and the "closed" icon
     * otherwise. A null list leaves the icon unchanged.
     */
    private void setAllOpenStateImage(){
        if(childPanelList!=null) {
            int openNumber = getOpenNumber(childPanelList);
            if(openNumber>0){
                all_open_and_close.setImageResource(R.mipmap.mrdqlg_all_open_2);
            }else {
                all_open_and_close.setImageResource(R.mipmap.mrdqlg_all_close_2);
            }
        }
    }

    /**
     * Counts children whose room power data point parses to exactly 1. For example, values "1.0",
     * "0" and "1" give 2. A child whose protocol has no room power descriptor, or that has no
     * data, is not counted.
     */
    private int getOpenNumber(List<ProjectListResponse.Device> deviceList){
        int openNumber = 0;
        if(deviceList!=null){
            int size = deviceList.size();
            for(int i=0;i<size;i++){
                ProjectListResponse.Device device = deviceList.get(i);
                if(device!=null){
                    String type = device.getType();
                    type.equals("heatpump");
                }
                DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (datapointBean != null) {
                    int dpID = Integer.parseInt(datapointBean.getId());
                    Object powerObject = device.getDpDataByDpID(dpID);
                    if (powerObject != null && powerObject.toString().length() > 0) {
                        int openValue = (int) Double.parseDouble(powerObject.toString());
                        if (openValue ==1) {
                            openNumber++;
                        }
                    }
                }
            }
        }
        return openNumber;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the all-devices hint. If any child is open, every non-heatpump child is
        // switched off; if none is open, every non-heatpump child is switched on. Heat pumps are
        // never switched from here.
        if(requestCode==101&&resultCode== Activity.RESULT_OK){
            if(mDevice!=null){

                if(childPanelList!=null&&childPanelList.size()>0){
                    int openNumber = getOpenNumber(childPanelList);
                    if(openNumber>0) {
                        int size = childPanelList.size();
                        for(int i=0;i<size;i++){
                            ProjectListResponse.Device device = childPanelList.get(i);
                            if(!device.getType().equals("heatpump")){
                                setMrdqlgRoomPowerClose(device);
                            }
                        }
                    }else{
                        int size = childPanelList.size();
                        for(int i=0;i<size;i++){
                            ProjectListResponse.Device device = childPanelList.get(i);
                            if(!device.getType().equals("heatpump")){
                                setMrdqlgRoomPowerOpen(device);
                            }
                        }
                    }
                }

            }
        }else if(requestCode==FINISH_RESULT_CODE&&resultCode== Activity.RESULT_OK){
            finish();
        }
    }

    /**
     * Sends power 1 to the given child on the child's own room power data point. A device with no
     * such descriptor is skipped without notice.
     */
    private void setMrdqlgRoomPowerOpen(ProjectListResponse.Device device){

            if(device!=null) {
                int DeviceId = device.getDeviceid();
                DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());

                if (mrdqlgRoomPowerDataPointBean != null) {
                    int dpID = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
                    MQClient.getInstance().sendMessage( gson.toJson(getQueryDevieData(DeviceId,dpID,1)));
                }
            }


    }

    /**
     * Counterpart of setMrdqlgRoomPowerOpen, sending power 0 to the child's room power data point.
     */
    private void setMrdqlgRoomPowerClose(ProjectListResponse.Device device){
        if(device!=null) {
            int DeviceId = device.getDeviceid();
            DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());

            if (mrdqlgRoomPowerDataPointBean != null) {
                int dpID = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());
                MQClient.getInstance().sendMessage( gson.toJson(getQueryDevieData(DeviceId,dpID,0)));
            }
        }
    }
    /**
     * Lists the parent's mode parameters configured for the center mode tags. Picking one closes
     * the dialog and sends that parameter's dp id and value to the parent through contolDp.
     */
    private void showModeParameterDialog() {
        final Dialog dialog = new Dialog(this);
        View contentView = View.inflate(this,R.layout.activity_select_aio5_mode_dialog,null);

        RecyclerView contentRecyclerView = contentView.findViewById(R.id.ContentRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentRecyclerView.setLayoutManager(layoutManager);

        SelectParameterListener paramListener = new SelectParameterListener() {
            @Override
            public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {

                dialog.dismiss();
                contolDp(parameter.getDpId(),parameter.getDpValue());
            }
        };

        SelectSimpleModelParameterAdapter parameterAdapter = new SelectSimpleModelParameterAdapter(
                this,
                mDevice,
                Tools.getParameterListCfgMap(mDevice, MrdqlgCenterModeTag.getTagList() ),
                paramListener
        );
        contentRecyclerView.setAdapter(parameterAdapter);
        dialog.setContentView(contentView);
        // Clearing the window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.show();
    }
    /**
     * Same dialog as the mode picker, but built from the room fanset tags. The selection is
     * likewise sent to the parent.
     */
    private void showFengSuParameterDialog() {
        final Dialog dialog = new Dialog(this);
        View contentView = View.inflate(this,R.layout.activity_select_aio5_mode_dialog,null);

        RecyclerView contentRecyclerView = contentView.findViewById(R.id.ContentRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentRecyclerView.setLayoutManager(layoutManager);

        SelectParameterListener paramListener = new SelectParameterListener() {
            @Override
            public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {

                dialog.dismiss();
                contolDp(parameter.getDpId(),parameter.getDpValue());
            }
        };

        SelectSimpleModelParameterAdapter parameterAdapter = new SelectSimpleModelParameterAdapter(
                this,
                mDevice,
                Tools.getParameterListCfgMap(mDevice, MrdqlgRoomFansetTag.getTagList() ),
                paramListener
        );
        contentRecyclerView.setAdapter(parameterAdapter);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.show();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveProjectCompleteEvent(SaveProjectCompleteEvent event) {
        // Reloads the parent by id from the newly saved project, then rebuilds everything,
        // including the child list and mHeatPumpDevice. The data point descriptors stay cached
        // from before.
        mDevice = MyApplication.getInstances().getProject().getDeviceById(mDevice.getDeviceid());
        refreshUI();
    }
    /**
     * Receives the integer progress of either seek bar, so the bar can set only whole degrees. A
     * value at or below min, or at or above max, is clamped to that limit and shows the matching
     * limit dialog. Otherwise the progress is sent as it is.
     */
    private void controlTemperature(int tempValue) {
        if( !tempChangeAvailable()) {
            return;
        }
        if(setTempDataPointBean!=null){
            String dpID_String = ""+setTempDataPointBean.getDpid();
            if(dpID_String!=null&&dpID_String.length()>0) {
                int dpID = Integer.parseInt(dpID_String);
                SetDeviceDpData setDeviceData = null;
                double dataDoub;
                if (tempValue <= setTempMinValue) {
                    dataDoub = setTempMinValue;
                    AlertDialogUtils.get2BlackButtonDialog(this,
                            temperatureCannotBeLowerThan+  setTempMinValue +"℃",null);
                    setDeviceData = getQueryDevieData(mDeviceID,dpID, setTempMinValue);
                } else {
                    if (tempValue >= setTempMaxValue) {
                        dataDoub = setTempMaxValue;
                        AlertDialogUtils.get2BlackButtonDialog(this,
                                temperatureCannotBeHigherThan+setTempMaxValue+"℃",null);
                        setDeviceData = getQueryDevieData(mDeviceID,dpID,setTempMaxValue);
                    } else {
                        dataDoub = tempValue;
                        setTempMaxValue = tempValue;
                        setDeviceData = getQueryDevieData(mDeviceID,dpID,tempValue);
                    }
                }
                // Written locally and redrawn before sending, like the plus and minus handlers, so
                // the panel shows the chosen value right away.
                setTempDataPointBean.setData(Double.valueOf(""+dataDoub));
                setTemperatureProgressBar();
                if (setDeviceData != null) {
                    MQClient.getInstance().sendMessage(gson.toJson(setDeviceData));
                }
            }
        }


    }
    /**
     * Holds the list reference it was given rather than a copy. Updates from the handler therefore
     * show up after notifyDataSetChanged without the list being passed again.
     */
    private class ChildDeviceAdapter extends RecyclerView.Adapter {
        List<ProjectListResponse.Device> childPanelList = new ArrayList<>();
        private Context mContext;

        public ChildDeviceAdapter(MrdqlgAIO5KongTiaoActivity context, List<ProjectListResponse.Device> childs) {
            mContext = context;
            this.childPanelList = childs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mrdqlg_aio5_kong_tiao_item, parent, false);
            return new ChildDeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every bind reattaches the click listeners, so a recycled row always acts on the
            // device currently at its position.
            ProjectListResponse.Device device = childPanelList.get(position);
            ChildDeviceViewHolder childDeviceViewHolder = (ChildDeviceViewHolder) holder;
            childDeviceViewHolder.room_name.setText(getChildRoomName(device));
            setChildPower(device,childDeviceViewHolder.image_kai_guan);
            controlChildPower(device,childDeviceViewHolder.image_kai_guan);
            setChildParam(device,childDeviceViewHolder.param);
            setChildIcon(device,childDeviceViewHolder.image_icon);
            setActivitySkip(device,childDeviceViewHolder.ll);
        }

        /**
         * A type outside the three known ones leaves whatever icon the recycled view last showed.
         */
        private void setChildIcon(ProjectListResponse.Device device, ImageView imageView) {
            String type = device.getType();
            switch (type){
                case "heatpump": imageView.setImageResource(R.mipmap.rebeng_aio5_icon);break;
                case "mrdqlgroom": imageView.setImageResource(R.mipmap.wkq_aio5_icon);break;
                case "dehumi": imageView.setImageResource(R.mipmap.xinfeng_aio5_icon);break;
            }
        }

        private void setActivitySkip(ProjectListResponse.Device device, View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String type = device.getType();
                    switch (type) {
                        case "heatpump":{
                            Intent intent = null;
                            // A heat pump with a nonzero parent id opens the AIO5 heat pump
                            // screen, and one with parent id 0 opens the dynamic detail screen.
                            // Only room and dehumi screens are started for a result that can close
                            // this activity.
                            if(device.getParentid()!=0){
                                intent =new Intent(MrdqlgAIO5KongTiaoActivity.this, HeatPumpAIO5DetailsActivity.class);
                            }else{
                                intent =new Intent(MrdqlgAIO5KongTiaoActivity.this, DeviceDetailUIDynamicActivity.class);
                            }
                            intent.putExtra("Device",device);
                            startActivity(intent);
                        }
                        break;
                        case "mrdqlgroom":{
                            Intent intent =new Intent(MrdqlgAIO5KongTiaoActivity.this, AIO5MrdqlgRoomDetailsActivity.class);
                            intent.putExtra("Device",device);
                            startActivityForResult(intent,FINISH_RESULT_CODE);
                        }
                        break;
                        case "dehumi":{
                            Intent intent =new Intent(MrdqlgAIO5KongTiaoActivity.this, AIO5ChuShiDetailsActivity.class);
                            intent.putExtra("Device",device);
                            startActivityForResult(intent,FINISH_RESULT_CODE);
                        }
                        break;
                    }

                }
            });
        }

        /**
         * Heat pumps get no toggle and their listener is cleared. Every other type toggles its own
         * room power data point between 0 and 1. A value other than 0 or 1 sends nothing.
         */
        private void controlChildPower(ProjectListResponse.Device device, ImageView imageView) {
            String type = device.getType();
            switch (type){
                case "heatpump":
                    imageView.setOnClickListener(null);
                    break;
                default:
                    imageView.setVisibility(View.VISIBLE);
                     imageView.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             if(device!=null) {
                                 int DeviceId = device.getDeviceid();
                                 // The toggle is ignored when Tools.isParentOpened reports the
                                 // child's parent as not open, which keeps children from being
                                 // switched while the parent is off.
                                 if( !Tools.isParentOpened(DeviceId)){
                                     return;
                                 }
                                 DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());

                                 if (mrdqlgRoomPowerDataPointBean != null) {
                                     String dpID_String = mrdqlgRoomPowerDataPointBean.getId();
                                     if (dpID_String != null) {
                                         int dpID = Integer.parseInt(dpID_String);

                                         Object object = device.getDpDataByDpID(dpID);
                                         if (object != null && object.toString().length() > 0) {
                                             int openValue = (int) Double.parseDouble(object.toString());

                                             if (openValue == 0) {
                                                 MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(DeviceId, dpID, 1)));
                                             } else if (openValue == 1) {
                                                 MQClient.getInstance().sendMessage(gson.toJson(getQueryDevieData(DeviceId, dpID, 0)));
                                             }
                                         }
                                     }
                                 }
                             }
                         }
                     });
                     break;
            }
        }
        /**
         * A type outside the three known ones leaves the recycled view's previous text in place.
         */
        private void setChildParam(ProjectListResponse.Device device, TextView textView) {
            String type = device.getType();
            switch (type){
                case "heatpump": setHeatpumpTemp(device,textView);  break;
                case "mrdqlgroom": setMrdqlgRoomTemp(device,textView);break;
                case "dehumi": setDehumiShiDu(device,textView);break;
            }
        }

        /**
         * Shows the heat pump temperature with one decimal and the descriptor's unit. A value of
         * exactly 0 is written as "0.0" directly, and 45.26 becomes "45.3" followed by the unit.
         * With no data the text is left unchanged.
         */
        private void setHeatpumpTemp(ProjectListResponse.Device device, TextView textView) {
            if (device != null) {
               DatapointBean datapointBean = Tools.getHeatpumpTempDataPointBean(device.getProtocolid());
                if (datapointBean != null) {
                    int dpID = Integer.parseInt(datapointBean.getId());
                    Object object = device.getDpDataByDpID(dpID);

                    if (object != null && object.toString().length() > 0) {
                        double senValue = Double.parseDouble(object.toString());
                        if(senValue==0){
                            textView.setText("0.0"+datapointBean.getUnit());
                        }else{
                            String senString = df.format(senValue) +
                                    datapointBean.getUnit();
                            textView.setText(senString);
                        }
                    }
                }
            }
        }

        /**
         * Same formatting as setHeatpumpTemp, but for the dehumi humidity descriptor.
         */
        private void setDehumiShiDu(ProjectListResponse.Device device, TextView textView) {
            if (device != null) {
                DatapointBean datapointBean = Tools.getDehumiShiDuDataPointBean(device.getProtocolid());
                if (datapointBean != null) {
                    int dpID = Integer.parseInt(datapointBean.getId());
                    Object object = device.getDpDataByDpID(dpID);

                    if (object != null && object.toString().length() > 0) {
                        double senValue = Double.parseDouble(object.toString());
                        if(senValue==0){
                            textView.setText("0.0"+datapointBean.getUnit());
                        }else{
                            String senString = df.format(senValue) +
                                    datapointBean.getUnit();
                            textView.setText(senString);
                        }

                    }
                }
            }
        }

        /**
         * Same formatting as setHeatpumpTemp, using the room temperature descriptor.
         */
        private void setMrdqlgRoomTemp(ProjectListResponse.Device device, TextView textView) {
            if (device != null) {
                DatapointBean datapointBean = Tools.getMrdqlgRoomTempDataPointBean(device.getProtocolid());
                if (datapointBean != null) {
                    int dpID = Integer.parseInt(datapointBean.getId());
                    Object object = device.getDpDataByDpID(dpID);

                    if (object != null && object.toString().length() > 0) {
                        double senValue = Double.parseDouble(object.toString());
                        if(senValue==0){
                            textView.setText("0.0"+datapointBean.getUnit());
                        }else{
                            String senString = df.format(senValue) +
                                    datapointBean.getUnit();
                            textView.setText(senString);
                        }
                    }
                }
            }
        }

        /**
         * Room and device names are joined without a separator when both are present. A room with
         * no device name gives "", and with no room the device name alone is used, or "" when it
         * is also missing.
         */
        private String getChildRoomName(ProjectListResponse.Device device) {
            String room_name =null;
            String dev_name =null;
            {
                room_name =device.getRoomname();
                dev_name = device.getName();

                if(room_name!=null&&room_name.length()>0){
                    if(dev_name!=null&&dev_name.length()>0) {
                        return room_name + dev_name;
                    }else{
                        return "";
                    }
                }else{
                    if(dev_name!=null&&dev_name.length()>0) {
                        return  dev_name;
                    }else{
                        return "";
                    }
                }
            }

        }

        /**
         * Heat pumps hide the power icon. Every other type shows it and sets its image from its
         * room power value.
         */
        private void setChildPower(ProjectListResponse.Device device, ImageView imageView) {
            String type = device.getType();
            switch (type){
                case "heatpump": imageView.setVisibility(View.GONE); break;
                default: setMrdqlgRoomPower(device,imageView);break;
            }
        }

        /**
         * Power 0 shows the closed icon. Power 1 shows a warm or cold open icon chosen by the
         * parent's mode, not the child's, so every open child switches icon when the parent
         * changes mode. Other values keep the recycled image.
         */
        private void setMrdqlgRoomPower(ProjectListResponse.Device device, ImageView imageView) {
            if(device!=null) {
                imageView.setVisibility(View.VISIBLE);
                DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (mrdqlgRoomPowerDataPointBean != null) {
                    int dpID = Integer.parseInt(mrdqlgRoomPowerDataPointBean.getId());

                    Object object = device.getDpDataByDpID(dpID);
                    if (object != null && object.toString().length() > 0) {
                        int openValue = (int) Double.parseDouble(object.toString());

                        if (openValue == 0) {
                            imageView.setImageResource(R.mipmap.aio5_child_close_state);
                        } else
                        if (openValue == 1) {

                            boolean warm = isWarmMode();
                            if (warm) {
                                imageView.setImageResource(R.mipmap.aio5_child_open_state_warm);
                            } else {
                                imageView.setImageResource(R.mipmap.aio5_child_open_state_cold);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return childPanelList.size();
        }

        public List<ProjectListResponse.Device> getChildPanelList() {
            return childPanelList;
        }

        public void setChildPanelList(List<ProjectListResponse.Device> childPanelList) {
            this.childPanelList = childPanelList;
        }

        /**
         * Caches the row's views once, so binding does not repeat findViewById.
         */
        private class ChildDeviceViewHolder extends RecyclerView.ViewHolder {

            private TextView room_name;
            private ImageView image_icon;
            private TextView param;
            private ImageView image_kai_guan;
            private LinearLayout ll;

            public ChildDeviceViewHolder(View itemView) {
                super(itemView);
                room_name = (TextView) itemView.findViewById(R.id.room_name);
                param = (TextView) itemView.findViewById(R.id.param);
                image_icon = (ImageView) itemView.findViewById(R.id.image_icon);
                image_kai_guan = (ImageView) itemView.findViewById(R.id.image_kai_guan);
                ll = (LinearLayout) itemView.findViewById(R.id.chilePanelParent);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with the register call in onCreate, or EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void setRoomName() {
    }
}
