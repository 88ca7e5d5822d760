package com.dalranix.second.menred;

import com.google.gson.Gson;

/**
 * What the voice speaker reads from the QR code QRCodeActivity shows: the Wi-Fi it is to join, as
 * JSON {"ssid":...,"pwd":...}.
 */
public class QRStr {
    private final String ssid;
    private final String pwd;

    public QRStr(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
