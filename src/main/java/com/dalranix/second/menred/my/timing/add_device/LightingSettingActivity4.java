/*
 * Edits one lighting action inside a timed scene and writes it back through the TimingBridge
 * singleton. onCreate takes the first selected device and loads its datapoint definitions from the
 * local greenDAO table by protocol id. It picks the power, brightness, color, color-temperature
 * and dim-type datapoints by tag, reads their stored values from the bridge's scene device list
 * into the m*Value fields, and renders each row. Row clicks open picker screens whose results
 * update those fields in onActivityResult. Confirming drops the bridge's old entries for every
 * selected device and appends new ones built from the fields.
 */
package com.dalranix.second.menred.my.timing.add_device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.LightingBrightnessTag;
import com.dalranix.second.menred.LightingColorTag;
import com.dalranix.second.menred.LightingColorTemperatureTag;
import com.dalranix.second.menred.LightingDimTypeTag;
import com.dalranix.second.menred.LightingPowerTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.dialog.SelectLiangDuDialog;
import com.dalranix.second.menred.dialog.SelectLightingColorDialog;
import com.dalranix.second.menred.dialog.SelectLightingColorTemperatureDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnClickListener itself, so one onClick switch on view id serves every clickable row.
 * The -1 sentinel in the value fields means nothing is chosen and keeps that datapoint out of the
 * saved list.
 */
public class LightingSettingActivity4 extends BaseActiivty implements View.OnClickListener{
    /**
     * Request codes for startActivityForResult. onActivityResult pairs each one with RESULT_OK to
     * tell which picker answered, so the five codes must stay distinct.
     */
    private int set_power_code=0;
    private int set_time_delay_code=4;
    private int set_brightness_code=5;
    private int set_color_code=6;
    private int set_color_temperature_code=7;

    /**
     * -1 means no value. The getters leave it in place when the scene has no stored entry, and
     * getPowerDp, getBrightnessDp, getColorDp and getColorTemperatureDp return null for it.
     * mDelayValue is the exception: it is saved as 0 when still -1.
     */
    private int mPowerValue=-1;
    private int mBrightnessValue=-1;
    private int mDelayValue=-1;
    private int mColorValue=-1;
    private int mColorTemperatureValue=-1;
    /**
     * Datapoint definitions of the first selected device, matched by tag in onCreate. Each stays
     * null when no datapoint of the protocol matches, and then its value getter skips the scene
     * lookup.
     */
    private DatapointBean powerDataPointBean=null;
    private DatapointBean brightnessDataPointBean=null;
    private DatapointBean colorDatapointBean=null;
    private DatapointBean colorTemperatureDatapointBean=null;
    private DatapointBean dimTypeDataPointBean=null;
    TextView text_color_temperature;
    TextView text_color;
    TextView text_brightness;
    TextView text_power;
    TextView text_time_delay;
    ImageView color_image;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    View relativeLayout_back;
    View time_delay_parent;
    View brightness_parent;
    View color_parent;
    View color_temperature_parent;
    /**
     * Holds every datapoint definition for the first device's protocol; onCreate replaces the
     * initial empty list with the query result, which is null when there is no device.
     */
    private List<DatapointBean> datapointBeanList=new ArrayList<>();
    /**
     * Scene device entries taken from TimingBridge in onCreate. The value getters, getDelayValue,
     * getSceneDeviceMap and updateAdapterData all read from this list.
     */
    private List<DownloadScene.PorfileBean.DevlistBean>devlistBeanList;

    String mFunctionType;
    /**
     * First device of the bridge's selection, or null when the selection is null or empty. Every
     * value getter and visibility check does nothing while it is null.
     */
    ProjectListResponse.Device mDevice;
    /**
     * Localized strings loaded once in initData. onActivityResult compares picker text against
     * noAction, second and minute, so these must be loaded before any result arrives, which the
     * onCreate order guarantees.
     */
    String noSet;
    String noAction;
    String second;
    String minute;
    String brightness;
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by MyContextWrapper.wrap becomes this activity's base context, so
        // the activity's own resource lookups go through it; initData instead reads its strings
        // from MyApplication.context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lighting_setting2);
        // Views must be bound before initListener attaches clicks and before any set* method
        // writes text, so this order cannot change.
        initView();
        initListener();
        initData();
        // Only the first selected device decides which datapoints and values are shown, although
        // saving applies them to every selected device.
        getFirstDevice();//获取第一个设备
        devlistBeanList=getDevlistBean();//获取devlistBean
        // Copies each stored scene value onto the device's own datapoints before the later
        // visibility checks read the device by dp id.
        updateAdapterData(mDevice,devlistBeanList);
        datapointBeanList=getDataPointBeanList(mDevice);//获取dataPointBeanList
        // The beans must be found before the value getters run, because each getter skips its
        // lookup while its bean is null.
        powerDataPointBean=getPowerDataPointBean(datapointBeanList);//获取powerDataPointBean
        brightnessDataPointBean=getBrightnessDataPointBean(datapointBeanList);//获取brightnessDataPointBean
        colorDatapointBean=getColorDataPointBean(datapointBeanList);//获取colorDatapointBean
        colorTemperatureDatapointBean=getColorTemperatureDatapointBean(datapointBeanList);//获取colorTemperatureDatapointBean
        dimTypeDataPointBean=getDimTypeDataPointBean(datapointBeanList);//获取dimTypeDataPointBean

