/*
 * Shows a device name with an arming state icon and label, and toggles the arming data point when
 * tapped. The two labels are loaded from string resources before setValues, which needs them. The
 * state is drawn only once, at construction. A tap sends the opposite value to the device through
 * sendDataToMQ without redrawing.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;

public class NameArmingView extends DynamicView implements View.OnClickListener {

    private TextView device_name;

    private TextView state_tv;

    private ImageView image_kai_guan;

    private String haveBeenAbandoned;
    private String haveProtection;

    public NameArmingView(Context context, UIDynamicEnity.Element element, ProjectListResponse.Device device) {
        super(context, element, device);
        LayoutInflater.from(context).inflate(R.layout.dynamic_name_arming, this);
        this.device_name = (TextView)this.findViewById(R.id.device_name);
        this.state_tv = (TextView)this.findViewById(R.id.state_tv);
        this.image_kai_guan = (ImageView)this.findViewById(R.id.image_kai_guan);

        this.setOnClickListener(this);

        this.getData();

        this.setValues();
    }

    private void getData(){
        // The strings come from the application context, not the view's context.
        this.haveBeenAbandoned = MyApplication.context.getString(R.string.haveBeenAbandoned);
        this.haveProtection = MyApplication.context.getString(R.string.haveProtection);
    }

    private void setValues(){
        this.device_name.setText(this.getName());
        this.setOpenState();
    }

    private void setOpenState() {
        if (mDevice != null) {
            Object object = mDp.getData();
            if (object != null && object.toString() != null && object.toString().length() > 0) {
                // Parsing as a double first lets values like "1.0" map to 1. Only 0 and 1 change
                // the icon and label; other values leave the layout's defaults.
                int value = (int) Double.parseDouble(object.toString());
                if (value == 0) {
                    this.image_kai_guan.setImageResource(R.mipmap.ic_che_fang);
                    this.state_tv.setText(this.haveBeenAbandoned);
                } else if (value == 1) {
                    this.image_kai_guan.setImageResource(R.mipmap.ic_bu_fang);
                    this.state_tv.setText(this.haveProtection);
                }
            }
        }
    }


    private void mSetOpenState() {
        Object object = mDp.getData();
        // Null or empty data sends nothing.
        if (object == null || object.toString().equals("")) return;
        int value = (int) Double.parseDouble(object.toString());
        // Sends the opposite state: data 0 sends 1, data 1 sends 0, and any other value sends
        // nothing.
        if (value == 0) {
            this.sendDataToMQ(this.mDevice.getDeviceid(), this.mDp.getDpid(), 1);
        } else if(value == 1) {
            this.sendDataToMQ(this.mDevice.getDeviceid(), this.mDp.getDpid(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        mSetOpenState();
    }
}
