/*
 * Plain stand-in for the music SDK (com.judian.support.jdplay), the music device service not
 * rebuilt here.
 * A song of a music category or of the collection, as JSON carries it.
 */
package com.judian.support.jdplay.api.data.resource;

public class EglSong {
    private String songId;
    private String name;
    private String singer;

    public String getSongId() {
        return songId;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }
}
