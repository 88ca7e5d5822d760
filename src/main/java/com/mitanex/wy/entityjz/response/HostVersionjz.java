/*
 * Holds the build date, hardware, software and system version strings, and provides a static
 * helper that converts a version string into a single int.
 */
package com.mitanex.wy.entityjz.response;

public class HostVersionjz {
    private String builddate;
    private String hw;
    private String soft;
    private String sys;

    public String getBuilddate() {
        return builddate;
    }

    public void setBuilddate(String builddate) {
        this.builddate = builddate;
    }

    public String getSoft() {
        return soft;
    }

    public void setSoft(String soft) {
        this.soft = soft;
    }

    public String getHw() {
        return hw;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    // Turns "Vx.y.z" into x*1000000 + y*1000 + z; falls back to 1000007 if it can't be parsed
    public static int transVersion(String inSoft){
        int number = 1000007;
        try {
            // The first character is dropped whatever it is, so "1.2.3" becomes ".2.3", the empty
            // first part makes parseInt fail, and the fallback is returned; null or empty input
            // also ends in the fallback.
            String sub = inSoft.substring(1,inSoft.length());
            String[] split = sub.split("\\.");
            number = Integer.parseInt(split[0])*1000000+ Integer.parseInt(split[1])*1000+Integer.parseInt(split[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }
}
