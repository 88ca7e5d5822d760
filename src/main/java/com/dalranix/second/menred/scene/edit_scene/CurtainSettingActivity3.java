/*
 * Edits the curtain settings for a scene, using the devices picked for it in EditSceneBridge. The
 * first picked device is the template: its power datapoint is looked up in the local greenDAO
 * store, and its power value and delay are pre-filled from any entry the scene already holds.
 * Power and delay are changed through two child screens, whose results come back through
 * onActivityResult into mPowerValue and mDelayValue. Confirming removes each picked device's old
 * scene entry and appends a fresh one built from those two fields, then writes the list to both
 * EditSceneActivity.porfileBean and the bridge.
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

public class CurtainSettingActivity3 extends BaseActiivty implements View.OnClickListener{

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this screen creates is based on the wrapped one returned by
        // MyContextWrapper, so any setup it applies there reaches this screen too.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    View relativeLayout_back;
    String mFunctionType;
    TextView text_power;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    /**
     * Request codes for the two child screens; onActivityResult tells their results apart only by
     * these values, so they must stay different.
     */
    private int set_power_code=0;
    private int set_time_delay_code=4;

    private int mSelectPower=-1;
    private int mSelectNode=-1;
    private int mSelectSpeed=-1;
    private int mSelectTemperature=-1;
    private int mSelectDelay=-1;
    private String sceneAdd;
    private String air_condition;
    private String noSet;
    View time_delay_parent;
    TextView text_time_delay;
    /**
     * -1 marks "nothing chosen or stored". Code that reads these fields tests for -1 and either
     * skips the value or uses a default.
     */
    private int mPowerValue=-1;
    private int mModeValue=-1;
    private int mSpeedValue=-1;
    private int mSettingTemperatureValue=-1;
    private int mDelayValue=-1;
    private String noAction;
    private String second;
    private String minute;
    /**
     * Datapoint for the curtain switch of the first picked device; null when the device's protocol
     * has no datapoint with a matching tag, in which case no power entry is ever written.
     */
    private DatapointBean powerDataPointBean=null;
    ProjectListResponse.Device mDevice;
    /**
     * Scene entries read from the bridge once in onCreate, used only to pre-fill values;
     * confirming re-reads the bridge instead.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    private List<DatapointBean> datapointBeanList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_curtain_setting2);
        initView();
        initListener();
        initData();
        //第一件事如果已经插入的有，就更新界面，可以是初始化数据的时候
        //第二件事是如果没有插入，那么需要修改电源按钮状态
        getFirstDevice();
        devlistBeanList=getDevlistBean();
        // Copies any values the scene already holds into mDevice's DP beans before the datapoint
        // lookup runs.
        updateAdapterData(mDevice,devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        getPowerValue();//必须在前面，不然无法得到值
        getDelayValue();
        setPower();
        setDelayTime();
    }
    private void initData(){
        sceneAdd=MyApplication.context.getString(R.string.sceneAdd);
        air_condition=MyApplication.context.getString(R.string.air_condition);
        noSet=MyApplication.context.getString(R.string.notSet);
        noAction=MyApplication.context.getString(R.string.noAction);
        second=MyApplication.context.getString(R.string.second);
        minute=MyApplication.context.getString(R.string.minute);

    }
    private void initListener(){
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }
    private void initView(){
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        text_power= (TextView) findViewById(R.id.text_power);
        power_parent=findViewById(R.id.power_parent);
        bottom_make_sure= (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel= (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent=findViewById(R.id.time_delay_parent);
        text_time_delay= (TextView) findViewById(R.id.text_time_delay);
    }
    private void getDelayValue(){
        // Only the first picked device's stored delay is shown, even when several devices are
        // picked.
        if (mDevice==null)
            return;
        int deviceId = mDevice.getDeviceid();
        if (devlistBeanList == null) return;
        for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean == null) continue;
            // No break, so if the list holds several entries for this device, the last one's delay
            // wins.
            if (devlistBean.getDevid() == deviceId) {
                mDelayValue=devlistBean.getDelay();
            }
        }
    }


    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean(){
        return   EditSceneBridge.getInstance().getDevlistBean();
    }


    private void setDelayTime() {
        // Only the delays the selector offers get a label. Any other stored number, for example
        // 45, leaves the text view as the layout set it, and -1 leaves it unchanged as well.
        if (mDelayValue!=-1){
            if (mDelayValue==0){
                text_time_delay.setText(noSet);//未设置
            }else  if(mDelayValue==1){
                text_time_delay.setText("1"+second);//" S"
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
                // Values of 60 seconds and above are shown in minutes: 60 shows as 1 minute, 180
                // as 3, 300 as 5 and 600 as 10.
                text_time_delay.setText("1"+minute);//" M"
            }else if(mDelayValue==180){
                text_time_delay.setText("3"+minute);
            }else if(mDelayValue==300){
                text_time_delay.setText("5"+minute);
            }else if(mDelayValue==600){
                text_time_delay.setText("10"+minute);
            }
        }
    }
    private void setPower() {
        // Looks up the label for mPowerValue in the datapoint's value-to-name table. When the
        // value has no entry, or the table is empty, the text is left as it was.
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String s = nameValueMap.get(mPowerValue);
                if (s != null && s.length() > 0)
                    text_power.setText(s);
            } catch (JSONException e) {
                // A malformed names or values JSON string is only logged, and the power label
                // keeps its old text.
                e.printStackTrace();
            }

        }
    }
    private void getPowerValue(){
        if (mDevice==null)return;
        if(powerDataPointBean==null)return;
        int deviceId = mDevice.getDeviceid();
        // The datapoint id is stored as a string but compared with the scene's integer dpid, so it
        // must parse as an int.
        int dpId=Integer.parseInt(powerDataPointBean.getId());
        if (devlistBeanList==null)return;
        for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean==null)continue;
            if (devlistBean.getDevid()==deviceId){
                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                if (dplist==null)continue;
                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                    if (dplistBean==null)continue;
                    if(dplistBean.getDpid()==dpId){
                        Object data = dplistBean.getData();
                        // Entries whose data is null or an empty string are skipped, so they don't
                        // overwrite a value already found.
                        if (data==null || data.toString()==null || data.toString().length()<=0)continue;
                        // Parsing as double and then casting accepts data such as "1.0" or a
                        // Double, which both become 1. Any fraction is dropped, so 2.7 becomes 2.
                        // If several entries match, the last one wins.
                        mPowerValue = (int) Double.parseDouble(data.toString());
                    }
                }
            }
        }
    }
    /**
     * Builds a value-to-label table from two parallel JSON arrays. For example, names ["A","B"]
     * with values [0,1] gives {0:"A", 1:"B"}. If the arrays differ in length, the map comes back
     * empty, and a repeated value keeps the name of its last index.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> nvMap = new HashMap<>();
        //获取值
        JSONArray nameArray = new JSONArray(names);
        JSONArray valueArray = new JSONArray(values);
        if (nameArray.length() == valueArray.length()) {
            //将值分别放进map
            for (int i = 0; i < valueArray.length(); i++) {
                //获取每一个值
                int value = valueArray.getInt(i);
                //获取对应值的名称
                String name = nameArray.getString(i);
                //将值放进map
                nvMap.put(value, name);
            }
            return nvMap;
        } else
            return nvMap;
    }
    private void getFirstDevice(){
       // Only the first picked device is kept as the template; when nothing is picked, mDevice
       // stays null and every later step returns early.
       List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
       if (seelctDevice!=null && seelctDevice.size()>0){
           mDevice=seelctDevice.get(0);
       }
    }
    /**
     * For each of the device's DP beans, copies in the value the scene holds for the same device
     * and dpid. The empty string that mGetData returns for "not found" fails the length check, so
     * beans with no stored value keep their own data.
     */
    public void updateAdapterData(ProjectListResponse.Device curDevice,List<DownloadScene.PorfileBean.DevlistBean> devlistBean) {
        if (curDevice != null) {
            List<ProjectListResponse.DPBean> dplist = curDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    //遍历所有的dp，场景中已有值的话取出来修改属性值
                    int dpid = dpBean.getDpid();
                    Object o = mGetData(curDevice.getDeviceid(),dpid,devlistBean);
                    if (o!=null && o.toString()!=null && o.toString().length()>0){
                        dpBean.setData(o);
                    }
                }
                curDevice.setDplist(dplist);
            }
        }
    }
    /**
     * Returns the data of the first dp entry matching both ids. It returns "" rather than null
     * when the list is empty or nothing matches, and callers test for that with the length check.
     */
    private Object mGetData(int deviceId,int dpId,List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList){
        if (devlistBeanList==null || devlistBeanList.size()<=0)return "";
        for (int i = 0; i < devlistBeanList.size(); i++) {
            DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
            if (devlistBean==null)continue;
            if (deviceId==devlistBean.getDevid()  ){
                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                // A matching device with no dp list doesn't end the search; later entries for the
                // same device id are still checked.
                if (dplist==null)continue;
                for (int j = 0; j < dplist.size(); j++) {
                    DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                    if (dplistBean==null)continue;
                    if (dpId==dplistBean.getDpid() ){
                       return dplistBean.getData();
                    }
                }
            }

        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // Hands the datapoint and current value to the parameter screen through the shared
                // bridge rather than the intent; the chosen value comes back as the
                // "DataPointValue" extra.
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent_set_power = new Intent(this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent_set_power, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Every picked device's old entry is removed before a new one is appended for each
                // picked device, so none of them appears twice. For example, with scene entries
                // for devices 5 and 7 and device 7 picked, the result is [5, new 7].
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeen = removeRepeatDevice(getSelectDeviceID());
                // removeRepeatDevice returns null when the bridge holds no list, so an empty list
                // is started here before the new entries are added.
                if (devlistBeen == null) devlistBeen = new ArrayList<>();
                List<DownloadScene.PorfileBean.DevlistBean> devlistBean = getSceneDeviceBySelectDevice();
                devlistBeen.addAll(devlistBean);
                // The same list object is stored in both places, so later changes through either
                // one are seen by the other.
                EditSceneActivity.porfileBean.setDevlist(devlistBeen);
                EditSceneBridge.getInstance().setDevlistBean(devlistBeen);//同时设置SceneBridge中的值
                finish();
                break;
            case R.id.time_delay_parent:
                Intent it_delay=new Intent(this,SelectDelayDialog.class);
                startActivityForResult(it_delay,set_time_delay_code);
                break;
        }
    }
    /**
     * Removes, through an iterator, the entries whose devid is in deviceIds from the list the
     * bridge returns, and returns that same list. Null entries are passed over and kept.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceIds){
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = EditSceneBridge.getInstance().getDevlistBean();
        if (devlistBean==null)return devlistBean;
        Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
        if (iterator==null)return devlistBean;
        while (iterator.hasNext()){
            DownloadScene.PorfileBean.DevlistBean next = iterator.next();
            if (next==null)continue;
            int devid = next.getDevid();
            // deviceIds holds boxed Integers, so the int devid is boxed here and compared by value
            // through equals.
            if (deviceIds.contains(devid)){
                iterator.remove();
            }
        }
        return devlistBean;
    }
    /**
     * 得到选择的设备的ID
     * @return
     */
    private List<Integer> getSelectDeviceID(){
        List<Integer> list=new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        // Null entries in the picked list are skipped, so the id list can be shorter than the
        // picked list.
        if (seelctDevice==null)return list;
        for (ProjectListResponse.Device device : seelctDevice) {
            if (device==null)continue;
            int deviceid = device.getDeviceid();
            list.add(deviceid);
        }
        return list;
    }
    /**
     * 合并设备
     * @param map
     * @param sceneDeviceList
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map,
                                                                         List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceList) {
        // Scene entries are keyed by devid, so an entry in sceneDeviceList replaces any map entry
        // with the same device id.
        if (sceneDeviceList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : sceneDeviceList) {
                if (devlistBean != null) {
                    map.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<DownloadScene.PorfileBean.DevlistBean>();
        if (map != null) {
            Set<Integer> set = map.keySet();
            if (set != null) {
                Iterator<Integer> iterator = set.iterator();
                if (iterator != null) {
                    // Only the entry under the first key the iterator returns is added, so the
                    // result holds at most one entry. A HashMap gives no fixed key order, so which
                    // entry that is isn't set.
                    devlistBeanList.add(map.get(iterator.next()));
                }
            }
        }
        return devlistBeanList;
    }
    /**
     * Builds one new scene entry per non-null picked device. All of them share the same delay and
     * power value, taken from the first device's settings.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice(){
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList=new ArrayList<>();
        //先取得已选择的设备，既然选择的当前设备和某功能下的所有设备，那么就直接取到那些设备的数据了
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice==null)return devlistBeanList;
        int i=0;
        int size = seelctDevice.size();
        for (i = 0; i < size; i++) {
            //根据设置初始化dplist，并且有值的话直接赋值
            ProjectListResponse.Device device = seelctDevice.get(i);
            if (device==null)continue;
            DownloadScene.PorfileBean.DevlistBean devlistBean=new DownloadScene.PorfileBean.DevlistBean();
            // A delay never chosen or stored is written as 0, the same value the selector's "not
            // set" choice maps to.
            if (mDelayValue==-1){
                devlistBean.setDelay(0);//没有设置，默认为0
            }else {
                devlistBean.setDelay(mDelayValue);
            }
            devlistBean.setDevname(device.getName());
            devlistBean.setDevid(device.getDeviceid());

            // Called once per device, so each entry gets its own list and its own power
            // DplistBean, not a shared one.
            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist=getDpList();
            devlistBean.setDplist(dplist);
            devlistBeanList.add(devlistBean);
        }
        return devlistBeanList;
    }

    /**
     * The list holds the power entry, or is empty when no power value has been chosen.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList(){
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeen=new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        dplistBeen.add(powerDp);

        // getPowerDp returns null when no power value applies; removing every null leaves an empty
        // dp list instead of one holding null.
        dplistBeen.removeAll(Collections.singleton(null));
        return dplistBeen;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp(){
        // The entry is built only when both the datapoint and a chosen value exist; otherwise null
        // is returned.
        if (powerDataPointBean!=null)
            if(mPowerValue!=-1){
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean=new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int pid=Integer.parseInt(powerDataPointBean.getId());
                dplistBean.setDpid(pid);
                dplistBean.setData(mPowerValue);
                return dplistBean;
            }
            return null;

    }
    /**
     * 得到已经在场景中的设备
     * @return
     */
    private HashMap<Integer,DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap(){
        // Keyed by devid, so when the list holds several entries for the same device, the last one
        // is kept.
        HashMap<Integer,DownloadScene.PorfileBean.DevlistBean> map=new HashMap<>();
        if (devlistBeanList==null)return map;
        for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean==null)continue;
            map.put(devlistBean.getDevid(),devlistBean);
        }
        return map;
    }
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            // Loads every datapoint defined for the device's protocol id from the local greenDAO
            // database.
            List<DatapointBean> dataPointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return dataPointBeanList;
        }
        return null;
    }
    /**
     * 得到电源开关的dp
     *
     * @param dataPointBeanList
     * @return
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null)
            for (DatapointBean dataPointBean : dataPointBeanList) {
                if (dataPointBean != null) {
                    // Returns the first datapoint whose tag equals either of the two literal tags;
                    // any later match in the list is ignored.
                    String tag = dataPointBean.getTag();
                    String switch_in_blind="blind3";
                    String switch_in_blind2="blind2";
                    if (tag.equals(switch_in_blind) || tag.equals(switch_in_blind2)){
                        return dataPointBean;//目前取第一个
                    }
                }
            }
        return null;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without returning data leaves both values and labels as they were.
        if (data==null)return;
        if (requestCode==set_power_code && resultCode==RESULT_OK){
            // A missing "DataPointValue" extra sets mPowerValue to -1, so getPowerDp then writes
            // no power entry.
            mPowerValue=data.getIntExtra("DataPointValue",-1);
            setPower();//设置文本
        }else  if (requestCode==set_time_delay_code && resultCode==RESULT_OK){
            // The delay screen returns only its label text, so the seconds are recovered by
            // matching that text against the same labels built from the localized second and
            // minute strings.
            String selecttext=data.getStringExtra("selecttext");
            if (selecttext==null)return;
            if (selecttext.equals("0"+second)){
                mDelayValue=0;
                text_time_delay.setText(noSet);//未设置
            }else  if(selecttext.equals("1"+second)){
                mDelayValue=1;
                text_time_delay.setText(selecttext);//" S"
            }else if(selecttext.equals("2"+second)){
                mDelayValue=2;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("3"+second)){
                mDelayValue=3;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("4"+second)){
                mDelayValue=4;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("5"+second)){
                mDelayValue=5;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("6"+second)){
                mDelayValue=6;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("7"+second)){
                mDelayValue=7;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("8"+second)){
                mDelayValue=8;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("9"+second)){
                mDelayValue=9;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("10"+second)){
                mDelayValue=10;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("30"+second)){
                mDelayValue=30;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("1"+minute)){
                // Minute labels are stored in seconds: 1 minute becomes 60, 3 become 180, 5 become
                // 300 and 10 become 600.
                mDelayValue=60;
                text_time_delay.setText(selecttext);//" M"
            }else if(selecttext.equals("3"+minute)){
                mDelayValue=180;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("5"+minute)){
                mDelayValue=300;
                text_time_delay.setText(selecttext);
            }else if(selecttext.equals("10"+minute)){
                mDelayValue=600;
                text_time_delay.setText(10+minute);
            }else{
                // Any label not matched above, such as text in another locale, falls back to a
                // delay of 0 and the "not set" label.
                mDelayValue=0;
                text_time_delay.setText(noSet);
            }
        }
    }
}
