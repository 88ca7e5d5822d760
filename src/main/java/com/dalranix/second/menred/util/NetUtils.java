package com.dalranix.second.menred.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Network state checks.
 */
public class NetUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** ConnectivityManager type of the connected network (1 Wi-Fi, 0 mobile), or -1 when none. */
    public static int getConnectedType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** 0 when the broker host answers on its port within three seconds, 1 otherwise. */
    public static int pingNet() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(Constants.MQ_HOST, Constants.MQ_PORT), 3000);
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    public static boolean isOnline() {
        return pingNet() == 0;
    }

    /** Tells the user that a cloud request failed, with the reason. */
    public static void netReqEerrotToast(Throwable t) {
        String reason = t == null || t.getMessage() == null ? "" : ":" + t.getMessage();
        Toast.makeText(MyApplication.context,
                MyApplication.context.getString(R.string.networkRequestFailed) + reason, Toast.LENGTH_SHORT).show();
    }
}
