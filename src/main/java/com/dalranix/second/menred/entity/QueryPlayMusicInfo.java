/*
 * Wraps a single int devid in a nested playerinfo object; the outer reference is null and devid is
 * 0 until their setters run.
 */
package com.dalranix.second.menred.entity;

public class QueryPlayMusicInfo {

    private PlayerinfoBean playerinfo;

    public PlayerinfoBean getPlayerinfo() {
        return playerinfo;
    }

    public void setPlayerinfo(PlayerinfoBean playerinfo) {
        this.playerinfo = playerinfo;
    }

    public static class PlayerinfoBean {

        private int devid;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }
    }
}
