/*
 * Request body for fetching the list of a given resource. It has the same layout as
 * LoadMusicListRequest, one LoadsongslistBean with devid, resid and loadindex, but it is a
 * separate class, so the two types are not interchangeable.
 */
package com.dalranix.second.menred.entity;

/**
 * 获取指定资源的列表
 */
public class QueryMusicListRequest {


    /**
     * loadsongslist : {"devid":168861184,"resid":1,"loadindex":1}
     */

    private LoadsongslistBean loadsongslist;

    public LoadsongslistBean getLoadsongslist() {
        return loadsongslist;
    }

    public void setLoadsongslist(LoadsongslistBean loadsongslist) {
        this.loadsongslist = loadsongslist;
    }

    /**
     * Static nested bean; a new one has all three ints at 0 until its setters run.
     */
    public static class LoadsongslistBean {
        /**
         * devid : 168861184
         * resid : 1
         * loadindex : 1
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
