/*
 * Plain stand-in for the Wi-Fi provisioning SDK (com.espressif.iot.esptouch), which talks to a
 * device over the air and is not rebuilt here.
 * Told of each device that joined the network.
 */
package com.espressif.iot.esptouch;

public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
