/*
 * Carries a reply under the key resourcelist. The outer type wraps one ResourcelistBean, which
 * holds the device id, the two int values playing_res and playing_num as they arrive, and a list
 * of integers under res_count.
 */
package com.dalranix.second.menred.entity.backgroundMusic;

import java.io.Serializable;
import java.util.List;

public class ResourceListResponse implements Serializable{

    /**
     * resourcelist : {"devid":0,"playing_res":2,"playing_num":18,"res_count":[0,19,161,10]}
     */

    private ResourcelistBean resourcelist;

    public ResourcelistBean getResourcelist() {
        return resourcelist;
    }

    public void setResourcelist(ResourcelistBean resourcelist) {
        this.resourcelist = resourcelist;
    }

    public static class ResourcelistBean implements Serializable {
        /**
         * devid : 0
         * playing_res : 2
         * playing_num : 18
         * res_count : [0,19,161,10]
         */

        private int devid;
        private int playing_res;
        private int playing_num;
        /**
         * res_count is a List of boxed Integer, so a JSON null element arrives as null and throws
         * NullPointerException when unboxed. The list itself is null when the key is absent. In
         * the sample [0,19,161,10], get(2) returns 161, and any index of 4 or more throws
         * IndexOutOfBoundsException.
         */
        private List<Integer> res_count;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getPlaying_res() {
            return playing_res;
        }

        public void setPlaying_res(int playing_res) {
            this.playing_res = playing_res;
        }

        public int getPlaying_num() {
            return playing_num;
        }

        public void setPlaying_num(int playing_num) {
            this.playing_num = playing_num;
        }

        public List<Integer> getRes_count() {
            return res_count;
        }

        public void setRes_count(List<Integer> res_count) {
            this.res_count = res_count;
        }
    }
}
