/*
 * Lets the user set lighting values for the devices picked in a scene edit, then writes those
 * values back into the scene. onCreate takes the first selected device from the EditSceneBridgejz
 * singleton and copies the scene's saved dp data into it. It then loads that device's protocol
 * datapoints from the greenDAO database and picks the power, brightness, colour,
 * colour-temperature and dim-type datapoints by tag. It reads the saved values into the m…Value
 * fields, where -1 means not set, and fills the rows. Each row opens a picker, and
 * onActivityResult updates the field and its label. Confirm replaces the scene entries of every
 * selected device with new entries built from these fields, so the calls in onCreate must keep
 * their order.
 */
package com.mitanex.wy.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
 * One onClick handles every clickable row, and onActivityResult receives every picker result, told
 * apart by the request codes below.
 */
public class LightingSettingActivity3jz extends BaseActiivtyjz implements View.OnClickListener {
    private String sceneAdd;
    String mFunctionType;
    private String air_condition;
    View relativeLayout_back;
    TextView text_power;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    ImageView color_image;
    ProjectListResponse.Device mDevice;
    /**
     * Loaded once in initData. Besides building labels, second, minute and noAction are compared
     * against picker result text, so a result matches only when its text equals the strings built
     * from these.
     */
    private String noSet, noAction, second, minute, brightness;

    View time_delay_parent;
    TextView text_time_delay;
    View brightness_parent;
    TextView text_brightness;
    View color_parent;
    TextView text_color;
    View color_temperature_parent;
    TextView text_color_temperature;

    /**
     * Request codes for startActivityForResult. Each picker result is routed by these values, so
     * they must stay distinct; the power code is 0, and the others are 4 to 7.
     */
    private int set_power_code = 0;//设置开关的信号
    private int set_time_delay_code = 4;//设置延迟的信号
    private int set_brightness_code = 5;
    private int set_color_code = 6;
    private int set_color_temperature_code = 7;

    /**
     * -1 means not set. getPowerDp skips the power entry when the value is -1, and setPower finds
     * no label for it, so the old text stays.
     */
    private int mPowerValue = -1;

    private int mBrightnessValue = -1;

    /**
     * Stays -1 when the scene has no entry for the device. On save, -1 is written as a delay of 0,
     * the same as an explicit 0.
     */
    private int mDelayValue = -1;
    /**
     * The value fields start at -1 and are only overwritten by saved scene data or a picker
     * result. Display code treats any value of 0 or less as not set. The save code only drops
     * exactly -1.
     */
    private int mColorValue = -1;
    private int mColorTemperatureValue = -1;


