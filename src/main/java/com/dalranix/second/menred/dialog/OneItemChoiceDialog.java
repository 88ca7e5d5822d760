/*
 * Shows a single wheel of percentage labels from 10% to 100% in steps of 1 and, on confirm, posts
 * the chosen label on the default EventBus as a OneItemChoiceEvent before closing. onCreate builds
 * the labels with getBasicValue before handing them to the LoopView, so the list and the initial
 * index are ready when the wheel is filled. The caller may pass the current label under the
 * defaultValue extra to preselect it. Cancel closes without posting anything.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OneItemChoiceDialog extends AppCompatActivity implements View.OnClickListener  {

    TextView mTextCancel;
    TextView mTextMakeSure;
    List<String> oneValues = new ArrayList<>();
    int min = 10;
    int max = 100;
    int step = 1;
    /**
     * Wheel position to start on. It stays 0, the 10% entry, when the defaultValue extra is absent
     * or matches no label.
     */
    private int devalutIndex = 0;
    /**
     * Intent extra key under which the caller passes the label to preselect, in the same form as
     * the list entries, such as "25%".
     */
    public final static String defaultValue = "defaultValue";
    LoopView one_item_lp;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.one_item_choice_dialog);

        getBasicValue();

        one_item_lp = findViewById(R.id.one_item_lp);

        //不滚动
        one_item_lp.setNotLoop();

        // set scale for center item
        one_item_lp.setScaleY(1.3f);

        //设置原始数据
        one_item_lp.setTextSize(15);
        one_item_lp.setItems(oneValues);

        //滚动监听
        one_item_lp.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });

        mTextMakeSure = findViewById(R.id.TextMakeSure);

        mTextCancel = findViewById(R.id.TextCancel);

        mTextCancel.setOnClickListener(this);

        mTextMakeSure.setOnClickListener(this);

        one_item_lp.setInitPosition(devalutIndex);

    }

    private void getBasicValue() {

        String value = this.getIntent().getStringExtra(defaultValue);
        // Builds labels from min, max and step. With 10, 100 and 1 this yields 91 entries, "10%"
        // through "100%".
        for(int i = min; i <= max;i= i+step){

            String temp = i +"%";

            if(temp.equals(value)){

                // The index is taken as i minus 10, which matches the list position while min is
                // 10 and step is 1: "25%" gives index 15.
                devalutIndex = i - 10;
            }

            oneValues.add(temp);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.TextCancel:
                finish();
                break;

            case R.id.TextMakeSure:

                // getSelectedItem gives the wheel position, which indexes oneValues directly
                // because the wheel was filled from that list.
                OneItemChoiceEvent event = new OneItemChoiceEvent(oneValues.get(one_item_lp.getSelectedItem()));
                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }

    /**
     * Event payload carrying the picked label string to EventBus subscribers.
     */
    public class OneItemChoiceEvent implements Serializable {

        private String result;

        public OneItemChoiceEvent(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

}
