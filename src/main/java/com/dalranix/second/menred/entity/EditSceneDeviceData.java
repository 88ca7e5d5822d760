/*
 * Holds one device for a scene-editing list together with a styled description; both stay null
 * until their setters are called.
 */
package com.dalranix.second.menred.entity;

import android.text.SpannableString;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

//编辑情景图标设备实体类
public class EditSceneDeviceData {
    ProjectListResponse.Device device;
    /**
     * A SpannableString rather than a String, so the text can carry styling spans.
     */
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
