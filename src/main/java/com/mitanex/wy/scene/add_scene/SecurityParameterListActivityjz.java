/*
 * Edits one security device's part of a scene that is being built: the value of its arming
 * datapoint and the delay before it acts. onCreate takes the first selected device from the
 * AddSceneBridgejz singleton and fills its datapoint values from the bridge's scene device list.
 * It then loads the device's datapoint definitions from the greenDAO database and picks the one
 * tagged "armingsta". It reads the current value and delay from the scene list and shows them.
 * Tapping a row opens a child screen for a result, and onActivityResult stores the choice. Confirm
 * rebuilds the scene device list for all selected devices and writes it to
 * SceneDetailsActivityjz.porfileBean and the bridge.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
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

public class SecurityParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    /**
     * Request code for SetParameterActivityjz; onActivityResult compares it with
     * set_time_delay_code, so the two must stay different.
     */
    private int set_power_code = 0;
    private int set_time_delay_code = 4;

    TextView bottom_cancel;
    TextView bottom_make_sure;

    TextView text_power ;
    View power_parent ;  //电源item

    View time_delay_parent ; //时间延迟item
    TextView text_time_delay ;
    /**
     * Localized labels filled by initData; setDelayTime and onActivityResult build and compare
     * delay text as a number followed by second or minute.
     */
    private String noSet ,noAction,second ,minute,sceneAdd,security ;

    String mFunctionType ;

    ProjectListResponse.Device mDevice ;      // 选择的设备


    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList ; // 情景设备

    /**
     * -1 means no value was found or chosen; getPowerDp then adds no power datapoint, and
     * setPower's map lookup finds no label.
     */
    private int mPowerValue = -1 ;  // 电源值
    /**
     * Delay in seconds (60 is shown as one minute); -1 means unknown, and
     * getSceneDeviceBySelectDevice saves it as 0.
     */
    private int mDelayValue = -1 ;  // 延时

    private DatapointBean powerDataPointBean = null ;

    private List<DatapointBean> datapointBeanList  = new ArrayList<>();  //数据点详细列表


    //上部导航栏
    private TextView title_text_view,top_device_type ;
    View relativeLayout_back ;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_setting2);

        // initView must run before initListener, which attaches this activity to the views it
        // finds. initData must run before the title text and delay labels are set.
        initView();
        initListener();
        initData();

        title_text_view.setText(sceneAdd);
        top_device_type.setText(security);
        // The steps below depend on each other in order: mDevice must be set before the scene list
        // is matched against it, and powerDataPointBean before getPowerValue can find its
        // datapoint id.
        getFirstDevice();
        devlistBeanList = getDevlistBean(); // 获取情景设备列表
        updateAdapterData(mDevice,devlistBeanList); // 更新设备数据点的值
        // Replaces the initial empty list; the result is null when no device was selected.
        datapointBeanList = getDataPointBeanList(mDevice);  // 获取数据点列表
        powerDataPointBean = getPowerDataPointBean(datapointBeanList); // 获取电源数据点

        // The value must be read before setPower, which looks up its display name, and the delay
        // before setDelayTime.
        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();

    }

    private void initData() {
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        security = MyApplication.context.getString(R.string.security);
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
        time_delay_parent.setOnClickListener(this);

    }

    private void initView() {
        top_device_type = (TextView)findViewById(R.id.top_device_type);
        title_text_view = (TextView)findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = (TextView)findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView)findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView)findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView)findViewById(R.id.text_time_delay);
    }

    /**
     * Scans every scene entry without stopping, so if several entries carry the device id, the
     * last one's delay wins.
     */
    private void getDelayValue() {
        if(mDevice != null){
            int deviceId = mDevice.getDeviceid();

            if(devlistBeanList != null){

                for(DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList){
                    if(bean != null){
                        if(bean.getDevid() == deviceId){
                            mDelayValue =  bean.getDelay();
                        }
                    }
                }
            }
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean(){
        return AddSceneBridgejz.getInstance().getDevlistBean();
    }
    /**
     * Turns the stored second count into a label, for example 180 into "3" plus minute. Only 0 to
     * 10, 30, 60, 180, 300 and 600 are handled; -1 or any other value leaves the current text in
     * place.
     */
    private void setDelayTime() {

        if(mDelayValue != -1){
            if(mDelayValue ==0){
                text_time_delay.setText(noSet);
            }else if(mDelayValue ==1){
                text_time_delay.setText("1"+second);
            }else if(mDelayValue ==2){
                text_time_delay.setText("2"+second);
            }else if(mDelayValue ==3){
                text_time_delay.setText("3"+second);
            }else if(mDelayValue ==4){
                text_time_delay.setText("4"+second);
            }else if(mDelayValue ==5){
                text_time_delay.setText("5"+second);
            }else if(mDelayValue ==6){
                text_time_delay.setText("6"+second);
            }else if(mDelayValue ==7){
                text_time_delay.setText("7"+second);
            }else if(mDelayValue ==8){
                text_time_delay.setText("8"+second);
            }else if(mDelayValue ==9){
                text_time_delay.setText("9"+second);
            }else if(mDelayValue ==10){
                text_time_delay.setText("10"+second);
            }else if(mDelayValue ==30){
                text_time_delay.setText("30"+second);
            }else if(mDelayValue ==60){
                text_time_delay.setText("1"+minute);
            }else if(mDelayValue ==180){
                text_time_delay.setText("3"+minute);
            }else if(mDelayValue ==300){
                text_time_delay.setText("5"+minute);
            }else if(mDelayValue ==600){
                text_time_delay.setText("10"+minute);
            }
        }

    }


    /**
     * Shows the name paired with mPowerValue in the datapoint's JSON arrays. If the value has no
     * name, or parsing fails, the label keeps its old text.
     */
    private void setPower() {
        if(powerDataPointBean != null){
            String values = powerDataPointBean.getValues(); //数据值
            String names = powerDataPointBean.getNames(); // 数据的描述
            HashMap<Integer,String> map ;
            try {
                map = getNameValueMap(names,values);

                // Autoboxing turns mPowerValue into an Integer key, so -1 simply misses in the
                // map.
                String power = map.get(mPowerValue);
                if(power != null && power.length() >0){
                    text_power.setText(power);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the scene entry for this device and, inside it, the datapoint whose id matches the
     * arming datapoint. The datapoint id must be a decimal integer string, or parseInt throws
     * NumberFormatException.
     */
    private void getPowerValue() {

        if(mDevice != null &&powerDataPointBean != null){
            int deviceId = mDevice.getDeviceid();
            int powerDpId = Integer.parseInt(powerDataPointBean.getId());

            if(devlistBeanList != null){

            for(DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList){
                if(bean != null){
                    if(bean.getDevid() == deviceId){
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean>  epList = bean.getDplist();

                        if(epList != null){
                            for(DownloadScenejz.PorfileBean.DevlistBean.DplistBean bbean : epList){

                                if(bbean != null){

                                    if(bbean.getDpid() == powerDpId){
                                        Object obj = bbean.getData();
                                        if(obj != null &&obj.toString() != null && obj.toString().length()>0 ){
                                            // Parsing as a double and then truncating accepts
                                            // stored data such as "1.0" and yields 1; as in
                                            // getDelayValue, the last match wins.
                                            mPowerValue = (int) Double.parseDouble(obj.toString());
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
     * Pairs the two JSON arrays by index into a value-to-name map. For example, values [0,1] and
     * names ["A","B"] give {0:"A", 1:"B"}.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {

        HashMap<Integer,String> map= new HashMap<>() ;

        JSONArray namesArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);


        // Arrays of different lengths produce an empty map instead of partial pairs. A repeated
        // value keeps the name at its later index.
        if(namesArray.length() == valuesArray.length()){

            for(int i=0;i < valuesArray.length();i++){

                int value = valuesArray.getInt(i) ;
                String _name = namesArray.getString(i);
                map.put(value,_name);

            }

        }
        return map ;
    }

    /**
     * Only the first selected device drives what is displayed, although confirm writes entries for
     * every selected device.
     */
    private void getFirstDevice() {  // 获取第一个设备

        List<ProjectListResponse.Device> selectDevices  = AddSceneBridgejz.getInstance().getSeelctDevice();

        if(selectDevices != null && selectDevices.size() > 0){
             mDevice = selectDevices.get(0);
        }


    }

    /**
     * 根据情景设备列表中的数据更新设备各数据点的值, 没有数据的置为空
     * @param mDevice
     * @param controlBeanList
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScenejz.PorfileBean.DevlistBean> controlBeanList) {

        // Sets each datapoint of the device to its value in the scene list. A missing, null or
        // empty value becomes "" so no earlier data is left behind.
        if(mDevice != null){

            List<ProjectListResponse.DPBean> dpBean =  mDevice.getDplist();
            if(dpBean != null){

                for(ProjectListResponse.DPBean beanbean : dpBean ){
                    int dpId = beanbean.getDpid();
                    Object data = mGetData(mDevice.getDeviceid(), dpId ,controlBeanList);
                    if(data == null ){
                        beanbean.setData("");
                    }else if(data.toString().equals("")){
                        beanbean.setData("");
                    }else{
                        beanbean.setData(data);
                    }

                }
                mDevice.setDplist(dpBean);
            }

        }


    }



    /**
     * Returns the data of the first entry matching both the device id and the datapoint id. It
     * returns "" when the list is null or empty or nothing matches, which callers treat as empty.
     */
    private Object mGetData(int deviceId, int dpId, List<DownloadScenejz.PorfileBean.DevlistBean> controlBeanList) {
        if (controlBeanList != null && controlBeanList.size() > 0) {
            for (int i = 0; i < controlBeanList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean bean = controlBeanList.get(i);
                if(bean != null){
                    if (deviceId == bean.getDevid()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> epBean = bean.getDplist();
                        if(epBean != null){
                            for (int ii = 0; ii < epBean.size(); ii++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean  bean_ = epBean.get(ii);
                                if(bean_ != null){
                                    if (dpId == bean_.getDpid()) {

                                        return bean_.getData();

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

        int id = v.getId() ;
        switch(id) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Confirm first drops the existing scene entries for every selected device, then
                // appends freshly built ones. Each selected device therefore ends up with exactly
                // one entry, placed at the end of the list.
                List<Integer> selectDeviceIds  = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> controlBeanList = removeRepeatDevice(selectDeviceIds);  // 去掉重复的

                // Built from the current mDelayValue and mPowerValue, which onActivityResult may
                // have changed since onCreate.
                List<DownloadScenejz.PorfileBean.DevlistBean> controlBeanList_ = getSceneDeviceBySelectDevice();
                controlBeanList.addAll(controlBeanList_);
                SceneDetailsActivityjz.porfileBean.setDevlist(controlBeanList);
                AddSceneBridgejz.getInstance().setDevlistBean(controlBeanList);
                finish();
                break;
            case R.id.power_parent:   // 电源
                // Hands the datapoint definition and the current value to SetParameterActivityjz
                // through the bridge rather than through the Intent; the result returns in the
                // "DataPointValue" extra.
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean); // 数据点详细信息
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this,SetParameterActivityjz.class),set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.time_delay_parent:
                // SelectDelayDialogjz answers with the chosen label text in "selecttext", not a
                // number; onActivityResult maps it back.
                Intent intent = new Intent(this, SelectDelayDialogjz.class);
                startActivityForResult(intent, set_time_delay_code);
                break;
        }

    }

    /**
     * Removes entries through the iterator of the list the bridge returned, which avoids a
     * ConcurrentModificationException. It returns that same list object, or null if the bridge had
     * none.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceIds) {
        List<DownloadScenejz.PorfileBean.DevlistBean> controlBeanList = AddSceneBridgejz.getInstance().getDevlistBean();  //获取已经存在的情景设备
        if(controlBeanList != null){
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = controlBeanList.iterator();
            if(iterator != null){
                while (iterator.hasNext()){
                    DownloadScenejz.PorfileBean.DevlistBean bean =  iterator.next();
                    if(bean != null){
                        // contains relies on autoboxing the device id, so Integer.equals compares
                        // ids by value.
                        if(selectDeviceIds.contains(bean.getDevid())){ // 已经存在的
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return controlBeanList ;

    }

    /**
     * Collects the ids of the non-null selected devices in selection order; a null selection
     * yields an empty list.
     */
    private List<Integer> getSelectDeviceID() {

        List<Integer> deviceIdList = new ArrayList<>();

        List<ProjectListResponse.Device> selectDevices = AddSceneBridgejz.getInstance().getSeelctDevice(); // 选择的设备
        if(selectDevices != null ){

            for(ProjectListResponse.Device  device : selectDevices){

                if(device != null){

                    deviceIdList.add(device.getDeviceid());

                }
            }

        }

        return deviceIdList ;
    }



    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> controlBeanList) {


        if(controlBeanList != null){

            // Later entries replace earlier ones with the same device id, including entries
            // already in sceneDeviceMap.
            for(DownloadScenejz.PorfileBean.DevlistBean bean_ : controlBeanList){

                if(bean_ != null){
                    sceneDeviceMap.put(bean_.getDevid(),bean_);
                }

            }

        }


        List<DownloadScenejz.PorfileBean.DevlistBean>  list = new ArrayList<>();

        if(sceneDeviceMap != null){

            Set<Integer> sets = sceneDeviceMap.keySet();

            if(sets != null){

                Iterator<Integer> iterator = sets.iterator();
                if(iterator != null){
                    list.add(sceneDeviceMap.get(iterator.next()));
                }
            }
        }


        return list;
    }

    /**
     * Every selected device receives the same delay and power datapoint, taken from the first
     * device's settings on this screen.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {

        List<DownloadScenejz.PorfileBean.DevlistBean> controlBeanList = new ArrayList<>();

        List<ProjectListResponse.Device> selectDevices = AddSceneBridgejz.getInstance().getSeelctDevice(); //将选择过的设备信息添加到 情景设备信息中
        if(selectDevices != null && selectDevices.size() >0 ){

            for(int i=0 ;i< selectDevices.size() ;i++){

                ProjectListResponse.Device device = selectDevices.get(i);

                if(device != null){

                    DownloadScenejz.PorfileBean.DevlistBean bean = new DownloadScenejz.PorfileBean.DevlistBean();

                    // An unknown delay (-1) is saved as 0, the value shown as the not-set label.
                    if(mDelayValue == -1){
                        bean.setDelay(0);
                    }else{
                        bean.setDelay(mDelayValue);
                    }
                    bean.setDevname(device.getName());
                    bean.setDevid(device.getDeviceid());
                    // getDpList builds a new list on each call, so the device entries do not share
                    // one list.
                    bean.setDplist(getDpList());

                    controlBeanList.add(bean);
                }

            }

        }

        return controlBeanList;
    }

    /**
     * The list always holds exactly one element, and that element is null when getPowerDp returns
     * null.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> failedList = new ArrayList<>();
        failedList.add(getPowerDp());
        return failedList ;
    }

    /**
     * Builds a datapoint with the arming datapoint's id, parsed from its string id, and the chosen
     * value. It returns null when no such datapoint exists or no value was found or chosen.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if(powerDataPointBean != null && mPowerValue != -1){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean bean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            bean.setDpid(Integer.parseInt(powerDataPointBean.getId()));

            bean.setData(mPowerValue);

            return bean ;

        }else {
            return null ;
        }
    }

    /**
     * Indexes the scene entries by device id; for a repeated id the later entry replaces the
     * earlier one.
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {

        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map = new HashMap<>();
        List<DownloadScenejz.PorfileBean.DevlistBean> list = devlistBeanList ; // 情景设备信息
        if(list != null){

            for(DownloadScenejz.PorfileBean.DevlistBean bean : list){
                if(bean != null){

                    map.put(bean.getDevid(),bean);
                }
            }

        }
        return map ;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        List<DatapointBean> list ;
        if(device != null) {

            int actocolId = device.getProtocolid();
            // Selects every stored datapoint definition whose Protocolid equals the device's
            // protocol id.
            list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(actocolId)).list();
            return list;
        }

        return null ;
    }

    private DatapointBean getPowerDataPointBean(List<DatapointBean> list) {
        if(list != null){
            for(DatapointBean bean : list){
                if(bean != null){
                    // The first non-null definition tagged "armingsta" is used as the arming
                    // datapoint; if none matches, the power row has no datapoint and no value.
                    if(bean.getTag().equals("armingsta")){
                        return bean ;
                    }
                }
            }
        }
        return null ;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child screen may return no Intent, and such a result is ignored along with
        // any result code other than RESULT_OK.
        if(data != null){
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra gives -1, which clears the saved value.
                mPowerValue = data.getIntExtra("DataPointValue",-1);
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {

                String text = data.getStringExtra("selecttext");
                if(text != null){
                    // Matches the returned label against the same text setDelayTime builds and
                    // stores the second count. For example, "3" plus minute stores 180, and "0"
                    // plus second stores 0 with the not-set label.
                    if(text.equals("0"+second)){
                        mDelayValue =0;
                        text_time_delay.setText(noSet);
                    }else if(text.equals("1"+second)){
                        mDelayValue =1;
                        text_time_delay.setText(text);
                    }else if(text.equals("2"+second)){
                        mDelayValue =2;
                        text_time_delay.setText(text);
                    }else if(text.equals("3"+second)){
                        mDelayValue =3;
                        text_time_delay.setText(text);
                    }else if(text.equals("4"+second)){
                        mDelayValue =4;
                        text_time_delay.setText(text);
                    }else if(text.equals("5"+second)){
                        mDelayValue =5;
                        text_time_delay.setText(text);
                    }else if(text.equals("6"+second)){
                        mDelayValue =6;
                        text_time_delay.setText(text);
                    }else if(text.equals("7"+second)){
                        mDelayValue =7;
                        text_time_delay.setText(text);
                    }else if(text.equals("8"+second)){
                        mDelayValue =8;
                        text_time_delay.setText(text);
                    }else if(text.equals("9"+second)){
                        mDelayValue =9;
                        text_time_delay.setText(text);
                    }else if(text.equals("10"+second)){
                        mDelayValue =10;
                        text_time_delay.setText(text);
                    }else if(text.equals("30"+second)){
                        mDelayValue =30;
                        text_time_delay.setText(text);
                    }else if(text.equals("1"+minute)){
                        mDelayValue =60;
                        text_time_delay.setText(text);
                    }else if(text.equals("3"+minute)){
                        mDelayValue =180;
                        text_time_delay.setText(text);
                    }else if(text.equals("5"+minute)){
                        mDelayValue =300;
                        text_time_delay.setText(text);
                    }else if(text.equals("10"+minute)){
                        mDelayValue =600;
                        text_time_delay.setText("10"+minute);
                    }else{
                        // Unrecognized text falls back to 0 with the not-set label rather than
                        // leaving the old delay in place.
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }


            }
        }

    }
}
