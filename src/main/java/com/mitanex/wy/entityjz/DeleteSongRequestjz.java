/*
 * Request body naming a device, a song id string and a cc object with an innerid; toString returns
 * the object as JSON through Gson.
 */
package com.mitanex.wy.entityjz;

import com.google.gson.Gson;

public class DeleteSongRequestjz {

    /**
     * deviceid : 00000001d310fe0c
     * songid : 1475203601
     * cc : {"innerid":"000001634f2a3b2a"}
     */

    String deviceid;
    /**
     * songid is a String, so it is sent quoted even when it is all digits.
     */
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

    /**
     * A fresh Gson is built on each call, and fields still null are omitted from the output.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static class CCBean {
        /**
         * innerid : 000001634f2a3b2a
         */

        String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
