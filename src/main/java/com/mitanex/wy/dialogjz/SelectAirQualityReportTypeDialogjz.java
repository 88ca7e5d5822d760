/*
 * Offers a vertical list of air-quality measure names and returns the chosen one. onCreate loads
 * the localized labels and builds the list. The list then goes to SelectXinFengReportTypeAdapterjz
 * together with the onListener field. The adapter reports a tapped position to onItemClick, which
 * returns the label at that position as "Type" with RESULT_OK and closes the screen.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.SelectXinFengReportTypeAdapterjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class SelectAirQualityReportTypeDialogjz extends AppCompatActivity {
    RecyclerView mContentRecyclerView;//RecycleView显示界面
    List<String> stringList = new ArrayList<>();//String字符串数据

    private String temperature;
    private String humidity2;
    private String carbonDioxide2;
    private String formaldehyde;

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
        formaldehyde = MyApplication.context.getString(R.string.Ch2o);

        // If the extra is missing, this defaults to 0, which takes the not-111 branch and shows
        // all seven entries.
        int protocolid = getIntent().getIntExtra("Protocolid", 0);

        //初始化RecyclerView
        mContentRecyclerView = findViewById(R.id.ContentRecyclerView);
        //设置RecycleView的布局管理器为竖向排列
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.context, LinearLayoutManager.VERTICAL, false));
        stringList.add(temperature);
        stringList.add(humidity2);
        stringList.add(carbonDioxide2);
        stringList.add(formaldehyde);
        // With protocolid 111, the list has five entries and position 4 is "PM2.5". Otherwise it
        // has seven entries: position 4 is "PM1.0", position 5 is "PM10" and position 6 is
        // "PM2.5".
        if(protocolid != 111){
            stringList.add("PM1.0");
            stringList.add("PM10");
        }
        stringList.add("PM2.5");
        mContentRecyclerView.setAdapter(new SelectXinFengReportTypeAdapterjz(stringList, onListener));

    }

    /**
     * Field initializers run before onCreate, so this listener already exists when the adapter is
     * created.
     */
    SelectXinFengReportTypeAdapterjz.OnListener onListener = new SelectXinFengReportTypeAdapterjz.OnListener() {
        @Override
        public void onItemClick(int position) {

            Intent intent = new Intent();
            // The returned value is the displayed label itself, a localized string or a literal
            // such as "PM10", not an index.
            intent.putExtra("Type", stringList.get(position));
            setResult(RESULT_OK, intent);
            finish();


        }
    };
}
