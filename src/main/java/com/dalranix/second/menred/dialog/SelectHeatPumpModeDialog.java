/*
 * Lists the heat-pump modes of the device passed as "Device" and sends the chosen mode to that
 * device over MQClient. onCreate finds the mode data point for the device's protocol and turns its
 * names and values JSON arrays into Parameter rows with getParameters. Those rows go to the
 * adapter, whose click fills the shared request object, serialises it with Gson, sends it and
 * closes. Nothing is returned to the caller.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectHeatPumpModeAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.listener.SelectHeatPumpAdapterListener;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectHeatPumpModeDialog extends AppCompatActivity {
    RecyclerView mContentRecyclerView;
    Gson gson = new Gson();
    /**
     * One request and one message body are reused for every click; each click overwrites devid,
     * dpid and data before sending.
     */
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
    ProjectListResponse.Device mDevice;
    SelectHeatPumpAdapterListener listener = new SelectHeatPumpAdapterListener() {
        @Override
        public void onClick(Parameter parameter) {
            if (parameter != null) {
                int dpId = parameter.getDpId();
                int dpValue = parameter.getDpValue();
                // mDevice is non-null here, because the adapter carrying this listener is attached
                // only inside the mDevice null check.
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(dpId);
                devdpmsgBean.setData(dpValue);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                // The activity closes right after handing the message to MQClient; no reply is
                // awaited.
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                finish();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_heat_pump_dialog);
        mContentRecyclerView = findViewById(R.id.ContentRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.context, LinearLayoutManager.VERTICAL, false);
        mContentRecyclerView.setLayoutManager(linearLayoutManager);
        Intent intent = getIntent();
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
        // With no device or no mode data point, no adapter is set and the list stays empty.
        if (mDevice != null) {
            //模式
            DatapointBean heatpumpModeDataPointBean = Tools.getHeatpumpModeDataPointBean(mDevice.getProtocolid());
            if (heatpumpModeDataPointBean != null) {
                //得到所有的参数信息
                List<Parameter> parameters = getParameters(heatpumpModeDataPointBean.getId(), heatpumpModeDataPointBean.getNames(), heatpumpModeDataPointBean.getValues());
                SelectHeatPumpModeAdapter selectHeatPumpModeAdapter = new SelectHeatPumpModeAdapter(parameters, listener);
                mContentRecyclerView.setAdapter(selectHeatPumpModeAdapter);
            }
        }
    }

    /**
     * Pairs names[i] with values[i], with every row sharing the data point id; id "5", names
     * ["Heat","Cool"] and values [1,2] give (5,1,"Heat") and (5,2,"Cool"). Any null argument or
     * unequal lengths give an empty list, and a JSONException prints its trace and returns the
     * rows built so far.
     */
    private List<Parameter> getParameters(String id, String names, String values) {
        List<Parameter> parameters = new ArrayList<>();
        if (id != null && names != null && values != null) {
            // A non-numeric id throws NumberFormatException here, which the JSONException catch
            // below does not handle.
            int dpId = Integer.parseInt(id);
            try {
                JSONArray namesArray = new JSONArray(names);
                JSONArray valuesArray = new JSONArray(values);
                int length = namesArray.length();
                int length2 = valuesArray.length();
                if (length == length2) {
                    for (int i = 0; i < length; i++) {
                        String name = namesArray.getString(i);
                        int value = valuesArray.getInt(i);
                        Parameter parameter = new Parameter(dpId, value, name);
                        parameters.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameters;
    }
}
