/*
 * Nests a devid and an integer scenelist under a getaisscenelist object, the same name the
 * QueryXiaoKeScene field uses; both levels are null or 0 until set.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

public class QueryXiaoKeSceneResponse {

    private GetaisscenelistBean getaisscenelist;

    public GetaisscenelistBean getGetaisscenelist() {
        return getaisscenelist;
    }

    public void setGetaisscenelist(GetaisscenelistBean getaisscenelist) {
        this.getaisscenelist = getaisscenelist;
    }

    public static class GetaisscenelistBean {

        private int devid;
        /**
         * getScenelist hands back this same list, not a copy, so changes made through it show up
         * in the bean.
         */
        private List<Integer> scenelist;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public List<Integer> getScenelist() {
            return scenelist;
        }

        public void setScenelist(List<Integer> scenelist) {
            this.scenelist = scenelist;
        }
    }
}
