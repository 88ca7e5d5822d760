/*
 * Read-only holder with no setters or constructor arguments, so the fields are filled only by
 * reflection-based JSON binding, and each field name must match its key.
 */
package com.dalranix.second.menred;

import java.util.List;

/**
 * One page of a music resource's song list, the reply to loadsongslist:
 * {"loadsongslist":{"resid":..,"restotal":..,"songs":[..]}}.
 */
public class SongsList {
    private LoadsongslistBean loadsongslist;

    public LoadsongslistBean getLoadsongslist() {
        return loadsongslist;
    }

    public static class LoadsongslistBean {
        private int resid;
        private int restotal;
        /**
         * Null when the reply carries no songs key.
         */
        private List<String> songs;

        public int getResid() {
            return resid;
        }

        public int getRestotal() {
            return restotal;
        }

        public List<String> getSongs() {
            return songs;
        }
    }
}
