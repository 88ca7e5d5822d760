/*
 * Lets the user set a fresh-air device's power, mode, wind speed, set temperature and delay for a
 * scene being edited, sharing state with other screens through EditSceneBridge. onCreate takes the
 * first selected device and overlays the scene's saved datapoint data onto it. It then looks up
 * the device's datapoint definitions in the local database by protocol id, reads the current
 * values into the m*Value fields and shows them as text. Row clicks open picker screens, and
 * onActivityResult writes the picks back into those fields. Confirm rebuilds one scene entry per
 * selected device and replaces any older entries for the same device ids.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.dialog.SelectTemperatureDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class FreshAirSettingActivity3 extends BaseActiivty implements View.OnClickListener {
  /**
   * Request codes passed to startActivityForResult; onActivityResult tells the five pickers apart
   * by them, so the five values must stay distinct.
   */
  private int set_power_code=0;
  private int set_mode_code=1;
  private int set_wind_speed_code=2;
  private int set_temperature_code=3;
  private int set_time_delay_code=4;


  /**
   * 传递进来的device对象
   */
  ProjectListResponse.Device mDevice;

  /**
   * Replaced in onCreate by the database query result, which is null when there is no device; each
   * tag lookup then returns null and its row is hidden.
   */
  private List<DatapointBean> datapointBeanList = new ArrayList<>();


  /**
   * Each datapoint bean below is the first definition whose tag matches its function, or null when
   * the device's protocol has none; a null bean hides its row and leaves its datapoint out of the
   * saved scene.
   */
  private DatapointBean modeDataPointBean;

  private DatapointBean  speedDataPointBean;

  private DatapointBean powerDataPointBean;
  private DatapointBean settingTemperatureDataPointBean;

  /**
   * 功能类型
   */
  String mFunctionType;

  View relativeLayout_back, power_parent, mode_parent, wind_speed_parent, temperature_parent, time_delay_parent;
  TextView text_power, text_mode, text_wind_speed, text_temperature;
  TextView bottom_make_sure, bottom_cancel, text_time_delay;


  /**
   * Filled from string resources in initData; the delay labels are built from second and minute
   * and matched against the picker's returned text, so both sides must use the same resources.
   */
  private String sceneAdd;           //情景添加
  private String air_condition;     //空调
  private String noSet;    //不设置
  private String noAction; //无动作
  private String second;
  private String minute;

  /**
   * -1 means no value is known or chosen; getDpList skips any datapoint whose value is still -1,
   * and the set* methods show nothing for it.
   */
  private int mPowerValue=-1;
  private int mModeValue=-1;
  private int mSpeedValue=-1;
  private int mSettingTemperatureValue=-1;  //调速模式的设置温度


  /**
   * Delay in seconds, so 60 shows as one minute; at confirm, -1 is stored as 0.
   */
  private int mDelayValue=-1;
  /**
   * Scene device entries already held by EditSceneBridge; the power, temperature and delay readers
   * search it by device id.
   */
  private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

  @Override
  protected void attachBaseContext(Context newBase) {   /***多语言****/
    super.attachBaseContext(MyContextWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fresh_air_setting3);
    // Views must be found before listeners are attached to them, and initData must run before
    // setDelayTime, which shows noSet.
    initView();
    initListener();
    initData();

    // Only the first selected device is read; its datapoint definitions and values drive the whole
    // screen, even when several devices are selected.
    getFirstDevice();//从背景拿到设备对象
    devlistBeanList = getDevlistBean();
    // Runs before the value readers, so that getModeValue and getSpeedValue, which read through
    // mDevice.getDpDataByDpID, see the device's datapoint beans after scene data has been written
    // into them.
    updateAdapterData(mDevice, devlistBeanList);
    datapointBeanList = getDataPointBeanList(mDevice);
    powerDataPointBean = getPowerDataPointBean(datapointBeanList);  //power
    modeDataPointBean = getModeDataPointBean(datapointBeanList);//mode
    speedDataPointBean = getSpeedDataPointBean(datapointBeanList);//fanset
    settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);

    // Values must be read before the set* calls, because each set* method renders the field its
    // getter filled.
    getPowerValue();
    getModeValue();
    getSpeedValue();
    getSettingTemperatureValue(); //调速模式下的设定温度
    getDelayValue();

    setPower();
    setMode();
    setSpeed();
    setSettingTemperature();
    setDelayTime();
  }


  /**
   * Resolved through MyApplication.context rather than the activity, so they follow that context's
   * resources.
   */
  private void initData(){
    sceneAdd=MyApplication.context.getString(R.string.sceneAdd);
    air_condition=MyApplication.context.getString(R.string.air_condition);
    noSet=MyApplication.context.getString(R.string.notSet);
    noAction=MyApplication.context.getString(R.string.noAction);
    second=MyApplication.context.getString(R.string.second);
    minute=MyApplication.context.getString(R.string.minute);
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
    text_power = findViewById(R.id.text_power);
    text_mode = findViewById(R.id.text_mode);
    text_wind_speed = findViewById(R.id.text_wind_speed);
    text_temperature = findViewById(R.id.text_temperature);
    power_parent = findViewById(R.id.power_parent);
    bottom_make_sure = findViewById(R.id.bottom_make_sure);
    bottom_cancel = findViewById(R.id.bottom_cancel);
    mode_parent = findViewById(R.id.mode_parent);
    wind_speed_parent = findViewById(R.id.wind_speed_parent);
    temperature_parent = findViewById(R.id.temperature_parent);
    time_delay_parent = findViewById(R.id.time_delay_parent);
    text_time_delay = findViewById(R.id.text_time_delay);
  }


  /**
   * Scans every scene entry whose devid equals this device's id and every datapoint in it whose
   * dpid matches; the last match wins. Data is parsed as a double and then cast, so "26.5" gives
   * 26. With no match, the value stays -1.
   */
  private void getSettingTemperatureValue(){
    if(mDevice!=null&&settingTemperatureDataPointBean!=null){
      int deviceid = mDevice.getDeviceid();
      int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
      if(devlistBeanList!=null){
        for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
          if(devlistBean!=null){
            int delay = devlistBean.getDelay();
            int devid = devlistBean.getDevid();
            if(devid==deviceid){
              List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
              if(dplist!=null){
                for(DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean:dplist){
                  if(dplistBean!=null){
                    if(dplistBean.getDpid()==dpid){
                      Object data = dplistBean.getData();
                      if(data!=null&&data.toString()!=null&&data.toString().length()>0){
                        mSettingTemperatureValue = (int)Double.parseDouble(data.toString());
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
   * Takes the delay of the last scene entry with this device's id; with no entry, the value stays
   * -1 and setDelayTime shows nothing.
   */
  private void getDelayValue(){
    if(mDevice!=null){
      int deviceid = mDevice.getDeviceid();
      if(devlistBeanList!=null){
        for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
          if(devlistBean!=null){
            int devid = devlistBean.getDevid();
            if(devid==deviceid){
              mDelayValue=devlistBean.getDelay();
            }
          }
        }
      }
    }
  }
  private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean(){
     return  EditSceneBridge.getInstance().getDevlistBean();
  }

  /**
   * Turns the stored seconds into a label: 0 shows noSet, 1 to 10 and 30 show as seconds, and 60,
   * 180, 300 and 600 show as 1, 3, 5 and 10 minutes. Any other value leaves the text unchanged.
   */
  private void setDelayTime(){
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
      }else if(mDelayValue==30){
        text_time_delay.setText("30"+second);
      }else if(mDelayValue==60){
        text_time_delay.setText("1"+minute);
      }else if(mDelayValue==180){
        text_time_delay.setText("3"+minute);
      }else if(mDelayValue==300){
        text_time_delay.setText("5"+minute);
      }else if(mDelayValue==600){
        text_time_delay.setText("10"+minute);
      }
    }
  }

  /**
   * Unlike getSettingTemperatureValue, this reads the value through mDevice.getDpDataByDpID and
   * appends the degree Celsius sign, so data "24.0" shows as "24℃". Empty data leaves the text
   * unchanged.
   */
  private void setSettingTemperature(){
    if(mDevice!=null&&settingTemperatureDataPointBean!=null){
      int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
      Object object = mDevice.getDpDataByDpID(dpid);
      if(object!=null&&object.toString()!=null&&object.toString().length()>0){
        int settingValue = (int)Double.parseDouble(object.toString());
        String value=settingValue+"\u2103";
        text_temperature.setText(value);
      }
    }

  }
  /**
   * Shows the wind speed row only when a speed definition exists, and labels it with the name that
   * the definition's JSON arrays pair with mSpeedValue.
   */
  private void setSpeed() {
    if(speedDataPointBean!=null){
      wind_speed_parent.setVisibility(View.VISIBLE);
      String devicePownerValues = speedDataPointBean.getValues();
      String devicePownerNames = speedDataPointBean.getNames();
      try {
        HashMap<Integer, String> map = getNameValueMap(devicePownerNames, devicePownerValues);
        // For -1 or any value absent from the arrays the lookup gives null, so the previous text
        // stays.
        String valueName = map.get(mSpeedValue);
        if (valueName != null && valueName.length() > 0) {
          text_wind_speed.setText(valueName);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }else{
      wind_speed_parent.setVisibility(View.GONE);
    }



  }

  /**
   * Reads the current value through mDevice.getDpDataByDpID, which is why onCreate calls
   * updateAdapterData first; empty data leaves -1.
   */
  private void getSpeedValue() {
    if(mDevice!=null&&speedDataPointBean!=null){
      int dpid = Integer.parseInt(speedDataPointBean.getId());
      Object object = mDevice.getDpDataByDpID(dpid);
      if(object!=null&&object.toString()!=null&&object.toString().length()>0){
        int pownerValue = (int)Double.parseDouble(object.toString());
        mSpeedValue=pownerValue;
      }
    }

  }

  /**
   * Same pattern as setSpeed for the mode row. A name of length zero is still set here, whereas
   * the speed and power rows skip it.
   */
  private void setMode() {
    if(modeDataPointBean!=null){
      mode_parent.setVisibility(View.VISIBLE);
      String devicePownerValues = modeDataPointBean.getValues();
      String devicePownerNames = modeDataPointBean.getNames();
      try {
        HashMap<Integer, String> map = getNameValueMap(devicePownerNames, devicePownerValues);
        String valueName = map.get(mModeValue);
        if (valueName != null) {
          text_mode.setText(valueName);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }else{
      mode_parent.setVisibility(View.GONE);
    }
  }

  /**
   * Same as getSpeedValue, for the mode datapoint.
   */
  private void getModeValue() {
    if(mDevice!=null&&modeDataPointBean!=null){
      int dpid = Integer.parseInt(modeDataPointBean.getId());
      Object object = mDevice.getDpDataByDpID(dpid);
      if(object!=null&&object.toString()!=null&&object.toString().length()>0){
        int pownerValue = (int)Double.parseDouble(object.toString());
        mModeValue=pownerValue;
      }
    }

  }



  /**
   * Same pattern as setSpeed for the power row, keyed by mPowerValue.
   */
  private void setPower() {
    if(powerDataPointBean!=null){
      power_parent.setVisibility(View.VISIBLE);
      String devicePownerValues = powerDataPointBean.getValues();
      String devicePownerNames = powerDataPointBean.getNames();
      try {
        HashMap<Integer, String> map = getNameValueMap(devicePownerNames, devicePownerValues);
        String valueName = map.get(mPowerValue);
        if (valueName != null&&valueName.length()>0) {
          text_power.setText(valueName);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }else{
      power_parent.setVisibility(View.GONE);
    }
  }

  /**
   * Like getSettingTemperatureValue, this reads the power value from the scene entries rather than
   * the device, truncating decimal data; the last matching dpid wins.
   */
  private void getPowerValue() {
    if(mDevice!=null&&powerDataPointBean!=null){
      int deviceid = mDevice.getDeviceid();
      int dpid = Integer.parseInt(powerDataPointBean.getId());
      if(devlistBeanList!=null){
        for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
          if(devlistBean!=null){
            int devid = devlistBean.getDevid();
            if(devid==deviceid){
              List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
              if(dplist!=null){
                for(DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean:dplist){
                  if(dplistBean!=null){
                    if(dplistBean.getDpid()==dpid){
                      Object data = dplistBean.getData();
                      if(data!=null&&data.toString()!=null&&data.toString().length()>0){
                        mPowerValue = (int)Double.parseDouble(data.toString());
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
   * Pairs two JSON arrays by index: names ["Off","On"] with values [0,1] give {0:"Off", 1:"On"}.
   * If the lengths differ, the map is empty, so no label is found. A repeated value keeps the
   * later name, and malformed JSON throws to the caller, which only prints the trace.
   */
  private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
    HashMap<Integer, String> map = new HashMap<>();
    JSONArray namesJson = new JSONArray(names);
    JSONArray valueJson = new JSONArray(values);
    if (namesJson.length() == valueJson.length()) {
      for (int i = 0; i < valueJson.length(); i++) {
        int value = valueJson.getInt(i);
        String valueName = namesJson.getString(i);
        map.put(value, valueName);
      }
    }
    return map;

  }

  /**
   * Leaves mDevice null when nothing is selected; every reader checks for that, so the screen then
   * shows no values.
   */
  private void getFirstDevice() {
    List<ProjectListResponse.Device> seelctDevice =   EditSceneBridge.getInstance().getSeelctDevice();
    if (seelctDevice != null && seelctDevice.size() > 0) {
      mDevice = seelctDevice.get(0);
    }
  }

  /**
   * Copies, for each of the device's datapoints, the scene's data for the same device id and dpid
   * into the datapoint bean. Empty or missing scene data keeps the bean's own data. Public, but
   * called here only from onCreate.
   */
  public void updateAdapterData(ProjectListResponse.Device devList, List<DownloadScene.PorfileBean.DevlistBean> selectDeviceList) {
    if (devList != null) {
      List<ProjectListResponse.DPBean> dplist = devList.getDplist();
      if (dplist != null) {
        for (int i = 0; i < dplist.size(); i++) {
          ProjectListResponse.DPBean dpBean = dplist.get(i);
          int dpid = dpBean.getDpid();
          int deviceId = devList.getDeviceid();
          Object data = mGetData(deviceId, dpid, selectDeviceList);
          if (data != null && data.toString() != null && data.toString().length() > 0) {
            dpBean.setData(data);
          }

        }
        devList.setDplist(dplist);
      }

    }
  }

  /**
   * Returns the data of the first scene entry with a matching device id and dpid. It returns the
   * empty string, not null, when there is no match, which the caller's length check then skips.
   */
  private Object mGetData(int deviceId, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlist) {
    if (devlist != null && devlist.size() > 0) {
      for (int i = 0; i < devlist.size(); i++) {
        DownloadScene.PorfileBean.DevlistBean devlistBean = devlist.get(i);
        if (devlistBean != null) {
          int devid = devlistBean.getDevid();
          if (deviceId == devid) {
            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
            if (dplist != null) {
              for (int j = 0; j < dplist.size(); j++) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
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
  public void onClick(View v) {
    // The datapoint rows share one picker activity and differ only in the bean and value handed
    // over through EditSceneBridge and in the request code; the temperature and delay rows use
    // their own dialogs.
    switch (v.getId()) {

      case R.id.relativeLayout_back:
        finish();
        break;


      case R.id.power_parent:
        // The bridge must hold the bean and current value before the picker starts, since no
        // extras are put on the intent.
        EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
        EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
        Intent powerIntent = new Intent(this, EditSceneSetParameterActivity.class);
        startActivityForResult(powerIntent, set_power_code);
        overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
        break;
      case R.id.mode_parent:
        EditSceneBridge.getInstance().setDataPointBean(modeDataPointBean);
        EditSceneBridge.getInstance().setDatapointValue(mModeValue);
        Intent manualIntent = new Intent(this, EditSceneSetParameterActivity.class);
        startActivityForResult(manualIntent, set_mode_code);
        overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
        break;
      case R.id.wind_speed_parent:
        EditSceneBridge.getInstance().setDataPointBean(speedDataPointBean);
        EditSceneBridge.getInstance().setDatapointValue(mSpeedValue);
        Intent speedIntent = new Intent(this, EditSceneSetParameterActivity.class);
        startActivityForResult(speedIntent, set_wind_speed_code);
        overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
        break;
      case R.id.temperature_parent:
       // Without a temperature definition there is no range to offer, so the click does nothing.
       if(settingTemperatureDataPointBean==null){
         break;
       }
       String minValue = settingTemperatureDataPointBean.getMin();
       String maxValue = settingTemperatureDataPointBean.getMax();
          Intent intent = new Intent(this,
            SelectTemperatureDialog.class);
          // min and max are passed as the bean's strings, unparsed, under the keys "min_value" and
          // "max_value".
          intent.putExtra("min_value", minValue);
          intent.putExtra("max_value", maxValue);
          startActivityForResult(intent, set_temperature_code);

        break;
      case R.id.time_delay_parent:
        Intent timeIntent = new Intent(this,
          SelectDelayDialog.class);
        startActivityForResult(timeIntent, set_time_delay_code);
        break;
      case R.id.bottom_make_sure:
        // Old entries for every selected device id are removed before the new ones are appended.
        // For example, bridge entries for devices [5,7] with selected devices [7,9] end as [5, new
        // 7, new 9].
        List<Integer> deviceIDs = getSelectDeviceID();
        List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceByList = getSceneDeviceBySelectDevice();
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = removeRepeatDevice(deviceIDs);
        if(devlistBean==null){
          devlistBean=new ArrayList<>();
        }
        devlistBean.addAll(sceneDeviceByList);
        // The same list goes both to the editing screen's static profile and to the bridge, so
        // both see the updated device list.
        EditSceneActivity.porfileBean.setDevlist(devlistBean);
        EditSceneBridge.getInstance().setDevlistBean(devlistBean);
        finish();
        break;
      case R.id.bottom_cancel:
        finish();
        break;
    }
  }

  /**
   * Removes in place, through its iterator, from the list the bridge returns; null entries are
   * kept. It returns null when the bridge holds no list, which the caller replaces with an empty
   * list.
   */
  private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceIDs){
    List<DownloadScene.PorfileBean.DevlistBean> devlistBean = EditSceneBridge.getInstance().getDevlistBean();
    if(devlistBean!=null){
      Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
      if(iterator!=null){
        while (iterator.hasNext()){
          DownloadScene.PorfileBean.DevlistBean next = iterator.next();
          if(next!=null){
            int devid = next.getDevid();
            if(deviceIDs.contains(devid)){
              iterator.remove();
            }
          }
        }
      }
    }
    return devlistBean;
  }
  /**
   * Collects the ids of all non-null selected devices, in selection order; duplicates are kept,
   * which contains() tolerates.
   */
  private List<Integer> getSelectDeviceID(){
    List<Integer> deviceIDs = new ArrayList<>();
    List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
    if(seelctDevice!=null){
      for(ProjectListResponse.Device device:seelctDevice){
        if(device!=null){
          int deviceid = device.getDeviceid();
          deviceIDs.add(deviceid);
        }
      }
    }
    return deviceIDs;
  }

  private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer,
    DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap,
                                                                      List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice) {
    if(sceneDeviceBySelectDevice!=null){
      for(DownloadScene.PorfileBean.DevlistBean sceneBean:sceneDeviceBySelectDevice){
        if(sceneBean!=null){
          sceneDeviceMap.put(sceneBean.getDevid(),sceneBean);
        }
      }
    }
    List<DownloadScene.PorfileBean.DevlistBean> devlist = new ArrayList<>();
    if(sceneDeviceMap!=null){
      Set<Integer> keys = sceneDeviceMap.keySet();
      if(keys!=null){
        Iterator<Integer> iterator = keys.iterator();
        if(iterator!=null){
          int deviceid = iterator.next();
          DownloadScene.PorfileBean.DevlistBean devlistBean = sceneDeviceMap.get(deviceid);
          devlist.add(devlistBean);
        }
      }
    }
    return devlist;
  }

  /**
   * Builds a fresh scene entry for each non-null selected device, each with the same delay and the
   * same datapoint values, all taken from the first device's definitions and this screen's fields.
   */
  private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice(){
    List<DownloadScene.PorfileBean.DevlistBean> devlist = new ArrayList<>();
    List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
    if(seelctDevice!=null){
      int length = seelctDevice.size();
      for(int i=0;i<length;i++){
        ProjectListResponse.Device device = seelctDevice.get(i);
        if(device!=null){
          DownloadScene.PorfileBean.DevlistBean devlistBean = new  DownloadScene.PorfileBean.DevlistBean();//设备
          // An unset delay is saved as 0 seconds rather than -1.
          if(mDelayValue==-1){
            devlistBean.setDelay(0);
          }else{
            devlistBean.setDelay(mDelayValue);
          }

          devlistBean.setDevname(device.getName());
          devlistBean.setDevid(device.getDeviceid());
          // Called once per device, so each entry gets its own DplistBean objects even though
          // their values are equal.
          List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
          devlistBean.setDplist(dpList);
          devlist.add(devlistBean);
        }
      }
    }
    return devlist;
  }

  /**
   * Returns the entries in the order power, mode, wind speed, temperature. An entry is left out
   * when that datapoint is missing on the device or its value is still -1.
   */
  private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList(){//获取所有的dp
      List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();
      DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp =   getPowerDp();
      DownloadScene.PorfileBean.DevlistBean.DplistBean modeDp =   getModeDp();
      DownloadScene.PorfileBean.DevlistBean.DplistBean windSpeedDp =   getWindSpeedDp();
      DownloadScene.PorfileBean.DevlistBean.DplistBean temperatureDp=getTemperatureDp();
      dpList.add(powerDp);
      dpList.add(modeDp);
      dpList.add(windSpeedDp);
      dpList.add(temperatureDp);
    // Removes every null, so missing definitions or values of -1 leave no gap in the list.
    dpList.removeAll(Collections.singleton(null));
    return dpList;
  }

  /**
   * Builds the set-temperature entry; the stored data is the integer field, not the picker's text.
   */
  private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp(){

    if(settingTemperatureDataPointBean!=null&&mSettingTemperatureValue!=-1){
      DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = new   DownloadScene.PorfileBean.DevlistBean.DplistBean();
      String id = settingTemperatureDataPointBean.getId();
      powerDp.setDpid(Integer.parseInt(id));
      powerDp.setData(mSettingTemperatureValue);
      return powerDp;
    }

    return null;
  }
  /**
   * Builds the wind speed entry from mSpeedValue, or returns null when the definition is missing
   * or the value is -1.
   */
  private DownloadScene.PorfileBean.DevlistBean.DplistBean getWindSpeedDp(){
    if(speedDataPointBean!=null&&mSpeedValue!=-1){
      DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = new   DownloadScene.PorfileBean.DevlistBean.DplistBean();
      String id = speedDataPointBean.getId();
      powerDp.setDpid(Integer.parseInt(id));
      powerDp.setData(mSpeedValue);
      return powerDp;
    }

    return null;
  }
  /**
   * Builds the mode entry from mModeValue under the same rule.
   */
  private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp(){
    if(modeDataPointBean!=null&&mModeValue!=-1){
      DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = new   DownloadScene.PorfileBean.DevlistBean.DplistBean();
      String id = modeDataPointBean.getId();
      powerDp.setDpid(Integer.parseInt(id));
      powerDp.setData(mModeValue);
      return powerDp;
    }

    return null;
  }
  /**
   * Builds the power entry from mPowerValue under the same rule.
   */
  private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp(){
    if(powerDataPointBean!=null&&mPowerValue!=-1){
      DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = new   DownloadScene.PorfileBean.DevlistBean.DplistBean();
      String id = powerDataPointBean.getId();
      powerDp.setDpid(Integer.parseInt(id));
      powerDp.setData(mPowerValue);
      return powerDp;
    }

    return null;
  }

  private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap(){
    HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> deviceMap = new HashMap<>();
    if(devlistBeanList!=null){
      for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){

        if(devlistBean!=null){
          deviceMap.put(devlistBean.getDevid(),devlistBean);
        }
      }
    }
    return deviceMap;
  }

  /**
   * Queries the greenDAO datapoint table for every row whose protocolid equals the device's; the
   * tag lookups below then pick from this list.
   */
  private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice){
    if(mDevice!=null){
      int protocolid = mDevice.getProtocolid();
      List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
        .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid))
        .list();
      return list;
    }
    return null;
  }
  /**
   * Returns the first row in query order tagged "settemp" or "fvsettemp"; the other three lookups
   * follow the same rule with their own tag pair.
   */
  private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> dataPointBeans){
    if(dataPointBeans!=null){
      for(DatapointBean datapointBean:dataPointBeans){
        if(datapointBean!=null){
          String tag = datapointBean.getTag();
          if(tag.equals("settemp")||tag.equals("fvsettemp")){//设定温度
            return datapointBean;
          }
        }
      }
    }
    return null;
  }

  private DatapointBean getSpeedDataPointBean(List<DatapointBean> dataPointBeans){
    if(dataPointBeans!=null){
      for(DatapointBean datapointBean:dataPointBeans){
        if(datapointBean!=null){
          String tag = datapointBean.getTag();
          if(tag.equals("fanset")||tag.equals("fvfanset")){
            return datapointBean;
          }
        }
      }
    }
    return null;
  }

  private DatapointBean getModeDataPointBean(List<DatapointBean> dataPointBeans){
    if(dataPointBeans!=null){
      for(DatapointBean datapointBean:dataPointBeans){
        if(datapointBean!=null){
          String tag = datapointBean.getTag();
          if(tag.equals("mode")||tag.equals("fvmode")){
            return datapointBean;
          }
        }
      }
    }
    return null;
  }


  private DatapointBean getPowerDataPointBean(List<DatapointBean> dataPointBeans){
    if(dataPointBeans!=null){
      for(DatapointBean datapointBean:dataPointBeans){
        if(datapointBean!=null){
          String tag = datapointBean.getTag();
          if(tag.equals("power")||tag.equals("fvpower")){
            return datapointBean;
          }
        }
      }
    }
    return null;
  }

  /**
   * Results without data or without RESULT_OK are ignored, so cancelling a picker keeps the
   * previous value and text.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null) {
      if (requestCode == set_power_code && resultCode == RESULT_OK) {
        // A missing "DataPointValue" extra yields -1, which clears the value and leaves the
        // datapoint out of the saved scene.
        mPowerValue = data.getIntExtra("DataPointValue", -1);
        setPower();
      } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
        mModeValue = data.getIntExtra("DataPointValue", -1);
        setMode();
      } else if (requestCode == set_wind_speed_code && resultCode == RESULT_OK) {
        mSpeedValue = data.getIntExtra("DataPointValue", -1);
        setSpeed();
      } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {
        // The temperature dialog returns display text under "selecttext", not a number.
        String temepValue = data.getStringExtra("selecttext");

        if(temepValue!=null){
          // Choosing noAction stores -1, so no temperature datapoint is written to the scene.
          // Any other text must be a plain integer for Integer.parseInt, for
          // example "26" gives 26.
          if(temepValue.equals(noAction)){
            mSettingTemperatureValue=-1;
            text_temperature.setText(noSet);
          }else{
            String value=temepValue+"\u2103";
            text_temperature.setText(value);
            mSettingTemperatureValue=Integer.parseInt(temepValue);
          }

        }

      } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
        // The delay dialog's text is matched against labels built from the same second and minute
        // resources. For example, "3" followed by the minute label stores 180 seconds.
        String temepValue = data.getStringExtra("selecttext");
        if(temepValue!=null){
          if(temepValue.equals(("0"+second))){
            mDelayValue=0;
            text_time_delay.setText(noSet);
          }else if(temepValue.equals("1"+second)){
            mDelayValue=1;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("2"+second)){
            mDelayValue=2;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("3"+second)){
            mDelayValue=3;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("4"+second)){
            mDelayValue=4;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("5"+second)){
            mDelayValue=5;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("6"+second)){
            mDelayValue=6;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("7"+second)){
            mDelayValue=7;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("8"+second)){
            mDelayValue=8;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("9"+second)){
            mDelayValue=9;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("10"+second)){
            mDelayValue=10;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("30"+second)){
            mDelayValue=30;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("1"+minute)){
            mDelayValue=60;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("3"+minute)){
            mDelayValue=180;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("5"+minute)){
            mDelayValue=300;
            text_time_delay.setText(temepValue);
          }else if(temepValue.equals("10"+minute)){
            mDelayValue=600;
            text_time_delay.setText("10"+minute);
          }else{
            mDelayValue=0;
            text_time_delay.setText(noSet);
          }
        }
      }

    }
  }
}
