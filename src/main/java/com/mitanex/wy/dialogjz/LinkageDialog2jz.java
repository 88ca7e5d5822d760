/*
 * A bottom-anchored, full-width picker with one non-looping wheel, filled from the serialized
 * ScenarioDialogDataEventjz extra. Scrolling the wheel turns the chosen position into a number
 * kept in data. Confirming posts that number with the caller's "index" extra as ThenBeanEvent2jz
 * on the default EventBus, then closes. The extra is required, because onCreate calls getList on
 * it directly.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.ScenarioDialogDataEventjz;
import com.mitanex.wy.eventjz.ThenBeanEvent2jz;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import org.greenrobot.eventbus.EventBus;

public class LinkageDialog2jz extends BaseActiivtyjz implements View.OnClickListener {

    TextView text_cancel,text_make_sure;
    /**
     * The wheel is held in a static field, so onDestroy sets it to null to stop the finished
     * activity's view from being kept alive.
     */
    static LoopView time_loopView;
    int index;
    Double data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_dialog2);
        // Gravity and width are changed on the window's live attributes object after
        // setContentView, which places the picker at the bottom across the full width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        text_cancel=(TextView)findViewById(R.id.text_cancel);
        text_make_sure=(TextView)findViewById(R.id.text_make_sure);
        time_loopView=(LoopView)findViewById(R.id.time_loopView);

        text_make_sure.setOnClickListener(this);
        text_cancel.setOnClickListener(this);

        time_loopView.setNotLoop();
        time_loopView.setTextSize(16);

        ScenarioDialogDataEventjz event=(ScenarioDialogDataEventjz)getIntent().getSerializableExtra("ScenarioDialogDataEvent");
        time_loopView.setItems(event.getList());


       // The index is an identifier from the caller, defaulting to 0. It is passed back unchanged
       // in the posted event.
       index=getIntent().getIntExtra("index",0);

        time_loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Positions 0–59 map to themselves, while positions 60–64 map to multiples of 60.
                // For example, position 62 gives 180.0 and position 59 gives 59.0. The parameter
                // shadows the field index, so the caller's index is untouched.
                if (index == 60) {
                    data = 60d;
                } else  if (index == 61) {
                    data = 120d;
                } else  if (index == 62) {
                    data = 180d;
                } else  if (index == 63) {
                    data = 240d;
                } else  if (index == 64) {
                    data = 300d;
                } else {
                    data = Double.valueOf(index);
                }


            }
        });

    }

    @Override
    public void onDestroy() {
        time_loopView = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // data stays null until the listener has fired at least once. In that case no
                // event is posted and the dialog simply closes.
                if(data!=null){
                    EventBus.getDefault().post(new ThenBeanEvent2jz(index,data));;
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
