/*
 * Lists the devices of one floor. Each row shows a summary of the device's configured data points
 * plus its delay, a selection icon taken from a parallel boolean list, and it reports a tap as
 * (floor index, device index) to DeviceDetailsActivity.OnListenner. The summaries are worked out
 * once in the constructor through getAllDpText and getDpText, and stored in allstring by device
 * position. Later changes to the devices are therefore not reflected until a new adapter is built.
 * getDpText maps a type 1 point to the label paired with its numeric value, and a type 2 point to
 * its raw data or an embedded songsname.
 */
package com.dalranix.second.menred.adapter.scene;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.scene.DeviceDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAdapter2 extends BaseAdapter {

    Context context;

    List<ProjectListResponse.Device> deviceDatabaseList;

    /**
     * Summary text per device, at the same index as deviceDatabaseList. An empty string means
     * nothing is configured.
     */
    List<String> allstring = new ArrayList<>();

    /**
     * Read at the same index as the device list with no bounds check, so it needs at least as many
     * entries as there are devices.
     */
    List<Boolean> mDeviceSelectList;

    int mFloorPsotion;

    DeviceDetailsActivity.OnListenner onListenner;

    String second;

    String minute;

    String noSettingForNow;

    public DeviceAdapter2(List<ProjectListResponse.Device> deviceDatabaseList, List<Boolean> mDeviceSelectList, int mFloorPsotion, DeviceDetailsActivity.OnListenner onListenner) {
        this.deviceDatabaseList = deviceDatabaseList;
        this.mDeviceSelectList = mDeviceSelectList;
        this.mFloorPsotion = mFloorPsotion;
        this.onListenner = onListenner;

        // The localized unit words are read once and appended after the number in the delay
        // suffix.
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        noSettingForNow = MyApplication.context.getString(R.string.noSetting);

        if (deviceDatabaseList != null) {
            // One entry is added per device, empty for a null device or a null dplist, since getView
            // reads allstring by the device index.
            for (int i = 0; i < deviceDatabaseList.size(); i++) {
                ProjectListResponse.Device device = deviceDatabaseList.get(i);
                if (device != null) {
                    List<ProjectListResponse.DPBean> dplist = device.getDplist();
                    int delay = device.getDelay();
                    if (dplist != null) {
                        String allDpText = getAllDpText(dplist);
                        // Only delays of 0, 30, 60, 180, 300 and 600 are recognised, and any other
                        // value adds no suffix. For example, a summary "On" with delay 180 becomes
                        // "On3" followed by the minute word.
                        if (delay == 0) {
                            allDpText = allDpText + "";
                        } else if (delay == 30) {
                            allDpText = allDpText + "30" + second;
                        } else if (delay == 60) {
                            allDpText = allDpText + "1" + minute;
                        } else if (delay == 180) {
                            allDpText = allDpText + "3" + minute;
                        } else if (delay == 300) {
                            allDpText = allDpText + "5" + minute;
                        } else if (delay == 600) {
                            allDpText = allDpText + "10" + minute;
                        }

                        if (allDpText.length() > 0) {
                            allstring.add(allDpText);
                        } else {
                            allstring.add("");
                        }
                    } else {
                        allstring.add("");
                    }
                } else {
                    allstring.add("");
                }
            }
        }
    }




    @Override
    public int getCount() {
        // A null device list reports zero rows, so getView is never asked to read it.
        if (deviceDatabaseList != null) {
            return deviceDatabaseList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        return deviceDatabaseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = View.inflate(MyApplication.context, R.layout.item_device_scene, null);
        TextView device_Name = itemView.findViewById(R.id.device_Name);
        TextView dp_text = itemView.findViewById(R.id.dp_text);
        ImageView device_yi_cao_zuo = itemView.findViewById(R.id.device_yi_cao_zuo);
        // The floor, room and device names are joined with no separator between them.
        device_Name.setText(deviceDatabaseList.get(i).getFloorname() + deviceDatabaseList.get(i).getRoomname() + deviceDatabaseList.get(i).getName());
        // This guard only matters if the lists differ in length. When it fails, dp_text and the
        // icon keep their layout defaults.
        if (i < allstring.size()) {
            // A summary with text is shown in cyan with the configured icon visible. An empty one
            // shows the no-setting text in grey, with the icon INVISIBLE so the row keeps its
            // spacing.
            if (allstring.get(i).length() > 0) {

                dp_text.setText(allstring.get(i));
                dp_text.setTextColor(Color.parseColor("#00D0FE"));
                device_yi_cao_zuo.setVisibility(View.VISIBLE);
            } else {
                dp_text.setText(noSettingForNow);
                dp_text.setTextColor(Color.parseColor("#CCCCCD"));
                device_yi_cao_zuo.setVisibility(View.INVISIBLE);
            }

        }

        ImageView device_selected = itemView.findViewById(R.id.device_selected);
        if (mDeviceSelectList.get(i)) {
            device_selected.setImageResource(R.mipmap.ic_blue_selected);
        } else {
            device_selected.setImageResource(R.mipmap.ic_blue_unselected);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row index is captured per row, and the fixed floor index identifies the
                // floor it belongs to.
                onListenner.onDeviceSelected(mFloorPsotion, i);
            }
        });
        return itemView;
    }

    /**
     * 获取一个设备内所有DpBean的文本
     */
    private String getAllDpText(List<ProjectListResponse.DPBean> dpbeanlist) {
        // The point texts are concatenated with no separator, and empty results add nothing. For
        // example, "On", "" and "High" give "OnHigh".
        StringBuilder stringBuilder = new StringBuilder();
        if (dpbeanlist != null) {
            for (int i = 0; i < dpbeanlist.size(); i++) {
                String dpText = getDpText(dpbeanlist.get(i));
                if (dpText != null && dpText.length() > 0) {
                    stringBuilder.append(dpText);
                } else {
                    stringBuilder.append("");
                }
            }
        }
        // This logs at error level on every call, once per device during construction.
        Log.e(getClass().getSimpleName() + "--AllDpText", stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * 获得一个dpbean的文本
     */
    private String getDpText(ProjectListResponse.DPBean dpBean) {
        if (dpBean != null) {
            int type = dpBean.getType();
            // A type 1 point stores a numeric code. It is matched against each entry of the values
            // JSON array, and the label at the same index in the text array is returned. For
            // example, data 1, values [0,1] and text ["Off","On"] give "On".
            if (type == 1) {
                String value = String.valueOf(dpBean.getData());
                Log.e(getClass().getSimpleName() + "--DpData", value);
                // Data containing "songsname", or empty data, gives an empty text.
                if (!value.contains("songsname") && !value.equals("") && value != null && value.length() > 0) {
                    String values = dpBean.getValues();
                    String text = dpBean.getText();
                    try {
                        JSONArray valuesarray = new JSONArray(values);
                        JSONArray textarray = new JSONArray(text);
                        for (int k = 0; k < valuesarray.length(); k++) {
                            // Both sides are compared as doubles, so "1" and "1.0" count as a
                            // match.
                            if (Double.parseDouble(value) == Double.parseDouble(valuesarray.get(k).toString())) {
                                String dptext = (String) textarray.get(k);
                                if (dptext != null) {
                                    return dptext;
                                }
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else {
                    return "";
                }
            } else if (type == 2) {
                // A type 2 point returns its data as a string. If that string is a JSON object
                // carrying songsname, only that field is returned, so {"songsname":"A"} gives "A".
                String value = dpBean.getData() != null ? dpBean.getData().toString() : null;
                if (value != null) {
                    if (value.contains("{") && value.contains("}") && value.contains("songsname")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(value);
                            return jsonObject.getString("songsname");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return "";
                        }

                    } else {
                        return value;
                    }
                } else {
                    return "";
                }
            }
        }

        // A null bean, any type other than 1 or 2, and a type 1 value with no matching entry all
        // yield an empty text.
        return "";
    }

}
