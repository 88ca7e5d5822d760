/*
 * Shows and edits the power, brightness, colour, colour temperature and delay that a timed entry
 * will apply to the lighting devices chosen earlier, with the TimingBridgejz singleton as both its
 * input and its output. onCreate takes the first selected device and overlays the bridge's saved
 * device list onto that device's data points. It then looks up the protocol's data points in the
 * local database by tag, reads the saved values into the m*Value fields and renders each row. Each
 * row opens a picker with its own request code, and onActivityResult writes the returned value
 * back into the matching field and label. Confirm drops the saved entries of every selected device
 * from the bridge's list and appends one new entry per non-null selected device carrying these
 * values.
 */
package com.mitanex.wy.my.timing.add_device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.mitanex.wy.jz.LightingPowerTag;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.my.timing.TimingBridgejz;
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
 * 灯的设置界面
 */

public class LightingSettingActivity4jz extends BaseActiivtyjz implements View.OnClickListener {




    /**
     * First device of the bridge's selection. All data point lookups and displayed values come
     * from it; when nothing is selected it stays null, so every row ends up hidden or showing
     * noSet.
     */
    ProjectListResponse.Device mDevice;


    View relativeLayout_back;//返回按钮

    TextView text_power;//电源控制文本
    TextView text_brightness;//亮度调节文本
    TextView text_color;//颜色调节文本
    TextView text_color_temperature;//色温调节文本
    ImageView color_image;//颜色视图

    View power_parent;//电源
    TextView bottom_make_sure;//确认
    TextView bottom_cancel;//取消

    View time_delay_parent;//延迟
    TextView text_time_delay;

    View brightness_parent;//亮度调节
    View color_parent;//颜色

    View color_temperature_parent;//色温调节

    String mFunctionType;

    /**
     * Request codes given to startActivityForResult. onActivityResult tells the picker results
     * apart only by these, so the five values 0, 4, 5, 6 and 7 must stay distinct.
     */
    private int set_power_code = 0;
    private int set_time_delay_code = 4;
    private int set_brightness_code = 5;
    private int set_color_code = 6;
    private int set_color_temperature_code = 7;


    /**
     * -1 marks a value that is not set: the get*Dp builders skip it, and the labels show noSet or
     * keep their current text. onCreate fills these from the saved scene, and picker results
     * replace them.
     */
    private int mPowerValue = -1;//电源开关值
    private int mBrightnessValue = -1; //亮度值
    /**
     * Stays -1 when the bridge has no saved entry for the device; getSceneDeviceBySelectDevice
     * then saves it as 0.
     */
    private int mDelayValue = -1; //延迟时间，延迟时间为S未单位。
    private int mColorValue = -1; //颜色值
    private int mColorTemperatureValue = -1;//色温值

    /**
     * Loaded in initData. onActivityResult compares picker text with noAction, second and minute
     * by equality, so a match needs the picker to return text built from the same resources.
     */
    String noSet;//不设置
    String noAction;//不动作
    String second;//秒
    String minute;//分

    String brightness;//亮度调节

    /**
     * Data points of the device protocol, chosen by tag. When one is null its row is hidden (for
     * power and brightness) and its value is left out of the saved entry on confirm.
     */
    private DatapointBean powerDataPointBean = null; //电源控制点
    private DatapointBean brightnessDataPointBean = null; //亮度调节点
    private DatapointBean colorDatapointBean = null;//颜色调节点
    private DatapointBean colorTemperatureDatapointBean = null; //色温调节点

    /**
     * Read only to decide whether the colour row or the colour temperature row is shown.
     */
    private DatapointBean dimTypeDataPointBean = null; //调光方式


