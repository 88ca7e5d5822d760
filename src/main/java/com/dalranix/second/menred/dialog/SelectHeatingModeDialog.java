/*
 * Offers the heating modes of the device passed as "Device" and sends the picked mode to that
 * device through MQClient. onCreate must call getData before initAdapterData, because getData sets
 * the modeDataPointBean that initAdapterData reads. The adapter is then built from parameterList.
 * A row click builds a new SetDeviceDpData with getQueryDevieData, sends it as JSON and closes
 * without setting a result.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.scene.SelectDiNuanModeAdapter;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectHeatingModeDialog extends AppCompatActivity {
    RecyclerView mContentRecyclerView;
    private List<Parameter> parameterList;
    private DatapointBean modeDataPointBean;
    Gson gson = new Gson();
    /**
     * Copied from the intent's device in getData and used as the target of every send.
     */
    private int deviceID;
    private SelectDiNuanModeAdapter selectDiNuanModeAdapter = null;
    SelectDiNuanModeAdapter.OnListener  onListener = new SelectDiNuanModeAdapter.OnListener() {
        @Override
        public void onItemClick(Parameter parameter) {
            if (parameter != null) {
                // A new request is built per click, so nothing from an earlier click carries over.
                SetDeviceDpData deviceData = getQueryDevieData(deviceID, parameter.getDpId(), parameter.getDpValue());
                MQClient.getInstance().sendMessage(gson.toJson(deviceData));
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
        setContentView(R.layout.activity_select_kong_tiao_mo_shi_dialog);
        // getData must run first: initAdapterData reads the modeDataPointBean it sets.
        getData();
        initAdapterData();
        mContentRecyclerView = (RecyclerView) findViewById(R.id.ContentRecyclerView);
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // parameterList stays null when the protocol has no mode data point, and the adapter then
        // receives null.
        selectDiNuanModeAdapter = new SelectDiNuanModeAdapter(parameterList, onListener);
        mContentRecyclerView.setAdapter(selectDiNuanModeAdapter);
    }

    /**
     * parameterList is assigned only when a mode data point exists, so otherwise it stays null.
     */
    private void initAdapterData() {
        if (modeDataPointBean != null) {
            parameterList = getParameters(modeDataPointBean.getId(), modeDataPointBean.getNames(), modeDataPointBean.getValues());
        }
    }

    /**
     * Pairs names[i] with values[i] under one data point id; id "3", names ["Comfort","Eco"] and
     * values [0,1] give (3,0,"Comfort") and (3,1,"Eco").
     */
    private List<Parameter> getParameters(String id, String names, String values) {
        List<Parameter> parameters = new ArrayList<>();
        if (id != null && names != null && values != null) {
            int dpId = Integer.parseInt(id);
            try {
                JSONArray namesArray = new JSONArray(names);
                JSONArray valuesArray = new JSONArray(values);
                int length = namesArray.length();
                int length2 = valuesArray.length();
                // Arrays of unequal length give an empty list rather than a partial one.
                if (length == length2) {
                    for (int i = 0; i < length; i++) {
                        String name = namesArray.getString(i);
                        int value = valuesArray.getInt(i);
                        Parameter parameter = new Parameter(dpId, value, name);
                        parameters.add(parameter);
                    }

                }
            } catch (JSONException e) {
                // On malformed JSON the rows parsed before the failure are still returned.
                e.printStackTrace();
            }
        }
        return parameters;
    }

    private void getData() {
        Intent intent = getIntent();
        // Both callers send the device; its mode data point comes from its protocol.
        ProjectListResponse.Device device = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
        modeDataPointBean = Tools.getHeatingModeDataPointBean(device.getProtocolid());
        deviceID = device.getDeviceid();
    }

    /**
     * Wraps device id, data point id and value in the devdpmsg body; data is an Object, so Gson
     * writes whatever type is passed, e.g. (12, 3, 1) gives devid 12, dpid 3, data 1.
     */
    private SetDeviceDpData getQueryDevieData(int deviceId, int dpId, Object  data) {
        SetDeviceDpData queryDeviceData = new SetDeviceDpData();
        SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceId);
        devdpmsgBean.setDpid(dpId);
        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

}
