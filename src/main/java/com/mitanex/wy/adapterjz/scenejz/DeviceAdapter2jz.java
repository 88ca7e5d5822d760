/*
 * Lists a scene's devices, each with a selection mark and a summary text built from its data
 * points and delay. The constructor builds allstring once, with one entry per device in list
 * order. getAllDpText joins getDpText for every data point, the delay code adds a time label, and
 * an empty result is stored as "". getView shows a non-empty summary in one colour with the
 * operated icon visible, or the no-setting label in another colour with the icon hidden, and takes
 * the selection flag from mDeviceSelectList at the same position. Taps send the floor and device
 * positions to the listener, which makes any selection change.
 */
package com.mitanex.wy.adapterjz.scenejz;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.uijz.activity.scene.DeviceDetailsActivityjz;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAdapter2jz extends BaseAdapter {
    List<ProjectListResponse.Device> deviceDatabaseList;
    /**
     * Selection flags in the same order as deviceDatabaseList; getView reads index position, so
     * this list needs at least as many entries as there are devices.
     */
    List<Boolean> mDeviceSelectList;
    /**
     * Floor index passed back unchanged with every device tap.
     */
    int mFloorPsotion;
    DeviceDetailsActivityjz.OnListenner onListenner;
    Context context;
    String second;
    String minute;
    /**
     * The second, minute and no-setting strings are localised and read once in the constructor for
     * the delay labels and the empty-state label.
     */
    String noSettingForNow;

    public DeviceAdapter2jz(List<ProjectListResponse.Device> deviceDatabaseList, List<Boolean> mDeviceSelectList, int floormPsotion, DeviceDetailsActivityjz.OnListenner onListenner) {
        this.deviceDatabaseList=deviceDatabaseList;
        this.mDeviceSelectList=mDeviceSelectList;
        this.mFloorPsotion=floormPsotion;
        this.onListenner=onListenner;
       second = MyApplication.context.getString(R.string.second);
       minute = MyApplication.context.getString(R.string.minute);
       noSettingForNow = MyApplication.context.getString(R.string.noSetting);

        // 遍历设备列表 初始化 拼接dp的文字
        if (deviceDatabaseList!=null){
            // allstring is already an empty list here, because field initializers run before the
            // constructor body even though its declaration comes further down.
            for (int i = 0; i <deviceDatabaseList.size() ; i++) {
                ProjectListResponse.Device device = deviceDatabaseList.get(i);
                if (device!=null){
                    List<ProjectListResponse.DPBean> dplist = device.getDplist();
                    int delay = device.getDelay();
                    if (dplist!=null){
                        String dpText = getAllDpText(dplist);
                        // The delay must equal one of the listed values exactly; for example, 180
                        // adds "3" + minute, while 0 or any other value such as 90 adds nothing.
                        if(delay==0){
                            // 延时什么都不显示
                            dpText=dpText+"";
                        }
                        else if(delay==30){
                            dpText=dpText+"30"+second;
                        }
                        else if(delay==60){
                            dpText=dpText+"1"+minute;
                        }
                        else if(delay==180){
                            dpText=dpText+"3"+minute;
                        }
                        else if(delay==300){
                            dpText=dpText+"5"+minute;
                        }
                        else if(delay==600){
                            dpText=dpText+"10"+minute;
                        }
                        // Every branch adds exactly one string, which keeps allstring in the same
                        // order as the device positions.
                        if (dpText.length()>0){
                            allstring.add(dpText);
                        }else{
                            allstring.add("");
                        }

                    }else{
                        allstring.add("");
                    }

                }else{
                    allstring.add("");
                }

            }
        }
    }
    @Override
    public int getCount() {

        if(deviceDatabaseList!=null){
            return deviceDatabaseList.size();
        }else{
            return 0;
        }
    }
    @Override
    public Object getItem(int position) {
        return deviceDatabaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * One summary per device, filled only in the constructor, so later changes to the device list
     * or its data points do not show up here.
     */
    List<String>allstring = new ArrayList<>();
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call and convertView is ignored.
        View view = View.inflate(MyApplication.context, R.layout.item_device_scene, null);
        TextView deviceName = view.findViewById(R.id.device_Name);
        TextView dpText = view.findViewById(R.id.dp_text);
        ImageView device_yi_cao_zuo = view.findViewById(R.id.device_yi_cao_zuo);
        // Floor name, room name and device name joined with no separator.
        deviceName.setText(deviceDatabaseList.get(position).getFloorname()+deviceDatabaseList.get(position).getRoomname()+deviceDatabaseList.get(position).getName());
        // allstring=设备dp
        if (position<allstring.size()){
            // Reached only for positions that have a summary; any position past the end of
            // allstring keeps the text view's layout default.
            String text = allstring.get(position);
            if (text.length()>0){
                dpText.setText(text);
                // A non-empty summary is shown in the highlight colour with the operated icon
                // visible.
                int color = Color.parseColor("#00D0FE");
                dpText.setTextColor(color);
                device_yi_cao_zuo.setVisibility(View.VISIBLE);
            }else{
                // An empty summary falls back to the no-setting label in the other colour. The
                // icon is set to INVISIBLE, so it still takes up its space in the row.
                text=noSettingForNow;
                dpText.setText(text);
                int color = Color.parseColor("#CCCCCD");
                dpText.setTextColor(color);
                device_yi_cao_zuo.setVisibility(View.INVISIBLE);
            }
        }
        final  ImageView deviceSelected = view.findViewById(R.id.device_selected);
        boolean deviceSelect = mDeviceSelectList.get(position);
        if (deviceSelect){
            deviceSelected.setImageResource(R.mipmap.ic_blue_selected);
        }else{
            deviceSelected.setImageResource(R.mipmap.ic_blue_unselected);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListenner.onDeviceSelected(mFloorPsotion,position);
            }
        });

        return view;
    }
    /**
     * Joins each data point's text with no separator; a null or empty text adds nothing, so a
     * device whose points all fail to resolve ends up with "".
     */
    private String getAllDpText(List<ProjectListResponse.DPBean> dplist) {
        StringBuilder builder = new StringBuilder();
        if (dplist!=null){
            for (int i = 0; i <dplist.size() ; i++) {
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                String dpText = getDpText(dpBean);
                if(dpText!=null&&dpText.length()>0){
                    builder.append(dpText);
                }else{
                    builder.append("");
                }
            }

        }
        Log.e(getClass().getSimpleName()+"--AllDpText", builder.toString());
        return builder.toString();
    }

    /**
     * Turns one data point into display text according to its type and returns "" when nothing
     * resolves. Type 1 turns data into a string, parses it as a number and compares it with each
     * entry of the values JSON array; the text at the same index in the text array is returned for
     * the first match. For example, data 1, values "[0,1]" and text "[\"A\",\"B\"]" give "B". Type
     * 2 returns songsname from brace-wrapped data that contains it, and returns any other data
     * unchanged. Other types give "".
     */
    private String getDpText(ProjectListResponse.DPBean dpBean) {
        String dataValue = "";
        if (dpBean!=null){
            int type = dpBean.getType();
            if(type==1){
                String data =String.valueOf(dpBean.getData());
                Log.e(getClass().getSimpleName()+"--DpData", data);

                // Type 1 data that contains songsname, or is empty, is not looked up and yields
                // "".
                if (data.contains("songsname")||data.equals("")||data==null||data.length()<=0
                ){
                    // 数据没有时，数据为songsname时，返回"";
                  return dataValue;
                }
                else{
                    String values = dpBean.getValues();
                    String text = dpBean.getText();
                    try {
                        JSONArray valuesArray = new JSONArray(values);
                        JSONArray textArray = new JSONArray(text);
                        for (int tet = 0; tet <valuesArray.length() ; tet++) {
                            // The comparison is numeric, so data "1" matches a values entry of
                            // 1.0.
                            double avValue = Double.parseDouble(data);
                            double jsonValue = Double.parseDouble(valuesArray.get(tet).toString());
                            if (avValue==jsonValue){
                                String nowvalues = (String) textArray.get(tet);
                                if (nowvalues!=null){
                                    dataValue=nowvalues;
                                    return dataValue;
                                }
                            }
                        }


                    } catch (JSONException | NumberFormatException e) {
                        // A malformed JSON array or non-numeric data stops the search, and "" is
                        // returned.
                        e.printStackTrace();
                    }
                }
            }
            else if (type==2){
                // Null data gives "".
                String data = dpBean.getData() != null ? dpBean.getData().toString() : null;
                if(data!=null){
                    // Only data containing both braces is treated as JSON; the songsname field is
                    // read from it only when that key appears in the text.
                    if (data.contains("{")&&data.contains("}")){
                        // 当数据包含花括号时
                        if (data.contains("songsname")){
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String songsname = jsonObject.getString("songsname");
                                dataValue=songsname;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        else{
                            // 暂时没有加数据包含花括号 但是不是 songsname 的情况
                            dataValue=data;
                        }
                    }
                    else{
                        // Plain data without braces is shown exactly as received.
                        dataValue=data;

                    }
                }
            }
        }
        return dataValue;
    }
}
