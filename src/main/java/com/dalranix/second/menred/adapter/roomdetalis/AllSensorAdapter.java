/*
 * Shows one row per sensor device, with its name and a single reading. getView takes the device's
 * data point named by SensorPressureTag.PRESSURE_TAG and shows its formatted value, description
 * and unit. A tap anywhere on the row passes the device to the listener.
 */
package com.dalranix.second.menred.adapter.roomdetalis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.SensorPressureTag;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.DataUtils;

import java.util.List;

public class AllSensorAdapter extends BaseAdapter{
    Gson gson = new Gson();
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    List<ProjectListResponse.Device> deviceList;
    String TAG = "AllSensorAdapter";

    AllSensorAdapter.Listener listener;

    public interface Listener{
        public void onItemClick(ProjectListResponse.Device device);
    }

    public AllSensorAdapter(List<ProjectListResponse.Device> deviceList, AllSensorAdapter.Listener listener) {
        this.deviceList = deviceList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return deviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; a fresh row is built on every call.
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_device_detail_sensor, viewGroup, false);

        TextView title = (TextView) view.findViewById(R.id.text_name);

        TextView paramDesc = (TextView) view.findViewById(R.id.param_desc);
        TextView paramValue = (TextView) view.findViewById(R.id.param_value);
        TextView paramUnit = (TextView) view.findViewById(R.id.param_unit);

        final ProjectListResponse.Device device = deviceList.get(i);

        // This one point supplies value, description and unit. The value goes through
        // DataUtils.getDataStr with DataUtils.decimalFormat, and the description gets a colon,
        // e.g. "Pressure" becomes "Pressure:".
        ProjectListResponse.DPBean dpBean = device.getDpBeanByDpName(SensorPressureTag.PRESSURE_TAG);
        paramValue.setText(DataUtils.getDataStr(dpBean.getData(), DataUtils.decimalFormat).toString());

        paramDesc.setText(dpBean.getDesc() + ":");
        paramUnit.setText(dpBean.getUnit());

        title.setText(device.getName());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(device);
            }
        });

        return view;
    }

}
