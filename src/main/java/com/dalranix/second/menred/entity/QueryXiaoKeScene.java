/*
 * Carries one int, getaisscenelist, which the only constructor requires; there is no no-argument
 * constructor, and the setter may replace the value later.
 */
package com.dalranix.second.menred.entity;

public class QueryXiaoKeScene {
    int getaisscenelist;

    public QueryXiaoKeScene(int getaisscenelist) {
        this.getaisscenelist = getaisscenelist;
    }

    public int getGetaisscenelist() {
        return getaisscenelist;
    }

    public void setGetaisscenelist(int getaisscenelist) {
        this.getaisscenelist = getaisscenelist;
    }
}
