/*
 * Shows three non-looping wheel pickers at the bottom of the screen, filled from the three lists
 * of an EquipmentDialogDataEvent passed in the intent. Scrolling the second wheel sets a 1-or-0
 * value, and scrolling the third sets a timeout in seconds. Both are held in fields that start at
 * what index 0 of each wheel would give. Confirm posts a ThenBeanEvent3 with the caller's index,
 * the timeout and the value, then closes. Cancel only closes.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.EquipmentDialogDataEvent;
import com.dalranix.second.menred.event.ThenBeanEvent3;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import org.greenrobot.eventbus.EventBus;

public class LinkageDialog3 extends BaseActiivty implements View.OnClickListener {

    TextView text_cancel;
    TextView text_make_sure;
    LoopView loopView,loopView2,loopView3;
    /**
     * Starts at 1, what index 0 of the second wheel maps to, so a dialog whose second wheel is
     * never scrolled posts 1.
     */
    double data = 1;
    /**
     * Starts at 0, matching index 0 of the third wheel, so confirming an untouched dialog posts
     * ThenBeanEvent3(index, 0, 1.0).
     */
    int time_out = 0;

    int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linkage_dialog3);

        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_make_sure = (TextView) findViewById(R.id.text_make_sure);

        loopView = (LoopView) this.findViewById(R.id.loopView);
        loopView2 = (LoopView) this.findViewById(R.id.loopView2);
        loopView3 = (LoopView) this.findViewById(R.id.loopView3);

        text_make_sure.setOnClickListener(this);
        text_cancel.setOnClickListener(this);

        loopView.setNotLoop();//设为不循环
        loopView.setTextSize(16);//设置字体大小

        loopView2.setNotLoop();//设为不循环
        loopView2.setTextSize(16);//设置字体大小

        loopView3.setNotLoop();//设为不循环
        loopView3.setTextSize(16);//设置字体大小
        // The intent must carry this extra under this key, since all three lists are read at once.
        // The local shadows the data field, so the second wheel's listener assigns through
        // LinkageDialog3.this.
        EquipmentDialogDataEvent data = (EquipmentDialogDataEvent) getIntent().getSerializableExtra("EquipmentDialogDataEvent");
        loopView.setItems(data.getList());
        loopView2.setItems(data.getList2());
        loopView3.setItems(data.getList3());

        // Passed back unchanged in the event, and 0 when the intent lacks it.
        index = getIntent().getIntExtra("index",0);

        //第二行滑动监听
        loopView2.setListener(new OnItemSelectedListener() {
              @Override
            public void onItemSelected(int i) {
                  // Only the first entry yields 1, and any other index yields 0.
                  if(i == 0){
                      LinkageDialog3.this.data = 1;
                  }else{
                      LinkageDialog3.this.data = 0;
                  }
               }
          });


        //第三行滑动监听
        loopView3.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {

                // 索引 60~64 对应 1~5 分钟（以秒计）
                if(i == 60){
                          time_out = 60;
                }else if(i ==61){
                          time_out = 120;
                }else if(i ==62){
                          time_out = 180;
                }else if(i ==63){
                          time_out = 240;
                }else if(i ==64){
                    time_out = 300;
                }else{
                         // Any other index is the timeout itself, e.g. index 63 gives 240 seconds
                         // while index 30 gives 30.
                         time_out = i;
                }

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:

                // No null check is needed because both fields always hold a number, so every
                // confirm sends an event.
                EventBus.getDefault().post(new ThenBeanEvent3(index,time_out,data));

                finish();
                break;
        }
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
