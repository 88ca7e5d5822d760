/*
 * Two-level request with a dev_search object carrying the mibeeid and protoid ints, both 0 until
 * set. The outer reference is null by default, so setDev_search must run before the nested values
 * can be read.
 */
package com.dalranix.second.menred.entity;

public class SearchDevice {
    private DevSearchBean dev_search;

    public DevSearchBean getDev_search() {
        return dev_search;
    }

    public void setDev_search(DevSearchBean dev_search) {
        this.dev_search = dev_search;
    }

    public static class DevSearchBean {
        private int mibeeid;
        private int protoid;

        public int getMibeeid() {
            return mibeeid;
        }

        public void setMibeeid(int mibeeid) {
            this.mibeeid = mibeeid;
        }

        public int getProtoid() {
            return protoid;
        }

        public void setProtoid(int protoid) {
            this.protoid = protoid;
        }
    }
}
