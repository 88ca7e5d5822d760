/*
 * Shows a device name and a refresh button; tapping the button shows a loading dialog and calls
 * Tools.queryDp for this device. The button is registered with addNeedOperateView, so
 * DynamicView.operate may hide it when the controlling data point's value is not allowed.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.Tools;

public class NameRefreshView extends DynamicView implements View.OnClickListener {

    private TextView device_name;

    private RelativeLayout button_rl;

    public NameRefreshView(Context context, UIDynamicEnity.Element element, ProjectListResponse.Device device) {
        super(context, element, device);
        LayoutInflater.from(context).inflate(R.layout.dynamic_name_refresh, this);
        this.device_name = (TextView)this.findViewById(R.id.device_name);
        this.button_rl = (RelativeLayout)this.findViewById(R.id.button_rl);
        this.addNeedOperateView(this.button_rl);
        this.button_rl.setOnClickListener(this);

        this.setValues();
    }

    private void setValues(){
        this.device_name.setText(this.getName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_rl:
                // The cast requires the widget to be built with an Activity context.
                AlertDialogUtils.showLoadingDialog((Activity) mContext, 1000);
                Tools.queryDp(mDevice, null);
                break;
        }
    }
}
