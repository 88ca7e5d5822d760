/*
 * Request naming a device and a song, with cc wrapping the account innerid; it has the same layout
 * as CollectSongRequest but no content flag.
 */
package com.dalranix.second.menred.entity;

import com.google.gson.Gson;

public class DeleteSongRequest {

    String deviceid;
    String songid;

    CCBean cc;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getSongid() {
        return songid;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public CCBean getCc() {
        return cc;
    }

    public void setCc(CCBean cc) {
        this.cc = cc;
    }

    @Override
    public String toString() {
        // Gson serializes the package-private fields by their names, and fields left null are left
        // out of the JSON.
        return new Gson().toJson(this);
    }

    public static class CCBean {
        String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
