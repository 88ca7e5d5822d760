/*
 * Lists the selectable values of one datapoint for a device passed in the intent, and sends the
 * chosen value to that device. onCreate finds the datapoint definition matching the device's
 * protocol and the passed tag list, and builds one Parameter per name/value pair for the list
 * adapter. Tapping a row fills the shared message bean with the device id, dp id and value, sends
 * it as JSON through MQClient and closes the screen. If the device or datapoint is not found, no
 * adapter is set.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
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

public class SelectDialogMode extends AppCompatActivity {
    RecyclerView mContentRecyclerView;
    ProjectListResponse.Device mDevice;
    List<String> tagList;
    Gson gson = new Gson();

    /**
     * One message object and its payload are reused; each tap overwrites the device id, dp id and
     * data before sending.
     */
    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

    /**
     * A null parameter is ignored and the screen stays open.
     */
    SelectHeatPumpAdapterListener listener = new SelectHeatPumpAdapterListener() {
        @Override
        public void onClick(Parameter parameter) {
            if (parameter != null) {

                int dpID = parameter.getDpId(); //dpid
                int dpData = parameter.getDpValue(); //data

                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(dpID);
                devdpmsgBean.setData(dpData);

                queryDeviceData.setDevdpmsg(devdpmsgBean);

                // The message is handed to MQClient and the screen closes at once, without waiting
                // for any reply.
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_heat_pump_dialog);

        mContentRecyclerView = findViewById(R.id.ContentRecyclerView);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(MyApplication.context, RecyclerView.VERTICAL, false);

        mContentRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Expects the extras "Device" (a serialized device) and "TAGLIST" (the tags used to pick
        // the datapoint).
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        tagList = getIntent().getStringArrayListExtra("TAGLIST");

        if (mDevice != null) {

            DatapointBean datapointBean = Tools.getDataPointBean(mDevice.getProtocolid(), tagList);

            if (datapointBean != null) {
                List<Parameter> parameterList = getParameters(datapointBean.getId(), datapointBean.getNames(), datapointBean.getValues());
                mContentRecyclerView.setAdapter(new SelectHeatPumpModeAdapter(parameterList, listener));
            }
        }
    }

    /**
     * Parses the id once and gives it to every parameter, pairing names and values by index.
     * Example: id "5", names ["Cool","Heat"] and values [1,2] give (5,1,"Cool") and (5,2,"Heat").
     * Arrays of different lengths give an empty list. A JSON error is logged and leaves whatever
     * was added before it. A non-numeric id throws NumberFormatException.
     */
    private List<Parameter> getParameters(String idS, String namesS, String valuesS) {
        List<Parameter> parameters = new ArrayList<>();
        if (idS != null && namesS != null && valuesS != null) {
            int id = Integer.parseInt(idS);
            try {
                JSONArray names = new JSONArray(namesS);
                JSONArray values = new JSONArray(valuesS);

                int length = names.length();

                if (length == values.length()) {
                    for (int i = 0; i < length; i++) {
                        String name = names.getString(i);
                        int value = values.getInt(i);

                        Parameter parameter = new Parameter(id, value, name);
                        parameters.add(parameter);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return parameters;
    }

    /**
     * Wraps the base context with MyContextWrapper before the activity attaches it, so every later
     * context lookup goes through the wrapped one.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = MyContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }
}
