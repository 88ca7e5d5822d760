/*
 * Lets the user edit one scene entry for lighting devices and saves the result. It loads the
 * devices selected in EditSceneBridge and reads the scene's stored power, brightness, color, color
 * temperature and delay values. Each value can be changed through its own picker screen, and
 * confirming writes the values back as scene device entries. Data point definitions come from the
 * local greenDAO table for the first selected device's protocol id, and each kind is found by
 * matching its tag against a tag list. onCreate sets the order: device, scene list, data point
 * beans, stored values, then display. Picker results come back through onActivityResult, which
 * updates the value fields and redraws the matching row.
 */
package com.dalranix.second.menred.scene.edit_scene;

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

public class LightingSettingActivity3 extends BaseActiivty implements View.OnClickListener {

    /**
     * Request codes for the picker screens. onActivityResult tells the results apart only by these
     * codes, so each must stay distinct from the others.
     */
    private int set_power_code = 0;
    private int set_time_delay_code = 4;//延时时间
    private int set_brightness_code = 5;//亮度
    private int set_color_code = 6;
    private int set_color_temperature_code = 7;


    View relativeLayout_back;

    String mFunctionType;

    TextView text_power;
    TextView text_brightness;
    TextView text_color;
    TextView text_color_temperature;
    ImageView color_image;


    View color_parent;
    View power_parent;
    View brightness_parent;
    View color_temperature_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    View time_delay_parent;
    TextView text_time_delay;


    /**
     * First selected device. Its protocol id picks the data point beans, and its id picks the
     * scene entry the stored values are read from. It stays null when nothing is selected, which
     * leaves every value at -1 and every bean null.
     */
    ProjectListResponse.Device mDevice;

    /**
     * Values edited on this screen, where -1 means not set. They start from the stored scene and
     * are overwritten by picker results. getDpList and getSceneDeviceBySelectDevice build the
     * saved entries from them, so a field still at -1 either drops its data point or, for the
     * delay, saves 0.
     */
    private int mPowerValue = -1;
    private int mBrightnessValue = -1;
    private int mDelayValue = -1;
    private int mColorValue = -1;
    private int mColorTemperatureValue = -1;
    /**
     * Localized texts loaded once in initData. noAction, second and minute are also compared with
     * the strings returned by the pickers, so a picker result is recognised only if it equals
     * these texts exactly.
     */
    private String sceneAdd;
    private String air_condition;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    private String brightness;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup made through this activity's own context uses the context returned
        // by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lighting_setting3);

        // initView must run before initListener, which attaches this activity to those views.
        // initData must run before the set calls below, because they show noSet and the second and
        // minute texts.
        initView();
        initListener();
        initData();

        // Every later step depends on mDevice. With no selection, each lookup below gets null, and
        // the rows are shown as not set or hidden.
        getFirstDevice();

        devlistBeanList = getDevlistBean();//获取将要发送的设备列表的属性状态值
        updateAdapterData(mDevice, devlistBeanList);//把最新获取的状态 值 更新本地状态值


        // This query needs the device's protocol id. Each bean below is then matched by tag, and
        // its id is the data point id that the get...Value calls look for in the scene.
        datapointBeanList = getDataPointBeanList(mDevice);//获取数据点状态信息
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        brightnessDataPointBean = getBrightnessDataPointBean(datapointBeanList);
        colorDatapointBean = getColorDataPointBean(datapointBeanList);
        colorTemperatureDatapointBean = getColorTemperatureDatapointBean(datapointBeanList);
        dimTypeDataPointBean = getDimTypeDataPointBean(datapointBeanList);

        // Values are read only after the beans are known, because each lookup needs its bean's id.
        // getDelayValue needs only the device id.
        getPowerValue();
        getBrightnessValue();
        getDelayValue();
        getColorValue();
        getColorTemperatureValue();

