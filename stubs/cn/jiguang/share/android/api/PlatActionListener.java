/*
 * Plain stand-in for the JShare SDK (cn.jiguang.share), a sharing service not rebuilt here.
 * Told how a share ended.
 */
package cn.jiguang.share.android.api;

import java.util.HashMap;

public interface PlatActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, int errorCode, Throwable error);

    void onCancel(Platform platform, int action);
}
