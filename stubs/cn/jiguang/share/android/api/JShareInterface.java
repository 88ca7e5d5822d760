/*
 * Plain stand-in for the JShare SDK (cn.jiguang.share), a sharing service not rebuilt here.
 * No share platform is set up here: the list is empty and a share ends in an error.
 */
package cn.jiguang.share.android.api;

import java.util.ArrayList;
import java.util.List;

public class JShareInterface {

    public static List<String> getPlatformList() {
        return new ArrayList<>();
    }

    /** Ends at once in onError (action 0, error code -1): no platform can take the share. */
    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        if (listener != null) {
            listener.onError(null, 0, -1, new IllegalStateException(platformName + " is not available"));
        }
    }
}
