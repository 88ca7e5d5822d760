/*
 * Shows the device's filter time as text and, when the whole view is tapped, opens
 * PartDetailsActivity with the device passed as the "Device" extra. The layout is inflated and the
 * text is filled once in the constructor, so a new filter time shows only when the view is built
 * again.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.ui.activity.PartDetailsActivity;

public class ClickTipsView extends DynamicView implements View.OnClickListener {

    private TextView param_text;

    public ClickTipsView(Context context, UIDynamicEnity.Element element, ProjectListResponse.Device device) {
        super(context, element, device);
        LayoutInflater.from(context).inflate(R.layout.dynamic_click_tips, this);

        this.param_text = (TextView)this.findViewById(R.id.param_text);

        this.setOnClickListener(this);

        this.setValues();
    }

    private void setValues(){
        try{
            // Any exception here, such as a missing filter time, is only printed, and the text
            // keeps whatever the layout set.
            this.param_text.setText(this.mDevice.getFilterTime().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        this.mContext.startActivity(new Intent(mContext, PartDetailsActivity.class).putExtra("Device", this.mDevice));
    }
}
