/*
 * Pairs a device record from the project list response with a SpannableString description, so
 * styled text can be shown next to that device; both fields are null until set.
 */
package com.mitanex.wy.entityjz;

import android.text.SpannableString;

import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

public class EditSceneDeviceDatajz {
    ProjectListResponse.Device device;
    SpannableString describe;

    public ProjectListResponse.Device getDevice() {
        return device;
    }

    public void setDevice(ProjectListResponse.Device device) {
        this.device = device;
    }

    public SpannableString getDescribe() {
        return describe;
    }

    public void setDescribe(SpannableString describe) {
        this.describe = describe;
    }
}
