/*
 * Runs one gateway search off the main thread: it sends the search message up to three times,
 * waiting one second for each reply, and stops at the first reply whose cmd matches. It then posts
 * the GUID, with its dashes removed, or a failure to the listener through a handler bound to the
 * main looper.
 */
package com.dalranix.second.menred.util;

import android.os.Handler;
import android.os.Looper;

import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.socketclient.MibeeMsg;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Searches the local network for a gateway: sends the search command by UDP and waits for the
 * gateway's answer, {"cmd":"searchmibee","guid":"<32 hex digits>"}. The listener is called on the
 * main thread, with the GUID or, after the last try goes unanswered, with a failure.
 */
public class UDPSearchThread extends Thread {

    /**
     * When nothing answers, these two values bound the search to about three seconds.
     */
    private static final int TRIES = 3;
    private static final int WAIT_MS = 1000;

    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UDPSearchThread(String name, Listener listener) {
        super(name);
        this.listener = listener;
    }

    @Override
    public void run() {
        String guid = null;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            // Without this timeout, receive would block forever, and no later try or callback
            // would happen.
            socket.setSoTimeout(WAIT_MS);
            byte[] search = MibeeMsg.MSG_BIND.getBytes(StandardCharsets.UTF_8);
            InetAddress address = InetAddress.getByName(Constants.UDP_SEARCH_HOST);
            byte[] buf = new byte[1024];
            // The loop ends early once guid is non-null. A reply with another cmd leaves guid
            // null, so the message is sent again.
            for (int i = 0; i < TRIES && guid == null; i++) {
                socket.send(new DatagramPacket(search, search.length, address, Constants.UDP_SEARCH_PORT));
                try {
                    DatagramPacket answer = new DatagramPacket(buf, buf.length);
                    socket.receive(answer);
                    String text = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
                    JSONObject json = new JSONObject(text);
                    if ("searchmibee".equals(json.optString("cmd"))) {
                        // A missing guid gives an empty string. That stops the loop but is
                        // reported as a failure below.
                        guid = json.optString("guid").replace("-", "");
                    }
                } catch (SocketTimeoutException e) {
                    LogTools.Logs("UDPSearchThread", "no answer to search " + (i + 1));
                }
            }
        } catch (Exception e) {
            // Any other exception, such as a reply that is not JSON or a send error, ends all
            // remaining tries and leads to the failure callback.
            LogTools.Logs("UDPSearchThread", "search failed: " + e.getMessage());
        }
        // Copied to a final local because the anonymous Runnable can only capture effectively
        // final values.
        final String found = guid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found != null && !found.isEmpty()) {
                    listener.onSearchSuccessful(found);
                } else {
                    listener.onSearchfailure();
                }
            }
        });
    }

    public interface Listener {
        void onSearchSuccessful(String hostGuid);

        void onSearchfailure();
    }
}
