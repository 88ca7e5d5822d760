/*
 * Carries one int, getaisdevlist, which the only constructor requires; the setter can overwrite it
 * afterwards.
 */
package com.dalranix.second.menred.entity;

public class QueryXiaoKeDevice {
    int getaisdevlist;

    public QueryXiaoKeDevice(int getaisdevlist) {
        this.getaisdevlist = getaisdevlist;
    }

    public int getGetaisdevlist() {
        return getaisdevlist;
    }

    public void setGetaisdevlist(int getaisdevlist) {
        this.getaisdevlist = getaisdevlist;
    }
}
