package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dalranix.second.menred.R;

/**
 * Detail screen of a Mrdqlg room panel, as MrdqlgRoomDetailsActivity, whose settings button opens
 * MrdqlgRoomSettingActivity3 (and from there MrdqlgRoomHighSettingActivity3).
 */
public class MrdqlgRoomDetailsActivity3 extends MrdqlgRoomDetailsActivity {

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_more && mDevice != null) {
            Intent intent = new Intent(this, MrdqlgRoomSettingActivity3.class);
            intent.putExtra("Device", mDevice);
            intent.putExtra("DeviceID", mDevice.getDeviceid());
            intent.putExtra("DeviceInnerID", mDevice.getInnerid());
            intent.putExtra("DeviceName", mDevice.getName());
            startActivity(intent);
        } else {
            super.onClick(view);
        }
    }
}