    /**
     * Saved device entries read once from the bridge in onCreate. The value getters search it by
     * device id and data point id, and getSceneDeviceMap indexes it by device id.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Replaced in onCreate by the protocol query result, which is null when no device is selected.
     * The tag lookups treat null as having no points.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper must be in place before super, so every resource lookup of this activity
        // goes through the context returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lighting_setting2);
        // initView must run before initListener, which dereferences the views. initData must run
        // before the set* calls, which show the noSet, second and minute strings.
        initView();
        initListener();
        initData();

        //确定设备
        getFirstDevice();
        // Must follow getFirstDevice, since updateAdapterData and the value getters need both
        // mDevice and this list. The dim type that the visibility setters read comes from the data
        // this overlay writes into mDevice.
        devlistBeanList = getDevlistBean();
        //更新数据点
        updateAdapterData(mDevice, devlistBeanList);
        //获取数据点
        datapointBeanList = getDataPointBeanList(mDevice);
        //获取电源数据点
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        //获取亮度调节数据点
        brightnessDataPointBean = getBrightnessDataPointBean(datapointBeanList);

        // Each lookup returns the first point in datapointBeanList whose tag is in the matching
        // tag list, or null.
        colorDatapointBean = getColorDataPointBean(datapointBeanList);

        colorTemperatureDatapointBean = getColorTemperatureDatapointBean(datapointBeanList);

        // The value getters below need these points, and the render calls need the values, so the
        // order matters. The two visibility calls come last because they override the row
        // visibility that setColor and setColorTemperature have just set.
        dimTypeDataPointBean = getDimTypeDataPointBean(datapointBeanList);


        //获取电源开关值
        getPowerValue();
        //获取亮度调节值
        getBrightnessValue();
        //获取延迟值
        getDelayValue();
        //获取颜色值
        getColorValue();
        //获取色温值
        getColorTemperatureValue();
        //设置界面电源
        setPower();
        //设置亮度
        setBrightness();
        //设置延迟
        setDelayTime();
        //设置颜色
        setColor();
        //设置色温值
        setColorTemperature();
        //设置色温可见性
        setColorTemperatureVisibility();
        //调光方式改变，颜色可见性改变
        setColorVisibility();
    }



    /**
     * These strings are read from the application context, not from this activity's wrapped
     * context.
     */
    private void initData() {
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);