    /**
     * Each stays null when the device's protocol has no datapoint whose tag is in the matching tag
     * list. A null hides the row and leaves that dp out of the saved scene.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean brightnessDataPointBean = null;
    private DatapointBean colorDatapointBean = null;
    private DatapointBean dimTypeDataPointBean = null;
    private DatapointBean colorTemperatureDatapointBean = null;

    /**
     * The scene's saved device entries, taken from the bridge in onCreate. They are used to
     * restore the current values of the first selected device.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Replaced in onCreate by the database query for the device's protocol. It becomes null when
     * no device is selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource and string lookup made through this activity's own context goes through
        // the context returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lighting_setting3);
        // Views must be bound before initListener attaches click handlers and before any set…
        // method writes text.
        initView();
        initListener();
        initData();
        // mDevice must be set before anything below reads it. With no selected device it stays
        // null, every getter skips its work, and each row shows its default or noSet.
        getFirstDevice();//获取第一个选中的设备，显示这个设备的数据
        devlistBeanList = getDevlistBean();//获取已经设置了的设备列表
        // Copies the scene's saved dp data into mDevice, so the dim-type check in
        // setColorVisibility sees the saved value.
        updateAdapterData(mDevice, devlistBeanList);//更新当前设备的数据

        // Datapoint definitions are looked up by protocol id, not by device id, so every device
        // sharing a protocol gets the same definitions.
        datapointBeanList = getDataPointBeanList(mDevice);//用协议id查所有dp点数据
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);//用TAG查当前功能要用到的dp点数据
        brightnessDataPointBean = getBrightnessDataPointBean(datapointBeanList);
        colorDatapointBean = getColorDataPointBean(datapointBeanList);
        colorTemperatureDatapointBean=getColorTemperatureDatapointBean(datapointBeanList);
        dimTypeDataPointBean=getDimTypeDataPointBean(datapointBeanList);//获取调光类型的dp点数据

        // Each value getter needs both its datapoint bean and devlistBeanList, so they run only
        // after both are set.
        getPowerValue();//通过这个设备的dpid获取当前设备的功率数（下拉框的value值）
        getBrightnessValue();
        getDelayValue();
        getColorValue();
        getColorTemperatureValue();


        // The setters only render the fields that were just filled, so they must come after the
        // getters.
        setPower();//设置功率数（下拉框的选项文字）
        setBrightness();
        setDelayTime();
        setColor();
        setColorTemperature();
        // These run last on purpose. Their dim-type check overrides the visibility that setColor
        // and setColorTemperature set from the colour datapoint alone.
        setColorVisibility();
        setColorTemperatureVisibility();
    }

    private void initData() {
        // Strings come from the application context stored in MyApplication, not from this
        // activity.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        brightness = MyApplication.context.getString(R.string.brightness);

    }

    /**
     * All rows share this activity as listener, and onClick dispatches on the view id.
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
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        text_brightness = (TextView) findViewById(R.id.text_brightness);
        text_color = (TextView) findViewById(R.id.text_color);
        text_color_temperature = (TextView) findViewById(R.id.text_color_temperature);
        color_image = (ImageView) findViewById(R.id.color_image);
        power_parent = (View) findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent = (View) findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
        brightness_parent = (View) findViewById(R.id.brightness_parent);
        color_parent = (View) findViewById(R.id.color_parent);
        // No cast is needed here because color_temperature_parent is typed as View.
        color_temperature_parent=findViewById(R.id.color_temperature_parent);

    }
    /**
     * Hides the colour row first, then shows it only when every step succeeds. The dim-type
     * datapoint must exist and have an id, a device must be selected, and the device's data for
     * that dp must be non-empty and equal 3 or 4. Example: data "3.0" is parsed as 3.0, cast to 3,
     * and the row becomes visible. A non-numeric id makes Integer.parseInt throw a
     * NumberFormatException.
     */
    private void setColorVisibility(){
        color_parent.setVisibility(View.GONE);
        if(dimTypeDataPointBean!=null){//dp点对象不为空
            String id=dimTypeDataPointBean.getId();
            if(id!=null){//id不为空
                int dpid=Integer.parseInt(id);
                if(mDevice!=null){//选中的设备不为空
                    // mDevice was already updated by updateAdapterData in onCreate, so this read
                    // happens after the saved scene values were copied in.
                    Object obj=mDevice.getDpDataByDpID(dpid);//取出当前调光类型dp点的数据
                    if(obj!=null&&obj.toString()!=null&&obj.toString().length()>0){
                        // The value is parsed as a double first, so both "4" and "4.0" are
                        // accepted. The cast then drops any fraction, so "4.9" becomes 4.
                        int dimType=((int)Double.parseDouble(obj.toString()));//转化成数字
                        if(dimType==3||dimType==4){//如果属于调色
                            color_parent.setVisibility(View.VISIBLE);//这时显示出调色
                        }

                    }
                }
            }
        }
    }

