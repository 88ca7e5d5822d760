/*
 * Request body with a deviceid string and a CcBean holding an innerid. Neither class declares a
 * constructor, so both parts start null and are filled through the setters.
 */
package com.dalranix.second.menred.entity;

public class QueryCollectSongRequest {

    String deviceid;
    CcBean cc;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public static class CcBean {

        String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
