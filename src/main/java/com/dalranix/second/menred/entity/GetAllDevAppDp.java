/*
 * Holds a single String under the name getAllDevAppDp, null until setGetAllDevAppDp is called.
 */
package com.dalranix.second.menred.entity;

public class GetAllDevAppDp {
    private String getAllDevAppDp;

    public String getGetAllDevAppDp() {
        return getAllDevAppDp;
    }

    public void setGetAllDevAppDp(String getAllDevAppDp) {
        this.getAllDevAppDp = getAllDevAppDp;
    }
}
