/*
 * Holds a single reboot string; the no-argument constructor fills it with "all", while the other
 * constructor stores whatever it is given, null included.
 */
package com.dalranix.second.menred.entity;

public class RestartHostRequest {
    private String reboot;

    public RestartHostRequest(String reboot) {
        this.reboot = reboot;
    }

    public RestartHostRequest() {
        reboot = "all";
    }

    public String getReboot() {
        return reboot;
    }

    public void setReboot(String reboot) {
        this.reboot = reboot;
    }
}