        brightness = MyApplication.context.getString(R.string.brightness);

    }


    /**
     * Every click goes to onClick, which switches on the view id.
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

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        text_power = (TextView) findViewById(R.id.text_power);
        text_brightness = (TextView) findViewById(R.id.text_brightness);
        text_color = (TextView) findViewById(R.id.text_color);
        text_color_temperature = (TextView) findViewById(R.id.text_color_temperature);
        color_image = (ImageView) findViewById(R.id.color_image);



        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);

        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);

        brightness_parent = findViewById(R.id.brightness_parent);
        // The delay row is hidden here and nothing in this class shows it again, so its picker
        // can't be reached from this screen even though its listener is set.
        time_delay_parent.setVisibility(View.GONE);
        color_parent = findViewById(R.id.color_parent);

        color_temperature_parent = findViewById(R.id.color_temperature_parent);

    }




    /**
     * Shows the colour row only when the device's dim type data reads 3 or 4. For example, data
     * "3.0" parses to 3.0, casts to 3 and shows the row. A missing dim type point, id, device or
     * data, or empty data, leaves the row hidden.
     */
    private void setColorVisibility() {
        color_parent.setVisibility(View.GONE);
        if(null != dimTypeDataPointBean){
            String id = dimTypeDataPointBean.getId();
            if(id != null){
                // Integer.parseInt throws NumberFormatException if the point id is not numeric.
                int dpid = Integer.parseInt(id);
                if(mDevice != null){
                    Object data = mDevice.getDpDataByDpID(dpid);
                    if(data != null && data.toString() != null && data.toString().length() > 0){
                        // Parsing through double accepts both "3" and "3.0". A fraction is
                        // truncated, so "3.9" counts as 3.
                        int dimType = (int) Double.parseDouble(data.toString());
                        if(dimType == 3 || dimType == 4 ){
                            color_parent.setVisibility(View.VISIBLE);//可见
                        }
                    }
                }
            }
        }


    }

    /**
     * Same dim type read as setColorVisibility, but the colour temperature row shows only for dim
     * type 2, so the two rows are never shown together after onCreate.
     */
    private void setColorTemperatureVisibility() {
        color_temperature_parent.setVisibility(View.GONE);
        if(null != dimTypeDataPointBean){
            String id = dimTypeDataPointBean.getId();
            if(id != null){
                int dpid = Integer.parseInt(id);
                if(mDevice != null){
                    Object data = mDevice.getDpDataByDpID(dpid);
                    if(data != null && data.toString() != null && data.toString().length() > 0){
                        int dimType = (int) Double.parseDouble(data.toString());
                        if(dimType == 2 ){
                            color_temperature_parent.setVisibility(View.VISIBLE);//可见
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the first point whose tag is in LightingDimTypeTag's list, or null when there is no
     * list or no match.
     */
    private DatapointBean getDimTypeDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList != null){
            List<String> lightingDimTag = LightingDimTypeTag.getTagList();//调光方式
            for(DatapointBean datapointBean : datapointBeanList){
                if(datapointBean != null){
                    String tag = datapointBean.getTag();
                    if(tag != null && lightingDimTag.contains(tag)){
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A value above 0 is shown with the point's unit appended when the unit is non-null; for
     * example, 4000 with unit "K" gives "4000K". A value of 0 or -1 shows noSet.
     */
    private void setColorTemperature() {
        if(mColorTemperatureValue > 0){
           if(colorTemperatureDatapointBean!=null){
               String unit = colorTemperatureDatapointBean.getUnit();
               if(unit != null){
                   text_color_temperature.setText(String.valueOf(mColorTemperatureValue) + unit);
               }else{
                   text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
               }
           }else{
               text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
           }
        }else{
            text_color_temperature.setText(noSet);
        }
        // Visibility here follows colorDatapointBean. In onCreate, setColorTemperatureVisibility
        // runs afterwards and decides the final state.
        if(colorDatapointBean!=null){
            color_temperature_parent.setVisibility(View.VISIBLE);
        }else{
            color_temperature_parent.setVisibility(View.GONE);
        }
    }

    /**
     * A value above 0 is shown as a hex string in its own colour, with a matching swatch. A value
     * of 0 or -1 shows noSet in white over a transparent swatch.
     */
    private void setColor() {
        if(mColorValue > 0){
            // Tools.dpValueToColor turns the stored point value into the colour int that drives
            // the hex text, the text colour and the swatch.
            int color = Tools.dpValueToColor(mColorValue);
            String str = Tools.colorToHexEncoding(color);
            text_color.setText(str);
            text_color.setTextColor(color);
            color_image.setImageDrawable(new ColorDrawable(color));
        }else{
            text_color.setText(noSet);
            text_color.setTextColor(Color.WHITE);
            color_image.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // In onCreate, setColorVisibility runs after this and overrides it. When called after a
        // colour pick in onActivityResult, the choice made here stands.
        if(colorDatapointBean!=null){
            color_parent.setVisibility(View.VISIBLE);
        }else{
            color_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Scans every saved entry with the device's id, and within it every point with the colour
     * temperature id. The loops don't stop at a hit, so the last match with non-empty data wins.
     * With no match the value stays -1.
     */
    private void getColorTemperatureValue() {
        if(mDevice != null && colorTemperatureDatapointBean != null){
            int devid = mDevice.getDeviceid();

            // Throws NumberFormatException if the point id is null or not numeric.
            int dpid = Integer.parseInt(colorTemperatureDatapointBean.getId());
            if(devlistBeanList != null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                    if(devlistBean != null){
                        if(devlistBean.getDevid() == devid){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if(dplist != null){
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist){
                                    if(dplistBean != null){
                                        if(dplistBean.getDpid() == dpid){
                                            Object data = dplistBean.getData();
                                            if(data != null && data.toString() != null && data.toString().length() > 0){
                                                // The data is parsed as a double and then truncated,
                                                // so "4000.0" yields 4000 and "4000.7" also yields
                                                // 4000.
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
     * Same search as getColorTemperatureValue, for the colour point. The stored number is later
     * turned into a colour by Tools.dpValueToColor.
     */
    private void getColorValue() {
        if(mDevice != null && colorDatapointBean != null){
            int devid = mDevice.getDeviceid();

            int dpid = Integer.parseInt(colorDatapointBean.getId());
            if(devlistBeanList != null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                    if(devlistBean != null){
                        if(devlistBean.getDevid() == devid){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if(dplist != null){
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist){
                                    if(dplistBean != null){
                                        if(dplistBean.getDpid() == dpid){
                                            Object data = dplistBean.getData();
                                            if(data != null && data.toString() != null && data.toString().length() > 0){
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
     * Returns the first point whose tag is in LightingColorTemperatureTag's list, or null.
     */
    private DatapointBean getColorTemperatureDatapointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList != null){
            List<String> lightingColorTemperatureTag = LightingColorTemperatureTag.getTagList();
            for(DatapointBean datapointBean : datapointBeanList){
                if(datapointBean != null){
                    String tag = datapointBean.getTag();
                    if(tag != null && lightingColorTemperatureTag.contains(tag)){
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first point whose tag is in LightingColorTag's list, or null.
     */
    private DatapointBean getColorDataPointBean(List<DatapointBean> datapointBeanList) {

        if(datapointBeanList != null){
            List<String> lightingColorTag = LightingColorTag.getTagList();
            for(DatapointBean datapointBean : datapointBeanList){
                if(datapointBean != null){
                    String tag = datapointBean.getTag();
                    if(tag != null && lightingColorTag.contains(tag)){
                        return datapointBean;
                    }
                }
            }
        }
        return null;

    }

    /**
     * For example, 75 shows the brightness label followed by "75%". Both 0 and -1 show noSet, yet
     * a saved 0 is still written back on confirm, because getBrightnessDp skips only -1.
     */
    private void setBrightness() {
        if(mBrightnessValue > 0){
            text_brightness.setText(brightness + String.valueOf(mBrightnessValue)+"%");
        }else{
            text_brightness.setText(noSet);
        }
        if(brightnessDataPointBean != null){
            brightness_parent.setVisibility(View.VISIBLE);
        }else{
            brightness_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same device-then-point search as the other getters: the last matching non-empty data wins,
     * truncated to int, and the value stays -1 when nothing matches.
     */
    private void getBrightnessValue() {
        if(mDevice != null && brightnessDataPointBean != null){
            int devid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(brightnessDataPointBean.getId());
            if(devlistBeanList != null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                    if(devlistBean != null){
                        if(devlistBean.getDevid() == devid){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if(dplist != null){
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist){
                                    if(dplistBean != null){
                                        if(dplistBean.getDpid() == dpid){
                                            Object data = dplistBean.getData();
                                            if(data != null && data.toString() != null && data.toString().length() > 0){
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
     * Returns the first point whose tag is in LightingBrightnessTag's list, or null.
     */
    private DatapointBean getBrightnessDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList != null){
            List<String> lightingBrightnessTag = LightingBrightnessTag.getTagList();
            for(DatapointBean datapointBean : datapointBeanList){
                if(datapointBean != null){
                    String tag = datapointBean.getTag();
                    if(tag != null && lightingBrightnessTag.contains(tag)){
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Takes the delay from the device's saved entry, from the last one when several share its id.
     * It stays -1 when none does; setDelayTime then leaves the label alone, and confirm saves 0.
     */
    private void getDelayValue() {
        if(mDevice != null){
            int devid = mDevice.getDeviceid();
            if(devlistBeanList != null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                    if(devlistBean != null){
                        if(devlistBean.getDevid() == devid){
                            int delay = devlistBean.getDelay();
                            mDelayValue = delay;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whatever list the bridge currently holds, which may be null; every user of
     * devlistBeanList checks for null.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return TimingBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Maps seconds to a label: 0 shows noSet, 1 to 10 and 30 show seconds, and 60, 180, 300 and
     * 600 show 1, 3, 5 and 10 minutes. For example, 180 gives "3" + minute. Any other value,
     * including -1, leaves the label unchanged.
     */
    private void setDelayTime() {
        if(mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1 ) {
                text_time_delay.setText("1" + second);
            } else if (mDelayValue == 2 ) {
                text_time_delay.setText("2" + second);
            } else if (mDelayValue == 3 ) {
                text_time_delay.setText("3" + second);
            } else if (mDelayValue == 4 ) {
                text_time_delay.setText("4" + second);
            } else if (mDelayValue == 5 ) {
                text_time_delay.setText("5" + second);
            } else if (mDelayValue == 6  ) {
                text_time_delay.setText("6" + second);
            } else if (mDelayValue == 7 ) {
                text_time_delay.setText("7" + second);
            } else if (mDelayValue == 8) {
                text_time_delay.setText("8" + second);
            } else if (mDelayValue == 9) {
                text_time_delay.setText("9" + second);
            } else if (mDelayValue == 10) {
                text_time_delay.setText("10" + second);
            } else if (mDelayValue == 30) {
                text_time_delay.setText("30" + second);
            } else if (mDelayValue == 60) {
                text_time_delay.setText("1" + minute);
            } else if (mDelayValue == 180) {
                text_time_delay.setText("3" + minute);
            } else if (mDelayValue == 300) {
                text_time_delay.setText("5" + minute);
            } else if (mDelayValue == 600) {
                text_time_delay.setText("10" + minute);
            }
        }
    }


    /**
     * The row is shown only when a power point exists. The label is the name whose value equals
     * mPowerValue in the point's names and values JSON arrays. If no name matches (for example,
     * with -1) or the JSON fails to parse, the label keeps its current text.
     */
    private void setPower() {
        if(powerDataPointBean != null){
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();

            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String powerName = nameValueMap.get(mPowerValue);
                if(powerName  != null &&  powerName .length() > 0){
                    text_power.setText(powerName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same search as the other getters, for the power point id. The result is the key that
     * setPower looks up in the names-to-values map.
     */
    private void getPowerValue() {
        if(mDevice != null && powerDataPointBean != null){
            int devid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if(devlistBeanList != null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                    if(devlistBean != null){
                        if(devlistBean.getDevid() == devid){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if(dplist != null){
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist){
                                    if(dplistBean != null){
                                        if(dplistBean.getDpid() == dpid){
                                            Object data = dplistBean.getData();
                                            if(data != null && data.toString() != null && data.toString().length() > 0){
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
     * Pairs the two JSON arrays by index into a value-to-name map; for example, names ["Off","On"]
     * with values [0,1] gives {0:"Off", 1:"On"}. Arrays of different lengths give an empty map. A
     * repeated value keeps the last name, and a non-numeric value makes getInt throw
     * JSONException.
     */
    private HashMap<Integer,String> getNameValueMap(String names,String values) throws JSONException {
        HashMap<Integer,String> nameValueMap = new HashMap<>();
        JSONArray jsonArrayName = new JSONArray(names);
        JSONArray jsonArrayValue = new JSONArray(values);

        if(jsonArrayName.length() == jsonArrayValue.length()){
            for(int i = 0;i < jsonArrayValue.length() ; i++){
                int value = jsonArrayValue.getInt(i);
                String name = jsonArrayName.getString(i);
                nameValueMap.put(value,name);
            }
        }

        return nameValueMap;
    }

    /**
     * Only index 0 is used for display and data point lookups, although confirm writes entries for
     * every selected device. A null or empty selection leaves mDevice null.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if(seelctDevice != null){
            if(seelctDevice.size() > 0){
                ProjectListResponse.Device device = seelctDevice.get(0);//获取第一个设备
                mDevice = device;
            }
        }
    }


    /**
     * Overlays saved scene data onto the device's own points. For each point, mGetData finds the
     * value saved under the same device id and point id, and setData replaces the point's data
     * with it. A null result, or the "" that mGetData returns when nothing matches, keeps the
     * device's data.
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice,
                                   List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeen){
        if (mDevice != null) {
            //获取设备数据点
            List<ProjectListResponse.DPBean> dpBeen = mDevice.getDplist();
            if (dpBeen != null) {
                for (ProjectListResponse.DPBean dpBean : dpBeen) {
                    int dpid = dpBean.getDpid();
                    Object data = mGetData(mDevice.getDeviceid(), dpid, devlistBeen);
                    if (data != null) {
                        if (data.toString().equals("")){
                            //不设置值
                        }else{
                            dpBean.setData(data);
                        }
                    }
                }
                mDevice.setDplist(dpBeen);
            }
        }
    }

    /**
     * Returns the data of the first saved point matching both ids, which may itself be null. When
     * the list is null or empty, or nothing matches, it returns "". The value getters, by
     * contrast, keep the last match.
     */
    private Object mGetData(int devid, int dpid,List<DownloadScenejz.PorfileBean.DevlistBean> devlist){
        if (devlist != null && devlist.size() > 0) {
            for (int i = 0; i < devlist.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlist.get(i);
                if(devlistBean != null){
                    int localDevid = devlistBean.getDevid();
                    if(devid == localDevid){
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                        if(dplistBeanList != null){
                            for(int j = 0;j<dplistBeanList.size();j++){
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplistBeanList.get(j);
                                if(dplistBean != null){
                                    int localDpid = dplistBean.getDpid();
                                    if( dpid == localDpid){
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.color_parent://颜色
                // The colour picker gets no extras and returns its choice as the ColorValue int.
                startActivityForResult(new Intent(this,SelectLightingColorDialogjz.class),set_color_code);
                break;
            case R.id.color_temperature_parent:
                Intent intent = new Intent(this,SelectLightingColorTemperatureDialogjz.class);
                // The colour temperature picker receives the colour temperature point, which may
                // be null, and returns its choice as selecttext.
                intent.putExtra("DataPointBean",colorTemperatureDatapointBean);
                startActivityForResult(intent,set_color_temperature_code);
                break;
            case R.id.brightness_parent://亮度
                Intent intent2 = new Intent(this,SelectLiangDuDialogjz.class);
                // The brightness picker gets the int extra tiaoguangordengguang set to 1 and
                // returns its choice as selecttext.
                intent2.putExtra("tiaoguangordengguang",1);
                startActivityForResult(intent2,set_brightness_code);
                break;
            case R.id.time_delay_parent://延迟
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class), set_time_delay_code);
                break;
            case R.id.power_parent://电源
                // The power picker gets its point and current value from the bridge, not from
                // intent extras, so both must be set before it starts. It returns the new value as
                // DataPointValue.
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, TimingSetParameterActivityjz.class), set_power_code);
                // Applies the slide-in animation to the transition into the power picker.
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure: //确认
                //判断设备是否重复
                List<Integer> deviceid = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> nonRepeatDevice = removeRepeatDevice(deviceid);//剔除相同设备
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                //合并
                nonRepeatDevice.addAll(sceneDeviceBySelectDevice);
                // The result goes to the bridge only. No activity result is set before finish.
                TimingBridgejz.getInstance().setDevlistBean(nonRepeatDevice);
                finish();
                break;
            // Back and cancel close the screen without touching the bridge, so the field changes
            // made here are discarded.
            case R.id.relativeLayout_back:
            case R.id.bottom_cancel: //取消
                finish();
                break;
        }
    }


    /**
     * 删除重复设备
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice( List<Integer> deviceid){

       // Removes, through the iterator so the list can change during the loop, each saved entry
       // whose devid is in deviceid. It returns the same list object it got from the bridge, or
       // null when the bridge has none.
       List<DownloadScenejz.PorfileBean.DevlistBean> sceneList = TimingBridgejz.getInstance().getDevlistBean();
        if(sceneList != null){
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = sceneList.iterator();
            if(iterator != null){
                while (iterator.hasNext()){
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if(next != null){
                        if(deviceid.contains(next.getDevid())){
                            iterator.remove();
                        }
                    }
                }
            }
        }

        return sceneList;
    }

    /**
     * 获取被选择的设备ID
     * @return
     */
    private List<Integer> getSelectDeviceID(){
        // Collects the ids of the non-null selected devices. The list is empty when there is no
        // selection, in which case removeRepeatDevice removes nothing.
        List<Integer> deviceidList = new ArrayList<>();

        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if(seelctDevice != null){
            for (ProjectListResponse.Device device:seelctDevice){
                if(device != null){
                    deviceidList.add(device.getDeviceid());
                }
            }
        }
        return deviceidList;
    }

    /**
     * 合并设备
     * @param devlistMap 原始数据
     * @param devicelist 选择设置的数据
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> devlistMap,List<DownloadScenejz.PorfileBean.DevlistBean> devicelist){

        //放入
        if(devicelist != null){
            // An entry from devicelist replaces any entry in devlistMap with the same devid.
            for (DownloadScenejz.PorfileBean.DevlistBean devlist : devicelist){
                if(devlist != null){
                    devlistMap.put(devlist.getDevid(),devlist);
                }
            }
        }
        //取出新的数据
        List<DownloadScenejz.PorfileBean.DevlistBean> sceneList = new ArrayList<>();
        if(devlistMap != null){
            Set<Integer> keySet = devlistMap.keySet();
            if(keySet != null ){
                Iterator<Integer> iterator = keySet.iterator();
                if(iterator != null){
                    Integer next = iterator.next();
                    sceneList.add(devlistMap.get(next));
                }
            }
        }

        return sceneList;
    }

    /**
     * 设备列表
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice(){
        // Builds one new entry per non-null selected device, in selection order. All of them share
        // this screen's delay and values, and a delay of -1 is saved as 0.
        List<DownloadScenejz.PorfileBean.DevlistBean> sceneList = new ArrayList<>();

        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();

        if(seelctDevice != null){
            int size = seelctDevice.size();
            for(int i = 0;i<size;i++){
                ProjectListResponse.Device device = seelctDevice.get(i);
                if(device != null){
                   DownloadScenejz.PorfileBean.DevlistBean devlistBean =  new DownloadScenejz.PorfileBean.DevlistBean();

                    if(mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    }else{
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());

                    // Every device gets the point ids found for the first device, except power,
                    // whose id getLightingPowerDPID looks up from each device's own protocol.
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList(device);

                    devlistBean.setDplist(dpList);
                    sceneList.add(devlistBean);
                }
            }
        }


        return sceneList;
    }

    /**
     * 数据点列表
     * @param device
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList(ProjectListResponse.Device device){
        // Each of the four builders returns null when its point is missing or its value is -1, and
        // nulls are added too. The list therefore always has four slots, in the order power,
        // brightness, colour, colour temperature.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpListBeanList = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp(device);
        dpListBeanList.add(powerDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean brightnessDp = getBrightnessDp();
        dpListBeanList.add(brightnessDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean colorDp = getColorDp();
        dpListBeanList.add(colorDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean colorTemperatureDp = getColorTemperatureDp();
        dpListBeanList.add(colorTemperatureDp);

        return dpListBeanList;
    }

    /**
     * 色温
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getColorTemperatureDp(){
        // The id comes from the first device's colour temperature point and the data from
        // mColorTemperatureValue. Returns null when either is unset.
        if(colorTemperatureDatapointBean != null){
            if(mColorTemperatureValue != -1){
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(colorTemperatureDatapointBean.getId()));
                dplistBean.setData(mColorTemperatureValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * 颜色
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getColorDp(){
        // The id comes from the first device's colour point, and the data is the raw mColorValue,
        // not the converted colour int.
        if(colorDatapointBean != null){
            if(mColorValue != -1){
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(colorDatapointBean.getId()));
                dplistBean.setData(mColorValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * 亮度
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getBrightnessDp(){
        // The id comes from the first device's brightness point; a value of 0 is still written,
        // since only -1 is skipped.
        if(brightnessDataPointBean != null ){
            if(mBrightnessValue != -1){
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(brightnessDataPointBean.getId()));
                dplistBean.setData(mBrightnessValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * 电源
     * @param device
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp(ProjectListResponse.Device device){
        // Unlike the other builders, this one takes the point id from the given device's protocol,
        // so it can differ per device. The id is -1 when Tools finds no power point.
        if(powerDataPointBean != null ){
            if(mPowerValue != -1){
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(getLightingPowerDPID(device));
                dplistBean.setData(mPowerValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Returns -1 for a null device or when Tools.getLightingPowerDataPointBean finds no power
     * point for the protocol. A non-numeric id makes parseInt throw.
     */
    private int getLightingPowerDPID(ProjectListResponse.Device device) {
        //获取电源数据点ID
        if (device != null) {
            int protocolid = device.getProtocolid();
            DatapointBean datapointBean = Tools.getLightingPowerDataPointBean(protocolid);
            if (datapointBean != null) {
                int dpId = Integer.parseInt(datapointBean.getId());
                return dpId;
            }
        }
        return -1;
    }

    /**
     * 获取场景设备列表
     * @return
     */
    private HashMap<Integer,DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap(){

        // Maps each non-null saved entry by devid, so a later entry with the same id replaces an
        // earlier one. The local variable holds the same reference as the field.
        HashMap<Integer,DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
        if(devlistBeanList != null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean1 : devlistBeanList){
                if(null != devlistBean1){
                    sceneDeviceMap.put(devlistBean1.getDevid(),devlistBean1);
                }
            }
        }
        return sceneDeviceMap;
    }


    /**
     * 获取数据点列表
     * @param device
     * @return
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        // A greenDAO query filtered by the device's protocol id. No ordering is requested, so the
        // row order returned decides which point the tag lookups pick when several share a tag
        // list.
        List<DatapointBean> datapointBeanList;

        if (device != null) {
            int protocolid = device.getProtocolid();
            datapointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().
                    where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeanList;
        }
        return null;
    }

    /**
     * 获取电源开关数据点
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {

        // Returns the first point whose tag is in LightingPowerTag's list, or null.
        if (datapointBeanList != null) {
            List<String> lightingPowerTag = LightingPowerTag.getTagList();
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null && lightingPowerTag.contains(tag)) {
                        return datapointBean;
                    }
                }
            }
        }

        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored whatever their code, so the current values stay.
        if(data != null){
            if(requestCode == set_power_code && resultCode == Activity.RESULT_OK){
                // A missing extra gives -1, which setPower can't name (leaving the label as it
                // was) and which getPowerDp skips.
                mPowerValue = data.getIntExtra("DataPointValue",-1);
                setPower();
            }else if(requestCode == set_brightness_code && resultCode == Activity.RESULT_OK){
                String selecttext = data.getStringExtra("selecttext");
                if(selecttext != null){
                    // Both noAction and "0" clear brightness to -1, so no brightness point is
                    // saved. Any other text must be an integer, for example "75" gives 75;
                    // otherwise parseInt throws NumberFormatException.
                    if(selecttext.equals(noAction)){
                        mBrightnessValue = -1;
                    }else if(selecttext.equals("0")){
                        mBrightnessValue = -1;
                    }else{
                        mBrightnessValue = Integer.parseInt(selecttext);
                    }
                   setBrightness();
                }
            }else if(requestCode == set_time_delay_code && resultCode == Activity.RESULT_OK){
                String selecttext = data.getStringExtra("selecttext");
                if(selecttext != null){
                    // Labels are matched against text built from the same second and minute
                    // strings, and minute choices convert to seconds; for example, "3" + minute
                    // gives 180. "0" + second and any unmatched text both give 0 and noSet.
                    if (selecttext.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selecttext.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10" + minute);
                    }else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }else if(requestCode == set_color_code && resultCode == Activity.RESULT_OK){
                // A missing extra or a 0 keeps the previous colour, so this picker can't clear a
                // colour that was already chosen. setColor runs either way.
                int colorValue = data.getIntExtra("ColorValue",0);
                if(colorValue != 0){
                    mColorValue = colorValue;
                }
                setColor();
            }else if(requestCode == set_color_temperature_code && resultCode == Activity.RESULT_OK){
                String selecttext = data.getStringExtra("selecttext");
                if(selecttext != null){
                    // Like brightness, "no action" stores -1, so getColorTemperatureDp writes
                    // no color temperature point and the row shows not set.
                    if(selecttext.equals(noAction)){
                        mColorTemperatureValue = -1;
                        text_color_temperature.setText(noSet);
                    }else{
                        // Any text other than noAction must be an integer, or parseInt throws
                        // NumberFormatException. The label is set from the raw text before
                        // parsing.
                        text_color_temperature.setText(selecttext + "K");
                        mColorTemperatureValue = Integer.parseInt(selecttext);
                    }
                }
            }
        }
    }


}
