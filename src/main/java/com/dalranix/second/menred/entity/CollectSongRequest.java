/*
 * Request to collect or uncollect a song on a device: deviceid and songid name the target, content
 * carries the action flag, and cc wraps the account innerid.
 */
package com.dalranix.second.menred.entity;

import com.google.gson.Gson;

public class CollectSongRequest {
    String deviceid;//设备
    String songid;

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

    String content;//收藏（1）,取消收藏（0）

    public CCBean getCc() {
        return cc;
    }

    public void setCc(CCBean cc) {
        this.cc = cc;
    }

    CCBean cc;

    @Override
    public String toString() {
        // Builds a new Gson per call; Gson omits null fields by default, so unset fields are
        // absent from the string.
        return new Gson().toJson(this);
    }

    public static class CCBean{
        String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
