/*
 * Message payload carrying the current song list of a device identified by uuid, tagged with a
 * fixed className that a receiver can use to pick this class for deserializing.
 */
package com.dalranix.second.menred.shengbike.controlbean;

import com.judian.support.jdplay.api.data.JdSong;

import java.util.List;

public class CurrentSongList {
    private String className = "CurrentSongList";
    private String uuid;
    private List<JdSong> jdSongList;//当前歌单

    public CurrentSongList() {
    }

    /**
     * Ignores its argument, so the tag never changes through this setter.
     */
    public void setClassName(String className) {
        this.className = "CurrentSongList";
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<JdSong> getJdSongList() {
        return jdSongList;
    }

    public void setJdSongList(List<JdSong> jdSongList) {
        this.jdSongList = jdSongList;
    }

    public String getClassName() {
        return "CurrentSongList";
    }
}
