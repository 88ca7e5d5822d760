/*
 * Lets the user edit the lighting settings (power, brightness, delay, colour and colour
 * temperature) that a scene will apply to the devices currently selected for it. onCreate takes
 * the first selected device and the scene's device list from the AddSceneBridgejz singleton, and
 * copies the scene's saved datapoint values onto that device. It then loads the datapoint
 * definitions for the device's protocol from the greenDAO database, picks out each setting by tag,
 * reads its current value from the scene and fills in the rows. Clicking a row opens a picker
 * activity, and onActivityResult stores the returned value and refreshes the label. Confirming
 * swaps the selected devices' scene entries for new ones built from these values and writes the
 * list to both SceneDetailsActivityjz.porfileBean and the bridge.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.dialogjz.SelectLiangDuDialogjz;
import com.mitanex.wy.dialogjz.SelectLightingColorDialogjz;
import com.mitanex.wy.dialogjz.SelectLightingColorTemperatureDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.LightingBrightnessTag;
import com.mitanex.wy.jz.LightingColorTag;
import com.mitanex.wy.jz.LightingColorTemperatureTag;
import com.mitanex.wy.jz.LightingDimTypeTag;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 设置灯光参数的界面
 */

public class LightingParameterActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    String TAG = "LightingParameterActivity";
    /**
     * Request codes for the picker activities; onActivityResult tells the results apart by these,
     * so each must stay distinct. Code 4 sits between power (0) and brightness (5).
     */
    private int set_power_code = 0;
    private int set_time_delay_code = 4;
    private int set_brightness_code = 5;

    private int set_color_code = 6;
    private int set_color_temperature_code = 7;

    /**
     * The value -1 means "no value chosen". Each getXxxDp method returns null for -1, so that
     * setting is left out of the saved scene, and a delay of -1 is saved as 0.
     */
    private int mPowerValue = -1;
    private int mBrightnessValue = -1;
    private int mDelayValue = -1;

    private int mColorValue = -1;
    private int mColorTemperatureValue = -1;

    /**
     * Datapoint definitions found by tag for the current device's protocol. A null definition
     * hides its row and stops its datapoint from being saved.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean brightnessDataPointBean = null;

    private DatapointBean colorDatapointBean = null;
    private DatapointBean colorTemperatureDatapointBean = null;

    /**
     * Not shown as a row. The device's value for this datapoint decides whether the colour or the
     * colour temperature row is visible.
     */
    private DatapointBean dimTypeDataPointBean = null;

    /**
     * Set by getFirstDevice to the first selected device. It stays null when nothing is selected,
     * and then every lookup below is skipped.
     */
    ProjectListResponse.Device mDevice;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    private TextView top_device_type;
    private TextView title_text_view;
    View relativeLayout_back;
    TextView text_power;
    TextView text_brightness;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    View time_delay_parent;
    TextView text_time_delay;
    View brightness_parent;

    View color_temperature_parent;
    View color_parent;
    ImageView color_image;
    TextView text_color;
    TextView text_color_temperature;
    private String sceneAdd;
    private String lighting;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    private String brightness;
    String mFunctionType;

    @Override
    protected void attachBaseContext(Context context){
        // The framework receives the wrapped context instead of the raw one, before onCreate runs.
        super.attachBaseContext(MyContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lighting_setting2);
        // initView must run before initListener and before any row is filled, because those steps
        // call methods on the views it finds.
        initView();
        initListener();
        initData();
        // initData must run first, because these labels and the "not set" texts are null until it
        // does.
        title_text_view.setText(sceneAdd);
        top_device_type.setText(lighting);
        // mDevice must be resolved before the scene list is applied to it and before any datapoint
        // lookup, since every later step reads it.
        getFirstDevice();

        devlistBeanList = getDevlistBean();


        // Overwrites the device's own datapoint data with the values stored in the scene, so the
        // visibility checks below see the scene's dim type rather than the live one.
        updateAdapterData(mDevice, devlistBeanList);
        //获取所有可设置的属性
        datapointBeanList = getDataPointBeanList(mDevice);

        // Definitions must be found before the values are read, because each getXxxValue method
        // needs the datapoint id from its definition.
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);

        brightnessDataPointBean = getBrightnessDataPointBean(datapointBeanList);
        colorDatapointBean = getColorDataPointBean(datapointBeanList);
        colorTemperatureDatapointBean = getColorTemperatureDatapointBean(datapointBeanList);
        dimTypeDataPointBean = getDimTypeDataPointBean(datapointBeanList);
        getPowerValue();
        getBrightnessValue();
        getDelayValue();
        getColorValue();
        getColorTemperatureValue();
        setPower();
        setBrightness();
        setDelayTime();
        setColor();
        setColorTemperature();
        // These two run after setColor and setColorTemperature, so their decision about visibility
        // is the one left in place when the screen opens.
        setColorTemperatureVisibility();
        setColorVisibility();

    }

    /**
     * The texts come from the application context, not from this activity. onActivityResult
     * compares picker results against noAction, second and minute, so the pickers must return text
     * built from the same resources.
     */
    private void initData() {
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        lighting = MyApplication.context.getString(R.string.lighting);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        brightness = MyApplication.context.getString(R.string.brightness);
    }

    /**
     * Every clickable row and button sends its click to onClick, which switches on the view id.
     */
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

    /**
     * These view ids must exist in activity_lighting_setting2. If one is missing, findViewById
     * returns null and the first call on that view throws.
     */
    private void initView() {
        /**标题栏*/
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        /**参数设置*/
        text_power = (TextView) findViewById(R.id.text_power);
        text_brightness = (TextView) findViewById(R.id.text_brightness);
        text_color = (TextView)findViewById(R.id.text_color);
        text_color_temperature = (TextView)findViewById(R.id.text_color_temperature);
        color_image = (ImageView)findViewById(R.id.color_image);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);

        /**延时*/
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
        /**亮度*/
        brightness_parent = findViewById(R.id.brightness_parent);
        color_parent = findViewById(R.id.color_parent);
        color_temperature_parent = findViewById(R.id.color_temperature_parent);
    }

    /**
     * Returns the first datapoint whose tag is one of LightingDimTypeTag's tags. The order of the
     * database list decides which one wins when several match. Returns null for a null list, for
     * null entries and when nothing matches.
     */
    private DatapointBean getDimTypeDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            List<String> lightingDimTypeTagList = LightingDimTypeTag.getTagList();
            for (DatapointBean dp : datapointBeanList) {
                if (dp != null) {
                    String tag = dp.getTag();
                    if (tag!=null && lightingDimTypeTagList.contains(tag)) {
                        return dp;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The row is hidden first and shown only when the dim-type value is 3 or 4. The value is read
     * from mDevice, which by now holds the scene's data. It is parsed as a double and then
     * truncated, so "4.0" gives 4 and shows the row, while "2.0" leaves it hidden.
     * Integer.parseInt throws if the definition id is not numeric.
     */
    private void setColorVisibility() {
        color_parent.setVisibility(View.GONE);
        if (dimTypeDataPointBean!=null) {
            String idString = dimTypeDataPointBean.getId();
            if (idString!=null) {
                int id = Integer.parseInt(idString);
                if (mDevice!=null) {
                    Object dpData = mDevice.getDpDataByDpID(id);
                    if (dpData!=null && dpData.toString()!=null && dpData.toString().length()>0) {
                        int value = (int) Double.parseDouble(dpData.toString());
                        if (value == 3 || value == 4) {
                            color_parent.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        }
    }

    /**
     * Same lookup as setColorVisibility, but only a dim-type value of 2 shows the row. For
     * example, "2.0" gives 2 and shows it. With these two methods, at most one of the colour and
     * colour temperature rows is made visible.
     */
    private void setColorTemperatureVisibility() {
        color_temperature_parent.setVisibility(View.GONE);
        if (dimTypeDataPointBean!=null) {
            String idString = dimTypeDataPointBean.getId();
            if (idString!=null) {
                int id = Integer.parseInt(idString);
                if (mDevice!=null) {
                    Object dpData = mDevice.getDpDataByDpID(id);
                    if (dpData!=null && dpData.toString()!=null && dpData.toString().length()>0) {
                        int value = (int) Double.parseDouble(dpData.toString());
                        if (value == 2) {
                            color_temperature_parent.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        }
    }

    /**
     * A positive value is shown with the definition's unit appended, if it has one. For example,
     * 3000 with unit "K" shows "3000K". Zero and -1 show the not-set text. In onCreate, the
     * visibility set at the end is replaced by setColorTemperatureVisibility.
     */
    private void setColorTemperature() {
        if (mColorTemperatureValue>0) {
            if (colorTemperatureDatapointBean!=null) {
                String unit = colorTemperatureDatapointBean.getUnit();
                if (unit!=null) {
                    text_color_temperature.setText(String.valueOf(mColorTemperatureValue)+unit);
                } else {
                    text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
                }
            } else {
                text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
            }
        } else {
            text_color_temperature.setText(noSet);
        }
        if (colorDatapointBean!=null) {
            color_temperature_parent.setVisibility(View.VISIBLE);
        } else {
            color_temperature_parent.setVisibility(View.GONE);
        }
    }
    /**
     * A positive value is turned into a colour by Tools.dpValueToColor, then shown as hex text
     * drawn in that colour, with the same colour in the swatch. Otherwise the label shows the
     * not-set text in opaque white over a transparent swatch. When this runs from
     * onActivityResult, setColorVisibility is not called afterwards, so the row's visibility then
     * depends only on colorDatapointBean.
     */
    private void setColor() {
        if (mColorValue>0) {
            int color = Tools.dpValueToColor(mColorValue);
            String textContent = Tools.colorToHexEncoding(color);
            text_color.setText(textContent);
            text_color.setTextColor(color);
            color_image.setImageDrawable(new ColorDrawable(color));
        } else {
            text_color.setText(noSet);
            text_color.setTextColor(0xFFFFFFFF);
            color_image.setImageDrawable(new ColorDrawable(0x00000000));
        }
        if (colorDatapointBean!=null) {
            color_parent.setVisibility(View.VISIBLE);
        } else {
            color_parent.setVisibility(View.GONE);
        }
    }
    /**
     * Searches the scene's device entries for this device's id, then that entry's datapoints for
     * the colour temperature id. The loops do not stop at a match, so the last matching entry
     * decides the value. "3000.0" is parsed as a double and truncated to 3000. With no match, or
     * empty data, the value stays -1.
     */
    private void getColorTemperatureValue() {
        if (mDevice!=null && colorTemperatureDatapointBean!=null) {
            int deviceId = mDevice.getDeviceid();
            int dpid = Integer.parseInt(colorTemperatureDatapointBean.getId());
            if(devlistBeanList!=null){
                for(DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                    if(devlistBean!=null){
                        int id = devlistBean.getDevid();
                        if(deviceId==id){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if(dplist!=null){
                                for(DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistJZ : dplist){
                                    if (dplistJZ!=null) {
                                        int id1 = dplistJZ.getDpid();
                                        if(id1==dpid){
                                            Object data = dplistJZ.getData();
                                            if(data!=null && data.toString()!=null && data.toString().length()>0 ) {
                                                mColorTemperatureValue = (int) Double.parseDouble(data.toString());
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
     * Same search as getColorTemperatureValue, but for the colour datapoint. The last match wins,
     * and the value stays -1 when the scene holds none for this device.
     */
    private void getColorValue() {
        if (mDevice!=null && colorDatapointBean!=null) {
            int deviceId = mDevice.getDeviceid();
            int dpid = Integer.parseInt(colorDatapointBean.getId());
            if(devlistBeanList!=null){
                for(DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                    if(devlistBean!=null){
                        int id = devlistBean.getDevid();
                        if(deviceId==id){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if(dplist!=null){
                                for(DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistJZ : dplist){
                                    if (dplistJZ!=null) {
                                        int id1 = dplistJZ.getDpid();
                                        if(id1==dpid){
                                            Object data = dplistJZ.getData();
                                            if(data!=null && data.toString()!=null && data.toString().length()>0 ) {
                                                mColorValue = (int) Double.parseDouble(data.toString());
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
     * First datapoint whose tag is in LightingColorTemperatureTag's list; null when there is none
     * or the list is null.
     */
    private DatapointBean getColorTemperatureDatapointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            List<String> lightingTagList = LightingColorTemperatureTag.getTagList();
            for (DatapointBean dp : datapointBeanList) {
                if (dp != null) {
                    String tag = dp.getTag();
                    if (tag!=null && lightingTagList.contains(tag)) {
                        return dp;
                    }
                }
            }
        }
        return null;
    }

    /**
     * First datapoint whose tag is in LightingColorTag's list, despite the local variable's name.
     * Returns null when none matches.
     */
    private DatapointBean getColorDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            List<String> lightingBrightnessTagList = LightingColorTag.getTagList();
            for (DatapointBean dp : datapointBeanList) {
                if (dp != null) {
                    String tag = dp.getTag();
                    if (tag!=null && lightingBrightnessTagList.contains(tag)) {
                        return dp;
                    }
                }
            }
        }
        return null;
    }

    private void setBrightness() {
        // Only positive values are shown. 0 (the 0% choice) and -1 (no action) display as not
        // set; getBrightnessDp skips only -1.
        if (mBrightnessValue>0) {
            text_brightness.setText(brightness + String.valueOf(mBrightnessValue) + "%");
        } else {
            text_brightness.setText(noSet);
        }
        if (brightnessDataPointBean!=null) {
            brightness_parent.setVisibility(View.VISIBLE);
        } else {
            brightness_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads this device's brightness from the scene the same way as the other getXxxValue methods.
     * The last match wins and the value is truncated, so "50.0" gives 50 and shows as the
     * brightness label followed by "50%".
     */
    private void getBrightnessValue() {
        if (mDevice!=null && brightnessDataPointBean!=null) {
            int deviceId = mDevice.getDeviceid();
            int dpid = Integer.parseInt(brightnessDataPointBean.getId());
            if(devlistBeanList!=null){
                for(DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                    if(devlistBean!=null){
                        int id = devlistBean.getDevid();
                            if(deviceId==id){
                                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if(dplist!=null){
                                    for(DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistJZ : dplist){
                                        if (dplistJZ!=null) {
                                            int id1 = dplistJZ.getDpid();
                                            if(id1==dpid){
                                                Object data = dplistJZ.getData();
                                                if(data!=null && data.toString()!=null && data.toString().length()>0 ) {
                                                    mBrightnessValue = (int) Double.parseDouble(data.toString());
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
     * First datapoint whose tag is in LightingBrightnessTag's list; null when none matches.
     */
    private DatapointBean getBrightnessDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            List<String> lightingBrightnessTagList = LightingBrightnessTag.getTagList();
            for (DatapointBean dp : datapointBeanList) {
                if (dp != null) {
                    String tag = dp.getTag();
                    if (tag!=null && lightingBrightnessTagList.contains(tag)) {
                        return dp;
                    }
                }
            }
        }
        return null;
    }


    /**
     * The delay is stored on the device entry itself, not as a datapoint. The last entry with this
     * device id supplies it, and it stays -1 when the scene has no entry for the device.
     */
    private void getDelayValue() {
        if (mDevice!=null) {
            int deviceId = mDevice.getDeviceid();
            if(devlistBeanList!=null){
                for(DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                    if(devlistBean!=null){
                        int id = devlistBean.getDevid();
                        if(deviceId==id){
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取场景中的设备列表
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // Reads the scene's shared device list from the bridge singleton, which the confirm button
        // later writes back to.
        return AddSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Only the fixed delays offered by the picker get a label: 0 shows as not set, 1 to 10 and 30
     * show in seconds, and 60, 180, 300 and 600 show as 1, 3, 5 and 10 minutes. Any other stored
     * value, for example 45, and -1 leave the label as the layout set it.
     */
    private void setDelayTime() {
        if (mDelayValue!=-1) {
            if (mDelayValue==0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue==1){
                text_time_delay.setText("1"+ second);
            } else if (mDelayValue==2){
                text_time_delay.setText("2"+ second);
            } else if (mDelayValue==3){
                text_time_delay.setText("3"+ second);
            } else if (mDelayValue==4){
                text_time_delay.setText("4"+ second);
            } else if (mDelayValue==5){
                text_time_delay.setText("5"+ second);
            } else if (mDelayValue==6){
                text_time_delay.setText("6"+ second);
            } else if (mDelayValue==7){
                text_time_delay.setText("7"+ second);
            } else if (mDelayValue==8){
                text_time_delay.setText("8"+ second);
            } else if (mDelayValue==9){
                text_time_delay.setText("9"+ second);
            } else if (mDelayValue==10){
                text_time_delay.setText("10"+ second);
            } else if (mDelayValue==30){
                text_time_delay.setText("30"+ second);
            } else if (mDelayValue==60){
                text_time_delay.setText("1" + minute);
            } else if (mDelayValue==180){
                text_time_delay.setText("3" + minute);
            } else if (mDelayValue==300){
                text_time_delay.setText("5" + minute);
            } else if (mDelayValue==600){
                text_time_delay.setText("10" + minute);
            }
        }
    }


    /**
     * Looks up the label for mPowerValue in the definition's paired JSON name and value arrays.
     * For example, names ["A","B"] with values [0,1] and a power value of 1 show "B". A missing
     * key, such as -1, leaves the label unchanged, and so does malformed JSON, which is only
     * printed.
     */
    private void setPower() {
        if (powerDataPointBean!=null) {
            power_parent.setVisibility(View.VISIBLE);
            String valueString = powerDataPointBean.getValues();
            String nameString = powerDataPointBean.getNames();
            HashMap<Integer, String> map = null;
            try {
                map = getNameValueMap(nameString, valueString);
                String name = map.get(mPowerValue);
                if (name!=null && name.length()>0) {
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the power value from the scene's entry for this device, matched on the definition's
     * id. The last match wins, and the value stays -1 when there is none.
     */
    private void getPowerValue() {
        if (mDevice!=null && powerDataPointBean!=null) {
            int deviceId = mDevice.getDeviceid();
            int powerId = Integer.parseInt(powerDataPointBean.getId());

            if(devlistBeanList!=null){
                for(DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                    if(devlistBean!=null){
                        int id = devlistBean.getDevid();
                        if(deviceId==id){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if(dplist!=null){
                                for(DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistJZ : dplist){
                                    if (dplistJZ!=null) {
                                        int id1 = dplistJZ.getDpid();
                                        if(id1==powerId){
                                            Object data = dplistJZ.getData();
                                            if(data!=null && data.toString()!=null && data.toString().length()>0 ) {
                                                mPowerValue = (int) Double.parseDouble(data.toString());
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
     * Pairs the two arrays by index into a map from value to name. If their lengths differ, the
     * map comes back empty. A repeated value keeps the name of its last occurrence, and a value
     * that is not an integer makes getInt throw JSONException.
     */
    private HashMap<Integer, String> getNameValueMap(String nameString, String valueString) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameJsonArray = new JSONArray(nameString);
        JSONArray valueJSONArray = new JSONArray(valueString);

        int nameArrayLength = nameJsonArray.length();
        int valueArrayLength = valueJSONArray.length();
        if(nameArrayLength==valueArrayLength){
            int arrayLength = valueArrayLength;
            for(int i=0; i<arrayLength; i++){
                int key = valueJSONArray.getInt(i);
                String name = nameJsonArray.getString(i);
                map.put(key, name);
            }
        }
        return map;
    }
    /**
     * Only the first selected device drives what this screen shows, but confirming writes the
     * chosen values for every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> deviceList = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (deviceList!=null && deviceList.size()>0) {
            mDevice = deviceList.get(0);
        }
    }

    /**
     * 用场景中的dp值更新设备的数据
     *
     * @param mDevice
     * @param sceneDevices
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDevices) {

        // Changes the device's DPBean objects in place. mGetData returns "" when the scene has no
        // value for a datapoint, and such values are skipped, so the device keeps its own data for
        // them.
        if(mDevice!=null){
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if(dplist!=null){
                for(ProjectListResponse.DPBean dp : dplist){
                    int dpid = dp.getDpid();
                    Object o = mGetData( mDevice.getDeviceid(), dpid, sceneDevices);
                    if(o!=null && !o.toString().equals("")){
                        dp.setData(o);
                    }
                }
                mDevice.setDplist(dplist);
            }
        }
    }




    /**
     * Unlike the getXxxValue methods, this returns at the first matching device and datapoint, so
     * an earlier duplicate entry wins here. It returns "" rather than null when there is no scene
     * list or no match.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlist) {
        /**
         * 1 有场景情况下的赋值
         */
        if(devlist!=null && devlist.size()>0){


            int deviceArrayCount = devlist.size();
            for(int j=0; j<deviceArrayCount; j++){
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlist.get(j);
                if(devlistBean!=null){

                    /**
                     * 2 判断从场景文件中解析出的设备信息里的devid是否和ProjectListResponse中的某个设备对上
                     * 若相等，则设置数据（dp值）
                     */
                    int devid = devlistBean.getDevid();
                    if(deviceid==devid){

                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if(dplist!=null){
                            int size = dplist.size();
                            for(int i=0; i<size; i++){
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(i);
                                if(dplistBean!=null){
                                    int dpId = dplistBean.getDpid();//datapoint id
                                        /**
                                         * 3 判断从场景文件中解析出的dp信息里的dpid是否和ProjectListResponse中的某个dp的id对上
                                         * 若相等，则设置dp的值
                                         */
                                        if (dpid == dpId) {
                                            return dplistBean.getData();
                                        }
                                    }
                            }
                        }
                    }
                }

            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**返回按钮*/
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The power editor receives its definition and current value through the bridge
                // singleton, not through intent extras, so these two calls must come before the
                // activity starts.
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this,SetParameterActivityjz.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                /**
                 * 较验并保存
                 * 1. 获取被选择的设备中的对应的porfileBean中的devlist的一个元素
                 * devlistBean
                 * 2. 获取刚被选择的device
                 */
                List<Integer> selectDeviceID = getSelectDeviceID();
                // Entries for the selected device ids are removed from the bridge's scene list
                // before the newly built entries are appended, so each selected device appears
                // once. For example, a scene with devices 5 and 7 and selection [7] ends up as [5,
                // new 7].
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList1 = removeRepeatDevice(selectDeviceID);
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList2 = getSceneDeviceBySelectDevice();
                devlistBeanList1.addAll(devlistBeanList2);
                // The merged list is written to the shared profile and to the bridge before
                // finishing, so the scene details screen sees the change when it resumes.
                SceneDetailsActivityjz.porfileBean.setDevlist(devlistBeanList1);
                AddSceneBridgejz.getInstance().setDevlistBean(devlistBeanList1);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            /**延迟*/
            case R.id.time_delay_parent:
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class),set_time_delay_code);
                break;
            /**亮度*/
            case R.id.brightness_parent:
                Intent intent = new Intent(this,SelectLiangDuDialogjz.class);
                // The brightness picker is started with this extra set to 1; the value is passed
                // as it stands.
                intent.putExtra("tiaoguangordengguang", 1);
                startActivityForResult(intent, set_brightness_code);
                break;
            case R.id.color_parent:
                startActivityForResult(new Intent(this, SelectLightingColorDialogjz.class),set_color_code);
                break;
            case R.id.color_temperature_parent:
                Intent colorTemperatureIntent = new Intent(this,SelectLightingColorTemperatureDialogjz.class);
                // putExtra accepts the definition only because DatapointBean is Serializable or
                // Parcelable. The value may be null when the protocol has no colour temperature
                // datapoint.
                colorTemperatureIntent.putExtra("DataPointBean", colorTemperatureDatapointBean);
                startActivityForResult(colorTemperatureIntent, set_color_temperature_code);
                break;
            default:
                break;

        }

    }

    /**
     * Removes entries through the Iterator, because removing from the list while looping with
     * for-each would throw ConcurrentModificationException. The list is changed in place and the
     * same object is returned.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = AddSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBeanList!=null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator!=null) {
                while(iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if (next!=null) {
                        int devid = next.getDevid();
                        if (selectDeviceID.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Collects the ids of the non-null selected devices. The result is an empty list, never null,
     * when nothing is selected, so contains() in removeRepeatDevice can be called safely.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> mDeviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice!=null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device!=null) {
                    mDeviceIDList.add(device.getDeviceid());
                }
            }
        }
        return mDeviceIDList;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map, List<DownloadScenejz.PorfileBean.DevlistBean> devlist2) {
        if (devlist2!=null) {
            for (DownloadScenejz.PorfileBean.DevlistBean device : devlist2) {
                if (device!=null) {
                    int devid = device.getDevid();
                    map.put(devid, device);
                }
            }
        }

        List<DownloadScenejz.PorfileBean.DevlistBean> realSceneDevice = new ArrayList<>();
        if (map!=null) {
            Set<Integer> keySet = map.keySet();
            if (keySet!=null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator!=null) {
                    Integer key = iterator.next();
                    DownloadScenejz.PorfileBean.DevlistBean device = map.get(key);
                    realSceneDevice.add(device);
                }
            }
        }
        return realSceneDevice;
    }

    /**
     * Builds one new scene entry for each selected device, each with the same delay and the same
     * datapoint values taken from this screen. A delay of -1 is stored as 0.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice!=null) {
            int deviceCount = seelctDevice.size();
            for (int i=0; i<deviceCount; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if(device!=null){
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    if(mDelayValue==-1){
                        devlistBean.setDelay(0);/**延时时间*/
                    } else {
                        devlistBean.setDelay(mDelayValue);/**延时时间*/
                    }
                    devlistBean.setDevname(device.getName());/**设备名字*/
                    devlistBean.setDevid(device.getDeviceid());
                    devlistBean.setDplist(getDpList(device));
                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * The list always has four slots, in this order: power, brightness, colour, colour
     * temperature. A slot holds null when its getter returns null.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList(ProjectListResponse.Device device) {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp(device);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean brightnessDp = getBrightnessDp();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean colorDp = getColorDp();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean colorTemperatureDp = getColorTemperatureDp();
        dplistBeans.add(powerDp);
        dplistBeans.add(brightnessDp);
        dplistBeans.add(colorDp);
        dplistBeans.add(colorTemperatureDp);
        return dplistBeans;
    }
    /**
     * Returns null when the protocol has no colour temperature datapoint or no value was chosen
     * (-1). Otherwise it pairs the definition's numeric id with the chosen value.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getColorTemperatureDp() {
        if(colorTemperatureDatapointBean==null){
            return null;
        }
        if(mColorTemperatureValue==-1){
            return null;
        }
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        int colorTemperatureDpid = Integer.parseInt(colorTemperatureDatapointBean.getId());
        dplistBean.setDpid(colorTemperatureDpid);/**dpID*/
        dplistBean.setData(mColorTemperatureValue);/**值*/
        return dplistBean;
    }
    /**
     * Returns null for a missing definition or -1. onActivityResult never stores a returned colour
     * of 0, so a saved colour here is always one read from the scene or picked by the user.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getColorDp() {
        if(colorDatapointBean==null){
            return null;
        }
        if(mColorValue==-1){
            return null;
        }
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        int colorDpid = Integer.parseInt(colorDatapointBean.getId());
        dplistBean.setDpid(colorDpid);/**dpID*/
        dplistBean.setData(mColorValue);/**值*/
        return dplistBean;
    }

    /**
     * Returns null only for a missing definition or -1. A chosen 0 is still saved, even though
     * setBrightness shows it as not set.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getBrightnessDp() {
        if(brightnessDataPointBean==null){
            return null;
        }
        if(mBrightnessValue==-1){
            return null;
        }
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        int brightnessDpid = Integer.parseInt(brightnessDataPointBean.getId());
        dplistBean.setDpid(brightnessDpid);/**dpID*/
        dplistBean.setData(mBrightnessValue);/**值*/
        return dplistBean;
    }

    /**
     * The datapoint id comes from a lookup on each device's own protocol, not from
     * powerDataPointBean. This lets every selected device receive the power id of its own
     * protocol, and gives -1 when that lookup finds nothing.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp(ProjectListResponse.Device device) {
        if(powerDataPointBean==null){
            return null;
        }
        if(mPowerValue==-1){
            return null;
        }
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        int powerDpid = getLightingPowerDPID(device);
        dplistBean.setDpid(powerDpid);/**dpID*/
        dplistBean.setData(mPowerValue);/**值*/
        return dplistBean;
    }

    /**
     * Returns the numeric id of the lighting power datapoint for the device's protocol, or -1 for
     * a null device or when no such datapoint is found. parseInt throws if the stored id is not
     * numeric.
     */
    private int getLightingPowerDPID(ProjectListResponse.Device device) {
        if(device!=null){
            DatapointBean lightingPowerDataPointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
            if(lightingPowerDataPointBean!=null){
                String ID = lightingPowerDataPointBean.getId();
                return Integer.parseInt(ID);
            }
        }
        return -1;
    }

    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map = new HashMap<>();
        if (devlistBeanList!=null) {
            for (DownloadScenejz.PorfileBean.DevlistBean device : devlistBeanList) {
                if (device!=null) {
                    int devid = device.getDevid();
                    map.put(devid, device);
                }
            }
        }
        return map;
    }

    /**
     * Queries every DatapointBean row with the device's protocol id through greenDAO. Returns null
     * when there is no device, and the finders below treat that as "no definitions".
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {

        if(mDevice!=null){
            int protocolID = mDevice.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolID)).list();
        }
        return null;
    }
    /**
     * Matches two fixed tag strings in the list's order and returns the first hit.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> mDPList) {
        if (mDPList != null) {
            for (DatapointBean dp : mDPList) {
                if (dp != null) {
                    String tag = dp.getTag();
                    if (tag.equals("lgtpwr") || tag.equals("lnrdimpwr")) {
                        return dp;
                    }
                }
            }
        }
        return null;
    }

    /**从另一个Activity返回*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an intent, such as a picker closed with back, change nothing. The
        // request code chooses which setting the returned extras update.
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            /**灯光开关*/
            if(requestCode==set_power_code && resultCode== RESULT_OK){
                // A result without the extra falls back to -1, which clears the power value so it
                // is not saved.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            /**亮度*/
            } else if (requestCode==set_brightness_code && resultCode==RESULT_OK) {
                // Any text other than noAction or empty is parsed with parseInt, which throws for
                // text that is not a plain integer, such as "50%".
                String selectText = data.getStringExtra("selecttext");
                if (selectText!=null) {
                    if(selectText.equals(noAction) || selectText.isEmpty()) {
                        // noAction (returned as "" once the wheel turns to it) is stored as -1, so
                        // no brightness is saved into the scene.
                        mBrightnessValue = -1;
                    } else if (selectText.equals("0")) {
                        mBrightnessValue = Integer.parseInt(selectText);
                    } else {
                      mBrightnessValue = Integer.parseInt(selectText);
                    }
                    setBrightness();
                }

            /**延时*/
            } else if (requestCode==set_time_delay_code && resultCode==RESULT_OK) {
                // The returned text must equal the same number-plus-resource string the picker
                // shows. For example, "1" plus minute maps to 60 seconds and "10" plus minute to
                // 600. Unrecognised text falls back to 0 and shows as not set.
                String selectText = data.getStringExtra("selecttext");
                if (selectText!=null) {
                    if (selectText.equals("0"+second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if(selectText.equals("1"+ second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("2"+ second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("3"+ second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("4"+ second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("5"+ second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("6"+ second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("7"+ second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("8"+ second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("9"+ second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("10"+ second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("30"+ second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("1"+ minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("3"+ minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("5"+ minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selectText);
                    } else if(selectText.equals("10"+ minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10"+ minute);
                    } else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }


            } else if (requestCode==set_color_code && resultCode==RESULT_OK) {
                // A missing extra defaults to 0, and 0 is ignored, so cancelling the colour picker
                // keeps the previous colour.
                int color = data.getIntExtra("ColorValue",0);
                Log.e(TAG, color + "--选择完颜色的返回");
                if (color!=0) {
                    mColorValue = color;
                }
                setColor();
            }  else if (requestCode==set_color_temperature_code && resultCode==RESULT_OK) {
                String selectText = data.getStringExtra("selecttext");
                if (selectText!=null) {
                    if(selectText.equals(noAction)) {
                        // -1 shows as not set and is not saved.
                        mColorTemperatureValue = -1;
                        text_color_temperature.setText(noSet);
                    } else {
                        // This label always ends in a literal "K", while setColorTemperature uses
                        // the datapoint's unit. The value must be a plain integer string, or
                        // parseInt throws.
                        text_color_temperature.setText(selectText + "K");
                        mColorTemperatureValue = Integer.parseInt(selectText);
                    }
                }
            }
        }
    }
}
