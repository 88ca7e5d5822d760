/*
 * Shows a list of floors, each row holding a collapsible nested list of that floor's devices, a
 * select-all label and a marker for floors that carry settings. The constructor walks every
 * floor's devices once and turns each device's delay and data points into text, only to learn
 * which floors produce any; getView then reads that result from floorOperated. Data-point text
 * comes from getAllDpText, which joins the result of getDpText for each point. Taps go to the
 * shared OnListenner, both from the select-all label here and through the nested DeviceAdapter2
 * rows.
 */
package com.dalranix.second.menred.adapter.scene;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.scene.DeviceDetailsData;
import com.dalranix.second.menred.ui.activity.scene.DeviceDetailsActivity;
import com.dalranix.second.menred.util.Utility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailsListAdapter2 extends BaseAdapter {
    /**
     * Floors in display order; getCount, getItem and getView all index straight into it, and
     * nothing here changes it.
     */
    List<DeviceDetailsData> list;
    /**
     * Used only to inflate rows; the label strings are read from MyApplication.context instead.
     */
    Context mContext;
    /**
     * The same listener is handed to every nested DeviceAdapter2, so floor-level and device-level
     * taps reach one place.
     */
    DeviceDetailsActivity.OnListenner onListenner;
    String TAG="DeviceDetailsListAdapter2";
    /**
     * Built once in the constructor across all floors and never cleared. floorOperated records,
     * per floor, whether that floor added any text, and getView shows the marker from it. Later
     * changes to the list do not update it.
     */
    StringBuilder stringBuilder = new StringBuilder();
    boolean[] floorOperated;
    String noSettingForNow;
    String minute;
    String second;
    String select_all;
    String unSelectAll;

    public DeviceDetailsListAdapter2(List<DeviceDetailsData> list,
                                     DeviceDetailsActivity.OnListenner onListener, Context mContext) {
        this.list=list;
        this.onListenner=onListener;
        this.mContext=mContext;
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        noSettingForNow = MyApplication.context.getString(R.string.noSetting);
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
        // Sized to the list as it is now; a floor added later falls outside it, and getView's
        // bounds check then hides that floor's marker.
        floorOperated = new boolean[list.size()];
        for (int j=0;j<list.size();j++){
            // Length before this floor, so the comparison at the end of the loop tells whether
            // this floor appended anything.
            int before = stringBuilder.length();
            DeviceDetailsData deviceDetailsData = list.get(j);
            if (deviceDetailsData!=null){
                List<ProjectListResponse.Device> allDevice = deviceDetailsData.getAllDevice();
                if (allDevice!=null){
                    for (int i=0;i<allDevice.size();i++){
                        ProjectListResponse.Device allDeviceDevice = allDevice.get(i);
                        if (allDeviceDevice!=null){
                            List<ProjectListResponse.DPBean> dplist = allDeviceDevice.getDplist();
                            int delay = allDeviceDevice.getDelay();
                            // A device whose dplist is null is skipped entirely, so its delay does
                            // not count either.
                            if (dplist!=null){
                                // Only six delays in seconds produce text: 30 gives "30" plus the
                                // seconds word, and 60, 180, 300 and 600 give 1, 3, 5 and 10 plus
                                // the minutes word; 0 and any other value add nothing.
                                if (delay==0){
                                    stringBuilder.append("");
                                }else if (delay==30){
                                    stringBuilder.append("30"+second);
                                }else if (delay==60){
                                    stringBuilder.append("1"+minute);
                                }else if (delay==180){
                                    stringBuilder.append("3"+minute);
                                }else if (delay==300){
                                    stringBuilder.append("5"+minute);
                                }else if (delay==600){
                                    stringBuilder.append("10"+minute);
                                }

                                String dpText = getAllDpText(dplist);
                                if (dpText!=null){
                                    stringBuilder.append(dpText);
                                }
                            }
                        }
                    }
                }
            }
            // A floor is marked when either a delay label or any data-point text was added; for
            // example, one device with delay 60 and no readable points still marks it, while a
            // floor whose devices all have delay 0 and empty point text does not.
            floorOperated[j] = stringBuilder.length() > before;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row with no parent, so the shown or hidden state set by the
        // toggle below lives only in this row view.
        View inflate = View.inflate(mContext, R.layout.item_device_details_list, null);
        final TextView textView=inflate.findViewById(R.id.floor_name);
        final ImageView floorYiCaoZuo= inflate.findViewById(R.id.floor_yi_cao_zuo);
        final TextView all_selected= inflate.findViewById(R.id.all_selected);
        // The label names the action a tap would perform: unSelectAll when the floor is already
        // selected, select_all otherwise.
        if (list.get(position).ismFloorSelect()) {
            all_selected.setText(unSelectAll);
        }else{
            all_selected.setText(select_all);
        }

        final ImageView right_arrow=inflate.findViewById(R.id.right_arrow);
        final ListView mChildListView=  inflate.findViewById(R.id.ChildListView);
        textView.setText(list.get(position).getFloorname());
        List<Boolean> mDeviceSelectList = list.get(position).getmDeviceSelectList();
        // The floor index is passed along so the nested rows can tell the listener which floor
        // they belong to.
        mChildListView.setAdapter(new DeviceAdapter2(list.get(position).getAllDevice(),mDeviceSelectList,position,onListenner));
        Utility.setListViewHeightBasedOnChildren(mChildListView);
        all_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is not changed here; the label is only set in getView, so the new text
                // appears once the list is redrawn.
                onListenner.onAllSelectedClick(position);
            }
        });
        ImageView show_list=inflate.findViewById(R.id.ShowChildListView);
        show_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChildListView.getVisibility()==View.VISIBLE){
                    mChildListView.setVisibility(View.GONE);
                }else {
                    mChildListView.setVisibility(View.VISIBLE);
                }

            }
        });
        // The bounds check covers positions beyond the array built in the constructor; those rows
        // show no marker.
        if (position < floorOperated.length && floorOperated[position]) {
            floorYiCaoZuo.setVisibility(View.VISIBLE);
        }else{
            floorYiCaoZuo.setVisibility(View.INVISIBLE);
        }
        return inflate;
    }

    /**
     * Joins the text of every point with no separator; a null result from getDpText adds nothing,
     * and a null list gives the empty string.
     */
    private String getAllDpText(List<ProjectListResponse.DPBean> dplist){
        StringBuilder stringBuilder = new StringBuilder();
        if (dplist!=null){
            for (int i=0;i<dplist.size();i++){
                ProjectListResponse.DPBean dpBean = dplist.get(i);
                String dpData = getDpText(dpBean);
                if (dpData!=null){
                    stringBuilder.append(dpData);
                }else{
                    stringBuilder.append("");
                }
            }
        }
        return stringBuilder.toString();
    }

    // Display text of a data point: the label matching an enumerated value, or the song name / raw data for text values
    private String getDpText(ProjectListResponse.DPBean dpdatabase){
        // Returned for a null bean, for types other than 1 and 2, and whenever no label matches.
        String dpText="";
        if (dpdatabase!=null){
            int type = dpdatabase.getType();
            // Type 1 is an enumeration: values and text are parallel JSON arrays, and the result
            // is the text at the index whose number equals the data; for example, data 2 with
            // values [0,1,2] and text ["Off","Low","High"] gives "High".
            if (type==1){
                String dpData= String.valueOf(dpdatabase.getData());

                if (dpData!=null){
                    // Data mentioning songsname is not looked up in the enumeration and yields the
                    // empty string here.
                    if (!dpData.contains("songsname")&&!dpData.equals("")&&dpData!=null&&dpData.length()>0){
                        String values = dpdatabase.getValues();
                        String text = dpdatabase.getText();
                        try {
                            JSONArray jsonArray_values=new JSONArray(values);
                            JSONArray jsonArray_text=new JSONArray(text);
                            for (int i=0;i<jsonArray_values.length();i++){
                                // Both sides are compared as doubles, so a stored "2" matches a
                                // value written as 2.0.
                                double integer_data = Double.parseDouble(dpData);
                                double values_data = Double.parseDouble(jsonArray_values.get(i).toString());
                                if (integer_data==values_data){
                                    String label = (String) jsonArray_text.get(i);
                                    if (label!=null){
                                        return label;
                                    }
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else if(type==2){
                String dpData= dpdatabase.getData()==null ? null : dpdatabase.getData().toString();
                if (dpData!=null){
                    if (dpData.contains("{")&&dpData.contains("}")&&dpData.contains("songsname")){
                        try {
                            JSONObject jsonObject_sonsname=new JSONObject(dpData);
                            String songsname = jsonObject_sonsname.getString("songsname");
                            dpData=songsname;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A value that looks like the song object but fails to parse yields
                            // the empty string rather than the raw data.
                            return dpText;
                        }
                    }
                    dpText=dpData;
                }
            }
        }else{
            Log.e(TAG,"dpdatatbase为空");
        }

        return dpText;
    }
}
