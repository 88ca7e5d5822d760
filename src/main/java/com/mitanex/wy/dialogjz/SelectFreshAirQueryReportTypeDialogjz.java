/*
 * Lists the report types that a fresh-air device's protocol supports: temperature, humidity, VOC,
 * PM2.5 and carbon dioxide. It returns the label of the tapped row. onCreate reads the localized
 * labels and "ProtocolID" and attaches an adapter while stringList is still empty. initData then
 * looks up the five data points on a pool thread. The handler, back on the thread that created it,
 * appends a label for each data point that was found and refreshes the adapter. A tap returns that
 * label under "Type" with RESULT_OK.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.SelectXinFengReportTypeAdapterjz;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.threadpooljz.ThreadPoolManager;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

public class SelectFreshAirQueryReportTypeDialogjz extends AppCompatActivity {

    RecyclerView mContentRecyclerView;
    /**
     * Filled only by the handler after the background lookups finish, so the list is empty on
     * first display.
     */
    List<String> stringList = new ArrayList<>();
    private String temperature;
    private String humidity2;
    private String carbonDioxide2;
    private String formaldehyde;
    /**
     * Stays 0 when the starting Intent carries no "ProtocolID".
     */
    int protocolid = 0;
    /**
     * These five fields are written on the pool thread and read in handleMessage; a non-null bean
     * means the protocol defines that data point and its row is shown.
     */
    DatapointBean tempDatapointBean = null;
    DatapointBean humidityDatapointBean = null;
    DatapointBean vocDatapointBean= null;
    DatapointBean pm2DataPointBean=null;
    DatapointBean carbonDioxideDataPointBean=null;
    SelectXinFengReportTypeAdapterjz selectXinFengReportTypeAdapter = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_query_report_type_dialog);
        // The labels are read once here so the handler can append them later without going back to
        // resources.
        temperature = MyApplication.context.getString(R.string.temperature);
        humidity2 = MyApplication.context.getString(R.string.humidity2);
        carbonDioxide2 = MyApplication.context.getString(R.string.Co2);
        formaldehyde = MyApplication.context.getString(R.string.Ch2o);
        protocolid = getIntent().getIntExtra("ProtocolID",0);
        mContentRecyclerView = (RecyclerView)  findViewById(R.id.ContentRecyclerView);
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.context, RecyclerView.VERTICAL, false));
        // stringList is still empty at this point; the handler appends to it and then calls
        // notifyDataSetChanged.
        selectXinFengReportTypeAdapter =new SelectXinFengReportTypeAdapterjz(stringList, onListener);
        mContentRecyclerView.setAdapter(selectXinFengReportTypeAdapter);
        initData();
    }

    SelectXinFengReportTypeAdapterjz.OnListener onListener = new SelectXinFengReportTypeAdapterjz.OnListener() {
        @Override
        public void onItemClick(int pos) {
            // pos is used as a child index of the RecyclerView to highlight the tapped row just
            // before the activity finishes.
            mContentRecyclerView.getChildAt(pos).setBackgroundResource(R.drawable.shape32);
            Intent mIntent = new Intent();
            // The result is the displayed label itself, so the caller gets either the literal
            // "VOC" or "PM2.5" or one of the localized strings.
            mIntent.putExtra("Type", stringList.get(pos));
            //设置返回数据
            SelectFreshAirQueryReportTypeDialogjz.this.setResult(RESULT_OK,mIntent);
            finish();
        }
    };

    public void initData(){
        // The five lookups run off the main thread; the list is only touched later inside
        // handleMessage.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                tempDatapointBean = Tools.getFreshAirTempDataPointBean(protocolid);
                humidityDatapointBean = Tools.getFreshAirHumidityDataPointBean(protocolid);
                vocDatapointBean = Tools.getFreshAirVOCDataPointBean(protocolid);
                pm2DataPointBean = Tools.getFreshAirPM2DataPointBean(protocolid);
                carbonDioxideDataPointBean = Tools.getFreshAirCarbonDioxideDataPointBean(protocolid);
                // Sent once after all five lookups, so the list is built in a single pass.
                handler.sendEmptyMessage(0);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                // The order of these checks fixes the row order; for example, if only the humidity
                // and PM2.5 points exist, the list becomes [humidity2, "PM2.5"].
                if (stringList != null && tempDatapointBean != null) {
                    stringList.add(temperature);
                }
                if (stringList != null && humidityDatapointBean != null) {
                    stringList.add(humidity2);
                }
                if (stringList != null && vocDatapointBean!= null) {
                    stringList.add("VOC");
                }
                if (stringList != null && pm2DataPointBean!= null) {
                    stringList.add("PM2.5");
                }
                if (stringList != null && carbonDioxideDataPointBean!= null) {
                    stringList.add(carbonDioxide2);
                }
                if (selectXinFengReportTypeAdapter != null) {
                    selectXinFengReportTypeAdapter.notifyDataSetChanged();
                }
            }

        }
    };
}
