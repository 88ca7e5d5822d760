/*
 * Plain stand-in for the Wi-Fi provisioning SDK (com.espressif.iot.esptouch), which talks to a
 * device over the air and is not rebuilt here.
 * The outcome of one provisioning.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    boolean isSuc();

    boolean isCancelled();

    String getBssid();

    InetAddress getInetAddress();
}
