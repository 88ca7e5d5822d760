/*
 * Shows a device's current mode as a text label with a matching icon, and lets the user pick a new
 * mode from a dialog. The constructor takes the mode parameter list from the element and calls
 * setModeImage. That method matches the datapoint's numeric value against each Parameter's
 * dpValue, then shows the matching dpText and the icon that getModeImage picks for it. A tap opens
 * a dialog that lists the same parameters. Choosing one dismisses the dialog and sends that
 * parameter's dpId and dpValue for the device through sendDataToMQ.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectAirConditionModelParameterAdapter;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.listener.SelectParameterListener;

import java.util.List;

public class SetModeView extends DynamicView implements View.OnClickListener{
    private ImageView image_mode;
    private TextView text_mode;
    /**
     * Mode choices come from the element and may be null or empty; in that case setModeImage
     * leaves the label and icon as the layout inflated them.
     */
    List<Parameter> modeParameList;

    /**
     * These localized labels are read once, when the class loads, from MyApplication.context, so
     * that context must already be set before this class is first touched. getModeImage matches
     * dpText against them, so a dpText in another language falls through to the default icon.
     */
    static String automatic = MyApplication.context.getString(R.string.automatic);
    static String makeCold = MyApplication.context.getString(R.string.cool);
    static String makeHeating = MyApplication.context.getString(R.string.makeHeating);
    static String airSupply = MyApplication.context.getString(R.string.fanOnly);
    static String floorHeating = MyApplication.context.getString(R.string.floorHeating);
    static String high = MyApplication.context.getString(R.string.high);
    static String middle = MyApplication.context.getString(R.string.middle);
    static String low = MyApplication.context.getString(R.string.low);

    static String dehumidify = MyApplication.context.getString(R.string.dehumidify);
    static String ventilate = MyApplication.context.getString(R.string.ventilate);
    static String heating = MyApplication.context.getString(R.string.heating);

    static String highSpeed = MyApplication.context.getString(R.string.highSpeed);
    static String mediumSpeed = MyApplication.context.getString(R.string.mediumSpeed);
    static String lowSpeed = MyApplication.context.getString(R.string.lowSpeed);

    static String manualControl = MyApplication.context.getString(R.string.manual);    static String timePeriod = MyApplication.context.getString(R.string.timePeriod);

    public SetModeView(Context context, UIDynamicEnity.Element element, ProjectListResponse.Device mDevice) {
        super(context, element, mDevice);
        LayoutInflater.from(context).inflate(R.layout.dynamic_set_mode, this);
        modeParameList=element.getModeParameList();

        image_mode = (ImageView)findViewById(R.id.image_mode);
        text_mode = (TextView)findViewById(R.id.text_mode);
        // The whole view is the click target, and onClick opens the selection dialog.
        setOnClickListener(this);

        //根据不同的值设置不同的图片
        setModeImage();
    }

    private void setModeImage() {
        if(modeParameList!=null&&modeParameList.size()>0){
            Object dataObj=mDp.getData();
            String dataStr=dataObj==null?null:dataObj.toString();
            if(dataStr!=null&&dataStr.length()>0){
                // The data may arrive as text such as "2.0", so it is parsed as a double and
                // truncated: "2.0" and "2.7" both give 2. A non-numeric string throws
                // NumberFormatException.
                int dpValue=(int)Double.parseDouble(dataStr);
                // The loop does not stop at a match, so when several parameters share a dpValue,
                // the last one with non-empty text sets the label and icon.
                for(int i=0;i<modeParameList.size();i++){
                    Parameter parameter=modeParameList.get(i);
                    if(parameter!=null&&parameter.getDpValue()==dpValue){
                        String dpText=parameter.getDpText();
                        if(dpText!=null&&dpText.length()>0){
                            text_mode.setText(dpText);
                            image_mode.setImageResource(getModeImage(dpText));
                        }
                    }
                }
            }
        }
    }

    /**
     * Tests run in order and the first hit wins. floorHeating needs an exact match and the others
     * only need containment, so a text that contains both the automatic and the cool label gets
     * the automatic icon. Because heating is tested after makeHeating, a text that contains
     * makeHeating gets the heating-mode icon. dpText must not be null, and a text that matches no
     * label gets the generic mode icon.
     */
    public static int getModeImage(String dpText){
        if(dpText.equals(floorHeating)){
            return R.mipmap.di_nuan_zhi_re_1;
        }else if(dpText.contains(automatic)){
            return R.mipmap.model_automatic;
        }else if(dpText.contains(makeCold)){
            return R.mipmap.model_cold;
        }else if(dpText.contains(makeHeating)){    //可能单独采暖和制热
            return R.mipmap.model_heating;
        }else if(dpText.contains(airSupply)){
            return R.mipmap.model_air_supply;
        }else if(dpText.contains(dehumidify)){
            return R.mipmap.model_dehumidification;
        }else if(dpText.contains(ventilate)){
            return R.mipmap.model_take_a_breath;
        }else if(dpText.contains(heating)){        //可能单独采暖和制热
            return R.mipmap.di_nuan_zhi_re_1;
        }else  if(dpText.contains(automatic)){
            return R.mipmap.model_automatic;
        }else if(dpText.contains(high)||dpText.contains(highSpeed)){
            return R.mipmap.model_high_speed;
        }else if(dpText.contains(middle)||dpText.contains(mediumSpeed)){
            return R.mipmap.model_medium_speed;
        }else if(dpText.contains(low)||dpText.contains(lowSpeed)){
            return R.mipmap.model_low_speed;
        }else if(dpText.contains(manualControl)){
            return R.mipmap.ic_di_nuan_shou_dong;
        }else if(dpText.contains(timePeriod)){
            return R.mipmap.ic_di_nuan_shi_duan;
        }else
        {
            return R.mipmap.ic_kong_tiao_mo_shi;
        }
    }

    @Override
    public void onClick(View view) {
          showParameterDialog();
    }
    /**
     * Each tap builds a new Dialog that hosts a RecyclerView over modeParameList. The adapter
     * reports the tapped parameter through the listener.
     */
    private void showParameterDialog() {
        final Dialog dialog = new Dialog(mContext);
        View dialogView=View.inflate(mContext, R.layout.activity_select_kong_tiao_feng_su_dialog, null);
        RecyclerView ContentRecyclerView = (RecyclerView) dialogView.findViewById(R.id.ContentRecyclerView);
        ContentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SelectParameterListener listener=new SelectParameterListener() {
            @Override
            public void onParameterSelect(ProjectListResponse.Device mDevice, Parameter parameter) {
                dialog.dismiss();
                // The device id comes from the device that the adapter passes back, not from this
                // view's field.
                sendDataToMQ(mDevice.getDeviceid(),parameter.getDpId(),parameter.getDpValue());
            }
        };

        SelectAirConditionModelParameterAdapter mAdapter = new SelectAirConditionModelParameterAdapter(mContext, mDevice, modeParameList,listener);
        ContentRecyclerView.setAdapter(mAdapter);
        dialog.setContentView(dialogView);
        // Clearing the window background lets the inflated layout's own background show in place
        // of the dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.show();
    }
}
