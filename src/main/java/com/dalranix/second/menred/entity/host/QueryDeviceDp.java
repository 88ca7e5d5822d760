/*
 * Holds getDevAppDp, a list of integers such as [1,2,3,4]. The getter reads getGetDevAppDp because
 * the field name itself starts with get.
 */
package com.dalranix.second.menred.entity.host;

import java.util.List;

public class QueryDeviceDp {


    /**
     * getDevAppDp : [1,2,3,4]
     */

    private List<Integer> getDevAppDp;

    public List<Integer> getGetDevAppDp() {
        return getDevAppDp;
    }

    public void setGetDevAppDp(List<Integer> getDevAppDp) {
        this.getDevAppDp = getDevAppDp;
    }
}
