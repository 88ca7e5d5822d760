/*
 * Carries an int resid and a song name together as one mutable value. The constructor sets both
 * fields, and either can be replaced later through its setter.
 */
package com.mitanex.wy.scene;

public class SceneSelectMusicActivityEventjz {

    int resid;
    String songname;

    public SceneSelectMusicActivityEventjz(int resid, String songname) {
        this.resid = resid;
        this.songname = songname;
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }
}