    /**
     * Same checks as setColorVisibility, except that the colour-temperature row is shown only for
     * dim type 2. Any other value, or any missing step, leaves the row hidden.
     */
    private void setColorTemperatureVisibility() {
        color_temperature_parent.setVisibility(View.GONE);
        if (dimTypeDataPointBean != null) {
            String id = dimTypeDataPointBean.getId();
            if (id != null) {
                int dpid = Integer.parseInt(id);
                if (mDevice != null) {
                    Object obj = mDevice.getDpDataByDpID(dpid);
                    if (obj != null && obj.toString() != null && obj.toString().length() > 0) {
                        int dimType = ((int) Double.parseDouble(obj.toString()));
                        if (dimType == 2) {
                            color_temperature_parent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first datapoint, in query order, whose tag is in LightingDimTypeTag's list. It
     * returns null for a null list, for null entries or tags, and when nothing matches.
     */
    private DatapointBean getDimTypeDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList!=null){//dp点数据不为空
            List<String> tagList=LightingDimTypeTag.getTagList();//获取添加过的所有的LightingDimTypeTag的TAG数据
            for (DatapointBean datapointBean:datapointBeanList){//获取当前设备所有dp数据
                if (datapointBean!=null){
                    String tag=datapointBean.getTag();
                    if(tag!=null){
                        if (tagList.contains(tag)){//如果被添加过，那么获取到的就是被LightingDimTypeTag添加的TAG值
                            return  datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A positive value is turned into a colour int by Tools.dpValueToColor. That colour then
     * becomes the hex label, the text colour and the swatch. Zero or -1 shows noSet in white with
     * a ColorDrawable(0), which has zero alpha and is therefore transparent.
     */
    private void setColor() {
        if(mColorValue>0){//大于0，说明用户有操作，小于0，用户没有操作
            int colorTemperature = Tools.dpValueToColor(mColorValue);//把从Value转化成实际得到的颜色
            String colorNumber = Tools.colorToHexEncoding(colorTemperature);//把16进制颜色显示在textview上面
            text_color.setText(colorNumber);
            text_color.setTextColor(colorTemperature);
            Drawable drawable = new ColorDrawable(colorTemperature);
            color_image.setImageDrawable(drawable);
        }else{//-1变成了不设定
            text_color.setText(noSet);
            text_color.setTextColor(Color.WHITE);
            Drawable drawable = new ColorDrawable(0);
            color_image.setImageDrawable(drawable);
        }
        //如果不为空，说明有调色功能
        if(colorDatapointBean!=null){
            color_parent.setVisibility(View.VISIBLE);
        }else{
            color_parent.setVisibility(View.GONE);
        }


    }

    /**
     * A positive value is shown with the datapoint's unit appended when there is one. Example:
     * 3000 with unit "K" gives "3000K", and without a unit just "3000". Zero or -1 shows noSet.
     */
    private void setColorTemperature() {
        if (mColorTemperatureValue > 0) {
            if (colorTemperatureDatapointBean != null) {
                String units = colorTemperatureDatapointBean.getUnit();
                if(units!=null){
                    text_color_temperature.setText(mColorTemperatureValue+units);
                }else {
                    text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
                }
            }else{
                text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
            }
        }else{
            text_color_temperature.setText(noSet);
        }

        // Visibility here depends on colorDatapointBean, not on colorTemperatureDatapointBean. In
        // onCreate, setColorTemperatureVisibility runs afterwards and decides the final state.
        if(colorDatapointBean!=null){
            color_temperature_parent.setVisibility(View.VISIBLE);
        }else{
            color_temperature_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the saved scene entries for this device id, then for this dp id inside them. There is
     * no break, so a later match overwrites an earlier one. Empty or missing data leaves the value
     * at -1.
     */
    private void getColorTemperatureValue() {
        if (mDevice != null && colorTemperatureDatapointBean != null) {
            int deviceID = mDevice.getDeviceid();
            int dpID = Integer.parseInt(colorTemperatureDatapointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceID) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans = devlistBean.getDplist();
                        if (dplistBeans != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeans) {
                                if (dplistBean != null && dplistBean.getDpid() == dpID) {
                                    Object obj = dplistBean.getData();
                                    if (obj != null && obj.toString() != null && obj.toString().length() > 0) {
                                        mColorTemperatureValue = ((int) Double.parseDouble(obj.toString()));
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
     * Same first-match lookup as getDimTypeDataPointBean, using LightingColorTemperatureTag's tag
     * list.
     */
    private DatapointBean getColorTemperatureDatapointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            List<String> TAG_colorTemperatureList = LightingColorTemperatureTag.getTagList();
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (TAG_colorTemperatureList.contains(tag)) {
                            return datapointBean;

                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same first-match lookup, using LightingColorTag's tag list. Null tags are skipped before the
     * contains check.
     */
    private DatapointBean getColorDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            List<String> TAG_colorList = LightingColorTag.getTagList();//获取到之前添加过的所有LightingColorTag中的TAG数据
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (TAG_colorList.contains(tag)) {//如果被添加过，那么获取到的就是被LightingColorTag添加的TAG值
                            return datapointBean;

                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Builds the label as the brightness string followed by the value and "%". Example: 60 gives
     * brightness + "60%". A value of 0 or -1 shows noSet.
     */
    private void setBrightness() {
        if(mBrightnessValue>0){
            text_brightness.setText(brightness + String.valueOf(mBrightnessValue) + "%");
        }else{
            text_brightness.setText(noSet);
        }
        //显示或者隐藏 亮度 这个选项
        if(brightnessDataPointBean!=null){
            brightness_parent.setVisibility(View.VISIBLE);
        }else{
            brightness_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same scan as getColorTemperatureValue, using the brightness dp id. The last matching
     * non-empty entry wins, and the fraction is truncated.
     */
    private void getBrightnessValue() {
        if (mDevice != null && brightnessDataPointBean != null) {
            int deviceID = mDevice.getDeviceid();
            int dpID = Integer.parseInt(brightnessDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceID) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans = devlistBean.getDplist();
                        if (dplistBeans != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeans) {
                                if (dplistBean != null && dplistBean.getDpid() == dpID) {
                                    Object obj = dplistBean.getData();
                                    if (obj != null && obj.toString() != null && obj.toString().length() > 0) {
                                        mBrightnessValue = ((int) Double.parseDouble(obj.toString()));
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
     * Unlike the colour lookups, the tag goes straight to contains without a null check. A null
     * tag is only skipped if the list does not contain null.
     */
    private DatapointBean getBrightnessDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList!=null){//dp点数据不为空
            List<String> tagList=LightingBrightnessTag.getTagList();//获取之前添加过的所有LightingBrightnessTag中的TAG数据
            for (DatapointBean datapointBean:datapointBeanList){
                if (datapointBean!=null && tagList.contains(datapointBean.getTag())){//如果被添加过，那么获取到的就是被LightingBrightnessTag添加的TAG值
                    return datapointBean;
                }
            }
        }
        return null;
    }

    /**
     * Reads the saved colour for the first selected device. An entry counts only when both the
     * device id and the colour dp id match. When several match, the last non-empty one wins.
     */
    private void getColorValue() {
        //说明这个设备有调色功能
        if(mDevice!=null&&colorDatapointBean!=null){//选中的设备不为空，dp点对象不为空
            int deviceID=mDevice.getDeviceid();//当前选中设备的ID
            int dpID=Integer.parseInt(colorDatapointBean.getId());//获取到调色对象的ID
            if(devlistBeanList!=null){//devlistBeanList 是已经设置了的设备
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if(devlistBean!=null) {
                        if (devlistBean.getDevid() == deviceID) {//找出已经设置了的设备中当前选中的设备
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans = devlistBean.getDplist();
                            if (dplistBeans != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeans) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dpID) {
                                            Object colorObj = dplistBean.getData();//找到设备调色对象
                                            if (colorObj != null && colorObj.toString() != null && colorObj.toString().length() > 0){
                                                mColorValue=((int)Double.parseDouble(colorObj.toString()));//把调色数值取出来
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
     * Takes the delay from the device's saved entry, whether or not any datapoint exists. When the
     * device id appears more than once, the last entry wins.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceID = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceID) {
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    /**
     * 从editbridge取已设置的设备信息到devlistBeanList
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // The bridge singleton carries the selection and the scene's device list between this
        // screen and the scene editor.
        EditSceneBridgejz editSceneBridgejz = EditSceneBridgejz.getInstance();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = editSceneBridgejz.getDevlistBean();
        return devlistBeanList;
    }

    /**
     * Turns the stored seconds into a label. 0 shows noSet, 1–10 and 30 are shown in seconds, and
     * 60, 180, 300 and 600 are divided by 60 and shown as 1, 3, 5 and 10 minutes. Any other value,
     * and -1, leaves the layout's text as it is.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                text_time_delay.setText("1" + second);
            } else if (mDelayValue == 2) {
                text_time_delay.setText("2" + second);
            } else if (mDelayValue == 3) {
                text_time_delay.setText("3" + second);
            } else if (mDelayValue == 4) {
                text_time_delay.setText("4" + second);
            } else if (mDelayValue == 5) {
                text_time_delay.setText("5" + second);
            } else if (mDelayValue == 6) {
                text_time_delay.setText("6" + second);
            } else if (mDelayValue == 7) {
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
            }else if (mDelayValue == 600) {
                text_time_delay.setText("10" + minute);
            }
        }
    }

    /**
     * Shows the power row only when a power datapoint exists. The label comes from pairing the
     * datapoint's names and values arrays and looking up mPowerValue.
     */
    private void setPower() {
        if(powerDataPointBean!=null){//当powerDataPointBean不为空时，显示这个选项
            power_parent.setVisibility(View.VISIBLE);
            String values=powerDataPointBean.getValues();//下拉的值
            String names=powerDataPointBean.getNames();//下来框显示文字
            try {
                HashMap<Integer,String> powerNameValueMap=getNameValueMap(names,values);//获取当前设备的功率value与name数据键值对

                // mPowerValue is autoboxed to an Integer key. -1, or any value missing from the
                // values array, returns null, and the text keeps its previous content.
                String powerText = powerNameValueMap.get(mPowerValue);//得到功率的名字
                if (powerText != null && powerText.length() > 0) {
                    text_power.setText(powerText);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            power_parent.setVisibility(View.GONE);
        }

    }

    /**
     * Same scan as the other value getters, using the power dp id. The result is what onClick
     * later hands to the parameter screen as the current value.
     */
    private void getPowerValue() {
        if(mDevice!=null&&powerDataPointBean!=null){
            int deviceID=mDevice.getDeviceid();//从选中的设备中获取设备id
            int dpID=Integer.parseInt(powerDataPointBean.getId()) ;//获取到功率的dpid
            if(devlistBeanList!=null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean:devlistBeanList){//从devlistBeanList中取出保存的对应设备id的数据
                    if(devlistBean!=null){
                        if(devlistBean.getDevid()==deviceID){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans=devlistBean.getDplist();
                            if(dplistBeans!=null){
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean:dplistBeans){
                                    if(dplistBean!=null){
                                        if(dplistBean.getDpid()==dpID){
                                            Object powerObj=dplistBean.getData();
                                            if(powerObj!=null&&powerObj.toString()!=null&&powerObj.toString().length()>0){
                                                mPowerValue=((int) Double.parseDouble(powerObj.toString()));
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
     * 将name和value数据组装起来
     * @param names
     * @param values
     * @return
     * @throws JSONException
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray nameJsonArray = new JSONArray(names);
        JSONArray valuesJsonArray = new JSONArray(values);
        if (nameJsonArray.length() == valuesJsonArray.length()) {
            for (int i = 0; i < valuesJsonArray.length(); i++) {
                int value = valuesJsonArray.getInt(i);//数值
                String name = nameJsonArray.getString(i);//功率大小
                nameValueMap.put(value, name);
            }
        }
        return nameValueMap;
    }

    /**
     * Only the first selected device drives what the screen shows and which datapoints are used.
     * Confirm still writes entries for every selected device.
     */
    private void getFirstDevice() {
        EditSceneBridgejz editSceneBridgejz = EditSceneBridgejz.getInstance();
        List<ProjectListResponse.Device> deviceList = editSceneBridgejz.getSeelctDevice();
        if (deviceList != null && deviceList.size() > 0) {
            mDevice = deviceList.get(0);
        }
    }

    /**
     * For each of the device's dps, copies in the scene's saved data for the same device id and dp
     * id. An empty or null result means there is nothing saved, so the dp keeps its current data.
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScenejz.PorfileBean.DevlistBean> devices) {//更新当前设备数据
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();//获取到dp点的集合数据
            if (dplist != null) {
                for (ProjectListResponse.DPBean bean : dplist) {
                    int dpid = bean.getDpid();//获取dpid
                    Object obj = mGetData(mDevice.getDeviceid(), dpid, devices);//通过 设备ID 与 dpid 取出设备中这个dp点的数据，这个数据之前是客户就添加过的
                    // The null check comes first, so toString is never called on null.
                    if (obj == null || obj.toString().equals("")) {
                        continue;
                    }
                    bean.setData(obj);  //给客户选中的设备设置之前添加过的DP点数据
                }
                // Sets the same list object back after its beans were changed in place.
                mDevice.setDplist(dplist);//完成了给这个DP点添加数据
            }

        }
    }

    /**
     * Returns the data of the first entry matching both ids. The empty string means no match, and
     * updateAdapterData treats it like null.
     */
    private Object mGetData(int deviceId, int dpId, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean bean = devlistBeanList.get(i);
                if (bean != null) {
                    if (deviceId == bean.getDevid()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                        if (dplist != null) {
                            for (int t = 0; t < dplist.size(); t++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(t);
                                if (dpBean != null) {
                                    if (dpId == dpBean.getDpid()) {
                                        return dpBean.getData();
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
        // Dispatches on the clicked view's id. Back and cancel both close the screen without
        // touching the scene.
        switch (v.getId()) {
            case R.id.bottom_make_sure:
                //取消重复设备
                List<DownloadScenejz.PorfileBean.DevlistBean> listRemoveRepeatDevice = removeRepeatDevice(getSelectDeviceID());
                //获取当前选中设备的最终数列
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDeviceList = getSceneDeviceBySelectDevice();
                listRemoveRepeatDevice.addAll(sceneDeviceBySelectDeviceList);
                // The merged list is written both to the scene editor's static porfileBean and to
                // the bridge, so each holds the same list afterwards.
                EditSceneActivityjz.porfileBean.setDevlist(listRemoveRepeatDevice);
                EditSceneBridgejz.getInstance().setDevlistBean(listRemoveRepeatDevice);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The power screen gets its datapoint and current value through the bridge, not
                // through intent extras. Its result comes back under "DataPointValue".
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                Intent intentEditSetParameter = new Intent(this, EditSceneSetParameterActivityjz.class);
                startActivityForResult(intentEditSetParameter, set_power_code);
                // Called right after startActivityForResult so that this transition applies to the
                // screen just started.
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                // The delay picker returns label text under "selecttext", and onActivityResult
                // maps that text back to seconds.
                Intent intentTimeDelay = new Intent(this, SelectDelayDialogjz.class);
                startActivityForResult(intentTimeDelay, set_time_delay_code);
                break;
            case R.id.brightness_parent:

                Intent intentBrightness=new Intent(this, SelectLiangDuDialogjz.class);
                // The brightness picker is started with extra "tiaoguangordengguang" set to 1. Its
                // result also comes back as text under "selecttext".
                intentBrightness.putExtra("tiaoguangordengguang",1);
                startActivityForResult(intentBrightness,set_brightness_code);
                break;
            case R.id.color_parent:
                Intent intentColor=new Intent(this, SelectLightingColorDialogjz.class);
                startActivityForResult(intentColor,set_color_code);
                break;
            case R.id.color_temperature_parent:
                Intent intentColorTemperature=new Intent(this, SelectLightingColorTemperatureDialogjz.class);
                // Only the colour-temperature picker receives the datapoint bean itself as an
                // extra, under "DataPointBean".
                intentColorTemperature.putExtra("DataPointBean", colorTemperatureDatapointBean);
                startActivityForResult(intentColorTemperature,set_color_temperature_code);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the entries through the iterator of the list the bridge returns, which avoids a
     * ConcurrentModificationException. It returns that same list object, so the bridge's list is
     * the one being changed.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> listInteger) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = null;

        devlistBeans = EditSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBeans != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeans.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null) {
                        if (listInteger.contains(devlistBean.getDevid())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        return devlistBeans;
    }

    /**
     * Collects the ids of all non-null selected devices, in selection order. The list is empty
     * when the bridge has no selection.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> deviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> selectDeviceList = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (selectDeviceList != null) {
            for (ProjectListResponse.Device device : selectDeviceList) {
                if (device != null) {
                    deviceIDList.add(device.getDeviceid());
                }
            }
        }
        return deviceIDList;
    }

    /**
     * Adds each non-null entry to the caller's map keyed by device id, so a later entry with the
     * same id replaces an earlier one.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {//合并相同Key的devlistBen对象
        if (devlistBeans != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeans) {
                if (devlistBean != null) {
                    map.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        if (map != null) {
            Set<Integer> integerSet = map.keySet();
            if (integerSet != null) {
                Iterator<Integer> integeriterator = integerSet.iterator();
                if (integeriterator != null) {
                    devlistBeanList.add(map.get(integeriterator.next()));
                }
            }
        }
        return devlistBeanList;

    }

    /**
     * Builds one new entry per non-null selected device. Every entry gets the same delay and dp
     * values from this screen, and only the name and id are taken from each device.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {//获取当前选中设备的最终数列
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();//存放修改后的所有设备对象集合数列
        List<ProjectListResponse.Device> deviceList = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (deviceList != null) {
            int deviceNumber = deviceList.size();
            for (int i = 0; i < deviceNumber; i++) {
                ProjectListResponse.Device device = deviceList.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // -1 here means no saved delay and no pick, and it is stored as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // Power gets a dp id looked up for each device's own protocol. The other dps
                    // use the ids of the first device's datapoints.
                    devlistBean.setDplist(getDpList(device));

                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * 获取设备要修改数列集合数据
     *
     * @param device 当前设备
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList(ProjectListResponse.Device device) {
        // Always adds four elements in a fixed order: power, brightness, colour, colour
        // temperature. Each can be null when its datapoint is missing or its value is -1, so the
        // list can hold nulls.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = new ArrayList<>();//作为当前设备的新的数列数据
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeanPower = getPowerDp(device);//获取开关对应的dp点数据
        dplist.add(dplistBeanPower);

        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeanBrightness = getBrightnessDp();//获取亮度对应的dp点数据
        dplist.add(dplistBeanBrightness);

        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeanColor = getColorDp();//获取调色对应的dp点数据
        dplist.add(dplistBeanColor);

        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeanColorTemperature = getColorTemperatureDp();
        dplist.add(dplistBeanColorTemperature);

        return dplist;//dplist 设备对象属性集合
    }

    /**
     * Builds the colour-temperature dp only when the datapoint exists and the value is not -1. The
     * value chosen with noAction is -1, so it is left out.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getColorTemperatureDp() {
        if (colorTemperatureDatapointBean != null && mColorTemperatureValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeanColorTemperature = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBeanColorTemperature.setDpid(Integer.parseInt(colorTemperatureDatapointBean.getId()));
            dplistBeanColorTemperature.setData(mColorTemperatureValue);
            return dplistBeanColorTemperature;
        }
        return null;
    }

    /**
     * 获取调色的dp点对象 保存用户选择的值到dp点数据中
     *
     * @return 如果调色的dp点对象不为空，将选中的值设置到dp点数据中并返回dp点对象，否则返回null
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getColorDp() {
        //说明这个设备有调色功能
        if (colorDatapointBean != null && mColorValue != -1) {

            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeanColor = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBeanColor.setDpid(Integer.parseInt(colorDatapointBean.getId()));
            dplistBeanColor.setData(mColorValue);
            return dplistBeanColor;
        }
        return null;
    }

    /**
     * 获取亮度的dp点对象 保存用户选择的值到dp点数据中
     *
     * @return 如果亮度的dp点对象不为空，将选中的值设置到dp点数据中并返回dp点对象，否则返回null
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getBrightnessDp() {
        // Brightness reaches -1 from the picker when noAction or "0" is chosen, which drops this
        // dp from the saved entry.
        if (brightnessDataPointBean != null && mBrightnessValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeanBrightness = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBeanBrightness.setDpid(Integer.parseInt(brightnessDataPointBean.getId()));//设置 当前选中设备dpid出来给设备对象
            dplistBeanBrightness.setData(mBrightnessValue);
            return dplistBeanBrightness;
        }
        return null;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp(ProjectListResponse.Device device) {
        // The gate checks the first device's power datapoint, but the dp id written comes from
        // getLightingPowerDPID for the given device.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeanPower = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBeanPower.setDpid(getLightingPowerDPID(device));//设置 当前选中设备dpid出来给设备对象
            dplistBeanPower.setData(mPowerValue);
            return dplistBeanPower;
        }
        return null;
    }

    /**
     * Asks Tools for the power datapoint of the device's protocol. It returns -1 for a null device
     * or when no datapoint is found, and that -1 is then stored as the dpid.
     */
    private int getLightingPowerDPID(ProjectListResponse.Device device) {
        int dpid = -1;
        if (device != null) {
            DatapointBean datapointBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
            if (datapointBean != null) {
                dpid = Integer.parseInt(datapointBean.getId());
            }
        }
        return dpid;
    }

    /**
     * Keys the saved entries by device id. An entry whose device id was already seen replaces the
     * earlier one.
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {//设置选中设备数据
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> devlistBeanHashMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    devlistBeanHashMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return devlistBeanHashMap;
    }

    /**
     * Runs a greenDAO query for every datapoint whose Protocolid equals the device's protocol id.
     * A null device returns null, which every finder treats as having no datapoints.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            List<DatapointBean> datapointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeanList;
        }
        return null;
    }


    /**
     * Same first-match lookup, using LightingPowerTag's tag list. Its result decides whether the
     * power row is shown.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            List<String> TAG_powerList = LightingPowerTag.getTagList();
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null && TAG_powerList.contains(datapointBean.getTag())) {
                    return datapointBean;
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that closes without an intent changes nothing. Every branch below also requires
        // RESULT_OK.
        if (data == null) {
            return;
        }
        if (requestCode == set_power_code && resultCode == RESULT_OK) {
            // A missing extra gives -1, which means not set. setPower then finds no label for it
            // and keeps the old text.
            int newValue = data.getIntExtra("DataPointValue", -1);
            mPowerValue = newValue;
            setPower();
        } else if (requestCode == set_brightness_code && resultCode == RESULT_OK) {
            // Null or empty text is ignored. noAction and "0" both clear brightness to -1, and any
            // other text must be an integer, or Integer.parseInt throws. Example: "40" stores 40
            // and shows brightness + "40%".
            String selecttext = data.getStringExtra("selecttext");
            if (selecttext != null && selecttext.length() > 0) {
                if (selecttext.equals(noAction)) {
                    mBrightnessValue = -1;
                } else if (selecttext.equals("0")){
                    mBrightnessValue = -1;
                }else {
                    mBrightnessValue = Integer.parseInt(selecttext);
                }
                setBrightness();
            }


        } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
            // Maps the picker's text back to seconds by exact string match. Example: "1" + minute
            // stores 60. "0" + second and any unmatched text both store 0 and show noSet.
            String selecttext = data.getStringExtra("selecttext");
            if (selecttext != null) {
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
                } else {
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }
            }
        } else if (requestCode == set_color_code && resultCode == RESULT_OK) {
            // A result of 0 counts as no pick and keeps the previous colour. After a pick,
            // setColor redraws the label and swatch and resets the row's visibility.
            int newValue = data.getIntExtra("ColorValue", 0);
            if (newValue != 0) {
                mColorValue = newValue;
            }
            setColor();

        } else if (requestCode == set_color_temperature_code && resultCode == RESULT_OK) {
            String selecttext = data.getStringExtra("selecttext");
            // Null text changes nothing.
            if (selecttext != null ) {
                if(selecttext.equals( noAction)){
                    // Choosing "no action" here sets -1. The row shows noSet, and
                    // getColorTemperatureDp leaves the dp entry out.
                    mColorTemperatureValue = -1;
                    text_color_temperature.setText(noSet);
                } else {
                    // Any text other than noAction must be an integer. Example: "3000" shows
                    // "3000K" and stores 3000. The label is set before parsing, so non-numeric
                    // text changes the label and then throws NumberFormatException.
                    text_color_temperature.setText(selecttext + "K");
                    mColorTemperatureValue = Integer.parseInt(selecttext);
                }

            }

        }
    }
}
