/*
 * A bottom picker with three non-looping wheels, filled from the getList, getList2 and getList3 of
 * the serialized EquipmentDialogDataEventjz extra. The second wheel sets an on/off flag and the
 * third sets a timeout. The first wheel has no listener, so its position is never sent. Confirming
 * always posts ThenBeanEvent3jz with the caller's index, the timeout and the flag, then closes.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.EquipmentDialogDataEventjz;
import com.mitanex.wy.eventjz.ThenBeanEvent3jz;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import org.greenrobot.eventbus.EventBus;

public class LinkageDialog3jz extends BaseActiivtyjz implements View.OnClickListener {

    TextView text_cancel, text_make_sure;
    int index;
    /**
     * These defaults are what gets posted if the wheels are never moved: a flag of 1 and a timeout
     * of 0.
     */
    double data=1;

    LoopView loopView, loopView2, loopView3;
    int time_out=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_dialog3);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_make_sure = (TextView) findViewById(R.id.text_make_sure);

        loopView = findViewById(R.id.loopView);
        loopView2 = findViewById(R.id.loopView2);
        loopView3 = findViewById(R.id.loopView3);

        text_make_sure.setOnClickListener(this);
        text_cancel.setOnClickListener(this);

        loopView.setNotLoop();
        loopView.setTextSize(16);
        loopView2.setNotLoop();
        loopView2.setTextSize(16);
        loopView3.setNotLoop();
        loopView3.setTextSize(16);

        EquipmentDialogDataEventjz event = (EquipmentDialogDataEventjz) getIntent().getSerializableExtra("EquipmentDialogDataEvent");
        loopView.setItems(event.getList());
        loopView2.setItems(event.getList2());
        loopView3.setItems(event.getList3());


        index = getIntent().getIntExtra("index", 0);


        // Only position 0 of the second wheel yields 1; every other position yields 0, so position
        // 2 gives 0.
        loopView2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //开 1          关 0
                if (index == 0) {
                    data = 1;
                } else {
                    data = 0;
                }
            }
        });
        loopView3.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // This uses the same mapping as the scenario picker: positions 0–59 stay as they
                // are, and positions 60–64 become 60, 120, 180, 240 and 300. For example, position
                // 64 sets time_out to 300.
                if (index == 60) {
                    time_out=60;
                } else  if (index == 61) {
                    time_out=120;
                } else  if (index == 62) {
                    time_out=180;
                } else  if (index == 63) {
                    time_out=240;
                } else  if (index == 64) {
                    time_out=300;
                } else {
                    time_out = index;
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        // Nothing needs clearing here because these wheels are instance fields, not static ones.
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // The event is posted without any check, so unchanged wheels send the defaults.
                EventBus.getDefault().post(new ThenBeanEvent3jz(index, time_out, data));
                finish();
                break;


        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
