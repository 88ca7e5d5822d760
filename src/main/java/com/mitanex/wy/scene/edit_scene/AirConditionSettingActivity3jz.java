/*
 * Lets the user edit the power, mode, fan speed, set temperature and delay of an air conditioner
 * entry inside a scene, then writes the result back to the scene's device list. onCreate takes the
 * first selected device from EditSceneBridgejz and copies the scene's stored values into that
 * device's data points. It loads the data point definitions for the device's protocol from
 * greenDAO and picks the power, mode, fan and temperature definitions by tag. It then reads the
 * current values into the m*Value fields and shows them, with -1 meaning no value. Rows open
 * pickers through startActivityForResult, and onActivityResult updates the matching field and
 * label. Confirm replaces the scene entries of every selected device with new entries built from
 * those fields.
 */
package com.mitanex.wy.scene.edit_scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.dialogjz.SelectTemperatureDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz.PorfileBean;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.DPBean;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.Device;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AirConditionSettingActivity3jz
    extends BaseActiivtyjz implements View.OnClickListener {

  private View relativeLayout_back;
  private TextView text_power;
  private TextView text_mode;
  private TextView text_wind_speed;
  private TextView text_temperature;
  private View power_parent;
  private TextView bottom_make_sure;
  private TextView bottom_cancel;
  private View mode_parent;
  private View wind_speed_parent;
  private View temperature_parent;
  /**
   * Request codes passed to startActivityForResult; onActivityResult compares requestCode against
   * them to tell which picker answered, so each must stay distinct.
   */
  private int set_power_code = 0;
  private int set_mode_code = 1;
  private int set_wind_speed_code = 2;
  private int set_temperature_code = 3;
  private int set_time_delay_code = 4;
  private Device mDevice;
  private View time_delay_parent;
  private TextView text_time_delay;

  /**
   * -1 marks "no value". The set* methods then leave the label alone, and the get*Dp builders
   * write no data point entry for it.
   */
  private int mPowerValue = -1;
  private int mModeValue = -1;
  private int mSpeedValue = -1;
  private int mSettingTemperatureValue = -1;
  private int mDelayValue = -1;
  /**
   * Data point definitions for the device's protocol, found by tag; each stays null when the
   * protocol has none, and the matching row is then hidden.
   */
  private DatapointBean powerDataPointBean = null;
  private DatapointBean modeDataPointBean = null;
  private DatapointBean speedDataPointBean = null;
  private DatapointBean settingTemperatureDataPointBean = null;
  /**
   * Scene device entries taken from EditSceneBridgejz; power, temperature and delay are read from
   * here, matched by device id.
   */
  private List<PorfileBean.DevlistBean> devlistBeanList;
  private List<DatapointBean> datapointBeanList = new ArrayList<>();
  /**
   * Localised labels read once in initData; onActivityResult compares picker results against
   * "<number>" + second/minute and noAction, so they must match the picker's text.
   */
  private String noSet;
  private String noAction;
  private String second;
  private String minute;

  /**
   * Each Context call of this activity goes to whatever MyContextWrapper.wrap returns for the base
   * context.
   */
  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(MyContextWrapper.wrap(newBase));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_air_condition_setting3);
    initView();
    initListener();
    initData();
    // The order matters: mDevice must be set before any lookup, and the definitions must be known
    // before the values are read, since each get*Value returns early on a null bean.
    getFirstDevice();
    devlistBeanList = getDevlistBean();

    // Mode and speed are later read through mDevice.getDpDataByDpID, so the scene values are
    // written into the device's data points first.
    updateAdapterData(mDevice, devlistBeanList);
    datapointBeanList = getDataPointBeanList(mDevice);
    powerDataPointBean = getPowerDataPointBean(datapointBeanList);
    modeDataPointBean = getModeDataPointBean(datapointBeanList);
    speedDataPointBean = getSpeedDataPointBean(datapointBeanList);
    settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
    // Values are read before the set* calls that render them; getDelayValue needs only mDevice and
    // devlistBeanList.
    getPowerValue();
    getModeValue();
    getSpeedValue();
    getSettingTemperatureValue();
    getDelayValue();
    setPower();
    setMode();
    setSpeed();
    setSettingTemperature();
    setDelayTime();
  }

  /**
   * Uses the application context rather than this activity's wrapped context for the labels.
   */
  private void initData() {
    noSet = MyApplication.context.getString(R.string.notSet);
    noAction = MyApplication.context.getString(R.string.noAction);
    second = MyApplication.context.getString(R.string.second);
    minute = MyApplication.context.getString(R.string.minute);
  }

  private void initListener() {
    relativeLayout_back.setOnClickListener(this);
    power_parent.setOnClickListener(this);
    bottom_make_sure.setOnClickListener(this);
    bottom_cancel.setOnClickListener(this);
    mode_parent.setOnClickListener(this);
    wind_speed_parent.setOnClickListener(this);
    temperature_parent.setOnClickListener(this);
    time_delay_parent.setOnClickListener(this);
  }

  private void initView() {
    relativeLayout_back = findViewById(R.id.relativeLayout_back);
    text_power = (TextView) findViewById(R.id.text_power);
    text_mode = (TextView) findViewById(R.id.text_mode);
    text_wind_speed = (TextView) findViewById(R.id.text_wind_speed);
    text_temperature = (TextView) findViewById(R.id.text_temperature);
    power_parent = findViewById(R.id.power_parent);
    bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
    bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
    mode_parent = findViewById(R.id.mode_parent);
    wind_speed_parent = findViewById(R.id.wind_speed_parent);
    temperature_parent = findViewById(R.id.temperature_parent);
    time_delay_parent = findViewById(R.id.time_delay_parent);
    text_time_delay = (TextView) findViewById(R.id.text_time_delay);
  }

  /**
   * Finds the scene entry whose device id equals mDevice's and, inside it, the data point whose id
   * equals the temperature definition's id. Every match is visited, so the last non-empty one
   * wins.
   */
  private void getSettingTemperatureValue() {
    if (mDevice == null || settingTemperatureDataPointBean == null) {
      return;
    }
    int deviceId = mDevice.getDeviceid();
    // The definition keeps its id as a string; a non-numeric id would throw NumberFormatException
    // here.
    int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
    if (devlistBeanList == null) {
      return;
    }
    for (PorfileBean.DevlistBean devlistBean : devlistBeanList) {
      if (devlistBean == null) {
        continue;
      }

      if (devlistBean.getDevid() != deviceId) {
        continue;
      }

      List<PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
      if (dplist == null) {
        continue;
      }

      for (PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
        if (dplistBean == null) {
          continue;
        }

        if (dplistBean.getDpid() != dpid) {
          continue;
        }
        Object data = dplistBean.getData();

        if (data == null) {
          continue;
        }

        String dataString = data.toString();

        if (dataString == null || dataString.length() <= 0) {
          continue;
        }
        // Parsed as double and truncated, so stored text such as "26.0" or "26.7" both give 26.
        mSettingTemperatureValue = (int) Double.parseDouble(dataString);
      }
    }
  }

  /**
   * Takes the delay of the scene entry for mDevice; with no matching entry mDelayValue stays -1
   * and setDelayTime shows nothing. If several entries match, the last one wins.
   */
  private void getDelayValue() {
    if (mDevice == null) {
      return;
    }

    int deviceId = mDevice.getDeviceid();

    if (devlistBeanList == null) {
      return;
    }

    for (PorfileBean.DevlistBean devlistBean : devlistBeanList) {
      if (devlistBean == null) {
        continue;
      }

      if (devlistBean.getDevid() != deviceId) {
        continue;
      }

      mDelayValue = devlistBean.getDelay();
    }
  }

  private List<PorfileBean.DevlistBean> getDevlistBean() {
    List<PorfileBean.DevlistBean> devlistBean =
        EditSceneBridgejz.getInstance().getDevlistBean();
    return devlistBean;
  }

  /**
   * Turns a delay in seconds into its label, using the same set of values the delay picker result
   * is parsed into. Any other value, including -1, leaves the label as it was.
   */
  private void setDelayTime() {
    if (mDelayValue == -1) {
      return;
    }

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
      // From 60 on, whole minutes are shown: 60 → "1"+minute, 180 → "3"+minute, 300 → "5"+minute,
      // 600 → "10"+minute.
      text_time_delay.setText("1" + minute);
    } else if (mDelayValue == 180) {
      text_time_delay.setText("3" + minute);
    } else if (mDelayValue == 300) {
      text_time_delay.setText("5" + minute);
    } else if (mDelayValue == 600) {
      text_time_delay.setText("10" + minute);
    }
  }

  private void setSettingTemperature() {
    if (mSettingTemperatureValue == -1) {
      return;
    }

    text_temperature.setText(mSettingTemperatureValue + "℃");
  }

  /**
   * Hides the fan row when the protocol has no fan definition; otherwise it looks up the label for
   * mSpeedValue in the definition's names/values pair. With -1 or an unknown value no label is
   * found and the current text stays.
   */
  private void setSpeed() {
    if (speedDataPointBean == null) {
      wind_speed_parent.setVisibility(View.GONE);
      return;
    }

    wind_speed_parent.setVisibility(View.VISIBLE);
    String values = speedDataPointBean.getValues();
    String names = speedDataPointBean.getNames();

    try {
      HashMap<Integer, String> nameValue = getNameValueMap(names, values);
      // Boxed as Integer for the lookup; e.g. values [0,1,2] with names ["Low","Mid","High"] and
      // mSpeedValue 1 give "Mid".
      String value = nameValue.get(mSpeedValue);

      if (value == null || value.length() <= 0) {
        return;
      }

      text_wind_speed.setText(value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike power and temperature, speed is read from the device's own data point data, which
   * updateAdapterData has just filled; an empty string there leaves mSpeedValue at -1.
   */
  private void getSpeedValue() {
    if (mDevice == null || speedDataPointBean == null) {
      return;
    }

    int dpid = Integer.parseInt(speedDataPointBean.getId());

    Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);

    if (dpDataByDpID == null) {
      return;
    }

    String dpDataString = dpDataByDpID.toString();

    if (dpDataString == null || dpDataString.length() <= 0) {
      return;
    }
    // Same double-then-truncate parse as the temperature, so "2.0" becomes 2.
    mSpeedValue = (int) Double.parseDouble(dpDataString);
  }

  /**
   * Same display rules as setSpeed, applied to the mode definition and mModeValue.
   */
  private void setMode() {

    if (modeDataPointBean == null) {
      mode_parent.setVisibility(View.GONE);
      return;
    }

    mode_parent.setVisibility(View.VISIBLE);
    String values = modeDataPointBean.getValues();
    String names = modeDataPointBean.getNames();

    try {
      HashMap<Integer, String> nameValue = getNameValueMap(names, values);
      String value = nameValue.get(mModeValue);

      if (value == null || value.length() <= 0) {
        return;
      }

      text_mode.setText(value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Same path as getSpeedValue, but for the mode data point.
   */
  private void getModeValue() {
    if (mDevice == null || modeDataPointBean == null) {
      return;
    }

    int dpid = Integer.parseInt(modeDataPointBean.getId());

    Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);

    if (dpDataByDpID == null) {
      return;
    }

    String dpDataString = dpDataByDpID.toString();

    if (dpDataString == null || dpDataString.length() <= 0) {
      return;
    }
    mModeValue = (int) Double.parseDouble(dpDataString);
  }

  /**
   * Same display rules as setSpeed, applied to the power definition and mPowerValue.
   */
  private void setPower() {
    if (powerDataPointBean == null) {
      power_parent.setVisibility(View.GONE);
      return;
    }
    power_parent.setVisibility(View.VISIBLE);
    String values = powerDataPointBean.getValues();
    String names = powerDataPointBean.getNames();
    try {
      HashMap<Integer, String> nameValue = getNameValueMap(names, values);
      String value = nameValue.get(mPowerValue);

      if (value == null || value.length() <= 0) {
        return;
      }
      text_power.setText(value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Same scene lookup as getSettingTemperatureValue, matching by device id and then by the power
   * definition's id; the last non-empty match wins.
   */
  private void getPowerValue() {
    if (mDevice == null || powerDataPointBean == null) {
      return;
    }
    int deviceId = mDevice.getDeviceid();
    int dpid = Integer.parseInt(powerDataPointBean.getId());

    if (devlistBeanList == null) {
      return;
    }

    for (PorfileBean.DevlistBean devlistBean : devlistBeanList) {
      if (devlistBean == null) {
        continue;
      }

      if (devlistBean.getDevid() != deviceId) {
        continue;
      }

      List<PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();

      if (dplist == null) {
        continue;
      }

      for (PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
        if (dplistBean == null) {
          continue;
        }

        if (dplistBean.getDpid() != dpid) {
          continue;
        }

        Object data = dplistBean.getData();

        if (data == null) {
          continue;
        }

        String dataString = data.toString();

        if (dataString == null || dataString.length() <= 0) {
          continue;
        }
        mPowerValue = (int) Double.parseDouble(dataString);
      }
    }
  }

  /**
   * Pairs two parallel JSON arrays index by index into value → name. For example names
   * ["Off","On"] and values [0,1] give {0:"Off", 1:"On"}. If a value repeats, the later name
   * replaces the earlier one.
   */
  private HashMap<Integer, String> getNameValueMap(String names, String values)
      throws JSONException {
    HashMap<Integer, String> map = new HashMap<>();

    JSONArray namesJSONArray = new JSONArray(names);
    JSONArray valuesJSONArray = new JSONArray(values);

    // Arrays of different lengths yield an empty map, so no label is found and the row keeps its
    // text.
    if (namesJSONArray.length() != valuesJSONArray.length()) {
      return map;
    }

    for (int i = 0; i < valuesJSONArray.length(); i++) {
      int value = valuesJSONArray.getInt(i);
      String name = namesJSONArray.getString(i);
      map.put(value, name);
    }

    return map;
  }

  /**
   * Only the first selected device drives what this screen shows and edits; confirm still writes
   * an entry for every selected device.
   */
  private void getFirstDevice() {
    List<Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();

    if (seelctDevice == null || seelctDevice.size() <= 0) {
      return;
    }

    mDevice = seelctDevice.get(0);
  }

  /**
   * Overwrites each data point of the device with the scene's value for the same device id and
   * dpid. Points with no scene value get "" rather than keeping their old data.
   */
  public void updateAdapterData(Device device,
      List<PorfileBean.DevlistBean> devlistBeans) {

    if (device == null) {
      return;
    }

    List<DPBean> dplist = device.getDplist();
    if (dplist == null) {
      return;
    }

    for (DPBean dpBean : dplist) {
      int dpid = dpBean.getDpid();
      Object data = mGetData(device.getDeviceid(), dpid, devlistBeans);

      // mGetData returns "" rather than null when nothing matches; both cases store "".
      if (data == null) {
        dpBean.setData("");
        continue;
      }

      if (data.toString().equals("")) {
        dpBean.setData("");
        continue;
      }
      dpBean.setData(data);
    }
    device.setDplist(dplist);
  }

  /**
   * Scans the scene list for the device id, then that entry's data points for dpid, and returns
   * the first match's data. An empty or null list, or no match at all, gives "".
   */
  private Object mGetData(int deviceId, int dpid,
      List<PorfileBean.DevlistBean> devslist) {

    if (devslist == null || devslist.size() <= 0) {
      return "";
    }

    for (int i = 0; i < devslist.size(); i++) {
      PorfileBean.DevlistBean devlistBean = devslist.get(i);
      if (devlistBean == null) {
        continue;
      }

      int id = devlistBean.getDevid();
      if (deviceId != id) {
        continue;
      }

      List<PorfileBean.DevlistBean.DplistBean> dplist =
          devlistBean.getDplist();
      if (dplist == null) {
        continue;
      }

      for (int j = 0; j < dplist.size(); j++) {
        PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);

        if (dpBean == null) {
          continue;
        }
        if (dpid != dpBean.getDpid()) {
          continue;
        }
        // Returns at the first hit, so a later duplicate dpid for the same device is never read;
        // the data may itself be null.
        return dpBean.getData();
      }
    }
    return "";
  }

  /**
   * Power, mode and speed share one parameter screen. The definition and current value are handed
   * over through EditSceneBridgejz, and the screen returns "DataPointValue". Temperature and delay
   * use pickers that return the chosen label as "selecttext".
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.relativeLayout_back:
        finish();
        break;
      case R.id.power_parent:

        EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
        EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
        Intent intent_power =
            new Intent(this, EditSceneSetParameterActivityjz.class);
        startActivityForResult(intent_power, set_power_code);
        overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

        break;
      case R.id.mode_parent:

        EditSceneBridgejz.getInstance().setDataPointBean(modeDataPointBean);
        EditSceneBridgejz.getInstance().setDatapointValue(mModeValue);
        Intent intent_mode =
            new Intent(this, EditSceneSetParameterActivityjz.class);
        startActivityForResult(intent_mode, set_mode_code);
        overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
        break;
      case R.id.wind_speed_parent:

        EditSceneBridgejz.getInstance().setDataPointBean(speedDataPointBean);
        EditSceneBridgejz.getInstance().setDatapointValue(mSpeedValue);
        Intent intent_wind_speed =
            new Intent(this, EditSceneSetParameterActivityjz.class);
        startActivityForResult(intent_wind_speed, set_wind_speed_code);
        overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

        break;
      case R.id.temperature_parent:

        // The temperature picker gets no current value; its result is parsed back from the text in
        // onActivityResult.
        Intent intent_temperature =
            new Intent(this, SelectTemperatureDialogjz.class);
        startActivityForResult(intent_temperature, set_temperature_code);
        break;

      case R.id.time_delay_parent:

        Intent intent_time_delay = new Intent(this, SelectDelayDialogjz.class);
        startActivityForResult(intent_time_delay, set_time_delay_code);
        break;
      case R.id.bottom_make_sure:

        // Entries for every selected device are removed first, then fresh ones are appended, so
        // each selected device is listed once with the edited settings.
        List<PorfileBean.DevlistBean> devlistBeens =
            removeRepeatDevice(getSelectDeviceID());
        List<PorfileBean.DevlistBean> sceneDeviceBySelectDevice =
            getSceneDeviceBySelectDevice();
        devlistBeens.addAll(sceneDeviceBySelectDevice);

        // The new list is stored both in the scene being edited and in the bridge before the
        // screen closes.
        EditSceneActivityjz.porfileBean.setDevlist(devlistBeens);
        EditSceneBridgejz.getInstance().setDevlistBean(devlistBeens);
        finish();
        break;
      case R.id.bottom_cancel:
        finish();
        break;
    }
  }

  /**
   * Removes in place, through the iterator, every entry whose device id is in deviceIds from the
   * list the bridge returns, and returns that same list. A null list is returned unchanged.
   */
  private List<PorfileBean.DevlistBean> removeRepeatDevice(
      List<Integer> deviceIds) {
    List<PorfileBean.DevlistBean> devlistBean =
        EditSceneBridgejz.getInstance().getDevlistBean();

    if (devlistBean == null) {
      return devlistBean;
    }

    Iterator<PorfileBean.DevlistBean> iterator = devlistBean.iterator();

    if (iterator == null) {
      return devlistBean;
    }

    while (iterator.hasNext()) {
      PorfileBean.DevlistBean devlistBean1 = iterator.next();
      if (devlistBean1 == null) {
        continue;
      }

      // The id is boxed as Integer, so contains compares by value against the list of selected
      // ids.
      if (deviceIds.contains(devlistBean1.getDevid())) {
        iterator.remove();
      }
    }

    return devlistBean;
  }

  /**
   * Collects the ids of all non-null selected devices in order; a null selection gives an empty
   * list.
   */
  private List<Integer> getSelectDeviceID() {
    List<Integer> deviceIdList = new ArrayList<>();
    List<Device> seelctDevice =
        EditSceneBridgejz.getInstance().getSeelctDevice();

    if (seelctDevice == null) {
      return deviceIdList;
    }

    for (Device device : seelctDevice) {
      if (device == null) {
        continue;
      }
      deviceIdList.add(device.getDeviceid());
    }

    return deviceIdList;
  }

  private List<PorfileBean.DevlistBean> mergeSceneDevice(
      HashMap<Integer, PorfileBean.DevlistBean> sceneDeviceMap,
      List<PorfileBean.DevlistBean> sceneDevice) {

    if (sceneDevice != null) {
      for (PorfileBean.DevlistBean devlistBean : sceneDevice) {
        if (devlistBean == null) {
          continue;
        }
        sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
      }
    }

    List<PorfileBean.DevlistBean> devlist = new ArrayList<>();

    if (sceneDeviceMap == null) {
      return devlist;
    }

    Set<Integer> deviceIdSet = sceneDeviceMap.keySet();
    if (deviceIdSet == null) {
      return devlist;
    }

    Iterator<Integer> iterator = deviceIdSet.iterator();

    if (iterator == null) {
      return devlist;
    }

    // only the first entry of the map is taken
    Integer deviceId = iterator.next();
    devlist.add(sceneDeviceMap.get(deviceId));

    return devlist;
  }

  /**
   * Builds one new scene entry per selected device, and all of them carry the same delay and data
   * point values taken from the current fields.
   */
  private List<PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
    List<PorfileBean.DevlistBean> devlistBeen = new ArrayList<>();

    List<Device> seelctDevice =
        EditSceneBridgejz.getInstance().getSeelctDevice();

    if (seelctDevice == null) {
      return devlistBeen;
    }

    int size = seelctDevice.size();
    for (int i = 0; i < size; i++) {
      Device device = seelctDevice.get(i);

      if (device == null) {
        continue;
      }

      PorfileBean.DevlistBean devlistBean = new PorfileBean.DevlistBean();

      // An unset delay (-1) is written as 0, the value shown as "not set".
      if (mDelayValue == -1) {
        devlistBean.setDelay(0);
      } else {
        devlistBean.setDelay(mDelayValue);
      }

      devlistBean.setDevname(device.getName());
      devlistBean.setDevid(device.getDeviceid());
      // Each device gets its own new list from getDpList, though the values in it are the same for
      // every device.
      devlistBean.setDplist(getDpList());
      devlistBeen.add(devlistBean);
    }

    return devlistBeen;
  }

  /**
   * Always four slots in the order power, mode, fan speed, temperature; a slot holds null when
   * that definition is absent or its value is -1.
   */
  private List<PorfileBean.DevlistBean.DplistBean> getDpList() {
    List<PorfileBean.DevlistBean.DplistBean> dplistBeen = new ArrayList<>();

    dplistBeen.add(getPowerDp());
    dplistBeen.add(getModeDp());
    dplistBeen.add(getWindSpeedDp());
    dplistBeen.add(getTemperatureDp());

    return dplistBeen;
  }

  /**
   * After "no action" is chosen, the value is -1, so no temperature entry is written.
   */
  private PorfileBean.DevlistBean.DplistBean getTemperatureDp() {

    if (settingTemperatureDataPointBean == null) {
      return null;
    }

    if (mSettingTemperatureValue == -1) {
      return null;
    }
    PorfileBean.DevlistBean.DplistBean dplistBean =
        new PorfileBean.DevlistBean.DplistBean();
    // The dpid comes from the definition's string id, the same id getSettingTemperatureValue
    // matched on when reading.
    dplistBean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
    dplistBean.setData(mSettingTemperatureValue);
    return dplistBean;
  }

  /**
   * Same rules as getTemperatureDp for the fan data point: no definition or a -1 value gives null.
   */
  private PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {

    if (speedDataPointBean == null) {
      return null;
    }

    if (mSpeedValue == -1) {
      return null;
    }

    PorfileBean.DevlistBean.DplistBean dplistBean =
        new PorfileBean.DevlistBean.DplistBean();
    dplistBean.setDpid(Integer.parseInt(speedDataPointBean.getId()));
    dplistBean.setData(mSpeedValue);
    return dplistBean;
  }

  /**
   * Same rules as getTemperatureDp for the mode data point.
   */
  private PorfileBean.DevlistBean.DplistBean getModeDp() {
    if (modeDataPointBean == null) {
      return null;
    }

    if (mModeValue == -1) {
      return null;
    }

    PorfileBean.DevlistBean.DplistBean dplistBean =
        new PorfileBean.DevlistBean.DplistBean();
    dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
    dplistBean.setData(mModeValue);
    return dplistBean;
  }

  /**
   * Same rules as getTemperatureDp for the power data point.
   */
  private PorfileBean.DevlistBean.DplistBean getPowerDp() {
    if (powerDataPointBean == null) {
      return null;
    }

    if (mPowerValue == -1) {
      return null;
    }

    PorfileBean.DevlistBean.DplistBean dplistBean =
        new PorfileBean.DevlistBean.DplistBean();
    dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
    dplistBean.setData(mPowerValue);
    return dplistBean;
  }

  private HashMap<Integer, PorfileBean.DevlistBean> getSceneDeviceMap() {
    HashMap<Integer, PorfileBean.DevlistBean> sceneDevice = new HashMap<>();
    if (devlistBeanList == null) {
      return sceneDevice;
    }

    for (PorfileBean.DevlistBean devlistBean : devlistBeanList) {
      if (devlistBean == null) {
        continue;
      }
      sceneDevice.put(devlistBean.getDevid(), devlistBean);
    }
    return sceneDevice;
  }

  /**
   * Loads every stored data point definition whose protocol id equals the device's; a null device
   * gives null, which each tag finder turns into a null bean.
   */
  private List<DatapointBean> getDataPointBeanList(Device device) {
    if (device == null) {
      return null;
    }

    int protocolid = device.getProtocolid();

    DatapointBeanDao datapointBeanDao =
        MyApplication.getInstances().getDaoSession().getDatapointBeanDao();

    return datapointBeanDao.queryBuilder()
        .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
  }

  /**
   * Returns the first definition tagged "settemp" or "acsettemp", whichever comes first in the
   * query result.
   */
  private DatapointBean getSettingTemperatureDataPointBean(
      List<DatapointBean> beans) {

    if (beans == null) {
      return null;
    }

    for (DatapointBean datapointBean : beans) {

      if (datapointBean == null) {
        continue;
      }

      String tag = datapointBean.getTag();
      if (tag.equals("settemp")) {
        return datapointBean;
      } else if (tag.equals("acsettemp")) {
        return datapointBean;
      }
    }

    return null;
  }

  /**
   * Returns the first definition tagged "fanset" or "acfanset".
   */
  private DatapointBean getSpeedDataPointBean(List<DatapointBean> beans) {

    if (beans == null) {
      return null;
    }

    for (DatapointBean datapointBean : beans) {

      if (datapointBean == null) {
        continue;
      }

      String tag = datapointBean.getTag();
      if (tag.equals("fanset")) {
        return datapointBean;
      } else if (tag.equals("acfanset")) {
        return datapointBean;
      }
    }

    return null;
  }

  /**
   * Returns the first definition tagged "mode" or "acmode".
   */
  private DatapointBean getModeDataPointBean(List<DatapointBean> beans) {
    if (beans == null) {
      return null;
    }

    for (DatapointBean datapointBean : beans) {

      if (datapointBean == null) {
        continue;
      }

      String tag = datapointBean.getTag();
      if (tag.equals("mode")) {
        return datapointBean;
      } else if (tag.equals("acmode")) {
        return datapointBean;
      }
    }

    return null;
  }

  /**
   * Returns the first definition tagged "power" or "acpower".
   */
  private DatapointBean getPowerDataPointBean(List<DatapointBean> beans) {
    if (beans == null) {
      return null;
    }

    for (DatapointBean datapointBean : beans) {

      if (datapointBean == null) {
        continue;
      }
      String tag = datapointBean.getTag();
      if (tag.equals("power")) {
        return datapointBean;
      } else if (tag.equals("acpower")) {
        return datapointBean;
      }
    }

    return null;
  }

  /**
   * Each picker result updates one field and its label. Only RESULT_OK counts, so cancelling a
   * picker keeps the previous value.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result without an Intent carries nothing to read, so it is ignored.
    if (data == null) {
      return;
    }

    if (requestCode == set_power_code && resultCode == Activity.RESULT_OK) {
      // Missing "DataPointValue" gives -1, which clears the value and makes the confirm step write
      // no entry for it.
      mPowerValue = data.getIntExtra("DataPointValue", -1);
      setPower();
      return;
    }

    if (requestCode == set_mode_code && resultCode == Activity.RESULT_OK) {
      mModeValue = data.getIntExtra("DataPointValue", -1);
      setMode();
      return;
    }

    if (requestCode == set_wind_speed_code
        && resultCode == Activity.RESULT_OK) {
      mSpeedValue = data.getIntExtra("DataPointValue", -1);
      setSpeed();
      return;
    }

    if (requestCode == set_temperature_code
        && resultCode == Activity.RESULT_OK) {
      String selecttext = data.getStringExtra("selecttext");
      if (selecttext == null) {
        return;
      }

      // Choosing "no action" clears the temperature to -1, so getTemperatureDp writes nothing, and
      // the label shows the not-set text.
      if (selecttext.equals(noAction)) {
        mSettingTemperatureValue = -1;

        text_temperature.setText(noSet);
      } else {
        text_temperature.setText(selecttext + "℃");
        // The picker's text is taken as a whole number of degrees; e.g. "24" shows "24℃" and
        // stores 24.
        mSettingTemperatureValue = Integer.parseInt(selecttext);
      }
      return;
    }

    if (requestCode == set_time_delay_code
        && resultCode == Activity.RESULT_OK) {
      String selecttext = data.getStringExtra("selecttext");

      if (selecttext == null) {
        return;
      }

      // Turns the picked label back into seconds, the inverse of setDelayTime; e.g. "3"+minute
      // gives 180.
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
      return;
    }
  }
}
