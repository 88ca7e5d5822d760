/*
 * Plain stand-in for the music SDK (com.judian.support.jdplay), the music device service not
 * rebuilt here.
 * A song in the player's current list, as the device reports it in JSON.
 */
package com.judian.support.jdplay.api.data;

public class JdSong {
    private String song_name;
    private String singers;

    public String getSong_name() {
        return song_name;
    }

    public String getSingers() {
        return singers;
    }
}
