/*
 * Edits the lighting actions a scene applies to its chosen devices: power, brightness, colour,
 * colour temperature and a delay. onCreate takes the first selected device from the AddSceneBridge
 * singleton and loads that device's data point definitions from the local database by protocol id.
 * It picks one data point per function by tag, reads any values the scene already stores for that
 * device, and shows them row by row. Each row opens a picker activity, and onActivityResult writes
 * the returned choice into the matching m*Value field, where -1 means not set. Confirming replaces
 * the scene's entries for every selected device with new ones carrying those values, and publishes
 * the list to SceneDetailsActivity.porfileBean and AddSceneBridge.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.LightingBrightnessTag;
import com.dalranix.second.menred.LightingColorTag;
import com.dalranix.second.menred.LightingColorTemperatureTag;
import com.dalranix.second.menred.LightingDimTypeTag;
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
 * Row clicks are handled here through onClick. Each clickable view is registered in initListener,
 * so a new row needs both a registration there and a case in the switch.
 */
public class LightingParameterActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    /**
     * Log tag, used only when the colour picker returns.
     */
    String TAG = "LightingParameterActivity";
    private TextView title_text_view;
    //照明的电源，调光的电源都在这个地方设置
    View time_delay_parent;
    View brightness_parent;//亮度
    View color_parent;//颜色
    View color_temperature_parent;//色温
    TextView text_power;
    TextView text_brightness;
    TextView text_time_delay;
    TextView text_color;
    TextView text_color_temperature;

    ImageView color_image;


    private TextView top_device_type;

    /**
     * Request codes for the picker screens: 0 power, 4 delay, 5 brightness, 6 colour, 7 colour
     * temperature. onActivityResult tells the results apart by these codes alone, so they must
     * stay distinct.
     */
    private int set_power_code = 0;
    private int set_time_delay_code = 4;
    private int set_brightness_code = 5;
    private int set_color_code = 6;
    private int set_color_temperature_code = 7;
    /**
     * Localised labels filled by initData. The delay, brightness and colour temperature handlers
     * compare the pickers' returned text against second, minute and noAction, so these must be
     * loaded before any result can arrive.
     */
    private String noAction;
    private String second;
    private String minute;
    private String brightness;
    private String sceneAdd;
    private String lighting;
    private String noSet;
    /**
     * The first device of the selection. It alone decides which data points exist and which
     * earlier values are read back, yet confirming writes the chosen values to every selected
     * device.
     */
    ProjectListResponse.Device mDevice;
    String mFunctionType;
    /**
     * Chosen values, where -1 means not set, and getDpList leaves out any point still at -1. The
     * display methods for power-free rows also treat 0 as not set, although a 0 is still saved.
     */
    private int mPowerValue = -1;
    private int mBrightnessValue = -1;
    private int mDelayValue = -1;
    private int mColorValue = -1;
    private int mColorTemperatureValue = -1;
    /**
     * The scene's existing device entries, read once from AddSceneBridge in onCreate. The
     * get*Value methods search this list for earlier values, and getDelayValue reads the delay
     * from it.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the wrapped one before the activity attaches it, so the
        // activity's own resources and configuration come from the wrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lighting_setting2);

        // initView must run first, because initListener and every setter below use the views it
        // looks up. initData must run before the title and device type labels are set on the next
        // lines.
        initView();
        initListener();
        initData();

        title_text_view.setText(sceneAdd);
        top_device_type.setText(lighting);
        // getFirstDevice must run before the lookups below, since each of them starts from
        // mDevice. With no selection, mDevice stays null and every data point bean ends up null.
        // The power, brightness, colour and colour temperature rows are then all hidden, and only
        // the delay row remains.
        getFirstDevice();

        devlistBeanList = getDevlistBean();
        // Copies the scene's stored values into mDevice's own data point list. This happens before
        // the visibility checks at the end of onCreate, so the dim mode they read through
        // getDpDataByDpID is the scene's value whenever the scene holds one.
        updateAdapterData(mDevice, devlistBeanList);
        // A null device gives a null list, and every bean lookup below accepts null and returns
        // null.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        brightnessDataPointBean = getBrightnessDataPointBean(datapointBeanList);
        colorDatapointBean = getColorDataPointBean(datapointBeanList);
        colorTemperatureDatapointBean = getColorTemperatureDatapointBean(datapointBeanList);
        // Each bean is the first data point in the protocol's list whose tag belongs to that
        // function's tag list. It is null when nothing matches.
        dimTypeDataPointBean = getDimTypeDataPointBean(datapointBeanList);


        //获取之前的值
        getPowerValue();
        // The earlier values can only be read after the beans are found, because each is matched
        // by its bean's data point id.
        getBrightnessValue();
        getDelayValue();
        getColorValue();
        getColorTemperatureValue();
        //根据之前的值 设置信息
        setPower();
        // Each setter writes its row text and shows or hides the row by whether its data point
        // exists.
        setBrightness();
        setDelayTime();
        setColor();
        setColorTemperature();
        //根据模式设置色温、颜色的显示
        setColorTemperatureVisibility();
        // The two visibility methods run last because they override the visibility that setColor
        // and setColorTemperature just set. Colour shows only in dim mode 3 or 4, and colour
        // temperature only in mode 2. Both rows are hidden when there is no dim-type data point or
        // no stored mode.
        setColorVisibility();
    }

    private void initData() {
        // These labels come from the application context rather than this activity's wrapped
        // context.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        lighting = MyApplication.context.getString(R.string.lighting);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        brightness = MyApplication.context.getString(R.string.brightness);
    }

    private void initListener() {

        // All eight clickable views share this listener; onClick dispatches on the view id.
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

        // Looks up every view in activity_lighting_setting2. Later methods dereference these
        // fields without null checks, so every id used must exist in that layout.
        top_device_type = (TextView) findViewById(R.id.top_device_type);

        title_text_view = (TextView) findViewById(R.id.title_text_view);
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
        color_parent = findViewById(R.id.color_parent);
        color_temperature_parent = findViewById(R.id.color_temperature_parent);
    }

    //获取模式DatapointBean
    private DatapointBean getDimTypeDataPointBean(List<DatapointBean> datapointBeanList) {

        // Returns the first non-null bean whose tag is in LightingDimTypeTag's list, skipping null
        // tags. A null list or no match gives null. The colour, colour temperature and brightness
        // lookups below follow the same scheme with their own tag lists.
        if (datapointBeanList != null) {
            List<String> lightingBrightnessTagList = LightingDimTypeTag.getTagList();
            for (DatapointBean datapointBean:datapointBeanList){
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (lightingBrightnessTagList.contains(tag)) {
                            return datapointBean;
                        }
                    }
                }
            }
        }


        return null;
    }

    //根据不同模式显示颜色
    private void setColorVisibility() {
        // The row starts hidden, so every early exit below leaves the colour row hidden.
        color_parent.setVisibility(View.GONE);
        if (dimTypeDataPointBean != null) {
            String id = dimTypeDataPointBean.getId();
            if (id != null) {
                // The id is parsed as a decimal integer. A non-numeric id throws
                // NumberFormatException, which is not caught and ends onCreate.
                int dpid = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);
                    if (dpDataByDpID != null) {
                        String value = dpDataByDpID.toString();
                        if (value != null && value.length() > 0) {
                            //模式为3或4时显示颜色
                            int intValue = (int) Double.parseDouble(dpDataByDpID.toString());
                            if (intValue == 3 || intValue == 4) {
                                color_parent.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }


    }

    private void setColorTemperatureVisibility() {
        // Same check as setColorVisibility but for mode 2. A mode of 3 therefore shows colour and
        // hides colour temperature, and mode 2 does the reverse.
        color_temperature_parent.setVisibility(View.GONE);
        if (dimTypeDataPointBean != null) {
            String id = dimTypeDataPointBean.getId();
            if (id != null) {
                int dpid = Integer.parseInt(id);
                if (mDevice != null) {
                    Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);
                    if (dpDataByDpID != null) {
                        String value = dpDataByDpID.toString();
                        if (value != null && value.length() > 0) {
                            //模式为2时显示色温
                            int intValue = (int) Double.parseDouble(dpDataByDpID.toString());
                            if (intValue == 2) {
                                color_temperature_parent.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }


    }

    private void setColorTemperature() {
        // Only a positive value is shown; 0 and -1 both show noSet. With a unit of K and a value
        // of 3000, the text reads "3000K". A null unit shows the bare number.
        if (mColorTemperatureValue > 0) {
            //判断是否有该数据点
            if (colorTemperatureDatapointBean != null) {
                String unit = colorTemperatureDatapointBean.getUnit();
                if (unit != null) {
                    text_color_temperature.setText(String.valueOf(mColorTemperatureValue) + unit);
                } else {
                    text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
                }
            } else {
                text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
            }

        } else {
            text_color_temperature.setText(noSet);
        }

        //判断是否有该数据点
        if (colorTemperatureDatapointBean != null) {
            color_temperature_parent.setVisibility(View.VISIBLE);
        } else {
            color_temperature_parent.setVisibility(View.GONE);
        }
    }

    private void setColor() {
        // Only positive values count as a colour. Tools.dpValueToColor turns the stored value into
        // a colour int, which then drives the hex text, the text colour and the swatch.
        if (mColorValue > 0) {
            int mdpColor = Tools.dpValueToColor(mColorValue);
            String hexColor = Tools.colorToHexEncoding(mdpColor);
            text_color.setText(hexColor);
            text_color.setTextColor(mdpColor);
            color_image.setImageDrawable(new ColorDrawable(mdpColor));
        } else {
            text_color.setText(noSet);
            // As an Android colour int, -1 is opaque white and 0 is fully transparent. The unset
            // state therefore shows white text and an empty swatch.
            text_color.setTextColor(-1);
            color_image.setImageDrawable(new ColorDrawable(0));
        }

        //判断是否有该数据点
        if (colorDatapointBean != null) {
            color_parent.setVisibility(View.VISIBLE);
        } else {
            color_parent.setVisibility(View.GONE);
        }

    }

    /**
     * Scans every scene entry whose devid equals the first device's id, and inside it every point
     * whose dpid equals the colour temperature data point's id. No loop breaks early, so the last
     * match wins. Without a match, the field keeps -1.
     */
    private void getColorTemperatureValue() {
        if (mDevice != null) {
            if (colorTemperatureDatapointBean != null) {
                int deviceid = mDevice.getDeviceid();
                String id1 = colorTemperatureDatapointBean.getId();
                int dpid = Integer.parseInt(id1);
                //先设置 色温的值
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {

                            int devid = devlistBean.getDevid();
                            //如果json里面的值等于 设备子列表的值，那么说明 ui有这个值
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid2 = dplistBean.getDpid();
                                            if (dpid2 == dpid) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    String dataStr = data.toString();
                                                    if (dataStr != null && dataStr.length() > 0) {
                                                        // The data is parsed as a double and truncated, so
                                                        // "4000.0" gives 4000. Empty text leaves the field
                                                        // unchanged, and non-numeric text throws
                                                        // NumberFormatException.
                                                        mColorTemperatureValue = (int) Double.parseDouble(dataStr);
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
        }
    }

    /**
     * Same search as getColorTemperatureValue, but for the colour data point's id, filling
     * mColorValue with the last match.
     */
    private void getColorValue() {
        if (mDevice != null) {
            if (colorDatapointBean != null) {
                int deviceid = mDevice.getDeviceid();
                String id1 = colorDatapointBean.getId();
                int dpid = Integer.parseInt(id1);
                //先设置 颜色的值
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {

                            int devid = devlistBean.getDevid();
                            //如果json里面的值等于 设备子列表的值，那么说明 ui有这个值
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid2 = dplistBean.getDpid();
                                            if (dpid2 == dpid) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    String dataStr = data.toString();
                                                    if (dataStr != null && dataStr.length() > 0) {
                                                        mColorValue = (int) Double.parseDouble(dataStr);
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
        }

    }

    private DatapointBean getColorTemperatureDatapointBean(List<DatapointBean> datapointBeanList) {

        if (datapointBeanList != null) {
            List<String> lightingColorTemperatureTagList = LightingColorTemperatureTag.getTagList();
            for (DatapointBean datapointBean:datapointBeanList){
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (lightingColorTemperatureTagList.contains(tag)) {
                            return datapointBean;
                        }
                    }
                }
            }
        }


        return null;
    }

    //获取颜色的，设置颜色的显示
    private DatapointBean getColorDataPointBean(List<DatapointBean> datapointBeanList) {

        if (datapointBeanList != null) {
            List<String> lightingColorTagList = LightingColorTag.getTagList();
            for (DatapointBean datapointBean:datapointBeanList){
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (lightingColorTagList.contains(tag)) {
                            return datapointBean;
                        }
                    }
                }
            }
        }


        return null;
    }

    //获取亮度的，设置 亮度的显示
    private void setBrightness() {
        // Shows the brightness label, the number and a percent sign, such as the label followed by
        // "80%". A stored 0, which the picker can return, is kept and saved but displayed as
        // noSet.
        if (mBrightnessValue > 0) {
            text_brightness.setText(brightness + String.valueOf(mBrightnessValue) + "%");
        } else {
            text_brightness.setText(noSet);
        }

        //判断是否有该数据点
        if (brightnessDataPointBean != null) {
            brightness_parent.setVisibility(View.VISIBLE);
        } else {
            brightness_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same search as getColorTemperatureValue, but for the brightness data point's id. The last
     * matching point fills mBrightnessValue, truncated from its double form.
     */
    private void getBrightnessValue() {
        if (mDevice != null) {
            if (brightnessDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                String id = brightnessDataPointBean.getId();
                int dpid = Integer.parseInt(id);
                //先设置 亮度的值
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {

                            int devid = devlistBean.getDevid();
                            //如果json里面的值等于 设备子列表的值，那么说明 ui有这个值
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid2 = dplistBean.getDpid();
                                            if (dpid2 == dpid) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    String dataStr = data.toString();
                                                    if (dataStr != null && dataStr.length() > 0) {
                                                        mBrightnessValue = (int) Double.parseDouble(dataStr);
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
        }
    }

    private DatapointBean getBrightnessDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            List<String> lightingBrightnessTag = LightingBrightnessTag.getTagList();

            for (DatapointBean datapointBean:datapointBeanList){
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (lightingBrightnessTag.contains(tag)) {
                            return datapointBean;
                        }
                    }
                }
            }
        }


        return null;
    }

    private void getDelayValue() {
        if (mDevice != null) {
            // The delay sits on the device entry itself, not in its point list. The last entry
            // carrying the first device's id wins, and with no such entry mDelayValue stays -1.
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {

                        int devid = devlistBean.getDevid();
                        //如果json里面的值等于 设备子列表的值，那么说明 ui有这个值
                        if (devid == deviceid) {
                            int delay = devlistBean.getDelay();
                            mDelayValue = delay;
                        }


                    }
                }
            }
        }

    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        // The bridge's list may be null, and each consumer here checks for that before use.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = AddSceneBridge.getInstance().getDevlistBean();
        return devlistBeanList;
    }

    //设置delay time
    private void setDelayTime() {

        //UI界面显示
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
            } else if (mDelayValue == 600) {
                text_time_delay.setText("10" + minute);
            }
        }

    }

    /**
     * Data point definitions for the first device's protocol, replaced in onCreate. The five beans
     * below are picked from this list and stay null when the protocol lacks that function.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    private DatapointBean powerDataPointBean = null;
    private DatapointBean brightnessDataPointBean = null;
    private DatapointBean colorDatapointBean = null;
    private DatapointBean colorTemperatureDatapointBean = null;
    private DatapointBean dimTypeDataPointBean = null;

    /**
     * The power text is the name paired with mPowerValue in the data point's names and values
     * arrays. For example, values [0,1] and names ["Off","On"] with mPowerValue 1 show "On". A
     * value missing from the map, such as -1, leaves the text as it was, and malformed JSON is
     * only printed as a stack trace.
     */
    private void setPower() {

        //然后获取dp点 进行设置显示
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);

            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> stringIntegerHashMap = getNameValueMap(names, values);
                String valueStr = stringIntegerHashMap.get(mPowerValue);
                if (valueStr != null && valueStr.length() > 0) {
                    text_power.setText(valueStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }


    /**
     * Same search as getColorTemperatureValue, but for the power data point's id; the last match
     * fills mPowerValue.
     */
    private void getPowerValue() {
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                String id = powerDataPointBean.getId();
                int dpid = Integer.parseInt(id);
                //先设置 电源的值
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {

                            int devid = devlistBean.getDevid();
                            //如果json里面的值等于 设备子列表的值，那么说明 ui有这个值
                            if (devid == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid2 = dplistBean.getDpid();
                                            if (dpid2 == dpid) {
                                                Object data = dplistBean.getData();
                                                if (data != null) {
                                                    String dataStr = data.toString();
                                                    if (dataStr != null && dataStr.length() > 0) {
                                                        mPowerValue = (int) Double.parseDouble(dataStr);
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
        }
    }

    /**
     * Pairs two JSON arrays by index: the names with the integer values. For
     * example, names ["Off","On"] with values [0,1] give {0:"Off", 1:"On"}. Arrays of different
     * length give an empty map. A repeated value keeps the later name. Malformed JSON or a
     * non-integer value throws JSONException.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameArray = new JSONArray(names);
        JSONArray valueArray = new JSONArray(values);

        // Arrays of different length skip the loop and leave the map empty, so setPower then
        // changes no text.
        if (nameArray.length() == valueArray.length()) {
            for (int i = 0; i < valueArray.length(); i++) {
                int value = valueArray.getInt(i);
                String name = nameArray.getString(i);
                map.put(value, name);
            }
        }
        return map;
    }

    private void getFirstDevice() {
        // Only element 0 is used. An empty or null selection leaves mDevice null.
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            if (seelctDevice.size() > 0) {
                mDevice = seelctDevice.get(0);
            }
        }
    }


    /**
     * 刷新dp点的值,把刷新的和显示的保持一致
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {

        // For each of the device's points, mGetData returns the scene's stored data, or "" when
        // there is none. Only a non-empty result replaces the point's data, so points with no
        // scene value keep whatever the device list already held.
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (int i = 0; i < dplist.size(); i++) {
                    ProjectListResponse.DPBean dpBean = dplist.get(i);
                    int dpid = dpBean.getDpid();
                    Object o = mGetData(mDevice.getDeviceid(), dpid, devlistBeanList);
                    if (o != null) {
                        String s = o.toString();
                        if (s != null && s.length() > 0) {
                            //保证二者一致性
                            dpBean.setData(o);
                        }
                    }
                }
                // The same list, edited in place, is set back on the device.
                mDevice.setDplist(dplist);
            }
        }

    }

    /**
     * Returns the data of the first point that matches both the device id and the dpid, in list
     * order. When nothing matches it returns "", which updateAdapterData's length check skips just
     * as it skips empty data.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null) {
            if (devlistBeanList.size() > 0) {

                for (int i = 0; i < devlistBeanList.size(); i++) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (deviceid == devid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (int j = 0; j < dplist.size(); j++) {
                                    DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                    if (dplistBean != null) {
                                        int dpid2 = dplistBean.getDpid();
                                        if (dpid == dpid2) {
                                            return dplistBean.getData();
                                        }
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
        // Each picker is launched for a result, and its request code selects the branch in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.time_delay_parent:
                Intent intent = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(intent, set_time_delay_code);
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                //设置选中的机器 到json
                //正在添加的场景plist
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList2 = removeRepeatDevice(getSelectDeviceID());
                List<DownloadScene.PorfileBean.DevlistBean> devlist1 = getSceneDeviceBySelectDevice();
                // The new entries are appended after the remaining old ones, so untouched devices
                // keep their position.
                devlistBeanList2.addAll(devlist1);
                // The result goes to a static field on SceneDetailsActivity and to the bridge.
                // Together these are how the screen that opened this one sees the change once
                // finish returns to it.
                SceneDetailsActivity.porfileBean.setDevlist(devlistBeanList2);

                //存储到全局变量里面
                AddSceneBridge.getInstance().setDevlistBean(devlistBeanList2);
                finish();
                break;
            case R.id.relativeLayout_back:

                finish();
                break;
            case R.id.brightness_parent:
                Intent intentBright = new Intent(this, SelectLiangDuDialog.class);
                // The brightness picker receives the integer extra tiaoguangordengguang set to 1.
                intentBright.putExtra("tiaoguangordengguang", 1);
                startActivityForResult(intentBright, set_brightness_code);
                break;
            case R.id.color_parent:
                //进入颜色选择的界面
                Intent intent1 = new Intent(this, SelectLightingColorDialog.class);
                startActivityForResult(intent1, set_color_code);
                break;
            case R.id.color_temperature_parent:
                Intent intent2 = new Intent(this, SelectLightingColorTemperatureDialog.class);
                // The colour temperature picker receives the data point bean, which may be null,
                // under the key DataPointBean.
                intent2.putExtra("DataPointBean", colorTemperatureDatapointBean);
                startActivityForResult(intent2, set_color_temperature_code);
                break;
            case R.id.power_parent:
                // The power picker gets its inputs through the AddSceneBridge singleton rather
                // than intent extras: the power data point and the current value. Its result must
                // carry the new value in the DataPointValue extra.
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);

                //这个界面是通用的
                Intent intent3 = new Intent(this, SetParameterActivity.class);
                startActivityForResult(intent3, set_power_code);
                // The picker slides in from the top while this screen fades out.
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
        }
    }


    //从场景已设置的设备中移除选中的设备
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> devID) {
        // Removes, through the iterator, every entry whose devid is in devID from the list that
        // AddSceneBridge returns, then returns that same list. A null list is returned as null.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = AddSceneBridge.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        //选中的设备
                        if (devID.contains(next.getDevid())) {
                            //选中的这些设备ID，需要在场景json已经设置过的集合里面移除掉
                            iterator.remove();
                        }
                    }
                }
            }
        }

        return devlistBean;
    }

    /**
     * Collects the ids of all non-null selected devices in selection order. Duplicates are kept,
     * and an empty or null selection gives an empty list.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> deviceIDList = new ArrayList<Integer>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    deviceIDList.add(deviceid);
                }
            }
        }

        return deviceIDList;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScene.PorfileBean.DevlistBean> devlist) {
        if (devlist != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlist) {
                if (devlistBean != null) {
                    sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }

        //HashMap 取出key 集合，保证不会重复， 给list集合赋值
        List<DownloadScene.PorfileBean.DevlistBean> devList = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> integers = sceneDeviceMap.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    Integer next = iterator.next();
                    DownloadScene.PorfileBean.DevlistBean devlistBean = sceneDeviceMap.get(next);
                    devList.add(devlistBean);
                }
            }
        }


        return devList;
    }

    /**
     * Builds one new entry per non-null selected device. All of them share the delay and point
     * values chosen on this screen, and only the name, id and power dpid differ between devices.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    //设置delay
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> plist = getDpList(device);
                    devlistBean.setDplist(plist);
                    devlistBeanList.add(devlistBean);
                }
            }
        }

        return devlistBeanList;
    }

    /**
     * Returns the points in the fixed order power, brightness, color, color temperature. Any of
     * them that has no data point, or whose value is still -1, is left out.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList(ProjectListResponse.Device device) {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> plist = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp(device);
        plist.add(powerDp);
        DownloadScene.PorfileBean.DevlistBean.DplistBean brightnessDp = getBrightnessDp();
        plist.add(brightnessDp);
        DownloadScene.PorfileBean.DevlistBean.DplistBean colorDp = getColorDp();
        plist.add(colorDp);
        DownloadScene.PorfileBean.DevlistBean.DplistBean colorTemperatureDp = getColorTemperatureDp();
        plist.add(colorTemperatureDp);
        // Drops every null that the four point builders returned, so only the functions that exist
        // and were set appear in the entry.
        plist.removeAll(Collections.singleton(null));
        return plist;
    }

    /**
     * This builder and the colour and brightness builders below all use the first device's data
     * point id, parsed from its bean. A non-numeric id throws NumberFormatException.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getColorTemperatureDp() {
        if (colorTemperatureDatapointBean != null) {
            if (mColorTemperatureValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                String id = colorTemperatureDatapointBean.getId();
                int dpid = Integer.parseInt(id);
                dplistBean.setDpid(dpid);
                dplistBean.setData(mColorTemperatureValue);
                return dplistBean;
            }
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getColorDp() {
        if (colorDatapointBean != null) {
            if (mColorValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                String id = colorDatapointBean.getId();
                int dpid = Integer.parseInt(id);
                dplistBean.setDpid(dpid);
                dplistBean.setData(mColorValue);
                return dplistBean;
            }
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getBrightnessDp() {
        if (brightnessDataPointBean != null) {
            if (mBrightnessValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                String id = brightnessDataPointBean.getId();
                int dpid = Integer.parseInt(id);
                dplistBean.setDpid(dpid);
                dplistBean.setData(mBrightnessValue);
                return dplistBean;
            }
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp(ProjectListResponse.Device device) {
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                // Unlike the other points, the power dpid comes from
                // Tools.getLightingPowerDataPointBean for each device's own protocol. When no such
                // bean exists, the point is saved with dpid -1.
                int dpid = getLightingPowerDPID(device);
                dplistBean.setDpid(dpid);
                dplistBean.setData(mPowerValue);
                return dplistBean;
            }
        }
        return null;
    }

    private int getLightingPowerDPID(ProjectListResponse.Device device){
        int lightingPowerdp = -1;
        if (device != null) {
            // Only the protocol id decides the result, so two devices sharing a protocol always
            // get the same power dpid.
            int protocolid = device.getProtocolid();
            DatapointBean lightingPowerDataPointBean = Tools.getLightingPowerDataPointBean(protocolid);
            if (lightingPowerDataPointBean != null){
                String lightingPowerDPId = lightingPowerDataPointBean.getId();
                lightingPowerdp  = Integer.parseInt(lightingPowerDPId);
            }
        }

        return lightingPowerdp;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            //使用协议ID进行查询
            int protocolid = device.getProtocolid();
            // greenDAO query for all DatapointBean rows whose Protocolid equals the device's
            // protocol id, in the order the query returns them.
            List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return list;
        }
        return null;
    }

    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    //lgtpwr  开关 / 照明电源开关
                    if ("lgtpwr".equals(tag) || "lnrdimpwr".equals(tag)) {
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
        //在这里设置完毕各种状态  然后刷新页面
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                //开关设置完毕返回
                //先获取值
                int selectValue = data.getIntExtra("DataPointValue", -1);
                mPowerValue = selectValue;
                //然后在设置到UI界面
                setPower();
            } else if (requestCode == set_brightness_code && resultCode == RESULT_OK) {
                //亮度
                String stringExtra = data.getStringExtra("selecttext");
                if (stringExtra != null) {
                    //亮度为零
                    if (stringExtra.equals(noAction) || stringExtra.isEmpty()) {
                        mBrightnessValue = -1;
                    } else if (stringExtra.equals("0")) {
                        mBrightnessValue = Integer.parseInt(stringExtra);
                    } else {
                        mBrightnessValue = Integer.parseInt(stringExtra);
                    }
                    setBrightness();
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                //延时
                String stringExtra = data.getStringExtra("selecttext");
                if (stringExtra != null) {
                    // The delay picker returns its display text, so each case compares that text
                    // against a number joined with the localised second or minute label. For
                    // example, "5" plus the minute label maps to 300 seconds. Unrecognised text
                    // falls through to 0 and noSet.
                    if (stringExtra.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (stringExtra.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("10" + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10" + minute);
                    } else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }


                }

            } else if (requestCode == set_color_code && resultCode == RESULT_OK) {
                //颜色
                int otherValue = data.getIntExtra("ColorValue", 0);
                Log.e(TAG, otherValue + "--选择完颜色的返回");
                if (otherValue != 0) {
                    mColorValue = otherValue;
                }


                // setColor also sets the row's visibility again, from colorDatapointBean alone.
                setColor();
            } else if (requestCode == set_color_temperature_code && resultCode == RESULT_OK) {
                //色温
                String stringExtra = data.getStringExtra("selecttext");
                if (stringExtra != null) {
                    // noAction maps to -1, so no colour temperature is saved. Otherwise the text must
                    // be a plain integer; it is shown with a literal "K" appended, not with the data
                    // point's unit, and stored as is.
                    if (stringExtra.equals(noAction)) {
                        mColorTemperatureValue = -1;
                        text_color_temperature.setText(noSet);
                    } else {
                        text_color_temperature.setText(stringExtra + "K");
                        mColorTemperatureValue = Integer.parseInt(stringExtra);
                    }
                }
            }

        }
    }


}