        // setColorVisibility and setColorTemperatureVisibility run last because they replace the
        // row visibility that setColor and setColorTemperature set with the device's dim-type
        // check.
        setPower();
        setBrightness();
        setDelayTime();
        setColor();
        setColorTemperature();
        setColorVisibility();
        setColorTemperatureVisibility();
    }

    private void initData() {
        // Strings come from the application context in MyApplication rather than from this
        // activity's wrapped context.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        brightness = MyApplication.context.getString(R.string.brightness);

    }

    private void initListener() {

        // Every clickable row and button goes to onClick, which branches on the view id. That is
        // why each view here must have a case there to do anything.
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

        text_power = (TextView) (findViewById(R.id.text_power));
        text_brightness = (TextView) (findViewById(R.id.text_brightness));
        text_color = (TextView) (findViewById(R.id.text_color));
        text_color_temperature = (TextView) (findViewById(R.id.text_color_temperature));
        color_image = (ImageView) (findViewById(R.id.color_image));


        power_parent = (findViewById(R.id.power_parent));
        bottom_make_sure = (TextView) (findViewById(R.id.bottom_make_sure));
        bottom_cancel = (TextView) (findViewById(R.id.bottom_cancel));
        time_delay_parent = (findViewById(R.id.time_delay_parent));
        text_time_delay = (TextView) (findViewById(R.id.text_time_delay));
        brightness_parent = (findViewById(R.id.brightness_parent));
        color_parent = (findViewById(R.id.color_parent));
        color_temperature_parent = (findViewById(R.id.color_temperature_parent));

    }


    /**
     * Shows the color row only when the device's dim-type data point holds 3 or 4. Every other
     * case leaves the row hidden, including a missing dim-type bean, a null id, no device or an
     * empty value. The value is read from the device, which updateAdapterData has already overlaid
     * with the scene's stored data.
     */
    private void setColorVisibility() {

        color_parent.setVisibility(View.GONE);
        if (dimTypeDataPointBean != null) {
            String id = dimTypeDataPointBean.getId();
            if (id != null) {
                int dpid = Integer.parseInt(id);
                ProjectListResponse.Device device = mDevice;
                if (device != null) {
                    Object datapoint_value = device.getDpDataByDpID(dpid);
                    int value = -1;
                    if (datapoint_value != null) {
                        if (datapoint_value.toString() != null && datapoint_value.toString().length() > 0) {
                            // Parsing as a double first accepts stored forms such as "3.0", which
                            // truncates to 3. A non-numeric string throws NumberFormatException,
                            // which is not caught here.
                            value = (int) (Double.parseDouble(datapoint_value.toString()));
                            if (value == 3 || value == 4) {
                                color_parent.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }

        }
    }

    /**
     * Uses the same dim-type lookup as setColorVisibility, but the color temperature row is shown
     * only when the value is 2. For example, a stored "2.0" parses to 2 and makes the row visible.
     */
    private void setColorTemperatureVisibility() {
        color_temperature_parent.setVisibility(View.GONE);
        if (dimTypeDataPointBean != null) {
            String id = dimTypeDataPointBean.getId();
            if (id != null) {
                int dpid = Integer.parseInt(id);
                ProjectListResponse.Device device = mDevice;
                if (device != null) {
                    Object datapoint_value = device.getDpDataByDpID(dpid);
                    int value = -1;
                    if (datapoint_value != null) {
                        if (datapoint_value.toString() != null && datapoint_value.toString().length() > 0) {
                            value = (int) (Double.parseDouble(datapoint_value.toString()));
                            if (value == 2) {
                                color_temperature_parent.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }

        }
    }

    /**
     * Returns the first bean whose tag is in LightingDimTypeTag's tag list. It returns null for a
     * null list, an empty list or no match, and beans with a null tag are skipped.
     */
    private DatapointBean getDimTypeDataPointBean(List<DatapointBean> list) {
        DatapointBean dimTypeDataPointBean;
        //获取调光类型DataPointBean
        if (list != null) {
            dimTypeDataPointBean = null;
            List<String> tagList = LightingDimTypeTag.getTagList();
            for (int index = 0; index < list.size(); index++) {
                DatapointBean datapointBean = list.get(index);
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (tagList.contains(tag)) {
                            dimTypeDataPointBean = datapointBean;
                            break;
                        }
                    }
                }
            }
        } else {
            dimTypeDataPointBean = null;
        }
        return dimTypeDataPointBean;
    }

    /**
     * A value above 0 is turned into a display color by Tools.dpValueToColor and shown three ways:
     * as hex text, as the text color and as a swatch. 0 or -1 shows noSet in white with a
     * transparent swatch.
     */
    private void setColor() {


        if (mColorValue > 0) {
            int value = mColorValue;
            int color = Tools.dpValueToColor(value);
            String hexColorValue = Tools.colorToHexEncoding(color);
            text_color.setText(hexColorValue);
            text_color.setTextColor(color);
            color_image.setImageDrawable(new ColorDrawable(color));
        } else {
            text_color.setText(noSet);
            text_color.setTextColor(Color.WHITE);
            color_image.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // In onCreate, setColorVisibility runs after this and replaces this visibility with its
        // dim-type check.
        if (colorDatapointBean != null) {
            color_parent.setVisibility(View.VISIBLE);
        } else {
            color_parent.setVisibility(View.GONE);
        }
    }

    /**
     * A value above 0 is shown with the bean's unit appended when the bean has one, so 3000 with
     * unit K reads 3000K. Without a unit or without a bean, the bare number is shown. 0 and -1
     * show noSet.
     */
    private void setColorTemperature() {


        if (mColorTemperatureValue > 0) {
            int value = mColorTemperatureValue;
            if (colorTemperatureDatapointBean != null) {
                String unit = colorTemperatureDatapointBean.getUnit();
                if (unit != null) {
                    text_color_temperature.setText(String.valueOf(mColorTemperatureValue) + unit);
                } else {
                    text_color_temperature.setText(String.valueOf(mColorTemperatureValue));
                }
            } else {
                text_color_temperature.setText(String.valueOf(value));
            }
        } else {
            text_color_temperature.setText(noSet);
        }

        if (colorDatapointBean != null) {
            color_temperature_parent.setVisibility(View.VISIBLE);
        } else {
            color_temperature_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the scene entry whose device id equals mDevice's, then the data point with the color
     * temperature id, and stores its data as an int. Matches are visited in order with no break,
     * so a later duplicate overrides an earlier one. If nothing is found, the field stays -1.
     */
    private void getColorTemperatureValue() {
        if (mDevice != null && colorTemperatureDatapointBean != null) {
            int deviceId = mDevice.getDeviceid();
            // Integer.parseInt throws if the bean's id is null or not a whole number.
            int dpid = Integer.parseInt(colorTemperatureDatapointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceId) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                            if (dplistBeanList != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dpid) {
                                            Object value = dplistBean.getData();
                                            if (value != null) {
                                                if (value.toString() != null && value.toString().length() > 0) {
                                                    mColorTemperatureValue = (int) (Double.parseDouble(value.toString()));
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
     * Returns the first bean whose tag is in LightingColorTemperatureTag's list. It returns null
     * for a null list or no match.
     */
    private DatapointBean getColorTemperatureDatapointBean(List<DatapointBean> list) {
        DatapointBean colorTemperatureDataPointBean;
        //获取色温DataPointBean
        if (list != null) {
            colorTemperatureDataPointBean = null;
            List<String> tagList = LightingColorTemperatureTag.getTagList();
            for (int index = 0; index < list.size(); index++) {
                DatapointBean datapointBean = list.get(index);
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (tagList.contains(tag)) {
                            colorTemperatureDataPointBean = datapointBean;
                            break;
                        }
                    }
                }
            }
        } else {
            colorTemperatureDataPointBean = null;
        }
        return colorTemperatureDataPointBean;
    }

    /**
     * Returns the first bean whose tag is in LightingColorTag's list. It returns null for a null
     * list or no match.
     */
    private DatapointBean getColorDataPointBean(List<DatapointBean> list) {
        DatapointBean colorDataPointBean;
        //获取颜色DataPointBean
        if (list != null) {
            colorDataPointBean = null;
            List<String> tagList = LightingColorTag.getTagList();
            for (int index = 0; index < list.size(); index++) {
                DatapointBean datapointBean = list.get(index);
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag != null) {
                        if (tagList.contains(tag)) {
                            colorDataPointBean = datapointBean;
                            break;
                        }
                    }
                }
            }
        } else {
            colorDataPointBean = null;
        }
        return colorDataPointBean;
    }

    /**
     * Data point definitions found in onCreate for the first device's protocol. A null bean means
     * the protocol has no such point, which hides its row (subject to the dim-type checks) and
     * leaves that point out of the saved scene.
     */
    private DatapointBean brightnessDataPointBean = null;
    private DatapointBean colorDatapointBean = null;
    private DatapointBean colorTemperatureDatapointBean = null;
    private DatapointBean dimTypeDataPointBean = null;

    /**
     * A value above 0 shows as the brightness label, the number and a percent sign; for example,
     * 40 reads as the label followed by 40%. 0 and -1 show noSet.
     */
    private void setBrightness() {
        if (mBrightnessValue > 0) {
            text_brightness.setText(brightness + String.valueOf(mBrightnessValue) + "%");
        } else {
            text_brightness.setText(noSet);
        }

        // The brightness row exists only for protocols that have a brightness point. There is no
        // dim-type check here, unlike color and color temperature.
        if (brightnessDataPointBean != null) {
            brightness_parent.setVisibility(View.VISIBLE);
        } else {
            brightness_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same scene lookup as getColorTemperatureValue, keyed by the brightness data point id.
     * Decimals are truncated, so stored data "55.9" gives 55, and an empty string leaves the
     * previous value.
     */
    private void getBrightnessValue() {
        if (mDevice != null && brightnessDataPointBean != null) {
            int deviceId = mDevice.getDeviceid();
            int dpid = Integer.parseInt(brightnessDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceId) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                            if (dplistBeanList != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dpid) {
                                            Object value = dplistBean.getData();
                                            if (value != null) {
                                                if (value.toString() != null && value.toString().length() > 0) {
                                                    mBrightnessValue = (int) (Double.parseDouble(value.toString()));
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
     * Returns the first bean whose tag is in LightingBrightnessTag's list. It returns null for a
     * null list or no match.
     */
    private DatapointBean getBrightnessDataPointBean(List<DatapointBean> list) {
        DatapointBean brightnessDataPointBean;
        //获取亮度DataPointBean
        if (list != null) {
            brightnessDataPointBean = null;
            List<String> tagList = LightingBrightnessTag.getTagList();
            for (int index = 0; index < list.size(); index++) {
                DatapointBean datapointBean = list.get(index);
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    {
                        if (tagList.contains(tag)) {
                            brightnessDataPointBean = datapointBean;
                            break;
                        }
                    }
                }
            }
        } else {
            brightnessDataPointBean = null;
        }
        return brightnessDataPointBean;
    }

    /**
     * Same scene lookup keyed by the color data point id. The stored number is kept as read and
     * only turned into a display color later, by Tools.dpValueToColor in setColor.
     */
    private void getColorValue() {
        if (mDevice != null && colorDatapointBean != null) {
            int deviceId = mDevice.getDeviceid();
            int dpid = Integer.parseInt(colorDatapointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceId) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                            if (dplistBeanList != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dpid) {
                                            Object value = dplistBean.getData();
                                            if (value != null) {
                                                if (value.toString() != null && value.toString().length() > 0) {
                                                    mColorValue = (int) (Double.parseDouble(value.toString()));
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
     * Takes the delay of the scene entry for mDevice. If several entries share that id, the last
     * one wins. Without a matching entry, mDelayValue stays -1, which setDelayTime leaves undrawn
     * and which is saved as 0.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceId = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceId) {
                            mDelayValue = devlistBean.getDelay();
                        }
                    }

                }
            }
        }
    }

    /**
     * Scene device entries read from the bridge once in onCreate. The stored-value lookups and
     * updateAdapterData both read from this field, not from the bridge.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {

        // Reads the current scene device entries from the EditSceneBridge singleton.
        return EditSceneBridge.getInstance().getDevlistBean();
    }

    /**
     * Maps stored seconds to a label. 0 shows noSet, 1 to 10 and 30 show seconds, and 60, 180, 300
     * and 600 show minutes; for example, 180 reads 3 followed by the minute text. Any other
     * number, and -1, leaves the label as it was.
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
            } else if (mDelayValue == 3 * 60) {
                text_time_delay.setText("3" + minute);
            } else if (mDelayValue == 5 * 60) {
                text_time_delay.setText("5" + minute);
            } else if (mDelayValue == 10 * 60) {
                text_time_delay.setText("10" + minute);
            }
        }
    }

    /**
     * The power bean stores its choices as two JSON arrays, names and values. The label is the
     * name whose value equals mPowerValue. When no name matches, as for -1, or the JSON cannot be
     * parsed, the label keeps its previous text.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String nameString = nameValueMap.get(mPowerValue);
                if (nameString != null && nameString.length() > 0) {
                    text_power.setText(nameString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }


    }

    /**
     * Power definition for the first device's protocol. It decides whether the power row is shown
     * and whether power is saved, but getPowerDp takes each device's point id from
     * getLightingPowerDPID.
     */
    private DatapointBean powerDataPointBean = null;

    /**
     * Same scene lookup keyed by the power data point id. For example, stored data "1.0" gives
     * mPowerValue 1, which setPower then resolves to a name.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceId = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceId) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                            if (dplistBeanList != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dpid) {
                                            Object value = dplistBean.getData();
                                            if (value != null) {
                                                if (value.toString() != null && value.toString().length() > 0) {
                                                    mPowerValue = (int) (Double.parseDouble(value.toString()));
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
     * Pairs the two arrays by index. For example, names ["Off","On"] with values [0,1] gives {0:
     * Off, 1: On}. Arrays of different lengths give an empty map, and a repeated value keeps the
     * last name. Malformed JSON, or a value that cannot be read as an int, throws JSONException.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray namesArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);
        if (namesArray.length() == valuesArray.length()) {
            for (int index = 0; index < valuesArray.length(); index++) {
                int value = valuesArray.getInt(index);
                String name = namesArray.getString(index);
                map.put(value, name);
            }
        }
        return map;
    }

    private void getFirstDevice() {
        // Only the first selected device is used to load stored values and data point beans. A
        // null or empty selection leaves mDevice null.
        List<ProjectListResponse.Device> devices = EditSceneBridge.getInstance().getSeelctDevice();
        if (devices != null) {
            if (devices.size() > 0) {
                mDevice = devices.get(0);
            }
        }
    }

    /**
     * Overwrites each data point of the device with the value stored for it in the scene. This
     * lets later reads through getDpDataByDpID, such as the dim-type checks, see the scene's
     * values. Points with no stored value keep their current data, because mGetData then returns
     * an empty string that fails the length check.
     */
    public void updateAdapterData(ProjectListResponse.Device addDevice, List<DownloadScene.PorfileBean.DevlistBean> mDevlistBeanList) {

        if (addDevice != null) {
            List<ProjectListResponse.DPBean> dplist = addDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object value = mGetData(addDevice.getDeviceid(), dpid, mDevlistBeanList);
                    if (value != null) {
                        if (value.toString() != null && value.toString().length() > 0) {
                            dpBean.setData(value);
                        }
                    }
                }
                addDevice.setDplist(dplist);
            }
        }
    }


    /**
     * Returns the data of the first entry that matches both the device id and the data point id.
     * If there is no match, or the list is null or empty, it returns an empty string. A match
     * whose data is null returns null, which the caller also skips.
     */
    private Object mGetData(int deviceId, int dpid, List<DownloadScene.PorfileBean.DevlistBean> mDevlistBeanList) {
        if (mDevlistBeanList != null && mDevlistBeanList.size() > 0) {
            for (int index = 0; index < mDevlistBeanList.size(); index++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = mDevlistBeanList.get(index);
                if (devlistBean != null) {
                    if (deviceId == devlistBean.getDevid()) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = devlistBean.getDplist();
                        if (dpList != null) {
                            for (int index2 = 0; index2 < dpList.size(); index2++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dpList.get(index2);
                                if (dplistBean != null) {
                                    if (dpid == dplistBean.getDpid()) {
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
        Intent mIntent;
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:

                // The power editor receives the bean and the current value through the bridge
                // singleton rather than intent extras. It answers with the DataPointValue extra,
                // read under set_power_code.
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
                mIntent = new Intent(this, EditSceneSetParameterActivity.class);
                startActivityForResult(mIntent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;

            case R.id.brightness_parent:

                // The brightness picker answers with a selecttext string, which onActivityResult
                // handles under set_brightness_code.
                Intent mSetting_Brightness_Intent = new Intent(this, SelectLiangDuDialog.class);
                mSetting_Brightness_Intent.putExtra("tiaoguangordengguang", 1);
                startActivityForResult(mSetting_Brightness_Intent, set_brightness_code);
                break;

            case R.id.time_delay_parent:

                // The delay picker answers with a selecttext label made of a number and the second
                // or minute text.
                Intent mSetting_Delay_Intent = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(mSetting_Delay_Intent, set_time_delay_code);
                break;


            case R.id.bottom_make_sure:
                // Entries for the selected devices are first removed from the bridge's scene list,
                // then rebuilt from this screen's values and appended. Each selected device
                // therefore appears once with the new settings, and other devices keep theirs. For
                // example, stored ids 7 and 9 with a selection of 9 and 12 give 7, then a new 9
                // and a new 12.
                List<Integer> deviceIDList = getSelectDeviceID();//获取设备ID列表
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceList1 = removeRepeatDevice(deviceIDList);
                // removeRepeatDevice returns null when the bridge holds no list, so a new empty
                // list is created before the rebuilt entries are appended.
                if (sceneDeviceList1 == null) {
                    sceneDeviceList1 = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceList2 = getSceneDeviceBySelectDevice();
                sceneDeviceList1.addAll(sceneDeviceList2);

                // The same list object is handed both to the scene being edited and back to the
                // bridge.
                EditSceneActivity.porfileBean.setDevlist(sceneDeviceList1);
                EditSceneBridge.getInstance().setDevlistBean(sceneDeviceList1);
                finish();
                break;

            case R.id.bottom_cancel:

                // Leaves without saving. Every edit lives only in this activity's fields until the
                // confirm button builds the entries.
                finish();
                break;


            case R.id.color_parent:

                // The color picker answers with a ColorValue int extra, where 0 means nothing was
                // picked.
                Intent mColor_Intent = new Intent(this, SelectLightingColorDialog.class);
                startActivityForResult(mColor_Intent, set_color_code);
                break;

            case R.id.color_temperature_parent:

                Intent mColor_Temperature_Intent = new Intent(this, SelectLightingColorTemperatureDialog.class);
                // The color temperature picker receives the bean itself as an extra and answers
                // with a selecttext string.
                mColor_Temperature_Intent.putExtra("DataPointBean", colorTemperatureDatapointBean);
                startActivityForResult(mColor_Temperature_Intent, set_color_temperature_code);
                break;

        }
    }

    /**
     * Removes, through the iterator, every entry whose device id is in selectDeviceIDs from the
     * list the bridge returns, then returns that same list. Null entries are kept, and a null list
     * is returned as null.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceIDs) {
        List<DownloadScene.PorfileBean.DevlistBean> mDevlistBeanList = EditSceneBridge.getInstance().getDevlistBean();

        if (mDevlistBeanList != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = mDevlistBeanList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean nextDevlistBean = iterator.next();
                    if (nextDevlistBean != null) {
                        // contains compares by equals, so device ids match by value.
                        if (selectDeviceIDs.contains(nextDevlistBean.getDevid())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return mDevlistBeanList;
    }

    /**
     * Collects the ids of all non-null selected devices in selection order. A null selection gives
     * an empty list, which then removes nothing.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> deviceIDs = new ArrayList<>();
        List<ProjectListResponse.Device> selectDevices = EditSceneBridge.getInstance().getSeelctDevice();
        if (selectDevices != null) {
            for (ProjectListResponse.Device device : selectDevices) {
                if (device != null) {
                    deviceIDs.add(device.getDeviceid());
                }
            }
        }
        return deviceIDs;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScene.PorfileBean.DevlistBean> mDevlistBeanList) {
        if (mDevlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : mDevlistBeanList) {
                if (devlistBean != null) {
                    sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceList = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> deviceIdSet = sceneDeviceMap.keySet();
            if (deviceIdSet != null) {
                Iterator<Integer> iterator = deviceIdSet.iterator();
                if (iterator != null) {
                    DownloadScene.PorfileBean.DevlistBean value = sceneDeviceMap.get(iterator.next());
                    sceneDeviceList.add(value);
                }
            }
        }
        return sceneDeviceList;
    }

    /**
     * Builds one new scene entry per non-null selected device. All entries get the same delay and
     * values from this screen, and a delay still at -1 is saved as 0.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> selectDevices = EditSceneBridge.getInstance().getSeelctDevice();
        if (selectDevices != null) {
            int size = selectDevices.size();
            for (int index = 0; index < size; index++) {
                ProjectListResponse.Device device = selectDevices.get(index);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // getDpList is called once per device, so each entry gets its own list and its
                    // own data point objects.
                    devlistBean.setDplist(getDpList(device));
                    sceneDeviceBeanList.add(devlistBean);
                }
            }
        }

        return sceneDeviceBeanList;
    }

    /**
     * Brightness, color and color temperature reuse the ids found for the first selected device.
     * The list is in the order power, brightness, color, color temperature, and an unset point is
     * left out.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList(ProjectListResponse.Device device) {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp(device);
        dplist.add(powerDp);//开关
        DownloadScene.PorfileBean.DevlistBean.DplistBean brightnessDp = getBrightnessDp();
        dplist.add(brightnessDp);//亮度
        DownloadScene.PorfileBean.DevlistBean.DplistBean colorDp = getColorDp();
        dplist.add(colorDp);//颜色
        DownloadScene.PorfileBean.DevlistBean.DplistBean colorTemperatureDp = getColorTemperatureDp();
        dplist.add(colorTemperatureDp);//色温
        dplist.removeAll(Collections.singleton(null));
        return dplist;
    }

    /**
     * Returns null, which getDpList then drops, when the protocol has no color temperature point
     * or the value is -1. Any other value, including 0, is written as it stands.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getColorTemperatureDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean colorTemperatureDp;
        if (colorTemperatureDatapointBean != null && mColorTemperatureValue != -1) {
            colorTemperatureDp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            colorTemperatureDp.setDpid(Integer.parseInt(colorTemperatureDatapointBean.getId()));
            colorTemperatureDp.setData(mColorTemperatureValue);
        } else {
            colorTemperatureDp = null;
        }
        return colorTemperatureDp;
    }

    /**
     * Returns null, which getDpList then drops, when the protocol has no color point or the value
     * is -1. Any other value is saved with the first device's color point id.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getColorDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean colorDp;
        if (colorDatapointBean != null && mColorValue != -1) {
            colorDp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            colorDp.setDpid(Integer.parseInt(colorDatapointBean.getId()));
            colorDp.setData(mColorValue);
        } else {
            colorDp = null;
        }
        return colorDp;
    }

    /**
     * Returns null, which getDpList then drops, when there is no brightness point or the
     * brightness was cleared to -1.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getBrightnessDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean brightnessDp;
        if (brightnessDataPointBean != null) {
            if (mBrightnessValue != -1) {
                brightnessDp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                brightnessDp.setDpid(Integer.parseInt(brightnessDataPointBean.getId()));
                brightnessDp.setData(mBrightnessValue);
            } else {
                brightnessDp = null;
            }
        } else {
            brightnessDp = null;
        }
        return brightnessDp;
    }

    /**
     * The bean found for the first device only decides whether power is written at all. The id
     * comes from getLightingPowerDPID for this device's own protocol.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp(ProjectListResponse.Device device) {
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp;
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                powerDp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                powerDp.setDpid(getLightingPowerDPID(device));
                powerDp.setData(mPowerValue);
            } else {
                powerDp = null;
            }
        } else {
            powerDp = null;
        }
        return powerDp;
    }

    /**
     * Returns -1 when the device is null or Tools.getLightingPowerDataPointBean finds no power
     * bean for its protocol. A non-numeric bean id makes Integer.parseInt throw.
     */
    private int getLightingPowerDPID(ProjectListResponse.Device device) {
        int powerID = -1;
        if (device != null) {
            int protocolid = device.getProtocolid();
            DatapointBean powerDataPointBean = Tools.getLightingPowerDataPointBean(protocolid);
            if (powerDataPointBean != null) {
                powerID = Integer.parseInt(powerDataPointBean.getId());
            }
        }
        return powerID;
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

    /**
     * Replaced in onCreate by the query result, which is null when there is no device. That null
     * makes each finder below return null.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    /**
     * Queries the greenDAO DatapointBean table for every row with the device's protocol id. A
     * protocol with no rows gives an empty list, and a null device gives null.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        List<DatapointBean> DPList;
        int protocolid;
        if (device != null) {
            protocolid = device.getProtocolid();
            DPList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        } else {
            DPList = null;
        }
        return DPList;
    }

    /**
     * Returns the first bean whose tag is in LightingPowerTag's list. It returns null for a null
     * list or no match.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> list) {
        DatapointBean powerDataPointBean;
        //获取开关DataPointBean
        if (list != null) {
            powerDataPointBean = null;
            List<String> tagList = LightingPowerTag.getTagList();
            for (int index = 0; index < list.size(); index++) {
                DatapointBean datapointBean = list.get(index);
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tagList.contains(tag)) {
                        powerDataPointBean = datapointBean;
                        break;
                    }
                }
            }
        } else {
            powerDataPointBean = null;
        }
        return powerDataPointBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, as are results whose code is not RESULT_OK, so
        // backing out of a picker keeps the current value.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // -1 is used when the extra is absent. setPower then shows no matching name, and
                // getPowerDp leaves power out of the scene.
                int datapointValue = data.getIntExtra("DataPointValue", -1);
                mPowerValue = datapointValue;
                setPower();
            } else if (requestCode == set_brightness_code && resultCode == RESULT_OK) {
                // noAction and "0" both clear brightness to -1, so it is left out of the scene.
                // Any other text must be an integer: "70" gives 70, shown with a percent sign,
                // while non-numeric text throws NumberFormatException.
                String text = data.getStringExtra("selecttext");
                if (text != null && text.length() > 0) {
                    if (text.equals(noAction)) {
                        mBrightnessValue = -1;
                    } else if (text.equals("0")) {
                        mBrightnessValue = -1;
                    } else {
                        mBrightnessValue = Integer.parseInt(text);
                    }
                    setBrightness();
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // The label is matched against the same set of delays that setDelayTime knows; for
                // example, 3 followed by the minute text stores 180 seconds. 0 seconds and any
                // unknown label both store 0 and show noSet.
                String text = data.getStringExtra("selecttext");
                if (text != null) {
                    if (text.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (text.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(text);
                    } else if (text.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(text);
                    } else if (text.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(text);
                    } else if (text.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(text);
                    } else if (text.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(text);
                    } else if (text.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(text);
                    } else if (text.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(text);
                    } else if (text.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(text);
                    } else if (text.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(text);
                    } else if (text.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(text);
                    } else if (text.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(text);
                    } else if (text.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(text);
                    } else if (text.equals("3" + minute)) {
                        mDelayValue = 3 * 60;
                        text_time_delay.setText(text);
                    } else if (text.equals("5" + minute)) {
                        mDelayValue = 5 * 60;
                        text_time_delay.setText(text);
                    } else if (text.equals("10" + minute)) {
                        mDelayValue = 10 * 60;
                        text_time_delay.setText("10" + minute);
                    } else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            } else if (requestCode == set_color_code && resultCode == RESULT_OK) {
                // 0 means no color was picked, so the previous value is kept. setColor runs either
                // way and redraws the text, swatch and row visibility.
                int colorValue = data.getIntExtra("ColorValue", 0);
                if (colorValue != 0) {
                    mColorValue = colorValue;
                }
                setColor();
            } else if (requestCode == set_color_temperature_code && resultCode == RESULT_OK) {
                String text = data.getStringExtra("selecttext");
                if (text != null) {
                    // No action stores -1. The display then shows not set because only values
                    // above 0 are drawn, and getColorTemperatureDp leaves the point out of the
                    // scene.
                    if (text.equals(noAction)) {
                        mColorTemperatureValue = -1;
                        text_color_temperature.setText(noSet);
                    } else {
                        // The label always gets a K suffix here. The text must parse as an
                        // integer, or Integer.parseInt throws before the value is stored.
                        text_color_temperature.setText(text + "K");
                        mColorTemperatureValue = Integer.parseInt(text);
                    }
                }
            }
        }
    }


}
