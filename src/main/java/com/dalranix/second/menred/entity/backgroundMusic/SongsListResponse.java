/*
 * Carries one batch of names under the key loadsongslist. The outer type wraps a LoadsongslistBean
 * that holds the device id, four int values kept as they arrive, and the list of names. Nothing
 * here checks that the ints agree with each other or with the list.
 */
package com.dalranix.second.menred.entity.backgroundMusic;

import java.io.Serializable;
import java.util.List;

public class SongsListResponse implements Serializable{


    /**
     * loadsongslist : {"devid":0,"loadindex":0,"loadtotal":20,"resid":2,"restotal":196,"songs":["心愿便利店.mp3","凉凉.mp3"]}
     */

    private LoadsongslistBean loadsongslist;

    public LoadsongslistBean getLoadsongslist() {
        return loadsongslist;
    }

    public void setLoadsongslist(LoadsongslistBean loadsongslist) {
        this.loadsongslist = loadsongslist;
    }

    public static class LoadsongslistBean implements Serializable {
        /**
         * devid : 0
         * loadindex : 0
         * loadtotal : 20
         * resid : 2
         * restotal : 196
         * songs : ["心愿便利店.mp3","凉凉.mp3"]
         */

        private int devid;
        /**
         * Nothing in this class ties songs.size() to loadtotal or restotal. The sample holds two
         * names while loadtotal is 20 and restotal is 196, so it is the list's own length, not
         * loadtotal, that bounds safe indexing.
         */
        private int loadindex;
        private int loadtotal;
        private int resid;
        private int restotal;
        /**
         * Names keep their file extension, as the sample's .mp3 entries show. The list is null
         * when the key is absent.
         */
        private List<String> songs;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getLoadindex() {
            return loadindex;
        }

        public void setLoadindex(int loadindex) {
            this.loadindex = loadindex;
        }

        public int getLoadtotal() {
            return loadtotal;
        }

        public void setLoadtotal(int loadtotal) {
            this.loadtotal = loadtotal;
        }

        public int getResid() {
            return resid;
        }

        public void setResid(int resid) {
            this.resid = resid;
        }

        public int getRestotal() {
            return restotal;
        }

        public void setRestotal(int restotal) {
            this.restotal = restotal;
        }

        public List<String> getSongs() {
            return songs;
        }

        public void setSongs(List<String> songs) {
            this.songs = songs;
        }
    }
}
