/*
 * Shows a device name with an on/off icon for its data point and flips that data point when
 * operate_rl is tapped. The icon is set once, from the current value at construction. A tap only
 * sends the opposite value through sendDataToMQ, so the icon changes only when the widget is
 * rebuilt with new device data.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;

public class NameSwitchView extends DynamicView implements View.OnClickListener {

    private TextView device_name;

    private ImageView image_kai_guan;

    /**
     * Only this area takes clicks, not the whole widget.
     */
    private RelativeLayout operate_rl;

    public NameSwitchView(Context context, UIDynamicEnity.Element element, ProjectListResponse.Device device) {
        super(context, element, device);
        LayoutInflater.from(context).inflate(R.layout.dynamic_name_switch, this);
        this.device_name = (TextView)this.findViewById(R.id.device_name);
        this.image_kai_guan = (ImageView)this.findViewById(R.id.image_kai_guan);
        this.operate_rl = (RelativeLayout)this.findViewById(R.id.operate_rl);

        this.operate_rl.setOnClickListener(this);

        this.setValues();
    }

    private void setValues(){
        this.device_name.setText(this.getName());
        this.setOpenState(this.image_kai_guan);
    }

    private void setOpenState(ImageView iv) {
        if (mDevice != null) {
            Object object = mDp.getData();
            if (object != null && object.toString() != null && object.toString().length() > 0) {
                // The value is parsed as a double and then cut to an int, so "1.0" counts as 1;
                // values other than 0 and 1 keep the layout's icon.
                int value = (int)Double.parseDouble(object.toString());
                if (value == 0) {
                    iv.setImageResource(R.mipmap.ic_white_open);
                } else if (value == 1) {
                    iv.setImageResource(R.mipmap.ic_lan_open);
                }
            }
        }
    }

    @Override
    public void onClick(View view) { mSetOpenState(); }

    private void mSetOpenState() {
        Object object = mDp.getData();
        if (object == null || object.toString().equals("")) return;
        int value = (int)Double.parseDouble(object.toString());
        // Example: data "0" sends 1 and "1" sends 0, for the same device and data point id; null,
        // empty or other values send nothing.
        if (value == 0) {
            this.sendDataToMQ(this.mDevice.getDeviceid(), this.mDp.getDpid(), 1);
        } else if (value == 1) {
            this.sendDataToMQ(this.mDevice.getDeviceid(), this.mDp.getDpid(), 0);
        }
    }
}
