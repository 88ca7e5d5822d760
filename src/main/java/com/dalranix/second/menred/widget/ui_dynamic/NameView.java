/*
 * Displays only the element's label, chosen by DynamicView.getName, in a text view inflated from
 * dynamic_name. It has no click handling and sets the text once, at construction.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;

public class NameView extends DynamicView {

    private TextView device_name;

    public NameView(Context context, UIDynamicEnity.Element element, ProjectListResponse.Device device) {
        super(context, element, device);
        LayoutInflater.from(context).inflate(R.layout.dynamic_name, this);
        this.device_name = (TextView)this.findViewById(R.id.device_name);

        this.setValues();
    }

    private void setValues(){
        this.device_name.setText(this.getName());
    }
}
