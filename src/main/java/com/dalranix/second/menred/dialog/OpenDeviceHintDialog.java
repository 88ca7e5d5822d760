/*
 * Asks the user to confirm switching every device of one function on or off, and reports a
 * confirmation back to the launching activity as a result. onCreate finds the views, hooks the
 * clicks and loads the localized labels through initData. It then maps the Function extra to a
 * label and builds the question from it. The OpenDeviceNumber extra picks the wording: a count
 * above zero gives the close-everything question, while zero or absent gives the open-everything
 * one. Only the confirm button sets RESULT_OK with MakeSure set to "Yes".
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;

public class OpenDeviceHintDialog extends AppCompatActivity implements View.OnClickListener {

    TextView hin_text,TextMakeSure,TextCancel;

    /**
     * Function code from the intent, read in initData. The chain in onCreate calls equals on it,
     * so the caller must supply the Function extra.
     */
    String mFunction;

    /**
     * Label inserted into the question. Any code not matched in onCreate falls back to the generic
     * device label.
     */
    String mFunctionDescription = "";

    String heating;
    String lighting;// 照明
    String air_condition; // 空调
    String fresh_air;
    String dehumidify; // 除湿
    String security; // 安防

    String heat_hump; // 热泵
    String air_switch; // 交流开关
    String distributionCenter;
    String roomController;
    String device;

    String areYouSureYouWantToCloseEverything;

    String areYouSureYouWantToOpenEverything;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_open_device_hint);

        initView();

        initListener();

        initData();

        // Runs after initData, which fills mFunction and every label this chain picks from.
        // "lighting" and "dimming" share one label. For example, "heatpump" yields the heat pump
        // string and an unknown code yields the device string.
        if (mFunction.equals("heating")) {
            mFunctionDescription = heating;
        } else if (mFunction.equals("lighting") || mFunction.equals("dimming")) {
            mFunctionDescription = lighting;
        } else if (mFunction.equals("aricondition")) {
            mFunctionDescription = air_condition;
        } else if (mFunction.equals("freshair")) {
            mFunctionDescription = fresh_air;
        } else if (mFunction.equals("security")) {
            mFunctionDescription = security;
        } else if (mFunction.equals("dehumi")){
            mFunctionDescription = dehumidify;
        } else if (mFunction.equals("heatpump")){
            mFunctionDescription = heat_hump;
        } else if (mFunction.equals("acb")){
            mFunctionDescription = air_switch;
        } else if (mFunction.equals("mrdqlg")){
            mFunctionDescription = distributionCenter;
        } else if (mFunction.equals("mrdqlgroom")){
            mFunctionDescription = roomController;
        } else {
            mFunctionDescription = device;
        }

        // Defaults to 0 when the extra is missing, which selects the open-everything question. A
        // caller passing 3 gets the close-everything one.
        int temp = getIntent().getIntExtra("OpenDeviceNumber",0);

        if(temp > 0){
            // The question text is the prompt string followed directly by the label and a question
            // mark, with no separator added here.
            hin_text.setText(areYouSureYouWantToCloseEverything +  mFunctionDescription + "?");
        }else {
            hin_text.setText(areYouSureYouWantToOpenEverything + mFunctionDescription + "?");
        }


    }

    private void initData() {

        mFunction = this.getIntent().getStringExtra("Function");

        // Each label is read from MyApplication.context, not from this activity.
        heating = MyApplication.context.getString(R.string.heating);

        lighting  = MyApplication.context.getString(R.string.lighting);

        air_condition  = MyApplication.context.getString(R.string.air_condition);

        fresh_air  = MyApplication.context.getString(R.string.fresh_air);

        security = MyApplication.context.getString(R.string.security);

        dehumidify = MyApplication.context.getString(R.string.dehumidify);

        heat_hump =  MyApplication.context.getString(R.string.heat_pump);

        air_switch =  MyApplication.context.getString(R.string.ACContactor);

        distributionCenter  =  MyApplication.context.getString(R.string.distributionCenter);

        roomController =  MyApplication.context.getString(R.string.thermostat);

        device =  MyApplication.context.getString(R.string.device);

        areYouSureYouWantToCloseEverything = MyApplication.context.getString(R.string.areYouSureYouWantToCloseEverything);

        areYouSureYouWantToOpenEverything = MyApplication.context.getString(R.string.areYouSureYouWantToOpenEverything);
    }

    private void initListener() {

        // hin_text also gets this listener, but onClick has no case for its id, so tapping the
        // question does nothing.
        hin_text.setOnClickListener(this);
        TextMakeSure.setOnClickListener(this);
        TextCancel.setOnClickListener(this);
    }

    private void initView() {

        hin_text = (TextView)findViewById(R.id.hin_text);
        TextMakeSure = (TextView)findViewById(R.id.TextMakeSure);
        TextCancel = (TextView)findViewById(R.id.TextCancel);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.TextCancel:
                finish();
                break;

            case R.id.TextMakeSure:
                // The launching activity receives RESULT_OK with MakeSure set to "Yes". A cancel
                // finishes without calling setResult, leaving the default canceled result.
                Intent intent = new Intent();
                intent.putExtra("MakeSure","Yes");
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
