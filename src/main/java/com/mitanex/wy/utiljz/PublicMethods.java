/*
 * Extracts the host's version details from an MQTT JSON payload and saves the software, hardware
 * and system versions to shared preferences.
 */
package com.mitanex.wy.utiljz;

import android.util.Log;

import com.mitanex.wy.entityjz.response.HostVersionjz;
import com.mitanex.wy.jz.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicMethods {
    /**
     * 保存主机版本号
     * @param tag
     * @param mqttMessage
     */
    public static void saveSysver(String tag, String mqttMessage) {
        // A plain substring check skips payloads that cannot hold version data before any JSON
        // parsing is done.
        if(!mqttMessage.contains("sysver"))return;
        Log.e(tag, "版本号 ："+mqttMessage);
        try {
            JSONObject jSONObject = new JSONObject(mqttMessage);
            JSONObject jObjVer = jSONObject.optJSONObject("sysver");
            //主机版本信息
            HostVersionjz hostVersion = new HostVersionjz();
            // If sysver is absent or not an object, the fields stay as constructed and those
            // values are still saved below.
            if(jObjVer != null){
                // optString returns an empty string for a missing key, so one absent key does not
                // stop the others being read.
                hostVersion.setBuilddate(jObjVer.optString("builddate"));
                hostVersion.setHw(jObjVer.optString("hw"));
                hostVersion.setSoft(jObjVer.optString("soft"));
                hostVersion.setSys(jObjVer.optString("sys"));
            }
            SPUtils.setHostSoftVersion(MyApplication.context,hostVersion.getSoft());
            SPUtils.setHostHwVersion(MyApplication.context,hostVersion.getHw());
            SPUtils.setHostSysVersion(MyApplication.context,hostVersion.getSys());
        } catch (JSONException e) {
            // Invalid JSON is only printed and no versions are saved.
            e.printStackTrace();
        }
    }
}
