/*
 * Pairs a song's resid with its songsname. Both fields are package-private and default to 0 and
 * null, so outside this package they are reached only through the accessors.
 */
package com.dalranix.second.menred.entity;

public class PlaySongBean {

    /**
     * resid : 1569612675
     * songsname : 大海
     */

    int resid;
    String songsname;

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public String getSongsname() {
        return songsname;
    }

    public void setSongsname(String songsname) {
        this.songsname = songsname;
    }
}
