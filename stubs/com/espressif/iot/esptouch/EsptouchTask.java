/*
 * Plain stand-in for the Wi-Fi provisioning SDK (com.espressif.iot.esptouch), which talks to a
 * device over the air and is not rebuilt here.
 * A device waiting for set-up is put in reach with inRange(bssid). A run sets up the devices in
 * reach (up to the count asked for; 0 or less: all): each joins the network it is sent by name
 * and leaves set-up, and the run returns, and tells the listener of, a successful result with its
 * BSSID and its address on this machine (loopback). With none in reach (or no network name sent)
 * a run ends at once with one failed result and the listener is told of no device.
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

    /** BSSIDs of the devices in reach that wait for set-up. */
    private static final List<String> waiting = new ArrayList<>();

    /** Puts a device with this BSSID, waiting for set-up, in reach. */
    public static synchronized void inRange(String bssid) {
        waiting.add(bssid);
    }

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
        synchronized (EsptouchTask.class) {
            while (ssid != null && ssid.length > 0 && !waiting.isEmpty() && (expectTaskResultCount <= 0 || results.size() < expectTaskResultCount)) {
                results.add(new Joined(waiting.remove(0)));
            }
        }
        if (results.isEmpty()) {
            results.add(new Failed());
            return results;
        }
        for (IEsptouchResult result : results) {
            if (listener != null) {
                listener.onEsptouchResultAdded(result);
            }
        }
        return results;
    }

    /** A device that joined the network: its BSSID and address. */
    private static class Joined implements IEsptouchResult {
        private final String bssid;

        Joined(String bssid) {
            this.bssid = bssid;
        }

        @Override
        public boolean isSuc() {
            return true;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return InetAddress.getLoopbackAddress();
        }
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
