/*
 * Shows a bottom-anchored, full-width screen where the user picks one datapoint of a linkage
 * action's device, a value for it and a delay, then returns the edited ThenListBean as the
 * activity result. onCreate reads the bean from the Intent, drops colour or colour-temperature
 * datapoints according to the device's dimming type, and fills three wheels: datapoint
 * descriptions, values of the chosen datapoint and delays. Moving the first wheel rebuilds the
 * second. The first wheel's index is used directly as an index into the bean's filtered datapoint
 * list. Confirming parses the shown strings back into a datapoint id, an integer value and a delay
 * in seconds.
 */
package com.dalranix.second.menred.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dalranix.second.menred.LightingColorTag;
import com.dalranix.second.menred.LightingColorTemperatureTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.Tools;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

//联动中选择设备DP、数值及延时
public class LinkageSelectDeviceDPDialog extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag used by every Log.e call here.
     */
    String TAG="LinkageSelectDeviceDPDialog";
    TextView text_cancel;
    TextView text_make_sure;
    LoopView firstLoopView;
    LoopView secondLoopView;
    LoopView thirdLoopView;
    /**
     * Bean received under the Intent key "ThenListBean"; its datapoint list is filtered in place
     * and the same object is edited and sent back on confirm.
     */
    LinkageDetailsResponse.MsgbodyBean.ThenListBean thenListBean=null;
    /**
     * Set in onClick before getDpData runs, because getDpData reads the datapoint type and labels
     * from it.
     */
    LinkageActionDeviceResponse.MsgbodyBean.DplistBean selectDpListBean=null;
    List<NameValue> firstLoopNameValueList=new ArrayList<>();
    List<NameValue> secondLoopNameValueList=new ArrayList<>();
    List<NameValue> thirdLoopNameValueList=new ArrayList<>();
    /**
     * Project device whose id matches thenListBean's device id, or null if none matches.
     */
    ProjectListResponse.Device device=null;
    //维度类型
    int dimType=0;
    /**
     * Unit strings loaded in getData; they must be set before the delay list is built, because the
     * labels are built by string concatenation with them.
     */
    String second;
    String minute;
    String immediatelyCarriedOut;
    /**
     * Exactly the strings shown on the third wheel; getDelayTime looks up the selected index in
     * this list.
     */
    List<String> delayTimeList=null;
    /**
     * Strings currently shown on the second wheel; replaced each time the first wheel changes.
     */
    List<String> valueList=null;
    List<String> descList=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before listeners are attached, the bean must be read
        // before filtering, and filtering must finish before the wheels are filled so wheel
        // indexes match list indexes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_select_device_dp_dialog);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        initView();
        initListener();
        getData();
        removeNoHaveDp();
        setFistLoopViewData();
        // Starts the value wheel on the first datapoint, matching the first wheel's initial
        // position 0.
        setSecondLoopViewData(0);
        setThirdLoopViewData();
    }

    /**
     * Dim type 0 or 1 removes both the colour and the colour-temperature datapoints, 2 removes
     * only colour, 3 or 4 removes only colour temperature, and any other value leaves the list
     * untouched.
     */
    private void removeNoHaveDp() {
        device=getDeviceByDeviceId();
        dimType=getDimTypeValue(device);
        if(dimType==0){
            //color  ct
            removeColorDP();
            removeColorTemperatureDp();
        }else if(dimType==1){
            //color  ct
            removeColorDP();
            removeColorTemperatureDp();
        }else if(dimType==2){
            //color
            removeColorDP();
        }else if(dimType==3){
            //ct
            removeColorTemperatureDp();
        }else if(dimType==4){
            //ct
            removeColorTemperatureDp();
        }
    }

    /**
     * Removes, in place through the iterator, every datapoint whose name appears in the
     * colour-temperature tag list; entries that are null or have a null name are kept.
     */
    private void removeColorTemperatureDp() {
        //删除颜色温度的 维度
        if(thenListBean!=null) {
            List<String> listTagList = LightingColorTemperatureTag.getTagList();
            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dpListBeanList = thenListBean.getDplistBeanList();
            if (dpListBeanList != null) {
                if (listTagList != null) {
                    Iterator<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> iterable = dpListBeanList.iterator();
                    if (iterable != null) {
                        while (iterable.hasNext()) {
                            LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = iterable.next();
                            if (dplistBean != null) {
                                String name = dplistBean.getName();
                                if (name != null) {
                                    if (listTagList.contains(name)) {
                                        iterable.remove();
                                    }
                                }
                            }
                        }
                        // Writes back the same list object that was filtered above.
                        thenListBean.setDplistBeanList(dpListBeanList);
                    }

                }
            }
        }
    }

    /**
     * Same in-place filtering as removeColorTemperatureDp, but against the colour tag list.
     */
    private void removeColorDP() {
        //删除颜色的 维度
        if(thenListBean!=null){
            List<String> listTagList=LightingColorTag.getTagList();
            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dpListBeanList=thenListBean.getDplistBeanList();
            if(dpListBeanList!=null){
                if(listTagList!=null) {
                    Iterator<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> iterable = dpListBeanList.iterator();
                    if(iterable!=null){
                        while (iterable.hasNext()){
                            LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean=iterable.next();
                            if(dplistBean!=null){
                                String name=dplistBean.getName();
                                if(name!=null) {
                                    if (listTagList.contains(name)) {
                                        iterable.remove();
                                    }
                                }
                            }
                        }
                        thenListBean.setDplistBeanList(dpListBeanList);
                    }

                }
            }
        }
    }

    /**
     * Finds the dimming-type datapoint for the device's protocol, reads the device's current value
     * for that datapoint id and truncates it to an int, e.g. "3.0" gives 3. If the device,
     * definition, id or value is missing, or the value is an empty string, it returns 0.
     */
    private int getDimTypeValue(ProjectListResponse.Device device) {
        int dpValue=0;
        if(device!=null){
            DatapointBean lightingDimtypeDataPointBean=Tools.getLightingDimtypeDataPointBean(device.getProtocolid());
            if(lightingDimtypeDataPointBean!=null){
                String id=lightingDimtypeDataPointBean.getId();
                if(id!=null){
                    // The datapoint id must be a decimal integer string, otherwise parseInt throws
                    // NumberFormatException.
                    Object object=device.getDpDataByDpID(Integer.parseInt(id));
                    if(object!=null){
                        String value=object.toString();
                        if(value!=null){
                            if(value.length()>0){
                                dpValue=(int)Double.parseDouble(value);
                            }
                        }
                    }
                }

            }

        }
        return dpValue;
    }

    /**
     * Linear search of the application's project devices; the first device with a matching id
     * wins.
     */
    public ProjectListResponse.Device getDeviceByDeviceId(){
        if(thenListBean!=null){
            int deviceId=thenListBean.getDeviceid();
            ProjectListResponse.Project allDevice=MyApplication.getInstances().getProject();
            if(allDevice!=null){
                List<ProjectListResponse.Device> devices=allDevice.getAllDevice();
                if(devices!=null){
                    int size=devices.size();
                    for (int i = 0; i <size; i++) {
                        ProjectListResponse.Device device=devices.get(i);
                        if(device!=null){
                            if(device.getDeviceid()==deviceId){
                                return device;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private void setThirdLoopViewData() {
        //获取第三个loopView的数据
        delayTimeList=getThirdLoopViewData();
        Log.e(TAG,"delayTimeList:"+delayTimeList.size());
        //设置数据
        thirdLoopView.setItems(delayTimeList);
        //设置不循环滚动
        thirdLoopView.setNotLoop();
        //设置字体大小及初始位置
        thirdLoopView.setTextSize(13);
        thirdLoopView.setCurrentPosition(0);
    }

    /**
     * Builds 65 labels: index 0 is the immediate label, indexes 1 to 59 are that many seconds, and
     * indexes 60 to 64 are 1 to 5 minutes. For example, i=7 gives "7"+second and i=62 gives
     * "3"+minute.
     */
    private List<String> getThirdLoopViewData() {
        List<String> list=new ArrayList<>();
        // 立即执行, 1-59 (秒), 1-5 (分钟)
        for(int i=0;i<(1+60+4);i++){
            // Every index from 0 to 64 falls into one of the branches below, so this initial value
            // is always overwritten.
            String description="0"+second;
            if(i==0){
                description=immediatelyCarriedOut;
            }else if(i<0+60){
                description=i+second;
            }else if(i==0+60) {
                description="1" + minute;
            }else if(i==0+60+1){
                description="2" + minute;
            }else if(i==0+60+2){
                description="3" + minute;
            }else if(i==0+60+3){
                description="4" + minute;
            }else if(i==0+60+4){
                description="5" + minute;
            }
            list.add(description);
        }
        return list;
    }

    /**
     * Also called by the first wheel's listener, so picking a new datapoint replaces valueList and
     * resets the value wheel to its first entry.
     */
    private void setSecondLoopViewData(int selectItem) {
        //获取第二个loopView的数据
        valueList =getSecondLoopViewData(selectItem);
        Log.e(TAG,"valueList:"+ valueList.size());
        //设置数据
        secondLoopView.setItems(valueList);
        //设置不循环滚动
        secondLoopView.setNotLoop();
        //设置字体大小及初始位置
        secondLoopView.setTextSize(13);
        secondLoopView.setCurrentPosition(0);
    }

    /**
     * selectItem indexes the filtered datapoint list. Type 1 returns the labels from the JSON
     * array in text, type 2 returns generated numbers, and any other type or a missing list gives
     * an empty list.
     */
    private List<String> getSecondLoopViewData(int selectItem) {
        List<String> list = new ArrayList<>();
        String text;
        if (thenListBean != null) {
            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dpListBeanList = thenListBean.getDplistBeanList();
            if (dpListBeanList != null) {
                if(dpListBeanList.size()>0) {
                    LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean = dpListBeanList.get(selectItem);
                    if (dplistBean != null) {
                        int type = dplistBean.getType();
                        if (type == 1) {
                            text = dplistBean.getText();
                            if(text!=null){
                                try {
                                    // If the text is not a JSON array, the exception is only
                                    // printed and the wheel stays empty.
                                    JSONArray jsonArray=new JSONArray(text);
                                    int length=jsonArray.length();
                                    for (int i = 0; i < length; i++) {
                                        list.add(jsonArray.optString(i));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (type == 2) {//数值型 按 min max step unit 生成数据
                            int min = (int) dplistBean.getMin();
                            double max = dplistBean.getMax();
                            double step = dplistBean.getStep();
                            String unit = dplistBean.getUnit();
                            // Starts at min truncated to int and stops before max; each step
                            // advances by at least 1. With min 0, max 5 and step 0.5, i+step
                            // truncates to 0, so the step becomes 1 and gives 0,1,2,3,4. With step
                            // 2 it gives 0,2,4.
                            for (int i = min; i < max; i= Math.max((int) (i+step), i+1)) {
                                String item=String.valueOf(i);
                                if(unit==null){
                                    list.add(item);
                                }else{
                                    // The single space separator is what getDpData splits on to
                                    // remove the unit.
                                    list.add(item+" "+unit);
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    private void setFistLoopViewData() {
        //获取第一个loopView的数据
        descList =getDescList();
        Log.e(TAG,"descList:"+ descList.size());
        //设置数据
        firstLoopView.setItems(descList);
        //设置不循环滚动
        firstLoopView.setNotLoop();
        //设置字体大小及初始位置
        firstLoopView.setTextSize(13);
        firstLoopView.setCurrentPosition(0);

    }

    /**
     * Adds an empty string for a null description so each position still lines up with the
     * datapoint list; only null list entries are skipped.
     */
    private List<String> getDescList() {
        List<String> lis= new ArrayList<>();
        if(thenListBean!=null){
            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dpListBeans=thenListBean.getDplistBeanList();
            if(dpListBeans!=null){
                int size=dpListBeans.size();
                for(int i=0;i<size;i++){
                    LinkageActionDeviceResponse.MsgbodyBean.DplistBean dplistBean=dpListBeans.get(i);
                    if(dplistBean!=null){
                        String desc=dplistBean.getDesc();
                        if(desc!=null){
                            lis.add(desc);
                        }else{
                            lis.add("");
                        }
                        dplistBean.getDpid();
                    }
                }
            }

        }
        return lis;
    }

    private void getData(){
        // Cast from the Serializable extra; returns null if the caller did not put the extra, and
        // the later steps then show empty wheels.
        thenListBean= (LinkageDetailsResponse.MsgbodyBean.ThenListBean) getIntent().getSerializableExtra("ThenListBean");
        second=MyApplication.context.getString(R.string.second);
        minute=MyApplication.context.getString(R.string.minute);
        immediatelyCarriedOut=MyApplication.context.getString(R.string.immediatelyCarriedOut);

        Gson gson=new Gson();
        Log.e(TAG,"thenListBean:"+gson.toJson(thenListBean));
    }

    private void initListener() {
        text_cancel.setOnClickListener(this);
        text_make_sure.setOnClickListener(this);
        // The first wheel's selected index is passed straight to the value wheel builder.
        firstLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setSecondLoopViewData(index);
            }
        });
    }

    private void initView() {
        text_cancel=(TextView)findViewById(R.id.text_cancel);
        text_make_sure=(TextView)findViewById(R.id.text_make_sure);
        firstLoopView=(LoopView) findViewById(R.id.firstLoopView);
        secondLoopView=(LoopView) findViewById(R.id.secondLoopView);
        thirdLoopView=(LoopView) findViewById(R.id.thirdLoopView);
    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        if(viewId==R.id.text_cancel){
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
        }else if(viewId==R.id.text_make_sure){
            // The datapoint must be chosen first, since getDpData depends on selectDpListBean.
            selectDpListBean=getDpListBean();
            int data=getDpData();
            int delayTime=getDelayTime();
            // Copies the chosen datapoint's id, metadata and selected value onto the bean so the
            // caller receives a complete action.
            thenListBean.setDpid(selectDpListBean.getDpid());
            thenListBean.setData(data);
            thenListBean.setTimeout(delayTime);
            thenListBean.setDp_text(selectDpListBean.getText());
            thenListBean.setDp_values(selectDpListBean.getValues());
            thenListBean.setDp_type(selectDpListBean.getType());
            thenListBean.setDp_desc(selectDpListBean.getDesc());
            thenListBean.setDp_max(selectDpListBean.getMax());
            thenListBean.setDp_min(selectDpListBean.getMin());
            thenListBean.setDp_step(selectDpListBean.getStep());
            thenListBean.setDp_unit(selectDpListBean.getUnit());
            Intent intent=new Intent();
            // Uses the same key the bean was read from in getData.
            intent.putExtra("ThenListBean",thenListBean);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Valid because the first wheel was built from this same filtered list, so the wheel position
     * equals the list position.
     */
    private LinkageActionDeviceResponse.MsgbodyBean.DplistBean getDpListBean() {
        int index=firstLoopView.getSelectedItem();
        if(thenListBean!=null){
            List<LinkageActionDeviceResponse.MsgbodyBean.DplistBean> dpListBeanList=thenListBean.getDplistBeanList();
            if(dpListBeanList!=null){
                return dpListBeanList.get(index);
            }
        }
        return null;
    }

    /**
     * Turns the selected delay label back into seconds. Minute labels map to multiples of 60, so
     * "3"+minute gives 180. Any other label has its last character removed and is parsed, so
     * "7"+second gives 7.
     */
    private int getDelayTime() {//立即执行 -> 0, 分钟换算为秒, 其余为秒数
        int index=thirdLoopView.getSelectedItem();
        String time=delayTimeList.get(index);
        int timeout=0;
        if(time.equals(immediatelyCarriedOut)){
            timeout=0;
        }else if(time.equals("1"+minute)){
            timeout=60;
        }else if(time.equals("2"+minute)){
            timeout=60+60;
        }else if(time.equals("3"+minute)){
            timeout=60+60+60;
        }else if(time.equals("4"+minute)){
            timeout=60+60+60+60;
        }else if(time.equals("5"+minute)){
            timeout=60+60+60+60+60;
        }else{
            //如 7秒，去掉秒字
            String data=time.substring(0,time.length()-1);
            timeout=Integer.parseInt(data);
        }
        return timeout;
    }

    private int getDpData() {
        int index=secondLoopView.getSelectedItem();
        // An empty value list gives an empty string.
        String data=valueList.isEmpty()?"":valueList.get(index);
        if(selectDpListBean!=null){
            int value=0;//数据值
            int type=selectDpListBean.getType();
            if(type==1){//枚举型
                value=getSelectValuePosition(data);
            }else if(type==2){//数值型 去掉单位
                // Keeps the text before the first space, e.g. "25 %" gives 25. A label without a
                // unit parses as it is.
                value=Integer.parseInt(data.split(" ")[0]);
            }

            // For types other than 1 or 2, 0 is returned.
            return value;
        }
        return 0;
    }

    /**
     * Returns the entry at position index of the values JSON array; optInt gives 0 when the index
     * is out of range or the entry is not a number.
     */
    private int getSelectValueByDpListBean(int index) { //index 直接表示 枚举值 枚举文本对应的位置
        if(selectDpListBean!=null){
            String textData=selectDpListBean.getValues();
            if(textData!=null){
                try {
                    JSONArray jsonArray=new JSONArray(textData);
                    try {
                        return jsonArray.optInt(index);
                    }catch (Exception e){}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Pairs text[i] with values[i] in a map and looks up the selected label. For example, text
     * ["Off","On"] and values [0,1] with "On" give 1. If a label repeats, the later value wins.
     * Bad JSON returns 0.
     */
    private int getSelectValuePosition(String data) { //data表示枚举文本 获取对应枚举值
        String textData=selectDpListBean.getText();
        String values=selectDpListBean.getValues();
        try {
            JSONArray jsonArray1=new JSONArray(values);
            JSONArray jsonArray2=new JSONArray(textData);
            Map<String,Integer> hashMap=new HashMap<>();
            for (int i = 0; i < jsonArray1.length(); i++) {
                int value=jsonArray1.optInt(i);
                hashMap.put(jsonArray2.optString(i),value);
            }

            return hashMap.get(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void getSelectDpListBean() {

    }


    /**
     * Simple holder for a display name and its integer value.
     */
    public static class NameValue{
        String name;
        int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
