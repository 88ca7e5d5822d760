/*
 * Event that carries the chosen category index (resid) and song name from SceneSelectMusicActivity
 * to EventBus subscribers; songname is empty when no song was picked.
 */
package com.dalranix.second.menred.scene;

public class SceneSelectMusicActivityEvent {

    int resid;
    String songname;

    public SceneSelectMusicActivityEvent(int resid, String songname) {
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
