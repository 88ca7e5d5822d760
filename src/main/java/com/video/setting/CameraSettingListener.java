/*
 * Callbacks for camera settings changes, each carrying the device serial: check opened or closed,
 * rename, and delete.
 */
package com.video.setting;

public interface CameraSettingListener {
    public void onDeviceCheckOpen(String deviceSerial);

    public void onDeviceCheckClose(String deviceSerial);

    /**
     * 改变设备名称
     */
    public void onDeviceNameChange(String deviceSerial, String deviceName);

    /**
     * 删除设备
     */
    public void onDeviceDelete(String deviceSerial);

}
