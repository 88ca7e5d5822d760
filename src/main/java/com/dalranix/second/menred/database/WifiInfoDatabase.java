package com.dalranix.second.menred.database;

/**
 * The Wi-Fi password last used for an SSID, offered again when a device is put on that network.
 */
public class WifiInfoDatabase {
    Long id;
    String ssid;
    String wifiPassword;

    public WifiInfoDatabase(Long id, String ssid, String wifiPassword) {
        this.id = id;
        this.ssid = ssid;
        this.wifiPassword = wifiPassword;
    }

    public WifiInfoDatabase() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }
}
