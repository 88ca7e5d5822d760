/*
 * A bottom picker for a numeric condition. Positions on the first wheel are read as indexes into
 * the fixed operatorArray, and the second wheel's strings are parsed as doubles. Both wheels are
 * set to position 0, and operator and data are filled in beforehand, so confirming always posts
 * IFBean2Eventjz with index, operator and data, then closes. The LinkageDialogData extra is
 * required, and its getList2 must be non-empty.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.IFBean2Eventjz;
import com.mitanex.wy.eventjz.LinkageDialogDataEventjz;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//添加条件弹框
public class LinkageDialogjz extends BaseActiivtyjz  implements View.OnClickListener {


    TextView text_cancel,text_make_sure;
    static LoopView operator_loopView,action_loopView;
    int index=0;
    /**
     * Operator positions map as 0 ">", 1 "<", 2 "=", 3 "!=". The wheel displays event.getList(),
     * so that list must line up with this array position by position.
     */
    String[] operatorArray={">", "<", "=", "!="};
    List<String> actionList;
    String operator="";
    Double data=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_dialog);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        operator_loopView=(LoopView)findViewById(R.id.operator_loopView);
        action_loopView=(LoopView)findViewById(R.id.action_loopView);
        text_cancel=(TextView)findViewById(R.id.text_cancel);
        text_make_sure=(TextView)findViewById(R.id.text_make_sure);

        text_make_sure.setOnClickListener(this);
        text_cancel.setOnClickListener(this);

        operator_loopView.setNotLoop();
        operator_loopView.setTextSize(16);
        action_loopView.setNotLoop();
        action_loopView.setTextSize(16);

        LinkageDialogDataEventjz event=(LinkageDialogDataEventjz)getIntent().getSerializableExtra("LinkageDialogData");
// actionList is the same list given to the action wheel, so wheel position n is parsed from
// actionList.get(n).
actionList=        event.getList2();

        operator_loopView.setItems(event.getList());
        action_loopView.setItems(event.getList2());

        index=getIntent().getIntExtra("index",0);

        operator=operatorArray[0];
        // The first entry is parsed straight away, so "25" gives 25.0. A non-numeric string throws
        // NumberFormatException, and an empty list throws IndexOutOfBoundsException.
        data=Double.parseDouble(actionList.get(0));

        operator_loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // For example, position 3 sets operator to "!=".
                operator=operatorArray[index];
            }
        });
        action_loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                data= Double.parseDouble(actionList.get(index));
            }
        });

        // Both wheels are placed at position 0 after the listeners are attached, which matches the
        // defaults set above.
        operator_loopView.setCurrentPosition(0);
        action_loopView.setCurrentPosition(0);



    }

    @Override
    public void onDestroy() {
        // The static wheels are cleared before super.onDestroy.
        operator_loopView=null;
        action_loopView=null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // The event is posted without any check, since operator and data were given values
                // in onCreate.
                EventBus.getDefault().post(new IFBean2Eventjz(index,operator,data));

                finish();
                break;

        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
