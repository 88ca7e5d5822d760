/*
 * Request carrying only a cc object that wraps the account innerid; cc stays null until setCc is
 * called.
 */
package com.dalranix.second.menred.entity;

public class BondHostListRequest {

    private CcBean cc;

    public CcBean getCc() {
        return cc;
    }

    public void setCc(CcBean cc) {
        this.cc = cc;
    }

    public static class CcBean {
        private String innerid;

        public String getInnerid() {
            return innerid;
        }

        public void setInnerid(String innerid) {
            this.innerid = innerid;
        }
    }
}
