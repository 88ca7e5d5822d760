/*
 * Shows one non-looping wheel picker at the bottom of the screen, filled from a
 * ScenarioDialogDataEvent in the launching intent. Each scroll turns the chosen index into seconds
 * and stores them in a field. Confirm posts that value with the caller's index on the EventBus and
 * then closes, while cancel closes without posting.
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
import com.dalranix.second.menred.event.ScenarioDialogDataEvent;
import com.dalranix.second.menred.event.ThenBeanEvent2;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import org.greenrobot.eventbus.EventBus;

public class LinkageDialog2 extends BaseActiivty implements View.OnClickListener {

    TextView text_cancel;
    TextView text_make_sure;

    /**
     * Static, so it outlives this instance, which is why onDestroy clears it.
     */
    static LoopView time_loopView;

    /**
     * Stays null until the wheel reports a selection, so confirming before any scroll posts
     * nothing.
     */
    Double data;
   int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linkage_dialog2);

        // Bottom gravity plus full width make the window sit like a sheet along the screen's lower
        // edge.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_make_sure = (TextView) findViewById(R.id.text_make_sure);

        time_loopView = (LoopView) this.findViewById(R.id.time_loopView);

        text_make_sure.setOnClickListener(this);
        text_cancel.setOnClickListener(this);

        time_loopView.setNotLoop();//设为不循环
        time_loopView.setTextSize(16);//设置字体大小
        // The intent must carry this extra under this key, since its list is read at once. This
        // local shadows the data field, which is why the listener writes through
        // LinkageDialog2.this.
        ScenarioDialogDataEvent data = (ScenarioDialogDataEvent) getIntent().getSerializableExtra("ScenarioDialogDataEvent");
        time_loopView.setItems(data.getList());


        // Passed back unchanged in the posted event, and 0 when the extra is absent.
        index = getIntent().getIntExtra("index",0);

        //滑动监听事件
        time_loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {

                // 索引 60~64 对应 1~5 分钟（以秒计）
                if(i == 60){
                    LinkageDialog2.this.data = 60d;
                }else if(i ==61){
                    LinkageDialog2.this.data = 120d;
                }else if(i ==62){
                    LinkageDialog2.this.data = 180d;
                }else if(i ==63){
                    LinkageDialog2.this.data = 240d;
                }else if(i ==64){
                    LinkageDialog2.this.data = 300d;
                }else{
                    // Every other index is used as the value itself, e.g. index 62 gives 180 but
                    // index 59 gives 59.
                    LinkageDialog2.this.data = Double.valueOf(i);
                }

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the view is not kept after this activity ends.
        time_loopView = null;

    }

    @Override
    public void onClick(View v) { switch (v.getId()){
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                //选择确定

                if(data!=null){
                    EventBus.getDefault().post(new ThenBeanEvent2(index,data));
                }
                finish();



                break;
        }

    }



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

}
