/*
 * Reads the host's version fields from a JSON message holding a sysver object and saves the
 * software, hardware and system versions through SPUtils.
 */
package com.dalranix.second.menred.util;

import android.util.Log;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.entity.response.HostVersion;

import org.json.JSONException;
import org.json.JSONObject;

/*
公共扩展方法
 */

public class PublicMethods {
    /*
    保存版本号
     */
    public static void saveSysver(String TAG, String mesg) {
        // A plain substring test, so only messages containing the text sysver anywhere are parsed.
        if (!mesg.contains("sysver")) {
            return;
        }
        Log.e(TAG, "版本号 ：" + mesg);
        try {
            JSONObject obj = new JSONObject(mesg);
            JSONObject sysver = obj.optJSONObject("sysver");

            HostVersion version = new HostVersion();
            // Without a sysver object the setters are skipped, but the getters' values are still
            // saved below; a missing key inside sysver gives an empty string.
            if (sysver != null) {
                version.setBuilddate(sysver.optString("builddate"));
                version.setHw(sysver.optString("hw"));
                version.setSoft(sysver.optString("soft"));
                version.setSys(sysver.optString("sys"));
            }
            SPUtils.setHostSoftVersion(MyApplication.context, version.getSoft());
            SPUtils.setHostHwVersion(MyApplication.context, version.getHw());
            SPUtils.setHostSysVersion(MyApplication.context, version.getSys());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
