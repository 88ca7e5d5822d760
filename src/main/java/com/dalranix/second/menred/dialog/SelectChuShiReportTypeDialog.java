/*
 * Lets the user pick one of four measurements from a vertical list: temperature, humidity and CO2
 * labels from string resources, then the literal "PM2.5". It reuses the
 * select_query_report_type_dialog layout and SelectXinFengReportTypeAdapter. Tapping an item
 * finishes with RESULT_OK and that item's label under "Type".
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectXinFengReportTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectChuShiReportTypeDialog extends AppCompatActivity {
    RecyclerView mContentRecyclerView;
    List<String> stringList = new ArrayList<>();
    private String temperature;
    private String humidity2;
    private String carbonDioxide2;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_query_report_type_dialog);
        temperature = MyApplication.context.getString(R.string.temperature);
        humidity2 = MyApplication.context.getString(R.string.humidity2);
        carbonDioxide2 = MyApplication.context.getString(R.string.Co2);
        getIntent().getIntExtra("Protocolid", 0);
        mContentRecyclerView = findViewById(R.id.ContentRecyclerView);
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.context, RecyclerView.VERTICAL, false));
        stringList.add(temperature);
        stringList.add(humidity2);
        stringList.add(carbonDioxide2);
        // The list never varies, so positions 0 to 3 are always temperature, humidity, CO2 and
        // PM2.5, in that order.
        stringList.add("PM2.5");




        SelectXinFengReportTypeAdapter reportTypeAdapter = new SelectXinFengReportTypeAdapter(stringList, onListener);
        mContentRecyclerView.setAdapter(reportTypeAdapter);
    }

    /**
     * Created at construction, before onCreate hands it to the adapter. The position indexes the
     * same stringList that the adapter displays, and the returned value is the label text.
     */
    SelectXinFengReportTypeAdapter.OnListener onListener = new SelectXinFengReportTypeAdapter.OnListener() {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent();
            intent.putExtra("Type", stringList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
