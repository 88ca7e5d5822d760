/*
 * Request body naming a device, a song, a content string and a cc object with an innerid; toString
 * turns the whole object into JSON with Gson.
 */
package com.mitanex.wy.entityjz;

import com.google.gson.Gson;

public class CollectSongRequestjz {

    /**
     * deviceid : 00000001ae506f57
     * songid : 312
     * content : {"status":1}
     * cc : {"innerid":"000001634f2a3b2a"}
     */

    String deviceid;
    String songid;
    /**
     * content is a String, so a nested value such as the sample's status object must already be
     * JSON text, and it is written as an escaped string, not as an object.
     */
    String content;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CCBean getCc() {
        return cc;
    }

    public void setCc(CCBean cc) {
        this.cc = cc;
    }

    /**
     * A new Gson is built on each call, and fields that are still null are left out, since Gson
     * skips nulls by default.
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
