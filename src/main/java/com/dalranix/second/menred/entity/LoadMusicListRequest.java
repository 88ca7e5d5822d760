/*
 * Request body for loading a song list. It wraps one LoadsongslistBean whose devid, resid and
 * loadindex ints follow the sample in the field comment. The bean stays null until
 * setLoadsongslist is called.
 */
package com.dalranix.second.menred.entity;

/**
 * 榜单歌曲加载
 */
public class LoadMusicListRequest {

    /**
     * loadsongslist : {"devid":168892378,"resid":1,"loadindex":8}
     */

    private LoadsongslistBean loadsongslist;

    public LoadsongslistBean getLoadsongslist() {
        return loadsongslist;
    }

    public void setLoadsongslist(LoadsongslistBean loadsongslist) {
        this.loadsongslist = loadsongslist;
    }

    /**
     * Static, so it can be created with new LoadsongslistBean() and filled through its setters;
     * all three ints default to 0.
     */
    public static class LoadsongslistBean {
        /**
         * devid : 168892378
         * resid : 1
         * loadindex : 8
         */

        private int devid;
        private int resid;
        private int loadindex;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getResid() {
            return resid;
        }

        public void setResid(int resid) {
            this.resid = resid;
        }

        public int getLoadindex() {
            return loadindex;
        }

        public void setLoadindex(int loadindex) {
            this.loadindex = loadindex;
        }
    }
}
