/*
 * Plain stand-in for the Wi-Fi provisioning SDK (com.espressif.iot.esptouch), which talks to a
 * device over the air and is not rebuilt here.
 * No device can answer here, so a run ends at once with one failed result and the listener is
 * told of no device.
 */
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    private final byte[] ssid;
    private final byte[] bssid;
    private final byte[] password;
    private boolean broadcast = true;
    private IEsptouchListener listener;

    public EsptouchTask(byte[] ssid, byte[] bssid, byte[] password, Context context) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        results.add(new Failed());
        return results;
    }

    /** No device answered. */
    private static class Failed implements IEsptouchResult {
        @Override
        public boolean isSuc() {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public String getBssid() {
            return null;
        }

        @Override
        public InetAddress getInetAddress() {
            return null;
        }
    }
}
