/*
 * Shows the sensor report types a fresh-air device protocol supports and returns the one tapped to
 * the caller. onCreate reads "ProtocolID" and builds the adapter around the shared stringList,
 * then initData looks up each data point on a pool thread. On message 0 the Handler appends a
 * label for every data point found and refreshes the adapter. A tap puts that row's label in the
 * "Type" extra with RESULT_OK and closes the activity.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectXinFengReportTypeAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class SelectFreshAirQueryReportTypeDialog extends AppCompatActivity {

    RecyclerView mContentRecyclerView;
    /**
     * Shared by reference with the adapter and filled in place by the handler, so a row position
     * read on click indexes the same labels the adapter shows.
     */
    List<String> stringList = new ArrayList<>();
    /**
     * Stays 0 when the intent carries no "ProtocolID".
     */
    int protocolid = 0;
    private String temperature;
    private String humidity2;
    private String carbonDioxide2;
    private String formaldehyde;
    /**
     * These beans are written on the pool thread in initData and read on the main thread only
     * after message 0 arrives, which is sent once every lookup has finished.
     */
    DatapointBean tempDatapointBean = null;
    DatapointBean humidityDatapointBean = null;
    DatapointBean vocDatapointBean = null;
    DatapointBean pm2DataPointBean = null;
    DatapointBean carbonDioxideDataPointBean = null;
    DatapointBean pm1_0DataPointBean;
    DatapointBean pm10DataPointBean;
    DatapointBean jiaquanDataPointBean;
    SelectXinFengReportTypeAdapter selectXinFengReportTypeAdapter = null;
    SelectXinFengReportTypeAdapter.OnListener onListener = new SelectXinFengReportTypeAdapter.OnListener() {
        @Override
        public void onItemClick(int position) {
            // findViewByPosition returns null for a row that is not laid out, so the highlight is
            // skipped then; the label is still returned.
            View item = mContentRecyclerView.getLayoutManager().findViewByPosition(position);
            if (item != null) {
                item.setBackgroundResource(R.drawable.shape32);
            }
            Intent intent = new Intent();
            intent.putExtra("Type", stringList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    };
    /**
     * Built with the activity on the main thread, so handleMessage runs there and may touch the
     * adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 fills the list, and each label is added only when its bean was found,
            // in a fixed order: a protocol with just temperature and PM2.5 points yields
            // [temperature, "PM2.5"].
            if (msg.what == 0) {
                if (stringList != null && tempDatapointBean != null) {
                    stringList.add(temperature);
                }
                if (stringList != null && humidityDatapointBean != null) {
                    stringList.add(humidity2);
                }
                if (stringList != null && vocDatapointBean != null) {
                    stringList.add("VOC");
                }
                if (stringList != null && pm2DataPointBean != null) {
                    stringList.add("PM2.5");
                }
                if (stringList != null && carbonDioxideDataPointBean != null) {
                    stringList.add(carbonDioxide2);
                }
                if (stringList != null && pm1_0DataPointBean != null) {
                    stringList.add("PM1.0");
                }
                if (stringList != null && pm10DataPointBean != null) {
                    stringList.add("PM10");
                }
                if (stringList != null && jiaquanDataPointBean != null) {
                    stringList.add("甲醛");
                }
                // The list was changed in place, so the adapter must be told to rebind its rows.
                if (selectXinFengReportTypeAdapter != null) {
                    selectXinFengReportTypeAdapter.notifyDataSetChanged();
                }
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
        setContentView(R.layout.select_query_report_type_dialog);
        // Labels are resolved through MyApplication.context, not through this activity's wrapped
        // base context.
        Context context = MyApplication.context;
        temperature = context.getString(R.string.temperature);
        humidity2 = context.getString(R.string.humidity2);
        carbonDioxide2 = context.getString(R.string.Co2);
        formaldehyde = context.getString(R.string.Ch2o);
        Intent intent = getIntent();
        protocolid = intent.getIntExtra("ProtocolID", 0);
        mContentRecyclerView = findViewById(R.id.ContentRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.context, LinearLayoutManager.VERTICAL, false);
        mContentRecyclerView.setLayoutManager(linearLayoutManager);
        selectXinFengReportTypeAdapter = new SelectXinFengReportTypeAdapter(stringList, onListener);
        mContentRecyclerView.setAdapter(selectXinFengReportTypeAdapter);
        // Called last, so protocolid and the adapter are already set when the lookup's message is
        // handled.
        initData();
    }

    public void initData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any lookup that yields null leaves its label out of the list.
                tempDatapointBean = Tools.getFreshAirTempDataPointBean(protocolid);
                humidityDatapointBean = Tools.getFreshAirHumidityDataPointBean(protocolid);
                vocDatapointBean = Tools.getFreshAirVOCDataPointBean(protocolid);
                pm2DataPointBean = Tools.getFreshAirPM2DataPointBean(protocolid);
                carbonDioxideDataPointBean = Tools.getFreshAirCarbonDioxideDataPointBean(protocolid);
                pm1_0DataPointBean = Tools.getDataPointBean(protocolid, "snrpm1.0");
                pm10DataPointBean = Tools.getDataPointBean(protocolid, "snrpm10");
                jiaquanDataPointBean = Tools.getDataPointBean(protocolid, "snrch2o");
                // Sent once, after all eight lookups, so the handler builds the whole list in one
                // pass.
                handler.sendEmptyMessage(0);
            }
        });
    }
}
