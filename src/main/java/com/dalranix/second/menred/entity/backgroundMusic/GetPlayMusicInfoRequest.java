/*
 * Builds an outgoing JSON body that wraps a device id under the key playerinfo. The constructor
 * takes a PlayerinfoBean holding only that id, and toString renders the whole object.
 */
package com.dalranix.second.menred.entity.backgroundMusic;

import com.google.gson.Gson;

import java.io.Serializable;

public class GetPlayMusicInfoRequest implements Serializable {

    /**
     * playerinfo : {"devid":0}
     */

    private PlayerinfoBean playerinfo;

    public GetPlayMusicInfoRequest(PlayerinfoBean playerinfo) {
        this.playerinfo = playerinfo;
    }

    public PlayerinfoBean getPlayerinfo() {
        return playerinfo;
    }

    public void setPlayerinfo(PlayerinfoBean playerinfo) {
        this.playerinfo = playerinfo;
    }

    @Override
    public String toString() {
        // A fresh Gson per call uses the field names as keys, so new PlayerinfoBean(3) gives
        // {"playerinfo":{"devid":3}}. A null playerinfo is dropped, which gives {}.
        return new Gson().toJson(this);
    }

    public static class PlayerinfoBean implements Serializable{
        /**
         * devid : 0
         */

        private int devid;

        public PlayerinfoBean(int devid) {
            this.devid = devid;
        }

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }


    }
}