        // Fills the m*Value fields from the scene list. A datapoint with no stored entry keeps -1.
        getPowerValue();//获取powerValue
        getBrightnessValue();//获取brightnessValue
        getDelayValue();//获取delayValue
        getColorValue();//获取color
        getColorTemperatureValue();//获取ColorTempeaturevalue

        // Rendering reads the fields that were just filled, so it must follow the getters.
        setPower();//设置电源的界面
        setBrightness();//设置亮度的界面
        setDelayTime();//设置延时时间的界面
        setColor();//设置color的界面
        setColorTemperature();//设置colorTemperature的界面
        // These run last, so their dim-type rule replaces the visibility that setColor and
        // setColorTemperature set just before.
        setColorTemperatureVisibility();//setColorTemperatureVisibility
        setColorVisibility();//setColorVisibility


    }

    private void initData() {
        noSet=MyApplication.context.getString(R.string.notSet);
        noAction=MyApplication.context.getString(R.string.noAction);
        second=MyApplication.context.getString(R.string.second);
        minute=MyApplication.context.getString(R.string.minute);
        brightness=MyApplication.context.getString(R.string.brightness);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
        brightness_parent.setOnClickListener(this);
        color_parent.setOnClickListener(this);
        color_temperature_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        text_power=findViewById(R.id.text_power);
        text_brightness=findViewById(R.id.text_brightness);
        text_color=findViewById(R.id.text_color);
        text_color_temperature=findViewById(R.id.text_color_temperature);
        color_image=findViewById(R.id.color_image);
        power_parent=findViewById(R.id.power_parent);
        bottom_make_sure=findViewById(R.id.bottom_make_sure);
        bottom_cancel=findViewById(R.id.bottom_cancel);
        time_delay_parent=findViewById(R.id.time_delay_parent);
        text_time_delay=findViewById(R.id.text_time_delay);
        brightness_parent=findViewById(R.id.brightness_parent);
        // The delay row is hidden right after binding, so its picker can't be reached on screen.
        // getDelayValue and the save path still carry mDelayValue.
        time_delay_parent.setVisibility(View.GONE);//隐藏延时选项
        color_parent=findViewById(R.id.color_parent);
        color_temperature_parent=findViewById(R.id.color_temperature_parent);



    }

    /**
     * Starts hidden and shows the color row only when the device's dim-type datapoint holds 3 or
     * 4. An absent bean, id, device or data leaves it hidden. Example: data "4.0" parses to 4.0,
     * is cast to 4, and the row becomes visible.
     */
    private void setColorVisibility() {
        color_parent.setVisibility(View.GONE);
        if(dimTypeDataPointBean!=null){
            String dpid_string=dimTypeDataPointBean.getId();
            if(dpid_string!=null){
                // A non-numeric id throws NumberFormatException here, and nothing in this method
                // catches it.
                int dpid=Integer.parseInt(dpid_string);
                if(mDevice!=null){
                    Object vlaueObject=mDevice.getDpDataByDpID(dpid);
                    if(vlaueObject!=null&&vlaueObject.toString()!=null&&vlaueObject.toString().length()>0){
                        // Parsing through Double accepts forms such as "3.0". The cast truncates
                        // toward zero, so "3.9" counts as 3.
                        int value= (int) Double.parseDouble(vlaueObject.toString());
                        if(value==3||value==4){
                            color_parent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same test as setColorVisibility, but only dim type 2 shows the color-temperature
     * row. For 3 or 4 this row stays hidden while the color row shows.
     */
    private void setColorTemperatureVisibility() {
        color_temperature_parent.setVisibility(View.GONE);
        if(dimTypeDataPointBean!=null){
            String dpid_string=dimTypeDataPointBean.getId();
            if(dpid_string!=null){
                int dpid=Integer.parseInt(dpid_string);
                if(mDevice!=null){
                    Object vlaueObject=mDevice.getDpDataByDpID(dpid);
                    if(vlaueObject!=null&&vlaueObject.toString()!=null&&vlaueObject.toString().length()>0){
                        int value= (int) Double.parseDouble(vlaueObject.toString());
                        if(value==2){
                            color_temperature_parent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first bean whose tag is in LightingDimTypeTag's list, skipping null beans and
     * null tags. It returns null for a null list or when nothing matches. The other tag lookups
     * follow the same first-match rule with their own tag lists.
     */
    private DatapointBean getDimTypeDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList!=null){
            List<String>tagList=LightingDimTypeTag.getTagList();
            for(DatapointBean dp:datapointBeanList){
                if(dp!=null){
                    String tag=dp.getTag();
                    if(tag!=null){
                        if(tagList.contains(tag)){
                            return dp;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows the value with the datapoint's unit appended when it has one; for example, 3000 with
     * unit "K" gives "3000K". A value of zero or -1 shows noSet.
     */
    private void setColorTemperature() {
        if(mColorTemperatureValue>0){
            if(colorTemperatureDatapointBean!=null){
                String unit=colorTemperatureDatapointBean.getUnit();
                if(unit!=null){
                    text_color_temperature.setText(String.valueOf(mColorTemperatureValue)+unit);
                }else{
                    text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
                }
            }else{
                text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
            }
        }else{
            text_color_temperature.setText(noSet);
        }
        // Visibility here follows colorDatapointBean, so this row shows or hides together with the
        // color row. During onCreate, setColorTemperatureVisibility runs afterwards and overrides
        // it.
        boolean isColorTemperatureDatapointBeanValid=(colorDatapointBean!=null);
        if(isColorTemperatureDatapointBeanValid){
            color_temperature_parent.setVisibility(View.VISIBLE);
        }else{
            color_temperature_parent.setVisibility(View.GONE);
        }
    }
    /**
     * Converts the stored dp value to a display color with Tools.dpValueToColor and shows its hex
     * text, text color and swatch. A value of zero or -1 shows noSet in white with a transparent
     * swatch.
     */
    private void setColor() {
        if(mColorValue>0){
            int color=Tools.dpValueToColor(mColorValue);
            String strcolor=Tools.colorToHexEncoding(color);
            text_color.setText(strcolor);
            text_color.setTextColor(color);
            color_image.setImageDrawable(new ColorDrawable(color));
        }else{
            text_color.setText(noSet);
            text_color.setTextColor(Color.WHITE);
            color_image.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Shows the color row only when a color datapoint exists for the protocol.
        boolean isColorDatapointBeanValid=(colorDatapointBean!=null);
        if(isColorDatapointBeanValid){
            color_parent.setVisibility(View.VISIBLE);
        }else{
            color_parent.setVisibility(View.GONE);
        }
    }
    /**
     * Finds the scene entry whose devid equals the first device's id, then the dp whose id equals
     * the color-temperature datapoint's id, and parses its data. The loops never break, so with
     * duplicate entries the last match wins; an empty data string leaves -1. getColorValue,
     * getBrightnessValue and getPowerValue repeat this walk for their own datapoints.
     */
    private void getColorTemperatureValue() {
        if(mDevice!=null&&colorTemperatureDatapointBean!=null){
            int deviceid=mDevice.getDeviceid();
            // getId is parsed without a null check, so a null or non-numeric id throws
            // NumberFormatException.
            int dpid=Integer.parseInt(colorTemperatureDatapointBean.getId());
            if(devlistBeanList!=null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if(devlistBean!=null){
                        int devid=devlistBean.getDevid();
                        if(devid==deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean>dplist=devlistBean.getDplist();
                            if(dplist!=null){
                                for(DownloadScene.PorfileBean.DevlistBean.DplistBean bean:dplist){
                                    if(bean!=null){
                                        int dpid_bean=bean.getDpid();
                                        if(dpid_bean==dpid){
                                            Object dataObject=bean.getData();
                                            if(dataObject!=null&&dataObject.toString()!=null&&dataObject.toString().length()>0){
                                                // For example, data "4000.0" becomes 4000. Text that
                                                // is not numeric throws NumberFormatException, which
                                                // is not caught here.
                                                mColorTemperatureValue= (int) Double.parseDouble(dataObject.toString());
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
     * Same walk as getColorTemperatureValue, filling mColorValue from the color datapoint's stored
     * data.
     */
    private void getColorValue() {
        if(mDevice!=null&&colorDatapointBean!=null){
            int deviceid=mDevice.getDeviceid();
            int dpid=Integer.parseInt(colorDatapointBean.getId());
            if(devlistBeanList!=null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if(devlistBean!=null){
                        int devid=devlistBean.getDevid();
                        if(devid==deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean>dplist=devlistBean.getDplist();
                            if(dplist!=null){
                                for(DownloadScene.PorfileBean.DevlistBean.DplistBean bean:dplist){
                                    if(bean!=null){
                                        int dpid_bean=bean.getDpid();
                                        if(dpid_bean==dpid){
                                            Object dataObject=bean.getData();
                                            if(dataObject!=null&&dataObject.toString()!=null&&dataObject.toString().length()>0){
                                                mColorValue= (int) Double.parseDouble(dataObject.toString());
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
     * Returns the first datapoint whose tag is in LightingColorTemperatureTag's list, or null.
     */
    private DatapointBean getColorTemperatureDatapointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList!=null){
            List<String>tagList=LightingColorTemperatureTag.getTagList();
            for(DatapointBean dp:datapointBeanList){
                if(dp!=null){
                    String tag=dp.getTag();
                    if(tag!=null){
                        if(tagList.contains(tag)){
                            return dp;
                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * Returns the first datapoint whose tag is in LightingColorTag's list, or null.
     */
    private DatapointBean getColorDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList!=null){
            List<String>tagList=LightingColorTag.getTagList();
            for(DatapointBean dp:datapointBeanList){
                if(dp!=null){
                    String tag=dp.getTag();
                    if(tag!=null){
                        if(tagList.contains(tag)){
                            return dp;
                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * Shows the brightness label followed by the value and a percent sign, so 80 gives the label
     * then "80%". Zero or -1 shows noSet. The row is hidden when the protocol has no brightness
     * datapoint.
     */
    private void setBrightness() {
        if(mBrightnessValue>0){
            text_brightness.setText(brightness+String.valueOf(mBrightnessValue)+"%");
        }else{
            text_brightness.setText(noSet);
        }
        boolean isBrightnessDatapointBeanValid=(brightnessDataPointBean!=null);
        if(isBrightnessDatapointBeanValid){
            brightness_parent.setVisibility(View.VISIBLE);
        }else{
            brightness_parent.setVisibility(View.GONE);
        }

    }

    /**
     * Same scene walk, filling mBrightnessValue from the brightness datapoint's stored data.
     */
    private void getBrightnessValue() {
        if(mDevice!=null&&brightnessDataPointBean!=null){
            int deviceid=mDevice.getDeviceid();
            int dpid=Integer.parseInt(brightnessDataPointBean.getId());
            if(devlistBeanList!=null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if(devlistBean!=null){
                        int devid=devlistBean.getDevid();
                        if(devid==deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean>dplist=devlistBean.getDplist();
                            if(dplist!=null){
                                for(DownloadScene.PorfileBean.DevlistBean.DplistBean bean:dplist){
                                    if(bean!=null){
                                        int dpid_bean=bean.getDpid();
                                        if(dpid_bean==dpid){
                                            Object dataObject=bean.getData();
                                            if(dataObject!=null&&dataObject.toString()!=null&&dataObject.toString().length()>0){
                                                mBrightnessValue= (int) Double.parseDouble(dataObject.toString());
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
     * Returns the first datapoint whose tag is in LightingBrightnessTag's list, or null.
     */
    private DatapointBean getBrightnessDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList!=null){
            List<String>tagList=LightingBrightnessTag.getTagList();
            for(DatapointBean dp:datapointBeanList){
                if(dp!=null){
                    String tag=dp.getTag();
                    if(tag!=null){
                        if(tagList.contains(tag)){
                            return dp;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Takes the delay of the scene entry whose devid matches the first device. With no match it
     * stays -1; with duplicate entries the last one wins because the loop does not break.
     */
    private void getDelayValue() {
        if(mDevice!=null){
            int deviceid=mDevice.getDeviceid();
            if(devlistBeanList!=null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if(devlistBean!=null){
                        int devid=devlistBean.getDevid();
                        if(devid==deviceid){
                            mDelayValue=devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the current scene device list from the TimingBridge singleton. removeRepeatDevice
     * fetches it again at save time.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        List<DownloadScene.PorfileBean.DevlistBean>bean_list= TimingBridge.getInstance().getDevlistBean();
        return  bean_list;
    }

    /**
     * Maps a delay in seconds to its label. Values 1 to 10 and 30 show seconds; 60, 180, 300 and
     * 600 show 1, 3, 5 and 10 minutes; 0 shows noSet. Any other value, including -1, leaves the
     * label as the layout set it.
     */
    private void setDelayTime() {
        if(mDelayValue!=-1){
            if(mDelayValue==0){
                text_time_delay.setText(noSet);
            }else if(mDelayValue==1){
                text_time_delay.setText("1"+second);
            }else if(mDelayValue==2){
                text_time_delay.setText("2"+second);
            }else if(mDelayValue==3){
                text_time_delay.setText("3"+second);
            }else if(mDelayValue==4){
                text_time_delay.setText("4"+second);
            }else if(mDelayValue==5){
                text_time_delay.setText("5"+second);
            }else if(mDelayValue==6){
                text_time_delay.setText("6"+second);
            }else if(mDelayValue==7){
                text_time_delay.setText("7"+second);
            }else if(mDelayValue==8){
                text_time_delay.setText("8"+second);
            }else if(mDelayValue==9){
                text_time_delay.setText("9"+second);
            }else if(mDelayValue==10){
                text_time_delay.setText("10"+second);
            }else  if(mDelayValue==30){
                text_time_delay.setText("30"+second);
            }else  if(mDelayValue==60){
                text_time_delay.setText("1"+minute);
            }else  if(mDelayValue==180){
                text_time_delay.setText("3"+minute);
            }else  if(mDelayValue==300){
                text_time_delay.setText("5"+minute);
            }else  if(mDelayValue==600){
                text_time_delay.setText("10"+minute);
            }
        }

    }

    /**
     * Looks up the label for mPowerValue in the map built from the datapoint's names and values
     * JSON arrays. With no matching key, or after a JSONException, the label is left as it was.
     * The row is hidden when there is no power datapoint.
     */
    private void setPower() {
        if(powerDataPointBean!=null){
            power_parent.setVisibility(View.VISIBLE);
            String values=powerDataPointBean.getValues();
            String names=powerDataPointBean.getNames();
            try {
                HashMap<Integer,String>selectitemHashMap=getNameValueMap(names,values);
                if(selectitemHashMap!=null){
                    // mPowerValue is autoboxed to an Integer key. A value of -1 normally has no
                    // entry, so get returns null and nothing is written.
                    String item_text= selectitemHashMap.get(mPowerValue);
                    if(item_text!=null&&item_text.length()>0){
                        text_power.setText(item_text);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            power_parent.setVisibility(View.GONE);
        }

    }

    /**
     * Same scene walk, filling mPowerValue from the power datapoint's stored data.
     */
    private void getPowerValue() {
        if(mDevice!=null&&powerDataPointBean!=null){
            int deviceid=mDevice.getDeviceid();
            int dpid=Integer.parseInt(powerDataPointBean.getId());
            if(devlistBeanList!=null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if(devlistBean!=null){
                        int devid=devlistBean.getDevid();
                        if(devid==deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean>dplist=devlistBean.getDplist();
                            if(dplist!=null){
                                for(DownloadScene.PorfileBean.DevlistBean.DplistBean bean:dplist){
                                    if(bean!=null){
                                        int dpid_bean=bean.getDpid();
                                        if(dpid_bean==dpid){
                                            Object dataObject=bean.getData();
                                            if(dataObject!=null&&dataObject.toString()!=null&&dataObject.toString().length()>0){
                                                mPowerValue= (int) Double.parseDouble(dataObject.toString());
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
     * 获取map集合
     *
     * @param names
     * @param values
     * @return
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        // Pairs the two JSON arrays by index, with the value as key and the name as text. For
        // example, names ["Off","On"] and values [0,1] give {0=Off, 1=On}. Arrays of different
        // length give an empty map, and a repeated value keeps the later name.
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        JSONArray nameArray = new JSONArray(names);
        JSONArray valueArray = new JSONArray(values);
        if (nameArray.length() == valueArray.length()) {
            for (int i = 0; i < valueArray.length(); i++) {
                // getInt throws JSONException for an element that can't be read as a number, and
                // setPower catches it.
                int value = valueArray.getInt(i);
                String name = nameArray.getString(i);
                map.put(value, name);
            }
        }
        return map;
    }

    /**
     * Leaves mDevice null when the bridge has no selection. The rest of onCreate then finds no
     * datapoints, and every optional row ends up hidden.
     */
    private void getFirstDevice() { List<ProjectListResponse.Device>device_list=TimingBridge.getInstance().getSeelctDevice();
        if(device_list!=null&&device_list.size()>0){
            mDevice=device_list.get(0);
        }
    }
    /**
     * For each of the device's datapoints, overwrites its data with the scene's stored value when
     * one exists, so the device object carries the scene's values. mGetData returns "" for no
     * match, which the length test skips, so the device's current data is kept.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean>sceneDeviceList) {
        if(device!=null){
            List<ProjectListResponse.DPBean>dplist=device.getDplist();
            if(dplist!=null){
                for(ProjectListResponse.DPBean dpbean:dplist){
                    int dpid=dpbean.getDpid();
                    Object value=mGetData(device.getDeviceid(),dpid,sceneDeviceList);
                    if(value!=null&&value.toString()!=null&&value.toString().length()>0){
                        dpbean.setData(value);
                    }
                }
                device.setDplist(dplist);
            }
        }
    }
    /**
     * Returns the data of the first dp entry that matches both device id and dp id. It returns an
     * empty string when nothing matches or the list is null or empty.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean>list) {
        Object value="";
        if(list!=null&&list.size()>0){
            for(int a=0;a<list.size();a++){
                DownloadScene.PorfileBean.DevlistBean temp_bean=list.get(a);
                if(temp_bean!=null){
                    int temp_deviceid=temp_bean.getDevid();
                    if(deviceid==temp_deviceid){
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean>temp_dplist=temp_bean.getDplist();
                        if(temp_dplist!=null){
                            for(int b=0;b<temp_dplist.size();b++){
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean=temp_dplist.get(b);
                                if(dplistBean!=null){
                                    int temp_dpid=dplistBean.getDpid();
                                    if(dpid==temp_dpid){
                                        return dplistBean.getData();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return value;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The bridge carries the power datapoint and its current value to
                // TimingSetParameterActivity. That screen answers with a DataPointValue extra
                // under set_power_code.
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this,TimingSetParameterActivity.class),set_power_code);
                overridePendingTransition(R.anim.in_from_up,android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                //首先获取去重后的list实体
                List<DownloadScene.PorfileBean.DevlistBean>device_list=removeRepeatDevice(getSelectDeviceID());
                device_list.addAll(getSceneDeviceBySelectDevice());//将勾选的设备添加到器中
                // The combined list goes back to the bridge before finishing. This activity sets
                // no result, so callers read the change from the bridge.
                TimingBridge.getInstance().setDevlistBean(device_list);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.time_delay_parent:
                startActivityForResult(new Intent(this,SelectDelayDialog.class),set_time_delay_code);
                break;
            case R.id.brightness_parent:
                Intent brightness_intent=new Intent(this,SelectLiangDuDialog.class);
                // Passes the int extra 1 under this key to the brightness picker.
                brightness_intent.putExtra("tiaoguangordengguang",1);
                startActivityForResult(brightness_intent,set_brightness_code);
                break;
            case R.id.color_parent:
                startActivityForResult(new Intent(this,SelectLightingColorDialog.class),set_color_code);
                break;
            case R.id.color_temperature_parent:
                Intent color_temperature_intent=new Intent(this,SelectLightingColorTemperatureDialog.class);
                // The color-temperature picker receives the datapoint bean itself, which is null
                // when the protocol has none.
                color_temperature_intent.putExtra("DataPointBean",colorTemperatureDatapointBean);
                startActivityForResult(color_temperature_intent,set_color_temperature_code);
                break;
        }
    }

    /**
     * 根据选中的设备列表，去掉过往设备列表中已经存在的设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer>select_list) {
        // Removes in place every old entry whose devid is in select_list. Removing through the
        // iterator avoids a ConcurrentModificationException, and contains boxes devid so ids match
        // by value. A null old list gives a fresh empty list that the caller can append to.
        List<DownloadScene.PorfileBean.DevlistBean>old_list=TimingBridge.getInstance().getDevlistBean();
        if(old_list!=null){
            Iterator<DownloadScene.PorfileBean.DevlistBean>iterator=old_list.iterator();
            if(iterator!=null){
                while (iterator.hasNext()){
                    DownloadScene.PorfileBean.DevlistBean temp_bean=iterator.next();
                    if(temp_bean!=null){
                        int devid=temp_bean.getDevid();
                        if(select_list.contains(devid)){
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return old_list!=null?old_list:new ArrayList<DownloadScene.PorfileBean.DevlistBean>();
    }

    /**
     * Collects the ids of the selected devices in selection order, skipping nulls and keeping
     * duplicates.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer>device_list=new ArrayList<>();
        List<ProjectListResponse.Device>devices=TimingBridge.getInstance().getSeelctDevice();//获取勾选的设备
        if(devices!=null){
            for(ProjectListResponse.Device device:devices){
                if(device!=null){
                    device_list.add(device.getDeviceid());
                }
            }
        }
        return device_list;
    }

    /**
     * Puts each selected entry into sceneHashMap keyed by devid, overwriting any scene entry with
     * the same id, then lists the map's values. The output follows HashMap iteration order, not
     * input order, and the passed map is modified.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneHashMap, List<DownloadScene.PorfileBean.DevlistBean> selectList) {
        if(selectList!=null){
            for(DownloadScene.PorfileBean.DevlistBean bean:selectList){
                if(bean!=null){
                    int deviceid=bean.getDevid();
                    sceneHashMap.put(deviceid,bean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> dev_list=new ArrayList<>();
        if(sceneHashMap!=null){
            Set<Integer>set=sceneHashMap.keySet();
            if(set!=null){
                Iterator<Integer> iterator=set.iterator();
                if(iterator!=null){
                    while (iterator.hasNext()){
                        Integer key=iterator.next();
                        DownloadScene.PorfileBean.DevlistBean bean=sceneHashMap.get(key);
                        if(bean!=null){
                            dev_list.add(bean);
                        }
                    }
                }
            }
        }
        return dev_list;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends handling for every request, including pickers that return without
        // data.
        if(data==null){
            return;
        }
        if(requestCode==set_power_code&&resultCode==RESULT_OK){
            // Gets -1 when the extra is absent, so setPower leaves the label unchanged and
            // getPowerDp returns null.
            mPowerValue=data.getIntExtra("DataPointValue",-1);
            setPower();
        }else if(requestCode==set_brightness_code&&resultCode==RESULT_OK){
            String text=data.getStringExtra("selecttext");
            if(text!=null){
                if(text.equals(noAction)){
                    //选择不动作
                    mBrightnessValue=-1;
                }else if(text.equals("0")){
                    //选择0，相当于关闭动作
                    mBrightnessValue=-1;
                }else{
                    // Text that is neither noAction nor "0" must parse as an int; anything else
                    // throws NumberFormatException.
                    mBrightnessValue=Integer.parseInt(text);
                }

                setBrightness();
            }
        }else if(requestCode==set_time_delay_code&&resultCode==RESULT_OK){
            String text=data.getStringExtra("selecttext");
            if(text!=null){
                // Maps the picker label back to seconds by comparing it with the same localized
                // number-plus-unit strings that setDelayTime produces; for example, "3"+minute
                // gives 180. Unrecognized text resets the delay to 0 and shows noSet.
                if(text.equals("0"+second)){
                    mDelayValue=0;
                    text_time_delay.setText(noSet);
                }else if(text.equals("1"+second)){
                    mDelayValue=1;
                    text_time_delay.setText(text);
                }else if(text.equals("2"+second)){
                    mDelayValue=2;
                    text_time_delay.setText(text);
                }else if(text.equals("3"+second)){
                    mDelayValue=3;
                    text_time_delay.setText(text);
                }else if(text.equals("4"+second)){
                    mDelayValue=4;
                    text_time_delay.setText(text);
                }else if(text.equals("5"+second)){
                    mDelayValue=5;
                    text_time_delay.setText(text);
                }else if(text.equals("6"+second)){
                    mDelayValue=6;
                    text_time_delay.setText(text);
                }else if(text.equals("7"+second)){
                    mDelayValue=7;
                    text_time_delay.setText(text);
                }else if(text.equals("8"+second)){
                    mDelayValue=8;
                    text_time_delay.setText(text);
                }else if(text.equals("9"+second)){
                    mDelayValue=9;
                    text_time_delay.setText(text);
                }else if(text.equals("10"+second)){
                    mDelayValue=10;
                    text_time_delay.setText(text);
                }else if(text.equals("30"+second)){
                    mDelayValue=30;
                    text_time_delay.setText(text);
                }else if(text.equals("1"+minute)){
                    mDelayValue=60;
                    text_time_delay.setText(text);
                }else if(text.equals("3"+minute)){
                    mDelayValue=180;
                    text_time_delay.setText(text);
                }else if(text.equals("5"+minute)){
                    mDelayValue=300;
                    text_time_delay.setText(text);
                }else if(text.equals("10"+minute)){
                    mDelayValue=600;
                    text_time_delay.setText("10"+minute);
                }else{
                    mDelayValue=0;
                    text_time_delay.setText(noSet);
                }
            }
        }else if(requestCode==set_color_code&&resultCode==RESULT_OK){
            // 0 is treated as no choice, so the earlier color stays. setColor redraws in either
            // case.
            int ColorValue=data.getIntExtra("ColorValue",0);
            if(ColorValue!=0){
                mColorValue=ColorValue;
            }

            setColor();
        }else if(requestCode==set_color_temperature_code&&resultCode==RESULT_OK){
            String text=data.getStringExtra("selecttext");
            if(text!=null){
                // Choosing no action stores -1, so getColorTemperatureDp drops the value and no
                // color-temperature entry is emitted. The shown text is noSet.
                if(text.equals(noAction)){
                    //选择不动作
                    mColorTemperatureValue=-1;
                    text_color_temperature.setText(noSet);
                }else{
                    // The label here uses a fixed K suffix instead of going through
                    // setColorTemperature, so the datapoint's unit is not consulted.
                    text_color_temperature.setText(text+"K");
                    mColorTemperatureValue=Integer.parseInt(text);
                }

            }
        }
    }

    /**
     * 从场景列表里获取设备信息，模型
     * @return
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keys the scene entries by devid, so a later entry with a repeated devid replaces the
        // earlier one. A null scene list gives an empty map.
        HashMap<Integer,DownloadScene.PorfileBean.DevlistBean>bean_map=new HashMap<>();
        List<DownloadScene.PorfileBean.DevlistBean>list=devlistBeanList;
        if(list!=null){
            for(DownloadScene.PorfileBean.DevlistBean bean:list){
                if(bean!=null){
                    int deviceid=bean.getDevid();
                    bean_map.put(deviceid,bean);
                }
            }
        }
        return bean_map;
    }

    /**
     * Builds one new entry for each non-null selected device. Name and id come from the device,
     * while the delay and datapoint values come from this screen and are the same for all of them.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean>select_list=new ArrayList<>();
        List<ProjectListResponse.Device>device_list=TimingBridge.getInstance().getSeelctDevice();//获取勾选的设备
        if(device_list!=null){
            int device_list_size=device_list.size();
            for(int a=0;a<device_list_size;a++){
                ProjectListResponse.Device device=device_list.get(a);
                if(device!=null){
                    DownloadScene.PorfileBean.DevlistBean select_bean=new DownloadScene.PorfileBean.DevlistBean();
                    if(mDelayValue==-1){
                        //说明没有选择
                        select_bean.setDelay(0);
                    }else{
                        // The delay is saved as-is in seconds. The unset sentinel -1 is stored as
                        // 0 in the branch above.
                        select_bean.setDelay(mDelayValue);
                    }

                    select_bean.setDevname(device.getName());
                    select_bean.setDevid(device.getDeviceid());
                    // Each call builds fresh DplistBean objects, so the new entries share no dp
                    // instances.
                    select_bean.setDplist(getDpList(device));//设置dpList
                    select_list.add(select_bean);
                }
            }
        }
        return select_list;
    }
    /**
     * The list is in the order power, brightness, color, color temperature. A datapoint that is
     * missing or unset is left out.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean>getDpList(ProjectListResponse.Device device){
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean>dplist=new ArrayList<>();
        //灯具电源、亮度、颜色、色温
        dplist.add(getPowerDp(device));
        // Brightness, color and color-temperature dpids come from the first device's datapoint
        // beans, while the power dpid is resolved for each device from its own protocol.
        dplist.add(getBrightnessDp());
        dplist.add(getColorDp());
        dplist.add(getColorTemperatureDp());
        // removeAll with a singleton null set strips every null entry in one pass, whereas a plain
        // remove(null) would drop only the first.
        dplist.removeAll(Collections.singleton(null));
        return dplist;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getColorTemperatureDp() {
        // Only -1 is excluded, so a stored value of 0 would still be saved.
        if(colorTemperatureDatapointBean!=null&&mColorTemperatureValue!=-1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean=new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int dpid=Integer.parseInt(colorTemperatureDatapointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(mColorTemperatureValue);
            return dplistBean;
        }else{
            return null;
        }
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getColorDp() {
        // Built only when a color datapoint exists and a value is set. The dpid is parsed from the
        // bean's id.
        if(colorDatapointBean!=null&&mColorValue!=-1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean=new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int dpid=Integer.parseInt(colorDatapointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(mColorValue);
            return dplistBean;
        }else{
            return null;
        }
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getBrightnessDp() {
        // onActivityResult maps noAction and "0" to -1, so those choices produce no brightness
        // entry.
        if(brightnessDataPointBean!=null&&mBrightnessValue!=-1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean=new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int dpid=Integer.parseInt(brightnessDataPointBean.getId());
            dplistBean.setDpid(dpid);
            dplistBean.setData(mBrightnessValue);
            return dplistBean;
        }else{
            return null;
        }
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp(ProjectListResponse.Device device) {
        // The dpid comes from getLightingPowerDPID for the given device, not from
        // powerDataPointBean. Each selected device therefore gets its own protocol's power dpid,
        // or -1 when Tools finds none.
        if(powerDataPointBean!=null&&mPowerValue!=-1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean=new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int dpid=getLightingPowerDPID(device);
            dplistBean.setDpid(dpid);
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }else{
            return null;
        }
    }

    /**
     * Resolves the power datapoint for the device's protocol through Tools and parses its id.
     * Returns -1 when the device is null or no datapoint is found.
     */
    private int getLightingPowerDPID(ProjectListResponse.Device device) {
        if(device!=null){
            int protocolID=device.getProtocolid();
            DatapointBean dp=Tools.getLightingPowerDataPointBean(protocolID);
            if(dp!=null){
                return Integer.parseInt(dp.getId());
            }
        }
        return -1;
    }

    /**
     * Queries the local greenDAO DatapointBean table for all rows with the device's protocol id.
     * Returns null for a null device, and otherwise the list the query returns.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if(device!=null){
            int protocolID=device.getProtocolid();
            DatapointBeanDao dao=MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
            List<DatapointBean>list=dao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolID)).list();
            return list;
        }
        return null;
    }
    /**
     * Returns the first datapoint whose tag is in LightingPowerTag's list, skipping null beans and
     * tags, or null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList!=null){
            List<String>powerTagList= LightingPowerTag.getTagList();
            for(DatapointBean bean:datapointBeanList){
                if(bean!=null){
                    String tag=bean.getTag();
                    if(tag!=null){
                        if(powerTagList.contains(tag)){
                            return bean;
                        }
                    }
                }
            }
        }
        return null;
    }
}
