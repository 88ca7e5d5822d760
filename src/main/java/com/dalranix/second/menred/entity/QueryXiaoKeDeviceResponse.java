/*
 * Nests a devid and a list of integer ids under a getaisdevlist object, the same name the
 * QueryXiaoKeDevice field uses; the outer reference is null and devid is 0 until set.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

public class QueryXiaoKeDeviceResponse {

    private GetaisdevlistBean getaisdevlist;

    public GetaisdevlistBean getGetaisdevlist() {
        return getaisdevlist;
    }

    public void setGetaisdevlist(GetaisdevlistBean getaisdevlist) {
        this.getaisdevlist = getaisdevlist;
    }

    public static class GetaisdevlistBean {

        private int devid;
        /**
         * Null until set; getDevlist returns this same list object, so edits made through it
         * change the bean.
         */
        private List<Integer> devlist;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public List<Integer> getDevlist() {
            return devlist;
        }

        public void setDevlist(List<Integer> devlist) {
            this.devlist = devlist;
        }
    }
}
