/*
 * Wraps a single int devid in a nested resourcelist object; the outer reference stays null and
 * devid stays 0 until their setters run, so callers build both levels.
 */
package com.dalranix.second.menred.entity;

public class QueryMusicResourceListNumberRequest {

    private ResourcelistBean resourcelist;

    public ResourcelistBean getResourcelist() {
        return resourcelist;
    }

    public void setResourcelist(ResourcelistBean resourcelist) {
        this.resourcelist = resourcelist;
    }

    public static class ResourcelistBean {

        private int devid;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }
    }
}
