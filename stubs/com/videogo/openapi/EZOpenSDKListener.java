/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * Its listener types.
 */
package com.videogo.openapi;

public class EZOpenSDKListener {

    /** Told of each step of a camera's Wi-Fi provisioning. */
    public interface EZStartConfigWifiCallback {
        void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
