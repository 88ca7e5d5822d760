/*
 * Has the same dev_search nesting as SearchDevice, plus a static JSON literal with that nesting
 * and fixed mibeeid and protoid values. The literal is a ready-made message, while the bean builds
 * the same structure field by field.
 */
package com.dalranix.second.menred.entity;

public class SearchShengBiKe {
    public static String message = "{\"dev_search\":{\"mibeeid\":1,\"protoid\":702}}";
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
