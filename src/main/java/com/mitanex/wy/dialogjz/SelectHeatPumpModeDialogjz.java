/*
 * Lists the operating modes of a heat pump device and sends the tapped mode to the device.
 * onCreate reads the "Device" extra and finds the mode data point for the device's protocol. It
 * turns that data point's JSON name and value arrays into Parameter rows for the inner adapter.
 * Each tap highlights the row and passes its Parameter to the listener. The listener fills the
 * shared message with the device id, data point id and value and publishes it as JSON through
 * MQClient. The activity stays open afterward, so several modes can be sent in a row.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectHeatPumpModeDialogjz extends AppCompatActivity {
    RecyclerView mContentRecyclerView;
    /**
     * One Gson and one message object serve every tap; each tap overwrites the fields before the
     * message is serialized.
     */
    Gson gson = new Gson();
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    ProjectListResponse.Device mDevice;
    /**
     * Localized "cool" and "heating" labels, matched as substrings of mode names to choose row
     * icons.
     */
    String makeCold;
    String makeHeating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_heat_pump_dialog);
        makeCold = MyApplication.context.getString(R.string.cool);
        makeHeating = MyApplication.context.getString(R.string.makeHeating);
        mContentRecyclerView = (RecyclerView) findViewById(R.id.ContentRecyclerView);
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.context, RecyclerView.VERTICAL, false));
        // When the extra is missing, or the protocol has no mode data point, no adapter is
        // attached and the list stays empty.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");

        if (mDevice != null) {
            DatapointBean modeDatapoint = Tools.getHeatpumpModeDataPointBean(mDevice.getProtocolid());
            if (modeDatapoint != null) {
                List<Parameter> parameterList = getParameters(modeDatapoint.getId(), modeDatapoint.getNames(), modeDatapoint.getValues());
                SelectHeatPumpModeAdapter selectHeatPumpModeAdapter = new SelectHeatPumpModeAdapter(parameterList, listener);
                mContentRecyclerView.setAdapter(selectHeatPumpModeAdapter);
            }
        }
    }

    /**
     * Pairs the two JSON arrays by index; for example, id "5", names ["A","B"] and values [1,2]
     * give [(5,1,"A"),(5,2,"B")]. If the lengths differ, the list is empty. On a JSONException
     * partway through the loop, the entries added so far are kept. id must be a decimal integer
     * string, because Integer.parseInt sits outside the try block, which catches only
     * JSONException.
     */
    private List<Parameter> getParameters(String id, String name, String values) {
        int dpId = 0;
        List<Parameter> parameterList = new ArrayList<>();
        if (id != null &&
                name != null &&
                values != null) {
            dpId = Integer.parseInt(id);
            try {
                JSONArray nameJsonArray = new JSONArray(name);
                JSONArray valuesJsonArray = new JSONArray(values);

                int length = nameJsonArray.length();
                int vlength = valuesJsonArray.length();
                if (length == vlength) {
                    for (int i = 0; i < length; i++) {
                        //对应下标
                        String dpText = nameJsonArray.getString(i);
                        int dpValue = valuesJsonArray.getInt(i);
                        parameterList.add(new Parameter(dpId, dpValue, dpText));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    /**
     * mDevice is non-null here, because the adapter that calls this listener is created only when
     * the device extra was present.
     */
    SelectHeatPumpAdapterListener listener = new SelectHeatPumpAdapterListener() {
        @Override
        public void onClick(Parameter parameter) {
            if (parameter != null) {
                int dpId = parameter.getDpId();
                int dpValue = parameter.getDpValue();
                devdpmsgBean.setDevid(mDevice.getDeviceid());
                devdpmsgBean.setDpid(dpId);
                devdpmsgBean.setData(dpValue);
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                // Publishes the message and sets no activity result; the dialog remains open.
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        }
    };

    /**
     * An inner, non-static class, so onBindViewHolder can read the activity's makeCold and
     * makeHeating labels.
     */
    public class SelectHeatPumpModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Parameter> parameterList;
        SelectHeatPumpAdapterListener listener;

        public SelectHeatPumpModeAdapter(List<Parameter> parameterList, SelectHeatPumpAdapterListener listener) {
            this.parameterList = parameterList;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_heat_pump_mode, parent, false);
            SelectHeatPumpModeAdapterHolder holder = new SelectHeatPumpModeAdapterHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectHeatPumpModeAdapterHolder selectHeatPumpModeAdapterHolder = (SelectHeatPumpModeAdapterHolder) holder;
            Parameter parameter = parameterList.get(position);
            if (parameter != null) {
                //设置文本
                String dpText = parameter.getDpText();
                if (dpText != null) {
                    selectHeatPumpModeAdapterHolder.text_mode.setText(dpText);
                    // Cool is checked first, so a name containing both labels gets the cold icon;
                    // a name containing neither gets the default mode icon.
                    if (dpText.contains(makeCold)) {
                        selectHeatPumpModeAdapterHolder.image_mode.setImageResource(R.mipmap.model_cold);
                    } else if (dpText.contains(makeHeating)) {
                        selectHeatPumpModeAdapterHolder.image_mode.setImageResource(R.mipmap.model_heating);
                    } else {
                        selectHeatPumpModeAdapterHolder.image_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
                    }
                }
            }
            selectHeatPumpModeAdapterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Highlights the tapped row before the listener sends the command.
                    selectHeatPumpModeAdapterHolder.itemView.setBackgroundResource(R.color.color_00D0FE);
                    listener.onClick(parameter);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Equals the number of pairs parsed in getParameters; zero when the arrays were
            // missing, unequal or failed to parse before the first entry.
            return parameterList.size();
        }
    }


    public class SelectHeatPumpModeAdapterHolder extends RecyclerView.ViewHolder {
        public ImageView image_mode;
        public TextView text_mode;

        public SelectHeatPumpModeAdapterHolder(View itemView) {
            super(itemView);
            image_mode = (ImageView) itemView.findViewById(R.id.image_mode);
            text_mode = (TextView) itemView.findViewById(R.id.text_mode);
        }
    }

    /**
     * Decouples the adapter from sending: the adapter only reports which Parameter was tapped.
     */
    public interface SelectHeatPumpAdapterListener {
        public void onClick(Parameter parameter);
    }


}
