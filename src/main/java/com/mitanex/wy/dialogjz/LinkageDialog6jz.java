/*
 * A bottom picker for a condition. The first wheel shows event.getList(), but the operator is
 * always "=" whatever it shows. The second wheel is filled from getList2 and then replaced by the
 * values of the map in the optional IfListBean extra. Choosing a text looks up that text's map key
 * and stores it in data. Confirming always posts IFBeanEventjz with index, operator and data, then
 * closes. The LinkageDialogData extra is required.
 */
package com.mitanex.wy.dialogjz;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.LinkageDetailsResponsejz;
import com.mitanex.wy.eventjz.IFBeanEventjz;
import com.mitanex.wy.eventjz.LinkageDialogDataEventjz;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LinkageDialog6jz extends BaseActiivtyjz implements View.OnClickListener {

    TextView text_cancel,text_make_sure;
    /**
     * The wheels are static fields, cleared in onDestroy after super has run.
     */
    static LoopView operator_loopView,action_loopView;
    LinkageDialogDataEventjz event;
    String operator="=";
    /**
     * data holds the key of the text shown in the second wheel, or 0 when that wheel is empty.
     */
    int data=0,index;
    /**
     * This stays null when there is no IfListBean extra or when getMap returns null. In that case
     * text_list and the second wheel stay empty.
     */
    HashMap<Integer,String>hashMap;
    List<String>text_list=new ArrayList<>();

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

        event=(LinkageDialogDataEventjz)getIntent().getSerializableExtra("LinkageDialogData");
        operator_loopView.setItems(event.getList());
        // These items are replaced a few lines below by text_list, so the list shown in the end is
        // the map's values.
        action_loopView.setItems(event.getList2());

        index=getIntent().getIntExtra("index",0);
        LinkageDetailsResponsejz.MsgbodyBean.IfListBean bean=(LinkageDetailsResponsejz.MsgbodyBean.IfListBean)getIntent().getSerializableExtra("IfListBean");
        if(bean!=null) {
            hashMap = bean.getMap();
        }
        if(hashMap!=null){
            // The wheel order follows the map's iteration order, so position n shows the nth value
            // the HashMap yields, not the values sorted by key.
            text_list.addAll(hashMap.values());
        }

         action_loopView.setItems(text_list);
        // This picks the key for the first shown text, so data matches the wheel's starting
        // position; for example, with text_list ["On","Off"], data becomes the key of "On". If
        // several keys share that text, the last match in iteration order wins.
        if(!text_list.isEmpty()){
            for(Map.Entry<Integer, String> entry : hashMap.entrySet()){
                if(entry.getValue().equals(text_list.get(0))){
                    data=entry.getKey();
                }
            }
        }

        operator_loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Every selection resets operator to "=", and the wheel position is ignored.
                operator="=";
            }
        });
        action_loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
               // The position is turned back into its text, then all entries are scanned for an
               // equal value. Duplicated texts resolve to the last matching key.
               String text= text_list.get(index);
                Iterator<Map.Entry<Integer, String>> entries = hashMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<Integer, String> entry = entries.next();
                    if(entry.getValue().equals(text)){
                        data=entry.getKey();
                    }
                }

            }
        });

        operator="=";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        operator_loopView=null;
        action_loopView=null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_make_sure:
                // This is posted even when the map was empty, in which case data is 0.
                EventBus.getDefault().post(new IFBeanEventjz(index,operator,data));

                finish();
                break;

        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
